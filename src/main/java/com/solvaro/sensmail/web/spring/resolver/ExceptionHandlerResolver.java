/*
 * Turns exceptions thrown by Spring MVC handlers into an HTTP status plus either a JSON alert for
 * AJAX requests or an error view. doResolveException picks one of three handleException overloads
 * by exception type. If the chosen handler itself throws, the failure is logged and Spring's
 * default resolution runs instead. For CommonException, codes 451 and 405 are handled specially
 * and every other code becomes a 500. Its message text comes from the injected
 * ErrorMessageHandler.
 */
package com.solvaro.sensmail.web.spring.resolver;

import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.error.ErrorMessageHandler;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.exception.MessageException;
import com.solvaro.sensmail.web.logger.AccessLogger;
import com.solvaro.sensmail.web.util.AlertMessageUtil;
import com.solvaro.sensmail.web.util.HttpRequestUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.DefaultHandlerExceptionResolver;

public class ExceptionHandlerResolver extends DefaultHandlerExceptionResolver {
	private Logger log = LoggerFactory.getLogger(ExceptionHandlerResolver.class);  
	
	@Autowired	private ErrorMessageHandler		errorMessageHandler;
	
	/**
	 * The last branch matches any non-null exception, so the super call is reached only when a
	 * handler throws or ex is null.
	 */
	@Override
	protected ModelAndView doResolveException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
		try {
			if (ex instanceof CommonException)
				return handleException((CommonException)ex, request, response);
			else if (ex instanceof MessageException)
				return handleException((MessageException)ex, request, response);
			else if (ex instanceof Exception)
				return handleException( ex, request, response);
		} catch (Exception handlerException) {
			log.error("handling of [ {} ] resulted in Exception", ex.getClass().getName());
		}
		return super.doResolveException(request, response, handler, ex);
	}
	
	/**
	 * Code 451 expires the client's access-log entry and keeps status 451, then uses the shared
	 * response below. Code 405 returns early. Any other code is logged and answered with 500.
	 */
	private ModelAndView handleException(CommonException ex, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		boolean isAjaxCall = HttpRequestUtil.isAjaxCall(request);
		int 	errorCode  = ex.getErrorCode();
		String	message    = errorMessageHandler.getMessage(ex);
		
		// AccessLogger.expire is keyed by the client's remote IP address, and no 500 is set, so
		// the 451 status set here is what the client receives.
		if (errorCode == 451) {
			AccessLogger.expire(request.getRemoteAddr());
			response.setStatus(errorCode);
		} else {
			// Returning here keeps the 405 status from being overwritten by the 500 below. The
			// non-AJAX view gets no message object, unlike error/common.
			if (errorCode == 405)
			{
				response.setStatus(errorCode);
				if (isAjaxCall) {
					JSONObject jsonData = new JSONObject();
					jsonData.put("message", message);
					return AlertMessageUtil.getMessage(jsonData.toString());
				} else {
					ModelAndView mav = new ModelAndView("error/405");
					return mav;
				}
			}
			response.setStatus(500);
			log.error("exception code : {}", ex.getErrorCode());
			log.error("exception message  : {}", message);
			log.debug("isAjaxCall : {}", isAjaxCall);
		}
		
		if (isAjaxCall) {
			JSONObject jsonData = new JSONObject();
			jsonData.put("message", message);
			return AlertMessageUtil.getMessage(jsonData.toString());
		} else {
			ModelAndView mav = new ModelAndView("error/common");
			mav.addObject("message", message);
			return mav;
		}
	}
	
	/**
	 * Uses the exception's own getMessage rather than ErrorMessageHandler, and always answers 500.
	 */
	private ModelAndView handleException(MessageException ex, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		boolean isAjaxCall = HttpRequestUtil.isAjaxCall(request);
		
		response.setStatus(500);
		
		if (isAjaxCall) {
			JSONObject jsonData = new JSONObject();
			jsonData.put("message", ex.getMessage());
			return AlertMessageUtil.getMessage(jsonData.toString());
		} else {
			ModelAndView mav = new ModelAndView("error/common");
			mav.addObject("message", ex.getMessage());
			return mav;
		}
	}
	
	/**
	 * The fallback for all other exceptions. It logs the session user when known and returns
	 * error/common without a message, for AJAX and normal requests alike.
	 */
	private ModelAndView handleException(Exception ex, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		HttpSession session = request.getSession();
		if (session != null)
		{
			UserSessionInfo userSessionInfo = (UserSessionInfo)session.getAttribute("UserSessionInfo");
			if (userSessionInfo != null) {
				String mhost   = userSessionInfo.getMhost();
				String userid  = userSessionInfo.getUserid();
				log.error("exception user : {} / {}", mhost, userid);
			}
		}
		response.setStatus(500);
		// Passing ex as the extra argument after the placeholder makes SLF4J log the full stack
		// trace.
		log.error("exception : {}", ex.getMessage(), ex);
		ModelAndView mav = new ModelAndView("error/common");
		return mav;
	}
}
