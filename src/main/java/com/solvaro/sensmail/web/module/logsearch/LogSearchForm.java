/*
 * Carries the criteria of a log search as a mutable bean: each field is read and written only
 * through its own getter and setter, with no checks or conversion. Text criteria start null, so an
 * unset filter reads as null, while skip starts at 0 and limit at 100.
 */
package com.solvaro.sensmail.web.module.logsearch;

/**
 * 로그 검색 Form 클래스.
 */
public class LogSearchForm {

	private String service_type;
	private String domain;
	private String level;
	private String process;
	private String userid;
	private String term_type;
	/**
	 * Start and end dates are stored as the strings given; nothing here checks their format or
	 * that start comes before end.
	 */
	private String search_start_date;
	private String search_end_date;
	private String from;
	private String to;
	private String ip;
	private String error;
	/**
	 * Neither skip nor limit is range-checked, so a negative or zero value is kept as set.
	 */
	private int skip;
	/**
	 * A form whose limit is never set reads 100.
	 */
	private int limit = 100;

	public String getService_type() {
		return service_type;
	}

	public void setService_type(String service_type) {
		this.service_type = service_type;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTerm_type() {
		return term_type;
	}

	public void setTerm_type(String term_type) {
		this.term_type = term_type;
	}

	public String getSearch_start_date() {
		return search_start_date;
	}

	public void setSearch_start_date(String search_start_date) {
		this.search_start_date = search_start_date;
	}

	public String getSearch_end_date() {
		return search_end_date;
	}

	public void setSearch_end_date(String search_end_date) {
		this.search_end_date = search_end_date;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public int getSkip() {
		return skip;
	}

	public void setSkip(int skip) {
		this.skip = skip;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}
}
