/*
 * Holds one address book group request: the owner's ID and host, the current and previous group
 * name, the group key, a share flag, a count and paging and search values. Values pass in and out
 * only through accessors, and toString dumps them all, one per line.
 */
package com.solvaro.sensmail.web.app.webmail.addressbook.form;

/**
 * 주소록 그룹을 위한 Form
 *
 */
public class AddressGroupForm {
    /** 사용자 ID */
    private String userid;
    /** 호스트명 */
    private String mhost;
    
    /** 현재그룹명 */
    private String groupName;
    /** 이전 그룹명 */
    private String orgGname;
    /** 현재 그룹키 */
    private String gkey;
    /** 이전 그룹명과 그룹명이 다른지 여부*/
    private String isGkey;
    
    /** 공유여부*/
    private String isShare;
    /**
     * As a primitive int, the count is 0 until setCnt is called, unlike the String fields, which
     * stay null.
     */
    private int cnt; //그룹별 총수
    
    /** 검색을 위한 페이지 */
    private String cpage;
    /**
     * Both the current page and the page size are kept as strings and are not parsed or checked
     * here, so callers must convert them.
     */
    private String pageSize;
    
    /** 검색어 */
    private String srchKeyword;
    
    
    public int getCnt() {
		return cnt;
	}
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	public String getIsShare() {
		return isShare;
	}
	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}
	public String getGkey() {
		return gkey;
	}
	public void setOrgGname(String orgGname) {
		this.orgGname = orgGname;
	}
	public String getOrgGname() {
		return orgGname;
	}
	public void setGkey(String gkey) {
		this.gkey = gkey;
	}
	public String getIsGkey() {
		return isGkey;
	}
	public void setIsGkey(String isGkey) {
		this.isGkey = isGkey;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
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
	
	/**
	 * Writes each field on its own line because TAB is a newline. The first line is Object's
	 * class-name-and-hash form from super.toString(). srchKeyword is included even though its
	 * accessors are declared below this method.
	 */
	@Override
    public String toString() {
         final String TAB = "\n";

        StringBuffer retValue = new StringBuffer();
        retValue.append("AddressGroupForm ( ")
            .append(super.toString()).append(TAB)
            .append("userid = ").append(this.userid).append(TAB)
            .append("mhost = ").append(this.mhost).append(TAB)
            .append("srchKeyword = ").append(this.srchKeyword).append(TAB)
            .append("groupName = ").append(this.groupName).append(TAB)
            .append("orgGname = ").append(this.orgGname).append(TAB)
            .append("gkey = ").append(this.gkey).append(TAB)
            .append("isGkey = ").append(this.isGkey).append(TAB)
            .append("isShare = ").append(this.isShare).append(TAB)
            .append("cnt = ").append(this.cnt).append(TAB)
            .append("cpage = ").append(this.cpage).append(TAB)
            .append("pageSize = ").append(this.pageSize).append(TAB)
            .append(" )");
        
        return retValue.toString();
    }
	/**
	 * These search keyword accessors go with the field declared near the top; their place after
	 * toString does not change behavior.
	 */
	public String getSrchKeyword() {
		return srchKeyword;
	}
	public void setSrchKeyword(String srchKeyword) {
		this.srchKeyword = srchKeyword;
	}
}
