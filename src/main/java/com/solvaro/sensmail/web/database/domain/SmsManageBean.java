/*
 * Holds one row of the admin's per-user SMS summary: a list number, the user and name, how many
 * messages were sent, whether SMS is enabled and the allowed count. It is a display bean aliased
 * smsManage for MyBatis, with no logic.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 관리자 SMS 사용자별 발송 현황 표시용 클래스.
 */
@Alias("smsManage")
public class SmsManageBean {

    /** 목록 번호 */
    private int number;
    /** 계정 */
    private String userid;
    /** 이름 */
    private String name;
    /** 발송 건수 */
    private int sendcount;
    /** SMS 사용 여부 */
    private String sms;
    /** SMS 허용 건수 */
    private int sms_count;

    /**
     * number is a row number for the list display, not a key, and it is set by whoever builds the
     * list.
     */
    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSendcount() {
        return sendcount;
    }

    public void setSendcount(int sendcount) {
        this.sendcount = sendcount;
    }

    /**
     * sms is a String flag while sms_count is an int limit. A new bean has sms null and both
     * counts 0.
     */
    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public int getSms_count() {
        return sms_count;
    }

    public void setSms_count(int sms_count) {
        this.sms_count = sms_count;
    }

    @Override
    public String toString() {
        // Prints all six fields for logs.
        StringBuilder sb = new StringBuilder();
        sb.append("SmsManageBean [");
        sb.append("number=").append(number);
        sb.append(", userid=").append(userid);
        sb.append(", name=").append(name);
        sb.append(", sendcount=").append(sendcount);
        sb.append(", sms=").append(sms);
        sb.append(", sms_count=").append(sms_count);
        sb.append("]");
        return sb.toString();
    }
}
