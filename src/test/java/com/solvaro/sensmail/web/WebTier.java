package com.solvaro.sensmail.web;

import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.module.account.AccountService;
import com.solvaro.sensmail.web.module.domain.DomainService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.core.annotation.AnnotationAwareOrderComparator;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.util.ReflectionUtils;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.HandlerExecutionChain;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.View;
import org.springframework.web.servlet.ViewResolver;
import org.springframework.web.servlet.handler.AbstractHandlerMapping;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * Requests to the web tier as the container makes them: a request for a URL of the dispatcher, a signed-in session,
 * and the interceptor chain that the dispatcher's handler mapping puts in front of a handler for that URL.
 */
public final class WebTier {

    /**
     * Only static helpers; not instantiated.
     */
    private WebTier() {
    }

    /** A request for uri (servlet path = uri, as for the *.do and *.m mappings) from 127.0.0.1. */
    public static MockHttpServletRequest request(WebApplicationContext wac, String uri) {
        MockHttpServletRequest request = new MockHttpServletRequest(wac.getServletContext(), "GET", uri);
        // The servlet path is the whole URI with no path info, so the handler mapping's lookup
        // path, and with it which mapped interceptors apply, is the full URI.
        request.setServletPath(uri);
        // Matches the whost that WebContextTest.domainForm gives the test domain.
        request.setServerName("mail." + WebContextTest.MHOST);
        return request;
    }

    /**
     * Signs userid of mhost in as the sign-in pages do (password check, AccountService.loginCommon, the language
     * chosen by AccountService.getLanguage) and keeps the session info under "UserSessionInfo".
     */
    public static UserSessionInfo signIn(WebApplicationContext wac, MockHttpServletRequest request, String mhost,
            String userid, String password, String language) throws Exception {
        AccountService accountService = wac.getBean(AccountService.class);
        // DomainService.MHOST makes the lookup go by mhost.
        DomainInfoBean domainInfo = wac.getBean(DomainService.class).getDomainInfo(mhost, DomainService.MHOST);
        UserInfoBean user = accountService.getUserInfo(mhost, userid);
        // The password check runs before loginCommon, in the sign-in pages' order.
        accountService.passwordCheck(domainInfo, user, password);
        String lang = accountService.getLanguage(language, domainInfo.getLanguage());
        UserSessionInfo info = accountService.loginCommon(request, domainInfo, user, lang, 1);
        // The chosen language is set on the session info again after loginCommon.
        info.setLanguage(lang);
        request.getSession().setAttribute("UserSessionInfo", info);
        return info;
    }

    /** The interceptors that the dispatcher's handler mapping applies to a handler of the request, in order. */
    public static HandlerInterceptor[] interceptors(WebApplicationContext wac, HttpServletRequest request) {
        RequestMappingHandlerMapping mapping = wac.getBean(RequestMappingHandlerMapping.class);
        // getHandlerExecutionChain is protected in AbstractHandlerMapping, so it is reached by
        // reflection and made accessible.
        Method method = ReflectionUtils.findMethod(AbstractHandlerMapping.class, "getHandlerExecutionChain",
                Object.class, HttpServletRequest.class);
        ReflectionUtils.makeAccessible(method);
        HandlerExecutionChain chain = (HandlerExecutionChain) ReflectionUtils.invokeMethod(method, mapping,
                new Object(), request);
        return chain.getInterceptors();
    }

    /** Calls preHandle of each interceptor until one stops the request, as DispatcherServlet does. */
    public static boolean preHandle(WebApplicationContext wac, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        for (HandlerInterceptor interceptor : interceptors(wac, request)) {
            // The handler argument is null, so an interceptor that inspects the handler sees null.
            if (!interceptor.preHandle(request, response, null)) {
                return false;
            }
        }
        return true;
    }

    /** Makes the root context the current one, as ContextLoaderListener does (the console's deletes look it up). */
    public static void makeRootContextCurrent(WebApplicationContext wac) {
        if (ContextLoader.getCurrentWebApplicationContext() == null) {
            // In the test's context hierarchy the parent is the root context; with no parent, wac
            // itself is used.
            WebApplicationContext root = wac.getParent() instanceof WebApplicationContext
                    ? (WebApplicationContext) wac.getParent() : wac;
            ServletContext servletContext = wac.getServletContext();
            // The test framework stores its own root context in the mock servlet context, and
            // initWebApplicationContext throws IllegalStateException while that attribute is
            // present.
            servletContext.removeAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
            // Also makes root the current context for the thread's class loader, which
            // ContextLoader.getCurrentWebApplicationContext then returns.
            new ContextLoader(root).initWebApplicationContext(servletContext);
        }
    }

    /**
     * Renders mav as DispatcherServlet does: its view, or the first view that the dispatcher's view resolvers give
     * for its name, in their order. The response holds what it wrote or the page it forwarded to.
     */
    public static MockHttpServletResponse render(WebApplicationContext wac, ModelAndView mav,
            MockHttpServletRequest request) throws Exception {
        View view = mav.getView();
        if (view == null) {
            // Includes resolvers of the ancestor contexts, so those of the root context count as
            // well.
            List<ViewResolver> resolvers = new ArrayList<ViewResolver>(BeanFactoryUtils
                    .beansOfTypeIncludingAncestors(wac, ViewResolver.class, true, false).values());
            // Sorted by Ordered and @Order, so the first resolver that returns a view wins, as in
            // the dispatcher.
            AnnotationAwareOrderComparator.sort(resolvers);
            for (ViewResolver resolver : resolvers) {
                // Views are always resolved for the Korean locale.
                view = resolver.resolveViewName(mav.getViewName(), Locale.KOREAN);
                if (view != null) {
                    break;
                }
            }
        }
        MockHttpServletResponse response = new MockHttpServletResponse();
        // If mav has no view and no resolver gives one for its name, view is still null here and
        // render fails.
        view.render(mav.getModel(), request, response);
        return response;
    }

    /** Binds the request to the dispatcher's context and to the thread, as DispatcherServlet does for each request. */
    public static MockHttpServletRequest bind(WebApplicationContext wac, MockHttpServletRequest request) {
        // Lets code that reads the dispatcher's context from the request find wac.
        request.setAttribute(DispatcherServlet.WEB_APPLICATION_CONTEXT_ATTRIBUTE, wac);
        // The binding stays on the thread until RequestContextHolder.resetRequestAttributes is
        // called.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        return request;
    }
}
