/*
 * Holds the parameters of one mail list query: page number and size, folder, search keywords, sort
 * column and direction, date range, a set of flag strings and a row window given by start and end.
 * The defaults describe a first page of 15 rows sorted by recvdate in descending order, with every
 * flag set to "0" and start and end both -1. All values are set and read only through plain
 * accessors, and nothing cross-checks them, so a start date after the end date is stored as given.
 */
package com.solvaro.sensmail.web.app.webmail.mail.form;

import java.util.List;

public class MailListForm {
	/**
	 * cpage and pagesize are boxed Integers, so their setters accept null, and any caller that
	 * later unboxes the value to an int would then throw a NullPointerException.
	 */
	private Integer cpage=1; 
	private String folder=null; 
	private Integer pagesize=15; 
	/**
	 * srch_keyword and dirkeyList start as null rather than empty lists, so callers must test for
	 * null before iterating over them.
	 */
	private List<String> srch_keyword=null;
	private String sort="recvdate"; 
	private String order="desc"; 
	private String isNewmail="0"; //신규메일을 가져오기 위해
	private String exchange="0"; //사내메일인경우 사내메일서버에서 가져오기위해
	private String directoryQuery=null; //디렉토리 이동 추가
	private String viewstyle=null; //메일 목록 표시 형식 설정
	private String startDate = null; //날짜검색시 시작 날짜
	private String endDate = null; //날짜검색시 끝 날짜
	private String isAnswered ="0";
	/**
	 * Per its comment, "1" marks the sent box; the class does not restrict the flag strings to "0"
	 * or "1".
	 */
	private String isSend ="0"; //보낸편지함이면 1
	private String isRead = "0";//모두읽음 버튼 클릭시
	private String isLocal = "0";
	/**
	 * start and end both begin at the negative value -1 and keep it until a caller sets them.
	 */
	private int start = -1;
	private int end = -1;
	private String myEmail = null;
	private String receiptTableName = null;
	private String exchange_from = null;
	
	private List<String> dirkeyList=null;
	
	/**
	 * Returns the stored list itself, so changes made through it also change this form;
	 * setDirkeyList keeps the reference it is given in the same way.
	 */
	public List<String> getDirkeyList() {
		return dirkeyList;
	}
	public void setDirkeyList(List<String> dirkeyList) {
		this.dirkeyList = dirkeyList;
	}
	public Integer getCpage() {
		return cpage;
	}
	public void setCpage(Integer cpage) {
		this.cpage = cpage;
	}
	public String getFolder() {
		return folder;
	}
	public void setFolder(String folder) {
		this.folder = folder;
	}
	public Integer getPagesize() {
		return pagesize;
	}
	public void setPagesize(Integer pagesize) {
		this.pagesize = pagesize;
	}
	public List<String> getSrch_keyword() {
		return srch_keyword;
	}
	public void setSrch_keyword(List<String> srch_keyword) {
		this.srch_keyword = srch_keyword;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getIsNewmail() {
		return isNewmail;
	}
	public void setIsNewmail(String isNewmail) {
		this.isNewmail = isNewmail;
	}
	public String getExchange() {
		return exchange;
	}
	public void setExchange(String exchange) {
		this.exchange = exchange;
	}
	public String getDirectoryQuery() {
		return directoryQuery;
	}
	public void setDirectoryQuery(String directoryQuery) {
		this.directoryQuery = directoryQuery;
	}
	public String getViewstyle() {
		return viewstyle;
	}
	public void setViewstyle(String viewstyle) {
		this.viewstyle = viewstyle;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getIsAnswered() {
		return isAnswered;
	}
	public void setIsAnswered(String isAnswered) {
		this.isAnswered = isAnswered;
	}
	public String getIsSend() {
		return isSend;
	}
	public void setIsSend(String isSend) {
		this.isSend = isSend;
	}
	public String getIsRead() {
		return isRead;
	}
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
	public int getStart() {
		return start;
	}
	public void setStart(int start) {
		this.start = start;
	}
	public int getEnd() {
		return end;
	}
	public void setEnd(int end) {
		this.end = end;
	}
	public String getIsLocal() {
		return isLocal;
	}
	public void setIsLocal(String isLocal) {
		this.isLocal = isLocal;
	}
	public String getMyEmail() {
		return myEmail;
	}
	public void setMyEmail(String myEmail) {
		this.myEmail = myEmail;
	}
	public String getReceiptTableName() {
		return receiptTableName;
	}
	
	public void setReceiptTableName(String receiptTableName) {
		this.receiptTableName = receiptTableName;
	}
	
	public String getExchange_from() {
		return exchange_from;
	}
	public void setExchange_from(String exchange_from) {
		this.exchange_from = exchange_from;
	}
	
	/**
	 * Prints most fields but leaves out receiptTableName, exchange_from and dirkeyList, so those
	 * three never show up in logged output; null fields appear as the text null.
	 */
	@Override
	public String toString() {
		return "MailListForm [cpage=" + cpage + ", folder=" + folder + ", pagesize=" + pagesize + ", srch_keyword="
				+ srch_keyword + ", sort=" + sort + ", order=" + order + ", isNewmail=" + isNewmail + ", exchange="
				+ exchange + ", directoryQuery=" + directoryQuery + ", viewstyle=" + viewstyle + ", startDate="
				+ startDate + ", endDate=" + endDate + ", isAnswered=" + isAnswered + ", isSend=" + isSend + ", isRead="
				+ isRead + ", isLocal=" + isLocal + ", start=" + start + ", end=" + end + ", myEmail=" + myEmail + "]";
	}

	
	
}
