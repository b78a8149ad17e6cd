/*
 * Carries one host allowed to relay mail, with a memo and registration date, between MyBatis
 * statements and callers under the alias relayHost.
 */
package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * 릴레이 허용 호스트 빈즈 클래스.
 */
@Alias("relayHost")
public class RelayHostBean {

    /** 릴레이 허용 호스트(IP) */
    private String relayhost;
    /** 메모 */
    private String memo;
    /** 등록일 */
    private Date regdate;

    public String getRelayhost() {
        return relayhost;
    }

    /**
     * The host is stored exactly as given; no IP or host-name format check happens here.
     */
    public void setRelayhost(String relayhost) {
        this.relayhost = relayhost;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public Date getRegdate() {
        return regdate;
    }

    /**
     * The Date is kept by reference, so a caller's later change to it also changes this bean.
     */
    public void setRegdate(Date regdate) {
        this.regdate = regdate;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RelayHostBean [");
        sb.append("relayhost=").append(relayhost);
        sb.append(", memo=").append(memo);
        sb.append(", regdate=").append(regdate);
        sb.append("]");
        return sb.toString();
    }
}
