/*
 * Handles a user's SMS features: saving and paging stored message drafts, working out how many
 * messages may still be sent, sending through McsAgentService, and keeping a per-user list of
 * recently used recipient numbers. Every method reads mhost and userid from the session and passes
 * them to the mappers. The send path runs in order: the agent sends, then the send counters are
 * updated, then the recent-number list is extended and trimmed. Mapper failures are logged with
 * their arguments and rethrown as SmsException or AdminException code 1019.
 */
package com.solvaro.sensmail.web.app.webmail.sms.service.impl;

import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.app.webmail.sms.form.SmsForm;
import com.solvaro.sensmail.web.app.webmail.sms.form.SmsWriteForm;
import com.solvaro.sensmail.web.app.webmail.sms.service.SmsService;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.SmsContentBean;
import com.solvaro.sensmail.web.database.domain.SmsDomainBean;
import com.solvaro.sensmail.web.database.domain.SmsLatestNumberBean;
import com.solvaro.sensmail.web.database.mapper.SmsDomainMapper;
import com.solvaro.sensmail.web.database.mapper.SmsMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.exception.SmsException;
import com.solvaro.sensmail.web.module.mcs.McsAgentService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class SmsServiceImpl implements SmsService {
	
	@Autowired
	private SmsMapper smsMapper;

	@Autowired
	private SmsDomainMapper smsDomainMapper;

	@Autowired
	private UserInfoMapper userInfoMapper;
	
	@Autowired
	private McsAgentService mcsAgentService;
	
	private static final Logger log = LoggerFactory.getLogger(SmsServiceImpl.class);
	
	protected int MCS_DATABASE_TYPE;
	protected int MCS_DATABASE_REVERSE = 0;
	public SmsServiceImpl(){
		// Both settings come from the "sms" section of the profile, with defaults of 1 for db.type
		// and 0 for db.reverse when the keys are absent.
		MCS_DATABASE_TYPE = ImConfLoaderEx.getInstance().getProfileInt("sms","db.type",1);
		MCS_DATABASE_REVERSE = ImConfLoaderEx.getInstance().getProfileInt("sms","db.reverse",0);
	}

	/**
	 * Counts the user's stored messages, builds an ImPage from the count, and fetches only the
	 * rows for that page. An empty mhost or userid fails with code 1000 before any query runs.
	 */
	public SmsForm myMsgBox(UserSessionInfo userSessionInfo, int cPage, int pageSize) throws Exception {
		
		String mhost = userSessionInfo.getMhost();
		String userId = userSessionInfo.getUserid();
		
		if(StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId)) {
			throw new SmsException(1000);
		}

		// Only negative sizes are replaced, so -1 becomes 4 while 0 is passed through unchanged.
		if(pageSize < 0) pageSize = 4;
		
		int numRows = -1;
		
		try {
			numRows = smsMapper.getContentCount(mhost, userId);
		} catch (Exception e) {
			log.error("Argument mhost = {} , userId = {}", mhost, userId);
			// The caught exception is not attached or logged here; only the arguments are
			// recorded.
			throw new SmsException(1019);
		}
		
		final ImPage imPage = new ImPage(cPage, pageSize, numRows, 10);
		
		List<SmsContentBean> contentList = null;
		
		// With zero rows the list query is skipped and the form carries a null content list, not
		// an empty one, so callers must handle null.
		if(numRows > 0) {
			try {
				contentList = smsMapper.getContentList(mhost, userId, imPage);
			} catch (Exception e) {
				log.error("Argument mhost = {} , userId = {} , imPage = {}", new Object[]{mhost, userId, imPage.toString()});
				throw new SmsException(1019);
			}
		}

		final SmsForm form = new SmsForm();
		form.setImPage(imPage);
		form.setContentList(contentList);
		
		return form;
		
	}
	
	/**
	 * Returns whatever row count the mapper reports, so 0 means no message matched this host, user
	 * and ukey. An empty ukey is rejected with code 1000.
	 */
	public int deleteMyMsg(UserSessionInfo userSessionInfo, String ukey) throws Exception{
		
		String mhost = userSessionInfo.getMhost();
		String userId = userSessionInfo.getUserid();
		
		if(StringUtils.isEmpty(ukey) || StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId)) {
			throw new SmsException(1000);
		}
		
		try {
			return smsMapper.deleteContent(mhost, userId, ukey);
		} catch (Exception e) {
			log.error("Argument ukey = {}", ukey);
			throw new SmsException(1019);
		}
		
	}

	/**
	 * @brief 브라우져상에서 수신된 스트링을 받아 DB 저장
	 * 
	 */
	public int saveMessage(
			UserSessionInfo userSessionInfo, 
			String content) throws Exception {
		
		// The content is checked for emptiness before it is rewritten, so a body that is empty
		// only after rewriting cannot occur.
		String mhost = userSessionInfo.getMhost();
		String userId = userSessionInfo.getUserid();
		
		if(StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId) || StringUtils.isEmpty(content)) {
			throw new SmsException(1000);
		}
		
		// replaceAll treats "<br>" as a regex, but it has no special characters and so matches the
		// literal tag.
		content = content.replaceAll("<br>", "\n");
		// In a replaceAll replacement, "\\\\'" yields a backslash followed by a quote, so it's
		// becomes it\'s.
		content = content.replaceAll("'", "\\\\'");
		
		final SmsContentBean smsContent = new SmsContentBean();
		
		String ukey = ImUtils.makeKey(24);
		smsContent.setUkey(ukey);
		smsContent.setMhost(mhost);
		smsContent.setUserid(userId);
		smsContent.setContent(content);
		smsContent.setRegdate(new Date());
		
		// The -1 is never returned: the insert either assigns the count or throws.
		int count = -1;
		
		try {
			count = smsMapper.insertContent(smsContent);
		} catch (Exception e) {
			log.error("Argument SmsContentBean = {}", smsContent.toString());
			throw new SmsException(1019);
		}
		
		return count;
		
	}
	
	/**
	 * Returns remaining sends as quota minus sent, never below zero. When the domain's sms_auth
	 * equals ALL_AUTH, ignoring case, both figures come from the domain row. Otherwise they are
	 * read as strings from the user's info and parsed. For example, a quota of 100 with 30 sent
	 * gives 70, and 100 with 120 sent gives 0.
	 */
	public int getNotUseSmsCount(UserSessionInfo userSessionInfo) throws Exception {
		
		String mhost = userSessionInfo.getMhost();
		String userid = userSessionInfo.getUserid();
		String smscid = userSessionInfo.getSmscid();
		
		SmsDomainBean smsDomain = null;
		
		try {
			smsDomain = smsDomainMapper.getDomainInfo(smscid);
		} catch (Exception e) {
			log.error("Argument smscid = {}", smscid);
			throw new SmsException(1019);
		}
		
		// A missing domain row is reported as NOINFO_CID rather than as a zero quota.
		if(smsDomain == null) {
			log.error("no info cid error - cid : {}", smscid);
			throw new SmsException(SmsException.NOINFO_CID);
		}
		
		int sms_count = 0;
		int sms_send_count = 0;
		
		if(SmsDomainBean.ALL_AUTH.equalsIgnoreCase(smsDomain.getSms_auth())) {
			sms_count = smsDomain.getSms_count();
			sms_send_count = smsDomain.getSms_send_count();
		} else {
			sms_count = 0;
			sms_send_count = 0;
			String sms_count_, sms_send_count_;
			try {
				sms_count_ = userInfoMapper.getUserSimpleInfo(mhost, userid, "sms_count");
				sms_send_count_ = userInfoMapper.getUserSimpleInfo(mhost, userid, "sms_send_count");
				sms_count = ImStringUtil.parseInt( sms_count_ );
				sms_send_count = ImStringUtil.parseInt( sms_send_count_ );
			} catch (Exception e) {
				log.error("Argument is cid = {}", smscid);
				// Per-user lookup failures raise AdminException, unlike the domain lookup above,
				// which raises SmsException.
				throw new AdminException(1019);
			}
		}
		
		int sms_send_able = sms_count - sms_send_count;
		
		return sms_send_able < 0 ? 0 : sms_send_able;
		
	}
	
	/**
	 * Keeps the first five numbers in the order the mapper returns them.
	 */
	public List<String> getLastNumberList(UserSessionInfo userSessionInfo) throws Exception {
		String mhost = userSessionInfo.getMhost();
		String userid = userSessionInfo.getUserid();
		
		List<SmsLatestNumberBean> currentNumberList = null;
		
		try {
			currentNumberList =  smsDomainMapper.getLastNumberList(mhost, userid);
		} catch (Exception e) {
			log.error("Error is", e);
			log.error("Argument is userid = {}, mhost = {}", userid, mhost);
			throw new AdminException(1019);
		}
		
		List<String> lastNumberList = new ArrayList<>();		
		int count = 0;
		for(SmsLatestNumberBean current : currentNumberList) {
			if(count >= 5) break;
			lastNumberList.add(current.getSend_phone());
			count++;
		}
		
		return lastNumberList;
	}
	
	/**
	 * The agent send comes first, so if it throws, neither the counters nor the recent-number list
	 * change. A non-positive sms_count is rejected as SEND_COUNT_OVER before anything is sent.
	 */
	public void send(UserSessionInfo userSessionInfo, SmsWriteForm writeForm) throws Exception {

		if(writeForm.getSms_count() < 1) {
			log.error("Argument sms_count is {}", writeForm.getSms_count());
			throw new SmsException(SmsException.SEND_COUNT_OVER);
		}
		
		String mhost = userSessionInfo.getMhost();
		String userid = userSessionInfo.getUserid();
		
		UserInfo userInfo = new UserInfo(userSessionInfo);
		// 메시지 발송
		mcsAgentService.send(userInfo, writeForm);

		// 발송 건수 갱신
		updateSmsCount(userSessionInfo, writeForm);
		
		List<String> toList = writeForm.getPhoneNumber();
						  
		// At most 10 new numbers are recorded per send. Numbers already stored are skipped and do
		// not count toward the limit.
		int limit = 10;
		int insertCount = 0;
		
		List<SmsLatestNumberBean> currentNumberBeanList = null;
		try {
			currentNumberBeanList = smsDomainMapper.getLastNumberList(mhost, userid);
		} catch (Exception e) {
			log.error("Argument mhost is = {}", mhost);
			log.error("Argument userid is = {}", userid);
			log.error("Error is ", e);
			throw new SmsException(1019);
		}
		
		// 기존 최근 번호 목록
		List<String> currentNumberList = new ArrayList<>();
		for(SmsLatestNumberBean current : currentNumberBeanList) {
			currentNumberList.add(current.getSend_phone());
		}
		
		for(String to : toList) {
			// continue instead of break means the loop still walks the remaining recipients after
			// the limit, but inserts nothing more.
			if(insertCount >= limit) continue;
			// currentNumberList is not updated inside the loop, so this check compares only
			// against numbers stored before this send.
			if(currentNumberList.indexOf(to) != -1) continue;

			SmsLatestNumberBean latestNumber = new SmsLatestNumberBean();
			latestNumber.setMhost(mhost);
			latestNumber.setUserid(userid);
			latestNumber.setRegdate(new Date());
			latestNumber.setSend_phone(to);
			latestNumber.setUkey(ImUtils.makeKey(24));
			
			// insert
			try {
				smsDomainMapper.insertSmsLatestNumber(latestNumber);
			} catch (Exception e) {
				log.error("Argument mhost is = {}", mhost);
				log.error("Argument userid is = {}", userid);
				log.error("Error is ", e);
				throw new SmsException(1019);
			}
			insertCount++;
			
		}
		
		// The list is read again after the inserts so that the trimming below sees the new rows.
		List<SmsLatestNumberBean> finalList = null;
		try {
			finalList = smsDomainMapper.getLastNumberList(mhost, userid);
		} catch (Exception e) {
			log.error("Argument mhost is = {}", mhost);
			log.error("Argument userid is = {}", userid);
			log.error("Error is ", e);
			throw new SmsException(1019);
		}
		
		// 최근 번호는 20개까지만 유지
		if(finalList != null) {
			int finalListSize = finalList.size();
			
			for(int i = 0; i < finalListSize; i++) {
				// Rows from index 20 on are deleted, so 25 stored numbers become 20. Which rows
				// survive depends on the order the mapper returns.
				if(i >= 20) {
					try {
						smsDomainMapper.deleteSmsLatestNumber(mhost, finalList.get(i).getUkey());
					} catch (Exception e) {
						log.error("Argument mhost is = {}", mhost);
						log.error("Argument userid is = {}", userid);
						log.error("Error is ", e);
						throw new SmsException(1019);
					}
				}
			}
		}
			
	}

	/**
	 * view, delete and list each build a UserInfo from the session and hand the form straight to
	 * the agent service.
	 */
	public SmsForm view(UserSessionInfo userSessionInfo, SmsForm smsForm) throws Exception {
		
		UserInfo userInfo = new UserInfo(userSessionInfo);
		return mcsAgentService.view(userInfo, smsForm);

	}
	
	public void delete(UserSessionInfo userSessionInfo, SmsForm smsForm) throws Exception {
		
		UserInfo userInfo = new UserInfo(userSessionInfo);
		mcsAgentService.delete(userInfo, smsForm);

	}
	
	public SmsForm list(UserSessionInfo userSessionInfo, SmsForm smsForm) throws Exception {

		UserInfo userInfo = new UserInfo(userSessionInfo);
		return mcsAgentService.list(userInfo, smsForm);

	}
	
	/**
	 * Adds recipients times a per-message weight to both the domain counter, keyed by smscid, and
	 * the user's counter, whatever the domain's auth mode. The weight is 2 only when sendType
	 * equals "MMS", case-sensitive, and 1 otherwise, so 3 MMS recipients add 6. Mapper exceptions
	 * here are not wrapped and propagate unchanged to send.
	 */
	private int updateSmsCount(UserSessionInfo userSessionInfo, SmsWriteForm writeForm) throws Exception {

		String mhost = userSessionInfo.getMhost();
		String userid = userSessionInfo.getUserid();
		String sms_cid = userSessionInfo.getSmscid();
		
		List<String> toList = writeForm.getPhoneNumber();
		int sender_count = toList.size();
		int sms_increase = 1;
		if("MMS".equals(writeForm.getSendType())) sms_increase = 2;
		int total_send_count = sender_count * sms_increase;
		
		smsDomainMapper.updateSmsSendCount(sms_cid, total_send_count);
		userInfoMapper.updateSmsSendCount(mhost, userid, total_send_count);
		
		return total_send_count;

	}


}
