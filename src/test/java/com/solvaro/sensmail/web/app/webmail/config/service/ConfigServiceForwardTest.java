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

    private RedirectBean rule(UserSessionInfo user, String filter) throws Exception {
        for (RedirectBean redirect : configService.getRedirectList(user)) {
            if (filter.equals(redirect.getFilter())) {
                return redirect;
            }
        }
        return null;
    }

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
        String folder = configService.addFolder(MHOST, BOB, "0", "t9-fwd");
        AutoDeliverForm form = new AutoDeliverForm();
        form.setIsRelay(1);
        form.setDeliverMbox(1);
        form.setIsSelect("1");
        form.setRedirectMailbox(folder);
        form.setRedirect(Arrays.asList("t9-a@example.test", "t9-b@example.test"));
        try {
            configService.setAutoDeliver(bob, form);
            AutoDeliverForm read = configService.getAutoDeliver(bob);
            assertEquals(Integer.valueOf(1), read.getIsRelay());
            assertEquals(Integer.valueOf(1), read.getDeliverMbox());
            assertEquals(Arrays.asList("t9-a@example.test", "t9-b@example.test"), read.getRedirect());
            assertEquals("1", read.getIsSelect());
            assertEquals(folder, read.getRedirectMailbox());
            assertEquals("t9-fwd", read.getRedirectMailboxName());

            form.setIsRelay(0);
            configService.setAutoDeliver(bob, form);
            UserInfoBean user = userService.getUserInfo(MHOST, BOB);
            assertEquals(Integer.valueOf(0), user.getIsrelay());
            assertEquals("t9-a@example.test,t9-b@example.test", user.getRedirect());
        } finally {
            configService.delFolder(bob, folder);
        }
        UserInfoBean user = userService.getUserInfo(MHOST, BOB);
        assertEquals("", user.getRedirect_mailbox());
        assertEquals("", user.getRedirect());
    }

    @Test
    public void forwardRulesAreAddedReadChangedAndDeleted() throws Exception {
        UserSessionInfo bob = session(BOB);
        UserInfoBean before = userService.getUserInfo(MHOST, BOB);
        configService.addRedirect(bob, ruleForm("t9-invoice", "t9-c@example.test"));
        String key = rule(bob, "t9-invoice").getRedirect_key();
        try {
            AutoDeliverForm read = configService.getAutoDeliver(bob, key);
            assertEquals(Collections.singletonList("t9-c@example.test"), read.getRedirect());
            assertEquals("subject", read.getFilter_type());
            assertEquals("0", read.getIsSelect());

            read.setRedirect(Arrays.asList("t9-d@example.test", "t9-e@example.test"));
            read.setIsSelect("1");
            read.setRedirectMailbox(bob.getMailBoxKey().getDrafts());
            configService.updateRedirect(bob, read);
            RedirectBean changed = rule(bob, "t9-invoice");
            assertEquals("t9-d@example.test,t9-e@example.test", changed.getRedirect());
            assertEquals("임시보관함", changed.getRedirect_mailbox());

            configService.setAutoDeliver(bob, 1, 0);
            UserInfoBean user = userService.getUserInfo(MHOST, BOB);
            assertEquals(Integer.valueOf(1), user.getIsrelay());
            assertEquals(Integer.valueOf(0), user.getDeliver_mbox());
        } finally {
            configService.setAutoDeliver(bob, before.getIsrelay(), before.getDeliver_mbox());
            configService.deleteRedirect(key);
        }
        assertNull(rule(bob, "t9-invoice"));
    }

    @Test
    public void forwardingToOneselfAndDuplicateRulesAreRefused() throws Exception {
        UserSessionInfo bob = session(BOB);
        AutoDeliverForm self = ruleForm("t9-self", "t9-f@example.test", bob.getEmail());
        self.setIsRelay(1);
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

        configService.addRedirect(bob, ruleForm("t9-dup", "t9-g@example.test"));
        configService.addRedirect(bob, ruleForm("t9-other", "t9-g@example.test"));
        String other = rule(bob, "t9-other").getRedirect_key();
        try {
            expect(6021, () -> configService.addRedirect(bob, ruleForm("t9-dup", "t9-h@example.test")));
            AutoDeliverForm change = configService.getAutoDeliver(bob, other);
            change.setFilter("t9-dup");
            expect(6021, () -> configService.updateRedirect(bob, change));
            change.setFilter("t9-other");
            configService.updateRedirect(bob, change);
        } finally {
            configService.deleteRedirect(rule(bob, "t9-dup").getRedirect_key());
            configService.deleteRedirect(other);
        }
    }
}
