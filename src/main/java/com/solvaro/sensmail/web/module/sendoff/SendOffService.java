/*
 * Keeps an in-memory count per mail host and user id, with every method building the same
 * "mhost:userid" key and all of them synchronized on the service instance. addCount, getCount,
 * setCount and remove read and change one entry each. reload empties the whole map and only logs
 * the interval read from server configuration.
 */
package com.solvaro.sensmail.web.module.sendoff;

import com.solvaro.sensmail.web.common.service.ServerConfigurationService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SendOffService {

    @Autowired
    protected ServerConfigurationService serverConfigurationService;

    /**
     * Log4j logger, named after the runtime class.
     */
    Logger log = Logger.getLogger(this.getClass());

    // key pattern : mhost:userid , 메일도메인:이름
    private Map<String, Integer> sendControllerMap;

    /**
     * The map is created here and never replaced, so every method works on this one instance.
     */
    public SendOffService() {
        sendControllerMap = new ConcurrentHashMap<String, Integer>();
    }

    /**
     * Synchronized so that the read, increment and put happen as one step with respect to the
     * other methods. For example, two calls for "a.com" and "kim" leave 2 under "a.com:kim".
     */
    public synchronized void addCount(String mhost, String userid) {
        String key = mhost + ":" + userid;
        int sendCount = 0;

        // An absent key starts at 1 and is not incremented from 0. A null mhost or userid becomes
        // the text "null" in the key.
        if (sendControllerMap.containsKey(key)) {
            sendCount = sendControllerMap.get(key).intValue();
            sendCount++;
            sendControllerMap.put(key, sendCount);
        } else {
            sendControllerMap.put(key, 1);
        }
    }

    /**
     * Returns 0 for a key that was never counted or was removed, so a caller cannot tell "unknown"
     * from "zero".
     */
    public synchronized int getCount(String mhost, String userid) {
        String key = mhost + ":" + userid;
        int sendCount = 0;

        if (sendControllerMap.containsKey(key)) {
            sendCount = sendControllerMap.get(key).intValue();
        }

        return sendCount;
    }

    /**
     * Overwrites any existing count without reading it, and can store zero or negative values.
     */
    public synchronized void setCount(String mhost, String userid, int count) {
        String key = mhost + ":" + userid;
        sendControllerMap.put(key, count);
    }

    /**
     * Does nothing when the key is absent.
     */
    public synchronized void remove(String mhost, String userid) {
        String key = mhost + ":" + userid;
        if (sendControllerMap.containsKey(key)) {
            sendControllerMap.remove(key);
        }
    }

    /**
     * Clears every user's count first, so after a reload all counts read 0.
     */
    public synchronized void reload() {
        sendControllerMap.clear();

        // 1.시간 조회
        String sInterval = serverConfigurationService.getServerConfigValue("003");
        // The value is only logged here. It is not parsed or kept, so changing it has no effect on
        // the counts.
        if (StringUtils.isNotEmpty(sInterval)) {
            log.info("Mail Deny monitoring time is " + sInterval + " sec");
        }

        log.info("MAIL DENY SERVICE RESET");
    }

}
