/*
 * Holds one page of domain search results: the ImPage paging data together with the DomainInfoBean
 * records on that page, each set and read through plain accessors.
 */
package com.solvaro.sensmail.web.module.domain;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;

import java.util.List;

/**
 * 도메인 서치 검색결과 처리 클래스
 * <p>
 */
public class DomainSearchResult
{
	private ImPage pageInfo;
	private List<DomainInfoBean> domainList;

	public ImPage getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(ImPage pageInfo) {
		this.pageInfo = pageInfo;
	}

	public List<DomainInfoBean> getDomainList() {
		return domainList;
	}

	public void setDomainList(List<DomainInfoBean> domainList) {
		this.domainList = domainList;
	}
}
