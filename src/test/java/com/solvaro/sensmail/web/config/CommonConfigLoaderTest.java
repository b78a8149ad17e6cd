/*
 * Passes the login page request through the web tier's pre-handle step under different server
 * names and checks the logo URLs that step puts on the request. A domain with an uploaded logo
 * gets the logo.do URL for its login logo, an unknown host gets the static default, and the top
 * menu logo is the static default in both cases.
 */
package com.solvaro.sensmail.web.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.WebTier;
import com.solvaro.sensmail.web.app.webmail.manager.service.LogoManagementService;
import com.solvaro.sensmail.web.common.model.CommonFile;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.WebApplicationContext;

public class CommonConfigLoaderTest extends WebContextTest {

    @Autowired
    private WebApplicationContext wac;
    @Autowired
    private LogoManagementService logoManagementService;

    /**
     * Builds a request for /account/login.do with the given server name and asserts that
     * pre-handle lets it through; the attributes the test reads are set during that step.
     */
    private MockHttpServletRequest load(String serverName) throws Exception {
        MockHttpServletRequest request = WebTier.request(wac, "/account/login.do");
        request.setServerName(serverName);
        assertTrue(WebTier.preHandle(wac, request, new MockHttpServletResponse()));
        return request;
    }

    @Test
    public void knownDomainGetsItsUploadedLogoOthersTheDefaults() throws Exception {
        // A small valid PNG in a temporary file serves as the uploaded logo.
        File png = File.createTempFile("webtierlogo", ".png");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        CommonFile upload = new CommonFile();
        upload.setFile(png);
        upload.setFileName("logo.png");
        logoManagementService.modifyLogo(MHOST, upload, 2);
        try {
            // The server name "mail." + MHOST resolves to the fixture domain, as the logo URL in
            // the attribute shows.
            MockHttpServletRequest known = load("mail." + MHOST);
            assertEquals("/image/logo.do?type=login", known.getAttribute("loginLogo"));
            assertEquals("/sens-static/images/logo/left_top_ci.png",
                    known.getAttribute("topmenuLogo"));
        } finally {
            // The logo is deleted before the unknown-host check, so that check does not depend on
            // it.
            logoManagementService.deleteLogo(MHOST);
        }

        MockHttpServletRequest unknown = load("unknown.webtier.test");
        assertEquals("/sens-static/images/logo/logo_login.png",
                unknown.getAttribute("loginLogo"));
        assertEquals("/sens-static/images/logo/left_top_ci.png",
                unknown.getAttribute("topmenuLogo"));
    }
}
