/*
 * Holds a host, a group code, a group name, a parent group code and a query string, and is
 * registered with MyBatis as groupMailGroup. Every setter stores its value unchanged, and unset
 * fields stay null.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

@Alias("groupMailGroup")
public class GroupMailGroupBean {

	/**
	 * Group codes here are Strings, so this "0" must be matched with equals, for example against
	 * parent_group_code.
	 */
	public static final String GROUP_ROOT_CODE = "0";
	private String mhost;	
	private String group_code;
	private String group_name;	
	private String parent_group_code;
	private String query;
	public String getMhost() {
		return mhost;
	}
	public void setMhost(String mhost) {
		this.mhost = mhost;
	}
	public String getGroup_code() {
		return group_code;
	}
	public void setGroup_code(String group_code) {
		this.group_code = group_code;
	}
	public String getGroup_name() {
		return group_name;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	public String getParent_group_code() {
		return parent_group_code;
	}
	public void setParent_group_code(String parent_group_code) {
		this.parent_group_code = parent_group_code;
	}
	public String getQuery() {
		return query;
	}
	/**
	 * The query is kept as an arbitrary string with no checks.
	 */
	public void setQuery(String query) {
		this.query = query;
	}
}
