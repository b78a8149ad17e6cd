package com.solvaro.sensmail.web.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApprovalLogger {

    private static final Logger log = LoggerFactory.getLogger("APPROVAL");

    public static final String REQUEST = "REQUEST";
    public static final String REQUEST_CANCEL = "REQUEST CANCEL";
    public static final String DELETE_SEND = "DELETE SEND APPROVEMAIL";
    public static final String DELETE_RECEIVER = "DELETE RECEIVER APPROVEMAIL";

    public static final String APPROVED = "APPROVED";
    public static final String REJECT = "REJECT";
    public static final String COMPLETE_APPROVED = "COMPLETE APPROVED";
    public static final String APPROVED_END = "APPROVED END";

    /**
     * The line has the form "[type] [user] - content". For example, log(APPROVED, "user1", "x")
     * writes "[APPROVED] [user1] - x". log_type is not checked, so any string is accepted.
     */
    public static void log(String log_type, String userid, String content) {

        String sContent = "[{}] [{}] - {}";
        log.info(sContent, log_type, userid, content);

    }
}
