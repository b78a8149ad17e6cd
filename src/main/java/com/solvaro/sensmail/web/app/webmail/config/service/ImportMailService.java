/*
 * Imports uploaded EML files into a user's mailbox, one file per upload key. importMail turns the
 * key list into paths under the temp upload folder, rejects any path that resolves outside that
 * folder or does not exist, and hands each remaining file to saveMail. saveMail parses the MIME
 * file with ImMessage, inserts one attachment row per attachment, moves the EML file into the
 * mailbox disk store and inserts the mail row. The attachment rows and the mail row share one
 * generated mail key. That shared key lets a folder move or delete act on a mail and its
 * attachments together.
 */
package com.solvaro.sensmail.web.app.webmail.config.service;

import com.solvaro.common.mail.ImAttach;
import com.solvaro.common.mail.ImMessage;
import com.solvaro.common.util.ImFileUtil;
import com.solvaro.common.util.ImHtmlUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.common.util.diskmanager.MailBoxDiskManager;
import com.solvaro.sensmail.web.app.webmail.config.form.EmlUploadForm;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailAttachService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.MailAttachBean;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.mapper.DomainInfoMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 메일 임포트 Service
 */
@Service
public class ImportMailService {

	Logger log = Logger.getLogger(this.getClass());

	@Autowired
	protected MailAttachService mailAttachService; // 첨부파일 서비스

	/**
	 * Used only to check that the user's mail host is a registered domain before anything is
	 * stored.
	 */
	@Autowired
	protected DomainInfoMapper domainInfoMapper;
	
	@Autowired
	protected UserInfoMapper userInfoMapper;
	
	@Autowired
	protected MailService mailService;

	/**
	 * 메일의 업로드 파일들을 1개씩 MAIL DB에 저장한다.
	 * 
	 * @param userInfo 사용자 정보
	 * @param form 업로드 파일 정보들
	 */
	public void importMail(UserSessionInfo userInfo, EmlUploadForm form) throws Exception {

		// A value of "1" makes saveMail use the current time instead of the message's sent date.
		String sendDateType = form.getSenddate_type();
		String keys = form.getKeys(); // 업로드된 파일 키값들
		String dirkey = form.getDirkey(); // 가져올 메일 폴더 키값

		// Keys may be separated by ";" or ","; e.g. "a1;b2,c3" becomes "a1,b2,c3" and then the
		// three keys a1, b2, c3.
		String rep_key = ImStringUtil.replace(keys, ";", ",");
		String[] arrKey = ImStringUtil.getTokenizedString(rep_key, ",");
		File uploadDir = new File(ImsConstant.TEMPFILE_PATH + File.separator);
        
		for (int i = 0; i < arrKey.length; i++) {

			// Each upload lives at TEMPFILE_PATH/upload_<key>, so the key alone decides which file
			// is read.
			String filepath = ImsConstant.TEMPFILE_PATH + File.separator + "upload_" + arrKey[i]; // 업로드된 EML 파일 경로
			File file = new File(filepath);

			// Bad keys are only logged and skipped, so one invalid or missing file does not stop
			// the remaining keys.
			if (!isInsideDir(uploadDir, file)) {
				log.error("EML IMPORT ERROR - INVALID UPLOAD FILE KEY");
			} else if (!file.exists()) {
				log.error("EML IMPORT ERROR - UPLOAD FILE NOT EXSIT");
			} else {

				// A false result is only logged; the caller of importMail gets no signal that a
				// file was not imported.
				if (!saveMail(sendDateType, filepath, dirkey, userInfo)) {
					log.error("EML IMPORT ERROR - FILE SAVE ERROR");
				}

				// The upload file is removed whether or not saveMail succeeded, and any exception
				// from the delete is swallowed so the loop continues.
				try {
					file.delete(); // EML 업로드 파일 삭제
				} catch(Exception e){}
			}
		}
	}

	/**
	 * 파일이 지정된 폴더 안에 있는지 확인한다.
	 */
	private boolean isInsideDir(File baseDir, File file) {
		try {
			// Canonical paths resolve "." and ".." segments, so a key such as "../x" gives a
			// target outside base and the check returns false.
			String base = baseDir.getCanonicalPath();
			String target = file.getCanonicalPath();
			// The trailing separator stops a sibling such as "/tmp/up2" from matching base
			// "/tmp/up". The length test demands at least one character after the separator, so
			// base itself is rejected.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix) && target.length() > prefix.length();
		} catch (IOException e) {
			// If a canonical path cannot be built, the file is treated as outside the folder.
			return false;
		}
	}

	/**
     * 업로드된 1개의 메일 파일을 MAIL DB에 저장한다.
	 * @param sendDateType sendDateType
	 * @param filePath filePath
	 * @param sMboxDir 메일 보관 폴더명
	 * @param userSessionInfo userSessionInfo
     */
    @Transactional
	private boolean saveMail(String sendDateType, String filePath, String sMboxDir, UserSessionInfo userSessionInfo) {

        // saveMail returns false if parsing fails, the domain is unknown, or any attachment insert
        // fails. It returns true even if the final mail insert fails, because attachment rows are
        // written before the mail row.
        Properties props = new Properties(); // for mime decoding

        UserInfo userInfo = new UserInfo(userSessionInfo);

        String mhost = userInfo.getMhost(); // 업로드된 메일을 보관하려는 사용자의 메일계정과 매치되는 메일호스트명
		String userId = userInfo.getUserid(); // 가져온 메일을 보관할 사용자명

	    // The 24-character key becomes the mail row's ukey and every attachment's mail_key, tying
	    // them together.
	    String sMailKey = ImUtils.makeKey(24); // 업로드된 메일의 KEY
		// The stored file name is "<userid>.<30 random chars>.sml"; it also forms the last segment
		// of the mailbox path.
		String sMsgID = userId + "." + ImUtils.makeKey(30) + ".sml"; // INSERT할 메일 저장파일명
        String sMessageID = ""; // Header에 기록된 MessageID
        String sFrom = ""; // Header에 기록된 From주소. 형식 : 이름 <아이디@도메인>
        String sTo = ""; // Header에 기록된 To주소
        String sFromName = ""; // From의 이름
        String sFromEmail = ""; // From의 이메일
        String sSubject = ""; // 메일 제목
        String sCc = ""; // Cc
        String sBcc = ""; // Bcc
        String sReading = "N"; // 읽음여부
        StringBuffer sbBuff = new StringBuffer();

        int nIsHtml = 0; // HTML 유무 - 1이면 있음, 0이면 없음
        int nIsFile = 0;
        
        int nAttach = 0;
        
        try {
            Session sess = Session.getDefaultInstance(props, null);

            ImMessage im = new ImMessage(sess);
            im.parseMimeFile(filePath); // 전체 EML 파일을 Parsing한다.

            // 해당 DOMAIN이 시스템에 생성되어 있는지 여부 체크
            if(domainInfoMapper.getDomainInfo(mhost) == null) {
            	System.out.println("save mail - domain : " + mhost);
                return false; // 해당 사용자의 Domain명이 SensMail DB에 등록되어 있지 않음 - 저장 안함.
            }            

            /************************
             * 메일 정보 세팅
             ************************/
            String sDefCharset = "8859_1";
            String sTempCharset = "";

            String sFromCharset = sDefCharset;
            String sToCharset   = sDefCharset;
            String sCcCharset   = sDefCharset;
            String sBccCharset  = sDefCharset;
            String sSubjectCharset = sDefCharset;
            
            String content = ""; 
	        	// An HTML body is preferred; otherwise the text body is used. Both go through
	        	// extractTextFromHtml, so the stored content is plain text.
	        	if (!im.getHtml().equals("")) { // HTML 전문 open
	        		content = ImHtmlUtil.extractTextFromHtml(im.getHtml());
	        	} else { // TXT 전문 open
	        		content = ImHtmlUtil.extractTextFromHtml(im.getText());
	        	}
        	
            try {
                sFrom = im.getFromToString();

                if (sFrom != null && !sFrom.equals("")) {
                    int nChIndex = sFrom.lastIndexOf("<");

                    if (nChIndex != -1) {
                        sFromName = sFrom.substring(0, nChIndex);
                        sFromEmail = ImStringUtil.getStringBetween(sFrom.trim(), "<", ">");
                    } else {
                        sFromEmail = sFrom;
                    }
                }
            } catch (Exception e){}

            if (im.getFromCharset() != null && !im.getFromCharset().equals("")) {
                sFromCharset = im.getFromCharset();
            } else if(!im.getCharset().equals("") ) {
                sFromCharset = im.getCharset();
            }

            sTo = im.getRecipientsToString(Message.RecipientType.TO);

            if(im.getToCharset() != null && !im.getToCharset().equals("")) {
                sToCharset = im.getToCharset();
            } else if(!im.getCharset().equals("")) {
                sToCharset = im.getCharset();
            }

            sCc = im.getRecipientsToString(Message.RecipientType.CC);

            if(im.getCcCharset() != null && !im.getCcCharset().equals("")) {
                sCcCharset = im.getCcCharset();
            } else if(!im.getCharset().equals("")) {
                sCcCharset = im.getCharset();
            }

            sBcc = im.getRecipientsToString(Message.RecipientType.BCC);

            if( im.getBccCharset() != null && !im.getBccCharset().equals("")) {
                sBccCharset = im.getBccCharset();
            } else if( !im.getCharset().equals("") ) {
                sBccCharset = im.getCharset();
            }

            String sSourceSubject = im.getHeader("SUBJECT", "");

            if (!ImStringUtil.getSafeString(sSourceSubject).trim().equals("")) {
                // The charset is read from the raw, still-encoded Subject header; the decoded
                // subject comes from getSubjectFromHeader.
                sTempCharset = ImMessage.getCharsetOf(sSourceSubject);

                if(!sTempCharset.equals("") ) {
                    sSubjectCharset = sTempCharset;
                } else if( !im.getCharset().equals("") ) {
                    sSubjectCharset = im.getCharset();
                }

                sSubject = ImStringUtil.getSafeString(im.getSubjectFromHeader());

                // A subject that is missing or only whitespace, before or after decoding, is
                // stored as "[Empty Subject]".
                if (sSubject.trim().equals(""))
                    sSubject = "[Empty Subject]";
            } else {
                sSubject = "[Empty Subject]";
            }

            sMessageID = im.getMessageID();

            if (!ImStringUtil.getSafeString(im.getHtml()).equals("")) {
                nIsHtml = 1;
            } else {
                nIsHtml = 0;
            }

            // dt may be null when the message has no usable date; it is replaced by the current
            // time before the insert.
            Date dt = im.getSentDateEx();
            
            /************************
             * 첨부 정보 세팅
             ************************/
	        for (int j = 0; im.getAttachments() != null && j < im.getAttachments().size(); j++) {
	        	
		    	ImAttach att = (ImAttach)im.getAttachments().get(j);

	            nIsFile = 1; // 1이면 첨부가 있음. 0이면 첨부가 없음

	            sbBuff.delete(0, sbBuff.length()); // StringBuffer를 Reuse한다.

                try {
                    String sFileName = "";
                    String sFileCharset = "8859_1";
                    String sRawFileName = att.getRawFileName();

                    // The file-name charset follows the same order as the headers: the
                    // encoded-word charset of the raw name, then the message charset, then 8859_1.
                    sTempCharset = ImMessage.getCharsetOf(sRawFileName); // Charset of File name

                    if(!sTempCharset.equals("") ) {
                        sFileCharset = sTempCharset;
                    } else if( !im.getCharset().equals("") ) {
                        sFileCharset = im.getCharset();
                    }

                    sFileName = ImStringUtil.getSafeString(att.getFileName());
                    
                    MailAttachBean mailAttach = new MailAttachBean();
                    mailAttach.setUkey(ImUtils.makeKey(24));
                    
    				// 메일 보관폴더 변경(이동)과 삭제 동작시 메일과 관련 첨부파일을 같이 처리 할 수 있게 한다.
                    mailAttach.setMail_key(sMailKey);
                    mailAttach.setUserid(userId);
            	    mailAttach.setMhost(mhost);
            	    mailAttach.setPart_no(userInfo.getPart_no());

                    // For the default charset, the name's Latin-1 bytes are decoded again with the
                    // JVM's default charset. Other charsets keep the already-decoded name.
                    if(sFileCharset.equalsIgnoreCase(sDefCharset)) {
                    	mailAttach.setFilename(new String(sFileName.getBytes("8859_1")));
                    } else {
                    	mailAttach.setFilename(sFileName);
                    }
            	    mailAttach.setFilepath(""); // default 값.
            	    mailAttach.setAsize(att.getFileSize());

                    // A non-empty Content-ID marks an inline (embedded) part, e.g. an image
                    // referenced from the HTML body.
                    if(att.getContentID().equals("")){
                    	mailAttach.setIsembed(0); // embedded file 여부(0이면 일반 첨부파일, 1이면 embedded file)
                    } else {
                    	mailAttach.setIsembed(1);
                    }

            	    mailAttach.setContent_type(att.getContentType()); //내용타입(image/jpg, jpeg,gif 등)
            	    mailAttach.setDisk_space(""); // disk space
            	    mailAttach.setIsdel("0");// 상태는 "0"이아니면 삭제한다는 뜻
            	    // nAttach rises only after a successful insert, and any failure returns at
            	    // once, so filenum is 0, 1, 2 in list order.
            	    mailAttach.setFilenum(nAttach); // 첨부파일 인덱스(0부터 시작)
            	    mailAttach.setCid(att.getContentID());
            	    mailAttachService.insertAttach(userInfo, mailAttach); // MAIL_ATTACH 테이블에 Insert
            	    nAttach++; // 첨부파일 인덱스 카운트 Up
                } catch (Exception e) {
                	log.error("Trace is", e);
					// Returning here happens before the EML file is moved and before the mail row
					// is written.
					return false; // 첨부화일 정보 저장에 실패하면 해당 메일도 저장을 중단한다.
				}
	        } // End Attach

            /************************
             * 메일 본문 세팅
             ************************/
	        String sCurMboxDisk = "";
	        String sCurMboxPath = "";
	        String sMboxFilePath = "";
	        String sMboxDestPath = "";
	            
            sCurMboxDisk = MailBoxDiskManager.getInstance().getCurrentDisk(); // 현재 메일쓰기 디스크명을 가져온다.
            sCurMboxPath = MailBoxDiskManager.getInstance().getPath(sCurMboxDisk); // 디스크명의 Path를 가져온다.

            // File Save - PreProcessed
            sbBuff.delete(0, sbBuff.length());
            // The relative path is three random directory levels and the message file, e.g.
            // "7/13/2/<userid>.<key>.sml". Bounds are 0–19, 0–19 and 0–9.
            sMboxFilePath = sbBuff.append(ImUtils.getRandom(0, 19)).append(File.separator).append(ImUtils.getRandom(0, 19)).append(File.separator).append(ImUtils.getRandom(0, 9)).append(File.separator).append(sMsgID).toString(); // Mbox 파일의 상대경로를 만든다.
            sMboxDestPath = ImUtils.addDirSlash(sCurMboxPath) + sMboxFilePath; // Make Move File Path

            // The file is moved before the mail row is inserted, so it is already in the mailbox
            // store if that insert fails.
            ImFileUtil.moveFile(filePath, sMboxDestPath); // 업로드 폴더의 로컬 메일(EML) 파일을 메일저장 경로로 이동한다.
            ImFileUtil.setFileReadWrite(sMboxDestPath); // 저장된 파일을 읽기/쓰기 가능으로 설정한다.
            
            try {

	            // The mail size is the size of the file moved into the store.
	            long lMailSize = ImFileUtil.getFileSize(sMboxDestPath); // Get File Size

	            MailBean mail = new MailBean();
	            
            	mail.setUkey(sMailKey);
            	mail.setUserid(userId);
        	    mail.setMhost(mhost);
        	    mail.setPart_no(userInfo.getPart_no());

	    	   	mail.setMsgid(sMessageID);
	    	    mail.setFromaddr(sFromEmail);
	    	    mail.setFromname(sFromName);
                // The first setFromname is overwritten here. Default-charset names get the same
                // Latin-1 byte re-decoding as attachment file names.
                if(sFromCharset.equalsIgnoreCase(sDefCharset)) {
	    	    	mail.setFromname(new String(sFromName.getBytes("8859_1")));
                } else {
	    	    	mail.setFromname(sFromName);
                }

                if(sToCharset.equalsIgnoreCase(sDefCharset)) {
	    	    	mail.setToaddress(new String(sTo.getBytes("8859_1")));
                } else {
	    	    	mail.setToaddress(sTo);
                }

                if(sCcCharset.equalsIgnoreCase(sDefCharset)) {
	    	    	mail.setCc(new String(sCc.getBytes("8859_1")));
                } else {
	    	    	mail.setCc(sCc);
                }

                if(sBccCharset.equalsIgnoreCase(sDefCharset)) {
	    	    	mail.setBcc(new String(sBcc.getBytes("8859_1")));
                } else {
	    	    	mail.setBcc(sBcc);
                }

                if(sSubjectCharset.equalsIgnoreCase(sDefCharset)) {
                	mail.setSubject(new String(sSubject.getBytes("8859_1")));
                } else {
                	mail.setSubject(sSubject);
                }

                // A one-character priority is kept and a longer one is cut to its first character,
                // e.g. "1 (Highest)" gives "1". A null priority becomes "3".
                if (im.getPriority() != null && im.getPriority().length() == 1) {
                	mail.setImportant(im.getPriority());
                } else if (im.getPriority() != null && im.getPriority().length() > 1) {
                	mail.setImportant(im.getPriority().substring(0, 1));
                } else {
                	mail.setImportant("3");
                }

                // The same date fills both send and receive date. recvtime is in whole seconds,
                // e.g. 5000 ms gives 5.
                if("1".equals(sendDateType) || dt == null) {
                	dt = Calendar.getInstance().getTime();
                }
                mail.setSenddate(dt);
	    	    
                mail.setRecvdate(dt);
                mail.setRecvtime(dt.getTime() / 1000); // 1000ms = 1초
                mail.setReading(sReading);
                mail.setIshtml(Integer.toString(nIsHtml));// html여부(0이면 html문서 아님)
                mail.setDirkey(sMboxDir); // 가져올 메일의 폴더키 입력
                mail.setMailsize(lMailSize); // 메일파일크기
                mail.setSend("N");
                mail.setAfile(Integer.toString(nIsFile)); // 첨부파일여부(1 :파일있음, 0 : 파일없음)
                mail.setReadnum(0);
                mail.setCharset("");
                // The disk name plus the relative msgpath together locate the stored file.
                mail.setDisk_space(sCurMboxDisk); // Disk명을 기록한다.
                // Backslashes from a Windows separator are stored as "/", so the path is kept in
                // one form on every platform.
                mail.setMsgpath(ImStringUtil.replace(sMboxFilePath, "\\", "/")); // 메세지 파일의 상대경로를 기록한다.
	    	    mail.setContent(content); // 메일 본문내용
	    	    mailService.insertMail(userInfo, mail);
	    	
            } catch (Exception e){
            	log.error(e, e);
				// Attachment rows already exist at this point, so this failure still counts as a
				// stored mail.
				return true; // 메일내용 저장에 실패해도 첨부등은 저장되었기 때문에 return true
			}

        } catch (Exception e){
        	// Covers parse errors and errors before or during the move; the upload file is then
        	// deleted by importMail.
        	log.error(e, e);
            return false;
        }

        return true;
    }
}
