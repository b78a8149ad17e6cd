/*
 * Checks what the startup listener leaves behind once the web context is up: a non-empty language
 * list, eight charsets, and the servlet context attributes "isPackage", equal to
 * ImsConstant.IS_PACKAGE, and "service". No setup runs here, so the values come from context start
 * alone.
 */
package com.solvaro.sensmail.web.spring.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.common.ImsConstant;

import javax.servlet.ServletContext;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class ServiceInitialListenerTest extends WebContextTest {

    @Autowired
    private ServletContext servletContext;

    @Test
    public void startLoadsLanguagesCharsetsAndServiceSettings() {
        assertFalse(ImsConstant.LANGUAGE_LIST.isEmpty());
        assertEquals(8, ImsConstant.CHARSET_LIST.size());
        assertEquals(ImsConstant.IS_PACKAGE, servletContext.getAttribute("isPackage"));
        assertNotNull(servletContext.getAttribute("service"));
    }
}
