/*
 * Exercises the group-mail group tree, stored receiver queries and group identities against the
 * test context's database. Each test creates rows whose names or codes start with "mailjob",
 * checks them through the services, and removes them in a finally block so that a failed assertion
 * does not leave them behind. Groups are added with a null code, so the test finds the code the
 * service assigned by looking up the group's name with codeOf. Member lists are flattened to
 * "userid=email" strings, so one assertEquals checks both the members and their order.
 */
package com.solvaro.sensmail.web.module.groupmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.database.domain.GroupIdentity;
import com.solvaro.sensmail.web.database.domain.GroupMailGroupBean;
import com.solvaro.sensmail.web.database.domain.GroupMailQuery;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.mapper.GroupIdentityMapper;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.module.group.GroupIdentityService;
import com.solvaro.sensmail.web.module.sender.MailAddress;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** Group-mail groups (a tree of stored member conditions), stored receiver queries and identities. */
public class GroupMailGroupServiceTest extends WebContextTest {

    /**
     * Key of the root group. It is the parent of top-level groups and the starting node of the
     * tree.
     */
    private static final String ROOT = GroupMailGroupService.GROUP_ROOT_KEY;

    @Autowired
    private GroupMailGroupService groupMailGroupService;
    @Autowired
    private GroupMailQueryService groupMailQueryService;
    @Autowired
    private GroupIdentityService groupIdentityService;
    @Autowired
    private GroupIdentityMapper groupIdentityMapper;
    @Autowired
    private DataSource dataSource;

    /**
     * A null code asks addGroup to assign one. A null parent is passed when editing, and the test
     * then expects the stored parent to be kept.
     */
    private GroupMailGroupForm form(String parent, String code, String name, String query) {
        GroupMailGroupForm form = new GroupMailGroupForm();
        form.setParent_group_code(parent);
        form.setGroup_code(code);
        form.setGroup_name(name);
        form.setQuery(query);
        return form;
    }

    /**
     * Scans only the direct children of parent and returns the code of the first one with that
     * name, or null if none matches. This gives a useful answer only while sibling names are
     * unique.
     */
    private String codeOf(String parent, String name) {
        for (GroupMailGroupBean group : groupMailGroupService.getGroupList(MHOST, parent)) {
            if (name.equals(group.getGroup_name())) return group.getGroup_code();
        }
        return null;
    }

    /**
     * A leaf node has no "children" array, so optJSONArray gives null and the loop condition
     * returns null instead of failing.
     */
    private static JSONObject child(JSONObject node, String key) {
        JSONArray children = node.optJSONArray("children");
        for (int i = 0; children != null && i < children.size(); i++) {
            if (key.equals(children.getJSONObject(i).getString("key"))) return children.getJSONObject(i);
        }
        return null;
    }

    /**
     * Keeps the service's order, so the asserted strings fix ordering as well as content.
     */
    private static List<String> userids(List<UserInfoBean> users) {
        List<String> ids = new ArrayList<String>();
        for (UserInfoBean user : users) ids.add(user.getUserid() + "=" + user.getEmail());
        return ids;
    }

    /**
     * Child codes are the parent code plus a sequence number: the first child gets parent+"1", the
     * second parent+"2", and the next free code is parent+"3".
     */
    @Test
    public void groupsTreeAndMembers() throws Exception {
        groupMailGroupService.addGroup(MHOST, form(ROOT, null, "mailjob parents", "u.userid IN ('alice', 'bob')"));
        String parent = codeOf(ROOT, "mailjob parents");
        // Ensures the parent is deleted even when an assertion fails. Its children are deleted
        // inside the try.
        try {
            groupMailGroupService.addGroup(MHOST, form(parent, null, "mailjob kids", "u.userid = 'bob'"));
            groupMailGroupService.addGroup(MHOST, form(parent, null, "mailjob more", "u.userid = 'alice'"));
            String kids = codeOf(parent, "mailjob kids");
            String more = codeOf(parent, "mailjob more");
            assertEquals(parent + "1", kids);
            assertEquals(parent + "2", more);
            assertEquals(parent + "3", groupMailGroupService.getNewGroupCode(MHOST, parent));

            // Tree nodes carry the group code as "key" and the group name as "title".
            JSONObject tree = groupMailGroupService.getTreeJSON(MHOST, ROOT);
            JSONObject parentNode = child(tree, parent);
            assertEquals("mailjob parents", parentNode.getString("title"));
            assertEquals("mailjob kids", child(parentNode, kids).getString("title"));
            assertEquals(2, parentNode.getJSONArray("children").size());

            // The stored query is a condition on alias u. The parent's condition matches alice and
            // bob.
            String query = groupMailGroupService.getGroupInfo(MHOST, parent).getQuery();
            assertEquals("[alice=alice@sensmail.test, bob=bob@sensmail.test]",
                    userids(groupMailGroupService.getMemberList(MHOST, query, null, null, 0, 10)).toString());
            // The third and fourth arguments filter by a field and a text: "bo" on userid leaves
            // only bob.
            assertEquals("[bob=bob@sensmail.test]", userids(groupMailGroupService.getMemberList(MHOST, query, "userid", "bo", 0, 10)).toString());
            // The last two arguments act as offset and limit: 1, 10 skips alice and returns bob.
            assertEquals("[bob=bob@sensmail.test]", userids(groupMailGroupService.getMemberList(MHOST, query, null, null, 1, 10)).toString());
            assertEquals(1, groupMailGroupService.getMemberCount(MHOST, query, "name", "alic"));
            assertEquals(2, groupMailGroupService.getMemberCountAll(MHOST, query));

            // Renames kids and switches its condition to alice while passing no parent; the
            // read-back shows the parent is kept.
            groupMailGroupService.editGroup(MHOST, form(null, kids, "mailjob kid", "u.userid = 'alice'"));
            GroupMailGroupForm edited = groupMailGroupService.getGroupMailGroupForm(MHOST, kids);
            assertEquals("mailjob kid", edited.getGroup_name());
            assertEquals(parent, edited.getParent_group_code());
            assertEquals("[alice=alice@sensmail.test]", userids(groupMailGroupService.getMemberListAll(MHOST, edited.getQuery())).toString());

            groupMailGroupService.deleteGroup(MHOST, kids);
            assertFalse(groupMailGroupService.hasGroupCode(MHOST, kids));
            assertNull(child(child(groupMailGroupService.getTreeJSON(MHOST, ROOT), parent), kids));
            // After kids (parent+"1") is deleted, parent+"2" still exists, yet the next code is
            // parent+"1". A freed number is therefore reused rather than taking max+1.
            assertEquals(kids, groupMailGroupService.getNewGroupCode(MHOST, parent));
            // Leaves the parent without children before the finally block deletes it.
            groupMailGroupService.deleteGroup(MHOST, more);
        } finally {
            groupMailGroupService.deleteGroup(MHOST, parent);
        }
        assertNull(groupMailGroupService.getGroupInfo(MHOST, parent));
    }

    @Test
    public void storedQueries() throws Exception {
        // The suffix is between 0 and 9999, so a clash with a leftover code is unlikely but
        // possible.
        String code = "mailjobquery" + System.nanoTime() % 10000;
        GroupMailQueryForm form = new GroupMailQueryForm();
        form.setCode(code);
        // A stored query is a full SELECT whose name and email columns become each receiver's name
        // and address.
        form.setQuery("SELECT name, CONCAT(userid, '@', mhost) AS email FROM ims_userinfo WHERE mhost = '" + MHOST
                + "' AND userid = 'bob'");
        groupMailQueryService.insertGroupMailQuery(form);
        try {
            List<MailAddress> receivers = groupMailQueryService.getGroupMailQueryReceiverList(code);
            assertEquals(1, receivers.size());
            assertEquals("bob@sensmail.test", receivers.get(0).getAddress());
            assertEquals("bob", receivers.get(0).getName());

            groupMailQueryService.updateGroupMailQuery(code, "SELECT name, CONCAT(userid, '@', mhost) AS email FROM ims_userinfo"
                    + " WHERE mhost = '" + MHOST + "' AND userid IN ('alice', 'bob')");
            assertEquals(2, groupMailQueryService.getGroupMailQueryReceiverCount(code));
            assertTrue(groupMailQueryService.getGroupMailQueryForm(code).getQuery().contains("IN ('alice', 'bob')"));
            boolean listed = false;
            // The code may be anywhere in the list, so the loop ORs a match over every entry.
            for (GroupMailQuery query : groupMailQueryService.getGroupMailQueryList()) {
                listed |= code.equals(query.getGroup_code());
            }
            assertTrue(listed);
        } finally {
            groupMailQueryService.deleteGroupMailQuery(new String[] {code});
        }
        // After deletion, info and form read back as null, and asking for receivers throws a
        // CommonException with code 1015.
        assertNull(groupMailQueryService.getGroupMailQueryInfo(code));
        assertNull(groupMailQueryService.getGroupMailQueryForm(code));
        try {
            groupMailQueryService.getGroupMailQueryReceiverList(code);
            fail();
        } catch (CommonException e) {
            assertEquals(1015, e.getErrorCode());
        }
    }

    @Test
    public void identitiesOfTheDomain() throws Exception {
        // Rows are inserted as i2 then i1. i1 sorts first by code, by name and by div, so the
        // expected order shows the list is sorted, without pinning which column sorts it.
        String[][] rows = {{"mailjobi2", "mailjob teacher", "B"}, {"mailjobi1", "mailjob student", "A"}};
        try {
            for (String[] row : rows) {
                GroupIdentity identity = new GroupIdentity();
                identity.setMhost(MHOST);
                identity.setIdentity_code(row[0]);
                identity.setIdentity_name(row[1]);
                identity.setIdentity_div(row[2]);
                groupIdentityMapper.insertGroupIdentity(identity);
            }
            List<String> codes = new ArrayList<String>();
            for (GroupIdentity identity : groupIdentityService.getGroupIdentityList(MHOST)) {
                if (identity.getIdentity_code().startsWith("mailjobi")) codes.add(identity.getIdentity_code());
            }
            assertEquals("[mailjobi1, mailjobi2]", codes.toString());
            // The name map is keyed by identity name and gives the identity code.
            assertEquals("mailjobi2", groupIdentityService.getIdentityNameMap(MHOST).get("mailjob teacher"));
            assertTrue(groupIdentityService.getGroupIdentityList("mailjob-none.test").isEmpty());
        } finally {
            // Deletes by prefix, which also removes rows left by an earlier run that failed before
            // this point.
            new JdbcTemplate(dataSource).update("DELETE FROM ims_group_identity WHERE mhost = ? AND identity_code LIKE 'mailjobi%'", MHOST);
        }
    }
}
