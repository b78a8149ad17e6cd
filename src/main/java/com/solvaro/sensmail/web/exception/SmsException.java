/*
 * Carries an SMS-area error code and can turn it into a message key.
 */
package com.solvaro.sensmail.web.exception;

import java.text.DecimalFormat;

/**
 * <pre>
 * 단문 발송 관련 custom exception
 * </pre>
 */
public class SmsException extends CommonException{
	public static final int RECEIVE_TIME_ERROR = 12000;
	public static final int SEND_COUNT_OVER = 12001;
	public static final int ERROR_OCCURED = 12003;
	public static final int NOINFO_CID = 12004;
	public static final int FAIL_SAVE_MESSAGE = 12005;
	
	/**
	 * @param error_code - 에러코드
	 */
	public SmsException(int error_code) {
		super(error_code);
	}
	
	/**
	 * Codes above 9999 give the key "error.error"; smaller ones are zero-padded to four digits
	 * after an X, so 42 gives "X0042", while 12001 gives "error.error".
	 */
	public String getErrorMessage(){
		if(error_code > 9999){
			return "error.error";
		} else{
			String error_message = new DecimalFormat("0000").format(error_code);
			return "X" + error_message;
		}
	}// end - getErrorMessage

}// end - class
