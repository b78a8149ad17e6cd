/*
 * Records that one address-book group, named by gkey, is shared with another account, named by
 * mhost and userid, under its own key skey. The bean only holds these four strings for MyBatis
 * under the addressGroupShare alias; its accessors store and return them unchanged, and toString
 * prints all four.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 주소록 그룹 공유 정보 빈즈 클래스.
 */
@Alias("addressGroupShare")
public class AddressGroupShareBean {

    /** 공유 키 */
    private String skey;
    /** 공유한 그룹 키 */
    private String gkey;
    /** 도메인 */
    private String mhost;
    /** 공유 받는 계정 */
    private String userid;

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getGkey() {
        return gkey;
    }

    public void setGkey(String gkey) {
        this.gkey = gkey;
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

    @Override
    public String toString() {
        // An unset key prints as null rather than failing.
        StringBuilder sb = new StringBuilder();
        sb.append("AddressGroupShareBean [");
        sb.append("skey=").append(skey);
        sb.append(", gkey=").append(gkey);
        sb.append(", mhost=").append(mhost);
        sb.append(", userid=").append(userid);
        sb.append("]");
        return sb.toString();
    }
}
