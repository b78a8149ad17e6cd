/*
 * Holds the session and permission checks and the failure responses shared by the Spring MVC
 * interceptors in this package. The checks read a UserSessionInfo from a named session attribute
 * ("UserSessionInfo", "SimpleUserSessionInfo" or "GuestInfo"). Most of them return false, rather
 * than throwing, when there is no session or no user id. An interceptor calls a check first and,
 * on false, hands the request to one of the error methods. Each error method answers an Ajax call
 * with an HTTP error status and returns false. Otherwise it throws ModelAndViewDefiningException,
 * so Spring renders the chosen error view or redirect instead of the handler.
 */
package com.solvaro.sensmail.web.authentication;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.sensmail.web.app.webmail.manager.service.AdminAuthService;
import com.solvaro.sensmail.web.app.webmail.manager.service.DomainManagementService;
import com.solvaro.sensmail.web.app.webmail.manager.service.UserManagementService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.AdminPermission;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.logger.AdminActionLogger;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.account.AccountService;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.solvaro.sensmail.web.spro.PropertyLoader;
import com.solvaro.sensmail.web.util.CookieUtil;
import com.solvaro.sensmail.web.util.HttpRequestUtil;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.ModelAndViewDefiningException;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;

/**
 * Spring singleton injected into every interceptor here, so its methods keep no per-request state
 * and read everything from the request and session.
 */
@Service
public class AuthenticationUtil {

    private static final Logger log = LoggerFactory.getLogger(AuthenticationUtil.class);

    @Autowired
    private UserManagementService userManagementService;

    /**
     * Writes admin action log rows when ImsConstant.ADMIN_ACTION_LOG_DB is on.
     */
    @Autowired
    private AccountService accountService;

    /**
     * Turns the session's auth key into the AdminPermission flags used by
     * hasManagerAccessPermission.
     */
    @Autowired
    private AdminAuthService adminAuthService;

    @Autowired
    private DomainManagementService domainManagementService;

    @Autowired
    private DomainService domainService;

    /**
     * 세션 정보 체크
     *
     * @param request
     * @return
     */
    public boolean hasUserSessionInfo(HttpServletRequest request) {
        // getSession(false) keeps a check from creating a session for a request that has none.
        HttpSession session = request.getSession(false);
        if (session == null) {
            return false;
        }

        UserSessionInfo userInfo = (UserSessionInfo) session.getAttribute("UserSessionInfo");
        // An info object without a user id counts as not logged in, just like a missing one.
        if (userInfo == null || !ImCheckUtil.isNotEmpty(userInfo.getUserid())) {
            return false;
        }
        return true;
    }

    /**
     * 간편 사용자 세션 정보 체크
     *
     * @param request
     * @return
     */
    public boolean hasSimpleUserSessionInfo(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        if (session == null) {
            return false;
        }

        // Same test as hasUserSessionInfo, but against the separate simple-login session attribute
        // read by SimpleAuthentication.
        UserSessionInfo userInfo = (UserSessionInfo) session.getAttribute("SimpleUserSessionInfo");
        if (userInfo == null || !ImCheckUtil.isNotEmpty(userInfo.getUserid())) {
            return false;
        }
        return true;
    }

    /**
     * 외부공유 세션 정보 체크
     *
     * @param request
     * @return
     */
    public boolean hasGuestInfo(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        if (session == null) {
            return false;
        }

        // GuestInfo is the attribute GuestAuthentication relies on, so it is also read back there
        // for the language.
        UserSessionInfo guestInfo = (UserSessionInfo) session.getAttribute("GuestInfo");
        if (guestInfo == null || StringUtils.isEmpty(guestInfo.getUserid())) {
            return false;
        }
        return true;
    }

	/**
	 * 관리자 기능의 권한을 체크
	 *
	 * @param request
	 * @return
	 * @throws CommonException
	 */
	public boolean hasManagerAccessPermission(HttpServletRequest request) throws CommonException {

	    // Expects a logged-in UserSessionInfo to be present already. Accounts that are not
	    // managers are refused before any permission lookup.
	    UserSessionInfo userInfo = (UserSessionInfo) request.getSession().getAttribute("UserSessionInfo");
	    if (!userInfo.isManager()) {
	        return false;
	    }

	    // 권한 체크(현재 URL을 이용하여 체크한다.)
	    String url = request.getRequestURI();
	    String mhost = userInfo.getMhost();
	    String userId = userInfo.getUserid();

	    boolean isAuth = false;
	    try {
	    	String auth_ukey = userInfo.getAuth_key();
	    	// Flags are looked up by the session's auth key, not by user id.
	    	AdminPermission permission = adminAuthService.getPermission(auth_ukey);

    		// URLs are matched by substring and the first branch that matches wins. For example,
    		// "/manager/user/list.do" uses isUser(). A URL such as "/manager/mail/list.do", which
    		// matches no branch, keeps isAuth false. SMS URLs are denied outright when
    		// ImsConstant.USE_SMS is off.
    		if(url.contains("/manager/main.do")) {
    			isAuth = true;
    		}else if(url.contains("/manager/summary.do")) {         // 통계 관련
    			isAuth = permission.isState();
    		} else if(url.contains("/manager/user/")) {             // 사용자 관련
    			isAuth = permission.isUser();
    		} else if (url.contains("/manager/webhard/")) {         // 웹하드 관련
    			isAuth = permission.isWebhard();
    		} else if (url.contains("/manager/board/")) {      		// 게시판 관련
    			isAuth = permission.isBoard();
    		} else if (url.contains("/manager/option/")) {          // 환경 설정
    			isAuth = permission.isOption();
    		} else if (url.contains("/manager/filter/")) {          // 필터
    			isAuth = permission.isFilter();
    		} else if (url.contains("/manager/sms/") && ImsConstant.USE_SMS) {             // SMS 관련
    			isAuth = permission.isSms();
    		}

	    } catch (Exception e) {
	        // Any failure in the lookup or flag reads is logged with a trace id and leaves isAuth
	        // false, so an error denies access.
	        String errorId = ErrorTraceLogger.log(e);
	        log.error("{} - ADIN PERMISSION CHECK ERROR", errorId);
	    }

        // Only granted requests are written to the admin action log.
        if (isAuth) {
            // param
            StringBuffer param = new StringBuffer();
            // Builds "name=value," for every parameter, using the first value only and leaving a
            // trailing comma. For example, "userPw=abc&page=2" is logged as "userPw=****,page=2,".
            Enumeration paramNames = request.getParameterNames();
            if (paramNames != null) {
                while(paramNames.hasMoreElements()) {
                    String name = paramNames.nextElement().toString();
                    String value = request.getParameter(name);
                    // Locale.ENGLISH keeps lower-casing independent of the server's default
                    // locale, so "PW" reliably becomes "pw".
                    String lowerName = name.toLowerCase(Locale.ENGLISH);
                    if (lowerName.contains("pass") || lowerName.contains("pw") || lowerName.contains("secret")) {
                        value = "****";
                    }
                    param.append(name);
                    param.append("=");
                    param.append(value);
                    param.append(",");
                }
            }
        	// The log goes either to the database or to the file logger, never to both.
        	if (ImsConstant.ADMIN_ACTION_LOG_DB) {
        		accountService.insertAdminActionLog(mhost, userId, request.getRemoteAddr(), url, param.toString());
        	} else {
                 AdminActionLogger.log(mhost, userId, request.getRemoteAddr(), url, param.toString());
        	}
        }
		return isAuth;
	}

	/**
     * 웹하드 기능의 사용 권한 체크
     *
     * @param request
     * @return
     */
    public boolean hasWebHardAccessPermission(HttpServletRequest request) {

        HttpSession session = request.getSession(false);
        if (session == null) {
            return false;
        }

        // A present session was confirmed above, so getSession() here returns that same session.
        UserSessionInfo userInfo = (UserSessionInfo) request.getSession().getAttribute("UserSessionInfo");
        if (userInfo == null || StringUtils.isEmpty(userInfo.getUserid())) {
            return false;
        }

        // 웹하드 사용이 불가능한 계정의 웹하드 관련 기능 사용을 막음
        String url = request.getRequestURI();
        // Only webhard-related URLs need "webhard" in the permission string. Every other URL
        // passes once a user id is present.
        if ((url.contains("/webhard/") || url.contains("/config/linkWebhard") ||
                url.contains("/config/linkWebLink"))
                && !userInfo.getPermission().contains("webhard")) {
            return false;
        }
        return true;
    }

    /**
     * 현재 클라이언트 IP가 세션의 접속 IP와 같은지 체크
     *
     * @param request
     * @return
     */
    public boolean isMatchClientIP(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        if (session == null) { return false; }

        // Compares the current remote address with access_ip stored at login. Any difference, such
        // as a client that changes its address mid-session, gives false.
        UserSessionInfo userInfo = (UserSessionInfo) request.getSession().getAttribute("UserSessionInfo");
        if (userInfo == null || StringUtils.isEmpty(userInfo.getUserid())) { return false; }

        // 1. 현재 클라이언트IP
        String nowClientIP = request.getRemoteAddr();

        // 2. 접속한 클라이언트IP
        String oldClientIP = userInfo.getAccess_ip();

        // 3. 두개 클라이언트IP 비교
        if (!nowClientIP.equals(oldClientIP)) { return false; }

        return true;
    }

    /**
     * session 이 없을 때
     *
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public boolean sessionError(HttpServletRequest request, HttpServletResponse response) throws Exception {

        boolean isAjaxCall = HttpRequestUtil.isAjaxCall(request);
        if (isAjaxCall) {
            // Ajax callers get status 451 and no redirect. Returning false stops the interceptor
            // chain.
            response.sendError(451);
            return false;
        }

        String referer = request.getHeader("referer");
        String url = null;

        // 최초 접속인지 체크한다.
        // 최초접속: referer가 없거나 접속한 웹서버 주소가 포함되어 있지 않은 경우 (ex, 주소창 & 즐겨찾기)
        boolean isFirstConnect = true;
        if (StringUtils.isNotEmpty(referer) && referer.indexOf(request.getServerName()) > -1 ) {
            isFirstConnect = false;
        }

        // A first connect or a logout URL is redirected to the SSO server URL configured as
        // spro.ssoServer.url.
        if (isFirstConnect || request.getRequestURI().contains("/logout")) {
            Properties commonprop = PropertyLoader.loadProperties("/configuration/common-conf.properties");
            String redirectUrl = commonprop.getProperty("spro.ssoServer.url");
            url = "redirect:" + redirectUrl;
        } else {
            // 사용 중 세션이 끊긴 경우
            CookieUtil cookieUtil = new CookieUtil(request, response);
            // The language cookie picks the error page's locale and falls back to "ko" when
            // absent.
            String language = cookieUtil.get(Authentication.LANGUAGE_ATTRIBUTE_NAME);
            if (StringUtils.isEmpty(language)) {
                language = "ko";
            }
            request.setAttribute(Authentication.LANGUAGE_ATTRIBUTE_NAME, language);

            // getSession(true) is needed because the expired request may have no session, and the
            // locale resolver reads the locale from the session.
            HttpSession session = request.getSession(true);
            session.setAttribute(SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME, new Locale(language));
            url = "/error/e_451";
        }

        // Non-Ajax calls always end with this exception, so the method never returns true.
        throw new ModelAndViewDefiningException(new ModelAndView(url));
    }

    /**
     * permission 이 없을 때
     *
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public boolean permissionError(HttpServletRequest request, HttpServletResponse response) throws Exception {

        boolean isAjaxCall = HttpRequestUtil.isAjaxCall(request);
        if (isAjaxCall) {
            // Ajax callers get status 405. Page requests are sent to the e_405 view.
            response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
            return false;
        }

        String url = "/error/e_405";
        throw new ModelAndViewDefiningException(new ModelAndView(url));
    }

    /**
     * mobile 용 session 이 없을 때
     *
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public boolean mobileSessionError(HttpServletRequest request, HttpServletResponse response) throws Exception {

        boolean isAjaxCall = HttpRequestUtil.isAjaxCall(request);
        if (isAjaxCall) {
            // Same 451 status as sessionError for Ajax, but page requests go to the mobile login
            // page instead of SSO.
            response.sendError(451);
            return false;
        }

        String url = "redirect:/account/login.m";
        throw new ModelAndViewDefiningException(new ModelAndView(url));
    }

    /**
     * 허용 IP가 아닌경우
     *
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public boolean clientIpError(HttpServletRequest request, HttpServletResponse response) throws Exception {

        boolean isAjaxCall = HttpRequestUtil.isAjaxCall(request);
        if (isAjaxCall) {
            // Same responses as permissionError, kept separate so IP refusals have their own entry
            // point.
            response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
            return false;
        }

        String url = "/error/e_405";
        throw new ModelAndViewDefiningException(new ModelAndView(url));
    }

    /**
     * 관리자 URL 접근 시 세션의 isUnlimitDomain 값으로 접근 가능 여부를 체크한다
     *
     * @param request
     * @return
     * @throws Exception
     */
    public boolean hasArchiveManagerAccessPermission(HttpServletRequest request) throws Exception {

        HttpSession session = request.getSession(false);
        if (session == null) {
            return false;
        }

        UserSessionInfo userInfo = (UserSessionInfo) request.getSession().getAttribute("UserSessionInfo");
        if (userInfo == null || StringUtils.isEmpty(userInfo.getUserid())) {
            return false;
        }

        // productAdmin is only logged; it plays no part in the decision.
        String productAdmin = (String) session.getAttribute("spro.productAdmin");
        log.debug("productAdmin: {}", productAdmin);

        String url = request.getRequestURI();
        // Only /manager/ URLs are restricted, and they need the session's isUnlimitDomain to be
        // true. Every other URL passes once a user id is present.
        if (url.contains("/manager/")) {
	        // For manager URLs, the isUnlimitDomain session attribute is expected to hold a
	        // Boolean.
	        boolean isUnlimitDomain = (Boolean) session.getAttribute("isUnlimitDomain");
	        if (!isUnlimitDomain) {
	            return false;
	        }
        }
        return true;
    }
}
