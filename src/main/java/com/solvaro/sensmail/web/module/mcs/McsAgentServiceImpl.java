package com.solvaro.sensmail.web.module.mcs;

import com.solvaro.sensmail.web.app.webmail.sms.form.SmsForm;
import com.solvaro.sensmail.web.app.webmail.sms.form.SmsWriteForm;
import com.solvaro.sensmail.web.common.model.UserInfo;

import org.springframework.stereotype.Service;

@Service
public class McsAgentServiceImpl implements McsAgentService{

	@Override
	public void send(UserInfo userInfo, SmsWriteForm writeForm) throws Exception {
		
	}

	@Override
	public SmsForm view(UserInfo userInfo, SmsForm smsForm) throws Exception {
		return null;
	}

	@Override
	public void delete(UserInfo userInfo, SmsForm smsForm) throws Exception {
		
	}

	@Override
	public SmsForm list(UserInfo userInfo, SmsForm smsForm) throws Exception {
		return null;
	}

	@Override
	public int sms_send_count(String mhost, String year, String month) throws Exception {
		return 0;
	}

	@Override
	public int mms_send_count(String mhost, String year, String month) throws Exception {
		return 0;
	}

}
