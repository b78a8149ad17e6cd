/* Stand-in for com.solvaro.common.util.ImTimeUtil of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time helpers. Calendar times in SensMail are seconds since 1970 (long), the
 * methods taking seconds say so; the others take a Date or milliseconds. All use the JVM's
 * time zone unless a zone is given.
 */
public class ImTimeUtil {

    private static final long DAY_MILLIS = 24L * 3600 * 1000;

    private ImTimeUtil() {
    }

    /** Formats date with pattern; "" for null. */
    public static String getDateFormat(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    /** Formats a time given in milliseconds with pattern. */
    public static String getDateFormat2(long millis, String pattern) {
        return getDateFormat(new Date(millis), pattern);
    }

    /**
     * Formats date with pattern in the user's time zone, given as an offset in hours from GMT
     * ("9", "-3.5"); an empty zone means the server's zone. With showZone the offset is added,
     * e.g. "2020-01-02 10:00 (GMT+09:00)".
     */
    public static String getDateFormatByTimeZone(Date date, String pattern, String timeZone, boolean showZone) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        TimeZone zone = toTimeZone(timeZone);
        format.setTimeZone(zone);
        String text = format.format(date);
        if (showZone) {
            text = text + " (" + gmtId(zone.getOffset(date.getTime()) / 60000) + ")";
        }
        return text;
    }

    private static TimeZone toTimeZone(String hours) {
        if (hours == null || hours.trim().isEmpty()) {
            return TimeZone.getDefault();
        }
        try {
            return TimeZone.getTimeZone(gmtId(Math.round(Float.parseFloat(hours.trim()) * 60)));
        } catch (NumberFormatException e) {
            return TimeZone.getDefault();
        }
    }

    private static String gmtId(int minutes) {
        return String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    /** Date and time as "yyyy-MM-dd HH:mm:ss"; "" for null. */
    public static String getDate(Date date) {
        return getDateFormat(date, "yyyy-MM-dd HH:mm:ss");
    }

    /** Date as "yyyy-MM-dd"; "" for null. */
    public static String getSimpleDate(Date date) {
        return getDateFormat(date, "yyyy-MM-dd");
    }

    /** Today as "yyyyMMdd". */
    public static String getToday() {
        return getDateFormat(new Date(), "yyyyMMdd");
    }

    /** The date in GMT in the mail header form, e.g. "Tue, 3 Jun 2008 11:05:30 GMT"; "" for null. */
    public static String getGMTTime(Date date) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    /** The date as a SQL timestamp; null for null. */
    public static Timestamp getTimestamp(Date date) {
        return date == null ? null : new Timestamp(date.getTime());
    }

    /** Parses text with pattern; null when text is empty or does not fit the pattern. */
    public static Date getDateFromString(String text, String pattern) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** The end (23:59:59) of the day that is days after today. */
    public static Date getEndTime(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, days);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /** The year as text. */
    public static String by_year(int year) {
        return String.valueOf(year);
    }

    /** The month (1-12) as two digits. */
    public static String by_month(int month) {
        return String.format("%02d", month);
    }

    /** The day of the month as two digits. */
    public static String by_day(int day) {
        return String.format("%02d", day);
    }

    /** Milliseconds of the given local time; month is 1-12. */
    public static long getTimeMillis(int year, int month, int day, int hour, int minute, int second) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day, hour, minute, second);
        return cal.getTimeInMillis();
    }

    /** Day of the week (Calendar.SUNDAY = 1 ... SATURDAY = 7) of a time in milliseconds. */
    public static int getWeek(long millis) {
        return calendarOfSeconds(millis / 1000).get(Calendar.DAY_OF_WEEK);
    }

    /** Seconds of 00:00 of the day that holds the given time in seconds. */
    public static long setZeroHourOfDay(long seconds) {
        return startOfDay(calendarOfSeconds(seconds)).getTimeInMillis() / 1000;
    }

    /** Whether two times in seconds fall on the same day. */
    public static boolean isSameDate(long seconds1, long seconds2) {
        return setZeroHourOfDay(seconds1) == setZeroHourOfDay(seconds2);
    }

    /**
     * Days from the day of start to the day of end (times in seconds), negative when end is
     * earlier. For a timed event (realAllDay "false") that ends at 00:00, that last day is not counted.
     */
    public static int getDaysBetween(long startSeconds, long endSeconds, String realAllDay) {
        long end = endSeconds;
        if ("false".equals(realAllDay) && end > startSeconds && setZeroHourOfDay(end) == end) {
            end = end - 1;
        }
        long startDay = startOfDay(calendarOfSeconds(startSeconds)).getTimeInMillis();
        long endDay = startOfDay(calendarOfSeconds(end)).getTimeInMillis();
        return (int) Math.round((endDay - startDay) / (double) DAY_MILLIS);
    }

    /** Calendar months from the month of start to the month of end (times in seconds). */
    public static int getMonthsBetween(long startSeconds, long endSeconds) {
        Calendar start = calendarOfSeconds(startSeconds);
        Calendar end = calendarOfSeconds(endSeconds);
        return (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
    }

    /** Calendar years from the year of start to the year of end (times in seconds). */
    public static int getYearsBetween(long startSeconds, long endSeconds) {
        return calendarOfSeconds(endSeconds).get(Calendar.YEAR) - calendarOfSeconds(startSeconds).get(Calendar.YEAR);
    }

    private static Calendar calendarOfSeconds(long seconds) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(seconds * 1000);
        return cal;
    }

    private static Calendar startOfDay(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }
}
