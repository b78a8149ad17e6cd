/*
 * Adds two string properties, curr_userid and protocol, both starting null, and inherits all login
 * fields, validation and toString.
 */
package com.solvaro.sensmail.web.module.account;

public class ModalLoginForm extends LoginForm {
	private String curr_userid;
	private String protocol;
	public String getCurr_userid() {
		return curr_userid;
	}
	public void setCurr_userid(String curr_userid) {
		this.curr_userid = curr_userid;
	}
	public String getProtocol() {
		return protocol;
	}
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	
	
}
