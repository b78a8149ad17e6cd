/*
 * Runs DomainManagementService against the database. One test adds a domain, checks its mail
 * tables, default group, quick menu, join form and notice board, then modifies, flags, renames and
 * deletes it. Others check error codes for taken names, the tenant master and product-code records
 * with their IMAP/POP3 billing flags, and deleting a user along with its product code. The archive
 * calls go to a local HTTP server that records request paths. After every test, removeDomains
 * deletes DOMAIN and RENAMED if either exists, so a failed test does not leave them behind.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.manager.form.DomainInfoForm;
import com.solvaro.sensmail.web.app.webmail.manager.form.DomainManagementForm;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.common.service.CommonService;
import com.solvaro.sensmail.web.database.domain.AhostInfoBean;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.mapper.BoardMapper;
import com.solvaro.sensmail.web.database.mapper.JournalingMapper;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.module.account.AccountService;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.solvaro.sensmail.web.module.quickmenu.QuickMenuService;
import com.solvaro.sensmail.web.module.virtualdomain.VirtualDomainService;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletContext;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.Errors;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

public class DomainManagementServiceTest extends WebContextTest {

    private static final String DOMAIN = "acctdm.test";
    private static final String RENAMED = "acctdm-renamed.test";
    private static final String TENANT = "acctdm-tenant";
    private static final String PCODE = "PRO_UNLIMIT";
    private static final String SPRO_USER = "acctspro";
    private static final String SIGNER = "acctdmuser";

    @Autowired
    private WebApplicationContext context;
    @Autowired
    private CommonService commonService;
    @Autowired
    private GroupManagementService groupManagementService;
    @Autowired
    private QuickMenuService quickMenuService;
    @Autowired
    private JoinFormManagementService joinFormManagementService;
    @Autowired
    private BoardMapper boardMapper;
    @Autowired
    private VirtualDomainService virtualDomainService;
    @Autowired
    private JournalingMapper journalingMapper;
    @Autowired
    private AccountService accountService;

    /** The web application's ContextLoaderListener makes its context the current one; the test context does the same. */
    private void makeContextCurrent() {
        makeContextCurrent(context);
    }

    /**
     * The root context attribute is removed first because ContextLoader.initWebApplicationContext
     * throws IllegalStateException when one is already set; the parent is passed when present, so
     * the root context rather than a child becomes current.
     */
    public static void makeContextCurrent(WebApplicationContext context) {
        ServletContext servletContext = context.getServletContext();
        servletContext.removeAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
        new ContextLoader(context.getParent() != null ? (WebApplicationContext) context.getParent() : context)
                .initWebApplicationContext(servletContext);
    }

    @After
    public void removeDomains() throws Exception {
        // Domains are deleted only with the context made current, here and in the tests before
        // deleteDomain and deleteUserSpro.
        makeContextCurrent();
        for (String mhost : new String[] {DOMAIN, RENAMED}) {
            if (domainService.getDomainInfo(mhost) != null) {
                domainManagementService.deleteDomain(mhost);
            }
        }
    }

    /** Signs the domain's user in on the domain's web host. */
    private UserSessionInfo signIn() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // The request carries only the host name mail.acctdm.test; the session's mhost shows which
        // domain the login resolved to, and after the rename the same host resolves to RENAMED.
        request.setServerName("mail." + DOMAIN);
        return accountService.ajaxLogin(request, SIGNER, PASSWORD, "ko");
    }

    @Test
    public void addModifyRenameAndDeleteDomain() throws Exception {
        DomainInfoForm added = domainForm(DOMAIN, "1");
        Errors errors = new BeanPropertyBindingResult(added, "domainInfoForm");
        // Only the maxBigFileUseSize field is checked, so other field errors from validate do not
        // fail the test.
        added.validate(added, errors);
        assertNull(errors.getFieldError("maxBigFileUseSize"));
        domainManagementService.addDomain(added);
        addUser(DOMAIN, SIGNER);
        assertEquals(DOMAIN, signIn().getMhost());

        DomainManagementForm search = new DomainManagementForm();
        search.setSearchText("acctdm");
        assertEquals(DOMAIN, domainManagementService.getDomainList(search).getDomainList().get(0).getMhost());

        DomainInfoBean domain = domainService.getDomainInfo(DOMAIN);
        String ahost = domain.getAhost();
        for (String table : new String[] {"mbox", "mbody", "attach", "receipt", "mbox_index"}) {
            // Each domain gets its own tables named from its ahost: for an ahost abc the first one
            // checked is ims_abc01_mbox.
            assertTrue(table, commonService.isExistTable("ims_" + ahost + "01_" + table));
        }
        assertNotNull(groupManagementService.getGroupInfo(DOMAIN, 1));
        assertEquals(7, quickMenuService.getFunctionList(DOMAIN).size());
        assertNotNull(joinFormManagementService.getEtcInfo(DOMAIN));
        assertEquals("Notice", boardMapper.getNoticeBoardInfo(DOMAIN).getBname());
        boolean listed = false;
        for (AhostInfoBean info : domainManagementService.getAhostList()) {
            // The |= keeps listed true once any entry matches, so the position of the new ahost in
            // the list does not matter.
            listed |= info.getAhost().equals(ahost) && info.getMailCount() == 0;
        }
        assertTrue(listed);

        // Starts from the form built from the stored domain and changes only the name and the
        // login-deny count; the board IP allow list is expected to come back as an empty string.
        DomainInfoForm form = domainManagementService.getDomainModifyForm(DOMAIN);
        form.setName("Acct renamed");
        form.setMax_login_deny_count(3);
        domainManagementService.modifyDomain(form);
        domain = domainService.getDomainInfo(DOMAIN);
        assertEquals("Acct renamed", domain.getName());
        // The lookup by DomainService.MHOST must return the same renamed record as the plain
        // lookup.
        assertEquals("Acct renamed", domainService.getDomainInfo(DOMAIN, DomainService.MHOST).getName());
        assertEquals(3, domain.getMax_login_deny_count());
        assertEquals("", domain.getOption().getUse_board_ip_allow_list());

        assertEquals(1, domainManagementService.changeIsDeleted(DOMAIN, "1"));
        assertEquals("1", domainService.getDomainInfo(DOMAIN).getIsdeleted());

        // Renaming keeps the ahost, so the per-ahost mail tables checked above stay with the
        // domain, and the old name no longer resolves.
        assertEquals(1, domainManagementService.changeDomain(DOMAIN, RENAMED));
        assertNull(domainService.getDomainInfo(DOMAIN));
        assertEquals(ahost, domainService.getDomainInfo(RENAMED).getAhost());
        assertEquals(RENAMED, signIn().getMhost());
        assertEquals("permission", groupManagementService.getGroupInfo(RENAMED, 1).getOptionList().get(0)
                .getOption_name());

        makeContextCurrent();
        // Deletion is expected to remove the join form record, group 1 and every quick menu
        // function along with the domain row.
        assertEquals(1, domainManagementService.deleteDomain(RENAMED));
        assertNull(domainService.getDomainInfo(RENAMED));
        assertNull(joinFormManagementService.getEtcInfo(RENAMED));
        assertNull(groupManagementService.getGroupInfo(RENAMED, 1));
        assertTrue(quickMenuService.getFunctionList(RENAMED).isEmpty());
    }

    @Test
    public void addAndRenameRefuseTakenNamesAndTooManyUsers() throws Exception {
        // Adding MHOST fails with 3004; passing "9" as the second argument of addDomain fails with
        // 3006 and leaves DOMAIN uncreated.
        assertCode(3004, () -> addDomain(MHOST, "0"));
        assertCode(3006, () -> addDomain(DOMAIN, "9"));
        assertNull(domainService.getDomainInfo(DOMAIN));

        // Once DOMAIN is a virtual domain of MHOST, both adding it and renaming MHOST to it fail
        // with 3005; the finally block removes the virtual domain.
        virtualDomainService.addVirtualDomain(MHOST, DOMAIN);
        try {
            assertCode(3005, () -> addDomain(DOMAIN, "0"));
            assertCode(3005, () -> domainManagementService.changeDomain(MHOST, DOMAIN));
        } finally {
            virtualDomainService.deleteVirtualDomain(new String[] {DOMAIN});
        }
        assertCode(3004, () -> domainManagementService.changeDomain(MHOST, MHOST));
        // RENAMED is never added in this test, so renaming it or asking for its modify form fails
        // with 1012.
        assertCode(1012, () -> domainManagementService.changeDomain(RENAMED, DOMAIN));
        assertCode(1012, () -> domainManagementService.getDomainModifyForm(RENAMED));
    }

    @Test
    public void tenantMasterProductCodesAndPaidImapPop3() throws Exception {
        List<String> archiveCalls = new ArrayList<String>();
        // The server records every path asked of it, so the test can check which archive endpoint
        // the product-code insert called.
        HttpServer archive = startArchive(archiveCalls);
        try {
            // The sequence runs on the shared MHOST, so the finally block clears its tenant id;
            // the master and product-code rows are removed by deletePcodeDomain in the steps
            // below.
            assertEquals(1, domainManagementService.insertMasterDomain(MHOST, PCODE, TENANT, 2, new Date()));
            assertTrue(domainManagementService.isExistMaster(TENANT));
            assertEquals(1, domainManagementService.insertDomainPcode(MHOST, PCODE, TENANT, 1, new Date(), "1"));
            assertTrue(domainManagementService.isExistPcodeDomain(MHOST, TENANT));
            // The insert with "1" as its last argument is followed by a call to
            // /api/server/domain/add.json and a journaling row for MHOST.
            assertTrue(archiveCalls.contains("/api/server/domain/add.json"));
            assertEquals(1, journalingMapper.isExistJournaling(MHOST));
            assertEquals(1, domainManagementService.updateMasterLimitCount(4, TENANT));
            // With the master's limit raised to 4, the unlimited user count is expected to be 3.
            assertEquals(3, domainManagementService.getUnlimitUserCount(TENANT));
            assertEquals(1, domainManagementService.disableUnpaidMaster(TENANT));
            assertEquals(1, domainManagementService.enableUnpaidMaster(TENANT));

            // MHOST is given TENANT as its tenant id before the IMAP/POP3 calls, which take only
            // the tenant.
            domainManagementService.updateTenantidForDomain(MHOST, TENANT);
            assertEquals(1, domainManagementService.enableImapPop3(TENANT, "IMAP_POP3"));
            assertTrue(domainManagementService.isExistImapPop3Domain(TENANT));
            DomainManagementForm search = new DomainManagementForm();
            search.setSearchText(MHOST);
            assertEquals(MHOST, domainManagementService.getPaidPop3ImapDomainList(search)
                    .getPaidImapPop3List().get(0).getMhost());
            // unpaidImapPop3 drops MHOST from the paid list and paidImapPop3 brings it back, while
            // the IMAP/POP3 flag itself is cleared by disableImapPop3.
            domainManagementService.unpaidImapPop3(TENANT);
            assertTrue(domainManagementService.getPaidPop3ImapDomainList(search).getPaidImapPop3List().isEmpty());
            domainManagementService.paidImapPop3(TENANT);
            assertEquals(1, domainManagementService.getPaidPop3ImapDomainList(search).getPaidImapPop3List().size());
            assertEquals(1, domainManagementService.disableImapPop3(TENANT));
            assertFalse(domainManagementService.isExistImapPop3Domain(TENANT));

            assertEquals(1, userManagementService.insertUserPcode(MHOST, ALICE, PCODE));
            // Adding the same code for ALICE again fails with 3016, and deleting the domain code
            // fails with 1001 while ALICE holds it.
            assertCode(3016, () -> userManagementService.insertUserPcode(MHOST, ALICE, PCODE));
            assertCode(1001, () -> domainManagementService.deletePcodeDomain(MHOST, PCODE, TENANT));
            assertEquals(1, userManagementService.deleteUserPcode(MHOST, ALICE, PCODE));
            // deleteUserPcode reports a missing row by returning 1015 instead of throwing, unlike
            // the calls checked with assertCode.
            assertEquals(1015, userManagementService.deleteUserPcode(MHOST, ALICE, PCODE));

            domainManagementService.enableImapPop3(TENANT, "IMAP_POP3");
            // Deleting the domain code also clears the IMAP/POP3 flag and the journaling row;
            // deletePcodeDomain, after a fresh insert, removes the master as well.
            assertEquals(1, domainManagementService.deleteDomainPcode(MHOST, PCODE, TENANT, null));
            assertFalse(domainManagementService.isExistPcodeDomain(MHOST, TENANT));
            assertFalse(domainManagementService.isExistImapPop3Domain(TENANT));
            assertEquals(0, journalingMapper.isExistJournaling(MHOST));
            domainManagementService.insertDomainPcode(MHOST, PCODE, TENANT, 1, new Date(), "1");
            assertEquals(1, domainManagementService.deletePcodeDomain(MHOST, PCODE, TENANT));
            assertFalse(domainManagementService.isExistPcodeDomain(MHOST, TENANT));
            assertFalse(domainManagementService.isExistMaster(TENANT));
            assertEquals(0, journalingMapper.isExistJournaling(MHOST));
            assertEquals(1015, domainManagementService.deleteDomainPcode(MHOST, PCODE, TENANT, null));
        } finally {
            archive.stop(0);
            domainManagementService.updateTenantidForDomain(MHOST, "");
        }
    }

    @Test
    public void tenantRulesRefuseUnknownDomainsAndDuplicates() throws Exception {
        // DOMAIN is never added in this test, so a master for it fails with 1018, as does a domain
        // product code before any master exists for TENANT.
        assertCode(1018, () -> domainManagementService.insertMasterDomain(DOMAIN, PCODE, TENANT, 1, null));
        assertCode(1018, () -> domainManagementService.insertDomainPcode(MHOST, PCODE, TENANT, 1, null, "1"));
        assertCode(1012, () -> domainManagementService.updateMasterLimitCount(1, TENANT));
        assertCode(1012, () -> domainManagementService.disableUnpaidMaster(TENANT));
        assertCode(1015, () -> domainManagementService.deletePcodeDomain(MHOST, PCODE, TENANT));
        domainManagementService.insertMasterDomain(MHOST, PCODE, TENANT, 1, null);
        domainManagementService.insertDomainPcode(MHOST, PCODE, TENANT, 1, null, "1");
        try {
            // Once both records exist, inserting either again fails with 3004; deletePcodeDomain
            // in the finally block removes both.
            assertCode(3004, () -> domainManagementService.insertMasterDomain(MHOST, PCODE, TENANT, 1, null));
            assertCode(3004, () -> domainManagementService.insertDomainPcode(MHOST, PCODE, TENANT, 1, null, "1"));
        } finally {
            domainManagementService.deletePcodeDomain(MHOST, PCODE, TENANT);
        }
    }

    @Test
    public void sproDeleteRemovesTheUserAndItsProductCode() throws Exception {
        addUser(MHOST, SPRO_USER);
        userManagementService.insertUserPcode(MHOST, SPRO_USER, PCODE);
        // deleteUserSpro is called with the context made current, as deleteDomain is.
        makeContextCurrent();
        userManagementService.deleteUserSpro(MHOST, SPRO_USER);
        assertNull(userService.getUserInfo(MHOST, SPRO_USER));
        assertEquals(1015, userManagementService.deleteUserPcode(MHOST, SPRO_USER, PCODE));
        // After the delete, the domain's stored current-user count must equal the actual number of
        // its users.
        assertEquals(userService.getUserCount(MHOST), domainService.getDomainInfo(MHOST).getCurruser());
        assertCode(1008, () -> userManagementService.deleteUserSpro(MHOST, SPRO_USER));
    }

    /** Stand-in of the archive system at the address of the archiving.url setting. */
    private static HttpServer startArchive(List<String> calls) throws Exception {
        // Binds to the loopback address on a fixed port; if the port is taken, HttpServer.create
        // throws a BindException and the test fails before any tenant step.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18480), 0);
        server.createContext("/", exchange -> {
            calls.add(exchange.getRequestURI().getPath());
            // Every path gets the same 200 reply with result OK and a journal address, whatever
            // the request holds.
            byte[] body = "{\"result\":\"OK\",\"journal\":\"journal@archive.test\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * Like Runnable, but run may throw checked exceptions, so service calls that declare Exception
     * fit in a lambda.
     */
    public interface Call {
        void run() throws Exception;
    }

    /**
     * fail throws an AssertionError, which is not a CommonException, so a call that succeeds is
     * reported rather than caught; the method is public and static so other tests can pass their
     * own calls.
     */
    public static void assertCode(int code, Call call) throws Exception {
        try {
            call.run();
            fail("expected error " + code);
        } catch (CommonException e) {
            assertEquals(code, e.getErrorCode());
        }
    }
}
