package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * RedirectBean
 * <pre>
 * 수신전환 VO(DTO)
 * </pre>
 */
@Alias("redirect")
public class RedirectBean {
    // 길이와 관련된 정적변수
    static public final int REDIRECT_COLUMN_LENGTH = 15000;
    static public final int REDIRECT_MAILBOX_COLUMN_LENGTH = 200;

    /***
     * 우편 수신전환 기본 키
     */
    private String redirect_key;

    /***
     * 수신전환 대상자 유저아이디 - 사용자 로그인 아이디(계정@도메인)
     */
    private String userid;

    /***
     * 관리자 아이디 (일련번호)
     */
    private String mhost;

    /***
     * 수신전환할 메일 주소 (내부, 외부 불문)
     */
    private String redirect;

    /***
     * 수신전환할 계정 - 다수의 수신전환 계정과 그 우선순위를 판단할 때 사용
     */
    private String redirect_mailbox;

    /***
     * 수신전환 만료일
     */
    private Date redirect_end_date;

    /***
     * 수신 전환 부가설정 - 수신전환 후 저장공간 설정
     */
    private int deliver_mbox;

    /***
     * 수신전환 조건 타입
     */
    private String filter_type;

    /***
     *  수신전환 조건
     */
    private String filter;

    /**
     * 수신전환 주소 컬럼 길이
     * @return int
     */
    static public int getRedirectColumnLength() { return REDIRECT_COLUMN_LENGTH; }

    /**
     * 수신전환 계정 컬럼 길이
     * @return int
     */
    static public int getRedirectMailboxColumnLength() { return REDIRECT_MAILBOX_COLUMN_LENGTH; }

    /**
     * 수신전환 기본 키
     * @return String
     */
    public String getRedirect_key() {  return redirect_key; }

    /**
     * 수신전환 기본 키
     * @param redirect_key
     */
    public void setRedirect_key(String redirect_key) { this.redirect_key = redirect_key; }

    /**
     * 수신전환 대상자 유저아이디 - 사용자 로그인 아이디(계정@도메인)
     * @return String
     */
    public String getUserid() { return userid;  }

    /**
     * 수신전환 대상자 유저아이디 - 사용자 로그인 아이디(계정@도메인)
     * @param userid
     */
    public void setUserid(String userid) { this.userid = userid;  }

    /**
     * 관리자 아이디 (일련번호)
     * @return String
     */
    public String getMhost() { return mhost;  }

    /**
     * 관리자 아이디 (일련번호)
     * @param mhost
     */
    public void setMhost(String mhost) { this.mhost = mhost; }

    /**
     * 수신전환할 메일 주소 (내부, 외부)
     * @return String
     */
    public String getRedirect() { return redirect;   }

    /**
     * 수신전환할 메일 주소 (내부, 외부)
     * @param redirect
     */
    public void setRedirect(String redirect) { this.redirect = redirect; }

    /**
     * 수신전환할 계정 - 다수의 수신전환 계정과 그 우선순위를 판단할 때 사용
     * @return String
     */
    public String getRedirect_mailbox() {  return redirect_mailbox;   }

    /**  
     * 수신전환할 계정 - 다수의 수신전환 계정과 그 우선순위를 판단할 때 사용
     * @param redirect_mailbox
     */
    public void setRedirect_mailbox(String redirect_mailbox) {  this.redirect_mailbox = redirect_mailbox;  }

    /**
     * 수신전환 만료일
     * @return Date
     */
    public Date getRedirect_end_date() { return redirect_end_date; }

    /**
     * 수신전환 만료일
     * @param redirect_end_date
     */
    public void setRedirect_end_date(Date redirect_end_date) {  this.redirect_end_date = redirect_end_date; }

    /**
     * 수신 전환 부가설정 - 수신전환 후 저장공간 설정
     * @return int
     */
    public int getDeliver_mbox() { return deliver_mbox; }

    /**
     *  수신 전환 부가설정 - 수신전환 후 저장공간 설정
     * @param deliver_mbox
     */
    public void setDeliver_mbox(int deliver_mbox) { this.deliver_mbox = deliver_mbox;  }

    /**
     * 수신전환 조건 타입
     * @return String
     */
    public String getFilter_type() { return filter_type; }

    /**
     * 수신전환 조건 타입
     * @param filter_type
     */
    public void setFilter_type(String filter_type) { this.filter_type = filter_type; }

    /**
     *  수신전환 조건
     * @return String
     */
    public String getFilter() { return filter;  }

    /**
     *  수신전환 조건
     * @param filter
     */
    public void setFilter(String filter) { this.filter = filter; }

}
