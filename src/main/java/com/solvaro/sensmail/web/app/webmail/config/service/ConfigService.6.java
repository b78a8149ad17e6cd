package com.solvaro.sensmail.web.app.webmail.config.service;
import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImHtmlUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.common.filedb.service.FileDBSyncService;
import com.solvaro.sensmail.common.filedb.service.FileDBSyncServiceFactory;
import com.solvaro.sensmail.common.service.FetchUIDService;
import com.solvaro.sensmail.common.service.FetchUIDServiceFactory;
import com.solvaro.sensmail.web.app.webmail.config.form.AutoClassificationForm;
import com.solvaro.sensmail.web.app.webmail.config.form.SettingExternalMailForm;
import com.solvaro.sensmail.web.app.webmail.config.form.SettingPop3Form;
import com.solvaro.sensmail.web.app.webmail.config.form.SettingSpamForm;
import com.solvaro.sensmail.web.app.webmail.config.form.SignForm;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.app.webmail.manager.service.GroupManagementService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.Permission;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.DirectoryBean;
import com.solvaro.sensmail.web.database.domain.DivBean;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.domain.GroupInfoBean;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.domain.Pop3Bean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoOptionBean;
import com.solvaro.sensmail.web.database.mapper.ConfigMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.ConfigException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.solvaro.sensmail.web.module.fetch.mail.MailFetchUtil;
import com.solvaro.sensmail.web.module.folder.Folder;
import com.solvaro.sensmail.web.module.user.UserService;
import com.nhncorp.lucy.security.xss.XssFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;

@Service
public class ConfigService {
	
	@Autowired
	protected MessageSourceAccessor message;
	
	private final Logger logger = LoggerFactory.getLogger(ConfigService.class);
	
	//mode
	protected static String	INSERT_MODE = "1";
	protected static String UPDATE_MODE = "2";
	protected static String DELETE_MODE	="3";
	protected static String VIEW_MODE		="5";
	
	@Autowired
	protected MailService mailService;
	
	@Autowired
	protected UserInfoMapper userInfoMapper;
	
	@Autowired
	protected ConfigMapper configMapper;
	
	@Autowired
	protected UserService userService;
	
	@Autowired
	protected DomainService domainService;
	
	@Autowired
	protected GroupManagementService groupManagementService;
	
	/**
	 * 일반메일 
	 * @param userInfo
	 * @param form
	 * @return
	 * @throws Exception
	 */
	public SettingExternalMailForm settingExternalMail(UserSessionInfo userInfo, SettingExternalMailForm form, String[] ukeyArr) throws Exception {
		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();
		
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId)) {
			throw new ConfigException(1000);
		}
		
		String ukey = form.getUkey();
		String workMode = form.getWorkMode();
		String server = form.getServer();
		String pop3Id = form.getPop3Id();
		String pop3Password = form.getPop3Passwd();
		String targetMailbox = form.getTargetMailBox();
		String isssl = form.getIsSsl();
		String isauto = form.getIsAuto();
		
		
		int isDel = 0;
		if (StringUtils.isNotEmpty(form.getIsDel())) {
			isDel = Integer.parseInt(form.getIsDel());
		}
		
		int port = 110;
		if (StringUtils.isNotEmpty(form.getPort())) {
			port = Integer.parseInt(form.getPort());
		}
		
		if (StringUtils.isNotEmpty(pop3Password)) {
			pop3Password = ImUtils.strCrypt(pop3Password);
		}
		
		// folderName, folderKey
		Map<String, String> folderMap = getPersonalFolder(userInfo.getMailBoxKey(), mhost, userId);
		String getType = form.getGetType();
		if (StringUtils.isEmpty(getType) || getType.equals("0")) {
			targetMailbox = "0";
		}
		
		Pop3Bean pop3 = new Pop3Bean();
			
		// 외부메일 설정
		if (INSERT_MODE.equals(workMode)) { // 추가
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
			Pop3Bean checkResult = null;
			try {
				checkResult = configMapper.existCondPop3(pop3);				
			} catch (Exception e) {
				String errorId = ErrorTraceLogger.log(e);
				logger.error("{} - {}:{}", new Object[] {errorId, ErrorTraceLogger.getMethodName(e), e.getMessage()});
				throw new ConfigException(1019);
			}
			if( checkResult != null ){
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
			if ((ukey == null)||ukey.equals("")) {
				throw new ConfigException(1000);
			}
			if (isDel != 1) {
				try {
					String[] ukeys = ukey.split(",");
					for (int i = 0; i < ukeys.length; i++) {
						configMapper.deletePop3ByUkey(mhost, userId, ukeys[i]);
						FetchUIDService fetchUIDService = FetchUIDServiceFactory.getService();
						try {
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
			List<Pop3Bean> listPop3 = configMapper.getPop3List(mhost, userId);
			List<Pop3Bean> resultList = new ArrayList<>();
			
			for (Pop3Bean pop3Bean : listPop3) {
				String dirname = folderMap.get(pop3Bean.getTargetmailbox());
				String folderName = null;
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
				if( result_code == 4 ){//진행중
					pop3Bean.setResult_code(4);
				}
				
				pop3Bean.setTargetMailboxName(folderName);
				resultList.add(pop3Bean);
			}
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
		String mhost = userSessionInfo.getMhost();
		String userId = userSessionInfo.getUserid();
		String saveCopy = form.getSaveCopy();
		String pop3Date = form.getPop3Date();

		int usePop3 = 0;
		int useImap = 0;
		if (StringUtils.isNotEmpty(form.getUsePop3())) {
			usePop3 = Integer.parseInt(form.getUsePop3());
		}
		
		if (StringUtils.isNotEmpty(form.getUseImap())) {
			useImap = Integer.parseInt(form.getUseImap());
		}
		
		saveCopy = ImStringUtil.stringCutterByte(saveCopy, 1, ImsConstant.DATABASE_CHARSET);
		pop3Date = ImStringUtil.stringCutterByte(pop3Date, 20, ImsConstant.DATABASE_CHARSET);
		
		//사용서비스 권한확인
		DomainInfoBean domainInfo	= domainService.getDomainInfo(mhost, 101); 
		UserInfoBean userInfo 		= userService.getUserInfo(mhost, userId);
		GroupInfoBean groupInfo 	= groupManagementService.getGroupInfo(mhost, userInfo.getGid());		
		Permission permission 		= userService.getPermission(domainInfo, groupInfo, userInfo);
		
		if (ImsConstant.USE_FILEDB) {
			if ((permission.contains("pop3") || permission.contains("imap")) && (usePop3 == 1 || useImap == 1)) {
				if (userInfo.getPopenable() == 0 && userInfo.getImapenable() == 0) {
					FileDBSyncService sqLiteSyncService = null;
					try {
						sqLiteSyncService = FileDBSyncServiceFactory.getService(userInfo);
						List<DirectoryBean> directoryList = getDirectoryList(mhost, userId);
						sqLiteSyncService.directorySync(directoryList);
						
						for (DirectoryBean directory : directoryList) {
							List<MailBean> mailList = mailService.getMailListByDirectoryKey(userSessionInfo, directory.getUkey());
							sqLiteSyncService.messageSync(mailList);
						}
					} catch (Exception e) {
						String errorId = ErrorTraceLogger.log(e);
						logger.error("{} - SQLITE SYNC ERROR", errorId);
					} finally {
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
		userInfoBean.setImapenable(permission.contains("imap") ? useImap : 0);
		userInfoBean.setPopenable(permission.contains("pop3") ? usePop3 : 0);
		userInfoBean.setSavecopy_pop3(saveCopy);
		userInfoBean.setPop3date(pop3Date);
		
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
		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();
		
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId)) {
			throw new ConfigException(1000);
		}
		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.setMhost(mhost);
		userInfoBean.setUserid(userId);
		userInfoBean.setIsspam(form.getSpamLevel());
		if (form.getSpamLevel() == 1) {
			if (form.getBlockNullTo() == null) {
				userInfoBean.setBlock_nullto(0);
			} else {
				userInfoBean.setBlock_nullto(1);
			}
		}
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
		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId)) {
			throw new ConfigException(1000);
		}
		String s_defaultSign = userInfo.getDefault_sign();
		String sid = "1";
		if(!s_defaultSign.equals("0")){			
			sid = s_defaultSign;
		}
		
		String content = "";
		UserInfoOptionBean userInfoOption = userInfoMapper.getUserInfoOption(mhost, userId);
		if (sid.equals("1")) {
			content = userInfoOption.getSign1();
		} else if (sid.equals("2")) {
			content = userInfoOption.getSign2();
		} else if (sid.equals("3")) {
			content = userInfoOption.getSign3();
		}
		content = ImHtmlUtil.getTidyHtmlUTF(content);
		SignForm form = new SignForm();
		form.setContent(content);
		form.setSignId(sid);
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
		String mhost  = userInfo.getMhost();
		String userid = userInfo.getUserid();
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userid)) {
			throw new ConfigException(1000);
		}
		
		//SID 1,2,3중 하나
		String sid  = form.getSignId();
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
				XssFilter xssFilter = null;
				boolean isExtendConfigFile = false;
				
				String xssFilterConfigFilePath = ImConfLoaderEx.getInstance().getProfileString("filter", "xss.config"); 
				if (StringUtils.isNotEmpty(xssFilterConfigFilePath)) {
					File xssFilterConfigFile = new File(xssFilterConfigFilePath);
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
				
				body = xssFilter.doFilter(body);
			}
			
			body = ImStringUtil.stringCutterByte(body, 16000, ImsConstant.DATABASE_CHARSET);
			
			// update user signature
			UserInfoOptionBean userInfoOptionBean = new UserInfoOptionBean();
			userInfoOptionBean.setMhost(mhost);
			userInfoOptionBean.setUserid(userid);
			if (sid.equals("1")) {
				userInfoOptionBean.setSign1(body);
			} else if (sid.equals("2")) {
				userInfoOptionBean.setSign2(body);
			} else if (sid.equals("3")) {
				userInfoOptionBean.setSign3(body);
			}
			
			userInfoMapper.updateUserInfoOption(userInfoOptionBean);
		} catch (Exception e) {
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
		String mhost = userInfo.getMhost();
		String userid = userInfo.getUserid();
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userid)) {
			throw new ConfigException(1000);
		}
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
		UserInfoOptionBean userInfoOptionBean = new UserInfoOptionBean();
		userInfoOptionBean.setMhost(mhost);
		userInfoOptionBean.setUserid(userId);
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
		int cnt = -1;
		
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
		
		if (isExistAutoDiv(div)) {
			throw new ConfigException(1001);
		}
		
		updateDiv(div);
	}
}
