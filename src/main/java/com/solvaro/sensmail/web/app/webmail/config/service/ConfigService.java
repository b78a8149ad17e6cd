package com.solvaro.sensmail.web.app.webmail.config.service;

import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImFileUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.common.filedb.dao.ImFileDBDAO;
import com.solvaro.sensmail.common.filedb.dao.ImFileDBDAOFactory;
import com.solvaro.sensmail.web.app.webmail.approval.service.ApprovalService;
import com.solvaro.sensmail.web.app.webmail.config.form.AutoDeliverForm;
import com.solvaro.sensmail.web.app.webmail.config.form.BaseMailConfigForm;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.app.webmail.manager.service.GroupManagementService;
import com.solvaro.sensmail.web.app.webmail.manager.service.SpamManagementService;
import com.solvaro.sensmail.web.app.webmail.publicaddress.service.PublicAddressService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.UserData;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.DenyBean;
import com.solvaro.sensmail.web.database.domain.DirectoryBean;
import com.solvaro.sensmail.web.database.domain.DivBean;
import com.solvaro.sensmail.web.database.domain.SafelistBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoOptionBean;
import com.solvaro.sensmail.web.database.mapper.AddressMapper;
import com.solvaro.sensmail.web.database.mapper.CapacityMapper;
import com.solvaro.sensmail.web.database.mapper.ConfigMapper;
import com.solvaro.sensmail.web.database.mapper.DomainInfoMapper;
import com.solvaro.sensmail.web.database.mapper.MailMapper;
import com.solvaro.sensmail.web.database.mapper.SpamMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.ConfigException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.logger.MailBoxCreateLogger;
import com.solvaro.sensmail.web.module.backup.BackupService;
import com.solvaro.sensmail.web.module.backup.MailBackupForm;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.solvaro.sensmail.web.module.filehistory.FileHistoryService;
import com.solvaro.sensmail.web.module.folder.Folder;
import com.solvaro.sensmail.web.module.jcryption.JCryptionService;
import com.solvaro.sensmail.web.module.user.UserService;
import com.solvaro.sensmail.web.module.virtualdomain.VirtualDomainService;
import com.solvaro.sensmail.web.module.virtualid.VirtualIdService;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.servlet.ServletContext;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.UnzipParameters;
import net.sf.jazzlib.ZipInputStream;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ConfigService {
    @Autowired
    protected JCryptionService jCryptService;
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
        DenyBean deny = new DenyBean();
        deny.setMhost(mhost);
        deny.setUserid(userid);
        deny.setUkey(ImUtils.makeKeyValue());
        deny.setAddress(address);
		deny.setRegdate(new Date());
		deny.setAdd_type(add_type);
		deny.setExplanation(explain);
        if (existSafeData(mhost, userid, address)) {
        	SafelistBean safeListBean = getSafeListAddress(mhost, userid, address);
        	if (safeListBean != null ) {
        		configMapper.deleteSafelistByUkey(mhost, userid, safeListBean.getUkey());
			}
        }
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
        SafelistBean safe = new SafelistBean();
        safe.setMhost(mhost);
        safe.setUserid(userid);
        safe.setUkey(ImUtils.makeKeyValue());
        safe.setEmail(email);
        safe.setEtc(etc);
        safe.setIns_type(insert_type );
        if (existDenyData(mhost, userid, email)){
        	configMapper.deleteDenyByAddress(mhost, userid, email);
        }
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
		if (files == null) {
            throw new ConfigException(1000);
        }
		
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
					ZipFile zf = new ZipFile(uploadFile.getFile());
					List list = zf.getFileHeaders();
					
					Iterator iterator = list.iterator();
					while (iterator.hasNext()) {
						FileHeader fh = (FileHeader) iterator.next();
						
						if (fh.isDirectory()) {
							continue;
						}
						
						String zipExt = ImUtils.getExt(fh.getFileName());
						if (!zipExt.equalsIgnoreCase("eml")) {
							continue;
						}

						ukey = ImUtils.makeKey(24);
						UnzipParameters param = new UnzipParameters();

						zf.extractFile(fh, ImsConstant.TEMPFILE_PATH, param, "upload_" + ukey);
						keyList.add(ukey);
					}
				} catch (Exception e) {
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
				ukey = ImUtils.makeKey(24);
				String newFileName = ImsConstant.TEMPFILE_PATH + File.separator + "upload_" + ukey;
				
				File file = uploadFile.getFile();
				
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

        if (!StringUtils.isEmpty(mhost) && !StringUtils.isEmpty(userid) && !StringUtils.isEmpty(dirname) && !StringUtils.isEmpty(sel_dirkey)) {
			if (dirname.length() > 30) {
			    throw new ConfigException(6018);
            } else {
                if (dirname.equalsIgnoreCase("pmbox")) {
                    throw new ConfigException(6005); //해당하는 폴더명은 시스템에서 지원하는 폴더명이므로 다른 이름으로 생성하여 주시기 바랍니다.
                }
            }

			/**
			 * 부모폴더가 0이면 pmbox로 변경해준다.
			 */
			if( sel_dirkey.equals("0") || sel_dirkey.equals("pmbox") ){
				sel_dirkey = "pmbox";
				new_dirname = dirname;
			} else {
				DirectoryBean dir = getDirectorybyUkey(mhost, userid, sel_dirkey);
				Folder folderInfo = Folder.getFolderInfo(dir.getDirname());
				new_dirname = folderInfo.getFull_name() + ConfigService.FOLDER_SEPARATOR + dirname;
			}
            /**
             * 추가하려는 폴더의 전체 / 의 갯수가 최대 깊이보다 크면 하려는 동작을 취소한다.
             */
            int slushCount = ImStringUtil.getCountStringInChar(new_dirname, ConfigService.FOLDER_SEPARATOR);

            if (slushCount > 3) {
                throw new ConfigException(6004);
            }

            /**
             * 중복 폴더명 체크
             */
            // 동일한 폴더명이 존재할 경우 에러처리
            boolean isDir = false;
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
                throw new ConfigException(6003);
            }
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
			String ukey = ImUtils.makeKeyValue();
			DirectoryBean new_dir = new DirectoryBean();
			new_dir.setUkey(ukey);
			new_dir.setDirname(new_dirname);
			new_dir.setUserid(userid);
			new_dir.setMhost(mhost);
			new_dir.setP_key(sel_dirkey);
			new_dir.setOrd(maxOrd);
			new_dir.setDir_type( "P" );                  
			configMapper.insertDirectory(new_dir);
            
			//DBFile에 폴더생성
			if( ImsConstant.USE_FILEDB == true ){
				ImFileDBDAO sqliteDAO = ImFileDBDAOFactory.getDAO();
				sqliteDAO.createMailbox(mhost, userid, ukey);
			}
			
			MailBoxCreateLogger createLogger = new MailBoxCreateLogger(mhost, userid, new_dirname);
			createLogger.info("WEBMAIL");
			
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

		String imagePath = UserData.getPath(4);

        File fileDir = new File(imagePath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        
		String orginFileName, fileName = null;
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
        String mhost = userInfo.getMhost();
        String userid = userInfo.getUserid();

        AutoDeliverForm form = new AutoDeliverForm();

            /**
             * 자동 재발송 여부 확인
             */
            UserInfoBean userInfoBean = userInfoMapper.getUserInfo(mhost, userid);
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

			if( StringUtils.isNotEmpty(strRedirectMailbox) ){
				form.setIsSelect("1");
			} else {
				form.setIsSelect("0");
			}

            String strRedirectMailboxName = null;

            /**
             * 개인 메일함 목록을 읽어 온다.
             */
	        Map<String, String> folderMap = getPersonalFolder(userInfo.getMailBoxKey(), mhost, userid);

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
        String mhost = userInfo.getMhost();
        String userId = userInfo.getUserid();

        if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId) ) {
            new ConfigException(1000);
        }

        int isRelay = form.getIsRelay() != null ? form.getIsRelay() : 0;

        if( isRelay == 0 ){
            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setMhost(mhost);
            userInfoBean.setUserid(userId);
            userInfoBean.setIsrelay(isRelay);
            userInfoMapper.updateUserInfo(userInfoBean);
            return;
        }

		String DEST_DIRECTORY = null;

		if( "0".equals(form.getIsSelect()) ){

			DEST_DIRECTORY = "";

		} else {

			DEST_DIRECTORY = form.getRedirectMailbox();

		}
		int deliverMbox = form.getDeliverMbox() != null ? form.getDeliverMbox() : 1;

		List<String> redirectList = form.getRedirect();

		String redirect = "";

		if( redirectList != null ){
			for( String sRedirect : redirectList ){
				if( sRedirect.equals(userInfo.getEmail()) ){
                    throw new ConfigException(6002);
				}
               	if( redirect.length() > 0 ) redirect += ",";
               	redirect += sRedirect;
			}
		}

		try{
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
        String mhost = userInfo.getMhost();
        String userId = userInfo.getUserid();

        Map<String, String> folderMap = getPersonalFolder(userInfo.getMailBoxKey(), mhost, userId);

        List<DivBean> divList = configMapper.getDivList(mhost, userId, searchText);

        // 폴더명 가져오기
        if( divList != null ){
            int divListSize = divList.size();
            for( int i = 0; i < divListSize; i++ ){
                DivBean div = divList.get(i);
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
		if (StringUtils.isEmpty(key) || StringUtils.isEmpty(totalCount)) {
            throw new ConfigException(1000);
        }
		MailBackupForm form = new MailBackupForm();

		String tempFile = ImConfLoaderEx.getInstance().getProfileString("general", "tempfile");
		String tPath = tempFile + File.separator + key + "_state.txt";
		if (!isInsideDirectory(tempFile + File.separator, new File(tPath))) {
			throw new ConfigException(1000);
		}

		String status = null;
		long count = 0;
		long total = ImStringUtil.parseLong(totalCount);
		long per = 0;
		long imgWidth = 0;

		try {
			File stateFile = new File(tPath);
			if (stateFile.exists()) {
				count = stateFile.length();
			}
		} catch (Exception e) {
			throw e;
		}

		if ( count > total ) { // 압축중
			status = "zip";
			per = 100 * (count - total) / total;
			imgWidth = 361 * (count - total) / total;
		} else { // 복사중
			status = "copy";
			per = 100 * count / total;
			imgWidth = 361 * count / total;
		}

		if ( count >= total*2 ) { // 완료
			status = "end";
		}

		return form;
	}

	private static boolean isInsideDirectory(String baseDir, File target) throws java.io.IOException {
		String basePath = new File(baseDir).getCanonicalPath();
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
		String mhost = userSessionInfo.getMhost();
		String userid = userSessionInfo.getUserid();
		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.setMhost(mhost);
		userInfoBean.setUserid(userid);
		int minBigFile = 1;
		if (StringUtils.isNotEmpty(form.getMinBigFile())) {
			minBigFile = Integer.parseInt(form.getMinBigFile());
		}
		minBigFile = minBigFile * 1024;
		userInfoBean.setMin_bigfile(minBigFile);
		if (StringUtils.isNotEmpty(form.getActiveInUse())) {
			userInfoBean.setUse_activex(Integer.parseInt(form.getActiveInUse()));
		} else {
			userInfoBean.setUse_activex(0);
		}
		userInfoBean.setFirst_page(form.getFirstPage());
		userInfoBean.setDefault_email(form.getDefaultEmail());
		userInfoBean.setNickname(form.getNickName());
		userInfoBean.setEmail(form.getEmail());
		userInfoBean.setMail_skin(form.getSkin());
		userInfoBean.setUse_activex(ImStringUtil.parseInt(form.getActiveInUse()));
		userInfoBean.setNotice_newmail(ImStringUtil.parseInt(form.getNotice_newmail()));
		userInfoMapper.updateUserInfo(userInfoBean);
		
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
}
