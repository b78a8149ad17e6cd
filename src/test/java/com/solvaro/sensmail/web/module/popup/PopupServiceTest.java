/*
 * Integration tests for popups chosen by login flag and date range. add() registers a URL popup
 * through the management service, with start and end dates given as day offsets from now. titles()
 * keeps only popups whose title starts with "PopTest", so other popups on the host do not disturb
 * the assertions. cleanUp deletes those same popups after each test.
 */
package com.solvaro.sensmail.web.module.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.manager.form.PopupManagementForm;
import com.solvaro.sensmail.web.app.webmail.manager.service.PopupManagementService;
import com.solvaro.sensmail.web.database.domain.PopupBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class PopupServiceTest extends WebContextTest {

    /**
     * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000. The 24L makes the arithmetic long, so
     * offsets of many days cannot overflow an int.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Autowired
    private PopupService popupService;
    @Autowired
    private PopupManagementService popupManagementService;

    @After
    public void cleanUp() throws Exception {
        List<String> keys = new ArrayList<>();
        for (PopupBean popup : popupService.getPopupList(MHOST)) {
            if (popup.getTitle().startsWith("PopTest")) {
                keys.add(popup.getUkey());
            }
        }
        if (!keys.isEmpty()) {
            popupManagementService.deletePopup(MHOST, keys.toArray(new String[0]));
        }
    }

    /**
     * The dates are formatted as yyyy-MM-dd in local time, so offsets of -1 and 1 give yesterday
     * and tomorrow. The path is built from the title with spaces turned into underscores, and
     * addPopup is passed null as its third argument.
     */
    private void add(String title, String flag, long fromDays, long toDays) throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        PopupManagementForm form = new PopupManagementForm();
        form.setTitle(title);
        form.setFlag(flag);
        form.setType(PopupService.TYPE_PATH);
        form.setPath("http://intranet.example.com/" + title.replace(' ', '_') + ".html");
        form.setWidth(400);
        form.setHeight(300);
        form.setsDate(day.format(new Date(now + fromDays * DAY)));
        form.seteDate(day.format(new Date(now + toDays * DAY)));
        popupManagementService.addPopup(MHOST, form, null);
    }

    private static List<String> titles(List<PopupBean> popups) {
        List<String> titles = new ArrayList<>();
        for (PopupBean popup : popups) {
            if (popup.getTitle().startsWith("PopTest")) {
                titles.add(popup.getTitle());
            }
        }
        return titles;
    }

    @Test
    public void popupsShownAroundLogin() throws Exception {
        // Four popups are set up: a current after-login popup, a before-login popup starting
        // today, an after-login popup that ended two days ago, and a current popup flagged not in
        // use. Only the first should appear in the after-login list.
        add("PopTest after", PopupService.FLAG_AFTER_LOGIN, -1, 1);
        add("PopTest before", PopupService.FLAG_BEFORE_LOGIN, 0, 2);
        add("PopTest over", PopupService.FLAG_AFTER_LOGIN, -5, -2);
        add("PopTest unused", PopupService.FLAG_NOT_USE, -1, 1);

        List<PopupBean> after = popupService.getPopupListUseLogin(MHOST, PopupService.FLAG_AFTER_LOGIN);
        assertEquals("[PopTest after]", titles(after).toString());
        PopupBean shown = after.get(titles(after).indexOf("PopTest after"));
        assertEquals("http://intranet.example.com/PopTest_after.html", shown.getPath());
        assertEquals(400, shown.getWidth());
        assertEquals("[PopTest before]",
                titles(popupService.getPopupListUseLogin(MHOST, PopupService.FLAG_BEFORE_LOGIN)).toString());
        // The full list is expected to contain all four, whatever their flag or dates.
        assertEquals(4, titles(popupService.getPopupList(MHOST)).size());
        assertEquals("PopTest after", popupService.getPopupInfo(shown.getUkey()).getTitle());
        // A host with no popups gives an empty list.
        assertTrue(popupService.getPopupListUseLogin("nosuch.test", PopupService.FLAG_AFTER_LOGIN).isEmpty());
    }
}
