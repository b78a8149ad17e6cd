/*
 * Tests the manager access check in AuthenticationUtil and the admin action log it writes. Before
 * each test a role named ROLE holding the USER and BOARD options is created, its key is found by
 * name, and Bob is given that role as his perms; after each test Bob is set back to "U", the role
 * is deleted and the log rows for /webtier URLs are removed. The access helper signs a user in on
 * a request that carries cpage=2 and asks hasManagerAccessPermission. Depending on
 * ImsConstant.ADMIN_ACTION_LOG_DB, each allowed access is logged either to the
 * ims_admin_action_log table or to the ADMIN_ACTION logger.
 */
package com.solvaro.sensmail.web.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.WebTier;
import com.solvaro.sensmail.web.app.webmail.config.form.UserInfoForm;
import com.solvaro.sensmail.web.app.webmail.manager.form.AdminAuthForm;
import com.solvaro.sensmail.web.app.webmail.manager.service.AdminAuthService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.database.domain.AdminAuthBean;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.WebApplicationContext;

public class AuthenticationUtilTest extends WebContextTest {

    private static final String ROLE = "webtier user managers";

    @Autowired
    private WebApplicationContext wac;
    @Autowired
    private AuthenticationUtil authenticationUtil;
    @Autowired
    private AdminAuthService adminAuthService;
    @Autowired
    private DataSource dataSource;

    private String roleKey;

    @Before
    public void makeBobUserManager() throws Exception {
        AdminAuthForm role = new AdminAuthForm();
        role.setAuthName(ROLE);
        role.setOptionList(Arrays.asList("USER", "BOARD"));
        adminAuthService.insertAuth(role);
        // The key is found by scanning the list for the role's name; if several roles share the
        // name the last one wins, and none leaves roleKey null.
        for (AdminAuthBean auth : adminAuthService.getAuthList()) {
            if (ROLE.equals(auth.getAuth_name())) {
                roleKey = auth.getUkey();
            }
        }
        setPerms(BOB, roleKey);
    }

    @After
    public void removeRole() throws Exception {
        setPerms(BOB, "U");
        adminAuthService.deleteAuth(new String[] {roleKey});
        // Test URIs all contain /webtier, so this deletes only the rows the tests wrote.
        new JdbcTemplate(dataSource).update("DELETE FROM ims_admin_action_log WHERE access_url LIKE '%/webtier%'");
    }

    private void setPerms(String userid, String perms) throws Exception {
        UserInfoForm form = userManagementService.userInfoToForm(userService.getUserInfo(MHOST, userid));
        form.setPerms(perms);
        userManagementService.modifyUser(MHOST, form);
    }

    private boolean access(String userid, String uri) throws Exception {
        MockHttpServletRequest request = WebTier.request(wac, uri);
        // This parameter appears in the logged param column as "cpage=2,", with a trailing comma
        // after each pair.
        request.addParameter("cpage", "2");
        WebTier.signIn(wac, request, MHOST, userid, PASSWORD, "ko");
        return authenticationUtil.hasManagerAccessPermission(request);
    }

    @Test
    public void managerReachesThePagesOfHisRoleAndTheActionIsLogged() throws Exception {
        boolean db = ImsConstant.ADMIN_ACTION_LOG_DB;
        // Switches logging to the database for this test and restores the shared static flag in
        // finally.
        ImsConstant.ADMIN_ACTION_LOG_DB = true;
        try {
            assertTrue(access(BOB, "/manager/user/webtierlist.do"));
            assertTrue(access(BOB, "/manager/board/webtierlist.do"));
            assertFalse(access(BOB, "/manager/option/webtiermail.do"));
            assertFalse(access(BOB, "/manager/webhard/webtierlist.do"));
        } finally {
            ImsConstant.ADMIN_ACTION_LOG_DB = db;
        }
        List<Map<String, Object>> rows = new JdbcTemplate(dataSource).queryForList(
                "SELECT mhost, userId, ip, access_url, param FROM ims_admin_action_log"
                        + " WHERE access_url LIKE '%/webtier%' ORDER BY seq");
        // Only the two allowed accesses are logged, in seq order: user then board; the refused
        // option and webhard pages leave no row.
        assertEquals(2, rows.size());
        assertEquals(MHOST, rows.get(0).get("mhost"));
        assertEquals(BOB, rows.get(0).get("userId"));
        assertEquals("127.0.0.1", rows.get(0).get("ip"));
        assertEquals("/manager/user/webtierlist.do", rows.get(0).get("access_url"));
        assertEquals("cpage=2,", rows.get(0).get("param"));
        assertEquals("/manager/board/webtierlist.do", rows.get(1).get("access_url"));
    }

    @Test
    public void plainUserIsRefusedAndWithoutTheDbLogTheActionGoesToTheLogFile() throws Exception {
        assertFalse(access(ALICE, "/manager/main.do"));

        StringWriter out = new StringWriter();
        WriterAppender appender = new WriterAppender(new SimpleLayout(), out);
        // Captures the ADMIN_ACTION logger output in memory while the DB flag keeps its default;
        // the appender is removed in finally so it does not collect output from later tests.
        Logger.getLogger("ADMIN_ACTION").addAppender(appender);
        try {
            assertTrue(access(BOB, "/manager/main.do"));
        } finally {
            Logger.getLogger("ADMIN_ACTION").removeAppender(appender);
        }
        assertTrue(out.toString(), out.toString().contains(
                "MHOST:" + MHOST + " / USERID:" + BOB + " / IP:127.0.0.1 / ACCESSURL:/manager/main.do / PARAMETER:cpage=2,"));
    }
}
