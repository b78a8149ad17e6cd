/*
 * Address book entry passed to and from MyBatis under the alias "address". Most String setters
 * pass the value through stringCutterByte, together with a per-column limit from the constants
 * below and the database charset, so a getter returns the cut value rather than necessarily the
 * value given. Fields start as empty strings, so getters return "" before any setter runs; the
 * exceptions are regdate and portal_akey, which start null. regdate, tenantid and portal_akey are
 * stored as given, with no cut.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * 주소록 자바빈스
 */
@Alias("address")
public class AddressBean {
	/**
	 * Column limits handed to stringCutterByte along with ImsConstant.DATABASE_CHARSET; changing
	 * one changes how much of the matching value its setter keeps.
	 */
	public static final int UKEY_COLUMN_LENGTH = 24;
	public static final int MHOST_COLUMN_LENGTH = 100;
	/**
	 * Taken from ImsConstant rather than fixed here, so the userid limit follows that shared
	 * value.
	 */
	public static final int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
	public static final int NAME_COLUMN_LENGTH = 50;
	public static final int FIRST_NAME_COLUMN_LENGTH = 50;
	public static final int MIDDLE_NAME_COLUMN_LENGTH = 50;
	public static final int ALIAS_COLUMN_LENGTH = 50;
	public static final int EMAIL_COLUMN_LENGTH = 100;
	public static final int COMPANY_COLUMN_LENGTH = 80;
	public static final int DEPT_COLUMN_LENGTH = 80;
	public static final int WORK_COLUMN_LENGTH = 80;
	public static final int HOME_TEL_COLUMN_LENGTH = 30;
	public static final int OFFICE_TEL_COLUMN_LENGTH = 30;
	public static final int MOBILE_COLUMN_LENGTH = 30;
	public static final int FAX_COLUMN_LENGTH = 30;
	public static final int ZIPCODE_COLUMN_LENGTH = 10;
	public static final int ADDRESS_COLUMN_LENGTH = 255;
	public static final int MEMO_COLUMN_LENGTH = 2000;
	public static final int ISSHARE_COLUMN_LENGTH = 1;
	public static final int PREF_PHONE_COLUMN_LENGTH = 30;
	public static final int PHONE_SEL_COLUMN_LENGTH = 1;
	public static final int ISGKEY_COLUMN_LENGTH = 1;
	public static final int FAMILY_NAME_COLUMN_LENGTH = 50;

	private String ukey = "";
	private String mhost = "";
	private String userid = "";
	private String name = "";
	private String family_name = "";
	private String first_name = "";
	private String middle_name = "";
	private String email = "";
	private String company = "";
	private String dept = "";
	private String work = "";
	private String home_tel = "";
	private String office_tel = "";
	private String mobile = "";
	private String fax = "";
	private String zipcode = "";
	private String memo = "";
	private Date regdate = null;
	private String isshare = "";
	private String tenantid = "";
	/**
	 * Has no initializer, so unlike its neighbours it stays null until setPortal_akey runs.
	 */
	private String portal_akey;
	private String pref_phone = "";
	private String phone_sel = "";
	private String address = "";

	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		// Limit 255: an address longer than that is handed to the cutter with 255, and only what
		// the cutter returns is kept.
		this.address = ImStringUtil.stringCutterByte(address, ADDRESS_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public String getUkey() {
		return ukey;
	}

	public void setUkey(String ukey) {
		this.ukey = ImStringUtil.stringCutterByte(ukey, UKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getMhost() {
		return mhost;
	}

	public void setMhost(String mhost) {
		this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = ImStringUtil.stringCutterByte(userid, USERID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// Name, family, first and middle names each take the limit 50 from their own constant, so
		// one limit can be changed without touching the others.
		this.name = ImStringUtil.stringCutterByte(name, NAME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getFamily_name() {
		return family_name;
	}

	public void setFamily_name(String family_name) {
		this.family_name = ImStringUtil.stringCutterByte(family_name, FAMILY_NAME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = ImStringUtil.stringCutterByte(first_name, FIRST_NAME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getMiddle_name() {
		return middle_name;
	}

	public void setMiddle_name(String middle_name) {
		this.middle_name = ImStringUtil.stringCutterByte(middle_name, MIDDLE_NAME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = ImStringUtil.stringCutterByte(email, EMAIL_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = ImStringUtil.stringCutterByte(company, COMPANY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = ImStringUtil.stringCutterByte(dept, DEPT_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getWork() {
		return work;
	}

	public void setWork(String work) {
		this.work = ImStringUtil.stringCutterByte(work, WORK_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getHome_tel() {
		return home_tel;
	}

	public void setHome_tel(String home_tel) {
		// Every phone-type field (home, office, mobile, fax and pref_phone) uses a limit of 30.
		this.home_tel = ImStringUtil.stringCutterByte(home_tel, HOME_TEL_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getOffice_tel() {
		return office_tel;
	}

	public void setOffice_tel(String office_tel) {
		this.office_tel = ImStringUtil.stringCutterByte(office_tel, OFFICE_TEL_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = ImStringUtil.stringCutterByte(mobile, MOBILE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = ImStringUtil.stringCutterByte(fax, FAX_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = ImStringUtil.stringCutterByte(zipcode, ZIPCODE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		// Memo has the largest limit in the class, 2000.
		this.memo = ImStringUtil.stringCutterByte(memo, MEMO_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public Date getRegdate() {
		return regdate;
	}

	public void setRegdate(Date regdate) {
		// Keeps the caller's Date object itself with no cut, so a later change to that object
		// shows through getRegdate.
		this.regdate = regdate;
	}

	public String getIsshare() {
		return isshare;
	}

	public void setIsshare(String isshare) {
		// Cut with a limit of 1, the same limit used for phone_sel.
		this.isshare = ImStringUtil.stringCutterByte(isshare, ISSHARE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public String getPortal_akey() {
		return portal_akey;
	}

	public void setPortal_akey(String portal_akey) {
		this.portal_akey = portal_akey;
	}
	public String getTenantid() {
		return tenantid;
	}

	public void setTenantid(String tenantid) {
		// Stored without a cut, unlike most other String setters.
		this.tenantid = tenantid;
	}
	public String getPref_phone() {
		return pref_phone;
	}

	public void setPref_phone(String pref_phone) {
		this.pref_phone = ImStringUtil.stringCutterByte(pref_phone, PREF_PHONE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getPhone_sel() {
		return phone_sel;
	}

	public void setPhone_sel(String phone_sel) {
		this.phone_sel = ImStringUtil.stringCutterByte(phone_sel, PHONE_SEL_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	@Override
	public String toString() {
		return "AddressBean{" +
				"ukey='" + ukey + '\'' +
				", mhost='" + mhost + '\'' +
				", userid='" + userid + '\'' +
				", name='" + name + '\'' +
				", family_name='" + family_name + '\'' +
				", first_name='" + first_name + '\'' +
				", middle_name='" + middle_name + '\'' +
				", email='" + email + '\'' +
				", company='" + company + '\'' +
				", dept='" + dept + '\'' +
				", work='" + work + '\'' +
				", home_tel='" + home_tel + '\'' +
				", office_tel='" + office_tel + '\'' +
				", mobile='" + mobile + '\'' +
				", fax='" + fax + '\'' +
				", zipcode='" + zipcode + '\'' +
				", memo='" + memo + '\'' +
				", regdate=" + regdate +
				", isshare='" + isshare + '\'' +
				", pref_phone='" + pref_phone + '\'' +
				", phone_sel='" + phone_sel + '\'' +
				", address='" + address + '\'' +
				'}';
	}
}
