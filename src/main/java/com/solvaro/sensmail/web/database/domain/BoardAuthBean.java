package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

/**
 * 게시판 권한관련 객체
 */
@Alias("boardAuth")
public class BoardAuthBean {
	
	/** The Constant MHOST_COLUMN_LENGTH. */
	public static final int MHOST_COLUMN_LENGTH = 100;
	
	/** The Constant USERID_COLUMN_LENGTH. */
	public static final int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
	
	/** The Constant AUTH_COLUMN_LENGTH. */
	public static final int AUTH_COLUMN_LENGTH = 10;
	
	/** The Constant NAME_COLUMN_LENGTH. */
	public static final int NAME_COLUMN_LENGTH = 100;
	
	/** The bkey. */
	private int bkey;				//게시판  IDX
	
	/** The userid. */
	private String userid;			//작성자 ID
	
	/** The mhost. */
	private String mhost;			//작성자 도메인
	
	/** The auth. */
	private String auth;			//권한
	
	/** The name. */
	private String name;			//(임시)작성자명
	
	/**
	 * Gets the bkey.
	 *
	 * @return the bkey
	 */
	public int getBkey() {
		return bkey;
	}
	
	/**
	 * Sets the bkey.
	 *
	 * @param bkey the new bkey
	 */
	public void setBkey(int bkey) {
		this.bkey = bkey;
	}
	
	/**
	 * Gets the userid.
	 *
	 * @return the userid
	 */
	public String getUserid() {
		return userid;
	}
	
	/**
	 * Sets the userid.
	 *
	 * @param userid the new userid
	 */
	public void setUserid(String userid) {
		this.userid = ImStringUtil.stringCutterByte(userid, USERID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	
	/**
	 * Gets the mhost.
	 *
	 * @return the mhost
	 */
	public String getMhost() {
		return mhost;
	}
	
	/**
	 * Sets the mhost.
	 *
	 * @param mhost the new mhost
	 */
	public void setMhost(String mhost) {
		this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	
	/**
	 * Gets the auth.
	 *
	 * @return the auth
	 */
	public String getAuth() {
		return auth;
	}
	
	/**
	 * Sets the auth.
	 *
	 * @param auth the new auth
	 */
	public void setAuth(String auth) {
		this.auth = ImStringUtil.stringCutterByte(auth, AUTH_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	
	/**
	 * Sets the name.
	 *
	 * @param name the new name
	 */
	public void setName(String name) {
		this.name = ImStringUtil.stringCutterByte(name, NAME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	
	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
	    final String TAB = "\n";
	    
	    StringBuffer retValue = new StringBuffer();
	    
	    retValue.append("BoardAuthBean ( ")
	        .append(super.toString()).append(TAB)
	        .append("bkey = ").append(this.bkey).append(TAB)
	        .append("userid = ").append(this.userid).append(TAB)
	        .append("mhost = ").append(this.mhost).append(TAB)
	        .append("auth = ").append(this.auth).append(TAB)
	        .append(" )");
	    
	    return retValue.toString();
	}

}
