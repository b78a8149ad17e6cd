/* Stand-in for com.solvaro.common.util.diskmanager.DiskManager of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.util.diskmanager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import com.solvaro.common.util.ImConfLoaderEx;

/**
 * Maps a disk (the disk_space stored with a mail or file, e.g. "1") to a folder on disk.
 * The folders are read from conf/sensmail.xml, section given by the subclass:
 * key "current" is the disk new files are written to (default "1"),
 * key "path.&lt;disk&gt;" is the folder of each disk, e.g.
 * {@code <mailbox.disk><current>1</current><path.1>/data/mbox1</path.1></mailbox.disk>}.
 */
public abstract class DiskManager {

    private final String section;

    protected DiskManager(String section) {
        this.section = section;
    }

    /** The disk new files are written to. */
    public String getCurrentDisk() {
        String current = ImConfLoaderEx.getInstance().getProfileString(section, "current");
        return current == null || current.isEmpty() ? "1" : current;
    }

    /** The folder of disk (of the current disk when disk is empty). */
    public String getPath(String disk) {
        String name = disk == null || disk.trim().isEmpty() ? getCurrentDisk() : disk.trim();
        String path = ImConfLoaderEx.getInstance().getProfileString(section, "path." + name);
        if (path == null || path.isEmpty()) {
            throw new IllegalStateException("No folder for disk " + name + " (" + section + ".path." + name
                    + " in conf/" + ImConfLoaderEx.DEFAULT_FILE + ")");
        }
        return path;
    }

    /** The temp folder of disk, made if missing. */
    public String getTempPath(String disk) {
        File temp = new File(getPath(disk), "temp");
        temp.mkdirs();
        return temp.getPath();
    }

    /**
     * A new path for fileName relative to a disk folder, "yyyyMM/dd/fileName". The dated
     * folders are made on every configured disk, since callers join the path with any disk's folder.
     */
    public String getMakePath(String fileName) {
        String folder = new SimpleDateFormat("yyyyMM" + "'" + File.separator + "'" + "dd").format(new Date());
        for (Map.Entry<String, String> entry : ImConfLoaderEx.getInstance().getProfileSection(section).entrySet()) {
            if (entry.getKey().startsWith("path.") && !entry.getValue().isEmpty()) {
                new File(entry.getValue(), folder).mkdirs();
            }
        }
        return folder + File.separator + fileName;
    }

    /** A new path relative to a disk folder for a file with a new unique name. */
    public String getMakePath() {
        return getMakePath(UUID.randomUUID().toString().replace("-", ""));
    }
}
