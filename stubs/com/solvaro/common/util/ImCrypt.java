/* Stand-in for com.solvaro.common.util.ImCrypt of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * One-way crypt of a text (used to derive a guest password from a user id).
 */
public class ImCrypt {

    private static final SecureRandom RANDOM = new SecureRandom();

    private ImCrypt() {
    }

    /**
     * Salted one-way crypt of <code>str</code>: SHA-256 over a random 8-byte salt and the text,
     * as URL-safe Base64 (43 characters); a new salt is drawn on every call.
     */
    public static String doCrypt(String str) {
        byte[] salt = new byte[8];
        RANDOM.nextBytes(salt);
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(salt);
            byte[] digest = md.digest(str.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
