/*
 * Carries an account-area error code in the 51000 range, chosen by the caller from these constants
 * and stored by the CommonException base.
 */
package com.solvaro.sensmail.web.exception;

public class AccountException extends CommonException{

	/**
	 * Codes are plain ints rather than an enum, so the constructor accepts any int, and the
	 * message source decides what text it yields.
	 */
	public static final int UNAVALIABLE_DOMAIN = 51000;
	public static final int NO_USER_INFO = 51001;
	public static final int UNUSED_GUEST_WEBHARD = 51002; // 웹하드
	public static final int WRONG_PASSWORD = 51003;
	public static final int NO_REQ_DATA = 51004;
	public static final int PASS_SECU_ERROR = 51005;
	public static final int USERINFO_INSERT_ERROR = 51004;
	public static final int PATH_SECU_ERROR = 51007;
	public static final int MAIL_TEMPLATE_ERROR = 51008;
	public static final int DENY_ACCESS = 51009;
	public static final int AUTH_TIME_OVER = 51010;
	public static final int CONFIRM_FAIL = 51011;
	public static final int EXIST_EMAIL = 51012;
	public static final int EMAIL_CHECK_ERROR = 51013;
	public static final int DORMANCY_CLEAR_ERROR = 51014;
	public static final int PASS_FAIL_COUNT_OVER = 51015;
	public static final int NOT_USE_JOIN_FORM = 51016;
	public static final int NO_SET_ACCESS_PASSWORD = 51017;
	public static final int USER_LOGIN_LOCK = 51018;
	public static final int YOUR_NOT_ADMIN = 51019;
	
	
	/**
	 * @param error_code - 에러코드
	 */
	public AccountException(int error_code) {
		super(error_code);
	}

}// end - class
