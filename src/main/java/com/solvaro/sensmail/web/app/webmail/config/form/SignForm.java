/*
 * Holds the values of one signature setting as a plain JavaBean. Each field is read and written
 * only through its own getter and setter, with no checks or defaults.
 */
package com.solvaro.sensmail.web.app.webmail.config.form;

/**
 * 서명 설정 Form 클래스.
 */
public class SignForm {

	private String signId;
	private String content;
	private String defaultSign;
	/**
	 * This is an Integer rather than an int, so a position that was never set stays null instead
	 * of reading 0.
	 */
	private Integer sign_position;

	public String getSignId() {
		return signId;
	}

	public void setSignId(String signId) {
		this.signId = signId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDefaultSign() {
		return defaultSign;
	}

	public void setDefaultSign(String defaultSign) {
		this.defaultSign = defaultSign;
	}

	public Integer getSign_position() {
		return sign_position;
	}

	public void setSign_position(Integer sign_position) {
		this.sign_position = sign_position;
	}
}
