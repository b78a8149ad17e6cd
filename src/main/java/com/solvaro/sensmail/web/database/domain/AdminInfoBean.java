/*
 * Carries one administrator account row (domain, id, stored password value, registration date) as
 * a plain serializable bean that MyBatis can map by the alias adminInfo; toString reports every
 * field but shows the password only as a mask.
 */
package com.solvaro.sensmail.web.database.domain;

import java.io.Serializable;
import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * 시스템 관리자 계정 정보 빈즈 클래스 (세션에 "AdminInfo"로 저장된다).
 */
@Alias("adminInfo")
public class AdminInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 도메인 */
    private String mhost;
    /** 관리자 아이디 */
    private String userid;
    /** 암호화된 비밀번호 */
    private String passwd;
    /** 등록일 */
    private Date regdate;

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

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public Date getRegdate() {
        return regdate;
    }

    public void setRegdate(Date regdate) {
        this.regdate = regdate;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AdminInfoBean [");
        sb.append("mhost=").append(mhost);
        sb.append(", userid=").append(userid);
        // Prints null when no password is set and the fixed mask **** otherwise, so the stored
        // value never reaches log output built from toString.
        sb.append(", passwd=").append(passwd == null ? null : "****");
        sb.append(", regdate=").append(regdate);
        sb.append("]");
        return sb.toString();
    }
}
