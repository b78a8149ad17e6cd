/*
 * Carries spam filter settings, mixing one primitive int, one String and three boxed Integer
 * properties.
 */
package com.solvaro.sensmail.web.app.webmail.config.form;

/**
 * 스팸 설정 Form 클래스.
 */
public class SettingSpamForm {

	/**
	 * spamLevel is a primitive int and reads 0 when never set, whereas blockEng, blockImg and
	 * spamDelTime are Integers that read null. Code unboxing those three must check for null
	 * first.
	 */
	private int spamLevel;
	/**
	 * blockNullTo is the only String here, so it is compared as text rather than as a number.
	 */
	private String blockNullTo;
	private Integer blockEng;
	private Integer blockImg;
	private Integer spamDelTime;

	public int getSpamLevel() {
		return spamLevel;
	}

	public void setSpamLevel(int spamLevel) {
		this.spamLevel = spamLevel;
	}

	public String getBlockNullTo() {
		return blockNullTo;
	}

	public void setBlockNullTo(String blockNullTo) {
		this.blockNullTo = blockNullTo;
	}

	public Integer getBlockEng() {
		return blockEng;
	}

	public void setBlockEng(Integer blockEng) {
		this.blockEng = blockEng;
	}

	public Integer getBlockImg() {
		return blockImg;
	}

	public void setBlockImg(Integer blockImg) {
		this.blockImg = blockImg;
	}

	public Integer getSpamDelTime() {
		return spamDelTime;
	}

	public void setSpamDelTime(Integer spamDelTime) {
		this.spamDelTime = spamDelTime;
	}
}
