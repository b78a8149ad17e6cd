/*
 * Carries one page of paid POP3/IMAP usage records together with its ImPage paging data.
 */
package com.solvaro.sensmail.web.module.domain;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.PaidImapPop3Bean;

import java.util.List;

/**
 * POP3/IMAP 유료 사용 목록 검색결과 처리 클래스
 * <p>
 */
public class Pop3ImapPaidResult
{
	private ImPage pageInfo;
	private List<PaidImapPop3Bean> paidimappop3List;

	public ImPage getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(ImPage pageInfo) {
		this.pageInfo = pageInfo;
	}

	public List<PaidImapPop3Bean> getPaidImapPop3List() {
		return paidimappop3List;
	}

	/**
	 * Stores the list that getPaidImapPop3List returns; callers set it under this setDomainList
	 * name.
	 */
	public void setDomainList(List<PaidImapPop3Bean> paidimappop3List) {
		this.paidimappop3List = paidimappop3List;
	}
}
