/*
 * Holds one SMS record as a plain mutable bean, registered with MyBatis under the alias "sms" so
 * mapper files can refer to it by that short name. Each field is read and written only through its
 * own getter and setter, and no method checks or converts values, so nulls pass through unchanged.
 * The rtype field starts as RTYPE_RESULT and can be switched to RTYPE_SEND, and toString writes
 * every field except rtype, one per line.
 */
package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * SmsBean
 */
@Alias("sms")
public class SmsBean {
    
    /**
     * Named values for rtype; setRtype does not limit its input to these two, so compare rtype
     * against them with equals rather than ==.
     */
    public static final String RTYPE_SEND = "send";
    public static final String RTYPE_RESULT = "result";
    
    /**
     * sms 일련번호
     */
    private String skey;
    
    /**
     * 사용자 아이디
     */
    private String userid;
    
    /**
     * 발신 번호
     */
    private String send_phone;
    
    /**
     * 회신 받을 번호
     */
    private String return_phone;
    
    /**
     * SMS 내용
     */
    private String sendmsg;
    
    /**
     * 발송 날짜
     */
    private Date senddate;
    
    /**
     * 수신 날짜 
     */
    private Date resultdate;
    
    /**
     * 발송 결과 
     */
    private String sendresult;
    
    /**
     * 삭제 여부
     */
    private String delete_flag;
    
    /**
     * SMS 부가 정보
     */
    private String etc1;
    
    /**
     * SMS 부가 정보
     */
    private String etc2;
    
    /**
     * 사서함 키 - 보내는 사서함 키, 받는 사서함 키
     */
    private String dkey;
    
    /**
     * 받는/보내는 테이블 이름
     */
    private String tableName;
    
    /**
     * Defaults to RTYPE_RESULT, so a bean that is built and never given an rtype reports "result".
     */
    private String rtype = RTYPE_RESULT;
    
    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSend_phone() {
        return send_phone;
    }

    /**
     * The parameter is camelCase while the field keeps its snake_case name, and the accessor names
     * follow the field, so the bean property is send_phone.
     */
    public void setSend_phone(String sendPhone) {
        send_phone = sendPhone;
    }

    public String getSendmsg() {
        return sendmsg;
    }

    public void setSendmsg(String sendmsg) {
        this.sendmsg = sendmsg;
    }

    public Date getSenddate() {
        return senddate;
    }

    public void setSenddate(Date senddate) {
        this.senddate = senddate;
    }

    public Date getResultdate() {
        return resultdate;
    }

    public void setResultdate(Date resultdate) {
        this.resultdate = resultdate;
    }

    public String getSendresult() {
        return sendresult;
    }

    public void setSendresult(String sendresult) {
        this.sendresult = sendresult;
    }

    public String getDelete_flag() {
        return delete_flag;
    }

    public void setDelete_flag(String deleteFlag) {
        delete_flag = deleteFlag;
    }

    public String getEtc1() {
        return etc1;
    }

    public void setEtc1(String etc1) {
        this.etc1 = etc1;
    }

    public String getEtc2() {
        return etc2;
    }

    public void setEtc2(String etc2) {
        this.etc2 = etc2;
    }

    public String getReturn_phone() {
        return return_phone;
    }

    public void setReturn_phone(String returnPhone) {
        return_phone = returnPhone;
    }

    /**
     * @return the dkey
     */
    public String getDkey() {
        return dkey;
    }

    /**
     * @param dkey the dkey to set
     */
    public void setDkey(String dkey) {
        this.dkey = dkey;
    }

    /**
     * @return the tableName
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * @param tableName the tableName to set
     */
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * @return the rtype
     */
    public String getRtype() {
        return rtype;
    }

    /**
     * @param rtype the rtype to set
     */
    public void setRtype(String rtype) {
        // Any string, including null, is stored as is, and a null replaces the RTYPE_RESULT
        // default.
        this.rtype = rtype;
    }
    
    @Override
    public String toString() {
        // Despite its name, TAB is a newline, so each field lands on its own line.
        final String TAB = "\n";
        
        StringBuffer retValue = new StringBuffer();
        
        // super.toString() adds the Object identity string, the class name and hash code, after
        // the label. rtype is never written, so two beans that differ only in rtype print the same
        // field lines. Null fields print as the text null, and the two dates print through
        // Date.toString.
        retValue.append("SmsBean ( ")
            .append(super.toString()).append(TAB)
            .append("skey = ").append(this.skey).append(TAB)
            .append("userid = ").append(this.userid).append(TAB)
            .append("send_phone = ").append(this.send_phone).append(TAB)
            .append("return_phone = ").append(this.return_phone).append(TAB)
            .append("sendmsg = ").append(this.sendmsg).append(TAB)
            .append("senddate = ").append(this.senddate).append(TAB)
            .append("resultdate = ").append(this.resultdate).append(TAB)
            .append("sendresult = ").append(this.sendresult).append(TAB)
            .append("delete_flag = ").append(this.delete_flag).append(TAB)
            .append("etc1 = ").append(this.etc1).append(TAB)
            .append("etc2 = ").append(this.etc2).append(TAB)
            .append("dkey = ").append(this.dkey).append(TAB)
            .append("tableName = ").append(this.tableName).append(TAB)
            .append(" )");
        
        // The closing " )" ends up on its own line because every field entry above ends with a
        // newline.
        return retValue.toString();
    }
    
}
