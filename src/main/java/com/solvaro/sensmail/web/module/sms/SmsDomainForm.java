/*
 * Carries data for an SMS domain screen: one domain's key, name, count and auth value; paging
 * input (cpage, pageSize) with an ImPage result and a list of SmsDomainBean rows; and counts for
 * three months, each with its own year and month. Apart from the plain accessors, the class only
 * has toString, which prints every field for logging.
 */
package com.solvaro.sensmail.web.module.sms;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.SmsDomainBean;

import java.util.List;

public class SmsDomainForm {
	

    private String  dkey  =  null;
    private String  domain  =  null;
    /**
     * Starts at -1 rather than 0, so a form whose count was never set reports -1.
     */
    private int  sms_count  =  -1;
    private String  sms_auth  =  null;
    /**
     * Paging defaults: page 1 with 15 rows per page. The setters accept any int, including 0 or
     * negatives.
     */
    private int cpage  =  1 ;
    private int pageSize  =  15;

    /**
     * Package-private rather than private, so classes in this package can read and write these
     * fields without the accessors.
     */
    ImPage imPage  =  null;
    List<SmsDomainBean> domainList  =  null;
    /**
     * Each month slot (current, prev, pprev) is stored as a separate year and month pair. All stay
     * 0 until set, so 0 marks a slot that was never filled.
     */
    private int currentYear  =  0;
    private int currentMonth  =  0;
    private int prevYear  =  0;
    private int prevMonth  =  0;
    private int pprevYear  =  0;
    private int pprevMonth  =  0;
    
    /**
     * These counts match the three year/month slots above, position by position, and default to 0.
     */
    private int currentCount  =  0;
    private int prevCount  =  0;
    private int pprevCount  =  0;
    
	public SmsDomainForm() {}
	
	public String getDkey(){
		return dkey;
	}

	public void setDkey(String dkey) {
		this.dkey = dkey;
	}
	public String getDomain(){
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
	public int getSms_count(){
		return sms_count;
	}

	public void setSms_count(int sms_count) {
		this.sms_count = sms_count;
	}
	public String getSms_auth(){
		return sms_auth;
	}

	public void setSms_auth(String sms_auth) {
		this.sms_auth = sms_auth;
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
	 * Returns the stored reference itself, so a caller changing the returned object changes the
	 * form's state.
	 */
	public ImPage getImPage(){
		return imPage;
	}

	public void setImPage(ImPage imPage) {
		this.imPage = imPage;
	}
	/**
	 * Returns the list held by the form, or null if none was set.
	 */
	public List<SmsDomainBean> getDomainList(){
		return domainList;
	}

	public void setDomainList(List<SmsDomainBean> domainList) {
		this.domainList = domainList;
	}
	public int getCurrentYear() {
		return currentYear;
	}
	
	public void setCurrentYear(int currentYear) {
		this.currentYear = currentYear;
	}
	public int getCurrentMonth() {
		return currentMonth;
	}
	
	public void setCurrentMonth(int currentMonth) {
		this.currentMonth = currentMonth;
	}
	public int getPrevYear() {
		return prevYear;
	}
	
	public void setPrevYear(int prevYear) {
		this.prevYear = prevYear;
	}
	public int getPrevMonth() {
		return prevMonth;
	}
	
	public void setPrevMonth(int prevMonth) {
		this.prevMonth = prevMonth;
	}
	public int getPprevYear() {
		return pprevYear;
	}
	
	public void setPprevYear(int pprevYear) {
		this.pprevYear = pprevYear;
	}
	public int getPprevMonth() {
		return pprevMonth;
	}
	
	public void setPprevMonth(int pprevMonth) {
		this.pprevMonth = pprevMonth;
	}
	public int getCurrentCount() {
		return currentCount;
	}
	
	public void setCurrentCount(int currentCount) {
		this.currentCount = currentCount;
	}
	public int getPrevCount() {
		return prevCount;
	}
	
	public void setPrevCount(int prevCount) {
		this.prevCount = prevCount;
	}
	public int getPprevCount() {
		return pprevCount;
	}
	
	public void setPprevCount(int pprevCount) {
		this.pprevCount = pprevCount;
	}
	
	/**
	 * Each field is written on its own line, as "name = value".
	 */
	@Override
	public String toString() {
		// Despite its name, the separator is a newline, so the output spans one line per field.
		final String TAB = "\n";
		
		StringBuffer retValue = new StringBuffer();
		
		// super.toString() adds Object's class-name@hash text. Null fields print as "null", and
		// domainList prints through the List's toString, which calls each SmsDomainBean's
		// toString.
		retValue.append("SmsDomainForm ( ")
			.append(super.toString()).append(TAB)
			.append("dkey = ").append(this.dkey).append(TAB)
			.append("domain = ").append(this.domain).append(TAB)
			.append("sms_count = ").append(this.sms_count).append(TAB)
			.append("sms_auth = ").append(this.sms_auth).append(TAB)
			.append("cpage = ").append(this.cpage).append(TAB)
			.append("pagesize = ").append(this.pageSize).append(TAB)
			.append("imPage = ").append(this.imPage).append(TAB)
			.append("domainList = ").append(this.domainList).append(TAB)
			.append("currentYear = ").append(this.currentYear).append(TAB)
			.append("currentMonth = ").append(this.currentMonth).append(TAB)
			.append("prevYear = ").append(this.prevYear).append(TAB)
			.append("prevMonth = ").append(this.prevMonth).append(TAB)
			.append("pprevYear = ").append(this.pprevYear).append(TAB)
			.append("pprevMonth = ").append(this.pprevMonth).append(TAB)
			.append("currentCount = ").append(this.currentCount).append(TAB)
			.append("prevCount = ").append(this.prevCount).append(TAB)
			.append("pprevCount = ").append(this.pprevCount).append(TAB)
		.append(" )");
	
		// The text ends with a newline followed by " )", so the closing bracket sits on its own
		// line.
		return retValue.toString();
	}

}
