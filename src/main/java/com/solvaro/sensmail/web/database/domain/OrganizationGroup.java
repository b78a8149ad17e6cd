/*
 * Represents one organization group for MyBatis under the alias organizationGroup, holding its
 * host, key, name, the key of its parent group and an int sort order. The setters for host, group
 * key, group name and parent key pass through ImStringUtil.stringCutterByte with the matching
 * constant and ImsConstant.DATABASE_CHARSET; ord, flag and update_date are stored as given. All
 * object fields start as null and ord as 0.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

@Alias("organizationGroup")
public class OrganizationGroup {

	public static final int MHOST_COLUMN_LENGTH = 100; 			// 호스트 길이
	public static final int GROUP_KEY_COLUMN_LENGTH = 24; 		// 그룹 키 길이
	public static final int GROUP_NAME_COLUMN_LENGTH = 100;		// 그룹이름 길이
	/**
	 * Same width as GROUP_KEY_COLUMN_LENGTH, so any group_key value goes through the same limit
	 * when used as a parent key.
	 */
	public static final int PARENT_GROUP_KEY_COLUMN_LENGTH = 24; 		// 부모 그룹 키 길이
	public static final int UKEY_COLUMN_LENGTH = 24; 		// ukey 길이
	
	private String mhost; 				// 호스트
	private String group_key; 			// 그룹키
	private String group_name; 			// 그룹이름
	private String parent_group_key; 	// 부모 그룹키
	private int ord; 					// 그룹정렬순서
	/**
	 * flag and update_date have no length constants and their setters store any value, null
	 * included.
	 */
	private String flag;
	private Date update_date;

	public String getGroup_key() {
		return group_key;
	}

	public void setGroup_key(String group_key) {
		this.group_key = ImStringUtil.stringCutterByte(group_key, GROUP_KEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = ImStringUtil.stringCutterByte(group_name, GROUP_NAME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getParent_group_key() {
		return parent_group_key;
	}

	public void setParent_group_key(String parent_group_key) {
		this.parent_group_key = ImStringUtil.stringCutterByte(parent_group_key, PARENT_GROUP_KEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public int getOrd() {
		return ord;
	}

	public void setOrd(int ord) {
		this.ord = ord;
	}
	
	/**
	 * Leaves out mhost, flag and update_date, so groups from different hosts with the same key,
	 * name, parent and order print identically.
	 */
	@Override
	public String toString() {
		return "OrganizationGroup [group_key=" + group_key + ", group_name=" + group_name + ", parent_group_key="
				+ parent_group_key + ", ord=" + ord + "]";
	}

	public String getMhost() {
		return mhost;
	}

	public void setMhost(String mhost) {
		this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public Date getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(Date update_date) {
		this.update_date = update_date;
	}
}
