package com.solvaro.sensmail.web.exception;

/**
 * <pre>
 * 메모 관련 custom exception
 * </pre>
 */
public class MemoException extends CommonException {
	public static final int NO_USERINFO = 100000;
	public static final int NO_INPUT_UKEY = 100001;
	public static final int WRONG_UKEY = 100002;
	public static final int DB_ERROR = 100003; 

	/**
	 * @param error_code - 에러코드
	*/
	public MemoException(int error_code) {
		super(error_code);
	}
}// end - class
