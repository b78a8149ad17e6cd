/*
 * Holds one row used to download mail attachments that were sent through web storage, and MyBatis
 * refers to the type by the alias "webHardURLDonwload" exactly as written. Each String setter
 * passes its value to ImStringUtil.stringCutterByte together with that column's length constant
 * and ImsConstant.DATABASE_CHARSET before storing it. The regdate and count fields are stored as
 * given. toString lists every field, one per line.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * 
 *  웹하드로 첨부파일 보낸 경우 다운로드를 위한 테이블
 */

@Alias("webHardURLDonwload") 
public class WebHardURLDownloadBean {
	
	/**
	 * Column length limits that the setters pass to stringCutterByte with the database charset.
	 * Changing a value here changes how much of an input a setter keeps.
	 */
	public static final int UKEY_COLUMN_LENGTH = 24;
	public static final int FKEY_COLUMN_LENGTH = 24;
	public static final int WH_ID_COLUMN_LENGTH = 30;
	public static final int FPATH_COLUMN_LENGTH = 100;
	/**
	 * A length of 12 matches the 12-character yyMMddHHmmss format noted on startdate and enddate.
	 * For example, "240131235959" fits exactly.
	 */
	public static final int STARTDATE_COLUMN_LENGTH = 12;
	public static final int ENDDATE_COLUMN_LENGTH = 12;
	public static final int PASSWORD_COLUMN_LENGTH = 20;
	public static final int MHOST_COLUMN_LENGTH = 100;
	/**
	 * Follows ImsConstant.USERID_LENGTH_MAX, so the user id limit moves with that shared constant
	 * rather than with a number kept here.
	 */
	public static final int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
	
    /**
     * The String fields start as "" and regdate starts as null, so a bean that has not been filled
     * in prints empty values rather than "null" for everything except regdate.
     */
    private String mhost = "";
    private String userid = "";
    private String fkey = "";
    private Date regdate = null;    
    private String startdate = ""; //날짜('yyMMddHHmmss')
    private String enddate = "";   //날짜('yyMMddHHmmss')
	private String password = "";		 //파일 다운로드 패스워드    
    private String fpath = "";		 //첨부파일 저장 경로
    private String ukey = "";		 //해당 메일에 대한 ukey
    /**
     * This is a primitive int, so it defaults to 0 until setCount is called.
     */
    private int count;  //각각의 사용자에 대한 첨부파일 다운로드 가능 건 수
    
    
	public String getMhost() {
		return mhost;
	}
	public void setMhost(String mhost) {
		this.mhost = ImStringUtil.stringCutterByte( mhost, this.MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET );
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = ImStringUtil.stringCutterByte( userid, this.USERID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET );
	}
	public String getFkey() {
		return fkey;
	}
	public void setFkey(String fkey) {
		this.fkey = ImStringUtil.stringCutterByte( fkey, this.FKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET );
	}
	public Date getRegdate() {
		return regdate;
	}
	/**
	 * Stores the Date reference unchanged and applies no length check, unlike the String setters.
	 */
	public void setRegdate(Date regdate) {
		this.regdate = regdate;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = ImStringUtil.stringCutterByte( password, this.PASSWORD_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET );
	}
	public int getCount() {
		return count;
	}
	/**
	 * Takes any int, including zero or negative values, with no check.
	 */
	public void setCount(int count) {
		this.count = count;
	}
	public String getFpath() {
		return fpath;
	}
	public void setFpath(String fpath) {
		this.fpath = ImStringUtil.stringCutterByte( fpath, this.FPATH_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET );
	}
	public String getUkey() {
		return ukey;
	}
	public void setUkey(String ukey) {
		this.ukey = ImStringUtil.stringCutterByte( ukey, this.UKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET );
	}
	public String getStartdate() {
		return startdate;
	}
	public void setStartdate(String startdate) {
		this.startdate = ImStringUtil.stringCutterByte( startdate, this.STARTDATE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET );
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = ImStringUtil.stringCutterByte( enddate, this.ENDDATE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET );
	}

	

    @Override
	public String toString() {
        // Despite its name, TAB holds a newline, so each field appears on its own line.
        final String TAB = "\n";

        StringBuffer retValue = new StringBuffer();

        // super.toString() here is Object's class-name-and-hash form, which tells apart separate
        // instances in logs.
        retValue.append(  "WebHardURLDownloadBean ( " ).append(super.toString()).append(TAB)

        				.append("mhost = ").append(this.mhost).append(TAB)
                        .append("userid = ").append(this.userid).append(TAB)
                        .append("fkey = ").append(this.fkey).append(TAB)
                        .append("regdate = ").append(this.regdate).append(TAB)
                        .append("startdate = ").append(this.startdate).append(TAB)
                        .append("enddate = ").append(this.enddate).append(TAB)
                        .append("password = ").append(this.password).append(TAB)
                        .append("fpath = ").append(this.fpath).append(TAB)
                        .append("ukey = ").append(this.ukey).append(TAB)
                        .append("count = ").append(this.count).append(TAB)
                        .append( " )" );
        return retValue.toString();
    }
    
    
}
