/*
 * Carries the memo screen's request data both ways. Bound fields describe one memo (sender,
 * recipient, text, dates, send and read flags) plus the key or keys that select memos, while
 * memoList and pageInfo hold a page of results for the view. Every value, including flags and
 * paging, is a String that other code must parse. The class is also its own Validator, requiring a
 * recipient id and memo text.
 */
package com.solvaro.sensmail.web.app.webmail.memo.form;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.MemoBean;

import java.util.ArrayList;
import java.util.List;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class MemoForm implements Validator{
	
	private String ukey;
	/**
	 * Holds several keys at once, separately from the single ukey; it starts null, so readers must
	 * check before iterating.
	 */
	private String[] ukeyArr;
	private String userid;
	private String mhost;
	private String from_id;
	private String from_name;
	private String to_id;
	private String to_name;
	private String memo;
	private String senddate;
	private String readdate;
	/**
	 * Both flags default to "0", and nothing here restricts what string a request binds to them.
	 */
	private String is_send = "0";
	private String is_read = "0";
	private String send_ukey;
	/**
	 * With no paging parameters a request asks for page "1" with "6" rows; callers convert these
	 * strings to numbers.
	 */
	private String currentPage = "1";
	private String pageSize = "6";
	
	/**
	 * Starts as an empty list rather than null, so a view can iterate before any search fills it;
	 * the setter replaces the list object outright.
	 */
	private List<MemoBean> memoList = new ArrayList<MemoBean>();
	/**
	 * Created up front for the same reason, so getPageInfo returns null only if setPageInfo was
	 * given null.
	 */
	private ImPage pageInfo = new ImPage();

	public ImPage getPageInfo() {
		return pageInfo;
	}
	public void setPageInfo(ImPage pageInfo) {
		this.pageInfo = pageInfo;
	}
	
	public String getTo_name() {
		return to_name;
	}
	public void setTo_name(String to_name) {
		this.to_name = to_name;
	}
	public String getPageSize() {
		return pageSize;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	public String getUkey() {
		return ukey;
	}
	public void setUkey(String ukey) {
		this.ukey = ukey;
	}
	public String[] getUkeyArr() {
		return ukeyArr;
	}
	public void setUkeyArr(String[] ukeyArr) {
		this.ukeyArr = ukeyArr;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getMhost() {
		return mhost;
	}
	public void setMhost(String mhost) {
		this.mhost = mhost;
	}
	public String getFrom_id() {
		return from_id;
	}
	public void setFrom_id(String from_id) {
		this.from_id = from_id;
	}
	public String getFrom_name() {
		return from_name;
	}
	public void setFrom_name(String from_name) {
		this.from_name = from_name;
	}
	public String getTo_id() {
		return to_id;
	}
	public void setTo_id(String to_id) {
		this.to_id = to_id;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getSenddate() {
		return senddate;
	}
	public void setSenddate(String senddate) {
		this.senddate = senddate;
	}
	public String getReaddate() {
		return readdate;
	}
	public void setReaddate(String readdate) {
		this.readdate = readdate;
	}
	public String getIs_send() {
		return is_send;
	}
	public void setIs_send(String is_send) {
		this.is_send = is_send;
	}
	public String getIs_read() {
		return is_read;
	}
	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}
	public String getSend_ukey() {
		return send_ukey;
	}
	public void setSend_ukey(String send_ukey) {
		this.send_ukey = send_ukey;
	}
	public String getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}
	public List<MemoBean> getMemoList() {
		return memoList;
	}
	public void setMemoList(List<MemoBean> memoList) {
		this.memoList = memoList;
	}

	/**
	 * Returns false for every class, so this form claims no type; validate must be invoked
	 * directly.
	 */
	@Override
	public boolean supports(Class<?> c) {
		return false;
	}

	/**
	 * Ignores oForm and reads to_id and memo from the target that errors is bound to, so errors
	 * must wrap an object with those properties, such as this form. Null, "" or only spaces is
	 * rejected. Both checks always run, so a form missing both records N0018 on to_id and N0019 on
	 * memo.
	 */
	@Override
	public void validate(Object oForm, Errors errors) {
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "to_id", "N0018");
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "memo" , "N0019");
	}
	
	/**
	 * Prints the superclass identity, then each field on its own line, since TAB holds a newline.
	 * memoList prints through the list's own toString, and ukeyArr is appended as the array
	 * object, not its elements.
	 */
	@Override
    public String toString()
    {
        final String TAB = "\n";
        
        StringBuffer retValue = new StringBuffer();
        
        retValue.append( "MemoForm ( " ).append( super.toString() ).append( TAB )
            .append( "ukey = " ).append( this.ukey ).append( TAB )
            .append( "ukeyArr = " ).append( this.ukeyArr ).append( TAB )
            .append( "userid = " ).append( this.userid ).append( TAB )
            .append( "mhost = " ).append( this.mhost ).append( TAB )
            .append( "from_id = " ).append( this.from_id ).append( TAB )
            .append( "from_name = " ).append( this.from_name ).append( TAB )
            .append( "to_id = " ).append( this.to_id ).append( TAB )
            .append( "to_name = " ).append( this.to_name ).append( TAB )
            .append( "memo = " ).append( this.memo ).append( TAB )
            .append( "senddate = " ).append( this.senddate ).append( TAB )
            .append( "readdate = " ).append( this.readdate ).append( TAB )
            .append( "is_send = " ).append( this.is_send ).append( TAB )
            .append( "is_read = " ).append( this.is_read ).append( TAB )
            .append( "send_ukey = " ).append( this.send_ukey ).append( TAB )
            .append( "currentPage = " ).append( this.currentPage ).append( TAB )
            .append( "pageSize = " ).append( this.pageSize ).append( TAB )
            .append( "memoList = " ).append( this.memoList ).append( TAB )
            .append( "pageInfo = " ).append( this.pageInfo ).append( TAB )
            .append( " )" );
        
        return retValue.toString();
    }

}
