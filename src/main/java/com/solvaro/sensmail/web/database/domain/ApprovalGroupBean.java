/*
 * Describes one approval group owned by a domain and account: its key and name, plus a text of
 * approvers kept only for display. The approver text is a single String, so whatever builds it
 * chooses its format; the bean just stores and returns it, and toString includes it with the four
 * other fields.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 결재 그룹 빈즈 클래스.
 */
@Alias("approvalGroup")
public class ApprovalGroupBean {

    /** 결재 그룹 키 */
    private String group_key;
    /** 도메인 */
    private String mhost;
    /** 계정 */
    private String userid;
    /** 결재 그룹명 */
    private String group_name;
    /** 결재자 목록 (화면 표시용, 컬럼 아님) */
    private String approvalUsers;

    public String getGroup_key() {
        return group_key;
    }

    public void setGroup_key(String group_key) {
        this.group_key = group_key;
    }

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

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    /**
     * Because approvalUsers is not a column, a bean read straight from the group data may leave it
     * null until something sets it.
     */
    public String getApprovalUsers() {
        return approvalUsers;
    }

    public void setApprovalUsers(String approvalUsers) {
        this.approvalUsers = approvalUsers;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ApprovalGroupBean [");
        sb.append("group_key=").append(group_key);
        sb.append(", mhost=").append(mhost);
        sb.append(", userid=").append(userid);
        sb.append(", group_name=").append(group_name);
        sb.append(", approvalUsers=").append(approvalUsers);
        sb.append("]");
        return sb.toString();
    }
}
