/*
 * Carries the settings of one web-hard URL download: mhost and userid, the count and date limits,
 * the password, the link, the file name and viewkey, all as plain strings.
 */
package com.solvaro.sensmail.web.app.webmail.webhard.form;

/**
 * 웹하드 파일 URL 다운로드 설정 Form 클래스.
 */
public class WebHardURLDownloadForm {

	private String mhost;
	private String userid;
	/**
	 * Count and use_date are strings, not numbers, so a reader must parse them, and an unset value
	 * stays null rather than 0.
	 */
	private String count;
	private String use_date;
	/**
	 * The start and end dates are plain strings, and this class checks neither their format nor
	 * that one comes before the other.
	 */
	private String startDate;
	private String endDate;
	/**
	 * The password is kept exactly as given, with no encoding applied here.
	 */
	private String password;
	private String weblink;
	private String fname;
	private String viewkey;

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

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getUse_date() {
		return use_date;
	}

	public void setUse_date(String use_date) {
		this.use_date = use_date;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getWeblink() {
		return weblink;
	}

	public void setWeblink(String weblink) {
		this.weblink = weblink;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getViewkey() {
		return viewkey;
	}

	public void setViewkey(String viewkey) {
		this.viewkey = viewkey;
	}
}
