/*
 * Sends mail addressed to a group and checks what is stored for it. The expected result is one
 * ims_groupmail row with its message file on the mail disk, one receiver row per member,
 * attachment rows, and a receipt per member on the sender's sent copy. Groups created with
 * addGroup are recorded in groups and deleted after each test. The cleanup also deletes group mail
 * whose subject starts with "mailjob group", so every test subject uses that prefix. The stored
 * helper reads these rows back by subject, so each subject must be unique.
 */
package com.solvaro.sensmail.web.module.groupmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvaro.common.util.diskmanager.MailBoxDiskManager;
import com.solvaro.sensmail.web.MailTestSupport;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailWriteForm;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.GroupMailBean;
import com.solvaro.sensmail.web.database.domain.GroupMailGroupBean;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.domain.MailReceiptBean;
import com.solvaro.sensmail.web.database.mapper.MailReceiptMapper;
import com.solvaro.sensmail.web.module.sender.SendMail;
import com.solvaro.sensmail.web.util.MailUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** Mail to a group address is kept once as a shared message, with a receiver row and a receipt a member. */
public class GroupMailServiceTest extends MailTestSupport {

    @Autowired
    private GroupMailGroupService groupMailGroupService;
    @Autowired
    private GroupMailService groupMailService;
    @Autowired
    private MailReceiptMapper mailReceiptMapper;
    @Autowired
    private MailUtil mailUtil;
    @Autowired
    private DataSource dataSource;

    /**
     * Codes of groups created by the current test, for removeGroups to delete.
     */
    private final List<String> groups = new ArrayList<String>();

    /**
     * Adds a top-level group and finds its assigned code by name. Throws AssertionError when no
     * such group appears.
     */
    private String addGroup(String name, String query) throws Exception {
        GroupMailGroupForm form = new GroupMailGroupForm();
        form.setParent_group_code(GroupMailGroupService.GROUP_ROOT_KEY);
        form.setGroup_name(name);
        form.setQuery(query);
        groupMailGroupService.addGroup(MHOST, form);
        for (GroupMailGroupBean group : groupMailGroupService.getGroupList(MHOST, GroupMailGroupService.GROUP_ROOT_KEY)) {
            if (name.equals(group.getGroup_name())) {
                groups.add(group.getGroup_code());
                return group.getGroup_code();
            }
        }
        throw new AssertionError("group not added");
    }

    @After
    public void removeGroups() throws Exception {
        for (String code : groups) {
            groupMailGroupService.deleteGroup(MHOST, code);
        }
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        // Receivers go first because their subquery selects keys from ims_groupmail. If those rows
        // were deleted first, the subquery would match nothing and the receivers would be left
        // behind.
        jdbc.update("DELETE FROM ims_groupmail_receiver WHERE mhost = ? AND groupmail_key IN "
                + "(SELECT groupmail_key FROM ims_groupmail WHERE mhost = ? AND subject LIKE 'mailjob group%')", MHOST, MHOST);
        jdbc.update("DELETE FROM ims_groupmail WHERE mhost = ? AND subject LIKE 'mailjob group%'", MHOST);
    }

    /** The stored group mail of the subject: its file on the mail disk and its receivers. */
    private GroupMailBean stored(String subject, List<String> receivers) {
        // Spring's queryForObject throws unless exactly one row matches, so the subject must
        // identify a single stored group mail.
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        String key = jdbc.queryForObject("SELECT groupmail_key FROM ims_groupmail WHERE mhost = ? AND subject = ?",
                String.class, MHOST, subject);
        // Receivers are appended to the caller's list and sorted, so the comparisons do not depend
        // on row order.
        receivers.addAll(jdbc.queryForList("SELECT receiver FROM ims_groupmail_receiver WHERE mhost = ? AND groupmail_key = ?",
                String.class, MHOST, key));
        Collections.sort(receivers);
        GroupMailBean groupMail = groupMailService.getGroupMailInfo(MHOST, key);
        // The message file lives under the base path of the record's disk space at msgpath. Its
        // length must equal the recorded mailsize.
        File file = new File(MailBoxDiskManager.getInstance().getPath(groupMail.getDisk_space()), groupMail.getMsgpath());
        assertTrue(file.isFile() && file.length() == groupMail.getMailsize());
        return groupMail;
    }

    @Test
    public void sendToGroupAddress() throws Exception {
        String code = addGroup("mailjob team", "u.userid IN ('" + ALICE + "', '" + BOB + "')");
        UserSessionInfo alice = session(ALICE);
        // The address "$name(code)" in quotes names the group rather than a mailbox.
        MailWriteForm form = writeForm(alice, "\"$mailjob team(" + code + ")\"", "mailjob group send", "<p>to the team</p>");
        form.setIs_receipt("1");
        form.setAttachments(upload("one.txt", "first", false) + ";" + upload("two.txt", "second", false));
        int received = greenMail.getReceivedMessages().length;
        assertEquals(SendMail.SENDRESULT_SUCCESS, send(alice, form));
        // No message reaches the SMTP server, so group members receive nothing by ordinary
        // delivery.
        assertEquals(received, greenMail.getReceivedMessages().length);

        List<String> receivers = new ArrayList<String>();
        GroupMailBean groupMail = stored("mailjob group send", receivers);
        assertEquals(2, groupMail.getReceiver_count());
        assertEquals(ALICE, groupMail.getUserid());
        assertEquals("[\"alice\"<alice@sensmail.test>, \"bob\"<bob@sensmail.test>]", receivers.toString());
        // Two uploads give attachment rows numbered 0 and 1.
        assertEquals("[0, 1]", new JdbcTemplate(dataSource).queryForList("SELECT filenum FROM ims_groupmail_attach "
                + "WHERE groupmail_key = ? ORDER BY filenum", Integer.class, groupMail.getGroupmail_key()).toString());

        MailBean sent = find(alice, alice.getMailBoxKey().getSent(), "mailjob group send");
        List<String> receipts = new ArrayList<String>();
        for (MailReceiptBean receipt : mailReceiptMapper.getMailReceiptByMailKey(mailUtil.getReceiptTableName(alice), alice, sent.getUkey())) {
            // Only type-0 receipts are checked. Each must carry the group message's msgid, and
            // sorted together they must match the receivers one to one.
            if (receipt.getReceipt_type() == 0) {
                assertEquals(groupMail.getMsgid(), receipt.getMsgid());
                receipts.add(receipt.getRecv_info());
            }
        }
        Collections.sort(receipts);
        assertEquals(receivers, receipts);
        // Removes the sent copy, which the group cleanup does not cover.
        mailService.completelyDeleteForMail(alice, sent);
    }

    @Test
    public void groupMailSenderKeepsOneMessageForTheGroup() throws Exception {
        String code = addGroup("mailjob bobs", "u.userid = '" + BOB + "'");
        UserSessionInfo alice = session(ALICE);
        // Drives GroupMailService.send directly with an empty To field. The receivers come only
        // from the list resolved from the group code.
        GroupMail groupMail = new GroupMail();
        groupMail.setWeburl("http://mail." + MHOST);
        groupMail.setReceiver_name("mailjob bobs");
        groupMail.setForm(writeForm(alice, "", "mailjob group sender", "<p>just bob</p>"));
        groupMail.setReceiverList(groupMailService.getGroupMailReceiverList(alice, code));
        assertEquals(1, groupMailService.getGroupMailReceiverCount(alice, code));
        groupMailService.send(MHOST, ALICE, groupMail);

        List<String> receivers = new ArrayList<String>();
        GroupMailBean stored = stored("mailjob group sender", receivers);
        assertEquals(1, stored.getReceiver_count());
        assertEquals("[\"bob\"<bob@sensmail.test>]", receivers.toString());
        // A code with no group yields a count of 0 rather than an error.
        assertEquals(0, groupMailService.getGroupMailReceiverCount(alice, "mailjob-none"));
    }
}
