/*
 * Exercises the calendar service against its store: events are created for ALICE through
 * CalendarForm or CalendarMobileForm, read back through title search, time-range and per-day
 * queries, then changed, shared and deleted. All times are epoch seconds built by march() in the
 * default time zone, so expected starts are compared as exact numbers. Each stored event is
 * recorded in created as a userid and ukey pair, and cleanUp deletes those after every test. The
 * sharing test also runs a local SMTP server so the notice mails can be checked.
 */
package com.solvaro.sensmail.web.app.webmail.calendar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.calendar.form.CalendarForm;
import com.solvaro.sensmail.web.app.webmail.calendar.form.CalendarMobileForm;
import com.solvaro.sensmail.web.app.webmail.calendar.form.CalendarSetForm;
import com.solvaro.sensmail.web.app.webmail.manager.form.AnniversaryManagementForm;
import com.solvaro.sensmail.web.app.webmail.manager.service.AnniversaryManagementService;
import com.solvaro.sensmail.web.database.domain.CalendarBean;
import com.solvaro.sensmail.web.database.domain.SpecialDayBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.exception.CalendarException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class CalendarServiceTest extends WebContextTest {

    /**
     * Seconds, not milliseconds: stime, etime and movetime are compared as epoch seconds, so DAY
     * is 86400.
     */
    private static final long HOUR = 3600;
    private static final long DAY = 24 * HOUR;

    @Autowired
    private CalendarService calendarService;
    @Autowired
    private AnniversaryManagementService anniversaryManagementService;

    /**
     * Holds a {userid, ukey} pair for every event a test stores; a test may already have deleted
     * some of them by the time cleanUp runs.
     */
    private final List<String[]> created = new ArrayList<>();

    @After
    public void cleanUp() throws Exception {
        // Runs after every test, even a failed one, so events left by one test do not show up in
        // another test's title or d-day lists.
        for (String[] owned : created) {
            calendarService.deleteCal(MHOST, owned[0], owned[1]);
        }
    }

    /** Seconds of a local time in March 2031 (the 3rd is a Monday). */
    private static long march(int day, int hour) {
        Calendar cal = Calendar.getInstance();
        // clear() first zeroes the milliseconds and every other field, so the same arguments
        // always give the same second; march(3, 10) is 10:00 on 3 March 2031, local time.
        cal.clear();
        cal.set(2031, Calendar.MARCH, day, hour, 0, 0);
        return cal.getTimeInMillis() / 1000;
    }

    /**
     * Every event built here belongs to ALICE, and its content is the title plus " content"; the
     * content search and the mail body check rely on that text.
     */
    private static CalendarForm form(String title, long stime, long etime) {
        CalendarForm form = new CalendarForm();
        form.setMhost(MHOST);
        form.setUserid(ALICE);
        form.setUserName("Alice");
        form.setTitle(title);
        form.setContent(title + " content");
        form.setStime(stime);
        form.setEtime(etime);
        return form;
    }

    private String insert(CalendarForm form) throws Exception {
        calendarService.insertCal(form);
        // The title search may also return events whose titles merely contain this one, so only an
        // exact title match is taken, and its ukey is recorded for cleanup before it is returned.
        for (CalendarBean bean : calendarService.getScheduleSrchList(MHOST, form.getUserid(), "title", form.getTitle())) {
            if (bean.getTitle().equals(form.getTitle())) {
                created.add(new String[] {bean.getUserid(), bean.getUkey()});
                return bean.getUkey();
            }
        }
        // Reached when insertCal stored nothing findable under this title.
        throw new AssertionError("not stored: " + form.getTitle());
    }

    private List<Long> starts(String userid, long stime, long etime, String pubmode, String title) throws Exception {
        List<Long> starts = new ArrayList<>();
        // Collects the starts of the events named title that getSchedule returns for the window,
        // in the service's order. A repeating event gives one entry per occurrence inside the
        // window, which is what the repeat tests count. pubmode is passed through unchanged.
        for (Object o : calendarService.getSchedule(MHOST, userid, stime, etime, pubmode)) {
            JSONObject event = (JSONObject) o;
            if (title.equals(event.getString("title"))) {
                starts.add(event.getLong("start"));
            }
        }
        return starts;
    }

    @Test
    public void insertUpdateMoveResizeDelete() throws Exception {
        // insertCal returns the stored event as JSON array text, and its first element carries the
        // title.
        CalendarForm form = form("CalTest single", march(3, 10), march(3, 11));
        String inserted = calendarService.insertCal(form);
        assertEquals("CalTest single", JSONArray.fromObject(inserted).getJSONObject(0).getString("title"));
        CalendarForm other = form("CalTest other", march(4, 10), march(4, 11));
        other.setMailsend("1");
        String ukey = insert(other);
        // This event was stored by calling insertCal directly, so its ukey is looked up and
        // registered for cleanup by hand.
        String single = calendarService.getScheduleSrchList(MHOST, ALICE, "title", "CalTest single").get(0).getUkey();
        created.add(new String[] {ALICE, single});
        assertEquals(Arrays.asList(march(3, 10)), starts(ALICE, march(1, 0), march(8, 0), "0", "CalTest single"));

        // An "update" replaces the title and both times, so the event moves from 4 March 10:00 to
        // 5 March 9:00–10:00 under its new name.
        CalendarForm update = form("CalTest renamed", march(5, 9), march(5, 10));
        update.setUkey(ukey);
        update.setEventMode("update");
        calendarService.updateCalendar(update);
        assertEquals(Arrays.asList(march(5, 9)), starts(ALICE, march(1, 0), march(8, 0), "0", "CalTest renamed"));

        // A "move" shifts the stored times by movetime and ignores the form's zero times, so 5
        // March 9:00–10:00 becomes 6 March 9:00–10:00. The "resize" then keeps that start and sets
        // only the end, to 15:00, as the returned JSON shows.
        CalendarForm move = form("CalTest renamed", 0, 0);
        move.setUkey(ukey);
        move.setEventMode("move");
        move.setMovetime(DAY);
        calendarService.updateCalendar(move);
        CalendarForm resize = form("CalTest renamed", 0, march(6, 15));
        resize.setUkey(ukey);
        resize.setEventMode("resize");
        JSONObject resized = JSONArray.fromObject(calendarService.updateCalendar(resize)).getJSONObject(0);
        assertEquals(march(6, 9), resized.getLong("start"));
        assertEquals(march(6, 15), resized.getLong("end"));

        CalendarForm edit = form("CalTest renamed", 0, 0);
        edit.setUkey(ukey);
        // editCal with a movetime of -2 hours shifts both ends: 6 March 9:00–15:00 becomes
        // 7:00–13:00, as read back through getCalendarByUkey.
        edit.setMovetime(-2 * HOUR);
        calendarService.editCal(edit, "0", "0");
        JSONObject stored = calendarService.getCalendarByUkey(MHOST, ALICE, ukey);
        assertEquals(march(6, 7), stored.getLong("start"));
        assertEquals(march(6, 13), stored.getLong("end"));

        // deleteCal returns the number of events removed: 1 for the owner, and 0 when BOB names
        // ALICE's event, because deletion is limited to the given userid.
        assertEquals(1, calendarService.deleteCal(MHOST, ALICE, ukey));
        assertTrue(starts(ALICE, march(1, 0), march(8, 0), "0", "CalTest renamed").isEmpty());
        assertEquals(0, calendarService.deleteCal(MHOST, BOB, single));
    }

    @Test
    public void repeatingSchedulesExpanded() throws Exception {
        // A daily repeat with interval_day 2 from 3 March 8:00, ending 9 March 23:00, gives 3, 5,
        // 7 and 9 March; the 11th falls after the end date.
        CalendarForm daily = form("CalTest daily", march(3, 8), march(3, 9));
        daily.setRepeat(1);
        daily.setInterval_day(2);
        daily.setRepeat_end_date(march(9, 23));
        insert(daily);
        CalendarForm weekly = form("CalTest weekly", march(3, 12), march(3, 13));
        // Week days "2" and "4" give Monday 3, Wednesday 5, Monday 10 and Wednesday 12 March,
        // which matches the numbering of Calendar.MONDAY and Calendar.WEDNESDAY. The end of 12
        // March 23:00 stops the repeat before the 17th.
        weekly.setRepeat(2);
        weekly.setWeek(new String[] {"2", "4"});
        weekly.setRepeat_end_date(march(12, 23));
        insert(weekly);
        CalendarForm monthly = form("CalTest monthly", march(15, 14), march(15, 15));
        monthly.setRepeat(3);
        // A monthly repeat from 15 March that ends 400 days later, so each of the two month
        // windows below holds exactly one occurrence, on the 15th.
        monthly.setRepeat_end_date(march(15, 0) + 400 * DAY);
        insert(monthly);

        assertEquals(Arrays.asList(march(3, 8), march(5, 8), march(7, 8), march(9, 8)),
                starts(ALICE, march(1, 0), march(31, 0), "0", "CalTest daily"));
        // A narrower window keeps only the occurrences inside it: from 4 to 8 March the daily
        // event gives 5 and 7 March.
        assertEquals(Arrays.asList(march(5, 8), march(7, 8)),
                starts(ALICE, march(4, 0), march(8, 0), "0", "CalTest daily"));
        assertEquals(Arrays.asList(march(3, 12), march(5, 12), march(10, 12), march(12, 12)),
                starts(ALICE, march(1, 0), march(31, 0), "0", "CalTest weekly"));
        assertEquals(1, starts(ALICE, march(1, 0), march(31, 23), "0", "CalTest monthly").size());
        assertEquals(1, starts(ALICE, march(1, 0) + 31 * DAY, march(1, 0) + 60 * DAY, "0", "CalTest monthly")
                .size());

        // getScheduleListMap groups occurrences under yyyyMMdd keys. On 5 March the daily and
        // weekly events meet, giving two entries. 4 March, a Tuesday, has no occurrence and so no
        // key at all, not an empty list.
        Map<String, List> byDay = calendarService.getScheduleListMap(MHOST, ALICE, march(1, 0), march(31, 0), "0");
        assertEquals(2, byDay.get("20310305").size());
        assertTrue(!byDay.containsKey("20310304"));
        // This event runs from 1 March plus 180 days (28 August) to 1 March plus 209 days (26
        // September). The key of its last day, 20310926, must appear even though the event began
        // about a month before it.
        insert(form("CalTest long", march(1, 10) + 180 * DAY, march(1, 11) + 209 * DAY));
        assertTrue(calendarService.getScheduleListMap(MHOST, ALICE, march(1, 0) + 180 * DAY, march(1, 0) + 210 * DAY, "0")
                .containsKey("20310926"));
        // A search on the "content" field finds the weekly event through its generated content
        // text.
        assertEquals(1, calendarService.getScheduleSrchList(MHOST, ALICE, "content", "CalTest weekly content")
                .size());
    }

    @Test
    public void shareWithNoticeMail() throws Exception {
        GreenMail greenMail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        greenMail.start();
        try {
            CalendarForm shared = form("CalTest meeting", march(20, 10), march(20, 11));
            // pubmode "1" shares the event with the members in pubmember. With mailsend "1", a
            // notice goes to BOB at MHOST, sent from ALICE at MHOST.
            shared.setPubmode("1");
            shared.setPubmember(BOB);
            shared.setMailsend("1");
            String ukey = insert(shared);

            assertTrue(greenMail.waitForIncomingEmail(10000, 1));
            Message mail = greenMail.getReceivedMessages()[0];
            assertEquals(BOB + "@" + MHOST, ((InternetAddress) mail.getAllRecipients()[0]).getAddress());
            assertEquals(ALICE + "@" + MHOST, ((InternetAddress) mail.getFrom()[0]).getAddress());
            assertTrue(GreenMailUtil.getBody(mail).contains("CalTest meeting content"));

            // BOB sees the shared event when he asks with pubmode "1", but it comes back with
            // editable false.
            assertEquals(Arrays.asList(march(20, 10)), starts(BOB, march(15, 0), march(25, 0), "1", "CalTest meeting"));
            assertEquals(false, calendarService.getSchedule(MHOST, BOB, march(15, 0), march(25, 0), "1")
                    .getJSONObject(0).getBoolean("editable"));
            // getCalendarShrInfo reports the share members under "userList". The value is cast to
            // the list type it holds, hence the suppressed warning.
            @SuppressWarnings("unchecked")
            List<UserInfoBean> members = (List<UserInfoBean>) calendarService
                    .getCalendarShrInfo(MHOST, ALICE, null, ukey, 1).get("userList");
            assertEquals(BOB, members.get(0).getUserid());
            assertEquals(BOB, calendarService.getPubCalSimpleUserInfo(MHOST, ukey).get(0).getUserid());

            CalendarForm edit = form("CalTest meeting", 0, 0);
            edit.setUkey(ukey);
            edit.setMovetime(HOUR);
            edit.setMailsend("1");
            // Moving a shared event with mailsend "1" sends one more notice, so the received total
            // becomes two.
            calendarService.editCal(edit, "0", "0");
            assertTrue(greenMail.waitForIncomingEmail(10000, 2));

            // Mode "D" removes BOB from the members, and the event then leaves his view. Mode "U"
            // with BOB named twice leaves only one member entry.
            calendarService.updatePubMember(ukey, MHOST, new String[] {BOB}, "D");
            assertTrue(starts(BOB, march(15, 0), march(25, 0), "1", "CalTest meeting").isEmpty());
            calendarService.updatePubMember(ukey, MHOST, new String[] {BOB, BOB}, "U");
            assertEquals(1, calendarService.getPubCalSimpleUserInfo(MHOST, ukey).size());

            CalendarForm noMember = form("CalTest nobody", march(20, 10), march(20, 11));
            noMember.setPubmode("1");
            // Sharing without any member is refused with error code 1000.
            try {
                calendarService.insertCal(noMember);
                fail();
            } catch (CalendarException e) {
                assertEquals(1000, e.getErrorCode());
            }
        } finally {
            greenMail.stop();
        }
    }

    @Test
    public void settingsHolidaysAndDdays() throws Exception {
        CalendarSetForm set = calendarService.getCalendarSet(MHOST, ALICE);
        assertEquals(ALICE, set.getUserid());
        int weekFirst = set.getSch_week_first();
        // 1 - weekFirst flips a 0/1 setting, turning 0 into 1 and 1 into 0, so the change shows
        // whichever value was stored; the lines after restore the original value.
        set.setSch_week_first(1 - weekFirst);
        set.setSch_view_type("agendaWeek");
        calendarService.updateCalOption(set);
        assertEquals(1 - weekFirst, calendarService.getCalendarSet(MHOST, ALICE).getSch_week_first());
        assertEquals("agendaWeek", calendarService.getCalendarSet(MHOST, ALICE).getSch_view_type());
        set.setSch_week_first(weekFirst);
        calendarService.updateCalOption(set);
        // Saving options for an unknown user id fails with code 1019.
        CalendarSetForm nobody = new CalendarSetForm();
        nobody.setMhost(MHOST);
        nobody.setUserid("nosuchuser");
        try {
            calendarService.updateCalOption(nobody);
            fail();
        } catch (CalendarException e) {
            assertEquals(1019, e.getErrorCode());
        }

        // With these values specialDayEdit stores a one-off special day, and getSpecialDayMap
        // lists it under its yyyyMMdd key. The finally block removes it again by ukey.
        AnniversaryManagementForm holiday = new AnniversaryManagementForm();
        holiday.setSubject("CalTest Day");
        holiday.setDate("2031-05-17");
        holiday.setIsrepeat("0");
        holiday.setWorkMode("1");
        anniversaryManagementService.specialDayEdit(MHOST, holiday);
        List<SpecialDayBean> day = calendarService.getSpecialDayMap(MHOST).get("20310517");
        try {
            assertEquals("CalTest Day", day.get(0).getSubject());
        } finally {
            anniversaryManagementService.deleteSpecialDay(MHOST, new String[] {day.get(0).getUkey()});
        }

        // The d-day events are placed relative to the current time so the expected label stays
        // fixed: a start 5 days ahead gives "D-5". DdayList leaves out the past event, while
        // getDDayList returns both, hence the count of 2.
        long now = System.currentTimeMillis() / 1000;
        CalendarForm coming = form("CalTest coming", now + 5 * DAY, now + 5 * DAY + HOUR);
        coming.setDday("1");
        String ukey = insert(coming);
        CalendarForm past = form("CalTest past", now - 5 * DAY, now - 5 * DAY + HOUR);
        past.setDday("1");
        insert(past);
        JSONArray ddays = calendarService.DdayList(MHOST, ALICE);
        JSONObject found = null;
        for (Object o : ddays) {
            assertTrue(!"CalTest past".equals(((JSONObject) o).getString("title")));
            if (ukey.equals(((JSONObject) o).getString("ukey"))) {
                found = (JSONObject) o;
            }
        }
        assertEquals("D-5", found.getString("sDday"));
        int ownDdays = 0;
        for (CalendarBean bean : calendarService.getDDayList(MHOST, ALICE)) {
            ownDdays += bean.getTitle().startsWith("CalTest") ? 1 : 0;
        }
        assertEquals(2, ownDdays);
    }

    @Test
    public void mobileInsertAndUpdate() throws Exception {
        // The mobile form carries the date and time as separate strings. stime "0930" on 21 March
        // is read as 9:00 plus 30 minutes, that is march(21, 9) + 1800 seconds.
        CalendarMobileForm mobile = new CalendarMobileForm();
        mobile.setMhost(MHOST);
        mobile.setUserid(ALICE);
        mobile.setName("Alice");
        mobile.setTitle("CalTest mobile");
        mobile.setDescription("from the phone");
        mobile.setAllday("0");
        mobile.setIsdday("0");
        mobile.setPubmode(1);
        mobile.setPubmember(BOB);
        mobile.setSyear("2031");
        mobile.setSmonth("03");
        mobile.setSday("21");
        mobile.setStime("0930");
        mobile.setEyear("2031");
        mobile.setEmonth("03");
        mobile.setEday("21");
        mobile.setEtime("1030");
        calendarService.insertCalM(mobile);
        CalendarBean stored = calendarService.getScheduleSrchList(MHOST, ALICE, "title", "CalTest mobile").get(0);
        created.add(new String[] {ALICE, stored.getUkey()});
        assertEquals(march(21, 9) + 30 * 60, stored.getStime());
        assertEquals(Arrays.asList(march(21, 9) + 30 * 60),
                starts(BOB, march(20, 0), march(22, 0), "1", "CalTest mobile"));

        // Reusing the form with the stored ukey turns the event into a daily repeat (frequency 1)
        // that ends on 23 March, so 21, 22 and 23 March give three occurrences.
        mobile.setUkey(stored.getUkey());
        mobile.setTitle("CalTest mobile daily");
        mobile.setRepeat(1);
        mobile.setFrequency(1);
        mobile.setRyear("2031");
        mobile.setRmonth("03");
        mobile.setRday("23");
        calendarService.updateCalendar(mobile);
        assertEquals(3, starts(ALICE, march(20, 0), march(31, 0), "3", "CalTest mobile daily").size());
    }
}
