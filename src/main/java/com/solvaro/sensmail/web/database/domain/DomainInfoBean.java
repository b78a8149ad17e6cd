/*
 * Holds one domain's settings as a flat bean that MyBatis mappers can name "domainInfo". The
 * settings cover host names, quotas and sizes, protocol and feature flags, password and login-deny
 * settings, deletion timing, a registration date, a tenant id and a nested DomainOptionInfo.
 * Nothing relates fields to each other: each setter stores its argument. String setters that have
 * a *_COLUMN_LENGTH constant first pass the argument through ImStringUtil.stringCutterByte with
 * that limit and ImsConstant.DATABASE_CHARSET. Several fields start at non-zero defaults, so a
 * bean whose setters were never called still reports those values.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * Mapper XML refers to this class as "domainInfo"; changing the string requires changing every
 * mapper that uses it.
 */
@Alias("domainInfo")
public class DomainInfoBean
{

    /**
     * IS_USE and the SLEEP_OPT__ codes are not read anywhere in this class. sleep_opt starts at 0,
     * the same value as SLEEP_OPT__NONE.
     */
    public static final int IS_USE = 1;
    public static final int SLEEP_OPT__NONE = 0;
    public static final int SLEEP_OPT__USER = 1;
    public static final int SLEEP_OPT__ADMIN = 2;

    /**
     * Column limits handed to stringCutterByte by the matching setters. name, tenantid and
     * use_bigfile_password have no constant here and are stored as given.
     */
    public static final int MHOST_COLUMN_LENGTH = 100;
    public static final int AHOST_COLUMN_LENGTH = 100;
    public static final int WHOST_COLUMN_LENGTH = 100;
    public static final int LANGUAGE_COLUMN_LENGTH = 15;
    public static final int CHAR_SET_COLUMN_LENGTH = 20;
    public static final int ISDISPLAY_COLUMN_LENGTH = 1;
    public static final int CAPGROUP_ID_COLUMN_LENGTH = 24;
    public static final int SMS_CID_COLUMN_LENGTH = 24;
    public static final int RESTRICT_FILE_COLUMN_LENGTH = 2000;
    public static final int PWDDATE_COLUMN_LENGTH = 5;
    public static final int PWDNEXT_COLUMN_LENGTH = 5;
    public static final int IS_DELETED_COLUMN_LENGTH = 2;

    /**
     * Host fields start as empty strings while name starts as null, so an unfilled bean returns ""
     * for hosts but null for name.
     */
    private String mhost = "";
    private String ahost = "";
    private String whost = "";
    private String name;
    /**
     * mbsize, curruser, filesize, attachsize, max_bigfile and boardsize are long, while the other
     * numeric settings are int. The accessor types match, so widening a field means changing its
     * getter and setter too.
     */
    private long mbsize = 0L;
    private int usersize = 0;
    private long curruser = 0L;
    private long filesize = 0L;
    private long attachsize = 0L;
    private int popenable = 0;
    private int imapenable = 0;
    private int del_time = 0;
    private String language = "";
    /**
     * char_set starts as null even though its setter runs values through stringCutterByte; only a
     * setter call replaces that null.
     */
    private String char_set;
    private String isdisplay = "";
    private long max_bigfile = 0L;
    private int down_terms = 0;
    private int max_extend_down_terms = 0;
    private int down_count = 0;
    private long boardsize = 0L;
    private String capgroup_id = "";
    private int use_allspam = 0;
    private int use_virus = 0;
    private int use_sms = 0;
    private String sms_cid = "";
    private int sleep_opt = 0;
    private int sleep_term = 0;
    private String restrict_file = "";
    /**
     * max_tblno and max_partno start at 1 rather than 0.
     */
    private int max_tblno = 1;
    private int max_partno = 1;
    private String pwddate = "";
    private String pwdnext = "";
    /**
     * The defaults 7, 30, 0, 5 and 1 below stay in effect for any bean whose matching setter is
     * never called.
     */
    private int del_delay = 7;
    private int unapproved_del_wait = 30;
    private int unapproved_option = 0;
    private int fail_password = 5;
    private int use_open_notice = 1;
    private String isdeleted = "";
    private int max_login_deny_count = 0;
    private int login_deny_time = 0;
    /**
     * regdate starts as null. The setter stores the caller's Date reference and the getter returns
     * that same object, so mutating it elsewhere changes this bean's value.
     */
    private Date regdate = null;
    /**
     * use_bigfile_password is a String defaulting to "0", not an int like the other use_*
     * settings, and its setter applies no length cut.
     */
    private String use_bigfile_password = "0";

    /**
     * These accessors come before the tenantid field they use, which Java allows because member
     * order does not matter to method bodies.
     */
    public String getTenantid() {
		return tenantid;
	}

	public void setTenantid(String tenantid) {
		this.tenantid = tenantid;
	}

	/**
	 * tenantid defaults to "" and is the one field that toString leaves out.
	 */
	private String tenantid = "";

    /**
     * max_attach_count starts at 10 until setMax_attach_count replaces it.
     */
    private int max_attach_count = 10;
    
	public String getMhost()
    {
        return mhost;
    }

    public void setMhost(String mhost)
    {
        // Stores stringCutterByte's result for the 100 limit, so the stored host may differ from
        // the argument; setAhost and setWhost below do the same with their own constants.
        this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    public String getAhost()
    {
        return ahost;
    }

    public void setAhost(String ahost)
    {
        this.ahost = ImStringUtil.stringCutterByte(ahost, AHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    public String getWhost()
    {
        return whost;
    }

    public void setWhost(String whost)
    {
        this.whost = ImStringUtil.stringCutterByte(whost, WHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        // name is stored exactly as given, including null, with no length constant applied.
        this.name = name;
    }

    public long getMbsize()
    {
        return mbsize;
    }

    public void setMbsize(long mbsize)
    {
        this.mbsize = mbsize;
    }

    public int getUsersize()
    {
        return usersize;
    }

    public void setUsersize(int usersize)
    {
        this.usersize = usersize;
    }

    public long getCurruser()
    {
        return curruser;
    }

    public void setCurruser(long curruser)
    {
        this.curruser = curruser;
    }

    public long getFilesize()
    {
        return filesize;
    }

    public void setFilesize(long filesize)
    {
        this.filesize = filesize;
    }

    public long getAttachsize()
    {
        return attachsize;
    }

    public void setAttachsize(long attachsize)
    {
        this.attachsize = attachsize;
    }

    public int getPopenable()
    {
        return popenable;
    }

    public void setPopenable(int popenable)
    {
        this.popenable = popenable;
    }

    public int getImapenable()
    {
        return imapenable;
    }

    public void setImapenable(int imapenable)
    {
        this.imapenable = imapenable;
    }

    public int getDel_time()
    {
        return del_time;
    }

    public void setDel_time(int del_time)
    {
        this.del_time = del_time;
    }

    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(String language)
    {
        // LANGUAGE_COLUMN_LENGTH is 15, one of the smaller limits, so language codes pass through
        // stringCutterByte with that bound.
        this.language = ImStringUtil.stringCutterByte(language, LANGUAGE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    public String getIsdisplay()
    {
        return isdisplay;
    }

    public void setIsdisplay(String isdisplay)
    {
        // ISDISPLAY_COLUMN_LENGTH is 1, so this value goes through stringCutterByte with a limit
        // of one.
        this.isdisplay = ImStringUtil.stringCutterByte(isdisplay, ISDISPLAY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    public long getMax_bigfile()
    {
        return max_bigfile;
    }

    public void setMax_bigfile(long max_bigfile)
    {
        this.max_bigfile = max_bigfile;
    }

    public int getDown_terms()
    {
        return down_terms;
    }

    public void setDown_terms(int down_terms)
    {
        this.down_terms = down_terms;
    }

    public int getDown_count()
    {
        return down_count;
    }

    public void setDown_count(int down_count)
    {
        this.down_count = down_count;
    }

    public long getBoardsize()
    {
        return boardsize;
    }

    public void setBoardsize(long boardsize)
    {
        this.boardsize = boardsize;
    }

    public String getCapgroup_id()
    {
        return capgroup_id;
    }

    public void setCapgroup_id(String capgroup_id)
    {
        this.capgroup_id = ImStringUtil.stringCutterByte(capgroup_id, CAPGROUP_ID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    public int getUse_virus()
    {
        return use_virus;
    }

    public void setUse_virus(int use_virus)
    {
        this.use_virus = use_virus;
    }

    public int getUse_sms()
    {
        return use_sms;
    }

    public void setUse_sms(int use_sms)
    {
        this.use_sms = use_sms;
    }

    public String getSms_cid()
    {
        return sms_cid;
    }

    public void setSms_cid(String sms_cid)
    {
        // sms_cid shares the 24 limit with capgroup_id.
        this.sms_cid = ImStringUtil.stringCutterByte(sms_cid, SMS_CID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    public int getSleep_opt()
    {
        return sleep_opt;
    }

    public void setSleep_opt(int sleep_opt)
    {
        // Any int is accepted; nothing here checks sleep_opt against the SLEEP_OPT__ constants.
        this.sleep_opt = sleep_opt;
    }

    public int getSleep_term()
    {
        return sleep_term;
    }

    public void setSleep_term(int sleep_term)
    {
        this.sleep_term = sleep_term;
    }

    public int getMax_tblno()
    {
        return max_tblno;
    }

    public void setMax_tblno(int max_tblno)
    {
        this.max_tblno = max_tblno;
    }

    public int getMax_partno()
    {
        return max_partno;
    }

    public void setMax_partno(int max_partno)
    {
        this.max_partno = max_partno;
    }

    public String getPwddate()
    {
        return pwddate;
    }

    public void setPwddate(String pwddate)
    {
        this.pwddate = ImStringUtil.stringCutterByte(pwddate, PWDDATE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    public String getPwdnext()
    {
        return pwdnext;
    }

    public void setPwdnext(String pwdnext)
    {
        this.pwdnext = ImStringUtil.stringCutterByte(pwdnext, PWDNEXT_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    public String getChar_set()
    {
        return char_set;
    }

    public void setChar_set(String char_set)
    {
        this.char_set = ImStringUtil.stringCutterByte(char_set, CHAR_SET_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    public int getUse_allspam()
    {
        return use_allspam;
    }

    public void setUse_allspam(int use_allspam)
    {
        this.use_allspam = use_allspam;
    }

    public String getRestrict_file()
    {
        return restrict_file;
    }

    public void setRestrict_file(String restrict_file)
    {
        // restrict_file has the largest limit in this class, 2000.
        this.restrict_file = ImStringUtil.stringCutterByte(restrict_file, RESTRICT_FILE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    public int getDel_delay()
    {
        return del_delay;
    }

    public void setDel_delay(int del_delay)
    {
        this.del_delay = del_delay;
    }

    public int getUnapproved_del_wait()
    {
        return unapproved_del_wait;
    }

    public void setUnapproved_del_wait(int unapproved_del_wait)
    {
        this.unapproved_del_wait = unapproved_del_wait;
    }

    public int getFail_password()
    {
        return fail_password;
    }

    public void setFail_password(int fail_password)
    {
        this.fail_password = fail_password;
    }

    public int getUse_open_notice()
    {
        return use_open_notice;
    }

    public void setUse_open_notice(int use_open_notice)
    {
        this.use_open_notice = use_open_notice;
    }

    public String getIsdeleted()
    {
        return isdeleted;
    }

    public void setIsdeleted(String isdeleted)
    {
        // IS_DELETED_COLUMN_LENGTH is 2, so this value goes through stringCutterByte with a limit
        // of two.
        this.isdeleted = ImStringUtil.stringCutterByte(isdeleted, IS_DELETED_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    public int getUnapproved_option()
    {
        return unapproved_option;
    }

    public void setUnapproved_option(int unapproved_option)
    {
        this.unapproved_option = unapproved_option;
    }

    public Date getRegdate()
    {
        return regdate;
    }

    public void setRegdate(Date regdate)
    {
        this.regdate = regdate;
    }

    public int getMax_login_deny_count()
    {
        return max_login_deny_count;
    }

    public void setMax_login_deny_count(int max_login_deny_count)
    {
        this.max_login_deny_count = max_login_deny_count;
    }

    public int getLogin_deny_time()
    {
        return login_deny_time;
    }

    public void setLogin_deny_time(int login_deny_time)
    {
        this.login_deny_time = login_deny_time;
    }

    /**
     * option is declared among the accessors and starts as null. It holds a separate
     * DomainOptionInfo that this bean only references.
     */
    private DomainOptionInfo option;

    public DomainOptionInfo getOption()
    {
        return option;
    }

    public void setOption(DomainOptionInfo option)
    {
        // Stores the reference as given, so the caller and this bean share the same
        // DomainOptionInfo instance; passing null clears it.
        this.option = option;
    }

    public int getMax_attach_count()
    {
        return max_attach_count;
    }

    public void setMax_attach_count(int max_attach_count)
    {
        this.max_attach_count = max_attach_count;
    }

    public String getUse_bigfile_password()
    {
        return use_bigfile_password;
    }

    public void setUse_bigfile_password(String use_bigfile_password)
    {
        // Stored unchanged, so any string, including null, replaces the "0" default.
        this.use_bigfile_password = use_bigfile_password;
    }

    public int getMax_extend_down_terms()
    {
        return max_extend_down_terms;
    }

    public void setMax_extend_down_terms(int max_extend_down_terms)
    {
        this.max_extend_down_terms = max_extend_down_terms;
    }

    @Override
    public String toString()
    {
        // Builds a single line in which String values are wrapped in single quotes and numbers are
        // bare. A null name, char_set or regdate prints as null.
        final StringBuffer sb = new StringBuffer("DomainInfoBean{");
        sb.append("mhost='").append(mhost).append('\'');
        sb.append(", ahost='").append(ahost).append('\'');
        sb.append(", whost='").append(whost).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", mbsize=").append(mbsize);
        sb.append(", usersize=").append(usersize);
        sb.append(", curruser=").append(curruser);
        sb.append(", filesize=").append(filesize);
        sb.append(", attachsize=").append(attachsize);
        sb.append(", popenable=").append(popenable);
        sb.append(", imapenable=").append(imapenable);
        sb.append(", del_time=").append(del_time);
        sb.append(", language='").append(language).append('\'');
        sb.append(", char_set='").append(char_set).append('\'');
        sb.append(", isdisplay='").append(isdisplay).append('\'');
        sb.append(", max_bigfile=").append(max_bigfile);
        sb.append(", down_terms=").append(down_terms);
        sb.append(", max_extend_down_terms=").append(max_extend_down_terms);
        sb.append(", down_count=").append(down_count);
        sb.append(", boardsize=").append(boardsize);
        sb.append(", capgroup_id='").append(capgroup_id).append('\'');
        sb.append(", use_allspam=").append(use_allspam);
        sb.append(", use_virus=").append(use_virus);
        sb.append(", use_sms=").append(use_sms);
        sb.append(", sms_cid='").append(sms_cid).append('\'');
        sb.append(", sleep_opt=").append(sleep_opt);
        sb.append(", sleep_term=").append(sleep_term);
        sb.append(", restrict_file='").append(restrict_file).append('\'');
        sb.append(", max_tblno=").append(max_tblno);
        sb.append(", max_partno=").append(max_partno);
        sb.append(", pwddate='").append(pwddate).append('\'');
        sb.append(", pwdnext='").append(pwdnext).append('\'');
        sb.append(", del_delay=").append(del_delay);
        sb.append(", unapproved_del_wait=").append(unapproved_del_wait);
        sb.append(", unapproved_option=").append(unapproved_option);
        sb.append(", fail_password=").append(fail_password);
        sb.append(", use_open_notice=").append(use_open_notice);
        sb.append(", isdeleted='").append(isdeleted).append('\'');
        sb.append(", max_login_deny_count=").append(max_login_deny_count);
        sb.append(", login_deny_time=").append(login_deny_time);
        sb.append(", regdate=").append(regdate);
        sb.append(", use_bigfile_password='").append(use_bigfile_password).append('\'');
        // option is appended through its own toString. DomainOptionInfo does not override
        // toString, so this prints Object's class-name-and-hash form, or null when option is
        // unset.
        sb.append(", option=").append(option);
        sb.append(", max_attach_count=").append(max_attach_count);
        // The closing brace ends the list; tenantid is not among the appended fields.
        sb.append('}');
        return sb.toString();
    }
}
