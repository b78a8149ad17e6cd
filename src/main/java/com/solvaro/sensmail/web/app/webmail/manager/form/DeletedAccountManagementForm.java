/*
 * Carries one page of the deleted-account list: the search inputs (mhost, searchOption,
 * searchText), the page asked for and its size, and fields for the DeletedAccountBean rows and
 * their ImPage. Without a setter call the page is 1 and the size 15.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.DeletedAccountBean;

import java.util.List;

/**
 * 웹 어드민 삭제 계정 관리 Form 클래스.
 */
public class DeletedAccountManagementForm {

	private String mhost;
	private String searchOption;
	private String searchText;
	private int cpage = 1;
	private int pageSize = 15;
	/**
	 * ImPage's four-argument constructor clamps the page into range: cpage 3, pageSize 15 and 100
	 * rows give start 30 and end 15, while cpage 9 with the same rows becomes page 7 with start
	 * 90.
	 */
	private ImPage imPage;
	private List<DeletedAccountBean> userInfoList;

	public String getMhost() {
		return mhost;
	}

	public void setMhost(String mhost) {
		this.mhost = mhost;
	}

	public String getSearchOption() {
		return searchOption;
	}

	public void setSearchOption(String searchOption) {
		this.searchOption = searchOption;
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public int getCpage() {
		return cpage;
	}

	public void setCpage(int cpage) {
		this.cpage = cpage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public ImPage getImPage() {
		return imPage;
	}

	public void setImPage(ImPage imPage) {
		this.imPage = imPage;
	}

	public List<DeletedAccountBean> getUserInfoList() {
		return userInfoList;
	}

	public void setUserInfoList(List<DeletedAccountBean> userInfoList) {
		this.userInfoList = userInfoList;
	}
}
