/*
 * Covers the account flows of AccountService against the fixture domain MHOST: web sign-in with
 * failure counting and access logging, domain lock-out rules, dormant and abroad sign-in, guest
 * sign-in, and finding an id or resetting a password by mail or by question. It also covers self
 * sign-up with mail confirmation, join-form validation, mail templates and language fallback.
 * Failures are checked with assertCode against the numeric error codes the service raises. Every
 * test that changes shared users, options or join settings restores them in finally, and
 * resetFailedAttempts clears the counters of ALICE and BOB before each test, so the tests do not
 * depend on their order.
 */
package com.solvaro.sensmail.web.module.account;

import static com.solvaro.sensmail.web.app.webmail.manager.service.DomainManagementServiceTest.assertCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvaro.security.ImSecurityLib;
import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.config.form.UpdatePasswordForm;
import com.solvaro.sensmail.web.app.webmail.config.service.ConfigService;
import com.solvaro.sensmail.web.app.webmail.manager.form.JoinFormManagementForm;
import com.solvaro.sensmail.web.app.webmail.manager.service.DomainManagementServiceTest;
import com.solvaro.sensmail.web.app.webmail.manager.service.JoinFormManagementService;
import com.solvaro.sensmail.web.common.model.Permission;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.AccessIpLogBean;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.domain.EmailAuthBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoOptionBean;
import com.solvaro.sensmail.web.database.mapper.EmailAuthMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.module.access.AccessService;
import com.solvaro.sensmail.web.module.join.JoinForm;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.web.context.WebApplicationContext;

public class AccountServiceTest extends WebContextTest {

    /**
     * User id that the sign-up test creates and removes.
     */
    private static final String JOINER = "acctjoin";
    /**
     * User that the sign-in test creates and removes.
     */
    private static final String SIGNER = "acctlogin";
    /**
     * Public address that the access log maps to "US"; LAN_IP is the default remote address set by
     * request().
     */
    private static final String ABROAD_IP = "8.8.8.8";
    private static final String LAN_IP = "10.1.2.3";

    @Autowired
    private AccountService accountService;
    @Autowired
    private AccessService accessService;
    @Autowired
    private ConfigService configService;
    @Autowired
    private JoinFormManagementService joinFormManagementService;
    @Autowired
    private UserInfoMapper userInfoMapper;
    @Autowired
    private EmailAuthMapper emailAuthMapper;
    @Autowired
    private WebApplicationContext context;

    /**
     * The server name picks the domain, as the unknown-host case with code 1018 shows; the browser
     * user agent and LAN address make a plain web sign-in.
     */
    private static MockHttpServletRequest request() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setServerName("mail." + MHOST);
        request.setRemoteAddr(LAN_IP);
        request.addHeader("user-agent", "Mozilla/5.0 (X11; Linux x86_64; rv:115.0) Gecko/20100101 Firefox/115.0");
        return request;
    }

    /**
     * Web access log (type 1) of one user, up to 1000 rows, with the newest row first, since the
     * sign-in test reads index 0.
     */
    private List<AccessIpLogBean> webAccesses(String userid) throws Exception {
        return accessService.getAccessIpLogList(new UserInfo("", MHOST, "01", 1, userid), 1, null, 0, 1000);
    }

    /** The users start without failed attempts. */
    @Before
    public void resetFailedAttempts() throws Exception {
        for (String userid : new String[] {ALICE, BOB}) {
            // "reset" zeroes the password failure count; the lock-out count is cleared by a
            // separate call.
            accountService.updatePasswordFailCount(MHOST, userid, "reset");
            userService.updateLoginDenyCountReset(MHOST, userid);
        }
    }

    @Test
    public void signInRefusesAWrongPasswordAndRecordsTheAccess() throws Exception {
        addUser(MHOST, SIGNER);
        // Rows already in the log are counted first, so the test holds whatever earlier runs left.
        int accesses = webAccesses(SIGNER).size();
        try {
            MockHttpServletRequest abroad = request();
            abroad.setRemoteAddr(ABROAD_IP);
            // A wrong password gives 51003 and raises the user's failure count from 0 to 1.
            assertCode(51003, () -> accountService.ajaxLogin(abroad, SIGNER, "wrong-pass", "ko"));
            assertEquals(1, userService.getUserInfo(MHOST, SIGNER).getFail_password_user().intValue());

            // The right password returns a session, resets the failure count, stores the remote IP
            // and last access, and logs one web access with its country.
            UserSessionInfo session = accountService.ajaxLogin(abroad, SIGNER, PASSWORD, "ko");
            assertEquals(SIGNER, session.getUserid());
            assertEquals(MHOST, session.getMhost());
            assertTrue(session.getPermission().contains(Permission.WEBMAIL));
            assertEquals(userService.getPermission(MHOST, SIGNER), session.getPermission());
            UserInfoBean signer = userService.getUserInfo(MHOST, SIGNER);
            assertEquals(0, signer.getFail_password_user().intValue());
            assertEquals(ABROAD_IP, signer.getRemoteip());
            assertNotNull(signer.getLastaccess());
            List<AccessIpLogBean> log = webAccesses(SIGNER);
            assertEquals(accesses + 1, log.size());
            assertEquals(ABROAD_IP, log.get(0).getIp());
            assertEquals("US", log.get(0).getCountry());
        } finally {
            // User deleted and then purged from the deleted-user list so the id can be reused on
            // the next run.
            DomainManagementServiceTest.makeContextCurrent(context);
            userManagementService.deleteUser(MHOST, SIGNER);
            userManagementService.deleteDeletedUser(MHOST, new String[] {SIGNER});
        }

        // Empty password gives 51004, unknown user 51001, and unknown domain host 1018.
        assertCode(51004, () -> accountService.ajaxLogin(request(), ALICE, "", "ko"));
        assertCode(51001, () -> accountService.ajaxLogin(request(), "acct-nobody", PASSWORD, "ko"));
        MockHttpServletRequest elsewhere = request();
        elsewhere.setServerName("mail.acct-unknown.test");
        assertCode(1018, () -> accountService.ajaxLogin(elsewhere, ALICE, PASSWORD, "ko"));
    }

    @Test
    public void domainLockOutRulesApplyToWrongPasswords() throws Exception {
        // passwordCheck takes its lock-out rules from this bean, which the setters below change.
        DomainInfoBean domain = domainService.getDomainInfo(MHOST);
        // Under the fixture rules a wrong password gives 51003 and the right password passes.
        assertCode(51003, () -> accountService.passwordCheck(domain, userService.getUserInfo(MHOST, BOB), "wrong"));
        accountService.passwordCheck(domain, userService.getUserInfo(MHOST, BOB), PASSWORD);

        // Trace: the first wrong password gives 51003 with count 1; the second reaches
        // fail_password 2 and gives 51015, resets the count to 0 and raises login_deny_count to 1;
        // the right password is then still refused with 51015 during the lock.
        domain.setMax_login_deny_count(2);
        domain.setFail_password(2);
        domain.setLogin_deny_time(10);
        try {
            assertCode(51003, () -> accountService.passwordCheck(domain, userService.getUserInfo(MHOST, BOB), "wrong"));
            assertCode(51015, () -> accountService.passwordCheck(domain, userService.getUserInfo(MHOST, BOB), "wrong"));
            UserInfoBean bob = userService.getUserInfo(MHOST, BOB);
            assertEquals(1, bob.getLogin_deny_count().intValue());
            assertEquals(0, bob.getFail_password_user().intValue());
            assertCode(51015, () -> accountService.passwordCheck(domain, userService.getUserInfo(MHOST, BOB), PASSWORD));

            // With no lock time, two more failures lock the user again, and the right password now
            // gets 51018 instead of 51015.
            domain.setLogin_deny_time(0);
            assertCode(51003, () -> accountService.passwordCheck(domain, userService.getUserInfo(MHOST, BOB), "wrong"));
            assertCode(51015, () -> accountService.passwordCheck(domain, userService.getUserInfo(MHOST, BOB), "wrong"));
            assertCode(51018, () -> accountService.passwordCheck(domain, userService.getUserInfo(MHOST, BOB), PASSWORD));
        } finally {
            // Both counters are cleared, so the passing check below leaves login_deny_count at 0.
            userService.updateLoginDenyCountReset(MHOST, BOB);
            accountService.updatePasswordFailCount(MHOST, BOB, "reset");
        }
        domain.setLogin_deny_time(10);
        accountService.passwordCheck(domain, userService.getUserInfo(MHOST, BOB), PASSWORD);
        assertEquals(0, userService.getUserInfo(MHOST, BOB).getLogin_deny_count().intValue());

        // A freshly read domain drives the ajaxLogin path: exactly fail_password wrong sign-ins
        // each give 51003, and after them even the right password is refused with 51015.
        DomainInfoBean fixture = domainService.getDomainInfo(MHOST);
        try {
            for (int i = 0; i < fixture.getFail_password(); i++) {
                assertCode(51003, () -> accountService.ajaxLogin(request(), BOB, "wrong", "ko"));
            }
            assertCode(51015, () -> accountService.ajaxLogin(request(), BOB, PASSWORD, "ko"));
        } finally {
            accountService.updatePasswordFailCount(MHOST, BOB, "reset");
        }
    }

    @Test
    public void dormantAndAbroadUsersSignInWithTheirPasswords() throws Exception {
        DomainInfoBean domain = domainService.getDomainInfo(MHOST);
        // BOB starts with no abroad password, so the abroad password is refused below.
        clearAbroadPassword();
        // Puts BOB into the sleep state; dormancyClearByUser refuses a wrong password with 51003,
        // while the right one returns a map with "sessionInfo" and sets receiver_enable back to
        // normal.
        accountService.requestDormancyClear(UserInfoBean.RECEIVER_ENABLE__SLEEP, MHOST, BOB);
        assertEquals(UserInfoBean.RECEIVER_ENABLE__SLEEP, userService.getUserInfo(MHOST, BOB).getReceiver_enable().intValue());
        assertCode(51003, () -> accountService.dormancyClearByUser(request(), MHOST, BOB, "wrong", domain));
        assertEquals(BOB, ((UserSessionInfo) accountService.dormancyClearByUser(request(), MHOST, BOB, PASSWORD, domain)
                .get("sessionInfo")).getUserid());
        assertEquals(UserInfoBean.RECEIVER_ENABLE__NORMAL, userService.getUserInfo(MHOST, BOB).getReceiver_enable().intValue());

        // With no abroad password stored, the abroad password gives 51017. Once
        // setPasswordAllowCountryCode stores it, the normal password gets 51003 and only the
        // abroad password signs in.
        assertCode(51017, () -> accountService.accessAllowLogin(request(), MHOST, BOB, "acct-abroad", domain));
        UserInfoBean bob = userService.getUserInfo(MHOST, BOB);
        configService.setPasswordAllowCountryCode(MHOST, BOB, bob.getPwd_type(), "acct-abroad", null, null);
        try {
            assertCode(51003, () -> accountService.accessAllowLogin(request(), MHOST, BOB, PASSWORD, domain));
            assertNotNull(accountService.accessAllowLogin(request(), MHOST, BOB, "acct-abroad", domain).get("sessionInfo"));
        } finally {
            clearAbroadPassword();
        }
        // Unknown user gives 51001.
        assertCode(51001, () -> accountService.dormancyClearByUser(request(), MHOST, "acct-nobody", PASSWORD, domain));
    }

    private void clearAbroadPassword() throws Exception {
        // Only mhost, userid and allow_country_password are set on the bean passed to the option
        // mapper.
        UserInfoOptionBean option = new UserInfoOptionBean();
        option.setMhost(MHOST);
        option.setUserid(BOB);
        option.setAllow_country_password("");
        userInfoMapper.updateUserInfoOption(option);
    }

    @Test
    public void guestSignsInWithTheGuestPassword() throws Exception {
        UserInfoBean bob = userService.getUserInfo(MHOST, BOB);
        // Guest login is refused with 51002 while guest_perm is off.
        assertCode(51002, () -> accountService.guestLogin(MHOST, BOB, "acct-guest"));
        UserInfoBean guest = new UserInfoBean();
        guest.setMhost(MHOST);
        guest.setUserid(BOB);
        // Only mhost, userid and guest_perm are set; the guest password is stored through
        // makePassword with BOB's pwd_type, the form that guestLogin then accepts.
        guest.setGuest_perm(1);
        userService.updateUserInfo(guest);
        userService.updateGuestPassword(MHOST, BOB, ImSecurityLib.makePassword(bob.getPwd_type(), "acct-guest", false));
        try {
            UserSessionInfo session = accountService.guestLogin(MHOST, BOB, "acct-guest");
            assertEquals(BOB, session.getUserid());
            // The guest session is marked with guest 1, and the normal password is not accepted as
            // the guest password.
            assertEquals(1, session.getGuest());
            assertCode(51003, () -> accountService.guestLogin(MHOST, BOB, PASSWORD));
        } finally {
            guest.setGuest_perm(0);
            userService.updateUserInfo(guest);
        }
        // Unknown domain gives 51000 and unknown user 51001.
        assertCode(51000, () -> accountService.guestLogin("acct-none.test", BOB, "acct-guest"));
        assertCode(51001, () -> accountService.guestLogin(MHOST, "acct-nobody", "acct-guest"));
    }

    @Test
    public void findIdAndResetPasswordByMail() throws Exception {
        // Temporary recovery address for BOB, cleared to "" in finally.
        userService.updateEmail(MHOST, BOB, "bob@acct.example");
        try {
            SearchAccountForm search = new SearchAccountForm();
            // "searchId" matches name and recovery mail and returns the id masked after its first
            // character, so a three-letter id starting with b comes back as "b**".
            search.setMode("searchId");
            search.setMhost(MHOST);
            search.setName(BOB);
            search.setEmail("bob@acct.example");
            assertEquals("b**", accountService.searchAccount(search).getResultId());

            // Without a mode, the form searches by user id and email2; the result masks the local
            // part of the address and carries a ukey and auth_key pair stored as an email-auth
            // record for BOB.
            search = new SearchAccountForm();
            search.setMhost(MHOST);
            search.setUserId(BOB);
            search.setEmail2("bob@acct.example");
            search = accountService.searchAccount(search);
            assertEquals("***@acct.example", search.getResultMail());
            EmailAuthBean auth = accountService.getEmailAuth(search.getUkey(), search.getAuth_key());
            assertEquals(BOB, auth.getUserid());
            String body = accountService.getUpdatePasswordTemplateBody(BOB, "master@" + MHOST, "http://mail." + MHOST,
                    search.getAuth_key(), search.getUkey());
            // The reset mail links to resetPasswordForm.do with u set to the ukey and c to the
            // auth key, with the ampersand either raw or written as &amp;.
            assertTrue(body.contains("resetPasswordForm.do?u=" + search.getUkey() + "&amp;c=" + search.getAuth_key())
                    || body.contains("resetPasswordForm.do?u=" + search.getUkey() + "&c=" + search.getAuth_key()));

            UpdatePasswordForm reset = new UpdatePasswordForm();
            reset.setMhost(MHOST);
            reset.setUserId(BOB);
            reset.setNewPassword("acct-reset-pass");
            reset.setSecuLevel("2");
            reset.setUkey(search.getUkey());
            reset.setAuth_key(search.getAuth_key());
            // pwdNext "30" moves the next change date about 30 days ahead; comparing with today
            // plus 29 days keeps time-of-day differences from mattering.
            reset.setPwdNext("30");
            accountService.updatePassword(reset);
            accountService.updatePasswordDate(reset);
            UserInfoBean bob = userService.getUserInfo(MHOST, BOB);
            assertEquals(ImSecurityLib.makePassword(bob.getPwd_type(), "acct-reset-pass", false), bob.getPasswd());
            Calendar next = Calendar.getInstance();
            next.add(Calendar.DATE, 29);
            assertTrue(bob.getPwd_date_next().after(next.getTime()));
            String ukey = search.getUkey();
            String authKey = search.getAuth_key();
            // After the reset the auth record is used up, and the same keys now give 51009.
            assertCode(51009, () -> accountService.getEmailAuth(ukey, authKey));

            SearchAccountForm wrongMail = new SearchAccountForm();
            wrongMail.setMhost(MHOST);
            wrongMail.setUserId(BOB);
            wrongMail.setEmail2("other@acct.example");
            // A recovery address that does not match the user gives 51001.
            assertCode(51001, () -> accountService.searchAccount(wrongMail));
        } finally {
            UserInfoBean bob = userService.getUserInfo(MHOST, BOB);
            // Restores the fixture password with BOB's hash type and clears the recovery address.
            userService.updatePassword(MHOST, BOB, bob.getPwd_type(), PASSWORD, "1");
            bob = new UserInfoBean();
            bob.setMhost(MHOST);
            bob.setUserid(BOB);
            bob.setEmail("");
            userService.updateUserInfo(bob);
        }
    }

    @Test
    public void resetByPasswordQuestion() throws Exception {
        UserInfoOptionBean option = new UserInfoOptionBean();
        option.setMhost(MHOST);
        option.setUserid(BOB);
        // Question 3 with answer "Seoul"; the search answers "seoul", so the answer match ignores
        // case.
        option.setPwd_q(3);
        option.setPwd_a("Seoul");
        userInfoMapper.updateUserInfoOption(option);

        SearchAccountForm form = new SearchAccountForm();
        form.setMhost(MHOST);
        form.setUserId(BOB);
        form.setPwdQuestion("3");
        form.setPwdAnswer("seoul");
        form = accountService.searchPassword(form);
        // A correct answer issues an auth record addressed to BOB@MHOST.
        assertEquals(BOB + "@" + MHOST, accountService.getEmailAuth(form.getUkey(), form.getAuth_key()).getEmail());

        form.setPwdAnswer("Busan");
        // wrong is the same object as form, so the later setUserId also changes it: a wrong answer
        // gives 51011 and an unknown user 51001.
        SearchAccountForm wrong = form;
        assertCode(51011, () -> accountService.searchPassword(wrong));
        form.setUserId("acct-nobody");
        assertCode(51001, () -> accountService.searchPassword(wrong));

        EmailAuthBean expired = new EmailAuthBean();
        expired.setUkey("acctu" + System.currentTimeMillis());
        expired.setAuth_key("acct-expired");
        expired.setMhost(MHOST);
        expired.setUserid(BOB);
        expired.setEmail(BOB + "@" + MHOST);
        expired.setType(2);
        // Expired two days ago, 172800000 ms.
        expired.setExpiration_date(new Date(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
        emailAuthMapper.insertEmailAuth(expired);
        try {
            // An expired record gives 51010, distinct from the 51009 seen once a record has been
            // used.
            assertCode(51010, () -> accountService.getEmailAuth(expired.getUkey(), expired.getAuth_key()));
        } finally {
            emailAuthMapper.deleteEmailAuthByUkeyAndAuthKey(expired.getUkey(), expired.getAuth_key());
        }
    }

    @Test
    public void selfSignUpConfirmsTheMailAddress() throws Exception {
        JoinForm form = new JoinForm();
        form.setUserId(JOINER);
        form.setIsCheck("1");
        form.setPasswd("acct-join-pass");
        form.setPasswd2("acct-join-pass");
        form.setPasswordTotalScore("60");
        form.setName("Acct Joiner");
        form.setEmail("joiner@acct.example");
        form.setUtype("U");
        form.setPerms("U");
        BeanPropertyBindingResult errors = new BeanPropertyBindingResult(form, "joinForm");
        // Validated against the domain's join settings, and this form must pass with no errors
        // before join.
        form.validate(form, joinFormManagementService.getEtcInfo(MHOST), errors);
        assertFalse(errors.toString(), errors.hasErrors());

        // The address is free before join. Afterwards isExistEmail reports it taken even when
        // asked for BOB, and a second join with the same address fails with 51012.
        assertFalse(userService.isExistEmail(MHOST, JOINER, "joiner@acct.example"));
        accountService.join(MHOST, form, "ko");
        try {
            UserInfoBean joiner = userService.getUserInfo(MHOST, JOINER);
            assertEquals("Acct Joiner", joiner.getName());
            // A self-joined user starts with receiver_enable 0 until confirmed.
            assertEquals(0, joiner.getReceiver_enable().intValue());
            assertTrue(userService.isExistEmail(MHOST, BOB, "joiner@acct.example"));
            form.setUserId(JOINER + "2");
            assertCode(51012, () -> accountService.join(MHOST, form, "ko"));

            LoginForm login = new LoginForm();
            login.setMhost(MHOST);
            login.setUserId(JOINER);
            login.setEmail("joiner2@acct.example");
            // reConfirmEmailAuth changes the stored address and returns a new ukey and auth_key,
            // which the welcome mail carries.
            login = accountService.reConfirmEmailAuth(login);
            assertEquals("joiner2@acct.example", userService.getUserInfo(MHOST, JOINER).getEmail());
            String body = accountService.getWelComeMailTemplateBody("Acct Joiner", "master@" + MHOST,
                    "http://mail." + MHOST, login.getAuth_key(), login.getUkey(), false);
            assertTrue(body, body.contains("Acct Joiner") && body.contains(login.getUkey()));

            login.setPassword("wrong-pass");
            LoginForm wrong = login;
            // authConfirm checks the user's password, and a wrong one gives 51011.
            assertCode(51011, () -> accountService.authConfirm(wrong));
            login.setPassword("acct-join-pass");
            // Manager approval (isuse "1") is on during the confirm; afterwards is_confirm is 1,
            // receiver_enable is 3, and the auth record is used up (51009).
            joinFormManagementService.setJoinForm(MHOST, joinSettings("1", "0"));
            try {
                accountService.authConfirm(login);
            } finally {
                joinFormManagementService.setJoinForm(MHOST, joinSettings("0", "0"));
            }
            joiner = userService.getUserInfo(MHOST, JOINER);
            assertEquals(1, joiner.getIs_confirm().intValue());
            assertEquals(3, joiner.getReceiver_enable().intValue());
            assertCode(51009, () -> accountService.getEmailAuth(wrong.getUkey(), wrong.getAuth_key()));
        } finally {
            // Same cleanup as the sign-in test; the final assertion shows that the purge leaves no
            // user row.
            DomainManagementServiceTest.makeContextCurrent(context);
            userManagementService.deleteUser(MHOST, JOINER);
            userManagementService.deleteDeletedUser(MHOST, new String[] {JOINER});
        }
        assertNull(userService.getUserInfo(MHOST, JOINER));
    }

    @Test
    public void joinFormSettingsDecideTheRequiredFieldsAndApproval() throws Exception {
        // Approval and a required department, with company fields turned on through e_company "1".
        JoinFormManagementForm settings = joinSettings("1", "1");
        settings.setJoin_use("1");
        settings.setContent("acct terms");
        settings.setE_company("1");
        joinFormManagementService.setJoinForm(MHOST, settings);
        try {
            assertEquals("1", joinFormManagementService.getEtcInfo(MHOST).getJoin_use());
            assertEquals(1, joinFormManagementService.getEtcInfo(MHOST).getIsuse());
            assertEquals("acct terms", joinFormManagementService.getEtcInfo(MHOST).getContent());
            JoinForm form = new JoinForm();
            // Each bad field gets its message code: a two-character id L0056, mismatched passwords
            // L0054, missing name L0052, bad mail L0053, required dept L0040 and company sector
            // L0039, while tel, which is not required, gets none.
            form.setUserId("ab");
            form.setPasswd("acct-join-pass");
            form.setPasswd2("acct-other-pass");
            form.setEmail("not-a-mail");
            BeanPropertyBindingResult errors = new BeanPropertyBindingResult(form, "joinForm");
            form.validate(form, joinFormManagementService.getEtcInfo(MHOST), errors);
            assertEquals("L0056", errors.getFieldError("userId").getCode());
            assertEquals("L0054", errors.getFieldError("passwd2").getCode());
            assertEquals("L0052", errors.getFieldError("name").getCode());
            assertEquals("L0053", errors.getFieldError("email").getCode());
            assertEquals("L0040", errors.getFieldError("dept").getCode());
            assertEquals("L0039", errors.getFieldError("company_sector").getCode());
            assertNull(errors.getFieldError("tel"));
        } finally {
            joinFormManagementService.setJoinForm(MHOST, joinSettings("0", "0"));
        }
        // An empty host is rejected with 1000.
        assertCode(1000, () -> joinFormManagementService.getEtcInfo(""));
    }

    /** The console's join form settings: approval by the manager (isuse) and whether a department is required. */
    private static JoinFormManagementForm joinSettings(String isuse, String dept) {
        // Every optional field is off except dept, and join_use stays "0" unless a caller sets it.
        JoinFormManagementForm form = new JoinFormManagementForm();
        form.setJoin_use("0");
        form.setIsuse(isuse);
        form.setContent("");
        form.setEmail("admin@" + MHOST);
        form.setE_company("0");
        form.setE_dept(dept);
        form.setE_job("0");
        form.setE_office("0");
        form.setE_birth("0");
        form.setE_sex("0");
        form.setE_addr("0");
        form.setE_tel("0");
        form.setE_phone("0");
        return form;
    }

    @Test
    public void mailTemplatesCarryTheirValues() throws Exception {
        // Each template body must contain the values passed to it.
        String manager = accountService.getManagerConfirmTemplateBody("Acct Name", "acctid", "Acct Dept", "02-123-4567",
                "http://mail." + MHOST);
        assertTrue(manager, manager.contains("Acct Name") && manager.contains("Acct Dept") && manager.contains("02-123-4567"));
        String dormancy = accountService.getDormancyConfirmTemplateBody("Acct Name", "acctid", "http://mail." + MHOST);
        assertTrue(dormancy, dormancy.contains("acctid") && dormancy.contains("http://mail." + MHOST));
    }

    @Test
    public void languageFallsBackToTheDomainLanguage() {
        // A requested language such as "en" is kept; an unknown code or null falls back to the
        // domain language "ko".
        assertEquals("en", accountService.getLanguage("en", "ko"));
        assertEquals("ko", accountService.getLanguage("xx", "ko"));
        assertEquals("ko", accountService.getLanguage(null, "ko"));
    }
}
