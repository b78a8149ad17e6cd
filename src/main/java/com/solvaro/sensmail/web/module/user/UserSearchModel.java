package com.solvaro.sensmail.web.module.user;

import org.apache.commons.lang.StringUtils;

/**
 * 사용자를 위한 검색 모델 객체
 */
public class UserSearchModel {
	/**
	 * 그룹 일련번호
	 */
	private Integer gid;
	private String mhost;
	
	/**
	 * 검색 조건 옵션
	 */
	private String searchOption;
	private String searchText;
	private String auth_ukey;
	private String perms;
	private String exceedSize;
	private String isdel;
	
	private Integer receiver_enable;
	
	
	/**
	 * 페이징 정보
	 */
	private Integer start;
	private Integer end;
	
	/**
	 * 소트 옵션 준비
	 */
	private String sortOption;
	
	/**
	 * @return the gid
	 */
	public Integer getGid() {
		return gid;
	}
	/**
	 * @param gid the gid to set
	 */
	public void setGid(Integer gid) {
		this.gid = gid;
	}
	/**
	 * @return the mhost
	 */
	public String getMhost() {
		return mhost;
	}
	/**
	 * @param mhost the mhost to set
	 */
	public void setMhost(String mhost) {
		this.mhost = mhost;
	}
	/**
	 * @return the exceedSize
	 */
	public String getExceedSize() {
		return exceedSize;
	}
	/**
	 * @param exceedSize the exceedSize to set
	 */
	public void setExceedSize(String exceedSize) {
		this.exceedSize = exceedSize;
	}
	/**
	 * @return the searchOption
	 */
	public String getSearchOption() {
		return searchOption;
	}
	/**
	 * @param searchOption the searchOption to set
	 */
	public void setSearchOption(String searchOption) {
		this.searchOption = searchOption;
	}
	/**
	 * @return the searchText
	 */
	public String getSearchText() {
		return searchText;
	}
	/**
	 * @param searchText the searchText to set
	 */
	public void setSearchText(String searchText) {
		if (StringUtils.isNotEmpty(searchText)) {
			this.searchText = searchText;
		}
	}
	/**
	 * @return the auth_ukey
	 */
	public String getAuth_ukey() {
		return auth_ukey;
	}
	/**
	 * @param auth_ukey the auth_ukey to set
	 */
	public void setAuth_ukey(String auth_ukey) {
		this.auth_ukey = auth_ukey;
	}
	/**
	 * @return the perms
	 */
	public String getPerms() {
		return perms;
	}
	/**
	 * @param perms the perms to set
	 */
	public void setPerms(String perms) {
		if (StringUtils.isNotEmpty(perms)) {
			this.perms = perms;
		}
	}
	/**
	 * @return the isdel
	 */
	public String getIsdel() {
		return isdel;
	}
	/**
	 * @param isdel the isdel to set
	 */
	public void setIsdel(String isdel) {
		if (StringUtils.isNotEmpty(isdel)) {
			this.isdel = isdel;
		}
	}
	/**
	 * @return the receiver_enable
	 */
	public Integer getReceiver_enable() {
		return receiver_enable;
	}
	/**
	 * @param receiver_enable the receiver_enable to set
	 */
	public void setReceiver_enable(Integer receiver_enable) {
		this.receiver_enable = receiver_enable;
	}
	
	/**
	 * @return the start
	 */
	public Integer getStart() {
		return start;
	}
	/**
	 * @param start the start to set
	 */
	public void setStart(Integer start) {
		this.start = start;
	}
	/**
	 * @return the end
	 */
	public Integer getEnd() {
		return end;
	}
	/**
	 * @param end the end to set
	 */
	public void setEnd(Integer end) {
		this.end = end;
	}
	/**
	 * @return the sortOption
	 */
	public String getSortOption() {
		return sortOption;
	}
	/**
	 * @param sortOption the sortOption to set
	 */
	public void setSortOption(String sortOption) {
		this.sortOption = sortOption;
	}
}
