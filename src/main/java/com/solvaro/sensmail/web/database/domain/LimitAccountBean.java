/*
 * Holds a user id and a host, and is registered with MyBatis as limitAccount. Both setters cut
 * their arguments with stringCutterByte, to ImsConstant.USERID_LENGTH_MAX and to 100, in the
 * database charset. toString prints both values on separate lines.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

@Alias("limitAccount")
public class LimitAccountBean {

	public static final int MHOST_COLUMN_LENGTH = 100;
    /**
     * Shares its limit with LatestReceiverBean through ImsConstant.USERID_LENGTH_MAX.
     */
    public static final int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
    
    private String userid;
    private String mhost;
    
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		// The stored userid is the cut result, not necessarily the argument as passed.
		this.userid  = ImStringUtil.stringCutterByte(userid, USERID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getMhost() {
		return mhost;
	}

	public void setMhost(String mhost) {
		this.mhost  = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
		
	/**
	 * toString method: creates a String representation of the object
	 * @return the String representation
	 */
	public String toString() {		
		// TAB holds a newline, so each field prints on its own line after Object's class name and
		// hash code.
		final String TAB = "\n";				
		StringBuffer retValue = new StringBuffer();		
		retValue.append("LimitAccountBean ( ").append(super.toString()).append(TAB)
			.append("userid = ").append(this.userid).append(TAB)
			.append("mhost = ").append(this.mhost).append(TAB)
		.append(" )");
		return retValue.toString();		
	}
}
