/*
 * Holds a ukey, a host, a user id, a name, an email and a registration Date, and is registered
 * with MyBatis as latestReceiver. Each String setter passes its argument to stringCutterByte with
 * its column length constant and ImsConstant.DATABASE_CHARSET, and stores the result. setRegdate
 * stores its Date unchanged, and every field starts as null.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

@Alias("latestReceiver")
public class LatestReceiverBean {
	
	/**
	 * Length limit of 24 that setUkey passes to stringCutterByte.
	 */
	public static final int UKEY_COLUMN_LENGTH = 24;
	public static final int MHOST_COLUMN_LENGTH = 100;
	/**
	 * Follows ImsConstant.USERID_LENGTH_MAX, so changing that constant changes this cut too;
	 * LimitAccountBean uses the same source.
	 */
	public static final int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
	public static final int NAME_COLUMN_LENGTH = 100;
	public static final int EMAIL_COLUMN_LENGTH = 100;
		
	private String ukey = null;
	private String mhost = null;
	private String userid = null;
	private String name = null;
	private String email = null;
	private Date regdate = null;
	
	public String getUkey() {
		return ukey;
	}
	public void setUkey(String ukey) {
		this.ukey = ImStringUtil.stringCutterByte(ukey, UKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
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
		// Cuts userid to USERID_COLUMN_LENGTH in the database charset.
		this.userid = ImStringUtil.stringCutterByte(userid, USERID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = ImStringUtil.stringCutterByte(name, NAME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		// Cuts the email to EMAIL_COLUMN_LENGTH (100).
		this.email = ImStringUtil.stringCutterByte(email, EMAIL_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public Date getRegdate() {
		return regdate;
	}
	/**
	 * Keeps the caller's Date object, so later mutation of it changes this bean.
	 */
	public void setRegdate(Date regdate) {
		this.regdate = regdate;
	}
	
	public String toString() {		
		// Builds a single line from mhost, userid, name, email and regdate, and ukey is not
		// included.
		return "LatestReceiverBean [mhost="+mhost+", userid="+userid+", name="+name+", email="+email+", regdate="+regdate+"]";
	}		
}
