/* Stand-in for com.solvaro.sensmail.common.beans.ImUserInfo of the maker's SensMail common library (not served by any registry): only the members that SensMail Web and the file database use, written from its callers (common/model/UserInfo extends it). */
package com.solvaro.sensmail.common.beans;

/**
 * A mail user: domain (mhost) and user id.
 */
public abstract class ImUserInfo {

    public abstract String getMhost();

    public abstract String getUserid();
}
