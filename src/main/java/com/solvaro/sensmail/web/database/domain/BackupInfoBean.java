package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * 백업정보 객체
 */
@Alias("backupInfo")
public class BackupInfoBean {

	/** The Constant RTYPE__MAIL_BACKUPFILE. */
	public static final int RTYPE__MAIL_BACKUPFILE = 2;
	
	/** The Constant RTYPE__WEBHARD_BACKUPFILE. */
	public static final int RTYPE__WEBHARD_BACKUPFILE = 3;
	
	/** The Constant RTYPE__MAIL_HTML_BACKUP. */
	public static final int RTYPE__MAIL_HTML_BACKUP = 4;

	/** The Constant STATE__BACKUP_WAIT. */
	public static final int STATE__BACKUP_WAIT = 1;
	
	/** The Constant STATE__BACKUP_WORK. */
	public static final int STATE__BACKUP_WORK = 2;
	
	/** The Constant STATE__BACKUP_COMPLETE. */
	public static final int STATE__BACKUP_COMPLETE = 3;
	
	/** The Constant STATE__BACKUP_FAIL. */
	public static final int STATE__BACKUP_FAIL = 4;
	
	/** The Constant BTYPE__ALL_MBOX. */
	public static final int BTYPE__ALL_MBOX = 1;
	
	/** The Constant BTYPE__ONE_MBOX. */
	public static final int BTYPE__ONE_MBOX = 2;
	
	/** The Constant UKEY_COLUMN_LENGTH. */
	public static final int UKEY_COLUMN_LENGTH = 24;
	
	/** The Constant HKEY_COLUMN_LENGTH. */
	public static final int HKEY_COLUMN_LENGTH = 24;
	
	/** The Constant QUERYSTRING_COLUMN_LENGTH. */
	public static final int QUERYSTRING_COLUMN_LENGTH = 255;

	/** The ukey. */
	private String ukey = null;
	
	/** The hkey. */
	private String hkey = null;
	
	/** The state. */
	private int state = 1;
	
	/** The regdate. */
	private Date regdate = null;
	
	/** The rtype. */
	private int rtype = 1;
	
	/** The query string. */
	private String queryString = null;
	
	/** The query string2. */
	private String queryString2 = null;
	
	/** The user id. */
	private String userid = "";
	
	/** The mhost. */
	private String mhost = "";
	
	/** The user name. */
	private String userName = null;
	
	/** The language. */
	private String language = null;
	
	/** The btype. */
	private int btype = 0;
	
	/**
	 * Gets the ukey.
	 *
	 * @return the ukey
	 */
	public String getUkey() {
		return ukey;
	}

	/**
	 * Sets the ukey.
	 *
	 * @param ukey the new ukey
	 */
	public void setUkey(String ukey) {
		this.ukey = ImStringUtil.stringCutterByte(ukey, UKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	/**
	 * Gets the hkey.
	 *
	 * @return the hkey
	 */
	public String getHkey() {
		return hkey;
	}

	/**
	 * Sets the hkey.
	 *
	 * @param hkey the new hkey
	 */
	public void setHkey(String hkey) {
		this.hkey = ImStringUtil.stringCutterByte(hkey, HKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	/**
	 * Gets the state.
	 *
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/**
	 * Sets the state.
	 *
	 * @param state the new state
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Gets the regdate.
	 *
	 * @return the regdate
	 */
	public Date getRegdate() {
		return regdate;
	}

	/**
	 * Sets the regdate.
	 *
	 * @param regdate the new regdate
	 */
	public void setRegdate(Date regdate) {
		this.regdate = regdate;
	}

	/**
	 * Gets the rtype.
	 *
	 * @return the rtype
	 */
	public int getRtype() {
		return rtype;
	}

	/**
	 * Sets the rtype.
	 *
	 * @param rtype the new rtype
	 */
	public void setRtype(int rtype) {
		this.rtype = rtype;
	}

	/**
	 * Gets the query string.
	 *
	 * @return the query string
	 */
	public String getQueryString() {
		return queryString;
	}

	/**
	 * Sets the query string.
	 *
	 * @param queryString the new query string
	 */
	public void setQueryString(String queryString) {
		this.queryString = ImStringUtil.stringCutterByte(queryString, QUERYSTRING_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	/**
	 * Gets the query string2.
	 *
	 * @return the query string2
	 */
	public String getQueryString2() {
		return queryString2;
	}

	/**
	 * Sets the query string2.
	 *
	 * @param queryString2 the new query string2
	 */
	public void setQueryString2(String queryString2) {
		this.queryString2 = ImStringUtil.stringCutterByte(queryString2, QUERYSTRING_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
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
		this.userid = userid;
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
		this.mhost = mhost;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		final String TAB = "\n";
		
	    StringBuffer retValue = new StringBuffer();   
	    
	    retValue.append("BackupInfoBean ( ")
	        .append(super.toString()).append(TAB)
	        .append("ukey = ").append(this.ukey).append(TAB)
	        .append("hkey = ").append(this.hkey).append(TAB)
	        .append("userid = ").append(this.userid).append(TAB)
	        .append("mhost = ").append(this.mhost).append(TAB)
	        .append("state = ").append(this.state).append(TAB)
	        .append("regdate = ").append(this.regdate).append(TAB)
	        .append("rtype = ").append(this.rtype).append(TAB)
	        .append("queryString = ").append(this.queryString).append(TAB)
	        .append(" )");
	    
	    return retValue.toString();
	}

	/**
	 * Gets the user name.
	 *
	 * @return the user name
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Sets the user name.
	 *
	 * @param userName the new user name
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Gets the language.
	 *
	 * @return the language
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * Sets the language.
	 *
	 * @param language the new language
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Gets the btype.
	 *
	 * @return the btype
	 */
	public int getBtype() {
		return btype;
	}

	/**
	 * Sets the btype.
	 *
	 * @param btype the new btype
	 */
	public void setBtype(int btype) {
		this.btype = btype;
	}

}
