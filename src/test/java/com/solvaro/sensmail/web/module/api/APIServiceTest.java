/*
 * Checks that an API approval record saved through APIService can be read back by mail host, user
 * and key with its code, uid and a registration date filled in, and that a key one character
 * longer finds nothing.
 */
package com.solvaro.sensmail.web.module.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.database.domain.ApiApprovalBean;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class APIServiceTest extends WebContextTest {

    @Autowired
    private APIService apiService;

    @Test
    public void approvalKeyIsStoredAndFound() {
        // The current time in the key keeps this run's record apart from any row already stored
        // under a fixed key.
        String key = "acctap" + System.currentTimeMillis();
        ApiApprovalBean bean = new ApiApprovalBean();
        bean.setAp_key(key);
        bean.setMhost(MHOST);
        bean.setUserid(ALICE);
        bean.setCode("acct-code");
        bean.setUid("acct-uid");
        apiService.insertApiApprovalInfo(bean);
        ApiApprovalBean found = apiService.getApprovalInfo(MHOST, ALICE, key);
        assertEquals(ALICE, found.getUserid());
        assertEquals("acct-code", found.getCode());
        assertEquals("acct-uid", found.getUid());
        assertNotNull(found.getRegdate());
        assertNull(apiService.getApprovalInfo(MHOST, ALICE, key + "x"));
    }
}
