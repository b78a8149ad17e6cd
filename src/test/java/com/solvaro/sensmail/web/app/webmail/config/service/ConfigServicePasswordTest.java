/*
 * Exercises the settings service's password and allowed-country operations for user BOB of domain
 * MHOST. Each test changes stored data and puts it back in a finally block, so later tests see the
 * starting state. Password changes go through forms built by change() and are verified with
 * assertPassword. The encrypted variant builds its field values with jcrypt and hands the service
 * the matching private key. Country tests build their dates with day(), read the user's list back
 * through userCountries(), and check expected failures with expect() and the service's numeric
 * error codes.
 */
package com.solvaro.sensmail.web.app.webmail.config.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvaro.security.ImSecurityLib;
import com.solvaro.sensmail.web.app.webmail.config.form.AllowCountryForm;
import com.solvaro.sensmail.web.app.webmail.config.form.UpdatePasswordForm;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.database.domain.CountryCodeBean;
import com.solvaro.sensmail.web.database.domain.UserInfoOptionBean;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Changing one's password, the allowed sign-in countries and their password. */
public class ConfigServicePasswordTest extends ConfigServiceTestBase {

    /**
     * Used only to write the abroad password back directly, bypassing the service, which refuses
     * an empty value.
     */
    @Autowired
    private UserInfoMapper userInfoMapper;

    /**
     * Builds a change request whose secuLevel is always "2"; the first test expects to find that
     * value back as the user's stored password strength.
     */
    private static UpdatePasswordForm change(String old, String next, String confirm) {
        UpdatePasswordForm form = new UpdatePasswordForm();
        form.setPassword(old);
        form.setNewPassword(next);
        form.setConfirmPassword(confirm);
        form.setSecuLevel("2");
        return form;
    }

    /**
     * Holds no assertion of its own: the password is verified by the call itself, so a mismatch
     * only shows up if passwordCheck throws. Domain and user are read fresh on each call, so the
     * value checked is the one just stored.
     */
    private void assertPassword(String password) throws Exception {
        accountService.passwordCheck(domainService.getDomainInfo(MHOST), userService.getUserInfo(MHOST, BOB), password);
    }

    /**
     * Returns today shifted by the given number of months, as yyyyMMdd: day(0) is today and day(2)
     * is two months ahead. Calendar clamps the day of month, so one month on from the 31st lands
     * on the last day of the shorter month.
     */
    private static String day(int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, months);
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }

    /**
     * Maps the user's allowed countries by country code. A page size of 300 returns the list on
     * one page as long as it holds no more than 300 entries. A code listed twice keeps its last
     * bean.
     */
    private Map<String, CountryCodeBean> userCountries() throws Exception {
        Map<String, CountryCodeBean> map = new HashMap<String, CountryCodeBean>();
        AllowCountryForm form = new AllowCountryForm();
        form.setPageSize(300);
        for (CountryCodeBean bean : configService.getAllowCountryForm(MHOST, BOB, form).getAllowCountryList()) {
            map.put(bean.getCountry_code(), bean);
        }
        return map;
    }

    /** What the browser's jCryption sends: the AES passphrase under the RSA key, the value under the passphrase. */
    private static String[] jcrypt(KeyPair keys, String passphrase, String value) throws Exception {
        // The passphrase travels under the public key, so only the holder of the private key
        // passed to updatePassword can recover it.
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, keys.getPublic());
        // A fresh random salt on each call means the same passphrase and value give a different
        // ciphertext every time.
        byte[] salt = new byte[8];
        new SecureRandom().nextBytes(salt);
        // Key and IV come from passphrase and salt in three MD5 rounds of 16 bytes each. Round one
        // hashes passphrase+salt into bytes 0-15, round two hashes that digest+passphrase+salt
        // into bytes 16-31, and round three does the same with the second digest into bytes 32-47.
        // block starts empty, so round one has no prefix.
        byte[] keyAndIv = new byte[48];
        byte[] block = new byte[0];
        for (int filled = 0; filled < 48; filled += 16) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(block);
            md5.update(passphrase.getBytes(StandardCharsets.UTF_8));
            md5.update(salt);
            block = md5.digest();
            System.arraycopy(block, 0, keyAndIv, filled, 16);
        }
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Bytes 0-31 become a 256-bit AES key and bytes 32-47 the CBC IV.
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyAndIv, 0, 32, "AES"), new IvParameterSpec(keyAndIv, 32, 16));
        byte[] body = aes.doFinal(value.getBytes(StandardCharsets.UTF_8));
        // The output is the 8-byte "Salted__" marker, then the 8 salt bytes, then the ciphertext.
        // A 14-byte value, for example, pads to one 16-byte block and gives 32 bytes. The receiver
        // needs the salt stored here to re-derive the key and IV.
        byte[] salted = new byte[16 + body.length];
        System.arraycopy("Salted__".getBytes(StandardCharsets.US_ASCII), 0, salted, 0, 8);
        System.arraycopy(salt, 0, salted, 8, 8);
        System.arraycopy(body, 0, salted, 16, body.length);
        Base64.Encoder b64 = Base64.getEncoder();
        // Index 0 is the encrypted passphrase, meant for encAESKey; index 1 is the encrypted
        // value, meant for a password field.
        return new String[] {b64.encodeToString(rsa.doFinal(passphrase.getBytes(StandardCharsets.UTF_8))),
            b64.encodeToString(salted)};
    }

    @Test
    public void passwordIsChangedAgainstTheOldOne() throws Exception {
        String pwdType = session(BOB).getPwd_type();
        configService.updatePassword(MHOST, BOB, pwdType, change(PASSWORD, "prefs-Changed1", "prefs-Changed1"), null);
        // The restore in finally runs even when an assertion fails; it changes the password back
        // using the new password as the old one, and the final check confirms it.
        try {
            assertPassword("prefs-Changed1");
            assertEquals("2", userService.getUserInfo(MHOST, BOB).getPwd_strength());
        } finally {
            configService.updatePassword(MHOST, BOB, pwdType, change("prefs-Changed1", PASSWORD, PASSWORD), null);
        }
        assertPassword(PASSWORD);
    }

    @Test
    public void passwordsSentThroughJCryptionAreDecrypted() throws Exception {
        String pwdType = session(BOB).getPwd_type();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String privateKey = Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded());
        // SSL_TYPE is a shared static, so it is set to 3 only for this test and restored in
        // finally so that other tests run with the original value.
        int sslType = ImsConstant.SSL_TYPE;
        ImsConstant.SSL_TYPE = 3;
        try {
            // Old and new password share one passphrase because the form carries a single
            // encAESKey for all three fields.
            String[] old = jcrypt(keys, "prefs-passphrase", PASSWORD);
            String[] next = jcrypt(keys, "prefs-passphrase", "prefs-Crypted1");
            UpdatePasswordForm form = change(old[1], next[1], next[1]);
            form.setEncAESKey(old[0]);
            // The private key is passed as Base64 of its encoded form, the counterpart of the
            // public key used in jcrypt.
            configService.updatePassword(MHOST, BOB, pwdType, form, privateKey);
            assertPassword("prefs-Crypted1");

            // The way back uses another passphrase, so this change can only be decrypted with the
            // passphrase sent in this form.
            String[] back = jcrypt(keys, "prefs-other", "prefs-Crypted1");
            String[] original = jcrypt(keys, "prefs-other", PASSWORD);
            form = change(back[1], original[1], original[1]);
            form.setEncAESKey(back[0]);
            configService.updatePassword(MHOST, BOB, pwdType, form, privateKey);
            assertPassword(PASSWORD);
        } finally {
            ImsConstant.SSL_TYPE = sslType;
        }
    }

    @Test
    public void passwordChangeRules() throws Exception {
        String pwdType = session(BOB).getPwd_type();
        // Each rejected change must leave the password as it was, which the last line checks. A
        // wrong old password gives 6001 and a confirmation that differs gives 6012. An empty new
        // password and an unknown user both give 1000.
        expect(6001, () -> configService.updatePassword(MHOST, BOB, pwdType,
                change("prefs-wrong", "prefs-Changed1", "prefs-Changed1"), null));
        expect(6012, () -> configService.updatePassword(MHOST, BOB, pwdType,
                change(PASSWORD, "prefs-Changed1", "prefs-Changed2"), null));
        expect(1000, () -> configService.updatePassword(MHOST, BOB, pwdType, change(PASSWORD, "", ""), null));
        expect(1000, () -> configService.updatePassword(MHOST, "prefs-nobody", pwdType,
                change(PASSWORD, "prefs-Changed1", "prefs-Changed1"), null));
        assertPassword(PASSWORD);
    }

    @Test
    public void usersAllowedCountriesAreAddedChangedAndDeleted() throws Exception {
        // The last KR entry wins. If there is none, korea stays null and the next assertion fails
        // with a NullPointerException.
        CountryCodeBean korea = null;
        for (CountryCodeBean country : configService.getCountryCode()) {
            korea = "KR".equals(country.getCountry_code()) ? country : korea;
        }
        // The Korean name is compared with the fixed value the country table is expected to hold.
        assertEquals("대한민국", korea.getKorea_name());

        // Japan is allowed from today for two months; the same form is later edited and sent to
        // updateAllowCountryCode.
        AllowCountryForm japan = new AllowCountryForm();
        japan.setCountryCode("JP");
        japan.setStart_date(day(0));
        japan.setEnd_date(day(2));
        try {
            // addAllowCountryCode returns 1 for an accepted entry. The FR overload, which takes
            // only a code, is checked by the presence of FR further down.
            assertEquals(1, configService.addAllowCountryCode(MHOST, BOB, japan));
            configService.addAllowCountryCode(MHOST, BOB, "FR");
            // The last argument picks the operation: "1" adds DE with use 1, "2" later updates it,
            // and "3" deletes the comma-separated codes given as the sixth argument.
            assertEquals(1, configService.procUserAllowCountryCode(MHOST, BOB, "DE", day(0), day(1), null, 1, "1"));
            Map<String, CountryCodeBean> allowed = userCountries();
            assertEquals("Japan(일본)", allowed.get("JP").getCountry_name());
            assertEquals(day(2), allowed.get("JP").getEnd_date());
            assertTrue(allowed.containsKey("FR") && allowed.containsKey("DE"));
            AllowCountryForm form = new AllowCountryForm();
            form.setPageSize(300);
            // getAllowCountryCodeArr joins the codes with semicolons, so splitting it gives a list
            // to compare against.
            assertTrue(Arrays.asList(configService.getAllowCountryForm(MHOST, BOB, form).getAllowCountryCodeArr()
                    .split(";")).containsAll(Arrays.asList("DE", "FR", "JP")));

            // Shortening Japan to one month and switching its use off must both show in the
            // re-read list, as must DE's new end date.
            japan.setEnd_date(day(1));
            japan.setUse(0);
            assertEquals(1, configService.updateAllowCountryCode(MHOST, BOB, japan));
            assertEquals(1, configService.procUserAllowCountryCode(MHOST, BOB, "DE", day(0), day(2), null, 0, "2"));
            allowed = userCountries();
            assertEquals(0, allowed.get("JP").getUse());
            assertEquals(day(1), allowed.get("JP").getEnd_date());
            assertEquals(day(2), allowed.get("DE").getEnd_date());
        } finally {
            // JP is removed through one delete path and DE/FR through the other; the check after
            // finally confirms none of them is left.
            configService.deleteAllowCountryCode(MHOST, BOB, new String[] {"JP"});
            configService.procUserAllowCountryCode(MHOST, BOB, null, "", "", "DE,FR", 1, "3");
        }
        Map<String, CountryCodeBean> allowed = userCountries();
        assertTrue(!allowed.containsKey("JP") && !allowed.containsKey("DE") && !allowed.containsKey("FR"));
    }

    @Test
    public void allowedCountryPeriodsAreChecked() throws Exception {
        AllowCountryForm form = new AllowCountryForm();
        form.setCountryCode("IT");
        form.setStart_date(day(1));
        form.setEnd_date(day(0));
        // These calls return a status instead of throwing. With the start a month after the end,
        // add gives 2 and procUserAllowCountryCode gives 5. With a valid period, IT still gets 3
        // from add and update and 4 from procUserAllowCountryCode, and the user's list holds no IT
        // afterwards.
        assertEquals(2, configService.addAllowCountryCode(MHOST, BOB, form));
        form.setStart_date(day(0));
        form.setEnd_date(day(5));
        assertEquals(3, configService.addAllowCountryCode(MHOST, BOB, form));
        assertEquals(3, configService.updateAllowCountryCode(MHOST, BOB, form));
        assertEquals(5, configService.procUserAllowCountryCode(MHOST, BOB, "IT", day(1), day(0), null, 1, "1"));
        assertEquals(4, configService.procUserAllowCountryCode(MHOST, BOB, "IT", day(0), day(3), null, 1, "1"));
        assertTrue(!userCountries().containsKey("IT"));
        // A delete with an empty code list is an error, 1000, not a no-op.
        expect(1000, () -> configService.procUserAllowCountryCode(MHOST, BOB, null, "", "", "", 1, "3"));
    }

    @Test
    public void domainsAllowedCountries() throws Exception {
        try {
            // Domain entries take an add code, delete codes and an action. US is added for the
            // whole domain and must then appear both in the domain's own list and in the domain
            // list shown on the user's page.
            assertEquals(1, configService.procDomainAllowCountryCode(MHOST, "US", null, "1"));
            AllowCountryForm form = new AllowCountryForm();
            form.setPageSize(300);
            List<CountryCodeBean> domain = configService.getAllowCountryForm(MHOST, form).getAllowCountryList();
            CountryCodeBean us = null;
            for (CountryCodeBean bean : domain) {
                us = "US".equals(bean.getCountry_code()) ? bean : us;
            }
            assertEquals("United States(미국)", us.getCountry_name());
            boolean shownToUser = false;
            for (CountryCodeBean bean : configService.getAllowCountryForm(MHOST, BOB, new AllowCountryForm())
                    .getDomainAllowCountryList()) {
                shownToUser |= "US".equals(bean.getCountry_code());
            }
            assertTrue(shownToUser);
        } finally {
            // The delete is asserted to return 1, so a failed cleanup fails the test.
            assertEquals(1, configService.procDomainAllowCountryCode(MHOST, null, "US", "3"));
        }
        // An empty delete list and an empty domain are both refused with 1000.
        expect(1000, () -> configService.procDomainAllowCountryCode(MHOST, null, "", "3"));
        expect(1000, () -> configService.procDomainAllowCountryCode("", "US", null, "1"));
    }

    @Test
    public void abroadPasswordMustDifferFromTheLoginPassword() throws Exception {
        String pwdType = session(BOB).getPwd_type();
        // The current abroad password is kept so it can be written back unchanged; a null value is
        // written back as an empty string.
        String before = userService.getUserInfoOption(MHOST, BOB).getAllow_country_password();
        try {
            configService.setPasswordAllowCountryCode(MHOST, BOB, pwdType, "prefs-Abroad1", null, null);
            // The value is stored hashed by makePassword with the user's password type, so the
            // test compares against the same hash rather than the plain text.
            assertEquals(ImSecurityLib.makePassword(pwdType, "prefs-Abroad1", false),
                    userService.getUserInfoOption(MHOST, BOB).getAllow_country_password());
            // Reusing the current login password is refused with 6017, and an empty password with
            // 1000.
            expect(6017, () -> configService.setPasswordAllowCountryCode(MHOST, BOB, pwdType, PASSWORD, null, null));
            expect(1000, () -> configService.setPasswordAllowCountryCode(MHOST, BOB, pwdType, "", null, null));
        } finally {
            // The restore goes through the mapper because the service refuses an empty value, and
            // because the saved value is already a hash that setPasswordAllowCountryCode would
            // hash again.
            UserInfoOptionBean option = new UserInfoOptionBean();
            option.setMhost(MHOST);
            option.setUserid(BOB);
            option.setAllow_country_password(before == null ? "" : before);
            userInfoMapper.updateUserInfoOption(option);
        }
    }
}
