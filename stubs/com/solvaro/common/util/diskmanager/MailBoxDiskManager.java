/* Stand-in for com.solvaro.common.util.diskmanager.MailBoxDiskManager of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.util.diskmanager;

/** The disks that hold the mail files (section "mailbox.disk" of conf/sensmail.xml). */
public class MailBoxDiskManager extends DiskManager {

    private static final MailBoxDiskManager INSTANCE = new MailBoxDiskManager();

    private MailBoxDiskManager() {
        super("mailbox.disk");
    }

    public static MailBoxDiskManager getInstance() {
        return INSTANCE;
    }
}
