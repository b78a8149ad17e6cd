/*
 * Checks mobile device registration and push-notification settings for a fresh user, and that a
 * folder's alarm flag flips on each call.
 */
package com.solvaro.sensmail.web.module.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.config.service.ConfigService;
import com.solvaro.sensmail.web.database.domain.MobileInfoBean;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class MobileServiceTest extends WebContextTest {

    @Autowired
    private MobileService mobileService;
    @Autowired
    private ConfigService configService;

    @Test
    public void registerDeviceAndPushSettings() throws Exception {
        // Made unique per millisecond so that no mobile row exists yet for this user.
        String userid = "acctmob" + System.currentTimeMillis();
        assertFalse(mobileService.getMobileInfoCnt(userid, MHOST));
        assertEquals(1, mobileService.insertMobileInfo(userid, MHOST, "device-1", "android", 1));
        assertTrue(mobileService.getMobileInfoCnt(userid, MHOST));
        assertEquals(1, mobileService.updateMobileDevice(userid, MHOST, "device-2", "ios"));
        assertEquals("device-2", mobileService.getMobileInfo(userid, MHOST).getDevice_id());
        // Notification settings are read back as stored; the device type set by the previous
        // update stays "ios".
        assertEquals(1, mobileService.updateMobileNoti(userid, MHOST, null, null, 0, "0", "0900", "1800"));
        MobileInfoBean info = mobileService.getMobileInfo(userid, MHOST);
        assertEquals("ios", info.getDevice_type());
        assertEquals(0, info.getIs_noti());
        assertEquals("0", info.getIsall());
        assertEquals("0900", info.getStime());
        assertEquals("1800", info.getEtime());
    }

    @Test
    public void folderAlarmSwitchesOnAndOff() throws Exception {
        String inbox = "Inbox_" + ALICE;
        // The expected values 1 - before and before assume the flag is 0 or 1. Calling twice
        // leaves it as it was found.
        int before = configService.getDirectorybyUkey(MHOST, ALICE, inbox).getIsalarm();
        mobileService.updateDirIsAlarm(ALICE, MHOST, new String[] {inbox});
        assertEquals(1 - before, configService.getDirectorybyUkey(MHOST, ALICE, inbox).getIsalarm());
        mobileService.updateDirIsAlarm(ALICE, MHOST, new String[] {inbox});
        assertEquals(before, configService.getDirectorybyUkey(MHOST, ALICE, inbox).getIsalarm());
    }
}
