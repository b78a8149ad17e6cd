/*
 * Records one user's access to a shared folder under the MyBatis alias webHardShareUser. It holds
 * the member-company id, shared folder key, user id, access code, display name and a share-state
 * number. mhost, share_gkey, userid and auth pass through ImStringUtil.stringCutterByte with their
 * column constants and ImsConstant.DATABASE_CHARSET, while name and isShare are stored unchanged.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

@Alias(value="webHardShareUser")
public class WebHardShareUserBean
{
	public static final int MHOST_COLUMN_LENGTH = 100 ;
	
	public static final int SHAREGKEY_COLUMN_LENGTH   = 24 ;
	public static final int USERID_COLUMN_LENGTH  = ImsConstant.USERID_LENGTH_MAX ;
	/**
	 * auth is held as a short String with this 2-wide limit; this bean does not convert it to the
	 * int permission levels of WebHardFolderBean.
	 */
	public static final int AUTH_COLUMN_LENGTH = 2 ;
	
	private String mhost = null ;			//회원사 아이디
	private String share_gkey = null ;		//공유그룹키
	private String userid = null ;			//사용자 아이디
	private String auth = null ;			//사용자 접근 권한
	/**
	 * Apart from isShare, this is the only field that starts non-null; setName stores its argument
	 * without a length cut.
	 */
	private String name = "" ;				//사용자 이름	
	/**
	 * Defaults to 1, the first case listed in the comment, so a bean never given setIsShare
	 * reports that case.
	 */
	private int isShare = 1 ;				//공유여부(1:해당그룹공유한그룹 2:해당그룹이속하지않은그룹 3:해당그룹공유한그룹아닌그룹)
	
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
	
	public String getUserid()
	{
		return userid;
	}

	public void setUserid(String userid)
	{
		this.userid = ImStringUtil.stringCutterByte(userid,USERID_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}
	
	public String getAuth()
	{
		return auth;
	}
	
	public void setAuth(String auth)
	{
		this.auth = ImStringUtil.stringCutterByte(auth,AUTH_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}
	
	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
	
	public int getIsShare() {
		return isShare;
	}

	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}
	
	public String toString()
	{
		// Holds a newline, so each field is printed on its own line.
		String TAB = "\n" ;
		
		StringBuffer retValue = new StringBuffer();
		
		retValue.append("WebHardShareUserBean ( ").append(super.toString())
			.append(TAB).append("mhost = ").append(this.mhost)
			.append(TAB).append("share_gkey = ").append(this.share_gkey)
			.append(TAB).append("userid = ").append(this.userid)
			.append(TAB).append("auth = ").append(this.auth)
			.append(TAB).append("name = ").append(this.name)
			.append(TAB).append("isShare = ").append(this.isShare)
			.append(TAB).append(" )") ;
		
		return retValue.toString();
	}

}
