/*
 * Builds one group mail from a write form and stores it for later delivery: it writes the MIME
 * message to a mailbox disk, then records the mail, its receivers and its attachments in the
 * database. Uploaded attachments are resolved from temp storage. Entries flagged as links become
 * big files, which are moved into file storage, recorded in file history and listed in both bodies
 * through Velocity templates. Images whose src uses the cid: scheme are embedded from the temp
 * directory. send assigns the per-send fields (mhost, userid, weburl, the three lists) before any
 * helper reads them, so the helpers only work when called from within send.
 */
package com.solvaro.sensmail.web.module.groupmail;

import com.solvaro.common.mail.ImMessage;
import com.solvaro.common.util.ImFileUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImTimeUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.common.util.diskmanager.FileDiskManager;
import com.solvaro.common.util.diskmanager.MailBoxDiskManager;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailWriteForm;
import com.solvaro.sensmail.web.app.webmail.mail.model.Attachement;
import com.solvaro.sensmail.web.app.webmail.mail.model.BigFile;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.domain.FileHistoryBean;
import com.solvaro.sensmail.web.database.domain.GroupMailAttach;
import com.solvaro.sensmail.web.database.domain.GroupMailBean;
import com.solvaro.sensmail.web.database.domain.GroupMailReceiver;
import com.solvaro.sensmail.web.database.domain.UploadFileBean;
import com.solvaro.sensmail.web.database.mapper.GroupMailMapper;
import com.solvaro.sensmail.web.exception.FileHistoryException;
import com.solvaro.sensmail.web.exception.MailException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.solvaro.sensmail.web.module.filehistory.FileHistoryService;
import com.solvaro.sensmail.web.module.sender.MailAddress;
import com.solvaro.sensmail.web.module.uploadfile.UploadFileService;
import com.solvaro.sensmail.web.module.velocity.VelocityService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Prototype scope makes Spring create a new instance for each lookup, so the per-send fields below
 * are not shared between callers that each obtain their own bean.
 */
@Component("groupMailSender")
@Scope("prototype")
public class GroupMailSender {
	private Logger log = LoggerFactory.getLogger(GroupMailSender.class);
	
	@Autowired
	private GroupMailService groupMailService;
	@Autowired
	private UploadFileService uploadFileService;
	@Autowired
	private MessageSourceAccessor message;
	@Autowired
	private VelocityService velocityService;
	@Autowired
	private FileHistoryService fileHistoryService;
	@Autowired
	protected GroupMailMapper groupMailMapper;
	@Autowired
	private DomainService domainService;
	
	/**
	 * Set by send and read by the helpers: mhost and userid go into every stored row, and weburl
	 * is the prefix used for upload and download URLs.
	 */
	private String mhost = null;
	private String userid = null;
	private String weburl = null;
	
	/**
	 * Turned on by setAttachFile when any token has islink 1; send then appends the big file
	 * listing to both bodies.
	 */
	private boolean hasBigFile = false;

	/**
	 * attachFileList holds regular and big file entries together, embedImageList holds cid images,
	 * and bigFileList holds the link view models built from the big file entries.
	 */
	private List<Attachement> attachFileList = null;
	private List<BigFile> bigFileList = null;
	private List<Attachement> embedImageList = null;
	
	/**
	 * The lists start empty so the helpers can add to them, and send replaces all three with fresh
	 * lists on each call.
	 */
	public GroupMailSender(){
		bigFileList = new ArrayList<BigFile>();
		embedImageList = new ArrayList<Attachement>();
		attachFileList = new ArrayList<Attachement>();
	}
	
	/**
	 * Converts one attachment into a group mail attachment row. The content type is octet-stream
	 * by default, message/rfc822 for message files and, for big files, the formatted expiry date
	 * with islink "1" and filenum 0. The cid written last comes from the attachment itself; for
	 * big files setBigFileList has already made it equal to the file key. Example: a regular file
	 * passed attachCount 2 is stored with filenum 2.
	 */
	private GroupMailAttach attachToGroupMailAttach(String groupmail_key, Attachement attachFileInfo, int attachCount){
		// Each row gets its own attach_key, independent of the group mail key.
		String attach_key = ImUtils.makeKey(24);
		
		GroupMailAttach groupMailAttach = new GroupMailAttach();
		String contentType = "application/octet-stream";
		int filenum = attachCount;
		
		// Only embedded images get isembed 1; other types leave the bean's default.
		if (attachFileInfo.getAttachType() == Attachement.EMBED_IMAGE){
			groupMailAttach.setIsembed(1);
		}else if (attachFileInfo.getAttachType() == Attachement.MESSAGE_FILE){
			contentType = "message/rfc822";
		}
		
		if(attachFileInfo.isBigfile()){
			groupMailAttach.setCid(attachFileInfo.getFileKey());
			contentType = ImTimeUtil.getSimpleDate(attachFileInfo.getEnd_date());
			groupMailAttach.setIslink("1");
			filenum = 0;
		}
		
		groupMailAttach.setMhost(mhost);
		groupMailAttach.setUserid(userid);
		groupMailAttach.setGroupmail_key(groupmail_key);
		groupMailAttach.setAttach_key(attach_key);
		groupMailAttach.setMsgid(attachFileInfo.getMsgid());
		groupMailAttach.setFilename(attachFileInfo.getFileName());
		groupMailAttach.setFilenum(filenum);
		groupMailAttach.setAsize(attachFileInfo.getFileSize());
		groupMailAttach.setCid(attachFileInfo.getCid());
		groupMailAttach.setContent_type(contentType);
		
		if(!attachFileInfo.isBigfile()){ attachCount++; }
		return groupMailAttach;
	}
	
	/**
	 * Builds an ImMessage on the default JavaMail session with empty properties; if construction
	 * throws, it only logs the error and returns null.
	 */
	protected ImMessage makeMessage(){
		ImMessage message = null;
		
		try{
			Properties props = new Properties();
			Session session = Session.getDefaultInstance(props);
			message = new ImMessage(session);
		}catch(Exception e){
			log.error("makeMessage error");
		}
		
		return message;
	}
	
	/**
	 * Each token must have at least three colon-separated fields, key:islink:type, otherwise the
	 * array indexing throws. Example: "k9x:1:0" gives key k9x, which is flagged as a big file. The
	 * type field is only logged; every kept entry is ATTACH_FILE. A failed or empty upload lookup
	 * skips the token, including the record deletion at the end.
	 */
	protected void setAttachFile(String[] attach){
		if(attach == null) return;
		
		for(String sAttach : attach){
				String[] attachInfo = sAttach.split(":");
	
				String attachKey = attachInfo[0];
				int islink = ImStringUtil.parseInt(attachInfo[1]);
				int type = ImStringUtil.parseInt(attachInfo[2]);
				
				log.info("setAttachFile attachKey : {}", attachKey);
				log.debug("setAttachFile islink : {}", islink);
				log.debug("setAttachFile type : {}", type);
				
				Attachement attachFileInfo = new Attachement();
	
				UploadFileBean uploadFile = null;
				try{
					uploadFile = uploadFileService.getUploadFileInfo(attachKey);
				}catch(Exception e){
					String errorId = ErrorTraceLogger.log(e);
					log.error("{} - GROUPMAIL UploadFile Find Error", errorId);
					continue;
				}
				
				if (uploadFile == null){
					log.error("GROUPMAIL ERROR - not found uploadFile info : {}", attachKey);
					continue;
				}else{
					String szFileName = uploadFile.getFilename();
					String szFilePath = uploadFile.getFilepath();
					String szDiskSpace = uploadFile.getDisk_space();
					
					// The file is looked for in the temp area of the disk space that the upload
					// record names, joined with the record's relative path.
					String pdsTempPath = FileDiskManager.getInstance().getTempPath(szDiskSpace);
					String szOrgAttFilePath = pdsTempPath + File.separator + szFilePath;
					
					File att_file = new File(szOrgAttFilePath);
					log.debug("attach temp path is {} ", szOrgAttFilePath);
					// Entries whose temp file is missing are dropped from the mail, but their
					// upload record is still deleted below.
					if ((att_file != null) && att_file.exists() && att_file.isFile()){
						long fileSize = att_file.length();
						
						attachFileInfo.setFileSize(fileSize);
						attachFileInfo.setFilePath(szOrgAttFilePath);
						attachFileInfo.setFileName(szFileName);
						attachFileInfo.setDisk_space(szDiskSpace);
						// Marks the file as a temp copy, so insertBigFileInfo moves it instead of
						// copying it and keeps its disk space.
						attachFileInfo.setDelete(true);
						attachFileInfo.setAttachType(Attachement.ATTACH_FILE);
						
						if(islink == 1){
							attachFileInfo.setAttachType(Attachement.ATTACH_FILE);
							attachFileInfo.setBigfile(true);
							hasBigFile = true;
						}
						attachFileList.add(attachFileInfo);
					}else{
						log.debug("not found attachfile is {} ", szOrgAttFilePath); 
					} 
				}
				
				// Runs for every upload record that was found, whether or not its file existed; a
				// deletion failure is only logged.
				try{
					uploadFileService.deleteUploadFile(attachKey);
				}catch(Exception e){ 
					log.error("Argument is attachKey={}",attachKey);
					log.error("Error Trace is {}",e);
				}
		}
	}
	
	/**
	 * First rewrites upload URLs into cid: references on its own copy of the body. Example: weburl
	 * + "/image/upload.do?cid=a1.png" becomes "cid:a1.png". It then scans img src values, keeps
	 * those that start with cid:, and adds each one whose file exists under TEMPFILE_PATH to
	 * embedImageList, with the cid also used as the file name.
	 */
	protected void setEmebedImageList(String htmlBody){
		htmlBody = ImStringUtil.replace(htmlBody, weburl + "/image/upload.do?cid=", "cid:");

		// Group 2 is the src value without an opening quote, taken lazily up to the next double
		// quote, apostrophe, '|' or '>'.
		Pattern pattern = Pattern.compile("<img\\s+(.*?)src\\s*=\\s*[\"|'|]?(.*?)[\"|'|>]", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(htmlBody);
		while (matcher.find()) { 
			String imgTag =  matcher.group(2).trim();
			String cid = getCid(imgTag);
			if(cid == null) continue;
			// the cid names a file in the temp directory and must not leave it
			if(cid.contains("..") || cid.contains("/") || cid.contains("\\")) continue;
			// A missing file is skipped without logging; only exceptions are logged, and the scan
			// continues with the next tag.
			try { 
				long fileSize = 0;
				try {
					String filePath = ImsConstant.TEMPFILE_PATH + File.separator + cid;
					File embedImageFile = new File(filePath);
					if ((embedImageFile != null) && embedImageFile.exists() && embedImageFile.isFile()){
						fileSize = embedImageFile.length();

						Attachement attachFileInfoBean = new Attachement();
						attachFileInfoBean.setFilePath(filePath);
						attachFileInfoBean.setFileName(cid);
						attachFileInfoBean.setFileSize(fileSize);
						attachFileInfoBean.setCid(cid);
						attachFileInfoBean.setDelete(true);
						attachFileInfoBean.setAttachType(Attachement.EMBED_IMAGE);

						embedImageList.add(attachFileInfoBean);
					}
				} catch (Exception e1) {
					log.error("embedded images error : " + e1.toString()); 
				}
			} catch (Exception e) {
				log.error("embedded images error : " + e.toString()); 
			}

		}
	}

	/**
	 * Returns null unless the value starts with "cid:". Otherwise it removes every "cid:"
	 * occurrence; for example "cid:a1.png" gives "a1.png".
	 */
	protected String getCid(String htmlBody){
		if (htmlBody.indexOf("cid:") != 0) return null;

		return htmlBody.replaceAll("cid:", "");
	}

	/**
	 * Fills the template model with the start and end marker comments, the localized labels
	 * (falling back to the given default text) and the link list, then renders the HTML or the
	 * plain text template.
	 */
	private String getBigFileTag(List<BigFile> bigFileList, boolean isHtml){
		Map<String, Object> bigFileMap = new HashMap<String,Object>();
		bigFileMap.put("BIGFILEBODY_START", "<!-- IM_BIGFILE_START -->");
		bigFileMap.put("BIGFILEBODY_END", "<!-- IM_BIGFILE_END -->");

		bigFileMap.put("message_title", message.getMessage("bigfile", "대용량 첨부파일"));
		bigFileMap.put("message_filename", message.getMessage("filename", "파일이름"));
		bigFileMap.put("message_filesize", message.getMessage("size", "크기"));
		bigFileMap.put("message_downterm", message.getMessage("download_period", "다운로드 기간"));

		bigFileMap.put("bigFileList", bigFileList);

		if(isHtml)
			return velocityService.getTemplate(bigFileMap, "bigfile-html.vm");
		else
			return velocityService.getTemplate(bigFileMap, "bigfile-text.vm");
	}

	/**
	 * Gives each big file of type ATTACH_FILE a new key, used as both file key and cid, and sets
	 * its expiry. It then stores the file and adds its link model. The key must be set before
	 * insertBigFileInfo and getBigFile, because both read it.
	 */
	private void setBigFileList(Date endDate){
		if(attachFileList == null) return;
		for(Attachement attachFileInfo : attachFileList){
			if(attachFileInfo.isBigfile()){
				if(attachFileInfo.getAttachType() == Attachement.ATTACH_FILE){
					String bigFileKey = ImUtils.makeKey(24); 
					attachFileInfo.setFileKey(bigFileKey);
					attachFileInfo.setCid(bigFileKey);
					attachFileInfo.setEnd_date(endDate);

					insertBigFileInfo(attachFileInfo);
				}

				// Big file entries of other types are listed with whatever key and date they
				// already carry; entries from setAttachFile are always ATTACH_FILE.
				bigFileList.add(getBigFile(attachFileInfo));
			}
		}
	}
	
	/**
	 * Builds the link model: a download URL of weburl + "/mail/bigfile/download.do?ukey=" + key,
	 * the size formatted by ImUtils.byteFormat, and the expiry date as text.
	 */
	private BigFile getBigFile(Attachement attachFileInfo){
		String AttKey = attachFileInfo.getFileKey();
		String filename = attachFileInfo.getFileName();
		long fileSize = attachFileInfo.getFileSize();
		Date endDate = attachFileInfo.getEnd_date();

		BigFile bigFile = new BigFile();

		String url = weburl + "/mail/bigfile/download.do?ukey=" + AttKey;
		String size =  ImUtils.byteFormat(fileSize,1);

		bigFile.setKey(AttKey);
		bigFile.setUrl(url);
		bigFile.setFileName(filename);
		bigFile.setFileSize(size);
		bigFile.setDownTerm(ImTimeUtil.getSimpleDate(endDate));
		return bigFile;
	}

	/**
	 * Places the file at a storage path derived from its key. Temp files are renamed onto their
	 * own disk space and other files are copied to the current disk. Then it inserts a file
	 * history row. A failed rename or a failed history insert is logged and the method returns, so
	 * send carries on.
	 */
	protected void insertBigFileInfo(Attachement attachFileInfo){
		// Stored as the maximum download count, with the current count starting at 0.
		int    down_count = 100000;
		String AttKey = attachFileInfo.getFileKey();
		String filename = attachFileInfo.getFileName();
		long fileSize = attachFileInfo.getFileSize();
		Date endDate = attachFileInfo.getEnd_date();
		String pCurrDisk = null;
		if(attachFileInfo.isDelete())
			pCurrDisk = attachFileInfo.getDisk_space();
		else
			pCurrDisk = FileDiskManager.getInstance().getCurrentDisk();

		String OrgAttFilePath = attachFileInfo.getFilePath();
		String PDSFilePath = FileDiskManager.getInstance().getMakePath(AttKey);
		String pdsPath = FileDiskManager.getInstance().getPath(pCurrDisk);
		String newFilePath = pdsPath + "/" + PDSFilePath;

			if(attachFileInfo.isDelete()){
				File tempFile = new File(OrgAttFilePath);
				try{
					// renameTo reports failure by returning false, for example across file
					// systems, so that result is checked as well as exceptions.
					if(!tempFile.renameTo(new File(newFilePath))){
						log.error("File RenameTo Error - SourceFile={},TargetFile={}",OrgAttFilePath,newFilePath);
						return;
					}
				}catch(Exception e){
					String errorId = ErrorTraceLogger.log(e);
					log.error("[{}] File RenameTo Error - SourceFile={},TargetFile={}",errorId,OrgAttFilePath,newFilePath);
					return;
				}
			}else{
				ImFileUtil.copyFile(OrgAttFilePath, newFilePath);
			}

			// Mode 0666 is octal, meaning read and write for owner, group and others.
			ImFileUtil.chmodAtLinuxSolaris(newFilePath, 0666);

			//BigFile Insert	
			FileHistoryBean mailBigfile = new FileHistoryBean();
			mailBigfile.setFiletype(1);			//big file
			mailBigfile.setUkey(AttKey);
			mailBigfile.setUserid(userid);
			mailBigfile.setMhost(mhost);
			mailBigfile.setIslink(1);
			mailBigfile.setEnd_date(endDate);
			mailBigfile.setMax_down_count(down_count);
			mailBigfile.setCurr_down_count(0L);
			mailBigfile.setFilename(filename);
			mailBigfile.setFilesize(fileSize);
			mailBigfile.setFilepath(PDSFilePath);
			mailBigfile.setDisk_space(pCurrDisk);		

			try{
				fileHistoryService.insert(mailBigfile);
			}catch(FileHistoryException e){
				String errorId = ErrorTraceLogger.log(e);
				log.error("[{}] FileHistory Insert error", errorId);
				log.error("[{}] FileHistoryBean Info = {}", errorId, mailBigfile.toString());
				return;
			}
	
		
	}
	
	/**
	 * Runs in one transaction. It validates weburl, the form and the receiver name, and throws a
	 * plain Exception for any that is missing. Then it builds and writes the message and inserts
	 * the receiver rows, the attachment rows and finally the group mail row.
	 */
	@Transactional
	public void send(String mhost, String userid, GroupMail groupMail)throws Exception{
		this.mhost = mhost;
		this.userid = userid;
		this.weburl = groupMail.getWeburl();
		if(StringUtils.isEmpty(weburl)) throw new Exception("weburl is null");
		if(groupMail.getForm() == null) throw new Exception("form data is null");
		if(StringUtils.isEmpty(groupMail.getReceiver_name())) throw new Exception("receiver name is null");
		bigFileList = new ArrayList<BigFile>();
		embedImageList = new ArrayList<Attachement>();
		attachFileList = new ArrayList<Attachement>();

		DomainInfoBean domainInfo = domainService.getDomainInfo(mhost, DomainService.MHOST);
		// The domain's down_terms value sets the big file expiry computed by getEndTime below.
		int down_terms = domainInfo.getDown_terms();
				
		List<MailAddress> receiverList = groupMail.getReceiverList();
		MailWriteForm form = groupMail.getForm();
		ImMessage mimeMessage = makeMessage();
		
		//전처리 기본값 셋팅
		String str_charset = form.getCharacterset();
		// An empty or missing charset falls back to utf-8 for the headers, the bodies and the
		// stored row.
		if (StringUtils.isEmpty(str_charset)) str_charset = "utf-8";

		String fromName = form.getFromname();
		String fromEmail = form.getFromaddr();

		String subject = form.getSubject();
		
		String important = form.getImportant();
		
		String textBody = form.getBody_src();
		String htmlBody = form.getBody();
		
		String to = form.getTo();
		String cc = form.getCc();
		String bcc = form.getBcc();
		String reserverTime = null;
		
		Date endTime = ImTimeUtil.getEndTime(down_terms);
		// Decided before the null normalization below, so both a null and an empty HTML body give
		// "0".
		String isHTML =  "1";
		if(StringUtils.isEmpty(htmlBody)){
			isHTML =  "0" ;
		}

		if(textBody == null) 
			textBody = "";

		if(htmlBody == null)
			htmlBody = "";
		
		// The attachment string is a ";"-separated list of tokens in the format that setAttachFile
		// parses.
		String AttKey = form.getAttachments();
		
		if (StringUtils.isNotEmpty(AttKey)){
			String[] attachmentsList =  ImStringUtil.getTokenizedString(AttKey,";");
			
			setAttachFile(attachmentsList);
		}
		
		// Must run after setAttachFile, which fills attachFileList, and before the listing is
		// rendered, which reads bigFileList.
		setBigFileList(endTime);
		if(hasBigFile){
			htmlBody += getBigFileTag(bigFileList, true);
			textBody += getBigFileTag(bigFileList, false);
		}
		
		// Gives the message body the same cid: references that setEmebedImageList resolves, so the
		// embedded parts match the HTML.
		htmlBody = ImStringUtil.replace(htmlBody, weburl + "/image/upload.do?cid=", "cid:");
		setEmebedImageList(htmlBody);
		
		//예약메일 여부 확인
		boolean isReserveMail = false;
		// Send mode "2" marks a reserved mail; its time, in the form yyyyMMddHHmm, becomes a
		// custom header and the message's sent date.
		if("2".equals(form.getSendmode())){
			isReserveMail = true;
			reserverTime = form.getReserverTime();
		}
		
		try{
			mimeMessage.setCharset(str_charset);
			mimeMessage.setFrom(fromName, fromEmail, str_charset);
			
			// The TO header shows only the receiver name text; the individual addresses are stored
			// as receiver rows further down.
			mimeMessage.setRecipientsEx(Message.RecipientType.TO, groupMail.getReceiver_name(), str_charset);
			mimeMessage.setCharset(str_charset);
			mimeMessage.setHtml(htmlBody);
			mimeMessage.setText(textBody);	
			mimeMessage.setPriority(ImStringUtil.parseInt(important));
			mimeMessage.setSubjectEncode(subject, str_charset);
		
			if (isReserveMail) {
				mimeMessage.addHeader("X-Sensmail-Reserve", reserverTime );
				Date dReserveImTime = ImTimeUtil.getDateFromString( reserverTime, "yyyyMMddHHmm" );
				mimeMessage.setSentDate(dReserveImTime);
			}
			
		}	catch (Exception e){
			log.error("send -> message addHeadder", e);
			throw e;
		}

		// Joins the big file keys with ";"; for example keys k1 and k2 give "k1;k2", and no big
		// files give an empty value. Failing to set the header is only logged.
		if (bigFileList != null){
			StringBuffer bigFileHeader = new StringBuffer();
			int i = 0;
			for(BigFile bigFile : bigFileList){
				if(i > 0)
					bigFileHeader.append(";");
				bigFileHeader.append(bigFile.getKey());
				i++;
			}
			log.debug("bigFileHeader : {}", bigFileHeader.toString());
			
			try{
				mimeMessage.setHeader("X-Sensmail-bigfile", bigFileHeader.toString());
			}catch(MessagingException e){
				log.error("send -> bigfile addHeader error", e);
			}
		}

		// Each image is added with its cid so the HTML's cid: references resolve; an image that
		// fails is logged and skipped.
		if(embedImageList != null){
			for(Attachement attachFileInfo : embedImageList){
				try{
					mimeMessage.addAttach(attachFileInfo.getFilePath(), attachFileInfo.getFileName(), attachFileInfo.getCid());
				}catch(Exception e){
					String errorId = ErrorTraceLogger.log(e);
					log.error("[{}] Message Embed Image Add Error", errorId);
				}
			}
		}

		// afile becomes "1" whenever the list is non-empty, even if every entry is a big file that
		// is sent as a link instead of a MIME part.
		int attachFileListSize = attachFileList.size();
		String afile = "0";
		for (int i = 0; i < attachFileListSize; i++) {
			afile = "1";
			Attachement attachFileInfo  = attachFileList.get(i);
			if(!attachFileInfo.isBigfile()) {
				try {
					if(attachFileInfo.getAttachType() == Attachement.MESSAGE_FILE) {
						mimeMessage.addAttachWithContentType(attachFileInfo.getFilePath(), attachFileInfo.getFileName(), "message/rfc822");
					} else {
						mimeMessage.addAttach(attachFileInfo.getFilePath(), attachFileInfo.getFileName());
					}
				} catch (Exception e) {
					String errorId = ErrorTraceLogger.log(e);
					log.error("[{}] Message addAttach Error", errorId);
				}
			}
		}
		
		// The message id is userid + "." + a generated key + ".sml". The stored path puts it under
		// three random directory levels, for example 3/7/5/ followed by the id.
		String msgid = userid +  "." + ImUtils.makeKey(24) + ".sml";

		String msgPath = ImUtils.getRandom(0, 19) + "/" + ImUtils.getRandom(0, 19) + "/" + ImUtils.getRandom(0, 9) + "/" + msgid;
		String mCurrDisk = MailBoxDiskManager.getInstance().getCurrentDisk();
		String szDiskPath = MailBoxDiskManager.getInstance().getPath(mCurrDisk);
		
		// FileOutputStream does not create parent directories, so the random directory path must
		// already exist on the current mailbox disk.
		File messageFile = new File(szDiskPath + File.separator + msgPath);
		
		BufferedOutputStream bos = null;
		try{
			bos = new BufferedOutputStream(new FileOutputStream(messageFile), 4096);
			mimeMessage.makeMimeFile(bos);
		}catch (Exception e){
			String errorId = ErrorTraceLogger.log(e);
			log.error("[{}] makeMimeFile Error", errorId);	
			throw e;
		}finally{
			try{if(bos != null) bos.close();}catch(Exception e){}
			ImFileUtil.chmodAtLinuxSolaris(szDiskPath + File.separator + msgPath, 0666);
		}
			
		// Database rows are written only when the message file exists; otherwise a MailException
		// reports that the file could not be made.
		if (( messageFile != null ) && ( messageFile.exists() )){
			long mailSize = messageFile.length();
			
			// Backslashes are doubled and apostrophes doubled; for example O'Neil becomes O''Neil
			// and a\b becomes a\\b.
			String pDestTo = ImStringUtil.replace(ImStringUtil.replace(to, "\\", "\\\\"), "'", "''");
			String pDestCc = ImStringUtil.replace(ImStringUtil.replace(cc, "\\", "\\\\"), "'", "''");
			String pDestBcc = ImStringUtil.replace(ImStringUtil.replace(bcc, "\\", "\\\\"), "'", "''");
			
			String groupmail_key = ImUtils.makeKey(24);
			String szReceiptAddr;
			
			// Duplicates are detected by getAddress while the stored value is getEmail. Example:
			// three entries, two sharing an address, give two rows and a receiverCount of 2.
			List<String> checkList = new ArrayList<String>();
			int receiverCount = 0;
			for(MailAddress mailAddress : receiverList){
				szReceiptAddr = mailAddress.getAddress();
				//중복된 수신자를 제외
				if(checkList.indexOf(szReceiptAddr) > -1 )
					continue;
				checkList.add(szReceiptAddr);
				GroupMailReceiver groupMailReceiver = new GroupMailReceiver();
				groupMailReceiver.setMhost(mhost);
				groupMailReceiver.setUserid(userid);
				groupMailReceiver.setGroupmail_key(groupmail_key);
				groupMailReceiver.setReceiver(mailAddress.getEmail());
				groupMailService.addGroupMailReceiver(groupMailReceiver);
				receiverCount++;
			}
			checkList.clear();
			
			// One counter numbers images first and then files, and big files do not advance it.
			// Example: an image, then a big file, then a regular file get filenum 0, 0 and 1.
			int attachCount = 0;
			/*메일 첨부파일 부분 추가*/
			if(embedImageList != null){
				for(Attachement attachFileInfo : embedImageList){
					attachFileInfo.setMsgid(msgid);
					groupMailMapper.insertGroupMailAttach(attachToGroupMailAttach(groupmail_key, attachFileInfo, attachCount));
					if(!attachFileInfo.isBigfile()){ attachCount++; }
				}
			}
			
			if(attachFileList != null){
				for(Attachement attachFileInfo : attachFileList){
					attachFileInfo.setMsgid(msgid);
					groupMailMapper.insertGroupMailAttach(attachToGroupMailAttach(groupmail_key, attachFileInfo, attachCount));
					if(!attachFileInfo.isBigfile()){ attachCount++; }
				}
			}
			
			// The main row ties together the message file location, the receiver count, the
			// sender, the escaped address lists and the flags computed above.
			GroupMailBean groupMailBean = new GroupMailBean();
			groupMailBean.setMhost(mhost);
			groupMailBean.setUserid(userid);
			groupMailBean.setDisk_space(mCurrDisk);
			groupMailBean.setMsgpath(msgPath);
			groupMailBean.setReceiver_count(receiverCount);
			groupMailBean.setGroupmail_key(groupmail_key);
			groupMailBean.setMsgid(msgid);
			groupMailBean.setFromaddr(fromEmail);
			groupMailBean.setFromname(fromName);
			groupMailBean.setToaddress(pDestTo);
			groupMailBean.setCc(pDestCc);
			groupMailBean.setBcc(pDestBcc);
			groupMailBean.setSubject(subject);
			groupMailBean.setImportant(important);
			// The send date is the current time even for reserved mails; the reservation is kept
			// separately in reserve_date.
			groupMailBean.setSenddate(new Date());
			groupMailBean.setIshtml(isHTML);
			groupMailBean.setMailsize(mailSize);
			groupMailBean.setAfile(afile);
			groupMailBean.setCharset(str_charset);
			groupMailBean.setReserve_date(reserverTime);
					
			groupMailMapper.insertGroupMail(groupMailBean);
			log.debug("GroupMail TO : {}", groupMailBean.getToaddress());
		}
		else throw new MailException(MailException.FAIL_MAKE_MESSAGE_FILE);
	}
}
