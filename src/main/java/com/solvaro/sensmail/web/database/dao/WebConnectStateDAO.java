/*
 * Writes login activity to the database through an injected MyBatis SqlSession. updateLogintime
 * records a user's last login time for the web or mobile channel, and updateLoginState stores a
 * per-day connection count split by channel. Each method fills a parameter map and runs one mapped
 * statement. On any exception it logs the map and the stack trace without rethrowing, so callers
 * are not told of a failure.
 */
package com.solvaro.sensmail.web.database.dao;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImTimeUtil;
import com.solvaro.sensmail.common.dao.IConnectStateDAO;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.ibatis.session.SqlSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

/**
 * 접속정보에 대한 Web DB DAO 입니다.
 */
@Repository
public class WebConnectStateDAO implements IConnectStateDAO {
    private Logger log = LoggerFactory.getLogger(getClass());

    @Resource
    public SqlSession sqlSession;

    /**
     * 로그인한 경우, 최종 로그인 시간을 업데이트한다.
     */
    public void updateLogintime(String mhost, String userid, int connection_location, Date loginDate) {
        Map<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("mhost", mhost);
        parameterMap.put("userid", userid);
        // 1: web, 4: mobile
        if (connection_location == 1) {
            // Only one of the two date keys is set; any other location code, for example 2, leaves
            // both out and the statement gets only mhost and userid.
            parameterMap.put("web_logindate", ImTimeUtil.getTimestamp(loginDate));
        } else if (connection_location == 4) {
            parameterMap.put("mobile_logindate", ImTimeUtil.getTimestamp(loginDate));
        }

        try {
            sqlSession.update("conn_state.updateLoginDate", parameterMap);
        } catch (Exception e) {
            log.error("Argument is {}", parameterMap.toString());
            log.error("Trace is", e);
        }
    }

    public void updateLoginState(int connection_location, int connectionCount, Date loginDate) {
        Map<String, Object> parameterMap = new HashMap<>();
        // Each part of loginDate is formatted and parsed back to an int, so 7 March gives
        // log_month 3 and log_day 7.
        parameterMap.put("log_year", ImStringUtil.parseInt(ImTimeUtil.getDateFormat(loginDate, "yyyy")));
        parameterMap.put("log_month", ImStringUtil.parseInt(ImTimeUtil.getDateFormat(loginDate, "MM")));
        parameterMap.put("log_day", ImStringUtil.parseInt(ImTimeUtil.getDateFormat(loginDate, "dd")));

        // All five counters start at zero so the statement always receives every key. Only the one
        // matching connection_location takes connectionCount: location 3 with count 7 gives
        // imap_count 7 and the rest 0, and an unknown code leaves all five at 0.
        int web_count = 0;
        int pop3_count = 0;
        int imap_count = 0;
        int mobile_count = 0;
        int smtp_count = 0;

        // 1: web, 2: pop3, 3: imap, 4: mobile, 5: smtp
        if (connection_location == 1) {
            web_count = connectionCount;
        } else if (connection_location == 2) {
            pop3_count = connectionCount;
        } else if (connection_location == 3) {
            imap_count = connectionCount;
        } else if (connection_location == 4) {
            mobile_count = connectionCount;
        } else if (connection_location == 5) {
            smtp_count = connectionCount;
        }

        parameterMap.put("web_count", web_count);
        parameterMap.put("pop3_count", pop3_count);
        parameterMap.put("imap_count", imap_count);
        parameterMap.put("mobile_count", mobile_count);
        parameterMap.put("smtp_count", smtp_count);

        try {
            sqlSession.update("conn_state.insertConnectState", parameterMap);
        } catch (Exception e) {
            log.error("Argument is {}", parameterMap.toString());
            log.error("Trace is", e);
        }
    }
}
