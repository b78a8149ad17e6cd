package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

@Alias("smsLatestNumber")
public class SmsLatestNumberBean {

	private String mhost = null;
	private String userid = null;
	private String ukey = null;
	private String name = null;
	private String send_phone = null;
	private Date regdate = null;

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
		this.mhost = mhost;
	}

	/**
	 * @return the userid
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * @param userid the userid to set
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * @return the ukey
	 */
	public String getUkey() {
		return ukey;
	}

	/**
	 * @param ukey the ukey to set
	 */
	public void setUkey(String ukey) {
		this.ukey = ukey;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the send_phone
	 */
	public String getSend_phone() {
		return send_phone;
	}

	/**
	 * @param send_phone the send_phone to set
	 */
	public void setSend_phone(String send_phone) {
		this.send_phone = send_phone;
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
		this.regdate = regdate;
	}

	public String toString() {
		String TAB = "\n";

		StringBuffer retValue = new StringBuffer();

		retValue.append("SmsLatestNumberBean ( ")
			.append(super.toString())
			.append(TAB).append("mhost = ")
			.append(this.mhost).append(TAB).append("userid = ")
			.append(this.userid).append(TAB).append("ukey = ")
			.append(this.ukey).append(TAB).append("name = ")
			.append(this.name).append(TAB).append("send_phone = ")
			.append(this.send_phone).append(TAB).append("regdate = ")
			.append(this.regdate).append(TAB)
			.append(" )");

		return retValue.toString();
	}
}
