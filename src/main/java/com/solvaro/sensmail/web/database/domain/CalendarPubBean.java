package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

/**
 * <p>
 * 파일명	: CalendarPubBean.java <br>
 * </p>
 * 
 * 공개 일정을 저장하기 위한 클래스.
 * 
 * @see	com.solvaro.sensmail.web.database.domain.CalendarBean
 */
@Alias("pubcalBean")
public class CalendarPubBean {
    
    public final static int UKEY_COLUMN_LENGTH = 24;
    public final static int MHOST_COLUMN_LENGTH = 100;
    public final static int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
    
    /**
     * ukey String 가져오기
     *  
     * @return  ukey
     */
    public String getUkey() {
        return ukey;
    }
    /**
     * ukey String 설정하기
     * @param ukey
     */
    public void setUkey(String ukey) {
        this.ukey = ImStringUtil.stringCutterByte(ukey, UKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }
    /**
     * mhost String 가져오기
     *  
     * @return  mhost
     */
    public String getMhost() {
        return mhost;
    }
    /**
     * mhost String 설정하기
     * @param mhost
     */
    public void setMhost(String mhost) {
        this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }
    /**
     * userid String 가져오기
     *  
     * @return  userid
     */
    public String getUserid() {
        return userid;
    }
    /**
     * userid String 설정하기
     * @param userid
     */
    public void setUserid(String userid) {
        this.userid = ImStringUtil.stringCutterByte(userid, USERID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
@Override
    public String toString()
    {
        final String TAB = "\n";
        
        StringBuffer retValue = new StringBuffer();
        
        retValue.append("CalendarPubBean ( ")
            .append(super.toString()).append(TAB)
            .append("ukey = ").append(this.ukey).append(TAB)
            .append("mhost = ").append(this.mhost).append(TAB)
            .append("userid = ").append(this.userid).append(TAB)
            .append(" )");
        
        return retValue.toString();
    }
    
    /** 일정 key */
    private String ukey;
    /** 도메인 */
    private String mhost;
    /** 계정 */
    private String userid;
    
}
