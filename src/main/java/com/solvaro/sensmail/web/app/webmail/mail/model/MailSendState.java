package com.solvaro.sensmail.web.app.webmail.mail.model;

/**
 * 수신자별 메일 발송 결과.
 * state 가 0 이면 발송 성공, 그 밖의 값은 오류 코드(SMTP 오류 코드, 발송 차단 등)이다.
 */
public class MailSendState {

	private int state;	// 발송 결과 코드 (0: 성공)
	private String address;	// 받는 주소
	private String message;	// 오류 메시지
	private boolean emailPattern = true;	// 받는 주소가 메일 주소 형식인지 여부 (그룹메일 그룹 이름이면 false)

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isEmailPattern() {
		return emailPattern;
	}

	public void setEmailPattern(boolean emailPattern) {
		this.emailPattern = emailPattern;
	}
}
