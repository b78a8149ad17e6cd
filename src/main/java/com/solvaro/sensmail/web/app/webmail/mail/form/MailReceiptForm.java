package com.solvaro.sensmail.web.app.webmail.mail.form;

/**
 * 반송/읽음/로컬/그룹메일 수신확인 목록 조회 Form 클래스.
 * MailReceiptMapper 의 목록/건수 조회에 "form" 으로 전달된다.
 */
public class MailReceiptForm {

	private String mail_key;
	private int start;
	private int end;

	public String getMail_key() {
		return mail_key;
	}

	public void setMail_key(String mail_key) {
		this.mail_key = mail_key;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}
}
