/*
 * Holds one comment left on an approval document: its own key, the key of the document it belongs
 * to, the writer's account, the text and the time it was written. A document with several comments
 * takes one bean per comment, each with the same ap_key, and nothing here orders them; toString
 * prints all five fields.
 */
package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * 결재 의견 빈즈 클래스.
 */
@Alias("approvalComment")
public class ApprovalCommentBean {

    /** 의견 키 */
    private String comkey;
    /** 결재 문서 키 */
    private String ap_key;
    /** 작성자 */
    private String userid;
    /** 의견 내용 */
    private String ap_comment;
    /** 작성 일시 */
    private Date com_time;

    public String getComkey() {
        return comkey;
    }

    public void setComkey(String comkey) {
        this.comkey = comkey;
    }

    public String getAp_key() {
        return ap_key;
    }

    public void setAp_key(String ap_key) {
        this.ap_key = ap_key;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAp_comment() {
        return ap_comment;
    }

    public void setAp_comment(String ap_comment) {
        this.ap_comment = ap_comment;
    }

    /**
     * com_time is a java.util.Date, so it carries both date and time; toString prints it in Date's
     * default format, in the JVM's time zone.
     */
    public Date getCom_time() {
        return com_time;
    }

    public void setCom_time(Date com_time) {
        this.com_time = com_time;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ApprovalCommentBean [");
        sb.append("comkey=").append(comkey);
        sb.append(", ap_key=").append(ap_key);
        sb.append(", userid=").append(userid);
        sb.append(", ap_comment=").append(ap_comment);
        sb.append(", com_time=").append(com_time);
        sb.append("]");
        return sb.toString();
    }
}
