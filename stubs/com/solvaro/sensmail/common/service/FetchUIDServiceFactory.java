/* Stand-in for com.solvaro.sensmail.common.service.FetchUIDServiceFactory of the maker's SensMail common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.sensmail.common.service;

import java.io.File;

/**
 * Gives the shared FetchUIDService.
 */
public class FetchUIDServiceFactory {

    private static FetchUIDService service;

    public static synchronized FetchUIDService getService() {
        if (service == null) {
            String dir = System.getProperty("sensmail.fetchuid.dir");
            if (dir == null || dir.isEmpty()) {
                dir = System.getProperty("user.home") + File.separator + ".sensmail" + File.separator + "fetchuid";
            }
            service = new FetchUIDService(new File(dir));
        }
        return service;
    }
}
