package com.solvaro.sensmail.web;

import com.solvaro.sensmail.web.app.webmail.config.form.UserInfoForm;
import com.solvaro.sensmail.web.app.webmail.manager.form.DomainInfoForm;
import com.solvaro.sensmail.web.app.webmail.manager.service.DomainManagementService;
import com.solvaro.sensmail.web.app.webmail.manager.service.UserManagementService;
import com.solvaro.sensmail.web.common.model.FileSize;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.solvaro.sensmail.web.module.user.UserService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

/**
 * Boots the web application's own Spring configuration (root context and the dispatcher's context, as web.xml joins
 * them) against the MariaDB that .ci/run starts and loads with the schema, and makes sure that the test domain and
 * its two users exist, created as the administrator's console creates them. The licence allows 5 users without a
 * key: a test that adds users deletes them again.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
    // The first configuration becomes the parent (root) context and the second its child, as
    // web.xml joins them.
    @ContextConfiguration("classpath:spring/root-context.xml"),
    @ContextConfiguration("classpath:spring/servlet-context.xml")
})
public abstract class WebContextTest {

    public static final String MHOST = "sensmail.test";
    public static final String ALICE = "alice";
    public static final String BOB = "bob";
    public static final String PASSWORD = "secret123";

    @Autowired
    protected DomainManagementService domainManagementService;
    @Autowired
    protected UserManagementService userManagementService;
    @Autowired
    protected UserService userService;
    @Autowired
    protected DomainService domainService;

    @Before
    public void createFixture() throws Exception {
        // The fixture persists in the database, so it is created only when missing and a repeated
        // run reuses it.
        if (domainService.getDomainInfo(MHOST) == null) {
            addDomain(MHOST, "3");
        }
        // Each user is checked separately, so a run that lost one user recreates only that one.
        for (String userid : new String[] {ALICE, BOB}) {
            if (userService.getUserInfo(MHOST, userid) == null) {
                addUser(MHOST, userid);
            }
        }
    }

    /** Adds a domain as the console's add form does. */
    protected void addDomain(String mhost, String userSize) throws Exception {
        domainManagementService.addDomain(domainForm(mhost, userSize));
    }

    /** The console's add form of a domain, filled as an administrator fills it. */
    protected DomainInfoForm domainForm(String mhost, String userSize) throws Exception {
        // Starts from the console's own add form, so fields not set here keep its defaults.
        DomainInfoForm form = domainManagementService.getDomainAddForm();
        form.setMhost(mhost);
        form.setWhost("mail." + mhost);
        form.setName(mhost);
        form.setUserSize(userSize);
        // Mailbox, file, board and big-file limits are 100 MB and the attachment limit 10 MB, all
        // given as FileSize values.
        form.setMbsize(new FileSize(100, FileSize.UNIT_MB));
        form.setAttachsize(new FileSize(10, FileSize.UNIT_MB));
        form.setFilesize(new FileSize(100, FileSize.UNIT_MB));
        form.setBoardsize(new FileSize(100, FileSize.UNIT_MB));
        form.setMaxBigFileUseSize(new FileSize(100, FileSize.UNIT_MB));
        form.setMaxTblno("1");
        form.setMaxPartno("1");
        form.setPopenable(1);
        form.setImapenable(1);
        form.setUse_manager_session_time(30);
        return form;
    }

    /** Adds a user as the console's add form does. */
    protected void addUser(String mhost, String userid) throws Exception {
        UserInfoForm form = new UserInfoForm();
        form.setUserId(userid);
        form.setPasswd(PASSWORD);
        form.setName(userid);
        // Plain user permission "U", as the console gives a non-administrator.
        form.setPerms("U");
        userManagementService.addUser(mhost, form);
    }
}
