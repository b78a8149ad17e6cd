/* Stand-in for com.solvaro.security.ImSecurityLib of the maker's security library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.security;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password hashing by the type stored with each account (pwd_type: MD5 by default, SHA-1, SHA-256, SHA-512, ...;
 * PLAIN keeps the text) and reversible AES for type "AES".
 *
 * <p>Hashes are returned Base64 encoded. The AES key is not built in: it is read from the system property
 * {@code solvaro.security.aes.key} or the environment variable {@code SOLVARO_AES_KEY} (Base64 of 16, 24 or 32
 * bytes); AES text is Base64 of a 12-byte IV followed by the AES/GCM cipher text.
 */
public class ImSecurityLib {

    private static final String DEFAULT_TYPE = "MD5";

    /**
     * @param type    pwd_type, e.g. MD5, SHA-256, AES; empty means MD5
     * @param text    the password or text
     * @param decrypt for AES: true decrypts text, false encrypts it; ignored by one-way types
     */
    public static String makePassword(String type, String text, boolean decrypt) throws GeneralSecurityException {
        if (text == null) return null;
        String t = type == null || type.trim().length() == 0 ? DEFAULT_TYPE : type.trim().toUpperCase(Locale.ENGLISH);
        if (t.equals("AES")) return decrypt ? decryptAES(text) : encryptAES(text);
        if (t.equals("PLAIN") || t.equals("TEXT") || t.equals("NONE")) return text;
        if (t.matches("SHA\\d+")) t = "SHA-" + t.substring(3);
        byte[] digest = MessageDigest.getInstance(t).digest(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(digest);
    }

    /** Digest of the text (UTF-8) by the algorithm (e.g. SHA-1) as lower-case hex. */
    public static String createMessageDigestToHexStr(String algorithm, String text) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static SecretKeySpec aesKey() throws GeneralSecurityException {
        String key = System.getProperty("solvaro.security.aes.key");
        if (key == null || key.trim().length() == 0) key = System.getenv("SOLVARO_AES_KEY");
        if (key == null || key.trim().length() == 0) {
            throw new GeneralSecurityException("no AES key configured (solvaro.security.aes.key / SOLVARO_AES_KEY)");
        }
        return new SecretKeySpec(Base64.getDecoder().decode(key.trim()), "AES");
    }

    private static String encryptAES(String text) throws GeneralSecurityException {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, aesKey(), new GCMParameterSpec(128, iv));
        byte[] enc = c.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + enc.length).put(iv).put(enc).array());
    }

    private static String decryptAES(String text) throws GeneralSecurityException {
        byte[] all = Base64.getDecoder().decode(text.trim());
        if (all.length < 13) throw new GeneralSecurityException("AES text too short");
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.DECRYPT_MODE, aesKey(), new GCMParameterSpec(128, all, 0, 12));
        return new String(c.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
    }
}
