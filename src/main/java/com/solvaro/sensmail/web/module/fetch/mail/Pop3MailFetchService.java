/*
 * Copies mail from an external POP3 INBOX into a user's mail box, skipping messages whose UID an
 * earlier run recorded. fetch connects through getStore, opens INBOX read-only, reads the recorded
 * UID set once, then for each new message checks a stop flag, saves it and records its UID only
 * after a successful save. Outcomes go to MailFetchUtil and configService keyed by host, user and
 * ukey; the folder and store are closed in finally.
 */
package com.solvaro.sensmail.web.module.fetch.mail;

import com.solvaro.sensmail.common.service.FetchUIDService;
import com.solvaro.sensmail.common.service.FetchUIDServiceFactory;
import com.solvaro.sensmail.web.app.webmail.config.service.ConfigService;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.sun.mail.pop3.POP3Folder;

import java.util.Properties;
import java.util.Set;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;

/**
 * 외부 POP3 메일함에서 메일 가져오기.
 * INBOX 의 메일 중 아직 가져오지 않은 UID 의 메일만 사용자의 메일함에 저장한다 (SSL 선택).
 */
@Qualifier("pop3MailFetchService")
@Service
public class Pop3MailFetchService extends MailFetchExtendService implements MailFetchService {

	private Logger log = LoggerFactory.getLogger(Pop3MailFetchService.class);

	@Autowired
	private ConfigService configService;
	@Autowired
	private MessageSourceAccessor message;

	@Override
	public void fetch(UserSessionInfo userSessionInfo, MailFetch fetch) throws Exception {
		String mhost = userSessionInfo.getMhost();
		String userid = userSessionInfo.getUserid();
		String ukey = fetch.getUkey();
		Store store = null;
		Folder folder = null;
		try {
			store = getStore(fetch);
			log.info("POP3 STORE CONNECT OK.");

			// Only POP3Folder offers getUID, which the loop below needs, so any other folder type
			// is rejected.
			Folder f = store.getFolder("INBOX");
			if (!(f instanceof POP3Folder)) {
				throw new Exception("This Folder no POP3Folder");
			}
			folder = f;
			folder.open(Folder.READ_ONLY);

			Message[] messages = folder.getMessages();
			log.info("MESSAGE GET - COUNT:{}", messages.length);
			// An empty INBOX ends with result code 1 and the no-mail message; the UID store is
			// never read.
			if (messages.length == 0) {
				MailFetchUtil.setMessage(mhost, userid, ukey, message.getMessage("info.fetch_no_mail"));
				MailFetchUtil.setResultCode(mhost, userid, 1, ukey);
				configService.updatePop3Codes(mhost, userid, ukey, 1, "info.fetch_no_mail");
				return;
			}

			// UIDs of messages already fetched earlier
			FetchUIDService fetchUIDService = FetchUIDServiceFactory.getService();
			Set<String> uidSet = fetchUIDService.getUIDList(mhost, userid, ukey);
			for (Message mimeMessage : messages) {
				String uid = ((POP3Folder) folder).getUID(mimeMessage);
				// Messages with no UID or an already recorded one are skipped, so running fetch
				// again does not save duplicates.
				if (uid == null || uidSet.contains(uid)) {
					continue;
				}
				// Checked before each new message, so a stop request takes effect between saves
				// and records code 3; mails saved so far keep their UIDs.
				if ("STOP".equals(MailFetchUtil.getIsAlive(mhost, userid, ukey))) {
					MailFetchUtil.setMessage(mhost, userid, ukey, message.getMessage("info.fetch_stop", "메일 가져오기를 중단하였습니다."));
					MailFetchUtil.setResultCode(mhost, userid, 3, ukey);
					configService.updatePop3Codes(mhost, userid, ukey, 3, "info.fetch_stop");
					break;
				}
				try {
					saveMail(userSessionInfo, mimeMessage, fetch.getTargetMailBox());
				} catch (Exception e) {
					log.error("FETCH POP3 ERROR - SUBJECT:{} , ERROR:{}", mimeMessage.getSubject(), e.getMessage());
					continue;
				}
				log.debug("FETCH MESSAGE - NO:{}, SUBJECT:{}", mimeMessage.getMessageNumber(), mimeMessage.getSubject());
				fetchUIDService.insertUID(mhost, userid, ukey, uid);
			}
		} finally {
			if (folder != null && folder.isOpen()) {
				folder.close(false);
			}
			if (store != null) {
				store.close();
			}
		}
	}

	private Store getStore(MailFetch fetch) throws Exception {
		String protocol = fetch.isUseSSL() ? "pop3s" : "pop3";
		Properties prop = new Properties();
		// Timeouts in milliseconds: 300000 (5 minutes) to connect and 180000 (3 minutes) per read;
		// the keys follow the chosen protocol, e.g. mail.pop3s.timeout when SSL is on.
		prop.setProperty("mail." + protocol + ".connectiontimeout", "300000");
		prop.setProperty("mail." + protocol + ".timeout", "180000");
		Session session = Session.getInstance(prop);
		Store store = session.getStore(protocol);
		store.connect(getIPByName(fetch.getHost()), fetch.getPort(), fetch.getUsername(), fetch.getPassword());
		return store;
	}
}
