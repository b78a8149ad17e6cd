/*
 * Starts GreenMail POP3, IMAP, POP3S and IMAPS servers once for the class, the SSL ones with a
 * self-signed certificate that keytool writes into a temporary PKCS12 store. Each test adds
 * outside accounts for BOB through ConfigService, delivers messages straight into the remote
 * mailbox, runs MailFetchThread for an account and waits for it. It then rereads the account for
 * its result and lists BOB's folders by subject. Only mails whose subject starts with SUBJECT are
 * looked at or deleted. After each test the accounts, fetched mails, remote mail and system
 * properties are put back.
 */
package com.solvaro.sensmail.web.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.config.form.SettingExternalMailForm;
import com.solvaro.sensmail.web.app.webmail.config.form.SettingSpamForm;
import com.solvaro.sensmail.web.app.webmail.config.service.ConfigService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.domain.Pop3Bean;
import com.solvaro.sensmail.web.module.fetch.mail.MailFetch;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Mail fetched from an outside mailbox (GreenMail's IMAP, POP3 and their SSL forms on free ports of 127.0.0.1)
 * into the user's folders, each message once, by the fetch thread with the account the user set up.
 */
public class MailFetchThreadTest extends WebContextTest {

    private static final String REMOTE = "mailjobext@remote.test";
    private static final String SUBJECT = "mailjob fetch ";

    private static GreenMail greenMail;
    private static GreenMailUser remote;
    private static File keyStore;

    @Autowired
    private ApplicationContext context;
    @Autowired
    private ConfigService configService;
    @Autowired
    private MailService mailService;

    private final List<String> accounts = new ArrayList<String>();
    /** The IMAP fetch sets its connection settings as system properties: they are put back after each test. */
    private Properties system;

    @Before
    public void keepSystemProperties() {
        system = (Properties) System.getProperties().clone();
    }

    private static int freePort() throws Exception {
        // Binding port 0 lets the system pick a free port, which is read and released for a
        // GreenMail server.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @BeforeClass
    public static void startMailServers() throws Exception {
        keyStore = File.createTempFile("mailjobfetch", ".p12");
        // The temporary file is deleted so keytool creates the store at that path instead of
        // finding an empty file there.
        keyStore.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "mailjob",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", "mailjobsecret", "-keypass", "mailjobsecret")
                .inheritIO().start();
        // Exit code 0 means the store was written.
        assertEquals(0, keytool.waitFor());
        // These properties point GreenMail's SSL servers at the store and must be set before the
        // servers are built.
        System.setProperty("greenmail.tls.keystore.file", keyStore.getPath());
        System.setProperty("greenmail.tls.keystore.password", "mailjobsecret");
        greenMail = new GreenMail(new ServerSetup[] {
            new ServerSetup(freePort(), "127.0.0.1", ServerSetup.PROTOCOL_POP3),
            new ServerSetup(freePort(), "127.0.0.1", ServerSetup.PROTOCOL_IMAP),
            new ServerSetup(freePort(), "127.0.0.1", ServerSetup.PROTOCOL_POP3S),
            new ServerSetup(freePort(), "127.0.0.1", ServerSetup.PROTOCOL_IMAPS)});
        greenMail.start();
        // The login name and password are the ones the account forms use; mail for REMOTE lands in
        // this mailbox.
        remote = greenMail.setUser(REMOTE, "mailjobext", "mailjobpass");
    }

    @AfterClass
    public static void stopMailServers() {
        greenMail.stop();
        keyStore.delete();
    }

    @After
    public void removeAccountsAndMails() throws Exception {
        UserSessionInfo bob = session();
        // Work mode "3" with the account's ukey is the form used here, and in removeAccount, to
        // remove an account.
        for (String ukey : accounts) {
            configService.settingExternalMail(bob, account("3", ukey, 0, false, null, "mailjobpass"), null);
        }
        // Only inbox and spam are swept here; the tests that fetch into their own folders empty
        // and delete those folders themselves.
        for (String dirkey : new String[] {bob.getMailBoxKey().getInbox(), bob.getMailBoxKey().getSpam()}) {
            for (MailBean mail : mails(bob, dirkey)) {
                mailService.completelyDeleteForMail(bob, mail);
            }
        }
        greenMail.purgeEmailFromAllMailboxes();
        // Restores the copy taken before the test.
        System.setProperties(system);
    }

    private UserSessionInfo session() throws Exception {
        // Builds a full session from the stored domain and user, with BOB's mailbox keys; each
        // call builds a fresh one.
        return userService.getUserSessionInfo(new MockHttpServletRequest(), domainService.getDomainInfo(MHOST),
                userService.getUserInfo(MHOST, BOB), "ko");
    }

    private void removeAccount(UserSessionInfo bob, Pop3Bean pop3) throws Exception {
        configService.settingExternalMail(bob, account("3", pop3.getUkey(), 0, false, null, "mailjobpass"), null);
        accounts.remove(pop3.getUkey());
    }

    private static SettingExternalMailForm account(String mode, String ukey, int port, boolean ssl, String folder, String password) {
        SettingExternalMailForm form = new SettingExternalMailForm();
        form.setWorkMode(mode);
        form.setUkey(ukey);
        form.setServer("127.0.0.1");
        form.setPort(String.valueOf(port));
        form.setPop3Id("mailjobext");
        form.setPop3Passwd(password);
        form.setIsSsl(ssl ? "1" : "0");
        form.setIsAuto("0");
        form.setIsDel("0");
        // No folder means get type "0"; a folder sets get type "1" and the target box.
        form.setGetType(folder == null ? "0" : "1");
        form.setTargetMailBox(folder);
        return form;
    }

    /** Adds the outside account as the settings page does and returns it. */
    private Pop3Bean addAccount(UserSessionInfo bob, ServerSetup server, String folder, String password) throws Exception {
        boolean ssl = server.isSecure();
        SettingExternalMailForm form = account("1", null, server.getPort(), ssl, folder, password);
        if (!accounts.isEmpty()) form.setServer("localhost");
        configService.settingExternalMail(bob, form, null);
        // The new account's ukey is not returned, so it is found by port; each GreenMail server
        // has its own port.
        for (Pop3Bean pop3 : configService.getListPop3(bob)) {
            if (pop3.getPort() == server.getPort()) {
                accounts.add(pop3.getUkey());
                return pop3;
            }
        }
        throw new AssertionError("account not added");
    }

    /** Runs the fetch thread for the account as the settings page starts it. */
    private Pop3Bean fetch(UserSessionInfo bob, Pop3Bean pop3, boolean imap) throws Exception {
        MailFetch fetch = new MailFetch();
        fetch.setUkey(pop3.getUkey());
        fetch.setHost(pop3.getPop3server());
        fetch.setPort(pop3.getPort());
        fetch.setUsername(pop3.getPop3id());
        // The stored password is encrypted, and strDecrypt gives back the plain one for the login.
        fetch.setPassword(ImUtils.strDecrypt(pop3.getPop3passwd()));
        fetch.setTargetMailBox(pop3.getTargetmailbox());
        fetch.setServiceType(imap ? 1 : 2);
        fetch.setUseSSL("1".equals(pop3.getIsssl()));
        MailFetchThread thread = context.getBean(MailFetchThread.class);
        thread.init(bob, fetch);
        thread.start();
        // Waits at most a minute for the thread, then rereads the account, whose result and
        // message codes the thread left.
        thread.join(60000);
        return configService.getPop3(MHOST, BOB, pop3.getUkey());
    }

    private static void deliver(String from, String subject) throws Exception {
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        message.setFrom(new InternetAddress(from));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(REMOTE));
        message.setSubject(subject);
        message.setText("text of " + subject);
        message.saveChanges();
        // GreenMailUser.deliver puts the message straight into the mailbox with no SMTP step;
        // saveChanges first fills in headers such as Message-ID.
        remote.deliver(message);
    }

    private List<MailBean> mails(UserSessionInfo bob, String dirkey) throws Exception {
        List<MailBean> found = new ArrayList<MailBean>();
        for (MailBean mail : mailService.getMailListByDirectoryKey(bob, dirkey)) {
            // Mails without a subject or without the SUBJECT prefix are skipped.
            if (mail.getSubject() != null && mail.getSubject().startsWith(SUBJECT)) found.add(mail);
        }
        return found;
    }

    private List<String> subjects(UserSessionInfo bob, String dirkey) throws Exception {
        List<String> subjects = new ArrayList<String>();
        // Only the part after SUBJECT is kept and sorted, so "mailjob fetch b" lists as "b"
        // whatever the fetch order.
        for (MailBean mail : mails(bob, dirkey)) subjects.add(mail.getSubject().substring(SUBJECT.length()));
        Collections.sort(subjects);
        return subjects;
    }

    @Test
    public void pop3FetchesEachMessageOnce() throws Exception {
        UserSessionInfo bob = session();
        Pop3Bean pop3 = addAccount(bob, greenMail.getPop3().getServerSetup(), null, "mailjobpass");
        deliver("carol@remote.test", SUBJECT + "a");
        deliver("Dave <dave@remote.test>", SUBJECT + "b");
        Pop3Bean done = fetch(bob, pop3, false);
        // A completed fetch leaves result code 1 and message code "O0408".
        assertEquals(1, done.getResult_code());
        assertEquals("O0408", done.getMessage_code());
        assertEquals("[a, b]", subjects(bob, bob.getMailBoxKey().getInbox()).toString());
        for (MailBean mail : mails(bob, bob.getMailBoxKey().getInbox())) {
            assertEquals(mail.getSubject().endsWith("b") ? "dave@remote.test" : "carol@remote.test", mail.getFromaddr());
            assertEquals(REMOTE, mail.getToaddress());
        }

        deliver("carol@remote.test", SUBJECT + "c");
        // The second run adds only c; a and b, still on the server, are not fetched again.
        fetch(bob, pop3, false);
        assertEquals("[a, b, c]", subjects(bob, bob.getMailBoxKey().getInbox()).toString());
    }

    @Test
    public void imapAndSslFetchIntoTheChosenFolder() throws Exception {
        UserSessionInfo bob = session();
        deliver("carol@remote.test", SUBJECT + "imap");
        Pop3Bean imap = addAccount(bob, greenMail.getImap().getServerSetup(), null, "mailjobpass");
        assertEquals(1, fetch(bob, imap, true).getResult_code());
        // The message was delivered before the account existed and is still fetched; the second
        // run adds no copy.
        fetch(bob, imap, true);
        assertEquals("[imap]", subjects(bob, bob.getMailBoxKey().getInbox()).toString());
        removeAccount(bob, imap);

        String folder = configService.addFolder(MHOST, BOB, "0", "mailjobfetched");
        // The current default SSL context is kept and replaced by one that trusts only the
        // generated certificate, so connections using the default context accept GreenMail's SSL
        // servers; finally puts the old one back.
        SSLContext sslContext = SSLContext.getDefault();
        try {
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(keyStore)) {
                trusted.load(in, "mailjobsecret".toCharArray());
            }
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(trusted);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trust.getTrustManagers(), null);
            SSLContext.setDefault(context);

            Pop3Bean imaps = addAccount(bob, greenMail.getImaps().getServerSetup(), folder, "mailjobpass");
            // An SSL server setup yields an account stored with isssl "1".
            assertEquals("1", imaps.getIsssl());
            assertEquals(1, fetch(bob, imaps, true).getResult_code());
            removeAccount(bob, imaps);
            Pop3Bean pop3s = addAccount(bob, greenMail.getPop3s().getServerSetup(), folder, "mailjobpass");
            assertEquals(1, fetch(bob, pop3s, false).getResult_code());
            // The one remote message is fetched by the IMAPS account and again by the POP3S
            // account into the chosen folder, so it appears there twice.
            assertEquals("[imap, imap]", subjects(bob, folder).toString());
        } finally {
            SSLContext.setDefault(sslContext);
            // Fetched mail is removed before the folder itself.
            for (MailBean mail : mails(bob, folder)) {
                mailService.completelyDeleteForMail(bob, mail);
            }
            configService.delFolder(bob, folder);
        }
    }

    private void spamLevel(int level) throws Exception {
        SettingSpamForm form = new SettingSpamForm();
        form.setSpamLevel(level);
        configService.setSpamSetting(session(), form);
    }

    @Test
    public void sortingSpamAndSafeListRules() throws Exception {
        // With spam level 2, a sender on no list goes to spam, while the deny, safe and sorting
        // rules below decide the others.
        spamLevel(2);
        UserSessionInfo bob = session();
        String folder = configService.addFolder(MHOST, BOB, "0", "mailjobsorted");
        // A sorting rule holding "mailjob-report" sends the second message, whose subject contains
        // it, to the new folder.
        configService.addDiv(MHOST, BOB, folder, "", "", "", "mailjob-report", "", 0, 0, 0, 1, 0);
        configService.addDeny(MHOST, BOB, "mailjob-spammer@remote.test", "mailjob", 1);
        configService.addSafeList(MHOST, BOB, "mailjob-friend@remote.test", "mailjob", 0);
        try {
            // The denied message appears in none of the three boxes checked below.
            deliver("mailjob-spammer@remote.test", SUBJECT + "denied");
            deliver("boss@remote.test", SUBJECT + "mailjob-report");
            deliver("mailjob-friend@remote.test", SUBJECT + "friend");
            deliver("someone@remote.test", SUBJECT + "unknown");
            Pop3Bean pop3 = addAccount(bob, greenMail.getPop3().getServerSetup(), null, "mailjobpass");
            assertEquals(1, fetch(bob, pop3, false).getResult_code());
            assertEquals("[friend]", subjects(bob, bob.getMailBoxKey().getInbox()).toString());
            assertEquals("[unknown]", subjects(bob, bob.getMailBoxKey().getSpam()).toString());
            assertEquals("[mailjob-report]", subjects(bob, folder).toString());

            // A wrong password on the IMAP server ends the fetch with result code 2 and message
            // code "info.fetch_no". The POP3 account is still listed, so this one is added as
            // "localhost".
            Pop3Bean wrong = addAccount(bob, greenMail.getImap().getServerSetup(), null, "mailjobwrong");
            Pop3Bean failed = fetch(bob, wrong, true);
            assertEquals(2, failed.getResult_code());
            assertEquals("info.fetch_no", failed.getMessage_code());
        } finally {
            // Cleanup puts the spam level back to 0 and finds each rule's ukey again by its
            // address or text to delete it.
            spamLevel(0);
            for (MailBean mail : mails(bob, folder)) {
                mailService.completelyDeleteForMail(bob, mail);
            }
            configService.delFolder(bob, folder);
            configService.deleteDivide(MHOST, BOB, new String[] {configService.autoDivide(bob, "mailjob-report").get(0).getUkey()});
            configService.deleteDenyForUserid(MHOST, BOB,
                    new String[] {configService.getDenyInfoForAddress(MHOST, BOB, "mailjob-spammer@remote.test").getUkey()});
            configService.deleteSafeList(MHOST, BOB,
                    new String[] {configService.getSafeListAddress(MHOST, BOB, "mailjob-friend@remote.test").getUkey()});
        }
    }
}
