/*
 * Carries one mail deletion record (domain, user id, sender, subject, a fixed process tag and an
 * optional timestamp) and passes the object itself to a logger looked up by name, at info, error
 * or debug level. The data fields are set only by the four-argument constructor and have no
 * setters.
 */
package com.solvaro.sensmail.web.logger;

import com.solvaro.sensmail.common.logger.ProcessLogger;
import com.solvaro.sensmail.common.logger.SensLoggerFactory;

import java.util.Date;

/**
 * Deletion of a mail by a user.
 */
public class MailDeleteLogger implements ProcessLogger {

    public MailDeleteLogger(String domain, String userid, String from, String subject) {
        this.domain = domain;
        this.userid = userid;
        this.from = from;
        this.subject = subject;
    }

    public MailDeleteLogger() {
    }

    /**
     * Fixed tag with no setter, so every instance reports MAIL_DELETE.
     */
    private String process = "MAIL_DELETE";

    /**
     * Left null by both constructors until setTimestamp is called.
     */
    private Date timestamp;
    private String domain;
    private String userid;
    private String from;
    private String subject;

    public String getProcess() {
        return process;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getDomain() {
        return domain;
    }

    public String getUserid() {
        return userid;
    }

    public String getFrom() {
        return from;
    }

    public String getSubject() {
        return subject;
    }

    @Override
    public void info(String loggerName) {
        // The object itself goes to the logger SensLoggerFactory returns for loggerName; error and
        // debug below differ only in level.
        SensLoggerFactory.getLogger(loggerName).info(this);
    }

    @Override
    public void error(String loggerName) {
        SensLoggerFactory.getLogger(loggerName).error(this);
    }

    @Override
    public void debug(String loggerName) {
        SensLoggerFactory.getLogger(loggerName).debug(this);
    }
}
