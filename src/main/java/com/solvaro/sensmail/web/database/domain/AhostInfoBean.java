/*
 * Reports, for one mail storage host, the highest table number and partition number in use and how
 * many mails it holds. The numbers are primitives, so a bean whose counts were never set reads 0
 * rather than null.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 메일 저장소(ahost)별 테이블/파티션 및 메일 수 정보 빈즈 클래스.
 */
@Alias("ahostInfo")
public class AhostInfoBean {

    /** 저장소 호스트 */
    private String ahost;
    /** 최대 테이블 번호 */
    private int max_tbl_no;
    /** 최대 파티션 번호 */
    private int max_part_no;
    /** 전체 메일 수 */
    private long mailCount;

    public String getAhost() {
        return ahost;
    }

    public void setAhost(String ahost) {
        this.ahost = ahost;
    }

    public int getMax_tbl_no() {
        return max_tbl_no;
    }

    public void setMax_tbl_no(int max_tbl_no) {
        this.max_tbl_no = max_tbl_no;
    }

    public int getMax_part_no() {
        return max_part_no;
    }

    public void setMax_part_no(int max_part_no) {
        this.max_part_no = max_part_no;
    }

    /**
     * The mail count is a long while the two numbers are int, so totals beyond 2,147,483,647 still
     * fit.
     */
    public long getMailCount() {
        return mailCount;
    }

    public void setMailCount(long mailCount) {
        this.mailCount = mailCount;
    }

    @Override
    public String toString() {
        // Numbers print directly, so an unset one shows as 0.
        StringBuilder sb = new StringBuilder();
        sb.append("AhostInfoBean [");
        sb.append("ahost=").append(ahost);
        sb.append(", max_tbl_no=").append(max_tbl_no);
        sb.append(", max_part_no=").append(max_part_no);
        sb.append(", mailCount=").append(mailCount);
        sb.append("]");
        return sb.toString();
    }
}
