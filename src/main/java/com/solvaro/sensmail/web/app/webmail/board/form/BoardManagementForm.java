/*
 * Backs the board administration screens. One group of fields serves the list view: the category
 * filter, paging values kept as strings, the loaded board types and categories, and the paging
 * object. The other group holds a board being added or changed: its key, name, read and read-write
 * groups, sequence, auth and readonly values. Most fields are strings with string defaults, so
 * numbers such as the current page stay as text here. toString lists every field on its own line.
 */
package com.solvaro.sensmail.web.app.webmail.board.form;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.BoardCategoryBean;
import com.solvaro.sensmail.web.database.domain.BoardTypeBean;

import java.util.List;

public class BoardManagementForm{
	//페이지...
	private String categoryId = ""; 
	/**
	 * Page number defaults to the text "1", while pageSize stays null until set.
	 */
	private String currentPage = "1";
	private String pageSize = null;
	/**
	 * Flag text defaults to "0".
	 */
	private String flag = "0";
	private List<BoardTypeBean> boardTypeList = null;
	private List<BoardCategoryBean> boardCategoryList = null;
	private ImPage imPage = null;
	private String noticeBoardKey;
	// 게시판 추가,변경시
	private int isnotice;
    /**
     * Counter starting at 0; this class only stores it and never computes it.
     */
    private int boardTypeCount = 0;
	private String bkey;
	private String bname;
	/**
	 * Read and read-write group selections are plain strings with no default, so they are null
	 * until bound.
	 */
	private String sel_r_group;
	private String sel_rw_group;
	/**
	 * Defaults for a board being created: sequence "1", mode empty, auth "0" and readonly "1";
	 * each is text even though it holds a digit.
	 */
	private String sequence = "1";
	private String mode = "";
	private String auth = "0";
	private String readonly = "1";
	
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
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public List<BoardTypeBean> getBoardTypeList() {
		return boardTypeList;
	}
	public void setBoardTypeList(List<BoardTypeBean> boardTypeList) {
		this.boardTypeList = boardTypeList;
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
	public String getNoticeBoardKey() {
		return noticeBoardKey;
	}
	public void setNoticeBoardKey(String noticeBoardKey) {
		this.noticeBoardKey = noticeBoardKey;
	}
	public String getBkey() {
		return bkey;
	}
	public void setBkey(String bkey) {
		this.bkey = bkey;
	}
	public String getBname() {
		return bname;
	}
	public void setBname(String bname) {
		this.bname = bname;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getSel_r_group() {
		return sel_r_group;
	}
	public void setSel_r_group(String sel_r_group) {
		this.sel_r_group = sel_r_group;
	}
	public String getSel_rw_group() {
		return sel_rw_group;
	}
	public void setSel_rw_group(String sel_rw_group) {
		this.sel_rw_group = sel_rw_group;
	}
	public int getBoardTypeCount() {
		return boardTypeCount;
	}
	public void setBoardTypeCount(int boardTypeCount) {
		this.boardTypeCount = boardTypeCount;
	}
	public int getIsnotice() {
		return isnotice;
	}
	public void setIsnotice(int isnotice) {
		this.isnotice = isnotice;
	}
	public String getSequence() {
		return sequence;
	}
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	/**
	 * The setter comes before the getter here, unlike the other pairs; bean binding does not
	 * depend on that order.
	 */
	public void setAuth(String auth) {
		this.auth = auth;
	}
	public String getAuth() {
		return auth;
	}
	public void setReadonly(String readonly) {
		this.readonly = readonly;
	}
	
	public String getReadonly() {
		return readonly;
	}
	
	@Override
	public String toString() {
		String TAB = "\n";
		StringBuffer retValue = new StringBuffer();
		// super.toString() is Object's version, giving the class name and identity hash code, so
		// two forms with equal fields still print differently.
		retValue.append("BoardManagementForm ( ").append(super.toString()).append("\n")
				.append("categoryId = ").append(categoryId).append("\n")
				.append("currentPage = ").append(currentPage).append("\n")
				.append("pageSize = ").append(pageSize).append("\n")
				.append("flag = ").append(flag).append("\n")
				.append("boardTypeList = ").append(boardTypeList).append("\n")
				.append("boardCategoryList = ").append(boardCategoryList).append("\n")
				.append("imPage = ").append(imPage).append("\n")
				.append("noticeBoardKey = ").append(noticeBoardKey).append("\n")
				.append("isnotice = ").append(isnotice).append("\n")
				.append("boardTypeCount = ").append(boardTypeCount).append("\n")
				.append("bkey = ").append(bkey).append("\n")
				.append("bname = ").append(bname).append("\n")
				.append("sel_r_group = ").append(sel_r_group).append("\n")
				.append("sel_rw_group = ").append(sel_rw_group).append("\n")
				.append("sequence = ").append(sequence).append("\n")
				.append("mode = ").append(mode).append("\n")
				.append("auth = ").append(auth).append("\n")
				.append("readonly = ").append(readonly).append("\n")
				.append(" )");
		return retValue.toString();
	}
	
}
