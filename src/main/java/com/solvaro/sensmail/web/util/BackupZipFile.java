package com.solvaro.sensmail.web.util;

import com.solvaro.common.util.BackupSource;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.service.ProgressService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes a backup zip of files in two steps, first copying the files into a work folder of the temp folder and then
 * zipping them. Each file done in either step adds one byte to the state file "key_state.txt" of the temp folder,
 * whose length the backup progress reads (at most the number of files while copying, up to twice that while
 * zipping); each file zipped counts one in the ProgressService entry of the key.
 */
public class BackupZipFile {

    private static final Logger log = LoggerFactory.getLogger(BackupZipFile.class);

    private final String progressKey;

    /**
     * @param progressKey - key of the ProgressService entry and of the state file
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
        File workDir = new File(ImsConstant.TEMPFILE_PATH, progressKey + "_files");
        OutputStream state = new FileOutputStream(new File(ImsConstant.TEMPFILE_PATH, progressKey + "_state.txt"));
        try {
            List<File> copies = new ArrayList<File>();
            for (int i = 0; i < sources.size(); i++) {
                File file = new File(sources.get(i).getFilepath());
                File copy = null;
                if (file.isFile()) {
                    copy = new File(workDir, String.valueOf(i));
                    FileUtils.copyFile(file, copy);
                } else {
                    log.warn("backup source not found : {}", file);
                }
                copies.add(copy);
                mark(state);
            }
            ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
            try {
                for (int i = 0; i < sources.size(); i++) {
                    if (copies.get(i) != null) {
                        zos.putNextEntry(new ZipEntry(sources.get(i).getFilename()));
                        InputStream in = new FileInputStream(copies.get(i));
                        try {
                            IOUtils.copy(in, zos);
                        } finally {
                            in.close();
                        }
                        zos.closeEntry();
                    }
                    mark(state);
                    ProgressService.getInstance().increase(progressKey);
                }
            } finally {
                zos.close();
            }
        } finally {
            state.close();
            FileUtils.deleteQuietly(workDir);
        }
    }

    private static void mark(OutputStream state) throws IOException {
        state.write('1');
        state.flush();
    }
}
