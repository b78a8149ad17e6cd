/*
 * Carries one webhard file record between MyBatis mappers, under the alias webHardFile, and the
 * web layer. Its string fields start as empty strings rather than null. Most setters pass their
 * input through ImStringUtil.stringCutterByte with a column-length constant and
 * ImsConstant.DATABASE_CHARSET, while setWh_id, setViewPath, setRegdate_str and setFsizeByFormat
 * store values as given. Three values are derived when read: getExt from fname, getFsizeByFormat
 * from fsize, and getAttachType from the stored ext field. Which of fname, fsize and ext have been
 * set therefore decides what those getters return.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

@Alias(value="webHardFile")
public class WebHardFileBean  
{
   
	public static final int MHOST_COLUMN_LENGTH = 100 ;
	public static final int FKEY_COLUMN_LENGTH  = 24  ;
	public static final int USERID_COLUMN_LENGTH= ImsConstant.USERID_LENGTH_MAX ;
	public static final int GKEY_COLUMN_LENGTH  = 24  ;
	/**
	 * This is the limit setExt passes to stringCutterByte. getExt does not depend on it, since it
	 * derives the extension from fname.
	 */
	public static final int EXT_COLUMN_LENGTH   = 10  ;
	public static final int FNAME_COLUMN_LENGTH = 255 ;
	public static final int FPATH_COLUMN_LENGTH = 255 ;
	public static final int DISK_COLUMN_LENGTH  = 50  ;
	
	//첨부파일 타입
	public static final int IMAGE_FILE = 3 ;
	
	private String mhost ="" ;		// VARCHAR(100) // 회원사 ID
	private String fkey = "" ;		// BINARY(24)   // 문서 고유아이디
	private String gkey = "" ;		// BINARY(24)   // 그룹 고유아이디
	private String wh_id = "" ;		// 웹하드 고유 id
	private String userid = "" ;	// 아이디
	private String fname = "" ;		// VARCHAR(255) // 문서 이름
	private String fpath = "" ;		// VARCHAR(255) // 문서 경로
	private long fsize = 0 ;		// BIGINT       // 문서 크기
	/**
	 * Only toString reads this field; getFsizeByFormat formats fsize afresh on each call.
	 */
	private String fsizeByFormat = "" ; //화면에 보이도록 바이트를 변환한 파일 크기
	private String disk = "" ;		// VARCHAR(50)  // 디스크 명ex) C드라이브)
	private Date regdate = null ;	// DATETIME     // 등록 날짜
	/**
	 * Text form of the registration date, set separately from regdate. It keeps its empty default
	 * if setRegdate_str is only ever given null.
	 */
	private String regdate_str ="" ;
	private int dept_flag = 0 ;	// dept_flag 서브.해당부서의 정보를 유지하기 위해 사용됨 default:0 사용함:1 사용안함:-1
	
	/**
	 * Read by getAttachType and toString, not by getExt. Because it starts as the empty string,
	 * getAttachType can compare it before setExt has been called.
	 */
	private String ext = "" ;
	
	private String viewPath = "" ; //실제 파일 이름과 다를 경우 다운로드 시 사용되는 이름
	
	//파일 타입 (일반 첨부,inline이미지)정보
	private int attachType = 0;
    
    public int getAttachType()
	{
		// Compares the stored ext field without regard to case, so "png" and "PNG" both match. For
		// example, ext "jpg" yields 3, while ext "txt" leaves the current attachType, which is 0
		// by default.
		if ( ext.equalsIgnoreCase("JPG") || ext.equalsIgnoreCase("JPEG") || ext.equalsIgnoreCase("GIF") || ext.equalsIgnoreCase("BMP") || ext.equalsIgnoreCase("PNG"))
		{
			// The result is written back into the field. Once an image extension has been seen,
			// later calls keep returning 3 even if ext changes, unless setAttachType resets the
			// field.
			attachType = IMAGE_FILE ;
		}
				
		return attachType ;
	}
	
	public void setAttachType(int attachType)
	{
		this.attachType = attachType ;
	}

	public int getDept_flag()
	{
		return this.dept_flag;
	}

	public void setDept_flag(int deptFlag)
	{
		this.dept_flag = deptFlag ;
	}

	public String getDisk()
	{
		return disk;
	}

	public String getFkey()
	{
		return fkey;
	}

	public String getFname()
	{
		return fname;
	}

	public String getFpath()
	{
		return fpath;
	}

	public long getFsize()
	{
		return fsize;
	}

	public String getGkey()
	{
		return gkey;
	}

	public String getMhost()
	{
		return mhost;
	}

	public Date getRegdate()
	{
		return regdate;
	}
	public String getRegdate_str()
	{
		return regdate_str ;
	}

	public String getUserid()
	{
		return userid;
	}

	public String getWh_id()
	{
		return wh_id;
	}

	public void setDisk(String disk)
	{
		this.disk = ImStringUtil.stringCutterByte(disk,DISK_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

	public void setFkey(String fkey)
	{
		this.fkey =
			ImStringUtil.stringCutterByte(fkey,FKEY_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

	public void setFname(String fname)
	{
		this.fname =
			ImStringUtil.stringCutterByte(fname,FNAME_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

	public void setFpath(String fpath)
	{
		this.fpath =
			ImStringUtil.stringCutterByte(fpath,FPATH_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

	public void setFsize(long fsize)
	{
		this.fsize = fsize;
	}

	public void setGkey(String gkey)
	{
		this.gkey =
			ImStringUtil.stringCutterByte(gkey,GKEY_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

	public void setMhost(String mhost)
	{
		this.mhost =
			ImStringUtil.stringCutterByte(mhost,MHOST_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

	public void setRegdate(Date regdate)
	{
		this.regdate = regdate;
	}
	
	public void setRegdate_str(String str)
	{
		// A null argument is ignored, and the previous value is kept; that value starts as the
		// empty string.
		if(str != null)
			this.regdate_str = str ;
	}

	public void setUserid(String userid)
	{
		this.userid =
			ImStringUtil.stringCutterByte(userid,USERID_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

	public void setWh_id(String wh_id)
	{
		// Stored as given, without the byte cut the key setters apply.
		this.wh_id = wh_id;
	}
	
	public String getExt()
    {
        // Derived from fname through ImUtils.doMakeMime on each call; the ext field that setExt
        // stores is not consulted here.
        return ImUtils.doMakeMime(this.fname) ;
    }
    
    public void setExt(String ext)
    {
        this.ext = ImStringUtil.stringCutterByte(ext,EXT_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
    }
    
	public String getFsizeByFormat()
    {
        // Recomputed from fsize, passing 2 to ImUtils.myByteFormat. Whatever was given to
        // setFsizeByFormat does not change the result.
        return ImUtils.myByteFormat(this.fsize, 2) ;
    }
    
    public void setFsizeByFormat(String fsizeByFormat)
    {
        this.fsizeByFormat = fsizeByFormat ;
    }
    
    public String getViewPath() {
		return viewPath;
	}

	public void setViewPath(String viewPath) {
		// Stored as given, with no length cut.
		this.viewPath = viewPath;
	}

	public String toString()
    {
        // Holds a newline despite its name, so each field is printed on its own line.
        String TAB = "\n";
        
        StringBuffer retValue = new StringBuffer();
        
        retValue.append( "WebHardFileBean ( " ).append( super.toString() ).append(TAB)
            .append( "mhost = " ).append( this.mhost ).append(TAB)
            .append( "fkey = " ).append( this.fkey ).append(TAB)
            .append( "gkey = " ).append( this.gkey ).append(TAB)
            .append( "wh_id = " ).append( this.wh_id ).append(TAB)
            .append( "userid = " ).append( this.userid ).append(TAB)
            .append( "fname = " ).append( this.fname ).append(TAB)
            .append( "fpath = " ).append( this.fpath ).append(TAB)
            .append( "fsize = " ).append( this.fsize ).append(TAB)
            .append( "fsizeByFormat = " ).append( this.fsizeByFormat ).append(TAB)
            .append( "disk = " ).append( this.disk ).append(TAB)
            .append( "regdate = " ).append( this.regdate ).append(TAB)
            .append( "regdate_str = " ).append( this.regdate_str ).append(TAB)
            .append( "dept_flag = " ).append( this.dept_flag ).append(TAB)
            .append( "ext = " ).append( this.ext ).append(TAB)
            .append( "viewPath = " ).append( this.viewPath ).append(TAB)
            .append( " )" ) ;
        return retValue.toString();
    }
}
