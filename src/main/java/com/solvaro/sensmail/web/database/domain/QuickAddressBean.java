/*
 * Holds one remembered recipient address of a user in a domain, with ord giving its position in
 * that user's list. It is a MyBatis-aliased data bean with accessors only.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 빠른 주소(최근 사용 주소) 빈즈 클래스.
 */
@Alias("quickAddress")
public class QuickAddressBean {

    /** 도메인 */
    private String mhost;
    /** 계정 */
    private String userid;
    /** 이메일 주소 */
    private String email;
    /** 순서 */
    private int ord;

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

    /**
     * ord is a primitive int, so a bean built without it reads as 0. Nothing here keeps positions
     * distinct between rows.
     */
    public int getOrd() {
        return ord;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    @Override
    public String toString() {
        // Prints all four fields for logs.
        StringBuilder sb = new StringBuilder();
        sb.append("QuickAddressBean [");
        sb.append("mhost=").append(mhost);
        sb.append(", userid=").append(userid);
        sb.append(", email=").append(email);
        sb.append(", ord=").append(ord);
        sb.append("]");
        return sb.toString();
    }
}
