/*
 * Carries the mail list screen's search filters, paging values and display options as mutable
 * properties, each read and written through a plain getter and setter pair that does no validation
 * or conversion. Some fields start with defaults, so a form that was never filled in still has a
 * usable state: searchDetail "0", cpage "1", pageSize "15", boardSize empty, dirKey "TOTAL",
 * totalCount 0 and a fresh ImPage. Page numbers and sizes are kept as text, so callers must parse
 * them before doing arithmetic. toString writes out every field, one per line, for logging.
 */
package com.solvaro.sensmail.web.app.webmail.mail.form;

import com.solvaro.sensmail.web.common.ImPage;

public class MailForm {

	/**
	 * Starts at "0", but the setter stores whatever it is given, so passing null replaces the
	 * default with null rather than restoring it; the same holds for every other defaulted field
	 * here.
	 */
	private String searchDetail = "0";
	
	public String getSearchDetail() {
		return this.searchDetail;
	}
	
	public void setSearchDetail(String searchDetail) {
		this.searchDetail = searchDetail;
	}
	
	/**
	 * 조건 검색
	 */
	/** 기간 구분 */
	private String searchTermType;
	/**
	 * The period type, start and end are independent strings; nothing here checks that the start
	 * comes before the end or that the text is a valid date.
	 */
	public String getSearchTermType() {
		return this.searchTermType;
	}
	public void setSearchTermType(String searchTermType) {
		this.searchTermType = searchTermType;
	}
	
	/** 기간 시작 */
	private String searchStartTerm;
	public String getSearchStartTerm() {
		return this.searchStartTerm;
	}
	public void setSearchStartTerm(String searchStartTerm) {
		this.searchStartTerm = searchStartTerm;
	}
	
	/** 기간 종료 */
	private String searchEndTerm;	
	public String getSearchEndTerm() {
		return searchEndTerm;
	}
	public void setSearchEndTerm(String searchEndTerm) {
		this.searchEndTerm = searchEndTerm;
	}
	
	/** searchSubject 제목*/
	private String searchSubject;
	public String getSearchSubject() {
		return searchSubject;
	}
	public void setSearchSubject(String searchSubject) {
		this.searchSubject = searchSubject;
	}

	/** searchAttachFileName 첨부파일명 */
	private String searchAttachFileName;
	public String getSearchAttachFileName() {
		return searchAttachFileName;
	}
	public void setSearchAttachFileName(String searchAttachFileName) {
		this.searchAttachFileName = searchAttachFileName;
	}
	
	/** searchFromAddress 보낸이 */
	private String searchFromAddress;
	public String getSearchFromAddress() {
		return searchFromAddress;
	}
	public void setSearchFromAddress(String searchFromAddress) {
		this.searchFromAddress = searchFromAddress;
	}
	
	/** searchToAddress 받는이 */
	private String searchToAddress;
	public String getSearchToAddress() {
		return searchToAddress;
	}
	public void setSearchToAddress(String searchToAddress) {
		this.searchToAddress = searchToAddress;
	}
	
	/** searchText 내용 */
	private String searchText;
	public String getSearchText() {
		return searchText;
	}
	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}
	
	
	
	/**
	 * 메일목록 총 갯수
	 */
	private int totalCount = 0;
	/**
	 * Stays 0 until a caller stores a count; because it is a primitive int it can never be null,
	 * unlike the string fields around it.
	 */
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
	/** cpage */
	private String cpage = "1";
	/**
	 * The current page is held as the text "1" by default, so any caller using it as a number must
	 * parse it, and non-numeric input such as "abc" is stored unchanged.
	 */
	public String getCpage() {
		return cpage;
	}
	public void setCpage(String cpage) {
		this.cpage = cpage;
	}
	
	/** list row page size */
	private String pageSize = "15";
	
	/**
	 * Defaults to the text "15" with no range check, so values such as "0" or "-5" are kept
	 * exactly as set.
	 */
	public String getPageSize() {
		return pageSize;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	
	/** page size */
	private String boardSize="";
	/**
	 * Starts as the empty string rather than null, so toString prints nothing after "boardSize = "
	 * instead of the word null.
	 */
	public String getBoardSize() {
		return boardSize;
	}
	public void setBoardSize(String boardSize) {
		this.boardSize = boardSize;
	}
	
	/**
	 * 페이지 Browser
	 */
	private ImPage imPage = new ImPage();
	
	/**
	 * The form builds its own ImPage when it is constructed, so this getter returns a non-null
	 * value unless setImPage was given null; setImPage keeps the reference it receives instead of
	 * copying it.
	 */
	public ImPage getImPage() {
		return imPage;
	}
	public void setImPage(ImPage imPage) {
		this.imPage = imPage;
	}
	
	/**
	 * isShare
	 */
	private String isShare;
	public String getIsShare() {
		return isShare;
	}
	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}
	
	/**
	 * dirKey
	 */
	private String dirKey = "TOTAL";
	/**
	 * Defaults to "TOTAL", so a form bound without this value still carries a folder key.
	 */
	public String getDirKey() {
		return dirKey;
	}
	public void setDirKey(String dirKey) {
		this.dirKey = dirKey;
	}

	/** 
	 * exchange 
	 **/
	private String exchange;
	public String getExchange() {
		return exchange;
	}
	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	/** 
	 * order
	 */
	private String order;
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	
	/** 
	 * sort
	 */
	private String sort;
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	
	/** 
	 * isNewmail
	 */
	private String isNewmail;
	/**
	 * isNewmail and the isNewMail field further down are separate fields with separate accessors;
	 * setting one leaves the other unchanged, and toString prints both.
	 */
	public String getIsNewmail() {
		return isNewmail;
	}
	public void setIsNewmail(String isNewmail) {
		this.isNewmail = isNewmail;
	}
	
	/** 
	 * viewStyle1
	 */
	private String viewStyle1;
	public String getViewStyle1() {
		return viewStyle1;
	}
	public void setViewStyle1(String viewStyle1) {
		this.viewStyle1 = viewStyle1;
	}
	
	
	/** 
	 * viewStyle2
	 */
	private String viewStyle2;
	public String getViewStyle2() {
		return viewStyle2;
	}
	public void setViewStyle2(String viewStyle2) {
		this.viewStyle2 = viewStyle2;
	}
	
	/** 
	 * viewStyle
	 */
	private String viewStyle;
	public String getViewStyle() {
		return viewStyle;
	}
	public void setViewStyle(String viewStyle) {
		this.viewStyle = viewStyle;
	}
	
	/** 
	 * attachMail
	 */
	private String attachMail;
	public String getAttachMail() {
		return attachMail;
	}
	public void setAttachMail(String attachMail) {
		this.attachMail = attachMail;
	}
	
	/** 
	 * star
	 */
	private String star;
	public String getStar() {
		return star;
	}
	public void setStar(String star) {
		this.star = star;
	}
	
	/** 
	 * actionMode
	 */
	private String actionMode;
	
	public String getActionMode() {
		return actionMode;
	}
	public void setActionMode(String actionMode) {
		this.actionMode = actionMode;
	}

	/** 
	 * ukey
	 */
	private String ukey;
	/**
	 * Unrelated to searchDirKey below; this form keeps both values side by side and does not link
	 * them.
	 */
	public String getUkey() {
		return ukey;
	}
	public void setUkey(String ukey) {
		this.ukey = ukey;
	}
	
	/** 
	 * searchDirName (메일함 검색에 기입된 폴더이름))
	 */
	private String searchDirName;
	public String getSearchDirName() {
		return searchDirName;
	}
	public void setSearchDirName(String searchDirName) {
		this.searchDirName = searchDirName;
	}
	
	/** 
	 * searchDirKey (메일함 검색에 기입된 폴더키)
	 */
	private String searchDirKey;
	public String getSearchDirKey() {
		return searchDirKey;
	}
	
	public void setSearchDirKey(String searchDirKey) {
		this.searchDirKey = searchDirKey;
	}

	/**
	 * Independent of isNewmail above despite the near-identical name; the accessor names differ
	 * only in the capital M, so binding code that targets one never fills the other.
	 */
	private String isNewMail;

	public String getIsNewMail() {
		return isNewMail;
	}

	public void setIsNewMail(String isNewMail) {
		this.isNewMail = isNewMail;
	}
	/**
	 * The three time zone values are stored as given; nothing in this class derives timeZone from
	 * timeZone1 or timeZone2 or keeps them consistent.
	 */
	private String timeZone1;
	private String timeZone2;
	private String timeZone;
	
	public String getTimeZone1() {
		return timeZone1;
	}

	public void setTimeZone1(String timeZone1) {
		this.timeZone1 = timeZone1;
	}

	public String getTimeZone2() {
		return timeZone2;
	}

	public void setTimeZone2(String timeZone2) {
		this.timeZone2 = timeZone2;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	/**
	 * to String
	 */
	@Override
	public String toString() {
		// Despite its name, TAB holds a newline, so each field ends up on its own line in the
		// output.
		String TAB = "\n";

        StringBuffer retValue = new StringBuffer();

        // Begins with Object's own toString (class name and hash code) and then appends every
        // field even when it is null, which StringBuffer renders as the text null; imPage is
        // printed through its own toString, and the output closes with " )" on a separate line.
        retValue.append("MailForm ( ")
            .append(super.toString()).append(TAB)
            .append("searchDetail = ").append(this.searchDetail).append(TAB)
            .append("searchTermType = ").append(this.searchTermType).append(TAB)
            .append("searchStartTerm = ").append(this.searchStartTerm).append(TAB)
            .append("searchEndTerm = ").append(this.searchEndTerm).append(TAB)
            .append("searchSubject = ").append(this.searchSubject).append(TAB)
            .append("searchAttachFileName = ").append(this.searchAttachFileName).append(TAB)
            .append("searchFromAddress = ").append(this.searchFromAddress).append(TAB)
            .append("searchToAddress = ").append(this.searchToAddress).append(TAB)
            .append("searchText = ").append(this.searchText).append(TAB)
            .append("totalCount = ").append(this.totalCount).append(TAB)
            .append("cpage = ").append(this.cpage).append(TAB)
            .append("pageSize = ").append(this.pageSize).append(TAB)
            .append("boardSize = ").append(this.boardSize).append(TAB)
            .append("imPage = ").append(this.imPage).append(TAB)
            .append("isShare = ").append(this.isShare).append(TAB)
            .append("dirKey = ").append(this.dirKey).append(TAB)
            .append("exchange = ").append(this.exchange).append(TAB)
            .append("order = ").append(this.order).append(TAB)
            .append("sort = ").append(this.sort).append(TAB)
            .append("isNewmail = ").append(this.isNewmail).append(TAB)
            .append("viewStyle1 = ").append(this.viewStyle1).append(TAB) 
            .append("viewStyle2 = ").append(this.viewStyle2).append(TAB)
            .append("viewStyle = ").append(this.viewStyle).append(TAB)
            .append("attachMail = ").append(this.attachMail).append(TAB)
            .append("star = ").append(this.star).append(TAB)
            .append("actionMode = ").append(this.actionMode).append(TAB)
            .append("ukey = ").append(this.ukey).append(TAB)
            .append("searchDirName = ").append(this.searchDirName).append(TAB)
            .append("searchDirKey = ").append(this.searchDirKey).append(TAB)
            .append("isNewMail = ").append(this.isNewMail).append(TAB)
            .append("timeZone1 = ").append(this.timeZone1).append(TAB)
            .append("timeZone2 = ").append(this.timeZone2).append(TAB)
            .append("timeZone = ").append(this.timeZone).append(TAB)
            .append(" )");

        return retValue.toString();
	}
	
	
}
