/*
 * Reports a mail-area failure by an int code in the 1000s, stored by the CommonException base;
 * ErrorMessageHandler tests for this type first and reads its text from the mail message source.
 */
package com.solvaro.sensmail.web.exception;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;

/**
 * <pre>
 * 메일 관련 custom exception
 * </pre>
 */
public class MailException extends CommonException {
	
	@Autowired
	protected MessageSourceAccessor message;
	
	/**
	 * Codes are not contiguous: numbers such as 1003 and 1018 are unused, and 1020 is declared
	 * after 1024, so check the full list before picking a new value.
	 */
	public static final int NOTFOUND_MAIL = 1002;
	public static final int OVERDOSAGE = 1004;
	public static final int ERROR_MSG_PARSING = 1005;
	public static final int NOT_FOUND_MESSAGE_FILE = 1006;
	public static final int LACK_MESSAGE_INFO_DB = 1007;
	public static final int SERVER_CONNECT_ERROR = 1008;
	public static final int ADDRESS_PARSE_ERROR = 1009;
	public static final int CANT_ADD_MYEMAIL = 1010;
	public static final int NOT_FOUND_ATTACH = 1011;
	public static final int FAIL_MAKE_MESSAGE_FILE = 1012;
	public static final int BIGFILE_OVER_TIME = 1013;
	public static final int BIGFILE_NOT_FOUND = 1014;
	public static final int BIGFILE_OVER_DOWNLOAD = 1015;
	public static final int FAIL_SMTP_AUTH = 1016;
	public static final int NO_SHARE_MAILBOX = 1017;
	public static final int BIGFILE_AUTH_FAIL = 1024;
	public static final int UNAVAILABLE_FROMADDR = 1020;
	
	/**
	 * @param error_code - 에러코드
	 */
	public MailException(int error_code) {
		super(error_code);
	}

	

}// end - class
