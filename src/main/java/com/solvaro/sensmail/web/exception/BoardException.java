package com.solvaro.sensmail.web.exception;

/**
 * <pre>
 * 게시판, 자료실 관련 custom exception
 * </pre>
 */
public class BoardException extends CommonException{
	
	public static final int NOT_EXIST_RETURN_VALUE = 7000;
	public static final int NO_PERMISSION = 7001;
	public static final int NO_ATTACH_INFO = 7002;
	public static final int NOT_EXIST_BOARD = 7003;
	public static final int NOT_EXIST_BOARD_INFO = 7004;
	
	/**
	 * @param error_code - 에러코드
	 */
	public BoardException(int error_code) {
		super(error_code);
	}

}// end - class
