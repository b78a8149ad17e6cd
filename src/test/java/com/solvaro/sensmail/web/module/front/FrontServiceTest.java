/*
 * Exercises the front-page service that gathers widget data for a signed-in user. The widgets
 * covered are the memo pad and new memos, today's and monthly schedules, yesterday's mail status
 * and new mail, notice-board posts, personal security and access logs, big files and backups, and
 * a whois lookup. Each test builds the records it needs through the matching module service, reads
 * the model the front service returns, and removes what it made in a finally block. The whois test
 * serves fixed JSON from a local HTTP server and checks how answers, errors and a stopped server
 * come out.
 */
package com.solvaro.sensmail.web.module.front;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.board.form.BoardManagementForm;
import com.solvaro.sensmail.web.app.webmail.board.form.BoardWriteForm;
import com.solvaro.sensmail.web.app.webmail.board.service.BoardManagementService;
import com.solvaro.sensmail.web.app.webmail.board.service.BoardService;
import com.solvaro.sensmail.web.app.webmail.calendar.form.CalendarForm;
import com.solvaro.sensmail.web.app.webmail.calendar.service.CalendarService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.app.webmail.memo.form.MemoForm;
import com.solvaro.sensmail.web.app.webmail.memo.service.MemoService;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.BoardBean;
import com.solvaro.sensmail.web.database.domain.CalendarBean;
import com.solvaro.sensmail.web.database.domain.FileHistoryBean;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.domain.MemoBean;
import com.solvaro.sensmail.web.module.access.AccessService;
import com.solvaro.sensmail.web.module.filehistory.FileHistoryService;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

public class FrontServiceTest extends WebContextTest {

    @Autowired
    private FrontService frontService;
    @Autowired
    private MemoService memoService;
    @Autowired
    private CalendarService calendarService;
    @Autowired
    private MailService mailService;
    @Autowired
    private BoardService boardService;
    @Autowired
    private BoardManagementService boardManagementService;
    @Autowired
    private AccessService accessService;
    @Autowired
    private FileHistoryService fileHistoryService;
    @Autowired
    private WebApplicationContext context;

    /**
     * Builds a session from a mock request and the stored domain and user records; "en" is passed
     * in and also set on the session.
     */
    private UserSessionInfo session(String userid) throws Exception {
        UserSessionInfo session = userService.getUserSessionInfo(new MockHttpServletRequest(),
                domainService.getDomainInfo(MHOST), userService.getUserInfo(MHOST, userid), "en");
        session.setLanguage("en");
        return session;
    }

    @Test
    public void memoPadAndNewMemos() throws Exception {
        UserSessionInfo alice = session(ALICE);
        // The pad with key "2" is written, read back and then emptied, so later runs start blank.
        frontService.editMemo(alice, "2", "FrontTest pad");
        assertEquals("FrontTest pad", frontService.getMemo(alice, "2").getModel().get("content"));
        frontService.editMemo(alice, "2", "");

        // Baseline count of new memos, so the check below allows for memos already waiting.
        int before = (Integer) frontService.getChartInfo(alice).getModel().get("newMemo");
        MemoForm memo = new MemoForm();
        memo.setMhost(MHOST);
        memo.setFrom_id(BOB);
        memo.setTo_id(ALICE);
        memo.setMemo("FrontTest memo");
        memoService.writeMemo(memo);
        try {
            Map<String, Object> chart = frontService.getChartInfo(alice).getModel();
            // Bob's memo to Alice must raise her new-memo count by one.
            assertEquals(before + 1, chart.get("newMemo"));
            assertTrue(chart.containsKey("curPercentageMail"));
        } finally {
            // Searches Alice's list with is_send "0" and Bob's with is_send "1" and deletes the
            // test memo from each, up to 100 per list.
            for (String[] owner : new String[][] {{ALICE, "0"}, {BOB, "1"}}) {
                MemoForm list = new MemoForm();
                list.setMhost(MHOST);
                list.setUserid(owner[0]);
                list.setIs_send(owner[1]);
                list.setPageSize("100");
                for (MemoBean m : memoService.getMemoList(list).getMemoList()) {
                    if ("FrontTest memo".equals(m.getMemo())) {
                        memoService.deleteMemo(MHOST, owner[0], m.getUkey());
                    }
                }
            }
        }
    }

    @Test
    public void todaysSchedulesAndMonth() throws Exception {
        // Midnight today in local time. Milliseconds aren't cleared, but dividing by 1000 drops
        // them.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        long midnight = today.getTimeInMillis() / 1000;
        CalendarForm form = new CalendarForm();
        form.setMhost(MHOST);
        form.setUserid(ALICE);
        form.setTitle("FrontTest today");
        // The schedule runs from 09:00 to 10:00, that is midnight + 32,400 s to midnight + 36,000
        // s.
        form.setStime(midnight + 9 * 3600);
        form.setEtime(midnight + 10 * 3600);
        // With dday "1", the schedule must appear in dday_list with the label "D-0" for today.
        form.setDday("1");
        calendarService.insertCal(form);
        // The new schedule's key is found by a title search.
        String ukey = calendarService.getScheduleSrchList(MHOST, ALICE, "title", "FrontTest today").get(0).getUkey();
        try {
            Map<String, Object> info = frontService.getScheduleInfo(session(ALICE)).getModel();
            boolean listed = false;
            for (Object o : (List<?>) info.get("today_list")) {
                listed |= ukey.equals(((CalendarBean) o).getUkey());
            }
            assertTrue(listed);
            boolean dday = false;
            for (Object o : (JSONArray) info.get("dday_list")) {
                dday |= ukey.equals(((JSONObject) o).getString("ukey")) && "D-0".equals(((JSONObject) o).getString("sDday"));
            }
            assertTrue(dday);

            // The month is passed as Calendar's zero-based value, and the month list holds
            // two-digit day strings, so today's day (for example "07") must be in it.
            assertTrue(days("" + today.get(Calendar.YEAR), "" + today.get(Calendar.MONTH))
                    .contains(String.format("%02d", today.get(Calendar.DATE))));
        } finally {
            calendarService.deleteCal(MHOST, ALICE, ukey);
        }
    }

    @SuppressWarnings("unchecked")
    private List<String> days(String year, String month) throws Exception {
        return (List<String>) frontService.getScheduleList(session(ALICE), year, month).getModel().get("schedule_list");
    }

    @Test
    public void monthListEndsOnTheAskedMonthsLastDay() throws Exception {
        List<String> ukeys = new ArrayList<>();
        // January 31 and March 2 of 2031 fall on either side of February. January's list must
        // include "31", and February's must not include "02", so March's entry can't leak into
        // February.
        for (int[] day : new int[][] {{Calendar.JANUARY, 31}, {Calendar.MARCH, 2}}) {
            Calendar start = Calendar.getInstance();
            // clear() resets every field, milliseconds included, so each start time is an exact
            // second.
            start.clear();
            start.set(2031, day[0], day[1], 9, 0, 0);
            CalendarForm form = new CalendarForm();
            form.setMhost(MHOST);
            form.setUserid(ALICE);
            form.setTitle("FrontTest month " + day[1]);
            form.setStime(start.getTimeInMillis() / 1000);
            form.setEtime(start.getTimeInMillis() / 1000 + 3600);
            calendarService.insertCal(form);
            ukeys.add(calendarService.getScheduleSrchList(MHOST, ALICE, "title", form.getTitle()).get(0).getUkey());
        }
        try {
            assertTrue(days("2031", "" + Calendar.JANUARY).contains("31"));
            assertTrue(!days("2031", "" + Calendar.FEBRUARY).contains("02"));
        } finally {
            for (String ukey : ukeys) {
                calendarService.deleteCal(MHOST, ALICE, ukey);
            }
        }
    }

    @Test
    public void mailStatusAndNewMail() throws Exception {
        UserSessionInfo alice = session(ALICE);
        // Baseline of receiveCountTotal; the mail dated yesterday at noon must raise it by one.
        int yesterdayBefore = (Integer) frontService.statusByYesterDay(alice).getModel().get("receiveCountTotal");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 12);
        MailBean mail = new MailBean();
        mail.setUkey(ImUtils.makeKey(24));
        mail.setMhost(MHOST);
        mail.setUserid(ALICE);
        mail.setDirkey(alice.getMailBoxKey().getInbox());
        mail.setFromaddr(BOB + "@" + MHOST);
        mail.setToaddress(ALICE + "@" + MHOST);
        mail.setSubject("FrontTest mail");
        mail.setSenddate(yesterday.getTime());
        mail.setRecvdate(yesterday.getTime());
        // recvtime is in seconds since the epoch, unlike the Date fields.
        mail.setRecvtime(yesterday.getTimeInMillis() / 1000);
        mail.setMailsize(100);
        mailService.insertMail(alice, mail);
        try {
            Map<String, Object> status = frontService.statusByYesterDay(alice).getModel();
            assertEquals(yesterdayBefore + 1, status.get("receiveCountTotal"));
            // The sender is in the test domain, and the internal count is expected to include this
            // mail.
            assertTrue((Integer) status.get("internalMailCount") >= 1);

            JSONArray newMail = (JSONArray) frontService.getNewMailList(alice).getModel().get("mailList");
            boolean listed = false;
            for (Object o : newMail) {
                listed |= "FrontTest mail".equals(((JSONObject) o).getString("subject"));
            }
            assertTrue(listed);
        } finally {
            // The inserted mail is deleted even when an assertion fails.
            mailService.deleteMail(alice, mail);
        }
    }

    @Test
    public void noticesOfTheNoticeBoard() throws Exception {
        // The current notice board key is saved so finally can put it back. A value of 0 or less
        // is not restored.
        int noticeBefore = frontService.getNoticeBoardKey(MHOST);
        int board = boardManagementService.addBoardType(MHOST, "FrontTest notices", "0", null);
        BoardManagementForm notice = new BoardManagementForm();
        notice.setNoticeBoardKey("" + board);
        boardManagementService.setBoardNotice(MHOST, notice);
        try {
            UserSessionInfo alice = session(ALICE);
            // A new-mode write form for the test board, filled with a subject that contains HTML
            // tags.
            BoardWriteForm form = boardService.getBoardWriteForm(alice, board, null, BoardService.MODE_NEW);
            form.setSubject("<b>FrontTest</b> news");
            form.setContent("news");
            boardService.boardWrite(alice, form);
            assertEquals(board, frontService.getNoticeBoardKey(MHOST));
            @SuppressWarnings("unchecked")
            List<BoardBean> notices = (List<BoardBean>) frontService.getNotice(alice).getModel().get("noticeList");
            // The notice subject comes back with its HTML escaped.
            assertEquals("&lt;b&gt;FrontTest&lt;/b&gt; news", notices.get(0).getSubject());
        } finally {
            notice.setNoticeBoardKey("" + noticeBefore);
            if (noticeBefore > 0) {
                boardManagementService.setBoardNotice(MHOST, notice);
            }
            // The test board is deleted after the old notice board is restored.
            boardManagementService.deleteBoardType(MHOST, new String[] {"" + board});
        }
    }

    @Test
    public void securityAndAccessOfANewUser() throws Exception {
        // A random lower-case suffix gives a fresh user id on every run.
        String userid = "sec" + ImUtils.makeKey(8).toLowerCase();
        addUser(MHOST, userid);
        try {
            UserSessionInfo user = session(userid);
            Map<String, Object> fresh = frontService.getPersonalSecurityInfo(user).getModel();
            // A new user has a secure_status above 1, an over_date of 0 and no security entries.
            assertTrue((Integer) fresh.get("secure_status") > 1);
            assertEquals(0, fresh.get("over_date"));
            assertTrue(((List<?>) fresh.get("securityInfo")).isEmpty());

            // One access record of type 5 must drop secure_status to 1 and add an entry that
            // starts with " [MOBILE] ".
            accessService.insertAccessIp(5, MHOST, userid, "203.0.113.7", "ZZ", "Test Land");
            Map<String, Object> danger = frontService.getPersonalSecurityInfo(user).getModel();
            assertEquals(1, danger.get("secure_status"));
            assertTrue(((List<?>) danger.get("securityInfo")).get(0).toString().startsWith(" [MOBILE] "));
            assertNotNull(frontService.getAccessLogList(user, 5).getModel().get("accessList"));
        } finally {
            // If ContextLoader has no current web application context, one is set up from the
            // test's context before the user is deleted.
            if (ContextLoader.getCurrentWebApplicationContext() == null) {
                new ContextLoader(context).initWebApplicationContext(new MockServletContext());
            }
            userManagementService.deleteUser(MHOST, userid);
            userManagementService.deleteDeletedUser(MHOST, new String[] {userid});
        }
    }

    @Test
    public void bigFilesAndBackups() throws Exception {
        UserSessionInfo bob = session(BOB);
        try {
            // One history record each for file types 1 and 2, each valid until 86,400,000 ms (one
            // day) from now. Type 1 must show in the big-file list and type 2 in the backup list.
            for (int type : new int[] {1, 2}) {
                FileHistoryBean file = new FileHistoryBean();
                file.setUkey(ImUtils.makeKey(24));
                file.setMhost(MHOST);
                file.setUserid(BOB);
                file.setFiletype(type);
                file.setFilename("fronttest-" + type + ".zip");
                file.setReg_date(new Date());
                file.setStart_date(new Date());
                file.setEnd_date(new Date(System.currentTimeMillis() + 86400000L));
                fileHistoryService.insert(file);
            }
            // Each list must hold exactly one file with the test prefix.
            assertEquals("[fronttest-1.zip]",
                    names(frontService.getBigFileList(bob).getModel().get("bigFileList")).toString());
            assertEquals("[fronttest-2.zip]",
                    names(frontService.getMailBackupList(bob).getModel().get("backupList")).toString());
        } finally {
            // Removes Bob's file history records by domain and user.
            fileHistoryService.deleteFileHistoryByUserInfo(MHOST, BOB);
        }
    }

    /**
     * Keeps only file names with the test prefix, so records from other sources don't change the
     * asserted lists.
     */
    private static List<String> names(Object files) {
        List<String> names = new ArrayList<>();
        for (Object o : (List<?>) files) {
            String name = ((FileHistoryBean) o).getFilename();
            if (name.startsWith("fronttest-")) {
                names.add(name);
            }
        }
        return names;
    }

    @Test
    public void whoisOfAnAddress() throws Exception {
        // A local HTTP server on a fixed port answers at the whois path. The asserts below expect
        // the front service's lookups to reach it.
        HttpServer whois = HttpServer.create(new InetSocketAddress("127.0.0.1", 18482), 0);
        List<String> queries = new ArrayList<>();
        whois.createContext("/openapi/whois.jsp", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // Each query string is recorded so the request format can be checked.
            queries.add(query);
            // One queried address gets an error body with code "031"; any other address gets a
            // full answer with both Korean and English network blocks.
            String body = query.contains("query=198.51.100.1")
                    ? "{\"whois\":{\"error\":{\"error_code\":\"031\",\"error_msg\":\"no data\"}}}"
                    : "{\"whois\":{\"query\":\"192.0.2.10\",\"countryCode\":\"KR\",\"korean\":{\"user\":{\"netinfo\":"
                            + "{\"range\":\"192.0.2.0 - 192.0.2.255\",\"servName\":\"TESTNET\",\"orgName\":\"시험망\","
                            + "\"orgID\":\"ORG-1\",\"addr\":\"서울\",\"zipCode\":\"01234\",\"regDate\":\"20200101\"}}},"
                            + "\"english\":{\"ISP\":{\"netinfo\":{\"range\":\"192.0.2.0 - 192.0.2.255\","
                            + "\"netName\":\"TESTNET-EN\",\"orgName\":\"Test Net\",\"orgID\":\"ORG-1\","
                            + "\"addr\":\"Seoul\",\"zipCode\":\"01234\",\"regDate\":\"20200101\"}}}}}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            // The length sent is the UTF-8 byte count rather than the character count, since the
            // body holds non-ASCII text.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        whois.start();
        try {
            // With language "ko", the Korean block is read, and its servName becomes network_name.
            Map<String, Object> ko = frontService.getWhoisIpInfo("192.0.2.10", "ko").getModel();
            assertEquals("KR", ko.get("country_code"));
            assertEquals("시험망", ko.get("org_name"));
            assertEquals("TESTNET", ko.get("network_name"));
            assertNull(ko.get("error_code"));
            // An unlisted language such as "fr" falls back to the English block.
            Map<String, Object> en = frontService.getWhoisIpInfo("192.0.2.10", "fr").getModel();
            assertEquals("Test Net", en.get("org_name"));
            assertEquals("Seoul", en.get("address"));
            // The request asks for a JSON answer.
            assertTrue(queries.get(0).contains("answer=json"));

            // A whois error code is passed through as error_code.
            assertEquals("031", frontService.getWhoisIpInfo("198.51.100.1", "en").getModel().get("error_code"));
        } finally {
            whois.stop(0);
        }
        // With the server stopped, the lookup gives "NO_ANSWER" as its error code rather than
        // throwing.
        assertEquals("NO_ANSWER", frontService.getWhoisIpInfo("192.0.2.10", "en").getModel().get("error_code"));
    }
}
