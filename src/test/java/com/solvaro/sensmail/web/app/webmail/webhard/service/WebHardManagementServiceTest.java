/*
 * Tests the webhard management service used by administrators, covering team and public webhard
 * spaces with their managers and sizes, resizing a personal space, refusals of bad input, and the
 * domain capacity check. Spaces are created through forms or ImParam maps and read back through
 * both this service and WebHardService. They are removed in finally blocks so a failing assertion
 * does not leave the fixed ids behind for the next run. Sizes go in as MB and read back at 1024
 * per MB.
 */
package com.solvaro.sensmail.web.app.webmail.webhard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.manager.form.DomainInfoForm;
import com.solvaro.sensmail.web.app.webmail.webhard.form.WebHardManagementForm;
import com.solvaro.sensmail.web.common.ImParam;
import com.solvaro.sensmail.web.common.model.FileSize;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.domain.WebHardFolderBean;
import com.solvaro.sensmail.web.exception.AdminException;

import java.util.List;

import javax.servlet.ServletContext;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

public class WebHardManagementServiceTest extends WebContextTest {

    /**
     * Fixed ids and names. Later tests and re-runs depend on each test deleting what it made.
     */
    private static final String TEAM = "webhardmteam";
    private static final String FORMS = "webhardmform";
    private static final String QUOTA_DOMAIN = "webhardquota.test";

    @Autowired
    private WebHardManagementService webHardManagementService;
    @Autowired
    private WebHardService webHardService;
    @Autowired
    private WebApplicationContext context;

    /**
     * Returns the first folder with the name, or null. The tests use null to show a space is gone.
     */
    private static WebHardFolderBean named(List<WebHardFolderBean> folders, String name) {
        for (WebHardFolderBean folder : folders) {
            if (name.equals(folder.getGname())) {
                return folder;
            }
        }
        return null;
    }

    /**
     * Compares the error code of an AdminException the caller has already caught.
     */
    private static void assertCode(int code, AdminException e) {
        assertEquals(code, e.getErrorCode());
    }

    /**
     * Searches by user id with ten rows a page. Part of an id is enough, since webhardm finds
     * TEAM.
     */
    private WebHardManagementForm search(String text) {
        WebHardManagementForm form = new WebHardManagementForm();
        form.setSearchOption("userid");
        form.setSearchText(text);
        form.setPageSize("10");
        return form;
    }

    @Test
    public void teamWebHardAddModifyDelete() throws Exception {
        // Neither the id nor the name is taken before the add.
        assertFalse(webHardManagementService.checkTeamId(MHOST, TEAM));
        assertFalse(webHardManagementService.checkTeamName(MHOST, "webhard Sales"));
        // The add form comes with a default size of 100 MB. The test fills in host, id, name and
        // manager.
        WebHardManagementForm form = webHardManagementService.teamAddForm(MHOST);
        assertEquals(100L, (long) form.getPdssize().getFileSize("MB"));
        form.setMhost(MHOST);
        form.setUserId(TEAM);
        form.setName("webhard Sales");
        form.setAdminId(ALICE);
        webHardManagementService.teamAdd(form);
        try {
            assertTrue(webHardManagementService.checkTeamId(MHOST, TEAM));
            assertTrue(webHardManagementService.checkTeamName(MHOST, "webhard Sales"));
            List<UserInfoBean> teams = webHardManagementService.getTeamList(MHOST, search("webhardm")).getUserList();
            assertEquals(1, teams.size());
            assertEquals("webhard Sales", teams.get(0).getName());
            // The new team appears in Alice's team list with her as manager.
            assertEquals(ALICE, named(webHardService.getTeamWebHardList(MHOST, ALICE), "webhard Sales").getAdmin_id());

            // The modify form is loaded with the current manager. The test then changes name,
            // manager and size in one call.
            WebHardManagementForm modify = webHardManagementService.teamModifyForm(MHOST, TEAM);
            assertEquals(ALICE, modify.getAdminId());
            modify.setMhost(MHOST);
            modify.setName("webhard Sales EU");
            modify.setAdminId(BOB);
            modify.setPdssize(new FileSize(20, FileSize.UNIT_MB));
            webHardManagementService.teamModify(modify);
            // 20 MB is stored as 20 × 1024 = 20480.
            assertEquals(20480L, (long) webHardManagementService.getWebHardInfo(MHOST, TEAM).getPdssize());
            WebHardFolderBean top = named(webHardService.getTeamWebHardList(MHOST, BOB), "webhard Sales EU");
            assertEquals(BOB, top.getAdmin_id());
            // The new manager gets rw rights on the renamed team folder.
            assertEquals("rw", top.getAuth());
        } finally {
            // Deletes even when an assertion failed. The checks after it show that neither the id
            // check nor Alice's list still sees the team.
            webHardManagementService.teamDelete(MHOST, new String[] {TEAM});
        }
        assertFalse(webHardManagementService.checkTeamId(MHOST, TEAM));
        assertNull(named(webHardService.getTeamWebHardList(MHOST, ALICE), "webhard Sales"));
    }

    /**
     * Builds the request map updatePublicInfo reads: mode add or modify, the fixed FORMS id, name,
     * manager, a size of 5 MB, and the previous name, which is passed only on modify.
     */
    private ImParam publicParam(String mode, String name, String adminId, String oldName) {
        ImParam param = new ImParam();
        param.put("mode", mode);
        param.put("userId", FORMS);
        param.put("name", name);
        param.put("adminId", adminId);
        param.put("pdssize_size", "5");
        param.put("pdssize_unit", FileSize.UNIT_MB);
        param.put("oldName", oldName);
        return param;
    }

    @Test
    public void publicFormsAddModifyDelete() throws Exception {
        // Adds, lists and renames the public space with a new manager, then deletes it. Deleting
        // also removes the FORMS user, as the null user lookup afterward shows.
        webHardManagementService.updatePublicInfo(MHOST, publicParam("add", "webhard Forms", ALICE, null));
        try {
            assertEquals("webhard Forms", webHardManagementService.getPublicList(MHOST, search(FORMS)).getUserList().get(0).getName());
            webHardManagementService.updatePublicInfo(MHOST, publicParam("modify", "webhard Templates", BOB, "webhard Forms"));
            WebHardFolderBean top = named(webHardService.getPublicWebHardList(MHOST), "webhard Templates");
            assertEquals(BOB, top.getAdmin_id());
            // Type 2 with the folder key reads the public space's info, whose name follows the
            // rename.
            assertEquals("webhard Templates", webHardService.getWebHardSize(MHOST, ALICE, "2", top.getGkey()).get("wh_name"));
            // 5 MB reads back as 5 × 1024 = 5120.
            assertEquals(5120L, (long) webHardManagementService.getWebHardInfo(MHOST, FORMS).getPdssize());
        } finally {
            webHardManagementService.publicDelete(MHOST, new String[] {FORMS});
        }
        assertNull(userService.getUserInfo(MHOST, FORMS));
        assertNull(named(webHardService.getPublicWebHardList(MHOST), "webhard Templates"));
    }

    @Test
    public void personalSpaceListedAndResized() throws Exception {
        WebHardManagementForm form = search(ALICE);
        form.setMhost(MHOST);
        assertEquals(ALICE, webHardManagementService.getPersonalList(form).getUserList().get(0).getUserid());
        try {
            // 3 MB reads back as 3072, and the size summary for her personal space (type 0, folder
            // key 0) starts with 3. The finally block sets her back to 100 MB.
            webHardManagementService.updatePersonalInfo(MHOST, ALICE, "3", FileSize.UNIT_MB, "0");
            assertEquals(3072L, (long) webHardManagementService.getWebHardInfo(MHOST, ALICE).getPdssize());
            assertTrue(webHardService.getWebHardSize(MHOST, ALICE, "0", "0").get("totalSize").startsWith("3"));
        } finally {
            webHardManagementService.updatePersonalInfo(MHOST, ALICE, "100", FileSize.UNIT_MB, "0");
        }
    }

    @Test
    public void managementRulesRefuseBadInput() throws Exception {
        // A team whose manager id matches no user is refused with 1008.
        WebHardManagementForm team = new WebHardManagementForm();
        team.setMhost(MHOST);
        team.setUserId(TEAM);
        team.setName("webhard Nobody");
        team.setAdminId("webhardnobody");
        try {
            webHardManagementService.teamAdd(team);
            fail("the manager must exist");
        } catch (AdminException e) {
            assertCode(1008, e);
        }
        // With FORMS taken, another add with that id gives 3016, and a new id with the same name
        // gives 1014. The space is deleted in finally either way.
        webHardManagementService.updatePublicInfo(MHOST, publicParam("add", "webhard Forms", ALICE, null));
        try {
            webHardManagementService.updatePublicInfo(MHOST, publicParam("add", "webhard Other", ALICE, null));
            fail("the id is taken");
        } catch (AdminException e) {
            assertCode(3016, e);
        }
        ImParam sameName = publicParam("add", "webhard Forms", ALICE, null);
        sameName.put("userId", FORMS + "2");
        try {
            webHardManagementService.updatePublicInfo(MHOST, sameName);
            fail("the name is taken");
        } catch (AdminException e) {
            assertCode(1014, e);
        } finally {
            webHardManagementService.publicDelete(MHOST, new String[] {FORMS});
        }
        try {
            // An empty team id and an empty log selection are both refused with 1000.
            webHardManagementService.checkTeamId(MHOST, "");
            fail("no id");
        } catch (AdminException e) {
            assertCode(1000, e);
        }
        try {
            webHardManagementService.logDelete(MHOST, new String[0]);
            fail("no log chosen");
        } catch (AdminException e) {
            assertCode(1000, e);
        }
    }

    @Test
    public void checkSizeRefusesMoreThanTheDomainGroupHolds() throws Exception {
        // Creates a domain with capacity on, a total of 2 and quotas on. The check accepts 2 and
        // refuses 3 with 3045, while for MHOST a large size returns null instead of an error.
        DomainInfoForm form = domainForm(QUOTA_DOMAIN, "0");
        form.setIsCapacity("1");
        form.setTotalCapacity("2");
        form.setUseQuota("1");
        domainManagementService.addDomain(form);
        try {
            assertNotNull(webHardManagementService.checkSize(QUOTA_DOMAIN, "2"));
            try {
                webHardManagementService.checkSize(QUOTA_DOMAIN, "3");
                fail("3 MB is more than the group's 2 MB");
            } catch (AdminException e) {
                assertCode(3045, e);
            }
            assertNull(webHardManagementService.checkSize(MHOST, "3000"));
        } finally {
            // Removes the root web application context from the servlet context and registers it
            // again, from the parent context when there is one and otherwise from this one. Only
            // after that are the test domain and its capacity info deleted.
            ServletContext servletContext = context.getServletContext();
            servletContext.removeAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
            new ContextLoader(context.getParent() != null ? (WebApplicationContext) context.getParent() : context)
                    .initWebApplicationContext(servletContext);
            domainManagementService.deleteDomain(QUOTA_DOMAIN);
            domainManagementService.deleteCapacityInfo(QUOTA_DOMAIN);
        }
    }
}
