/*
 * Carries the basic mail settings a user submits, mixing String properties with seven boxed
 * Integer properties (pwdQuestion, mobile_ui, fontsize, sessionTime, pageSize, viewStyle,
 * use_text_btn). An absent Integer value stays null rather than 0, so code that unboxes one into
 * an int must check for null first or it throws NullPointerException. No setter checks ranges, so
 * a zero or negative pageSize or sessionTime is stored unchanged.
 */
package com.solvaro.sensmail.web.app.webmail.config.form;

/**
 * 메일 기본 환경설정 Form 클래스.
 */
public class BaseMailConfigForm {

	/**
	 * minBigFile is kept as text, unlike the Integer fields below. A caller that compares it as a
	 * number has to parse it and handle blank or non-numeric input.
	 */
	private String minBigFile;
	private String activeInUse;
	private String firstPage;
	/**
	 * defaultEmail, email and reply_to are three separate String properties, and nothing here
	 * makes one fall back to another when it is null.
	 */
	private String defaultEmail;
	private String nickName;
	private String email;
	private String skin;
	private String notice_newmail;
	private Integer pwdQuestion;
	private String pwdAnswer;
	private Integer mobile_ui;
	private String fontfamily;
	private Integer fontsize;
	private Integer sessionTime;
	private Integer pageSize;
	private Integer viewStyle;
	/**
	 * quickMenu is a single String, and any list it may encode is not split here.
	 */
	private String quickMenu;
	private Integer use_text_btn;
	private String reply_to;
	private String handphone;

	public String getMinBigFile() {
		return minBigFile;
	}

	public void setMinBigFile(String minBigFile) {
		this.minBigFile = minBigFile;
	}

	public String getActiveInUse() {
		return activeInUse;
	}

	public void setActiveInUse(String activeInUse) {
		this.activeInUse = activeInUse;
	}

	public String getFirstPage() {
		return firstPage;
	}

	public void setFirstPage(String firstPage) {
		this.firstPage = firstPage;
	}

	public String getDefaultEmail() {
		return defaultEmail;
	}

	public void setDefaultEmail(String defaultEmail) {
		this.defaultEmail = defaultEmail;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSkin() {
		return skin;
	}

	public void setSkin(String skin) {
		this.skin = skin;
	}

	public String getNotice_newmail() {
		return notice_newmail;
	}

	public void setNotice_newmail(String notice_newmail) {
		this.notice_newmail = notice_newmail;
	}

	public Integer getPwdQuestion() {
		return pwdQuestion;
	}

	public void setPwdQuestion(Integer pwdQuestion) {
		this.pwdQuestion = pwdQuestion;
	}

	public String getPwdAnswer() {
		return pwdAnswer;
	}

	public void setPwdAnswer(String pwdAnswer) {
		this.pwdAnswer = pwdAnswer;
	}

	public Integer getMobile_ui() {
		return mobile_ui;
	}

	public void setMobile_ui(Integer mobile_ui) {
		this.mobile_ui = mobile_ui;
	}

	public String getFontfamily() {
		return fontfamily;
	}

	public void setFontfamily(String fontfamily) {
		this.fontfamily = fontfamily;
	}

	public Integer getFontsize() {
		return fontsize;
	}

	public void setFontsize(Integer fontsize) {
		this.fontsize = fontsize;
	}

	public Integer getSessionTime() {
		return sessionTime;
	}

	public void setSessionTime(Integer sessionTime) {
		this.sessionTime = sessionTime;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Integer getViewStyle() {
		return viewStyle;
	}

	public void setViewStyle(Integer viewStyle) {
		this.viewStyle = viewStyle;
	}

	public String getQuickMenu() {
		return quickMenu;
	}

	public void setQuickMenu(String quickMenu) {
		this.quickMenu = quickMenu;
	}

	public Integer getUse_text_btn() {
		return use_text_btn;
	}

	public void setUse_text_btn(Integer use_text_btn) {
		this.use_text_btn = use_text_btn;
	}

	public String getReply_to() {
		return reply_to;
	}

	public void setReply_to(String reply_to) {
		this.reply_to = reply_to;
	}

	public String getHandphone() {
		return handphone;
	}

	public void setHandphone(String handphone) {
		this.handphone = handphone;
	}
}
