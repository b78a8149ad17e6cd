/*
 * Carries ahost, mhost, userid, tbl_no and part_no for one user on top of ImUserInfo. The values
 * can come from a UserSessionInfo, from explicit arguments, or from a UserInfoBean plus ahost.
 * Constructors store the values as given. Only the string setters pass each value through
 * ImStringUtil.stringCutterByte with its column length and ImsConstant.DATABASE_CHARSET.
 */
package com.solvaro.sensmail.web.common.model;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.common.beans.ImUserInfo;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;

public class UserInfo extends ImUserInfo {
	/**
	 * These limits are the lengths the string setters pass to stringCutterByte, one per column.
	 */
	public static final int MHOST_COLUMN_LENGTH = 100;
	public static final int AHOST_COLUMN_LENGTH = 100;	
	public static final int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
	public static final int TBL_NO_COLUMN_LENGTH = 2;

	private String ahost = null;
	private String mhost = null;
	private String userid = null;
	private String tbl_no = null;
	/**
	 * part_no starts at 1 only with the no-arg constructor; the other constructors overwrite it.
	 */
	private Integer part_no = 1;
	

	public UserInfo() {}
	/**
	 * Copies fields straight from the session object, so no length limit is applied.
	 */
	public UserInfo(UserSessionInfo userSessionInfo) {
		this.ahost = userSessionInfo.getAhost();
		this.mhost = userSessionInfo.getMhost();
		this.userid = userSessionInfo.getUserid();
		this.part_no = userSessionInfo.getPart_no();
		this.tbl_no = userSessionInfo.getTbl_no();
	}
	
	/**
	 * The int part_no is autoboxed into the Integer field. The strings are stored without cutting.
	 */
	public UserInfo(String ahost, String mhost, String tbl_no, int part_no, String userid) {
		this.ahost = ahost;
		this.mhost = mhost;
		this.tbl_no = tbl_no;
		this.part_no = part_no;
		this.userid = userid;
	}
	
	/**
	 * Only ahost comes from the argument; the other four fields are read from the bean, uncut.
	 */
	public UserInfo(String ahost, UserInfoBean userInfoBean) {
		this.ahost = ahost;
		this.mhost = userInfoBean.getMhost();
		this.userid = userInfoBean.getUserid();
		this.part_no = userInfoBean.getPart_no();
		this.tbl_no = userInfoBean.getTbl_no();
	}
	
	public String getAhost() {
		return ahost;
	}
	public void setAhost(String ahost) {
		this.ahost = ImStringUtil.stringCutterByte(ahost, AHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public String getMhost() {
		return mhost;
	}
	public void setMhost(String mhost) {
		this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = ImStringUtil.stringCutterByte(userid, USERID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public String getTbl_no() {
		return tbl_no;
	}
	public void setTbl_no(String tbl_no) {
		this.tbl_no = ImStringUtil.stringCutterByte(tbl_no, TBL_NO_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public Integer getPart_no() {
		return part_no;
	}
	/**
	 * Unlike the string setters, this one stores its value as given, null included.
	 */
	public void setPart_no(Integer part_no) {
		this.part_no = part_no;
	}
	
	/**
	 * Shows only the five fields of this class, not any state held by ImUserInfo.
	 */
	@Override
	public String toString() {
		return "UserInfo [ahost=" + ahost + ", mhost=" + mhost + ", userid="
				+ userid + ", tbl_no=" + tbl_no + ", part_no=" + part_no + "]";
	}

	
}
