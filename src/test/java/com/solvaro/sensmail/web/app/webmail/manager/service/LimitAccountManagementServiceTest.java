/*
 * Covers reserved account IDs: adding them, finding them by search text, seeing them block user
 * IDs, and the codes returned when an ID cannot be reserved. Every ID the tests add is deleted
 * again in a finally block.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.manager.form.LimitAccountManagementForm;
import com.solvaro.sensmail.web.exception.AdminException;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class LimitAccountManagementServiceTest extends WebContextTest {

    @Autowired
    private LimitAccountManagementService limitAccountManagementService;

    /**
     * A page size of 15 is sent with every call. A null ID yields a form used only for searching.
     */
    private LimitAccountManagementForm form(String limitId) {
        LimitAccountManagementForm form = new LimitAccountManagementForm();
        form.setLimitId(limitId);
        form.setPageSize("15");
        return form;
    }

    @Test
    public void reservedIdsAreListedAndDeleted() throws Exception {
        try {
            assertEquals(1, limitAccountManagementService.addLimitAccount(MHOST, form("consoleroot")));
            assertEquals(1, limitAccountManagementService.addLimitAccount(MHOST, form("consoleadmin")));
            LimitAccountManagementForm search = form(null);
            search.setSearchText("console");
            search = limitAccountManagementService.getLimitAccountList(MHOST, search);
            // The count comes back as a string, alongside the list itself.
            assertEquals("2", search.getLimitCount());
            assertEquals(2, search.getLimitList().size());
            // A reserved ID counts as taken for new users: idCheck returns 1 here and 0 after
            // deletion.
            assertEquals(1, userManagementService.idCheck(MHOST, "consoleroot"));

            // The longer search text "consolero" must still return consoleroot as the first hit.
            search.setSearchText("consolero");
            assertEquals("consoleroot", limitAccountManagementService.getLimitAccountList(MHOST, search).getLimitList().get(0).getUserid());
        } finally {
            limitAccountManagementService.deleteLimitAccount(MHOST, new String[] {"consoleroot", "consoleadmin"});
        }
        LimitAccountManagementForm search = form(null);
        search.setSearchText("console");
        assertTrue(limitAccountManagementService.getLimitAccountList(MHOST, search).getLimitList().isEmpty());
        assertEquals(0, userManagementService.idCheck(MHOST, "consoleroot"));
    }

    @Test
    public void takenTooLongOrRepeatedIdsAreRefused() throws Exception {
        // An existing user's ID gives 3016, an over-long ID 3040, an empty ID 1000, and an ID that
        // is already reserved 3037.
        assertRefused(ALICE, 3016);
        assertRefused("console-a-very-long-reserved-id", 3040);
        assertRefused("", 1000);
        limitAccountManagementService.addLimitAccount(MHOST, form("consoletwice"));
        try {
            assertRefused("consoletwice", 3037);
        } finally {
            limitAccountManagementService.deleteLimitAccount(MHOST, new String[] {"consoletwice"});
        }
    }

    /**
     * Fails unless adding the ID throws an AdminException with exactly this code. The failure
     * message is the ID itself.
     */
    private void assertRefused(String limitId, int errorCode) throws Exception {
        try {
            limitAccountManagementService.addLimitAccount(MHOST, form(limitId));
            fail(limitId);
        } catch (AdminException e) {
            assertEquals(errorCode, e.getErrorCode());
        }
    }
}
