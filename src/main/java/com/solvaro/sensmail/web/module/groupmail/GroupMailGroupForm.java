/*
 * Holds a group's code, parent group code, name and query text as plain string properties, each
 * with a getter and setter and no checks.
 */
package com.solvaro.sensmail.web.module.groupmail;

/**
 * 그룹메일 그룹 등록/수정 Form 클래스.
 */
public class GroupMailGroupForm {

	private String group_code;
	private String parent_group_code;
	private String group_name;
	/**
	 * The query is stored as given; this form neither parses nor validates it.
	 */
	private String query;

	public String getGroup_code() {
		return group_code;
	}

	public void setGroup_code(String group_code) {
		this.group_code = group_code;
	}

	public String getParent_group_code() {
		return parent_group_code;
	}

	public void setParent_group_code(String parent_group_code) {
		this.parent_group_code = parent_group_code;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}
}
