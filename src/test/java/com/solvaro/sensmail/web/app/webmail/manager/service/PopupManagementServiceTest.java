/*
 * Tests login popups: adding an uploaded or a linked popup, listing the ones for the login page,
 * reading one back, editing it, deleting it, and the inputs the service refuses. form() builds a
 * popup shown from yesterday until tomorrow. find() locates a stored popup by title in the list
 * returned for an empty form. Popups are deleted by their ukeys in finally, so a failed check
 * leaves nothing behind.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.manager.form.PopupManagementForm;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.database.domain.PopupBean;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.module.popup.PopupService;
import com.solvaro.sensmail.web.common.UserData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class PopupManagementServiceTest extends WebContextTest {

    @Autowired
    private PopupManagementService popupManagementService;
    @Autowired
    private PopupService popupService;

    /**
     * Dates are sent to the service as yyyy-MM-dd text.
     */
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");

    private PopupManagementForm form(String title, String flag, String type, String path) {
        PopupManagementForm form = new PopupManagementForm();
        form.setTitle(title);
        form.setFlag(flag);
        form.setType(type);
        form.setPath(path);
        form.setWidth(400);
        form.setHeight(300);
        // 86400000 ms is one day, so the popup runs from yesterday to tomorrow and is active while
        // the test runs.
        form.setsDate(day.format(new Date(System.currentTimeMillis() - 86400000L)));
        form.seteDate(day.format(new Date(System.currentTimeMillis() + 86400000L)));
        return form;
    }

    /**
     * An empty form asks for the default list. Returns the first popup with this title, or null if
     * none matches.
     */
    private PopupBean find(String title) throws Exception {
        PopupManagementForm list = new PopupManagementForm();
        for (PopupBean popup : popupManagementService.getPopupList(MHOST, list).getPopUpList()) {
            if (title.equals(popup.getTitle())) {
                return popup;
            }
        }
        return null;
    }

    private static List<String> titles(List<PopupBean> popups) {
        List<String> titles = new ArrayList<String>();
        for (PopupBean popup : popups) {
            titles.add(popup.getTitle());
        }
        return titles;
    }

    @Test
    public void loginPopupLifecycle() throws Exception {
        // The upload is a small HTML file. After a successful add it is expected to be moved, so
        // the temporary file no longer exists.
        File image = File.createTempFile("consolepopup", ".html");
        Files.write(image.toPath(), "<p>notice</p>".getBytes(StandardCharsets.UTF_8));
        CommonFile upload = new CommonFile();
        upload.setFile(image);
        upload.setFileName("notice.html");
        List<String> ukeys = new ArrayList<String>();
        try {
            assertEquals(1, popupManagementService.addPopup(MHOST, form("console notice", "1", "1", null), upload));
            assertEquals(1, popupManagementService.addPopup(MHOST, form("console link", "2", "2", "http://console.test/p.html"), null));
            PopupBean uploaded = find("console notice");
            ukeys.add(uploaded.getUkey());
            ukeys.add(find("console link").getUkey());
            // Uploaded content is stored in the user-data directory under the popup's ukey with an
            // .html suffix.
            File stored = new File(UserData.getPath(1), uploaded.getUkey() + ".html");
            assertTrue(stored.exists());
            assertFalse(image.exists());

            // Only the flag "1" popup appears in the login list; the flag "2" link does not.
            assertTrue(titles(popupService.getPopupListUseLogin(MHOST, "1")).contains("console notice"));
            assertFalse(titles(popupService.getPopupListUseLogin(MHOST, "1")).contains("console link"));

            PopupManagementForm info = new PopupManagementForm();
            info.setUkey(uploaded.getUkey());
            // When read back through a host with a "mail." prefix, the uploaded popup comes back
            // as type 2 with a path to popup.do for its ukey.
            info = popupManagementService.getPopupInfo("mail." + MHOST, info);
            assertEquals("console notice", info.getTitle());
            assertEquals("2", info.getType());
            assertTrue(info.getPath().endsWith("popup.do?ukey=" + uploaded.getUkey()));
            assertEquals(400, info.getWidth());

            PopupManagementForm edit = form("console notice moved", "0", "2", "http://console.test/moved.html");
            edit.setUkey(uploaded.getUkey());
            // Switching the popup to a link with no upload deletes its stored file. Flag "0" keeps
            // it out of the login list.
            assertEquals(1, popupManagementService.modifyPopup(MHOST, edit, null));
            assertFalse(stored.exists());
            PopupBean moved = popupService.getPopupInfo(uploaded.getUkey());
            assertEquals("http://console.test/moved.html", moved.getPath());
            assertEquals("0", moved.getFlag());
            assertFalse(titles(popupService.getPopupListUseLogin(MHOST, "1")).contains("console notice moved"));
        } finally {
            image.delete();
            // Only popups whose ukey was recorded are deleted.
            if (!ukeys.isEmpty()) {
                popupManagementService.deletePopup(MHOST, ukeys.toArray(new String[0]));
            }
        }
        assertNull(find("console link"));
        assertNull(find("console notice moved"));
    }

    @Test
    public void popupRules() throws Exception {
        PopupManagementForm backwards = form("console bad", "1", "2", "http://console.test");
        // A start date equal to the end date, a flag of 7, and an empty link path are each refused
        // with 1000.
        backwards.setsDate(backwards.geteDate());
        assertRefused(backwards, 1000);
        assertRefused(form("console bad", "7", "2", "http://console.test"), 1000);
        assertRefused(form("console bad", "1", "2", ""), 1000);
        PopupManagementForm missing = form("console bad", "1", "2", "http://console.test");
        // Editing a ukey that does not exist is refused with 3033.
        missing.setUkey("console-no-such-popup");
        try {
            popupManagementService.modifyPopup(MHOST, missing, null);
            fail();
        } catch (AdminException e) {
            assertEquals(3033, e.getErrorCode());
        }
        // None of the refused forms may have left a popup behind.
        assertNull(find("console bad"));
    }

    /**
     * Fails unless adding the form without an upload throws an AdminException with exactly this
     * code.
     */
    private void assertRefused(PopupManagementForm form, int errorCode) throws Exception {
        try {
            popupManagementService.addPopup(MHOST, form, null);
            fail();
        } catch (AdminException e) {
            assertEquals(errorCode, e.getErrorCode());
        }
    }
}
