/*
 * A plain holder with no logic: every field starts as null and is only read or replaced through
 * its getter and setter. cpage and pageSize stay strings and are not parsed here. One object both
 * describes a single allow/deny entry and carries a page of results with its keyword and paging
 * info. toString prints every field one per line for logging.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.SmtpRightBean;

import java.sql.Date;
import java.util.List;

/**
 * 웹 어드민 SMTP 허용/차단 설정 Form 클래스.
 * SmtpRight 정보의 저장, 수정, 삭제 및 목록 조회에 사용된다.
 */
public class SmtpRightForm {
	
	/** 허용/차단 항목 아이디 */
	private String ip_id = null;
	
	/** 허용/차단 대상 구분 */
	private String stype = null;
	
	/** 허용/차단 구분 */
	private String sright = null;
	
	/** 등록 날짜 */
	private Date regdate = null;
	
	private String mhost = null;
	
	/** 현재 페이지 번호 */
	private String cpage = null;
	
	/** 한 페이지에 보여줄 게시물의 수 */
	private String pageSize = null;
	
	/** 목록 검색어 */
	private String srch_keyword = null;
	
	/** 페이징 정보 */
	private ImPage imPage = null;
	
	/** 허용/차단 목록 */
	private List<SmtpRightBean> rightList = null;

	public String getIp_id() {
		return this.ip_id;
	}

	public void setIp_id(String ip_id) {
		this.ip_id = ip_id;
	}

	public String getStype() {
		return this.stype;
	}

	public void setStype(String stype) {
		this.stype = stype;
	}

	public String getSright() {
		return this.sright;
	}

	public void setSright(String sright) {
		this.sright = sright;
	}

	public Date getRegdate() {
		return this.regdate;
	}

	/**
	 * regdate is a java.sql.Date, so toString prints it in yyyy-mm-dd form.
	 */
	public void setRegdate(Date regdate) {
		this.regdate = regdate;
	}

	public String getMhost() {
		return this.mhost;
	}

	public void setMhost(String mhost) {
		this.mhost = mhost;
	}

	public String getCpage() {
		return this.cpage;
	}

	public void setCpage(String cpage) {
		this.cpage = cpage;
	}

	public String getPageSize() {
		return this.pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * The keyword is stored as given, untrimmed and possibly null.
	 */
	public String getSrch_keyword() {
		return this.srch_keyword;
	}

	public void setSrch_keyword(String srch_keyword) {
		this.srch_keyword = srch_keyword;
	}

	public ImPage getImPage() {
		return this.imPage;
	}

	public void setImPage(ImPage imPage) {
		this.imPage = imPage;
	}

	public List<SmtpRightBean> getRightList() {
		return this.rightList;
	}

	/**
	 * Keeps the caller's list reference; a null list prints as null in toString.
	 */
	public void setRightList(List<SmtpRightBean> rightList) {
		this.rightList = rightList;
	}

	/**
	 * Begins with Object's class name and hash code, then one labelled field per line, each ending
	 * with the newline held in the TAB constant.
	 */
	public String toString() {
		final String TAB = "\n";
		StringBuffer retValue = new StringBuffer();
		
		retValue.append( "SmtpRightForm ( " ).append( super.toString() ).append( TAB )
				.append( "ip_id = " ).append( this.ip_id ).append( TAB )
				.append( "stype = " ).append( this.stype ).append( TAB )
				.append( "sright = " ).append( this.sright ).append( TAB )
				.append( "regdate = " ).append( this.regdate ).append( TAB )
				.append( "mhost = " ).append( this.mhost ).append( TAB )
				.append( "cpage = " ).append( this.cpage ).append( TAB )
				.append( "pageSize = " ).append( this.pageSize ).append( TAB )
				.append( "srch_keyword = " ).append( this.srch_keyword ).append( TAB )
				.append( "imPage = " ).append( this.imPage ).append( TAB )
				.append( "rightList = " ).append( this.rightList ).append( TAB )
				.append( " )" );
		
		return retValue.toString();
	}
}
