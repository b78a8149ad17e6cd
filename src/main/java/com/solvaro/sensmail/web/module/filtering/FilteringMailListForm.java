/*
 * Carries paging input for a filtered mail list: a search keyword, the current page and page size
 * as strings, and start and end row bounds as ints. It holds only data with accessors and a debug
 * toString, and it never derives one value from another.
 */
package com.solvaro.sensmail.web.module.filtering;

public class FilteringMailListForm {
	
	/**
	 * Starts as null, not empty, so callers must test for null before using it as a search term.
	 */
	private String srch_keyword = null;
	private String cpage = "1"; //현재 페이지
	private String pagesize    = "15";   
	
	/**
	 * Both bounds default to 0 and stay there until setStart and setEnd are called. Nothing here
	 * computes them from cpage and pagesize.
	 */
	private int    start = 0; 
	private int    end   = 0; 
	public String getSrch_keyword() {
		return srch_keyword;
	}
	public void setSrch_keyword(String srchKeyword) {
		srch_keyword = srchKeyword;
	}
	public String getCpage() {
		return cpage;
	}
	public void setCpage(String cpage) {
		this.cpage = cpage;
	}
	public String getPagesize() {
		return pagesize;
	}
	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}
	public int getStart() {
		return start;
	}
	public void setStart(int start) {
		this.start = start;
	}
	public int getEnd() {
		return end;
	}
	public void setEnd(int end) {
		this.end = end;
	}
	
	/**
	 * toString method: creates a String representation of the object
	 * @return the String representation
	 */
	@Override
	public String toString() {
	    final String TAB = "\n";
	    
	    StringBuffer retValue = new StringBuffer();
	    
	    // Same layout as the other form's toString: the identity string first, then one "name =
	    // value" line per field.
	    retValue.append("FilteringMailListForm ( ")
	        .append(super.toString()).append(TAB)
	        .append("srch_keyword = ").append(this.srch_keyword).append(TAB)
	        .append("cpage = ").append(this.cpage).append(TAB)
	        .append("pagesize = ").append(this.pagesize).append(TAB)
	        .append("start = ").append(this.start).append(TAB)
	        .append("end = ").append(this.end).append(TAB)
	        .append(" )");
	    
	    return retValue.toString();
	}
}
