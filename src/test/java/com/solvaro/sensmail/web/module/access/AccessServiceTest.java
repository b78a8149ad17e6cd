/*
 * Tests access-IP logging and the country rules for sign-in in AccessService. The first test
 * writes three POP3 access rows from three countries for a fresh user id and reads them back
 * through the list, danger-count and filtered-log calls. The second test turns on
 * ImsConstant.USE_ACCESS_ALLOW_COUNTRY, adds and removes domain and user allow entries through
 * ConfigService, and restores the global flag in finally.
 */
package com.solvaro.sensmail.web.module.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.config.service.ConfigService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.AccessIpLogBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class AccessServiceTest extends WebContextTest {

    /**
     * Service type stored with each access row; web sign-ins elsewhere are logged with type 1.
     */
    private static final int POP3 = 3;

    @Autowired
    private AccessService accessService;
    @Autowired
    private ConfigService configService;

    /**
     * Date in yyyyMMdd form shifted by offset days from today, so day(-1) is yesterday; the access
     * and allow-country calls take dates in this form.
     */
    private static String day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
    }

    @Test
    public void accessLogSeparatesAccessesFromOtherCountries() throws Exception {
        // The timestamped id gives each run an empty log for this user.
        String userid = "acctacc" + System.currentTimeMillis();
        UserInfo user = new UserInfo("", MHOST, "01", 1, userid);
        String us = accessService.getIpCountry("8.8.8.8");
        assertEquals("US", us);
        accessService.insertAccessIp(POP3, MHOST, userid, "8.8.8.8", us, "United States");
        accessService.insertAccessIp(POP3, MHOST, userid, "211.234.0.1", "KR", "Korea, Republic of");
        // Local address, stored with the placeholder country "--".
        accessService.insertAccessIp(POP3, MHOST, userid, "127.0.0.1", "--", "-");

        assertEquals(3, accessService.getAccessIpLogList(user, POP3, null, 0, 10).size());
        assertEquals(0, accessService.getAccessIpLogList(user, 1, null, 0, 10).size());
        // Counts accesses in the date range from countries outside the quoted, comma-separated
        // list. With only 'KR' listed, the US row counts and the "--" row does not, giving 1; with
        // 'KR' and 'US' listed the count is 0.
        assertEquals(1, accessService.getDangerAccessIp(MHOST, userid, POP3, day(-1), day(0), " 'KR' "));
        assertEquals(0, accessService.getDangerAccessIp(MHOST, userid, POP3, day(-1), day(0), " 'KR', 'US' "));
        // A range that ends two days ago holds none of today's rows.
        assertEquals(0, accessService.getDangerAccessIp(MHOST, userid, POP3, day(-9), day(-2), " 'KR' "));

        // With "KR" the result holds the US and KR rows, US first, and leaves out the local "--"
        // row; the last argument caps the rows, as the size-1 calls below show.
        List<AccessIpLogBean> log = accessService.getAccessLogList(user, POP3, "KR", 1, 10);
        assertEquals(2, log.size());
        assertEquals("US", log.get(0).getCountry());
        assertEquals("KR", log.get(1).getCountry());
        assertEquals(1, accessService.getAccessLogList(user, POP3, "KR;US", 1, 1).size());
        assertEquals("8.8.8.8", accessService.getAccessLogListWithJSON(user, POP3, "KR", 1, 1)
                .getJSONObject(0).getString("ip"));
    }

    @Test
    public void allowedCountriesOfTheDomainAndTheUser() throws Exception {
        // While the global flag is off, an address from any country passes.
        assertTrue(accessService.allowCountryCheck(MHOST, BOB, "8.8.8.8"));
        boolean configured = ImsConstant.USE_ACCESS_ALLOW_COUNTRY;
        ImsConstant.USE_ACCESS_ALLOW_COUNTRY = true;
        try {
            // With the flag on and no allow entries, a foreign address is refused and a private
            // LAN address passes.
            assertFalse(accessService.allowCountryCheck(MHOST, BOB, "8.8.8.8"));
            assertTrue(accessService.allowCountryCheck(MHOST, BOB, "10.1.2.3"));

            // Mode "1" adds a domain allow entry and mode "3" removes one; the code to add comes
            // before the code to remove.
            configService.procDomainAllowCountryCode(MHOST, "US", null, "1");
            try {
                assertEquals("US", accessService.getValidDomainAllowCountryCodeList(MHOST).get(0).getCountry_code());
                assertTrue(accessService.allowCountryCheck(MHOST, BOB, "8.8.8.8"));
                assertFalse(accessService.allowCountryCheck(MHOST, BOB, "211.234.0.1"));
            } finally {
                configService.procDomainAllowCountryCode(MHOST, null, "US", "3");
            }
            assertTrue(accessService.getDomainAllowCountryCodeList(MHOST).isEmpty());

            // US is set to start tomorrow and JP is stored with 0 in the flag position. Neither
            // counts as valid, so the full list has both entries while the valid list is empty.
            configService.procUserAllowCountryCode(MHOST, BOB, "US", day(1), day(30), null, 1, "1");
            configService.procUserAllowCountryCode(MHOST, BOB, "JP", day(-1), day(30), null, 0, "1");
            try {
                assertEquals(2, accessService.getUserAllowCountryCodeList(MHOST, BOB).size());
                assertTrue(accessService.getValidUserAllowCountryCodeList(MHOST, BOB).isEmpty());
                assertFalse(accessService.allowCountryCheck(MHOST, BOB, "8.8.8.8"));
                // Mode "2" updates the US entry to start yesterday, which makes it valid.
                configService.procUserAllowCountryCode(MHOST, BOB, "US", day(-1), day(30), null, 1, "2");
                assertTrue(accessService.allowCountryCheck(MHOST, BOB, "8.8.8.8"));
                // User entries apply only to BOB; ALICE has none and stays refused.
                assertFalse(accessService.allowCountryCheck(MHOST, ALICE, "8.8.8.8"));
            } finally {
                accessService.deleteAllowCountryCode(MHOST, BOB, "US");
                accessService.deleteAllowCountryCode(MHOST, BOB, "JP");
            }
            assertTrue(accessService.getUserAllowCountryCodeList(MHOST, BOB).isEmpty());
        } finally {
            // The static flag is restored so that other tests see the configured value.
            ImsConstant.USE_ACCESS_ALLOW_COUNTRY = configured;
        }
    }
}
