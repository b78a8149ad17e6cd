package com.solvaro.sensmail.web.exception;

/**
 * <pre>
 * 일정 관련 custom exception
 * </pre>
 */
public class CalendarException extends CommonException{
	public static final int TEMPLATE_ERR = 1003;
	
	/**
	 * @param error_code - 에러코드
	 */
	public CalendarException(int error_code) {
		super(error_code);
	}

}// end - class
