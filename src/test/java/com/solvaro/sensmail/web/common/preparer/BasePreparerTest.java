/*
 * Tests the Tiles view preparers that fill request and session attributes before a layout is
 * rendered. The render helper binds a request, signs Alice in with an iPhone user agent, renders a
 * Tiles definition through WebTier, and checks that the default layout JSP is reached with no
 * errorMessage. The tests compare the attributes that follow with values read straight from the
 * memo, quick menu and domain services, and undo the memo and quick menu changes in finally. The
 * pageStatic helper calls a preparer bean directly with an empty attribute context to read the
 * page_static value it chooses for a URI.
 */
package com.solvaro.sensmail.web.common.preparer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.WebTier;
import com.solvaro.sensmail.web.app.webmail.memo.form.MemoForm;
import com.solvaro.sensmail.web.app.webmail.memo.service.MemoService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.MemoBean;
import com.solvaro.sensmail.web.module.quickmenu.QuickMenuService;

import java.util.List;

import net.sf.json.JSONArray;

import org.apache.tiles.AttributeContext;
import org.apache.tiles.BasicAttributeContext;
import org.apache.tiles.preparer.ViewPreparer;
import org.apache.tiles.servlet.context.ServletTilesApplicationContext;
import org.apache.tiles.servlet.context.ServletTilesRequestContext;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.ModelAndView;

public class BasePreparerTest extends WebContextTest {

    /**
     * A mobile user agent, which is why the signed-in page expects the mobile attribute to be
     * TRUE.
     */
    private static final String IPHONE = "Mozilla/5.0 (iPhone; CPU iPhone OS 16_0 like Mac OS X) Mobile/15E148";

    @Autowired
    private WebApplicationContext wac;
    @Autowired
    private MemoService memoService;
    @Autowired
    private QuickMenuService quickMenuService;

    /** Renders the Tiles definition for a signed-in alice; the request then holds the page data. */
    private MockHttpServletRequest render(String definition, String uri) throws Exception {
        MockHttpServletRequest request = WebTier.bind(wac, WebTier.request(wac, uri));
        request.addHeader("user-agent", IPHONE);
        WebTier.signIn(wac, request, MHOST, ALICE, PASSWORD, "ko");
        MockHttpServletResponse response = WebTier.render(wac, new ModelAndView(definition), request);
        // A definition reaches the layout JSP and sets no errorMessage attribute, or the check
        // names the failing definition.
        assertEquals("/WEB-INF/views/layout/default.jsp", response.getForwardedUrl());
        assertNull(definition, request.getAttribute("errorMessage"));
        return request;
    }

    @Test
    public void signedInPageGetsNewMemosQuickMenuAndLanguages() throws Exception {
        // Signs in on a throwaway request only to get Alice's session info for the service calls
        // below.
        UserSessionInfo alice = WebTier.signIn(wac, WebTier.request(wac, "/mail/list.do"), MHOST, ALICE, PASSWORD, "ko");
        // The current quick menu and memo count are read before any change, so the menu can be
        // restored and the new count checked as one more.
        List<String> quickMenu = quickMenuService.getUseQuickMenuFunctionList(alice);
        int newMemo = memoService.getCountNewMemo(MHOST, ALICE);
        MemoForm memo = new MemoForm();
        memo.setMhost(MHOST);
        memo.setFrom_id(BOB);
        memo.setFrom_name(BOB);
        memo.setTo_id(ALICE);
        memo.setMemo("webtier memo");
        memoService.writeMemo(memo);
        // The layout must list the chosen functions in the order given here.
        quickMenuService.updateConfig(alice, new String[] {"note", "calendar"});
        try {
            MockHttpServletRequest request = render("layout.base", "/mail/list.do");
            assertEquals(newMemo + 1, request.getAttribute("newMemo"));
            JSONArray picked = (JSONArray) request.getAttribute("quickMenuList");
            assertEquals(2, picked.size());
            assertEquals("note", picked.getJSONObject(0).getString("code"));
            assertEquals("calendar", picked.getJSONObject(1).getString("code"));
            assertEquals(quickMenuService.getFunctionListWithJSON(MHOST), request.getAttribute("functionList"));
            assertEquals(Boolean.FALSE, request.getAttribute("use_sms"));
            assertEquals(Boolean.TRUE, request.getAttribute("mobile"));
            assertEquals(domainService.getDomainInfo(MHOST).getRestrict_file(), request.getAttribute("restrict_file"));
            assertEquals(ImsConstant.LANGUAGE_LIST, request.getAttribute("languageList"));
        } finally {
            quickMenuService.updateConfig(alice, quickMenu.toArray(new String[0]));
            // Removes the test memo from Alice's list with is_send "0" and from Bob's with is_send
            // "1".
            deleteMemos(ALICE, "0");
            deleteMemos(BOB, "1");
        }
    }

    private void deleteMemos(String userid, String isSend) throws Exception {
        MemoForm list = new MemoForm();
        list.setMhost(MHOST);
        list.setUserid(userid);
        list.setIs_send(isSend);
        list.setCurrentPage("1");
        // Only the first 100 memos are scanned, so a test memo beyond that would not be deleted.
        list.setPageSize("100");
        for (MemoBean each : memoService.getMemoList(list).getMemoList()) {
            if ("webtier memo".equals(each.getMemo())) {
                memoService.deleteMemo(MHOST, userid, each.getUkey());
            }
        }
    }

    /**
     * Without a signed-in session the base preparer sets only the language list, leaving the memo
     * and mobile attributes null.
     */
    @Test
    public void pageWithoutSessionGetsOnlyTheLanguages() throws Exception {
        MockHttpServletRequest request = WebTier.bind(wac, WebTier.request(wac, "/account/login.do"));
        WebTier.render(wac, new ModelAndView("layout.base"), request);
        assertEquals(ImsConstant.LANGUAGE_LIST, request.getAttribute("languageList"));
        assertNull(request.getAttribute("newMemo"));
        assertNull(request.getAttribute("mobile"));
    }

    @Test
    public void programPreparersPutTheirProgramsData() throws Exception {
        assertEquals("mail", render("layout.mail", "/mail/list.do").getAttribute("program"));
        assertEquals("webhard", render("layout.webhard", "/webhard/list.do").getAttribute("program"));
        assertNotNull(render("layout.webhard", "/webhard/list.do").getSession()
                .getAttribute("PERSONAL_WEBHARD_FOLDER_MAP"));
        MockHttpServletRequest calendar = render("layout.calendar", "/calendar/main.do");
        assertEquals("calendar", calendar.getAttribute("program"));
        assertNotNull(calendar.getAttribute("DDAY_LIST"));
        MockHttpServletRequest address = render("layout.address", "/addressbook/list.do");
        assertEquals("address", address.getAttribute("program"));
        assertNotNull(address.getAttribute("addrGrp"));
        assertEquals(Boolean.FALSE, address.getAttribute("isPublicManager"));
        MockHttpServletRequest board = render("layout.board", "/board/list.do");
        assertEquals("board", board.getAttribute("program"));
        // The board size from the domain is multiplied by 1024, e.g. 10 becomes 10240.
        assertEquals(domainService.getDomainInfo(MHOST).getBoardsize() * 1024, board.getAttribute("totalSize"));
        for (String definition : new String[] {"layout.spromail", "layout.memo", "layout.publicaddress"}) {
            assertEquals(definition, ImsConstant.LANGUAGE_LIST, render(definition, "/mail/list.do").getAttribute("languageList"));
        }
    }

    @Test
    public void mailWritePagesGetTheirStaticPart() throws Exception {
        // Each preparer gives the static write part only for its own write URI: /mail/write.do for
        // mailPreparer and /mail/popup/write.do for sproMailPreparer, with the empty string
        // otherwise.
        assertEquals("/WEB-INF/jsp/mail/m_write_static.jsp", pageStatic("mailPreparer", "/mail/write.do"));
        assertEquals("", pageStatic("mailPreparer", "/mail/list.do"));
        assertEquals("/WEB-INF/jsp/mail/m_write_static.jsp", pageStatic("sproMailPreparer", "/mail/popup/write.do"));
        assertEquals("", pageStatic("sproMailPreparer", "/mail/write.do"));
    }

    private Object pageStatic(String preparer, String uri) throws Exception {
        MockHttpServletRequest request = WebTier.bind(wac, WebTier.request(wac, uri));
        WebTier.signIn(wac, request, MHOST, ALICE, PASSWORD, "ko");
        AttributeContext attributes = new BasicAttributeContext();
        // Calls the preparer bean with a fresh BasicAttributeContext, so page_static can only come
        // from this call.
        wac.getBean(preparer, ViewPreparer.class).execute(new ServletTilesRequestContext(
                new ServletTilesApplicationContext(wac.getServletContext()), request, new MockHttpServletResponse()),
                attributes);
        return attributes.getAttribute("page_static").getValue();
    }
}
