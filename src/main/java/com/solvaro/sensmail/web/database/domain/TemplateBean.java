package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

@Alias("template")
public class TemplateBean {
	public static final int UKEY_COLUMN_LENGTH = 24;
	public static final int MHOST_COLUMN_LENGTH = 100;
	public static final int SUBJECT_COLUMN_LENGTH = 255;
	public static final int CONTENT_COLUMN_LENGTH = 16777215;
	public static final int CATEGORY_KEY_COLUMN_LENGTH = 24;
	
	private String ukey;
	private String subject;
	private String content;
	private String mhost;
	private Date regdate;
	
	private String imageKey = null;
	private String category_key = null;
	
	/**
	 * @return the ukey
	 */
	public String getUkey() {
		return ukey;
	}
	/**
	 * @param ukey the ukey to set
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
	 * @param subject the subject to set
	 */
	public void setSubject(String subject) {
		this.subject = ImStringUtil.stringCutterByte(subject, SUBJECT_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}
	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = ImStringUtil.stringCutterByte(content, CONTENT_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	/**
	 * @return the mhost
	 */
	public String getMhost() {
		return mhost;
	}
	/**
	 * @param mhost the mhost to set
	 */
	public void setMhost(String mhost) {
		this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	/**
	 * @return the regdate
	 */
	public Date getRegdate() {
		return regdate;
	}
	/**
	 * @param regdate the regdate to set
	 */
	public void setRegdate(Date regdate) {
		this.regdate = regdate;
	}
	
	/**
	 * Template과 연결된 키 값, ImageBean에 사용됩니다.
	 * 
	 * @param imageKey
	 */
	public void setImageKey(String imageKey) {
		this.imageKey = imageKey;
	}

	/**
	 * Template과 연결된 키 값, ImageBean에 사용됩니다.
	 * 
	 * @return TemplateImageBean.tKey를 반환합니다.
	 */
	public String getImageKey() {
		return imageKey;
	}

	/**
	 * 템플릿이 속한 카테고리 키 값으로 NULL 및 카테고리 키 값으로 사용할 수 있습니다.
	 * 
	 * @return 템플릿이 속한 카테고리 키 값
	 */
	public String getCategory_key() {
		return category_key;
	}

	/**
	 * 템플릿이 속한 카테고리 키 값으로 NULL 및 카테고리 키 값으로 사용할 수 있습니다.
	 * 
	 * @param category_key 템플릿이 속한 카테고리 키 값
	 */
	public void setCategory_key(String category_key) {
		this.category_key = ImStringUtil.stringCutterByte(category_key, CATEGORY_KEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String toString() {
		String TAB = "\n";

		StringBuffer retValue = new StringBuffer();

		retValue.append("TemplateBean ( ")
				.append(super.toString())
				.append(TAB)
				.append("ukey = ")
				.append(this.ukey)
				.append(TAB)
				.append("subject = ")
				.append(this.subject)
				.append(TAB)
				.append("content = ")
				.append(this.content)
				.append(TAB)
				.append("mhost = ")
				.append(this.mhost)
				.append(TAB)
				.append("regdate = ")
				.append(this.regdate)
				.append(TAB)
				.append("imageKey = ")
				.append(this.imageKey)
				.append(TAB)
				.append("category_key = ")
				.append(this.category_key)
				.append(TAB)
				.append(" )");

		return retValue.toString();
	}
}
