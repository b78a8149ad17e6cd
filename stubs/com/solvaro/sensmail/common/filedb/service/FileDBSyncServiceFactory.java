/* Stand-in for com.solvaro.sensmail.common.filedb.service.FileDBSyncServiceFactory of the maker's SensMail common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.sensmail.common.filedb.service;

import com.solvaro.sensmail.common.beans.ImUserInfo;

import java.io.IOException;

/**
 * Opens the file database sync service of a user.
 */
public class FileDBSyncServiceFactory {

    public static FileDBSyncService getService(ImUserInfo userInfo) throws IOException {
        return new FileDBSyncService(userInfo);
    }
}
