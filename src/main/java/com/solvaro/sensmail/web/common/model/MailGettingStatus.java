/*
 * A plain holder whose only logic is toString, where null strings become "" so that all five keys
 * are always present.
 */
package com.solvaro.sensmail.web.common.model;

import net.sf.json.JSONObject;

/**
 * State of an external mail fetch (POP3/IMAP) of a user, given to the browser as JSON by toString().
 */
public class MailGettingStatus {

    private String mhost;
    private String userid;
    private String ukey;
    /**
     * This is an int, so an unset result reads as 0.
     */
    private int resultCode;
    private String message;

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

    public String getUkey() {
        return ukey;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * JSON: {"mhost":..,"userid":..,"ukey":..,"resultCode":..,"message":..}
     */
    @Override
    public String toString() {
        // Each null string is written as "", so mhost null and resultCode 2 give "mhost":"" and
        // "resultCode":2, and a reader never finds a missing key or a JSON null.
        JSONObject json = new JSONObject();
        json.put("mhost", mhost == null ? "" : mhost);
        json.put("userid", userid == null ? "" : userid);
        json.put("ukey", ukey == null ? "" : ukey);
        json.put("resultCode", resultCode);
        json.put("message", message == null ? "" : message);
        // The JSON is built anew on every call, so the text always reflects the current field
        // values.
        return json.toString();
    }
}
