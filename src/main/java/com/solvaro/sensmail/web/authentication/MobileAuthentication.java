/*
 * Spring MVC interceptor for mobile requests, following the same flow as the download interceptor.
 * It passes through a request already flagged as authenticated, and otherwise requires session
 * info. It then stores the session user's language on the request and sets the flag. It differs
 * only in how a missing session is reported: AuthenticationUtil.mobileSessionError handles it, and
 * its boolean result is returned as preHandle's decision.
 */
package com.solvaro.sensmail.web.authentication;

import com.solvaro.sensmail.web.common.model.UserSessionInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class MobileAuthentication extends HandlerInterceptorAdapter {

    private final Logger log = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private AuthenticationUtil authenticationUtil;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // A flag set by DomainApiAuthentication or an earlier pass skips the session lookup; only
        // a stored true counts.
        if (request.getAttribute(Authentication.AUTHENTICATION_ATTRIBUTE_NAME) != null) {
            boolean isAuthentication = (Boolean) request.getAttribute(Authentication.AUTHENTICATION_ATTRIBUTE_NAME);
            if (isAuthentication) {
                return super.preHandle(request, response, handler);
            }
        }

        if (!authenticationUtil.hasUserSessionInfo(request)) {
            // A false result stops the chain without invoking the handler; writing the response is
            // left to mobileSessionError.
            return authenticationUtil.mobileSessionError(request, response);
        }

        String language = getLanguage(request);
        request.setAttribute(Authentication.LANGUAGE_ATTRIBUTE_NAME, language);

        request.setAttribute(Authentication.AUTHENTICATION_ATTRIBUTE_NAME, true);
        return super.preHandle(request, response, handler);
    }

    private String getLanguage(HttpServletRequest request) {
        // Reads the literal session key UserSessionInfo; a missing attribute gives a
        // NullPointerException, so this runs only after the session check.
        HttpSession session = request.getSession();
        UserSessionInfo userInfo = (UserSessionInfo) session.getAttribute("UserSessionInfo");
        return userInfo.getLanguage();
    }
}
