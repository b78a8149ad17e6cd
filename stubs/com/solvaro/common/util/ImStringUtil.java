/* Stand-in for com.solvaro.common.util.ImStringUtil of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeUtility;

import org.apache.commons.lang.StringUtils;

/**
 * String helpers: null-safe access, replacing, cutting, tokenizing.
 */
public class ImStringUtil {

    /** charset used by the byte-length helpers when the caller gives none */
    private static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    private ImStringUtil() {
    }

    /** "" for null, the string itself otherwise. */
    public static String getSafeString(String str) {
        return str == null ? "" : str;
    }

    /** "" for null, the string itself otherwise. */
    public static String notNull(String str) {
        return str == null ? "" : str;
    }

    /** <code>defaultStr</code> when <code>str</code> is null or empty. */
    public static String replaceNull(String str, String defaultStr) {
        return StringUtils.isEmpty(str) ? defaultStr : str;
    }

    /** Trimmed string, "" for null. */
    public static String trim(String str) {
        return str == null ? "" : str.trim();
    }

    /** The value as int: numbers as they are, text parsed; 0 when empty or not a number. */
    public static int parseInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The value as long: numbers as they are, text parsed; 0 when empty or not a number. */
    public static long parseLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** Replaces every occurrence of <code>find</code> (null-safe). */
    public static String replace(String str, String find, String replacement) {
        return StringUtils.replace(str, find, replacement);
    }

    /** Replaces the characters from <code>start</code> (inclusive) to <code>end</code> (exclusive). */
    public static String replace(String str, int start, int end, String replacement) {
        if (str == null || start < 0 || end < start || end > str.length()) {
            return str;
        }
        return str.substring(0, start) + replacement + str.substring(end);
    }

    /** Replaces the first occurrence of <code>find</code> only (used to swap a folder path prefix). */
    public static String replaceMore(String str, String find, String replacement) {
        return StringUtils.replaceOnce(str, find, replacement);
    }

    /** Replaces every occurrence of <code>find</code>, ignoring case. */
    public static String replaceIngnoreCase(String str, String find, String replacement) {
        if (str == null || StringUtils.isEmpty(find)) {
            return str;
        }
        Pattern p = Pattern.compile(Pattern.quote(find), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        return p.matcher(str).replaceAll(Matcher.quoteReplacement(replacement == null ? "" : replacement));
    }

    /** Removes every match of each regular expression in <code>patterns</code>. */
    public static String removeSpecialChars(String str, String[] patterns) {
        if (str == null || patterns == null) {
            return str;
        }
        for (String p : patterns) {
            str = str.replaceAll(p, "");
        }
        return str;
    }

    /** Removes NUL characters. */
    public static String removeNullCharacter(String str) {
        return StringUtils.remove(str, '\u0000');
    }

    /** Escapes the five XML special characters. */
    public static String escapeXml(String str) {
        return StringUtils.replaceEach(str,
                new String[] {"&", "<", ">", "\"", "'"},
                new String[] {"&amp;", "&lt;", "&gt;", "&quot;", "&#39;"});
    }

    /** Plain text of an HTML fragment: line breaks for br/p/div, tags dropped, entities decoded. */
    public static String removeTagFromHtml(String html) {
        return ImHtmlUtil.removeHtmlTag(html);
    }

    /**
     * Header text read back from the store: null becomes "", RFC 2047 encoded words
     * that were left undecoded are decoded, NUL characters are dropped.
     */
    public static String repairString(String str) {
        if (str == null) {
            return "";
        }
        if (str.contains("=?") && str.contains("?=")) {
            try {
                str = MimeUtility.decodeText(str);
            } catch (UnsupportedEncodingException e) {
                // unknown charset: keep the text as it is
            }
        }
        return removeNullCharacter(str);
    }

    /** Number of occurrences of <code>find</code> in <code>str</code>. */
    public static int getCountStringInChar(String str, String find) {
        return StringUtils.countMatches(str, find);
    }

    /** Index of <code>find</code> in <code>str</code> ignoring case, -1 when absent. */
    public static int indexOfIgnoreCaseInt(String str, String find) {
        return StringUtils.indexOfIgnoreCase(str, find);
    }

    /** The part before the first <code>separator</code> (the whole string when absent). */
    public static String getStringBetfore(String str, String separator) {
        return StringUtils.substringBefore(str, separator);
    }

    /** Text between the first two occurrences of <code>tag</code>, "" when there are not two. */
    public static String getStringBetween(String str, String tag) {
        return getStringBetween(str, tag, tag);
    }

    /** Text between the first <code>open</code> and the next <code>close</code>, "" when not found. */
    public static String getStringBetween(String str, String open, String close) {
        String between = StringUtils.substringBetween(str, open, close);
        return between == null ? "" : between;
    }

    /** Tokens split at any of the characters in <code>delim</code>; empty tokens are skipped. */
    public static String[] getTokenizedString(String str, String delim) {
        String[] tokens = StringUtils.split(str, delim);
        return tokens == null ? new String[0] : tokens;
    }

    /** Tokens split at the whole string <code>delim</code> (e.g. "&amp;amp;"); empty tokens are skipped. */
    public static ArrayList<String> stringTokenize(String str, String delim) {
        ArrayList<String> list = new ArrayList<String>();
        String[] tokens = StringUtils.splitByWholeSeparator(str, delim);
        if (tokens != null) {
            for (String t : tokens) {
                if (t.length() > 0) {
                    list.add(t);
                }
            }
        }
        return list;
    }

    /**
     * Splits an address list (<code>"Name" &lt;id@host&gt;, ...</code>) at commas and semicolons
     * that are outside quotes and angle brackets; returns the trimmed, non-empty entries.
     */
    public static List<String> getEmailList(String str) {
        List<String> list = new ArrayList<String>();
        if (str == null) {
            return list;
        }
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        boolean bracket = false;
        for (char c : str.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
            } else if (c == '<' && !quoted) {
                bracket = true;
            } else if (c == '>' && !quoted) {
                bracket = false;
            } else if ((c == ',' || c == ';') && !quoted && !bracket) {
                addIfNotBlank(list, cur.toString());
                cur.setLength(0);
                continue;
            }
            cur.append(c);
        }
        addIfNotBlank(list, cur.toString());
        return list;
    }

    private static void addIfNotBlank(List<String> list, String s) {
        if (StringUtils.isNotBlank(s)) {
            list.add(s.trim());
        }
    }

    /** <code>num</code> left-padded with zeros to <code>len</code> digits. */
    public static String getFixedString(int num, int len) {
        return StringUtils.leftPad(String.valueOf(num), len, '0');
    }

    /** Substring from <code>start</code> to the end; out-of-range indexes are clamped. */
    public static String substr(String str, int start) {
        return StringUtils.substring(str, start);
    }

    /** Substring from <code>start</code> to <code>end</code>; out-of-range indexes are clamped. */
    public static String substr(String str, int start, int end) {
        return StringUtils.substring(str, start, end);
    }

    /** Substring from <code>start</code> to <code>end</code>; out-of-range indexes are clamped. */
    public static String substring(String str, int start, int end) {
        return StringUtils.substring(str, start, end);
    }

    /** The first <code>len</code> characters. */
    public static String stringCutter(String str, int len) {
        return StringUtils.left(str, len);
    }

    /** The first <code>len</code> characters followed by "..." when the string was longer. */
    public static String stringCutterEllipsis(String str, int len) {
        if (str == null || str.length() <= len) {
            return str;
        }
        return str.substring(0, len) + "...";
    }

    /** Replaces the last <code>count</code> characters with '*' (all of them when shorter). */
    public static String stringReplaceAsterisk(String str, int count) {
        if (str == null) {
            return null;
        }
        int keep = Math.max(0, str.length() - count);
        return str.substring(0, keep) + StringUtils.repeat("*", str.length() - keep);
    }

    /** Length of <code>str</code> in bytes (UTF-8), 0 for null. */
    public static int getByteLength(String str) {
        return str == null ? 0 : str.getBytes(DEFAULT_CHARSET).length;
    }

    /** Longest prefix of <code>str</code> that fits in <code>maxBytes</code> bytes of UTF-8. */
    public static String stringCutterByte(String str, int maxBytes) {
        return cutByBytes(str, maxBytes, DEFAULT_CHARSET);
    }

    /** Longest prefix of <code>str</code> that fits in <code>maxBytes</code> bytes of <code>charset</code>. */
    public static String stringCutterByte(String str, int maxBytes, String charset) {
        Charset cs = DEFAULT_CHARSET;
        if (StringUtils.isNotBlank(charset) && Charset.isSupported(charset.trim())) {
            cs = Charset.forName(charset.trim());
        }
        return cutByBytes(str, maxBytes, cs);
    }

    private static String cutByBytes(String str, int maxBytes, Charset cs) {
        if (str == null || str.getBytes(cs).length <= maxBytes) {
            return str;
        }
        int bytes = 0;
        int i = 0;
        while (i < str.length()) {
            int cp = str.codePointAt(i);
            int n = Character.charCount(cp);
            int size = str.substring(i, i + n).getBytes(cs).length;
            if (bytes + size > maxBytes) {
                break;
            }
            bytes += size;
            i += n;
        }
        return str.substring(0, i);
    }

    /** True for Hangul syllables and jamo. */
    public static boolean isHangul(char ch) {
        return Character.UnicodeScript.of(ch) == Character.UnicodeScript.HANGUL;
    }
}
