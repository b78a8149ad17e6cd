/*
 * Exercises mail and webhard backups. exportChosenMailsAsZip imports three mails into a new folder
 * and runs MailBackupService on two of them in the background. It polls ProgressService until the
 * job stops running, then reads the ZIP and checks what backupProgress reports. The queued tests
 * call ConfigService.mailBackup, BackupService and WebHardService.backup. They read the file
 * history rows with their ims_backup_queue rows and run each queued queryString as a subquery to
 * see which mails or files it picks. The folder field and the histories list hold what a test
 * created, so cleanUp can delete the folder's mails, the folder and the history rows after each
 * test.
 */
package com.solvaro.sensmail.web.module.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.common.util.ImUtils;
import com.solvaro.common.util.diskmanager.FileDiskManager;
import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.config.form.EmlUploadForm;
import com.solvaro.sensmail.web.app.webmail.config.service.ConfigService;
import com.solvaro.sensmail.web.app.webmail.config.service.ImportMailService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.app.webmail.manager.service.FileHistoryManagementService;
import com.solvaro.sensmail.web.app.webmail.webhard.service.WebHardService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.common.service.ProgressService;
import com.solvaro.sensmail.web.common.service.UploadService;
import com.solvaro.sensmail.web.database.domain.FileHistoryBean;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.domain.WebHardFolderBean;
import com.solvaro.sensmail.web.exception.ConfigException;
import com.solvaro.sensmail.web.exception.WebHardException;
import com.solvaro.sensmail.web.module.filehistory.FileHistoryService;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.sql.DataSource;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;

/** Chosen mails exported as a ZIP; mail and webhard folder backups queued for the backup daemon. */
public class BackupServiceTest extends WebContextTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private ConfigService configService;
    @Autowired
    private ImportMailService importMailService;
    @Autowired
    private MailService mailService;
    @Autowired
    private WebHardService webHardService;
    @Autowired
    private BackupService backupService;
    @Autowired
    private FileHistoryService fileHistoryService;
    @Autowired
    private FileHistoryManagementService fileHistoryManagementService;
    @Autowired
    private DataSource dataSource;

    /**
     * Key of the folder made by mails(), or null when a test made none; cleanUp deletes it.
     */
    private String folder;
    /**
     * Ukeys of every history row seen by queued(), removed in one call by cleanUp.
     */
    private final List<String> histories = new ArrayList<String>();

    /**
     * Each call builds a fresh session for the BOB user from a mock request and the current domain
     * and user info.
     */
    private UserSessionInfo session() throws Exception {
        return userService.getUserSessionInfo(new MockHttpServletRequest(), domainService.getDomainInfo(MHOST),
                userService.getUserInfo(MHOST, BOB), "ko");
    }

    @After
    public void cleanUp() throws Exception {
        UserSessionInfo bob = session();
        if (folder != null) {
            // The folder's mails are deleted for good before the folder itself is removed.
            for (MailBean mail : mailService.getMailListByDirectoryKey(bob, folder)) {
                mailService.completelyDeleteForMail(bob, mail);
            }
            configService.delFolder(bob, folder);
        }
        if (!histories.isEmpty()) {
            fileHistoryManagementService.deleteFileInfoByUkey(histories.toArray(new String[0]), 2);
        }
    }

    /** Mails imported into a new folder of bob, as the mail import stores them; the folder's mails, oldest first. */
    private List<MailBean> mails(UserSessionInfo bob, String... subjects) throws Exception {
        // The folder is created under parent "0" and its key kept in the field for cleanUp.
        folder = configService.addFolder(MHOST, BOB, "0", "mailjobbackup");
        List<String> keys = new ArrayList<String>();
        for (int i = 0; i < subjects.length; i++) {
            String key = ImUtils.makeKey(24);
            // The day is "1" followed by the index, so subjects 0, 1 and 2 are dated 10, 11 and 12
            // June 2023; the date range and the oldest-first order below rely on this, and it
            // holds only up to ten subjects.
            String eml = "From: Carol <carol@example.org>\r\nTo: bob@" + MHOST + "\r\nSubject: " + subjects[i]
                    + "\r\nDate: Thu, 1" + i + " Jun 2023 10:00:00 +0000\r\nMIME-Version: 1.0\r\n"
                    + "Content-Type: text/plain; charset=UTF-8\r\n\r\ntext of " + subjects[i] + "\r\n";
            // Each mail is written to TEMPFILE_PATH as upload_ plus its key, and the import form
            // carries only the keys, joined by ';'.
            Files.write(new File(ImsConstant.TEMPFILE_PATH, "upload_" + key).toPath(), eml.getBytes(StandardCharsets.UTF_8));
            keys.add(key);
        }
        EmlUploadForm form = new EmlUploadForm();
        form.setKeys(String.join(";", keys));
        form.setDirkey(folder);
        form.setSenddate_type("0");
        importMailService.importMail(bob, form);
        List<MailBean> mails = mailService.getMailListByDirectoryKey(bob, folder);
        // Sorting by senddate gives a fixed order, so index 0 is always the first subject passed
        // in.
        Collections.sort(mails, (a, b) -> a.getSenddate().compareTo(b.getSenddate()));
        return mails;
    }

    @Test
    public void exportChosenMailsAsZip() throws Exception {
        UserSessionInfo bob = session();
        List<MailBean> mails = mails(bob, "mailjob export one", "mailjob export <two>", "mailjob left out");
        MailBackupService backup = context.getBean(MailBackupService.class);
        // Only the first two mails are chosen; the total of 3 matches the three ZIP entries
        // checked below, two mails plus index.html.
        backup.backup(bob, new String[] {mails.get(0).getUkey(), mails.get(1).getUkey()});
        assertEquals(3, backup.getTotalCount());
        backup.start();
        // Polls every 100 ms for up to 300 rounds, about 30 seconds, until the job's progress
        // exists and is no longer running.
        for (int i = 0; i < 300 && !done(backup.getKey()); i++) Thread.sleep(100);
        assertEquals(ProgressService.STATE_COMPLETE, ProgressService.getInstance().get(backup.getKey()).getState());

        // The returned path is URL-encoded and, once decoded, must be the job key plus ".zip" in
        // TEMPFILE_PATH.
        File zip = new File(URLDecoder.decode(backup.getZipFilePath(), "UTF-8"));
        assertEquals(new File(ImsConstant.TEMPFILE_PATH, backup.getKey() + ".zip"), zip);
        List<String> names = new ArrayList<String>();
        String index;
        String first = null;
        try (ZipFile file = new ZipFile(zip)) {
            for (ZipEntry entry : Collections.list(file.entries())) names.add(entry.getName());
            index = IOUtils.toString(file.getInputStream(file.getEntry("index.html")), StandardCharsets.UTF_8);
            for (String name : names) {
                String text = IOUtils.toString(file.getInputStream(file.getEntry(name)), StandardCharsets.UTF_8);
                // The entry of the first mail is found by its content, since entry names do not
                // carry the subject.
                if (text.contains("Subject: mailjob export one")) first = name;
            }
        }
        assertEquals(3, names.size());
        assertTrue(names.contains("index.html"));
        // Entry names are eight digits, an underscore, a four-digit counter and ".eml"; the first
        // mail may come out as 0001 or 0002.
        assertTrue(first.matches("\\d{8}_000[12]\\.eml"));
        assertTrue(index.contains("<a href=\"" + first + "\">") && index.contains("mailjob export one"));
        // The index escapes HTML: the angle brackets of "<two>" and of the sender address appear
        // as entities.
        assertTrue(index.contains("mailjob export &lt;two&gt;") && index.contains("Carol&lt;carol@example.org&gt;"));
        assertFalse(index.contains("mailjob left out"));

        // Once the job is done, backupProgress reports status "end" at 100 percent.
        MailBackupForm progress = configService.backupProgress(backup.getKey(), String.valueOf(backup.getTotalCount()));
        assertEquals("end", progress.getStatus());
        assertEquals(100, progress.getPer());
        File state = new File(ImsConstant.TEMPFILE_PATH, backup.getKey() + "_state.txt");
        // Overwriting the _state.txt file drives backupProgress: four '1' bytes against a total of
        // "3" give status "zip" at 33 percent, and a single byte gives "copy".
        Files.write(state.toPath(), new byte[] {'1', '1', '1', '1'});
        progress = configService.backupProgress(backup.getKey(), "3");
        assertEquals("zip", progress.getStatus());
        assertEquals(33, progress.getPer());
        Files.write(state.toPath(), new byte[] {'1'});
        assertEquals("copy", configService.backupProgress(backup.getKey(), "3").getStatus());
        try {
            // A key that steps out of the directory is refused with ConfigException code 1000.
            configService.backupProgress("../x", "3");
            fail();
        } catch (ConfigException e) {
            assertEquals(1000, e.getErrorCode());
        }
        // The ZIP and state files are removed here, since cleanUp only handles the folder and
        // histories.
        zip.delete();
        state.delete();
    }

    private static boolean done(String key) {
        ProgressService.Progress progress = ProgressService.getInstance().get(key);
        // A null progress means the job has not registered yet, which counts as not done.
        return progress != null && progress.getState() != ProgressService.STATE_RUNNING;
    }

    /**
     * The etc text checked below is built from this form: folder name, then the period (0 for
     * bkType "0", the start and end dates for "-1", the year for "1"), then isRead.
     */
    private MailBackupForm backupForm(String bkType, String isRead) {
        MailBackupForm form = new MailBackupForm();
        form.setDirkey(folder);
        form.setDirName("mailjobbackup");
        form.setBkType(bkType);
        form.setSelYear("2023");
        form.setStartDate("2023-06-11 00:00:00");
        form.setEndDate("2023-06-30 00:00:00");
        form.setIsRead(isRead);
        form.setRtype(1);
        return form;
    }

    /** The backup history rows of bob of the type, newest first, with their queued backup query. */
    private List<Map<String, Object>> queued(int filetype) throws Exception {
        // Each history row of the type is paired with its queue row, or with an empty map when
        // nothing is queued, and the bean is put under "history"; every ukey is also kept for
        // cleanUp.
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        for (FileHistoryBean history : fileHistoryService.getFileList(MHOST, BOB, filetype, "", 0, 0)) {
            if (!histories.contains(history.getUkey())) histories.add(history.getUkey());
            List<Map<String, Object>> queue = jdbc.queryForList("SELECT * FROM ims_backup_queue WHERE hkey = ?", history.getUkey());
            Map<String, Object> row = queue.isEmpty() ? new java.util.HashMap<String, Object>() : queue.get(0);
            row.put("history", history);
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, Object> byEtc(List<Map<String, Object>> rows, String etc) {
        for (Map<String, Object> row : rows) {
            // Rows are picked by the exact etc text of their history, and a missing one fails the
            // test.
            if (etc.equals(((FileHistoryBean) row.get("history")).getEtc())) return row;
        }
        throw new AssertionError("no backup " + etc);
    }

    private List<String> subjectsOf(Map<String, Object> queued) {
        // The queued query runs as a subquery sorted by subject, so the results compare as fixed
        // strings.
        return new JdbcTemplate(dataSource).queryForList("SELECT subject FROM (" + queued.get("queryString") + ") q ORDER BY subject",
                String.class);
    }

    @Test
    public void queuedMailBackups() throws Exception {
        UserSessionInfo bob = session();
        mails(bob, "mailjob june ten", "mailjob june eleven", "mailjob june twelve");
        // Counting first keeps the check independent of rows that already exist.
        int before = queued(2).size();
        assertEquals(1, configService.mailBackup(backupForm("0", ""), bob));
        assertEquals(1, configService.mailBackup(backupForm("-1", ""), bob));
        List<Map<String, Object>> rows = queued(2);
        assertEquals(before + 2, rows.size());
        // Rows are found by etc, not by position: "-1" stores its range as start " ~ " end.
        Map<String, Object> all = byEtc(rows, "mailjobbackup,0,");
        Map<String, Object> range = byEtc(rows, "mailjobbackup,2023-06-11 00:00:00 ~ 2023-06-30 00:00:00,");
        FileHistoryBean history = (FileHistoryBean) all.get("history");
        assertTrue(history.getFilename().startsWith("mail_backup_mailj_"));
        assertEquals(1, history.getBackup_state());
        assertEquals(folder, history.getCond_dirkey());
        assertEquals(BOB, all.get("userid"));
        assertEquals(0, all.get("btype"));
        // The whole-folder backup picks all three mails, and the range from the 11th leaves out
        // the one dated the 10th.
        assertEquals("[mailjob june eleven, mailjob june ten, mailjob june twelve]", subjectsOf(all).toString());
        assertEquals("[mailjob june eleven, mailjob june twelve]", subjectsOf(range).toString());

        // bkType "1" with isRead "1" stores the year and isRead in etc, and its query picks none
        // of the imported mails.
        configService.mailBackup(backupForm("1", "1"), bob);
        Map<String, Object> seen = byEtc(queued(2), "mailjobbackup,2023,1");
        assertEquals("[]", subjectsOf(seen).toString());

        FileHistoryBean total = new FileHistoryBean();
        total.setUkey(ImUtils.makeKey(24));
        total.setMhost(MHOST);
        total.setUserid(BOB);
        total.setCond_dirkey("TOTAL");
        // A history with cond_dirkey "TOTAL", inserted directly, is queued with btype 1, against 0
        // for the folder backup above.
        backupService.insertMailBackup(total, bob.getAhost(), bob.getTbl_no(), bob.getPart_no(), "bob", "ko", "0", 1);
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT btype FROM ims_backup_queue WHERE hkey = ?", Integer.class, total.getUkey()));
        // deleteBackup removes the queue row by its history key.
        backupService.deleteBackup(new String[] {total.getUkey()});
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("SELECT COUNT(*) FROM ims_backup_queue WHERE hkey = ?", Integer.class, total.getUkey()));

        String hkey = ((FileHistoryBean) seen.get("history")).getUkey();
        // Deleting the history through the management service also drops its queue row; the key
        // leaves histories so cleanUp does not delete it a second time.
        fileHistoryManagementService.deleteFileInfoByUkey(new String[] {hkey}, 2);
        histories.remove(hkey);
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("SELECT COUNT(*) FROM ims_backup_queue WHERE hkey = ?", Integer.class, hkey));
        try {
            MailBackupForm none = backupForm("0", "");
            // A backup request with an empty folder key is refused with ConfigException code 1000.
            none.setDirkey("");
            configService.mailBackup(none, bob);
            fail();
        } catch (ConfigException e) {
            assertEquals(1000, e.getErrorCode());
        }
    }

    @Test
    public void queuedWebhardBackup() throws Exception {
        // The new box's key is looked up by name among the personal folders.
        webHardService.insertFolder(MHOST, BOB, "0", "mailjob backup box", "0");
        String gkey = null;
        for (WebHardFolderBean box : webHardService.getPersonalFolderList(MHOST, BOB, "NA")) {
            if ("mailjob backup box".equals(box.getGname())) gkey = box.getGkey();
        }
        try {
            try {
                // Backing up the box while it is empty fails with WebHardException 5024, so a file
                // is uploaded before the real backup.
                webHardService.backup(MHOST, BOB, gkey);
                fail();
            } catch (WebHardException e) {
                assertEquals(5024, e.getErrorCode());
            }
            // A hand-built multipart body with boundary "b8" carries one file, mailjob.txt, which
            // UploadService parses for the current disk.
            String content = "--b8\r\nContent-Disposition: form-data; name=\"file\"; filename=\"mailjob.txt\"\r\n"
                    + "Content-Type: text/plain\r\n\r\nmailjob webhard file\r\n--b8--\r\n";
            MockHttpServletRequest request = new MockHttpServletRequest("POST", "/webhard/upload.do");
            request.setContentType("multipart/form-data; boundary=b8");
            request.setContent(content.getBytes(StandardCharsets.UTF_8));
            String disk = FileDiskManager.getInstance().getCurrentDisk();
            webHardService.upload(MHOST, BOB, gkey, "0", disk, new UploadService(request, disk).getFileList());

            webHardService.backup(MHOST, BOB, gkey);
            // The first row is the history just made by the backup call.
            Map<String, Object> row = queued(3).get(0);
            FileHistoryBean history = (FileHistoryBean) row.get("history");
            assertEquals("mailjob backup box", history.getEtc());
            assertEquals(gkey, history.getCond_dirkey());
            // The queue row stores rtype 3 for this webhard backup.
            assertEquals(3, row.get("rtype"));
            List<String> names = new JdbcTemplate(dataSource).queryForList("SELECT fname FROM (" + row.get("queryString") + ") q",
                    String.class);
            assertEquals("[mailjob.txt]", names.toString());
        } finally {
            // The box is deleted even when an assertion fails; its history row stays in histories
            // for cleanUp.
            webHardService.delete(MHOST, BOB, "0", new String[] {gkey}, null, "0");
        }
    }
}
