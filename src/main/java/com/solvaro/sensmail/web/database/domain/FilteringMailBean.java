/*
 * Describes one outgoing mail held back by a filter, as a MyBatis bean under the alias
 * filteringMail. Header data such as sender, recipients, subject and size sits alongside the
 * target and word that matched and a processing state. Values are only stored and returned;
 * nothing here links filtering_target or filtering_word to a filtering row or checks how state
 * changes.
 */
package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * 필터링되어 보류된 메일 정보 빈즈 클래스.
 */
@Alias("filteringMail")
public class FilteringMailBean {

    /** 키 */
    private String ukey;
    /** 도메인 */
    private String mhost;
    /** 발송자 계정 */
    private String sender_id;
    /** 메일 키 */
    private String mail_key;
    /** 발송일 */
    private Date senddate;
    /** 보낸 사람 주소 */
    private String fromaddr;
    /** 보낸 사람 이름 */
    private String fromname;
    /** 받는 사람 */
    private String toaddress;
    /** 참조 */
    private String cc;
    /** 숨은 참조 */
    private String bcc;
    /** 제목 */
    private String subject;
    /** 첨부파일 유무 */
    private int afile;
    /** 메일 크기 */
    private long mailsize;
    /** 필터링된 대상 */
    private int filtering_target;
    /** 필터링된 단어 */
    private String filtering_word;
    /** 처리 상태 (0: 대기) */
    private int state;

    public String getUkey() {
        return ukey;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    public String getMhost() {
        return mhost;
    }

    public void setMhost(String mhost) {
        this.mhost = mhost;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getMail_key() {
        return mail_key;
    }

    public void setMail_key(String mail_key) {
        this.mail_key = mail_key;
    }

    /**
     * Returns the same Date instance held in the field, so changing it alters this bean.
     */
    public Date getSenddate() {
        return senddate;
    }

    public void setSenddate(Date senddate) {
        this.senddate = senddate;
    }

    public String getFromaddr() {
        return fromaddr;
    }

    public void setFromaddr(String fromaddr) {
        this.fromaddr = fromaddr;
    }

    public String getFromname() {
        return fromname;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    /**
     * Each recipient field, including cc and bcc, is one String; any list of addresses has to be
     * carried inside that single value.
     */
    public String getToaddress() {
        return toaddress;
    }

    public void setToaddress(String toaddress) {
        this.toaddress = toaddress;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getBcc() {
        return bcc;
    }

    public void setBcc(String bcc) {
        this.bcc = bcc;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * afile is an int rather than a boolean and reads 0 when unset.
     */
    public int getAfile() {
        return afile;
    }

    public void setAfile(int afile) {
        this.afile = afile;
    }

    /**
     * mailsize is a long, so values above 2,147,483,647 fit; it reads 0 when unset.
     */
    public long getMailsize() {
        return mailsize;
    }

    public void setMailsize(long mailsize) {
        this.mailsize = mailsize;
    }

    public int getFiltering_target() {
        return filtering_target;
    }

    public void setFiltering_target(int filtering_target) {
        this.filtering_target = filtering_target;
    }

    public String getFiltering_word() {
        return filtering_word;
    }

    public void setFiltering_word(String filtering_word) {
        this.filtering_word = filtering_word;
    }

    /**
     * An unset state reads 0, the same value the field comment gives for waiting, so a freshly
     * built bean already looks pending.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Prints all sixteen fields in declaration order, including cc and bcc; senddate uses
        // Date.toString, and unset Strings print as null.
        StringBuilder sb = new StringBuilder();
        sb.append("FilteringMailBean [");
        sb.append("ukey=").append(ukey);
        sb.append(", mhost=").append(mhost);
        sb.append(", sender_id=").append(sender_id);
        sb.append(", mail_key=").append(mail_key);
        sb.append(", senddate=").append(senddate);
        sb.append(", fromaddr=").append(fromaddr);
        sb.append(", fromname=").append(fromname);
        sb.append(", toaddress=").append(toaddress);
        sb.append(", cc=").append(cc);
        sb.append(", bcc=").append(bcc);
        sb.append(", subject=").append(subject);
        sb.append(", afile=").append(afile);
        sb.append(", mailsize=").append(mailsize);
        sb.append(", filtering_target=").append(filtering_target);
        sb.append(", filtering_word=").append(filtering_word);
        sb.append(", state=").append(state);
        sb.append("]");
        return sb.toString();
    }
}
