/*
 * A plain row of four string keys that ties one address entry to one group within a single
 * account. A bean holds only one gkey, so an address that belongs to several groups needs one bean
 * per group.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 주소록 주소 - 그룹 연결 정보 빈즈 클래스.
 */
@Alias("addressRefGroup")
public class AddressRefGroupBean {

    /** 도메인 */
    private String mhost;
    /** 계정 */
    private String userid;
    /** 그룹 키 */
    private String gkey;
    /** 주소 키 */
    private String ukey;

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

    public String getGkey() {
        return gkey;
    }

    public void setGkey(String gkey) {
        this.gkey = gkey;
    }

    public String getUkey() {
        return ukey;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    @Override
    public String toString() {
        // No equals or hashCode is defined, so two beans holding the same four keys are still
        // different objects in a set or map.
        StringBuilder sb = new StringBuilder();
        sb.append("AddressRefGroupBean [");
        sb.append("mhost=").append(mhost);
        sb.append(", userid=").append(userid);
        sb.append(", gkey=").append(gkey);
        sb.append(", ukey=").append(ukey);
        sb.append("]");
        return sb.toString();
    }
}
