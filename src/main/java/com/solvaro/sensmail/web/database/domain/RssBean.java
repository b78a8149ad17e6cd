package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

/**
 * RssBean
 * 
 * <pre>
 * rss 설정 정보 vo(dto)
 * </pre>
 */
@Alias("rss")
public class RssBean {
    /**
     * 테이블 컬럼 길이 상수
     */
    static public final int UKEY_COLUMN_LENGTH = 24;
    static public final int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
    static public final int MHOST_COLUMN_LENGTH = 100;
    static public final int URL_COLUMN_LENGTH = 255;
    static public final int TITLE_COLUMN_LENGTH = 255;
    
    /**
     * 유니크키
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
     * url
     */
    private String url;
    
    /**
     * 제목
     */
    private String title;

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
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = ImStringUtil.stringCutterByte(url, URL_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = ImStringUtil.stringCutterByte(title, TITLE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        final String TAB = "\n";
        
        StringBuffer retValue = new StringBuffer();
        
        retValue.append("RssBean ( ")
        	.append(super.toString()).append(TAB)
        	.append("ukey = ").append(this.ukey).append(TAB)
        	.append("userid = ").append(this.userid).append(TAB)
        	.append("mhost = ").append(this.mhost).append(TAB)
        	.append("url = ").append(this.url).append(TAB)
        	.append("title = ").append(this.title).append(TAB)
        	.append(" )");
        
        return retValue.toString();
    }
}
