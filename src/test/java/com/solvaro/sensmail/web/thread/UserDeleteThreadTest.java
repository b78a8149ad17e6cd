/*
 * Checks that deleting a user or a whole domain removes all the mail data store() sets up for that
 * user. store() creates the domain and user and imports two messages, each with one attachment,
 * into the inbox. It then adds a receipt on the first mail and queues an inbox backup, returning a
 * Stored snapshot that assertPurged checks after deletion. The user test polls until the purge is
 * done, while the domain test checks right after deleteDomain returns. The third test runs
 * MailFileDeleteThread by hand and expects only the message files to go.
 */
package com.solvaro.sensmail.web.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvaro.common.util.ImUtils;
import com.solvaro.common.util.diskmanager.MailBoxDiskManager;
import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.config.form.EmlUploadForm;
import com.solvaro.sensmail.web.app.webmail.config.service.ConfigService;
import com.solvaro.sensmail.web.app.webmail.config.service.ImportMailService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailAttachService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailReceiptService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.domain.MailReceiptBean;
import com.solvaro.sensmail.web.database.mapper.MailReceiptMapper;
import com.solvaro.sensmail.web.module.backup.MailBackupForm;
import com.solvaro.sensmail.web.module.filehistory.FileHistoryService;
import com.solvaro.sensmail.web.util.MailUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

/** A deleted user's or domain's mail goes with it: rows, attachments, receipts, backups and message files. */
public class UserDeleteThreadTest extends WebContextTest {

    /**
     * Fixed names, so removeDomain can find and remove the domain after any test, even one that
     * failed part way.
     */
    private static final String DOMAIN = "mailjobpurge.test";
    private static final String USER = "mailjobgone";

    @Autowired
    private WebApplicationContext context;
    @Autowired
    private ConfigService configService;
    @Autowired
    private ImportMailService importMailService;
    @Autowired
    private MailService mailService;
    @Autowired
    private MailAttachService mailAttachService;
    @Autowired
    private MailReceiptService mailReceiptService;
    @Autowired
    private MailReceiptMapper mailReceiptMapper;
    @Autowired
    private MailUtil mailUtil;
    @Autowired
    private FileHistoryService fileHistoryService;
    @Autowired
    private DataSource dataSource;

    /**
     * Registers the test context with ContextLoader so code that looks it up statically gets the
     * same beans; the null check means only the first test registers it.
     */
    @Before
    public void registerContext() {
        if (ContextLoader.getCurrentWebApplicationContext() == null) {
            new ContextLoader(context).initWebApplicationContext(new MockServletContext());
        }
    }

    /**
     * Runs after each test, even after a failed assertion, so the next store() does not meet a
     * leftover domain; after deletedDomainsMailIsPurged the domain is already gone and this is
     * skipped.
     */
    @After
    public void removeDomain() throws Exception {
        if (domainService.getDomainInfo(DOMAIN) != null) {
            domainManagementService.deleteDomain(DOMAIN);
        }
    }

    /** The purged user's mails as they were before: one with an attachment, a receipt and a queued backup. */
    private static class Stored {
        /**
         * The session built in store(), used wherever the services ask for the user.
         */
        UserInfo user;
        List<MailBean> mails;
        /**
         * One message file per mail, in the same order as mails.
         */
        List<File> files = new ArrayList<File>();
        /**
         * The ukey of the backup's file history entry, which is the hkey of its backup queue row.
         */
        String history;
    }

    private Stored store() throws Exception {
        addDomain(DOMAIN, "1");
        addUser(DOMAIN, USER);
        UserSessionInfo session = userService.getUserSessionInfo(new MockHttpServletRequest(), domainService.getDomainInfo(DOMAIN),
                userService.getUserInfo(DOMAIN, USER), "ko");
        List<String> keys = new ArrayList<String>();
        // Each message is written to the temp directory as upload_<key>; the import form below
        // carries only the keys, joined by semicolons.
        for (String subject : new String[] {"mailjob purge one", "mailjob purge two"}) {
            String key = ImUtils.makeKey(24);
            // A multipart/mixed message with a text/plain body and an a.txt attachment, so each
            // imported mail has exactly one attachment row, as checked below.
            String eml = "From: carol@example.org\r\nTo: " + USER + "@" + DOMAIN + "\r\nSubject: " + subject
                    + "\r\nMIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=b8\r\n\r\n--b8\r\n"
                    + "Content-Type: text/plain\r\n\r\ntext\r\n--b8\r\nContent-Type: text/plain; name=a.txt\r\n"
                    + "Content-Disposition: attachment; filename=a.txt\r\n\r\nattached\r\n--b8--\r\n";
            Files.write(new File(ImsConstant.TEMPFILE_PATH, "upload_" + key).toPath(), eml.getBytes(StandardCharsets.UTF_8));
            keys.add(key);
        }
        EmlUploadForm form = new EmlUploadForm();
        form.setKeys(String.join(";", keys));
        form.setDirkey(session.getMailBoxKey().getInbox());
        form.setSenddate_type("1");
        importMailService.importMail(session, form);

        Stored stored = new Stored();
        stored.user = session;
        stored.mails = mailService.getMailListByUser(session);
        assertEquals(2, stored.mails.size());
        for (MailBean mail : stored.mails) {
            // The path is the root of the mail's disk_space plus its msgpath; assertPurged later
            // expects this exact file to be gone.
            File file = new File(MailBoxDiskManager.getInstance().getPath(mail.getDisk_space()), mail.getMsgpath());
            assertTrue(file.isFile());
            stored.files.add(file);
            assertEquals(1, mailAttachService.getMailAttachList(session, mail.getUkey()).size());
        }
        MailReceiptBean receipt = new MailReceiptBean();
        receipt.setUkey(ImUtils.makeKey(24));
        receipt.setMhost(DOMAIN);
        receipt.setUserid(USER);
        receipt.setPart_no(session.getPart_no());
        // The receipt belongs to the first mail; receipts() counts by that same mail key.
        receipt.setMail_key(stored.mails.get(0).getUkey());
        receipt.setRecv_info("carol@example.org");
        receipt.setSenddate(new Date());
        mailReceiptService.insertReceipt(session, receipt);
        assertEquals(1, receipts(stored));

        MailBackupForm backup = new MailBackupForm();
        backup.setDirkey(session.getMailBoxKey().getInbox());
        backup.setDirName("inbox");
        backup.setBkType("0");
        backup.setIsRead("");
        configService.mailBackup(backup, session);
        // The first entry of the user's file list is the backup just requested; its ukey keys the
        // queue row that queued() counts.
        stored.history = fileHistoryService.getFileList(DOMAIN, USER, 2, "", 0, 0).get(0).getUkey();
        assertEquals(1, queued(stored));
        return stored;
    }

    /**
     * Counts the first mail's receipts in the receipt table whose name mailUtil derives from the
     * user.
     */
    private int receipts(Stored stored) {
        return mailReceiptMapper.getMailReceiptByMailKey(mailUtil.getReceiptTableName(stored.user), stored.user,
                stored.mails.get(0).getUkey()).size();
    }

    /**
     * Reads the backup queue with plain SQL, so the count does not go through the services under
     * test.
     */
    private int queued(Stored stored) {
        return new JdbcTemplate(dataSource).queryForObject("SELECT COUNT(*) FROM ims_backup_queue WHERE hkey = ?", Integer.class,
                stored.history);
    }

    /**
     * Checks each kind of data store() created: mail rows, attachment rows, message files, the
     * receipt and the queued backup.
     */
    private void assertPurged(Stored stored) throws Exception {
        assertTrue(mailService.getMailListByUser(stored.user).isEmpty());
        for (MailBean mail : stored.mails) {
            assertTrue(mailAttachService.getMailAttachList(stored.user, mail.getUkey()).isEmpty());
        }
        for (File file : stored.files) {
            assertFalse(file.exists());
        }
        assertEquals(0, receipts(stored));
        assertEquals(0, queued(stored));
    }

    @Test
    public void deletedUsersMailIsPurged() throws Exception {
        Stored stored = store();
        userManagementService.deleteUser(DOMAIN, USER);
        // Waits up to 100 polls of 100 ms, about ten seconds, for the mail list to empty. The next
        // loop then waits up to the same time for the queue row to go. If either wait runs out,
        // assertPurged fails on what is left.
        for (int i = 0; i < 100 && !mailService.getMailListByUser(stored.user).isEmpty(); i++) Thread.sleep(100);
        for (int i = 0; i < 100 && queued(stored) > 0; i++) Thread.sleep(100);
        assertPurged(stored);
        // Deleting the user also drops the backup's file history entry.
        assertTrue(fileHistoryService.getFileList(DOMAIN, USER, 2, "", 0, 0).isEmpty());
    }

    @Test
    public void deletedDomainsMailIsPurged() throws Exception {
        Stored stored = store();
        // No polling here, so the domain's mail must be purged by the time deleteDomain returns 1.
        assertEquals(1, domainManagementService.deleteDomain(DOMAIN));
        assertPurged(stored);
    }

    @Test
    public void mailFileDeleteThreadRemovesTheFiles() throws Exception {
        Stored stored = store();
        // A bean whose message file does not exist.
        MailBean missing = new MailBean();
        missing.setDisk_space(stored.mails.get(0).getDisk_space());
        missing.setMsgpath("0/0/0/mailjob-no-such-file.sml");
        List<MailBean> mails = new ArrayList<MailBean>(stored.mails);
        // The list becomes the missing-file bean, the two real mails and an empty MailBean, so the
        // thread must get past both bad entries to delete the real files.
        mails.add(0, missing);
        mails.add(new MailBean());
        MailFileDeleteThread thread = new MailFileDeleteThread(mails);
        thread.start();
        // Waits at most ten seconds; a thread still running then shows up as files that still
        // exist.
        thread.join(10000);
        for (File file : stored.files) {
            assertFalse(file.exists());
        }
        // The thread removes only files: both mail rows stay.
        assertEquals(2, mailService.getMailListByUser(stored.user).size());
    }
}
