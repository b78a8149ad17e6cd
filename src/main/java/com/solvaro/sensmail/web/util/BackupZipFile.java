package com.solvaro.sensmail.web.util;

import com.solvaro.common.util.BackupSource;
import com.solvaro.sensmail.web.common.service.ProgressService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes a backup zip of files, counting each file done in the ProgressService entry of its key.
 */
public class BackupZipFile {

    private static final Logger log = LoggerFactory.getLogger(BackupZipFile.class);

    private final String progressKey;

    /**
     * @param progressKey - key of the ProgressService entry to count the files in
     */
    public BackupZipFile(String progressKey) {
        this.progressKey = progressKey;
    }

    /**
     * Writes the zip zipPath with each source file under its name (UTF-8 entry names).
     * A source file that does not exist is left out (and counted).
     */
    public void zipFileEx(String zipPath, List<BackupSource> sources) throws IOException {
        File zipFile = new File(zipPath);
        File dir = zipFile.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make folder : " + dir);
        }
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
        try {
            for (BackupSource source : sources) {
                File file = new File(source.getFilepath());
                if (file.isFile()) {
                    zos.putNextEntry(new ZipEntry(source.getFilename()));
                    InputStream in = new FileInputStream(file);
                    try {
                        IOUtils.copy(in, zos);
                    } finally {
                        in.close();
                    }
                    zos.closeEntry();
                } else {
                    log.warn("backup source not found : {}", file);
                }
                ProgressService.getInstance().increase(progressKey);
            }
        } finally {
            zos.close();
        }
    }
}
