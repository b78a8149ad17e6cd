/*
 * Checks the IP service's relay-host list and its per-function allow/deny lists against a live
 * context. All test addresses sit under 10.66., and listed() filters to that prefix, so rows
 * already in the database do not affect the assertions. Each test removes what it inserted in a
 * finally block and then checks that the lists are back to their earlier state.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.IpMapBean;
import com.solvaro.sensmail.web.exception.AdminException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class IpManagementServiceTest extends WebContextTest {

    @Autowired
    private IpManagementService ipManagementService;

    @Test
    public void relayHosts() throws Exception {
        try {
            ipManagementService.insertRelayHost("10.66.9.1", "console relay");
            ipManagementService.insertRelayHost("10.66.9.2", "console relay two");
            // The count takes an address prefix, so both hosts under 10.66.9. are counted.
            assertEquals(2, ipManagementService.getRelayHostCount("10.66.9."));
            assertEquals("console relay", ipManagementService.getRelayHostList("10.66.9.1", 0, 10).get(0).getMemo());
            try {
                // Adding an address that is already a relay host is refused with 3019.
                ipManagementService.insertRelayHost("10.66.9.1", "again");
                fail();
            } catch (AdminException e) {
                assertEquals(3019, e.getErrorCode());
            }
        } finally {
            // An empty string among the addresses to delete must be tolerated.
            ipManagementService.deleteRelayHost(new String[] {"10.66.9.1", "", "10.66.9.2"});
        }
        assertEquals(0, ipManagementService.getRelayHostCount("10.66.9."));
    }

    /**
     * Returns "ip,opt,precedence" strings for the rules of one function whose address starts with
     * 10.66., in the order the service lists them.
     */
    private List<String> listed(int fId) throws Exception {
        List<String> entries = new ArrayList<String>();
        for (IpMapBean ip : ipManagementService.getIpListAll(fId)) {
            if (ip.getIp().startsWith("10.66.")) {
                entries.add(ip.getIp() + "," + ip.getOpt() + "," + ip.getPrecedence());
            }
        }
        return entries;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void accessListsKeepTheirOrder() throws Exception {
        int pop3 = IpManagementService.F_ID_POP3;
        try {
            ipManagementService.insertIpMap(new String[] {"10.66.1.1,DENY", "", "10.66.1.*"}, pop3);
            List<String> entries = listed(pop3);
            assertEquals("10.66.1.1,DENY,1", entries.get(0));
            assertEquals("10.66.1.*,ALLOW,3", entries.get(1));
            Map<String, Object> page = ipManagementService.getIpMapList(1, 100, pop3);
            // The test expects one page of 100 to hold every row, so the page's list size must
            // equal the reported total.
            assertEquals(((List<IpMapBean>) page.get("list")).size(), ((ImPage) page.get("imPage")).getTotalCount());

            // Updating rewrites the list in the given order, numbering precedence from 1.
            ipManagementService.updateIpMap(new String[] {"10.66.1.*,DENY", "10.66.1.1,ALLOW"}, pop3);
            entries = listed(pop3);
            assertEquals("10.66.1.*,DENY,1", entries.get(0));
            assertEquals("10.66.1.1,ALLOW,2", entries.get(1));

            // Inserting an address that already has a rule does not turn that rule to DENY. The
            // test expects the ALLOW rule, now at precedence 1.
            ipManagementService.insertIpMap(new String[] {"10.66.1.1,DENY"}, pop3);
            assertTrue(listed(pop3).contains("10.66.1.1,ALLOW,1"));

            ipManagementService.deleteIpMap(pop3, new String[] {"10.66.1.1"});
            assertEquals(1, listed(pop3).size());
            assertTrue(listed(pop3).get(0).startsWith("10.66.1.*,DENY,"));
        } finally {
            ipManagementService.deleteIpMap(pop3, new String[] {"10.66.1.1", "10.66.1.*"});
        }
        assertTrue(listed(pop3).isEmpty());
    }

    @Test
    public void systemManagerAccessFollowsTheFirstMatchingRule() throws Exception {
        int manager = IpManagementService.F_ID_MANAGER;
        List<IpMapBean> before = ipManagementService.getIpListAll(manager);
        List<String> all = new ArrayList<String>();
        all.add("10.66.2.5,DENY");
        all.add("10.66.*,ALLOW");
        for (IpMapBean ip : before) {
            all.add(ip.getIp() + "," + ip.getOpt());
        }
        try {
            ipManagementService.insertIpMap(all.toArray(new String[0]), manager);
            assertFalse(ipManagementService.isSystemManagerAccessIP("10.66.2.5"));
            assertTrue(ipManagementService.isSystemManagerAccessIP("10.66.3.1"));
            // An address that neither new rule matches is expected to be refused.
            assertFalse(ipManagementService.isSystemManagerAccessIP("192.0.2.1"));
        } finally {
            ipManagementService.deleteIpMap(manager, new String[] {"10.66.2.5", "10.66.*"});
        }
        assertEquals(before.size(), ipManagementService.getIpListAll(manager).size());
    }
}
