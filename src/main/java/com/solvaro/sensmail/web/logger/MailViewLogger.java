package com.solvaro.sensmail.web.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A user reading a mail.
 */
public class MailViewLogger {

    private static final Logger log = LoggerFactory.getLogger("MAILVIEW");

    private String domain;
    private String userid;
    private String from;
    private String subject;

    public MailViewLogger(String domain, String userid, String from, String subject) {
        this.domain = domain;
        this.userid = userid;
        this.from = from;
        this.subject = subject;
    }

    /**
     * @param service - service that writes the record, e.g. WEBMAIL
     */
    public void info(String service) {
        log.info("[{}] MAIL_VIEW - DOMAIN:{} / USERID:{} / FROM:{} / SUBJECT:{}", service, domain, userid, from,
                subject);
    }
}
