/*
 * Carries the outcome of an address import back to its caller: two counters and three lists
 * describing rejected or already present entries, each filled by the import service's
 * importAddress methods.
 */
package com.solvaro.sensmail.web.app.webmail.addressbook.model;

import java.util.List;

public class ImportResult {

	/**
	 * Counts entries that got a verdict (rejected, reported as existing or stored); the import
	 * service skips repeats of an email already seen, and entries not marked for import, without
	 * counting them, so this can be below the input size.
	 */
	private int importCount = 0;
	private int successCount = 0;
	private List<String> blankNameList = null;
	private List<String> emailAddressErrorList = null;
	private List<String> existEmailList = null;

	public int getImportCount() {
		return importCount;
	}
	public void setImportCount(int importCount) {
		this.importCount = importCount;
	}
	public int getSuccessCount() {
		return successCount;
	}
	public void setSuccessCount(int successCount) {
		this.successCount = successCount;
	}
	public List<String> getBlankNameList() {
		return blankNameList;
	}
	public void setBlankNameList(List<String> blankNameList) {
		this.blankNameList = blankNameList;
	}
	public List<String> getEmailAddressErrorList() {
		return emailAddressErrorList;
	}
	public void setEmailAddressErrorList(List<String> emailAddressErrorList) {
		this.emailAddressErrorList = emailAddressErrorList;
	}
	public List<String> getExistEmailList() {
		return existEmailList;
	}
	public void setExistEmailList(List<String> existEmailList) {
		this.existEmailList = existEmailList;
	}

}
