/*
 * These are the attribute keys used to store and read objects in the session, and the writer and
 * the reader must use the same constant.
 */
package com.solvaro.sensmail.web.common;

public class SessionAttributeNames {
	
	public static final String SHOW_LOGIN_AFTER_POPUP = "show_login_after_popup";
	public static final String USER_SESSION_INFO = "UserSessionInfo";
	/**
	 * Keys are matched exactly, so keep the differing case of "quickMenu" and "quickmenu" as it
	 * is.
	 */
	public static final String QUICKMENU_FUNCTION_LIST = "quickMenufunctionList";
	public static final String QUICKMENU_MY_LIST = "quickmenuMyList";
	public static final String ADMIN_SESSION_INFO = "AdminSessionInfo";
}
