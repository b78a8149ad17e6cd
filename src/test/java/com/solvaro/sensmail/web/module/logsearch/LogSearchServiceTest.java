/*
 * Checks LogSearchService.find against MongoDB log records. Before each test a fresh in-memory
 * server is filled with four smtp_log records (three for MHOST, one for other.test) and six
 * web_log records for alice, one per logger class, each on a different March day. The server is
 * shut down after each test. The tests expect find to return results newest first, as objects of
 * the class named in each record's className.
 */
package com.solvaro.sensmail.web.module.logsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.MongoClient;
import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.logger.MailBoxCreateLogger;
import com.solvaro.sensmail.web.logger.MailBoxDeleteLogger;
import com.solvaro.sensmail.web.logger.MailBoxRenameLogger;
import com.solvaro.sensmail.web.logger.MailDeleteLogger;
import com.solvaro.sensmail.web.logger.MailSendLogger;
import com.solvaro.sensmail.web.logger.MailViewLogger;
import com.solvaro.sensmail.web.logger.WebAccessLogger;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The mail server's logger writes to MongoDB; mongo-java-server stands in for it on 127.0.0.1:27017. */
public class LogSearchServiceTest extends WebContextTest {

    @Autowired
    private LogSearchService logSearchService;

    private MongoServer server;

    @Before
    public void startMongo() throws Exception {
        server = new MongoServer(new MemoryBackend());
        // Bound before the client below connects. A new MemoryBackend per test keeps data from
        // carrying over between tests.
        server.bind("127.0.0.1", 27017);
        MongoClient client = new MongoClient("127.0.0.1", 27017);
        try {
            DBCollection smtp = client.getDB("senslogger").getCollection("smtp_log");
            // Parses both the day and the time of each timestamp.
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            smtp.insert(log(MHOST, ALICE, "alice@" + MHOST, "x@gmail.test", day.parse("2020-03-01 10:00")));
            smtp.insert(log(MHOST, ALICE, "alice@" + MHOST, "y@naver.test", day.parse("2020-03-02 11:00")));
            smtp.insert(log(MHOST, BOB, "bob@" + MHOST, "x@gmail.test", day.parse("2020-03-02 12:00")));
            smtp.insert(log("other.test", "carol", "carol@other.test", "x@gmail.test", day.parse("2020-03-03 09:00")));
            DBCollection web = client.getDB("senslogger").getCollection("web_log");
            Class<?>[] kinds = {MailViewLogger.class, MailDeleteLogger.class, MailBoxCreateLogger.class,
                MailBoxRenameLogger.class, MailBoxDeleteLogger.class, WebAccessLogger.class};
            for (int i = 0; i < kinds.length; i++) {
                // Index 1, MailDeleteLogger, is the only ERROR record. The days run 2020-03-01 to
                // 03-06, and the "0" prefix is correct only while there are at most nine kinds.
                web.insert(record(kinds[i], i == 1 ? "ERROR" : "INFO", MHOST, ALICE, day.parse("2020-03-0" + (i + 1) + " 10:00")));
            }
        } finally {
            client.close();
        }
    }

    private static BasicDBObject record(Class<?> kind, String level, String domain, String userid, Date time) {
        return new BasicDBObject("className", kind.getName()).append("level", level).append("domain", domain)
                .append("userid", userid).append("timestamp", time);
    }

    private static BasicDBObject log(String domain, String userid, String from, String to, Date time) {
        return record(MailSendLogger.class, "INFO", domain, userid, time).append("from", from).append("to", to);
    }

    @After
    public void stopMongo() {
        server.shutdownNow();
    }

    /**
     * Term type "0" applies no date range; the tests set "1" when start and end dates should
     * count.
     */
    private LogSearchForm form() {
        LogSearchForm form = new LogSearchForm();
        form.setService_type("smtp");
        form.setLevel("ALL");
        form.setTerm_type("0");
        return form;
    }

    @Test
    public void findsTheDomainsLogRecordsNewestFirst() {
        LogSearchForm form = form();
        form.setDomain(MHOST);
        List<Object> found = logSearchService.find(form);
        assertEquals(3, found.size());
        assertEquals(BOB, ((MailSendLogger) found.get(0)).getUserid());
        assertEquals("y@naver.test", ((MailSendLogger) found.get(1)).getTo());

        form.setUserid(ALICE);
        form.setTerm_type("1");
        // With start and end both 03-02, the 11:00 record is found, so the end date covers its
        // whole day.
        form.setSearch_start_date("2020-03-02");
        form.setSearch_end_date("2020-03-02");
        found = logSearchService.find(form);
        assertEquals(1, found.size());
        assertEquals("y@naver.test", ((MailSendLogger) found.get(0)).getTo());
    }

    @Test
    public void rebuildsRecordsOfEveryKindAndFiltersByLevel() {
        LogSearchForm form = form();
        form.setService_type("web");
        form.setUserid(ALICE);
        List<Object> found = logSearchService.find(form);
        // Newest first: index 0 is WebAccessLogger (03-06), index 2 is MailBoxRenameLogger
        // (03-04), and index 5 is MailViewLogger (03-01).
        assertEquals(6, found.size());
        assertEquals("WEB_ACCESS", ((WebAccessLogger) found.get(0)).getProcess());
        assertEquals(MHOST, ((MailBoxRenameLogger) found.get(2)).getDomain());
        assertEquals(ALICE, ((MailViewLogger) found.get(5)).getUserid());

        form.setLevel("ERROR");
        found = logSearchService.find(form);
        assertEquals(1, found.size());
        assertEquals("MAIL_DELETE", ((MailDeleteLogger) found.get(0)).getProcess());
    }

    @Test
    public void filtersPagesAndUnknownServices() {
        LogSearchForm form = form();
        // From takes a comma-separated list. With no domain set, bob (03-02) and carol (03-03,
        // other.test) match, and carol comes first as the newer.
        form.setFrom("bob@" + MHOST + ",carol@other.test");
        form.setTo("x@gmail.test");
        List<Object> found = logSearchService.find(form);
        assertEquals(2, found.size());
        assertEquals("carol", ((MailSendLogger) found.get(0)).getUserid());

        form = form();
        // All four records newest first are carol, bob, alice 11:00 and alice 10:00; skipping one
        // and taking two gives bob and alice.
        form.setSkip(1);
        form.setLimit(2);
        found = logSearchService.find(form);
        assertEquals(2, found.size());
        assertEquals(BOB, ((MailSendLogger) found.get(0)).getUserid());

        form = form();
        form.setTerm_type("1");
        // Only an end date of 03-01 leaves alice's first message alone.
        form.setSearch_end_date("2020-03-01");
        assertEquals(1, logSearchService.find(form).size());

        form = form();
        form.setService_type("fax");
        // An unknown service type gives null, not an empty list.
        assertTrue(logSearchService.find(form) == null);
    }
}
