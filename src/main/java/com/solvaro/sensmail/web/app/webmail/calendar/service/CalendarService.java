/*
 * Serves the webmail calendar as a Spring service: it checks request values, reads and writes
 * schedules, share members, holidays and per-user view options through CalendarMapper (with one
 * lookup through UserInfoMapper), and turns stored rows into the JSON objects the calendar front
 * end draws. Schedule times are epoch seconds throughout and are multiplied by 1000 wherever a
 * Java date or an ImTimeUtil formatter needs milliseconds. A repeating schedule is stored once,
 * with a repeat code (1 daily, 2 weekly, 3 monthly, 4 yearly), a frequency and a repeat window.
 * getSchedule expands those rows into single occurrences for a requested range, and
 * getScheduleListFront and getScheduleListMap then spread the occurrences over days. Inserts and
 * edits of shared schedules can also render a Velocity mail body and send it through
 * SimpleSendMail. Bad arguments raise CalendarException 1000 and wrapped database failures raise
 * 1019.
 */
package com.solvaro.sensmail.web.app.webmail.calendar.service;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImTimeUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.app.webmail.calendar.form.CalendarForm;
import com.solvaro.sensmail.web.app.webmail.calendar.form.CalendarMobileForm;
import com.solvaro.sensmail.web.app.webmail.calendar.form.CalendarSetForm;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.CalendarBean;
import com.solvaro.sensmail.web.database.domain.CalendarPubBean;
import com.solvaro.sensmail.web.database.domain.SpecialDayBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoOptionBean;
import com.solvaro.sensmail.web.database.mapper.CalendarMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.CalendarException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.simplesend.SimpleSendMail;
import com.solvaro.sensmail.web.module.user.UserSearchResult;
import com.solvaro.sensmail.web.module.user.UserService;
import com.solvaro.sensmail.web.module.velocity.VelocityService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;

/**
 * 일정 FrontEnd단(도메인)에서 사용할 service
 */
 
@Service
public class CalendarService {
	/**
	 * Mapper for schedule, share-member, holiday and option rows; nearly every read and write in
	 * this class goes through it.
	 */
	@Autowired
	protected CalendarMapper calendarMapper;
	
	/**
	 * Used only by getSearchMember, for a direct lookup of one user.
	 */
	@Autowired
	protected UserInfoMapper userInfoMapper;
	
	/**
	 * Renders MAIL_TEMPLATE_PATH with the map that getCalendarMailTemplateBody builds.
	 */
	@Autowired
	protected VelocityService velocityService;
	
	/**
	 * Resolves localized labels; most calls pass a Korean default that is used when the key is
	 * missing.
	 */
	@Autowired
	protected MessageSourceAccessor message;
	
	/**
	 * Supplies the paged user search that getCalendarShrInfo uses when a search text is given.
	 */
	@Autowired
	protected UserService userService;
	
	private final Logger logger = LoggerFactory.getLogger(CalendarService.class);
	
	/**
	 * Template name handed to velocityService; the keys put into bodyMap must match the variables
	 * this template reads.
	 */
	public static final String MAIL_TEMPLATE_PATH = "calendar-mail.vm";
	
	public CalendarService() {
	}
	
	/**
	 * 일정 검색 기능 시 사용되는 메소드
	 * 
	 * @param mhost (HOST)
	 * @param userid (사용자 ID)
	 * @param srchType (검색 Type)
	 * @param srchText (검색 Text)
	 * @return
	 * @throws CalendarException
	 */
	public List<CalendarBean> getScheduleSrchList(String mhost, String userid, String srchType, String srchText) throws CalendarException{
		List<CalendarBean> perCal = null;
		List<CalendarBean> pubCal = null;
		List<CalendarBean> totCal = null;
		
		try {
			// The search runs only when a type or a text is given. With both null or empty, none
			// of the three queries runs and the method returns null, not an empty list.
			if(!ImStringUtil.notNull(srchType).equals("") || !ImStringUtil.notNull(srchText).equals("")) {
				perCal = calendarMapper.getPersonCalendarSearch(mhost, userid, srchType, srchText);	//개인
				pubCal = calendarMapper.getPublicCalendarSearch(mhost, userid, srchType, srchText);	//공유
				// The total-search list is the base that shared and personal hits are appended to,
				// so it must come back as a mutable list. Results of the three queries are
				// concatenated as they are, with no removal of duplicates.
				totCal = calendarMapper.getTotalCalendarSearch(mhost, userid, srchType, srchText);	//전체
				
				if( (pubCal!=null) && pubCal.size() > 0){
					totCal.addAll(pubCal);	// 공유일정 추가
				}
				
				if( (perCal!=null) && perCal.size() > 0){
					totCal.addAll(perCal);	// 개인일정 추가
				}
				
				// Ordering is applied once, after all three lists are merged, using
				// ScheduleSortByStime.
				Collections.sort(totCal, new ScheduleSortByStime());
			}
		} catch (Exception e) {
			// Any exception in the queries, the merge or the sort is logged with the four
			// arguments and surfaces only as error 1019.
			logger.error("Argument is mhost = {} , userid = {} , srchType = {} , srchText = {} ", new Object[] { mhost , userid , srchType , srchText});
			throw new CalendarException(1019);
		}

		return totCal;
	}
	
	/**
	 * 일정 공유시 일정 정보에 대한 메일 내용 추출하는 메소드
	 * 
	 * @param v_subject (제목)
	 * @param v_content (내용)
	 * @param v_userid (작성자)
	 * @param v_date (기간)
	 * @param v_repeat (한국어 반복)
	 * @param v_repeat_en (영어권 반복)
	 * @param v_repeat_end (반복 종료일)
	 * @return mailTemplate (메일 내용)
	 */
	public String getCalendarMailTemplateBody( String v_subject , String v_content, String v_userid, String v_date, String v_repeat, String v_repeat_en, String v_repeat_end) throws CalendarException {
		// Collects the title_* labels and the v_* values under the names the template reads. The
		// caller has already formatted the date range and the repeat texts as HTML snippets that
		// use &nbsp;.
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("title_author" , message.getMessage("calendar.writer", "작성자"));
		bodyMap.put("title_date" , message.getMessage("calendar.period", "기간"));
		bodyMap.put("title_repeat" , message.getMessage("calendar.repeat_schedule", "반복"));
		bodyMap.put("title_repeat_end" , message.getMessage("calendar.repeat_end", "반복 종료일"));

		bodyMap.put("v_subject" , v_subject);
		bodyMap.put("v_userid" , v_userid);
		bodyMap.put("v_date" , v_date);
		bodyMap.put("v_repeat_ko" , v_repeat);
		bodyMap.put("v_repeat_en" , v_repeat_en);
		bodyMap.put("v_repeat_end" , v_repeat_end);
		bodyMap.put("v_content" , v_content);
		
		logger.debug(v_repeat );	//한국어

		logger.debug(v_repeat_en);	//영어

		logger.debug(v_date);
		
		
		// Rendering errors of any kind are logged with the whole map and rethrown as
		// CalendarException.TEMPLATE_ERR, so callers see only that one code.
		try {
			return getMailTemplate(bodyMap);
		} catch (Exception e) {
			logger.error("Argument is bodyMap = {} ", bodyMap.toString());
			throw new CalendarException(CalendarException.TEMPLATE_ERR);
		}
	}

	/**
	 * 일정 공유시 일정 정보에 대한 메일 내용 추출하는 메소드
	 * (velocity 사용)
	 * 
	 * @param map (메일에 대한 내용)
	 * @return
	 * @throws Exception
	 */
	private String getMailTemplate(Map map) throws Exception {
		// Delegates to VelocityService with the fixed template name; the map passes through
		// unchanged.
		return velocityService.getTemplate( map, MAIL_TEMPLATE_PATH);
	}

	/**
	 * DataBase에서 날짜정보 가져오는 메소드 
	 * 
	 * @param mhost (HOST)
	 * @return
	 * @throws CalendarException
	 */
	public List<String[]> getSpecialDayList(String mhost) throws CalendarException {
		// A null or empty host is rejected with code 1000 before any query runs.
		if(mhost==null || mhost.equals("")){
			throw new CalendarException(1000); 	//파라미터 오류
		}
		
		List<SpecialDayBean> specialdayList = new ArrayList<SpecialDayBean>();

		try {
			specialdayList = calendarMapper.getScheduleHolidayList(mhost);
		}
		catch (Exception e) {
			logger.error("Argument is mhost = {}" ,mhost);
			throw new CalendarException(1019); 	//DB Select 작업 중 오류 발생
		}
		
		// A null list from the mapper is treated like a database failure and also raises 1019. An
		// empty list falls through and yields an empty result.
		if(specialdayList == null){
			throw new CalendarException(1019); 	//정보 없음 오류
		}

		List<String[]> list = new ArrayList<String[]>();
		
		for(int i = 0 ; i< specialdayList.size(); i++){
			String[] holidays = new String[2];
			 
			// Each entry becomes a two-element array. Element 0 is a plain string concatenation of
			// a literal "9", the category, the repeat flag, the flag, and the year, month and day
			// fields, joined with no separator and trimmed only at its two ends. Element 1 is the
			// subject.
			String key = "9" + specialdayList.get(i).getCategory() + specialdayList.get(i).getIsrepeat() + specialdayList.get(i).getFlag() + specialdayList.get(i).getYear() + specialdayList.get(i).getMonth() + specialdayList.get(i).getDay();
			holidays[0] = key.trim();
			// Double quotes in the subject are replaced with an empty string, so the label carries
			// no quote characters.
			holidays[1] = 	ImStringUtil.replace(specialdayList.get(i).getSubject() , "\"", "") ;

			list.add(holidays);
		}
		
		return list;
	}

	/**
	 * 특일 정보를 날짜(년+월+일)별로 묶어 반환하는 메소드
	 * 
	 * @param mhost
	 * @return
	 * @throws CalendarException
	 */
	public Map<String, List<SpecialDayBean>> getSpecialDayMap(String mhost) throws CalendarException {
		// Groups the same holiday rows as getSpecialDayList, keyed by year, month and day
		// concatenated without separators, so several holidays on one date share one list.
		Map<String, List<SpecialDayBean>> holidayMap = new HashMap<String, List<SpecialDayBean>>();
		List<SpecialDayBean> sList = null;
		List<SpecialDayBean> specialDayList = new ArrayList<SpecialDayBean>();

		try {
			specialDayList = calendarMapper.getScheduleHolidayList(mhost);
			
			// A null mapper result is checked in the loop condition and produces an empty map, not
			// an error.
			for(int i = 0 ; specialDayList!=null && i< specialDayList.size(); i++){
				
				SpecialDayBean specialDay = specialDayList.get(i);
				specialDay.setSubject(specialDay.getSubject());
				
				String hDate = specialDay.getYear() + specialDay.getMonth() + specialDay.getDay();
				
				// For a date already present, the existing list is appended to in place and the
				// put below re-stores that same list. A new date gets a fresh list.
				if(holidayMap.containsKey(hDate)) {
						sList = holidayMap.get(hDate);
						sList.add(specialDay);
				}
				else {
					sList = new ArrayList<SpecialDayBean>();
					sList.add(specialDay);
				}
				holidayMap.put(hDate, sList); 
			}
			
		}
		catch (Exception e) {
			// Unlike getSpecialDayList, this method does not check the host up front; any
			// exception during the query or grouping becomes 1019.
			logger.error("Argument is mhost = {} " , mhost);
			throw new CalendarException(1019);
		}
		
		return holidayMap;
	}
	
	/**
	 * 일정 Ukey 값으로 일정 정보 가져오는 메소드
	 * 
	 * @param mhost (HOST)
	 * @param userid (사용자 ID)
	 * @param ukey (일정 고유번호)
	 * @return
	 * @throws CalendarException
	 */
	public JSONObject getCalendarByUkey(String mhost, String userid, String ukey) throws CalendarException {
		// All three identifiers are required; a null or empty one raises 1000 before the query
		// runs.
		if(StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userid) || StringUtils.isEmpty(ukey)){
			throw new CalendarException(1000); //파라미터 오류
		}

		CalendarBean calBean;
		
		try {
			calBean = calendarMapper.getCalendarByUkey(userid, mhost,ukey);	
		}
		catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			logger.error("{} - {} ERROR:{}", new Object[] {errorId , "getCalendarByUkey", e.getMessage()});
			throw new CalendarException(1019); 	//DB Select 작업 중 오류 발생
		}

		// The stored start and end are passed as the occurrence times, so a repeating schedule
		// comes back as its first occurrence, not expanded. The caller's userid decides
		// editability in the JSON.
		JSONObject calInfo = setJsonObj(calBean, calBean.getStime(), calBean.getEtime(), userid);
		
		return calInfo;
	}
	
	/**
	 * 등록된 공유 사용자 정보 추출 메소드
	 * 
	 * @param mhost (HOST)
	 * @param ukey (일정 고유번호)
	 * @return List<UserInfoBean> 사용자 정보
	 * @throws CalendarException
	 */
	public List<UserInfoBean> getPubCalSimpleUserInfo(String mhost, String ukey) throws CalendarException {
		// Both host and ukey are required. The list comes straight from the mapper, and any query
		// exception is logged under an ErrorTraceLogger id and raised as 1019.
		if(StringUtils.isEmpty(mhost) || StringUtils.isEmpty(ukey)) {
			throw new CalendarException(1000); 	//파라미터 오류
		}
		try {
			return calendarMapper.getPubCalSimpleUserInfo(mhost, ukey);
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			logger.error("{} - {}:{}", new Object[] {errorId , ErrorTraceLogger.getMethodName(e), e.getMessage()});
			throw new CalendarException(1019); 	//DB Select 작업 중 오류 발생
		}
	}
	
	/**
	 * 일정 공유를 위한 사용자 검색시 사용되는 사용자 정보 추출 메소드(searchForm 검색 및 목록 추출)
	 * 
	 * @param mhost (HOST)
	 * @param userId (사용자 ID)
	 * @param srchText (검색어)
	 * @param ukey (일정 고유번호)
	 * @param cpage (현재 페이지)
	 * @return map (pageInfo, userList, shareMap)
	 * @throws CalendarException
	 */
	public Map<String, Object> getCalendarShrInfo(String mhost, String userId, String srchText, String ukey, int cpage) throws CalendarException {
		ImPage imPage = null;
		List<UserInfoBean> userList = new  ArrayList<UserInfoBean>();
		List<UserInfoBean> grpShareMemberList;
		List<UserInfoBean> userList2 = new  ArrayList<UserInfoBean>();
		// Both branches page with 10 rows per page and 10 page links per group.
		int pagesize = 10;
		int pagegroupsize = 10;
		
		Map<String, Boolean> shareMap = new HashMap<String, Boolean>();
		
		// With a search text, users come from UserService's paged search, and shareMap flags each
		// one by whether it appears among this ukey's share members. Without a text, the page
		// lists the current share members and flags all of them true.
		if(ImCheckUtil.isNotEmpty(srchText)) {
			UserSearchResult searchResult = userService.getSearchUserForUseridAndName(mhost, srchText, cpage, pagesize, pagegroupsize);
			userList = searchResult.getUserList();
			imPage = searchResult.getPageInfo();
			grpShareMemberList = calendarMapper.getPubCalUserInfo(mhost, ukey, imPage);
			
			for(UserInfoBean user : userList){
				// The requesting user is left out of both the result list and shareMap.
				if(!userId.equals(user.getUserid())){
					userList2.add(user);
					// In the inner loop a match stores true and stops. Each non-matching member
					// checked before it stores false, which the later match overwrites. If the
					// share list is empty, the user gets no shareMap entry at all.
					for(UserInfoBean share : grpShareMemberList){
						if(user.getUserid().equals(share.getUserid())){ // 검색된 사용자중 공유할 사용자 목록 조합
							shareMap.put(user.getUserid(),true);
							break;
						}
						shareMap.put(user.getUserid(),false);
					}
				}
			}
		}
		else{
			// Listing mode counts the share members first so that ImPage can work out the bounds
			// of the current page.
			int shareUserCount = calendarMapper.getPubCalUserInfoCnt(mhost,ukey);
			imPage = new ImPage(cpage , pagesize, shareUserCount, pagegroupsize);
			userList2 = calendarMapper.getPubCalUserInfo(mhost, ukey, imPage);
			
			for(UserInfoBean user : userList2){
				shareMap.put(user.getUserid(),true);
			}
		}
		
		// Callers read the keys pageInfo, userList and shareMap. In search mode userList never
		// contains the caller's own id.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pageInfo", imPage);
		map.put("userList", userList2);
		map.put("shareMap", shareMap);
		
		return map;
	}

	/**
	 * 일정 공유 시 공유 사용자 검색 기능 메소드
	 * 
	 * @param mhost (HOST)
	 * @param searchText (검색 내용)
	 * @return UserInfoBean 사용자 정보
	 * @throws CalendarException
	 */
	public UserInfoBean getSearchMember(String mhost, String searchText) throws CalendarException {
		// The search text is used as a user id for an exact lookup through getUserById, with the
		// third argument passed through unchanged.
		if(StringUtils.isEmpty(mhost) || StringUtils.isEmpty(searchText)){
			throw new CalendarException(1000); 	//파라미터 오류
		}

		return userInfoMapper.getUserById(mhost, searchText,"1");
	}

	/**
	 * 공유 사용자 추가 및 제거 작업 메소드
	 * 
	 * @param ukey (일정 고유번호)
	 * @param mhost (HOST)
	 * @param pubMember (공유 사용자 ID 목록)
	 * @param udflag (U: 추가, D: 제거)
	 * @return cnt
	 * @throws CalendarException
	 */
	public int updatePubMember(String ukey, String mhost, String[] pubMember, String udflag) throws Exception {
		// cnt starts at -1 and each mapper return value is added to it. For example, three members
		// whose inserts each return 1 give 2. A udflag other than "U" or "D" changes nothing and
		// returns -1.
		int cnt = -1;

		// A null member array or an empty ukey or flag raises 1000. An empty array passes the
		// check and leaves cnt at -1.
		if(StringUtils.isEmpty(ukey) || StringUtils.isEmpty(ukey) || StringUtils.isEmpty(udflag) || pubMember == null) {
			throw new CalendarException(1000); 	//파라미터 오류
		}
		// 추가
		if(udflag.equals("U")){
			for(String userid : pubMember){
				
				cnt += calendarMapper.insertPubMember(mhost, ukey, userid);
			}
		}
		// 제거
		else if(udflag.equals("D")){
			for(String userid : pubMember){
				cnt += calendarMapper.deletePubMember(mhost, ukey, userid);
			}
		}
		
		return cnt;
	}

	/**
	 * 달력 update 메소드
	 * 
	 * @param calForm 달력 정보(제목, 내용, 반복)
	 * @return retStr return 값이 될 일정 정보
	 * @throws CalendarException
	 */
	public String updateCalendar(CalendarForm calForm) throws CalendarException {
		// Starts as an empty JSON array and is replaced only when the saved schedule does not
		// repeat.
		String retStr = "[]";
		CalendarBean calBean = new CalendarBean();
		
		// eventMode picks one of three paths: update rewrites the whole row from the form, move
		// shifts the times after drag and drop, and resize changes only the end. Any other mode
		// writes nothing.
		if(calForm.getEventMode().equals("update")){
			int interval = 0;
			String week = "";
			long rep_start = calForm.getStime();
			long rep_end = calForm.getRepeat_end_date();
			
			// Repeat 0 clears the repeat window to 0/0. Repeat codes 1 to 4 keep the form start as
			// rep_start and the form's repeat end date, and take the interval from the form field
			// that matches the repeat type.
			if(calForm.getRepeat()==0){
				week = "";
				rep_start = 0;
				rep_end = 0;
			}
			else if(calForm.getRepeat()==1){
				interval = calForm.getInterval_day();
				week = "";
			}
			else if(calForm.getRepeat()==2){
				interval = calForm.getInterval_week();
				String sTemp = "";
				
				// Weekly schedules store the chosen weekdays joined by commas, so {"2","4"}
				// becomes "2,4". getWeek() must not be null when the repeat code is 2.
				for(int i=0 ; i< calForm.getWeek().length ; i++){
					if(i == 0){
						sTemp = calForm.getWeek()[i];
					}
					else{
						sTemp = sTemp + "," + calForm.getWeek()[i];
					}
				}
				
				week = sTemp;
			}
			else if(calForm.getRepeat()==3){
				interval = calForm.getInterval_month();
				week = "";
			}
			else if(calForm.getRepeat()==4){
				interval = calForm.getInterval_year();
				week = "";
			}	
			
			//기존 일정 삭제 후 새로 등록
			calendarMapper.deleteCal(calForm.getMhost(), calForm.getUserid(), calForm.getUkey());
		    
			// The row was deleted and is reinserted under the same ukey, so data keyed by host and
			// ukey, such as share members, still refers to the new row. regtime is reset to now.
			calBean.setUkey(calForm.getUkey());
			calBean.setUserid(calForm.getUserid());
			calBean.setName(calForm.getUserName());
			calBean.setMhost(calForm.getMhost());
			calBean.setTitle(calForm.getTitle());
			calBean.setPlace(calForm.getPlace());
			calBean.setContent(calForm.getContent());
	
			calBean.setStime(calForm.getStime());
			calBean.setEtime(calForm.getEtime());
	
			calBean.setRepeat(calForm.getRepeat());
			calBean.setFrequency(interval);
			calBean.setByday(week);
			calBean.setType(1);
			calBean.setRep_start(rep_start);
			calBean.setRep_end(rep_end);
			// Missing dday and allday strings default to "0" before parsing. A non-numeric value
			// makes Integer.parseInt throw NumberFormatException, which this method does not
			// catch.
			calBean.setIsdday(Integer.parseInt(ImStringUtil.replaceNull(calForm.getDday(),"0")));
			calBean.setAllday(Integer.parseInt(ImStringUtil.replaceNull(calForm.getAllday(),"0")));
			calBean.setPubmode(calForm.getPubmode());
			
			calBean.setRegtime(new Date());
	
			calendarMapper.insertCal(calBean);
		} else if(calForm.getEventMode().equals("move")){ //드래그 및 Drop
			
			// Move starts from the stored row, so fields the form does not carry, such as title,
			// repeat and share mode, are kept.
			calBean = calendarMapper.getCalendarByUkey(calForm.getUserid(), calForm.getMhost(), calForm.getUkey());
			//시작/종료 시간이 지정된 경우 그대로 설정
			if(calForm.getStime() > 0 && calForm.getEtime() > 0) {
				calBean.setStime(calForm.getStime());
				calBean.setEtime(calForm.getEtime());
				calBean.setAllday(Integer.parseInt(ImStringUtil.replaceNull(calForm.getAllday(),"0")));
			} else {
				//종일 -> 시간 변경 시, 이동한 시작 시간부터 1시간으로 설정
				if(calForm.getAllday_to_parttime().equals("1")) {				
					// Dropping an all-day event onto a time slot shifts the start and gives the
					// event a fixed length of 3600 seconds. For example, start 1000 plus movetime
					// 500 gives 1500 to 5100.
					calBean.setStime(calBean.getStime() + calForm.getMovetime());
					calBean.setEtime(calBean.getStime() + 3600);
				} else {
					// Otherwise both ends move by the same amount, so the length of the event is
					// kept.
					calBean.setStime(calBean.getStime() + calForm.getMovetime());
					calBean.setEtime(calBean.getEtime() + calForm.getMovetime());
					// Stored all-day events are snapped back to midnight of their new days after
					// the shift, using ImTimeUtil.setZeroHourOfDay.
					if ( calBean.getAllday() == 1 ) {
						//종일 일정이 이동되면 시작/종료 시간을 각 날짜의 00시로 맞춤
						calBean.setStime(ImTimeUtil.setZeroHourOfDay(calBean.getStime()));
						calBean.setEtime(ImTimeUtil.setZeroHourOfDay(calBean.getEtime()));
					}
				}
			}
			

			//반복의 종료일 날짜 변경로서 이동을 선택한 경우.
			if(calForm.getMove_rep_end().equals("1")) {
				// When the repeat end moves too, a weekly series is reduced to the single weekday
				// of the new start. That weekday comes from Calendar.DAY_OF_WEEK (1 Sunday through
				// 7 Saturday, the same codes changeWeek2Str reads), and the repeat window moves
				// with it.
				if(calBean.getRepeat()==2){	
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(calBean.getStime()*1000);
					int day = cal.get(Calendar.DAY_OF_WEEK);
					calBean.setByday(Integer.toString(day));
				}
				
				calBean.setRep_start(calBean.getStime());
				calBean.setRep_end(calBean.getRep_end() + calForm.getMovetime());
			}
			
			// A repeating form value sets rep_start once more, to the form's start, even after the
			// move_rep_end branch has already set it.
			if(calForm.getRepeat()>0) {
				calBean.setRep_start(calForm.getStime());
			} 
			calendarMapper.updateCalendar(calBean);
			
		} else if(calForm.getEventMode().equals("resize")){ // 일정 resize일경우
			calBean = calendarMapper.getCalendarByUkey(calForm.getUserid(), calForm.getMhost(), calForm.getUkey());
			// Resize keeps the stored start and writes only the new end from the form.
			calBean.setEtime(calForm.getEtime());
			calendarMapper.updateCalendar(calBean);
		}
		
		// A non-repeating result is returned as a one-element JSON array built with the
		// two-argument setJsonObj. For a repeating one the caller receives "[]".
		if( calBean.getRepeat() == 0){
			JSONObject jSchedule = setJsonObj(calBean,calForm.getUserid());
			retStr = "["+jSchedule.toString()+"]";
		}
		
		return retStr;
	}
	
	/**
	 * 모바일-달력 변경 메소드
	 * 
	 * @param form
	 * @throws Exception
	 */
	public void updateCalendar(CalendarMobileForm form) throws Exception{
		//사용자 정보 불러오기
		String mhost =  form.getMhost();
		// Form dates arrive as separate year, month and day strings plus HHmm times; they are
		// concatenated and parsed below.
		String userid = form.getUserid();
		String pubmember = ImStringUtil.notNull(form.getPubmember());
		
		int repeat = form.getRepeat();

		int pubmode = form.getPubmode();
		int isdday = ImStringUtil.parseInt(form.getIsdday());					//기념일 여부
		int allday = ImStringUtil.parseInt(form.getAllday());
		
		// All-day schedules ignore the form times and span 0000 to 2359 of their days.
		String str_stime = "0000";
		String str_etime = "2359";
		
		if(allday == 0){
			str_stime = form.getStime();
			str_etime = form.getEtime();
		}
		
		// The yyyyMMddHHmm pattern expects 4+2+2+4 = 12 digits, so month, day and time must be
		// zero-padded. Dividing the parsed milliseconds by 1000 gives epoch seconds.
		String str_starttime = form.getSyear() + form.getSmonth() + form.getSday() + str_stime;	//년+월+일+시분
		String str_endtime   = form.getEyear() + form.getEmonth() + form.getEday() + str_etime; 	//년+월+일+시분
		Date dSTime   = ImTimeUtil.getDateFromString( str_starttime , "yyyyMMddHHmm" );		//문자형태의 날짜를 date형태로 변환
		Date dETime   = ImTimeUtil.getDateFromString( str_endtime , "yyyyMMddHHmm" );
		long stime = dSTime.getTime()/1000;
		long etime = dETime.getTime()/1000;
		
		long repeat_end_date = 0;
		int frequency = 0;
		String week = "";
		
		// The repeat end is set to the last second of the chosen day (235959), so occurrences on
		// that day still fall within rep_end. Non-repeating schedules keep rep_end and frequency
		// at 0.
		if(repeat != 0){
			String str_rep_etime = form.getRyear() + form.getRmonth() + form.getRday() + "235959";
			Date dRep_etime   = ImTimeUtil.getDateFromString( str_rep_etime  , "yyyyMMddHHmmss" ); //문자형태의 날짜를 date형태로 변환
			repeat_end_date = dRep_etime.getTime()/1000;
			frequency = form.getFrequency();
		}
		
		// Weekday codes are joined with commas; a null array yields an empty byday.
		if(repeat == 2){	//매주 반복의 경우
			String[] arr_week = form.getWeek();
			for(int i=0 ; arr_week!=null && i< arr_week.length ; i++){
				if(i >0) week += ",";
				week += arr_week[i];
			}
		}

		// Unlike the web update, this path calls updateCalendar instead of deleting and inserting.
		// It sets rep_start to the start even for non-repeating schedules, and it does not touch
		// share members.
		CalendarBean calBean = new CalendarBean();
		
		calBean.setUkey(form.getUkey());
		calBean.setUserid(form.getUserid());
		calBean.setMhost(form.getMhost());
		calBean.setTitle(form.getTitle());
		calBean.setPlace(form.getPlace());
		calBean.setContent(form.getDescription());

		calBean.setStime(stime);
		calBean.setEtime(etime);

		calBean.setRepeat(form.getRepeat());
		calBean.setFrequency(frequency);
		calBean.setByday(week);
		calBean.setType(1);
		calBean.setRep_start(stime);
		calBean.setRep_end(repeat_end_date);
		calBean.setIsdday(Integer.parseInt(ImStringUtil.replaceNull(Integer.toString(isdday),"0")));
		calBean.setAllday(Integer.parseInt(ImStringUtil.replaceNull(form.getAllday(),"0")));
		calBean.setPubmode(Integer.toString(pubmode));
		
		
		calendarMapper.updateCalendar(calBean);
	}
	
	/**
	 * 일정 설정 관련한 form
	 * 
	 * @param mhost
	 * @param userid
	 * @return
	 * @throws CalendarException
	 */
	public CalendarSetForm getCalendarSet(String mhost, String userid) throws CalendarException {
		
		// Host and user are both required; a null or empty value raises 1000.
		if(StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userid)){
			throw new CalendarException(1000); 	//파라미터 오류
		}

		CalendarSetForm calSetForm = new CalendarSetForm();
		UserInfoOptionBean userOption = calendarMapper.getCalendarSetInfo(mhost, userid);
		
		// Without a stored option row the form comes back empty, with neither host nor user set.
		if( userOption != null ){
			calSetForm.setSch_time_type( userOption.getSch_time_type() );		//0:12시간 표시, 1:24시간 표시
			calSetForm.setSch_week_first( userOption.getSch_week_first() );	//0:일요일, 1:월요일 표시
			calSetForm.setSch_view_type( userOption.getSch_view_type() );		//0:월 사용, 1:주 사용, 2:일 사용
			
			calSetForm.setMhost(mhost);
			calSetForm.setUserid(userid);
		}
		return calSetForm;
	}

	/**
	 * 일정 리스트 메소드(공유 설정에 따른 개인, 전체(그룹))
	 * 
	 * @param mhost
	 * @param userid
	 * @param stime
	 * @param etime
	 * @param pubmode
	 * @return
	 */
	public List<CalendarBean> getCalendarList(String mhost, String userid, long stime, long etime, String pubmode) {
		
		List<CalendarBean> listSchedule = new ArrayList<CalendarBean>();						//자기 일정만 나오는 리스트
		List<CalendarBean> listPublicScheduleForMe = new ArrayList<CalendarBean>();			//내가 공유한 일정 리스트
		List<CalendarBean> listPublicScheduleToMe = new ArrayList<CalendarBean>();			//나에게 온 공유 리스트	
		List<CalendarBean> listTotalSchedule = new ArrayList<CalendarBean>();
		
		// pubmode chooses which sources are read. "3" reads all four. "0" reads own schedules plus
		// those the user shared. "1" reads only schedules shared to the user. "2" reads only group
		// and company-wide ones. "F" reads the InFront variants with the today form of the group
		// query. Any other value reads own, shared-by-me and group schedules.
		if(pubmode.equals("3")){
			// 개인일정
			listSchedule = calendarMapper.getPersonCalendar( mhost,  userid,  stime,  etime);				
			// 내가 공유한 일정
			listPublicScheduleForMe = calendarMapper.getPublicCalendarFromPubSch( mhost,  userid,  stime,  etime);			
			// 나에게 온 공유일정
			listPublicScheduleToMe =  calendarMapper.getPublicCalendarFromSch(  mhost,  userid,  stime,  etime);			
			// 그룹일정(전체 조회), 전사일정 
			listTotalSchedule = calendarMapper.getTotalCalendar( mhost,  userid,  stime,  etime);
		}
		else if(pubmode.equals("0")){
			// 개인일정
			listSchedule = calendarMapper.getPersonCalendar( mhost,  userid,  stime,  etime);				
			// 내가 공유한 일정
			listPublicScheduleForMe = calendarMapper.getPublicCalendarFromPubSch( mhost,  userid,  stime,  etime);
		}
		else if(pubmode.equals("1")){					
			// 나에게 온 공유일정
			listPublicScheduleToMe =  calendarMapper.getPublicCalendarFromSch(  mhost,  userid,  stime,  etime);			
		}
		else if(pubmode.equals("2")){
			// 그룹일정(전체 조회), 전사일정 
			listTotalSchedule = calendarMapper.getTotalCalendar( mhost,  userid,  stime,  etime);					
		} 
		else if(pubmode.equals("F")){
			// 개인일정
			listSchedule = calendarMapper.getPersonCalendarInFront(mhost,  userid,  stime,  etime);				
			// 내가 공유한 일정
			listPublicScheduleForMe = calendarMapper.getPublicCalendarFromPubSchInFront( mhost,  userid,  stime,  etime);			
			// 나에게 온 공유일정
			listPublicScheduleToMe =  calendarMapper.getPublicCalendarFromSchInFront(  mhost,  userid,  stime,  etime);				
			// 그룹일정(전체 조회), 전사일정 
			listTotalSchedule = calendarMapper.getTotalCalendarToday( mhost, stime,  etime);				
		}
		else{
			// 개인일정
			listSchedule = calendarMapper.getPersonCalendar( mhost,  userid,  stime,  etime);				
			// 내가 공유한 일정
			listPublicScheduleForMe = calendarMapper.getPublicCalendarFromPubSch( mhost,  userid,  stime,  etime);			
			// 그룹일정(전체 조회), 전사일정 
			listTotalSchedule = calendarMapper.getTotalCalendar( mhost,  userid,  stime,  etime);
		}
		
		// 내가 공유한 일정 추가
		if( (listPublicScheduleForMe != null) && listPublicScheduleForMe.size() > 0){					
			// Everything is appended onto the group list, so the result order is group, shared by
			// me, shared to me, then personal. The list is neither sorted nor de-duplicated. The
			// group list must be non-null and mutable; the initial ArrayList guarantees that only
			// when no group query ran.
			listTotalSchedule.addAll(listPublicScheduleForMe);
		}		
		
		// 나에게 온 공유일정 추가.
		if( (listPublicScheduleToMe != null) && listPublicScheduleToMe.size() > 0){					
			listTotalSchedule.addAll(listPublicScheduleToMe);
		}
		
		// 개인일정 추가
		if( (listSchedule != null) && listSchedule.size() > 0){
			listTotalSchedule.addAll(listSchedule);
		}		
		
		return listTotalSchedule;
	}
	
	/**
	 * 프론트 달력의 일정에 한 표시를 위한 Date 값 추출 
	 * @param mhost (HOST)
	 * @param userid (사용자 ID)
	 * @param stime (시작 시간)
	 * @param etime (끝난 시간)
	 * @return
	 */
	public List<String> getScheduleListFront(String mhost, String userid, long stime, long etime, String pubmode) throws CalendarException 
	{	
		// Returns day-of-month strings ("dd") for every day inside the window that some occurrence
		// covers. A day appears once for each occurrence touching it, so the list can hold
		// repeats.
		List<String> schList = new ArrayList<String>();
		
		JSONArray jsonList = getSchedule(mhost, userid,stime,etime, pubmode);
		int nSize = jsonList.size();
		String sdate = "";
		// The window bounds are reduced to yyyyMMdd strings and later compared as integers; this
		// keeps calendar order because the digits run from year down to day.
		String strStime = ImTimeUtil.getDateFormat2(stime*1000, "yyyyMMdd");
		String strEtime = ImTimeUtil.getDateFormat2(etime*1000, "yyyyMMdd");
		for(int i=0;i<nSize;i++){
			JSONObject jsObj = (JSONObject)jsonList.get(i);
			
			long l_stime = ImStringUtil.parseLong(jsObj.get("start").toString());			
			long l_etime = ImStringUtil.parseLong(jsObj.get("end").toString());
			
			// getDaysBetween receives realAllDay. The loop then walks k from 0 to dayDiff
			// inclusive, stepping 86400 seconds per day from the occurrence start, so a dayDiff of
			// 2 visits the start day and the two days after it.
			int dayDiff=ImTimeUtil.getDaysBetween(l_stime, l_etime, jsObj.get("realAllDay").toString());
			
			//반복의 경우 생각하지 말자.. 네비게이션 안에..걍 보여주는 개념이니까..
			for(int k=0;k<=dayDiff;k++){
				sdate = ImTimeUtil.getDateFormat2((l_stime*1000)+k*86400L*1000, "dd");	
				int intSdate = Integer.parseInt(ImTimeUtil.getDateFormat2((l_stime*1000)+k*86400L*1000, "yyyyMMdd"));
				// Days outside the requested window are dropped, for example the lead-in days of a
				// multi-day event that began before stime.
				if(Integer.parseInt(strStime) <= intSdate && Integer.parseInt(strEtime) >= intSdate) {
					schList.add(sdate);
				}
			}
		}

		return schList;
	}
	
	/**
	 * 특정 스케줄 Map list 추출.
	 * 
	 * @param mhost (HOST)
	 * @param userid (사용자 ID)
	 * @param stime (시작 시간)
	 * @param etime (끝난 시간)
	 * @param pubmode (공유 구분 표시)
	 * @return
	 * @throws CalendarException
	 */
	public Map<String, List> getScheduleListMap(String mhost, String userid, long stime, long etime, String pubmode) throws Exception
	{	
		// Host, user and pubmode are all required; a null or empty value raises 1000.
		if(StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userid) || StringUtils.isEmpty(pubmode)){
			throw new CalendarException(1000); 	//파라미터 오류
		}
		
		// Buckets each occurrence's JSON object under every yyyyMMdd day it spans, so one object
		// instance is shared by several buckets. Unlike getScheduleListFront, days before stime
		// are kept.
		Map<String, List> scheduleMap = new HashMap<String, List>();
		List<Map> schList = null;
		
		JSONArray jsonList = getSchedule(mhost, userid,stime,etime, pubmode);
		int nSize = jsonList.size();
		
		for(int i=0;i<nSize;i++)
		{
			JSONObject jsObj = (JSONObject)jsonList.get(i);
			
			long l_stime = ImStringUtil.parseLong(jsObj.get("start").toString());			
			long l_etime = ImStringUtil.parseLong(jsObj.get("end").toString());
			
			int dayDiff=ImTimeUtil.getDaysBetween(l_stime, l_etime, jsObj.get("realAllDay").toString());
			
			//반복의 경우 생각하지 말자.. 네비게이션 안에..걍 보여주는 개념이니까..
			for(int k=0;k<=dayDiff;k++){
				String sdate = ImTimeUtil.getDateFormat2((l_stime*1000)+k*86400L*1000, "yyyyMMdd");
				// An existing day list is appended to in place and a new day gets a fresh list;
				// the put afterwards stores it either way.
				if(scheduleMap.containsKey(sdate)) {
					schList = (List<Map>)scheduleMap.get(sdate);
					schList.add(jsObj);
				}
				else {
					schList = new ArrayList<Map>();
					schList.add(jsObj);
				}
				scheduleMap.put(sdate, schList); 
			}
		}

		return scheduleMap;
	}
	
	/**
	 * 일정 edit 메소드
	 * 
	 * @param calForm
	 * @param allday_to_parttime
	 * @param move_rep_end
	 * @return 스케줄 값
	 */
	public String editCal(CalendarForm calForm, String allday_to_parttime, String move_rep_end) throws CalendarException
	{	
		//조회로 가져와 수정이 끝나고 업데이트...
		CalendarBean calBean = new CalendarBean();
		String resultStr = "";
				
		try {
			// The stored row is read first; only a failing query raises 1019.
			calBean = calendarMapper.getCalendarByUkey(calForm.getUserid(), calForm.getMhost(), calForm.getUkey());
		}
		catch (Exception e) {
			logger.error("Argument is userid = {} , mhost = {} , ukey = {}",new Object[]{calForm.getUserid(), calForm.getMhost(), calForm.getUkey()});
			throw new CalendarException(1019);
		}
		
		// Follows the same move rules as the move path of updateCalendar, but the all-day check
		// uses the form's allday string instead of the stored flag, and the form's allday is saved
		// in both branches.
		if(calForm.getStime() > 0 && calForm.getEtime() > 0) {
			calBean.setStime(calForm.getStime());
			calBean.setEtime(calForm.getEtime());
			calBean.setAllday(Integer.parseInt(ImStringUtil.replaceNull(calForm.getAllday(),"0")));
		} else {
			if(allday_to_parttime.equals("1")) {				
				calBean.setStime(calBean.getStime() + calForm.getMovetime());
				calBean.setEtime(calBean.getStime() + 3600);
			} else {
				calBean.setStime(calBean.getStime() + calForm.getMovetime());
				calBean.setEtime(calBean.getEtime() + calForm.getMovetime());
				// calForm.getAllday() must not be null here, because equals is called on it
				// directly.
				if( calForm.getAllday().equals("1") ) {
					//종일 일정이 이동되면 시작/종료 시간을 각 날짜의 00시로 맞춤
					calBean.setStime(ImTimeUtil.setZeroHourOfDay(calBean.getStime()));
					calBean.setEtime(ImTimeUtil.setZeroHourOfDay(calBean.getEtime()));
				}
			}
			
			//일정의 종일여부를 저장
			calBean.setAllday(Integer.parseInt(ImStringUtil.replaceNull(calForm.getAllday(),"0")));
		}
		
		//반복 일정의 종료일도 함께 이동하는 경우
		if(move_rep_end.equals("1")) {
			// When move_rep_end is "1", the repeat end moves by the same movetime as the start, so
			// the series keeps its length.
			calBean.setRep_end(calBean.getRep_end() + calForm.getMovetime());			
		}		
			
		// For repeating rows, rep_start always follows the new start.
		if(calBean.getRepeat() > 0) {
			calBean.setRep_start(calBean.getStime());
		}
		
		//메일발송
		SimpleSendMail simpleMail = SimpleSendMail.getInstance();
		
		// Mail goes out only when mailsend is "1", and it is sent before the row is updated.
		// Recipients come from the stored share list of this ukey, not from the form.
		if(calForm.getMailsend()!=null && calForm.getMailsend().equals("1")){	// 메일 발송하면서 수정하는 경우
			String sdate = null;
			String edate = null;
			String v_date = null;
			// The period text shows dates only for all-day events and appends the localized
			// all-day label. Timed events show yyyy-MM-dd HH:mm at both ends. Both forms are
			// joined by &nbsp;~&nbsp; for the HTML mail.
			if(calForm.getAllday().equals("1")) {
				sdate = ImTimeUtil.getDateFormat2(calForm.getStime()*1000, "yyyy-MM-dd");
				edate = ImTimeUtil.getDateFormat2(calForm.getEtime()*1000, "yyyy-MM-dd");
				v_date = sdate + "&nbsp;~&nbsp;" + edate + "&nbsp;("+message.getMessage("calendar.allday", "하루종일")+")";
			}
			else {
				sdate = ImTimeUtil.getDateFormat2(calForm.getStime()*1000, "yyyy-MM-dd HH:mm");
				edate = ImTimeUtil.getDateFormat2(calForm.getEtime()*1000, "yyyy-MM-dd HH:mm");
				v_date = sdate + "&nbsp;~&nbsp;" + edate;
			}
			String str_repeat = null;
			String str_repeat_en = null;
			String srepeat_end_date = null;
			
			// The repeat text is built twice: once from message keys for the Korean body and once
			// in fixed English. The frequency comes from the stored row, while the repeat code and
			// end date come from the form. For example, daily with frequency 3 gives
			// "Daily&nbsp;(Every3days)".
			switch(calForm.getRepeat()) {
			case 0 : 
				str_repeat = message.getMessage("calendar.repeat_no" , "반복없음");
				str_repeat_en = "No iteration";
				srepeat_end_date = "";
				
				break;
			case 1 : 
				str_repeat = message.getMessage("calendar.repeat_day" , "매일반복") + "&nbsp;(" + message.getMessage("calendar.per" , "매") + calBean.getFrequency() + message.getMessage("calendar.per_day" , "일마다") + ")";
				str_repeat_en = "Daily";
				str_repeat_en += "&nbsp;(Every" + calBean.getFrequency() + "days)";
				srepeat_end_date = ImTimeUtil.getDateFormat2(calForm.getRepeat_end_date()*1000 ,"yyyy-MM-dd");
				
				break;
			case 2 : 
				str_repeat = message.getMessage("calendar.repeat_week");
				str_repeat += "&nbsp;(" + message.getMessage("calendar.per" , "매")  + calBean.getFrequency() + message.getMessage("calendar.per_week" , "주마다");
				// changeWeek2Str turns the stored weekday codes into localized names, so "2,4"
				// becomes the mon and wed labels joined by a comma.
				str_repeat += " - " + changeWeek2Str(calBean.getByday());
				str_repeat += ")";
				str_repeat_en = "Weekly";
				str_repeat_en += "&nbsp;(Every" + calBean.getFrequency() + "weeks";
				str_repeat_en += " - " + changeWeek2Str(calBean.getByday());
				str_repeat_en += ")";
				srepeat_end_date = ImTimeUtil.getDateFormat2(calForm.getRepeat_end_date()*1000 ,"yyyy-MM-dd");
				
				break;
			case 3 : 
				str_repeat = message.getMessage("calendar.repeat_month");
				str_repeat += "&nbsp;(" + message.getMessage("calendar.per" , "매") + calBean.getFrequency() + message.getMessage("calendar.per_month" , "달마다") + ")";
				str_repeat_en = "Monthly";
				str_repeat_en += "&nbsp;( Every" + calBean.getFrequency() + "months)";
				srepeat_end_date = ImTimeUtil.getDateFormat2(calForm.getRepeat_end_date()*1000 ,"yyyy-MM-dd");
				
				break;
			case 4 :
				str_repeat = message.getMessage("calendar.repeat_year");
				str_repeat += "&nbsp;("+ message.getMessage("calendar.per" , "매") + calBean.getFrequency() + message.getMessage("calendar.per_year" , "년마다") + ")";
				str_repeat_en = "Annual";
				str_repeat_en += "&nbsp;( Every" + calBean.getFrequency() + "years)";
				srepeat_end_date = ImTimeUtil.getDateFormat2(calForm.getRepeat_end_date()*1000 ,"yyyy-MM-dd");
				
				break;
			}
			String body = null;
			try {
				body = getCalendarMailTemplateBody(calForm.getTitle(), calForm.getContent(), calForm.getUserid(), v_date, str_repeat, str_repeat_en, srepeat_end_date);
			} catch (CalendarException e) {
				// A template failure is logged under an ErrorTraceLogger id and not rethrown, so
				// the send and the update below still run.
				String errorId = ErrorTraceLogger.log(e);
				logger.error("{} - {}:{}", new Object[] {errorId , e.getStackTrace()[0].getMethodName(), e.getMessage()});
			}
			String to = "";
			
			List<CalendarPubBean> pubList = calendarMapper.getPubCalUserForSend(calForm.getMhost(),calForm.getUkey());
			// Each recipient is written as userid@mhost followed by a comma, so the list ends with
			// a trailing comma; an empty share list gives an empty to string.
			for(int i=0;i<pubList.size();i++) {
				to += pubList.get(i).getUserid()+"@"+calForm.getMhost()+",";
			} 
			// The sender is the editing user's address on the same host.
			simpleMail.send(calForm.getUserid()+"@"+calForm.getMhost(), to,
			message.getMessage("calendar.share_alarm","[일정관리]공유일정 알림"), body);/*메일발송*/
		}
		
		// The row is written only after the mail step, so if send throws, this update does not
		// run.
		calendarMapper.updateCalendar(calBean);
		
		// The form's repeat code, not the stored one, decides between returning one JSON object
		// and returning "[]".
		if( calForm.getRepeat() == 0){
			JSONObject jSchedule = setJsonObj(calBean,calForm.getUserid());
			resultStr = "["+jSchedule.toString()+"]";
		}
		else{
			resultStr = "[]";
		}
		
		return resultStr;
	}

	/**
	 * 일정에 대한 json형식 set 메소드
	 * 
	 * @param sch
	 * @param sch_stime
	 * @param sch_etime
	 * @param userid
	 * @return JSONObject
	 */
	public JSONObject setJsonObj(CalendarBean sch, long sch_stime, long sch_etime, String userid)
	{
		// Occurrence times are passed separately from the bean, so getSchedule can reuse one
		// stored row for every expanded occurrence.
		JSONObject jSchedule = new JSONObject();
		
		jSchedule.put("id", sch.getUkey());
		jSchedule.put("title", sch.getTitle());
		jSchedule.put("place", sch.getPlace());
		jSchedule.put("description", sch.getContent());
		jSchedule.put("start", sch_stime);
		jSchedule.put("end", sch_etime);
		// The HH:mm labels are formatted from the occurrence times, not from the stored ones.
		jSchedule.put("str_start", ImTimeUtil.getDateFormat2(sch_stime*1000, "HH:mm"));
		jSchedule.put("str_end", ImTimeUtil.getDateFormat2(sch_etime*1000, "HH:mm"));
		// allDay is the display flag and realAllDay the stored one. A timed event that crosses
		// midnight is shown as all-day (allDay true, realAllDay false), while a same-day timed
		// event gets false for both.
		if( sch.getAllday() == 1 ) {	//종일은 모두 무조건  true
			jSchedule.put("allDay", true);
			jSchedule.put("realAllDay", true);
		} else {
			jSchedule.put("realAllDay", false);
			if(ImTimeUtil.isSameDate(sch_stime, sch_etime)){	//같은 날짜 안의 일정
				jSchedule.put("allDay", false);
			}
			else{
				jSchedule.put("allDay", true);
			}
		}
		
		jSchedule.put("mAllDay", sch.getAllday());
		
		// Share mode sets colour and editability. "0" is always editable, while "1" and "2" are
		// editable only when the owner equals the viewing userid. Any other mode sets neither key.
		jSchedule.put("eventType", sch.getPubmode());
		if(sch.getPubmode().equals("0")){
			jSchedule.put("editable", true);
			jSchedule.put("color",   "#42aedc");
			jSchedule.put("backgroundColor",   "#42aedc");
			jSchedule.put("borderColor",   "#42aedc");
		}
		else if(sch.getPubmode().equals("1")){
			if(sch.getUserid().equals(userid)){
				jSchedule.put("editable", true);
			}
			else{
				jSchedule.put("editable", false);
			}
			
			jSchedule.put("color" , "#00a650");
			jSchedule.put("backgroundColor",   "#00a650");
			jSchedule.put("borderColor",   "#00a650");
		}
		else if(sch.getPubmode().equals("2")){
			if(sch.getUserid().equals(userid)){
				jSchedule.put("editable", true);
			}
			else{
				jSchedule.put("editable", false);
			}
			
			jSchedule.put("color" , "#fbaf5d");
			jSchedule.put("backgroundColor",   "#fbaf5d");
			jSchedule.put("borderColor",   "#fbaf5d");
		}
		
		// All four interval_* keys carry the same frequency, so an edit form that reads any one of
		// them gets the value.
		jSchedule.put("rep_end", sch.getRep_end());
		jSchedule.put("dday", sch.getIsdday());
		jSchedule.put("repeat", sch.getRepeat());
		jSchedule.put("frequency", sch.getFrequency());
		jSchedule.put("interval_day", sch.getFrequency());
		jSchedule.put("interval_week", sch.getFrequency());
		jSchedule.put("interval_month", sch.getFrequency());
		jSchedule.put("interval_year", sch.getFrequency());
		jSchedule.put("byday", sch.getByday());
		jSchedule.put("pubmode", sch.getPubmode());
		jSchedule.put("ownerid", sch.getUserid());
		
		// The writer falls back to the owner's id when no display name is stored.
		if(ImCheckUtil.isNotEmpty(sch.getName())) {
			jSchedule.put("writer", sch.getName());
		} else {
			jSchedule.put("writer", sch.getUserid());
		}
		
		//!주의할 점 -> userid를 여기서 addNew문을 제외한 다른 액션들에서는 calForm에서 넘어오는 값을 넣는게 아니라 그 다른 사용자가 일정에 대해 수정/이동/리사이즈 하는 경우가 있으므로 항상 main js의 userid를 조사해서 넣어야 한다.
		jSchedule.put("userid", userid);
		
		return jSchedule;
	}

	/**
	 * 일정 리스트(전체 일정에서 day, week, 반복주간)에 대한 메소드
	 * 
	 * @param cForm(CalendarForm)
	 * @return JSonArray
	 */
	public JSONArray getSchedule(CalendarForm cForm) throws CalendarException
	{
		// Unpacks the form and delegates; the form's pubmode picks the sources, as in
		// getCalendarList.
		return getSchedule(cForm.getMhost(), cForm.getUserid(), cForm.getStime(), cForm.getEtime(), cForm.getPubmode());
	}

	/**
	 * 달력을 불러올 때 전체 달 데이터를 불러올 수 있는 메소드
	 * 
	 * @param mhost :호스트 값
	 * @param userid :사용자의 ID값
	 * @param r_stime :날짜의 시작
	 * @param r_etime :날짜의 끝
	 * @param r_pubmode :공유 여부
	 * @return
	 * @throws CalendarException
	 */
	public JSONArray getSchedule(String mhost, String userid, long r_stime, long r_etime, String r_pubmode) throws CalendarException
	{
		// Host and user are required; pubmode is passed on unchecked.
		if(mhost == null || mhost.equals("") || userid == null || userid.equals("")){
			throw new CalendarException(1000); 	//파라미터 오류
		}
		
		// A zero bound falls back to the current time in seconds, so passing both bounds as 0
		// gives a zero-length window at now.
		long stime = (r_stime != 0) ? r_stime: System.currentTimeMillis()/1000;
		long etime = (r_etime != 0) ? r_etime: System.currentTimeMillis()/1000;	
		String pubmode = r_pubmode;					

		List listSchedule = getCalendarList( mhost, userid, stime, etime, pubmode);
		
		if( listSchedule == null)	{
			return null;
		}
		
		JSONArray jScheduleList = new JSONArray();
		int listScheduleSize = listSchedule.size();
		Calendar cal = Calendar.getInstance();
		
		// Each stored row is expanded according to its repeat code. Codes 1 to 4 emit only
		// occurrences near the window and within the repeat end. Any other code emits the row once
		// with its stored times.
		for(int i=0 ; i< listScheduleSize; i++){
			CalendarBean sch = (CalendarBean)listSchedule.get(i); 
			long gap = 0;
			int gap_day =0;
			int offset =0;
			int j = 0;
			long mtime = 0;
			
			int sch_m = 0;
			int sch_d = 0;
			int sch_h = 0;
			int sch_min =0;
			int s_y = 0;
			int s_m =0;	
			int s_d = 0;
			int e_y = 0;
			int e_d = 0;
			int e_m = 0;
			
			int m_y = 0;
			int m_m = 0;
			int m_d = 0;
			
						
			switch(sch.getRepeat()){
			case 1:
				// Daily: gap_day counts the whole days from the series start to the window start,
				// and is 0 when the window starts less than a day after the series or before it.
				// offset rounds gap_day down to a multiple of the frequency. For frequency 3 and a
				// gap of 10.5 days: gap_day 10, offset -1, so candidates are days 9, 12, 15 and so
				// on. The frequency must be positive, because 0 makes % throw ArithmeticException.
				if(stime <= sch.getRep_end() && sch.getStime() <= etime ) {
					gap = stime - sch.getStime();
					gap_day=0;
					if((stime - sch.getStime())> 24*3600) {
						gap_day = (int)(gap/(24*3600));
						}
					offset = -(gap_day % sch.getFrequency());
					j = 0;
					while(true){
						long sch_stime = sch.getStime() + (gap_day+offset+sch.getFrequency() * j)*24*3600;
						long sch_etime = sch_stime + (sch.getEtime()-sch.getStime());
						
						// A candidate is kept while it starts no later than both rep_end and
						// etime. One that ends before stime is skipped, but the index still
						// advances. The 100000 guard is checked only for kept candidates.
						if( sch_stime <= sch.getRep_end() && sch_stime <= etime ){
							if(sch_etime >= stime){
								if(j>100000) break;
								
								JSONObject jSchedule = setJsonObj(sch, sch_stime, sch_etime, userid);
								jScheduleList.add(jSchedule);
								j++;
							}
							else{
								j++;
							}
						}
						else{
							break;
						}
					}
				}
				break;
				
			case 2:
				if(stime <= sch.getRep_end() && sch.getStime() <= etime ) {
					gap = stime - sch.getStime();
					gap_day=0;
					if((stime - sch.getStime())> 24*3600) {
						gap_day = (int)(gap/(24*3600));
						}
					// Weekly: the same rounding as the daily case, in units of frequency*7 days.
					// For frequency 2 and gap_day 20, offset is -6, so the first candidate is 14
					// days after the series start.
					offset = -(gap_day % (sch.getFrequency() * 7));
					j = 0;
					
					// byday holds comma-separated weekday codes, 1 for Sunday through 7 for
					// Saturday, as in changeWeek2Str.
					ArrayList arrByday = ImStringUtil.stringTokenize(sch.getByday(),",");
					
					while(true){
						long week_time = sch.getStime() + (gap_day+offset + sch.getFrequency() * 7 * j )*24*3600;
						long week_first_time = week_time;
						// A candidate on or after the series start is moved back to the first day
						// of its week by subtracting (week_day-1) days, so a week_day of 1 leaves
						// it unchanged. The weekday offsets are added from that point.
						if(week_time >= sch.getStime()){
							int week_day = ImTimeUtil.getWeek(week_time*1000);
							week_first_time = week_time - (week_day-1)*24*3600;
						}
						
						if( week_first_time <= sch.getRep_end() && week_first_time <= etime){
							if(j>100000) {
								break;
							}
							
							// For each chosen weekday the occurrence falls bday-1 days after the
							// week start and keeps the original duration. Days before the series
							// start are skipped, and the first day past rep_end ends this week's
							// loop. Codes go through Integer.parseInt, so byday must hold only
							// digits.
							for(int k=0;k<arrByday.size();k++){
								int bday =  Integer.parseInt((arrByday.get(k).toString()));
								long sch_stime = week_first_time+(bday-1)*24*3600;
								long sch_etime = sch_stime + (sch.getEtime()-sch.getStime());

									if( sch_stime < sch.getStime() ) continue;
									if(sch_stime > sch.getRep_end()) break;
									
									JSONObject jSchedule = setJsonObj(sch, sch_stime, sch_etime, userid);
									jScheduleList.add(jSchedule);
							}
						}
						else{
							break;
						}
						// j advances after each week. The loop stops at the first week start that
						// lies beyond rep_end or etime.
						j++;
					}
				}
				break;
				
			case 3:
				if(stime <= sch.getRep_end() && sch.getStime() <= etime){ 
					// Monthly: the whole-month differences from the series start to the window
					// start, end and midpoint are each reduced modulo the frequency. A window in
					// which none of the three probes hits a repeat month adds nothing for this
					// row.
					int s_month_diff = ImTimeUtil.getMonthsBetween(sch.getStime(), stime); 
					int e_month_diff = ImTimeUtil.getMonthsBetween(sch.getStime(), etime); 
					
					mtime = Math.round((stime + etime) / 2);
					int m_month_diff = ImTimeUtil.getMonthsBetween(sch.getStime(), mtime); 
					
					s_month_diff =  s_month_diff % sch.getFrequency();
					e_month_diff =  e_month_diff % sch.getFrequency();
					m_month_diff = m_month_diff % sch.getFrequency();
					
					//개월 차를 반복 주기로 나눈 나머지가 하나라도 0인 경우만 다음 로직을 수행
					if( !( (s_month_diff == 0) || (e_month_diff == 0) || (m_month_diff == 0) ) )	{
						// continue inside the switch moves on to the next schedule row of the
						// outer for loop.
						continue;
					}
					
					//원본 일정의 일자를 가져와야 되기 때문에 원본 일정의 stime을 가지고 옴
					cal = Calendar.getInstance();
					cal.setTimeInMillis(sch.getStime()*1000);
					sch_d = cal.get(Calendar.DATE);
					sch_h = cal.get(Calendar.HOUR_OF_DAY);
					sch_min = cal.get(Calendar.MINUTE);
					
					cal.setTimeInMillis(stime*1000);
					s_y = cal.get(Calendar.YEAR);
					s_m = cal.get(Calendar.MONTH) +1;	
					
					// Start month: the occurrence is placed in the window's first month with
					// Calendar.set and kept if it starts or ends at or after stime. Calendar is
					// lenient by default, so a day such as 31 in a shorter month rolls into the
					// next month.
					if(s_month_diff == 0){					
						cal.set(s_y, s_m-1, sch_d, sch_h, sch_min);
						long sch_stime_long = cal.getTimeInMillis()/1000;
						long sch_etime_long = sch_stime_long + (sch.getEtime()-sch.getStime());
						
						if( (sch_stime_long >= stime) || (sch_etime_long >= stime) )	{
							JSONObject jSchedule = setJsonObj(sch, sch_stime_long, sch_etime_long, userid);
							jScheduleList.add(jSchedule);
						}
					}
					
					//etime 기준
					cal.setTimeInMillis(etime*1000);
					e_y = cal.get(Calendar.YEAR);
					e_m = cal.get(Calendar.MONTH) + 1;
				
					// A window that lies inside one month stops after the start-month check and
					// moves to the next row.
					if( (s_y + "" + s_m).equals(e_y + "" + e_m) ) continue;
					
					// End month: the occurrence is placed in the window's last month and kept if
					// it starts no later than both etime and rep_end.
					if(e_month_diff == 0){
						cal.set(e_y, e_m-1, sch_d, sch_h, sch_min);
						long sch_stime_long = cal.getTimeInMillis()/1000;
						long sch_etime_long = sch_stime_long + (sch.getEtime()-sch.getStime());
						if( (sch_stime_long <= etime) && (sch_stime_long <= sch.getRep_end() ) )	{
							JSONObject jSchedule = setJsonObj(sch, sch_stime_long, sch_etime_long, userid);
							jScheduleList.add(jSchedule);
						}
					}
									
					//달의 값이 s, e의 start와 end의 달을 제외한 부분이 중간에 있다면은 넣어야 됨.
					cal.setTimeInMillis(mtime*1000);
					m_y = cal.get(Calendar.YEAR);
					m_m = cal.get(Calendar.MONTH) + 1;
										
					if( (s_y + "" + s_m).equals(m_y + "" + m_m) || (e_y + "" + e_m).equals(m_y + "" + m_m)){
					}
					else{
						if(m_month_diff == 0)	{
							cal.set(m_y, m_m-1, sch_d, sch_h, sch_min);
							long sch_stime_long = cal.getTimeInMillis()/1000;
							long sch_etime_long = sch_stime_long + (sch.getEtime()-sch.getStime());
							if( (sch_stime_long <= etime) && (sch_stime_long <= sch.getRep_end()) )	{
								JSONObject jSchedule = setJsonObj(sch, sch_stime_long, sch_etime_long, userid);
								jScheduleList.add(jSchedule);
							}
						}
					}
				}
				break;

			case 4:
				if(stime <= sch.getRep_end() && sch.getStime() <= etime){
					// Yearly: sch_s_e_year_diff is the number of years the stored occurrence
					// itself crosses, so an event that runs over a year boundary can be matched
					// from the year in which it ends.
					int sch_s_e_year_diff = ImTimeUtil.getYearsBetween(sch.getStime(), sch.getEtime());
					int s_year_diff = ImTimeUtil.getYearsBetween(sch.getStime(), stime);
					int e_year_diff = ImTimeUtil.getYearsBetween(sch.getStime(), etime); 
					
					//중간날짜를 구해서 년도를 구한다.
					mtime = Math.round((stime + etime) / 2);
					int m_year_diff = ImTimeUtil.getYearsBetween(sch.getStime(), mtime); 
										
					int s_year_diff_mod = s_year_diff % sch.getFrequency();
					int e_year_diff_mod = e_year_diff % sch.getFrequency();
					int m_year_diff_mod = m_year_diff % sch.getFrequency();
					
					//년 차를 반복 주기로 나눈 나머지가 하나라도 0인 경우만 다음 로직을 수행
					if( !( (s_year_diff_mod == 0) || (e_year_diff_mod == 0) || (m_year_diff_mod == 0) ) ) continue;

					cal = Calendar.getInstance();
					cal.setTimeInMillis(sch.getStime()*1000);
					sch_m = cal.get(Calendar.MONTH) + 1;					
					sch_d = cal.get(Calendar.DATE);
					sch_h = cal.get(Calendar.HOUR_OF_DAY);
					sch_min =  cal.get(Calendar.MINUTE);
					
					cal = Calendar.getInstance();
					cal.setTimeInMillis(sch.getEtime()*1000);
					int sch_e_m = cal.get(Calendar.MONTH) + 1;
					int sch_e_d = cal.get(Calendar.DATE);
					int sch_e_h = cal.get(Calendar.HOUR_OF_DAY);
					int sch_e_min =  cal.get(Calendar.MINUTE);
					
										
					//stime기준
					cal = Calendar.getInstance();
					cal.setTimeInMillis(stime*1000);
					s_y = cal.get(Calendar.YEAR);
					s_m = cal.get(Calendar.MONTH) +1;	
					s_d = cal.get(Calendar.DATE);
										
					// Carry-over from an earlier year: when the window's year difference minus
					// that span is positive and a multiple of the frequency, the occurrence that
					// began sch_s_e_year_diff years before the window year is added if it still
					// covers stime.
					if((s_year_diff - sch_s_e_year_diff) > 0 && (((s_year_diff - sch_s_e_year_diff) % sch.getFrequency()) == 0)){
						cal.set(s_y-sch_s_e_year_diff, sch_m-1, sch_d, sch_h, sch_min);
						long sch_stime_long = cal.getTimeInMillis()/1000;
						long sch_etime_long = sch_stime_long + (sch.getEtime()-sch.getStime());								
						if( (sch_etime_long >= stime) && (sch_stime_long <= stime) )  {
							JSONObject jSchedule = setJsonObj(sch, sch_stime_long, sch_etime_long, userid);
							jScheduleList.add(jSchedule);
						}
					}

					// Start year: the occurrence is rebuilt from the original month, day and time
					// in the window's first year. It is kept if it ends inside the window, starts
					// inside it, or spans the whole window.
					if(s_year_diff_mod == 0){
						long e_l = ImTimeUtil.getTimeMillis(s_y, sch_e_m, sch_e_d, sch_e_h, sch_e_min, 0)/1000;
						long s_l = ImTimeUtil.getTimeMillis(s_y, sch_m, sch_d, sch_h, sch_min, 0)/1000;
						long sch_etime_long = s_l + (sch.getEtime()-sch.getStime());		
						if(  ((sch_etime_long  >= stime) && (sch_etime_long <= etime)) || ((s_l >= stime) && (s_l <= etime)) || ((s_l <= stime) && (sch_etime_long >= etime)) ){
							JSONObject jSchedule = setJsonObj(sch, s_l, sch_etime_long, userid);
							jScheduleList.add(jSchedule);
						}
					}
					
					//여기부터 etime 기준					
					cal.setTimeInMillis(etime*1000);
					e_y = cal.get(Calendar.YEAR);
					e_m = cal.get(Calendar.MONTH) + 1;
					e_d = cal.get(Calendar.DATE);
					// When the window lies within one year, no more occurrences are added for this
					// row; continue moves to the next row.
					if(s_y == e_y) continue;//시작과 종료의 년이 같으면 추가 등록 없음
					
					// End year: the occurrence takes the original month, day and time in the
					// window's last year, and it is kept if it starts no later than etime.
					if(e_year_diff_mod == 0){
						cal.set(e_y, sch_m-1, sch_d, sch_h, sch_min);
						
						long sch_stime_long = cal.getTimeInMillis()/1000;
						long sch_etime_long = sch_stime_long + (sch.getEtime()-sch.getStime());
						if( (sch_stime_long <= etime) ){
							JSONObject jSchedule = setJsonObj(sch, sch_stime_long, sch_etime_long, userid);
							jScheduleList.add(jSchedule);
						}
					}
										
					//년의 값이 s, e의 start와 end의 년를 제외한 부분이 중간에 있다면은 넣어야 됨.
					cal.setTimeInMillis(mtime*1000);
					m_y = cal.get(Calendar.YEAR);
					m_m = cal.get(Calendar.MONTH) + 1;
					m_d =  cal.get(Calendar.DATE);
										
					// A middle year is used only when the midpoint falls in neither the start year
					// nor the end year, that is, when the window touches at least three calendar
					// years.
					if( (s_y!=m_y) && (e_y!=m_y) ) {
						if(m_year_diff_mod == 0){
							cal.set(m_y, sch_m-1, sch_d, sch_h, sch_min);
							
							long sch_stime_long = cal.getTimeInMillis()/1000;
							long sch_etime_long = sch_stime_long + (sch.getEtime()-sch.getStime());
							if( (sch_stime_long <= etime) ) {
								JSONObject jSchedule = setJsonObj(sch, sch_stime_long, sch_etime_long, userid);
								jScheduleList.add(jSchedule);
							}
						}
					}
				}
				break;
			default:
				// Rows with code 0, or with any other code, are emitted once with their stored
				// times.
				JSONObject jSchedule = setJsonObj(sch,sch.getStime(),sch.getEtime(),userid);
				jScheduleList.add(jSchedule);
				break;
			}			
		}		
		
		return jScheduleList;
	}
	
	/**
	 * D-day로 설정된 일정 목록을 구하는 메소드
	 * 
	 * @param mhost (HOST)
	 * @param userid (사용자 ID)
	 * @return D-day 일정 목록
	 * @throws CalendarException
	 */
	public List<CalendarBean> getDDayList(String mhost, String userid) throws CalendarException
	{
		// Concatenates the two D-day queries in that order, without removing duplicates.
		List<CalendarBean> calendarList = new ArrayList<CalendarBean>();
		List<CalendarBean> calendarList1 = calendarMapper.getScheduleDdayList(mhost, userid);
		List<CalendarBean> calendarList2 = calendarMapper.getScheduleDdayList2(mhost, userid);
		
		
		calendarList.addAll(calendarList1);
		calendarList.addAll(calendarList2);
		return calendarList;
	}
	
	/**
	 * D-day 일정 목록을 JSON 형식으로 반환하는 메소드 (이미 지난 일정은 제외)
	 * 
	 * @param mhost
	 * @param userid
	 * @return JSONArray
	 * @throws CalendarException
	 */
	public JSONArray DdayList(String mhost, String userid) throws CalendarException {
		List<CalendarBean> calendarList = getDDayList(mhost, userid);
		
		long now = System.currentTimeMillis()/1000;
		JSONArray dDayList = new JSONArray();
						
		for(int i = 0; i < calendarList.size(); i++) {
			CalendarBean cal = calendarList.get(i);
				
			JSONObject ddData = new JSONObject();
			// nDday is computed from the start time to now. Only entries whose nDday is zero or
			// less reach the list; for a positive count the D+ label is built, but the entry is
			// never added.
			int nDday = ImTimeUtil.getDaysBetween(cal.getStime(), now, null);
			String date = ImTimeUtil.getDateFormat2(cal.getStime()*1000, "yyyy.MM.dd");	//일정 시작 날짜
			String sDday = "";
			
			if( nDday > 0 ){
				sDday = "D+" + nDday;
			}
			else{
				// A negative count already carries its minus sign, so -3 prints as "D-3", and 0
				// prints as "D-0".
				if(nDday<0){
					sDday = "D" + nDday;
				}
				else{
					sDday = "D-" + nDday;
				}

				ddData.put("sDday", sDday);
				ddData.put("ukey", cal.getUkey());
				ddData.put("title", cal.getTitle());
				ddData.put("date", date);
				
				dDayList.add(ddData);
			}
		}
		
		return dDayList;
	}
	
	/**
	 * 사용자가 변경한 설정 값 Update하는 메소드
	 * 
	 * @param calSetForm(달력의 구성 정보)
	 * @return
	 * @throws CalendarException
	 */
	public int updateCalOption(CalendarSetForm calSetForm) throws CalendarException
	{
		int updateCnt = calendarMapper.updateCalOption(calSetForm);
		// Zero updated rows is reported as error 1019 instead of being returned as 0.
		if(updateCnt == 0){
			throw new CalendarException(1019); 	//DB Update 실패
		}
		return updateCnt;
	}
	
	/**
	 * 달력의 정보를 삭제하는 메소드
	 * 
	 * @param mhost
	 * @param userid
	 * @param ukey
	 * @return
	 * @throws CalendarException
	 */
	public int deleteCal(String mhost, String userid, String ukey) throws CalendarException
	{
		int deleteCnt = -1;
		if(ukey == null || ukey.equals("")){
			throw new CalendarException(1000); 	//파라미터 오류
		}
		// mhost and userid must be non-null, because equals is called on them directly; empty
		// values raise 1000.
		if( mhost.equals("") ||  userid.equals("")) {
			throw new CalendarException(1000); 	//파라미터 오류
		}

		try {
			deleteCnt = calendarMapper.deleteCal(mhost, userid, ukey);
			// Share rows are removed only when exactly one schedule row was deleted. A call that
			// deletes nothing, for example because user and ukey do not match a stored row, leaves
			// the share rows as they are.
			if( deleteCnt == 1 ) {	//userid와 달력의 ukey가 존재함을 의미.
				calendarMapper.deletePubCal(mhost, ukey);
			}
		}
		catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			logger.error("{} - {}:{}", new Object[] {errorId , ErrorTraceLogger.getMethodName(e), e.getMessage()});
			throw new CalendarException(1019); 	//DB Delete 작업 중 오류 발생
		}
			
		return deleteCnt;
	}
	
	/**
	 * 새로운 일정을 작성할 때
	 * 일정 Insert 작업
	 * 
	 * @param calendarForm
	 * @return
	 * @throws CalendarException
	 */
	public String insertCal(CalendarForm calendarForm) throws CalendarException
	{
		CalendarBean calBean = new CalendarBean();
		String returnString = "[]";
		
		// A null form returns "[]" without writing anything.
		if( calendarForm == null ) {
			returnString = "[]";
		} else {
			if(calendarForm.getMhost() == null || calendarForm.getMhost().equals("") || calendarForm.getUserid() == null || calendarForm.getUserid().equals("")){
				throw new CalendarException(1000); 	//파라미터 오류
			}
			
			if( ImStringUtil.notNull(calendarForm.getTitle()).equals("") ) {
				throw new CalendarException(1000); 	//파라미터 오류
			}
			
			// A start or end of 0 is treated as missing and raises 1000.
			if( ( calendarForm.getStime() == 0 ||  calendarForm.getEtime() == 0) ) {	//시작/종료 시간이 없는 경우 데이터 오류
				throw new CalendarException(1000); 	//파라미터 오류
			}		
			
			// A fresh ukey is generated here and used for the schedule row and for every share
			// row.
			String ukey = ImUtils.makeKeyValueByNum();
			
			calBean.setUkey(ukey);
			calBean.setName(calendarForm.getUserName());
			calBean.setUserid(calendarForm.getUserid());
			calBean.setMhost(calendarForm.getMhost());
			calBean.setTitle(calendarForm.getTitle());
			calBean.setPlace(calendarForm.getPlace());
			calBean.setContent(calendarForm.getContent());
			
			calBean.setRegtime( new Date() );
			calBean.setStime(calendarForm.getStime());
			calBean.setEtime(calendarForm.getEtime());
			calBean.setRepeat(calendarForm.getRepeat());
			
			// Each repeat code takes its interval from the matching form field. Codes 1 to 4 use
			// the form start as rep_start and the form's repeat end date; any other code stores
			// frequency 0 and a 0/0 window.
			if(calendarForm.getRepeat() == 1) {				//매일마다 
				calBean.setFrequency(calendarForm.getInterval_day());
				calBean.setByday("");
				calBean.setRep_start(calendarForm.getStime());
				calBean.setRep_end( calendarForm.getRepeat_end_date() );
			} 
			else if(calendarForm.getRepeat() == 2) {	//매주마다 
				calBean.setFrequency(calendarForm.getInterval_week());
				
				// A single weekday is stored as it is. Several are joined with commas, giving
				// "2,4" for {"2","4"}.
				if(calendarForm.getWeek().length == 1){
					calBean.setByday(calendarForm.getWeek()[0]);
				}
				else{
					String sTemp = "";
					
					for(int i=0 ; i< calendarForm.getWeek().length ; i++){
						if(i == 0){
							sTemp = calendarForm.getWeek()[i];
						}
						else{
							sTemp = sTemp + "," + calendarForm.getWeek()[i];
						}
					}
					
					calBean.setByday(sTemp);
				}
				
				calBean.setRep_start(calendarForm.getStime());
				calBean.setRep_end(calendarForm.getRepeat_end_date());
			} 
			else if(calendarForm.getRepeat() == 3) {	//매달마다 
				calBean.setFrequency(calendarForm.getInterval_month());
				calBean.setByday("");
				calBean.setRep_start(calendarForm.getStime());
				calBean.setRep_end(calendarForm.getRepeat_end_date());
			} 
			else if(calendarForm.getRepeat() == 4) {	//매년마다 
				calBean.setFrequency(calendarForm.getInterval_year());
				calBean.setByday("");
				calBean.setRep_start(calendarForm.getStime());
				calBean.setRep_end(calendarForm.getRepeat_end_date());
			} 
			else {										//반복 없는 일정 설정 
				calBean.setFrequency(0);
				calBean.setByday("");
				calBean.setRep_start(0);
				calBean.setRep_end(0);
			}
			
			calBean.setType(1);
			calBean.setIsdday(Integer.parseInt(ImStringUtil.replaceNull(calendarForm.getDday(), "0")));
			calBean.setAllday(Integer.parseInt(ImStringUtil.replaceNull(calendarForm.getAllday(), "0")));
			calBean.setPubmode(calendarForm.getPubmode());
			
			String sDday = "";
			// The D-day label follows the same rules as setJsonObj: for example, 5 gives "D+5", -2
			// gives "D-2" and 0 gives "D-0".
			if( calBean.getIsdday() == 1){ // 디데이를 설정한 경우만 추출
				long now = System.currentTimeMillis() / 1000;
				if( calBean.getIsdday() == 1 ){
					int nDday = ImTimeUtil.getDaysBetween(calBean.getStime(), now, null);
					if( nDday > 0 ){
						sDday = "D+" + nDday;
					}
					else if(nDday < 0){
						sDday = "D" + nDday;
					}
					else{
						sDday = "D-" + nDday;
					}
				}
				else{
					sDday = "";
				}
			}
			
			
			String[] memberArr = null;
			//공유일정 작성시 공유사용자 정보 저장
			if(calendarForm.getPubmode().equals("1")) {
				// Share mode "1" needs a non-empty comma-separated member list. Members are
				// inserted before the schedule row, so a later insertCal failure raises 1019
				// without removing them.
				if(ImStringUtil.notNull(calendarForm.getPubmember()).equals("")) {
					throw new CalendarException(1000); 	//파라미터 오류
				}
				memberArr = calendarForm.getPubmember().split(",");
				try {
					for(String userid : memberArr){
						
						calendarMapper.insertPubMember(calendarForm.getMhost(), ukey, userid);
					}
				}
				catch (Exception e) {
					String errorId = ErrorTraceLogger.log(e);
					logger.error("{} - {}:{}", new Object[] {errorId , ErrorTraceLogger.getMethodName(e), e.getMessage()});
					throw new CalendarException(1019); 	//DB Insert 작업 중 오류 발생
				}
			}
			
			
			//메일발송
			SimpleSendMail simpleMail = SimpleSendMail.getInstance();		
			// Mail is sent only for share mode "1", the only path that fills memberArr, and only
			// when mailsend is "1".
			if(memberArr != null && calendarForm.getMailsend()!=null && calendarForm.getMailsend().equals("1")){	//메일 발송을 선택했을 경우에만..
				String is_allday = "";
				if(calendarForm.getAllday()!=null) {
					is_allday = calendarForm.getAllday().equals("1") ? message.getMessage("calendar.allday" , "하루종일") : "";
				}
				
				String sdate = null;
				String edate = null;
				String v_date = null;
				
				if(calendarForm.getAllday()!=null && calendarForm.getAllday().equals("1")) {
					sdate = ImTimeUtil.getDateFormat2(calendarForm.getStime()*1000, "yyyy-MM-dd");
					edate = ImTimeUtil.getDateFormat2(calendarForm.getEtime()*1000, "yyyy-MM-dd");
					v_date = sdate + "&nbsp;~&nbsp;" + edate + "&nbsp;(" + is_allday + ")";
				}
				else {
					sdate = ImTimeUtil.getDateFormat2(calendarForm.getStime()*1000, "yyyy-MM-dd HH:mm");
					edate = ImTimeUtil.getDateFormat2(calendarForm.getEtime()*1000, "yyyy-MM-dd HH:mm");
					v_date = sdate + "&nbsp;~&nbsp;" + edate;
				}
				
				String str_repeat = null;
				String str_repeat_en = null;
				String srepeat_end_date = null;
				
				switch(calendarForm.getRepeat()) {
				case 0 : 
					str_repeat = message.getMessage("calendar.repeat_no" , "반복없음");
					str_repeat_en = "No iteration";
					srepeat_end_date = "";
					
					break;
				case 1 : 
					str_repeat = message.getMessage("calendar.repeat_day" , "매일반복") + "&nbsp;(" + message.getMessage("calendar.per" , "매") + calBean.getFrequency() + message.getMessage("calendar.per_day" , "날마다") + ")";
					str_repeat_en = "Daily";
					str_repeat_en += "&nbsp;(Every" + calBean.getFrequency() + "days)";
					srepeat_end_date = ImTimeUtil.getDateFormat2(calendarForm.getRepeat_end_date()*1000 ,"yyyy-MM-dd");
					
					break;
				case 2 : 
					str_repeat = message.getMessage("calendar.repeat_week" , "매주반복");
					str_repeat += "&nbsp;(" + message.getMessage("calendar.per" , "매")  + calBean.getFrequency() + message.getMessage("calendar.per_week" , "주마다");
					str_repeat += " - " + changeWeek2Str(calBean.getByday());
					str_repeat += ")";
					str_repeat_en = "Weekly";
					str_repeat_en += "&nbsp;(Every" + calBean.getFrequency() + "weeks";
					str_repeat_en += " - " + changeWeek2Str(calBean.getByday());
					str_repeat_en += ")";
					srepeat_end_date = ImTimeUtil.getDateFormat2(calendarForm.getRepeat_end_date()*1000 ,"yyyy-MM-dd");
					
					break;
				case 3 : 
					str_repeat = message.getMessage("calendar.repeat_month" , "매월반복") ;
					str_repeat += "&nbsp;(" + message.getMessage("calendar.per" , "매") + calBean.getFrequency() + message.getMessage("calendar.per_month" , "달마다") + ")";
					str_repeat_en = "Monthly";
					str_repeat_en += "&nbsp;( Every" + calBean.getFrequency() + "months)";
					srepeat_end_date = ImTimeUtil.getDateFormat2(calendarForm.getRepeat_end_date()*1000 ,"yyyy-MM-dd");
					
					break;
				case 4 :
					str_repeat = message.getMessage("calendar.repeat_year" , "매년반복");
					str_repeat += "&nbsp;(" + message.getMessage("calendar.per" , "매") + calBean.getFrequency() + message.getMessage("calendar.per_year" ,"년마다") + ")";
					str_repeat_en = "Annual";
					str_repeat_en += "&nbsp;( Every" + calBean.getFrequency() + "years)";
					srepeat_end_date = ImTimeUtil.getDateFormat2(calendarForm.getRepeat_end_date()*1000 ,"yyyy-MM-dd");
					
					break;
				}
				
				// A template error here propagates as CalendarException, so neither the mail nor
				// the schedule row is written, although the share rows above are already in place.
				String body = getCalendarMailTemplateBody(calendarForm.getTitle(), calendarForm.getContent(), calendarForm.getUserid(), v_date, str_repeat, str_repeat_en, srepeat_end_date);
				
				String to = "";
				// One member gets a bare address. Several members each get their address followed
				// by a comma, including after the last one.
				if(memberArr.length == 1){
					to = memberArr[0] + "@" + calendarForm.getMhost();
				}
				else{
					for(int i = 0; i < memberArr.length; i++) {
						to += memberArr[i] + "@" + calendarForm.getMhost() + ",";
					}
				}
				
				simpleMail.send(calendarForm.getUserid()+"@"+calendarForm.getMhost(), to,message.getMessage("calendar.share_alarm","[일정관리]공유일정 알림"), body);/*메일발송*/
			}
			
			// New rows are always stored with is_alert 0.
			calBean.setIs_alert(0);
			
			try {
				calendarMapper.insertCal(calBean);
				
			}
			catch (Exception e) {
				logger.error("Argument is CalendarBean = {} ", calBean.toString());
				throw new CalendarException(1019); 	//DB Insert 작업 중 오류 발생
			}
			
			// The response is built inline rather than with setJsonObj. It adds colours and sDday
			// but has no mAllDay, str_start, str_end or interval_* keys, and its userid is the
			// owner's id.
			if(calBean.getRepeat() == 0){
				JSONObject jSchedule = new JSONObject();

				jSchedule.put("id", calBean.getUkey());
				jSchedule.put("title", calBean.getTitle());
				jSchedule.put("place", calBean.getPlace());
				jSchedule.put("start", calBean.getStime());
				jSchedule.put("end", calBean.getEtime());
				jSchedule.put("description", calBean.getContent());
				if(calBean.getAllday() == 1){ //종일
					jSchedule.put("allDay", true);
					jSchedule.put("realAllDay", true);
				} else {
					jSchedule.put("realAllDay", false);
					if( ImTimeUtil.isSameDate(calBean.getStime(), calBean.getEtime())){
						jSchedule.put("allDay", false);
					}
					else{
						jSchedule.put("allDay", true);
					}
				}
				
				jSchedule.put("eventType", calBean.getPubmode());
				if(calBean.getPubmode().equals("0")){
					jSchedule.put("editable", true);
					jSchedule.put("color",   "#42aedc");
					jSchedule.put("backgroundColor",   "#42aedc");
					jSchedule.put("borderColor",   "#42aedc");
				}
				else if(calBean.getPubmode().equals("1")){
					if(calBean.getUserid().equals(calendarForm.getUserid())){
						jSchedule.put("editable", true);
					}
					else{
						jSchedule.put("editable", false);
					}
					
					jSchedule.put("color" , "#00a650");
					jSchedule.put("backgroundColor",   "#00a650");
					jSchedule.put("borderColor",   "#00a650");
				}
				else if(calBean.getPubmode().equals("2")){
					if(calBean.getUserid().equals(calBean.getUserid())){
						jSchedule.put("editable", true);
					}
					else{
						jSchedule.put("editable", false);
					}
					
					jSchedule.put("color" , "#fbaf5d");
					jSchedule.put("backgroundColor",   "#fbaf5d");
					jSchedule.put("borderColor",   "#fbaf5d");
				}
				jSchedule.put("rep_end", calBean.getRep_end());
				jSchedule.put("dday", calBean.getIsdday());
				jSchedule.put("repeat", calBean.getRepeat());
				jSchedule.put("frequency", calBean.getFrequency());
				jSchedule.put("byday", calBean.getByday());
				
				jSchedule.put("pubmode", calBean.getPubmode());
				jSchedule.put("ownerid", calBean.getUserid());
				
				if(ImCheckUtil.isNotEmpty(calBean.getName())) {
					jSchedule.put("writer", calBean.getName());
				} else {
					jSchedule.put("writer", calBean.getUserid());
				}
				
				jSchedule.put("userid", calBean.getUserid());
				jSchedule.put("sDday", sDday);
				
				returnString = "[" + jSchedule.toString() + "]";
			}
			else{
				returnString = "[]";
			}
			
		}
		
		return returnString;
	}
	
	/**
	 * 주간 데이터를 변환하는 메소드
	 * 
	 * @param week
	 * @return
	 */
	public String changeWeek2Str(String week) 
	{
		// Maps comma-separated codes 1 to 7 to localized Sunday through Saturday labels, so "1,7"
		// gives the sun and sat labels joined by a comma. A code outside 1 to 7 adds no label, but
		// its comma is still written. week must not be null.
		String[] arrweek = week.split(",");
		int cnt = 0;
		if(arrweek != null) cnt = arrweek.length;
		String strWeek = "";
		
		for(int i=0; i<cnt; i++) {
			int w = ImStringUtil.parseInt(arrweek[i]);
			
			if(i>0) strWeek += ",";
			switch(w) {
				case 1 :
					strWeek += message.getMessage("calendar.sun" , "일");
					break;
				case 2 :
					strWeek += message.getMessage("calendar.mon" , "월");
					break;
				case 3 :
					strWeek += message.getMessage("calendar.tue" , "화");
					break;
				case 4 :
					strWeek += message.getMessage("calendar.wed" , "수");
					break;
				case 5 :
					strWeek += message.getMessage("calendar.thu" , "목");
					break;
				case 6 : 
					strWeek += message.getMessage("calendar.fri" , "금");
					break;
				case 7 : 
					strWeek += message.getMessage("calendar.sat" , "토");
					break;
			}
		}
		
		return strWeek;
	}

	/**
	 * 새로운 오버로드 방식 setJsonObj 메소드
	 * (일정 정보 JSONObject 형식으로 반환)
	 * 
	 * @param calBean
	 * @param userid
	 * @return JSONObject
	 */
	public JSONObject setJsonObj(CalendarBean calBean, String userid) {
		
		// Variant for a single saved row. It uses the stored times, sets editability but no
		// colours, and adds the sDday label; it has no str_start, str_end, mAllDay, writer or
		// interval_* keys.
		JSONObject jSchedule = new JSONObject();
		
		jSchedule.put("id", calBean.getUkey());
		jSchedule.put("title", calBean.getTitle());
		jSchedule.put("place", calBean.getPlace());
		jSchedule.put("start", calBean.getStime());
		jSchedule.put("end", calBean.getEtime());
		jSchedule.put("description", calBean.getContent());
		
		if(calBean.getAllday() == 1){ //종일
			jSchedule.put("allDay", true);
			jSchedule.put("realAllDay", true);
		} else {
			jSchedule.put("realAllDay", false);
			
			if( ImTimeUtil.isSameDate(calBean.getStime(), calBean.getEtime()) ){
				jSchedule.put("allDay", false);
			}
			else{
				jSchedule.put("allDay", true);
			}
		}
		
		jSchedule.put("eventType", calBean.getPubmode());
		
		if(calBean.getPubmode().equals("0")){
			jSchedule.put("editable", true);
		}
		else if(calBean.getPubmode().equals("1")){
			if(calBean.getUserid().equals(userid)){
				jSchedule.put("editable", true);
			}
			else{
				jSchedule.put("editable", false);
			}
		}
		else if(calBean.getPubmode().equals("2")){
			if(calBean.getUserid().equals(userid)){
				jSchedule.put("editable", true);
			}
			else{
				jSchedule.put("editable", false);
			}
		}

		String sDday = "";
		long now = System.currentTimeMillis() / 1000;
		// Only D-day rows get a label: for example, 5 gives "D+5", -2 gives "D-2" and 0 gives
		// "D-0". Other rows get an empty string.
		if( calBean.getIsdday() == 1 ){
			int nDday = ImTimeUtil.getDaysBetween(calBean.getStime() , now,  null);
			if( nDday > 0 ){
				sDday = "D+" + nDday;
			}
			else if(nDday < 0){
				sDday = "D" + nDday;
			}
			else{
				sDday = "D-" + nDday;
			}
		}
		else{
			sDday = "";
		}
		jSchedule.put("sDday", sDday);
			
		jSchedule.put("rep_end", calBean.getRep_end());
		jSchedule.put("dday", calBean.getIsdday());
		jSchedule.put("repeat", calBean.getRepeat());
		jSchedule.put("frequency", calBean.getFrequency());
		jSchedule.put("byday", calBean.getByday());
		
		jSchedule.put("pubmode", calBean.getPubmode());
		jSchedule.put("ownerid", calBean.getUserid());
		jSchedule.put("userid", userid);
		
		return jSchedule;
	}
	
	/**
	 * insertCal 모바일에서 추가하는 부분.
	 * 
	 * @param form
	 * @throws Exception
	 */
	public void insertCalM(CalendarMobileForm form) throws Exception {	
		//사용자 정보 불러오기
		String mhost =  form.getMhost();
		String userid = form.getUserid();
	
		// Unlike insertCal, this method uses ImUtils.makeKeyValue for the new ukey.
		String ukey = ImUtils.makeKeyValue();
		
		String pubmember = ImStringUtil.notNull(form.getPubmember());
		
		int repeat = form.getRepeat();

		int pubmode = form.getPubmode();
		int isdday = ImStringUtil.parseInt(form.getIsdday());					//기념일 여부
		int allday = ImStringUtil.parseInt(form.getAllday());
		
		String str_stime = "0000";
		String str_etime = "2359";
		
		// All-day schedules ignore the form times and use 0000 to 2359; the date parts are parsed
		// with the yyyyMMddHHmm pattern as in the mobile update.
		if(allday == 0){
			str_stime = form.getStime();
			str_etime = form.getEtime();
		}
		
		String str_starttime = form.getSyear() + form.getSmonth() + form.getSday() + str_stime;	//년+월+일+시분
		String str_endtime   = form.getEyear() + form.getEmonth() + form.getEday() + str_etime; 	//년+월+일+시분
		Date dSTime   = ImTimeUtil.getDateFromString(str_starttime , "yyyyMMddHHmm" );		//문자형태의 날짜를 date형태로 변환
		Date dETime   = ImTimeUtil.getDateFromString(str_endtime , "yyyyMMddHHmm" );
		long stime = dSTime.getTime()/1000;
		long etime = dETime.getTime()/1000;
		
		long repeat_end_date = 0;
		int frequency = 0;
		String week = "";
		
		if(repeat != 0){
			String str_rep_etime = form.getRyear() + form.getRmonth() + form.getRday() + "235959";
			Date dRep_etime   = ImTimeUtil.getDateFromString( str_rep_etime  , "yyyyMMddHHmmss" ); //문자형태의 날짜를 date형태로 변환
			repeat_end_date = dRep_etime.getTime()/1000;
			frequency = form.getFrequency();
		}
		
		if(repeat == 2){	//매주 반복의 경우
			String[] arr_week = form.getWeek();
			for(int i=0 ; arr_week!=null && i< arr_week.length ; i++){
				if(i >0) week += ",";
				week += arr_week[i];
			}
		}

		CalendarBean calBean = new CalendarBean();
		
		calBean.setUkey(ukey);
		calBean.setMhost(mhost);
		calBean.setUserid(userid);
		calBean.setName(form.getName());
		calBean.setTitle(form.getTitle());
		calBean.setPlace(form.getPlace());
		calBean.setContent(form.getDescription());

		calBean.setStime(stime);
		calBean.setEtime(etime);

		calBean.setRepeat(repeat);
		calBean.setFrequency(frequency);
		calBean.setByday(week);
		calBean.setType(1);
		
		calBean.setRep_start(stime);
		calBean.setRep_end(repeat_end_date);
		
		
		calBean.setIsdday(isdday);
		calBean.setAllday(allday);
		calBean.setPubmode(Integer.toString(pubmode));
		
		calBean.setRegtime(new Date());

		// The schedule row is inserted before the share rows here, the reverse of the order in
		// insertCal.
		calendarMapper.insertCal(calBean);
		
		//개인에게만 공유시킬 경우
		String[] arrmember = pubmember.split(",");
		int cnt = 0;
		if(arrmember != null) cnt = arrmember.length;
		
		// Share rows are written only for share mode 1 with a non-empty member list. The member
		// string is split on commas without trimming.
		if(pubmode == 1 && !pubmember.equals("") ) {
			for(String memId : arrmember)
				calendarMapper.insertPubMember(mhost, ukey, memId);
		}
	}
	
	/**
	 * 년 리스트를 출력하는 메소드(3년 치)
	 * 
	 * @return lst
	 */
	public List<String> getYearList() {
		List<String> lst = new ArrayList<String>();
		Calendar cal = Calendar.getInstance();
		// Returns the current year and the next two as four-digit strings, by raising the YEAR
		// field of one Calendar by one twice.
		lst.add(ImTimeUtil.getDateFormat(cal.getTime(), "yyyy"));
		cal.set(cal.YEAR, cal.get(cal.YEAR) + 1);
		lst.add(ImTimeUtil.getDateFormat(cal.getTime(), "yyyy"));
		cal.set(cal.YEAR, cal.get(cal.YEAR) + 1);
		lst.add(ImTimeUtil.getDateFormat(cal.getTime(), "yyyy"));
		
		return lst;
	}
	
	/**
	 * 월 리스트를 출력하는 메소드(12개월 치)
	 * 
	 * @return
	 */
	public Map<String, Integer> getMonthMap() {
		// Keys "01" to "12" map to 1 to 12, and the LinkedHashMap keeps that insertion order.
		Map<String, Integer> m = new LinkedHashMap<String, Integer>();
		for(int i=1; i<=12; i++) {
			String key = String.valueOf(i);
			if(i<10) key = "0" + i;
			
			m.put(key, i);
		}
		
		return m;
	}

	/**
	 * 일 리스트
	 * 
	 * @param d
	 * @return
	 */
	public Map<String, Integer> getDayMap(Date d) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		
		// Day keys run from the actual first to the actual last day of d's month, for example 28
		// entries for a 28-day month, zero-padded below 10.
		int start = cal.getActualMinimum(Calendar.DATE);
		int end = cal.getActualMaximum(Calendar.DATE);
		Map<String, Integer> m = new LinkedHashMap<String, Integer>();
		for(int i=start; i<=end; i++) {
			String key = String.valueOf(i);
			if(i<10) key = "0" + i;
			
			m.put(key, i);
		}
		
		return m;
	}

	/**
	 * 시간 Map을 출력하는 메소드
	 * (30분 단위)
	 * 
	 * @return
	 */
	public Map<String, String> getTimeMap() {
		// TreeMap sorts its keys as strings. Every key is four zero-padded digits, so string order
		// matches time order, giving 48 half-hour slots from 0000 to 2330.
		Map<String, String> timeMap = new TreeMap<String, String>();
		timeMap.put("0000" , "00:00" );
		timeMap.put("0030" , "00:30" );
		timeMap.put("0100" , "01:00" );
		timeMap.put("0130" , "01:30" );
		timeMap.put("0200" , "02:00" );
		timeMap.put("0230" , "02:30" );
		timeMap.put("0300" , "03:00" );
		timeMap.put("0330" , "03:30" );
		timeMap.put("0400" , "04:00" );
		timeMap.put("0430" , "04:30" );
		timeMap.put("0500" , "05:00" );
		timeMap.put("0530" , "05:30" );
		timeMap.put("0600" , "06:00" );
		timeMap.put("0630" , "06:30" );
		timeMap.put("0700" , "07:00" );
		timeMap.put("0730" , "07:30" );
		timeMap.put("0800" , "08:00" );
		timeMap.put("0830" , "08:30" );
		timeMap.put("0900" , "09:00" );
		timeMap.put("0930" , "09:30" );
		timeMap.put("1000" , "10:00" );
		timeMap.put("1030" , "10:30" );
		timeMap.put("1100" , "11:00" );
		timeMap.put("1130" , "11:30" );
		timeMap.put("1200" , "12:00" );
		timeMap.put("1230" , "12:30" );
		timeMap.put("1300" , "13:00" );
		timeMap.put("1330" , "13:30" );
		timeMap.put("1400" , "14:00" );
		timeMap.put("1430" , "14:30" );
		timeMap.put("1500" , "15:00" );
		timeMap.put("1530" , "15:30" );
		timeMap.put("1600" , "16:00" );
		timeMap.put("1630" , "16:30" );
		timeMap.put("1700" , "17:00" );
		timeMap.put("1730" , "17:30" );
		timeMap.put("1800" , "18:00" );
		timeMap.put("1830" , "18:30" );
		timeMap.put("1900" , "19:00" );
		timeMap.put("1930" , "19:30" );
		timeMap.put("2000" , "20:00" );
		timeMap.put("2030" , "20:30" );
		timeMap.put("2100" , "21:00" );
		timeMap.put("2130" , "21:30" );
		timeMap.put("2200" , "22:00" );
		timeMap.put("2230" , "22:30" );
		timeMap.put("2300" , "23:00" );
		timeMap.put("2330" , "23:30" );
		
		return timeMap;
	}
	
	/**
	 * 도메인의 일정 관련 데이터(공유 정보, 일정)를 모두 삭제하는 메소드
	 * 
	 * @param mhost
	 * @return int
	 * @throws Exception
	 */
	public int deleteAllDataByMhost(String mhost) throws Exception {
		// A null or empty host is logged and then rejected with 1000.
		if( !ImCheckUtil.isNotEmpty(mhost) ) {
			logger.error("Argument is mhost = {}",mhost);
			throw new CalendarException(1000); 	//파라미터 오류
		}
		try
    	{
    		// Share rows for the host are deleted before its schedule rows; a failure in either
    		// call is logged and becomes 1019.
    		calendarMapper.deleteImsPubscheduleByMhost(mhost);
    		calendarMapper.deleteImsScheduleByMhost(mhost);
    	}
    	catch(Exception e)
    	{
    		String errorId = ErrorTraceLogger.log(e);
			logger.error("{} - {}:{}", new Object[] {errorId , ErrorTraceLogger.getMethodName(e), e.getMessage()});
    		throw new CalendarException(1019); 	//DB Delete 작업 중 오류 발생
    	}
		// On success the method returns 1, whatever the number of deleted rows.
		return 1;
	}
}
