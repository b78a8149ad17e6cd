/* Stand-in for com.solvaro.common.util.ImFileUtil of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.util.EnumSet;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** File helpers on paths given as text. Failures are logged and reported by the result. */
public class ImFileUtil {

    private static final Logger log = LoggerFactory.getLogger(ImFileUtil.class);

    private static final PosixFilePermission[] PERMISSION_BITS = {
        PosixFilePermission.OTHERS_EXECUTE, PosixFilePermission.OTHERS_WRITE, PosixFilePermission.OTHERS_READ,
        PosixFilePermission.GROUP_EXECUTE, PosixFilePermission.GROUP_WRITE, PosixFilePermission.GROUP_READ,
        PosixFilePermission.OWNER_EXECUTE, PosixFilePermission.OWNER_WRITE, PosixFilePermission.OWNER_READ
    };

    private ImFileUtil() {
    }

    /** The extension without the dot ("a.JPG" gives "JPG"); "" when there is none. */
    public static String getFileExt(String fileName) {
        return fileName == null ? "" : FilenameUtils.getExtension(fileName);
    }

    /** The file name without folder and extension. */
    public static String getFileNameWithoutExt(String fileName) {
        return fileName == null ? "" : FilenameUtils.getBaseName(fileName);
    }

    /** The bare file name with any folder part dropped and characters not allowed in file names replaced by "_". */
    public static String getSafetyFileName(String fileName) {
        if (fileName == null) {
            return "";
        }
        String name = FilenameUtils.getName(fileName).replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", "_");
        return "..".equals(name) || ".".equals(name) ? "_" : name;
    }

    /** Whether path is an existing plain file. */
    public static boolean isFile(String path) {
        return path != null && new File(path).isFile();
    }

    /** The size of the file in bytes, 0 when it does not exist. */
    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /** Copies source to target, making target's folder; false on failure. */
    public static boolean copyFile(String source, String target) {
        try {
            FileUtils.copyFile(new File(source), new File(target));
            return true;
        } catch (IOException e) {
            log.error("copy {} to {} failed", source, target, e);
            return false;
        }
    }

    /** Moves source to target (replacing it), making target's folder; false on failure. */
    public static boolean moveFile(String source, String target) {
        try {
            File targetFile = new File(target);
            FileUtils.forceMkdirParent(targetFile);
            Files.move(Paths.get(source), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            log.error("move {} to {} failed", source, target, e);
            return false;
        }
    }

    /** Deletes the file; false when it did not exist or could not be deleted. */
    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** Makes the file readable and writable by its owner. */
    public static boolean setFileReadWrite(String path) {
        File file = new File(path);
        return file.setReadable(true) && file.setWritable(true);
    }

    /** Sets the Unix permission bits of the file (e.g. 0666); does nothing where the file system has none. */
    public static boolean chmodAtLinuxSolaris(String path, int mode) {
        Set<PosixFilePermission> permissions = EnumSet.noneOf(PosixFilePermission.class);
        for (int bit = 0; bit < PERMISSION_BITS.length; bit++) {
            if ((mode & (1 << bit)) != 0) {
                permissions.add(PERMISSION_BITS[bit]);
            }
        }
        try {
            Files.setPosixFilePermissions(Paths.get(path), permissions);
            return true;
        } catch (UnsupportedOperationException | IOException e) {
            log.debug("chmod {} on {} not done: {}", Integer.toOctalString(mode), path, e.toString());
            return false;
        }
    }
}
