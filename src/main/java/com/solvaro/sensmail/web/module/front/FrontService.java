/*
 * Builds the Spring model maps for a webmail front dashboard: yesterday's mail counts, the newest
 * mails, notices, mailbox and webhard usage charts, a password and access security summary, recent
 * access IP logs, file histories, schedules, memos and WHOIS lookups. Each public method reads the
 * host and user id from the session info, queries one or more injected services and puts the
 * results under fixed model keys. Beyond the injected services no state is shared between calls,
 * so the methods can be called in any order. Private helpers classify webhard file extensions and
 * build the quoted country lists and SQL condition fragments used by the access checks.
 */
package com.solvaro.sensmail.web.module.front;

import com.solvaro.common.api.ImWhoisIpSearchApi;
import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImTimeUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.common.util.StopWatch;
import com.solvaro.sensmail.web.app.webmail.board.service.BoardService;
import com.solvaro.sensmail.web.app.webmail.calendar.service.CalendarService;
import com.solvaro.sensmail.web.app.webmail.config.service.ConfigService;
import com.solvaro.sensmail.web.app.webmail.mail.model.MailBoxKey;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.app.webmail.memo.service.MemoService;
import com.solvaro.sensmail.web.app.webmail.webhard.service.WebHardService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.AccessIpLogBean;
import com.solvaro.sensmail.web.database.domain.BoardBean;
import com.solvaro.sensmail.web.database.domain.CalendarBean;
import com.solvaro.sensmail.web.database.domain.CapacityInfoBean;
import com.solvaro.sensmail.web.database.domain.DirectoryBean;
import com.solvaro.sensmail.web.database.domain.FileHistoryBean;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoOptionBean;
import com.solvaro.sensmail.web.database.domain.WebHardFileBean;
import com.solvaro.sensmail.web.database.domain.WebHardFolderBean;
import com.solvaro.sensmail.web.exception.CalendarException;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.exception.FileHistoryException;
import com.solvaro.sensmail.web.module.access.AccessService;
import com.solvaro.sensmail.web.module.capacity.CapacityService;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.solvaro.sensmail.web.module.filehistory.FileHistoryService;
import com.solvaro.sensmail.web.module.user.UserService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;
import org.springframework.web.servlet.ModelAndView;

@Service
public class FrontService {
	private final Logger log = LoggerFactory.getLogger(FrontService.class);

	/**
	 * File type codes returned by getFileType and counted per webhard file in getChartInfo.
	 */
	public static final int IS_DOCUMENT = 1;
	public static final int IS_IMG = 2;
	public static final int IS_ETC = 3;

	/**
	 * Directory type value whose mail counts are summed into personalMail in getChartInfo.
	 */
	public static final String PERSONAL_MAIL = "P";
			
	
	@Autowired
	protected BoardService boardService;
	
	@Autowired
	protected WebHardService webHardService;
	
	@Autowired
	protected MemoService memoService;
	
	@Autowired
	protected CalendarService calendarService;

	@Autowired
	protected UserService userService;
	
	@Autowired
	protected MailService mailService;
	
	@Autowired
	protected AccessService accessService;
	
	@Autowired
	protected FileHistoryService fileHistoryService;
	
	@Autowired
	protected ConfigService configService;
	
	@Autowired
	protected MessageSourceAccessor message;
	
	@Autowired
	protected CapacityService capacityService;
	
	@Autowired
	protected DomainService domainService;
	
	/**
	 * Counts yesterday's mail between 00:00:00 and 23:59:59 with five queries run in a fixed
	 * order: three receiver counts with modes 1, 3 and 2, then two send counts with isRead 0 and
	 * 1. Each failure except the mode 3 count is logged with its arguments and rethrown.
	 */
	public ModelAndView statusByYesterDay (UserSessionInfo sessionInfo) throws Exception{
		ModelAndView mav = new ModelAndView();
		int receiveCountTotal		= 0;
		int internalMailCount = 0;
		int receiveAnswerCount 		= 0;	
		int sendCountTotal			= 0;
		int	sendReadCount			= 0;
				
		// 어제 날짜 구하기
		Calendar cal = Calendar.getInstance();
		// Calendar rolls months and years, so on the first of a month this lands on the last day
		// of the previous month.
		cal.add(Calendar.DATE,-1);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(cal.getTime());

		// Rebuilds the same day at midnight from the yyyyMMdd string; the month is reduced by one
		// because Calendar months start at 0, so "…0229" gives month index 1 and day 29.
		cal.set(Integer.parseInt(date.substring(0,4)),Integer.parseInt(date.substring(4,6))-1,Integer.parseInt(date.substring(6)),0,0,0);
		Date start = cal.getTime();
		String startDate = ImTimeUtil.getDate(start);
		
		cal.set(Integer.parseInt(date.substring(0,4)),Integer.parseInt(date.substring(4,6))-1,Integer.parseInt(date.substring(6)),23,59,59);
		Date end = cal.getTime();
		String endDate = ImTimeUtil.getDate(end);
		
		// isAnswer stays 0 and is only printed in the error logs.
		int isAnswer =0;
		int isRead= 0;
		StopWatch sw = new StopWatch();
		sw.start();
		
		// 수신 메일   
		try{
			receiveCountTotal 		= mailService.getMailCountForReceiver(sessionInfo, startDate, endDate, 1);	
		}catch(Exception e){
			log.error("Argument sessionInfo= {}", sessionInfo.toString());
			log.error("Argument isAnswer= {}", isAnswer);
			log.error("Argument startDate= {}", startDate);
			log.error("Argument endDate= {}", endDate);
			throw e;
		}
		sw.check("receiveCountTotal"); 
		
		//내부  메일   
		try{
			// Unlike the other counts, a failure here is printed and swallowed, so
			// internalMailCount stays 0 and the page still renders.
			internalMailCount 		= mailService.getMailCountForReceiver(sessionInfo, startDate, endDate, 3);	
		}catch(Exception e){
			e.printStackTrace();
		}
		sw.check("internalMailCount"); 
		
		try{
			receiveAnswerCount 		= mailService.getMailCountForReceiver(sessionInfo, startDate, endDate, 2);	
		}catch(Exception e){
			log.error("Argument sessionInfo= {}", sessionInfo.toString());
			log.error("Argument isAnswer= {}", isAnswer);
			log.error("Argument startDate= {}", startDate);
			log.error("Argument endDate= {}", endDate);
			throw e;
		}
		sw.check("receiveAnswerCount"); 
		
		// 보낸 메일 
		try{
			// isRead is still 0 here; the next block sets it to 1 inside its try so the catch logs
			// the value that was actually used.
			sendCountTotal 			= mailService.getMailCountForSend(sessionInfo, isRead, startDate, endDate);
		}catch(Exception e){
			log.error("Argument sessionInfo= {}", sessionInfo.toString());
			log.error("Argument isRead= {}", isRead);
			log.error("Argument startDate= {}", startDate);
			log.error("Argument endDate= {}", endDate);
			throw e;
		}
		sw.check("sendCountTotal"); 
		
		try{
			isRead = 1;  
			sendReadCount 			= mailService.getMailCountForSend(sessionInfo, isRead, startDate, endDate);
		}catch(Exception e){
			log.error("Argument sessionInfo= {}", sessionInfo.toString());
			log.error("Argument isRead= {}", isRead);
			log.error("Argument startDate= {}", startDate);
			log.error("Argument endDate= {}", endDate);
			throw e;
		}
		sw.check("sendReadCount"); 
		sw.stop();
		// Debug log of the per-step timings recorded by the check calls, keyed by user id.
		log.debug("\n ID: {} statusByYesterDay \n{}", sessionInfo.getUserid(), sw.toString());
		
		mav.addObject("receiveCountTotal", receiveCountTotal);
		mav.addObject("receiveAnswerCount", receiveAnswerCount);
		mav.addObject("sendCountTotal", sendCountTotal);
		mav.addObject("sendReadCount", sendReadCount);
		mav.addObject("internalMailCount", internalMailCount);
		return mav;
	}
	//최신 메일
	public ModelAndView getNewMailList(UserSessionInfo userInfo) throws Exception {
		 
		int isNewmail  = 1;
		int line_count		= 6;	
		List<MailBean> list  = new ArrayList<MailBean>() ;
		try{
			list = mailService.getMailList(userInfo, userInfo.getMailBoxKey().getTotal(), isNewmail, line_count);
		}catch(Exception e){
			log.error("Argument userInfo= {}", userInfo.toString());
			log.error("Argument MailBoxKey= {}", userInfo.getMailBoxKey().getTotal());
			log.error("Argument isNewmail= {}", isNewmail);
			log.error("Argument line_count= {}", line_count);
			throw e;
		}
		
		//메일함 정보..
		Map<String, String> mailBoxMap = new HashMap<String,String>();
		try{
			mailBoxMap = mailService.getMailBoxMap(userInfo);
		}catch(Exception e){
			log.error("Argument userInfo= {}", userInfo.toString());
			throw e;
		}	
		JSONArray jsonMailList = new JSONArray();
		for(MailBean mail:list){
			// json-lib copies the bean's readable properties into the JSON object.
			JSONObject jsonMail = JSONObject.fromObject(mail);
			// A dirkey with no entry in the map leaves dirname null in the JSON.
			String dirname = mailBoxMap.get(mail.getDirkey());
			jsonMail.put("dirname", dirname);
			jsonMailList.add(jsonMail);
		}
		
		JSONObject mailBoxInfo = null;
		try{
			mailBoxInfo = mailService.getMailBoxInfo(userInfo, mailBoxMap);
		}catch(Exception e){
			log.error("Argument userInfo= {}", userInfo.toString());
			log.error("Argument mailBoxMap= {}", mailBoxMap.toString());
			throw e;
		}
		ModelAndView mav = new ModelAndView();
		mav.addObject("mailList", jsonMailList); 
		mav.addObject("mailbox", mailBoxInfo);
		return mav;
	}
	
	//사서함 공지사항 
	public ModelAndView getNotice(UserSessionInfo userInfo) throws Exception{
	
		String mhost 		= userInfo.getMhost();
		String language		= userInfo.getLanguage();
		int lineCount = 6;
		
		ModelAndView mav = new ModelAndView();
		List<BoardBean> noticeList = new ArrayList<BoardBean>();
		try{
			// Notices are selected by host and language with a line count of 6.
			noticeList = boardService.getNoticeList(mhost,language,lineCount);
		}catch(Exception e){
			log.error("Argument mhost= {}", mhost);
			log.error("Argument language= {}", language);
			log.error("Argument lineCount= {}", lineCount);
			throw e;
		}
		// Escapes < and > in each subject in place before it reaches the view; for example "a<b>"
		// becomes "a&lt;b&gt;". Other characters, including &, are left unchanged.
		for(int i=0; i< noticeList.size();i++){
			noticeList.get(i).setSubject(ImStringUtil.replace(ImStringUtil.replace(noticeList.get(i).getSubject(),"<","&lt;"),">","&gt;"));
		}
		mav.addObject("noticeList", noticeList);
		return mav;
	}
	
	 //개인정보 차트 정보 
	public ModelAndView getChartInfo(UserSessionInfo sessionInfo) throws Exception{
		String mhost = sessionInfo.getMhost();
		String userId = sessionInfo.getUserid();
		MailBoxKey mailBoxKey = sessionInfo.getMailBoxKey();
		
		//패키지가 아닌 경우 도메인 용량 정보를 사용
 		boolean is_view_change    = false;
 		
 		CapacityInfoBean capacityInfo = null;
 		if(!ImsConstant.IS_PACKAGE) {
 			capacityInfo = capacityService.getCapacityInfoByMhost(mhost);
 			if(capacityInfo != null){
 				if(capacityInfo.getUse_quota() != 1) is_view_change    = true;
 			}
 			
 		}
		ModelAndView mav = new ModelAndView();
		UserInfoBean userInfo = userService.getUserInfo(mhost, userId);
		// A missing user stops the method with error 1008 before any counts are added.
		if(userInfo == null) throw new CommonException(1008);
		
		//안읽은 메모 수 
		int newMemo = 0; 

		newMemo = memoService.getCountNewMemo(mhost, userId);
		mav.addObject("newMemo", newMemo);
		
		List<DirectoryBean> dirList = configService.getDirectoryList(mhost, userId);
		int totalMail = 0;
		int totalNewMail = 0;
		int receiveMail = 0;
		int sendMail = 0;
		int trashMail = 0;
		int personalMail = 0;
		int etcMail = 0;
		 
		
		// Each directory falls into exactly one of inbox, sent, trash, personal or other, taken by
		// the first matching test. So an inbox whose dir_type is "P" counts only as received mail.
		for(DirectoryBean directoryBean : dirList) {
			String ukey = directoryBean.getUkey();
			int mailCount = directoryBean.getMailcount();
			if(sessionInfo.getMailBoxKey().getInbox().equals(directoryBean.getUkey())) {
				receiveMail = mailCount;
			}else if(sessionInfo.getMailBoxKey().getSent().equals(directoryBean.getUkey())) {
				
				sendMail = mailCount;
			}else if(sessionInfo.getMailBoxKey().getTrash().equals(directoryBean.getUkey())){
				trashMail = mailCount;
			}else if(PERSONAL_MAIL.equals(directoryBean.getDir_type())){
				personalMail += mailCount;
			}else {
				etcMail += mailCount;
			}
			//NEW 			
			if(mailService.isNewMailDirectory(ukey, mailBoxKey)) {
				totalNewMail += directoryBean.getNewmailcount();	//new 카운트
				totalMail += mailCount;
			}
		}
		
		mav.addObject("totalMail", totalMail);
		mav.addObject("totalNewMail", totalNewMail);
		mav.addObject("receiveMail", receiveMail);
		mav.addObject("sendMail", sendMail);
		mav.addObject("trashMail", trashMail);
		mav.addObject("personalMail", personalMail);
		mav.addObject("etcMail", etcMail);
		
		double curSize = 0;
		double result = 0;
		double currentPercentage = 0;
		String totalSizeMail = "";
		String curSizeMail = "";
		
		if(is_view_change) {
			 // Example: curr_size 512000 and tot_size 1000 give curSize 500, result 0.5 and 50
			 // percent. tot_size is multiplied by 1024 before formatting so both sizes reach
			 // byteFormat in curr_size's unit.
			 curSize 				= capacityInfo.getCurr_size() / 1024;	
			 result 						= curSize / capacityInfo.getTot_size();
			 currentPercentage 		= result * 100;
			 totalSizeMail = ImUtils.byteFormat( capacityInfo.getTot_size() * 1024,1);
			 curSizeMail   = ImUtils.byteFormat( capacityInfo.getCurr_size(),1);
			 
			 // Sets the same webhard keys as the other branch with disabled values, so the view
			 // always receives them.
			 mav.addObject("unuse_pie", -1);
			 mav.addObject("useWh", -1);
			 mav.addObject("whTotal", 0);
			 mav.addObject("docuTotal", 0);
			 mav.addObject("imgTotal", 0);
			 mav.addObject("etcWh", 0);
		}else {
			 mav.addObject("unuse_pie", 1);
			log.debug("currsize : {}",userInfo.getCurrsize());
			 
			 // Same scaling as the domain branch, using the user's currsize and mboxsize.
			 curSize 				= userInfo.getCurrsize() / 1024;	
			 result 						= curSize / userInfo.getMboxsize();
			 currentPercentage 		= result * 100;
			 totalSizeMail = ImUtils.byteFormat( userInfo.getMboxsize() * 1024,1);
			 curSizeMail   = ImUtils.byteFormat( userInfo.getCurrsize() ,1);
			 
			 String use_webhard = domainService.getDomainSimpleOptionInfo(mhost,"use_webhard");  
			 //웹하드 영역 
			 if (sessionInfo.getFilesize() > -1 && sessionInfo.getPdssize() > -1 && "1".equalsIgnoreCase(use_webhard)){
					double curSizeWh = userInfo.getCur_pdssize() / 1024;
					double resultWh = curSizeWh / userInfo.getPdssize();
					double currentWebHardPercentage = resultWh * 100; 
					mav.addObject("curPercentageWh", (int)currentWebHardPercentage);
					mav.addObject("totalSizeWh", ImUtils.byteFormat(userInfo.getPdssize() * 1024, 1)); 
					mav.addObject("curSizeWh",   ImUtils.byteFormat(userInfo.getCur_pdssize(), 1));
					
					//파일종류별 카운트 
					int docu = 0;
					int img = 0;
					int etc = 0; 
					int whTotal = 0;
					//웹하드 개인함 
					List<WebHardFolderBean> personalFolderList = webHardService.getConfigOfWebHardList(mhost, userId, "0");
					//개인함 최상위 폴더 추가
					WebHardFolderBean bean = new WebHardFolderBean();
					bean.setGkey("0");
					personalFolderList.add(bean);
					 
					if(personalFolderList != null && personalFolderList.size() > 0) {
						for(WebHardFolderBean webHardFolderBean:personalFolderList){
							String gkey = webHardFolderBean.getGkey();
							// One file list query runs per folder, so the cost grows with the
							// number of personal folders.
							List<WebHardFileBean> fileList = webHardService.getFileList(mhost, userId, gkey, "");
							if(fileList != null && fileList.size() > 0) {
								for(WebHardFileBean webHardFileBean:fileList) {
									int type = getFileType( webHardFileBean.getExt());
									if(IS_DOCUMENT == type){
										docu++;
									}else if(IS_IMG == type){
										img++;
									}else{
										etc++;
									}
								}
								// whTotal adds each list's size, so it equals docu + img + etc.
								whTotal +=fileList.size(); 
							} 
						} 
					}
					
					mav.addObject("whTotal", whTotal);
					mav.addObject("docuTotal", docu);
					mav.addObject("imgTotal", img);
					mav.addObject("etcWh", etc);
					mav.addObject("useWh", 1);
			 }else{
					mav.addObject("useWh", -1);
					mav.addObject("whTotal", 0);
					mav.addObject("docuTotal", 0);
					mav.addObject("imgTotal", 0);
					mav.addObject("etcWh", 0);
			}
		}

		// The cast truncates, so 49.9 percent is shown as 49.
		mav.addObject("curPercentageMail", (int)currentPercentage);
		mav.addObject("totalSizeMail", totalSizeMail);
		mav.addObject("curSizeMail", curSizeMail);
		 
 
		return mav;

	}
	
	//개인정보 보안 정보 
	public ModelAndView getPersonalSecurityInfo(UserSessionInfo sessionInfo) throws Exception {
		
		String mhost = sessionInfo.getMhost();
		String userid = sessionInfo.getUserid();
		
		UserInfoBean userInfo = userService.getUserInfo(mhost, userid);
		
		String countryCode = userInfo.getCountry_code();
		String pwdCheck = userInfo.getPwd_strength();
		Date pwdDate = userInfo.getPwd_date();		//비밀번호 변경일 
		ModelAndView mav = new ModelAndView();
		Calendar cal = Calendar.getInstance(); 
		cal.add(Calendar.MONTH, -6);	//6개월 전 기준일
		Date baseDate = cal.getTime();
		
		// Returns a tagged warning or null; any warning sets secure_status to 1 whatever the
		// password state is.
		String isDangerAccessMsg = isDangerAccess(mhost, userid, countryCode);
		boolean pwdDateCheck = ImCheckUtil.compareDate(baseDate, pwdDate);
		if(ImCheckUtil.isNotEmpty(isDangerAccessMsg)) {
			mav.addObject("secure_status", 1); 
		}else if(ImCheckUtil.isNotEmpty(pwdCheck)){
			// Strength "0" or "1" gives 1. Otherwise "3" failing or "2" passing the date check
			// gives 2, and "3" or "4" passing it gives 3. Any other combination, such as "4"
			// failing or "2" failing, gives 1.
			if("0".equals(pwdCheck) || "1".equals(pwdCheck)) {	
				mav.addObject("secure_status", 1); //비밀번호 위험
			}else {
				if(("3".equals(pwdCheck) && pwdDateCheck == false) || ("2".equals(pwdCheck)&&pwdDateCheck)) {
					mav.addObject("secure_status", 2);
				}else if(("3".equals(pwdCheck) || "4".equals(pwdCheck)) && pwdDateCheck) {
					mav.addObject("secure_status", 3);
				}else {
					mav.addObject("secure_status", 1);
				}
			}		
		}else {	//비밀번호 강도 정보가 없는 경우 
			// With no stored strength, only the date check decides between 1 and 2.
			if(pwdDateCheck == false) {
				mav.addObject("secure_status", 1); //비밀번호 변경이 되지 않은 경우
			}else {
				mav.addObject("secure_status", 2);	//6개월 안에 변경한 경우
			}
		} 
		
		
		
		mav.addObject("pass_strength", pwdCheck);
		// The displayed date uses pwdDate before the registration-date fallback below.
		mav.addObject("last_pwd_date", ImTimeUtil.getDate(pwdDate));
		// cal was moved back six months above, so it is reset to now before counting days.
		cal.setTime(new Date());
		Calendar cal2 = Calendar.getInstance();
		if(pwdDate == null) pwdDate = userInfo.getRegdate();
		cal2.setTime(pwdDate);
		int count = 0;
		String compare1 = ImTimeUtil.getDateFormat(cal.getTime(), "yyyy-MM-dd");
		String compare2 = ImTimeUtil.getDateFormat(cal2.getTime(), "yyyy-MM-dd");
		// Steps cal2 forward one day at a time until its yyyy-MM-dd matches today's or it is no
		// longer before now. A change three days ago gives 3, and a future date gives 0.
		while(compare1.equals(compare2) != true && cal2.before(cal)) {
			count++;
			cal2.add(Calendar.DATE, 1);
		}
		mav.addObject("over_date", count );
		
		List<String> securityInfoList = new ArrayList<String>();
		if(ImCheckUtil.isNotEmpty(isDangerAccessMsg)) {
			securityInfoList.add(isDangerAccessMsg);			
		}
		if("0".equals(pwdCheck) || "1".equals(pwdCheck)) {
			securityInfoList.add(message.getMessage("info.password_to_easy", "비밀번호가 너무 쉽습니다. 변경해주세요."));
		}
		if(pwdDateCheck == false) { 
			securityInfoList.add(message.getMessage("info.password_to_old","비밀번호 변경 일자가 너무 오래 되었습니다.변경해 주세요."));
		}
		mav.addObject("securityInfo", securityInfoList);
		
		
		return mav;
	}
	
	//접속 IP 로그 목록 
	public ModelAndView getAccessLogList(UserSessionInfo sessionInfo, int type) throws CommonException {
		String mhost = sessionInfo.getMhost();
		String userId = sessionInfo.getUserid();
		String country = sessionInfo.getCountry_code();
		int start = 0;
		int end = 5;		
		
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String today = sdf.format(cal.getTime());
		// Both bounds are yyyyMMdd strings that getDetailCondByAccessIpLog places in a between
		// clause.
		cal.add(Calendar.DATE, -7);
		String before = sdf.format(cal.getTime());
		
		ModelAndView mav = new ModelAndView();
		
		int isDanger = 2;	//위험 아이피
		String detailCond = getDetailCondByAccessIpLog(isDanger,country ,before, today);
		List<AccessIpLogBean> dangerList = new ArrayList<AccessIpLogBean>();
		try {
			dangerList = accessService.getAccessIpLogList(sessionInfo, type, detailCond ,start, end);
		} catch (Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument userId= {}", userId);
			log.error("Argument type= {}", type);
			log.error("Argument detailCond= {}", detailCond);
			log.error("Argument start= {}", start);
			log.error("Argument end= {}", end);
			throw new CommonException(1019);
		}
		
		//5개 안되는 경우... 
		if(dangerList.size() < 5) {
			isDanger = 1;	//정상 아이피..
			// Requests only the missing rows; for example, 2 danger rows leave end = 3 for the
			// normal query.
			end = 5-dangerList.size() ;
			detailCond = getDetailCondByAccessIpLog(isDanger,country ,before, today);
			List<AccessIpLogBean> list = new ArrayList<AccessIpLogBean>();
			try {
				list = accessService.getAccessIpLogList(sessionInfo, type, detailCond ,start, end);
			} catch (Exception e) {
				log.error("Argument mhost= {}", mhost);
				log.error("Argument userId= {}", userId);
				log.error("Argument type= {}", type);
				log.error("Argument detailCond= {}", detailCond);
				log.error("Argument start= {}", start);
				log.error("Argument end= {}", end);
				throw new CommonException(1019);
			}
			dangerList.addAll(list);
		}
		
		
		
		mav.addObject("accessList", dangerList);
		String key = ImsConstant.WHOIS_API;
		// The WHOIS key is passed to the view alongside the list.
		mav.addObject("whois_api_key",key);
		
		
		
		return mav;
	}
	
	public ModelAndView getBigFileList(UserSessionInfo sessionInfo) throws FileHistoryException{
		String mhost = sessionInfo.getMhost();
		String userId = sessionInfo.getUserid();
		List<FileHistoryBean> list = new ArrayList<FileHistoryBean>();
		// Reads file history kind 1 with arguments 0 and 5 and returns the list as is.
		list = fileHistoryService.getFileList(mhost, userId, 1, "", 0, 5);
		ModelAndView mav = new ModelAndView();
		mav.addObject("bigFileList", list);
		return mav;
	}
	
	public ModelAndView getMailBackupList(UserSessionInfo sessionInfo) throws FileHistoryException{
		String mhost = sessionInfo.getMhost();
		String userId = sessionInfo.getUserid();
		List<FileHistoryBean> list = new ArrayList<FileHistoryBean>();
		// Same query as getBigFileList but with kind 2.
		list = fileHistoryService.getFileList(mhost, userId, 2, "", 0, 5);
		
		ModelAndView mav = new ModelAndView(); 
		mav.addObject("backupList", list);
		return mav;
	}
	
	/**
	 * Adds the D-day list and today's calendar entries, whose bounds run from 00:00:00 to 23:59:59
	 * in epoch seconds with pubmode "F". A CalendarException from the D-day query is logged and
	 * replaced by a new plain Exception.
	 */
	public ModelAndView getScheduleInfo(UserSessionInfo sessionInfo) throws Exception{
		String mhost = sessionInfo.getMhost();
		String userId= sessionInfo.getUserid();
		
		ModelAndView mav = new ModelAndView();
		
		// D-Day List	
		
		JSONArray dDayList = new JSONArray();
		try {
			dDayList = calendarService.DdayList(mhost, userId);
		} catch (CalendarException e) {
			
			log.error("Argument mhost= {}", mhost);
			log.error("Argument userId= {}", userId);
			throw new Exception();
		}	
		mav.addObject("dday_list", dDayList);
		
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(cal.getTime()); 	//오늘 날짜 
		
		//일정 GET 
		cal.set(Integer.parseInt(date.substring(0,4)),Integer.parseInt(date.substring(4,6))-1,Integer.parseInt(date.substring(6)),0,0,0);
		Date start = cal.getTime();
		
		cal.set(Integer.parseInt(date.substring(0,4)),Integer.parseInt(date.substring(4,6))-1,Integer.parseInt(date.substring(6)),23,59,59);
		Date end = cal.getTime();
		
		// Millisecond times are divided by 1000 because getCalendarList is given seconds here.
		long stime = start.getTime()/1000;
		long etime= end.getTime()/1000;		
		String pubmode = "F";
		List<CalendarBean> todayList = calendarService.getCalendarList(mhost, userId, stime, etime, pubmode);
		mav.addObject("today_list", todayList);
		return mav;
	}
	
	/**
	 * month is taken as a zero-based Calendar index and year must be numeric, or parseInt throws.
	 * For year "2024" and month "1", cal is set to February, lastDate is 29 and intMonth is 2 for
	 * getTimeMillis.
	 */
	public ModelAndView getScheduleList(UserSessionInfo sessionInfo, String year, String month) throws CalendarException{
		String mhost = sessionInfo.getMhost();
		String userId= sessionInfo.getUserid();
		
		ModelAndView mav = new ModelAndView();
		//요청 달 마지막 날 
		Calendar cal = Calendar.getInstance();
		// Setting the day to 1 makes getActualMaximum return the length of the requested month.
		cal.set(Integer.parseInt(year), Integer.parseInt(month), 1);
		int lastDate = cal.getActualMaximum(Calendar.DATE);
		
		int intYear = Integer.parseInt(year);
		int intMonth = Integer.parseInt(month)+1;
		//월 전체 
		long month_start = ImTimeUtil.getTimeMillis(intYear, intMonth, 1, 0, 0, 0)/1000;
		long month_end		= ImTimeUtil.getTimeMillis(intYear, intMonth, lastDate, 23, 59, 59)/1000;
		
		// The month's bounds are passed in epoch seconds together with the argument "3".
		List<String> result = calendarService.getScheduleListFront(mhost, userId, month_start, month_end, "3");
		mav.addObject("schedule_list", result);
		return mav;
	}
	//메모
	public ModelAndView getMemo(UserSessionInfo sessionInfo, String opt) throws Exception{

		String mhost = sessionInfo.getMhost();
		String userId = sessionInfo.getUserid();
		
		//메모
		ModelAndView mav = new ModelAndView();
		UserInfoOptionBean  userInfoOption = new UserInfoOptionBean();
		try {
			userInfoOption = userService.getUserInfoOption(mhost, userId);
		} catch (Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument userId= {}", userId);
			throw e;
		}
		
		
		String content = null;
		if(userInfoOption != null) {
			if("1".equals(opt)){
				content = userInfoOption.getMemo1();
			}else if("2".equals(opt)) {
				content = userInfoOption.getMemo2();
			}else{
				content = userInfoOption.getMemo3();
			}
			mav.addObject("opt", opt);
			mav.addObject("content", content);				
		}else {
			throw new CommonException(1003);
		}
		return mav;
	}
	
	//메모 수정
	public void editMemo(UserSessionInfo sessionInfo, String opt , String content) throws Exception {

		String mhost = sessionInfo.getMhost();
		String userId = sessionInfo.getUserid();
		// A parsed value of 0 is stored in memo slot 1.
		int para = ImStringUtil.parseInt(opt);
		
		if(para == 0) para = 1;
		
		try {
			userService.updateMemo(mhost, userId, para, content);
		} catch (Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument userId= {}", userId);
			log.error("Argument para= {}", para);
			log.error("Argument content= {}", content);
			throw e;
		}
	}

	/**
	 * Returns the board key from BoardService; failures are logged with the host and rethrown.
	 */
	public int getNoticeBoardKey(String mhost) throws Exception{
		int bkey = 0;
		try {
			bkey = boardService.getNoticeBoardKey(mhost);
		} catch (Exception e) {
			log.error("Argument mhost= {}", mhost);
			throw e;
		}
		return bkey;
	}
	
	
	/**
	 * Looks up an IP with the configured WHOIS key and copies fixed entries of the result map into
	 * model keys. Entries missing from the map become null values.
	 */
	public ModelAndView getWhoisIpInfo(String ip, String language) {
		String key = ImsConstant.WHOIS_API;
		ModelAndView mav = new ModelAndView();
		
		ImWhoisIpSearchApi whoisAPI = new ImWhoisIpSearchApi();
		whoisAPI.parse(key, ip);
		
		// An empty language becomes "ko", and any language other than "ko" becomes "en".
		if(StringUtils.isEmpty(language))	language = "ko";
		else if("ko".equals(language) == false) language = "en";
		
    	HashMap<String, String> infoMap = whoisAPI.getWhoisInfo(language); 
    	mav.addObject("country_code",infoMap.get("countryCode")); 
    	mav.addObject("error_code", infoMap.get("error_code"));
    	mav.addObject("error_msg",infoMap.get("error_msg"));
    	mav.addObject("ip_range", infoMap.get("range"));
    	mav.addObject("network_name", infoMap.get("netName"));
    	mav.addObject("org_name", infoMap.get("orgName"));
    	mav.addObject("org_id", infoMap.get("orgID"));
    	mav.addObject("address",infoMap.get("addr")); 
    	mav.addObject("zipcode", infoMap.get("zipCode"));
    	mav.addObject("regdate", infoMap.get("regDate"));
    	 
		return mav;
	}
	
	
	//개인정보 보안에서 사용하는 메소드  
	private String isDangerAccess(String mhost, String userId, String countryCode) throws CommonException {
		
		String errMsg = message.getMessage("info.access_for_other"
												, "다른 아이피에서 접속한 흔적이 있습니다.");
		
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String today = sdf.format(cal.getTime());
		cal.add(Calendar.DATE, -7);
		String before = sdf.format(cal.getTime());
		// Turns ';'-separated codes into a quoted list; "KR;US" becomes " 'KR' , 'US' ".
		String[] countryArr = countryCode.split(";");
		
		StringBuffer sb = new StringBuffer();
		for(int i=0; i< countryArr.length; i++) {
			if(i > 0) sb.append(",");
			sb.append(" '");
			sb.append(escapeSqlLiteral(countryArr[i]));
			sb.append("' ");
		}

		int count = 0 ;
		
		//웹메일 체크 
		try {
			count = accessService.getDangerAccessIp(mhost, userId, 1, before,today, sb.toString());
		} catch (Exception e) {
			
			throw new CommonException(1019);
		}
		if(count > 0) return " [WEB] "+errMsg;
		
		//SMTP 체크 
		try {
			count = accessService.getDangerAccessIp(mhost, userId, 2, before,today, sb.toString());
		} catch (Exception e) {
			
			throw new CommonException(1019);
		}
		if(count > 0) return " [SMTP] "+errMsg;
		
		//POP3 체크 
		try {
			count = accessService.getDangerAccessIp(mhost, userId, 3, before,today, sb.toString());
		} catch (Exception e) {
			throw new CommonException(1019);
		}
		if(count > 0) return " [POP3] "+errMsg;
		
		//IMAP 체크 
		try {
			count = accessService.getDangerAccessIp(mhost, userId, 4, before,today, sb.toString());
		} catch (Exception e) {
			throw new CommonException(1019);
		}
		if(count > 0) return " [IMAP] "+errMsg;
		
		//mobile 체크 
		try {
			count = accessService.getDangerAccessIp(mhost, userId, 5, before,today, sb.toString());
		} catch (Exception e) {
			throw new CommonException(1019);
		}
		if(count > 0) return " [MOBILE] "+errMsg;
		return null; 
	}
	
	
	//파일 타입 구하기  
	private int getFileType(String ext) {
		if(ImCheckUtil.isNotEmpty(ext) == false) return IS_ETC;
		if(ext.equals("doc") || ext.equals("docx") || ext.equals("hwp") ||
		   ext.equals("pdf")|| ext.equals("ppt")   || ext.equals("pptx") ||
		   ext.equals("txt")|| ext.equals("xls") || ext.equals("xlsx")){
			return IS_DOCUMENT;
		}else if(ext.equals("jpg") || ext.equals("jpeg") || ext.equals("bmp") || ext.equals("gif")){
			return IS_IMG;
		}else{
			return IS_ETC;
		}
	}
	
	/**
	 * Returns an SQL fragment starting with " AND". Mode 2 keeps countries other than '--' and
	 * outside the list, mode 1 keeps '--' or listed countries, and any other mode adds no country
	 * clause. Loopback IPv4 and IPv6 addresses are always excluded, and the date range is added
	 * only when before is not empty.
	 */
	private String getDetailCondByAccessIpLog(int isDanger, String country, String before, String today) {
		String[] countryArr = country.split(";");
		StringBuffer sb = new StringBuffer();
		//위험 아이피 가져올 때...		
		if(isDanger == 2) {
			sb.append(" AND ");
			sb.append(" ( country != '--' ");
			// split drops trailing empty parts, so "KR;" gives one element and ";" gives an empty
			// array. In that case the IN list is skipped.
			if(countryArr != null && countryArr.length > 0) {
				sb.append(" AND country NOT  IN (");
				for(int i=0; i< countryArr.length; i++) {
					if(i > 0) sb.append(",");
					sb.append(" '");
					sb.append(escapeSqlLiteral(countryArr[i]));
					sb.append("' ");
				}
				sb.append(" ) ");
			} 
			sb.append(" ) ");	
		}else if(isDanger == 1) {
			sb.append(" AND ");
			sb.append(" ( country = '--' ");
			if(countryArr != null && countryArr.length > 0) {
				sb.append(" OR country IN (");
				for(int i=0; i< countryArr.length; i++) {
					if(i > 0) sb.append(",");
					sb.append(" '");
					sb.append(escapeSqlLiteral(countryArr[i]));
					sb.append("' ");
				}
				sb.append(" ) ");
			}
			sb.append( " ) ");
		}
	
		sb.append(" AND");
		sb.append(" (ip != '127.0.0.1' AND ip != '0:0:0:0:0:0:0:1' )");
		

		if(ImCheckUtil.isNotEmpty(before)) {
			sb.append(" AND ");
			sb.append(" (login_date between '").append(before).append("' and '").append(today).append("')");
		}
		return sb.toString();
	}

	/**
	 * Null becomes an empty string; backslashes and single quotes are doubled, so a'b\c becomes
	 * a''b\\c.
	 */
	private static String escapeSqlLiteral(String value) {
		if(value == null) return "";
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	
}
