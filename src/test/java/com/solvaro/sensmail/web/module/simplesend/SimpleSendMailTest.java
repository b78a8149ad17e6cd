/*
 * Sends one HTML notice to two comma-separated receivers and uses the received helper to check
 * that each one got it, with the sender as the From header and the markup intact in the body.
 */
package com.solvaro.sensmail.web.module.simplesend;

import static org.junit.Assert.*;

import com.solvaro.sensmail.web.MailTestSupport;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

public class SimpleSendMailTest extends MailTestSupport {

    @Test
    public void sendsNoticeToEveryReceiver() throws Exception {
        SimpleSendMail.getInstance().send("postmaster@localhost", "alice@sensmail.test,bob@sensmail.test", "mail notice", "<b>notice</b>");
        MimeMessage got = received("bob@sensmail.test", "mail notice");
        assertEquals("postmaster@localhost", got.getHeader("From", null));
        assertTrue(((String) got.getContent()).contains("<b>notice</b>"));
        assertNotNull(received("alice@sensmail.test", "mail notice"));
    }
}
