/*
 * Holds one board post row for MyBatis, which knows it by the alias "board", with a getter and
 * setter for each column. Most string setters pass their input through
 * ImStringUtil.stringCutterByte, with that column's limit constant and
 * ImsConstant.DATABASE_CHARSET, so getters return the processed value and not what the caller
 * passed. The int and Date fields, fdir, fname, fsize, bname and akey are stored as given.
 * getSubjectByCutter works out a short subject from subject each time it is called, and toString
 * writes every field on its own line for logging.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.type.Alias;

@Alias("board")
public class BoardBean
{
	/**
	 * Each setter that processes its input passes one of these limits to stringCutterByte,
	 * together with the database charset.
	 */
	public final static int UKEY_COLUMN_LENGTH = 24;
	public final static int PKEY_COLUMN_LENGTH = 24;
	public final static int MHOST_COLUMN_LENGTH = 100;
	/**
	 * Tied to ImsConstant.USERID_LENGTH_MAX, so the limit follows the shared user-id maximum
	 * instead of a local literal.
	 */
	public final static int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
	public final static int UNAME_COLUMN_LENGTH = 30;
	public final static int UEMAIL_COLUMN_LENGTH = 100;
	public final static int SUBJECT_COLUMN_LENGTH = 255;
	public final static int CONTENT_COLUMN_LENGTH = 16777215;
	public final static int IP_COLUMN_LENGTH = 15;
	public final static int ISMAIL_COLUMN_LENGTH = 1;
	public final static int ISDEL_COLUMN_LENGTH = 1;
	public final static int ISTOP_COLUMN_LENGTH = 1;
	public final static int ISOPEN_COLUMN_LENGTH = 1;
	public final static int LANGUAGE_COLUMN_LENGTH = 50;
	public final static int ISDISPLAY_COLUMN_LENGTH = 1;

    private String ukey;
    private int bkey;
    private int old_bkey;
    private String pkey;
    private String userid;
    private String mhost;
    private String uname;
    private String uemail;
    private String subject;
    private String content;
    private int ansnum;
    private int ansstep;
    /**
     * Set to 0 explicitly, which is also the default for an int field, so a bean that was never
     * filled reports no attachments.
     */
    private int attachcount = 0;
    private Date regdate;
    private int hit;
    private String fdir;
    private String fname;
    private String fsize;
    private int down;
    private String ip;
	private String ismail;
	private int memo_cnt;
	private String isdel;
	private String istop;
	private int ref;
	private String isopen;
	private String isdisplay;
	private String bname;
	private String language;
	
	/* 메인 게시판 노출을 위한 제목 자르는 문자*/
	private String subjectByCutter;
	private String akey;
	

    public String getUkey()
    {
        return ukey;
    }


    public void setUkey( String ukey )
    {
        // The value is passed through stringCutterByte with the 24-byte limit and the database
        // charset before it is kept. A null input reaches that utility unchanged, so the utility's
        // handling of null decides what is stored.
        this.ukey = ImStringUtil.stringCutterByte(ukey, PKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }


    public int getBkey()
    {
        return bkey;
    }


    public void setBkey( int bkey )
    {
        this.bkey = bkey;
    }


    public String getPkey()
    {
        return pkey;
    }


    public void setPkey( String pkey )
    {
        this.pkey = ImStringUtil.stringCutterByte(pkey, PKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }


    public String getUserid()
    {
        return userid;
    }


    public void setUserid( String userid )
    {
        this.userid = ImStringUtil.stringCutterByte(userid, USERID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }


    public String getMhost()
    {
        return mhost;
    }


    public void setMhost( String mhost )
    {
        this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }


    public String getUname()
    {
        return uname;
    }


    public void setUname( String uname )
    {
        this.uname = ImStringUtil.stringCutterByte(uname, UNAME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }


    public String getUemail()
    {
        return uemail;
    }


    public void setUemail( String uemail )
    {
        this.uemail = ImStringUtil.stringCutterByte(uemail, UEMAIL_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }


    public String getSubject()
    {
        return subject;
    }


    public void setSubject( String subject )
    {
        // getSubjectByCutter reads this stored, already processed subject, so a display subject
        // never starts from the caller's original text.
        this.subject = ImStringUtil.stringCutterByte(subject, SUBJECT_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }


    public String getContent()
    {
        return content;
    }


    public void setContent( String content )
    {
        // CONTENT_COLUMN_LENGTH is by far the largest limit in this bean; it is passed the same
        // way as the short ones.
        this.content = ImStringUtil.stringCutterByte(content, CONTENT_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }


    public int getAnsnum()
    {
        return ansnum;
    }


    public void setAnsnum( int ansnum )
    {
        this.ansnum = ansnum;
    }


    public int getAnsstep()
    {
        return ansstep;
    }


    public void setAnsstep( int ansstep )
    {
        this.ansstep = ansstep;
    }


    public int getAttachcount()
    {
        return attachcount;
    }


    public void setAttachcount( int attachcount )
    {
        this.attachcount = attachcount;
    }


    public Date getRegdate()
    {
        return regdate;
    }


    public void setRegdate( Date regdate )
    {
        this.regdate = regdate;
    }


    public int getHit()
    {
        return hit;
    }


    public void setHit( int hit )
    {
        this.hit = hit;
    }


    public String getFdir()
    {
        return fdir;
    }


    public void setFdir( String fdir )
    {
        // fdir, fname and fsize skip stringCutterByte, unlike most string setters here, so the
        // caller must keep these values within their columns.
        this.fdir = fdir;
    }


    public String getFname()
    {
        return fname;
    }


    public void setFname( String fname )
    {
        this.fname = fname;
    }


    public String getFsize()
    {
        return fsize;
    }


    public void setFsize( String fsize )
    {
        this.fsize = fsize;
    }


    public int getDown()
    {
        return down;
    }


    public void setDown( int down )
    {
        this.down = down;
    }


    public String getIp()
    {
        return ip;
    }


    public void setIp( String ip )
    {
        // The limit passed is 15 bytes in the database charset.
        this.ip = ImStringUtil.stringCutterByte(ip, IP_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }


	public int getMemo_cnt() {
		return memo_cnt;
	}


	public void setMemo_cnt(int memo_cnt) {
		this.memo_cnt = memo_cnt;
	}


	public String getIsmail() {
		return ismail;
	}


	public void setIsmail(String ismail) {
		// ismail, isdel, istop, isopen and isdisplay each pass a limit of 1 to stringCutterByte.
		this.ismail = ImStringUtil.stringCutterByte(ismail, ISMAIL_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}


	public String getIsdel() {
		return isdel;
	}


	public void setIsdel(String isdel) {
		this.isdel = ImStringUtil.stringCutterByte(isdel, ISDEL_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}


	public String getIstop() {
		return istop;
	}


	public void setIstop(String istop) {
		this.istop = ImStringUtil.stringCutterByte(istop, ISTOP_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}


	public int getRef() {
		return ref;
	}


	public void setRef(int ref) {
		this.ref = ref;
	}


	public String getBname() {
		return bname;
	}


	public void setBname(String bname) {
		// Stored as given here, whereas BoardTypeBean.setBname runs bname through stringCutterByte
		// with a 100-byte limit.
		this.bname = bname;
	}
	


	/**
	 * @return the isopen
	 */
	public String getIsopen() {
		return isopen;
	}


	/**
	 * @param isopen the isopen to set
	 */
	public void setIsopen(String isopen) {
		this.isopen = ImStringUtil.stringCutterByte(isopen, ISOPEN_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}


	/**
	 * @return the old_bkey
	 */
	public int getOld_bkey() {
		return old_bkey;
	}


	/**
	 * @param oldBkey the old_bkey to set
	 */
	public void setOld_bkey(int oldBkey) {
		old_bkey = oldBkey;
	}


	/**
	 * @return the language
	 */
	public String getLanguage() {
		return language;
	}


	/**
	 * @param language the language to set
	 */
	public void setLanguage(String language) {
		this.language = ImStringUtil.stringCutterByte(language, LANGUAGE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}


	/**
	 * @return the subjectByCutter
	 */
	public String getSubjectByCutter() {
		// StringUtils.isNotEmpty is false for both null and "", so those go to the else branch.
		// length() counts UTF-16 chars, not the bytes that the setters limit.
		if (StringUtils.isNotEmpty(subject) && subject.length() > 15) {
			// For example, a 20-character subject is over 15 and goes to
			// stringCutterEllipsis(subject, 13). A subject of exactly 15 characters fails the test
			// and is returned whole.
			subjectByCutter = ImStringUtil.stringCutterEllipsis(subject, 13);
		} else {
			// A null, empty or short subject is returned unchanged, so the result can be null.
			subjectByCutter = subject;
		}
		
		// The field is overwritten on every call. A value given to setSubjectByCutter lasts only
		// until the next get, and toString shows whatever was last computed or set.
		return subjectByCutter;
	}


	
	/**
	 * @param subjectByCutter the subjectByCutter to set
	 */
	public void setSubjectByCutter(String subjectByCutter) {
		this.subjectByCutter = subjectByCutter;
	}


	public void setIsdisplay(String isdisplay) {
		this.isdisplay = ImStringUtil.stringCutterByte(isdisplay, ISDISPLAY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}


	public String getIsdisplay() {
		return isdisplay;
	}


	@Override
	public String toString()
	{
		// Named TAB but holds a newline, so each field is written on its own line.
		final String TAB = "\n";
		
		StringBuffer retValue = new StringBuffer();
		
		// super.toString() is Object's class-name@hash form, which tells apart instances whose
		// fields are equal.
		retValue.append( "BoardBean ( " )
			.append(super.toString()).append(TAB)
			.append("ukey = ").append(this.ukey).append(TAB)
			.append("bkey = ").append(this.bkey).append(TAB)
			.append("old_bkey = ").append(this.old_bkey).append(TAB)
			.append("pkey = ").append(this.pkey).append(TAB)
			.append("userid = ").append(this.userid).append(TAB)
			.append("mhost = ").append(this.mhost).append(TAB)
			.append("uname = ").append(this.uname).append(TAB)
			.append("uemail = ").append(this.uemail).append(TAB)
			.append("subject = ").append(this.subject).append(TAB)
			.append("content = ").append(this.content).append(TAB)
			.append("ansnum = ").append(this.ansnum).append(TAB)
			.append("ansstep = ").append(this.ansstep).append(TAB)
			.append("attachcount = ").append(this.attachcount).append(TAB)
			.append("regdate = ").append(this.regdate).append(TAB)
			.append("hit = ").append(this.hit).append(TAB)
			.append("fdir = ").append(this.fdir).append(TAB)
			.append("fname = ").append(this.fname).append(TAB)
			.append("fsize = ").append(this.fsize).append(TAB)
			.append("down = ").append(this.down).append(TAB)
			.append("ip = ").append(this.ip).append(TAB)
			.append("ismail = ").append(this.ismail).append(TAB)
			.append("memo_cnt = ").append(this.memo_cnt).append(TAB)
			.append("isdel = ").append(this.isdel).append(TAB)
			.append("istop = ").append(this.istop).append(TAB)
			.append("ref = ").append(this.ref).append(TAB)
			.append("isopen = ").append(this.isopen).append(TAB)
			.append("isdisplay = ").append(this.isdisplay).append(TAB)
			.append("bname = ").append(this.bname).append(TAB)
			.append("language = ").append(this.language).append(TAB)
			.append("subjectByCutter = ").append(this.subjectByCutter).append(TAB)
			.append("akey = ").append(this.akey).append(TAB)
			.append(" )");
		
		return retValue.toString();
	}

	public String getAkey() { 
		return akey; 
	}
	
    public void setAkey(String akey) {
    	// akey is stored as given, with no byte limit applied.
    	this.akey = akey; 
    }
   
    
}
