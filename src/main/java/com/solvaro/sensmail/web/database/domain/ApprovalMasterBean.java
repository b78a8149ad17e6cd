package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * The Class ApprovalMasterBean.
 *  PROCEDURE_SCHEMA	TABLE_NAME	COLUMN_NAME	DATA_TYPE	CHARACTER_MAXIMUM_LENGTH
IMS		AP_KEY				 			24
IMS		MHOST				 			100
IMS		MAIL_KEY						24
IMS		AP_LEVEL			 		    10
IMS		AP_SUBJECT					    100
IMS		AP_FLAG   						10
IMS		MSGPATH				 			100
IMS		DISK_SPACE		 				100
IMS		AP_NOW		 			        100
 */
@Alias("approvalMaster")
public class ApprovalMasterBean {
	public static final int AP_KEY_COLUMN_LENGTH = 24;
	public static final int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
	public static final int MHOST_COLUMN_LENGTH = 100;
	public static final int MAIL_KEY_COLUMN_LENGTH = 24;
	public static final int AP_LEVEL_COLUMN_LENGTH = 10;
	public static final int AP_SUBJECT_COLUMN_LENGTH = 100;
	public static final int AP_FLAG_COLUMN_LENGTH = 10;
	public static final int MSGPATH_COLUMN_LENGTH = 100;
	public static final int DISK_SPACE_COLUMN_LENGTH = 100;
	public static final int AP_NOW_COLUMN_LENGTH = 100;
	public static final int DEL_FLAG_COLUMN_LENGTH = 1;

	private String ap_key;				/* 결재 IDX */
	private String userid;				/* 결재자 ID */
	private String ap_now_name;
	private String mhost;				/* 결재자 도메인 */
	private String mail_key;			/* 메일 고유 ID */
	private String ap_level;			/* 결재상태 */
	private String ap_subject;			/* 결재제목 */
	private String ap_flag;				/* 결재종류 */
	private String msgpath;				/* eml 경로 */
	private String disk_space;
	private Date ap_time;				/* 결재시간 */
	private String ap_now;
	private int comment_cnt;
	private String del_flag;
	private int del_cnt;

	// 사내외 결재인지 구분역활.(기안자 Email 주소에 따라 달라짐.(사내: domainName 포함됨.))
	private int is_outside = 0;

	/**
	 * Gets the ap key.
	 *
	 * @return the ap key
	 */
	public String getAp_key() {
		return ap_key;
	}
	/**
	 * Sets the ap key.
	 *
	 * @param ap_key the new ap key
	 */
	public void setAp_key(String ap_key) {
		this.ap_key = ImStringUtil.stringCutterByte(ap_key, AP_KEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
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
	 * Gets the mail key.
	 *
	 * @return the mail key
	 */
	public String getMail_key() {
		return mail_key;
	}
	/**
	 * Sets the mail key.
	 *
	 * @param mail_key the new mail key
	 */
	public void setMail_key(String mail_key) {
		this.mail_key = ImStringUtil.stringCutterByte(mail_key, MAIL_KEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	/**
	 * Gets the ap level.
	 *
	 * @return the ap level
	 */
	public String getAp_level() {
		return ap_level;
	}
	/**
	 * Sets the ap level.
	 *
	 * @param ap_level the new ap level
	 */
	public void setAp_level(String ap_level) {
		this.ap_level = ImStringUtil.stringCutterByte(ap_level, AP_LEVEL_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	/**
	 * Gets the ap subject.
	 *
	 * @return the ap subject
	 */
	public String getAp_subject() {
		return ap_subject;
	}
	/**
	 * Sets the ap subject.
	 *
	 * @param ap_subject the new ap subject
	 */
	public void setAp_subject(String ap_subject) {
		this.ap_subject = ImStringUtil.stringCutterByte(ap_subject, AP_SUBJECT_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	/**
	 * Gets the ap flag.
	 *
	 * @return the ap flag
	 */
	public String getAp_flag() {
		return ap_flag;
	}
	/**
	 * Sets the ap flag.
	 *
	 * @param ap_flag the new ap flag
	 */
	public void setAp_flag(String ap_flag) {
		this.ap_flag = ImStringUtil.stringCutterByte(ap_flag, AP_FLAG_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	/**
	 * Gets the msgpath.
	 *
	 * @return the msgpath
	 */
	public String getMsgpath() {
		return msgpath;
	}
	/**
	 * Sets the msgpath.
	 *
	 * @param msgpath the new msgpath
	 */
	public void setMsgpath(String msgpath) {
		this.msgpath = ImStringUtil.stringCutterByte(msgpath, MSGPATH_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	/**
	 * Gets the disk space.
	 *
	 * @return the disk space
	 */
	public String getDisk_space() {
		return disk_space;
	}
	/**
	 * Sets the disk space.
	 *
	 * @param disk_space the new disk space
	 */
	public void setDisk_space(String disk_space) {
		this.disk_space = ImStringUtil.stringCutterByte(disk_space, DISK_SPACE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	/**
	 * Gets the ap time.
	 *
	 * @return the ap time
	 */
	public Date getAp_time() {
		return ap_time;
	}
	/**
	 * Sets the ap time.
	 *
	 * @param ap_time the new ap time
	 */
	public void setAp_time(Date ap_time) {
		this.ap_time = ap_time;
	}
	/**
	 * Gets the ap now.
	 *
	 * @return the ap now
	 */
	public String getAp_now() {
		return ap_now;
	}
	/**
	 * Sets the ap now.
	 *
	 * @param ap_now the new ap now
	 */
	public void setAp_now(String ap_now) {
		this.ap_now = ImStringUtil.stringCutterByte(ap_now, AP_NOW_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	/**
	 * Gets the comment cnt.
	 *
	 * @return the comment cnt
	 */
	public int getComment_cnt() {
		return comment_cnt;
	}
	/**
	 * Sets the comment cnt.
	 *
	 * @param comment_cnt the new comment cnt
	 */
	public void setComment_cnt(int comment_cnt) {
		this.comment_cnt = comment_cnt;
	}
	/**
	 * Gets the del flag.
	 *
	 * @return the del flag
	 */
	public String getDel_flag() {
		return del_flag;
	}
	/**
	 * Sets the del flag.
	 *
	 * @param del_flag the new del flag
	 */
	public void setDel_flag(String del_flag) {
		this.del_flag = ImStringUtil.stringCutterByte(del_flag, DEL_FLAG_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public int getDel_cnt() {
		return del_cnt;
	}
	public void setDel_cnt(int del_cnt) {
		this.del_cnt = del_cnt;
	}
	public String getAp_now_name() {
		return ap_now_name;
	}
	public void setAp_now_name(String ap_now_name) {
		this.ap_now_name = ap_now_name;
	}
	public int getIs_outside() {
		return is_outside;
	}
	public void setIs_outside(int is_outside) {
		this.is_outside = is_outside;
	}
	@Override
	public String toString() {
		return "ApprovalMasterBean [ap_key=" + ap_key + ", userid=" + userid
				+ ", ap_now_name=" + ap_now_name + ", mhost=" + mhost
				+ ", mail_key=" + mail_key + ", ap_level=" + ap_level
				+ ", ap_subject=" + ap_subject + ", ap_flag=" + ap_flag
				+ ", msgpath=" + msgpath + ", disk_space=" + disk_space
				+ ", ap_time=" + ap_time + ", ap_now=" + ap_now
				+ ", comment_cnt=" + comment_cnt + ", del_flag=" + del_flag
				+ ", del_cnt=" + del_cnt + ", is_outside=" + is_outside + "]";
	}
}
