/*
 * Describes one notification filter rule under the MyBatis alias notiFilter, keyed by an int ukey,
 * scoped by portal and tenant ids, and matching on sender type, sender, subject and mail type.
 * Each String setter passes its value through ImStringUtil.stringCutterByte with the column
 * constant and ImsConstant.DATABASE_CHARSET; ukey is stored directly. There is no toString
 * override, so logging an instance shows only Object's default form.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

@Alias("notiFilter")
public class NotiFilterBean {

	public static final int PORTALID_COLUMN_LENGTH = 50;
	public static final int TENANTID_COLUMN_LENGTH = 50;
	/**
	 * sender_type and mail_type are both given a limit of 1 in the database charset, so these
	 * columns take single-character codes.
	 */
	public static final int SENDERTYPE_COLUMN_LENGTH = 1;
	public static final int SENDER_COLUMN_LENGTH = 64;
	public static final int SUBJECT_COLUMN_LENGTH = 128;
	public static final int MAILTYPE_COLUMN_LENGTH = 1;
	
	/**
	 * ukey reads 0 until setUkey runs; the String fields have no initializers and read null before
	 * their setters are called.
	 */
	private int ukey;			// 고유번호
	private String portalid;	// 포털 아이디
	private String tenantid;	// 회사 아이디
	private String sender_type;	// 발신자 타입
	private String sender;		// 발신자
	private String subject;		// 제목
	private String mail_type;	// 내부/외부 타입
	
	public int getUkey() {
		return ukey;
	}
	public void setUkey(int ukey) {
		this.ukey = ukey;
	}
	public String getPortalid() {
		return portalid;
	}
	public void setPortalid(String portalid) {
		this.portalid = ImStringUtil.stringCutterByte(portalid, PORTALID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public String getTenantid() {
		return tenantid;
	}
	public void setTenantid(String tenantid) {
		this.tenantid = ImStringUtil.stringCutterByte(tenantid, TENANTID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public String getSender_type() {
		return sender_type;
	}
	public void setSender_type(String sender_type) {
		this.sender_type = ImStringUtil.stringCutterByte(sender_type, SENDERTYPE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public String getSender() {
		return sender;
	}
	public void setSender(String sender) {
		this.sender = ImStringUtil.stringCutterByte(sender, SENDER_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = ImStringUtil.stringCutterByte(subject, SUBJECT_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public String getMail_type() {
		return mail_type;
	}
	public void setMail_type(String mail_type) {
		this.mail_type = ImStringUtil.stringCutterByte(mail_type, MAILTYPE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
}
