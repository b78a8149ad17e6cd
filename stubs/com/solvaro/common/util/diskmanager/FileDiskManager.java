/* Stand-in for com.solvaro.common.util.diskmanager.FileDiskManager of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.util.diskmanager;

/** The disks that hold uploaded files: attachments, big files, web hard (section "file.disk" of conf/sensmail.xml). */
public class FileDiskManager extends DiskManager {

    private static final FileDiskManager INSTANCE = new FileDiskManager();

    private FileDiskManager() {
        super("file.disk");
    }

    public static FileDiskManager getInstance() {
        return INSTANCE;
    }
}
