/*
 * Mutable bean, registered with MyBatis as groupMail, that holds a message's host, user,
 * groupmail_key, disk_space, msgid and msgpath, together with sender, recipient and cc/bcc
 * strings, a subject, flags, a send date, a size, a charset, a reserve date, two counts and a
 * receipt_key. Every setter stores its argument unchanged. The flag fields are Strings with
 * non-null defaults: important is "3", ishtml is "1" and afile is "0". The counts and mailsize
 * start at 0, and the remaining fields start as null.
 */
package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * The alias lets MyBatis mappers name this class groupMail.
 */
@Alias("groupMail")
public class GroupMailBean {

	/**
	 *       ¸ÞÀÏ HOST	
	 */
	private String mhost = null;
	/**
	 *       »ç¿ëÀÚ ¾ÆÀÌµð	
	 */
	private String userid = null;
	/**
	 *       ±×·ì¸ÞÀÏ KEY	
	 */
	private String groupmail_key = null;
	/**
	 *       µð½ºÅ©°ø°£	
	 */
	private String disk_space = null;
	/**
	 *       ¸ÞÀÏ ID	
	 */
	private String msgid = null;
	/**
	 *       ¸ÞÀÏ °æ·Î	
	 */
	private String msgpath = null;
	/**
	 *       º¸³»´Â »ç¶÷ Email	
	 */
	private String fromaddr = null; 
	/**
	 *       º¸³»´Â »ç¶÷ À×¸§	
	 */
	private String fromname = null;
	/**
	 *       ¹ÞÀ¸´Â »ç¶÷ Email	
	 */
	private String toaddress = null;
	/**
	 *       ÂüÁ¶	
	 */
	private String cc = null;
	/**
	 *       ¼ýÅ°	
	 */
	private String bcc = null;
	/**
	 *       ¸ÞÀÏ ÇÔ¸í	
	 */
	private String subject = null;
	/**
	 *       Áß¿ä¼º	
	 */
	private String important = "3";
	/**
	 *       º¸³»ÁØ ³¯Â¥	
	 */
	private Date senddate = null;
	/**
	 *       HTML ¸ÞÀÏ ¿©ºÎ	
	 */
	private String ishtml = "1";
	/**
	 *       ¸ÞÀÏ Å©±â	
	 */
	private long mailsize = 0;
	/**
	 *       AttachÆÄÀÏ À¯¹«	
	 */
	private String afile = "0";
	/**
	 *       Ã·ºÎÆÄÀÏ Ã·ºÎ ÆäÀÌÁö	
	 */
	private String charset = null;
	/**
	 *       1. ¿¹¾àÀü¼Û ¿¹¾à½Ã°£	
	 */
	private String reserve_date = null;   
	/**
	 *       1. ¼ö½ÅÀÚ¼ö	
	 */
	private int receiver_count = 0;
	/**
	 *       1. ¼ö½ÅÀÚ »èÁ¦ Ä«¿îÆ®	
	 */
	private int del_count = 0;    
	/**
	 *       42. ¼ö½ÅÇÙÅ°	
	 */
	private String receipt_key = null;
	
	public String getMsgid() {
		return msgid;
	}
	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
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
	public String getDisk_space() {
		return disk_space;
	}
	public void setDisk_space(String disk_space) {
		this.disk_space = disk_space;
	}
	public String getMsgpath() {
		return msgpath;
	}
	public void setMsgpath(String msgpath) {
		this.msgpath = msgpath;
	}
	/**
	 * receiver_count and del_count are independent stored ints, and nothing here ties one to the
	 * other.
	 */
	public int getReceiver_count() {
		return receiver_count;
	}
	public void setReceiver_count(int receiver_count) {
		this.receiver_count = receiver_count;
	}
	public int getDel_count() {
		return del_count;
	}
	public void setDel_count(int del_count) {
		this.del_count = del_count;
	}
	public String getFromaddr() {
		return fromaddr;
	}
	public void setFromaddr(String fromaddr) {
		this.fromaddr = fromaddr;
	}
	public String getFromname() {
		return fromname;
	}
	public void setFromname(String fromname) {
		this.fromname = fromname;
	}
	public String getToaddress() {
		return toaddress;
	}
	public void setToaddress(String toaddress) {
		this.toaddress = toaddress;
	}
	public String getCc() {
		return cc;
	}
	public void setCc(String cc) {
		this.cc = cc;
	}
	public String getBcc() {
		return bcc;
	}
	public void setBcc(String bcc) {
		this.bcc = bcc;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	/**
	 * Returns "3" until set. Because the value is a String, callers compare it with equals rather
	 * than numerically.
	 */
	public String getImportant() {
		return important;
	}
	public void setImportant(String important) {
		this.important = important;
	}
	/**
	 * Returns the same Date object that setSenddate stored, so mutating it changes this bean's
	 * value.
	 */
	public Date getSenddate() {
		return senddate;
	}
	public void setSenddate(Date senddate) {
		this.senddate = senddate;
	}
	/**
	 * Returns "1" until setIshtml is called.
	 */
	public String getIshtml() {
		return ishtml;
	}
	public void setIshtml(String ishtml) {
		this.ishtml = ishtml;
	}
	/**
	 * Held as a long starting at 0, so sizes above the int range fit.
	 */
	public long getMailsize() {
		return mailsize;
	}
	public void setMailsize(long mailsize) {
		this.mailsize = mailsize;
	}
	/**
	 * Returns "0" until setAfile is called.
	 */
	public String getAfile() {
		return afile;
	}
	public void setAfile(String afile) {
		this.afile = afile;
	}
	public String getCharset() {
		return charset;
	}
	public void setCharset(String charset) {
		this.charset = charset;
	}
	/**
	 * Kept as a String, unlike senddate, so any parsing of this value happens outside this class.
	 */
	public String getReserve_date() {
		return reserve_date;
	}
	public void setReserve_date(String reserve_date) {
		this.reserve_date = reserve_date;
	}
	/**
	 * GroupMailReceiver has fields with the same names (receipt_key, groupmail_key, mhost,
	 * userid), but nothing in either class links the two.
	 */
	public String getReceipt_key() {
		return receipt_key;
	}
	public void setReceipt_key(String receipt_key) {
		this.receipt_key = receipt_key;
	}
	
}
