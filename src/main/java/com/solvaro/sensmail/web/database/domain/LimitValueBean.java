/*
 * Holds one system limit as a name-value pair with a description, as a MyBatis bean under the
 * alias limitValue. Unlike the beans around it, it carries no mhost.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 시스템 제한값 설정 빈즈 클래스.
 */
@Alias("limitValue")
public class LimitValueBean {

    /** 제한 항목 */
    private String limit_type;
    /** 제한 값 */
    private String limit_value;
    /** 설명 */
    private String descript;

    public String getLimit_type() {
        return limit_type;
    }

    public void setLimit_type(String limit_type) {
        this.limit_type = limit_type;
    }

    /**
     * The limit is kept as a String, so a numeric limit needs parsing by the caller and may be
     * null.
     */
    public String getLimit_value() {
        return limit_value;
    }

    public void setLimit_value(String limit_value) {
        this.limit_value = limit_value;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    @Override
    public String toString() {
        // Prints the three fields in declaration order.
        StringBuilder sb = new StringBuilder();
        sb.append("LimitValueBean [");
        sb.append("limit_type=").append(limit_type);
        sb.append(", limit_value=").append(limit_value);
        sb.append(", descript=").append(descript);
        sb.append("]");
        return sb.toString();
    }
}
