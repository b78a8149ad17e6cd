/*
 * Holds a key and a password as two plain strings, set and read through accessors with no checks
 * or defaults.
 */
package com.solvaro.sensmail.web.app.webmail.mail.form;

public class BigFileDownloadForm {
	
	private String ukey;
	private String password;
	public String getUkey() {
		return ukey;
	}
	public void setUkey(String ukey) {
		this.ukey = ukey;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
	
}
