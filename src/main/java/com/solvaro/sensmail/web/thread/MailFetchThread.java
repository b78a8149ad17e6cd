/*
 * Runs one fetch from an external mailbox for a user session on a background thread. A service
 * type of 2 selects the bean qualified pop3MailFetchService, and any other value selects
 * imapMailFetchService. Progress and outcome are written to MailFetchUtil and to ConfigService,
 * always keyed by mhost, user id and the fetch's ukey. init must supply the session and fetch
 * before start.
 */
package com.solvaro.sensmail.web.thread;

import com.solvaro.sensmail.web.app.webmail.config.service.ConfigService;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.fetch.mail.MailFetch;
import com.solvaro.sensmail.web.module.fetch.mail.MailFetchService;
import com.solvaro.sensmail.web.module.fetch.mail.MailFetchUtil;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class MailFetchThread extends Thread {

	private Logger log = LoggerFactory.getLogger(MailFetchThread.class);

	private MailFetch fetch = null;

	private UserSessionInfo userSessionInfo = null;

	@Autowired
	private ConfigService configService;

	@Qualifier("imapMailFetchService")
	@Autowired
	private MailFetchService imapMailFetchService;

	@Qualifier("pop3MailFetchService")
	@Autowired
	private MailFetchService pop3MailFetchService;

	/**
	 * run only delegates, so fetch can also be called directly to run the same work on the
	 * caller's thread.
	 */
	@Override
	public void run() {
		fetch();
	}

	public void init(UserSessionInfo userInfoBean, MailFetch fetch) {
		this.userSessionInfo = userInfoBean;
		this.fetch = fetch;
	}

	public void fetch() {

		try {
			this.log.info("MAIL FETCH START - {} --> {}", fetch.getHost(), userSessionInfo.getEmail());
			// Before any fetching, the entry is marked alive with "START" and given result code 4.
			MailFetchUtil.setIsAlive(userSessionInfo.getMhost(), userSessionInfo.getUserid(), "START", fetch.getUkey());

			MailFetchUtil.setResultCode(userSessionInfo.getMhost(), userSessionInfo.getUserid(), 4, fetch.getUkey());
			if (fetch.getServiceType() == 2) {
				this.pop3MailFetchService.fetch(userSessionInfo, fetch);
			} else {
				this.imapMailFetchService.fetch(userSessionInfo, fetch);
			}

			// Code 1 is set only after the fetch returns without an exception. If the access
			// update on the next line then throws, the catch below overwrites it with code 2.
			MailFetchUtil.setResultCode(userSessionInfo.getMhost(), userSessionInfo.getUserid(), 1, fetch.getUkey());
			configService.updatePop3AccessDatenCodes(userSessionInfo.getMhost(), userSessionInfo.getUserid(), fetch.getUkey(), 1, "O0408", new Date());

		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			this.log.error("{} MAIL FETCH ERROR", errorId);
			MailFetchUtil.setResultCode(userSessionInfo.getMhost(), userSessionInfo.getUserid(), 2, fetch.getUkey());

			// Recording the failure has its own try, so an error while doing so is logged instead
			// of escaping the catch.
			try {
				configService.updatePop3AccessDatenCodes(userSessionInfo.getMhost(), userSessionInfo.getUserid(), fetch.getUkey(), 2, "info.fetch_no", new Date());
			} catch (Exception e1) {
				errorId = ErrorTraceLogger.log(e1);
				this.log.error("{} - UPDATE POP3 ACCESS DATE &CODE", errorId);
			}
		} finally {
			// The finally block calls remove with the same key on success and on failure alike.
			MailFetchUtil.remove(userSessionInfo.getMhost(), userSessionInfo.getUserid(), fetch.getUkey());
		}
	}
}
