/*
 * Holds a single contents string, with a toString used for display or logging.
 */
package com.solvaro.sensmail.web.app.webmail.calendar;

public class CalendarMailWrite {
	
	private String contents;
	
	public String getContents() {
		return contents;
	}
	
	public void setContents(String contents) {
		this.contents = contents;
	}
	
	/**
	 * The TAB constant holds a newline, so Object's default text and the contents each end a line.
	 */
	public String toString() {
		final String TAB = "\n";
		
	    StringBuffer retValue = new StringBuffer()
	        .append("CalendarMailWrite ( ").append(super.toString()).append(TAB)
	        .append("contents = ").append(this.contents).append(TAB)
	        .append(" )");
	    return retValue.toString();		
	}

}
