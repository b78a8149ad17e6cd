/*
 * Exercises BOB's out-of-office message through UserCallMessageService. editCallMessage with an
 * auto-reply form turns the user's call flag on and stores the subject, body, end date, deputy and
 * an option string. A second edit overwrites them, and updateCallOption rewrites only the option
 * string. The finally block always switches auto-reply off, so BOB is not left replying to mail in
 * later tests. The last checks show that switching off clears the flag but keeps the stored
 * message.
 */
package com.solvaro.sensmail.web.module.user.callmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.app.webmail.config.form.OutMessageForm;
import com.solvaro.sensmail.web.app.webmail.config.service.ConfigServiceTestBase;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.UserCallMessage;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The out-of-office message of a user. */
public class UserCallMessageServiceTest extends ConfigServiceTestBase {

    @Autowired
    private UserCallMessageService userCallMessageService;

    /**
     * Fills every field of the settings form with auto-reply on and all three use flags set;
     * callers change single fields of the returned form.
     */
    private static OutMessageForm away(String subject) {
        OutMessageForm form = new OutMessageForm();
        form.setAutoReply("1");
        form.setSubject(subject);
        form.setBody("prefs I am away until Monday");
        form.setStartDate("2026-12-10");
        form.setEndDate("2026-12-20");
        form.setDeputy_email("prefs-deputy@sensmail.test");
        form.setUse_allmail("1");
        form.setUse_address("1");
        form.setUse_deputy("1");
        return form;
    }

    @Test
    public void awayMessageIsSetChangedAndSwitchedOff() throws Exception {
        UserSessionInfo bob = session(BOB);
        try {
            userCallMessageService.editCallMessage(bob, away("prefs away"));
            assertEquals("1", userService.getUserInfo(MHOST, BOB).getCall());
            UserCallMessage message = userCallMessageService.getUserCallMessage(MHOST, BOB);
            assertEquals("prefs away", message.getCall_subject());
            assertEquals("prefs I am away until Monday", message.getCall_memo());
            assertEquals("2026-12-20", message.getCall_edate());
            assertEquals("prefs-deputy@sensmail.test", message.getCall_deputy_email());
            // With use_allmail, use_address and use_deputy all set, the option string is "1011",
            // and the local flag, read from the second character, stays off.
            assertEquals("1011", message.getCall_option());
            UserCallMessageOption option = message.getUserCallMessageOption();
            assertTrue(option.isAllMail() && option.isAddress() && option.isDeputy());
            assertFalse(option.isLocal());

            OutMessageForm change = away("prefs on holiday");
            // Dropping only the deputy flag clears the last character, so "1011" becomes "1010".
            change.setUse_deputy(null);
            change.setEndDate("2026-12-24");
            userCallMessageService.editCallMessage(bob, change);
            message = userCallMessageService.getUserCallMessage(MHOST, BOB);
            assertEquals("prefs on holiday", message.getCall_subject());
            assertEquals("2026-12-24", message.getCall_edate());
            assertEquals("1010", message.getCall_option());

            // updateCallOption returns one updated row; "0100" sets only the second character,
            // which the option object reads as local with the other three flags off.
            assertEquals(1, userCallMessageService.updateCallOption(MHOST, BOB, "0100"));
            option = userCallMessageService.getUserCallMessage(MHOST, BOB).getUserCallMessageOption();
            assertTrue(option.isLocal());
            assertFalse(option.isAllMail() || option.isAddress() || option.isDeputy());
        } finally {
            // A form holding only autoReply "0" is enough to switch the message off.
            OutMessageForm off = new OutMessageForm();
            off.setAutoReply("0");
            userCallMessageService.editCallMessage(bob, off);
        }
        assertEquals("0", userService.getUserInfo(MHOST, BOB).getCall());
        assertEquals("prefs on holiday", userCallMessageService.getUserCallMessage(MHOST, BOB).getCall_subject());
    }
}
