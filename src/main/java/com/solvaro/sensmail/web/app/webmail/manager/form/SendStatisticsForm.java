package com.solvaro.sensmail.web.app.webmail.manager.form;

import com.solvaro.sensmail.web.database.domain.SmtpSendStatisticsBean;

import java.util.List;

/**
 * 웹 어드민 발송통계 검색 조건 Form 클래스.
 * 아이디, 통계조회조건, 날짜조건, 통계데이터 목록을 담는다.
 */
public class SendStatisticsForm {
	
	/** 아이디 */
	private String userid = null;
	
	/** 통계 조회 조건 */
	private String statType = null;

	/** 선택된 조회 날짜 */
	private String selectDate = null;
	
	/** 발송통계 조회 목록 */
	private List<SmtpSendStatisticsBean> statisticList = null;

	public String getStatType() {
		return this.statType;
	}

	public void setStatType(String statType) {
		this.statType = statType;
	}

	public String getSelectDate() {
		return this.selectDate;
	}

	public void setSelectDate(String selectDate) {
		this.selectDate = selectDate;
	}

	public List<SmtpSendStatisticsBean> getStatisticList() {
		return this.statisticList;
	}

	public void setStatisticList(List<SmtpSendStatisticsBean> statisticList) {
		this.statisticList = statisticList;
	}

	public String getUserid() {
		return this.userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
