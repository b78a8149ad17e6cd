/*
 * Integration tests for sending mail through the GreenMail server set up by MailTestSupport, using
 * its greenMail, startSmtp, writeForm, upload, send, received and find helpers. The tests cover
 * delivery with an attachment and a receipt link, nested mailing lists, drafts and auto-save,
 * reserved sending and cancel, big-file links with a download limit, sender checks and a stopped
 * server, and threaded sending to many receivers. All tests share one server and Alice's mailbox.
 * One test stops the server and restarts it in finally so the others can still send.
 */
package com.solvaro.sensmail.web.module.sender;

import static org.junit.Assert.*;

import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.solvaro.sensmail.web.MailTestSupport;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailWriteForm;
import com.solvaro.sensmail.web.app.webmail.mail.service.LatestReceiverService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailReceiptService;
import com.solvaro.sensmail.web.app.webmail.publicaddress.service.PublicAddressService;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.LatestReceiverBean;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.domain.MailingUserBean;
import com.solvaro.sensmail.web.database.mapper.MailReceiptMapper;
import com.solvaro.sensmail.web.exception.MailException;
import com.solvaro.sensmail.web.util.MailUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class SendMailTest extends MailTestSupport {

    @Autowired
    private MailReceiptService mailReceiptService;
    @Autowired
    private MailReceiptMapper mailReceiptMapper;
    @Autowired
    private MailUtil mailUtil;
    @Autowired
    private LatestReceiverService latestReceiverService;
    @Autowired
    private PublicAddressService publicAddressService;

    @Test
    public void sendDeliversAndKeepsCopyInSent() throws Exception {
        UserSessionInfo alice = session(ALICE);
        MailWriteForm form = writeForm(alice, BOB + "@" + MHOST, "mail send", "<p>hello bob</p>");
        form.setCc("carol@example.org");
        form.setAttachments(upload("notes.txt", "attached text", false));
        assertEquals(SendMail.SENDRESULT_SUCCESS, send(alice, form));
        // Carol's copy shows Alice's display name and address in From and Bob in To. Body part 1
        // is the attached file.
        MimeMessage got = received("carol@example.org", "mail send");
        assertEquals("alice <alice@sensmail.test>", got.getHeader("From", null));
        assertEquals("bob@sensmail.test", got.getHeader("To", null));
        assertEquals("notes.txt", ((MimeMultipart) got.getContent()).getBodyPart(1).getFileName());
        java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
        received("bob@sensmail.test", "mail send").writeTo(raw);
        String body = raw.toString("UTF-8");
        // Bob's raw copy should carry an image source that points to the receipt notification URL
        // with a key. The body is passed as the assertion message so a failure shows it.
        assertTrue(body, body.contains("src='http://localhost/receipt/notification.do?ukey="));
        MailBean sent = find(alice, alice.getMailBoxKey().getSent(), "mail send");
        // The copy in Sent is flagged as having a file and keeps the Cc address.
        assertEquals("1", sent.getAfile());
        assertEquals("carol@example.org", sent.getCc());
        // The receipt query for this mail is expected to return three rows, so size minus one
        // equals two.
        assertEquals(2, mailReceiptMapper.getMailReceiptByMailKey(mailUtil.getReceiptTableName(alice), alice, sent.getUkey()).size() - 1);
        boolean recent = false;
        for (LatestReceiverBean latest : latestReceiverService.getList(alice)) {
            recent |= "carol@example.org".equals(latest.getEmail());
        }
        assertTrue(recent);
    }

    @Test
    public void aMailingListInsideAMailingListReachesItsMembers() throws Exception {
        publicAddressService.insertMailingGroup(MHOST, PublicAddressService.ROOT, "sendouter", "Outer list");
        publicAddressService.insertMailingGroup(MHOST, PublicAddressService.ROOT, "sendinner", "Inner list");
        try {
            // The outer list's only member is the inner list's address, and the inner list holds
            // Bob. Each member's address serves as both its name and its email.
            for (String[] member : new String[][] {{"sendouter", "sendinner@" + MHOST}, {"sendinner", BOB + "@" + MHOST}}) {
                MailingUserBean bean = new MailingUserBean();
                bean.setMhost(MHOST);
                bean.setMluserid(member[0]);
                bean.setName(member[1]);
                bean.setEmail(member[1]);
                publicAddressService.addMLUser(bean);
            }
            UserSessionInfo alice = session(ALICE);
            assertEquals(SendMail.SENDRESULT_SUCCESS, send(alice, writeForm(alice, "sendouter@" + MHOST, "mail lists", "<p>all</p>")));
            assertNotNull(received("sendouter@" + MHOST, "mail lists"));
            // Bob is not a direct receiver, so his inbox is scanned through GreenMail's IMAP host
            // manager for the subject.
            GreenMailUser bob = greenMail.getManagers().getUserManager().getUserByEmail(BOB + "@" + MHOST);
            boolean reached = false;
            for (StoredMessage message : greenMail.getManagers().getImapHostManager().getInbox(bob).getMessages()) {
                reached |= "mail lists".equals(message.getMimeMessage().getSubject());
            }
            assertTrue(reached);
        } finally {
            // Both lists are deleted in finally so later tests start without them.
            publicAddressService.deleteMailingGroup(MHOST, "sendouter");
            publicAddressService.deleteMailingGroup(MHOST, "sendinner");
        }
    }

    @Test
    public void draftsAndTome() throws Exception {
        UserSessionInfo alice = session(ALICE);
        MailWriteForm form = writeForm(alice, BOB + "@" + MHOST, "mail draft", "<p>later</p>");
        // With tempsave set, send returns SENDRESULT_DRAFT and the mail goes to Drafts. The
        // server's message count taken before must not change, even after the mail to self.
        form.setTempsave(1);
        int before = greenMail.getReceivedMessages().length;
        assertEquals(SendMail.SENDRESULT_DRAFT, send(alice, form));
        assertNotNull(find(alice, alice.getMailBoxKey().getDrafts(), "mail draft"));
        MailBean tome = tome(alice, "mail tome");
        assertEquals(alice.getEmail(), tome.getToaddress());
        assertEquals(before, greenMail.getReceivedMessages().length);
        MailWriteForm auto = writeForm(alice, BOB + "@" + MHOST, "mail auto", "<p>v1</p>");
        // autoSave returns the draft key. Passing it back as tempKey replaces that draft, so the
        // old subject disappears and the new one carries the second key.
        String key1 = mailService.autoSave(alice, auto);
        auto.setTempKey(key1);
        auto.setSubject("mail auto2");
        String key2 = mailService.autoSave(alice, auto);
        assertNull(find(alice, alice.getMailBoxKey().getDrafts(), "mail auto"));
        assertEquals(key2, find(alice, alice.getMailBoxKey().getDrafts(), "mail auto2").getUkey());
        MailWriteForm sendDraft = writeForm(alice, BOB + "@" + MHOST, "mail auto sent", "<p>v2</p>");
        // Sending with a draft's key as tempKey removes that draft from Drafts.
        sendDraft.setTempKey(key2);
        assertEquals(SendMail.SENDRESULT_SUCCESS, send(alice, sendDraft));
        assertNull(find(alice, alice.getMailBoxKey().getDrafts(), "mail auto2"));
    }

    @Test
    public void reservedSendAndCancel() throws Exception {
        UserSessionInfo alice = session(ALICE);
        MailWriteForm form = writeForm(alice, BOB + "@" + MHOST, "mail reserved", "<p>tomorrow</p>");
        // Send mode "2" with a time one day ahead, since 86,400,000 ms is 24 hours, formatted as
        // yyyyMMddHHmm. The message is still expected at the server now, carrying the time in
        // X-Sensmail-Reserve, and its Sent copy keeps that time with issend "0".
        form.setSendmode("2");
        form.setReserverTime(new SimpleDateFormat("yyyyMMddHHmm").format(new Date(System.currentTimeMillis() + 86400000L)));
        assertEquals(SendMail.SENDRESULT_SUCCESS, send(alice, form));
        MimeMessage got = received("bob@sensmail.test", "mail reserved");
        assertEquals(form.getReserverTime(), got.getHeader("X-Sensmail-Reserve", null));
        MailBean sent = find(alice, alice.getMailBoxKey().getSent(), "mail reserved");
        assertEquals(form.getReserverTime(), sent.getReserve_date());
        assertEquals("0", sent.getIssend());
        // The first cancel returns 1 and records one cancel row. The receipt row's key must match
        // the X-Sensmail-Rcptkey header, and a second cancel returns 0.
        assertEquals(1, mailReceiptService.sendCancel(alice, sent.getUkey()));
        String table = mailUtil.getReceiptTableName(alice);
        assertEquals(1, mailReceiptMapper.getCountCancelReceiptByMailkey(table, alice, sent.getUkey()));
        assertEquals(got.getHeader("X-Sensmail-Rcptkey", null),
                mailReceiptMapper.getMailReceiptByMailKey(table, alice, sent.getUkey()).get(0).getUkey());
        assertEquals(0, mailReceiptService.sendCancel(alice, sent.getUkey()));
        // A "mail send" copy exists only if sendDeliversAndKeepsCopyInSent ran earlier, so the
        // check is skipped when it is absent. Cancelling that ordinary sent mail is expected to
        // return 0.
        MailBean now = find(alice, alice.getMailBoxKey().getSent(), "mail send");
        if (now != null) assertEquals(0, mailReceiptService.sendCancel(alice, now.getUkey()));
    }

    @Test
    public void bigFileIsLinkedAndDownloadedWithinLimits() throws Exception {
        UserSessionInfo alice = session(ALICE);
        MailWriteForm form = writeForm(alice, BOB + "@" + MHOST, "mail bigfile", "<p>big one</p>");
        // The third argument marks the upload as a big file. The mail should then carry a download
        // link with a key instead of the file.
        form.setAttachments(upload("big.bin", "big file content", true));
        assertEquals(SendMail.SENDRESULT_SUCCESS, send(alice, form));
        java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
        received("bob@sensmail.test", "mail bigfile").writeTo(raw);
        com.solvaro.common.mail.ImMessage parsed = mailService.getMessage(new java.io.ByteArrayInputStream(raw.toByteArray()));
        String body = parsed.getHtml();
        // The key is the run of word characters after "ukey=" in the parsed HTML body.
        Matcher m = Pattern.compile("bigfile/download.do\\?ukey=(\\w+)").matcher(body);
        assertTrue(body, m.find());
        assertTrue(body.contains("big.bin"));
        CommonFile file = mailService.getBigfile(m.group(1));
        assertEquals("big.bin", file.getFileName());
        assertEquals("big file content", new String(Files.readAllBytes(file.getFile().toPath()), StandardCharsets.UTF_8));
        // The download above plus these nine makes ten. The eleventh download is expected to fail
        // with 1015, and an unknown key with 1014.
        for (int i = 1; i < 10; i++) mailService.getBigfile(m.group(1));
        try {
            mailService.getBigfile(m.group(1));
            fail();
        } catch (MailException e) {
            assertEquals(1015, e.getErrorCode());
        }
        try {
            mailService.getBigfile("nosuchkey");
            fail();
        } catch (MailException e) {
            assertEquals(1014, e.getErrorCode());
        }
    }

    @Test
    public void refusesForeignSenderAndKeepsDraftWhenServerIsDown() throws Exception {
        UserSessionInfo alice = session(ALICE);
        MailWriteForm forged = writeForm(alice, BOB + "@" + MHOST, "mail forged", "<p>x</p>");
        // A From address outside Alice's account is expected to be refused with 1020 before
        // anything is sent.
        forged.setFromaddr("boss@example.org");
        try {
            send(alice, forged);
            fail();
        } catch (MailException e) {
            assertEquals(1020, e.getErrorCode());
        }
        // With the server stopped, the send returns SENDRESULT_FAIL and the mail is kept in
        // Drafts. startSmtp in finally brings the server back for the remaining tests.
        greenMail.stop();
        try {
            assertEquals(SendMail.SENDRESULT_FAIL, send(alice, writeForm(alice, BOB + "@" + MHOST, "mail down", "<p>x</p>")));
            assertNotNull(find(alice, alice.getMailBoxKey().getDrafts(), "mail down"));
        } finally {
            startSmtp();
        }
    }

    @Test
    public void manyReceiversAreSentByThread() throws Exception {
        UserSessionInfo alice = session(ALICE);
        StringBuilder to = new StringBuilder();
        // Builds 101 comma-separated addresses, mailmany0 through mailmany100, with no comma
        // before the first.
        for (int i = 0; i < 101; i++) to.append(i > 0 ? "," : "").append("mailmany").append(i).append("@example.org");
        // This receiver list makes send return SENDRESULT_THREAD. The first receiver's copy is
        // still expected at the server.
        assertEquals(SendMail.SENDRESULT_THREAD, send(alice, writeForm(alice, to.toString(), "mail many", "<p>all</p>")));
        assertNotNull(received("mailmany0@example.org", "mail many"));
        // Every entry in the static threadSendMap is set to false. The test then polls up to 50
        // times at 100 ms, about five seconds, for the map to empty.
        for (String key : SendMail.threadSendMap.keySet()) SendMail.threadSendMap.put(key, false);
        for (int i = 0; i < 50 && !SendMail.threadSendMap.isEmpty(); i++) Thread.sleep(100);
        assertTrue(SendMail.threadSendMap.isEmpty());
        MailBean sent = find(alice, alice.getMailBoxKey().getSent(), "mail many");
        assertNotNull(sent);
        // Once the map is empty, the Sent copy must exist and fewer than 150 messages must have
        // reached the example.org domain.
        assertTrue(greenMail.getReceivedMessagesForDomain("example.org").length < 150);
    }
}
