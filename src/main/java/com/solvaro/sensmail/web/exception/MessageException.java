package com.solvaro.sensmail.web.exception;

/**
 * <pre>
 * 메시지 핸들링 관련 custom exception
 * </pre>
 */
public class MessageException extends Exception{
	
	/**
	 * @param message - 메시지
	 */
	public MessageException(String message) {
		super(message);
	}
	
}// end - class
