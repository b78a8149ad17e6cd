package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * <p>
 * 파일명	: CalendarBean.java <br>
 * </p>
 * 개인별 일정을 저장하기 위한 POJO클래스.
 */
@Alias("calendar")
public class CalendarBean {
    
    public final static int UKEY_COLUMN_LENGTH = 24;
    public final static int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
    public final static int MHOST_COLUMN_LENGTH = 100;
    public final static int TITLE_COLUMN_LENGTH = 100;
    public final static int CONTENT_COLUMN_LENGTH = 2000;
    public final static int BYDAY_COLUMN_LENGTH = 100;
    public final static int NAME_COLUMN_LENGTH = 50;
    
    /**
     * name String 가져오기
     *  
     * @return  name
     */
    public String getName() {
        return name;
    }
    /**
     * name String 설정하기
     * @param name
     */
    public void setName(String name) {
        this.name = ImStringUtil.stringCutterByte(name, NAME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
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
     * ukey String 설정하기
     * @param ukey
     */
    public void setUkey(String ukey) {
        this.ukey = ImStringUtil.stringCutterByte(ukey, UKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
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
     * title String 가져오기
     *  
     * @return  title
     */
    public String getTitle() {
        return title;
    }
    /**
     * title String 설정하기
     * @param title
     */
    public void setTitle(String title) {
        this.title = ImStringUtil.stringCutterByte(title, TITLE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }
    /**
     * content String 가져오기
     *  
     * @return  content
     */
    public String getContent() {
        return content;
    }
    /**
     * content String 설정하기
     * @param content
     */
    public void setContent(String content) {
        this.content = ImStringUtil.stringCutterByte(content, CONTENT_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }
    /**
     * regtime Date 가져오기
     *  
     * @return  regtime
     */
    public Date getRegtime() {
        return regtime;
    }
    /**
     * regtime Date 설정하기
     * @param regtime
     */
    public void setRegtime(Date regtime) {
        this.regtime = regtime;
    }
    /**
     * stime long 가져오기
     *  
     * @return  stime
     */
    public long getStime() {
        return stime;
    }
    /**
     * stime long 설정하기
     * @param stime
     */
    public void setStime(long stime) {
        this.stime = stime;
    }
    /**
     * etime long 가져오기
     *  
     * @return  etime
     */
    public long getEtime() {
        return etime;
    }
    /**
     * etime long 설정하기
     * @param etime
     */
    public void setEtime(long etime) {
        this.etime = etime;
    }
    /**
     * repeat int 가져오기
     *  
     * @return  repeat
     */
    public int getRepeat() {
        return repeat;
    }
    /**
     * repeat int 설정하기
     * @param repeat
     */
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }
    /**
     * frequency int 가져오기
     *  
     * @return  frequency
     */
    public int getFrequency() {
        return frequency;
    }
    /**
     * frequency int 설정하기
     * @param frequency
     */
    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }
    /**
     * byday String 가져오기
     *  
     * @return  byday
     */
    public String getByday() {
        return byday;
    }
    /**
     * byday String 설정하기
     * @param byday
     */
    public void setByday(String byday) {
        this.byday = ImStringUtil.stringCutterByte(byday, BYDAY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }
    /**
     * type int 가져오기
     *  
     * @return  type
     */
    public int getType() {
        return type;
    }
    /**
     * type int 설정하기
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }
    /**
     * rep_start long 가져오기
     *  
     * @return  rep_start
     */
    public long getRep_start() {
        return rep_start;
    }
    /**
     * rep_start long 설정하기
     * @param rep_start
     */
    public void setRep_start(long rep_start) {
        this.rep_start = rep_start;
    }
    /**
     * rep_end long 가져오기
     *  
     * @return  rep_end
     */
    public long getRep_end() {
        return rep_end;
    }
    /**
     * rep_end long 설정하기
     * @param rep_end
     */
    public void setRep_end(long rep_end) {
        this.rep_end = rep_end;
    }
    /**
     * isdday int 가져오기
     *  
     * @return  isdday
     */
    public int getIsdday() {
        return isdday;
    }
    /**
     * isdday int 설정하기
     * @param isdday
     */
    public void setIsdday(int isdday) {
        this.isdday = isdday;
    }
    /**
     * allday int 가져오기
     *  
     * @return  allday
     */
    public int getAllday() {
        return allday;
    }
    /**
     * allday int 설정하기
     * @param allday
     */
    public void setAllday(int allday) {
        this.allday = allday;
    }
    /**
     * pubmode String 가져오기
     *  
     * @return  pubmode
     */
    public String getPubmode() {
        return pubmode;
    }
    /**
     * pubmode String 설정하기
     * @param pubmode
     */
    public void setPubmode(String pubmode) {
        this.pubmode = pubmode;
    }
    /**
     * is_alert int 가져오기
     *  
     * @return  is_alert
     */
    public int getIs_alert() {
        return is_alert;
    }
    /**
     * is_alert int 설정하기
     * @param is_alert
     */
    public void setIs_alert(int is_alert) {
        this.is_alert = is_alert;
    }
    /**
     * category_type int 가져오기
     *  
     * @return  category_type
     */
    public int getCategory_type() {
        return category_type;
    }
    /**
     * category_type int 설정하기
     * @param category_type
     */
    public void setCategory_type(int category_type) {
        this.category_type = category_type;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
@Override
    public String toString()
    {
        final String TAB = "\n";
        
        StringBuffer retValue = new StringBuffer();
        
        retValue.append("CalendarBean ( ")
            .append(super.toString()).append(TAB)
            .append("ukey = ").append(this.ukey).append(TAB)
            .append("userid = ").append(this.userid).append(TAB)
            .append("mhost = ").append(this.mhost).append(TAB)
            .append("title = ").append(this.title).append(TAB)
            .append("content = ").append(this.content).append(TAB)
            .append("regtime = ").append(this.regtime).append(TAB)
            .append("stime = ").append(this.stime).append(TAB)
            .append("etime = ").append(this.etime).append(TAB)
            .append("repeat = ").append(this.repeat).append(TAB)
            .append("frequency = ").append(this.frequency).append(TAB)
            .append("byday = ").append(this.byday).append(TAB)
            .append("type = ").append(this.type).append(TAB)
            .append("rep_start = ").append(this.rep_start).append(TAB)
            .append("rep_end = ").append(this.rep_end).append(TAB)
            .append("isdday = ").append(this.isdday).append(TAB)
            .append("allday = ").append(this.allday).append(TAB)
            .append("pubmode = ").append(this.pubmode).append(TAB)
            .append("is_alert = ").append(this.is_alert).append(TAB)
            .append(" )");
        
        return retValue.toString();
    }
    
    /** category name */
    private String name;
    /** 일정 key */
    private String ukey;
    /** 계정 */
    private String userid;
    /** 도메인 */
    private String mhost;
    /** 일정 이름 */
    private String title;
    /** 일정 내용 */
    private String content;
    /** 등록시간 */
    private Date regtime;
    /** 시작시간 */
    private long stime;
    /** 끝시간 */
    private long etime;
    /** 반복 여부*/
    private int repeat;
    /** Frequency */
    private int frequency;
    /** byday */
    private String byday;
    /** 일정타입 */
    private int type;
    /** 반복시작 날짜 */
    private long rep_start;
    /** 반복끝 날짜 */
    private long rep_end;
    /** 하루종일 여부 */
    private int isdday;
    /** 모든 시간 여부 */
    private int allday;
    /** public mode */
    private String pubmode;
    /** alert 여부 */
    private int is_alert;
    /** 카테고리 타입 */
    private int category_type = 1;
    /** 장소 */
    private String place;
    /**
     * place String 가져오기
     *  
     * @return  place
     */
    public String getPlace() {
        return place;
    }
    /**
     * place String 설정하기
     * @param place
     */
    public void setPlace(String place) {
        this.place = place;
    }
    
}
