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
        adminAuthService.insertAuth(form(null, "t6 operators", "USER", "", "BOARD"));
        String ukey = ukeyOf("t6 operators");
        try {
            AdminAuthBean auth = adminAuthService.getAuthInfo(ukey);
            assertEquals(Arrays.asList("BOARD", "USER"), auth.getOptionList());
            AdminPermission permission = adminAuthService.getPermission(ukey);
            assertTrue(permission.isUser() && permission.isBoard());
            assertFalse(permission.isSms());

            adminAuthService.updateAuth(form(ukey, "t6 helpers", "SMS"));
            assertEquals(Collections.singletonList("SMS"), adminAuthService.getAuthInfo(ukey).getOptionList());
            assertEquals("t6 helpers", adminAuthService.getAuthInfo(ukey).getAuth_name());
            assertTrue(adminAuthService.getPermission(ukey).isSms());
            assertFalse(adminAuthService.getPermission(ukey).isUser());
            assertEquals(ukey, ukeyOf("t6 helpers"));
            boolean listed = false;
            for (AdminAuthBean each : userManagementService.getAdminAuthList()) {
                listed |= ukey.equals(each.getUkey());
            }
            assertTrue(listed);

            UserInfoForm bob = userManagementService.userInfoToForm(userService.getUserInfo(MHOST, BOB));
            bob.setPerms(ukey);
            userManagementService.modifyUser(MHOST, bob);
            try {
                assertEquals(ukey, userManagementService.getUserAuthKey(MHOST, BOB));
                assertEquals("t6 helpers", userManagementService.userInfoToForm(userService.getUserInfo(MHOST, BOB)).getAuthName());
            } finally {
                bob.setPerms("U");
                userManagementService.modifyUser(MHOST, bob);
            }
            assertEquals("", userManagementService.getUserAuthKey(MHOST, BOB));
        } finally {
            adminAuthService.deleteAuth(new String[] {ukey});
        }
        assertNull(adminAuthService.getAuthInfo(ukey));
        assertNull(ukeyOf("t6 helpers"));
    }

    @Test
    public void roleNamesAreRequiredAndUnique() throws Exception {
        assertFails(form(null, "", "USER"), 1000, false);
        adminAuthService.insertAuth(form(null, "t6 first", "USER"));
        adminAuthService.insertAuth(form(null, "t6 second", "USER"));
        String second = ukeyOf("t6 second");
        try {
            assertFails(form(null, "t6 first", "USER"), 3030, false);
            assertFails(form(second, "t6 first", "USER"), 3030, true);
            adminAuthService.updateAuth(form(second, "t6 second", "STATE"));
            assertTrue(adminAuthService.getPermission(second).isState());
        } finally {
            adminAuthService.deleteAuth(new String[] {ukeyOf("t6 first"), second});
        }
        try {
            adminAuthService.deleteAuth(new String[0]);
            fail();
        } catch (AdminException e) {
            assertEquals(1000, e.getErrorCode());
        }
    }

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
