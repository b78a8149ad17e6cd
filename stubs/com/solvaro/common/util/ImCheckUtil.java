/* Stand-in for com.solvaro.common.util.ImCheckUtil of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.util;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Input checks: emptiness, numbers, dates, e-mail addresses, phone numbers, lengths.
 */
public class ImCheckUtil {

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9!#$%&'*+/=?^_`{|}~.-]+@[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?(?:\\.[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?)+$");

    /** digits with optional '-' separators, an optional leading '+' */
    private static final Pattern PHONE = Pattern.compile("^[+-]?[0-9]+(?:-+[0-9]+)*$");

    private ImCheckUtil() {
    }

    /** True when <code>str</code> is neither null nor "". */
    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    /** True when <code>str</code> is not empty and has only digits. */
    public static boolean isNumeric(String str) {
        return StringUtils.isNumeric(str);
    }

    /** True for a syntactically valid e-mail address (local@domain.tld). */
    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str.trim()).matches();
    }

    /** True for a phone number of 7 to 20 digits, separated by '-' where wanted. */
    public static boolean isPhone(String str) {
        if (str == null || !PHONE.matcher(str.trim()).matches()) {
            return false;
        }
        int digits = str.replaceAll("[^0-9]", "").length();
        return digits >= 7 && digits <= 20;
    }

    /** True for a valid date written yyyyMMdd. */
    public static boolean isDate(String str) {
        return str != null && str.matches("\\d{8}") && parses(str, "yyyyMMdd");
    }

    /** True for a valid date written yyyy-MM-dd. */
    public static boolean isDate2(String str) {
        return str != null && str.matches("\\d{4}-\\d{2}-\\d{2}") && parses(str, "yyyy-MM-dd");
    }

    private static boolean parses(String str, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setLenient(false);
        try {
            sdf.parse(str);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /** True when date <code>first</code> (yyyyMMdd text) is on or before <code>second</code>. */
    public static boolean compareDate(String first, String second) {
        if (StringUtils.isBlank(first) || StringUtils.isBlank(second)) {
            return false;
        }
        return first.trim().compareTo(second.trim()) <= 0;
    }

    /** True when <code>first</code> is on or before <code>second</code>; false when either is null. */
    public static boolean compareDate(Date first, Date second) {
        return first != null && second != null && !first.after(second);
    }

    /** True when the UTF-8 byte length of <code>str</code> is between <code>min</code> and <code>max</code>. */
    public static boolean byteLengthRange(String str, int min, int max) {
        if (str == null) {
            return false;
        }
        int len = str.getBytes(StandardCharsets.UTF_8).length;
        return len >= min && len <= max;
    }
}
