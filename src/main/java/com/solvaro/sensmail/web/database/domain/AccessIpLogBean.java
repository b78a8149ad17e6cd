/*
 * Carries one record of a user's connection: the log table it belongs to, the domain and account,
 * the client IP, its country code and name, and when it happened. MyBatis mapper XML can refer to
 * the class by its @Alias name. The getters and setters only store and return each field, and
 * toString prints them all on one line.
 */
package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * 사용자 접속 IP 로그(로그인/POP3/IMAP 접속 기록) 정보 빈즈 클래스.
 */
@Alias("accessIpLog")
public class AccessIpLogBean {

    /** 로그 테이블명 (접속 유형별 테이블) */
    private String tableName;
    /** 도메인 */
    private String mhost;
    /** 계정 */
    private String userid;
    /** 접속 IP */
    private String ip;
    /** 국가 코드 */
    private String country;
    /** 국가명 */
    private String country_name;
    /** 접속 일시 */
    private Date login_date;

    /**
     * The table name is plain text with no check or default, so a bean whose table was never set
     * holds null here.
     */
    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getMhost() {
        return mhost;
    }

    public void setMhost(String mhost) {
        this.mhost = mhost;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * The getter and setter keep the underscore, so the bean property is named country_name;
     * login_date follows the same rule.
     */
    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public Date getLogin_date() {
        return login_date;
    }

    public void setLogin_date(Date login_date) {
        this.login_date = login_date;
    }

    @Override
    public String toString() {
        // Fields are appended in declaration order; a null field prints as the word null, and
        // login_date uses Date's own toString.
        StringBuilder sb = new StringBuilder();
        sb.append("AccessIpLogBean [");
        sb.append("tableName=").append(tableName);
        sb.append(", mhost=").append(mhost);
        sb.append(", userid=").append(userid);
        sb.append(", ip=").append(ip);
        sb.append(", country=").append(country);
        sb.append(", country_name=").append(country_name);
        sb.append(", login_date=").append(login_date);
        sb.append("]");
        return sb.toString();
    }
}
