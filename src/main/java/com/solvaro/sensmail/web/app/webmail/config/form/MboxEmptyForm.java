/*
 * Carries the options for emptying a mailbox: the dirkey of the box, the delType, delMethod and
 * isread choices, and a date range given as startDate and endDate Strings. None of these values is
 * validated here.
 */
package com.solvaro.sensmail.web.app.webmail.config.form;

/**
 * 메일함 비우기 Form 클래스.
 */
public class MboxEmptyForm {

	private String dirkey;
	private String delType;
	private String delMethod;
	private String isread;
	/**
	 * The dates are plain text. Nothing here parses them or checks that startDate comes before
	 * endDate, so a reversed or blank range is stored as given.
	 */
	private String startDate;
	private String endDate;

	public String getDirkey() {
		return dirkey;
	}

	public void setDirkey(String dirkey) {
		this.dirkey = dirkey;
	}

	public String getDelType() {
		return delType;
	}

	public void setDelType(String delType) {
		this.delType = delType;
	}

	public String getDelMethod() {
		return delMethod;
	}

	public void setDelMethod(String delMethod) {
		this.delMethod = delMethod;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
