/*
 * Extends PaperBean, so one object carries a paper entry's own fields together with the list
 * screen's paging, search and result state. cpage, pageSize, imPage, paperList and both search
 * fields start as null and are not parsed or defaulted here. sel_category_id starts as the string
 * "0".
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.PaperBean;

import java.util.List;

/**
 * 웹 어드민 별지관리 Form 클래스.
 * PaperBean 클래스를 상속받아 목록, 페이징, 검색 정보 필드를 추가한다.
 */
public class PaperManagementForm extends PaperBean {

	/** 현재 페이지 번호 */
	private String cpage = null;
	
	/** 한 페이지에 보여줄 게시물의 수 */
	private String pageSize = null;
	
	/** 페이징 정보 */
	private ImPage imPage = null;
	
	/** 별지 목록 */
	private List<PaperBean> paperList = null;
	
	/** 검색 조건 */
	private String searchOption = null;
	
	/** 검색어 */
	private String searchText = null;
	
	/** 선택한 카테고리 아이디 */
	private String sel_category_id = "0";

	public String getCpage() {
		return this.cpage;
	}

	public void setCpage(String cpage) {
		this.cpage = cpage;
	}

	public String getPageSize() {
		return this.pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public List<PaperBean> getPaperList() {
		return this.paperList;
	}

	/**
	 * Stores the given list reference itself, so later changes to that list show through
	 * getPaperList.
	 */
	public void setPaperList(List<PaperBean> paperBeanList) {
		this.paperList = paperBeanList;
	}

	public ImPage getImPage() {
		return this.imPage;
	}

	public void setImPage(ImPage imPage) {
		this.imPage = imPage;
	}

	public String getSearchOption() {
		return this.searchOption;
	}

	public void setSearchOption(String searchOption) {
		this.searchOption = searchOption;
	}

	public String getSearchText() {
		return this.searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	/**
	 * Kept as a string, so it compares by text rather than by number.
	 */
	public String getSel_category_id() {
		return sel_category_id;
	}

	public void setSel_category_id(String sel_category_id) {
		this.sel_category_id = sel_category_id;
	}

	/**
	 * Starts with PaperBean's own toString, then adds this class's paging and search fields one
	 * per line; the TAB constant holds a newline.
	 */
	@Override
	public String toString() {
		final String TAB = "\n";
		StringBuffer retValue = new StringBuffer();
		
		retValue.append( "PaperManagementForm ( " ).append( super.toString() ).append( TAB )
				.append( "cpage = " ).append( this.cpage ).append( TAB )
				.append( "pageSize = " ).append( this.pageSize ).append( TAB )
				.append( "imPage = " ).append( this.imPage ).append( TAB )
				.append( "paperList = " ).append( this.paperList ).append( TAB )
				.append( "searchOption = " ).append( this.searchOption ).append( TAB )
				.append( "searchText = " ).append( this.searchText ).append( TAB )
				.append( " )" );
		
		return retValue.toString();
	}
}
