/*
 * Runs the webhard Tiles preparer for a signed-in user and checks the folder trees it stores in
 * the session. render builds a session holding the user's UserSessionInfo, runs execute on a Tiles
 * request context over a mock request and response, and returns that session. tops reads one list
 * out of a map the preparer stored. The test shares an Alice folder with Bob, renders for each
 * user, then undoes the share, the folder and Bob's setting in a finally block.
 */
package com.solvaro.sensmail.web.app.webmail.webhard.preparer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.webhard.service.WebHardManagementService;
import com.solvaro.sensmail.web.app.webmail.webhard.service.WebHardService;
import com.solvaro.sensmail.web.common.model.FileSize;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.WebHardFolderBean;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import org.apache.tiles.BasicAttributeContext;
import org.apache.tiles.servlet.context.ServletTilesApplicationContext;
import org.apache.tiles.servlet.context.ServletTilesRequestContext;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class WebHardPreparerTest extends WebContextTest {

    @Autowired
    private WebHardPreparer webHardPreparer;
    @Autowired
    private WebHardService webHardService;
    @Autowired
    private WebHardManagementService webHardManagementService;
    @Autowired
    private ServletContext servletContext;

    /** Renders a webhard page for userId as Tiles does, and returns the session it left the folder trees in. */
    private MockHttpSession render(String userId, MockHttpServletRequest request) throws Exception {
        request.addHeader("user-agent", "Mozilla/5.0 (X11; Linux x86_64) Firefox/120.0");
        // A new session per render, so nothing from one user's render carries into the next.
        MockHttpSession session = new MockHttpSession(servletContext);
        UserSessionInfo info = userService.getUserSessionInfo(request, domainService.getDomainInfo(MHOST),
                userService.getUserInfo(MHOST, userId), "ko");
        session.setAttribute("UserSessionInfo", info);
        request.setSession(session);
        // An empty attribute context is passed. The test checks only the request attribute and the
        // session maps the preparer leaves.
        webHardPreparer.execute(new ServletTilesRequestContext(new ServletTilesApplicationContext(servletContext),
                request, new MockHttpServletResponse()), new BasicAttributeContext());
        return session;
    }

    @SuppressWarnings("unchecked")
    private static List<WebHardFolderBean> tops(MockHttpSession session, String name, String key) {
        return ((Map<String, List<WebHardFolderBean>>) session.getAttribute(name)).get(key);
    }

    @Test
    public void executePutsTheFolderTreesInTheSession() throws Exception {
        webHardService.insertFolder(MHOST, ALICE, "0", "webhard-prep", "0");
        String gkey = null;
        // Scans Alice's personal folders for the new one by name. If none matches, gkey stays
        // null.
        for (WebHardFolderBean folder : webHardService.getPersonalFolderList(MHOST, ALICE, "NA")) {
            gkey = "webhard-prep".equals(folder.getGname()) ? folder.getGkey() : gkey;
        }
        try {
            // Sharing with Bob makes the folder show as shared in Alice's tree and appear in Bob's
            // shared map.
            webHardService.folderShare(MHOST, ALICE, "", gkey, "1", new String[] {BOB});
            MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/webhard/list.do");
            MockHttpSession session = render(ALICE, request);
            assertEquals("webhard", request.getAttribute("program"));
            boolean mine = false;
            // Alice's personal map under key 0 must hold the folder marked shared. Team (1) and
            // public (2) maps must be present, but no guest map is stored for her.
            for (WebHardFolderBean folder : tops(session, "PERSONAL_WEBHARD_FOLDER_MAP", "0")) {
                mine |= folder.getGkey().equals(gkey) && folder.getIsshare() == 1;
            }
            assertTrue(mine);
            assertNotNull(tops(session, "TEAM_WEBHARD_FOLDER_MAP", "1"));
            assertNotNull(tops(session, "PUBLIC_WEBHARD_FOLDER_MAP", "2"));
            assertNull(session.getAttribute("GUEST_WEBHARD_FOLDER_MAP"));

            // After this change to Bob's personal info, his render also stores a guest map under
            // key 3 with two entries, and his shared map under key 4 holds Alice's folder.
            webHardManagementService.updatePersonalInfo(MHOST, BOB, "100", FileSize.UNIT_MB, "1");
            session = render(BOB, new MockHttpServletRequest(servletContext, "GET", "/webhard/list.do"));
            boolean shared = false;
            for (WebHardFolderBean folder : tops(session, "SHARE_WEBHARD_FOLDER_MAP", "4")) {
                shared |= folder.getGkey().equals(gkey);
            }
            assertTrue(shared);
            assertEquals(2, tops(session, "GUEST_WEBHARD_FOLDER_MAP", "3").size());
        } finally {
            // Restores Bob's setting, clears the share and deletes the folder even when an
            // assertion failed.
            webHardManagementService.updatePersonalInfo(MHOST, BOB, "100", FileSize.UNIT_MB, "0");
            webHardService.folderShareClear(MHOST, ALICE, gkey);
            webHardService.delete(MHOST, ALICE, "0", new String[] {gkey}, null, "0");
        }
    }
}
