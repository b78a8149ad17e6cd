/*
 * Stores uploaded files in the upload table and reads them back by key. The file helper writes an
 * eight-byte temp file on disk space "1" and can delete it at once, so insertUploadFile can be
 * handed a file that no longer exists; the test expects a key only for the existing one. The
 * mobile variant also returns attachment info and a return string.
 */
package com.solvaro.sensmail.web.module.uploadfile;

import static org.junit.Assert.*;

import com.solvaro.common.util.diskmanager.FileDiskManager;
import com.solvaro.sensmail.web.MailTestSupport;
import com.solvaro.sensmail.web.app.webmail.mail.model.AttachInfo;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.database.domain.UploadFileBean;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class UploadFileServiceTest extends MailTestSupport {

    /**
     * fileSize is 8, the byte length of "uploaded" in UTF-8.
     */
    private CommonFile file(String name, boolean exists) throws Exception {
        File temp = File.createTempFile("mailup", ".tmp", new File(FileDiskManager.getInstance().getTempPath("1")));
        Files.write(temp.toPath(), "uploaded".getBytes("UTF-8"));
        if (!exists) temp.delete();
        CommonFile file = new CommonFile();
        file.setFileName(name);
        file.setFile(temp);
        file.setFileSize(8);
        return file;
    }

    @Test
    public void keepsUploadedFilesUntilDeleted() throws Exception {
        CommonFile upload = file("a.txt", true);
        // Two inputs yield one key because the second file was deleted before the call.
        List<String> keys = uploadFileService.insertUploadFile("1", Arrays.asList(upload, file("gone.txt", false)));
        assertEquals(1, keys.size());
        UploadFileBean info = uploadFileService.getUploadFileInfo(keys.get(0));
        assertEquals("a.txt", info.getFilename());
        // The stored path is only the temp file's name, with the disk space recorded in a separate
        // field.
        assertEquals(upload.getFile().getName(), info.getFilepath());
        assertEquals("1", info.getDisk_space());
        uploadFileService.deleteUploadFile(keys.get(0));
        assertNull(uploadFileService.getUploadFileInfo(keys.get(0)));
        Map<String, Object> mobile = uploadFileService.insertUploadFileForMobile("1", Arrays.asList(file("m.txt", true)), session(ALICE));
        @SuppressWarnings("unchecked")
        AttachInfo attach = ((List<AttachInfo>) mobile.get("fileList")).get(0);
        // The return string is the new key followed by ":0:1", so a key K gives "K:0:1".
        assertEquals(attach.getKey() + ":0:1", mobile.get("returnStr"));
        assertEquals("m.txt", uploadFileService.getUploadFileInfo(attach.getKey()).getFilename());
        uploadFileService.deleteUploadFile(attach.getKey());
    }
}
