/* Stand-in for com.solvaro.common.util.diskmanager.MailBoxDiskManager of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.util.diskmanager;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The disks that hold the mail files (section "mailbox.disk" of conf/sensmail.xml). Mail files are written to
 * "a/b/c/msgid" under a disk's folder (a, b from 0 to 19, c from 0 to 9): that folder tree, which the maker's
 * installation lays out, is made when a disk's folder is first asked for.
 */
public class MailBoxDiskManager extends DiskManager {

    private static final MailBoxDiskManager INSTANCE = new MailBoxDiskManager();
    private static final Set<String> MADE = ConcurrentHashMap.newKeySet();

    private MailBoxDiskManager() {
        super("mailbox.disk");
    }

    public static MailBoxDiskManager getInstance() {
        return INSTANCE;
    }

    @Override
    public String getPath(String disk) {
        String path = super.getPath(disk);
        if (!MADE.contains(path)) {
            for (int a = 0; a < 20; a++) {
                for (int b = 0; b < 20; b++) {
                    for (int c = 0; c < 10; c++) {
                        new File(path, a + File.separator + b + File.separator + c).mkdirs();
                    }
                }
            }
            MADE.add(path);
        }
        return path;
    }
}
