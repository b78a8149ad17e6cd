/*
 * Sets the blocked attachment extensions of MHOST, reads them back, and restores the earlier
 * setting in a finally block.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.exception.AdminException;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class AttachManagementServiceTest extends WebContextTest {

    @Autowired
    private AttachManagementService attachManagementService;

    @Test
    public void blockedExtensionsOfADomain() throws Exception {
        String before = attachManagementService.restrictAttachSettingForm(MHOST);
        try {
            assertEquals(1, attachManagementService.restrictAttachSetting(MHOST, "exe , bat,com"));
            // The input "exe , bat,com" comes back trimmed and joined with ", ", so the form
            // string does not depend on the input's spacing.
            assertEquals("exe, bat, com", attachManagementService.restrictAttachSettingForm(MHOST));
        } finally {
            attachManagementService.restrictAttachSetting(MHOST, before);
        }
        try {
            // For the host consolenone.test the setting is expected to fail with code 1012.
            attachManagementService.restrictAttachSetting("consolenone.test", "exe");
            fail();
        } catch (AdminException e) {
            assertEquals(1012, e.getErrorCode());
        }
    }
}
