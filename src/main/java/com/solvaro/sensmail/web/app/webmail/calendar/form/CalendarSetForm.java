/*
 * Holds one user's calendar settings under mhost and userid: two int options and a view-type
 * string. Defaults are 0 for sch_week_first and sch_time_type, and "month" for sch_view_type, so a
 * freshly built form already has a complete set of values. Setters store values as given, with no
 * range or value checks.
 */
package com.solvaro.sensmail.web.app.webmail.calendar.form;

public class CalendarSetForm {
	
	private String mhost = "";
	private String userid = "";
	/**
	 * Both int options start at 0, the value used whenever a caller does not set them.
	 */
	private int sch_week_first = 0;
	private int sch_time_type = 0;
	/**
	 * The only non-empty string default in this form.
	 */
	private String sch_view_type = "month";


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

	public int getSch_week_first() {
		return sch_week_first;
	}
	
	public void setSch_week_first(int sch_week_first) {
		this.sch_week_first = sch_week_first;
	}
	
	public int getSch_time_type() {
		return sch_time_type;
	}
	
	public void setSch_time_type(int sch_time_type) {
		this.sch_time_type = sch_time_type;
	}
	
	public String getSch_view_type() {
		return sch_view_type;
	}
	
	public void setSch_view_type(String sch_view_type) {
		this.sch_view_type = sch_view_type;
	}
	
	/**
	 * Lists mhost, userid and the three settings after Object's default text, one per line, since
	 * TAB holds a newline.
	 */
	public String toString() {
		final String TAB = "\n";
		
	    StringBuffer retValue = new StringBuffer()
	        .append("CalendarSetForm ( ").append(super.toString()).append(TAB)
	        .append("mhost = ").append(this.mhost).append(TAB)
	        .append("userid = ").append(this.userid).append(TAB)
	        .append("sch_week_first = ").append(this.sch_week_first).append(TAB)
	        .append("sch_time_type = ").append(this.sch_time_type).append(TAB)
	        .append("sch_view_type = ").append(this.sch_view_type).append(TAB)
	        .append(" )");
	    return retValue.toString();		
	}

}
