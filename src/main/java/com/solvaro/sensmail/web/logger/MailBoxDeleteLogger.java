package com.solvaro.sensmail.web.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deletion of a mail box (folder) by a user.
 */
public class MailBoxDeleteLogger {

    private static final Logger log = LoggerFactory.getLogger("MAILBOXDELETE");

    private String domain;
    private String userid;
    private String foldername;

    public MailBoxDeleteLogger(String domain, String userid, String foldername) {
        this.domain = domain;
        this.userid = userid;
        this.foldername = foldername;
    }

    /**
     * @param service - service that writes the record, e.g. WEBMAIL
     */
    public void info(String service) {
        log.info("[{}] MAILBOX_DELETE - DOMAIN:{} / USERID:{} / FOLDER:{}", service, domain, userid, foldername);
    }
}
