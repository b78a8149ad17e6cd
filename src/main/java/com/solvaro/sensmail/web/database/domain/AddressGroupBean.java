/*
 * Holds one address-book group row: its own key, the key of the group above it, the owner's domain
 * and account, its name, a share flag and a tenant. The parent is referred to only by its key in
 * pkey; the bean stores that link and never follows or checks it. Each accessor just stores or
 * returns its field, and toString lists all seven.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 주소록 그룹 정보 빈즈 클래스.
 */
@Alias("addressGroup")
public class AddressGroupBean {

    /** 그룹 키 */
    private String gkey;
    /** 상위 그룹 키 */
    private String pkey;
    /** 도메인 */
    private String mhost;
    /** 계정 */
    private String userid;
    /** 그룹명 */
    private String gname;
    /** 공유 여부 (0: 개인, 1: 공유) */
    private String isshare;
    /** 테넌트 아이디 */
    private String tenantid;

    public String getGkey() {
        return gkey;
    }

    public void setGkey(String gkey) {
        this.gkey = gkey;
    }

    public String getPkey() {
        return pkey;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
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

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    /**
     * The share flag is a String, not a boolean or int, so callers must compare it as text against
     * the values given on the field.
     */
    public String getIsshare() {
        return isshare;
    }

    public void setIsshare(String isshare) {
        this.isshare = isshare;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    @Override
    public String toString() {
        // Any unset field prints as null, for example pkey=null when no parent key was set.
        StringBuilder sb = new StringBuilder();
        sb.append("AddressGroupBean [");
        sb.append("gkey=").append(gkey);
        sb.append(", pkey=").append(pkey);
        sb.append(", mhost=").append(mhost);
        sb.append(", userid=").append(userid);
        sb.append(", gname=").append(gname);
        sb.append(", isshare=").append(isshare);
        sb.append(", tenantid=").append(tenantid);
        sb.append("]");
        return sb.toString();
    }
}
