package com.solvaro.sensmail.web.app.webmail.config.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.app.webmail.config.form.MailDenyForm;
import com.solvaro.sensmail.web.app.webmail.config.form.MailSafelistForm;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.DenyBean;
import com.solvaro.sensmail.web.database.domain.SafelistBean;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;

/** The refused senders and the safe senders of a user. */
public class ConfigServiceDenySafeTest extends ConfigServiceTestBase {

    private static MailDenyForm deny(String ukey, String address, String explain) {
        MailDenyForm form = new MailDenyForm();
        form.setUkey(ukey);
        form.setAddress(address);
        form.setExplain(explain);
        return form;
    }

    private static MailSafelistForm search(String text) {
        MailSafelistForm form = new MailSafelistForm();
        form.setSearchText(text);
        return form;
    }

    @Test
    public void refusedSendersAreAddedListedChangedAndDeleted() throws Exception {
        UserSessionInfo bob = session(BOB);
        configService.addDeny(bob, deny(null, "t9-spam1@example.test", "t9 ads"));
        configService.addDenyForUserid(MHOST, BOB, deny(null, "t9-spam2@example.test", "t9 more ads"));
        DenyBean first = configService.getDenyInfoForAddress(MHOST, BOB, "t9-spam1@example.test");
        DenyBean second = configService.getDenyInfoForAddress(MHOST, BOB, "t9-spam2@example.test");
        try {
            assertEquals("t9 ads", first.getExplanation());
            assertEquals(2, first.getAdd_type());
            assertTrue(configService.existDenyData(MHOST, BOB, "t9-spam2@example.test"));
            assertEquals(2, configService.getDenyCount(MHOST, BOB, "t9-spam"));
            List<DenyBean> page = configService.getDenyList(MHOST, BOB, "t9-spam", 1, 1);
            assertEquals(1, page.size());
            assertEquals(1, configService.getDenyList(MHOST, BOB, "t9 more", 0, 10).size());

            configService.editDeny(bob, deny(first.getUkey(), "t9-spam3@example.test", "t9 changed"));
            configService.editDenyForUserid(MHOST, BOB, deny(second.getUkey(), "t9-spam4@example.test", "t9 too"));
            assertFalse(configService.existDenyData(MHOST, BOB, "t9-spam1@example.test"));
            assertEquals("t9 changed", configService.getDenyInfoForAddress(MHOST, BOB, "t9-spam3@example.test")
                    .getExplanation());
            assertTrue(configService.existDenyData(MHOST, BOB, "t9-spam4@example.test"));
        } finally {
            configService.deleteDeny(bob, new String[] {first.getUkey()});
            configService.deleteDenyForUserid(MHOST, BOB, new String[] {second.getUkey()});
        }
        assertEquals(0, configService.getDenyCount(MHOST, BOB, "t9-spam"));
    }

    @Test
    public void refusedSenderRules() throws Exception {
        final UserSessionInfo bob = session(BOB);
        configService.addDeny(MHOST, BOB, "t9-rule@example.test", "t9", 1);
        configService.addDeny(bob, deny(null, "t9-rule2@example.test", "t9"));
        final String ukey = configService.getDenyInfoForAddress(MHOST, BOB, "t9-rule2@example.test").getUkey();
        try {
            expect(1001, () -> configService.addDeny(bob, deny(null, "t9-rule@example.test", "t9")));
            expect(6015, () -> configService.addDeny(bob, deny(null, "t9-not-an-address", "t9")));
            expect(6013, () -> configService.addDenyForUserid(MHOST, BOB,
                    deny(null, StringUtils.repeat("a", 95) + "@example.test", "t9")));
            expect(6014, () -> configService.addDeny(bob, deny(null, "t9-x@example.test", StringUtils.repeat("x", 201))));
            expect(6006, () -> configService.editDeny(bob, deny(ukey, "", "t9")));
            expect(1015, () -> configService.editDeny(bob, deny("t9-none", "t9-y@example.test", "t9")));
            expect(6016, () -> configService.editDenyForUserid(MHOST, BOB, deny(ukey, "t9-rule@example.test", "t9")));

            configService.addSafeList(MHOST, BOB, "t9-rule@example.test", "t9", 0);
            assertFalse(configService.existDenyData(MHOST, BOB, "t9-rule@example.test"));
            configService.addDeny(MHOST, BOB, "t9-rule@example.test", "t9", 1);
            assertFalse(configService.existSafeData(MHOST, BOB, "t9-rule@example.test"));
            assertTrue(configService.existDenyData(MHOST, BOB, "t9-rule@example.test"));
        } finally {
            configService.deleteDenyForUserid(MHOST, BOB, new String[] {ukey,
                    configService.getDenyInfoForAddress(MHOST, BOB, "t9-rule@example.test").getUkey()});
        }
    }

    @Test
    public void safeSendersAreAddedListedChangedAndDeleted() throws Exception {
        configService.addSafeList(MHOST, BOB, "t9-friend@example.test", "t9 friend", 0);
        configService.addSafeList(MHOST, BOB, "*@t9-partner.test", "t9 partner", 1);
        SafelistBean friend = configService.getSafeListAddress(MHOST, BOB, "t9-friend@example.test");
        SafelistBean partner = configService.getSafeListAddress(MHOST, BOB, "*@t9-partner.test");
        try {
            assertEquals("t9 friend", friend.getEtc());
            assertEquals(1, partner.getIns_type());
            assertEquals(2, configService.getSafeListCount(MHOST, BOB, search("t9 ")));
            assertEquals(1, configService.getSafeList(MHOST, BOB, search("t9 "), 1, 10).size());
            assertEquals("*@t9-partner.test", configService.getSafeList(MHOST, BOB, search("partner"), 0, 10)
                    .get(0).getEmail());

            assertTrue(configService.hasSafeList(MHOST, BOB, "t9-friend@example.test", "example.test"));
            assertTrue(configService.hasSafeList(MHOST, BOB, "anyone@t9-partner.test", "t9-partner.test"));
            assertFalse(configService.hasSafeList(MHOST, BOB, "t9-stranger@example.test", "example.test"));

            configService.updateSafeList(MHOST, BOB, friend.getUkey(), "t9-friend2@example.test", "t9 renamed");
            assertFalse(configService.existSafeData(MHOST, BOB, "t9-friend@example.test"));
            assertEquals("t9 renamed", configService.getSafeListAddress(MHOST, BOB, "t9-friend2@example.test").getEtc());
            expect(6016, () -> configService.updateSafeList(MHOST, BOB, friend.getUkey(), "*@t9-partner.test", "t9"));
            expect(1001, () -> configService.addSafeList(MHOST, BOB, "*@t9-partner.test", "t9", 0));
        } finally {
            configService.deleteSafeList(MHOST, BOB, new String[] {friend.getUkey(), partner.getUkey()});
        }
        assertNull(configService.getSafeListAddress(MHOST, BOB, "*@t9-partner.test"));
        assertEquals(0, configService.getSafeListCount(MHOST, BOB, search("t9 ")));
    }
}
