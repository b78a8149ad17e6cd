/*
 * Stores saved mail searches ("search boxes") per user and runs them as virtual folders. Add and
 * edit copy a SearchBoxForm into a SearchBoxBean persisted through SearchBoxMapper. Listing and
 * counting load the bean, turn it into a MailSearchForm and hand that to MailSearchService. Folder
 * names carry SEARCHBOX_PREFIX before the key, which isSearchBox detects and getSearchBoxKey
 * removes before any lookup by key. Write operations log failures under an ErrorTraceLogger id and
 * return false instead of throwing, while read operations let exceptions propagate.
 */
package com.solvaro.sensmail.web.module.searchbox;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImTimeUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailListForm;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailSearchForm;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailSearchService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.domain.SearchBoxBean;
import com.solvaro.sensmail.web.database.mapper.SearchBoxMapper;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 메일 검색박스 관리 서비스
 */
@Service
public class SearchBoxService {
	
	private final Logger log = LoggerFactory.getLogger(SearchBoxService.class);
	
	// 검색박스폴더 접두어
	public static final String SEARCHBOX_PREFIX = "SRCHBOX_";

	@Autowired
	protected SearchBoxMapper searchBoxMapper;
		
	@Autowired
	protected MailService mailService;
	
	@Autowired
	protected MailSearchService mailSearchService;
	
	/**
	 * 검색박스 - 목록
	 * 
	 * @param userInfo
	 * @return
	 * @throws Exception
	 */
	public List<SearchBoxBean> getSearchBoxList(UserInfo userInfo) throws Exception{
		
		return searchBoxMapper.getSearchBoxList(userInfo);
	}
	
	/**
	 * 검색박스 - 상세정보
	 * 
	 * @param userInfo
	 * @param searchbox_key
	 * @return 
	 * @throws Exception
	 */
	public SearchBoxBean getSearchBoxInfo(UserInfo userInfo, String searchbox_key) throws Exception{
		
		return searchBoxMapper.getSearchBoxInfo(userInfo, searchbox_key);
	}
	
	/**
	 * 검색박스 - 추가
	 * 
	 * @param userInfo
	 * @param searchBoxForm
	 * @return
	 */
	public boolean addSearchBox(UserInfo userInfo, SearchBoxForm searchBoxForm) {
		
		SearchBoxBean searchBox = new SearchBoxBean();
		
		searchBox.setMhost(userInfo.getMhost());
		searchBox.setUserid(userInfo.getUserid());
		// The key is generated here, so any searchbox_key in the form is not used on insert.
		searchBox.setSearchbox_key(ImUtils.makeKey(24));
		searchBox.setSearchbox_name(searchBoxForm.getSearchbox_name());
		searchBox.setSubject(searchBoxForm.getSubject());
		searchBox.setFromaddr(searchBoxForm.getFromaddr());
		searchBox.setToaddress(searchBoxForm.getToaddress());
		searchBox.setDirkey(searchBoxForm.getDirkey());
		// Both dates are parsed with the same yyyyMMdd pattern that searchBoxBean2mailSearchForm
		// uses to format them back.
		searchBox.setStartdate(ImTimeUtil.getDateFromString(searchBoxForm.getStartdate(), "yyyyMMdd"));
		searchBox.setEnddate(ImTimeUtil.getDateFromString(searchBoxForm.getEnddate(), "yyyyMMdd"));
		
		try{
			searchBoxMapper.insertSearchBox(searchBox);
		}
		catch(Exception e){
			String errorId = ErrorTraceLogger.log(e);
			log.error("[{}] searchbox insert error", errorId);
			
			return false;
		}
		
		return true;
	}
	
	/**
	 * 검색박스 - 수정
	 * 
	 * @param userInfo
	 * @param searchBoxForm
	 * @return
	 */
	public boolean editSearchBox(UserInfo userInfo, SearchBoxForm searchBoxForm) {
		
		String searchbox_key = searchBoxForm.getSearchbox_key();
		
		// Checked before the try block, so a missing key only logs and returns false without
		// touching the mapper.
		if(StringUtils.isEmpty(searchbox_key)){
			log.error("editSearchBox - searchbox_key is null");
			return false;
		}
		
		try{
			// The lookup is scoped by userInfo, and only the user-editable fields are overwritten
			// below, so owner and key stay as loaded. If the mapper returns null, the first setter
			// throws and the catch returns false.
			SearchBoxBean searchBox = searchBoxMapper.getSearchBoxInfo(userInfo, searchbox_key);
			
			searchBox.setSearchbox_name(searchBoxForm.getSearchbox_name());
			searchBox.setSubject(searchBoxForm.getSubject());
			searchBox.setFromaddr(searchBoxForm.getFromaddr());
			searchBox.setToaddress(searchBoxForm.getToaddress());
			searchBox.setDirkey(searchBoxForm.getDirkey());
			searchBox.setStartdate(ImTimeUtil.getDateFromString(searchBoxForm.getStartdate(), "yyyyMMdd"));
			searchBox.setEnddate(ImTimeUtil.getDateFromString(searchBoxForm.getEnddate(), "yyyyMMdd"));
			
			searchBoxMapper.updateSearchBox(searchBox);
		}
		catch(Exception e){
			String errorId = ErrorTraceLogger.log(e);
			log.error("[{}] searchbox update error", errorId);
			
			return false;
		}
		
		return true;
	}
	
	/**
	 * SearchBoxBean을 MailSearchForm으로 변환
	 * 
	 * @param searchBox
	 * @return
	 */
	public MailSearchForm searchBoxBean2mailSearchForm(SearchBoxBean searchBox) {
					
		MailSearchForm mailSearchForm = new MailSearchForm();
		
		// The mailbox is always set, even when dirkey is empty, while the other criteria below are
		// added only when non-empty.
		mailSearchForm.setMailbox(searchBox.getDirkey());
		
		if(StringUtils.isNotEmpty(searchBox.getFromaddr())){
			mailSearchForm.setFrom(searchBox.getFromaddr());
		}
		if(StringUtils.isNotEmpty(searchBox.getSubject())){
			// A stored subject becomes a keyword search restricted to the SUBJECT target.
			mailSearchForm.setKeyword_target("SUBJECT");
			mailSearchForm.setKeyword(searchBox.getSubject());
		}
		if(StringUtils.isNotEmpty(searchBox.getToaddress())){
			mailSearchForm.setTo(searchBox.getToaddress());
		}
		Date sdate = searchBox.getStartdate();
		Date edate = searchBox.getEnddate();
		// Null dates leave sdate and edate unset, so the search has no bound on that side.
		if(sdate != null){
			mailSearchForm.setSdate(ImTimeUtil.getDateFormat(sdate, "yyyyMMdd"));
		}
		if(edate != null){
			mailSearchForm.setEdate(ImTimeUtil.getDateFormat(edate, "yyyyMMdd"));
		}
		
		return mailSearchForm; 
	}
	
	/**
	 * 검색박스 메일 조회건수
	 * 
	 * @param userSessionInfo
	 * @param searchbox_key
	 * @return
	 * @throws Exception
	 */
	public int getSearchBoxMailCount(UserSessionInfo userSessionInfo, String searchbox_key) throws Exception{
		
		SearchBoxBean searchBox = getSearchBoxInfo(userSessionInfo, searchbox_key);
		
		MailSearchForm mailSearchForm = searchBoxBean2mailSearchForm(searchBox);

		return mailSearchService.getCount(userSessionInfo, mailSearchForm);
	}
	
	/**
	 * 검색박스 메일 목록
	 * 
	 * @param userSessionInfo
	 * @param mailListForm
	 * @return
	 * @throws Exception
	 */
	public List<MailBean> getSearchBoxMailList(UserSessionInfo userSessionInfo, MailListForm mailListForm) throws Exception{
		
		// The folder field holds the prefixed virtual-folder name, which is reduced to the key
		// before lookup.
		String searchbox_key = getSearchBoxKey(mailListForm.getFolder());
		
		int start = ImStringUtil.parseInt(mailListForm.getStart());
		int end = ImStringUtil.parseInt(mailListForm.getEnd());
		
		SearchBoxBean searchBox = getSearchBoxInfo(userSessionInfo, searchbox_key);
		
		MailSearchForm mailSearchForm = searchBoxBean2mailSearchForm(searchBox);
		// Paging bounds from the list request are added after conversion because the stored search
		// box has none.
		mailSearchForm.setStart(start);
		mailSearchForm.setEnd(end);
		
		return mailSearchService.getList(userSessionInfo, mailSearchForm);
	}
	
	/**
	 * 검색박스 폴더 여부판단
	 * 
	 * @param folder
	 * @return
	 */
	public boolean isSearchBox(String folder) {

		// The folder must not be null, since startsWith is called on it directly.
		if(folder.startsWith(SEARCHBOX_PREFIX)){
			return true;
		}
		
		return false;
	}
	
	/**
	 * 검색박스 폴더의 접두어를 제거(searchbox_key 얻기)
	 * 
	 * @param folder
	 * @return
	 */
	public String getSearchBoxKey(String folder) {
		
		// Callers such as delete and rename run keys through this, so they receive the folder-name
		// form of the key.
		return ImStringUtil.replace(folder, SearchBoxService.SEARCHBOX_PREFIX, "");
	}
	
	/**
	 * 검색박스 삭제
	 * 
	 * @param userInfo
	 * @param searchbox_key
	 * @return
	 */
	public boolean deleteSearchBox(UserInfo userInfo, String searchbox_key) {
		
		searchbox_key = getSearchBoxKey(searchbox_key);
		
		// Mapper failures are logged under a generated error id and reported as false, not
		// rethrown.
		try {
			searchBoxMapper.deleteSearchBox(userInfo, searchbox_key);
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("[{}] searchbox delete error", errorId);
			
			return false;
		}
		
		return true;
	}
	
	/**
	 * 검색박스 이름변경
	 * 
	 * @param userInfo
	 * @param searchbox_key
	 * @param searchbox_name
	 * @return
	 */
	public boolean renameSearchBox(UserInfo userInfo, String searchbox_key, String searchbox_name) {
		
		searchbox_key = getSearchBoxKey(searchbox_key);
		SearchBoxBean searchBox = null;
		// The lookup and the update are in separate try blocks so the logs say which step failed;
		// only the lookup failure also logs the key.
		try {
			searchBox = getSearchBoxInfo(userInfo, searchbox_key);
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("[{}] searchbox info get error", errorId);
			log.error("[{}] searchbox_key = {}", errorId, searchbox_key);
			return false;
		}
		
		try {
			// If the lookup returned null, this setter throws and the catch reports a rename
			// error, returning false.
			searchBox.setSearchbox_name(searchbox_name);
			searchBoxMapper.updateSearchBox(searchBox);
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("[{}] searchbox rename error", errorId);
			
			return false;
		}
		
		return true;
	}
}
