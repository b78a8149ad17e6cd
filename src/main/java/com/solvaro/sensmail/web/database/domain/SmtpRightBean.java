/*
 * Holds one row of SMTP permission data for MyBatis: an id or address, a one-character type, a
 * permission code, a registration date and a host. Every String setter passes its value to
 * ImStringUtil.stringCutterByte with the matching column-length constant and the database charset,
 * so each getter returns that call's result. The date is stored as given.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * MyBatis resolves the alias smtpRight to this class, so mapper files can refer to it by that
 * name.
 */
@Alias("smtpRight")
public class SmtpRightBean {

	/**
	 * Each type code is a single character, which matches STYPE_COLUMN_LENGTH of 1.
	 */
	public static String TYPE_USERID = "0";
	public static String TYPE_IP = "1";
	public static String TYPE_WEBMAIL = "2";
	
	public static final int IP_ID_COLUMN_LENGTH = 50;
	public static final int STYPE_COLUMN_LENGTH = 1;
	public static final int SRIGHT_COLUMN_LENGTH = 10;
	public static final int MHOST_COLUMN_LENGTH = 100;
	
	/**
	 * As text, each of these permission codes is three characters long, well inside
	 * SRIGHT_COLUMN_LENGTH of 10.
	 */
	public static final int SRIGHT_DENY = 101;
	public static final int SRIGHT_ALLOW = 102;
	public static final int SRIGHT_NONE =100;
	
	private String ip_id = null;
	private String stype = null;
	private String sright = null;
	private Date regdate = null;
	private String mhost = null;

	/**
	 * @return the ip_id
	 */
	public String getIp_id() {
		return ip_id;
	}

	/**
	 * @param ip_id the ip_id to set
	 */
	public void setIp_id(String ip_id) {
		this.ip_id = ImStringUtil.stringCutterByte(ip_id, IP_ID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	/**
	 * @return the stype
	 */
	public String getStype() {
		return stype;
	}

	/**
	 * @param stype the stype to set
	 */
	public void setStype(String stype) {
		this.stype = ImStringUtil.stringCutterByte(stype, STYPE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	/**
	 * @return the sright
	 */
	public String getSright() {
		return sright;
	}

	/**
	 * @param sright the sright to set
	 */
	public void setSright(String sright) {
		this.sright = ImStringUtil.stringCutterByte(sright, SRIGHT_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	/**
	 * @return the regdate
	 */
	public Date getRegdate() {
		return regdate;
	}

	/**
	 * @param regdate the regdate to set
	 */
	public void setRegdate(Date regdate) {
		// Unlike the String setters, this setter keeps the date exactly as passed and applies no
		// length cut.
		this.regdate = regdate;
	}

	/**
	 * @return the mhost
	 */
	public String getMhost() {
		return mhost;
	}

	/**
	 * @param mhost the mhost to set
	 */
	public void setMhost(String mhost) {
		this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String toString() {
		// Despite its name, the separator is a newline, so each field prints on its own line, and
		// a null field prints as "null".
		String TAB = "\n";

		StringBuffer retValue = new StringBuffer();

		// super.toString() is Object's version, so the output begins with the class name and hash
		// code, and regdate is printed through Date.toString.
		retValue.append("SmtpRightBean ( ").append(super.toString()).append(TAB).append("ip_id = ")
				.append(this.ip_id).append(TAB).append("stype = ")
				.append(this.stype).append(TAB).append("sright = ")
				.append(this.sright).append(TAB).append("regdate = ")
				.append(this.regdate).append(TAB).append("mhost = ")
				.append(this.mhost).append(TAB).append(" )");

		return retValue.toString();
	}

}
