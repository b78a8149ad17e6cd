/*
 * Collects one user's account data as a plain JavaBean, from identity and contact fields through
 * mailbox quotas, protocol switches and timestamps. Every field is set and read only through its
 * own accessor pair. No value is checked, converted or derived from another, so name and
 * first_name/middle_name/family_name, or dept and dept_name, can disagree unless the caller keeps
 * them aligned.
 */
package com.solvaro.sensmail.web.app.webmail.config.form;

import com.solvaro.sensmail.web.common.model.FileSize;

import java.util.Date;

/**
 * 사용자 정보 등록/수정 Form 클래스.
 * 웹 어드민의 사용자 관리, 회원 가입, 사용자 일괄 등록에 사용된다.
 */
public class UserInfoForm {

	private String mhost;
	private String userId;
	private String passwd;
	private String name;
	/**
	 * The underscore spelling of the accessors makes the bound property names first_name,
	 * middle_name and family_name. Renaming a field or accessor changes the name a request
	 * parameter or mapper expression must use.
	 */
	private String first_name;
	private String middle_name;
	private String family_name;
	/**
	 * This is a primitive int, so a form built without a group value reads 0 rather than null.
	 * Code that treats 0 as a real group cannot tell it from an unset one.
	 */
	private int groupId;
	private String company;
	/** 회사 구분 (가입 양식에서 필수로 지정할 수 있는 항목) */
	private String company_sector;
	private String dept;
	private String dept_name;
	/**
	 * dept_del_time, like del_time below, is a plain string. No date parsing or format check
	 * happens here.
	 */
	private String dept_del_time;
	private String position;
	private String office_no;
	private String job;
	private String jumin;
	private String email;
	/**
	 * perms is a String while smtpPerms below is an int. The two are separate fields with no
	 * conversion between them.
	 */
	private String perms;
	private String authUkey;
	private String authName;
	private String utype;
	private String sex;
	private String birth;
	private String sl_flag;
	private String zipcode;
	private String address;
	private String tel;
	private String handphone;
	/**
	 * The three FileSize quotas stay null until set, so callers must guard against null before
	 * reading a size from them.
	 */
	private FileSize mboxsize;
	private FileSize pdssize;
	private FileSize attachsize;
	/**
	 * currsize is a primitive long and reads 0 when never set, unlike the FileSize fields beside
	 * it.
	 */
	private long currsize;
	private String del_time;
	/**
	 * These switches are primitive ints that default to 0, so a form bound from a request that
	 * omits one of them reports 0 for it. This class gives no meaning to any other value.
	 */
	private int popenable;
	private int imapenable;
	private int web_access_enable;
	private int receiver_enable;
	private int smtpPerms;
	private int isRelay;
	private int account;
	/**
	 * guest_perm is an Integer, so unlike the int switches above it can be null, which lets
	 * callers tell an unset value from 0.
	 */
	private Integer guest_perm;
	private String call;
	private String callmemo;
	/**
	 * redirect and redirectMailbox are independent strings. Nothing here requires one when the
	 * other is set.
	 */
	private String redirect;
	private String redirectMailbox;
	private String tbl_no;
	private String countryCode;
	private String portalId;
	private Date regdate;
	private Date lastaccess;

	public String getMhost() {
		return mhost;
	}

	public void setMhost(String mhost) {
		this.mhost = mhost;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getMiddle_name() {
		return middle_name;
	}

	public void setMiddle_name(String middle_name) {
		this.middle_name = middle_name;
	}

	public String getFamily_name() {
		return family_name;
	}

	public void setFamily_name(String family_name) {
		this.family_name = family_name;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCompany_sector() {
		return company_sector;
	}

	public void setCompany_sector(String company_sector) {
		this.company_sector = company_sector;
	}

	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public String getDept_del_time() {
		return dept_del_time;
	}

	public void setDept_del_time(String dept_del_time) {
		this.dept_del_time = dept_del_time;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getOffice_no() {
		return office_no;
	}

	public void setOffice_no(String office_no) {
		this.office_no = office_no;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getJumin() {
		return jumin;
	}

	public void setJumin(String jumin) {
		this.jumin = jumin;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPerms() {
		return perms;
	}

	public void setPerms(String perms) {
		this.perms = perms;
	}

	public String getAuthUkey() {
		return authUkey;
	}

	public void setAuthUkey(String authUkey) {
		this.authUkey = authUkey;
	}

	public String getAuthName() {
		return authName;
	}

	public void setAuthName(String authName) {
		this.authName = authName;
	}

	public String getUtype() {
		return utype;
	}

	public void setUtype(String utype) {
		this.utype = utype;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getSl_flag() {
		return sl_flag;
	}

	public void setSl_flag(String sl_flag) {
		this.sl_flag = sl_flag;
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

	public FileSize getMboxsize() {
		return mboxsize;
	}

	public void setMboxsize(FileSize mboxsize) {
		this.mboxsize = mboxsize;
	}

	public FileSize getPdssize() {
		return pdssize;
	}

	public void setPdssize(FileSize pdssize) {
		this.pdssize = pdssize;
	}

	public FileSize getAttachsize() {
		return attachsize;
	}

	public void setAttachsize(FileSize attachsize) {
		this.attachsize = attachsize;
	}

	public long getCurrsize() {
		return currsize;
	}

	public void setCurrsize(long currsize) {
		this.currsize = currsize;
	}

	public String getDel_time() {
		return del_time;
	}

	public void setDel_time(String del_time) {
		this.del_time = del_time;
	}

	public int getPopenable() {
		return popenable;
	}

	public void setPopenable(int popenable) {
		this.popenable = popenable;
	}

	public int getImapenable() {
		return imapenable;
	}

	public void setImapenable(int imapenable) {
		this.imapenable = imapenable;
	}

	public int getWeb_access_enable() {
		return web_access_enable;
	}

	public void setWeb_access_enable(int web_access_enable) {
		this.web_access_enable = web_access_enable;
	}

	public int getReceiver_enable() {
		return receiver_enable;
	}

	public void setReceiver_enable(int receiver_enable) {
		this.receiver_enable = receiver_enable;
	}

	public int getSmtpPerms() {
		return smtpPerms;
	}

	public void setSmtpPerms(int smtpPerms) {
		this.smtpPerms = smtpPerms;
	}

	public int getIsRelay() {
		return isRelay;
	}

	public void setIsRelay(int isRelay) {
		this.isRelay = isRelay;
	}

	public int getAccount() {
		return account;
	}

	public void setAccount(int account) {
		this.account = account;
	}

	/**
	 * Returns null when the value was never set, and unboxing that result into an int then throws
	 * a NullPointerException.
	 */
	public Integer getGuest_perm() {
		return guest_perm;
	}

	public void setGuest_perm(Integer guest_perm) {
		this.guest_perm = guest_perm;
	}

	public String getCall() {
		return call;
	}

	public void setCall(String call) {
		this.call = call;
	}

	public String getCallmemo() {
		return callmemo;
	}

	public void setCallmemo(String callmemo) {
		this.callmemo = callmemo;
	}

	public String getRedirect() {
		return redirect;
	}

	public void setRedirect(String redirect) {
		this.redirect = redirect;
	}

	public String getRedirectMailbox() {
		return redirectMailbox;
	}

	public void setRedirectMailbox(String redirectMailbox) {
		this.redirectMailbox = redirectMailbox;
	}

	public String getTbl_no() {
		return tbl_no;
	}

	public void setTbl_no(String tbl_no) {
		this.tbl_no = tbl_no;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getPortalId() {
		return portalId;
	}

	public void setPortalId(String portalId) {
		this.portalId = portalId;
	}

	public Date getRegdate() {
		return regdate;
	}

	/**
	 * Stores the caller's Date object itself, so later changes to that object also change this
	 * form's regdate. The same holds for setLastaccess and for the getters, which return the
	 * stored object.
	 */
	public void setRegdate(Date regdate) {
		this.regdate = regdate;
	}

	public Date getLastaccess() {
		return lastaccess;
	}

	public void setLastaccess(Date lastaccess) {
		this.lastaccess = lastaccess;
	}
}
