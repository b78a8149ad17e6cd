/*
 * Carries the user-list search: the page and page size, the search and sort options, and the sel_,
 * del_ and sleep_ filters. Without setter calls the list starts at page 1 with 15 rows.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

/**
 * 웹 어드민 사용자 목록 검색 Form 클래스.
 */
public class UserManagementForm {

	/**
	 * This int is kept as given, even when it is 0 or negative. ImPage's four-argument constructor
	 * raises such a page to 1.
	 */
	private int currentPage = 1;
	private int pageSize = 15;
	private String searchOption;
	private String searchText;
	private String sortOption;
	private String sel_auth;
	/**
	 * Unlike the int fields, this is an Integer, so it stays null until set. Unboxing it to an int
	 * while it is null throws NullPointerException.
	 */
	private Integer sel_groupid;
	/**
	 * This is also an Integer and null until set, so every value it can take, 0 included, is told
	 * apart from unset.
	 */
	private Integer sel_receiver_enable;
	/**
	 * This is a primitive int, so an unset value and 0 both read as 0.
	 */
	private int del_delay;
	private String sleep_opt;
	private String sleep_term;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getSearchOption() {
		return searchOption;
	}

	public void setSearchOption(String searchOption) {
		this.searchOption = searchOption;
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public String getSortOption() {
		return sortOption;
	}

	public void setSortOption(String sortOption) {
		this.sortOption = sortOption;
	}

	public String getSel_auth() {
		return sel_auth;
	}

	public void setSel_auth(String sel_auth) {
		this.sel_auth = sel_auth;
	}

	public Integer getSel_groupid() {
		return sel_groupid;
	}

	public void setSel_groupid(Integer sel_groupid) {
		this.sel_groupid = sel_groupid;
	}

	public Integer getSel_receiver_enable() {
		return sel_receiver_enable;
	}

	public void setSel_receiver_enable(Integer sel_receiver_enable) {
		this.sel_receiver_enable = sel_receiver_enable;
	}

	public int getDel_delay() {
		return del_delay;
	}

	public void setDel_delay(int del_delay) {
		this.del_delay = del_delay;
	}

	public String getSleep_opt() {
		return sleep_opt;
	}

	public void setSleep_opt(String sleep_opt) {
		this.sleep_opt = sleep_opt;
	}

	public String getSleep_term() {
		return sleep_term;
	}

	public void setSleep_term(String sleep_term) {
		this.sleep_term = sleep_term;
	}
}
