package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

/**
 * <p>
 * 파일명	: CapacityInfoBean.java <br>
 * </p>
 * 
 * 용량 정보를 저장하기 위한 빈즈 클래스.
 */
@Alias("capacityInfo")
public class CapacityInfoBean {
    
    public final static int GROUPID_COLUMN_LENGTH = 24;
    public final static int MHOST_COLUMN_LENGTH = 100;
    
    /**
     * user_count int 가져오기
     *  
     * @return  user_count
     */
    public int getUser_count() {
	return user_count;
    }
    /**
     * user_count int 설정하기
     * @param user_count
     */
    public void setUser_count(int user_count) {
	this.user_count = user_count;
    }
    /**
     * groupid String 가져오기
     *  
     * @return  groupid
     */
    public String getGroupid() {
	return groupid;
    }
    /**
     * groupid String 설정하기
     * @param groupid
     */
    public void setGroupid(String groupid) {
	this.groupid = ImStringUtil.stringCutterByte(groupid, GROUPID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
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
     * curr_size long 가져오기
     *  
     * @return  curr_size
     */
    public long getCurr_size() {
	return curr_size;
    }
    /**
     * curr_size long 설정하기
     * @param curr_size
     */
    public void setCurr_size(long curr_size) {
	this.curr_size = curr_size;
    }
    /**
     * tot_size long 가져오기
     *  
     * @return  tot_size
     */
    public long getTot_size() {
	return tot_size;
    }
    /**
     * tot_size long 설정하기
     * @param tot_size
     */
    public void setTot_size(long tot_size) {
	this.tot_size = tot_size;
    }
    /**
     * use_quota int 가져오기
     *  
     * @return  use_quota
     */
    public int getUse_quota() {
	return use_quota;
    }
    /**
     * use_quota int 설정하기
     * @param use_quota
     */
    public void setUse_quota(int use_quota) {
	this.use_quota = use_quota;
    }
    /**
     * give_size long 가져오기
     *  
     * @return  give_size
     */
    public long getGive_size() {
	return give_size;
    }
    /**
     * give_size long 설정하기
     * @param give_size
     */
    public void setGive_size(long give_size) {
	this.give_size = give_size;
    }
    /**
     * curr_size 값(GB / MB 단위포멧으로 변환)를 가져온다.
     * 
     * @return	포멧이 적용된 curr_size String
     */
    public String getFormat_curr_size() {
	return ImUtils.myByteFormat(curr_size, 2);
    }
    /**
     * tot_size 값(GB / MB 단위포멧으로 변환)를 가져온다.
     * 
     * @return	포멧이 적용된 tot_size String
     */
    public String getFormat_tot_size() {
	return ImUtils.myByteFormat(tot_size * 1024, 2);
    }
    /**
     * give_size 값(GB / MB 단위포멧으로 변환)를 가져온다.
     * 
     * @return	포멧이 적용된 give_size String
     */
    public String getFormat_give_size() {
	return ImUtils.myByteFormat(give_size * 1024, 2);
    }
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
@Override
    public String toString()
	{
	    final String TAB = "\n";
	    
	    StringBuffer retValue = new StringBuffer();
	    
	    retValue.append("CapacityInfoBean ( ")
	        .append(super.toString()).append(TAB)
		    .append("groupid = ").append(this.groupid).append(TAB)
		    .append("mhost = ").append(this.mhost).append(TAB)
		    .append("curr_size = ").append(this.curr_size).append(TAB)
		    .append("tot_size = ").append(this.tot_size).append(TAB)
		    .append("use_quota = ").append(this.use_quota).append(TAB)
		    .append("give_size = ").append(this.give_size).append(TAB)
	        .append(" )");
	    
	    return retValue.toString();
	}
	
	/** 그룹아이디 */
	private String groupid;
	/** 도메인명 */
	private String mhost;
	/** 현재 저장되어있는 메일의 총 용량 */
	private long curr_size;
	/** Quota (MB) */
	private long tot_size;
	/** 그룹쿼터 사용여부(0:미사용,1:사용,2:공용 서버 용량 제한 설정)*/
	private int use_quota;
	/** 할당량 */
	private long give_size;
	
	/** 사용자 수 */
	private int user_count;
}
