/*
 * Tests the admin side of outgoing mail filtering for the test domain. Word rules are added, read,
 * listed, matched, edited and deleted, and domain options and per-user blocking flags are set and
 * read back. Matching runs through check with a FilteringVerify built fresh from the current rule
 * list and word map, so each check sees the latest rules. Every change is undone in a finally
 * block, and the last steps check that empty input is rejected with error code 1000.
 */
package com.solvaro.sensmail.web.module.filtering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.database.domain.FilteringBean;
import com.solvaro.sensmail.web.database.domain.UserInfoJoinOptionBean;
import com.solvaro.sensmail.web.exception.AdminException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class FilteringServiceTest extends WebContextTest {

    @Autowired
    private FilteringService filteringService;

    /**
     * Builds a rule form for the test domain; the second word is optional and defaults to an empty
     * string.
     */
    private FilteringForm form(String option, String target, String... words) {
        FilteringForm form = new FilteringForm();
        form.setMhost(MHOST);
        form.setOption(option);
        form.setTarget(target);
        form.setWord1(words[0]);
        form.setWord2(words.length > 1 ? words[1] : "");
        return form;
    }

    /**
     * Rebuilt for every check so it carries the rules and word map as they stand at that moment.
     */
    private FilteringVerify verify() throws Exception {
        FilteringVerify verify = new FilteringVerify();
        verify.setFilterlingList(filteringService.getFilteringList(MHOST));
        verify.setFilteringWordMap(filteringService.getFilteringWordMap());
        return verify;
    }

    /**
     * Rule keys of the domain, compared before and after addFiltering to find the new rule.
     */
    private List<String> ukeys() throws Exception {
        List<String> ukeys = new ArrayList<String>();
        for (FilteringBean bean : filteringService.getFilteringList(MHOST)) {
            ukeys.add(bean.getUkey());
        }
        return ukeys;
    }

    @Test
    public void outgoingMailFilteringRules() throws Exception {
        List<String> before = ukeys();
        filteringService.addFiltering(form("1", "1", "consolesecret", "consoleplan"));
        List<String> added = ukeys();
        added.removeAll(before);
        String ukey = added.get(0);
        try {
            FilteringForm info = filteringService.getFilteringInfo(ukey);
            assertEquals("1", info.getOption());
            assertEquals("1", info.getTarget());
            // The order of the stored words isn't assumed, so both words are looked for in the
            // joined pair.
            assertTrue((info.getWord1() + info.getWord2()).contains("consolesecret"));
            assertTrue((info.getWord1() + info.getWord2()).contains("consoleplan"));
            FilteringForm list = new FilteringForm();
            list.setMhost(MHOST);
            String words = null;
            // The list form marks up words for display, with each word in a span and the two words
            // joined by " AND ", as the assert below requires.
            for (FilteringBean bean : filteringService.getFilteringList(list).getFilteringList()) {
                if (ukey.equals(bean.getUkey())) {
                    words = bean.getWord();
                }
            }
            assertTrue(words.contains("<span>consolesecret</span>") && words.contains(" AND "));

            // Option "1" with target "1" matches only when both words appear. The same text
            // checked under target 2 doesn't match.
            assertTrue(filteringService.check(verify(), 1, "the consolesecret consoleplan inside").isFiltering());
            assertFalse(filteringService.check(verify(), 1, "only the consolesecret").isFiltering());
            assertFalse(filteringService.check(verify(), 2, "the consolesecret consoleplan inside").isFiltering());

            // Editing to option "2" with a single word replaces both words. word2 may come back
            // null or empty, and both count as empty.
            FilteringForm edit = form("2", "1", "consoleleak");
            edit.setUkey(ukey);
            filteringService.editFiltering(edit);
            assertEquals("consoleleak", filteringService.getFilteringInfo(ukey).getWord1());
            assertEquals("", filteringService.getFilteringInfo(ukey).getWord2() == null ? "" : filteringService.getFilteringInfo(ukey).getWord2());
            // The result also names the word that matched.
            FilteringVerifyResult result = filteringService.check(verify(), 1, "a consoleleak here");
            assertTrue(result.isFiltering());
            assertEquals("consoleleak", result.getWord());
        } finally {
            filteringService.deleteFiltering(new String[] {ukey});
        }
        assertFalse(ukeys().contains(ukey));
        // With the rule deleted, the same text no longer matches.
        assertFalse(filteringService.check(verify(), 1, "a consoleleak here").isFiltering());
        try {
            // An empty key array is rejected with AdminException code 1000.
            filteringService.deleteFiltering(new String[0]);
            fail();
        } catch (AdminException e) {
            assertEquals(1000, e.getErrorCode());
        }
    }

    @Test
    public void domainOptionsAndBlockedUsers() throws Exception {
        FilteringForm options = new FilteringForm();
        options.setMhost(MHOST);
        // getOptionInfo fills the given form. The old waiting days and option are kept so finally
        // can restore them.
        options = filteringService.getOptionInfo(options);
        String waiting = options.getDel_waiting_day();
        String option = options.getFiltering_option();
        try {
            // Each update reports one changed row.
            assertEquals(1, filteringService.updateDelDay(MHOST, "14"));
            assertEquals(1, filteringService.updateFilteringOption(MHOST, "2"));
            FilteringForm read = new FilteringForm();
            read.setMhost(MHOST);
            read = filteringService.getOptionInfo(read);
            assertEquals("14", read.getDel_waiting_day());
            assertEquals("2", read.getFiltering_option());

            // User ids are joined with ';', and both users' rows change, so 2 comes back.
            assertEquals(2, filteringService.updateInUseOption(MHOST, ALICE + ";" + BOB, "1"));
            FilteringForm users = new FilteringForm();
            users.setMhost(MHOST);
            users.setSearchOption("userid");
            // The search text "alic" matches Alice's id but not Bob's. The one row found has its
            // confirm flag set to 1 by the update above, and the total is written into the form's
            // page.
            users.setSearchText("alic");
            List<UserInfoJoinOptionBean> list = filteringService.getBlockUserList(users).getOptionList();
            assertEquals(1, list.size());
            assertEquals(ALICE, list.get(0).getUserid());
            assertEquals(1, list.get(0).getIs_confirm_approve());
            assertEquals(1, users.getImPage().getTotalCount());
        } finally {
            filteringService.updateInUseOption(MHOST, ALICE + ";" + BOB, "0");
            filteringService.updateDelDay(MHOST, waiting);
            filteringService.updateFilteringOption(MHOST, option);
        }
        try {
            // An empty waiting-day value is rejected with code 1000.
            filteringService.updateDelDay(MHOST, "");
            fail();
        } catch (AdminException e) {
            assertEquals(1000, e.getErrorCode());
        }
    }
}
