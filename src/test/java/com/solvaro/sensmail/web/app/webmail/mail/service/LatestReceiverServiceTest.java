/*
 * Checks alice's list of recent receivers. 25 receivers added in one call are expected to be
 * capped at 20, re-adding five keeps the count at 20, and deleting one leaves 19 in the JSON list.
 * The receivers are then deleted one by one, so the account starts the next run empty.
 */
package com.solvaro.sensmail.web.app.webmail.mail.service;

import static org.junit.Assert.*;

import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.MailTestSupport;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.LatestReceiverBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class LatestReceiverServiceTest extends MailTestSupport {

    @Autowired
    private LatestReceiverService latestReceiverService;

    @Test
    public void keepsTwentyRecentReceivers() throws Exception {
        UserSessionInfo alice = session(ALICE);
        List<LatestReceiverBean> batch = new ArrayList<LatestReceiverBean>();
        // Each receiver gets a fresh key from makeKey, plus a name and address numbered 0 to 24,
        // so all of them share the maillr prefix checked below.
        for (int i = 0; i < 25; i++) {
            LatestReceiverBean receiver = new LatestReceiverBean();
            receiver.setUkey(ImUtils.makeKey(24));
            receiver.setMhost(MHOST);
            receiver.setUserid(ALICE);
            receiver.setName("maillr" + i);
            receiver.setEmail("maillr" + i + "@example.org");
            receiver.setRegdate(new Date());
            batch.add(receiver);
        }
        latestReceiverService.add(alice, batch);
        List<LatestReceiverBean> list = latestReceiverService.getList(alice);
        assertEquals(20, list.size());
        for (LatestReceiverBean receiver : list) assertTrue(receiver.getEmail().startsWith("maillr"));
        // Re-adding the first five must not push the list past 20, whether or not they were among
        // the 20 kept.
        latestReceiverService.add(alice, batch.subList(0, 5));
        assertEquals(20, latestReceiverService.getList(alice).size());
        latestReceiverService.delete(alice, list.get(0).getUkey());
        // getJSONList is expected to report the same 19 entries as getList.
        assertEquals(19, latestReceiverService.getJSONList(alice).size());
        for (LatestReceiverBean receiver : latestReceiverService.getList(alice)) {
            latestReceiverService.delete(alice, receiver.getUkey());
        }
    }
}
