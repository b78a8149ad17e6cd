package com.solvaro.sensmail.web.app.webmail.config.service;

import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.config.form.EmlUploadForm;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.module.account.AccountService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

/**
 * The settings' tests: a user's session made as the login makes it (without the login's side effects), mails put
 * into a folder as the mail import stores them, and the application context registered as the container's
 * ContextLoaderListener registers it (the mail delete jobs look their thread up there).
 */
public abstract class ConfigServiceTestBase extends WebContextTest {

    @Autowired
    protected ConfigService configService;
    @Autowired
    protected AccountService accountService;
    @Autowired
    protected ImportMailService importMailService;
    @Autowired
    protected MailService mailService;
    @Autowired
    protected WebApplicationContext context;

    @Before
    public void registerContext() {
        // The current context is held statically, so it is registered only once and later tests
        // find it in place.
        if (ContextLoader.getCurrentWebApplicationContext() == null) {
            new ContextLoader(context).initWebApplicationContext(new MockServletContext());
        }
    }

    public UserSessionInfo session(String userid) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("user-agent", "Mozilla/5.0");
        return accountService.loginCommon(request, domainService.getDomainInfo(MHOST),
                userService.getUserInfo(MHOST, userid), "ko", 0);
    }

    /** Imports a plain text mail into the folder dirkey of user. */
    public void importMail(UserSessionInfo user, String dirkey, String from, String subject, String body)
            throws Exception {
        // importMail finds the file as "upload_" plus this key under TEMPFILE_PATH, so the two
        // names must match.
        String key = ImUtils.makeKey(24);
        File dir = new File(ImsConstant.TEMPFILE_PATH);
        dir.mkdirs();
        // Headers end in CRLF, and one blank line separates them from the body.
        String eml = "From: " + from + "\r\nTo: " + user.getUserid() + "@" + user.getMhost() + "\r\nSubject: "
                + subject + "\r\nDate: Thu, 10 Dec 2026 10:00:00 +0000\r\nMIME-Version: 1.0\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\n\r\n" + body + "\r\n";
        Files.write(new File(dir, "upload_" + key).toPath(), eml.getBytes(StandardCharsets.UTF_8));
        EmlUploadForm form = new EmlUploadForm();
        form.setKeys(key);
        form.setDirkey(dirkey);
        form.setSenddate_type("0");
        importMailService.importMail(user, form);
    }

    /** The mails of a folder whose subject starts with prefix. */
    public List<MailBean> mails(UserSessionInfo user, String dirkey, String prefix) throws Exception {
        List<MailBean> found = new ArrayList<MailBean>();
        for (MailBean mail : mailService.getMailListByDirectoryKey(user, dirkey)) {
            // Mails without a subject are skipped.
            if (mail.getSubject() != null && mail.getSubject().startsWith(prefix)) {
                found.add(mail);
            }
        }
        return found;
    }

    /** A call that should fail with a service error. */
    public interface Check {
        void run() throws Exception;
    }

    /** Asserts that check fails with the error code. */
    public static void expect(int code, Check check) throws Exception {
        try {
            check.run();
            // AssertionError is not a CommonException, so it passes the catch and fails the test;
            // other exceptions propagate as well.
            throw new AssertionError("no error " + code);
        } catch (CommonException e) {
            Assert.assertEquals(code, e.getErrorCode());
        }
    }
}
