/*
 * Exercises the memo service between the shared ALICE and BOB accounts: sending, listing the
 * received box (is_send "0") and the sent box ("1"), reading, deleting, paging and error codes.
 * list only keeps memos whose text starts with "MemoTest". cleanUp deletes those from both boxes
 * of both users after every test, so counts here ignore other memos and no test sees another's
 * memos.
 */
package com.solvaro.sensmail.web.app.webmail.memo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.memo.form.MemoForm;
import com.solvaro.sensmail.web.database.domain.MemoBean;
import com.solvaro.sensmail.web.exception.MemoException;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class MemoServiceTest extends WebContextTest {

    @Autowired
    private MemoService memoService;

    /**
     * Runs even when a test fails, so leftover test memos cannot change the counts the next test
     * asserts.
     */
    @After
    public void cleanUp() throws Exception {
        for (String userid : new String[] {ALICE, BOB}) {
            for (String isSend : new String[] {"0", "1"}) {
                for (MemoBean memo : list(userid, isSend)) {
                    memoService.deleteMemo(MHOST, userid, memo.getUkey());
                }
            }
        }
    }

    /**
     * Reads one box of one user with a page size of 100 and keeps only this class's memos.
     */
    private List<MemoBean> list(String userid, String isSend) throws Exception {
        MemoForm form = new MemoForm();
        form.setMhost(MHOST);
        form.setUserid(userid);
        form.setIs_send(isSend);
        form.setPageSize("100");
        List<MemoBean> mine = new ArrayList<>();
        for (MemoBean memo : memoService.getMemoList(form).getMemoList()) {
            if (memo.getMemo().startsWith("MemoTest")) {
                mine.add(memo);
            }
        }
        return mine;
    }

    /**
     * The sender's id doubles as the display name. to may hold several comma-separated ids.
     */
    private void send(String from, String to, String text) throws Exception {
        MemoForm form = new MemoForm();
        form.setMhost(MHOST);
        form.setFrom_id(from);
        form.setFrom_name(from);
        form.setTo_id(to);
        form.setMemo(text);
        memoService.writeMemo(form);
    }

    @Test
    public void writeReadAndDelete() throws Exception {
        // The unread count is taken as a baseline because BOB may already have unread memos from
        // elsewhere.
        int unread = memoService.getCountNewMemo(MHOST, BOB);
        send(ALICE, BOB, "MemoTest <hello>");
        assertEquals(unread + 1, memoService.getCountNewMemo(MHOST, BOB));

        List<MemoBean> received = list(BOB, "0");
        assertEquals(1, received.size());
        assertEquals(ALICE, received.get(0).getFrom_id());
        List<MemoBean> sent = list(ALICE, "1");
        assertEquals(1, sent.size());
        assertEquals(BOB, sent.get(0).getTo_id());
        // The recipient's copy and the sender's copy share the same send_ukey.
        assertEquals(received.get(0).getSend_ukey(), sent.get(0).getSend_ukey());

        MemoForm read = memoService.getMemo(MHOST, BOB, received.get(0).getUkey());
        // Reading returns the text HTML-escaped and marks it read. That drops the unread count
        // back to the baseline and sets readdate on both copies.
        assertEquals("MemoTest &lt;hello&gt;", read.getMemo());
        assertEquals("1", read.getIs_read());
        assertEquals(unread, memoService.getCountNewMemo(MHOST, BOB));
        assertNotNull(list(BOB, "0").get(0).getReaddate());
        assertNotNull(list(ALICE, "1").get(0).getReaddate());

        // Deleting the recipient's copy leaves the sender's copy in place.
        memoService.deleteMemo(MHOST, BOB, received.get(0).getUkey());
        assertEquals(0, list(BOB, "0").size());
        assertEquals(1, list(ALICE, "1").size());
    }

    @Test
    public void rulesAndPaging() throws Exception {
        // A comma-separated list sends to each id. ALICE sending to herself gets one received copy
        // and two sent entries, one per recipient.
        send(ALICE, BOB + "," + ALICE, "MemoTest both");
        assertEquals(1, list(BOB, "0").size());
        assertEquals(1, list(ALICE, "0").size());
        assertEquals(2, list(ALICE, "1").size());

        MemoForm all = new MemoForm();
        all.setMhost(MHOST);
        all.setUserid(ALICE);
        all.setIs_send("1");
        all.setPageSize("100");
        List<MemoBean> sent = memoService.getMemoList(all).getMemoList();
        MemoForm page = new MemoForm();
        page.setMhost(MHOST);
        page.setUserid(ALICE);
        page.setIs_send("1");
        page.setPageSize("1");
        page.setCurrentPage("2");
        // Page 2 with size 1 holds the second memo of the full sent list, and the page's total
        // equals the full list's size.
        page = memoService.getMemoList(page);
        assertEquals(1, page.getMemoList().size());
        assertEquals(sent.get(1).getUkey(), page.getMemoList().get(0).getUkey());
        assertEquals(sent.size(), page.getPageInfo().getTotalCount());

        // Each call's code is captured separately so all four are checked. A call that does not
        // throw leaves 0 and fails its assertion.
        int[] codes = new int[4];
        try {
            send(ALICE, BOB + ",nosuchuser", "MemoTest never");
        } catch (MemoException e) {
            codes[0] = e.getErrorCode();
        }
        try {
            memoService.deleteMemo(MHOST, ALICE, "short");
        } catch (MemoException e) {
            codes[1] = e.getErrorCode();
        }
        try {
            memoService.deleteMemo(MHOST, ALICE, "");
        } catch (MemoException e) {
            codes[2] = e.getErrorCode();
        }
        try {
            memoService.getMemo(MHOST, BOB, "nosuchmemo");
        } catch (MemoException e) {
            codes[3] = e.getErrorCode();
        }
        // An unknown recipient rejects the whole send with 100000; BOB still has only one memo. A
        // key "short" gives 100002, an empty key 100001, and an unknown memo 1015.
        assertEquals(100000, codes[0]);
        assertEquals(100002, codes[1]);
        assertEquals(100001, codes[2]);
        assertEquals(1015, codes[3]);
        assertEquals(1, list(BOB, "0").size());

        String bobsKey = list(BOB, "0").get(0).getUkey();
        // ALICE deleting with BOB's memo key leaves BOB's copy untouched.
        memoService.deleteMemo(MHOST, ALICE, bobsKey);
        assertEquals(1, list(BOB, "0").size());
    }
}
