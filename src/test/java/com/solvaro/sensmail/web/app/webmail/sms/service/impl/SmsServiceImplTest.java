/*
 * Tests the webmail SMS service against an SMS domain created for MHOST before each test and
 * removed after it. It covers sending SMS and MMS, the shared quota they use up, the sent list,
 * viewing and deleting sent messages, recent numbers and saved drafts. Sessions come from signIn,
 * and write fills each form with Alice's remaining count as read when the form is built.
 * removeSmsData deletes Alice's sent and saved messages and resets SMS rights before it deletes
 * the domain.
 */
package com.solvaro.sensmail.web.app.webmail.sms.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.WebTier;
import com.solvaro.sensmail.web.app.webmail.sms.form.SmsForm;
import com.solvaro.sensmail.web.app.webmail.sms.form.SmsWriteForm;
import com.solvaro.sensmail.web.app.webmail.sms.service.SmsService;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.McsMessageBean;
import com.solvaro.sensmail.web.database.domain.SmsContentBean;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.module.sms.SmsDomainService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.WebApplicationContext;

public class SmsServiceImplTest extends WebContextTest {

    @Autowired
    private SmsService smsService;
    @Autowired
    private SmsDomainService smsDomainService;
    @Autowired
    private WebApplicationContext wac;

    /**
     * Key of the SMS domain made in the before hook. The test that swaps Alice's service key
     * restores it from here.
     */
    private String dkey;
    private UserSessionInfo alice;

    @Before
    public void smsForTheDomain() throws Exception {
        dkey = smsDomainService.insertSmsDomain(MHOST, "100", "0");
        alice = signIn(ALICE);
    }

    @After
    public void removeSmsData() throws Exception {
        // Up to 100 rows are read, enough for the largest test, which leaves 31 sent rows. Each
        // row is deleted by its type and id, since view and delete need both.
        SmsForm sent = sentList(alice, 100);
        for (McsMessageBean message : sent.getSendList()) {
            SmsForm form = new SmsForm();
            form.setSendType(message.getSend_type());
            form.setMsgId(message.getMsg_id());
            smsService.delete(alice, form);
        }
        SmsForm box = smsService.myMsgBox(alice, 1, 100);
        // The box may return no content list, so it is checked before looping.
        if (box.getContentList() != null) {
            for (SmsContentBean content : box.getContentList()) {
                smsService.deleteMyMsg(alice, content.getUkey());
            }
        }
        // Rights are reset because the quota test grants Alice a per-user right.
        smsDomainService.updateSmsAuth(MHOST, new String[] {ALICE, BOB}, "0");
        smsDomainService.deleteSmsDomain(new String[] {dkey});
    }

    @Test
    public void messagesReachTheGatewayQueueAndUseUpTheQuota() throws Exception {
        // A fresh domain starts with its full 100.
        assertEquals(100, smsService.getNotUseSmsCount(alice));
        smsService.send(alice, write("SMS", "안녕하세요, meeting at 3", "010-7000-0001", "010-7000-0002"));
        smsService.send(alice, write("MMS", "긴 소식: the long version", "010-7000-0003"));

        // An SMS to two numbers and an MMS to one use 4 in all: 2 × 1 for the SMS and 2 for the
        // MMS, leaving 96. The per-user test confirms that an MMS to one number costs 2.
        assertEquals(96, smsService.getNotUseSmsCount(alice));
        // The three numbers are compared as a set, so the test does not depend on their order.
        assertEquals(new HashSet<String>(Arrays.asList("010-7000-0003", "010-7000-0002", "010-7000-0001")),
                new HashSet<String>(smsService.getLastNumberList(alice).subList(0, 3)));

        SmsForm sent = sentList(alice, 10);
        // The sent list holds one row per recipient, so two sends give three rows.
        assertEquals(3, sent.getImPage().getTotalCount());
        McsMessageBean mms = ofType(sent, "MMS");
        assertEquals("010-7000-0003", mms.getPhone());
        assertEquals("team subject", mms.getSubject());
        assertEquals(McsMessageBean.STATUS_WAIT, mms.getStatus());
        McsMessageBean sms = ofType(sent, "SMS");
        assertEquals("안녕하세요, meeting at 3", sms.getMsg());
        // The callback is the fixed number write puts in every form.
        assertEquals("02-123-4567", sms.getCallback());

        SmsForm view = new SmsForm();
        view.setSendType("SMS");
        view.setMsgId(sms.getMsg_id());
        assertEquals("안녕하세요, meeting at 3", smsService.view(alice, view).getMessage().getMsg());
        // After the delete, two rows remain and viewing the SMS again gives 1015. Bob gets the
        // same code for Alice's MMS, which Alice can still read.
        smsService.delete(alice, view);
        assertEquals(2, sentList(alice, 10).getImPage().getTotalCount());
        assertCode(1015, () -> smsService.view(alice, view));
        UserSessionInfo bob = signIn(BOB);
        view.setSendType("MMS");
        view.setMsgId(mms.getMsg_id());
        assertCode(1015, () -> smsService.view(bob, view));
        assertEquals("긴 소식: the long version", smsService.view(alice, view).getMessage().getMsg());
    }

    @Test
    public void sendingNeedsQuotaAKnownServiceAndAMessage() throws Exception {
        SmsWriteForm none = write("SMS", "hi", "010-1111-2222");
        // A form whose remaining count is 0 is refused.
        none.setSms_count(0);
        assertCode(12001, () -> smsService.send(alice, none));
        // A message that is only a space, and a form with no phone numbers, both give 1000.
        assertCode(1000, () -> smsService.send(alice, write("SMS", " ", "010-1111-2222")));
        assertCode(1000, () -> smsService.send(alice, write("SMS", "hi")));
        // With an unknown service key even the count lookup fails. The real key is put back so the
        // rest of the test and the after hook use the test domain.
        alice.setSmscid("nosuchservice");
        assertCode(12004, () -> smsService.getNotUseSmsCount(alice));
        alice.setSmscid(dkey);

        // With the domain's last setting changed to 1 and Alice granted, her remaining count comes
        // from her own quota. Setting that quota to her sent count plus 10 leaves exactly 10
        // whatever was sent before, and an MMS to one number then leaves 8.
        smsDomainService.updateSmsDomain(dkey, "100", "1");
        smsDomainService.updateSmsAuth(MHOST, new String[] {ALICE}, "1");
        smsDomainService.updateQuota(MHOST, ALICE, userService.getUserInfo(MHOST, ALICE).getSms_send_count() + 10);
        assertEquals(10, smsService.getNotUseSmsCount(alice));
        smsService.send(alice, write("MMS", "per user", "010-1111-2222"));
        assertEquals(8, smsService.getNotUseSmsCount(alice));
    }

    @Test
    public void recentNumbersKeepTheLatestTwenty() throws Exception {
        List<String> numbers = new ArrayList<String>();
        // Builds 25 numbers, 010-0000-0000 to 010-0000-0024. Batch three overlaps batch two on 15
        // to 19.
        for (int i = 0; i < 25; i++) {
            numbers.add(String.format("010-0000-%04d", i));
        }
        smsService.send(alice, write("SMS", "batch one", numbers.subList(0, 10).toArray(new String[0])));
        // The pauses keep the batches from being sent at the same instant.
        Thread.sleep(10);
        smsService.send(alice, write("SMS", "batch two", numbers.subList(10, 20).toArray(new String[0])));
        Thread.sleep(10);
        smsService.send(alice, write("SMS", "batch three", numbers.subList(15, 25).toArray(new String[0])));
        // 10 + 10 + 10 recipients give 30 sent rows.
        assertEquals(30, sentList(alice, 100).getImPage().getTotalCount());
        List<String> latest = smsService.getLastNumberList(alice);
        // Expects exactly five numbers, all from 20 to 24, which are the numbers only batch three
        // contained.
        assertEquals(5, latest.size());
        assertTrue(numbers.subList(20, 25).containsAll(latest));
        // A number from the first batch, sent again, shows up in the list.
        smsService.send(alice, write("SMS", "again", "010-0000-0000"));
        assertTrue(smsService.getLastNumberList(alice).contains("010-0000-0000"));
    }

    @Test
    public void savedMessagesAreKeptAndRemoved() throws Exception {
        // Returns 1 for one stored draft. The stored text has the br tag turned into a newline, as
        // the check below shows.
        assertEquals(1, smsService.saveMessage(alice, "see you<br>at noon"));
        smsService.saveMessage(alice, "second draft");
        // With a page size of 1, the total still counts both drafts but only one is returned.
        SmsForm box = smsService.myMsgBox(alice, 1, 1);
        assertEquals(2, box.getImPage().getTotalCount());
        assertEquals(1, box.getContentList().size());
        List<String> contents = new ArrayList<String>();
        for (SmsContentBean content : smsService.myMsgBox(alice, 1, 10).getContentList()) {
            contents.add(content.getContent());
        }
        assertTrue(contents.contains("see you\nat noon"));
        String ukey = smsService.myMsgBox(alice, 1, 10).getContentList().get(0).getUkey();
        assertEquals(1, smsService.deleteMyMsg(alice, ukey));
        assertEquals(1, smsService.myMsgBox(alice, 1, 10).getImPage().getTotalCount());
        // Empty content and a null key are both refused with 1000.
        assertCode(1000, () -> smsService.saveMessage(alice, ""));
        assertCode(1000, () -> smsService.deleteMyMsg(alice, null));
    }

    /** Signs in as the sign-in page does: the session carries the domain's SMS service key. */
    private UserSessionInfo signIn(String userid) throws Exception {
        return WebTier.signIn(wac, WebTier.request(wac, "/sms/write.do"), MHOST, userid, PASSWORD, "ko");
    }

    /**
     * The count is always Alice's remaining count, read when the form is built, so the form
     * reflects her quota before this send.
     */
    private SmsWriteForm write(String type, String message, String... phones) throws Exception {
        SmsWriteForm form = new SmsWriteForm();
        form.setSendType(type);
        form.setPhoneNumber(Arrays.asList(phones));
        form.setCallback("02-123-4567");
        form.setSubject("team subject");
        form.setMessage(message);
        form.setSms_count(smsService.getNotUseSmsCount(alice));
        return form;
    }

    private SmsForm sentList(UserSessionInfo user, int pageSize) throws Exception {
        SmsForm form = new SmsForm();
        form.setCpage(1);
        form.setPageSize(pageSize);
        return smsService.list(user, form);
    }

    /**
     * Returns the first sent row of the type, or fails the test naming the type.
     */
    private static McsMessageBean ofType(SmsForm sent, String type) {
        for (McsMessageBean message : sent.getSendList()) {
            if (type.equals(message.getSend_type())) {
                return message;
            }
        }
        throw new AssertionError(type);
    }

    /**
     * Lets a lambda throw checked exceptions, which Runnable does not allow.
     */
    private interface Call {
        void run() throws Exception;
    }

    /**
     * Fails when the call returns normally. Exceptions that are not CommonException pass through
     * and fail the test with their own error.
     */
    private static void assertCode(int code, Call call) throws Exception {
        try {
            call.run();
            fail("expected error " + code);
        } catch (CommonException e) {
            assertEquals(code, e.getErrorCode());
        }
    }
}
