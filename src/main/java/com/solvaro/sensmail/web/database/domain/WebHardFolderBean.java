/*
 * Describes one webhard folder (group) as MyBatis loads it under the alias webHardFolder. It holds
 * the folder's key and parent key, owner, name, type, share flag, size figures and guest
 * permission, plus fields used when the folder tree is laid out for display. The key, host, user,
 * name and admin id setters route input through ImStringUtil.stringCutterByte with the column
 * constants and ImsConstant.DATABASE_CHARSET. Numeric, date, type and layout values are stored
 * unchanged. The String constants give the codes folder_type takes, and the int constants give
 * permission levels.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

@Alias(value="webHardFolder")
public class WebHardFolderBean
{
	//그룹 타입
	public static final String PERSONAL_FOLDER = "0" ;
	/**
	 * Folder type codes are Strings, matching the String folder_type field, so comparing them
	 * needs equals rather than ==. Declaration order does not follow the numbering: SHARE_FOLDER
	 * is 4 but is declared before TEAM_FOLDER, which is 1.
	 */
	public static final String SHARE_FOLDER = "4" ;
	public static final String TEAM_FOLDER = "1" ;
	public static final String PUBLIC_FOLDER = "2" ;
	public static final String GUEST_FOLDER = "3" ;
	
	/**
	 * Permission levels rise from none (0) to admin (3); the int guest_auth field can hold these
	 * codes.
	 */
	public static final int NO_AUTH = 0 ;
	public static final int READ_ONLY = 1 ;
	public static final int READ_WRITE = 2 ;
	public static final int ADMIN_AUTH = 3 ;
	
	/**
	 * Has the same value "0" as PERSONAL_FOLDER but is declared as a separate constant.
	 */
	public static final String S_PERSONAL_WEBHARD_ROOT = "0" ;
	
	public static final int GKEY_COLUMN_LENGTH = 24 ;
	public static final int PKEY_COLUMN_LENGTH = 24 ;
	public static final int TKEY_COLUMN_LENGTH = 24 ;
	public static final int MHOST_COLUMN_LENGTH = 100 ;
	public static final int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX ;
	public static final int GNAME_COLUMN_LENGTH = 30 ;
	public static final int ADMIN_ID_COLUMN_LENGTH = 50 ;
	
	private String gkey = "" ; // BINARY(24)   // 그룹의 고유 아이디
	private String pkey = "" ; // BINARY(24)   // 상위 그룹 고유 아이디
	private String mhost = "" ; // VARCHAR(100) // 회원사 아이디
	private String userid = "" ; // 사용자 아이디
	private String gname = "" ; // VARCHAR(30)  // 그룹 이름
	private Date regdate = null ; // DATETIME     // 등록 날짜
	private int isshare = 0 ; // TINYINT      // 공유폴더 여부(0=개인..1=사용함)
	private String admin_id = "" ; // VARCHAR(50)  // 그릅 관리자 아이디
	private long cur_size = 0 ; // BIGINT       // 현재사용한 파일 크기합
	private long limit_size = 0 ; // BIGINT       // 현재 할당된 파일크기합
	/**
	 * Guest permission as an int; it defaults to 0, the same value as NO_AUTH.
	 */
	private int guest_auth = 0 ;
	/**
	 * Unlike the other string fields, this one has no empty default, so toString prints null for
	 * it until it is set.
	 */
	private String folder_type ; //그룹 타입(0:개인.. 1:팀(특정부서).. 2:팀(전사).. 3:손님).. 4:공유)
	//그룹트리 계산 관련 변수
	private int subCount = 0 ;
	private int step = 0 ;
	private String bottomImg = "" ;
	private int padding = 0 ;
	/**
	 * Kept as a String, apart from the long cur_size and limit_size; nothing in this class derives
	 * one from the other.
	 */
	private String size = "" ;
	/**
	 * A String, unlike the int permission constants above; this class does no conversion between
	 * the two.
	 */
	private String auth = "" ;
	private int index = 0 ;
	
	//트랜잭션 키 ,공유그룹 사용시 자신의 그룹정보와 공유그룹정보를 구분하기 위해 생성되는 번호
	private String tkey = null ;
	
	public String getGkey()
	{
		return this.gkey ;
	}

	public void setGkey(String gkey)
	{
		this.gkey = ImStringUtil.stringCutterByte(gkey,GKEY_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

	public String getPkey()
	{
		return this.pkey ;
	}

	public void setPkey(String pkey)
	{
		this.pkey = ImStringUtil.stringCutterByte(pkey,PKEY_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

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

	public String getGname()
	{
		return this.gname ;
	}

	public void setGname(String gname)
	{
		this.gname = ImStringUtil.stringCutterByte(gname,GNAME_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

	public Date getRegdate()
	{
		return this.regdate ;
	}

	public void setRegdate(Date regdate)
	{
		this.regdate = regdate ;
	}

	public int getIsshare()
	{
		return this.isshare ;
	}

	public void setIsshare(int isshare)
	{
		this.isshare = isshare ;
	}

	public String getAdmin_id()
	{
		return this.admin_id ;
	}

	public void setAdmin_id(String adminId)
	{
		this.admin_id =
			ImStringUtil.stringCutterByte(adminId,ADMIN_ID_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

	public long getCur_size()
	{
		return this.cur_size ;
	}

	public void setCur_size(long curSize)
	{
		this.cur_size = curSize ;
	}

	public long getLimit_size()
	{
		return this.limit_size ;
	}

	public void setLimit_size(long limitSize)
	{
		this.limit_size = limitSize ;
	}

	public int getGuest_auth()
	{
		return this.guest_auth ;
	}

	public void setGuest_auth(int guestAuth)
	{
		this.guest_auth = guestAuth ;
	}

	public String getFolder_type()
	{
		return this.folder_type ;
	}

	public void setFolder_type(String folderType)
	{
		// Stored as given, without the byte cut that the key and name setters apply.
		this.folder_type = folderType ;
	}

	public int getSubCount()
	{
		return subCount ;
	}

	public void setSubCount(int subCount)
	{
		this.subCount = subCount ;
	}

	public int getStep()
	{
		return step ;
	}

	public void setStep(int step)
	{
		this.step = step ;
	}

	public String getBottomImg()
	{
		return bottomImg ;
	}

	public void setBottomImg(String bottomImg)
	{
		this.bottomImg = bottomImg ;
	}

	public int getPadding()
	{
		return padding ;
	}

	public void setPadding(int padding)
	{
		this.padding = padding ;
	}
	
	
	
	public String getSize()
	{
		return size ;
	}
	
	public void setSize(String size)
	{
		this.size = size ;
	}
	
	public String getAuth()
	{
		return auth ;
	}
	
	public void setAuth(String auth)
	{
		this.auth = auth ;
	}
	
	public int getIndex()
	{
		return index ;
	}
	
	public void setIndex(int index)
	{
		this.index = index ;
	}

	public String getTkey()
	{
		return tkey ;
	}
	
	public void setTkey(String tkey)
	{
		// Goes through stringCutterByte like the other keys, although the field itself starts as
		// null rather than the empty string.
		this.tkey = ImStringUtil.stringCutterByte(tkey,TKEY_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET) ;
	}

	@Override
	public String toString()
	{
		// Built by plain string concatenation, without super.toString(), so the output is one line
		// instead of the newline-separated form the other beans here use.
		return "WebHardFolderBean [gkey=" + gkey + ", pkey=" + pkey
				+ ", mhost=" + mhost + ", userid=" + userid + ", gname="
				+ gname + ", regdate=" + regdate + ", isshare=" + isshare
				+ ", admin_id=" + admin_id + ", cur_size=" + cur_size
				+ ", limit_size=" + limit_size + ", guest_auth=" + guest_auth
				+ ", folder_type=" + folder_type + ", subCount=" + subCount
				+ ", step=" + step + ", bottomImg=" + bottomImg + ", padding="
				+ padding + ", size=" + size + ", auth=" + auth + ", index="
				+ index + ", tkey=" + tkey + "]";
	}
	
	
}
