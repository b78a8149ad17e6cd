/*
 * Holds the request attribute names the authentication interceptors use for the authenticated flag
 * and language.
 */
package com.solvaro.sensmail.web.authentication;

/**
 * 인증 Class
 *
 */
public class Authentication {
    public static final String AUTHENTICATION_ATTRIBUTE_NAME = "authentication";
    public static final String LANGUAGE_ATTRIBUTE_NAME = "language";
}
