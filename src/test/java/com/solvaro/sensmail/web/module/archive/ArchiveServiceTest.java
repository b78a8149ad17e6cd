/*
 * Runs ArchiveService against an ArchiveServer started on the host and port of
 * ImsConstant.ARCHIVING_URL before each test and stopped after it. The main test walks the whole
 * cycle. It enables archiving for the domain and the BOB user, pushes two generated MIME mails
 * into the server, and searches them as user and as admin. It then opens one, restores it to the
 * mailbox, disables user and domain, and checks that enabling a user afterwards fails. The other
 * test stops the server first and checks the error results. The journaling row count read through
 * JournalingMapper is the state that both tests and the teardown check.
 */
package com.solvaro.sensmail.web.module.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensarchive.server.ArchiveServer;
import com.solvaro.sensarchive.web.model.SearchModel;
import com.solvaro.sensmail.web.MailTestSupport;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailViewForm;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.mapper.JournalingMapper;

import java.io.ByteArrayOutputStream;
import java.net.BindException;
import java.net.URL;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The archive of a domain's mail, kept by the archive server at archiving.url (its stand-in on 127.0.0.1):
 * archiving enabled for the domain and its users, the archived mails listed, viewed and restored to the mailbox.
 */
public class ArchiveServiceTest extends MailTestSupport {

    /**
     * The same tenant is passed to enableDomain and disableDomain, so the teardown can undo a
     * domain left enabled.
     */
    private static final String TENANT = "mailjobtenant";

    @Autowired
    private ArchiveService archiveService;
    @Autowired
    private JournalingMapper journalingMapper;

    private ArchiveServer server;

    @Before
    public void startArchive() throws Exception {
        URL url = new URL(ImsConstant.ARCHIVING_URL);
        // The loop ends as soon as start returns a server; each BindException waits a second, and
        // the one after i reaches 60 is rethrown.
        for (int i = 0; server == null; i++) {
            try {
                server = ArchiveServer.start(url.getHost(), url.getPort());
            } catch (BindException e) {
                if (i == 60) throw e;
                Thread.sleep(1000);
            }
        }
    }

    @After
    public void stopArchive() throws Exception {
        // Disabling only when a journaling row exists means a test that failed midway does not
        // leave the domain archived for the next test.
        if (journalingMapper.isExistJournaling(MHOST) > 0) archiveService.disableDomain(MHOST, TENANT);
        server.stop();
    }

    /**
     * Builds a two-part mail: a text body and one attachment whose content is the five characters
     * "12345", which is why the view later reports a file size of 5.
     */
    private static byte[] eml(String subject, String attachment, Date date) throws Exception {
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        message.setFrom(new InternetAddress("carol@example.org", "Carol"));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress("bob@" + MHOST, "Bob"));
        message.setSubject(subject);
        message.setSentDate(date);
        MimeBodyPart text = new MimeBodyPart();
        text.setText("archived " + subject, "UTF-8");
        MimeBodyPart file = new MimeBodyPart();
        file.setText("12345", "UTF-8");
        file.setFileName(attachment);
        message.setContent(new MimeMultipart(text, file));
        message.saveChanges();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        message.writeTo(out);
        return out.toByteArray();
    }

    private JSONObject list(UserSessionInfo user, String subject) throws Exception {
        SearchModel search = new SearchModel();
        search.setSubject(subject);
        search.setCpage(1);
        search.setPagesize(10);
        return archiveService.getMailList(user, search);
    }

    @Test
    public void archiveListViewAndRestore() throws Exception {
        // enableDomain returns a JSON string whose result field is checked; success must also
        // leave exactly one journaling row for the host.
        assertEquals(OK, JSONObject.fromObject(archiveService.enableDomain(MHOST, TENANT, "127.0.0.1", 3)).getString("result"));
        assertEquals(1, journalingMapper.isExistJournaling(MHOST));
        assertEquals(OK, JSONObject.fromObject(archiveService.enableUser(MHOST, BOB)).getString("result"));
        server.archive(MHOST, BOB, eml("mailjob archived invoice", "invoice.pdf", new Date(1686391200000L)));
        server.archive(MHOST, BOB, eml("mailjob archived letter", "letter.txt", new Date(1686477600000L)));

        UserSessionInfo bob = session(BOB);
        JSONObject found = list(bob, "invoice");
        assertEquals(1, found.getInt("total"));
        JSONObject item = found.getJSONArray("list").getJSONObject(0);
        assertEquals("mailjob archived invoice", item.getString("subject"));
        // Both mails share the subject prefix, so the subject filter matches a part of the subject
        // and finds two here against one for "invoice".
        assertEquals(2, list(bob, "mailjob archived").getInt("total"));
        SearchModel byDate = new SearchModel();
        byDate.setSdate("2023-06-11");
        assertEquals("mailjob archived letter", archiveService.getMailList(bob, byDate).getJSONArray("list").getJSONObject(0).getString("subject"));

        SearchModel admin = new SearchModel();
        admin.setAttach_name("letter");
        // The admin search spans the domain's users and names the owner of each hit; only the
        // letter's attachment name contains "letter".
        JSONArray all = archiveService.getMailListByAdmin(session(ALICE), admin).getJSONArray("list");
        assertEquals(1, all.size());
        assertEquals(BOB, all.getJSONObject(0).getString("userid"));

        // The storage_key and path taken from the list item identify the stored mail both for
        // viewing and for restoring it.
        MailViewForm view = archiveService.getMailData(MHOST, item.getString("storage_key"), item.getString("path"), new MailViewForm());
        assertEquals("mailjob archived invoice", view.getSubject());
        assertEquals("Bob <bob@" + MHOST + ">", view.getTo());
        assertTrue(view.getContent().contains("archived mailjob archived invoice"));
        assertEquals(1, view.getAttachementList().size());
        assertEquals("invoice.pdf", view.getAttachementList().get(0).getFileName());
        assertEquals(5, view.getAttachementList().get(0).getFileSize());

        // The restored mail must reach the user's mailbox, which received() looks up by recipient
        // and subject.
        archiveService.restore(MHOST, item.getString("storage_key"), BOB, item.getString("path"));
        assertNotNull(received("bob@" + MHOST, "mailjob archived invoice"));

        assertEquals(OK, JSONObject.fromObject(archiveService.disableUser(MHOST, BOB)).getString("result"));
        // After disableUser, the user search answers with result FAIL instead of a list.
        assertEquals("FAIL", list(bob, "invoice").getString("result"));
        assertEquals(OK, JSONObject.fromObject(archiveService.disableDomain(MHOST, TENANT)).getString("result"));
        assertEquals(0, journalingMapper.isExistJournaling(MHOST));
        // With the domain disabled, enabling a user is refused.
        assertEquals("FAIL", JSONObject.fromObject(archiveService.enableUser(MHOST, BOB)).getString("result"));
    }

    @Test
    public void archiveServerOutOfReach() throws Exception {
        // With no server listening, both searches return result "-1", the user search with errcode
        // 500, instead of throwing.
        server.stop();
        JSONObject result = list(session(BOB), "mailjob");
        assertEquals("-1", result.getString("result"));
        assertEquals(500, result.getInt("errcode"));
        assertEquals("-1", archiveService.getMailListByAdmin(session(ALICE), new SearchModel()).getString("result"));
        archiveService.enableDomain(MHOST, TENANT, "127.0.0.1", 3);
        // An enable that cannot reach the server must leave no journaling row for the host.
        assertEquals(0, journalingMapper.isExistJournaling(MHOST));
        // Starting a new server here gives stopArchive a running server to stop.
        server = ArchiveServer.start("127.0.0.1", new URL(ImsConstant.ARCHIVING_URL).getPort());
    }

    private static final String OK = "OK";
}
