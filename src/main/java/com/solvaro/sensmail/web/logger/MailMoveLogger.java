/*
 * Builds one text line describing a mail move and writes it at info level to the SLF4J logger
 * named MAILMOVE. Fields come from the six-argument constructor or the setters, in any order,
 * before info is called; subject has no setter, so it can only come from the constructor.
 */
package com.solvaro.sensmail.web.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Moving of a mail (or of the mails matching a condition) from one mail box to another.
 */
public class MailMoveLogger {

    /**
     * One static logger shared by all instances; its name, not this class, decides where move
     * records go.
     */
    private static final Logger log = LoggerFactory.getLogger("MAILMOVE");

    private String domain;
    private String userid;
    private String from;
    private String subject;
    private String source_mailbox;
    private String target_mailbox;
    private String description;

    public MailMoveLogger() {
    }

    public MailMoveLogger(String domain, String userid, String from, String subject, String source_mailbox,
            String target_mailbox) {
        this.domain = domain;
        this.userid = userid;
        this.from = from;
        this.subject = subject;
        this.source_mailbox = source_mailbox;
        this.target_mailbox = target_mailbox;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSource_mailbox(String source_mailbox) {
        this.source_mailbox = source_mailbox;
    }

    public void setTarget_mailbox(String target_mailbox) {
        this.target_mailbox = target_mailbox;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param service - service that writes the record, e.g. WEBMAIL
     */
    public void info(String service) {
        // Example: service WEBMAIL, source INBOX, target Trash and no description give "[WEBMAIL]
        // MAIL_MOVE - ... / INBOX -> Trash"; with description "rule" the line ends "INBOX -> Trash
        // / rule". Null fields other than description are printed by SLF4J as null.
        log.info("[{}] MAIL_MOVE - DOMAIN:{} / USERID:{} / FROM:{} / SUBJECT:{} / {} -> {}{}", new Object[] {
                service, domain, userid, from, subject, source_mailbox, target_mailbox,
                description == null ? "" : " / " + description });
    }
}
