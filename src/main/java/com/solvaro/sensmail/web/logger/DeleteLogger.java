package com.solvaro.sensmail.web.logger;

import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.MailBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteLogger {

    private static final Logger log = LoggerFactory.getLogger("DELETE");

    public static final String SENDCANCEL = "SENDCANCEL";
    /**
     * Unlike the other labels, this one carries a "[WEB]" prefix, which appears verbatim at the
     * start of the line.
     */
    public static final String DELETE = "[WEB] DELETE";
    public static final String MBOX_EMPTY = "MBOX_EMPTY";
    public static final String USER_DELETE = "USER_DELETE";

    /**
     * mail must not be null, because each getter is called while the arguments are built.
     */
    public static void log(String log_type, MailBean mail) {

        log.info("{} - MAILKEY:{} / USERID:{} / MHOST:{} / FROM:{} / SUBJECT:{} / RECVDATE:{}",
                log_type, mail.getUkey(), mail.getUserid(), mail.getMhost(), mail.getFromaddr(),
                mail.getSubject(), mail.getRecvdate());

    }

    /**
     * Both userDelete overloads always write the USER_DELETE label. This form reads the host and
     * id from userInfo, which must not be null.
     */
    public static void userDelete(UserInfo userInfo) {
        log.info("{} - MHOST:{} / USERID:{} / ", USER_DELETE, userInfo.getMhost(),
                userInfo.getUserid());
    }

    public static void userDelete(String mhost, String userid) {
        log.info("{} - MHOST:{} / USERID:{} / ", USER_DELETE, mhost, userid);
    }

    /**
     * Takes its label from the caller, for example MBOX_EMPTY.
     */
    public static void empty(String log_type, UserInfo userInfo) {
        log.info("{} - MHOST:{} / USERID:{} / ", log_type, userInfo.getMhost(), userInfo.getUserid());
    }
}
