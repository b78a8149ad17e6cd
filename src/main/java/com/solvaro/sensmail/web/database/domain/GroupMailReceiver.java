/*
 * Holds a host, a user id, groupmail and receipt keys, a receiver string and a state. Setters
 * store their values unchanged, and no MyBatis alias is declared.
 */
package com.solvaro.sensmail.web.database.domain;

public class GroupMailReceiver {

	private String mhost;
	private String userid;
	private String groupmail_key;
	private String receipt_key;
	/**
	 * The state starts as the String "0", not null, so a new receiver already has a state before
	 * setState runs.
	 */
	private String state = "0";
	private String receiver;
	public String getMhost() {
		return mhost;
	}
	public void setMhost(String mhost) {
		this.mhost = mhost;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getGroupmail_key() {
		return groupmail_key;
	}
	public void setGroupmail_key(String groupmail_key) {
		this.groupmail_key = groupmail_key;
	}
	public String getReceiver() {
		return receiver;
	}
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	/**
	 * Returns "0" until setState is called, and any string set later is stored as given.
	 */
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getReceipt_key() {
		return receipt_key;
	}
	public void setReceipt_key(String receipt_key) {
		this.receipt_key = receipt_key;
	}	
}
