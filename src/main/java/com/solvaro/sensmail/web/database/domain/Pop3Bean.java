/*
 * Holds one external-mailbox fetch setting of a user: the remote server, port and login, whether
 * fetched mail is deleted on the server, where it is stored and the outcome of the latest fetch.
 * Stored columns and two values that the field comments mark as display-only (result_message and
 * targetMailboxName) share the bean, so one object serves both the mapper and the screen. Nothing
 * here fills the display fields; they stay null until a caller sets them. There is no validation,
 * only accessors.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 외부메일(POP3) 가져오기 설정 빈즈 클래스.
 */
@Alias("pop3")
public class Pop3Bean {

    /** 키 */
    private String ukey;
    /** 도메인 */
    private String mhost;
    /** 계정 */
    private String userid;
    /** 서버 */
    private String pop3server;
    /** 포트 */
    private int port;
    /** 외부 계정 */
    private String pop3id;
    /** 외부 계정 비밀번호 (암호화) */
    private String pop3passwd;
    /** 가져온 후 서버 메일 삭제 여부 */
    private int isdel;
    /** SSL 사용 여부 */
    private String isssl;
    /** 자동 가져오기 여부 */
    private String isauto;
    /** 저장할 메일함 키 ("0": 받은메일함) */
    private String targetmailbox;
    /** 최근 가져오기 결과 (0: 없음, 1: 성공, 2: 실패, 3: 중지, 4: 진행중) */
    private int result_code;
    /** 결과 메시지 코드 */
    private String message_code;
    /** 결과 메시지 (화면 표시용) */
    private String result_message;
    /** 저장할 메일함 이름 (화면 표시용) */
    private String targetMailboxName;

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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPop3server() {
        return pop3server;
    }

    public void setPop3server(String pop3server) {
        this.pop3server = pop3server;
    }

    /**
     * port is a primitive int, so a bean built without it reads as 0; no protocol default port is
     * applied here.
     */
    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getPop3id() {
        return pop3id;
    }

    public void setPop3id(String pop3id) {
        this.pop3id = pop3id;
    }

    /**
     * The password is returned in whatever stored form it was given; nothing in this bean encrypts
     * or decrypts it.
     */
    public String getPop3passwd() {
        return pop3passwd;
    }

    public void setPop3passwd(String pop3passwd) {
        this.pop3passwd = pop3passwd;
    }

    /**
     * isdel is an int flag while isssl and isauto are Strings, so each must be tested with its own
     * type. A new bean has isdel 0 and both String flags null.
     */
    public int getIsdel() {
        return isdel;
    }

    public void setIsdel(int isdel) {
        this.isdel = isdel;
    }

    public String getIsssl() {
        return isssl;
    }

    public void setIsssl(String isssl) {
        this.isssl = isssl;
    }

    public String getIsauto() {
        return isauto;
    }

    public void setIsauto(String isauto) {
        this.isauto = isauto;
    }

    /**
     * A targetmailbox of "0" means the inbox and any other value is a mailbox key;
     * targetMailboxName only labels it for display.
     */
    public String getTargetmailbox() {
        return targetmailbox;
    }

    public void setTargetmailbox(String targetmailbox) {
        this.targetmailbox = targetmailbox;
    }

    /**
     * A new bean starts with result_code 0, which the field comment lists as no result yet.
     */
    public int getResult_code() {
        return result_code;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    /**
     * message_code holds a code, not text; readable text goes in result_message.
     */
    public String getMessage_code() {
        return message_code;
    }

    public void setMessage_code(String message_code) {
        this.message_code = message_code;
    }

    public String getResult_message() {
        return result_message;
    }

    public void setResult_message(String result_message) {
        this.result_message = result_message;
    }

    public String getTargetMailboxName() {
        return targetMailboxName;
    }

    public void setTargetMailboxName(String targetMailboxName) {
        this.targetMailboxName = targetMailboxName;
    }

    @Override
    public String toString() {
        // Prints all fields in declaration order, stored and display-only alike.
        StringBuilder sb = new StringBuilder();
        sb.append("Pop3Bean [");
        sb.append("ukey=").append(ukey);
        sb.append(", mhost=").append(mhost);
        sb.append(", userid=").append(userid);
        sb.append(", pop3server=").append(pop3server);
        sb.append(", port=").append(port);
        sb.append(", pop3id=").append(pop3id);
        sb.append(", pop3passwd=").append(pop3passwd);
        sb.append(", isdel=").append(isdel);
        sb.append(", isssl=").append(isssl);
        sb.append(", isauto=").append(isauto);
        sb.append(", targetmailbox=").append(targetmailbox);
        sb.append(", result_code=").append(result_code);
        sb.append(", message_code=").append(message_code);
        sb.append(", result_message=").append(result_message);
        sb.append(", targetMailboxName=").append(targetMailboxName);
        sb.append("]");
        return sb.toString();
    }
}
