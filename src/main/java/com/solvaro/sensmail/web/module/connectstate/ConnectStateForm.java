/*
 * Holds a selected year and month as strings, the list of years offered, and the ConnectStateBean
 * rows for the selection; each is a plain property that starts as null.
 */
package com.solvaro.sensmail.web.module.connectstate;

import com.solvaro.sensmail.web.database.domain.ConnectStateBean;

import java.util.List;

/**
 * 월별 접속 통계 조회 Form 클래스.
 */
public class ConnectStateForm {

	private String selYear;
	private String selMonth;
	/**
	 * The getters return the stored lists themselves, so changes made through them affect this
	 * form.
	 */
	private List<String> yearL;
	private List<ConnectStateBean> connectStateList;

	public String getSelYear() {
		return selYear;
	}

	public void setSelYear(String selYear) {
		this.selYear = selYear;
	}

	public String getSelMonth() {
		return selMonth;
	}

	public void setSelMonth(String selMonth) {
		this.selMonth = selMonth;
	}

	public List<String> getYearL() {
		return yearL;
	}

	public void setYearL(List<String> yearL) {
		this.yearL = yearL;
	}

	public List<ConnectStateBean> getConnectStateList() {
		return connectStateList;
	}

	public void setConnectStateList(List<ConnectStateBean> connectStateList) {
		this.connectStateList = connectStateList;
	}
}
