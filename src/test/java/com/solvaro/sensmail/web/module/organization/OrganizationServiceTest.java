/*
 * Integration tests for organization groups and members, run against the OrganizationService wired
 * by the Spring test context. The host and user ids come from the base class. The group() and
 * member() helpers insert rows with the next free order number. group() also records each new
 * group key so that cleanUp can remove the test's members and groups after every test. Inside a
 * test, each assertion depends on the inserts, moves and deletes made before it, so the steps
 * cannot be reordered freely.
 */
package com.solvaro.sensmail.web.module.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.OrganizationGroup;
import com.solvaro.sensmail.web.database.domain.OrganizationMember;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class OrganizationServiceTest extends WebContextTest {

    @Autowired
    private OrganizationService organizationService;

    /**
     * Keys of the groups created through group(), in creation order. JUnit 4 makes a new test
     * instance for each test method, so this list holds only the current test's groups.
     */
    private final List<String> groups = new ArrayList<>();

    @After
    public void cleanUp() throws Exception {
        // For each recorded key, the members are removed first, then the groups whose parent is
        // that key, and then the group itself.
        for (String key : groups) {
            organizationService.deleteMemberbyGroupkeyReal(MHOST, key);
            organizationService.deleteGroupbyParentKey(MHOST, key);
            organizationService.deleteGroupbyKey(MHOST, key);
        }
    }

    /**
     * Inserts the group with an order one past the parent's current maximum, so a parent whose
     * highest order is 2 gets a new child at 3. The group list has no way to return the generated
     * key, so the helper scans the parent's groups for the name and takes the first match. Two
     * groups with the same name under one parent would therefore yield the older key. If no group
     * matches, an AssertionError carrying the name is thrown.
     */
    private String group(String name, String parent) throws Exception {
        int ord = organizationService.getGroupMaxOrd(MHOST, parent) + 1;
        organizationService.insertGroup(MHOST, name, parent, ord);
        for (OrganizationGroup g : organizationService.getGroupList(MHOST, parent)) {
            if (g.getGroup_name().equals(name)) {
                groups.add(g.getGroup_key());
                return g.getGroup_key();
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Builds a member with a fresh key from ImUtils.makeKeyValue and an email of userid@MHOST. Its
     * order is the group's current maximum plus one, so for Alice then Bob in a new group the test
     * expects Bob's order to be 2. The returned bean is the one that was inserted, so callers can
     * use its member key for later moves and deletes.
     */
    private OrganizationMember member(String group, String userid, String name) throws Exception {
        OrganizationMember m = new OrganizationMember();
        m.setMember_key(ImUtils.makeKeyValue());
        m.setMhost(MHOST);
        m.setGroup_key(group);
        m.setUserid(userid);
        m.setName(name);
        m.setEmail(userid + "@" + MHOST);
        m.setDept("OrgTest Sales");
        m.setOrd(organizationService.getMemberMaxOrd(MHOST, group) + 1);
        organizationService.insertMember(m);
        return m;
    }

    @Test
    public void treeAndMembers() throws Exception {
        String sales = group("OrgTest Sales", OrganizationService.ROOT_FOLDER_KEY);
        String east = group("OrgTest East", sales);
        // Listing the tree under sales should give exactly the one child, with its name in "title"
        // and the parent key in "pkey".
        JSONArray tree = organizationService.getTreeGroupList(MHOST, sales);
        assertEquals(1, tree.size());
        assertEquals("OrgTest East", tree.getJSONObject(0).getString("title"));
        assertEquals(sales, tree.getJSONObject(0).getString("pkey"));
        // getExistGroupName returns a count, which is 1 here because the name now exists under
        // sales.
        assertEquals(1, organizationService.getExistGroupName(MHOST, sales, "OrgTest East"));

        OrganizationMember alice = member(sales, ALICE, "Alice Org");
        OrganizationMember bob = member(sales, BOB, "Bob Org");
        assertEquals(2, organizationService.getMemberCount(MHOST, sales));
        assertEquals(2, bob.getOrd());
        // With this ImPage the test expects a page holding a single member, Alice, whose order is
        // lower than Bob's.
        List<OrganizationMember> page = organizationService.getMemberList(MHOST, sales, new ImPage(1, 1, 2, 10));
        assertEquals(1, page.size());
        assertEquals(ALICE, page.get(0).getUserid());
        // Existence is checked by email, name and group together; the all-group check only needs
        // the user id.
        assertEquals(1, organizationService.getExistMemberData(MHOST, ALICE + "@" + MHOST, "Alice Org", sales));
        assertEquals(1, organizationService.getExistMemberDataAllGroup(MHOST, BOB));

        // Moving Bob sets both his group key and his dept to the given group name. The sales count
        // then drops from 2 to 1.
        organizationService.updateMemberMoveGroup(MHOST, new String[] {bob.getMember_key()}, east, "OrgTest East", 1);
        assertEquals(1, organizationService.getMemberCount(MHOST, sales));
        OrganizationMember moved = organizationService.getMemberListNoPage(MHOST, east).get(0);
        assertEquals(BOB, moved.getUserid());
        assertEquals("OrgTest East", moved.getDept());
        // Moves every member still listed under sales, which is only Alice at this point, so east
        // ends up with 2.
        organizationService.updateMemberAllMove(MHOST, organizationService.getMemberListNoPage(MHOST, sales), east,
                "OrgTest East", 2);
        assertEquals(2, organizationService.getMemberCount(MHOST, east));

        // updateMember writes the bean back as a whole, so the group key is set to east, where
        // Alice already is after the bulk move.
        alice.setPosition("Lead");
        alice.setGroup_key(east);
        organizationService.updateMember(alice);
        organizationService.updateMemberJID(MHOST, ALICE, "alice@chat");
        // After the JID update, the same member is found through three search fields in turn:
        // name, position and email.
        assertEquals(1, organizationService.getSearchMemberCount(MHOST, "name", "Alice Org"));
        OrganizationMember found = organizationService.getSearchMemberList(MHOST, "position", "Lead",
                new ImPage(1, 10, 1, 10)).get(0);
        assertEquals("alice@chat", found.getJid());
        JSONArray json = organizationService.getJSONSearchMemberList(MHOST, "email", ALICE + "@" + MHOST,
                new ImPage(1, 10, 1, 10));
        assertEquals("Alice Org", json.getJSONObject(0).getString("name"));

        // After deleting Alice from east, east keeps only Bob, and the all-group existence check
        // for Alice returns 0.
        organizationService.deleteMember(MHOST, east, new String[] {alice.getMember_key()});
        assertEquals(1, organizationService.getMemberCount(MHOST, east));
        assertEquals(0, organizationService.getExistMemberDataAllGroup(MHOST, ALICE));
    }

    @Test
    public void renameReorderDeleteAndAppSync() throws Exception {
        // The three children are created under a new parent in the order First, Second, Third, so
        // their orders rise in that order.
        String parent = group("OrgTest Parent", OrganizationService.ROOT_FOLDER_KEY);
        String first = group("OrgTest First", parent);
        String second = group("OrgTest Second", parent);
        String third = group("OrgTest Third", parent);

        // The arguments are the new name first and then the key of the group to rename.
        organizationService.updateGroupName(MHOST, "OrgTest One", first);
        // This order update is expected to change exactly one row. Setting Second's order to 1
        // afterwards must yield the listing Second, One, Third.
        assertEquals(1, organizationService.updateGroupOrd(MHOST, parent, 1, 2, "D"));
        organizationService.updateGroupOrdByGkey(MHOST, second, 1);
        List<String> order = new ArrayList<>();
        for (OrganizationGroup g : organizationService.getGroupList(MHOST, parent)) {
            order.add(g.getGroup_name());
        }
        assertEquals("[OrgTest Second, OrgTest One, OrgTest Third]", order.toString());

        member(second, BOB, "Bob Org");
        UserInfo app = new UserInfo();
        app.setMhost(MHOST);
        app.setUserid(ALICE);
        boolean sent = false;
        // getGroupListAtApp is called with a since-date string. The loop only checks whether
        // Second's key appears among the returned JSON objects.
        for (Object o : organizationService.getGroupListAtApp(app, "0000-00-00")) {
            sent |= second.equals(((JSONObject) o).getString("key"));
        }
        assertTrue(sent);

        // Second's members are removed with deleteMemberbyGroupkey rather than the "Real" variant
        // used in cleanUp. Afterwards the member sync for the app still reports Bob's row in that
        // group, with flag "D".
        organizationService.deleteMemberbyGroupkey(MHOST, second);
        organizationService.deleteGroupbyKey(MHOST, second);
        assertEquals(2, organizationService.getGroupList(MHOST, parent).size());
        String deletedFlag = null;
        for (Object o : organizationService.getMemberListAtApp(app, "2000-01-01")) {
            if (BOB.equals(((JSONObject) o).getString("userid"))
                    && second.equals(((JSONObject) o).getString("group_key"))) {
                deletedFlag = ((JSONObject) o).getString("flag");
            }
        }
        assertEquals("D", deletedFlag);
        // deleteGroupbyParentKey returns the number of children it removed: the two left after
        // Second was deleted.
        assertEquals(2, organizationService.deleteGroupbyParentKey(MHOST, parent));
        assertEquals(0, organizationService.getTreeGroupList(MHOST, parent).size());

        // getUserListPaging returns a map whose "userList" entry holds UserInfoBean rows. Called
        // with BOB and page 1, it is expected to return Bob first.
        Map<String, Object> users = organizationService.getUserListPaging(MHOST, BOB, 1);
        @SuppressWarnings("unchecked")
        List<UserInfoBean> list = (List<UserInfoBean>) users.get("userList");
        assertEquals(BOB, list.get(0).getUserid());
    }
}
