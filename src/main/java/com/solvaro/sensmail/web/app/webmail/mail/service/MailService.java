/*
 * Spring service behind the webmail mail screens. It saves drafts, loads and renders messages for
 * viewing or for reply and forward forms, moves, flags and deletes mail, and builds mailbox lists
 * and counts as JSON. Each mail is a row in the mailbox table named by mailUtil.getMboxTableName
 * plus a MIME file, found by joining a MailBoxDiskManager disk path with its msgpath. When
 * ImsConstant.USE_FILEDB is set, the file DB DAO is kept in step on inserts, moves, seen flags and
 * deletes. Message HTML goes through removeTag, a Jsoup DOM pass followed by a whitelist clean,
 * before it is shown.
 */
package com.solvaro.sensmail.web.app.webmail.mail.service;

import com.solvaro.common.mail.ImAttach;
import com.solvaro.common.mail.ImMessage;
import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImFileUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImTimeUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.common.util.StopWatch;
import com.solvaro.common.util.diskmanager.DiskManager;
import com.solvaro.common.util.diskmanager.FileDiskManager;
import com.solvaro.common.util.diskmanager.MailBoxDiskManager;
import com.solvaro.sensmail.common.filedb.dao.ImFileDBDAO;
import com.solvaro.sensmail.common.filedb.dao.ImFileDBDAO2;
import com.solvaro.sensmail.common.filedb.dao.ImFileDBDAOFactory;
import com.solvaro.sensmail.web.app.webmail.addressbook.service.AddressService;
import com.solvaro.sensmail.web.app.webmail.config.service.ConfigService;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailListForm;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailSearchForm;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailViewForm;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailWriteForm;
import com.solvaro.sensmail.web.app.webmail.mail.model.AttachInfo;
import com.solvaro.sensmail.web.app.webmail.mail.model.Attachement;
import com.solvaro.sensmail.web.app.webmail.mail.model.MailBoxKey;
import com.solvaro.sensmail.web.app.webmail.mail.model.MailListData;
import com.solvaro.sensmail.web.app.webmail.mail.model.MailSendState;
import com.solvaro.sensmail.web.app.webmail.mail.model.NextAndPreviousMail;
import com.solvaro.sensmail.web.app.webmail.mail.model.Recipient;
import com.solvaro.sensmail.web.app.webmail.publicaddress.service.PublicAddressService;
import com.solvaro.sensmail.web.app.webmail.webhard.service.WebHardService;
import com.solvaro.sensmail.web.cache.MailMessageCache;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.ImURLPath;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.MailAddressParser;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.common.model.MailCount;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.common.service.CommonService;
import com.solvaro.sensmail.web.database.domain.AddressBean;
import com.solvaro.sensmail.web.database.domain.CleanMailBean;
import com.solvaro.sensmail.web.database.domain.DirectoryBean;
import com.solvaro.sensmail.web.database.domain.DivBean;
import com.solvaro.sensmail.web.database.domain.FileHistoryBean;
import com.solvaro.sensmail.web.database.domain.GeoIpOriginalCountryBean;
import com.solvaro.sensmail.web.database.domain.GroupMailBean;
import com.solvaro.sensmail.web.database.domain.MailAttachBean;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.domain.MailReceiptBean;
import com.solvaro.sensmail.web.database.domain.MailingGroupBean;
import com.solvaro.sensmail.web.database.domain.QuickAddressBean;
import com.solvaro.sensmail.web.database.domain.SearchBoxBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.domain.WebHardFileBean;
import com.solvaro.sensmail.web.database.mapper.AddressMapper;
import com.solvaro.sensmail.web.database.mapper.ConfigMapper;
import com.solvaro.sensmail.web.database.mapper.MailMapper;
import com.solvaro.sensmail.web.database.mapper.SystemInfoMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.ConfigException;
import com.solvaro.sensmail.web.exception.MailException;
import com.solvaro.sensmail.web.exception.WebHardException;
import com.solvaro.sensmail.web.logger.DeleteLogger;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.logger.MailDeleteLogger;
import com.solvaro.sensmail.web.logger.MailMoveLogger;
import com.solvaro.sensmail.web.logger.MailViewLogger;
import com.solvaro.sensmail.web.module.autocomplete.AutoCompleteService;
import com.solvaro.sensmail.web.module.filehistory.FileHistoryService;
import com.solvaro.sensmail.web.module.folder.Folder;
import com.solvaro.sensmail.web.module.geoip.GeoIpService;
import com.solvaro.sensmail.web.module.groupmail.GroupMailService;
import com.solvaro.sensmail.web.module.organization.OrganizationService;
import com.solvaro.sensmail.web.module.searchbox.SearchBoxService;
import com.solvaro.sensmail.web.module.sender.MailAddress;
import com.solvaro.sensmail.web.module.uploadfile.UploadFileService;
import com.solvaro.sensmail.web.module.user.UserService;
import com.solvaro.sensmail.web.module.virtualdomain.VirtualDomainService;
import com.solvaro.sensmail.web.module.virtualid.VirtualIdService;
import com.solvaro.sensmail.web.thread.MailDeleteThread;
import com.solvaro.sensmail.web.util.ImMessageUtil;
import com.solvaro.sensmail.web.util.MailUtil;
import com.nhncorp.lucy.security.xss.XssFilter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Message;
import javax.mail.Session;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.ContextLoader;

/**
 * Holds no per-request state: every field is an injected collaborator or a constant. The single
 * Spring instance therefore serves all requests, and each method takes the UserInfo or
 * UserSessionInfo it works on as an argument.
 */
@Service
public class MailService
{
	/**
	 * Values for the getType argument of getMailCountForReceiver. 1 adds no extra filter, 2 sets
	 * isAnswered to "1", and 3 sets isLocal to "1" on the form before counting.
	 */
	public final static int GET_TYPE_RECEIVER_MAIL = 1;
	public final static int GET_TYPE_RECEIVER_MAIL_ANSWERED = 2;
	public final static int GET_TYPE_RECEIVER_MAIL_LOCAL = 3;
	
	private static final Logger logger = LoggerFactory.getLogger(MailService.class);
	
	/**
	 * Results of the array form of denyMail. ALL means every selected sender was handled. PART
	 * means at least one mail was from the user's own address, or configService reported
	 * ConfigException code 1001 for a sender.
	 */
	public static final int DENY_ADD_ALL = 1;
	public static final int DENY_ADD_PART = 2;

	/**
	 * Results of the array form of safeAddMail, set on the same two conditions as the deny
	 * results: own address or ConfigException code 1001 gives PART.
	 */
	public static final int SAFE_ADD_ALL = 1;
	public static final int SAFE_ADD_PART = 2;

	public static final int SUCCESS = 1;
	public static final int FAIL = 0;

	@Autowired
	protected AddressMapper addressMapper;
	
	@Autowired
	protected UserInfoMapper userInfoMapper;
	
	/**
	 * Runs the mailbox table SQL. Nearly every call passes the table name from
	 * mailUtil.getMboxTableName together with the user, so the same mapper serves every user's
	 * table.
	 */
	@Autowired
	protected MailMapper mailMapper;
	
	@Autowired
	protected SystemInfoMapper systemInfoMapper;
	
	@Autowired
	protected MailAttachService mailAttachService;
	
	@Autowired
	protected MailReceiptService mailReceiptService;
	
	@Autowired
	protected ConfigMapper configMapper;
	
	@Autowired
	protected ConfigService configService;
	
	/**
	 * Localized text source. Each lookup in this class passes a Korean default, which
	 * MessageSourceAccessor returns when the key has no entry.
	 */
	@Autowired
	protected MessageSourceAccessor message;
	
	@Autowired
	protected WebHardService webhardService;
	
	@Autowired
	protected PublicAddressService publicAddressService;
	
	@Autowired
	protected AddressService addressService;
	
	@Autowired
	protected GeoIpService geoIpService;
	
	@Autowired
	protected AutoCompleteService autoCompleteService;
	
	@Autowired 
	protected FileHistoryService fileHistoryService;
	
	@Autowired 
	protected MailUtil mailUtil;
	
	@Autowired
	protected CommonService commonService;
	
	@Autowired 
	protected VirtualDomainService virtualDomainService; 
	
	@Autowired 
	protected VirtualIdService virtualIdService;
	
	@Autowired
	protected SearchBoxService searchBoxService;
	
	@Autowired
	protected MailBodyService mailBodyService;
	
	@Autowired 
	protected UploadFileService uploadFileService;
	
	@Autowired
	protected OrganizationService organizationService;
	
	@Autowired
	protected UserService userService;
	
	@Autowired
	protected ServletContext servletContext;
	
	@Autowired
	protected GroupMailService groupMailService;

	/**
	 * Source of parsed ImMessage objects. getMessage(String) delegates to it, so every path-based
	 * message load in this class goes through it.
	 */
	@Autowired
	protected MailMessageCache mailMessageCache;
	
	@Autowired
	protected MailShareService mailShareService;
	
	/**
	 * 메일 임시 저장 
	 * 
	 * @param userSessionInfo
	 * @param writeForm
	 * @return
	 * @throws Exception
	 */
	@Transactional
	public String autoSave(UserSessionInfo userSessionInfo, MailWriteForm writeForm) throws Exception
	{
		// Replaces the draft identified by the form's temp key with a fresh one. Any existing mail
		// under that key is fully deleted, a new MIME file is written, and a new row is inserted
		// into the Drafts box under a newly generated key, which is returned. The next autosave
		// replaces this draft only if the caller passes that returned key back as the temp key.
		String mhost = userSessionInfo.getMhost();
		String userid = userSessionInfo.getUserid();
		int part_no = userSessionInfo.getPart_no();
		MailBoxKey mailBoxKey = userSessionInfo.getMailBoxKey();
		
		String mail_key = writeForm.getTempKey();
		
		logger.debug("autoSave mail key = {}", mail_key);
		// 기존 메일 확인 
		MailBean oldMail = null;
		
		try {
			// getMail throws both when the key is empty and when no row matches. The empty catch
			// turns both cases into "no previous draft", so the first autosave of a new message
			// proceeds normally.
			oldMail = this.getMail(userSessionInfo, mail_key);
		}
		catch (Exception e) {
			// 임시 저장 메일 없음 
		}
		if ( oldMail != null ) 
		{
			// Removes the old draft's row, attachment info, body data and file before the new copy
			// is written, so the Drafts box keeps one copy per message rather than one per save.
			completelyDeleteForMail(userSessionInfo, oldMail);
		}
		
		// A new key is generated on every save and is not derived from the temp key, which is why
		// the returned value must replace the caller's temp key.
		mail_key = ImUtils.makeKey(24);
		ImMessage mimeMessage = this.makeMessage(writeForm);
		
		// msgid is the user id, a key from ImUtils.makeKey(24) and the ".sml" suffix. msgPath
		// spreads files over two directory levels picked by getRandom(0, 19) and one picked by
		// getRandom(0, 9), then the msgid, all under the current disk's root.
		String msgid = userid + "." + ImUtils.makeKey(24) + ".sml";
		String msgPath = ImUtils.getRandom(0, 19) + "/" + ImUtils.getRandom(0, 19) + "/"  + ImUtils.getRandom(0, 9) + "/" + msgid;
		
		// The disk chosen now is stored in the row's disk_space. deleteMailFile and getMessage
		// later rebuild the path from that saved name, so the file stays findable after the
		// current disk changes.
		String mCurrDisk = MailBoxDiskManager.getInstance().getCurrentDisk();
		String szDiskPath =  MailBoxDiskManager.getInstance().getPath( mCurrDisk );
		String messageFullPath = szDiskPath + File.separator + msgPath ;
		
		int totalMailSize = 0;
		String sendValue = "N";
		String fromEmail = writeForm.getFromaddr();
		String fromName = writeForm.getFromname();
		String pDestTo = writeForm.getTo();
		String pDestCc = writeForm.getCc();
		String pDestBcc = writeForm.getBcc();
		String dirkey = mailBoxKey.getDrafts();
		
		// 내게쓴 메일함인 경우 
		String sTome = writeForm.getTome();
		// For a mail-to-self draft, the To value is replaced by the sender's own address as
		// formatted by MailAddress, whatever the form's To held.
		if( StringUtils.isNotEmpty(sTome) && sTome.equals("1") )		
		{
			MailAddress myAddress = new MailAddress(fromName, fromEmail);
			pDestTo = myAddress.getEmail();
		}				
		String subject = mimeMessage.getSubject();
		Date sendDate = mimeMessage.getSentDate();
		String charset = mimeMessage.getCharset();
		String htmlBody = writeForm.getBody();
		logger.debug("autosave - htmlBody:{}", htmlBody);
		String textBody = writeForm.getBody_src();
		String important = mimeMessage.getPriority();
		
		boolean isSecure = false;  
		String sSecureHint = null;
		String sSecureValue = null;
		String issend = "0";
		String reserverTime = null;
		
		String isHTML = "1";
		String hasAttach = "0";
		
		// Only priority values "1", "3" and "5" are kept. Anything else, including a missing
		// priority, is stored as "3"; for example "2" becomes "3".
		if(StringUtils.isNotEmpty(important))
		{
			if(important.equals("1") || important.equals("3") || important.equals("5"))
			{
			}
			else
			{
				important = "3";
			}
		}
		else
		{
			important = "3";
		}
		
		// Defaults keep stored drafts readable. The charset falls back to utf-8, an empty subject
		// becomes "[Empty Subject]", and isHTML turns "0" when the form has no HTML body.
		if(StringUtils.isEmpty(charset))
			charset = "utf-8";
		
		if(StringUtils.isEmpty(subject))
			subject = "[Empty Subject]";
		
		if(StringUtils.isEmpty(htmlBody))
			isHTML = "0";
		
		logger.debug("autosave - isHTML:{}", isHTML);

		//메일 사이즈
		totalMailSize = totalMailSize + subject.length();

		// mailsize counts characters, not bytes: the subject length plus the HTML and text body
		// lengths when present. Example: a 10-character subject, a 200-character HTML body and a
		// 150-character text body give 360. The subject is measured after its default is applied,
		// so an empty subject adds 15.
		if(StringUtils.isNotEmpty(htmlBody))
			totalMailSize = totalMailSize + htmlBody.length();

		if(StringUtils.isNotEmpty(textBody))
			totalMailSize = totalMailSize + textBody.length();
		
		//메일 파일 작성
		this.writeMimeMessage(mimeMessage, messageFullPath);
		
		// The file is written before the row is inserted. A write failure therefore throws
		// MailException before any row exists for the new key.
		MailBean mail = new MailBean();
		mail.setUkey(mail_key);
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
		// recvtime holds whole seconds, so 1,234,567 ms becomes 1,234 after integer division.
		mail.setRecvtime((sendDate.getTime()/1000));
		mail.setIshtml(isHTML);
		mail.setDirkey(dirkey);
		mail.setMailsize(totalMailSize);
		// Drafts saved here always record no attachment and no secure settings: afile "0",
		// issecure "0", issend "0" and send "N".
		mail.setAfile(hasAttach);
		mail.setCharset(charset);
		mail.setDisk_space(mCurrDisk);
		mail.setMsgpath(msgPath);
		mail.setReserve_date(reserverTime);
		mail.setIssend(issend);
		mail.setIssecure(isSecure?"1":"0");
		mail.setSecure_hint(sSecureHint);
		mail.setSecure_key(sSecureValue);
		mail.setSend(sendValue);
		// The HTML body is put on the bean as content, and insertMail hands the bean, content
		// included, to mailBodyService.insertMailBody.
		mail.setContent(htmlBody);
		this.insertMail(userSessionInfo, mail);

		return mail_key;
	}
	
	/**
	 * 빈 메세지 생성
	 * @return
	 * @throws Exception
	 */
	public ImMessage makeMessage() throws Exception
	{
		// Session.getDefaultInstance with empty properties returns the JVM-wide default session,
		// created on the first call. No mail server properties are set because the message here is
		// only assembled.
		Properties props = new Properties();
		Session session = Session.getDefaultInstance(props);
		return new ImMessage(session);
	 }
	
	
	/**
	 * 폼을 통해 메세지 생성
	 * 
	 * @param writeForm
	 * @return
	 * @throws Exception
	 */
	public ImMessage makeMessage(MailWriteForm writeForm) throws Exception
	{
		// Builds an ImMessage from the compose form. It sets the sender, To, optional Cc and Bcc,
		// the subject, and HTML and text parts, all in one charset, with the sent date set to now.
		ImMessage mimeMessage = this.makeMessage();

		String fromName = writeForm.getFromname();
		String fromEmail = writeForm.getFromaddr();
		String charset = writeForm.getCharacterset();
		String subject = writeForm.getSubject();
		String htmlBody = writeForm.getBody();
		String textBody = writeForm.getBody_src();

		String pDestTo = writeForm.getTo();
		String pDestCc = writeForm.getCc();
		String pDestBcc = writeForm.getBcc();
		
		// 내게쓴 메일함인 경우
		String sTome = writeForm.getTome();
		// Mail-to-self uses the sender's own formatted address as To, the same rule autoSave
		// applies to its stored row.
		if( StringUtils.isNotEmpty(sTome) && sTome.equals("1") )		
		{
			MailAddress myAddress = new MailAddress(fromName, fromEmail);
			pDestTo = myAddress.getEmail();
		}	
		
		// These defaults match autoSave's, so the subject and charset in the file agree with what
		// autoSave stores in the row.
		if(StringUtils.isEmpty(subject)) subject = "[Empty Subject]";
		if(StringUtils.isEmpty(charset)) charset =  "utf-8";
		
		mimeMessage.setCharset(charset);

		//보내는 사람.
		mimeMessage.setFrom(fromName, fromEmail, charset);

		//받는사람
		mimeMessage.setRecipientsEx(Message.RecipientType.TO, pDestTo, charset);
		
		// Cc and Bcc headers are added only when non-empty. To is always set, even when empty.
		if(StringUtils.isNotEmpty(pDestCc))
			mimeMessage.setRecipientsEx(Message.RecipientType.CC, pDestCc, charset);
		
		if(StringUtils.isNotEmpty(pDestBcc))
			mimeMessage.setRecipientsEx(Message.RecipientType.BCC, pDestBcc, charset);

		//제목
		mimeMessage.setSubject(subject, charset);
		
		mimeMessage.setHtml(htmlBody, charset);
		mimeMessage.setText(textBody, charset);

		// autoSave reads this date back as the row's senddate, recvdate and recvtime.
		mimeMessage.setSentDate(new Date());
		
		logger.debug("htmlBody : {}", htmlBody);
		logger.debug("textBody : {}", textBody);
		return mimeMessage;
	}

	
	/**
	 * 메세지 파일로 작성
	 * 
	 * @param mimeMessage
	 * @param msgPath
	 * @throws MailException
	 */
	public void writeMimeMessage(ImMessage mimeMessage, String msgPath) throws MailException
	{
		// Writes the MIME form of the message to msgPath through a 4096-byte buffer.
		// FileOutputStream does not create parent directories, so the directories in msgPath must
		// already exist. Any failure is logged with a trace id and rethrown as MailException
		// FAIL_MAKE_MESSAGE_FILE. The stream is closed in finally, and close errors are ignored.
		BufferedOutputStream bos = null;

		try {
			bos = new BufferedOutputStream(new FileOutputStream(new File(msgPath)), 4096);
			mimeMessage.makeMimeFile(bos);
		}
		catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e );
			logger.error("{} - {}:{}", new Object[]{errorId, ErrorTraceLogger.getMethodName(e), e.getMessage()});
			throw new MailException(MailException.FAIL_MAKE_MESSAGE_FILE);
		}
		finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {}
			}
		}
	}
	
	/**
	 * 
	 * 메일 완전삭제
	 * @param userInfo
	 * @param DMail
	 * 
	 **/
	public void completelyDelete(UserInfo userInfo, String[] DMail) throws Exception
	{
		// A null key array throws MailException 1000. Otherwise the rows are looked up by key and
		// all flagged isdeleted "1". Removing rows, attachments and files is left to a
		// MailDeleteThread unless ImsConstant.USE_DUMMY_DELETE is set, in which case only the flag
		// changes.
		if(DMail == null)
			throw new MailException(1000);
		
		List<MailBean> mailList = getMailList(userInfo, DMail);

		String isDeleted = "1";
		this.updateIsDeleted(userInfo, mailList, isDeleted);
		if(!ImsConstant.USE_DUMMY_DELETE){
			// The thread is fetched by bean name from the web application context on each call. It
			// receives the user and the list through init before start, so it has its input when
			// it begins running.
			MailDeleteThread mailDeleteThread = (MailDeleteThread)ContextLoader.getCurrentWebApplicationContext().getBean("mailDeleteThread");
			mailDeleteThread.init(userInfo, mailList);
			mailDeleteThread.start();
		}
	}
	
	/**
	 * 메일 완전삭제
	 * @param userInfo
	 * @param mail_key
	 * @throws Exception
	 */
	public void completelyDelete(UserInfo userInfo, String mail_key) throws Exception
	{
		// Unlike the array form, this deletes inline through completelyDeleteForMail rather than
		// on a separate thread.
		if(mail_key == null)
			throw new MailException(1000);
		
		MailBean mail = getMail(userInfo, mail_key);
		completelyDeleteForMail(userInfo, mail);
	}	
	
	
	/**
	 * 메일 isDeleted 수정
	 * @param userInfo
	 * @param mailList
	 * @param isDeleted
	 * @throws Exception
	 */
	@Transactional
	public void  updateIsDeleted(UserInfo userInfo, List<MailBean> mailList, String isDeleted) throws Exception
	{
		// Sets isdeleted on each row with the current time, writes a delete log line per mail, and
		// mirrors the flag into the file DB when enabled.
		String tableName  = mailUtil.getMboxTableName(userInfo);
		// The DAO is obtained even when USE_FILEDB is off, but it is only used when the flag is
		// on.
		ImFileDBDAO sqliteDAO = ImFileDBDAOFactory.getDAO();
		for(MailBean mail : mailList)
		{
			String mail_key = mail.getUkey();
			mailMapper.updateIsDeleted(tableName, 
										userInfo, 
										mail.getDirkey(), mail_key, 
										isDeleted, new Date());
			
			DeleteLogger.log("[WEB] DELETE", mail);
			if(ImsConstant.USE_FILEDB) 
				sqliteDAO.updateMailDeleted(userInfo.getMhost(), userInfo.getUserid(), mail.getDirkey(), mail_key, isDeleted);
		}
	}
	
	
	/**
	 * 메일 isDeleted 수정
	 * @param userInfo
	 * @param dirkey
	 * @param mail_key
	 * @param isDeleted
	 * @throws Exception
	 */
	public void updateIsDeleted(UserInfo userInfo, String dirkey, String mail_key, String isDeleted) throws Exception{
		String tableName  = mailUtil.getMboxTableName(userInfo);
		mailMapper.updateIsDeleted(tableName, userInfo, dirkey, mail_key, isDeleted, new Date());
		if(ImsConstant.USE_FILEDB){
			ImFileDBDAO sqliteDAO = ImFileDBDAOFactory.getDAO();
			sqliteDAO.updateMailDeleted(userInfo.getMhost(), userInfo.getUserid(), dirkey, mail_key, isDeleted);
		}
	}
	
	/**
	 * 메일함 완전 삭제
	 * @param userInfo
	 * @param dirkey
	 * @throws Exception
	 */
	public void completelyDeleteForMailBox(UserInfo userInfo, String dirkey) throws Exception
	{
		
		// Flags every row in the box as deleted with one statement, then mirrors the flag in the
		// file DB, where errors are logged rather than thrown. It then reads the box's rows from
		// the same table and passes them to a MailDeleteThread unless USE_DUMMY_DELETE is set.
		if(StringUtils.isEmpty(dirkey))
			throw new MailException(1000);

		String tableName  = mailUtil.getMboxTableName(userInfo);
		
		String isDeleted = "1";
		mailMapper.updateIsDeletedForDirkey(tableName, userInfo, dirkey, isDeleted, new Date());
		if(ImsConstant.USE_FILEDB)
		{
			ImFileDBDAO sqliteDAO = ImFileDBDAOFactory.getDAO();
			try{
				sqliteDAO.updateMailDeletedForDirkey(userInfo.getMhost(), userInfo.getUserid(), dirkey, isDeleted);
			}catch(Exception e){
				String errorId = ErrorTraceLogger.log(e );
				logger.error("{} - MAILBOX SQLITE ISDELETE UPDATE ERROR", errorId);
			}
		}
		List<MailBean> mailList = mailMapper.getMailListByDirkey(tableName, userInfo, dirkey);
		
		if(!ImsConstant.USE_DUMMY_DELETE){
			MailDeleteThread mailDeleteThread = (MailDeleteThread)ContextLoader.getCurrentWebApplicationContext().getBean("mailDeleteThread");
			mailDeleteThread.init(userInfo, mailList);
			mailDeleteThread.start();
		}	
	}
	
	
	/**
	 * 조건에 의한 메일 완전 삭제
	 * @param userInfo
	 * @param dirkey
	 * @param isSeen
	 * @param startDate
	 * @param endDate
	 * @throws Exception
	 */
	public void completelyDeleteForOption(UserInfo userInfo, String dirkey, String isSeen, String startDate, String endDate) throws Exception{

		// startDate and endDate use the format "yyyy-MM-dd HH:mm:ss". The table gets epoch seconds
		// and the file DB gets epoch milliseconds; for example, 86,400,000 ms goes to the file DB
		// and 86,400 to the table. An empty bound stays 0 in both, and the mappers decide what 0
		// selects.
		if(StringUtils.isEmpty(dirkey))
			throw new MailException(1000);

		String tableName  = mailUtil.getMboxTableName(userInfo);
		
		long lStartDate=0l, lEndDate=0l, sqliteStartDate=0l, sqliteEndDate=0l;
		
		if(StringUtils.isNotEmpty(startDate))
		{
			Date sdate = ImTimeUtil.getDateFromString(startDate, "yyyy-MM-dd HH:mm:ss");
			sqliteStartDate = sdate.getTime();
			lStartDate = (sqliteStartDate/1000);
		}
		
		if(StringUtils.isNotEmpty(endDate))
		{
			Date edate = ImTimeUtil.getDateFromString(endDate, "yyyy-MM-dd HH:mm:ss");
			sqliteEndDate = edate.getTime();
			lEndDate = (sqliteEndDate/1000);
		}
		
		String isDeleted = "1";
		mailMapper.updateIsDeletedForOption(tableName, userInfo, dirkey, lStartDate, lEndDate, isSeen, isDeleted, new Date());
		
		if(ImsConstant.USE_FILEDB)
		{
			try
			{
				ImFileDBDAO sqliteDAO = ImFileDBDAOFactory.getDAO();
				sqliteDAO.updateMailDeletedForOption(userInfo.getMhost(),
						                             userInfo.getUserid(), 
						                             dirkey, 
						                             sqliteStartDate, 
						                             sqliteEndDate, 
						                             isSeen, 
						                             isDeleted);
			}
			catch(Exception e){
				String errorId = ErrorTraceLogger.log(e );
				logger.error("{} - SQLITE MAIL DELETE ERROR({})", errorId, e.getMessage());
			}
		}	
		List<MailBean> mailList = mailMapper.getMailListByOption(tableName, userInfo, dirkey, lStartDate, lEndDate, isSeen);
		if(!ImsConstant.USE_DUMMY_DELETE){
			MailDeleteThread mailDeleteThread = (MailDeleteThread)ContextLoader.getCurrentWebApplicationContext().getBean("mailDeleteThread");
			mailDeleteThread.init(userInfo, mailList);
			mailDeleteThread.start();
		}
	}
	
	/**
	 * 메일 삭제 
	 * @param userInfo
	 * @param mail_key
	 * @throws Exception
	 */
	public void completelyDeleteForMailKey(UserInfo userInfo, String mail_key) throws Exception
	{
		// Same path as completelyDelete(userInfo, mail_key) without its null check. getMail still
		// rejects an empty key with MailException 1000.
		MailBean mail = getMail(userInfo, mail_key);
		completelyDeleteForMail(userInfo, mail);
	}	
	
	/**
	 * 메일(WEB) 삭제
	 * @param userInfo
	 * @param msgid
	 * @throws Exception
	 */
	public void completelyDeleteForMsgid(UserInfo userInfo, String msgid) throws Exception
	{
		// Looks the row up by msgid instead of by key. getMailByMsgid throws when the msgid is
		// empty or matches nothing.
		MailBean mail = getMailByMsgid(userInfo, msgid);
		completelyDeleteForMail(userInfo, mail);
	}	
	
	/**
	 * 메일 완전 삭제
	 * @param userInfo
	 * @param mail
	 * @throws Exception
	 */
	@Transactional
	public void completelyDeleteForMail(UserInfo userInfo, MailBean mail) throws Exception
	{
		// A failure to set the deleted flag is logged and deletion proceeds, so deleteMail still
		// runs. deleteMail swallows its own errors, so this method only throws for a null mail.
		if(mail == null)
			throw new MailException(1000);
		
		String mail_key = mail.getUkey();
		String dirkey = mail.getDirkey();
		
		String isDeleted = "1";
		try{
			updateIsDeleted(userInfo, dirkey, mail_key, isDeleted);
		}
		catch(Exception e)
		{
			String errorId = ErrorTraceLogger.log(e );
			logger.error("[{}] marked for deletion (isdeleted = 1 ) of the error was", errorId);	
		}
		// 메일 삭제 
		this.deleteMail(userInfo, mail);
		
	}
	
	/**
	 * 메일 DB 정보 삭제 및 첨부파일 정보 삭제 
	 * 
	 * @param userInfo
	 * @param mail
	 */
	@Transactional
	public void deleteMail(UserInfo userInfo, MailBean mail)
	{
		// Removes dependent data before the row: attachment info, receipt rows when issend is "1",
		// and body data. Then it removes the row itself, and finally the file. An exception stops
		// the sequence at that step and is only logged, so the later steps do not run.
		String mail_key = mail.getUkey();
		
		try{
			// 첨부파일 정보 삭제 
			mailAttachService.deleteMailAttach(userInfo, mail);
			
			// 받은사람 정보 삭제
			if("1".equals(mail.getIssend()))
			{
				mailReceiptService.deleteMailReceiptByMailKey(userInfo, mail_key);
			}
			
			mailBodyService.deleteMailBodyData(userInfo, mail_key);
			// 메일 정보 삭제
			deleteMailDataByMail(userInfo, mail);
			
			//단체메일의 경우 실제 메일은 삭제하지 않는다.
			if(StringUtils.isNotEmpty(mail.getGroupmail_key()))  //단체메일이 아닌경우만 삭제한다.
			{
				// Mail with a non-empty groupmail_key keeps its MIME file. Only this user's
				// attachment, receipt, body and row data are removed.
				DeleteLogger.log("[WEB] DELETE", mail);
				return; 
			}

			// 메일 파일
			deleteMailFile(mail);
			
			DeleteLogger.log("[WEB] DELETE", mail);
		}catch(Exception e){
			String errorId = ErrorTraceLogger.log(e );
			logger.error("{} - MAIL DELETE ERROR", errorId);
		}
	}
	
	
	/**
	 * Hands every row returned for the user to a MailDeleteThread. Unlike the other bulk deletes,
	 * it neither sets isdeleted first nor checks USE_DUMMY_DELETE.
	 */
	public void completelyDeleteForUser(UserInfo userInfo) throws Exception
	{
		List<MailBean> mailList = getMailListByUser(userInfo);
		MailDeleteThread mailDeleteThread = (MailDeleteThread)ContextLoader.getCurrentWebApplicationContext().getBean("mailDeleteThread");
		mailDeleteThread.init(userInfo, mailList);
		mailDeleteThread.start();
	}
	
	/**
	 * 메일(휴지통으로 이동) 삭제
	 *  
	 * @param userSessionInfo
	 * @param DMail
	 * @throws Exception
	 */
	@Transactional
	public void delete(UserSessionInfo userSessionInfo, String[] DMail) throws Exception
	{
		// Deleting here means moving to the user's Trash box. Each row is moved one at a time
		// through moveMail, which also writes a move log and mirrors the move in the file DB. A
		// null list from the mapper moves nothing.
		String targetDirectory = userSessionInfo.getMailBoxKey().getTrash();
		
		
		// 휴지통으로 이동 처리 
		// 메일 PK List 조회 
		List<MailBean> mailList = getMailList(userSessionInfo, DMail);
		if( mailList != null )
		{
			// 메일이동 
			for( MailBean mail : mailList )
			{
				moveMail(userSessionInfo, targetDirectory, mail);
			}
		}
	}

	/**
	 * 메일(휴지통으로 이동) 삭제
	 *  
	 * @param userSessionInfo
	 * @param mail_key
	 * @throws Exception
	 */
	public void delete(UserSessionInfo userSessionInfo, String mail_key) throws Exception
	{
		// getMail throws when the key is empty or unknown, so no move is attempted for a missing
		// mail.
		String targetDirectory = userSessionInfo.getMailBoxKey().getTrash();
		
		// 휴지통으로 이동 처리 
		MailBean mail = getMail(userSessionInfo, mail_key);
		//메일이동 
		moveMail(userSessionInfo, targetDirectory, mail);
	}

	/**
	 * 메일 파일 삭제 
	 * 
	 * @param mailList
	 * @throws Exception
	 */
	public void deleteMailFile(List<MailBean> mailList) throws Exception{
		// Skips group mail, whose file is kept, and deletes every other file. The single-mail
		// method swallows its own errors, so one bad path does not stop the loop.
		try
		{
			for(MailBean mailBean : mailList )
			{
				// 단체 메일의 경우
				if(StringUtils.isNotEmpty(mailBean.getGroupmail_key()))  continue;
				deleteMailFile(mailBean);
			}
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	/**
	 * 메일 단건 삭제 
	 * 
	 * @param mailBean
	 * @throws MailException
	 */
	public void deleteMailFile(MailBean mailBean) throws MailException
	{
		// 단체 메일의 경우
		if(StringUtils.isNotEmpty(mailBean.getGroupmail_key()))  return;	

		try
		{
			// The path is rebuilt from the disk name saved in disk_space plus msgpath. A null
			// msgpath, or a path that is not an existing regular file, is skipped. The result of
			// File.delete is not checked, and any exception is ignored.
			if(mailBean.getMsgpath() != null)
			{
				String deleteMboxDisk = MailBoxDiskManager.getInstance().getPath(mailBean.getDisk_space());
				String deleteFile = deleteMboxDisk +File.separator+mailBean.getMsgpath();
				
				File file = new File(deleteFile);

				if ( file != null && file.exists() && file.isFile() )
				{
					file.delete();
				}
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * 사용자 메일 삭제 
	 * 
	 * @param userInfo
	 * @throws Exception
	 */
	public void deleteMailByUser(UserInfo userInfo) throws Exception
	{
		// 메일 첨부파일 정보 삭제 
		mailAttachService.deleteMailAttachByUser(userInfo);
		// 수신자 정보 삭제 
		mailReceiptService.deleteMailReceiptByUser(userInfo);
		
		// 메일 삭제 
		String tableName  = mailUtil.getMboxTableName(userInfo);
		
		// Attachment and receipt rows go first. Files are then deleted using this row list, and
		// only after that are the rows removed; the rows carry the disk and path needed to find
		// each file, so they must outlive the file deletion.
		List<MailBean> mailList = getMailListByUser(userInfo);
		logger.debug("delete mail size : {}", mailList.size());
		
		// 메일 파일 삭제 
		this.deleteMailFile(mailList);
		mailMapper.deleteMailDataByUser(tableName, userInfo);
		
		DeleteLogger.userDelete(userInfo);
	}
	
	/**
	 * 메일 정보 삭제 
	 * 
	 * @param userInfo
	 * @param mail
	 * @throws Exception
	 */
	public void deleteMailDataByMail(UserInfo userInfo, MailBean mail) throws Exception
	{
		// A null mail is a no-op. Otherwise the row is deleted by box and key, both a
		// MailDeleteLogger entry and a DeleteLogger line are written, and the file DB copy is
		// removed when enabled; file DB errors propagate to the caller.
		if( mail == null ) return;

		String tableName  = mailUtil.getMboxTableName(userInfo);
		mailMapper.deleteMailData(tableName, userInfo, mail.getDirkey(), mail.getUkey());
		MailDeleteLogger deleteLogger = new MailDeleteLogger(userInfo.getMhost(), userInfo.getUserid(),
															  mail.getFromaddr(), mail.getSubject());
		deleteLogger.info("WEBMAIL");
		DeleteLogger.log("[WEB] DELETE", mail);
		if(ImsConstant.USE_FILEDB){
			ImFileDBDAO sqliteDAO = ImFileDBDAOFactory.getDAO();
			sqliteDAO.deleteMail(userInfo.getMhost(), userInfo.getUserid(), mail.getDirkey(), mail.getUkey());
		}
	}
	
	/**
	 * 사용자별 MailList 조회 
	 * @param userInfo
	 * @return
	 */
	public List<MailBean> getMailListByUser(UserInfo userInfo)
	{
		String tableName  = mailUtil.getMboxTableName(userInfo);
		return mailMapper.getMailListByUser(tableName, userInfo);
	}

	/**
	 * 사용자 및 보괸함 by MailList 조회 
	 * @param userInfo
	 * @param dirkey
	 * @param fromaddr
	 * @return
	 */
	public List<MailBean> getMailListByFromaddr(UserInfo userInfo, String dirkey, String fromaddr)
	{
		String tableName  = mailUtil.getMboxTableName(userInfo);
		return mailMapper.getMailListByFromaddr(tableName, userInfo, dirkey, fromaddr);
	}

	/**
	 * 사용자 및 ALL mbox by MailList 조회 
	 * @param userInfo
	 * @param fromaddr
	 * @return
	 */
	public List<MailBean> getMailListByFromaddr(UserInfo userInfo, String fromaddr)
	{
		String tableName  = mailUtil.getMboxTableName(userInfo);
		// Passes null as the box, so the lookup is not limited to one box the way the
		// three-argument form is.
		return mailMapper.getMailListByFromaddr(tableName, userInfo, null, fromaddr);
	}
	
	/**
	 * 메일 deny 처리 
	 *  
	 * @param userInfo
	 * @param ukey
	 * @throws Exception
	 */
	@Transactional
	public void denyMail(UserSessionInfo userInfo, String ukey) throws Exception{
		// Adds the sender to the deny list, then moves the mail to Trash. Mail from the user's own
		// address, compared ignoring case, is refused with CANT_ADD_MYEMAIL. ConfigException code
		// 1001 from addDeny is rethrown as MailException 1001, and other errors propagate
		// unchanged; in every error case the mail is not moved.
		String email = userInfo.getEmail();
		String mhost = userInfo.getMhost();
		String userid = userInfo.getUserid();
		String trash_mbox = userInfo.getMailBoxKey().getTrash(); 
		
		MailBean mail = this.getMail(userInfo, ukey);
		if ( mail == null ) throw new MailException(MailException.NOTFOUND_MAIL);

		if ( mail.getFromaddr().equalsIgnoreCase(email) )
			throw new MailException(MailException.CANT_ADD_MYEMAIL);
		try
		{
			configService.addDeny(mhost, userid, mail.getFromaddr(), mail.getFromname(), 1);
		} catch ( ConfigException e )
		{
			if ( e.getErrorCode() == 1001)
			{
				throw new MailException(1001);
			}
			throw e;
		} catch ( Exception e )
		{
			throw e;
		}			

		// 휴지통으로 이동 ...
		moveMail(userInfo, trash_mbox, mail);
	}	
	

	/**
	 * 수신거부 등록 후 휴지통으로 이동
	 *  
	 * @param userInfo
	 * @param ukeys
	 * @return
	 * @throws Exception
	 */
	public int denyMail(UserSessionInfo userInfo, String[] ukeys) throws Exception{
		// Each selected sender is added to the deny list and the mail is queued for Trash. Mail
		// from the user's own address, here an exact case-sensitive match, is skipped and not
		// moved. ConfigException 1001 only downgrades the result, and that mail still moves; any
		// other ConfigException aborts before the move step. Example: three mails, one from the
		// user and one whose sender gives 1001, return DENY_ADD_PART and two go to Trash.
		String mhost = userInfo.getMhost();
		String userid = userInfo.getUserid();		
		String email = userInfo.getEmail();
		String trash_mbox = userInfo.getMailBoxKey().getTrash();
		if ( ukeys == null || ukeys.length == 0 ) 			throw new MailException(1000);
		
		String tableName  = mailUtil.getMboxTableName(userInfo);
	
		List<MailBean> mailList = mailMapper.getMailListByUkeys(tableName, userInfo, ukeys);
		
		int mailListSize = mailList.size();
		
		List<MailBean> moveMailList = new ArrayList<MailBean>();
		
		int ret = DENY_ADD_ALL;
		for ( int i=0; i<mailListSize ; i++ )
		{			
			MailBean mail = mailList.get(i);
			if ( mail == null ) continue;
			if ( mail.getFromaddr().equals(email) )
			{
				// 내 등록정보인 경우 
				ret = DENY_ADD_PART;
				continue;
			}	
			try
			{
				configService.addDeny(mhost, userid, mail.getFromaddr(), mail.getFromname(), 1);
			} catch ( ConfigException e )
			{
				if ( e.getErrorCode() == 1001)
				{
					ret = DENY_ADD_PART;
				}
				else throw e;
			}	
			moveMailList.add(mail);
		}	
		
		// 휴지통으로 이동 ...
		moveMail(userInfo, trash_mbox, moveMailList);
		return ret;
	}

	/**
	 * 받는 편지함에서 보낸  mail list keys 형태로 넘어오는 경우 
	 * @param userInfo
	 * @param ukeys
	 * @return
	 * @throws Exception
	 */
	public int safeAddMail(UserSessionInfo userInfo, String[] ukeys) throws Exception{
		// Adds senders to the safe list only; nothing is moved. Own-address mail and
		// ConfigException 1001 give SAFE_ADD_PART. Other ConfigException codes are caught and
		// leave the result as it is, and other exception types propagate.
		String mhost = userInfo.getMhost();
		String userid = userInfo.getUserid();		
		String email = userInfo.getEmail();
		if ( ukeys == null || ukeys.length == 0 ) 			throw new MailException(1000);
		
		String tableName  = mailUtil.getMboxTableName(userInfo);
		List<MailBean> mailList = mailMapper.getMailListByUkeys(tableName, userInfo, ukeys);
		
		int mailListSize = mailList.size();
		int ret = SAFE_ADD_ALL;
		for ( int i=0; i<mailListSize ; i++ )
		{			
			MailBean mail = mailList.get(i);
			if ( mail == null ) continue;
			if ( mail.getFromaddr().equals(email) )
			{
				// 내 등록정보인 경우 
				ret = SAFE_ADD_PART;
				continue;
			}
			try
			{
				configService.addSafeList(mhost, userid, mail.getFromaddr(), mail.getFromname(), 1);
			} catch ( ConfigException e )
			{
				if ( e.getErrorCode() == 1001)
				{
					ret = SAFE_ADD_PART;
				}
			}				
		}	
		return ret;
	}
	
	/**
	 * 받는편지함에서 보내거니 받아열어본메일
	 * @param userInfo
	 * @param ukey
	 * @throws Exception
	 */
	public void safeAddMail(UserSessionInfo userInfo, String ukey) throws Exception{
		// ConfigException 1001 becomes MailException 1001. Other ConfigException codes are
		// swallowed, so the call returns normally without the sender being added.
		String mhost = userInfo.getMhost();
		String userid = userInfo.getUserid();
		
		MailBean mail = getMail(userInfo, ukey);
		if( mail != null){
			try
			{
				configService.addSafeList(mhost, userid, mail.getFromaddr(), mail.getFromname(), 1);
			} catch ( ConfigException e )
			{
				if ( e.getErrorCode() == 1001){
					throw new MailException(1001);
				}
			}			
		}
	}
	
	/**
	 * default mboxkey 들 map 형태로 반환 
	 * @param mailBoxKey
	 *            사용자별 메일 디렉토리 정보
	 * @param use_workmbox
	 *            업무메일함 사용여부
	 * @return
	 */
	public Map<String, String> getDefaultMailBoxKeyMap(MailBoxKey mailBoxKey, boolean use_workmbox)
	{
		// LinkedHashMap keeps the insertion order below, so iteration shows the system boxes in
		// this fixed order. If two MailBoxKey getters return the same key, the later label
		// replaces the earlier one. Besides the real boxes, three fixed keys (ATTACH,
		// RECEIVE_TYPE_TO and RECEIVE_TYPE_CC) name the virtual lists that getMailBoxInfo also
		// emits.
		Map<String, String> mailBoxMap = new LinkedHashMap<String, String>();
		mailBoxMap.put(mailBoxKey.getInbox(), message.getMessage("mailbox.inbox", "받은메일함"));
		mailBoxMap.put(mailBoxKey.getSent(), message.getMessage("mailbox.sent", "보낸메일함"));
		mailBoxMap.put(mailBoxKey.getWork(), message.getMessage("mailbox.work", "업무메일함"));
		mailBoxMap.put(mailBoxKey.getSpam(), message.getMessage("mailbox.spam", "스팸메일함"));
		mailBoxMap.put(mailBoxKey.getDrafts(), message.getMessage("mailbox.drafts", "임시보관함"));
		mailBoxMap.put(mailBoxKey.getTrash(), message.getMessage("mailbox.trash", "휴지통"));
		mailBoxMap.put(mailBoxKey.getAuth(), message.getMessage("mailbox.auth", "인증메일함"));
		mailBoxMap.put(mailBoxKey.getTotal(), message.getMessage("mailbox.total", "전체메일"));
		mailBoxMap.put(mailBoxKey.getNew(), message.getMessage("mailbox.noread", "안읽은메일"));
		mailBoxMap.put(mailBoxKey.getStar(), message.getMessage("mailbox.importance", "중요메일함"));
		mailBoxMap.put(mailBoxKey.getTome(), message.getMessage("mailbox.tome", "내게쓴메일함"));
		mailBoxMap.put(mailBoxKey.getForever(), message.getMessage("mailbox.forever", "영구보관함"));
		mailBoxMap.put("ATTACH", message.getMessage("mailbox.inattach", "첨부파일이 있는 메일"));
		mailBoxMap.put("RECEIVE_TYPE_TO", message.getMessage("mailbox.receive_type.to", "수신자로 받은 메일"));
		mailBoxMap.put("RECEIVE_TYPE_CC", message.getMessage("mailbox.receive_type.cc", "참조로 받은 메일"));
		
		return mailBoxMap;
	}
	
	/**
	 * 메일 List를 json array 형태로 반환 
	 * @param userSessionInfo
	 * @param form
	 * @param pageInfo
	 * @return
	 * @throws Exception
	 */
	public JSONArray getJSONMailList(UserSessionInfo userSessionInfo, MailListForm form, ImPage pageInfo) throws Exception{
		// Copies the page's start and end into the form so the list query returns just that page.
		form.setStart(pageInfo.getStart());
		form.setEnd(pageInfo.getEnd());
			
		List<MailBean> mailList = getMailList(userSessionInfo, form);
		JSONArray jsonMailList  = this.mailList2JSONArray(userSessionInfo, mailList);
		
		return jsonMailList;
	}

	/**
	 * maillist를 json 형태로 반환 
	 * @param userSesionInfo
	 * @param mailList
	 * @return
	 * @throws Exception
	 */
	public JSONArray mailList2JSONArray(UserSessionInfo userSesionInfo, List<MailBean> mailList) throws Exception
	{
		// Reloads the MailBoxKey through userService instead of using the session's copy, and
		// formats dates in the session's time zone.
		MailBoxKey mailBoxKey = userService.getMailBoxKey(userSesionInfo.getMhost(), userSesionInfo.getUserid());
		return mailList2JSONArray(userSesionInfo, mailBoxKey, mailList, userSesionInfo.getTimeZone());
	}
	
	/**
	 * maillist를 json 형태로 반환 
	 * @param userInfo
	 * @param mailBoxKey
	 * @param mailList
	 * @param timeZone
	 * @return
	 * @throws Exception
	 */
	public JSONArray mailList2JSONArray(UserInfo userInfo, MailBoxKey mailBoxKey, List<MailBean> mailList, String timeZone ) throws Exception
	{
		// Builds one JSON object per mail for the list view. Box names come from getMailBoxMap, so
		// custom folders show their display names. Mail in Sent or Drafts is always reported as
		// seen, because the seen flag is overridden before it is written.
		Map<String, String> mailBoxMap = getMailBoxMap(userInfo, mailBoxKey);
			
		JSONArray jsonMailList = new JSONArray();
		int mailListSize = mailList.size();
		for ( int i=0; i<mailListSize; i++ )
		{
			MailBean mail = mailList.get(i);
				
			JSONObject jsonMail = new JSONObject();
			jsonMail.put("ukey", mail.getUkey());
			jsonMail.put("dirkey", mail.getDirkey());
			// Importance is reduced to "1", "5" or "3". Any stored value other than "1" or "5",
			// such as "2" or null, is sent as "3".
			String important = "3";
			if ( "1".equals(mail.getImportant()) || "5".equals(mail.getImportant()) )
				important = mail.getImportant();
			jsonMail.put("important", important);
			jsonMail.put("star", mail.getStar());
			String isseen = mail.getIsseen(); 
			// 보낸메일함, 임시저장함의 경우 읽음처리
			if ( mail.getDirkey().equals(mailBoxKey.getDrafts()) || mail.getDirkey().equals(mailBoxKey.getSent()))
				isseen = "1";
			jsonMail.put("receive_type",mail.getReceive_type());
			jsonMail.put("isfilter",mail.getIsfilter());
			jsonMail.put("isseen", isseen);
			jsonMail.put("isanswered",mail.getIsanswered());
			jsonMail.put("isdeliver", mail.getIsdeliver());
			jsonMail.put("afile", mail.getAfile());
			jsonMail.put("reserve_date", mail.getReserve_date());
			jsonMail.put("issend", mail.getIssend());
			jsonMail.put("send", mail.getSend());
			jsonMail.put("readnum", mail.getReadnum());
			jsonMail.put("issecure", mail.getIssecure());

			// dirname is null when the box key appears neither in the defaults nor in the user's
			// directory list.
			String dirname = mailBoxMap.get(mail.getDirkey());
			jsonMail.put("dirname", dirname);

			String from = null;
			
			// 보낸메일
			String dirkey = mail.getDirkey();
			// For Sent and Drafts the list shows recipients, not the sender. sender is the raw To
			// with <, " and ' replaced by entities. sender_text lists each recipient's display
			// name, or its bare address when the name is empty, joined by commas. Example: two
			// recipients, the first with a name and the second without, give that name, a comma,
			// then the second address.
			if ( dirkey.equals(mailBoxKey.getSent()) || dirkey.equals(mailBoxKey.getDrafts())) {
				//받는사람 받는사람의 이메일이름, 이메일을 합쳐서 표기한다.
				String to = mail.getToaddress();
				String sender = ImStringUtil.replace(to, "<", "&lt;");
				sender = ImStringUtil.replace(sender, "\"", "&quot;");
				sender = ImStringUtil.replace(sender, "'", "&#39;");
				
				//메일리스트 제목란을 적용하기 위한 내용삽입
				StringBuffer senderTextBuffer = new StringBuffer();
				try {
					MailAddressParser[] senderMAP = MailAddressParser.parser(to);
					for(int j=0;j<senderMAP.length;j++) {
						if (j > 0) senderTextBuffer.append(",");
						
						MailAddressParser parserAddress = senderMAP[j];
						String sender_name = parserAddress.getName();
						String sender_email = parserAddress.getAddress();
						
						String inputData = null;
						if(StringUtils.isNotEmpty(sender_name)) {
							inputData = sender_name;
						} else {
							inputData = sender_email;
						}
						senderTextBuffer.append(inputData);
						
					}
				} catch ( Exception e ){
					// On a parse failure, any names already appended stay in the buffer and the
					// raw To follows them.
					senderTextBuffer.append(to);
				}
				String sender_text = senderTextBuffer.toString();
				       
				jsonMail.put("sender", sender);
				jsonMail.put("sender_text", sender_text);
				jsonMail.put("fromname", "");
				jsonMail.put("fromaddr",sender);
			}else{
				// 주소가 존재하는 경우
				if(StringUtils.isNotEmpty(mail.getFromname())){
					//보낸사람의 이메일이름, 주소를 합쳐서 표기한다.
					String fromname = ImStringUtil.replace(mail.getFromname(), "\"", "");
					// Double quotes are dropped from the name and angle brackets become entities.
					// sender is then assembled as already-escaped text of the form
					// &quot;name&quot;&lt;addr&gt;, while sender_text is just the escaped name.
					if(fromname.indexOf("<") > -1){
						fromname = ImStringUtil.replace(fromname, "<", "&lt;");
					}
					if(fromname.indexOf(">") > -1){
						fromname = ImStringUtil.replace(fromname, ">", "&gt;");
					}
					String fromaddr = ImStringUtil.replace(mail.getFromaddr(), "\"", "");
					String sender = "&quot;" + fromname + "&quot;&lt;" + fromaddr + "&gt;";
					String sender_text = fromname;
					
					jsonMail.put("sender", sender);
					jsonMail.put("sender_text", sender_text);
					jsonMail.put("fromname", fromname);
					jsonMail.put("fromaddr",fromaddr);
				}else{					
					// 이메일만 존재하는 경우
					from = mail.getFromaddr();
					// With no display name, only the bare address is used for every field, and
					// this branch alone adds a sender_title key.
					jsonMail.put("sender", from);
					jsonMail.put("sender_title",from);
					jsonMail.put("sender_text", from);
					jsonMail.put("fromname", "");
					jsonMail.put("fromaddr",from);
				}
			}

			
			String subject = mail.getSubject();
			if(StringUtils.isEmpty(subject)) subject = "[Empty Subject]";
			jsonMail.put("subject", subject);
			
			// The list shows the received time (recvdate), not the header sent time. It is
			// formatted twice in the given time zone: "yyyy.MM.dd HH:mm" for senddate and
			// "yyyy/MM/dd" for send_date.
			Date sd = mail.getRecvdate();
			String senddate = null;
			String send_date = null;
					
			senddate = ImTimeUtil.getDateFormatByTimeZone(sd, "yyyy.MM.dd HH:mm", timeZone, false);
			send_date = ImTimeUtil.getDateFormatByTimeZone(sd, "yyyy/MM/dd", timeZone, false);

			jsonMail.put("senddate", senddate);
			jsonMail.put("send_date", send_date);
			jsonMail.put("mailsize", ImUtils.byteFormat(mail.getMailsize(), 2));
			
			// Attachment detail is added to the JSON only when the mapper filled attachList2 with
			// at least one entry.
			if(mail.getAttachList2() != null && mail.getAttachList2().size() > 0)
			{
				logger.debug("check attach not null logic!!! ", mail.getAttachList2().size());
				jsonMail.put("attachement", mail.getAttachList2());
			}else{
				mail.setAfile("0");
			}
			
			if ( mail.getToAddressParser() != null && mail.getToAddressParser().size() > 0 )
				jsonMail.put("toaddressparser", mail.getToAddressParser());
			
			if ( mail.getCcParser() != null && mail.getCcParser().size() > 0 )
				jsonMail.put("ccparser", mail.getCcParser());
			
			if ( mail.getBccParser() != null && mail.getBccParser().size() > 0 )
				jsonMail.put("bccparser", mail.getBccParser());
			
			//보낸메일함인경우 읽은날짜 정보가 필요하다
			if ( dirkey.equals(mailBoxKey.getSent())) {
				// Sent mail gets a readdate label. For receipt_type 1, total_count and read_count
				// are compared: equal gives the all-read text, 0 reads gives the unread text, and
				// anything else gives a count text, such as "5명 중 2명 읽음" for total 5 and read 2. A
				// total of 0 with 0 reads counts as all read, because the equality test runs
				// first. Otherwise a null read_date shows the unread text, and any other value is
				// formatted in the user's zone.
				String  receipt_date  = null;
				//단체메일인경우 x명 중에 x명의 값이 들어가야하고 그렇지않는경우 
				//읽었으면 읽은시간이 읽지않았으면 '읽지않음'으로 표시한다.
				if(mail.getReceipt_type() == 1){
					int total_count = mail.getTotal_count();
					int readCount = mail.getRead_count(); 
					
					if(total_count == readCount)
						receipt_date = message.getMessage("all_read",	"모두읽음");
					else if(readCount == 0)
						receipt_date = message.getMessage("no_read", "읽지않음");
					else{
						Object[] arg = { total_count, readCount};
						receipt_date = message.getMessage("for_read_in_total", arg, "{0}명 중 {1}명 읽음");
					}       
				}else if(mail.getRead_date() == null)
					receipt_date = message.getMessage("no_read", "읽지않음");
				else
					receipt_date  = ImTimeUtil.getDateFormatByTimeZone(mail.getRead_date(), "yyyy-MM-dd HH:mm", timeZone, false);
				
				jsonMail.put("readdate",receipt_date);
			}

			jsonMailList.add(jsonMail);
		}
		
		return jsonMailList;
	}
	
	/**
	 * 대용량 첨부파일 다운로드
	 * @param bigfileKey
	 * @return
	 * @throws Exception
	 */
	public CommonFile getBigfile(String bigfileKey) throws Exception
	{
		// Serves a large-file download. The history row must exist, its current download count
		// must be below the maximum, and the time must be before the end of end_date's day. The
		// file must also exist as a non-directory under the disk path. Example: a maximum of 3
		// with 3 downloads already made is refused with BIGFILE_OVER_DOWNLOAD.
		FileHistoryBean fileHistoryBean = fileHistoryService.getFileInfoByUkey(bigfileKey);
		if( fileHistoryBean == null ) throw new MailException(MailException.BIGFILE_NOT_FOUND);
		
		if( fileHistoryBean.getCurr_down_count() >= fileHistoryBean.getMax_down_count())
		{
			throw new MailException(MailException.BIGFILE_OVER_DOWNLOAD);
		}
		Date end_date = fileHistoryBean.getEnd_date();
		// The end day is inclusive: downloads are allowed until 23:59:59 of end_date's day in the
		// server's default zone. Expiry throws MailException 1013. Only hour, minute and second
		// are set, so the milliseconds keep their value from end_date.
		Calendar end_cal = Calendar.getInstance();
		end_cal.setTime(end_date);
		end_cal.set(Calendar.HOUR_OF_DAY, 23);
		end_cal.set(Calendar.MINUTE, 59);
		end_cal.set(Calendar.SECOND, 59);
		
		Date now_date = new Date();
		if( now_date.getTime() >= end_cal.getTimeInMillis() )
		{
			throw new MailException(1013);
		}
		
		String disk_space = fileHistoryBean.getDisk_space();
		String fileDiskPath = FileDiskManager.getInstance().getPath(disk_space);
		String filePath = fileHistoryBean.getFilepath();
		String fileAboslutePath = fileDiskPath + "/" + filePath;
		
		File downloadFile = new File(fileAboslutePath);
		
		if( downloadFile == null || downloadFile.exists() == false || downloadFile.isDirectory()) 
		{
			throw new MailException(MailException.BIGFILE_NOT_FOUND);
		}
		
		CommonFile file = new CommonFile();
		file.setFileName(fileHistoryBean.getFilename());
		file.setFile(downloadFile);
		// The count is raised after every check passes and before the caller reads the file. A
		// transfer that fails afterwards still uses up one of the allowed downloads.
		fileHistoryService.updateCurrentDownCount(bigfileKey);
		
		return file;
	}
	
	/**
	 * 메일 조회
	 * @param userInfo
	 * @param mail_key
	 * @return
	 */
	public MailBean getMail(UserInfo userInfo, String mail_key) throws Exception
	{
		// Single-mail lookups by key end here. An empty key throws MailException 1000 and a
		// missing row throws NOTFOUND_MAIL, so callers never receive null. Null characters are
		// stripped from the subject before the bean is returned.
		if(StringUtils.isEmpty(mail_key))
			throw new MailException(1000);
		
		String tableName  = mailUtil.getMboxTableName(userInfo);
		MailBean mailBean = mailMapper.getMailByMailKey(tableName, userInfo, mail_key);
		if( mailBean == null ) throw new MailException(MailException.NOTFOUND_MAIL);
		
		if(StringUtils.isNotEmpty(mailBean.getSubject()))
		{
			mailBean.setSubject( ImStringUtil.removeNullCharacter(mailBean.getSubject()) );
		}
		
		return mailBean;
	}
	
	/**
	 * 메일 조회
	 * @param userInfo
	 * @param mail_key
	 * @return
	 */
	public MailBean getMailIncludeMimeMessage(UserInfo userInfo, String mail_key) throws Exception
	{
		MailBean mail = getMail(userInfo, mail_key);
		return includeMimeMessage(mail);
	}
	
	/**
	 * mail bean에 mime message 삽입
	 * @param mail
	 * @return
	 * @throws Exception
	 */
	private MailBean includeMimeMessage(MailBean mail) throws Exception
	{
		// Loads the MIME file and stores it on the bean. It then replaces content and To, Cc and
		// Bcc with values decoded from the file, overriding the row's stored copies. Content goes
		// through removeTag here whatever ishtml says. Reply-To is copied only when the header is
		// non-empty, with multiple values joined by commas.
		ImMessage mimeMessage = getMessage(mail);
		mail.setMessage(mimeMessage);
		
		//디코딩
		String isHTML = mail.getIshtml();
		String sCharset = mail.getCharset();
		String content = ImMessageUtil.doMessage(mimeMessage, isHTML, sCharset);
		content = removeTag(content);
		mail.setContent(content);
		mail.setToaddress(mimeMessage.getRecipientsToString(Message.RecipientType.TO));
		mail.setCc(mimeMessage.getRecipientsToString(Message.RecipientType.CC));
		mail.setBcc(mimeMessage.getRecipientsToString(Message.RecipientType.BCC));
		// replyto 확인
		String replyto = mimeMessage.getHeader("Reply-To", ",");
		if(StringUtils.isNotEmpty(replyto)){
			mail.setReplyto(replyto);
		}
		return mail;
	}
	
	/**
	 * msgid 이용하여 메일 조회 
	 * 
	 * @param userInfo
	 * @param msgid
	 * @return
	 * @throws Exception
	 */
	public MailBean getMailByMsgid(UserInfo userInfo, String msgid) throws Exception
	{
		// Same rules as getMail (1000 for an empty value, NOTFOUND_MAIL for no row), but the
		// subject is returned without null-character cleanup.
		if(StringUtils.isEmpty(msgid))
			throw new MailException(1000);
		
		String tableName  = mailUtil.getMboxTableName(userInfo);
		MailBean mailBean = mailMapper.getMailByMsgid(tableName, userInfo, msgid);
		if( mailBean == null ) throw new MailException(MailException.NOTFOUND_MAIL);
		
		return mailBean;
	}
	
	/**
	 * 모든 디렉토리의 전채, 안 읽은 메일 카운트 반환 
	 * @param userInfo
	 * @return
	 * @throws Exception
	 */
	public List<DirectoryBean> getMailBoxEachCountInfo(UserInfo userInfo) throws Exception
	{
		String tableName  = mailUtil.getMboxTableName(userInfo);
		return mailMapper.getMailCountAndNewMailCount(tableName, userInfo);
	}
	
	/**
	 * 해당 디렉토리 정보 반환 
	 * @param userInfo
	 * @param mailbox_key
	 * @return
	 * @throws Exception
	 */
	public DirectoryBean getMailBoxInfo( UserInfo userInfo, String mailbox_key) throws Exception
	{
		// Reads the directory row through configService, not the mailbox table. An empty box key
		// throws MailException 1000.
		if(StringUtils.isEmpty(mailbox_key))
			throw new MailException(1000);
		
		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();
		
		return configService.getDirectorybyUkey(mhost, userId, mailbox_key);
	}
	
	/**
	 * 메일함 정보 조회 
	 * @param userInfo
	 * @return
	 * @throws Exception
	 */
	public JSONObject getMailBoxInfo(UserSessionInfo userInfo) throws Exception
	{
		// Resolves display names for every box first, then builds the JSON payload. That payload
		// may reorder personal folders and reset new-mail flags as a side effect.
		Map<String,String> mailBoxMap = getMailBoxMap(userInfo);
		return getMailBoxInfo(userInfo, mailBoxMap);
	}
	
	/**
	 * 디렉토리 이름을 포함한 map 형태로 반환 
	 * @param userInfo
	 * @param mailBoxMap
	 * @return
	 * @throws Exception
	 */
	public Map<String,DirectoryBean> getMailBoxInfoMap(UserSessionInfo userInfo, Map<String, String> mailBoxMap) throws Exception
	{
		// Returns every directory keyed by ukey with its display name resolved, plus synthetic
		// entries for the Total and New keys. Personal folders (dir_type "P") are named through
		// Folder.getFolderInfo; system boxes take their label from mailBoxMap. Example: Inbox 10
		// mails with 3 new, Work 5 with 1 new and Sent 20 give Total 15 with 4 new, and New shows
		// 4 for both counts, since Sent is excluded from the sums.
		Map<String,DirectoryBean> mailBoxInfoMap = new HashMap<String,DirectoryBean>();
		         
		String mhost = userInfo.getMhost();
		String userid = userInfo.getUserid();
		MailBoxKey mailBoxKey = userInfo.getMailBoxKey();

		int totalMailCount = 0;
		int totalNewmailCount = 0;
		
		List<DirectoryBean> directoryList=null;
		try{
			directoryList = configService.getDirectoryList(mhost, userid);
		}catch(Exception e){
			logger.error("Argument is mhost = {} , userid = {}", mhost, userid);
			throw e;
		}
		
		int dirListSize = directoryList.size();
		for(int i = 0; i < dirListSize; i++ )
		{
			DirectoryBean directory = directoryList.get(i);
			String ukey = directory.getUkey();
			String dirname = directory.getDirname();
		
			if(directory.getDir_type().equalsIgnoreCase("P"))
			{
				Folder folder = Folder.getFolderInfo(dirname);
				dirname = folder.getName();
			}
			else
			{
				// A system box missing from mailBoxMap ends up with a null name.
				dirname = mailBoxMap.get(ukey);
			}
			
			directory.setDirname(dirname);
			
			mailBoxInfoMap.put(ukey, directory);
			
			if( isNewMailDirectory(ukey, mailBoxKey))
			{
				totalMailCount += directory.getMailcount();
				totalNewmailCount += directory.getNewmailcount();
			}
		}

		// 전체메일
		DirectoryBean totalMbox = new DirectoryBean();
		totalMbox.setUkey(mailBoxKey.getTotal());
		totalMbox.setDirname( mailBoxMap.get(mailBoxKey.getTotal()) );
		totalMbox.setMailcount(totalMailCount);
		totalMbox.setNewmailcount(totalNewmailCount);
		
		mailBoxInfoMap.put(mailBoxKey.getTotal(), totalMbox);
		
		// 읽지 않은 메일함
		DirectoryBean newmailMbox = new DirectoryBean();
		newmailMbox.setUkey(mailBoxKey.getNew());
		newmailMbox.setDirname( mailBoxMap.get(mailBoxKey.getNew()) );
		newmailMbox.setMailcount(totalNewmailCount);
		newmailMbox.setNewmailcount(totalNewmailCount);
		mailBoxInfoMap.put(mailBoxKey.getNew(), newmailMbox);

		return mailBoxInfoMap;
	}
	
	/**
	 * 메일리스트에서 사용되는 메일함정보를 JsonObject형태로 반환
	 * @param userInfo
	 * @param mailBoxMap
	 * @return
	 * @throws Exception
	 */
	public JSONObject getMailBoxInfo(UserSessionInfo userInfo, Map<String,String> mailBoxMap) throws Exception
	{
		// Builds the folder tree payload: mailboxlist, totalSize and, when notices are on,
		// isnewmail with latestmail and latestmailbox. After the real directories it appends Total
		// and New with summed counts, then fixed virtual entries (STAR1 to STAR4, ATTACH,
		// RECEIVE_TYPE_TO, RECEIVE_TYPE_CC), then one entry per saved search. Virtual entries
		// always report zero counts.
		String mhost = userInfo.getMhost();
		String userid = userInfo.getUserid();
		boolean isNoticeMail = userInfo.isNoticeMail();
		MailBoxKey mailBoxKey = userInfo.getMailBoxKey();

		// 리턴형태 { "isnewmail" : "0", "totalSize" : "#####", "mailboxlist": "[{......},{.....}]" }
		JSONObject mailBoxInfo = new JSONObject(); 
		// 전체 메일수와 안읽은 메일수를 구함.. 
		int totalMailCount = 0, totalNewmailCount=0;
		long totalSize = 0;
		int max_ord = 0;

		JSONArray mailBoxList = new JSONArray();
		
		List<DirectoryBean> directoryList=null;
		try{
			directoryList = configService.getDirectoryList(mhost, userid);
		}catch(Exception e){
			logger.error("Argument is mhost = {} , userid = {}", mhost, userid);
			throw e;
		}
		int dirListSize = directoryList.size();

		boolean isNewmail = false;
		String latestMail = null;
		String latestMailBox = null;
		
		JSONObject jsonMailBox = new JSONObject();
		for(int i = 0; i < dirListSize; i++ )
		{
			DirectoryBean directory = directoryList.get(i);
			String ukey = directory.getUkey();
			int isAlarm = directory.getIsalarm();
			String dirname = directory.getDirname();
			// totalSize, accumulated next, adds the mailsize of every directory, including Sent,
			// Trash and Spam, unlike the mail counts, which skip boxes rejected by
			// isNewMailDirectory.
			int mailcount = directory.getMailcount();
			int newmailcount = directory.getNewmailcount();
			// 폴더들의 전체 용량
			totalSize += directory.getMailsize();
			
			if(directory.getDir_type().equalsIgnoreCase("P"))
			{
				// 개인 메일함
				Folder folder = Folder.getFolderInfo(dirname);
				dirname = folder.getName();

				// Personal folders with ord 0 are given an order on display. The largest ord under
				// the folder's parent is read once, and each such folder gets the next number.
				// Example: a parent maximum of 4 and two zero-ord folders yield 5 and 6. max_ord
				// is read only for the first such folder, using that folder's p_key, and later
				// folders keep counting from it.
				if( directory.getOrd() == 0)
				{
					if(max_ord == 0)
					{
						max_ord = configMapper.getMailBoxMaxOrd(mhost, userid, directory.getP_key()) + 1;
					}
					
					configMapper.updateDirOrder(mhost, userid, ukey, max_ord++);
				}
			}
			else
			{
				dirname = mailBoxMap.get(ukey);
			}
			
			
			// The same jsonMailBox instance is cleared and refilled for every entry that is added
			// to mailBoxList.
			jsonMailBox.clear();
			jsonMailBox.put("folderKey", ukey);
			jsonMailBox.put("folderName", dirname);
			jsonMailBox.put("mailcount", mailcount);
			jsonMailBox.put("newmailcount", newmailcount);
			jsonMailBox.put("isAlarm", isAlarm);
			
			mailBoxList.add(jsonMailBox);
			
			// Only the first counted directory whose isNewmail is 1 supplies latestmail and
			// latestmailbox. Later directories only add to the counts.
			if( isNewMailDirectory(ukey, mailBoxKey) )
			{	
				// 전체메일수 (안읽은 메일 포함) 
				if(!isNewmail)
				{
					int iIsNewmail = directory.getIsNewmail();
					if(iIsNewmail == 1){
						// 안읽은 메일이 있는 메일함 중 최신메일 
						// 스팸, 임시보관, 보낸메일등 제외 
						
						isNewmail = true;

						latestMail = directory.getLatestMail();
						latestMailBox = directory.getUkey();
					}	
				}
				
				totalMailCount += directory.getMailcount();
				// 안읽은 메일수 구함.
				totalNewmailCount += directory.getNewmailcount();
			}
		}
		
		jsonMailBox.clear();
		jsonMailBox.put("folderKey", mailBoxKey.getTotal());
		jsonMailBox.put("folderName", mailBoxMap.get(mailBoxKey.getTotal()));
		jsonMailBox.put("mailcount", totalMailCount);
		jsonMailBox.put("newmailcount", totalNewmailCount);
		jsonMailBox.put("isAlarm", 0);
		
		mailBoxList.add(jsonMailBox);

		jsonMailBox.clear();
		jsonMailBox.put("folderKey", mailBoxKey.getNew());
		jsonMailBox.put("folderName", mailBoxMap.get(mailBoxKey.getNew()));
		jsonMailBox.put("mailcount", totalNewmailCount);
		jsonMailBox.put("newmailcount", totalNewmailCount);
		jsonMailBox.put("isAlarm", 0);
		
		mailBoxList.add(jsonMailBox);

		// 중요도 색상 적용한 메일함 추가
		jsonMailBox.clear();
		jsonMailBox.put("folderKey", "STAR1");
		jsonMailBox.put("folderName", message.getMessage("mailbox.star", "표시 메일"));
		jsonMailBox.put("mailcount", 0);
		jsonMailBox.put("newmailcount", 0);
		jsonMailBox.put("isAlarm", 0);
		
		mailBoxList.add(jsonMailBox);

		jsonMailBox.clear();
		jsonMailBox.put("folderKey", "STAR2");
		jsonMailBox.put("folderName", message.getMessage("mailbox.star", "표시 메일"));
		jsonMailBox.put("mailcount", 0);
		jsonMailBox.put("newmailcount", 0);
		jsonMailBox.put("isAlarm", 0);
		
		mailBoxList.add(jsonMailBox);

		jsonMailBox.clear();
		jsonMailBox.put("folderKey", "STAR3");
		jsonMailBox.put("folderName", message.getMessage("mailbox.star", "표시 메일"));
		jsonMailBox.put("mailcount", 0);
		jsonMailBox.put("newmailcount", 0);
		jsonMailBox.put("isAlarm", 0);
		
		mailBoxList.add(jsonMailBox);

		jsonMailBox.clear();
		jsonMailBox.put("folderKey", "STAR4");
		jsonMailBox.put("folderName", message.getMessage("mailbox.star", "표시 메일"));
		jsonMailBox.put("mailcount", 0);
		jsonMailBox.put("newmailcount", 0);
		jsonMailBox.put("isAlarm", 0);
		
		mailBoxList.add(jsonMailBox);
		
		// 첨부파일이 있는 메일함 추가
		jsonMailBox.clear();
		jsonMailBox.put("folderKey", "ATTACH");
		jsonMailBox.put("folderName", message.getMessage("mailbox.inattach", "첨부파일이 있는 메일"));
		jsonMailBox.put("mailcount", 0);
		jsonMailBox.put("newmailcount", 0);
		jsonMailBox.put("isAlarm", 0);
		
		mailBoxList.add(jsonMailBox);
		
		jsonMailBox.clear();
		jsonMailBox.put("folderKey", "RECEIVE_TYPE_TO");
		jsonMailBox.put("folderName", message.getMessage("mailbox.receive_type.to", "수신자로 받은메일"));
		jsonMailBox.put("mailcount", 0);
		jsonMailBox.put("newmailcount", 0);
		jsonMailBox.put("isAlarm", 0);
		
		mailBoxList.add(jsonMailBox);

		jsonMailBox.clear();
		jsonMailBox.put("folderKey", "RECEIVE_TYPE_CC");
		jsonMailBox.put("folderName", message.getMessage("mailbox.receive_type.cc", "참조로 받은메일"));
		jsonMailBox.put("mailcount", 0);
		jsonMailBox.put("newmailcount", 0);
		jsonMailBox.put("isAlarm", 0);

		mailBoxList.add(jsonMailBox);
		
		// Saved searches are listed only when the user has search boxes enabled. Each folderKey is
		// "SRCHBOX_" plus the search box key, the prefix that getMailCount and getMailListData use
		// to route to searchBoxService.
		if(userInfo.isUse_search_mbox())
		{
			//검색편지함 추가
			List<SearchBoxBean> searchboxList = searchBoxService.getSearchBoxList(userInfo);
			if( searchboxList != null )
			{
				for( SearchBoxBean searchBox : searchboxList )
				{
					jsonMailBox.clear();
					jsonMailBox.put("folderKey", "SRCHBOX_" + searchBox.getSearchbox_key());
					jsonMailBox.put("folderName", searchBox.getSearchbox_name());
					jsonMailBox.put("mailcount", 0);
					jsonMailBox.put("newmailcount", 0);
					jsonMailBox.put("isAlarm", 0);
					mailBoxList.add(jsonMailBox);
				}
			}
		}
		
		mailBoxInfo.put("mailboxlist", mailBoxList);
		mailBoxInfo.put("totalSize", totalSize);
		
		// When notices are on and a new-mail flag was found, configService.initDirectoryIsNewmail
		// runs after the flag is reported. Reading this payload therefore changes stored directory
		// state.
		if(isNoticeMail)
		{
			mailBoxInfo.put("isnewmail", isNewmail);
			if(isNewmail){
				mailBoxInfo.put("latestmail", latestMail);
				mailBoxInfo.put("latestmailbox", latestMailBox);
			}
			
			if(isNewmail){
				// 알림한 새 메일 표시는 초기화한다.
				configService.initDirectoryIsNewmail(mhost, userid);
			}
		}

		return mailBoxInfo;
	}
	
	/**
	 * Maps every box key to a display name. System labels from getDefaultMailBoxKeyMap come first,
	 * then each directory whose key is not a default is named through Folder.getFolderInfo.
	 * Directories are read through configMapper directly, with null as the third argument.
	 */
	public Map<String, String> getMailBoxMap(UserSessionInfo userInfo) throws Exception
	{
		Map<String,String> folderMap = new HashMap<String,String>();
		
		String mhost = userInfo.getMhost();
		String userid = userInfo.getUserid();
		MailBoxKey mailBoxKey = userInfo.getMailBoxKey();
		Map<String,String> defaultMailBoxKeyMap = getDefaultMailBoxKeyMap(mailBoxKey, userInfo.isUse_workmbox());
		folderMap.putAll(defaultMailBoxKeyMap);
		List<DirectoryBean> dirList=null;
		try{
			dirList = configMapper.getDirectoryList(mhost, userid, null);
		}catch(Exception e){
			logger.error("Argument is mhost = {} , userid = {}", mhost, userid);
			throw e;
		}
		
		int dirListSize = dirList.size();
		for(int i = 0; i < dirListSize; i++ )
		{
			DirectoryBean dir = dirList.get(i);
			if( !defaultMailBoxKeyMap.containsKey(dir.getUkey()))
			{
				Folder folder = Folder.getFolderInfo(dir.getDirname());
				folderMap.put(dir.getUkey(), folder.getName());
			}
		}
		
		return folderMap;
	}
	
	/**
	 * Same as the session form, but the MailBoxKey is passed in, so callers holding only a
	 * UserInfo, such as mailList2JSONArray, can use it. The work-box flag is always false.
	 */
	public Map<String, String> getMailBoxMap(UserInfo userInfo, MailBoxKey mailBoxKey) throws Exception
	{
		Map<String,String> folderMap = new HashMap<String,String>();
		
		String mhost = userInfo.getMhost();
		String userid = userInfo.getUserid();
		Map<String,String> defaultMailBoxKeyMap = getDefaultMailBoxKeyMap(mailBoxKey, false);
		folderMap.putAll(defaultMailBoxKeyMap);
		
		List<DirectoryBean> dirList=null;
		try{
			dirList = configMapper.getDirectoryList(mhost, userid, null);
		}catch(Exception e){
			logger.error("Argument is mhost = {} , userid = {}", mhost, userid);
			throw e;
		}
		
		int dirListSize = dirList.size();
		for(int i = 0; i < dirListSize; i++ )
		{
			DirectoryBean dir = dirList.get(i);
			if( !defaultMailBoxKeyMap.containsKey(dir.getUkey()))
			{
				Folder folder = Folder.getFolderInfo(dir.getDirname());
				folderMap.put(dir.getUkey(), folder.getName());
			}
		}
		
		return folderMap;
	}
	

	/**
	 * 메일박스키 정보 리스트 JsonObject에 담아서 반환 
	 * @param userSessionInfo
	 * @return
	 */
	public JSONObject getMailBoxKeyInfo(UserSessionInfo userSessionInfo){
		// Gives the client the user's real keys for the system boxes, and the literal names of the
		// virtual lists as both key and value.
		MailBoxKey mailBoxKey = userSessionInfo.getMailBoxKey();
		
		JSONObject jsonMailBox = new JSONObject();
		jsonMailBox.put("INBOX", mailBoxKey.getInbox());
		jsonMailBox.put("SENT", mailBoxKey.getSent());
		jsonMailBox.put("DRAFTS", mailBoxKey.getDrafts());
		jsonMailBox.put("SPAM", mailBoxKey.getSpam());
		jsonMailBox.put("TRASH", mailBoxKey.getTrash());
		jsonMailBox.put("TOME", mailBoxKey.getTome());
		jsonMailBox.put("FOREVER", mailBoxKey.getForever());
		
		jsonMailBox.put("TOTAL", "TOTAL");
		jsonMailBox.put("NEWMAIL", "NEWMAIL");
		jsonMailBox.put("STAR1", "STAR1");
		jsonMailBox.put("STAR2", "STAR2");
		jsonMailBox.put("STAR3", "STAR3");
		jsonMailBox.put("STAR4", "STAR4");
		jsonMailBox.put("ATTACH", "ATTACH");
		jsonMailBox.put("RECEIVE_TYPE_TO", "RECEIVE_TYPE_TO");
		jsonMailBox.put("RECEIVE_TYPE_CC", "RECEIVE_TYPE_CC");
		jsonMailBox.put("TALK", "TALK");		// 메일메신저
		jsonMailBox.put("EXCHANGE", "EXCHANGE");		// 통합메일
		
		
		return jsonMailBox;
	}
	
	/**
	 * 메일박스 이름 조회 
	 * @param userSessionInfo
	 * @param dirKey
	 * @return
	 * @throws Exception
	 */
	public String getMailBoxName(UserSessionInfo userSessionInfo, String dirKey) throws Exception{
		// Reads the directory row and formats its stored name through Folder.getFolderInfo. A null
		// directory causes a NullPointerException, which the catch rethrows unchanged.
		String mhost = userSessionInfo.getMhost();
		String userId = userSessionInfo.getUserid();
		try{
			DirectoryBean directory = configMapper.getDirectoryInfo(mhost, userId, dirKey);

			Folder folder = Folder.getFolderInfo(directory.getDirname());
			return folder.getName();
			
		}catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * 메일 정보 형태 반환 
	 * @param userSessionInfo
	 * @return
	 */
	public List<CleanMailBean> getMailCleanData(UserSessionInfo userSessionInfo){
		String tableName  = mailUtil.getMboxTableName(userSessionInfo);
		MailBoxKey mailBoxKey = userSessionInfo.getMailBoxKey();
		return mailMapper.getMailCleanData(tableName, userSessionInfo, mailBoxKey);
	}
	
	/**
	 * 메일 count 반환 
	 * @param userInfo
	 * @param form
	 * @return
	 * @throws Exception
	 */
	public int getMailCount(UserSessionInfo userInfo, MailListForm form) throws Exception{
		// Counts a list request by one of three paths. Saved search boxes (SRCHBOX_ prefix) ask
		// searchBoxService. A plain box with no keyword, flags or dates reads the cached counts on
		// directory rows. Anything else runs a count query on the mailbox table. folder must be
		// non-null, because startsWith runs before any emptiness check.
		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();
		String folder = form.getFolder();
		MailBoxKey mailBoxKey = userInfo.getMailBoxKey();
		
		// 검색어가 있는지 없는지 parsing
		boolean hasSearchKeyword = false;
		// hasSearchKeyword becomes true only if some keyword entry is non-empty. An array of empty
		// strings counts as no search and keeps the fast path open.
		if( form.getSrch_keyword() != null )
		{
			for( String srch_keyword : form.getSrch_keyword() )
			{
				if( StringUtils.isNotEmpty(srch_keyword))
				{
					hasSearchKeyword = true;
					break;
				}
			}
		}

		if( folder.startsWith("SRCHBOX_") )
		{
			String searchbox_key = searchBoxService.getSearchBoxKey(folder);
			return searchBoxService.getSearchBoxMailCount(userInfo, searchbox_key);
		}
		else if( StringUtils.isNotEmpty(folder) && 
				 !folder.equalsIgnoreCase("STAR") && 
				 !folder.equalsIgnoreCase("STAR1") &&  
				 !folder.equalsIgnoreCase("STAR2") &&  
				 !folder.equalsIgnoreCase("STAR3") &&  
				 !folder.equalsIgnoreCase("STAR4") && 
				 !folder.equalsIgnoreCase("EXCHANGE")&&
				 !folder.equalsIgnoreCase("RECEIVER") &&
				 !folder.equalsIgnoreCase("RECEIVE_TYPE_TO") &&  
				 !folder.equalsIgnoreCase("RECEIVE_TYPE_CC") &&  
				 !hasSearchKeyword &&
				 form.getIsAnswered().equals("0") &&
				 form.getIsLocal().equals("0") &&
				 form.getIsRead().equals("0") &&
				 form.getIsSend().equals("0") &&
				 StringUtils.isEmpty(form.getStartDate()) &&
				 StringUtils.isEmpty(form.getEndDate())&&
				 !folder.equalsIgnoreCase("ATTACH") &&  
				 !folder.equalsIgnoreCase("TALK"))
		{
			int count = 0;
			
			//전체메일, 안읽은메일
			if( folder.equals(mailBoxKey.getTotal()) || folder.equals(mailBoxKey.getNew()))
			{
				// Total and New are summed over directories other than agree, approval, sent,
				// drafts, spam, auth and trash. Total with isNewmail "0" adds full counts; New, or
				// Total with isNewmail set, adds new counts. Example: Inbox 10 with 3 new and a
				// custom box 5 with 1 new give 15 for Total and 4 for New.
				List<DirectoryBean> directoryList = configService.getDirectoryList(mhost, userId);
				int directoryListCount = directoryList.size();
				for(int i = 0;i < directoryListCount; i++)
				{
					DirectoryBean directory = directoryList.get(i);
					
					String dirkey = directory.getUkey();
					if (!dirkey.equals(mailBoxKey.getAgree()) && !dirkey.equals(mailBoxKey.getApproval()) && !dirkey.equals(mailBoxKey.getSent()) &&
						!dirkey.equals(mailBoxKey.getDrafts()) && !dirkey.equals(mailBoxKey.getSpam()) && !dirkey.equals(mailBoxKey.getAuth()) &&
						!dirkey.equals(mailBoxKey.getTrash()))
					{
						if(folder.equals(mailBoxKey.getTotal()) && form.getIsNewmail().equals("0"))
							count += directory.getMailcount();
						else
							count += directory.getNewmailcount();
						
						logger.info("count 2418-" + count+ " / dirname: "+ directory.getDirname());
					}
				}
			}
			else
			{	
				// Any other plain box reads only its own directory row. A missing row leaves the
				// count at 0.
				DirectoryBean directory = configService.getDirectorybyUkey(mhost, userId, folder);
				if(directory != null)
				{
					if(form.getIsNewmail().equals("1"))
						count = directory.getNewmailcount();
					else
						count = directory.getMailcount();
				}
			}
			logger.info("count-" + count);
			return count;
		}else{
			// The query path sets the user's email on the form and resolves the list of box keys
			// before counting, the same preparation getMailList does before its list query.
			form.setMyEmail(userInfo.getEmail());
			String tableName = mailUtil.getMboxTableName(userInfo);
			try{
				List<String> dirkeyList = mailMapper.getDirkeyList(userInfo, form, mailBoxKey);
				form.setDirkeyList(dirkeyList);
				return mailMapper.getMailCount(tableName, userInfo, form, userInfo.getMailBoxKey());
			}catch(Exception e){
				logger.error("Argument is userInfo={},MailListForm={}", userInfo.toString(), form.toString());
				throw e;
			}
		}
	}
	
	/**
	 * 해당 디렉토리 count 반환 
	 * @param userInfo
	 * @param dirkey
	 * @return
	 * @throws Exception
	 */
	public int getMailCount(UserSessionInfo userInfo, String dirkey) throws Exception{
		// Wraps a box key in a fresh MailListForm. The result depends on that form's default flag
		// and date values, because getMailCount compares them with "0" and with empty.
		MailListForm form = new MailListForm();
		form.setFolder(dirkey);
		return getMailCount(userInfo, form);
	}
	
	/**
	 * 해당 디렉토리의 count 반환 
	 * @param userInfo
	 * @param dirkey
	 * @param isNewmail
	 * @param startDate
	 * @param endDate
	 * @return
	 * @throws Exception
	 */
	public int getMailCount(UserSessionInfo userInfo, String dirkey, int isNewmail, String startDate, String endDate) throws Exception{

		MailListForm form = new MailListForm();
		form.setFolder(dirkey);
		form.setIsNewmail(String.valueOf(isNewmail));
		form.setStartDate(startDate);
		form.setEndDate(endDate);
		
		return getMailCount(userInfo, form);
	}
	
	/**
	 * 내가 받은 메일 count 
	 * @param userInfo
	 * @param startDate
	 * @param endDate
	 * @param getType
	 * @return
	 * @throws Exception
	 */
	public int getMailCountForReceiver(UserSessionInfo userInfo, String startDate, String endDate, int getType) throws Exception{
		// folder "RECEIVER" is excluded from the fast path, so this always counts with the query,
		// filtered by the dates and by the answered or local flag chosen through getType.
		MailListForm form = new MailListForm();
		form.setFolder("RECEIVER");
		form.setStartDate(startDate);
		form.setEndDate(endDate);
		if(getType == GET_TYPE_RECEIVER_MAIL){
		}else if(getType == GET_TYPE_RECEIVER_MAIL_ANSWERED){
			form.setIsAnswered("1");
		}else if(getType == GET_TYPE_RECEIVER_MAIL_LOCAL){
			form.setIsLocal("1");
		}
		
		return getMailCount(userInfo, form);
	}
	
	/**
	 * 보낸메일 + 받아본대장
	 * @param userInfo
	 * @param isRead
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public int getMailCountForSend(UserSessionInfo userInfo, int isRead, String startDate, String endDate) throws Exception{
		// isSend "1" fails the fast-path test, so this always counts Sent mail with the query,
		// using the read filter from isRead.
		MailListForm form = new MailListForm();
		form.setStartDate(startDate);
		form.setEndDate(endDate);
		form.setIsSend("1");
		form.setIsRead(String.valueOf(isRead));
		String sent_mbox = userInfo.getMailBoxKey().getSent();
		form.setFolder(sent_mbox);
		
		return getMailCount(userInfo, form);
	}
	
	/**
	 * 메일 리스트 반환 
	 * @param userInfo
	 * @param DMail
	 * @return
	 * @throws Exception
	 */
	public List<MailBean> getMailList(UserInfo userInfo, String[] DMail) throws Exception{
		// Fetches the rows for all given keys in one query. On failure the arguments are logged
		// and the exception rethrown.
		String tableName  = mailUtil.getMboxTableName(userInfo);
		try{
			return mailMapper.getMailListByUkeys(tableName, userInfo, DMail);
		}catch(Exception e){
			logger.error("Argument is userInfo={},DMail={}", userInfo, DMail);
			throw e;
		}
	}
	
	/**
	 * mail foem에 담아서 메일 리스트 반환 
	 * @param userSessionInfo
	 * @param form
	 * @return
	 * @throws Exception
	 */
	public List<MailBean> getMailList(UserSessionInfo userSessionInfo, MailListForm form) throws Exception
	{
		// For Sent, the receipt table name is set on the form so the list query can read receipt
		// data. Search boxes are answered by searchBoxService. Any other box gets the user's email
		// and a resolved box key list set on the form before the list query.
		MailBoxKey mailBoxKey = userSessionInfo.getMailBoxKey();
		String dirkey = form.getFolder();
		//보낸메일함인경우 receiptTable검색을 날라가니 tableName정보가 필요하다
		if(dirkey.equalsIgnoreCase(mailBoxKey.getSent())){
			String receiptTableName = mailUtil.getReceiptTableName(userSessionInfo);
			form.setReceiptTableName(receiptTableName);
		}
		
		// dirkey가 검색함인 경우 
		if( searchBoxService.isSearchBox(dirkey) )
		{
			return searchBoxService.getSearchBoxMailList(userSessionInfo, form);
		}
		
		form.setMyEmail(userSessionInfo.getEmail());
		String tableName  = mailUtil.getMboxTableName(userSessionInfo);

		logger.debug("mail search keyword : {}", form.getSrch_keyword());
		List<String> dirkeyList = mailMapper.getDirkeyList(userSessionInfo, form, mailBoxKey);
		form.setDirkeyList(dirkeyList);
		return mailMapper.getMailList(tableName, userSessionInfo, form, mailBoxKey);
	}
	
	/**
	 * 메일 리스트 반환 
	 * @param userInfo
	 * @param dirkey
	 * @param isNewmail
	 * @param line_count
	 * @return
	 * @throws Exception
	 */
	public List<MailBean> getMailList(UserSessionInfo userInfo, String dirkey, int isNewmail, int line_count) throws Exception{
		
		// Builds a form from the box key, the new-only flag and a row limit. Only the end bound is
		// set; start keeps the form's default.
		MailListForm form = new MailListForm();
		
		MailBoxKey mailBoxKey = userInfo.getMailBoxKey();
		form.setFolder(dirkey);
		form.setIsNewmail(String.valueOf(isNewmail));
		form.setEnd(line_count);
		
		String tableName  = mailUtil.getMboxTableName(userInfo);
		List<String> dirkeyList = mailMapper.getDirkeyList(userInfo, form, mailBoxKey);
		form.setDirkeyList(dirkeyList);
		
		return mailMapper.getMailList(tableName, userInfo, form, mailBoxKey);
	}
	
	/**
	 * 안읽은 메일 List 반환 
	 * @param userInfo
	 * @param dirkey
	 * @param line_count
	 * @return
	 * @throws Exception
	 */
	public List<MailBean> getNewMailList(UserInfo userInfo, String dirkey, int line_count) throws Exception{
		String tableName  = mailUtil.getMboxTableName(userInfo);
		return mailMapper.getNewMailList(tableName, userInfo, dirkey, line_count);
	}
	
	/**
	 * 해당 디렉토리 메일리스트 반환 
	 * @param userInfo
	 * @param dirkey
	 * @return
	 * @throws Exception
	 */
	public List<MailBean> getMailListByDirectoryKey(UserInfo userInfo,String dirkey) throws Exception
	{
		String tableName  = mailUtil.getMboxTableName(userInfo);
		return mailMapper.getMailListByDirkey(tableName, userInfo, dirkey);
	}
	
	/**
	 * viewForm 형태로 메일 정보 반환.
	 * @param userInfo
	 * @param mail_key
	 * @param weburl
	 * @return
	 * @throws Exception
	 */
	public MailViewForm getMailViewForm(UserSessionInfo userInfo, String mail_key, String weburl) throws Exception{
		String timeZone = userInfo.getTimeZone();
		return getMailViewForm(userInfo, mail_key, timeZone, weburl);
	}
	
	/**
	 * UserInfo form 형태로 메일 정보 반환.
	 * @param userInfo
	 * @param mail_key
	 * @param timeZone
	 * @param weburl
	 * @return
	 * @throws Exception
	 */
	public MailViewForm getMailViewForm(UserInfo userInfo, String mail_key, String timeZone, String weburl) throws Exception
	{
		//DB에서 메일정보가져오기 
		MailBean mail = this.getMail(userInfo, mail_key);
		
		// mail2Form also updates read state and writes a view log, so loading a view form changes
		// the stored row.
		return this.mail2Form(userInfo, mail, timeZone, weburl);
	}
	
	/**
	 * 
	 * @param userInfo
	 * @param mail_key
	 * @param mIndex
	 * @return
	 * @throws Exception
	 */
	public MailViewForm getMailViewFormByAttach(UserSessionInfo userInfo, String mail_key, int mIndex) throws Exception{
		String timeZone = userInfo.getTimeZone();
		return getMailViewFormByAttach(userInfo, mail_key, mIndex, timeZone);
	}
	
	/**
	 * mail view form으로 메일 정보 변환 
	 * @param userInfo
	 * @param mail_key
	 * @param mIndex
	 * @param timeZone
	 * @return
	 * @throws Exception
	 */
	public MailViewForm getMailViewFormByAttach(UserInfo userInfo, String mail_key, int mIndex, String timeZone) throws Exception{

		// Renders a message attached to another mail, located by the mail key and attachment index
		// mIndex; nothing in the database changes. The attached message is decoded with 8859_1 as
		// the fallback charset for body, subject and sender. Inline images referenced by cid are
		// rewritten to the view-embed URL and left out of the attachment list.
		MailViewForm mailViewForm = new MailViewForm();
		
		mailViewForm.setMindex(mIndex);
		mailViewForm.setUkey(mail_key);
		
		ImMessage mimeMessage = this.getMessage(userInfo, mail_key, mIndex);
		if ( mimeMessage == null ) throw new MailException(MailException.ERROR_MSG_PARSING);
		
		String sCharset = "8859_1";
		String defaultCharset = "8859_1";
		String sTempCharset = null;
		String sFromCharset = defaultCharset;
		String sSubjectCharset = defaultCharset;
		
		
		String isHTML = "0";
		String content = null;

		
		// isHTML is taken from the parsed message itself, since an attached message has no row
		// with an ishtml value.
		if(ImCheckUtil.isNotEmpty(mimeMessage.getHtml()))
			isHTML = "1";

		String sSenddate = "";
		Date senddate = mimeMessage.getSentDate();
		if(senddate != null){
			sSenddate = ImTimeUtil.getDateFormatByTimeZone(senddate, "yyyy-MM-dd HH:mm", timeZone, true);
		}
		mailViewForm.setSenddate(sSenddate);
		
		// removeTag runs here whatever isHTML says, so plain-text bodies are also parsed as HTML.
		content = ImMessageUtil.doMessage(mimeMessage, isHTML, sCharset);
		content = removeTag(content);
		
		mailViewForm.setTo(mimeMessage.getRecipientsToString(Message.RecipientType.TO));
		mailViewForm.setCc(mimeMessage.getRecipientsToString(Message.RecipientType.CC));
		mailViewForm.setBcc(mimeMessage.getRecipientsToString(Message.RecipientType.BCC));

		// The raw header is escaped for HTML display: angle brackets become entities, and each
		// CRLF or LF becomes <br/>.
		String header = mimeMessage.getHeaderSource();
		header = ImStringUtil.replace(header, "<","&lt;");
		header = ImStringUtil.replace(header, ">","&gt;");
		header = ImStringUtil.replace(header, "\r\n","<br/>");
		header = ImStringUtil.replace(header, "\n","<br/>");
		mailViewForm.setHeader(header);

		String sSourceSubject = mimeMessage.getHeader("SUBJECT", "");
		String sSubject = null;

		// 헤더 디코딩
		if( !ImStringUtil.getSafeString(sSourceSubject).trim().equals(""))
		{
			// The subject charset is the one named in the encoded SUBJECT header if present,
			// otherwise the message charset if non-empty, otherwise 8859_1.
			sTempCharset = ImMessage.getCharsetOf(sSourceSubject);
			if (!sTempCharset.equals("")) {
				sSubjectCharset = sTempCharset;
			} else if (!mimeMessage.getCharset().equals("")) {
				sSubjectCharset = mimeMessage.getCharset();
			}
			
			// 제목추출
			sSubject = ImStringUtil.getSafeString(mimeMessage.getSubjectFromHeader());
			if (sSubject.trim().equals(""))
				sSubject = "[Empty Subject]";
		}
		else {
			sSubject = "[Empty Subject]";
		}
		
		// 특정 케이스일 경우 2개 이상의 케릭셋이 있는 경우 디코딩 이후 서비스 content-type별 charset을 통해서
		// 다시 한번 더 디코딩 해야되는 경우가 있다.
		if(sSubjectCharset.equalsIgnoreCase(defaultCharset))
		{
			// The subject is encoded back to 8859_1 bytes and rebuilt with the platform default
			// charset. The result therefore depends on the JVM's default charset.
			sSubject = new String(sSubject.getBytes(defaultCharset));
		}
		
		mailViewForm.setSubject(sSubject);

		// 보내는사람 추출
		String sFromName = null;
		String sFromEmail = null;
		
		try{
			String sFrom = mimeMessage.getFromToString();
			if(sFrom != null && !sFrom.equals("")) 	{
				// The sender string is split at the last "<". The part before it is the name and
				// the text between < and > is the address; without "<" the whole string is the
				// address. A parse error leaves both null.
				int nChIndex = sFrom.lastIndexOf("<");
				if(nChIndex != -1) {
					sFromName = sFrom.substring(0, nChIndex);
					sFromEmail = ImStringUtil.getStringBetween(sFrom.trim(), "<", ">");
				} else {
					sFromEmail = sFrom;
				}
			}
		}catch( Exception ex ){}

		if(mimeMessage.getFromCharset() != null && !mimeMessage.getFromCharset().equals("")) {
			sFromCharset = mimeMessage.getFromCharset();
		} else if (!mimeMessage.getCharset().equals("")) {
			sFromCharset = mimeMessage.getCharset();
		}

		mailViewForm.setFromaddr(sFromEmail);
		mailViewForm.setFromname(sFromName);
		
		// 예외적인 보내는사람 케릭셋 오류 처리
		if(sFromCharset.equalsIgnoreCase(defaultCharset) &&  sFromName != null) {
			// The sender name gets the same 8859_1 round trip as the subject when no sender or
			// message charset was found.
			mailViewForm.setFromname(new String(sFromName.getBytes(defaultCharset)));
		}
		
		// 보내는사람 - view form에 달기
		String from = null;
		// The displayed sender is "name"<addr> with double quotes removed from the name, or just
		// the address when there is no name.
		if(StringUtils.isNotEmpty(mailViewForm.getFromname())){
			String fromname = ImStringUtil.replace(mailViewForm.getFromname(), "\"", "");
			from = "\"" + fromname + "\"<" + mailViewForm.getFromaddr() + ">";
		}else{
			from = mailViewForm.getFromaddr();
		}
		mailViewForm.setFrom(from);
		
		List<Attachement> attachementList = new ArrayList<Attachement>();
		
		List<ImAttach> attachFileList = mimeMessage.getAttachments();
		
		for(ImAttach attachment : attachFileList )
		{
			int aIndex = attachment.getIndex();
			// embed image 인 경우 
			if(ImCheckUtil.isNotEmpty(attachment.getContentID()))
			{
				// An attachment with a Content-ID that the content references becomes an inline
				// image. Every "cid:" reference to it is replaced by the view-embed URL carrying
				// the mail key, mindex and aindex, joined with &amp; because the URL sits inside
				// HTML, and the image is not listed as a file. A Content-ID the body never
				// references is listed as a normal attachment.
				String cid = attachment.getContentID();
				if(StringUtils.isNotEmpty(content) && mailUtil.isFindContentId(content, cid))
				{
					String embedImageURL = ImsConstant.CONTENXT + ImURLPath.VIEW_EMBED_IMAGE + "?" +
										   "mail_key=" + mail_key + "&amp;" + 
										   "mindex=" + mIndex + "&amp;" + 
										   "aindex=" +  aIndex;
					
					content = ImStringUtil.replace( content, "cid:" + cid, embedImageURL);
					continue;
				}
			}
				
			Attachement attachFile = this.mailAttachService.imAttachBean2Attachement(mail_key, attachment);
			attachementList.add(attachFile);
		}
		
		mailViewForm.setContent(content);
		mailViewForm.setAttachementList(attachementList);
		return mailViewForm;
	}
	
	/**
	 * ImMessage 형태로 메일 정보 반환 
	 * @param message
	 * @param mIndex
	 * @return
	 * @throws MailException
	 */
	public ImMessage getMessage(ImMessage message, int mIndex) throws MailException
	{
		// Finds the attached message whose attachment index equals mIndex. An attachment counts as
		// a message if the parser already produced an ImMessage for it or its file extension is
		// eml. Returns null when nothing matches. Example: with a PDF at index 1 and an .eml at
		// index 2, mIndex 2 returns the parsed .eml and mIndex 1 returns null.
		if( message == null ) throw new MailException(1000);
		
		int attacmenetSize = message.getAttachments().size();
		logger.debug("attacmenetSize : {}", attacmenetSize);
		
		for(int i = 0 ; i < attacmenetSize; i++ )
		{
			ImAttach att = (ImAttach)message.getAttachments().get(i);
			logger.debug("att file name : {}", att.getFileName());
			logger.debug("att content type : {}", att.getContentType());
			
			String attachFileName = att.getFileName();
			String ext = ImFileUtil.getFileExt(attachFileName);			
			
			int aIdx = att.getIndex();
			boolean isMessageFile = false;
			ImMessage m = null;
			Object obj = att.getFileObject();
			if ( obj instanceof ImMessage)
			{
				 m = (ImMessage)obj;
				 isMessageFile = true;
			} else if ( ext.equals("eml") )
			{
				m = this.getMessage(att.getInputStream());
				isMessageFile = true;
			}
			
			if ( isMessageFile && mIndex == aIdx )
			{
				return m;
			}
		}
		return null;
	}
	
	/**
	 * InputStream 형태로 메일 정보 반환 
	 * @param is
	 * @return
	 */
	public ImMessage getMessage(InputStream is)
	{
		// Parses a MIME stream into an ImMessage. Any failure is logged and null is returned, so
		// callers must check for null. The subject, HTML and text are logged at debug level.
		Properties props = new Properties();
		Session mail_session  = Session.getDefaultInstance(props);
		ImMessage m = null;
		try{
			m = new ImMessage(mail_session, is );
			m.parseMime();
		
			logger.debug("subject : {}", m.getSubject());
			logger.debug("html : " + m.getHtml());
			logger.debug("text : " + m.getText());
			return m;
		}catch(Exception e){
			String errorId = ErrorTraceLogger.log(e );
			logger.error("[{}] InputStream Parsing Error", errorId);
			return null;
		}
	}
	
	/**
	 * MailBean 형태로 메일 정보 반환 
	 * 
	 * @param mail
	 * @return
	 * @throws MailException
	 */
	public ImMessage getMessage(MailBean mail) throws MailException
	{
		// The path joins the disk root for the row's disk_space and the msgpath with "/". A
		// missing file throws NOT_FOUND_MESSAGE_FILE before the cache is asked.
		DiskManager dm = MailBoxDiskManager.getInstance();
		String msgPath = dm.getPath(mail.getDisk_space());
		msgPath = msgPath +"/"+ mail.getMsgpath();
		
		if( !ImFileUtil.isFile(msgPath))
		{
			logger.error("not found message file : {}", msgPath);
			throw new MailException(MailException.NOT_FOUND_MESSAGE_FILE);
		}
		return this.getMessage(msgPath);
	}
	
	/**
	 * 메일 캐시 정보 반환 
	 * 
	 * @param emlFilePath
	 * @return
	 * @throws MailException
	 */
	public ImMessage getMessage(String emlFilePath) throws MailException
	{
		// Parsing is delegated to mailMessageCache, with the file path as the only argument.
		return mailMessageCache.getMessage(emlFilePath);
	}
	
	/**
	 * UserInfo,mail_key로 메일 정보 조회 
	 * 
	 * @param userInfo
	 * @param mail_key
	 * @param mIndex
	 * @return
	 * @throws Exception
	 */
	public ImMessage getMessage(UserInfo userInfo, String mail_key, int mIndex) throws Exception
	{
		// Both disk_space and msgpath must be present in the row, or LACK_MESSAGE_INFO_DB is
		// thrown. The outer message is then loaded and the attached message at mIndex is
		// extracted; that result may be null.
		MailBean mail = getMail(userInfo, mail_key);

		String sDisk = mail.getDisk_space();
		String sMsgPath = mail.getMsgpath();

		if( StringUtils.isEmpty(sDisk) || StringUtils.isEmpty(sMsgPath))
		{
			throw new MailException(MailException.LACK_MESSAGE_INFO_DB);
		}
		
		DiskManager diskManager = MailBoxDiskManager.getInstance();
		String sCurMboxDir = diskManager.getPath(sDisk);
		String messageFilePath = sCurMboxDir + File.separator
				+ sMsgPath;

		if( !ImFileUtil.isFile(messageFilePath))
		{
			throw new MailException(MailException.NOT_FOUND_MESSAGE_FILE);
		}
		
		ImMessage message = this.getMessage(messageFilePath);
		
		return this.getMessage(message, mIndex);
	}

	/**
	 * 퀵 주소 반환 
	 * 
	 * @param mhost
	 * @param userId
	 * @return
	 * @throws MailException
	 */
	public List<String> getQuickAddr(String mhost, String userId) throws MailException
	{
		// Both ids are required, or MailException 1000 is thrown. Lookup failures become
		// MailException 1019. In each stored entry, double quotes and angle brackets are replaced
		// by the numeric entities &#34;, &#60; and &#62;; a quoted name followed by an address in
		// angle brackets comes back with all four delimiters as entities.
		if( StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId))
			throw new MailException(1000);
		
		List<String> list = null;
		try
		{
			list = addressMapper.getQuickAddressList(mhost, userId);
		} catch ( Exception e )
		{
			String errorId = ErrorTraceLogger.log(e );
			logger.error("{} - {}:{}", new Object[]{errorId, ErrorTraceLogger.getMethodName(e), e.getMessage()});
			throw new MailException(1019);
		}
		
		List<String> new_list = new ArrayList<String>();
		
		for (int i=0; i<list.size(); i++) {
			String addr = list.get(i).toString();
			addr = ImStringUtil.replace(addr, "\"", "&#34;");
			addr = ImStringUtil.replace(addr, "<", "&#60;");
			addr = ImStringUtil.replace(addr, ">", "&#62;");
			new_list.add(addr);
		}
		return new_list;		
	}
	
	/**
	 * 퀵주소 정보 set. 이미 등록된 퀵주소 정보 삭제후 신규 등록
	 * 
	 * @param mhost
	 * @param userid
	 * @param emails
	 * @return
	 * @throws MailException
	 */
	public int setQuickAddr(String mhost, String userid, String emails) throws MailException
	{
		// Replaces the user's whole quick-address list. Existing rows are deleted first, so an
		// empty emails value just clears the list and returns 0. Entries are split on commas
		// without trimming, empty pieces are skipped, and ord counts up from 0 in input order.
		// Returns the number inserted; for example "a,,b" inserts two rows with ord 0 and 1 and
		// returns 2. Mapper failures become MailException 1019.
		if( !ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userid))
			throw new MailException(1000);
		
		try {
			addressMapper.deleteQuickAddressForUser(mhost, userid);
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e );
			logger.error("{} - {}:{}", new Object[]{errorId, ErrorTraceLogger.getMethodName(e), e.getMessage()});
			throw new MailException(1019);
		}
		
		if( StringUtils.isEmpty(emails) ) return 0; // 삭제만 하고 리턴
		
		String[] email_arr = emails.split(",");
		if ( email_arr.length < 1 ) return 0;

		try 
		{
			int order = 0;
			for ( String email : email_arr )
			{
				if ( StringUtils.isEmpty(email)) continue;
				QuickAddressBean addrBean = new QuickAddressBean();
				addrBean.setMhost(mhost);
				addrBean.setUserid(userid);
				addrBean.setEmail(email);
				addrBean.setOrd(order++);
				addressMapper.insertQuickAddress(addrBean);
			}
			
			return order;
		} 
		catch (Exception e )
		{
			String errorId = ErrorTraceLogger.log(e );
			logger.error("{} - {}:{}", new Object[]{errorId, ErrorTraceLogger.getMethodName(e), e.getMessage()});
			throw new MailException(1019);
		}
	}
	
	/**
	 * 메일Form 내용 처리 
	 * 
	 * @param first
	 * @param mail
	 * @return
	 * @throws Exception
	 */
	public String getMailWriteFormContentProcess(int first, MailBean mail) throws Exception
	{
		// Builds the HTML body of a compose form from the original mail. For first values 1, 2, 4,
		// 6 and 9 the original is quoted: two blank paragraphs, a $+[SIGN]+$ marker comment, then
		// a bordered blockquote holding a header block (sender, recipients, Cc if any, GMT sent
		// time, subject) and the original content. For 3, the marker is inserted before the first
		// "<BLOCKQUOTE" when content is not null. Any other value returns the content unchanged.
		String fromEmail = mail.getFromaddr();
		String fromName = mail.getFromname();
		String sFrom = null;
		if(StringUtils.isNotEmpty(fromName)){
			String name = fromName;
			name = ImStringUtil.replace(name, "\"", "");
			sFrom = "\"" + name + "\"<" + fromEmail + ">";
		}else{
			sFrom = fromEmail;
		}
		
		//받는사람
		String to = mail.getToaddress();
		//참조
		String cc = mail.getCc();
		//제목
		String subject = mail.getSubject();
		//본문
		String content = mail.getContent(); 
		
		if( first == 1 || first == 4 || first == 2 || first == 6 || first == 9 ){
			//편지원본 달기 
			String original_sFrom = ImStringUtil.replace(sFrom, "<", "&lt;");
			String original_sTo = ImStringUtil.replace(to, "<", "&lt;");
			String original_sCc = ImStringUtil.replace(cc, "<", "&lt;");
			
			StringBuffer originalBody = new StringBuffer();
			originalBody.append("<P>&nbsp;</P>\n");
			originalBody.append("<P><span>&nbsp;</span></P>\n");
			
			originalBody.append("<!-- $+[SIGN]+$ -->\n");
			// blockquote 태그에 style 적용
			originalBody.append("<blockquote style=\"border-left: #000 2px solid;padding:0 0 0 5px;margin-left:5px;\">");
			originalBody.append("<div style=\"line-height:18px;font-size:9pt\">");
			originalBody.append("-----------------------" + message.getMessage("source_message", "원본 메세지") +"-----------------------<br>");
			originalBody.append(message.getMessage("sender", "보낸사람") +": " +original_sFrom+"<br>");
			originalBody.append(message.getMessage("recipient", "받는사람") +": " +original_sTo+"<br>");
			if(StringUtils.isNotEmpty(original_sCc)){
				originalBody.append(message.getMessage("cc", "참조") + ": "+original_sCc+"<br>");
			}
			
			originalBody.append(message.getMessage("senddate", "보낸시간") + ": "+ImTimeUtil.getGMTTime(mail.getSenddate())+"<br>");
			originalBody.append(message.getMessage("subject", "제목") +": "+ ImStringUtil.replace(ImStringUtil.replace(subject, "<", "&lt;"), ">", "&gt;"));
			originalBody.append("</div>");
			originalBody.append("<p>&nbsp;</p>");
			originalBody.append("<p>&nbsp;</p>");
			originalBody.append(content);
			originalBody.append("</blockquote>");
			content = originalBody.toString();
		}
		else if( first == 3 && content != null )
		{
			// replaceOnce is case-sensitive, so a lowercase "<blockquote" gets no marker.
			content = StringUtils.replaceOnce(content, "<BLOCKQUOTE", "<!-- $+[SIGN]+$ -->\n<BLOCKQUOTE");		
		}
			
		return content;
	}
	
	/**
	 * 메일Form 수신자 정보 처리
	 * 
	 * @param first
	 * @param myEmail
	 * @param mail
	 * @return
	 */
	public Recipient getMailWriteFormRecipientProcess(int first, String myEmail, MailBean mail)
	{
		// Picks To, Cc and Bcc by first. For 1, To becomes the reply target only when send is "N",
		// otherwise it keeps the stored To; Cc and Bcc are cleared. For 3 and 7 all three stay as
		// stored. For 9, To is the web master address and Cc is kept. For 4 it builds reply-all.
		// Every other value clears all three. The reply target is the Reply-To address when that
		// parses, otherwise the sender.
		logger.debug("first : {}", first);
		logger.debug("myEmail : {}", myEmail);
		
		String fromEmail = mail.getFromaddr();
		String fromName = mail.getFromname();
		
		fromName = ImStringUtil.repairString(fromName);

		
		logger.debug("fromEmail : {}", fromEmail);
		logger.debug("fromName : {}", fromName);		
		String sFrom = null;
		//답장 주소 처리 
		MailAddress fromAddress = new MailAddress(fromName, fromEmail);
		sFrom = fromAddress.getEmail();
		logger.debug("sFrom : {}", sFrom);
		
		// A Reply-To that fails to parse is logged, and the formatted sender stays the reply
		// target.
		if(StringUtils.isNotEmpty(mail.getReplyto())){
			try{
				MailAddressParser replyTo = new MailAddressParser(mail.getReplyto());
				sFrom = replyTo.getEmail();
				logger.debug("sFrom(replyTo): {}", sFrom);
				
			}catch(Exception e){
				String errorId = ErrorTraceLogger.log(e );
				logger.error("{}- write > replyto process error", errorId);
			}
		}
		
		//받는사람
		String to = mail.getToaddress();
		logger.debug("WRITE TO : {}", to);
		
		//참조
		String cc = mail.getCc();
		logger.debug("WRITE CC : {}", cc);
		
		//숨은참조
		String bcc = mail.getBcc();
		logger.debug("WRITE BCC : {}", bcc);
		
		// part 정보 처리
		if( first == 1 ){
			if ( "N".equalsIgnoreCase( mail.getSend() ) ) 
				to = sFrom;
		}else if( first == 3 || first == 7 ){
		}else if( first == 9 ){
			String getAdminEmail =  systemInfoMapper.getWebMasterEmail();
			if( getAdminEmail != null )
				to = getAdminEmail;
			else
				to = null;	// 예외처리
		}else if( first == 4 ){
			// Reply-all To is the reply target plus the original To without the user and the
			// sender, or only that filtered list when the sender is the user. Cc is filtered the
			// same way. Example: sender S, To of the user and X, Cc Y gives To "S,X" and Cc "Y";
			// if S is the user, To is "X". An empty original To stays empty when the sender is the
			// user.
			if ( StringUtils.isNotEmpty(to) ){
				String temp = getReceiverInfoForReplyAll(to, myEmail, fromEmail);
				if(StringUtils.isNotEmpty(temp))
				{
					if(!fromEmail.equalsIgnoreCase(myEmail)) 
						to = sFrom + "," + temp;
					else
						to = temp;	
				}else{
					if(!fromEmail.equalsIgnoreCase(myEmail)) 
						to = sFrom;
					else
						to = null;
				}
			}else{
				// 주소가 없는경우 
				if(!fromEmail.equalsIgnoreCase(myEmail)) 
					to = sFrom;
			}
		}else{
			to = null;
		}
		
		if( first == 3 || first == 7 || first == 9 ){
		}else if( first == 4 ){
			if ( StringUtils.isNotEmpty(cc) ){
				cc = getReceiverInfoForReplyAll(cc, myEmail, fromEmail);
			}
		}else{
			cc = null;
		}
		
		if( first != 3 && first != 7 )
			bcc = null;
		
		logger.debug("make to : {}", to);
		logger.debug("make cc : {}", cc);
		logger.debug("make bcc : {}", bcc);
		
		Recipient recipient = new Recipient();
		// Slots 1, 2 and 3 of Recipient hold To, Cc and Bcc, and getMailWriteForm reads them back
		// by the same numbers.
		recipient.setRecipient(1, to);
		recipient.setRecipient(2, cc);
		recipient.setRecipient(3, bcc);
	
		return recipient;
	}
	
	/**
	 * 전체답장시 수신자 정보 처리 
	 * @param receiver
	 * @param myEmail
	 * @param fromEmail
	 * @return
	 */
	private String getReceiverInfoForReplyAll(String receiver , String myEmail , String fromEmail){
		// Parses the list and keeps each address that is neither the user's nor the sender's,
		// comparing both ignoring case. The kept entries are joined with commas. A parse failure
		// is logged, and whatever was kept before it is returned; the result is possibly an empty
		// string, never null.
		List<String> receiverList = new ArrayList<String>();
		// 처리로직..
		try{
			MailAddressParser[] mailAddressParsers = MailAddressParser.parser(receiver);
			for(MailAddressParser mailAddress : mailAddressParsers){
				// 내 주소 혹은 편지를 보낸사람 제외 
				String address = mailAddress.getAddress();
				if(!myEmail.equalsIgnoreCase(address) && !fromEmail.equalsIgnoreCase(address))
					receiverList.add(mailAddress.getEmail());
			}
					
		}catch(Exception e){
			String errorId = ErrorTraceLogger.log(e );
			logger.error("{} - Receiver Parsing Error", errorId);
			logger.error("{} - receiver:{}", errorId, receiver);
		}
		
		StringBuffer sbRecv = new StringBuffer();
			
		int c = 0;
		for(String recv : receiverList)
		{
			if (c++ > 0)
				sbRecv.append(",");
			sbRecv.append(recv);
		}
		
		return sbRecv.toString();
	}
	
	/**
	 * 메일 form 반환 
	 * @param request
	 * @return
	 */
	public MailWriteForm getMailWriteForm(HttpServletRequest request) throws Exception
	{
		// Builds the compose form from the request and session. weburl uses https only when
		// ImsConstant.SSL_TYPE equals SSL_TYPE_TOTAL, and omits the port when it is 80 or 443. For
		// example, https on port 8443 with context /mail gives the scheme, the server name,
		// ":8443" and "/mail" joined. weburl prefixes the embedded-image URLs written into reply
		// and forward bodies.
		String weburl = null;
		String protocol = "http://";
		if( ImsConstant.SSL_TYPE == ImsConstant.SSL_TYPE_TOTAL )
			protocol ="https://";
		
		if( request.getServerPort() != 80 && request.getServerPort() != 443)
		{
			weburl = protocol + request.getServerName() + ":" + request.getServerPort();	
		}
		else
		{
			weburl = protocol + request.getServerName();
		}
		if( StringUtils.isNotEmpty(request.getContextPath()))
		{
			weburl += request.getContextPath();
		}
		
		HttpSession session = request.getSession();
		// A UserSessionInfo must be stored under the "UserSessionInfo" session attribute; without
		// one, the next line throws NullPointerException.
		UserSessionInfo userSessionInfo = (UserSessionInfo)session.getAttribute("UserSessionInfo");
		String mhost = userSessionInfo.getMhost();
		int first = ImStringUtil.parseInt(request.getParameter("first"));
		String ukey = request.getParameter("ukey");

		//전달인경우.
		//ukey parameter 이름이 다르다. 기존코드에는ukey와다나온다.
		if ((first == 5) || (first == 9 && !(StringUtils.isNotEmpty(ukey)))) {
			// For first 5, and for 9 without a ukey, the mail keys come from the DMail parameter
			// instead. For 5 that value is a comma-separated key list.
			ukey = request.getParameter("DMail");
		}
		
		String tome = request.getParameter("tome");
		String toAddress = request.getParameter("to");
		String content = request.getParameter("content");
		
		MailWriteForm form = new MailWriteForm();
		
		form.setUkey(ukey);
		form.setFirst(String.valueOf(first));
		form.setFromname(userSessionInfo.getName());
		
		//보내는사람 이메일
		String userEmail = userSessionInfo.getEmail();
		form.setFromaddr(userEmail);
		//내게쓴 메일함 
		if(tome != null && tome.equals("1"))
		{
			form.setTome(tome);
			MailAddress mailAddress = new MailAddress(userSessionInfo.getName(), userEmail);
			form.setTo(mailAddress.getEmail());
		}
		
		form.setCharacterset(userSessionInfo.getDefault_charset());
		form.setSign(userSessionInfo.getDefault_sign());
		form.setMail_cancel_time(userSessionInfo.getMail_cancel_time());
		
		// 임시 저장 mkey를 생성한다.
		String tempKey = ImUtils.makeKeyValue();
		// The temp key starts the autosave chain. The first autoSave finds no mail under it and
		// returns the key of the draft it created.
		form.setTempKey(tempKey);
		
		List<AttachInfo> attachmentList = new ArrayList<AttachInfo>();
		try{
			// 답장,전달이 아닌경우
			if(	first != 1 && first != 2 && first != 3 && first != 4 && first != 6 && first != 7 )
			{
				// Modes other than 1, 2, 3, 4, 6 and 7 do not quote a single original. 0 may
				// preset To from the to parameter. 5 attaches each selected mail as a file and
				// sets subject "FW:". 9 loads the reported mail, addresses it through the
				// recipient rules, quotes it and attaches the mail itself. Any other value leaves
				// the form with its defaults.
				if (first == 0) {
					// 받는사람 지정
					if (StringUtils.isNotEmpty(toAddress)) {
						form.setTo(toAddress);
					}
				} else if (first == 5) {
					// 선택한 메일들을 첨부로 전달
					String[] forwardMailKeys = ukey.split(",");
					List<MailBean> fw_mails = getMailList(userSessionInfo, forwardMailKeys);
					if ( fw_mails != null ) {
						int fwMailCount = fw_mails.size();
						for ( int i = 0; i < fwMailCount; i++ ) {
							MailBean fwMail = fw_mails.get(i);
							if ( fwMail != null ) {
								attachmentList.add(AttachInfo.getAttachInfoBean(fwMail));
							}
						}
					}
					String subject = "FW:";
					form.setSubject(subject);
				} else if (first == 9) {
					// 스팸신고
					MailBean mail = this.getMailIncludeMimeMessage(userSessionInfo, ukey); 
					if( mail == null )  throw new MailException(MailException.NOTFOUND_MAIL);
					String subject = mail.getSubject();
					subject = ImStringUtil.substr(subject, 0, 3) == "[스팸신고]" ? subject : "[스팸신고] " + subject;
					form.setSubject(subject);
					Recipient recipient = getMailWriteFormRecipientProcess(first, userEmail, mail);
					form.setTo(recipient.getRecipient(1));
					content = getMailWriteFormContentProcess(first, mail);
					attachmentList.add(AttachInfo.getAttachInfoBean(mail));
				}
			}else{
				
				//답장,전달인경우 mailbean 형태로 가져온다.
				MailBean mail = this.getMailIncludeMimeMessage(userSessionInfo, ukey); 
				
				if( mail == null )  throw new MailException(MailException.NOTFOUND_MAIL);
				String subject = mail.getSubject();
				// RE: is added for 1 and 4, and FW: for 2 and 6, unless the subject already starts
				// with that exact three-character prefix; 3 and 7 keep the subject as is. The
				// check is case-sensitive, so "RE: hi" stays while "Re: hi" becomes "RE: Re: hi".
				if(first == 1 || first == 4 ){
					subject = "RE:".equals(ImStringUtil.substr(subject, 0, 3)) ? subject : "RE: " + subject;
				}else if(first == 2 || first == 6 ){
					subject = "FW:".equals(ImStringUtil.substr(subject, 0, 3)) ? subject : "FW: " + subject;
				}
				
				form.setSubject(subject);
				Recipient recipient = getMailWriteFormRecipientProcess(first, userEmail, mail);
				form.setTo(recipient.getRecipient(1));
				form.setCc(recipient.getRecipient(2));
				form.setBcc(recipient.getRecipient(3));
				
				content = getMailWriteFormContentProcess(first, mail);
				
				// 첨부파일 
				ImMessage mimeMessage = mail.getMessage();
				// 원본이 존재하는 경우 
				List<ImAttach> attaches = mimeMessage.getAttachments();
				if ( attaches != null ) {	
					for (ImAttach attach : attaches ) {
						// Attachments referenced by cid in the quoted content are rewritten to the
						// write-embed URL and not attached again. For replies (1 and 4) the
						// remaining attachments are dropped; for the other modes they are carried
						// over.
						String cid = attach.getContentID();
						// 임베드  파일 
						if( (StringUtils.isNotEmpty(cid) && StringUtils.isNotEmpty(content) && this.mailUtil.isFindContentId(content, cid)) ){
							String embed_file = weburl + ImURLPath.WRITE_EMBED_IMAGE
									+ "?mail_key=" + ukey
									+ "&amp;cid=" + cid;
							
							content = ImStringUtil.replace( content, "cid:" + cid, embed_file);
							continue;
						}
						// 답장인 경우 첨부파일 제외
						if( ( first != 1 ) && ( first != 4 ) ) {
							AttachInfo attachFile = AttachInfo.getAttachInfoBean(attach);
							attachmentList.add(attachFile);
						}
					}
				}
			}
		}catch(Exception e){ throw e; }
		//preHtml 추가 
		form.setPrevHtml(content);
		
		// 웹하드 첨부 가져오기 
		String[] webhardFileKeys = request.getParameterValues("fileId[]");
		// Web hard files chosen on the client arrive as fileId[] and are appended as attachments.
		// A file that cannot be loaded is logged and skipped, so the form still opens.
		if ( webhardFileKeys != null )
		{
			for( int i=0; i< webhardFileKeys.length; i++ )
			{
				try {
					WebHardFileBean webhardFile = this.webhardService.getFileInfo(mhost, webhardFileKeys[i]);
					
					AttachInfo attachFile = AttachInfo.getAttachInfoBean(webhardFile);
					attachmentList.add(attachFile);
				} catch (WebHardException e )
				{
					logger.error("Error Code is {}",  e.getErrorCode());
				}catch (Exception e )
				{
					logger.error("Trace is" , e);
				}
				
			}
		}
		form.setAttachmentsList(attachmentList);
		
		return form;
	}
	
	/**
	 * Same compose-form construction as getMailWriteForm, but ukey, first and the session are
	 * supplied by the caller. Its weburl always uses http and omits the port only for 80, so on
	 * port 443 the port appears in the embedded-image URLs.
	 */
	public MailWriteForm getMailWriteForm2(HttpServletRequest request, String ukey, int first, UserSessionInfo userSessionInfo) throws Exception{
		
		String weburl = "http://" + request.getServerName();
		if(request.getServerPort() != 80)
			weburl += ":" + request.getServerPort();
		
		if(StringUtils.isNotEmpty(request.getContextPath())){
			weburl +=request.getContextPath();
		}
		String mhost = userSessionInfo.getMhost();

		//전달인경우.
		//ukey parameter 이름이 다르다. 기존코드에는ukey와다나온다.
		if ((first == 5)
				|| (first == 9 && !(StringUtils
						.isNotEmpty(ukey)))) {
			ukey = request.getParameter("DMail");
		}
		
		String tome = request.getParameter("tome");
		String toAddress = request.getParameter("to");
		String content = request.getParameter("content");
		
		MailWriteForm form = new MailWriteForm();
		
		form.setUkey(ukey);
		form.setFirst(String.valueOf(first));
		form.setFromname(userSessionInfo.getName());
		
		//보내는사람 이메일
		String userEmail = userSessionInfo.getEmail();
		form.setFromaddr(userEmail);
		//내게쓴 메일함 
		if(tome != null && tome.equals("1"))
		{
			form.setTome(tome);
			MailAddress mailAddress = new MailAddress(userSessionInfo.getName(), userEmail);
			form.setTo(mailAddress.getEmail());
		}
		
		form.setCharacterset(userSessionInfo.getDefault_charset());
		form.setSign(userSessionInfo.getDefault_sign());
		form.setMail_cancel_time(userSessionInfo.getMail_cancel_time());
		// 임시 저장 mkey를 생성한다.
		String tempKey = ImUtils.makeKeyValue();
		form.setTempKey(tempKey);
		
		List<AttachInfo> attachmentList = new ArrayList<AttachInfo>();
		try{
			// 답장,전달이 아닌경우
			if(	first != 1 && first != 2 && first != 3 && first != 4 && first != 6 && first != 7 )
			{
				if (first == 0) {
					// 받는사람 지정
					if (StringUtils.isNotEmpty(toAddress)) {
						form.setTo(toAddress);
					}
				} else if (first == 5) {
					// 선택한 메일들을 첨부로 전달
					String[] forwardMailKeys = ukey.split(",");
					List<MailBean> fw_mails = getMailList(userSessionInfo, forwardMailKeys);
					if ( fw_mails != null ) {
						int fwMailCount = fw_mails.size();
						for ( int i = 0; i < fwMailCount; i++ ) {
							MailBean fwMail = fw_mails.get(i);
							if ( fwMail != null ) {
								attachmentList.add(AttachInfo.getAttachInfoBean(fwMail));
							}
						}
					}
					String subject = "FW:";
					form.setSubject(subject);
				} else if (first == 9) {
					// 스팸신고
					MailBean mail = this.getMailIncludeMimeMessage(userSessionInfo, ukey); 
					if( mail == null )  throw new MailException(MailException.NOTFOUND_MAIL);
					String subject = mail.getSubject();
					subject = ImStringUtil.substr(subject, 0, 3) == "[스팸신고]" ? subject : "[스팸신고] " + subject;
					form.setSubject(subject);
					Recipient recipient = getMailWriteFormRecipientProcess(first, userEmail, mail);
					form.setTo(recipient.getRecipient(1));
					content = getMailWriteFormContentProcess(first, mail);
					attachmentList.add(AttachInfo.getAttachInfoBean(mail));
				}
			}else{
				
				//답장,전달인경우 mailbean 형태로 가져온다.
				MailBean mail = this.getMailIncludeMimeMessage(userSessionInfo, ukey); 
				
				if( mail == null )  throw new MailException(MailException.NOTFOUND_MAIL);
				String subject = mail.getSubject();
				if(first == 1 || first == 4 ){
					subject = "RE:".equals(ImStringUtil.substr(subject, 0, 3)) ? subject : "RE: " + subject;
				}else if(first == 2 || first == 6 ){
					subject = "FW:".equals(ImStringUtil.substr(subject, 0, 3)) ? subject : "FW: " + subject;
				}
				
				form.setSubject(subject);
				Recipient recipient = getMailWriteFormRecipientProcess(first, userEmail, mail);
				form.setTo(recipient.getRecipient(1));
				form.setCc(recipient.getRecipient(2));
				form.setBcc(recipient.getRecipient(3));
				
				content = getMailWriteFormContentProcess(first, mail);
				
				// 첨부파일 
				ImMessage mimeMessage = mail.getMessage();
				// 원본이 존재하는 경우 
				List<ImAttach> attaches = mimeMessage.getAttachments();
				if ( attaches != null ) {	
					for (ImAttach attach : attaches ) {
						String cid = attach.getContentID();
						// 임베드  파일 
						if( (StringUtils.isNotEmpty(cid) && StringUtils.isNotEmpty(content) && this.mailUtil.isFindContentId(content, cid)) ){
							String embed_file = weburl + ImURLPath.WRITE_EMBED_IMAGE
									+ "?mail_key=" + ukey
									+ "&amp;cid=" + cid;
							
							content = ImStringUtil.replace( content, "cid:" + cid, embed_file);
							continue;
						}
						// 답장인 경우 첨부파일 제외
						if( ( first != 1 ) && ( first != 4 ) ) {
							AttachInfo attachFile = AttachInfo.getAttachInfoBean(attach);
							attachmentList.add(attachFile);
						}
					}
				}
			}
		}catch(Exception e){ throw e; }
		//preHtml 추가 
		form.setPrevHtml(content);
		
		// 웹하드 첨부 가져오기 
		String[] webhardFileKeys = request.getParameterValues("fileId[]");
		if ( webhardFileKeys != null )
		{
			for( int i=0; i< webhardFileKeys.length; i++ )
			{
				try {
					WebHardFileBean webhardFile = this.webhardService.getFileInfo(mhost, webhardFileKeys[i]);
					
					AttachInfo attachFile = AttachInfo.getAttachInfoBean(webhardFile);
					attachmentList.add(attachFile);
				} catch (WebHardException e )
				{
					logger.error("Error Code is {}",  e.getErrorCode());
				}catch (Exception e )
				{
					logger.error("Trace is" , e);
				}
				
			}
		}
		form.setAttachmentsList(attachmentList);
		
		return form;
	}
	
	
	/**
	 * 받는사람정보 파싱
	 * @param receiver
	 * @return
	 */
	public String valueOfReceiver(String receiver){
		// Normalizes a recipient string to comma-joined formatted addresses using
		// MailAddressParser. It returns null instead of throwing when parsing fails.
		try{
			MailAddressParser[] parser = MailAddressParser.parser(receiver);
			StringBuffer sbReceiver = new StringBuffer();
			for (int i = 0; i < parser.length; i++) {
				if (i > 0)
					sbReceiver.append(",");
				MailAddressParser toReceiver = parser[i];
				sbReceiver.append(toReceiver.getEmail());
			}
			
			return sbReceiver.toString();
		}catch( Exception e ){
			return null;
		}
	}
	
	
	/**
	 * 메일 정보 DB 및 첨부파일 DB 저장
	 * 
	 * @param userInfo
	 * @param mail
	 * @throws Exception
	 */
	@Transactional
	public void insertMail(UserInfo userInfo, MailBean mail) throws Exception
	{
		// Writes the row, then one attachment row per entry in attachList, then the body data,
		// then the file DB copy when enabled. Errors from the table, attachment or body steps
		// propagate. A file DB failure is only logged, so that store can lack a mail the table
		// holds.
		String tableName  = mailUtil.getMboxTableName(userInfo);
		mail.setDatabase();
		mailMapper.insertMail(tableName, mail);
		
		if( mail.getAttachList() != null )
		{
			for( MailAttachBean mailAttach : mail.getAttachList() )
			{
				this.mailAttachService.insertAttach(userInfo, mailAttach);
			}
		}
		
		mailBodyService.insertMailBody(userInfo, mail);

		if(ImsConstant.USE_FILEDB)
		{
			try{
				ImFileDBDAO sqliteDAO = ImFileDBDAOFactory.getDAO();
				sqliteDAO.insertMail(mail);
			}catch(Exception e){
				String errorId = ErrorTraceLogger.log(e );
				logger.error("{} - SQLITE INSERT MAIL ERROR", errorId);
			}
		}
	}
	
	/**
	 * 메일 정보를 view form으로 변환 
	 * 
	 */
	public MailViewForm mail2Form(UserInfo userInfo, MailBean mail, String timeZone, String weburl) throws Exception
	{
		// Turns a stored mail into the view form and records the view. On first open (readdate
		// null) it sets readdate and, for group mail, updates the sender's receipt; on later opens
		// it sets isseen to "1". It then loads the MIME file, cleans the HTML, rewrites inline
		// images, resolves the sending country and splits attachments. A MailException from
		// readdate and any isseen failure are only logged; a GeoIP failure aborts the view.
		if( mail == null )  throw new MailException(MailException.NOTFOUND_MAIL);
		
		String mail_key = mail.getUkey();
		//읽은시간이 없을 경우 (처음 게시물을 읽는경우)
		if(mail.getReaddate() == null)
		{
			try{
				updateReaddate(userInfo, mail.getDirkey(), mail.getUkey());
			}catch( MailException e ){
				String errorId = ErrorTraceLogger.log(e );
				logger.error("{} - updateReaddate error", errorId);
			}	

			// 읽음수를 1 증가
			// 단체메일인경우만 적용됨. 개별메일은 조건에서 제외된다.
			if(StringUtils.isNotEmpty(mail.getGroupmail_key()))
			{
				// Group mail read tracking runs against the sender's account. The group row gives
				// the sender id, and a UserInfo built for that sender makes the receipt updates
				// hit the sender's tables. Only a receipt with no read_date is updated, so a mail
				// is not counted twice. The root receipt's read count rises only when the
				// receipt's pkey is not "0", and updateReadNum is then called on the sender's
				// table with this mail's key.
				String mhost = userInfo.getMhost();
				String receiver_id = userInfo.getUserid();
				
				GroupMailBean groupMail = groupMailService.getGroupMailInfo(mhost, mail.getGroupmail_key());
				if(groupMail != null)
				{
					String sender_id = groupMail.getUserid();
					UserInfoBean senderUserInfo = userService.getUserInfo(mhost, sender_id);
					UserInfo senderInfo = new UserInfo(userInfo.getAhost(), senderUserInfo); 
					if( senderInfo != null )
					{
						String groupmail_receiptkey = groupMail.getReceipt_key();
						
						logger.debug("GROUPMAIL READCHECK : groupmail_receiptkey : {} , receiver_id : {}", groupmail_receiptkey, receiver_id);
						
						MailReceiptBean receipt = mailReceiptService.getMailReceiptByReceiverId(senderInfo, groupmail_receiptkey, receiver_id);

						// 이미 읽은 메일일 경우에는 처리 하지 않는다.
						if( receipt != null && receipt.getRead_date() == null )
						{
							String receipt_key = receipt.getUkey();
	
							mailReceiptService.updateReceiptReaddate(senderInfo, receipt_key);
							
							String receipt_mailkey = receipt.getMail_key();
					                                          
							//단체메일의 경우 최상위 부모노드가 존재하지 않으므로
							//read_count 카운팅 하지 않는다 (단체메일은 발송자에게는 하나의 메일로 보이기 때문)
							if ( !"0".equals(receipt.getPkey()) ) {
								mailReceiptService.increaseReadCountForRootReceipt(senderInfo, receipt_mailkey);
							}
							
							updateReadNum(senderInfo, mail_key);
						}
					}
				}
			}
		} else {
			try{
				updateIsseen(userInfo, mail.getDirkey(), mail_key,"1");
			}catch( Exception e ){
				String errorId = ErrorTraceLogger.log(e );
				logger.error("{} - updateIsseen error", errorId);
			}
		}	

		MailViewForm mailViewForm = new MailViewForm();
		
		mailViewForm.setMail(mail);

		mailViewForm.setUkey(mail_key);
		mailViewForm.setDirkey(mail.getDirkey());
		mailViewForm.setFromaddr(mail.getFromaddr());
		String fromname = mail.getFromname();
		fromname = ImStringUtil.repairString(fromname);
		
		MailAddress fromAddress = new MailAddress(fromname , mail.getFromaddr());		
		String from = fromAddress.getEmail();
		logger.debug("VIEW FROM : {}", from);
		mailViewForm.setFrom(from);
		mailViewForm.setTo(ImStringUtil.repairString(mail.getToaddress()));
		mailViewForm.setCc(ImStringUtil.repairString(mail.getCc()));
		mailViewForm.setBcc(ImStringUtil.repairString(mail.getBcc()));
		mailViewForm.setHeader(mail.getHeader());
		mailViewForm.setSubject(ImStringUtil.repairString(mail.getSubject()));
		
		// 메일의 보낸시간(sentdate, rfc822 format)을 view단에서 표시하지 않고 
		// 받은 시간(recvdate)를 타임존에 맞게 view단에 표시함
		String senddate = ImTimeUtil.getDateFormatByTimeZone(mail.getRecvdate(), "yyyy-MM-dd HH:mm", timeZone, true);
		mailViewForm.setSenddate(senddate);
		
		mailViewForm.setStar(mail.getStar());
		
		//디코딩
		String isHTML = mail.getIshtml();
		String sCharset = mail.getCharset();
		String content = null;
		
		// The MIME file is the source for the body, recipients, header and attachments. The To, Cc
		// and Bcc set above from the row are replaced further down by the decoded values.
		ImMessage mimeMessage = getMessage(mail);
		content = ImMessageUtil.doMessage(mimeMessage, isHTML, sCharset);
		StopWatch sw = new StopWatch();
		sw.start();
		// Only HTML mail goes through removeTag here, whereas includeMimeMessage and the
		// attached-message view clean every body.
		if(isHTML.equals("1")) 
		{
			content = removeTag(content);
		}
		
		// Every opening body or nobody tag, in any case and with any attributes, becomes a bare
		// <body>, and every closing one becomes </body>. For example, <BODY bgcolor=red onload=x>
		// becomes <body>.
		Pattern bodyFirst = Pattern.compile("<(no)?body[^>]*>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		content = bodyFirst.matcher(content).replaceAll("<body>");
		Pattern bodyLast = Pattern.compile("</(no)?body>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		content = bodyLast.matcher(content).replaceAll("</body>");
		
		sw.stop();
		logger.debug("removeTag : {}", sw.toString());
		// With USE_XSS_FILTER on, the XssFilter is built from the path under profile key
		// filter/xss.config when that file exists. Otherwise, or when the key is empty, the
		// default configuration is used, and a configured path that does not exist is logged.
		if(ImsConstant.USE_XSS_FILTER){
			XssFilter xssFilter = null;
			boolean isExtendConfigFile = false;
			String xssFilterConfigFilePath = ImConfLoaderEx.getInstance().getProfileString("filter", "xss.config");
			if( StringUtils.isNotEmpty(xssFilterConfigFilePath) )
			{
				File xssFilterConfigFile = new File(xssFilterConfigFilePath);
				if( xssFilterConfigFile.exists() )
				{
					isExtendConfigFile = true;
				}
				else
				{
					logger.error("XSS FILTER CONFIG FILE NOT EXIST - PATH : {}", xssFilterConfigFilePath);
				}
			}
			
			if( isExtendConfigFile )
				xssFilter = XssFilter.getInstance(xssFilterConfigFilePath);
			else
				xssFilter = XssFilter.getInstance();
			
			content = xssFilter.doFilter(content);
		}
		
		mailViewForm.setTo(mimeMessage.getRecipientsToString(Message.RecipientType.TO));
		mailViewForm.setCc(mimeMessage.getRecipientsToString(Message.RecipientType.CC));
		mailViewForm.setBcc(mimeMessage.getRecipientsToString(Message.RecipientType.BCC));

		String header = mimeMessage.getHeaderSource();
		header = ImStringUtil.replace(header, "<","&lt;");
		header = ImStringUtil.replace(header, ">","&gt;");
		header = ImStringUtil.replace(header, "\r\n","<br/>");
		header = ImStringUtil.replace(header, "\n","<br/>");
		mailViewForm.setHeader(header);
		
		// GeoIP reads the Received headers to find the original sending IP and its country. Any
		// exception there is logged and rethrown, so the whole view fails.
		String[] received = mimeMessage.getHeader("Received");
		
		GeoIpOriginalCountryBean geoIpCountry = null;
		String originalSendIp = null;
		String countryCode = null;
		String countryName = null;
		try{
			geoIpCountry = geoIpService.getMailHeaderSendIp(received);
			originalSendIp = geoIpCountry.getOriginalSendIp();
			countryCode = geoIpCountry.getCountryCode();
			countryName = geoIpCountry.getCountryName();
			logger.debug("originalSendIp :{} countryCode :{} countryName :{}", new Object[]{originalSendIp, countryCode, countryName});
			mailViewForm.setOriginalSendIp(originalSendIp);
			mailViewForm.setCountryCode(countryCode);
			mailViewForm.setCountryName(countryName);
		}catch(Exception e){
			String errorId = ErrorTraceLogger.log(e );
			logger.error("{} geoIpService Error", errorId);
			throw e;
		}
		
		List<Attachement> attachementList = new ArrayList<Attachement>();
		List<Attachement> embedImageAttachList = new ArrayList<Attachement>();
		
		long totalFileSize = 0;			// 첨부파일 총 용량
		List<ImAttach> attaches = mimeMessage.getAttachments();
		if ( attaches != null )
		{
			for (ImAttach attach : attaches) {
				
				// Top-level attachments are addressed with depth 0 and mindex -1 in the embed URL,
				// which also carries the userid and mhost.
				int depth = 0;
				int midx = -1;
				int aidx = attach.getIndex();
				
				boolean isEmbedImage = false;
				String cid = attach.getContentID();
				
				// 첨부파일 총 용량
				totalFileSize += attach.getFileSize();
				
				// totalFileSize adds up every attachment, inline images included, and is set on
				// the form only when it is above 0.
				logger.debug(" check totalFileSize : {}", attach.getFileSize());
				
				// An attachment is inline only when it has a Content-ID and the content still
				// references it after cleaning. Inline images are kept out of the attachment list
				// shown on the form.
				if (StringUtils.isNotEmpty(cid)
						&& StringUtils.isNotEmpty(content)
						&& mailUtil.isFindContentId(content, cid)) {

					String embedImageURL = weburl
							+ ImURLPath.VIEW_EMBED_IMAGE 
							+ "?mail_key="
							+ mail.getUkey()
							+ "&amp;depth="
							+ depth
							+ "&amp;mindex="
							+ midx
							+ "&amp;aindex="
							+ aidx
							+ "&amp;userid="
							+ userInfo.getUserid()
							+ "&amp;mhost="
							+ userInfo.getMhost();

					content = ImStringUtil.replace(content, "cid:" + cid,
							embedImageURL);
					
					Attachement attachFile =  this.mailAttachService.imAttachBean2Attachement(mail.getUkey(), attach);
					embedImageAttachList.add(attachFile);
					isEmbedImage = true;
				}
				
				if (!isEmbedImage) {
					Attachement attachFile =  this.mailAttachService.imAttachBean2Attachement(mail.getUkey(), attach);
					attachementList.add(attachFile);
				}
			}
		}
		
		if( totalFileSize > 0 ){
			mailViewForm.setTotalFileSize(totalFileSize);
		}
		
		mailViewForm.setContent(content);
		mailViewForm.setAttachementList(attachementList);

		// A view log entry is written on every successful render, including repeat views of the
		// same mail.
		MailViewLogger viewLogger = new MailViewLogger(userInfo.getMhost(), 
				userInfo.getUserid(), mail.getFromaddr(), mail.getSubject());
		viewLogger.info("WEBMAIL");

		return mailViewForm;
	}
	
	/**
	 * 조건과 일치하는 메일 이동 
	 * @param userInfo
	 * @param sourceMailBox
	 * @param targetMailBox
	 * @param fromaddr
	 * @param isseen
	 * @param startTerm
	 * @param endTerm
	 * @throws Exception
	 */
	public void moveAllMailForOption(UserInfo userInfo, String sourceMailBox, String targetMailBox, String fromaddr, String isseen, String startTerm, String endTerm) throws Exception{
		// Moves mail matching sender, seen flag and time range from one box to another. Bounds use
		// the format "yyyy-MM-dd HH:mm:ss"; the file DB is given milliseconds and the table
		// seconds, and an empty bound is 0 in both. The file DB move runs first and its errors are
		// only logged, so the table move still happens.
		String tableName  = mailUtil.getMboxTableName(userInfo);

		long lStartTerm=0l, lEndTerm=0l, sqliteStartTerm=0l, sqliteEndTerm=0l;
		if(StringUtils.isNotEmpty(startTerm)){
			Date sdate = ImTimeUtil.getDateFromString(startTerm, "yyyy-MM-dd HH:mm:ss");
			sqliteStartTerm = sdate.getTime();
			lStartTerm = (sqliteStartTerm/1000);
		}

		if(StringUtils.isNotEmpty(endTerm)){
			Date edate = ImTimeUtil.getDateFromString(endTerm, "yyyy-MM-dd HH:mm:ss");
			sqliteEndTerm = edate.getTime();
			lEndTerm = (sqliteEndTerm/1000);
		}
		
		if(ImsConstant.USE_FILEDB){
			ImFileDBDAO sqliteDAO = ImFileDBDAOFactory.getDAO();
			try{
				sqliteDAO.moveMailboxDataByOption(userInfo.getMhost(), userInfo.getUserid(), sourceMailBox, targetMailBox, fromaddr, isseen, sqliteStartTerm, sqliteEndTerm);
			}catch(Exception e){
				String errorId = ErrorTraceLogger.log(e );
				logger.error("{} - sqliteDAO.moveMailboxDataByOption ERROR ", errorId);
			}
		}
		mailMapper.moveAllMailByOption(tableName, userInfo, sourceMailBox, targetMailBox, fromaddr, isseen, lStartTerm, lEndTerm);
	}
	
	
	/**
	 * 전체 메일 이동
	 * @param userInfo
	 * @param sourceMailBox
	 * @param targetMailBox
	 * @throws Exception
	 */
	public void moveAllMail(UserInfo userInfo, String sourceMailBox, String targetMailBox) throws Exception{
		// File DB errors here are rethrown, so the table move is skipped when the file DB move
		// fails, the reverse of moveAllMailForOption's handling.
		String tableName  = mailUtil.getMboxTableName(userInfo);
		if(ImsConstant.USE_FILEDB)
		{
			ImFileDBDAO sqliteDAO = ImFileDBDAOFactory.getDAO();
			try{
				sqliteDAO.moveMailboxDataAll(userInfo.getMhost(), userInfo.getUserid(), sourceMailBox, targetMailBox);
			}catch(Exception e){
				String errorId = ErrorTraceLogger.log(e );
				logger.error("{} - sqliteDAO.moveMailboxData ERROR ", errorId);
				throw e;
			}
		}
		mailMapper.moveAllMail(tableName, userInfo, sourceMailBox, targetMailBox);
	}
	
	/**
	 * 메일 이동 처리 
	 * @param userInfo
	 * @param targetMbox
	 * @param sourceMbox
	 * @param isContinueMove
	 * @param isMoveAll
	 * @param DMail
	 * @throws Exception
	 */
	public void moveMail(UserInfo userInfo, String targetMbox, String sourceMbox, boolean isContinueMove, boolean isMoveAll, String[] DMail) throws Exception{
		// Moves the selected mails and, on request, sets up rules by sender. Each sender keyword
		// is the from address, or the from name when the address is blank, and each distinct value
		// is taken once. isContinueMove adds or retargets a sorting rule for that sender.
		// isMoveAll then moves all mail from each sender out of the source box; otherwise only the
		// selected mails move. Example: three mails from two senders with isMoveAll give two
		// sender-wide moves.
		List<String> keywordList = new ArrayList<String>();
		
		if(DMail == null)
			throw new MailException(1000);
		
		String mhost = userInfo.getMhost();
		String userid = userInfo.getUserid();
		
		try{
			List<MailBean> moveMail = getMailList(userInfo, DMail);
			int moveMailSize = moveMail.size();
			
			if ( isContinueMove || isMoveAll) {
				// 앞으로 계속 적용이거나 지금까지 적용인 경우.. 
				// 대상에 담는다.
				for ( int i =0; i<moveMailSize; i++ ) {
					MailBean mail = moveMail.get(i);
					if ( mail == null ) continue;
					
					// 보낸사람 주소 대상
					String keyword = null;
					if(!ImStringUtil.getSafeString(mail.getFromaddr()).equals("")){
						keyword = mail.getFromaddr();
					}else{ 
						keyword = mail.getFromname();
					}
					if (keywordList.indexOf(keyword) == -1)
					{
						keywordList.add(keyword);
						if (isContinueMove) {
							
							DivBean condDiv = new DivBean();
							condDiv.setMhost(mhost);
							condDiv.setUserid(userid);
							condDiv.setTarget_from(keyword);
							condDiv.setCond_from(1);
							
							// An existing rule for the same sender is pointed at the new box
							// rather than duplicated. A ConfigException while updating it is
							// logged, and the move continues.
							DivBean div = configService.getDivInfoForKeyword(condDiv);
							if(div == null) 
							{
								configService.addDiv(mhost, userid , targetMbox , "" , keyword , "" , "", "" ,0 , 1 ,0,0,0);
							}else{
								div.setDirkey(targetMbox);
								try 
								{
									configService.updateDiv(div);
								}catch(ConfigException e){
									logger.error("deny update error is {}", keyword);
								}
							}
						}
					}	
				}
			}
			
			// 지금까지 적용 이거나 앞으로 계속 적용인경우
			// 대상에 등록된 모든 메일 이동
			if (isMoveAll) {
				for ( int i=0; i<keywordList.size(); i++) {
					String fromaddr = keywordList.get(i);
					
					moveAllMailByFromaddr(userInfo, sourceMbox, targetMbox, fromaddr);
				}	
			} else {
				
				//선택한메일이동
				moveMail(userInfo, targetMbox, moveMail);
			}
			
		}catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * 메일 이동처리 
	 * @param userInfo
	 * @param targetMbox
	 * @param sourceMbox
	 * @param isContinueMove
	 * @param isMoveAll
	 * @param mail_key
	 * @throws Exception
	 */
	public void moveMail(UserInfo userInfo, String targetMbox, String sourceMbox, boolean isContinueMove, boolean isMoveAll, String mail_key) throws Exception{
		
		// Single-mail version. The keyword is the from address, or the from name if the address is
		// empty, and rule handling and the move-all switch work as in the array form.
		if(mail_key == null)
			throw new MailException(1000);
		
		String mhost = userInfo.getMhost();
		String userid = userInfo.getUserid();
		
		try{
			
			MailBean mail = this.getMail(userInfo, mail_key);
			if ( mail == null ) throw new MailException(1015);
			
			// 보낸사람 주소 대상
			String keyword = null;
			if(StringUtils.isNotEmpty(mail.getFromaddr())){
				keyword = mail.getFromaddr();
			}else{
				// 보낸사람 주소가 없는 경우 보낸사람 이름을 대상에 등록한다.
				keyword = mail.getFromname();
			}
			
			if (isContinueMove) {
				// 대상에 등록하기 전에 대상이 등록되었는지 Check
				DivBean condDiv = new DivBean();
				condDiv.setMhost(mhost);
				condDiv.setUserid(userid);
				condDiv.setTarget_from(keyword);
				condDiv.setCond_from(1);
				
				DivBean div = configService.getDivInfoForKeyword(condDiv);
				if(div == null) 
				{
					configService.addDiv(mhost, userid , targetMbox , ""  , keyword , "" , ""  , "" ,0 , 1 ,0,0,0);
				}else{
					div.setDirkey(targetMbox);
					try 
					{
						configService.updateDiv(div);
					}catch(ConfigException e){
						logger.error("deny update error is {}", keyword);
					}
				}
			}	

			// 지금까지 적용 이거나 앞으로 계속 적용인경우
			// 대상에 등록된 모든 메일 이동
			if (isMoveAll) {
				moveAllMailByFromaddr(userInfo, sourceMbox, targetMbox, keyword);
			} else {
				//선택한메일이동
				moveMail(userInfo, targetMbox, mail);
			}
			
		}catch(Exception e){
			throw e;
		}
	}
	
	
	
	
	/**
	 * 조건과 일치하는 메일 이동 
	 * @param userInfo
	 * @param sourceDirectoryKey
	 * @param targetDirectoryKey
	 * @param fromaddr
	 * @throws MailException
	 */
	public void moveAllMailByFromaddr(UserInfo userInfo, String sourceDirectoryKey, String targetDirectoryKey, String fromaddr) throws Exception{
		
		// Sender and target are both required, or MailException 1000 is thrown. The source box is
		// passed to the mapper as given. Rows are listed first and moved one by one, so the file
		// DB copy follows each move.
		if( StringUtils.isEmpty(fromaddr) || StringUtils.isEmpty(targetDirectoryKey))
			throw new MailException(1000);

		List<MailBean> mailList = getMailListByFromaddr(userInfo, sourceDirectoryKey, fromaddr);
		moveMail(userInfo, targetDirectoryKey, mailList);
	}
	
	
	/**
	 * 조건에 해당하는 메일만 이동
	 * @param userInfo
	 * @param sourceDirectoryKey
	 * @param targetDirectoryKey
	 * @param domain
	 * @throws Exception
	 */
	public void moveMailByDomain(UserInfo userInfo, String sourceDirectoryKey, String targetDirectoryKey, String domain) throws Exception{
		
		// All three arguments are required. With the file DB on, rows are listed and moved one by
		// one so both stores change; without it, one table statement moves them all.
		if(StringUtils.isEmpty(domain)  || StringUtils.isEmpty(sourceDirectoryKey) || StringUtils.isEmpty(targetDirectoryKey))
			throw new MailException(1000);

		String tableName  = mailUtil.getMboxTableName(userInfo);
		
		if(ImsConstant.USE_FILEDB){
			List<MailBean> mailList = getMailListByDomain(userInfo, sourceDirectoryKey, domain);
			this.moveMail(userInfo, targetDirectoryKey, mailList);
		}else{
			mailMapper.moveMailByDomain(tableName, userInfo, sourceDirectoryKey, targetDirectoryKey, domain);
		}
	}
	
	/**
	 * 메일 리스트 이동
	 * 
	 * @param userInfo
	 * @param targetMbox
	 * @param mailList
	 * @throws Exception
	 */
	@Transactional
	public void moveMail(UserInfo userInfo, String targetMbox, List<MailBean> mailList) throws Exception
	{
		// A null list is a no-op. One ImFileDBDAO2 is opened for the whole batch and closed in
		// finally. A table failure is logged and rethrown, stopping the loop. A file DB failure
		// for one mail is only logged, and the loop continues.
		if( mailList == null ) return ;
		
		ImFileDBDAO2 sqliteDAO = null;
	    try{
		
			String tableName  = mailUtil.getMboxTableName(userInfo);
			
			if(ImsConstant.USE_FILEDB){
				sqliteDAO = new ImFileDBDAO2(userInfo.getMhost(), userInfo.getUserid());
			}
	
			for(MailBean mail : mailList )
			{
				mailMapper.moveMail(tableName, userInfo, mail.getDirkey(), mail.getUkey(), targetMbox);
				if(ImsConstant.USE_FILEDB){
					try{
						sqliteDAO.moveMailboxData(userInfo.getMhost(), userInfo.getUserid(), mail.getDirkey(), mail.getUkey(), targetMbox);	
					}catch(Exception e)
					{
						String errorId = ErrorTraceLogger.log(e);
						logger.error("{} - sqliteDAO.moveMailboxData ERROR ", errorId);
					}
				}
			}
			
			
		}catch(Exception e){
			String errorId = ErrorTraceLogger.log(e );
			logger.error("[{}] Mail to '{}' Error Go", errorId, targetMbox);
			throw e;
		}finally{
			if(sqliteDAO != null)
				sqliteDAO.close();
		}
	}
	
	
	/**
	 * 메일 이동 
	 * 
	 * @param userInfo
	 * @param targetMbox
	 * @param mail
	 * @throws Exception
	 */
	public void moveMail(UserInfo userInfo, String targetMbox, MailBean mail) throws Exception{
		
		// Moves one row, writes a move log with the source and target box, then mirrors the move
		// in the file DB. A file DB failure is rethrown after the table has already changed.
		String tableName  = mailUtil.getMboxTableName(userInfo);
		mailMapper.moveMail(tableName, userInfo, mail.getDirkey(),  mail.getUkey(), targetMbox);
		
		MailMoveLogger moveLogger = new MailMoveLogger(userInfo.getMhost(), 
														userInfo.getUserid(),
														mail.getFromaddr(),
														mail.getSubject(),
														mail.getDirkey(),
														targetMbox
														);
		
		moveLogger.info("WEBMAIL");

		if(ImsConstant.USE_FILEDB)
		{
			logger.debug("[SQLITE] MOVE MAILBOX DATA : {} = {} -> {}", new Object[]{userInfo.getUserid(), mail.getDirkey(), targetMbox});
			
			ImFileDBDAO sqliteDAO = ImFileDBDAOFactory.getDAO();
			try{
				sqliteDAO.moveMailboxData(userInfo.getMhost(), userInfo.getUserid(), mail.getDirkey(), mail.getUkey(), targetMbox);
			}catch(Exception e){
				String errorId = ErrorTraceLogger.log(e );
				logger.error("{} - sqliteDAO.moveMailboxData ERROR ", errorId);
				throw e;
			}
		}
	}	
	
	/**
	 * 안읽은 메일 휴지통으로 이동 
	 * @param userInfo
	 * @return
	 */
	public boolean deleteNoReadMail(UserSessionInfo userInfo){
		// Moves every unseen mail to Trash, passing a null source box and 0 for both time bounds
		// to the mapper. With the file DB on, rows are listed and moved one by one; otherwise one
		// statement moves them and a single log entry records the condition. Any exception is
		// swallowed and reported as false.
		String tableName  = mailUtil.getMboxTableName(userInfo);
		
		String targetDirectoryKey = userInfo.getMailBoxKey().getTrash();
		String sourceDirectoryKey = null;
		String fromaddr = null;
		String isseen = "0";
		long startTerm = 0L, endTerm = 0L;
		
		try
		{
			if(ImsConstant.USE_FILEDB)
				{			
					List<MailBean> mailList = mailMapper.getMailListByCondition(tableName, userInfo, sourceDirectoryKey, fromaddr, isseen, startTerm, endTerm);
					moveMail(userInfo, targetDirectoryKey, mailList);
				}
			else 
			{
				mailMapper.moveAllMailByOption(tableName, userInfo, sourceDirectoryKey, targetDirectoryKey, fromaddr, isseen, startTerm, endTerm);
				
				MailMoveLogger moveLogger = new MailMoveLogger();
				moveLogger.setDomain(userInfo.getMhost());
				moveLogger.setUserid(userInfo.getUserid());
				moveLogger.setSource_mailbox(sourceDirectoryKey);
				moveLogger.setTarget_mailbox(targetDirectoryKey);
				moveLogger.setFrom(fromaddr);
				moveLogger.setDescription("condition - no seen mail , date : "+startTerm + " ~ " + endTerm);
				
				moveLogger.info("WEBMAIL");
			}
			return true;		
		}catch(Exception e){return false;}
	}
	
	/**
	 * 받는 편지함 작성시 수신자 정보 확인
	 * @param userInfo
	 * @param target
	 * @param receiver
	 * @return
	 * @throws Exception
	 */
	public JSONObject receiverCheck(UserSessionInfo userInfo, String target, String receiver ) throws Exception
	{
		// Validates a recipient field before sending and counts the actual recipients, expanding
		// groups. Semicolons are turned into commas first, so "a;b" parses as two entries. Returns
		// count and a receiver array. Each entry carries the target field name and, depending on
		// the address type, before_addr, runcheck, isGroup, validate, after_addr, resultcount or
		// error_addr.
		String mhost = userInfo.getMhost();
		String userid = userInfo.getUserid();
		
		//받는사람수 체크
		int receiver_count = 0;
		
		JSONObject result = new JSONObject();
		JSONArray receiverArray = new JSONArray();
		JSONObject receiverInfo = null;
		
		//공용주소록그룹
		List<MailingGroupBean> mlGroupList = publicAddressService.getMLGroupList(mhost);
		// Public mailing-group ids are collected once, so each internet address can then be
		// checked against them by its local part.
		List<String> groupList = new ArrayList<String>();
		int mlGroupSize = mlGroupList != null ? mlGroupList.size() : 0;
		for(int i = 0; i < mlGroupSize; i++)
		{
			MailingGroupBean group = mlGroupList.get(i);
			if( group.getId() != null )
			{
				groupList.add(group.getId());
			}
		}
		
		// 수집된 주소들을 Parsing.
		receiver = ImStringUtil.replace(receiver, ";", ",");
		
		MailAddressParser[] addrs = MailAddressParser.parser(receiver);
		// 받는사람 수 check	
		for (int i=0; (addrs != null && i<addrs.length); i++ )
		{
			MailAddressParser mailAddress = addrs[i];
			
			receiverInfo = new JSONObject();
			receiverInfo.put("target", target);
			
			// For an address-book group, a name like name@domain is looked up by the part before
			// "@". The count grows by the member count, and an empty or unknown group is reported
			// under error_addr with validate false.
			if ( mailAddress.getType() == MailAddressParser.ADDRESS_GROUP ) {
				// 받는사람 그룹주소인경우
				String addressGroupName = mailAddress.getName();
				String addrGrpKey = addressGroupName;
				if ( addressGroupName != null )
				{
					int p = addressGroupName.indexOf("@");
					if ( p > -1 )
						addrGrpKey = addressGroupName.substring(0, p);
				}
				
				boolean isExist = false;
				List<AddressBean> addrlist = addressService.getAddressListByGroupForBizmeka(userid, addrGrpKey);

				if ( addrlist != null && addrlist.size() > 0 )
					isExist = true;

				String name  = mailAddress.getName();

				
				receiverInfo.put("before_addr", "\""+name+"\"");
				if(isExist){
					receiver_count += addrlist.size();
				}else{
					receiverInfo.accumulate("error_addr", name);
				}
				
				receiverInfo.put("runcheck", true);
				receiverInfo.put("isGroup", true);
				receiverInfo.put("validate", isExist);
				
			} else if ( mailAddress.getType() == MailAddressParser.GROUPMAIL ) {
				// Group-mail entries count as one recipient each. Their receiverInfo holds only
				// the target field.
				receiver_count++;
				
			} else if ( mailAddress.getType() == MailAddressParser.GROUPMAIL_DETAIL ) {
				receiver_count++;
				
			} else if ( mailAddress.getType() == MailAddressParser.EMAIL ) {
				// 인터넷 주소
				String mail_account = mailAddress.getUserid();
				
				boolean isPublicAddressGroup = false;
				
				// 공용주소록 체크
				String addr = mailAddress.getOriginalEmail();
				
				receiverInfo.put("before_addr", addr);
				
				// 공용 주소록 그룹 체크
				if(mhost.equalsIgnoreCase(mailAddress.getDomain())){
					// An internet address counts as a public group only when its domain equals the
					// user's host and its local part matches a group id. The count then grows by
					// that group's member count, so a 12-member group adds 12. Any other address
					// adds 1 and is marked runcheck false.
					if ( groupList.indexOf(mail_account) > -1 )
						isPublicAddressGroup = true;
				}	
				
				receiverInfo.put("isGroup", isPublicAddressGroup);
				if ( isPublicAddressGroup ) {
					// 그룹 멤버 수만큼 카운트
					int gCount = publicAddressService.getMemberCount(mhost, mail_account);
					
					receiver_count += gCount;
					receiverInfo.put("runcheck", true);
					receiverInfo.put("validate", true);
				} else {	
					// 그룹주소가 아닌 경우
					receiverInfo.put("runcheck", false);
					receiver_count++;
				}
				
			} else if ( mailAddress.getType() == MailAddressParser.ID_OR_NAME ) {
				//내부 수신자인 경우
				receiver_count++;
	
				// A bare id or name is looked up as a user on the same host. A match adds
				// after_addr in "name"<id@host> form; no match sets error_addr. Either way it
				// counts as one recipient.
				String addr = mailAddress.getAddress();
		  		UserInfoBean recv = userService.getUserInfo(mhost,addr);
		  		if ( recv != null ) {
		  			// 이메일 주소 포맷 통일
		  			String email = "\""+recv.getName()+"\"<"+recv.getUserid()+"@"+recv.getMhost()+">" ;
		  			
		  			receiverInfo.put("before_addr", addr);
		  			receiverInfo.put("runcheck", true);
		  			receiverInfo.put("isGroup", false);
		  			receiverInfo.put("resultcount", 1);
		  			receiverInfo.put("after_addr", email);
		  			  
		  		}else{
		  			receiverInfo.put("before_addr", addr);
		  			receiverInfo.put("runcheck", true);
		  			receiverInfo.put("isGroup", false);
		  			receiverInfo.put("error_addr", addr);
		  			receiverInfo.put("resultcount", 0);
		  			  
		  		} 
			}
			receiverArray.add(receiverInfo);
		}
		result.put("count", receiver_count);
		result.put("receiver", receiverArray);
		return result;
	}
	
	/**
	 * Splits send results into a success list (state 0) and a failure list for display, escaping
	 * addresses for HTML. Success entries get only "<" escaped. Failures get <, > and " escaped,
	 * and a null message becomes an empty string. The successMailList and failMailList keys are
	 * present only when the matching list is non-empty.
	 */
	public Map<String, Object> settingMailSendResult(UserSessionInfo userSessionInfo, List<MailSendState> stateList)
	{
		Map<String,Object> resultMap = new HashMap<String,Object>(); 
		
		// 성공한 email 
		List<MailSendState> successMailList = new ArrayList<MailSendState>();
		List<MailSendState> failMailList = new ArrayList<MailSendState>();
				
		
		String toEmail = "";
		for(MailSendState mailSendStateBean : stateList)
		{
			if( mailSendStateBean.getState() == 0 )
			{
				String address = mailSendStateBean.getAddress();
				
				if( StringUtils.isNotEmpty(address) )
				{
					if( address.indexOf("<") > -1 && address.indexOf(">") > -1 ){
						address = address.substring(address.indexOf("<") + 1, address.indexOf(">"));	
					}					
					mailSendStateBean.setAddress(ImStringUtil.replace(mailSendStateBean.getAddress(), "<", "&lt;"));
				}
				successMailList.add(mailSendStateBean);
			}
			else 
			{
				String address = "";
				String errMessage = "";
				if(StringUtils.isNotEmpty(mailSendStateBean.getMessage()))
				{
					errMessage = mailSendStateBean.getMessage();
				}
				mailSendStateBean.setMessage(errMessage);
								
				address = mailSendStateBean.getAddress();
				// 태그 및 특수문자 치환
				if( address != null )
				{
					address = ImStringUtil.replace(address, "<", "&lt;");
					address = ImStringUtil.replace(address, ">", "&gt;");
					address = ImStringUtil.replace(address, "\"", "&quot;");
				}					
				mailSendStateBean.setAddress(address);
	
				failMailList.add(mailSendStateBean);
			}
		}
		
		
		if( successMailList.size() > 0 )
		{
			resultMap.put("successMailList", successMailList);
			
			if( StringUtils.isNotEmpty(toEmail))
				resultMap.put("toEmail", toEmail);
		}
		if( failMailList.size() > 0 )
		{
			resultMap.put("failMailList", failMailList);
		}
		
		return resultMap;
	}
	
	/**
	 * 답장상태 업데이트(flag 1, 0)
	 * @param userInfo
	 * @param mail_key
	 * @param answered
	 * @throws Exception
	 */
	public void updateAnswered(UserInfo userInfo, String mail_key, String answered) throws Exception{
		
		// Only the mailbox table is updated; the file DB copy is not touched here.
		String tableName  = mailUtil.getMboxTableName(userInfo);
		mailMapper.updateAnswered(tableName, userInfo, mail_key, answered);	
		
	}
	
	/**
	 * 발송완료 상태 업데이트 
	 * @param userInfo
	 * @param mail_key
	 * @param deliver
	 * @throws Exception
	 */
	public void updateDeliver(UserInfo userInfo, String mail_key, String deliver) throws Exception
	{
		
		String tableName  = mailUtil.getMboxTableName(userInfo);
		
		mailMapper.updateDeliver(tableName, userInfo, mail_key, deliver);	
		
	}
	
	/**
	 * 확인상태 업데이트 
	 * @param userInfo
	 * @param dirkey
	 * @param ukey
	 * @param isseen
	 * @throws Exception
	 */
	public void updateIsseen(UserInfo userInfo, String dirkey, String ukey,  String isseen) throws Exception
	{
		// Updates the table first, then the file DB when enabled. A file DB failure propagates
		// after the table has already changed.
		String tableName  = mailUtil.getMboxTableName(userInfo);
		mailMapper.updateIsseen(tableName, userInfo, dirkey, ukey, isseen);	
		
		if(ImsConstant.USE_FILEDB)
			{
				ImFileDBDAO sqliteDAO = ImFileDBDAOFactory.getDAO();
				sqliteDAO.updateMailSeen(userInfo.getMhost(), userInfo.getUserid(), dirkey, ukey, isseen);
			}
		
	}
	
	/**
	 * 확인상태 업데이트 
	 * @param userInfo
	 * @param DMail
	 * @param isseen
	 * @throws Exception
	 */
	@Transactional
	public void updateIsseen(UserInfo userInfo, String[] DMail, String isseen) throws Exception
	{
		// A null key array is a no-op. Otherwise each row is looked up first, so every update
		// carries that mail's own box key.
		if(DMail == null)
			return ;
		
		String tableName  = mailUtil.getMboxTableName(userInfo);
		List<MailBean> mailList = this.getMailList(userInfo, DMail);
		
		for( MailBean mail : mailList )
		{
			String dirkey = mail.getDirkey();
			String ukey = mail.getUkey();
			
			mailMapper.updateIsseen(tableName, userInfo, dirkey, ukey, isseen);	
			
			if(ImsConstant.USE_FILEDB)
			{
				ImFileDBDAO sqliteDAO = ImFileDBDAOFactory.getDAO();
				sqliteDAO.updateMailSeen(userInfo.getMhost(), userInfo.getUserid(), dirkey, ukey, isseen);
			}
		}
	}
	
	/**
	 * 읽은시간 업데이트 
	 * @param userInfo
	 * @param dirkey
	 * @param ukey
	 * @throws Exception
	 */
	public void updateReaddate(UserInfo userInfo, String dirkey, String ukey) throws Exception 
	{
		// Sets readdate to now in the table. The file DB gets its seen flag set to "1" instead,
		// and the dirkey argument is used only for that file DB call.
		String tableName  = mailUtil.getMboxTableName(userInfo);
		mailMapper.updateReaddate(tableName, userInfo, ukey, new Date());	
		
		if(ImsConstant.USE_FILEDB)
		{
			ImFileDBDAO sqliteDAO = ImFileDBDAOFactory.getDAO();
			sqliteDAO.updateMailSeen(userInfo.getMhost(), userInfo.getUserid(), dirkey, ukey, "1");
		}
	}
	
	/**
	 * 읽은수 업데이트 
	 * @param userInfo
	 * @param ukey
	 * @throws Exception
	 */
	public void updateReadNum(UserInfo userInfo, String ukey) throws Exception 
	{
		String tableName  = mailUtil.getMboxTableName(userInfo);
		// Passes the step 1 to the mapper's updateReadNum for this key in the given user's table.
		mailMapper.updateReadNum(tableName, userInfo, ukey, 1);	
	}
	
	/**
	 * 중요메일 업데이트
	 * @param userInfo
	 * @param ukey
	 * @param star
	 * @throws Exception
	 */
	public void updateStar(UserInfo userInfo, String ukey, int star) throws Exception 
	{
		// An empty key throws MailException 1000. star is passed through without checks, and
		// mapper errors are logged with the arguments and rethrown.
		if(StringUtils.isEmpty(ukey))
			throw new MailException(1000);

		try{
			String tableName  = mailUtil.getMboxTableName(userInfo);
			mailMapper.updateStar(tableName, userInfo, ukey, star);
		}catch(Exception e){
			logger.error("Argument is ukey={},star={}", ukey, star);
			throw e;
		}
	}
	
	/**
	 * 메일 업데이트
	 * @param userInfo
	 * @param mail
	 * @throws Exception
	 */
	public void updateMail(UserInfo userInfo, MailBean mail) throws Exception 
	{
		String tableName  = mailUtil.getMboxTableName(userInfo);
		mailMapper.updateMail(tableName, userInfo, mail);
	}
	
	/**
	 * 타임존 및 보기스타일 업데이트 
	 * @param mhost
	 * @param userId
	 * @param timeZoneValue
	 * @param viewStylsValue
	 * @throws Exception
	 */
	public void updateTimeZoneAndViewStyle(String mhost, String userId, String timeZoneValue, int viewStylsValue) throws Exception
	{
		userInfoMapper.updateTimeZoneAndViewStyle(mhost, userId, timeZoneValue, viewStylsValue);
	}
	
	
	/**
	 * Decides whether a box feeds the Total and New sums by comparing its key with the user's
	 * system box keys. Auth, sent, trash, spam, drafts, agree and approval are excluded; every
	 * other box, including inbox, work, mail-to-self and personal folders, is counted.
	 */
	public boolean isNewMailDirectory(String dirkey, MailBoxKey mailBoxKey)
	{
		
		// 보낸메일 등 제외
		if( dirkey.equals(mailBoxKey.getAuth()) ||
			dirkey.equals(mailBoxKey.getSent()) ||
			dirkey.equals(mailBoxKey.getTrash()) ||
			dirkey.equals(mailBoxKey.getSpam()) ||
			dirkey.equals(mailBoxKey.getDrafts()) ||
			dirkey.equals(mailBoxKey.getAgree()) ||
			dirkey.equals(mailBoxKey.getApproval()))
				
		return false;
		
		return true;
	}
	
	/**
	 * 메일 검색 카운트 조회 
	 * @param userInfo
	 * @param form
	 * @return
	 * @throws Exception
	 */
	public int getMailSearchCount(UserInfo userInfo, MailSearchForm form) throws Exception
	{
		// A null form throws MailException 1000. arrMailKey becomes a comma-separated list of
		// single-quoted keys for the mapper; for example, keys k1 and k2 give 'k1','k2'. Start and
		// end dates of exactly 8 characters are widened to the first and last second of their day
		// before the count query.
		if( form == null ) throw new MailException(1000);
		
		String tableName  = mailUtil.getMboxTableName(userInfo);
		
		String sMailKeys = null;
		String[] arrMailKey = form.getArrMailKey();
		if( arrMailKey != null )
		{
			StringBuffer q = new StringBuffer();
			
			// 다중 쿼리 수행을 위해 추가된 소스
			for ( int i=0; i<arrMailKey.length; i++ )
			{
				if (i > 0) q.append(",");
				q.append("'").append(arrMailKey[i]).append("'");
			}
			
			sMailKeys = q.toString();
		}
		
		// 검색 날짜들 체크
		form.setSdate(searchQueryTimeConverter(form.getSdate(), 0));
		form.setEdate(searchQueryTimeConverter(form.getEdate(), 1));
		return mailMapper.getMailSearchCount(tableName, userInfo, form, sMailKeys);
	}
	
	/**
	 * 메일 검색 리스트 조회 
	 * @param userInfo
	 * @param form
	 * @return
	 * @throws Exception
	 */
	public List<MailBean> getMailSearchList(UserInfo userInfo, MailSearchForm form) throws Exception
	{
		// Uses the same key list and date widening as getMailSearchCount, so a count and its list
		// run with the same filter.
		if( form == null ) throw new MailException(1000);
		
		String tableName  = mailUtil.getMboxTableName(userInfo);

		String sMailKeys = null;
		String[] arrMailKey = form.getArrMailKey();
		if( arrMailKey != null )
		{
			StringBuffer q = new StringBuffer();
			
			// 다중 쿼리 수행을 위해 추가된 소스
			for ( int i=0; i<arrMailKey.length; i++ )
			{
				if (i > 0) q.append(",");
				q.append("'").append(arrMailKey[i]).append("'");
			}
			sMailKeys = q.toString();
		}
		
		// 검색 날짜들 체크
		form.setSdate(searchQueryTimeConverter(form.getSdate(), 0));
		form.setEdate(searchQueryTimeConverter(form.getEdate(), 1));
		
		return mailMapper.getMailSearchList(tableName, userInfo, form, sMailKeys);
	}
	
	/**
	 * 초기시간은 0:00:00, 종료시간은 23:59:59 해줌
	 * @param date
	 * @return
	 */
	private String searchQueryTimeConverter(String date, int start_end_flag)
	{
		// An 8-character date (yyyyMMdd) gets "000000" appended when the flag is 0 and "235959"
		// otherwise, giving a 14-character yyyyMMddHHmmss value. Any other length, null or empty
		// value is returned unchanged.
		if( StringUtils.isNotEmpty(date) && date.length() == 8 )
		{
			if(start_end_flag == 0)
				date += "000000";
			else
				date += "235959";
		}
		
		return date;
	}
	
	/**
	 * 메일테이블의 메일 수를 구함
	 * @param ahost
	 * @param tblNo
	 * @return
	 */
	public int getMailCountByTable(String ahost, String tblNo) 
	{
		// The table is chosen by host and table number rather than from a user, and only the table
		// name is passed to the count.
		String tableName = mailUtil.getMboxTableName(ahost, tblNo);
		return mailMapper.getMailCountByTable(tableName);
	}
	

	/**
	 * 안읽은 메일의 수를 구함 
	 * @param mhost
	 * @param userid
	 * @return
	 * @throws Exception
	 */
	public int getNewMailCount(String mhost, String userid) throws Exception{
		
		// Sums new-mail counts from directory rows. Boxes are excluded by the key-prefix test
		// below, not by the user's MailBoxKey.
		List<DirectoryBean> directoryList = configService.getDirectoryList(mhost, userid);
		
		int dirListSize = directoryList.size();
		
		int totalNewmailCount = 0;
		
		String dirkey = null;
		for(int i=0; i<dirListSize; i++)
		{
			DirectoryBean directory = directoryList.get(i);
			dirkey = directory.getUkey();
			if( isNewMailDirectory(dirkey) ){
				totalNewmailCount += directory.getNewmailcount();
			}
		}
		
		return totalNewmailCount;
	}
	
	/**
	 * 디렉토리 키 접두어로 새 메일 집계 대상 여부 판단
	 * @param dirkey
	 * @return
	 */
	private boolean isNewMailDirectory(String dirkey)
	{
		// 보낸메일 등 제외
		if( dirkey.startsWith("Spam_") ||
			dirkey.startsWith("Sent_") ||
			dirkey.startsWith("Trash_") ||
			dirkey.startsWith("Auth_") ||
			dirkey.startsWith("Drafts_") ||
			dirkey.startsWith("Approval_") ||
			dirkey.startsWith("Tome_") )
		
		return false;
		
		// Judges by key prefix alone. Keys starting with Spam_, Sent_, Trash_, Auth_, Drafts_,
		// Approval_ or Tome_ are excluded, and everything else is counted. Unlike the MailBoxKey
		// version, it excludes Tome_ boxes and has no agree test.
		return true;
	}
	
	/**
	 * 메일 도메인별 리스트 
	 * @param userInfo
	 * @param dirkey
	 * @param domain
	 * @return
	 */
	public List<MailBean>  getMailListByDomain(UserInfo userInfo, String dirkey, String domain){
		String tableName  = mailUtil.getMboxTableName(userInfo);
		return mailMapper.getMailListByDomain(tableName, userInfo, dirkey, domain);
	}
	
	/**
	 * 이전 메일 및 다음 메일 
	 */
	public NextAndPreviousMail getNextAndPreviousMail(UserInfo userInfo, String dirkey, MailBean mail,String order ,String sort ) {
		String tableName  = mailUtil.getMboxTableName(userInfo);
		
		MailBean previousMail = mailMapper.getPreviousMail(tableName, userInfo, dirkey, mail, order, sort);
		MailBean nextMail = mailMapper.getNextMail(tableName, userInfo, dirkey, mail, order, sort);
		
		NextAndPreviousMail nextAndPreviousMail = new NextAndPreviousMail();
		
		nextAndPreviousMail.setPrevious(previousMail);
		nextAndPreviousMail.setNext(nextMail);
		
		return nextAndPreviousMail;
	}
	
	/**
	 * 메일 카운트 
	 * 
	 * @param mhost
	 * @param userid
	 * @param dirkey
	 * @return
	 * @throws Exception
	 */
	public MailCount getMailCount(String mhost, String userid, String dirkey) throws Exception
	{
		// Only the literal key "TOTAL" triggers the sum, using the prefix-based exclusion, so
		// Tome_ boxes are left out here. Any other key reads its directory row, and an unknown key
		// returns a MailCount with its default values.
		MailCount mailCount = new MailCount();
		
		if( dirkey.equals("TOTAL") )
		{
			//전체메일
			List<DirectoryBean> directoryList = configService.getDirectoryList(mhost, userid);
			int totalMailCount = 0;
			int totalNewmailCount = 0;
			if( directoryList != null )
			{
				for(DirectoryBean directory : directoryList)
				{
					dirkey = directory.getUkey();
					if( isNewMailDirectory(dirkey) )
					{
						totalNewmailCount += directory.getNewmailcount();
						totalMailCount += directory.getMailcount();
					}
				}
			}
			
			mailCount.setDirkey("TOTAL");
			mailCount.setNewmailcount(totalNewmailCount);
			mailCount.setMailcount(totalMailCount);
		}
		else
		{
			DirectoryBean directory = configService.getDirectorybyUkey(mhost, userid, dirkey);
			if(directory != null){
				mailCount.setDirkey(directory.getUkey());
				mailCount.setMailcount(directory.getMailcount());
				mailCount.setNewmailcount(directory.getNewmailcount());
			}
		}
		
		return mailCount;
	}
 	
	/**
	 * Builds one page of the mail list. It resolves the box key list, counts the total through
	 * getMailCount, and makes an ImPage from the current page (1 when absent), the user's page
	 * size, the total and 10. It copies the page's start and end into the form, then fetches rows
	 * from searchBoxService for SRCHBOX_ boxes or from the table otherwise. The receipt table name
	 * is set for every box, not only Sent.
	 */
	public MailListData getMailListData(UserSessionInfo userSessionInfo, MailListForm form) throws Exception
	{
		
		UserInfo userInfo = new UserInfo(userSessionInfo);
		
		
		MailBoxKey mailBoxKey = userSessionInfo.getMailBoxKey();
		List<String> dirkeyList = mailMapper.getDirkeyList(userInfo, form, mailBoxKey);
		form.setDirkeyList(dirkeyList);
		
		
		String tableName  = mailUtil.getMboxTableName(userSessionInfo);
		
		int total = getMailCount(userSessionInfo, form);
		int cpage = form.getCpage() != null ? form.getCpage() : 1;
		int pagesize = userSessionInfo.getPagesize();
		
		ImPage pageInfo = new ImPage(cpage, pagesize, total, 10);
		
		form.setStart(pageInfo.getStart());
		form.setEnd(pageInfo.getEnd());
		
		String receiptTableName = mailUtil.getReceiptTableName(userSessionInfo);
		form.setReceiptTableName(receiptTableName);
		
		List<MailBean> mailList ;
		String dirkey = form.getFolder();
		
		if( dirkey.startsWith("SRCHBOX_") )
		{
			mailList = this.searchBoxService.getSearchBoxMailList(userSessionInfo, form);
		}
		else
		{
			mailList = mailMapper.getMailList(tableName, userSessionInfo, form, mailBoxKey);
		}
		
		MailListData mailListData = new MailListData();
		mailListData.setPageInfo(pageInfo);
		mailListData.setMailList(mailList);

		return mailListData;
		
	}
	
	/**
	 * XSS 이스케이핑
	 * @param content
	 * @return
	 */
	private String removeTag(String content){

		// First DOM pass of the HTML cleaning. It parses the content, drops every id attribute,
		// and removes whole style attributes that set position absolute. It renames base, link and
		// meta, and deletes style, head, script, iframe, object and title elements. It then runs
		// removeTagByWhitelist with policy 0, which also allows form elements.
		Document doc = Jsoup.parse(content);
		
		Elements idTag = doc.getElementsByAttribute("id");
		idTag.removeAttr("id");

		// Each style containing "position" is split on ";" and ":", with key and value trimmed and
		// compared ignoring case. For example, style="color:red; position : absolute" matches, and
		// the whole style attribute is removed, color included.
		Elements styles = doc.getElementsByAttributeValueMatching("style", "position");

		for(Element style : styles) {
			String s = style.attr("style");
			if(StringUtils.isNotEmpty(s)){
				String[] entries = s.split(";");
				if(entries != null)
				{
					for(String entry : entries) {
						String[] v = entry.split(":");
						if( v!= null && v.length > 1){
							String key = StringUtils.trim(v[0]);
							String value = StringUtils.trim(v[1]);
							if("position".equalsIgnoreCase(key) && "absolute".equalsIgnoreCase(value))
								style.removeAttr("style");
						}
					}
				}
			}
		}
		//css스타일이 해당페이지에 적용되기 때문에 차단한다	
		doc.select("base").tagName("x-base");
		doc.select("link").tagName("x-link");
		doc.select("meta").tagName("x-meta");
	
		// 스타일시트 삭제
		doc.select("style").remove();
		
		doc.select("head").remove();
		doc.select("script").remove();
		doc.select("iframe").remove();
		doc.select("object").remove();
		doc.select("title").remove();
		
		return removeTagByWhitelist(doc.toString(), 0);
	}
	
	/**
	 * XSS 이스케이핑별 정책 실행
	 * @param xssPolicy (0: 허용, 1: 차단)
	 * @return
	 */
	public static String removeTagByWhitelist(String dirtyHtml, int xssPolicy) {
		// Second pass. Title elements are removed by regex first, since Jsoup.clean would drop the
		// tag but keep its text. Protocol-relative href and src values are rewritten to https.
		// Jsoup.clean then keeps only the relaxed preset plus the tags, attributes and URL schemes
		// listed, adds rel="noopener noreferrer" to every link, and keeps relative links as
		// written. cleanHtml starts as the input, so if anything throws, the input is returned as
		// given.
		String cleanHtml = dirtyHtml;
		
		//title테그는 whitelist에 없으므로 title테그부터 없애고 간다.
		Pattern titlePattern = Pattern.compile("<title[^>]*>.*?</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		try {
			dirtyHtml = titlePattern.matcher(dirtyHtml).replaceAll("");
			dirtyHtml = replaceRelativeProtocol(dirtyHtml);
			
			//프리셋으로 허용하는 태그 (none, basic, basicWithImages, simpleText, relaxed)
			//허용프로토콜속성 (a, area, blockquote, cite, q)
			Whitelist whitelist = Whitelist.relaxed()
					
					//프로토콜목록 추가
					.addProtocols("a", "href", "#", "http", "https", "ftp", "tel", "mailto")
					.addProtocols("area", "href", "#", "http", "https", "ftp")					
					//data, cid스키마 추가
					.addProtocols("img", "src", "data", "cid", "http", "https", "ftp")
					
					//태그추가
					.addTags("span", "p", "blockquote", "div", "font", "hr", "ins", "del", "center", "map", "area", "address", "article", "canvas", 
							"footer", "legend", "nav", "picture", "small", "summary", "svg", "template", "time")
					.addTags("audio", "loop", "autoplay", "controls", "muted", "preload")
					.addTags("video", "loop", "autoplay", "controls", "muted", "preload")
					.addTags("font", "hr", "ins", "del", "center", "map", "area", "fieldset", "legend")
			
					//태그속성추가
					.addAttributes("font", "color", "face", "size")
					.addAttributes("table", "bordercolor", "border", "cellpadding", "cellspacing", "summary")
					.addAttributes("tr", "bordercolor")
					.addAttributes("th", "bordercolor", "colspan", "headers", "nowrap", "rowspan", "scope", "sorted")
					.addAttributes("td", "bordercolor", "colspan", "headers", "nowrap", "rowspan", "scope")					
					.addAttributes("img", "usemap")
					.addAttributes("area", "shape", "coords", "href")
					.addAttributes("ul", "type")
						
					//전체 태그 공통 속성
					.addAttributes(":all", "name", "class", "style", "id", "src", "color"
									, "type", "cellpadding", "cellspacing"
									
									, "alt", "title", "shape", "placeholder", "wrap", "coords", "width", "height", "align", "valign", "border", "dir"
									, "background", "bgcolor", "src", "border", "media"
									,"target", "disabled", "required", "hidden", "translate", "draggable", "lang", "spellcheck", "tabindex"
									, "rows", "cols", "accept", "multiple", "readonly", "checked", "pattern" 
									,"loading"
									)
					
					.addEnforcedAttribute("a", "rel", "noopener noreferrer")
					.preserveRelativeLinks(true);
					
			
			// Policy 0 additionally allows forms and their controls, with method, action, value
			// and similar attributes. Any other policy value leaves them out.
			if (xssPolicy == 0) {
				whitelist.addTags("form", "input", "button", "select", "textarea", "option", "optgroup", "label", "datalist", "multiple")
				.addAttributes(":all", "method", "action", "type", "value", "for", "id", "name", "placeholder", "autofocus");
			}	
			
			cleanHtml = Jsoup.clean(dirtyHtml, whitelist);					
		}
		catch(Exception e) {
			System.out.println("removeTagByWhitelist: " + e);
			
		}
		
		return cleanHtml;
	}
	
	/**
	 * Scans for tags with an href or src attribute and rebuilds the string. Each matched tag and
	 * its attribute value go to convertRelative, and the text between matches is copied unchanged.
	 * Because [^>]* is greedy, the captured value comes from the last href or src in the tag.
	 */
	private static String replaceRelativeProtocol(String html) {
		Pattern patternRelativeProtocol = Pattern.compile("<[^>]*(href|src)=[\"']?([^>\"']+)[\"']?[^>]*>", Pattern.CASE_INSENSITIVE);
		Matcher mm = patternRelativeProtocol.matcher(html);
		StringBuffer out = new StringBuffer();
		 
	    int lastIndex = 0;

		while (mm.find()) {
			out.append(html, lastIndex, mm.start())
				.append(convertRelative(mm.group(), mm.group(2)));
			lastIndex = mm.end();
		}    
	
		if (lastIndex < html.length()) {
			out.append(html, lastIndex, html.length());
		}
		
		return out.toString();	
	}
	
	private static String convertRelative(String in, String rep) {
		// 프로토콜 상대경로(//)는 https로 변환
		if(rep.startsWith("//")) {
			in = in.replace("//", "https://");
		}
		return in;
	}	
}
