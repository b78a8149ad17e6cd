/*
 * Inserts file-history rows for MHOST with a helper that fixes every field except key, owner,
 * type, name, size and backup state. The rows are then used to check totals, searches, counts,
 * per-owner lookups, download counters and deletion modes. Keys are fixed strings, and the finally
 * blocks delete any of them still present, so a failed run does not break the next one. The first
 * test ends by checking that the domain's linked-file total is back where it began.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.manager.form.FileManagementForm;
import com.solvaro.sensmail.web.database.domain.FileHistoryBean;
import com.solvaro.sensmail.web.exception.FileHistoryException;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class FileHistoryManagementServiceTest extends WebContextTest {

    @Autowired
    private FileHistoryManagementService fileHistoryManagementService;

    /**
     * Both dates are set to the current time, the path is "console/" plus the name, and
     * max_down_count starts at 3.
     */
    private FileHistoryBean file(String ukey, String userid, int filetype, String name, long size, int backupState) {
        FileHistoryBean bean = new FileHistoryBean();
        bean.setUkey(ukey);
        bean.setMhost(MHOST);
        bean.setUserid(userid);
        bean.setFiletype(filetype);
        bean.setFilename(name);
        bean.setFilesize(size);
        bean.setFilepath("console/" + name);
        bean.setDisk_space("1");
        bean.setReg_date(new Date());
        bean.setEnd_date(new Date());
        bean.setMax_down_count(3);
        bean.setBackup_state(backupState);
        return bean;
    }

    @Test
    public void bigFilesAndBackupsOfADomain() throws Exception {
        // The total is read first because other rows of MHOST may already count toward it; the
        // test checks only the change.
        long before = fileHistoryManagementService.getTotalLinkFileSize(MHOST);
        String[] ukeys = {"consolefh-big-1", "consolefh-big-2", "consolefh-backup"};
        try {
            assertEquals(1, fileHistoryManagementService.insert(file(ukeys[0], ALICE, 1, "consolereport.pdf", 1000, 0)));
            fileHistoryManagementService.insert(file(ukeys[1], BOB, 1, "consolephoto.jpg", 500, 0));
            fileHistoryManagementService.insert(file(ukeys[2], ALICE, 2, "consolebackup.zip", 9000, 1));
            // Only the two filetype 1 rows count: 1000 + 500 = 1500, while the filetype 2 row of
            // 9000 is left out.
            assertEquals(before + 1500, fileHistoryManagementService.getTotalLinkFileSize(MHOST));

            FileManagementForm form = new FileManagementForm();
            form.setCategory("1");
            form.setSearchOption("filename");
            form.setSearchText("console");
            form.setSortOption("02000000");
            List<FileHistoryBean> list = fileHistoryManagementService.getFileManagementList(MHOST, form).getFileList();
            // Category "1" with a filename search for "console" finds 2 rows, and under sort
            // option "02000000" BOB's 500-byte photo comes first.
            assertEquals(2, form.getImPage().getTotalCount());
            assertEquals("consolephoto.jpg", list.get(0).getFilename());
            form.setCategory("0");
            form.setSearchOption("userid");
            form.setSearchText(ALICE);
            // With category "0" and a userid search, both of ALICE's rows count, the filetype 1
            // one and the filetype 2 one.
            assertEquals(2, fileHistoryManagementService.getFileManagementList(MHOST, form).getImPage().getTotalCount());

            // A filetype of 0 counts all of ALICE's rows (2); filetype 2 with the text "backup"
            // narrows the count to 1.
            assertEquals(2, fileHistoryManagementService.getFileCount(MHOST, ALICE, 0, null));
            assertEquals(1, fileHistoryManagementService.getFileCount(MHOST, ALICE, 2, "backup"));
            assertEquals(ukeys[2], fileHistoryManagementService.getFileList(MHOST, ALICE, 2, null, 0, 10).get(0).getUkey());
            assertEquals("consolereport.pdf", fileHistoryManagementService.getFileInfo(MHOST, ALICE, ukeys[0]).getFilename());
            // getFileInfo is scoped to the owner, so BOB gets null for ALICE's file.
            assertNull(fileHistoryManagementService.getFileInfo(MHOST, BOB, ukeys[0]));

            // Each of these two calls adds one to curr_down_count, so it reads 2, and
            // updateMaxDownCount replaces the helper's 3 with 10.
            fileHistoryManagementService.incrementDownloadCount(ukeys[0]);
            fileHistoryManagementService.updateCurrentDownCount(ukeys[0]);
            assertEquals(1, fileHistoryManagementService.updateMaxDownCount(ukeys[0], 10));
            FileHistoryBean read = fileHistoryManagementService.getFileInfoByUkey(ukeys[0]);
            assertEquals(2, read.getCurr_down_count());
            assertEquals(10, read.getMax_down_count());

            // Mode 1 returns 1 for the single key; mode 4 also removes the row and is the mode the
            // cleanup uses.
            assertEquals(1, fileHistoryManagementService.deleteFileInfoByUkey(new String[] {ukeys[0]}, 1));
            assertNull(fileHistoryManagementService.getFileInfoByUkey(ukeys[0]));
            fileHistoryManagementService.deleteFileInfoByUkey(new String[] {ukeys[1]}, 4);
            assertNull(fileHistoryManagementService.getFileInfoByUkey(ukeys[1]));
        } finally {
            for (String ukey : ukeys) {
                // Only keys still present are deleted, since the test body may already have
                // removed some.
                if (fileHistoryManagementService.getFileInfoByUkey(ukey) != null) {
                    fileHistoryManagementService.deleteFileInfoByUkey(new String[] {ukey}, 4);
                }
            }
        }
        assertEquals(before, fileHistoryManagementService.getTotalLinkFileSize(MHOST));
    }

    @Test
    public void finishedBackupsGoOnlyWithTheirFile() throws Exception {
        String ukey = "consolefh-done";
        fileHistoryManagementService.insert(file(ukey, ALICE, 2, "consolegone.zip", 10, 3));
        try {
            // Mode 2 on a row with backup_state 3 returns -1 and leaves the row in place.
            assertEquals(-1, fileHistoryManagementService.deleteFileInfoByUkey(new String[] {ukey}, 2));
            assertNotNull(fileHistoryManagementService.getFileInfoByUkey(ukey));
            try {
                // Mode -1 throws FileHistoryException with code 301, and an empty ukey throws it
                // with code 1000.
                fileHistoryManagementService.deleteFileInfoByUkey(new String[] {ukey}, -1);
                fail();
            } catch (FileHistoryException e) {
                assertEquals(301, e.getErrorCode());
            }
            try {
                fileHistoryManagementService.getFileInfoByUkey("");
                fail();
            } catch (FileHistoryException e) {
                assertEquals(1000, e.getErrorCode());
            }
        } finally {
            fileHistoryManagementService.deleteFileInfoByUkey(new String[] {ukey}, 4);
        }
        assertNull(fileHistoryManagementService.getFileInfoByUkey(ukey));
    }
}
