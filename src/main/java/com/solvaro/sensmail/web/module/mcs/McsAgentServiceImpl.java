/*
 * Each call goes through McsAgentMapper with the signed-in user's mhost and userid, so queue rows
 * are written and read per host and user. send checks and normalizes the form before it writes any
 * row. view, delete and list work on stored messages, and the two count methods report a host's
 * monthly SMS or MMS totals.
 */
package com.solvaro.sensmail.web.module.mcs;

import com.solvaro.sensmail.web.app.webmail.sms.form.SmsForm;
import com.solvaro.sensmail.web.app.webmail.sms.form.SmsWriteForm;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.McsMessageBean;
import com.solvaro.sensmail.web.database.mapper.McsAgentMapper;
import com.solvaro.sensmail.web.exception.SmsException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Hands messages to the SMS/MMS gateway (MCS agent) by writing them to its queue tables, one row a receiver; the
 * gateway's device service delivers them. The sent messages are read back from the same tables.
 */
@Service
public class McsAgentServiceImpl implements McsAgentService{

	@Autowired
	private McsAgentMapper mcsAgentMapper;

	@Override
	public void send(UserInfo userInfo, SmsWriteForm writeForm) throws Exception {
		// Blank entries are dropped and the rest are trimmed, so a form with only blank numbers
		// counts as having no receivers.
		List<String> phones = new ArrayList<String>();
		if (writeForm.getPhoneNumber() != null) {
			for (String phone : writeForm.getPhoneNumber()) {
				if (StringUtils.isNotBlank(phone)) {
					phones.add(phone.trim());
				}
			}
		}
		if (phones.isEmpty() || StringUtils.isBlank(writeForm.getMessage()) || StringUtils.isBlank(writeForm.getCallback())) {
			// Nothing is written unless there is at least one receiver, a message and a callback
			// number.
			throw new SmsException(1000);
		}
		// Any send type other than SEND_TYPE_MMS, compared ignoring case, is sent as SMS.
		boolean mms = SEND_TYPE_MMS.equalsIgnoreCase(writeForm.getSendType());
		// One timestamp for the whole batch gives every receiver's row the same request date.
		Date now = new Date();
		for (String phone : phones) {
			McsMessageBean message = new McsMessageBean();
			message.setMhost(userInfo.getMhost());
			message.setUserid(userInfo.getUserid());
			message.setPhone(phone);
			message.setCallback(writeForm.getCallback().trim());
			message.setMsg(writeForm.getMessage());
			message.setReqdate(now);
			message.setStatus(McsMessageBean.STATUS_WAIT);
			if (mms) {
				// Only MMS rows carry a subject; SMS rows go to a separate insert.
				message.setSubject(writeForm.getSubject());
				mcsAgentMapper.insertMms(message);
			} else {
				mcsAgentMapper.insertSms(message);
			}
		}
	}

	@Override
	public SmsForm view(UserInfo userInfo, SmsForm smsForm) throws Exception {
		McsMessageBean message = mcsAgentMapper.getMessage(userInfo.getMhost(), userInfo.getUserid(),
				smsForm.getSendType(), smsForm.getMsgId());
		if (message == null) {
			// A missing message becomes SmsException 1015 rather than a null message on the form.
			throw new SmsException(1015);
		}
		smsForm.setMessage(message);
		return smsForm;
	}

	@Override
	public void delete(UserInfo userInfo, SmsForm smsForm) throws Exception {
		// The delete gets the same four keys as the view lookup, including the user's mhost and
		// userid.
		mcsAgentMapper.deleteMessage(userInfo.getMhost(), userInfo.getUserid(), smsForm.getSendType(), smsForm.getMsgId());
	}

	@Override
	public SmsForm list(UserInfo userInfo, SmsForm smsForm) throws Exception {
		int total = mcsAgentMapper.getMessageCount(userInfo.getMhost(), userInfo.getUserid());
		// The page object is built from the total count and is then passed to the list query.
		ImPage imPage = new ImPage(smsForm.getCpage(), smsForm.getPageSize(), total, 10);
		smsForm.setImPage(imPage);
		smsForm.setSendList(mcsAgentMapper.getMessageList(userInfo.getMhost(), userInfo.getUserid(), imPage));
		return smsForm;
	}

	@Override
	public int sms_send_count(String mhost, String year, String month) throws Exception {
		// Year and month are joined with no separator into a single period key for the mapper.
		return mcsAgentMapper.getSmsMonthCount(mhost, year + month);
	}

	@Override
	public int mms_send_count(String mhost, String year, String month) throws Exception {
		return mcsAgentMapper.getMmsMonthCount(mhost, year + month);
	}

}
