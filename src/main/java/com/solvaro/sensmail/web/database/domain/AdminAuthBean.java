/*
 * Holds one administrator permission set: its key, name and registration date, plus the option
 * strings that belong to it as a list, so one bean carries the permission together with all its
 * options.
 */
package com.solvaro.sensmail.web.database.domain;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.type.Alias;

/**
 * 관리자 권한 정보 빈즈 클래스.
 */
@Alias("adminAuth")
public class AdminAuthBean {

    /** 권한 키 */
    private String ukey;
    /** 권한명 */
    private String auth_name;
    /** 등록일 */
    private Date regdate;
    /** 권한 옵션 목록 (admin_auth_option.auth_option) */
    private List<String> optionList;

    public String getUkey() {
        return ukey;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    public String getAuth_name() {
        return auth_name;
    }

    public void setAuth_name(String auth_name) {
        this.auth_name = auth_name;
    }

    public Date getRegdate() {
        return regdate;
    }

    public void setRegdate(Date regdate) {
        this.regdate = regdate;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in the bean;
     * the list stays null until it is set.
     */
    public List<String> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<String> optionList) {
        this.optionList = optionList;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AdminAuthBean [");
        sb.append("ukey=").append(ukey);
        sb.append(", auth_name=").append(auth_name);
        sb.append(", regdate=").append(regdate);
        sb.append(", optionList=").append(optionList);
        sb.append("]");
        return sb.toString();
    }
}
