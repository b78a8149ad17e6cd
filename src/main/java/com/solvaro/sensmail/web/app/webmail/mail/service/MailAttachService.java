package com.solvaro.sensmail.web.app.webmail.mail.service;

import com.solvaro.common.mail.ImAttach;
import com.solvaro.common.mail.ImMessage;
import com.solvaro.common.util.ImFileUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.common.util.diskmanager.DiskManager;
import com.solvaro.common.util.diskmanager.FileDiskManager;
import com.solvaro.common.util.diskmanager.MailBoxDiskManager;
import com.solvaro.sensmail.web.app.webmail.mail.model.Attachement;
import com.solvaro.sensmail.web.app.webmail.webhard.service.WebHardService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.common.service.CommonService;
import com.solvaro.sensmail.web.database.domain.MailAttachBean;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.domain.WebHardFileBean;
import com.solvaro.sensmail.web.database.domain.WebHardFolderBean;
import com.solvaro.sensmail.web.database.mapper.MailAttachMapper;
import com.solvaro.sensmail.web.exception.MailException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.util.MailUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONArray;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 메일 첨부파일 관련 Service 클래스
 */
@Service
public class MailAttachService {

    private Logger log = LoggerFactory.getLogger(MailAttachService.class);
    @Autowired
    protected MailAttachMapper mailAttachMapper;
    @Autowired
    protected MailUtil mailUtil;
    @Autowired
    protected MailService mailService;
    @Autowired
    protected WebHardService webhardService;
    @Autowired
    protected CommonService commonService;

    /**
     * 메일 삭제시 첨부파일도 같이 삭제한다.
     *
     * @param userInfo 사용자 정보 객체
     * @param mailBean 메일 정보 객체
     * @throws Exception 및 예외 처리
     */
    public void deleteMailAttach(UserInfo userInfo, MailBean mailBean) throws Exception {

        String mail_key = mailBean.getUkey(); // 메일정보 고유번호를 가져온다.

        // Disk files are touched only when USE_SAVE_ATTACHFILE is set; the DB rows are deleted in
        // either case.
        if (ImsConstant.USE_SAVE_ATTACHFILE) {
            // 실제 하드에 저장된 파일을 삭제한다.
            List<MailAttachBean> attachList = getMailAttachList(userInfo, mailBean.getUkey());
            for (MailAttachBean mailAttachBean : attachList) {
                // Files are deleted before the DB rows because the rows hold disk_space and
                // filepath; missing files are skipped, a failed delete is not reported, and the
                // rows are removed anyway.
                String deleteAttachDisk = FileDiskManager.getInstance().getPath(mailAttachBean.getDisk_space());
                String deleteFile = deleteAttachDisk + File.separator + mailAttachBean.getFilepath();
                File file = new File(deleteFile);
                if (file != null && file.exists() && file.isFile()) {
                    file.delete();
                }
            }
        }

        // 테이블의 첨부파일 정보를 삭제한다.
        deleteMailAttachByMailKey(userInfo, mail_key);
    }

    /**
     * 메일 첨부파일을 모두 삭제한다.
     *
     * @param userInfo 사용자 정보 객체
     */
    public void deleteMailAttachByUser(UserInfo userInfo) {
        // 파티션 테이블 첨부파일을 가져오는 테이블 이름을 만든다.
        String tableName = mailUtil.getAttachTableName(userInfo);
        if (ImsConstant.USE_SAVE_ATTACHFILE) {
            // No mail key is passed, unlike getMailAttachList, so every attachment row of the user
            // in the table is visited.
            List<MailAttachBean> attachList = mailAttachMapper.getMailAttachList(tableName, userInfo, null, null);
            for (MailAttachBean mailAttachBean : attachList) {
                // 디스크 하위 디렉토리에 저장된 메일첨부 파일을 삭제한다.
                String deleteAttachDisk = FileDiskManager.getInstance().getPath(mailAttachBean.getDisk_space());
                String deleteFile = deleteAttachDisk + File.separator + mailAttachBean.getFilepath();
                File file = new File(deleteFile);
                if (file != null && file.exists() && file.isFile()) {
                    file.delete();
                }
            }
        }
        mailAttachMapper.deleteAttachByUser(tableName, userInfo);
    }

    /**
     * 첨부목록을 가져온다.
     *
     * @param userInfo 사용자 정보 객체
     * @param mail_key 메일 고유번호
     * @return List<MailAttachBean> 객체 타입(array)
     */
    public List<MailAttachBean> getMailAttachList(UserInfo userInfo, String mail_key) {
        // 파티션 테이블 첨부파일을 가져오는 테이블 이름을 만든다.
        String tableName = mailUtil.getAttachTableName(userInfo);
        return mailAttachMapper.getMailAttachList(tableName, userInfo, mail_key, null);
    }

    /**
     * 테이블의 첨부파일 정보를 삭제한다.
     *
     * @param userInfo 사용자 정보 객체
     * @param mail_key 메일 정보 고유번호
     */
    private void deleteMailAttachByMailKey(UserInfo userInfo, String mail_key) {
        // 파티션 테이블 첨부파일을 가져오는 테이블 이름을 만든다.
        String tableName = mailUtil.getAttachTableName(userInfo);
        mailAttachMapper.deleteAttachByMailKey(tableName, userInfo, mail_key);
    }

    /**
     * 첨부파일 정보를 디비에 넣는다.
     *
     * @param userInfo 사용자 정보 객체
     * @param attach   첨부파일 정보 객체
     * @throws Exception 및 예외 처리
     */
    public void insertAttach(UserInfo userInfo, MailAttachBean attach) throws Exception {
        // 파티션 테이블 첨부파일을 가져오는 테이블 이름을 만든다.
        String tableName = mailUtil.getAttachTableName(userInfo);
        mailAttachMapper.insertMailAttach(tableName, attach);
    }

    /**
     * 첨부파일 삭제 부분 동작구현, 삭제 후 파일목록 전달 필요(하위 파일 번호가 이동함) - FILE NO.는 선택한 첨부파일
     *
     * @param userInfo 사용자 정보 객체
     * @param mail_key 메일 정보 고유번호
     * @param filenum  첨부파일 파일 번호
     * @throws Exception 및 예외 처리
     */
    public JSONArray deleteMailAttachForFilenum(UserInfo userInfo, String mail_key, int filenum) throws Exception {
        // 메일 정보 객체를 가져온다.
        MailBean mail = mailService.getMail(userInfo, mail_key);

        log.debug("MAIL_KEY is {}", mail_key);
        log.debug("FILENUM is {}", filenum);

        // 기존 메일 정보 파일 경로를 가져온다.
        String oldMessageFilePath = MailBoxDiskManager.getInstance().getPath(mail.getDisk_space()) + File.separator + mail.getMsgpath();

        // 기존 메일정보에 해당하는 ImMessage를 가져온다.
        ImMessage mimeMessage = mailService.getMessage(mail);

        // A message with no attachment list counts as zero attachments, and the loop below does
        // nothing.
        int attachSize = 0;
        if (mimeMessage.getAttachments() != null)
            attachSize = mimeMessage.getAttachments().size(); // 첨부파일 개수
        log.debug("OLD ATTACH_COUNT is {}", attachSize);

        // 첨부파일 개수 만큼 루프를 돌리면서 선택한 첨부파일은 삭제한다.
        int attach_count = 0;
        // Only the attachment at filenum is removed; every other index just counts toward
        // attach_count. A filenum outside 0..attachSize-1 removes nothing, and attach_count then
        // equals the old count.
        for (int j = 0; j < attachSize; j++) {
            if (j == filenum) {
                mimeMessage.removeAttach(j); // 해당 FileNum의 첨부파일을 삭제한다.
            } else {
                attach_count++; // 남아있는 첨부파일 개수를 측정한다.
            }
        }

        log.debug("OLD MAILSIZE is {}", mimeMessage.getSize());
        log.debug("ATTACH_COUNT is {}", attach_count);

        // A fresh 24-character key becomes the file name, and getMakePath derives the subdirectory
        // from it; the same msgid is stored on every new attachment row.
        String msgid = ImUtils.makeKey(24) + ".sml";
        String disk_space = MailBoxDiskManager.getInstance().getCurrentDisk(); // 메일 저장될 디스크 번호
        String disk_path = MailBoxDiskManager.getInstance().getPath(disk_space); // 메일 저장될 디스크 절대 경로
        String msgPath = MailBoxDiskManager.getInstance().getMakePath(msgid); // 메일 저장될 하위 디렉토리 경로

        // 새롭게 생긴 메일파일(EML)의 경로 및 파일명
        String emlFilePath = disk_path + File.separator + msgPath;

        // 새롭게 생긴 첨부 파일이 저장될 메일파일(EML)을 만드는 과정
        BufferedOutputStream bos = null;
        try {
            // The new EML is written under a new name before the mail row is updated, so if
            // writing fails the exception propagates and the row still points to the old file.
            bos = new BufferedOutputStream(new FileOutputStream(new File(emlFilePath)), 4096);
            mimeMessage.writeTo(bos);
            // Closing inside the try lets a flush failure on close reach the caller; the close in
            // finally covers the failure path and swallows its own errors.
            bos.close();
        } catch (Exception e) {
            throw e;
        } finally {
            if (bos != null) try {
                bos.close();
            } catch (Exception e) {
            }
        }

        // 새롭게 부여된 경로를 Mail DB에 업데이트 한다.
        mail.setDisk_space(disk_space);
        mail.setMsgpath(msgPath);

        // 첨부파일 여부를 설정한다.(첨부파일 유+무)
        if (attach_count == 0) {
            // afile follows the remaining count: "0" when the removed attachment was the last one,
            // "1" otherwise.
            mail.setAfile("0");
        } else {
            mail.setAfile("1");
        }

        // Size and attachment list are read back from the written file, so mailsize and the new
        // rows match what is stored on disk rather than the edited in-memory message.
        ImMessage newMimeMessage = mailService.getMessage(emlFilePath); // 변경된 EML 파일을 객체를 가져온다.
        int mailsize = newMimeMessage.getSize(); // 변경된 메일파일 사이즈를 가져온다.
        log.debug("NEW MAILSIZE is {}", mailsize);
        mail.setMailsize(mailsize); // 변경된 메일정보의 사이즈를 세팅한다.

        mailService.updateMail(userInfo, mail); // DB상에 변경된 메일정보를 업데이트 한다.

        // The old file is removed only after updateMail has pointed the row at the new path.
        File oldMessageFile = new File(oldMessageFilePath); // 기존의 메일 파일을 제거한다.
        if (oldMessageFile.exists() && oldMessageFile.isFile()) {
            oldMessageFile.delete();
        }

        // 메일 첨부파일 정보를 삭제한다.
        this.deleteMailAttachByMailKey(userInfo, mail_key);

        // 화면 -> Attachement 객체
        JSONArray attachArray = new JSONArray();

        // DB에 첨부파일 정보를 새롭게 저장하는 과정
        ArrayList newAttachList = newMimeMessage.getAttachments();
        int newAttachSize = newAttachList != null ? newAttachList.size() : 0;
        log.debug("NEW ATTACH_COUNT is {}", newAttachSize);
        // Rows are re-inserted with filenum = i from the rewritten message, so numbers stay
        // contiguous and attachments after the removed one move down by one. Example: removing
        // filenum 1 of 3 turns the old filenum 2 into 1, and the returned array carries these new
        // numbers to the screen.
        for (int i = 0; i < newAttachSize; i++) {
            ImAttach att = (ImAttach) newAttachList.get(i);
            String attKey = ImUtils.makeKey(24); // Key 값을 만들어서 디비에 저장한다.
            String filename = att.getFileName(); // 첨부파일명
            long asize = att.getFileSize(); // 첨부파일 사이즈

            // 첨부파일 정보를 디비에 입력한다.
            MailAttachBean attach = new MailAttachBean();
            attach.setUkey(attKey); // 첨부파일 고유번호 String ukey
            attach.setUserid(userInfo.getUserid()); // 사용자아이디 String userid
            attach.setMhost(userInfo.getMhost()); // 도메인 아이디 String  mhost
            attach.setPart_no(userInfo.getPart_no()); // 디비 파티션 번호 int part_no
            attach.setMsgid(msgid); // 첨부파일 EML메일명 String msgid
            attach.setMail_key(mail_key); // 첨부파일이 저장될 메일정보 키 String mail_key
            attach.setFilename(filename); // 첨부파일명 String filename
            attach.setAsize(asize); // 첨부파일 사이즈 long asize
            attach.setIsdel("0"); // 첨부파일 삭제유무 String isdel
            int isembed = 0; // 첨부파일 위치(첨부, 인라인) int isembed
            // Any non-empty Content-ID marks the attachment as inline, whether or not the body
            // references it.
            if (att.getContentID() != null && !att.getContentID().equals("")) {
                isembed = 1;
            }
            attach.setIsembed(isembed);
            attach.setCid(att.getContentID()); // CID
            attach.setFilenum(i); // 첨부파일 순번 int filenum
            attach.setContent_type(att.getContentType()); // Content-Type
            this.insertAttach(userInfo, attach);

            // jsonArray를 만드는 과정
            Attachement attachData = imAttachBean2Attachement(mail_key, att);
            attachArray.add(attachData);
        }
        return attachArray;
    }

    /**
     * 메일의 첨부된 파일(ATTACH)을 가져온다.
     *
     * @param userInfo 사용자 정보 객체
     * @param mail_key 메일 정보 고유번호
     * @param attIndex 첨부파일 번호
     * @return ImAttach     Attach 정보 갖고 있는 객체
     * @throws Exception 및 예외 처리
     */
    public ImAttach getAttach(UserInfo userInfo, String mail_key, int attIndex) throws Exception {

        String sMsgFile = null;
        MailBean mail = mailService.getMail(userInfo, mail_key);

        if (mail == null) {
            throw new MailException(MailException.NOTFOUND_MAIL);
        }

        String sDisk = mail.getDisk_space();
        String sMsgPath = mail.getMsgpath();

        // Both values must be non-empty for a path to be built; otherwise sMsgFile is still null
        // when the File below is created.
        if (StringUtils.isNotEmpty(sDisk) && StringUtils.isNotEmpty(sMsgPath)) {
            String sCurMboxDir = MailBoxDiskManager.getInstance().getPath(sDisk);
            sMsgFile = sCurMboxDir + File.separator + sMsgPath;
            log.debug(sMsgFile);
        }

        File msgFile = new File(sMsgFile);

        if (!msgFile.exists() || !msgFile.isFile()) {
            throw new MailException(MailException.NOT_FOUND_MESSAGE_FILE);
        }

        ImMessage message = mailService.getMessage(sMsgFile);
        // attIndex is a position in the parsed attachment list, so an out-of-range value throws
        // rather than returning null.
        return (ImAttach) message.getAttachments().get(attIndex);
    }

    /**
     * 첨부파일 정보를 가져온다. MAIN INDEX와 ATTACH INDEX를 이용한다.
     *
     * @param userInfo 사용자 정보 객체
     * @param ukey     메일 정보 객체 키 값
     * @param mIndex   메일 index
     * @param aIndex   Attach index
     * @return ImAttach     첨부파일 ImAttach 객체
     */
    public ImAttach getAttach(UserInfo userInfo, String ukey, int mIndex, int aIndex) throws Exception {

        log.debug("ATTACH FOR INDEX : {}/{}/{}", new Object[]{ukey, mIndex, aIndex});

        // 하나의 파일일 경우 처리한다.(MAIN INDEX가 -1이 넘어오면)
        if (mIndex == -1) {
            return this.getAttach(userInfo, ukey, aIndex);
        }

        // 메일 정보 가져오기
        MailBean mail = mailService.getMail(userInfo, ukey);

        String sDisk = mail.getDisk_space();
        String sMsgPath = mail.getMsgpath();
        // Both the disk number and the path are required; an empty value is reported as missing DB
        // information before any disk access.
        if (StringUtils.isEmpty(sDisk) || StringUtils.isEmpty(sMsgPath)) {
            throw new MailException(MailException.LACK_MESSAGE_INFO_DB);
        }

        DiskManager diskManager = MailBoxDiskManager.getInstance();
        String sCurMboxDir = diskManager.getPath(sDisk);

        // 현재 메세지의 실제 파일을 가져옴
        String messageFilePath = sCurMboxDir + File.separator + sMsgPath;
        if (!ImFileUtil.isFile(messageFilePath)) throw new MailException(MailException.NOT_FOUND_MESSAGE_FILE);

        // 현재 메일의 message에서 aindex 번째 attach 정보를 가져옴
        ImMessage message = mailService.getMessage(messageFilePath);
        // Any failure in the lookup, such as an index past the end of the list, is reported as
        // NOT_FOUND_ATTACH; a null result from the nested lookup is returned as null.
        try {
            return getAttach(message, mIndex, aIndex);
        } catch (Exception e) {
            throw new MailException(MailException.NOT_FOUND_ATTACH);
        }
    }

    /**
     * Message에서 Index 정보를 이용해 Attach 객체를 가져온다.
     *
     * @param message 메일 정보 객체
     * @param mIndex  메일 index
     * @param aIndex  Attach index
     * @return ImAttach     첨부파일 ImAttach 객체
     */
    public ImAttach getAttach(ImMessage message, int mIndex, int aIndex) throws Exception {
        if (mIndex == -1) return (ImAttach) message.getAttachments().get(aIndex);
        // For any other mIndex, aIndex indexes the attachments of the message returned by
        // mailService.getMessage(message, mIndex).
        ImMessage finalMessage = mailService.getMessage(message, mIndex);

        if (finalMessage != null) {
            return (ImAttach) finalMessage.getAttachments().get(aIndex);
        }
        return null;
    }

    /**
     * 서버에 저장되어 있는 첨부파일을 웹하드 파일로 생성
     *
     * @param userInfo 사용자 정보 객체
     * @param attach   ImAttach First Param
     * @param gkey     첨부파일이 저장될 그룹 일련번호 Second Param
     */
    public void attach2WebHardFile(UserInfo userInfo, ImAttach attach, String gkey) throws Exception {
        String mhost = userInfo.getMhost();
        String userid = userInfo.getUserid();

        // 웹하드 권한 체크
        webhardService.checkTargetFolderPermission(mhost, userid, gkey);

        // 파일명
        String fname = attach.getFileName();

        // 전달받은 폴더에 존재하지 않는 파일 이름을 구한다.
        fname = webhardService.getNoExistFileName(mhost, userid, gkey, fname, 0);

        // 파일저장 위치 준비
        String currDisk = FileDiskManager.getInstance().getCurrentDisk();
        String pdsPath = FileDiskManager.getInstance().getPath(currDisk);
        String fpath = FileDiskManager.getInstance().getMakePath();
        String filePath = pdsPath + File.separator + fpath;

        // attach를 서버에 저장한다.
        try {
            attach.writeFileByNewName(filePath);
        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            log.error("[{}] filePath error when saving files to a path", errorId);
            log.error("[{}] filePath = {}", errorId, filePath);
            throw new MailException(1002);
        }

        File newFile = new File(filePath);
        // The stored size is the length of the file actually written, not a size reported by the
        // attachment.
        long fsize = newFile.length();

        String wh_id = null;
        // Folder key "0" gives the caller as wh_id; for any other folder the owner recorded on the
        // folder becomes wh_id, while userid still records the caller.
        if (gkey.equals("0")) wh_id = userid;
        else {
            WebHardFolderBean folderInfo = webhardService.getFolderInfo(mhost, gkey);
            wh_id = folderInfo.getUserid();
        }

        // DB에 웹하드 파일 등록
        WebHardFileBean webhardFile = new WebHardFileBean();
        webhardFile.setMhost(mhost);
        webhardFile.setUserid(userid);
        webhardFile.setGkey(gkey);
        webhardFile.setFkey(ImUtils.makeKey(24));
        webhardFile.setDisk(currDisk);
        webhardFile.setFname(fname);
        webhardFile.setFpath(fpath);
        webhardFile.setRegdate(new Date());
        webhardFile.setFsize(fsize);
        webhardFile.setWh_id(wh_id);
        webhardService.insertFile(webhardFile);
    }

    /**
     * MailAttachBean를 Attachement 타입으로 변환
     *
     * @param mailAttach
     * @return Attachement
     */
    @Deprecated
    public Attachement mailAttachBean2Attachement(MailAttachBean mailAttach) {
        Attachement attachFile = new Attachement();

        String ext = ImFileUtil.getFileExt(mailAttach.getFilename()); // 확장자 명 구한다. .bat 등
        String contentType = ImStringUtil.notNull(mailAttach.getContent_type());
        // Content type is checked before the extension, so message/rfc822 is a message file
        // whatever the name; extensions match case-insensitively.
        if (contentType.equalsIgnoreCase("message/rfc822")) {
            // EML 파일
            attachFile.setAttachType(Attachement.MESSAGE_FILE);
        } else if (ext.equalsIgnoreCase("eml")) {
            attachFile.setAttachType(Attachement.MESSAGE_FILE);
        } else if (ext.equalsIgnoreCase("JPG") || ext.equalsIgnoreCase("JPEG")
            || ext.equalsIgnoreCase("GIF") || ext.equalsIgnoreCase("BMP")
            || ext.equalsIgnoreCase("PNG")) {
            // 이미지 파일
            attachFile.setAttachType(Attachement.IMAGE_FILE);
        } else {
            attachFile.setAttachType(Attachement.ATTACH_FILE); // 일반 첨부파일 및 미확인 파일은 모두 0번으로 세팅한다.
        }

        attachFile.setFileName(mailAttach.getFilename());
        attachFile.setFileSize(mailAttach.getAsize());
        attachFile.setFileKey(mailAttach.getUkey());
        attachFile.setMail_key(mailAttach.getMail_key());
        // -1 marks a top-level attachment, which getAttach(userInfo, ukey, mIndex, aIndex)
        // resolves without opening a nested message.
        attachFile.setMindex(-1);
        attachFile.setAindex(mailAttach.getFilenum());
        return attachFile;
    }

    /**
     * ImAttach Type 객체를 Attachement 타입 객체로 변환
     *
     * @param mail_key   메일키 Param
     * @param attachment
     */
    public Attachement imAttachBean2Attachement(String mail_key, ImAttach attachment) {
        Attachement attachFile = new Attachement();

        String contentType = ImStringUtil.notNull(attachment.getContentType());
        String ext = ImFileUtil.getFileExt(attachment.getFileName()); // 확장자 명 구한다. .bat 등
        // Same order as in mailAttachBean2Attachement: content type first, then the
        // case-insensitive extension.
        if (contentType.equalsIgnoreCase("message/rfc822")) {
            // EML 파일
            attachFile.setAttachType(Attachement.MESSAGE_FILE);
        } else if (ext.equalsIgnoreCase("eml")) {
            attachFile.setAttachType(Attachement.MESSAGE_FILE);
        } else if (ext.equalsIgnoreCase("JPG") || ext.equalsIgnoreCase("JPEG")
            || ext.equalsIgnoreCase("GIF") || ext.equalsIgnoreCase("BMP")
            || ext.equalsIgnoreCase("PNG")) {
            // 이미지 파일
            attachFile.setAttachType(Attachement.IMAGE_FILE);
        } else {
            attachFile.setAttachType(Attachement.ATTACH_FILE); // 일반 첨부파일 및 미확인 파일은 모두 0번으로 세팅한다.
        }

        attachFile.setFileName(attachment.getFileName());
        attachFile.setFileSize(attachment.getSize());
        attachFile.setMail_key(mail_key);
        attachFile.setMindex(-1);
        attachFile.setAindex(attachment.getIndex());
        return attachFile;
    }

    /**
     * 주어진 메일 키에 해당하는 첨부파일 정보를 목록으로 반환한다.
     *
     * @param userInfo 사용자 정보 객체
     * @param mail_key 메일 정보 객체
     * @return List<Attachement>     Attach 정보 갖고 있는 객체
     * @throws Exception 및 예외 처리
     */
    public List<Attachement> getAttachList(UserSessionInfo userInfo, String mail_key) throws Exception {

        List<Attachement> attachementList = new ArrayList<Attachement>();
        MailBean mail = mailService.getMailIncludeMimeMessage(userInfo, mail_key);

        ImMessage mimeMessage = mail.getMessage();
        List<ImAttach> attaches = mimeMessage.getAttachments();
        String content = mail.getContent();
        if (attaches != null) {
            for (ImAttach attach : attaches) {
                String cid = attach.getContentID();
                // 본문에서 참조되는 CID 첨부는 목록에서 제외한다.
                if (StringUtils.isNotEmpty(cid) && StringUtils.isNotEmpty(content) && mailUtil.isFindContentId(content, cid)) {
                    continue;
                }
                Attachement attachFile = this.imAttachBean2Attachement(mail.getUkey(), attach);
                attachementList.add(attachFile);
            }
        }

        return attachementList;
    }


    /**
     * CID를 이용해서 첨부파일을 찾는다.
     *
     * @param userInfo 사용자 정보 객체
     * @param mail_key 메일 정보 객체
     * @param cid      CID값
     * @return ImAttach     Attach 정보 갖고 있는 객체, 없으면 null
     * @throws Exception 및 예외 처리
     */
    public ImAttach getAttachByCID(UserInfo userInfo, String mail_key, String cid) throws Exception {

        log.debug("ATTACH FOR CID - {}({})", mail_key, cid);
        MailBean mail = mailService.getMailIncludeMimeMessage(userInfo, mail_key);

        ImMessage mimeMessage = mail.getMessage();
        List<ImAttach> attaches = mimeMessage.getAttachments();
        if (attaches != null) {
            for (ImAttach attach : attaches) {
                // cid must be non-null; the first attachment whose Content-ID matches exactly is
                // returned.
                if (cid.equals(attach.getContentID())) {
                    return attach;
                }
            }
        }
        return null;
    }
}
