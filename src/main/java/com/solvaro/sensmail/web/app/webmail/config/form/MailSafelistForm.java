package com.solvaro.sensmail.web.app.webmail.config.form;

/**
 * 안전 주소(수신 허용) 목록 검색 Form 클래스.
 */
public class MailSafelistForm {

	private String searchText;

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}
}
