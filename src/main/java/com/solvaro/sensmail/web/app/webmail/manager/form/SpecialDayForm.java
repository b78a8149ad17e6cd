/*
 * Carries one special-day entry as String fields (ukey, subject, year, month, day, flag, category,
 * mhost) together with a list of SpecialDayBean rows, exposed through plain getter and setter
 * pairs. The date is kept as three separate Strings with no checking, so a month of "13" or a
 * non-numeric day is stored exactly as given. toString lists every field, one per line, for
 * logging.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

import com.solvaro.sensmail.web.database.domain.SpecialDayBean;

import java.util.ArrayList;
import java.util.List;

public class SpecialDayForm {

    /**
     * All scalar fields start null, so every getter except getSpecialdayBean returns null until
     * its setter runs.
     */
    private String ukey;

    private String subject;

    private String year;

    private String month;

    private String day;

    private String flag;

    private String category;

    private String mhost;

    /**
     * The only field with a non-null default: an empty ArrayList whose reference getSpecialdayBean
     * hands out directly, so rows that callers add land in the form itself.
     */
    private List<SpecialDayBean> specialdayBean = new ArrayList<SpecialDayBean>();

    public String getUkey() {
        return ukey;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMhost() {
        return mhost;
    }

    public void setMhost(String mhost) {
        this.mhost = mhost;
    }

    public List<SpecialDayBean> getSpecialdayBean() {
        return specialdayBean;
    }

    public void setSpecialdayBean(List<SpecialDayBean> specialdayBean) {
        this.specialdayBean = specialdayBean;
    }

    @Override
    public String toString() {
        final String TAB = "\n";

        StringBuffer retValue = new StringBuffer();

        // Prints Object's class-name@hash first, then each field after a newline, with unset
        // fields appearing as the text null, for example "ukey = null" on an untouched form.
        retValue.append("SpecialDayForm ( ").append(super.toString()).append(
                TAB).append("ukey = ").append(this.ukey).append(TAB).append(
                "subject = ").append(this.subject).append(TAB).append(
                "year = ").append(this.year).append(TAB)
                .append("month = ").append(this.month).append(TAB).append(
                        "day = ").append(this.day).append(TAB).append("flag = ")
                .append(this.flag).append(TAB).append("category = ").append(
                        this.category).append(TAB).append("mhost = ").append(
                        this.mhost).append(TAB).append("specialdayBean = ")
                .append(this.specialdayBean).append(TAB).append(" )");

        return retValue.toString();
    }

}
