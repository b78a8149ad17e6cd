/*
 * Builds an in-memory list of autocomplete entries for each tenant from the user list, then
 * answers name lookups against it. initialAutoCompleteDataMap, run through reloadData, fills the
 * autoCompleteData map. Searches go through find, which matches on name plus email, userid or
 * mobile depending on the type code. Mail-type searches also append personal and tenant address
 * book results from addressService through getPersonalData. The map field starts null, so
 * reloadData must run before any search. getFindNameList instead scans the static ORG_LIST and
 * USER_MAP, and findByManage queries userService directly.
 */
package com.solvaro.sensmail.web.module.autocomplete;

import com.solvaro.sensmail.web.app.webmail.addressbook.service.AddressService;
import com.solvaro.sensmail.web.app.webmail.manager.service.UserManagementService;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.AutoCompleteData;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.mapper.PublicAddressMapper;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.solvaro.sensmail.web.module.user.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AutoCompleteService {
	
	private final Logger log = LoggerFactory.getLogger(AutoCompleteService.class);
	
	/**
	 * Type codes select the second field matched besides name: email for TYPE_MAIL, userid for
	 * TYPE_USER, mobile for TYPE_MOBILE and TYPE_ORG. Only TYPE_MAIL also adds personal address
	 * book data.
	 */
	public static final int TYPE_MAIL = 100;
	public static final int TYPE_USER = 101;// 내부사용자
	public static final int TYPE_MOBILE = 102;
	public static final int TYPE_ORG = 103; // 공개주소록
	
	/**
	 * Hangul syllables span 44032..55203, and each initial consonant covers 21 vowels times 28
	 * finals, which gives the 588 block size used in findInitSound.
	 */
	private static final char HANGUL_BEGIN_UNICODE = 44032; // 가
	private static final char HANGUL_LAST_UNICODE = 55203; // 힣
	private static final char HANGUL_BASE_UNIT = 588; // 각자음 별 글자 개수

   /*
	 *   초성 19자 (호환용 한글 자모)
	 *   ㄱ ㄲ ㄴ ㄷ ㄸ ㄹ ㅁ ㅂ ㅃ ㅅ ㅆ ㅇ ㅈ ㅉ ㅊ ㅋ ㅌ ㅍ ㅎ
	 */
	private static final char[] INIT_SOUND = { 0x3131, 0x3132, 0x3134, 0x3137, 0x3138,
										 0x3139, 0x3141, 0x3142, 0x3143, 0x3145,
										 0x3146, 0x3147, 0x3148, 0x3149, 0x314a,
																  0x314b, 0x314c,
										 0x314d, 0x314e };
	
   /**
    * 경량 캐시 데이터
    */
   public static List ORG_LIST = new ArrayList();

   /**
    * Read by getFindNameList as mail host mapped to a list of UserInfoBean. Both static lists are
    * shared by every instance of the service.
    */
   public static HashMap USER_MAP = new HashMap();	
										 
	/**
	 * 테넌트별 자동완성 데이터 저장 Map
	 */
	protected Map<String, List<AutoCompleteData>> autoCompleteData; 
	
	@Autowired
	private PublicAddressMapper publicAddressMapper;
	
	@Autowired
	protected AddressService addressService;
	
	@Autowired
	protected UserManagementService userManagementService;
	
	@Autowired
	protected UserService userService;
	
	@Autowired
	protected DomainService domainService;	
	
	/**
	 * 테넌트별 자동 완성 데이터 추출
	 * @param userSessionInfo 사용자 세션 정보
	 * @return 세션의 tenant_id와 일치하는 자동완성 데이터, 없으면 null
	 */
	protected List<AutoCompleteData> getAutoCompleteData(UserSessionInfo userSessionInfo) {
		// A tenant with no loaded entries yields null, which callers treat as no matches.
		String tenantid = userSessionInfo.getTenantid();
		if(!this.autoCompleteData.containsKey(tenantid)) {
			return null;
		}
		List<AutoCompleteData> autoCompleteDataList = this.autoCompleteData.get(tenantid);
		return autoCompleteDataList;
	}
	
	
	/**
	 * 자동 완성 검색
	 * @param userSessionInfo 사용자 세션 정보
	 * @param searchText 검색 대상 텍스트
	 * @param type 검색 대상
	 * @return AutoCompleteData 리스트
	 */
	protected JSONArray getAutoCompleteData(UserSessionInfo userSessionInfo, String searchText, int type) {
		// Null or empty text returns null here; find converts that to an empty JSONArray.
		if(StringUtils.isEmpty(searchText)) {
			return null;
		}
		
		List<AutoCompleteData> resultList = new ArrayList<AutoCompleteData>();
		List<AutoCompleteData> autoCompleteDataList = this.getAutoCompleteData(userSessionInfo);
		int searchCount = 0;
		// The cap check uses post-increment, so the loop breaks only when the count before
		// increment is 51. That means up to 52 cache matches are kept.
		int maxCount = 50;
		
		int i = 0;
		if(autoCompleteDataList != null) {
			for(AutoCompleteData completeData : autoCompleteDataList) {
				// Counts every entry visited, including skipped ones, for the log line below.
				i++;
				// tenant_id가 없는 자동완성 데이터는 리스트에서 제외
				if(StringUtils.isEmpty(completeData.getTenant_id())) {
					continue;
				}
				// 메일 검색이 아니면 source_type 5 데이터는 제외
				if(type != TYPE_MAIL && completeData.getSource_type() == 5){
					continue;
				}
				if(type == TYPE_MAIL) {
					// contains is case-sensitive and needs a non-null name. An entry with a null
					// name throws and ends the search.
					if(completeData.getName().contains(searchText)
							|| (StringUtils.isNotEmpty(completeData.getEmail()) && completeData.getEmail().contains(searchText))) {
						resultList.add(completeData);
						if(searchCount++ > maxCount) {
							break;
						}
					}
				} else if(type == TYPE_USER) {
					if(completeData.getName().contains(searchText)
							|| (StringUtils.isNotEmpty(completeData.getUserid()) && completeData.getUserid().contains(searchText))) {
						resultList.add(completeData);
						if(searchCount++ > maxCount) {
							break;
						}
					}
				} else if(type == TYPE_MOBILE) {
					if(completeData.getName().contains(searchText)
							|| (StringUtils.isNotEmpty(completeData.getMobile()) && completeData.getMobile().contains(searchText))) {
						resultList.add(completeData);
						if(searchCount++ > maxCount) {
							break;
						}
					}
				} else if(type == TYPE_ORG) {
					// org 의 경우 조직명이 앞자리부터 일치하거나 모바일 번호
					if ( completeData.getName().startsWith(searchText)
							|| (StringUtils.isNotEmpty(completeData.getMobile()) && completeData.getMobile().startsWith(searchText))) {
						// The ORG branch matches by prefix and has no count cap, so every prefix
						// match is kept.
						resultList.add(completeData);
					}
				}
				
			}
		}
		this.log.info("getAutoCompleteData search loop: {}", i);
		// 개인주소록 검색 데이터 추가
		if(type == AutoCompleteService.TYPE_MAIL) {
			try {
				// Personal data is appended after the cache cap, so the total can exceed 52. A
				// failure is logged, and the cache matches are still returned.
				resultList.addAll(getPersonalData(userSessionInfo, searchText, maxCount));
			} catch(Exception e) {
				this.log.error("Argument is searchText:{}", searchText);
				this.log.error("Trace is", e);
			}
		}
		
		return JSONArray.fromObject(resultList);
	}
	
	/**
	 * 자동 완성 검색
	 * @param userSessionInfo 사용자 세션 정보
	 * @param searchText 검색 대상 텍스트
	 * @return AutoCompleteData 리스트
	 */
	protected List<AutoCompleteData> getAutoCompleteData(UserSessionInfo userSessionInfo, String searchText) {
		// Unlike the typed variant, this skips neither entries without a tenant id nor source_type
		// 5. It also has no empty-text guard, so "" matches every entry up to the 52-entry cap.
		List<AutoCompleteData> autoCompleteDataList = this.getAutoCompleteData(userSessionInfo);
		if(autoCompleteDataList == null) {
			return null;
		}
		
		List<AutoCompleteData> resultList = new ArrayList<AutoCompleteData>();
		int searchCount = 0;
		int maxCount = 50;
		
		for(AutoCompleteData completeData : autoCompleteDataList) {
			String email = completeData.getEmail();
			String name = completeData.getName();
			if(!(name.contains(searchText) 
					||  (StringUtils.isNotEmpty(email) && email.contains(searchText)))) {
				continue;
			}
			
			resultList.add(completeData);
			if(searchCount++ > maxCount) {
				break;
			}
		}

		// 개인데이터 리스트의 데이터 추가(DEFAULT)
		try {
			resultList.addAll(getPersonalData(userSessionInfo, searchText, maxCount));
		} catch(Exception e) {
			// ErrorTraceLogger returns an id that ties this log line to the logged trace.
			String errorId = ErrorTraceLogger.log(e);
			this.log.error("{} - AutoComplete PersonalData Import Error", errorId);
		}

		return resultList;
	}

	/**
	 * 사내 정보 초기화
	 */
	protected void initialAutoCompleteDataMap() {
		// The existing map is cleared in place rather than replaced, so the same object is reused
		// across reloads.
		if(this.autoCompleteData == null) {
			this.autoCompleteData = new HashMap<String, List<AutoCompleteData>>();
		} else {
			this.autoCompleteData.clear();
		}
		
		try {
			// Any exception inside the loop is caught below, leaving the map with only the users
			// added so far.
			List<UserInfoBean> userList = this.userService.getUserList();
			for(UserInfoBean userInfo : userList) {
				// 자동완성에서 제외
				String mhost = userInfo.getMhost();
                String tenantid = userInfo.getTenantid();
				
				String ignoreMhost = "mail-a.example,mail-b.example";
				// This is a substring test on the comma-joined string. A host equal to either
				// listed host is skipped, and so is any host appearing inside that string, such as
				// "mail-a".
				if(ignoreMhost.contains(mhost)) {
					continue;
				}
				
				List<AutoCompleteData> autoCompleteDataList = null;
				// Gets or creates the tenant's list. The put below re-stores an existing list each
				// time but is needed to register a new one.
				if(this.autoCompleteData.containsKey(tenantid)) {
					autoCompleteDataList = this.autoCompleteData.get(tenantid);
				} else {
					autoCompleteDataList = new ArrayList<AutoCompleteData>();
				}
				
				String name    = userInfo.getName();
				// The email is built from userid and host rather than read from the bean's own
				// email field.
				String email   = userInfo.getUserid() + "@" + userInfo.getMhost();
				String dept    = userInfo.getDept();
				String position= userInfo.getPosition();	
				String userid  = userInfo.getUserid();
				
				String tenant_id = userInfo.getTenantid();
				
				AutoCompleteData completeData = new AutoCompleteData();
				
				completeData.setName(name);
                completeData.setEmail(email);
                completeData.setUserid(userid);
                completeData.setDept(dept);
                completeData.setPosition(position);
                // Source type 0 marks entries built from the user list.
                completeData.setSource_type(0);
				completeData.setTenant_id(tenant_id);
				completeData.setMhost(mhost);
				
				autoCompleteDataList.add(completeData);
				this.autoCompleteData.put(tenantid, autoCompleteDataList);
			}
			this.log.info("autoComplete init: autoCompleteData map size: {}", this.autoCompleteData.size());
		} catch(Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			this.log.error("{} - autoCompelete Data Init Error", errorId);
		}
		
	}
	
	
	/**
	 * 초성을 찾아내는 알고리즘
	 * 
	 * @param text
	 * @return 검색대상의 초성 문자, 한글이 아니면 첫 문자 그대로
	 */
	protected char findInitSound(String text) {
		// Only the first character is examined, and empty text throws
		// StringIndexOutOfBoundsException.
		char c = text.charAt(0);
		if(isHangul(c)) {
			int hanBegin = (c - HANGUL_BEGIN_UNICODE);
			// Example: '나' is 45208, and (45208 - 44032) / 588 = 2, so INIT_SOUND[2] is returned.
			// Non-Hangul characters are returned unchanged.
			int index = hanBegin / HANGUL_BASE_UNIT;
			c = INIT_SOUND[index];
		}
		return c;
	}
	
	/**
	 * 데이터 재조회
	 */
	public void reloadData() {
		// The success message is logged even when initialization caught an error and loaded
		// nothing.
		this.initialAutoCompleteDataMap();
		this.log.info("autoComplete Data Reloading...SUCCESS");		
	}

	/**
	 * 요청한 문자가 한글 음절인지 체크
	 * @param c
	 * @return 한글 음절이면 true
	 */
	protected boolean isHangul(char c) {
		// Both bounds are inclusive, covering the full precomposed syllable range.
		return HANGUL_BEGIN_UNICODE <= c && c <= HANGUL_LAST_UNICODE;
	}

	/**
	 * 전체 사용자 인명 조회
	 */
	public JSONArray find(UserSessionInfo userSessionInfo, String searchText, int type) {
		JSONArray resultList = this.getAutoCompleteData(userSessionInfo, searchText, type);
		// null 이 조회될 경우에는 빈 JSONArray 를 직접 생성해서 반환
		if (resultList == null) {
			return new JSONArray();
		} 
		return resultList;
	}
	/**
	 * Returns null when the session's tenant has no loaded entries.
	 */
	public List<AutoCompleteData> find(UserSessionInfo userSessionInfo, String searchText) {		
		return this.getAutoCompleteData(userSessionInfo, searchText);
	}	
	
	/**
	 * findNameKeyword
	 * 
	 * @return List
	 */
	public List getFindNameList(UserSessionInfo sessionInfo, String searchText, String useAddr, int maxCount){
		List resultList = new ArrayList();
		if(sessionInfo == null) {
			// A null session yields an empty list rather than null.
			return resultList;
		}
		String mhost = sessionInfo.getMhost();
		sessionInfo.getLanguage();
	
	int namesSize = 0;
	
	if ( ORG_LIST != null ) {
		namesSize = ORG_LIST.size();
	}
	
	int loopcount = 0;
	
	if ( namesSize > 0 ) {
		for ( int i = 0; i < namesSize; i++ ) {
			UserInfoBean userInfoBean = (UserInfoBean) ORG_LIST.get(i);
			if ( userInfoBean != null && userInfoBean.getEmail() != null ) 
			{
				
				// The email is lowercased but searchText is not, so search text containing
				// uppercase letters never matches an email. Name matching is case-sensitive.
				String email         = userInfoBean.getEmail().toLowerCase();
				String username      = userInfoBean.getName();			
				int loopsearchindex  = username.indexOf(searchText);
				int loopsearchindex2 = email.indexOf(searchText);
				
				if ( loopsearchindex >= 0 || loopsearchindex2 >= 0 ) 
				{
										
					resultList.add(userInfoBean);
					
					// The cap is checked before incrementing. With maxCount 10, loopcount reaches
					// 11 after 11 matches, and the 12th match is added before the break, giving
					// maxCount + 2 entries.
					if(loopcount > maxCount) {
						break;
					}
					loopcount = loopcount + 1;
				}
			}
		}
	}
	
	// The counter is reset so the per-host user list gets its own cap. Its matches are appended
	// after the ORG_LIST matches.
	loopcount = 0;
	// Users are looked up by the session's mail host. An unknown host gives no user matches.
	List userList = (List)USER_MAP.get(mhost);
	int userSize = 0;
	if ( userList != null ) {
		userSize = userList.size();
	}
	
	
	for ( int i = 0; i < userSize; i++ ) {
		UserInfoBean userInfoBean = (UserInfoBean) userList.get(i);
		if ( userInfoBean != null && userInfoBean.getEmail() != null ) {
			
			String email = userInfoBean.getEmail().toLowerCase();
			String username      = userInfoBean.getName();			
			int loopsearchindex  = username.indexOf(searchText);
			int loopsearchindex2 = email.indexOf(searchText);
			
			if(loopsearchindex >= 0 || loopsearchindex2 >= 0) {					
      		resultList.add(userInfoBean);
      		if(loopcount > maxCount) {
      			break;
      		}
      		loopcount = loopcount + 1;
      	}
      	
      }
  }	
			
	// useAddr must be non-null. Only "1" adds personal address book data, and failures there are
	// printed without dropping the earlier matches.
	if ( useAddr.equals("1") ) {
			              
      // 개인주소록 검색 데이터 추가
          try
          {
                
              resultList.addAll(getPersonalData( sessionInfo, searchText, maxCount) );
          
          }
          catch ( Exception e)
          {
                e.printStackTrace();
                
          }

	}
  return resultList;
   
}	
	
	/**
	 * 개인주소록 검색
	 * @param userInfoBean 사용자 세션 정보
	 * @param searchText 검색 대상 텍스트
	 * @param max_count 최대 조회 건수
	 * @return 개인 및 테넌트 주소록 검색 결과
	 */
	protected List<AutoCompleteData> getPersonalData(UserSessionInfo userInfoBean, String searchText, int max_count) throws Exception{
		List ret = new ArrayList();
		  String mhost = userInfoBean.getMhost();
              String userid = userInfoBean.getUserid();
              String tenantid = userInfoBean.getTenantid();
		    // max_count is passed to each address service call separately. Exceptions propagate to
		    // the callers, which catch them.
		    ret.addAll(addressService.getAutoCompleteData(mhost, userid, searchText, max_count) );
			// Tenant address book entries are added only when the session carries a tenant id.
			if (tenantid != null ) {
				ret.addAll(addressService.getAutoCompleteDataByTenantID(mhost, tenantid, searchText, max_count) );
			}
		return ret;
	}


	/**
	 * 관리용 사용자 검색
	 */
	public JSONArray findByManage(String mhost, String searchText, int type) throws Exception {
		// Unlike find, empty text returns null here rather than an empty array.
		if(StringUtils.isEmpty(searchText)) {
			return null;
		}
		
		List<AutoCompleteData> resultList = new ArrayList<AutoCompleteData>();
		// Queries the user service directly instead of the cached map, so results reflect current
		// data. No tenant id, source type or count cap is applied to them.
		List<UserInfoBean> userList = this.userService.getSrchUserList(mhost, searchText);
			for(UserInfoBean userInfo : userList) {
				
				String name    = userInfo.getName();
				String email   = userInfo.getUserid() + "@" + userInfo.getMhost();
				String dept    = userInfo.getDept();
				String position= userInfo.getPosition();	
				String userid  = userInfo.getUserid();
				
				AutoCompleteData completeData = new AutoCompleteData();
				
				completeData.setName(name);
                completeData.setEmail(email);
                completeData.setUserid(userid);
                completeData.setDept(dept);
                completeData.setPosition(position);
				resultList.add(completeData);
		}		
		
		return JSONArray.fromObject(resultList);
	}



}
