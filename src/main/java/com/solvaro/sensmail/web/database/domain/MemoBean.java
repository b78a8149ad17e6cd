/*
 * Carries one memo record between MyBatis mappers and the web layer under the alias memo, with
 * sender, recipient, send and read dates, and send and read flags. Setters for the keys, ids,
 * host, sender name and body pass through ImStringUtil.stringCutterByte with the column length
 * constants and ImsConstant.DATABASE_CHARSET; to_name, the dates and the int flags are stored as
 * given. Fields have no initializers, so unset Strings and Dates read as null and the flags as 0.
 * getMemo returns an angle-bracket-escaped view of the stored body, while toString shows the raw
 * body.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

@Alias("memo")
public class MemoBean 
{
	/**
	 * Same width as SEND_UKEY_COLUMN_LENGTH below, so a ukey value handed to setSend_ukey goes
	 * through the same limit.
	 */
	public static final int UKEY_COLUMN_LENGTH = 24;
	public static final int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
	public static final int MHOST_COLUMN_LENGTH = 100;
	public static final int FROM_ID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
	public static final int FROM_NAME_COLUMN_LENGTH = 100;
	public static final int TO_ID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
	public static final int MEMO_COLUMN_LENGTH = 2000;
	public static final int SEND_UKEY_COLUMN_LENGTH = 24;

	private String ukey;	// 쪽지고유 UKEY
	private String userid;	// 사용자 ID
	private String mhost;	// 사용자 호스트
	private String from_id;	// 보낸사람 ID
	private String from_name;	// 보낸사람 이름
	private String to_id;	// 받는사람 ID
	private String to_name;		//받는사람 이름
	private String memo;	// 쪽지내용
	private Date senddate;	// 발신일
	private Date readdate;	// 확인일
	private int is_send;	// 발신깃발
	private int is_read;	// 수신깃발
	private String send_ukey;	// 보낸 쪽지의 UKEY
	
	public String getTo_name() {
		return to_name;
	}
	public void setTo_name(String toName) {
		// to_name has no column length constant and is stored without a stringCutterByte call.
		to_name = toName;
	}
	public String getUkey() {
		return ukey;
	}
	public void setUkey(String ukey) {
		this.ukey = ImStringUtil.stringCutterByte(ukey, UKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = ImStringUtil.stringCutterByte(userid, USERID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public String getMhost() {
		return mhost;
	}
	public void setMhost(String mhost) {
		this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public String getFrom_id() {
		return from_id;
	}
	public void setFrom_id(String fromId) {
		from_id = ImStringUtil.stringCutterByte(fromId, FROM_ID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public String getFrom_name() {
		return from_name;
	}
	public void setFrom_name(String fromName) {
		from_name = ImStringUtil.stringCutterByte(fromName, FROM_NAME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public String getTo_id() {
		return to_id;
	}
	public void setTo_id(String toId) {
		to_id = ImStringUtil.stringCutterByte(toId, TO_ID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	/**
	 * Escapes on every read rather than on write, so the stored memo stays raw; for example a
	 * stored body a<b>c comes back as a&lt;b&gt;c. The ampersand is not escaped, and each escaped
	 * bracket grows from one character to four, so the result can be longer than the
	 * MEMO_COLUMN_LENGTH limit applied on input; feeding it back into setMemo would store the
	 * escaped text and apply the limit again.
	 */
	public String getMemo() {
		String temp =  ImStringUtil.replace(memo, "<" , "&lt;");
		temp = ImStringUtil.replace(temp, ">" , "&gt;");
		return temp;
	}
	public void setMemo(String memo) {
		this.memo = ImStringUtil.stringCutterByte(memo, MEMO_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public Date getSenddate() {
		return senddate;
	}
	public void setSenddate(Date senddate) {
		this.senddate = senddate;
	}
	public Date getReaddate() {
		return readdate;
	}
	public void setReaddate(Date readdate) {
		this.readdate = readdate;
	}
	public int getIs_send() {
		return is_send;
	}
	/**
	 * is_send and is_read are stored without any range check.
	 */
	public void setIs_send(int isSend) {
		is_send = isSend;
	}
	public int getIs_read() {
		return is_read;
	}
	public void setIs_read(int isRead) {
		is_read = isRead;
	}
	public String getSend_ukey() {
		return send_ukey;
	}
	public void setSend_ukey(String sendUkey) {
		send_ukey = ImStringUtil.stringCutterByte(sendUkey, SEND_UKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}


	@Override
	public String toString() {
		final String TAB = "\n";
	    
	    StringBuffer retValue = new StringBuffer();
	    
	    // Appends this.memo directly, not getMemo(), so the dump shows the unescaped body.
	    retValue.append( "MemoBean ( " )
	        .append( super.toString() ).append( TAB )
	        .append( "ukey = " ).append( this.ukey ).append( TAB )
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
	        .append( " )" );
	
	    return retValue.toString();
	}
    
}
