/*
 * Carries an admin permission set as a plain JavaBean: a ukey, a display authName and the list of
 * chosen options.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

import java.util.List;

/**
 * 웹 어드민 운영권한 등록/수정 Form 클래스.
 */
public class AdminAuthForm {

	private String ukey;
	private String authName;
	/**
	 * This is null until set. setOptionList keeps the caller's list rather than a copy.
	 */
	private List<String> optionList;

	public String getUkey() {
		return ukey;
	}

	public void setUkey(String ukey) {
		this.ukey = ukey;
	}

	public String getAuthName() {
		return authName;
	}

	public void setAuthName(String authName) {
		this.authName = authName;
	}

	public List<String> getOptionList() {
		return optionList;
	}

	public void setOptionList(List<String> optionList) {
		this.optionList = optionList;
	}
}
