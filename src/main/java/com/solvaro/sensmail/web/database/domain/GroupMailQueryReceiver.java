/*
 * Holds the name and email of one receiver returned by a group mail query, as a MyBatis bean under
 * the alias groupMailQueryReceiver.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 단체메일 쿼리로 조회된 받는 사람 정보 클래스.
 */
@Alias("groupMailQueryReceiver")
public class GroupMailQueryReceiver {

    /** 이름 */
    private String name;
    /** 이메일 */
    private String email;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        // A bean with nothing set prints as GroupMailQueryReceiver [name=null, email=null].
        StringBuilder sb = new StringBuilder();
        sb.append("GroupMailQueryReceiver [");
        sb.append("name=").append(name);
        sb.append(", email=").append(email);
        sb.append("]");
        return sb.toString();
    }
}
