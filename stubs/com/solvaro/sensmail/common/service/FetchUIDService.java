/* Stand-in for com.solvaro.sensmail.common.service.FetchUIDService of the maker's SensMail common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.sensmail.common.service;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which message UIDs of an outside mailbox were already fetched: one file per fetch account
 * (base/mhost/userid/fetchkey.uid, one UID a line). The base folder is the system property
 * "sensmail.fetchuid.dir" (default: ~/.sensmail/fetchuid).
 */
public class FetchUIDService {

    private final File baseDir;

    FetchUIDService(File baseDir) {
        this.baseDir = baseDir;
    }

    /** The UIDs already fetched for the fetch account. */
    public synchronized Set<String> getUIDList(String mhost, String userid, String fetchKey) throws IOException {
        Set<String> uids = new HashSet<String>();
        File f = file(mhost, userid, fetchKey);
        if (f.exists()) {
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.isEmpty()) {
                        uids.add(line);
                    }
                }
            }
        }
        return uids;
    }

    /** Records a fetched UID. */
    public synchronized void insertUID(String mhost, String userid, String fetchKey, String uid) throws IOException {
        File f = file(mhost, userid, fetchKey);
        File dir = f.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(f, true), StandardCharsets.UTF_8)) {
            out.write(uid + "\n");
        }
    }

    /** Forgets the UIDs of a removed fetch account. */
    public synchronized void deleteUIDList(String mhost, String userid, String fetchKey) throws IOException {
        File f = file(mhost, userid, fetchKey);
        if (f.exists() && !f.delete()) {
            throw new IOException("cannot delete " + f);
        }
    }

    private File file(String mhost, String userid, String fetchKey) throws IOException {
        return new File(new File(new File(baseDir, name(mhost)), name(userid)), name(fetchKey) + ".uid");
    }

    /** A file name that cannot leave its folder. */
    private static String name(String key) throws IOException {
        if (key == null || key.isEmpty()) {
            throw new IOException("empty key");
        }
        String name = URLEncoder.encode(key, "UTF-8").replace("*", "%2A");
        return name.equals(".") || name.equals("..") ? name.replace(".", "%2E") : name;
    }
}
