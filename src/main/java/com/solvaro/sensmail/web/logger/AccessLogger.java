/*
 * Writes web access events to the logger named ACCESS. login reads the host and user id from the
 * UserSessionInfo session attribute, adds the session id and client address, and passes them with
 * the entry label to a WebAccessLogger. expire writes only the client address.
 */
package com.solvaro.sensmail.web.logger;

import com.solvaro.sensmail.web.common.model.UserSessionInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccessLogger {

    private static final Logger log = LoggerFactory.getLogger("ACCESS");

    /**
     * Entry labels. login passes whichever string it receives straight into the WebAccessLogger
     * record.
     */
    public static final String ENTRY_SSO = "SSO";
    public static final String ENTRY_MODAL = "MODAL";
    public static final String ENTRY_STANDALONE = "STANDALONE";
    public static final String ENTRY_CERTIFICATE = "CERTIFICATE";

    /**
     * Returns without writing anything when there is no session or no UserSessionInfo attribute. A
     * call made before the user info is stored therefore records nothing.
     */
    public static void login(String entry, HttpServletRequest request) {

        HttpSession session = request.getSession();
        if (null == session) {
            return;
        }

        UserSessionInfo userSessionInfo = (UserSessionInfo) session.getAttribute("UserSessionInfo");
        if (null == userSessionInfo) {
            return;
        }

        String mhost = userSessionInfo.getMhost();
        String userid = userSessionInfo.getUserid();
        String sessionId = session.getId();
        String ip = request.getRemoteAddr();

        // Any exception from building or writing the record is caught and dropped, so a logging
        // failure cannot break the login request.
        try {
            WebAccessLogger accessLogger = new WebAccessLogger(mhost, userid, entry, sessionId, ip);
            accessLogger.info("WEBMAIL");
        } catch (Exception e) {
            // logging failures are ignored
        }
    }

    public static void logout(HttpServletRequest request) {

        HttpSession session = request.getSession();
        if (null == session) {
            return;
        }

        UserSessionInfo userSessionInfo = (UserSessionInfo) session.getAttribute("UserSessionInfo");
        if (null == userSessionInfo) {
            return;
        }

        String mhost = userSessionInfo.getMhost();
        String userid = userSessionInfo.getUserid();
        String sessionId = session.getId();
        String ip = request.getRemoteAddr();

    }

    /**
     * Writes directly to the ACCESS logger at info level as "EXPIRE -> IP : " followed by the
     * address.
     */
    public static void expire(String ip) {

        log.info("EXPIRE -> IP : {}", ip);

    }
}
