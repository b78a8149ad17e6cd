/*
 * Maps one mail alias of a user on a host for MyBatis under the alias userInfoAlias. Each string
 * setter first passes its value through ImStringUtil.stringCutterByte with that column's length
 * constant and the database charset, so the field holds the helper's result rather than the raw
 * input. The key joins userid and alias with a comma.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

@Alias("userInfoAlias")
public class UserInfoAliasBean {
	
	public static final int MHOST_COLUMN_LENGTH	= 100;
	/**
	 * Userid and alias share the same limit, ImsConstant.USERID_LENGTH_MAX.
	 */
	public static final int USERID_COLUMN_LENGTH	= ImsConstant.USERID_LENGTH_MAX;
	public static final int ALIAS_COLUMN_LENGTH		= ImsConstant.USERID_LENGTH_MAX;
	
	private String  mhost;
	
	private String  userid;
	
	private String  alias;
	
	// userid,alias 형태의 키
	private String  key;
	
	public String getMhost() {
		return mhost;
	}

	public void setMhost(String mhost) {
		mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		this.mhost = mhost;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		userid = ImStringUtil.stringCutterByte(userid, USERID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		this.userid = userid;
	}


	public String getAlias() {
		return alias;
	}


	public void setAlias(String alias) {
		alias = ImStringUtil.stringCutterByte(alias, ALIAS_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		this.alias = alias;
	}


	public String getKey() {
		// Rebuilt on every call, overwriting any value given to setKey. For userid kim and alias k
		// this yields kim,k, and a null part appears as the text null.
		key = userid+","+alias;
		return key;
	}


	public void setKey(String key) {
		this.key = key;
	}

	
	@Override
	public String toString() {
		final String TAB = "\n";
		StringBuffer retValue = new StringBuffer();

		// Prints the key field as last stored by getKey or setKey, without rebuilding it. TAB
		// holds a newline, so each field goes on its own line.
		retValue.append( "UserInfoAliasBean ( " )
		.append( super.toString() ).append( TAB )
		.append( "mhost = " ).append( this.mhost ).append( TAB )
		.append( "userid = " ).append( this.userid ).append( TAB )
		.append( "alias = " ).append( this.alias ).append( TAB )
		.append( "key = " ).append( this.key ).append( TAB )
		.append( " )" );

		return( retValue.toString() );
	}

}
