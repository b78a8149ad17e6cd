/*
 * Manages a webmail user's personal settings through the injected mappers and services. It covers
 * deny and safe sender lists, auto-classification rules that route mail to folders, personal
 * folder create/rename/move/reorder/delete, forwarding rules, external POP3 accounts, signatures,
 * spam, POP3/IMAP and allow-country options, plus mail backup requests and EML/ZIP uploads. Nearly
 * every method identifies the user by the mhost and user id pair, taken from a UserSessionInfo or
 * passed in, so the bean keeps no per-user state between calls. Personal folders are rows holding
 * a full path joined by "/" and a parent key, with "pmbox" as the top-level parent.
 * getPersonalFolder and getPersonalFolderMap turn those rows into key-to-name maps and
 * parent-to-children trees that the listing, forwarding and external-mail methods reuse. When
 * ImsConstant.USE_FILEDB is set, folder creation and deletion are mirrored into a per-user file
 * database.
 */
package com.solvaro.sensmail.web.app.webmail.config.service;

import com.ibm.icu.text.SimpleDateFormat;
import com.nhncorp.lucy.security.xss.XssFilter;
import com.solvaro.common.mail.ImAttach;
import com.solvaro.common.mail.ImMessage;
import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImConvertUtil;
import com.solvaro.common.util.ImFileUtil;
import com.solvaro.common.util.ImHtmlUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImTimeUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.common.util.ImZipFileEx;
import com.solvaro.common.util.diskmanager.MailBoxDiskManager;
import com.solvaro.security.ImSecurityLib;
import com.solvaro.sensmail.common.filedb.dao.ImFileDBDAO;
import com.solvaro.sensmail.common.filedb.dao.ImFileDBDAOFactory;
import com.solvaro.sensmail.common.filedb.service.FileDBSyncService;
import com.solvaro.sensmail.common.filedb.service.FileDBSyncServiceFactory;
import com.solvaro.sensmail.common.service.FetchUIDService;
import com.solvaro.sensmail.common.service.FetchUIDServiceFactory;
import com.solvaro.sensmail.web.app.webmail.approval.service.ApprovalService;
import com.solvaro.sensmail.web.app.webmail.config.form.AllowCountryForm;
import com.solvaro.sensmail.web.app.webmail.config.form.AutoClassificationForm;
import com.solvaro.sensmail.web.app.webmail.config.form.AutoDeliverForm;
import com.solvaro.sensmail.web.app.webmail.config.form.BaseMailConfigForm;
import com.solvaro.sensmail.web.app.webmail.config.form.MailBoxForm;
import com.solvaro.sensmail.web.app.webmail.config.form.MailDenyForm;
import com.solvaro.sensmail.web.app.webmail.config.form.MailSafelistForm;
import com.solvaro.sensmail.web.app.webmail.config.form.MailSetForm;
import com.solvaro.sensmail.web.app.webmail.config.form.MboxEmptyForm;
import com.solvaro.sensmail.web.app.webmail.config.form.SettingExternalMailForm;
import com.solvaro.sensmail.web.app.webmail.config.form.SettingPop3Form;
import com.solvaro.sensmail.web.app.webmail.config.form.SettingSpamForm;
import com.solvaro.sensmail.web.app.webmail.config.form.SignForm;
import com.solvaro.sensmail.web.app.webmail.config.form.UpdatePasswordForm;
import com.solvaro.sensmail.web.app.webmail.config.form.ZipFileListView;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailViewForm;
import com.solvaro.sensmail.web.app.webmail.mail.model.Attachement;
import com.solvaro.sensmail.web.app.webmail.mail.model.MailBoxKey;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.app.webmail.manager.service.GroupManagementService;
import com.solvaro.sensmail.web.app.webmail.manager.service.SpamManagementService;
import com.solvaro.sensmail.web.app.webmail.publicaddress.service.PublicAddressService;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.ServiceConfig;
import com.solvaro.sensmail.web.common.UserData;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.common.model.Permission;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.CapacityInfoBean;
import com.solvaro.sensmail.web.database.domain.CountryCodeBean;
import com.solvaro.sensmail.web.database.domain.DenyBean;
import com.solvaro.sensmail.web.database.domain.DirectoryBean;
import com.solvaro.sensmail.web.database.domain.DivBean;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.domain.FileHistoryBean;
import com.solvaro.sensmail.web.database.domain.GroupInfoBean;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.domain.MailBoxBean;
import com.solvaro.sensmail.web.database.domain.Pop3Bean;
import com.solvaro.sensmail.web.database.domain.RedirectBean;
import com.solvaro.sensmail.web.database.domain.RssBean;
import com.solvaro.sensmail.web.database.domain.SafelistBean;
import com.solvaro.sensmail.web.database.domain.SpamDivBean;
import com.solvaro.sensmail.web.database.domain.TimeZoneBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoOptionBean;
import com.solvaro.sensmail.web.database.domain.UserInfoOptionLangBean;
import com.solvaro.sensmail.web.database.mapper.AddressMapper;
import com.solvaro.sensmail.web.database.mapper.CapacityMapper;
import com.solvaro.sensmail.web.database.mapper.ConfigMapper;
import com.solvaro.sensmail.web.database.mapper.DomainInfoMapper;
import com.solvaro.sensmail.web.database.mapper.MailMapper;
import com.solvaro.sensmail.web.database.mapper.SpamMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.exception.ConfigException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.logger.MailBoxCreateLogger;
import com.solvaro.sensmail.web.logger.MailBoxDeleteLogger;
import com.solvaro.sensmail.web.logger.MailBoxRenameLogger;
import com.solvaro.sensmail.web.module.backup.BackupService;
import com.solvaro.sensmail.web.module.backup.MailBackupForm;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.solvaro.sensmail.web.module.fetch.mail.MailFetchUtil;
import com.solvaro.sensmail.web.module.filehistory.FileHistoryService;
import com.solvaro.sensmail.web.module.folder.Folder;
import com.solvaro.sensmail.web.module.jcryption.JCryptionService;
import com.solvaro.sensmail.web.module.rss.RssForm;
import com.solvaro.sensmail.web.module.user.UserSearchResult;
import com.solvaro.sensmail.web.module.user.UserService;
import com.solvaro.sensmail.web.module.virtualdomain.VirtualDomainService;
import com.solvaro.sensmail.web.module.virtualid.VirtualIdService;
import com.solvaro.sensmail.web.util.ImMessageUtil;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.io.SyndFeedInput;
import com.sun.syndication.io.XmlReader;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import javax.mail.Message;
import javax.mail.Session;
import javax.servlet.ServletContext;
import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.UnzipParameters;
import net.sf.jazzlib.ZipInputStream;
import net.sf.json.JSONObject;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered as a single shared Spring service, so everything tied to a request or user reaches it
 * through method arguments, never through instance fields.
 */
@Service
public class ConfigService {
    /**
     * Used only where ImsConstant.SSL_TYPE equals SSL_TYPE_ENCRYPT, to turn browser-encrypted
     * passwords back into plain text with the session's private key and the form's encrypted AES
     * key before hashing.
     */
    @Autowired
    protected JCryptionService jCryptService;
    /**
     * Resolves localized labels; calls that pass a second argument fall back to that text when the
     * key is missing from the message source.
     */
    @Autowired
    protected MessageSourceAccessor message;

    /**
     * VirtualDomainService
     */
    @Autowired
    protected VirtualDomainService virtualDomainService;
    /**
     * VirtualIdService
     */
    @Autowired
    protected VirtualIdService virtualIdService;
    /**
     * publicAddressService
     */
    @Autowired
    protected PublicAddressService publicAddressService;

    /**
     * Most catch blocks pair this logger with ErrorTraceLogger.log, which returns an error id
     * written as the first placeholder so log lines can be matched to the traced exception.
     */
    private final Logger logger = LoggerFactory.getLogger(ConfigService.class);
    
    /**
	 * FOLDER_SEPARATOR
	 */
	public static final String FOLDER_SEPARATOR = "/";

    /**
     * 추가
     */
    protected static String INSERT_MODE = "1";

    /**
     * 수정
     */
    protected static String UPDATE_MODE = "2";

    /**
     * 삭제
     */
    protected static String DELETE_MODE = "3";

    /**
     * 서명 기본 업데이트
     */
    protected static String DEFAULT_SIGN_UPDATE = "4";

    /**
     * 보기
     */
    protected static String VIEW_MODE = "5";
    
    /**
     * 자동답장 
     */
    private static String AUTO_REPLY = "1";
    
    /**
     * 순서 변경 - 우선
     */
    private static String ORDER_UP = "u";
    
    /**
     * 순서 변경 - 열등
     */
    private static String ORDER_DOWN = "d";
    
    /**
     * 암호화 
     */
    private static String ENCRYPT = "E";
    
    /**
     * 암호해지
     */
    private static String DECRYPT = "D";
 

	/**
     * 메일 Service
     */
    @Autowired
    protected MailService mailService;

	 /**
	  * mailMapper
	  */
	@Autowired
	protected MailMapper mailMapper;
	 /**
	  * userInfoMapper
	  */
	@Autowired
	 protected UserInfoMapper userInfoMapper;
	/**
	 *  configMapper
	 */
	@Autowired
    protected ConfigMapper configMapper; 
    /**
     *  spamMapper
     */
	@Autowired
	 protected SpamMapper spamMapper;
    /**
     *  addressMapper
     */
	@Autowired
	 protected AddressMapper addressMapper;
	
    /**
     *  domainInfoMapper
     */
	@Autowired
    protected DomainInfoMapper domainInfoMapper;
	
	/**
	 * userService
	 */
	@Autowired
    protected UserService userService;
    /**
	 * spamService
	 */
    @Autowired
    protected SpamManagementService spamService;
    /**
	 * fileHistoryService
	 */
    @Autowired
    protected FileHistoryService fileHistoryService;
    /**
   	 * backupService
   	 */
    @Autowired
    protected BackupService backupService;
    /**
   	 * approvalService
   	 */
    @Autowired
    protected ApprovalService approvalService;

    /**
   	 * domainService
   	 */
    @Autowired
    protected DomainService domainService;
    /**
     * capacityMapper
     */
    @Autowired
	protected CapacityMapper capacityMapper;
    /**
     * servletContext
     */
    @Autowired
    protected ServletContext servletContext;

    /**
     * 그룹 서비스
     */
    @Autowired
    protected GroupManagementService groupManagementService;

/*[차단 제어시작]****************************************************************************************************************************/

    /**
     * 차단 주소 추가
     * @param mhost 메일 접속 IP(예 192.168.1.10)
     * @param userid 웹메일 접속 ID(예 tester)
     * @param address 차단할 메일 주소
     * @param explain 차단사유
     * @param add_type 추가타입
     * @throws Exception
     */
	@Transactional
    public void addDeny(String mhost, String userid, String address, String explain, int add_type) throws Exception{
        // The bean is filled before any check; the random ukey from makeKeyValue becomes the row's
        // identity for deleteDenyByUkey and getDenyByUkey later.
        DenyBean deny = new DenyBean();
        deny.setMhost(mhost);
        deny.setUserid(userid);
        deny.setUkey(ImUtils.makeKeyValue());
        deny.setAddress(address);
		deny.setRegdate(new Date());
		deny.setAdd_type(add_type);
		deny.setExplanation(explain);
        // An address is kept off both lists at once: if it is already on the safe list, that entry
        // is looked up by address to get its ukey and deleted before the deny row is added.
        if (existSafeData(mhost, userid, address)) {
        	SafelistBean safeListBean = getSafeListAddress(mhost, userid, address);
        	if (safeListBean != null ) {
        		configMapper.deleteSafelistByUkey(mhost, userid, safeListBean.getUkey());
			}
        }
        // The duplicate check runs after the safe-list removal, so a repeated deny address still
        // loses its safe entry before ConfigException 1001 is thrown.
        if (existDenyData(mhost, userid, address)){
            throw new ConfigException(1001);
        } else {
            configMapper.insertDeny(deny);
        }
    }

    

    /**
     * 허용 주소 추가
     * @param mhost 메일 접속 IP(예 192.168.1.10)
     * @param userid 웹메일 접속 ID(예 tester)
     * @param email 허용할 메일 주소
     * @param etc 구분 상세
     * @param insert_type 손쉬운설정(xml설정) 여부
     * @throws Exception
     */
	@Transactional
    public void addSafeList(String mhost, String userid, String email, String etc, int insert_type) throws Exception{
        // Mirror of addDeny for the safe list: ins_type records how the entry was created and the
        // ukey is the handle used by deleteSafeList and updateSafeList.
        SafelistBean safe = new SafelistBean();
        safe.setMhost(mhost);
        safe.setUserid(userid);
        safe.setUkey(ImUtils.makeKeyValue());
        safe.setEmail(email);
        safe.setEtc(etc);
        safe.setIns_type(insert_type );
        // Here the opposite deny entry is removed directly by address, with no ukey lookup needed,
        // before the duplicate check.
        if (existDenyData(mhost, userid, email)){
        	configMapper.deleteDenyByAddress(mhost, userid, email);
        }
        // A repeated safe address gives ConfigException 1001, the same code addDeny and addDiv use
        // for duplicates.
        if(existSafeData(mhost, userid, email)){
            throw new ConfigException(1001);
        } else {
            configMapper.insertSafelist(safe);
        }
    }

/*[분류 제어시작]****************************************************************************************************************************/

    /**
     * 자동 분류 추가
     * @param mhost 메일 접속 IP
	 * @param userId 웹메일 접속 ID
     * @param targetMbox 대상 메일함
     * @param target_to 분류에 사용되는 대상의 주소
	 * @param target_from 분류에 사용되는 대상의 보낸사람
	 * @param target_cc 분류에 사용되는 대상의 참조
	 * @param target_subject 분류에 사용되는 대상의 제목
	 * @param target_content 분류에 사용되는 대상의 내용 
	 * @param cond_to 받는사람 포함인지?
	 * @param cond_from 보낸사람 포함인지?
	 * @param cond_cc 참조 포함인지?
	 * @param cond_subject 제목 포함인지?
	 * @param cond_content 본문 포함인지?
     * @throws ConfigException
     */
	public void addDiv( String mhost, String userId, String targetMbox, String target_to
			, String target_from, String target_cc, String target_subject, String target_content
			, int cond_to, int cond_from, int cond_cc, int cond_subject,  int cond_content ) throws ConfigException {
		// Each target string is paired with a cond value read by chkCond: 1 contains, 2 equals, 3
		// starts with, 4 ends with; an empty target is skipped when rules are applied.
		DivBean div = new DivBean();
		div.setMhost(mhost);
		div.setUserid(userId);
		div.setUkey(ImUtils.makeKeyValue());
		div.setDirkey(targetMbox);
		div.setTarget_cc(target_cc);
		div.setTarget_to(target_to);
		div.setTarget_from(target_from);
		div.setTarget_subject(target_subject);
		div.setTarget_content(target_content);
		div.setCond_cc(cond_cc);
		div.setCond_content(cond_content);
		div.setCond_from(cond_from);
		div.setCond_subject(cond_subject);
		div.setCond_to(cond_to);
		//동일한 값이 있는지 체크
    	if (isExistAutoDiv(div)){
            throw new ConfigException(1001);
        }
		//등록된 분류 개수 + 1을 다음 순서값으로 사용
		int nextOrd = configMapper.getDivCount(mhost, userId) + 1;    	
    	div.setOrd(nextOrd);
    	configMapper.insertDiv(div);
	}    
/*[자동 분류 끝]****************************************************************************************************************************/

    /**
     * EMLFILE_ADD
     * @param files files
     * @return keyList
     * @throws Exception exception
     */
	public List<String> addEmlFile(List<CommonFile> files) throws Exception {
		// A null list is rejected with 1000; an empty list simply yields an empty key list.
		if (files == null) {
            throw new ConfigException(1000);
        }
		
		// Each upload yields zero or more keys. Every key names a file TEMPFILE_PATH/upload_<key>,
		// which is how callers find the extracted or moved EML files later.
		int uploadFilesize = files.size();
		List<String> keyList = new ArrayList<String>();
		String ukey = null;
		for (int i = 0; i < uploadFilesize; i++) {
			CommonFile uploadFile = files.get(i);
			String ext = ImUtils.getExt(uploadFile.getFileName());
			
			// 파일 확장자가 ZIP일 경우
			if (ext.equalsIgnoreCase("zip")) {
				ZipInputStream zis = null;
				try {
					// The upload is opened as a ZIP archive with zip4j and walked entry by entry;
					// the extension test above is case-insensitive, so "MAIL.ZIP" is handled here
					// too.
					ZipFile zf = new ZipFile(uploadFile.getFile());
					List list = zf.getFileHeaders();
					
					Iterator iterator = list.iterator();
					while (iterator.hasNext()) {
						FileHeader fh = (FileHeader) iterator.next();
						
						// Directory entries and entries whose extension is not eml (any case) are
						// skipped, so a ZIP of mixed files contributes only its EML messages.
						if (fh.isDirectory()) {
							continue;
						}
						
						String zipExt = ImUtils.getExt(fh.getFileName());
						if (!zipExt.equalsIgnoreCase("eml")) {
							continue;
						}

						// A fresh 24-character key is drawn per entry and the entry is written
						// under the name "upload_" plus that key, so two entries with the same
						// name inside the archive cannot overwrite each other.
						ukey = ImUtils.makeKey(24);
						UnzipParameters param = new UnzipParameters();

						zf.extractFile(fh, ImsConstant.TEMPFILE_PATH, param, "upload_" + ukey);
						keyList.add(ukey);
					}
				} catch (Exception e) {
					// A failure inside one archive is logged and the loop moves to the next
					// upload; keys already added for entries extracted before the failure stay in
					// the returned list.
					String errorId = ErrorTraceLogger.log(e);
					logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
				} finally {
					if (zis != null) {
						try {
							zis.close();
						} catch (Exception e) {
						}
					}
				}
			} else {
				// A non-ZIP upload is treated as one EML file and moved, not copied, to the same
				// temp naming scheme.
				ukey = ImUtils.makeKey(24);
				String newFileName = ImsConstant.TEMPFILE_PATH + File.separator + "upload_" + ukey;
				
				File file = uploadFile.getFile();
				
				// Only a thrown exception skips the file; in that case no key is added for it.
				try {
					file.renameTo(new File(newFileName));
				} catch (Exception e) {
					String errorId = ErrorTraceLogger.log(e);
					logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
					continue;
				}

				keyList.add(ukey);
			}
		}

		// Keys come back in upload order, with ZIP entries in the order getFileHeaders lists them.
		return keyList;
	}	

    /**
     * 폴더 추가
     * @param mhost 메일 접속 IP(예 192.168.1.10)
     * @param userid 웹메일 접속 ID(예 tester)
     * @param sel_dirkey 상위폴더 키값
     * @param dirname 폴더명
     * @return
     * @throws Exception
     * @throws ConfigException
     */
    public String addFolder(String mhost, String userid, String sel_dirkey, String dirname) throws ConfigException, Exception {
        String new_dirname = null;

        // All four arguments must be non-empty, otherwise ConfigException 1000 is thrown at the
        // end of the method.
        if (!StringUtils.isEmpty(mhost) && !StringUtils.isEmpty(userid) && !StringUtils.isEmpty(dirname) && !StringUtils.isEmpty(sel_dirkey)) {
			// The 30-character limit applies to the new name segment only, not to the full path
			// built below.
			if (dirname.length() > 30) {
			    throw new ConfigException(ConfigException.MAX_INPUT_LENGTH);
            } else {
                // "pmbox" in any letter case is refused because it is the key used for the
                // personal-folder root throughout this class.
                if (dirname.equalsIgnoreCase("pmbox")) {
                    throw new ConfigException(ConfigException.UNAVALIABLE_NAME); //해당하는 폴더명은 시스템에서 지원하는 폴더명이므로 다른 이름으로 생성하여 주시기 바랍니다.
                }
            }

			/**
			 * 부모폴더가 0이면 pmbox로 변경해준다.
			 */
			if( sel_dirkey.equals("0") || sel_dirkey.equals("pmbox") ){
				// Both "0" and "pmbox" mean the top level; the parent key is normalized to "pmbox"
				// and the stored name is the bare segment, e.g. "Projects".
				sel_dirkey = "pmbox";
				new_dirname = dirname;
			} else {
				DirectoryBean dir = getDirectorybyUkey(mhost, userid, sel_dirkey);
				Folder folderInfo = Folder.getFolderInfo(dir.getDirname());
				// Under a parent the stored name is the parent's full path plus "/" plus the
				// segment: parent "Work/Old" and name "Q1" give "Work/Old/Q1".
				new_dirname = folderInfo.getFull_name() + ConfigService.FOLDER_SEPARATOR + dirname;
			}
            /**
             * 추가하려는 폴더의 전체 / 의 갯수가 최대 깊이보다 크면 하려는 동작을 취소한다.
             */
            int slushCount = ImStringUtil.getCountStringInChar(new_dirname, ConfigService.FOLDER_SEPARATOR);

            // More than three separators is refused, so "a/b/c/d" (three) is the deepest allowed
            // and "a/b/c/d/e" fails with MAX_DEPTH_OVER.
            if (slushCount > 3) {
                throw new ConfigException(ConfigException.MAX_DEPTH_OVER);
            }

            /**
             * 중복 폴더명 체크
             */
            // 동일한 폴더명이 존재할 경우 에러처리
            boolean isDir = false;
            // Duplicates are detected by full path per user, so the same segment may exist under
            // different parents. A database error here is reported as 1019, distinct from the
            // EXIST_FOLDERNAME answer for a real duplicate.
            try {
                if(configMapper.existDirectoryName(mhost, userid, new_dirname) > 0){
                	isDir = true;
                }
            } catch (Exception e) {
                String errorId = ErrorTraceLogger.log(e);
                logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
                throw new ConfigException(1019);
            }            
            if (isDir) {
                throw new ConfigException(ConfigException.EXIST_FOLDERNAME);
            }
            // The new folder is appended after its siblings: if the largest ord under the parent
            // is 3, it gets 4. A failure reading the maximum ends with 1019 and nothing is
            // inserted.
            int maxOrd = -1;
            try {
				/**
		    	 * 상위 폴더 내 최대 순서값 + 1
		    	 */					
		    	maxOrd = configMapper.getMailBoxMaxOrd(mhost, userid,  sel_dirkey );
		    	maxOrd++;
            } catch (Exception e) {
                String errorId = ErrorTraceLogger.log(e);
                logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
                throw new ConfigException(1019);
            }
			// The generated ukey identifies the folder everywhere else: as the key in
			// getPersonalFolder's map, as parent key of its children, and as the mailbox id in the
			// file DB.
			String ukey = ImUtils.makeKeyValue();
			DirectoryBean new_dir = new DirectoryBean();
			new_dir.setUkey(ukey);
			new_dir.setDirname(new_dirname);
			new_dir.setUserid(userid);
			new_dir.setMhost(mhost);
			new_dir.setP_key(sel_dirkey);
			new_dir.setOrd(maxOrd);
			// Type "P" marks a personal folder; getPersonalDirectoryList and getPersonalFolder
			// read only "P" rows, while mailBox reads "S" rows for the system folders made by
			// addBaseMailBox.
			new_dir.setDir_type( "P" );                  
			configMapper.insertDirectory(new_dir);
            
			//DBFile에 폴더생성
			if( ImsConstant.USE_FILEDB == true ){
				// The file DB mailbox is created under the same ukey that delFolder later passes
				// to deleteMailbox.
				ImFileDBDAO sqliteDAO = ImFileDBDAOFactory.getDAO();
				sqliteDAO.createMailbox(mhost, userid, ukey);
			}
			
			// Every folder creation is written to the mailbox-creation log with the source label
			// "WEBMAIL", matching the delete and rename loggers.
			MailBoxCreateLogger createLogger = new MailBoxCreateLogger(mhost, userid, new_dirname);
			createLogger.info("WEBMAIL");
			
			// The caller receives the new key, not the stored path.
			return ukey;
        } else {
            throw new ConfigException(1000);
        }
    }

    /**
     * 서명이미지 추가
     * @param files 등록하려는 이미지
	 * @param userId userId
     * @return 파일명
     * @throws Exception
     */
	public String addSignImageFile( List<CommonFile> files, String userId ) throws Exception{

		// The image directory comes from UserData.getPath(4) and is created, with any missing
		// parents, on first use.
		String imagePath = UserData.getPath(4);

        File fileDir = new File(imagePath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        
		String orginFileName, fileName = null;
        // Each file is moved into the directory as <userId>_<24-char key>.<original extension>;
        // with several files only the last name is returned, and an empty list returns null.
        for (CommonFile uploadFile : files) {        	
			orginFileName = uploadFile.getFileName();
			File file = uploadFile.getFile();
			
			String akey = ImUtils.makeKey(24);
			String ext = ImFileUtil.getFileExt(orginFileName);
			fileName = userId + "_" + akey + "." + ext;
			ImFileUtil.moveFile(file.getAbsolutePath(), imagePath + File.separator
					+ fileName);

		}		
		
		return fileName;
	}

/*[설정 제어시작]****************************************************************************************************************************/

    /**
     * 자동전달 정보 얻기
     * @param userInfo userInfo
     * @return AutoDeliverForm
     * @throws ConfigException
     */
    public AutoDeliverForm getAutoDeliver(UserSessionInfo userInfo) throws ConfigException{
        // Reads the single forwarding setting kept on the user row (as opposed to the per-rule
        // redirects handled by getRedirectList and addRedirect).
        String mhost = userInfo.getMhost();
        String userid = userInfo.getUserid();

        AutoDeliverForm form = new AutoDeliverForm();

            /**
             * 자동 재발송 여부 확인
             */
            UserInfoBean userInfoBean = userInfoMapper.getUserInfo(mhost, userid);
            // deliver_mbox and isrelay are copied unchanged; setAutoDeliver writes the same fields
            // back.
            form.setDeliverMbox(userInfoBean.getDeliver_mbox());
            form.setIsRelay(userInfoBean.getIsrelay());
			String redirect = userInfoBean.getRedirect();
			if (StringUtils.isNotEmpty(redirect)) {

                String[] arrRedirect = redirect.split(",");
                if( arrRedirect != null ){
                    List<String> redirectList = new ArrayList<String>();
                    for( String s : arrRedirect ){
						redirectList.add(s);
					}
					form.setRedirect(redirectList);
				}
			}

			String strRedirectMailbox = userInfoBean.getRedirect_mailbox();
			form.setRedirectMailbox(strRedirectMailbox);

			// isSelect tells the form whether a specific target folder is chosen: "1" when a
			// mailbox key is stored, "0" when it is empty, the same values setAutoDeliver reads
			// back.
			if( StringUtils.isNotEmpty(strRedirectMailbox) ){
				form.setIsSelect("1");
			} else {
				form.setIsSelect("0");
			}

            // getPersonalFolder maps keys of both system and personal folders to names, and as a
            // side effect gives an order to personal folders whose ord is 0.
            String strRedirectMailboxName = null;

            /**
             * 개인 메일함 목록을 읽어 온다.
             */
	        Map<String, String> folderMap = getPersonalFolder(userInfo.getMailBoxKey(), mhost, userid);

			// The stored value is a folder key; the form shows only the last path segment, e.g.
			// key of "Work/Old" shows "Old".
			if( StringUtils.isNotEmpty(strRedirectMailbox) ){
                String dirname = folderMap.get(strRedirectMailbox);
                Folder folder = Folder.getFolderInfo(dirname);
                strRedirectMailboxName = folder.getName();
			}

			form.setRedirectMailboxName(strRedirectMailboxName);

       return form;
    }
    
    /**
     * 자동전달 등록,수정
     * @param userInfo userInfo
     * @param form AutoDeliverForm
     * @throws ConfigException
     * @throws Exception
     */
    public void setAutoDeliver(UserSessionInfo userInfo, AutoDeliverForm form) throws ConfigException, Exception{
        // Writes the user-row forwarding setting; mhost and user id must both be present or 1000
        // is thrown.
        String mhost = userInfo.getMhost();
        String userId = userInfo.getUserid();

        if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId) ) {
            throw new ConfigException(1000);
        }

        // A null flag counts as 0, i.e. forwarding off.
        int isRelay = form.getIsRelay() != null ? form.getIsRelay() : 0;

        // Turning forwarding off touches only isrelay and returns early, so the stored addresses
        // and target folder survive for the next time it is switched on.
        if( isRelay == 0 ){
            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setMhost(mhost);
            userInfoBean.setUserid(userId);
            userInfoBean.setIsrelay(isRelay);
            userInfoMapper.updateUserInfo(userInfoBean);
            return;
        }

		String DEST_DIRECTORY = null;

		// isSelect "0" means no fixed folder and stores an empty key; any other value stores the
		// chosen folder key.
		if( "0".equals(form.getIsSelect()) ){

			DEST_DIRECTORY = "";

		} else {

			DEST_DIRECTORY = form.getRedirectMailbox();

		}
		// A null deliver_mbox defaults to 1.
		int deliverMbox = form.getDeliverMbox() != null ? form.getDeliverMbox() : 1;

		List<String> redirectList = form.getRedirect();

		String redirect = "";

		if( redirectList != null ){
			for( String sRedirect : redirectList ){
				if( sRedirect.equals(userInfo.getEmail()) ){
                    throw new ConfigException(ConfigException.DONT_SELF_EMAIL);
				}
               	if( redirect.length() > 0 ) redirect += ",";
               	redirect += sRedirect;
			}
		}

		try{
            // Both values are cut to the column sizes in bytes of the database charset: 1000 for
            // the address list and 200 for the folder key. A long list therefore loses its tail,
            // possibly in the middle of an address.
            redirect = ImStringUtil.stringCutterByte(redirect, 1000, ImsConstant.DATABASE_CHARSET);
            DEST_DIRECTORY = ImStringUtil.stringCutterByte(DEST_DIRECTORY, 200, ImsConstant.DATABASE_CHARSET);

            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setMhost(mhost);
            userInfoBean.setUserid(userId);
            userInfoBean.setIsrelay(isRelay);
            userInfoBean.setRedirect(redirect);
            userInfoBean.setRedirect_mailbox(DEST_DIRECTORY);
            userInfoBean.setDeliver_mbox(deliverMbox);
            userInfoMapper.updateUserInfo(userInfoBean);
		} catch (Exception e) {
		    // Any failure in the truncation or update is logged and reported as 1019.
		    String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
		}
    }
    /**
     * 자동분류 정보 얻기
     * @param userInfo userInfo
     * @param searchText String
     * @return List<DivBean>
     * @throws Exception
     */
    public List<DivBean> autoDivide(UserSessionInfo userInfo, String searchText) throws Exception{
        // Lists classification rules, optionally filtered by searchText, and replaces each rule's
        // dirname with a display name for its target folder.
        String mhost = userInfo.getMhost();
        String userId = userInfo.getUserid();

        // The folder map is built once and then used for every rule in the loop.
        Map<String, String> folderMap = getPersonalFolder(userInfo.getMailBoxKey(), mhost, userId);

        List<DivBean> divList = configMapper.getDivList(mhost, userId, searchText);

        // 폴더명 가져오기
        if( divList != null ){
            int divListSize = divList.size();
            for( int i = 0; i < divListSize; i++ ){
                DivBean div = divList.get(i);
                // A known key shows the folder's last path segment; a key with no folder, such as
                // one whose folder was deleted, gets a red HTML label taken from the
                // "mailbox.no_regist" message.
                String dirname = folderMap.get(div.getDirkey());
                if( dirname != null ){
                    Folder folder = Folder.getFolderInfo(dirname);
                    div.setDirname(folder.getName());
                    divList.set(i, div);
                } else {
	                div.setDirname("<font color='red'>" + message.getMessage("mailbox.no_regist", "\ub4f1\ub85d\ub418\uc9c0 \uc54a\uc740 \uba54\uc77c\ud568") + "</font>");
                }
            }
        }

        // The same list instance from the mapper is returned with dirnames filled in.
        return divList;
    }
    
    /**
     * 메일 백업 진행률 리턴
     * @param key key
     * @param totalCount totalCount
     * @return MailBackupForm
     * @throws Exception
     */
	public MailBackupForm backupProgress(String key, String totalCount) throws Exception {
		// Reports backup progress from a state file; key and totalCount are both required,
		// otherwise ConfigException 1000 is thrown.
		if (StringUtils.isEmpty(key) || StringUtils.isEmpty(totalCount)) {
            throw new ConfigException(1000);
        }
		MailBackupForm form = new MailBackupForm();

		// The state file lives in the general/tempfile directory from the configuration loader,
		// named <key>_state.txt.
		String tempFile = ImConfLoaderEx.getInstance().getProfileString("general", "tempfile");
		String tPath = tempFile + File.separator + key + "_state.txt";
		// The resolved path must stay inside the temp directory, so a key such as "../x" that
		// escapes it is refused with 1000 before the file is touched.
		if (!isInsideDirectory(tempFile + File.separator, new File(tPath))) {
			throw new ConfigException(1000);
		}

		String status = null;
		long count = 0;
		// total is the expected size of one phase; progress is read from how far the state file's
		// length has grown against it.
		long total = ImStringUtil.parseLong(totalCount);
		long per = 0;
		long imgWidth = 0;

		try {
			File stateFile = new File(tPath);
			// The state file's byte length is the progress counter; a missing file counts as 0,
			// i.e. copying just started.
			if (stateFile.exists()) {
				count = stateFile.length();
			}
		} catch (Exception e) {
			throw e;
		}

		// Past total the file is in its second phase. Example with total 200: length 150 gives
		// status "copy", per 75 and imgWidth 270 (361*150/200 truncated). Length 300 gives "zip",
		// per 50 and imgWidth 180.
		if ( count > total ) { // 압축중
			status = "zip";
			// Progress within the zip phase is measured from total, so per restarts at 0 when
			// copying ends.
			per = 100 * (count - total) / total;
			imgWidth = 361 * (count - total) / total;
		} else { // 복사중
			status = "copy";
			per = 100 * count / total;
			imgWidth = 361 * count / total;
		}

		// A length of twice the total or more, e.g. 400 for total 200, overrides the status with
		// "end".
		if ( count >= total*2 ) { // 완료
			status = "end";
		}
		// per is a 0..100 percentage and imgWidth the same fraction scaled to 361; both are
		// truncated by long division.
		form.setStatus(status);
		form.setPer(per);
		form.setImgWidth(imgWidth);

		return form;
	}

	/**
	 * Returns true only when target, after canonicalization, lies under baseDir.
	 */
	private static boolean isInsideDirectory(String baseDir, File target) throws java.io.IOException {
		// getCanonicalPath resolves "." and ".." segments and symbolic links, so "tmp/../etc" and
		// "tmp/etc" are compared by where they really point.
		String basePath = new File(baseDir).getCanonicalPath();
		// A trailing separator is forced onto the base so that "/tmp/ab" is not accepted as inside
		// "/tmp/a"; only "/tmp/a/..." matches.
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}
	
	
	/**
	 * set base mail config
	 * @param userSessionInfo userSessionInfo
	 * @param form BaseMailConfigForm
	 * @throws Exception 
	 */
	@Transactional
	public void setBaseMailConfig(UserSessionInfo userSessionInfo,BaseMailConfigForm form) throws  Exception {
		// Saves the general settings page into two tables, the user row and the user option row,
		// inside one transaction.
		String mhost = userSessionInfo.getMhost();
		String userid = userSessionInfo.getUserid();
		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.setMhost(mhost);
		userInfoBean.setUserid(userid);
		// minBigFile defaults to 1 when the form leaves it empty and is then multiplied by 1024:
		// "5" is stored as 5120.
		int minBigFile = 1;
		if (StringUtils.isNotEmpty(form.getMinBigFile())) {
			minBigFile = Integer.parseInt(form.getMinBigFile());
		}
		minBigFile = minBigFile * 1024;
		userInfoBean.setMin_bigfile(minBigFile);
		// A non-numeric value makes Integer.parseInt throw NumberFormatException here, before
		// anything is written.
		if (StringUtils.isNotEmpty(form.getActiveInUse())) {
			userInfoBean.setUse_activex(Integer.parseInt(form.getActiveInUse()));
		} else {
			userInfoBean.setUse_activex(0);
		}
		// Only the fields set on this fresh bean are meant to change; mhost and user id select the
		// row.
		userInfoBean.setFirst_page(form.getFirstPage());
		userInfoBean.setDefault_email(form.getDefaultEmail());
		userInfoBean.setNickname(form.getNickName());
		userInfoBean.setEmail(form.getEmail());
		userInfoBean.setMail_skin(form.getSkin());
		userInfoBean.setUse_activex(ImStringUtil.parseInt(form.getActiveInUse()));
		userInfoBean.setNotice_newmail(ImStringUtil.parseInt(form.getNotice_newmail()));
		// The user row is updated before the option row; a failure in the second update throws out
		// of this @Transactional method.
		userInfoMapper.updateUserInfo(userInfoBean);
		
		// The option row carries the password hint question and answer, UI and editor defaults,
		// session time, page size and contact fields from the form.
		UserInfoOptionBean optionBean = new UserInfoOptionBean();
		optionBean.setMhost(mhost);
		optionBean.setUserid(userid);
		optionBean.setPwd_q(form.getPwdQuestion());
		optionBean.setPwd_a(form.getPwdAnswer());
		optionBean.setMobile_ui(form.getMobile_ui());
		optionBean.setDefault_fontfamily(form.getFontfamily());
		optionBean.setDefault_fontsize(form.getFontsize());
		optionBean.setSess_time(form.getSessionTime());
		optionBean.setPagesize(form.getPageSize());
		optionBean.setView_style(form.getViewStyle());
		optionBean.setQuick_menu(form.getQuickMenu());
		optionBean.setUse_text_btn(form.getUse_text_btn());
		optionBean.setReply_to(form.getReply_to());
		optionBean.setHandphone(form.getHandphone());

		userInfoMapper.updateUserInfoOption(optionBean);		
	}
	
	/**
	 * Turns a flat directory list into display rows in tree order, starting from the children of
	 * myFolderKey.
	 */
	protected List<MailBoxBean>  getPersonalMailBoxList(List<DirectoryBean> personalMailBoxList, String myFolderKey) throws Exception {

		// [ 개인 폴더 전체 리스트]를  폴더 구조로 변환
		//   : key(상위 폴더명)     : value(해당 폴더에 포함되는 하위폴더 List - DirectoryBean)
		Map<String, List<DirectoryBean>> mailBoxMap = getPersonalFolderMap(personalMailBoxList, myFolderKey); 
		// step is the nesting level given to top-level rows (1) and count the first running number
		// written into each row's explanation.
		List<MailBoxBean> mailBoxList = new ArrayList<MailBoxBean>();
		int step = 1;
		int count = 1;
		
		// The list is filled in place by the recursive walk and then returned.
		setPersonalMailBoxBeanData(mailBoxList, mailBoxMap, myFolderKey, step, count);
		return mailBoxList;
	}
	
	protected Map<String, List<DirectoryBean>>  getPersonalFolderMap(List<DirectoryBean> personalMailBoxList, String myFolderKey) throws Exception {
		// 개인 폴더 리스트의 폴더를 구조적으로 변환
		Map<String, List<DirectoryBean>> mboxMap = new LinkedHashMap<String, List<DirectoryBean>>();

		// Groups folders by parent path: rows "A", "A/B" and "A/C" under root key "pmbox" give
		// {"pmbox":[A], "A":[A/B, A/C]}.
		int mboxListSize = personalMailBoxList.size();
		for (int i=0; i < mboxListSize; i++) {
			// The LinkedHashMap keeps groups in first-seen order, and each child list keeps the
			// input order, so sibling order is whatever order the caller passed in.
			DirectoryBean dir = personalMailBoxList.get(i);
			
			// 폴더의 상위 폴더명 얻는다. INBOX.work.old 인 경우  INBOX.work 이 상위 폴더명이 됨.
			Folder folderInfo = Folder.getFolderInfo(dir.getDirname());
			// Folder.getFolderInfo splits the stored path; a top-level folder has an empty parent
			// path and is filed under myFolderKey instead.
			String parent_folder_name = folderInfo.getParent_fullname();
			if (StringUtils.isEmpty(parent_folder_name)) {
				parent_folder_name = myFolderKey;
			}
				
			// The first child seen for a parent creates its list; later children are appended to
			// the same list.
			if (!mboxMap.containsKey(parent_folder_name)) {
				List<DirectoryBean> folderList = new ArrayList<DirectoryBean>();
				folderList.add(dir);
				mboxMap.put(parent_folder_name, folderList);
					
			} else {
				List<DirectoryBean> folderList = mboxMap.get(parent_folder_name); 
				folderList.add(dir);
				mboxMap.put(parent_folder_name, folderList);
			}
		}
		// Keys are parent full paths (plus the root key), matching the folder full names
		// setPersonalMailBoxBeanData recurses with.
		return mboxMap;
	}

	/**
	 * Depth-first walk: each folder row is added, then its own children right after it with
	 * step+1, so A, A/B, A/C, D come out in that order with steps 1, 2, 2, 1.
	 */
	protected void setPersonalMailBoxBeanData(List<MailBoxBean> mailBoxList, Map<String, List<DirectoryBean>> mboxMap, String folderName, int step, int count) {
		// Children are looked up by the full path of their parent; the root call uses myFolderKey.
		List<DirectoryBean>  dirList = mboxMap.get(folderName);
		
		// A folder without children ends the recursion; depth is bounded by the three-separator
		// limit kept by addFolder and moveFolder.
		if (dirList == null) return;
		
		int  dirListSize = dirList.size();
		// Rows show the last path segment as the name and carry the folder's ukey, deletion time,
		// mail count and formatted size.
		for (int i=0; i < dirListSize; i++) {
			DirectoryBean dir = dirList.get(i);
			
			Folder folder = Folder.getFolderInfo(dir.getDirname());
			/*
			 *  MailBoxBean 
			 *     : setDirname() <= 보여질 폴더명 (folder.getName())
			 *     : getMailBoxKey() <= dir.getUkey()
			 */
			MailBoxBean mailBoxBean = new MailBoxBean();
			mailBoxBean.setDirname(folder.getName());
			mailBoxBean.setMailBoxKey(dir.getUkey());
			mailBoxBean.setStep(step);
			mailBoxBean.setDel_time(Integer.toString(dir.getDel_time()));
			mailBoxBean.setMailCount(String.valueOf(dir.getMailcount()));
			mailBoxBean.setCapacity(ImUtils.myByteFormat(dir.getMailsize()));
			mailBoxBean.setStep(step);
			// count is an int passed by value: each recursive call continues from the parent's
			// current number, and increments made inside a child call do not flow back to the
			// caller's loop.
			mailBoxBean.setExplanation(String.valueOf(count++));
			
			mailBoxList.add(mailBoxBean);

			// 현재 폴더(상위 폴더) 명으로 자식 폴더가 있으면 재귀호출
			String folderFullName = folder.getFull_name();
			// Recursing on the full name finds this folder's children in the map built by
			// getPersonalFolderMap.
			setPersonalMailBoxBeanData(mailBoxList, mboxMap, folderFullName, step+1, count);
		}
	}

	/**
	 * 폴더를 삭제한다.
	 * 
	 * @param userInfo
	 * @param dirkey - 삭제할 폴더 키
	 * @return String
	 * @throws ConfigException 
	 */
	public String delFolder(UserSessionInfo userInfo, String dirkey) throws ConfigException {
		
		// Returns "2" without changing anything when the folder still has subfolders, "1" after
		// deleting it. Any failure along the way is logged and turned into ConfigException 1019.
		String mhost  = userInfo.getMhost();
		String userid = userInfo.getUserid();
		
		try {
			//하위 폴더 중에 사용중인 폴더가 있는지 조사한다.
			
			int cnt = configMapper.getSubDirectoryCount(mhost, userid, dirkey);
			// Subfolders block deletion, so a tree must be removed from the leaves upward.
			if(cnt>=1)
				return "2";

			// 삭제할 폴더가 수신함으로 설정된 외부 메일 계정이 있는지 조사하고 있으면 설정해제함.
			List<Pop3Bean> pop3List = configMapper.getPop3ListFotTargetMailbox(mhost, userid, dirkey);
			// External accounts that fetched into this folder are switched to target "0", the
			// value externalMailView shows as no fixed folder.
			for(int i=0; i < pop3List.size(); i++) {
				Pop3Bean pop3 = pop3List.get(i);
				pop3.setTargetmailbox("0");
				configMapper.updatePop3(pop3);
			}

			// 삭제할 폴더가 전달함으로 설정된 사용자이면 설정해제함.
			UserInfoBean bean =  userInfoMapper.getUserInfo(mhost, userid);
			// If user-level forwarding points into this folder, forwarding is switched off
			// entirely: flag 0, empty address list, empty target and deliver_mbox 0.
			if(StringUtils.isNotEmpty(bean.getRedirect_mailbox()) && bean.getRedirect_mailbox().equals(dirkey)) {
				UserInfoBean userInfoBean = new UserInfoBean();
				userInfoBean.setMhost(mhost);
				userInfoBean.setUserid(userid);
				userInfoBean.setIsrelay(0);
				userInfoBean.setRedirect("");
				userInfoBean.setRedirect_mailbox("");
				userInfoBean.setDeliver_mbox(0);
				userInfoMapper.updateUserInfo(userInfoBean);
			}
			
			// The folder's mails go to the user's trash before its row is removed, so no message
			// is left filed under a directory key that no longer exists.
			List<String> ukeys = new ArrayList<String>();
			ukeys.add(dirkey);
			
			//해당 폴더안에 있는 메일들을 휴지통으로 옮긴다.
			mailService.moveAllMail(userInfo, dirkey, userInfo.getMailBoxKey().getTrash());
			
			// The row is read before deletion to get the folder name for the deletion log; if it
			// is already gone, nothing more happens and "1" is still returned.
			DirectoryBean directoryBean = getDirectorybyUkey(mhost, userid, dirkey);
			
			if (directoryBean != null) {
				//폴더 삭제
				configMapper.deleteDirectoryByUkey(mhost, userid, dirkey);
				
				//사용자가 폴더를 삭제할 경우에도 메일함 삭제 로그파일에 기록
				MailBoxDeleteLogger deleteLogger = new MailBoxDeleteLogger(mhost, userid, directoryBean.getDirname());
				deleteLogger.info("WEBMAIL");
				
				// The file DB copy of the mailbox is dropped with the same key addFolder created
				// it under.
				if(ImsConstant.USE_FILEDB){
					ImFileDBDAO sqliteDAO = ImFileDBDAOFactory.getDAO();
					sqliteDAO.deleteMailbox(mhost, userid, dirkey);
				}
			}
			
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			logger.error("[{}] ConfigService - delFolder() ", errorId );
			throw new ConfigException(1019);
		}
		
		// "1" is only reached when every step above finished without an exception.
		return "1";
	}

	/**
	 * 이 메소드는 SafeList 검사를 수행한다.
	 * 
	 * @param p_sDomain
	 * @param p_sUserID
	 * @param p_sFrom
	 * @return true(있음), false(없음) 
	 * @throws ConfigException 
	 */
	public boolean doCheckSafelist(String p_sDomain, String p_sUserID, String p_sFrom) throws ConfigException {

		// Decides whether a sender is trusted: an exact or domain-wide safe-list entry, or the
		// address being in the user's address book.
		String sSafeDomain = "";
		// Empty domain, user id or sender means no check and false.
		if( p_sDomain.equals("") || p_sUserID.equals("") || p_sFrom.equals("")) return false;
		
		// ===================================
		// 1.보낸 이 주소 추출
		// ===================================
		String sRealFrom = p_sFrom;
		int nChIndex = sRealFrom.lastIndexOf("<");
		if( nChIndex != -1 )  sRealFrom = ImStringUtil.getStringBetween(sRealFrom.trim(), "<", ">");

		// 앞 이름과 메일주소가 같지 않으면 나중에 변조된 주소이므로 안심리스트 검사 중지 
		if( sRealFrom.equalsIgnoreCase(p_sFrom) == false) return false;

		// ===================================
		// 아이디까지만 들어 있을경우 스팸리스트 추가시
		// 아이디 부분까지만 입력된 경우 : 해당 아이디에 대한 모든 도메인
		// 아이디까지 들어온 경우 @부분 변환
		// --> *@userid
		// ===================================
		String[] arrFrom = ImStringUtil.getTokenizedString(sRealFrom,"@");
	
		if(arrFrom.length > 1) {
			sSafeDomain  = "*@" + arrFrom[1];
		} else {							// 입력이 아이디인 경우
			// A value without "@" is used whole after "*@": "tester" gives "*@tester".
			sSafeDomain  = "*@" + sRealFrom;
		}
	
		// ===================================
		// 보낸 사람이나 보낸사람을 다른 이름으로 등록했으면 안심메일로 처리
		// ===================================
		int chkCnt = -1;
		
		try {
			// The mapper is given both the exact address and the wildcard, so an entry for either
			// counts; a database failure becomes 1019 after the arguments are logged.
			chkCnt = configMapper.getCheckSafeList(p_sDomain, p_sUserID, sRealFrom, sSafeDomain);

		} catch(Exception e) {
			logger.error("Argument mhost = {} , userid = {}, from = {}, domain = {}", p_sDomain, p_sUserID, sRealFrom, sSafeDomain);
			throw new ConfigException(1019);
		}

		// A safe-list hit returns at once without the address-book query.
		if(chkCnt > 0)
			return true;
		
		try {
			// Failing the safe list, an address-book entry for the exact sender address also marks
			// the mail as safe.
			chkCnt = addressMapper.getAddressCountByEmail(p_sDomain, p_sUserID, sRealFrom);
		} catch(Exception e) {
			logger.error("Argument p_sDomain={}, p_sUserID={}, sRealFrom={}", p_sDomain, p_sUserID, sRealFrom);
			throw new ConfigException(1019);
		}
	
		if( chkCnt > 0 ) 
			return true;
		else
			return false;
	}	
	
	/**
	 * 이 메소드는 받는 사람값이 여러명일때와 본인의 다른 메일주소나 메일링리스트일때 정크함으로 이동되는 것을 막기 위해 설계되었다. 
	 * 
	 * @param ui 로그인 사용자 정보
	 * @param p_sDestEmail 받는 사람 리스트(예>user1@mail.example,user2@mail.example)
	 * @return 받은편지함 또는 스팸함 키
	 * @throws Exception
	 */	
	public String doCheckToEmail(UserSessionInfo ui, String p_sDestEmail) throws Exception {
	
		// Decides inbox versus spam by whether the recipient list names the user under any of
		// their addresses; the own address is user id plus "@" plus mhost.
		String sMyAddr = ui.getUserid() + "@" + ui.getMhost();
		// Matches whole addresses only: the list is wrapped in commas, so "x@h,me@h" becomes
		// ",x@h,me@h," and contains ",me@h,", while "notme@h" does not match "me@h".
		String sCompareMyAddr  = "," + sMyAddr + ",";
		// The angle-bracket form catches recipients written with a display name, such as "Me
		// <me@h>". A list separated by ", " with a space matches only through this form.
		String sCompareMyAddr2 = "<" + sMyAddr + ">";

		String sBuff = "," + p_sDestEmail + ",";
	
		// ===================================
		// 받는사람에 자기 계정이 들어 있는 경우 받음
		// ===================================
		if( sBuff.indexOf(sCompareMyAddr) >= 0 ) {
			// The first matching form wins and the inbox key is returned without further lookups.
			return ui.getMailBoxKey().getInbox();
		}
		if( sBuff.indexOf(sCompareMyAddr2) >= 0 ) {
			return ui.getMailBoxKey().getInbox();
		}

		// ===================================
		// 받는사람에 자기가 소유한 Alias 계정이 들어 있는 경우 받음
		// ===================================
		List<String> aliasNameList;
		try {
			// Each domain alias of mhost gives another possible own address, user id plus "@" plus
			// the alias.
			aliasNameList = domainInfoMapper.getDomainAliasNameList(ui.getMhost());
		} catch(Exception e1) {
			logger.error("Argument mhost={}, userid={}", ui.getMhost());
			throw new ConfigException(1019);
		}
		
		for (int i = 0; i < aliasNameList.size(); i++) {
			// getSafeString guards the concatenation against a null alias name.
			sCompareMyAddr = "," + ui.getUserid() + "@" + ImStringUtil.getSafeString(aliasNameList.get(i)) + ",";
			sCompareMyAddr2 = "<" + ui.getUserid() + "@" + ImStringUtil.getSafeString(aliasNameList.get(i)) + ">";
			if ((sBuff.indexOf(sCompareMyAddr) >= 0) || (sBuff.indexOf(sCompareMyAddr2) >= 0)) {
				return ui.getMailBoxKey().getInbox();
			}
		}
		// 메일링 리스트 계정이 들어 있는 경우 받음
		List<String> mlUserId = publicAddressService.getMaillingListIdListForEmail(ui.getMhost(), sMyAddr);
		// For each mailing list the user belongs to, the list address is list id plus "@" plus
		// mhost.
		if ( mlUserId != null ){
			for (int i = 0; i < mlUserId.size(); i++) {
				sCompareMyAddr = "," + ImStringUtil.getSafeString(mlUserId.get(i)) + "@" + ui.getMhost() + ",";
				sCompareMyAddr2 = "<" + ImStringUtil.getSafeString(mlUserId.get(i)) + "@" + ui.getMhost() + ">";
				if ((sBuff.indexOf(sCompareMyAddr) >= 0) || (sBuff.indexOf(sCompareMyAddr2) >= 0)) {
					return ui.getMailBoxKey().getInbox();
				}
			}
		}
		// ===================================
		// 별명 계정이 들어 있는 경우 받음
		// ===================================
		String alias = userInfoMapper.getUserAliasName(ui.getMhost(), ui.getUserid());
		
		// Last check: the user's personal alias on the same mhost.
		if (StringUtils.isNotEmpty(alias)) {
			sCompareMyAddr = "," + ImStringUtil.getSafeString(alias) + "@" + ui.getMhost() + ",";
			sCompareMyAddr2 = "<" + ImStringUtil.getSafeString(alias) + "@" + ui.getMhost() + ">";
			if ((sBuff.indexOf(sCompareMyAddr) >= 0) || (sBuff.indexOf(sCompareMyAddr2) >= 0)) {
				return ui.getMailBoxKey().getInbox();
			}
		}
		// No form of any own address in the list sends the mail to the spam folder key.
		return ui.getMailBoxKey().getSpam();
	}

	/**
	 * Runs the spam keyword rules for mhost over the sender and subject and returns the spam
	 * folder key on the first matching rule, or the inbox key otherwise.
	 */
	public String doGetDivSpam(UserSessionInfo ui, String p_sFromName, String p_sFromEmail, String p_sSubject, boolean isUseAllSpam) throws ConfigException {
		
		List<SpamDivBean> spamDiv = new ArrayList<SpamDivBean>();
		
		try {
			// isUseAllSpam selects which rule set applies depending on the flag; a failure loading
			// them becomes 1019.
			spamDiv = spamService.isUseAllSpam(ui.getMhost(),isUseAllSpam);
			
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
			
			throw new ConfigException(1019);
		}

		//스팸차단조건이 있는 경우, 설정된 차단조건에 부합하면 스팸함을 리턴한다.
		String sKeyword = ""; 
		// The default answer is the inbox; only a matching rule changes it.
		String sMboxDir = ui.getMailBoxKey().getInbox();	// 기본폴더는 INBOX ----------	
	
		String sSpamBox = ui.getMailBoxKey().getSpam();		// 스팸함	
		
		int nTarget = 0;
		boolean bCompare = false;
		// nID carries the id of the rule being examined and, after the loop breaks on a match, the
		// id of the matching rule whose counter is increased below; with no usable rule it stays
		// -1.
		int nID = -1;
		for( int i = 0; i < spamDiv.size(); i++ ){
			SpamDivBean spamDivBean = new SpamDivBean();
			
			spamDivBean = spamDiv.get(i);
			sKeyword = spamDivBean.getKeyword();
			nTarget = spamDivBean.getTarget();
	
			// A rule with an empty keyword is skipped and does not change nID.
			if (sKeyword.equals("") ) continue;
			
			nID = spamDivBean.getId();
			
			// Targets 1 and 3 test the subject; the keyword field is a comma list and every part
			// must occur, ignoring case.
			if( nTarget == 3 || nTarget == 1 ) {	//3:제목+발신자, 1:전체
				// Example: keyword "sale,free" matches subject "FREE sale today" but not "sale
				// now", because the loop below stops at the first missing part.
				String[] arrKey = ImStringUtil.getTokenizedString(sKeyword, ",");
				
				int j = 0;
				for( j = 0; j < arrKey.length; j++ ) {
					if( ImStringUtil.indexOfIgnoreCaseInt(p_sSubject, arrKey[j] ) < 0 ) {
						bCompare = false;
						break;
					} else {
						bCompare = true;
					} 
				}
				
				// bCompare ends true only if no part was missing; that rule decides and the loop
				// stops.
				if( bCompare ) {
					sMboxDir = sSpamBox;	//스팸함(JUNK)
					break;
				}
				
			} else if( nTarget == 2 || nTarget == 1 ) {	//2:발신자, 1:전체
				String sFrom = "";
				sFrom = p_sFromName + " " + p_sFromEmail;
				if( ImStringUtil.indexOfIgnoreCaseInt(sFrom, sKeyword) >= 0) {
					sMboxDir = sSpamBox; //스팸함(JUNK)
					bCompare = true;
					break;
				}
			} 
		}
		
		try {
			// The hit counter of rule nID is incremented through spamMapper; a failure becomes
			// 1019 even though the folder choice was already made.
			spamMapper.updateSpamDivCnt(nID);
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
			
			throw new ConfigException(1019);
		}
		// Either the spam key or the inbox key from the user's MailBoxKey.
		return sMboxDir;
	}		

	/**
	 * 이 메소드는 메일분류와 일치하는 메일분류가 있는지 비교후 것에 맞는 메일함폴더를 리턴한다.
	 * 
	 * @param ui
	 * @param sDir
	 * @param p_sFrom
	 * @param p_sFromName
	 * @param p_sTo
	 * @param p_sCc
	 * @param p_sSubject
	 * @param content
	 * @return String
	 * @throws Exception
	 */
	public String doGetMboxDiv(UserSessionInfo ui, String sDir, String p_sFrom, String p_sFromName,
									String p_sTo, String p_sCc, String p_sSubject, String content) throws Exception {

		// Runs every classification rule for the user, unfiltered, in the order the mapper returns
		// them.
		List<DivBean> divList = configMapper.getDivList(ui.getMhost(), ui.getUserid(), null);

		boolean result=false;
		String target="";
		// sDir is the fallback answer when no rule matches.
		String sMboxDir = sDir;
		String sBox = "";
		int cond = 0;
		// Folder keys are stored in the database charset and converted to UTF-8 before being
		// returned as a mailbox key.
		String sDbCharset = ImsConstant.DATABASE_CHARSET;		// 데이터베이스 Charset : 설정 파일에 설정해 놓은 값 사용
		
		// The body is reduced to plain text once, so content keywords are matched against text
		// rather than markup.
		content = ImHtmlUtil.extractTextFromHtml(content);
		// Within one rule every non-empty target must match (AND); an empty target is ignored. The
		// first rule whose targets all pass decides the folder.
		for (int i = 0; i < divList.size(); i++) {
			DivBean  div = divList.get(i);
			sBox = ImConvertUtil.convertCharset(sDbCharset, "UTF-8", ImStringUtil.getSafeString( div.getDirkey() ));
			target = div.getTarget_to();
			if(StringUtils.isNotEmpty(target)) {
				cond = div.getCond_to();
	
				target = new String(target.getBytes("UTF-8"), "UTF-8"); 			
				
				sBox = ImConvertUtil.convertCharset(sDbCharset, "UTF-8", ImStringUtil.getSafeString( div.getDirkey() ));
				printLog(target,cond,sBox);
				// Recipient keywords are checked against the To string with the rule's cond mode;
				// a miss moves on to the next rule.
				result = chkCond(cond,target,p_sTo);
				if (result == false) continue;
			}
			target = div.getTarget_from();
			if(StringUtils.isNotEmpty(target)) {
				cond = div.getCond_from();
	
				target = new String(target.getBytes("UTF-8"), "UTF-8");	
	
				printLog(target,cond,sBox);
				// A sender keyword passes if it matches either the sender address or the sender
				// name.
				result = chkCond(cond,target,p_sFrom);
				if(result == false) {
					result = chkCond(cond,target,p_sFromName);
					if(result == false) {
						continue;
					}
				}
			}
			target = div.getTarget_cc();
			if(StringUtils.isNotEmpty(target)) {
				cond = div.getCond_cc();
	
				target = new String(target.getBytes("UTF-8"), "UTF-8");	
	
				printLog(target,cond,sBox);
				// Cc, subject and content follow the same pattern, each stopping this rule on the
				// first miss.
				result = chkCond(cond,target,p_sCc);
				if(result == false) continue;
			}
			target = div.getTarget_subject();
			if(StringUtils.isNotEmpty(target)) {
				cond = div.getCond_subject();
	
				target = new String(target.getBytes("UTF-8"), "UTF-8");	
	
				printLog(target,cond,sBox);
				result = chkCond(cond,target,p_sSubject);
				if(result == false) continue;
			}

			target = div.getTarget_content();
			if(StringUtils.isNotEmpty(target)) {
				cond = div.getCond_content();
	
				target = new String(target.getBytes("UTF-8"), "UTF-8");
	
				printLog(target,cond,sBox);
				result = chkCond(cond,target,content);
				if(result == false) continue;
			}

			// Reaching here with result true means every non-empty target of this rule matched;
			// its converted folder key becomes the answer.
			if (result) {
				sMboxDir = sBox;
				break;
			}

		}

		// Returns the first matching rule's folder key or the unchanged sDir.
		return sMboxDir;
	}

	/**
	 * 메일함 순서를 초기화한다.
	 * 
	 * @param mhost
	 * @param userId
	 * @throws Exception
	 */
	public void doMailBoxOrderInit (String mhost, String userId) throws Exception {
		// 개인폴더 <-> 개인폴더 , 기본폴더 <-> 기본폴더  ukey 값을 같게 가질 수 있다.
		List<String> pkey_list = configMapper.getPkeyDirectoryList(mhost, userId);		// pkey 값을 기준으로 순서 지정
		
		
		// Each parent key's children are renumbered 1..n in the order getUkeyDirectoryList returns
		// them: three children get 1, 2 and 3, removing gaps and duplicates.
		for (int i=0; i<pkey_list.size(); i++) {
			String pkey = pkey_list.get(i);
			
			List<String> dirkey_list = configMapper.getUkeyDirectoryList(mhost, userId, pkey);
			
			for (int j=0; j<dirkey_list.size(); j++) {
				String dirkey = dirkey_list.get(j);
				configMapper.updateDirOrder(mhost, userId, dirkey, (j+1));
			}
		}
	}

	/**
	 * 외부 메일 설정을 조회하거나 새 설정의 기본값을 만든다.
	 * 
	 * @param userInfo
	 * @param ukey
	 * @return SettingExternalMailForm
	 * @throws ConfigException
	 */
	public SettingExternalMailForm externalMailView(UserSessionInfo userInfo, String ukey) throws ConfigException {
		// Prepares the external-mail form; a null session gives 1000.
		if (userInfo == null ) throw new ConfigException(1000);
		
		// Replaced by the stored account when a ukey is given.
		Pop3Bean  pop3 = new Pop3Bean();
		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();

		SettingExternalMailForm form = new SettingExternalMailForm();
		
		// key가 있으면 설정 조회, 없으면 생성
		if (ukey != null && !ukey.equals("")) {
			
			try {
				// The account is looked up by mhost, user id and ukey; a database failure becomes
				// 1019.
				pop3 = configMapper.getPop3(mhost, userId, ukey);
			} catch (Exception e) {
				String errorId = ErrorTraceLogger.log(e);
				logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
				
				throw new ConfigException(1019);
			}
			
			
			// 개인폴더 정보 참조
			Map folderMap = getPersonalFolder(userInfo.getMailBoxKey(), mhost, userId);
			// Target "0" means no fixed folder, so no name is resolved; otherwise the form shows
			// the last path segment of the target folder.
			if ( !"0".equals(pop3.getTargetmailbox()) ) {
				Folder folder = Folder.getFolderInfo((String)folderMap.get(pop3.getTargetmailbox()));
				
				String folderName = null;
				folderName = folder.getName();
				
				form.setTargetMailBoxName(folderName);
			} 
			
			// UPDATE_MODE tells settingExternalMail to update this account on submit.
			form.setWorkMode(UPDATE_MODE);
			form.setIsDel(String.valueOf(pop3.getIsdel()));
			form.setPort(String.valueOf(pop3.getPort()));
			form.setServer(pop3.getPop3server());
			form.setPop3Id(pop3.getPop3id());
			// The stored password was encrypted with ImUtils.strCrypt in settingExternalMail and
			// is decrypted here for the form.
			form.setPop3Passwd(ImUtils.strDecrypt(pop3.getPop3passwd()));
			form.setUkey(pop3.getUkey());
			form.setIsSsl(pop3.getIsssl());
			form.setIsAuto(pop3.getIsauto());
			form.setTargetMailBox(pop3.getTargetmailbox());
			// getType mirrors the target: "0" for no fixed folder, "1" for a chosen one;
			// settingExternalMail turns getType "0" back into target "0".
			if ( pop3.getTargetmailbox().equals("0") ) {
				form.setGetType("0");
			} else {
				form.setGetType("1");
			}
		} else {
			// Without a key the form is a blank new account in INSERT_MODE with deletion, SSL and
			// auto-fetch all "0".
			form.setWorkMode(INSERT_MODE);
			form.setIsDel("0");
			form.setIsSsl("0");
			form.setIsAuto("0");
		}

		return form;
		
	}
	
	/**
	 * Builds display rows for the system folders and returns them in a fixed order.
	 */
	protected List<MailBoxBean> getBaseMailBoxList(UserSessionInfo userSessionInfo, List<DirectoryBean> directoryList) {
		MailBoxKey mailBoxKey = userSessionInfo.getMailBoxKey();
		List<MailBoxBean> baseMailBoxList = new ArrayList<MailBoxBean>();
		Map<String, MailBoxBean> mailBoxMap = new HashMap<String, MailBoxBean>();
		// Localized names of the default folders, keyed by folder ukey; the work folder is
		// considered according to the session's isUse_workmbox.
		Map<String, String> mboxNameMap = mailService.getDefaultMailBoxKeyMap(mailBoxKey, userSessionInfo.isUse_workmbox());
		// Each row is indexed by ukey so it can be picked out by the user's MailBoxKey values
		// below.
		for(DirectoryBean directory : directoryList) {
			MailBoxBean mailBoxBean = new MailBoxBean();
			// Every system row carries the localized "default" label in its explanation.
			mailBoxBean.setExplanation(message.getMessage("default", "기본"));
			mailBoxBean.setDirname(mboxNameMap.get(directory.getUkey()));
			mailBoxBean.setMailCount(String.valueOf(directory.getMailcount()));
			mailBoxBean.setCapacity(ImUtils.myByteFormat(directory.getMailsize()));
			mailBoxBean.setDel_time(String.valueOf(directory.getDel_time()));
			mailBoxBean.setMailBoxKey(directory.getUkey());
			mailBoxMap.put(directory.getUkey(), mailBoxBean);
		}
		
		// Output order is inbox, sent, drafts, spam, trash, work, forever; a key with no row is
		// skipped, and rows not named here are left out.
		if(mailBoxMap.containsKey(mailBoxKey.getInbox()))
			baseMailBoxList.add(mailBoxMap.get(mailBoxKey.getInbox()));
		if(mailBoxMap.containsKey(mailBoxKey.getSent()))
			baseMailBoxList.add(mailBoxMap.get(mailBoxKey.getSent()));
		if(mailBoxMap.containsKey(mailBoxKey.getDrafts()))
			baseMailBoxList.add(mailBoxMap.get(mailBoxKey.getDrafts()));
		
		// The spam folder is listed only when USE_SPAM_LINAKGE is off.
		if(!ImsConstant.USE_SPAM_LINAKGE && mailBoxMap.containsKey(mailBoxKey.getSpam()))
			baseMailBoxList.add(mailBoxMap.get(mailBoxKey.getSpam()));
		
		if(mailBoxMap.containsKey(mailBoxKey.getTrash()))
			baseMailBoxList.add(mailBoxMap.get(mailBoxKey.getTrash()));
		
		// Work and forever folders appear only when their feature flags are on, matching which
		// folders addBaseMailBox creates.
		if(ImsConstant.USE_WORKFOLDER && mailBoxMap.containsKey(mailBoxKey.getWork()))
			baseMailBoxList.add(mailBoxMap.get(mailBoxKey.getWork()));
		if(ImsConstant.USE_FOREVERFOLDER && mailBoxMap.containsKey(mailBoxKey.getForever()))		
			baseMailBoxList.add(mailBoxMap.get(mailBoxKey.getForever()));
		
		return baseMailBoxList;
	}
	
	/**
	 * Single deny entry for an exact address, as the mapper returns it.
	 */
	public DenyBean getDenyInfoForAddress(String mhost, String userid, String address) throws ConfigException {
		return configMapper.getDeny(mhost, userid, address);
	}
	
	public SafelistBean getSafeListAddress(String mhost, String userid, String address) throws Exception {
		return configMapper.getSafeInfo(mhost, userid, address);		
	}
	
	/**
	 * true when the mapper counts at least one deny row for the address.
	 */
	public boolean existDenyData(String mhost, String userid, String address) throws Exception {
		return (configMapper.existDenyData(mhost, userid, address)) > 0 ? true : false;		
	}
	
	/**
	 * true when the mapper counts at least one safe-list row for the email.
	 */
	public boolean existSafeData(String mhost, String userid, String email) throws Exception {
		return (configMapper.existSafeData(mhost, userid, email)) > 0 ? true : false;		
	}

	/**
	 * Counts classification rows matching the given target, keyword, folder and ukey; any count
	 * above zero is true.
	 */
	public boolean existDivData(String mhost, String userid, String target, String keyword, String dirkey, String ukey) throws Exception {
		return (configMapper.existDivData(mhost, userid, target, keyword, dirkey, ukey)) > 0 ? true : false;		
	}
		
	/**
	 * Returns the mapper's result as is; callers such as renameFolder test it for null.
	 */
	public DirectoryBean getDirectorybyUkey(String mhost, String userId, String ukey) throws ConfigException {
		return configMapper.getDirectoryInfo(mhost, userId, ukey);
	}
	
	public DirectoryBean getDirectoryForName(String mhost, String userId, String dirName) throws ConfigException {
		return configMapper.getDirectoryForName(mhost, userId, dirName);
	}
	
	/**
	 * Passes null as the type filter, unlike the "P" and "S" lookups elsewhere in this class.
	 */
	public List<DirectoryBean> getDirectoryList(String mhost, String userId) throws ConfigException {
		return configMapper.getDirectoryList(mhost, userId, null);
	}
	
	/**
	 * Lists a ZIP archive's entries for preview, marking which can be viewed.
	 */
	public List<ZipFileListView> getDirectZipFileContents(String fPath, int listCnt, String place) throws Exception {
		
		List<String> list = null;
		String listContent = "";
		String[] tabContent;
		List<ZipFileListView> retlist = new ArrayList<ZipFileListView>();
		
		ZipFileListView zipContent;
		int i;
		String mimeType = "eml";		
		
		// Path and place are both required, otherwise 1000 is thrown.
		if(fPath == null || fPath.equals("") || place == null || place.equals("")){
			throw new ConfigException(1000);
		}
		
		// Entry names are read as EUC-KR, the same charset extractFileFromZipFileCustom uses, so a
		// listed name can be passed back to open that entry.
		list = ImZipFileEx.listContentsOfZipFile(fPath, listCnt, "EUC-KR");
							
		for(i = 0 ; i < list.size() ; i++){	
			
			// each entry is "name<TAB>size"
			listContent = list.get(i);
			// Each entry comes as "name<TAB>size"; e.g. "a.png\t2048" gives name "a.png" and a
			// size formatted by myByteFormat.
			tabContent = listContent.split("\t");		
			zipContent = new ZipFileListView();
			
			mimeType = ImFileUtil.getFileExt(tabContent[0]);
						    
			zipContent.setFname(tabContent[0]);
			zipContent.setFsize(ImUtils.myByteFormat(tabContent[1]));
						
			// The extension decides the preview type, ignoring case: "EML" for eml files, "YES"
			// for jpg, jpeg, gif, bmp and png, "NO" for anything else.
			if(mimeType.equalsIgnoreCase("EML") || mimeType.equalsIgnoreCase("JPG") || mimeType.equalsIgnoreCase("JPEG") 
					|| mimeType.equalsIgnoreCase("GIF") || mimeType.equalsIgnoreCase("BMP") || mimeType.equalsIgnoreCase("PNG"))
			{
				zipContent.setViewPossible("YES");				
				if(mimeType.equalsIgnoreCase("EML")){
					zipContent.setViewPossible("EML");
				}
			}
			else{
				zipContent.setViewPossible("NO");
			}
			
			retlist.add(zipContent);
		}	
		
		return retlist;	
	}
	
	/**
	 * Loads one classification rule into the edit form, converting cond values to strings.
	 */
	public AutoClassificationForm getDivInfo(UserSessionInfo userInfo, String ukey) throws ConfigException
	{
		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();
		AutoClassificationForm form = new AutoClassificationForm();
		
		DivBean bean = configMapper.getDiv(mhost, userId, ukey);
		form.setUkey(bean.getUkey());
		form.setDirkey(bean.getDirkey());
		form.setTarget_cc(bean.getTarget_cc());
		form.setTarget_to(bean.getTarget_to());
		form.setTarget_from(bean.getTarget_from());
		form.setTarget_subject(bean.getTarget_subject());
		form.setTarget_content(bean.getTarget_content());
		form.setCond_cc(String.valueOf(bean.getCond_cc()));
		form.setCond_content(String.valueOf(bean.getCond_content()));
		form.setCond_from(String.valueOf(bean.getCond_from()));
		form.setCond_subject(String.valueOf(bean.getCond_subject()));
		form.setCond_to(String.valueOf(bean.getCond_to()));
		
		// Unlike autoDivide, the form receives the folder's full stored path, not its last
		// segment; a key missing from the map gives null.
		Map<String,String> folderMap =  getPersonalFolder(userInfo.getMailBoxKey(), mhost, userId);
		String dirname = folderMap.get(bean.getDirkey());
				
		form.setDirname(dirname);
		
		return form;
	}
	
	public DivBean getDivInfoForKeyword(DivBean div) throws ConfigException
	{
		try
		{
			// Finds a rule matching the keyword fields of the given bean; database failures become
			// 1019.
			return configMapper.getDivForKeyword(div);			
		}catch(Exception e){
			String errorId = ErrorTraceLogger.log(e);
			logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e),  e.getMessage());
			throw new ConfigException(1019);
		}
	}
	
	public InputStream getEmlInputStreamFromZip(String fPath, String fName) throws ConfigException
	{		
		// Both the archive path and entry name are required, otherwise 1000 is thrown.
		if(fPath == null || fPath.equals("") || fName == null || fName.equals("")){
			throw new ConfigException(1000);
		}
		
		// May return null when the entry is a directory or cannot be opened; the caller owns and
		// must close a returned stream.
		InputStream is = extractFileFromZipFileCustom(fPath, fName);
		
		return is;
	}
		
	/**
	 * Fills a mail view form from a parsed message: sent date, cleaned body, recipients, escaped
	 * headers, decoded subject and sender, and the attachment list.
	 */
	public MailViewForm getEmlView(ImMessage mimeMessage, String timeZone) throws Exception
	{				
		MailViewForm mailViewForm = new MailViewForm();		
		
		// ISO-8859-1 is the assumed charset when neither the header nor the message names one;
		// that assumption triggers the re-decoding steps below.
		String sCharset = "8859_1";
		String defaultCharset = "8859_1";
		String sTempCharset = null;
		String sFromCharset = defaultCharset;
		String sSubjectCharset = defaultCharset;
		// "1" asks doMessage for the HTML part when the message has one, "0" for text.
		String isHTML = "0";
		String content = null;
		
		if(ImCheckUtil.isNotEmpty(mimeMessage.getHtml())) {
			isHTML = "1";
		}
		
		String sSenddate = "";
		// 보낸시간
		java.util.Date senddate = mimeMessage.getSentDate();
		// A missing sent date leaves the field empty; otherwise it is shown as "yyyy-MM-dd HH:mm"
		// in the given time zone.
		if (senddate != null)
			sSenddate = ImTimeUtil.getDateFormatByTimeZone(senddate, "yyyy-MM-dd HH:mm", timeZone, true);
		mailViewForm.setSenddate(sSenddate);
		
		content = ImMessageUtil.doMessage(mimeMessage, isHTML, sCharset);
		content = ImMessageUtil.removeBasicTag(content);
		
		// Renaming the tags to x-iframe and x-link means browsers no longer treat them as frames
		// or linked resources when the body is shown.
		content = ImStringUtil.replace(content, "<iframe", "<x-iframe");
		content = ImStringUtil.replace(content, "<link", "<x-link");
		
		mailViewForm.setTo(mimeMessage.getRecipientsToString(Message.RecipientType.TO));
		
		mailViewForm.setCc(mimeMessage.getRecipientsToString(Message.RecipientType.CC));
		
		mailViewForm.setBcc(mimeMessage.getRecipientsToString(Message.RecipientType.BCC));
		
		String header = mimeMessage.getHeaderSource();
		// The raw header block is HTML-escaped before line breaks become <br/>.
		header = StringEscapeUtils.escapeHtml(header);
		
		// CRLF is replaced first so each line ends in one <br/>; replacing "\n" first would leave
		// a stray "\r" before every break.
		header = ImStringUtil.replace(header, "\r\n", "<br/>");
		header = ImStringUtil.replace(header, "\n", "<br/>");			
		
		mailViewForm.setHeader(header);		
		
		String sSourceSubject = mimeMessage.getHeader("SUBJECT", "");
		String sSubject = null;
		
		// 제목이 Empty 일경우 [Empty Subject] 를 반환한다. 
		if(!ImStringUtil.getSafeString(sSourceSubject).trim().equals("")) {			
			// 인코딩된 제목이 가지고 있는 charset
			sTempCharset = ImMessage.getCharsetOf(sSourceSubject);
			// The subject's charset comes from its encoded-word when present, else from the
			// message charset; otherwise it stays ISO-8859-1.
			if(!sTempCharset.equals("")) {
				sSubjectCharset = sTempCharset;
			}
			else if(!mimeMessage.getCharset().equals(""))
				sSubjectCharset = mimeMessage.getCharset();
			
			// 제목디코드
			sSubject = ImStringUtil.getSafeString(mimeMessage.getSubjectFromHeader());
	
			// A subject that decodes to blank is also shown as "[Empty Subject]".
			if(sSubject.trim().equals("")) {
				sSubject = "[Empty Subject]";
			}
		}
		else {
			sSubject = "[Empty Subject]";
		}
		
		mailViewForm.setSubject(sSubject);
		// When the charset is still ISO-8859-1, the subject's bytes in that charset are re-decoded
		// with the platform default charset, which recovers raw header bytes that were really in
		// another charset.
		if(sSubjectCharset.equalsIgnoreCase(defaultCharset)) // 메일자체의 저장된 charset이 ISO-8859-1일때
			mailViewForm.setSubject(new String(sSubject.getBytes(defaultCharset)));

		//-----------------------------------보낸이 이름/주소 처리 시작
		
		String sFromName = null;
		String sFromEmail = null;
		
		try {
			String sFrom = mimeMessage.getFromToString();
			if(sFrom != null && !sFrom.equals("")) {
				int nChIndex = sFrom.lastIndexOf("<");
				if(nChIndex != -1) {
					sFromName = sFrom.substring(0, nChIndex);
					sFromEmail = ImStringUtil.getStringBetween(sFrom.trim(), "<", ">");
				}
				else {
					sFromEmail = sFrom;
				}
			}
		}
		catch(Exception e){}
		
		// 보낸이 charset이 존재한다면 그 값
		if(mimeMessage.getFromCharset() != null && !mimeMessage.getFromCharset().equals("")) // 보낸이의 이름에 들어있는 charset
			sFromCharset = mimeMessage.getFromCharset();
		// 그렇지 않다면 메일자체에 등록된 charset
		else if(!mimeMessage.getCharset().equals(""))
			sFromCharset = mimeMessage.getCharset();
	
		mailViewForm.setFromaddr(sFromEmail);
		mailViewForm.setFromname(sFromName);
		
		// The sender name gets the same ISO-8859-1 re-decoding as the subject when no better
		// charset is known.
		if(sFromCharset.equalsIgnoreCase(defaultCharset) && sFromName != null) {// 메일자체의 저장된 charset이 ISO-8859-1일때		
			mailViewForm.setFromname(new String(sFromName.getBytes(defaultCharset)));
		}
		
		String from = null;
		if(StringUtils.isNotEmpty(mailViewForm.getFromname()))
		{
			String fromname =  ImStringUtil.replace(mailViewForm.getFromname(), "\"", "");
			from = "\""+fromname+"\"<"+mailViewForm.getFromaddr()+">";
		}
		else
		{
			from = mailViewForm.getFromaddr();
		}
		
		mailViewForm.setFrom(from);
		
		//-----------------------------------보낸이 이름/주소 처리 끝		
		
		// 임시 목록
		List<Attachement> attachementList = new ArrayList<Attachement>();
		
		// Mime메시지로 부터 첨부파일 목록을  ImAttach 형태로 가져옴 
		List<ImAttach> attachFileList = mimeMessage.getAttachments();
		
		// Only metadata is copied per attachment (index, name, size, type ATTACH_FILE); the index
		// is what later identifies the part.
		for(ImAttach attachment : attachFileList){
			
			int aIndex 				= attachment.getIndex();
			Attachement attachFile  = new Attachement();

			attachFile.setAttachType(Attachement.ATTACH_FILE);			
			attachFile.setFileName(attachment.getFileName());
			attachFile.setFileSize(attachment.getSize());
			attachFile.setAindex(aIndex);			
			attachementList.add(attachFile);			
		}
		
		// The body was prepared at the top and is set last, together with the attachment list.
		mailViewForm.setContent(content);		
		mailViewForm.setAttachementList(attachementList);
				
		return mailViewForm;
	}
	
	
	/**
	 * Lists the user's external POP3 accounts with display labels for target folder and fetch
	 * status.
	 */
	public List<Pop3Bean> getListPop3(UserSessionInfo userInfo) throws Exception 
	{
		List<Pop3Bean> listPop3 = null;

		// mhost and user id are both required, otherwise 1000 is thrown.
		if(StringUtils.isEmpty(userInfo.getMhost()) || StringUtils.isEmpty(userInfo.getUserid()))
		{
			throw new ConfigException(1000);
		}

		try
		{
			listPop3 = configMapper.getPop3List(userInfo.getMhost(), userInfo.getUserid());
		} catch(Exception e) {
			throw e;			
		}
		
		// Used to turn each account's target key into a folder name.
		Map<String,String> folderMap =  getPersonalFolder(userInfo.getMailBoxKey(), userInfo.getMhost(), userInfo.getUserid());
				
		List<Pop3Bean> resultList = new ArrayList<Pop3Bean>();
		
		// The labels are set on the bean objects themselves, so the list returned at the end
		// carries them.
		for(Pop3Bean pop3Bean : listPop3)
		{
			String dirname = folderMap.get(pop3Bean.getTargetmailbox());
			
			String folderName = null;
			
			// A target that is not a known folder, such as "0", is labelled with the "autodiv"
			// message.
			if(dirname == null)
			{
				// 자동분류방식
				folderName = message.getMessage("autodiv", "자동분류방식");
			}	
			else 
			{
				Folder folder = Folder.getFolderInfo(dirname);
				folderName = folder.getName();
			}
			
			// Stored result codes map to labels: 0 not fetched yet, 1 success, 2 failure, 3
			// stopped.
			if(pop3Bean.getResult_code() == 0) {
				pop3Bean.setResult_message(message.getMessage("info.fetch_no", "메일을 가져오지 않았습니다"));
			} else if(pop3Bean.getResult_code() == 1) {
				pop3Bean.setResult_message(message.getMessage("success", "성공"));
			} else if(pop3Bean.getResult_code() == 2) {
				pop3Bean.setResult_message(message.getMessage("fail", "실패"));
			} else if(pop3Bean.getResult_code() == 3) {
				pop3Bean.setResult_message(message.getMessage("stop", "중지"));
			}
			
			if(StringUtils.isNotEmpty(pop3Bean.getMessage_code()))
			{
				// A stored message code is a message key and is replaced by its localized text; an
				// empty one gets the "not fetched" text.
				pop3Bean.setMessage_code(message.getMessage(pop3Bean.getMessage_code()));
			}
			else
			{
				pop3Bean.setMessage_code(message.getMessage("info.fetch_no", "메일을 가져오지 않았습니다."));
			}
			
			// MailFetchUtil reports a live code for the account; 4 marks a fetch still running and
			// overrides the stored code.
			int result_code = MailFetchUtil.getResultCode(userInfo.getMhost(), userInfo.getUserid(), pop3Bean.getUkey());
			
			if(result_code == 4) pop3Bean.setResult_code(4);
			
			pop3Bean.setTargetMailboxName(folderName);
			resultList.add(pop3Bean);
		}
		
		
		return listPop3;
	}
	
	/**
	 * Returns the user's RSS subscriptions as the mapper lists them.
	 */
	public List<RssBean> getRSSList(UserSessionInfo userSessionInfo) throws Exception 
	{
		String mhost = userSessionInfo.getMhost();
		String userid = userSessionInfo.getUserid();
		return configMapper.getRssList(mhost, userid);
	}
	
	/**
	 * Returns personal folders in display order; any failure becomes 1019.
	 */
	public List<DirectoryBean> getPersonalDirectoryList(String mhost, String userid) throws ConfigException {
		try {		
			// The servlet context attribute "folder.sort.type" chooses the order: "order" (any
			// case) uses the stored ord values, anything else sorts by name.
			String sort_type = (String) servletContext.getAttribute("folder.sort.type");
			logger.debug("folder sort_type : {}", sort_type);
			
			if("order".equalsIgnoreCase(sort_type)) {
				return configMapper.getDirectoryList(mhost, userid, "P");
			} else {
				
				// Name order: rows come sorted by dirname, are split by depth 1 to 4, and each
				// depth group is regrouped by first-character class.
				List<DirectoryBean> dirList = configMapper.getDirectoryListOrderDirname(mhost, userid, "P");
				
				List<DirectoryBean> depth1List = new ArrayList<DirectoryBean>();
				List<DirectoryBean> depth2List = new ArrayList<DirectoryBean>();
				List<DirectoryBean> depth3List = new ArrayList<DirectoryBean>();
				List<DirectoryBean> depth4List = new ArrayList<DirectoryBean>();
				
				for(DirectoryBean dir : dirList) {
					Folder folder = Folder.getFolderInfo(dir.getDirname());
					// Folders deeper than 4 levels are not placed in any group and so are left out
					// of the result.
					if(folder.getDepth() == 1) {
						depth1List.add(dir);
					} else if(folder.getDepth() == 2){
						depth2List.add(dir);
					}
					else if(folder.getDepth() == 3) {
						depth3List.add(dir);
					}
					else if(folder.getDepth() == 4) {
						depth4List.add(dir);
					}
				}
					
				// Regrouping within a depth keeps the name order inside each class; e.g. siblings
				// "b", "1x", "_a" come out "_a", "1x", "b".
				setOrderByIMAP(depth1List);
				setOrderByIMAP(depth2List);
				setOrderByIMAP(depth3List);
				setOrderByIMAP(depth4List);
				
				List<DirectoryBean> finalDirList = new ArrayList<DirectoryBean>();
				
				// Shallow folders come first; getPersonalFolderMap regroups rows by parent anyway,
				// so only the relative order among siblings reaches the display.
				finalDirList.addAll(depth1List);
				finalDirList.addAll(depth2List);
				finalDirList.addAll(depth3List);
				finalDirList.addAll(depth4List);
				
				return finalDirList;
			}
			
		}catch(Exception e){
			String errorId = ErrorTraceLogger.log(e);
			logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e),  e.getMessage());
			throw new ConfigException(1019);
		}
	}

	/**
	 * 기본 메일함과 개인 폴더의 키/이름 맵 구성, 순서 값이 없는 개인 폴더에는 순서를 부여
	 * @param mailBoxKey
	 * @param mhost
	 * @param userid
	 * @return
	 * @throws ConfigException
	 */
	protected Map<String, String> getPersonalFolder(MailBoxKey mailBoxKey, String mhost, String userid) throws ConfigException {
		// Keys are folder ukeys and values display names; the LinkedHashMap keeps system folders
		// first in a fixed order, then personal folders in mapper order.
		Map<String, String> mailBoxMap = new LinkedHashMap<String, String>();
		mailBoxMap.put(mailBoxKey.getInbox(), message.getMessage("mailbox.inbox", "받은메일함"));
		mailBoxMap.put(mailBoxKey.getSent(), message.getMessage("mailbox.sent", "보낸메일함"));
		mailBoxMap.put(mailBoxKey.getWork(), message.getMessage("mailbox.work", "업무메일함"));
		mailBoxMap.put(mailBoxKey.getSpam(), message.getMessage("mailbox.spam", "스팸메일함"));
		mailBoxMap.put(mailBoxKey.getDrafts(), message.getMessage("mailbox.drafts", "임시보관함"));
		mailBoxMap.put(mailBoxKey.getTrash(), message.getMessage("mailbox.trash", "휴지통"));
		mailBoxMap.put(mailBoxKey.getStar(), message.getMessage("mailbox.importance", "중요메일함"));
		mailBoxMap.put(mailBoxKey.getForever(), message.getMessage("mailbox.forever", "영구보관함"));
		// "newMAIL" is a pseudo key for the unread-only view, not a folder row.
		mailBoxMap.put("newMAIL", message.getMessage("mailbox.show_noseen", "안읽은메일만 보기"));

		List<DirectoryBean> listOtherMailbox;
		try {
			// Personal ("P") rows are read here; a failure becomes 1019.
			listOtherMailbox = configMapper.getDirectoryList(mhost, userid, "P");
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
			throw new ConfigException(1019);

		}
		// max_ord is computed once, from the parent of the first folder without an order, and then
		// handed out increasingly to every such folder.
		int max_ord = 0;
		for (DirectoryBean directoryBean : listOtherMailbox) {
			// Personal values are full stored paths, e.g. "Work/Old"; callers pass them to
			// Folder.getFolderInfo to show the last segment.
			mailBoxMap.put(directoryBean.getUkey(), directoryBean.getDirname());
			// 순서 값이 없는 경우에 지정해줌
			if (directoryBean.getOrd() == 0) {

				// Example: if that parent's largest ord is 5, the first unordered folder gets 6
				// and the next gets 7, whichever parent the next one has.
				if (max_ord == 0) {
					// max ord를 구한다.
					try {
						max_ord = configMapper.getMailBoxMaxOrd(mhost, userid, directoryBean.getP_key()) + 1;
					} catch (Exception e) {
						String errorId = ErrorTraceLogger.log(e);
						logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
						throw new ConfigException(1019);
					}
				}

				// Writing the order back changes the stored rows, so reading this map has side
				// effects; a failure becomes 1019.
				try {
					// 순서를 부여한다.
					configMapper.updateDirOrder(mhost, userid, directoryBean.getUkey(), max_ord++);
				} catch (Exception e) {
					String errorId = ErrorTraceLogger.log(e);
					logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
					throw new ConfigException(1019);
				}
			}
		}

		// Callers read names from this map; a key that is missing returns null.
		return mailBoxMap;
	}

	/**
	 * pop3계정 정보 조회
	 * @param mhost
	 * @param userid
	 * @param ukey
	 * @return
	 * @throws ConfigException
	 */
	public Pop3Bean getPop3(String mhost, String userid, String ukey) throws ConfigException {
		// Single external account by ukey; database failures become 1019.
		try {
			return configMapper.getPop3(mhost, userid, ukey);
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
			throw new ConfigException(1019);
		}
	}

	/**
	 * RSS계정 정보 조회
	 * @param mhost
	 * @param userid
	 * @param rss_key
	 * @return
	 * @throws ConfigException
	 */
	public RssBean getRSS(String mhost, String userid, String rss_key) throws ConfigException {
		// Single RSS subscription by key; database failures become 1019.
		try {
			return configMapper.getRss(mhost, userid, rss_key);
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
			throw new ConfigException(1019);
		}
	}

	/**
	 * 시간 설정 (월드와이드)
	 * @return
	 */
	public List<TimeZoneBean> getTimeZone() {
		// Each entry pairs the UTC offset in decimal hours with the label from a message key for
		// the same offset in hhmm form.
		List<TimeZoneBean> timezoneList = new ArrayList<TimeZoneBean>();
		timezoneList.add(new TimeZoneBean("-12", message.getMessage("timezone.-1200")));
		timezoneList.add(new TimeZoneBean("-11", message.getMessage("timezone.-1100")));
		timezoneList.add(new TimeZoneBean("-10", message.getMessage("timezone.-1000")));
		timezoneList.add(new TimeZoneBean("-9.5", message.getMessage("timezone.-0930")));
		timezoneList.add(new TimeZoneBean("-9", message.getMessage("timezone.-0900")));
		timezoneList.add(new TimeZoneBean("-8.5", message.getMessage("timezone.-0830")));
		timezoneList.add(new TimeZoneBean("-8", message.getMessage("timezone.-0800")));
		timezoneList.add(new TimeZoneBean("-7", message.getMessage("timezone.-0700")));
		timezoneList.add(new TimeZoneBean("-6", message.getMessage("timezone.-0600")));
		timezoneList.add(new TimeZoneBean("-5", message.getMessage("timezone.-0500")));
		timezoneList.add(new TimeZoneBean("-4.5", message.getMessage("timezone.-0430")));
		timezoneList.add(new TimeZoneBean("-4", message.getMessage("timezone.-0400")));
		timezoneList.add(new TimeZoneBean("-3.5", message.getMessage("timezone.-0330")));
		timezoneList.add(new TimeZoneBean("-3", message.getMessage("timezone.-0300")));
		timezoneList.add(new TimeZoneBean("-2", message.getMessage("timezone.-0200")));
		timezoneList.add(new TimeZoneBean("-1", message.getMessage("timezone.-0100")));
		timezoneList.add(new TimeZoneBean("0", message.getMessage("timezone.-0000")));
		timezoneList.add(new TimeZoneBean("1", message.getMessage("timezone.+0100")));
		timezoneList.add(new TimeZoneBean("2", message.getMessage("timezone.+0200")));
		timezoneList.add(new TimeZoneBean("3", message.getMessage("timezone.+0300")));
		timezoneList.add(new TimeZoneBean("3.5", message.getMessage("timezone.+0330")));
		timezoneList.add(new TimeZoneBean("4", message.getMessage("timezone.+0400")));
		timezoneList.add(new TimeZoneBean("4.5", message.getMessage("timezone.+0430")));
		timezoneList.add(new TimeZoneBean("5", message.getMessage("timezone.+0500")));
		timezoneList.add(new TimeZoneBean("5.5", message.getMessage("timezone.+0530")));
		// Fractional offsets are hours in decimal: 5.75 is 5 h 45 min, matching the "+0545" label
		// key, and -9.5 matches "-0930".
		timezoneList.add(new TimeZoneBean("5.75", message.getMessage("timezone.+0545")));
		timezoneList.add(new TimeZoneBean("6", message.getMessage("timezone.+0600")));
		timezoneList.add(new TimeZoneBean("6.5", message.getMessage("timezone.+0630")));
		timezoneList.add(new TimeZoneBean("7", message.getMessage("timezone.+0700")));
		timezoneList.add(new TimeZoneBean("8", message.getMessage("timezone.+0800")));
		timezoneList.add(new TimeZoneBean("9", message.getMessage("timezone.+0900")));
		timezoneList.add(new TimeZoneBean("9.5", message.getMessage("timezone.+0930")));
		timezoneList.add(new TimeZoneBean("10", message.getMessage("timezone.+1000")));
		timezoneList.add(new TimeZoneBean("10.5", message.getMessage("timezone.+1030")));
		timezoneList.add(new TimeZoneBean("11", message.getMessage("timezone.+1100")));
		timezoneList.add(new TimeZoneBean("11.5", message.getMessage("timezone.+1130")));
		timezoneList.add(new TimeZoneBean("12", message.getMessage("timezone.+1200")));
		// The list is rebuilt on each call and runs from UTC-12 to UTC+12.
		return timezoneList;
	}

	/**
	 * 사용자리스트 페이징
	 * @param mhost
	 * @param srchText
	 * @param cpage
	 * @return
	 * @throws ConfigException
	 */
	public Map<String, Object> getUserListPaging(String mhost, String srchText, int cpage) throws ConfigException {
		// mhost is required, otherwise 1000 is thrown.
		if (StringUtils.isEmpty(mhost)) {
			throw new ConfigException(1000);
		}
		// 페이지당 게시물 갯수
		int pagesize = 10;
		int pagegroupsize = 10;
		// Searches users by id and name for page cpage; both size arguments passed are 10.
		UserSearchResult searchResult = userService.getSearchUserForUseridAndName(mhost, srchText, cpage, pagegroupsize, pagegroupsize);
		ImPage imPage = searchResult.getPageInfo();
		List<UserInfoBean> userList = searchResult.getUserList();
		// A null user list is treated as a failure (1019), not as an empty page.
		if (userList == null) {
			throw new ConfigException(1019);
		}
		// The map keys "pageInfo" and "userList" are what the caller reads.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pageInfo", imPage);
		map.put("userList", userList);
		return map;
	}

	/**
	 * 메일 백업 시작
	 * @param form
	 * @param userInfo
	 * @return
	 * @throws Exception
	 */
	public int mailBackup(MailBackupForm form, UserSessionInfo userInfo) throws Exception {
		// Records a mail backup request and hands it to the backup service; returns the history
		// insert count.
		FileHistoryBean fileHistoryBean = new FileHistoryBean();
		int cnt = -1;
		String ahost = userInfo.getAhost();
		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();
		String tblNo = userInfo.getTbl_no();
		String dirName = form.getDirName();
		String etc = "";
		// ahost, mhost, user id and table number are all required, otherwise 1000 is thrown.
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId) || StringUtils.isEmpty(ahost) || StringUtils.isEmpty(tblNo)) {
			throw new ConfigException(1000);
		} else {
			// A folder key is also required, otherwise 1000 is thrown.
			if (form.getDirkey() == null || form.getDirkey().equals("")) {
				throw new ConfigException(1000);
			} else {
				// Only the first 5 units of the folder name, as cut by stringCutter, go into the
				// archive file name.
				dirName = ImStringUtil.stringCutter(form.getDirName(), 5);
				// The 24-character key is the history row's identity.
				String ukey = ImUtils.makeKey(24);
				fileHistoryBean.setUkey(ukey);
				fileHistoryBean.setUserid(userId);
				fileHistoryBean.setMhost(mhost);

				fileHistoryBean.setFiletype(2);
				// The archive name is "mail_backup_" plus the shortened folder name, "_", today's
				// date from ImTimeUtil and ".zip".
				fileHistoryBean.setFilename("mail_backup_" + dirName + "_" + ImTimeUtil.getToday() + ".zip");

				// etc is a comma list summarising the conditions: folder name, then the period,
				// then the read filter, e.g. "Inbox,0,1".
				etc = form.getDirName();
				fileHistoryBean.setCond_dirkey(form.getDirkey());
				fileHistoryBean.setCond_isRead(form.getIsRead());

				String startDate = form.getStartDate();
				String endDate = form.getEndDate();
				// bkType "1" backs up one calendar year: year Y gives "Y-01-01 00:00:00" to
				// "Y-12-31 23:59:59".
				if (form.getBkType().equals("1")) {
					String year = form.getSelYear();
					startDate = year + "-01-01 00:00:00";
					endDate = year + "-12-31 23:59:59";
					etc += "," + year;
				} else if (form.getBkType().equals("0")) {
					// bkType "0" records just "0" as the period and keeps whatever dates the form
					// sent.
					etc += "," + form.getBkType();
				} else if (form.getBkType().equals("-1")) {
					// bkType "-1" records the form's own range as "start ~ end".
					etc += "," + startDate + " ~ " + endDate;
				}
				etc += "," + form.getIsRead();

				fileHistoryBean.setCond_start_date(startDate);
				fileHistoryBean.setCond_end_date(endDate);
				// The request starts in backup_state 1, and filetype 2 marks it as a mail backup
				// in the file history.
				fileHistoryBean.setBackup_state(1);

				fileHistoryBean.setEtc(etc);
				// The history row is written before the backup job is queued, so the job can refer
				// to it.
				cnt = fileHistoryService.insert(fileHistoryBean);

				// The backup job receives the history bean plus the user's host, table, part, name
				// and language, and the period and rtype from the form.
				backupService.insertMailBackup(fileHistoryBean, userInfo.getAhost(), userInfo.getTbl_no(), userInfo.getPart_no(), userInfo.getName(), userInfo.getLanguage(),
						form.getBkType(), form.getRtype());
			}
		}
		// -1 is returned only if the history insert never ran, which the checks above rule out on
		// a normal return.
		return cnt;
	}

	/**
	 * 메일함 리스트 조회
	 * @param userInfo
	 * @param form
	 * @return
	 * @throws Exception
	 */
	public MailBoxForm mailBox(UserSessionInfo userInfo, MailBoxForm form) throws Exception {
		// key의 정보를 활용하여, 각각의 기본메일의 폴더명을 지정
		MailBoxKey mailBoxKey = userInfo.getMailBoxKey();

		// Lists system folders and the personal folder tree for the mailbox page.
		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();
		String ahost = userInfo.getAhost();
		String tblNo = userInfo.getTbl_no();

		// All four ids and the MailBoxKey are required, otherwise 1000 is thrown.
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId) || StringUtils.isEmpty(ahost) || StringUtils.isEmpty(tblNo) || mailBoxKey == null) {
			throw new ConfigException(1000);
		}
		// "S" rows are the system folders created by addBaseMailBox.
		List<DirectoryBean> defaultMailBoxList = configMapper.getDirectoryList(mhost, userId, "S");
		List<MailBoxBean> baseMailBoxList = getBaseMailBoxList(userInfo, defaultMailBoxList);
		form.setBaseMailBoxList(baseMailBoxList);

		// The personal tree starts from "pmbox", the parent key addFolder gives top-level folders.
		List<MailBoxBean> otherMailBoxList = getPersonalMailBoxList(userInfo, "pmbox");
		form.setOtherMailBoxList(otherMailBoxList);

		return form;
	}

	/**
	 * 나의 메일 기본 폴더, 사용자 생성 폴더 목록 (JSON)
	 * @param userInfo
	 * @param use_receiver_view
	 * @return
	 * @throws Exception
	 */
	public String mailBoxForMobileApi(UserSessionInfo userInfo, String use_receiver_view) throws Exception {

		// key의 정보를 활용하여, 각각의 기본메일의 폴더명을 지정
		MailBoxKey mailBoxKey = userInfo.getMailBoxKey();

		// Same data as mailBox, returned as a JSON string for mobile clients.
		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();
		String ahost = userInfo.getAhost();
		String tblNo = userInfo.getTbl_no();

		// The same five values are required as in mailBox, otherwise 1000 is thrown.
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId) || StringUtils.isEmpty(ahost) || StringUtils.isEmpty(tblNo) || mailBoxKey == null) {
			throw new ConfigException(1000);
		}
		JSONObject json = new JSONObject();
		List<DirectoryBean> defaultMailBoxList = configMapper.getDirectoryList(mhost, userId, "S");
		List<MailBoxBean> baseMailBoxList = getBaseMailBoxList(userInfo, defaultMailBoxList);

		List<MailBoxBean> otherMailBoxList = getPersonalMailBoxList(userInfo, "pmbox");

		// use_view_reciever (key spelled as clients read it) is true only for "1"; null counts as
		// false.
		json.put("use_view_reciever", use_receiver_view != null ? use_receiver_view.equals("1") : false);
		json.put("defaultFolder", baseMailBoxList);
		json.put("otherFolder", otherMailBoxList);

		// The folder lists are serialized as arrays of bean properties under "defaultFolder" and
		// "otherFolder".
		return json.toString();

	}

	/**
	 * Session-based overload: folders come from getPersonalDirectoryList, so the configured sort
	 * setting decides sibling order.
	 */
	protected List<MailBoxBean> getPersonalMailBoxList(UserSessionInfo userSessionInfo, String myFolderKey) throws Exception {
		Map<String, List<DirectoryBean>> mailBoxMap = getPersonalFolderMap(userSessionInfo, myFolderKey);
		List<MailBoxBean> mailBoxList = new ArrayList<MailBoxBean>();
		int step = 1;
		int count = 1;
		setPersonalMailBoxBeanData(mailBoxList, mailBoxMap, myFolderKey, step, count);
		return mailBoxList;
	}

	/**
	 * 개인 폴더 맵 정보 구성
	 * @param userSessionInfo
	 * @param myFolderKey
	 * @return
	 * @throws Exception
	 */
	protected Map<String, List<DirectoryBean>> getPersonalFolderMap(UserSessionInfo userSessionInfo, String myFolderKey) throws Exception {
		// Same grouping as the list-based getPersonalFolderMap, but reading the user's folders
		// itself in the configured sort order.
		String mhost = userSessionInfo.getMhost();
		String userid = userSessionInfo.getUserid();
		Map<String, List<DirectoryBean>> mboxMap = new LinkedHashMap<String, List<DirectoryBean>>();
		List<DirectoryBean> mboxList;
		try {
			// ConfigException from the listing (1019 on failure) propagates unchanged.
			mboxList = getPersonalDirectoryList(mhost, userid);
		} catch (ConfigException e) {
			throw e;
		}

		int mboxListSize = mboxList.size();

		for (int i = 0; i < mboxListSize; i++) {
			DirectoryBean dir = mboxList.get(i);
			Folder folderInfo = Folder.getFolderInfo(dir.getDirname());
			// An empty parent path means a top-level folder, which is filed under myFolderKey.
			String parent_folder_name = folderInfo.getParent_fullname();
			// 상위 폴더가 존재하지 않는 상황인 경우
			if (StringUtils.isEmpty(parent_folder_name)) {
				parent_folder_name = myFolderKey;
			}
			// 맵의 키값이 없다면 최초생성
			if (!mboxMap.containsKey(parent_folder_name)) {
				List<DirectoryBean> folderList = new ArrayList<DirectoryBean>();
				folderList.add(dir);
				mboxMap.put(parent_folder_name, folderList);
				// 맵의 키값이 존재할경우 값에 추가
			} else {
				List<DirectoryBean> folderList = mboxMap.get(parent_folder_name);
				folderList.add(dir);
				mboxMap.put(parent_folder_name, folderList);
			}
		}

		// Parent path to children, in sorted order within each parent.
		return mboxMap;
	}

	/**
	 * Count for paging the deny list, filtered by searchText.
	 */
	public int getDenyCount(String mhost, String userid, String searchText) throws Exception {
		return configMapper.getDenyCount(mhost, userid, searchText);
	}

	/**
	 * One page of deny entries; start and end are handed to the mapper as given.
	 */
	public List<DenyBean> getDenyList(String mhost, String userid, String searchText, int start, int end) throws Exception {
		return configMapper.getDenyList(mhost, userid, searchText, start, end);
	}

	/**
	 * 수신거부 데이터 추가
	 * @param userInfo
	 * @param mailDenyForm
	 * @throws Exception
	 */
	public void addDeny(UserSessionInfo userInfo, MailDenyForm mailDenyForm) throws Exception {
		// Adds a user-submitted deny address; mhost and user id are required, otherwise 1000 is
		// thrown.
		String userId = userInfo.getUserid();
		String mhost = userInfo.getMhost();
		// 필수 값이 없는 경우
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId)) {
			// Validation order is ids, address length, address format, explanation length; the
			// first failure decides the error code.
			throw new ConfigException(1000);
		} else {
			String address = mailDenyForm.getAddress();
			String explain = mailDenyForm.getExplain();
			// 최대 글자수 검증
			if (ImStringUtil.getByteLength(address) > 100) {
				// Addresses longer than 100 bytes are refused.
				throw new ConfigException(ConfigException.MAX_INPUT_EMAIL_OVER);
			}
			// 메일 주소 형식 검증
			if (!ImCheckUtil.isEmail(address)) {
				// Anything ImCheckUtil does not accept as an email address is refused.
				throw new ConfigException(ConfigException.EMIL_FORMAT_ERROR);
			}

			// The explanation is limited to 200 bytes.
			if (ImStringUtil.getByteLength(explain) > 200) {
				throw new ConfigException(ConfigException.MAX_INPUT_ETC_OVER);
			}

			// add_type 2 is recorded for entries added through this form; the inner addDeny also
			// removes any safe-list entry for the address.
			addDeny(mhost, userId, address, explain, 2);
		}
	}

	/**
	 * Same checks and add as the session overload, with mhost and user id passed explicitly.
	 */
	public void addDenyForUserid(String mhost, String userId, MailDenyForm mailDenyForm) throws Exception {
		// 필수 값이 없는 경우
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId)) {
			throw new ConfigException(1000);
		} else {
			String address = mailDenyForm.getAddress();
			String explain = mailDenyForm.getExplain();
			// 최대 글자수 검증
			if (ImStringUtil.getByteLength(address) > 100) {
				throw new ConfigException(ConfigException.MAX_INPUT_EMAIL_OVER);
			}
			// 메일 주소 형식 검증
			if (!ImCheckUtil.isEmail(address)) {
				throw new ConfigException(ConfigException.EMIL_FORMAT_ERROR);
			}

			if (ImStringUtil.getByteLength(explain) > 200) {
				throw new ConfigException(ConfigException.MAX_INPUT_ETC_OVER);
			}

			// add_type 2, as in the session-based overload.
			addDeny(mhost, userId, address, explain, 2);
		}
	}

	/**
	 * 수신거부 제거
	 * @param userInfo
	 * @param ukeys
	 * @throws Exception
	 */
	public void deleteDeny(UserSessionInfo userInfo, String[] ukeys) throws Exception {
		// Deletes each listed deny entry by ukey, scoped to the session user's mhost and id.
		String userId = userInfo.getUserid();
		String mhost = userInfo.getMhost();
		for (String ukey : ukeys) {
			configMapper.deleteDenyByUkey(mhost, userId, ukey);
		}
	}

	/**
	 * 수신거부 제거
	 * @param mhost
	 * @param userId
	 * @param ukeys
	 * @throws Exception
	 */
	public void deleteDenyForUserid(String mhost, String userId, String[] ukeys) throws Exception {
		// Same deletion with explicit mhost and user id.
		for (String ukey : ukeys) {
			configMapper.deleteDenyByUkey(mhost, userId, ukey);
		}
	}

	/**
	 * Edits one deny entry found by the form's ukey.
	 */
	public void editDeny(UserSessionInfo userInfo, MailDenyForm mailDenyForm) throws Exception {
		String userId = userInfo.getUserid();
		String mhost = userInfo.getMhost();

		// 필수 값이 없는 경우
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId)) {
			// mhost and user id are required, otherwise 1000 is thrown.
			throw new ConfigException(1000);
		} else {

			String address = mailDenyForm.getAddress();
			String explain = mailDenyForm.getExplain();
			// Unlike the add path, an empty address or either length limit (100 and 200 bytes)
			// gives a single INCORRECT_SIZE code, and the email format is not checked.
			if (StringUtils.isEmpty(address) || ImStringUtil.getByteLength(address) > 100 || ImStringUtil.getByteLength(explain) > 200) {
				throw new ConfigException(ConfigException.INCORRECT_SIZE);
			}

			// The existing row is loaded by ukey and modified in place.
			DenyBean deny = configMapper.getDenyByUkey(mhost, userId, mailDenyForm.getUkey());

			// 해당 수신거부의 정보가 존재하지 않을 경우
			if (deny == null) {
				// An unknown ukey gives 1015.
				throw new ConfigException(1015);
			} else if (!deny.getAddress().equals(mailDenyForm.getAddress())) {
				// 기존의 데이터와 다르면 중복테스트
				if (existDenyData(mhost, userId, address)) {
					// The duplicate check runs only when the address changes, so saving an entry
					// with its own address does not collide with itself.
					throw new ConfigException(ConfigException.ALREADY_EXISTS);
				}
			}
			deny.setAddress(address);
			deny.setExplanation(explain);
			// 수신거부를 수정함
			configMapper.updateDenyOne(deny);
		}
	}

	/**
	 * Same edit with explicit mhost and user id.
	 */
	public void editDenyForUserid(String mhost, String userId, MailDenyForm mailDenyForm) throws Exception {
		// 필수 값이 없는 경우
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId)) {
			throw new ConfigException(1000);
		} else {

			String address = mailDenyForm.getAddress();
			String explain = mailDenyForm.getExplain();
			// Same size rules as editDeny: empty address or overlong fields give INCORRECT_SIZE.
			if (StringUtils.isEmpty(address) || ImStringUtil.getByteLength(address) > 100 || ImStringUtil.getByteLength(explain) > 200) {
				throw new ConfigException(ConfigException.INCORRECT_SIZE);
			}

			// The row is loaded by the form's ukey, scoped to the given user.
			DenyBean deny = configMapper.getDenyByUkey(mhost, userId, mailDenyForm.getUkey());

			// 해당 수신거부의 정보가 존재하지 않을 경우
			if (deny == null) {
				// An unknown ukey gives 1015.
				throw new ConfigException(1015);
			} else if (!deny.getAddress().equals(mailDenyForm.getAddress())) {
				// 기존의 데이터와 다르면 중복테스트
				if (existDenyData(mhost, userId, address)) {
					throw new ConfigException(ConfigException.ALREADY_EXISTS);
				}
			}
			// The address was checked for duplicates only if it changed.
			deny.setAddress(address);
			deny.setExplanation(explain);
			// 수신거부를 수정함
			configMapper.updateDenyOne(deny);
		}
	}

    /**
     * Stores the send-preview option for the given user.
     */
    public void updateSendPreview(UserInfo user, String sendPreview) throws Exception {
        // A null user or empty value gives 1000.
        if (user == null || !ImCheckUtil.isNotEmpty(sendPreview)) {
            throw new ConfigException(1000);
        }

        // A non-numeric value throws NumberFormatException from Integer.parseInt.
        int send_preview = Integer.parseInt(sendPreview);
        String mhost = user.getMhost();
        String userId = user.getUserid();
        userService.updateSendPreview(mhost, userId, send_preview);
    }

    /**
     * Assembles the mail settings form from the user row, its embedded option bean, a separately
     * loaded option bean and the per-language row.
     */
    public MailSetForm getMailSetting(UserSessionInfo userSessionInfo) throws ConfigException {
        MailSetForm form = new MailSetForm();

        // 해당 사용자의 설정값을 불러온다.
        String mhost = userSessionInfo.getMhost();
        String userid = userSessionInfo.getUserid();
        String language = userSessionInfo.getLanguage();
        String mailType = "";

        // Most fields are read from the option embedded in this user row.
        UserInfoBean userInfo = userInfoMapper.getUserInfo(mhost, userid);
        UserInfoOptionBean option = userInfo.getOption();
        UserInfoOptionBean optionBean;
        // Only the time zone is taken from this second option lookup.
        try {
            optionBean = userService.getUserInfoOption(userSessionInfo.getMhost(), userSessionInfo.getUserid());
        } catch(Exception e){
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId,  ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }
        // Charset and mail type are stored per language.
        UserInfoOptionLangBean userInfoOptionLang = userInfoMapper.getUserInfoOptionLang(mhost, userid, language);
        // default setting when none exists
        if(userInfoOptionLang == null){
            // A missing language row is created with charset "utf-8" and an empty mail type, so
            // setMailSetting, which only updates existing rows, has one to update.
            userInfoOptionLang = new UserInfoOptionLangBean();
            userInfoOptionLang.setUserid(userid);
            userInfoOptionLang.setMhost(mhost);
            userInfoOptionLang.setChar_set("utf-8");
            userInfoOptionLang.setMail_type(mailType);
            userInfoOptionLang.setLanguage(language);
            try {
                // The insert failing becomes 1019.
                userInfoMapper.insertUserInfoOptionLang(userInfoOptionLang);
            } catch(Exception e){
                String errorId = ErrorTraceLogger.log(e);
                logger.error("{} - {}:{}", errorId,  ErrorTraceLogger.getMethodName(e), e.getMessage());
                throw new ConfigException(1019);
            }
        }

        form.setTempSaveTime(option.getTempsave_time());
        form.setTrashEmpty(option.getTrash_empty());
        form.setMailCancelTime(option.getMail_cancel_time());
        // The time zone comes from the option bean loaded through userService.
        form.setTimezone(optionBean.getTimezone());
        form.setCharSet(userInfoOptionLang.getChar_set());
        form.setBlockBody(option.getBlock_body());
        form.setUse_search_mbox(option.getUse_search_mbox());
        form.setUse_view_receiver(option.getUse_view_receiver());
        form.setSend_preview(option.getSend_preview());
        form.setUse_rss(option.getUse_rss());
        // A null receive type is shown as "0".
        form.setUse_view_receiver_type(option.getUse_view_receive_type() != null ? option.getUse_view_receive_type():"0");  //null 대응
        form.setDefault_dateBundle(option.getDate_bundle());
        form.setUse_tab(option.getUse_tab());
        form.setUse_bigfile_password_option(option.getUse_bigfile_password_option());  //대용량 첨부파일 다운로드 비밀번호 옵션

        return form;
    }

    /**
     * Saves the mail settings form into the user row, the option row and the per-language row; any
     * failure becomes 1019.
     */
    public void setMailSetting(UserSessionInfo userSessionInfo, MailSetForm form) throws Exception {
        String mhost = userSessionInfo.getMhost();
        String userid = userSessionInfo.getUserid();
        String language = userSessionInfo.getLanguage();
        String mailType = "";
        try{
            // The user row gets the time zone and, only when the form sends one, the body-blocking
            // setting.
            UserInfoBean userInfo = new UserInfoBean();
            userInfo.setMhost(mhost);
            userInfo.setUserid(userid);
            userInfo.setTimezone(form.getTimezone());
            // A null block setting leaves the stored value untouched.
            if(form.getBlockBody() != null){
                userInfo.setBlock_body(form.getBlockBody());
            }


            userService.updateUserInfo(userInfo);
            userService.getUserInfoOption(userSessionInfo.getMhost(), userSessionInfo.getUserid());
            // The option bean mirrors the fields getMailSetting reads from the option.
            UserInfoOptionBean userInfoOptionBean = new UserInfoOptionBean();

            //사용자 설정 업데이트
            userInfoOptionBean.setMhost(userSessionInfo.getMhost());
            userInfoOptionBean.setUserid(userSessionInfo.getUserid());
            userInfoOptionBean.setTrash_empty(form.getTrashEmpty());
            userInfoOptionBean.setTempsave_time(form.getTempSaveTime());
            userInfoOptionBean.setMail_cancel_time(form.getMailCancelTime());
            userInfoOptionBean.setTimezone(form.getTimezone());
            userInfoOptionBean.setUse_search_mbox(form.getUse_search_mbox());
            userInfoOptionBean.setUse_view_receiver(form.getUse_view_receiver());
            userInfoOptionBean.setSend_preview(form.getSend_preview());
            userInfoOptionBean.setUse_rss(form.getUse_rss());
            userInfoOptionBean.setUse_view_receive_type(form.getUse_view_receiver_type());
            userInfoOptionBean.setDate_bundle(form.getDefault_dateBundle());
            userInfoOptionBean.setUse_tab(form.getUse_tab());
            userInfoOptionBean.setUse_bigfile_password_option(form.getUse_bigfile_password_option());  //대용량 첨부파일 다운로드 비밀번호 옵션
            logger.debug("check service form.getDefault_dateBundle() : {}", form.getDefault_dateBundle() );
            logger.debug("check service use_tab  : {}", form.getUse_tab() );
            // The option row is updated before the language row.
            userInfoMapper.updateUserInfoOption(userInfoOptionBean);

            //언어별 사용자 설정 업데이트처리
            UserInfoOptionLangBean langInfo = userInfoMapper.getUserInfoOptionLang(mhost, userid, language);
            // The language row is updated only if it exists; getMailSetting creates it when
            // missing.
            if(langInfo != null){
                langInfo.setChar_set(form.getCharSet());
                langInfo.setMail_type(mailType);
                userInfoMapper.updateUserInfoOptionLang(langInfo);
            }
        } catch(Exception e){
            // Failures in any of the updates are reported as 1019.
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId,  ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }
    }


    /**
     * Empties a folder, either by moving mails to trash or deleting them outright, with optional
     * read and date filters.
     */
    public int mboxEmpty(UserSessionInfo userInfo, MboxEmptyForm form) throws Exception {
        Map<String, String> resultMap = new HashMap<>();

        String mhost = userInfo.getMhost();
        String ahost = userInfo.getAhost();
        String userId = userInfo.getUserid();
        String tblNo = userInfo.getTbl_no();
        String dirKey = form.getDirkey();
        String delType = form.getDelType();
        String delMethod = form.getDelMethod();

        // All four ids and the folder key are required, otherwise 1000 is thrown.
        if ( (StringUtils.isEmpty(mhost)) || (StringUtils.isEmpty(userId)) || (StringUtils.isEmpty(ahost))
                || (StringUtils.isEmpty(tblNo)) || (StringUtils.isEmpty(dirKey)) ){
            throw new ConfigException(1000);
        }

        int cnt = -1;
        // The read filter is passed through, except "2", which becomes null and so applies no read
        // filter.
        String isSeen = form.getIsread();
        if (form.getIsread().equals("2")) isSeen = null;


        // delMethod "1" moves to trash, "0" deletes permanently; any other value does nothing.
        if (delMethod.equals("1")) {
            // 휴지통으로 이동
            String startTime = form.getStartDate();
            String endTime = form.getEndDate();

            // delType "0" means no date range (both bounds null); otherwise the dates bound the
            // selection.
            if (!delType.equals("0")) {
                // 전체 지정안할경우
                if (StringUtils.isEmpty(startTime)) startTime = "0000-00-00";
                // A missing date becomes "0000-00-00" before the time parts are added.
                if (StringUtils.isEmpty(endTime)) endTime = "0000-00-00";
                // Bounds cover whole days: start S becomes "S 00:00:00" and end E becomes "E
                // 23:59:59".
                startTime = startTime + " 00:00:00";
                endTime = endTime + " 23:59:59";
            } else {
                startTime = null;
                endTime = null;
            }

            // The trash key is built as "Trash_" plus the user id, the same scheme addBaseMailBox
            // uses for system folder keys.
            mailService.moveAllMailForOption(userInfo, dirKey, "Trash_"+userInfo.getUserid(), null, isSeen, startTime, endTime);
        } else if (delMethod.equals("0")) {
            // 완전삭제버튼
            String startTime = form.getStartDate();
            String endTime = form.getEndDate();

            // Permanent deletion uses the same date-range rules as the trash move.
            if (!delType.equals("0")) {
                // 전체 지정안할경우
                if (StringUtils.isEmpty(startTime)) startTime = "0000-00-00";
                if (StringUtils.isEmpty(endTime)) endTime = "0000-00-00";
                startTime = startTime + " 00:00:00";
                endTime = endTime + " 23:59:59";
            } else {
                startTime = null;
                endTime = null;
            }
            // Selected mails are deleted outright through mailService.
            mailService.completelyDeleteForOption(userInfo, dirKey, isSeen, startTime, endTime);
        }
        return cnt;
    }


    // returns 1 on success, 0 on failure, 2 loop, 3 already exists, 4 too deep, 5 same target
    public int moveFolder(
            String  mhost,
            String userId,
            String sel_dirkey,
            String target_dirkey
    ) throws ConfigException {

        // Moving a folder onto itself returns 5 before any lookup.
        if(ImCheckUtil.isNotEmpty(target_dirkey) && target_dirkey.equals(sel_dirkey))
            return  5;
        try{
            // The moved folder's row; its path is the prefix the subtree rewrite works from.
            DirectoryBean select_dir = getDirectorybyUkey(mhost, userId, sel_dirkey);

            String target_dirname = "";
            // "root" as target means the top level, leaving target_dirname empty.
            if (!target_dirkey.equals("root")) {
                DirectoryBean target_dir = getDirectorybyUkey(mhost, userId, target_dirkey);
                if (target_dir != null) {
                    // A target whose path contains the moved folder's path plus "/" lies inside
                    // the moved subtree: moving "A" into "A/B" returns 2.
                    if (target_dir.getDirname().indexOf(select_dir.getDirname() + "/") > -1){
                        return 2;
                    }else{
                        target_dirname  = target_dir.getDirname();
                    }
                }
            }

            Folder select_folderInfo = Folder.getFolderInfo(select_dir.getDirname());
            Folder target_folderInfo = Folder.getFolderInfo(target_dirname);
            String new_dirname = null;
            // The new path is the moved folder's last segment placed under the target: "X/B" into
            // target "C" becomes "C/B", into root becomes "B".
            if(StringUtils.isEmpty(target_folderInfo.getFull_name())){
                new_dirname  = select_folderInfo.getName();
            }else{
                new_dirname  = target_folderInfo.getFull_name() +"/"+ select_folderInfo.getName();
            }
            logger.debug("FOLDER MOVE: {} -> {}",  select_dir.getDirname(),   new_dirname );
            // A folder with the new path already existing gives 3 before anything is changed.
            if(configMapper.existDirectoryName(mhost, userId, new_dirname)>0){
                return 3;
            }

            // The subtree is fetched with a LIKE pattern on the path plus "/", e.g. "X/B/%".
            String searchDirname = select_dir.getDirname() + "/";
            List<DirectoryBean> sel_folder_list = configMapper.getDirectoryListUseLike(mhost, userId, searchDirname + "%");

            //sel folder and sub level folder's depth check
            String parent_fullname = select_folderInfo.getParent_fullname();
            // First pass only checks depth for every rewritten path; any path with more than three
            // "/" returns 4 before a single row is updated.
            int sel_folder_list_size = sel_folder_list.size();
            for(int i =0; i< sel_folder_list_size;  i++ ){
                DirectoryBean sel_dir = sel_folder_list.get(i);
                Folder folderInfo = Folder.getFolderInfo(sel_dir.getDirname());
                String sub_target_dirname = null;
                // A top-level folder is re-rooted by prefixing the target: "B/x" moved into "C"
                // becomes "C/B/x".
                if(parent_fullname.equals("")){
                    if(!target_dirname.equals("")){
                        sub_target_dirname =    target_dirname +"/"+ folderInfo.getFull_name();
                    }else{
                        sub_target_dirname =    folderInfo.getFull_name();
                    }
                }else{
                    if(!target_dirname.equals("")){
                        // A nested folder swaps its parent prefix for the target: with parent "P"
                        // and target "T", "P/B/x" becomes "T/B/x"; moving to root drops the
                        // prefix, giving "B/x".
                        sub_target_dirname =    ImStringUtil.replaceMore(folderInfo.getFull_name(),
                                parent_fullname+ "/",   target_dirname + "/");
                    }else{
                        sub_target_dirname =    ImStringUtil.replaceMore(folderInfo.getFull_name(),
                                parent_fullname+ "/",   target_dirname);
                    }
                }
                // Same separator count as addFolder: at most three "/" per path.
                int depth = ImStringUtil.getCountStringInChar(sub_target_dirname, "/");
                if(depth > 3){
                    return 4;
                }

            }



            //select folder move
            for(int i =0; i< sel_folder_list_size;  i++ ){
                // Second pass repeats the same rewrite and stores each row.
                DirectoryBean sel_dir = sel_folder_list.get(i);
                Folder folderInfo = Folder.getFolderInfo(sel_dir.getDirname());
                String sub_target_dirname = null;
                if(parent_fullname.equals("")){
                    if(!target_dirname.equals("")){
                        sub_target_dirname =    target_dirname +"/"+ folderInfo.getFull_name();
                    }else{
                        sub_target_dirname =    folderInfo.getFull_name();
                    }
                }else{
                    if(!target_dirname.equals("")){
                        sub_target_dirname =    ImStringUtil.replaceMore(folderInfo.getFull_name(),
                                parent_fullname+ "/",   target_dirname + "/");
                    }else{
                        sub_target_dirname =    ImStringUtil.replaceMore(folderInfo.getFull_name(),
                                parent_fullname+ "/",   target_dirname);
                    }
                }

                //modify fullname
                if(folderInfo.getName().equals(select_folderInfo.getName())){ //selected folder's p_key
                    // A row whose last segment equals the moved folder's name gets the target key
                    // as its new parent key.
                    sel_dir.setP_key(target_dirkey);
                }
                sel_dir.setDirname(sub_target_dirname);

                // updateDirectory turns a database failure into ConfigException 1019, which the
                // outer catch logs and reports as 0.
                updateDirectory(sel_dir);
            }

            // 1 means every row in the subtree was rewritten.
            return 1;
        }catch (Exception e){
            // Failures are logged and reported through the return value 0, not thrown.
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId,  ErrorTraceLogger.getMethodName(e), e.getMessage());
            return 0;
        }
         

    }

    // 폴더 순서변경
    public int orderChange(UserSessionInfo userInfo, String selectDirkey, String type) throws ConfigException {
        // Swaps a folder's order with its neighbour among siblings; "u" moves it earlier, "d"
        // later.
        String mhost = userInfo.getMhost();
        String userId = userInfo.getUserid();
        int retCnt = -1;

        // mhost and user id are required, otherwise 1000 is thrown.
        if ( (StringUtils.isEmpty(mhost)) || (StringUtils.isEmpty(userId))) {
            throw new ConfigException(1000);
        }

        // The folder key is required and the type must be exactly "u" or "d", otherwise 1000 is
        // thrown.
        if (StringUtils.isEmpty(selectDirkey) || (!ORDER_DOWN.equals(type) && !ORDER_UP.equals(type))) {
            throw new ConfigException(1000);
        }

        type = StringUtils.isNotEmpty(type) ? type : ORDER_UP;

        DirectoryBean dir = new DirectoryBean();
        try {
            // The selected row supplies its parent key and current ord.
            dir = configMapper.getDirectoryInfo(mhost, userId, selectDirkey);
        } catch(Exception e){
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId,  ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }
        List<DirectoryBean> result = new ArrayList<>();
        try {
            // Siblings are all folders sharing the parent key; neighbours are chosen by position
            // in this list, so the swap follows the order getSubMailBox returns.
            result = configMapper.getSubMailBox(mhost, userId, dir.getP_key());
        } catch(Exception e){
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId,  ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }

        int list_ord  = 1;
        // The selected folder's ord before the swap, given to the neighbour afterwards.
        int sel_ord = dir.getOrd();
        int result_size = result.size();


        // Finds the selected folder's position among its siblings.
        for(int i =0; i<result.size(); i++) {
            DirectoryBean temp = result.get(i);

            if(temp.getUkey().equals(selectDirkey)) {
            	list_ord = i;
            	break;
            }
        }

        // 순서변경
        if(result_size > 0) {
            DirectoryBean mailBox = null;
            if(ORDER_UP.equals(type)){
                // The first sibling cannot move up (1017).
                if(list_ord == 0){
                    throw new ConfigException(1017);
                }
                if (list_ord < result_size) {
                    mailBox = result.get(list_ord-1);
                }
            } else if(ORDER_DOWN.equals(type)){
                // The last sibling cannot move down (1016).
                if(list_ord == result.size()-1){
                    throw new ConfigException(1016);
                }
                if ((list_ord == 0) || list_ord < result_size) {
                    mailBox = result.get(list_ord + 1);
                }
            }

            // No neighbour found is reported as 1000.
            if (mailBox == null) {
                throw new ConfigException(1000);
            }

            // Example: ords [1,2,3], moving index 1 (ord 2) up: it takes ord 1 and the neighbour
            // at index 0 takes ord 2.
            String wk2_ukey = mailBox.getUkey();
            int wk2_ord = mailBox.getOrd();
            try{
                // The sum of both update counts is returned, normally 2.
                retCnt = configMapper.updateDirOrder(mhost, userId, selectDirkey, wk2_ord);
                retCnt += configMapper.updateDirOrder(mhost, userId, wk2_ukey, sel_ord);
            } catch(Exception e){
                String errorId = ErrorTraceLogger.log(e);
                logger.error("{} - {}:{}", errorId,  ErrorTraceLogger.getMethodName(e), e.getMessage());
                throw new ConfigException(1019);
            }
        }
        // -1 when the sibling list is empty and no swap happened.
        return retCnt;
    }


    public void renameFolder(String mhost, String userid, String sel_dirkey, String dirname) throws ConfigException{

        // Renames a folder and rewrites every path under it; all four arguments are required,
        // otherwise 1000 is thrown.
        if(StringUtils.isEmpty(mhost)
                || StringUtils.isEmpty(userid)
                || StringUtils.isEmpty(sel_dirkey)
                || StringUtils.isEmpty(dirname) ) throw new ConfigException(1000);

        DirectoryBean dir = getDirectorybyUkey(mhost, userid, sel_dirkey);
        if (dir == null) {
            // An unknown folder key gives 1015.
            throw new ConfigException(1015);
        } else {
            String originName = dir.getDirname();
            // 변경하려는 폴더명이 현재와 같을때 아무 오류를 발생시키지 않는다.
            if (dirname.equals(originName)) {
                // A name equal to the stored path is treated as no change and returns quietly.
                return;
            } else if (dirname.indexOf("/") > -1) {
            	// "/" is refused in a single name because it is the path separator.
            	throw new ConfigException(ConfigException.UNAVALIABLE_NAME);
            } else if (dirname.length() > 30) {
            	// Same 30-character limit as addFolder.
            	throw new ConfigException(ConfigException.MAX_INPUT_LENGTH);
        	}

            Folder folderInfo = Folder.getFolderInfo(dir.getDirname());
            //duplicate folder name check
            String check_dirname = folderInfo.getParent_fullname() +"/"+ dirname;
            // The duplicate check uses the sibling path: with parent "A" and new name "C" it
            // checks "A/C"; at top level just "C".
            if(folderInfo.getParent_fullname().equals("")){
                check_dirname = dirname;
            }
            if(!originName.equals(dirname)) {
                // An existing sibling path gives EXIST_FOLDERNAME before any row changes.
                if(configMapper.existDirectoryName(mhost, userid, check_dirname)>0){
                	throw new ConfigException(ConfigException.EXIST_FOLDERNAME);
                }
            }


            // Rows under the folder are fetched with a LIKE pattern on its path plus "/".
            String searchDirname = folderInfo.getFull_name() + "/";
            List<DirectoryBean> folderList = configMapper.getDirectoryListUseLike(mhost, userid, searchDirname + "%");

            // dirname now holds the new full path, e.g. "A/C" for "A/B" renamed to "C".
            dirname =  (folderInfo.getParent_fullname().equals("")) ? dirname : folderInfo.getParent_fullname() +"/"+ dirname;

            for (int i = 0; i < folderList.size(); i++) {
                DirectoryBean folder = folderList.get(i);
                // The old full path is replaced inside each row's path: "A/B/x" becomes "A/C/x".
                String new_dirname = ImStringUtil.replace(folder.getDirname(), folderInfo.getFull_name(), dirname);
                //update dirname
                folder.setDirname(new_dirname);
                // Rows are updated one by one; a failure surfaces as 1019 from updateDirectory.
                updateDirectory(folder);

                // Each rewritten row is written to the rename log with the new parent path and
                // that row's new path.
                MailBoxRenameLogger renameLogger = new MailBoxRenameLogger(mhost, userid,  dirname ,new_dirname);
                renameLogger.info("WEBMAIL");
            }



        }
    }

    // RSS 등록
    public void addRss(UserSessionInfo userInfo, RssForm form) throws Exception{
        // Subscribes the user to an RSS feed, taking the stored title from the feed itself.
        String mhost = userInfo.getMhost();
        String userId = userInfo.getUserid();

        if ( (StringUtils.isEmpty(mhost)) || (StringUtils.isEmpty(userId))) {
            throw new ConfigException(1000);
        }

        // The URL is required; quotes are doubled before use.
        String url = form.getUrl();
        // RSS 주소 등록시 ' 오류처리
        url = ImStringUtil.replace(url,"'","''");
        // An empty URL gives 1000.
        if(StringUtils.isEmpty(url)){
        	throw new ConfigException(1000);
        } else {
            // The feed is fetched and parsed over the network here, so an unreachable or malformed
            // feed throws and nothing is stored.
            URL feedUrl = new URL(url); // Rss주소
            SyndFeedInput input = new SyndFeedInput();

            SyndFeed feed = input.build(new XmlReader(feedUrl));
            String sFeedTitle = feed.getTitle();

            // A feed without a title is stored as "No Title".
            if(sFeedTitle == null || sFeedTitle.equals("") ) {
                sFeedTitle = "No Title";
            }

            // The row gets a new 24-character key, which deleteRss and getRSS use later.
            RssBean rss = new RssBean();
            rss.setUkey(ImUtils.makeKey(24));
            rss.setMhost(mhost);
            rss.setUserid(userId);
            rss.setUrl(url);
            rss.setTitle(sFeedTitle);

            // The stored URL is the quote-doubled form used for the fetch.
            configMapper.insertRss(rss);
        }
    }

    // RSS 삭제
    public void deleteRss(String mhost, String userid, String ukey) throws Exception{
        // Removes one subscription by key for the given user.
        configMapper.deleteRssByUkey(mhost, userid, ukey);
    }
	
	/**
	 * 일반메일 
	 * @param userInfo
	 * @param form
	 * @return
	 * @throws Exception
	 */
	public SettingExternalMailForm settingExternalMail(UserSessionInfo userInfo, SettingExternalMailForm form, String[] ukeyArr) throws Exception {
		// Adds, updates or deletes an external POP3 account according to the form's workMode, then
		// reloads the account list unless in view mode.
		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();
		
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId)) {
			throw new ConfigException(1000);
		}
		
		// workMode values: INSERT_MODE "1", UPDATE_MODE "2", DELETE_MODE "3", VIEW_MODE "5".
		String ukey = form.getUkey();
		String workMode = form.getWorkMode();
		String server = form.getServer();
		String pop3Id = form.getPop3Id();
		String pop3Password = form.getPop3Passwd();
		String targetMailbox = form.getTargetMailBox();
		String isssl = form.getIsSsl();
		String isauto = form.getIsAuto();
		
		
		// Deletion flag defaults to 0 when empty.
		int isDel = 0;
		if (StringUtils.isNotEmpty(form.getIsDel())) {
			isDel = Integer.parseInt(form.getIsDel());
		}
		
		// Port defaults to 110, the standard POP3 port.
		int port = 110;
		if (StringUtils.isNotEmpty(form.getPort())) {
			port = Integer.parseInt(form.getPort());
		}
		
		// A non-empty password is encrypted with ImUtils.strCrypt before storage; externalMailView
		// decrypts it again.
		if (StringUtils.isNotEmpty(pop3Password)) {
			pop3Password = ImUtils.strCrypt(pop3Password);
		}
		
		// folderName, folderKey
		Map<String, String> folderMap = getPersonalFolder(userInfo.getMailBoxKey(), mhost, userId);
		// getType empty or "0" forces target "0", meaning no fixed folder.
		String getType = form.getGetType();
		if (StringUtils.isEmpty(getType) || getType.equals("0")) {
			targetMailbox = "0";
		}
		
		// The same bean is filled differently per mode below.
		Pop3Bean pop3 = new Pop3Bean();
			
		// 외부메일 설정
		if (INSERT_MODE.equals(workMode)) { // 추가
			// A new account gets a fresh 24-character key.
			pop3.setUkey(ImUtils.makeKey(24));
			pop3.setUserid(userId);
			pop3.setMhost(mhost);
			pop3.setPop3server(server);
			pop3.setPop3id(pop3Id);
			pop3.setPop3passwd(pop3Password);
			pop3.setIsdel(isDel);
			pop3.setTargetmailbox(targetMailbox);
			pop3.setPort(port);
			pop3.setIsssl(isssl);
			pop3.setIsauto(isauto);
			
			Pop3Bean checkResult = null;
			try {
				// existCondPop3 finding any row with the same account data means a duplicate
				// (1001); a database failure is 1019.
				checkResult = configMapper.existCondPop3(pop3);				
			} catch (Exception e) {
				String errorId = ErrorTraceLogger.log(e);
				logger.error("{} - {}:{}", new Object[] {errorId, ErrorTraceLogger.getMethodName(e), e.getMessage()});
				throw new ConfigException(1019);
			}
			if (checkResult != null) {
				throw new ConfigException(1001);
			}
			
			try {
				configMapper.insertPop3(pop3);
			} catch (Exception e) {
				String errorId = ErrorTraceLogger.log(e);
				logger.error("{} - {}:{}", new Object[] {errorId, ErrorTraceLogger.getMethodName(e), e.getMessage()});
				throw new ConfigException(1019);
			}
			
		} else if (UPDATE_MODE.equals(workMode)) { // 수정
			// Update keeps the form's ukey as the row identity.
			pop3.setUserid(userId);
			pop3.setMhost(mhost);
			pop3.setUkey(ukey);

			//다른계정,다른서버에서 동일값 검사
			pop3.setPop3id(pop3Id);
			pop3.setPop3server(server);
			pop3.setIsdel(isDel);
			pop3.setTargetmailbox(targetMailbox);
			pop3.setPort(port);
			pop3.setPop3passwd(pop3Password);
			pop3.setIsssl(isssl);
			pop3.setIsauto(isauto);
			// The same duplicate query as insert.
			Pop3Bean checkResult = null;
			try {
				checkResult = configMapper.existCondPop3(pop3);				
			} catch (Exception e) {
				String errorId = ErrorTraceLogger.log(e);
				logger.error("{} - {}:{}", new Object[] {errorId, ErrorTraceLogger.getMethodName(e), e.getMessage()});
				throw new ConfigException(1019);
			}
			if( checkResult != null ){
				// A match is a conflict only if it is a different account; finding the row being
				// edited is fine.
				if( !ukey.equals(checkResult.getUkey()) ){
					throw new ConfigException(1001);
				}
			}
			try {
				configMapper.updatePop3(pop3);
			} catch (Exception e) {
				String errorId = ErrorTraceLogger.log(e);
				logger.error("{} - {}:{}", new Object[] {errorId, ErrorTraceLogger.getMethodName(e), e.getMessage()});
				throw new ConfigException(1019);
			}
		} else if (DELETE_MODE.equals(workMode)) { //삭제
			// Delete requires the key, which may be a comma list.
			if ((ukey == null)||ukey.equals("")) {
				throw new ConfigException(1000);
			}
			// Rows are deleted only when the deletion flag is not 1.
			if (isDel != 1) {
				try {
					// Keys are comma-separated: "k1,k2" deletes two accounts.
					String[] ukeys = ukey.split(",");
					for (int i = 0; i < ukeys.length; i++) {
						configMapper.deletePop3ByUkey(mhost, userId, ukeys[i]);
						// Each deleted account's fetched-UID list is also cleared; a failure there
						// is only logged so the remaining keys are still processed.
						FetchUIDService fetchUIDService = FetchUIDServiceFactory.getService();
						try {
							// The UID service may be absent, in which case only the rows are
							// removed.
							if (fetchUIDService != null) {
								fetchUIDService.deleteUIDList(mhost, userId, ukeys[i]);
							}
						} catch (Exception e) {
							String errorId = ErrorTraceLogger.log(e);
							logger.error("{} - {}:{}", new Object[] {errorId, ErrorTraceLogger.getMethodName(e), e.getMessage()});
						}
					}
				} catch (Exception e) {
					String errorId = ErrorTraceLogger.log(e);
					logger.error("{} - {}:{}", new Object[] {errorId, ErrorTraceLogger.getMethodName(e), e.getMessage()});
					throw new ConfigException(1019);
				}
			}
		} 
			
		// 설정 처리 후 리스트 조회(보기 모드 제외)
		if (!VIEW_MODE.equals(workMode)) {
			// Same decoration as getListPop3: target folder label, result and message texts, and
			// the live running code.
			List<Pop3Bean> listPop3 = configMapper.getPop3List(mhost, userId);
			List<Pop3Bean> resultList = new ArrayList<>();
			
			// The folder map used here was read before the change, which is enough to name target
			// folders.
			for (Pop3Bean pop3Bean : listPop3) {
				String dirname = folderMap.get(pop3Bean.getTargetmailbox());
				String folderName = null;
				// Targets not in the map, such as "0", are labelled with the "autodiv" message.
				if (dirname == null) {
					folderName = message.getMessage("autodiv", "자동분류방식");
				} else {
					Folder folder = Folder.getFolderInfo(dirname);
					folderName = folder.getName();
				}
				//결과코드에 따른 메세지 표시
				if( pop3Bean.getResult_code() == 0 ){
					pop3Bean.setResult_message(message.getMessage("info.fetch_no","메일을 가져오지 않았습니다"));
				}else if( pop3Bean.getResult_code() == 1 ){
					pop3Bean.setResult_message(message.getMessage("success","성공"));
				}else if( pop3Bean.getResult_code() == 2 ){
					pop3Bean.setResult_message(message.getMessage("fail","실패"));
				}else if( pop3Bean.getResult_code() == 3 ){
					pop3Bean.setResult_message(message.getMessage("stop","중지"));
				}
				
				//메세지 코드에 따른 메세지 표시
				if( StringUtils.isNotEmpty(pop3Bean.getMessage_code()) ){
					pop3Bean.setMessage_code(message.getMessage(pop3Bean.getMessage_code()));
				}else{
					pop3Bean.setMessage_code(message.getMessage("info.fetch_no","메일을 가져오지 않았습니다."));
				}				
				
				//진행코드 체크
				int result_code = MailFetchUtil.getResultCode(mhost, userId, pop3Bean.getUkey());
				// Code 4 from MailFetchUtil marks a fetch in progress and overrides the stored
				// code.
				if( result_code == 4 ){//진행중
					pop3Bean.setResult_code(4);
				}
				
				pop3Bean.setTargetMailboxName(folderName);
				resultList.add(pop3Bean);
			}
			// The decorated list is put on the same form that is returned.
			form.setPop3List(resultList);
		}
		
		//결과 리턴
		return form;
	}
	
	
	/**
	 * POP3/IMAP 설정
	 * @param userSessionInfo
	 * @param form
	 */
	public void setPop3Setting(UserSessionInfo userSessionInfo, SettingPop3Form form) throws Exception {
		// Saves POP3/IMAP access flags, the keep-copy option and the POP3 date, granting each flag
		// only if the user's permissions include it.
		String mhost = userSessionInfo.getMhost();
		String userId = userSessionInfo.getUserid();
		String saveCopy = form.getSaveCopy();
		String pop3Date = form.getPop3Date();

		// Empty flags count as 0 (off).
		int usePop3 = 0;
		int useImap = 0;
		if (StringUtils.isNotEmpty(form.getUsePop3())) {
			usePop3 = Integer.parseInt(form.getUsePop3());
		}
		
		if (StringUtils.isNotEmpty(form.getUseImap())) {
			useImap = Integer.parseInt(form.getUseImap());
		}
		
		// saveCopy is cut to 1 byte and pop3Date to 20 bytes in the database charset.
		saveCopy = ImStringUtil.stringCutterByte(saveCopy, 1, ImsConstant.DATABASE_CHARSET);
		pop3Date = ImStringUtil.stringCutterByte(pop3Date, 20, ImsConstant.DATABASE_CHARSET);
		
		//사용서비스 권한확인
		DomainInfoBean domainInfo	= domainService.getDomainInfo(mhost, DomainService.MHOST); 
		// Permission combines domain, group and user settings.
		UserInfoBean userInfo 		= userService.getUserInfo(mhost, userId);
		GroupInfoBean groupInfo 	= groupManagementService.getGroupInfo(mhost, userInfo.getGid());		
		Permission permission 		= userService.getPermission(domainInfo, groupInfo, userInfo);
		
		// With the file DB enabled, the first switch-on of POP3 or IMAP copies the user's mail
		// into it.
		if (ImsConstant.USE_FILEDB) {
			if ((permission.contains("pop3") || permission.contains("imap")) && (usePop3 == 1 || useImap == 1)) {
				// The copy runs only when both services were off before, so turning on the second
				// service later does not copy again.
				if (userInfo.getPopenable() == 0 && userInfo.getImapenable() == 0) {
					FileDBSyncService sqLiteSyncService = null;
					try {
						// Directories are synced first, then the mail list of each directory.
						sqLiteSyncService = FileDBSyncServiceFactory.getService(userInfo);
						List<DirectoryBean> directoryList = getDirectoryList(mhost, userId);
						sqLiteSyncService.directorySync(directoryList);
						
						for (DirectoryBean directory : directoryList) {
							List<MailBean> mailList = mailService.getMailListByDirectoryKey(userSessionInfo, directory.getUkey());
							sqLiteSyncService.messageSync(mailList);
						}
					} catch (Exception e) {
						// Sync failures are logged and do not stop the settings update below.
						String errorId = ErrorTraceLogger.log(e);
						logger.error("{} - SQLITE SYNC ERROR", errorId);
					} finally {
						// The sync service is closed whether or not the copy succeeded.
						if (sqLiteSyncService != null) {
							sqLiteSyncService.close();
						}
					}
				}
			}
		}
		
		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.setMhost(mhost);
		userInfoBean.setUserid(userId);
		// A flag without the matching permission is stored as 0: usePop3 1 without "pop3"
		// permission stores 0.
		userInfoBean.setImapenable(permission.contains("imap") ? useImap : 0);
		userInfoBean.setPopenable(permission.contains("pop3") ? usePop3 : 0);
		userInfoBean.setSavecopy_pop3(saveCopy);
		userInfoBean.setPop3date(pop3Date);
		
		// One update writes all four fields.
		userInfoMapper.updateUserInfo(userInfoBean);
	}
	
	
	/**
	 * 스팸설정 저장
	 * @param userInfo
	 * @param form
	 * @throws ConfigException
	 * @throws Exception
	 */
	public void setSpamSetting(UserSessionInfo userInfo, SettingSpamForm form) throws ConfigException, Exception {
		// Saves spam level and blocking options on the user row.
		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();
		
		// mhost and user id are required, otherwise 1000 is thrown.
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId)) {
			throw new ConfigException(1000);
		}
		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.setMhost(mhost);
		userInfoBean.setUserid(userId);
		userInfoBean.setIsspam(form.getSpamLevel());
		// Empty-recipient blocking is set only at spam level 1; other levels leave that stored
		// value unchanged.
		if (form.getSpamLevel() == 1) {
			// The field's presence decides: null stores 0, any value stores 1.
			if (form.getBlockNullTo() == null) {
				userInfoBean.setBlock_nullto(0);
			} else {
				userInfoBean.setBlock_nullto(1);
			}
		}
		// English, image and spam auto-delete settings are written at every level.
		userInfoBean.setBlock_eng(form.getBlockEng());
		userInfoBean.setBlock_img(form.getBlockImg());
		userInfoBean.setSpam_del_time(form.getSpamDelTime());
		userInfoMapper.updateUserInfo(userInfoBean);
	}
	
	
	/**
	 * 서명 화면을 보여줌
	 * @param userInfo
	 * @return
	 * @throws ConfigException
	 */
	public SignForm getSignForm(UserSessionInfo userInfo) throws ConfigException {
		// Prepares the signature editor with the user's default signature.
		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();
		// mhost and user id are required, otherwise 1000 is thrown.
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId)) {
			throw new ConfigException(1000);
		}
		String s_defaultSign = userInfo.getDefault_sign();
		String sid = "1";
		// Default "0" shows signature 1; another value names the signature to show.
		if(!s_defaultSign.equals("0")){			
			sid = s_defaultSign;
		}
		
		String content = "";
		UserInfoOptionBean userInfoOption = userInfoMapper.getUserInfoOption(mhost, userId);
		// Ids other than "1", "2" and "3" leave the content empty.
		if (sid.equals("1")) {
			content = userInfoOption.getSign1();
		} else if (sid.equals("2")) {
			content = userInfoOption.getSign2();
		} else if (sid.equals("3")) {
			content = userInfoOption.getSign3();
		}
		// The stored HTML is tidied before editing.
		content = ImHtmlUtil.getTidyHtmlUTF(content);
		SignForm form = new SignForm();
		form.setContent(content);
		form.setSignId(sid);
		// The raw default value, including "0", goes back to the form.
		form.setDefaultSign(s_defaultSign);
		form.setSign_position(userInfoOption.getSign_position());
		return form;
	}
	
	
	/**
	 * 서명 편집 후 최종적으로 등록 
	 * @param userInfo
	 * @param form
	 * @throws ConfigException
	 */
	public void setSign(UserSessionInfo userInfo, SignForm form) throws ConfigException {
		// Stores one of three signatures after optional XSS filtering and truncation.
		String mhost  = userInfo.getMhost();
		String userid = userInfo.getUserid();
		// mhost and user id are required, otherwise 1000 is thrown.
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userid)) {
			throw new ConfigException(1000);
		}
		
		//SID 1,2,3중 하나
		String sid  = form.getSignId();
		// signId chooses the slot; content is required, otherwise 1000 is thrown.
		String body = form.getContent();
		form.getDefaultSign();
		form.getSign_position();
		if (!ImCheckUtil.isNotEmpty(form.getContent())) {
			throw new ConfigException(1000);
		}
		
		try {
			/**
			 * Sign Tag Check & Filter
			 */
			if (ImsConstant.USE_XSS_FILTER) {
				// Filtering runs only when ImsConstant.USE_XSS_FILTER is set.
				XssFilter xssFilter = null;
				boolean isExtendConfigFile = false;
				
				// A custom filter config path may be set under filter/xss.config in the
				// configuration.
				String xssFilterConfigFilePath = ImConfLoaderEx.getInstance().getProfileString("filter", "xss.config"); 
				if (StringUtils.isNotEmpty(xssFilterConfigFilePath)) {
					File xssFilterConfigFile = new File(xssFilterConfigFilePath);
					// A configured path that does not exist is logged and the library's built-in
					// configuration is used instead.
					if (xssFilterConfigFile.exists()) {
						isExtendConfigFile = true;
					} else {
						logger.error("XSS FILTER CONFIG FILE NOT EXIST - PATH : {}", xssFilterConfigFilePath);
					}
				}
				
				if (isExtendConfigFile) {
					xssFilter = XssFilter.getInstance(xssFilterConfigFilePath);
				} else {
					xssFilter = XssFilter.getInstance();
				}
				
				// Filtering happens before truncation, so the stored length limit applies to the
				// filtered markup.
				body = xssFilter.doFilter(body);
			}
			
			// The stored signature is cut to 16000 bytes in the database charset.
			body = ImStringUtil.stringCutterByte(body, 16000, ImsConstant.DATABASE_CHARSET);
			
			// update user signature
			UserInfoOptionBean userInfoOptionBean = new UserInfoOptionBean();
			userInfoOptionBean.setMhost(mhost);
			userInfoOptionBean.setUserid(userid);
			// A signId other than "1", "2" or "3" sets no signature, so the update changes nothing
			// in the signature slots.
			if (sid.equals("1")) {
				userInfoOptionBean.setSign1(body);
			} else if (sid.equals("2")) {
				userInfoOptionBean.setSign2(body);
			} else if (sid.equals("3")) {
				userInfoOptionBean.setSign3(body);
			}
			
			userInfoMapper.updateUserInfoOption(userInfoOptionBean);
		} catch (Exception e) {
			// Any failure is logged as a signature update error and reported as 1019.
			String errorId = ErrorTraceLogger.log(e);
			logger.error("{} - SIGN UPDATE ERROR", errorId);
			throw new ConfigException(1019);
		}		
	}
	
	
	/**
	 * 서명 정보를 가져온다
	 * @param userInfo
	 * @param sid
	 * @return
	 * @throws Exception
	 */
	public String getSignContent(UserSessionInfo userInfo, String sid) throws Exception {
		// Returns the tidied HTML of signature "1", "2" or "3"; other ids give the tidied empty
		// string.
		String mhost = userInfo.getMhost();
		String userid = userInfo.getUserid();
		// mhost and user id are required, otherwise 1000 is thrown.
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userid)) {
			throw new ConfigException(1000);
		}
		// The option row comes through userService here, whereas getSignForm reads it from the
		// mapper.
		UserInfoOptionBean userInfoOption = userService.getUserInfoOption(mhost, userid); 
		String content = "";
		if (sid.equals("1")) {
			content = userInfoOption.getSign1();
		} else if (sid.equals("2")) {
			content = userInfoOption.getSign2();
		} else if (sid.equals("3")) {
			content = userInfoOption.getSign3();
		}
		return ImHtmlUtil.getTidyHtmlUTF(content);
	}
	
	
	/**
	 * 기본 서명 설정
	 * @param mhost
	 * @param userId
	 * @param defaultSign
	 * @throws Exception
	 */
	public void updateDefSign(String mhost, String userId, String defaultSign) throws Exception {
		// The value is cut to 16000 bytes in the database charset and stored in the user row's
		// sign field.
		defaultSign = ImStringUtil.stringCutterByte(defaultSign, 16000, ImsConstant.DATABASE_CHARSET);
		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.setMhost(mhost);
		userInfoBean.setUserid(userId);
		userInfoBean.setSign(defaultSign);
		userInfoMapper.updateUserInfo(userInfoBean);
	}
	
	
	/**
	 * 서명위치 설정
	 * @param mhost
	 * @param userId
	 * @param sign_position
	 * @throws Exception
	 */
	public void updateSignPosition(String mhost, String userId, String sign_position) throws Exception {
		// Stores the signature position for the user.
		UserInfoOptionBean userInfoOptionBean = new UserInfoOptionBean();
		userInfoOptionBean.setMhost(mhost);
		userInfoOptionBean.setUserid(userId);
		// A non-numeric position throws NumberFormatException before any update.
		userInfoOptionBean.setSign_position(Integer.parseInt(sign_position));
		userInfoMapper.updateUserInfoOption(userInfoOptionBean);
	}
	
	/**
	 * DirectoryBean.delTime 갱신
	 * @param mhost
	 * @param userid
	 * @param dirKey
	 * @param delTime
	 * @throws ConfigException
	 */
	public int updateDirDelTime(String mhost, String userid, String dirKey, int delTime) throws ConfigException {
		// Sets the auto-delete time of one folder and returns the mapper's update count.
		int cnt = -1;
		
		// mhost, user id and folder key are required, otherwise 1000 is thrown.
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userid) || StringUtils.isEmpty(dirKey)) {
			throw new ConfigException(1000);
		}
		
		try {
			cnt = configMapper.updateDirDelTime(mhost, userid, dirKey, delTime);
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			logger.error("{} - {}:{}", new Object[] {errorId, ErrorTraceLogger.getMethodName(e), e.getMessage()});
			throw new ConfigException(1019);
		}
		
		return cnt;
	}
	
	/**
	 * Directory 갱신
	 */
	public void updateDirectory(DirectoryBean dir)throws ConfigException{
		// Writes a directory row; moveFolder and renameFolder go through here, and failures become
		// 1019.
		try{
			configMapper.updateDirectory(dir);
		}catch (Exception e){
			String errorId = ErrorTraceLogger.log(e);
			logger.error("{} - {}:{}", new Object[] {errorId, ErrorTraceLogger.getMethodName(e), e.getMessage()});
			throw new ConfigException(1019);
		}
	}
	
	/**
	 * Div 갱신
	 */
	public void updateDiv(DivBean div)throws ConfigException{
		// Writes a rule as given, without wrapping mapper failures.
		configMapper.updateDiv(div);
	}
	
	/**
	 * 자동분류 수정
	 * @param mhost
	 * @param userId
	 * @param form
	 * @throws Exception
	 */
	public void updateDiv(String mhost, String userId, AutoClassificationForm form) throws Exception {
		// Builds a rule from the edit form; cond strings are parsed with ImStringUtil.parseInt.
		DivBean div = new DivBean();
		div.setMhost(mhost);
		div.setUserid(userId);
		div.setUkey(form.getUkey());
		div.setDirkey(form.getDirkey());	
		div.setTarget_cc(form.getTarget_cc());
		div.setTarget_to(form.getTarget_to());
		div.setTarget_from(form.getTarget_from());
		div.setTarget_subject(form.getTarget_subject());
		div.setTarget_content(form.getTarget_content());
		div.setCond_cc(ImStringUtil.parseInt((form.getCond_cc())));
		div.setCond_content(ImStringUtil.parseInt((form.getCond_content())));
		div.setCond_from(ImStringUtil.parseInt((form.getCond_from())));
		div.setCond_subject(ImStringUtil.parseInt((form.getCond_subject())));
		div.setCond_to(ImStringUtil.parseInt((form.getCond_to())));
		
		// An identical rule already stored gives 1001, as in addDiv.
		if (isExistAutoDiv(div)) {
			throw new ConfigException(1001);
		}
		
		// The rule's ord is not set here, so the update leaves ordering to the ord-changing
		// methods.
		updateDiv(div);
	}

    /**
     * Recounts mail per folder and the user's total size.
     */
    public void updateMailCountForAll(UserSessionInfo userInfo) throws ConfigException {
        String mhost = userInfo.getMhost();
        String userid = userInfo.getUserid();

        // Any failure is logged and reported as 1019.
        try {
            // Counts come from the mail store through mailService, one entry per folder.
            List<DirectoryBean> directoryList = mailService.getMailBoxEachCountInfo(userInfo);
            // clear directory info
            configMapper.updateDirectoryCountInit(mhost, userid);

            // Counters are reset first, so folders missing from the count list end at the reset
            // values rather than keeping old numbers.
            for(DirectoryBean dir : directoryList) {
                configMapper.updateDirectoryCount(mhost, userid, dir.getMailcount(),
                        dir.getNewmailcount(), dir.getMailsize(), dir.getUkey());
            }


            // The user's current size is the sum over folders: 100 and 250 give 350.
            long totalMailSize = 0L;
            for (DirectoryBean directory : directoryList) {
                totalMailSize = totalMailSize + directory.getMailsize();
            }
            userService.updateMailCurrSize(mhost, userid, totalMailSize);


        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }
    }

    public void updatePassword(String mhost, String userId, String pwd_type, UpdatePasswordForm form, String prvKeyStr) throws Exception {

        // Changes the login password after checking the old one; the user must exist, otherwise
        // 1000 is thrown.
        if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId) || !(userInfoMapper.isExistUser(mhost, userId) > 0)) {
            throw new ConfigException(1000);
        }

        String password = form.getPassword();
        String newPassword = form.getNewPassword();
        String secuLevel = form.getSecuLevel();

        // Both old and new password are required.
        if (StringUtils.isEmpty(password) || StringUtils.isEmpty(newPassword)
                ) {
            throw new ConfigException(1000);
        }

        // The new password must equal the confirmation, compared as submitted, before any
        // decryption.
        if(!form.getNewPassword().equals(form.getConfirmPassword()))
            throw new ConfigException(ConfigException.DONT_SAME_PASSWORD);

        UserInfoBean userInfo = userInfoMapper.getUserInfo(mhost, userId);


        // AES use
        if (ImsConstant.SSL_TYPE == ImsConstant.SSL_TYPE_ENCRYPT) {
            // In encrypted-transport mode both passwords are decrypted with the session's private
            // key and the form's AES key.
            password = jCryptService.deCrypt(prvKeyStr, form.getEncAESKey(), password);
            newPassword = jCryptService.deCrypt(prvKeyStr, form.getEncAESKey(), newPassword);
        }
        // The old password is hashed with the user's password type and compared to the stored
        // hash; a mismatch gives NO_MATCH_PASSWD.
        String old_password = ImSecurityLib.makePassword(pwd_type, password, false);
        String dbPassword = userInfo.getPasswd();
        if (!old_password.equals(dbPassword)) {
            throw new ConfigException(ConfigException.NO_MATCH_PASSWD);
        }
        // userService stores the new password with the given type and security level.
        userService.updatePassword(mhost, userId, pwd_type, newPassword, secuLevel);
    }

    /**
     * Records the access time and result codes of one external fetch.
     */
    public int updatePop3AccessDatenCodes(String mhost, String userid, String ukey,
                                          int resultCode, String messageCode, Date access_time) throws Exception {
        return configMapper.updatePop3AccessDatenCodes(mhost, userid, ukey, resultCode, messageCode, access_time);
    }

    /**
     * Records result codes of one external fetch without the access time.
     */
    public int updatePop3Codes(String mhost, String userid, String ukey, int resultCode, String messageCode) throws Exception {
        return configMapper.updatePop3Codes(mhost, userid, ukey, resultCode, messageCode);
    }

    /**
     * Resets the new-mail markers of all the user's folders; failures become 1019.
     */
    public void initDirectoryIsNewmail(String mhost, String userid) throws ConfigException {
        try {
            configMapper.updateDirectoryIsNewMailInit(mhost, userid);
        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }
    }

    /**
     * true when the mapper counts a safe-list entry for the email or the sender domain.
     */
    public boolean hasSafeList(String mhost, String userId, String email, String fromDomain) throws ConfigException {
        int cnt = 0;
        try {
            // Database failures become 1019.
            cnt = configMapper.getSafeListCount(mhost, userId, email, fromDomain);
        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }
        if (cnt > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates the system folders for a new user, plus the file DB when enabled.
     */
    public void addBaseMailBox(String mhost, String userId) throws Exception {

        // Folder names double as key prefixes: key "<Name>_<userid>", e.g. "Trash_tester", which
        // mboxEmpty relies on.
        final String[] defaultMailBox = {"Inbox", "Drafts", "Sent", "Trash", "Spam", "Work","Auth","Tome","Forever"};

        // The DAO is obtained whether or not the file DB is enabled, but used only when it is.
        ImFileDBDAO sqliteDAO = ImFileDBDAOFactory.getDAO();
        if (ImsConstant.USE_FILEDB) {  // while USE_FILEDB is false, no additional process is done
            sqliteDAO.createDatabase(mhost, userId);
        }

        DirectoryBean dir = null;

        ServiceConfig serviceConfig = (ServiceConfig) servletContext.getAttribute("service");


        try {
            for (int i = 0; i < defaultMailBox.length; i++) {

                // Forever and Work are created only when their feature flags are on, matching
                // getBaseMailBoxList.
                if(!ImsConstant.USE_FOREVERFOLDER && defaultMailBox[i].equals("Forever")) continue;

                if (!ImsConstant.USE_WORKFOLDER && defaultMailBox[i].equalsIgnoreCase("Work")) continue;

                dir = new DirectoryBean();
                String dirkey = defaultMailBox[i] + "_" + userId;
                dir.setUkey(dirkey);
                dir.setDirname(defaultMailBox[i]);
                dir.setUserid(userId);

                dir.setMhost(mhost);
                // "S" marks system folders, read by mailBox and mailBoxForMobileApi.
                dir.setDir_type("S");

                // System folders start with auto-delete time 0.
                int del_time = 0;
                dir.setDel_time(del_time);

                configMapper.insertDirectory(dir);
                // Each folder's file DB mailbox uses the same key as its row.
                if (ImsConstant.USE_FILEDB) {  // while USE_FILEDB is false, no additional process is done
                    sqliteDAO.createMailbox(mhost, userId, dirkey);
                }
            }
        } catch (Exception e) {
            // A failure partway leaves the folders created so far and is reported as
            // CommonException 1019.
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - base folder maker error", errorId);
            throw new CommonException(1019);
        }
    }

    /**
     * true when existMailAutoDiv counts at least one rule with the same fields.
     */
    protected boolean isExistAutoDiv(DivBean div) throws ConfigException {
        boolean result = false;

        int cnt = configMapper.existMailAutoDiv(div);
        if (cnt > 0) result = true;

        return result;
    }

    /**
     * Returns the largest file size allowed for the user, from the domain group quota when one
     * applies, else the user's own quota.
     */
    public long getMaxFileSize(String mhost, String userId, boolean unlimit) throws ConfigException {
        UserInfoBean bean = null;
        long fileSize = 0;
        long mboxSize = 0;
        long usageSize = 0;
        long maxFileSize = 0;

        try {
            // unlimit skips all quota lookups and returns 1048576000.
            if (unlimit) {
                fileSize = 1048576000;
            } else {
                // group quota takes precedence when the domain belongs to a capacity group
                DomainInfoBean domain = domainService.getDomainInfo(mhost);

                // The group quota applies when not a package install, the domain has a capacity
                // group id, and that group's use_quota is not 1.
                if (!ImsConstant.IS_PACKAGE && domain != null && StringUtils.isNotEmpty(domain.getCapgroup_id())) {
                    CapacityInfoBean capa = capacityMapper.getCapacityInfoByMhost(mhost);

                    if (capa != null && capa.getUse_quota() != 1) {
                        // Stored sizes are multiplied by 1024 before subtracting the current size.
                        mboxSize = capa.getTot_size() * 1024L;
                        usageSize = capa.getCurr_size();
                    }
                }

                // Without a group quota the user's own mailbox size and current size are used.
                if (mboxSize == 0) {
                    bean = this.userService.getUserInfo(mhost, userId);
                    mboxSize = bean.getMboxsize() * 1024L;
                    usageSize = bean.getCurrsize();
                }

                // Remaining space is quota minus usage.
                maxFileSize = mboxSize - usageSize;
                // Example: quota 1000000 gives 1024000000 after the multiply; with 600000000 used
                // the remaining 424000000 is returned, and with 400000000 used the remaining
                // 624000000 exceeds 524288000, so 1048576000 is returned.
                if (maxFileSize > 524288000) {
                    fileSize = 1048576000;
                } else {
                    fileSize = maxFileSize;
                }
            }
        } catch (Exception e) {
            // Any failure is logged and reported as 1019.
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }
        return fileSize;
    }


    /**
     * Deletes every user's folder, rule, deny, RSS, safe-list, POP3 and quick menu rows for one
     * mhost.
     */
    public int deleteAllDataByMhost(String mhost) throws Exception {
        // An empty mhost is logged and refused with 1000.
        if (!ImCheckUtil.isNotEmpty(mhost)) {
            logger.error("Argument is mhost = {}", mhost);
            throw new ConfigException(1000);
        }

        configMapper.deleteImsDirByMhost(mhost);
        configMapper.deleteImsDivByMhost(mhost);
        configMapper.deleteImsDenyByMhost(mhost);
        configMapper.deleteImsRssByMhost(mhost);
        configMapper.deleteImsSafelistByMhost(mhost);
        configMapper.deletePop3ByMhost(mhost);
        configMapper.deleteQuickMenuByMhost(mhost);


        // 1 is returned once all deletions have run.
        return 1;
    }


    /**
     * Loads the full country code table; failures become 1019.
     */
    public List<CountryCodeBean> getCountryCode() throws ConfigException {

        List<CountryCodeBean> countryCodeList = new ArrayList<CountryCodeBean>();
        try {
            countryCodeList = configMapper.getCountryData();


        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }

        return countryCodeList;
    }

    /**
     * Builds the allow-country form with the user's and the domain's allowed countries, named from
     * the full country table.
     */
    public AllowCountryForm getAllowCountryForm(String mhost, String userId, AllowCountryForm form) throws ConfigException {
        List<CountryCodeBean> getUserCountryList = null;

        List<CountryCodeBean> countryCodeList = getCountryCode();

        List<CountryCodeBean> userAllowCountryList = new ArrayList<CountryCodeBean>();
        CountryCodeBean countryCode;
        String getCountryArray = "";

        // A failed count is printed and leaves -1, which then feeds into total.
        int userTotal = -1;
        try {
            userTotal = configMapper.getUserAllowCountryCnt(mhost, userId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        int domainTotal = -1;
        try {
            domainTotal = configMapper.getDomainAllowCountryCnt(mhost);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // The page size total adds the user's and the domain's counts, and the same page window is
        // used for both lists.
        int total = userTotal + domainTotal;


        ImPage pageInfo = new ImPage(form.getCpage(), form.getPageSize(), total, 10);

        try {
            // User entries for the current page window.
            getUserCountryList = configMapper.getUserAllowCountryInfo(mhost, userId, pageInfo.getStart(), pageInfo.getEnd());
        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }

        CountryCodeBean bean;

        String allowCountryName = "";
        int getUserCountryListSize = getUserCountryList.size();
        // Each entry is named from the country table by code: "Name" when there is no Korean name,
        // else "Name(Korean name)".
        for (int i = 0; i < getUserCountryListSize; i++) {
            countryCode = getUserCountryList.get(i);

            for (int j = 0; j < countryCodeList.size(); j++) {


                bean = countryCodeList.get(j);

                if (countryCode.getCountry_code().equals(bean.getCountry_code())) {
                    if (StringUtils.isEmpty(bean.getKorea_name())) {
                        allowCountryName = bean.getCountry_name();
                        countryCode.setCountry_name(allowCountryName);
                    } else {
                        allowCountryName = bean.getCountry_name() + "(" + bean.getKorea_name() + ")";
                        countryCode.setCountry_name(allowCountryName);
                    }

                    break;

                }
            }
            // Every user entry is kept, named or not.
            userAllowCountryList.add(countryCode);
            // The codes are joined with ";" in list order, e.g. "US;JP".
            if (getCountryArray != "") {
                getCountryArray = getCountryArray + ";" + countryCode.getCountry_code();
            } else {
                getCountryArray = countryCode.getCountry_code();
            }
        }


        List<CountryCodeBean> getDomainCountryList = null;

        List<CountryCodeBean> domainAllowCountryList = new ArrayList<CountryCodeBean>();

        String getDomainCountryArray = "";
        try {


            // Domain entries for the same page window; a failure becomes 1019.
            getDomainCountryList = configMapper.getDomainAllowCountry(mhost, pageInfo.getStart(), pageInfo.getEnd());


        } catch (Exception e) {
            logger.error("ERROR : " + e);

            throw new ConfigException(1019);
        }

        String domainAllowCountryName = "";
        // Domain entries are named the same way as the user entries.
        int getDomainCountryListSize = getDomainCountryList.size();
        for (int i = 0; i < getDomainCountryListSize; i++) {
            countryCode = getDomainCountryList.get(i);

            for (int j = 0; j < countryCodeList.size(); j++) {


                bean = countryCodeList.get(j);

                if (countryCode.getCountry_code().equals(bean.getCountry_code())) {
                    if (StringUtils.isEmpty(bean.getKorea_name())) {
                        domainAllowCountryName = bean.getCountry_name();
                        countryCode.setCountry_name(domainAllowCountryName);
                    } else {
                        domainAllowCountryName = bean.getCountry_name() + "(" + bean.getKorea_name() + ")";
                        countryCode.setCountry_name(domainAllowCountryName);
                    }

                    break;

                }
            }
            domainAllowCountryList.add(countryCode);
            if (getDomainCountryArray != "") {
                getDomainCountryArray = getCountryArray + ";" + countryCode.getCountry_code();
            } else {
                getDomainCountryArray = countryCode.getCountry_code();
            }
        }

        // Only the user's codes are joined into allowCountryCodeArr; domain entries go to their
        // own list.
        form.setAllowCountryList(userAllowCountryList);
        form.setCountryList(countryCodeList);
        form.setImPage(pageInfo);
        form.setAllowCountryCodeArr(getCountryArray);


        form.setDomainAllowCountryList(domainAllowCountryList);

        return form;


    }

    /**
     * Adds a country for the user with no date range and use 1.
     */
    public void addAllowCountryCode(String mhost, String userId, String countryCode) throws Exception {
        configMapper.addUserAllowCountryCode(mhost, userId, countryCode, null, null, 1);
    }


    /**
     * Adds a dated allow-country entry after validating the range; the return code is
     * allowCountryFormCheck's.
     */
    public int addAllowCountryCode(String mhost, String userid, AllowCountryForm form) throws Exception {

        String country_code = form.getCountryCode();
        String start_date = form.getStart_date();
        String end_date = form.getEnd_date();
        int use = form.getUse();
        int ret = allowCountryFormCheck(form);
        // Only code 1 inserts; 2 and 3 are returned to the caller unchanged.
        if (ret == 1) {
            configMapper.addUserAllowCountryCode(mhost, userid, country_code, start_date, end_date, use);
        }
        return ret;

    }

    /**
     * Updates a dated entry under the same validation as add.
     */
    public int updateAllowCountryCode(String mhost, String userid, AllowCountryForm form) throws Exception {
        String country_code = form.getCountryCode();
        String start_date = form.getStart_date();
        String end_date = form.getEnd_date();
        int use = form.getUse();
        int ret = allowCountryFormCheck(form);
        if (ret == 1) {
            configMapper.updateUserAllowCountryCode(mhost, userid, country_code, start_date, end_date, use);
        }
        return ret;
    }

    /**
     * All listed codes are deleted inside one transaction.
     */
    @Transactional
    public void deleteAllowCountryCode(String mhost, String userid, String[] codekeys) throws Exception {
        for (String ckey : codekeys) {
            configMapper.deleteUserAllowCountryCode(mhost, userid, ckey);
        }
    }

    /**
     * Validates a yyyyMMdd date range: 1 valid, 2 end before start, 3 range too long.
     */
    private int allowCountryFormCheck(AllowCountryForm form) throws Exception {
        String start_date = form.getStart_date();
        String end_date = form.getEnd_date();
        // Strict parsing rejects impossible dates such as month 13, and parse throws on any
        // malformed string.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        format.setLenient(false);
        Date startDateFormat = format.parse(start_date);
        Date endDateFormat = format.parse(end_date);
        Calendar startDateCal = Calendar.getInstance();
        startDateCal.setTime(startDateFormat);
        Calendar endDateCal = Calendar.getInstance();
        endDateCal.setTime(endDateFormat);

        logger.debug("startDateCal--" + startDateCal.getTime());
        logger.debug("endDateCal--" + endDateCal.getTime());

        // End on or after start passes the first check.
        if (endDateCal.equals(startDateCal) || endDateCal.after(startDateCal)) {
            // The range must be shorter than four months: start 10 January with end 9 May gives 1,
            // end 10 May gives 3.
            startDateCal.add(Calendar.MONTH, 4);
            if (startDateCal.after(endDateCal)) {
                return 1;
            } else {
                return 3;
            }
        } else {
            // End before start gives 2.
            return 2;
        }
    }

    /**
     * Inserts, updates or deletes the user's allow-country entries with date checks; return codes
     * 4 and 5 report range errors.
     */
    @Transactional
    public int procUserAllowCountryCode(String mhost, String userId, String country_code, String start_date, String end_date, String codeKey, int use, String work_mode) throws Exception {

        String[] countryCodeArray;
        int cnt = 0;
        // Dates are checked when either is given; a missing partner date then fails to parse and
        // throws.
        if (!StringUtils.isEmpty(start_date) || !StringUtils.isEmpty(end_date)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            format.setLenient(false);
            Date startDateFormat = format.parse(start_date);
            Date endDateFormat = format.parse(end_date);
            Calendar startDateCal = Calendar.getInstance();
            startDateCal.setTime(startDateFormat);
            Calendar endDateCal = Calendar.getInstance();
            endDateCal.setTime(endDateFormat);
            logger.debug("startDateCal--" + startDateCal.getTime());
            logger.debug("endDateCal--" + endDateCal.getTime());
            // End before start gives 5.
            if (!(endDateCal.equals(startDateCal)) && !(endDateCal.after(startDateCal))) {
                return 5;
            }
            // This path allows less than three months: start plus 3 months must fall after end,
            // otherwise 4.
            startDateCal.add(Calendar.MONTH, 3);
            if (!startDateCal.after(endDateCal)) {
                return 4;
            }
        }


        // Insert and update return the mapper's count.
        if (work_mode.equals(INSERT_MODE)) {
            cnt = configMapper.addUserAllowCountryCode(mhost, userId, country_code, start_date, end_date, use);
        } else if (work_mode.equals(UPDATE_MODE)) {
            cnt = configMapper.updateUserAllowCountryCode(mhost, userId, country_code, start_date, end_date, use);
        } else if (work_mode.equals(DELETE_MODE)) {
            // Delete needs a comma list of codes, otherwise 1000 is thrown.
            if (codeKey == null || codeKey.equals(""))
                throw new ConfigException(1000);

            countryCodeArray = codeKey.split(",");
            logger.debug("countryCodeArray :{}, codeKey :{}", countryCodeArray, codeKey);

            // Codes are deleted one by one; the count of the last deletion is returned.
            for (String ckey : countryCodeArray) {
                cnt = configMapper.deleteUserAllowCountryCode(mhost, userId, ckey);
            }
        }

        return cnt;
    }


    /**
     * Sets the separate password for allow-country access.
     */
    public void setPasswordAllowCountryCode(String mhost, String userId, String pwdType, String password, String prvKeyStr, String encAESKey) throws Exception {

        // An empty password is refused with 1000.
        if (StringUtils.isEmpty(password)) {
            throw new ConfigException(1000);
        }

        // AES use
        if (ImsConstant.SSL_TYPE == ImsConstant.SSL_TYPE_ENCRYPT) {
            // In encrypted-transport mode the password is first decrypted with the private key and
            // AES key.
            password = jCryptService.deCrypt(prvKeyStr, encAESKey, password);
        }

        // The password is hashed the same way as the login password so the two hashes can be
        // compared.
        password = ImSecurityLib.makePassword(pwdType, password, false);

        UserInfoBean userInfo = null;
        try {
            userInfo = userInfoMapper.getUserInfo(mhost, userId);
        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }

        // the allow-country password must differ from the login password
        String dbPassword = userInfo.getPasswd();
        // Equal hashes mean it is the same as the login password, which is refused with
        // MATH_PASSWD.
        if (password.equals(dbPassword)) {
            throw new ConfigException(ConfigException.MATH_PASSWD);
        }

        try {
            // Update failures become 1019.
            userInfoMapper.updateAllowPassword(mhost, userId, password);
        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }

        return;
    }


    /**
     * @param mhost
     * @param userId
     * @return user info
     */
    public UserInfoBean getUserinFoCall(String mhost, String userId) throws ConfigException {
        UserInfoBean userinfo = null;
        try {
            // Loads the user row; failures become 1019.
            return userInfoMapper.getUserInfo(mhost, userId);
        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }
    }
	
	// 폴더명 첫 글자 기준으로 특수문자, 숫자, 알파벳, 기타 순으로 재정렬
	private void setOrderByIMAP(List<DirectoryBean> dirList) throws Exception {
		// Regroups the list in place by first character of the folder's last segment, keeping the
		// incoming order inside each group.
		List<DirectoryBean> specialCharList = new ArrayList<DirectoryBean>(); // 특수문자인 경우 
		List<DirectoryBean> numbericCharList = new ArrayList<DirectoryBean>(); // 숫자인 경우
		List<DirectoryBean> alphabetCharList = new ArrayList<DirectoryBean>(); // 알파벳인 경우
		List<DirectoryBean> etcList = new ArrayList<DirectoryBean>(); // 알 수 없는 경우
		
		for(DirectoryBean dir : dirList) {
			String dirname = dir.getDirname();
			
			Folder folder = Folder.getFolderInfo(dirname);
			String folderName = folder.getName();
			
			// A folder with an empty name is not added to any group, so it drops out of the list.
			if(StringUtils.isEmpty(folderName)) continue;
			
			char c = folderName.charAt(0);
			// Covered punctuation is ASCII 0x21-0x2F, 0x3A-0x40, 0x5B-0x60 and 0x7B-0x7D; "~"
			// (0x7E), space and non-ASCII fall through to the last group.
			if((c >= 0x21 && c <= 0x2F) || (c >= 0x3A && c <= 0x40) || (c >= 0x5B && c <= 0x60) || (c >= 0x7B && c <= 0x7D)) {	// 특수문자
				specialCharList.add(dir);
			}else if (c>=0x30 && c<=0x39) { // 숫자
				// Then digits, then ASCII letters of either case.
				numbericCharList.add(dir);
			}else if ((c>=0x41 && c<=0x5A) || (c>=0x61 && c<=0x7A)) {	// 알파벳
				alphabetCharList.add(dir);
			}else {
				// Everything else, including non-ASCII names, goes last.
				etcList.add(dir);
			}
		}
		
		// The caller's list object is cleared and refilled, so the result is seen through the same
		// reference: ["b","1x","_a","~z"] becomes ["_a","1x","b","~z"].
		dirList.clear();
		dirList.addAll(specialCharList);
		dirList.addAll(numbericCharList);
		dirList.addAll(alphabetCharList);
		dirList.addAll(etcList);
	}
	
	/**
	 * Domain-only allow-country form: the domain's entries for one page, named from the full
	 * country table.
	 */
	public AllowCountryForm getAllowCountryForm(String mhost, AllowCountryForm form) throws ConfigException {

		List<CountryCodeBean> getDomainCountryList = null;
		List<CountryCodeBean> countryCodeList = getCountryCode();	// 전체 국가 코드 , 한글명
		List<CountryCodeBean> domainAllowCountryList = new ArrayList<CountryCodeBean>();
		String getCountryArray = "";
		// A failed count prints the error and leaves -1 as the paging total.
		int total = -1;
		
			
			try {
				total = configMapper.getDomainAllowCountryCnt(mhost);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			ImPage pageInfo = new ImPage(form.getCpage(), form.getPageSize(), total, 10);
			
			try {
				// Page window from ImPage; a failure loading the entries becomes 1019.
				getDomainCountryList = configMapper.getDomainAllowCountry(mhost, pageInfo.getStart(), pageInfo.getEnd());
			} catch (Exception e) {
				String errorId = ErrorTraceLogger.log(e);
				logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
				throw new ConfigException(1019);
			}			
			String allowCountryName = "";
			
			int getUserCountryListSize = getDomainCountryList.size();
			
			for(int i=0; i < getUserCountryListSize; i++){
				CountryCodeBean countryCode = getDomainCountryList.get(i);
				// Each entry is named "Name" or "Name(Korean name)" from the table, matched by
				// code.
				for(CountryCodeBean bean : countryCodeList) {
					if(countryCode.getCountry_code().equals(bean.getCountry_code())) {
						if(StringUtils.isEmpty(bean.getKorea_name())) {
							allowCountryName = bean.getCountry_name();
							countryCode.setCountry_name(allowCountryName);
						}else {
							allowCountryName = bean.getCountry_name()+"("+bean.getKorea_name()+")";
							countryCode.setCountry_name(allowCountryName);
						}
						break;
					}
				}
				domainAllowCountryList.add(countryCode);
				
				// Codes are joined with ";" in page order.
				if(getCountryArray != ""){
					getCountryArray = getCountryArray + ";" + countryCode.getCountry_code();
				} else{
					getCountryArray = countryCode.getCountry_code();
				}
			
		
				
			}
			
			// The domain entries go into the form's allow list field, the one the user-level form
			// fills with user entries.
			form.setAllowCountryList(domainAllowCountryList);
			form.setCountryList(countryCodeList);
			form.setImPage(pageInfo);
			form.setAllowCountryCodeArr(getCountryArray);
		
		
		return form;
		
	}
	
	/**
	 * Adds or deletes allow-country entries at domain level; other modes change nothing and return
	 * 0.
	 */
	public int procDomainAllowCountryCode(String mhost, String country_code, String codeKey, String work_mode) throws ConfigException {

		int cnt = 0;
		
		// mhost is required, otherwise 1000 is thrown.
		if(StringUtils.isEmpty(mhost)) throw new ConfigException(1000);
		
		// Insert failures propagate unwrapped; delete failures become 1019.
		if(work_mode.equals(INSERT_MODE)){
			// 추가
			cnt = configMapper.addDomainAllowCountryCode(mhost, country_code);
		} else if(work_mode.equals(DELETE_MODE)){
			// 삭제
			if(codeKey == null || codeKey.equals("")) {
				throw new ConfigException(1000);
			}
			// Delete takes a comma list of codes; the count of the last deletion is returned.
			String[] countryCodeArray = codeKey.split(",");
			logger.debug("countryCodeArray :{}, codeKey :{}", countryCodeArray, codeKey);
			try {
				for(String ckey : countryCodeArray){
					cnt = configMapper.deleteDomainAllowCountryCode(mhost, ckey);
				}
			} 
			catch (Exception e) {	// DB
				String errorId = ErrorTraceLogger.log(e);
				logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
				throw new ConfigException(1019);
			}
		}
			
		return cnt;
	}
	
	/**
	 * All listed safe entries are deleted inside one transaction.
	 */
	@Transactional
	public void deleteSafeList(String mhost, String userid, String[] ukeys) {
		for(String ukey : ukeys) {
			configMapper.deleteSafelistByUkey(mhost, userid, ukey);
		}
	}
	
	/**
	 * Edits one safe-list entry found by ukey.
	 */
	public void updateSafeList(String mhost, String userid, String ukey, String email, String etc) throws Exception {
		SafelistBean safelistBean = configMapper.getSafeListByUkey(mhost, userid, ukey);
		// The duplicate check runs only when the email changes, so saving an unchanged entry does
		// not collide with itself.
		if(!safelistBean.getEmail().equals(email)) {
			if(existSafeData(mhost, userid, email)) {
				throw new ConfigException(ConfigException.ALREADY_EXISTS);
			}
		}
		// Only email and note change.
		safelistBean.setEmail(email);
		safelistBean.setEtc(etc);
		configMapper.updateSafelist(safelistBean);
	}
	
	/**
	 * Count for paging the safe list by the form's search text.
	 */
	public int getSafeListCount(String mhost, String userid, MailSafelistForm form) throws Exception {
		return configMapper.getCountSafelist(mhost, userid, form.getSearchText());
	}
	
	/**
	 * One page of safe entries; start and end are handed to the mapper.
	 */
	public List<SafelistBean> getSafeList(String mhost, String userid, MailSafelistForm form, int start, int end) throws Exception {
		return configMapper.getListSafelist(mhost, userid, form.getSearchText(), start, end);
	}
	
	/**
	 * zip 파일에서 특정파일 읽어옴.
	 * @param p_sZipFile zip 파일 경로
	 * @param extractFile 읽어올 파일 이름
	 * @return 파일의 입력 스트림, 디렉토리이거나 실패한 경우 null
	 */
	public static InputStream extractFileFromZipFileCustom(String p_sZipFile, String extractFile) {
		// Opens one entry of a ZIP archive as a stream; returns null for a directory entry or on
		// any failure.
		ZipFile zf = null;
		net.lingala.zip4j.io.ZipInputStream stream = null;
		try {
			zf = new ZipFile(p_sZipFile);
			// Names are decoded as EUC-KR so they match the names listed by
			// getDirectZipFileContents.
			zf.setFileNameCharset("EUC-KR");
			// An entry that does not exist also ends in the catch, giving null.
			FileHeader fh = zf.getFileHeader(extractFile);
			
			if(fh.isDirectory()) {
				System.out.println("File is directory");
				return null;
			}
			// The stream reads from the open archive and must be closed by the caller.
			stream = zf.getInputStream(fh);
		}
		catch(Exception e) 
		{
			// Failures are printed to standard output and swallowed.
			System.out.println("Error opening zip file : " + e + " : " + extractFile);    		
		}
		
		return stream;
	}
	
	/**
	 * Moves one classification rule within the 1..n order: mode "2" down one, "3" to the top, "4"
	 * to the bottom, anything else up one.
	 */
	public void updateOrdDivide(String mhost, String userId, String ukey, String mode) throws Exception {
		DivBean bean = configMapper.getDiv(mhost, userId, ukey);
		int ord = bean.getOrd();
		// The rule count is also the largest ord, given the 1..n numbering kept by addDiv and
		// deleteDivide.
		int max_count = configMapper.getDivCount(mhost, userId); // max_count를 넣어준다.
		
		if("2".equals(mode)) {
			// Down one: the last rule cannot move (ALREADY_MIN_ORD). The rule below takes this
			// ord, then this rule takes ord+1: at ord 3 of 5, rules 3 and 4 swap.
			if(ord == max_count) throw new ConfigException(ConfigException.ALREADY_MIN_ORD);
			configMapper.updateOrdDivide(mhost, userId, ord+1, ord); // 원래 ord에 있던 값을 ord +1로 바꿔준다.
			configMapper.updateOrddivideByUkey(mhost, userId, ukey, ord+1);	// 바꾸려는 값에 ord+1로 업데이트
		}else if("3".equals(mode)) {
			// To top: rules with a smaller ord shift down by one and this rule becomes 1. With
			// ords 1..5 and this at 3, rules 1 and 2 become 2 and 3.
			if(ord == 1) throw new ConfigException(ConfigException.ALREADY_MAX_ORD); 
			configMapper.updateOrdDivideByCond(mhost, userId, "small", ord, "ord+1"); 
			configMapper.updateOrddivideByUkey(mhost, userId, ukey, 1); 
		}else if("4".equals(mode)) {
			// To bottom: rules with a larger ord shift up by one and this rule becomes the count.
			// At 3 of 5, rules 4 and 5 become 3 and 4, and this one 5.
			if(ord == max_count) throw new ConfigException(ConfigException.ALREADY_MIN_ORD);
			configMapper.updateOrdDivideByCond(mhost, userId, "big", ord, "ord-1");
			configMapper.updateOrddivideByUkey(mhost, userId, ukey, max_count);
		}else {
			// Up one: the first rule cannot move (ALREADY_MAX_ORD); otherwise it swaps with the
			// rule above.
			if(ord == 1) throw new ConfigException(ConfigException.ALREADY_MAX_ORD);
			configMapper.updateOrdDivide(mhost, userId, ord-1, ord);
			configMapper.updateOrddivideByUkey(mhost, userId, ukey, ord-1);
		}
	}
	
	/**
	 * Deletes rules one key at a time while keeping the 1..n order.
	 */
	public void deleteDivide(String mhost, String userId, String[] ukeyArray) {
		for(String ukey : ukeyArray) {
			// The shift runs first because it needs the row's ord, which is found through its ukey
			// and disappears once the row is deleted.
			configMapper.updateOrdAfterDelete(mhost, userId, ukey); // 해당 키(ord) 이후의 row 들 ord -1
			configMapper.deleteDivByUkey(mhost, userId, ukey); // 해당 키에 해당하는 row 삭제
		}
	}
	
	/**
	 * Applies one classification rule to the user's whole inbox and moves every matching mail to
	 * the rule's folder in one call.
	 */
	public void moveMailByDivide(UserSessionInfo userInfo, String ukey) throws Exception {
		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();
		// The rule is loaded once; every mail is tested against the same targets.
		DivBean div = configMapper.getDiv(mhost, userId, ukey);
		// Every inbox mail is considered, read or unread.
		List<MailBean> mailList = mailService.getMailListByDirectoryKey(userInfo, userInfo.getMailBoxKey().getInbox());	// 받은편지함 리스트 모두 가져옴
		List<MailBean> moveList = new ArrayList<MailBean>();	// 이동할 메일 객체를 담아주는 객체
		String target="";
		int cond = 0;
		String data="";
		// Within one mail every non-empty target must match (AND), in the same order and modes as
		// doGetMboxDiv, and the first miss skips the mail.
		for(MailBean mailBean : mailList) {	// 메일의 리스트에서 하나씩 메일 객체를 가져온다. 
			boolean result = false;	
			target = div.getTarget_to();	// 수신메일 키워드 일치여부를 판별하기 위해 수신인 키워드 설정 값을 가져온다.
			if(StringUtils.isNotEmpty(target)) {	//있으면..
				cond = div.getCond_to();
				target=new String(target.getBytes("UTF-8"), "UTF-8");	// 키워드를 바이트로 바꾼뒤 다시 String으로 바꾼다. 인코딩 값은 UTF-8
				data = mailBean.getToaddress(); 
				result = chkCond(cond, target, data);	// 위에서 설정한 수신인 설정 값과 메일 리스트에서 하나씩 빼온 수신인 정보를 비교하여 일치하면 true반환
				if(!result) continue;	// false를 반환할 경우 리스트에 있는 다음 메일을 하나 빼와서 수신인 검사를 진행
			}
			target = div.getTarget_from();	
			if(StringUtils.isNotEmpty(target)) {
				cond = div.getCond_from();
				target=new String(target.getBytes("UTF-8"), "UTF-8");
				// A sender target passes on either address or name.
				result = chkCond(cond, target, mailBean.getFromaddr());
				if(!result) {
					result = chkCond(cond, target, mailBean.getFromname());
					if(!result) continue;
				}
			}
			target = div.getTarget_cc();
			if(StringUtils.isNotEmpty(target)) {
				cond = div.getCond_cc();
				target=new String(target.getBytes("UTF-8"), "UTF-8");
				data = mailBean.getCc();
				result = chkCond(cond, target, data);
				if(!result) continue;
			}
			target = div.getTarget_subject();
			if(StringUtils.isNotEmpty(target)) {
				cond = div.getCond_subject();
				target=new String(target.getBytes("UTF-8"), "UTF-8");
				result = chkCond(cond, target, mailBean.getSubject());
				if(!result) continue;
			}
			target = div.getTarget_content();
			
			// The body is read from disk only when the rule has a content target and all cheaper
			// header checks passed, since each check parses the stored message file.
			if(StringUtils.isNotEmpty(target)) {
				cond = div.getCond_content();
				target=new String(target.getBytes("UTF-8"), "UTF-8");
				
				// The message file path is the disk root for the mail's disk space plus its stored
				// msgpath.
				String sDiskPath = MailBoxDiskManager.getInstance().getPath(mailBean.getDisk_space());
				String sFullPath = sDiskPath + File.separator + ImStringUtil.getSafeString(mailBean.getMsgpath());

				Properties props = new Properties();
				// JavaMail's shared default session is enough here because it is used only for
				// parsing.
				Session session = Session.getDefaultInstance(props, null);
				ImMessage im = new ImMessage(session);	// 메일 파일 파싱용 메시지 객체
				im.parseMimeFile(sFullPath); // 메일 파일을 읽어옴
				String content = "";
				// HTML is preferred over plain text, and tags are stripped before matching.
				if(StringUtils.isNotEmpty(im.getHtml())) {
					content = im.getHtml();
				}else {
					content = im.getText();
				}
				content = ImHtmlUtil.extractTextFromHtml(content);	// 태그가 제거된 순수한 문자열을 변수에 담아줌.
				result = chkCond(cond, target, content);
				if(!result) continue;
			}
			
			logger.info("auto divide result:{}", result);
			logger.info("move Dir:{}", mailBean.getDirkey());
			
			// result is false only when the rule has no non-empty target at all, so such a rule
			// moves nothing.
			if(result) {
				moveList.add(mailBean);
			}
		}
		
		// All matches move together; with no match mailService is not called.
		if(moveList.size()>0) {
			mailService.moveMail(userInfo, div.getDirkey(), moveList);
		}
		
		
	}
	
	/**
	 * Compares case-sensitively: with keyword "inv" and data "invoice 12", cond 1 (contains) and 3
	 * (starts with) are true, 2 (equals) and 4 (ends with) false.
	 */
	private boolean chkCond(int cond, String keyword, String data) {
		// Empty or null data never matches, whatever the condition.
		if(StringUtils.isEmpty(data)) return false;	// 문자열이 비어있을 경우 false를 내보냄
		if(1 == cond) {				// 1이면 내용에 포함 , 1이 아닌 다른 값을 가지면 다른 조건으로 검색
			if(data.indexOf(keyword) > -1) return true;
		}
		else if(2 == cond) {	// 2면 마찬가지로 내용 일치 
			if(keyword.equals(data)) return true;
		}
		else if(3 == cond) {	// 3이면 내용으로 시작
			if(data.startsWith(keyword)) return true;
		}
		else if(4 == cond) {	// 내용으로 끝
			if(data.endsWith(keyword)) return true;	
		}
		
		// A cond outside 1..4 never matches.
		return false;
	}
	/**
	 * Logs every checked target, its cond and the candidate folder at info level.
	 */
	private void printLog(String target, int cond, String sBox) {
		logger.info("===========================================");	
		logger.info("GET UTF-8  CHARSET :{}", target);	
		logger.info("GET COND :{}", cond);	
		logger.info("GET SBOX :{}", sBox);	
		logger.info("===========================================");		
	}
	
	/**
	 * Lists the user's forwarding rules, with the stored folder key replaced by that folder's
	 * display name.
	 */
	public List<RedirectBean> getRedirectList(UserSessionInfo userInfo) throws ConfigException {
		String mhost = userInfo.getMhost();
		String userid = userInfo.getUserid();
		
		List<RedirectBean> redirectList = configMapper.getRedirectList(mhost, userid);
		
		for(RedirectBean redirect : redirectList) {
			String strRedirectMailbox = redirect.getRedirect_mailbox();
			String strRedirectMailboxName = null;
			// The folder map is rebuilt for each rule, re-querying folders and possibly assigning
			// orders each time.
			Map<String, String> folderMap = getPersonalFolder(userInfo.getMailBoxKey(), mhost, userid);
			// An empty key leaves null in the name, shown as no fixed folder.
			if(StringUtils.isNotEmpty(strRedirectMailbox)) {
				String dirname = folderMap.get(strRedirectMailbox);
				Folder folder = Folder.getFolderInfo(dirname);
				strRedirectMailboxName = folder.getName();
			}
			// redirect_mailbox now holds a name, not a key, in the returned beans.
			redirect.setRedirect_mailbox(strRedirectMailboxName);
		}
		
		return redirectList;
	}
	
	/**
	 * Adds a forwarding rule with its own filter, addresses and optional target folder.
	 */
	public void addRedirect(UserSessionInfo userInfo, AutoDeliverForm form) throws ConfigException, Exception {
		String redirectMailbox = null;
		// isSelect "0" stores no folder; otherwise the chosen folder key.
		if("0".equals(form.getIsSelect())) {
			redirectMailbox ="";
		}else {
			redirectMailbox = form.getRedirectMailbox();
		}
		
		List<String> redirectList = form.getRedirect();
		String redirect="";
		
		if(redirectList != null) {
			
			
			// Addresses are comma-joined as in setAutoDeliver; the user's own email aborts with
			// DONT_SELF_EMAIL.
			for(String sRedirect : redirectList) {
				if(sRedirect.equals(userInfo.getEmail())) {
					throw new ConfigException(ConfigException.DONT_SELF_EMAIL);
				}
				
				if(redirect.length() > 0) redirect+=",";
				redirect+=sRedirect;
			}
		}
		
		int redirectCount = -1;
		
		// A rule with the same key, user, folder, filter type and filter already existing gives
		// EXIST_REDIRECT_DATA.
		redirectCount = configMapper.getRedirectCount(form.getRedirect_key(), userInfo.getMhost(), userInfo.getUserid(), redirectMailbox, form.getFilter_type(), form.getFilter());
		
		if(redirectCount > 0) throw new ConfigException(ConfigException.EXIST_REDIRECT_DATA);
		
		try {
			// Rule address lists may reach 15000 bytes, against 1000 for the user-row forwarding;
			// the folder key stays at 200.
			redirect = ImStringUtil.stringCutterByte(redirect, 15000, ImsConstant.DATABASE_CHARSET);
			redirectMailbox = ImStringUtil.stringCutterByte(redirectMailbox, 200, ImsConstant.DATABASE_CHARSET);
			
			RedirectBean redirectBean = new RedirectBean();
			// The new rule gets a fresh 24-character key.
			String redirect_key = ImUtils.makeKey(24);
			
			redirectBean.setMhost(userInfo.getMhost());
			redirectBean.setUserid(userInfo.getUserid());
			redirectBean.setRedirect_key(redirect_key);
			redirectBean.setRedirect(redirect);
			redirectBean.setRedirect_mailbox(redirectMailbox);
			redirectBean.setFilter(form.getFilter());
			redirectBean.setFilter_type(form.getFilter_type());
			
			configMapper.addRedirect(redirectBean);
		} catch (Exception e) {
			// Any failure in building or inserting is logged and reported as 1019.
			String errorId = ErrorTraceLogger.log(e);
			logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
			throw new ConfigException(1019);
		}
	}
	
	/**
	 * Loads one forwarding rule into the form, looked up by its key alone.
	 */
	public AutoDeliverForm getAutoDeliver(UserSessionInfo userInfo, String redirect_key) throws ConfigException {
		
		String mhost = userInfo.getMhost();
		String userid= userInfo.getUserid();
		
		AutoDeliverForm form = new AutoDeliverForm();
		form.setRedirect_key(redirect_key);
		
		// The mapper is called with redirect_key only, without mhost or user id.
		RedirectBean bean = configMapper.getRedirect(redirect_key);
		
		form.setFilter(bean.getFilter());
		
		form.setFilter_type(bean.getFilter_type());
		
		String redirect = bean.getRedirect();
		if(StringUtils.isNotEmpty(redirect)) {
			// The comma-joined address list is split back into entries.
			String[] arrRedirect = redirect.split(",");
			if(arrRedirect != null) {
				List<String> redirectList = new ArrayList<String>();
				for(String s : arrRedirect) redirectList.add(s);
				form.setRedirect(redirectList); 
			}
		}
		
		String strRedirectMailbox = bean.getRedirect_mailbox();
		form.setRedirectMailbox(strRedirectMailbox);
		
		// isSelect "1" when a target folder is stored, "0" otherwise.
		if(StringUtils.isNotEmpty(strRedirectMailbox)) {
			form.setIsSelect("1");
		} else {
			form.setIsSelect("0");
		}
		// 직접 선택했을 때, 테이블에 값이 들어가므로 그 값을 가저온다.
		
		String strRedirectMailboxName =null;
		// The form shows the target folder's last path segment.
		Map<String, String> folderMap = getPersonalFolder(userInfo.getMailBoxKey(),mhost,userid);
		if(StringUtils.isNotEmpty(strRedirectMailbox)) {
			String dirname = folderMap.get(strRedirectMailbox);
			Folder folder = Folder.getFolderInfo(dirname);
			strRedirectMailboxName = folder.getName();
		}
		form.setRedirectMailboxName(strRedirectMailboxName);
				
		return form;
	}
	
	/**
	 * Updates a forwarding rule kept under the form's key, with the same checks as addRedirect.
	 */
	public void updateRedirect(UserSessionInfo userInfo, AutoDeliverForm form) throws ConfigException, Exception {
		
		String redirectMailbox = null;
		// isSelect "0" clears the folder; otherwise the folder key is taken from the form.
		if("0".equals(form.getIsSelect())) {
			redirectMailbox = ""; 
		}else {
			redirectMailbox = form.getRedirectMailbox(); // 디렉토리 키가 들어옴
		}
		
		List<String> redirectList = form.getRedirect();
		String redirect="";
		
		
		if(redirectList != null) {
			
			
			// Same join and self-address rule as addRedirect.
			for(String sRedirect : redirectList) {	// 리스트에서 값을 하나씩 빼서 스트링 객체에 추가해준다
				if(sRedirect.equals(userInfo.getEmail())) {
					throw new ConfigException(ConfigException.DONT_SELF_EMAIL);
				}
				
				if(redirect.length() > 0) redirect+=",";
				redirect+=sRedirect;
			}	// 반복문 끝난 시점 redirect = a,b,c
		}
		int redirectCount = -1;
		// The duplicate check receives the rule's own key along with the new values.
		redirectCount = configMapper.getRedirectCount(form.getRedirect_key(), userInfo.getMhost(), userInfo.getUserid(), redirectMailbox, form.getFilter_type(), form.getFilter());
		if(redirectCount > 0) throw new ConfigException(ConfigException.EXIST_REDIRECT_DATA);	//중복
		
		
		try {
			// Same byte limits as addRedirect: 15000 for addresses and 200 for the folder key.
			redirect = ImStringUtil.stringCutterByte(redirect, 15000, ImsConstant.DATABASE_CHARSET);
			redirectMailbox = ImStringUtil.stringCutterByte(redirectMailbox, 200, ImsConstant.DATABASE_CHARSET);
			
			RedirectBean redirectBean = new RedirectBean();
			redirectBean.setRedirect_key(form.getRedirect_key());
			redirectBean.setMhost(userInfo.getMhost());
			redirectBean.setUserid(userInfo.getUserid());
			redirectBean.setRedirect(redirect);
			redirectBean.setRedirect_mailbox(redirectMailbox);
			redirectBean.setFilter(form.getFilter());
			redirectBean.setFilter_type(form.getFilter_type());
			
			// The row is found by the form's key and rewritten; failures become 1019.
			configMapper.updateRedirect(redirectBean);
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
			throw new ConfigException(1019);
		}
	}
	
	/**
	 * Removes one forwarding rule by key alone.
	 */
	public void deleteRedirect(String redirect_key) {
		configMapper.deleteRedirect(redirect_key);
	}
	
	/**
	 * Sets only the forwarding flag and deliver_mbox on the user row, leaving the address list and
	 * target folder as stored.
	 */
	public void setAutoDeliver(UserSessionInfo userInfo, int isRelay, int deliverMbox) throws ConfigException, Exception {
		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();
		
		// mhost and user id are required, otherwise 1000 is thrown.
		if(StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId)) throw new ConfigException(1000);

		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.setMhost(mhost);
		userInfoBean.setUserid(userId);
		userInfoBean.setIsrelay(isRelay);
		userInfoBean.setDeliver_mbox(deliverMbox);
		
		userInfoMapper.updateUserInfo(userInfoBean);
	}
	
	/**
	 * Removes all the user's classification rules.
	 */
	public void deleteDivClean(String mhost, String userid) {
		configMapper.deleteDivClean(mhost, userid);
	}
	
	/**
	 * Removes all the user's forwarding rules.
	 */
	public void deleteRedirectClean(String mhost, String userid) {
		configMapper.deleteRedirectClean(mhost, userid);
	}
	
	/**
	 * Removes the user's folder rows through deleteDirClean.
	 */
	public void deleteDirClean(String mhost, String userid) {
		configMapper.deleteDirClean(mhost, userid);
	}
	
	/**
	 * Removes the user's signature data through deleteSignClean.
	 */
	public void deleteSignClean(String mhost, String userid) {
		configMapper.deleteSignClean(mhost, userid);
	}
	
	/**
	 * Removes the user's address data through deleteAddrClean.
	 */
	public void deleteAddrClean(String mhost, String userid) {
		configMapper.deleteAddrClean(mhost, userid);
	}
	
	/**
	 * Removes the user's quick menu entries.
	 */
	public void deleteQuickmenuClean(String mhost, String userid) {
		configMapper.deleteQuickmenuClean(mhost, userid);
	}
}
