/*
 * Holds one member of the organization directory for MyBatis under the alias organizationMember:
 * contact fields, the group_key of the member's group, and an ord sort position. The nine setters
 * that have a matching length constant pass through ImStringUtil.stringCutterByte with
 * ImsConstant.DATABASE_CHARSET; userid, flag, jid, work_key, is_head, is_retired, b_dept and
 * update_date are stored unchanged. String and Date fields start null and ord starts at 0.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

@Alias("organizationMember")
public class OrganizationMember {

	public static final int MHOST_COLUMN_LENGTH = 100;
	public static final int MEMBER_KEY_COLUMN_LENGTH = 24;
	public static final int NAME_COLUMN_LENGTH = 100;
	public static final int EMAIL_COLUMN_LENGTH = 100;
	public static final int POSITION_COLUMN_LENGTH = 100;
	public static final int DEPT_COLUMN_LENGTH = 100;
	/**
	 * mobile gets 100 here while office_phone gets 50, and both differ from the 14 used for phone
	 * fields in MailingUserBean, so the same number set on both types goes through different
	 * limits.
	 */
	public static final int MOBILE_COLUMN_LENGTH = 100;
	public static final int OFFICE_PHONE_COLUMN_LENGTH = 50;
	/**
	 * Matches OrganizationGroup.GROUP_KEY_COLUMN_LENGTH (24), so a key taken from a group passes
	 * setGroup_key with the same limit.
	 */
	public static final int GROUP_KEY_COLUMN_LENGTH = 24;
	
	
	private String mhost; // 메일 호스트
	private String member_key; // 멤버 고유 키
	private String userid; // 사용자 아이디
	private String name; // 사용자 이름
	private String email; // 이메일 주소
	private String mobile; // 핸드폰
	private String position; // 직책
	private String dept; // 부서
	private String office_phone; // 전화번호
	private String group_key; // 그룹키
	/**
	 * The explicit 0 equals the int default; it is the value a member has before setOrd runs.
	 */
	private int ord = 0; // 정렬순서
	private String flag;
	/**
	 * jid through b_dept have no column constants, and their setters store any value, null
	 * included.
	 */
	private String jid;
	private Date update_date;
	private String work_key;
	private String is_head;
	private String is_retired;
	private String b_dept;

	public String getMember_key() {
		return member_key;
	}

	public void setMember_key(String member_key) {
		this.member_key = ImStringUtil.stringCutterByte(member_key, MEMBER_KEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = ImStringUtil.stringCutterByte(name, NAME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = ImStringUtil.stringCutterByte(email, EMAIL_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = ImStringUtil.stringCutterByte(mobile, MOBILE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}


	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = ImStringUtil.stringCutterByte(position, POSITION_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = ImStringUtil.stringCutterByte(dept, DEPT_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getOffice_phone() {
		return office_phone;
	}

	public void setOffice_phone(String office_phone) {
		this.office_phone = ImStringUtil.stringCutterByte(office_phone, OFFICE_PHONE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getGroup_key() {
		return group_key;
	}

	public void setGroup_key(String group_key) {
		this.group_key = ImStringUtil.stringCutterByte(group_key, GROUP_KEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	
	/**
	 * Prints only member_key, name, email, mobile, position, dept, office_phone and group_key;
	 * mhost, userid, ord and the fields from flag onward do not appear.
	 */
	@Override
	public String toString() {
		return "OrganizationMember [member_key=" + member_key + ", name=" + name + ", email=" + email + ", mobile="
				+ mobile + ", position=" + position + ", dept=" + dept + ", office_phone=" + office_phone
				+ ", group_key=" + group_key + "]";
	}

	public String getMhost() {
		return mhost;
	}

	public void setMhost(String mhost) {
		this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public int getOrd() {
		return ord;
	}

	public void setOrd(int ord) {
		this.ord = ord;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		// userid has no length constant here, unlike MemoBean, where setUserid passes the value
		// through stringCutterByte with ImsConstant.USERID_LENGTH_MAX.
		this.userid = userid;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public Date getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(Date update_date) {
		this.update_date = update_date;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getWork_key() {
		return work_key;
	}

	public void setWork_key(String work_key) {
		this.work_key = work_key;
	}

	public String getIs_head() {
		return is_head;
	}

	public void setIs_head(String is_head) {
		this.is_head = is_head;
	}

	public String getIs_retired() {
		return is_retired;
	}

	public void setIs_retired(String is_retired) {
		this.is_retired = is_retired;
	}

	public String getB_dept() {
		return b_dept;
	}

	public void setB_dept(String b_dept) {
		this.b_dept = b_dept;
	}


}
