/*
 * Ties an approval document in this system, keyed by ap_key, to a request from an outside system,
 * named by its code and that system's own document id, for a given domain and account. The bean
 * stores these as strings plus the registration date and does no checking; toString prints all six
 * fields.
 */
package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * 외부 연계 시스템 결재 요청 정보 빈즈 클래스.
 */
@Alias("apiApproval")
public class ApiApprovalBean {

    /** 결재 문서 키 */
    private String ap_key;
    /** 도메인 */
    private String mhost;
    /** 계정 */
    private String userid;
    /** 연계 시스템 코드 */
    private String code;
    /** 연계 시스템 문서 아이디 */
    private String uid;
    /** 등록일 */
    private Date regdate;

    public String getAp_key() {
        return ap_key;
    }

    public void setAp_key(String ap_key) {
        this.ap_key = ap_key;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Despite the name, this holds the outside system's document id; the account is kept in
     * userid.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The Date is stored and returned as the same mutable object, so changing it through a caller
     * also changes the bean.
     */
    public Date getRegdate() {
        return regdate;
    }

    public void setRegdate(Date regdate) {
        this.regdate = regdate;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ApiApprovalBean [");
        sb.append("ap_key=").append(ap_key);
        sb.append(", mhost=").append(mhost);
        sb.append(", userid=").append(userid);
        sb.append(", code=").append(code);
        sb.append(", uid=").append(uid);
        sb.append(", regdate=").append(regdate);
        sb.append("]");
        return sb.toString();
    }
}
