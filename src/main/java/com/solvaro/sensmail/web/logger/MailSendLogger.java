/*
 * Carries the record of sending one mail to one recipient (domain, user id, sender, recipient,
 * subject, client ip) and passes the object itself to a logger looked up by name, at info, error
 * or debug level. The six-argument constructor fills the message details; result, error and
 * timestamp stay null until their setters run, so they must be set before logging to appear in the
 * record.
 */
package com.solvaro.sensmail.web.logger;

import com.solvaro.sensmail.common.logger.ProcessLogger;
import com.solvaro.sensmail.common.logger.SensLoggerFactory;

import java.util.Date;

/**
 * Sending of a mail to one recipient, with its result (SUCCESS / FAIL) and error.
 */
public class MailSendLogger implements ProcessLogger {

    public MailSendLogger(String domain, String userid, String from, String to, String subject, String ip) {
        this.domain = domain;
        this.userid = userid;
        this.from = from;
        this.to = to;
        this.subject = subject;
        this.ip = ip;
    }

    public MailSendLogger() {
    }

    /**
     * Fixed tag with no setter; every instance reports MAIL_SEND.
     */
    private String process = "MAIL_SEND";

    private Date timestamp;
    private String domain;
    private String userid;
    private String from;
    private String to;
    private String subject;
    private String ip;
    /**
     * Not validated here; any string the caller passes is logged as is.
     */
    private String result;
    private String error;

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

    public String getTo() {
        return to;
    }

    public String getSubject() {
        return subject;
    }

    public String getIp() {
        return ip;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    @Override
    public void info(String loggerName) {
        // Hands this object to the logger SensLoggerFactory returns for loggerName; error and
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
