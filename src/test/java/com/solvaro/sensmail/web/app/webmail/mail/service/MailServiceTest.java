/*
 * Integration tests for the mail service. Each test has BOB's session send real mail, picks it up
 * with received() and deliver() into a folder of ALICE's made for that test, and then works on it
 * through the service: listing, counting, reading, composing, moving, flagging, deleting, deny and
 * safe lists, quick addresses and search. Every result is checked by reading the mail back through
 * the same service. setUp creates the folder and tearDown drops it. A test that puts mail anywhere
 * else, such as another folder, the tome folder or a second user, removes it itself. Checks on
 * disk files wait first, so removal is not assumed to finish before the delete call returns.
 */
package com.solvaro.sensmail.web.app.webmail.mail.service;

import static org.junit.Assert.*;

import com.solvaro.sensmail.web.MailTestSupport;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailListForm;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailSearchForm;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailViewForm;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailWriteForm;
import com.solvaro.sensmail.web.app.webmail.mail.model.MailListData;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.DirectoryBean;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.exception.MailException;
import com.solvaro.sensmail.web.module.sender.SendMail;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class MailServiceTest extends MailTestSupport {

    private UserSessionInfo alice;
    /**
     * Key of the folder that setUp creates. fromBob delivers into it, and the exact counts
     * asserted below rely on it holding only the current test's mail.
     */
    private String box;

    @Before
    public void setUp() throws Exception {
        alice = session(ALICE);
        box = folder(alice, "mailms");
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including a failing one, so the folder and its mail do not carry
        // into the next test.
        dropFolder(alice, box);
    }

    /** A mail from bob to alice (and carol in copy), through the SMTP server into alice's folder. */
    private MailBean fromBob(String subject) throws Exception {
        UserSessionInfo bob = session(BOB);
        // The body is the subject wrapped in a paragraph, so later checks can look for "<subject>
        // body" in viewed or quoted content.
        MailWriteForm form = writeForm(bob, alice.getEmail(), subject, "<p>" + subject + " body</p>");
        // The cc address lets the reply-all and RECEIVE_TYPE_CC checks tell a cc recipient apart
        // from a To recipient.
        form.setCc("carol@example.org");
        assertEquals(SendMail.SENDRESULT_SUCCESS, send(bob, form));
        // received() is given the recipient and the subject, so each mail within a test gets its
        // own subject. The returned bean is where tests take their ukeys from.
        return deliver(alice, received(alice.getEmail(), subject), box);
    }

    /**
     * Reduces mails to their subjects in list order, so paging and sorting can be compared as one
     * string such as "[mail list c]".
     */
    private List<String> subjects(List<MailBean> mails) {
        List<String> list = new ArrayList<String>();
        for (MailBean mail : mails) list.add(mail.getSubject());
        return list;
    }

    @Test
    public void listsFolderWithPagingSortAndVirtualFolders() throws Exception {
        MailBean a = fromBob("mail list a");
        fromBob("mail list b");
        MailBean c = fromBob("mail list c");
        // Star level 2 is what the STAR2 list below picks up.
        mailService.updateStar(alice, c.getUkey(), 2);
        // Marking a as read keeps it out of the NEWMAIL list, while b stays unread and stays in.
        mailService.updateIsseen(alice, box, a.getUkey(), "1");
        // With page size 2 and subjects ascending, page 1 holds a and b and page 2 holds only c,
        // hence the one-element list.
        alice.setPagesize(2);
        MailListForm form = new MailListForm();
        form.setFolder(box);
        form.setSort("subject");
        form.setOrder("asc");
        form.setCpage(2);
        MailListData data = mailService.getMailListData(alice, form);
        assertEquals(3, mailService.getMailCount(alice, box));
        assertEquals("[mail list c]", subjects(data.getMailList()).toString());
        form = new MailListForm();
        // STAR2, NEWMAIL, RECEIVE_TYPE_CC and TOTAL are not folder keys. They select mails by
        // star, read state, receive type or all mail.
        form.setFolder("STAR2");
        assertTrue(subjects(mailService.getMailList(alice, form)).contains("mail list c"));
        form.setFolder("NEWMAIL");
        List<String> unread = subjects(mailService.getMailList(alice, form));
        assertTrue(unread.contains("mail list b") && !unread.contains("mail list a"));
        form.setFolder("RECEIVE_TYPE_CC");
        // ALICE was the To recipient on every mail, and only carol was in cc, so b must not appear
        // in her cc list.
        assertFalse(subjects(mailService.getMailList(alice, form)).contains("mail list b"));
        form.setFolder("TOTAL");
        // The TOTAL list in JSON form must include a mail from this test's folder.
        JSONArray json = mailService.getJSONMailList(alice, form, new ImPage(1, 100, 100, 10));
        assertTrue(json.toString().contains("mail list b"));
    }

    @Test
    public void countsAndNewMailNotice() throws Exception {
        // With notice on, this first getMailBoxInfo call takes any notice already pending. The
        // later isnewmail check therefore reflects only this test's mail, and the repeated call
        // further down shows that a read clears the flag.
        alice.setNoticeMail(true);
        mailService.getMailBoxInfo(alice);
        // Unread count across the user's mail, taken as a baseline before sending so mail
        // elsewhere does not matter.
        int newBefore = mailService.getNewMailCount(MHOST, ALICE);
        MailBean mail = fromBob("mail count");
        assertEquals(newBefore + 1, mailService.getNewMailCount(MHOST, ALICE));
        DirectoryBean dir = mailService.getMailBoxInfo(alice, box);
        assertEquals(1, dir.getMailcount());
        assertEquals(1, dir.getNewmailcount());
        // Whole-mailbox info: an isnewmail flag, the ukey of the latest mail, and a mailboxlist of
        // folderKey and folderName pairs.
        JSONObject info = mailService.getMailBoxInfo(alice);
        assertTrue(info.getBoolean("isnewmail"));
        assertEquals(mail.getUkey(), info.getString("latestmail"));
        assertTrue(info.getJSONArray("mailboxlist").toString().contains("\"folderKey\":\"" + box + "\",\"folderName\":\""));
        // A second call straight after reports no new mail, so reading the info resets the notice.
        assertFalse(mailService.getMailBoxInfo(alice).getBoolean("isnewmail"));
        boolean found = false;
        // Scans every folder's counts and requires the test folder's entry to show exactly one
        // mail.
        for (DirectoryBean each : mailService.getMailBoxEachCountInfo(alice)) {
            if (box.equals(each.getUkey())) found = each.getMailcount() == 1;
        }
        assertTrue(found);
        // Marking the mail read brings the unread count back to the baseline.
        mailService.updateIsseen(alice, box, mail.getUkey(), "1");
        assertEquals(newBefore, mailService.getNewMailCount(MHOST, ALICE));
    }

    @Test
    public void readingMarksReadAndFindsNeighbours() throws Exception {
        MailBean first = fromBob("mail read 1");
        MailBean second = fromBob("mail read 2");
        // Opening the view form marks the mail read and stamps its read date, as the next
        // assertions show.
        MailViewForm view = mailService.getMailViewForm(alice, second.getUkey(), "http://localhost");
        assertEquals("mail read 2", view.getSubject());
        assertTrue(view.getContent().contains("mail read 2 body"));
        assertEquals("1", mailService.getMail(alice, second.getUkey()).getIsseen());
        assertNotNull(mailService.getMail(alice, second.getUkey()).getReaddate());
        MailBean mail = mailService.getMail(alice, second.getUkey());
        // In descending recvdate order, second is the newest, so its next is first and it has no
        // previous.
        assertEquals(first.getUkey(), mailService.getNextAndPreviousMail(alice, box, mail, "desc", "recvdate").getNext().getUkey());
        assertNull(mailService.getNextAndPreviousMail(alice, box, mail, "desc", "recvdate").getPrevious());
        UserSessionInfo bob = session(BOB);
        assertEquals(SendMail.SENDRESULT_SUCCESS, send(bob, writeForm(bob, alice.getEmail(), "mail read embed",
                "<p>mail read embed body</p><embed src=\"http://example.org/movie.swf\">")));
        MailBean embed = deliver(alice, received(alice.getEmail(), "mail read embed"), box);
        // USE_XSS_FILTER is a static shared by the whole process, so its value is saved here and
        // restored in finally.
        boolean xssFilter = ImsConstant.USE_XSS_FILTER;
        ImsConstant.USE_XSS_FILTER = false;
        try {
            String content = mailService.getMailViewForm(alice, embed.getUkey(), "http://localhost").getContent();
            // Even with the filter off, the embed tag is absent from the viewed content while the
            // text is kept.
            assertTrue(content.contains("mail read embed body") && !content.contains("<embed"));
        } finally {
            ImsConstant.USE_XSS_FILTER = xssFilter;
        }
    }

    /**
     * Builds a compose form from a request made for ALICE. first selects the mode, and param names
     * the request parameter that carries the source mail key.
     */
    private MailWriteForm composeForm(int first, String param, String ukey) throws Exception {
        MockHttpServletRequest request = request(alice);
        request.setParameter("first", String.valueOf(first));
        request.setParameter(param, ukey);
        return mailService.getMailWriteForm(request);
    }

    @Test
    public void replyReplyAllAndForwardForms() throws Exception {
        MailBean mail = fromBob("mail compose");
        // first = 1 is a reply: the subject gets "RE: ", the sender goes in To, Cc is null and the
        // original is quoted in prevHtml.
        MailWriteForm reply = composeForm(1, "ukey", mail.getUkey());
        assertEquals("RE: mail compose", reply.getSubject());
        assertTrue(reply.getTo().contains("bob@sensmail.test"));
        assertNull(reply.getCc());
        assertTrue(reply.getPrevHtml().contains("mail compose body"));
        // first = 4 is reply-all: ALICE's own address is dropped from To and the cc address is
        // kept.
        MailWriteForm all = composeForm(4, "ukey", mail.getUkey());
        assertFalse(all.getTo().contains(alice.getEmail()));
        assertEquals("carol@example.org", all.getCc());
        // first = 2 forwards with "FW: " and leaves To null.
        MailWriteForm forward = composeForm(2, "ukey", mail.getUkey());
        assertEquals("FW: mail compose", forward.getSubject());
        assertNull(forward.getTo());
        // first = 5, with the key passed as DMail, attaches the original as one file named after
        // the subject plus ".eml".
        MailWriteForm asAttach = composeForm(5, "DMail", mail.getUkey());
        assertEquals(1, asAttach.getAttachmentsList().size());
        assertEquals("mail compose.eml", asAttach.getAttachmentsList().get(0).getName());
        MailWriteForm form2 = mailService.getMailWriteForm2(request(alice), mail.getUkey(), 1, alice);
        assertEquals("RE: mail compose", form2.getSubject());
        // Counts the addresses in a comma-separated list, two here.
        JSONObject check = mailService.receiverCheck(alice, "to", "bob@sensmail.test, dave@example.org");
        assertEquals(2, check.getInt("count"));
    }

    @Test
    public void moveTrashAndDelete() throws Exception {
        // Second folder for the moves. It is dropped in finally because tearDown only handles box.
        String other = folder(alice, "mailmv");
        try {
            MailBean a = fromBob("mail move a");
            MailBean b = fromBob("mail move b");
            // The target folder comes before the source folder: this moves a from box into other.
            mailService.moveMail(alice, other, box, false, false, new String[] {a.getUkey()});
            assertEquals(other, mailService.getMail(alice, a.getUkey()).getDirkey());
            assertEquals(1, mailService.getMailCount(alice, other));
            // Moves everything in other back into box, leaving both mails in box.
            mailService.moveAllMail(alice, other, box);
            assertEquals(2, mailService.getMailCount(alice, box));
            // example.org is only the cc domain, and nothing moves, so the domain match does not
            // use cc addresses.
            mailService.moveMailByDomain(alice, box, other, "example.org");
            assertEquals(2, mailService.getMailCount(alice, box));
            // With MHOST both mails move, leaving two in other.
            mailService.moveMailByDomain(alice, box, other, MHOST);
            assertEquals(2, mailService.getMailCount(alice, other));
            mailService.updateIsseen(alice, other, a.getUkey(), "1");
            // With a marked seen, filtering on sender "bob@" and "0" returns only b to box, so "0"
            // selects unread mail here.
            mailService.moveAllMailForOption(alice, other, box, "bob@", "0", null, null);
            assertEquals(box, mailService.getMail(alice, b.getUkey()).getDirkey());
            assertEquals(other, mailService.getMail(alice, a.getUkey()).getDirkey());
            // delete moves b into ALICE's trash folder, and its message file is still on disk
            // afterwards.
            mailService.delete(alice, new String[] {b.getUkey()});
            assertEquals(alice.getMailBoxKey().getTrash(), mailService.getMail(alice, b.getUkey()).getDirkey());
            java.io.File file = new java.io.File(com.solvaro.common.util.diskmanager.MailBoxDiskManager.getInstance().getPath("1"), b.getMsgpath());
            assertTrue(file.exists());
            mailService.completelyDelete(alice, new String[] {b.getUkey()});
            // The file is checked only after a pause, so completelyDelete is not assumed to remove
            // it before returning.
            Thread.sleep(1500);
            assertFalse(file.exists());
            try {
                mailService.getMail(alice, b.getUkey());
                fail();
            } catch (MailException e) {
                // Once the mail is completely deleted, getMail fails with code 1002.
                assertEquals(1002, e.getErrorCode());
            }
        } finally {
            dropFolder(alice, other);
        }
    }

    @Test
    public void completelyDeletesFolderOrMatchingMails() throws Exception {
        MailBean seen = fromBob("mail purge seen");
        MailBean unseen = fromBob("mail purge new");
        mailService.updateIsseen(alice, box, seen.getUkey(), "1");
        // Option "0" purges only unread mail from box: the seen mail stays and the unread one's
        // file is gone.
        mailService.completelyDeleteForOption(alice, box, "0", null, null);
        Thread.sleep(1000);
        assertEquals(1, mailService.getMailListByDirectoryKey(alice, box).size());
        assertFalse(new java.io.File(com.solvaro.common.util.diskmanager.MailBoxDiskManager.getInstance().getPath("1"), unseen.getMsgpath()).exists());
        // The whole folder is then emptied, and the folder info count drops to zero as well.
        mailService.completelyDeleteForMailBox(alice, box);
        Thread.sleep(1000);
        assertEquals(0, mailService.getMailListByDirectoryKey(alice, box).size());
        assertEquals(0, mailService.getMailBoxInfo(alice, box).getMailcount());
    }

    @Test
    public void marksReadStarAnsweredForwarded() throws Exception {
        MailBean mail = fromBob("mail flags");
        String[] keys = {mail.getUkey()};
        // The array form of updateIsseen. Star, answered and deliver are then set one mail at a
        // time.
        mailService.updateIsseen(alice, keys, "1");
        mailService.updateStar(alice, mail.getUkey(), 3);
        mailService.updateAnswered(alice, mail.getUkey(), "1");
        mailService.updateDeliver(alice, mail.getUkey(), "1");
        MailBean read = mailService.getMail(alice, mail.getUkey());
        assertEquals("1", read.getIsseen());
        assertEquals(3, read.getStar());
        assertEquals("1", read.getIsanswered());
        assertEquals("1", read.getIsdeliver());
        // With its only mail read, the folder's unread count is 0.
        assertEquals(0, mailService.getMailBoxInfo(alice, box).getNewmailcount());
        mailService.updateIsseen(alice, keys, "0");
        // updateReaddate sets isseen back to "1" and stores a read date, undoing the "0" just
        // written.
        mailService.updateReaddate(alice, box, mail.getUkey());
        read = mailService.getMail(alice, mail.getUkey());
        assertEquals("1", read.getIsseen());
        assertNotNull(read.getReaddate());
    }

    @Test
    public void replySendMarksAnswered() throws Exception {
        MailBean mail = fromBob("mail answer");
        MailWriteForm reply = composeForm(1, "ukey", mail.getUkey());
        reply.setBody("<p>thanks</p>");
        // ALICE sends the reply. It must reach bob and mark the original as answered.
        assertEquals(SendMail.SENDRESULT_SUCCESS, send(alice, reply));
        assertNotNull(received("bob@sensmail.test", "RE: mail answer"));
        assertEquals("1", mailService.getMail(alice, mail.getUkey()).getIsanswered());
    }

    @Test
    public void denyAndSafeListSender() throws Exception {
        MailBean mail = fromBob("mail deny");
        // Puts the sender on ALICE's deny list and moves the mail to trash.
        mailService.denyMail(alice, mail.getUkey());
        try {
            assertTrue(configService.existDenyData(MHOST, ALICE, "bob@sensmail.test"));
            assertEquals(alice.getMailBoxKey().getTrash(), mailService.getMail(alice, mail.getUkey()).getDirkey());
            try {
                // Denying the same sender again fails with code 1001.
                mailService.denyMail(alice, mail.getUkey());
                fail();
            } catch (MailException e) {
                assertEquals(1001, e.getErrorCode());
            }
            // Mail to herself cannot be denied and fails with 1010. The mail is purged in finally
            // in either case.
            MailBean mine = tome(alice, "mail deny mine");
            try {
                mailService.denyMail(alice, mine.getUkey());
                fail();
            } catch (MailException e) {
                assertEquals(1010, e.getErrorCode());
            } finally {
                mailService.completelyDeleteForMail(alice, mine);
            }
            // The first safe-add moves the sender from the deny list to the safe list and returns
            // SAFE_ADD_ALL. Repeating it returns SAFE_ADD_PART.
            assertEquals(MailService.SAFE_ADD_ALL, mailService.safeAddMail(alice, new String[] {mail.getUkey()}));
            assertFalse(configService.existDenyData(MHOST, ALICE, "bob@sensmail.test"));
            assertTrue(configService.existSafeData(MHOST, ALICE, "bob@sensmail.test"));
            assertEquals(MailService.SAFE_ADD_PART, mailService.safeAddMail(alice, new String[] {mail.getUkey()}));
        } finally {
            // Purges the mail and the safe-list entry so later tests do not find them.
            mailService.completelyDeleteForMail(alice, mailService.getMail(alice, mail.getUkey()));
            configService.deleteSafeList(MHOST, ALICE,
                    new String[] {configService.getSafeListAddress(MHOST, ALICE, "bob@sensmail.test").getUkey()});
        }
    }

    @Test
    public void quickAddresses() throws Exception {
        // Stores two comma-separated entries and returns how many were stored.
        assertEquals(2, mailService.setQuickAddr(MHOST, ALICE, "\"Bob\" <bob@sensmail.test>,carol@example.org"));
        // On read, quotes and angle brackets come back as numeric HTML entities.
        assertEquals("[&#34;Bob&#34; &#60;bob@sensmail.test&#62;, carol@example.org]", mailService.getQuickAddr(MHOST, ALICE).toString());
        // An empty string stores nothing and clears the list.
        assertEquals(0, mailService.setQuickAddr(MHOST, ALICE, ""));
        assertTrue(mailService.getQuickAddr(MHOST, ALICE).isEmpty());
    }

    @Test
    public void searchesMail() throws Exception {
        fromBob("mail search apple");
        fromBob("mail search pear");
        MailSearchForm form = new MailSearchForm();
        form.setMailbox(box);
        form.setKeyword("apple");
        // SUBJECT limits the keyword to subjects, so only the apple mail matches. end bounds the
        // listed rows.
        form.setKeyword_target("SUBJECT");
        form.setEnd(10);
        assertEquals(1, mailService.getMailSearchCount(alice, form));
        assertEquals("[mail search apple]", subjects(mailService.getMailSearchList(alice, form)).toString());
        // Without a keyword, the sender prefix plus a one-day range of today finds both mails, and
        // a range in 2000 finds none.
        form.setKeyword(null);
        form.setFrom("bob@");
        form.setSdate(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
        form.setEdate(form.getSdate());
        assertEquals(2, mailService.getMailSearchCount(alice, form));
        form.setSdate("20000101");
        form.setEdate("20000102");
        assertEquals(0, mailService.getMailSearchCount(alice, form));
        // The body search runs in the tome folder, so the mail goes there and is purged at the
        // end.
        MailBean kiwi = tome(alice, "mail body kiwi");
        form = new MailSearchForm();
        form.setMailbox(alice.getMailBoxKey().getTome());
        form.setKeyword("kiwi");
        form.setKeyword_target("BODY");
        assertEquals(1, mailService.getMailSearchCount(alice, form));
        mailService.completelyDeleteForMail(alice, kiwi);
    }

    @Test
    public void deleteNoReadMailTrashesOnlyUnreadMail() throws Exception {
        // A separate user whose inbox holds only this test's mail, so deleteNoReadMail acts on
        // nothing else.
        addUser(MHOST, "mailnoread");
        try {
            UserSessionInfo user = session("mailnoread");
            String inbox = user.getMailBoxKey().getInbox();
            fromBob("mail noread");
            // The one message sent to ALICE is delivered twice into the new user's inbox, giving
            // one copy to read and one to leave unread.
            MailBean read = deliver(user, received(alice.getEmail(), "mail noread"), inbox);
            MailBean unread = deliver(user, received(alice.getEmail(), "mail noread"), inbox);
            mailService.updateIsseen(user, inbox, read.getUkey(), "1");
            // Only the unread copy goes to trash. The read copy stays in the inbox.
            assertTrue(mailService.deleteNoReadMail(user));
            assertEquals(inbox, mailService.getMail(user, read.getUkey()).getDirkey());
            assertEquals(user.getMailBoxKey().getTrash(), mailService.getMail(user, unread.getUkey()).getDirkey());
        } finally {
            // deleteUser leaves a deleted-account record, so both calls are needed to free the id.
            userManagementService.deleteUser(MHOST, "mailnoread");
            userManagementService.deleteDeletedUser(MHOST, new String[] {"mailnoread"});
        }
    }
}
