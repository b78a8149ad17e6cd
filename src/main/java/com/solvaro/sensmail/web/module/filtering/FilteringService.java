/*
 * Manages one mail domain's content-filtering rules and the mail they catch, backed by the
 * filtering, user-info and domain-info mappers. A rule row gets a generated ukey that is also
 * stored as its filter_key, and each of its up to five keywords is a separate word row whose
 * filter_key points back at that ukey. Rule option 1 means every keyword must appear and option 2
 * means any one keyword is enough, both in check and in the AND/OR labels built by getWords. check
 * takes a caller-built FilteringVerify holding a rule list and a word map keyed by rule ukey, the
 * shape getFilteringList and getFilteringWordMap return, and insertFilteringMail stores a caught
 * mail with state 0. Mapper failures are logged and rethrown as AdminException 1019, and missing
 * required input gives code 1000.
 */
package com.solvaro.sensmail.web.module.filtering;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImTimeUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.domain.FilteringBean;
import com.solvaro.sensmail.web.database.domain.FilteringMailBean;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.domain.UserInfoJoinOptionBean;
import com.solvaro.sensmail.web.database.mapper.DomainInfoMapper;
import com.solvaro.sensmail.web.database.mapper.FilteringMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.module.sender.MailAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FilteringService {

	private final Logger log = LoggerFactory.getLogger(FilteringService.class);

	@Autowired
	protected FilteringMapper filteringMapper;

	@Autowired
	protected UserInfoMapper userInfoMapper;

	@Autowired
	protected DomainInfoMapper domainInfoMapper;
	
	static final int NONE = 0;
	static final int BLOCK = 1;
	static final int MONITOR = 2;

	/**
	 * @MethodNm : updateDelDay
	 * @Method 설명 : 소명 대기 일수 설정
	 * @param mhost
	 * @param waitingDay
	 * @return
	 * @throws AdminException
	 */
	public int updateDelDay(String mhost, String waitingDay) throws AdminException {
		// Both values are required; waitingDay is parsed with ImStringUtil.parseInt and written
		// for mhost, and the method returns the int the mapper reports.
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(waitingDay) ) {
			throw new AdminException(1000);
		}
		try {
			// Parsing and the update share one try, so an exception from either is logged with
			// both raw arguments and surfaces as AdminException 1019.
			return domainInfoMapper.updateDeleteDayOfUnApproved(mhost, ImStringUtil.parseInt(waitingDay));
		} catch (Exception e) {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", waitingDay);
			throw new AdminException(1019);
		}
	}

	/**
	 * @MethodNm : updateFilteringOption
	 * @Method 설명 : 필터링 사용 설정
	 * @param mhost
	 * @param filteringOption
	 * @return
	 * @throws AdminException
	 */
	public int updateFilteringOption(String mhost, String filteringOption) throws AdminException {
		// Same pattern as updateDelDay: both strings are required, filteringOption is parsed to
		// int and stored for mhost through updateOptionOfUnApproved.
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(filteringOption) ) {
			throw new AdminException(1000);
		}
		try {
			return domainInfoMapper.updateOptionOfUnApproved(mhost, ImStringUtil.parseInt(filteringOption));
		} catch (Exception e) {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", filteringOption);
			throw new AdminException(1019);
		}
	}
	
	/**
	 * @MethodNm : updateInUseOption
	 * @Method 설명 : 차단/차단감사/미사용 설정
	 * @param mhost
	 * @param userIds
	 * @param isUse
	 * @return
	 * @throws AdminException
	 */
	public int updateInUseOption(String mhost, String userIds, String isUse) throws AdminException {
		// userIds is a semicolon-separated id list; each id is updated on its own and the mapper
		// counts are summed, so "a;b" with each update returning 1 gives 2.
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userIds) || !ImCheckUtil.isNotEmpty(isUse) ) {
			throw new AdminException(1000);
		}
		// String.split drops trailing empty pieces, so "a;b;" yields two ids, while "a;;b" still
		// yields an empty id in the middle.
		String[] ids = userIds.split(";");
		// The flag is parsed once and the same value is applied to every id in the list.
		int is_use = ImStringUtil.parseInt(isUse);
		int result = 0;
		for (String userid : ids) {
			try {
				// A failure on one id ends the loop with 1019; updates already issued for earlier
				// ids are not undone here.
				result += userInfoMapper.updateUserInfoOptionByApproveConfirm(mhost, userid, is_use);
			} catch (Exception e) {
				log.error("Argument is {}", mhost);
				log.error("Argument is {}", userid);
				log.error("Argument is {}", is_use);
				log.error("ERROR IS >>  ", e);
				throw new AdminException(1019);
			}
		}
		return result;
	}
	
	public FilteringForm getOptionInfo(FilteringForm form) throws AdminException {
		// Only mhost is checked; the domain's waiting-day and option values are copied onto the
		// caller's form as strings, and that same form instance is returned.
		if(form == null || !ImCheckUtil.isNotEmpty(form.getMhost())) {
			throw new AdminException(1000);
		}
		
		DomainInfoBean domainInfo;
		try {
			domainInfo = domainInfoMapper.getDomainInfo(form.getMhost());
		} catch (Exception e) {
			log.error("Argument is {}", form.getMhost());
			throw new AdminException(1019);
		}
		form.setDel_waiting_day(String.valueOf(domainInfo.getUnapproved_del_wait()));
		form.setFiltering_option(String.valueOf(domainInfo.getUnapproved_option()));
		return form;
		
	}
	
	public FilteringForm getBlockUserList(FilteringForm form) throws AdminException {
		if(form == null || !ImCheckUtil.isNotEmpty(form.getMhost())) {
			throw new AdminException(1000);
		}
		String mhost = form.getMhost();
		
		// 검색어
		String searchOption = form.getSearchOption();
		String searchText = form.getSearchText();
		
		// Wraps the search text for a LIKE-style match, e.g. "abc" becomes "%abc%"; null or empty
		// text passes through unchanged.
		if (StringUtils.isNotEmpty(searchText)) {
			searchText = "%"+searchText+"%";
		}
		
		int total = 0;
		// The total must be counted first because ImPage needs it to work out the start and end
		// rows for the list query below.
		try {
			total = userInfoMapper.getCountApproveOptByUserInfo(mhost, searchOption, searchText);
		} catch (Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument searchOption= {}", searchOption);
			log.error("Argument searchText= {}", searchText);
			log.error("ERROR IS >>  ", e);
			throw new AdminException(1019);
		}
		// Current page and page size arrive as strings and are parsed here; the page object is
		// also kept on the form so the view gets the paging data with the rows.
		ImPage imPage = new ImPage(
				ImStringUtil.parseInt(form.getCurrentPage()), 
				ImStringUtil.parseInt(form.getPageSize()), 
				total, 
				10);
		form.setImPage(imPage);
		
		List<UserInfoJoinOptionBean> list = null;
		try {
			list = userInfoMapper.getApproveOptByUserInfo(mhost, searchOption, searchText, imPage.getStart(), imPage.getEnd());
		} catch (Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument searchOption= {}", searchOption);
			log.error("Argument searchText= {}", searchText);
			log.error("Argument imPage.getStart= {}", imPage.getStart());
			log.error("Argument imPage.getEnd= {}", imPage.getEnd());
			log.error("ERROR IS >>  ", e);
			throw new AdminException(1019);
		}
		form.setOptionList(list);
		return form;
	}
	
	/**
	 * @Method : getFilteringList
	 * @Method 설명 : 필터링 목록
	 * @param form
	 * @return
	 * @throws AdminException
	 */
	public FilteringForm getFilteringList(FilteringForm form) throws AdminException {
		
		if(form == null || !ImCheckUtil.isNotEmpty(form.getMhost())) {
			throw new AdminException(1000);
		}		
		
		String mhost = form.getMhost();
		// Two reads: the rules of this domain, and every keyword row with no domain filter, which
		// the loop below matches up by filter_key.
		List<FilteringBean> list = getFilteringList(mhost);
		List<FilteringBean> optionList = getFilteringWordList();
		
		String word = "";
		
		List<FilteringBean> resultList = new ArrayList<FilteringBean>();
		// For each rule the word list is scanned and each row whose filter_key equals the rule
		// ukey is appended through getWords; once one word has matched, the first non-matching row
		// ends the scan, so a rule's words must be adjacent in the list. Example: rows [A:x, A:y,
		// B:z] and rule A with opt 1 give "<span>x</span>", the AND label, then "<span>y</span>",
		// and B stops the scan.
		for(FilteringBean bean:list){
			String filterKey = bean.getUkey();
			for(FilteringBean option:optionList){
				if(filterKey.equals(option.getFilter_key())){
					word = getWords(word,option.getWord(),bean.getOpt());
				}else if(StringUtils.isNotEmpty(word) && !filterKey.equals(option.getFilter_key())){
					break;
				}
			}
			bean.setWord(word);
			// Reset so the next rule starts empty; a rule with no keyword rows ends up with an
			// empty word string.
			word = "";
			resultList.add(bean);
		}
		
		form.setFilteringList(resultList);
		// listCount is only written when there is at least one rule; with none, the form keeps
		// whatever listCount it already held.
		if(resultList.size()>0){
			form.setListCount(String.valueOf(resultList.size()));
		}
		
		return form;
	}
	
	/**
	 * @Method : getFilteringList
	 * @Method 설명 : 필터링 목록을 리턴한다
	 * @param mhost
	 * @return
	 * @throws AdminException
	 */
	public List<FilteringBean> getFilteringList(String mhost) throws AdminException {
		if (!ImCheckUtil.isNotEmpty(mhost)) {
			throw new AdminException(1000);
		}
		try {
			return filteringMapper.getFilteringList(mhost);
		} catch (Exception e) {
			log.error("Argument is {}", mhost);
			log.error("ERROR IS >>  ", e);
			throw new AdminException(1019);
		}
	}
	
	/**
	 * @Method : getFilteringWordList
	 * @Method 설명 : 등록된 모든 필터링 단어 리스트
	 * @return
	 * @throws AdminException
	 */
	private List<FilteringBean> getFilteringWordList() throws AdminException {
		// Returns keyword rows for every rule, not just one domain; both getFilteringList(form)
		// and getFilteringWordMap build on this full list.
		try {
			return filteringMapper.getWordList();
		} catch (Exception e) {
			log.error("ERROR IS >>  ", e);
			throw new AdminException(1019);
		}
	}
	
	/**
	 * @Method : getFilteringWordList
	 * @Method 설명 : 필터링 조건 모두 리턴
	 * @param filter_key
	 * @return
	 * @throws Exception
	 */
	public List<FilteringBean> getFilteringWordList(String filter_key) throws Exception{
		
		// Unlike the no-argument overload, this one returns only the keyword rows whose rule key
		// is filter_key, and the key is required.
		if (!ImCheckUtil.isNotEmpty(filter_key)) {
			throw new AdminException(1000);
		}
		
		try {
			return filteringMapper.getWordList(filter_key);
		} catch (Exception e) {
			log.error("Argument filter_key= {}", filter_key);
			log.error("ERROR IS >>  ", e);
			throw new AdminException(1019);
		}
	}
	
	public Map<String, List<String>> getFilteringWordMap() throws AdminException {
		// Groups keyword rows by filter_key, keeping the mapper's order within each group, e.g.
		// rows [A:x, B:z, A:y] give {A:[x, y], B:[z]}; rows from every domain are included.
		Map<String, List<String>> wordMap = new HashMap<String, List<String>>();
		List<FilteringBean> filteringWordList = getFilteringWordList();
		for(FilteringBean filteringWord:filteringWordList){
			String filter_key = filteringWord.getFilter_key();
			List<String> wordList = null;
			if(wordMap.containsKey(filter_key)){
				wordList = wordMap.get(filter_key);
			} else{
				wordList = new ArrayList<String>();
			}
			wordList.add(filteringWord.getWord());
			wordMap.put(filter_key, wordList);
		}
		return wordMap;
	}
	
	/**
	 * @Method : getFilteringMailList
	 * @Method 설명 : 필터링 대기 메일 목록
	 * @param userInfo
	 * @param form
	 * @param start
	 * @param end
	 * @return
	 * @throws AdminException
	 */
	public List<FilteringMailBean> getFilteringMailList(UserSessionInfo userInfo, 
			FilteringMailListForm form, int start, int end) throws AdminException {

		// The domain comes from the session, and start and end are written onto the caller's form,
		// so the form is changed before the mapper reads it.
		String mhost = userInfo.getMhost();
		form.setStart(start);
		form.setEnd(end);
		try {
			return filteringMapper.getFilteringMailList(mhost, form);
		} catch (Exception e) {
			log.error("Argument is mhost={},FilteringMailListForm={}", mhost, form.toString());
			log.error("ERROR IS >>  ", e);
			throw new AdminException(1019);
		}
	}
	/**
	 * @Method : getFilteringMailCount
	 * @Method 설명 : 소명대기 수
	 * @param userInfo
	 * @return
	 * @throws Exception
	 */
	public int getFilteringMailCount(UserSessionInfo userInfo, FilteringMailListForm form) throws Exception{
		// Counts with the caller's search criteria, so it can match the list returned by
		// getFilteringMailList for the same form.
		String mhost = userInfo.getMhost();
		
		try {
			return filteringMapper.getFilteringMailCount(mhost, form);
		} catch (Exception e) {
			log.error("Argument is mhost={},FilteringMailListForm={}", mhost, form.toString());
			log.error("ERROR IS >>  ", e);
			throw new AdminException(1019);
		}
	}
	
	/**
	 * @Method : getFilteringMailCount
	 * @Method 설명 : 소명대기 수
	 * @param userInfo
	 * @return
	 * @throws Exception
	 */
	public int getFilteringMailCount(UserSessionInfo userInfo) throws Exception{
		// Uses a freshly built form, so the count is taken with the form's default criteria rather
		// than any search.
		FilteringMailListForm form = new FilteringMailListForm();
		String mhost = userInfo.getMhost();
		try {
			return filteringMapper.getFilteringMailCount(mhost, form);
		} catch (Exception e) {
			log.error("Argument is mhost={},FilteringMailListForm={}", mhost, form.toString());
			log.error("ERROR IS >>  ", e);
			throw new AdminException(1019);
		}
	}

	/**
	 * @Method : getFilteringMailInfo
	 * @Method 설명 : 필터링 메일 상세
	 * @param userInfo
	 * @param ukey
	 * @return
	 * @throws Exception
	 */
	public FilteringMailBean getFilteringMailInfo(UserSessionInfo userInfo, String ukey)  throws Exception{
		
		// A blank key fails with CommonException 1000 instead of AdminException, and the lookup is
		// limited to the session user's domain.
		if(StringUtils.isEmpty(ukey)){
			throw new CommonException(1000);
		}
		
		String mhost = userInfo.getMhost();
		try {
			return filteringMapper.getFilteringMailInfo(mhost, ukey);
		} catch (Exception e) {
			log.error("Argument is mhost={},ukey={}", mhost, ukey);
			log.error("ERROR IS >>  ", e);
			throw new AdminException(1019);
		}
	}
	
	/**
	 * @Method : filteringMailList2JSONArray
	 * @param filteringMailList
	 * @return
	 */
	public JSONArray filteringMailList2JSONArray(List<FilteringMailBean> filteringMailList){
		// Builds one JSON object per mail in list order; text that reaches the client is passed
		// through escapeXml first.
		JSONArray jsonList = new JSONArray();
		for(FilteringMailBean filteringMail:filteringMailList){
			JSONObject jsonData = new JSONObject();
			jsonData.put("ukey",filteringMail.getUkey());
			jsonData.put("mail_key",filteringMail.getMail_key());
			// Without a display name, the address fills both from and from_txt; with one, a
			// MailAddress is built from name and address, and its email and name fill the two
			// fields.
			if(StringUtils.isEmpty(filteringMail.getFromname())){
				jsonData.put("from",ImStringUtil.escapeXml(filteringMail.getFromaddr()));
				jsonData.put("from_txt", ImStringUtil.escapeXml(filteringMail.getFromaddr()));
			} else {
				MailAddress from = new MailAddress(filteringMail.getFromname(), filteringMail.getFromaddr());
				jsonData.put("from",ImStringUtil.escapeXml(from.getEmail()));
				jsonData.put("from_txt", ImStringUtil.escapeXml(from.getName()));
			}
			// The recipient string is used as is for both to and to_txt, with no name splitting as
			// is done for the sender.
			jsonData.put("to",ImStringUtil.escapeXml(filteringMail.getToaddress()));
			jsonData.put("to_txt", ImStringUtil.escapeXml(filteringMail.getToaddress()));
			jsonData.put("subject", ImStringUtil.escapeXml(filteringMail.getSubject()));
			// Send date is formatted as "yyyy-MM-dd HH:mm", and the size is turned into text
			// through ImUtils.myByteFormat.
			jsonData.put("senddate",ImTimeUtil.getDateFormat(filteringMail.getSenddate(),"yyyy-MM-dd HH:mm"));
			jsonData.put("mailsize",ImUtils.myByteFormat(filteringMail.getMailsize(),2));
			
			jsonList.add(jsonData);
		}
		return jsonList;
	}

	/**
	 * @Method : addFiltering
	 * @Method 설명 : 필터링 추가
	 * @param form
	 * @throws AdminException
	 */
	public void addFiltering(FilteringForm form) throws AdminException {
		
		if(form == null || !ImCheckUtil.isNotEmpty(form.getMhost())){
			throw new AdminException(1000);
		}
		
		// One generated key serves as both ukey and filter_key of the rule, which is the link
		// every keyword row and the per-rule cleanup in deleteAllFilteringDataByMhost rely on.
		String ukey = ImUtils.makeKey(24);
		
		FilteringBean bean = new FilteringBean();
		bean.setUkey(ukey);
		bean.setFilter_key(ukey);
		bean.setOpt(ImStringUtil.parseInt(form.getOption()));
		bean.setTarget(ImStringUtil.parseInt(form.getTarget()));
		bean.setMhost(form.getMhost());
		
		try {
			// The rule row is inserted before its keyword rows; if wordCheck then fails, this row
			// and any keywords inserted before the failure are not removed by this method.
			filteringMapper.insertFiltering(bean);
		} catch (Exception e) {
			log.error("Argument bean= {}", bean.toString());
			log.error("ERROR IS >>  ", e);
			throw new AdminException(1019);
		}
		
		try {
			// The catch takes every exception, so wordCheck's duplicate-keyword AdminException
			// 3023 reaches the caller as 1019.
			wordCheck(form, bean);
		} catch (Exception e) {
			log.error("Argument bean= {}", bean.toString());
			log.error("ERROR IS >>  ", e);
			throw new AdminException(1019);
		}
	}
	
	/**
	 * @Method : getFilteringInfo
	 * @Method 설명 : 필터링 상세내용
	 * @param ukey
	 * @return
	 * @throws AdminException
	 */
	public FilteringForm getFilteringInfo(String ukey) throws AdminException {
		if (!ImCheckUtil.isNotEmpty(ukey)) {
			throw new AdminException(1000);
		}
		
		FilteringForm form = new FilteringForm();
		List<FilteringBean> list = new ArrayList<FilteringBean>();
		try {
			// Expects one row per keyword of the rule, each also carrying the rule's own fields.
			list = filteringMapper.getFilteringInfo(ukey);
		} catch (Exception e) {
			log.error("Argument ukey= {}", ukey);
			log.error("ERROR IS >>  ", e);
			throw new AdminException(1019);
		}
		int count = 1;
		
		// The first row fills ukey, word1, option and target, rows two to five fill word2 to
		// word5, and any sixth or later row matches no case and is ignored; an empty list returns
		// a blank form.
		for(FilteringBean bean:list){
			switch(count){
				case 1:
					form.setUkey(bean.getUkey());
					form.setWord1(bean.getWord());
					form.setOption(String.valueOf(bean.getOpt()));
					form.setTarget(String.valueOf(bean.getTarget()));
					break;
				case 2:
					form.setWord2(bean.getWord());
					break;
				case 3:
					form.setWord3(bean.getWord());
					break;
				case 4:
					form.setWord4(bean.getWord());
					break;
				case 5:
					form.setWord5(bean.getWord());
					break;	
			}
			count++;
		}
		
		return form;
	}
	
	/**
	 * @Method : editFiltering
	 * @Method 설명 : 필터링 설정 수정
	 * @param form
	 * @throws AdminException
	 */
	public int editFiltering(FilteringForm form) throws AdminException {
		
		// Only a null form is rejected; ukey and mhost are used without a blank check.
		if(form == null){
			throw new AdminException(1000);
		}
		
		int result = 0;
		FilteringBean bean = new FilteringBean();
		bean.setUkey(form.getUkey());
		bean.setMhost(form.getMhost());
		bean.setFilter_key(form.getUkey());
		bean.setOpt(ImStringUtil.parseInt(form.getOption()));
		bean.setTarget(ImStringUtil.parseInt(form.getTarget()));
		
		try {
			// Steps are update rule, delete all its keyword rows, then reinsert the form's
			// keywords, so old and new keywords never both remain. The result adds the two counts,
			// e.g. one rule updated and three old keywords deleted give 4.
			result = filteringMapper.updateFiltering(bean);
		} catch (Exception e) {
			log.error("Argument bean= {}", bean.toString());
			log.error("ERROR IS >>  ", e);
			throw new AdminException(1019);
		}
		
		try {
			result += filteringMapper.deleteFilteringOption(form.getUkey());
		} catch (Exception e) {
			log.error("Argument form= {}", form.getUkey());
			log.error("ERROR IS >>  ", e);
			throw new AdminException(1019);
		}
		
		try {
			// As in addFiltering, a duplicate-keyword 3023 from wordCheck is turned into 1019
			// here, after the old keywords have already been deleted.
			wordCheck(form, bean);
		} catch (Exception e) {
			log.error("Argument bean= {}", bean.toString());
			log.error("ERROR IS >>  ", e);
			throw new AdminException(1019);
		}
		return result;
	}
	
	/**
	 * @Method : deleteFiltering
	 * @Method 설명 : 필터링 삭제
	 * @param ukeys
	 * @throws AdminException
	 */
	public void deleteFiltering(String[] ukeys) throws AdminException {
		
		// A null or empty array is rejected with 1000.
		if(ukeys == null || ukeys.length <= 0){
			throw new AdminException(1000);
		}
		
		try {
			// All deletes share one try, so a failure on one key skips the keys after it while
			// earlier deletes have already been issued.
			for(int i=0;i<ukeys.length;i++){
				filteringMapper.deleteFiltering(ukeys[i]);
			}
		} catch (Exception e) {
			log.error("Argument ukeys= {}", ukeys.toString());
			log.error("ERROR IS >>  ", e);
			throw new AdminException(1019);
		}
	}
	
	/**
	 * @Method : wordCheck
	 * @Method 설명 : 조건 중복 검사
	 * @param form
	 * @param bean
	 * @throws AdminException
	 */
	private void wordCheck(FilteringForm form, FilteringBean bean) throws AdminException {
		
		// Inserts a keyword row for each non-empty word1 to word5, each with its own generated
		// ukey and the rule's ukey as filter_key; blank slots are skipped, so only word2 set
		// yields one row.
		if(form == null || bean == null){
			throw new AdminException(1000);
		}
		
		FilteringBean result = new FilteringBean();
		// Duplicates are detected only among the words of this one form, not against rows already
		// stored.
		Set<String> key = new HashSet<String>();
		String ukey = "";
		
		if(StringUtils.isNotEmpty(form.getWord1())){
			
			// Rows are inserted as each word passes, so word1 "x", word2 "y", word3 "x" inserts x
			// and y and then throws 3023.
			if(!key.add(form.getWord1())){
				/**
				 * [오류] 동일 키워드가 중복되었습니다<br/>
				 * - 추가할 키워드가 기 추가된 키워드와 중복되어 추가할 수 없을 경우 출력함
				 */
				throw new AdminException(3023);
			}
			
			ukey = ImUtils.makeKey(24);
			result.setUkey(ukey);
			result.setFilter_key(bean.getUkey());
			result.setWord(form.getWord1());
			filteringMapper.insertFilteringOption(result);
		}
		
		if(StringUtils.isNotEmpty(form.getWord2())){
			
			if(!key.add(form.getWord2())){
				/**
				 * [오류] 동일 키워드가 중복되었습니다<br/>
				 * - 추가할 키워드가 기 추가된 키워드와 중복되어 추가할 수 없을 경우 출력함
				 */
				throw new AdminException(3023);
			}
			
			// A new bean for each insert keeps each row's fields apart from the one passed to the
			// previous insert.
			result = new FilteringBean();
			ukey = ImUtils.makeKey(24);
			result.setUkey(ukey);
			result.setFilter_key(bean.getUkey());
			result.setWord(form.getWord2());
			filteringMapper.insertFilteringOption(result);
		}
		
		if(StringUtils.isNotEmpty(form.getWord3())){
			
			if(!key.add(form.getWord3())){
				/**
				 * [오류] 동일 키워드가 중복되었습니다<br/>
				 * - 추가할 키워드가 기 추가된 키워드와 중복되어 추가할 수 없을 경우 출력함
				 */
				throw new AdminException(3023);
			}
				
			result = new FilteringBean();
			ukey = ImUtils.makeKey(24);
			result.setUkey(ukey);
			result.setFilter_key(bean.getUkey());
			result.setWord(form.getWord3());
			filteringMapper.insertFilteringOption(result);
		}
		
		if(StringUtils.isNotEmpty(form.getWord4())){
			
			if(!key.add(form.getWord4())){
				/**
				 * [오류] 동일 키워드가 중복되었습니다<br/>
				 * - 추가할 키워드가 기 추가된 키워드와 중복되어 추가할 수 없을 경우 출력함
				 */
				throw new AdminException(3023);
			}
				
			result = new FilteringBean();
			ukey = ImUtils.makeKey(24);
			result.setUkey(ukey);
			result.setFilter_key(bean.getUkey());
			result.setWord(form.getWord4());
			filteringMapper.insertFilteringOption(result);
		}
		
		if(StringUtils.isNotEmpty(form.getWord5())){
			
			if(!key.add(form.getWord5())){
				/**
				 * [오류] 동일 키워드가 중복되었습니다<br/>
				 * - 추가할 키워드가 기 추가된 키워드와 중복되어 추가할 수 없을 경우 출력함
				 */
				throw new AdminException(3023);
			}
				
			result = new FilteringBean();
			ukey = ImUtils.makeKey(24);
			result.setUkey(ukey);
			result.setFilter_key(bean.getUkey());
			result.setWord(form.getWord5());
			filteringMapper.insertFilteringOption(result);
		}
	}
	
	/**
	 * @Method : getWords
	 * @param total
	 * @param word
	 * @param opt
	 * @return
	 * @throws AdminException
	 */
	private String getWords(String total, String word, int opt) throws AdminException{
		String opt_msg = "";
		// Option 1 uses the AND label, option 2 the OR label, and any other value leaves no
		// separator, so words run together.
		if(opt == 1){
			opt_msg = "<span class=\"txt strong small\"> AND </span>";
		} else if(opt == 2){
			opt_msg = "<span class=\"txt strong small\"> OR </span>";
		}
		// The word is escaped before being wrapped in a span, because the result is HTML shown in
		// the rule list.
		word = "<span>" + ImStringUtil.escapeXml(word) + "</span>";
		// The separator is added only when something is already there: "" plus x gives
		// "<span>x</span>", then y with option 2 gives that, the OR label and "<span>y</span>".
		if(StringUtils.isNotEmpty(total)){
			total = total + opt_msg + word;
		} else {
			total = word;
		}
		
		return total;
	}	
	
	public FilteringVerifyResult check(FilteringVerify filteringVerify, int target, String s) {
		FilteringVerifyResult result = new FilteringVerifyResult();
		String filtering_word = null;
		
		// Null or empty text is never filtered, and target and word stay unset on the result.
		if(StringUtils.isEmpty(s)){
			result.setFiltering(false);
			return result;
		}
		
		List<FilteringBean> filterlingList = filteringVerify.getFilterlingList();
		Map<String, List<String>>  filteringWordMap = filteringVerify.getFilteringWordMap();
		
		boolean isFiltering = false;
		for (FilteringBean filtering: filterlingList) {
			
			// Only rules whose target equals the requested target are tried.
			if (target != filtering.getTarget()) {
				continue;
			}
			
			String filter_key = filtering.getUkey();
			
			// A rule with no keyword list in the map is skipped with a debug log rather than
			// treated as a match.
			if (!filteringWordMap.containsKey(filter_key)) {
				log.debug("filter_key not found : {} ", filter_key);
				continue;
			}

			List<String> wordList = filteringWordMap.get(filter_key);
			
			// Option 1 needs every keyword to occur in s; on a match the reported word is all
			// keywords joined by commas, e.g. words [a, b] and s "cab" report "a,b". An empty
			// keyword list leaves isFiltering false.
			if (filtering.getOpt() == 1) {
				for (String word: wordList) {
					// indexOf is a plain, case-sensitive substring test, so "Ab" is not found in
					// "cab".
					if (s.indexOf(word) == -1) {
						isFiltering = false;
						break;
					} else { 
						isFiltering = true;
					}
				}
				
				if (isFiltering) {
					StringBuffer buffWord = new StringBuffer();
					for (String word: wordList) {
						if (buffWord.length() > 0) {
							buffWord.append(",");
						}
						buffWord.append(word);
					}
					filtering_word = buffWord.toString();
				}
				
			} else if (filtering.getOpt() == 2) {
				// Option 2 stops at the first keyword found in s and reports only that keyword.
				for (String word: wordList) {
					if (s.indexOf(word) > -1) {
						isFiltering = true;
						filtering_word = word;
						break;
					}
				}
			}
			
			// The first matching rule wins, so the list order decides which rule's word is
			// reported; isFiltering is always false when a new rule starts because any true value
			// ends the loop here.
			if (isFiltering) {
				break;
			}
		}
		
		result.setFiltering(isFiltering);
		
		// Target and word are set only on a match; a miss carries just the false flag.
		if (isFiltering) {
			result.setTarget(target);
			result.setWord(filtering_word);
		}
		
		return result;
	}
	
	
	/**
	 * @Method : insertFilteringMail
	 * @Method 설명 : 필터링 메일 추가
	 * @param mail
	 * @param filtering_target
	 * @param filtering_word
	 * @throws Exception
	 */
	public void insertFilteringMail(MailBean mail, int filtering_target, String filtering_word) throws Exception {
		
		FilteringMailBean filteringMail = new FilteringMailBean();
		// The record gets its own generated key, while mail_key keeps the mail's ukey as the link
		// back to the mail.
		filteringMail.setUkey(ImUtils.makeKey(24));
		filteringMail.setMhost(mail.getMhost());
		filteringMail.setSender_id(mail.getUserid());
		filteringMail.setMail_key(mail.getUkey());
		filteringMail.setSenddate(mail.getSenddate());
		filteringMail.setFromaddr(mail.getFromaddr());
		filteringMail.setFromname(mail.getFromname());
		// afile becomes 1 only when the mail's value is exactly "1"; any other value gives 0.
		filteringMail.setAfile(ImStringUtil.notNull(mail.getAfile()).equals("1")?1:0);
		filteringMail.setSubject(mail.getSubject());
		filteringMail.setMailsize(mail.getMailsize());
		filteringMail.setToaddress(mail.getToaddress());
		filteringMail.setCc(mail.getCc());
		filteringMail.setBcc(mail.getBcc());
		filteringMail.setFiltering_target(filtering_target);
		filteringMail.setFiltering_word(filtering_word);
		// New records always start at state 0.
		filteringMail.setState(0);
		try {
			filteringMapper.insertFilteringMail(filteringMail);
		} catch (Exception e) {
			log.error("Argument filteringMail= {}", filteringMail.toString());
			log.error("ERROR IS >>  ", e);
			throw new AdminException(1019);
		}
	}
	
	/**
	 * @MethodNm : deleteAllFilteringDataByMhost
	 * @Method 설명 : 해당 도메인으로 등록된 필터링과 관련된 모든 정보 삭제
	 * @param mhost
	 * @throws AdminException
	 */
	public int deleteAllFilteringDataByMhost(String mhost) throws AdminException {
		
		if (!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument mhost = {}", mhost);
			throw new AdminException(1000);
		}
	
		// 개별 필터링 설정은 여러건임. 설정 관련 테이블 삭제하기 전에 왠만하면 해야 함.
		List<FilteringBean> list;
		try {
			// Keyword rows can only be found through the domain's rules, so the rules are read
			// before anything is deleted.
			list = filteringMapper.getFilteringList(mhost);
		} catch (Exception e) {
			log.error("Argument mhost = {}", mhost);
			throw new AdminException(1019);
		}
		
		for (FilteringBean filter : list) {
			try {
				// Deletes by filter_key; rules made by addFiltering and editFiltering store
				// filter_key equal to ukey, so this reaches their keyword rows. A failure ends the
				// cleanup with 1019 before the mail and rule deletes run.
				filteringMapper.deleteFilteringOption(filter.getFilter_key());
			} catch (Exception e) {
				log.error("Argument filter = {}", filter);
				throw new AdminException(1019);
			}
		}
	
		// 로그 삭제
		try {
			filteringMapper.deleteFilteringMail(mhost);
		} catch (Exception e) {
			log.error("Argument mhost = {}", mhost);
			throw new AdminException(1019);
		}
	
		// 필터링 설정 삭제
		try {
			// The returned count covers only the rule rows, not the keyword or mail rows deleted
			// earlier.
			return filteringMapper.deleteFilteringByMhost(mhost);
		} catch (Exception e) {
			log.error("Argument mhost = {}", mhost);
			throw new AdminException(1019);
		}
	}

}
