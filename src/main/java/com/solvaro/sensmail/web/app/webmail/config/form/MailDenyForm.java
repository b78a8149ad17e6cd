/*
 * Holds one entry of the receive-deny list being added or edited: its ukey, the address and an
 * explain note. All three are unchecked Strings, so an empty or malformed address is stored as
 * given.
 */
package com.solvaro.sensmail.web.app.webmail.config.form;

/**
 * 수신 거부 주소 등록/수정 Form 클래스.
 */
public class MailDenyForm {

	private String ukey;
	private String address;
	private String explain;

	public String getUkey() {
		return ukey;
	}

	public void setUkey(String ukey) {
		this.ukey = ukey;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}
}
