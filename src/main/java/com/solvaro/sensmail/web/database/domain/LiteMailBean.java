package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

@Alias("liteMail")
public class LiteMailBean {
	private String ukey = null;
	private String subject = null;
	private String important = null;
	private String toaddress = null;
	private String fromaddr = null;
	private String isseen = null;
	private String dirkey = null;
	private String dirname = null;
	private long mailsize = 0;
	private String sMailSize = null;
	private String afile = null;
	private String issend = null;
	private int star = 0;
	private String isdeliver = null;
	private String senddate = null;
	private String reserve_date = null;
	private String sender = null; // 발신자 주소
	private String text_sender = null; // 발신자 텍스트
	private String title_sender = null; // 발신자 이름
	private String isanswered = null; // 답장여부
	private int readnum = 0;

	public LiteMailBean() {
	}

	public String getsMailSize() {
		return sMailSize;
	}

	public void setsMailSize(String sMailSize) {
		this.sMailSize = sMailSize;
	}

	public int getReadnum() {
		return readnum;
	}

	public void setReadnum(int readnum) {
		this.readnum = readnum;
	}

	public String getIsanswered() {
		return isanswered;
	}

	public void setIsanswered(String isanswered) {
		this.isanswered = isanswered;
	}

	public String getFromaddr() {
		return fromaddr;
	}

	public void setFromaddr(String fromaddr) {
		this.fromaddr = fromaddr;
	}

	public String getReserve_date() {
		return reserve_date;
	}

	public void setReserve_date(String reserve_date) {
		this.reserve_date = reserve_date;
	}

	public void setStar(int star) {
		this.star = star;
	}

	/**
	 * @return the toaddress
	 */
	public String getToaddress() {
		return toaddress;
	}

	/**
	 * @param toaddress
	 *            the toaddress to set
	 */
	public void setToaddress(String toaddress) {
		this.toaddress = toaddress;
	}

	/**
	 * @return the ukey
	 */
	public String getUkey() {
		return ukey;
	}

	/**
	 * @param ukey
	 *            the ukey to set
	 */
	public void setUkey(String ukey) {
		this.ukey = ukey;
	}

	/**
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * @param subject
	 *            the subject to set
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * @return the important
	 */
	public String getImportant() {
		return important;
	}

	/**
	 * @param important
	 *            the important to set
	 */
	public void setImportant(String important) {
		this.important = important;
	}

	/**
	 * @return the isseen
	 */
	public String getIsseen() {
		return isseen;
	}

	/**
	 * @param isseen
	 *            the isseen to set
	 */
	public void setIsseen(String isseen) {
		this.isseen = isseen;
	}

	/**
	 * @return the dirkey
	 */
	public String getDirkey() {
		return dirkey;
	}

	/**
	 * @param dirkey
	 *            the dirkey to set
	 */
	public void setDirkey(String dirkey) {
		this.dirkey = dirkey;
	}

	/**
	 * @return the dirname
	 */
	public String getDirname() {
		return dirname;
	}

	/**
	 * @param dirname
	 *            the dirname to set
	 */
	public void setDirname(String dirname) {
		this.dirname = dirname;
	}

	/**
	 * @return the mailsize
	 */
	public long getMailsize() {
		return mailsize;
	}

	/**
	 * @param mailsize
	 *            the mailsize to set
	 */
	public void setMailsize(long mailsize) {
		this.mailsize = mailsize;
	}

	/**
	 * @return the afile
	 */
	public String getAfile() {
		return afile;
	}

	/**
	 * @param afile
	 *            the afile to set
	 */
	public void setAfile(String afile) {
		this.afile = afile;
	}

	/**
	 * @return the issend
	 */
	public String getIssend() {
		return issend;
	}

	/**
	 * @param issend
	 *            the issend to set
	 */
	public void setIssend(String issend) {
		this.issend = issend;
	}

	/**
	 * @return the isdeliver
	 */
	public String getIsdeliver() {
		return isdeliver;
	}

	/**
	 * @param isdeliver
	 *            the isdeliver to set
	 */
	public void setIsdeliver(String isdeliver) {
		this.isdeliver = isdeliver;
	}

	/**
	 * @return the senddate
	 */
	public String getSenddate() {
		return senddate;
	}

	/**
	 * @param senddate
	 *            the senddate to set
	 */
	public void setSenddate(String senddate) {
		this.senddate = senddate;
	}

	/**
	 * @return the sender
	 */
	public String getSender() {
		return sender;
	}

	/**
	 * @param sender
	 *            the sender to set
	 */
	public void setSender(String sender) {
		this.sender = sender;
	}

	/**
	 * @return the text_sender
	 */
	public String getText_sender() {
		return text_sender;
	}

	/**
	 * @param text_sender
	 *            the text_sender to set
	 */
	public void setText_sender(String text_sender) {
		this.text_sender = text_sender;
	}

	/**
	 * @return the title_sender
	 */
	public String getTitle_sender() {
		return title_sender;
	}

	/**
	 * @param title_sender
	 *            the title_sender to set
	 */
	public void setTitle_sender(String title_sender) {
		this.title_sender = title_sender;
	}

	/**
	 * @return the star
	 */
	public int getStar() {
		return star;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		final String TAB = "\n";

		StringBuffer retValue = new StringBuffer();

		retValue.append("LiteMailBean ( ").append(super.toString()).append(TAB)
				.append("ukey = ").append(this.ukey).append(TAB)
				.append("subject = ").append(this.subject).append(TAB)
				.append("important = ").append(this.important).append(TAB)
				.append("toaddress = ").append(this.toaddress).append(TAB)
				.append("fromaddr = ").append(this.fromaddr).append(TAB)
				.append("isseen = ").append(this.isseen).append(TAB)
				.append("dirkey = ").append(this.dirkey).append(TAB)
				.append("dirname = ").append(this.dirname).append(TAB)
				.append("mailsize = ").append(this.mailsize).append(TAB)
				.append("sMailSize = ").append(this.sMailSize).append(TAB)
				.append("afile = ").append(this.afile).append(TAB)
				.append("issend = ").append(this.issend).append(TAB)
				.append("star = ").append(this.star).append(TAB)
				.append("isdeliver = ").append(this.isdeliver).append(TAB)
				.append("senddate = ").append(this.senddate).append(TAB)
				.append("reserve_date = ").append(this.reserve_date).append(TAB)
				.append("sender = ").append(this.sender).append(TAB)
				.append("text_sender = ").append(this.text_sender).append(TAB)
				.append("title_sender = ").append(this.title_sender).append(TAB)
				.append("isanswered = ").append(this.isanswered).append(TAB)
				.append("readnum = ").append(this.readnum).append(TAB)
				.append(" )");

		return retValue.toString();
	}
}
