/* Stand-in for com.solvaro.common.util.ImZipFileEx of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Zip file helpers. */
public class ImZipFileEx {

    private ImZipFileEx() {
    }

    /**
     * Lists the files (not folders) in a zip as "name&lt;TAB&gt;size in bytes", at most maxCount
     * of them (all when maxCount &lt;= 0). Entry names not flagged as UTF-8 are read with charset.
     */
    public static List<String> listContentsOfZipFile(String zipPath, int maxCount, String charset) throws IOException {
        List<String> list = new ArrayList<String>();
        try (ZipFile zip = new ZipFile(new File(zipPath), Charset.forName(charset))) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements() && (maxCount <= 0 || list.size() < maxCount)) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory()) {
                    list.add(entry.getName() + "\t" + Math.max(entry.getSize(), 0));
                }
            }
        }
        return list;
    }
}
