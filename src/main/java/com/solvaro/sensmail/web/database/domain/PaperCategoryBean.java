/*
 * Carries one stationery category row (key, domain, registering user, name and registration date)
 * between MyBatis statements and callers under the alias paperCategory. Besides accessors, its
 * only behaviour is a toString that prints every field.
 */
package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * 편지지 분류 빈즈 클래스.
 */
@Alias("paperCategory")
public class PaperCategoryBean {

    /** 분류 키 */
    private String ukey;
    /** 도메인 */
    private String mhost;
    /** 등록자 */
    private String userid;
    /** 분류명 */
    private String category_name;
    /** 등록일 */
    private Date regdate;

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

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public Date getRegdate() {
        return regdate;
    }

    /**
     * The Date is stored and returned by reference, not copied, so a caller's later change to it
     * shows up in the bean.
     */
    public void setRegdate(Date regdate) {
        this.regdate = regdate;
    }

    @Override
    public String toString() {
        // A null field prints as the text null, because StringBuilder.append writes "null" for a
        // null argument.
        StringBuilder sb = new StringBuilder();
        sb.append("PaperCategoryBean [");
        sb.append("ukey=").append(ukey);
        sb.append(", mhost=").append(mhost);
        sb.append(", userid=").append(userid);
        sb.append(", category_name=").append(category_name);
        sb.append(", regdate=").append(regdate);
        sb.append("]");
        return sb.toString();
    }
}
