/*
 * Carries the absence auto-reply settings: autoReply, the reply subject and body, a date window, a
 * deputy_email and four use_ properties. Every property is a String, so flags such as autoReply or
 * use_deputy are compared as text, and one that was never set reads null.
 */
package com.solvaro.sensmail.web.app.webmail.config.form;

/**
 * 부재중 응답 메시지 설정 Form 클래스.
 */
public class OutMessageForm {

	private String autoReply;
	private String subject;
	private String body;
	/**
	 * startDate and endDate are stored unparsed. Nothing here checks that the window is ordered or
	 * that either end is present.
	 */
	private String startDate;
	private String endDate;
	/**
	 * deputy_email is kept regardless of the value of use_deputy, so an address can remain set
	 * whatever use_deputy holds.
	 */
	private String deputy_email;
	private String use_allmail;
	private String use_local;
	private String use_address;
	private String use_deputy;

	public String getAutoReply() {
		return autoReply;
	}

	public void setAutoReply(String autoReply) {
		this.autoReply = autoReply;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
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

	public String getDeputy_email() {
		return deputy_email;
	}

	public void setDeputy_email(String deputy_email) {
		this.deputy_email = deputy_email;
	}

	public String getUse_allmail() {
		return use_allmail;
	}

	public void setUse_allmail(String use_allmail) {
		this.use_allmail = use_allmail;
	}

	public String getUse_local() {
		return use_local;
	}

	public void setUse_local(String use_local) {
		this.use_local = use_local;
	}

	public String getUse_address() {
		return use_address;
	}

	public void setUse_address(String use_address) {
		this.use_address = use_address;
	}

	public String getUse_deputy() {
		return use_deputy;
	}

	public void setUse_deputy(String use_deputy) {
		this.use_deputy = use_deputy;
	}
}
