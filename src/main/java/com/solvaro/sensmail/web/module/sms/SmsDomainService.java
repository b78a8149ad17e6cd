/*
 * Spring service behind the SMS administration screens, joining user rows from UserInfoMapper,
 * per-domain SMS allotment rows from SmsDomainMapper and monthly SMS/MMS send counts from
 * McsAgentService. The report methods take the current month and the two before it, ask the agent
 * for send counts per month, and fill a form object that is either passed in or created here. The
 * write methods change the SMS domain table and the domain info table together, then call
 * domainService.setDomainInfo(). Most database or agent failures are logged with their arguments
 * and rethrown as AdminException(1019), and missing or invalid arguments mostly raise
 * AdminException(1000), so callers see only AdminException codes.
 */
package com.solvaro.sensmail.web.module.sms;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.database.domain.SmsDomainBean;
import com.solvaro.sensmail.web.database.domain.SmsManageBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.mapper.DomainInfoMapper;
import com.solvaro.sensmail.web.database.mapper.SmsDomainMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.solvaro.sensmail.web.module.mcs.McsAgentService;
import com.solvaro.sensmail.web.module.user.UserSearchModel;
import com.solvaro.sensmail.web.module.user.util.UserInfoSqlUtil;
import com.solvaro.sensmail.web.module.user.util.UserInfoSqlUtilImplForMysql;
import com.solvaro.sensmail.web.module.user.util.UserInfoSqlUtilImplForOracle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SmsDomainService {
	protected final Logger log = LoggerFactory.getLogger(SmsDomainService.class);
	// SMS 인증서비스 미등록
	public static int NOT_USE_SMS = 0;
	// SMS 인증서비스 등록
	public static int USE_SMS = 1;
	
	//////////////////////////////////////////////////////////////////////////////////////
	protected UserInfoSqlUtil util = null;

	/**
	 * Chooses the SQL helper by the configured database type: the Oracle implementation when
	 * DATABASE_TYPE equals DATABASE_TYPE__ORACLE, the MySQL one for any other value. The helper is
	 * used only to build the user list sort option in smsSentList.
	 */
	public SmsDomainService() {
		// DATABASE_TYPE 2: Oracle
		if(ImsConstant.DATABASE_TYPE == ImsConstant.DATABASE_TYPE__ORACLE) {
			util = new UserInfoSqlUtilImplForOracle();
		} else {
			util = new UserInfoSqlUtilImplForMysql();
		}
	}
	//////////////////////////////////////////////////////////////////////////////////////
	
	// 메일 서버 명
	private String mailserver = ImConfLoaderEx.getInstance().getProfileString("sms", "mailserver");
	
	@Autowired
	protected UserInfoMapper userInfoMapper;
	@Autowired
	protected SmsDomainMapper smsDomainMapper;
	@Autowired
	protected DomainInfoMapper domainInfoMapper;
	/**
	 * Source of the monthly send counts; sms_send_count and mms_send_count take the domain, the
	 * year as a decimal string and the month zero-padded to two digits.
	 */
	@Autowired
	protected McsAgentService  mcsAgentService;
	@Autowired
	protected DomainService domainService;
	
	/**
	 * SMS사용현황
	 * @param mhost 도메인
	 * @param cid SMS 도메인 키
	 * @param form
	 * @throws Exception
	 */
	public SmsManagementForm smsSentList(String mhost, String cid, SmsManagementForm form) throws Exception {
		// Both the domain and the SMS domain key must be non-empty; the form itself is not
		// checked, so a null form fails later with a NullPointerException at the first setter.
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(cid)) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is cid = {}", cid);
			
			
			throw new AdminException(1000);
		}
		
		// 현재 날 처리
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
		int month = cal.get(Calendar.MONTH)+1;
		int year = cal.get(Calendar.YEAR);
		
		form.setCurrentMonth(month);
		form.setCurrentYear(year);
		
		// Works out the two previous months with year rollover: for month 1 of year Y they are
		// 12/Y-1 and 11/Y-1, for month 2 they are 1/Y and 12/Y-1, and from month 3 on both stay in
		// Y, e.g. 7 gives 6 and 5.
		int pYear = 0;
		int pMonth = 0;
		int ppYear = 0;
		int ppMonth = 0;
		// 현재 월이 1일 때
		if(month == 1) {
			pYear = year-1;
			pMonth = 12;
			ppYear = year-1;
			ppMonth = 11;
		// 현재 월이 2일 때
		} else if(month == 2) {
			pYear = year;
			pMonth = 1;
			ppYear = year-1;
			ppMonth = 12;
		} else {
			pYear = year;
			pMonth = month-1;
			ppYear = year;
			ppMonth = month-2;
		}
		
		form.setPrevMonth(pMonth);
		form.setPrevYear(pYear);
		form.setPprevMonth(ppMonth);
		form.setPprevYear(ppYear);

		// Pads each month to two digits for the agent query, e.g. 3 becomes "03" and 11 stays
		// "11".
		String sMonth = null;
		if(month>9) {
			sMonth = Integer.toString(month);
		} else {
			sMonth = "0"+Integer.toString(month);
		}
		
		String spMonth = null;
		if(pMonth>9) {
			spMonth = Integer.toString(pMonth);
		} else {
			spMonth = "0"+Integer.toString(pMonth);
		}
		
		String sppMonth = null;
		if(ppMonth>9) {
			sppMonth = Integer.toString(ppMonth);
		} else {
			sppMonth = "0"+Integer.toString(ppMonth);
		}

		// 최근 3개월 SMS/MMS 전송과금 (MMS는 2건으로 계산)
		SmsDomainBean smsDomain = null;
		int cCount, pCount, ppCount;
		// Each month's usage counts one unit per SMS and two per MMS: 5 SMS and 3 MMS give 5 + 3*2
		// = 11. A failure in any of the six agent calls aborts the whole report.
		try{
			int c_sms_Count = mcsAgentService.sms_send_count(mhost, String.valueOf(year), sMonth);
			int p_sms_Count = mcsAgentService.sms_send_count(mhost, String.valueOf(pYear), spMonth);
			int pp_sms_Count = mcsAgentService.sms_send_count(mhost, String.valueOf(ppYear), sppMonth);
			
			int c_mms_Count = mcsAgentService.mms_send_count(mhost, String.valueOf(year), sMonth);
			int p_mms_Count = mcsAgentService.mms_send_count(mhost, String.valueOf(pYear), spMonth);
			int pp_mms_Count = mcsAgentService.mms_send_count(mhost, String.valueOf(ppYear), sppMonth);
			
			cCount = c_sms_Count + (c_mms_Count*2);
			pCount = p_sms_Count + (p_mms_Count*2);
			ppCount = pp_sms_Count + (pp_mms_Count*2);
		}catch(Exception e1){
			log.error("Argument is cid = {}", cid);
			log.error("Argument is year = {}", year);
			log.error("Argument is pYear = {}", pYear);
			log.error("Argument is ppYear = {}", ppYear);
			log.error("Error is", e1);
			
			throw new AdminException(1019);
		}
		
		// The domain record is read only after the agent counts succeed; a null result raises
		// AdminException(3033) rather than returning a partly filled form.
		try {
			smsDomain = smsDomainMapper.getDomainInfo(cid);
		} catch(Exception e) {
			log.error("Argument is cid = {}", cid);
			log.error("Error is", e);
			
			throw new AdminException(1019);
		}
		
		if(smsDomain == null) {
			log.error("Argument is cid = {}", cid);
			
			throw new AdminException(3033);
		}
				
		form.setSmsDomain(smsDomain);
		
		form.setCurrentCount(cCount);
		form.setPrevCount(pCount);
		form.setPprevCount(ppCount);
		
		// Remaining allotment is the domain's sms_count minus its sms_send_count, e.g. 500 - 120 =
		// 380; no lower bound is applied, so it goes negative when more were sent than allotted.
		int total_count = smsDomain.getSms_count();
		
		int remain_count = total_count - smsDomain.getSms_send_count();
		form.setTotalCount(total_count);
		form.setSentCount(smsDomain.getSms_send_count());
		form.setRemainCount(remain_count);
		
		// 검색 처리
		String srch_select = form.getSearchSelect();
		String srch_text = form.getSearchText();
		
		// Wraps the search text in % wildcards only when it is non-empty, for a LIKE match;
		// otherwise the form's value is passed through unchanged.
		if(ImCheckUtil.isNotEmpty(srch_text)) {
			srch_text = "%"+srch_text+"%";
		}
	
		// Restricts the search to this domain's users with receiver_enable normal, isdel "0",
		// auth_ukey "0" and no permission filter; smsAuthForm builds the same filter.
		UserSearchModel userSearchModel = new UserSearchModel();
		userSearchModel.setMhost(mhost);
		userSearchModel.setSearchOption(srch_select);
		userSearchModel.setSearchText(srch_text);
		userSearchModel.setReceiver_enable(UserInfoBean.RECEIVER_ENABLE__NORMAL);
		userSearchModel.setIsdel("0");
		userSearchModel.setAuth_ukey("0");
		userSearchModel.setPerms(null);
	
		// Page number and size arrive as form strings and are converted by ImStringUtil.parseInt.
		int pageSize = ImStringUtil.parseInt(form.getPageSize());
		int cpage = ImStringUtil.parseInt(form.getCpage());
		int totalCount;

		// Users are counted first because ImPage needs the total to compute the start and end rows
		// used by the list query.
		try{
			totalCount = userInfoMapper.getUserCount(userSearchModel);
		}catch(Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is srch_select = {}", srch_select);
			log.error("Argument is srch_text = {}", srch_text);
			
			log.error("Error is", e);
			
			throw new AdminException(1019);
		}
		
		ImPage imPage = new ImPage(cpage, pageSize, totalCount, 10);

		List<UserInfoBean> userList;
		try {
			// The sort option comes from the database-specific helper chosen in the constructor,
			// with a fixed argument.
			String sortOption = util.userListSortOption("20000000");
			
			userSearchModel.setStart(imPage.getStart());
			userSearchModel.setEnd(imPage.getEnd());
			userSearchModel.setSortOption(sortOption);
			
			userList = userInfoMapper.getUserList(userSearchModel);
		} catch(Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is srch_select = {}", srch_select);
			log.error("Argument is srch_text = {}", srch_text);
			
			log.error("Error is", e);
			
			throw new AdminException(1019);
		}
		
		List<SmsManageBean> userSendList = new ArrayList<SmsManageBean>();
		SmsManageBean smsBean;
		// Rows are numbered downward from the page's getNumber value, one less per user, giving a
		// descending sequence number on screen.
		int number = imPage.getNumber();
		for(UserInfoBean userInfo : userList) {
			smsBean = new SmsManageBean();
			smsBean.setUserid(userInfo.getUserid());
			smsBean.setName(userInfo.getName());
			
			// Each row copies the user's send count, SMS flag and per-user count from the user
			// record.
			smsBean.setSendcount(userInfo.getSms_send_count());

			smsBean.setSms(userInfo.getSms());
			smsBean.setSms_count(userInfo.getSms_count());
			
			smsBean.setNumber(number--);
			
			userSendList.add(smsBean);
		}
		
		form.setImPage(imPage);
		form.setUserSendList(userSendList);

		return form;
	}
	
	/**
	 * SMS북스 사용자 목록 조회
	 * @param mhost
	 * @param form
	 * @return
	 * @throws Exception
	 */
	public SmsManagementForm smsAuthForm(String mhost, SmsManagementForm form) throws Exception {
		// Unlike smsSentList, a null form is rejected up front here.
		if(!ImCheckUtil.isNotEmpty(mhost) || (form == null)) {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", form);
			
			throw new AdminException(1000);
		}

		// Defaults of page 1 and 25 rows are kept whenever the form value is null or not an
		// integer, because Integer.parseInt throws and the exception is ignored.
		int cpage = 1;
		int pageSize = 25;
		try {
			cpage = Integer.parseInt(form.getCpage());
		} catch(Exception ex) {}
		try {
			pageSize = Integer.parseInt(form.getPageSize());
		} catch(Exception ex) {}
		
		// srchText stays null when the form has no search text, so no text filter is sent.
		String srchText = null;
		if(ImCheckUtil.isNotEmpty(form.getSearchText())) {
			srchText = "%"+form.getSearchText()+"%";
		}
		
		UserSearchModel userSearchModel = new UserSearchModel();
		userSearchModel.setMhost(mhost);
		userSearchModel.setSearchOption(form.getSearchSelect());
		userSearchModel.setSearchText(srchText);
		userSearchModel.setReceiver_enable(UserInfoBean.RECEIVER_ENABLE__NORMAL);
		userSearchModel.setIsdel("0");
		userSearchModel.setAuth_ukey("0");
		userSearchModel.setPerms(null);

		int userCount = 0;
		try {
			userCount = userInfoMapper.getUserCount(userSearchModel);
		} catch(Exception e) {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", form.getSearchSelect());
			log.error("Argument is {}", form.getSearchText());
			
			log.error("Error is", e);
			
			throw new AdminException(1019);
		}
		
		ImPage imPage = new ImPage(cpage, pageSize, userCount, 10);
		
		List<UserInfoBean> userList;
		// No sort option is set on the search model here, unlike smsSentList.
		try {
			userSearchModel.setStart(imPage.getStart());
			userSearchModel.setEnd(imPage.getEnd());
			
			userList = userInfoMapper.getUserList(userSearchModel);
		} catch(Exception e) {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", form.getSearchSelect());
			log.error("Argument is {}", form.getSearchText());
			
			log.error("Error is", e);
			
			throw new AdminException(1019);
		}
		
		form.setImPage(imPage);
		form.setUserList(userList);
		
		return form;
	}
	
	/**
	 * SMS 사용 권한 부여 및 제거. 필드만 변경
	 * @param mhost
	 * @param ids
	 * @param use_sms
	 * @return
	 * @throws Exception
	 */
	public int updateSmsAuth(String mhost, String[] ids, String use_sms) throws Exception {
		// Requires a non-empty domain, at least one id and a non-empty use_sms; otherwise the else
		// branch logs the arguments and throws AdminException(1000).
		if(ImCheckUtil.isNotEmpty(mhost) && (ids != null && ids.length > 0) && ImCheckUtil.isNotEmpty(use_sms) == true) {
			// 수정된 결과가 0이 될 수 있기 때문에 -1로 초기화
			int result = -1;
			// use_sms must parse as an integer; a NumberFormatException is reported as
			// AdminException(1003), apart from other failures which become 1019. The narrower
			// catch must stay before the general one or the code does not compile.
			try {
				result = userInfoMapper.updateSmsAuth(mhost, Integer.parseInt(use_sms), ids);
			} catch (NumberFormatException e) {
				log.error("Argument is {}", mhost);
				log.error("Argument is {}", use_sms);
				log.error("Argument is {}", ids.toString());

				throw new AdminException(1003);
			} catch(Exception e) {
				log.error("Argument is {}", mhost);
				log.error("Argument is {}", use_sms);
				log.error("Argument is {}", ids.toString());
				
				log.error("Error is", e);
				
				throw new AdminException(1019);
			}
			
			// After the flag change, calls updateSmsCount for the domain with 0 and NOT_USE_SMS;
			// if this step fails the exception is thrown although the flag update already ran, and
			// on success the returned value is still the first update's result.
			try {
				userInfoMapper.updateSmsCount(mhost, 0, NOT_USE_SMS);
			} catch(Exception e) {
				log.error("Argument is {}", mhost);
				
				log.error("Error is", e);
				
				throw new AdminException(1019);
			}		

			return result;
		} else {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", Arrays.toString(ids));
			log.error("Argument is {}", use_sms);
			
			throw new AdminException(1000);
		}
	}
	
	
	///////////////////////////
	// 단위별 SMS관리 BEGIN
	///////////////////////////

	/**
	 * 단위별 SMS 도메인 리스트 읽어들임
	 * @param cpage
	 * @param pagesize
	 * @return
	 * @throws Exception
	 */
	public SmsDomainForm smsDomainList(int cpage, int pagesize) throws Exception {
		// A new form is built on each call rather than taking one from the caller.
		SmsDomainForm form = new SmsDomainForm();
		
		// Counts the domains for the configured mail server, pages them with ImPage and fetches
		// that page. The mail server value is read once per service instance from the "mailserver"
		// key of the "sms" profile section through ImConfLoaderEx.
		try {
			// 목록 정보 보여질 줄수 결정
			int num_rows = smsDomainMapper.getDomainCount(mailserver);

			// 페이지 처리
			ImPage pageInfo = new ImPage(cpage, pagesize, num_rows, 20);				
			
			List<SmsDomainBean> domainList = smsDomainMapper.getDomainListByPage(mailserver, pageInfo);
			
			form.setImPage(pageInfo);
			form.setDomainList(domainList);
		} catch(Exception e) {
			log.error("Argument is mailserver = {}", mailserver);
			
			log.error("Error is", e);
			
			throw new AdminException(1019);
		}
		
		return form;
	}
	
	/**
	 * 단위별 SMS 도메인 관련 정보 읽어들임
	 * @param dkey
	 * @return
	 * @throws Exception
	 */
	public SmsDomainBean smsDomainInfo(String dkey) throws Exception {
		// The domain key must be non-empty.
		if(!ImCheckUtil.isNotEmpty(dkey)) {
			log.error("Argument is {}", dkey);
			
			throw new AdminException(1000);
		}
		
		SmsDomainBean smsDomain = null;
		try {
			smsDomain = smsDomainMapper.getDomainInfo(dkey);
			if(smsDomain == null) {
				log.error("Argument is {}", dkey);
				
				throw new AdminException(3033);
			}

			return smsDomain;
		} catch(Exception e) {
			log.error("Argument is {}", dkey);

			log.error("Error is", e);
			
			throw new AdminException(1019);
		}
	}
	
	/**
	 * SMS 도메인 리스트에서 도메인명만 읽어들임
	 * @return
	 * @throws Exception
	 */
	public List<String> smsDomainNameList() throws Exception {
		// Collects distinct domain names in first-seen order, so a domain that appears in several
		// rows is listed once; LinkedList.contains scans the list, so the cost grows with the
		// square of the row count.
		try {
			List<SmsDomainBean> domainList = smsDomainMapper.getDomainList(mailserver);
			List<String> name = new LinkedList<String>();
			
			for(SmsDomainBean domain : domainList) {
				if(!name.contains(domain.getDomain())) {
					name.add(domain.getDomain());
				}
			}
			return name;
		} catch(Exception e) {
			log.error("Argument is mailserver = {}", mailserver);
			
			log.error("Error is", e);
			
			throw new AdminException(1019);
		}
	}
	
	/**
	 * SMS 도메인 등록
	 * @param domain
	 * @param sms_count_
	 * @param sms_auth
	 * @return
	 * @throws Exception
	 */
	public String insertSmsDomain(String domain, String sms_count_, String sms_auth) throws Exception {
		// domain and sms_auth are required; sms_count_ is not checked here and is converted by
		// ImStringUtil.parseInt.
		if(ImCheckUtil.isNotEmpty(domain) == false || ImCheckUtil.isNotEmpty(sms_auth) == false) {
			log.error("Argument is domain = {}", domain);
			log.error("Argument is sms_auth = {}", sms_auth);
			
			throw new AdminException(1000);
		}

		int sms_count = ImStringUtil.parseInt(sms_count_);
		// The generated key is stored in the new SMS domain row, linked from the domain info row
		// and returned to the caller.
		String dkey = ImUtils.makeKey(24);
		
		// Besides the arguments, the new row records the configured mail server, the current time
		// as regdate and a fixed ver value.
		SmsDomainBean smsDomain = new SmsDomainBean();
		smsDomain.setDkey(dkey);
		smsDomain.setDomain(domain);
		smsDomain.setSms_auth(sms_auth);
		smsDomain.setSms_count(sms_count);
		smsDomain.setMailserver(mailserver);
		smsDomain.setRegdate(new Date());
		smsDomain.setVer("2013");
		
		// Order matters: the SMS domain row is inserted, then the domain info row is marked
		// USE_SMS with the new key, and only then does domainService.setDomainInfo() run. A
		// failure at any step throws 1019 and this method does not undo the steps already done.
		try {
			smsDomainMapper.insertSmsDomain(smsDomain);
			domainInfoMapper.updateSmsInfo(USE_SMS, domain, dkey);
			domainService.setDomainInfo();
		} catch(Exception e) {
			log.error("Argument is smsDomain = {}", smsDomain.toString());
			log.error("Argument is dkey = {}", dkey);
			log.error("Argument is domain = {}", domain);
			
			log.error("Error is", e);
			
			throw new AdminException(1019);
		}
	
		return dkey;
	}
	
	/**
	 * SMS 도메인 SMS 서비스 권한 수정
	 * @param dkey
	 * @param sms_count_
	 * @param sms_auth
	 * @return
	 * @throws Exception
	 */
	public int updateSmsDomain(String dkey, String sms_count_, String sms_auth) throws Exception {
		// Only dkey and sms_auth are validated; sms_count_ is converted without a check.
		if(ImCheckUtil.isNotEmpty(dkey) == false || ImCheckUtil.isNotEmpty(sms_auth) == false) {
			log.error("Argument is dkey = {}", dkey);
			log.error("Argument is sms_auth = {}", sms_auth);
			
			throw new AdminException(1000);
		}

		int sms_count = ImStringUtil.parseInt(sms_count_);
		
		// The update bean carries only the key, the auth value and the count; no domain or mail
		// server value is set on it.
		SmsDomainBean smsDomain = new SmsDomainBean();
		smsDomain.setDkey(dkey);
		smsDomain.setSms_auth(sms_auth);
		smsDomain.setSms_count(sms_count);

		// The mapper's result replaces -1 on success and any failure throws, so the caller always
		// receives the mapper's return value.
		int result = -1;
		try {
			result = smsDomainMapper.updateSmsDomain(smsDomain);
		} catch(Exception e) {
			log.error("Argument is smsDomain = {}", smsDomain.toString());
			
			log.error("Error is", e);
			
			throw new AdminException(1019);
		}
		
		return result;
	}
	
	/**
	 * SMS 도메인 삭제
	 * @param dkeys
	 * @return
	 * @throws Exception
	 */
	public int deleteSmsDomain(String[] dkeys) throws Exception {
		// A null array is rejected; an empty one skips the loop and returns 0.
		if(dkeys == null) {
			throw new AdminException(1000);
		}
		
		int result = 0;
		// Each key is looked up first so the domain name is known when clearing the domain info
		// row; keys with no record are skipped and not counted, so three keys with one unknown
		// return 2.
		for(int i=0; i<dkeys.length; i++) {
			SmsDomainBean smsDomain = null;
			try {
				smsDomain = smsDomainMapper.getDomainInfo(dkeys[i]);
			} catch(Exception e) {
				log.error("Argument is {}", dkeys[i]);
				
				log.error("Error is", e);
				
				throw new AdminException(1019);
			}

			if(smsDomain != null) {
				try {
					smsDomainMapper.deleteSmsDomain(dkeys[i]);
					// Resets the domain info row to NOT_USE_SMS and passes an empty key in place
					// of the removed one.
					domainInfoMapper.updateSmsInfo(NOT_USE_SMS, smsDomain.getDomain(), "");
					// setDomainInfo runs once per deleted domain, inside the loop.
					domainService.setDomainInfo();
				} catch(Exception e) {
					log.error("Argument is {}", dkeys[i]);
					log.error("Argument is {}", smsDomain.toString());
					
					log.error("Error is", e);
					
					throw new AdminException(1019);
				}
				
				result++;
			}
		}
		
		return result;
	}
	
	/**
	 * 통계정보 보기
	 * @param dkey
	 * @return
	 * @throws Exception
	 */
	public SmsDomainForm sendResult(String dkey) throws Exception {
		// dkey is stored on the form even when it is empty or matches no domain.
		SmsDomainForm form = new SmsDomainForm();
		form.setDkey(dkey);
		
		List<SmsDomainBean> domainList = null;
		try {
			// The full domain list for the mail server is loaded on every call and set on the form
			// for selection.
			domainList = smsDomainMapper.getDomainList(mailserver);
		} catch(Exception e) {
			log.error("Argument is {}", mailserver);
			
			log.error("Error is", e);
			
			throw new AdminException(1019);
		}
		
		form.setDomainList(domainList);
		
		// Uses the same three-month window as smsSentList: the current month plus the two before
		// it, with rollover into the previous year for January and February.
		Calendar cal = Calendar.getInstance();
		int cMonth = cal.get(Calendar.MONTH)+1;
		int cYear = cal.get(Calendar.YEAR);
		
		form.setCurrentMonth(cMonth);
		form.setCurrentYear(cYear);
		
		int pYear = 0;
		int pMonth = 0;
		int ppYear = 0;
		int ppMonth = 0;
		if(cMonth == 1) {
			pYear = cYear - 1;
			pMonth = 12;
			ppYear = cYear - 1;
			ppMonth = 11;
		} else if(cMonth == 2) {
			pYear = cYear;
			pMonth = 1;
			ppYear = cYear-1;
			ppMonth = 12;
		} else {
			pYear = cYear;
			pMonth = cMonth-1;
			ppYear = cYear;
			ppMonth = cMonth-2;
		}

		form.setPrevMonth(pMonth);
		form.setPrevYear(pYear);
		form.setPprevMonth(ppMonth);
		form.setPprevYear(ppYear);
		
		int cCount = 0;
		int pCount = 0;
		int ppCount = 0;
		// Zero-pads the months as in smsSentList, e.g. 9 becomes "09".
		String sMonth = null;
		if(cMonth > 9) {
			sMonth = Integer.toString(cMonth);
		} else {
			sMonth = "0" + Integer.toString(cMonth);
		}
		
		String spMonth = null;
		if(pMonth > 9) {
			spMonth = Integer.toString(pMonth);
		} else {
			spMonth = "0" + Integer.toString(pMonth);
		}
		
		String sppMonth = null;
		if(ppMonth > 9) {
			sppMonth = Integer.toString(ppMonth);
		} else {
			sppMonth = "0" + Integer.toString(ppMonth);
		}

		// With a dkey, counts only that domain, and an unknown key leaves all three totals at 0.
		// Without one, sums over every listed domain, e.g. current counts of 11 and 4 give 15; an
		// empty list also leaves 0. Each MMS counts as two units in both branches.
		try {
			// 도메인이 선택된 경우
			if(ImCheckUtil.isNotEmpty(dkey)) {
				SmsDomainBean smsDomain = smsDomainMapper.getDomainInfo(dkey);

				if(smsDomain != null) {
					String mhost = smsDomain.getDomain();
					
					int c_sms_Count  = mcsAgentService.sms_send_count(mhost, String.valueOf(cYear), sMonth);
					int p_sms_Count  = mcsAgentService.sms_send_count(mhost, String.valueOf(pYear), spMonth);
					int pp_sms_Count = mcsAgentService.sms_send_count(mhost, String.valueOf(ppYear), sppMonth);
					
					int c_mms_Count = mcsAgentService.mms_send_count(mhost, String.valueOf(cYear), sMonth);
					int p_mms_Count = mcsAgentService.mms_send_count(mhost, String.valueOf(pYear), spMonth);
					int pp_mms_Count = mcsAgentService.mms_send_count(mhost, String.valueOf(ppYear), sppMonth);

					cCount = c_sms_Count + c_mms_Count*2;
					pCount = p_sms_Count + p_mms_Count*2;
					ppCount = pp_sms_Count + pp_mms_Count*2;
				}
			} else if(domainList.size() > 0) {
				for(SmsDomainBean smsDomain : domainList) {
					String mhost = smsDomain.getDomain();
					
					int c_sms_Count  = mcsAgentService.sms_send_count(mhost, String.valueOf(cYear), sMonth);
					int p_sms_Count  = mcsAgentService.sms_send_count(mhost, String.valueOf(pYear), spMonth);
					int pp_sms_Count = mcsAgentService.sms_send_count(mhost, String.valueOf(ppYear), sppMonth);
					
					int c_mms_Count = mcsAgentService.mms_send_count(mhost, String.valueOf(cYear), sMonth);
					int p_mms_Count = mcsAgentService.mms_send_count(mhost, String.valueOf(pYear), spMonth);
					int pp_mms_Count = mcsAgentService.mms_send_count(mhost, String.valueOf(ppYear), sppMonth);
					
					cCount += c_sms_Count + c_mms_Count*2;
					pCount += p_sms_Count + p_mms_Count*2;
					ppCount += pp_sms_Count + pp_mms_Count*2;
				}
			}
		} catch(Exception e) {
			log.error("Argument is {}", domainList.toString());
			
			log.error("Error is", e);
			
			throw new AdminException(1019);
		}
		
		form.setCurrentCount(cCount);
		form.setPrevCount(pCount);
		form.setPprevCount(ppCount);
		
		return form;
	}
	
	/**
	 * SMS 사용 가능 개수 정보 조회
	 * @param mhost 도메인
	 * @param userid 사용자 아이디
	 * @param cid SMS북스 설정 아이디
	 * @throws Exception 
	 */
	public Map<String, Integer> getQuotaInfo(String mhost, String userid, String cid) throws Exception {
		// The domain, the user id and the SMS domain key must all be non-empty.
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userid) || !ImCheckUtil.isNotEmpty(cid)) {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", userid);
			log.error("Argument is {}", cid);
			
			throw new AdminException(1000);
		}

		UserInfoBean userInfo;
		
		try {
			// 사용자 정보 읽어오기
			userInfo = userInfoMapper.getUserInfo(mhost, userid);
		} catch(Exception e) {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", userid);
			
			log.error("Error is", e);
			
			throw new AdminException(1019);
		}
		
		// A user not found in the domain raises AdminException(1008).
		if(userInfo == null) {
			throw new AdminException(1008);
		}
		
		// The returned map holds five integer entries: user_count, quota_count, total_count,
		// free_count and limit_count.
		Map<String, Integer> map = new HashMap<String, Integer>();
		
		// 사용자 SMS 서비스 개수
		int user_count = userInfo.getSms_count();
		map.put("user_count", user_count);
		
		// SMS 서비스 사용자로 지정된 사용자 수
		int quota_count;
		try {
			// quota_count is whatever getCountDomainUseSMS returns for the domain.
			quota_count = userInfoMapper.getCountDomainUseSMS(mhost);
		} catch(Exception e) {
			log.error("Argument is {}", mhost);
			
			log.error("Error is", e);
			
			throw new AdminException(1019);
		}
		
		map.put("quota_count", quota_count);
		
		SmsDomainBean smsDomain = null;
		try {
			smsDomain = smsDomainMapper.getDomainInfo(cid);
		} catch(Exception e) {
			log.error("Argument is {}", cid);
			
			log.error("Error is", e);
			
			throw new AdminException(1019);
		}
		
		// SMS 도메인 총 개수
		int total_count = 0;
		// A missing SMS domain record yields total_count 0 instead of an error, so free_count is
		// negative whenever quota_count is positive.
		if(smsDomain != null) {
			total_count = smsDomain.getSms_count();
		}
		map.put("total_count", total_count);

		// 여유 개수
		int free_count = total_count - quota_count;
		// Example: total 100, quota 60 and user 10 give free 40 and limit 50; the limit adds the
		// user's own count back to the free amount.
		map.put("free_count", free_count);
		
		// 여유 개수 + 사용자 SMS 서비스 개수
		int limit_count = free_count + user_count;
		map.put("limit_count", limit_count);
		
		return map;
	}
	
	/**
	 * SMS 사용할수 있는 개수 조정
	 * @param mhost 도메인
	 * @param userid 사용자 아이디
	 * @param userCount 개수
	 * @throws Exception 
	 */
	public int updateQuota(String mhost, String userid, int userCount) throws Exception {
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userid)) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is userid = {}", userid);

			throw new AdminException(1000);
		}
		
		// Zero is accepted; only negative counts are rejected.
		if(userCount < 0) {
			log.error("Argument is userCount = {}", userCount);
			
			throw new AdminException(1000);
		}
		
		try {
			// Returns the mapper's result for this one user's update; the count is not compared
			// here with the limit that getQuotaInfo reports.
			return userInfoMapper.updateSmsQuotaCount(mhost, userCount, userid);
		} catch(Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is userCount = {}", userCount);
			log.error("Argument is userid = {}", userid);
			
			log.error("Error is", e);
			
			throw new AdminException(1019);
		}
	}
	
	///////////////////////////
	// 단위별 SMS관리 END
	///////////////////////////
}
