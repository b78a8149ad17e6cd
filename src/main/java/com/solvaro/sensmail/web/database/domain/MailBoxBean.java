/*
 * Carries the values shown for one mailbox in a settings list, as a MyBatis bean under the alias
 * mailBox. The mail count and capacity are held as display Strings rather than numbers, and step
 * holds the folder depth. Nothing here computes these values; they are set from outside and read
 * back as they are.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 환경설정 메일함 목록 표시용 클래스.
 */
@Alias("mailBox")
public class MailBoxBean {

    /** 메일함 이름 (화면 표시용) */
    private String dirname;
    /** 메일함 키 */
    private String mailBoxKey;
    /** 폴더 깊이 */
    private int step;
    /** 자동 삭제 기간 */
    private String del_time;
    /** 메일 수 */
    private String mailCount;
    /** 사용 용량 (표시용 문자열) */
    private String capacity;
    /** 설명 */
    private String explanation;

    public String getDirname() {
        return dirname;
    }

    public void setDirname(String dirname) {
        this.dirname = dirname;
    }

    public String getMailBoxKey() {
        return mailBoxKey;
    }

    public void setMailBoxKey(String mailBoxKey) {
        this.mailBoxKey = mailBoxKey;
    }

    /**
     * step is an int and reads 0 when unset.
     */
    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getDel_time() {
        return del_time;
    }

    public void setDel_time(String del_time) {
        this.del_time = del_time;
    }

    /**
     * mailCount is a String, so it cannot be summed or compared as a number without parsing.
     */
    public String getMailCount() {
        return mailCount;
    }

    public void setMailCount(String mailCount) {
        this.mailCount = mailCount;
    }

    /**
     * capacity is already a display string, so its unit and formatting come from whoever sets it.
     */
    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    @Override
    public String toString() {
        // Prints all seven fields in declaration order, with null for unset Strings.
        StringBuilder sb = new StringBuilder();
        sb.append("MailBoxBean [");
        sb.append("dirname=").append(dirname);
        sb.append(", mailBoxKey=").append(mailBoxKey);
        sb.append(", step=").append(step);
        sb.append(", del_time=").append(del_time);
        sb.append(", mailCount=").append(mailCount);
        sb.append(", capacity=").append(capacity);
        sb.append(", explanation=").append(explanation);
        sb.append("]");
        return sb.toString();
    }
}
