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

    private final List<String> folders = new ArrayList<String>();

    private String folder(String name) throws Exception {
        String key = configService.addFolder(MHOST, BOB, "0", name);
        folders.add(0, key);
        return key;
    }

    private DivBean rule(String keyword) throws Exception {
        List<DivBean> rules = configService.autoDivide(session(BOB), keyword);
        return rules.isEmpty() ? null : rules.get(0);
    }

    private void addFrom(String dirkey, String from) throws Exception {
        configService.addDiv(MHOST, BOB, dirkey, "", from, "", "", "", 0, 1, 0, 0, 0);
    }

    @After
    public void removeRulesAndFolders() throws Exception {
        UserSessionInfo bob = session(BOB);
        List<String> keys = new ArrayList<String>();
        for (DivBean div : configService.autoDivide(bob, "t9-")) {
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
        String work = folder("t9-work");
        addFrom(work, "t9-boss@example.test");
        configService.addDiv(MHOST, BOB, work, "", "", "", "t9-report", "", 0, 0, 0, 3, 0);

        DivBean byFrom = rule("t9-boss");
        DivBean bySubject = rule("t9-report");
        assertEquals("t9-work", byFrom.getDirname());
        assertEquals(byFrom.getOrd() + 1, bySubject.getOrd());

        AutoClassificationForm info = configService.getDivInfo(bob, byFrom.getUkey());
        assertEquals("t9-boss@example.test", info.getTarget_from());
        assertEquals("1", info.getCond_from());
        assertEquals("t9-work", info.getDirname());

        DivBean probe = new DivBean();
        probe.setMhost(MHOST);
        probe.setUserid(BOB);
        probe.setTarget_from("t9-boss@example.test");
        probe.setCond_from(1);
        assertEquals(byFrom.getUkey(), configService.getDivInfoForKeyword(probe).getUkey());
        assertTrue(configService.existDivData(MHOST, BOB, "from", "t9-boss@example.test", work, null));
        assertFalse(configService.existDivData(MHOST, BOB, "from", "t9-boss@example.test", work, byFrom.getUkey()));

        info.setTarget_from("t9-chief@example.test");
        configService.updateDiv(MHOST, BOB, info);
        assertNull(rule("t9-boss"));
        assertEquals(byFrom.getUkey(), rule("t9-chief").getUkey());

        DivBean moved = rule("t9-report");
        moved.setDirkey("t9-missing-folder");
        configService.updateDiv(moved);
        assertTrue(rule("t9-report").getDirname().contains("등록되지 않은 메일함"));
    }

    @Test
    public void duplicateRulesAreRefused() throws Exception {
        String work = folder("t9-dup");
        addFrom(work, "t9-a@example.test");
        addFrom(work, "t9-b@example.test");
        expect(1001, () -> addFrom(work, "t9-a@example.test"));
        AutoClassificationForm change = configService.getDivInfo(session(BOB), rule("t9-b@").getUkey());
        change.setTarget_from("t9-a@example.test");
        expect(1001, () -> configService.updateDiv(MHOST, BOB, change));
    }

    @Test
    public void rulesAreReorderedAndGapsClosed() throws Exception {
        String work = folder("t9-order");
        for (String name : new String[] {"t9-o1", "t9-o2", "t9-o3"}) {
            addFrom(work, name + "@example.test");
        }
        int first = rule("t9-o1").getOrd();
        int count = first + 2;

        configService.updateOrdDivide(MHOST, BOB, rule("t9-o3").getUkey(), "1");
        assertEquals(first + 1, rule("t9-o3").getOrd());
        assertEquals(first + 2, rule("t9-o2").getOrd());
        configService.updateOrdDivide(MHOST, BOB, rule("t9-o3").getUkey(), "2");
        assertEquals(first + 2, rule("t9-o3").getOrd());
        configService.updateOrdDivide(MHOST, BOB, rule("t9-o3").getUkey(), "3");
        assertEquals(1, rule("t9-o3").getOrd());
        expect(6020, () -> configService.updateOrdDivide(MHOST, BOB, rule("t9-o3").getUkey(), "1"));
        configService.updateOrdDivide(MHOST, BOB, rule("t9-o3").getUkey(), "4");
        assertEquals(count, rule("t9-o3").getOrd());
        expect(6019, () -> configService.updateOrdDivide(MHOST, BOB, rule("t9-o3").getUkey(), "2"));

        configService.deleteDivide(MHOST, BOB, new String[] {rule("t9-o1").getUkey()});
        assertEquals(first, rule("t9-o2").getOrd());
        assertEquals(count - 1, rule("t9-o3").getOrd());
    }

    @Test
    public void aRuleMovesTheMatchingInboxMails() throws Exception {
        UserSessionInfo bob = session(BOB);
        String inbox = bob.getMailBoxKey().getInbox();
        String secret = folder("t9-secret");
        importMail(bob, inbox, "t9-boss@example.test", "t9-move a", "the t9-password is here");
        importMail(bob, inbox, "t9-boss@example.test", "t9-move b", "nothing to see");
        importMail(bob, inbox, "carol@example.test", "t9-move c", "the t9-password again");
        configService.addDiv(MHOST, BOB, secret, "", "t9-boss", "", "", "t9-password", 0, 1, 0, 0, 1);
        try {
            configService.moveMailByDivide(bob, rule("t9-boss").getUkey());

            List<MailBean> moved = mails(bob, secret, "t9-move");
            assertEquals(1, moved.size());
            assertEquals("t9-move a", moved.get(0).getSubject());
            assertEquals(2, mails(bob, inbox, "t9-move").size());
        } finally {
            List<MailBean> all = mails(bob, inbox, "t9-move");
            all.addAll(mails(bob, secret, "t9-move"));
            for (MailBean mail : all) {
                mailService.completelyDelete(bob, mail.getUkey());
            }
        }
    }
}
