package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

@Alias("templateCategory")
public class TemplateCategoryBean  {
	public static final int UKEY_COLUMN_LENGTH = 24;
	public static final int MHOST_COLUMN_LENGTH = 100;
	public static final int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
	public static final int CATEGORY_NAME_COLUMN_LENGTH = 50;

	private String ukey = null;
	private String mhost = null;
	private String category_name = null;
	private Date regdate = null;
	private int template_count = 0;

	public TemplateCategoryBean() {
	}

	/**
	 * 템플릿 카테고리 정보 관련 테이블의 키 값입니다.
	 * 
	 * @return 템플릿 카테고리 정보의 키 값
	 */
	public String getUkey() {
		return ukey;
	}

	public void setUkey(String ukey) {
		this.ukey = ImStringUtil.stringCutterByte(ukey, UKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	/**
	 * 템플릿 카테고리를 사용하는 도메인이름입니다.
	 * 
	 * @return 도메인 이름
	 */
	public String getMhost() {
		return mhost;
	}

	public void setMhost(String mhost) {
		this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	/**
	 * 템플릿 카테고리 이름입니다.
	 * 
	 * @return 카테고리 이름
	 */
	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = ImStringUtil.stringCutterByte(category_name, CATEGORY_NAME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	/**
	 * 템플릿 카테고리가 등록된 날짜입니다.
	 * 
	 * @return 카테고리 등록일
	 */
	public Date getRegdate() {
		return regdate;
	}

	public void setRegdate(Date regdate) {
		this.regdate = regdate;
	}

	/**
	 * 해당 카테고리에 속한 템플릿의 갯수입니다.
	 * 
	 * @return 템플릿 갯수
	 */
	public int getTemplate_count() {
		return template_count;
	}

	public void setTemplate_count(int template_count) {
		this.template_count = template_count;
	}

	public String toString() {
		return "TemplateCategoryBean{" + "ukey='" + ukey + '\'' + ", mhost='" + mhost + '\'' + ", category_name='" + category_name
				+ '\'' + ", regdate=" + regdate + ", template_count=" + template_count + '}';
	}
}
