/*
 * Holds one board memo row for MyBatis under the alias "boardMemo". Each string setter except
 * setMemoCntSql passes its input through ImStringUtil.stringCutterByte with that column's byte
 * limit and ImsConstant.DATABASE_CHARSET. bkey and regdate are stored as given. memoCntSql is a
 * string carried alongside the row columns, and toString lists it first, followed by each column
 * on its own line.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

@Alias("boardMemo")
public class BoardMemoBean {

	public final static int MKEY_COLUMN_LENGTH = 24;
	public final static int UKEY_COLUMN_LENGTH = 24;
	public final static int MHOST_COLUMN_LENGTH = 100;
	/**
	 * Follows ImsConstant.USERID_LENGTH_MAX, the same as BoardBean, while BoardReceiptBean uses a
	 * literal 20 for its userid.
	 */
	public final static int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
	public final static int UNAME_COLUMN_LENGTH = 30;
	/**
	 * 2000 is passed as the limit for memo, the largest limit in this bean.
	 */
	public final static int MEMO_COLUMN_LENGTH = 2000;
	
	/** 게시물에 등록된 댓글 수 */
	private String memoCntSql;
	
	private String mkey;
	private String ukey;
	private String mhost;
	private int bkey;
	private String userid;
	private String uname;
	private String memo;
	private Date regdate;
	
	public String getMkey() {
		return mkey;
	}
	
	public void setMkey(String mkey) {
		// mkey and ukey both pass the 24-byte limit with the database charset, in the same way as
		// the key setters in BoardBean.
		this.mkey = ImStringUtil.stringCutterByte(mkey, MKEY_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET);
	}
	public String getUkey() {
		return ukey;
	}
	public void setUkey(String ukey) {
		this.ukey = ImStringUtil.stringCutterByte(ukey, UKEY_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET);
	}
	public String getMhost() {
		return mhost;
	}
	public void setMhost(String mhost) {
		this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET);
	}
	public int getBkey() {
		return bkey;
	}
	public void setBkey(int bkey) {
		this.bkey = bkey;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = ImStringUtil.stringCutterByte(userid, USERID_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET);
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = ImStringUtil.stringCutterByte(uname, UNAME_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET);
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		// The memo text is processed with MEMO_COLUMN_LENGTH before it is kept, so getMemo returns
		// that result.
		this.memo = ImStringUtil.stringCutterByte(memo, MEMO_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET);
	}
	public Date getRegdate() {
		return regdate;
	}
	public void setRegdate(Date regdate) {
		this.regdate = regdate;
	}

	


	public String getMemoCntSql() {
		return memoCntSql;
	}

	public void setMemoCntSql(String memoCntSql) {
		this.memoCntSql = memoCntSql;
	}
	
	@Override
	public String toString()
	{
		// Named TAB but holds a newline, so each field is written on its own line.
		final String TAB = "\n";
		
		StringBuffer retValue = new StringBuffer();
		
		retValue.append( "BoardMemoBean ( " )
			.append(super.toString()).append(TAB)
			.append("memoCntSql = ").append(this.memoCntSql).append(TAB)
			.append("mkey = ").append(this.mkey).append(TAB)
			.append("ukey = ").append(this.ukey).append(TAB)
			.append("mhost = ").append(this.mhost).append(TAB)
			.append("bkey = ").append(this.bkey).append(TAB)
			.append("userid = ").append(this.userid).append(TAB)
			.append("uname = ").append(this.uname).append(TAB)
			.append("memo = ").append(this.memo).append(TAB)
			.append("regdate = ").append(this.regdate).append(TAB)
			.append(" )");
		return retValue.toString();
	}
}
