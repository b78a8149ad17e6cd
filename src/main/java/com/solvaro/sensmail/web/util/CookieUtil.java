/*
 * Reads one cookie of the wrapped request by name, URL-decoding its value as UTF-8.
 */
package com.solvaro.sensmail.web.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Cookies of a request.
 */
public class CookieUtil {

    private final HttpServletRequest request;
    private final HttpServletResponse response;

    public CookieUtil(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;
    }

    /**
     * The (URL-decoded) value of the cookie name, or null when the request has none.
     */
    public String get(String name) {
        Cookie[] cookies = request.getCookies();
        // A null name also gives null, as does a request without cookies.
        if (cookies == null || name == null) {
            return null;
        }
        // Only the first cookie with the name is used; any later duplicate is never read.
        for (Cookie cookie : cookies) {
            if (name.equals(cookie.getName())) {
                String value = cookie.getValue();
                try {
                    // For example "a%20b+c" decodes to "a b c".
                    return value == null ? null : URLDecoder.decode(value, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // A malformed escape such as a trailing "%" throws IllegalArgumentException,
                    // so the raw value is returned.
                    return value;
                }
            }
        }
        return null;
    }
}
