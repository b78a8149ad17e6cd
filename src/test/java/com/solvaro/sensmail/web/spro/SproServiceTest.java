/*
 * Tests that SproService changes a user's password by two paths. The self-service path gets the
 * new password AES-encrypted the way a browser sends it, with the AES passphrase wrapped under an
 * RSA public key. The manager path gets the new password in plain form. The test builds an
 * UpdatePasswordForm and passes the matching private key as Base64. It then checks the stored
 * hash, the strength level and the error codes, and a finally block restores BOB's original
 * password.
 */
package com.solvaro.sensmail.web.spro;

import static com.solvaro.sensmail.web.app.webmail.manager.service.DomainManagementServiceTest.assertCode;
import static org.junit.Assert.assertEquals;

import com.solvaro.security.ImSecurityLib;
import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.config.form.UpdatePasswordForm;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class SproServiceTest extends WebContextTest {

    @Autowired
    private SproService sproService;

    @Test
    public void userAndManagerSetANewPassword() throws Exception {
        UserInfoBean bob = userService.getUserInfo(MHOST, BOB);
        // A fresh key pair is made on each run, and the service sees only the Base64 PKCS#8
        // encoding of its private key.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String passphrase = "acct-passphrase";
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, keys.getPublic());
        UpdatePasswordForm form = new UpdatePasswordForm();
        form.setPassword(PASSWORD);
        form.setNewPassword(browserEncrypt(passphrase, "acct-new-pass"));
        form.setConfirmPassword(form.getNewPassword());
        // With the passphrase wrapped under the public key, the service can unwrap it and then
        // decrypt newPassword.
        form.setEncAESKey(Base64.getEncoder().encodeToString(rsa.doFinal(passphrase.getBytes(StandardCharsets.UTF_8))));
        form.setSecuLevel("2");
        String privateKey = Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded());
        try {
            sproService.updatePassword(MHOST, BOB, bob.getPwd_type(), form, privateKey);
            // This passes only if the service decrypted the new password to the plaintext and
            // hashed it with the same pwd_type.
            assertEquals(ImSecurityLib.makePassword(bob.getPwd_type(), "acct-new-pass", false),
                    userService.getUserInfo(MHOST, BOB).getPasswd());
            assertEquals("2", userService.getUserInfo(MHOST, BOB).getPwd_strength());
        } finally {
            // The manager path takes the password in plain form, so the reset still runs when an
            // assertion above fails.
            UpdatePasswordForm reset = new UpdatePasswordForm();
            reset.setNewPassword(PASSWORD);
            reset.setSecuLevel("1");
            sproService.updatePasswordForManager(MHOST, BOB, bob.getPwd_type(), reset);
        }
        // This needs the reset to reproduce exactly the hash read at the start.
        assertEquals(bob.getPasswd(), userService.getUserInfo(MHOST, BOB).getPasswd());

        assertCode(1000, () -> sproService.updatePasswordForManager(MHOST, "acct-nobody", bob.getPwd_type(), form));
        form.setPassword("acct-wrong");
        assertCode(6001, () -> sproService.updatePassword(MHOST, BOB, bob.getPwd_type(), form, privateKey));
        assertEquals(bob.getPasswd(), userService.getUserInfo(MHOST, BOB).getPasswd());
        form.setConfirmPassword("other");
        // The current password is still wrong here, so getting 6012 shows the mismatch check wins
        // over it.
        assertCode(6012, () -> sproService.updatePassword(MHOST, BOB, bob.getPwd_type(), form, privateKey));
    }

    /** What jCryption in the browser sends: CryptoJS.AES.encrypt(text, passphrase), OpenSSL's salted format. */
    private static String browserEncrypt(String passphrase, String text) throws Exception {
        byte[] salt = "acctsalt".getBytes(StandardCharsets.UTF_8);
        byte[] keyAndIv = new byte[48];
        byte[] block = new byte[0];
        // Each round computes MD5(previous block, passphrase, salt), starting from an empty block.
        // Three 16-byte rounds fill 48 bytes: bytes 0–31 are the AES-256 key and bytes 32–47 are
        // the IV.
        for (int filled = 0; filled < 48; filled += 16) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(block);
            md5.update(passphrase.getBytes(StandardCharsets.UTF_8));
            md5.update(salt);
            block = md5.digest();
            System.arraycopy(block, 0, keyAndIv, filled, 16);
        }
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyAndIv, 0, 32, "AES"), new IvParameterSpec(keyAndIv, 32, 16));
        byte[] body = aes.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // copyOf keeps the 8-byte magic and zero-fills the rest. The salt goes into bytes 8–15 and
        // the ciphertext starts at byte 16, so the 13-byte "acct-new-pass" pads to 16 bytes for 32
        // in total.
        byte[] out = Arrays.copyOf("Salted__".getBytes(StandardCharsets.UTF_8), 16 + body.length);
        System.arraycopy(salt, 0, out, 8, 8);
        System.arraycopy(body, 0, out, 16, body.length);
        return Base64.getEncoder().encodeToString(out);
    }
}
