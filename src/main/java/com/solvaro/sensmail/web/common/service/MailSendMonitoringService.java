/*
 * Keeps an in-memory per-sender counter, keyed by host and user id joined with a colon, that
 * callers can increment, read, overwrite, drop or wipe. Every method is synchronized on the
 * service instance, so each containsKey-then-put sequence runs without interleaving. Counts are
 * lost on reload or restart.
 */
package com.solvaro.sensmail.web.common.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class MailSendMonitoringService {
	//--------------------------------------------------------------------------
    //Instance field
    //--------------------------------------------------------------------------	
	private Map<String, Integer> sendControllerMap = new ConcurrentHashMap<String, Integer>();
	private Logger logger = LoggerFactory.getLogger(MailSendMonitoringService.class);


	public synchronized void addCount(String mhost, String userid) {
		// Host "a:b" with user "c" and host "a" with user "b:c" both give "a:b:c" and share one
		// counter.
		String key = mhost + ":" + userid;
		
		int sendCount = 0;
		if(sendControllerMap.containsKey(key)) {
			sendCount = sendControllerMap.get(key);
			sendCount++;		
			sendControllerMap.put(key, sendCount);
		} else {
			// The first call for a key stores 1.
			sendControllerMap.put(key, 1);
		}
	}
	
	public synchronized int getCount(String mhost, String userid) {
		String key = mhost + ":" + userid;
		
		int sendCount = 0;
		
		// An unknown key reads as 0, never null.
		if(sendControllerMap.containsKey(key)) {
			sendCount = sendControllerMap.get(key);
		}
		
		return sendCount;
	}
	
	public synchronized void setCount(String mhost, String userid, int count) {
		String key = mhost + ":" + userid;
		sendControllerMap.put(key, count);
	}
	
	public synchronized void remove(String mhost, String userid) {
		String key = mhost + ":" + userid;
		
		if(sendControllerMap.containsKey(key)) {
			sendControllerMap.remove(key);
		}
	}

	public synchronized void reload() {
		sendControllerMap.clear();
		logger.info("--------- MAIL SEND MONITORING DATA CLEAR");
	}
}
