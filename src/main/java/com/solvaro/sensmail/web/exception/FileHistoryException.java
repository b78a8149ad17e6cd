package com.solvaro.sensmail.web.exception;

/**
 * <pre>
 * 파일이력 관련 custom exception
 * </pre>
 */
public class FileHistoryException extends CommonException{
	
	public static final int FAIL_DELETE = 300;
	public static final int TYPE_IS_MINUS = 301;
	
	/**
	 * @param error_code - 에러코드
	 */
	public FileHistoryException(int error_code) {
		super(error_code);
	}

}// end - class
