/* Stand-in for com.solvaro.sensmail.common.filedb.beans.IMailBean of the maker's SensMail common library (not served by any registry): only the members that the file database (ImFileDBDAO, FileDBSyncService) reads, written from SensMail Web's MailBean. */
package com.solvaro.sensmail.common.filedb.beans;

import java.util.Date;

/**
 * A mail as the per-user file database stores it.
 */
public interface IMailBean {

    String getMhost();

    String getUserid();

    String getDirkey();

    String getUkey();

    String getMsgid();

    String getFromaddr();

    String getSubject();

    Date getRecvdate();

    long getMailsize();

    String getIsseen();

    String getIsdeleted();
}
