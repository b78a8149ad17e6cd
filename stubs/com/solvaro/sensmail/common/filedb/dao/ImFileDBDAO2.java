/* Stand-in for com.solvaro.sensmail.common.filedb.dao.ImFileDBDAO2 of the maker's SensMail common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.sensmail.common.filedb.dao;

import java.io.IOException;

/**
 * The file database of one user, opened for a batch of changes and closed afterwards.
 */
public class ImFileDBDAO2 {

    private final String mhost;
    private final String userid;
    private ImFileDBDAO dao;

    public ImFileDBDAO2(String mhost, String userid) throws IOException {
        this.mhost = mhost;
        this.userid = userid;
        this.dao = ImFileDBDAOFactory.getDAO();
        dao.createDatabase(mhost, userid);
    }

    /** Moves one mail of the opened user to another mailbox. */
    public void moveMailboxData(String mhost, String userid, String dirkey, String ukey, String targetDirkey)
            throws IOException {
        if (dao == null) {
            throw new IOException("file database closed");
        }
        if (!this.mhost.equals(mhost) || !this.userid.equals(userid)) {
            throw new IOException("file database is opened for " + this.userid + "@" + this.mhost);
        }
        dao.moveMailboxData(mhost, userid, dirkey, ukey, targetDirkey);
    }

    public void close() {
        dao = null;
    }
}
