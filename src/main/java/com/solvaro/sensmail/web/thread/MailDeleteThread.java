/*
 * Deletes a list of mails for one user on a background thread by passing each MailBean in turn to
 * MailService.deleteMail. init must supply the user and list before start. A null list makes run
 * return at once and do nothing.
 */
package com.solvaro.sensmail.web.thread;

import com.solvaro.sensmail.web.app.webmail.mail.service.MailAttachService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailBodyService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailReceiptService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class MailDeleteThread extends Thread {

	Logger log = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private MailService mailService;

	@Autowired
	private MailReceiptService mailReceiptService;

	@Autowired
	private MailAttachService mailAttachService;

	@Autowired
	private MailBodyService mailBodyService;

	private UserInfo userInfo = null;

	private List<MailBean> deleteMailList = null;

	public void init(UserInfo userInfo, List<MailBean> deleteMailList) {
		this.userInfo = userInfo;
		this.deleteMailList = deleteMailList;
	}

	@Override
	public void run() {
		if (this.deleteMailList == null) {
			return;
		}

		// The size is read once, so the loop runs over the list as it was when run began.
		int mailCount = deleteMailList.size();

		for (int i = 0; i < mailCount; i++) {
			// Each mail has its own try, so one failing mail is logged and the rest are still
			// deleted.
			try {
				MailBean mail = deleteMailList.get(i);
				mailService.deleteMail(userInfo, mail);
			} catch (Exception e) {
				// ErrorTraceLogger records the exception and returns an id, which goes in the
				// short log line so the two entries can be matched.
				String errorId = ErrorTraceLogger.log(e);
				this.log.error("{} - MAILDELETE THREAD ERROR", errorId);
			}
		}
	}
}
