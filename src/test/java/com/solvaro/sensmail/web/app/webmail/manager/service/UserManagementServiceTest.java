/*
 * Integration tests for user administration: account add, edit, lock, delete-mark and delete; dept
 * accounts; id checks and refusal codes; CSV bulk import; listing and search; dormancy settings;
 * and deleted-account records. Tests that create USER call removeUser in finally. It deletes a
 * live account if one is present and then purges the deleted-account record, which is what frees
 * the id again. Deleting a user clears the profile at once, but its files, guest web-hard entries
 * and mail go later, and waitFor polls for that. registerContext runs before each test so lookups
 * through ContextLoader find the test context.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.security.ImSecurityLib;
import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.config.form.EmlUploadForm;
import com.solvaro.sensmail.web.app.webmail.config.form.UserInfoForm;
import com.solvaro.sensmail.web.app.webmail.config.service.ConfigService;
import com.solvaro.sensmail.web.app.webmail.config.service.ImportMailService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.app.webmail.manager.form.DeletedAccountManagementForm;
import com.solvaro.sensmail.web.app.webmail.manager.form.LimitAccountManagementForm;
import com.solvaro.sensmail.web.app.webmail.manager.form.UserAutoAddManagementForm;
import com.solvaro.sensmail.web.app.webmail.manager.form.UserManagementForm;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.common.model.FileSize;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.database.domain.DeletedAccountBean;
import com.solvaro.sensmail.web.database.domain.FileHistoryBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.mapper.WebHardMapper;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.exception.message.AdminErrorMessage;
import com.solvaro.sensmail.web.module.account.AccountService;
import com.solvaro.sensmail.web.module.user.UserAutoAddManagementResult;
import com.solvaro.sensmail.web.module.user.UserSearchResult;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

public class UserManagementServiceTest extends WebContextTest {

    private static final String USER = "consoleuser";
    private static final String USER2 = "consoleuser2";

    @Autowired
    private WebApplicationContext context;
    @Autowired
    private FileHistoryManagementService fileHistoryManagementService;
    @Autowired
    private LimitAccountManagementService limitAccountManagementService;
    @Autowired
    private WebHardMapper webHardMapper;
    @Autowired
    private AdminErrorMessage adminErrorMessage;
    @Autowired
    private AccountService accountService;
    @Autowired
    private ImportMailService importMailService;
    @Autowired
    private MailService mailService;
    @Autowired
    private ConfigService configService;

    /** The user's delete thread is looked up through the web application's context, as ContextLoaderListener sets it. */
    @Before
    public void registerContext() {
        // Registers only when no context is current, so later tests in the same JVM reuse the
        // first registration.
        if (ContextLoader.getCurrentWebApplicationContext() == null) {
            new ContextLoader(context).initWebApplicationContext(new MockServletContext());
        }
    }

    private UserInfoForm userForm(String userid, String name) {
        UserInfoForm form = new UserInfoForm();
        form.setUserId(userid);
        form.setPasswd(PASSWORD);
        form.setName(name);
        // Every form uses perms "U" and the shared PASSWORD. Callers set any other fields.
        form.setPerms("U");
        return form;
    }

    private void removeUser(String userid) throws Exception {
        // A live account goes through deleteUser first, which leaves a deleted-account record. The
        // record purge runs even when no live account is found.
        if (userService.getUserInfo(MHOST, userid) != null) {
            userManagementService.deleteUser(MHOST, userid);
        }
        userManagementService.deleteDeletedUser(MHOST, new String[] {userid});
    }

    private void importMail(UserSessionInfo user, String subject) throws Exception {
        // Writes a raw message file named upload_<key> under TEMPFILE_PATH. The same key is set on
        // the form passed to importMail.
        String key = ImUtils.makeKey(24);
        new File(ImsConstant.TEMPFILE_PATH).mkdirs();
        String eml = "From: console@example.test\r\nTo: " + user.getUserid() + "@" + MHOST + "\r\nSubject: " + subject
                + "\r\nMIME-Version: 1.0\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\nbye\r\n";
        Files.write(new File(ImsConstant.TEMPFILE_PATH, "upload_" + key).toPath(), eml.getBytes(StandardCharsets.UTF_8));
        EmlUploadForm form = new EmlUploadForm();
        form.setKeys(key);
        form.setDirkey(user.getMailBoxKey().getInbox());
        form.setSenddate_type("0");
        importMailService.importMail(user, form);
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Polls up to 100 times at 100 ms, about 10 s in all, then asserts once more so a timeout
        // fails the test.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue(done.call());
    }

    @Test
    public void addModifyAndDeleteUser() throws Exception {
        try {
            // idCheck returns 0 for a free id and 1 for a taken one.
            assertEquals(0, userManagementService.idCheck(MHOST, USER));
            UserInfoForm add = userForm(USER, "Tom Six");
            add.setBirth("19800102");
            add.setTel("02-123-4567");
            add.setHandphone("010-1234-5678");
            add.setDept("Sales");
            userManagementService.addUser(MHOST, add);
            assertEquals(1, userManagementService.idCheck(MHOST, USER));

            UserInfoBean added = userService.getUserInfo(MHOST, USER);
            assertEquals("Tom Six", added.getName());
            assertEquals("Sales", added.getDept());
            // userInfoToForm formats the birth date as yyyy-MM-dd and wraps the mailbox size,
            // stored in KB, in a FileSize.
            UserInfoForm form = userManagementService.userInfoToForm(added);
            assertEquals("02-123-4567", form.getTel());
            assertEquals("1980-01-02", form.getBirth());
            assertEquals((long) added.getMboxsize(), form.getMboxsize().getFileSize("KB"));

            form.setName("Tom Renamed");
            form.setTel("02-999-0000");
            // 50 MB is stored as 50 * 1024 KB, and guest_perm 1 leads to two guest web-hard
            // entries.
            form.setMboxsize(new FileSize(50, FileSize.UNIT_MB));
            form.setGuest_perm(1);
            userManagementService.modifyUser(MHOST, form);
            UserInfoBean modified = userService.getUserInfo(MHOST, USER);
            assertEquals("Tom Renamed", modified.getName());
            assertEquals(50 * 1024L, (long) modified.getMboxsize());
            assertEquals("02-999-0000", userService.getUserInfoOption(MHOST, USER).getTel());
            assertEquals(2, webHardMapper.getGuestWebHardList(MHOST, USER).size());

            userManagementService.changePassword(MHOST, USER, "changed99");
            UserInfoBean changed = userService.getUserInfo(MHOST, USER);
            // The stored password is the hash for the user's pwd_type, so the check hashes
            // "changed99" the same way instead of comparing plain text.
            assertEquals(ImSecurityLib.makePassword(changed.getPwd_type(), "changed99", false), changed.getPasswd());

            // One login denial makes the count 1. unLockUserId returns 1 and resets the count to
            // 0.
            userService.updateUserLoginDeny(MHOST, USER);
            assertEquals(1, (int) userService.getUserInfo(MHOST, USER).getLogin_deny_count());
            assertEquals(1, userManagementService.unLockUserId(MHOST, USER));
            assertEquals(0, (int) userService.getUserInfo(MHOST, USER).getLogin_deny_count());

            userManagementService.updateReceiverEnable(MHOST, USER, UserInfoBean.RECEIVER_ENABLE__SLEEP);
            assertEquals(UserInfoBean.RECEIVER_ENABLE__SLEEP, (int) userService.getUserInfo(MHOST, USER).getReceiver_enable());
            UserInfo one = new UserInfo(null, userService.getUserInfo(MHOST, USER));
            // Setting DEL_WAIT through the list form also sets isdel to "1". changeIsdel then puts
            // it back to "0".
            userManagementService.updateReceiverEnable(Collections.singletonList(one), UserInfoBean.RECEIVER_ENABLE__DEL_WAIT);
            assertEquals("1", userService.getUserInfo(MHOST, USER).getIsdel());
            userManagementService.changeIsdel(Collections.singletonList(one), "0");
            assertEquals("0", userService.getUserInfo(MHOST, USER).getIsdel());

            UserInfoBean before = userService.getUserInfo(MHOST, USER);
            // A login session is needed for importMail, after which the user holds one mail.
            UserSessionInfo session = accountService.loginCommon(new MockHttpServletRequest(),
                    domainService.getDomainInfo(MHOST), before, "ko", 0);
            importMail(session, "console leaving note");
            // A UserInfo built with the domain's ahost addresses the mailbox, so its mail can
            // still be counted after the account row is gone.
            UserInfo mailbox = new UserInfo(domainService.getDomainInfo(MHOST).getAhost(), before);
            assertEquals(1, mailService.getMailListByUser(mailbox).size());

            FileHistoryBean file = new FileHistoryBean();
            file.setUkey("consolefile" + System.currentTimeMillis());
            file.setMhost(MHOST);
            file.setUserid(USER);
            file.setFilename("console.txt");
            file.setFilepath("console/none.txt");
            file.setReg_date(new Date());
            // A file-history row owned by the user, used to see it removed along with the account.
            fileHistoryManagementService.insert(file);

            // Profile, options and folders are gone straight after deleteUser. File history, guest
            // web-hard entries and mail are polled for instead.
            userManagementService.deleteUser(MHOST, USER);
            assertNull(userService.getUserInfo(MHOST, USER));
            assertNull(userService.getUserInfoOption(MHOST, USER));
            assertTrue(configService.getDirectoryList(MHOST, USER).isEmpty());
            waitFor(() -> fileHistoryManagementService.getFileInfoByUkey(file.getUkey()) == null
                    && webHardMapper.getGuestWebHardList(MHOST, USER).isEmpty()
                    && mailService.getMailListByUser(mailbox).isEmpty());
            // The id still reads as taken while the deleted-account record exists. It is free only
            // after removeUser.
            assertEquals(1, userManagementService.idCheck(MHOST, USER));
        } finally {
            removeUser(USER);
        }
        assertEquals(0, userManagementService.idCheck(MHOST, USER));
    }

    @Test
    public void deptUserKeepsItsExpiryDate() throws Exception {
        try {
            UserInfoForm form = userForm(USER, "Dept Six");
            // A dept account carries an expiry date that must survive both add and modify.
            form.setDept_del_time("2031-03-04");
            userManagementService.deptAddUser(MHOST, form);
            UserInfoForm read = userManagementService.getUserInfoDept(userService.getUserInfo(MHOST, USER));
            assertEquals("2031-03-04", read.getDept_del_time());
            // The name given on add reads back as dept_name.
            assertEquals("Dept Six", read.getDept_name());

            read.setDept_del_time("2032-05-06");
            userManagementService.modifyDeptUser(MHOST, read);
            read = userManagementService.getUserInfoDept(userService.getUserInfo(MHOST, USER));
            assertEquals("2032-05-06", read.getDept_del_time());
        } finally {
            removeUser(USER);
        }
    }

    @Test
    public void addUserRefusesTakenReservedAndBadIds() throws Exception {
        // ALICE already exists, giving 3016. A name with angle brackets, or no name at all, gives
        // 1003.
        assertAddFails(userForm(ALICE, "Alice"), 3016);
        assertAddFails(userForm(USER, "Bad<Name>"), 1003);
        assertAddFails(userForm(USER, null), 1003);
        // Ids containing a space or a slash make idCheck itself throw 3035, while a dot is
        // accepted.
        for (String bad : new String[] {"bad id!", "bad/id"}) {
            try {
                userManagementService.idCheck(MHOST, bad);
                fail();
            } catch (AdminException e) {
                assertEquals(3035, e.getErrorCode());
            }
        }
        assertEquals(0, userManagementService.idCheck(MHOST, "first.last"));
        LimitAccountManagementForm limit = new LimitAccountManagementForm();
        limit.setLimitId(USER);
        // An id on the limit list reads as taken and cannot be added, giving 3017.
        limitAccountManagementService.addLimitAccount(MHOST, limit);
        try {
            assertEquals(1, userManagementService.idCheck(MHOST, USER));
            assertAddFails(userForm(USER, "Reserved"), 3017);
        } finally {
            limitAccountManagementService.deleteLimitAccount(MHOST, new String[] {USER});
        }
        String full = "consolefull.test";
        // A domain added with "0" refuses new users with 3015, and a domain that was never added
        // gives 1012.
        addDomain(full, "0");
        try {
            assertAddFails(userFormIn(full), 3015);
        } finally {
            domainManagementService.deleteDomain(full);
        }
        assertAddFails(userFormIn("consolenone.test"), 1012);
    }

    private UserInfoForm userFormIn(String mhost) {
        UserInfoForm form = userForm(USER, "Nobody");
        form.setMhost(mhost);
        return form;
    }

    private void assertAddFails(UserInfoForm form, int errorCode) throws Exception {
        // Forms without their own mhost are added to the main test domain.
        String mhost = form.getMhost() != null ? form.getMhost() : MHOST;
        try {
            userManagementService.addUser(mhost, form);
            fail("added " + form.getUserId());
        } catch (AdminException e) {
            assertEquals(errorCode, e.getErrorCode());
        }
        // ALICE exists before and after, so the check that no user was created is skipped for her.
        if (!ALICE.equals(form.getUserId())) {
            assertNull(userService.getUserInfo(mhost, form.getUserId()));
        }
    }

    @Test
    public void addUsersFromCsvFile() throws Exception {
        File csv = new File(ImsConstant.TEMPFILE_PATH, "consoleusers.csv");
        csv.getParentFile().mkdirs();
        // Six lines: a header, USER with an empty password, ALICE again, a line with no id, a
        // one-column line, and USER2.
        Files.write(csv.toPath(), ("id,name,password,phone\n" + USER + ",Csv One,,010-1\n" + ALICE + ",Alice Again,pw,010-3\n"
                + ",No Id,pw,010-4\nshort\n" + USER2 + ",Csv Two,pw222222,010-2\n").getBytes(StandardCharsets.UTF_8));
        try {
            CommonFile upload = new CommonFile();
            upload.setFile(csv);
            // The upload step returns the stored file name, which the later steps take from the
            // form.
            String fname = userManagementService.autoUserAddSecond(MHOST, Collections.singletonList(upload));
            assertEquals("consoleusers.csv", fname);

            UserAutoAddManagementForm form = new UserAutoAddManagementForm();
            form.setFname(fname);
            form.setDivMethod("0");
            form.setHeader("1");
            // Header "1" treats the first line as column names: four columns, offered as options
            // for mapping.
            form = userManagementService.autoUserAddThird(MHOST, form);
            assertEquals(4, form.getNumColumn());
            assertTrue(form.getStrColumn().contains("<option value='1'>name</option>"));
            assertFalse(form.getGroupList().isEmpty());

            form.setCharset("UTF-8");
            // Columns map by index: 0 is the id, 1 the name and also the group, 2 the password and
            // 3 the mobile.
            form.setCol_userid("0");
            form.setCol_username("1");
            form.setCol_passwd("2");
            form.setCol_mobile("3");
            form.setCol_group("1");
            UserAutoAddManagementResult result = userManagementService.autoUserAddConfirm(MHOST, form);
            // All six lines are counted and only USER succeeds. Errors come in file order: ALICE
            // already taken, the id-less line at row 3, the one-column line, and USER2 with the
            // message for code 3015.
            assertEquals(6, result.getNumCount());
            assertEquals(1, result.getNumSuccess());
            List<Map<String, String>> errors = result.getErrorMessage();
            assertEquals(4, errors.size());
            assertEquals(ALICE, errors.get(0).get("userid"));
            assertEquals("3", errors.get(1).get("row"));
            assertEquals("Column count error", errors.get(2).get("msg"));
            assertEquals(USER2, errors.get(3).get("userid"));
            assertEquals(adminErrorMessage.getMessage(3015), errors.get(3).get("msg"));

            UserInfoBean one = userService.getUserInfo(MHOST, USER);
            assertEquals("Csv One", one.getName());
            // An empty password column gives USER its own id as password.
            assertEquals(ImSecurityLib.makePassword(one.getPwd_type(), USER, false), one.getPasswd());
            assertEquals("010-1", userService.getUserInfoOption(MHOST, USER).getHandphone());
            assertNull(userService.getUserInfo(MHOST, USER2));
        } finally {
            csv.delete();
            removeUser(USER);
        }
    }

    @Test
    public void findAndListUsers() throws Exception {
        UserManagementForm form = new UserManagementForm();
        form.setSearchOption("userid");
        form.setSearchText("alic");
        UserSearchResult found = userManagementService.getUserList(MHOST, form);
        assertEquals(1, found.getPageInfo().getTotalCount());
        assertEquals(ALICE, found.getUserList().get(0).getUserid());

        UserManagementForm all = new UserManagementForm();
        // With this sort option, BOB comes before ALICE.
        all.setSortOption("10000000");
        List<String> ids = userids(userManagementService.getUserListAll(MHOST, all));
        assertTrue(ids.indexOf(BOB) >= 0 && ids.indexOf(ALICE) > ids.indexOf(BOB));
        assertTrue(userids(userManagementService.getUserListByCond(MHOST, ALICE, "bo")).contains(BOB));
        assertEquals(Arrays.asList(ALICE, BOB), userids(userService.getUserList(MHOST)).subList(0, 2));
        assertTrue(userids(userService.getUserList(MHOST, "1")).containsAll(Arrays.asList(ALICE, BOB)));
        assertEquals(Collections.singletonList(BOB), userids(userService.getSrchUserList(MHOST, "bob")));
        assertEquals(BOB, userService.getSearchUserForUseridAndName(MHOST, "bo", 1, 15, 10).getUserList().get(0).getUserid());
        assertEquals(ALICE, userService.getUserName(MHOST, ALICE));

        UserInfoBean alice = userService.getUserInfo(MHOST, ALICE);
        // Serialises as comma-separated fields, of which only the first two hold values for ALICE.
        assertEquals("alice,alice,,,,,,", userManagementService.userInfo2Serializable(alice, "ko"));

        UserManagementForm exceed = new UserManagementForm();
        exceed.setSearchOption("90");
        // With option "90", ALICE is not listed until her current size is set to her mboxsize
        // times 1024. It is reset to 0 in finally.
        assertFalse(userids(userManagementService.getUserListExceed(MHOST, exceed).getUserList()).contains(ALICE));
        userService.updateMailCurrSize(MHOST, ALICE, alice.getMboxsize() * 1024);
        try {
            assertTrue(userids(userManagementService.getUserListExceed(MHOST, exceed).getUserList()).contains(ALICE));
            assertTrue(userids(userManagementService.getExceedUserList(MHOST, 10)).contains(ALICE));
        } finally {
            userService.updateMailCurrSize(MHOST, ALICE, 0);
        }
        // A negative option is refused with code 1000.
        exceed.setSearchOption("-1");
        try {
            userManagementService.getUserListExceed(MHOST, exceed);
            fail();
        } catch (AdminException e) {
            assertEquals(1000, e.getErrorCode());
        }
    }

    @Test
    public void deptUserList() throws Exception {
        try {
            UserInfoForm form = userForm(USER, "Dept List");
            userManagementService.deptAddUser(MHOST, form);
            UserManagementForm search = new UserManagementForm();
            // The dept list holds the dept account but not the ordinary user ALICE.
            List<String> ids = userids(userManagementService.getDeptUserList(MHOST, search).getUserList());
            assertTrue(ids.contains(USER));
            assertFalse(ids.contains(ALICE));
        } finally {
            removeUser(USER);
        }
    }

    @Test
    public void dormancySettingsAndDeletedAccounts() throws Exception {
        // The saved settings are written back in finally.
        UserManagementForm before = userManagementService.getDormancyInfo(MHOST);
        try {
            // editAccountManage returns 1. The delay reads back as an int, the other two values as
            // strings.
            assertEquals(1, userManagementService.editAccountManage(MHOST, "7", "30", "1"));
            UserManagementForm after = userManagementService.getDormancyInfo(MHOST);
            assertEquals(7, after.getDel_delay());
            assertEquals("30", after.getSleep_term());
            assertEquals("1", after.getSleep_opt());
            userManagementService.editAccountManage(MHOST, "7", "0", "2");
            // A sleep term of "0" reads back as "100".
            assertEquals("100", userManagementService.getDormancyInfo(MHOST).getSleep_term());
        } finally {
            userManagementService.editAccountManage(MHOST, Integer.toString(before.getDel_delay()),
                    before.getSleep_term(), before.getSleep_opt());
        }

        try {
            userManagementService.addUser(MHOST, userForm(USER, "Gone Soon"));
            // The deleted account is found by id prefix with its name. Adding the id again fails
            // with 3032, and deleteDeletedUser returns 1 and empties the list.
            userManagementService.deleteUser(MHOST, USER);
            DeletedAccountManagementForm form = new DeletedAccountManagementForm();
            form.setMhost(MHOST);
            form.setSearchOption("userid");
            form.setSearchText("consoleus");
            List<DeletedAccountBean> deleted = userManagementService.getDeletedUserList(form).getUserInfoList();
            assertEquals(1, deleted.size());
            assertEquals("Gone Soon", deleted.get(0).getName());
            assertEquals(1, form.getImPage().getTotalCount());
            assertAddFails(userForm(USER, "Back Again"), 3032);
            assertEquals(1, userManagementService.deleteDeletedUser(MHOST, new String[] {USER}));
            assertTrue(userManagementService.getDeletedUserList(form).getUserInfoList().isEmpty());
        } finally {
            removeUser(USER);
        }
    }

    @Test
    public void deleteMarkForWholeDomain() throws Exception {
        try {
            // Marks the domain's users, so both ALICE and BOB read "1" until finally puts "0"
            // back.
            userManagementService.changeIsdelByDomain(MHOST, "1");
            assertEquals("1", userService.getUserInfo(MHOST, ALICE).getIsdel());
            assertEquals("1", userService.getUserInfo(MHOST, BOB).getIsdel());
        } finally {
            userManagementService.changeIsdelByDomain(MHOST, "0");
        }
        assertEquals("0", userService.getUserInfo(MHOST, ALICE).getIsdel());
    }

    /**
     * User ids in list order, for the order and membership checks.
     */
    private static List<String> userids(List<UserInfoBean> users) {
        List<String> ids = new ArrayList<String>();
        for (UserInfoBean user : users) {
            ids.add(user.getUserid());
        }
        return ids;
    }
}
