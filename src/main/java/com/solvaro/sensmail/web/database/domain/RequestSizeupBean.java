package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * RequestSizeupBean
 * 
 * <pre>
 * 용량 증설 신청을 담고 있는 VO
 * </pre>
 */
@Alias("requestSizeup")
public class RequestSizeupBean {
    /**
     * 메일 용량 증설 상수
     */
    public static final String REQUEST_MAIL_SIZE_UP = "1";
    
    /**
     * 웹하드 용량 증설 상수
     */
    public static final String REQUEST_WEBHARD_SIZE_UP = "2";
    
    /**
     * 신청 상태 상수
     */
    public static final String STATUS_APPLICATION = "1";
    public static final String STATUS_COMPLETE = "2";

    /**
     * 요청아이디 유니크키
     */
    private String ukey = "";
    
    /**
     * 관리자아이디(일련번호)를 담고 있는 문자열 변수
     */
    private String mhost = "";
    
    /**
     * 사용자아이디를 담고 있는 문자열 변수
     * 사용자 아이디는 실제 메일 계정과는 다르다(계정@도메인)
     */
    private String userid = "";
    
    /**
     * 사용자 이름을 담고 잇는 변수
     */
    private String name = "";
    
    /**
     * 요청 타입
     * 웹하드 증설 요청 : 2
     * 사서함 증설 요청  : 1
     */
    private String request_type = "";
    
    /**
     * 요청 만족 상태(요청 상태) : 1 미완료 , 2 완료
     */
    private String status = "";
    
    /**
     * 현재용량
     */
    private long currsize;
    
    /**
     * 최대용량
     */
    private long limitsize;
    
    /**
     * 요청 증설 용량
     */
    private long upsize;
    
    /**
     * 신청 날짜
     */
    private Date regdate = null;
    
    /**
     * 서비스 만족 완료일
     */
    private Date updatedate = null;

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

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
        this.ukey = ukey;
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
        this.mhost = mhost;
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
        this.userid = userid;
    }

    /**
     * @return the request_type
     */
    public String getRequest_type() {
        return request_type;
    }

    /**
     * @param request_type the request_type to set
     */
    public void setRequest_type(String request_type) {
        this.request_type = request_type;
    }

    /**
     * @return the currsize
     */
    public long getCurrsize() {
        return currsize;
    }

    /**
     * @param currsize the currsize to set
     */
    public void setCurrsize(long currsize) {
        this.currsize = currsize;
    }

    /**
     * @return the limitsize
     */
    public long getLimitsize() {
        return limitsize;
    }

    /**
     * @param limitsize the limitsize to set
     */
    public void setLimitsize(long limitsize) {
        this.limitsize = limitsize;
    }

    /**
     * @return the upsize
     */
    public long getUpsize() {
        return upsize;
    }

    /**
     * @param upsize the upsize to set
     */
    public void setUpsize(long upsize) {
        this.upsize = upsize;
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

    /**
     * @return the updatedate
     */
    public Date getUpdatedate() {
        return updatedate;
    }

    /**
     * @param updatedate the updatedate to set
     */
    public void setUpdatedate(Date updatedate) {
        this.updatedate = updatedate;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
