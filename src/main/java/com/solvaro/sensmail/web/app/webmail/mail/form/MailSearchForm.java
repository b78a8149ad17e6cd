/*
 * Holds the search criteria and the start/end row bounds for a mail search as a plain JavaBean,
 * with no validation, defaults or parsing of its own.
 */
package com.solvaro.sensmail.web.app.webmail.mail.form;

/**
 * 메일 검색 Form 클래스.
 * MailMapper 의 검색 조회에 "form" 으로 전달된다.
 */
public class MailSearchForm {

	private String mailbox;
	private String from;
	private String to;
	private String keyword;
	private String keyword_target;
	/**
	 * sdate and edate are kept as raw strings. Neither their date format nor their order relative
	 * to each other is checked here.
	 */
	private String sdate;
	private String edate;
	private String[] arrMailKey;
	/**
	 * start and end are primitive ints, so both read 0 when never set.
	 */
	private int start;
	private int end;

	public String getMailbox() {
		return mailbox;
	}

	public void setMailbox(String mailbox) {
		this.mailbox = mailbox;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getKeyword_target() {
		return keyword_target;
	}

	public void setKeyword_target(String keyword_target) {
		this.keyword_target = keyword_target;
	}

	public String getSdate() {
		return sdate;
	}

	public void setSdate(String sdate) {
		this.sdate = sdate;
	}

	public String getEdate() {
		return edate;
	}

	public void setEdate(String edate) {
		this.edate = edate;
	}

	public String[] getArrMailKey() {
		return arrMailKey;
	}

	/**
	 * Keeps the caller's array itself, so changes made to that array after this call show up in
	 * the form.
	 */
	public void setArrMailKey(String[] arrMailKey) {
		this.arrMailKey = arrMailKey;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}
}
