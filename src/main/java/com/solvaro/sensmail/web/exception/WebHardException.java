/*
 * Reports a webhard failure with an int code from 5000 to 5027, stored by the CommonException
 * base; ErrorMessageHandler resolves it through the webhard message source.
 */
package com.solvaro.sensmail.web.exception;

/**
 * <pre>
 * 웹하드 관련 custom exception
 * </pre>
 */
public class WebHardException extends CommonException {

	/**
	 * A fixed serialization id keeps serialized instances readable across builds for as long as
	 * the value is left unchanged.
	 */
	private static final long serialVersionUID = 2399786221688597785L;

	/**
	 * Codes run without gaps from 5000 to 5027, so the next free value is 5028.
	 */
	public static final int NO_FOLDERINFO = 5000;
	public static final int NO_FILEINFO = 5001;
	public static final int NO_READ_AUTH = 5002;
	public static final int NO_WRITE_AUTH = 5003;
	public static final int NO_SPACE = 5004;
	public static final int SAME_FILENAME = 5005;
	public static final int EXIST_FILENAME = 5006;
	public static final int EXIST_FOLDERNAME = 5007;
	public static final int NO_POSSIBLE_SHARE = 5008;
	public static final int NO_SHARE_TARGET = 5009;
	public static final int NO_SEARCH_RESULT = 5010;
	public static final int NO_MOVE_OWN_FOLDER = 5011;
	public static final int NO_MOVE_SUB_FOLDER = 5012;
	/**
	 * The URLDOWNLOAD_ codes sit together at 5013 to 5018, so a new code of that kind cannot join
	 * the run without renumbering.
	 */
	public static final int URLDOWNLOAD_NO_INFO = 5013;
	public static final int URLDOWNLOAD_NO_FILE = 5014;
	public static final int URLDOWNLOAD_DATE_EXPIRE = 5015;
	public static final int URLDOWNLOAD_WRONG_PASSWORD = 5016;
	public static final int URLDOWNLOAD_COUNT_OVER = 5017;
	public static final int URLDOWNLOAD_NO_PASSWORD = 5018;
	public static final int NO_SHARE_INFO = 5019;
	public static final int NO_ADMIN_AUTH = 5020;
	public static final int NO_MOVE_SHARE_FOLDER = 5021;
	public static final int NO_MOVE_SHARE_FOLDER_TARGET = 5022;
	public static final int GUEST_WRONG_PASSWORD = 5023;
	/**
	 * NO_BACKUP_DATA is 5024 here but 6000 in ConfigException, so the same name maps to different
	 * codes and different message sources depending on the exception type thrown.
	 */
	public static final int NO_BACKUP_DATA = 5024;
	public static final int NO_MOVE_NOT_SAME_TEAM_FOLDER = 5025;
	public static final int NO_MOVE_SAME_LOCATION = 5026;
	public static final int NO_FILE_DOWN_AUTH = 5027;
	
	/**
	 * @param error_code - 에러코드
	 */
	public WebHardException(int error_code) {
		super(error_code);
	}

}// end - class
