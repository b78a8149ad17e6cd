/*
 * Loads and saves a user's away message. getUserCallMessage reads the stored row for an mhost and
 * userid through the mapper and, when a row exists, attaches an option object built from its
 * call_option string. editCallMessage always sets the user's away flag through UserService first.
 * Only when autoReply is "1" does it copy the form's dates, subject, body and deputy e-mail into
 * the existing row or a new one, then update or insert it. updateCallOption writes only the
 * call_option string and turns any mapper failure into a ConfigException.
 */
package com.solvaro.sensmail.web.module.user.callmessage;

import com.solvaro.sensmail.web.app.webmail.config.form.OutMessageForm;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.UserCallMessage;
import com.solvaro.sensmail.web.database.mapper.UserCallMessageMapper;
import com.solvaro.sensmail.web.exception.ConfigException;
import com.solvaro.sensmail.web.module.user.UserService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 사용자별 부재중 메시지를 제공하기 위한 클래스
 */
@Service
public class UserCallMessageService {
	
	private Logger logger = LoggerFactory.getLogger(UserCallMessageService.class);

	@Autowired
    private UserCallMessageMapper userCallMessageMapper;
	
	@Autowired
	private UserService userService;
	
	public UserCallMessageService() {}
	
	/**
	 * @methodName : getUserCallMessage
	 * @Description : 사용자 부재중 메시지를 구한다.
	 * @param mhost
	 * @param userid
	 * @return
	 * @throws Exception UserCallMessage
	 */
	public UserCallMessage getUserCallMessage(String mhost, String userid) throws Exception {
		UserCallMessage userCallMessage = userCallMessageMapper.selectUserCallMessage(mhost, userid);
		// No row yields null, which is returned as is, so callers must handle a missing message.
		if (userCallMessage != null) {
			//Call Message의 Option을 파악하여 만든다. 
			UserCallMessageOption userCallMessageOption = new UserCallMessageOption(userCallMessage.getCall_option());
			userCallMessage.setUserCallMessageOption(userCallMessageOption);
		}
		return userCallMessage;
	}
	
	/**
	 * @methodName : editCallMessage
	 * @Description : 폼 객체로 부터 부재중 메시지를 설정한다.
	 * @param userInfo
	 * @param form
	 * @throws Exception void
	 */
	public void editCallMessage(UserSessionInfo userInfo, OutMessageForm form) throws Exception {
        
		// The session supplies the key for both the flag update and the message row, so userInfo
		// and form must be non-null.
		String mhost = userInfo.getMhost();
		String userid = userInfo.getUserid();
		
        String autoReply = form.getAutoReply();
		// Any other value, including null, takes the else branch, which only clears the flag and
		// leaves any stored message row untouched.
		if ("1".equals(autoReply)) {
			//사용자의 부재중 설정을 활성화 한다.
			userService.updateCallMessage(mhost, userid, true);
			
			//부재중 등록을 한다.
			String content = form.getBody();
            String startDate = form.getStartDate();
            String endDate = form.getEndDate();
            String subject = form.getSubject();
                    
            // Reusing the lookup makes the insert-or-update choice depend on whether a row already
            // exists for this mhost and userid.
            UserCallMessage userCallMessage = getUserCallMessage(mhost, userid);
            if(userCallMessage == null) {
              userCallMessage = new UserCallMessage();
              userCallMessage.setMhost(mhost);
              userCallMessage.setUserid(userid);
              userCallMessage.setCall_edate(endDate);
              userCallMessage.setCall_sdate(startDate);
              userCallMessage.setCall_memo(content);
              userCallMessage.setCall_subject(subject);
              userCallMessage.setCall_deputy_email(form.getDeputy_email());
              
              // The option string is rebuilt from the whole form on each save and does not merge
              // with the stored value.
              String call_option = UserCallMessageOption.toString(form);
              userCallMessage.setCall_option(call_option);
              
              //부재중 메시지를 추가한다.
              userCallMessageMapper.insertUserCallMessage(userCallMessage);
            } else {
              // mhost and userid stay as loaded, and only the content fields and option are
              // overwritten before the update.
              userCallMessage.setCall_edate(endDate);
              userCallMessage.setCall_sdate(startDate);
              userCallMessage.setCall_subject(subject);
              userCallMessage.setCall_memo(content);
              userCallMessage.setCall_deputy_email(form.getDeputy_email());
              
              String call_option = UserCallMessageOption.toString(form);
              userCallMessage.setCall_option(call_option);
              
              //부재중 메시지를 수정한다.
              userCallMessageMapper.updateUserCallMessage(userCallMessage);
            }
		} else {
			//사용자의 부재중 설정을 전환한다.
			userService.updateCallMessage(mhost, userid, false);
		}
	}
	
	/**
	 * 부재중 옵션을 수정한다.
	 * @param mhost
	 * @param userId
	 * @param call_option small정수를 2진수화 시킨 형태가 되어야 함.
	 *        ex)0001, 0010, 0100, 1000, 0011, ...
	 * @return
	 * @throws ConfigException
	 */
	public int updateCallOption(String mhost, String userId, String call_option) throws ConfigException {
		int result = -1;
		try {
			result = userCallMessageMapper.updateCallOption(mhost, userId, call_option);
		} catch (Exception e) {
			// Only the arguments are logged, and the caught exception is replaced by a
			// ConfigException with code 1019, so callers see only that code.
			logger.error("Argument mhost={}, userId={}, call_option={}", mhost, userId, call_option);
			throw new ConfigException(1019);
		}
		
		// Holds whatever int the mapper returned, since the failure path throws instead of
		// returning.
		return result;
	}
	
}
