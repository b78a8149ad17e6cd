package com.solvaro.sensmail.web.authentication;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.lgcns.esso.saml.context.SAMLContextProvider;
import com.lgcns.esso.saml.context.SAMLMessageContext;
import com.lgcns.esso.sp.profile.AuthnRequestProfileImpl;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.opensaml.common.SAMLObject;
import org.opensaml.saml2.core.AuthnRequest;
import org.opensaml.saml2.core.NameID;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * Spring MVC interceptor for SSO pages. Returning false from preHandle stops the request before
 * the controller runs.
 */
public class SproAuthentication extends HandlerInterceptorAdapter {
	
	private final Logger	 log = LoggerFactory.getLogger(getClass());
	
	@Autowired
	private AuthenticationUtil authenticationUtil;
	
	@Autowired
	private DomainService domainService;
	
	
	@Resource(name = "contextProvider")
    SAMLContextProvider contextProvider;

    @Resource(name = "authnRequestProfile")
    AuthnRequestProfileImpl authnRequestProfile;	
	

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {		

		// 1. entityId 파라미터가 있으면 SSO 인증 요청을 보낸다.
		if (StringUtils.isNotEmpty(request.getParameter("entityId"))) { 
			log.debug("**********Landing URL Page- SSO REQUEST: entityId["+request.getParameter("entityId")+"]");
			// An entityId parameter always starts a new SAML login, even when a session exists.
			// The relay state "AUTH_LOGIN" goes out with the AuthnRequest.
			SAMLMessageContext<SAMLObject, AuthnRequest, NameID> messageContext = contextProvider.buildOutboundMessageContext(request, response);
        	messageContext.setRelayState("AUTH_LOGIN");
        	authnRequestProfile.sendAuthenticationRequest(messageContext);
            // The SSO request has already written the response, so the controller must not run.
            return false;
        }
		
		log.debug("uri : " + request.getRequestURI());
		
		// 2. attribute에 authentication 있으면 재검증을 하지 않는다.
		if (request.getAttribute("authentication") != null) {
			// The flag is set below only after every check passes, so a request that passes
			// through again skips re-validation. A false value falls through to the full checks.
			boolean isAuthentication = (Boolean)request.getAttribute("authentication");
			if (isAuthentication) {
				return super.preHandle(request, response, handler);				
			}
		}
		
		// 2. 세션이 생성되어있지 않으면 SSO 인증 요청을 보낸다.
		if (authenticationUtil.hasUserSessionInfo(request) == false) {
			log.debug("JW_LOG: MailAuthentication-SSO REQUEST"); 
	        SAMLMessageContext<SAMLObject, AuthnRequest, NameID> messageContext = contextProvider.buildOutboundMessageContext(request, response);
        	messageContext.setRelayState("AUTH_LOGIN");
        	authnRequestProfile.sendAuthenticationRequest(messageContext);
            return false;
		}
		
		// 3. 세션 유지 시간 결정. 관리자 세션 설정(use_manager_session)이 "1"이면 관리자메뉴 설정값(use_manager_session_time)을, 아니면 세션의 sess_time값을 사용한다.
		HttpSession session = request.getSession();
		// hasUserSessionInfo has just confirmed the session user, so this attribute is expected to
		// be present.
		UserSessionInfo userSessionInfo = (UserSessionInfo) session.getAttribute("UserSessionInfo");

		DomainInfoBean domainInfo = domainService.getDomainInfo(userSessionInfo.getMhost(), DomainService.MHOST);
		
		int maxInactiveInterval = 0;
		// Only the exact value "1" selects the manager setting.
		if(domainInfo.getOption().getUse_manager_session().equals("1")){
			// The manager setting is in minutes and the servlet API takes seconds, so "30" gives
			// 1800. sess_time is used as is.
			maxInactiveInterval = ImStringUtil.parseInt(domainInfo.getOption().getUse_manager_session_time()) * 60;
		}else{
			maxInactiveInterval = userSessionInfo.getSess_time();
		}		
		// Under the Servlet API, zero or a negative value means the session never times out.
		session.setMaxInactiveInterval(maxInactiveInterval);
		
		// 4. 이상이 없으면 language를 세션에서 꺼내서 request의 attribute 에 저장한다.(이 부분을 UnAuthentication에서는 쿠키에서 꺼내온다.)
		String language = getLanguage(request);
		request.setAttribute("language", language);
		
		// 3. 서비스 권한이 있는지 체크한다. 없으면 permission Deny에러를 보여주고 forward한다.
		if (authenticationUtil.hasWebHardAccessPermission(request) == false) {
			return authenticationUtil.permissionError(request, response);
		}
		
		// 4. IP가 허용된 IP여야 한다. 허용되지 못 하면 client Ip Error를 보여주고 forward한다.
		if (ImsConstant.USE_CHECK_CLIENT_IP) {
			if (!authenticationUtil.isMatchClientIP(request)) {
				return authenticationUtil.clientIpError(request, response);
			}
		}
		
		// 5. 모든 것을 통과하면 request Attribute에 authentication 이라는 이름으로 boolean을 값을 넣는다.
		request.setAttribute("authentication", true);
		
		// 6. 통과를 하면 super의 preHandFle을 수행한다.
		// 	  super는 부모의 preHandle이 실행되고 이 메소드가 끝나면 Controller가  실행된다. 만약 false를 리턴하면 controller가 실행되지 않는다.
		return super.preHandle(request, response, handler);
	}
	
	private String getLanguage(HttpServletRequest request) {
		HttpSession session = request.getSession();
		UserSessionInfo userInfo = (UserSessionInfo) session.getAttribute("UserSessionInfo");
		return userInfo.getLanguage();
	}

	
}
