/*
 * Carries the list parameters inherited from the webhard list form, plus three mail-related string
 * values for the mobile view, each starting as an empty string.
 */
package com.solvaro.sensmail.web.app.mobile.webhard.form;

import com.solvaro.sensmail.web.app.webmail.webhard.form.WebHardListForm;

/**
 * 모바일 웹하드 Form
 *
 */
public class MobileWebHardListForm extends WebHardListForm{
	/**
	 * Defaults to an empty string, so its getter returns "" rather than null until a value is set;
	 * the same holds for the two fields below.
	 */
	private String 	mail_key	="";
	private String 	mail_folder	="";
	private String 	mail_attach	="";

	public String getMail_key() {
		return mail_key;
	}

	public void setMail_key(String mailKey) {
		mail_key = mailKey;
	}

	public String getMail_folder() {
		return mail_folder;
	}

	public void setMail_folder(String mailFolder) {
		mail_folder = mailFolder;
	}

	public String getMail_attach() {
		return mail_attach;
	}

	public void setMail_attach(String mailAttach) {
		mail_attach = mailAttach;
	}
	
	
}
