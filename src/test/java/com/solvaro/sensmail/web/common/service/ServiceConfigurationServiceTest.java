/*
 * Checks that service settings saved through ServiceConfigurationService reach the application
 * after apply(), where the assertions read them from the ServiceConfig kept in the servlet context
 * under "service". It also checks that server limit values are read from the database after
 * reload().
 */
package com.solvaro.sensmail.web.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.common.ServiceConfig;
import com.solvaro.sensmail.web.database.domain.ConfigurationBean;

import java.util.Collections;

import javax.servlet.ServletContext;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class ServiceConfigurationServiceTest extends WebContextTest {

    @Autowired
    private ServiceConfigurationService serviceConfigurationService;
    @Autowired
    private ServerConfigurationService serverConfigurationService;
    @Autowired
    private ServletContext servletContext;

    /**
     * Saves only mail.show_write_from and then applies it; apply() is the step the assertions
     * depend on, since they read the servlet-context ServiceConfig rather than the saved rows.
     */
    private void save(String value) throws Exception {
        ConfigurationBean show = new ConfigurationBean();
        show.setCode("mail.show_write_from");
        show.setValue(value);
        serviceConfigurationService.save(Collections.singletonList(show));
        serviceConfigurationService.apply();
    }

    @Test
    public void savedSettingsAreAppliedToTheApplication() throws Exception {
        // The previous value is restored in finally, and the closing assertion expects it to turn
        // the option off again.
        String before = serviceConfigurationService.getConfigurationMap().get("mail.show_write_from");
        save("1");
        try {
            assertEquals("1", serviceConfigurationService.getConfigurationMap().get("mail.show_write_from"));
            assertTrue(((ServiceConfig) servletContext.getAttribute("service")).isShow_write_from());
            // Settings not saved here keep their values, so folder sorting stays "order".
            assertEquals("order", ((ServiceConfig) servletContext.getAttribute("service")).getFolderSortType());
        } finally {
            save(before);
        }
        assertFalse(((ServiceConfig) servletContext.getAttribute("service")).isShow_write_from());
    }

    @Test
    public void serverLimitValuesAreReadFromTheDatabase() {
        serverConfigurationService.reload();
        // Expected values come from the test database rows; an unknown code such as "acct" gives
        // null rather than an exception.
        assertEquals("60", serverConfigurationService.getServerConfigValue("003"));
        assertEquals("100", serverConfigurationService.getServerConfigValue("001"));
        assertEquals(null, serverConfigurationService.getServerConfigValue("acct"));
    }
}
