package com.solvaro.sensmail.web.logger;

import com.solvaro.sensmail.common.logger.ProcessLogger;
import com.solvaro.sensmail.common.logger.SensLoggerFactory;

import java.util.Date;

public class MailBoxRenameLogger implements ProcessLogger {

    public MailBoxRenameLogger(String domain, String userid, String new_foldername,
            String old_foldername) {
        this.domain = domain;
        this.userid = userid;
        this.new_foldername = new_foldername;
        this.old_foldername = old_foldername;
    }

    public MailBoxRenameLogger() {
    }

    private String process = "MAILBOX_RENAME";

    private Date timestamp;
    private String domain;
    private String userid;

    private String new_foldername;
    private String old_foldername;

    private String description;

    /**
     * @Method Name : getProcess
     * @return process
     */
    public String getProcess() {
        return process;
    }

    /**
     * @Method Name : setProcess
     * @param process
     */
    public void setProcess(String process) {
        this.process = process;
    }

    /**
     * @Method Name : getTimestamp
     * @return timestamp
     */
    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * @Method Name : setTimestamp
     * @param timestamp
     */
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @Method Name : getDomain
     * @return domain
     */
    public String getDomain() {
        return domain;
    }

    /**
     * @Method Name : setDomain
     * @param domain
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * @Method Name : getUserid
     * @return userid
     */
    public String getUserid() {
        return userid;
    }

    /**
     * @Method Name : setUserid
     * @param userid
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * @Method Name : getNew_foldername
     * @return new_foldername
     */
    public String getNew_foldername() {
        return new_foldername;
    }

    /**
     * @param new_foldername Method Name : setNew_foldername
     */
    public void setNew_foldername(String new_foldername) {
        this.new_foldername = new_foldername;
    }

    /**
     * @Method Name : getOld_foldername
     * @return old_foldername
     */
    public String getOld_foldername() {
        return old_foldername;
    }

    /**
     * @param old_foldername Method Name : setOld_foldername
     */
    public void setOld_foldername(String old_foldername) {
        this.old_foldername = old_foldername;
    }

    /**
     * @Method Name : getDescription
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description Method Name : setDescription
     */
    public void setDescription(String description) {
        this.description = description;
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
