/*
 * Tests that the settings service writes mail preferences, spam filtering and POP3/IMAP access
 * onto the user record and its options, and that a new session picks them up. Each test reads the
 * current values first, changes some, and checks them through getUserinFoCall, getUserInfoOption
 * or a fresh session. The saved values are written back in finally. shown() turns the stored
 * records into the form that setBaseMailConfig takes, so a snapshot taken before a test can be
 * saved again as it is.
 */
package com.solvaro.sensmail.web.app.webmail.config.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.app.webmail.config.form.BaseMailConfigForm;
import com.solvaro.sensmail.web.app.webmail.config.form.MailSetForm;
import com.solvaro.sensmail.web.app.webmail.config.form.SettingPop3Form;
import com.solvaro.sensmail.web.app.webmail.config.form.SettingSpamForm;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.TimeZoneBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoOptionBean;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Basic mail settings and user info, spam level, POP3/IMAP access. */
public class ConfigServiceUserSettingTest extends ConfigServiceTestBase {

    /** The form that the settings page shows for the stored values. */
    private static BaseMailConfigForm shown(UserInfoBean user, UserInfoOptionBean option) {
        BaseMailConfigForm form = new BaseMailConfigForm();
        // min_bigfile is stored at 1024 times the form's value, so the form gets it divided down:
        // a stored 5120 shows as 5. The division is integer division, so any remainder is dropped,
        // and a null value fails when unboxed.
        form.setMinBigFile(String.valueOf(user.getMin_bigfile() / 1024));
        form.setActiveInUse(String.valueOf(user.getUse_activex()));
        form.setFirstPage(user.getFirst_page());
        form.setDefaultEmail(user.getDefault_email());
        form.setNickName(user.getNickname());
        form.setEmail(user.getEmail());
        form.setSkin(user.getMail_skin());
        form.setNotice_newmail(String.valueOf(user.getNotice_newmail()));
        form.setPwdQuestion(option.getPwd_q());
        form.setPwdAnswer(option.getPwd_a());
        form.setMobile_ui(option.getMobile_ui());
        form.setFontfamily(option.getDefault_fontfamily());
        form.setFontsize(option.getDefault_fontsize());
        form.setSessionTime(option.getSess_time());
        form.setPageSize(option.getPagesize());
        form.setViewStyle(option.getView_style());
        form.setQuickMenu(option.getQuick_menu());
        form.setUse_text_btn(option.getUse_text_btn());
        form.setReply_to(option.getReply_to());
        form.setHandphone(option.getHandphone());
        return form;
    }

    @Test
    public void baseMailConfigIsStoredOnTheUserAndItsOptions() throws Exception {
        // before and form are two separate reads, so editing form leaves the snapshot used for the
        // restore untouched.
        BaseMailConfigForm before = shown(configService.getUserinFoCall(MHOST, BOB),
                userService.getUserInfoOption(MHOST, BOB));
        BaseMailConfigForm form = shown(configService.getUserinFoCall(MHOST, BOB),
                userService.getUserInfoOption(MHOST, BOB));
        form.setMinBigFile("5");
        form.setNickName("prefs-nick");
        form.setFirstPage("mail");
        form.setNotice_newmail("1");
        form.setPageSize(30);
        form.setSessionTime(45);
        form.setFontfamily("Arial");
        form.setFontsize(12);
        form.setReply_to("prefs-reply@sensmail.test");
        try {
            // The name and page size are later checked in another fresh session, which shows the
            // change is read back from storage.
            configService.setBaseMailConfig(session(BOB), form);

            UserInfoBean user = configService.getUserinFoCall(MHOST, BOB);
            assertEquals("prefs-nick", user.getNickname());
            // The form's 5 is stored as 5 × 1024 = 5120.
            assertEquals(Integer.valueOf(5 * 1024), user.getMin_bigfile());
            assertEquals("mail", user.getFirst_page());
            assertEquals(Integer.valueOf(1), user.getNotice_newmail());
            UserInfoOptionBean option = userService.getUserInfoOption(MHOST, BOB);
            assertEquals(Integer.valueOf(30), option.getPagesize());
            assertEquals(Integer.valueOf(45), option.getSess_time());
            assertEquals("Arial", option.getDefault_fontfamily());
            assertEquals(Integer.valueOf(12), option.getDefault_fontsize());
            assertEquals("prefs-reply@sensmail.test", option.getReply_to());
            UserSessionInfo bob = session(BOB);
            assertEquals("prefs-nick", bob.getName());
            assertEquals(30, bob.getPagesize());
        } finally {
            // Saving the snapshot restores every field shown() copied, and the nickname check
            // after finally confirms it.
            configService.setBaseMailConfig(session(BOB), before);
        }
        assertEquals(before.getNickName(), configService.getUserinFoCall(MHOST, BOB).getNickname());
    }

    @Test
    public void mailSettingIsReadBackAndSendPreviewSwitched() throws Exception {
        UserSessionInfo bob = session(BOB);
        // saved and form are separate reads for the same reason as in the test above: the restore
        // must not see the edits.
        MailSetForm saved = configService.getMailSetting(bob);
        MailSetForm form = configService.getMailSetting(bob);
        form.setTimezone("-5");
        form.setTrashEmpty(7);
        form.setMailCancelTime(3);
        form.setCharSet("euc-kr");
        form.setUse_tab("1");
        try {
            configService.setMailSetting(bob, form);
            MailSetForm read = configService.getMailSetting(session(BOB));
            assertEquals("-5", read.getTimezone());
            assertEquals(Integer.valueOf(7), read.getTrashEmpty());
            assertEquals(Integer.valueOf(3), read.getMailCancelTime());
            assertEquals("euc-kr", read.getCharSet());
            assertEquals("1", read.getUse_tab());
            // The new time zone reaches a session created afterwards.
            assertEquals("-5", session(BOB).getTimeZone());

            // Send preview is switched by its own call and read back through getMailSetting, set
            // to 1 and then back to 0.
            configService.updateSendPreview(new UserInfo(bob), "1");
            assertEquals(Integer.valueOf(1), configService.getMailSetting(bob).getSend_preview());
            configService.updateSendPreview(new UserInfo(bob), "0");
            assertEquals(Integer.valueOf(0), configService.getMailSetting(bob).getSend_preview());
        } finally {
            configService.setMailSetting(bob, saved);
        }
    }

    @Test
    public void timeZonesUserListAndMaxFileSize() throws Exception {
        List<TimeZoneBean> zones = configService.getTimeZone();
        // A fixed count of 37 zones ties this test to the contents of the time zone table.
        assertEquals(37, zones.size());
        assertFalse(zones.get(30).getName().startsWith("timezone."));

        // Page 1, filtered by a user id, returns only BOB, found under the map key userList.
        Map<String, Object> page = configService.getUserListPaging(MHOST, BOB, 1);
        @SuppressWarnings("unchecked")
        List<UserInfoBean> users = (List<UserInfoBean>) page.get("userList");
        assertEquals(1, users.size());
        assertEquals(BOB, users.get(0).getUserid());

        UserInfoBean bob = configService.getUserinFoCall(MHOST, BOB);
        // Without the flag, the limit is the mailbox size times 1024 minus the space used:
        // mboxsize 100 and currsize 20480 give 81920. The 1024L keeps the multiplication in long,
        // so it cannot overflow int. With the flag, the limit is fixed at 1048576000, which is
        // 1000 × 1024 × 1024.
        assertEquals(bob.getMboxsize() * 1024L - bob.getCurrsize(), configService.getMaxFileSize(MHOST, BOB, false));
        assertEquals(1048576000L, configService.getMaxFileSize(MHOST, BOB, true));
    }

    @Test
    public void userListNeedsADomain() throws Exception {
        // An empty domain is refused with 1000, even though the user id is null.
        expect(1000, () -> configService.getUserListPaging("", null, 1));
    }

    @Test
    public void spamSettingIsStored() throws Exception {
        SettingSpamForm form = new SettingSpamForm();
        form.setSpamLevel(1);
        // "on" for blockNullTo is stored as 1; sending null later stores 0.
        form.setBlockNullTo("on");
        form.setBlockEng(1);
        form.setBlockImg(1);
        form.setSpamDelTime(14);
        try {
            configService.setSpamSetting(session(BOB), form);
            UserInfoBean user = configService.getUserinFoCall(MHOST, BOB);
            assertEquals(Integer.valueOf(1), user.getIsspam());
            assertEquals(Integer.valueOf(1), user.getBlock_nullto());
            assertEquals(Integer.valueOf(1), user.getBlock_eng());
            assertEquals(Integer.valueOf(1), user.getBlock_img());
            assertEquals(Integer.valueOf(14), user.getSpam_del_time());

            form.setBlockNullTo(null);
            configService.setSpamSetting(session(BOB), form);
            assertEquals(Integer.valueOf(0), configService.getUserinFoCall(MHOST, BOB).getBlock_nullto());
        } finally {
            // The cleanup leaves blockNullTo null, so it is reset to 0 along with the other
            // values.
            form.setSpamLevel(0);
            form.setBlockEng(0);
            form.setBlockImg(0);
            form.setSpamDelTime(0);
            configService.setSpamSetting(session(BOB), form);
        }
    }

    @Test
    public void pop3AndImapAccessFollowTheUsersPermission() throws Exception {
        // The stored values are kept so finally can write them back, turned into strings as the
        // form expects.
        UserInfoBean before = configService.getUserinFoCall(MHOST, BOB);
        SettingPop3Form form = new SettingPop3Form();
        form.setUsePop3("1");
        form.setUseImap("0");
        form.setSaveCopy("1");
        form.setPop3Date("20260101");
        try {
            configService.setPop3Setting(session(BOB), form);
            UserInfoBean user = configService.getUserinFoCall(MHOST, BOB);
            // The user must hold the pop3 permission for this test; the assertion fails plainly if
            // that permission is missing, rather than through a later value check.
            boolean pop3 = userService.getPermission(MHOST, BOB).contains("pop3");
            assertTrue(pop3);
            assertEquals(Integer.valueOf(1), user.getPopenable());
            assertEquals(Integer.valueOf(0), user.getImapenable());
            assertEquals("1", user.getSavecopy_pop3());
            assertEquals("20260101", user.getPop3date());
        } finally {
            form.setUsePop3(String.valueOf(before.getPopenable()));
            form.setUseImap(String.valueOf(before.getImapenable()));
            form.setSaveCopy(before.getSavecopy_pop3());
            form.setPop3Date(before.getPop3date());
            configService.setPop3Setting(session(BOB), form);
        }
    }
}
