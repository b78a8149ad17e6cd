/*
 * Decides whether a session is still active using its own seconds-based access time and timeout,
 * stored as session attributes and not the container's timeout. updateAccessTime and
 * setMaxInactiveInterval write those attributes, and isAlive returns true only after both have
 * been set. isLogin and isGuest only check other attributes.
 */
package com.solvaro.sensmail.web.common;

import java.util.Date;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class ImSessionManager {

	/**
	 * Lazily creates the single shared instance; synchronized so concurrent first calls cannot
	 * build two instances.
	 */
	public synchronized static ImSessionManager getInstance() {
		if (aImSessionManager == null) {
			aImSessionManager = new ImSessionManager();
		}
		return aImSessionManager;
	}
	
	Logger log = Logger.getLogger(ImSessionManager.class);
	
	private static ImSessionManager aImSessionManager = null;
	
	/**
	 * Example: lastAccessTime 1000, now 1700, maxInactiveInterval 600 gives useTime 700 > 600, so
	 * false; a useTime of exactly 600 still counts as alive.
	 */
	public boolean isAlive(HttpSession session) {
		if (session == null) {
			return false;
		}
		
		if (session.getAttribute("lastAccessTime") == null) {
			return false;
		}

		if (session.getAttribute("maxInactiveInterval") == null) {
			return false;
		}
		
		final long lastAccessTime = Long.parseLong(session.getAttribute(
				"lastAccessTime").toString());
		
		final long nowTime = new Date().getTime()/1000;
		
		final long maxInactiveInterval = Long.parseLong(session.getAttribute(
				"maxInactiveInterval").toString());
		
		final long useTime = nowTime - lastAccessTime;
		
		if(useTime > maxInactiveInterval) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Guest means the xiGuest attribute equals the string "1" or "2"; aSession must be non-null.
	 */
	public boolean isGuest(HttpSession aSession) throws Exception {
		if (	aSession.getAttribute("xiGuest") != null && 
			 (	aSession.getAttribute("xiGuest").equals("1") ||
				aSession.getAttribute("xiGuest").equals("2") )) {
			return true;
		}
		return false;
	}
	
	public boolean isLogin(HttpSession session) {
		if (session == null) {
			return false;
		}
		if (session.getAttribute("UserInfo") == null) {
			return false;
		}
		return true;
	}
	
	public void setMaxInactiveInterval(HttpSession session, long intervalTime) {
		session.setAttribute("maxInactiveInterval", intervalTime);
	}
	
	/** 마지막 접근 시각(초 단위)을 세션에 기록한다. */
	public void updateAccessTime(HttpSession session) {
		session.setAttribute("lastAccessTime", new Date().getTime()/1000);
	}
	
	
}
