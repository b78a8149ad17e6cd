/*
 * Extends the category bean with paging inputs, a paging object and a list of category beans, so
 * one object can carry a single category's fields and a page of results together. toString prints
 * the inherited fields first, then each added field on its own line.
 */
package com.solvaro.sensmail.web.module.paper;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.PaperCategoryBean;

import java.util.List;

/**
 * 대장 분류 관련 입력폼 클래스
 * @Package : com.solvaro.sensmail.web.module.paper 
 * @Program Name  : PaperCategoryForm.java
 * @description : 대장 분류 관련 입력폼 클래스
 */
public class PaperCategoryForm extends PaperCategoryBean {
	/**
	 * Kept as text: nothing here parses it or checks its range, so the code that reads it has to
	 * convert and validate it.
	 */
	private String  cpage						= null;		// 현재페이지
	private String	pageSize					= null;		// 페이지 표시수
	private ImPage  imPage                      = null;
	/**
	 * Stays null until it is set; the form never creates an empty list itself.
	 */
	private List<PaperCategoryBean> categoryList = null;		// 분류 리스트
	
	//	-- PUBLIC METHOD -----------------------------------------------------------------------
	public String getCpage() {
		return cpage;
	}
	public void setCpage(String cpage) {
		this.cpage = cpage;
	}
	
	public String getPageSize() {
		return pageSize;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	public void setImPage(ImPage imPage) {
		this.imPage = imPage;
	}
	public ImPage getImPage() {
		return imPage;
	}
	public List<PaperCategoryBean> getCategoryList() {
		return categoryList;
	}
	public void setCategoryList(List<PaperCategoryBean> categoryList) {
		this.categoryList = categoryList;
	}
	
	/**
	 * <p>
	 * java.lang.Object.toString() :
	 * 오브젝트를 String으로 값을 변환한다.
	 * </p>
	 * @return String
	 */
	public String toString(){

		// Named TAB but holds a newline, so each field lands on its own line.
		final String		TAB				= "\n";

		StringBuffer		retValue		= new StringBuffer();

		// Null fields print as the text "null", because StringBuffer.append(Object) writes "null"
		// for a null value.
		retValue.append("PaperCategoryForm ( ")
			.append(super.toString()).append(TAB)
			.append("cpage = ").append(this.cpage).append(TAB)
			.append("pageSize = ").append(this.pageSize).append(TAB)
			.append("imPage = ").append(this.imPage).append(TAB)
			.append("categoryList = ").append(this.categoryList).append(TAB)
			.append(" )");	

		return retValue.toString();
	}
}
