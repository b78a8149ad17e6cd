/*
 * Checks domain lookups through the service's cache and the database: by mail host, by web host,
 * by alias and by tenant id. It also checks how a stored user count shows up in each. Every change
 * to shared data (alias, tenant id, user count) is undone in a finally block, and the reads that
 * follow confirm the undo.
 */
package com.solvaro.sensmail.web.module.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.module.virtualdomain.VirtualDomainService;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class DomainServiceTest extends WebContextTest {

    private static final String ALIAS = "acctds-alias.test";
    private static final String TENANT = "acctds-tenant";

    @Autowired
    private VirtualDomainService virtualDomainService;

    @Test
    public void looksUpDomainsByHostAliasAndTenant() throws Exception {
        // Reloading first makes the cached lookups reflect the current database rows.
        domainService.reload();
        assertEquals("mail." + MHOST, domainService.getDomainInfo(MHOST, DomainService.MHOST).getWhost());
        assertEquals(MHOST, domainService.getDomainInfo("mail." + MHOST, DomainService.WHOST).getMhost());
        // An unknown web host yields null rather than an exception.
        assertNull(domainService.getDomainInfo("mail.acctds-none.test", DomainService.WHOST));
        assertTrue(domainService.getDomainList().stream().anyMatch(d -> MHOST.equals(d.getMhost())));
        assertEquals("mail." + MHOST, domainService.getDomainSimpleInfo(MHOST, "whost"));

        virtualDomainService.addVirtualDomain(MHOST, ALIAS);
        try {
            assertEquals(MHOST, domainService.getDomainByAlias(ALIAS));
        } finally {
            virtualDomainService.deleteVirtualDomain(new String[] {ALIAS});
        }
        // Once the alias is removed, the lookup gives an empty string, while an unknown tenant id
        // below gives null.
        assertEquals("", domainService.getDomainByAlias(ALIAS));

        domainManagementService.updateTenantidForDomain(MHOST, TENANT);
        try {
            assertEquals(MHOST, domainService.getMhostFromTenantId(TENANT));
        } finally {
            domainManagementService.updateTenantidForDomain(MHOST, "");
        }
        assertNull(domainService.getMhostFromTenantId(TENANT));
    }

    @Test
    public void userCountIsStoredAndTheCacheShowsItAfterReload() throws Exception {
        domainService.reload();
        int count = userService.getUserCount(MHOST);
        try {
            // The update reports one changed row. The one-argument getDomainInfo shows the new
            // count at once, while the two-argument lookup keeps the old count until reload.
            assertEquals(1, domainService.updateDomainUserCount(MHOST, count + 1));
            assertEquals(count + 1, domainService.getDomainInfo(MHOST).getCurruser());
            DomainInfoBean cached = domainService.getDomainInfo(MHOST, DomainService.MHOST);
            assertEquals(count, cached.getCurruser());
            domainService.reload();
            assertEquals(count + 1, domainService.getDomainInfo(MHOST, DomainService.MHOST).getCurruser());
        } finally {
            // Restoring the count and reloading keep later tests from seeing the raised count in
            // the cache.
            domainService.updateDomainUserCount(MHOST, count);
            domainService.reload();
        }
    }
}
