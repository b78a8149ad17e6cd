/*
 * Checks that bookmarks are stored per user: Alice's bookmarks are inserted, listed, rendered as
 * JSON and deleted, while Bob's list stays empty and his delete must not remove them. Only
 * bookmarks whose names start with "BmTest" are counted, so other rows in the same account don't
 * change the sizes. The @After hook deletes any of Alice's test bookmarks that a failed run left
 * behind.
 */
package com.solvaro.sensmail.web.module.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.BookmarkBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class BookmarkServiceTest extends WebContextTest {

    @Autowired
    private BookmarkService bookmarkService;

    /**
     * Builds a bare UserInfo that carries only the domain and the user id, which is all the
     * bookmark calls here receive.
     */
    private static UserInfo user(String userid) {
        UserInfo user = new UserInfo();
        user.setMhost(MHOST);
        user.setUserid(userid);
        return user;
    }

    /**
     * Keeps only this test's bookmarks from the user's full list, so the size checks ignore
     * bookmarks made elsewhere.
     */
    private List<BookmarkBean> mine(String userid) throws Exception {
        List<BookmarkBean> mine = new ArrayList<>();
        for (BookmarkBean b : bookmarkService.getBookmarkList(user(userid))) {
            if (b.getName().startsWith("BmTest")) {
                mine.add(b);
            }
        }
        return mine;
    }

    @After
    public void cleanUp() throws Exception {
        for (BookmarkBean b : mine(ALICE)) {
            bookmarkService.deleteBookmark(user(ALICE), b.getBookmark_key());
        }
    }

    @Test
    public void addListDelete() throws Exception {
        bookmarkService.insertBookmark(user(ALICE), "BmTest one", "http://one.example.com/");
        bookmarkService.insertBookmark(user(ALICE), "BmTest two", "http://two.example.com/");
        List<BookmarkBean> list = mine(ALICE);
        assertEquals(2, list.size());
        // The list order isn't assumed, so the first bookmark is picked by its name.
        BookmarkBean one = list.get(0).getName().equals("BmTest one") ? list.get(0) : list.get(1);
        assertEquals("http://one.example.com/", one.getUrl());
        // Bookmark keys are expected to be exactly 24 characters long.
        assertEquals(24, one.getBookmark_key().length());
        assertTrue(bookmarkService.getBookmarkListWithJSON(user(ALICE)).toString().contains("BmTest two"));
        assertTrue(mine(BOB).isEmpty());

        // Bob deletes with Alice's key; its return value is ignored, and both of Alice's bookmarks
        // must remain.
        bookmarkService.deleteBookmark(user(BOB), one.getBookmark_key());
        assertEquals(2, mine(ALICE).size());
        assertTrue(bookmarkService.deleteBookmark(user(ALICE), one.getBookmark_key()));
        assertEquals(1, mine(ALICE).size());
        assertEquals("BmTest two", mine(ALICE).get(0).getName());
    }
}
