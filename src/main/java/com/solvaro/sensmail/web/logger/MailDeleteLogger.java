package com.solvaro.sensmail.web.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deletion of a mail by a user.
 */
public class MailDeleteLogger {

    private static final Logger log = LoggerFactory.getLogger("MAILDELETE");

    private String domain;
    private String userid;
    private String from;
    private String subject;

    public MailDeleteLogger(String domain, String userid, String from, String subject) {
        this.domain = domain;
        this.userid = userid;
        this.from = from;
        this.subject = subject;
    }

    /**
     * @param service - service that writes the record, e.g. WEBMAIL
     */
    public void info(String service) {
        log.info("[{}] MAIL_DELETE - DOMAIN:{} / USERID:{} / FROM:{} / SUBJECT:{}", service, domain, userid, from,
                subject);
    }
}
