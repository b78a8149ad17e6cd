/*
 * Carries the fields of a board post being written or edited: the post keys, subject and content,
 * author name, email and ip, display flags, and attachment data, with a getter and setter for
 * each. The flags isMail, isOpen, istop and isDisplay are Strings, so no value is checked against
 * an allowed set here, and an unset flag reads null.
 */
package com.solvaro.sensmail.web.app.webmail.board.form;

/**
 * 게시물 작성/수정 Form 클래스.
 */
public class BoardWriteForm {

	private String mode;
	/**
	 * bkey and oldBkey are primitive ints, so a key that was never set reads 0 rather than null.
	 * From these fields alone a caller cannot tell an unset key from an explicit 0.
	 */
	private int bkey;
	private int oldBkey;
	private String ukey;
	private String subject;
	private String content;
	private String userName;
	private String userEmail;
	private String ip;
	private String isMail;
	private String isOpen;
	private String istop;
	private String isDisplay;
	/**
	 * uploadAttach is a single String beside the deleteAttachs array, and this class does not
	 * split it or relate the two.
	 */
	private String uploadAttach;
	/**
	 * Both arrays are stored as the caller's own array objects, not copies, so changing an element
	 * after calling the setter changes what the getter returns. Either array is null until its
	 * setter is called.
	 */
	private String[] language;
	private String[] deleteAttachs;

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public int getBkey() {
		return bkey;
	}

	public void setBkey(int bkey) {
		this.bkey = bkey;
	}

	public int getOldBkey() {
		return oldBkey;
	}

	public void setOldBkey(int oldBkey) {
		this.oldBkey = oldBkey;
	}

	public String getUkey() {
		return ukey;
	}

	public void setUkey(String ukey) {
		this.ukey = ukey;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getIsMail() {
		return isMail;
	}

	public void setIsMail(String isMail) {
		this.isMail = isMail;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}

	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public String getIsDisplay() {
		return isDisplay;
	}

	public void setIsDisplay(String isDisplay) {
		this.isDisplay = isDisplay;
	}

	public String getUploadAttach() {
		return uploadAttach;
	}

	public void setUploadAttach(String uploadAttach) {
		this.uploadAttach = uploadAttach;
	}

	public String[] getLanguage() {
		return language;
	}

	public void setLanguage(String[] language) {
		this.language = language;
	}

	public String[] getDeleteAttachs() {
		return deleteAttachs;
	}

	public void setDeleteAttachs(String[] deleteAttachs) {
		this.deleteAttachs = deleteAttachs;
	}
}
