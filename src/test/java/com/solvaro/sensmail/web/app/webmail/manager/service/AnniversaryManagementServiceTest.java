/*
 * Adds two special days for MHOST through specialDayEdit, one repeating and one not, finds them
 * again by subject, edits the first, and deletes both by ukey. Lookups read a single 100-row page
 * of getSpecialDayList. Each ukey goes into the list as soon as its row is found, so the finally
 * block deletes whatever was created even when a later step fails.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.manager.form.AnniversaryManagementForm;
import com.solvaro.sensmail.web.database.domain.SpecialDayBean;
import com.solvaro.sensmail.web.exception.AdminException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class AnniversaryManagementServiceTest extends WebContextTest {

    @Autowired
    private AnniversaryManagementService anniversaryManagementService;

    /**
     * Category and flag are fixed at "1"; as the test uses it, workMode "1" adds a row and "2"
     * edits the row named by the form's ukey.
     */
    private AnniversaryManagementForm form(String workMode, String subject, String date, String repeat) {
        AnniversaryManagementForm form = new AnniversaryManagementForm();
        form.setWorkMode(workMode);
        form.setSubject(subject);
        form.setDate(date);
        form.setIsrepeat(repeat);
        form.setCategory("1");
        form.setFlag("1");
        return form;
    }

    /**
     * Only the first page of 100 rows is searched, so a subject beyond it is reported as absent.
     */
    private SpecialDayBean find(String subject) throws Exception {
        AnniversaryManagementForm list = new AnniversaryManagementForm();
        list.setCpage("1");
        list.setPagesize("100");
        for (SpecialDayBean day : anniversaryManagementService.getSpecialDayList(MHOST, list).getSpecialDayList()) {
            if (subject.equals(day.getSubject())) {
                return day;
            }
        }
        return null;
    }

    @Test
    public void specialDaysOfADomain() throws Exception {
        List<String> ukeys = new ArrayList<String>();
        try {
            assertEquals(1, anniversaryManagementService.specialDayEdit(MHOST, form("1", "console founding", "2019-05-17", "1")));
            assertEquals(1, anniversaryManagementService.specialDayEdit(MHOST, form("1", "console once", "2021-10-09", "0")));
            SpecialDayBean founding = find("console founding");
            ukeys.add(founding.getUkey());
            // The date "2019-05-17" is split into zero-padded month "05" and day "17"; with
            // isrepeat "1" the year is stored as "0000", while the non-repeating row below keeps
            // "2021".
            assertEquals("0000", founding.getYear());
            assertEquals("05", founding.getMonth());
            assertEquals("17", founding.getDay());
            SpecialDayBean once = find("console once");
            ukeys.add(once.getUkey());
            assertEquals("2021", once.getYear());

            AnniversaryManagementForm edit = form("2", "console founding day", "2019-05-18", "1");
            edit.setUkey(founding.getUkey());
            assertEquals(1, anniversaryManagementService.specialDayEdit(MHOST, edit));
            assertEquals("18", find("console founding day").getDay());
        } finally {
            anniversaryManagementService.deleteSpecialDay(MHOST, ukeys.toArray(new String[0]));
        }
        assertNull(find("console founding day"));
        assertNull(find("console once"));

        try {
            // For the host consolenone.test the service is expected to throw AdminException with
            // code 1012 instead of adding a row.
            anniversaryManagementService.specialDayEdit("consolenone.test", form("1", "console nowhere", "2019-01-01", "1"));
            fail();
        } catch (AdminException e) {
            assertEquals(1012, e.getErrorCode());
        }
    }
}
