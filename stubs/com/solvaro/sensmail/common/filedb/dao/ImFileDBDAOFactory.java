/* Stand-in for com.solvaro.sensmail.common.filedb.dao.ImFileDBDAOFactory of the maker's SensMail common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.sensmail.common.filedb.dao;

/**
 * Gives the shared file database DAO.
 */
public class ImFileDBDAOFactory {

    private static ImFileDBDAO dao;

    public static synchronized ImFileDBDAO getDAO() {
        if (dao == null) {
            dao = new ImFileDBDAO();
        }
        return dao;
    }
}
