package com.solvaro.sensmail.web.exception;

/**
 * <pre>
 * 관리자 관련 custom exception
 * 메시지는 AdminErrorMessage 에서 에러코드로 구한다.
 * </pre>
 */
public class AdminException extends CommonException {

    private static final long serialVersionUID = 1L;

    /**
     * @param error_code - 에러코드
     */
    public AdminException(int error_code) {
        super(error_code);
    }

}// end - class
