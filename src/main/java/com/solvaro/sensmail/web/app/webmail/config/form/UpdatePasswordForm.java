/*
 * Carries the fields of a password change request as a plain JavaBean. Nothing here compares
 * newPassword with confirmPassword or checks any value, so those rules hold only if the code
 * reading the form enforces them.
 */
package com.solvaro.sensmail.web.app.webmail.config.form;

/**
 * 비밀번호 변경 Form 클래스.
 */
public class UpdatePasswordForm {

	private String mhost;
	private String userId;
	private String password;
	private String newPassword;
	private String confirmPassword;
	private String secuLevel;
	private String encAESKey;
	private String pwdNext;
	private String ukey;
	/**
	 * The underscore stays in the property name. The accessors getAuth_key and setAuth_key expose
	 * the property as auth_key, so a request parameter or mapper expression must use that exact
	 * spelling.
	 */
	private String auth_key;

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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getConfirmPassword() {
		return confirmPassword;
	}

	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}

	public String getSecuLevel() {
		return secuLevel;
	}

	public void setSecuLevel(String secuLevel) {
		this.secuLevel = secuLevel;
	}

	public String getEncAESKey() {
		return encAESKey;
	}

	public void setEncAESKey(String encAESKey) {
		this.encAESKey = encAESKey;
	}

	public String getPwdNext() {
		return pwdNext;
	}

	public void setPwdNext(String pwdNext) {
		this.pwdNext = pwdNext;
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
}
