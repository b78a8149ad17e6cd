/*
 * Copies new mail from a remote IMAP inbox, described by a MailFetch, into the user's target
 * mailbox. getStore builds the session properties and returns a connected store. fetch then opens
 * INBOX read-only and saves each message whose UID is not yet recorded, recording the UID only
 * after it saves. Progress and outcome go to MailFetchUtil, keyed by mail host, user id and fetch
 * ukey, and are persisted through configService.updatePop3Codes (code 1 for no mail, 3 for
 * stopped). A STOP flag checked per message lets another caller halt the run.
 */
package com.solvaro.sensmail.web.module.fetch.mail;

import com.solvaro.sensmail.common.service.FetchUIDService;
import com.solvaro.sensmail.common.service.FetchUIDServiceFactory;
import com.solvaro.sensmail.web.app.webmail.config.service.ConfigService;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.sun.mail.imap.IMAPFolder;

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

@Qualifier("imapMailFetchService")
@Service
public class ImapMailFetchService extends MailFetchExtendService implements MailFetchService {

	private Logger log = LoggerFactory.getLogger(ImapMailFetchService.class);

	@Autowired
	private ConfigService configService;
	@Autowired
	private MessageSourceAccessor message;

	@Override
	public void fetch(UserSessionInfo userSessionInfo, MailFetch fetch) throws Exception{


		String mhost = userSessionInfo.getMhost();
		String userid = userSessionInfo.getUserid();
		Store store = null;


		try {
			// getStore returns an already connected store, so a login failure propagates from here
			// and the finally block sees store still null.
			store = getStore(fetch);

			log.info("STORE CONNECT OK.");

			Folder f = store.getFolder("INBOX");



			if (! (f instanceof IMAPFolder)) {
				throw new Exception("This Folder no POP3Folder");
			}


			// The IMAPFolder cast is needed for getUID, which gives the server's stable UID rather
			// than a sequence number that changes as mail is removed.
			IMAPFolder folder = (IMAPFolder) f;
			// Opening read-only means fetching never changes flags on or removes messages from the
			// remote server.
			folder.open(Folder.READ_ONLY);




			FetchUIDService fetchUIDService = FetchUIDServiceFactory.getService();

			Message[] messages = folder.getMessages();

			log.info("MESSAGE GET - COUNT:{}", messages.length);

			if( messages == null ) {
				MailFetchUtil.setMessage(userSessionInfo.getMhost(), userSessionInfo.getUserid(), fetch.getUkey(), message.getMessage("info.fetch_no_mail"));
				MailFetchUtil.setResultCode(userSessionInfo.getMhost(), userSessionInfo.getUserid(), 1, fetch.getUkey());

				configService.updatePop3Codes(userSessionInfo.getMhost(), userSessionInfo.getUserid(), fetch.getUkey(), 1, "info.fetch_no_mail");
				return;
			}

			String uid = "";

			// With an empty inbox, code 1 and the no-mail text are both set in MailFetchUtil and
			// persisted before returning; finally still closes the store.
			if( messages.length == 0 ) {
				MailFetchUtil.setMessage(userSessionInfo.getMhost(), userSessionInfo.getUserid(), fetch.getUkey(), message.getMessage("info.fetch_no_mail"));
				MailFetchUtil.setResultCode(userSessionInfo.getMhost(), userSessionInfo.getUserid(), 1, fetch.getUkey());

				configService.updatePop3Codes(userSessionInfo.getMhost(), userSessionInfo.getUserid(), fetch.getUkey(), 1, "info.fetch_no_mail");
				return;
			} else {
				// UIDs of messages already fetched earlier
				Set<String> uidSet = fetchUIDService.getUIDList(mhost, userid, fetch.getUkey());
				for ( Message mimeMessage : messages ) {

					// A UID of 4512 becomes "4512", the same string form later passed to insertUID
					// and compared against uidSet.
					uid = String.valueOf(folder.getUID(mimeMessage));


					if(!uidSet.contains(uid)){

						// The STOP check runs only for messages not in uidSet, and the loop keeps
						// going, so each remaining new message re-records code 3 without being
						// saved.
						if( MailFetchUtil.getIsAlive(mhost, userid, fetch.getUkey()) != null && MailFetchUtil.getIsAlive(mhost, userid, fetch.getUkey()).equals("STOP")  ){
							MailFetchUtil.setMessage(mhost, userid, fetch.getUkey(),  message.getMessage("info.fetch_stop", "메일 가져오기를 중단하였습니다."));
							MailFetchUtil.setResultCode(mhost, userid, 3, fetch.getUkey());

							configService.updatePop3Codes(mhost, userid, fetch.getUkey(), 3, "info.fetch_stop");
						}else{

							try {
								// A failed save is logged and skipped; its UID is not inserted, so
								// a later run tries that message again.
								saveMail(userSessionInfo, mimeMessage, fetch.getTargetMailBox());
							} catch (Exception e) {
								log.error("FETCH POP3 ERROR - SUBJECT:{} , ERROR:{}", mimeMessage.getSubject(), e.getMessage());
								continue;
							}
							log.debug("FETCH MESSAGE - NO:{}, SUBJECT:{}", mimeMessage.getMessageNumber(), mimeMessage.getSubject());

							// The UID is recorded only after saveMail succeeds, so an unsaved
							// message is never marked as fetched.
							fetchUIDService.insertUID(mhost, userid, fetch.getUkey(), uid);
						}
					}
				}
			}

			// messages.length counts every message in the folder, including ones skipped as
			// already fetched or failed.
			log.info("FETCH MESSAGE COUNT : {}", messages.length);


		}catch(Exception e){
			e.printStackTrace();
			throw e;
		} finally {
			if( store != null ) {
				store.close();
			}
		}
	}


	@SuppressWarnings("unused")
	private Store getStore(MailFetch fetch) throws Exception {

		Properties prop = new Properties();
		Store store = null;

		// The host name is resolved once, and the same address is used for the session properties
		// and for store.connect.
		String pop3server_ip = getIPByName(fetch.getHost());

		String username = fetch.getUsername();
		String password = fetch.getPassword();
		int port = fetch.getPort();
		boolean useSSL = fetch.isUseSSL();

		if (useSSL)
		{

			prop = new Properties(System.getProperties());

			// With SSL, the connection is made through this socket factory on the given port, and
			// fallback false stops a retry over a plain socket.
			prop.setProperty("mail.imap.socketFactory.class", "javax.net.ssl.SSLSocketFactory");

			prop.setProperty("mail.imap.socketFactory.fallback", "false");

			prop.setProperty("mail.imap.port", port+"");
			prop.setProperty("mail.imap.socketFactory.port", port+"");

			prop.setProperty("mail.imap.disabletop", "true");
			prop.setProperty("mail.imap.disablecapa", "true");

			// The connect timeout is 300000 ms (5 minutes) and the read timeout is 180000 ms (3
			// minutes).
			prop.setProperty("mail.imap.connectiontimeout", "300000");
			prop.setProperty("mail.imap.timeout", "180000");

			Session session = Session.getInstance(prop);
			store = session.getStore("imap");



		} else {

			prop = new Properties();
			// The JVM-wide system properties serve as defaults, so mail settings set there apply
			// unless a key is overridden below.
			prop = new Properties(System.getProperties());

			prop.setProperty("mail.imap.host", pop3server_ip);
			prop.setProperty("mail.imap.port", port+"");
			prop.setProperty("mail.imap.disabletop", "true");
			prop.setProperty("mail.imap.disablecapa", "true");

			prop.setProperty("mail.imap.connectiontimeout", "300000");
			prop.setProperty("mail.imap.timeout", "180000");


			Session session = Session.getInstance(prop);
			store = session.getStore("imap");
		}

		store.connect(pop3server_ip, username , password);

		return store;
	}



}
