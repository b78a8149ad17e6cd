/*
 * Carries one mail-box deletion record (domain, user id, folder name, a fixed process tag and an
 * optional timestamp) and passes the whole object, not a formatted string, to a logger looked up
 * by name, at info, error or debug level. Only the three-argument constructor sets the data
 * fields; the no-argument constructor leaves them null, and there are no setters for them.
 */
package com.solvaro.sensmail.web.logger;

import com.solvaro.sensmail.common.logger.ProcessLogger;
import com.solvaro.sensmail.common.logger.SensLoggerFactory;

import java.util.Date;

/**
 * Deletion of a mail box (folder) by a user.
 */
public class MailBoxDeleteLogger implements ProcessLogger {

    public MailBoxDeleteLogger(String domain, String userid, String foldername) {
        this.domain = domain;
        this.userid = userid;
        this.foldername = foldername;
    }

    public MailBoxDeleteLogger() {
    }

    /**
     * Fixed tag with no setter, so every instance reports MAILBOX_DELETE.
     */
    private String process = "MAILBOX_DELETE";

    /**
     * Neither constructor sets this; it stays null unless setTimestamp is called before logging.
     */
    private Date timestamp;
    private String domain;
    private String userid;
    private String foldername;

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

    public String getFoldername() {
        return foldername;
    }

    @Override
    public void info(String loggerName) {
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
