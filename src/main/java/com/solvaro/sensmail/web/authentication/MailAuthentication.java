/*
 * Interceptor for the main logged-in pages. A request carrying an entityId parameter, or one
 * without a valid user session, is forwarded to "/sso/loginRequest.do", with its original path and
 * query saved in the "preRedirectUri" request attribute. For a valid session, it sets the session
 * timeout from domain or user settings and exposes the user's language. It then applies, in order,
 * the webhard check, the manager check and the optional client-IP check; the first failure ends in
 * an error response. Only when all pass is the request flagged as authenticated.
 */
package com.solvaro.sensmail.web.authentication;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.lgcns.esso.saml.context.SAMLContextProvider;
import com.lgcns.esso.sp.profile.AuthnRequestProfileImpl;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 일반 사용자 인증 (세션이 없는 경우 sso의 로그인 요청(/sso/loginRequest.do)으로 이동)
 *
 */
public class MailAuthentication extends HandlerInterceptorAdapter {

    private final Logger log = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private AuthenticationUtil authenticationUtil;

    @Autowired
    private DomainService domainService;

    @Resource(name="contextProvider")
    SAMLContextProvider contextProvider;

    @Resource(name="authnRequestProfile")
    AuthnRequestProfileImpl authnRequestProfile;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {

        log.debug("uri : "+request.getRequestURI());

        // A request already flagged as authenticated by another interceptor skips every check
        // below.
        if (request.getAttribute(Authentication.AUTHENTICATION_ATTRIBUTE_NAME) != null) {
            boolean isAuthentication = (Boolean) request.getAttribute(Authentication.AUTHENTICATION_ATTRIBUTE_NAME);
            if (isAuthentication) {
                return super.preHandle(request, response, handler);
            }
        }

        /**
         * SSO 로그인 요청을 통해 앱서버로 요청이 들어온 경우 처리
         * 기존 세션 여부와 관계없이 SSO 로그인 요청으로 forward 한다.
         **/
         if(StringUtils.isNotEmpty(request.getParameter("entityId")))
         {
             // An entityId parameter forces the SSO login forward even when a valid session
             // exists.
             log.debug("entityId is not empty. try sso login reqeust");

             String redirectUri = "/sso/loginRequest.do";

             request.setAttribute("preRedirectUri", getUriParam(request));
             // A server-side forward writes the response itself, so returning false keeps the
             // handler from also running.
             request.getRequestDispatcher(redirectUri).forward(request, response);

             return false;
         }



        if (!authenticationUtil.hasUserSessionInfo(request)) {

            // Logged at debug only; the request is forwarded to SSO, not rejected.
            log.debug("session is invalid: {} {}", new Object[]{request.getRemoteAddr(),request.getRequestURI()});
            log.debug("session is expired. redirected to : /sso/loginRequest.do");

            // sso login page로 이동
            // forward 방식에 의한 redirection 처리
            String redirectUri = "/sso/loginRequest.do";

            request.setAttribute("preRedirectUri", getUriParam(request));
            request.getRequestDispatcher(redirectUri).forward(request, response);

            return false;
        }

        // 세션 시간 설정 적용
        HttpSession session = request.getSession();
        UserSessionInfo userSessionInfo = (UserSessionInfo) session.getAttribute("UserSessionInfo");
        // Session timeout settings come from the user's mail host domain record.
        DomainInfoBean domainInfo = domainService.getDomainInfo(userSessionInfo.getMhost(), DomainService.MHOST);
        int maxInactiveInterval = 0;
        // With the domain option "1", the timeout is the domain's minutes times 60; for example,
        // "30" gives 1800 seconds. Otherwise the user's own sess_time is used unchanged.
        if (domainInfo.getOption().getUse_manager_session().equals("1")) {
            maxInactiveInterval = ImStringUtil.parseInt(domainInfo.getOption().getUse_manager_session_time()) * 60;
        } else {
            maxInactiveInterval = userSessionInfo.getSess_time();
        }
        // Applied on every request, so changed settings take effect on the next call.
        session.setMaxInactiveInterval(maxInactiveInterval);

        // 세션에서 언어 정보를 가져옴
        String language = getLanguage(request);
        request.setAttribute(Authentication.LANGUAGE_ATTRIBUTE_NAME, language);


        /**
         * 웹하드 사용이 불가능한 계정의 웹하드 관련 기능 사용 차단
         */
        if (!authenticationUtil.hasWebHardAccessPermission(request)) {
            // The webhard check runs before the manager and IP checks. A webhard refusal yields a
            // permission error even if the IP check would also fail.
            return authenticationUtil.permissionError(request, response);
        }

        /**
         * 관리자 관련 URL 접속을 권한으로 체크
         */
        if (!authenticationUtil.hasArchiveManagerAccessPermission(request)) {
        	return authenticationUtil.permissionError(request, response);
        }
        /**
         * 로그인 시 접속IP와 현재 접속IP가 다르면 접속 거부 처리
         */
        if (ImsConstant.USE_CHECK_CLIENT_IP) {
            if (!authenticationUtil.isMatchClientIP(request)) {
                return authenticationUtil.clientIpError(request, response);
            }
        }

        // Marks the request so later interceptors in the chain pass it without repeating these
        // checks.
        request.setAttribute(Authentication.AUTHENTICATION_ATTRIBUTE_NAME, true);
        return super.preHandle(request, response, handler);
    }

    /**
     * 세션에서 언어 정보를 가져온다.
     *
     * @param request
     * @return
     */
    private String getLanguage(HttpServletRequest request) {
        HttpSession session = request.getSession();
        UserSessionInfo userInfo = (UserSessionInfo) session.getAttribute("UserSessionInfo");
        return userInfo.getLanguage();
    }

    private String getUriParam(HttpServletRequest request)
    {
        // Uses the servlet path and query string, without the context path. For example,
        // "/mail/list.do" with query "page=2" gives "/mail/list.do?page=2".
        String uriParam = request.getServletPath();
        String queryString = request.getQueryString();
        if(queryString != null) {
            uriParam = uriParam + "?" + queryString;
        }
        return uriParam;
    }
}
