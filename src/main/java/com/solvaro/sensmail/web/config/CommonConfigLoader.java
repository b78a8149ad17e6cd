/*
 * Runs before each handled request and stores the login logo URL and the top-menu logo URL as
 * request attributes for the view. The request's server name selects a domain record. When there
 * is none, fixed default images on the static server are used. Otherwise the logo service resolves
 * both images from that domain's mhost.
 */
package com.solvaro.sensmail.web.config;

import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.solvaro.sensmail.web.module.logo.LogoService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class CommonConfigLoader extends HandlerInterceptorAdapter {
	private Logger log = Logger.getLogger(getClass());
	@Autowired
	private LogoService logoService;
	@Autowired
	private DomainService domainService;

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		// The lookup uses the host name the request was sent to, so each served domain can show
		// its own logos.
		DomainInfoBean domainInfo = domainService.getDomainInfo(request.getServerName(), DomainService.WHOST);
		if (domainInfo == null) {
			// 도메인 정보가 없는경우 Default Logo를 출력한다.
			request.setAttribute("loginLogo", ImsConstant.STATIC_SERVER + "/sens-static/images/logo/logo_login.png");
			request.setAttribute("topmenuLogo", ImsConstant.STATIC_SERVER + "/sens-static/images/logo/left_top_ci.png");
		} else {
			String mhost = domainInfo.getMhost();
			// 2: 로그인 로고, 1: 상단 메뉴 로고
			request.setAttribute("loginLogo", logoService.getLogoImageURL(mhost, 2));
			request.setAttribute("topmenuLogo", logoService.getLogoImageURL(mhost, 1));
		}

		// The adapter's preHandle returns true, so request handling goes on after the attributes
		// are set.
		return super.preHandle(request, response, handler);
	}
}
