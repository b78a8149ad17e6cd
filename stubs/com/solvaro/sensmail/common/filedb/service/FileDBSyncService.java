/* Stand-in for com.solvaro.sensmail.common.filedb.service.FileDBSyncService of the maker's SensMail common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.sensmail.common.filedb.service;

import com.solvaro.sensmail.common.beans.ImDirectory;
import com.solvaro.sensmail.common.beans.ImUserInfo;
import com.solvaro.sensmail.common.filedb.beans.IMailBean;
import com.solvaro.sensmail.common.filedb.dao.ImFileDBDAO;
import com.solvaro.sensmail.common.filedb.dao.ImFileDBDAOFactory;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Brings one user's file database in line with the mailboxes and mails of the web database.
 */
public class FileDBSyncService {

    private final String mhost;
    private final String userid;
    private ImFileDBDAO dao;

    FileDBSyncService(ImUserInfo userInfo) throws IOException {
        this.mhost = userInfo.getMhost();
        this.userid = userInfo.getUserid();
        this.dao = ImFileDBDAOFactory.getDAO();
        dao.createDatabase(mhost, userid);
    }

    /** Creates the listed mailboxes and removes the stored mailboxes that are not listed. */
    public void directorySync(List<? extends ImDirectory> directoryList) throws IOException {
        Set<String> keys = new HashSet<String>();
        for (ImDirectory directory : directoryList) {
            keys.add(directory.getUkey());
            dao.createMailbox(mhost, userid, directory.getUkey());
        }
        for (String dirkey : dao.listMailboxes(mhost, userid)) {
            if (!keys.contains(dirkey)) {
                dao.deleteMailbox(mhost, userid, dirkey);
            }
        }
    }

    /** Stores the listed mails and removes the other stored mails of their mailboxes. */
    public void messageSync(List<? extends IMailBean> mailList) throws IOException {
        Set<String> dirkeys = new HashSet<String>();
        Set<String> ukeys = new HashSet<String>();
        for (IMailBean mail : mailList) {
            dao.insertMail(mail);
            dirkeys.add(mail.getDirkey());
            ukeys.add(mail.getUkey());
        }
        for (String dirkey : dirkeys) {
            for (String ukey : dao.listMails(mhost, userid, dirkey)) {
                if (!ukeys.contains(ukey)) {
                    dao.deleteMail(mhost, userid, dirkey, ukey);
                }
            }
        }
    }

    public void close() {
        dao = null;
    }
}
