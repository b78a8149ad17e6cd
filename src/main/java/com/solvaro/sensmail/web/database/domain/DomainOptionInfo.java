/*
 * Holds per-host option settings as String flags plus one Integer session time, with getters and
 * setters that store and return values unchanged. DomainInfoBean keeps one as its option field.
 * Unlike the other domain beans here, it has no MyBatis alias, no length limits and no toString,
 * and every field starts as null.
 */
package com.solvaro.sensmail.web.database.domain;

public class DomainOptionInfo {
    private String mhost;
    private String use_webhard;
    private String use_board;
    private String use_calendar;
    private String use_quickmenu;
    private String use_board_ip_allow;
    /**
     * The allow list is kept as one String; this class does no splitting or parsing of it.
     */
    private String use_board_ip_allow_list;
    private String use_manager_session;
    /**
     * Integer rather than int, so an unset session time stays null instead of becoming 0; unboxing
     * it into an int while it is null throws NullPointerException.
     */
    private Integer use_manager_session_time;
    private String use_permission_mail;

    /**
     * use_permission_mail's accessors come before the other fields' accessors, which has no effect
     * on behaviour.
     */
    public String getUse_permission_mail() {
		return use_permission_mail;
	}

	public void setUse_permission_mail(String use_permission_mail) {
		this.use_permission_mail = use_permission_mail;
	}
    
    public String getMhost() {
        return mhost;
    }
    public void setMhost(String mhost) {
        this.mhost = mhost;
    }

    public String getUse_webhard() {
        return use_webhard;
    }

    public void setUse_webhard(String use_webhard) {
        this.use_webhard = use_webhard;
    }

    public String getUse_board() {
        return use_board;
    }

    public void setUse_board(String use_board) {
        this.use_board = use_board;
    }

    public String getUse_calendar() {
        return use_calendar;
    }

    public void setUse_calendar(String use_calendar) {
        this.use_calendar = use_calendar;
    }

    public String getUse_quickmenu() {
        return use_quickmenu;
    }

    public void setUse_quickmenu(String use_quickmenu) {
        this.use_quickmenu = use_quickmenu;
    }

    public String getUse_board_ip_allow() {
        return use_board_ip_allow;
    }

    public void setUse_board_ip_allow(String use_board_ip_allow) {
        this.use_board_ip_allow = use_board_ip_allow;
    }

    public String getUse_board_ip_allow_list() {
        return use_board_ip_allow_list;
    }

    public void setUse_board_ip_allow_list(String use_board_ip_allow_list) {
        this.use_board_ip_allow_list = use_board_ip_allow_list;
    }

    public String getUse_manager_session() {
        return use_manager_session;
    }

    public void setUse_manager_session(String use_manager_session) {
        this.use_manager_session = use_manager_session;
    }

    public Integer getUse_manager_session_time() {
        return use_manager_session_time;
    }

    public void setUse_manager_session_time(Integer use_manager_session_time) {
        this.use_manager_session_time = use_manager_session_time;
    }
}
