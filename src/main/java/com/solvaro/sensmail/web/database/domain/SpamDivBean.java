/*
 * Holds one spam classification rule of a domain: a numeric id, a keyword and an int target. It is
 * a MyBatis-aliased bean, and what each target value selects is not defined in this class.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 스팸 분류 조건 빈즈 클래스.
 */
@Alias("spamDiv")
public class SpamDivBean {

    /** 아이디 */
    private int id;
    /** 도메인 */
    private String mhost;
    /** 키워드 */
    private String keyword;
    /** 대상 */
    private int target;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMhost() {
        return mhost;
    }

    public void setMhost(String mhost) {
        this.mhost = mhost;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * target is a primitive int, so a bean built without it reads as 0.
     */
    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    @Override
    public String toString() {
        // Prints the id, domain, keyword and target for logs.
        StringBuilder sb = new StringBuilder();
        sb.append("SpamDivBean [");
        sb.append("id=").append(id);
        sb.append(", mhost=").append(mhost);
        sb.append(", keyword=").append(keyword);
        sb.append(", target=").append(target);
        sb.append("]");
        return sb.toString();
    }
}
