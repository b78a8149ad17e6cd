/*
 * Carries both the request side and the view side of board category management: currentPage,
 * pageSize, mode and sequence as Strings from the request, and the category list, its count and an
 * ImPage paging object for display. categoryCount is set separately from boardCategoryList, so
 * nothing here keeps the count equal to the list size.
 */
package com.solvaro.sensmail.web.app.webmail.board.form;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.BoardCategoryBean;

import java.util.List;

/**
 * 게시판 카테고리 관리 Form 클래스.
 */
public class BoardCategoryForm {

	private String currentPage;
	private String pageSize;
	private String mode;
	private String sequence;
	/**
	 * categoryCount is an int, so it reads 0 until set, even when a list is present.
	 */
	private int categoryCount;
	/**
	 * The setter keeps the caller's list reference rather than a copy, so edits made to that list
	 * are seen through getBoardCategoryList.
	 */
	private List<BoardCategoryBean> boardCategoryList;
	private ImPage imPage;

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

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public int getCategoryCount() {
		return categoryCount;
	}

	public void setCategoryCount(int categoryCount) {
		this.categoryCount = categoryCount;
	}

	public List<BoardCategoryBean> getBoardCategoryList() {
		return boardCategoryList;
	}

	public void setBoardCategoryList(List<BoardCategoryBean> boardCategoryList) {
		this.boardCategoryList = boardCategoryList;
	}

	public ImPage getImPage() {
		return imPage;
	}

	public void setImPage(ImPage imPage) {
		this.imPage = imPage;
	}
}
