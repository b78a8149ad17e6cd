/*
 * Carries one schedule entry entered from the mobile view: its ukey, mhost and userid, title,
 * place, description, name, pubmember and publication mode, repeat settings, and its dates and
 * times. Dates arrive split into three groups of separate year, month and day Strings
 * (syear/smonth/sday, eyear/emonth/eday, ryear/rmonth/rday), and times arrive as stime and etime.
 * Any assembly into a real date, and any check that one group precedes another, happens outside
 * this class. pubmode, repeat and frequency are primitive ints and read 0 until set, while every
 * other scalar field is a String that reads null.
 */
package com.solvaro.sensmail.web.app.webmail.calendar.form;

/**
 * 모바일 일정 등록/수정 Form 클래스.
 */
public class CalendarMobileForm {

    private String ukey;
    private String mhost;
    private String userid;
    private String title;
    private String place;
    private String description;
    private String name;
    private String pubmember;
    /**
     * These three are ints, so if the setter is never called they read 0. That 0 cannot be told
     * apart from an explicit choice of 0.
     */
    private int pubmode;
    private int repeat;
    private int frequency;
    /**
     * isdday and allday are Strings rather than booleans. stime and etime keep whatever was set
     * regardless of the value of allday.
     */
    private String isdday;
    private String allday;
    private String stime;
    private String etime;
    /**
     * Each date part is stored as separate text. Nothing here checks that a month lies within 1 to
     * 12 or that a day fits its month, so smonth "2" with sday "31" is kept as given.
     */
    private String syear;
    private String smonth;
    private String sday;
    private String eyear;
    private String emonth;
    private String eday;
    private String ryear;
    private String rmonth;
    private String rday;
    /**
     * week holds the caller's array object, not a copy, and is null until set. Its elements are
     * neither checked nor sorted here.
     */
    private String[] week;

    public String getUkey() {
        return ukey;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    public String getMhost() {
        return mhost;
    }

    public void setMhost(String mhost) {
        this.mhost = mhost;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPubmember() {
        return pubmember;
    }

    public void setPubmember(String pubmember) {
        this.pubmember = pubmember;
    }

    public int getPubmode() {
        return pubmode;
    }

    public void setPubmode(int pubmode) {
        this.pubmode = pubmode;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getIsdday() {
        return isdday;
    }

    public void setIsdday(String isdday) {
        this.isdday = isdday;
    }

    public String getAllday() {
        return allday;
    }

    public void setAllday(String allday) {
        this.allday = allday;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getSyear() {
        return syear;
    }

    public void setSyear(String syear) {
        this.syear = syear;
    }

    public String getSmonth() {
        return smonth;
    }

    public void setSmonth(String smonth) {
        this.smonth = smonth;
    }

    public String getSday() {
        return sday;
    }

    public void setSday(String sday) {
        this.sday = sday;
    }

    public String getEyear() {
        return eyear;
    }

    public void setEyear(String eyear) {
        this.eyear = eyear;
    }

    public String getEmonth() {
        return emonth;
    }

    public void setEmonth(String emonth) {
        this.emonth = emonth;
    }

    public String getEday() {
        return eday;
    }

    public void setEday(String eday) {
        this.eday = eday;
    }

    public String getRyear() {
        return ryear;
    }

    public void setRyear(String ryear) {
        this.ryear = ryear;
    }

    public String getRmonth() {
        return rmonth;
    }

    public void setRmonth(String rmonth) {
        this.rmonth = rmonth;
    }

    public String getRday() {
        return rday;
    }

    public void setRday(String rday) {
        this.rday = rday;
    }

    public String[] getWeek() {
        return week;
    }

    public void setWeek(String[] week) {
        this.week = week;
    }
}
