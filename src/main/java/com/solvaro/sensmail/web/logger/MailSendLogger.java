package com.solvaro.sensmail.web.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sending of a mail to one recipient, with its result (SUCCESS / FAIL) and error.
 */
public class MailSendLogger {

    private static final Logger log = LoggerFactory.getLogger("MAILSEND");

    private String domain;
    private String userid;
    private String from;
    private String to;
    private String subject;
    private String ip;
    private String result;
    private String error;

    public MailSendLogger(String domain, String userid, String from, String to, String subject, String ip) {
        this.domain = domain;
        this.userid = userid;
        this.from = from;
        this.to = to;
        this.subject = subject;
        this.ip = ip;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * @param service - service that writes the record, e.g. WEBMAIL
     */
    public void info(String service) {
        log.info("[{}] MAIL_SEND {} - DOMAIN:{} / USERID:{} / FROM:{} / TO:{} / SUBJECT:{} / IP:{}{}", new Object[] {
                service, result, domain, userid, from, to, subject, ip, error == null ? "" : " / ERROR:" + error });
    }
}
