package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

/**
 * SafelistBean
 * 
 * <pre>
 * 수신허용주소 vo(dto)
 * </pre>
 */
@Alias("safelist")
public class SafelistBean {
    /**
     * 수신 허용 주소 등록 구분
     */
    public static final int INSERT_TYPE_NO_INFO = 0;
    public static final int INSERT_TYPE_MAIL_INPUT = 1;
    public static final int INSERT_TYPE_DIRECT_INPUT = 2;
    
    /**
     * 테이블 컬럼 길이 상수
     */
    public static final int UKEY_COLUMN_LENGTH = 24;
    public static final int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
    public static final int MHOST_COLUMN_LENGTH = 100;
    public static final int EMAIL_COLUMN_LENGTH = 100;
    public static final int ETC_COLUMN_LENGTH = 200;
    
    /**
     * 수신허용주소 유니크키
     */
    private String ukey;
    
    /**
     * 사용자아이디를 담고 있는 문자열 변수
     * 사용자 아이디는 실제 메일 계정과는 다르다(계정@도메인)
     */
    private String userid;
    
    /**
     * 관리자아이디(일련번호)를 담고 있는 문자열 변수
     */
    private String mhost;
    
    /**
     * 수신전용 이메일 주소
     */
    private String email;
    
    /**
     * 수신전용 주소 등록 구분 - INSERT_TYPE_* 상수
     */
    private int ins_type;
    
    /**
     * 부가 정보
     */
    private String etc;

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
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email the email to set
     */
    public void setEmail(String email) {
        this.email = ImStringUtil.stringCutterByte(email, EMAIL_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }
    
    /**
     * @return the ins_type
     */
    public int getIns_type() {
        return ins_type;
    }

    /**
     * @param ins_type the ins_type to set
     */
    public void setIns_type(int ins_type) {
        this.ins_type = ins_type;
    }

    /**
     * @return the etc
     */
    public String getEtc() {
        return etc;
    }

    /**
     * @param etc the etc to set
     */
    public void setEtc(String etc) {
        this.etc = ImStringUtil.stringCutterByte(etc, ETC_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        final String TAB = "\n";
        
        StringBuffer retValue = new StringBuffer();
        
        retValue.append("SafelistBean ( ")
        	.append(super.toString()).append(TAB)
        	.append("ukey = ").append(this.ukey).append(TAB)
        	.append("userid = ").append(this.userid).append(TAB)
        	.append("mhost = ").append(this.mhost).append(TAB)
        	.append("email = ").append(this.email).append(TAB)
        	.append("ins_type = ").append(this.ins_type).append(TAB)
        	.append("etc = ").append(this.etc).append(TAB)
        	.append(" )");
        
        return retValue.toString();
    }
}
