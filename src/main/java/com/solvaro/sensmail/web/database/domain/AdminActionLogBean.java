/*
 * Carries one entry of an administrator action log: the domain and admin account, the client IP,
 * the requested URL, its parameters as one string, and when it was recorded. The bean neither
 * fills in nor trims anything; setters store what they get, and toString prints every field in
 * order.
 */
package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * 관리자 작업 로그 빈즈 클래스.
 */
@Alias("adminActionLog")
public class AdminActionLogBean {

    /** 도메인 */
    private String mhost;
    /** 관리자 계정 */
    private String userId;
    /** 접속 IP */
    private String ip;
    /** 요청 URL */
    private String access_url;
    /** 요청 파라미터 */
    private String param;
    /** 기록 일시 */
    private Date regDate;

    public String getMhost() {
        return mhost;
    }

    public void setMhost(String mhost) {
        this.mhost = mhost;
    }

    /**
     * This class spells the account property userId with a capital I, unlike the userid used by
     * the other beans here, so any mapping by property name must use this spelling.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAccess_url() {
        return access_url;
    }

    public void setAccess_url(String access_url) {
        this.access_url = access_url;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public Date getRegDate() {
        return regDate;
    }

    public void setRegDate(Date regDate) {
        this.regDate = regDate;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AdminActionLogBean [");
        sb.append("mhost=").append(mhost);
        sb.append(", userId=").append(userId);
        sb.append(", ip=").append(ip);
        sb.append(", access_url=").append(access_url);
        sb.append(", param=").append(param);
        sb.append(", regDate=").append(regDate);
        sb.append("]");
        return sb.toString();
    }
}
