package com.solvaro.sensmail.web.exception;

/**
 * <pre>
 * 공통 custom exception (에러코드 기반)
 * 에러코드에 대한 메시지는 ErrorMessageHandler 에서 구한다.
 * </pre>
 */
public class CommonException extends Exception {

    private static final long serialVersionUID = 1L;

    protected int error_code;

    /**
     * @param error_code - 에러코드
     */
    public CommonException(int error_code) {
        super("error code : " + error_code);
        this.error_code = error_code;
    }

    public int getErrorCode() {
        return error_code;
    }

}// end - class
