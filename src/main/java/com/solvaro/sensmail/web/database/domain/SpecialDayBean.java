package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

@Alias("specialDay")
public class SpecialDayBean {

	public static final int UKEY_COLUMN_LENGTH = 24;
	public static final int MHOST_COLUMN_LENGTH = 100;
	public static final int SUBJECT_COLUMN_LENGTH = 50;
	public static final int YEAR_COLUMN_LENGTH = 4;
	public static final int MONTH_COLUMN_LENGTH = 4;
	public static final int DAY_COLUMN_LENGTH = 4;
	public static final int FLAG_COLUMN_LENGTH = 1;
	public static final int CATEGORY_COLUMN_LENGTH = 1;
	public static final int ISREPEAT_COLUMN_LENGTH = 1;

	private String ukey;
	private String subject;
	private String year;
	private String month;
	private String day;
	private String flag;
	private String category;
	private String mhost;
	private String isrepeat;

	/**
	 * @return the ukey
	 */
	public String getUkey() {
		return ukey;
	}

	/**
	 * @param ukey
	 *            the ukey to set
	 */
	public void setUkey(String ukey) {
		this.ukey = ImStringUtil.stringCutterByte(ukey, UKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	/**
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * @param subject
	 *            the subject to set
	 */
	public void setSubject(String subject) {
		this.subject = ImStringUtil.stringCutterByte(subject, SUBJECT_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	/**
	 * @return the year
	 */
	public String getYear() {
		return year;
	}

	/**
	 * @param year
	 *            the year to set
	 */
	public void setYear(String year) {
		this.year = ImStringUtil.stringCutterByte(year, YEAR_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	/**
	 * @return the month
	 */
	public String getMonth() {
		return month;
	}

	/**
	 * @param month
	 *            the month to set
	 */
	public void setMonth(String month) {
		this.month = ImStringUtil.stringCutterByte(month, MONTH_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	/**
	 * @return the day
	 */
	public String getDay() {
		return day;
	}

	/**
	 * @param day
	 *            the day to set
	 */
	public void setDay(String day) {
		this.day = ImStringUtil.stringCutterByte(day, DAY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	/**
	 * @return the flag
	 */
	public String getFlag() {
		return flag;
	}

	/**
	 * @param flag
	 *            the flag to set
	 */
	public void setFlag(String flag) {
		this.flag = ImStringUtil.stringCutterByte(flag, FLAG_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @param category
	 *            the category to set
	 */
	public void setCategory(String category) {
		this.category = ImStringUtil.stringCutterByte(category, CATEGORY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	/**
	 * @return the mhost
	 */
	public String getMhost() {
		return mhost;
	}

	/**
	 * @param mhost
	 *            the mhost to set
	 */
	public void setMhost(String mhost) {
		this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	/**
	 * @return the isrepeat
	 */
	public String getIsrepeat() {
		return isrepeat;
	}

	/**
	 * @param isrepeat
	 *            the isrepeat to set
	 */
	public void setIsrepeat(String isrepeat) {
		this.isrepeat = ImStringUtil.stringCutterByte(isrepeat, ISREPEAT_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String toString() {
		String TAB = "\n";

		StringBuffer retValue = new StringBuffer();

		retValue.append("SpecialDayBean ( ").append(super.toString()).append(TAB).append("ukey = ").append(this.ukey)
				.append(TAB).append("subject = ").append(this.subject).append(TAB).append("year = ").append(this.year)
				.append(TAB).append("month = ").append(this.month).append(TAB).append("day = ").append(this.day)
				.append(TAB).append("flag = ").append(this.flag).append(TAB).append("category = ")
				.append(this.category).append(TAB).append("mhost = ").append(this.mhost).append(TAB)
				.append("isrepeat = ").append(this.isrepeat).append(TAB).append(" )");

		return retValue.toString();
	}
}
