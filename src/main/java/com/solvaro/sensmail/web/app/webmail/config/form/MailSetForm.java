/*
 * Carries the mail writing, reading and other settings a user submits, split between String and
 * boxed Integer properties with no validation. An Integer property left unset reads null, so
 * unboxing it into an int without a null check throws NullPointerException. String properties such
 * as tempSaveTime hold text that the caller must parse before using it as a number.
 */
package com.solvaro.sensmail.web.app.webmail.config.form;

/**
 * 메일 환경설정(쓰기/읽기/기타) Form 클래스.
 */
public class MailSetForm {

	private String tempSaveTime;
	/**
	 * trashEmpty and mailCancelTime are Integers with no range check, so 0 or a negative number is
	 * stored as given.
	 */
	private Integer trashEmpty;
	private Integer mailCancelTime;
	private String timezone;
	private String charSet;
	private Integer blockBody;
	/**
	 * use_search_mbox, use_view_receiver and send_preview are Integers, while use_rss,
	 * use_view_receiver_type and use_tab are Strings. Code reading the first group needs a null
	 * check before unboxing, and code reading the second needs a text comparison.
	 */
	private Integer use_search_mbox;
	private Integer use_view_receiver;
	private Integer send_preview;
	private String use_rss;
	private String use_view_receiver_type;
	private String default_dateBundle;
	private String use_tab;
	/**
	 * Like the other Integer properties, this one reads null when its setter was never called.
	 */
	private Integer use_bigfile_password_option;

	public String getTempSaveTime() {
		return tempSaveTime;
	}

	public void setTempSaveTime(String tempSaveTime) {
		this.tempSaveTime = tempSaveTime;
	}

	public Integer getTrashEmpty() {
		return trashEmpty;
	}

	public void setTrashEmpty(Integer trashEmpty) {
		this.trashEmpty = trashEmpty;
	}

	public Integer getMailCancelTime() {
		return mailCancelTime;
	}

	public void setMailCancelTime(Integer mailCancelTime) {
		this.mailCancelTime = mailCancelTime;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getCharSet() {
		return charSet;
	}

	public void setCharSet(String charSet) {
		this.charSet = charSet;
	}

	public Integer getBlockBody() {
		return blockBody;
	}

	public void setBlockBody(Integer blockBody) {
		this.blockBody = blockBody;
	}

	public Integer getUse_search_mbox() {
		return use_search_mbox;
	}

	public void setUse_search_mbox(Integer use_search_mbox) {
		this.use_search_mbox = use_search_mbox;
	}

	public Integer getUse_view_receiver() {
		return use_view_receiver;
	}

	public void setUse_view_receiver(Integer use_view_receiver) {
		this.use_view_receiver = use_view_receiver;
	}

	public Integer getSend_preview() {
		return send_preview;
	}

	public void setSend_preview(Integer send_preview) {
		this.send_preview = send_preview;
	}

	public String getUse_rss() {
		return use_rss;
	}

	public void setUse_rss(String use_rss) {
		this.use_rss = use_rss;
	}

	public String getUse_view_receiver_type() {
		return use_view_receiver_type;
	}

	public void setUse_view_receiver_type(String use_view_receiver_type) {
		this.use_view_receiver_type = use_view_receiver_type;
	}

	public String getDefault_dateBundle() {
		return default_dateBundle;
	}

	public void setDefault_dateBundle(String default_dateBundle) {
		this.default_dateBundle = default_dateBundle;
	}

	public String getUse_tab() {
		return use_tab;
	}

	public void setUse_tab(String use_tab) {
		this.use_tab = use_tab;
	}

	public Integer getUse_bigfile_password_option() {
		return use_bigfile_password_option;
	}

	public void setUse_bigfile_password_option(Integer use_bigfile_password_option) {
		this.use_bigfile_password_option = use_bigfile_password_option;
	}
}
