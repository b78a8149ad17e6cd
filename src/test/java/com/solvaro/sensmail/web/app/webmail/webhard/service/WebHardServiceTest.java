/*
 * Exercises the web hard file storage services end to end through the application context. The
 * areas covered are personal folder trees, uploads, listings, navigation and quota, moves, copies
 * and deletes, download rights and logs, search, sharing, team, public and guest folders, URL
 * download links, and cleanup when a user is deleted. The folder helper creates a folder and
 * records each personal top-level folder in made. removeMadeFolders deletes those folders after
 * every test, clearing a share first. The upload helper pushes a real multipart request through
 * UploadService, so stored files go through the same parsing as a browser post. Tests that change
 * quotas, guest settings, teams or public folders restore them in finally blocks.
 */
package com.solvaro.sensmail.web.app.webmail.webhard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.common.util.ImUtils;
import com.solvaro.common.util.diskmanager.FileDiskManager;
import com.solvaro.security.ImSecurityLib;
import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.manager.service.FileHistoryManagementService;
import com.solvaro.sensmail.web.app.webmail.webhard.form.WebHardListForm;
import com.solvaro.sensmail.web.app.webmail.webhard.form.WebHardManagementForm;
import com.solvaro.sensmail.web.app.webmail.webhard.form.WebHardURLDownloadForm;
import com.solvaro.sensmail.web.common.ImParam;
import com.solvaro.sensmail.web.common.model.FileSize;
import com.solvaro.sensmail.web.common.service.UploadService;
import com.solvaro.sensmail.web.database.domain.DownloadFileBean;
import com.solvaro.sensmail.web.database.domain.WebHardDownLoadLogBean;
import com.solvaro.sensmail.web.database.domain.WebHardFileBean;
import com.solvaro.sensmail.web.database.domain.WebHardFolderBean;
import com.solvaro.sensmail.web.exception.WebHardException;
import com.solvaro.sensmail.web.module.search.WebHardIndexService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

public class WebHardServiceTest extends WebContextTest {

    /**
     * User ids for the team and public form web hards. The tests create and delete these accounts.
     */
    private static final String TEAM = "webhardteam";
    private static final String FORMS = "webhardform";

    @Autowired
    private WebHardService webHardService;
    @Autowired
    private WebhardFolderService webhardFolderService;
    @Autowired
    private WebHardManagementService webHardManagementService;
    @Autowired
    private FileHistoryManagementService fileHistoryManagementService;
    @Autowired
    private WebHardIndexService webHardIndexService;
    @Autowired
    private WebApplicationContext context;

    /** Personal top folders (owner, key) made by a test. */
    private final List<String[]> made = new ArrayList<String[]>();

    /**
     * Runs after each test. Folders the test already deleted return null info and are skipped. A
     * folder whose isshare is 1 has its share cleared before it is deleted with its whole subtree.
     */
    @After
    public void removeMadeFolders() throws Exception {
        for (String[] folder : made) {
            WebHardFolderBean info = webHardService.getFolderInfo(MHOST, folder[1]);
            if (info != null) {
                if (info.getIsshare() == 1) {
                    webHardService.folderShareClear(MHOST, folder[0], folder[1]);
                }
                webHardService.delete(MHOST, folder[0], "0", new String[] {folder[1]}, null, "0");
            }
        }
    }

    /**
     * Lets lambdas passed to assertRefused throw checked exceptions, which Runnable cannot.
     */
    private interface Job {
        void run() throws Exception;
    }

    /**
     * Passes only when the job throws a WebHardException carrying exactly this code. If no
     * exception is thrown, fail raises an AssertionError, which the catch does not swallow. Other
     * exception types propagate and error the test.
     */
    private static void assertRefused(int code, Job job) throws Exception {
        try {
            job.run();
            fail("expected error " + code);
        } catch (WebHardException e) {
            assertEquals(code, e.getErrorCode());
        }
    }

    /** Makes a personal folder under pkey ("0" = the personal root) and returns its key. */
    private String folder(String userId, String pkey, String name) throws Exception {
        webHardService.insertFolder(MHOST, userId, "0", name, pkey);
        List<WebHardFolderBean> list = "0".equals(pkey) ? webHardService.getPersonalFolderList(MHOST, userId, "NA")
                : webHardService.getFolderList(MHOST, pkey, "NA");
        String gkey = named(list, name).getGkey();
        if ("0".equals(pkey)) {
            made.add(new String[] {userId, gkey});
        }
        return gkey;
    }

    /** Uploads one file as the browser posts it, through the program's multipart parser; returns the file key. */
    private String upload(String userId, String gkey, String name, String body, String overwrite) throws Exception {
        // Builds a one-part multipart body with boundary b12 and a part named "file". Since it is
        // encoded as UTF-8, an ASCII body stores exactly its character count in bytes.
        String content = "--b12\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n" + body + "\r\n--b12--\r\n";
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/webhard/upload.do");
        request.setContentType("multipart/form-data; boundary=b12");
        request.setContent(content.getBytes(StandardCharsets.UTF_8));
        // The same current disk is handed to both the parser and the service, so the stored file
        // lands on that disk. Only the first returned file key is passed back.
        String disk = FileDiskManager.getInstance().getCurrentDisk();
        UploadService uploadService = new UploadService(request, disk);
        return webHardService.upload(MHOST, userId, gkey, overwrite, disk, uploadService.getFileList()).get(0);
    }

    private File diskFile(String fkey) throws Exception {
        // Resolves the stored file's physical path from its disk root and its fpath. Tests take
        // this path before deleting, so they can later check that the file is gone from disk.
        WebHardFileBean file = webHardService.getFileInfo(MHOST, fkey);
        return new File(FileDiskManager.getInstance().getPath(file.getDisk()), file.getFpath());
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Returns the first folder whose name matches, or null. Tests rely on the null in assertNull
     * checks.
     */
    private static WebHardFolderBean named(List<WebHardFolderBean> folders, String name) {
        for (WebHardFolderBean folder : folders) {
            if (name.equals(folder.getGname())) {
                return folder;
            }
        }
        return null;
    }

    private static List<String> fileNames(List<WebHardFileBean> files) {
        List<String> names = new ArrayList<String>();
        for (WebHardFileBean file : files) {
            names.add(file.getFname());
        }
        return names;
    }

    private long usedSize(String userId) throws Exception {
        // Reads the user's recorded storage use. Tests call updateWebHardSize first, so this value
        // reflects current files.
        return userService.getUserInfo(MHOST, userId).getCur_pdssize();
    }

    /**
     * A team is a user account with id TEAM. Its top folder key is recovered from the admin's team
     * list by display name.
     */
    private String addTeam(String adminId) throws Exception {
        WebHardManagementForm form = webHardManagementService.teamAddForm(MHOST);
        form.setMhost(MHOST);
        form.setUserId(TEAM);
        form.setName("webhard Team");
        form.setAdminId(adminId);
        webHardManagementService.teamAdd(form);
        return named(webHardService.getTeamWebHardList(MHOST, adminId), "webhard Team").getGkey();
    }

    /**
     * Checks the tree, file and folder lists, navigation, the folder listing info, quota figures
     * and the privacy of root-level files on a two-level personal tree holding one file.
     */
    @Test
    public void browseShowsTreesListsNavigationAndQuota() throws Exception {
        String top = folder(ALICE, "0", "webhard-docs");
        String sub = folder(ALICE, top, "webhard-2026");
        upload(ALICE, sub, "webhard-plan.txt", "hello webhard", "0");
        // Sizes are recalculated before any size is read, so the listed folder size includes the
        // new upload.
        webHardService.updateWebHardSize(MHOST, ALICE, "0", sub);

        // The tree map is keyed by parent key, with "0" holding the personal root's children.
        Map<String, List<WebHardFolderBean>> tree = webHardService.getTreeMap(MHOST, ALICE, "0", "NA");
        assertEquals(1, named(tree.get("0"), "webhard-docs").getSubCount());
        assertNotNull(named(tree.get(top), "webhard-2026"));
        JSONObject json = JSONObject.fromObject(webhardFolderService.getTreeData("0", tree, WebhardFolderService.JSON));
        assertTrue(json.toString(), json.toString().contains("\"key\":\"" + sub + "\""));
        // Root children are rendered with isLazy true when they have subfolders, so a tree client
        // fetches their children later.
        assertTrue(webHardService.getFolder("0", tree.get("0"), false).toString().contains("\"isLazy\":true"));
        assertEquals("[webhard-plan.txt]", fileNames(webHardService.getFileList(MHOST, ALICE, sub, "NA")).toString());
        assertNotNull(named(webHardService.getFolderList(MHOST, top, "NA"), "webhard-2026"));
        // The listed subfolder sits at step 2. Its size "13B" comes from the 13-byte body, 5 bytes
        // for "hello", 1 for the space and 7 for "webhard". Spaces are stripped from the formatted
        // size before comparing.
        WebHardFolderBean listed = named(webHardService.getConfigOfWebHardList(MHOST, ALICE, "0"), "webhard-2026");
        assertEquals(2, listed.getStep());
        assertEquals("13B", listed.getSize().replace(" ", ""));
        // Navigation joins ancestor names with an escaped " > " and wraps the current folder in a
        // span.
        assertEquals("webhard-docs &gt; <span class=\"txt strong orange\">webhard-2026</span>",
                webHardService.getNavigation(MHOST, ALICE, sub, "", "0"));

        // isUp holds the parent key used for going up one level, and the owner gets isAuth "2".
        WebHardListForm info = webHardService.getListInfo(MHOST, ALICE, sub, "0");
        assertEquals(top, info.getIsUp());
        assertEquals("2", info.getIsAuth());
        assertTrue(info.getNavi(), info.getNavi().contains("webhard-docs"));
        assertEquals("100MB", webHardService.getWebHardSize(MHOST, ALICE, "0", sub).get("totalSize"));
        Map<String, Object> uploadInfo = webHardService.getUploadInfo(MHOST, ALICE, "", 0, sub);
        // The upload limit is the 100 MB quota in KB, 102400, minus the used bytes divided by
        // 1024. For example, 2048 bytes used gives 102398.
        assertEquals(102400L - usedSize(ALICE) / 1024, uploadInfo.get("maxFileSize"));

        // A file uploaded to the personal root "0" is listed only for its owner. At the root, isUp
        // is empty. The file is deleted in finally since made does not track it.
        String rootFile = upload(ALICE, "0", "webhard-root.txt", "root", "0");
        try {
            assertTrue(fileNames(webHardService.getFileList(MHOST, ALICE, "0", "NA")).contains("webhard-root.txt"));
            assertFalse(fileNames(webHardService.getFileList(MHOST, BOB, "0", "NA")).contains("webhard-root.txt"));
            assertEquals("", webHardService.getListInfo(MHOST, BOB, "0", "0").getIsUp());
        } finally {
            webHardService.delete(MHOST, ALICE, "0", null, new String[] {rootFile}, "0");
        }
    }

    /**
     * Follows one file set through upload, a name clash, rename, copy, move, empty and delete,
     * checking storage use against a baseline taken before the test.
     */
    @Test
    public void uploadMakeRenameMoveCopyDeleteAndEmpty() throws Exception {
        // Sizes are recomputed first so the baseline matches the files actually stored.
        webHardService.updateWebHardSize(MHOST, ALICE, "0", "0");
        long before = usedSize(ALICE);
        String top = folder(ALICE, "0", "webhard-work");
        String a = folder(ALICE, top, "webhard-a");
        String b = folder(ALICE, top, "webhard-b");
        String fkey = upload(ALICE, a, "webhard-note.txt", "0123456789", "0");
        // Uploading an existing name with overwrite "0" keeps the first file unchanged and stores
        // the new one as "webhard-note(1).txt".
        String again = upload(ALICE, a, "webhard-note.txt", "abc", "0");
        File file = diskFile(fkey);
        assertEquals("0123456789", read(file));
        assertEquals("webhard-note(1).txt", webHardService.getFileInfo(MHOST, again).getFname());
        webHardService.updateWebHardSize(MHOST, ALICE, "0", a);
        // The two uploads add 10 + 3 = 13 bytes to the baseline.
        assertEquals(before + 13, usedSize(ALICE));

        webHardService.fileRename(MHOST, ALICE, fkey, "webhard-renamed.txt", "0");
        webHardService.folderRename(MHOST, ALICE, b, "webhard-b2");
        assertEquals("webhard-b2", webHardService.getFolderInfo(MHOST, b).getGname());
        webHardService.fileCopy(MHOST, ALICE, new String[] {fkey}, b);
        WebHardFileBean copy = webHardService.getFileList(MHOST, ALICE, b, "NA").get(0);
        assertEquals("webhard-renamed.txt", copy.getFname());
        File copied = diskFile(copy.getFkey());
        assertEquals("0123456789", read(copied));
        // Moves folder a and file again into b. Their pkey and gkey both change to b.
        webHardService.move(MHOST, ALICE, "0", b, new String[] {a}, new String[] {again});
        assertEquals(b, webHardService.getFolderInfo(MHOST, a).getPkey());
        assertEquals(b, webHardService.getFileInfo(MHOST, again).getGkey());

        webHardService.empty(MHOST, ALICE, b, "0");
        assertTrue(webHardService.getFileList(MHOST, ALICE, b, "NA").isEmpty());
        assertFalse(copied.exists());
        // Deleting b also removes a, which was moved inside it, together with a's original file on
        // disk. Recomputing top's size then brings use back to the baseline.
        webHardService.delete(MHOST, ALICE, top, new String[] {b}, null, "0");
        assertNull(webHardService.getFolderInfo(MHOST, a));
        assertFalse(file.exists());
        webHardService.updateWebHardSize(MHOST, ALICE, "0", top);
        assertEquals(before, usedSize(ALICE));
    }

    @Test
    public void downloadChecksTheRightAndLogs() throws Exception {
        String top = folder(ALICE, "0", "webhard-down");
        final WebHardFileBean file = webHardService.getFileInfo(MHOST, upload(ALICE, top, "webhard-get.txt", "payload", "0"));
        webHardService.checkFileDownAuth(MHOST, ALICE, file);
        assertEquals("payload", read(diskFile(file.getFkey())));
        // Logged with BOB as the downloader and flag "1". The log lists him as BOB followed by
        // "(guest)", and records the owner and the remote IP.
        webHardService.insertDownLoadLog(file, BOB, "10.0.0.12", "1");

        WebHardManagementForm form = new WebHardManagementForm();
        form.setSearchOption("fname");
        form.setSearchText("webhard-get");
        form.setPageSize("10");
        List<WebHardDownLoadLogBean> logs = webHardManagementService.getDownLoadLogList(MHOST, form).getLogList();
        assertEquals(1, logs.size());
        assertEquals(BOB + "(guest)", logs.get(0).getDown_id());
        assertEquals(ALICE, logs.get(0).getUserid());
        assertEquals("10.0.0.12", logs.get(0).getRemoteip());
        webHardManagementService.logDelete(MHOST, new String[] {logs.get(0).getDkey()});
        assertTrue(webHardManagementService.getDownLoadLogList(MHOST, form).getLogList().isEmpty());
        // BOB has no share on ALICE's personal folder, so he is refused with 5027.
        assertRefused(5027, () -> webHardService.checkFileDownAuth(MHOST, BOB, file));
    }

    @Test
    public void searchFindsIndexedFiles() throws Exception {
        String top = folder(ALICE, "0", "webhard-search");
        String fkey = upload(ALICE, top, "Webhard-Quarterly-Report.txt", "numbers", "0");
        // New uploads are found only after the index is rebuilt. "quarterly" matching "Quarterly"
        // shows the match ignores case.
        webHardIndexService.index();
        List<WebHardFileBean> found = webHardService.getFileListBySearchText(MHOST, ALICE, "0", "quarterly");
        assertEquals(1, found.size());
        assertEquals(fkey, found.get(0).getFkey());
        assertEquals("Webhard-Quarterly-Report.txt", found.get(0).getFname());
        assertTrue(found.get(0).getViewPath(), found.get(0).getViewPath().contains("webhard-search"));
        assertEquals(1, webHardService.getFileListBySearchText(MHOST, ALICE, "0", "Webhard-Quarterly").size());
        assertTrue(fileNames(webHardService.getFileListBySearchText(MHOST, ALICE, "0", ""))
                .contains("Webhard-Quarterly-Report.txt"));
        // 5010 is what both a user with no files and the owner after deletion and reindexing
        // receive.
        assertRefused(5010, () -> webHardService.getFileListBySearchText(MHOST, BOB, "0", "quarterly"));

        webHardService.delete(MHOST, ALICE, "0", new String[] {top}, null, "0");
        webHardIndexService.index();
        assertRefused(5010, () -> webHardService.getFileListBySearchText(MHOST, ALICE, "0", "quarterly"));
    }

    @Test
    public void shareAFolderWithBob() throws Exception {
        String top = folder(ALICE, "0", "webhard-shared");
        String sub = folder(ALICE, top, "webhard-inner");
        String fkey = upload(ALICE, sub, "webhard-s.txt", "shared", "0");
        assertEquals("webhard-shared", webHardService.folderShare(MHOST, ALICE, "", top, "1", new String[] {BOB}));

        // To BOB, shared folders appear under folder type "4".
        assertEquals("4", named(webHardService.getShareWebHardList(MHOST, BOB), "webhard-shared").getFolder_type());
        assertNotNull(named(webHardService.getTreeMap(MHOST, BOB, "4", "NA").get("4"), "webhard-shared"));
        // Share info asked for on sub reports the shared ancestor top as shareKey.
        WebHardListForm info = webHardService.getShareInfo(MHOST, ALICE, sub, 1);
        assertEquals(top, info.getShareKey());
        assertEquals(BOB, info.getShareUserList().get(0).getUserid());
        assertEquals(1, webHardService.searchShareUser(MHOST, ALICE, top, BOB, 1).getShareUserList().get(0).getIsShare());
        assertFalse(((List<?>) webHardService.getUserList(MHOST, BOB, 1).get("userList")).isEmpty());
        webHardService.checkFileDownAuth(MHOST, BOB, webHardService.getFileInfo(MHOST, fkey));
        assertEquals("1", webHardService.getListInfo(MHOST, BOB, sub, "4").getIsAuth());

        webHardService.folderShareClear(MHOST, ALICE, top);
        assertNull(named(webHardService.getShareWebHardList(MHOST, BOB), "webhard-shared"));
        assertEquals(0, webHardService.getFolderInfo(MHOST, top).getIsshare());
    }

    @Test
    public void teamAndPublicFormFolders() throws Exception {
        String teamTop = addTeam(ALICE);
        try {
            assertNull(named(webHardService.getTeamWebHardList(MHOST, BOB), "webhard Team"));
            // The last argument is the member's right. BOB's team entry then carries "r", and the
            // team lists 2 users, the admin and BOB.
            webHardService.addTeamMember(MHOST, ALICE, teamTop, TEAM, new String[] {BOB}, 1, "r");
            assertEquals("r", named(webHardService.getTeamWebHardList(MHOST, BOB), "webhard Team").getAuth());
            assertEquals(2, webHardService.getTeamInfo(MHOST, ALICE, teamTop).getTeamUserList().size());
            WebHardListForm members = webHardService.searchTeamUser(MHOST, ALICE, TEAM, teamTop, "", 1);
            assertEquals(2, members.getTeamUserList().size());
            assertEquals(ALICE, members.getAdminId());
            assertEquals("r", webHardService.searchTeamUser(MHOST, ALICE, TEAM, teamTop, BOB, 1)
                    .getTeamUserList().get(0).getAuth());

            webHardService.insertFolder(MHOST, ALICE, "1", "webhard-team-sub", teamTop);
            String sub = named(webHardService.getFolderList(MHOST, teamTop, "NA"), "webhard-team-sub").getGkey();
            String fkey = upload(ALICE, sub, "webhard-team.txt", "team", "0");
            webHardService.updateWebHardSize(MHOST, ALICE, "1", sub);
            // The 4-byte "team" file is charged to the TEAM account, not to ALICE who uploaded it.
            assertEquals(4L, usedSize(TEAM));
            assertEquals("webhard Team", webHardService.getWebHardSize(MHOST, BOB, "1", sub).get("wh_name"));
            webHardService.checkFileDownAuth(MHOST, BOB, webHardService.getFileInfo(MHOST, fkey));
            File teamFile = diskFile(fkey);
            // Team folders show their creator's id in parentheses in the tree.
            assertTrue(webhardFolderService.getTreeData("1", webHardService.getTreeMap(MHOST, BOB, "1", "NA"),
                    WebhardFolderService.JSON).contains("webhard-team-sub(" + ALICE + ")"));
            assertEquals("r", named(webHardService.getConfigOfWebHardList(MHOST, BOB, "1"), "webhard-team-sub").getAuth());
            webHardIndexService.index();
            assertEquals(fkey, webHardService.getFileListBySearchText(MHOST, BOB, "1", "webhard-team").get(0).getFkey());

            // Creates a public form web hard with a 5 MB quota and BOB as admin. Its folders use
            // folder type "2" and are visible in ALICE's tree.
            ImParam param = new ImParam();
            param.put("mode", "add");
            param.put("userId", FORMS);
            param.put("name", "webhard Forms");
            param.put("adminId", BOB);
            param.put("pdssize_size", "5");
            param.put("pdssize_unit", FileSize.UNIT_MB);
            webHardManagementService.updatePublicInfo(MHOST, param);
            WebHardFolderBean forms = named(webHardService.getPublicWebHardList(MHOST), "webhard Forms");
            assertEquals(BOB, forms.getAdmin_id());
            webHardService.insertFolder(MHOST, BOB, "2", "webhard-form-sub", forms.getGkey());
            assertNotNull(named(webHardService.getFolderList(MHOST, forms.getGkey(), "NA"), "webhard-form-sub"));
            assertNotNull(named(webHardService.getTreeMap(MHOST, ALICE, "2", "NA").get("2"), "webhard Forms"));

            // Deleting the team removes its files from disk, and the file key then gives 5001.
            webHardManagementService.teamDelete(MHOST, new String[] {TEAM});
            assertFalse(teamFile.exists());
            assertRefused(5001, () -> webHardService.getFileInfo(MHOST, fkey));
        } finally {
            // Removes the team and the public account only if they still exist, since the test
            // deletes the team itself on success.
            if (userService.getUserInfo(MHOST, TEAM) != null) {
                webHardManagementService.teamDelete(MHOST, new String[] {TEAM});
            }
            if (userService.getUserInfo(MHOST, FORMS) != null) {
                webHardManagementService.publicDelete(MHOST, new String[] {FORMS});
            }
        }
        assertNull(named(webHardService.getTeamWebHardList(MHOST, ALICE), "webhard Team"));
        assertNull(named(webHardService.getPublicWebHardList(MHOST), "webhard Forms"));
    }

    @Test
    public void guestFoldersAndPassword() throws Exception {
        webHardManagementService.updatePersonalInfo(MHOST, BOB, "100", FileSize.UNIT_MB, "1");
        try {
            String pwdType = userService.getUserInfo(MHOST, BOB).getPwd_type();
            assertFalse(ImSecurityLib.makePassword(pwdType, BOB, false).equals(userService.getUserInfo(MHOST, BOB).getGuest_pw()));
            String down = webHardService.getGuestDownLoadFolderKey(MHOST, BOB);
            assertEquals("download_only", webHardService.getFolderInfo(MHOST, down).getGname());
            Map<String, List<WebHardFolderBean>> tree = webHardService.getTreeMap(MHOST, BOB, "3", "NA");
            // Two guest folders appear under type "3", and one of them is named download_only.
            assertEquals(2, tree.get("3").size());
            assertTrue(webhardFolderService.getTreeData("3", tree, WebhardFolderService.JSON).contains(down));
            assertEquals(2, webHardService.getConfigOfWebHardList(MHOST, BOB, "3").size());
            final String fkey = upload(BOB, down, "webhard-guest.txt", "for guests", "0");
            assertEquals("2", webHardService.getListInfo(MHOST, BOB, down, "3").getGuetsAuh());

            // A matching confirmation stores the MD5 hash of the new password. A mismatching one
            // is refused with 5023.
            webHardService.updateGuestPassword(MHOST, BOB, "guest123", "guest123", "MD5");
            assertEquals(ImSecurityLib.makePassword("MD5", "guest123", false),
                    userService.getUserInfo(MHOST, BOB).getGuest_pw());
            assertRefused(5023, () -> webHardService.updateGuestPassword(MHOST, BOB, "guest123", "guest124", "MD5"));

            webHardManagementService.updatePersonalInfo(MHOST, BOB, "100", FileSize.UNIT_MB, "0");
            assertNull(webHardService.getGuestDownLoadFolderKey(MHOST, BOB));
            assertTrue(webHardService.getTreeMap(MHOST, BOB, "3", "NA").get("3").isEmpty());
            assertRefused(5001, () -> webHardService.getFileInfo(MHOST, fkey));
        } finally {
            // Guest folders are switched off again even when an assertion fails.
            webHardManagementService.updatePersonalInfo(MHOST, BOB, "100", FileSize.UNIT_MB, "0");
        }
    }

    /**
     * Builds a link for ALICE's file with a download count and a date window in yyyyMMdd form,
     * where use_date "1" turns the window on. Inserting sets viewkey and appends it to weblink.
     */
    private WebHardURLDownloadForm urlForm(String count, String start, String end, String password) {
        WebHardURLDownloadForm form = new WebHardURLDownloadForm();
        form.setMhost(MHOST);
        form.setUserid(ALICE);
        form.setCount(count);
        form.setUse_date("1");
        form.setStartDate(start);
        form.setEndDate(end);
        form.setPassword(password);
        form.setWeblink("http://mail.sensmail.test/webhard/urlDownload.do?key=");
        return form;
    }

    @Test
    public void urlDownloadKeepsPasswordCountAndDates() throws Exception {
        String fkey = upload(ALICE, folder(ALICE, "0", "webhard-url"), "webhard-link.txt", "linked", "0");
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        final WebHardURLDownloadForm form = urlForm("2", today, today, "pw12");
        final WebHardURLDownloadForm later = urlForm("5", "20990101", "20991231", "");
        List<String> ukeys = new ArrayList<String>();
        try {
            webHardService.insertURLDownloadInfo(form, fkey);
            // The view key is Base64 of the ukey. The decoded ukey is used for the count lookup
            // and for the cleanup in finally.
            ukeys.add(ImUtils.decodeBase64(form.getViewkey()));
            assertEquals("webhard-link.txt", form.getFname());
            assertEquals("http://mail.sensmail.test/webhard/urlDownload.do?key=" + form.getViewkey(), form.getWeblink());
            DownloadFileBean file = webHardService.getURLDonwloadFile(form.getViewkey(), "pw12");
            assertEquals("webhard-link.txt", file.getFileName());
            assertEquals("linked", read(file.getFile()));
            // The first successful download makes the count 1.
            assertEquals(1L, webHardService.getURLDownloadFileInfo(ukeys.get(0)).getCurr_down_count());
            // The refusals are 5018 for an empty password and 5016 for a wrong one. Failed
            // attempts do not use up the count of 2, since the next good download still succeeds
            // before the third is refused with 5017.
            assertRefused(5018, () -> webHardService.getURLDonwloadFile(form.getViewkey(), ""));
            assertRefused(5016, () -> webHardService.getURLDonwloadFile(form.getViewkey(), "wrong"));
            webHardService.getURLDonwloadFile(form.getViewkey(), "pw12");
            assertRefused(5017, () -> webHardService.getURLDonwloadFile(form.getViewkey(), "pw12"));

            webHardService.insertURLDownloadInfo(later, fkey);
            ukeys.add(ImUtils.decodeBase64(later.getViewkey()));
            // A link whose window starts in the future and has no password is refused with 5015.
            assertRefused(5015, () -> webHardService.getURLDonwloadFile(later.getViewkey(), ""));
        } finally {
            fileHistoryManagementService.deleteFileInfoByUkey(ukeys.toArray(new String[0]), 4);
        }
    }

    @Test
    public void mobileListsAndFolderInfo() throws Exception {
        String top = folder(ALICE, "0", "webhard-mobile");
        folder(ALICE, top, "webhard-m1");
        assertNotNull(named(webHardService.getFolderListForMobile(MHOST, ALICE, "0"), "webhard-mobile"));
        assertEquals(1, webHardService.getFolderListForMobile(MHOST, ALICE, top).size());
        // For the personal root, mobile folder info reports pkey "-1", and the owner gets "rw" on
        // top.
        assertEquals("-1", webHardService.getFolderInfoByMobile(MHOST, ALICE, "0").getPkey());
        assertEquals("rw", webHardService.getFolderInfoByMobile(MHOST, ALICE, top).getAuth());

        webHardService.folderShare(MHOST, ALICE, "", top, "1", new String[] {BOB});
        assertNotNull(named(webHardService.getFolderListForMobile(MHOST, BOB, "4"), "webhard-mobile"));
        WebHardFolderBean shared = webHardService.getFolderInfoByMobile(MHOST, BOB, top);
        // For BOB, a shared folder reports the share type "4" as its parent and carries "r".
        assertEquals("4", shared.getPkey());
        assertEquals("r", shared.getAuth());
    }

    @Test
    public void userDeletionRemovesHisWebHard() throws Exception {
        String gone = "webhardgone";
        addUser(MHOST, gone);
        String top = folder(gone, "0", "webhard-gone");
        final String fkey = upload(gone, top, "webhard-gone.txt", "bye", "0");
        final String root = upload(gone, "0", "webhard-root.txt", "bye", "0");
        File disk = diskFile(fkey);
        webHardService.folderShare(MHOST, gone, "", top, "1", new String[] {BOB});
        webHardManagementService.updatePersonalInfo(MHOST, gone, "100", FileSize.UNIT_MB, "1");

        // The root context attribute is removed and set again through ContextLoader, so lookups of
        // the root web application context from the servlet context find this context.
        // initWebApplicationContext refuses to run while that attribute is already set.
        ServletContext servletContext = context.getServletContext();
        servletContext.removeAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
        new ContextLoader(context.getParent() != null ? (WebApplicationContext) context.getParent() : context)
                .initWebApplicationContext(servletContext);
        userManagementService.deleteUser(MHOST, gone);
        userManagementService.deleteDeletedUser(MHOST, new String[] {gone});
        // Waits up to 100 × 100 ms = 10 s for the guest folder to disappear before checking the
        // rest of the removal.
        for (int i = 0; i < 100 && webHardService.getGuestDownLoadFolderKey(MHOST, gone) != null; i++) {
            Thread.sleep(100);
        }
        assertNull(webHardService.getFolderInfo(MHOST, top));
        assertRefused(5001, () -> webHardService.getFileInfo(MHOST, fkey));
        assertRefused(5001, () -> webHardService.getFileInfo(MHOST, root));
        assertFalse(disk.exists());
        assertNull(webHardService.getGuestDownLoadFolderKey(MHOST, gone));
        assertNull(named(webHardService.getShareWebHardList(MHOST, BOB), "webhard-gone"));
    }

    @Test
    public void fileRulesRefuseClashesAndAFullDisk() throws Exception {
        final String top = folder(BOB, "0", "webhard-rules");
        final String fkey = upload(BOB, top, "webhard-r.txt", "first", "0");
        final String other = upload(BOB, top, "webhard-other.txt", "other", "0");
        // The refusals are 5007 for a duplicate folder name in the same parent, 1000 for an empty
        // name, 5005 for renaming a file to its own name and 5006 for renaming it to a sibling's
        // name.
        assertRefused(5007, () -> webHardService.insertFolder(MHOST, BOB, "0", "webhard-rules", "0"));
        assertRefused(1000, () -> webHardService.insertFolder(MHOST, BOB, "0", "", "0"));
        assertRefused(5005, () -> webHardService.fileRename(MHOST, BOB, fkey, "webhard-r.txt", "0"));
        assertRefused(5006, () -> webHardService.fileRename(MHOST, BOB, other, "webhard-r.txt", "0"));

        File old = diskFile(fkey);
        // Overwrite "1" replaces the same-named file. The old disk file goes away and the list
        // still holds two files, in name order.
        String replaced = upload(BOB, top, "webhard-r.txt", "second", "1");
        assertFalse(old.exists());
        assertEquals("[webhard-other.txt, webhard-r.txt]", fileNames(webHardService.getFileList(MHOST, BOB, top, "NA")).toString());
        assertEquals("second", read(diskFile(replaced)));
        try {
            webHardManagementService.updatePersonalInfo(MHOST, BOB, "1", FileSize.UNIT_KB, "0");
            // "%2048d" pads 1 to a 2048-character string, 2048 bytes, which exceeds the 1 KB
            // quota. The upload is refused with 5004 and no file is added.
            final String big = String.format("%2048d", 1);
            assertRefused(5004, () -> upload(BOB, top, "webhard-big.txt", big, "0"));
            assertEquals(2, webHardService.getFileList(MHOST, BOB, top, "NA").size());
        } finally {
            webHardManagementService.updatePersonalInfo(MHOST, BOB, "100", FileSize.UNIT_MB, "0");
        }
    }

    @Test
    public void moveCopyAndDeleteRulesKeepTheTreeSound() throws Exception {
        final String top = folder(ALICE, "0", "webhard-tree");
        final String sub = folder(ALICE, top, "webhard-leaf");
        final String fkey = upload(ALICE, sub, "webhard-m.txt", "m", "0");
        // The refusals are 5011 for moving a folder into itself, 5012 for moving it into its own
        // descendant and 5026 for moving a file into the folder it already sits in.
        assertRefused(5011, () -> webHardService.move(MHOST, ALICE, "0", top, new String[] {top}, null));
        assertRefused(5012, () -> webHardService.move(MHOST, ALICE, "0", sub, new String[] {top}, null));
        assertRefused(5026, () -> webHardService.move(MHOST, ALICE, "0", sub, null, new String[] {fkey}));

        webHardService.folderShare(MHOST, ALICE, "", sub, "1", new String[] {BOB});
        final String target = folder(ALICE, "0", "webhard-target");
        // A folder that is currently shared cannot be moved, which is refused with 5021.
        assertRefused(5021, () -> webHardService.move(MHOST, ALICE, "0", target, new String[] {sub}, null));
        // As a share user, BOB cannot delete, empty or copy into the shared folder. Each attempt
        // gives 5003 and the file stays.
        assertRefused(5003, () -> webHardService.delete(MHOST, BOB, sub, null, new String[] {fkey}, "4"));
        assertRefused(5003, () -> webHardService.empty(MHOST, BOB, sub, "4"));
        final String bobs = upload(BOB, folder(BOB, "0", "webhard-bobs"), "webhard-b.txt", "b", "0");
        assertRefused(5003, () -> webHardService.fileCopy(MHOST, BOB, new String[] {bobs}, sub));
        assertEquals("[webhard-m.txt]", fileNames(webHardService.getFileList(MHOST, ALICE, sub, "NA")).toString());
        // Cleared here because sub is not a top-level folder, so removeMadeFolders would not clear
        // its share.
        webHardService.folderShareClear(MHOST, ALICE, sub);
    }

    @Test
    public void shareRulesRefuseWrongRequests() throws Exception {
        final String top = folder(ALICE, "0", "webhard-norm");
        // Asking for share info on, or clearing, a folder that is not shared is refused with 5019.
        assertRefused(5019, () -> webHardService.getShareInfo(MHOST, ALICE, top, 1));
        assertRefused(5019, () -> webHardService.folderShareClear(MHOST, ALICE, top));
        webHardService.folderShare(MHOST, ALICE, "", top, "1", new String[] {BOB, "webhardghost"});
        webHardService.folderShare(MHOST, ALICE, "1", top, "0", new String[] {"webhardghost"});
        // After the two calls above, one share user remains on top.
        assertEquals(1, webHardService.getShareInfo(MHOST, ALICE, top, 1).getShareUserList().size());
        assertRefused(5009, () -> webHardService.folderShare(MHOST, ALICE, "1", top, "0", new String[] {BOB}));
        // Searching share users with empty text is refused with 1000.
        assertRefused(1000, () -> webHardService.searchShareUser(MHOST, ALICE, top, "", 1));
    }

    @Test
    public void teamRulesKeepOutNonMembersAndNonManagers() throws Exception {
        final String teamTop = addTeam(ALICE);
        try {
            webHardService.insertFolder(MHOST, ALICE, "1", "webhard-closed", teamTop);
            final WebHardFileBean file = webHardService.getFileInfo(MHOST, upload(ALICE,
                    named(webHardService.getFolderList(MHOST, teamTop, "NA"), "webhard-closed").getGkey(), "webhard-c.txt", "c", "0"));
            // Before joining, BOB cannot download a team file (5027), read the team info or add
            // members (5020). The team top cannot be shared (5008).
            assertRefused(5027, () -> webHardService.checkFileDownAuth(MHOST, BOB, file));
            assertRefused(5020, () -> webHardService.getTeamInfo(MHOST, BOB, teamTop));
            assertRefused(5020, () -> webHardService.addTeamMember(MHOST, BOB, teamTop, TEAM, new String[] {BOB}, 1, "rw"));
            assertRefused(5008, () -> webHardService.folderShare(MHOST, ALICE, "", teamTop, "1", new String[] {BOB}));

            webHardService.addTeamMember(MHOST, ALICE, teamTop, TEAM, new String[] {BOB}, 1, "r");
            assertRefused(5003, () -> webHardService.insertFolder(MHOST, BOB, "1", "webhard-bob", teamTop));
            assertRefused(5003, () -> webHardService.delete(MHOST, BOB, teamTop, null, new String[] {file.getFkey()}, "1"));
            // Calling addTeamMember again changes BOB's right from "r" to "rw", which lets him
            // create a folder. An empty right removes him from the team list.
            webHardService.addTeamMember(MHOST, ALICE, teamTop, TEAM, new String[] {BOB}, 1, "rw");
            webHardService.insertFolder(MHOST, BOB, "1", "webhard-bob", teamTop);
            webHardService.addTeamMember(MHOST, ALICE, teamTop, TEAM, new String[] {BOB}, 1, "");
            assertNull(named(webHardService.getTeamWebHardList(MHOST, BOB), "webhard Team"));
        } finally {
            webHardManagementService.teamDelete(MHOST, new String[] {TEAM});
        }
    }
}
