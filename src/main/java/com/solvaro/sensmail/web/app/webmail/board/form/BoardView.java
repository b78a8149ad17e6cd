/*
 * Groups what a single post's detail page needs: the post, its board type, its comments and its
 * attachments, each set separately and returned as the same reference with no copying or checks.
 */
package com.solvaro.sensmail.web.app.webmail.board.form;

import com.solvaro.sensmail.web.database.domain.BoardAttachBean;
import com.solvaro.sensmail.web.database.domain.BoardBean;
import com.solvaro.sensmail.web.database.domain.BoardMemoBean;
import com.solvaro.sensmail.web.database.domain.BoardTypeBean;

import java.util.List;

public class BoardView {
	private BoardBean board;
	/**
	 * Lists are null until set, not empty, so a caller iterating an unset list gets a
	 * NullPointerException.
	 */
	private List<BoardMemoBean> commentList;
	private BoardTypeBean boardType;
	private List<BoardAttachBean> attachList;

	public BoardBean getBoard() {
		return board;
	}

	public void setBoard(BoardBean board) {
		this.board = board;
	}

	public BoardTypeBean getBoardType() {
		return boardType;
	}

	public void setBoardType(BoardTypeBean boardType) {
		this.boardType = boardType;
	}

	public List<BoardMemoBean> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<BoardMemoBean> commentList) {
		this.commentList = commentList;
	}

	public List<BoardAttachBean> getAttachList() {
		return attachList;
	}

	public void setAttachList(List<BoardAttachBean> attachList) {
		this.attachList = attachList;
	}

}
