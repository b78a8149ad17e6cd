/*
 * Tests forwarding settings. The user-wide auto-forward goes through setAutoDeliver and
 * getAutoDeliver on the user record. Subject-filtered forward rules are managed by addRedirect,
 * getAutoDeliver with a rule key, updateRedirect and deleteRedirect. Rule keys are generated by
 * the service, so tests look rules up by their filter text. Each test restores the user's prior
 * state in a finally block.
 */
package com.solvaro.sensmail.web.app.webmail.config.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solvaro.sensmail.web.app.webmail.config.form.AutoDeliverForm;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.RedirectBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.exception.ConfigException;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** The user's auto-forward and the forward rules. */
public class ConfigServiceForwardTest extends ConfigServiceTestBase {

    /**
     * Returns the first rule whose filter equals the given text, or null when none does.
     */
    private RedirectBean rule(UserSessionInfo user, String filter) throws Exception {
        for (RedirectBean redirect : configService.getRedirectList(user)) {
            if (filter.equals(redirect.getFilter())) {
                return redirect;
            }
        }
        return null;
    }

    /**
     * A rule form with isSelect "0" and a subject filter, forwarding to the given addresses.
     */
    private static AutoDeliverForm ruleForm(String filter, String... to) {
        AutoDeliverForm form = new AutoDeliverForm();
        form.setIsSelect("0");
        form.setFilter_type("subject");
        form.setFilter(filter);
        form.setRedirect(Arrays.asList(to));
        return form;
    }

    @Test
    public void usersForwardIsStoredAndSwitchedOff() throws Exception {
        UserSessionInfo bob = session(BOB);
        String folder = configService.addFolder(MHOST, BOB, "0", "prefs-fwd");
        AutoDeliverForm form = new AutoDeliverForm();
        form.setIsRelay(1);
        form.setDeliverMbox(1);
        // isSelect "1" pairs with a target folder. The folder reads back by both key and name.
        form.setIsSelect("1");
        form.setRedirectMailbox(folder);
        form.setRedirect(Arrays.asList("prefs-a@example.test", "prefs-b@example.test"));
        try {
            configService.setAutoDeliver(bob, form);
            AutoDeliverForm read = configService.getAutoDeliver(bob);
            assertEquals(Integer.valueOf(1), read.getIsRelay());
            assertEquals(Integer.valueOf(1), read.getDeliverMbox());
            assertEquals(Arrays.asList("prefs-a@example.test", "prefs-b@example.test"), read.getRedirect());
            assertEquals("1", read.getIsSelect());
            assertEquals(folder, read.getRedirectMailbox());
            assertEquals("prefs-fwd", read.getRedirectMailboxName());

            // Switching the forward off still keeps the recipients on the user record, joined by
            // commas.
            form.setIsRelay(0);
            configService.setAutoDeliver(bob, form);
            UserInfoBean user = userService.getUserInfo(MHOST, BOB);
            assertEquals(Integer.valueOf(0), user.getIsrelay());
            assertEquals("prefs-a@example.test,prefs-b@example.test", user.getRedirect());
        } finally {
            configService.delFolder(bob, folder);
        }
        // Deleting the target folder clears both the target mailbox and the recipient list on the
        // user record.
        UserInfoBean user = userService.getUserInfo(MHOST, BOB);
        assertEquals("", user.getRedirect_mailbox());
        assertEquals("", user.getRedirect());
    }

    @Test
    public void forwardRulesAreAddedReadChangedAndDeleted() throws Exception {
        UserSessionInfo bob = session(BOB);
        UserInfoBean before = userService.getUserInfo(MHOST, BOB);
        configService.addRedirect(bob, ruleForm("prefs-invoice", "prefs-c@example.test"));
        String key = rule(bob, "prefs-invoice").getRedirect_key();
        try {
            AutoDeliverForm read = configService.getAutoDeliver(bob, key);
            assertEquals(Collections.singletonList("prefs-c@example.test"), read.getRedirect());
            assertEquals("subject", read.getFilter_type());
            assertEquals("0", read.getIsSelect());

            // Switches the rule to a folder target. The stored rule then holds the Drafts folder's
            // display text rather than its key.
            read.setRedirect(Arrays.asList("prefs-d@example.test", "prefs-e@example.test"));
            read.setIsSelect("1");
            read.setRedirectMailbox(bob.getMailBoxKey().getDrafts());
            configService.updateRedirect(bob, read);
            RedirectBean changed = rule(bob, "prefs-invoice");
            assertEquals("prefs-d@example.test,prefs-e@example.test", changed.getRedirect());
            assertEquals("임시보관함", changed.getRedirect_mailbox());

            // This overload sets only the relay and deliver-mailbox flags. The finally block
            // restores the values read at the start.
            configService.setAutoDeliver(bob, 1, 0);
            UserInfoBean user = userService.getUserInfo(MHOST, BOB);
            assertEquals(Integer.valueOf(1), user.getIsrelay());
            assertEquals(Integer.valueOf(0), user.getDeliver_mbox());
        } finally {
            configService.setAutoDeliver(bob, before.getIsrelay(), before.getDeliver_mbox());
            configService.deleteRedirect(key);
        }
        assertNull(rule(bob, "prefs-invoice"));
    }

    @Test
    public void forwardingToOneselfAndDuplicateRulesAreRefused() throws Exception {
        UserSessionInfo bob = session(BOB);
        // The recipient list includes the user's own address.
        AutoDeliverForm self = ruleForm("prefs-self", "prefs-f@example.test", bob.getEmail());
        self.setIsRelay(1);
        // Both the user-wide forward and a rule must refuse forwarding to oneself with 6002.
        for (int i = 0; i < 2; i++) {
            try {
                if (i == 0) {
                    configService.setAutoDeliver(bob, self);
                } else {
                    configService.addRedirect(bob, self);
                }
                throw new AssertionError("no error");
            } catch (ConfigException e) {
                assertEquals(6002, e.getErrorCode());
            }
        }

        // The same recipient under two different filters is accepted. Only a repeated filter
        // counts as a duplicate.
        configService.addRedirect(bob, ruleForm("prefs-dup", "prefs-g@example.test"));
        configService.addRedirect(bob, ruleForm("prefs-other", "prefs-g@example.test"));
        String other = rule(bob, "prefs-other").getRedirect_key();
        try {
            // A duplicate filter gives 6021 on add and on update alike.
            expect(6021, () -> configService.addRedirect(bob, ruleForm("prefs-dup", "prefs-h@example.test")));
            AutoDeliverForm change = configService.getAutoDeliver(bob, other);
            change.setFilter("prefs-dup");
            expect(6021, () -> configService.updateRedirect(bob, change));
            // Saving a rule with its own filter is not treated as a duplicate.
            change.setFilter("prefs-other");
            configService.updateRedirect(bob, change);
        } finally {
            // prefs-dup's key was never kept, so it is looked up by filter here.
            configService.deleteRedirect(rule(bob, "prefs-dup").getRedirect_key());
            configService.deleteRedirect(other);
        }
    }
}
