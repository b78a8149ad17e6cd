package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 년도단위의 연결 내역 정보를 저장하기 위한 클래스
 * 
 */
@Alias("accessLogValue")
public class ConnectStateBean
{
    /** 년도 */
    private int log_year = 0;
    /** 월 */
    private int log_month = 0;
    /** 일 */
    private int log_day = 0;
    /** 웹연결카운트 */
    private int web_count = 0;
    /** POP3 접속카운트 */
    private int pop3_count = 0;
    /** IMAP 접속카운트 */
    private int imap_count = 0;
    /** 모바일 접속카운트 */
    private int mobile_count = 0;
    /** SMTP 발송 메시지 카운트 */
    private int smtp_count = 0;
    
    /**
     * log_year 값을 가져온다
     * 
     * @return log_year
     */
    public int getLog_year()
    {
        return log_year;
    }
    
    /**
     * log_year 값을 설정한다.
     * 
     * @param year 설정할 log_year
     */
    public void setLog_year(int year)
    {
        this.log_year = year;
    }
    
    /**
     * log_month 값을 가져온다.
     * 
     * @return log_month
     */
    public int getLog_month()
    {
        return log_month;
    }
    
    /**
     * log_month 값을 설정한다.
     * 
     * @param month 설정할 log_month
     */
    public void setLog_month(int month)
    {
        this.log_month = month;
    }
    
    /**
     * log_day 값을 가져온다.
     * 
     * @return log_day
     */
    public int getLog_day()
    {
        return log_day;
    }
    
    /**
     * log_day 값을 설정한다.
     * 
     * @param day 설정할 log_day
     */
    public void setLog_day(int day)
    {
        this.log_day = day;
    }
    
    /**
     * web_count 값을 가져온다.
     * 
     * @return web_count
     */
    public int getWeb_count()
    {
        return web_count;
    }
    
    /**
     * web_count 값을 설정한다.
     * 
     * @param count 설정할 web_count
     */
    public void setWeb_count(int count)
    {
        this.web_count = count;
    }
    
    /**
     * pop3_count 값을 가져온다.
     * 
     * @return pop3_count
     */
    public int getPop3_count()
    {
        return pop3_count;
    }
    
    /**
     * pop3_count 값을 설정한다.
     * 
     * @param count 설정할 pop3_count
     */
    public void setPop3_count(int count)
    {
        this.pop3_count = count;
    }
    
    /**
     * imap_count 값을 가져온다.
     * 
     * @return imap_count
     */
    public int getImap_count()
    {
        return imap_count;
    }
    
    /**
     * imap_count 값을 설정한다.
     * 
     * @param count 설정할 imap_count
     */
    public void setImap_count(int count)
    {
        this.imap_count = count;
    }
    
    /**
     * mobile_count 값을 가져온다.
     * 
     * @return mobile_count
     */
    public int getMobile_count()
    {
        return mobile_count;
    }
    
    /**
     * mobile_count 값을 설정한다.
     * 
     * @param count 설정할 mobile_count
     */
    public void setMobile_count(int count)
    {
        this.mobile_count = count;
    }
    
    /**
     * smtp_count 값을 가져온다.
     * 
     * @return smtp_count
     */
    public int getSmtp_count()
    {
        return smtp_count;
    }
    
    /**
     * smtp_count 값을 설정한다.
     * @param count 설정할 smtp_count
     */
    public void setSmtp_count(int count)
    {
        this.smtp_count = count;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        final String TAB = "\n";
        
        StringBuffer retValue = new StringBuffer();
        
        retValue.append("ConnectState( ")
            .append(super.toString()).append(TAB)
            .append("year = ").append(this.log_year).append(TAB)
            .append("month = ").append(this.log_month).append(TAB)
            .append("day = ").append(this.log_day).append(TAB)
            .append("web_count = ").append(this.web_count).append(TAB)
            .append("pop3_count = ").append(this.pop3_count).append(TAB)
            .append("imap_count = ").append(this.imap_count).append(TAB)
            .append("mobile_count = ").append(this.mobile_count).append(TAB)
            .append("smtp_count = ").append(this.smtp_count).append(TAB)
            .append(" )");
        
        return retValue.toString();
    }
}
