/*
 * Saves one fetched message into a user's mailbox. saveMail first writes the raw MIME data through
 * makeMimeFile to a randomly nested file on the current mailbox disk. It then parses that file
 * back into an ImMessage and takes the sender, recipients, subject and per-header charsets from
 * it. Senders on the spam or deny lists are rejected before anything is stored. Otherwise each
 * attachment gets one row, the target folder is chosen from the spam level and the configured
 * rules, and a single mail row is inserted. getIPByName is a separate helper that resolves a host
 * name to an address string.
 */
package com.solvaro.sensmail.web.module.fetch.mail;

import com.solvaro.common.mail.ImAttach;
import com.solvaro.common.mail.ImMessage;
import com.solvaro.common.util.ImFileUtil;
import com.solvaro.common.util.ImHtmlUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.common.util.diskmanager.DiskManager;
import com.solvaro.common.util.diskmanager.MailBoxDiskManager;
import com.solvaro.sensmail.web.app.webmail.config.service.ConfigService;
import com.solvaro.sensmail.web.app.webmail.mail.model.MailBoxKey;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailAttachService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.MailAttachBean;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.mapper.ConfigMapper;
import com.solvaro.sensmail.web.database.mapper.SpamMapper;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.util.ImMessageUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MailFetchExtendService {
	private Logger log = LoggerFactory.getLogger(MailFetchExtendService.class);

	@Autowired
	private SpamMapper spamMapper;
	
	@Autowired
	private ConfigMapper configMapper;
	
	@Autowired
	private ConfigService configService;
	
	@Autowired
	private MailAttachService mailAttachService;

	@Autowired
	private MailService mailService;

	/**
	 * Serializes the whole message with writeTo through a 4096-byte buffer. Any failure is logged
	 * with an error id and returns false; otherwise it returns true. The stream is closed in
	 * finally, and errors from close are swallowed so they do not change the result.
	 */
	private boolean makeMimeFile(MimeMessage message, String mimeFilepath) {
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(new File(mimeFilepath)), 4096);
			message.writeTo(bos);
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("[{}] makeMimeFile error - mimeFilePath={}", errorId, mimeFilepath);
			return false;
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
				}
			}
		}

		return true;
	}

	/**
	 * A null targetMailbox becomes "0", which means "route automatically". Only that value reaches
	 * the spam, safelist and folder-rule routing below. Any other value is stored as the directory
	 * key as given, except that a blank subject at a spam level above 0 still sends the mail to
	 * spam.
	 */
	@Transactional
	protected void saveMail(UserSessionInfo ui, Message mimeMessage, String targetMailbox) throws Exception {
	
		Properties props = new Properties();
		Session sess = Session.getDefaultInstance(props, null);
		ImMessage message = new ImMessage(sess);

		MimeMessage mMessage = (MimeMessage) mimeMessage;

		// sMailKey is the ukey of the mail row and also the mail_key of every attachment row,
		// which links them. sMsgID becomes the file name on disk.
		String sMailKey = ImUtils.makeKey(24);
		String sMsgID = ui.getUserid() + "." + ImUtils.makeKey(30) + ".sml";
		int nPartNo = ui.getPart_no();
		String sFrom = "";
		String sTo = "";
		String sFromName = "";
		String sFromEmail = "";
		String sSubject = "";
		String sCc = "";
		String sBcc = "";
	
		String sReading = "N";
		if (targetMailbox == null)
			targetMailbox = "0";
		String sMboxDir = targetMailbox;
		// A field whose charset equals this default is rebuilt later from its ISO-8859-1 bytes
		// with the platform default charset before it is stored.
		String sDefCharset = "8859_1";
		String sMailCharset = sDefCharset;
		String sTempCharset = "";
		String sFromCharset = sMailCharset;
		String sToCharset = sMailCharset;
		String sCcCharset = sMailCharset;
		String sBccCharset = sMailCharset;
		String sSubjectCharset = sMailCharset;
		// This is fixed at 1 here, so the body text is always computed and stored.
		int nIsSaveBody = 1;
		String sBody = "";
		MailBoxKey mailBoxKey = ui.getMailBoxKey();
		int nIsHtml = 0;
		int nIsFile = 0;
		int nSpamLevel = ui.getSpamLevel();
		boolean bSafeChecked = false;
		String mhost = ui.getMhost();
		String userid = ui.getUserid();

		try {
			String sCurMboxDisk = "";
			String sCurMboxPath = "";
			String sMboxFilePath = "";
			String sMboxDestPath = "";

			DiskManager dm = MailBoxDiskManager.getInstance();
			sCurMboxDisk = dm.getCurrentDisk();
			sCurMboxPath = dm.getPath(sCurMboxDisk);

			StringBuffer sbBuff = new StringBuffer();
			sbBuff.delete(0, sbBuff.length());
			// Builds a relative path three random directories deep plus the message file, for
			// example "12/4/7/user1.<30-char key>.sml" on Unix. The relative form is stored as
			// msgpath, and the absolute form is the disk root plus this path.
			sMboxFilePath = sbBuff.append(ImUtils.getRandom(0, 19)).append(File.separator)
					.append(ImUtils.getRandom(0, 19)).append(File.separator).append(ImUtils.getRandom(0, 9))
					.append(File.separator).append(sMsgID).toString();

			sMboxDestPath = ImUtils.addDirSlash(sCurMboxPath) + sMboxFilePath;

			makeMimeFile(mMessage, sMboxDestPath);
			// 0666 is octal, giving read and write permission to owner, group and others.
			ImFileUtil.chmodAtLinuxSolaris(sMboxDestPath, 0666);
			
			// All later header, body and attachment values come from this parsed copy of the
			// written file, not from mimeMessage itself.
			message.parseMimeFile(sMboxDestPath);

			try {
				sFrom = message.getFromToString();
				if (sFrom != null && !sFrom.equals("")) {
					int nChIndex = sFrom.lastIndexOf("<");
					if (nChIndex != -1) {
						sFromName = sFrom.substring(0, nChIndex);
						sFromEmail = ImStringUtil.getStringBetween(sFrom.trim(), "<", ">");
					} else
						sFromEmail = sFrom;
				}
			} catch (Exception e) {
				throw e;
			}

			// A header-specific charset wins. Failing that, the message charset is used if it is
			// non-empty; otherwise the value stays 8859_1. The To, Cc and Bcc blocks below repeat
			// this pattern.
			if (message.getFromCharset() == null || message.getFromCharset().equals("")) {
				if (!message.getCharset().equals(""))
					sFromCharset = message.getCharset();
			} else {
				sMailCharset = message.getFromCharset();
				sFromCharset = message.getFromCharset();
			}

			String sSourceSubject = message.getHeader("SUBJECT", "");
			// A blank subject is stored as "[Empty Subject]". With spam filtering on (level > 0)
			// the mail goes straight to the spam folder. Since sMboxDir is then no longer "0", the
			// automatic routing below is skipped.
			if (ImStringUtil.getSafeString(sSourceSubject).trim().equals("")) {
				sSubject = "[Empty Subject]";
				if (nSpamLevel > 0)
					sMboxDir = mailBoxKey.getSpam();
			} else {
				// The charset is read from the encoded raw Subject header. The decoded subject can
				// still be blank, which is handled just below.
				sTempCharset = ImMessage.getCharsetOf(sSourceSubject);
				if (!sTempCharset.equals("")) {
					sMailCharset = sTempCharset;
					sSubjectCharset = sTempCharset;
				} else if (!message.getCharset().equals(""))
					sSubjectCharset = message.getCharset();

				sSubject = ImStringUtil.getSafeString(message.getSubjectFromHeader());
				if (sSubject.trim().equals("")) {
					sSubject = "[Empty Subject]";
				}
			}

			sTo = message.getRecipientsToString(Message.RecipientType.TO);
			if (message.getToCharset() == null || message.getToCharset().equals("")) {
				if (!message.getCharset().equals(""))
					sToCharset = message.getCharset();
			} else {
				sMailCharset = message.getToCharset();
				sToCharset = message.getToCharset();
			}

			sCc = message.getRecipientsToString(Message.RecipientType.CC);
			if (message.getCcCharset() == null || message.getCcCharset().equals("")) {
				if (!message.getCharset().equals(""))
					sCcCharset = message.getCharset();
			} else {
				sMailCharset = message.getCcCharset();
				sCcCharset = message.getCcCharset();
			}

			sBcc = message.getRecipientsToString(Message.RecipientType.BCC);
			if (message.getBccCharset() == null || message.getBccCharset().equals("")) {
				if (!message.getCharset().equals(""))
					sBccCharset = message.getCharset();
			} else {
				sMailCharset = message.getBccCharset();
				sBccCharset = message.getBccCharset();
			}

			String[] arrAddr = ImStringUtil.getTokenizedString(sFromEmail, "@");
			String domain = "";
			if (arrAddr != null && arrAddr.length > 1) {
				domain = "*@" + arrAddr[1];
			}
				  
			// These spam and deny checks run before any attachment or mail row is written. A
			// rejected sender therefore leaves no rows, and the file written above is deleted
			// before the exception is thrown.
			boolean isExist = spamMapper.isExistSpamAddr(sFromEmail, domain) > 0;
			if (isExist) {
				new File(sMboxDestPath).delete();
				throw new Exception("SPAMMER : " + sFromEmail);
			} 
				
			if (configMapper.getDeny(mhost, userid, sFromEmail) != null) {
				new File(sMboxDestPath).delete();
				throw new Exception("DENY : " + sFromEmail);
			}
			
			if (!message.getHtml().equals("")) {
				nIsHtml = 1;
			} else {
				nIsHtml = 0;
			}

			String sMessageID = message.getMessageID();
			Date dt = message.getSentDateEx();
			int attachCount = message.getAttachments().size();

			// Each attachment gets its own ukey but shares sMailKey. filenum is its index in the
			// attachment list. isembed is 1 when it has a Content-ID.
			for (int j = 0; j < attachCount; j++) {
				String sFileCharset = "8859_1";
				ImAttach att = (ImAttach) message.getAttachments().get(j);
				String sRawFileName = att.getRawFileName();
				nIsFile = 1;
				MailAttachBean mailAttach = new MailAttachBean();

				mailAttach.setUkey(ImUtils.makeKey(24));
				mailAttach.setMail_key(sMailKey);
				mailAttach.setUserid(userid);
				mailAttach.setMhost(mhost);
				mailAttach.setPart_no(nPartNo);
				mailAttach.setMsgid(sMessageID);

				sTempCharset = ImMessage.getCharsetOf(sRawFileName);
				if (!sTempCharset.equals("")) {
					sFileCharset = sTempCharset;
				}
				String sFileName = null;
				// The file name is re-decoded only when the raw name carries no charset of its
				// own, or carries 8859_1.
				if (sFileCharset.equalsIgnoreCase(sDefCharset)) {
					sFileName = new String(ImStringUtil.getSafeString(att.getFileName()).getBytes("8859_1"));
				} else {
					sFileName = ImStringUtil.getSafeString(att.getFileName());
				}

				mailAttach.setFilename(sFileName);
				mailAttach.setFilepath("");
				mailAttach.setAsize(att.getFileSize());
				if (att.getContentID().equals("")) {
					mailAttach.setIsembed(0);
				} else {
					mailAttach.setIsembed(1);
				}
				mailAttach.setDisk_space("");
				mailAttach.setIsdel("0");
				mailAttach.setCid(att.getContentID());
				mailAttach.setFilenum(j);
				
				mailAttachService.insertAttach(ui, mailAttach);
			}

			// In automatic routing the mail starts in the inbox. A safelisted sender keeps it
			// there. Level 1 applies auto-division, then the English-only block, then the
			// recipient check on To and, if not yet spam, on Cc. Level 2 sends everything to spam.
			// Errors here are only logged, so whatever folder was set last is kept.
			if (sMboxDir.equals("0")) {
				sMboxDir = ui.getMailBoxKey().getInbox();
				if (nSpamLevel > 0) {
					bSafeChecked = configService.doCheckSafelist(ui.getMhost(), userid, sFromEmail);
				}
				try {
					if (bSafeChecked) {
						sMboxDir = ui.getMailBoxKey().getInbox();
					} else {
						if (nSpamLevel == 1) {
							if (!sMboxDir.equals(ui.getMailBoxKey().getSpam())) {
								// 자동분배 설정이 되어 있으면
								sMboxDir = configService.doGetDivSpam(ui, sFromName, sFromEmail, sSubject, ui.isUseAllSpam());
								if (ui.isBlockEng()) { // 영문 차단 설정
									if (!sMboxDir.equals(ui.getMailBoxKey().getSpam())) {
										// doCheckEng is true when the subject contains no Hangul
										// character, so a subject without Korean text is moved to
										// spam.
										if (MailFetchUtil.doCheckEng(sSubject)) {
											sMboxDir = ui.getMailBoxKey().getSpam();
										}
									}
								}
								if (ui.isBlockNullto()) {
									if (!sMboxDir.equals(ui.getMailBoxKey().getSpam())) {
										sMboxDir = configService.doCheckToEmail(ui, sTo);
										if (!sMboxDir.equals(ui.getMailBoxKey().getSpam()))
											sMboxDir = configService.doCheckToEmail(ui, sCc);
									}
								}
							}
						} else if (nSpamLevel == 2) {
							sMboxDir = ui.getMailBoxKey().getSpam();
						}
					}
				} catch (Exception e) {
					String errorId = ErrorTraceLogger.log(e);
					log.error("[{}] pop3 - autodiv error", errorId);
				}
				// The folder rules receive the HTML part converted by ImMessageUtil.getContent
				// when there is one, else the plain text. They run after the spam decision and can
				// change the folder again.
				String content = "";
				if (!message.getHtml().equals(""))
					content = ImMessageUtil.getContent(message.getHtml(), true);
				else
					content = message.getText();
				// 폴더분류규칙 적용
				sMboxDir = configService.doGetMboxDiv(ui, sMboxDir, sFromName, sFromEmail, sTo, sCc, sSubject, content);

			}

			// The stored size is that of the raw MIME file on disk.
			long lMailSize = ImFileUtil.getFileSize(sMboxDestPath);
			MailBean mail = new MailBean();
			mail.setUkey(sMailKey);
			mail.setUserid(userid);
			mail.setMhost(mhost);
			mail.setPart_no(nPartNo);
			// stringCutterByte trims each field to a byte limit: message id 200, sender address
			// and name 100, To and Cc 1000, subject 250. Bcc is stored untrimmed.
			mail.setMsgid(ImStringUtil.stringCutterByte(ImStringUtil.getSafeString(sMessageID),200));
			if (sFromCharset.equalsIgnoreCase(sDefCharset)) {
				mail.setFromaddr(ImStringUtil.stringCutterByte(new String(sFromEmail.getBytes("8859_1")),100));
			} else {
				mail.setFromaddr(ImStringUtil.stringCutterByte(sFromEmail,100));
			}

			if (sFromCharset.equalsIgnoreCase(sDefCharset)) {
				mail.setFromname(ImStringUtil.stringCutterByte(new String(sFromName.getBytes("8859_1")),100));
			} else {
				mail.setFromname(ImStringUtil.stringCutterByte(sFromName,100));

			}
			if (sToCharset.equalsIgnoreCase(sDefCharset)) {
				mail.setToaddress(ImStringUtil.stringCutterByte(new String(sTo.getBytes("8859_1")), 1000));
			} else {
				mail.setToaddress(ImStringUtil.stringCutterByte(sTo,1000));
			}
			if (sCcCharset.equalsIgnoreCase(sDefCharset)) {
				mail.setCc(ImStringUtil.stringCutterByte(new String(sCc.getBytes("8859_1")),1000));
			} else {
				mail.setCc(ImStringUtil.stringCutterByte(sCc,1000));
			}
			if (sBccCharset.equalsIgnoreCase(sDefCharset)) {
				mail.setBcc(new String(sBcc.getBytes("8859_1")));
			} else {
				mail.setBcc(sBcc);
			}
			log.debug(sSubject);
			if (sSubjectCharset.equalsIgnoreCase(sDefCharset)) {
				mail.setSubject(ImStringUtil.stringCutterByte(new String(sSubject.getBytes("8859_1")),250));
			} else {
				mail.setSubject(ImStringUtil.stringCutterByte(sSubject,250));
			}

			// A one-character priority is kept as is. A longer one keeps its first character, for
			// example "1 (Highest)" gives "1". A null priority defaults to "3".
			if (message.getPriority() != null && message.getPriority().length() == 1) {
				mail.setImportant(message.getPriority());
			} else if (message.getPriority() != null && message.getPriority().length() > 1) {
				mail.setImportant(message.getPriority().substring(0, 1));
			} else {
				mail.setImportant("3");
			}

			// A message without a sent date is stamped with the current time.
			if (dt == null) {
				mail.setSenddate(new Timestamp(Calendar.getInstance().getTimeInMillis()));
			} else {
				mail.setSenddate(new Timestamp(dt.getTime()));
			}

			if (nIsSaveBody == 1) {
				// The body is the HTML with its tags removed when there is an HTML part, else the
				// plain text. Either is re-decoded when the message charset is 8859_1.
				if (StringUtils.isNotEmpty(message.getHtml())) {
					String sHtml = ImHtmlUtil.removeHtmlTag(message.getHtml());
					if (message.getCharset().equalsIgnoreCase(sDefCharset)) {
						sBody = new String(sHtml.getBytes("8859_1"));
					} else {
						sBody = sHtml;
					}
				} else {
					if (message.getCharset().equalsIgnoreCase(sDefCharset)) {
						sBody = new String(message.getText().getBytes("8859_1"));
					} else {
						sBody = message.getText();
					}
				}
			}
 
			// The receive date equals the send date. recvtime is in seconds, for example
			// 1700000000123 ms gives 1700000000.
			mail.setRecvdate(mail.getSenddate());
			mail.setRecvtime(mail.getSenddate().getTime()/ 1000);
			mail.setReading(sReading);
			mail.setIshtml(Integer.toString(nIsHtml));
			mail.setDirkey(sMboxDir);
			mail.setMailsize(lMailSize);
			mail.setSend("N");
			mail.setAfile(Integer.toString(nIsFile));
			mail.setReadnum(0);
			mail.setCharset("");
			// disk_space names the disk and msgpath the relative path. Together they locate the
			// MIME file.
			mail.setDisk_space(sCurMboxDisk);
			mail.setMsgpath(ImStringUtil.replace(sMboxFilePath, "\\", "/"));
			mail.setContent(sBody);
			mailService.insertMail(ui, mail);
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} FETCH SAVE MAIL ERROR", errorId);
			throw e;
		}
	}

	protected String getIPByName(String host) {

		String ip = host;
		try {
			InetAddress ia = InetAddress.getByName(host);
			ip = ia.getHostAddress();
			if (ip.length() > 16) {
				// 16자를 넘는 주소는 원래 호스트 값을 그대로 사용
				ip = host;
			}
		} catch (Exception e) {
		}
		return ip;

	}
}
