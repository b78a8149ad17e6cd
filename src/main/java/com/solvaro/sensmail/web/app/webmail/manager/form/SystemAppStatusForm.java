/*
 * Holds four String values (startDate, viewDate, viewType, logType), all starting null, with
 * getter and setter pairs and no checks between them; toString writes them out for logging.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

public class SystemAppStatusForm {
	
		
	private String startDate = null;
	private String viewDate = null;
	private String viewType = null;
	private String logType = null;
	
	public void setViewType(String viewType) {
		this.viewType = viewType;
	}
	public void setLogType(String logType) {
		this.logType = logType;
	}
	
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getViewDate() {
		return viewDate;
	}
	public String getViewType() {
		return viewType;
	}
	public String getLogType() {
		return logType;
	}
	public void setViewDate(String viewDate) {
		this.viewDate = viewDate;
	}
	
	@Override
	public String toString() {
		final String TAB = "\n";
    
   
		StringBuffer retValue = new StringBuffer();
		// Output starts with Object's class-name@hash, then each field on its own line, where TAB
		// is a newline; unset fields print as null.
		retValue.append("SystemAppStatusForm ( ")
        .append(super.toString()).append(TAB)
        .append("startDate = ").append(this.startDate).append(TAB)
        .append("viewDate = ").append(this.viewDate).append(TAB)
        .append("viewType = ").append(this.viewType).append(TAB)
        .append("logType = ").append(this.logType).append(TAB)
        .append(" )");	
		return retValue.toString();
	}
	
}
