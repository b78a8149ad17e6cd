/*
 * Links a user's folder (gkey) to a shared folder (share_gkey) within one member company, as
 * MyBatis loads it under the alias webHardShareFolder. The three string setters pass input through
 * ImStringUtil.stringCutterByte with limits of 100, 24 and 24 and ImsConstant.DATABASE_CHARSET,
 * while is_top is stored as given.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

@Alias(value="webHardShareFolder")
public class WebHardShareBean
{
	/**
	 * These are the values is_top takes. The field defaults to 0, which equals SUB_FOLDER, so a
	 * bean counts as a sub folder until setIs_top says otherwise.
	 */
	public static final int TOP_FOLDER = 1 ;		//그룹이 최상위 그룹일 때 사용
	public static final int SUB_FOLDER = 0 ;		//그룹이 하위 그룹일 때 사용
	
	public static final int MHOST_COLUMN_LENGTH = 100 ;
	
	public static final int SHAREGKEY_COLUMN_LENGTH   = 24 ;
	public static final int GKEY_COLUMN_LENGTH  = 24 ;
	
	/**
	 * All string fields start as null here rather than empty, so toString prints null for any
	 * field never set.
	 */
	private String mhost = null ;		//회원사 아이디
	private String share_gkey = null ;	//공유그룹키
	private String gkey = null ;		//사용자 그룹키
	private int is_top = 0 ;			//최상위 컬럼이 나열됬는지에 대한 구분 변수 
	
	public String getMhost() {
		return mhost;
	}

	public void setMhost(String mhost)
	{
		this.mhost = ImStringUtil.stringCutterByte(mhost,MHOST_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

	public String getShare_gkey() {
		return share_gkey;
	}

	public void setShare_gkey(String shareGkey)
	{
		this.share_gkey = ImStringUtil.stringCutterByte(shareGkey,SHAREGKEY_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

	public String getGkey()
	{
		return gkey;
	}

	public void setGkey(String gkey)
	{
		this.gkey = ImStringUtil.stringCutterByte(gkey,GKEY_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

	public int getIs_top()
	{
		return is_top;
	}

	public void setIs_top(int is_top)
	{
		this.is_top = is_top;
	}

	public String toString()
	{
		// A newline despite its name; it puts each field on its own line.
		String TAB = "\n";

		StringBuffer retValue = new StringBuffer();

		retValue.append("WebHardShareBean ( ").append(super.toString())
			.append(TAB).append("mhost = ").append(this.mhost)
			.append(TAB).append("share_gkey = ").append(this.share_gkey)
			.append(TAB).append("gkey = ").append(this.gkey)
			.append(TAB).append("is_top = ").append(this.is_top)
			.append(TAB).append(" )") ;

		return retValue.toString();
	}
}
