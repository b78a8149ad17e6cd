/*
 * Drives AdminAuthService through a role's whole life: insert, read back its options and the
 * AdminPermission flags made from them, rename it with new options, assign it to BOB through
 * userManagementService, then delete it. A second test checks the error codes for a blank or taken
 * name and for an empty delete list. insertAuth returns no key, so each test finds the new role's
 * ukey by name in getAuthList. Every test removes the roles it made in a finally block.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.config.form.UserInfoForm;
import com.solvaro.sensmail.web.app.webmail.manager.form.AdminAuthForm;
import com.solvaro.sensmail.web.common.model.AdminPermission;
import com.solvaro.sensmail.web.database.domain.AdminAuthBean;
import com.solvaro.sensmail.web.exception.AdminException;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class AdminAuthServiceTest extends WebContextTest {

    @Autowired
    private AdminAuthService adminAuthService;

    private AdminAuthForm form(String ukey, String name, String... options) {
        AdminAuthForm form = new AdminAuthForm();
        form.setUkey(ukey);
        form.setAuthName(name);
        form.setOptionList(Arrays.asList(options));
        return form;
    }

    /**
     * Returns the ukey of the first role in the full list whose name matches exactly, or null;
     * this identifies a single role because the service refuses duplicate names (code 3030 in the
     * second test).
     */
    private String ukeyOf(String name) throws Exception {
        for (AdminAuthBean auth : adminAuthService.getAuthList()) {
            if (name.equals(auth.getAuth_name())) {
                return auth.getUkey();
            }
        }
        return null;
    }

    @Test
    public void operatorRoleLifecycle() throws Exception {
        // The empty option string is dropped: the stored list checked next holds only BOARD and
        // USER, in that order.
        adminAuthService.insertAuth(form(null, "console operators", "USER", "", "BOARD"));
        String ukey = ukeyOf("console operators");
        try {
            AdminAuthBean auth = adminAuthService.getAuthInfo(ukey);
            assertEquals(Arrays.asList("BOARD", "USER"), auth.getOptionList());
            AdminPermission permission = adminAuthService.getPermission(ukey);
            assertTrue(permission.isUser() && permission.isBoard());
            assertFalse(permission.isSms());

            // Updating replaces both the option list and the name but keeps the ukey: afterwards
            // SMS is set, USER is cleared, and the new name resolves to the same key.
            adminAuthService.updateAuth(form(ukey, "console helpers", "SMS"));
            assertEquals(Collections.singletonList("SMS"), adminAuthService.getAuthInfo(ukey).getOptionList());
            assertEquals("console helpers", adminAuthService.getAuthInfo(ukey).getAuth_name());
            assertTrue(adminAuthService.getPermission(ukey).isSms());
            assertFalse(adminAuthService.getPermission(ukey).isUser());
            assertEquals(ukey, ukeyOf("console helpers"));
            boolean listed = false;
            for (AdminAuthBean each : userManagementService.getAdminAuthList()) {
                listed |= ukey.equals(each.getUkey());
            }
            assertTrue(listed);

            // The role reaches a user through the perms field of his form; setting perms back to
            // "U" in the finally block makes getUserAuthKey return an empty string again.
            UserInfoForm bob = userManagementService.userInfoToForm(userService.getUserInfo(MHOST, BOB));
            bob.setPerms(ukey);
            userManagementService.modifyUser(MHOST, bob);
            try {
                assertEquals(ukey, userManagementService.getUserAuthKey(MHOST, BOB));
                assertEquals("console helpers", userManagementService.userInfoToForm(userService.getUserInfo(MHOST, BOB)).getAuthName());
            } finally {
                bob.setPerms("U");
                userManagementService.modifyUser(MHOST, bob);
            }
            assertEquals("", userManagementService.getUserAuthKey(MHOST, BOB));
        } finally {
            adminAuthService.deleteAuth(new String[] {ukey});
        }
        assertNull(adminAuthService.getAuthInfo(ukey));
        assertNull(ukeyOf("console helpers"));
    }

    @Test
    public void roleNamesAreRequiredAndUnique() throws Exception {
        assertFails(form(null, "", "USER"), 1000, false);
        adminAuthService.insertAuth(form(null, "console first", "USER"));
        adminAuthService.insertAuth(form(null, "console second", "USER"));
        String second = ukeyOf("console second");
        try {
            assertFails(form(null, "console first", "USER"), 3030, false);
            // With update set, the clash is checked against other roles: renaming "console second"
            // to "console first" fails, while saving it under its own name in the next call
            // succeeds.
            assertFails(form(second, "console first", "USER"), 3030, true);
            adminAuthService.updateAuth(form(second, "console second", "STATE"));
            assertTrue(adminAuthService.getPermission(second).isState());
        } finally {
            adminAuthService.deleteAuth(new String[] {ukeyOf("console first"), second});
        }
        try {
            // An empty key array is expected to fail with code 1000, the same code as a blank role
            // name.
            adminAuthService.deleteAuth(new String[0]);
            fail();
        } catch (AdminException e) {
            assertEquals(1000, e.getErrorCode());
        }
    }

    /**
     * fail() throws an AssertionError, not an AdminException, so a call that wrongly succeeds is
     * reported instead of being caught here.
     */
    private void assertFails(AdminAuthForm form, int errorCode, boolean update) throws Exception {
        try {
            if (update) {
                adminAuthService.updateAuth(form);
            } else {
                adminAuthService.insertAuth(form);
            }
            fail();
        } catch (AdminException e) {
            assertEquals(errorCode, e.getErrorCode());
        }
    }
}
