/*
 * Exercises mail import from uploaded files, and the reading of EML files inside a ZIP, against
 * the running web context. Each import test creates a folder and writes upload bytes to the temp
 * folder through upload. addEmlFile turns those uploads into keys, and importMail hands the
 * ';'-joined keys on to store the mail in the folder. The files list and the folder key are shared
 * with cleanUp, which deletes the temp files and then every mail in the folder before the folder
 * itself. lookIntoZip creates no folder, so only its temp file is removed.
 */
package com.solvaro.sensmail.web.app.webmail.config.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.common.mail.ImMessage;
import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.config.form.EmlUploadForm;
import com.solvaro.sensmail.web.app.webmail.config.form.ZipFileListView;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailViewForm;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailAttachService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.MailAttachBean;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.exception.ConfigException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;

/** Mail imported from uploaded EML and ZIP files; a ZIP of EML files looked into. */
public class ImportMailServiceTest extends WebContextTest {

    /**
     * Fixed send date written into every generated EML. Assertions compare it in whole seconds
     * because the MIME Date header carries no milliseconds.
     */
    private static final Date SENT = new Date(1700000000000L);

    @Autowired
    private ConfigService configService;
    @Autowired
    private ImportMailService importMailService;
    @Autowired
    private MailService mailService;
    @Autowired
    private MailAttachService mailAttachService;

    /**
     * Temp files created by upload or by a test. cleanUp deletes each one; delete just returns
     * false for any file the import already removed.
     */
    private final List<File> files = new ArrayList<File>();
    /**
     * Key of the folder the current test created. JUnit makes a new instance per test, so this
     * stays null unless the test sets it, and cleanUp then skips mailbox cleanup.
     */
    private String folder;

    /**
     * Builds bob's session on MHOST from a fresh mock request, in the form the import and mail
     * services take.
     */
    private UserSessionInfo session() throws Exception {
        return userService.getUserSessionInfo(new MockHttpServletRequest(), domainService.getDomainInfo(MHOST),
                userService.getUserInfo(MHOST, BOB), "ko");
    }

    /**
     * Runs after each test even when it fails. Each mail is removed with completelyDeleteForMail
     * before delFolder is called on its folder.
     */
    @After
    public void cleanUp() throws Exception {
        for (File file : files) file.delete();
        if (folder != null) {
            UserSessionInfo bob = session();
            for (MailBean mail : mailService.getMailListByDirectoryKey(bob, folder)) {
                mailService.completelyDeleteForMail(bob, mail);
            }
            configService.delFolder(bob, folder);
        }
    }

    /** A mail as an .eml file's bytes, with a text attachment when attachment is not null. */
    private static byte[] eml(String subject, String attachment) throws Exception {
        // A session with empty Properties is enough to build and serialize a message; nothing is
        // sent.
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        message.setFrom(new InternetAddress("carol@example.org", "Carol"));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress("bob@" + MHOST));
        message.setSubject(subject, "UTF-8");
        message.setSentDate(SENT);
        // Without an attachment the body is a single text part. With one, a multipart holds the
        // body text plus a second text part whose file name marks it as the attachment; for
        // example, eml("x", "plan.txt") carries "contents of plan.txt" as plan.txt.
        if (attachment == null) {
            message.setText("body of " + subject, "UTF-8");
        } else {
            MimeBodyPart text = new MimeBodyPart();
            text.setText("body of " + subject, "UTF-8");
            MimeBodyPart file = new MimeBodyPart();
            file.setText("contents of " + attachment, "UTF-8");
            file.setFileName(attachment);
            message.setContent(new MimeMultipart(text, file));
        }
        // saveChanges fills the headers derived from the content, such as Content-Type and
        // MIME-Version, before the bytes are written.
        message.saveChanges();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        message.writeTo(out);
        return out.toByteArray();
    }

    /** A file uploaded into the temp folder, as the upload job leaves it. */
    private CommonFile upload(String name, byte[] data) throws Exception {
        File dir = new File(ImsConstant.TEMPFILE_PATH);
        dir.mkdirs();
        // The file gets a unique name with the mailjobimp prefix. It is registered for cleanUp
        // before anything is written, so a failed write still leaves it tracked.
        File file = File.createTempFile("mailjobimp", ".tmp", dir);
        files.add(file);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        // The CommonFile pairs the given upload name with the .tmp file holding the bytes, so the
        // name, not the temp file, carries the .eml or .zip ending.
        CommonFile commonFile = new CommonFile();
        commonFile.setFileName(name);
        commonFile.setFile(file);
        return commonFile;
    }

    /**
     * Packs names[i] with contents[i] as one entry each, in order. The arrays must be the same
     * length: a shorter contents array throws ArrayIndexOutOfBoundsException. Closing the
     * ZipOutputStream before toByteArray writes the central directory, without which the archive
     * could not be read back.
     */
    private byte[] zip(String[] names, byte[][] contents) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < names.length; i++) {
                zip.putNextEntry(new ZipEntry(names[i]));
                zip.write(contents[i]);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private void importMail(UserSessionInfo bob, List<String> keys, String sendDateType) throws Exception {
        EmlUploadForm form = new EmlUploadForm();
        // Keys travel as one ';'-separated string, so ["k1", "k2"] becomes "k1;k2". dirkey names
        // the target folder, and senddate_type chooses which send date the stored mail gets.
        form.setKeys(String.join(";", keys));
        form.setDirkey(folder);
        form.setSenddate_type(sendDateType);
        importMailService.importMail(bob, form);
    }

    @Test
    public void importEmlAndZipFiles() throws Exception {
        UserSessionInfo bob = session();
        // The folder key is recorded at once, so cleanUp removes the folder even if a later step
        // fails.
        folder = configService.addFolder(MHOST, BOB, "0", "mailjobimport");
        CommonFile single = upload("one.eml", eml("mailjob imported one", "plan.txt"));
        // The archive holds an EML in a subdirectory, one with an upper-case extension, and a text
        // file that is not mail.
        CommonFile archive = upload("mails.zip", zip(new String[] {"dir/two.eml", "three.EML", "readme.txt"},
                new byte[][] {eml("mailjob imported two", null), eml("mailjob imported three", null), "not mail".getBytes()}));
        // One key is expected for the single EML and one for each of the two EML entries in the
        // archive. readme.txt gets none, giving 3.
        List<String> keys = configService.addEmlFile(Arrays.asList(single, archive));
        assertEquals(3, keys.size());
        // Send-date type "0": the stored send date should be the one in the message header, as
        // checked per mail below.
        importMail(bob, keys, "0");

        List<String> subjects = new ArrayList<String>();
        MailBean one = null;
        for (MailBean mail : mailService.getMailListByDirectoryKey(bob, folder)) {
            subjects.add(mail.getSubject());
            assertEquals(SENT.getTime() / 1000, mail.getSenddate().getTime() / 1000);
            // The list entry is reloaded with getMail to read its sender and attachment flag.
            if (mail.getSubject().equals("mailjob imported one")) one = mailService.getMail(bob, mail.getUkey());
        }
        // Sorted because the order of the folder list is not what is under test.
        Collections.sort(subjects);
        assertEquals("[mailjob imported one, mailjob imported three, mailjob imported two]", subjects.toString());
        assertEquals("carol@example.org", one.getFromaddr());
        // The afile flag "1" marks a stored mail with attachments, and the single attachment must
        // keep its name plan.txt.
        assertEquals("1", one.getAfile());
        List<MailAttachBean> attachments = mailAttachService.getMailAttachList(bob, one.getUkey());
        assertEquals(1, attachments.size());
        assertEquals("plan.txt", attachments.get(0).getFilename());
        // Import is expected to remove each consumed upload, which is stored in the temp folder as
        // "upload_" followed by its key.
        for (String key : keys) {
            assertTrue(!new File(ImsConstant.TEMPFILE_PATH, "upload_" + key).exists());
        }
    }

    @Test
    public void importRules() throws Exception {
        UserSessionInfo bob = session();
        folder = configService.addFolder(MHOST, BOB, "0", "mailjobimport2");
        List<String> keys = configService.addEmlFile(Collections.singletonList(upload("now.eml", eml("mailjob dated now", null))));
        // A real EML placed one level above the temp folder, beside it rather than inside it.
        File outside = new File(new File(ImsConstant.TEMPFILE_PATH).getParentFile(), "mailjoboutside.eml");
        files.add(outside);
        try (OutputStream out = new FileOutputStream(outside)) {
            out.write(eml("mailjob outside", null));
        }
        List<String> all = new ArrayList<String>(keys);
        // Appended to "upload_" under the temp folder, "upload_x/../../mailjoboutside.eml" would
        // resolve to the outside file; the test expects the import neither to store it nor to
        // delete it. The next key names no upload and is expected to be skipped without failing
        // the batch.
        all.add("x/../../mailjoboutside.eml");
        all.add("mailjob-no-such-upload");
        // Now in seconds, minus one, so a send date set at import time within the same second
        // still counts as not earlier.
        long before = System.currentTimeMillis() / 1000 - 1;
        // Send-date type "1": the stored send date should be the import time instead of the header
        // date.
        importMail(bob, all, "1");
        List<MailBean> mails = mailService.getMailListByDirectoryKey(bob, folder);
        assertEquals(1, mails.size());
        assertEquals("mailjob dated now", mails.get(0).getSubject());
        assertTrue(mails.get(0).getSenddate().getTime() / 1000 >= before);
        assertTrue(outside.exists());
        try {
            // A null upload list is expected to be refused with error code 1000.
            configService.addEmlFile(null);
            fail();
        } catch (ConfigException e) {
            assertEquals(1000, e.getErrorCode());
        }
    }

    @Test
    public void lookIntoZip() throws Exception {
        // No folder is set here; this test only reads the archive, so cleanUp removes just the
        // temp file.
        CommonFile archive = upload("look.zip", zip(new String[] {"first.eml", "photo.PNG", "notes.txt"},
                new byte[][] {eml("mailjob zipped", "inside.txt"), new byte[] {1, 2, 3}, "text".getBytes()}));
        String path = archive.getFile().getPath();
        // Entries come back in archive order, each with the view mark the test expects: EML for
        // the .eml entry, YES for the .PNG image and NO for the text file, whatever the case of
        // the extension.
        List<ZipFileListView> contents = configService.getDirectZipFileContents(path, 0, "mail");
        List<String> listed = new ArrayList<String>();
        for (ZipFileListView view : contents) listed.add(view.getFname() + ":" + view.getViewPossible());
        assertEquals("[first.eml:EML, photo.PNG:YES, notes.txt:NO]", listed.toString());
        // With 1 as the second argument, only one entry is expected back.
        assertEquals(1, configService.getDirectZipFileContents(path, 1, "mail").size());

        MailViewForm view;
        // The entry is read as a stream and parsed with parseMime before getEmlView builds the
        // view form. try-with-resources closes the stream once the view exists.
        try (InputStream in = configService.getEmlInputStreamFromZip(path, "first.eml")) {
            ImMessage message = new ImMessage(Session.getInstance(new Properties()), in);
            message.parseMime();
            view = configService.getEmlView(message, "9");
        }
        assertEquals("mailjob zipped", view.getSubject());
        assertEquals("carol@example.org", view.getFromaddr());
        assertEquals("bob@" + MHOST, view.getTo());
        assertTrue(view.getContent().contains("body of mailjob zipped"));
        // The view lists only the text attachment; the body text is expected in getContent, not
        // among the attachments.
        assertEquals(1, view.getAttachementList().size());
        assertEquals("inside.txt", view.getAttachementList().get(0).getFileName());

        // The static extractor opens a single entry by name. One read of 4 bytes is expected to
        // return the whole "text" entry.
        try (InputStream in = ConfigService.extractFileFromZipFileCustom(path, "notes.txt")) {
            byte[] data = new byte[4];
            assertEquals(4, in.read(data));
            assertEquals("text", new String(data, StandardCharsets.US_ASCII));
        }
        // An entry name not in the archive yields null rather than an exception.
        assertNull(ConfigService.extractFileFromZipFileCustom(path, "missing.eml"));
        try {
            // An empty entry name, and below a null third argument, are each expected to raise
            // ConfigException with code 1000.
            configService.getEmlInputStreamFromZip(path, "");
            fail();
        } catch (ConfigException e) {
            assertEquals(1000, e.getErrorCode());
        }
        try {
            configService.getDirectZipFileContents(path, 0, null);
            fail();
        } catch (ConfigException e) {
            assertEquals(1000, e.getErrorCode());
        }
    }
}
