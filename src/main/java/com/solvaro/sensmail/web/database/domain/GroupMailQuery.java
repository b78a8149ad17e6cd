/*
 * Pairs a group code with a query string. Both setters store their arguments unchanged, and no
 * MyBatis alias is declared.
 */
package com.solvaro.sensmail.web.database.domain;

public class GroupMailQuery {

	private String group_code;
	private String query;
	public String getGroup_code() {
		return group_code;
	}
	public void setGroup_code(String group_code) {
		this.group_code = group_code;
	}
	public String getQuery() {
		return query;
	}
	public void setQuery(String query) {
		this.query = query;
	}
}
