/*
 * Mutable bean for automatic mail delivery settings. It holds a relay flag, the redirect mailbox
 * key and name, a mailbox option, a list of redirect entries, a redirect key, a filter and filter
 * type, an end date, and encAESKey and password strings. It has only accessors and toString, with
 * no checks.
 */
package com.solvaro.sensmail.web.app.webmail.config.form;

import java.util.List;

public class AutoDeliverForm {// 자동전달

	/**
	 * isRelay and deliverMbox are Integer rather than int, so they stay null when the request does
	 * not bind them.
	 */
	private Integer isRelay;
	private String redirectMailbox;
	private Integer deliverMbox;
	private String redirectMailboxName;

	public String getRedirectMailboxName() {
		return redirectMailboxName;
	}

	public void setRedirectMailboxName(String redirectMailboxName) {
		this.redirectMailboxName = redirectMailboxName;
	}

	private String isSelect;
	/**
	 * Stays null, not empty, until setRedirect is called.
	 */
	private List<String> redirect;

	private String redirect_key;
	private String filter;
	private String filter_type;
	private String redirect_end_date; //자동전달 종료날짜

	/**
	 * Both values are only stored and returned; nothing here encrypts, decodes or checks them.
	 */
	private String encAESKey;
	private String password;


	public Integer getIsRelay() {
		return isRelay;
	}

	public void setIsRelay(Integer isRelay) {
		this.isRelay = isRelay;
	}

	public Integer getDeliverMbox() {
		return deliverMbox;
	}

	public void setDeliverMbox(Integer deliverMbox) {
		this.deliverMbox = deliverMbox;
	}

	public String getRedirectMailbox() {
		return redirectMailbox;
	}

	public void setRedirectMailbox(String redirectMailbox) {
		this.redirectMailbox = redirectMailbox;
	}

	public String getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}

	public List<String> getRedirect() {
		return redirect;
	}

	public void setRedirect(List<String> redirect) {
		this.redirect = redirect;
	}

	/**
	 * Covers only the first six fields. redirect_key, filter, filter_type, redirect_end_date,
	 * encAESKey and password are not included.
	 */
	@Override
	public String toString() {
		return "AutoDeliverForm{" +
				"isRelay=" + isRelay +
				", redirectMailbox='" + redirectMailbox + '\'' +
				", deliverMbox=" + deliverMbox +
				", redirectMailboxName='" + redirectMailboxName + '\'' +
				", isSelect='" + isSelect + '\'' +
				", redirect=" + redirect +
				'}';
	}

	public String getRedirect_key() {
		return redirect_key;
	}

	public void setRedirect_key(String redirect_key) {
		this.redirect_key = redirect_key;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getFilter_type() {
		return filter_type;
	}

	public void setFilter_type(String filter_type) {
		this.filter_type = filter_type;
	}

	public String getRedirect_end_date() {
		return redirect_end_date;
	}

	public void setRedirect_end_date(String redirect_end_date) {
		this.redirect_end_date = redirect_end_date;
	}

	public String getEncAESKey() {
		return encAESKey;
	}

	public void setEncAESKey(String encAESKey) {
		this.encAESKey = encAESKey;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
