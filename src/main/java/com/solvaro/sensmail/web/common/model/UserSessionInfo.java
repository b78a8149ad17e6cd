/*
 * Holds a logged-in user's profile, limits and display and mail settings in one session object, on
 * top of the account values inherited from UserInfo. Apart from accessors and a few field defaults
 * (language ko, sess_time 60, timeZone 9, pagesize 15), its only logic is custom serialization.
 * writeObject writes this class's fields by default and then five inherited values, and readObject
 * reads them back in the same order, so any change to the fields or to that order changes what a
 * stored session restores.
 */
package com.solvaro.sensmail.web.common.model;

import com.solvaro.sensmail.web.app.webmail.mail.model.MailBoxKey;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

/**
 * <pre>
 * 로그인한 사용자의 세션 정보 (세션 속성 "UserSessionInfo", SessionAttributeNames.USER_SESSION_INFO).
 * UserService.getUserSessionInfo 가 만든다.
 * </pre>
 */
public class UserSessionInfo extends UserInfo implements Serializable {

    /**
     * Stored sessions carry this number. Changing it makes every previously serialized
     * UserSessionInfo fail to load with InvalidClassException, and keeping it while changing
     * fields incompatibly can still make old data fail to load.
     */
    private static final long serialVersionUID = 1L;
    /** 표시 이름 (별명이 있으면 별명) */
    private String name;
    /** 실명 */
    private String realName;
    /** 그룹 id */
    private String gid;
    /** 사용자 유형 */
    private String utype;
    /** 기본 메일 주소 */
    private String email;
    /** 언어 코드 */
    private String language = "ko";
    /** 로그인한 브라우저의 user-agent */
    private String user_agent;
    /** 로그인한 클라이언트 IP */
    private String access_ip;
    /** 이전 접속 시간 */
    private Date last_access;
    /** 로그인 시간 */
    private Date logintime;
    /** 비밀번호 변경일 */
    private Date last_pwd_date;
    /** 국가 코드 */
    private String country_code;
    /** 비밀번호 암호화 방식 */
    private String pwd_type;
    /** 관리자 권한 키 */
    private String auth_key;
    /** 관리자 여부 */
    private boolean manager;
    /** 필터링 관리 권한 여부 */
    private boolean filteringManager;
    /** 사용 가능한 기능 */
    private Permission permission;
    /** 게스트 로그인 (0: 아님, 1: 게스트, 2: 임시 사용자의 게스트) */
    private int guest;
    /** 게스트 권한 */
    private int guest_perm;
    /** 용량 그룹 id */
    private String capgroupid;
    /** 용량 그룹 사용 여부 */
    private boolean capgroup;
    /** 웹하드 할당 용량 */
    private long pdssize;
    /** 메일함 할당 용량 */
    private long mboxsize;
    /** 도메인 파일 용량 */
    private long filesize;
    /** 첨부 크기 한도 (KB) */
    private long attachsize;
    /** ActiveX 업로드 사용 여부 */
    private boolean use_activex;
    /** 업무 메일함 사용 여부 */
    private boolean use_workmbox;
    /** 영구 보관 메일함 사용 여부 */
    private boolean use_forevermbox;
    /** 검색 메일함 사용 여부 */
    private boolean use_search_mbox;
    /** 수신 확인 보기 사용 여부 */
    private boolean use_view_receiver;
    /** RSS 사용 여부 */
    private boolean use_rss;
    /** 텍스트 버튼 사용 여부 */
    private boolean useTextBtn;
    /** 새 메일 알림 여부 */
    private boolean noticeMail;
    /** SMS 사용 여부 */
    private boolean useSms;
    /** 기본 메일함 키 */
    private MailBoxKey mailBoxKey;
    /** 본문 차단 여부 */
    private Integer blockBody;
    /** 메일 스킨 */
    private String skin;
    /** 세션 유지 시간 (분) */
    private int sess_time = 60;
    /** 타임존 */
    private String timeZone = "9";
    /** 임시 저장 주기 */
    private String tempSaveTime;
    /** 발송 취소 가능 시간 */
    private Integer mail_cancel_time;
    /** 발송 전 미리보기 */
    private String send_preview;
    /** 목록 페이지 크기 */
    private int pagesize = 15;
    /** 기본 문자셋 */
    private String default_charset;
    /** 기본 서명 */
    private String default_sign;
    /** 메일 보기 방식 */
    private Integer mail_viewStyle;
    /** 일정 시간 표시 방식 */
    private Integer sch_time_type;
    /** 일정 보기 방식 */
    private String sch_view_type;
    /** 한 주의 첫 요일 */
    private Integer sch_week_first;
    /** 퀵 메뉴 사용 여부 */
    private String useQuickMenu;
    /** UI 유형 (0: express, 2: lite) */
    private int interfaceType;
    /** UI 이름 */
    private String ui;
    /** 기본 글꼴 */
    private String default_fontfamaily;
    /** 기본 글꼴 크기 */
    private int default_fontsize;
    /** 대용량 첨부 다운로드 비밀번호 옵션 */
    private String use_bigfile_password_option;
    /** 웹메일 호스트 */
    private String whost;
    /** SMS 발신 번호 */
    private String smscid;
    /** 테넌트 id */
    private String tenantid;
    /** 스팸 분류 수준 */
    private int spamLevel;
    /** 영문 제목 메일 차단 여부 */
    private boolean blockEng;
    /** 받는 사람 없는 메일 차단 여부 */
    private boolean blockNullto;
    /** 모든 스팸 분류 사용 여부 */
    private boolean useAllSpam;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * The group id is held as a String, so comparing it with a numeric group id needs a
     * conversion.
     */
    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getUtype() {
        return utype;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns "ko" until a setter changes it. A null that is set is kept as null and is not
     * replaced by the default.
     */
    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }

    public String getAccess_ip() {
        return access_ip;
    }

    public void setAccess_ip(String access_ip) {
        this.access_ip = access_ip;
    }

    /**
     * Returns the stored Date itself, not a copy, so changing it through the result changes the
     * session value. The same holds for logintime and last_pwd_date.
     */
    public Date getLast_access() {
        return last_access;
    }

    public void setLast_access(Date last_access) {
        this.last_access = last_access;
    }

    public Date getLogintime() {
        return logintime;
    }

    public void setLogintime(Date logintime) {
        this.logintime = logintime;
    }

    public Date getLast_pwd_date() {
        return last_pwd_date;
    }

    public void setLast_pwd_date(Date last_pwd_date) {
        this.last_pwd_date = last_pwd_date;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getPwd_type() {
        return pwd_type;
    }

    public void setPwd_type(String pwd_type) {
        this.pwd_type = pwd_type;
    }

    /**
     * The key is kept as given, with no encoding or check in this class.
     */
    public String getAuth_key() {
        return auth_key;
    }

    public void setAuth_key(String auth_key) {
        this.auth_key = auth_key;
    }

    /**
     * This primitive boolean reads false until set, as does filteringManager, so an object built
     * without setter calls carries neither flag.
     */
    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public boolean isFilteringManager() {
        return filteringManager;
    }

    public void setFilteringManager(boolean filteringManager) {
        this.filteringManager = filteringManager;
    }

    public Permission getPermission() {
        return permission;
    }

    /**
     * defaultWriteObject writes this field with the others, so a non-null Permission whose class
     * is not Serializable makes serializing the session throw NotSerializableException. The same
     * applies to mailBoxKey.
     */
    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    /**
     * This is a plain int with no check, so a value outside the 0 to 2 listed in its comment is
     * kept as given.
     */
    public int getGuest() {
        return guest;
    }

    public void setGuest(int guest) {
        this.guest = guest;
    }

    public int getGuest_perm() {
        return guest_perm;
    }

    public void setGuest_perm(int guest_perm) {
        this.guest_perm = guest_perm;
    }

    public String getCapgroupid() {
        return capgroupid;
    }

    public void setCapgroupid(String capgroupid) {
        this.capgroupid = capgroupid;
    }

    /**
     * capgroup and capgroupid are set separately and this class does not keep them in step, so
     * capgroup can be false while capgroupid holds a value.
     */
    public boolean isCapgroup() {
        return capgroup;
    }

    public void setCapgroup(boolean capgroup) {
        this.capgroup = capgroup;
    }

    /**
     * pdssize, mboxsize and filesize are longs that read 0 until set, and this class fixes no unit
     * or limit for them.
     */
    public long getPdssize() {
        return pdssize;
    }

    public void setPdssize(long pdssize) {
        this.pdssize = pdssize;
    }

    public long getMboxsize() {
        return mboxsize;
    }

    public void setMboxsize(long mboxsize) {
        this.mboxsize = mboxsize;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    /**
     * At the KB unit of its comment, 10240 means 10240 × 1024 = 10,485,760 bytes.
     */
    public long getAttachsize() {
        return attachsize;
    }

    public void setAttachsize(long attachsize) {
        this.attachsize = attachsize;
    }

    public boolean isUse_activex() {
        return use_activex;
    }

    public void setUse_activex(boolean use_activex) {
        this.use_activex = use_activex;
    }

    public boolean isUse_workmbox() {
        return use_workmbox;
    }

    public void setUse_workmbox(boolean use_workmbox) {
        this.use_workmbox = use_workmbox;
    }

    public boolean isUse_forevermbox() {
        return use_forevermbox;
    }

    public void setUse_forevermbox(boolean use_forevermbox) {
        this.use_forevermbox = use_forevermbox;
    }

    public boolean isUse_search_mbox() {
        return use_search_mbox;
    }

    public void setUse_search_mbox(boolean use_search_mbox) {
        this.use_search_mbox = use_search_mbox;
    }

    public boolean isUse_view_receiver() {
        return use_view_receiver;
    }

    public void setUse_view_receiver(boolean use_view_receiver) {
        this.use_view_receiver = use_view_receiver;
    }

    public boolean isUse_rss() {
        return use_rss;
    }

    public void setUse_rss(boolean use_rss) {
        this.use_rss = use_rss;
    }

    public boolean isUseTextBtn() {
        return useTextBtn;
    }

    public void setUseTextBtn(boolean useTextBtn) {
        this.useTextBtn = useTextBtn;
    }

    public boolean isNoticeMail() {
        return noticeMail;
    }

    public void setNoticeMail(boolean noticeMail) {
        this.noticeMail = noticeMail;
    }

    /**
     * Named with get rather than is. For a primitive boolean both prefixes are valid bean getters,
     * so the property is still useSms.
     */
    public boolean getUseSms() {
        return useSms;
    }

    public void setUseSms(boolean useSms) {
        this.useSms = useSms;
    }

    /**
     * Returns the stored MailBoxKey object itself, so changes made through it change the session
     * value.
     */
    public MailBoxKey getMailBoxKey() {
        return mailBoxKey;
    }

    public void setMailBoxKey(MailBoxKey mailBoxKey) {
        this.mailBoxKey = mailBoxKey;
    }

    /**
     * This is an Integer, so it may be null, and unboxing a null into an int throws
     * NullPointerException. The same applies to mail_cancel_time, mail_viewStyle, sch_time_type
     * and sch_week_first.
     */
    public Integer getBlockBody() {
        return blockBody;
    }

    public void setBlockBody(Integer blockBody) {
        this.blockBody = blockBody;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    /**
     * Returns 60 until set. The setter accepts any int, including 0 or a negative value.
     */
    public int getSess_time() {
        return sess_time;
    }

    public void setSess_time(int sess_time) {
        this.sess_time = sess_time;
    }

    /**
     * Held as text, "9" by default, so a reader must parse it before using it as a number.
     */
    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTempSaveTime() {
        return tempSaveTime;
    }

    public void setTempSaveTime(String tempSaveTime) {
        this.tempSaveTime = tempSaveTime;
    }

    public Integer getMail_cancel_time() {
        return mail_cancel_time;
    }

    public void setMail_cancel_time(Integer mail_cancel_time) {
        this.mail_cancel_time = mail_cancel_time;
    }

    public String getSend_preview() {
        return send_preview;
    }

    public void setSend_preview(String send_preview) {
        this.send_preview = send_preview;
    }

    /**
     * Returns 15 until set, with no check on the value. ImPage's constructor turns a page size of
     * 0 or less into 10.
     */
    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public String getDefault_charset() {
        return default_charset;
    }

    public void setDefault_charset(String default_charset) {
        this.default_charset = default_charset;
    }

    public String getDefault_sign() {
        return default_sign;
    }

    public void setDefault_sign(String default_sign) {
        this.default_sign = default_sign;
    }

    public Integer getMail_viewStyle() {
        return mail_viewStyle;
    }

    public void setMail_viewStyle(Integer mail_viewStyle) {
        this.mail_viewStyle = mail_viewStyle;
    }

    public Integer getSch_time_type() {
        return sch_time_type;
    }

    public void setSch_time_type(Integer sch_time_type) {
        this.sch_time_type = sch_time_type;
    }

    public String getSch_view_type() {
        return sch_view_type;
    }

    public void setSch_view_type(String sch_view_type) {
        this.sch_view_type = sch_view_type;
    }

    public Integer getSch_week_first() {
        return sch_week_first;
    }

    public void setSch_week_first(Integer sch_week_first) {
        this.sch_week_first = sch_week_first;
    }

    public String getUseQuickMenu() {
        return useQuickMenu;
    }

    public void setUseQuickMenu(String useQuickMenu) {
        this.useQuickMenu = useQuickMenu;
    }

    /**
     * This int reads 0 until set, so an unset value is the same as 0.
     */
    public int getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(int interfaceType) {
        this.interfaceType = interfaceType;
    }

    /**
     * The bean property is UI, not ui: JavaBeans introspection keeps a name whose first two
     * letters are capitals, so expressions must use UI.
     */
    public String getUI() {
        return ui;
    }

    public void setUI(String ui) {
        this.ui = ui;
    }

    public String getDefault_fontfamaily() {
        return default_fontfamaily;
    }

    public void setDefault_fontfamaily(String default_fontfamaily) {
        this.default_fontfamaily = default_fontfamaily;
    }

    public int getDefault_fontsize() {
        return default_fontsize;
    }

    public void setDefault_fontsize(int default_fontsize) {
        this.default_fontsize = default_fontsize;
    }

    public String getUse_bigfile_password_option() {
        return use_bigfile_password_option;
    }

    public void setUse_bigfile_password_option(String use_bigfile_password_option) {
        this.use_bigfile_password_option = use_bigfile_password_option;
    }

    public String getWhost() {
        return whost;
    }

    public void setWhost(String whost) {
        this.whost = whost;
    }

    public String getSmscid() {
        return smscid;
    }

    public void setSmscid(String smscid) {
        this.smscid = smscid;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    /**
     * Reads 0 until set, and this class puts no range on it.
     */
    public int getSpamLevel() {
        return spamLevel;
    }

    public void setSpamLevel(int spamLevel) {
        this.spamLevel = spamLevel;
    }

    /**
     * Like blockNullto and useAllSpam, this is a primitive boolean that reads false until set.
     */
    public boolean isBlockEng() {
        return blockEng;
    }

    public void setBlockEng(boolean blockEng) {
        this.blockEng = blockEng;
    }

    public boolean isBlockNullto() {
        return blockNullto;
    }

    public void setBlockNullto(boolean blockNullto) {
        this.blockNullto = blockNullto;
    }

    public boolean isUseAllSpam() {
        return useAllSpam;
    }

    public void setUseAllSpam(boolean useAllSpam) {
        this.useAllSpam = useAllSpam;
    }

    /* UserInfo is not Serializable: its fields are written here so that a stored session keeps them. */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes this class's own non-static, non-transient fields first. The five inherited
        // values follow, in the order readObject must read them: getAhost, getMhost, getUserid,
        // getTbl_no, getPart_no.
        out.defaultWriteObject();
        // Each inherited value is written as an object, so a null is written and read back as
        // null.
        out.writeObject(getAhost());
        out.writeObject(getMhost());
        out.writeObject(getUserid());
        out.writeObject(getTbl_no());
        // Written last and read back last with a cast to Integer, so what is written here must
        // stay an Integer or readObject throws ClassCastException.
        out.writeObject(getPart_no());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // On deserialization the field initializers of this Serializable class do not run, so
        // language, sess_time, timeZone and pagesize take their stored values. The five inherited
        // values must then be read in exactly the write order: four of them are Strings, so
        // swapping two of those gives wrong values without any exception.
        in.defaultReadObject();
        setAhost((String) in.readObject());
        setMhost((String) in.readObject());
        setUserid((String) in.readObject());
        setTbl_no((String) in.readObject());
        setPart_no((Integer) in.readObject());
    }
}
