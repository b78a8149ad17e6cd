/*
 * Integration tests for the statistics service. Each test writes its own data and reads it back
 * through the service: rows inserted with JdbcTemplate into the SMTP, domain and connection
 * tables, or monitor log files written under SYSMON_PATH. All data carries 2001 dates, and the
 * finally blocks delete by those dates or file names. Error cases check the AdminException codes
 * for a null form and an unknown chart type.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.manager.form.SendStatisticsForm;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.database.domain.ConnectStateBean;
import com.solvaro.sensmail.web.database.domain.SendDomainStateBean;
import com.solvaro.sensmail.web.database.domain.SmtpSendStatisticsBean;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.module.connectstate.ConnectStateForm;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** The statistics tables and files are the mail server's: the tests write their own rows and files. */
public class StatisticsServiceTest extends WebContextTest {

    @Autowired
    private StatisticsService statisticsService;
    @Autowired
    private DataSource dataSource;

    @Test
    public void smtpSendStatistics() throws Exception {
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        try {
            // Two hourly rows for alice on 2001-02-15 and one row for bob on the next day. Times
            // are stored as yyyyMMddHH.
            jdbc.update("INSERT INTO ims_smtp_real_stat VALUES ('2001021510', ?, 'alice', '1', 3, 300), "
                    + "('2001021511', ?, 'alice', '1', 2, 200), ('2001021610', ?, 'bob', '1', 9, 900)", MHOST, MHOST, MHOST);
            jdbc.update("INSERT INTO ims_smtp_old_stat VALUES ('2001011510', ?, 'bob', '1', 4, 400)", MHOST);
            SendStatisticsForm form = new SendStatisticsForm();
            form.setStatType("day");
            // A day query sums that day's rows per user: 3+2 = 5 mails and 300+200 = 500 in size.
            // bob's row from the next day is left out.
            form.setSelectDate("20010215");
            List<SmtpSendStatisticsBean> day = statisticsService.getSmtpSendStat(form).getStatisticList();
            assertEquals(1, day.size());
            assertEquals(5, day.get(0).getS_count());
            assertEquals(500, day.get(0).getS_size());

            form.setStatType("month");
            // A month query trims selectDate on the form itself to yyyyMM and lists bob (9) ahead
            // of alice (5).
            form.setSelectDate("20010201");
            List<SmtpSendStatisticsBean> month = statisticsService.getSmtpSendStat(form).getStatisticList();
            assertEquals("200102", form.getSelectDate());
            assertEquals("bob", month.get(0).getUserid());
            assertEquals("alice", month.get(1).getUserid());

            // January 2001 exists only in ims_smtp_old_stat, so this result comes from that table:
            // bob with 4.
            form.setSelectDate("20010101");
            List<SmtpSendStatisticsBean> old = statisticsService.getSmtpSendStat(form).getStatisticList();
            assertEquals(1, old.size());
            assertEquals(4, old.get(0).getS_count());
            // A null form falls back to month statistics.
            assertEquals("month", statisticsService.getSmtpSendStat(null).getStatType());
        } finally {
            jdbc.update("DELETE FROM ims_smtp_real_stat WHERE log_time LIKE '2001%'");
            jdbc.update("DELETE FROM ims_smtp_old_stat WHERE log_time LIKE '2001%'");
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void domainAndConnectionStatistics() throws Exception {
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        try {
            // Rows flagged '1' feed "send" and rows flagged '0' feed "receive". The service takes
            // the date as yyyy-MM-dd while the table stores yyyyMMdd.
            jdbc.update("INSERT INTO ims_send_domain_state VALUES (?, '20010215', '1', 'gmail.test', 7), "
                    + "(?, '20010215', '1', 'naver.test', 9), (?, '20010215', '0', 'gmail.test', 2)", MHOST, MHOST, MHOST);
            Map<String, Object> stat = statisticsService.getSendDomainStat(MHOST, "2001-02-15");
            List<SendDomainStateBean> send = (List<SendDomainStateBean>) stat.get("send");
            assertEquals(2, send.size());
            // send is ordered by count, highest first: 9 before 7.
            assertEquals("naver.test", send.get(0).getDomain());
            assertEquals(9, send.get(0).getCount());
            assertEquals(2, ((List<SendDomainStateBean>) stat.get("receive")).get(0).getCount());
            assertTrue(!((List<?>) stat.get("domain")).isEmpty());

            // Rows for days 3 and 1 of February 2001. The list comes back ordered by day, and the
            // day-3 entry reads web count 10 and smtp count 4.
            jdbc.update("INSERT INTO ims_connect_state VALUES (2001, 2, 3, 10, 1, 2, 3, 4), (2001, 2, 1, 5, 0, 0, 0, 0)");
            ConnectStateForm form = new ConnectStateForm();
            form.setSelYear("2001");
            form.setSelMonth("2");
            List<ConnectStateBean> days = statisticsService.getMonthConnectStateList(form).getConnectStateList();
            assertEquals(2, days.size());
            assertEquals(1, days.get(0).getLog_day());
            assertEquals(10, days.get(1).getWeb_count());
            assertEquals(4, days.get(1).getSmtp_count());
            assertTrue(form.getYearL().contains("2001"));
        } finally {
            jdbc.update("DELETE FROM ims_send_domain_state WHERE logdate = '20010215'");
            jdbc.update("DELETE FROM ims_connect_state WHERE log_year = 2001");
        }
        try {
            // Outside the try, so the cleanup has already run. A null form is refused with code
            // 1000.
            statisticsService.getMonthConnectStateList(null);
            fail();
        } catch (AdminException e) {
            assertEquals(1000, e.getErrorCode());
        }
    }

    /**
     * Builds one monitor log line: epoch millis, service, up, two fixed values, used memory
     * converted from megabytes to bytes, a fixed value, and the thread count.
     */
    private static String line(String time, long service, long up, long usedMb, int threads) throws Exception {
        long millis = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
        return millis + "," + service + "," + up + ",4294967296,1073741824," + usedMb * 1024 * 1024 + ",200," + threads + "\n";
    }

    @Test
    public void systemChartsFromTheMonitorFiles() throws Exception {
        File dir = new File(ImsConstant.SYSMON_PATH);
        dir.mkdirs();
        File day = new File(dir, "smtp_1_20010115.log");
        File earlier = new File(dir, "smtp_1_20010110.log");
        // Two samples for the viewed day, and one sample five days earlier in its own file. Each
        // file name carries the service prefix and the date.
        Files.write(day.toPath(), (line("2001-01-15 00:05", 1000, 250, 100, 12) + line("2001-01-15 00:10", 2000, 750, 120, 14))
                .getBytes(StandardCharsets.UTF_8));
        Files.write(earlier.toPath(), line("2001-01-10 03:00", 1000, 500, 80, 9).getBytes(StandardCharsets.UTF_8));
        try {
            JSONArray chart = statisticsService.makeSystemStatsChart("day", "2001-01-15", "SMTP", "en");
            JSONArray cpu = chart.getJSONObject(0).getJSONArray("cpuMap_data1");
            // The expected CPU values fit the change in up over the change in service: 250/1000
            // gives 25, then (750-250)/(2000-1000) gives 50.
            assertEquals(25.0, cpu.getDouble(1), 0.001);
            assertEquals(50.0, cpu.getDouble(2), 0.001);
            // Memory comes back in megabytes, so the 120 written as bytes reads as 120.
            assertEquals(120, chart.getJSONObject(1).getJSONArray("memMap_data1").getLong(2));
            assertEquals(14.0, chart.getJSONObject(2).getJSONArray("threadMap_data1").getDouble(2), 0.001);
            JSONObject axis = chart.getJSONObject(3);
            // Sample values start at index 1 in each series, and the labels use the same indexing.
            assertEquals("2001-01-15 00:05", axis.getJSONArray("labels").getString(1));
            // The legend is the file name up to the date.
            assertEquals("smtp_1", axis.getJSONArray("legends").getString(0));
            assertEquals("2001-01-15", chart.getJSONObject(4).getString("viewDate"));

            // The week view also covers the earlier file. Its 2001-01-10 03:00 sample is expected
            // at 2*24+3, and 500/1000 gives 50.
            JSONArray week = statisticsService.makeSystemStatsChart("week", "2001-01-15", "SMTP", "en");
            assertEquals(50.0, week.getJSONObject(0).getJSONArray("cpuMap_data1").getDouble(2 * 24 + 3), 0.001);
            try {
                // A "year" type fails with code 1003.
                statisticsService.makeSystemStatsChart("year", "2001-01-15", "SMTP", "en");
                fail();
            } catch (AdminException e) {
                assertEquals(1003, e.getErrorCode());
            }
        } finally {
            day.delete();
            earlier.delete();
        }
    }
}
