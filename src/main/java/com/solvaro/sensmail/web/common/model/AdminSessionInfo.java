/*
 * Holds per-administrator session state: mhost, userid, paging size, language, sms_cid, a
 * system-manager flag and an AdminPermission with the per-area flags. Nothing in this class links
 * systemManager to the permission flags.
 */
package com.solvaro.sensmail.web.common.model;

public class AdminSessionInfo {
	private String mhost = null;
	private String userid = null;
	/**
	 * These defaults (15 rows per page, language "ko") apply until the setters change them.
	 */
	private int pagesize = 15;
	private String language = "ko";
	private String sms_cid = null;

	private boolean systemManager = false;
	/**
	 * This field has no default, so getPermission returns null until setPermission is called.
	 * Check for null before reading any flag.
	 */
	private AdminPermission permission;


	public String getMhost() {
		return mhost;
	}

	public void setMhost(String mhost) {
		this.mhost = mhost;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public boolean isSystemManager() {
		return systemManager;
	}

	public void setSystemManager(boolean systemManager) {
		this.systemManager = systemManager;
	}

	public AdminPermission getPermission() {
		return permission;
	}

	public void setPermission(AdminPermission permission) {
		this.permission = permission;
	}

	public String getSms_cid() {
		return sms_cid;
	}

	public void setSms_cid(String sms_cid) {
		this.sms_cid = sms_cid;
	}
	
}
