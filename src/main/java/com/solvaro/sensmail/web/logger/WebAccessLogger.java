/*
 * Carries one web login record (domain, user id, entry, session id, client ip, a fixed process tag
 * and an optional timestamp) and passes the object itself to a logger looked up by name, at info,
 * error or debug level. Only the five-argument constructor sets the data fields; there are no
 * setters for them.
 */
package com.solvaro.sensmail.web.logger;

import com.solvaro.sensmail.common.logger.ProcessLogger;
import com.solvaro.sensmail.common.logger.SensLoggerFactory;

import java.util.Date;

/**
 * One web login of a user (domain, user id, entry, session id, client ip).
 */
public class WebAccessLogger implements ProcessLogger {

    public WebAccessLogger(String domain, String userid, String entry, String sessionId, String ip) {
        this.domain = domain;
        this.userid = userid;
        this.entry = entry;
        this.sessionId = sessionId;
        this.ip = ip;
    }

    public WebAccessLogger() {
    }

    /**
     * Fixed tag with no setter; every instance reports WEB_ACCESS.
     */
    private String process = "WEB_ACCESS";

    /**
     * Null after either constructor; set it with setTimestamp before logging if the record needs a
     * time.
     */
    private Date timestamp;
    private String domain;
    private String userid;
    private String entry;
    private String sessionId;
    private String ip;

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

    public String getEntry() {
        return entry;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getIp() {
        return ip;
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
