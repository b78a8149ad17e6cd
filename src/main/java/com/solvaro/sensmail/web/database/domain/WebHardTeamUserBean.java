/*
 * Ties one user to a team folder: member-company id, user id, group key, access code, a display
 * name for the folder tree, an admin id and a webhard id, under the MyBatis alias webHardTeamUser.
 * mhost, userid, gkey, auth and wh_id pass through ImStringUtil.stringCutterByte with their column
 * constants and ImsConstant.DATABASE_CHARSET, while name and adminId are stored unchanged. Every
 * string field starts as the empty string, so toString never prints null for a field that was
 * never set.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

@Alias(value="webHardTeamUser")
public class WebHardTeamUserBean  
{
	public static final int MHOST_COLUMN_LENGTH  = 100 ;
	public static final int WH_ID_COLUMN_LENGTH  = 30 ;
	public static final int GKEY_COLUMN_LENGTH   = 24 ;
	/**
	 * auth has a limit of 2, the same limit WebHardShareUserBean uses for its auth.
	 */
	public static final int AUTH_COLUMN_LENGTH   = 2 ;
	public static final int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX ;
	
	private String mhost = "" ; 	// VARCHAR(100) // 회원사 아이디
	private String userid = "" ;	// 아이디
	private String gkey = ""  ;		// BINARY(24)   // 그룹 고유아이디
	private String auth = "" ;		// VARCHAR(2)
	private String name = "" ;		//트리 노드에 표현될 이름
	/**
	 * Stored by setAdminId without a length cut, unlike the admin_id column limit in
	 * WebHardFolderBean.
	 */
	private String adminId = "" ;
	private String wh_id = "" ;		//웹하드 고유 아이디
	
	public String getMhost()
	{
		return this.mhost ;
	}

	public void setMhost(String mhost)
	{
		this.mhost = ImStringUtil.stringCutterByte(mhost,MHOST_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

	public String getUserid()
	{
		return this.userid ;
	}

	public void setUserid(String userid)
	{
		this.userid = ImStringUtil.stringCutterByte(userid,USERID_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

	public String getGkey()
	{
		return this.gkey ;
	}

	public void setGkey(String gkey)
	{
		this.gkey = ImStringUtil.stringCutterByte(gkey,GKEY_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

	public String getAuth()
	{
		return this.auth ;
	}

	public void setAuth(String auth)
	{
		this.auth = ImStringUtil.stringCutterByte(auth,AUTH_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

	public String getName()
	{
		return name ;
	}
	public void setName(String name)
	{
		this.name = name ;
	}

	public String getAdminId()
	{
		return adminId ;
	}
	
	public void setAdminId(String adminId)
	{
		this.adminId = adminId ;
	}
	
	public String getWh_id() {
		return wh_id;
	}

	public void setWh_id(String wh_id) {
		// Cut with a limit of 30 through stringCutterByte, whereas WebHardFileBean stores its
		// wh_id exactly as given.
		this.wh_id = ImStringUtil.stringCutterByte(wh_id,WH_ID_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET);
	}
	
	public String toString()
	{
		// Holds a newline despite the name, putting each field on its own line.
		String TAB = "\n" ;
		
		StringBuffer retValue = new StringBuffer() ;
		
		retValue.append("WebHardTeamUserBean ( ").append(super.toString())
			.append(TAB).append("mhost = ").append(this.mhost)
			.append(TAB).append("userid = ").append(this.userid)
			.append(TAB).append("gkey = ").append(this.gkey)
			.append(TAB).append("auth = ").append(this.auth)
			.append(TAB).append("name = ").append(this.name)
			.append(TAB).append("adminId = ").append(this.adminId)
			.append(TAB).append("wh_id = ").append(this.wh_id)
			.append(TAB).append(" )") ;
		
		return retValue.toString();
	}

}
