/*
 * Covers domain aliases: adding one through the management service, finding it in the per-domain
 * list and in the paged list, and deleting it. The error codes come through assertCode, shared
 * with the domain tests. 3004 is for an alias equal to a real domain, 1012 for an unknown target
 * domain, 1000 for an empty alias or an empty delete list, and 3005 for an alias that already
 * exists. checkVirtualDomain applies the 3004 and 3005 checks without adding anything and passes
 * for a free alias.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import static com.solvaro.sensmail.web.app.webmail.manager.service.DomainManagementServiceTest.assertCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.manager.form.VirtualDomainManagementForm;
import com.solvaro.sensmail.web.module.virtualdomain.VirtualDomainService;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class VirtualDomainManagementServiceTest extends WebContextTest {

    private static final String ALIAS = "acctvd.test";

    @Autowired
    private VirtualDomainManagementService virtualDomainManagementService;
    @Autowired
    private VirtualDomainService virtualDomainService;

    @Test
    public void addListAndDeleteDomainAlias() throws Exception {
        // Adding returns 1. The finally block deletes the alias and expects a count of 1, so the
        // alias is removed even when a listing assertion fails.
        assertEquals(1, virtualDomainManagementService.addVirtualDomain(MHOST, ALIAS));
        try {
            assertTrue(virtualDomainService.getVirtualDomainList(MHOST).contains(ALIAS));
            VirtualDomainManagementForm form = new VirtualDomainManagementForm();
            form.setCpage("1");
            form.setPageSize("100");
            form = virtualDomainManagementService.getVirtualDomainList(form);
            assertTrue(form.getVirtualDomainList().stream().anyMatch(a -> ALIAS.equals(a.getAlias())
                    && MHOST.equals(a.getMhost())));
            assertTrue(form.getDomainNameList().stream().anyMatch(d -> MHOST.equals(d.getMhost())));
            // The paged form's total equals the alias count across all domains, not just MHOST.
            assertEquals(form.getImPage().getTotalCount(), virtualDomainService.getVirtualDomainCount());
        } finally {
            assertEquals(1, virtualDomainManagementService.deleteVirtualDomain(new String[] {ALIAS}));
        }
        assertFalse(virtualDomainService.getVirtualDomainList(MHOST).contains(ALIAS));
    }

    @Test
    public void aliasMustNotBeADomainOrAnAliasAndNeedsItsDomain() throws Exception {
        assertCode(3004, () -> virtualDomainManagementService.addVirtualDomain(MHOST, MHOST));
        assertCode(1012, () -> virtualDomainManagementService.addVirtualDomain("acctvd-none.test", ALIAS));
        assertCode(1000, () -> virtualDomainManagementService.addVirtualDomain(MHOST, ""));
        // The module service adds the alias directly, to set up the duplicate case for both checks
        // below.
        virtualDomainService.addVirtualDomain(MHOST, ALIAS);
        try {
            assertCode(3005, () -> virtualDomainManagementService.addVirtualDomain(MHOST, ALIAS));
            assertCode(3005, () -> virtualDomainService.checkVirtualDomain(ALIAS));
        } finally {
            virtualDomainService.deleteVirtualDomain(new String[] {ALIAS});
        }
        assertCode(3004, () -> virtualDomainService.checkVirtualDomain(MHOST));
        // Once deleted, the same alias passes the check without an exception.
        virtualDomainService.checkVirtualDomain(ALIAS);
        assertCode(1000, () -> virtualDomainManagementService.deleteVirtualDomain(new String[0]));
    }
}
