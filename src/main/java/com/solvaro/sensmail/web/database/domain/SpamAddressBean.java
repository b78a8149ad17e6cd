/*
 * Holds one spam-listed address with its registration date under the MyBatis alias spamAddress;
 * the class has accessors only.
 */
package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * 스팸 주소 빈즈 클래스.
 */
@Alias("spamAddress")
public class SpamAddressBean {

    /** 스팸 주소 */
    private String email;
    /** 등록일 */
    private Date regdate;

    public String getEmail() {
        return email;
    }

    /**
     * The address is stored as given, with no case folding or format check here.
     */
    public void setEmail(String email) {
        this.email = email;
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
        sb.append("SpamAddressBean [");
        sb.append("email=").append(email);
        sb.append(", regdate=").append(regdate);
        sb.append("]");
        return sb.toString();
    }
}
