/*
 * Carries a mail domain's settings as a form-backing bean and checks them as a Spring Validator.
 * Most flags and counts are held as text such as "0" or "1", while storage limits are FileSize
 * objects holding a size and a unit. validate reads the form only through its own getters and
 * records each problem on the Errors object under a field path and a message code. It does not
 * stop at the first problem, so one pass can report many fields. When the capacity limit is
 * switched on, it may also write default mailbox and web-hard sizes back into the form before
 * working out how many users fit.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.NumberUtils;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.FileSize;

import java.util.List;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * Text and number fields start with defaults, so a form bound from a partial request keeps them.
 * The FileSize fields start null, and validate dereferences mbsize, attachsize and
 * maxBigFileUseSize on every run, so those three must be set before it is called.
 */
public class DomainInfoForm implements Validator {




    public String getUse_biz() {
        return use_biz;
    }

    public void setUse_biz(String use_biz) {
        this.use_biz = use_biz;
    }

    public String getBiz_code() {
        return biz_code;
    }

    public void setBiz_code(String biz_code) {
        this.biz_code = biz_code;
    }


    public String getBiz_table_name() {
        return biz_table_name;
    }

    public void setBiz_table_name(String biz_table_name) {
        this.biz_table_name = biz_table_name;
    }

    /**
     * May return null, because fail_password has no default; validate passes it through
     * String.valueOf before its number check.
     */
    public Integer getFail_password() {
        return fail_password;
    }

    public void setFail_password(Integer fail_password) {
        this.fail_password = fail_password;
    }

    /**
     * Must be non-empty, or validate rejects it with S0045.
     */
    private String mhost = ""; //org.mhost


	private String name; //org.c_o

    /**
     * validate does not check this host.
     */
    private String ahost = ""; //org.ahost

    /**
     * Required; an empty value is rejected with S0134.
     */
    private String whost = ""; //org.whost

    /**
     * Only the exact text "1" turns on the total-capacity and user-count checks in validate, and
     * only when ImsConstant.IS_PACKAGE is false.
     */
    private String isCapacity = "0";  //org.total_size 용량제한여부
    private String useQuota = "0";    //쿼터사용여부
    private String sleepOption = "1"; //org.user_sleep_option 휴면사용자관리사용여부
    /**
     * validate requires non-empty numeric text here but applies no range, so "0" passes.
     */
    private String sleepTerm = "30";  //org.sleep_month 휴면사용자 관리기능 사용시 휴면기간

    /**
     * Checked for non-empty numeric text, and again against the computed user limit when the
     * capacity check runs.
     */
    private String userSize = "5"; //org.user_size

    // 기본메일보관용량
    private FileSize mbsize; //org.mbsize

    // 첨부용량
    private FileSize attachsize; //org.attachsize

    // org.filesize 웹하드 용량

    private FileSize filesize;

    // org.boardsize 게시판첨부용량
    private FileSize boardsize;

    /**
     * validate does not check this value.
     */
    private String delTime = "0"; //org.post_auto_del_termdel_term 주소록 자동삭제 기간 (개월 단위)
    /**
     * Must be numeric text above zero; "0" passes the numeric test but is then rejected with
     * error.incorrect_number.
     */
    private String downTerms = "7"; //org.down_terms
    private String downCount = "10"; //org.down_count
    private String smsCid = ""; //org.sms_cid
    /**
     * Kept as text but must parse to a whole number of at least 1; "0" is rejected with S0074.
     */
    private String maxTblno = "1"; //org.max_tblno
    private String maxPartno = "1"; //org.max_partno
    private String pwdDate = "0"; //org.pwd_date 비밀번호 변경주기
    /**
     * validate compares the raw attachment size number against this value without converting
     * units, so with 70 an attachsize of 100 is rejected whatever its unit.
     */
    private int maxBigFileSize = 70; //org.max_bigfile_size 용량은 MB
    private FileSize maxBigFileUseSize;
    private String defaultLang = "ko"; //org.default_lang
    private String isDisplay = "0"; //결제용 도메인 조회시 사용
    /**
     * Read only inside the capacity check, where it is divided by the per-user MB total, so it is
     * taken on the same MB scale.
     */
    private String totalCapacity = "0"; //결제용 도메인 조회시 사용
    private int maxUserCount = 0; //결제용 도메인 조회시 사용
    private String newMhost = "";
    private String regdate = null;
    private int max_login_deny_count = 0; //횟수
    private int login_deny_time = 0; //분단위

    /**
     * Integer, so it can be null; toString prints it as bare null.
     */
    private Integer popenable; //org.popenable
    private Integer imapenable; //org.imapenable
    
    private String pwdNext = "0"; //다음에 변경 옵션 사용여부

    private String useSms = "0"; ////org.sms_useyn sms발송

    private String useVirus = "0"; //바이러스필터 사용여부

    private String use_open_notice = "0"; //웹공지 사용

    private String currentUser = "0"; //org.user_cnt

    /**
     * Nothing in validate reads the manager session settings.
     */
    private String use_manager_session;
    private Integer use_manager_session_time;

    /**
     * Only the text "1" makes validate check boardsize.
     */
    private String use_board;
    /**
     * Only the text "1" makes validate check filesize for the web hard.
     */
    private String use_webhard;
    private String use_calendar;
    private String use_board_ip_allow;
    /**
     * No default; validate requires a value above zero.
     */
    private Integer fail_password;

    /**
     * validate never reads this list; toString prints it through the list's own toString.
     */
    private List<String> use_board_ip_allow_list;

    private String use_biz = "1";      //org.use_biz;
    private String biz_code = "";    //org.biz_code;
    /**
     * Starts as W0001 and is not checked by validate.
     */
    private String biz_table_name = "W0001"; //org.biz_table_name; default_value = 'W0001'

    private String use_permission_mail; //관리자인증메일 사용여부

    //대용량파일서버 사용자 비밀번호 설정, 변경 사용여부
	private String use_bigfile_password;
    /**
     * Held as text and printed by toString, but validate does not check it.
     */
    private String max_extend_down_terms;

    
    
    public String getMhost() {
        return mhost;
    }

    public void setMhost(String mhost) {
        this.mhost = mhost;
    }

    public String getAhost() {
        return ahost;
    }

    public void setAhost(String ahost) {
        this.ahost = ahost;
    }

    public String getWhost() {
        return whost;
    }

    public void setWhost(String whost) {
        this.whost = whost;
    }

    public String getIsCapacity() {
        return isCapacity;
    }

    public void setIsCapacity(String isCapacity) {
        this.isCapacity = isCapacity;
    }

    public String getUseQuota() {
        return useQuota;
    }

    public void setUseQuota(String useQuota) {
        this.useQuota = useQuota;
    }

    public String getSleepOption() {
        return sleepOption;
    }

    public void setSleepOption(String sleepOption) {
        this.sleepOption = sleepOption;
    }

    public String getSleepTerm() {
        return sleepTerm;
    }

    public void setSleepTerm(String sleepTerm) {
        this.sleepTerm = sleepTerm;
    }

    public String getUserSize() {
        return userSize;
    }

    public void setUserSize(String userSize) {
        this.userSize = userSize;
    }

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

    public String getDelTime() {
        return delTime;
    }

    public void setDelTime(String delTime) {
        this.delTime = delTime;
    }

    public String getDownTerms() {
        return downTerms;
    }

    public void setDownTerms(String downTerms) {
        this.downTerms = downTerms;
    }

    public String getDownCount() {
        return downCount;
    }

    public void setDownCount(String downCount) {
        this.downCount = downCount;
    }

    public String getSmsCid() {
        return smsCid;
    }

    public void setSmsCid(String smsCid) {
        this.smsCid = smsCid;
    }

    public String getMaxTblno() {
        return maxTblno;
    }

    public void setMaxTblno(String maxTblno) {
        this.maxTblno = maxTblno;
    }

    public String getMaxPartno() {
        return maxPartno;
    }

    public void setMaxPartno(String maxPartno) {
        this.maxPartno = maxPartno;
    }

    public String getPwdDate() {
        return pwdDate;
    }

    public void setPwdDate(String pwdDate) {
        this.pwdDate = pwdDate;
    }

    

    public String getPwdNext() {
		return pwdNext;
	}

	public void setPwdNext(String pwdNext) {
		this.pwdNext = pwdNext;
	}

	public int getMaxBigFileSize() {
        return maxBigFileSize;
    }

    public void setMaxBigFileSize(int maxBigFileSize) {
        this.maxBigFileSize = maxBigFileSize;
    }

    public String getUseSms() {
        return useSms;
    }

    public void setUseSms(String useSms) {
        this.useSms = useSms;
    }

    public String getUseVirus() {
        return useVirus;
    }

    public void setUseVirus(String useVirus) {
        this.useVirus = useVirus;
    }

    public String getDefaultLang() {
        return defaultLang;
    }

    public void setDefaultLang(String defaultLang) {
        this.defaultLang = defaultLang;
    }

    public String getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(String isDisplay) {
        this.isDisplay = isDisplay;
    }

    public String getTotalCapacity() {
        return totalCapacity;
    }

    public void setTotalCapacity(String totalCapacity) {
        this.totalCapacity = totalCapacity;
    }

    public int getMaxUserCount() {
        return maxUserCount;
    }

    public void setMaxUserCount(int maxUserCount) {
        this.maxUserCount = maxUserCount;
    }

    public String getNewMhost() {
        return newMhost;
    }

    public void setNewMhost(String newMhost) {
        this.newMhost = newMhost;
    }

    public String getUse_open_notice() {
        return use_open_notice;
    }

    public void setUse_open_notice(String use_open_notice) {
        this.use_open_notice = use_open_notice;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public int getMax_login_deny_count() {
        return max_login_deny_count;
    }

    public void setMax_login_deny_count(int max_login_deny_count) {
        this.max_login_deny_count = max_login_deny_count;
    }

    public int getLogin_deny_time() {
        return login_deny_time;
    }

    public void setLogin_deny_time(int login_deny_time) {
        this.login_deny_time = login_deny_time;
    }


	public String getUse_manager_session() {
		return use_manager_session;
	}

	public void setUse_manager_session(String use_manager_session) {
		this.use_manager_session = use_manager_session;
	}

	public Integer getUse_manager_session_time() {
		return use_manager_session_time;
	}

	public void setUse_manager_session_time(Integer use_manager_session_time) {
		this.use_manager_session_time = use_manager_session_time;
	}

	public String getUse_board() {
		return use_board;
	}

	public void setUse_board(String use_board) {
		this.use_board = use_board;
	}

	public String getUse_webhard() {
		return use_webhard;
	}

	public void setUse_webhard(String use_webhard) {
		this.use_webhard = use_webhard;
	}

	public String getUse_calendar() {
		return use_calendar;
	}

	public void setUse_calendar(String use_calendar) {
		this.use_calendar = use_calendar;
	}

	public String getUse_board_ip_allow() {
		return use_board_ip_allow;
	}

	public void setUse_board_ip_allow(String use_board_ip_allow) {
		this.use_board_ip_allow = use_board_ip_allow;
	}

	public List<String> getUse_board_ip_allow_list() {
		return use_board_ip_allow_list;
	}

	public void setUse_board_ip_allow_list(List<String> use_board_ip_allow_list) {
		this.use_board_ip_allow_list = use_board_ip_allow_list;
	}

	/**
	 * validate reads this several times and may replace it through setMbsize, so the FileSize
	 * object a caller set can be swapped during validation.
	 */
	public FileSize getMbsize() {
        return mbsize;
    }

    public void setMbsize(FileSize mbsize) {
        this.mbsize = mbsize;
    }

    public FileSize getAttachsize() {
        return attachsize;
    }

    public void setAttachsize(FileSize attachsize) {
        this.attachsize = attachsize;
    }

    /**
     * Like mbsize, validate may swap this object for a 10 MB default when its size is not numeric.
     */
    public FileSize getFilesize() {
        return filesize;
    }

    public void setFilesize(FileSize filesize) {
        this.filesize = filesize;
    }

    public FileSize getBoardsize() {
        return boardsize;
    }

    public void setBoardsize(FileSize boardsize) {
        this.boardsize = boardsize;
    }


    /**
     * A size of -1 is accepted by validate as a special value that passes its range checks.
     */
    public FileSize getMaxBigFileUseSize() {
        return maxBigFileUseSize;
    }

    public void setMaxBigFileUseSize(FileSize maxBigFileUseSize) {
        this.maxBigFileUseSize = maxBigFileUseSize;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getUse_permission_mail() {
		return use_permission_mail;
	}

	public void setUse_permission_mail(String use_permission_mail) {
		this.use_permission_mail = use_permission_mail;
	}

    public String getUse_bigfile_password() {
        return use_bigfile_password;
    }

    public void setUse_bigfile_password(String use_bigfile_password) {
        this.use_bigfile_password = use_bigfile_password;
    }

    /**
     * Every field is printed, in declaration order rather than accessor order.
     */
    @Override
	public String toString() {
		final StringBuffer sb = new StringBuffer("DomainInfoForm{");
		// Text fields are wrapped in single quotes, so a null text prints as 'null', while null
		// FileSize, Integer and list fields print as bare null.
		sb.append("mhost='").append(mhost).append('\'');
		sb.append(", name='").append(name).append('\'');
		sb.append(", ahost='").append(ahost).append('\'');
		sb.append(", whost='").append(whost).append('\'');
		sb.append(", isCapacity='").append(isCapacity).append('\'');
		sb.append(", useQuota='").append(useQuota).append('\'');
		sb.append(", sleepOption='").append(sleepOption).append('\'');
		sb.append(", sleepTerm='").append(sleepTerm).append('\'');
		sb.append(", userSize='").append(userSize).append('\'');
		sb.append(", mbsize=").append(mbsize);
		sb.append(", attachsize=").append(attachsize);
		sb.append(", filesize=").append(filesize);
		sb.append(", boardsize=").append(boardsize);
		sb.append(", delTime='").append(delTime).append('\'');
		sb.append(", downTerms='").append(downTerms).append('\'');
		sb.append(", downCount='").append(downCount).append('\'');
		sb.append(", smsCid='").append(smsCid).append('\'');
		sb.append(", maxTblno='").append(maxTblno).append('\'');
		sb.append(", maxPartno='").append(maxPartno).append('\'');
		sb.append(", pwdDate='").append(pwdDate).append('\'');
		sb.append(", maxBigFileSize=").append(maxBigFileSize);
		sb.append(", maxBigFileUseSize=").append(maxBigFileUseSize);
		sb.append(", defaultLang='").append(defaultLang).append('\'');
		sb.append(", isDisplay='").append(isDisplay).append('\'');
		sb.append(", totalCapacity='").append(totalCapacity).append('\'');
		sb.append(", maxUserCount=").append(maxUserCount);
		sb.append(", newMhost='").append(newMhost).append('\'');
		sb.append(", regdate='").append(regdate).append('\'');
		sb.append(", max_login_deny_count=").append(max_login_deny_count);
		sb.append(", login_deny_time=").append(login_deny_time);
		sb.append(", popenable=").append(popenable);
		sb.append(", imapenable=").append(imapenable);
		sb.append(", pwdNext='").append(pwdNext).append('\'');
		sb.append(", useSms='").append(useSms).append('\'');
		sb.append(", useVirus='").append(useVirus).append('\'');
		sb.append(", use_open_notice='").append(use_open_notice).append('\'');
		sb.append(", currentUser='").append(currentUser).append('\'');
		sb.append(", use_manager_session='").append(use_manager_session).append('\'');
		sb.append(", use_manager_session_time=").append(use_manager_session_time);
		sb.append(", use_board='").append(use_board).append('\'');
		sb.append(", use_webhard='").append(use_webhard).append('\'');
		sb.append(", use_calendar='").append(use_calendar).append('\'');
		sb.append(", use_board_ip_allow='").append(use_board_ip_allow).append('\'');
		sb.append(", fail_password=").append(fail_password);
		sb.append(", use_board_ip_allow_list=").append(use_board_ip_allow_list);
		sb.append(", use_biz='").append(use_biz).append('\'');
		sb.append(", biz_code='").append(biz_code).append('\'');
		sb.append(", biz_table_name='").append(biz_table_name).append('\'');
		sb.append(", use_permission_mail='").append(use_permission_mail).append('\'');
		sb.append(", use_bigfile_password='").append(use_bigfile_password).append('\'');
		sb.append(", max_extend_down_terms='").append(max_extend_down_terms).append('\'');
		sb.append('}');
		return sb.toString();
	}

	public String getMax_extend_down_terms() {
		return max_extend_down_terms;
	}

	public void setMax_extend_down_terms(String max_extend_down_terms) {
		this.max_extend_down_terms = max_extend_down_terms;
	}

	/**
	 * Returns false for any class given; validate does not consult it and casts its argument
	 * directly.
	 */
	@Override
    public boolean supports(Class<?> arg0) {
        return false;
    }

    /**
     * Runs the field checks one after another and records every failure on errors instead of
     * returning early. A field can therefore carry more than one code, and earlier failures do not
     * stop later checks.
     */
    public void validate(Object arg0, Errors errors) {
        // An argument of any other type throws ClassCastException here, before any check runs.
        DomainInfoForm form = (DomainInfoForm) arg0;

        // isNotEmpty is negated, so the error is added only when the host is empty.
        if (!ImCheckUtil.isNotEmpty(form.getMhost())){
            errors.rejectValue("mhost", "S0045");//error.no_domain_name
        }
        if (!ImCheckUtil.isNotEmpty(form.getWhost())){
            errors.rejectValue("whost", "S0134");
        }

        //최대테이블개수
        if (!ImCheckUtil.isNotEmpty(form.getMaxTblno())){
            errors.rejectValue("maxTblno", "S1085");//error.no_max_table_count
        }else if (!ImCheckUtil.isNumeric(form.getMaxTblno())){
            errors.rejectValue("maxTblno", "error.incorrect_number");
        }else{
            // Reached only after the empty and numeric checks pass; for example "0" fails here
            // with S0074, while "3" passes.
            if(Integer.parseInt(form.getMaxTblno()) < 1){
                errors.rejectValue("maxTblno", "S0074"); //형식이 안맞습니다.
            }
        }

        if (!ImCheckUtil.isNotEmpty(form.getMaxPartno())){
            errors.rejectValue("maxPartno", "S1086");//error.no_max_part_count
        }else if (!ImCheckUtil.isNumeric(form.getMaxPartno())){
            errors.rejectValue("maxPartno", "error.incorrect_number");
        }else{
            // Same rule as maxTblno: numeric text below 1, such as "0", is rejected with S0074.
            if(Integer.parseInt(form.getMaxPartno()) < 1){
                errors.rejectValue("maxPartno", "S0074"); //형식이 안맞습니다.
            }
        }

        // A null count becomes the text "null" before NumberUtils.isNumber sees it.
        if(!NumberUtils.isNumber(String.valueOf(form.getFail_password()))){
            errors.rejectValue("fail_password", "S1192"); //실패횟수를 숫자로 입력해주세요.
        }else{
            // Unboxes the Integer, so zero and negative counts get the same S1192 code as
            // non-numeric input; for example 0 is rejected and 5 passes.
            if(form.getFail_password() <= 0){ //0이하 미만은 안된다.
                errors.rejectValue("fail_password", "S1192"); //실패횟수를 숫자로 입력해주세요.
            }
        }

        // getAttachsize() is called without a null check, so the attachsize object itself must
        // exist; only its size may be null.
        if(form.getAttachsize().getSize() == null){
            errors.rejectValue("attachsize.size", "S0135");
        }else if(!NumberUtils.isNumber(form.getAttachsize().getSize().toString())){
            errors.rejectValue("attachsize.size", "error.incorrect_number");
        }else{
            // intValue drops any fraction, and the unit is ignored, so a size of 80 with
            // maxBigFileSize 70 is rejected as S1171.
            if(form.getAttachsize().getSize().intValue() > form.getMaxBigFileSize()){
                errors.rejectValue("attachsize.size", "S1171");
            }
        }

        // 사용자 수 확인
        if (!ImCheckUtil.isNotEmpty(form.getUserSize())){
            // Empty user count gets S0137; non-numeric text gets error.incorrect_number, and no
            // range is applied outside the capacity block.
            errors.rejectValue("userSize", "S0137");
        }
        else if((!ImCheckUtil.isNumeric(form.getUserSize()))){
            errors.rejectValue("userSize", "error.incorrect_number");
        }

        // 대용량파일서버용량
        if(form.getMaxBigFileUseSize().getSize() == null){
            errors.rejectValue("maxBigFileUseSize", "S0139");
        }else if(!ImCheckUtil.isNumeric(form.getMaxBigFileUseSize().getSize().toString())){
            errors.rejectValue("maxBigFileUseSize", "error.incorrect_number");
        }else
        {
            // Converts the size into MB using the FileSize unit, so the later checks work on one
            // scale.
            long max_bigfile_use_size = form.getMaxBigFileUseSize().getFileSize(FileSize.UNIT_MB);
            // Zero and negative sizes are rejected, except -1; for example -1 also passes the next
            // check, since -1*1024*1024 is -1048576, which is not above maxBigFileSize.
            if(max_bigfile_use_size <= 0 && max_bigfile_use_size != -1){
                errors.rejectValue("maxBigFileUseSize", "S0140");
            }
            if((max_bigfile_use_size * 1024 * 1024) > form.getMaxBigFileSize()){
                errors.rejectValue("maxBigFileUseSize", "S0141");
            }
        }

        //예약파일 보관기간
        if (!ImCheckUtil.isNotEmpty(form.getDownTerms())){
            // Retention days follow the same three-step order as downCount: empty, then
            // non-numeric, then not above zero.
            errors.rejectValue("downTerms", "S0142");
        }else if (!ImCheckUtil.isNumeric(form.getDownTerms())){
            errors.rejectValue("downTerms", "error.incorrect_number");
        }else if (ImStringUtil.parseInt(form.getDownTerms()) <= 0){
            errors.rejectValue("downTerms", "error.incorrect_number");
        }
        //예약파일 보관개수
        if (!ImCheckUtil.isNotEmpty(form.getDownCount())){
            // Empty count gets S0143; "0" or a negative number passes isNumeric but fails the next
            // test.
            errors.rejectValue("downCount", "S0143");
        }else if (!ImCheckUtil.isNumeric(form.getDownCount())){
            errors.rejectValue("downCount", "error.incorrect_number");
        }else if (ImStringUtil.parseInt(form.getDownCount()) <= 0){
            errors.rejectValue("downCount", "error.incorrect_number");
        }
        // 휴면기간
        if (!ImCheckUtil.isNotEmpty(form.getSleepTerm())){
            // Only emptiness and numeric form are checked for the dormancy period.
            errors.rejectValue("sleepTerm", "S1082");
        }
        else if((!ImCheckUtil.isNumeric(form.getSleepTerm()))){
            errors.rejectValue("sleepTerm", "error.incorrect_number");
        }

        // The whole capacity block is skipped when IS_PACKAGE is true, leaving totalCapacity
        // unchecked.
        if(!ImsConstant.IS_PACKAGE) {
            // 용량 제한에 체크 된 경우에 대한 검사
            int default_mbox = 30 * 1024;   // KB
            // Defaults are in KB: 30 * 1024 = 30720 KB (30 MB) for the mailbox and 10 * 1024 =
            // 10240 KB (10 MB) for the web hard.
            int default_filesize = 10 * 1024;   //KB
            // Any value other than the exact text "1", including null, skips the capacity check.
            if("1".equals(form.getIsCapacity())) {
                if (!ImCheckUtil.isNotEmpty(form.getTotalCapacity())){
                    errors.rejectValue("totalCapacity", "S0120");
                }else if (!ImCheckUtil.isNumeric(form.getTotalCapacity())){
                    errors.rejectValue("totalCapacity", "error.incorrect_number");
                }else {
                    // Parsed only after the empty and numeric checks above, so it holds the whole
                    // total.
                    int total_size = ImStringUtil.parseInt(form.getTotalCapacity());
                    int def_size = 0;

                    // Replaces a missing or non-numeric mailbox size with the 30 MB default on the
                    // form itself, so the mbsize check further down sees a valid size.
                    if (form.getMbsize().getSize() == null || !ImCheckUtil.isNumeric(form.getMbsize().getSize().toString()) ){
                        form.setMbsize(new FileSize(default_mbox, "KB"));
                    }


                    // A null web-hard size leaves filesize untouched and counts only the mailbox;
                    // a non-null but non-numeric size is replaced with the 10 MB default first.
                    if (form.getFilesize().getSize() != null) {
                        if (!ImCheckUtil.isNumeric(form.getFilesize().getSize().toString()) ){
                            form.setFilesize(new FileSize(default_filesize, "KB"));
                        }
                        // Per-user MB is mailbox MB plus web-hard MB; for example 30 MB plus 10 MB
                        // gives 40.
                        def_size = ImStringUtil.parseInt(form.getMbsize().getFileSize("MB"))+ImStringUtil.parseInt(form.getFilesize().getFileSize("MB"));
                    }else{
                        def_size = ImStringUtil.parseInt(form.getMbsize().getFileSize("MB"));
                    }

                    // Floors the number of users the total can hold; with total 1000 and per-user
                    // 40 the limit is 25. A per-user total of 0 makes this Infinity or NaN, and
                    // then no user count is rejected.
                    double  limit_count = Math.floor((total_size*1.0)/(def_size*1.0));

                    if (!ImCheckUtil.isNotEmpty(form.getUserSize())){
                        errors.rejectValue("userSize", "S0137");
                    }else if (!ImCheckUtil.isNumeric(form.getUserSize())){
                        errors.rejectValue("userSize", "error.incorrect_number");
                    }else{
                        int user_size = ImStringUtil.parseInt(form.getUserSize());
                        // With a limit of 25, a userSize of 26 is rejected with
                        // error.user_count_over and 25 passes.
                        if(user_size * 1.0 > limit_count) {
                            errors.rejectValue("userSize", "error.user_count_over"); //사용자 할당
                        }
                    }

                }
            }
        }


        // A unit of "0" skips the mailbox size checks entirely; any other unit, including null,
        // requires a size.
        if(!"0".equals(form.getMbsize().getUnit())) {
            if(form.getMbsize().getSize() == null){
                // The third argument is Spring's default message, used when the code has no entry
                // in the message source.
                errors.rejectValue("mbsize.size", "S0136", "사용자 메일제한 용량을 설정해주세요");
            }else if(!ImCheckUtil.isNumeric(form.getMbsize().getSize().toString())){
                errors.rejectValue("mbsize.size", "error.incorrect_number", "올바른 숫자를 입력해 주세요");
            }else {
                int mbsize = ImStringUtil.parseInt(form.getMbsize().getSize());
                if(mbsize < 1){
                    errors.rejectValue("mbsize.size", "S0075", "0보다 큰값을 입력하세요");
                }
            }
        }

        // Board size is checked only when the board is on and its unit is not "0".
        if("1".equals(form.getUse_board())) {
            if(!"0".equals(form.getBoardsize().getUnit())) {
                if(form.getBoardsize().getSize() == null){
                    errors.rejectValue("boardsize.size", "S0130", "게시판 첨부용량을 입력해 주세요");
                }else if(!ImCheckUtil.isNumeric(form.getBoardsize().getSize().toString())){
                    errors.rejectValue("boardsize.size", "error.incorrect_number", "올바른 숫자를 입력해 주세요");
                }else {
                    int boardsize = ImStringUtil.parseInt(form.getBoardsize().getSize());
                    if(boardsize < 1){
                        errors.rejectValue("boardsize.size", "S0075", "0보다 큰값을 입력하세요");
                    }
                }
            }
        }


        // Unlike mbsize and boardsize, the web-hard size has no "0" unit exemption: when the web
        // hard is on, a numeric size of at least 1 is always required.
        if("1".equals(form.getUse_webhard())) {
            if(form.getFilesize().getSize() == null){
                errors.rejectValue("filesize.size", "S0988", "웹하드 용량을 입력해주세요");
            }else if(!ImCheckUtil.isNumeric(form.getFilesize().getSize().toString())){
                errors.rejectValue("filesize.size", "error.incorrect_number", "올바른 숫자를 입력해 주세요");
            }else {
                // This check also sees the 10 MB default if the capacity block replaced a
                // non-numeric size above.
                int pds_size = ImStringUtil.parseInt(form.getFilesize().getSize());
                if(pds_size < 1){
                    errors.rejectValue("filesize.size", "S0075", "0보다 큰값을 입력하세요");
                }
            }
        }


    }




}
