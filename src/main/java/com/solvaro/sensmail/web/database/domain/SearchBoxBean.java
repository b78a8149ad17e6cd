package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * SearchBoxBean
 * 
 * <pre>
 * 사서함 검색(관련) Bean
 * </pre>
 */
@Alias("searchBox")
public class SearchBoxBean {

    /**
     * 관리자아이디(일련번호)를 담고 있는 문자열 변수
     */
    private String mhost;

    /**
     * 사용자아이디를 담고 있는 문자열 변수
     * 사용자 아이디는 실제 메일 계정과는 다르다(계정@도메인)
     */
    private String userid;

    /**
     * 사서함 검색 KEY
     */
    private String searchbox_key;
    
    /**
     * 사서함 검색 이름
     */
    private String searchbox_name;
   
    /**
     * 제목 검색
     */
    private String subject;
   
    /**
     *단일 메일 주소
     */
    private String fromaddr;
   
    /**
     * 수신 계정
     */
    private String toaddress;
   
    /**
     * 사서함 키
     */
    private String dirkey;
   
    /**
     *검색 시작 시간 
     */
    private Date startdate;
    
    /**
     * 검색 종료 시간
     */
    private Date enddate;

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
     * @return the searchbox_key
     */
    public String getSearchbox_key() {
        return searchbox_key;
    }

    /**
     * @param searchbox_key the searchbox_key to set
     */
    public void setSearchbox_key(String searchbox_key) {
        this.searchbox_key = searchbox_key;
    }
    
    /**
     * @return the searchbox_name
     */
    public String getSearchbox_name() {
        return searchbox_name;
    }

    /**
     * @param searchbox_name the searchbox_name to set
     */
    public void setSearchbox_name(String searchbox_name) {
        this.searchbox_name = searchbox_name;
    }

    /**
     * @return the subject
     */
    public String getSubject() {
        return subject;
    }

    /**
     * @param subject the subject to set
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * @return the fromaddr
     */
    public String getFromaddr() {
        return fromaddr;
    }

    /**
     * @param fromaddr the fromaddr to set
     */
    public void setFromaddr(String fromaddr) {
        this.fromaddr = fromaddr;
    }

    /**
     * @return the toaddress
     */
    public String getToaddress() {
        return toaddress;
    }

    /**
     * @param toaddress the toaddress to set
     */
    public void setToaddress(String toaddress) {
        this.toaddress = toaddress;
    }

    /**
     * @return the dirkey
     */
    public String getDirkey() {
        return dirkey;
    }

    /**
     * @param dirkey the dirkey to set
     */
    public void setDirkey(String dirkey) {
        this.dirkey = dirkey;
    }

    /**
     * @return the startdate
     */
    public Date getStartdate() {
        return startdate;
    }

    /**
     * @param startdate the startdate to set
     */
    public void setStartdate(Date startdate) {
        this.startdate = startdate;
    }

    /**
     * @return the enddate
     */
    public Date getEnddate() {
        return enddate;
    }

    /**
     * @param enddate the enddate to set
     */
    public void setEnddate(Date enddate) {
        this.enddate = enddate;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "SearchBoxBean [mhost=" + mhost + ", userid=" + userid + ", searchbox_key=" + searchbox_key
                + ", searchbox_name=" + searchbox_name + ", subject=" + subject + ", fromaddr=" + fromaddr
                + ", toaddress=" + toaddress + ", dirkey=" + dirkey + ", startdate=" + startdate + ", enddate="
                + enddate + "]";
    }
}
