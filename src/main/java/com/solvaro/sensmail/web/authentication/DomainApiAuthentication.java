/*
 * Spring MVC interceptor that admits a request only when its remote address appears in a
 * configured allow list. On each call it loads the common configuration properties, reads the
 * allow list and compares the client address with each entry. A rejected request is handed to
 * AuthenticationUtil.clientIpError, whose boolean result becomes preHandle's decision. An admitted
 * request is flagged as authenticated, so the download and mobile interceptors pass it straight
 * through if they run later on the same request.
 */
package com.solvaro.sensmail.web.authentication;

import com.solvaro.sensmail.web.spro.PropertyLoader;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class DomainApiAuthentication extends HandlerInterceptorAdapter {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private AuthenticationUtil authenticationUtil;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // Loaded on every request; if the key is absent the list is null, which isAllowedIp treats
        // as deny-all.
        Properties commonprop = PropertyLoader.loadProperties("/configuration/common-conf.properties");
        String accessIp = commonprop.getProperty("spro.domainApi.accessIp");
        String clientIp = request.getRemoteAddr();
        if (!isAllowedIp(accessIp, clientIp)) {
            log.debug("DomainApiAuthentication DEBUG ==>> 접속거부 : " + clientIp);
            return authenticationUtil.clientIpError(request, response);
        }
        request.setAttribute(Authentication.AUTHENTICATION_ATTRIBUTE_NAME, true);
        log.debug("DomainApiAuthentication DEBUG ==>> 접속허용 : " + clientIp);
        return super.preHandle(request, response, handler);
    }

    private boolean isAllowedIp(String accessIp, String clientIp) {
        // A missing list or a missing client address denies access rather than allowing everyone.
        if (StringUtils.isEmpty(accessIp) || StringUtils.isEmpty(clientIp)) {
            return false;
        }
        for (String ip : StringUtils.split(accessIp, ", ;")) {
            if (clientIp.equals(ip.trim())) {
                return true;
            }
        }
        return false;
    }
}
