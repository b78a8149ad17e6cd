package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * <p>
 * 파일명	: DenyBean.java <br>
 * </p>
 * 
 * 차단관련 정보를 저장하기 위한 빈즈 클래스.
 */
@Alias("deny")
public class DenyBean {
    
    /** 수신 거부 추가 안함 */
    public static final int NO_INFO = 0;
    /** 수신 거부 추가 메일 입력 */
    public static final int MAIL_INPUT = 1;
    /** 수신 거부 추가 직접 입력 */
    public static final int DIRECT_INPUT = 2;
    
    public final static int UKEY_COLUMN_LENGTH = 24;
    public final static int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
    public final static int MHOST_COLUMN_LENGTH = 100;
    public final static int ADDRESS_COLUMN_LENGTH = 200;
    public final static int EXPLANATION_COLUMN_LENGTH = 255;
    /**
     * address String 가져오기
     *  
     * @return  address
     */
    public String getAddress() {
	return address;
    }
    /**
     * explanation String 가져오기
     *  
     * @return  explanation
     */
    public String getExplanation() {
	return explanation;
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
     * ukey String 가져오기
     *  
     * @return  ukey
     */
    public String getUkey() {
	return ukey;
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
     * address String 설정하기
     * @param address
     */
    public void setAddress(String address) {
	this.address = ImStringUtil.stringCutterByte(address, ADDRESS_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }
    /**
     * explanation String 설정하기
     * @param explanation
     */
    public void setExplanation(String explanation) {
	this.explanation = ImStringUtil.stringCutterByte(explanation, EXPLANATION_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }
    /**
     * mhost String 설정하기
     * @param mhost
     */
    public void setMhost(String mhost) {
	this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }
    /**
     * ukey String 설정하기
     * @param ukey
     */
    public void setUkey(String ukey) {
	this.ukey = ImStringUtil.stringCutterByte(ukey, UKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }
    /**
     * userid String 설정하기
     * @param userid
     */
    public void setUserid(String userid) {
	this.userid = ImStringUtil.stringCutterByte(userid, USERID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }
    /**
     * regdate Date 가져오기
     * 
     * @return regdate
     */
    public Date getRegdate() {
        return regdate;
    }
    /**
     * regdate Date 설정하기
     * 
     * @param regdate
     */
    public void setRegdate(Date regdate) {
        this.regdate = regdate;
    }
    /**
     * add_type int 가져오기
     *  
     * @return  add_type
     */
    public int getAdd_type() {
        return add_type;
    }
    /**
     * add_type int 설정하기
     * @param add_type
     */
    public void setAdd_type(int add_type) {
        this.add_type = add_type;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
@Override
    public String toString()
	{
	    final String TAB = "\n";
	    
	    StringBuffer retValue = new StringBuffer();
	    
	    retValue.append("DenyBean ( ")
		    .append(super.toString()).append(TAB)
		    .append("ukey = ").append(this.ukey).append(TAB)
		    .append("address = ").append(this.address).append(TAB)
		    .append("userid = ").append(this.userid).append(TAB)
		    .append("mhost = ").append(this.mhost).append(TAB)
		    .append("explanation = ").append(this.explanation).append(TAB)
             .append("regdate = ").append(this.regdate).append(TAB)
             .append("add_type = ").append(this.add_type).append(TAB)
		    .append(" )");
	    
	    return retValue.toString();
	}
    
    /** 키 */
    private String ukey = "";
    /** 주소 */
    private String address = "";
    /** 계정 */
    private String userid = "";
    /** 도메인 */
    private String mhost = "";
    /** 설명 */
    private String explanation = "";
    /** 등록일자 */
    private Date regdate = null;
    /** 입력 방식 */
    private int add_type = 0;
}
