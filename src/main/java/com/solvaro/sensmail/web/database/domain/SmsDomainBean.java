package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

@Alias("smsDomain")
public class SmsDomainBean {

	public static String ALL_AUTH = "0";
	public static String USER_AUTH = "1";

	private String dkey = "";
	private String domain = "";
	private int sms_count = 0;
	private int sms_send_count = 0;
	private String sms_auth = "";
	private Date regdate;
	private String mailserver = "";

	private String ver = "5.0";

	/**
	 * @return the dkey
	 */
	public String getDkey() {
		return dkey;
	}

	/**
	 * @param dkey the dkey to set
	 */
	public void setDkey(String dkey) {
		this.dkey = dkey;
	}

	/**
	 * @return the domain
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * @param domain the domain to set
	 */
	public void setDomain(String domain) {
		this.domain = domain;
	}

	/**
	 * @return the sms_count
	 */
	public int getSms_count() {
		return sms_count;
	}

	/**
	 * @param sms_count the sms_count to set
	 */
	public void setSms_count(int sms_count) {
		this.sms_count = sms_count;
	}

	/**
	 * @return the sms_send_count
	 */
	public int getSms_send_count() {
		return sms_send_count;
	}

	/**
	 * @param sms_send_count the sms_send_count to set
	 */
	public void setSms_send_count(int sms_send_count) {
		this.sms_send_count = sms_send_count;
	}

	/**
	 * @return the sms_auth
	 */
	public String getSms_auth() {
		return sms_auth;
	}

	/**
	 * @param sms_auth the sms_auth to set
	 */
	public void setSms_auth(String sms_auth) {
		this.sms_auth = sms_auth;
	}

	/**
	 * SMS 도메인의 등록일을 반환합니다.
	 * @return SMS 도메인의 등록일을 반환합니다.
	 */
	public Date getRegdate() {
		return regdate;
	}

	/**
	 * SMS 도메인의 등록일을 저장합니다.
	 * @param regdate SMS 도메인의 등록일을 저장합니다.
	 */
	public void setRegdate(Date regdate) {
		this.regdate = regdate;
	}

	/**
	 * SMS 도메인에 해당하는 메일 서버 정보를 반환합니다.
	 * @return SMS 도메인에 해당하는 메일 서버 정보를 반환합니다.
	 */
	public String getMailserver() {
		return mailserver;
	}

	/**
	 * SMS 도메인에 해당하는 메일 서버 정보를 저장합니다.
	 * @param mailserver SMS 도메인에 해당하는 메일 서버 정보를 저장합니다.
	 */
	public void setMailserver(String mailserver) {
		this.mailserver = mailserver;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}	

	public String toString() {
		String TAB = "\n";

		StringBuffer retValue = new StringBuffer();

		retValue.append("SmsDomainBean ( ")
			.append(super.toString())
			.append(TAB).append("dkey = ")
			.append(this.dkey).append(TAB).append("domain = ")
			.append(this.domain).append(TAB).append("sms_count = ")
			.append(this.sms_count).append(TAB).append("sms_send_count = ")
			.append(this.sms_send_count).append(TAB).append("sms_auth = ")
			.append(this.sms_auth).append(TAB).append("regdate = ")
			.append(this.regdate).append(TAB).append("mailserver = ")
			.append(this.mailserver).append(TAB).append("ver = ")
			.append(this.ver).append(TAB)
			.append(" )");

		return retValue.toString();
	}

}
