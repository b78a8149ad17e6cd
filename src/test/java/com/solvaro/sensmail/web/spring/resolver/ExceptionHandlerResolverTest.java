/*
 * Feeds exceptions straight to the application's HandlerExceptionResolver with a mock request for
 * /mail/list.do and checks the answer. For a normal request it checks the view name, model message
 * and response status; for a request marked as Ajax it checks the rendered JSON body. page() also
 * renders the chosen view and checks that the JSP it forwards to exists. The cases cover a service
 * AdminException, CommonException 405 and 451, MessageException and an IllegalStateException.
 */
package com.solvaro.sensmail.web.spring.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.WebTier;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.exception.MessageException;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

public class ExceptionHandlerResolverTest extends WebContextTest {

    @Autowired
    private WebApplicationContext wac;
    @Autowired
    private HandlerExceptionResolver handlerExceptionResolver;

    private MockHttpServletRequest request(boolean ajax) {
        MockHttpServletRequest request = WebTier.request(wac, "/mail/list.do");
        // The X-Requested-With: XMLHttpRequest header is what turns the answer into JSON in the
        // tests below.
        if (ajax) {
            request.addHeader("X-Requested-With", "XMLHttpRequest");
        }
        return request;
    }

    /** The page that the resolved view forwards to; it must exist in the web application. */
    private String page(ModelAndView mav, MockHttpServletRequest request) throws Exception {
        // getResource returns null for a path with no file in the web application, so a view name
        // whose JSP is absent fails here.
        String page = WebTier.render(wac, mav, request).getForwardedUrl();
        assertNotNull(page + " missing", wac.getServletContext().getResource(page));
        return page;
    }

    @Test
    public void serviceErrorShowsItsMessageOnTheCommonErrorPage() throws Exception {
        AdminException duplicate = null;
        // Adding MHOST, which already exists, yields a real AdminException, so the message text
        // comes from the service; fail() covers the case where no exception is raised.
        try {
            addDomain(MHOST, "0");
            fail("the domain was added twice");
        } catch (AdminException e) {
            duplicate = e;
        }
        MockHttpServletRequest request = request(false);
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The handler is null: the answer depends only on the request and the exception, and the
        // status is set on the response passed in.
        ModelAndView mav = handlerExceptionResolver.resolveException(request, response, null, duplicate);
        assertEquals("error/common", mav.getViewName());
        assertEquals("이미 같은 이름의 도메인이 존재합니다.", mav.getModel().get("message"));
        assertEquals(500, response.getStatus());
        assertEquals("/WEB-INF/views/error/common.jsp", page(mav, request));

        MockHttpServletRequest ajax = request(true);
        // The same exception for an Ajax request renders as a JSON object holding only the
        // message.
        mav = handlerExceptionResolver.resolveException(ajax, new MockHttpServletResponse(), null, duplicate);
        MockHttpServletResponse json = WebTier.render(wac, mav, ajax);
        assertTrue(json.getContentType().startsWith("application/json"));
        assertEquals("{\"message\":\"이미 같은 이름의 도메인이 존재합니다.\"}", json.getContentAsString());
    }

    @Test
    public void noPermissionAndEndedSessionHaveTheirOwnAnswers() throws Exception {
        MockHttpServletRequest request = request(false);
        MockHttpServletResponse response = new MockHttpServletResponse();
        // CommonException 405 gets its own view and status instead of the common page.
        ModelAndView mav = handlerExceptionResolver.resolveException(request, response, null, new CommonException(405));
        assertEquals("error/405", mav.getViewName());
        assertEquals(405, response.getStatus());
        assertEquals("/WEB-INF/views/error/405.jsp", page(mav, request));

        MockHttpServletRequest ajax = request(true);
        mav = handlerExceptionResolver.resolveException(ajax, new MockHttpServletResponse(), null, new CommonException(405));
        assertEquals("{\"message\":\"접근권한이 존재하지 않습니다.\"}", WebTier.render(wac, mav, ajax).getContentAsString());

        StringWriter accessLog = new StringWriter();
        // The ACCESS logger gets an appender writing into a StringWriter; it is removed in finally
        // so later tests do not keep writing into it.
        WriterAppender appender = new WriterAppender(new SimpleLayout(), accessLog);
        Logger.getLogger("ACCESS").addAppender(appender);
        try {
            request = request(false);
            response = new MockHttpServletResponse();
            mav = handlerExceptionResolver.resolveException(request, response, null, new CommonException(451));
        } finally {
            Logger.getLogger("ACCESS").removeAppender(appender);
        }
        assertTrue(accessLog.toString().contains("EXPIRE -> IP : 127.0.0.1"));
        assertEquals(451, response.getStatus());
        assertEquals("error/common", mav.getViewName());
        assertEquals("서버와 연결이 종료되었습니다.", mav.getModel().get("message"));
    }

    @Test
    public void messageAndOtherExceptionsShowTheCommonErrorPage() throws Exception {
        MockHttpServletRequest request = request(false);
        // A MessageException's text is shown as given, both in the page model and in the JSON
        // body.
        ModelAndView mav = handlerExceptionResolver.resolveException(request, new MockHttpServletResponse(), null,
                new MessageException("webtier message"));
        assertEquals("error/common", mav.getViewName());
        assertEquals("webtier message", mav.getModel().get("message"));

        MockHttpServletRequest ajax = request(true);
        mav = handlerExceptionResolver.resolveException(ajax, new MockHttpServletResponse(), null,
                new MessageException("webtier message"));
        assertEquals("{\"message\":\"webtier message\"}", WebTier.render(wac, mav, ajax).getContentAsString());

        MockHttpServletResponse failed = new MockHttpServletResponse();
        // An IllegalStateException gives status 500 and the common page without a message, so its
        // own text "webtier" is not shown.
        mav = handlerExceptionResolver.resolveException(request, failed, null, new IllegalStateException("webtier"));
        assertEquals("error/common", mav.getViewName());
        assertEquals(500, failed.getStatus());
        assertNull(mav.getModel().get("message"));
        assertEquals("/WEB-INF/views/error/common.jsp", page(mav, request));
    }
}
