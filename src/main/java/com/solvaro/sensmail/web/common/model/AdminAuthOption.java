/*
 * Lists the codes for admin areas and pairs one code with a display name. OPTIONLIST holds the
 * eight codes in a fixed order, and each instance carries a single code and its label.
 */
package com.solvaro.sensmail.web.common.model;

import java.util.Arrays;
import java.util.List;

public class AdminAuthOption {
	public static final String OPTION_STATE = "STATE";
	public static final String OPTION_USER = "USER";
	public static final String OPTION_WEBHARD = "WEBHARD";
	public static final String OPTION_BOARD = "BOARD";
	public static final String OPTION_PUBLICADDRESS = "PUBLICADDRESS";
	public static final String OPTION_OPTION = "OPTION";
	public static final String OPTION_FILTERING = "FILTERING";
	public static final String OPTION_SMS = "SMS";

	/**
	 * Arrays.asList gives a fixed-size list, so add and remove throw
	 * UnsupportedOperationException. The shared list cannot grow or shrink, but set can still
	 * replace an element.
	 */
	public static final List<String> OPTIONLIST = Arrays.asList(
			OPTION_STATE,
			OPTION_USER,
			OPTION_WEBHARD, 
			OPTION_BOARD, 
			OPTION_PUBLICADDRESS,
			OPTION_OPTION,
			OPTION_FILTERING,
			OPTION_SMS
	);

	private String option;
	private String option_name;
	
	/**
	 * Both fields stay null until the setters fill them.
	 */
	public AdminAuthOption() {};
	
	public AdminAuthOption(String option, String option_name) {
		this.option = option;
		this.option_name = option_name;
	}
	
	public String getOption() {
		return option;
	}
	public void setOption(String option) {
		this.option = option;
	}
	public String getOption_name() {
		return option_name;
	}
	public void setOption_name(String option_name) {
		this.option_name = option_name;
	}

}
