/*
 * Extends UserInfoBean with per-user preferences and profile details, so one MyBatis result mapped
 * as userInfoJoinOption carries the base user data together with those options. It covers the list
 * page size, view style, draft box time, session time, birthday, sex, postal code, address, phone
 * and mobile numbers, and quick menu. It also holds the approval and text-button flags, the
 * password question number and answer, the mobile UI flag, and the default HTML font family and
 * size. Getters and setters pass values straight through with no range checks.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

@Alias("userInfoJoinOption")
public class UserInfoJoinOptionBean extends UserInfoBean{

	/** 페이지당 목록 수 */
	private int pagesize;

	/** 보기 틀 */
	private int view_style;

	/** 임시보관함 날짜 */
	private String tempsave_time;

	/** 세션 타임 */
	private int sess_time;
	
	/** 생년월일 */
	private String birthday;
	
	/** 성별 */
	private String sex;
	
	/** 우편번호 */
	private String zipcode;
	
	/** 주소 */
	private String address;
	
	/** 전화번호 */
	private String tel;
	
	/** 핸드폰 */
	private String handphone;
	
	/** 퀵메뉴 */
	private String quick_menu;
	
	/** 사용자 승인 */
	private int is_confirm_approve = 0;
	
	/** 텍스트 버튼 사용 */
	private int use_text_btn = 0;
	
	/** 비밀번호 질문 */
	private int pwd_q = 0;
	
	/** 비밀번호 답변 */
	private String pwd_a;
	
	/**
	 * Unlike the other int fields, which start at 0 (is_confirm_approve, use_text_btn and pwd_q
	 * explicitly, pagesize, view_style and sess_time by Java default), mobile_ui starts at 1. The
	 * default font family and the font size of 10 below are also in place before any setter runs.
	 */
	private int mobile_ui = 1;
	
	/** default html font **/
	private String default_fontfamily = "굴림";
	
	/** default html font size **/
	private int default_fontsize = 10;
	
	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getView_style() {
		return view_style;
	}

	/**
	 * Several setters take camelCase parameters and assign the underscore field directly, so no
	 * this. prefix is needed.
	 */
	public void setView_style(int viewStyle) {
		view_style = viewStyle;
	}

	public String getTempsave_time() {
		return tempsave_time;
	}

	public void setTempsave_time(String tempsaveTime) {
		tempsave_time = tempsaveTime;
	}

	public int getSess_time() {
		return sess_time;
	}

	public void setSess_time(int sessTime) {
		sess_time = sessTime;
	}
	
	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getHandphone() {
		return handphone;
	}

	public void setHandphone(String handphone) {
		this.handphone = handphone;
	}

	public int getIs_confirm_approve() {
		return is_confirm_approve;
	}

	public void setIs_confirm_approve(int isConfirmApprove) {
		is_confirm_approve = isConfirmApprove;
	}

	public String getQuick_menu() {
		return quick_menu;
	}

	public void setQuick_menu(String quick_menu) {
		this.quick_menu = quick_menu;
	}

	public int getUse_text_btn() {
		return use_text_btn;
	}

	public void setUse_text_btn(int use_text_btn) {
		this.use_text_btn = use_text_btn;
	}

	/**
	 * Lists only this class's fields from pagesize to use_text_btn. pwd_q, pwd_a, mobile_ui, the
	 * font fields and everything inherited from UserInfoBean are left out.
	 */
	@Override
	public String toString() {
		return "UserInfoJoinOptionBean [pagesize=" + pagesize + ", view_style=" + view_style + ", tempsave_time="
				+ tempsave_time + ", sess_time=" + sess_time + ", birthday=" + birthday + ", sex=" + sex + ", zipcode="
				+ zipcode + ", address=" + address + ", tel=" + tel + ", handphone=" + handphone + ", quick_menu="
				+ quick_menu + ", is_confirm_approve=" + is_confirm_approve + ", use_text_btn=" + use_text_btn + "]";
	}

	public String getPwd_a() {
		return pwd_a;
	}

	public void setPwd_a(String pwd_a) {
		this.pwd_a = pwd_a;
	}

	public int getPwd_q() {
		return pwd_q;
	}

	public void setPwd_q(int pwd_q) {
		this.pwd_q = pwd_q;
	}

	public int getMobile_ui() {
		return mobile_ui;
	}

	public void setMobile_ui(int mobile_ui) {
		this.mobile_ui = mobile_ui;
	}

	public String getDefault_fontfamily() {
		return default_fontfamily;
	}

	public void setDefault_fontfamily(String default_fontfamily) {
		this.default_fontfamily = default_fontfamily;
	}

	public int getDefault_fontsize() {
		return default_fontsize;
	}

	public void setDefault_fontsize(int default_fontsize) {
		this.default_fontsize = default_fontsize;
	}
	
}
