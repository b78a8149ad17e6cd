/* Stand-in for com.solvaro.common.util.ImConvertUtil of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.util;

import java.io.UnsupportedEncodingException;

/**
 * Charset conversion helpers.
 */
public class ImConvertUtil {

    private ImConvertUtil() {
    }

    /**
     * Re-reads <code>str</code>: its bytes in charset <code>from</code> decoded as charset <code>to</code>
     * (identity when both are the same). Returns the input unchanged for null or an unknown charset.
     */
    public static String convertCharset(String from, String to, String str) {
        if (str == null || from == null || to == null || from.equalsIgnoreCase(to)) {
            return str;
        }
        try {
            return new String(str.getBytes(from), to);
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }
}
