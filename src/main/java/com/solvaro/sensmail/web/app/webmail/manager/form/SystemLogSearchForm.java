/*
 * Carries the inputs and results of a log search. The inputs are the log type and level, a
 * keyword, a date, a file path, a view mode, a server choice and line paging through next_line and
 * view_count. The result is the matching lines as a list of Strings. The public constants give the
 * accepted text for viewType and logtype, so code comparing these fields should use them rather
 * than literals. Fields are reached through getter and setter pairs, and nothing here reads files
 * or filters lines.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

import java.util.List;

public class SystemLogSearchForm {

	/**
	 * Values meant for viewType; the setter does not check that viewType holds one of them.
	 */
	public final static String VIEW_TYPE__COMBINE = "combine";
	public final static String VIEW_TYPE__SERVER = "server";

	/** 로그타입 : POP3 */
	public final static String LOG_TYPE__POP3  = "pop3";
	/** 로그타입 : imap */
	public final static String LOG_TYPE__IMAP  = "imap";
	/** 로그타입 : smtp */
	public final static String LOG_TYPE__SMTP  = "smtp";	
	/** 로그타입 : webmail */
	public final static String LOG_TYPE__WEB   = "web";	
	/** 로그타입 : delete */
	public final static String LOG_TYPE__DELETE = "delete";	
	/** 로그타입 : access */
	public final static String LOG_TYPE__ACCESS = "access";	
	/** 로그타입 : smail */
	public final static String LOG_TYPE__SMAIL = "smail";	
	
	
	private String logtype = null; //pop3, imap, smtp, delete, web, smail, access
	private String loglevel = null;
	private String srch_keyword = null;	
	private String selectDate = null;
	private String logfilepath =null;    
	private String viewType = null; 
	private String sel_server = null;
	/**
	 * The line paging defaults are to start at line "1" and show "100" lines, both kept as Strings
	 * for the caller to parse.
	 */
	private String next_line ="1";
	private String view_count="100";
	
	public String getMhostArr() {
		return mhostArr;
	}

	public void setMhostArr(String mhostArr) {
		this.mhostArr = mhostArr;
	}

	/**
	 * Declared below its accessors, but Java still runs this initializer during construction, so
	 * getMhostArr returns "" on a new form.
	 */
	private String mhostArr = "";

	
	public String getNext_line() {
		return next_line;
	}

	public void setNext_line(String next_line) {
		this.next_line = next_line;
	}

	public String getView_count() {
		return view_count;
	}

	public void setView_count(String view_count) {
		this.view_count = view_count;
	}

	public String getSel_server() {
		return sel_server;
	}

	public void setSel_server(String sel_server) {
		this.sel_server = sel_server;
	}

	/**
	 * Starts null, not empty, so results are present only after setSrch_result has been called.
	 */
	private List<String> srch_result = null;

	public List<String> getSrch_result() {
		return srch_result;
	}

	public void setSrch_result(List<String> srch_result) {
		this.srch_result = srch_result;
	}

	public String getLogfilepath() {
		return logfilepath;
	}

	public void setLogfilepath(String logfilepath) {
		this.logfilepath = logfilepath;
	}

	public String getLogtype() {
		return logtype;
	}

	public void setLogtype(String logtype) {
		this.logtype = logtype;
	}

	public String getLoglevel() {
		return loglevel;
	}

	public void setLoglevel(String loglevel) {
		this.loglevel = loglevel;
	}

	public String getSrch_keyword() {
		return srch_keyword;
	}

	public void setSrch_keyword(String srch_keyword) {
		this.srch_keyword = srch_keyword;
	}
	
	@Override
	public String toString() {
		final String TAB = "\n";
    
   
		StringBuffer retValue = new StringBuffer();
		// Prints Object's class-name@hash, then logtype, loglevel, srch_keyword, selectDate,
		// logfilepath and srch_result, one per line.
		retValue.append("SystemLogSearchForm ( ")
        .append(super.toString()).append(TAB)
        .append("logtype = ").append(this.logtype).append(TAB)
        .append("loglevel = ").append(this.loglevel).append(TAB)
        .append("srch_keyword = ").append(this.srch_keyword).append(TAB)
        .append("selectDate = ").append(this.selectDate).append(TAB)
        .append("logfilepath = ").append(this.logfilepath).append(TAB)
        .append("srch_result = ").append(this.srch_result).append(TAB).append(" )");
		return retValue.toString();
	}

	public String getSelectDate() {
		return selectDate;
	}

	public void setSelectDate(String selectDate) {
		this.selectDate = selectDate;
	}

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}
	
	
	
}
