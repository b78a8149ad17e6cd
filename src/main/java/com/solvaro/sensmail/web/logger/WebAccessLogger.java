package com.solvaro.sensmail.web.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One web login of a user (domain, user id, entry, session id, client ip).
 */
public class WebAccessLogger {

    private static final Logger log = LoggerFactory.getLogger("WEBACCESS");

    private String domain;
    private String userid;
    private String entry;
    private String sessionId;
    private String ip;

    public WebAccessLogger(String domain, String userid, String entry, String sessionId, String ip) {
        this.domain = domain;
        this.userid = userid;
        this.entry = entry;
        this.sessionId = sessionId;
        this.ip = ip;
    }

    /**
     * @param service - service that writes the record, e.g. WEBMAIL
     */
    public void info(String service) {
        log.info("[{}] LOGIN - DOMAIN:{} / USERID:{} / ENTRY:{} / SESSION:{} / IP:{}",
                service, domain, userid, entry, sessionId, ip);
    }
}
