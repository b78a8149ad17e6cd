/*
 * Holds one row of webhard download history, and MyBatis finds the class under the alias
 * webHardDownLoadLog. Most string setters pass their argument to ImStringUtil.stringCutterByte,
 * together with the matching column-length constant and ImsConstant.DATABASE_CHARSET, before
 * storing it. setExt and setFsizeByFormat are the exceptions. The ext and formatted-size getters
 * compute their values from fname and fsize on each call. toString prints the raw stored fields,
 * so its output can differ from what those getters return.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

@Alias(value="webHardDownLoadLog")
public class WebHardDownLoadLogBean  
{
	/**
	 * These column limits are what the setters hand to stringCutterByte. Changing one here changes
	 * the limit for every setter that uses it, with no edit to the setter itself.
	 */
	public static final int DKEY_COLUMN_LENGTH   = 24 ;
	public static final int MHOST_COLUMN_LENGTH  = 100 ;
	/**
	 * This limit is taken from ImsConstant.USERID_LENGTH_MAX rather than a literal, so the user id
	 * limit follows that shared constant.
	 */
	public static final int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX ;
	public static final int FNAME_COLUMN_LENGTH  = 100 ;
	public static final int DOWN_ID_COLUMN_LENGTH = 30 ;
	public static final int REMOTEIP_COLUMN_LENGTH = 20 ;
	public static final int FKEY_COLUMN_LENGTH = 24 ;
	private String dkey ;	// BINARY(24)   // 다운로드 이력 고유 번호
	private String fkey ;	// BINARY(24)   // 문서 고유아이디
	private String mhost ;	// VARCHAR(100) // 회원사 ID
	private String fname ;	// VARCHAR(100) // 문서 이름
	private String down_id ;	// VARCHAR(30)  // 다운로드 ID
	private Date down_date = null ;	// DATETIME     // 다운로드 날짜
	private long fsize = 0 ;	// BIGINT       // 파일 크기
	private String remoteip ;	// VARCHAR(20)
	private String userid ;
	/**
	 * Only toString reads this field; getExt works out the extension from fname and never returns
	 * it.
	 */
	private String ext ;		// 확장명
	/**
	 * Like ext, this is read only by toString; getFsizeByFormat formats fsize afresh instead.
	 */
	private String fsizeByFormat = "" ;		// 파일 크기(포멧된)
	
	public String getDkey()
	{
		return this.dkey ;
	}

	public void setDkey(String dkey)
	{
		this.dkey = ImStringUtil.stringCutterByte(dkey,DKEY_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

	public String getFkey()
	{
		return this.fkey ;
	}

	public void setFkey(String fkey)
	{
		this.fkey =
			ImStringUtil.stringCutterByte(fkey,FKEY_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

	public String getMhost()
	{
		return this.mhost ;
	}

	public void setMhost(String mhost)
	{
		this.mhost = ImStringUtil.stringCutterByte(mhost,MHOST_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

	public String getFname()
	{
		return this.fname ;
	}

	public void setFname(String fname)
	{
		this.fname = ImStringUtil.stringCutterByte(fname,FNAME_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

	public String getDown_id()
	{
		return this.down_id ;
	}

	public void setDown_id(String downId)
	{
		this.down_id =
			ImStringUtil.stringCutterByte(downId,DOWN_ID_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

	public Date getDown_date()
	{
		return this.down_date ;
	}

	public void setDown_date(Date downDate)
	{
		this.down_date = downDate ;
	}

	public long getFsize()
	{
		return this.fsize ;
	}

	public void setFsize(long fsize)
	{
		this.fsize = fsize ;
	}

	public String getRemoteip()
	{
		return this.remoteip ;
	}

	public void setRemoteip(String remoteip)
	{
		this.remoteip =
			ImStringUtil.stringCutterByte(remoteip,REMOTEIP_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

	public String getUserid()
	{
		return this.userid ;
	}

	public void setUserid(String userid)
	{
		this.userid =
			ImStringUtil.stringCutterByte(userid,USERID_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}
	
	public String getExt()
	{
        // Computed from fname through ImUtils.doMakeMime on each call. A value given to setExt has
        // no effect on the result, and fname must be set before this returns anything tied to the
        // file.
        return ImUtils.doMakeMime(this.fname) ;
    }
    
    public void setExt(String ext)
    {
        this.ext = ext ;
    }
    
    public String getFsizeByFormat()
    {
        // Formats fsize on every call, passing 2 to ImUtils.myByteFormat. If setFsize was never
        // called, fsize is still 0.
        return ImUtils.myByteFormat(this.fsize, 2) ;
    }
    
    public void setFsizeByFormat(String fsizeByFormat)
    {
        this.fsizeByFormat = fsizeByFormat ;
    }

	public String toString()
    {
        // Named TAB but holds a newline, so each field prints on its own line.
        String TAB = "\n";
        
        StringBuffer retValue = new StringBuffer();
        
        // super.toString() adds Object's class-name-and-hash form. The ext and fsizeByFormat
        // printed here are the stored fields, not the values their getters derive.
        retValue.append( "WebHardDownLoadLogBean ( " ).append( super.toString() ).append(TAB)
            .append( "dkey = " ).append( this.dkey ).append(TAB)
            .append( "fkey = " ).append( this.fkey ).append(TAB)
            .append( "mhost = " ).append( this.mhost ).append(TAB)
            .append( "fname = " ).append( this.fname ).append(TAB)
            .append( "down_id = " ).append( this.down_id ).append(TAB)
            .append( "down_date = " ).append( this.down_date ).append(TAB)
            .append( "fsize = " ).append( this.fsize ).append(TAB)
            .append( "remoteip = " ).append( this.remoteip ).append(TAB)
            .append( "userid = " ).append( this.userid ).append(TAB)
            .append( "ext = " ).append( this.ext ).append(TAB)
            .append( "fsizeByFormat = " ).append( this.fsizeByFormat ).append(TAB)
            .append( " )" ) ;
        return retValue.toString();
    }
    
}
