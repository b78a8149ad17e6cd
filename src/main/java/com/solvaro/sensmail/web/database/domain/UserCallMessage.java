/*
 * Holds one user's absence message settings for a mail host and user id. It keeps a start and end
 * date as strings, a subject, a memo, a deputy address for incoming mail, and the options both as
 * a raw string and as a UserCallMessageOption object. Every setter stores its argument as given,
 * with no trimming or length check.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.sensmail.web.module.user.callmessage.UserCallMessageOption;

public class UserCallMessage {
	/**
	 * Column length limits for the call columns. The 10 for the start and end dates matches the
	 * length-10 notes on those fields, and CALL_COLUMN_LENGTH allows a single character.
	 */
	public static final int CALL_COLUMN_LENGTH			= 1;
	public static final int CALL_SDATE_COLUMN_LENGTH	= 10;
	public static final int CALL_EDATE_COLUMN_LENGTH	= 10;
	public static final int CALL_SUBJECT_COLUMN_LENGTH	= 100;
	
	/**
	 * Maximum length of the memo column, the largest limit in this class.
	 */
	public static final int CALLMEMO_COLUMN_LENGTH		= 2000;
	
	private String	mhost;
	
	private String	userid;		// 부재 설정자 ID
	
	/* length 10 */
	private String	call_sdate;	// 문자열로 저장
	
	/* length 10 */
	private String 	call_edate;	// 문자열로 저장
	
	private String	call_subject;
	
	private String	call_memo;
	
	private String 	call_deputy_email;	// 수신자 대리 메일 주소
	
	/**
	 * call_option and userCallMessageOption are held separately, and setting one leaves the other
	 * unchanged, so callers must keep the two in step themselves.
	 */
	private String 	call_option;
	
	private UserCallMessageOption userCallMessageOption;
	
	public String getMhost() {
		return mhost;
	}

	public void setMhost(String mhost) {
		this.mhost = mhost;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCall_sdate() {
		return call_sdate;
	}

	public void setCall_sdate(String call_sdate) {
		this.call_sdate = call_sdate;
	}

	public String getCall_edate() {
		return call_edate;
	}

	public void setCall_edate(String call_edate) {
		this.call_edate = call_edate;
	}

	public String getCall_subject() {
		return call_subject;
	}

	public void setCall_subject(String call_subject) {
		this.call_subject = call_subject;
	}

	public String getCall_memo() {
		return call_memo;
	}

	public void setCall_memo(String call_memo) {
		this.call_memo = call_memo;
	}
	public String getCall_deputy_email() {
		return call_deputy_email;
	}

	public void setCall_deputy_email(String call_deputy_email) {
		this.call_deputy_email = call_deputy_email;
	}
	
	public String getCall_option() {
		return call_option;
	}

	public void setCall_option(String call_option) {
		this.call_option = call_option;
	}
	
	
	
	public UserCallMessageOption getUserCallMessageOption() {
		return userCallMessageOption;
	}

	public void setUserCallMessageOption(UserCallMessageOption userCallMessageOption) {
		this.userCallMessageOption = userCallMessageOption;
	}


}
