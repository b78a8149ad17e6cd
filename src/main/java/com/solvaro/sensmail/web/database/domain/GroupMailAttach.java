/*
 * Holds string identifiers (host, user, attach_key, groupmail_key, msgid) together with a file
 * name, a file number, a long size, an embed flag, a cid, a content type and a link flag. Every
 * setter stores its argument unchanged, with no cutting or checks. Unlike the aliased beans beside
 * it, it carries no MyBatis alias. Before any setter runs, isembed is 0, islink is the string "0",
 * filenum and asize are 0, and the other fields are null.
 */
package com.solvaro.sensmail.web.database.domain;

public class GroupMailAttach {

	private String mhost;
	private String userid;
	private String attach_key;
	private String groupmail_key;
	private String msgid;
	private String filename;
	private int filenum;
	private long asize;
	/**
	 * isembed is an int flag while islink is a String flag. Both start at zero but must be
	 * compared differently: with == for isembed and with equals for islink.
	 */
	private int isembed = 0;
	private String cid = null;
	private String content_type;
	private String islink = "0";
		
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
	public String getAttach_key() {
		return attach_key;
	}	
	public void setAttach_key(String attach_key) {
		this.attach_key = attach_key;
	}
	public String getGroupmail_key() {
		return groupmail_key;
	}
	public void setGroupmail_key(String groupmail_key) {
		this.groupmail_key = groupmail_key;
	}
	public String getMsgid() {
		return msgid;
	}
	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public int getFilenum() {
		return filenum;
	}
	public void setFilenum(int filenum) {
		this.filenum = filenum;
	}
	/**
	 * Returns a long, so sizes beyond the int range are kept without overflow.
	 */
	public long getAsize() {
		return asize;
	}
	public void setAsize(long asize) {
		this.asize = asize;
	}
	public int getIsembed() {
		return isembed;
	}
	public void setIsembed(int isembed) {
		this.isembed = isembed;
	}
	public String getCid() {
		return cid;
	}
	/**
	 * null is allowed here and is also the starting value.
	 */
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getContent_type() {
		return content_type;
	}
	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}
	public String getIslink() {
		return islink;
	}
	public void setIslink(String islink) {
		this.islink = islink;
	}
		
}
