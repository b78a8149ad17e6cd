package com.solvaro.sensmail.web.app.webmail.config.service;
import com.solvaro.common.mail.ImMessage;
import com.solvaro.common.util.ImHtmlUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.common.util.diskmanager.MailBoxDiskManager;
import com.solvaro.sensmail.web.app.webmail.config.form.AllowCountryForm;
import com.solvaro.sensmail.web.app.webmail.config.form.AutoDeliverForm;
import com.solvaro.sensmail.web.app.webmail.config.form.MailSafelistForm;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.CountryCodeBean;
import com.solvaro.sensmail.web.database.domain.DirectoryBean;
import com.solvaro.sensmail.web.database.domain.DivBean;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.domain.RedirectBean;
import com.solvaro.sensmail.web.database.domain.SafelistBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.mapper.ConfigMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.ConfigException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.folder.Folder;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import javax.mail.Session;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ConfigService {
	
	private final Logger logger = LoggerFactory.getLogger(ConfigService.class);
	
	protected static String INSERT_MODE = "1";
	protected static String DELETE_MODE = "3";
	
	@Autowired
	protected MailService mailService;
	
	@Autowired
	protected UserInfoMapper userInfoMapper;
	
	@Autowired
	protected ConfigMapper configMapper;
	
	// 폴더명 첫 글자 기준으로 특수문자, 숫자, 알파벳, 기타 순으로 재정렬
	private void setOrderByIMAP(List<DirectoryBean> dirList) throws Exception {
		List<DirectoryBean> specialCharList = new ArrayList<DirectoryBean>(); // 특수문자인 경우 
		List<DirectoryBean> numbericCharList = new ArrayList<DirectoryBean>(); // 숫자인 경우
		List<DirectoryBean> alphabetCharList = new ArrayList<DirectoryBean>(); // 알파벳인 경우
		List<DirectoryBean> etcList = new ArrayList<DirectoryBean>(); // 알 수 없는 경우
		
		for(DirectoryBean dir : dirList) {
			String dirname = dir.getDirname();
			
			Folder folder = Folder.getFolderInfo(dirname);
			String folderName = folder.getName();
			
			if(StringUtils.isEmpty(folderName)) continue;
			
			char c = folderName.charAt(0);
			if((c >= 0x21 && c <= 0x2F) || (c >= 0x3A && c <= 0x40) || (c >= 0x5B && c <= 0x60) || (c >= 0x7B && c <= 0x7D)) {	// 특수문자
				specialCharList.add(dir);
			}else if (c>=0x30 && c<=0x39) { // 숫자
				numbericCharList.add(dir);
			}else if ((c>=0x41 && c<=0x5A) || (c>=0x61 && c<=0x7A)) {	// 알파벳
				alphabetCharList.add(dir);
			}else {
				etcList.add(dir);
			}
		}
		
		dirList.clear();
		dirList.addAll(specialCharList);
		dirList.addAll(numbericCharList);
		dirList.addAll(alphabetCharList);
		dirList.addAll(etcList);
	}
	
	public AllowCountryForm getAllowCountryForm(String mhost, AllowCountryForm form) throws ConfigException {

		List<CountryCodeBean> getDomainCountryList = null;
		List<CountryCodeBean> countryCodeList = getCountryCode();	// 전체 국가 코드 , 한글명
		List<CountryCodeBean> domainAllowCountryList = new ArrayList<CountryCodeBean>();
		String getCountryArray = "";
		int total = -1;
		
			
			try {
				total = configMapper.getDomainAllowCountryCnt(mhost);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			ImPage pageInfo = new ImPage(form.getCpage(), form.getPageSize(), total, 10);
			
			try {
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
				
				if(getCountryArray != ""){
					getCountryArray = getCountryArray + ";" + countryCode.getCountry_code();
				} else{
					getCountryArray = countryCode.getCountry_code();
				}
			
		
				
			}
			
			form.setAllowCountryList(domainAllowCountryList);
			form.setCountryList(countryCodeList);
			form.setImPage(pageInfo);
			form.setAllowCountryCodeArr(getCountryArray);
		
		
		return form;
		
	}
	
	public int procDomainAllowCountryCode(String mhost, String country_code, String codeKey, String work_mode) throws ConfigException {

		int cnt = 0;
		
		if(StringUtils.isEmpty(mhost)) throw new ConfigException(1000);
		
		if(work_mode.equals(INSERT_MODE)){
			// 추가
			cnt = configMapper.addDomainAllowCountryCode(mhost, country_code);
		} else if(work_mode.equals(DELETE_MODE)){
			// 삭제
			if(codeKey == null || codeKey.equals("")) {
				throw new ConfigException(1000);
			}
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
	
	@Transactional
	public void deleteSafeList(String mhost, String userid, String[] ukeys) {
		for(String ukey : ukeys) {
			configMapper.deleteSafelistByUkey(mhost, userid, ukey);
		}
	}
	
	public void updateSafeList(String mhost, String userid, String ukey, String email, String etc) throws Exception {
		SafelistBean safelistBean = configMapper.getSafeListByUkey(mhost, userid, ukey);
		if(!safelistBean.getEmail().equals(email)) {
			if(existSafeData(mhost, userid, email)) {
				throw new ConfigException(6016);
			}
		}
		safelistBean.setEmail(email);
		safelistBean.setEtc(etc);
		configMapper.updateSafelist(safelistBean);
	}
	
	public int getSafeListCount(String mhost, String userid, MailSafelistForm form) throws Exception {
		return configMapper.getCountSafelist(mhost, userid, form.getSearchText());
	}
	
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
		ZipFile zf = null;
		net.lingala.zip4j.io.ZipInputStream stream = null;
		try {
			zf = new ZipFile(p_sZipFile);
			zf.setFileNameCharset("EUC-KR");
			FileHeader fh = zf.getFileHeader(extractFile);
			
			if(fh.isDirectory()) {
				System.out.println("File is directory");
				return null;
			}
			stream = zf.getInputStream(fh);
		}
		catch(Exception e) 
		{
			System.out.println("Error opening zip file : " + e + " : " + extractFile);    		
		}
		
		return stream;
	}
	
	public void updateOrdDivide(String mhost, String userId, String ukey, String mode) throws Exception {
		DivBean bean = configMapper.getDiv(mhost, userId, ukey);
		int ord = bean.getOrd();
		int max_count = configMapper.getDivCount(mhost, userId); // max_count를 넣어준다.
		
		if("2".equals(mode)) {
			if(ord == max_count) throw new ConfigException(6019);
			configMapper.updateOrdDivide(mhost, userId, ord+1, ord); // 원래 ord에 있던 값을 ord +1로 바꿔준다.
			configMapper.updateOrddivideByUkey(mhost, userId, ukey, ord+1);	// 바꾸려는 값에 ord+1로 업데이트
		}else if("3".equals(mode)) {
			if(ord == 1) throw new ConfigException(6020); 
			configMapper.updateOrdDivideByCond(mhost, userId, "small", ord, "ord+1"); 
			configMapper.updateOrddivideByUkey(mhost, userId, ukey, 1); 
		}else if("4".equals(mode)) {
			if(ord == max_count) throw new ConfigException(6019);
			configMapper.updateOrdDivideByCond(mhost, userId, "big", ord, "ord-1");
			configMapper.updateOrddivideByUkey(mhost, userId, ukey, max_count);
		}else {
			if(ord == 1) throw new ConfigException(6020);
			configMapper.updateOrdDivide(mhost, userId, ord-1, ord);
			configMapper.updateOrddivideByUkey(mhost, userId, ukey, ord-1);
		}
	}
	
	public void deleteDivide(String mhost, String userId, String[] ukeyArray) {
		for(String ukey : ukeyArray) {
			configMapper.updateOrdAfterDelete(mhost, userId, ukey); // 해당 키(ord) 이후의 row 들 ord -1
			configMapper.deleteDivByUkey(mhost, userId, ukey); // 해당 키에 해당하는 row 삭제
		}
	}
	
	public void moveMailByDivide(UserSessionInfo userInfo, String ukey) throws Exception {
		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();
		DivBean div = configMapper.getDiv(mhost, userId, ukey);
		List<MailBean> mailList = mailService.getMailListByDirectoryKey(userInfo, userInfo.getMailBoxKey().getInbox());	// 받은편지함 리스트 모두 가져옴
		List<MailBean> moveList = new ArrayList<MailBean>();	// 이동할 메일 객체를 담아주는 객체
		String target="";
		int cond = 0;
		String data="";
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
			
			if(StringUtils.isNotEmpty(target)) {
				cond = div.getCond_content();
				target=new String(target.getBytes("UTF-8"), "UTF-8");
				
				String sDiskPath = MailBoxDiskManager.getInstance().getPath(mailBean.getDisk_space());
				String sFullPath = sDiskPath + File.separator + ImStringUtil.getSafeString(mailBean.getMsgpath());

				Properties props = new Properties();
				Session session = Session.getDefaultInstance(props, null);
				ImMessage im = new ImMessage(session);	// 메일 파일 파싱용 메시지 객체
				im.parseMimeFile(sFullPath); // 메일 파일을 읽어옴
				String content = "";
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
			
			if(result) {
				moveList.add(mailBean);
			}
		}
		
		if(moveList.size()>0) {
			mailService.moveMail(userInfo, div.getDirkey(), moveList);
		}
		
		
	}
	
	private boolean chkCond(int cond, String keyword, String data) {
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
		
		return false;
	}
	private void printLog(String target, int cond, String sBox) {
		logger.info("===========================================");	
		logger.info("GET UTF-8  CHARSET :{}", target);	
		logger.info("GET COND :{}", cond);	
		logger.info("GET SBOX :{}", sBox);	
		logger.info("===========================================");		
	}
	
	public List<RedirectBean> getRedirectList(UserSessionInfo userInfo) throws ConfigException {
		String mhost = userInfo.getMhost();
		String userid = userInfo.getUserid();
		
		List<RedirectBean> redirectList = configMapper.getRedirectList(mhost, userid);
		
		for(RedirectBean redirect : redirectList) {
			String strRedirectMailbox = redirect.getRedirect_mailbox();
			String strRedirectMailboxName = null;
			Map<String, String> folderMap = getPersonalFolder(userInfo.getMailBoxKey(), mhost, userid);
			if(StringUtils.isNotEmpty(strRedirectMailbox)) {
				String dirname = folderMap.get(strRedirectMailbox);
				Folder folder = Folder.getFolderInfo(dirname);
				strRedirectMailboxName = folder.getName();
			}
			redirect.setRedirect_mailbox(strRedirectMailboxName);
		}
		
		return redirectList;
	}
	
	public void addRedirect(UserSessionInfo userInfo, AutoDeliverForm form) throws ConfigException, Exception {
		String redirectMailbox = null;
		if("0".equals(form.getIsSelect())) {
			redirectMailbox ="";
		}else {
			redirectMailbox = form.getRedirectMailbox();
		}
		
		List<String> redirectList = form.getRedirect();
		String redirect="";
		
		if(redirectList != null) {
			
			
			for(String sRedirect : redirectList) {
				if(sRedirect.equals(userInfo.getEmail())) {
					throw new ConfigException(6002);
				}
				
				if(redirect.length() > 0) redirect+=",";
				redirect+=sRedirect;
			}
		}
		
		int redirectCount = -1;
		
		redirectCount = configMapper.getRedirectCount(form.getRedirect_key(), userInfo.getMhost(), userInfo.getUserid(), redirectMailbox, form.getFilter_type(), form.getFilter());
		
		if(redirectCount > 0) throw new ConfigException(6021);
		
		try {
			redirect = ImStringUtil.stringCutterByte(redirect, 15000, ImsConstant.DATABASE_CHARSET);
			redirectMailbox = ImStringUtil.stringCutterByte(redirectMailbox, 200, ImsConstant.DATABASE_CHARSET);
			
			RedirectBean redirectBean = new RedirectBean();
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
			String errorId = ErrorTraceLogger.log(e);
			logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
			throw new ConfigException(1019);
		}
	}
	
	public AutoDeliverForm getAutoDeliver(UserSessionInfo userInfo, String redirect_key) throws ConfigException {
		
		String mhost = userInfo.getMhost();
		String userid= userInfo.getUserid();
		
		AutoDeliverForm form = new AutoDeliverForm();
		form.setRedirect_key(redirect_key);
		
		RedirectBean bean = configMapper.getRedirect(redirect_key);
		
		form.setFilter(bean.getFilter());
		
		form.setFilter_type(bean.getFilter_type());
		
		String redirect = bean.getRedirect();
		if(StringUtils.isNotEmpty(redirect)) {
			String[] arrRedirect = redirect.split(",");
			if(arrRedirect != null) {
				List<String> redirectList = new ArrayList<String>();
				for(String s : arrRedirect) redirectList.add(s);
				form.setRedirect(redirectList); 
			}
		}
		
		String strRedirectMailbox = bean.getRedirect_mailbox();
		form.setRedirectMailbox(strRedirectMailbox);
		
		if(StringUtils.isNotEmpty(strRedirectMailbox)) {
			form.setIsSelect("1");
		} else {
			form.setIsSelect("0");
		}
		// 직접 선택했을 때, 테이블에 값이 들어가므로 그 값을 가저온다.
		
		String strRedirectMailboxName =null;
		Map<String, String> folderMap = getPersonalFolder(userInfo.getMailBoxKey(),mhost,userid);
		if(StringUtils.isNotEmpty(strRedirectMailbox)) {
			String dirname = folderMap.get(strRedirectMailbox);
			Folder folder = Folder.getFolderInfo(dirname);
			strRedirectMailboxName = folder.getName();
		}
		form.setRedirectMailboxName(strRedirectMailboxName);
				
		return form;
	}
	
	public void updateRedirect(UserSessionInfo userInfo, AutoDeliverForm form) throws ConfigException, Exception {
		
		String redirectMailbox = null;
		if("0".equals(form.getIsSelect())) {
			redirectMailbox = ""; 
		}else {
			redirectMailbox = form.getRedirectMailbox(); // 디렉토리 키가 들어옴
		}
		
		List<String> redirectList = form.getRedirect();
		String redirect="";
		
		
		if(redirectList != null) {
			
			
			for(String sRedirect : redirectList) {	// 리스트에서 값을 하나씩 빼서 스트링 객체에 추가해준다
				if(sRedirect.equals(userInfo.getEmail())) {
					throw new ConfigException(6002);
				}
				
				if(redirect.length() > 0) redirect+=",";
				redirect+=sRedirect;
			}	// 반복문 끝난 시점 redirect = a,b,c
		}
		int redirectCount = -1;
		redirectCount = configMapper.getRedirectCount(form.getRedirect_key(), userInfo.getMhost(), userInfo.getUserid(), redirectMailbox, form.getFilter_type(), form.getFilter());
		if(redirectCount > 0) throw new ConfigException(6021);	//중복
		
		
		try {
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
			
			configMapper.updateRedirect(redirectBean);
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
			throw new ConfigException(1019);
		}
	}
	
	public void deleteRedirect(String redirect_key) {
		configMapper.deleteRedirect(redirect_key);
	}
	
	public void setAutoDeliver(UserSessionInfo userInfo, int isRelay, int deliverMbox) throws ConfigException, Exception {
		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();
		
		if(StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId)) new ConfigException(1000);

		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.setMhost(mhost);
		userInfoBean.setUserid(userId);
		userInfoBean.setIsrelay(isRelay);
		userInfoBean.setDeliver_mbox(deliverMbox);
		
		userInfoMapper.updateUserInfo(userInfoBean);
	}
	
	public void deleteDivClean(String mhost, String userid) {
		configMapper.deleteDivClean(mhost, userid);
	}
	
	public void deleteRedirectClean(String mhost, String userid) {
		configMapper.deleteRedirectClean(mhost, userid);
	}
	
	public void deleteDirClean(String mhost, String userid) {
		configMapper.deleteDirClean(mhost, userid);
	}
	
	public void deleteSignClean(String mhost, String userid) {
		configMapper.deleteSignClean(mhost, userid);
	}
	
	public void deleteAddrClean(String mhost, String userid) {
		configMapper.deleteAddrClean(mhost, userid);
	}
	
	public void deleteQuickmenuClean(String mhost, String userid) {
		configMapper.deleteQuickmenuClean(mhost, userid);
	}

}
