/*
 * Holds a host, a group code, an int item type and a string item code, and is registered with
 * MyBatis as groupMailCondition. All four setters store their values unchanged, and unset fields
 * stay null or 0.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

@Alias("groupMailCondition")
public class GroupMailConditionBean {
	private String mhost;
	private String group_code;
	private int item_type;
	private String item_code;	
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
	public int getItem_type() {
		return item_type;
	}
	public void setItem_type(int item_type) {
		this.item_type = item_type;
	}
	public String getItem_code() {
		return item_code;
	}
	public void setItem_code(String item_code) {
		this.item_code = item_code;
	}
}
