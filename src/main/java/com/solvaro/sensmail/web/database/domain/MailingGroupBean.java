/*
 * Holds one mailing group of an mhost with its String id, its name and a count, as a MyBatis bean
 * under the alias mailingGroup.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 메일링(공용주소록) 그룹 클래스.
 */
@Alias("mailingGroup")
public class MailingGroupBean {

    /** 도메인 */
    private String mhost;
    /** 그룹 아이디 */
    private String id;
    /** 그룹명 */
    private String name;
    /** 하위 그룹 수 */
    private int count;

    public String getMhost() {
        return mhost;
    }

    public void setMhost(String mhost) {
        this.mhost = mhost;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * count is an int and reads 0 when unset, so a group with no subgroups and one never filled
     * look the same.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        // Prints mhost, id, name and count in that order.
        StringBuilder sb = new StringBuilder();
        sb.append("MailingGroupBean [");
        sb.append("mhost=").append(mhost);
        sb.append(", id=").append(id);
        sb.append(", name=").append(name);
        sb.append(", count=").append(count);
        sb.append("]");
        return sb.toString();
    }
}
