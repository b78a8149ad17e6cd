/*
 * Contract for building an SQL name filter from an index key and a language.
 */
package com.solvaro.sensmail.web.app.webmail.addressbook.util;

public interface AddressSqlUtil {

    public String sqlAddrByName(String key, String lang);

}
