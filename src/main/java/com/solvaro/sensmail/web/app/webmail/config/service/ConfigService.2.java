package com.solvaro.sensmail.web.app.webmail.config.service;

import com.solvaro.common.util.ImConvertUtil;
import com.solvaro.common.util.ImHtmlUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.common.filedb.dao.ImFileDBDAO;
import com.solvaro.sensmail.common.filedb.dao.ImFileDBDAOFactory;
import com.solvaro.sensmail.web.app.webmail.config.form.SettingExternalMailForm;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.app.webmail.manager.service.SpamManagementService;
import com.solvaro.sensmail.web.app.webmail.publicaddress.service.PublicAddressService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.DirectoryBean;
import com.solvaro.sensmail.web.database.domain.DivBean;
import com.solvaro.sensmail.web.database.domain.MailBoxBean;
import com.solvaro.sensmail.web.database.domain.Pop3Bean;
import com.solvaro.sensmail.web.database.domain.SpamDivBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.mapper.AddressMapper;
import com.solvaro.sensmail.web.database.mapper.ConfigMapper;
import com.solvaro.sensmail.web.database.mapper.DomainInfoMapper;
import com.solvaro.sensmail.web.database.mapper.SpamMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.ConfigException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.logger.MailBoxDeleteLogger;
import com.solvaro.sensmail.web.module.folder.Folder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigService {
	@Autowired protected PublicAddressService publicAddressService;

	private final Logger	logger					= LoggerFactory.getLogger(ConfigService.class);

	protected static String INSERT_MODE = "1";
	protected static String UPDATE_MODE = "2";

	@Autowired protected MailService  mailService;
	@Autowired protected UserInfoMapper  userInfoMapper;
	@Autowired protected ConfigMapper  configMapper;
	@Autowired protected SpamMapper  spamMapper;	
	@Autowired protected AddressMapper  addressMapper;	
	@Autowired protected DomainInfoMapper  domainInfoMapper;	
	@Autowired protected SpamManagementService spamService;
	
	protected List<MailBoxBean>  getPersonalMailBoxList(List<DirectoryBean> personalMailBoxList, String myFolderKey) throws Exception {

		// [ 개인 폴더 전체 리스트]를  폴더 구조로 변환
		//   : key(상위 폴더명)     : value(해당 폴더에 포함되는 하위폴더 List - DirectoryBean)
		Map<String, List<DirectoryBean>> mailBoxMap = getPersonalFolderMap(personalMailBoxList, myFolderKey); 
		List<MailBoxBean> mailBoxList = new ArrayList<MailBoxBean>();
		int step = 1;
		int count = 1;
		
		setPersonalMailBoxBeanData(mailBoxList, mailBoxMap, myFolderKey, step, count);
		return mailBoxList;
	}
	
	protected Map<String, List<DirectoryBean>>  getPersonalFolderMap(List<DirectoryBean> personalMailBoxList, String myFolderKey) throws Exception {
		// 개인 폴더 리스트의 폴더를 구조적으로 변환
		Map<String, List<DirectoryBean>> mboxMap = new LinkedHashMap<String, List<DirectoryBean>>();

		int mboxListSize = personalMailBoxList.size();
		for (int i=0; i < mboxListSize; i++) {
			DirectoryBean dir = personalMailBoxList.get(i);
			
			// 폴더의 상위 폴더명 얻는다. INBOX.work.old 인 경우  INBOX.work 이 상위 폴더명이 됨.
			Folder folderInfo = Folder.getFolderInfo(dir.getDirname());
			String parent_folder_name = folderInfo.getParent_fullname();
			if (StringUtils.isEmpty(parent_folder_name)) {
				parent_folder_name = myFolderKey;
			}
				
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
		return mboxMap;
	}

	protected void setPersonalMailBoxBeanData(List<MailBoxBean> mailBoxList, Map<String, List<DirectoryBean>> mboxMap, String folderName, int step, int count) {
		List<DirectoryBean>  dirList = mboxMap.get(folderName);
		
		if (dirList == null) return;
		
		int  dirListSize = dirList.size();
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
			mailBoxBean.setExplanation(String.valueOf(count++));
			
			mailBoxList.add(mailBoxBean);

			// 현재 폴더(상위 폴더) 명으로 자식 폴더가 있으면 재귀호출
			String folderFullName = folder.getFull_name();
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
		
		String mhost  = userInfo.getMhost();
		String userid = userInfo.getUserid();
		
		try {
			//하위 폴더 중에 사용중인 폴더가 있는지 조사한다.
			
			int cnt = configMapper.getSubDirectoryCount(mhost, userid, dirkey);
			if(cnt>=1)
				return "2";

			// 삭제할 폴더가 수신함으로 설정된 외부 메일 계정이 있는지 조사하고 있으면 설정해제함.
			List<Pop3Bean> pop3List = configMapper.getPop3ListFotTargetMailbox(mhost, userid, dirkey);
			for(int i=0; i < pop3List.size(); i++) {
				Pop3Bean pop3 = pop3List.get(i);
				pop3.setTargetmailbox("0");
				configMapper.updatePop3(pop3);
			}

			// 삭제할 폴더가 전달함으로 설정된 사용자이면 설정해제함.
			UserInfoBean bean =  userInfoMapper.getUserInfo(mhost, userid);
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
			
			List<String> ukeys = new ArrayList<String>();
			ukeys.add(dirkey);
			
			//해당 폴더안에 있는 메일들을 휴지통으로 옮긴다.
			mailService.moveAllMail(userInfo, dirkey, userInfo.getMailBoxKey().getTrash());
			
			DirectoryBean directoryBean = getDirectorybyUkey(mhost, userid, dirkey);
			
			if (directoryBean != null) {
				//폴더 삭제
				configMapper.deleteDirectoryByUkey(mhost, userid, dirkey);
				
				//사용자가 폴더를 삭제할 경우에도 메일함 삭제 로그파일에 기록
				MailBoxDeleteLogger deleteLogger = new MailBoxDeleteLogger(mhost, userid, directoryBean.getDirname());
				deleteLogger.info("WEBMAIL");
				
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

		String sSafeDomain = "";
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
			sSafeDomain  = "*@" + sRealFrom;
		}
	
		// ===================================
		// 보낸 사람이나 보낸사람을 다른 이름으로 등록했으면 안심메일로 처리
		// ===================================
		int chkCnt = -1;
		
		try {
			chkCnt = configMapper.getCheckSafeList(p_sDomain, p_sUserID, sRealFrom, sSafeDomain);

		} catch(Exception e) {
			logger.error("Argument mhost = {} , userid = {}, from = {}, domain = {}", p_sDomain, p_sUserID, sRealFrom, sSafeDomain);
			throw new ConfigException(1019);
		}

		if(chkCnt > 0)
			return true;
		
		try {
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
	
		String sMyAddr = ui.getUserid() + "@" + ui.getMhost();
		String sCompareMyAddr  = "," + sMyAddr + ",";
		String sCompareMyAddr2 = "<" + sMyAddr + ">";

		String sBuff = "," + p_sDestEmail + ",";
	
		// ===================================
		// 받는사람에 자기 계정이 들어 있는 경우 받음
		// ===================================
		if( sBuff.indexOf(sCompareMyAddr) >= 0 ) {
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
			aliasNameList = domainInfoMapper.getDomainAliasNameList(ui.getMhost());
		} catch(Exception e1) {
			logger.error("Argument mhost={}, userid={}", ui.getMhost());
			throw new ConfigException(1019);
		}
		
		for (int i = 0; i < aliasNameList.size(); i++) {
			sCompareMyAddr = "," + ui.getUserid() + "@" + ImStringUtil.getSafeString(aliasNameList.get(i)) + ",";
			sCompareMyAddr2 = "<" + ui.getUserid() + "@" + ImStringUtil.getSafeString(aliasNameList.get(i)) + ">";
			if ((sBuff.indexOf(sCompareMyAddr) >= 0) || (sBuff.indexOf(sCompareMyAddr2) >= 0)) {
				return ui.getMailBoxKey().getInbox();
			}
		}
		// 메일링 리스트 계정이 들어 있는 경우 받음
		List<String> mlUserId = publicAddressService.getMaillingListIdListForEmail(ui.getMhost(), sMyAddr);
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
		
		if (StringUtils.isNotEmpty(alias)) {
			sCompareMyAddr = "," + ImStringUtil.getSafeString(alias) + "@" + ui.getMhost() + ",";
			sCompareMyAddr2 = "<" + ImStringUtil.getSafeString(alias) + "@" + ui.getMhost() + ">";
			if ((sBuff.indexOf(sCompareMyAddr) >= 0) || (sBuff.indexOf(sCompareMyAddr2) >= 0)) {
				return ui.getMailBoxKey().getInbox();
			}
		}
		return ui.getMailBoxKey().getSpam();
	}

	public String doGetDivSpam(UserSessionInfo ui, String p_sFromName, String p_sFromEmail, String p_sSubject, boolean isUseAllSpam) throws ConfigException {
		
		List<SpamDivBean> spamDiv = new ArrayList<SpamDivBean>();
		
		try {
			spamDiv = spamService.isUseAllSpam(ui.getMhost(),isUseAllSpam);
			
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
			
			throw new ConfigException(1019);
		}

		//스팸차단조건이 있는 경우, 설정된 차단조건에 부합하면 스팸함을 리턴한다.
		String sKeyword = ""; 
		String sMboxDir = ui.getMailBoxKey().getInbox();	// 기본폴더는 INBOX ----------	
	
		String sSpamBox = ui.getMailBoxKey().getSpam();		// 스팸함	
		
		int nTarget = 0;
		boolean bCompare = false;
		int nID = -1;
		for( int i = 0; i < spamDiv.size(); i++ ){
			SpamDivBean spamDivBean = new SpamDivBean();
			
			spamDivBean = spamDiv.get(i);
			sKeyword = spamDivBean.getKeyword();
			nTarget = spamDivBean.getTarget();
	
			if (sKeyword.equals("") ) continue;
			
			nID = spamDivBean.getId();
			
			if( nTarget == 3 || nTarget == 1 ) {	//3:제목+발신자, 1:전체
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
			spamMapper.updateSpamDivCnt(nID);
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
			
			throw new ConfigException(1019);
		}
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

		List<DivBean> divList = configMapper.getDivList(ui.getMhost(), ui.getUserid(), null);

		boolean result=false;
		String target="";
		String sMboxDir = sDir;
		String sBox = "";
		int cond = 0;
		String sDbCharset = ImsConstant.DATABASE_CHARSET;		// 데이터베이스 Charset : 설정 파일에 설정해 놓은 값 사용
		
		content = ImHtmlUtil.extractTextFromHtml(content);
		for (int i = 0; i < divList.size(); i++) {
			DivBean  div = divList.get(i);
			sBox = ImConvertUtil.convertCharset(sDbCharset, "UTF-8", ImStringUtil.getSafeString( div.getDirkey() ));
			target = div.getTarget_to();
			if(StringUtils.isNotEmpty(target)) {
				cond = div.getCond_to();
	
				target = new String(target.getBytes("UTF-8"), "UTF-8"); 			
				
				sBox = ImConvertUtil.convertCharset(sDbCharset, "UTF-8", ImStringUtil.getSafeString( div.getDirkey() ));
				printLog(target,cond,sBox);
				result = chkCond(cond,target,p_sTo);
				if (result == false) continue;
			}
			target = div.getTarget_from();
			if(StringUtils.isNotEmpty(target)) {
				cond = div.getCond_from();
	
				target = new String(target.getBytes("UTF-8"), "UTF-8");	
	
				printLog(target,cond,sBox);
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

			if (result) {
				sMboxDir = sBox;
				break;
			}

		}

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
		if (userInfo == null ) throw new ConfigException(1000);
		
		Pop3Bean  pop3 = new Pop3Bean();
		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();

		SettingExternalMailForm form = new SettingExternalMailForm();
		
		// key가 있으면 설정 조회, 없으면 생성
		if (ukey != null && !ukey.equals("")) {
			
			try {
				pop3 = configMapper.getPop3(mhost, userId, ukey);
			} catch (Exception e) {
				String errorId = ErrorTraceLogger.log(e);
				logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
				
				throw new ConfigException(1019);
			}
			
			
			// 개인폴더 정보 참조
			Map folderMap = getPersonalFolder(userInfo.getMailBoxKey(), mhost, userId);
			if ( !"0".equals(pop3.getTargetmailbox()) ) {
				Folder folder = Folder.getFolderInfo((String)folderMap.get(pop3.getTargetmailbox()));
				
				String folderName = null;
				folderName = folder.getName();
				
				form.setTargetMailBoxName(folderName);
			} 
			
			form.setWorkMode(UPDATE_MODE);
			form.setIsDel(String.valueOf(pop3.getIsdel()));
			form.setPort(String.valueOf(pop3.getPort()));
			form.setServer(pop3.getPop3server());
			form.setPop3Id(pop3.getPop3id());
			form.setPop3Passwd(ImUtils.strDecrypt(pop3.getPop3passwd()));
			form.setUkey(pop3.getUkey());
			form.setIsSsl(pop3.getIsssl());
			form.setIsAuto(pop3.getIsauto());
			form.setTargetMailBox(pop3.getTargetmailbox());
			if ( pop3.getTargetmailbox().equals("0") ) {
				form.setGetType("0");
			} else {
				form.setGetType("1");
			}
		} else {
			form.setWorkMode(INSERT_MODE);
			form.setIsDel("0");
			form.setIsSsl("0");
			form.setIsAuto("0");
		}

		return form;
		
	}
}
