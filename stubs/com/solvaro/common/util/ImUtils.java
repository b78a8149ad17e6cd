/* Stand-in for com.solvaro.common.util.ImUtils of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.util;

import java.io.File;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * General helpers: unique keys, random numbers, size formatting, file name extensions, IP matching.
 */
public class ImUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    private static final String KEY_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB", "PB"};

    /** length of the keys made by {@link #makeKeyValue()} (the key columns are 24 wide) */
    private static final int KEY_LENGTH = 24;

    private ImUtils() {
    }

    /**
     * Unique key of <code>len</code> characters: the time (yyyyMMddHHmmssSSS) followed by
     * random letters and digits, so keys sort by creation time.
     */
    public static String makeKey(int len) {
        return timedKey(len, KEY_CHARS);
    }

    /** Like {@link #makeKey(int)} but made of digits only. */
    public static String makeKeyNum(int len) {
        return timedKey(len, "0123456789");
    }

    /** A 24-character unique key. */
    public static String makeKeyValue() {
        return makeKey(KEY_LENGTH);
    }

    /** A 24-digit unique key. */
    public static String makeKeyValueByNum() {
        return makeKeyNum(KEY_LENGTH);
    }

    private static String timedKey(int len, String chars) {
        StringBuilder sb = new StringBuilder(new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
        while (sb.length() < len) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.substring(0, len);
    }

    /** Random integer between <code>min</code> and <code>max</code>, both included. */
    public static int getRandom(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    /** String of <code>len</code> random digits. */
    public static String getRandomNum(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** Two-digit form of a table/partition number (1 -&gt; "01"). */
    public static String checkDigit(int num) {
        return num < 10 && num >= 0 ? "0" + num : String.valueOf(num);
    }

    /** True when <code>str</code> is not empty and has only digits. */
    public static boolean isNumeric(String str) {
        return StringUtils.isNumeric(str);
    }

    /** <code>path</code> ending with a file separator. */
    public static String addDirSlash(String path) {
        if (path == null) {
            return File.separator;
        }
        return path.endsWith("/") || path.endsWith(File.separator) ? path : path + File.separator;
    }

    /** Extension of a file name without the dot, "" when it has none. */
    public static String getExt(String fileName) {
        return fileName == null ? "" : FilenameUtils.getExtension(fileName);
    }

    /** Lower-case extension of a file name (used as image format name), "" when it has none. */
    public static String doMakeMime(String fileName) {
        return getExt(fileName).toLowerCase();
    }

    /** Hex MD5 digest of the UTF-8 bytes of <code>str</code>. */
    public static String makeMD5String(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 of the UTF-8 bytes of <code>str</code>. */
    public static String encodeBase64(String str) {
        return str == null ? null : Base64.getEncoder().encodeToString(str.getBytes(StandardCharsets.UTF_8));
    }

    /** UTF-8 text of a Base64 string; null when it is not valid Base64. */
    public static String decodeBase64(String str) {
        try {
            return new String(Base64.getDecoder().decode(str.trim()), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Reversible encoding of a stored secret (POP3 password): Base64 of the UTF-8 bytes.
     * It only keeps the value out of plain sight; it is not strong encryption.
     */
    public static String strCrypt(String str) {
        return encodeBase64(str);
    }

    /** Reverse of {@link #strCrypt(String)}; the value itself when it is not Base64. */
    public static String strDecrypt(String str) {
        String plain = decodeBase64(str);
        return plain == null ? str : plain;
    }

    /** Size in bytes as text with unit, e.g. 1536 -&gt; "1.5KB" (<code>digits</code> decimals at most). */
    public static String byteFormat(long size, int digits) {
        double value = size;
        int unit = 0;
        while (Math.abs(value) >= 1024 && unit < SIZE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return number_format(value, digits) + SIZE_UNITS[unit];
    }

    /** Size in bytes as text with unit and two decimals at most. */
    public static String myByteFormat(long size) {
        return byteFormat(size, 2);
    }

    /** Size in bytes given as text; non-numbers count as 0. */
    public static String myByteFormat(String size) {
        return myByteFormat(ImStringUtil.parseLong(size));
    }

    /** Size in bytes as text with unit (<code>digits</code> decimals at most). */
    public static String myByteFormat(long size, int digits) {
        return byteFormat(size, digits);
    }

    /** Number with thousands separators and at most <code>digits</code> decimals. */
    public static String number_format(double value, int digits) {
        return new DecimalFormat("#,##0" + (digits > 0 ? "." + StringUtils.repeat("#", digits) : "")).format(value);
    }

    /**
     * True when <code>ip</code> matches <code>pattern</code>: an exact address, a CIDR block
     * ("10.0.0.0/8"), octets with '*' wildcards ("192.168.*.*") or a leading-octet prefix ("192.168.").
     */
    public static boolean matchIP(String pattern, String ip) {
        if (StringUtils.isBlank(pattern) || StringUtils.isBlank(ip)) {
            return false;
        }
        pattern = pattern.trim();
        ip = ip.trim();
        if (pattern.contains("/")) {
            return matchCidr(pattern, ip);
        }
        String[] p = pattern.split("\\.", -1);
        String[] a = ip.split("\\.", -1);
        for (int i = 0; i < p.length; i++) {
            if (p[i].isEmpty() && i == p.length - 1) {
                return true; // prefix such as "192.168."
            }
            if (i >= a.length || !(p[i].equals("*") || p[i].equals(a[i]))) {
                return false;
            }
        }
        return p.length == a.length || p[p.length - 1].equals("*");
    }

    private static boolean matchCidr(String cidr, String ip) {
        try {
            String[] parts = cidr.split("/");
            byte[] net = InetAddress.getByName(parts[0]).getAddress();
            byte[] addr = InetAddress.getByName(ip).getAddress();
            int bits = Integer.parseInt(parts[1].trim());
            if (net.length != addr.length) {
                return false;
            }
            for (int i = 0; i < net.length && bits > 0; i++, bits -= 8) {
                int mask = bits >= 8 ? 0xff : (0xff << (8 - bits)) & 0xff;
                if ((net[i] & mask) != (addr[i] & mask)) {
                    return false;
                }
            }
            return true;
        } catch (UnknownHostException | RuntimeException e) {
            return false;
        }
    }
}
