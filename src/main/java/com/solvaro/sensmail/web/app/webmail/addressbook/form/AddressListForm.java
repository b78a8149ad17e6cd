/*
 * Collects the inputs for listing address book entries: user and host, selected entry keys, source
 * and target group, paging, search, sort order, a share-display code and ganadaKey. Paging and
 * sort have defaults, so a freshly built form asks for page 1 sorted by name ascending. toString
 * dumps every field, one per line.
 */
package com.solvaro.sensmail.web.app.webmail.addressbook.form;

import com.solvaro.sensmail.web.common.ImPage;

/**
 * 주소목록을 담기 위한 Form
 *
 */
public class AddressListForm {
	/* 사용자정보를 위한 변수 */
   /** 호스트명 */
    private String mhost;
    /** 사용자 ID */
    private String userid;
    
    /**
     * Holds several entry keys at once; the getter and setter hand over the same array reference
     * without copying it.
     */
    private String[] ukeys;
    
    /* 그룹정보를 위한 변수 */
    private String gkey;
    /** 그룹명 */
    private String gname;
    /** 대상그룹키 */
    private String targetGkey;
    
    
    /* 페이지 이동을 위한 변수 */
    private int pageSize=0;
    /**
     * The current page starts at 1 and pageSize at 0. Callers that never set paging get these
     * values rather than an unset marker.
     */
    private int cpage=1;
    /**
     * Stays null until setImPage is called; nothing in this class builds it from cpage or
     * pageSize.
     */
    private ImPage imPage = null;

    
    /* 검색 및 정렬을 위한 변수*/
    private String srchSelect;
    private String srchKeyword;
 
    /**
     * Default sort is by "name" in "asc" order; both are plain strings and are not checked against
     * allowed values here.
     */
    private String sort="name";
    private String order = "asc";
    
    // 전체주소록 표시여부 (0: 권한이 없을때, 1: 전체주소록 출력, 2: 전체주소록 미출력)
    private String isShare;

    /**
     * No default is given, so getGanadaKey returns null until it is set.
     */
    private String ganadaKey;
    public String[] getUkeys() {
		return ukeys;
	}
	public void setUkeys(String[] ukeys) {
		this.ukeys = ukeys;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getCpage() {
		return cpage;
	}
	public void setCpage(int cpage) {
		this.cpage = cpage;
	}
	public ImPage getImPage() {
		return imPage;
	}
	public void setImPage(ImPage imPage) {
		this.imPage = imPage;
	}
	public String getTargetGkey() {
		return targetGkey;
	}
	public void setTargetGkey(String targetGkey) {
		this.targetGkey = targetGkey;
	}
	public String getIsShare() {
		return isShare;
	}
	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getSrchSelect() {
		return srchSelect;
	}
	public void setSrchSelect(String srchSelect) {
		this.srchSelect = srchSelect;
	}
	public String getSrchKeyword() {
		return srchKeyword;
	}
	public void setSrchKeyword(String srchKeyword) {
		this.srchKeyword = srchKeyword;
	}
	public String getGanadaKey() {
		return ganadaKey;
	}
	public void setGanadaKey(String ganadaKey) {
		this.ganadaKey = ganadaKey;
	}
	public String getMhost() {
		return mhost;
	}
	public void setMhost(String mhost) {
		this.mhost = mhost;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getGkey() {
		return gkey;
	}
	public void setGkey(String gkey) {
		this.gkey = gkey;
	}
	public String getGname() {
		return gname;
	}
	public void setGname(String gname) {
		this.gname = gname;
	}
	

	/**
	 * Appends ukeys through String.valueOf, so the array prints as its type-and-hash text, not its
	 * elements. imPage prints through its own toString, or as "null" when unset. Each field sits
	 * on its own line because TAB is a newline.
	 */
	@Override
    public String toString() {
         final String TAB = "\n";

        StringBuffer retValue = new StringBuffer();
        retValue.append("AddressListForm ( ")
            .append(super.toString()).append(TAB)
            .append("mhost = ").append(this.mhost).append(TAB)
            .append("userid = ").append(this.userid).append(TAB)
            .append("ukeys = ").append(this.ukeys).append(TAB)
            .append("gkey = ").append(this.gkey).append(TAB)
            .append("gname = ").append(this.gname).append(TAB)
            .append("targetGkey = ").append(this.targetGkey).append(TAB)
            .append("pageSize = ").append(this.pageSize).append(TAB)
            .append("cpage = ").append(this.cpage).append(TAB)
            .append("imPage = ").append(this.imPage).append(TAB)
            .append("srchSelect = ").append(this.srchSelect).append(TAB)
            .append("srchKeyword = ").append(this.srchKeyword).append(TAB)
            .append("sort = ").append(this.sort).append(TAB)
            .append("order = ").append(this.order).append(TAB)
            .append("isShare = ").append(this.isShare).append(TAB)
            .append("ganadaKey = ").append(this.ganadaKey).append(TAB)
            .append(" )");
        
        return retValue.toString();
    }
}
