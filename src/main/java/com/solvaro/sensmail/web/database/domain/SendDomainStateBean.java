/*
 * Holds one day's mail count between a local domain and a peer domain, split by direction. It is a
 * MyBatis-aliased bean that keeps the day and the direction as Strings.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 도메인별 발신/수신 통계 빈즈 클래스.
 */
@Alias("sendDomainState")
public class SendDomainStateBean {

    /** 도메인 */
    private String mhost;
    /** 통계일 (yyyyMMdd) */
    private String logdate;
    /** 유형 (0: 수신, 1: 발신) */
    private String type;
    /** 상대 도메인 */
    private String domain;
    /** 메일 수 */
    private long count;

    public String getMhost() {
        return mhost;
    }

    public void setMhost(String mhost) {
        this.mhost = mhost;
    }

    /**
     * logdate is eight digits in yyyyMMdd order, so a plain String comparison orders days
     * correctly, provided every value keeps that fixed width.
     */
    public String getLogdate() {
        return logdate;
    }

    public void setLogdate(String logdate) {
        this.logdate = logdate;
    }

    /**
     * type is "0" for received and "1" for sent mail, per the field comment, and is compared as a
     * String, not an int.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * count is a long, so totals beyond the int range still fit.
     */
    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SendDomainStateBean [");
        sb.append("mhost=").append(mhost);
        sb.append(", logdate=").append(logdate);
        sb.append(", type=").append(type);
        sb.append(", domain=").append(domain);
        sb.append(", count=").append(count);
        sb.append("]");
        return sb.toString();
    }
}
