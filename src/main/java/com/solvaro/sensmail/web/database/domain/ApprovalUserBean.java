package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * The Class ApprovalUserBean.
 */
@Alias("approvalUser")
public class ApprovalUserBean {
	
	/** The Constant USERKEY_COLUMN_LENGTH. */
	public static final int USERKEY_COLUMN_LENGTH = 24;
	
	/** The Constant AP_LEVEL_COLUMN_LENGTH. */
	public static final int AP_LEVEL_COLUMN_LENGTH = 10;
	
	/** The Constant USER_NAME_COLUMN_LENGTH. */
	public static final int USER_NAME_COLUMN_LENGTH = 50;
	
	/** The Constant USER_OPTION_COLUMN_LENGTH. */
	public static final int USER_OPTION_COLUMN_LENGTH = 50;
	
	/** The Constant AP_KEY_COLUMN_LENGTH. */
	public static final int AP_KEY_COLUMN_LENGTH = 24;
	
	/** The Constant GROUP_KEY_COLUMN_LENGTH. */
	public static final int GROUP_KEY_COLUMN_LENGTH = 24;
	
	/** The Constant USERID_COLUMN_LENGTH. */
	public static final int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
	
	/** The Constant MHOST_COLUMN_LENGTH. */
	public static final int MHOST_COLUMN_LENGTH = 100;
	
	/** The Constant AP_DRAFTER_COLUMN_LENGTH. */
	public static final int AP_DRAFTER_COLUMN_LENGTH = 100;
	
	/** The Constant AP_DRAFTER_NAME_COLUMN_LENGTH. */
	public static final int AP_DRAFTER_NAME_COLUMN_LENGTH = 100;
	
	/** The Constant AP_SUBJECT_COLUMN_LENGTH. */
	public static final int AP_SUBJECT_COLUMN_LENGTH = 100;
	
	/** The Constant AP_FLAG_COLUMN_LENGTH. */
	public static final int AP_FLAG_COLUMN_LENGTH = 10;
	
	/** The Constant AP_NOW_COLUMN_LENGTH. */
	public static final int AP_NOW_COLUMN_LENGTH = 100;

	/** The userkey. */
	private String userkey;
	
	/** The ap_level. */
	private String ap_level;
	
	/** The user_name. */
	private String user_name;
	
	/** The user_option. */
	private String user_option;
	
	/** The ap_key. */
	private String ap_key;
	
	/** The group_key. */
	private String group_key;
	
	/** The userid. */
	private String userid;
	
	/** The mhost. */
	private String mhost;
	
	/** The ap_drafter. */
	private String ap_drafter;
	
	/** The ap_drafter_name. */
	private String ap_drafter_name;
	
	/** The ap_subject. */
	private String ap_subject;
	
	/** The ap_flag. */
	private String ap_flag;
	
	/** The ap_now. */
	private String ap_now;
	
	/** The ap_time. */
	private Date ap_time;
	
	/** The ap_ord. */
	private int ap_ord;
	/**
	 * Gets the userkey.
	 *
	 * @return the userkey
	 */
	public String getUserkey() {
		return userkey;
	}
	
	/**
	 * Sets the userkey.
	 *
	 * @param userkey the new userkey
	 */
	public void setUserkey(String userkey) {
		this.userkey = ImStringUtil.stringCutterByte(userkey, USERKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	
	/**
	 * Gets the ap_level.
	 *
	 * @return the ap_level
	 */
	public String getAp_level() {
		return ap_level;
	}
	
	/**
	 * Sets the ap_level.
	 *
	 * @param ap_level the new ap_level
	 */
	public void setAp_level(String ap_level) {
		this.ap_level = ImStringUtil.stringCutterByte(ap_level, AP_LEVEL_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	
	/**
	 * Gets the user_name.
	 *
	 * @return the user_name
	 */
	public String getUser_name() {
		return user_name;
	}
	/**
	 * Sets the user_name.
	 *
	 * @param user_name the new user_name
	 */
	public void setUser_name(String user_name) {
		this.user_name = ImStringUtil.stringCutterByte(user_name, USER_NAME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	/**
	 * Gets the user_option.
	 *
	 * @return the user_option
	 */
	public String getUser_option() {
		return user_option;
	}
	/**
	 * Sets the user_option.
	 *
	 * @param user_option the new user_option
	 */
	public void setUser_option(String user_option) {
		this.user_option = ImStringUtil.stringCutterByte(user_option, USER_OPTION_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	/**
	 * Gets the ap_key.
	 *
	 * @return the ap_key
	 */
	public String getAp_key() {
		return ap_key;
	}
	/**
	 * Sets the ap_key.
	 *
	 * @param ap_key the new ap_key
	 */
	public void setAp_key(String ap_key) {
		this.ap_key = ImStringUtil.stringCutterByte(ap_key, AP_KEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	/**
	 * Gets the group_key.
	 *
	 * @return the group_key
	 */
	public String getGroup_key() {
		return group_key;
	}
	/**
	 * Sets the group_key.
	 *
	 * @param group_key the new group_key
	 */
	public void setGroup_key(String group_key) {
		this.group_key = ImStringUtil.stringCutterByte(group_key, GROUP_KEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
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
	 * Gets the ap_drafter.
	 *
	 * @return the ap_drafter
	 */
	public String getAp_drafter() {
		return ap_drafter;
	}
	/**
	 * Sets the ap_drafter.
	 *
	 * @param ap_drafter the new ap_drafter
	 */
	public void setAp_drafter(String ap_drafter) {
		this.ap_drafter = ImStringUtil.stringCutterByte(ap_drafter, AP_DRAFTER_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	/**
	 * Gets the ap_drafter_name.
	 *
	 * @return the ap_drafter_name
	 */
	public String getAp_drafter_name() {
		return ap_drafter_name;
	}
	/**
	 * Sets the ap_drafter_name.
	 *
	 * @param ap_drafter_name the new ap_drafter_name
	 */
	public void setAp_drafter_name(String ap_drafter_name) {
		this.ap_drafter_name = ImStringUtil.stringCutterByte(ap_drafter_name, AP_DRAFTER_NAME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	/**
	 * Gets the ap_subject.
	 *
	 * @return the ap_subject
	 */
	public String getAp_subject() {
		return ap_subject;
	}
	/**
	 * Sets the ap_subject.
	 *
	 * @param ap_subject the new ap_subject
	 */
	public void setAp_subject(String ap_subject) {
		this.ap_subject = ImStringUtil.stringCutterByte(ap_subject, AP_SUBJECT_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	/**
	 * Gets the ap_flag.
	 *
	 * @return the ap_flag
	 */
	public String getAp_flag() {
		return ap_flag;
	}
	/**
	 * Sets the ap_flag.
	 *
	 * @param ap_flag the new ap_flag
	 */
	public void setAp_flag(String ap_flag) {
		this.ap_flag = ImStringUtil.stringCutterByte(ap_flag, AP_FLAG_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	/**
	 * Gets the ap_now.
	 *
	 * @return the ap_now
	 */
	public String getAp_now() {
		return ap_now;
	}
	/**
	 * Sets the ap_now.
	 *
	 * @param ap_now the new ap_now
	 */
	public void setAp_now(String ap_now) {
		this.ap_now = ImStringUtil.stringCutterByte(ap_now, AP_NOW_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	/**
	 * Gets the ap_time.
	 *
	 * @return the ap_time
	 */
	public Date getAp_time() {
		return ap_time;
	}
	/**
	 * Sets the ap_time.
	 *
	 * @param ap_time the new ap_time
	 */
	public void setAp_time(Date ap_time) {
		this.ap_time = ap_time;
	}
	
	/**
	 * Gets the ap_ord.
	 *
	 * @return the ap_ord
	 */
	public int getAp_ord() {
		return ap_ord;
	}
	
	/**
	 * Sets the ap_ord.
	 *
	 * @param ap_ord the new ap_ord
	 */
	public void setAp_ord(int ap_ord) {
		this.ap_ord = ap_ord;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
	    final String TAB = "\n";
	    
	    StringBuffer retValue = new StringBuffer();
	    
	    retValue.append("ApprovalUserBean ( ")
	        .append(super.toString()).append(TAB)
	        .append("userkey = ").append(this.userkey).append(TAB)
	        .append("ap_level = ").append(this.ap_level).append(TAB)
	        .append("user_name = ").append(this.user_name).append(TAB)
	        .append("user_option = ").append(this.user_option).append(TAB)
	        .append("ap_key = ").append(this.ap_key).append(TAB)
	        .append("group_key = ").append(this.group_key).append(TAB)
	        .append("userid = ").append(this.userid).append(TAB)
	        .append("mhost = ").append(this.mhost).append(TAB)
	        .append("ap_drafter = ").append(this.ap_drafter).append(TAB)
	        .append("ap_drafter_name = ").append(this.ap_drafter_name).append(TAB)
	        .append("ap_subject = ").append(this.ap_subject).append(TAB)
	        .append("ap_flag = ").append(this.ap_flag).append(TAB)
	        .append("ap_now = ").append(this.ap_now).append(TAB)
	        .append("ap_time = ").append(this.ap_time).append(TAB)
	        .append("ap_ord = ").append(this.ap_ord).append(TAB)
	        .append(" )");
	    
	    return retValue.toString();
	}
}
