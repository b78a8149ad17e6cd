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

    private LimitAccountManagementForm form(String limitId) {
        LimitAccountManagementForm form = new LimitAccountManagementForm();
        form.setLimitId(limitId);
        form.setPageSize("15");
        return form;
    }

    @Test
    public void reservedIdsAreListedAndDeleted() throws Exception {
        try {
            assertEquals(1, limitAccountManagementService.addLimitAccount(MHOST, form("t6root")));
            assertEquals(1, limitAccountManagementService.addLimitAccount(MHOST, form("t6admin")));
            LimitAccountManagementForm search = form(null);
            search.setSearchText("t6");
            search = limitAccountManagementService.getLimitAccountList(MHOST, search);
            assertEquals("2", search.getLimitCount());
            assertEquals(2, search.getLimitList().size());
            assertEquals(1, userManagementService.idCheck(MHOST, "t6root"));

            search.setSearchText("t6ro");
            assertEquals("t6root", limitAccountManagementService.getLimitAccountList(MHOST, search).getLimitList().get(0).getUserid());
        } finally {
            limitAccountManagementService.deleteLimitAccount(MHOST, new String[] {"t6root", "t6admin"});
        }
        LimitAccountManagementForm search = form(null);
        search.setSearchText("t6");
        assertTrue(limitAccountManagementService.getLimitAccountList(MHOST, search).getLimitList().isEmpty());
        assertEquals(0, userManagementService.idCheck(MHOST, "t6root"));
    }

    @Test
    public void takenTooLongOrRepeatedIdsAreRefused() throws Exception {
        assertRefused(ALICE, 3016);
        assertRefused("t6-a-very-long-reserved-id", 3040);
        assertRefused("", 1000);
        limitAccountManagementService.addLimitAccount(MHOST, form("t6twice"));
        try {
            assertRefused("t6twice", 3037);
        } finally {
            limitAccountManagementService.deleteLimitAccount(MHOST, new String[] {"t6twice"});
        }
    }

    private void assertRefused(String limitId, int errorCode) throws Exception {
        try {
            limitAccountManagementService.addLimitAccount(MHOST, form(limitId));
            fail(limitId);
        } catch (AdminException e) {
            assertEquals(errorCode, e.getErrorCode());
        }
    }
}
