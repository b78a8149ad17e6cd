/*
 * Tests the system-administrator accounts: creating and finding them, changing passwords, deleting
 * them, the refusal codes, and the action log. Accounts are handled through the service. Cleanup
 * falls back to SQL when the service refuses, and audit rows are read and removed with plain JDBC.
 * Stored passwords are compared with the hash ImSecurityLib produces for the same plain text.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.security.ImSecurityLib;
import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.manager.form.AdminAccountForm;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.database.domain.AdminInfoBean;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.module.account.AccountService;

import java.util.Map;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

public class ManagerAccountServiceTest extends WebContextTest {

    @Autowired
    private ManagerAccountService managerAccountService;
    @Autowired
    private AccountService accountService;
    @Autowired
    private DataSource dataSource;

    /**
     * Builds a form that carries just an ID and a password. The update tests reuse it with a null
     * ID.
     */
    private AdminAccountForm account(String id, String pass) {
        AdminAccountForm form = new AdminAccountForm();
        form.setAdminId(id);
        form.setAdminPass(pass);
        return form;
    }

    /**
     * Returns the account with this user ID from the list fetched with arguments "1" and "100", or
     * null if none matches.
     */
    private AdminInfoBean find(String id) throws Exception {
        for (AdminInfoBean admin : managerAccountService.getAdminAccountList("1", "100").getAdminList()) {
            if (id.equals(admin.getUserid())) {
                return admin;
            }
        }
        return null;
    }

    /** The program refuses to delete the last administrators: those go by SQL. */
    private void removeAccounts() throws Exception {
        try {
            managerAccountService.deleteAdminAccount(new String[] {"consoleadmin", "consoleadmin2"});
        } catch (AdminException e) {
            // Only refusal 3036 is tolerated here. Any other code fails the test before the SQL
            // delete runs.
            assertEquals(3036, e.getErrorCode());
            new JdbcTemplate(dataSource).update("DELETE FROM ims_admin_info WHERE userid IN ('consoleadmin', 'consoleadmin2')");
        }
    }

    @Test
    public void systemAdministratorAccounts() throws Exception {
        assertFalse(managerAccountService.isExistAdminAccount("consoleadmin"));
        assertEquals(1, managerAccountService.insertAdminAccount(account("consoleadmin", "first-pass")));
        managerAccountService.insertAdminAccount(account("consoleadmin2", "other-pass"));
        try {
            assertTrue(managerAccountService.isExistAdminAccount("consoleadmin"));
            // The stored password is the ImSecurityLib hash of the plain text, so calling the same
            // method yields the expected value.
            assertEquals(ImSecurityLib.makePassword(ImsConstant.PASS_SECU_TYPE, "first-pass", false),
                    find("consoleadmin").getPasswd());

            // A password change needs the old ID and the old password. A wrong old password is
            // refused with 3029.
            AdminAccountForm change = account(null, "second-pass");
            change.setOldAdminId("consoleadmin");
            change.setOldPass("wrong-pass");
            assertFails(change, 3029);
            change.setOldPass("first-pass");
            managerAccountService.updateAdminAccount(change);
            assertEquals(ImSecurityLib.makePassword(ImsConstant.PASS_SECU_TYPE, "second-pass", false),
                    find("consoleadmin").getPasswd());
            // Deleting one of the two test accounts must leave the other in place.
            managerAccountService.deleteAdminAccount(new String[] {"consoleadmin"});
            assertFalse(managerAccountService.isExistAdminAccount("consoleadmin"));
            assertTrue(managerAccountService.isExistAdminAccount("consoleadmin2"));
        } finally {
            removeAccounts();
        }
    }

    @Test
    public void accountRulesAndTheLastAdministrator() throws Exception {
        managerAccountService.insertAdminAccount(account("consoleadmin", "pass"));
        try {
            try {
                // A duplicate ID gives 3027, an empty password 3026, and an empty ID 3025.
                managerAccountService.insertAdminAccount(account("consoleadmin", "other"));
                fail();
            } catch (AdminException e) {
                assertEquals(3027, e.getErrorCode());
            }
            try {
                managerAccountService.insertAdminAccount(account("consoleadmin2", ""));
                fail();
            } catch (AdminException e) {
                assertEquals(3026, e.getErrorCode());
            }
            try {
                managerAccountService.insertAdminAccount(account("", "pass"));
                fail();
            } catch (AdminException e) {
                assertEquals(3025, e.getErrorCode());
            }
            // Changing to an empty password is refused with 3028, even when the old password is
            // right.
            AdminAccountForm change = account(null, "");
            change.setOldAdminId("consoleadmin");
            change.setOldPass("pass");
            assertFails(change, 3028);

            // The total is read first and then passed as the second argument, so the second call
            // fills all[] with every account ID.
            int total = managerAccountService.getAdminAccountList("1", "15").getImPage().getTotalCount();
            String[] all = new String[total];
            int i = 0;
            for (AdminInfoBean admin : managerAccountService.getAdminAccountList("1", String.valueOf(total)).getAdminList()) {
                all[i++] = admin.getUserid();
            }
            try {
                // Deleting every administrator at once is refused with 3036. None is removed, as
                // the check on consoleadmin shows.
                managerAccountService.deleteAdminAccount(all);
                fail();
            } catch (AdminException e) {
                assertEquals(3036, e.getErrorCode());
            }
            assertTrue(managerAccountService.isExistAdminAccount("consoleadmin"));
        } finally {
            removeAccounts();
        }
    }

    /**
     * Fails unless updating with this form throws an AdminException with exactly this code.
     */
    private void assertFails(AdminAccountForm change, int errorCode) throws Exception {
        try {
            managerAccountService.updateAdminAccount(change);
            fail();
        } catch (AdminException e) {
            assertEquals(errorCode, e.getErrorCode());
        }
    }

    @Test
    public void auditLogKeepsTheAdministratorsActions() throws Exception {
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        try {
            // Logs one action for a made-up admin, then reads the row back by user ID and MHOST to
            // check the IP, URL and parameter columns.
            accountService.insertAdminActionLog(MHOST, "consoleadmin", "127.0.0.1", "/admin/user/add.do", "userid=x");
            Map<String, Object> row = jdbc.queryForMap(
                    "SELECT * FROM ims_admin_action_log WHERE userId = 'consoleadmin' AND mhost = ?", MHOST);
            assertEquals("127.0.0.1", row.get("ip"));
            assertEquals("/admin/user/add.do", row.get("access_url"));
            assertEquals("userid=x", row.get("param"));
        } finally {
            // The log row is removed by SQL whatever the outcome.
            jdbc.update("DELETE FROM ims_admin_action_log WHERE userId = 'consoleadmin'");
        }
    }
}
