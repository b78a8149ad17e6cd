package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * SendCancelBean
 * 
 * <pre>
 * 전송 취소 테이블을 저장하는 Domain Class
 * </pre>
 */
@Alias("sendCancel")
public class SendCancelBean {
	/**
	 * 관리자아이디(일련번호)를 담고 있는 문자열 변수
	 */
	private String mhost = null;
	
	/**
	 * 사용자아이디를 담고 있는 문자열 변수
	 * 사용자 아이디는 실제 메일 계정과는 다르다(계정@도메인)
	 */
	private String userid = null;
	
	/**
	 * 테이블 번호(전송 일련번호)
	 */
	private String tbl_no = null;
	
	/**
	 * 파티션 번호
	 */
	private int part_no;
	
	/**
	 * 등록날짜
	 */
	private Date regdate = null;
	
	/**
	 * 수신자키
	 */
	private String rcptkey = null;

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
		this.mhost = mhost;
	}

	/**
	 * @return the userid
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * @param userid the userid to set
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * @return the tbl_no
	 */
	public String getTbl_no() {
		return tbl_no;
	}

	/**
	 * @param tbl_no the tbl_no to set
	 */
	public void setTbl_no(String tbl_no) {
		this.tbl_no = tbl_no;
	}

	/**
	 * @return the part_no
	 */
	public int getPart_no() {
		return part_no;
	}

	/**
	 * @param part_no the part_no to set
	 */
	public void setPart_no(int part_no) {
		this.part_no = part_no;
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
	 * @return the rcptkey
	 */
	public String getRcptkey() {
		return rcptkey;
	}

	/**
	 * @param rcptkey the rcptkey to set
	 */
	public void setRcptkey(String rcptkey) {
		this.rcptkey = rcptkey;
	}

}
