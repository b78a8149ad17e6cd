/* Stand-in for com.solvaro.common.util.I18nUtil of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.util;

import java.util.Locale;

/**
 * Language helpers.
 */
public class I18nUtil {

    private I18nUtil() {
    }

    /**
     * Legacy charset used for files (CSV import/export) in language <code>lang</code>
     * ("ko", "ja", "zh", "zh_TW", "en", ...); UTF-8 for other languages.
     */
    public static String getCharset(String lang) {
        String l = lang == null ? "" : lang.trim().toLowerCase(Locale.ENGLISH).replace('-', '_');
        if (l.startsWith("ko")) {
            return "EUC-KR";
        } else if (l.startsWith("ja")) {
            return "Shift_JIS";
        } else if (l.equals("zh_tw") || l.equals("zh_hk")) {
            return "Big5";
        } else if (l.startsWith("zh")) {
            return "GB2312";
        } else if (l.startsWith("en")) {
            return "ISO-8859-1";
        }
        return "UTF-8";
    }
}
