/*
 * Integration tests for the quick menu. session() builds Alice's session info from a mock request,
 * MHOST's domain info, her user info and "en". codes() pulls the "code" field out of each JSON
 * function. cleanUp clears Alice's choice by passing null and removes all config data of a second
 * host, which is used to check per-domain function lists.
 */
package com.solvaro.sensmail.web.module.quickmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.config.service.ConfigService;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.exception.CommonException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;

public class QuickMenuServiceTest extends WebContextTest {

    /**
     * A separate domain, so that inserting functions does not change the list MHOST offers.
     */
    private static final String OTHER_HOST = "quickmenu.test";

    @Autowired
    private QuickMenuService quickMenuService;
    @Autowired
    private ConfigService configService;

    private UserSessionInfo session() throws Exception {
        return userService.getUserSessionInfo(new MockHttpServletRequest(), domainService.getDomainInfo(MHOST),
                userService.getUserInfo(MHOST, ALICE), "en");
    }

    private static List<String> codes(JSONArray functions) {
        List<String> codes = new ArrayList<>();
        for (Object o : functions) {
            codes.add(((JSONObject) o).getString("code"));
        }
        return codes;
    }

    @After
    public void cleanUp() throws Exception {
        quickMenuService.updateConfig(session(), null);
        configService.deleteAllDataByMhost(OTHER_HOST);
    }

    @Test
    public void chooseQuickMenu() throws Exception {
        // MHOST is expected to offer at least these four function codes.
        List<String> offered = codes(quickMenuService.getFunctionListWithJSON(MHOST));
        assertTrue(offered.containsAll(Arrays.asList("note", "bookmark", "calendar", "stats")));

        UserSessionInfo alice = session();
        // The saved choice keeps the order given, both in the JSON menu list and in the list of
        // used functions. A later update replaces it entirely, order included.
        quickMenuService.updateConfig(alice, new String[] {"note", "bookmark", "stats"});
        JSONArray chosen = quickMenuService.getQuickMenuListWithJSON(alice);
        assertEquals(Arrays.asList("note", "bookmark", "stats"), codes(chosen));
        assertTrue(chosen.getJSONObject(0).getString("classz").startsWith("q"));
        assertEquals(Arrays.asList("note", "bookmark", "stats"), quickMenuService.getUseQuickMenuFunctionList(alice));

        quickMenuService.updateConfig(alice, new String[] {"stats", "note"});
        assertEquals(Arrays.asList("stats", "note"), codes(quickMenuService.getQuickMenuListWithJSON(alice)));
    }

    @Test
    public void domainFunctionsAndCalendarPermission() throws Exception {
        // Both codes are counted by the insert, but only "note" shows up in the host's function
        // list afterwards.
        assertEquals(2, quickMenuService.insertQuickmenuFuntion(OTHER_HOST, new String[] {"note", "unknown"}));
        assertEquals(Arrays.asList("note"), codes(quickMenuService.getFunctionListWithJSON(OTHER_HOST)));
        try {
            // An empty host is expected to be refused with error code 1000.
            quickMenuService.insertQuickmenuFuntion("", new String[] {"note"});
            fail();
        } catch (CommonException e) {
            assertEquals(1000, e.getErrorCode());
        }

        UserSessionInfo alice = session();
        quickMenuService.updateConfig(alice, new String[] {"calendar", "note"});
        // The menu list is filtered by the session's permission set when it is read. Removing
        // "calendar" in memory hides it without touching the saved choice, and adding it back
        // restores it in its saved position.
        alice.getPermission().remove("calendar");
        assertEquals(Arrays.asList("note"), codes(quickMenuService.getQuickMenuListWithJSON(alice)));
        alice.getPermission().add("calendar");
        assertEquals(Arrays.asList("calendar", "note"), codes(quickMenuService.getQuickMenuListWithJSON(alice)));
    }
}
