/*
 * Checks that the config service's per-user and per-domain cleanup calls remove every kind of
 * setting an account or domain has. settingsOf gives one user folders, a sorting rule, a forward
 * rule, a signature, a quick address and quick menu picks. Each test asserts that these exist,
 * runs the cleanups in finally, and then asserts that every store is empty for that account while
 * BOB's inbox is still there. The domain test also adds domain quick menu functions, refused and
 * safe entries, an RSS feed and a POP3 account, and removes them with one deleteAllDataByMhost
 * call.
 */
package com.solvaro.sensmail.web.app.webmail.config.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.app.webmail.addressbook.service.AddressService;
import com.solvaro.sensmail.web.app.webmail.config.form.AutoDeliverForm;
import com.solvaro.sensmail.web.app.webmail.config.form.SettingExternalMailForm;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.DirectoryBean;
import com.solvaro.sensmail.web.module.quickmenu.QuickMenuService;
import com.solvaro.sensmail.web.module.rss.RssForm;
import com.solvaro.sensmail.web.module.sign.SignFormService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** A user's or a domain's settings removed with it. */
public class ConfigServiceCleanupTest extends ConfigServiceTestBase {

    private static final String LEAVER = "prefs-leaver";
    private static final String GONE = "prefs-gone.test";

    @Autowired
    private SignFormService signFormService;
    @Autowired
    private AddressService addressService;
    @Autowired
    private QuickMenuService quickMenuService;

    /** The session of a user whose account is being removed (no sign-in: only the keys the settings use). */
    private UserSessionInfo leaving(String mhost, String userid) throws Exception {
        UserSessionInfo info = new UserSessionInfo();
        info.setMhost(mhost);
        info.setUserid(userid);
        info.setEmail(userid + "@" + mhost);
        // Only the mailbox key comes from the user service; the other fields are built from mhost
        // and userid.
        info.setMailBoxKey(userService.getMailBoxKey(mhost, userid));
        return info;
    }

    private static List<String> names(List<DirectoryBean> dirs) {
        List<String> names = new ArrayList<String>();
        for (DirectoryBean dir : dirs) {
            names.add(dir.getDirname());
        }
        return names;
    }

    /** Folders, a rule, a forward rule, a signature, an address and quick menu picks of userid. */
    private void settingsOf(UserSessionInfo user) throws Exception {
        String mhost = user.getMhost();
        String userid = user.getUserid();
        // addBaseMailBox creates the standard folders. The first test expects Inbox, Drafts, Sent,
        // Trash, Spam, Auth and Tome, followed by the folder added next under parent "0".
        configService.addBaseMailBox(mhost, userid);
        String folder = configService.addFolder(mhost, userid, "0", "prefs-kept");
        configService.addDiv(mhost, userid, folder, "", "prefs-a@example.test", "", "", "", 0, 1, 0, 0, 0);
        AutoDeliverForm forward = new AutoDeliverForm();
        forward.setIsSelect("0");
        forward.setRedirect(Arrays.asList("prefs-b@example.test"));
        configService.addRedirect(user, forward);
        signFormService.insertSign(mhost, userid, "prefs", "prefs sign");
        // The quick address also makes that sender count as safe, which doCheckSafelist is then
        // used to detect.
        addressService.insertQuickAddress(mhost, userid, "prefs c", "prefs-c@example.test", "", AddressService.NO_GROUP);
        quickMenuService.updateConfig(new UserInfo(user), new String[] {"note", "calendar"});
    }

    @Test
    public void aUsersSettingsAreRemovedWithIt() throws Exception {
        UserSessionInfo leaver = leaving(MHOST, LEAVER);
        try {
            settingsOf(leaver);
            assertEquals(Arrays.asList("Inbox", "Drafts", "Sent", "Trash", "Spam", "Auth", "Tome", "prefs-kept"),
                    names(configService.getDirectoryList(MHOST, LEAVER)));
            // The inbox key is "Inbox_" plus the userid, and its dir_type is "S". BOB's inbox is
            // looked up the same way later to show that his data survived.
            assertEquals("S", configService.getDirectorybyUkey(MHOST, LEAVER, "Inbox_" + LEAVER).getDir_type());
            // A null keyword makes autoDivide list every rule, here only the one from settingsOf.
            assertEquals(1, configService.autoDivide(leaver, null).size());
            assertEquals(1, configService.getRedirectList(leaver).size());
            assertEquals(1, signFormService.getSignList(MHOST, LEAVER).size());
            assertTrue(configService.doCheckSafelist(MHOST, LEAVER, "prefs-c@example.test"));
            assertFalse(quickMenuService.getUseQuickMenuFunctionList(new UserInfo(leaver)).isEmpty());
        } finally {
            // The cleanups run in finally so the account's data goes even when an assertion fails.
            // The checks after the block then show that each call removed its own kind of data.
            configService.deleteDivClean(MHOST, LEAVER);
            configService.deleteRedirectClean(MHOST, LEAVER);
            configService.deleteDirClean(MHOST, LEAVER);
            configService.deleteSignClean(MHOST, LEAVER);
            configService.deleteAddrClean(MHOST, LEAVER);
            configService.deleteQuickmenuClean(MHOST, LEAVER);
        }
        assertTrue(configService.getDirectoryList(MHOST, LEAVER).isEmpty());
        assertTrue(configService.autoDivide(leaver, null).isEmpty());
        assertTrue(configService.getRedirectList(leaver).isEmpty());
        assertTrue(signFormService.getSignList(MHOST, LEAVER).isEmpty());
        assertFalse(configService.doCheckSafelist(MHOST, LEAVER, "prefs-c@example.test"));
        assertTrue(quickMenuService.getUseQuickMenuFunctionList(new UserInfo(leaver)).isEmpty());
        assertNotNull(configService.getDirectorybyUkey(MHOST, BOB, "Inbox_" + BOB));
    }

    @Test
    public void aDomainsSettingsAreRemovedWithIt() throws Exception {
        UserSessionInfo user = leaving(GONE, "prefs-user");
        // The RSS feed is a temporary local file holding a minimal RSS 2.0 channel. It is given to
        // addRss through its file: URL and deleted when the JVM exits.
        File feed = File.createTempFile("prefs-feed", ".xml");
        feed.deleteOnExit();
        Files.write(feed.toPath(), "<rss version=\"2.0\"><channel><title>prefs</title></channel></rss>"
                .getBytes(StandardCharsets.UTF_8));
        try {
            settingsOf(user);
            quickMenuService.insertQuickmenuFuntion(GONE, new String[] {"note", "calendar"});
            configService.addDeny(GONE, "prefs-user", "prefs-d@example.test", "prefs", 1);
            configService.addSafeList(GONE, "prefs-user", "prefs-e@example.test", "prefs", 0);
            RssForm rss = new RssForm();
            rss.setUrl(feed.toURI().toURL().toString());
            configService.addRss(user, rss);
            SettingExternalMailForm pop3 = new SettingExternalMailForm();
            pop3.setWorkMode("1");
            pop3.setServer("pop.prefs-example.test");
            pop3.setPop3Id("prefs-user");
            // workMode "1" with a server and a POP3 id stores one external mail account, which
            // getListPop3 counts below.
            configService.settingExternalMail(user, pop3, null);
            assertFalse(quickMenuService.getUseQuickMenuFunctionList(new UserInfo(user)).isEmpty());
            assertEquals(1, configService.getRSSList(user).size());
            assertEquals(1, configService.getListPop3(user).size());
        } finally {
            // deleteAllDataByMhost returns 1 for this domain. The redirect, signature and address
            // cleanups after it work per user, and the checks below do not test those three kinds.
            assertEquals(1, configService.deleteAllDataByMhost(GONE));
            configService.deleteRedirectClean(GONE, "prefs-user");
            configService.deleteSignClean(GONE, "prefs-user");
            configService.deleteAddrClean(GONE, "prefs-user");
        }
        assertTrue(configService.getDirectoryList(GONE, "prefs-user").isEmpty());
        assertTrue(configService.autoDivide(user, null).isEmpty());
        assertFalse(configService.existDenyData(GONE, "prefs-user", "prefs-d@example.test"));
        assertFalse(configService.existSafeData(GONE, "prefs-user", "prefs-e@example.test"));
        assertTrue(configService.getRSSList(user).isEmpty());
        assertTrue(configService.getListPop3(user).isEmpty());
        assertTrue(quickMenuService.getFunctionList(GONE).isEmpty());
        assertTrue(quickMenuService.getUseQuickMenuFunctionList(new UserInfo(user)).isEmpty());
        assertNotNull(configService.getDirectorybyUkey(MHOST, BOB, "Inbox_" + BOB));

        // An empty domain name is refused with error 1000.
        expect(1000, () -> configService.deleteAllDataByMhost(""));
    }
}
