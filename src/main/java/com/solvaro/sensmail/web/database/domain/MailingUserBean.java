/*
 * Holds one mailing-list recipient row for MyBatis, registered under the alias mailingUser so
 * mapper XML can name the type by that short name. Most String setters pass the incoming value
 * through ImStringUtil.stringCutterByte with a per-column length constant and
 * ImsConstant.DATABASE_CHARSET, and store whatever that call returns, so each length constant and
 * its setter must change together with the database column. Every String field starts as an empty
 * string, so a getter whose setter was never called returns an empty string rather than null.
 * toString builds a multi-line dump of the fields for logging.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

@Alias("mailingUser")
public class MailingUserBean 
{
	
	/**
	 * Tied to the shared user id maximum in ImsConstant rather than a literal, so changing that
	 * maximum also changes the limit used for mluserid; the userid field itself has no limit
	 * applied in setUserid.
	 */
	public static final int MLUSERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
	/**
	 * Each constant below is the second argument to stringCutterByte in the setter of the matching
	 * field; being public static final, other classes can reference the same limits.
	 */
	public static final int MHOST_COLUMN_LENGTH = 100;
	public static final int EMAIL_COLUMN_LENGTH = 100;
	public static final int PERMS_COLUMN_LENGTH = 2;
	public static final int NAME_COLUMN_LENGTH = 30;
	public static final int COMPANY_COLUMN_LENGTH = 80;
	public static final int DEPT_COLUMN_LENGTH = 80;
	public static final int HOME_TEL_COLUMN_LENGTH = 14;
	public static final int OFFICE_TEL_COLUMN_LENGTH = 14;
	public static final int MOBILE_COLUMN_LENGTH = 14;
	public static final int FAX_COLUMN_LENGTH = 14;
	public static final int ZIPCODE_COLUMN_LENGTH = 10;
	public static final int ADDRESS_COLUMN_LENGTH = 255;
	public static final int POSITION_COLUMN_LENGTH = 80;

	private String userid = "";	     // 사용자 ID
	private String mluserid = "";  // 메일링리턴 사용자 ID
	private String mhost = "";    // 메일링리턴 사용자의 호스트
	private String name = "";	     // 사용자 이름
	private String perms = "";	      // 수신여부
	/**
	 * A plain int with no length handling; it reads 0 until setCnt runs.
	 */
	private int cnt;	      // 발송기록
	private String email = "";	      // 이메일 주소
	private String company = "";	      // 회사
	private String dept = "";	      // 부서
	private String position = ""; 	  //직책
	private String home_tel = "";		  // 전화번호
	private String office_tel = "";	      // 전화번호
	private String mobile = "";	      // 휴대폰
	private String fax = "";	      // 팩스
	private String zipcode = "";   // 우편번호
	private String address = ""; // 주소

	public String getMluserid(){
		return mluserid;
	}
	
	public void setMluserid(String mluserid) {
		// The field receives the return value of stringCutterByte, not the raw argument, so
		// getMluserid need not return exactly what was passed in; every setter below that calls
		// stringCutterByte follows this same pattern.
		this.mluserid = ImStringUtil.stringCutterByte(mluserid, MLUSERID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	
	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	
	public String getMhost() {
		return mhost;
	}

	public void setMhost(String mhost) {
		this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getPerms() {
		return perms;
	}

	public void setPerms(String perms) {
		this.perms = ImStringUtil.stringCutterByte(perms, PERMS_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = ImStringUtil.stringCutterByte(name, NAME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		// Unlike the other String setters in this class, userid is stored as given with no
		// stringCutterByte call, so passing null replaces the empty-string default with null.
		this.userid = userid;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = ImStringUtil.stringCutterByte(email, EMAIL_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	@Override
	public String toString() {
		// Named TAB but holds a newline, so each field lands on its own line in the output.
		final String TAB = "\n";
	    
	    StringBuffer retValue = new StringBuffer();
	    
	    // super.toString() resolves to Object's class-name-and-hash form and follows the header;
	    // an appended null field shows as the text null.
	    retValue.append( "MailingUserBean ( " )
	        .append( super.toString() ).append( TAB )
	        .append( "userid = " ).append( this.userid ).append( TAB )
	        .append( "mluserid = " ).append( this.mluserid ).append( TAB )
	        .append( "mhost = " ).append( this.mhost ).append( TAB )
	        .append( "name = " ).append( this.name ).append( TAB )
	        .append( "perms = " ).append( this.perms ).append( TAB )
	        .append( "cnt = " ).append( this.cnt ).append( TAB )
	        .append( "email = " ).append( this.email ).append( TAB )
	        .append( "company = " ).append( this.company ).append( TAB )
	        .append( "dept = " ).append( this.dept ).append( TAB )
	        .append( "home_tel = " ).append( this.home_tel ).append( TAB )
	    	.append( "office_tel = " ).append( this.office_tel ).append( TAB )
	    	.append( "mobile = " ).append( this.mobile ).append( TAB )
	    	.append( "fax = " ).append( this.fax ).append( TAB )
	    	.append( "zipcode = " ).append( this.zipcode ).append( TAB )
	    	.append( "address = " ).append( this.address ).append( TAB )
	        .append( " )" );
	
	    return retValue.toString();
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

	public String getHome_tel() {
		return home_tel;
	}

	/**
	 * home_tel, office_tel, mobile and fax all share a limit of 14 from their constants above.
	 */
	public void setHome_tel(String home_tel) {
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = ImStringUtil.stringCutterByte(address, ADDRESS_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = ImStringUtil.stringCutterByte(position, POSITION_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

}
