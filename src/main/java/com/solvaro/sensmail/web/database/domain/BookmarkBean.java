package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * <p>
 * 파일명	: BookmarkBean.java <br>
 * </p>
 * 
 * Bookmark 정보를 저장하기 위한 빈즈 클래스.
 */
@Alias("bookmark")
public class BookmarkBean {
    
    /**
     * mhost String 가져오기
     *  
     * @return  mhost
     */
    public String getMhost() {
	return mhost;
    }
    /**
     * mhost String 설정하기
     * @param mhost
     */
    public void setMhost(String mhost) {
	this.mhost = mhost;
    }
    /**
     * userid String 가져오기
     *  
     * @return  userid
     */
    public String getUserid() {
	return userid;
    }
    /**
     * userid String 설정하기
     * @param userid
     */
    public void setUserid(String userid) {
	this.userid = userid;
    }
    /**
     * bookmark_key String 가져오기
     *  
     * @return  bookmark_key
     */
    public String getBookmark_key() {
	return bookmark_key;
    }
    /**
     * bookmark_key String 설정하기
     * @param bookmark_key
     */
    public void setBookmark_key(String bookmark_key) {
	this.bookmark_key = bookmark_key;
    }
    /**
     * name String 가져오기
     *  
     * @return  name
     */
    public String getName() {
	return name;
    }
    /**
     * name String 설정하기
     * @param name
     */
    public void setName(String name) {
	this.name = name;
    }
    /**
     * url String 가져오기
     *  
     * @return  url
     */
    public String getUrl() {
	return url;
    }
    /**
     * url String 설정하기
     * @param url
     */
    public void setUrl(String url) {
	this.url = url;
    }
    private String mhost;
    private String userid;
    private String bookmark_key;
    private String name;
    private String url;
}
