/*
 * Checks the virtual id (alias) service against the shared ALICE and BOB fixtures. An alias is
 * added for ALICE, found by every lookup, combined with an extra virtual domain into usable
 * addresses, and then deleted; a second test covers the rejected additions. Aliases are addressed
 * for deletion as "userid,alias" keys, the same form getUsableVirtualIdList returns. Each test
 * removes what it adds in a finally block, so the fixtures stay as they were.
 */
package com.solvaro.sensmail.web.module.virtualid;

import static com.solvaro.sensmail.web.app.webmail.manager.service.DomainManagementServiceTest.assertCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.manager.form.VirtualIdManagementForm;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.module.virtualdomain.VirtualDomainService;

import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class VirtualIdServiceTest extends WebContextTest {

    private static final String ALIAS = "acctalias";
    private static final String ALIAS_DOMAIN = "acctvid.test";

    @Autowired
    private VirtualIdService virtualIdService;
    @Autowired
    private VirtualDomainService virtualDomainService;

    @Test
    public void addListResolveAndDeleteVirtualId() throws Exception {
        assertEquals(1, virtualIdService.addVirtualId(MHOST, ALIAS, ALICE));
        // The extra virtual domain is added so the address list checked below can include
        // addresses at ALIAS_DOMAIN.
        virtualDomainService.addVirtualDomain(MHOST, ALIAS_DOMAIN);
        try {
            assertEquals(ALIAS, virtualIdService.getVirtualIdList(MHOST, ALICE).get(0).getAlias());
            assertTrue(virtualIdService.checkVirtualId(MHOST, ALIAS));
            assertEquals(ALICE, virtualIdService.getUserId(MHOST, ALIAS));
            assertEquals(ALICE + "," + ALIAS, virtualIdService.getUsableVirtualIdList(MHOST, ALICE).get(0).getKey());
            VirtualIdManagementForm form = new VirtualIdManagementForm();
            form.setCpage("1");
            form.setPageSize("50");
            // The paged lookup returns the form filled with page 1 of at most 50 aliases; anyMatch
            // is used because other aliases may share the page.
            form = virtualIdService.getVirtualIdList(MHOST, form);
            assertTrue(form.getVirtualIdList().stream().anyMatch(a -> ALIAS.equals(a.getAlias())));

            UserSessionInfo session = new UserSessionInfo();
            session.setMhost(MHOST);
            session.setUserid(ALICE);
            List<String> addresses = userService.getAvailableMyEmailList(session);
            // Expects the user id and the alias each at MHOST and at ALIAS_DOMAIN, four addresses
            // in all; containsAll allows more, and the list is printed on failure.
            assertTrue(addresses.toString(), addresses.containsAll(java.util.Arrays.asList(ALICE + "@" + MHOST,
                    ALIAS + "@" + MHOST, ALICE + "@" + ALIAS_DOMAIN, ALIAS + "@" + ALIAS_DOMAIN)));
        } finally {
            // The domain is removed before the alias, and deleteVirtualId must report exactly one
            // removed entry.
            virtualDomainService.deleteVirtualDomain(new String[] {ALIAS_DOMAIN});
            assertEquals(1, virtualIdService.deleteVirtualId(MHOST, new String[] {ALICE + "," + ALIAS}));
        }
        assertFalse(virtualIdService.checkVirtualId(MHOST, ALIAS));
        assertNull(virtualIdService.getUserId(MHOST, ALIAS));
    }

    @Test
    public void virtualIdMustBeFreeAndBelongToAUser() throws Exception {
        // assertCode takes the expected code and the call that must fail: an owner outside the
        // fixture users gives 3039, and below, an alias equal to the user id BOB gives 3016.
        assertCode(3039, () -> virtualIdService.addVirtualId(MHOST, ALIAS, "acct-nobody"));
        assertCode(3016, () -> virtualIdService.addVirtualId(MHOST, BOB, ALICE));
        virtualIdService.addVirtualId(MHOST, ALIAS, ALICE);
        try {
            // An alias already held by ALICE cannot be given to BOB.
            assertCode(3022, () -> virtualIdService.addVirtualId(MHOST, ALIAS, BOB));
        } finally {
            virtualIdService.deleteVirtualId(MHOST, new String[] {ALICE + "," + ALIAS});
        }
        // checkVirtualId reports BOB's plain user id as taken, which matches the 3016 rejection
        // above.
        assertTrue(virtualIdService.checkVirtualId(MHOST, BOB));
        // Empty input, whether an empty alias or an empty key array, gives code 1000.
        assertCode(1000, () -> virtualIdService.addVirtualId(MHOST, "", ALICE));
        assertCode(1000, () -> virtualIdService.deleteVirtualId(MHOST, new String[0]));
    }
}
