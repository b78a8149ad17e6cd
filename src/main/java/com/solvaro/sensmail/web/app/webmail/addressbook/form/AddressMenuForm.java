/*
 * Holds one address book menu entry: group name and key, a share flag, two icon file names and a
 * count, each with plain accessors. toString prints them, one per line.
 */
package com.solvaro.sensmail.web.app.webmail.addressbook.form;

/**
 * 주소록 메뉴 조회를 위한 Form
 *
 */
public class AddressMenuForm {
	/** 그룹명 */
    private String gname;
    /** 그룹키 */
    private String gkey;
    /** 공유그룹여부 */
    private String isShare;
    /** 그룹아이콘 파일명 */
    private String folderImg;
    /** 메뉴아이콘 파일명 */
    private String treeImg;
    
    /** 그룹의 총 개수 */
    private int cnt;
    
    /**
     * The accessor pair is spelled getIsshare and setIsshare, so the JavaBeans property exposed
     * for isShare is named "isshare". Any binding by property name must use that spelling.
     */
    public String getIsshare() {
		return isShare;
	}


	public void setIsshare(String isShare) {
		this.isShare = isShare;
	}


	/**
	 * The count is a primitive int, so it reads 0 until setCnt is called.
	 */
	public int getCnt() {
		return cnt;
	}


	public void setCnt(int cnt) {
		this.cnt = cnt;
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
	public String getFolderImg() {
		return folderImg;
	}
	public void setFolderImg(String folderImg) {
		this.folderImg = folderImg;
	}
	public String getTreeImg() {
		return treeImg;
	}
	public void setTreeImg(String treeImg) {
		this.treeImg = treeImg;
	}
	
	/**
	 * Prints each field on a new line, because TAB is a newline. It starts with Object's
	 * class-name-and-hash text, and the share flag is labelled by its field name isShare.
	 */
	@Override
    public String toString() {
         final String TAB = "\n";

        StringBuffer retValue = new StringBuffer();
        retValue.append("AddressMenuForm ( ")
            .append(super.toString()).append(TAB)
            .append("gname = ").append(this.gname).append(TAB)
            .append("gkey = ").append(this.gkey).append(TAB)
            .append("isShare = ").append(this.isShare).append(TAB)
            .append("folderImg = ").append(this.folderImg).append(TAB)
            .append("treeImg = ").append(this.treeImg).append(TAB)
            .append("cnt = ").append(this.cnt).append(TAB)
            .append(" )");
        
        return retValue.toString();
    }
}
