/*
 * Holds one row of per-user option settings, keyed by mhost and userid, which MyBatis fills from
 * and writes to the database under the alias userInfoOption. Most String setters do not keep their
 * argument directly: they pass it, with that column's limit constant and
 * ImsConstant.DATABASE_CHARSET, to ImStringUtil.stringCutterByte and store the result, so a getter
 * may return something other than what was set. The Integer fields, and the Strings
 * allow_country_password, date_bundle, use_tab, default_fontfamily, reply_to, use_rss and
 * use_view_receive_type, are stored as given. No field has an initializer, so each stays null
 * until its setter runs.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

/**
 * MyBatis registers this class under the alias userInfoOption, so mapper XML can name it by that
 * alias instead of the full class name; changing the alias means changing every mapper that uses
 * it.
 */
@Alias("userInfoOption")
public class UserInfoOptionBean {

	/**
	 * Each limit constant below is the value the matching setter hands to stringCutterByte, so
	 * editing one changes what that setter stores without any other edit.
	 */
	public static final int MHOST_COLUMN_LENGTH = 100;                      // Max 길이: mhost
	/**
	 * Read from ImsConstant.USERID_LENGTH_MAX rather than written as a literal, so the userid
	 * limit here follows that shared constant, as it does in the other beans in this package.
	 */
	public static final int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;   // Max 길이: userid
	public static final int PWD_A_COLUMN_LENGTH = 100;                      // Max 길이: pwd_a
	/**
	 * A limit of 1 is also used for sl_flag, alert_charset and quick_menu, the smallest limit in
	 * this class.
	 */
	public static final int SEX_COLUMN_LENGTH = 1;                          // Max 길이: sex
	public static final int TIMEZONE_COLUMN_LENGTH = 5;                     // Max 길이: timezone
	public static final int BIRTHDAY_COLUMN_LENGTH = 10;                    // Max 길이: birthday
	public static final int SL_FLAG_COLUMN_LENGTH = 1;                      // Max 길이: sl_flag
	public static final int ADDRESS_COLUMN_LENGTH = 255;                    // Max 길이: address
	public static final int TEL_COLUMN_LENGTH = 14;                         // Max 길이: tel
	public static final int HANDPHONE_COLUMN_LENGTH = 14;                   // Max 길이: handphone
	/**
	 * The three signature limits are all 16000, the largest here; each has its own constant, so
	 * changing one leaves the other two alone.
	 */
	public static final int SIGN1_COLUMN_LENGTH = 16000;                    // Max 길이: sign1
	public static final int SIGN2_COLUMN_LENGTH = 16000;                    // Max 길이: sign2
	public static final int SIGN3_COLUMN_LENGTH = 16000;                    // Max 길이: sign3
	public static final int MEMO1_COLUMN_LENGTH = 2000;                     // Max 길이: memo1
	public static final int MEMO2_COLUMN_LENGTH = 2000;                     // Max 길이: memo2
	public static final int MEMO3_COLUMN_LENGTH = 2000;                     // Max 길이: memo3
	public static final int ZIPCODE_COLUMN_LENGTH = 20;                     // Max 길이: zipcode
	public static final int ALERT_CHARSET_COLUMN_LENGTH = 1;                // Max 길이: alert_charset
	public static final int TEMPSAVE_TIME_COLUMN_LENGTH = 2;                // Max 길이: tempsave_time
	public static final int SCH_VIEW_TYPE_COLUMN_LENGTH = 10;               // Max 길이: sch_view_type
	public static final int QUICK_MENU_COLUMN_LENGTH = 1;                   // Max 길이: quick_menu
	/**
	 * These are Strings, "1" and "0", not ints, so they must be compared with equals, never with
	 * ==.
	 */
	public static final String RSS_USE = "1";
	public static final String RSS_NO_USE = "0";
	private String mhost; // 사용자 호스트(PK)
	private String userid; // 사용자 아이디(PK)
	/**
	 * Boxed Integer, so it can be null; unlike pwd_a, its setter applies no limit.
	 */
	private Integer pwd_q;
	private String pwd_a;
	private String sex; // 성별
	private String birthday; // 생년월일
	private String sl_flag; // 양/음력 구분
	private String zipcode; // 우편번호
	private String address; // 주소
	private String tel; // 전화번호
	private String handphone; // 휴대폰번호
	private String sign1; // 서명 1
	private String sign2; // 서명 2
	private String sign3; // 서명 3
	private String alert_charset;
	/**
	 * Kept as a String limited to 2 by TEMPSAVE_TIME_COLUMN_LENGTH, while the neighbouring
	 * sess_time and pagesize are Integers.
	 */
	private String tempsave_time;
	private Integer sess_time;
	private Integer pagesize;
	private Integer view_style; // 보기형식
	private String date_bundle; // 날짜 묶음 설정
	private String use_tab; // 탭 사용여부

	private String memo1; // 메모장1
	private String memo2; // 메모장2
	private String memo3; // 메모장3
	private Integer sch_week_first; // 일정 시작요일
	private Integer sch_time_type; // 일정 시간 표시 형식
	private String sch_view_type; // 일정 보기 형식
	private Integer name_type; // 주소록 보기형식
	private Integer is_confirm_approve; // 승인 확인 여부
	private Integer trash_empty; // 휴지통자동비우기 설정여부
	private Integer mail_cancel_time; // 메일 보내기취소가 가능한 시간 설정
	private String timezone; // 사용자 시간대
	private String quick_menu; // 퀵메뉴 설정
	private Integer use_text_btn; // 텍스트 메일버튼 사용여부
	private Integer block_body; // 본문 차단여부
	private Integer use_view_receiver; // 수신자 보기 사용여부
	private Integer send_preview; // 발송 미리보기 사용여부
	private Integer use_search_mbox; // 메일함 검색 사용여부
	private Integer sign_position; // 서명위치 설정
	private String allow_country_password; // 국가별 비밀번호 허용 설정
	private Integer mobile_ui; // 모바일UI 적용여부
	private String default_fontfamily; // 기본글꼴 설정
	private Integer default_fontsize; // 기본글자크기 설정
	private String reply_to; // 답장 받을 주소 설정

	private String use_rss; // RSS 사용여부

	private String use_view_receive_type; // 받은 시간 보기 관련 옵션

	private Integer use_bigfile_password_option; // 대용량 파일 보낼 때 비밀번호 사용 유무

	public String getAllow_country_password() {
		return allow_country_password;
	}

	/**
	 * Unlike most String setters in this class, this one stores its argument as given, with no
	 * column limit applied.
	 */
	public void setAllow_country_password(String allow_country_password) {
		this.allow_country_password = allow_country_password;
	}

	public String getMhost() {
		return mhost;
	}

	public void setMhost(String mhost) {
		// Stores what stringCutterByte returns for the value, the limit 100 and the database
		// charset; a caller that needs the value exactly as stored should read it back through
		// getMhost rather than reuse its own argument.
		this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		// Same pattern as setMhost, but the limit is the shared USERID_COLUMN_LENGTH.
		this.userid = ImStringUtil.stringCutterByte(userid, USERID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	
	public Integer getPwd_q() {
		return pwd_q;
	}

	public void setPwd_q(Integer pwdQ) {
		// Stored as given, so a null argument leaves the field null.
		this.pwd_q = pwdQ;
	}

	public String getPwd_a() {
		return pwd_a;
	}

	public void setPwd_a(String pwdA) {
		// Goes through stringCutterByte with PWD_A_COLUMN_LENGTH, which is 100.
		this.pwd_a = ImStringUtil.stringCutterByte(pwdA, PWD_A_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		// Uses SEX_COLUMN_LENGTH, which is 1.
		this.sex = ImStringUtil.stringCutterByte(sex, SEX_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		// Uses BIRTHDAY_COLUMN_LENGTH, which is 10; the value stays a String, and this setter does
		// not parse it as a date.
		this.birthday = ImStringUtil.stringCutterByte(birthday, BIRTHDAY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getSl_flag() {
		return sl_flag;
	}

	public void setSl_flag(String slFlag) {
		this.sl_flag = ImStringUtil.stringCutterByte(slFlag, SL_FLAG_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		// Uses ZIPCODE_COLUMN_LENGTH, which is 20.
		this.zipcode = ImStringUtil.stringCutterByte(zipcode, ZIPCODE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		// Uses ADDRESS_COLUMN_LENGTH, which is 255.
		this.address = ImStringUtil.stringCutterByte(address, ADDRESS_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		// Tel and handphone both use a limit of 14, through separate constants.
		this.tel = ImStringUtil.stringCutterByte(tel, TEL_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getHandphone() {
		return handphone;
	}

	public void setHandphone(String handphone) {
		this.handphone = ImStringUtil.stringCutterByte(handphone, HANDPHONE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getSign1() {
		return sign1;
	}

	public void setSign1(String sign1) {
		// Uses SIGN1_COLUMN_LENGTH, which is 16000.
		this.sign1 = ImStringUtil.stringCutterByte(sign1, SIGN1_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getSign2() {
		return sign2;
	}

	public void setSign2(String sign2) {
		this.sign2 = ImStringUtil.stringCutterByte(sign2, SIGN2_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getSign3() {
		return sign3;
	}

	public void setSign3(String sign3) {
		this.sign3 = ImStringUtil.stringCutterByte(sign3, SIGN3_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getAlert_charset() {
		return alert_charset;
	}

	public void setAlert_charset(String alertCharset) {
		// Uses ALERT_CHARSET_COLUMN_LENGTH, which is 1.
		this.alert_charset = ImStringUtil.stringCutterByte(alertCharset, ALERT_CHARSET_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getTempsave_time() {
		return tempsave_time;
	}

	public void setTempsave_time(String tempsaveTime) {
		this.tempsave_time = ImStringUtil.stringCutterByte(tempsaveTime, TEMPSAVE_TIME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public Integer getSess_time() {
		return sess_time;
	}

	public void setSess_time(Integer sessTime) {
		// Integer setters such as this one, setPagesize and setView_style store the value as
		// given: this bean checks no range, and a null argument passes through.
		this.sess_time = sessTime;
	}

	public Integer getPagesize() {
		return pagesize;
	}

	public void setPagesize(Integer pagesize) {
		this.pagesize = pagesize;
	}

	public Integer getView_style() {
		return view_style;
	}

	public void setView_style(Integer viewStyle) {
		this.view_style = viewStyle;
	}

	public String getMemo1() {
		return memo1;
	}

	public void setMemo1(String memo1) {
		// The three memo setters each use their own constant, all 2000.
		this.memo1 = ImStringUtil.stringCutterByte(memo1, MEMO1_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getMemo2() {
		return memo2;
	}

	public void setMemo2(String memo2) {
		this.memo2 = ImStringUtil.stringCutterByte(memo2, MEMO2_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getMemo3() {
		return memo3;
	}

	public void setMemo3(String memo3) {
		this.memo3 = ImStringUtil.stringCutterByte(memo3, MEMO3_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	
	public Integer getSch_week_first() {
		return sch_week_first;
	}

	public void setSch_week_first(Integer schWeekFirst) {
		// Stored as given, with no range check.
		this.sch_week_first = schWeekFirst;
	}

	public Integer getSch_time_type() {
		return sch_time_type;
	}

	public void setSch_time_type(Integer schTimeType) {
		this.sch_time_type = schTimeType;
	}

	public String getSch_view_type() {
		return sch_view_type;
	}

	public void setSch_view_type(String schViewType) {
		// Uses SCH_VIEW_TYPE_COLUMN_LENGTH, which is 10, while the two schedule fields above it
		// are Integers stored unchanged.
		this.sch_view_type = ImStringUtil.stringCutterByte(schViewType, SCH_VIEW_TYPE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public Integer getName_type() {
		return name_type;
	}

	public void setName_type(Integer nameType) {
		this.name_type = nameType;
	}

	public Integer getIs_confirm_approve() {
		return is_confirm_approve;
	}

	public void setIs_confirm_approve(Integer isConfirmApprove) {
		this.is_confirm_approve = isConfirmApprove;
	}

	public Integer getTrash_empty() {
		return trash_empty;
	}

	public void setTrash_empty(Integer trash_empty) {
		// Stored as given; the same holds for mail_cancel_time below.
		this.trash_empty = trash_empty;
	}

	public Integer getMail_cancel_time() {
		return mail_cancel_time;
	}

	public void setMail_cancel_time(Integer mail_cancel_time) {
		this.mail_cancel_time = mail_cancel_time;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		// Uses TIMEZONE_COLUMN_LENGTH, which is 5, so the stored timezone is whatever
		// stringCutterByte returns for that limit.
		this.timezone = ImStringUtil.stringCutterByte(timezone, TIMEZONE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	
	public String getQuick_menu() {
		return quick_menu;
	}

	public void setQuick_menu(String quick_menu) {
		// Uses QUICK_MENU_COLUMN_LENGTH, which is 1.
		this.quick_menu = ImStringUtil.stringCutterByte(quick_menu, QUICK_MENU_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public Integer getUse_text_btn() {
		return use_text_btn;
	}

	public void setUse_text_btn(Integer use_text_btn) {
		// This Integer setter and the ones after it through setMobile_ui store the value as given.
		this.use_text_btn = use_text_btn;
	}

	public Integer getBlock_body() {
		return block_body;
	}

	public void setBlock_body(Integer block_body) {
		this.block_body = block_body;
	}

	public Integer getUse_view_receiver() {
		return use_view_receiver;
	}

	public void setUse_view_receiver(Integer use_view_receiver) {
		this.use_view_receiver = use_view_receiver;
	}

	public Integer getSend_preview() {
		return send_preview;
	}

	public void setSend_preview(Integer send_preview) {
		this.send_preview = send_preview;
	}

	public Integer getUse_search_mbox() {
		return use_search_mbox;
	}

	public void setUse_search_mbox(Integer use_search_mbox) {
		this.use_search_mbox = use_search_mbox;
	}

	public Integer getSign_position() {
		return sign_position;
	}

	public void setSign_position(Integer sign_position) {
		this.sign_position = sign_position;
	}

	public Integer getMobile_ui() {
		return mobile_ui;
	}

	public void setMobile_ui(Integer mobile_ui) {
		this.mobile_ui = mobile_ui;
	}

	public String getDefault_fontfamily() {
		return default_fontfamily;
	}

	public void setDefault_fontfamily(String default_fontfamily) {
		// Stored as given, with no column limit, unlike most String setters here.
		this.default_fontfamily = default_fontfamily;
	}

	public Integer getDefault_fontsize() {
		return default_fontsize;
	}

	public void setDefault_fontsize(Integer default_fontsize) {
		// Stored as given; this bean checks no font size range.
		this.default_fontsize = default_fontsize;
	}

	public String getReply_to() {
		return reply_to;
	}

	public void setReply_to(String reply_to) {
		// Stored as given, with no column limit applied.
		this.reply_to = reply_to;
	}

	public String getUse_rss() {
		return use_rss;
	}

	public void setUse_rss(String use_rss) {
		// Stored as given, so the field can hold values other than RSS_USE or RSS_NO_USE.
		this.use_rss = use_rss;
	}

	public String getUse_view_receive_type() {
		return use_view_receive_type;
	}

	public void setUse_view_receive_type(String use_view_receive_type) {
		// Stored as given, with no column limit applied.
		this.use_view_receive_type = use_view_receive_type;
	}

	public String getDate_bundle() {
		return date_bundle;
	}

	public void setDate_bundle(String date_bundle) {
		// Stored as given; the same holds for use_tab below.
		this.date_bundle = date_bundle;
	}

	public String getUse_tab() {
		return use_tab;
	}

	public void setUse_tab(String use_tab) {
		this.use_tab = use_tab;
	}

	public Integer getUse_bigfile_password_option() {
		return use_bigfile_password_option;
	}

	public void setUse_bigfile_password_option(Integer use_bigfile_password_option) {
		// Stored as given, so it can be null.
		this.use_bigfile_password_option = use_bigfile_password_option;
	}

	@Override
	public String toString() {
		// Builds a one-line summary with String fields in single quotes and Integer fields bare;
		// string concatenation prints a null field as null. reply_to, use_rss,
		// use_view_receive_type, date_bundle and use_tab are not included, so they never appear in
		// this output.
		return "UserInfoOptionBean{" +
				"mhost='" + mhost + '\'' +
				", userid='" + userid + '\'' +
				", pwd_q=" + pwd_q +
				", pwd_a='" + pwd_a + '\'' +
				", sex='" + sex + '\'' +
				", birthday='" + birthday + '\'' +
				", sl_flag='" + sl_flag + '\'' +
				", zipcode='" + zipcode + '\'' +
				", address='" + address + '\'' +
				", tel='" + tel + '\'' +
				", handphone='" + handphone + '\'' +
				", sign1='" + sign1 + '\'' +
				", sign2='" + sign2 + '\'' +
				", sign3='" + sign3 + '\'' +
				", alert_charset='" + alert_charset + '\'' +
				", tempsave_time='" + tempsave_time + '\'' +
				", sess_time=" + sess_time +
				", pagesize=" + pagesize +
				", view_style=" + view_style +
				", memo1='" + memo1 + '\'' +
				", memo2='" + memo2 + '\'' +
				", memo3='" + memo3 + '\'' +
				", sch_week_first=" + sch_week_first +
				", sch_time_type=" + sch_time_type +
				", sch_view_type='" + sch_view_type + '\'' +
				", name_type=" + name_type +
				", is_confirm_approve=" + is_confirm_approve +
				", trash_empty=" + trash_empty +
				", mail_cancel_time=" + mail_cancel_time +
				", timezone='" + timezone + '\'' +
				", quick_menu='" + quick_menu + '\'' +
				", use_text_btn=" + use_text_btn +
				", block_body=" + block_body +
				", use_view_receiver=" + use_view_receiver +
				", send_preview=" + send_preview +
				", use_search_mbox=" + use_search_mbox +
				", sign_position=" + sign_position +
				", allow_country_password='" + allow_country_password + '\'' +
				", mobile_ui=" + mobile_ui +
				", default_fontfamily='" + default_fontfamily + '\'' +
				", default_fontsize=" + default_fontsize +
				", use_bigfile_password_option=" + use_bigfile_password_option +
				'}';
	}
}
