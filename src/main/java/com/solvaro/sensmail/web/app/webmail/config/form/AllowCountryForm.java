/*
 * Mutable bean for the allowed-country settings screen. It carries the full country list, the
 * user-level and domain-level allowed lists, one selected country code with its key, a joined code
 * string, the user and domain, a date range and paging state. Its Validator methods add no checks.
 */
package com.solvaro.sensmail.web.app.webmail.config.form;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.CountryCodeBean;

import java.util.ArrayList;
import java.util.List;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

public class AllowCountryForm implements Validator {
	
	/**
	 * The three lists start empty, so their getters return an empty list rather than null unless a
	 * setter passes null.
	 */
	private List<CountryCodeBean> countryList = new ArrayList<>();					// 국가목록
	private List<CountryCodeBean> allowCountryList = new ArrayList<>();
	private List<CountryCodeBean> domainAllowCountryList = new ArrayList<>();
	/**
	 * Kept as a single String, not split into a list; nothing here parses it.
	 */
	private String allowCountryCodeArr;
	private String password;
	private String countryCode;
	private String codeKey;
	private String userid;	// 사용자 아이디
	private String mhost;	// 도메인
	private String start_date;
	private String end_date;

	private String isDefaultCountry; //디폴트 국가인지 유무판단

	/**
	 * Starts at 1 whenever the request does not bind a value.
	 */
	private int use = 1; //기본값
	private ImPage imPage;
	/**
	 * Paging starts on page 1 with 15 rows a page; imPage is held separately and is not computed
	 * from these two values here.
	 */
	private int cpage = 1;
	private int pageSize = 15;
	public List<CountryCodeBean> getDomainAllowCountryList() {
		return domainAllowCountryList;
	}

	public void setDomainAllowCountryList(List<CountryCodeBean> domainAllowCountryList) {
		this.domainAllowCountryList = domainAllowCountryList;
	}

	public ImPage getImPage() {
		return imPage;
	}

	public void setImPage(ImPage imPage) {
		this.imPage = imPage;
	}

  	public int getCpage() {
		return cpage;
	}

	public void setCpage(int cpage) {
		this.cpage = cpage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Stays null unless a caller binds or sets a mode; nothing in this class reads it.
	 */
	private String work_mode = null;
	public String getCodeKey() {
		return codeKey;
	}

	public void setCodeKey(String codeKey) {
		this.codeKey = codeKey;
	}

	public String getWork_mode() {
		return work_mode;
	}

	public void setWork_mode(String work_mode) {
		this.work_mode = work_mode;
	}

	public int getUse() {
		return use;
	}

	public void setUse(int use) {
		this.use = use;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getMhost() {
		return mhost;
	}

	public void setMhost(String mhost) {
		this.mhost = mhost;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getIsDefaultCountry() {
		return isDefaultCountry;
	}

	public void setIsDefaultCountry(String isDefaultCountry) {
		this.isDefaultCountry = isDefaultCountry;
	}

	public String getAllowCountryCodeArr() {
		return allowCountryCodeArr;
	}

	public void setAllowCountryCodeArr(String allowCountryCodeArr) {
		this.allowCountryCodeArr = allowCountryCodeArr;
	}

	public List<CountryCodeBean> getCountryList() {
		return countryList;
	}

	public void setCountryList(List<CountryCodeBean> countryList) {
		this.countryList = countryList;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public List<CountryCodeBean> getAllowCountryList() {
		return allowCountryList;
	}

	public void setAllowCountryList(List<CountryCodeBean> allowCountryList) {
		this.allowCountryList = allowCountryList;
	}

	/**
	 * Returns false for every class, so a framework that calls supports before validate never runs
	 * this validator.
	 */
	@Override
	public boolean supports(Class<?> clazz) {
		return false;
	}

	/**
	 * Adds no errors, so any field values pass.
	 */
	@Override
	public void validate(Object target, Errors errors) {
	}
}
