/*
 * Holds both the search and paging input of the spam management screens and the lists shown on
 * them, as a plain JavaBean. Every field is read and written through its own accessor pair with no
 * checks or conversion. The four result lists and imPage stay null until a caller sets them.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.domain.SpamAddressBean;
import com.solvaro.sensmail.web.database.domain.SpamDivBean;
import com.solvaro.sensmail.web.database.domain.SpamIpBean;

import java.util.List;

/**
 * 웹 어드민 스팸 관리 Form 클래스.
 */
public class AdminSpamForm {

	private String id;
	private String mhost;
	private String selectDomain;
	private String target;
	private String keyword;
	/**
	 * use_allspam is a String, not a boolean, so any text the caller supplies is kept as is.
	 */
	private String use_allspam;
	private String searchText;
	private String sortOption;
	/**
	 * cpage/pagesize and currentPage/pageSize are two separate pairs of paging strings. This class
	 * never copies one pair into the other, so code reading one pair sees nothing written to the
	 * other.
	 */
	private String cpage;
	private String pagesize;
	private String currentPage;
	/**
	 * pageSize differs from pagesize only by case. The accessors getPagesize and getPageSize give
	 * the distinct property names pagesize and pageSize, so a request parameter binds only to the
	 * field whose name matches its exact spelling.
	 */
	private String pageSize;
	/**
	 * Page values are held as strings. This class neither converts them to numbers nor fills
	 * imPage from them.
	 */
	private ImPage imPage;
	private List<DomainInfoBean> domainInfoList;
	private List<SpamDivBean> spamDivList;
	private List<SpamIpBean> spamIpList;
	private List<SpamAddressBean> spamAddrList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMhost() {
		return mhost;
	}

	public void setMhost(String mhost) {
		this.mhost = mhost;
	}

	public String getSelectDomain() {
		return selectDomain;
	}

	public void setSelectDomain(String selectDomain) {
		this.selectDomain = selectDomain;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getUse_allspam() {
		return use_allspam;
	}

	public void setUse_allspam(String use_allspam) {
		this.use_allspam = use_allspam;
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public String getSortOption() {
		return sortOption;
	}

	public void setSortOption(String sortOption) {
		this.sortOption = sortOption;
	}

	public String getCpage() {
		return cpage;
	}

	public void setCpage(String cpage) {
		this.cpage = cpage;
	}

	public String getPagesize() {
		return pagesize;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public ImPage getImPage() {
		return imPage;
	}

	public void setImPage(ImPage imPage) {
		this.imPage = imPage;
	}

	public List<DomainInfoBean> getDomainInfoList() {
		return domainInfoList;
	}

	public void setDomainInfoList(List<DomainInfoBean> domainInfoList) {
		this.domainInfoList = domainInfoList;
	}

	public List<SpamDivBean> getSpamDivList() {
		return spamDivList;
	}

	public void setSpamDivList(List<SpamDivBean> spamDivList) {
		this.spamDivList = spamDivList;
	}

	public List<SpamIpBean> getSpamIpList() {
		return spamIpList;
	}

	public void setSpamIpList(List<SpamIpBean> spamIpList) {
		this.spamIpList = spamIpList;
	}

	public List<SpamAddressBean> getSpamAddrList() {
		return spamAddrList;
	}

	public void setSpamAddrList(List<SpamAddressBean> spamAddrList) {
		this.spamAddrList = spamAddrList;
	}
}
