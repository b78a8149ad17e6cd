/*
 * Covers BOB's sorting rules. Each rule sends mail that matches sender, subject or body terms to a
 * folder, and carries an order number, ord. Tests make folders through folder(), add rules through
 * addFrom() or addDiv(), and find rules again by keyword through rule(). The @After step deletes
 * every rule matching "prefs-" before deleting the folders, newest folder first.
 */
package com.solvaro.sensmail.web.app.webmail.config.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.app.webmail.config.form.AutoClassificationForm;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.DivBean;
import com.solvaro.sensmail.web.database.domain.MailBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The sorting rules of a user. */
public class ConfigServiceDivTest extends ConfigServiceTestBase {

    /**
     * New keys go to the front, so cleanup deletes the folders in reverse order of creation.
     */
    private final List<String> folders = new ArrayList<String>();

    private String folder(String name) throws Exception {
        String key = configService.addFolder(MHOST, BOB, "0", name);
        folders.add(0, key);
        return key;
    }

    /**
     * autoDivide lists the rules matching keyword; this returns the first of them, or null when
     * none matches.
     */
    private DivBean rule(String keyword) throws Exception {
        List<DivBean> rules = configService.autoDivide(session(BOB), keyword);
        return rules.isEmpty() ? null : rules.get(0);
    }

    private void addFrom(String dirkey, String from) throws Exception {
        // A rule on the sender address alone, which getDivInfo later reports with cond_from "1".
        configService.addDiv(MHOST, BOB, dirkey, "", from, "", "", "", 0, 1, 0, 0, 0);
    }

    @After
    public void removeRulesAndFolders() throws Exception {
        UserSessionInfo bob = session(BOB);
        List<String> keys = new ArrayList<String>();
        // Collects every rule matching "prefs-" and deletes them in one call before their folders
        // are removed.
        for (DivBean div : configService.autoDivide(bob, "prefs-")) {
            keys.add(div.getUkey());
        }
        configService.deleteDivide(MHOST, BOB, keys.toArray(new String[0]));
        for (String key : folders) {
            configService.delFolder(bob, key);
        }
    }

    @Test
    public void rulesAreAddedListedFoundAndChanged() throws Exception {
        UserSessionInfo bob = session(BOB);
        String work = folder("prefs-work");
        addFrom(work, "prefs-boss@example.test");
        configService.addDiv(MHOST, BOB, work, "", "", "", "prefs-report", "", 0, 0, 0, 3, 0);

        DivBean byFrom = rule("prefs-boss");
        DivBean bySubject = rule("prefs-report");
        assertEquals("prefs-work", byFrom.getDirname());
        // A new rule is appended after the existing ones, so the subject rule's ord is one more
        // than the sender rule's.
        assertEquals(byFrom.getOrd() + 1, bySubject.getOrd());

        AutoClassificationForm info = configService.getDivInfo(bob, byFrom.getUkey());
        assertEquals("prefs-boss@example.test", info.getTarget_from());
        assertEquals("1", info.getCond_from());
        assertEquals("prefs-work", info.getDirname());

        DivBean probe = new DivBean();
        probe.setMhost(MHOST);
        probe.setUserid(BOB);
        probe.setTarget_from("prefs-boss@example.test");
        probe.setCond_from(1);
        assertEquals(byFrom.getUkey(), configService.getDivInfoForKeyword(probe).getUkey());
        assertTrue(configService.existDivData(MHOST, BOB, "from", "prefs-boss@example.test", work, null));
        // The last argument leaves one rule out of the duplicate check: the same sender and folder
        // count as existing unless the matching rule itself is the one left out.
        assertFalse(configService.existDivData(MHOST, BOB, "from", "prefs-boss@example.test", work, byFrom.getUkey()));

        // The update keeps the rule's ukey while its keyword changes from prefs-boss to
        // prefs-chief.
        info.setTarget_from("prefs-chief@example.test");
        configService.updateDiv(MHOST, BOB, info);
        assertNull(rule("prefs-boss"));
        assertEquals(byFrom.getUkey(), rule("prefs-chief").getUkey());

        DivBean moved = rule("prefs-report");
        // A rule pointed at a folder key that does not exist is still saved, and the listing then
        // shows a fixed label for an unregistered folder instead of a folder name.
        moved.setDirkey("prefs-missing-folder");
        configService.updateDiv(moved);
        assertTrue(rule("prefs-report").getDirname().contains("등록되지 않은 메일함"));
    }

    @Test
    public void duplicateRulesAreRefused() throws Exception {
        String work = folder("prefs-dup");
        addFrom(work, "prefs-a@example.test");
        addFrom(work, "prefs-b@example.test");
        // The same sender going to the same folder is refused with 1001, both on add and on an
        // update that would make one rule equal to another.
        expect(1001, () -> addFrom(work, "prefs-a@example.test"));
        AutoClassificationForm change = configService.getDivInfo(session(BOB), rule("prefs-b@").getUkey());
        change.setTarget_from("prefs-a@example.test");
        expect(1001, () -> configService.updateDiv(MHOST, BOB, change));
    }

    @Test
    public void rulesAreReorderedAndGapsClosed() throws Exception {
        String work = folder("prefs-order");
        for (String name : new String[] {"prefs-o1", "prefs-o2", "prefs-o3"}) {
            addFrom(work, name + "@example.test");
        }
        // count is the ord of the last of the three rules, which marks the end of the list.
        int first = rule("prefs-o1").getOrd();
        int count = first + 2;

        // Directions: "1" moves a rule up one place (here o3 swaps with o2), "2" moves it down
        // one, "3" moves it to the top at ord 1, and "4" to the bottom at count. Moving up from
        // the top fails with 6020, and moving down from the bottom with 6019.
        configService.updateOrdDivide(MHOST, BOB, rule("prefs-o3").getUkey(), "1");
        assertEquals(first + 1, rule("prefs-o3").getOrd());
        assertEquals(first + 2, rule("prefs-o2").getOrd());
        configService.updateOrdDivide(MHOST, BOB, rule("prefs-o3").getUkey(), "2");
        assertEquals(first + 2, rule("prefs-o3").getOrd());
        configService.updateOrdDivide(MHOST, BOB, rule("prefs-o3").getUkey(), "3");
        assertEquals(1, rule("prefs-o3").getOrd());
        expect(6020, () -> configService.updateOrdDivide(MHOST, BOB, rule("prefs-o3").getUkey(), "1"));
        configService.updateOrdDivide(MHOST, BOB, rule("prefs-o3").getUkey(), "4");
        assertEquals(count, rule("prefs-o3").getOrd());
        expect(6019, () -> configService.updateOrdDivide(MHOST, BOB, rule("prefs-o3").getUkey(), "2"));

        // Deleting o1 closes the gap: o2 moves from first + 1 to first, and o3 from count to count
        // - 1.
        configService.deleteDivide(MHOST, BOB, new String[] {rule("prefs-o1").getUkey()});
        assertEquals(first, rule("prefs-o2").getOrd());
        assertEquals(count - 1, rule("prefs-o3").getOrd());
    }

    @Test
    public void aRuleMovesTheMatchingInboxMails() throws Exception {
        UserSessionInfo bob = session(BOB);
        String inbox = bob.getMailBoxKey().getInbox();
        String secret = folder("prefs-secret");
        importMail(bob, inbox, "prefs-boss@example.test", "prefs-move a", "the prefs-password is here");
        importMail(bob, inbox, "prefs-boss@example.test", "prefs-move b", "nothing to see");
        importMail(bob, inbox, "carol@example.test", "prefs-move c", "the prefs-password again");
        // The rule needs both the sender "prefs-boss" and the word "prefs-password" in the body.
        // Only mail a has both, since b lacks the word and c has another sender, so one mail moves
        // and two stay in the inbox.
        configService.addDiv(MHOST, BOB, secret, "", "prefs-boss", "", "", "prefs-password", 0, 1, 0, 0, 1);
        try {
            configService.moveMailByDivide(bob, rule("prefs-boss").getUkey());

            List<MailBean> moved = mails(bob, secret, "prefs-move");
            assertEquals(1, moved.size());
            assertEquals("prefs-move a", moved.get(0).getSubject());
            assertEquals(2, mails(bob, inbox, "prefs-move").size());
        } finally {
            // The imported mails are removed for good from both folders, whatever the assertions
            // found.
            List<MailBean> all = mails(bob, inbox, "prefs-move");
            all.addAll(mails(bob, secret, "prefs-move"));
            for (MailBean mail : all) {
                mailService.completelyDelete(bob, mail.getUkey());
            }
        }
    }
}
