package com.solvaro.sensmail.web.app.webmail.config.service;

import com.solvaro.common.mail.ImAttach;
import com.solvaro.common.mail.ImMessage;
import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImFileUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImTimeUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.common.util.ImZipFileEx;
import com.solvaro.sensmail.web.app.webmail.config.form.AutoClassificationForm;
import com.solvaro.sensmail.web.app.webmail.config.form.ZipFileListView;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailViewForm;
import com.solvaro.sensmail.web.app.webmail.mail.model.Attachement;
import com.solvaro.sensmail.web.app.webmail.mail.model.MailBoxKey;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.DenyBean;
import com.solvaro.sensmail.web.database.domain.DirectoryBean;
import com.solvaro.sensmail.web.database.domain.DivBean;
import com.solvaro.sensmail.web.database.domain.MailBoxBean;
import com.solvaro.sensmail.web.database.domain.Pop3Bean;
import com.solvaro.sensmail.web.database.domain.RssBean;
import com.solvaro.sensmail.web.database.domain.SafelistBean;
import com.solvaro.sensmail.web.database.mapper.ConfigMapper;
import com.solvaro.sensmail.web.exception.ConfigException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.fetch.mail.MailFetchUtil;
import com.solvaro.sensmail.web.module.folder.Folder;
import com.solvaro.sensmail.web.util.ImMessageUtil;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Message;
import javax.servlet.ServletContext;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;

@Service
public class ConfigService {
    private final Logger logger = LoggerFactory.getLogger(ConfigService.class);
	@Autowired
	protected MessageSourceAccessor message;
	
	@Autowired
	protected MailService mailService;
	
	@Autowired
	protected ConfigMapper configMapper;
	
	@Autowired
	protected ServletContext servletContext;
	
	protected List<MailBoxBean> getBaseMailBoxList(UserSessionInfo userSessionInfo, List<DirectoryBean> directoryList) {
		MailBoxKey mailBoxKey = userSessionInfo.getMailBoxKey();
		List<MailBoxBean> baseMailBoxList = new ArrayList<MailBoxBean>();
		Map<String, MailBoxBean> mailBoxMap = new HashMap<String, MailBoxBean>();
		Map<String, String> mboxNameMap = mailService.getDefaultMailBoxKeyMap(mailBoxKey, userSessionInfo.isUse_workmbox());
		for(DirectoryBean directory : directoryList) {
			MailBoxBean mailBoxBean = new MailBoxBean();
			mailBoxBean.setExplanation(message.getMessage("default", "기본"));
			mailBoxBean.setDirname(mboxNameMap.get(directory.getUkey()));
			mailBoxBean.setMailCount(String.valueOf(directory.getMailcount()));
			mailBoxBean.setCapacity(ImUtils.myByteFormat(directory.getMailsize()));
			mailBoxBean.setDel_time(String.valueOf(directory.getDel_time()));
			mailBoxBean.setMailBoxKey(directory.getUkey());
			mailBoxMap.put(directory.getUkey(), mailBoxBean);
		}
		
		if(mailBoxMap.containsKey(mailBoxKey.getInbox()))
			baseMailBoxList.add(mailBoxMap.get(mailBoxKey.getInbox()));
		if(mailBoxMap.containsKey(mailBoxKey.getSent()))
			baseMailBoxList.add(mailBoxMap.get(mailBoxKey.getSent()));
		if(mailBoxMap.containsKey(mailBoxKey.getDrafts()))
			baseMailBoxList.add(mailBoxMap.get(mailBoxKey.getDrafts()));
		
		if(!ImsConstant.USE_SPAM_LINAKGE && mailBoxMap.containsKey(mailBoxKey.getSpam()))
			baseMailBoxList.add(mailBoxMap.get(mailBoxKey.getSpam()));
		
		if(mailBoxMap.containsKey(mailBoxKey.getTrash()))
			baseMailBoxList.add(mailBoxMap.get(mailBoxKey.getTrash()));
		
		if(ImsConstant.USE_WORKFOLDER && mailBoxMap.containsKey(mailBoxKey.getWork()))
			baseMailBoxList.add(mailBoxMap.get(mailBoxKey.getWork()));
		if(ImsConstant.USE_FOREVERFOLDER && mailBoxMap.containsKey(mailBoxKey.getForever()))		
			baseMailBoxList.add(mailBoxMap.get(mailBoxKey.getForever()));
		
		return baseMailBoxList;
	}
	
	public DenyBean getDenyInfoForAddress(String mhost, String userid, String address) throws ConfigException {
		return configMapper.getDeny(mhost, userid, address);
	}
	
	public SafelistBean getSafeListAddress(String mhost, String userid, String address) throws Exception {
		return configMapper.getSafeInfo(mhost, userid, address);		
	}
	
	public boolean existDenyData(String mhost, String userid, String address) throws Exception {
		return (configMapper.existDenyData(mhost, userid, address)) > 0 ? true : false;		
	}
	
	public boolean existSafeData(String mhost, String userid, String email) throws Exception {
		return (configMapper.existSafeData(mhost, userid, email)) > 0 ? true : false;		
	}

	public boolean existDivData(String mhost, String userid, String target, String keyword, String dirkey, String ukey) throws Exception {
		return (configMapper.existDivData(mhost, userid, target, keyword, dirkey, ukey)) > 0 ? true : false;		
	}
		
	public DirectoryBean getDirectorybyUkey(String mhost, String userId, String ukey) throws ConfigException {
		return configMapper.getDirectoryInfo(mhost, userId, ukey);
	}
	
	public DirectoryBean getDirectoryForName(String mhost, String userId, String dirName) throws ConfigException {
		return configMapper.getDirectoryForName(mhost, userId, dirName);
	}
	
	public List<DirectoryBean> getDirectoryList(String mhost, String userId) throws ConfigException {
		return configMapper.getDirectoryList(mhost, userId, null);
	}
	
	public List<ZipFileListView> getDirectZipFileContents(String fPath, int listCnt, String place) throws Exception {
		
		List<String> list = null;
		String listContent = "";
		String[] tabContent;
		List<ZipFileListView> retlist = new ArrayList<ZipFileListView>();
		
		ZipFileListView zipContent;
		int i;
		String mimeType = "eml";		
		
		if(fPath == null || fPath.equals("") || place == null || place.equals("")){
			throw new ConfigException(1000);
		}
		
		list = ImZipFileEx.listContentsOfZipFile(fPath, listCnt, "EUC-KR");
							
		for(i = 0 ; i < list.size() ; i++){	
			
			// each entry is "name<TAB>size"
			listContent = (String)list.get(i);
			tabContent = listContent.split("\t");		
			zipContent = new ZipFileListView();
			
			mimeType = ImFileUtil.getFileExt(tabContent[0]);
						    
			zipContent.setFname(tabContent[0]);
			zipContent.setFsize(ImUtils.myByteFormat(tabContent[1]));
						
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
		
		Map<String,String> folderMap =  getPersonalFolder(userInfo.getMailBoxKey(), mhost, userId);
		String dirname = folderMap.get(bean.getDirkey());
				
		form.setDirname(dirname);
		
		return form;
	}
	
	public DivBean getDivInfoForKeyword(DivBean div) throws ConfigException
	{
		try
		{
			return configMapper.getDivForKeyword(div);			
		}catch(Exception e){
			String errorId = ErrorTraceLogger.log(e);
			logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e),  e.getMessage());
			throw new ConfigException(1019);
		}
	}
	
	public InputStream getEmlInputStreamFromZip(String fPath, String fName) throws ConfigException
	{		
		if(fPath == null || fPath.equals("") || fName == null || fName.equals("")){
			throw new ConfigException(1000);
		}
		
		InputStream is = extractFileFromZipFileCustom(fPath, fName);
		
		return is;
	}
		
	public MailViewForm getEmlView(ImMessage mimeMessage, String timeZone) throws Exception
	{				
		MailViewForm mailViewForm = new MailViewForm();		
		
		String sCharset = "8859_1";
		String defaultCharset = "8859_1";
		String sTempCharset = null;
		String sFromCharset = defaultCharset;
		String sSubjectCharset = defaultCharset;
		String isHTML = "0";
		String content = null;
		
		if(ImCheckUtil.isNotEmpty(mimeMessage.getHtml())) {
			isHTML = "1";
		}
		
		String sSenddate = "";
		// 보낸시간
		java.util.Date senddate = mimeMessage.getSentDate();
		if (senddate != null)
			sSenddate = ImTimeUtil.getDateFormatByTimeZone(senddate, "yyyy-MM-dd HH:mm", timeZone, true);
		mailViewForm.setSenddate(sSenddate);
		
		content = ImMessageUtil.doMessage(mimeMessage, isHTML, sCharset);
		content = ImMessageUtil.removeBasicTag(content);
		
		content = ImStringUtil.replace(content, "<iframe", "<x-iframe");
		content = ImStringUtil.replace(content, "<link", "<x-link");
		
		mailViewForm.setTo(mimeMessage.getRecipientsToString(Message.RecipientType.TO));
		
		mailViewForm.setCc(mimeMessage.getRecipientsToString(Message.RecipientType.CC));
		
		mailViewForm.setBcc(mimeMessage.getRecipientsToString(Message.RecipientType.BCC));
		
		String header = mimeMessage.getHeaderSource();
		
		header = ImStringUtil.replace(header, "\r\n", "<br/>");
		header = ImStringUtil.replace(header, "\n", "<br/>");			
		
		mailViewForm.setHeader(header);		
		
		String sSourceSubject = mimeMessage.getHeader("SUBJECT", "");
		String sSubject = null;
		
		// 제목이 Empty 일경우 [Empty Subject] 를 반환한다. 
		if(!ImStringUtil.getSafeString(sSourceSubject).trim().equals("")) {			
			// 인코딩된 제목이 가지고 있는 charset
			sTempCharset = ImMessage.getCharsetOf(sSourceSubject);
			if(!sTempCharset.equals("")) {
				sSubjectCharset = sTempCharset;
			}
			else if(!mimeMessage.getCharset().equals(""))
				sSubjectCharset = mimeMessage.getCharset();
			
			// 제목디코드
			sSubject = ImStringUtil.getSafeString(mimeMessage.getSubjectFromHeader());
	
			if(sSubject.trim().equals("")) {
				sSubject = "[Empty Subject]";
			}
		}
		else {
			sSubject = "[Empty Subject]";
		}
		
		mailViewForm.setSubject(sSubject);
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
		
		for(ImAttach attachment : attachFileList){
			
			int aIndex 				= attachment.getIndex();
			Attachement attachFile  = new Attachement();

			attachFile.setAttachType(0);			
			attachFile.setFileName(attachment.getFileName());
			attachFile.setFileSize(attachment.getSize());
			attachFile.setAindex(aIndex);			
			attachementList.add(attachFile);			
		}
		
		mailViewForm.setContent(content);		
		mailViewForm.setAttachementList(attachementList);
				
		return mailViewForm;
	}
	
	
	public List<Pop3Bean> getListPop3(UserSessionInfo userInfo) throws Exception 
	{
		List<Pop3Bean> listPop3 = null;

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
		
		Map<String,String> folderMap =  getPersonalFolder(userInfo.getMailBoxKey(), userInfo.getMhost(), userInfo.getUserid());
				
		List<Pop3Bean> resultList = new ArrayList<Pop3Bean>();
		
		for(Pop3Bean pop3Bean : listPop3)
		{
			String dirname = folderMap.get(pop3Bean.getTargetmailbox());
			
			String folderName = null;
			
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
				pop3Bean.setMessage_code(message.getMessage(pop3Bean.getMessage_code()));
			}
			else
			{
				pop3Bean.setMessage_code(message.getMessage("info.fetch_no", "메일을 가져오지 않았습니다."));
			}
			
			int result_code = MailFetchUtil.getResultCode(userInfo.getMhost(), userInfo.getUserid(), pop3Bean.getUkey());
			
			if(result_code == 4) pop3Bean.setResult_code(4);
			
			pop3Bean.setTargetMailboxName(folderName);
			resultList.add(pop3Bean);
		}
		
		
		return listPop3;
	}
	
	public List<RssBean> getRSSList(UserSessionInfo userSessionInfo) throws Exception 
	{
		String mhost = userSessionInfo.getMhost();
		String userid = userSessionInfo.getUserid();
		return configMapper.getRssList(mhost, userid);
	}
	
	public List<DirectoryBean> getPersonalDirectoryList(String mhost, String userid) throws ConfigException {
		try {		
			String sort_type = (String) servletContext.getAttribute("folder.sort.type");
			logger.debug("folder sort_type : {}", sort_type);
			
			if("order".equalsIgnoreCase(sort_type)) {
				return configMapper.getDirectoryList(mhost, userid, "P");
			} else {
				
				List<DirectoryBean> dirList = configMapper.getDirectoryListOrderDirname(mhost, userid, "P");
				
				List<DirectoryBean> depth1List = new ArrayList<DirectoryBean>();
				List<DirectoryBean> depth2List = new ArrayList<DirectoryBean>();
				List<DirectoryBean> depth3List = new ArrayList<DirectoryBean>();
				List<DirectoryBean> depth4List = new ArrayList<DirectoryBean>();
				
				for(DirectoryBean dir : dirList) {
					Folder folder = Folder.getFolderInfo(dir.getDirname());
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
					
				setOrderByIMAP(depth1List);
				setOrderByIMAP(depth2List);
				setOrderByIMAP(depth3List);
				setOrderByIMAP(depth4List);
				
				List<DirectoryBean> finalDirList = new ArrayList<DirectoryBean>();
				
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
	
}
