/*
 * Tests adding a display language, toggling whether it is shown, and deleting it. The display flag
 * decides what accountService.getLanguage returns: a shown language is returned as asked, while a
 * hidden one gives way to the fallback passed in.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.database.domain.LanguageBean;
import com.solvaro.sensmail.web.module.account.AccountService;

import java.util.Collections;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class OptionServiceTest extends WebContextTest {

    @Autowired
    private OptionService optionService;
    @Autowired
    private AccountService accountService;

    /**
     * True when any entry's language code is "acct".
     */
    private boolean listed(java.util.List<LanguageBean> list) {
        return list.stream().anyMatch(l -> "acct".equals(l.getLanguage()));
    }

    @Test
    public void saveShowHideAndDeleteLanguage() throws Exception {
        LanguageBean language = new LanguageBean();
        language.setLanguage("acct");
        language.setDisplay_name("Acct tongue");
        language.setIsdisplay("1");
        // updateLanguage takes a list and serves both to create the entry here and to change its
        // flag below.
        optionService.updateLanguage(Collections.singletonList(language));
        try {
            assertTrue(listed(optionService.getLanguageList()));
            assertTrue(listed(optionService.getLanguageListByIsDisplay("1")));
            assertEquals("acct", accountService.getLanguage("acct", "ko"));
            language.setIsdisplay("0");
            optionService.updateLanguage(Collections.singletonList(language));
            // With the flag at "0", the fallback "ko" is returned instead.
            assertEquals("ko", accountService.getLanguage("acct", "ko"));
            assertFalse(listed(optionService.getLanguageListByIsDisplay("1")));
            assertTrue(listed(optionService.getLanguageListByIsDisplay("0")));
            assertEquals("Acct tongue", optionService.getLanguageList().stream()
                    .filter(l -> "acct".equals(l.getLanguage())).findFirst().get().getDisplay_name());
        } finally {
            // Deletes by language code, even when a check has failed.
            optionService.deleteLanguage(new String[] {"acct"});
        }
        assertFalse(listed(optionService.getLanguageList()));
    }
}
