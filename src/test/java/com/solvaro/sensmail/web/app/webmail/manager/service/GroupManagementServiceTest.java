/*
 * Exercises the group service against a live Spring context: creating, listing, paging, editing
 * and deleting a mail group, and moving a member in and out of it. Each test builds its input with
 * form() and then finds the stored row by name through find() to learn its gid. Cleanup runs in
 * finally blocks, so a failed assertion still deletes the groups a test created. The lifecycle
 * test also asserts, during cleanup, that exactly one group was deleted.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.manager.form.GroupInfoForm;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.model.FileSize;
import com.solvaro.sensmail.web.database.domain.GroupInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.exception.AdminException;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class GroupManagementServiceTest extends WebContextTest {

    @Autowired
    private GroupManagementService groupManagementService;

    /**
     * Builds a group form for MHOST with the given mailbox size in megabytes. The other quotas,
     * permissions and options are fixed, so assertions can compare against known values.
     */
    private GroupInfoForm form(String name, int mboxMb) {
        GroupInfoForm form = new GroupInfoForm();
        form.setMhost(MHOST);
        form.setGname(name);
        form.setMbox_size(new FileSize(mboxMb, FileSize.UNIT_MB));
        form.setPds_size(new FileSize(20, FileSize.UNIT_MB));
        form.setAttach_size(new FileSize(5, FileSize.UNIT_MB));
        form.setImap_perm("1");
        form.setPop3_perm("1");
        form.setUse_sleep(11);
        form.setDel_time(30);
        form.setMemo("console");
        form.setOptionList(new String[] {"mail", "webhard"});
        return form;
    }

    /**
     * Scans the unpaged group list of MHOST and returns the first group with this exact name, or
     * null when none matches.
     */
    private GroupInfoBean find(String name) throws Exception {
        for (GroupInfoBean group : groupManagementService.getGroupList(MHOST)) {
            if (name.equals(group.getGname())) {
                return group;
            }
        }
        return null;
    }

    @Test
    public void groupLifecycleAndMovingUsers() throws Exception {
        int before = groupManagementService.getGroupCount(MHOST);
        groupManagementService.addGroup(form("console sales", 40));
        GroupInfoBean group = find("console sales");
        try {
            assertEquals(before + 1, groupManagementService.getGroupCount(MHOST));
            GroupInfoBean read = groupManagementService.getGroupInfo(MHOST, group.getGid());
            // Sizes are read back in kilobytes, so 40 MB becomes 40 * 1024 = 40960.
            assertEquals(40 * 1024L, read.getMbox_size());
            assertEquals(5 * 1024L, read.getAttach_size());
            // The option array is kept as one comma-joined value in the first option entry, so
            // {"mail", "webhard"} reads back as "mail,webhard".
            assertEquals("mail,webhard", read.getOptionList().get(0).getOption_value());
            boolean paged = false;
            // The new group must appear on this page of the paged listing, not only in the full
            // list.
            for (GroupInfoBean each : groupManagementService.getGroupList(MHOST, new ImPage(1, 100, before + 1, 10))) {
                paged |= each.getGid() == group.getGid();
            }
            assertTrue(paged);

            // Moving Bob with flag "1" must also give him the group's mailbox size, which is
            // checked below as 40960.
            userManagementService.updateMoveGroup(MHOST, group.getGid(), new String[] {BOB}, "1");
            UserInfoBean bob = userService.getUserInfo(MHOST, BOB);
            assertEquals(group.getGid(), (int) bob.getGid());
            assertEquals(40 * 1024L, (long) bob.getMboxsize());
            assertEquals(1, groupManagementService.getGroupInfo(MHOST, group.getGid()).getMemberCount());

            GroupInfoForm edit = form("console sales east", 60);
            edit.setGid(group.getGid());
            edit.setOptionList(new String[] {"mail"});
            // With the apply flag set, the new 60 MB size is expected to reach existing members,
            // as the check on Bob's size shows.
            edit.setIsApplyFlag("1");
            groupManagementService.editGroup(MHOST, edit);
            read = groupManagementService.getGroupInfo(MHOST, group.getGid());
            assertEquals("console sales east", read.getGname());
            assertEquals(60 * 1024L, read.getMbox_size());
            assertEquals("mail", read.getOptionList().get(0).getOption_value());
            assertEquals(60 * 1024L, (long) userService.getUserInfo(MHOST, BOB).getMboxsize());
        } finally {
            // deleteGroup returns how many groups it removed. This runs even after a failed check,
            // so the group never outlives the test.
            assertEquals(1, groupManagementService.deleteGroup(MHOST, new String[] {String.valueOf(group.getGid())}));
        }
        assertNull(groupManagementService.getGroupInfo(MHOST, group.getGid()));
        assertEquals(before, groupManagementService.getGroupCount(MHOST));
        // Members of a deleted group fall back to group 1.
        assertEquals(1, (int) userService.getUserInfo(MHOST, BOB).getGid());
        userManagementService.updateMoveGroup(MHOST, 1, new String[] {BOB}, "1");
    }

    @Test
    public void groupRules() throws Exception {
        // 100000 MB is more than the domain quota, so the stored size is expected to be capped at
        // the domain's mbsize.
        groupManagementService.addGroup(form("console one", 100000));
        groupManagementService.addGroup(form("console two", 10));
        GroupInfoBean one = find("console one");
        GroupInfoBean two = find("console two");
        try {
            long domainMax = domainService.getDomainInfo(MHOST).getMbsize();
            assertEquals(domainMax, one.getMbox_size());
            try {
                // Reusing an existing name must be refused with 3007, both on add and on rename,
                // and editing a gid that does not exist must be refused with 3003.
                groupManagementService.addGroup(form("console one", 10));
                fail();
            } catch (AdminException e) {
                assertEquals(3007, e.getErrorCode());
            }
            GroupInfoForm rename = form("console one", 10);
            rename.setGid(two.getGid());
            try {
                groupManagementService.editGroup(MHOST, rename);
                fail();
            } catch (AdminException e) {
                assertEquals(3007, e.getErrorCode());
            }
            rename.setGid(99999);
            try {
                groupManagementService.editGroup(MHOST, rename);
                fail();
            } catch (AdminException e) {
                assertEquals(3003, e.getErrorCode());
            }
            // Moving a user into a group that does not exist throws nothing and leaves the user in
            // group 1.
            userManagementService.updateMoveGroup(MHOST, 99999, new String[] {BOB}, "1");
            assertEquals(1, (int) userService.getUserInfo(MHOST, BOB).getGid());
        } finally {
            groupManagementService.deleteGroup(MHOST, new String[] {String.valueOf(one.getGid()), String.valueOf(two.getGid())});
        }
    }
}
