/*
 * Spring MVC interceptor guarding file downloads. A request already flagged as authenticated by an
 * earlier interceptor passes straight through. Otherwise the user must have session info, or the
 * handler is replaced by an alert view with message CM0038, falling back to a Korean text. On
 * success it stores the session user's language on the request and sets the authenticated flag, so
 * later interceptors on the same request also pass through.
 */
package com.solvaro.sensmail.web.authentication;

import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.util.AlertMessageUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.web.servlet.ModelAndViewDefiningException;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 파일다운로드용 인증
 *
 */
public class DownloadAuthentication extends HandlerInterceptorAdapter {

    private final Logger log = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private AuthenticationUtil authenticationUtil;

    @Autowired
    private MessageSourceAccessor message;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // Only a stored true skips the session check; an absent or false flag falls through to it,
        // and the cast expects a Boolean, as every setter in this package stores.
        if (request.getAttribute(Authentication.AUTHENTICATION_ATTRIBUTE_NAME) != null) {
            boolean isAuthentication = (Boolean) request.getAttribute(Authentication.AUTHENTICATION_ATTRIBUTE_NAME);
            if (isAuthentication) {
                return super.preHandle(request, response, handler);
            }
        }

        if (!authenticationUtil.hasUserSessionInfo(request)) {
            // Throwing ModelAndViewDefiningException makes Spring render the alert view instead of
            // running the handler, unlike the mobile interceptor, which returns a result from
            // AuthenticationUtil.
            throw new ModelAndViewDefiningException(AlertMessageUtil.getMessageView(message.getMessage("CM0038", "세션이 종료되어 다운로드 할 수 없습니다.")));
        }

        // getLanguage dereferences the session info without a null check, so it must run only
        // after the session check above.
        String language = getLanguage(request);
        request.setAttribute(Authentication.LANGUAGE_ATTRIBUTE_NAME, language);

        request.setAttribute(Authentication.AUTHENTICATION_ATTRIBUTE_NAME, true);
        return super.preHandle(request, response, handler);
    }

    /**
     * 언어 정보 획득
     *
     * @param request
     * @return 언어 코드
     */
    private String getLanguage(HttpServletRequest request) {
        // getSession() creates a session when none exists; if the UserSessionInfo attribute is
        // missing, getLanguage throws a NullPointerException.
        HttpSession session = request.getSession();
        UserSessionInfo userInfo = (UserSessionInfo) session.getAttribute("UserSessionInfo");
        return userInfo.getLanguage();
    }
}
