/*
 * Holds one group mail item definition for an mhost, as a MyBatis bean under the alias
 * groupMailItem, with a code, a display name, a numeric type and a String division. Values are
 * stored and returned without checks.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 단체메일 그룹 항목 빈즈 클래스.
 */
@Alias("groupMailItem")
public class GroupMailItemBean {

    /** 도메인 */
    private String mhost;
    /** 항목 코드 */
    private String item_code;
    /** 항목명 */
    private String item_name;
    /** 항목 유형 */
    private int item_type;
    /** 항목 구분 */
    private String item_div;

    public String getMhost() {
        return mhost;
    }

    public void setMhost(String mhost) {
        this.mhost = mhost;
    }

    public String getItem_code() {
        return item_code;
    }

    public void setItem_code(String item_code) {
        this.item_code = item_code;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    /**
     * item_type is an int and reads 0 when unset, while item_div is a String and reads null.
     */
    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public String getItem_div() {
        return item_div;
    }

    public void setItem_div(String item_div) {
        this.item_div = item_div;
    }

    @Override
    public String toString() {
        // Lists the five fields in declaration order, printing null for unset Strings.
        StringBuilder sb = new StringBuilder();
        sb.append("GroupMailItemBean [");
        sb.append("mhost=").append(mhost);
        sb.append(", item_code=").append(item_code);
        sb.append(", item_name=").append(item_name);
        sb.append(", item_type=").append(item_type);
        sb.append(", item_div=").append(item_div);
        sb.append("]");
        return sb.toString();
    }
}
