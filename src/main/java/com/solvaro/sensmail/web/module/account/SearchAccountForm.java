/*
 * Holds both the lookup input and the lookup results of an account search as plain string
 * properties, each with a getter and a setter. There is no default, check or conversion anywhere,
 * so any field the caller never sets reads as null.
 */
package com.solvaro.sensmail.web.module.account;

/**
 * 아이디/비밀번호 찾기 Form 클래스.
 */
public class SearchAccountForm {

	/**
	 * Any string is accepted for mode; this class does not check it against a fixed set of values.
	 */
	private String mode;
	private String mhost;
	private String userId;
	private String name;
	private String email;
	/**
	 * email and email2 are stored independently; nothing here compares or combines them.
	 */
	private String email2;
	private String pwdQuestion;
	private String pwdAnswer;
	private String ukey;
	private String auth_key;
	private String resultId;
	/**
	 * Kept as a string, so no date type or format is enforced here.
	 */
	private String resultDate;
	private String resultMail;

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getMhost() {
		return mhost;
	}

	public void setMhost(String mhost) {
		this.mhost = mhost;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail2() {
		return email2;
	}

	public void setEmail2(String email2) {
		this.email2 = email2;
	}

	public String getPwdQuestion() {
		return pwdQuestion;
	}

	public void setPwdQuestion(String pwdQuestion) {
		this.pwdQuestion = pwdQuestion;
	}

	public String getPwdAnswer() {
		return pwdAnswer;
	}

	public void setPwdAnswer(String pwdAnswer) {
		this.pwdAnswer = pwdAnswer;
	}

	public String getUkey() {
		return ukey;
	}

	public void setUkey(String ukey) {
		this.ukey = ukey;
	}

	public String getAuth_key() {
		return auth_key;
	}

	public void setAuth_key(String auth_key) {
		this.auth_key = auth_key;
	}

	public String getResultId() {
		return resultId;
	}

	public void setResultId(String resultId) {
		this.resultId = resultId;
	}

	public String getResultDate() {
		return resultDate;
	}

	public void setResultDate(String resultDate) {
		this.resultDate = resultDate;
	}

	public String getResultMail() {
		return resultMail;
	}

	public void setResultMail(String resultMail) {
		this.resultMail = resultMail;
	}
}
