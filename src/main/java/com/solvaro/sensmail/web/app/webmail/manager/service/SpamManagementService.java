/*
 * Manages spam filtering data for the admin screens: keyword spam conditions (tied to one domain
 * or to none), blocked sender IPs and blocked e-mail addresses. Public methods check their
 * arguments and raise AdminException 1000 on bad input. They then call SpamMapper or
 * DomainInfoMapper, and turn any mapper failure into AdminException 1019 after logging the
 * arguments. List methods share one order: wrap the search text for LIKE, count matching rows,
 * build an ImPage from that count, fetch the page and write everything back into the caller's
 * form. Add and modify methods query for an existing match first and reject duplicates before
 * writing.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.app.webmail.manager.form.AdminSpamForm;
import com.solvaro.sensmail.web.app.webmail.manager.form.SpamManagementForm;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.domain.SpamAddressBean;
import com.solvaro.sensmail.web.database.domain.SpamDivBean;
import com.solvaro.sensmail.web.database.domain.SpamIpBean;
import com.solvaro.sensmail.web.database.mapper.DomainInfoMapper;
import com.solvaro.sensmail.web.database.mapper.SpamMapper;
import com.solvaro.sensmail.web.exception.AdminException;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SpamManagementService {
	
	/**
	 * Every failure path logs its arguments here before throwing, so the log is the only record of
	 * what input caused an error code.
	 */
	private final Logger log = LoggerFactory.getLogger(SpamManagementService.class);
	
	/**
	 * Backs all three spam tables (conditions, IPs, addresses); the service holds no other state.
	 */
	@Autowired
	protected SpamMapper spamMapper;
	
	/**
	 * Used for the per-domain use_allspam setting and for the domain list shown in the admin
	 * selectors.
	 */
	@Autowired
	protected DomainInfoMapper domainInfoMapper;
	
	
	/**
	 * 도메인스팸 목록 페이지 가져오기
	 * @param mhost
	 * @param form
	 * @return
	 * @throws AdminException
	 */
	public SpamManagementForm getSpamConditionList(String mhost, SpamManagementForm form) throws AdminException {
		// Rejects before any query, so a missing host never reaches the count or list SQL.
		if (!ImCheckUtil.isNotEmpty(mhost) || form == null) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1000);
		}
		
		int spamCount 		= 0;
		String searchText 	= "";
		
		// The empty default "" is what the mapper receives when no search is given; a term such as
		// "abc" becomes "%abc%" for a substring LIKE match.
		if (StringUtils.isNotEmpty(form.getSearchText())) {
			searchText = "%" + form.getSearchText() + "%";
		}
		try {
			// The count must come first because ImPage is built from the total number of rows.
			spamCount = spamMapper.getSpamConditionCount(form.getSelectDomain(), searchText, mhost);
		}catch (Exception e) {
			log.error("Argument is mhost = {}", form.getSelectDomain());
			log.error("Argument is searchText = {}", form.getSearchText());
			throw new AdminException(1019);
		}
		
		int cpage 			= ImStringUtil.parseInt(form.getCpage());
		int pageSize 		= ImStringUtil.parseInt(form.getPagesize());
		
		// With no sort chosen, "10000000" is stored on the form so the view shows the active sort;
		// getSpamdivListSort maps it to keyword descending.
		if(!ImCheckUtil.isNotEmpty(form.getSortOption())) {
			form.setSortOption("10000000");
		}
		
		// Built from current page, page size, total count and 10, the same arguments every list
		// method in this class uses.
		ImPage imPage 		= new ImPage(cpage, pageSize, spamCount, 10);
		
		List<SpamDivBean> spamDivList 	= null;
		int use_allspam = 0;
		String s_use_allspam			= null;
		
		try {
			// The form's sort code is turned into a fixed ORDER BY fragment; an unrecognised code
			// yields "" and the mapper gets no ordering clause.
			String sortOption = getSpamdivListSort(form.getSortOption());
			spamDivList = spamMapper.getSpamConditionList(form.getSelectDomain(), searchText, sortOption, mhost, imPage);
		}catch(Exception e) {
			log.error("Argument is selectDomain = {}", form.getSelectDomain());
			log.error("Argument is searchText = {}", form.getSearchText());
			log.error("Argument is sortOption = {}", form.getSortOption());
			log.error("Argument is imPage = {}", imPage.toString());
			throw new AdminException(1019);
		}
		
		try {
			// Reads the domain's use_allspam column as a string and parses it to int for the form.
			s_use_allspam = domainInfoMapper.getDomainSimpleInfo(mhost, "use_allspam");
			use_allspam = ImStringUtil.parseInt(s_use_allspam);
		} catch(Exception e) {
			log.error("Argument is mhost = {}",mhost);
			throw new AdminException(1019);
		}
		
		// Page values are copied from imPage rather than from the parsed form values, so the view
		// gets whatever page ImPage settled on.
		form.setCpage(Integer.toString(imPage.getCpage()));
		form.setPagesize(Integer.toString(imPage.getPageSize()));
		form.setImPage(imPage);
		form.setSpamDivList(spamDivList);
		form.setUse_allspam(Integer.toString(use_allspam));
		return form;
	}
	
	/**
	 * 전체 스팸조건 사용여부 저장
	 * @param mhost
	 * @param use_allspam_
	 */
	public int saveUseAllSpamCondition(String mhost, String use_allspam_) throws AdminException {
		if (!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1000);
		}
		
		// An unparseable or null value is only logged and the flag falls back to 0;
		// Integer.parseInt throws NumberFormatException for null, and the catch absorbs it.
		int use_allspam = 0;
		try {
			use_allspam = Integer.parseInt(use_allspam_);
		}catch(Exception e) {
			log.error("Argument is use_allspam = {}", use_allspam_);
		}
		
		try {
			// Returns whatever count the mapper reports for the update.
			return domainInfoMapper.updateUseAllSpamAllDomain(mhost, use_allspam);
		}catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is use_allspam = {}", use_allspam);
			throw new AdminException(1019);
		}
	}
	
	
	/**
	 * 스팸조건 추가
	 * @param mhost
	 * @param strTarget
	 * @param keyword
	 * @param selectDomain
	 */
	public int addSpamCondition(String mhost, String strTarget, String keyword, String selectDomain) throws AdminException {
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(keyword)) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is keyword = {}", keyword);
			throw new AdminException(1000);
		}
		
		// 1. 입력인수 판단
		int target;
		try {
			// A non-numeric target is treated as bad input (1000) here, with no default value.
			target = Integer.parseInt(strTarget);
		}catch (NumberFormatException e) {
			log.error("Argument is strTarget = {}", strTarget);
			throw new AdminException(1000);
		}
		
		// 2. 기등록여부 판단
		boolean isExist = false;
		try {
			// A match on target, keyword and host counts as a duplicate; any count above 0 stops
			// the insert with 3038.
			isExist = (spamMapper.isExistSpamCondition(target, keyword, mhost, 0) > 0);
		}catch (Exception e) {
			log.error("Argument is target = {}", target);
			log.error("Argument is keyword = {}", keyword);
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1019);
		}
		if (isExist) {
			throw new AdminException(3038); // 이미 등록된 정보입니다.
		}
		
		// 3. 스팸조건 추가
		SpamDivBean spamDiv 	= new SpamDivBean();
		// When selectDomain is "1" the condition is stored with a null host. The duplicate check
		// above already ran with the caller's host, before this replacement.
		if("1".equals(selectDomain)) {
			mhost				= null;
		}
		spamDiv.setMhost(mhost);
		spamDiv.setTarget(target);
		spamDiv.setKeyword(keyword);

		try {
			return spamMapper.insertSpamCondition(spamDiv);
		}catch (Exception e) {
			log.error("Argument is spamDiv = {}", spamDiv.toString());
			throw new AdminException(1019);
		}
	}
	
	
	
	/**
	 * 일정 스팸조건의 수정화면으로 넘기기
	 * @param spamId
	 * @return
	 * @throws AdminException
	 */
	public SpamManagementForm spamConditionModifyForm(String spamId) throws AdminException {
		// The id arrives as a string from the request; a non-numeric value is rejected with 1000
		// before the lookup.
		int id = 0;
		SpamDivBean spamDiv = null;
		try {
			id = Integer.parseInt(spamId);
		}catch (NumberFormatException e) {
			log.error("Argument is {}", spamId);
			throw new AdminException(1000);
		}
		
		try {
			spamDiv = spamMapper.getSpamCondition(id);
		}catch (Exception e) {
			log.error("Argument is {}", id);
			throw new AdminException(1019);
		}
		
		
		// A null result means no row has this id, reported as 3033.
		if (spamDiv == null) {
			log.error("Argument is {}", id);
			throw new AdminException(3033);// 삭제된 스팸조건입니다.
		}
		
		SpamManagementForm form = new SpamManagementForm();
		
		// The original string id is kept on the form; selectDomain receives the stored host, which
		// is null for conditions saved without one.
		form.setId(spamId);
		form.setSelectDomain(spamDiv.getMhost());
		
		form.setKeyword(spamDiv.getKeyword());
		form.setTarget(Integer.toString(spamDiv.getTarget()));
		
		return form;
	}
	
	/**
	 * 스팸 조건 수정
	 * @param mhost
	 * @param spamId
	 * @param strTarget
	 * @param keyword
	 * @return
	 * @throws AdminException
	 */
	public int modifySpamCondition(String mhost, String spamId, String strTarget, String keyword) throws AdminException {
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(keyword)) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is keyword = {}", keyword);
			throw new AdminException(1000);
		}
		
		// Unlike addSpamCondition, target and id are parsed with ImStringUtil.parseInt and no
		// error is raised here for a bad value.
		int target = ImStringUtil.parseInt(strTarget);
		int id = ImStringUtil.parseInt(spamId);
		
		// 1. 기등록여부 판단
		boolean isExist = false;
		
		try {
			// Same duplicate rule as addSpamCondition: any existing row with this target, keyword
			// and host rejects the update with 3038.
			isExist = (spamMapper.isExistSpamCondition(target, keyword, mhost, 0) > 0);
		}catch (Exception e) {
			log.error("Argument is target = {}", target);
			log.error("Argument is keyword = {}", keyword);
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1019);
		}
		
		if (isExist) {
			throw new AdminException(3038);// 이미 등록된 정보입니다.
		}
		
		// 2. 수정 실행
		SpamDivBean spamDiv = new SpamDivBean();
		// The id selects the row to update; host, target and keyword replace its values.
		spamDiv.setId(id);
		spamDiv.setMhost(mhost);
		spamDiv.setTarget(target);
		spamDiv.setKeyword(keyword);
		
		try {
			return spamMapper.updateSpamCondition(spamDiv);
		}catch (Exception e) {
			log.error("Argument is spamDiv = {}", spamDiv.toString());
			throw new AdminException(1019);
		}
	}
	
	/**
	 * 스팸 조건 삭제
	 * @param ids
	 * @return
	 * @throws AdminException
	 */
	public int deleteSpamCondition(String[] ids) throws AdminException {
		// A null or empty array is rejected; the array is logged only when it exists, to avoid
		// dereferencing null.
		if (ids == null || ids.length == 0) {
			if (ids != null)
				log.error("Argument is {}", ids.toString());
			throw new AdminException(1000);
		}
		
		int cnt = 0;
		
		try {
			// Deletes one id at a time and sums the reported counts. For ids {"4","9"} where only
			// 4 exists, the mapper would report 1 and 0, giving 1. A failure on any id ends the
			// loop with 1019 and the partial count is not returned.
			for (String id : ids) {
				cnt += spamMapper.deleteSpamCondition(id);
			}
			return cnt;
		}catch (Exception e) {
			log.error("Argument is {}", ids.toString());
			throw new AdminException(1019);
		}
	}
	
	/**
	 * 스팸발신지경보
	 * @param form
	 * @return
	 * @throws AdminException
	 */
	public AdminSpamForm getSpamHostList(AdminSpamForm form) throws AdminException {
		if (form == null) {
			throw new AdminException(1000);
		}
		
		int count = 0;
		String searchText = "";
		
		// SQL문장이 LIKE로 매치되기때문에 가공한다.
		if (StringUtils.isNotEmpty(form.getSearchText()))
			searchText = "%" + form.getSearchText() + "%";

		// 스팸지경보 건수구하기
		try {
			count = spamMapper.getSpamIpCount(searchText);
		}
		catch (Exception e) {
			log.error("Argument is {}", form.getSearchText());
			throw new AdminException(1019);
		}

		// This form uses currentPage/pageSize, not the cpage/pagesize fields of
		// SpamManagementForm.
		ImPage imPage = new ImPage(ImStringUtil.parseInt(form.getCurrentPage()), ImStringUtil.parseInt(form.getPageSize()), count, 10);

		List<SpamIpBean> spamIpList = null;

		// 스팸지경보 목록 가져오기
		try {
			spamIpList = spamMapper.getSpamIpList(searchText, imPage);
		}catch (Exception e) {
			log.error("Argument is {}", form.getSearchText());
			log.error("Argument is {}", imPage.toString());
			throw new AdminException(1019);
		}

		// The same form object is filled and returned.
		form.setImPage(imPage);
		form.setSpamIpList(spamIpList);

		return form;
	}
	
	/**
	 * 스팸발신지를 추가한다.
	 * @param ip
	 * @param etc
	 * @return
	 * @throws AdminException
	 */
	public int addSpamHost(String ip, String etc) throws AdminException {
		if (!ImCheckUtil.isNotEmpty(ip)) {
			log.error("Argument is {}", ip);
			throw new AdminException(1000);
		}

		boolean isExist = false;

		// 1. 스팸IP 등록여부 확인
		try {
			// An IP already on the list is rejected with 3009 before anything is inserted.
			isExist = (spamMapper.isExistSpamIp(ip) > 0);
		}catch (Exception e) {
			log.error("Argument is {}", ip);
			throw new AdminException(1019);
		}
		
		if (isExist) {
			throw new AdminException(3009);
		}

		// 2. 스팸IP 추가
		SpamIpBean bean = new SpamIpBean();
		bean.setIp(ip);
		bean.setEtc(etc);
		// The registration date is set here to the current time rather than taken from the caller;
		// etc is stored as given.
		bean.setRegdate(new Date());

		try {
			return spamMapper.insertSpamIp(bean);
		}catch (Exception e) {
			log.error("Argument is {}", bean.toString());
			throw new AdminException(1019);
		}
	}


	/**
	 * 스팸발신지를 삭제한다.
	 * @param ips
	 * @return
	 * @throws AdminException
	 */
	public int deleteSpamHost(String[] ips) throws AdminException {
		if (ips == null || ips.length <= 0) {
			if (ips != null)
				log.error("Argument is {}", ips.toString());
			throw new AdminException(1000);
		}

		int cnt = 0;

		try {
			// Same per-item delete-and-sum loop as deleteSpamCondition; a failure ends it with
			// 1019.
			for (String ip : ips) {
				cnt += spamMapper.deleteSpamIp(ip);
			}
			return cnt;
		}
		catch (Exception e) {
			log.error("Argument is {}", ips.toString());
			throw new AdminException(1019);
		}
	}
	
	/**
	 * 스팸주소록 가져오기
	 * @param form
	 * @return
	 * @throws AdminException
	 */
	public AdminSpamForm getSpamAddrList(AdminSpamForm form) throws AdminException {
		if (form == null) {
			throw new AdminException(1000);
		}

		int count = 0;
		String searchText = "";

		// SQL문장이 LIKE로 매치되기때문에 가공한다.
		if (StringUtils.isNotEmpty(form.getSearchText()))
			searchText = "%" + form.getSearchText() + "%";

		// 스팸주소 건수구하기
		try {
			// Counts with the same LIKE pattern used for the page query, so the page and total
			// agree.
			count = spamMapper.getSpamAddrCount(searchText);
		} catch (Exception e) {
			log.error("Argument is {}", form.getSearchText());
			throw new AdminException(1019);
		}
		
		// Same paging arguments as getSpamHostList.
		ImPage imPage = new ImPage(ImStringUtil.parseInt(form.getCurrentPage()), ImStringUtil.parseInt(form.getPageSize()), count, 10);
		
		List<SpamAddressBean> spamAddrList = null;

		// 스팸주소 목록 가져오기
		try {
			spamAddrList = spamMapper.getSpamAddrList(searchText, imPage);
		} catch (Exception e) {
			log.error("Argument is {}", form.getSearchText());
			log.error("Argument is {}", imPage.toString());
			throw new AdminException(1019);
		}
		
		form.setImPage(imPage);
		form.setSpamAddrList(spamAddrList);

		return form;
	}
	
	/**
	 *  스팸 주소 추가
	 * @param email
	 * @return
	 * @throws AdminException
	 */
	public int addSpamAddr(String email) throws AdminException {
		if (!ImCheckUtil.isNotEmpty(email)) {
			log.error("Argument is {}", email);
			throw new AdminException(1000);
		}
		
		// An address without "@" is rejected with 3034 before any format check.
		if (email.indexOf("@") < 0) {
			log.error("Argument is {}", email);
			throw new AdminException(3034);
		}
		
		String tempEmail;
		tempEmail = email.substring(0, email.indexOf("@"));
		tempEmail = tempEmail.replaceAll("\\*", "a") + email.substring(email.indexOf("@"));
  		
		// A failed format check also gives 3034, the same code as a missing "@".
		if (!ImCheckUtil.isEmail(tempEmail)) {
			log.error("Argument is {}", email);
			throw new AdminException(3034);
		}
		
		// 대문자를 소문자로 변환한다.
		email = email.toLowerCase();
		boolean isExist = false;

		// 1. 스팸주소 등록여부 판단
		try {
			String[] arrAddr = ImStringUtil.getTokenizedString(email, "@");
			
			// *@mail.com 형식으로 등록된 도메인 전체 주소도 함께 확인한다.
			String domain = "";
			
			if (arrAddr != null && arrAddr.length > 1) {
				domain = "*@"+ arrAddr[1];
			}

			isExist = (spamMapper.isExistSpamAddr(email, domain) > 0);
		}catch (Exception e) {
			log.error("Argument is {}", email);
			throw new AdminException(1019);
		}
		
		if (isExist) {
			// A match on either the exact address or its domain wildcard is rejected with 3008.
			throw new AdminException(3008);
		}

		// 2. 스팸주소를 추가한다.
		try {
			// The lowercased address is inserted, matching the lowercasing that deleteSpamAddr
			// applies before deleting.
			return spamMapper.insertSpamAddr(email);
		}catch (Exception e) {
			log.error("Argument is {}", email);
			throw new AdminException(1019);
		}
	}
	
	/**
	 * 스팸주소 삭제
	 * @param emails
	 * @return
	 * @throws AdminException
	 */
	public int deleteSpamAddr(String[] emails) throws AdminException {
		if (emails == null || emails.length <= 0) {
			if (emails != null)
				log.error("Argument is {}", emails.toString());
			throw new AdminException(1000);
		}
		
		// 대문자를 소문자로 변환한다.
		for (int i = 0; i < emails.length; i++) {
			// Rewrites the caller's array in place, so deletes match the lowercase values stored
			// by addSpamAddr.
			emails[i] = emails[i].toLowerCase();
		}

		int cnt = 0;

		try {
			for (String email : emails) {
				// One delete per address; the summed count is returned, and a failure ends the
				// loop with 1019.
				cnt += spamMapper.deleteSpamAddr(email);
			}
			
			return cnt;
		}catch (Exception e) {
			log.error("Argument is {}", emails.toString());
			throw new AdminException(1019);
		}
	}
	
	// 관리자 영역
	public AdminSpamForm getAdminSpamConditionList(AdminSpamForm form) throws AdminException {
		if(form == null) {
			throw new AdminException(1000);
		}
		
		int spamCount 		= 0;
		// Unlike the domain-side list, no search gives the raw form value (null or "") rather than
		// "".
		String searchText 	= form.getSearchText();
		
		if (StringUtils.isNotEmpty(searchText)) {
			searchText = "%" + searchText + "%";
		}
		
		try {
			// The third argument is null because the admin view is not limited to a caller host;
			// form.getMhost() acts as the selected-domain filter.
			spamCount = spamMapper.getSpamConditionCount(form.getMhost(), searchText, null);
		}catch (Exception e) {
			log.error("Argument is {}", form.getSearchText());
			log.error("Argument is {}", form.getMhost());
			throw new AdminException(1019);
		}
		
		int cpage 			= ImStringUtil.parseInt(form.getCurrentPage());
		int pageSize 		= ImStringUtil.parseInt(form.getPageSize());
		
		ImPage imPage 		= new ImPage(cpage, pageSize, spamCount, 10);
		
		List<SpamDivBean> spamDivList = null;
		try {
			// The sort code is not defaulted here, so a missing one yields "" from
			// getSpamdivListSort.
			String orderbysql = getSpamdivListSort(form.getSortOption());
			spamDivList = spamMapper.getSpamConditionList(form.getMhost(), searchText, orderbysql, null, imPage);
		}catch (Exception e) {
			log.error("Argument is {}", form.getMhost());
			log.error("Argument is {}", form.getSearchText());
			log.error("Argument is {}", form.getSortOption());
			log.error("Argument is {}", imPage.toString());
			throw new AdminException(1019);
		}
		
		List<DomainInfoBean> domainInfoList = null;
		try {
			// Fills the domain selector shown beside the list.
			domainInfoList = domainInfoMapper.getDomainList();
		}catch (Exception e) {
			throw new AdminException(1019);
		}

		// The parsed request values are written back, not the values held by imPage.
		form.setCurrentPage(String.valueOf(cpage));
		form.setPageSize(String.valueOf(pageSize));

		form.setImPage(imPage);
		form.setDomainInfoList(domainInfoList);
		form.setSpamDivList(spamDivList);
		
		return form;
	}
	
	/**
	 * Only the domain list is loaded; the rest of the new form is left at its defaults.
	 */
	public AdminSpamForm getAdminSpamConditionAddForm() throws AdminException {
		AdminSpamForm form = new AdminSpamForm();
		
		List<DomainInfoBean> domainInfoList = null;
		try {
			domainInfoList = domainInfoMapper.getDomainList();
		}catch (Exception e) {
			throw new AdminException(1019);
		}
		
		form.setDomainInfoList(domainInfoList);
		
		return form;
	}
	
	public int addAdminSpamCondition(AdminSpamForm form) throws AdminException {
		if (form == null || !ImCheckUtil.isNotEmpty(form.getKeyword())) {
			log.error("Argument form= {}", form);
			throw new AdminException(1000);
		}
		
		// A bad target is not rejected with an error here, unlike addSpamCondition.
		int target = ImStringUtil.parseInt(form.getTarget());
		
		boolean flag = false;
		try {
			// The duplicate check uses the raw form host, which may still be "0". A match gives
			// 1001, not the 3038 used by the domain-side methods.
			flag = (spamMapper.isExistSpamCondition(target, form.getKeyword(), form.getMhost(), 0) > 0);
		}catch (Exception e) {
			log.error("Argument form= {}", form.toString());
			log.error("Argument target= {}", target);
			throw new AdminException(1019);
		}
		
		if (flag) {
			throw new AdminException(1001);
		}
		
		// A host of "0" is stored as null.
		String mhost = "0".equals(form.getMhost()) ? null : form.getMhost();
		
		SpamDivBean spamDiv = new SpamDivBean();
		spamDiv.setMhost(mhost);
		spamDiv.setTarget(target);
		spamDiv.setKeyword(form.getKeyword());
		
		try {
			return spamMapper.insertSpamCondition(spamDiv);
		}catch (Exception e) {
			log.error("Argument is {}", spamDiv.toString());
			throw new AdminException(1019);
		}
	}
	
	/**
	 * The form carries host, keyword and target only; id is not set on it.
	 */
	public AdminSpamForm getAdminSpamConditionModifyForm(int id) throws AdminException {
		AdminSpamForm form = new AdminSpamForm();
		SpamDivBean spamDiv = null;
		
		try {
			spamDiv = spamMapper.getSpamCondition(id);
		}catch (Exception e) {
			log.error("Argument is {}", id);
			throw new AdminException(1019);
		}
		
		if (spamDiv == null) {
			log.error("Argument is {}", id);
			throw new AdminException(3033);// 삭제된 스팸조건입니다.
		}
		
		form.setMhost(spamDiv.getMhost());
		form.setKeyword(spamDiv.getKeyword());
		form.setTarget(Integer.toString(spamDiv.getTarget()));
		
		return form;
	}
	
	public int modifyAdminSpamCondition(AdminSpamForm form) throws AdminException {
		if (form == null || !ImCheckUtil.isNotEmpty(form.getKeyword())) {
			log.error("Argument form= {}", form);
			throw new AdminException(1000);
		}
		
		int target = ImStringUtil.parseInt(form.getTarget());
		int id = ImStringUtil.parseInt(form.getId());
		
		boolean flag = false;
		try {
			// Same duplicate rule as addAdminSpamCondition, with the raw form host.
			flag = (spamMapper.isExistSpamCondition(target, form.getKeyword(), form.getMhost(), 0) > 0) ;
		}catch (Exception e) {
			log.error("Argument form= {}", form.toString());
			log.error("Argument target= {}", target);
			throw new AdminException(1019);
		}
		
		if (flag) {
			throw new AdminException(1001);
		}
		
		// Here "0" is stored as "" rather than the null used by addAdminSpamCondition.
		String mhost = "0".equals(form.getMhost()) ? "" : form.getMhost();
		
		SpamDivBean spamDiv = new SpamDivBean();
		spamDiv.setId(id);
		spamDiv.setMhost(mhost);
		spamDiv.setTarget(target);
		spamDiv.setKeyword(form.getKeyword());
		
		try {
			return spamMapper.updateSpamCondition(spamDiv);
		}catch (Exception e) {
			log.error("Argument spamDiv= {}", spamDiv.toString());
			throw new AdminException(1019);
		}
	}
	
	
	/**
	 * 전체적인 스팸조건 사용 여부
	 * @param mhost
	 * @param isUseAllSpam
	 * @return
	 * @throws AdminException
	 */
	public List<SpamDivBean> isUseAllSpam(String mhost, boolean isUseAllSpam) throws AdminException {
		if (!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument isUseAllSpam= {}", isUseAllSpam);
			throw new AdminException(1000);
		}
		
		List<SpamDivBean> spamDiv = null;
		
		try {
			// The flag only chooses which of two mapper queries runs; both take the same host.
			if (isUseAllSpam) {
				spamDiv = spamMapper.isUseAllSpamTrue(mhost);
			}else {
				spamDiv = spamMapper.isUseAllSpamFalse(mhost);
			}
		}catch (Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument isUseAllSpam= {}", isUseAllSpam);
			throw new AdminException(1019);
		}
		
		return spamDiv;
	}
	
	
	/**
	 * mhost 로 스팸분류 삭제
	 * @param mhost
	 * @return
	 * @throws Exception
	 */
	public int deleteAllDataByMhost(String mhost) throws Exception {
		if (!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument mhost= {}", mhost);
			throw new AdminException(1000);
		}
		
		try {
			// The mapper's result is not read; the method returns 1 whenever no exception occurs.
			spamMapper.deleteSpamDiv(mhost);
			
			return 1;
		}catch (Exception e) {
			log.error("Argument mhost= {}", mhost);
			throw new AdminException(1019);
		}
	}

	
	/**
	 * Maps eight-digit sort codes to fixed ORDER BY fragments. For example, "02000000" gives "
	 * ORDER BY count ASC". Null or any other code gives "". Each fragment starts with a space so
	 * it can be appended directly to a query. The output is always one of these literals and never
	 * contains caller text.
	 */
	private String getSpamdivListSort(String sortopt) throws Exception {
	      String orderbysql = "";
	      if(sortopt != null) {
	         if(sortopt.equals("10000000")) {
	            orderbysql = " ORDER BY keyword DESC";
	         }else if(sortopt.equals("20000000")) {
	            orderbysql = " ORDER BY keyword ASC";
	         }else if(sortopt.equals("01000000")) {
	            orderbysql = " ORDER BY count DESC";
	         }else if(sortopt.equals("02000000")) {
	            orderbysql = " ORDER BY count ASC";
	         }
	      }
	      return orderbysql;
	   }

}
