/*
 * Holds the total mail count and the new-mail count for the directory named by dirkey. Both counts
 * start at 0 and dirkey is null until set.
 */
package com.solvaro.sensmail.web.common.model;

public class MailCount {
	private int mailcount;
	private int newmailcount;
	private String dirkey;
	public int getMailcount() {
		return mailcount;
	}
	public void setMailcount(int mailcount) {
		this.mailcount = mailcount;
	}
	public int getNewmailcount() {
		return newmailcount;
	}
	public void setNewmailcount(int newmailcount) {
		this.newmailcount = newmailcount;
	}
	public String getDirkey() {
		return dirkey;
	}
	public void setDirkey(String dirkey) {
		this.dirkey = dirkey;
	}
}
