/*
 * Declares the SMS operations the webmail layer calls, each taking the user's session info first.
 * Some methods take plain values and return counts or number lists. The rest take an SmsForm or
 * SmsWriteForm, and list and view also return a form.
 */
package com.solvaro.sensmail.web.app.webmail.sms.service;

import com.solvaro.sensmail.web.app.webmail.sms.form.SmsForm;
import com.solvaro.sensmail.web.app.webmail.sms.form.SmsWriteForm;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;

import java.util.List;

public interface SmsService {
	
	public SmsForm myMsgBox(UserSessionInfo userSessionInfo, int cPage, int pageSize) throws Exception;
	
	public int deleteMyMsg(UserSessionInfo userSessionInfo, String ukey) throws Exception;

	public int saveMessage(UserSessionInfo userSessionInfo, String content) throws Exception;

	public int getNotUseSmsCount(UserSessionInfo userSessionInfo) throws Exception;

	public List<String> getLastNumberList(UserSessionInfo userSessionInfo) throws Exception;

	/**
	 * With a void return, a failed send can only surface through the declared Exception.
	 */
	public void send(UserSessionInfo userSessionInfo, SmsWriteForm writeForm) throws Exception;

	public SmsForm view(UserSessionInfo userSessionInfo, SmsForm smsForm) throws Exception;
	
	public void delete(UserSessionInfo userSessionInfo, SmsForm smsForm) throws Exception;
	
	public SmsForm list(UserSessionInfo userSessionInfo, SmsForm smsForm) throws Exception;

}
