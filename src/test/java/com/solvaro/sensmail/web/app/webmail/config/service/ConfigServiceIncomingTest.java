/*
 * Tests the decisions about where incoming mail lands: the safe-sender check, recognising mail
 * addressed to the user, domain-wide spam conditions, and the user's own sorting rules. Address
 * book, spam management, virtual domain and virtual id services create the entries these decisions
 * read. Everything added is removed in finally blocks.
 */
package com.solvaro.sensmail.web.app.webmail.config.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.app.webmail.addressbook.service.AddressService;
import com.solvaro.sensmail.web.app.webmail.manager.service.SpamManagementService;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.DivBean;
import com.solvaro.sensmail.web.database.domain.SafelistBean;
import com.solvaro.sensmail.web.database.domain.SpamDivBean;
import com.solvaro.sensmail.web.module.virtualdomain.VirtualDomainService;
import com.solvaro.sensmail.web.module.virtualid.VirtualIdService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Which folder an incoming mail goes to. */
public class ConfigServiceIncomingTest extends ConfigServiceTestBase {

    /**
     * A user id that only owns the safe list and address book rows of the first test. No session
     * is made for it.
     */
    private static final String STRANGER = "prefs-incoming";

    @Autowired
    private AddressService addressService;
    @Autowired
    private SpamManagementService spamManagementService;
    @Autowired
    private VirtualDomainService virtualDomainService;
    @Autowired
    private VirtualIdService virtualIdService;

    @Test
    public void safeSendersAndAddressBookEntriesAreSafe() throws Exception {
        try {
            // One exact address and one domain wildcard entry.
            configService.addSafeList(MHOST, STRANGER, "prefs-friend@example.test", "prefs", 0);
            configService.addSafeList(MHOST, STRANGER, "*@prefs-partner.test", "prefs", 0);
            addressService.insertQuickAddress(MHOST, STRANGER, "prefs known", "prefs-known@example.test", "",
                    AddressService.NO_GROUP);

            // An address book entry counts as safe, just like a safe list entry. An unknown sender
            // and an empty sender are not safe.
            assertTrue(configService.doCheckSafelist(MHOST, STRANGER, "prefs-friend@example.test"));
            assertTrue(configService.doCheckSafelist(MHOST, STRANGER, "anyone@prefs-partner.test"));
            assertTrue(configService.doCheckSafelist(MHOST, STRANGER, "prefs-known@example.test"));
            assertFalse(configService.doCheckSafelist(MHOST, STRANGER, "prefs-stranger@example.test"));
            assertFalse(configService.doCheckSafelist(MHOST, STRANGER, ""));
        } finally {
            for (String email : new String[] {"prefs-friend@example.test", "*@prefs-partner.test"}) {
                SafelistBean safe = configService.getSafeListAddress(MHOST, STRANGER, email);
                if (safe != null) {
                    configService.deleteSafeList(MHOST, STRANGER, new String[] {safe.getUkey()});
                }
            }
            // Removes the address book rows added for that user id.
            configService.deleteAddrClean(MHOST, STRANGER);
        }
    }

    @Test
    public void mailToOneselfAnAliasDomainOrAVirtualIdIsNotSpam() throws Exception {
        UserSessionInfo bob = session(BOB);
        String inbox = bob.getMailBoxKey().getInbox();
        String spam = bob.getMailBoxKey().getSpam();
        virtualDomainService.addVirtualDomain(MHOST, "prefs-alias.test");
        virtualIdService.addVirtualId(MHOST, "prefs-bobby", BOB);
        try {
            // The result is the inbox key when any recipient is the user. That covers a plain
            // address in a comma list, a name with an angle-bracket address, an added alias domain
            // and a virtual id. Otherwise the result is the spam key.
            assertEquals(inbox, configService.doCheckToEmail(bob, "carol@example.test,bob@sensmail.test"));
            assertEquals(inbox, configService.doCheckToEmail(bob, "Bob <bob@sensmail.test>"));
            assertEquals(inbox, configService.doCheckToEmail(bob, "bob@prefs-alias.test"));
            assertEquals(inbox, configService.doCheckToEmail(bob, "prefs-bobby@sensmail.test"));
            assertEquals(spam, configService.doCheckToEmail(bob, "carol@example.test,bob@other.test"));
        } finally {
            virtualIdService.deleteVirtualId(MHOST, new String[] {BOB + ",prefs-bobby"});
            virtualDomainService.deleteVirtualDomain(new String[] {"prefs-alias.test"});
        }
        // Once the alias domain is removed, the same address goes to spam.
        assertEquals(spam, configService.doCheckToEmail(bob, "bob@prefs-alias.test"));
    }

    @Test
    public void domainSpamConditionsSendMailToTheSpamFolder() throws Exception {
        UserSessionInfo bob = session(BOB);
        String inbox = bob.getMailBoxKey().getInbox();
        String spam = bob.getMailBoxKey().getSpam();
        // Condition type "3" holds two comma-separated keywords. A subject with both goes to spam,
        // while a subject with only one stays in the inbox.
        spamManagementService.addSpamCondition(MHOST, "3", "prefs-casino,prefs-win", "0");
        spamManagementService.addSpamCondition(MHOST, "2", "prefs-spammer", "0");
        List<String> ids = new ArrayList<String>();
        // Collects only the conditions this test added. Exactly two are expected, so cleanup
        // deletes nothing else.
        for (SpamDivBean div : spamManagementService.isUseAllSpam(MHOST, false)) {
            if (div.getKeyword().startsWith("prefs-")) {
                ids.add(String.valueOf(div.getId()));
            }
        }
        try {
            assertEquals(2, ids.size());
            assertEquals(spam, configService.doGetDivSpam(bob, "X", "x@example.test", "prefs-casino: prefs-win now", false));
            assertEquals(inbox, configService.doGetDivSpam(bob, "X", "x@example.test", "prefs-casino only", false));
            assertEquals(spam, configService.doGetDivSpam(bob, "Spam", "prefs-spammer@example.test", "hello", false));
            // With the last argument true, a sender name equal to the keyword in capitals also
            // goes to spam.
            assertEquals(spam, configService.doGetDivSpam(bob, "PREFS-SPAMMER", "s@example.test", "hello", true));
            assertEquals(inbox, configService.doGetDivSpam(bob, "Carol", "carol@example.test", "hello", false));
        } finally {
            spamManagementService.deleteSpamCondition(ids.toArray(new String[0]));
        }
    }

    @Test
    public void sortingRulesPickTheFolderOfIncomingMail() throws Exception {
        UserSessionInfo bob = session(BOB);
        String inbox = bob.getMailBoxKey().getInbox();
        String boss = configService.addFolder(MHOST, BOB, "0", "prefs-boss");
        String reports = configService.addFolder(MHOST, BOB, "0", "prefs-reports");
        // The first rule matches a sender address. The second matches subject and body text.
        configService.addDiv(MHOST, BOB, boss, "", "prefs-boss@example.test", "", "", "", 0, 2, 0, 0, 0);
        configService.addDiv(MHOST, BOB, reports, "", "", "", "prefs-report", "prefs-quarter", 0, 0, 0, 3, 1);
        try {
            // A mail that matches both rules goes to the sender rule's folder.
            assertEquals(boss, configService.doGetMboxDiv(bob, inbox, "prefs-boss@example.test", "Boss",
                    "bob@sensmail.test", "", "prefs-report Q1", "<p>prefs-quarter</p>"));
            assertEquals(reports, configService.doGetMboxDiv(bob, inbox, "carol@example.test", "Carol",
                    "bob@sensmail.test", "", "prefs-report Q1", "<p>the prefs-quarter figures</p>"));
            // The same words with the subject not beginning with prefs-report stay in the inbox.
            assertEquals(inbox, configService.doGetMboxDiv(bob, inbox, "carol@example.test", "Carol",
                    "bob@sensmail.test", "", "Q1 prefs-report", "<p>the prefs-quarter figures</p>"));
            // A sender address with extra text after it does not match the sender rule.
            assertEquals(inbox, configService.doGetMboxDiv(bob, inbox, "prefs-boss@example.test.fake", "Boss",
                    "bob@sensmail.test", "", "hello", "hello"));
        } finally {
            List<String> rules = new ArrayList<String>();
            // Gathers the keys of the rules that autoDivide returns for "prefs-", so deleteDivide
            // can remove them before the folders.
            for (DivBean div : configService.autoDivide(bob, "prefs-")) {
                rules.add(div.getUkey());
            }
            configService.deleteDivide(MHOST, BOB, rules.toArray(new String[0]));
            configService.delFolder(bob, reports);
            configService.delFolder(bob, boss);
        }
    }
}
