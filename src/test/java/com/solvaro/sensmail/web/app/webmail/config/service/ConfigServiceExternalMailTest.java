/*
 * Tests how the configuration service keeps the external POP3 accounts that a user fetches mail
 * from. ConfigServiceTestBase supplies configService, session, MHOST, BOB and expect. Forms built
 * by account() go to settingExternalMail, where work mode "1" adds an account, "2" with a ukey
 * changes one and "3" deletes the keys given. getListPop3, getPop3 and externalMailView read the
 * results back. Each test removes its accounts and folders in a finally block.
 */
package com.solvaro.sensmail.web.app.webmail.config.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.solvaro.sensmail.web.app.webmail.config.form.SettingExternalMailForm;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.Pop3Bean;

import java.util.Date;

import org.junit.Test;

/** The outside POP3 accounts a user fetches mail from. */
public class ConfigServiceExternalMailTest extends ConfigServiceTestBase {

    /**
     * Fills every field with fixed server, port and credentials. Only the mode, key, POP3 id and
     * target folder vary between calls.
     */
    private static SettingExternalMailForm account(String mode, String ukey, String id, String folder) {
        SettingExternalMailForm form = new SettingExternalMailForm();
        form.setWorkMode(mode);
        form.setUkey(ukey);
        form.setServer("pop.prefs-example.test");
        form.setPort("995");
        form.setPop3Id(id);
        form.setPop3Passwd("prefs-secret");
        form.setIsSsl("1");
        form.setIsAuto("0");
        form.setIsDel("0");
        // A folder key gives get type "1" with that folder as the target. A null folder gives "0",
        // and the account is then stored with targetmailbox "0".
        form.setGetType(folder == null ? "0" : "1");
        form.setTargetMailBox(folder);
        return form;
    }

    /**
     * Scans the user's account list for a POP3 id. It returns null when nothing matches, and the
     * deletion checks depend on that.
     */
    private Pop3Bean find(UserSessionInfo user, String id) throws Exception {
        for (Pop3Bean pop3 : configService.getListPop3(user)) {
            if (id.equals(pop3.getPop3id())) {
                return pop3;
            }
        }
        return null;
    }

    @Test
    public void accountsAreAddedViewedChangedAndDeleted() throws Exception {
        UserSessionInfo bob = session(BOB);
        String folder = configService.addFolder(MHOST, BOB, "0", "prefs-fetched");
        try {
            SettingExternalMailForm added = configService.settingExternalMail(bob,
                    account("1", null, "prefs-bob", folder), null);
            Pop3Bean listed = null;
            // Keeps the last entry whose id is "prefs-bob". If the add produced none, listed stays
            // null and the next assertion fails with a NullPointerException.
            for (Pop3Bean pop3 : added.getPop3List()) {
                listed = "prefs-bob".equals(pop3.getPop3id()) ? pop3 : listed;
            }
            assertEquals("prefs-fetched", listed.getTargetMailboxName());
            Pop3Bean stored = configService.getPop3(MHOST, BOB, listed.getUkey());
            assertEquals(995, stored.getPort());
            // The stored password must differ from the text entered. externalMailView still hands
            // back the entered text.
            assertNotEquals("prefs-secret", stored.getPop3passwd());

            SettingExternalMailForm view = configService.externalMailView(bob, listed.getUkey());
            // Viewing an existing key yields work mode "2", so submitting that form changes the
            // account. A null key yields "1", a new account.
            assertEquals("2", view.getWorkMode());
            assertEquals("prefs-secret", view.getPop3Passwd());
            assertEquals("1", view.getGetType());
            assertEquals("prefs-fetched", view.getTargetMailBoxName());
            assertEquals("1", configService.externalMailView(bob, null).getWorkMode());

            SettingExternalMailForm change = account("2", listed.getUkey(), "prefs-bob", null);
            change.setPort("110");
            // A change with an empty password keeps the stored one, as the last assertion of this
            // block shows.
            change.setPop3Passwd("");
            configService.settingExternalMail(bob, change, null);
            Pop3Bean changed = find(bob, "prefs-bob");
            assertEquals(110, changed.getPort());
            assertEquals("0", changed.getTargetmailbox());
            assertEquals("prefs-secret", configService.externalMailView(bob, listed.getUkey()).getPop3Passwd());

            // After each status update, the listed account carries message text for the codes
            // passed in, not the raw keys.
            configService.updatePop3Codes(MHOST, BOB, listed.getUkey(), 3, "info.fetch_stop");
            assertEquals("중지", find(bob, "prefs-bob").getResult_message());
            configService.updatePop3AccessDatenCodes(MHOST, BOB, listed.getUkey(), 1, "O0408", new Date());
            Pop3Bean fetched = find(bob, "prefs-bob");
            assertEquals(1, fetched.getResult_code());
            assertEquals("성공", fetched.getResult_message());
            assertEquals("메일을 가져왔습니다.", fetched.getMessage_code());

            SettingExternalMailForm delete = new SettingExternalMailForm();
            delete.setWorkMode("3");
            delete.setUkey(listed.getUkey());
            configService.settingExternalMail(bob, delete, null);
            assertNull(configService.getPop3(MHOST, BOB, listed.getUkey()));
        } finally {
            // Runs even when an assertion fails, so the folder never outlives the test.
            configService.delFolder(bob, folder);
        }
    }

    @Test
    public void duplicateAccountsAreRefusedAndADeletedFolderIsNoLongerTheTarget() throws Exception {
        UserSessionInfo bob = session(BOB);
        String folder = configService.addFolder(MHOST, BOB, "0", "prefs-target");
        // prefs-one fetches into the folder, while prefs-two has no target.
        configService.settingExternalMail(bob, account("1", null, "prefs-one", folder), null);
        configService.settingExternalMail(bob, account("1", null, "prefs-two", null), null);
        String one = find(bob, "prefs-one").getUkey();
        String two = find(bob, "prefs-two").getUkey();
        try {
            // A new account that reuses prefs-one's id, and a change of prefs-two to that id, must
            // both fail with 1001.
            for (SettingExternalMailForm form : new SettingExternalMailForm[] {
                    account("1", null, "prefs-one", null), account("2", two, "prefs-one", null)}) {
                expect(1001, () -> configService.settingExternalMail(bob, form, null));
            }
            assertEquals(folder, configService.getPop3(MHOST, BOB, one).getTargetmailbox());
            // Deleting the target folder resets the account's target back to "0".
            configService.delFolder(bob, folder);
            assertEquals("0", configService.getPop3(MHOST, BOB, one).getTargetmailbox());
        } finally {
            SettingExternalMailForm delete = new SettingExternalMailForm();
            delete.setWorkMode("3");
            // Delete mode accepts several keys joined by commas.
            delete.setUkey(one + "," + two);
            configService.settingExternalMail(bob, delete, null);
        }
        assertNull(find(bob, "prefs-one"));
        assertNull(find(bob, "prefs-two"));
    }
}
