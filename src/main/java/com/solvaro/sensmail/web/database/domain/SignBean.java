/*
 * Holds one mail signature of a user: its key, owner, display name, body and registration date.
 * Per its comment, subject is the signature's name, not a mail subject. It is a MyBatis-aliased
 * bean with plain accessors.
 */
package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * 메일 서명 빈즈 클래스.
 */
@Alias("sign")
public class SignBean {

    /** 서명 키 */
    private String sign_key;
    /** 도메인 */
    private String mhost;
    /** 계정 */
    private String userid;
    /** 서명 이름 */
    private String subject;
    /** 서명 내용 */
    private String content;
    /** 등록일 */
    private Date regdate;

    public String getSign_key() {
        return sign_key;
    }

    public void setSign_key(String sign_key) {
        this.sign_key = sign_key;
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

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    /**
     * The content is stored as given; nothing here escapes, trims or limits it.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public Date getRegdate() {
        return regdate;
    }

    /**
     * The Date is stored by reference and not copied.
     */
    public void setRegdate(Date regdate) {
        this.regdate = regdate;
    }

    @Override
    public String toString() {
        // Includes the full signature content, so the output grows with the length of the body.
        StringBuilder sb = new StringBuilder();
        sb.append("SignBean [");
        sb.append("sign_key=").append(sign_key);
        sb.append(", mhost=").append(mhost);
        sb.append(", userid=").append(userid);
        sb.append(", subject=").append(subject);
        sb.append(", content=").append(content);
        sb.append(", regdate=").append(regdate);
        sb.append("]");
        return sb.toString();
    }
}
