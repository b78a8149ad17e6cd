/*
 * Integration tests that drive the board service beans against the live web context, as two
 * signed-in users: one user may use both test boards, the other only the open one. Before each
 * test, setup creates an open board and a restricted board and grants the second user "rw" on the
 * restricted one. Tests then cover listing, search, threads, attachments, comments, favourites,
 * notice boards and mail receipts. After each test, teardown deletes every post still listed on
 * the two boards and then the board types. Helpers build the write and list forms, stage upload
 * files in the upload disk's temp folder, and locate attachment files on disk.
 */
package com.solvaro.sensmail.web.app.webmail.board.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.solvaro.common.util.diskmanager.FileDiskManager;
import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.WebTier;
import com.solvaro.sensmail.web.app.webmail.board.form.BoardCommentForm;
import com.solvaro.sensmail.web.app.webmail.board.form.BoardForm;
import com.solvaro.sensmail.web.app.webmail.board.form.BoardManagementForm;
import com.solvaro.sensmail.web.app.webmail.board.form.BoardView;
import com.solvaro.sensmail.web.app.webmail.board.form.BoardWriteForm;
import com.solvaro.sensmail.web.common.UserData;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.BoardAttachBean;
import com.solvaro.sensmail.web.database.domain.BoardBean;
import com.solvaro.sensmail.web.database.domain.BoardMemoBean;
import com.solvaro.sensmail.web.database.domain.BoardReceiptBean;
import com.solvaro.sensmail.web.database.domain.BoardTypeBean;
import com.solvaro.sensmail.web.exception.BoardException;
import com.solvaro.sensmail.web.module.search.BoardIndexService;
import com.solvaro.sensmail.web.module.sender.BoardSend;
import com.solvaro.sensmail.web.module.uploadfile.UploadFileService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.WebApplicationContext;

public class BoardServiceTest extends WebContextTest {

    @Autowired
    private BoardService boardService;
    @Autowired
    private BoardManagementService boardManagementService;
    @Autowired
    private BoardReceiptService boardReceiptService;
    @Autowired
    private UploadFileService uploadFileService;
    @Autowired
    private BoardIndexService boardIndexService;
    @Autowired
    private WebApplicationContext wac;

    /**
     * Both sessions are signed in again before every test, so a test may not rely on session state
     * left by another.
     */
    private UserSessionInfo alice;
    private UserSessionInfo bob;
    /**
     * Keys returned by addBoardType; every call, assert and cleanup step uses them as the board
     * key.
     */
    private int openBoard;
    private int privateBoard;

    @Before
    public void boards() throws Exception {
        alice = login(ALICE);
        bob = login(BOB);
        openBoard = boardManagementService.addBoardType(MHOST, "team open", "0", null);
        // With both flags at "0", the tests show that alice can see this board, list its posts and
        // write to it.
        boardManagementService.editBoardTypeAuth(MHOST, "" + openBoard, "0", "0");
        privateBoard = boardManagementService.addBoardType(MHOST, "team private", "0", null);
        // A first flag of "1" hides the board from alice, in the menu and in cross-board listings,
        // while bob reads and writes it through the member permission on the next line.
        boardManagementService.editBoardTypeAuth(MHOST, "" + privateBoard, "1", "0");
        boardManagementService.insertMemberPermission(MHOST, "" + privateBoard, BOB, "rw");
    }

    @After
    public void removeBoards() throws Exception {
        // Cleanup lists posts as bob, because only he can see both boards.
        for (int bkey : new int[] {openBoard, privateBoard}) {
            for (BoardBean post : boardMapperPosts(bkey)) {
                // Posts can already be gone when their turn comes. Deleting a reply can also
                // remove a parent that was only marked deleted, as the file test shows.
                if (boardService.getBoardInfo(MHOST, bkey, post.getUkey()) != null) {
                    boardService.boardDelete(MHOST, bkey, post.getUkey());
                }
            }
        }
        // Board types are removed only after their posts, so no post is left pointing at a missing
        // board.
        boardManagementService.deleteBoardType(MHOST, new String[] {"" + openBoard, "" + privateBoard});
    }

    @Test
    public void boardsAndPostsFollowTheReadersRights() throws Exception {
        // An istop value of "1" pins the post, so it heads both the normal list and the top list
        // below.
        BoardBean pinned = write(alice, openBoard, "team pinned notice", "first words", "1");
        BoardBean secret = write(bob, privateBoard, "team members only", "hidden words", "0");

        // The menu also holds boards from the shared database; ownBoards keeps only the two made
        // here. The second assert expects openBoard's key to sort below privateBoard's.
        assertEquals(Collections.singletonList(openBoard), ownBoards(menuBoards(ALICE)));
        assertEquals(java.util.Arrays.asList(openBoard, privateBoard), ownBoards(menuBoards(BOB)));

        BoardForm open = list(alice, openBoard, null, null);
        assertTrue(open.isWritePermission());
        assertEquals(pinned.getUkey(), open.getBoardList().get(0).getUkey());
        assertEquals(pinned.getUkey(), open.getBoardTopList().get(0).getUkey());

        // A null board key lists posts from every board the user may read, so alice's cross-board
        // list leaves out bob's restricted post.
        assertTrue(ukeys(list(alice, null, null, null)).contains(pinned.getUkey()));
        assertFalse(ukeys(list(alice, null, null, null)).contains(secret.getUkey()));
        assertTrue(ukeys(list(bob, null, null, null)).contains(secret.getUkey()));
        // "s_s" matches "members" in the subject "team members only"; a phrase found nowhere gives
        // an empty list rather than an error.
        assertEquals(Collections.singletonList(secret.getUkey()), ukeys(list(bob, privateBoard, "s_s", "members")));
        assertTrue(ukeys(list(bob, privateBoard, "s_s", "nothing like it")).isEmpty());

        // "s_c" searches go through the search index, so it is built first; the assert expects a
        // positive result from index().
        assertTrue(boardIndexService.index() > 0);
        assertEquals(Collections.singletonList(pinned.getUkey()), ukeys(list(alice, null, "s_c", "first")));
        assertTrue(ukeys(list(alice, null, "s_c", "hidden")).isEmpty());
        assertEquals(Collections.singletonList(secret.getUkey()), ukeys(list(bob, privateBoard, "s_c", "hidden")));
        // "members" appears only in the subject, yet the "s_c" search with no board key still
        // returns the post.
        assertEquals(Collections.singletonList(secret.getUkey()), ukeys(list(bob, null, "s_c", "members")));
    }

    @Test
    public void readOnlyAndPersonalBoardsRefuseWriting() throws Exception {
        // Setting the second flag to "1" turns off writing on the open board, even for a user who
        // can read it.
        boardManagementService.editBoardTypeAuth(MHOST, "" + openBoard, "0", "1");
        assertFalse(list(alice, openBoard, null, null).isWritePermission());
        // For a board alice cannot use, boardList still returns a form, with write permission
        // false, rather than throwing.
        assertFalse(list(alice, privateBoard, null, null).isWritePermission());
        assertTrue(list(bob, privateBoard, null, null).isWritePermission());
        try {
            // A board key that does not exist fails with error code 7003.
            list(alice, 999999, null, null);
            fail();
        } catch (BoardException e) {
            assertEquals(7003, e.getErrorCode());
        }
    }

    @Test
    public void postsAreWrittenReadRepliedEditedAndDeletedWithTheirFiles() throws Exception {
        // The total counts attachments from all boards on the host, so the test compares against
        // this baseline rather than zero.
        long sizeBefore = boardService.getTotalBoardAttachSize(MHOST, BoardService.ATTACH);
        BoardWriteForm form = boardService.getBoardWriteForm(alice, openBoard, null, BoardService.MODE_NEW);
        form.setSubject("team with file");
        form.setContent("<p>see the file</p>");
        // The attachment string is the upload key, then ":" and the file name and ":0", ending in
        // ";"; boardWrite moves the registered temp file into board storage.
        form.setUploadAttach(upload("report.txt", "report body") + ":report.txt:0;");
        BoardBean post = boardService.boardWrite(alice, form);

        BoardView view = boardService.getBoardView(MHOST, openBoard, post.getUkey());
        assertEquals("team with file", view.getBoard().getSubject());
        assertEquals(1, view.getAttachList().size());
        BoardAttachBean attach = view.getAttachList().get(0);
        assertEquals("report.txt", attach.getFilename());
        // boardFile resolves the stored copy from the attachment's filepath and akey; its bytes
        // must equal the uploaded text.
        assertEquals("report body", new String(Files.readAllBytes(boardFile(attach).toPath()), StandardCharsets.UTF_8));
        // This first fetch is there so that the second one reports a download count of 1.
        boardService.getBoardAttachFile(MHOST, attach.getAkey());
        assertEquals(1, boardService.getBoardAttachFile(MHOST, attach.getAkey()).getDownload());
        // "report body" is 11 bytes in UTF-8, so the host total grows by exactly 11.
        assertEquals(sizeBefore + 11, boardService.getTotalBoardAttachSize(MHOST, BoardService.ATTACH));

        // A reply form from a different user is prefilled with "RE: " and the parent's subject; on
        // writing, its pkey points at the parent.
        BoardWriteForm reply = boardService.getBoardWriteForm(bob, openBoard, post.getUkey(), BoardService.MODE_REPLY);
        assertEquals("RE: team with file", reply.getSubject());
        reply.setContent("an answer");
        BoardBean answer = boardService.boardWrite(bob, reply);
        assertEquals(post.getUkey(), answer.getPkey());
        List<BoardBean> thread = list(alice, openBoard, null, null).getBoardList();
        // The list shows the thread in order, the parent first and then its answer.
        assertEquals(java.util.Arrays.asList(post.getUkey(), answer.getUkey()), ukeys(thread));

        BoardWriteForm edit = boardService.getBoardWriteForm(alice, openBoard, post.getUkey(), BoardService.MODE_MODIFY);
        assertTrue(edit.getContent().contains("<p>see the file</p>"));
        edit.setSubject("team edited");
        // Attachment keys listed here are dropped when the edit is saved, together with their
        // files, as the asserts after the save show.
        edit.setDeleteAttachs(new String[] {attach.getAkey()});
        try {
            // bob may reply to alice's post but not modify it; saving a modify form for another
            // user's post fails with 7001.
            boardService.boardWrite(bob, boardService.getBoardWriteForm(bob, openBoard, post.getUkey(), BoardService.MODE_MODIFY));
            fail();
        } catch (BoardException e) {
            assertEquals(7001, e.getErrorCode());
        }
        boardService.boardWrite(alice, edit);
        view = boardService.getBoardView(MHOST, openBoard, post.getUkey());
        assertEquals("team edited", view.getBoard().getSubject());
        assertTrue(view.getAttachList().isEmpty());
        assertFalse(boardFile(attach).exists());

        File picture = tempFile("picture.png", "png bytes");
        CommonFile upload = commonFile(picture, "picture.png");
        // addAttachFile stores the file straight in board storage for an existing post. It returns
        // JSON with the new count and akey, so the attachment list and disk can be checked against
        // it.
        net.sf.json.JSONObject added = boardService.addAttachFile("1", Collections.singletonList(upload), post.getUkey(), null,
                MHOST, ALICE, "" + openBoard, BoardService.MODE_MODIFY, 0);
        assertEquals(1, added.getInt("attachFileCount"));
        BoardAttachBean second = boardService.getBoardAttachList(MHOST, post.getUkey()).get(0);
        assertEquals(added.getString("akey"), second.getAkey());
        assertTrue(boardFile(second).isFile());
        // uploadAttachFile in MODE_NEW returns one "key;name;size" string per file; "abc" gives
        // size "3".
        List<String> moved = boardService.uploadAttachFile(Collections.singletonList(commonFile(tempFile("b.txt", "abc"), "b.txt")),
                null, post.getUkey(), MHOST, ALICE, "" + openBoard, BoardService.MODE_NEW, 0);
        String[] keyNameSize = moved.get(0).split(";");
        assertEquals("b.txt", keyNameSize[1]);
        assertEquals("3", keyNameSize[2]);
        // The moved file sits in the board date folder and belongs to no post, so the test deletes
        // it itself; delete() returning true proves it was there.
        File movedFile = new File(UserData.getPath(2) + File.separator + UserData.getBoardDateFolder(), keyNameSize[0]);
        assertTrue(movedFile.delete());

        // Deleting a post that still has a reply only marks it, so its row is kept with isdel "1".
        boardService.boardDelete(MHOST, openBoard, post.getUkey());
        assertEquals("1", boardService.getBoardInfo(MHOST, openBoard, post.getUkey()).getIsdel());
        boardService.boardDelete(MHOST, openBoard, answer.getUkey());
        // Deleting the last reply removes it and also the marked parent, along with the parent's
        // attachment file.
        assertNull(boardService.getBoardInfo(MHOST, openBoard, answer.getUkey()));
        assertNull(boardService.getBoardInfo(MHOST, openBoard, post.getUkey()));
        assertFalse(boardFile(second).exists());
        try {
            // Viewing a post that no longer exists fails with 7004.
            boardService.getBoardView(MHOST, openBoard, post.getUkey());
            fail();
        } catch (BoardException e) {
            assertEquals(7004, e.getErrorCode());
        }
    }

    @Test
    public void aThreadMovesToAnotherBoardOnlyFromItsFirstPost() throws Exception {
        BoardBean post = write(bob, openBoard, "team moving", "m", "0");
        BoardWriteForm reply = boardService.getBoardWriteForm(bob, openBoard, post.getUkey(), BoardService.MODE_REPLY);
        reply.setContent("r1");
        BoardBean answer = boardService.boardWrite(bob, reply);
        reply = boardService.getBoardWriteForm(bob, openBoard, answer.getUkey(), BoardService.MODE_REPLY);
        reply.setContent("r2");
        BoardBean deeper = boardService.boardWrite(bob, reply);
        // A reply to a reply gets ansnum 2, one more than the reply it answers.
        assertEquals(2, deeper.getAnsnum());

        // Changing the board key on a post that is not the first of its thread fails with 1003, at
        // either depth.
        for (BoardBean notFirst : new BoardBean[] {deeper, answer}) {
            BoardWriteForm leaf = boardService.getBoardWriteForm(bob, openBoard, notFirst.getUkey(), BoardService.MODE_MODIFY);
            leaf.setBkey(privateBoard);
            try {
                boardService.boardWrite(bob, leaf);
                fail();
            } catch (BoardException e) {
                assertEquals(1003, e.getErrorCode());
            }
        }

        // Changing the board key on the first post moves the whole thread, all three posts in
        // order, and leaves the old board empty.
        BoardWriteForm move = boardService.getBoardWriteForm(bob, openBoard, post.getUkey(), BoardService.MODE_MODIFY);
        move.setBkey(privateBoard);
        boardService.boardWrite(bob, move);
        assertEquals(java.util.Arrays.asList(post.getUkey(), answer.getUkey(), deeper.getUkey()), ukeys(list(bob, privateBoard, null, null)));
        assertTrue(list(bob, openBoard, null, null).getBoardList().isEmpty());
    }

    @Test
    public void commentsAreAddedListedAndRemovedByTheirWriter() throws Exception {
        BoardBean post = write(alice, openBoard, "team discuss", "talk", "0");
        BoardCommentForm form = new BoardCommentForm();
        form.setBkey(openBoard);
        form.setUkey(post.getUkey());
        // The newline in the comment is stored as "<br/>", as the assert below checks.
        form.setComment("line one\nline two");
        boardService.addComment(MHOST, BOB, BOB, form);

        List<BoardMemoBean> comments = boardService.getCommentList(MHOST, openBoard, post.getUkey());
        assertEquals(1, comments.size());
        assertEquals("line one<br/>line two", comments.get(0).getMemo());
        // Adding a comment also raises memo_cnt on the post, which the post view reports.
        assertEquals(1, boardService.getBoardView(MHOST, openBoard, post.getUkey()).getBoard().getMemo_cnt());
        String mkey = comments.get(0).getMkey();
        try {
            // Only the comment's writer may delete it; alice fails with 7001.
            boardService.delComment(MHOST, post.getUkey(), mkey, openBoard, ALICE, "U");
            fail();
        } catch (BoardException e) {
            assertEquals(7001, e.getErrorCode());
        }
        boardService.delComment(MHOST, post.getUkey(), mkey, openBoard, BOB, "U");
        assertTrue(boardService.getCommentList(MHOST, openBoard, post.getUkey()).isEmpty());
        try {
            // A second delete of the same comment fails with 1010, as the comment is gone.
            boardService.delComment(MHOST, post.getUkey(), mkey, openBoard, BOB, "U");
            fail();
        } catch (BoardException e) {
            assertEquals(1010, e.getErrorCode());
        }
    }

    @Test
    public void favouriteBoardsAndNotices() throws Exception {
        // setupFavoriteBoard toggles the board: it returns 1 when adding and -1 when the same call
        // removes it again.
        assertEquals(1, boardService.setupFavoriteBoard(MHOST, ALICE, "" + openBoard));
        List<BoardTypeBean> favourites = boardService.getFavoriteBoardList(MHOST, ALICE);
        assertEquals(Collections.singletonList(openBoard), ownBoards(favourites));
        assertEquals("team open", favourites.get(0).getBname());
        // The favourite also shows up in the menu map under "BOARD_FAVORITE_LIST".
        assertEquals(Collections.singletonList(openBoard), ownBoards(boardsOf(boardService.getBoardMenuList(MHOST, ALICE, "U").get("BOARD_FAVORITE_LIST"))));
        assertEquals(-1, boardService.setupFavoriteBoard(MHOST, ALICE, "" + openBoard));
        assertTrue(ownBoards(boardService.getFavoriteBoardList(MHOST, ALICE)).isEmpty());
        try {
            // Marking an unknown board key as favourite fails with 7003.
            boardService.setupFavoriteBoard(MHOST, ALICE, "999999");
            fail();
        } catch (BoardException e) {
            assertEquals(7003, e.getErrorCode());
        }

        // The host has one notice board setting; the old key is kept so the finally block can
        // restore it.
        int noticeBefore = boardService.getNoticeBoardKey(MHOST);
        BoardManagementForm notice = new BoardManagementForm();
        notice.setNoticeBoardKey("" + openBoard);
        boardManagementService.setBoardNotice(MHOST, notice);
        try {
            BoardBean older = write(alice, openBoard, "team older notice", "a", "0");
            BoardBean newer = write(alice, openBoard, "team newer notice", "b", "0");
            assertEquals(openBoard, boardService.getNoticeBoardKey(MHOST));
            assertEquals(1, boardService.getIsNotice(MHOST, "" + openBoard));
            // getNoticeList returns the newest notice first and at most the number asked for: 1
            // gives only the newer post, 5 puts newer before older.
            List<BoardBean> notices = boardService.getNoticeList(MHOST, "ko", 1);
            assertEquals(Collections.singletonList(newer.getUkey()), ukeys(notices));
            assertEquals(java.util.Arrays.asList(newer.getUkey(), older.getUkey()), ukeys(boardService.getNoticeList(MHOST, "ko", 5)).subList(0, 2));
            assertEquals(BoardService.NOTICE, list(alice, openBoard, null, null).getIsnotice());
        } finally {
            notice.setNoticeBoardKey("" + noticeBefore);
            // The old setting is written back only when a notice board had been set, that is when
            // the saved key is above zero.
            if (noticeBefore > 0) {
                boardManagementService.setBoardNotice(MHOST, notice);
            }
        }
    }

    @Test
    public void noticeMailGoesToTheReceiversAndTheirReadingIsCounted() throws Exception {
        GreenMail greenMail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        greenMail.start();
        try {
            BoardWriteForm form = boardService.getBoardWriteForm(alice, openBoard, null, BoardService.MODE_NEW);
            form.setSubject("team read this");
            form.setContent("<b>news</b>");
            form.setUserEmail(BOB + "@" + MHOST + ", carol@outside.test");
            form.setIsMail("1");
            BoardBean post = boardService.boardWrite(alice, form);

            MockHttpServletRequest request = new MockHttpServletRequest();
            // sendMail gets a mock request, since it is called outside a web request, and returns
            // 1 for this post.
            assertEquals(1, wac.getBean(BoardSend.class).sendMail(request, alice, post));

            // Each of the two addresses in userEmail, one on the host and one outside, gets its
            // own message, within five seconds.
            assertTrue(greenMail.waitForIncomingEmail(5000, 2));
            MimeMessage[] mails = greenMail.getReceivedMessages();
            assertEquals(2, mails.length);
            assertEquals("team read this", mails[0].getSubject());
            assertTrue(GreenMailUtil.getBody(mails[0]).contains("news"));

            // Receipts of type 0 are the one-per-address entries; bob's is found by its address
            // prefix.
            List<BoardReceiptBean> receipts = boardReceiptService.getBoardReceiptList(MHOST, ALICE, post.getUkey());
            BoardReceiptBean bobs = null;
            int singles = 0;
            for (BoardReceiptBean receipt : receipts) {
                if (receipt.getReceipt_type() == 0) {
                    singles++;
                    if (receipt.getRecv_info().startsWith(BOB + "@")) {
                        bobs = receipt;
                    }
                }
            }
            assertEquals(2, singles);
            assertNotNull(bobs);
            // Bob's receipt key appears in one of the mail bodies; the arrival order of the two
            // messages is not fixed, so both are searched.
            assertTrue(GreenMailUtil.getBody(mails[0]).contains(bobs.getUkey()) || GreenMailUtil.getBody(mails[1]).contains(bobs.getUkey()));

            // Marking bob's receipt as read updates one row and sets its read date.
            assertEquals(1, boardReceiptService.updateReceiptReaddate(MHOST, ALICE, bobs.getUkey()));
            assertNotNull(boardReceiptService.getBoardReceipt(MHOST, ALICE, bobs.getUkey()).getRead_date());
            // Recounting the post's receipts gives 2 sent and 1 read, as stored on bob's receipt.
            boardReceiptService.updateReceiptCount(MHOST, ALICE, post.getUkey());
            BoardReceiptBean counted = boardReceiptService.getBoardReceipt(MHOST, ALICE, bobs.getUkey());
            assertEquals(2, counted.getTotal_count());
            assertEquals(1, counted.getRead_count());
            try {
                // An empty post key fails with 1000 instead of returning an empty list.
                boardReceiptService.getBoardReceiptList(MHOST, ALICE, "");
                fail();
            } catch (BoardException e) {
                assertEquals(1000, e.getErrorCode());
            }

            // Deleting the post also removes its receipts.
            boardService.boardDelete(MHOST, openBoard, post.getUkey());
            assertTrue(boardReceiptService.getBoardReceiptList(MHOST, ALICE, post.getUkey()).isEmpty());
        } finally {
            greenMail.stop();
        }
    }

    private UserSessionInfo login(String userid) throws Exception {
        // Signs in through the web tier as if from the board list page, so the session is built as
        // for a browser.
        return WebTier.signIn(wac, WebTier.request(wac, "/board/list.do"), MHOST, userid, PASSWORD, "ko");
    }

    /**
     * Writes a new post through the same form path as the page: get a MODE_NEW form, fill it, then
     * save.
     */
    private BoardBean write(UserSessionInfo user, int bkey, String subject, String content, String istop) throws Exception {
        BoardWriteForm form = boardService.getBoardWriteForm(user, bkey, null, BoardService.MODE_NEW);
        form.setSubject(subject);
        form.setContent(content);
        form.setIstop(istop);
        return boardService.boardWrite(user, form);
    }

    /**
     * A page size of 50 keeps every post made by a test on one page, so list order and contents
     * can be compared whole.
     */
    private BoardForm list(UserSessionInfo user, Integer bkey, String searchOption, String searchText) throws Exception {
        BoardForm form = new BoardForm();
        form.setBkey(bkey);
        form.setPagesize(50);
        form.setSearchOption(searchOption);
        form.setSearchText(searchText);
        return boardService.boardList(user, form);
    }

    /**
     * Page size 100 covers each test's posts, so teardown finds them in one call.
     */
    private List<BoardBean> boardMapperPosts(int bkey) throws Exception {
        BoardForm form = new BoardForm();
        form.setBkey(bkey);
        form.setPagesize(100);
        return boardService.boardList(bob, form).getBoardList();
    }

    /**
     * Gathers the board keys in the user's menu from the notice list, every category list and the
     * uncategorised list. Keys are deduplicated and sorted, so the result does not depend on the
     * menu layout.
     */
    private List<Integer> menuBoards(String userid) throws Exception {
        Map<String, Object> menu = boardService.getBoardMenuList(MHOST, userid, "U");
        List<BoardTypeBean> boards = new ArrayList<BoardTypeBean>(boardsOf(menu.get("NOTICE_BOARD_LIST")));
        // The uncategorised list is read only when the category map is present.
        if (menu.get("BOARD_CATEGORY_MAP") != null) {
            for (Object list : ((Map<?, ?>) menu.get("BOARD_CATEGORY_MAP")).values()) {
                boards.addAll(boardsOf(list));
            }
            boards.addAll(boardsOf(menu.get("NON_CATEGORY_BOARD_LIST")));
        }
        List<Integer> keys = new ArrayList<Integer>();
        for (BoardTypeBean board : boards) {
            if (!keys.contains(board.getBkey())) {
                keys.add(board.getBkey());
            }
        }
        Collections.sort(keys);
        return keys;
    }

    @SuppressWarnings("unchecked")
    private static Collection<BoardTypeBean> boardsOf(Object list) {
        return (Collection<BoardTypeBean>) list;
    }

    /**
     * Keeps only the two boards made by this test, so boards already in the shared database do not
     * change the asserts.
     */
    private List<Integer> ownBoards(Collection<?> boards) {
        List<Integer> own = new ArrayList<Integer>();
        for (Object board : boards) {
            // Works on plain board keys and on BoardTypeBean entries, so it handles both menu
            // lists and favourite lists.
            int bkey = board instanceof Integer ? (Integer) board : ((BoardTypeBean) board).getBkey();
            if (bkey == openBoard || bkey == privateBoard) {
                own.add(bkey);
            }
        }
        return own;
    }

    private static List<String> ukeys(BoardForm form) {
        return ukeys(form.getBoardList());
    }

    private static List<String> ukeys(List<BoardBean> posts) {
        List<String> keys = new ArrayList<String>();
        for (BoardBean post : posts) {
            keys.add(post.getUkey());
        }
        return keys;
    }

    /** A file uploaded as the upload page does: in the upload disk's temp folder, registered by key. */
    private String upload(String name, String text) throws Exception {
        File file = tempFile(name, text);
        // Returns the key the upload service gave the single file, ready for the attachment
        // string.
        return uploadFileService.insertUploadFile("1", Collections.singletonList(commonFile(file, name))).get(0);
    }

    private static File tempFile(String name, String text) throws Exception {
        // The file is created under the upload disk's temp path for "1", where the upload code
        // expects it; the name has a random part, so runs do not clash.
        File file = File.createTempFile("team", ".up", new File(FileDiskManager.getInstance().getTempPath("1")));
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static CommonFile commonFile(File file, String name) {
        CommonFile commonFile = new CommonFile();
        commonFile.setFile(file);
        commonFile.setFileName(name);
        // The size is read from disk after writing, so it matches the real byte count.
        commonFile.setFileSize(file.length());
        return commonFile;
    }

    private static File boardFile(BoardAttachBean attach) {
        // The stored file is named by the attachment key, under the board path joined with the
        // attachment's filepath.
        return new File(UserData.getPath(2) + File.separator + attach.getFilepath(), attach.getAkey());
    }
}
