package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * ShareMailBoxBean
 * 
 * <pre>
 * 사용자 사서함 공유 정보 관리 VO
 * </pre>
 */
@Alias("shareMailBox")
public class ShareMailBoxBean {
	/**
	 * 사서함 공유 일련번호
	 */
	private int share_no;
	
	/**
	 * 관리자아이디(일련번호)를 담고 있는 문자열 변수
	 */
	private String mhost;
	
	/**
	 * 사용자아이디를 담고 있는 문자열 변수
	 * 사용자 아이디는 실제 메일 계정과는 다르다(계정@도메인)
	 */
	private String userid;
	
	/**
	 * 사서함 일련번호
	 */
	private String dirkey;
	
	/**
	 * 공유된 사서함 유저아이디(계정@도메인)
	 */
	private String share_user;
	
	/**
	 * 공유한 날짜
	 */
	private Date regdate;
	
	/**
	 * 공유사서함 정보
	 */
	private DirectoryBean directory;
	

	/**
	 * @return the share_no
	 */
	public int getShare_no() {
		return share_no;
	}

	/**
	 * @param share_no the share_no to set
	 */
	public void setShare_no(int share_no) {
		this.share_no = share_no;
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
	 * @return the dirkey
	 */
	public String getDirkey() {
		return dirkey;
	}

	/**
	 * @param dirkey the dirkey to set
	 */
	public void setDirkey(String dirkey) {
		this.dirkey = dirkey;
	}

	/**
	 * @return the share_user
	 */
	public String getShare_user() {
		return share_user;
	}

	/**
	 * @param share_user the share_user to set
	 */
	public void setShare_user(String share_user) {
		this.share_user = share_user;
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
	 * @return the directory
	 */
	public DirectoryBean getDirectory() {
		return directory;
	}

	/**
	 * @param directory the directory to set
	 */
	public void setDirectory(DirectoryBean directory) {
		this.directory = directory;
	}
}
