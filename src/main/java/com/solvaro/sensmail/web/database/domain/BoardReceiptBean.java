/*
 * Holds one board receipt row for MyBatis under the alias "boardReceipt", together with integer
 * code constants for results, receipt types and states. Each string setter passes its input
 * through ImStringUtil.stringCutterByte with that column's byte limit and
 * ImsConstant.DATABASE_CHARSET. receipt_type, read_date, total_count and read_count are stored as
 * given. Every field starts at null or 0, so a bean that was never filled reports receipt type 0
 * and zero counts. toString writes every field on its own line.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

@Alias("boardReceipt")
public class BoardReceiptBean {

	public final static int GENERAL = 0;
	public final static int ERROR = 9;

	/**
	 * receipt_type defaults to 0, which equals RECEIPT_TYPE_SINGLE, so a bean whose type is never
	 * set reads as a single receipt.
	 */
	public final static int RECEIPT_TYPE_SINGLE = 0;
	public final static int RECEIPT_TYPE_GROUP  = 1;
	
	/**
	 * The state codes are not in numeric order: CANCEL_COMPLETE is 3, CANCEL_IMPOSSIBLE is 4, and
	 * 2 has no name here. Compare against the named constants rather than relying on their order.
	 */
	public final static int STATE_NONE					= 0;
	public final static int STATE_CANCEL_POSSIBLE		= 1;
	public final static int STATE_CANCEL_IMPOSSIBLE		= 4;
	public final static int STATE_CANCEL_COMPLETE		= 3;
	public final static int STATE_SEND_ERROR			= 5;
	public final static int STATE_SEND_STOP				= 6;
	
	public final static int UKEY_COLUMN_LENGTH = 24;
	public final static int PKEY_COLUMN_LENGTH = 24;
	public final static int MHOST_COLUMN_LENGTH = 100;
	/**
	 * A literal 20, unlike BoardBean and BoardMemoBean, which take ImsConstant.USERID_LENGTH_MAX,
	 * so changing that constant does not change the limit in this bean.
	 */
	public final static int USERID_COLUMN_LENGTH = 20;
	public final static int BOARD_KEY_COLUMN_LENGTH = 24;
	public final static int RECV_INFO_COLUMN_LENGTH = 100;
	public final static int SUBJECT_COLUMN_LENGTH = 255;
	public final static int ERR_STR_COLUMN_LENGTH = 200;
	
	private String ukey = null;
	private String pkey = null;
	private String mhost = null;
	private String userid = null;
	private String board_key = null;
	private int receipt_type = 0;
	private String recv_info = null;
	/**
	 * Stays null until setRead_date is called; the setter stores the Date as given.
	 */
	private Date read_date = null;					// 메일 확인
	private String subject = null;
	private String err_str = null;

	/**
	 * Counts kept as plain ints starting at 0; the setters accept any value, with no range check.
	 */
	private int total_count = 0;
	private int read_count = 0;

	public String getUkey() {
		return ukey;
	}
	public void setUkey(final String ukey ) {
		// Processed with the 24-byte key limit and the database charset; setPkey and setBoard_key
		// also pass a limit of 24.
		this.ukey = ImStringUtil.stringCutterByte(ukey, PKEY_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET);
	}
	public String getPkey() {
		return pkey;
	}
	public void setPkey(final String pkey ) {
		this.pkey = ImStringUtil.stringCutterByte(pkey, PKEY_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET);
	}
	public String getMhost() {
		return mhost;
	}
	public void setMhost(final String mhost) {
		this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET);
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = ImStringUtil.stringCutterByte(userid, USERID_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET);
	}
	public String getBoard_key() {
		return board_key;
	}
	public void setBoard_key(final String board_key ) {
		this.board_key = ImStringUtil.stringCutterByte(board_key, BOARD_KEY_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET);
	}
	public int getReceipt_type() {
		return receipt_type;
	}
	public void setReceipt_type(final int receipt_type ) {
		this.receipt_type = receipt_type;
	}

	public String getRecv_info() {
		return recv_info;
	}
	public void setRecv_info(String toRecvInfo ) {
		// The parameter name toRecvInfo differs from the field, but the value is stored into
		// recv_info with the 100-byte limit.
		this.recv_info = ImStringUtil.stringCutterByte(toRecvInfo, RECV_INFO_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET);
	}
	public Date getRead_date() {
		return read_date;
	}
	public void setRead_date(Date read_date) {
		this.read_date = read_date;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject ) {
		this.subject = ImStringUtil.stringCutterByte(subject, SUBJECT_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET);
	}
	public String getErr_str() {
		return err_str;
	}
	public void setErr_str(String err_str ) {
		// err_str is processed with ERR_STR_COLUMN_LENGTH, a limit of 200.
		this.err_str = ImStringUtil.stringCutterByte(err_str, ERR_STR_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET);
	}
	public int getTotal_count() {
		return total_count;
	}
	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}
	public int getRead_count() {
		return read_count;
	}
	public void setRead_count(int read_count) {
		this.read_count = read_count;
	}

	@Override
	public String toString()
	{
		// Named TAB but holds a newline, so each field appears on its own line.
		final String TAB = "\n";
		
		StringBuffer retValue = new StringBuffer();
		
		retValue.append( "BoardReceiptBean ( " )
			.append(super.toString()).append(TAB)
			.append("ukey = ").append(this.ukey).append(TAB)
			.append("pkey = ").append(this.pkey).append(TAB)
			.append("mhost = ").append(this.mhost).append(TAB)
			.append("userid = ").append(this.userid).append(TAB)
			.append("board_key = ").append(this.board_key).append(TAB)
			.append("receipt_type = ").append(this.receipt_type).append(TAB)
			.append("recv_info = ").append(this.recv_info).append(TAB)
			.append("read_date = ").append(this.read_date).append(TAB)
			.append("subject = ").append(this.subject).append(TAB)
			.append("err_str = ").append(this.err_str).append(TAB)
			.append("total_count = ").append(this.total_count).append(TAB)
			.append("read_count = ").append(this.read_count).append(TAB)
			.append(" )");
		
		return retValue.toString(); 
	}
}
