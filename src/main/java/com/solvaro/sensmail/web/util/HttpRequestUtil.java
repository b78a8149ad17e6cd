package com.solvaro.sensmail.web.util;

import javax.servlet.http.HttpServletRequest;

/**
 * Request helpers.
 */
public class HttpRequestUtil {

    private HttpRequestUtil() {
    }

    /**
     * Whether the request is an ajax call (X-Requested-With: XMLHttpRequest, or a request for JSON only).
     */
    public static boolean isAjaxCall(HttpServletRequest request) {
        if ("XMLHttpRequest".equalsIgnoreCase(request.getHeader("X-Requested-With"))) {
            return true;
        }
        String accept = request.getHeader("Accept");
        return accept != null && accept.contains("application/json") && !accept.contains("text/html");
    }
}
