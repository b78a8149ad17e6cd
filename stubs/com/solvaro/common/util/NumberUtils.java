/* Stand-in for com.solvaro.common.util.NumberUtils of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.util;

/**
 * Number checks.
 */
public class NumberUtils {

    private NumberUtils() {
    }

    /** True when <code>str</code> is a valid Java number literal (e.g. "12", "-3.5", "0x1F", "2e3"). */
    public static boolean isNumber(String str) {
        return org.apache.commons.lang3.math.NumberUtils.isCreatable(str);
    }
}
