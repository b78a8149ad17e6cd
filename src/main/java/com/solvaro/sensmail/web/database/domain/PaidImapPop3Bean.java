/*
 * Holds one domain's POP3 and IMAP account counts as a MyBatis result object under the alias
 * paidImapPop3, filled and read through these getter and setter property names.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 도메인별 POP3/IMAP 유료 사용 현황 빈즈 클래스.
 */
@Alias("paidImapPop3")
public class PaidImapPop3Bean {

    /** 도메인 */
    private String mhost;
    /** POP3 사용 계정 수 */
    private int pop3_count;
    /** IMAP 사용 계정 수 */
    private int imap_count;

    public String getMhost() {
        return mhost;
    }

    public void setMhost(String mhost) {
        this.mhost = mhost;
    }

    /**
     * Both counts are primitive int, so a bean that was never given a count reads as 0, not null.
     */
    public int getPop3_count() {
        return pop3_count;
    }

    public void setPop3_count(int pop3_count) {
        this.pop3_count = pop3_count;
    }

    public int getImap_count() {
        return imap_count;
    }

    public void setImap_count(int imap_count) {
        this.imap_count = imap_count;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order for logs, so a new field needs its own append
        // here to show up.
        StringBuilder sb = new StringBuilder();
        sb.append("PaidImapPop3Bean [");
        sb.append("mhost=").append(mhost);
        sb.append(", pop3_count=").append(pop3_count);
        sb.append(", imap_count=").append(imap_count);
        sb.append("]");
        return sb.toString();
    }
}
