/*
 * Holds the tally of an automatic user-add run: how many entries were handled, how many succeeded,
 * and a list of error entries held as string maps.
 */
package com.solvaro.sensmail.web.module.user;

import java.util.List;
import java.util.Map;

public class UserAutoAddManagementResult {
	private int numCount;
	private int numSuccess;
	private List<Map<String, String>> errorMessage;
	
	public UserAutoAddManagementResult() {
		this.numCount = 0;
		this.numSuccess = 0;
		// The error list starts as null, not as an empty list, so readers must check for null
		// before iterating.
		this.errorMessage = null;
	}
	
	public int getNumCount() {
		return numCount;
	}

	public void setNumCount(int numCount) {
		this.numCount = numCount;
	}

	public int getNumSuccess() {
		return numSuccess;
	}
	
	public void setNumSuccess(int numSuccess) {
		this.numSuccess = numSuccess;
	}

	public List<Map<String, String>> getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(List<Map<String, String>> errorMessage) {
		this.errorMessage = errorMessage;
	}
	
}
