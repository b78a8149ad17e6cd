/*
 * Drives the approval service through the live web context, covering approval-line groups,
 * drafting requests through the approvalSend bean, approving, rejecting, approving at once,
 * cancelling, mailing the approved message, reporting results to an outside system, and the send
 * and receive boxes. Before each test ALICE and BOB are signed in. Requests are always drafted as
 * ALICE by the request helper, and the service is then called as whichever approver the test
 * expects to hold the turn. Request subjects and memo texts are picked out by the word "team",
 * which the list and memos helpers search for. After each test ALICE's approval mailbox, approval
 * data and "team" memos are removed, so counts start from the same baseline.
 */
package com.solvaro.sensmail.web.app.webmail.approval.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.WebTier;
import com.solvaro.sensmail.web.app.webmail.approval.form.ApprovalForm;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailWriteForm;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.app.webmail.memo.form.MemoForm;
import com.solvaro.sensmail.web.app.webmail.memo.service.MemoService;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.ApiApprovalBean;
import com.solvaro.sensmail.web.database.domain.ApprovalCommentBean;
import com.solvaro.sensmail.web.database.domain.ApprovalGroupBean;
import com.solvaro.sensmail.web.database.domain.ApprovalMasterBean;
import com.solvaro.sensmail.web.database.domain.ApprovalUserBean;
import com.solvaro.sensmail.web.database.domain.MemoBean;
import com.solvaro.sensmail.web.exception.ConfigException;
import com.solvaro.sensmail.web.module.api.APIService;
import com.solvaro.sensmail.web.module.sender.ApprovalSend;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.mail.internet.MimeMessage;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.WebApplicationContext;

public class ApprovalServiceTest extends WebContextTest {

    @Autowired
    private ApprovalService approvalService;
    @Autowired
    private MemoService memoService;
    @Autowired
    private MailService mailService;
    @Autowired
    private APIService apiService;
    @Autowired
    private WebApplicationContext wac;

    /**
     * Kept because both the request helper and sendmail take it after signIn has signed ALICE in
     * on it.
     */
    private MockHttpServletRequest aliceRequest;
    private UserSessionInfo alice;
    private UserSessionInfo bob;

    @Before
    public void signIn() throws Exception {
        WebTier.makeRootContextCurrent(wac);
        aliceRequest = WebTier.request(wac, "/approval/write.do");
        alice = WebTier.signIn(wac, aliceRequest, MHOST, ALICE, PASSWORD, "ko");
        bob = WebTier.signIn(wac, WebTier.request(wac, "/approval/list.do"), MHOST, BOB, PASSWORD, "ko");
    }

    @After
    public void removeRequests() throws Exception {
        mailService.completelyDeleteForMailBox(alice, "Approval_" + ALICE);
        approvalService.deleteAllApprovalData(MHOST, ALICE);
        for (MemoBean memo : memos(ALICE)) {
            memoService.deleteMemo(MHOST, ALICE, memo.getUkey());
        }
    }

    @Test
    public void approvalGroupsKeepTheirLineInOrder() throws Exception {
        approvalService.addApprovalGroup(MHOST, ALICE, null, "team line", BOB + ";Bob,"  + ALICE + ";Alice");
        ApprovalGroupBean group = group("team line");
        assertEquals("(1)Bob (2)Alice ", group.getApprovalUsers());
        List<ApprovalUserBean> approvers = approvalService.getApproverList(group.getGroup_key());
        assertEquals(BOB, approvers.get(0).getUserid());
        assertEquals(ALICE, approvers.get(1).getUserid());

        // Passing an existing group key replaces that group: the old name no longer lists, and its
        // approvers become the new line.
        approvalService.addApprovalGroup(MHOST, ALICE, group.getGroup_key(), "team short line", ALICE + ";Alice");
        assertNull(group("team line"));
        assertEquals("(1)Alice ", group("team short line").getApprovalUsers());

        approvalService.addApprovalGroup(MHOST, ALICE, null, "team other", BOB + ";Bob");
        // The same name is expected to fail with code 1001 both for a new group and when an
        // existing key is renamed onto it.
        assertConfigError(1001, () -> approvalService.addApprovalGroup(MHOST, ALICE, null, "team other", BOB + ";Bob"));
        assertConfigError(1001, () -> approvalService.addApprovalGroup(MHOST, ALICE, group.getGroup_key(), "team other", BOB + ";Bob"));
        // An unknown owner id fails with 1008, and an empty approver string fails with 1000.
        assertConfigError(1008, () -> approvalService.addApprovalGroup(MHOST, "nobody", null, "team x", BOB + ";Bob"));
        assertConfigError(1000, () -> approvalService.addApprovalGroup(MHOST, ALICE, null, "team x", ""));

        // Deletion takes an array of keys and removes the group's approvers with it, while other
        // groups of the same owner stay.
        approvalService.deleteApprovalGroup(new String[] {group.getGroup_key()});
        assertNull(group("team short line"));
        assertTrue(approvalService.getApproverList(group.getGroup_key()).isEmpty());
        assertNotNull(group("team other"));
    }

    @Test
    public void approvedRequestIsSentWithItsCommentsAndTheDrafterGetsAMemo() throws Exception {
        // With BOB first and ALICE second, the level equals the number of approvers, the turn
        // starts at the first one and the flag reads "02".
        String apKey = request("team buy chairs", BOB, ALICE);
        ApprovalMasterBean master = approvalService.getApprovalInfo(apKey);
        assertEquals("02", master.getAp_flag());
        assertEquals(BOB, master.getAp_now());
        assertEquals("2", master.getAp_level());
        assertEquals("Approval_" + ALICE, mailService.getMail(alice, master.getMail_key()).getDirkey());
        assertEquals(BOB, approvalService.getApprovalUser(apKey).get(0).getUserid());

        // After the first of two approvals the flag stays "02", the turn passes to ALICE, and the
        // comment is counted. No memo is sent yet because approvers remain.
        approvalService.approve(bob, apKey, "fine by me");
        master = approvalService.getApprovalInfo(apKey);
        assertEquals("02", master.getAp_flag());
        assertEquals(ALICE, master.getAp_now());
        assertEquals(1, master.getComment_cnt());
        assertTrue(memos(ALICE).isEmpty());

        // A null comment adds no comment row, so only BOB's remains, shown as id[id]. The final
        // approval sets "01" and sends the drafter one memo naming the subject.
        approvalService.approve(alice, apKey, null);
        assertEquals("01", approvalService.getApprovalInfo(apKey).getAp_flag());
        List<ApprovalCommentBean> comments = approvalService.getApprovalCommentList(apKey);
        assertEquals(1, comments.size());
        assertEquals(BOB + "[" + BOB + "]", comments.get(0).getUserid());
        assertTrue(comments.get(0).getAp_comment().endsWith("fine by me"));
        assertEquals(1, memos(ALICE).size());
        assertTrue(memos(ALICE).get(0).getMemo().contains("team buy chairs"));

        // The test expects sendmail to deliver over SMTP to this listener on the loopback address.
        // The wait allows up to 5000 ms for one message. The server is stopped in finally so the
        // port is released even when an assertion fails.
        GreenMail greenMail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        greenMail.start();
        try {
            approvalService.sendmail(aliceRequest, alice, apKey);
            assertTrue(greenMail.waitForIncomingEmail(5000, 1));
            MimeMessage sent = greenMail.getReceivedMessages()[0];
            assertEquals("team buy chairs", sent.getSubject());
            assertEquals("carol@outside.test", sent.getAllRecipients()[0].toString());
            assertTrue(GreenMailUtil.getBody(sent).contains("please approve"));
        } finally {
            greenMail.stop();
        }
    }

    @Test
    public void requestsAreApprovedAtOnceRejectedOrCancelled() throws Exception {
        String atOnce = request("team at once", BOB, ALICE);
        // BOB approves at once while ALICE is still pending: the whole request and every line of
        // it take "08", and the drafter gets a memo.
        approvalService.apsubmit(bob, atOnce, "no need to wait");
        assertEquals("08", approvalService.getApprovalInfo(atOnce).getAp_flag());
        assertTrue(approvalService.getApprovalCommentList(atOnce).get(0).getAp_comment().endsWith("no need to wait"));
        assertEquals(1, memos(ALICE).size());
        for (ApprovalUserBean line : approvalService.getApprovalUser(atOnce)) {
            assertEquals("08", line.getAp_flag());
        }

        String rejected = request("team rejected", BOB);
        // A rejection sets "04", counts its comment and sends a memo. A later approve call is
        // expected to leave "04" unchanged.
        approvalService.reject(bob, rejected, "too expensive");
        assertEquals("04", approvalService.getApprovalInfo(rejected).getAp_flag());
        assertEquals(1, approvalService.getApprovalInfo(rejected).getComment_cnt());
        assertEquals(2, memos(ALICE).size());
        approvalService.approve(bob, rejected, null);
        assertEquals("04", approvalService.getApprovalInfo(rejected).getAp_flag());

        String cancelled = request("team cancelled", BOB);
        // Both keys are cancelled in one call. Only the pending request and its line turn "03";
        // the rejected one keeps "04".
        approvalService.approvalCancel(alice, new String[] {cancelled, rejected});
        assertEquals("03", approvalService.getApprovalInfo(cancelled).getAp_flag());
        assertEquals("03", approvalService.getApprovalUser(cancelled).get(0).getAp_flag());
        assertEquals("04", approvalService.getApprovalInfo(rejected).getAp_flag());
    }

    @Test
    public void requestsOfTheOutsideSystemReportTheirResultAndCannotBeCancelled() throws Exception {
        // Copy-on-write list because the handler adds posts on the server's thread while the test
        // thread reads them.
        List<String> posts = new CopyOnWriteArrayList<String>();
        HttpServer outside = HttpServer.create(new InetSocketAddress("127.0.0.1", 9096), 0);
        // Records each posted body and answers 200 with "OK". The test expects the service to post
        // results to this listener on port 9096.
        outside.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // Reads until read returns -1, the end of the body, collecting every chunk of up
                // to 1024 bytes.
                for (int n; (n = in.read(buffer)) > 0;) {
                    body.write(buffer, 0, n);
                }
                // The body is URL-decoded so the assertions can match plain "key=value" pairs.
                posts.add(URLDecoder.decode(new String(body.toByteArray(), StandardCharsets.UTF_8), "UTF-8"));
            }
            byte[] answer = "OK".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        outside.start();
        try {
            String approved = outsideRequest("team outside yes", "C1", "U1");
            // A request linked to the outside system is expected to ignore cancellation and keep
            // "02".
            approvalService.approvalCancel(alice, new String[] {approved});
            assertEquals("02", approvalService.getApprovalInfo(approved).getAp_flag());
            approvalService.approve(bob, approved, null);
            String rejected = outsideRequest("team outside no", "C2", "U2");
            approvalService.reject(bob, rejected, null);

            // Exactly two posts: the cancel attempt posts nothing. An approval reports result=1
            // and a rejection result=2, each with the code and uid registered by outsideRequest.
            assertEquals(2, posts.size());
            assertTrue(posts.get(0).contains("code=C1") && posts.get(0).contains("uid=U1") && posts.get(0).contains("result=1"));
            assertTrue(posts.get(1).contains("code=C2") && posts.get(1).contains("uid=U2") && posts.get(1).contains("result=2"));
        } finally {
            // Zero delay so the port is released at once.
            outside.stop(0);
        }
    }

    @Test
    public void boxesListCountAndForgetRequests() throws Exception {
        // Counts are taken first as a baseline, because data left by other tests may already be
        // counted.
        int sentWaiting = approvalService.getApprovalSendWaitCount(alice);
        int bobWaiting = approvalService.getApprovalReceiverWaitCount(bob);
        int aliceWaiting = approvalService.getApprovalReceiverWaitCount(alice);
        String apKey = request("team in the boxes", BOB, ALICE);
        String other = request("team second request", BOB);
        // Both requests start with BOB, so his waiting count rises by 2, while ALICE, second on
        // one of them, is not yet counted.
        assertEquals(sentWaiting + 2, approvalService.getApprovalSendWaitCount(alice));
        assertEquals(bobWaiting + 2, approvalService.getApprovalReceiverWaitCount(bob));
        assertEquals(aliceWaiting, approvalService.getApprovalReceiverWaitCount(alice));

        // The search text matches subjects, so "in the boxes" narrows BOB's list to the one
        // request.
        assertEquals(2, keys(list(alice, "SEND", "02", "team")).size());
        assertEquals(java.util.Collections.singletonList(apKey), keys(list(bob, "RECEIVER", "02", "in the boxes")));
        assertTrue(keys(list(alice, "RECEIVER", "00", "team")).isEmpty());

        // Once BOB approves, the turn passes to ALICE: her count rises by 1, BOB's falls by 1, and
        // the request appears in her "00" list.
        approvalService.approve(bob, apKey, null);
        assertEquals(aliceWaiting + 1, approvalService.getApprovalReceiverWaitCount(alice));
        assertEquals(java.util.Collections.singletonList(apKey), keys(list(alice, "RECEIVER", "00", "team")));
        assertEquals(bobWaiting + 1, approvalService.getApprovalReceiverWaitCount(bob));

        // The drafter's delete only marks del_flag "F" and hides the request from the send list.
        // BOB's receiver delete hides it from his list and raises del_cnt to 1. A second delete by
        // the drafter is then expected to remove the record entirely.
        approvalService.sendDelete(alice, other);
        assertEquals("F", approvalService.getApprovalInfo(other).getDel_flag());
        assertFalse(keys(list(alice, "SEND", "00", "team")).contains(other));
        approvalService.receiverDelete(bob, other);
        assertFalse(keys(list(bob, "RECEIVER", "00", "team")).contains(other));
        assertEquals(1, approvalService.getApprovalInfo(other).getDel_cnt());
        approvalService.sendDelete(alice, other);
        assertNull(approvalService.getApprovalInfo(other));

        // Removes the drafter's requests together with their approver lines, which brings BOB's
        // count back to its baseline.
        approvalService.deleteAllApprovalData(MHOST, ALICE);
        assertNull(approvalService.getApprovalInfo(apKey));
        assertTrue(approvalService.getApprovalUser(apKey).isEmpty());
        assertEquals(bobWaiting, approvalService.getApprovalReceiverWaitCount(bob));
    }

    /** Alice asks the approvers, in order, to approve a mail to carol, as the write page's approval send does. */
    private String request(String subject, String... approvers) throws Exception {
        // Every request shares this body and the outside recipient, which the sendmail check reads
        // back.
        MailWriteForm form = new MailWriteForm();
        form.setFromname(ALICE);
        form.setFromaddr(ALICE + "@" + MHOST);
        form.setTo("carol@outside.test");
        form.setSubject(subject);
        form.setBody("<p>please approve</p>");
        form.setBody_src("please approve");
        form.setCharacterset("utf-8");
        // Each approver becomes "id" <id>, joined by ", ", so approvers b and a give "b" <b>, "a"
        // <a>.
        StringBuilder line = new StringBuilder();
        for (String approver : approvers) {
            line.append(line.length() > 0 ? ", " : "").append('"').append(approver).append("\" <").append(approver).append('>');
        }
        form.setApUser(line.toString());
        // The test treats a return of 1 as success and reads the new request's key from the same
        // bean afterwards, so the two calls stay in this order.
        ApprovalSend send = (ApprovalSend) wac.getBean("approvalSend");
        assertEquals(1, send.request(aliceRequest, form));
        return send.getApiReturnKey();
    }

    private String outsideRequest(String subject, String code, String uid) throws Exception {
        // The request goes to BOB alone. The row links its key to the code and uid that the
        // outside test expects in the posted results.
        String apKey = request(subject, BOB);
        ApiApprovalBean api = new ApiApprovalBean();
        api.setAp_key(apKey);
        api.setMhost(MHOST);
        api.setUserid(ALICE);
        api.setCode(code);
        api.setUid(uid);
        apiService.insertApiApprovalInfo(api);
        return apKey;
    }

    private JSONObject list(UserSessionInfo user, String apType, String stateType, String searchText) throws Exception {
        // Reads page 1, newest first by ap_time, searching subjects. apType picks the box ("SEND"
        // or "RECEIVER") and stateType the state filter.
        ApprovalForm form = new ApprovalForm();
        form.setApType(apType);
        form.setCpage("1");
        form.setSort("ap_time");
        form.setOrder("desc");
        form.setStateType(stateType);
        form.setSearch_type("subject");
        form.setSearch_text(searchText);
        return approvalService.getJSONApprovalList(user, form);
    }

    /**
     * Pulls ap_key from each entry of the returned "list" array, in list order.
     */
    private static List<String> keys(JSONObject list) {
        List<String> keys = new ArrayList<String>();
        JSONArray items = list.getJSONArray("list");
        for (int i = 0; i < items.size(); i++) {
            keys.add(items.getJSONObject(i).getString("ap_key"));
        }
        return keys;
    }

    /**
     * Linear search by exact name. Returns null when no group of ALICE matches.
     */
    private ApprovalGroupBean group(String name) throws Exception {
        for (ApprovalGroupBean group : approvalService.getApprovalGroupList(MHOST, ALICE)) {
            if (name.equals(group.getGroup_name())) {
                return group;
            }
        }
        return null;
    }

    private List<MemoBean> memos(String userid) throws Exception {
        // Received memos (is_send "0"), first page of up to 100. Memos with null text or without
        // "team" are dropped.
        MemoForm form = new MemoForm();
        form.setMhost(MHOST);
        form.setUserid(userid);
        form.setIs_send("0");
        form.setCurrentPage("1");
        form.setPageSize("100");
        List<MemoBean> memos = new ArrayList<MemoBean>();
        for (MemoBean memo : memoService.getMemoList(form).getMemoList()) {
            if (memo.getMemo() != null && memo.getMemo().contains("team")) {
                memos.add(memo);
            }
        }
        return memos;
    }

    /**
     * Lets the lambdas throw checked exceptions, which Runnable cannot.
     */
    private interface Call {
        void run() throws Exception;
    }

    /**
     * fail throws an AssertionError, not a ConfigException, so a call that succeeds still fails
     * the test. Exceptions of any other type propagate unchanged.
     */
    private static void assertConfigError(int code, Call call) throws Exception {
        try {
            call.run();
            fail("expected error " + code);
        } catch (ConfigException e) {
            assertEquals(code, e.getErrorCode());
        }
    }
}
