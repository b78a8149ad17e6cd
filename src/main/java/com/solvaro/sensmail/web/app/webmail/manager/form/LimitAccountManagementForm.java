/*
 * Carries one limit account's id and use count for edits, and the paging state, search text and
 * result list for the list screen. The count, current page and page size are kept as strings and
 * are not parsed here; the count starts at "0" and the page at "1", while pageSize and limitList
 * stay null until set. imPage starts as an empty ImPage, so getImPage returns non-null unless a
 * caller sets null.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.LimitAccountBean;

import java.util.List;

/**
 * 대량발송 제한계정관리 Form 클래스
 */
public class LimitAccountManagementForm {
	
	/** 대량발송 제한계정 아이디 */
	private String limitId = "";
	
	/** 대량발송 제한계정 사용건수 */
	private String limitCount = "0";
	
	/** 현재 페이지 번호 */
	private String currentPage = "1";
	
	/** 한 페이지에 보여줄 게시물의 수 */
	private String pageSize = null;
	
	/** 페이징 정보 */
	private ImPage imPage = new ImPage();
	
	/** 대량발송 제한계정 목록 */
	private List<LimitAccountBean> limitList = null;
	
	/** 검색어 */
	private String searchText;

	public String getLimitId() {
		return this.limitId;
	}

	public void setLimitId(String limitId) {
		this.limitId = limitId;
	}

	public String getLimitCount() {
		return this.limitCount;
	}

	public void setLimitCount(String limitCount) {
		this.limitCount = limitCount;
	}

	public String getCurrentPage() {
		return this.currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public String getPageSize() {
		return this.pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public ImPage getImPage() {
		return this.imPage;
	}

	public void setImPage(ImPage imPage) {
		this.imPage = imPage;
	}

	public List<LimitAccountBean> getLimitList() {
		return this.limitList;
	}

	public void setLimitList(List<LimitAccountBean> limitList) {
		this.limitList = limitList;
	}

	/**
	 * Writes one labelled field per line after Object's class-and-hash text; null fields print as
	 * null, and the list prints through its own toString.
	 */
	public String toString() {
		final String TAB = "\n";
		StringBuffer retValue = new StringBuffer();
		
		// The label reads LimitAccountForm, not the class name, so a log search has to use that
		// text.
		retValue.append( "LimitAccountForm ( " ).append( super.toString() ).append( TAB )
				.append( "limitId = " ).append( this.limitId ).append( TAB )
				.append( "limitCount = " ).append( this.limitCount ).append( TAB )
				.append( "currentPage = " ).append( this.currentPage ).append( TAB )
				.append( "pageSize = " ).append( this.pageSize ).append( TAB )
				.append( "imPage = " ).append( this.imPage ).append( TAB )
				.append( "limitList = " ).append( this.limitList ).append( TAB )
				.append( " )" );
		
		return retValue.toString();
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}
}
