/*
 * Carries a search box's fields from the web layer as plain strings. SearchBoxService copies them
 * into a SearchBoxBean, parsing startdate and enddate with the yyyyMMdd pattern, and reads
 * searchbox_key to find the row to edit.
 */
package com.solvaro.sensmail.web.module.searchbox;

public class SearchBoxForm {
	
	/**
	 * Ignored on add, where the service generates its own key. Required on edit, where an empty
	 * value makes editSearchBox return false.
	 */
	private String searchbox_key;	
	private String searchbox_name;	
	private String subject;	
	private String fromaddr;	
	private String toaddress;	
	private String dirkey;		
	/**
	 * Text in yyyyMMdd form, matching the pattern the service uses to parse it and to format
	 * stored dates back.
	 */
	private String startdate;	
	private String enddate;
	
	public String getSearchbox_key() {
		return searchbox_key;
	}
	public void setSearchbox_key(String searchbox_key) {
		this.searchbox_key = searchbox_key;
	}
	public String getSearchbox_name() {
		return searchbox_name;
	}
	public void setSearchbox_name(String searchbox_name) {
		this.searchbox_name = searchbox_name;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getFromaddr() {
		return fromaddr;
	}
	public void setFromaddr(String fromaddr) {
		this.fromaddr = fromaddr;
	}
	public String getToaddress() {
		return toaddress;
	}
	public void setToaddress(String toaddress) {
		this.toaddress = toaddress;
	}
	public String getDirkey() {
		return dirkey;
	}
	public void setDirkey(String dirkey) {
		this.dirkey = dirkey;
	}
	public String getStartdate() {
		return startdate;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
}
