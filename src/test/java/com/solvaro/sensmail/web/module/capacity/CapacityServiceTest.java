/*
 * Exercises capacity groups, which give a domain a total size and track the sizes handed out to
 * its users. The first test creates a group for the test domain and checks its totals, paging and
 * user lookups. It then adds to and takes from the group's current size, changes Bob's sizes and
 * puts them back, and updates the group's settings. The group is deleted in a finally block, after
 * which the domain and Bob must no longer point to it. The second test checks the minimum total a
 * group may be given.
 */
package com.solvaro.sensmail.web.module.capacity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.CapacityInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class CapacityServiceTest extends WebContextTest {

    @Autowired
    private CapacityService capacityService;

    /**
     * Sums the mailbox and PDS sizes of Alice and Bob; the assertions expect a group's given size
     * to equal this sum.
     */
    private long given() throws Exception {
        long size = 0;
        for (String userid : new String[] {ALICE, BOB}) {
            UserInfoBean user = userService.getUserInfo(MHOST, userid);
            size += user.getMboxsize() + user.getPdssize();
        }
        return size;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void capacityGroupOfADomain() throws Exception {
        // Bob's original sizes are saved so they can be restored after updateUserInfoByCapacity
        // changes them.
        UserInfoBean bob = userService.getUserInfo(MHOST, BOB);
        long mbox = bob.getMboxsize();
        long pds = bob.getPdssize();
        int before = capacityService.getCapacityInfoCount(null, 1, 15).getTotalCount();
        // The total is passed in MB as a string and is stored in KB, so 2048 becomes 2048 * 1024 =
        // 2,097,152. The "1" comes back as use_quota 1.
        capacityService.insertCapacityInfo(MHOST, "2048", "1", null);
        CapacityInfoBean group = capacityService.getCapacityInfoByMhost(MHOST);
        try {
            assertEquals(2048 * 1024L, group.getTot_size());
            assertEquals(1, group.getUse_quota());
            assertEquals(given(), group.getGive_size());
            assertTrue(group.getUser_count() >= 2);
            assertEquals(group.getGroupid(), domainService.getDomainInfo(MHOST).getCapgroup_id());
            assertEquals(group.getGroupid(), capacityService.getCapacityInfo(group.getGroupid()).getGroupid());
            // Creating the group must raise the unfiltered group count by exactly one.
            assertEquals(before + 1, capacityService.getCapacityInfoCount(null, 1, 15).getTotalCount());
            ImPage page = capacityService.getCapacityInfoCount(MHOST, 1, 15);
            assertEquals(1, page.getTotalCount());
            // The page's start and end bounds feed the list query, whose domain filter is wrapped
            // in % on both sides.
            List<CapacityInfoBean> list = capacityService.getCapacityInfoList("%" + MHOST + "%", page.getStart(), page.getEnd());
            assertEquals(group.getGroupid(), list.get(0).getGroupid());

            // The result map holds the paging under "ImPage" and the rows under "userList";
            // filtered to Bob, it holds one row.
            Map<String, Object> inGroup = userService.getUserListByCapacity("1", "15", MHOST, "1", BOB, null);
            assertEquals(1, ((ImPage) inGroup.get("ImPage")).getTotalCount());
            assertEquals(BOB, ((List<UserInfoBean>) inGroup.get("userList")).get(0).getUserid());
            assertTrue(((List<UserInfoBean>) userService.getUserListByCapacity(null, null, MHOST, "0", null, "1")
                    .get("userList")).isEmpty());

            // Adding 5000 and then taking 2000 must leave curr_size 3000 above its value at
            // creation.
            capacityService.appendCapacityGroupSize(MHOST, group.getGroupid(), 5000);
            capacityService.decreaseCapacityGroupSize(MHOST, group.getGroupid(), 2000);
            assertEquals(group.getCurr_size() + 3000, capacityService.getCapacityInfo(group.getGroupid()).getCurr_size());
            // Taking 2^40, far more than the group holds, must leave curr_size at 0 rather than
            // below it.
            capacityService.decreaseCapacityGroupSize(MHOST, group.getGroupid(), 1L << 40);
            assertEquals(0, capacityService.getCapacityInfo(group.getGroupid()).getCurr_size());

            // The new sizes are given in MB and stored multiplied by 1024, as the following
            // asserts show.
            capacityService.updateUserInfoByCapacity(MHOST, BOB, 10, 20, mbox, pds);
            bob = userService.getUserInfo(MHOST, BOB);
            assertEquals(10 * 1024L, (long) bob.getMboxsize());
            assertEquals(20 * 1024L, (long) bob.getPdssize());
            assertEquals(group.getGive_size() + (10 - mbox) * 1024 + (20 - pds) * 1024,
                    capacityService.getCapacityInfo(group.getGroupid()).getGive_size());
            // Bob's old sizes are written back through the user service. repairCapacityInfo is
            // then expected to bring the group's given size back to the sum of the users' sizes.
            userService.updateMboxSize(MHOST, BOB, mbox);
            userService.updateWebHardSize(MHOST, BOB, pds);
            bob = userService.getUserInfo(MHOST, BOB);
            assertEquals(mbox, (long) bob.getMboxsize());
            assertEquals(pds, (long) bob.getPdssize());

            capacityService.repairCapacityInfo();
            assertEquals(given(), capacityService.getCapacityInfo(group.getGroupid()).getGive_size());

            // Raises the total to 4096 MB and sets use_quota to 0.
            capacityService.updateCapacityInfo(MHOST, group.getGroupid(), "4096", "0", null);
            CapacityInfoBean updated = capacityService.getCapacityInfo(group.getGroupid());
            assertEquals(4096 * 1024L, updated.getTot_size());
            assertEquals(0, updated.getUse_quota());

            // A bean holding just the group id and a given size is enough to set that size.
            CapacityInfoBean give = new CapacityInfoBean();
            give.setGroupid(group.getGroupid());
            give.setGive_size(12345);
            capacityService.updateCapacityInfo(give);
            assertEquals(12345, capacityService.getCapacityInfo(group.getGroupid()).getGive_size());
        } finally {
            // Deleting in finally keeps a failed assertion from leaving the domain tied to the
            // group.
            capacityService.deleteCapacityInfo(group.getGroupid());
        }
        assertNull(capacityService.getCapacityInfo(group.getGroupid()));
        // Deletion must also reset the domain's group id to an empty string and Bob's in-group
        // flag to 0.
        assertEquals("", domainService.getDomainInfo(MHOST).getCapgroup_id());
        assertEquals(0, (int) userService.getUserInfo(MHOST, BOB).getIscapgroup());
    }

    @Test
    public void totalSizeMustCoverWhatUsersWereGiven() throws Exception {
        // given() is in KB, so integer division by 1024 gives MB. For example, 15360 KB gives 15:
        // asking for 14 must return -1, and asking for 16 must return 1.
        long givenMb = given() / 1024;
        assertEquals(-1, capacityService.checkTotSize(MHOST, givenMb - 1));
        assertEquals(1, capacityService.checkTotSize(MHOST, givenMb + 1));
    }
}
