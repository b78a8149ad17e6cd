/*
 * Holds the data for sharing an address book group: the owner's ID and host, the selected user ID,
 * the group key, a key-change flag and a share flag. All of them are strings with plain accessors,
 * and toString dumps them.
 */
package com.solvaro.sensmail.web.app.webmail.addressbook.form;

/**
 * 주소록 그룹 공유설정시 정보를 담기 위한 Form
 *
 */
public class AddressGroupShareForm {
	/** 사용자 ID */
    private String userid;
    /** 호스트명 */
    private String mhost;
    
    /** 선택한 ID*/
    private String selUserId;
    
    /** 현재 그룹키 */
    private String gkey;
    /** 이전 그룹명과 그룹명이 다른지 여부*/
    private String isGkey;
    
    /** 공유여부*/
    private String isShare;

    /**
     * The share flag is a string rather than a boolean, so its meaning depends on the values the
     * caller sets and compares.
     */
    public String getIsShare() {
		return isShare;
	}
	

	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}


	/**
	 * Holds the ID chosen by the user, kept apart from userid, which names the user making the
	 * request.
	 */
	public String getSelUserId() {
		return selUserId;
	}
	
	
	public void setSelUserId(String selUserId) {
		this.selUserId = selUserId;
	}


	public String getGkey() {
		return gkey;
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
	
	/**
	 * Lists every field on its own line, since TAB is a newline. Output begins with Object's
	 * class-name-and-hash text, and unset fields print as "null".
	 */
	@Override
    public String toString() {
         final String TAB = "\n";

        StringBuffer retValue = new StringBuffer();
        retValue.append("AddressGroupShareForm ( ")
            .append(super.toString()).append(TAB)
            .append("userid = ").append(this.userid).append(TAB)
            .append("mhost = ").append(this.mhost).append(TAB)
            .append("selUserId = ").append(this.selUserId).append(TAB)
            .append("gkey = ").append(this.gkey).append(TAB)
            .append("isGkey = ").append(this.isGkey).append(TAB)
            .append("isShare = ").append(this.isShare).append(TAB)
            .append(" )"); 
        return retValue.toString();
    }
}
