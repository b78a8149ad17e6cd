/*
 * Pairs one page description with the user list for it; both start null and keep the references
 * given, so callers set each before reading.
 */
package com.solvaro.sensmail.web.module.user;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;

import java.util.List;

/**
 * 사용자 검색 결과(페이지 정보와 사용자 목록).
 */
public class UserSearchResult {

	private ImPage pageInfo;
	private List<UserInfoBean> userList;

	public ImPage getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(ImPage pageInfo) {
		this.pageInfo = pageInfo;
	}

	public List<UserInfoBean> getUserList() {
		return userList;
	}

	public void setUserList(List<UserInfoBean> userList) {
		this.userList = userList;
	}
}
