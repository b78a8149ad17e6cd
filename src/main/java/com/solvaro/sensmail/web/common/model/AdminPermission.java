/*
 * Keeps one access flag per admin area, each with its own is/set pair. Because every flag starts
 * false, a new instance grants no area until a flag is set.
 */
package com.solvaro.sensmail.web.common.model;

public class AdminPermission {
	/**
	 * Access is denied by default: any check against a new AdminPermission finds false until the
	 * matching setter is called with true.
	 */
	private boolean state = false;//현황
	private boolean user = false;//사용자
	private boolean mail = false;//전자결재
	private boolean approval = false;// 결재라인
	private boolean address = false;//공개주소록
	private boolean webhard = false;//파일함
	private boolean board = false;//쪽지/게시판
	private boolean sms = false;//SMS
	private boolean option = false;//환경설정
	/**
	 * The filter flag follows the same rule, false until setFilter(true).
	 */
	private boolean filter = false;
	
	public boolean isUser() {
		return user;
	}
	public void setUser(boolean user) {
		this.user = user;
	}
	public boolean isMail() {
		return mail;
	}
	public void setMail(boolean mail) {
		this.mail = mail;
	}
	public boolean isApproval() {
		return approval;
	}
	public void setApproval(boolean approval) {
		this.approval = approval;
	}
	public boolean isAddress() {
		return address;
	}
	public void setAddress(boolean address) {
		this.address = address;
	}
	public boolean isWebhard() {
		return webhard;
	}
	public void setWebhard(boolean webhard) {
		this.webhard = webhard;
	}
	public boolean isBoard() {
		return board;
	}
	public void setBoard(boolean board) {
		this.board = board;
	}
	public boolean isSms() {
		return sms;
	}
	public void setSms(boolean sms) {
		this.sms = sms;
	}
	public boolean isOption() {
		return option;
	}
	public void setOption(boolean option) {
		this.option = option;
	}
	public boolean isState() {
		return state;
	}
	public void setState(boolean state) {
		this.state = state;
	}
	public boolean isFilter() {
		return filter;
	}
	public void setFilter(boolean filter) {
		this.filter = filter;
	}
	
}
