/*
 * Holds one email verification record as a plain MyBatis bean, registered under the alias
 * emailAuth so mapper statements can name it briefly. Its setters store values and its getters
 * return them unchanged, with no validation and no derived state.
 */
package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * 이메일 인증(가입 확인, 비밀번호 찾기) 정보 빈즈 클래스.
 */
@Alias("emailAuth")
public class EmailAuthBean {

    /** 인증 키 */
    private String ukey;
    /** 인증 값 */
    private String auth_key;
    /** 도메인 */
    private String mhost;
    /** 계정 */
    private String userid;
    /** 인증 메일 주소 */
    private String email;
    /** 이름 */
    private String name;
    /** 인증 유형 (1: 가입 확인, 2: 비밀번호 찾기) */
    private int type;
    /** 만료 일시 */
    private Date expiration_date;

    public String getUkey() {
        return ukey;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    public String getAuth_key() {
        return auth_key;
    }

    public void setAuth_key(String auth_key) {
        this.auth_key = auth_key;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * type is an int, so a bean whose type was never set reads 0, which is neither of the two
     * types listed on the field.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the Date object held in the field itself, so a caller that changes it also changes
     * this bean; it is null until set.
     */
    public Date getExpiration_date() {
        return expiration_date;
    }

    public void setExpiration_date(Date expiration_date) {
        this.expiration_date = expiration_date;
    }

    @Override
    public String toString() {
        // Appends every field in declaration order; an unset String or Date prints as null and
        // type as 0, e.g. EmailAuthBean [ukey=null, auth_key=null, mhost=null, userid=null,
        // email=null, name=null, type=0, expiration_date=null].
        StringBuilder sb = new StringBuilder();
        sb.append("EmailAuthBean [");
        sb.append("ukey=").append(ukey);
        sb.append(", auth_key=").append(auth_key);
        sb.append(", mhost=").append(mhost);
        sb.append(", userid=").append(userid);
        sb.append(", email=").append(email);
        sb.append(", name=").append(name);
        sb.append(", type=").append(type);
        sb.append(", expiration_date=").append(expiration_date);
        sb.append("]");
        return sb.toString();
    }
}
