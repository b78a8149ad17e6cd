/*
 * Covers a user's refused-sender list and safe-sender list through the config service, using both
 * session-based calls and calls that take mhost and userid. Entries are looked up by address to
 * get their ukey, then changed and deleted by that ukey, and each test deletes what it made in
 * finally. The rules test shows that the two lists exclude each other: adding an address to one
 * removes it from the other.
 */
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

    /**
     * A null ukey marks a new entry; edit calls pass the ukey of the entry to change.
     */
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
        configService.addDeny(bob, deny(null, "prefs-spam1@example.test", "prefs ads"));
        configService.addDenyForUserid(MHOST, BOB, deny(null, "prefs-spam2@example.test", "prefs more ads"));
        DenyBean first = configService.getDenyInfoForAddress(MHOST, BOB, "prefs-spam1@example.test");
        DenyBean second = configService.getDenyInfoForAddress(MHOST, BOB, "prefs-spam2@example.test");
        try {
            assertEquals("prefs ads", first.getExplanation());
            // An entry added through the session call has add_type 2.
            assertEquals(2, first.getAdd_type());
            assertTrue(configService.existDenyData(MHOST, BOB, "prefs-spam2@example.test"));
            // The search text matches part of an address, so "prefs-spam" finds both entries. The
            // explanation is searched too, since "prefs more" finds only the second entry.
            assertEquals(2, configService.getDenyCount(MHOST, BOB, "prefs-spam"));
            // Limited to one row, the page holds one of the two matches.
            List<DenyBean> page = configService.getDenyList(MHOST, BOB, "prefs-spam", 1, 1);
            assertEquals(1, page.size());
            assertEquals(1, configService.getDenyList(MHOST, BOB, "prefs more", 0, 10).size());

            // An edit replaces the address in place, so the old address no longer counts as
            // refused.
            configService.editDeny(bob, deny(first.getUkey(), "prefs-spam3@example.test", "prefs changed"));
            configService.editDenyForUserid(MHOST, BOB, deny(second.getUkey(), "prefs-spam4@example.test", "prefs too"));
            assertFalse(configService.existDenyData(MHOST, BOB, "prefs-spam1@example.test"));
            assertEquals("prefs changed", configService.getDenyInfoForAddress(MHOST, BOB, "prefs-spam3@example.test")
                    .getExplanation());
            assertTrue(configService.existDenyData(MHOST, BOB, "prefs-spam4@example.test"));
        } finally {
            // Entries are deleted by ukey, one through the session call and one through the userid
            // call, so both delete paths run.
            configService.deleteDeny(bob, new String[] {first.getUkey()});
            configService.deleteDenyForUserid(MHOST, BOB, new String[] {second.getUkey()});
        }
        assertEquals(0, configService.getDenyCount(MHOST, BOB, "prefs-spam"));
    }

    @Test
    public void refusedSenderRules() throws Exception {
        final UserSessionInfo bob = session(BOB);
        configService.addDeny(MHOST, BOB, "prefs-rule@example.test", "prefs", 1);
        configService.addDeny(bob, deny(null, "prefs-rule2@example.test", "prefs"));
        final String ukey = configService.getDenyInfoForAddress(MHOST, BOB, "prefs-rule2@example.test").getUkey();
        try {
            // The codes the checks rely on: 1001 for an address already refused, 6015 for text
            // that is not a mail address, and 6013 for an address of 108 characters (95 letters
            // plus "@example.test").
            expect(1001, () -> configService.addDeny(bob, deny(null, "prefs-rule@example.test", "prefs")));
            expect(6015, () -> configService.addDeny(bob, deny(null, "prefs-not-an-address", "prefs")));
            expect(6013, () -> configService.addDenyForUserid(MHOST, BOB,
                    deny(null, StringUtils.repeat("a", 95) + "@example.test", "prefs")));
            // 6014 for an explanation of 201 characters, 6006 for an empty address on edit, 1015
            // for an unknown ukey, and 6016 for changing an entry to an address that is already
            // refused.
            expect(6014, () -> configService.addDeny(bob, deny(null, "prefs-x@example.test", StringUtils.repeat("x", 201))));
            expect(6006, () -> configService.editDeny(bob, deny(ukey, "", "prefs")));
            expect(1015, () -> configService.editDeny(bob, deny("prefs-none", "prefs-y@example.test", "prefs")));
            expect(6016, () -> configService.editDenyForUserid(MHOST, BOB, deny(ukey, "prefs-rule@example.test", "prefs")));

            // Putting a refused address on the safe list takes it off the refused list, and
            // refusing it again takes it off the safe list.
            configService.addSafeList(MHOST, BOB, "prefs-rule@example.test", "prefs", 0);
            assertFalse(configService.existDenyData(MHOST, BOB, "prefs-rule@example.test"));
            configService.addDeny(MHOST, BOB, "prefs-rule@example.test", "prefs", 1);
            assertFalse(configService.existSafeData(MHOST, BOB, "prefs-rule@example.test"));
            assertTrue(configService.existDenyData(MHOST, BOB, "prefs-rule@example.test"));
        } finally {
            // The address refused at the start was removed and added again above, so its current
            // ukey is looked up at cleanup time.
            configService.deleteDenyForUserid(MHOST, BOB, new String[] {ukey,
                    configService.getDenyInfoForAddress(MHOST, BOB, "prefs-rule@example.test").getUkey()});
        }
    }

    @Test
    public void safeSendersAreAddedListedChangedAndDeleted() throws Exception {
        configService.addSafeList(MHOST, BOB, "prefs-friend@example.test", "prefs friend", 0);
        // The last argument is stored as ins_type. The "*@" entry covers every sender of that
        // domain, as the hasSafeList checks below show.
        configService.addSafeList(MHOST, BOB, "*@prefs-partner.test", "prefs partner", 1);
        SafelistBean friend = configService.getSafeListAddress(MHOST, BOB, "prefs-friend@example.test");
        SafelistBean partner = configService.getSafeListAddress(MHOST, BOB, "*@prefs-partner.test");
        try {
            assertEquals("prefs friend", friend.getEtc());
            assertEquals(1, partner.getIns_type());
            // Both notes start with "prefs ", so the count is 2. Starting after the first row,
            // with room for 10, leaves one.
            assertEquals(2, configService.getSafeListCount(MHOST, BOB, search("prefs ")));
            assertEquals(1, configService.getSafeList(MHOST, BOB, search("prefs "), 1, 10).size());
            assertEquals("*@prefs-partner.test", configService.getSafeList(MHOST, BOB, search("partner"), 0, 10)
                    .get(0).getEmail());

            // hasSafeList matches either the exact address or a "*@" entry for the given domain:
            // anyone at prefs-partner.test passes, but an unlisted address at example.test does
            // not.
            assertTrue(configService.hasSafeList(MHOST, BOB, "prefs-friend@example.test", "example.test"));
            assertTrue(configService.hasSafeList(MHOST, BOB, "anyone@prefs-partner.test", "prefs-partner.test"));
            assertFalse(configService.hasSafeList(MHOST, BOB, "prefs-stranger@example.test", "example.test"));

            // updateSafeList changes the address and note by ukey. Changing an entry to an address
            // already listed fails with 6016, and adding a listed address again fails with 1001.
            configService.updateSafeList(MHOST, BOB, friend.getUkey(), "prefs-friend2@example.test", "prefs renamed");
            assertFalse(configService.existSafeData(MHOST, BOB, "prefs-friend@example.test"));
            assertEquals("prefs renamed", configService.getSafeListAddress(MHOST, BOB, "prefs-friend2@example.test").getEtc());
            expect(6016, () -> configService.updateSafeList(MHOST, BOB, friend.getUkey(), "*@prefs-partner.test", "prefs"));
            expect(1001, () -> configService.addSafeList(MHOST, BOB, "*@prefs-partner.test", "prefs", 0));
        } finally {
            configService.deleteSafeList(MHOST, BOB, new String[] {friend.getUkey(), partner.getUkey()});
        }
        // Once the entries are deleted by ukey, a lookup by address returns null.
        assertNull(configService.getSafeListAddress(MHOST, BOB, "*@prefs-partner.test"));
        assertEquals(0, configService.getSafeListCount(MHOST, BOB, search("prefs ")));
    }
}
