package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * SmsContentBean
 */
@Alias("smsContent")
public class SmsContentBean {
    /**
     * 테이블 컬럼 길이
     */
    public static final int UKEY_COLUMN_LENGTH = 24;
    public static final int MHOST_COLUMN_LENGTH = 100; 
    public static final int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
    public static final int CONTENT_COLUMN_LENGTH = 255;
    
    /**
     * 항목 유니크키
     */
    private String ukey;
    
    /**
     * 도메인
     */
    private String mhost;
    
    /**
     * 사서함 또는 계정
     */
    private String userid;
    
    /**
     * 문자 내용
     */
    private String content;
    
    /**
     * 저장된 시간
     */
    private Date regdate;

    /**
     * @return the ukey
     */
    public String getUkey() {
        return ukey;
    }

    /**
     * @param ukey the ukey to set
     */
    public void setUkey(String ukey) {
        this.ukey = ImStringUtil.stringCutterByte(ukey, UKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    /**
     * @return the mhost
     */
    public String getMhost() {
        return mhost;
    }

    /**
     * @param mhost the mhost to set
     */
    public void setMhost(String mhost) {
        this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    /**
     * @return the userid
     */
    public String getUserid() {
        return userid;
    }

    /**
     * @param userid the userid to set
     */
    public void setUserid(String userid) {
        this.userid = ImStringUtil.stringCutterByte(userid, USERID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = ImStringUtil.stringCutterByte(content, CONTENT_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    /**
     * @return the regdate
     */
    public Date getRegdate() {
        return regdate;
    }

    /**
     * @param regdate the regdate to set
     */
    public void setRegdate(Date regdate) {
        this.regdate = regdate;
    }
    
    
    @Override
    public String toString() {
        final String TAB = "\n";
        
        StringBuffer retValue = new StringBuffer();
        
        retValue.append("SmsContentBean ( ")
            .append(super.toString()).append(TAB)
            .append("ukey = ").append(this.ukey).append(TAB)
            .append("mhost = ").append(this.mhost).append(TAB)
            .append("userid = ").append(this.userid).append(TAB)
            .append("content = ").append(this.content).append(TAB)
            .append("regdate = ").append(this.regdate).append(TAB)
            .append(" )");
        
        return retValue.toString();
    }
}
