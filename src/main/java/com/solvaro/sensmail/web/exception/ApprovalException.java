package com.solvaro.sensmail.web.exception;

/**
 * <pre>
 * 전자결재 관련 custom exception
 * </pre>
 */
public class ApprovalException extends CommonException{
	
	public static final int IMPOSSIBLE_CANCEL = 100;
	public static final int ERROR_SENDMAIL = 101;
	
	/**
	 * @param error_code - 에러코드
	 */
	public ApprovalException(int error_code) {
		super(error_code);
	}

}// end - class
