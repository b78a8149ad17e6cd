/* Stand-in for com.solvaro.common.util.client.ClientInfo of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.util.client;

/**
 * What a browser's User-Agent header tells about the client: its operating system and
 * whether it is Internet Explorer. Callers treat the OS codes 10, 13, 14 and 15 as mobile.
 */
public class ClientInfo {

    public static final int OS_UNKNOWN = 0;
    public static final int OS_WINDOWS = 1;
    public static final int OS_MAC = 2;
    public static final int OS_LINUX = 3;
    public static final int OS_ANDROID = 10;
    public static final int OS_IPHONE = 13;
    public static final int OS_IPAD = 14;
    public static final int OS_OTHER_MOBILE = 15;

    private final int os;
    private final boolean internetExplorer;

    private ClientInfo(int os, boolean internetExplorer) {
        this.os = os;
        this.internetExplorer = internetExplorer;
    }

    /** Reads the User-Agent header (null is taken as empty). */
    public static ClientInfo getClientInfo(String userAgent) {
        String ua = userAgent == null ? "" : userAgent.toLowerCase();
        boolean ie = ua.contains("msie") || ua.contains("trident/");
        return new ClientInfo(detectOs(ua), ie);
    }

    private static int detectOs(String ua) {
        if (ua.contains("android")) {
            return OS_ANDROID;
        } else if (ua.contains("iphone") || ua.contains("ipod")) {
            return OS_IPHONE;
        } else if (ua.contains("ipad")) {
            return OS_IPAD;
        } else if (ua.contains("windows phone") || ua.contains("blackberry") || ua.contains("mobile")) {
            return OS_OTHER_MOBILE;
        } else if (ua.contains("windows")) {
            return OS_WINDOWS;
        } else if (ua.contains("mac os") || ua.contains("macintosh")) {
            return OS_MAC;
        } else if (ua.contains("linux") || ua.contains("x11")) {
            return OS_LINUX;
        }
        return OS_UNKNOWN;
    }

    /** The operating system, one of the OS_ codes. */
    public int getOs() {
        return os;
    }

    /** Whether the browser is Internet Explorer (spelling as the callers use it). */
    public boolean isInternetExploer() {
        return internetExplorer;
    }
}
