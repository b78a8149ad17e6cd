/*
 * Exercises the public address service against the live application context, covering the group
 * tree, group managers, group members and CSV import and export. Each test builds groups under the
 * fixed ids TOP and SUB, and cleanUp runs after every test to delete whichever of them still
 * exists. Member rows are built with the member helper. Refusals are checked by catching the
 * service's exceptions and comparing their error codes. The MHOST, ALICE and BOB constants are
 * inherited from WebContextTest.
 */
package com.solvaro.sensmail.web.app.webmail.publicaddress.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.database.domain.MailingUserBean;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.exception.PublicAddrException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class PublicAddressServiceTest extends WebContextTest {

    /**
     * Group ids are fixed so that cleanUp can find and delete what a failed test leaves behind.
     */
    private static final String TOP = "pubtesttop";
    private static final String SUB = "pubtestsub";

    @Autowired
    private PublicAddressService publicAddressService;

    @After
    public void cleanUp() throws Exception {
        // SUB is deleted before TOP because groupTree shows that deleting a group that still has a
        // child is refused with 10000. A group that does not exist returns null info and is
        // skipped, so tests that never create SUB still clean up.
        for (String group : new String[] {SUB, TOP}) {
            if (publicAddressService.getPublicAddressGroupInfo(MHOST, group) != null) {
                publicAddressService.deleteMailingGroup(MHOST, group);
            }
        }
    }

    /**
     * Builds an unsaved member row on MHOST for the given group. Only name, email and a fixed
     * company are set, so fields such as mobile stay unset unless a test sets them.
     */
    private static MailingUserBean member(String group, String name, String email) {
        MailingUserBean m = new MailingUserBean();
        m.setMhost(MHOST);
        m.setMluserid(group);
        m.setName(name);
        m.setEmail(email);
        m.setCompany("ACME");
        return m;
    }

    /**
     * Reads the error code through a cast. Any exception that is not a CommonException throws
     * ClassCastException here, which shows up as a test error rather than a failed assertion.
     */
    private static int code(Exception e) {
        return ((CommonException) e).getErrorCode();
    }

    /**
     * Checks the verify codes for group ids and names, then moving a group under another, the lazy
     * flag on a parent, the refusals for clashes and non-empty deletes, and child removal.
     */
    @Test
    public void groupTree() throws Exception {
        // Before anything is inserted, a new id paired with a new name verifies as 0.
        assertEquals(0, publicAddressService.verifyMailingGroup(MHOST, TOP, "Pub Test Top"));
        publicAddressService.insertMailingGroup(MHOST, PublicAddressService.ROOT, TOP, "Pub Test Top");
        publicAddressService.insertMailingGroup(MHOST, PublicAddressService.ROOT, SUB, "Pub Test Sub");
        assertEquals("Pub Test Top", publicAddressService.getPublicAddressGroupInfo(MHOST, TOP).getName());

        // The codes seen here are 1 for the short id "abc", 2 for an id already taken by TOP or by
        // the user ALICE, and 5 for a new id that reuses TOP's title.
        assertEquals(1, publicAddressService.verifyMailingGroup(MHOST, "abc", "x"));
        assertEquals(2, publicAddressService.verifyMailingGroup(MHOST, TOP, "other"));
        assertEquals(2, publicAddressService.verifyMailingGroup(MHOST, ALICE, "other"));
        assertEquals(5, publicAddressService.verifyMailingGroup(MHOST, "pubtestnew", "Pub Test Top"));

        publicAddressService.updateMailingGroup(MHOST, TOP, SUB, "Pub Test Child");
        assertEquals(TOP, publicAddressService.getMLGroupParentId(MHOST, SUB));
        JSONArray children = publicAddressService.getChildGroupList(MHOST, TOP);
        assertEquals(1, children.size());
        assertEquals("Pub Test Child", children.getJSONObject(0).getString("title"));
        JSONObject top = null;
        for (Object o : publicAddressService.getChildGroupList(MHOST, PublicAddressService.ROOT)) {
            if (TOP.equals(((JSONObject) o).getString("key"))) {
                top = (JSONObject) o;
            }
        }
        // TOP is marked lazy once it has a child, so a tree client loads its children on demand.
        assertTrue(top.getBoolean("isLazy"));

        try {
            // Renaming SUB to the title TOP already uses is refused with 10008.
            publicAddressService.updateMailingGroup(MHOST, TOP, SUB, "Pub Test Top");
            fail();
        } catch (PublicAddrException e) {
            assertEquals(10008, e.getErrorCode());
        }
        try {
            publicAddressService.deleteMailingGroup(MHOST, TOP);
            fail();
        } catch (PublicAddrException e) {
            assertEquals(10000, e.getErrorCode());
        }
        try {
            // A group id equal to an existing user id is refused with 1001. The exception type is
            // not pinned here, so the code is read through the code helper.
            publicAddressService.insertMailingGroup(MHOST, PublicAddressService.ROOT, ALICE, "Alice list");
            fail();
        } catch (Exception e) {
            assertEquals(1001, code(e));
        }

        publicAddressService.deleteMailingGroup(MHOST, SUB);
        assertNull(publicAddressService.getPublicAddressGroupInfo(MHOST, SUB));
        assertEquals(0, publicAddressService.getChildGroupList(MHOST, TOP).size());
    }

    @Test
    public void managers() throws Exception {
        publicAddressService.insertMailingGroup(MHOST, PublicAddressService.ROOT, TOP, "Pub Test Top");
        // SUB is created directly under TOP, so management rights on TOP reach it.
        publicAddressService.insertMailingGroup(MHOST, TOP, SUB, "Pub Test Sub");

        assertEquals(0, publicAddressService.verifyMailingManager(MHOST, BOB, TOP));
        // Takes a semicolon-separated id list and returns how many managers were added. Here that
        // is 1, because "nosuchuser" is skipped.
        assertEquals(1, publicAddressService.insertMLGroupManager(MHOST, TOP, BOB + ";nosuchuser"));
        assertEquals(1, publicAddressService.getMLGroupManagerCount(MHOST, TOP));
        // The verify codes go from 0 before assignment, to 2 for BOB on TOP, to 3 for BOB on SUB,
        // which he covers only through its parent TOP. An unknown user gives 1.
        assertEquals(2, publicAddressService.verifyMailingManager(MHOST, BOB, TOP));
        assertEquals(3, publicAddressService.verifyMailingManager(MHOST, BOB, SUB));
        // Adding BOB to SUB adds nothing and returns 0, since he already covers SUB through TOP.
        assertEquals(0, publicAddressService.insertMLGroupManager(MHOST, SUB, BOB));
        assertEquals(0, publicAddressService.getMLGroupManagerCount(MHOST, SUB));
        assertEquals(1, publicAddressService.verifyMailingManager(MHOST, "nosuchuser", TOP));
        assertEquals(1, publicAddressService.getManagerGroupCount(MHOST, BOB));
        assertEquals(TOP, publicAddressService.getManagerGroupList(MHOST, BOB).getJSONObject(0).getString("key"));

        JSONArray list = publicAddressService.getMLGroupManagerList(MHOST, TOP, new ImPage(1, 10, 1, 10));
        assertEquals(BOB, list.getJSONObject(0).getString("manager_id"));
        assertEquals("Pub Test Top", list.getJSONObject(0).getString("mlgroup_name"));
        // The search overload returns a map whose "authMap" entry maps each manager id to a
        // Boolean flag.
        Map<String, Object> search = publicAddressService.getMLGroupManagerList(MHOST, TOP, "1", BOB);
        @SuppressWarnings("unchecked")
        Map<String, Boolean> authMap = (Map<String, Boolean>) search.get("authMap");
        assertEquals(Boolean.TRUE, authMap.get(BOB));

        // Removing the only manager brings both the group's manager count and BOB's managed group
        // count back to 0.
        publicAddressService.deleteMLManager(MHOST, TOP, BOB);
        assertEquals(0, publicAddressService.getMLGroupManagerCount(MHOST, TOP));
        assertEquals(0, publicAddressService.getManagerGroupCount(MHOST, BOB));
    }

    @Test
    public void members() throws Exception {
        publicAddressService.insertMailingGroup(MHOST, PublicAddressService.ROOT, TOP, "Pub Test Top");
        publicAddressService.addMLUser(member(TOP, "Ann Lee", "ann.pubtest@example.com"));
        publicAddressService.addMLUser(member(TOP, "Alice", ALICE + "@" + MHOST));
        assertEquals(2, publicAddressService.getMemberCount(MHOST, TOP));

        // Three bad rows: a duplicate email, a malformed email, and an address on MHOST with no
        // account behind it. Each must fail with one of the three accepted codes, but which code
        // goes with which row is not pinned.
        for (MailingUserBean bad : new MailingUserBean[] {member(TOP, "Dup", "ann.pubtest@example.com"),
                member(TOP, "Bad", "not-an-email"), member(TOP, "Ghost", "ghost@" + MHOST)}) {
            try {
                publicAddressService.addMLUser(bad);
                fail(bad.getEmail());
            } catch (PublicAddrException e) {
                assertTrue(Arrays.asList(10006, 10005, 1008).contains(e.getErrorCode()));
            }
        }

        MailingUserBean edit = member(TOP, "Ann Park", "ann2.pubtest@example.com");
        edit.setMobile("010-2222-3333");
        // The edit is addressed by the old email and replaces it. Afterwards the member is found
        // only under ann2, and that email maps to the TOP group alone.
        publicAddressService.editMLUser("ann.pubtest@example.com", edit);
        MailingUserBean ann = publicAddressService.getMLMemberInfo(MHOST, TOP, "ann2.pubtest@example.com");
        assertEquals("Ann Park", ann.getName());
        assertEquals("010-2222-3333", ann.getMobile());
        assertEquals(Arrays.asList(TOP),
                publicAddressService.getMaillingListIdListForEmail(MHOST, "ann2.pubtest@example.com"));

        assertEquals(1, publicAddressService.searchMemberCount(MHOST, "name", "Ann Park"));
        // "ann2.pubtest" matches the stored full address, so an email search matches part of the
        // address.
        List<MailingUserBean> found = publicAddressService.searchMemberList(MHOST, "email", "ann2.pubtest",
                new ImPage(1, 10, 1, 10));
        assertEquals("Ann Park", found.get(0).getName());
        // With two members in TOP, this ImPage returns a page holding one row.
        JSONArray page = publicAddressService.getMemberList(MHOST, TOP, new ImPage(1, 1, 2, 10));
        assertEquals(1, page.size());

        // Members are removed by email array, so the count drops from 2 to 1 and only the ALICE
        // member stays.
        publicAddressService.deleteMLUser(MHOST, TOP, new String[] {"ann2.pubtest@example.com"});
        assertNull(publicAddressService.getMLMemberInfo(MHOST, TOP, "ann2.pubtest@example.com"));
        assertEquals(1, publicAddressService.getMemberCount(MHOST, TOP));
    }

    @Test
    public void csvImportAndExport() throws Exception {
        publicAddressService.insertMailingGroup(MHOST, PublicAddressService.ROOT, TOP, "Pub Test Top");
        File upload = new File(ImsConstant.TEMPFILE_PATH, "pubtest-upload.csv");
        // The file has a header and four rows: two full rows, one with only two fields, and one
        // whose name is "___". The first import counts 2 successes and 1 blank. The two-field row
        // lands in neither of those counters.
        FileUtils.writeStringToFile(upload, "name,email,company,dept,position,mobile,home,office\n"
                + "Cara Moon,cara.pubtest@example.com,ACME,Sales,Lead,010-1111-2222,,\n"
                + "Dan Moon,dan.pubtest@example.com,ACME,Sales,,,,\n"
                + "short,line\n"
                + "___,blank.pubtest@example.com,,,,,,\n", StandardCharsets.ISO_8859_1);
        CommonFile commonFile = new CommonFile();
        commonFile.setFile(upload);
        // addUploadFile moves the file, so upload no longer exists afterwards. It returns a key
        // that names the stored copy inside the same temp directory.
        String fileKey = publicAddressService.addUploadFile(ImsConstant.TEMPFILE_PATH, Arrays.asList(commonFile))
                .get(0);
        File stored = new File(ImsConstant.TEMPFILE_PATH, fileKey);
        String exported = null;
        try {
            assertFalse(upload.exists());
            Map<String, String> result = publicAddressService.insertMailingListImport(MHOST, fileKey, TOP, "en");
            assertEquals("2", result.get("nSuccess"));
            assertEquals("1", result.get("nBlankCount"));
            assertEquals("Sales", publicAddressService.getMLMemberInfo(MHOST, TOP, "cara.pubtest@example.com")
                    .getDept());

            // Importing the same file again adds nothing. Both rows are counted in nSameCount and
            // the member count stays at 2.
            result = publicAddressService.insertMailingListImport(MHOST, fileKey, TOP, "en");
            assertEquals("2", result.get("nSameCount"));
            assertEquals(2, publicAddressService.getMemberCount(MHOST, TOP));

            exported = publicAddressService.fileDownload(MHOST, TOP,
                    new String[] {"cara.pubtest@example.com", "dan.pubtest@example.com"}, "en");
            // The export holds a header plus one line per requested member. Its columns run name,
            // email, mobile, company and then an empty trailing field, which is not the import's
            // column order.
            List<String> lines = FileUtils.readLines(new File(exported), StandardCharsets.ISO_8859_1);
            assertEquals(3, lines.size());
            assertEquals("Cara Moon,cara.pubtest@example.com,010-1111-2222,ACME,", lines.get(1));

            try {
                // A file key that climbs out of the temp directory is refused with 1011 before
                // anything is read.
                publicAddressService.insertMailingListImport(MHOST, "../../conf/sensmail.xml", TOP, "en");
                fail();
            } catch (PublicAddrException e) {
                assertEquals(1011, e.getErrorCode());
            }
            try {
                // Exporting only an address that is not a member of the group is refused with
                // 10001.
                publicAddressService.fileDownload(MHOST, TOP, new String[] {"none.pubtest@example.com"}, "en");
                fail();
            } catch (PublicAddrException e) {
                assertEquals(10001, e.getErrorCode());
            }
        } finally {
            // The stored upload and the exported file are removed even when an assertion fails.
            stored.delete();
            if (exported != null) {
                new File(exported).delete();
            }
        }
    }
}
