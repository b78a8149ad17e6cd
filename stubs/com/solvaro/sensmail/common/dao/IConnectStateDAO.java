/* Stand-in for com.solvaro.sensmail.common.dao.IConnectStateDAO of the maker's SensMail common library (not served by any registry): the methods of database/dao/WebConnectStateDAO, which implements it. */
package com.solvaro.sensmail.common.dao;

import java.util.Date;

/**
 * Records logins: last login time of a user and the count of connections of a day.
 * connection_location: 1 web, 2 pop3, 3 imap, 4 mobile, 5 smtp.
 */
public interface IConnectStateDAO {

    void updateLogintime(String mhost, String userid, int connection_location, Date loginDate);

    void updateLoginState(int connection_location, int connectionCount, Date loginDate);
}
