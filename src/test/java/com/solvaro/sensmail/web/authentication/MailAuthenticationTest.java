/*
 * Tests the authentication guard for mail and related pages through WebTier.preHandle. A signed-in
 * user passes and gets the language attribute, the authentication marker and a session timeout. A
 * request with no session, or one carrying entityId, is forwarded to the SSO login, and its
 * original URI and query are kept. Domain settings, the isUnlimitDomain session flag and the
 * client-IP check can each refuse a request, which assertRefused checks as the e_405 view rendered
 * to its JSP.
 */
package com.solvaro.sensmail.web.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.WebTier;
import com.solvaro.sensmail.web.app.webmail.manager.form.DomainInfoForm;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;

import javax.servlet.http.HttpServletResponse;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.ModelAndViewDefiningException;

public class MailAuthenticationTest extends WebContextTest {

    private static final String DOMAIN = "webtierauth.test";
    private static final String USER = "webtiercarol";

    @Autowired
    private WebApplicationContext wac;

    @Test
    public void signedInUserPassesWithSessionTimeAndLanguage() throws Exception {
        MockHttpServletRequest request = WebTier.request(wac, "/mail/list.do");
        WebTier.signIn(wac, request, MHOST, ALICE, PASSWORD, "en");
        MockHttpServletResponse response = new MockHttpServletResponse();

        assertTrue(WebTier.preHandle(wac, request, response));
        assertEquals("en", request.getAttribute(Authentication.LANGUAGE_ATTRIBUTE_NAME));
        assertEquals(Boolean.TRUE, request.getAttribute(Authentication.AUTHENTICATION_ATTRIBUTE_NAME));
        assertEquals(userService.getUserInfoOption(MHOST, ALICE).getSess_time() * 60,
                request.getSession().getMaxInactiveInterval());
        // A passing request is not forwarded anywhere.
        assertNull(response.getForwardedUrl());
    }

    @Test
    public void withoutSessionOrWithEntityIdForwardsToSsoLogin() throws Exception {
        MockHttpServletRequest request = WebTier.request(wac, "/mail/list.do");
        request.setQueryString("folder=inbox");
        MockHttpServletResponse response = new MockHttpServletResponse();
        assertFalse(WebTier.preHandle(wac, request, response));
        assertEquals("/sso/loginRequest.do", response.getForwardedUrl());
        // The original path and query string are kept for the return after login, e.g.
        // /mail/list.do plus folder=inbox gives /mail/list.do?folder=inbox.
        assertEquals("/mail/list.do?folder=inbox", request.getAttribute("preRedirectUri"));

        MockHttpServletRequest signedIn = WebTier.request(wac, "/mail/list.do");
        WebTier.signIn(wac, signedIn, MHOST, ALICE, PASSWORD, "ko");
        // entityId forces the SSO forward even when a session is signed in.
        signedIn.addParameter("entityId", "idp");
        response = new MockHttpServletResponse();
        assertFalse(WebTier.preHandle(wac, signedIn, response));
        assertEquals("/sso/loginRequest.do", response.getForwardedUrl());
    }

    @Test
    public void domainSettingsGiveSessionTimeAndRefuseWebhard() throws Exception {
        DomainInfoForm form = domainForm(DOMAIN, "1");
        // Webhard is off for this domain, so the webhard page below must be refused.
        form.setUse_webhard("0");
        form.setUse_manager_session("1");
        // With the manager session option on, the domain's 45 minutes override the user's time: 45
        // * 60 = 2700 seconds.
        form.setUse_manager_session_time(45);
        domainManagementService.addDomain(form);
        try {
            addUser(DOMAIN, USER);
            MockHttpServletRequest request = WebTier.request(wac, "/mail/list.do");
            WebTier.signIn(wac, request, DOMAIN, USER, PASSWORD, "ko");
            assertTrue(WebTier.preHandle(wac, request, new MockHttpServletResponse()));
            assertEquals(45 * 60, request.getSession().getMaxInactiveInterval());

            MockHttpServletRequest webhard = WebTier.request(wac, "/webhard/list.do");
            // Shares the signed-in session so that only the URI differs from the passing request.
            webhard.setSession(request.getSession());
            assertRefused(webhard);

            // Clears the marker left on the request by the first preHandle, so the second run goes
            // through the whole guard again; with the XMLHttpRequest header the refusal becomes a
            // 405 status instead of a view.
            webhard.removeAttribute(Authentication.AUTHENTICATION_ATTRIBUTE_NAME);
            webhard.addHeader("X-Requested-With", "XMLHttpRequest");
            MockHttpServletResponse response = new MockHttpServletResponse();
            assertFalse(WebTier.preHandle(wac, webhard, response));
            assertEquals(HttpServletResponse.SC_METHOD_NOT_ALLOWED, response.getStatus());
        } finally {
            WebTier.makeRootContextCurrent(wac);
            // The user is deleted only if it exists, since addUser may have failed before the
            // domain is deleted.
            if (userService.getUserInfo(DOMAIN, USER) != null) {
                userManagementService.deleteUser(DOMAIN, USER);
            }
            domainManagementService.deleteDomain(DOMAIN);
        }
    }

    @Test
    public void managerPagesNeedTheUnlimitedDomainFlag() throws Exception {
        MockHttpServletRequest request = WebTier.request(wac, "/manager/user/list.do");
        WebTier.signIn(wac, request, MHOST, ALICE, PASSWORD, "ko");
        // A false isUnlimitDomain in the session refuses the manager pages; after it is set to
        // true and the marker is cleared, the same request passes.
        request.getSession().setAttribute("isUnlimitDomain", false);
        assertRefused(request);

        request.getSession().setAttribute("isUnlimitDomain", true);
        request.removeAttribute(Authentication.AUTHENTICATION_ATTRIBUTE_NAME);
        assertTrue(WebTier.preHandle(wac, request, new MockHttpServletResponse()));
    }

    @Test
    public void clientIpCheckRefusesAnotherAddress() throws Exception {
        MockHttpServletRequest request = WebTier.request(wac, "/mail/list.do");
        UserSessionInfo bob = WebTier.signIn(wac, request, MHOST, BOB, PASSWORD, "ko");
        request.setRemoteAddr(bob.getAccess_ip());
        boolean check = ImsConstant.USE_CHECK_CLIENT_IP;
        ImsConstant.USE_CHECK_CLIENT_IP = true;
        try {
            assertTrue(WebTier.preHandle(wac, request, new MockHttpServletResponse()));

            MockHttpServletRequest moved = WebTier.request(wac, "/mail/list.do");
            moved.setSession(request.getSession());
            moved.setRemoteAddr("127.0.0.99");
            assertRefused(moved);
        } finally {
            ImsConstant.USE_CHECK_CLIENT_IP = check;
        }
    }

    /**
     * Fails if preHandle returns without throwing; otherwise checks both the view name and the JSP
     * it renders to.
     */
    private void assertRefused(MockHttpServletRequest request) throws Exception {
        try {
            WebTier.preHandle(wac, request, new MockHttpServletResponse());
            fail("passed " + request.getRequestURI());
        } catch (ModelAndViewDefiningException e) {
            assertEquals("/error/e_405", e.getModelAndView().getViewName());
            assertEquals("/WEB-INF/views/error/e_405.jsp",
                    WebTier.render(wac, e.getModelAndView(), request).getForwardedUrl());
        }
    }
}
