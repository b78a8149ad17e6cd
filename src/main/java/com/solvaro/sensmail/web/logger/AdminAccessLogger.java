/*
 * Writes administrator session events (login, failed login, logout and session expiry) as single
 * info lines to the logger named ADMINACCESS. The login, failure and logout methods read the
 * AdminInfo attribute from the request's session. They take the domain and user id from it and add
 * the remote IP, plus the session id for login and logout. When there is no session or no
 * AdminInfo attribute, nothing is logged. Expiry logs only the IP it is given.
 */
package com.solvaro.sensmail.web.logger;

import com.solvaro.sensmail.web.database.domain.AdminInfoBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminAccessLogger {

    /**
     * Named by a fixed string rather than the class, so all four events share one logger category.
     */
    private static final Logger log = LoggerFactory.getLogger("ADMINACCESS");

    /**
     * These values are passed in as the entry argument of login or the reason argument of
     * loginFail, and appear verbatim in the log line.
     */
    public static final String ENTRY_STANDALONE = "STANDALONE";
    public static final String FAIL_WRONG_PASSWD = "WRONG_PASSWORD";
    public static final String FAIL_WRONG_INFO = "WRONG_ADMIN_INFO";
    public static final String FAIL_NO_USER_INFO = "NO_USER_INFO";
    public static final String FAIL_NO_ADMIN_USER = "NO_ADMIN_USER";

    public static void login(String entry, HttpServletRequest request) {

        HttpSession session = request.getSession();
        if (null == session) {
            return;
        }

        AdminInfoBean adminInfo = (AdminInfoBean) session.getAttribute("AdminInfo");
        if (null == adminInfo) {
            return;
        }

        String mhost = adminInfo.getMhost();
        String userid = adminInfo.getUserid();
        String sessionId = session.getId();
        String ip = request.getRemoteAddr();

        log.info("LOGIN -> ENTRY : {} / DOMAIN : {} / USERID : {} / SID : {} / IP : {}", entry,
                mhost, userid, sessionId, ip);
    }

    public static void loginFail(String reason, HttpServletRequest request) {

        HttpSession session = request.getSession();
        if (null == session) {
            return;
        }

        // Because the user fields come from this session attribute, a failure is logged only when
        // AdminInfo was already stored in the session before loginFail is called.
        AdminInfoBean adminInfo = (AdminInfoBean) session.getAttribute("AdminInfo");
        if (null == adminInfo) {
            return;
        }

        String mhost = adminInfo.getMhost();
        String userid = adminInfo.getUserid();
        String ip = request.getRemoteAddr();

        log.info("LOGIN_FAIL -> FAIL : {} / DOMAIN : {} / USERID : {} / IP : {}", reason, mhost,
                userid, ip);
    }

    public static void logout(HttpServletRequest request) {

        HttpSession session = request.getSession();
        if (null == session) {
            return;
        }

        AdminInfoBean adminInfo = (AdminInfoBean) session.getAttribute("AdminInfo");
        if (null == adminInfo) {
            return;
        }

        String mhost = adminInfo.getMhost();
        String userid = adminInfo.getUserid();
        String sessionId = session.getId();
        String ip = request.getRemoteAddr();

        log.info("LOGOFF -> DOMAIN : {} / USERID : {} / SID : {} / IP : {}", mhost, userid,
                sessionId, ip);

    }

    public static void expire(String ip) {

        log.info("EXPIRE -> IP : {}", ip);

    }
}
