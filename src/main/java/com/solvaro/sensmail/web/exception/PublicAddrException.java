/*
 * Holds shared address-book error codes 10000 to 10008, kept by the CommonException base and
 * resolved by ErrorMessageHandler through the public-address message source.
 */
package com.solvaro.sensmail.web.exception;

/**
 * <pre>
 * 공용주소록 관련 Exception
 * </pre>
 */
public class PublicAddrException extends CommonException{
	public static final int EXIST_CHILD_GROUP = 10000;
	public static final int NOT_EXIST_MEMBER = 10001;
	public static final int ROOT_IMPOSSIBLE = 10002;
	public static final int EXIST_PARENT_GROUP_MGR = 10003;
	public static final int NOT_EXIST_RETURN_VALUE = 10004;
	public static final int INVALID_EMAIL = 10005;
	public static final int SAME_EMAIL_IN_MLGROUP = 10006;
	public static final int OVER_LENGTH_ID = 10007;
	public static final int SAME_GROUP_NAME = 10008;
	
	/**
	 * @param error_code - 에러코드
	 */
	public PublicAddrException(int error_code) {
		super(error_code);
	}

}// end - class
