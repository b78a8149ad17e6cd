package com.solvaro.sensmail.web.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creation of a mail box (folder) by a user.
 */
public class MailBoxCreateLogger {

    private static final Logger log = LoggerFactory.getLogger("MAILBOXCREATE");

    private String domain;
    private String userid;
    private String foldername;

    public MailBoxCreateLogger(String domain, String userid, String foldername) {
        this.domain = domain;
        this.userid = userid;
        this.foldername = foldername;
    }

    /**
     * @param service - service that writes the record, e.g. WEBMAIL
     */
    public void info(String service) {
        log.info("[{}] MAILBOX_CREATE - DOMAIN:{} / USERID:{} / FOLDER:{}", service, domain, userid, foldername);
    }
}
