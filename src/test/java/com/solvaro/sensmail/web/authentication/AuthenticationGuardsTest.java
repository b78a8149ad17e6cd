/*
 * Runs the web tier's request guards through WebTier.preHandle against several URI families: SSO,
 * public, popup, guest, mobile, download and API pages. Each test builds mock requests with
 * WebTier.request. It then expects one of three outcomes: a pass with a "language" request
 * attribute, a false result with a status code for Ajax calls, or a refusal thrown as
 * ModelAndViewDefiningException and read back by refusal. The SSO test flips the static
 * ImsConstant.USE_CHECK_CLIENT_IP flag and restores it. The guest test creates a real user and
 * deletes it in a finally block.
 */
package com.solvaro.sensmail.web.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.WebTier;
import com.solvaro.sensmail.web.app.webmail.webhard.service.WebHardManagementService;
import com.solvaro.sensmail.web.app.webmail.webhard.service.WebHardService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.module.account.AccountService;

import java.util.Locale;

import javax.servlet.http.Cookie;

import org.apache.commons.lang.StringEscapeUtils;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.ModelAndViewDefiningException;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;

public class AuthenticationGuardsTest extends WebContextTest {

    /**
     * Account created by the guest test and removed again in its finally block.
     */
    private static final String GUEST_USER = "webtierguest";

    @Autowired
    private WebApplicationContext wac;
    @Autowired
    private AccountService accountService;
    @Autowired
    private WebHardManagementService webHardManagementService;
    @Autowired
    private WebHardService webHardService;

    /**
     * An SSO login request is answered with status 503 and a false result, with or without an
     * entityId parameter. A signed-in user passes. With client IP checking on, the same session
     * arriving from another address is refused with the e_405 view.
     */
    @Test
    public void ssoGuardSendsTheSsoRequestOrPassesTheSignedInUser() throws Exception {
        MockHttpServletRequest request = WebTier.request(wac, "/sso/loginRequest.do");
        request.addParameter("entityId", "idp");
        MockHttpServletResponse response = new MockHttpServletResponse();
        assertFalse(WebTier.preHandle(wac, request, response));
        assertEquals(503, response.getStatus());

        response = new MockHttpServletResponse();
        assertFalse(WebTier.preHandle(wac, WebTier.request(wac, "/sso/loginRequest.do"), response));
        assertEquals(503, response.getStatus());

        MockHttpServletRequest signedIn = WebTier.request(wac, "/sso/main.do");
        UserSessionInfo bob = WebTier.signIn(wac, signedIn, MHOST, BOB, PASSWORD, "en");
        // Matches the remote address to the access IP recorded at sign-in, so the IP check sees
        // the same client.
        signedIn.setRemoteAddr(bob.getAccess_ip());
        // The static flag is saved and put back in finally, so later tests see the original value
        // even when an assertion fails.
        boolean check = ImsConstant.USE_CHECK_CLIENT_IP;
        ImsConstant.USE_CHECK_CLIENT_IP = true;
        try {
            assertTrue(WebTier.preHandle(wac, signedIn, new MockHttpServletResponse()));
            MockHttpServletRequest moved = WebTier.request(wac, "/sso/main.do");
            // Reusing the signed-in session leaves the remote address as the only difference from
            // the passing request.
            moved.setSession(signedIn.getSession());
            moved.setRemoteAddr("127.0.0.99");
            assertEquals("/error/e_405", refusal(moved).getViewName());
        } finally {
            ImsConstant.USE_CHECK_CLIENT_IP = check;
        }
        assertEquals("en", signedIn.getAttribute("language"));
        // The session timeout in seconds is the user's sess_time option times 60; for example, 30
        // gives 1800.
        assertEquals(userService.getUserInfoOption(MHOST, BOB).getSess_time() * 60,
                signedIn.getSession().getMaxInactiveInterval());
    }

    /**
     * Public pages pass without a session, taking the language from the im_language cookie when it
     * is present.
     */
    @Test
    public void publicPagesTakeTheLanguageCookie() throws Exception {
        MockHttpServletRequest request = WebTier.request(wac, "/account/login.do");
        request.setCookies(new Cookie("im_language", "en"));
        assertTrue(WebTier.preHandle(wac, request, new MockHttpServletResponse()));
        assertEquals("en", request.getAttribute("language"));

        // None of these requests carries a cookie, so each falls back to "ko".
        for (String uri : new String[] {"/join/form.do", "/mail/bigfile/download.do", "/board/receipt/notification.do",
                "/image/logo.do", "/account/login.m"}) {
            MockHttpServletRequest open = WebTier.request(wac, uri);
            assertTrue(uri, WebTier.preHandle(wac, open, new MockHttpServletResponse()));
            assertEquals(uri, "ko", open.getAttribute("language"));
        }
    }

    @Test
    public void simpleGuardNeedsTheSimpleSession() throws Exception {
        MockHttpServletRequest ajax = WebTier.request(wac, "/popup/notice.do");
        // The X-Requested-With header marks an Ajax call, which gets status 451 and a false result
        // instead of a view.
        ajax.addHeader("X-Requested-With", "XMLHttpRequest");
        MockHttpServletResponse response = new MockHttpServletResponse();
        assertFalse(WebTier.preHandle(wac, ajax, response));
        assertEquals(451, response.getStatus());

        // Without a referer, an unsigned popup request is redirected to the SSO login.
        assertEquals("redirect:/sso/loginRequest.do", refusal(WebTier.request(wac, "/popup/notice.do")).getViewName());

        MockHttpServletRequest ended = WebTier.request(wac, "/popup/notice.do");
        // With a referer from the mail host, the refusal becomes the session-ended page. The
        // "language" cookie then sets the session locale to en.
        ended.addHeader("referer", "http://mail." + MHOST + "/mail/list.do");
        ended.setCookies(new Cookie("language", "en"));
        ModelAndView sessionEnded = refusal(ended);
        assertEquals("/error/e_451", sessionEnded.getViewName());
        assertEquals("/WEB-INF/views/error/e_451.jsp", WebTier.render(wac, sessionEnded, ended).getForwardedUrl());
        assertEquals(new Locale("en"),
                ended.getSession().getAttribute(SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME));

        MockHttpServletRequest simple = WebTier.request(wac, "/popup/notice.do");
        UserSessionInfo info = WebTier.signIn(wac, simple, MHOST, ALICE, PASSWORD, "en");
        // Moves the session info to the SimpleUserSessionInfo attribute, so the simple session
        // alone has to satisfy the guard.
        simple.getSession().removeAttribute("UserSessionInfo");
        simple.getSession().setAttribute("SimpleUserSessionInfo", info);
        assertTrue(WebTier.preHandle(wac, simple, new MockHttpServletResponse()));
        assertEquals("en", simple.getAttribute("language"));
    }

    @Test
    public void guestGuardPassesTheSignedInGuest() throws Exception {
        // Without a GuestInfo session attribute, a guest page is redirected to the SSO login.
        assertEquals("redirect:/sso/loginRequest.do", refusal(WebTier.request(wac, "/guest/list.do")).getViewName());

        addUser(MHOST, GUEST_USER);
        try {
            // Gives the new account webhard personal settings and a guest password, then signs in
            // through accountService with that password.
            webHardManagementService.updatePersonalInfo(MHOST, GUEST_USER, "10", "MB", "1");
            webHardService.updateGuestPassword(MHOST, GUEST_USER, "guest-pass", "guest-pass",
                    userService.getUserInfo(MHOST, GUEST_USER).getPwd_type());
            UserSessionInfo guest = accountService.guestLogin(MHOST, GUEST_USER, "guest-pass");
            guest.setLanguage("en");
            MockHttpServletRequest request = WebTier.request(wac, "/guest/list.do");
            // The guest's language, set to en above, is what the guard copies into the request
            // attribute.
            request.getSession().setAttribute("GuestInfo", guest);
            assertTrue(WebTier.preHandle(wac, request, new MockHttpServletResponse()));
            assertEquals("en", request.getAttribute("language"));
        } finally {
            // Cleanup runs in finally, so the account is deleted and then purged from the deleted
            // list even when an assertion fails.
            WebTier.makeRootContextCurrent(wac);
            userManagementService.deleteUser(MHOST, GUEST_USER);
            userManagementService.deleteDeletedUser(MHOST, new String[] {GUEST_USER});
        }
    }

    /**
     * Mobile .m pages without a session redirect to the mobile sign-in. Ajax calls get status 451,
     * and a signed-in user passes with their language.
     */
    @Test
    public void mobilePagesSendToTheMobileSignIn() throws Exception {
        assertEquals("redirect:/account/login.m", refusal(WebTier.request(wac, "/mail/list.m")).getViewName());

        MockHttpServletRequest ajax = WebTier.request(wac, "/mail/list.m");
        ajax.addHeader("X-Requested-With", "XMLHttpRequest");
        MockHttpServletResponse response = new MockHttpServletResponse();
        assertFalse(WebTier.preHandle(wac, ajax, response));
        assertEquals(451, response.getStatus());

        MockHttpServletRequest signedIn = WebTier.request(wac, "/mail/list.m");
        WebTier.signIn(wac, signedIn, MHOST, ALICE, PASSWORD, "en");
        assertTrue(WebTier.preHandle(wac, signedIn, new MockHttpServletResponse()));
        assertEquals("en", signedIn.getAttribute("language"));
    }

    /**
     * A download without a session is refused with a view that renders an alert page, whose text
     * says the session ended and the download cannot proceed.
     */
    @Test
    public void downloadWithoutSessionShowsTheAlert() throws Exception {
        ModelAndView alert = refusal(WebTier.request(wac, "/download/file.do"));
        MockHttpServletResponse page = new MockHttpServletResponse();
        // The page content is HTML-unescaped before the search, so entity-encoded text still
        // matches the plain message.
        alert.getView().render(null, WebTier.request(wac, "/download/file.do"), page);
        assertTrue(StringEscapeUtils.unescapeHtml(page.getContentAsString()).contains("세션이 종료되어 다운로드 할 수 없습니다."));

        MockHttpServletRequest signedIn = WebTier.request(wac, "/download/file.do");
        WebTier.signIn(wac, signedIn, MHOST, ALICE, PASSWORD, "ko");
        assertTrue(WebTier.preHandle(wac, signedIn, new MockHttpServletResponse()));
    }

    @Test
    public void apiGuardsAllowOnlyTheConfiguredAddresses() throws Exception {
        for (String uri : new String[] {"/api/domain/add.do", "/api/mobile/list.do"}) {
            MockHttpServletRequest local = WebTier.request(wac, uri);
            assertTrue(uri, WebTier.preHandle(wac, local, new MockHttpServletResponse()));
            assertEquals(Boolean.TRUE, local.getAttribute("authentication"));

            MockHttpServletRequest other = WebTier.request(wac, uri);
            other.setRemoteAddr("127.0.0.2");
            assertEquals(uri, "/error/e_405", refusal(other).getViewName());
        }
    }

    /**
     * Runs preHandle and returns the ModelAndView carried by a ModelAndViewDefiningException. If
     * preHandle returns normally, whether true or false, the test fails and names the URI.
     */
    private ModelAndView refusal(MockHttpServletRequest request) throws Exception {
        try {
            WebTier.preHandle(wac, request, new MockHttpServletResponse());
        } catch (ModelAndViewDefiningException e) {
            return e.getModelAndView();
        }
        // fail throws AssertionError, so the return below is never reached.
        fail("passed " + request.getRequestURI());
        return null;
    }
}
