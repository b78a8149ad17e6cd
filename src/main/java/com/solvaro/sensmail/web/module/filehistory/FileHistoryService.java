/*
 * Wraps FileHistoryMapper calls for stored file records, turning any mapper failure into a
 * FileHistoryException with a numeric code after logging the arguments and the cause. Insert,
 * lookup, listing and the download-count increment are single mapper calls behind argument checks;
 * deleteFileHistoryByUserInfo first reads the user's records, removes each record's file on disk
 * and its backup entry, and only then deletes the records themselves.
 */
package com.solvaro.sensmail.web.module.filehistory;

import com.solvaro.common.util.diskmanager.DiskManager;
import com.solvaro.common.util.diskmanager.FileDiskManager;
import com.solvaro.sensmail.web.database.domain.FileHistoryBean;
import com.solvaro.sensmail.web.database.mapper.FileHistoryMapper;
import com.solvaro.sensmail.web.exception.FileHistoryException;
import com.solvaro.sensmail.web.module.backup.BackupService;

import java.io.File;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <pre>
 * 사용자의 파일 이력 (대용량 첨부파일, 메일 백업 파일)
 * </pre>
 */
@Service
public class FileHistoryService {

    private static final Logger logger = LoggerFactory.getLogger(FileHistoryService.class);

    @Autowired
    protected FileHistoryMapper fileHistoryMapper;

    @Autowired
    protected BackupService backupService;

    /**
     * 파일 이력 저장
     *
     * @param fileHistoryBean
     * @return 저장된 건수
     */
    public int insert(FileHistoryBean fileHistoryBean) throws FileHistoryException {
        try {
            // Returns the count the mapper reports; any exception becomes code 1019 after the bean
            // is logged.
            return fileHistoryMapper.insertFileHistory(fileHistoryBean);
        } catch (Exception e) {
            logger.error("Argument FileHistoryBean = {}", fileHistoryBean);
            logger.error("Error is", e);
            throw new FileHistoryException(1019);
        }
    }

    /**
     * 파일 정보 조회
     *
     * @param ukey
     * @return 파일 정보 (없으면 null)
     */
    public FileHistoryBean getFileInfoByUkey(String ukey) throws FileHistoryException {
        // Null and empty keys fail with code 1000 before any query runs.
        if (StringUtils.isEmpty(ukey)) {
            throw new FileHistoryException(1000);
        }
        try {
            return fileHistoryMapper.getFileInfoByUkey(ukey);
        } catch (Exception e) {
            logger.error("Argument ukey = {}", ukey);
            logger.error("Error is", e);
            throw new FileHistoryException(1019);
        }
    }

    /**
     * 파일 다운로드 누적 횟수를 1 늘린다.
     *
     * @param ukey
     * @return 수정된 건수
     */
    public int updateCurrentDownCount(String ukey) throws FileHistoryException {
        try {
            // The key goes to the mapper without an emptiness check.
            return fileHistoryMapper.appendCurrentDownCount(ukey);
        } catch (Exception e) {
            logger.error("Argument ukey = {}", ukey);
            logger.error("Error is", e);
            throw new FileHistoryException(1019);
        }
    }

    /**
     * 사용자의 파일 이력 목록
     *
     * @param mhost
     * @param userid
     * @param fileType - 파일 유형 (1: 대용량 첨부, 2: 메일 백업)
     * @param searchText - 파일명 검색어 (빈 값이면 전체)
     * @param start - 첫 행의 위치 (0부터)
     * @param end - 행 수
     */
    public List<FileHistoryBean> getFileList(String mhost, String userid, int fileType, String searchText, int start,
            int end) throws FileHistoryException {
        // A missing host or user fails with code 1008; a negative fileType fails with
        // TYPE_IS_MINUS, while 0 passes. searchText, start and end are not checked and go straight
        // to the mapper.
        if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userid)) {
            throw new FileHistoryException(1008);
        }
        if (fileType < 0) {
            throw new FileHistoryException(FileHistoryException.TYPE_IS_MINUS);
        }
        try {
            return fileHistoryMapper.getFileList(mhost, userid, fileType, searchText, start, end);
        } catch (Exception e) {
            logger.error("Argument mhost = {} , userid = {} , fileType = {} , searchText = {} , start = {} , end = {}",
                    new Object[] { mhost, userid, fileType, searchText, start, end });
            logger.error("Error is", e);
            throw new FileHistoryException(1019);
        }
    }

    /**
     * 사용자의 파일 이력과 그 파일들을 삭제한다 (사용자 삭제 시).
     *
     * @param mhost
     * @param userId
     */
    public void deleteFileHistoryByUserInfo(String mhost, String userId) throws FileHistoryException {
        if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId)) {
            throw new FileHistoryException(1000);
        }

        List<FileHistoryBean> fileList;
        try {
            fileList = fileHistoryMapper.getFileListByUserInfo(mhost, userId);
        } catch (Exception e) {
            logger.error("Argument mhost = {}, userId = {}", mhost, userId);
            logger.error("Error is", e);
            throw new FileHistoryException(1019);
        }

        // A null list skips the file step, but the records are still deleted below.
        if (fileList != null) {
            DiskManager diskManager = FileDiskManager.getInstance();
            for (FileHistoryBean bean : fileList) {
                // Each record is handled on its own: file and backup errors are logged and the
                // loop continues, so one bad entry does not block the rest or the final delete.
                deleteFile(diskManager, bean);
                try {
                    backupService.deleteBackup(new String[] { bean.getUkey() });
                } catch (Exception e) {
                    logger.error("backup info delete error : ukey = {} - {}", bean.getUkey(), e.toString());
                }
            }
        }

        try {
            // Runs after the per-file cleanup, so records are removed even if some files or
            // backups could not be; a failure here uses FAIL_DELETE rather than 1019.
            fileHistoryMapper.deleteByUserInfo(mhost, userId);
        } catch (Exception e) {
            logger.error("Argument mhost = {}, userId = {}", mhost, userId);
            logger.error("Error is", e);
            throw new FileHistoryException(FileHistoryException.FAIL_DELETE);
        }
    }

    private void deleteFile(DiskManager diskManager, FileHistoryBean bean) {
        // Records with no stored path are skipped without touching the disk.
        if (StringUtils.isEmpty(bean.getFilepath())) {
            return;
        }
        try {
            // The stored path is resolved against the directory DiskManager returns for
            // disk_space; if that is /data1 and the path is a/b.zip, the file is /data1/a/b.zip.
            File file = new File(diskManager.getPath(bean.getDisk_space()), bean.getFilepath());
            // Only regular files are deleted; a missing file or a directory is left alone, and a
            // failed delete is logged, never thrown.
            if (file.isFile() && !file.delete()) {
                logger.error("file delete failed : {}", file);
            }
        } catch (Exception e) {
            logger.error("file delete error : ukey = {} - {}", bean.getUkey(), e.toString());
        }
    }
}
