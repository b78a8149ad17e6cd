/*
 * Exercises the storage size-up request flow: alice files a mailbox request (type "1") and a pds
 * request (type "2"), the test finds both through the paged search, grants each by its key, then
 * checks her new limits and the request statuses. The requests helper is the only read path, and
 * it also checks that the list size equals the page's total count, so all matches must fit on one
 * 15-row page. The finally block puts back the original limits and deletes both requests.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.RequestSizeupBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class SizeupManagementServiceTest extends WebContextTest {

    @Autowired
    private SizeupManagementService sizeupManagementService;

    /**
     * Reads page 1 with 15 rows for the search text; the size check fails if more than 15 requests
     * match, since the list then holds 15 while the total is higher.
     */
    @SuppressWarnings("unchecked")
    private List<RequestSizeupBean> requests(String searchText) {
        Map<String, Object> result = sizeupManagementService.getRequestSizupList(MHOST, searchText, "1", "15");
        assertEquals(((List<?>) result.get("requestList")).size(), ((ImPage) result.get("pageInfo")).getTotalCount());
        return (List<RequestSizeupBean>) result.get("requestList");
    }

    @Test
    public void userAsksForMoreSpaceAndTheAdministratorGrantsIt() throws Exception {
        UserInfoBean alice = userService.getUserInfo(MHOST, ALICE);
        long mbox = alice.getMboxsize();
        long pds = alice.getPdssize();
        assertFalse(sizeupManagementService.isRequestSizeup(MHOST, ALICE, "1"));
        // Both requests are filed with status "1". The type "1" request asks for 1024 on top of
        // the current mbox size and the type "2" request for 2048 on top of the pds size; the loop
        // below expects the stored upsize to be current size plus that amount.
        sizeupManagementService.updateSizeupRequest(MHOST, ALICE, "console alice", "1", 100, mbox, 1024, "1");
        sizeupManagementService.updateSizeupRequest(MHOST, ALICE, "console alice", "2", 100, pds, 2048, "1");
        // The search text is only part of the reason "console alice", so the search matches on
        // partial text.
        List<RequestSizeupBean> list = requests("console ali");
        try {
            assertTrue(sizeupManagementService.isRequestSizeup(MHOST, ALICE, "1"));
            assertEquals(2, list.size());
            for (RequestSizeupBean request : list) {
                // Type "1" requests were filed against the mailbox size and the other type against
                // pds, so the expected upsize starts from the matching limit.
                long limit = "1".equals(request.getRequest_type()) ? mbox : pds;
                assertEquals("1", request.getStatus());
                // Grants using the request's own upsize; for example, with an mbox size of 500 the
                // type "1" request grants 500 + 1024 = 1524.
                sizeupManagementService.updateSizeupRequestByUkey(MHOST, ALICE, request.getUkey(),
                        request.getRequest_type(), request.getUpsize());
                assertEquals(limit + ("1".equals(request.getRequest_type()) ? 1024 : 2048), request.getUpsize());
            }
            // Re-read the user, because the bean fetched at the start still holds the old sizes.
            alice = userService.getUserInfo(MHOST, ALICE);
            assertEquals(mbox + 1024, (long) alice.getMboxsize());
            assertEquals(pds + 2048, (long) alice.getPdssize());
            // Once granted, alice has no pending type "1" request left.
            assertFalse(sizeupManagementService.isRequestSizeup(MHOST, ALICE, "1"));
            for (RequestSizeupBean request : requests("console ali")) {
                assertEquals("2", request.getStatus());
                assertTrue(request.getUpdatedate() != null);
            }
        } finally {
            // Puts back the sizes read at the start and removes both requests by key, so later
            // tests see the original state.
            userService.updateMboxSize(MHOST, ALICE, mbox);
            userService.updateWebHardSize(MHOST, ALICE, pds);
            sizeupManagementService.deleteSizeupInfo(MHOST, new String[] {list.get(0).getUkey(), list.get(1).getUkey()});
        }
        // Runs after cleanup to show the delete removed every request that matched the search.
        assertTrue(requests("console ali").isEmpty());
    }
}
