/*
 * Covers the domain-level SMS grant: creating an SMS record for MHOST, changing its count and auth
 * flag, handing out per-user access and quotas, counting sent messages, and withdrawing the grant.
 * Both tests work with the key that insertSmsDomain returns and delete it in finally, because the
 * grant also changes use_sms and sms_cid on the domain row. The second test signs ALICE in through
 * the web tier so smsService can send messages against the quota. Its cleanup deletes those
 * messages, then revokes her flag, then drops the domain. AdminException codes are checked through
 * assertAdminError.
 */
package com.solvaro.sensmail.web.module.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.WebTier;
import com.solvaro.sensmail.web.app.webmail.sms.form.SmsForm;
import com.solvaro.sensmail.web.app.webmail.sms.form.SmsWriteForm;
import com.solvaro.sensmail.web.app.webmail.sms.service.SmsService;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.domain.McsMessageBean;
import com.solvaro.sensmail.web.database.domain.SmsDomainBean;
import com.solvaro.sensmail.web.database.domain.SmsManageBean;
import com.solvaro.sensmail.web.exception.AdminException;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.WebApplicationContext;

public class SmsDomainServiceTest extends WebContextTest {

    @Autowired
    private SmsDomainService smsDomainService;
    @Autowired
    private SmsService smsService;
    @Autowired
    private WebApplicationContext wac;

    @Test
    public void smsServiceOfADomainIsGrantedChangedAndWithdrawn() throws Exception {
        // The arguments are the domain, the total SMS count as a string and the auth flag; the
        // returned key is expected to become the domain's sms_cid.
        String dkey = smsDomainService.insertSmsDomain(MHOST, "50", "0");
        try {
            DomainInfoBean domain = domainService.getDomainInfo(MHOST);
            assertEquals(1, domain.getUse_sms());
            assertEquals(dkey, domain.getSms_cid());
            SmsDomainBean sms = smsDomainService.smsDomainInfo(dkey);
            assertEquals(MHOST, sms.getDomain());
            assertEquals(50, sms.getSms_count());
            assertTrue(smsDomainService.smsDomainNameList().contains(MHOST));
            // Requests page 1 with 100 rows and looks for the new key by dkey.
            assertTrue(smsDomainService.smsDomainList(1, 100).getDomainList().stream().anyMatch(d -> dkey.equals(d.getDkey())));

            // Update returns the number of changed rows, expected to be 1 for an existing key.
            assertEquals(1, smsDomainService.updateSmsDomain(dkey, "80", "1"));
            assertEquals(80, smsDomainService.smsDomainInfo(dkey).getSms_count());
            assertEquals("1", smsDomainService.smsDomainInfo(dkey).getSms_auth());
            // A blank auth flag on insert and a blank key on update both fail with code 1000.
            assertAdminError(1000, () -> smsDomainService.insertSmsDomain(MHOST, "10", ""));
            assertAdminError(1000, () -> smsDomainService.updateSmsDomain("", "10", "0"));
        } finally {
            // Deletion takes an array of keys and returns how many were removed; the checks after
            // the finally show it also resets use_sms to 0 and sms_cid to "".
            assertEquals(1, smsDomainService.deleteSmsDomain(new String[] {dkey}));
        }
        DomainInfoBean domain = domainService.getDomainInfo(MHOST);
        assertEquals(0, domain.getUse_sms());
        assertEquals("", domain.getSms_cid());
        assertTrue(!smsDomainService.smsDomainNameList().contains(MHOST));
        // Deleting the same key a second time removes nothing and returns 0 rather than throwing.
        assertEquals(0, smsDomainService.deleteSmsDomain(new String[] {dkey}));
    }

    @Test
    public void quotasAreHandedToSmsUsersAndTheMonthsUsageIsCounted() throws Exception {
        String dkey = smsDomainService.insertSmsDomain(MHOST, "30", "1");
        UserSessionInfo alice = WebTier.signIn(wac, WebTier.request(wac, "/sms/write.do"), MHOST, ALICE, PASSWORD, "ko");
        try {
            assertEquals(1, smsDomainService.updateSmsAuth(MHOST, new String[] {ALICE}, "1"));
            assertEquals("1", userService.getUserInfo(MHOST, ALICE).getSms());
            assertEquals("0", userService.getUserInfo(MHOST, BOB).getSms());
            // The quota is set relative to ALICE's existing send count so the expectations hold
            // whatever that count is: with 5 already sent, the quota is 15 and free_count is 30 -
            // 15 = 15.
            int aliceSent = userService.getUserInfo(MHOST, ALICE).getSms_send_count();
            smsDomainService.updateQuota(MHOST, ALICE, aliceSent + 10);
            Map<String, Integer> quota = smsDomainService.getQuotaInfo(MHOST, ALICE, dkey);
            assertEquals(30, (int) quota.get("total_count"));
            assertEquals(aliceSent + 10, (int) quota.get("user_count"));
            assertEquals(aliceSent + 10, (int) quota.get("quota_count"));
            assertEquals(30 - aliceSent - 10, (int) quota.get("free_count"));
            assertEquals(30, (int) quota.get("limit_count"));
            // A negative quota is rejected with 1000 and an unknown user with 1008.
            assertAdminError(1000, () -> smsDomainService.updateQuota(MHOST, ALICE, -1));
            assertAdminError(1008, () -> smsDomainService.getQuotaInfo(MHOST, "nobody", dkey));

            // Two phones on the SMS and one on the MMS are expected to count as four messages. The
            // domain's current count therefore rises by 4, sentCount is 4, and 26 of the 30
            // granted remain.
            SmsManagementForm before = sentList(dkey);
            smsService.send(alice, write(alice, "SMS", "010-7100-0001", "010-7100-0002"));
            smsService.send(alice, write(alice, "MMS", "010-7100-0003"));
            SmsManagementForm after = sentList(dkey);
            assertEquals(before.getCurrentCount() + 4, after.getCurrentCount());
            assertEquals(4, after.getSentCount());
            assertEquals(26, after.getRemainCount());
            SmsManageBean aliceRow = after.getUserSendList().stream().filter(u -> ALICE.equals(u.getUserid())).findFirst().get();
            // ALICE's row in the per-user list counts all of her sends, so it is her earlier count
            // plus the four new messages.
            assertEquals(aliceSent + 4, aliceRow.getSendcount());
            assertEquals("1", aliceRow.getSms());
            assertEquals(after.getCurrentCount(), smsDomainService.sendResult(dkey).getCurrentCount());

            // Revoking with "0" clears her flag and also sets her sms_count to 0.
            smsDomainService.updateSmsAuth(MHOST, new String[] {ALICE}, "0");
            assertEquals("0", userService.getUserInfo(MHOST, ALICE).getSms());
            assertEquals(0, (int) userService.getUserInfo(MHOST, ALICE).getSms_count());
            // An empty user array fails with 1000, and an unknown flag such as "x" fails with
            // 1003.
            assertAdminError(1000, () -> smsDomainService.updateSmsAuth(MHOST, new String[0], "1"));
            assertAdminError(1003, () -> smsDomainService.updateSmsAuth(MHOST, new String[] {ALICE}, "x"));
            // A blank domain key on the sent list fails with 1000.
            assertAdminError(1000, () -> smsDomainService.smsSentList(MHOST, "", new SmsManagementForm()));
        } finally {
            // Deletes up to 100 messages listed as sent in ALICE's session, each by its send type
            // and message id, before revoking her access and deleting the domain.
            SmsForm sent = new SmsForm();
            sent.setPageSize(100);
            for (McsMessageBean message : smsService.list(alice, sent).getSendList()) {
                SmsForm form = new SmsForm();
                form.setSendType(message.getSend_type());
                form.setMsgId(message.getMsg_id());
                smsService.delete(alice, form);
            }
            smsDomainService.updateSmsAuth(MHOST, new String[] {ALICE}, "0");
            smsDomainService.deleteSmsDomain(new String[] {dkey});
        }
    }

    /**
     * Builds the request for the first page of 50 rows of the domain's sent list; the form takes
     * its page values as strings.
     */
    private SmsManagementForm sentList(String dkey) throws Exception {
        SmsManagementForm form = new SmsManagementForm();
        form.setCpage("1");
        form.setPageSize("50");
        return smsDomainService.smsSentList(MHOST, dkey, form);
    }

    /**
     * Builds a send form for the given type and phones with a fixed callback, subject and text.
     * Its sms_count is taken from smsService.getNotUseSmsCount for the user.
     */
    private SmsWriteForm write(UserSessionInfo user, String type, String... phones) throws Exception {
        SmsWriteForm form = new SmsWriteForm();
        form.setSendType(type);
        form.setPhoneNumber(Arrays.asList(phones));
        form.setCallback("02-123-4567");
        form.setSubject("team");
        form.setMessage("team usage");
        form.setSms_count(smsService.getNotUseSmsCount(user));
        return form;
    }

    /**
     * Lets a lambda that throws a checked exception be passed to assertAdminError, which
     * java.lang.Runnable would not allow.
     */
    private interface Call {
        void run() throws Exception;
    }

    /**
     * Passes only if the call throws AdminException with the given code. A normal return reaches
     * fail, and any other exception propagates and fails the test.
     */
    private static void assertAdminError(int code, Call call) throws Exception {
        try {
            call.run();
            fail("expected error " + code);
        } catch (AdminException e) {
            assertEquals(code, e.getErrorCode());
        }
    }
}
