/* Stand-in for com.solvaro.sensmail.common.filedb.dao.ImFileDBDAO of the maker's SensMail common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.sensmail.common.filedb.dao;

import com.solvaro.sensmail.common.filedb.beans.IMailBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Per-user file database of mails: one folder per user (base/mhost/userid), one sub-folder per mailbox (dirkey)
 * and one properties file per mail (ukey). The base folder is the system property "sensmail.filedb.dir"
 * (default: ~/.sensmail/filedb).
 */
public class ImFileDBDAO {

    private static final String SUFFIX = ".properties";

    private final File baseDir;

    public ImFileDBDAO() {
        String dir = System.getProperty("sensmail.filedb.dir");
        if (dir == null || dir.isEmpty()) {
            dir = System.getProperty("user.home") + File.separator + ".sensmail" + File.separator + "filedb";
        }
        this.baseDir = new File(dir);
    }

    /** Creates the user's database (folder). */
    public synchronized void createDatabase(String mhost, String userid) throws IOException {
        mkdirs(userDir(mhost, userid));
    }

    /** Creates a mailbox of the user. */
    public synchronized void createMailbox(String mhost, String userid, String dirkey) throws IOException {
        mkdirs(mailboxDir(mhost, userid, dirkey));
    }

    /** Deletes a mailbox of the user with the mails in it. */
    public synchronized void deleteMailbox(String mhost, String userid, String dirkey) throws IOException {
        File box = mailboxDir(mhost, userid, dirkey);
        File[] files = box.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
        if (box.exists()) {
            delete(box);
        }
    }

    /** Stores a mail in its mailbox (replacing a stored mail with the same key). */
    public synchronized void insertMail(IMailBean mail) throws IOException {
        Properties p = new Properties();
        put(p, "ukey", mail.getUkey());
        put(p, "dirkey", mail.getDirkey());
        put(p, "msgid", mail.getMsgid());
        put(p, "fromaddr", mail.getFromaddr());
        put(p, "subject", mail.getSubject());
        put(p, "recvdate", mail.getRecvdate() == null ? null : String.valueOf(mail.getRecvdate().getTime()));
        put(p, "mailsize", String.valueOf(mail.getMailsize()));
        put(p, "isseen", mail.getIsseen());
        put(p, "isdeleted", mail.getIsdeleted());
        File box = mailboxDir(mail.getMhost(), mail.getUserid(), mail.getDirkey());
        mkdirs(box);
        write(new File(box, name(mail.getUkey()) + SUFFIX), p);
    }

    /** Removes a mail. */
    public synchronized void deleteMail(String mhost, String userid, String dirkey, String ukey) throws IOException {
        File f = mailFile(mhost, userid, dirkey, ukey);
        if (f.exists()) {
            delete(f);
        }
    }

    public synchronized void updateMailSeen(String mhost, String userid, String dirkey, String ukey, String isseen)
            throws IOException {
        update(mailFile(mhost, userid, dirkey, ukey), "isseen", isseen);
    }

    public synchronized void updateMailDeleted(String mhost, String userid, String dirkey, String ukey, String isDeleted)
            throws IOException {
        update(mailFile(mhost, userid, dirkey, ukey), "isdeleted", isDeleted);
    }

    /** Marks every mail of a mailbox. */
    public synchronized void updateMailDeletedForDirkey(String mhost, String userid, String dirkey, String isDeleted)
            throws IOException {
        for (File f : mailFiles(mailboxDir(mhost, userid, dirkey))) {
            update(f, "isdeleted", isDeleted);
        }
    }

    /**
     * Marks the mails of a mailbox received between startDate and endDate (milliseconds, 0 = no bound)
     * whose seen flag is isSeen (empty = any).
     */
    public synchronized void updateMailDeletedForOption(String mhost, String userid, String dirkey, long startDate,
            long endDate, String isSeen, String isDeleted) throws IOException {
        for (File f : mailFiles(mailboxDir(mhost, userid, dirkey))) {
            if (matches(read(f), null, isSeen, startDate, endDate)) {
                update(f, "isdeleted", isDeleted);
            }
        }
    }

    /** Moves one mail to another mailbox. */
    public synchronized void moveMailboxData(String mhost, String userid, String dirkey, String ukey, String targetDirkey)
            throws IOException {
        move(mhost, userid, mailFile(mhost, userid, dirkey, ukey), targetDirkey);
    }

    /** Moves every mail of a mailbox to another mailbox. */
    public synchronized void moveMailboxDataAll(String mhost, String userid, String sourceDirkey, String targetDirkey)
            throws IOException {
        for (File f : mailFiles(mailboxDir(mhost, userid, sourceDirkey))) {
            move(mhost, userid, f, targetDirkey);
        }
    }

    /**
     * Moves the mails of a mailbox that match the sender (empty = any), the seen flag (empty = any) and the
     * receive time range (milliseconds, 0 = no bound) to another mailbox.
     */
    public synchronized void moveMailboxDataByOption(String mhost, String userid, String sourceDirkey,
            String targetDirkey, String fromaddr, String isseen, long startTerm, long endTerm) throws IOException {
        for (File f : mailFiles(mailboxDir(mhost, userid, sourceDirkey))) {
            if (matches(read(f), fromaddr, isseen, startTerm, endTerm)) {
                move(mhost, userid, f, targetDirkey);
            }
        }
    }

    /** The keys of the user's stored mailboxes (used by FileDBSyncService). */
    public synchronized List<String> listMailboxes(String mhost, String userid) throws IOException {
        List<String> keys = new ArrayList<String>();
        File[] dirs = userDir(mhost, userid).listFiles(File::isDirectory);
        if (dirs != null) {
            for (File dir : dirs) {
                keys.add(URLDecoder.decode(dir.getName(), "UTF-8"));
            }
        }
        return keys;
    }

    /** The keys of the stored mails of a mailbox (used by FileDBSyncService). */
    public synchronized List<String> listMails(String mhost, String userid, String dirkey) throws IOException {
        List<String> keys = new ArrayList<String>();
        for (File f : mailFiles(mailboxDir(mhost, userid, dirkey))) {
            String n = f.getName();
            keys.add(URLDecoder.decode(n.substring(0, n.length() - SUFFIX.length()), "UTF-8"));
        }
        return keys;
    }

    private boolean matches(Properties p, String fromaddr, String isseen, long start, long end) {
        if (fromaddr != null && !fromaddr.isEmpty() && !fromaddr.equalsIgnoreCase(p.getProperty("fromaddr", ""))) {
            return false;
        }
        if (isseen != null && !isseen.isEmpty() && !isseen.equals(p.getProperty("isseen", ""))) {
            return false;
        }
        if (start > 0 || end > 0) {
            String recv = p.getProperty("recvdate");
            if (recv == null) {
                return false;
            }
            long time = Long.parseLong(recv);
            if ((start > 0 && time < start) || (end > 0 && time > end)) {
                return false;
            }
        }
        return true;
    }

    private void move(String mhost, String userid, File mail, String targetDirkey) throws IOException {
        if (!mail.exists()) {
            return;
        }
        Properties p = read(mail);
        p.setProperty("dirkey", targetDirkey);
        File box = mailboxDir(mhost, userid, targetDirkey);
        mkdirs(box);
        write(new File(box, mail.getName()), p);
        if (!mail.getParentFile().equals(box)) {
            delete(mail);
        }
    }

    private void update(File mail, String key, String value) throws IOException {
        if (!mail.exists()) {
            return;
        }
        Properties p = read(mail);
        put(p, key, value);
        write(mail, p);
    }

    /** The stored mails of a mailbox folder. */
    private File[] mailFiles(File box) {
        File[] files = box.listFiles((dir, n) -> n.endsWith(SUFFIX));
        return files == null ? new File[0] : files;
    }

    private File userDir(String mhost, String userid) throws IOException {
        return new File(new File(baseDir, name(mhost)), name(userid));
    }

    private File mailboxDir(String mhost, String userid, String dirkey) throws IOException {
        return new File(userDir(mhost, userid), name(dirkey));
    }

    private File mailFile(String mhost, String userid, String dirkey, String ukey) throws IOException {
        return new File(mailboxDir(mhost, userid, dirkey), name(ukey) + SUFFIX);
    }

    /** A file name that cannot leave its folder. */
    private static String name(String key) throws IOException {
        if (key == null || key.isEmpty()) {
            throw new IOException("empty key");
        }
        String name = URLEncoder.encode(key, "UTF-8").replace("*", "%2A");
        return name.equals(".") || name.equals("..") ? name.replace(".", "%2E") : name;
    }

    private static void put(Properties p, String key, String value) {
        if (value == null) {
            p.remove(key);
        } else {
            p.setProperty(key, value);
        }
    }

    private static Properties read(File f) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            p.load(in);
        }
        return p;
    }

    private static void write(File f, Properties p) throws IOException {
        File tmp = new File(f.getParentFile(), f.getName() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            p.store(out, null);
        }
        if (f.exists()) {
            delete(f);
        }
        if (!tmp.renameTo(f)) {
            throw new IOException("cannot write " + f);
        }
    }

    private static void mkdirs(File dir) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
    }

    private static void delete(File f) throws IOException {
        if (!f.delete()) {
            throw new IOException("cannot delete " + f);
        }
    }
}
