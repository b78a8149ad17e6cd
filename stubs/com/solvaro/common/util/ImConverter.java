/* Stand-in for com.solvaro.common.util.ImConverter of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Conversion of text between the web side (Unicode) and a database that keeps the bytes of a
 * legacy charset (e.g. euc-kr) in ISO-8859-1 columns. No conversion for a blank or Unicode
 * database charset, where the JDBC driver already hands over proper text.
 */
public class ImConverter {

    /** charset assumed by {@link #web2db(String)} */
    private static final String DEFAULT_DB_CHARSET = "UTF-8";

    private ImConverter() {
    }

    /** Text read from the database: its ISO-8859-1 bytes decoded as <code>dbCharset</code>. */
    public static String db2web(String str, String dbCharset) {
        Charset cs = legacyCharset(dbCharset);
        return str == null || cs == null ? str : new String(str.getBytes(StandardCharsets.ISO_8859_1), cs);
    }

    /** Text for the database: its bytes in <code>dbCharset</code> carried as ISO-8859-1 characters. */
    public static String web2db(String str, String dbCharset) {
        Charset cs = legacyCharset(dbCharset);
        return str == null || cs == null ? str : new String(str.getBytes(cs), StandardCharsets.ISO_8859_1);
    }

    /** {@link #web2db(String, String)} with the default database charset (UTF-8: no change). */
    public static String web2db(String str) {
        return web2db(str, DEFAULT_DB_CHARSET);
    }

    /** The charset to convert through, null when no conversion is needed. */
    private static Charset legacyCharset(String name) {
        if (name == null || name.trim().isEmpty() || !Charset.isSupported(name.trim())) {
            return null;
        }
        Charset cs = Charset.forName(name.trim());
        if (cs.equals(StandardCharsets.UTF_8) || cs.equals(StandardCharsets.ISO_8859_1) || cs.name().startsWith("UTF-")) {
            return null;
        }
        return cs;
    }
}
