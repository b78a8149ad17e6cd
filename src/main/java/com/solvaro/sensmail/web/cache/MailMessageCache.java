/*
 * Parses an .eml file on disk into a new ImMessage on every call, times the parse for a debug log
 * line, and turns any parse failure into a MailException.
 */
package com.solvaro.sensmail.web.cache;

import com.solvaro.common.mail.ImMessage;
import com.solvaro.sensmail.web.exception.MailException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;

import java.util.Properties;

import javax.mail.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StopWatch;

@Component
public class MailMessageCache {
	private Logger log = LoggerFactory.getLogger(MailMessageCache.class);
	
	public ImMessage getMessage(String emlFilePath) throws MailException {
		Properties props = new Properties();	
		// getDefaultInstance returns the JVM-wide shared session, so these empty properties apply
		// only if no default session exists yet.
		Session mail_session = Session.getDefaultInstance(props);
		ImMessage mimeMessage = new ImMessage(mail_session);
		try {
			StopWatch sw = new StopWatch();
			sw.start();
			mimeMessage.parseMimeFile(emlFilePath);
			sw.stop();
			log.debug("parseMimeFile - {} ({})", emlFilePath, sw.toString());
		} catch (Exception e) {
			// The returned error id links this log line to the traced exception, because the
			// thrown MailException carries only the parsing error code.
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - MimeMessage Parsing Error - {}", errorId, emlFilePath);
			throw new MailException(MailException.ERROR_MSG_PARSING);
		}
		return mimeMessage;
	}
}
