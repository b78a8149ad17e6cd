/*
 * Pairs one page of MailBean results with the ImPage paging data as a plain JavaBean. Nothing here
 * checks that the list size matches the page information.
 */
package com.solvaro.sensmail.web.app.webmail.mail.model;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.MailBean;

import java.util.List;

/**
 * 메일 목록 조회 결과(페이지 정보와 메일 목록).
 */
public class MailListData {

	private ImPage pageInfo;
	private List<MailBean> mailList;

	public ImPage getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(ImPage pageInfo) {
		this.pageInfo = pageInfo;
	}

	public List<MailBean> getMailList() {
		return mailList;
	}

	public void setMailList(List<MailBean> mailList) {
		this.mailList = mailList;
	}
}
