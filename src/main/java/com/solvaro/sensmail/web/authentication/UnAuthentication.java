/*
 * Spring MVC interceptor that, before a handler runs, sets the request attribute "authentication"
 * to true and a "language" attribute chosen by getLanguage, then returns the adapter's default
 * result so the request goes on.
 */
package com.solvaro.sensmail.web.authentication;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class UnAuthentication extends HandlerInterceptorAdapter {
	
	private Logger 	log = LoggerFactory.getLogger(UnAuthentication.class);
	
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		log.debug("URI : {}", request.getRequestURI());
		request.setAttribute("authentication", true);
		
		// request.getLocale().getDisplayLanguage() 은 언어를 풀네임으로 준다.
		// 따라서 쿠키로 Language가 넘어오면 그 값을 사용하고 값이 비어 있을 때 request.locale.디스플레이Language를 사용한다.
		String language = getLanguage(request);
		
		request.setAttribute("language", language);
		
		return super.preHandle(request, response, handler);
	}
	
	/**
	 * Defaults to "ko"; the first cookie named im_language (any case) wins, and only an empty
	 * value in that cookie falls back to the locale's full display language; with no cookies at
	 * all, "ko" is returned without that fallback.
	 */
	public String getLanguage(HttpServletRequest request) {
		Cookie[] cookies = request.getCookies();
		String language = "ko";

		
		
		if(cookies != null) {
			for(Cookie cookie : cookies) {
	
					
				if(cookie.getName().equalsIgnoreCase("im_language")) {
					language = cookie.getValue();
					break;
				}
			}
			
			if(StringUtils.isEmpty(language)) {
				language = request.getLocale().getDisplayLanguage();
			}
			
			return language;
		}
		return language;
	}


}
