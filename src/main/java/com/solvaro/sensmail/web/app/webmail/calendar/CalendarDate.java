/*
 * Mutable holder with a CSS class name, three string fields (today, cdate, isData) and an int day.
 * The constructor sets cssDay to "d1", day to 0 and the other three strings to null, so code
 * reading them must handle null until the setters run.
 */
package com.solvaro.sensmail.web.app.webmail.calendar;

public class CalendarDate {
    private String cssDay;
    private String today;
    private String cdate;
    private String isData;
    private int day;

    public CalendarDate() {
        // "d1" is the only non-null default; every other field starts empty or zero.
        cssDay = "d1";
        today = null;
        cdate = null;
        isData = null;
        day = 0;
    }

    public String getCssDay() {
        return cssDay;
    }

    public void setCssDay(String cssDay) {
        this.cssDay = cssDay;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getIsData() {
        return isData;
    }

    public void setIsData(String isData) {
        this.isData = isData;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
