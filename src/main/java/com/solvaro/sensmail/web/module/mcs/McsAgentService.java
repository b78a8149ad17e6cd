package com.solvaro.sensmail.web.module.mcs;

import com.solvaro.sensmail.web.app.webmail.sms.form.SmsForm;
import com.solvaro.sensmail.web.app.webmail.sms.form.SmsWriteForm;
import com.solvaro.sensmail.web.common.model.UserInfo;

/**
 * MCS에 mms 전송 request 
 */
public interface McsAgentService {
	
	final String SEND_TYPE_MMS = "MMS";
	
	final String SEND_TYPE_SMS = "SMS";
	/**
	 * MMS나 SMS 전송 
	 * 
	 * @param user
	 * @param writeForm
	 * @throws Exception
	 */
	void send(final UserInfo user , final SmsWriteForm writeForm)  throws Exception ;
	
	
	
	/**
	 * MMS나 SMS 조회 
	 * 
	 * @param user
	 * @param form
	 * @throws Exception
	 */
	SmsForm view(final UserInfo user , final SmsForm form) throws Exception;
	
	/**
	 * MMS나 SMS 삭제
	 * 
	 * @param user
	 * @param form
	 * @throws Exception
	 */
	void delete(final UserInfo user , final SmsForm form) throws Exception;
	
	
	/**
	 * 전체 MMS나 SMS list중 조건과 같은 리스트를 가져온다. 
	 * 
	 * @param user
	 * @param form
	 * @throws Exception
	 */
	SmsForm list(final UserInfo user , final SmsForm form) throws Exception;
	
	
	
    /**
     * 해당 월 SMS 전송 개수를 얻어온다.
     * @param year 2016
     * @param month  02
     * @return int
     */
    public int sms_send_count(final String mhost , final String year , final String month) throws Exception;

    /**
     * 해당 월 MMS 전송 개수를 얻어온다.
     * @param year 2016
     * @param month  02
     * @return int
     */
    public int mms_send_count(final String mhost , final String year , final String month) throws Exception;
	
	
}
