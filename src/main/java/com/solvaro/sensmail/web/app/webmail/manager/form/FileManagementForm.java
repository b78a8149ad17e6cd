/*
 * Carries one page of the file history list: the category, search and sort inputs, the page asked
 * for, and fields for the FileHistoryBean rows and their ImPage.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.FileHistoryBean;

import java.util.List;

/**
 * 웹 어드민 파일(대용량/URL 다운로드) 이력 관리 Form 클래스.
 */
public class FileManagementForm {

	private String category;
	private String searchOption;
	private String searchText;
	private String sortOption;
	/**
	 * Paging is held as text here ("1" and "15" by default), unlike the int paging of some other
	 * forms, so a reader must parse it, and a value such as "abc" fails that parse.
	 */
	private String currentPage = "1";
	private String pageSize = "15";
	/**
	 * ImPage clamps the page it is given: with 15 rows per page and 40 rows there are (40 + 14) /
	 * 15 = 3 pages, so page 5 becomes 3, with start 30.
	 */
	private ImPage imPage;
	private List<FileHistoryBean> fileList;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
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

	public String getSortOption() {
		return sortOption;
	}

	public void setSortOption(String sortOption) {
		this.sortOption = sortOption;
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

	public List<FileHistoryBean> getFileList() {
		return fileList;
	}

	public void setFileList(List<FileHistoryBean> fileList) {
		this.fileList = fileList;
	}
}
