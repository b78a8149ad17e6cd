/*
 * Drives the address book service inside the booted web context against the fixture domain and its
 * two users. Each test makes contacts for alice whose emails contain "addrtest" and groups whose
 * names start with "AddrTest", then checks lists, counts, error codes and group links through the
 * service, sometimes from bob's side. The @After hook deletes whatever matches those two patterns
 * for both users, so a test that stops midway leaves nothing behind. Private helpers build the
 * input forms, create groups, look up keys and compare email lists without regard to order.
 */
package com.solvaro.sensmail.web.app.webmail.addressbook.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.addressbook.form.AddressForm;
import com.solvaro.sensmail.web.app.webmail.addressbook.form.AddressImportForm;
import com.solvaro.sensmail.web.app.webmail.addressbook.form.AddressListForm;
import com.solvaro.sensmail.web.app.webmail.addressbook.model.ImportAddress;
import com.solvaro.sensmail.web.app.webmail.addressbook.model.ImportResult;
import com.solvaro.sensmail.web.app.webmail.addressbook.util.AddressSqlUtilImplForMysql;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.AddressBean;
import com.solvaro.sensmail.web.database.domain.AddressGroupBean;
import com.solvaro.sensmail.web.database.domain.AddressGroupShareBean;
import com.solvaro.sensmail.web.database.domain.AutoCompleteData;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.exception.AddressException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Inherits the domain and users that WebContextTest creates before each test, so every call here
 * uses MHOST with ALICE or BOB.
 */
public class AddressServiceTest extends WebContextTest {

    @Autowired
    private AddressService addressService;
    @Autowired
    private AddressImportService addressImportService;

    /**
     * Runs after each test, failed or not, so test data never reaches the next test through the
     * shared database.
     */
    @After
    public void cleanUp() throws Exception {
        for (String userid : new String[] {ALICE, BOB}) {
            // Keys are collected first and deleted in one call, which is skipped when nothing
            // matched.
            List<String> ukeys = new ArrayList<>();
            // NO_DATA in the group-key position means no group filter, as listSearchAndCount shows
            // by getting back both a grouped and an ungrouped contact, so this covers all of the
            // user's contacts.
            for (AddressBean a : addressService.exportAddress(MHOST, userid, AddressService.NO_DATA)) {
                // A contact without an email would throw on contains, so it is skipped.
                if (a.getEmail() != null && a.getEmail().contains("addrtest")) {
                    ukeys.add(a.getUkey());
                }
            }
            if (!ukeys.isEmpty()) {
                addressService.deleteAddress(MHOST, userid, ukeys.toArray(new String[0]));
            }
            // Groups go after contacts. Mode "0" drops only the group, which is enough because its
            // addrtest contacts are already gone.
            for (AddressGroupBean g : addressService.getAddressGroupList(MHOST, userid)) {
                if (g.getGname().startsWith("AddrTest")) {
                    addressService.deleteAddressGroup(MHOST, userid, g.getGkey(), "0");
                }
            }
        }
    }

    /**
     * Every contact belongs to alice and has the same mobile number. phone_sel MOBILE makes that
     * number the preferred phone, which addEditDeleteContact checks as "010-1234-5678". gkey may
     * be a real group key, NO_GROUP, NEW_GROUP (which then needs setGname), or null for the portal
     * contacts.
     */
    private AddressForm form(String first, String family, String email, String gkey) {
        AddressForm form = new AddressForm();
        form.setMhost(MHOST);
        form.setUserid(ALICE);
        form.setFirst_name(first);
        form.setFamily_name(family);
        form.setEmail(email);
        form.setMobile("010-1234-5678");
        form.setPhone_sel(AddressService.MOBILE);
        form.setGkey(gkey);
        return form;
    }

    /**
     * insertAddressGroup returns nothing used here, so the new group's key is read back by its
     * name. A second group with the same name for the same user fails with
     * SAME_CONTACT_GROUP_EXIST, so callers pass distinct names.
     */
    private String group(String gname) throws Exception {
        addressService.insertAddressGroup(gname, MHOST, ALICE);
        return addressService.getAddressGroupInfoByGname(MHOST, ALICE, gname).getGkey();
    }

    /**
     * Throws NullPointerException if the user has no contact with that email, which fails the
     * calling test.
     */
    private String ukey(String userid, String email) {
        return addressService.getAddressInfoByEmail(MHOST, userid, email).getUkey();
    }

    /**
     * Sorted, so assertions compare sets of emails and do not depend on the order the service
     * returns.
     */
    private static List<String> emails(List<AddressBean> list) {
        List<String> emails = new ArrayList<>();
        for (AddressBean a : list) {
            emails.add(a.getEmail());
        }
        Collections.sort(emails);
        return emails;
    }

    /**
     * The AssertionError from fail is not an AddressException, so it escapes the catch and fails
     * the test. Any other exception type also propagates.
     */
    private static void assertError(int code, Callback call) throws Exception {
        try {
            call.run();
            fail("expected error " + code);
        } catch (AddressException e) {
            assertEquals(code, e.getErrorCode());
        }
    }

    /**
     * Unlike Runnable, this lets the lambdas passed to assertError call service methods that throw
     * checked exceptions.
     */
    private interface Callback {
        void run() throws Exception;
    }

    /**
     * Anna is in a group and Bert is ungrouped. The unclassified count is taken after both
     * inserts, so it already includes Bert.
     */
    @Test
    public void listSearchAndCount() throws Exception {
        String gkey = group("AddrTest list");
        addressService.insertAddress(form("Anna", "Smith", "anna.addrtest@example.com", gkey));
        addressService.insertAddress(form("Bert", "Jones", "bert.addrtest@example.com", AddressService.NO_GROUP));
        int unclassified = addressService.getAddressCountForUnclassified(MHOST, ALICE);

        ImPage page = new ImPage(1, 10, 10, 10);
        // With no group filter, the "email" and "addrtest" pair matches both contacts.
        assertEquals(Arrays.asList("anna.addrtest@example.com", "bert.addrtest@example.com"),
                emails(addressService.getAddressList(MHOST, ALICE, AddressService.NO_DATA, "", "email", "addrtest",
                        "name", "asc", page)));
        assertEquals(2, addressService.getAddressCount(MHOST, ALICE, AddressService.NO_DATA, "", "email", "addrtest"));
        // Filtering by gkey alone narrows the list to the one grouped contact.
        assertEquals(Arrays.asList("anna.addrtest@example.com"),
                emails(addressService.getAddressList(MHOST, ALICE, gkey, "", "", "", "name", "asc", page)));
        assertEquals(1, addressService.getAddressCount(MHOST, ALICE, gkey, "", "", ""));

        // Only ungrouped contacts are searched here, and the "name" and "Bert" pair finds Bert.
        assertEquals(Arrays.asList("bert.addrtest@example.com"), emails(addressService
                .getAddressListForUnclassified(MHOST, ALICE, "", "name", "Bert", "name", "asc", page)));
        assertEquals(1, addressService.getAddressCountForUnclassified(MHOST, ALICE, "", "name", "Bert"));

        // SQL fragment for names starting with "A" in English. It goes in the filter slot and
        // narrows the addrtest search to Anna.
        String initialA = new AddressSqlUtilImplForMysql().sqlAddrByName("A", "en");
        assertEquals(Arrays.asList("anna.addrtest@example.com"), emails(addressService
                .getAddressList(MHOST, ALICE, AddressService.NO_DATA, initialA, "email", "addrtest", "name", "asc",
                        page)));

        // Deleting Bert must lower the unclassified count by exactly one from the value read
        // earlier, e.g. n becomes n - 1.
        addressService.deleteAddress(MHOST, ALICE, new String[] {ukey(ALICE, "bert.addrtest@example.com")});
        assertEquals(unclassified - 1, addressService.getAddressCountForUnclassified(MHOST, ALICE));
    }

    @Test
    public void addEditDeleteContact() throws Exception {
        String gkey = group("AddrTest edit");
        addressService.insertAddress(form("Carl", "Brown", "carl.addrtest@example.com", gkey));
        AddressBean carl = addressService.getAddressInfoByEmail(MHOST, ALICE, "carl.addrtest@example.com");
        // The stored name joins first and family name: "Carl" and "Brown" give "Carl Brown".
        assertEquals("Carl Brown", carl.getName());
        assertEquals("010-1234-5678", carl.getPref_phone());
        assertEquals(gkey, addressService.getAddressGroupByAddressKey(MHOST, ALICE, carl.getUkey()).get(0).getGkey());

        // The quick add takes one full name, and the next asserts show it split at the space into
        // first "Dora" and family "Quick".
        addressService.insertQuickAddress(MHOST, ALICE, "Dora Quick", "dora.addrtest@example.com", "", gkey);
        AddressBean dora = addressService.getAddressInfoByEmail(MHOST, ALICE, "dora.addrtest@example.com");
        assertEquals("Dora", dora.getFirst_name());
        assertEquals("Quick", dora.getFamily_name());
        assertEquals(2, addressService.getAddressCount(MHOST, ALICE, gkey, "", "", ""));

        // The update finds the contact by the ukey set below, not by email, so the email can
        // change too.
        AddressForm edit = form("Carl", "Green", "carl2.addrtest@example.com", gkey);
        edit.setUkey(carl.getUkey());
        edit.setOffice_tel("02-555-0000");
        // Switching phone_sel to OFFICE_TEL makes the preferred phone follow the office number
        // instead of the mobile.
        edit.setPhone_sel(AddressService.OFFICE_TEL);
        edit.setMemo("moved");
        addressService.updateAddress(edit);
        carl = addressService.getAddressInfo(MHOST, ALICE, carl.getUkey());
        assertEquals("Carl Green", carl.getName());
        assertEquals("carl2.addrtest@example.com", carl.getEmail());
        assertEquals("02-555-0000", carl.getPref_phone());
        assertEquals("moved", carl.getMemo());

        // After Carl is deleted, Dora is still in the group, so its count drops from 2 to 1.
        addressService.deleteAddress(MHOST, ALICE, new String[] {carl.getUkey()});
        assertNull(addressService.getAddressInfo(MHOST, ALICE, carl.getUkey()));
        assertEquals(1, addressService.getAddressCount(MHOST, ALICE, gkey, "", "", ""));
    }

    @Test
    public void contactRulesAndErrors() throws Exception {
        // The duplicate rule is checked below for both insertAddress and insertQuickAddress, with
        // the same name and email as Eve's.
        addressService.insertAddress(form("Eve", "Stone", "eve.addrtest@example.com", AddressService.NO_GROUP));
        assertError(AddressException.SAME_CONTACT_EXIST, () -> addressService
                .insertAddress(form("Eve", "Stone", "eve.addrtest@example.com", AddressService.NO_GROUP)));
        assertError(AddressException.SAME_CONTACT_EXIST, () -> addressService
                .insertQuickAddress(MHOST, ALICE, "Eve Stone", "eve.addrtest@example.com", "", "0"));
        // A name made only of special characters is rejected before any group is looked at.
        assertError(AddressException.SPECIAL_CHAR_IMPOSSIBLE, () -> addressService
                .insertAddress(form("#!", "", "bad.addrtest@example.com", AddressService.NO_GROUP)));
        // A group key that does not exist gives NOT_EXIST_RETURN_VALUE, not a new group.
        assertError(AddressException.NOT_EXIST_RETURN_VALUE, () -> addressService
                .insertAddress(form("Finn", "Gray", "finn.addrtest@example.com", "nosuchgroup")));
        // The test expects code 1000 when the group key is empty.
        assertError(1000, () -> addressService.getAddressCount(MHOST, ALICE, "", "", "", ""));

        // An update that would make Gina an exact copy of Eve is refused like an insert would be.
        addressService.insertAddress(form("Gina", "Stone", "gina.addrtest@example.com", AddressService.NO_GROUP));
        AddressForm edit = form("Eve", "Stone", "eve.addrtest@example.com", AddressService.NO_GROUP);
        edit.setUkey(ukey(ALICE, "gina.addrtest@example.com"));
        assertError(AddressException.SAME_CONTACT_EXIST, () -> addressService.updateAddress(edit));

        // NEW_GROUP together with a gname creates that group during the insert and places the
        // contact in it, giving a count of 1 for the name.
        AddressForm newGroup = form("Hugo", "Hill", "hugo.addrtest@example.com", AddressService.NEW_GROUP);
        newGroup.setGname("AddrTest new");
        addressService.insertAddress(newGroup);
        assertEquals(1, addressService.getAddressCountForGroupName(MHOST, ALICE, "AddrTest new"));
    }

    @Test
    public void groupsCopyAndMove() throws Exception {
        // Two groups. The second is renamed below, and renaming it to the first group's name is
        // refused.
        String from = group("AddrTest from");
        String to = group("AddrTest to");
        assertError(AddressException.SAME_CONTACT_GROUP_EXIST,
                () -> addressService.insertAddressGroup("AddrTest to", MHOST, ALICE));
        addressService.insertAddress(form("Ivan", "Reed", "ivan.addrtest@example.com", from));
        addressService.insertAddress(form("Jill", "Reed", "jill.addrtest@example.com", from));
        String ivan = ukey(ALICE, "ivan.addrtest@example.com");
        String jill = ukey(ALICE, "jill.addrtest@example.com");

        addressService.updateAddressGroupName(MHOST, ALICE, to, "AddrTest target");
        assertEquals("AddrTest target", addressService.getAddressGroupName(MHOST, ALICE, to));
        assertError(AddressException.SAME_CONTACT_GROUP_EXIST,
                () -> addressService.updateAddressGroupName(MHOST, ALICE, to, "AddrTest from"));

        // One form is reused for every copy and move below: gkey is the source, targetGkey the
        // destination and ukeys the contacts.
        AddressListForm copy = new AddressListForm();
        copy.setMhost(MHOST);
        copy.setUserid(ALICE);
        copy.setGkey(from);
        copy.setTargetGkey(to);
        copy.setUkeys(new String[] {ivan});
        // The copy returns the emails already in the target. The first copy returns an empty list
        // and the repeat returns Ivan's email, and Ivan is not duplicated.
        assertTrue(addressService.copyAddress(copy).isEmpty());
        assertEquals(Arrays.asList("ivan.addrtest@example.com"), addressService.copyAddress(copy));
        // A copy leaves the contact in its source: "from" still has 2 contacts and "to" has 1.
        assertEquals(2, addressService.getAddressCount(MHOST, ALICE, from, "", "", ""));
        assertEquals(1, addressService.getAddressCount(MHOST, ALICE, to, "", "", ""));

        copy.setUkeys(new String[] {jill});
        // Moving Jill takes her out of "from" (2 becomes 1) and adds her to "to" (1 becomes 2).
        addressService.updateAddrMove(copy);
        assertEquals(1, addressService.getAddressCount(MHOST, ALICE, from, "", "", ""));
        assertEquals(2, addressService.getAddressCount(MHOST, ALICE, to, "", "", ""));
        // From ungrouped contacts, the test expects COPY_IMPOSSIBLE.
        copy.setGkey(AddressService.NO_GROUP);
        assertError(AddressException.COPY_IMPOSSIBLE, () -> addressService.copyAddress(copy));

        // Only Ivan's link to "to" is removed. The contact itself stays, and it is linked back
        // below.
        addressService.deleteAddressGroupRef(MHOST, ALICE, to, new String[] {ivan});
        assertEquals(1, addressService.getAddressCount(MHOST, ALICE, to, "", "", ""));
        // An empty ukey gives return code 1000 instead of an exception.
        assertEquals(1000, addressService.insertAddressGroupRef(MHOST, ALICE, to, ""));
        addressService.insertAddressGroupRef(MHOST, ALICE, to, ivan);
        assertEquals(2, addressService.getAddressCount(MHOST, ALICE, to, "", "", ""));

        // Mode "0" removes the group but keeps its contacts. Mode "1", used next, also deletes the
        // contacts still linked to it, here Ivan and Jill.
        addressService.deleteAddressGroup(MHOST, ALICE, from, "0");
        assertNull(addressService.getAddressGroupInfo(MHOST, ALICE, from));
        assertNotNull(addressService.getAddressInfo(MHOST, ALICE, ivan));
        addressService.deleteAddressGroup(MHOST, ALICE, to, "1");
        assertNull(addressService.getAddressInfo(MHOST, ALICE, ivan));
        assertNull(addressService.getAddressInfo(MHOST, ALICE, jill));
    }

    @Test
    public void shareGroup() throws Exception {
        String gkey = group("AddrTest shared");
        addressService.insertAddress(form("Kim", "Lake", "kim.addrtest@example.com", gkey));

        // Sharing takes the user ids as a ';'-separated list, which here includes the owner as
        // well as bob.
        addressService.updateAddrGrpShare(MHOST, ALICE, gkey, 1, BOB + ";" + ALICE);
        assertEquals("1", addressService.getAddressGroupInfo(MHOST, ALICE, gkey).getIsshare());
        boolean shown = false;
        // Bob's share menu must list alice's group by its key.
        for (AddressGroupShareBean share : addressService.getAddrGrpShareMenu(MHOST, BOB)) {
            shown |= gkey.equals(share.getGkey());
        }
        assertTrue(shown);
        // Only bob is expected in the "userList" entry of the result, so the owner is not counted
        // as a member even though she was in the list.
        Map<String, Object> members = addressService.getAddrGrpShareMember(MHOST, gkey, 1, null);
        @SuppressWarnings("unchecked")
        List<UserInfoBean> users = (List<UserInfoBean>) members.get("userList");
        assertEquals(1, users.size());
        assertEquals(BOB, users.get(0).getUserid());
        // While the group is shared, bob can list the contacts of alice's group by its key.
        assertEquals(Arrays.asList("kim.addrtest@example.com"), emails(addressService.getAddressList(MHOST, BOB, gkey,
                "", "", "", "name", "asc", new ImPage(1, 10, 1, 10))));

        // Flag 0 turns sharing off, and bob's listing of the group is then empty.
        addressService.updateAddrGrpShare(MHOST, ALICE, gkey, 0, BOB);
        assertEquals("0", addressService.getAddressGroupInfo(MHOST, ALICE, gkey).getIsshare());
        assertTrue(addressService.getAddressList(MHOST, BOB, gkey, "", "", "", "name", "asc", new ImPage(1, 10, 1, 10))
                .isEmpty());
    }

    @Test
    public void importAndExportCsv() throws Exception {
        File upload = new File(ImsConstant.TEMPFILE_PATH, "addrtest-upload.csv");
        // Four data rows under a header: two valid, one with an invalid email and one with a blank
        // name, which gives the 2/1/1 result checked below.
        FileUtils.writeStringToFile(upload, "Name,E-mail,Company\n"
                + "Lena Hart,lena.addrtest@example.com,ACME\n"
                + "Mark Hart,mark.addrtest@example.com,ACME\n"
                + "Bad Mail,not-an-email,ACME\n"
                + ",nameless.addrtest@example.com,ACME\n", StandardCharsets.ISO_8859_1);
        CommonFile commonFile = new CommonFile();
        commonFile.setFile(upload);
        // The upload returns one key per file, and that key names a stored copy of the file in the
        // same temporary directory.
        String fileKey = addressService.importAddressFileUpload(ImsConstant.TEMPFILE_PATH,
                Arrays.asList(commonFile)).get(0);
        File stored = new File(ImsConstant.TEMPFILE_PATH, fileKey);
        try {
            assertTrue(stored.isFile());
            // With header flag "1", the preview shows data rows as table cells and leaves the
            // header row out.
            String preview = addressService.importAddressFilePreview(fileKey, "en", AddressService.DIV_COMMA, "1");
            assertTrue(preview.contains("<td>lena.addrtest@example.com</td>"));
            assertTrue(!preview.contains("<td>E-mail</td>"));

            AddressImportForm setting = new AddressImportForm();
            setting.setFileName(fileKey);
            setting.setDivMethod(AddressService.DIV_COMMA);
            setting.setHeader(AddressService.USE_HEADER);
            setting.setLang("en");
            // Reading the settings returns the header row's column names, so index 1 is "E-mail".
            setting = addressService.importAddressFileSetting(setting);
            assertEquals("E-mail", setting.getStrColumn().get(1));

            AddressImportForm importForm = new AddressImportForm();
            importForm.setFileName(fileKey);
            importForm.setDivMethod(AddressService.DIV_COMMA);
            importForm.setHeader(AddressService.USE_HEADER);
            importForm.setLang("en");
            importForm.setGkey(AddressService.NEW_GROUP);
            importForm.setGname("AddrTest import");
            // Each field holds a column index as text: name and first name come from column 0,
            // email from 1 and company from 2.
            importForm.setName("0");
            importForm.setFirst_name("0");
            importForm.setEmail("1");
            importForm.setCompany("2");
            // These ten fields are set to NO_DATA by property name. The test treats them as
            // unmapped, since the rows have only three columns.
            for (String none : new String[] {"family_name", "middle_name", "dept", "work", "home_tel", "office_tel",
                    "mobile", "fax", "zipcode", "address"}) {
                PropertyUtils.setProperty(importForm, none, AddressService.NO_DATA);
            }
            UserInfo alice = new UserInfo();
            alice.setMhost(MHOST);
            alice.setUserid(ALICE);
            ImportResult result = addressService.importAddressForFile(alice, importForm);
            assertEquals(2, result.getSuccessCount());
            assertEquals(1, result.getEmailAddressErrorList().size());
            assertEquals(1, result.getBlankNameList().size());

            String gkey = addressService.getAddressGroupInfoByGname(MHOST, ALICE, "AddrTest import").getGkey();
            List<AddressBean> exported = addressService.exportAddress(MHOST, ALICE, gkey);
            assertEquals(Arrays.asList("lena.addrtest@example.com", "mark.addrtest@example.com"), emails(exported));
            // The name is stored lowercased: "Lena Hart" in the file reads back as "lena hart".
            assertEquals("lena hart", addressService.getAddressInfoByEmail(MHOST, ALICE,
                    "lena.addrtest@example.com").getName());
            // Export by an array of ukeys returns only those contacts, here 1.
            assertEquals(1, addressService.exportAddress(MHOST, ALICE,
                    new String[] {exported.get(0).getUkey()}).size());

            // Running the same import again adds nothing and reports both emails as already
            // present.
            result = addressService.importAddressForFile(alice, importForm);
            assertEquals(0, result.getSuccessCount());
            assertEquals(2, result.getExistEmailList().size());
        } finally {
            stored.delete();
            upload.delete();
        }
        // The test expects error code 1011 when the named file does not exist.
        try {
            AddressImportForm missing = new AddressImportForm();
            missing.setFileName("addrtest-none.tmp");
            UserInfo alice = new UserInfo();
            alice.setMhost(MHOST);
            alice.setUserid(ALICE);
            addressService.importAddressForFile(alice, missing);
            fail();
        } catch (AddressException e) {
            assertEquals(1011, e.getErrorCode());
        }
    }

    @Test
    public void lookUpsAndPortalSync() throws Exception {
        String gkey = group("AddrTest lookup");
        addressService.insertAddress(form("Nora", "Wells", "nora.addrtest@example.com", gkey));

        // Autocomplete matches on the start of the email, with at most 10 results, and returns the
        // display name "Nora Wells".
        List<AutoCompleteData> auto = addressService.getAutoCompleteData(MHOST, ALICE, "nora.addr", 10);
        assertEquals(1, auto.size());
        assertEquals("Nora Wells", auto.get(0).getName());
        assertEquals(Arrays.asList("nora.addrtest@example.com"),
                emails(addressService.getSmsAddress(MHOST, ALICE, gkey, "", "nora", "en")));
        boolean listed = false;
        for (AddressGroupBean g : addressService.getSmsGroupList(MHOST, ALICE)) {
            listed |= gkey.equals(g.getGkey());
        }
        assertTrue(listed);

        // The organisation string holds "name;email" pairs separated by commas, so this creates
        // two contacts in the new group "AddrTest org".
        addressService.insertOrganizationData("Olga Park;olga.addrtest@example.com,Paul Park;paul.addrtest@example.com",
                AddressService.NEW_GROUP, "AddrTest org", MHOST, ALICE);
        assertEquals(2, addressService.getAddressCountForGroupName(MHOST, ALICE, "AddrTest org"));

        // The portal-sync group insert takes its group key from the caller ("addrtestpg") and
        // returns 1 on success, not the key.
        assertEquals(1, addressService.insertAddressGroupForBizmeka("AddrTest portal", MHOST, ALICE, "addrtestpg",
                null, "t1"));
        // A null gkey leaves the portal contact ungrouped. It is linked to the portal group
        // afterwards, and it can be found by its portal_akey.
        AddressForm portal = form("Quin", "Ford", "quin.addrtest@example.com", null);
        portal.setPortal_akey("addrtest-pa1");
        assertEquals(1, addressService.insertAddressForBizmeka(portal));
        AddressBean quin = addressService.getAddressInfoByPortalKey(MHOST, ALICE, "addrtest-pa1");
        assertEquals("quin.addrtest@example.com", quin.getEmail());
        addressService.insertAddressGroupRef(MHOST, ALICE, "addrtestpg", quin.getUkey());
        assertEquals(Arrays.asList("quin.addrtest@example.com"),
                emails(addressService.getAddressListByGroupForBizmeka(ALICE, "addrtestpg")));

        portal.setUkey(quin.getUkey());
        portal.setCompany("Portal Inc");
        assertEquals(1, addressService.updateAddressForBizmeka(portal));
        assertEquals("Portal Inc", addressService.getAddressInfo(MHOST, ALICE, quin.getUkey()).getCompany());
        // Inserting the same portal contact again returns 8000. Creating a group whose name is
        // already taken returns 8006. Neither throws.
        assertEquals(8000, addressService.insertAddressForBizmeka(portal));
        assertEquals(1, addressService.updateAddressGroupForBizmeka(MHOST, ALICE, "addrtestpg", "AddrTest portal2",
                null, "t1"));
        assertEquals(8006, addressService.insertAddressGroupForBizmeka("AddrTest portal2", MHOST, ALICE, "x", null,
                "t1"));
        // Each delete returns the number of rows affected, 1 here. The group key then finds
        // nothing.
        assertEquals(1, addressService.deleteAddressByUkey(MHOST, ALICE, quin.getUkey()));
        assertEquals(1, addressService.deleteAddressGroupForBizmeka(MHOST, ALICE, "addrtestpg", "t1"));
        assertNull(addressService.getAddressGroupInfo(MHOST, ALICE, "addrtestpg"));
    }

    @Test
    public void importExternalList() throws Exception {
        String gkey = group("AddrTest google");
        List<ImportAddress> list = new ArrayList<>();
        // Four entries: Rita to import, Sam marked "0", a repeat of Rita's email, and one with no
        // email. Only the first Rita is imported, giving one success and one email error.
        list.add(external("Rita Moss", "rita.addrtest@example.com", gkey, "1"));
        list.add(external("Sam Moss", "sam.addrtest@example.com", gkey, "0"));
        list.add(external("Rita Again", "rita.addrtest@example.com", gkey, "1"));
        list.add(external("No Mail", "", gkey, "1"));
        ImportResult result = addressService.importAddressForExternal(MHOST, ALICE, list);
        assertEquals(1, result.getSuccessCount());
        assertEquals(1, result.getEmailAddressErrorList().size());
        assertEquals(Arrays.asList("rita.addrtest@example.com"), emails(addressService.exportAddress(MHOST, ALICE,
                gkey)));

        // A second import of Rita's email is reported as existing, not counted as a success.
        result = addressService.importAddressForExternal(MHOST, ALICE,
                Arrays.asList(external("Rita Moss", "rita.addrtest@example.com", gkey, "1")));
        assertEquals(0, result.getSuccessCount());
        assertEquals(1, result.getExistEmailList().size());
        try {
            // An unsupported provider name throws, and the test expects "unknown" in the message.
            addressImportService.getExternalAddressData("yahoo", "x", "y");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("unknown"));
        }
    }

    /**
     * isImport "1" marks an entry to import. The entry with "0" is left out, as the export in
     * importExternalList shows.
     */
    private static ImportAddress external(String name, String email, String gkey, String isImport) {
        ImportAddress a = new ImportAddress();
        a.setName(name);
        a.setEmail(email);
        a.setGkey(gkey);
        a.setIsImport(isImport);
        return a;
    }
}
