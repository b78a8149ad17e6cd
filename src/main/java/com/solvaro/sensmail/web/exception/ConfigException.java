/*
 * Signals a settings-area failure with a code from 6000 to 6021, stored by the CommonException
 * base, which ErrorMessageHandler resolves through the config message source.
 */
package com.solvaro.sensmail.web.exception;

/**
 * <pre>
 * 환경설정 관련 custom exception
 * </pre>
 */
public class ConfigException extends CommonException {

	/**
	 * Codes run without gaps from 6000 to 6021, so the next free number is 6022.
	 */
	public static final int NO_BACKUP_DATA = 6000;
	public static final int NO_MATCH_PASSWD = 6001;
	public static final int DONT_SELF_EMAIL = 6002;
	public static final int EXIST_FOLDERNAME = 6003;
	public static final int MAX_DEPTH_OVER = 6004;
	public static final int UNAVALIABLE_NAME = 6005;
	public static final int INCORRECT_SIZE = 6006;
	public static final int USE_GRP_NAME = 6007;
	public static final int POP3_INFO_NULL = 6008;
	public static final int MAIL_MSG_NOTHING = 6009;
	public static final int CANT_SAVE_MAIL = 6010;
	public static final int YOU_CANT_DECRYPT = 6011;
	public static final int DONT_SAME_PASSWORD = 6012;
	public static final int MAX_INPUT_EMAIL_OVER = 6013;
	public static final int MAX_INPUT_ETC_OVER = 6014;
	public static final int EMIL_FORMAT_ERROR = 6015;
	public static final int ALREADY_EXISTS = 6016;
	public static final int MATH_PASSWD = 6017;
	public static final int MAX_INPUT_LENGTH = 6018;
	public static final int ALREADY_MIN_ORD = 6019;
	public static final int ALREADY_MAX_ORD = 6020;
	public static final int EXIST_REDIRECT_DATA = 6021;
	
	/**
	 * @param error_code - 에러코드
	 */
	public ConfigException(int error_code) {
		// The constructor takes no message or cause, so callers supply only the code, and the text
		// comes from the lookup by that code.
		super(error_code);
	}

}// end - class
