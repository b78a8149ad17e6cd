/*
 * Holds one user_info row as a MyBatis type aliased userInfo. It adds password, name, quota,
 * protocol, forwarding, filtering, status and login-tracking columns to the fields inherited from
 * UserInfo. Each column is a private field reached through a getter and setter pair that returns
 * or stores the value unchanged, so nothing here validates, converts or fills defaults. Numeric
 * and date columns use Integer, Long and Date wrappers, so a null left in any of them reaches the
 * caller as null. toString joins all fields into one line and masks the three secret-bearing ones.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.sensmail.web.common.model.UserInfo;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * 사용자 계정 정보(user_info) 빈즈 클래스.
 * 도메인(mhost), 계정(userid), 테이블 번호(tbl_no), 파티션 번호(part_no), 저장소(ahost)는 {@link UserInfo} 에서 상속받는다.
 * 숫자 컬럼은 부분 수정(updateUserInfo)에서 설정하지 않은 값을 구분하기 위해 래퍼 타입을 사용한다.
 */
@Alias("userInfo")
public class UserInfoBean extends UserInfo {

    /** 가입 확인: 이메일 인증 완료 */
    public static final int IS_CONFIRM_OK = 1;
    /** 가입 확인: 관리자 등록 */
    public static final int IS_CONFIRM_MANAGE = 2;

    /** 사용 상태: 정상 */
    public static final int RECEIVER_ENABLE__NORMAL = 1;
    /** 사용 상태: 휴면 */
    public static final int RECEIVER_ENABLE__SLEEP = 2;
    /** 사용 상태: 삭제 대기 (isdel = 1 로 처리) */
    public static final int RECEIVER_ENABLE__DEL_WAIT = -2;

    /** 그룹 아이디 */
    private Integer gid;
    /** 암호화된 비밀번호 */
    private String passwd;
    /** 비밀번호 암호화 방식 */
    private String pwd_type;
    /** 비밀번호 변경일 */
    private Date pwd_date;
    /** 비밀번호 다음 변경 예정일 */
    private Date pwd_date_next;
    /** 비밀번호 강도 */
    private String pwd_strength;
    /** 이름 */
    private String name;
    /** 이름(First) */
    private String first_name;
    /** 이름(Middle) */
    private String middle_name;
    /** 성 */
    private String family_name;
    /** 별명 */
    private String nickname;
    /** 외부 이메일 */
    private String email;
    /** 기본 보내는 주소 */
    private String default_email;
    /** 권한 (A: 관리자, U: 사용자) */
    private String perms;
    /** 관리자 권한 키 */
    private String auth_ukey;
    /** 계정 유형 (P: 개인 자료실, T: 팀 자료실, M: 메일링 그룹 ...) */
    private String utype;
    /** 메신저 아이디 */
    private String jid;
    /** 직업 */
    private String job;
    /** 주민번호 */
    private String jumin;
    /** 부서 */
    private String dept;
    /** 직급 */
    private String position;
    /** 사무실 전화 */
    private String office_no;
    /** 포털 아이디 */
    private String portalid;
    /** 테넌트 아이디 */
    private String tenantid;
    /** 부재중 응답 사용 여부 ("1": 사용) */
    private String call;
    /** 메일함 용량 (KB) */
    private Long mboxsize;
    /** 자료실 용량 (KB) */
    private Long pdssize;
    /** 첨부 용량 (KB) */
    private Long attachsize;
    /** 메일함 사용량 */
    private Long currsize;
    /** 자료실 사용량 */
    private Long cur_pdssize;
    /** 휴지통 자동 삭제 기간 */
    private Integer del_time;
    /** POP3 사용 여부 */
    private Integer popenable;
    /** IMAP 사용 여부 */
    private Integer imapenable;
    /** SMTP 인증 사용 여부 */
    private Integer smtpperms;
    /** 웹메일 접속 허용 여부 */
    private Integer web_access_enable;
    /** 사용 상태 (RECEIVER_ENABLE__*) */
    private Integer receiver_enable;
    /** 가입 확인 상태 (IS_CONFIRM_*) */
    private Integer is_confirm;
    /** 자동 전달 사용 여부 */
    private Integer isrelay;
    /** 자동 전달 주소 */
    private String redirect;
    /** 자동 전달 메일함 */
    private String redirect_mailbox;
    /** 전달 후 메일함 보관 여부 */
    private Integer deliver_mbox;
    /** 자료실 게스트 사용 여부 */
    private Integer guest_perm;
    /** 자료실 게스트 비밀번호 */
    private String guest_pw;
    /** 자료실 관리자 아이디 */
    private String mgr_id;
    /** 계정 수 (메일링 그룹, 자료실) */
    private Integer account;
    /** 용량 그룹 아이디 */
    private String capgroup_id;
    /** 용량 그룹 사용 여부 */
    private Integer iscapgroup;
    /** 받은메일함 키 */
    private String inbox_key;
    /** 첫 화면 */
    private String first_page;
    /** ActiveX 업로드 사용 여부 */
    private Integer use_activex;
    /** 업무메일함 사용 여부 */
    private Integer use_workmbox;
    /** 대용량 첨부 기준 크기 */
    private Integer min_bigfile;
    /** 메일 스킨 */
    private String mail_skin;
    /** 새 메일 알림 사용 여부 */
    private Integer notice_newmail;
    /** 화면 방식 (0: express, 2: lite) */
    private Integer interface_type;
    /** 시간대 */
    private String timezone;
    /** 본문 차단 여부 */
    private Integer block_body;
    /** 스팸 차단 수준 */
    private Integer isspam;
    /** 받는 사람 없는 메일 차단 */
    private Integer block_nullto;
    /** 영문 메일 차단 */
    private Integer block_eng;
    /** 이미지 메일 차단 */
    private Integer block_img;
    /** 스팸메일함 자동 삭제 기간 */
    private Integer spam_del_time;
    /** POP3 가져간 메일 서버 보관 여부 */
    private String savecopy_pop3;
    /** POP3 가져가기 기준일 */
    private String pop3date;
    /** 기본 서명 키 */
    private String sign;
    /** SMS 사용 여부 ("1": 사용) */
    private String sms;
    /** SMS 허용 건수 */
    private Integer sms_count;
    /** SMS 발송 건수 */
    private Integer sms_send_count;
    /** 최근 접속 국가 코드 */
    private String country_code;
    /** 최근 접속 일시 */
    private Date lastaccess;
    /** 최근 접속 IP */
    private String remoteip;
    /** 등록일 */
    private Date regdate;
    /** 삭제 여부 ("1": 삭제 대기) */
    private String isdel;
    /** 삭제 처리일 */
    private Date delete_date;
    /** 휴면 처리일 */
    private Date sleep_date;
    /** 정상 처리일 */
    private Date valid_date;
    /** 비밀번호 오류 횟수 */
    private Integer fail_password_user;
    /** 로그인 차단 횟수 */
    private Integer login_deny_count;
    /** 마지막 로그인 차단 일시 */
    private Date login_deny_lasttime;
    /** 사용자 옵션 정보 (user_info_option) */
    private UserInfoOptionBean option;

    /**
     * Returns null when no group id was loaded or set. Unboxing it, as in int g = getGid(), then
     * throws NullPointerException.
     */
    public Integer getGid() {
        return gid;
    }

    /**
     * Stores the value as given. Passing null puts the field back to the unset state.
     */
    public void setGid(Integer gid) {
        this.gid = gid;
    }

    /**
     * Returns the stored string exactly as held. No hashing or decoding happens here, and the
     * scheme that produced it is kept separately in pwd_type.
     */
    public String getPasswd() {
        return passwd;
    }

    /**
     * Keeps whatever is passed verbatim. This setter performs no encryption, so the caller decides
     * what form ends up in the field.
     */
    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    /**
     * The scheme name is a free String. Nothing here checks it against the form of passwd, so the
     * two must be set together to stay consistent.
     */
    public String getPwd_type() {
        return pwd_type;
    }

    public void setPwd_type(String pwd_type) {
        this.pwd_type = pwd_type;
    }

    /**
     * Returns the same mutable Date object held in the field, not a copy. Calling setTime on the
     * result changes this bean's value too.
     */
    public Date getPwd_date() {
        return pwd_date;
    }

    /**
     * Keeps a reference to the caller's Date. Later changes to that object by the caller show up
     * in this bean.
     */
    public void setPwd_date(Date pwd_date) {
        this.pwd_date = pwd_date;
    }

    /**
     * Like pwd_date, this returns the held Date itself. It is not computed from pwd_date here, so
     * the two can disagree if only one is set.
     */
    public Date getPwd_date_next() {
        return pwd_date_next;
    }

    public void setPwd_date_next(Date pwd_date_next) {
        this.pwd_date_next = pwd_date_next;
    }

    public String getPwd_strength() {
        return pwd_strength;
    }

    public void setPwd_strength(String pwd_strength) {
        this.pwd_strength = pwd_strength;
    }

    /**
     * name is a separate column from first_name, middle_name and family_name. Nothing here derives
     * one from the others, so each must be set on its own.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getMiddle_name() {
        return middle_name;
    }

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }

    public String getFamily_name() {
        return family_name;
    }

    public void setFamily_name(String family_name) {
        this.family_name = family_name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * default_email and email are independent fields. Setting one never copies into the other.
     */
    public String getDefault_email() {
        return default_email;
    }

    public void setDefault_email(String default_email) {
        this.default_email = default_email;
    }

    /**
     * Returns the raw code string. A comparison such as "A".equals(getPerms()) stays null-safe
     * when no value was loaded.
     */
    public String getPerms() {
        return perms;
    }

    public void setPerms(String perms) {
        this.perms = perms;
    }

    public String getAuth_ukey() {
        return auth_ukey;
    }

    public void setAuth_ukey(String auth_ukey) {
        this.auth_ukey = auth_ukey;
    }

    /**
     * Returns the type code as stored. The setter accepts any String, including codes not listed
     * in the field comment.
     */
    public String getUtype() {
        return utype;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    /**
     * Returns the unmasked value. Only toString replaces it with asterisks.
     */
    public String getJumin() {
        return jumin;
    }

    public void setJumin(String jumin) {
        this.jumin = jumin;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getOffice_no() {
        return office_no;
    }

    public void setOffice_no(String office_no) {
        this.office_no = office_no;
    }

    public String getPortalid() {
        return portalid;
    }

    public void setPortalid(String portalid) {
        this.portalid = portalid;
    }

    /**
     * Kept as a String with no format check. Null when the row or caller supplied none.
     */
    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    /**
     * String flag where "1" means on. Writing "1".equals(getCall()) yields false rather than an
     * exception when the field is null.
     */
    public String getCall() {
        return call;
    }

    public void setCall(String call) {
        this.call = call;
    }

    /**
     * Quota in KB as a Long. For example, 1048576 means 1 GB (1048576 / 1024 / 1024 = 1). Null
     * means no value was loaded, so check it before doing arithmetic.
     */
    public Long getMboxsize() {
        return mboxsize;
    }

    public void setMboxsize(Long mboxsize) {
        this.mboxsize = mboxsize;
    }

    /**
     * Same unit and null rule as mboxsize, held in a separate field for the file storage quota.
     */
    public Long getPdssize() {
        return pdssize;
    }

    public void setPdssize(Long pdssize) {
        this.pdssize = pdssize;
    }

    /**
     * A Long in KB like the other sizes. It is not derived from mboxsize or pdssize.
     */
    public Long getAttachsize() {
        return attachsize;
    }

    public void setAttachsize(Long attachsize) {
        this.attachsize = attachsize;
    }

    /**
     * Comparing usage to mboxsize needs both Longs to be non-null. The expression currsize >
     * mboxsize unboxes each side and throws NullPointerException if either is missing.
     */
    public Long getCurrsize() {
        return currsize;
    }

    public void setCurrsize(Long currsize) {
        this.currsize = currsize;
    }

    /**
     * Pairs with pdssize the way currsize pairs with mboxsize. The same null check applies before
     * the two are compared.
     */
    public Long getCur_pdssize() {
        return cur_pdssize;
    }

    public void setCur_pdssize(Long cur_pdssize) {
        this.cur_pdssize = cur_pdssize;
    }

    public Integer getDel_time() {
        return del_time;
    }

    public void setDel_time(Integer del_time) {
        this.del_time = del_time;
    }

    /**
     * Integer flag that may be null. Checking it with == 1 unboxes and throws when unset, while
     * Integer.valueOf(1).equals(getPopenable()) returns false.
     */
    public Integer getPopenable() {
        return popenable;
    }

    public void setPopenable(Integer popenable) {
        this.popenable = popenable;
    }

    public Integer getImapenable() {
        return imapenable;
    }

    public void setImapenable(Integer imapenable) {
        this.imapenable = imapenable;
    }

    public Integer getSmtpperms() {
        return smtpperms;
    }

    public void setSmtpperms(Integer smtpperms) {
        this.smtpperms = smtpperms;
    }

    public Integer getWeb_access_enable() {
        return web_access_enable;
    }

    public void setWeb_access_enable(Integer web_access_enable) {
        this.web_access_enable = web_access_enable;
    }

    /**
     * Compare against the RECEIVER_ENABLE__* constants. getReceiver_enable() ==
     * RECEIVER_ENABLE__SLEEP unboxes and throws on null, while
     * Integer.valueOf(RECEIVER_ENABLE__SLEEP).equals(getReceiver_enable()) returns false.
     */
    public Integer getReceiver_enable() {
        return receiver_enable;
    }

    /**
     * Only this field changes. Nothing ties the value to isdel or to the sleep, delete or valid
     * dates, so a caller changing status must set those fields itself.
     */
    public void setReceiver_enable(Integer receiver_enable) {
        this.receiver_enable = receiver_enable;
    }

    /**
     * Expected to hold IS_CONFIRM_OK (1) or IS_CONFIRM_MANAGE (2). The setter accepts any Integer,
     * including null.
     */
    public Integer getIs_confirm() {
        return is_confirm;
    }

    public void setIs_confirm(Integer is_confirm) {
        this.is_confirm = is_confirm;
    }

    public Integer getIsrelay() {
        return isrelay;
    }

    public void setIsrelay(Integer isrelay) {
        this.isrelay = isrelay;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public String getRedirect_mailbox() {
        return redirect_mailbox;
    }

    public void setRedirect_mailbox(String redirect_mailbox) {
        this.redirect_mailbox = redirect_mailbox;
    }

    public Integer getDeliver_mbox() {
        return deliver_mbox;
    }

    public void setDeliver_mbox(Integer deliver_mbox) {
        this.deliver_mbox = deliver_mbox;
    }

    public Integer getGuest_perm() {
        return guest_perm;
    }

    public void setGuest_perm(Integer guest_perm) {
        this.guest_perm = guest_perm;
    }

    /**
     * Returns the raw value. toString masks it the same way as passwd.
     */
    public String getGuest_pw() {
        return guest_pw;
    }

    public void setGuest_pw(String guest_pw) {
        this.guest_pw = guest_pw;
    }

    public String getMgr_id() {
        return mgr_id;
    }

    public void setMgr_id(String mgr_id) {
        this.mgr_id = mgr_id;
    }

    public Integer getAccount() {
        return account;
    }

    public void setAccount(Integer account) {
        this.account = account;
    }

    /**
     * capgroup_id and iscapgroup are set independently. A group id can be present while the flag
     * is null or zero.
     */
    public String getCapgroup_id() {
        return capgroup_id;
    }

    public void setCapgroup_id(String capgroup_id) {
        this.capgroup_id = capgroup_id;
    }

    public Integer getIscapgroup() {
        return iscapgroup;
    }

    public void setIscapgroup(Integer iscapgroup) {
        this.iscapgroup = iscapgroup;
    }

    public String getInbox_key() {
        return inbox_key;
    }

    public void setInbox_key(String inbox_key) {
        this.inbox_key = inbox_key;
    }

    public String getFirst_page() {
        return first_page;
    }

    public void setFirst_page(String first_page) {
        this.first_page = first_page;
    }

    public Integer getUse_activex() {
        return use_activex;
    }

    public void setUse_activex(Integer use_activex) {
        this.use_activex = use_activex;
    }

    public Integer getUse_workmbox() {
        return use_workmbox;
    }

    public void setUse_workmbox(Integer use_workmbox) {
        this.use_workmbox = use_workmbox;
    }

    public Integer getMin_bigfile() {
        return min_bigfile;
    }

    public void setMin_bigfile(Integer min_bigfile) {
        this.min_bigfile = min_bigfile;
    }

    public String getMail_skin() {
        return mail_skin;
    }

    public void setMail_skin(String mail_skin) {
        this.mail_skin = mail_skin;
    }

    public Integer getNotice_newmail() {
        return notice_newmail;
    }

    public void setNotice_newmail(Integer notice_newmail) {
        this.notice_newmail = notice_newmail;
    }

    /**
     * The field comment lists 0 and 2, but the setter does not restrict the value to these.
     */
    public Integer getInterface_type() {
        return interface_type;
    }

    public void setInterface_type(Integer interface_type) {
        this.interface_type = interface_type;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public Integer getBlock_body() {
        return block_body;
    }

    public void setBlock_body(Integer block_body) {
        this.block_body = block_body;
    }

    public Integer getIsspam() {
        return isspam;
    }

    public void setIsspam(Integer isspam) {
        this.isspam = isspam;
    }

    public Integer getBlock_nullto() {
        return block_nullto;
    }

    public void setBlock_nullto(Integer block_nullto) {
        this.block_nullto = block_nullto;
    }

    public Integer getBlock_eng() {
        return block_eng;
    }

    public void setBlock_eng(Integer block_eng) {
        this.block_eng = block_eng;
    }

    public Integer getBlock_img() {
        return block_img;
    }

    public void setBlock_img(Integer block_img) {
        this.block_img = block_img;
    }

    public Integer getSpam_del_time() {
        return spam_del_time;
    }

    public void setSpam_del_time(Integer spam_del_time) {
        this.spam_del_time = spam_del_time;
    }

    /**
     * Stored as a String rather than an Integer flag, so it must be tested with string comparison.
     */
    public String getSavecopy_pop3() {
        return savecopy_pop3;
    }

    public void setSavecopy_pop3(String savecopy_pop3) {
        this.savecopy_pop3 = savecopy_pop3;
    }

    /**
     * Kept as a String, not a Date. Any date parsing or formatting is left to the caller.
     */
    public String getPop3date() {
        return pop3date;
    }

    public void setPop3date(String pop3date) {
        this.pop3date = pop3date;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * "1" means SMS is on. sms_count and sms_send_count are separate Integers and are not checked
     * against each other here.
     */
    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public Integer getSms_count() {
        return sms_count;
    }

    public void setSms_count(Integer sms_count) {
        this.sms_count = sms_count;
    }

    public Integer getSms_send_count() {
        return sms_send_count;
    }

    public void setSms_send_count(Integer sms_send_count) {
        this.sms_send_count = sms_send_count;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    /**
     * Returns the held Date reference itself, so changing the returned object alters this bean.
     */
    public Date getLastaccess() {
        return lastaccess;
    }

    public void setLastaccess(Date lastaccess) {
        this.lastaccess = lastaccess;
    }

    public String getRemoteip() {
        return remoteip;
    }

    public void setRemoteip(String remoteip) {
        this.remoteip = remoteip;
    }

    public Date getRegdate() {
        return regdate;
    }

    public void setRegdate(Date regdate) {
        this.regdate = regdate;
    }

    /**
     * A String, not an Integer. Comparing it with RECEIVER_ENABLE__DEL_WAIT or any int needs an
     * explicit conversion, while "1".equals(getIsdel()) tests the flag directly.
     */
    public String getIsdel() {
        return isdel;
    }

    public void setIsdel(String isdel) {
        this.isdel = isdel;
    }

    /**
     * Nothing here sets this date when isdel or receiver_enable change. It holds only what was
     * loaded or set.
     */
    public Date getDelete_date() {
        return delete_date;
    }

    public void setDelete_date(Date delete_date) {
        this.delete_date = delete_date;
    }

    public Date getSleep_date() {
        return sleep_date;
    }

    public void setSleep_date(Date sleep_date) {
        this.sleep_date = sleep_date;
    }

    public Date getValid_date() {
        return valid_date;
    }

    public void setValid_date(Date valid_date) {
        this.valid_date = valid_date;
    }

    /**
     * Null until it is loaded or set. setFail_password_user(getFail_password_user() + 1) throws
     * NullPointerException on a null count.
     */
    public Integer getFail_password_user() {
        return fail_password_user;
    }

    public void setFail_password_user(Integer fail_password_user) {
        this.fail_password_user = fail_password_user;
    }

    /**
     * Same null rule as fail_password_user. Any increment needs a null check first.
     */
    public Integer getLogin_deny_count() {
        return login_deny_count;
    }

    public void setLogin_deny_count(Integer login_deny_count) {
        this.login_deny_count = login_deny_count;
    }

    /**
     * Returns the held Date itself, like the other date getters, so no copy protects this bean
     * from changes made by the caller.
     */
    public Date getLogin_deny_lasttime() {
        return login_deny_lasttime;
    }

    public void setLogin_deny_lasttime(Date login_deny_lasttime) {
        this.login_deny_lasttime = login_deny_lasttime;
    }

    /**
     * Returns the same UserInfoOptionBean instance, not a copy. It is null unless setOption stored
     * one.
     */
    public UserInfoOptionBean getOption() {
        return option;
    }

    public void setOption(UserInfoOptionBean option) {
        this.option = option;
    }

    /**
     * Builds one line of the form UserInfoBean [<parent text>, gid=..., ..., option=...] in field
     * declaration order. Null fields print as null, and Dates print through Date.toString.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UserInfoBean [");
        // The parent's toString output comes right after the opening bracket. The next append
        // supplies the comma that follows it.
        sb.append(super.toString());
        sb.append(", gid=").append(gid);
        // A non-null passwd prints as **** whatever its length, while null stays null so a missing
        // password is still visible. For example, passwd "abc" gives ", passwd=****".
        sb.append(", passwd=").append(passwd == null ? null : "****");
        sb.append(", pwd_type=").append(pwd_type);
        sb.append(", pwd_date=").append(pwd_date);
        sb.append(", pwd_date_next=").append(pwd_date_next);
        sb.append(", pwd_strength=").append(pwd_strength);
        sb.append(", name=").append(name);
        sb.append(", first_name=").append(first_name);
        sb.append(", middle_name=").append(middle_name);
        sb.append(", family_name=").append(family_name);
        sb.append(", nickname=").append(nickname);
        sb.append(", email=").append(email);
        sb.append(", default_email=").append(default_email);
        sb.append(", perms=").append(perms);
        sb.append(", auth_ukey=").append(auth_ukey);
        sb.append(", utype=").append(utype);
        sb.append(", jid=").append(jid);
        sb.append(", job=").append(job);
        // jumin is masked the same way as passwd, so only its presence shows in the text.
        sb.append(", jumin=").append(jumin == null ? null : "****");
        sb.append(", dept=").append(dept);
        sb.append(", position=").append(position);
        sb.append(", office_no=").append(office_no);
        sb.append(", portalid=").append(portalid);
        sb.append(", tenantid=").append(tenantid);
        sb.append(", call=").append(call);
        sb.append(", mboxsize=").append(mboxsize);
        sb.append(", pdssize=").append(pdssize);
        sb.append(", attachsize=").append(attachsize);
        sb.append(", currsize=").append(currsize);
        sb.append(", cur_pdssize=").append(cur_pdssize);
        sb.append(", del_time=").append(del_time);
        sb.append(", popenable=").append(popenable);
        sb.append(", imapenable=").append(imapenable);
        sb.append(", smtpperms=").append(smtpperms);
        sb.append(", web_access_enable=").append(web_access_enable);
        sb.append(", receiver_enable=").append(receiver_enable);
        sb.append(", is_confirm=").append(is_confirm);
        sb.append(", isrelay=").append(isrelay);
        sb.append(", redirect=").append(redirect);
        sb.append(", redirect_mailbox=").append(redirect_mailbox);
        sb.append(", deliver_mbox=").append(deliver_mbox);
        sb.append(", guest_perm=").append(guest_perm);
        // guest_pw uses the same null-or-**** masking.
        sb.append(", guest_pw=").append(guest_pw == null ? null : "****");
        sb.append(", mgr_id=").append(mgr_id);
        sb.append(", account=").append(account);
        sb.append(", capgroup_id=").append(capgroup_id);
        sb.append(", iscapgroup=").append(iscapgroup);
        sb.append(", inbox_key=").append(inbox_key);
        sb.append(", first_page=").append(first_page);
        sb.append(", use_activex=").append(use_activex);
        sb.append(", use_workmbox=").append(use_workmbox);
        sb.append(", min_bigfile=").append(min_bigfile);
        sb.append(", mail_skin=").append(mail_skin);
        sb.append(", notice_newmail=").append(notice_newmail);
        sb.append(", interface_type=").append(interface_type);
        sb.append(", timezone=").append(timezone);
        sb.append(", block_body=").append(block_body);
        sb.append(", isspam=").append(isspam);
        sb.append(", block_nullto=").append(block_nullto);
        sb.append(", block_eng=").append(block_eng);
        sb.append(", block_img=").append(block_img);
        sb.append(", spam_del_time=").append(spam_del_time);
        sb.append(", savecopy_pop3=").append(savecopy_pop3);
        sb.append(", pop3date=").append(pop3date);
        sb.append(", sign=").append(sign);
        sb.append(", sms=").append(sms);
        sb.append(", sms_count=").append(sms_count);
        sb.append(", sms_send_count=").append(sms_send_count);
        sb.append(", country_code=").append(country_code);
        sb.append(", lastaccess=").append(lastaccess);
        sb.append(", remoteip=").append(remoteip);
        sb.append(", regdate=").append(regdate);
        sb.append(", isdel=").append(isdel);
        sb.append(", delete_date=").append(delete_date);
        sb.append(", sleep_date=").append(sleep_date);
        sb.append(", valid_date=").append(valid_date);
        sb.append(", fail_password_user=").append(fail_password_user);
        sb.append(", login_deny_count=").append(login_deny_count);
        sb.append(", login_deny_lasttime=").append(login_deny_lasttime);
        // Appends option through its own toString, so the nested bean's text appears inside this
        // one. A null option prints as null.
        sb.append(", option=").append(option);
        sb.append("]");
        return sb.toString();
    }
}
