/*
 * Joins a mailing group with one of its managers in a single MyBatis bean under the alias
 * mailingManager. The group id, name and member count sit beside the manager's account, name,
 * department, mobile number and registration date. A group with several managers therefore appears
 * as several beans that repeat the same group fields, and nothing here keeps those copies in step.
 */
package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * 메일링 그룹 관리자 정보 빈즈 클래스.
 */
@Alias("mailingManager")
public class MailingManagerBean {

    /** 도메인 */
    private String mhost;
    /** 메일링 그룹 아이디 */
    private String mlgroup_id;
    /** 메일링 그룹명 */
    private String mlgroup_name;
    /** 메일링 그룹 멤버 수 */
    private int mlgroup_membercount;
    /** 관리자 계정 */
    private String manager_id;
    /** 관리자 이름 */
    private String manager_name;
    /** 관리자 부서 */
    private String dept;
    /** 관리자 휴대폰 */
    private String mobile;
    /** 등록일 */
    private Date regdate;

    public String getMhost() {
        return mhost;
    }

    public void setMhost(String mhost) {
        this.mhost = mhost;
    }

    public String getMlgroup_id() {
        return mlgroup_id;
    }

    public void setMlgroup_id(String mlgroup_id) {
        this.mlgroup_id = mlgroup_id;
    }

    public String getMlgroup_name() {
        return mlgroup_name;
    }

    public void setMlgroup_name(String mlgroup_name) {
        this.mlgroup_name = mlgroup_name;
    }

    /**
     * The member count reads 0 when unset, the same as an empty group.
     */
    public int getMlgroup_membercount() {
        return mlgroup_membercount;
    }

    public void setMlgroup_membercount(int mlgroup_membercount) {
        this.mlgroup_membercount = mlgroup_membercount;
    }

    public String getManager_id() {
        return manager_id;
    }

    public void setManager_id(String manager_id) {
        this.manager_id = manager_id;
    }

    public String getManager_name() {
        return manager_name;
    }

    public void setManager_name(String manager_name) {
        this.manager_name = manager_name;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns the stored Date itself; it is null until set.
     */
    public Date getRegdate() {
        return regdate;
    }

    public void setRegdate(Date regdate) {
        this.regdate = regdate;
    }

    @Override
    public String toString() {
        // Prints all nine fields in declaration order, including the mobile number; regdate uses
        // Date.toString.
        StringBuilder sb = new StringBuilder();
        sb.append("MailingManagerBean [");
        sb.append("mhost=").append(mhost);
        sb.append(", mlgroup_id=").append(mlgroup_id);
        sb.append(", mlgroup_name=").append(mlgroup_name);
        sb.append(", mlgroup_membercount=").append(mlgroup_membercount);
        sb.append(", manager_id=").append(manager_id);
        sb.append(", manager_name=").append(manager_name);
        sb.append(", dept=").append(dept);
        sb.append(", mobile=").append(mobile);
        sb.append(", regdate=").append(regdate);
        sb.append("]");
        return sb.toString();
    }
}
