/*
 * Records one parent-child link between two mailing groups of the same mhost, as a MyBatis bean
 * under the alias mailingRef. A tree of groups therefore takes one bean per link.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 메일링 그룹 상하위 관계 빈즈 클래스.
 */
@Alias("mailingRef")
public class MailingRefBean {

    /** 도메인 */
    private String mhost;
    /** 상위 그룹 아이디 */
    private String mlgroup_id;
    /** 하위 그룹 아이디 */
    private String mlchildgroup_id;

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

    /**
     * Both ids are Strings of the same kind as the id in MailingGroupBean.
     */
    public String getMlchildgroup_id() {
        return mlchildgroup_id;
    }

    public void setMlchildgroup_id(String mlchildgroup_id) {
        this.mlchildgroup_id = mlchildgroup_id;
    }

    @Override
    public String toString() {
        // Prints mhost, mlgroup_id and mlchildgroup_id in that order.
        StringBuilder sb = new StringBuilder();
        sb.append("MailingRefBean [");
        sb.append("mhost=").append(mhost);
        sb.append(", mlgroup_id=").append(mlgroup_id);
        sb.append(", mlchildgroup_id=").append(mlchildgroup_id);
        sb.append("]");
        return sb.toString();
    }
}
