package com.solvaro.sensmail.web.app.webmail.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.manager.form.DiskFileInfoForm;
import com.solvaro.sensmail.web.app.webmail.manager.form.SmtpRightForm;
import com.solvaro.sensmail.web.app.webmail.manager.form.SystemLimitValueForm;
import com.solvaro.sensmail.web.app.webmail.manager.form.SystemLogSearchForm;
import com.solvaro.sensmail.web.app.webmail.manager.form.SystemSummaryForm;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.database.domain.LimitValueBean;
import com.solvaro.sensmail.web.database.domain.ServerConnectBean;
import com.solvaro.sensmail.web.exception.AdminException;

import java.io.File;
import java.net.ConnectException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class SystemInfoServiceTest extends WebContextTest {

    @Autowired
    private SystemInfoService systemInfoService;

    @Test
    public void systemSummary() throws Exception {
        SystemSummaryForm summary = systemInfoService.getSystemSummary();
        assertTrue(summary.getDomainCount() >= 1);
        assertEquals(5, summary.getUserLicence());
        assertTrue(summary.getTotUserCount() >= 2);
        // The total used size must equal exactly the mail, webhard, board attachment and link file
        // sizes added together.
        assertEquals(summary.getTotMailSize() + summary.getTotWhSize() + summary.getTotBoardAttachSize()
                + summary.getTotLinkFileSize(), summary.getTotUseSize());
        assertTrue(summary.isShowDiskInfo());
        boolean root = false;
        for (DiskFileInfoForm disk : summary.getDiskFileList()) {
            // Some disk entry must be mounted at "/", report a size that parses as a positive
            // long, and give its percent as a string ending in "%".
            root |= "/".equals(disk.getMount()) && Long.parseLong(disk.getSize()) > 0 && disk.getPercent().endsWith("%");
        }
        assertTrue(root);
    }

    /**
     * Returns the value stored for a limit type, or null when the type has no row.
     */
    private String valueOf(String limitType) throws Exception {
        for (LimitValueBean limit : systemInfoService.getLimitValueList().getLimitValueList()) {
            if (limitType.equals(limit.getLimit_type())) {
                return limit.getLimit_value();
            }
        }
        return null;
    }

    @Test
    public void limitValues() throws Exception {
        // Before the add, type "016" is in the description map; after the add it is gone from that
        // map.
        assertTrue(systemInfoService.getLimitValueList().getDiscriptMap().containsKey("016"));
        SystemLimitValueForm add = new SystemLimitValueForm();
        add.setLimit_type("016");
        add.setLimit_value("25");
        add.setDescript("max mail size");
        try {
            assertEquals(1, systemInfoService.addLimitValue(add));
            assertEquals("25", valueOf("016"));
            assertFalse(systemInfoService.getLimitValueList().getDiscriptMap().containsKey("016"));
            // updateLimitValue takes the type, the description and the new value, in that order.
            assertEquals(1, systemInfoService.updateLimitValue("016", "max mail size", "30"));
            assertEquals("30", valueOf("016"));
        } finally {
            systemInfoService.deleteLimitValue("016");
        }
        assertEquals(null, valueOf("016"));

        // Validation: "015" above 100 and a non-numeric "001" fail with 3042, a bad address for
        // "013" with 3034, and an empty one with 1000. The "013" value stays postmaster@localhost.
        assertLimitRefused("015", "101", 3042);
        assertLimitRefused("001", "many", 3042);
        assertLimitRefused("013", "not-an-address", 3034);
        assertLimitRefused("013", "", 1000);
        assertEquals("postmaster@localhost", valueOf("013"));
    }

    private void assertLimitRefused(String type, String value, int errorCode) throws Exception {
        try {
            systemInfoService.updateLimitValue(type, "descript", value);
            fail();
        } catch (AdminException e) {
            assertEquals(errorCode, e.getErrorCode());
        }
    }

    @Test
    public void logSearchGrepsTheDaysLogFile() throws Exception {
        // The directory is removed afterwards only if this test created it.
        File dir = new File(ImsConstant.SENSMAIL_HOME, "log");
        boolean made = dir.mkdirs();
        String day = "2020-02-03";
        // With logtype "consoletest" the undated file is the one searched by default, and the file
        // with the date suffix holds that day's lines.
        File today = new File(dir, "consoletest.info");
        File other = new File(dir, "consoletest.info." + day);
        Files.write(today.toPath(), ("INFO send <alice@sensmail.test>\nERROR console refused bob\nINFO console bob ok\n")
                .getBytes(StandardCharsets.UTF_8));
        Files.write(other.toPath(), "INFO console bob old\n".getBytes(StandardCharsets.UTF_8));
        try {
            SystemLogSearchForm form = new SystemLogSearchForm();
            form.setLogtype("consoletest");
            form.setSrch_keyword("bob");
            // Keyword bob matches two lines of the undated file; level ERROR keeps only the error
            // line; results are HTML-escaped, so < and > come back as &lt; and &gt;.
            assertEquals(2, systemInfoService.srchSystemLog(form).getSrch_result().size());
            form.setLoglevel("ERROR");
            assertEquals("ERROR console refused bob", systemInfoService.srchSystemLog(form).getSrch_result().get(0));
            form.setLoglevel("ALL");
            form.setSrch_keyword("alice");
            assertEquals("INFO send &lt;alice@sensmail.test&gt;", systemInfoService.srchSystemLog(form).getSrch_result().get(0));
            // A selected date reads the file with that suffix; a date with no file, here the epoch
            // day in the local zone, gives an empty result rather than an error.
            form.setSelectDate(day);
            form.setSrch_keyword("bob");
            assertEquals("INFO console bob old", systemInfoService.srchSystemLog(form).getSrch_result().get(0));
            form.setSelectDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(0)));
            assertTrue(systemInfoService.srchSystemLog(form).getSrch_result().isEmpty());
        } finally {
            today.delete();
            other.delete();
            if (made) {
                dir.delete();
            }
        }
    }

    @Test
    public void smtpRightsBlockWebMailSenders() throws Exception {
        // checkMailSendDeny returns 100 for bob before the right is added and 101 once it exists.
        assertEquals(100, systemInfoService.checkMailSendDeny(MHOST, BOB));
        systemInfoService.addSmtpRight(MHOST, BOB);
        try {
            assertEquals(101, systemInfoService.checkMailSendDeny(MHOST, BOB));
            SmtpRightForm form = new SmtpRightForm();
            form.setMhost(MHOST);
            // The search "bob@" finds the right, which is listed with sright DENY.
            form.setSrch_keyword(BOB + "@");
            form.setCpage("1");
            form.setPageSize("15");
            form = systemInfoService.getSmtpRightList(form);
            assertEquals(1, form.getImPage().getTotalCount());
            assertEquals("DENY", form.getRightList().get(0).getSright());
        } finally {
            // Deleting by the full user@domain address must remove exactly one right.
            assertEquals(1, systemInfoService.deleteSmtpRight(new String[] {BOB + "@" + MHOST}));
        }
        assertEquals(100, systemInfoService.checkMailSendDeny(MHOST, BOB));
    }

    @Test
    public void serverCheckReachesTheListedServers() throws Exception {
        boolean smtp = false;
        for (ServerConnectBean server : systemInfoService.getServerList()) {
            smtp |= "127.0.0.1".equals(server.getIp()) && server.getPort() == 25;
        }
        assertTrue(smtp);
        GreenMail greenMail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        greenMail.start();
        try {
            assertTrue(systemInfoService.serverCheck("127.0.0.1", 25));
        } finally {
            greenMail.stop();
        }
        try {
            // With the server stopped, serverCheck throws ConnectException instead of returning
            // false.
            systemInfoService.serverCheck("127.0.0.1", 25);
            fail();
        } catch (ConnectException e) {
            // nothing listens any more
        }
    }
}
