/*
 * Checks that deleting a domain's SMS content removes the rows of every user in that domain and
 * leaves another domain's rows alone. Rows are written straight through the mapper with fixed
 * keys, and the finally block removes the other domain's row, which the service call does not
 * touch.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import static org.junit.Assert.assertEquals;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.database.domain.SmsContentBean;
import com.solvaro.sensmail.web.database.mapper.SmsMapper;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class SmsManagementServiceTest extends WebContextTest {

    @Autowired
    private SmsManagementService smsManagementService;
    @Autowired
    private SmsMapper smsMapper;

    private void save(String mhost, String userid, String ukey) {
        SmsContentBean content = new SmsContentBean();
        content.setUkey(ukey);
        content.setMhost(mhost);
        content.setUserid(userid);
        content.setContent("console saved message");
        smsMapper.insertContent(content);
    }

    @Test
    public void deletesTheSmsDataOfADomain() throws Exception {
        // Two users in MHOST and one row in a second domain, so the counts afterwards tell the
        // domains apart.
        save(MHOST, ALICE, "consolesms-1");
        save(MHOST, BOB, "consolesms-2");
        save("consoleother.test", ALICE, "consolesms-3");
        try {
            // The call is expected to return 1 while two MHOST rows exist; the per-user counts
            // that follow are what show both rows are gone.
            assertEquals(1, smsManagementService.deleteAllDataByMhost(MHOST));
            assertEquals(0, smsMapper.getContentCount(MHOST, ALICE));
            assertEquals(0, smsMapper.getContentCount(MHOST, BOB));
            assertEquals(1, smsMapper.getContentCount("consoleother.test", ALICE));
        } finally {
            smsMapper.deleteImsSmsContent("consoleother.test");
        }
    }
}
