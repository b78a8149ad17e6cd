/*
 * Carries the state of an anniversary management page: the paging values, the loaded special-day
 * list, and the fields of one entry being edited, with workMode held beside them. Unlike
 * AdminAccountForm, the paging values, page object and list start as null, so their getters return
 * null until set. Category, flag and isrepeat start at "1", "0" and "1".
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.SpecialDayBean;

import java.util.List;

public class AnniversaryManagementForm {

	/**
	 * Page number and size stay strings and are not parsed here.
	 */
	private String cpage = null;
	private String pagesize = null;
	private ImPage imPage = null;
	   
	private List<SpecialDayBean> specialDayList = null;  
	
	private String ukey = null; // 수정, 삭제를 위한 SpdayKey
	private String category = "1";  // 카테고리
	private String subject = null;  // 이름
	private String date = null;  // 날짜
	private String flag = "0";
	private String isrepeat = "1";  // 반복 설정	
	private String workMode;
	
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
	public ImPage getImPage() {
		return imPage;
	}
	public void setImPage(ImPage imPage) {
		this.imPage = imPage;
	}
	public List<SpecialDayBean> getSpecialDayList() {
		return specialDayList;
	}
	public void setSpecialDayList(List<SpecialDayBean> specialDayList) {
		this.specialDayList = specialDayList;
	}
	public String getUkey() {
		return ukey;
	}
	public void setUkey(String ukey) {
		this.ukey = ukey;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getIsrepeat() {
		return isrepeat;
	}
	public void setIsrepeat(String isrepeat) {
		this.isrepeat = isrepeat;
	}
	@Override
	public String toString() {
		final String TAB = "\n";
		// Prints the ten fields from cpage to isrepeat, each on its own line despite the name TAB,
		// after the identity string from Object.toString.
		StringBuffer retValue = new StringBuffer();
		retValue.append("AnniversaryManagementForm ( ").append(super.toString())
				.append(TAB).append("cpage = ").append(this.cpage).append(TAB)
				.append("pagesize = ").append(this.pagesize).append(TAB)
				.append("imPage = ").append(this.imPage).append(TAB)
				.append("specialDayList = ").append(this.specialDayList).append(TAB)
				.append("ukey = ").append(this.ukey).append(TAB)
				.append("category = ").append(this.category).append(TAB)
				.append("subject = ").append(this.subject).append(TAB)
				.append("date = ").append(this.date).append(TAB)
				.append("flag = ").append(this.flag).append(TAB)
				.append("isrepeat = ").append(this.isrepeat).append(TAB)
				.append(" )");
		
		return retValue.toString();
	}
	/**
	 * workMode has no default, so this returns null until setWorkMode runs.
	 */
	public String getWorkMode() {
		return workMode;
	}
	public void setWorkMode(String workMode) {
		this.workMode = workMode;
	}
}
