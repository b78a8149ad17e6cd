package com.solvaro.sensmail.web.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminActionLogger {

    private static final Logger log = LoggerFactory.getLogger("ADMIN_ACTION");

    public static void log(String mhost, String userId, String ip, String accessUrl, String param) {
        log.info("ADMIN_ACTION_LOG - MHOST:{} / USERID:{} / IP:{} / ACCESSURL:{} / PARAMETER:{} / ",
                mhost, userId, ip, accessUrl, param);
    }

    /**
     * Unlike log, this writes no mail host and uses the SYS_ prefix, which keeps these records
     * separate in the log.
     */
    public static void syslog(String userId, String ip, String accessUrl, String param) {
        log.info("SYS_ADMIN_ACTION_LOG -  USERID:{} / IP:{} / ACCESSURL:{} / PARAMETER:{} / ",
                userId, ip, accessUrl, param);
    }
}
