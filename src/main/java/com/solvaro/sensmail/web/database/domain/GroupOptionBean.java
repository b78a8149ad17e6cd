/*
 * Stores one named option value for a user group within an mhost, as a MyBatis bean under the
 * alias groupOption. Each bean is a single name-value pair, so a group with several options takes
 * several beans.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 사용자 그룹 옵션 빈즈 클래스.
 */
@Alias("groupOption")
public class GroupOptionBean {

    /** 도메인 */
    private String mhost;
    /** 그룹 아이디 */
    private int gid;
    /** 옵션명 (permission 등) */
    private String option_name;
    /** 옵션 값 */
    private String option_value;

    public String getMhost() {
        return mhost;
    }

    public void setMhost(String mhost) {
        this.mhost = mhost;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getOption_name() {
        return option_name;
    }

    public void setOption_name(String option_name) {
        this.option_name = option_name;
    }

    /**
     * The value is a plain String whatever the option, so any parsing is left to the reader.
     */
    public String getOption_value() {
        return option_value;
    }

    public void setOption_value(String option_value) {
        this.option_value = option_value;
    }

    @Override
    public String toString() {
        // Prints mhost, gid, option_name and option_value in that order; gid reads 0 when unset.
        StringBuilder sb = new StringBuilder();
        sb.append("GroupOptionBean [");
        sb.append("mhost=").append(mhost);
        sb.append(", gid=").append(gid);
        sb.append(", option_name=").append(option_name);
        sb.append(", option_value=").append(option_value);
        sb.append("]");
        return sb.toString();
    }
}
