/*
 * Drives the spam administration service through domain conditions, system-wide conditions, spam
 * hosts and spam addresses, checking listings, edits, refusals and cleanup. A condition added
 * through the admin path with mhost "0" comes back with a null mhost and is listed under select
 * domain "1", while MHOST's own conditions appear under "0", so the domainConditions helper reads
 * either set by that switch. Ids found during a test are deleted in finally blocks. assertFails
 * wraps a call that must throw an AdminException with a given code. The fixture keywords and names
 * carry "console" so that the searches pick up only rows the tests made.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.manager.form.AdminSpamForm;
import com.solvaro.sensmail.web.app.webmail.manager.form.SpamManagementForm;
import com.solvaro.sensmail.web.database.domain.SpamAddressBean;
import com.solvaro.sensmail.web.database.domain.SpamDivBean;
import com.solvaro.sensmail.web.exception.AdminException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class SpamManagementServiceTest extends WebContextTest {

    @Autowired
    private SpamManagementService spamManagementService;

    /**
     * Lists conditions matching "console", up to 100 rows; select domain "0" yields MHOST's own
     * conditions and "1" the system ones, as the first test's asserts show.
     */
    private List<SpamDivBean> domainConditions(String selectDomain) throws Exception {
        SpamManagementForm form = new SpamManagementForm();
        form.setPagesize("100");
        form.setSelectDomain(selectDomain);
        form.setSearchText("console");
        return spamManagementService.getSpamConditionList(MHOST, form).getSpamDivList();
    }

    private static List<String> keywords(List<SpamDivBean> list) {
        List<String> keywords = new ArrayList<String>();
        for (SpamDivBean div : list) {
            keywords.add(div.getKeyword());
        }
        return keywords;
    }

    @Test
    public void domainAndSystemSpamConditions() throws Exception {
        // Each id is recorded as soon as it is found, so the finally block deletes whatever was
        // created even if a later step fails.
        List<String> ids = new ArrayList<String>();
        try {
            // Adds "console casino" for MHOST with target "1"; the edit form reads this target
            // back later.
            assertEquals(1, spamManagementService.addSpamCondition(MHOST, "1", "console casino", "0"));
            // An admin condition with mhost "0" and target "2"; it is listed afterwards with a
            // null mhost among the system conditions.
            AdminSpamForm every = new AdminSpamForm();
            every.setMhost("0");
            every.setTarget("2");
            every.setKeyword("console lottery");
            assertEquals(1, spamManagementService.addAdminSpamCondition(every));

            List<SpamDivBean> own = domainConditions("0");
            assertEquals(1, own.size());
            ids.add(String.valueOf(own.get(0).getId()));
            List<SpamDivBean> global = domainConditions("1");
            assertEquals(1, global.size());
            assertNull(global.get(0).getMhost());
            ids.add(String.valueOf(global.get(0).getId()));

            // The modify form is loaded by id alone, with no domain argument.
            SpamManagementForm edit = spamManagementService.spamConditionModifyForm(ids.get(0));
            assertEquals("console casino", edit.getKeyword());
            assertEquals("1", edit.getTarget());
            // Changes the target to "2" and the keyword to "console poker"; the domain listing
            // then shows the new keyword.
            assertEquals(1, spamManagementService.modifySpamCondition(MHOST, ids.get(0), "2", "console poker"));
            assertEquals("console poker", domainConditions("0").get(0).getKeyword());

            // Id and mhost are set on the form before saving, with mhost "0" as when the condition
            // was added.
            AdminSpamForm adminEdit = spamManagementService.getAdminSpamConditionModifyForm(Integer.parseInt(ids.get(1)));
            assertEquals("console lottery", adminEdit.getKeyword());
            adminEdit.setId(ids.get(1));
            adminEdit.setMhost("0");
            adminEdit.setKeyword("console jackpot");
            assertEquals(1, spamManagementService.modifyAdminSpamCondition(adminEdit));

            // The admin listing for MHOST with search "console" must find exactly one condition;
            // the sort option is passed as given.
            AdminSpamForm list = new AdminSpamForm();
            list.setMhost(MHOST);
            list.setSearchText("console");
            list.setSortOption("20000000");
            assertEquals(1, spamManagementService.getAdminSpamConditionList(list).getSpamDivList().size());
            assertTrue(spamManagementService.getAdminSpamConditionAddForm().getDomainInfoList().size() >= 1);

            // With true the merged list includes the system keyword; with false it holds MHOST's
            // own keyword and not the system one.
            assertTrue(keywords(spamManagementService.isUseAllSpam(MHOST, true)).contains("console jackpot"));
            assertTrue(keywords(spamManagementService.isUseAllSpam(MHOST, false)).contains("console poker"));
            assertTrue(!keywords(spamManagementService.isUseAllSpam(MHOST, false)).contains("console jackpot"));

            // The use_allspam setting is read, switched to "1", checked, and set back to the value
            // read, so other tests see the original value.
            String before = domainConditionsForm().getUse_allspam();
            spamManagementService.saveUseAllSpamCondition(MHOST, "1");
            assertEquals("1", domainConditionsForm().getUse_allspam());
            spamManagementService.saveUseAllSpamCondition(MHOST, before);
        } finally {
            // Only ids that were actually found are deleted, and the returned count must equal
            // their number.
            if (!ids.isEmpty()) {
                assertEquals(ids.size(), spamManagementService.deleteSpamCondition(ids.toArray(new String[0])));
            }
        }
        assertTrue(domainConditions("0").isEmpty());
    }

    /**
     * Default listing with 15 rows per page, used only to read the domain's use_allspam setting.
     */
    private SpamManagementForm domainConditionsForm() throws Exception {
        SpamManagementForm form = new SpamManagementForm();
        form.setPagesize("15");
        return spamManagementService.getSpamConditionList(MHOST, form);
    }

    @Test
    public void repeatedOrDeletedConditionsAreRefused() throws Exception {
        spamManagementService.addSpamCondition(MHOST, "1", "console repeat", "0");
        // The id is read back through the listing, because the add call returns 1 rather than the
        // id.
        String id = String.valueOf(domainConditions("0").get(0).getId());
        try {
            // The same keyword twice must fail with 3038, an unknown target "x" with 1000, and the
            // same keyword through the admin path with 1001.
            assertFails(() -> spamManagementService.addSpamCondition(MHOST, "1", "console repeat", "0"), 3038);
            assertFails(() -> spamManagementService.addSpamCondition(MHOST, "x", "console other", "0"), 1000);
            AdminSpamForm same = new AdminSpamForm();
            same.setMhost(MHOST);
            same.setTarget("1");
            same.setKeyword("console repeat");
            assertFails(() -> spamManagementService.addAdminSpamCondition(same), 1001);
        } finally {
            spamManagementService.deleteSpamCondition(new String[] {id});
        }
        // After the delete, asking for the modify form of the removed id must fail with 3033.
        assertFails(() -> spamManagementService.spamConditionModifyForm(id), 3033);
    }

    @Test
    public void spamHostsAndAddresses() throws Exception {
        try {
            assertEquals(1, spamManagementService.addSpamHost("10.66.0.1", "console host"));
            // A second add of the same IP must fail with 3009, whatever the memo text.
            assertFails(() -> spamManagementService.addSpamHost("10.66.0.1", "again"), 3009);
            AdminSpamForm hosts = new AdminSpamForm();
            hosts.setSearchText("console ho");
            hosts.setCurrentPage("1");
            hosts.setPageSize("15");
            hosts = spamManagementService.getSpamHostList(hosts);
            assertEquals(1, hosts.getImPage().getTotalCount());
            assertEquals("10.66.0.1", hosts.getSpamIpList().get(0).getIp());

            // The wildcard address is listed lower-cased as "*@consolespam.test", and the delete
            // below finds it by an upper-case spelling. A single address in a domain whose
            // wildcard is already listed fails with 3008, and text without "@" fails with 3034.
            assertEquals(1, spamManagementService.addSpamAddr("*@Consolespam.test"));
            assertFails(() -> spamManagementService.addSpamAddr("someone@consolespam.test"), 3008);
            assertFails(() -> spamManagementService.addSpamAddr("no-at-sign"), 3034);
            assertEquals(1, spamManagementService.addSpamAddr("one@consoleother.test"));
            AdminSpamForm addrs = new AdminSpamForm();
            addrs.setSearchText("@console");
            addrs.setCurrentPage("1");
            addrs.setPageSize("15");
            List<String> emails = new ArrayList<String>();
            for (SpamAddressBean addr : spamManagementService.getSpamAddrList(addrs).getSpamAddrList()) {
                emails.add(addr.getEmail());
            }
            assertTrue(emails.contains("*@consolespam.test") && emails.contains("one@consoleother.test"));
        } finally {
            spamManagementService.deleteSpamHost(new String[] {"10.66.0.1"});
            // Both addresses must be removed, even though the first is given in different case
            // than it was added.
            assertEquals(2, spamManagementService.deleteSpamAddr(new String[] {"*@CONSOLESPAM.test", "one@consoleother.test"}));
        }
        AdminSpamForm hosts = new AdminSpamForm();
        hosts.setSearchText("console ho");
        hosts.setCurrentPage("1");
        hosts.setPageSize("15");
        // Runs after cleanup to show the host search no longer finds the test IP.
        assertTrue(spamManagementService.getSpamHostList(hosts).getSpamIpList().isEmpty());
    }

    /**
     * Lets assertFails take lambdas that throw checked exceptions, which Runnable does not allow.
     */
    interface Call {
        void run() throws Exception;
    }

    /**
     * The fail() error is not an AdminException, so a call that returns normally still fails the
     * test; any other exception passes straight through.
     */
    private static void assertFails(Call call, int errorCode) throws Exception {
        try {
            call.run();
            fail();
        } catch (AdminException e) {
            assertEquals(errorCode, e.getErrorCode());
        }
    }
}
