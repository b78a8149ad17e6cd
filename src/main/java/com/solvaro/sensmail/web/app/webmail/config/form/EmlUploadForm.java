/*
 * Describes an EML file upload into a mailbox. It holds the target mailbox key and name, the
 * upload names joined in keys, and senddate_type, whose two values are given as constants. The
 * class has only accessors and toString.
 */
package com.solvaro.sensmail.web.app.webmail.config.form;

public class EmlUploadForm {
	
	/**
	 * Values for senddate_type: "0" for SOURCE and "1" for UPLOAD.
	 */
	public static final String SENDDATE_TYPE__SOURCE = "0";
	public static final String SENDDATE_TYPE__UPLOAD = "1";

	private String dirkey;
	private String dirname;
	/**
	 * 업로드파일들의 이름(defaultR1 ~ default_r10)콤마로 구분된 string
	 */
	private String keys;
	/**
	 * Any string can be stored here; no check limits it to the two constants.
	 */
	private String senddate_type;

	public String getKeys() {
		return keys;
	}

	public void setKeys(String keys) {
		this.keys = keys;
	}

	public String getSenddate_type() {
		return senddate_type;
	}

	public void setSenddate_type(String senddate_type) {
		this.senddate_type = senddate_type;
	}

	public String getDirkey() {
		return dirkey;
	}

	public void setDirkey(String dirkey) {
		this.dirkey = dirkey;
	}

	public String getDirname() {
		return dirname;
	}

	public void setDirname(String dirname) {
		this.dirname = dirname;
	}

	@Override
	public String toString() {
		return "EmlUploadForm{" +
				"dirkey='" + dirkey + '\'' +
				", dirname='" + dirname + '\'' +
				", keys='" + keys + '\'' +
				", senddate_type='" + senddate_type + '\'' +
				'}';
	}
}
