/*
 * Mutable form object that carries one calendar event's data plus list, search and move parameters
 * between layers. It only stores values: no setter checks, converts or links one field to another.
 * Times are kept both as longs (stime, etime, repeat_end_date, movetime) and as separate strings
 * (s_time, e_time, s_date, e_date, repeat_e_date), and nothing here keeps the two in step.
 * Flag-like fields are strings that default to "0", so callers must compare them as strings, not
 * as booleans or ints.
 */
package com.solvaro.sensmail.web.app.webmail.calendar.form;

import com.solvaro.sensmail.web.database.domain.CalendarBean;

import java.util.ArrayList;
import java.util.List;

public class CalendarForm {

    /**
     * Most string fields start as "", so their getters return an empty string rather than null
     * until set.
     */
    private String ukey = "";
    private String mhost = "";

    private String userid = "";

    /**
     * stime, etime and movetime start at 0; repeat_end_date and repeat get the implicit default of
     * 0.
     */
    private long stime = 0;
    private long etime = 0;
    private long repeat_end_date;

    /**
     * title and content have no initializer, so unlike most strings here they are null until set.
     */
    private String title;

    private String content;
    /**
     * allday and dday are kept apart from isAllday and isDday; setting one of each pair leaves the
     * other unchanged.
     */
    private String allday = "0";
    private String dday = "0";
    private int repeat;

    /**
     * All four intervals default to 1, so an event whose interval is never set uses a step of 1.
     */
    private int interval_day = 1;
    private int interval_week = 1;
    private int interval_month = 1;
    private int interval_year = 1;

    /**
     * No initializer, so getWeek returns null until setWeek is called; the setter stores the
     * caller's array as is.
     */
    private String[] week;

    /**
     * pubmode is independent of isPubmode, and pubmember, unlike these flags, defaults to null.
     */
    private String pubmode = "0";
    private String pubmember;

    /**
     * Flag held as a string with default "0", like the other flags in this form.
     */
    private String mailsend = "0";

    /**
     * Starts as an empty ArrayList, so getCalendarList returns a usable list even if
     * setCalendarList is never called.
     */
    private List<CalendarBean> calendarList = new ArrayList<>();


    /**
     * The string date and time fields below start as "" and are independent of the long time
     * fields above.
     */
    private String s_time = "";

    private String e_time = "";

    private String s_date = "";

    private String e_date = "";

    private String repeat_e_date = "";


    /**
     * from_user, srch_text, to_user and eventMode also default to "", so empty and unset look the
     * same to a caller.
     */
    private String from_user = "";

    private String srch_text = "";
    private String to_user = "";
    private String eventMode = "";

    private long movetime = 0;

    /**
     * Both of these move options default to "0".
     */
    private String allday_to_parttime = "0";
    private String move_rep_end = "0";

    private String isAllday = "0";

    private String isPubmode = "0";

    private String isDday = "0";

    /**
     * place and userName are left out of toString below.
     */
    private String place = "";

    private String userName = "";

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the stored list itself, so changes made by the caller are visible through this form.
     */
    public List<CalendarBean> getCalendarList() {
        return calendarList;
    }

    /**
     * Stores the given reference with no copy or null check; passing null makes getCalendarList
     * return null.
     */
    public void setCalendarList(List<CalendarBean> calendarList) {
        this.calendarList = calendarList;
    }

    public String[] getWeek() {
        return week;
    }

    public void setWeek(String[] week) {
        this.week = week;
    }

    public long getStime() {
        return stime;
    }

    public void setStime(long stime) {
        this.stime = stime;
    }

    public long getEtime() {
        return etime;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    public long getRepeat_end_date() {
        return repeat_end_date;
    }

    public void setRepeat_end_date(long repeat_end_date) {
        this.repeat_end_date = repeat_end_date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAllday() {
        return allday;
    }

    public void setAllday(String allday) {
        this.allday = allday;
    }

    public String getDday() {
        return dday;
    }

    public void setDday(String dday) {
        this.dday = dday;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getInterval_day() {
        return interval_day;
    }

    public void setInterval_day(int interval_day) {
        this.interval_day = interval_day;
    }

    public int getInterval_week() {
        return interval_week;
    }

    public void setInterval_week(int interval_week) {
        this.interval_week = interval_week;
    }

    public int getInterval_month() {
        return interval_month;
    }

    public void setInterval_month(int interval_month) {
        this.interval_month = interval_month;
    }

    public int getInterval_year() {
        return interval_year;
    }

    public void setInterval_year(int interval_year) {
        this.interval_year = interval_year;
    }

    public String getPubmode() { return pubmode; }

    public void setPubmode(String pubmode) {
        this.pubmode = pubmode;
    }

    public String getMailsend() {
        return mailsend;
    }

    public void setMailsend(String mailsend) {
        this.mailsend = mailsend;
    }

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

    public String getPubmember() {
        return pubmember;
    }

    public void setPubmember(String pubmember) {
        this.pubmember = pubmember;
    }

    public String getS_time() {
        return s_time;
    }

    public void setS_time(String s_time) {
        this.s_time = s_time;
    }

    public String getE_time() {
        return e_time;
    }

    public void setE_time(String e_time) {
        this.e_time = e_time;
    }

    public String getS_date() {
        return s_date;
    }

    public void setS_date(String s_date) {
        this.s_date = s_date;
    }

    public String getE_date() {
        return e_date;
    }

    public void setE_date(String e_date) {
        this.e_date = e_date;
    }

    public String getRepeat_e_date() {
        return repeat_e_date;
    }

    public void setRepeat_e_date(String repeat_e_date) {
        this.repeat_e_date = repeat_e_date;
    }

    public String getFrom_user() {
        return from_user;
    }

    public void setFrom_user(String from_user) {
        this.from_user = from_user;
    }

    public String getSrch_text() {
        return srch_text;
    }

    public void setSrch_text(String srch_text) {
        this.srch_text = srch_text;
    }

    public String getTo_user() { return to_user; }

    public void setTo_user(String to_user) { this.to_user = to_user; }

    public String getEventMode() {
        return eventMode;
    }

    public void setEventMode(String eventMode) {
        this.eventMode = eventMode;
    }

    public long getMovetime() {
        return movetime;
    }

    public void setMovetime(long movetime) {
        this.movetime = movetime;
    }

    public String getAllday_to_parttime() {
        return allday_to_parttime;
    }

    public void setAllday_to_parttime(String allday_to_parttime) {
        this.allday_to_parttime = allday_to_parttime;
    }

    public String getMove_rep_end() {
        return move_rep_end;
    }

    public void setMove_rep_end(String move_rep_end) {
        this.move_rep_end = move_rep_end;
    }

    public String getIsAllday() {
        return isAllday;
    }

    public void setIsAllday(String isAllday) {
        this.isAllday = isAllday;
    }

    public String getIsPubmode() {
        return isPubmode;
    }

    public void setIsPubmode(String isPubmode) {
        this.isPubmode = isPubmode;
    }

    public String getIsDday() {
        return isDday;
    }

    public void setIsDday(String isDday) {
        this.isDday = isDday;
    }

    /**
     * Builds one line per field, in declaration order, for every field except place and userName;
     * a new field must be appended here to show up in the output.
     */
    public String toString() {
        final String TAB = "\n";

        // calendarList is appended through the list's own toString, which includes each
        // CalendarBean's toString.
        StringBuffer retValue = new StringBuffer()
            .append("CalendarForm ( ").append(super.toString()).append(TAB)
            .append("ukey = ").append(this.ukey).append(TAB)
            .append("mhost = ").append(this.mhost).append(TAB)
            .append("userid = ").append(this.userid).append(TAB)
            .append("stime = ").append(this.stime).append(TAB)
            .append("etime = ").append(this.etime).append(TAB)
            .append("repeat_end_date = ").append(this.repeat_end_date).append(TAB)
            .append("title = ").append(this.title).append(TAB)
            .append("content = ").append(this.content).append(TAB)
            .append("allday = ").append(this.allday).append(TAB)
            .append("dday = ").append(this.dday).append(TAB)
            .append("repeat = ").append(this.repeat).append(TAB)
            .append("interval_day = ").append(this.interval_day).append(TAB)
            .append("interval_week = ").append(this.interval_week).append(TAB)
            .append("interval_month = ").append(this.interval_month).append(TAB)
            .append("interval_year = ").append(this.interval_year).append(TAB)
            .append("week = ").append(this.week).append(TAB)
            .append("pubmode = ").append(this.pubmode).append(TAB)
            .append("pubmember = ").append(this.pubmember).append(TAB)
            .append("mailsend = ").append(this.mailsend).append(TAB)
            .append("calendarList = ").append(this.calendarList).append(TAB)
            .append("s_time = ").append(this.s_time).append(TAB)
            .append("e_time = ").append(this.e_time).append(TAB)
            .append("s_date = ").append(this.s_date).append(TAB)
            .append("e_date = ").append(this.e_date).append(TAB)
            .append("repeat_e_date = ").append(this.repeat_e_date).append(TAB)
            .append("from_user = ").append(this.from_user).append(TAB)
            .append("srch_text = ").append(this.srch_text).append(TAB)
            .append("to_user = ").append(this.to_user).append(TAB)
            .append("eventMode = ").append(this.eventMode).append(TAB)
            .append("movetime = ").append(this.movetime).append(TAB)
            .append("allday_to_parttime = ").append(this.allday_to_parttime).append(TAB)
            .append("move_rep_end = ").append(this.move_rep_end).append(TAB)
            .append("isAllday = ").append(this.isAllday).append(TAB)
            .append("isPubmode = ").append(this.isPubmode).append(TAB)
            .append("isDday = ").append(this.isDday).append(TAB)

            .append(" )");
        return retValue.toString();
    }

    /**
     * Plain accessor; place is stored but not printed by toString.
     */
    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}
