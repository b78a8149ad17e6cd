/*
 * Holds one user's language, sending charset and default mail type, keyed by mhost and userid,
 * which MyBatis maps under the alias userInfoOptionLang. Every setter passes its value, the
 * matching column limit and ImsConstant.DATABASE_CHARSET to ImStringUtil.stringCutterByte and
 * stores the result, so the getters return that result rather than the raw argument.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

@Alias("userInfoOptionLang")
public class UserInfoOptionLangBean {

	public static final int MHOST_COLUMN_LENGTH = 100;                      // Max 길이: mhost
	public static final int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;   // Max 길이: userid
	/**
	 * The limits are 10 for language, 20 for char_set and 5 for mail_type, and each is passed to
	 * stringCutterByte by its setter.
	 */
	public static final int LANGUAGE_COLUMN_LENGTH = 10;                    // Max 길이: language
	public static final int CHAR_SET_COLUMN_LENGTH = 20;                    // Max 길이: char_set
	public static final int MAIL_TYPE_COLUMN_LENGTH = 5;                    // Max 길이: mail_type

	private String mhost; // 사용자 호스트(PK)
	private String userid; // 사용자 아이디(PK)
	private String language; // 언어선택
	private String char_set; // 메일 보내기 캐릭터셋 지정
	private String mail_type; // 메일 보내기 기본 메일 형식 설정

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

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = ImStringUtil.stringCutterByte(language, LANGUAGE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getChar_set() {
		return char_set;
	}

	public void setChar_set(String charSet) {
		// Stores the result for a limit of 20.
		this.char_set = ImStringUtil.stringCutterByte(charSet, CHAR_SET_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getMail_type() {
		return mail_type;
	}

	public void setMail_type(String mailType) {
		this.mail_type = ImStringUtil.stringCutterByte(mailType, MAIL_TYPE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	@Override
	public String toString() {
	    // TAB holds a newline, so each field prints on its own line.
	    final String TAB = "\n";
	    
	    StringBuffer retValue = new StringBuffer();
	    
	    // super.toString() here is Object's, which gives the class name and hash code, so two
	    // beans with equal fields usually still print differently.
	    retValue.append( "UserInfoOptionLangBean ( " )
	        .append( super.toString() ).append( TAB )
	        .append( "mhost = " ).append( this.mhost ).append( TAB )
	        .append( "userid = " ).append( this.userid ).append( TAB )
	        .append( "language = " ).append( this.language ).append( TAB )
	        .append( "char_set = " ).append( this.char_set ).append( TAB )
	        .append( "mail_type = " ).append( this.mail_type ).append( TAB )
	        .append( " )" );
	    
	    return retValue.toString();
	}
}
