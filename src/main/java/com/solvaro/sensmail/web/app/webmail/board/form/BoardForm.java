/*
 * Carries the state of a board list page in both directions. Request values such as the board key,
 * search option and text, page number and page size come in, and the notice rows, ordinary rows,
 * paging object and write flag are set for the view. Every field is a plain property with no
 * validation, so nulls pass through unchanged. toString prints every field except writePermission.
 */
package com.solvaro.sensmail.web.app.webmail.board.form;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.BoardBean;

import java.util.List;

public class BoardForm {
	/**
	 * Several user keys, unlike the single key in the comment form; the setter keeps the given
	 * list reference, not a copy.
	 */
	private List<String> ukey;
	private String isnotice;
	private String noticeKey;
	private String mode = null;
	private Integer bkey;
	private String boardName;
	private String searchOption;
	private String searchText;
	private String boardFlag = null;
	/**
	 * Page number starts at 1 when nothing sets it, but because the type is Integer the setter can
	 * still store null.
	 */
	private Integer cpage = 1;
	private Integer pagesize;
	private String boardSize = null;
	private ImPage imPage = null;
	/**
	 * Rows for the top of the list, kept apart from boardList; both lists are stored and returned
	 * as the same references.
	 */
	private List<BoardBean> boardTopList;
	private List<BoardBean> boardList;
	private boolean writePermission = false;

	public boolean isWritePermission() {
		return writePermission;
	}

	public void setWritePermission(boolean writePermission) {
		this.writePermission = writePermission;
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

	public String getBoardFlag() {
		return boardFlag;
	}

	public void setBoardFlag(String boardFlag) {
		this.boardFlag = boardFlag;
	}

	public Integer getBkey() {
		return bkey;
	}

	public void setBkey(Integer bkey) {
		this.bkey = bkey;
	}

	public ImPage getImPage() {
		return imPage;
	}

	public void setImPage(ImPage imPage) {
		this.imPage = imPage;
	}

	public String getBoardName() {
		return boardName;
	}

	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}

	public String getBoardSize() {
		return boardSize;
	}

	public void setBoardSize(String boardSize) {
		this.boardSize = boardSize;
	}

	public List<String> getUkey() {
		return ukey;
	}

	public void setUkey(List<String> ukey) {
		this.ukey = ukey;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getNoticeKey() {
		return noticeKey;
	}

	public void setNoticeKey(String noticeKey) {
		this.noticeKey = noticeKey;
	}

	public Integer getCpage() {
		return cpage;
	}

	public void setCpage(Integer cpage) {
		this.cpage = cpage;
	}
	
	public Integer getPagesize() {
		return pagesize;
	}

	public void setPagesize(Integer pagesize) {
		this.pagesize = pagesize;
	}

	/**
	 * Builds a single-line dump with string fields quoted and lists printed through their own
	 * toString; null fields print as the text null.
	 */
	@Override
	public String toString(){
		return "BoardForm{" +
				"ukey=" + ukey +
				", isnotice='" + isnotice + '\'' +
				", noticeKey='" + noticeKey + '\'' +
				", mode='"+mode+'\''+
				", bkey="+bkey+
				", boardName='"+boardName+'\''+
				", searchOption='"+searchOption+'\''+
				", searchText='"+searchText+'\''+
				", boardFlag='"+boardFlag+'\''+
				", cpage="+cpage+
				", pagesize="+pagesize+
				", boardSize='"+boardSize+'\''+
				", imPage="+imPage+
				", boardTopList="+boardTopList+
				", boardList="+boardList +
				'}';
	}

	public List<BoardBean> getBoardTopList() {
		return boardTopList;
	}

	public void setBoardTopList(List<BoardBean> boardTopList) {
		this.boardTopList = boardTopList;
	}

	public List<BoardBean> getBoardList() {
		return boardList;
	}

	public void setBoardList(List<BoardBean> boardList) {
		this.boardList = boardList;
	}

    public String getIsnotice() {
        return isnotice;
    }

    public void setIsnotice(String isnotice) {
        this.isnotice = isnotice;
    }


}
