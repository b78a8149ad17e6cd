/*
 * Tests folder handling in the configuration service: adding, nesting, renaming, moving,
 * reordering, listing and deleting folders, plus mail counts and emptying. Folders are addressed
 * by ukey. A folder added under parent "0" reads back with parent "pmbox", and a nested folder's
 * dirname is its full path joined by "/". Some tests write ims_dir directly through a JdbcTemplate
 * to set up states the service would not produce. One test switches the shared folder.sort.type
 * attribute of the ServletContext. Every test deletes what it made in a finally block, children
 * before parents.
 */
package com.solvaro.sensmail.web.app.webmail.config.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvaro.common.util.diskmanager.MailBoxDiskManager;
import com.solvaro.sensmail.web.app.webmail.config.form.MailBoxForm;
import com.solvaro.sensmail.web.app.webmail.config.form.MboxEmptyForm;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.DirectoryBean;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.domain.MailBoxBean;
import com.solvaro.sensmail.web.exception.ConfigException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletContext;
import javax.sql.DataSource;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** The mail folders of a user. */
public class ConfigServiceFolderTest extends ConfigServiceTestBase {

    @Autowired
    private ServletContext servletContext;
    @Autowired
    private DataSource dataSource;

    /**
     * Reads a folder row by ukey. It gives null once the folder is deleted, which the closing
     * assertions check.
     */
    private DirectoryBean dir(String ukey) throws Exception {
        return configService.getDirectorybyUkey(MHOST, BOB, ukey);
    }

    /**
     * Reduces mailbox or directory beans to their dirnames, so lists from different service
     * methods can be compared. Any other element type fails the cast.
     */
    private static List<String> names(List<? extends Object> list) {
        List<String> names = new ArrayList<String>();
        for (Object o : list) {
            names.add(o instanceof MailBoxBean ? ((MailBoxBean) o).getDirname() : ((DirectoryBean) o).getDirname());
        }
        return names;
    }

    @Test
    public void foldersAreAddedNestedAndListed() throws Exception {
        UserSessionInfo bob = session(BOB);
        String top = configService.addFolder(MHOST, BOB, "0", "prefs-top");
        String sub = configService.addFolder(MHOST, BOB, top, "prefs-sub");
        try {
            DirectoryBean subDir = dir(sub);
            // A child folder stores its full path, its parent's key and type "P".
            assertEquals("prefs-top/prefs-sub", subDir.getDirname());
            assertEquals(top, subDir.getP_key());
            assertEquals("P", subDir.getDir_type());
            assertEquals("pmbox", dir(top).getP_key());
            assertEquals(sub, configService.getDirectoryForName(MHOST, BOB, "prefs-top/prefs-sub").getUkey());
            assertTrue(names(configService.getDirectoryList(MHOST, BOB)).containsAll(
                    Arrays.asList("Inbox", "Sent", "prefs-top", "prefs-top/prefs-sub")));

            List<String> personal = names(configService.getPersonalDirectoryList(MHOST, BOB));
            // The personal list places a parent ahead of its child.
            assertTrue(personal.indexOf("prefs-top") < personal.indexOf("prefs-top/prefs-sub"));

            MailBoxForm form = configService.mailBox(bob, new MailBoxForm());
            List<String> base = new ArrayList<String>();
            for (MailBoxBean box : form.getBaseMailBoxList()) {
                base.add(box.getMailBoxKey());
            }
            // The base list holds the five system folder keys, each suffixed with the user id, in
            // exactly this order.
            assertEquals(Arrays.asList("Inbox_bob", "Sent_bob", "Drafts_bob", "Spam_bob", "Trash_bob"), base);
            List<MailBoxBean> other = form.getOtherMailBoxList();
            // The other-mailbox list flattens the tree with a depth step. The top folder is at
            // step 1, and its child follows directly at step 2, named by its last path segment
            // only.
            int at = names(other).indexOf("prefs-top");
            assertEquals(1, other.get(at).getStep());
            assertEquals("prefs-sub", other.get(at + 1).getDirname());
            assertEquals(2, other.get(at + 1).getStep());
            // getPersonalMailBoxList over the personal directory list, rooted at "pmbox", must
            // give the same names in the same order as mailBox.
            assertEquals(names(other), names(configService.getPersonalMailBoxList(
                    configService.getPersonalDirectoryList(MHOST, BOB), "pmbox")));

            // The mobile call returns JSON text. Its five default folders match the base list
            // checked above.
            JSONObject json = JSONObject.fromObject(configService.mailBoxForMobileApi(bob, "1"));
            assertTrue(json.getBoolean("use_view_reciever"));
            assertEquals(5, json.getJSONArray("defaultFolder").size());
            assertTrue(json.getJSONArray("otherFolder").toString().contains("\"prefs-sub\""));

            // Deleting a parent that still has a child returns "2". The finally block then deletes
            // the child first, and both folders are asserted gone afterwards.
            assertEquals("2", configService.delFolder(bob, top));
        } finally {
            configService.delFolder(bob, sub);
            configService.delFolder(bob, top);
        }
        assertNull(dir(top));
        assertNull(dir(sub));
    }

    @Test
    public void folderNamesDepthAndDuplicatesAreChecked() throws Exception {
        UserSessionInfo bob = session(BOB);
        List<String> made = new ArrayList<String>();
        try {
            // Four nested levels are accepted and serve as the base for the depth case.
            made.add(configService.addFolder(MHOST, BOB, "0", "prefs-d1"));
            made.add(configService.addFolder(MHOST, BOB, made.get(0), "prefs-d2"));
            made.add(configService.addFolder(MHOST, BOB, made.get(1), "prefs-d3"));
            made.add(configService.addFolder(MHOST, BOB, made.get(2), "prefs-d4"));
            made.add(configService.addFolder(MHOST, BOB, "0", "prefs-other"));
            // Each row holds the expected error code, the operation, a parent or folder key, and
            // the name. A fifth level gives 6004 and an over-long name 6018. "pmbox" and a slash
            // in a rename give 6005, an existing name gives 6003 for both add and rename, and an
            // unknown key gives 1015.
            Object[][] cases = {
                {6004, "add", made.get(3), "prefs-d5"},
                {6018, "add", "0", "prefs-0123456789012345678901234567"},
                {6005, "add", "0", "pmbox"},
                {6003, "add", "0", "prefs-d1"},
                {6005, "rename", made.get(4), "prefs-a/b"},
                {6003, "rename", made.get(4), "prefs-d1"},
                {1015, "rename", "prefs-none", "prefs-x"},
            };
            for (Object[] c : cases) {
                try {
                    if ("add".equals(c[1])) {
                        configService.addFolder(MHOST, BOB, (String) c[2], (String) c[3]);
                    } else {
                        configService.renameFolder(MHOST, BOB, (String) c[2], (String) c[3]);
                    }
                    // Thrown outside the ConfigException catch, so a call that wrongly succeeds
                    // fails the test.
                    throw new AssertionError("no error for " + c[3]);
                } catch (ConfigException e) {
                    // The name serves as the assertion message, so a failure points to its row.
                    assertEquals("" + c[3], c[0], e.getErrorCode());
                }
            }
        } finally {
            // Deletes in reverse creation order, so each child goes before its parent.
            for (int i = made.size() - 1; i >= 0; i--) {
                configService.delFolder(bob, made.get(i));
            }
        }
    }

    @Test
    public void foldersAreRenamedMovedAndReordered() throws Exception {
        UserSessionInfo bob = session(BOB);
        String p = configService.addFolder(MHOST, BOB, "0", "prefs-p");
        String c1 = configService.addFolder(MHOST, BOB, p, "prefs-c1");
        String c2 = configService.addFolder(MHOST, BOB, p, "prefs-c2");
        String g = configService.addFolder(MHOST, BOB, c1, "prefs-g");
        String root = null;
        try {
            // Renaming rewrites the paths of all descendants as well.
            configService.renameFolder(MHOST, BOB, c1, "prefs-r");
            assertEquals("prefs-p/prefs-r", dir(c1).getDirname());
            assertEquals("prefs-p/prefs-r/prefs-g", dir(g).getDirname());

            // Siblings start in creation order. "u" lifts c2 above c1 and "d" puts it back.
            assertTrue(dir(c1).getOrd() < dir(c2).getOrd());
            configService.orderChange(bob, c2, "u");
            assertTrue(dir(c2).getOrd() < dir(c1).getOrd());
            configService.orderChange(bob, c2, "d");
            assertTrue(dir(c2).getOrd() > dir(c1).getOrd());
            // At the edges, moving the first sibling up gives 1017 and moving the last down gives
            // 1016. An unknown direction gives 1000.
            for (String[] move : new String[][] {{c1, "u", "1017"}, {c2, "d", "1016"}, {c2, "x", "1000"}}) {
                try {
                    configService.orderChange(bob, move[0], move[1]);
                    throw new AssertionError("no error");
                } catch (ConfigException e) {
                    assertEquals(Integer.parseInt(move[2]), e.getErrorCode());
                }
            }

            // moveFolder returns 5 for a move onto itself, 2 for a move into its own descendant,
            // and 1 for a successful move to "root". The child path follows the move.
            assertEquals(5, configService.moveFolder(MHOST, BOB, c1, c1));
            assertEquals(2, configService.moveFolder(MHOST, BOB, c1, g));
            assertEquals(1, configService.moveFolder(MHOST, BOB, c1, "root"));
            assertEquals("prefs-r", dir(c1).getDirname());
            assertEquals("prefs-r/prefs-g", dir(g).getDirname());
            // A top-level folder already named prefs-c2 makes the later move of c2 to root return
            // 3, and c2 stays under p.
            root = configService.addFolder(MHOST, BOB, "0", "prefs-c2");
            assertEquals(3, configService.moveFolder(MHOST, BOB, c2, "root"));

            // Breaks the numbering directly. Since c1 has moved out, c2 is p's only child, so
            // doMailBoxOrderInit must renumber it to 1.
            new JdbcTemplate(dataSource).update("UPDATE ims_dir SET ord = 7 WHERE mhost = ? AND userid = ? AND ukey = ?",
                    MHOST, BOB, c2);
            configService.doMailBoxOrderInit(MHOST, BOB);
            assertEquals(1, dir(c2).getOrd());

            // Returns the number of rows updated.
            assertEquals(1, configService.updateDirDelTime(MHOST, BOB, c2, 30));
            DirectoryBean changed = dir(c2);
            assertEquals(30, changed.getDel_time());
            // updateDirectory writes the changed bean fields back to the row.
            changed.setIsalarm(1);
            configService.updateDirectory(changed);
            assertEquals(1, dir(c2).getIsalarm());
        } finally {
            // g now sits under c1, so g goes before c1. root is null if the test failed before
            // creating it.
            for (String key : new String[] {root, g, c1, c2, p}) {
                if (key != null) {
                    configService.delFolder(bob, key);
                }
            }
        }
    }

    @Test
    public void personalFoldersAreSortedAsImapOrByPosition() throws Exception {
        UserSessionInfo bob = session(BOB);
        // Names start with a letter, a digit and an underscore, so the two sort modes give
        // different orders.
        String alpha = configService.addFolder(MHOST, BOB, "0", "prefs-sort");
        String digit = configService.addFolder(MHOST, BOB, "0", "9-prefs-sort");
        String special = configService.addFolder(MHOST, BOB, "0", "_prefs-sort");
        // Saved so the shared context attribute can be restored and does not leak into other
        // tests.
        Object sortType = servletContext.getAttribute("folder.sort.type");
        try {
            List<String> imap = names(configService.getPersonalDirectoryList(MHOST, BOB));
            // The default order expects the underscore name first, then the digit name, then the
            // letter name.
            assertTrue(imap.indexOf("_prefs-sort") < imap.indexOf("9-prefs-sort"));
            assertTrue(imap.indexOf("9-prefs-sort") < imap.indexOf("prefs-sort"));

            // With "order", folders follow their position, which here is creation order.
            servletContext.setAttribute("folder.sort.type", "order");
            List<String> byOrder = names(configService.getPersonalDirectoryList(MHOST, BOB));
            assertTrue(byOrder.indexOf("prefs-sort") < byOrder.indexOf("9-prefs-sort"));
            assertTrue(byOrder.indexOf("9-prefs-sort") < byOrder.indexOf("_prefs-sort"));
        } finally {
            servletContext.setAttribute("folder.sort.type", sortType);
            configService.delFolder(bob, special);
            configService.delFolder(bob, digit);
            configService.delFolder(bob, alpha);
        }
    }

    @Test
    public void mailCountsNewMailFlagsAndEmptying() throws Exception {
        UserSessionInfo bob = session(BOB);
        String folder = configService.addFolder(MHOST, BOB, "0", "prefs-mails");
        List<MailBean> trashed = new ArrayList<MailBean>();
        try {
            importMail(bob, folder, "carol@example.test", "prefs-count one", "one");
            importMail(bob, folder, "carol@example.test", "prefs-count two", "two");

            // Recounts every folder. The new folder shows two mails, both new, and the user's
            // current size must equal the sum of all folder sizes.
            configService.updateMailCountForAll(bob);
            DirectoryBean counted = dir(folder);
            assertEquals(2, counted.getMailcount());
            assertEquals(2, counted.getNewmailcount());
            assertTrue(counted.getMailsize() > 0);
            long total = 0;
            for (DirectoryBean d : configService.getDirectoryList(MHOST, BOB)) {
                total += d.getMailsize();
            }
            assertEquals(Long.valueOf(total), userService.getUserInfo(MHOST, BOB).getCurrsize());

            // Marks every folder new directly, so initDirectoryIsNewmail has something to clear.
            new JdbcTemplate(dataSource).update("UPDATE ims_dir SET isnewmail = 1 WHERE mhost = ? AND userid = ?",
                    MHOST, BOB);
            configService.initDirectoryIsNewmail(MHOST, BOB);
            assertEquals(0, dir(folder).getIsNewmail());

            // With delete method "1", the mails move to the user's Trash. They are collected so
            // the finally block can remove them completely.
            MboxEmptyForm toTrash = new MboxEmptyForm();
            toTrash.setDirkey(folder);
            toTrash.setDelType("0");
            toTrash.setDelMethod("1");
            toTrash.setIsread("2");
            configService.mboxEmpty(bob, toTrash);
            assertTrue(mails(bob, folder, "prefs-count").isEmpty());
            trashed.addAll(mails(bob, bob.getMailBoxKey().getTrash(), "prefs-count"));
            assertEquals(2, trashed.size());

            importMail(bob, folder, "carol@example.test", "prefs-gone", "gone");
            // The message file is found from the mail's disk space path plus its message path.
            File file = new File(MailBoxDiskManager.getInstance().getPath(mails(bob, folder, "prefs-gone").get(0)
                    .getDisk_space()), mails(bob, folder, "prefs-gone").get(0).getMsgpath());
            assertTrue(file.exists());
            MboxEmptyForm delete = new MboxEmptyForm();
            delete.setDirkey(folder);
            delete.setDelType("0");
            // With delete method "0", the mail row and its file go. Because the file may vanish
            // after the call returns, the loop polls up to 100 times every 100 ms, ten seconds in
            // all.
            delete.setDelMethod("0");
            delete.setIsread("2");
            configService.mboxEmpty(bob, delete);
            for (int i = 0; i < 100 && file.exists(); i++) {
                Thread.sleep(100);
            }
            assertFalse(file.exists());
            assertTrue(mails(bob, folder, "prefs-gone").isEmpty());
        } finally {
            for (MailBean mail : trashed) {
                mailService.completelyDelete(bob, mail.getUkey());
            }
            configService.delFolder(bob, folder);
        }
    }
}
