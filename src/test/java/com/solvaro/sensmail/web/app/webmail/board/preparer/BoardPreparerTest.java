/*
 * Checks that the board page preparer reports the domain's board storage use, its quota and the
 * reader's board menu. The test creates a board, measures the current size through render, then
 * adds a post with a 2048-byte attachment. It expects the size to grow by exactly that amount and
 * to return to the baseline once the post is deleted. The board type is removed in finally even
 * when an assertion fails.
 */
package com.solvaro.sensmail.web.app.webmail.board.preparer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvaro.common.util.diskmanager.FileDiskManager;
import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.WebTier;
import com.solvaro.sensmail.web.app.webmail.board.service.BoardManagementService;
import com.solvaro.sensmail.web.app.webmail.board.service.BoardService;
import com.solvaro.sensmail.web.app.webmail.board.form.BoardWriteForm;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.BoardBean;
import com.solvaro.sensmail.web.database.domain.BoardTypeBean;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Collections;

import javax.servlet.ServletContext;

import org.apache.tiles.BasicAttributeContext;
import org.apache.tiles.servlet.context.ServletTilesApplicationContext;
import org.apache.tiles.servlet.context.ServletTilesRequestContext;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.WebApplicationContext;

public class BoardPreparerTest extends WebContextTest {

    @Autowired
    private BoardPreparer boardPreparer;
    @Autowired
    private BoardService boardService;
    @Autowired
    private BoardManagementService boardManagementService;
    @Autowired
    private ServletContext servletContext;
    @Autowired
    private WebApplicationContext wac;

    @Test
    public void boardPagesShowTheReadersBoardsAndTheDomainsBoardQuota() throws Exception {
        // Returns the new board's numeric key, used both for writing and for the menu check.
        int bkey = boardManagementService.addBoardType(MHOST, "team quota", "0", null);
        MockHttpServletRequest request = WebTier.request(wac, "/board/list.do");
        UserSessionInfo alice = WebTier.signIn(wac, request, MHOST, ALICE, PASSWORD, "ko");
        try {
            // Baseline, since files of other boards in the domain already count toward the size.
            long before = render(request);
            BoardWriteForm form = boardService.getBoardWriteForm(alice, bkey, null, BoardService.MODE_NEW);
            form.setSubject("team quota post");
            form.setContent("x");
            BoardBean post = boardService.boardWrite(alice, form);
            // The temp file sits under the temp path for "1", the same value passed to
            // addAttachFile.
            File temp = File.createTempFile("team", ".up", new File(FileDiskManager.getInstance().getTempPath("1")));
            Files.write(temp.toPath(), new byte[2048]);
            CommonFile file = new CommonFile();
            file.setFile(temp);
            file.setFileName("quota.bin");
            boardService.addAttachFile("1", Collections.singletonList(file), post.getUkey(), null, MHOST, ALICE, "" + bkey,
                    BoardService.MODE_MODIFY, 0);

            // 2048 zero bytes were attached, so the reported size must rise by exactly 2048.
            assertEquals(before + 2048, render(request));
            assertEquals("board", request.getAttribute("program"));
            // 100L * 1024 * 1024 = 104857600, compared as a Long.
            assertEquals(100L * 1024 * 1024, request.getAttribute("totalSize"));
            boolean listed = false;
            // The new board must appear in the menu attribute for the signed-in reader.
            for (Object board : (Collection<?>) request.getAttribute("BOARD_MENU_LIST")) {
                listed |= ((BoardTypeBean) board).getBkey() == bkey;
            }
            assertTrue(listed);
            // Deleting the post is expected to remove its attachment from the size count.
            boardService.boardDelete(MHOST, bkey, post.getUkey());
            assertEquals(before, render(request));
        } finally {
            boardManagementService.deleteBoardType(MHOST, new String[] {"" + bkey});
        }
    }

    /** Renders a board page as Tiles does and returns the board files' size it shows. */
    private long render(MockHttpServletRequest request) throws Exception {
        // Wraps the mock request in a Tiles request context with a fresh response, so the preparer
        // writes its attributes onto the same request that is read back.
        boardPreparer.execute(new ServletTilesRequestContext(new ServletTilesApplicationContext(servletContext), request,
                new MockHttpServletResponse()), new BasicAttributeContext());
        return (Long) request.getAttribute("currentSize");
    }
}
