/*
 * Holds one spam host record for MyBatis under the alias spamHost. The two String setters pass
 * their value through ImStringUtil.stringCutterByte with a column-length constant and the database
 * charset, filter_count is stored as given, and toString lists every field on its own line.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

@Alias("spamHost")
public class SpamHostBean {
	
	/**
	 * These are the limits the setters below hand to stringCutterByte, so changing one changes how
	 * much of an incoming value gets kept.
	 */
	public static final int SHOST_COLUMN_LENGTH = 200;
	public static final int ISACTIVE_COLUMN_LENGTH = 1;
	
	private String shost;
	private String isactive;
	private int filter_count;
	
	
	
	/**
	 * @return the shost
	 */
	public String getShost() {
		return shost;
	}
	/**
	 * @param shost the shost to set
	 */
	public void setShost(String shost) {
		// The field keeps whatever stringCutterByte returns rather than the argument itself, so
		// getShost can differ from what was passed in.
		this.shost = ImStringUtil.stringCutterByte(shost, SHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	/**
	 * @return the isactive
	 */
	public String getIsactive() {
		return isactive;
	}
	/**
	 * @param isactive the isactive to set
	 */
	public void setIsactive(String isactive) {
		this.isactive = ImStringUtil.stringCutterByte(isactive, ISACTIVE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public int getFilter_count() {
		return filter_count;
	}
	public void setFilter_count(int filter_count) {
		this.filter_count = filter_count;
	}
	/**
	 * spam_host의 bean 정보를 확인 용도로 반환합니다.
	 * @return spam_host의 bean 정보를 반환합니다.
	 */
	public String toString() {
		String TAB = "\n";
		
		StringBuffer retValue = new StringBuffer();
		
		retValue.append("SpamHostBean ( ")
		.append(super.toString()).append(TAB)
		.append("shost = ").append(this.shost).append(TAB)
		.append("isactive = ").append(this.isactive).append(TAB)
		.append("filter_count = ").append(this.filter_count).append(TAB)
		.append(" )");
		
		return retValue.toString();
	}
}
