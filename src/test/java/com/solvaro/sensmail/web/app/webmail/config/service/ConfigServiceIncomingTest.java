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

    private static final String STRANGER = "t9-incoming";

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
            configService.addSafeList(MHOST, STRANGER, "t9-friend@example.test", "t9", 0);
            configService.addSafeList(MHOST, STRANGER, "*@t9-partner.test", "t9", 0);
            addressService.insertQuickAddress(MHOST, STRANGER, "t9 known", "t9-known@example.test", "",
                    AddressService.NO_GROUP);

            assertTrue(configService.doCheckSafelist(MHOST, STRANGER, "t9-friend@example.test"));
            assertTrue(configService.doCheckSafelist(MHOST, STRANGER, "anyone@t9-partner.test"));
            assertTrue(configService.doCheckSafelist(MHOST, STRANGER, "t9-known@example.test"));
            assertFalse(configService.doCheckSafelist(MHOST, STRANGER, "t9-stranger@example.test"));
            assertFalse(configService.doCheckSafelist(MHOST, STRANGER, ""));
        } finally {
            for (String email : new String[] {"t9-friend@example.test", "*@t9-partner.test"}) {
                SafelistBean safe = configService.getSafeListAddress(MHOST, STRANGER, email);
                if (safe != null) {
                    configService.deleteSafeList(MHOST, STRANGER, new String[] {safe.getUkey()});
                }
            }
            configService.deleteAddrClean(MHOST, STRANGER);
        }
    }

    @Test
    public void mailToOneselfAnAliasDomainOrAVirtualIdIsNotSpam() throws Exception {
        UserSessionInfo bob = session(BOB);
        String inbox = bob.getMailBoxKey().getInbox();
        String spam = bob.getMailBoxKey().getSpam();
        virtualDomainService.addVirtualDomain(MHOST, "t9-alias.test");
        virtualIdService.addVirtualId(MHOST, "t9-bobby", BOB);
        try {
            assertEquals(inbox, configService.doCheckToEmail(bob, "carol@example.test,bob@sensmail.test"));
            assertEquals(inbox, configService.doCheckToEmail(bob, "Bob <bob@sensmail.test>"));
            assertEquals(inbox, configService.doCheckToEmail(bob, "bob@t9-alias.test"));
            assertEquals(inbox, configService.doCheckToEmail(bob, "t9-bobby@sensmail.test"));
            assertEquals(spam, configService.doCheckToEmail(bob, "carol@example.test,bob@other.test"));
        } finally {
            virtualIdService.deleteVirtualId(MHOST, new String[] {BOB + ",t9-bobby"});
            virtualDomainService.deleteVirtualDomain(new String[] {"t9-alias.test"});
        }
        assertEquals(spam, configService.doCheckToEmail(bob, "bob@t9-alias.test"));
    }

    @Test
    public void domainSpamConditionsSendMailToTheSpamFolder() throws Exception {
        UserSessionInfo bob = session(BOB);
        String inbox = bob.getMailBoxKey().getInbox();
        String spam = bob.getMailBoxKey().getSpam();
        spamManagementService.addSpamCondition(MHOST, "3", "t9-casino,t9-win", "0");
        spamManagementService.addSpamCondition(MHOST, "2", "t9-spammer", "0");
        List<String> ids = new ArrayList<String>();
        for (SpamDivBean div : spamManagementService.isUseAllSpam(MHOST, false)) {
            if (div.getKeyword().startsWith("t9-")) {
                ids.add(String.valueOf(div.getId()));
            }
        }
        try {
            assertEquals(2, ids.size());
            assertEquals(spam, configService.doGetDivSpam(bob, "X", "x@example.test", "t9-casino: t9-win now", false));
            assertEquals(inbox, configService.doGetDivSpam(bob, "X", "x@example.test", "t9-casino only", false));
            assertEquals(spam, configService.doGetDivSpam(bob, "Spam", "t9-spammer@example.test", "hello", false));
            assertEquals(spam, configService.doGetDivSpam(bob, "T9-SPAMMER", "s@example.test", "hello", true));
            assertEquals(inbox, configService.doGetDivSpam(bob, "Carol", "carol@example.test", "hello", false));
        } finally {
            spamManagementService.deleteSpamCondition(ids.toArray(new String[0]));
        }
    }

    @Test
    public void sortingRulesPickTheFolderOfIncomingMail() throws Exception {
        UserSessionInfo bob = session(BOB);
        String inbox = bob.getMailBoxKey().getInbox();
        String boss = configService.addFolder(MHOST, BOB, "0", "t9-boss");
        String reports = configService.addFolder(MHOST, BOB, "0", "t9-reports");
        configService.addDiv(MHOST, BOB, boss, "", "t9-boss@example.test", "", "", "", 0, 2, 0, 0, 0);
        configService.addDiv(MHOST, BOB, reports, "", "", "", "t9-report", "t9-quarter", 0, 0, 0, 3, 1);
        try {
            assertEquals(boss, configService.doGetMboxDiv(bob, inbox, "t9-boss@example.test", "Boss",
                    "bob@sensmail.test", "", "t9-report Q1", "<p>t9-quarter</p>"));
            assertEquals(reports, configService.doGetMboxDiv(bob, inbox, "carol@example.test", "Carol",
                    "bob@sensmail.test", "", "t9-report Q1", "<p>the t9-quarter figures</p>"));
            assertEquals(inbox, configService.doGetMboxDiv(bob, inbox, "carol@example.test", "Carol",
                    "bob@sensmail.test", "", "Q1 t9-report", "<p>the t9-quarter figures</p>"));
            assertEquals(inbox, configService.doGetMboxDiv(bob, inbox, "t9-boss@example.test.fake", "Boss",
                    "bob@sensmail.test", "", "hello", "hello"));
        } finally {
            List<String> rules = new ArrayList<String>();
            for (DivBean div : configService.autoDivide(bob, "t9-")) {
                rules.add(div.getUkey());
            }
            configService.deleteDivide(MHOST, BOB, rules.toArray(new String[0]));
            configService.delFolder(bob, reports);
            configService.delFolder(bob, boss);
        }
    }
}
