/*
 * Gathers what the mail reading screen shows for one message: identifying keys, the MailBean,
 * header values held as separate strings, the body, sender origin data and the attachment list. It
 * is a plain JavaBean, and none of its setters derives one field from another. The caller must
 * therefore fill the separate header fields and the MailBean so that they agree.
 */
package com.solvaro.sensmail.web.app.webmail.mail.form;

import com.solvaro.sensmail.web.app.webmail.mail.model.Attachement;
import com.solvaro.sensmail.web.database.domain.MailBean;

import java.util.List;

/**
 * 메일 읽기 화면 Form 클래스.
 */
public class MailViewForm {

	private String ukey;
	private String dirkey;
	/**
	 * mindex and star are primitive ints and read 0 until set.
	 */
	private int mindex;
	private int star;
	private MailBean mail;
	private String subject;
	private String from;
	/**
	 * from, fromaddr and fromname are three independent strings. This class never splits from into
	 * the other two.
	 */
	private String fromaddr;
	private String fromname;
	private String to;
	private String cc;
	private String bcc;
	private String senddate;
	private String header;
	private String content;
	/**
	 * originalSendIp, countryCode and countryName are plain strings, with no lookup or check
	 * between them here.
	 */
	private String originalSendIp;
	private String countryCode;
	private String countryName;
	/**
	 * This list is null until set. setAttachementList keeps the caller's list object, so later
	 * additions to that list are visible here.
	 */
	private List<Attachement> attachementList;
	/**
	 * totalFileSize is set on its own and is not computed from attachementList. It can therefore
	 * differ from the list's contents if a caller updates only one of the two.
	 */
	private long totalFileSize;

	public String getUkey() {
		return ukey;
	}

	public void setUkey(String ukey) {
		this.ukey = ukey;
	}

	public String getDirkey() {
		return dirkey;
	}

	public void setDirkey(String dirkey) {
		this.dirkey = dirkey;
	}

	public int getMindex() {
		return mindex;
	}

	public void setMindex(int mindex) {
		this.mindex = mindex;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public MailBean getMail() {
		return mail;
	}

	public void setMail(MailBean mail) {
		this.mail = mail;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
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

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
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

	public String getSenddate() {
		return senddate;
	}

	public void setSenddate(String senddate) {
		this.senddate = senddate;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOriginalSendIp() {
		return originalSendIp;
	}

	public void setOriginalSendIp(String originalSendIp) {
		this.originalSendIp = originalSendIp;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public List<Attachement> getAttachementList() {
		return attachementList;
	}

	public void setAttachementList(List<Attachement> attachementList) {
		this.attachementList = attachementList;
	}

	public long getTotalFileSize() {
		return totalFileSize;
	}

	public void setTotalFileSize(long totalFileSize) {
		this.totalFileSize = totalFileSize;
	}
}
