/*
 * Creates a folder for ALICE through ConfigService, shares it with BOB through ShareMailboxMapper,
 * and checks the share from both sides. The checks cover BOB's list of folders shared with him, a
 * single lookup by share number, and ALICE's list of users for the folder. Deleting by folder key
 * must leave BOB's list empty. The finally block removes the share and then the folder, so the
 * database is left as found even when an assertion fails.
 */
package com.solvaro.sensmail.web.app.webmail.mail.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.config.service.ConfigService;
import com.solvaro.sensmail.web.database.domain.ShareMailBoxBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.mapper.ShareMailboxMapper;

import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;

/** A mail folder of one user shared with another (the statements of the mapper that MailShareService holds). */
public class MailShareServiceTest extends WebContextTest {

    @Autowired
    private ShareMailboxMapper shares;
    @Autowired
    private ConfigService configService;

    @Test
    public void folderSharedWithAnotherUser() throws Exception {
        String folder = configService.addFolder(MHOST, ALICE, "0", "mailjobshared");
        try {
            ShareMailBoxBean share = new ShareMailBoxBean();
            share.setMhost(MHOST);
            share.setUserid(ALICE);
            share.setDirkey(folder);
            share.setShare_user(BOB);
            // The insert writes the generated share number back into the bean, and the later
            // lookups by share number depend on it.
            shares.insertShareMailBox(share);
            assertTrue(share.getShare_no() > 0);

            List<ShareMailBoxBean> shared = shares.getShareMailboxListForUser(MHOST, BOB);
            assertEquals(1, shared.size());
            assertEquals(ALICE, shared.get(0).getUserid());
            assertEquals("mailjobshared", shared.get(0).getDirectory().getDirname());
            assertEquals(folder, shares.getShareMailboxForUser(MHOST, BOB, share.getShare_no()).getDirkey());
            // The lookup by share number is keyed on the receiving user, so the owner ALICE gets
            // null for her own share.
            assertNull(shares.getShareMailboxForUser(MHOST, ALICE, share.getShare_no()));
            List<UserInfoBean> users = shares.getShareMailboxListForDirkey(MHOST, ALICE, folder);
            assertEquals(1, users.size());
            assertEquals(BOB, users.get(0).getUserid());

            shares.deleteShareMailBoxForDirkey(MHOST, ALICE, folder);
            assertTrue(shares.getShareMailboxListForUser(MHOST, BOB).isEmpty());
        } finally {
            // This delete runs even after the one above succeeded, so it must accept a folder that
            // has no shares left.
            shares.deleteShareMailBoxForDirkey(MHOST, ALICE, folder);
            // delFolder needs a user session, built here from an empty MockHttpServletRequest, the
            // domain info of MHOST and ALICE's user info.
            configService.delFolder(userService.getUserSessionInfo(new MockHttpServletRequest(), domainService.getDomainInfo(MHOST),
                    userService.getUserInfo(MHOST, ALICE), "ko"), folder);
        }
    }
}
