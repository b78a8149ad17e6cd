/*
 * Converts four on/off call-message settings to and from a string in which each setting has a
 * fixed position.
 */
package com.solvaro.sensmail.web.module.user.callmessage;

import com.solvaro.sensmail.web.app.webmail.config.form.OutMessageForm;

import org.apache.commons.lang.StringUtils;

/**
 * UserCallMessage Option 객체 설정/분석 단위
 */
public class UserCallMessageOption {
	private boolean allMail;
	private boolean address;
	private boolean local;
	private boolean deputy;
	
	public UserCallMessageOption(String option) {
		this.allMail = false;
		this.address = false;
		this.local = false;
		this.deputy = false;
		// A null or empty option leaves all four flags false.
		if (StringUtils.isNotEmpty(option)) {
			// Position 0 sets allMail, 1 local, 2 address and 3 deputy; only the character '1'
			// turns a flag on and characters past index 3 are ignored, so "0110" enables local and
			// address.
			char [] options = option.toCharArray();
			for (int i = 0; i < options.length; i++) {
				switch (i) {
				case 0:
					if (options[i] == '1') {
						this.allMail = true;
					}
					break;
				case 1:
					if (options[i] == '1') {
						this.local = true;
					}
					break;
				case 2:
					if (options[i] == '1') {
						this.address = true;		
					}
					break;
				case 3:
					if (options[i] == '1') {
						this.deputy = true;
					}
					break;
				}
			}
		}
	}
	
	/**
	 * form객체를 이용해서 option 생성
	 * @param form
	 * @return
	 */
	public static String toString(OutMessageForm form) {
		// Writes in the same order the constructor reads, with "0" for any empty setting, and
		// returns an empty string for a null form; allmail "1", local empty, address "1" and
		// deputy null give "1010".
		StringBuffer call_option = new StringBuffer();
		if (form != null) {
			if (StringUtils.isNotEmpty(form.getUse_allmail())) {
				call_option.append(form.getUse_allmail());
			}
			else {
				call_option.append("0");
			}
			if (StringUtils.isNotEmpty(form.getUse_local())) {
				call_option.append(form.getUse_local());
			}
			else {
				call_option.append("0");
			}
			if (StringUtils.isNotEmpty(form.getUse_address())) {
				call_option.append(form.getUse_address());
			}
			else {
				call_option.append("0");
			}
			if (StringUtils.isNotEmpty(form.getUse_deputy())) {
				call_option.append(form.getUse_deputy());
			}
			else {
				call_option.append("0");
			}
		}
		return call_option.toString();
	}
	/**
	 * @return the allMail
	 */
	public boolean isAllMail() {
		return allMail;
	}
	
	/**
	 * @return the address
	 */
	public boolean isAddress() {
		return address;
	}
	
	/**
	 * @return the local
	 */
	public boolean isLocal() {
		return local;
	}
	/**
	 * @return the deputy
	 */
	public boolean isDeputy() {
		return deputy;
	}
}
