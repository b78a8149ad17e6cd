package com.solvaro.sensmail.web.module.sender;

public class SenderErrorCode {

	public final static int MESSAGE_FILESIZE_OVER = 552; //파일크기가 너무 큰경우 - 오류
	public final static int SYSTEM_ERROR=503;   // 시스템에러.

}
