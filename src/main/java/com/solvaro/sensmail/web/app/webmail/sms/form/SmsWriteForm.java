/*
 * Carries one outgoing text message: the receiving numbers, sendType, sms_count, callback, subject
 * and body.
 */
package com.solvaro.sensmail.web.app.webmail.sms.form;

import java.util.List;

/**
 * 문자 메시지 발송 Form 클래스.
 */
public class SmsWriteForm {

	/**
	 * The list is null until set, so a reader must handle both null and an empty list.
	 */
	private List<String> phoneNumber;
	private String sendType;
	/**
	 * This int reads 0 until set, so an unset count and a count of 0 look the same.
	 */
	private int sms_count;
	/** the sender's number shown to the receivers */
	private String callback;
	/** subject of an MMS */
	private String subject;
	private String message;

	public List<String> getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(List<String> phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getSendType() {
		return sendType;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

	public int getSms_count() {
		return sms_count;
	}

	public void setSms_count(int sms_count) {
		this.sms_count = sms_count;
	}

	public String getCallback() {
		return callback;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
