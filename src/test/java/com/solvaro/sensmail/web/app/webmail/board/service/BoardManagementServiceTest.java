/*
 * Tests board administration through BoardManagementService and BoardService: adding, renaming,
 * reordering and deleting board types; categories and moving boards between them; permissions on
 * personal boards for users and departments; and wiping one domain's board data. Boards and
 * categories made on MHOST are recorded in the boards and categories lists and removed after each
 * test. A test that deletes one of them itself drops it from the list first. Failures are checked
 * by AdminException codes through assertAdminError. The domain-wide wipe runs on a separate domain
 * and user, removed in nested finally blocks.
 */
package com.solvaro.sensmail.web.app.webmail.board.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.common.util.diskmanager.FileDiskManager;
import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.WebTier;
import com.solvaro.sensmail.web.app.webmail.board.form.BoardCategoryForm;
import com.solvaro.sensmail.web.app.webmail.board.form.BoardManagementForm;
import com.solvaro.sensmail.web.app.webmail.board.form.BoardWriteForm;
import com.solvaro.sensmail.web.common.UserData;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.BoardAttachBean;
import com.solvaro.sensmail.web.database.domain.BoardAuthBean;
import com.solvaro.sensmail.web.database.domain.BoardBean;
import com.solvaro.sensmail.web.database.domain.BoardCategoryBean;
import com.solvaro.sensmail.web.database.domain.BoardTypeBean;
import com.solvaro.sensmail.web.database.domain.OrganizationGroup;
import com.solvaro.sensmail.web.database.domain.OrganizationMember;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.module.organization.OrganizationService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.WebApplicationContext;

public class BoardManagementServiceTest extends WebContextTest {

    /**
     * Separate domain and user for the wipe test, so deleting a whole domain's data never touches
     * MHOST.
     */
    private static final String OTHER_HOST = "teamboard.test";
    private static final String WRITER = "teamwriter";

    @Autowired
    private BoardManagementService boardManagementService;
    @Autowired
    private BoardService boardService;
    @Autowired
    private OrganizationService organizationService;
    @Autowired
    private WebApplicationContext wac;

    /**
     * Keys of boards and categories created on MHOST, deleted after each test.
     */
    private final List<String> boards = new ArrayList<String>();
    private final List<String> categories = new ArrayList<String>();

    @After
    public void removeOwnBoards() throws Exception {
        if (!boards.isEmpty()) {
            boardManagementService.deleteBoardType(MHOST, boards.toArray(new String[0]));
        }
        if (!categories.isEmpty()) {
            boardManagementService.deleteBoardCategory(MHOST, categories.toArray(new String[0]));
        }
    }

    @Test
    public void boardTypesAreAddedRenamedOrderedAndDeleted() throws Exception {
        String first = addBoard("team first", null);
        String second = addBoard("team second", null);
        // A duplicate name fails with 3011, and a flag of "7" fails with 1000.
        assertAdminError(3011, () -> boardManagementService.addBoardType(MHOST, "team first", "0", null));
        assertAdminError(1000, () -> boardManagementService.addBoardType(MHOST, "team flagless", "7", null));

        boardManagementService.editBoardType(MHOST, second, "team renamed", "1", "");
        Map<String, String> edit = boardManagementService.getBoardEditForm(MHOST, second);
        assertEquals("team renamed", edit.get("bname"));
        assertEquals("1", edit.get("flag"));
        // Renaming onto a taken name fails with 3011, and an unknown key with 3020.
        assertAdminError(3011, () -> boardManagementService.editBoardType(MHOST, second, "team first", "1", ""));
        assertAdminError(3020, () -> boardManagementService.editBoardType(MHOST, "999999", "team none", "1", ""));

        // The two boards were added one after the other, so moving second "up" swaps their
        // sequences; e.g. 5 and 6 become 6 and 5. "down" then targets the sequence now held by
        // first, the last board, and fails with 3013.
        int firstSeq = type(first).getSequence();
        int secondSeq = type(second).getSequence();
        assertEquals(1, boardManagementService.updateBoardOrder(MHOST, order(secondSeq, "up")));
        assertEquals(secondSeq, type(first).getSequence());
        assertEquals(firstSeq, type(second).getSequence());
        assertAdminError(3013, () -> boardManagementService.updateBoardOrder(MHOST, order(secondSeq, "down")));

        // Continuing that example, third takes 7. Deleting second, now at 5, is expected to close
        // the gap, leaving first at 5 and third at 6, which is the old secondSeq.
        String third = addBoard("team third", null);
        // Attaching a file to the board lets the test check that deleting the board type also
        // deletes the stored file from disk.
        File stored = attachedFile(WebTier.signIn(wac, WebTier.request(wac, "/board/write.do"), MHOST, ALICE, PASSWORD, "ko"),
                MHOST, Integer.parseInt(second));
        assertEquals(1, boardManagementService.deleteBoardType(MHOST, new String[] {second}));
        // Dropped from the list so the After method does not delete it a second time.
        boards.remove(second);
        assertNull(boardService.getBoardType(MHOST, Integer.parseInt(second)));
        assertFalse(stored.exists());
        assertEquals(secondSeq, type(third).getSequence());
    }

    @Test
    public void categoriesGroupBoardsInTheirOrder() throws Exception {
        String one = addCategory("team cat one");
        String two = addCategory("team cat two");
        // Duplicate category names fail with 3010 on add and on rename. An unknown id fails with
        // 3021.
        assertAdminError(3010, () -> boardManagementService.addBoardCategory(MHOST, "team cat one"));
        assertEquals(1, boardManagementService.editBoardCategory(MHOST, two, "team cat 2"));
        assertAdminError(3010, () -> boardManagementService.editBoardCategory(MHOST, two, "team cat one"));
        assertAdminError(3021, () -> boardManagementService.editBoardCategory(MHOST, "nocategory", "team x"));

        // The board count, the list filtered by categoryId and the menu map keyed by category name
        // must each show only this board.
        String board = addBoard("team in category", one);
        assertEquals(1, category(one).getBoard_cnt());
        BoardManagementForm list = new BoardManagementForm();
        list.setCategoryId(one);
        list.setPageSize("10");
        assertEquals(Collections.singletonList(board), bkeys(boardManagementService.getBoardTypeList(MHOST, list).getBoardTypeList()));
        @SuppressWarnings("unchecked")
        Map<String, List<BoardTypeBean>> menu = (Map<String, List<BoardTypeBean>>) boardService
                .getBoardMenuList(MHOST, ALICE, "A").get("BOARD_CATEGORY_MAP");
        assertEquals(Collections.singletonList(board), bkeys(menu.get("team cat one")));

        // Moving updates the board's category_id and the board counts of both categories.
        boardManagementService.moveBoardType(MHOST, new String[] {board}, two);
        assertEquals(two, type(board).getCategory_id());
        assertEquals(0, category(one).getBoard_cnt());
        assertEquals(1, category(two).getBoard_cnt());

        // Category two was added right after one, so it holds oneSeq + 1. "up" swaps the two, and
        // "down" on that same sequence, now held by one as the last category, fails with 3013.
        int oneSeq = category(one).getSequence();
        BoardCategoryForm order = new BoardCategoryForm();
        order.setMode("up");
        order.setSequence("" + (oneSeq + 1));
        boardManagementService.updateBoardCategoryOrder(MHOST, order);
        assertEquals(oneSeq, category(two).getSequence());
        assertEquals(oneSeq + 1, category(one).getSequence());
        order.setMode("down");
        assertAdminError(3013, () -> boardManagementService.updateBoardCategoryOrder(MHOST, order));

        BoardCategoryForm page = new BoardCategoryForm();
        page.setCurrentPage("1");
        // A page size of "-1" is relied on here, in addCategory and in category to list every
        // category, not just one page.
        page.setPageSize("-1");
        List<String> names = new ArrayList<String>();
        for (BoardCategoryBean category : boardManagementService.getBoardCategoryList(MHOST, page).getBoardCategoryList()) {
            names.add(category.getCategory());
        }
        assertTrue(names.indexOf("team cat 2") < names.indexOf("team cat one"));

        // Deleting two is expected to close the gap, so one returns to oneSeq.
        boardManagementService.deleteBoardCategory(MHOST, new String[] {two});
        categories.remove(two);
        assertNull(category(two));
        assertEquals(oneSeq, category(one).getSequence());
    }

    @Test
    public void personalBoardsAreOpenedToUsersAndDepartments() throws Exception {
        String board = addBoard("team personal", null);
        boardManagementService.editBoardTypeAuth(MHOST, board, "1", "0");
        String dept = department("team dept", BOB);
        try {
            // The target is ALICE's id and the department's group key joined by ";". Two entries
            // result, and BOB gets "r" through his department membership.
            assertEquals(2, boardManagementService.insertMemberPermission(MHOST, board, ALICE + ";" + dept, "r"));
            assertEquals("r", auth(board, ALICE));
            assertEquals("r", auth(board, BOB));
            // With a null filter both entries list; filtering by ALICE leaves exactly her, which
            // name asserts.
            Map<String, Object> form = boardManagementService.getBoardTypeAuthForm(MHOST, board, 1, null);
            assertEquals("1", form.get("auth"));
            assertEquals(2, ((List<?>) form.get("userInfoList")).size());
            assertEquals(ALICE, name(boardManagementService.getBoardTypeAuthForm(MHOST, board, 1, ALICE)));

            boardManagementService.updateMemberPermission(MHOST, board, ALICE, "rw");
            assertEquals("rw", auth(board, ALICE));
            @SuppressWarnings("unchecked")
            Map<String, String> authMap = (Map<String, String>) boardManagementService
                    .getUserListForBoardAuth(MHOST, board, ALICE, 1).get("authMap");
            assertEquals("rw", authMap.get(ALICE));
            // Filtering by name and "rw" must return only this board once ALICE holds "rw".
            List<BoardTypeBean> writable = boardService.getBoardTypeList(MHOST, ALICE, "team personal", "rw");
            assertEquals(Collections.singletonList(board), bkeys(writable));

            boardManagementService.deleteMemberPermission(MHOST, board, ALICE);
            assertNull(boardService.getBoardAuth(MHOST, Integer.parseInt(board), ALICE));
            // The test expects these settings to leave BOB, who had access only through the
            // department, with no permission entry.
            boardManagementService.editBoardTypeAuth(MHOST, board, "0", "1");
            assertNull(boardService.getBoardAuth(MHOST, Integer.parseInt(board), BOB));

            // An unknown board fails with 3020, and an empty permission with 1000.
            assertAdminError(3020, () -> boardManagementService.insertMemberPermission(MHOST, "999999", ALICE, "r"));
            assertAdminError(1000, () -> boardManagementService.insertMemberPermission(MHOST, board, ALICE, ""));
        } finally {
            // The department's members are removed before the group itself.
            organizationService.deleteMemberbyGroupkeyReal(MHOST, dept);
            organizationService.deleteGroupbyKey(MHOST, dept);
        }
    }

    @Test
    public void removingADomainsBoardDataLeavesOtherDomainsAlone() throws Exception {
        WebTier.makeRootContextCurrent(wac);
        String mine = addBoard("team stays", null);
        addDomain(OTHER_HOST, "1");
        try {
            addUser(OTHER_HOST, WRITER);
            try {
                UserSessionInfo writer = WebTier.signIn(wac, WebTier.request(wac, "/board/write.do"), OTHER_HOST, WRITER, PASSWORD, "ko");
                boardManagementService.addBoardCategory(OTHER_HOST, "team doomed");
                int bkey = boardManagementService.addBoardType(OTHER_HOST, "team doomed", "0", null);
                File stored = attachedFile(writer, OTHER_HOST, bkey);
                // The post's key is found through the stored file's name, so the later checks can
                // look for its posts and attachments.
                String ukey = boardService.getBoardAttachFile(OTHER_HOST, stored.getName()).getUkey();
                boardService.setupFavoriteBoard(OTHER_HOST, WRITER, "" + bkey);

                // The wipe must remove the stored file, board types, posts, attachments,
                // favourites and categories of OTHER_HOST, while MHOST's board stays. An empty
                // host fails with 1000.
                assertEquals(1, boardManagementService.deleteAllDataByMhost(OTHER_HOST));

                assertFalse(stored.exists());
                assertNull(boardService.getBoardType(OTHER_HOST, bkey));
                assertEquals(0, boardService.getBoardCount(OTHER_HOST, -1, ukey));
                assertTrue(boardService.getBoardAttachList(OTHER_HOST, ukey).isEmpty());
                assertTrue(boardService.getFavoriteBoardList(OTHER_HOST, WRITER).isEmpty());
                BoardCategoryForm page = new BoardCategoryForm();
                page.setPageSize("10");
                assertEquals(0, boardManagementService.getBoardCategoryList(OTHER_HOST, page).getCategoryCount());
                assertNotNull(type(mine));
                assertAdminError(1000, () -> boardManagementService.deleteAllDataByMhost(""));
            } finally {
                // The user is deleted before its domain.
                userManagementService.deleteUser(OTHER_HOST, WRITER);
            }
        } finally {
            domainManagementService.deleteDomain(OTHER_HOST);
        }
    }

    /** Writes a post with an attached file and returns the stored file. */
    private File attachedFile(UserSessionInfo writer, String mhost, int bkey) throws Exception {
        // Creates the post through the same form the write page uses, in new mode, then attaches
        // the file to it in modify mode.
        BoardWriteForm form = boardService.getBoardWriteForm(writer, bkey, null, BoardService.MODE_NEW);
        form.setSubject("team post with file");
        form.setContent("x");
        BoardBean post = boardService.boardWrite(writer, form);
        // The temp file sits under the temp path for "1", matching the "1" passed to
        // addAttachFile.
        File temp = File.createTempFile("team", ".up", new File(FileDiskManager.getInstance().getTempPath("1")));
        Files.write(temp.toPath(), new byte[] {1, 2, 3});
        CommonFile file = new CommonFile();
        file.setFile(temp);
        file.setFileName("file.bin");
        boardService.addAttachFile("1", Collections.singletonList(file), post.getUkey(), null, mhost, writer.getUserid(),
                "" + bkey, BoardService.MODE_MODIFY, 0);
        BoardAttachBean attach = boardService.getBoardAttachList(mhost, post.getUkey()).get(0);
        // Stored files live under UserData.getPath(2) plus the attachment's filepath, named by its
        // akey. The check that the file exists gives the later deletion checks meaning.
        File stored = new File(UserData.getPath(2) + File.separator + attach.getFilepath(), attach.getAkey());
        assertTrue(stored.isFile());
        return stored;
    }

    private String addBoard(String name, String categoryId) throws Exception {
        // addBoardType returns an int key. It is kept as a string because the delete and edit
        // calls take string keys.
        String bkey = "" + boardManagementService.addBoardType(MHOST, name, "0", categoryId);
        boards.add(bkey);
        return bkey;
    }

    private String addCategory(String name) throws Exception {
        // addBoardCategory returns only a count, so the new id is found by name in the full list.
        // Throws AssertionError if the category is not listed.
        assertEquals(1, boardManagementService.addBoardCategory(MHOST, name));
        BoardCategoryForm page = new BoardCategoryForm();
        page.setPageSize("-1");
        for (BoardCategoryBean category : boardManagementService.getBoardCategoryList(MHOST, page).getBoardCategoryList()) {
            if (name.equals(category.getCategory())) {
                categories.add(category.getCategory_id());
                return category.getCategory_id();
            }
        }
        throw new AssertionError(name);
    }

    private String department(String name, String member) throws Exception {
        organizationService.insertGroup(MHOST, name, "0", 1);
        for (OrganizationGroup group : organizationService.getGroupList(MHOST, "0")) {
            if (name.equals(group.getGroup_name())) {
                OrganizationMember bean = new OrganizationMember();
                bean.setMhost(MHOST);
                // The member key is the group key plus "m", unique as long as each department
                // holds a single member.
                bean.setMember_key(group.getGroup_key() + "m");
                bean.setGroup_key(group.getGroup_key());
                bean.setUserid(member);
                bean.setName(member);
                bean.setEmail(member + "@" + MHOST);
                organizationService.insertMember(bean);
                return group.getGroup_key();
            }
        }
        throw new AssertionError(name);
    }

    private BoardTypeBean type(String bkey) throws Exception {
        return boardService.getBoardType(MHOST, Integer.parseInt(bkey));
    }

    private String auth(String bkey, String userid) throws Exception {
        return boardService.getBoardAuth(MHOST, Integer.parseInt(bkey), userid).getAuth();
    }

    /**
     * Asserts exactly one listed user and returns that user's id.
     */
    private static String name(Map<String, Object> authForm) {
        List<?> users = (List<?>) authForm.get("userInfoList");
        assertEquals(1, users.size());
        return ((BoardAuthBean) users.get(0)).getUserid();
    }

    private static BoardManagementForm order(int sequence, String mode) throws Exception {
        BoardManagementForm form = new BoardManagementForm();
        form.setMode(mode);
        form.setSequence("" + sequence);
        return form;
    }

    /**
     * Scans every category of MHOST and returns null when the id is gone.
     */
    private BoardCategoryBean category(String categoryId) throws Exception {
        BoardCategoryForm page = new BoardCategoryForm();
        page.setPageSize("-1");
        for (BoardCategoryBean category : boardManagementService.getBoardCategoryList(MHOST, page).getBoardCategoryList()) {
            if (category.getCategory_id().equals(categoryId)) {
                return category;
            }
        }
        return null;
    }

    /**
     * Keys become strings so they compare equal to the string keys kept by addBoard.
     */
    private static List<String> bkeys(List<BoardTypeBean> types) {
        List<String> keys = new ArrayList<String>();
        for (BoardTypeBean type : types) {
            keys.add("" + type.getBkey());
        }
        return keys;
    }

    private interface AdminCall {
        void run() throws Exception;
    }

    /**
     * fail raises an AssertionError, not an AdminException, so a call that succeeds still fails
     * the test. Exceptions of any other type propagate unchanged.
     */
    private static void assertAdminError(int code, AdminCall call) throws Exception {
        try {
            call.run();
            fail("expected admin error " + code);
        } catch (AdminException e) {
            assertEquals(code, e.getErrorCode());
        }
    }
}
