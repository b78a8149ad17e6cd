package com.solvaro.sensmail.web;

import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

/**
 * Boots the web application's own Spring configuration (root context and the dispatcher's context, as web.xml joins
 * them) against the MariaDB that .ci/run starts and loads with the schema.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
    @ContextConfiguration("classpath:spring/root-context.xml"),
    @ContextConfiguration("classpath:spring/servlet-context.xml")
})
public abstract class WebContextTest {
}
