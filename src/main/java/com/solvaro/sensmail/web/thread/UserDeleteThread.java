/*
 * Deletes one user's data on a background thread in a fixed order: SMS content if enabled, webhard
 * data, file history, mail, and approval data if enabled. It then records the deletion with
 * DeleteLogger. init must supply the UserInfo before start. A single try covers all steps, so the
 * first failure skips every later step and the deletion log entry.
 */
package com.solvaro.sensmail.web.thread;

import com.solvaro.sensmail.web.app.webmail.approval.service.ApprovalService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.app.webmail.webhard.service.WebHardService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.mapper.SmsMapper;
import com.solvaro.sensmail.web.logger.DeleteLogger;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.filehistory.FileHistoryService;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class UserDeleteThread extends Thread {

	private final Logger log = LoggerFactory.getLogger(UserDeleteThread.class);

	@Autowired
	private WebHardService webHardService;

	@Autowired
	private MailService mailService;

	@Autowired
	private ApprovalService approvalService;

	@Autowired
	private SmsMapper smsMapper;

	@Autowired
	private FileHistoryService fileHistoryService;

	private UserInfo userInfo = null;

	public void init(UserInfo userInfo) {
		this.userInfo = userInfo;

	}

	@Override
	public void run() {
		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();

		// StringUtils.isEmpty is true for both null and "", so either a missing mhost or a missing
		// user id ends the run before any deletion.
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId)) {
			return;
		}

		try {
			// SMS를 사용하는 경우
			if (ImsConstant.USE_SMS) {
				smsMapper.deleteImsSmsContentByUserId(mhost, userId);
			}

			// 웹하드 데이터 삭제
			webHardService.deleteWebHardByUser(mhost, userId);

			// 파일 이력 삭제
			fileHistoryService.deleteFileHistoryByUserInfo(mhost, userId);

			// 메일 삭제
			mailService.deleteMailByUser(userInfo);

			// 전자결재를 사용하는 경우
			if (ImsConstant.USE_APPROVAL) {
				approvalService.deleteAllApprovalData(mhost, userId);
			}

			// This is reached only when every earlier step succeeded, so a logged user deletion
			// means all of that user's data was removed.
			DeleteLogger.userDelete(mhost,userId);

		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			// The error id from ErrorTraceLogger links this line to the full trace it recorded.
			this.log.error("{} - USER DELETE ERRROR({})", errorId, e.getMessage());
		}
	}
}
