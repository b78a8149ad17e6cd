/*
 * Carries the list, sort and search options of an approval list request as plain Strings, with no
 * parsing or defaults. Paging and sort values therefore arrive as text, and a missing value reads
 * null.
 */
package com.solvaro.sensmail.web.app.webmail.approval.form;

/**
 * 결재 목록/결재라인 Form 클래스.
 */
public class ApprovalForm {

	private String apType;
	/**
	 * cpage stays a String. A caller converting it to a page number must itself handle null, blank
	 * or non-numeric input such as "abc", since nothing here catches it.
	 */
	private String cpage;
	private String sort;
	private String order;
	private String stateType;
	private String search_type;
	private String search_text;

	public String getApType() {
		return apType;
	}

	public void setApType(String apType) {
		this.apType = apType;
	}

	public String getCpage() {
		return cpage;
	}

	public void setCpage(String cpage) {
		this.cpage = cpage;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getStateType() {
		return stateType;
	}

	public void setStateType(String stateType) {
		this.stateType = stateType;
	}

	public String getSearch_type() {
		return search_type;
	}

	public void setSearch_type(String search_type) {
		this.search_type = search_type;
	}

	public String getSearch_text() {
		return search_text;
	}

	public void setSearch_text(String search_text) {
		this.search_text = search_text;
	}
}
