/*
 * Records the read-receipt state of one sent mail, or of a group send and its receivers, as a
 * MyBatis bean under the alias mailReceipt. A group entry and its child entries are linked through
 * pkey holding the parent's ukey, with pkey "0" meaning no parent, and receipt_type marks which
 * kind a row is. Send, reservation and read times sit beside cancel and error fields; the bean
 * only stores them and enforces no rule between them.
 */
package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * 메일 수신 확인 정보 빈즈 클래스.
 */
@Alias("mailReceipt")
public class MailReceiptBean {

    /** 수신확인 키 */
    private String ukey;
    /** 상위(단체메일) 수신확인 키, 없으면 "0" */
    private String pkey;
    /** 도메인 */
    private String mhost;
    /** 발송자 계정 */
    private String userid;
    /** 파티션 번호 */
    private int part_no;
    /** 메일 키 */
    private String mail_key;
    /** 받는 사람 정보 */
    private String recv_info;
    /** 받는 사람 계정 (내부 사용자) */
    private String receiver_id;
    /** Message-ID */
    private String msgid;
    /** 제목 */
    private String subject;
    /** 발송일 */
    private Date senddate;
    /** 예약 발송일 */
    private Date reservdate;
    /** 읽은 시간 */
    private Date read_date;
    /** 발송 방식 */
    private String sendmode;
    /** 발송 취소 상태 */
    private int iscancel;
    /** 내부 사용자 여부 */
    private String islocal;
    /** 오류 내용 */
    private String err_str;
    /** 수신확인 유형 (0: 개별, 1: 단체) */
    private int receipt_type;
    /** 받는 사람 수 */
    private int total_count;

    public String getUkey() {
        return ukey;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    /**
     * pkey is a String, so the no-parent marker is the text "0", not a number; a bean where pkey
     * was never set holds null instead, which differs from that marker.
     */
    public String getPkey() {
        return pkey;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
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

    /**
     * part_no reads 0 when unset, like the other int fields iscancel, receipt_type and
     * total_count.
     */
    public int getPart_no() {
        return part_no;
    }

    public void setPart_no(int part_no) {
        this.part_no = part_no;
    }

    public String getMail_key() {
        return mail_key;
    }

    public void setMail_key(String mail_key) {
        this.mail_key = mail_key;
    }

    public String getRecv_info() {
        return recv_info;
    }

    public void setRecv_info(String recv_info) {
        this.recv_info = recv_info;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Date getSenddate() {
        return senddate;
    }

    public void setSenddate(Date senddate) {
        this.senddate = senddate;
    }

    /**
     * Returns the stored Date itself; reservdate stays null unless set.
     */
    public Date getReservdate() {
        return reservdate;
    }

    public void setReservdate(Date reservdate) {
        this.reservdate = reservdate;
    }

    /**
     * read_date is null until set, and the bean holds no separate flag, so null is the only sign
     * here of a missing read time.
     */
    public Date getRead_date() {
        return read_date;
    }

    public void setRead_date(Date read_date) {
        this.read_date = read_date;
    }

    public String getSendmode() {
        return sendmode;
    }

    public void setSendmode(String sendmode) {
        this.sendmode = sendmode;
    }

    public int getIscancel() {
        return iscancel;
    }

    public void setIscancel(int iscancel) {
        this.iscancel = iscancel;
    }

    /**
     * islocal is a String flag while iscancel is an int, so the two are tested in different ways.
     */
    public String getIslocal() {
        return islocal;
    }

    public void setIslocal(String islocal) {
        this.islocal = islocal;
    }

    public String getErr_str() {
        return err_str;
    }

    public void setErr_str(String err_str) {
        this.err_str = err_str;
    }

    public int getReceipt_type() {
        return receipt_type;
    }

    public void setReceipt_type(int receipt_type) {
        this.receipt_type = receipt_type;
    }

    /**
     * total_count reads 0 when unset, the same value as a group with no receivers.
     */
    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    @Override
    public String toString() {
        // Prints all nineteen fields in declaration order; each Date uses Date.toString, and each
        // unset String or Date prints as null.
        StringBuilder sb = new StringBuilder();
        sb.append("MailReceiptBean [");
        sb.append("ukey=").append(ukey);
        sb.append(", pkey=").append(pkey);
        sb.append(", mhost=").append(mhost);
        sb.append(", userid=").append(userid);
        sb.append(", part_no=").append(part_no);
        sb.append(", mail_key=").append(mail_key);
        sb.append(", recv_info=").append(recv_info);
        sb.append(", receiver_id=").append(receiver_id);
        sb.append(", msgid=").append(msgid);
        sb.append(", subject=").append(subject);
        sb.append(", senddate=").append(senddate);
        sb.append(", reservdate=").append(reservdate);
        sb.append(", read_date=").append(read_date);
        sb.append(", sendmode=").append(sendmode);
        sb.append(", iscancel=").append(iscancel);
        sb.append(", islocal=").append(islocal);
        sb.append(", err_str=").append(err_str);
        sb.append(", receipt_type=").append(receipt_type);
        sb.append(", total_count=").append(total_count);
        sb.append("]");
        return sb.toString();
    }
}
