/*
 * Carries the POP3 and IMAP usage choices, saveCopy and pop3Date. All four are Strings with no
 * parsing or allowed-value check, so a choice that was never set reads null.
 */
package com.solvaro.sensmail.web.app.webmail.config.form;

/**
 * POP3/IMAP 사용 설정 Form 클래스.
 */
public class SettingPop3Form {

	private String usePop3;
	private String useImap;
	private String saveCopy;
	private String pop3Date;

	public String getUsePop3() {
		return usePop3;
	}

	public void setUsePop3(String usePop3) {
		this.usePop3 = usePop3;
	}

	public String getUseImap() {
		return useImap;
	}

	public void setUseImap(String useImap) {
		this.useImap = useImap;
	}

	public String getSaveCopy() {
		return saveCopy;
	}

	public void setSaveCopy(String saveCopy) {
		this.saveCopy = saveCopy;
	}

	public String getPop3Date() {
		return pop3Date;
	}

	public void setPop3Date(String pop3Date) {
		this.pop3Date = pop3Date;
	}
}
