/*
 * Sends one composed webmail message for the session user. init gathers the form, session and
 * domain settings. It then expands every To, Cc and Bcc entry into single recipients with receipt
 * records, resolves attachments, inline images and link-style large files, and runs content
 * filtering. send then does one of four things: stores the mail (draft, to-self, filtered or
 * blocked sender), hands off to run on a new thread above 100 recipients, or delivers each direct
 * recipient over SMTP through sendmail and stores each group-mail entry through groupMailSend.
 * Per-message state sits in instance fields that are only ever added to, so each send call needs a
 * fresh instance; threadSendMap is the one map shared between instances.
 */
package com.solvaro.sensmail.web.module.sender;

import com.solvaro.common.mail.ImAttach;
import com.solvaro.common.mail.ImMessage;
import com.solvaro.common.net.ImSmtp;
import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImFileUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImTimeUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.common.util.diskmanager.FileDiskManager;
import com.solvaro.common.util.diskmanager.MailBoxDiskManager;
import com.solvaro.security.ImSecuMimeMessage;
import com.solvaro.security.ImSecurityLib;
import com.solvaro.sensmail.web.app.webmail.addressbook.service.AddressService;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailWriteForm;
import com.solvaro.sensmail.web.app.webmail.mail.model.Attachement;
import com.solvaro.sensmail.web.app.webmail.mail.model.BigFile;
import com.solvaro.sensmail.web.app.webmail.mail.model.MailBoxKey;
import com.solvaro.sensmail.web.app.webmail.mail.model.MailSendState;
import com.solvaro.sensmail.web.app.webmail.mail.model.ReceiverInfo;
import com.solvaro.sensmail.web.app.webmail.mail.service.LatestReceiverService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailAttachService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailBodyService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailReceiptService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.app.webmail.manager.service.SystemInfoService;
import com.solvaro.sensmail.web.app.webmail.publicaddress.service.PublicAddressService;
import com.solvaro.sensmail.web.app.webmail.webhard.service.WebHardService;
import com.solvaro.sensmail.web.common.ImURLPath;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.MailAddressParser;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.common.service.MailSendMonitoringService;
import com.solvaro.sensmail.web.common.service.ServerConfigurationService;
import com.solvaro.sensmail.web.common.service.SmtpHostService;
import com.solvaro.sensmail.web.database.domain.AddressBean;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.domain.FileHistoryBean;
import com.solvaro.sensmail.web.database.domain.FilteringBean;
import com.solvaro.sensmail.web.database.domain.GroupMailAttach;
import com.solvaro.sensmail.web.database.domain.GroupMailBean;
import com.solvaro.sensmail.web.database.domain.GroupMailReceiver;
import com.solvaro.sensmail.web.database.domain.LatestReceiverBean;
import com.solvaro.sensmail.web.database.domain.MailAttachBean;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.domain.MailReceiptBean;
import com.solvaro.sensmail.web.database.domain.MailingGroupBean;
import com.solvaro.sensmail.web.database.domain.MailingUserBean;
import com.solvaro.sensmail.web.database.domain.OrganizationMember;
import com.solvaro.sensmail.web.database.domain.SmtpRightBean;
import com.solvaro.sensmail.web.database.domain.UploadFileBean;
import com.solvaro.sensmail.web.database.domain.UserInfoOptionBean;
import com.solvaro.sensmail.web.database.domain.WebHardFileBean;
import com.solvaro.sensmail.web.database.mapper.GroupMailMapper;
import com.solvaro.sensmail.web.database.mapper.MailAttachMapper;
import com.solvaro.sensmail.web.database.mapper.MailMapper;
import com.solvaro.sensmail.web.database.mapper.MailReceiptMapper;
import com.solvaro.sensmail.web.exception.FileHistoryException;
import com.solvaro.sensmail.web.exception.MailException;
import com.solvaro.sensmail.web.exception.WebHardException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.logger.MailSendLogger;
import com.solvaro.sensmail.web.logger.SenderLogger;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.solvaro.sensmail.web.module.filehistory.FileHistoryService;
import com.solvaro.sensmail.web.module.filtering.FilteringService;
import com.solvaro.sensmail.web.module.filtering.FilteringVerify;
import com.solvaro.sensmail.web.module.filtering.FilteringVerifyResult;
import com.solvaro.sensmail.web.module.groupmail.GroupMail;
import com.solvaro.sensmail.web.module.groupmail.GroupMailService;
import com.solvaro.sensmail.web.module.organization.OrganizationService;
import com.solvaro.sensmail.web.module.sign.SignFormService;
import com.solvaro.sensmail.web.module.simplesend.SimpleSendMail;
import com.solvaro.sensmail.web.module.uploadfile.UploadFileService;
import com.solvaro.sensmail.web.module.user.UserService;
import com.solvaro.sensmail.web.module.velocity.VelocityService;
import com.solvaro.sensmail.web.spro.PropertyLoader;
import com.solvaro.sensmail.web.util.MailUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Prototype scope yields a new instance per injection. This matters because a Thread can be
 * started only once, and the fields below collect recipients, files and results for a single
 * message.
 */
@Component
@Scope("prototype")
public class SendMail extends Thread {
	protected final Logger log = LoggerFactory.getLogger(SendMail.class);

	/**
	 * Positive codes mark completed outcomes and negative ones failures. send starts its result at
	 * -1, which equals SENDRESULT_FAIL, and treats -1 as "no result yet" before recording recent
	 * receivers.
	 */
	public static final int SENDRESULT_SUCCESS = 1; // 메일발송 성공
	public static final int SENDRESULT_DRAFT = 2;   // 임시보관 성공
	public static final int SENDRESULT_TOME = 3;    // 나에게 보내기 성공
	public static final int SENDRESULT_THREAD = 5;  // 멀티발송 쓰레드 성공
	public static final int SENDRESULT_FILTERING = 6;  // 필터링 메일 저장

	public static final int SENDRESULT_FAIL = -1;	// 발송실패
	public static final int SENDRESULT_BADREQUEST = -2;	// 잘못된요청
	public static final int SENDRESULT_SERVERERROR = -3; // 서버 연결 오류
	public static final int SENDRESULT_DENY = -4; // 전송차단
	public static final int SENDRESULT_NORECEIVER = -5; // 수신자가 없음

	public static final int SENDRESULT_ERROR = -6; // 수신 처리 불가능 에러 발생

	/**
	 * These two strings are written as the result of each per-recipient MailSendLogger entry in
	 * sendmail.
	 */
	public static final String RESULT_SUCCESS = "SUCCESS";
	public static final String RESULT_FAIL = "FAIL";

	/**
	 * Each lookup in this class passes a default text, which MessageSourceAccessor returns when
	 * the key is missing from the message source.
	 */
	@Autowired
	protected MessageSourceAccessor message = null;

	@Autowired
	protected MailService mailService;

	@Autowired
	protected WebHardService webhardService;

	@Autowired
	protected AddressService addressService;

	@Autowired
	protected FileHistoryService fileHistoryService;

	@Autowired
	protected PublicAddressService publicAddressService;

	@Autowired
	protected MailReceiptService mailReceiptService;

	@Autowired
	protected FilteringService filteringService;

	@Autowired
	protected UserService userService;

	@Autowired
	protected DomainService domainService;

	@Autowired
	protected LatestReceiverService latestReceiverService;

	@Autowired
	protected OrganizationService organizationService;

	@Autowired
	protected MailAttachService mailAttachService;

	@Autowired
	protected UploadFileService uploadFileService;

	@Autowired
	protected ServletContext servletContext;

	@Autowired
	protected ServerConfigurationService serverConfigService;

	@Autowired
	protected SystemInfoService systemInfoService;
	
	@Autowired
	protected GroupMailMapper groupMailMapper;
	
	@Autowired
	protected MailMapper mailMapper;
	
	@Autowired
	protected MailReceiptMapper mailReceiptMapper;
	
	@Autowired
	protected MailAttachMapper mailAttachMapper;
	
	@Autowired
	protected MailBodyService mailBodyService;
	
	@Autowired
	protected MailUtil mailUtil;

	/**
	 * Read from smtp.xml when the instance is built. The HELO name is sent before every MAIL FROM,
	 * and the port (25 when unset) is used for every host that smtpConnection tries.
	 */
	protected String sHelloDomain = ImConfLoaderEx.getInstance("smtp.xml").getProfileString("general", "helodomain");

	protected int nPort = ImConfLoaderEx.getInstance("smtp.xml").getProfileInt("general", "port_in", 25);

	protected String sSecureHtml = ImConfLoaderEx.getInstance().getProfileString("smail", "path");

	/**
	 * Set by filtering(). When true, send stores the mail without sending it, and saveMail marks
	 * it issend "2" and records the matching target and word.
	 */
	protected boolean isFiltering = false;
	protected int filtering_target;
	protected String filtering_word;


	/**
	 * Sum of the sizes of inline attachments and embedded images added in setAttachFile and the
	 * embed processors; files sent as links are not added.
	 */
	protected long totalFileSize = 0;
	protected long limitFileSize = 0;
	/**
	 * Domain download settings copied in init. down_terms sets the link expiry date and down_count
	 * the maximum download count stored in each file history row.
	 */
	protected int down_terms = 0;
	protected int down_count = 0;
	/**
	 * A value of 1 turns on read tracking. sendmail adds a tracking image and stores a receipt per
	 * recipient, and send writes the buffered receipt groups. Reserved mail forces it to 1.
	 */
	protected int is_check_read = 0;
	/**
	 * Above 0, each message names only its own recipient in To. init forces 1 once there are more
	 * than 100 recipients.
	 */
	protected int eachsend = 0;
	protected String important = null;
	protected String WEBURL = null;
	protected String userid = null;
	protected String ahost = null;
	protected String mhost = null;
	protected String whost = null;
	protected String tbl_no = null;
	protected int part_no = 0;
	protected String from = null;
	protected String fromName = null;
	protected String fromEmail = null;
	protected String targetCharset = null;
	protected String htmlBody = null;
	protected String textBody = null;
	protected String subject = null;
	/**
	 * Captured when the instance is built and reused as the send, receive and receipt date of
	 * every record this instance writes.
	 */
	protected Date sendDate = new Date();
	protected String to = null;
	protected String cc = null;
	protected String bcc = null;
	protected String sendMode = null;
	protected String reserverTime = "";
	/**
	 * "1" by default. Reserved mail sets "0" in init and filtered mail "2" in saveMail before the
	 * row is stored.
	 */
	protected String issend = "1";
	/**
	 * Parsed from the form. 0 takes the plain signature append; other values decide how the
	 * signature marker is handled. After sending, 1 or 4 marks the source mail answered and 2, 5
	 * or 6 marks it delivered.
	 */
	protected int first = 0;
	/**
	 * Key of the source mail the form refers to. It is used to load that mail's attachments and
	 * inline images, and to update its flags after sending.
	 */
	protected String ukey = null;
	protected String returl = null;
	protected boolean isSave = true;
	protected boolean isReserveMail = false;
	protected boolean isReceiptMailSend = false;
	/**
	 * Key of an auto-saved copy of this message, deleted completely at the end of send.
	 */
	protected String autoSaveMailKey = null;
	protected boolean isTempsave = false;
	protected String tempFileDir = null;
	/**
	 * Made by ImUtils.makeKey(24) in init. It ties together the stored mail, receipts, attachment
	 * rows, the info header and the threadSendMap entry.
	 */
	protected String szMailKey = null;
	/**
	 * attachFileList holds file attachments, including those flagged bigfile that are sent as
	 * download links. embedFileList holds inline images referenced by cid. Both are built in init
	 * and read by every message builder.
	 */
	protected List<Attachement> attachFileList = null;
	protected List<Attachement> embedFileList = null;
	/**
	 * Opened by smtpConnection only when some recipient needs direct delivery. send or run sends
	 * QUIT and disconnects it at the end.
	 */
	protected ImSmtp smtp = null;
	protected String locale = "ko";
	/**
	 * Secure mode sends every attachment as a download link and keeps inline images on the server
	 * instead of embedding them. It also wraps each outgoing message through ImSecuMimeMessage
	 * with the secure value.
	 */
	protected boolean isSecure = false;
	protected String sSecureHint = "";
	protected String sSecureValue = "";
	protected MailBoxKey mailBoxKey = null;
	protected int nAttachCount = 0;
	protected boolean isSubPositionInclude = false;
	protected UserSessionInfo userSessionInfo = null;
	protected UserInfo userInfo = null;
	protected MailWriteForm writeForm = null;
	protected String reply_to = null;
	protected String clientIP = "";
	protected boolean hasAttachFile = false;
	protected boolean isAgreeMail = false;
	protected String approverid = null;
	protected String send_reason = null;
	protected boolean isMerge = false;
	protected boolean isTome = false;
	/**
	 * Set when a parsed entry needs direct SMTP delivery: a plain address, an address-book group
	 * or an organisation group. Group-mail entries leave it unset, so SMTP is opened only when it
	 * is true.
	 */
	protected boolean hasNoGroupMail = false;
	/**
	 * Domain mode for large-file passwords. "2" always stores one, and "1" stores one only when
	 * the form gives one; an empty value becomes "0". bigfileSecureValue keeps the encoded
	 * password once it is computed.
	 */
	protected String use_bigfile_password = "";
	protected String bigfileSecureValue = "";

	/**
	 * Every address seen during expansion. The indexOf checks against it drop duplicates across
	 * To, Cc, Bcc and all groups, and filtering checks each entry.
	 */
	protected List<String> receiverList = new ArrayList<String>();
	/**
	 * Recipients that receiverSend delivers one by one over SMTP, built by receiverParser.
	 * sendStateResultList holds per-address outcomes in the order they happen.
	 */
	protected List<MailAddress> sendMailAddressList = new ArrayList<MailAddress>();
	protected List<MailSendState> sendStateResultList = new ArrayList<MailSendState>();
	protected List<GroupMail> groupMailList = new ArrayList<GroupMail>();
	/**
	 * Shared by all instances and keyed by mail key. run puts true at start and removes the key at
	 * the end, and receiverSend stops a threaded send once the value for its key reads false.
	 */
	public static Map<String, Boolean> threadSendMap = new ConcurrentHashMap<String, Boolean>();
	/**
	 * Receipt record per recipient address, kept by its first registration in putReceiptInfo.
	 * sendmail and the group-mail code look records up here by address. receiptGroupMap buffers
	 * group rows keyed by receipt key until insertReceiptGroup writes them.
	 */
	protected Map<String, MailReceiptBean> receiptMap = new HashMap<String, MailReceiptBean>();
	protected Map<String, MailReceiptBean> receiptGroupMap = new HashMap<String, MailReceiptBean>();
	/**
	 * One entry per parsed To, Cc or Bcc address with type 1, 2 or 3. receiverExtration fills it
	 * and receiverProcess reads it.
	 */
	protected List<ReceiverInfo> receiverInfoList = new ArrayList<ReceiverInfo>();
	/**
	 * Base URL of the read-tracking image, taken from configuration general/receiptcheck or built
	 * from the request in init.
	 */
	private String receiptCheckURL = null;
	/**
	 * True when receiver_count exceeds 100; send then starts this thread, and sendmail pauses 500
	 * ms before each recipient.
	 */
	protected boolean isThreadSend = false;
	protected int linkattach_down_term = 365;
	/**
	 * Set when checkMailSendDeny reports SRIGHT_ALLOW. Such a user is not counted by the send
	 * monitor even with more than 10 direct recipients.
	 */
	protected boolean isMailSendAllow = false;
	protected boolean isMailDenyTarget = false;
	/**
	 * If the monitoring count for the user goes above this value, sendmail blocks further sends.
	 * It is 1000 unless server configuration key "001" holds a value.
	 */
	protected int max_send_count = 1000;
	/**
	 * Once sendmail sets this, every later recipient of this message is refused with state 10 and
	 * an error receipt.
	 */
	protected boolean isDenyRegist = false;
	/**
	 * Final recipient total written by receiverProcess. Above 100 it switches the send to a thread
	 * with one recipient per message.
	 */
	protected int receiver_count = 0;
	/**
	 * Deepest nesting level at which a mailing list found inside another mailing list is still
	 * expanded. max_reconecct_count caps the reconnect-and-retry attempts after a failed MAIL
	 * FROM.
	 */
	protected int max_receipt_step = 3;
	protected int max_reconecct_count = 3;
	/**
	 * Link entries listed in the large-file block that setBigFileTag appends to both bodies.
	 */
	protected List<BigFile> bigFileList = null;
	protected int linkattach_down_count = 1000000;

	/**
	 * Display addresses per type, collected by addHeader during expansion. getHeader joins them
	 * into the To and Cc headers when messages are not sent one per recipient.
	 */
	protected List<String> header_to = new ArrayList<String>();
	protected List<String> header_cc = new ArrayList<String>();
	protected List<String> header_bcc = new ArrayList<String>();

	/**
	 * Mailing-list ids of this domain, loaded by setMLGroupList before expansion. receiverParser
	 * and isMailingListID compare local parts against it. latestReceiverList collects recipients
	 * delivered by sendmail.
	 */
	protected List<String> mlGroupList = new ArrayList<String>();
	protected List<LatestReceiverBean> latestReceiverList = new ArrayList<LatestReceiverBean>();
	@Autowired
	private GroupMailService groupMailService;
	@Autowired
	private MailSendMonitoringService mailSendMonitoringService;
	@Autowired
	private VelocityService velocityService;
	/**
	 * Attachments of the source mail, loaded in init before setAttachFile and embedImageProc.
	 * Type-2 tokens resolve against it by index, and reused inline images by Content-ID.
	 */
	private List<ImAttach> orginalMessageAttachList = null;

	@Autowired
	protected SignFormService signFormService;

	/**
	 * Filled in recipient order during sending. In threaded mode it is still growing after send
	 * has returned.
	 */
	public List<MailSendState> getSendResult(){
		return sendStateResultList;
	}

	public String getSourceMailKey(){
		return ukey;
	}

	public String getHeader(int receiver_type){
		StringBuffer receiver = new StringBuffer();
		if ( receiver_type == 1 ) {
			int max = header_to.size();
			for( int i = 0 ; i < max ; i++ ) {
				if ( i > 0 ) {
					receiver.append(",");
				}
				receiver.append(header_to.get(i));
			}
		}
		else if ( receiver_type == 2 ) {
			int max = header_cc.size();
			for( int i = 0 ; i < max ; i++ ) {
				if ( i > 0 ) {
					receiver.append(",");
				}
				receiver.append(header_cc.get(i));
			}
		}
		else if ( receiver_type == 3 ) {
			int max = header_bcc.size();
			for( int i = 0 ; i < max ; i++ ) {
				if ( i > 0 ) {
					receiver.append(",");
				}
				receiver.append(header_bcc.get(i));
			}
		}

		return receiver.toString();
	}

	/**
	 * Types outside 1 to 3 are ignored. Entries can repeat, because receiverParser's EMAIL branch
	 * adds the address before its duplicate check.
	 */
	protected void addHeader( int receipt_type, String email ){

		if ( receipt_type == 1 ) {
			header_to.add(email);
		}
		else if ( receipt_type == 2 ) {
			header_cc.add(email);
		}
		else if ( receipt_type == 3 ) {
			header_bcc.add(email);
		}

	}

	/**
	 * Removes working copies after sending. Only entries flagged delete and not bigfile are
	 * touched, so large files already moved into file storage, and files used in place (web hard,
	 * web disk, stored mail), stay. An error on one file is ignored so the rest are still tried.
	 */
	protected void attachFileDelete(List<Attachement> attachFileList){
		Attachement attachFileInfo = null;

		int attachFileListSize = attachFileList.size();

		for( int i = 0 ; i < attachFileListSize ; i ++ ) {
			attachFileInfo = attachFileList.get(i);

			File deleteFile = null;

			try {
				if( attachFileInfo.isDelete() && ! attachFileInfo.isBigfile() ){
					deleteFile = new File(attachFileInfo.getFilePath());
					if( deleteFile != null && deleteFile.exists() && deleteFile.isFile() ){
						deleteFile.delete();
					}
				}
			}
			catch(Exception e){
			}
		}
	}

	/**
	 * 모바일 api 의 경우 init_mobile_api  실행
	 * @param request
	 * @param writeForm
	 * @throws MailException
	 */
	protected void init_mobile_api(HttpServletRequest request,  MailWriteForm writeForm) throws MailException {
		// The session is fetched but not read; unlike init(request), user context here comes from
		// the form's UserSessionInfo.
		HttpSession session = request.getSession();

		this.userSessionInfo = writeForm.getUserSessionInfo();

		this.userInfo = new UserInfo(this.userSessionInfo);
		this.mhost = userSessionInfo.getMhost();
		this.userid = userSessionInfo.getUserid();
		this.ahost = userSessionInfo.getAhost();
		this.tbl_no = userSessionInfo.getTbl_no();
		this.part_no = userSessionInfo.getPart_no();

		// A failed option lookup only loses the Reply-To address; init goes on.
		try {
		UserInfoOptionBean option = userService.getUserInfoOption(mhost, userid);
		if ( option.getReply_to() != null ) {
			this.reply_to = option.getReply_to();
		}
		} catch( Exception e ){
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - option data get error", errorId);
		}

		// Not guarded, so a failure loading domain info leaves init and the send.
		DomainInfoBean domainInfo = domainService.getDomainInfo(mhost, DomainService.MHOST);
		this.down_terms = domainInfo.getDown_terms();
		this.down_count = domainInfo.getDown_count();

		log.debug("domainInfo.getUse_bigfile_password():{}", domainInfo.getUse_bigfile_password());
		this.use_bigfile_password = StringUtils.defaultIfEmpty(domainInfo.getUse_bigfile_password(), "0");
		log.debug("use_bigfile_password:{}", this.use_bigfile_password);

		this.whost = userSessionInfo.getWhost();

		this.mailBoxKey = userSessionInfo.getMailBoxKey();

		String protocol = "http://";
		if( ImsConstant.SSL_TYPE == ImsConstant.SSL_TYPE_TOTAL ) protocol = "https://";

		WEBURL = protocol+request.getServerName();
		if( request.getServerPort() != 80 ) WEBURL = WEBURL + ":" + request.getServerPort();
		if( StringUtils.isNotEmpty( request.getContextPath() ) ) WEBURL = WEBURL + request.getContextPath();

		this.clientIP = request.getRemoteAddr();

		// Multiplies the session attachment size by 1024 as a long. An attachsize of 10240 gives
		// 10,485,760.
		this.limitFileSize = userSessionInfo.getAttachsize() * 1024L;

		attachFileList = new ArrayList<Attachement>();
		embedFileList = new ArrayList<Attachement>();
		this.bigFileList = new ArrayList<BigFile>();

		// Used only when general/receiptcheck is empty. The tracking host then comes from
		// receiptNotificationUrl in common-conf.properties instead of the request's server name.
		Properties commonprop = PropertyLoader.loadProperties("/configuration/common-conf.properties");
		String t_receipt = commonprop.getProperty("receiptNotificationUrl");
		receiptCheckURL = ImConfLoaderEx.getInstance().getProfileString("general","receiptcheck");
		if(StringUtils.isEmpty(this.receiptCheckURL)) {
			StringBuffer sbuff = new StringBuffer();
			sbuff.append(protocol).append(t_receipt);
			if( request.getServerPort() != 80 && request.getServerPort() != 443 ) sbuff.append(":").append(request.getServerPort());
			sbuff.append("/receipt/notification.do");
			this.receiptCheckURL = sbuff.toString();
		}
	}


	/**
	 * Reads the user context from the "UserSessionInfo" session attribute. It must be present, or
	 * the getters below throw.
	 */
	protected void init( HttpServletRequest request ) throws MailException {
		HttpSession session = request.getSession();

		this.userSessionInfo = (UserSessionInfo)session.getAttribute("UserSessionInfo");

		this.userInfo = new UserInfo(this.userSessionInfo);
		this.mhost = userSessionInfo.getMhost();
		this.userid = userSessionInfo.getUserid();
		this.ahost = userSessionInfo.getAhost();
		this.tbl_no = userSessionInfo.getTbl_no();
		this.part_no = userSessionInfo.getPart_no();

		try {
		UserInfoOptionBean option = userService.getUserInfoOption(mhost, userid);
		if ( option.getReply_to() != null ) {
			this.reply_to = option.getReply_to();
		}
		} catch( Exception e ){
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - option data get error", errorId);
		}

		DomainInfoBean domainInfo = domainService.getDomainInfo(mhost, DomainService.MHOST);
		this.down_terms = domainInfo.getDown_terms();
		this.down_count = domainInfo.getDown_count();
		this.use_bigfile_password = StringUtils.defaultIfEmpty(domainInfo.getUse_bigfile_password(), "0");


		this.whost = userSessionInfo.getWhost();

		this.mailBoxKey = userSessionInfo.getMailBoxKey();

		String protocol = "http://";
		if( ImsConstant.SSL_TYPE == ImsConstant.SSL_TYPE_TOTAL ) protocol = "https://";

		WEBURL = protocol+request.getServerName();
		if( request.getServerPort() != 80 && request.getServerPort() != 443 ) WEBURL = WEBURL + ":" + request.getServerPort();
		if( StringUtils.isNotEmpty( request.getContextPath() ) ) WEBURL = WEBURL + request.getContextPath();

		this.clientIP = request.getRemoteAddr();

		this.limitFileSize = userSessionInfo.getAttachsize() * 1024L;

		attachFileList = new ArrayList<Attachement>();
		embedFileList = new ArrayList<Attachement>();
		this.bigFileList = new ArrayList<BigFile>();

		// The fallback tracking URL uses the request host and the same port rule, followed by
		// "/receipt/notification.do".
		receiptCheckURL = ImConfLoaderEx.getInstance().getProfileString("general","receiptcheck");
		if(StringUtils.isEmpty(this.receiptCheckURL)) {
			StringBuffer sbuff = new StringBuffer();
			sbuff.append(protocol).append(request.getServerName());
			if( request.getServerPort() != 80 && request.getServerPort() != 443) sbuff.append(":").append(request.getServerPort());
			sbuff.append("/receipt/notification.do");
			this.receiptCheckURL = sbuff.toString();
		}
	}

	/**
	 * The order of steps matters. The signature is added before inline images are resolved, so
	 * they see the final HTML. The mail key exists before attachments record it, and large files
	 * are registered before their link block is appended. Mailing-list ids load before recipients
	 * are expanded. Filtering runs last because it reads the attachment and recipient lists.
	 */
	protected void init( HttpServletRequest request ,  MailWriteForm writeForm ) throws MailException {
		// getIs_mobile_api_send must not be null; "1" selects the form-based user context.
		if(writeForm.getIs_mobile_api_send().equals("1")) {
			init_mobile_api(request, writeForm);
		} else {
			init( request );
		}

		this.writeForm = writeForm;

		fromName = writeForm.getFromname();
		fromEmail = writeForm.getFromaddr();
		textBody = writeForm.getBody_src();
		htmlBody = writeForm.getBody();

		if (textBody == null) textBody = "";
		if (htmlBody == null) htmlBody = "";

		// The sender address must equal one of the user's allowed addresses, ignoring case and
		// surrounding spaces; a null list counts as no match. A mismatch throws
		// UNAVAILABLE_FROMADDR out of init. Any other error during the lookup is logged and the
		// send goes on.
		try{
			List<String> availableMyEmail = userService.getAvailableMyEmailList(userSessionInfo);
			boolean myEmailCheck = false;
			if( availableMyEmail != null ){
				Iterator<String> emailIterator = availableMyEmail.iterator();
				while( emailIterator.hasNext() ){
					String availEmail = emailIterator.next();
					if( availEmail.trim().equalsIgnoreCase(writeForm.getFromaddr().trim()) ){
						myEmailCheck = true;
						break;
					}
				}
			}

			if( !myEmailCheck ) throw new MailException(MailException.UNAVAILABLE_FROMADDR);
		}
		catch( MailException me ){
			if( me.getErrorCode() == MailException.UNAVAILABLE_FROMADDR ){
				log.error("Fromaddr is not local - {}", writeForm.getFromaddr());
				throw me;
			}
		}
		catch( Exception e ){
			String errorId = com.solvaro.sensmail.common.logger.ErrorTraceLogger.log(e);
			log.error("{} - Fromaddr validation error - {}", errorId, writeForm.getFromaddr());
		}

		this.ukey = writeForm.getUkey();
		this.subject = writeForm.getSubject();
		this.to = writeForm.getTo();
		this.cc = writeForm.getCc();
		this.bcc = writeForm.getBcc();
		this.first = ImStringUtil.parseInt(writeForm.getFirst());
		this.eachsend = ImStringUtil.parseInt(writeForm.getIs_each());
		this.is_check_read = ImStringUtil.parseInt(writeForm.getIs_receipt());
		log.debug("charsetset : {}",writeForm.getCharacterset());
		this.isReceiptMailSend = ImStringUtil.notNull(writeForm.getIs_receiptmail()).equals("1");

		this.targetCharset = writeForm.getCharacterset();
		// Only a tempsave value of 1 makes this a draft, which skips recipient expansion,
		// filtering and sending.
		this.isTempsave = (writeForm.getTempsave() == 1);

		this.important = writeForm.getImportant();
		// An empty priority becomes "3"; sendmail and groupMailSend pass it to setPriority as an
		// int.
		if( StringUtils.isEmpty( this.important ) ) this.important = "3";
		log.debug("important is {}",this.important);

		this.isSecure = StringUtils.isNotEmpty(writeForm.getIs_secure()) ? writeForm.getIs_secure().equals("1") : false;
		this.sSecureHint =  writeForm.getSecureHint();
		this.sSecureValue = writeForm.getSecureValue();
		this.isSave = StringUtils.isNotEmpty(writeForm.getIs_save()) ? writeForm.getIs_save().equals("1") : false;

		// sendMode must not be null. "2" marks reserved mail, which stores issend "0", always
		// saves, always tracks reads and keeps the reserve time that later code parses as
		// yyyyMMddHHmm.
		this.sendMode = writeForm.getSendmode();
		if( sendMode.equals("2")) this.isReserveMail = true;
		if( isReserveMail ) {
			this.issend = "0";
			this.isSave = true;
			this.is_check_read = 1;
			this.reserverTime = writeForm.getReserverTime();
		}

		// To-self replaces To with the session email. receiverProcess and filtering are skipped,
		// and send only stores the mail in the to-self box.
		this.isTome = StringUtils.isNotEmpty(writeForm.getTome()) ? writeForm.getTome().equals("1") : false;
		if( isTome ) {
			this.to = userSessionInfo.getEmail();
		}

		this.autoSaveMailKey = writeForm.getTempKey();
		String AttKey = writeForm.getAttachments();

		log.debug("sourcemail key : {}", ukey );
		// Source attachments are needed by setAttachFile and embedImageProc below; a failure only
		// logs, leaving the list null so those steps skip source items.
		if(StringUtils.isNotEmpty(ukey)){
			try {
				MailBean sourceMail = mailService.getMail(userSessionInfo, ukey);
				if( sourceMail != null ){
					ImMessage sourceMessage = mailService.getMessage(sourceMail);

					if( sourceMessage != null ) {
						orginalMessageAttachList = sourceMessage.getAttachments();
					}
				}
			}
			catch(Exception e) {
				String errorId = ErrorTraceLogger.log(e);
				log.error("{} - WRITE - SOURCE ATTACHLIST GET ERROR", errorId);
			}
		}

		String sMax_send_count = serverConfigService.getServerConfigValue("001");
		if( StringUtils.isNotEmpty(sMax_send_count) ) max_send_count = ImStringUtil.parseInt(sMax_send_count);

		this.isMerge = ImStringUtil.notNull(writeForm.getMerge()).equals("1");

		if( StringUtils.isNotEmpty( fromName ) ) {

			// fromName 의 쌍따옴표 "를 제거한다.
			fromName = ImStringUtil.replace(fromName, "\"", "");

			fromName = "\"" + ImStringUtil.trim(fromName) + "\"";
			from = fromName + "<" + ImStringUtil.trim(fromEmail) + ">";
		}
		else {
			from = fromEmail;
		}

		//공통 서명 처리를 먼저 한다.
		String use_sign = writeForm.getUse_sign();
		int sign_position = 0;
		if ( "1".equals(use_sign)) {
			String sign_key = writeForm.getSign();
			String htmlSign = null;

			UserInfoOptionBean userInfoOption = null;
			try {
				userInfoOption = userService.getUserInfoOption(mhost, userid);
				htmlSign = signFormService.getContent(mhost, userid, sign_key);
				htmlSign = ImStringUtil.notNull(htmlSign);
				sign_position = userInfoOption.getSign_position();
			}
			catch (Exception e) {
				String errorId = ErrorTraceLogger.log(e);
				log.error("{} - Sign Process Error", errorId);
			}

			if (first == 0){
				htmlBody += "<br/>" + htmlSign;
				textBody += "\r\n" + ImStringUtil.removeTagFromHtml(htmlSign);
			}
			else {
				if ( StringUtils.isNotEmpty(htmlSign) && !isTempsave) {
					if ( sign_position == 1 && (first == 1 || first == 4 || first == 2 || first == 6 || first == 9)) {
						htmlBody = ImStringUtil.replaceIngnoreCase(htmlBody, "<!-- $+[SIGN]+$ -->", "");
						textBody = ImStringUtil.replaceIngnoreCase(textBody, "<!-- $+[SIGN]+$ -->", "");
						htmlBody += "<br>" +  htmlSign ;
						textBody += "\r\n\r\n" + ImStringUtil.removeTagFromHtml(htmlSign);
					}
					else {
						htmlBody = ImStringUtil.replaceIngnoreCase(htmlBody, "<!-- $+[SIGN]+$ -->",  "<br>" + htmlSign );
						textBody = ImStringUtil.replaceIngnoreCase(textBody, "<!-- $+[SIGN]+$ -->",  "\r\n\r\n" + ImStringUtil.removeTagFromHtml(htmlSign) );
					}
				}
				else {
					htmlBody = ImStringUtil.replaceIngnoreCase(htmlBody, "<!-- $+[SIGN]+$ -->", "");
					textBody = ImStringUtil.replaceIngnoreCase(textBody, "<!-- $+[SIGN]+$ -->", "");
				}
			}
		}

		// Created before attachments are parsed, because every Attachement records this key as its
		// mail key.
		szMailKey = ImUtils.makeKey(24);

		// Attachment tokens are separated by ";" and parsed one by one in setAttachFile.
		if( StringUtils.isNotEmpty( AttKey ) ) {
			String[] attachmentsList = ImStringUtil.getTokenizedString(AttKey, ";");

			log.info("SendMail Attkey is {}", AttKey);
			setAttachFile( attachmentsList );
		}

		// Secure mail keeps images on the server and adds no embedded files; normal mail turns
		// image references into cid: parts.
		if (isSecure)
		{
			embedImageSecureProc();
		}
		else
		{
			embedImageProc();
		}

		// Runs after setAttachFile so every attachment is known. The link block is appended only
		// when at least one file is sent as a link.
		boolean hasBigfile = setBigFileAttachmentProcess();
		if (hasBigfile) setBigFileTag();

		setMLGroupList();

		// No-op in this class; it runs before the address strings are parsed.
		duplicationProcess();
		// To is always parsed; Cc and Bcc only when not empty. A parse failure throws
		// ADDRESS_PARSE_ERROR out of init.
		receiverExtration(1,to);
		if( StringUtils.isNotEmpty( cc ) ) {
			receiverExtration(2,cc);
		}
		if( StringUtils.isNotEmpty( bcc ) ) {
			receiverExtration(3,bcc);
		}

		// Drafts and to-self mail get no receipts, groups or recipient counts, so receiver_count
		// stays 0 for them.
		if ( !isTome && !isTempsave){
			receiverProcess();
		}

		// 101 recipients start a thread; 100 are sent in the calling thread. The same threshold
		// forces one recipient per message.
		int threadSendCount = 100;
		isThreadSend = receiver_count > threadSendCount;

		if( receiver_count > 100 ) {
			eachsend = 1;
		}

		// True when at least one attachment is not an embedded image.
		if( attachFileList != null ){
			int attachFileListSize = attachFileList.size();
			for (int i = 0; i < attachFileListSize; i++) {
				Attachement attachFileInfo = attachFileList.get(i);
				if( attachFileInfo.getAttachType() != Attachement.EMBED_IMAGE ) {
					hasAttachFile = true;
					break;
				}
			}
		}

		// Filtering is skipped for drafts and to-self mail, and when USE_FILTERING is off.
		if (!isTome && !isTempsave && ImsConstant.USE_FILTERING) {
			filtering();
		}
	}

	/**
	 * Skipped when the HTML body is empty or either filter list cannot be loaded, leaving
	 * isFiltering false.
	 */
	protected void filtering() {
		if (StringUtils.isEmpty(htmlBody)) {
			return;
		}
		List<FilteringBean> filteringList = null;
		Map<String, List<String>> filteringWordMap = null;
		try {
			filteringList = filteringService.getFilteringList(mhost);
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("[{}] filtering list get error", errorId);
			return;
		}
		try {
			filteringWordMap = filteringService.getFilteringWordMap();
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("[{}] filteringWordMap get error", errorId);
			return;
		}
		FilteringVerify filteringVerify = new FilteringVerify();
		filteringVerify.setFilterlingList(filteringList);
		filteringVerify.setFilteringWordMap(filteringWordMap);
		String removeTagBody = ImStringUtil.removeTagFromHtml(htmlBody);
		FilteringVerifyResult filteringVerifyResult = null;

		// Target codes 1 to 5 pick what is checked: subject, tag-stripped body, then target 3 on
		// subject and body, each attachment name, and each recipient. Checking stops at the first
		// hit, so the stored target and word come from that hit.
		filteringVerifyResult = filteringService.check(filteringVerify, 1, subject);
		if (!filteringVerifyResult.isFiltering()) {
			filteringVerifyResult = filteringService.check(filteringVerify, 2, removeTagBody);
		}
		if (!filteringVerifyResult.isFiltering()) {
			filteringVerifyResult = filteringService.check(filteringVerify, 3, subject);
			if (!filteringVerifyResult.isFiltering()) {
				filteringVerifyResult = filteringService.check(filteringVerify, 3, removeTagBody);
			}
		}
		if (!filteringVerifyResult.isFiltering()) {
			for (Attachement attachInfo : attachFileList) {
				String attachFileName = attachInfo.getFileName();
				filteringVerifyResult = filteringService.check(filteringVerify, 4, attachFileName);
				if (filteringVerifyResult.isFiltering()) {
					break;
				}
			}
		}
		if (!filteringVerifyResult.isFiltering()) {
			for (String receiver : receiverList) {
				filteringVerifyResult = filteringService.check(filteringVerify, 5, receiver);
				if (filteringVerifyResult.isFiltering()) {
					break;
				}
			}
		}

		this.isFiltering = filteringVerifyResult.isFiltering();
		this.filtering_target = filteringVerifyResult.getTarget();
		this.filtering_word = filteringVerifyResult.getWord();
	}


	/**
	 * init runs before anything else, so its exceptions (bad sender, parse error) leave send
	 * directly instead of becoming SENDRESULT_FAIL. The rest runs inside one handler that turns
	 * any exception into SENDRESULT_FAIL.
	 */
	public int send( HttpServletRequest request, MailWriteForm writeForm ) throws MailException {
		log.debug("####### SEND START ######");
		init( request, writeForm );
		int returnCode = -1;
		log.debug("Thread Send is {}", isThreadSend);

		// SRIGHT_DENY blocks this send; SRIGHT_ALLOW exempts the user from volume counting in
		// receiverSend.
		int sright = systemInfoService.checkMailSendDeny(mhost, userid);
		boolean isDenySend = false;
		if( sright == SmtpRightBean.SRIGHT_DENY ){
			isDenySend = true;
		} else if( sright == SmtpRightBean.SRIGHT_ALLOW ){
			isMailSendAllow = true;
			log.info("MAILSEND - {} is Many Mail Send Allow", userid);
		}

		// A blocked sender still gets a stored copy, buffered receipt groups and one error receipt
		// per direct address with the "mailsend_deny" message. Errors there are only logged and
		// SENDRESULT_DENY is returned. With no direct recipients, SENDRESULT_NORECEIVER is
		// returned instead.
		if( isDenySend ){
			try{
				saveMail(szMailKey);
				insertReceiptGroup();

				int successEmailLength = sendMailAddressList.size();
				if( successEmailLength == 0 ){
					return SENDRESULT_NORECEIVER;
				}

				for (int i = 0; i < successEmailLength; i++) {
					MailAddress mailAddress = sendMailAddressList.get(i);
					MailReceiptBean receiptInfo = receiptMap.get(mailAddress.getAddress());
					addReceiverError(receiptInfo.getPkey(), receiptInfo.getUkey(), receiptInfo.getRecv_info() , message.getMessage("mailsend_deny","메일발송 차단"));
				}
			}
			catch(Exception e){
				String errorId = ErrorTraceLogger.log(e);
				log.error("{} - save mail error for mail deny", errorId);
			}

			return SENDRESULT_DENY;
		}

		try {
			// Checked in order: draft, to-self, filtered. Each only stores the mail, and only
			// to-self adds a state entry (state 0 for the To address).
			if ( isTempsave ) {
				saveMail(szMailKey);

				returnCode = SENDRESULT_DRAFT;
			} else if ( isTome ){
				saveMail(szMailKey);

				MailSendState mailSendStateBean = new MailSendState();
				mailSendStateBean.setAddress(to);
				mailSendStateBean.setState(0);
				sendStateResultList.add(mailSendStateBean);

				returnCode = SENDRESULT_TOME;
			}
			else if( isFiltering ) {
				saveMail(szMailKey);
				returnCode = SENDRESULT_FILTERING;
			}
			else {
				// start() runs run() on a new thread, and send returns SENDRESULT_THREAD at once.
				// Delivery results, the stored copy and file cleanup then happen in run.
				if (isThreadSend) {
					start();
					returnCode = SENDRESULT_THREAD;
				} else {
					try {
						// SMTP is opened only when direct recipients exist. A connection failure
						// is rethrown, so the handler below saves a draft and send ends with
						// SENDRESULT_FAIL.
						if( hasNoGroupMail ){
							try {
								smtpConnection();
							} catch (Exception e) {
								log.error("SMTP ERROR IS {} " , "SMTP Connect Fail");
								returnCode = SENDRESULT_SERVERERROR;
								throw e;
							}
						}

						// Group receipt rows are written before any per-recipient receipt refers
						// to them as parent.
						if (is_check_read == 1) {
							insertReceiptGroup();
						}

						// 그룹메일이 아닌 수신자가 있을 경우
						if( hasNoGroupMail ) {
							// receiverSend already handles per-recipient errors; only an SMTP
							// authentication failure is rethrown here. The finally sends QUIT and
							// disconnects even then.
							try {
								returnCode = receiverSend(szMailKey);
							} catch (MailException e) {
								if (e.getErrorCode() == MailException.FAIL_SMTP_AUTH){
									returnCode = SENDRESULT_FAIL ;
									throw e;
								}
							} finally {
								if( smtp != null ){
									smtp.quit();
									smtp.disconnect();
								}
							}
						}

						// Each group-mail entry is stored once through groupMailSend after direct
						// delivery, and its state is appended to the results.
						for (GroupMail groupMail : groupMailList) {
							sendStateResultList.add(groupMailSend(groupMail, szMailKey));
						}

						// A sent copy is stored only when the form asked for one; reserved mail
						// always sets isSave.
						if (isSave) {
							saveMail(szMailKey);
						}

						// Flags the source mail by first: 2, 5 or 6 mark it delivered, 1 or 4 mark
						// it answered. Errors only log.
						if (first == 2 || first == 5 || first == 6) {
							log.debug("deliver for {}", ukey);
							try {
								mailService.updateDeliver(userInfo, ukey, "1");
							} catch (Exception e) {
								String errorId = ErrorTraceLogger.log(e);
								log.error("[{}] update deliver error - ukey={}", errorId, ukey);
							}
						} else if (first == 1 || first == 4) {
							log.debug("answered for {}", ukey);
							try {
								mailService.updateAnswered(userInfo, ukey, "1");
							} catch (Exception e) {
								String errorId = ErrorTraceLogger.log(e);
								log.error("[{}] update answered error - ukey={}", errorId, ukey);
							}
						}

						returnCode = SENDRESULT_SUCCESS;
					} catch (Exception e) {
						this.isTempsave = true;
						saveMail(szMailKey);

						throw e;
					}
				}

				// Failures to record recent receivers are only logged.
				if( returnCode != -1){
					try {
						latestReceiverService.add(userInfo, latestReceiverList);
					} catch (Exception e) {
						String errorId = ErrorTraceLogger.log(e);
						log.error("[{}] latestReceiver add Error", errorId);
					}
				}
			}

			// In thread mode run deletes these files after it has sent. Deleting them here would
			// remove files the thread still attaches.
			if (!isThreadSend) {
				attachFileDelete(attachFileList);
				attachFileDelete(embedFileList);
			}

			// Removes the auto-saved copy of this message; any error is ignored.
			if( StringUtils.isNotEmpty( autoSaveMailKey ) ){
				try{
					mailService.completelyDeleteForMailKey(userSessionInfo, autoSaveMailKey);
				}
				catch(Exception e){
				}
			}
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - Mail Send Error", errorId);
			returnCode = SENDRESULT_FAIL;
		}

		return returnCode;
	}

	/**
	 * If the lookup fails the list stays empty, so no address is treated as a mailing list.
	 */
	protected void setMLGroupList() {
		List<MailingGroupBean> groupList = null;
		try{
			groupList = publicAddressService.getMLGroupList(mhost);
		}
		catch(Exception e){
			String errorId = ErrorTraceLogger.log(e);
			log.error("[{}] MLGroupList get error - mhost={}", errorId, mhost);
			return;
		}

		int groupSize = groupList.size();
		for( int i = 0; i < groupSize; i++ ){
			MailingGroupBean group = groupList.get(i);
			mlGroupList.add(group.getId());
		}
		return;
	}

	/**
	 * "cid:ab12" gives "ab12", and "x?cid=ab12&t=1" gives "ab12". When both forms appear the
	 * "cid=" result wins. With neither, the result is null and callers skip the tag.
	 */
	protected String getCid(String imgTag){
		String cid = null;
		if (imgTag.indexOf("cid:") > -1) {
			cid = imgTag.replaceAll("cid:", "");
		}
		if (imgTag.indexOf("cid=") > -1) {
			cid = getCidStringBetween(imgTag, "cid=", "&");
		}

		return cid;
	}

	private String replaceIncludeBefore(String line, String includeString, String beforeString, String replaceString) {
		if (line == null) return null;

		try{
			int i=0, iLength=includeString.length(), bLength=beforeString.length(), f, loop=0;
			String line2;
			StringBuffer buf = new StringBuffer(line.length());

			while (true) {
				i = line.indexOf(includeString);
				if (i==-1) break;
				if (i > -1) {
					line2 = line.substring(0, i);
					f = line.substring(i+iLength).indexOf(beforeString);
					if (f > -1) {
						buf.append(line2).append(replaceString).append(line.substring(i+iLength+f+bLength));
					} else
						break;
					line = buf.toString();
					buf.setLength(0);
				}
			}
		}
		catch(Exception e) {
			System.out.println("replaceIncludeBefore( String, String, String, String ) : " + e.getMessage());
		}

		return line;
	}

	/**
	 * For s="x?cid=ab12&t=1": i is the index after "cid=", which is 6. j is the offset of "&"
	 * counted from "cid=", which is 8. So substring(6, 6+8-4) gives "ab12". Without "&" the rest
	 * after "cid=" is returned. Without "cid=", substring(-1) throws and the whole input is
	 * returned.
	 */
	private String getCidStringBetween(String s, String s1, String s2) {

		try {
			int i;
			int j;
			i = s.indexOf(s1) + s1.length();
			j = s.substring(s.indexOf(s1)).indexOf(s2);
			if (i < 0)
				return s;
			if (j < 0)
				return s.substring(i);
			else
				return s.substring(i, i + j -s1.length());
		}
		catch (Exception e) {
			return s;
		}
	}

	/**
	 * Compares canonical paths, so ".." parts are resolved first. The trailing separator keeps
	 * "/data/webdisk2/x" from matching base "/data/webdisk". Any error gives false.
	 */
	private boolean isUnderDirectory(File file, String baseDir) {
		try {
			String basePath = new File(baseDir).getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * The src must begin with WEBURL plus "/servlet/SecureMailImage?cid=". The cid is taken from
	 * the text after WEBURL. A cid that reads as a path with directory parts is rejected with
	 * null, so later joins under the image directories use a single name.
	 */
	protected String getSecureImageCid(String htmlBody){

		if( htmlBody.indexOf(WEBURL + "/servlet/SecureMailImage?cid=") != 0 ) return null;

		String cid = getCidStringBetween(htmlBody.substring(WEBURL.length()), "cid=", "&");
		if( !cid.equals(new File(cid).getName()) ) return null;
		return cid;
	}

	public String getReturnUrl(){
		return returl;
	}

	/**
	 * Delivers to each direct recipient in list order, one SMTP transaction each, on the
	 * connection opened by the caller.
	 */
	protected int receiverSend( String szMailKey ) throws MailException {
		int successEmailLength = sendMailAddressList.size();
		// More than 10 direct recipients from a user without SRIGHT_ALLOW makes sendmail count
		// each delivery in the send monitor.
		if( successEmailLength > 10 ) {
			if ( !isMailSendAllow ){
				isMailDenyTarget = true;
			}
		}

		if( successEmailLength == 0 ){
			return SENDRESULT_NORECEIVER;
		}

		for (int i = 0; i < successEmailLength; i++) {
			MailAddress mailAddress = sendMailAddressList.get(i);

			if( isThreadSend  ){
				// Only threaded sends check the shared map. A false value stored for this mail key
				// stops delivery before the next recipient.
				if( threadSendMap.containsKey(szMailKey) && ! threadSendMap.get(szMailKey).booleanValue() ) break;
			}

			// A failure for one recipient is logged and the loop goes on. Only FAIL_SMTP_AUTH is
			// rethrown, ending the whole send.
			try {
				sendStateResultList.add(sendmail(mailAddress, szMailKey));
			}
			catch( MailException me ) {
				if( me.getErrorCode() == MailException.FAIL_SMTP_AUTH){
					throw me;
				}else{
					String errorId = ErrorTraceLogger.log(me);
					log.error("[{}] MAIL SEND ERROR : {} -> {}", errorId, from, mailAddress.getEmail() );
				}
			}
			catch (Exception e) {
				String errorId = ErrorTraceLogger.log(e);
				log.error("[{}] MAIL SEND ERROR : {} -> {}", errorId, from, mailAddress.getEmail() );
			}
		}

		// isDenyRegist is set inside sendmail when the volume cap is crossed, so the result shows
		// a block raised part-way through.
		if( isDenyRegist ) return SENDRESULT_DENY;
		return SENDRESULT_SUCCESS;
	}

	protected void receiverExtration(int receipt_type,String receiver) throws MailException {
		receiver = ImStringUtil.replace(receiver,";",",");

		MailAddressParser[] addrs = null;
		try {
			addrs = MailAddressParser.parser(receiver);
		} catch (Exception e){
			String errorId = ErrorTraceLogger.log(e);
			log.error("[{}] receiver parser error", errorId);
			throw new MailException(MailException.ADDRESS_PARSE_ERROR);
		}

		for (MailAddressParser mailAddress : addrs) {
			String originalAddress = mailAddress.getOriginalEmail();
			ReceiverInfo receiverInfo = new ReceiverInfo();
			receiverInfo.setReceiver_type(receipt_type);
			receiverInfo.setReceiver(originalAddress);
			receiverInfoList.add(receiverInfo);
		}
	}

	/**
	 * With more than one parsed address in total, a root group key is made and each address hangs
	 * under it; a single address keeps parent "0" and gets no root row.
	 */
	protected void receiverProcess() throws MailException{
		String parent_receipt_key = "0";
		boolean isRootGroupCreate = false;

		if( receiverInfoList.size() > 1 ) {
			isRootGroupCreate = true;
			parent_receipt_key = ImUtils.makeKey(24);
		}

		int recv_count = 0;
		int c = 0;
		StringBuffer rootRecvInfo = new StringBuffer();
		for (ReceiverInfo receiverInfo : receiverInfoList) {
			int receiver_type = receiverInfo.getReceiver_type();
			String receiver = receiverInfo.getReceiver();

			recv_count += receiverParser(receiver_type, parent_receipt_key, receiver, 1);
			if( c == 1 ) {
				rootRecvInfo.append(",");
			}
			c = 1;
			rootRecvInfo.append(receiver);
		}

		// The root row's recv_info is the raw entries joined by commas, cut to 200 bytes.
		String recv_info = ImStringUtil.stringCutterByte(rootRecvInfo.toString(),200);

		if( isRootGroupCreate ) {
			addReceiverGroup("0",parent_receipt_key,recv_info,recv_count);
		}
		// Replaces whatever receiverParser added to receiver_count with the summed return values,
		// which also count group-mail receivers.
		receiver_count = recv_count;
	}

	protected void duplicationProcess(){}

	/**
	 * Returns the number of receipts made for this entry, nested ones included. Side effects fill
	 * receiverList, sendMailAddressList, receiptMap, groupMailList, the header lists and the
	 * buffered group rows.
	 */
	protected int receiverParser( int receiver_type,String parent_receipt_key,String receiver, int step ) throws MailException {
		int receipt_count = 0;

		MailAddressParser[] addrs = null;
		log.debug("receiver : {}",receiver);
		try {
			addrs = MailAddressParser.parser(receiver);
		} catch (Exception e){
			SenderLogger.error("PARSE ERROR",fromEmail,receiver,e.toString(),clientIP);
			String errorId = ErrorTraceLogger.log(e);
			log.error("[{}] receiver parser error", errorId);
			throw new MailException(MailException.ADDRESS_PARSE_ERROR);
		}

		int addrLength = (addrs != null) ? addrs.length : 0;
		for( int i = 0 ; i < addrLength ; i++) {

			MailAddressParser mailAddress = addrs[i];
			int address_type = mailAddress.getType();

			// 주소록 그룹
			if ( address_type == MailAddressParser.ADDRESS_GROUP ) {
				hasNoGroupMail = true;
				String gname = mailAddress.getName();

				String group_receipt_key = ImUtils.makeKey(24);

				int group_recipt_count = 0;

				String addrGrpKey = gname;
				if(gname != null){
					int p = gname.indexOf("@");
					if( p > -1 ) addrGrpKey = gname.substring(0,p);
				}

				try {
					List<AddressBean> addressList = addressService.getAddressListByGroupForBizmeka(userid, addrGrpKey);
					int addressListSize = addressList.size();
					for( int j = 0 ; j < addressListSize ; j++ ) {
						AddressBean address = addressList.get(j);

						String szReceiptAddr = address.getEmail();

						if( receiverList.indexOf(szReceiptAddr) > -1 ) continue;

						receiverList.add(szReceiptAddr);

						boolean isMailingList = false;

						try {
							isMailingList = isMailingListID(szReceiptAddr);
							if( isMailingList ) {
								int new_step = step + 1;
								// The list address is taken out of receiverList first, or the
								// nested call's duplicate check would skip it.
								receiverList.remove(szReceiptAddr);

								SenderLogger.send("ADDRESS_GROUP",fromEmail,szReceiptAddr,clientIP);

								int recv_count = receiverParser(receiver_type,group_receipt_key,szReceiptAddr,new_step);
								receiver_count += recv_count;
								receipt_count += recv_count;
								group_recipt_count += recv_count;

								continue;
							}
						}
						catch (Exception e) {
							// 새로운 receipt_key 생성
							String receipt_key = ImUtils.makeKey(24);
							int isCancel = 9;
							String err_str = message.getMessage("info.wrong_email","올바른 메일주소가 아닙니다.");
							addReceiverError(group_receipt_key , receipt_key , szReceiptAddr , err_str);

							MailSendState stateBean = new MailSendState();
							stateBean.setState(isCancel);
							stateBean.setAddress(szReceiptAddr);
							sendStateResultList.add(stateBean);
							receiver_count++;
							receipt_count++;
							group_recipt_count++;
							continue;
						}

						SenderLogger.send("ADDRESS_GROUP",fromEmail,szReceiptAddr,clientIP);

						String receipt_key = ImUtils.makeKey(24);
						String name = address.getName();

						MailAddress ma = new MailAddress(name,szReceiptAddr);
						sendMailAddressList.add(ma);

						putReceiptInfo(szReceiptAddr,group_receipt_key,receipt_key,ma.getEmail());

						receiver_count++;
						receipt_count++;
						group_recipt_count++;

						addHeader(receiver_type,ma.getEmail());
					}

					// The group row is buffered after its members so its total is known. If the
					// address lookup fails, the whole group, row included, is skipped.
					addReceiverGroup(parent_receipt_key,group_receipt_key,gname,group_recipt_count);
				} catch (Exception e) {
					String errorId = ErrorTraceLogger.log(e);
					log.error("{} - address by gname get error", errorId);
				}
			}
			// 조직도
			else if ( address_type == MailAddressParser.ORGANIZATION_GROUP ) {
				hasNoGroupMail = true;

				String gname = mailAddress.getName();
				String group_receipt_key = ImUtils.makeKey(24);

				int group_recipt_count = 0;

				String organization_id = mailAddress.getCode();
				boolean is_sub = mailAddress.isSub();

				List<OrganizationMember> memberList = null;
				try {
					memberList = organizationService.getMemberListNoPage(mhost,organization_id);
				}
				catch (Exception e) {
					String errorId = ErrorTraceLogger.log(e);
					log.error("{} - organization member list error", errorId);
					continue;
				}

				int memberListSize = memberList.size();

				SenderLogger.send("ORGANIZATION",fromEmail,gname,clientIP);
				for( int j = 0 ; j < memberListSize ; j++ ) {
					OrganizationMember member = memberList.get(j);
					String szReceiptAddr = member.getEmail();

					if( receiverList.indexOf(szReceiptAddr) > -1 ) continue;

					receiverList.add(szReceiptAddr);

					String receipt_key = ImUtils.makeKey(24);
					String name = member.getName();

					MailAddress ma = new MailAddress(name,szReceiptAddr);
					sendMailAddressList.add(ma);

					putReceiptInfo(szReceiptAddr,group_receipt_key,receipt_key,ma.getEmail());

					receiver_count++;
					receipt_count++;
					group_recipt_count++;
					addHeader(receiver_type,ma.getEmail());
					SenderLogger.send("ORGANIZATION",fromEmail,gname,szReceiptAddr);
				}

				addReceiverGroup(parent_receipt_key,group_receipt_key,gname,group_recipt_count);
			}
			// 그룹메일
			else if ( address_type == MailAddressParser.GROUPMAIL ) {
				String group_receipt_key = ImUtils.makeKey(24);

				String gname = mailAddress.getName();
				String code = mailAddress.getCode();

				List<MailAddress> groupMailAddressList = null;
				try{
					groupMailAddressList = groupMailService.getGroupMailReceiverList(userInfo, code);
				}
				catch(Exception e){
					String errorId = ErrorTraceLogger.log(e);
					log.error("{} - GroupMail Receiver List Get Error", errorId);
					continue;
				}

				int addressCount = 0;
				if( groupMailAddressList != null ) addressCount = groupMailAddressList.size();

				List<MailAddress> uniqueGroupMailAddressList = new ArrayList<MailAddress>();

				SenderLogger.send("GROUPMAIL",fromEmail,gname,clientIP);

				int group_recipt_count = 0;
				for( int j = 0 ; j < addressCount; j++ ) {
					MailAddress ma = groupMailAddressList.get(j);

					String szReceiptAddr = ma.getAddress();

					if( receiverList.indexOf(szReceiptAddr) > -1 ) continue;

					receiverList.add(szReceiptAddr);
					uniqueGroupMailAddressList.add(ma);

					String receipt_key = ImUtils.makeKey(24);

					putReceiptInfo(szReceiptAddr, group_receipt_key, receipt_key, ma.getEmail());

					receipt_count++;
					group_recipt_count++;
					SenderLogger.send("GROUPMAIL",fromEmail,ma.getEmail(),szReceiptAddr);
				}

				GroupMail groupMail = new GroupMail();
				groupMail.setReceiver_name(gname);
				groupMail.setCode(code);
				groupMail.setReceipt_key(group_receipt_key);
				groupMail.setReceiverList(uniqueGroupMailAddressList);
				groupMailList.add(groupMail);

				addHeader(receiver_type,gname);

				addReceiverGroup(parent_receipt_key,group_receipt_key,gname,group_recipt_count);
			}
			// 일반 메일주소
			else if ( address_type == MailAddressParser.EMAIL ) {
				hasNoGroupMail = true;

				String p_email = mailAddress.getEmail();
				String p_address = mailAddress.getAddress();

				if ( p_email == null || p_email.equals("") ) continue;

				addHeader(receiver_type,p_email);

				boolean isMaillingListId = false;
				String mlgroupid = null;

				String domain = mailAddress.getDomain();
				if( mhost.equalsIgnoreCase(domain) ) {
					mlgroupid = mailAddress.getUserid();
					if( mlGroupList.indexOf(mlgroupid) > -1 ) {
						isMaillingListId = true;
					}
				}

				// The list address itself is kept in receiverList, so the same list named twice is
				// expanded once.
				if( receiverList.indexOf(p_address) > -1 ) continue;

				receiverList.add(p_address);

				// Expansion depth: a top-level call uses step 1. Nested lists are expanded at
				// steps 2 and 3. A list found at step 3 would need step 4, which exceeds
				// max_receipt_step, so it is sent as a plain address.
				if( isMaillingListId ) {
					String group_receipt_key = ImUtils.makeKey(24);
					int group_receipt_count = 0;

					List<MailingUserBean> mlUserList = null;
					int mlUserSize = 0;

					// When the member lookup fails, mlUserSize stays 0 and the list gets an empty
					// group row.
					if( mlgroupid != null ) {
						try {
							mlUserList = publicAddressService.getMemberList(mhost,mlgroupid);
							mlUserSize = mlUserList.size();
						}
						catch(Exception e){
							String errorId = ErrorTraceLogger.log(e);
							log.error("[{}] ML Member get error - mhost={},mlgroupid={}", errorId, mhost, mlgroupid);
						}
					}

					for( int j = 0 ; j < mlUserSize ; j++ ) {
						MailingUserBean user = mlUserList.get(j);
						String email = user.getEmail();

						if( receiverList.indexOf(email) > -1 ) continue;

						receiverList.add(email);

						boolean isMailingList = false;
						try {
							isMailingList = isMailingListID(email);
						}
						catch (Exception e) {
							// 새로운 receipt_key 생성
							String receipt_key = ImUtils.makeKey(24);
							int isCancel = 9;
							String err_str = message.getMessage("info.wrong_email","올바른 메일주소가 아닙니다");
							addReceiverError(group_receipt_key , receipt_key , email , err_str);

							MailSendState stateBean = new MailSendState();
							stateBean.setState(isCancel);
							stateBean.setAddress(email);
							sendStateResultList.add(stateBean);
							receiver_count++;
							receipt_count++;
							group_receipt_count++;
							continue;
						}

						if( isMailingList ) {
							int new_step = step + 1;
							if( new_step <= max_receipt_step ) {
								receiverList.remove(email);
								SenderLogger.send("PUBLICADDRESS_IN_GROUP",fromEmail,p_email,email);

								int recv_count = receiverParser(receiver_type,group_receipt_key,email,new_step);
								receiver_count += recv_count;
								receipt_count += recv_count;
								group_receipt_count += recv_count;

								continue;
							}
						}

						SenderLogger.send("PUBLICADDRESS",fromEmail,email,clientIP);

						String receipt_key = ImUtils.makeKey(24);
						String name = user.getName();

						MailAddress ma = new MailAddress(name,email);
						sendMailAddressList.add(ma);

						putReceiptInfo(email,group_receipt_key,receipt_key,ma.getEmail());
						receiver_count++;
						receipt_count++;
						group_receipt_count++;
					}

					addReceiverGroup(parent_receipt_key,group_receipt_key, p_email, group_receipt_count);
				} else {
					// A plain address gets no group row; its receipt hangs directly under
					// parent_receipt_key.
					hasNoGroupMail = true;

					SenderLogger.send("EMAIL",fromEmail,p_email,clientIP);

					String receipt_key = ImUtils.makeKey(24);

					String name = mailAddress.getName();
					String email = mailAddress.getAddress();

					MailAddress ma = new MailAddress(name,email);
					sendMailAddressList.add(ma);

					putReceiptInfo(email,parent_receipt_key,receipt_key,ma.getEmail());
					log.debug("{} / {} / {}",parent_receipt_key,receipt_key,ma.getEmail());
					receiver_count++;
					receipt_count++;
				}
			}
		}

		return receipt_count;
	}

	/**
	 * 메모리용 attach 저장
	 */
	protected ImMessage saveAttach(ImMessage message, String userid, String p_sMailKey, Attachement attachFileInfo) throws Exception{

		// Embedded images keep their cid, saved mails go in as message/rfc822, and everything else
		// is a plain attachment.
		if( attachFileInfo.getAttachType() == Attachement.EMBED_IMAGE ){
			message.addAttach(attachFileInfo.getFilePath(),attachFileInfo.getFileName(), attachFileInfo.getCid());
		}
		else if( attachFileInfo.getAttachType() == Attachement.MESSAGE_FILE ){
			message.addAttachWithContentType(attachFileInfo.getFilePath(),attachFileInfo.getFileName(), "message/rfc822");
		}
		else {
			message.addAttach(attachFileInfo.getFilePath(),attachFileInfo.getFileName());
		}

		return message;
	}

	/**
	 * db 용 attach 저장
	 */
	protected MailAttachBean saveAttachDB(ImMessage message, String userid, String p_sMailKey, Attachement attachFileInfo) throws Exception{
		// Builds the attachment row for the stored copy. For a large file the content type column
		// holds the link's end date from getSimpleDate, islink is "1" and filenum 0. Other files
		// take the running nAttachCount as filenum and advance it.
		String szAttKey = ImUtils.makeKey(24);
		MailAttachBean mailAttach = new MailAttachBean();

		String contentType = "application/octet-stream";

		log.debug("AttachFile Info - File Name : {}", attachFileInfo.getFileName() );
		log.debug("AttachFile Info - AttachType : {}", attachFileInfo.getAttachType() );
		log.debug("AttachFile Info - CID : {}", attachFileInfo.getCid() );

		if( attachFileInfo.getAttachType() == Attachement.EMBED_IMAGE ){
			mailAttach.setIsembed(1);
		}
		else if( attachFileInfo.getAttachType() == Attachement.MESSAGE_FILE ){
			contentType = "message/rfc822";
		}

		int filenum = nAttachCount;
		if (attachFileInfo.isBigfile()) {
			mailAttach.setCid(attachFileInfo.getFileKey());
			contentType = ImTimeUtil.getSimpleDate(attachFileInfo.getEnd_date());
			mailAttach.setIslink("1");
			filenum = 0;
		}
		mailAttach.setUkey(szAttKey);
		mailAttach.setMsgid(attachFileInfo.getMsgid());
		mailAttach.setMail_key(p_sMailKey);
		mailAttach.setMhost(mhost);
		mailAttach.setPart_no(part_no);
		mailAttach.setUserid(userid);
		mailAttach.setFilename(attachFileInfo.getFileName());
		mailAttach.setAsize(attachFileInfo.getFileSize());
		mailAttach.setCid(attachFileInfo.getCid());
		mailAttach.setFilenum(filenum);
		mailAttach.setContent_type(contentType);

		if(! attachFileInfo.isBigfile()) nAttachCount++;

		return mailAttach;
	}

	/**
	 * Writes the full MIME copy, with every inline image and every attachment not sent as a link,
	 * to the mailbox disk, then inserts the mail row with its attachment rows.
	 */
	protected void saveMail(String szKey) throws Exception {

		long TotalMailSize = 0;
		int bAttach = 0;
		String isHTML = "1";

		try {
			ImMessage message = makeMessage();
			message.setCharset(targetCharset);
			message.setFrom(fromName,fromEmail,targetCharset);
			message.setRecipientsEx(Message.RecipientType.TO,to,targetCharset);

			if( StringUtils.isNotEmpty( cc ) ) message.setRecipientsEx(Message.RecipientType.CC,cc,targetCharset);
			if( StringUtils.isNotEmpty( bcc ) ) message.setRecipientsEx(Message.RecipientType.BCC,bcc,targetCharset);
			message.setSubject(subject,targetCharset);

			if( StringUtils.isEmpty( htmlBody ) ) isHTML = "0";

			message.setHtml(htmlBody);
			message.setText(textBody);

			if( StringUtils.isNotEmpty( htmlBody ) ) TotalMailSize += htmlBody.length();
			if( StringUtils.isNotEmpty( textBody ) ) TotalMailSize += textBody.length();

			// Backslashes and single quotes are doubled before storing. For example, O'Neil
			// becomes O''Neil.
			String pDestTo = ImStringUtil.replace(ImStringUtil.replace(to, "\\", "\\\\"), "'", "''");
			String pDestCc = ImStringUtil.replace(ImStringUtil.replace(cc, "\\", "\\\\"), "'", "''");
			String pDestBcc = ImStringUtil.replace(ImStringUtil.replace(bcc, "\\", "\\\\"), "'", "''");

			// The file name is userid, a 24-length key and ".sml", placed under three random
			// directory levels on the current mailbox disk.
			String msgid = userid + "." + ImUtils.makeKey(24) + ".sml";
			String msgPath = ImUtils.getRandom(0,19) + "/" + ImUtils.getRandom(0,19) + "/" + ImUtils.getRandom(0,9) + "/" + msgid;

			int embedFileListSize = embedFileList.size();

			List<MailAttachBean> mailAttachList = new ArrayList<MailAttachBean>();

			// Embedded images are handled first, so their attachment rows take the lowest file
			// numbers.
			for( int i = 0; i < embedFileListSize; i++ ){
				Attachement attachFileInfo = embedFileList.get(i);
				attachFileInfo.setMsgid(msgid);
				message = saveAttach(message,userid,szKey,attachFileInfo);
				MailAttachBean mailAttach = saveAttachDB(message, userid, szKey, attachFileInfo);
				mailAttachList.add(mailAttach);
				TotalMailSize += attachFileInfo.getFileSize();
			}

			int bigFileCnt = 0;
			int attachFileListSize = attachFileList.size();
			for( int i = 0; i < attachFileListSize; i++ ){
				Attachement attachFileInfo = attachFileList.get(i);
				attachFileInfo.setMsgid(msgid);
				if (!attachFileInfo.isBigfile()) {
					message = saveAttach(message,userid,szKey,attachFileInfo);
					bigFileCnt++;
				}
				MailAttachBean mailAttach = saveAttachDB(message,userid,szKey,attachFileInfo);
				mailAttachList.add(mailAttach);

				if (!attachFileInfo.isBigfile()) TotalMailSize += attachFileInfo.getFileSize();
			}

			BufferedOutputStream bos = null;
			String mCurrDisk = MailBoxDiskManager.getInstance().getCurrentDisk();
			String szDiskPath = MailBoxDiskManager.getInstance().getPath(mCurrDisk);

			// 메일 데이타 생성
			try {
				bos = new BufferedOutputStream(new FileOutputStream(new File(szDiskPath+File.separator+msgPath)), 4096);
				message.makeMimeFile(bos);

				// 1 when any attachment exists, including those sent only as links.
				bAttach = attachFileList != null ? (attachFileList.size() > 0 ? 1 : 0) : 0;

				String dirKey = mailBoxKey.getSent();

				String sendValue = "Y";

				// The box depends on the mode: drafts for drafts, the to-self box for to-self,
				// otherwise sent. Filtered mail also sets issend "2".
				if(isTempsave==true) {
					dirKey = mailBoxKey.getDrafts();
					sendValue = "N";
				}
				else if( isTome ){
					dirKey = mailBoxKey.getTome();
					sendValue = "N";
				}
				else if( isFiltering ) {
					dirKey = mailBoxKey.getSent();
					sendValue = "Y";
					issend = "2";
				}

				// The size adds the character lengths of both bodies and the subject to the inline
				// file sizes, so it is not the MIME file length.
				TotalMailSize += subject.length();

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
				mail.setRecvtime(sendDate.getTime()/1000);
				mail.setIshtml(isHTML);
				mail.setDirkey(dirKey);
				mail.setMailsize(TotalMailSize);
				mail.setAfile(String.valueOf(bAttach));
				mail.setCharset(targetCharset);
				mail.setDisk_space(mCurrDisk);
				mail.setMsgpath(msgPath);
				mail.setReserve_date(reserverTime);
				mail.setIssend(issend);
				mail.setIssecure(isSecure?"1":"0");
				mail.setSecure_hint(this.sSecureHint);
				mail.setSecure_key( this.sSecureValue);
				mail.setSend(sendValue);
				mail.setContent(htmlBody);
				if( isFiltering ) mail.setIsfilter(1);

				mail.setAttachList(mailAttachList);
				// Filtered mail also gets a filtering row with the target and word found by
				// filtering().
				mailService.insertMail(userSessionInfo, mail);
				if (isFiltering) {
					filteringService.insertFilteringMail(mail, this.filtering_target, this.filtering_word);
				}
			} catch (Exception e) {
				throw e;
			} finally {
				if( bos != null ) try { bos.close(); } catch(Exception e) {}
			}
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - MAILSEND > MAIL SAVE ERROR", errorId);
			throw e;
		}
	}

	/**
	 * Builds and delivers one message for one recipient and returns its state: 0 on success, 7
	 * when the file cannot be written, 10 when blocked or DATA fails, otherwise the SMTP error
	 * code.
	 */
	protected MailSendState sendmail( MailAddress mailAddress, String szMailKey ) throws Exception {

		// The receipt record registered for this address gives the receipt key used in headers and
		// the tracking URL.
		MailReceiptBean receiptInfo = receiptMap.get(mailAddress.getAddress());
		String szReceiptKey = null;
		if( receiptInfo != null ) szReceiptKey = receiptInfo.getUkey();

		// Threaded sends pause 500 ms per recipient, so 200 recipients take at least 100 seconds.
		if( isThreadSend ) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				String errorId = ErrorTraceLogger.log(e);
				log.error("[{}] Mail Send Thread Sleep Error", errorId);
			}
		}

		// 발송 제한 시 처리
		if( isDenyRegist ) {
			MailSendState stateBean = new MailSendState();
			stateBean.setState(10);
			stateBean.setMessage(message.getMessage("mailsend_deny","메일발송 차단"));
			stateBean.setAddress(mailAddress.getEmail());

			addReceiverError(receiptInfo.getPkey(), receiptInfo.getUkey(), receiptInfo.getRecv_info() , message.getMessage("mailsend_deny","메일발송 차단"));
			return stateBean;
		}

		ImMessage mimeMessage = makeMessage();
		String pBody = null;

		String pData = null;

		String msgid = null;

		try {
			mimeMessage.setCharset(targetCharset);
			mimeMessage.setFrom(fromName,fromEmail,targetCharset);
		} catch(Exception e){
			log.error("send -> message.setFrom & message.setCharset" , e);
		}
		// With one recipient per message, To holds only this address. Otherwise the joined To and
		// Cc display lists are used, and Bcc never appears.
		if( eachsend > 0 ){
			try {
				mimeMessage.setRecipientsEx(Message.RecipientType.TO,mailAddress.getEmail(),targetCharset);
			} catch (Exception e){
				log.error("send -> eachsend message.setRecipientsEx" , e);
			}
		}
		else {
			try {
				String header_to = getHeader(1);
				mimeMessage.setRecipientsEx(Message.RecipientType.TO,header_to,targetCharset);

				String header_cc = getHeader(2);
				if( ! "".equals(header_cc) ) mimeMessage.setRecipientsEx(Message.RecipientType.CC,header_cc,targetCharset);
			} catch (Exception e){
				log.error("send -> message.setRecipientsEx" , e);
			}
		}

		if( StringUtils.isNotEmpty( reply_to ) ) mimeMessage.setReplyTo(reply_to);

		String tmpSubject = subject;
		String tmpHtmlBody = htmlBody;
		String tmpTextBody = textBody;
		// Merge replaces each [#NAME#] in subject and bodies with the name derived from this
		// recipient's name field; the shared fields stay unchanged.
		if(isMerge){
			String toName = getNameFromAddress(mailAddress.getName());
			tmpSubject = ImStringUtil.replace(subject, "[#NAME#]", toName);
			tmpHtmlBody = htmlBody.replaceAll("\\[#NAME#\\]", toName);
			tmpTextBody = textBody.replaceAll("\\[#NAME#\\]", toName);
		}

		try {
			mimeMessage.setSubjectEncode(tmpSubject,targetCharset);
		}catch (Exception e){
			log.error("send -> message.setSubjectEncode" , e);
		}

		// The tracking image URL carries this recipient's receipt key, the userid and the mhost,
		// so each recipient's open is told apart.
		if( is_check_read == 1 ) {
			// 수신확인용 이미지 태그 추가
			pBody = tmpHtmlBody + "\r\n<img id='mailexp' width=0 heigh=0 border=0 src='" + this.receiptCheckURL + "?ukey=" + szReceiptKey + "&userid=" + userid + "&mhost=" + mhost + "'>";
		}
		else {
			pBody = tmpHtmlBody;
		}

		try{
			mimeMessage.setHtml(pBody);
			mimeMessage.setText(tmpTextBody);

			mimeMessage.setPriority(ImStringUtil.parseInt(important));
			// The info header joins mhost, mail key, userid, ahost, tbl_no and part_no with ";",
			// and the receipt-key header names this recipient's receipt.
			mimeMessage.addHeader("X-Sensmail-Info",mhost + ";" + szMailKey + ";"+ userid + ";" + ahost + ";" + tbl_no + ";" +part_no);
			mimeMessage.addHeader("X-Sensmail-Rcptkey", szReceiptKey);
			mimeMessage.addHeader("X-ClientIP", clientIP);

			// Reserved mail carries the raw reserve time in a header and uses its yyyyMMddHHmm
			// parse as the Date header.
			if( isReserveMail ) {
				mimeMessage.addHeader("X-Sensmail-Reserve",reserverTime);
				Date dReserveImTime = ImTimeUtil.getDateFromString(reserverTime,"yyyyMMddHHmm");

				mimeMessage.setSentDate(dReserveImTime);
			}

			// Asks the receiving client to send a read notification to the sender address.
			if ( isReceiptMailSend ) {
				mimeMessage.setHeader("Disposition-Notification-To", fromEmail);
			}
		} catch (Exception e){
			log.error("send -> message addHeadder" , e);
			throw e;
		}

		// 이메일 Embed Image 만
		// secure 일때는 이미지 제외 시킴.
		int embedFileListSize = embedFileList.size();
		// Secure mail keeps images on the server, so none are embedded here.
		if( ! isSecure ){
			for( int i = 0; i < embedFileListSize; i++ ){
				Attachement attachFileInfo = embedFileList.get(i);
				try {
					mimeMessage.addAttach(attachFileInfo.getFilePath(),attachFileInfo.getFileName(), attachFileInfo.getCid());
				} catch (Exception e) {
					log.error("EMBED IMAGE ADD ERROR {} " , e);
				}
			}
		}

		int attachFileListSize = attachFileList.size();
		for( int i = 0; i < attachFileListSize; i++ ){
			Attachement attachFileInfo = attachFileList.get(i);

			// Files sent as links are not attached; they appear in the large-file block of the
			// body.
			if(! attachFileInfo.isBigfile()){

				try {
					if( attachFileInfo.getAttachType() == Attachement.MESSAGE_FILE ){
						mimeMessage.addAttachWithContentType(attachFileInfo.getFilePath(),attachFileInfo.getFileName(), "message/rfc822");
					}
					else {
						mimeMessage.addAttach(attachFileInfo.getFilePath(),attachFileInfo.getFileName());
					}
				} catch (Exception e){
					log.error("send -> message.addAttach" , e);
				}
			}
		}

		BufferedOutputStream bos = null;

		File tempFile = null;

		try {
			// 메일 데이타 생성
			try {
				// The temp file sits under TEMPFILE_PATH and is deleted in the finally below after
				// the SMTP transaction.
				tempFile = File.createTempFile("sensmail", ".msg", new File(ImsConstant.TEMPFILE_PATH));
				// Secure mail is not sent as built. ImSecuMimeMessage writes a wrapper message
				// using the web URL, a fixed title, the locale and the hint, protected by
				// sSecureValue.
				if( isSecure ){
					ImSecuMimeMessage smessage = null;
					try {
						String title = "Security Mail";

						smessage = new ImSecuMimeMessage(this.WEBURL, title, locale);
						smessage.setHintMsg(this.sSecureHint);

						bos = new BufferedOutputStream(new FileOutputStream(tempFile), 4096);
						smessage.makeSecuMimeMessageFile(mimeMessage, this.sSecureValue, bos, isReserveMail);
					} catch (Exception e) {
						throw e;
					} finally {
						if( smessage != null ) smessage.close();
					}
				}
				else {
					bos = new BufferedOutputStream(new FileOutputStream(tempFile), 4096);
					mimeMessage.makeMimeFile(bos);
				}

				// Read after the file is written and stored on the receipt below.
				msgid = mimeMessage.getMessageID();
			}
			catch(Exception e) {
				String errorId = ErrorTraceLogger.log(e);
				log.error("{} - TEMPFILE WRITE ERROR", errorId);

				String err_str = message.getMessage("info.no_write_message_file","메세지 파일을 생성하지 못하였습니다.");
				MailSendLogger sendLogger = new MailSendLogger(mhost, userid, from, mailAddress.getAddress(), subject, clientIP);
				sendLogger.setResult(RESULT_FAIL);
				sendLogger.setError(err_str);
				sendLogger.info("WEBMAIL");

				addReceiverError(receiptInfo.getPkey(), receiptInfo.getUkey(), receiptInfo.getRecv_info(), err_str);
				MailSendState stateBean = new MailSendState();
				stateBean.setState(7);
				stateBean.setAddress(mailAddress.getEmail());
				return stateBean;
			} finally {
				if( bos != null ) try { bos.close(); } catch(Exception e) {}
			}

			// HELO is sent before each MAIL FROM on the shared connection, which the finally
			// resets with RSET after every recipient.
			smtp.helo(sHelloDomain);

			log.debug("MAIL FROM : {}",from);
			if (smtp.mail(from) != true) {
				log.error("MAIL FROM ERROR - FROM:{} , RESPONSE:{}, ERRORCODE:{} , STR:{}", from, smtp.getResponse(), smtp.getErrorCode(), smtp.getError() );

				boolean connectFail = true;

				// Only ImSmtp error codes -1 and 905 trigger reconnects, up to max_reconecct_count
				// attempts. Another error on retry stops the retries, while an exception during
				// reconnect moves on to the next attempt.
				if( smtp.getErrorCode() == -1 || smtp.getErrorCode() == 905 ){
					for( int reconnect_count = 0 ; reconnect_count < max_reconecct_count ; reconnect_count ++ ) {
						try {
							log.info("SMTP RECONNECT ({}) : {} -> {}", (reconnect_count+1) , from ,mailAddress.getAddress() );

							smtpReConnection();
							smtp.helo(sHelloDomain);
							if( smtp.mail(from) == true ) {
								connectFail = false;
								break;
							}
							else {
								log.info("SMTP FROM COMMAND ERROR ({}) - FROM:{}, ERRORCODE:{}, STR:{}", (reconnect_count+1) , from, smtp.getErrorCode(), smtp.getError() );

								if( smtp.getErrorCode() == -1 || smtp.getErrorCode() == 905
										){
									continue;
								}
								else {
									break;
								}
							}
						}
						catch (Exception e) {
							continue;
						}
					}
				}

				// When MAIL FROM never succeeds, the SMTP error code becomes the state and the
				// code plus response go into the error receipt.
				if( connectFail ) {
					MailSendState stateBean = new MailSendState();
					stateBean.setState(smtp.getErrorCode());
					stateBean.setMessage(smtp.getResponse());
					stateBean.setAddress(mailAddress.getEmail());
					String err_str = smtp.getErrorCode() + ":" + smtp.getResponse();

					addReceiverError(receiptInfo.getPkey(), receiptInfo.getUkey(), receiptInfo.getRecv_info() , err_str);
					return stateBean;
				}
			}

			log.debug("RCPT TO : {}",mailAddress.getAddress());
			// A refused recipient is logged to the send log and gets an error receipt; the
			// connection is reset in the finally.
			if (smtp.rcpt(mailAddress.getAddress()) != true) {
				log.error("SMTP Command Error(rcpt to) - rcpt:{},errorCode:{},error:{}", mailAddress.getAddress(), smtp.getErrorCode(), smtp.getResponse() );

				MailSendState stateBean = new MailSendState();
				stateBean.setState(smtp.getErrorCode());
				stateBean.setMessage(smtp.getResponse());
				stateBean.setAddress(mailAddress.getEmail());
				String err_str = smtp.getErrorCode() + ":" + smtp.getResponse();

				addReceiverError(receiptInfo.getPkey(), receiptInfo.getUkey(), receiptInfo.getRecv_info() , err_str);

				MailSendLogger sendLogger = new MailSendLogger(mhost, userid, from, mailAddress.getAddress(), subject, clientIP);
				sendLogger.setResult(RESULT_FAIL);
				sendLogger.setError(err_str);
				sendLogger.info("WEBMAIL");

				return stateBean;
			}

			// On DATA failure the session is reset and state 10 is returned. For SMTP reply 552
			// the server's own text replaces the generic failure message in the receipt.
			if (smtp.dataFile(tempFile.getAbsolutePath()) == false) {
				log.error("SMTP Command Error(data) - FilePath:{},ErrorCode:{},error:{}",tempFile.getAbsoluteFile(),smtp.getErrorCode(),smtp.getResponse());

				smtp.rset();

				MailSendState stateBean = new MailSendState();
				stateBean.setState(10);
				stateBean.setMessage(smtp.getResponse());
				stateBean.setAddress(mailAddress.getEmail());
				String errorMessage = message.getMessage("data_transmission_failure","데이터 전송 실패");

				if (552 == smtp.getErrorCode()) {
					errorMessage = smtp.getResponse();
				}

				MailSendLogger sendLogger = new MailSendLogger(mhost, userid, from, mailAddress.getAddress(), subject, clientIP);
				sendLogger.setResult(RESULT_FAIL);
				sendLogger.setError(smtp.getResponse() + " - " + errorMessage);
				sendLogger.info("WEBMAIL");

				addReceiverError(receiptInfo.getPkey(), receiptInfo.getUkey(), receiptInfo.getRecv_info(), errorMessage);

				return stateBean;
			}

			MailSendLogger sendLogger = new MailSendLogger(mhost, userid, from, receiptInfo.getRecv_info(), subject, clientIP);
			sendLogger.setResult(RESULT_SUCCESS);
			sendLogger.info("WEBMAIL");

			// The receipt is stored only after DATA is accepted, and carries the message id;
			// failures only log.
			if ( is_check_read > 0 ) {
				try {
					receiptInfo.setMsgid(msgid);
					addRecepit(receiptInfo);
				} catch (Exception e) {
					String errorId = ErrorTraceLogger.log(e);
					log.error("[{}] RECEIPT INFO SAVE ERROR ( MHOST : {} / USERID : {} / EMAIL : {} / mailkey : {} / msgid: {})", errorId, mhost, userid,mailAddress.getEmail(), szMailKey, msgid);
				}
			}

			LatestReceiverBean latestReceiver = new LatestReceiverBean();
			latestReceiver.setUkey(ImUtils.makeKey(24));
			latestReceiver.setMhost(mhost);
			latestReceiver.setUserid(userid);
			latestReceiver.setName(mailAddress.getName());
			latestReceiver.setEmail(mailAddress.getAddress());
			latestReceiver.setRegdate(new Date());
			latestReceiverList.add(latestReceiver);
		} finally {
			// Runs on every exit, including early returns. The temp file is deleted and RSET
			// clears the session for the next recipient.
			if( tempFile != null ){
				try{
					tempFile.delete();
				}
				catch(Exception e){
					String errorId = ErrorTraceLogger.log(e);
					log.error("[{}] tempFile Delete Error", errorId);
				}
			}
			smtp.rset();
		}

		// Only counted users add to the monitor, so send_count stays 0 for others and the cap
		// check cannot fire.
		if( ! isDenyRegist ) {
			int send_count = 0;
			if( isMailDenyTarget ){
				mailSendMonitoringService.addCount(mhost, userid);
				send_count = mailSendMonitoringService.getCount(mhost, userid);
				LoggerFactory.getLogger("SENDER").info("{} is mail send monitoring count : {}/{}", userid+"@"+mhost, send_count, max_send_count );
			}

			if( send_count > max_send_count ) {
				int sright = systemInfoService.checkMailSendDeny(mhost, userid);
				// Only a user with SRIGHT_NONE is registered through addSmtpRight and notified,
				// but isDenyRegist is set in any case once the count passes the cap.
				if (sright == SmtpRightBean.SRIGHT_NONE){
					systemInfoService.addSmtpRight(mhost, userid);
					LoggerFactory.getLogger("SENDER").info("{} is mail send deny", userid+"@"+mhost);

					// Key "010" gives the notice text, with [#USERID#] replaced, used as both
					// subject and body. Key "013" gives the admin address, which is mailed only
					// when a postmaster sender is configured.
					String sPostmaster = serverConfigService.getServerConfigValue("008");
					String sms_message = serverConfigService.getServerConfigValue("010");
					sms_message = ImStringUtil.replace(sms_message, "[#USERID#]", userid);
					String adminEmail = serverConfigService.getServerConfigValue("013");

					ImConfLoaderEx smtpConf = ImConfLoaderEx.getInstance("smtp.xml");
					String postmaster = smtpConf.getProfileString("general", "postmaster");
					SimpleSendMail ssm = new SimpleSendMail();
					if(StringUtils.isNotEmpty(postmaster) && StringUtils.isNotEmpty(adminEmail)) {
						ssm.send(postmaster, adminEmail, sms_message, sms_message);
					}

					// The user notice is built from send_deny.vm. A missing template result or
					// postmaster throws inside the try and is only logged.
					try{
						String alart_subject = "[안내]메일 발송이 차단되었습니다.([Info]Mail send were blocked.)";
						Map<String, Object> contentMap = new HashMap<String, Object>();
						contentMap.put("userid", userid);
						String denyMailMessage = velocityService.getTemplate(contentMap,"send_deny.vm");
						if(!StringUtils.isNotEmpty(denyMailMessage)){
							throw new Exception("denyMail Message is Null. send_deny.vm file check please");
						}else if(!StringUtils.isNotEmpty(postmaster)){
							throw new Exception("postmaster value is null. server config check please");
						}
						ssm.send(postmaster, userid+"@"+mhost, alart_subject, denyMailMessage);
					}catch(Exception e){
						log.error("deny info mail send error - " + e.getMessage());
					}

					// Clears the user's monitoring count after 10 minutes on its own thread.
					MailSendMonitoringClearThread monitoringClearThread = new MailSendMonitoringClearThread(mhost, userid, 10L );
					monitoringClearThread.start();

				}
				isDenyRegist = true;
			}
		}

		MailSendState stateBean = new MailSendState();
		stateBean.setState(0);
		stateBean.setAddress(mailAddress.getEmail());

		return stateBean;
	}

	/**
	 * Each token reads key:islink:type, plus path and name for type 7. Type 1 is an upload, 2 a
	 * source attachment by index, 3 a web hard file, 4 a stored mail, 6 an encoded name|path and 7
	 * a web disk file. islink 1 marks the file as sent as a link; otherwise its size is added to
	 * totalFileSize.
	 */
	protected void setAttachFile(String[] attach) {

		if (attach == null) return;

		Attachement attachFileInfo = null;

		for(int i=0; i<attach.length; i++) {
			attachFileInfo = null;

			String sAttach = attach[i];
			// A token with fewer than three parts throws out of this method and out of init.
			String[] attachInfo = sAttach.split(":");
			String attachKey = attachInfo[0];
			int islink = ImStringUtil.parseInt(attachInfo[1]);
			int type = ImStringUtil.parseInt(attachInfo[2]);

			log.info("setAttachFile attachKey : {}", attachKey );
			log.debug("setAttachFile islink : {}",islink);
			log.debug("setAttachFile type : {}",type);

			// The source attachment at this index is written to a new temp file, which is marked
			// deletable.
			if (type == 2) {
				try {
					int attachIndex = Integer.parseInt(attachKey);
					if(orginalMessageAttachList != null) {
						ImAttach att = orginalMessageAttachList.get(attachIndex);
						if (att != null) {
							String OrgAttFileName = att.getFileName();
							String pCurrDisk = FileDiskManager.getInstance().getCurrentDisk();
							String tempDiskPath = FileDiskManager.getInstance().getTempPath(pCurrDisk);
							String OrgAttFilePath = tempDiskPath + "/" + ImUtils.makeKey(24);

							long fileSize = att.getSize();
							att.writeFileByNewName(OrgAttFilePath);
							log.debug("{} Attach New Write -> {}",OrgAttFileName,OrgAttFilePath);

							attachFileInfo = new Attachement();
							attachFileInfo.setFilePath(OrgAttFilePath);
							attachFileInfo.setFileName(OrgAttFileName);
							attachFileInfo.setDisk_space(pCurrDisk);
							attachFileInfo.setDelete(true);
							attachFileInfo.setFileSize(fileSize);
							attachFileInfo.setAttachType(Attachement.ATTACH_FILE);
							attachFileInfo.setMail_key(szMailKey);

							if (islink == 1) {
								attachFileInfo.setBigfile(true);
							} else {
								totalFileSize += fileSize;
							}
							attachFileList.add(attachFileInfo);
						}
					}
				}
				catch (Exception e) {
					String errorId = ErrorTraceLogger.log(e);
					log.error("{} - ATTACH ADD ERROR", errorId);
				}
			} else if (type == 1) {
				attachFileInfo = new Attachement();

				UploadFileBean uploadFile = null;

				try {
					uploadFile = uploadFileService.getUploadFileInfo(attachKey);
				}
				catch(Exception e) {
					log.error("Argument is attachKey={}", attachKey);
					log.error("ERROR TRACE is {}", e);
					continue;
				}

				if( uploadFile == null ){
					log.error("not found uploadFile info : {}, userid : {} ", attachKey, userSessionInfo.getUserid() );
				}
				else {
					String szFileName = uploadFile.getFilename();
					String szFilePath = uploadFile.getFilepath();
					String szDiskSpace = uploadFile.getDisk_space();
					String pdsTempPath = FileDiskManager.getInstance().getTempPath(szDiskSpace);
					String szOrgAttFilePath = pdsTempPath + File.separator + szFilePath;

					File att_file = new File(szOrgAttFilePath);
					log.debug("attach temp path is {} ",szOrgAttFilePath);

					if ( att_file != null && att_file.exists() && att_file.isFile() ) {
						long fileSize = att_file.length();
						attachFileInfo.setFileSize(fileSize);
						attachFileInfo.setFilePath(szOrgAttFilePath);
						attachFileInfo.setFileName(szFileName);
						attachFileInfo.setDisk_space(szDiskSpace);
						attachFileInfo.setDelete(true);
						attachFileInfo.setAttachType(Attachement.ATTACH_FILE);
						attachFileInfo.setMail_key(szMailKey);

						if (islink == 1) {
							attachFileInfo.setAttachType(Attachement.ATTACH_FILE);
							attachFileInfo.setBigfile(true);
						} else {
							totalFileSize += fileSize;
						}
						attachFileList.add(attachFileInfo);
					} else {
						log.debug("not found attachfile is {} ",szOrgAttFilePath);
					}

					//첨부파일 테이블에서 지운다.
					try {
						uploadFileService.deleteUploadFile(attachKey);
					}
					catch(Exception e) {
						log.error("Argument is attachKey={}", attachKey);
						log.error("Error Trace is {}",e);
					}
				}
			} else if (type == 3) {
				attachFileInfo = new Attachement();
				WebHardFileBean whFile = null;

				try {
					whFile = webhardService.getFileInfo(mhost, attachKey);
				} catch (WebHardException e) {
					log.error("Trace ",e);
					continue;
				}
				catch(Exception e) {
					log.error("Trace ",e);
					continue;
				}

				if(whFile != null){
					String szFileName = whFile.getFname();
					String szFilePath = whFile.getFpath();
					String szDiskSpace = whFile.getDisk();

					String pdsPath = FileDiskManager.getInstance().getPath(szDiskSpace);
					String szWebAttFilePath = pdsPath + File.separator + szFilePath;

					File att_file = new File(szWebAttFilePath);
					if ( att_file != null && att_file.exists() && att_file.isFile() ) {
						long fileSize = att_file.length();

						attachFileInfo.setFilePath(szWebAttFilePath);
						attachFileInfo.setFileName(szFileName);
						attachFileInfo.setDelete(false);
						attachFileInfo.setFileSize(fileSize);
						attachFileInfo.setAttachType(Attachement.ATTACH_FILE);
						attachFileInfo.setMail_key(szMailKey);

						if (islink == 1) {
							attachFileInfo.setBigfile(true);
						} else {
							totalFileSize += fileSize;
						}
						attachFileList.add(attachFileInfo);
					}
				}
			} else if (type == 7) {
				attachFileInfo = new Attachement();

				if( attachInfo.length < 5 )
					log.error("WEBDISK_ATTACH Argument is not correct / argument's cnt : {}",attachInfo.length);
				else if( attachInfo[3] == null || attachInfo[4] == null ){
					log.error("WEBDISK_ATTACH Argument is not correct / argument's cnt : {}",attachInfo.length);
				}
				else {
					String szFileName = attachInfo[4];
					String szOrgWebDiskPath = ImConfLoaderEx.getInstance().getProfileString("webdisk", "uploadpath");
					String szOrgAttFilePath = szOrgWebDiskPath + File.separator + attachInfo[3];
					File att_file = new File(szOrgAttFilePath);
					if( !isUnderDirectory(att_file, szOrgWebDiskPath) ) att_file = null;

					if ( att_file != null && att_file.exists() && att_file.isFile() ) {

						long fileSize = att_file.length();

						attachFileInfo.setFileName(szFileName);
						attachFileInfo.setFilePath(szOrgAttFilePath);
						attachFileInfo.setDelete(false);
						attachFileInfo.setFileSize(fileSize);
						attachFileInfo.setAttachType(Attachement.ATTACH_FILE);
						attachFileInfo.setMail_key(szMailKey);

						if (islink == 1) {
							attachFileInfo.setAttachType(Attachement.ATTACH_FILE);
							attachFileInfo.setBigfile(true);
						} else {
							totalFileSize += fileSize;
						}
						attachFileList.add(attachFileInfo);
					} else {
						log.debug("not found attach - webdisk file : {} ",szOrgAttFilePath);
					}
				}
			} else if (type == 4) {
				attachFileInfo = new Attachement();

				MailBean mail = null;

				try {
					mail = mailService.getMail(userSessionInfo, attachKey);
				}
				catch( Exception e ){
					log.error("Argument is userInfo={},attachKey={}",userSessionInfo.toString(), attachKey);
					log.error("Error Trace is {}",e);
					continue;
				}

				if( mail != null  ){
					String disk_space = mail.getDisk_space();
					String msg_path = mail.getMsgpath();
					String file_name = ImStringUtil.substring(mail.getSubject(), 0, 100);
					file_name += ".eml";

					String mboxPath = MailBoxDiskManager.getInstance().getPath(disk_space);
					String emlFilePath = mboxPath + File.separator + msg_path;

					File emlFile = new File(emlFilePath);

					if( emlFile != null && emlFile.exists() && emlFile.isFile() ){
						long fileSize = emlFile.length();
						attachFileInfo.setFilePath(emlFilePath);
						attachFileInfo.setFileName(file_name);
						attachFileInfo.setFileSize(fileSize);
						attachFileInfo.setDelete(false);
						attachFileInfo.setMail_key(szMailKey);

						if (islink == 1) {
							attachFileInfo.setBigfile(true);
						} else {
							totalFileSize += fileSize;
						}

						attachFileInfo.setAttachType(Attachement.MESSAGE_FILE);
						attachFileList.add(attachFileInfo);
					}
				}
			}
			else if (type == 6) {
				attachFileInfo = new Attachement();
				try{
					attachKey = ImSecurityLib.makePassword("AES", attachKey, true);
				}
				catch (Exception e) {
					String errorId = ErrorTraceLogger.getId();
					log.error("fileAttach error:" + errorId);
				}

				String[] workAttach = ImStringUtil.getTokenizedString(attachKey, "|");
				String szFileName = workAttach[0];
				String attPath = workAttach[1];

				File att_file = new File(attPath);

				if( att_file != null && att_file.exists() && att_file.isFile() ){
					long fileSize = att_file.length();
					attachFileInfo.setFilePath(attPath);
					attachFileInfo.setFileName(szFileName);
					attachFileInfo.setDelete(false);
					attachFileInfo.setFileSize(fileSize);
					attachFileInfo.setAttachType(Attachement.ATTACH_FILE);
					attachFileInfo.setMail_key(szMailKey);

					if (islink == 1) {
						attachFileInfo.setBigfile(true);
					} else {
						totalFileSize += fileSize;
					}
					attachFileList.add(attachFileInfo);
				}
			}
		}
	}

	/**
	 * Puts a link file into file storage under a path from getMakePath(key). Deletable temp copies
	 * are moved on their recorded disk; others are copied onto the current disk. A failed move
	 * returns without a history row.
	 */
	protected void insertBigFileInfo(Attachement attachFileInfo) {
		FileHistoryBean mailBigfile = null;
		try {
			mailBigfile = new FileHistoryBean();
			String AttKey = attachFileInfo.getFileKey();
			String filename = attachFileInfo.getFileName() ;
			long fileSize = attachFileInfo.getFileSize();
			Date endDate = attachFileInfo.getEnd_date();
			String mail_key = attachFileInfo.getMail_key();

			String pCurrDisk = null;
			if( attachFileInfo.isDelete() ){
				pCurrDisk = attachFileInfo.getDisk_space();
			}
			else {
				pCurrDisk = FileDiskManager.getInstance().getCurrentDisk();
			}

			String OrgAttFilePath = attachFileInfo.getFilePath();
			String PDSFilePath = FileDiskManager.getInstance().getMakePath(AttKey);

			String pdsPath = FileDiskManager.getInstance().getPath(pCurrDisk);
			String newFilePath = pdsPath + "/"+ PDSFilePath;

			if( attachFileInfo.isDelete() ){
				File tempFile = new File(OrgAttFilePath);
				try{
					if( !tempFile.renameTo(new File(newFilePath)) ) {
						log.error("File RenameTo Error - SourceFile={},TargetFile={}", OrgAttFilePath, newFilePath);
						return ;
					}
				}
				catch(Exception e){
					String errorId = ErrorTraceLogger.log(e);
					log.error("[{}] File RenameTo Error - SourceFile={},TargetFile={}", errorId, OrgAttFilePath, newFilePath);
					return ;
				}
			}
			else {
				ImFileUtil.copyFile(OrgAttFilePath,newFilePath);
			}

			mailBigfile.setFiletype(1);
			mailBigfile.setUkey(AttKey);
			mailBigfile.setUserid(this.userid);
			mailBigfile.setMhost(this.mhost);
			mailBigfile.setReg_date(new Date());

			mailBigfile.setIslink(1);
			mailBigfile.setEnd_date(endDate);
			mailBigfile.setMax_down_count(this.down_count);
			mailBigfile.setCurr_down_count(0L);
			mailBigfile.setFilename(filename);
			mailBigfile.setFilesize(fileSize);
			mailBigfile.setFilepath(PDSFilePath);
			mailBigfile.setDisk_space(pCurrDisk);
			mailBigfile.setMail_key(mail_key);
			mailBigfile.setSubject(subject);
			mailBigfile.setSenddate(sendDate);

			// The encoded password is stored for mode "2", and for mode "1" only when one was
			// computed.
			if ( "2".equals(use_bigfile_password) || ("1".equals(use_bigfile_password) && StringUtils.isNotEmpty(bigfileSecureValue) )){
				mailBigfile.setPassword(bigfileSecureValue);
			}

			log.debug("mailBigfile:{}",mailBigfile.toString());
			fileHistoryService.insert(mailBigfile);
		}
		catch( FileHistoryException e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - FileHistory Insert error:{}", errorId, mailBigfile.toString() );
		}
	}

	/**
	 * Builds the link entry: WEBURL plus "/mail/bigfile/download.do?ukey=" and the file key, the
	 * size formatted by byteFormat and the end date as download term.
	 */
	private void setBigFileList(Attachement attachFileInfo) {
		String AttKey = attachFileInfo.getFileKey();
		String filename = attachFileInfo.getFileName() ;
		long fileSize = attachFileInfo.getFileSize();
		Date endDate = attachFileInfo.getEnd_date();

		BigFile bigFile = new BigFile();
		String url = WEBURL + "/mail/bigfile/download.do?ukey=" + AttKey;
		String size = ImUtils.byteFormat(fileSize, 1);

		bigFile.setKey(AttKey);
		bigFile.setUrl(url);
		bigFile.setFileName(filename);
		bigFile.setFileSize(size);
		bigFile.setDownTerm(ImTimeUtil.getSimpleDate(endDate));

		bigFileList.add(bigFile);

	}

	/**
	 * In secure mode every attachment, not only those flagged bigfile, is registered and listed as
	 * a link. Returns whether any link entry was made.
	 */
	private boolean setBigFileAttachmentProcess(){
		boolean hasBigfile = false;
		bigfileSecureValue = "";
		if (attachFileList != null) {

			int attachFileListSize = attachFileList.size();

			Date endTime = ImTimeUtil.getEndTime(down_terms);
			String bigfilePass = "";
			// Mode "2" always uses the form's large-file password, and mode "1" only when the form
			// gives one; secure mail uses its secure value instead.
			if ( "2".equals(use_bigfile_password) || ("1".equals(use_bigfile_password) && StringUtils.isNotEmpty(writeForm.getBigfileSecureValue())))
			{
				bigfilePass = writeForm.getBigfileSecureValue();

				if(isSecure){
					bigfilePass = writeForm.getSecureValue();
				}
			}


			for( int i = 0; i < attachFileListSize; i++ ){
				Attachement attachFileInfo = attachFileList.get(i);

				if(isSecure || attachFileInfo.isBigfile() ){
					hasBigfile= true;

					// The password is encoded once, with the user's password type, and reused for
					// every link file of this message.
					if( hasBigfile && StringUtils.isNotEmpty(bigfilePass) && StringUtils.isEmpty(this.bigfileSecureValue)){
						try {
							this.bigfileSecureValue = ImSecurityLib.makePassword(this.userSessionInfo.getPwd_type(), bigfilePass, false);
						} catch (Exception e) {
							String errorId = com.solvaro.sensmail.common.logger.ErrorTraceLogger.log(e);
							log.error("{} - BIGFILE SECURE VALUE ENCODING error - {}", errorId, writeForm.getFromaddr());
						}
					}

					// Only plain files get a new key, an end date from down_terms and a file
					// history row; all link entries are listed.
					if (attachFileInfo.getAttachType() == Attachement.ATTACH_FILE) {
						String bigFileKey = ImUtils.makeKey(24);
						attachFileInfo.setFileKey(bigFileKey);
						attachFileInfo.setCid(bigFileKey);
						attachFileInfo.setEnd_date(endTime);
						insertBigFileInfo(attachFileInfo);
					}
					setBigFileList(attachFileInfo);
				}
				attachFileList.set(i, attachFileInfo);
			}
		}
		return hasBigfile;
	}

	/**
	 * Connect timeout is 5 seconds and read/write timeout 60 seconds. All configured hosts are
	 * passed to connect; failure throws SERVER_CONNECT_ERROR.
	 */
	protected void smtpConnection() throws MailException {
		int nConnTime = 5 * 1000;
		int nRWTime = 60000;
		smtp = new ImSmtp();
		smtp.setConnectTimeout(nConnTime);
		smtp.setSocketTimeout(nRWTime);
		String[] hostArray = SmtpHostService.getHosts();

		if (smtp.connect(hostArray, nPort) != true) {
			log.error("SEND ERROR IS : {}" , "SMTP서버 연결 실패");
			for(String sHost : hostArray) log.error("SMTP HOST : {} / PORT : {}",sHost,nPort);

			throw new MailException(MailException.SERVER_CONNECT_ERROR);

		}
	}

	/**
	 * Errors closing the old connection are ignored so a new one is always attempted.
	 */
	protected void smtpReConnection() throws MailException {
		try{
			if ( smtp != null ) smtp.close();
		}
		catch( Exception e ){
		}

		smtpConnection();
	}


	/**
	 * Background version of send's SMTP path; it returns no code. Any exception saves the message
	 * as a draft.
	 */
	@Override
	public void run(){

		// Marks this mail key as running; receiverSend stops if another caller sets it to false.
		threadSendMap.put(szMailKey, true);

		try {
			if( hasNoGroupMail ){
				smtpConnection();
			}

			if (is_check_read == 1) {
				insertReceiptGroup();
			}

			// 그룹메일이 아닌 수신자가 있을 경우
			if( hasNoGroupMail ) {
				receiverSend(szMailKey);
			}

			for (GroupMail groupMail : groupMailList) {
				sendStateResultList.add(groupMailSend(groupMail, szMailKey));
			}

			if (isSave) {
				saveMail(szMailKey);
			}

			if (first == 2 || first == 5 || first == 6) {
				log.debug("deliver for {}", ukey );
				try {
					mailService.updateDeliver(userInfo, ukey, "1");
				}
				catch(Exception e){
					String errorId = ErrorTraceLogger.log(e);
					log.error("[{}] update deliver error - ukey={}", errorId, ukey);
				}
			} else if (first == 1 || first == 4) {
				log.debug("answered for {}", ukey );
				try{
					mailService.updateAnswered(userInfo, ukey, "1");
				}
				catch(Exception e){
					String errorId = ErrorTraceLogger.log(e);
					log.error("[{}] update answered error - ukey={}", errorId, ukey);
				}

			}

			latestReceiverService.add(userInfo, latestReceiverList);
		} catch ( Exception  e) {
			this.isTempsave = true;
			try {
				saveMail(szMailKey);
			} catch( Exception  ex) {
				String errorId = ErrorTraceLogger.log(e);
				log.error("[{}] saveMail Error", errorId);
			}
		} finally {
			// Always closes SMTP, calls updateReceiptGroupCancel with 0 for this mail key and
			// removes the map entry, whatever the outcome.
			if( smtp != null ){
				smtp.quit();
				smtp.disconnect();
			}

			try{
				mailReceiptService.updateReceiptGroupCancel(userSessionInfo, szMailKey, 0);
			}
			catch ( Exception e ){
				String errorId = ErrorTraceLogger.log(e);
				log.error("[{}] updateReceiptGroupCancel Error", errorId);
			}

			threadSendMap.remove(szMailKey);
		}
		// Temp copies are removed only after sending, since every recipient's message reads them.
		attachFileDelete(attachFileList);

		attachFileDelete(embedFileList);
	}

	/**
	 * Turns the editor's upload image URLs into "cid:" references and adds each matching file as a
	 * deletable embedded image. For replies and forwards it also reuses the source mail's inline
	 * images.
	 */
	protected void embedImageProc(){
		htmlBody = ImStringUtil.replace(htmlBody, WEBURL + "/image/dragUpload.do?cid=", "cid:");
		htmlBody = ImStringUtil.replace(htmlBody, WEBURL + "/image/upload.do?cid=", "cid:");

		if (StringUtils.isEmpty(htmlBody)) {
			return;
		}

		// Group 2 is the src value up to the first quote, pipe or ">". For example, <img
		// src="cid:ab12"> gives "cid:ab12".
		String regex = "<img\\s+(.*?)src\\s*=\\s*[\"|'|]?(.*?)[\"|'|>]";

		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);

		Matcher matcher = pattern.matcher(htmlBody);
		while (matcher.find()) {
			String imgTag = matcher.group(2).trim();
			String cid = getCid(imgTag);
			if (cid == null) continue;

			try {
				long fileSize = 0;

				try {
					//첨부이미지를 찾는다.
					if( !cid.equals(new File(cid).getName()) ) continue;
					// The temp directory is tried first, then the editor image directory. Both
					// kinds are marked deletable and removed after sending.
					String filePath = ImsConstant.TEMPFILE_PATH + File.separator +cid;
					File embedImageFile = new File(filePath);
					if( embedImageFile != null && embedImageFile.exists() && embedImageFile.isFile() ){
						fileSize = embedImageFile.length();

						Attachement attachFileInfoBean = new Attachement();
						attachFileInfoBean.setFilePath(filePath);
						attachFileInfoBean.setFileName(cid);
						attachFileInfoBean.setFileSize(fileSize);
						attachFileInfoBean.setCid(cid);
						attachFileInfoBean.setDelete(true);
						attachFileInfoBean.setAttachType(Attachement.EMBED_IMAGE);

						embedFileList.add(attachFileInfoBean);
						totalFileSize += fileSize;
					}
					else {
						filePath = ImsConstant.DEXT_EDITOR_IMAGE_PATH + File.separator +cid;
						embedImageFile = new File(filePath);
						if( embedImageFile != null && embedImageFile.exists() && embedImageFile.isFile() ){

							fileSize = embedImageFile.length();

							Attachement attachFileInfoBean = new Attachement();
							attachFileInfoBean.setFilePath(filePath);
							attachFileInfoBean.setFileName(cid);
							attachFileInfoBean.setFileSize(fileSize);
							attachFileInfoBean.setCid(cid);
							attachFileInfoBean.setDelete(true);
							attachFileInfoBean.setAttachType(Attachement.EMBED_IMAGE);

							embedFileList.add(attachFileInfoBean);
							totalFileSize += fileSize;
						}
					}
				} catch (Exception e) {
					log.error("embedded images error : " + e.toString());
				}
			} catch (Exception e) {
				log.error("embedded images error : " + e.toString());
			}
		}

		// References to the source mail's inline images, written with "&amp;" as in the editor
		// HTML, become "cid:" so they match the original Content-IDs.
		if (first != 0) {

			log.debug("WRITE_EMBED_IMAGER : {}",WEBURL+ImURLPath.WRITE_EMBED_IMAGE + "?mail_key="+ukey+"&amp;cid=");
			htmlBody = ImStringUtil.replace(htmlBody, WEBURL+ImURLPath.WRITE_EMBED_IMAGE + "?mail_key="+ukey+"&amp;cid=", "cid:");

			matcher = pattern.matcher(htmlBody);

			// For a repeated Content-ID the first attachment is kept.
			Map<String, ImAttach> embedImageMap = new HashMap<String, ImAttach>();

			try {
				if(orginalMessageAttachList != null){
					for (ImAttach attach : orginalMessageAttachList) {
						if (StringUtils.isNotEmpty(attach.getContentID()) && !embedImageMap.containsKey(attach.getContentID())){
							embedImageMap.put(attach.getContentID(), attach );
						}
					}
				}
			}
			catch(Exception e){
				String errorId = ErrorTraceLogger.log(e);
				log.error("{} - EMBED IMAGE MAP INSTANCE ERROR", errorId);
			}

			while (matcher.find()) {
				String imgTag = matcher.group(2).trim();
				String cid = getCid(imgTag);
				if (cid == null) continue;

				long fileSize = 0;
				String fileName = null;

				try {
					if(!embedImageMap.containsKey(cid)) continue;

					ImAttach att = embedImageMap.get(cid);
					if (att == null) continue;

					fileName = att.getFileName();

					// Each reused image is written to a temp file with a numeric key name but
					// keeps its original cid, so the body references still match.
					String tempFileName = ImUtils.makeKeyNum(24);
					String filePath = ImsConstant.TEMPFILE_PATH + File.separator +tempFileName;
					att.writeFileByNewName(filePath);
					fileSize = att.getSize();

					Attachement attachFileInfoBean = new Attachement();
					attachFileInfoBean.setFilePath(filePath);
					attachFileInfoBean.setFileName(fileName);
					attachFileInfoBean.setFileSize(fileSize);
					attachFileInfoBean.setCid(cid);
					attachFileInfoBean.setDelete(true);
					attachFileInfoBean.setAttachType(Attachement.EMBED_IMAGE);

					embedFileList.add(attachFileInfoBean);
					totalFileSize += fileSize;
				} catch (Exception e) {
					String errorId = ErrorTraceLogger.log(e);
					log.error("{} - Embeded Image Process Error", errorId);
				}
			}
		}

		boolean useCopyContentProcess = false;
		if( useCopyContentProcess ) {

			try{

				String pattern_str = WEBURL + ImURLPath.VIEW_EMBED_IMAGE + "?";
				int replace_start = -1;
				int replace_end = -1;
				int before_start = -1;

				List<String> param_list = new ArrayList<String>();

				String mail_key = "";
				String mindex = "";
				String aindex = "";

				int run_count = 0;

				while((replace_start = htmlBody.indexOf(pattern_str, before_start)) > -1){

					if( ++run_count > 50 ) break;

					try{

						replace_end = htmlBody.indexOf("\"", replace_start + pattern_str.length());
						if(replace_end == -1)
						{
							replace_end = htmlBody.indexOf("'", replace_start + pattern_str.length());
						}
						if(replace_end == -1)
						{
							replace_end = htmlBody.indexOf(" ", replace_start + pattern_str.length());
						}

						if(replace_end == -1)
						{
							replace_end = htmlBody.indexOf(">", replace_start + pattern_str.length());
						}
						if(replace_end == -1){
							log.debug("warn htmlBody : " + htmlBody);
							return;
						}

						String param_str = ImStringUtil.substring(htmlBody, replace_start + pattern_str.length(), replace_end);
						param_list = ImStringUtil.stringTokenize(param_str, "&amp;");
						for(int i=0; i < param_list.size(); i++)
						{
							String[] param = param_list.get(i).toString().split("=");
							if(param.length > 1){
								if(param[0].equals("mail_key")){ mail_key = param[1]; }
								else if(param[0].equals("mindex")) { if(ImUtils.isNumeric(param[1])) mindex = param[1]; else mindex = "0"; }
								else if(param[0].equals("aindex")) { if(ImUtils.isNumeric(param[1])) aindex = param[1]; else aindex = "0"; }
							}
						}

						if(mail_key.equals("") || mindex.equals("") || aindex.equals(""))
						{
							before_start = replace_start + pattern_str.length();
							continue;
						}

						ImAttach att = mailAttachService.getAttach(userSessionInfo, mail_key, Integer.parseInt(mindex), Integer.parseInt(aindex));
						if (att == null) {
							before_start = replace_start + pattern_str.length();
							continue;
						}

						String cid = ImUtils.makeKey(24);


						String changed_htmlBody = ImStringUtil.replace(htmlBody, replace_start, replace_end, "cid:"+cid);
						if(changed_htmlBody == null || changed_htmlBody.equals("")) return;
						htmlBody = changed_htmlBody;
						before_start = replace_start + ("cid:"+cid).length();
						String fileName = att.getFileName();

						String filePath = tempFileDir + cid;

						att.writeFileByNewName(filePath);

						long fileSize = new File(filePath).length();

						Attachement attachFileInfoBean = new Attachement();
						attachFileInfoBean.setFilePath(filePath);
						attachFileInfoBean.setFileName(fileName);
						attachFileInfoBean.setFileSize(fileSize);
						attachFileInfoBean.setCid(cid);
						attachFileInfoBean.setDelete(true);
						attachFileInfoBean.setAttachType(Attachement.EMBED_IMAGE);

						embedFileList.add(attachFileInfoBean);
						totalFileSize += fileSize;

					}catch (Exception e) {
						log.error("embedded images error : " + e.toString());
					}
				}
			}catch (Exception e) {
				log.error("drag embedded images error : " + e.toString());
			}
		}
	}

	/**
	 * Secure mail does not embed images. Upload and source-mail image URLs are rewritten to the
	 * SecureMailImage servlet, and each file is copied into the configured smail image directory
	 * under its cid.
	 */
	protected void embedImageSecureProc(){
		String secureImagePath = ImConfLoaderEx.getInstance().getProfileString("smail", "image");

		htmlBody = ImStringUtil.replace(htmlBody, WEBURL + "/servlet/UploadImage?cid=", WEBURL + "/servlet/SecureMailImage?cid=");
		String regex = "<img\\s+(.*?)src\\s*=\\s*[\"|'|]?(.*?)[\"|'|>]";
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(htmlBody);
		while (matcher.find()) {
			String imgTag = matcher.group(2).trim();

			String cid = getSecureImageCid(imgTag);
			if (cid == null) continue;

			try {
				try {
					//첨부이미지를 찾는다.
					String filePath = ImsConstant.TEMPFILE_PATH + File.separator +cid;
					File embedImageFile = new File(filePath);
					if( embedImageFile != null && embedImageFile.exists() && embedImageFile.isFile() ){
						String targetPath = secureImagePath + File.separator + cid;
						ImFileUtil.copyFile(embedImageFile.getAbsolutePath() ,targetPath);
					}
				} catch (Exception e) {
					log.error("embedded images error : " + e.toString());
				}
			} catch (Exception e) {
				log.error("embedded images error : " + e.toString());
			}
		}

		htmlBody = ImStringUtil.replace(htmlBody, WEBURL + "/servlet/EmbedImage?cid=", WEBURL + "/servlet/SecureMailImage?cid=");
		matcher = pattern.matcher(htmlBody);
		while (matcher.find()) {
			String imgTag = matcher.group(2).trim();

			String cid = getSecureImageCid(imgTag);
			if (cid == null) continue;

			try {

				//첨부이미지를 찾는다.
				ImAttach att = mailAttachService.getAttachByCID( userSessionInfo, ukey, cid );
				// Source-mail images are found by Content-ID in the mail given by ukey.
				if (att == null) continue;

				String filePath = secureImagePath + File.separator + cid;
				att.writeFileByNewName(filePath);

			} catch (Exception e) {
				log.error("embedded images error : " + e.toString());
			}
		}
	}

	/**
	 * Session.getDefaultInstance returns the JVM-wide default session, so the empty properties
	 * given here only matter on its first creation.
	 */
	protected ImMessage makeMessage() throws Exception {
		Properties props = new Properties();
		Session session = Session.getDefaultInstance(props);
		ImMessage message = new ImMessage(session);
		return message;
	}

	protected String getNameFromAddress(String address){

		String name = "";
		if(address == null || address.trim().length() == 0) return "";

		try{
			InternetAddress[] ia= InternetAddress.parse(address);
			name = ia[0].getPersonal();
			if(name == null) name = ImStringUtil.getStringBetfore(ia[0].getAddress(), "@");
		} catch (Exception e){
			return "";
		}

		return name;

	}

	/**
	 * The first registration for an address wins; later ones only log, so a recipient keeps the
	 * parent group it was first found under.
	 */
	protected void putReceiptInfo(String key,String parent_receipt_key,String receipt_key,String recv_info){
		MailReceiptBean receipt = new MailReceiptBean();
		receipt.setPart_no(part_no);
		receipt.setMhost(mhost);
		receipt.setUserid(userid);
		receipt.setUkey(receipt_key);
		receipt.setPkey(parent_receipt_key);
		receipt.setMail_key(szMailKey);
		receipt.setRecv_info(recv_info);

		log.debug("RECEIPT INFO - mail_key : {}, pkey : {} , ukey : {} , recv_info : {}",szMailKey,parent_receipt_key,receipt_key,recv_info);
		if ( receiptMap.containsKey(key) ) {
			log.debug("RECEIPT INFO - CONTAINT KEY : {},RECEIVER:{}",receipt_key,key);
		}
		else {
			receiptMap.put(key,receipt);
		}
	}

	/**
	 * Writes a failed-recipient receipt immediately with iscancel 9 and the error text; an insert
	 * failure only logs.
	 */
	protected void addReceiverError(String parent_receipt_key,String receipt_key,String recv_info, String err_str){

		MailReceiptBean receipt = new MailReceiptBean();

		receipt.setPart_no(part_no);
		receipt.setMhost(mhost);
		receipt.setUserid(userid);
		receipt.setUkey(receipt_key);
		receipt.setPkey(parent_receipt_key);
		receipt.setRecv_info(recv_info);
		receipt.setMail_key(szMailKey);
		receipt.setSenddate(sendDate);
		receipt.setSubject(this.subject);
		receipt.setSendmode(sendMode);
		receipt.setIscancel(9);
		receipt.setErr_str(err_str);

		try{
			mailReceiptService.insertReceipt(userSessionInfo, receipt);
		}
		catch(Exception e){
			log.error("RECEIPT ADD ERROR : {}", receipt.toString());
		}
	}

	/**
	 * Fills the shared fields and inserts the recipient receipt; threaded sends mark it iscancel
	 * 5. Only MailException is caught, so other errors reach sendmail's handler.
	 */
	protected void addRecepit(MailReceiptBean mailReceipt) throws Exception{

		mailReceipt.setUserid(userid);
		mailReceipt.setMhost(mhost);
		mailReceipt.setPart_no(part_no);
		mailReceipt.setMail_key(szMailKey);
		mailReceipt.setSubject(subject);
		mailReceipt.setSenddate(sendDate);
		mailReceipt.setSendmode(sendMode);

		if( isReserveMail ) {
			Date reservdate = ImTimeUtil.getDateFromString(reserverTime,"yyyyMMddHHmm");
			mailReceipt.setReservdate(reservdate);
		}

		if( isThreadSend ) {
			mailReceipt.setIscancel(5);
		}

		try{
			mailReceiptService.insertReceipt(userSessionInfo, mailReceipt);
		}catch(MailException e){
			log.error("RECEIPT ADD ERROR : {}", mailReceipt.toString());
		}
	}

	/**
	 * Buffers a group row of receipt_type 1 with its member total; nothing is written until
	 * insertReceiptGroup.
	 */
	protected void addReceiverGroup(String parent_receipt_key,String receipt_key,String recv_info,int recv_count){
		MailReceiptBean mailReceipt = new MailReceiptBean();

		mailReceipt.setPart_no(part_no);
		mailReceipt.setMhost(mhost);
		mailReceipt.setUserid(userid);
		mailReceipt.setUkey(receipt_key);
		mailReceipt.setPkey(parent_receipt_key);
		mailReceipt.setRecv_info(recv_info);
		mailReceipt.setReceipt_type(1);
		mailReceipt.setMail_key(szMailKey);
		mailReceipt.setSubject(subject);
		mailReceipt.setSenddate(sendDate);
		mailReceipt.setTotal_count(recv_count);
		mailReceipt.setSendmode(sendMode);

		if( isReserveMail ) {
			Date reservdate = ImTimeUtil.getDateFromString(reserverTime,"yyyyMMddHHmm");
			mailReceipt.setReservdate(reservdate);
		}

		log.debug("RECEIPT GROUP INFO - mail_key : {} , pkey : {} , ukey : {} , total_count : {}",szMailKey,parent_receipt_key,receipt_key,recv_count);
		receiptGroupMap.put(receipt_key,mailReceipt);
	}

	/**
	 * Writes the buffered group rows in HashMap order, not creation order; the first insert error
	 * propagates.
	 */
	@Transactional
	private void insertReceiptGroup() throws Exception {
		for (Iterator i = receiptGroupMap.keySet().iterator(); i.hasNext(); ) {
			String receipt_key = (String)i.next();
			MailReceiptBean mailReceipt = receiptGroupMap.get(receipt_key);
			mailReceiptService.insertReceipt(userSessionInfo, mailReceipt);
		}

		return;
	}


	/**
	 * True only for an address in this domain, compared ignoring case, whose local part is a
	 * mailing-list id. A parse error throws, which callers record as an invalid address.
	 */
	protected boolean isMailingListID(String address) throws Exception {
		boolean isMailingListId = false;
		MailAddressParser parser = new MailAddressParser(address);
		String domain = parser.getDomain();

		if( mhost.equalsIgnoreCase(domain) ) {
			String userid = parser.getUserid();
			if( mlGroupList.indexOf(userid) > -1 ) isMailingListId = true;
		}

		return isMailingListId;
	}

	/**
	 * Fills the two templates with localised labels and the link list. Their output, wrapped in
	 * the IM_BIGFILE start and end markers, is appended to the HTML and text bodies.
	 */
	private void setBigFileTag() {
		Map<String, Object> bigFileMap = new HashMap<String, Object>();
		bigFileMap.put("BIGFILEBODY_START", "<!-- IM_BIGFILE_START -->");
		bigFileMap.put("BIGFILEBODY_END",	"<!-- IM_BIGFILE_END -->");
		bigFileMap.put("message_title", message.getMessage("bigfile","대용량 첨부파일"));
		bigFileMap.put("message_filename", message.getMessage("filename","파일이름"));
		bigFileMap.put("message_filesize", message.getMessage("size","크기"));
		bigFileMap.put("message_downterm", message.getMessage("download_period", "다운로드 기간"));
		bigFileMap.put("bigFileList", bigFileList);

		String htmlBigFileBody = velocityService.getTemplate(bigFileMap, "bigfile-html.vm");
		String textBigFileBody = velocityService.getTemplate(bigFileMap, "bigfile-text.vm");
		log.debug("htmlBigFileBody : {}", htmlBigFileBody);
		htmlBody = htmlBody + htmlBigFileBody;
		textBody = textBody + textBigFileBody;

	}

	/**
	 * Stores one shared message for a group-mail entry instead of sending it over SMTP. It writes
	 * the MIME file, receipts with iscancel 6, the group mail row, one receiver row per address
	 * and its attachment rows.
	 */
	@Transactional
	private MailSendState groupMailSend(GroupMail groupMail, String szMailKey) throws Exception {
		List<MailAddress> receiverList = groupMail.getReceiverList();
		// An empty group returns a blank state without writing anything.
		if( receiverList == null || receiverList.size() == 0 ) return new MailSendState();

		ImMessage mimeMessage = makeMessage();

		String isHTML = "1";
		if( StringUtils.isEmpty( htmlBody ) ) isHTML = "0";

		try {
			mimeMessage.setCharset(targetCharset);
			mimeMessage.setFrom(fromName,fromEmail,targetCharset);

			// The headers show the whole To and Cc display lists, as in non-individual direct
			// sends.
			String header_to = getHeader(1);
			mimeMessage.setRecipientsEx(Message.RecipientType.TO,header_to,targetCharset);

			String header_cc = getHeader(2);
			if( ! "".equals(header_cc) ) mimeMessage.setRecipientsEx(Message.RecipientType.CC,header_cc,targetCharset);

			mimeMessage.setCharset(targetCharset);

			mimeMessage.setHtml(htmlBody);
			mimeMessage.setText(textBody);

			mimeMessage.setPriority(ImStringUtil.parseInt(important));
			mimeMessage.setSubjectEncode(subject,targetCharset);
			mimeMessage.addHeader("X-Sensmail-Info",mhost + ";" + szMailKey + ";"+ userid + ";" + ahost + ";" + tbl_no + ";" +part_no);
			mimeMessage.addHeader("X-ClientIP", clientIP);

			if( isReserveMail ) {
				mimeMessage.addHeader("X-Sensmail-Reserve",reserverTime);
				Date dReserveImTime = ImTimeUtil.getDateFromString(reserverTime,"yyyyMMddHHmm");

				mimeMessage.setSentDate(dReserveImTime);
			}

			if ( isReceiptMailSend ) {
				mimeMessage.setHeader("Disposition-Notification-To", fromEmail);
			}
		} catch (Exception e){
			log.error("send -> message addHeadder" , e);
			throw e;
		}

		int embedFileListSize = embedFileList.size();

		if( ! isSecure ){
			for( int i = 0; i < embedFileListSize; i++ ){
				Attachement attachFileInfo = embedFileList.get(i);
				try {
					mimeMessage.addAttach(attachFileInfo.getFilePath(),attachFileInfo.getFileName(), attachFileInfo.getCid());
				}
				catch( Exception e ) {
					String errorId = ErrorTraceLogger.log(e);
					log.error("[{}] Message Embed Image Add Error", errorId);
				}
			}
		}

		int attachFileListSize = attachFileList.size();
		// "1" when any attachment exists, including link files.
		String afile = "0";

		for( int i = 0; i < attachFileListSize; i++ ){
			afile = "1";

			Attachement attachFileInfo = attachFileList.get(i);

			if(! attachFileInfo.isBigfile()) {
				try{
					if( attachFileInfo.getAttachType() == Attachement.MESSAGE_FILE ){
						mimeMessage.addAttachWithContentType(attachFileInfo.getFilePath(),attachFileInfo.getFileName(), "message/rfc822");
					}
					else {
						mimeMessage.addAttach(attachFileInfo.getFilePath(),attachFileInfo.getFileName());
					}
				}catch (Exception e) {
					String errorId = ErrorTraceLogger.log(e);
					log.error("[{}] Message addAttach Error", errorId);
				}
			}
		}


		String msgid = userid + "." + ImUtils.makeKey(24) + ".sml";
		String msgPath = ImUtils.getRandom(0,19) + "/" + ImUtils.getRandom(0,19) + "/" + ImUtils.getRandom(0,9) + "/" + msgid;
		String mCurrDisk = MailBoxDiskManager.getInstance().getCurrentDisk();

		// 메일 데이타 생성
		String szDiskPath = MailBoxDiskManager.getInstance().getPath(mCurrDisk);
		File messageFile = new File(szDiskPath+File.separator+msgPath);
		BufferedOutputStream bos = null;

		try {
			bos = new BufferedOutputStream(new FileOutputStream(messageFile), 4096);
			mimeMessage.makeMimeFile(bos);
		}
		catch( Exception e ) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("[{}] makeMimeFile Error", errorId);
			throw e;
		}
		finally {
			try{ if( bos != null ) bos.close(); } catch(Exception e){}
		}

		// If the file is missing after writing, FAIL_MAKE_MESSAGE_FILE is thrown and no rows are
		// stored.
		if( messageFile != null && messageFile.exists() ) {
			long mailSize = messageFile.length();
			String pDestTo = ImStringUtil.replace(ImStringUtil.replace(to, "\\", "\\\\"), "'", "''");
			String pDestCc = ImStringUtil.replace(ImStringUtil.replace(cc, "\\", "\\\\"), "'", "''");
			String pDestBcc = ImStringUtil.replace(ImStringUtil.replace(bcc, "\\", "\\\\"), "'", "''");

			int receiverCount = receiverList.size();

			// Insert Receipt DB
			List<MailReceiptBean> groupMailReceiptList = getReceiptListByGroupMailReceiverList(receiverList);

			String tableName = mailUtil.getReceiptTableName(userInfo);

			for (MailReceiptBean receipt : groupMailReceiptList) {
				receipt.setPart_no(userInfo.getPart_no());
				receipt.setMhost(userInfo.getMhost());
				receipt.setUserid(userInfo.getUserid());
				receipt.setMsgid(msgid);
				// For single-address receipts the domain is compared with the sender's mhost to
				// set islocal, and the local part becomes receiver_id; parse errors are ignored.
				if( receipt.getReceipt_type() == 0 ) {
					try{
						MailAddressParser mailAddressParser = new MailAddressParser(receipt.getRecv_info());
						if( mailAddressParser.getDomain().equalsIgnoreCase(receipt.getMhost())){
							receipt.setIslocal("1");
						}
						receipt.setReceiver_id(mailAddressParser.getUserid());
					}catch(Exception e){}
				}
				try{
					mailReceiptMapper.insertMailReceipt(tableName, receipt);
				}
				catch (Exception e) {
					log.error("INSERT MAIL RECEIPT ERROR : USERID : {} , UKEY : {} , RECV_INFO : {}",
							userInfo.getUserid(),	receipt.getUkey(), receipt.getRecv_info());
					throw e;
				}
			}

			// Insert Mail DB
			String groupmail_key = ImUtils.makeKey(24);
			String receipt_key = groupMail.getReceipt_key();

			// 그룹메일
			try {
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
				// The stored To, Cc and Bcc are cut to 4000 bytes each.
				groupMailBean.setToaddress(ImStringUtil.stringCutterByte(pDestTo, 4000));
				groupMailBean.setCc(ImStringUtil.stringCutterByte(pDestCc, 4000));
				groupMailBean.setBcc(ImStringUtil.stringCutterByte(pDestBcc, 4000));
				groupMailBean.setSubject(this.subject);
				groupMailBean.setImportant(this.important);
				groupMailBean.setSenddate(sendDate);
				groupMailBean.setIshtml(isHTML);
				groupMailBean.setMailsize(mailSize);
				groupMailBean.setAfile(afile);
				groupMailBean.setCharset(targetCharset);
				groupMailBean.setReserve_date(reserverTime);
				groupMailBean.setReceipt_key(receipt_key);

				groupMailMapper.insertGroupMail(groupMailBean);
			}
			catch(Exception e) {
				String errorId = ErrorTraceLogger.log(e);
				log.error("{} - GROUPMAIL INSERT ERROR", errorId);
				throw e;
			}

			log.debug("GROUPMAIL DB INSERT OK");

			List<GroupMailReceiver> groupMailReceiverList = getGroupMailReceiverList(receiverList, groupmail_key);

			try {
				if (groupMailReceiverList != null) {
					for (GroupMailReceiver groupMailReceiver : groupMailReceiverList) {
						groupMailMapper.insertGroupMailReceiver(groupMailReceiver);
					}
				}
			}
			catch (Exception e) {
				String errorId = ErrorTraceLogger.log(e);
				log.error("{} - addGroupMailReceiver Error", errorId);
				throw e;
			}

			// Insert Attach DB
			List<GroupMailAttach> groupMailAttachList = new ArrayList<GroupMailAttach>();
			int attachCount = 0;
			for( int i = 0; i < embedFileListSize; i++ ){
				Attachement attachFileInfo = embedFileList.get(i);
				attachFileInfo.setMsgid(msgid);

				groupMailAttachList.add(getGroupMailAttach(groupmail_key, attachFileInfo, attachCount));
				if (!attachFileInfo.isBigfile()) attachCount++;
			}


			for( int i = 0; i < attachFileListSize; i++ ){

				Attachement attachFileInfo = attachFileList.get(i);
				attachFileInfo.setMsgid(msgid);

				groupMailAttachList.add(getGroupMailAttach(groupmail_key, attachFileInfo, attachCount));
				if (!attachFileInfo.isBigfile()) attachCount++;
			}

			for (GroupMailAttach groupMailAttach : groupMailAttachList){
				groupMailMapper.insertGroupMailAttach(groupMailAttach);
				log.debug("GroupMail Attach : {}", groupMailAttach.getFilename());
			}


			// The group name is reported with state 0 and emailPattern false, since it is not a
			// single address.
			MailSendState sendState = new MailSendState();
			sendState.setAddress(groupMail.getReceiver_name());
			sendState.setState(0);
			sendState.setEmailPattern(false);

			return sendState;
		}
		else {
			throw new MailException(MailException.FAIL_MAKE_MESSAGE_FILE);
		}
	}

	@Transactional
	private List<GroupMailReceiver> getGroupMailReceiverList(List<MailAddress> receiverList, String groupmail_key) throws Exception{
		List<GroupMailReceiver> groupMailReceiverList = new ArrayList<GroupMailReceiver>();

		for (MailAddress mailAddress : receiverList) {
			GroupMailReceiver groupMailReceiver = new GroupMailReceiver();
			groupMailReceiver.setMhost(mhost);
			groupMailReceiver.setUserid(userid);
			groupMailReceiver.setGroupmail_key(groupmail_key);
			groupMailReceiver.setReceiver(mailAddress.getEmail());

			MailReceiptBean mailReceipt = receiptMap.get(mailAddress.getAddress());

			if(mailReceipt != null){
				groupMailReceiver.setReceipt_key(mailReceipt.getUkey());
			}

			groupMailReceiverList.add(groupMailReceiver);
		}
		return groupMailReceiverList;
	}

	/**
	 * Same column rules as saveAttachDB: link files get the end date as content type, islink "1"
	 * and filenum 0. The caller advances its own counter.
	 */
	private GroupMailAttach getGroupMailAttach(String groupmail_key, Attachement attachFileInfo, int attachCount) {
		String attach_key = ImUtils.makeKey(24);
		GroupMailAttach groupMailAttach = new GroupMailAttach();
		String contentType = "application/octet-stream";

		int filenum = attachCount;

		if ( attachFileInfo.getAttachType() == Attachement.EMBED_IMAGE){
			groupMailAttach.setIsembed(1);
		}else if( attachFileInfo.getAttachType() == Attachement.MESSAGE_FILE ){
			contentType = "message/rfc822";
		}

		if (attachFileInfo.isBigfile()) {
			groupMailAttach.setCid(attachFileInfo.getFileKey());
			contentType = ImTimeUtil.getSimpleDate(attachFileInfo.getEnd_date());
			groupMailAttach.setIslink("1");
			filenum = 0;
		}

		groupMailAttach.setMhost(mhost);
		groupMailAttach.setUserid(userid);
		groupMailAttach.setAttach_key(attach_key);
		groupMailAttach.setGroupmail_key(groupmail_key);
		groupMailAttach.setMsgid(attachFileInfo.getMsgid());
		groupMailAttach.setFilename(attachFileInfo.getFileName());
		groupMailAttach.setFilenum(filenum);
		groupMailAttach.setAsize(attachFileInfo.getFileSize());
		groupMailAttach.setCid(attachFileInfo.getCid());
		groupMailAttach.setContent_type(contentType);

		if (!attachFileInfo.isBigfile())
			attachCount++;

		return groupMailAttach;
	}

	/**
	 * Updates and returns the same receipt objects held in receiptMap. Each address here was
	 * registered by receiverParser, so a lookup is expected to find one.
	 */
	private List<MailReceiptBean> getReceiptListByGroupMailReceiverList(List<MailAddress> receiverList) throws Exception {
		List<MailReceiptBean> receiptList = new ArrayList<MailReceiptBean>();
		int receiverCount = receiverList.size();

		for (int i = 0; i < receiverCount; i++) {
			MailAddress mailAddress = receiverList.get(i);
			MailReceiptBean mailReceipt = receiptMap.get(mailAddress.getAddress());

			mailReceipt.setUserid(userid);
			mailReceipt.setMhost(mhost);
			mailReceipt.setPart_no(part_no);
			mailReceipt.setMail_key(szMailKey);
			mailReceipt.setSubject(subject);
			mailReceipt.setSenddate(sendDate);
			mailReceipt.setSendmode(sendMode);

			if( isReserveMail ) {
				Date reservdate = ImTimeUtil.getDateFromString(reserverTime,"yyyyMMddHHmm");
				mailReceipt.setReservdate(reservdate);
			}


			mailReceipt.setIscancel(6);

			receiptList.add(mailReceipt);
		}
		return receiptList;
	}

	/**
	 * Clears one user's send-monitor count after a delay given in minutes.
	 */
	class MailSendMonitoringClearThread extends Thread{
		private String mhost = null;
		private String userid = null;
		private long fixedelayMin = 10;
		public MailSendMonitoringClearThread(String mhost, String userid, long fixedelayMin){
			this.mhost = mhost;
			this.userid = userid;
			this.fixedelayMin = fixedelayMin;
		}

		@Override
		public void run(){
			try{
				LoggerFactory.getLogger("SENDER").info("{} - after {}min clear from mailsend monitoring", userid+"@"+mhost, fixedelayMin);
				// 10 minutes becomes 10 × 60 × 1000 = 600,000 ms; an interrupt or removal error is
				// only logged.
				Thread.sleep(fixedelayMin * 60L * 1000L);
				mailSendMonitoringService.remove(mhost, userid);
				LoggerFactory.getLogger("SENDER").info("{} - monitoring clear", userid+"@"+mhost);
			}catch(Exception e){
				String errorId = ErrorTraceLogger.log(e);
				log.error("{} - monitoring clear error", errorId);
			}
		}
	}
}
