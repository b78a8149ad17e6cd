/*
 * Holds address-book error codes 8000 to 8006, which callers pass to the constructor and the
 * CommonException base keeps for message lookup.
 */
package com.solvaro.sensmail.web.exception;

public class AddressException extends CommonException{
	public static final int SAME_CONTACT_EXIST = 8000;
	public static final int NOT_EXIST_RETURN_VALUE = 8001;
	public static final int NO_EMAIL = 8002;
	public static final int SPECIAL_CHAR_IMPOSSIBLE = 8003;
	public static final int COPY_IMPOSSIBLE = 8004;
	
	
	public static final int MOVE_IMPOSSIBLE = 8005;
	public static final int SAME_CONTACT_GROUP_EXIST = 8006;
	
	/**
	 * @param error_code - 에러코드
	 */
	public AddressException(int error_code) {
		super(error_code);
	}

}// end - class
