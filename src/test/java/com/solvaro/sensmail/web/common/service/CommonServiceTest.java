/*
 * Integration tests for CommonService and the table and partition number services, run in the web
 * context that WebContextTest provides, with its fixture host MHOST and user ALICE. The first test
 * checks that the upload config is built from the stored limits of the user and the domain, and
 * that table-existence lookups match the schema. The second test creates a scratch domain with two
 * tables and two partitions, draws numbers for new users, and deletes the domain in a finally
 * block.
 */
package com.solvaro.sensmail.web.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.manager.service.DomainManagementServiceTest;
import com.solvaro.sensmail.web.app.webmail.manager.form.DomainInfoForm;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.WebApplicationContext;

public class CommonServiceTest extends WebContextTest {

    /**
     * Domain that the second test creates and deletes, kept apart from MHOST so the fixture domain
     * is not touched.
     */
    private static final String DOMAIN = "accttn.test";

    @Autowired
    private CommonService commonService;
    @Autowired
    private TableNumberService tableNumberService;
    @Autowired
    private PartNumberService partNumberService;
    @Autowired
    private WebApplicationContext context;

    @Test
    public void uploadAndDownloadSettingsAndTables() throws Exception {
        UserInfoBean alice = userService.getUserInfo(MHOST, ALICE);
        DomainInfoBean domain = domainService.getDomainInfo(MHOST);
        JSONObject upload = commonService.getUploadConfig(new UserInfo("", MHOST, "01", 1, ALICE));
        // Stored sizes are in kilobytes and the config reports bytes, so an attachsize of 10240
        // must come back as 10485760.
        assertEquals(alice.getAttachsize() * 1024, upload.getLong("max_attachfile_size"));
        assertEquals(domain.getMax_bigfile() * 1024, upload.getLong("max_bigfile_size"));
        assertEquals(domain.getDown_count(), upload.getInt("down_count"));
        // Fixed per-upload file count, not read from the user or the domain.
        assertEquals(10, upload.getInt("max_uploadfile_cnt"));
        assertFalse(commonService.getDownloadComponentConfig().getBoolean("use_doublepath"));

        assertTrue(commonService.isExistTable("ims_userinfo"));
        // Mailbox tables are named "ims_" + ahost + table number + "_mbox", and "01" is the table
        // of the fixture user built above.
        assertTrue(commonService.isExistTable("ims_" + domain.getAhost() + "01_mbox"));
        assertFalse(commonService.isExistTable("ims_acct_none"));
    }

    @Test
    public void newUsersAreSpreadOverTheDomainsTablesAndPartitions() throws Exception {
        addDomainWithTables();
        try {
            Set<String> tables = new HashSet<String>();
            Set<Integer> parts = new HashSet<Integer>();
            // Four draws over two tables and two partitions; the set assertions below need both
            // values of each to appear, so repeated calls must not keep returning the first one.
            for (int i = 0; i < 4; i++) {
                tables.add(tableNumberService.getTableNo(DOMAIN));
                parts.add(partNumberService.getPartNo(DOMAIN, "02"));
            }
            assertEquals(new HashSet<String>(Arrays.asList("01", "02")), tables);
            assertEquals(new HashSet<Integer>(Arrays.asList(1, 2)), parts);
            // A table number beyond the domain's two still yields partition 1.
            assertEquals(1, partNumberService.getPartNo(DOMAIN, "09"));
            // addDomain must have created the mailbox table for the second table number as well,
            // not only the first.
            assertTrue(commonService.isExistTable("ims_" + domainService.getDomainInfo(DOMAIN).getAhost() + "02_mbox"));
        } finally {
            // Makes this test's web context current before the management call; this runs in
            // finally so the domain is removed even when an assertion fails.
            DomainManagementServiceTest.makeContextCurrent(context);
            domainManagementService.deleteDomain(DOMAIN);
        }
    }

    /**
     * Builds the form with the shared domainForm helper and caps the domain at two mailbox tables
     * and two partitions, the limits that the spreading test counts on.
     */
    private void addDomainWithTables() throws Exception {
        DomainInfoForm form = domainForm(DOMAIN, "0");
        form.setMaxTblno("2");
        form.setMaxPartno("2");
        domainManagementService.addDomain(form);
    }
}
