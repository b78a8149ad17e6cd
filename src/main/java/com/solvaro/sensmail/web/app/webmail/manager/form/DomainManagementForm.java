/*
 * Carries a domain search text and the paging input, which defaults to page 1 of 15 rows.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

/**
 * 웹 어드민 도메인 목록 조회 Form 클래스.
 */
public class DomainManagementForm {

	private String searchText;
	/**
	 * This is an Integer, not an int, so setting null replaces the default, and a reader must
	 * check for null before unboxing.
	 */
	private Integer cpage = 1;
	private Integer pageSize = 15;

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public Integer getCpage() {
		return cpage;
	}

	public void setCpage(Integer cpage) {
		this.cpage = cpage;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}
