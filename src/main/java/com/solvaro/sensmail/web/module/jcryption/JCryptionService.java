package com.solvaro.sensmail.web.module.jcryption;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.springframework.stereotype.Service;

/**
 * <pre>
 * 브라우저의 jCryption 과 주고받는 암호화.
 * - 브라우저는 서버의 RSA 공개키를 받고, 개인키 문자열(PKCS#8, base64)은 세션에 있다.
 * - 브라우저는 AES 암호(passphrase)를 공개키로 RSA 암호화해 보내고 (encAESKey),
 *   값들은 그 passphrase 로 AES 암호화해 보낸다 (CryptoJS/OpenSSL 형식: base64("Salted__" + salt + 암호문)).
 * - deCrypt 는 encAESKey 를 개인키로 풀어 passphrase 를 얻고, 그것으로 값을 복호화한다.
 * </pre>
 */
@Service
public class JCryptionService {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final byte[] SALTED = "Salted__".getBytes(UTF8);

    /**
     * RSA 로 암호화된 AES passphrase 를 푼다.
     *
     * @param prvKeyStr - 세션의 개인키 문자열 (PKCS#8, base64)
     * @param encAESKey - 공개키로 암호화된 passphrase (base64)
     */
    private String decryptKey(String prvKeyStr, String encAESKey) throws GeneralSecurityException {
        KeyFactory factory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decodeBase64(prvKeyStr)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return new String(cipher.doFinal(Base64.decodeBase64(encAESKey)), UTF8);
    }

    /**
     * 브라우저가 jCryption 으로 암호화한 값을 복호화한다.
     *
     * @param prvKeyStr - 세션의 개인키 문자열
     * @param encAESKey - 공개키로 암호화된 passphrase (base64)
     * @param encrypted - passphrase 로 AES 암호화된 값 (base64)
     * @return 원래 값
     */
    public String deCrypt(String prvKeyStr, String encAESKey, String encrypted) throws GeneralSecurityException {
        if (prvKeyStr == null || encAESKey == null || encrypted == null) {
            throw new GeneralSecurityException("missing key or value");
        }
        return aesDecrypt(decryptKey(prvKeyStr, encAESKey), encrypted);
    }

    /**
     * passphrase 로 AES 복호화 (CryptoJS.AES.encrypt(text, passphrase) 의 결과).
     */
    private String aesDecrypt(String passphrase, String encrypted) throws GeneralSecurityException {
        byte[] data = Base64.decodeBase64(encrypted);
        if (data.length < 16 || !Arrays.equals(Arrays.copyOfRange(data, 0, 8), SALTED)) {
            throw new GeneralSecurityException("not a salted AES value");
        }
        byte[] salt = Arrays.copyOfRange(data, 8, 16);
        Cipher cipher = aesCipher(Cipher.DECRYPT_MODE, passphrase, salt);
        return new String(cipher.doFinal(data, 16, data.length - 16), UTF8);
    }

    /** AES-256-CBC, 키와 IV 는 OpenSSL EVP_BytesToKey(MD5) 로 passphrase 와 salt 에서 만든다. */
    private Cipher aesCipher(int mode, String passphrase, byte[] salt) throws GeneralSecurityException {
        byte[] password = passphrase.getBytes(UTF8);
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] keyAndIv = new byte[48];
        byte[] block = new byte[0];
        int filled = 0;
        while (filled < keyAndIv.length) {
            md5.reset();
            md5.update(block);
            md5.update(password);
            md5.update(salt);
            block = md5.digest();
            int n = Math.min(block.length, keyAndIv.length - filled);
            System.arraycopy(block, 0, keyAndIv, filled, n);
            filled += n;
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyAndIv, 0, 32, "AES"), new IvParameterSpec(keyAndIv, 32, 16));
        return cipher;
    }
}
