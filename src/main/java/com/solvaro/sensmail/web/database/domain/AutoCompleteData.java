/*
 * Carries one candidate for filling in a recipient: the owner's domain and account, the person's
 * name, email, mobile, department, position and tenant, plus a number telling where the entry came
 * from. Unlike the other beans here it has no toString, so printing one shows only the class name
 * and hash code.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 받는 사람 자동완성 데이터 클래스.
 */
@Alias("autoCompleteData")
public class AutoCompleteData {

    /** 도메인 */
    private String mhost;
    /** 계정 */
    private String userid;
    /** 이름 */
    private String name;
    /** 이메일 */
    private String email;
    /** 휴대폰 */
    private String mobile;
    /** 부서 */
    private String dept;
    /** 직급 */
    private String position;
    /** 테넌트 아이디 */
    private String tenant_id;
    /** 데이터 출처 (0: 조직도, 5: 휴대폰 주소 등) */
    private int source_type;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(String tenant_id) {
        this.tenant_id = tenant_id;
    }

    /**
     * source_type is an int, so a bean whose source was never set reads 0, the same number the
     * field comment gives for one real source; this field alone cannot tell the two apart.
     */
    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }
}
