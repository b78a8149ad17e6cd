/*
 * Holds search input (srchType and srchText) together with mhost and userid for a calendar search.
 * All four fields default to "", so an unset value reads as empty rather than null, and no setter
 * checks or trims its input.
 */
package com.solvaro.sensmail.web.app.webmail.calendar.form;

public class CalendarSearchForm {

	private String srchType = "";
	private String srchText = "";
	private String userid = "";
	private String mhost = "";

	public String getMhost() {
		return mhost;
	}

	public void setMhost(String mhost) {
		this.mhost = mhost;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getSrchType() {
		return srchType;
	}
	
	public void setSrchType(String srchType) {
		this.srchType = srchType;
	}
	
	public String getSrchText() {
		return srchText;
	}
	
	public void setSrchText(String srchText) {
		this.srchText = srchText;
	}
	
	/**
	 * Prints Object's default text, then each field on its own line; TAB holds a newline.
	 */
	public String toString() {
		final String TAB = "\n";
		
	    StringBuffer retValue = new StringBuffer()
	        .append("CalendarSearchForm ( ").append(super.toString()).append(TAB)
	        .append("srchType = ").append(this.srchType).append(TAB)
	        .append("srchText = ").append(this.srchText).append(TAB)
	        .append("userid = ").append(this.userid).append(TAB)
	        .append("mhost = ").append(this.mhost).append(TAB)
	        .append(" )");
	    return retValue.toString();		
	}

}
