/*
 * Holds one personal mail template of a user: its number, owner, subject, body and registration
 * date. It is a MyBatis-aliased data bean with accessors and a toString for logging.
 */
package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * 개인 메일 발송 템플릿 빈즈 클래스.
 */
@Alias("userTemplate")
public class UserTemplateBean {

    /** 템플릿 번호 */
    private int template_no;
    /** 도메인 */
    private String mhost;
    /** 계정 */
    private String userid;
    /** 제목 */
    private String subject;
    /** 내용 */
    private String content;
    /** 등록일 */
    private Date regdate;

    /**
     * template_no is a primitive int, so a bean that has not yet been stored holds 0 here.
     */
    public int getTemplate_no() {
        return template_no;
    }

    public void setTemplate_no(int template_no) {
        this.template_no = template_no;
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

    public void setContent(String content) {
        this.content = content;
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
        // Includes the whole template content, so the log line grows with the length of the body.
        StringBuilder sb = new StringBuilder();
        sb.append("UserTemplateBean [");
        sb.append("template_no=").append(template_no);
        sb.append(", mhost=").append(mhost);
        sb.append(", userid=").append(userid);
        sb.append(", subject=").append(subject);
        sb.append(", content=").append(content);
        sb.append(", regdate=").append(regdate);
        sb.append("]");
        return sb.toString();
    }
}
