/*
 * Holds one user's portal theme, keyed by mhost and userid, which MyBatis maps under the alias
 * userInfoPortalTheme. Each setter stores what ImStringUtil.stringCutterByte returns for its
 * value, its column limit and ImsConstant.DATABASE_CHARSET.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

@Alias("userInfoPortalTheme")
public class UserInfoPortalThemeBean {

	public static final int MHOST_COLUMN_LENGTH = 100;                      // Max 길이: mhost
	public static final int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;   // Max 길이: userid
	public static final int THEME_COLUMN_LENGTH = 10;                       // Max 길이: theme

	private String mhost; // 사용자 호스트(PK)
	private String userid; // 사용자 아이디(PK)
	private String theme; // 테마(색상) 설정

	public String getMhost() {
		return mhost;
	}

	public void setMhost(String mhost) {
		this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = ImStringUtil.stringCutterByte(userid, USERID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		// THEME_COLUMN_LENGTH is 10.
		this.theme = ImStringUtil.stringCutterByte(theme, THEME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	@Override
	public String toString() {
	    final String TAB = "\n";
	    
	    StringBuffer retValue = new StringBuffer();
	    
	    // Fields are separated by newlines and come after Object's own toString, which adds the
	    // class name and hash code.
	    retValue.append( "UserInfoPortalLangBean ( " )
	        .append( super.toString() ).append( TAB )
	        .append( "mhost = " ).append( this.mhost ).append( TAB )
	        .append( "userid = " ).append( this.userid ).append( TAB )
	        .append( "theme = " ).append( this.theme ).append( TAB )
	        .append( " )" );
	    
	    return retValue.toString();
	}
}
