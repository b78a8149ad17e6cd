/*
 * Checks that each preference setter of the user service writes its field for ALICE on MHOST,
 * reading the values back from the option and info records. Both records are read before any
 * change and every field is written back in finally, so the shared test user is left as it was
 * even when an assertion fails.
 */
package com.solvaro.sensmail.web.module.user;

import static org.junit.Assert.assertEquals;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoOptionBean;

import org.junit.Test;

public class UserServiceTest extends WebContextTest {

    @Test
    public void userSavesOwnPreferences() throws Exception {
        // Setters that take this UserInfo find the user through it; the others take MHOST and
        // ALICE directly.
        UserInfo alice = new UserInfo("", MHOST, "01", 1, ALICE);
        UserInfoBean before = userService.getUserInfo(MHOST, ALICE);
        UserInfoOptionBean optionBefore = userService.getUserInfoOption(MHOST, ALICE);
        try {
            assertEquals(1, userService.updateMailDateBundle(alice, "1"));
            assertEquals(1, userService.updateMailUseTab(alice, "1"));
            userService.updateSendPreview(MHOST, ALICE, 1);
            assertEquals(1, userService.updateMailViewStyle(alice, 2));
            // Slot "2" here selects sign2 and slot 3 in updateMemo selects memo3, as the reads
            // below show.
            userService.updateSignData(alice, "2", "acct signature");
            userService.updatePagesize(MHOST, ALICE, 50);
            assertEquals(1, userService.updateMemo(MHOST, ALICE, 3, "acct memo"));
            UserInfoOptionBean option = userService.getUserInfoOption(MHOST, ALICE);
            assertEquals("1", option.getDate_bundle());
            assertEquals("1", option.getUse_tab());
            assertEquals(1, option.getSend_preview().intValue());
            assertEquals(2, option.getView_style().intValue());
            assertEquals("acct signature", option.getSign2());
            assertEquals(50, option.getPagesize().intValue());
            assertEquals("acct memo", option.getMemo3());

            userService.updateInterfaceType(alice, 2);
            // true is expected to be stored as "1" in the call field.
            userService.updateCallMessage(MHOST, ALICE, true);
            userService.updateGuestPassword(MHOST, ALICE, "acct-guest-hash");
            userService.updateEmail(MHOST, ALICE, "alice@acct.example");
            assertEquals(1, userService.updateJid(MHOST, ALICE, "alice@acct.jabber"));
            UserInfoBean info = userService.getUserInfo(MHOST, ALICE);
            assertEquals(2, info.getInterface_type().intValue());
            assertEquals("1", info.getCall());
            assertEquals("acct-guest-hash", info.getGuest_pw());
            assertEquals("alice@acct.example", info.getEmail());
            assertEquals("alice@acct.jabber", info.getJid());
        } finally {
            userService.updateMailDateBundle(alice, optionBefore.getDate_bundle());
            userService.updateMailUseTab(alice, optionBefore.getUse_tab());
            userService.updateSendPreview(MHOST, ALICE, optionBefore.getSend_preview());
            userService.updateMailViewStyle(alice, optionBefore.getView_style());
            userService.updatePagesize(MHOST, ALICE, optionBefore.getPagesize());
            userService.updateSignData(alice, "2", optionBefore.getSign2());
            userService.updateMemo(MHOST, ALICE, 3, optionBefore.getMemo3());
            userService.updateInterfaceType(alice, before.getInterface_type());
            // The call flag is restored as true only if it was "1" before.
            userService.updateCallMessage(MHOST, ALICE, "1".equals(before.getCall()));
            userService.updateJid(MHOST, ALICE, before.getJid());
            // Guest password and email are restored together through updateUserInfo with a bean
            // holding only MHOST, ALICE and those two fields; a null earlier value is written as
            // an empty string.
            UserInfoBean reset = new UserInfoBean();
            reset.setMhost(MHOST);
            reset.setUserid(ALICE);
            reset.setGuest_pw(before.getGuest_pw() == null ? "" : before.getGuest_pw());
            reset.setEmail(before.getEmail() == null ? "" : before.getEmail());
            userService.updateUserInfo(reset);
        }
        // Checks after the finally that the restore took effect, using the page size as the
        // sample.
        assertEquals(optionBefore.getPagesize(), userService.getUserInfoOption(MHOST, ALICE).getPagesize());
    }
}
