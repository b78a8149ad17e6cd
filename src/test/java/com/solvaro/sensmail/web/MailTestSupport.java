package com.solvaro.sensmail.web;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.solvaro.common.util.ImUtils;
import com.solvaro.common.util.diskmanager.FileDiskManager;
import com.solvaro.common.util.diskmanager.MailBoxDiskManager;
import com.solvaro.sensmail.web.app.webmail.config.service.ConfigService;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailListForm;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailWriteForm;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.module.sender.SendMail;
import com.solvaro.sensmail.web.module.uploadfile.UploadFileService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

/**
 * Mail tests: the SMTP peer of conf/smtp.xml (GreenMail on 127.0.0.1:25), sessions of the fixture's users as the
 * sign-in makes them, mails made through the program's SendMail, and the web application context registered as
 * the container's ContextLoaderListener does (the delete jobs look their thread up there).
 */
public abstract class MailTestSupport extends WebContextTest {

    protected static GreenMail greenMail;

    @Autowired
    protected WebApplicationContext context;
    @Autowired
    protected MailService mailService;
    @Autowired
    protected UploadFileService uploadFileService;
    @Autowired
    protected ConfigService configService;

    /** Starts GreenMail; waits up to a minute while another run holds port 25. */
    @BeforeClass
    public static void startSmtp() throws InterruptedException {
        // Each pass makes a new GreenMail, because the one that failed to start has been stopped
        // and is not reused.
        for (int i = 0; ; i++) {
            greenMail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
            try {
                greenMail.start();
                return;
            } catch (IllegalStateException e) {
                // Stops the instance that failed before the next pass builds a fresh one.
                greenMail.stop();
                // i runs from 0 to 60, so the start is tried 61 times with 1 s sleeps in between,
                // about a minute, before the last failure is rethrown.
                if (i == 60) throw e;
                Thread.sleep(1000);
            }
        }
    }

    @AfterClass
    public static void stopSmtp() {
        greenMail.stop();
    }

    @Before
    public void registerContext() {
        // Registers the context only when none is current, so an earlier registration stays the
        // one that the delete jobs find.
        if (ContextLoader.getCurrentWebApplicationContext() == null) {
            new ContextLoader(context).initWebApplicationContext(new MockServletContext());
        }
    }

    protected UserSessionInfo session(String userid) throws Exception {
        // Built with the "ko" language, as the sign-in makes the session.
        return userService.getUserSessionInfo(new MockHttpServletRequest(), domainService.getDomainInfo(MHOST),
                userService.getUserInfo(MHOST, userid), "ko");
    }

    protected MockHttpServletRequest request(UserSessionInfo session) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // The same attribute name as WebTier.signIn uses for the session info.
        request.getSession().setAttribute("UserSessionInfo", session);
        return request;
    }

    protected MailWriteForm writeForm(UserSessionInfo session, String to, String subject, String body) {
        MailWriteForm form = new MailWriteForm();
        form.setFromaddr(session.getEmail());
        form.setFromname(session.getName());
        form.setTo(to);
        form.setSubject(subject);
        form.setBody(body);
        form.setCharacterset("utf-8");
        return form;
    }

    /** Sends as the program's send job does; the SendMail result code. */
    protected int send(UserSessionInfo session, MailWriteForm form) throws Exception {
        return context.getBean("sendMail", SendMail.class).send(request(session), form);
    }

    /** Writes a mail to oneself (Tome folder) and returns it. */
    protected MailBean tome(UserSessionInfo session, String subject) throws Exception {
        // An empty To with tome "1" sends the mail to the sender's own Tome folder.
        MailWriteForm form = writeForm(session, "", subject, "<p>" + subject + "</p>");
        form.setTome("1");
        // The SendMail result code is ignored here; a failed send shows up as a null from find.
        send(session, form);
        return find(session, session.getMailBoxKey().getTome(), subject);
    }

    /** The newest mail of the folder with the subject, or null. */
    protected MailBean find(UserSessionInfo session, String folder, String subject) throws Exception {
        MailListForm form = new MailListForm();
        form.setFolder(folder);
        // Returns the first match in the list's order, so a test should use a subject that no
        // other mail in the folder has.
        for (MailBean mail : mailService.getMailList(session, form)) {
            if (subject.equals(mail.getSubject())) return mail;
        }
        return null;
    }

    /** A file uploaded as the upload job keeps it; the "key:islink:type" of the write form's attachments. */
    protected String upload(String name, String content, boolean link) throws Exception {
        // The file must exist under the temp path of disk "1" before insertUploadFile takes it.
        File file = File.createTempFile("mailup", ".tmp", new File(FileDiskManager.getInstance().getTempPath("1")));
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        CommonFile commonFile = new CommonFile();
        commonFile.setFileName(name);
        commonFile.setFile(file);
        // With key "k7" the result is "k7:1:1" for a link and "k7:0:1" otherwise.
        return uploadFileService.insertUploadFile("1", Collections.singletonList(commonFile)).get(0) + (link ? ":1:1" : ":0:1");
    }

    /** The message with the subject that GreenMail received for the address (waits up to 5 s for it). */
    protected MimeMessage received(String address, String subject) throws Exception {
        // 50 polls 100 ms apart give the 5 s wait; null if nothing arrived by then.
        for (int i = 0; i < 50; i++) {
            for (MimeMessage message : greenMail.getReceivedMessagesForDomain(address)) {
                if (subject.equals(message.getSubject())) return message;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Stores a message that the SMTP server received into the user's folder as the mail server's local delivery
     * does: the message file on the mail disk and its row in the user's mail table.
     */
    protected MailBean deliver(UserSessionInfo to, MimeMessage message, String dirkey) throws Exception {
        // The same key names the message file and becomes the row's ukey, which getMail looks up
        // at the end.
        String key = ImUtils.makeKey(24);
        // Relative to the disk "1" mail path, e.g. "0/0/0/alice.<key>.sml"; the 0/0/0 directories
        // must already exist, or FileOutputStream throws.
        String msgpath = "0/0/0/" + to.getUserid() + "." + key + ".sml";
        try (OutputStream out = new FileOutputStream(new File(MailBoxDiskManager.getInstance().getPath("1"), msgpath))) {
            message.writeTo(out);
        }
        // The message must carry a From address; only the first one is kept.
        InternetAddress from = (InternetAddress) message.getFrom()[0];
        // The message needs a Date header: the sent and received dates both take it, and recvtime
        // is in seconds, e.g. 1234567890123 ms gives 1234567890.
        Date date = message.getSentDate();
        MailBean mail = new MailBean();
        mail.setUkey(key);
        mail.setMhost(to.getMhost());
        mail.setUserid(to.getUserid());
        mail.setPart_no(to.getPart_no());
        mail.setMsgid(message.getMessageID());
        mail.setFromaddr(from.getAddress());
        mail.setFromname(from.getPersonal());
        // InternetAddress.toString gives null when there is no To or CC header, so those columns
        // stay null.
        mail.setToaddress(InternetAddress.toString(message.getRecipients(Message.RecipientType.TO)));
        mail.setCc(InternetAddress.toString(message.getRecipients(Message.RecipientType.CC)));
        mail.setSubject(message.getSubject());
        mail.setSenddate(date);
        mail.setRecvdate(date);
        mail.setRecvtime(date.getTime() / 1000);
        mail.setIshtml("1");
        mail.setCharset("utf-8");
        mail.setDirkey(dirkey);
        // getSize is -1 when JavaMail cannot tell the size.
        mail.setMailsize(message.getSize());
        // Only a top-level multipart/mixed message counts as having attachments.
        mail.setAfile(message.isMimeType("multipart/mixed") ? "1" : "0");
        // Must name the same disk as the path the file was written under.
        mail.setDisk_space("1");
        mail.setMsgpath(msgpath);
        mail.setSend("N");
        mailService.insertMail(to, mail);
        // Re-read so the caller gets the row as the service stores and returns it.
        return mailService.getMail(to, key);
    }

    /** A personal folder of the user for one test. */
    protected String folder(UserSessionInfo session, String name) throws Exception {
        // The suffix 0 to 99999 keeps the folders of repeated runs apart, e.g. "work" becomes
        // "work42817".
        return configService.addFolder(session.getMhost(), session.getUserid(), "pmbox", name + System.nanoTime() % 100000);
    }

    /** Removes the folder and its mails. */
    protected void dropFolder(UserSessionInfo session, String dirkey) throws Exception {
        // Mails go first, then the folder.
        for (MailBean mail : mailService.getMailListByDirectoryKey(session, dirkey)) {
            mailService.completelyDeleteForMail(session, mail);
        }
        configService.delFolder(session, dirkey);
    }
}
