/*
 * Holds a code and its query text as plain string properties with no default or validation; both
 * read null until set.
 */
package com.solvaro.sensmail.web.module.groupmail;

/**
 * 그룹메일 조회 쿼리 등록/수정 Form 클래스.
 */
public class GroupMailQueryForm {

	private String code;
	private String query;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}
}
