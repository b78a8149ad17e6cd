/*
 * Saves a composed mail as a MIME file plus a database row and, unless it is a temporary save,
 * records an approval line of approver rows and one master row that share a generated approval
 * key. It also re-sends a stored mail: it copies its attachments to temporary files, sends over
 * SMTP and then saves the copy. Both entry points call the inherited init first, because saveMail
 * reads the inherited sender, recipient, body and attachment fields that init and the callers fill
 * in.
 */
package com.solvaro.sensmail.web.module.sender;

import com.solvaro.common.mail.ImAttach;
import com.solvaro.common.mail.ImMessage;
import com.solvaro.common.util.ImFileUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.common.util.diskmanager.FileDiskManager;
import com.solvaro.common.util.diskmanager.MailBoxDiskManager;
import com.solvaro.security.ImSecuMimeMessage;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailWriteForm;
import com.solvaro.sensmail.web.app.webmail.mail.model.Attachement;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.database.domain.ApprovalMasterBean;
import com.solvaro.sensmail.web.database.domain.ApprovalUserBean;
import com.solvaro.sensmail.web.database.domain.MailAttachBean;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.mapper.ApprovalMapper;
import com.solvaro.sensmail.web.exception.ApprovalException;
import com.solvaro.sensmail.web.exception.MailException;
import com.solvaro.sensmail.web.logger.ApprovalLogger;
import com.solvaro.sensmail.web.util.ImMessageUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Message;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each lookup a new instance, which matters because apiReturnKey and the
 * inherited fields hold the state of a single request.
 */
@Component
@Scope("prototype")
public class ApprovalSend extends SendMail {
	private final Logger log = LoggerFactory.getLogger(ApprovalSend.class);
	@Autowired
	private ApprovalMapper approvalMapper;
	@Autowired
	private MailService mailService;


	/**
	 * Holds the approval key generated by request; it stays null after a temporary save or when
	 * saveMail fails before the key is made.
	 */
	public String apiReturnKey;
	
	public String getApiReturnKey() {
		return apiReturnKey;
	}
	
	/**
	 * Returns 1 when the approval rows were inserted, 2 for a temporary save, and -1 when anything
	 * in the try block threw, since the exception is logged and not rethrown.
	 */
	public int request(HttpServletRequest request, MailWriteForm writeForm)
	throws Exception{
		
		super.init(request, writeForm);
		
		String sApUser = writeForm.getApUser();
		//---------------------------------------------------------------------------------
		//전자결재 - 사용자가 입력한 값
		//ap_drafter_name 은 보낸사람(fromName) 중 "" (큰따옴표)를 제거한 값으로 저장
		//---------------------------------------------------------------------------------
		
		//---------------------------------------------------------------------------------
		//전자결재 - 필요한 값 설정
		//---------------------------------------------------------------------------------		
		List<String> arrayUser;
		int approvalLineSize;
		int resultCode = -1;
		String sUsername = "";
		String sUid = "";
		String sTemp = "";
		String sUserKey = "";
		String sNowAp = "";
		String ap_drafter_name;
	
		
		try
		{
			// The mail is stored before any approval row, so a failing save leaves no approval
			// records and resultCode stays -1.
			saveMail(szMailKey);

			if( !isTempsave ) {    // 임시저장인 경우 결재 요청을 등록하지 않는다.
				//=====================================================
				//전자결재 작업을 위한 변수
				//=====================================================
				String msgPath = null;
				String mCurrDisk = null;
				// The same 24-character key goes into every approver row and the master row,
				// linking them together.
				String approvalKey = ImUtils.makeKey(24);
				apiReturnKey = approvalKey;

				// List order defines the approval order: with two entries, ap_ord is 0 and 1,
				// ap_level is "2" on both rows, and the first entry's address becomes ap_now.
				arrayUser = ImStringUtil.getEmailList(sApUser);
				approvalLineSize = arrayUser.size();

				// Strips double quotes from the sender name, so a fromName of "Team Lead" in
				// quotes is stored as Team Lead.
				ap_drafter_name = ImStringUtil.replace(fromName,"\"", "");
				
				// A single bean is reused for every approver; each pass overwrites all the fields
				// it sets before the insert.
				ApprovalUserBean apUser = new ApprovalUserBean();
				for (int i = 0; i < approvalLineSize; i++) {
					sTemp = arrayUser.get(i);
					sUsername = ImStringUtil.getStringBetween(sTemp, "\"");
	
					// Takes the address between the angle brackets, so an entry ending in
					// <lee@host> gives the uid lee@host.
					sUid = ImStringUtil.getStringBetween(sTemp, "<", ">" );
	
					sUserKey = ImUtils.makeKey(24);
					// Only the first approver is current. With an empty list the loop never runs,
					// and the master row gets an empty ap_now and level "0".
					if (i == 0) sNowAp = sUid;
	
					//이름에 "<" 가 포함된 경우 그 앞까지만 사용
					if( sUsername.indexOf("<") > -1 ){
						sUsername = ImStringUtil.substr( sUsername, 0, sUsername.indexOf("<") );
					} 
	
					apUser.setUser_name( sUsername );
					apUser.setUserid( sUid );
					apUser.setMhost( mhost );
					apUser.setAp_key( approvalKey );
					apUser.setUserkey( sUserKey );
					apUser.setAp_ord( i );
					apUser.setAp_level( Integer.toString(approvalLineSize) );
					apUser.setAp_flag( "02" );
					apUser.setAp_now( sNowAp );
					apUser.setAp_drafter( userid );
					apUser.setAp_drafter_name( ap_drafter_name );
					apUser.setAp_subject( subject );
					apUser.setAp_time( sendDate );
					
					approvalMapper.insertApUser(apUser);
				}
				int is_outside = 0;
				// Only an approval_flag of "1", compared case-insensitively, marks the request as
				// outside.
				if( writeForm.getApproval_flag().equalsIgnoreCase("1") ) is_outside = 1;
	
				ApprovalMasterBean apMaster = new ApprovalMasterBean();
				apMaster.setAp_key( approvalKey );
				apMaster.setMhost( mhost );
				apMaster.setUserid( userid );
				apMaster.setMail_key( szMailKey );
				apMaster.setAp_subject( subject );
				apMaster.setAp_flag("02");
				apMaster.setMsgpath( msgPath );
				apMaster.setDisk_space( mCurrDisk );
				apMaster.setAp_time( sendDate );
				apMaster.setAp_level( Integer.toString(approvalLineSize) );
				apMaster.setAp_now( sNowAp );
				apMaster.setIs_outside( is_outside );
	
				approvalMapper.insertApMaster(apMaster);
				
				// sUserKey still holds the key of the last approver processed, or an empty string
				// if there was none.
				String logContent = subject + "[" + sUserKey + "]";
				ApprovalLogger.log("REQUEST", userid, logContent);
				resultCode = 1;
			
			} else {
				resultCode = 2;
			}
		} catch(Exception e) {
			log.error("__do_approval_save_mail -> makeMimeFile & DB INSERT & DB UPDATE ", e);
		}
	
		// The temporary attachment files are removed on success, on a temporary save and after a
		// caught failure alike.
		attachFileDelete(attachFileList);
		attachFileDelete(embedFileList);
	
		return resultCode;
	}
	
	
	/**
	 * Builds the message, adds attachments, writes the MIME file under a random path on the
	 * current mailbox disk and inserts the mail row; failures are logged and rethrown to the
	 * caller.
	 */
	@Override
	protected void saveMail(String szKey) throws Exception {

		long TotalMailSize = 0;
		ImMessage message;
		int bAttach = 0;

		message = makeMessage();

		try {
			message.setCharset(targetCharset);
			message.setFrom(fromName, fromEmail, targetCharset);
			
			// Indexes 1, 2 and 3 give the To, Cc and Bcc headers; Cc and Bcc are set only when
			// non-empty.
			String header_to = getHeader(1);
			message.setRecipientsEx(Message.RecipientType.TO, header_to,
					targetCharset);

			String header_cc = getHeader(2);
			if (header_cc != null && !header_cc.equals("")) {
				message.setRecipientsEx(Message.RecipientType.CC, header_cc,
						targetCharset);
			}

			String header_bcc = getHeader(3);
			if (header_bcc != null && !header_bcc.equals("")) {
				message.setRecipientsEx(Message.RecipientType.BCC, header_bcc,
						targetCharset);
			}

			message.setSubject(subject, targetCharset);

			message.setHtml(htmlBody);
			message.setText(textBody);
		} catch (Exception e) {
			log.error("saveMail -> message set ", e);
			throw e;
		}
		// The size is a sum of the body and subject character counts plus the file sizes of the
		// attachments included.
		TotalMailSize += htmlBody.length();
		TotalMailSize += textBody.length();

		// Doubles backslashes and then single quotes, so O'Neil\x is stored as O''Neil\\x.
		String pDestTo = ImStringUtil.replace(ImStringUtil.replace(to, "\\",
				"\\\\"), "'", "''");
		String pDestCc = ImStringUtil.replace(ImStringUtil.replace(cc, "\\",
				"\\\\"), "'", "''");
		String pDestBcc = ImStringUtil.replace(ImStringUtil.replace(bcc, "\\",
				"\\\\"), "'", "''");

		// The message id has the form userid.<24-char key>.sml and is also set on each attachment
		// included.
		String msgid = userid + "." +ImUtils.makeKey(24) + ".sml";
		// Spreads files over three random directory levels, giving a relative path such as
		// 7/12/3/<msgid> that is joined to the disk path.
		String msgPath = ImUtils.getRandom(0, 19) + "/"
				+ ImUtils.getRandom(0, 19) + "/"
				+ ImUtils.getRandom(0, 9) + "/" + msgid;
		
		int embedFileListSize = embedFileList.size();

		Attachement attachFileInfo;

		// Embedded images are attached only to non-secure mail.
		if (!isSecure) {
			for (int i = 0; i < embedFileListSize; i++) {
				attachFileInfo = embedFileList.get(i);
				attachFileInfo.setMsgid(msgid);
				
				message = saveAttach(message, userid, szKey, attachFileInfo);
				TotalMailSize += attachFileInfo.getFileSize();
			}

		}

		int attachFileListSize = attachFileList.size();

		for (int i = 0; i < attachFileListSize; i++) {
			attachFileInfo = attachFileList.get(i);
			//첨부파일이 첨부한도를 넘는 경우 빅메일로 전송하기 때문에 첨부하지 않는다.
			if (!attachFileInfo.isBigfile()){
				attachFileInfo.setMsgid(msgid);
				
				message = saveAttach(message, userid, szKey, attachFileInfo);
				TotalMailSize += attachFileInfo.getFileSize();
			}
		}
		
		BufferedOutputStream bos = null;
		
		// The disk chosen here is stored in the row as disk_space, next to msgPath, so the file
		// can be located later.
		String mCurrDisk = MailBoxDiskManager.getInstance().getCurrentDisk();
		String szDiskPath = MailBoxDiskManager.getInstance().getPath(mCurrDisk);
        
		try {
			// Secure mail that is not agree mail is written through the security wrapper, and the
			// secure file it produces is attached to the message, which forces the attachment flag
			// to 1.
			if (isSecure && !isAgreeMail) {
				String title = "KUMAIL Security Mail";
				ImSecuMimeMessage smessage = new ImSecuMimeMessage(WEBURL, title, locale);
				
				smessage.setHintMsg(sSecureHint);
				bos = new BufferedOutputStream(new FileOutputStream(new File(szDiskPath + "/" + msgPath)), 4096);
				smessage.makeSecuMimeMessageFile(message, sSecureValue,	bos,false);

				long fileSize; // 메세지 파일사이즈
				fileSize = ImFileUtil.getFileSize(smessage.getSecureFilePath());
				TotalMailSize += fileSize;

				attachFileInfo = new Attachement();
            	attachFileInfo.setFilePath(smessage.getSecureFilePath());
           	 	attachFileInfo.setFileName(smessage.getSecureFileName());
            	attachFileInfo.setFileSize(fileSize);
            	attachFileInfo.setAttachType(Attachement.ATTACH_FILE);
            	
              	message = saveAttach(message, userid, szKey, attachFileInfo);
              	bAttach = 1;

				smessage.close();
			} else {
				bos = new BufferedOutputStream(new FileOutputStream(new File(szDiskPath + File.separator + msgPath)),4096);
				message.makeMimeFile(bos);
				// The flag is 1 whenever attachFileList has entries, even if every entry was a
				// skipped big file.
				bAttach = attachFileList != null ? (attachFileList.size() > 0 ? 1 : 0) : 0;
			}

				
			// Sent requests go to the user's own approval box with send "Y"; a temporary save goes
			// to the drafts box with send "N".
			String dirKey = "Approval_"+userid;
			String sendValue = "Y";
			if( isTempsave ) {
				dirKey = mailBoxKey.getDrafts();
				sendValue = "N";
			}
			
			TotalMailSize += subject.length();
			
    		// -----------------------------------------------------------------
    		// Make and insert mail information into the database
    		// ----------------------------------------------------------------- 
			MailBean mail = new MailBean();
			mail.setUkey(szKey);
			mail.setMhost(mhost);
			mail.setPart_no(part_no);
			mail.setMsgid(msgid);
			mail.setUserid(userid);
			mail.setFromaddr(fromEmail);
			mail.setFromname(fromName);
			mail.setToaddress(pDestTo);
			mail.setCc(pDestCc);
			mail.setBcc(pDestBcc);
			mail.setSubject(subject);
			mail.setImportant(important);
			mail.setSenddate(sendDate);
			mail.setRecvdate(sendDate);
			// Converts the send date from milliseconds to whole seconds since the epoch.
			mail.setRecvtime(sendDate.getTime()/1000);
			mail.setIshtml("1");
			mail.setDirkey(dirKey);
			mail.setMailsize(TotalMailSize);
			mail.setAfile(String.valueOf(bAttach));
			mail.setCharset(targetCharset);
			mail.setDisk_space(mCurrDisk);
			mail.setMsgpath(msgPath);
			mail.setReserve_date(reserverTime);
			mail.setIssend(issend);
			mail.setIssecure(isSecure?"1":"0");
			mail.setSecure_hint(sSecureHint);
			mail.setSecure_key(sSecureValue);
			mail.setSend(sendValue);
			mail.setContent(htmlBody);
				
			mailService.insertMail(userSessionInfo, mail);
				
				// 답장이면
			if ( !isTempsave ){
				// Codes 1 and 4 mark the original mail (ukey) as answered, and 2 and 6 mark it as
				// forwarded; temporary saves change neither.
				if (first == 1 || first == 4) {
					// 답장
					mailService.updateAnswered(userSessionInfo, ukey, "1");
				} else if (first == 2 || first == 6) {
					// 전달
					mailService.updateDeliver(userSessionInfo, ukey, "1");
				}
			}
		} catch (Exception e) {
			log.error(
					"__do_save_mail -> makeMimeFile & DB INSERT & DB UPDATE ",
					e);
			throw e;
		} finally {
	      // Close errors are swallowed, so an exception from the try block reaches the caller
	      // unchanged.
	      if (bos != null) {
	        try {
	          bos.close();
	        } catch (Exception e) {}
	      }
		}
	}

	
	//보관함에서 전달하기
	public void sendMail(HttpServletRequest request, MailBean mail) throws Exception {
		
		// Re-sends a stored mail as a new copy under a fresh key, reusing its sender, subject,
		// charset, importance and recipients.
		super.init(request);
		
		String mail_key = mail.getUkey();
	    szMailKey = ImUtils.makeKey(24);
	    
	    fromName = mail.getFromname();
	    fromEmail = mail.getFromaddr();
	    subject = mail.getSubject();
	    targetCharset = mail.getCharset();
	    is_check_read = 1;
	    important = mail.getImportant();
	    sendMode = "0";

		// With a name, the sender becomes trimmed name<trimmed address>, with no space between
		// them; otherwise it is the bare address.
		if (!fromName.equals("")) {
			from = ImStringUtil.trim(fromName) + "<"
					+ ImStringUtil.trim(fromEmail) + ">";
		} else {
			from = fromEmail;
		}
		
		to = mail.getToaddress();
		cc = mail.getCc();
		bcc = mail.getBcc();
		
		try {
			// Extraction errors are printed and ignored, so sending goes on with whatever
			// recipients were parsed.
			receiverExtration(1, to);
			receiverExtration(2, cc);
			receiverExtration(3, bcc);
		} catch (MailException e1) {
			e1.printStackTrace();
		}
		
		receiverProcess();
		
	    ImMessage mimeMessage = null;
	    
		try {
			// If loading fails, mimeMessage stays null and is still passed to the body and
			// attachment calls below.
			mimeMessage = mailService.getMessage(mail);
		} catch (MailException e) {
			e.printStackTrace();
		}
		
		// 원본 메일의 첨부파일을 임시 경로에 저장하여 전달
		htmlBody = ImMessageUtil.doMessage(mimeMessage,  "1", targetCharset);
    	// Both bodies come from the same call with the same arguments, so the text body equals the
    	// HTML body.
    	textBody = ImMessageUtil.doMessage(mimeMessage,  "1", targetCharset);
    	
    	List<MailAttachBean> attachList = mailAttachService.getMailAttachList(userSessionInfo, mail_key);
    	
    	embedFileList = new ArrayList<Attachement>();
    	attachFileList = new ArrayList<Attachement>();
    	
    	String pCurrDisk = FileDiskManager.getInstance().getCurrentDisk();
    	String tempFilePath = FileDiskManager.getInstance().getTempPath(pCurrDisk);
    	
    	for(MailAttachBean mailAttach : attachList) {
    		// Each attachment is copied to a random 24-character name in the temporary path of the
    		// current file disk.
    		String tempAttachFilePath = tempFilePath + "/" + ImUtils.makeKey(24);
    		
    		try {
    			ImAttach attach = mailAttachService.getAttach(mimeMessage, -1, mailAttach.getFilenum());
				// A failed copy is only printed; the entry is still added and points at a file
				// that may not exist.
				attach.writeFileByNewName(tempAttachFilePath);
			} catch (MailException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
    		
    		Attachement attachFileInfo = new Attachement();
    		attachFileInfo.setFileName(mailAttach.getFilename());
    		attachFileInfo.setFileSize(mailAttach.getAsize());
    		attachFileInfo.setFilePath(tempAttachFilePath);
    		// Each entry is flagged for deletion, since it is a temporary copy and not a user
    		// upload.
    		attachFileInfo.setDelete(true);
    		
    		// Attachments with a content id are treated as embedded images; all others are regular
    		// files.
    		if( StringUtils.isNotEmpty( mailAttach.getCid() ) ) {
    			attachFileInfo.setAttachType(Attachement.EMBED_IMAGE);
    			embedFileList.add(attachFileInfo);
    		} else {
    			attachFileInfo.setAttachType(Attachement.ATTACH_FILE);
    			attachFileList.add(attachFileInfo);
    		}
    	}
    	
    	// The message is stored only after the SMTP connection and send succeed. Any failure is
    	// replaced by ApprovalException with ERROR_SENDMAIL, and the cause is dropped.
    	try {

    		// 1. SMTP Session Open
    		smtpConnection();
    		// 2. Mail Body Pack
    		receiverSend(szMailKey);
    		saveMail(szMailKey);

    	} catch (Exception e) {
    		throw new ApprovalException(ApprovalException.ERROR_SENDMAIL);
    	} finally {
    		// The SMTP session is closed whether sending succeeded or not.
    		if (smtp != null) {
    			smtp.quit();
    			smtp.disconnect();
    		}
    	}
	}
}
