/*
 * Sends real mail from Alice to Bob while a domain filtering rule is active and checks where each
 * message ends up. A rule is added, and the static USE_FILTERING switch is forced on. A message
 * whose subject holds a rule word must come back as filtered, must not reach Bob, and must be kept
 * in Sent with its filter flag set. A message with the word only in its body goes through. The
 * filtered-mail count, search and detail view are then checked. The finally block restores the
 * switch and removes the rule, the filtered-mail rows and both sent copies.
 */
package com.solvaro.sensmail.web.module.filtering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.MailTestSupport;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.FilteringBean;
import com.solvaro.sensmail.web.database.domain.FilteringMailBean;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.module.sender.SendMail;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** With filtering on, a mail that meets a rule of the domain is kept in Sent, listed for review and not sent. */
public class FilteringSendTest extends MailTestSupport {

    @Autowired
    private FilteringService filteringService;
    @Autowired
    private DataSource dataSource;

    /**
     * Collects the keys of the domain's rules; comparing the lists before and after addFiltering
     * finds the key of the new rule.
     */
    private List<String> ukeys() throws Exception {
        List<String> ukeys = new ArrayList<String>();
        for (FilteringBean bean : filteringService.getFilteringList(MHOST)) ukeys.add(bean.getUkey());
        return ukeys;
    }

    @Test
    public void filteredMailIsKeptAndListed() throws Exception {
        List<String> before = ukeys();
        FilteringForm rule = new FilteringForm();
        rule.setMhost(MHOST);
        rule.setOption("2");
        rule.setTarget("1");
        rule.setWord1("mailjobsecret");
        rule.setWord2("mailjobhidden");
        filteringService.addFiltering(rule);
        List<String> added = ukeys();
        added.removeAll(before);
        UserSessionInfo alice = session(ALICE);
        // Baseline count, so the later check allows for filtered mail already on record.
        int count = filteringService.getFilteringMailCount(alice);
        // USE_FILTERING is a static field shared by everything in the JVM, so its old value is
        // saved here and put back in finally.
        boolean use = ImsConstant.USE_FILTERING;
        ImsConstant.USE_FILTERING = true;
        try {
            assertEquals(SendMail.SENDRESULT_FILTERING,
                    send(alice, writeForm(alice, BOB + "@" + MHOST, "mailjob the mailjobhidden plan", "<p>between us</p>")));
            // The filtered mail must not reach Bob.
            assertNull(received(BOB + "@" + MHOST, "mailjob the mailjobhidden plan"));
            MailBean kept = find(alice, alice.getMailBoxKey().getSent(), "mailjob the mailjobhidden plan");
            // isfilter 1 marks the copy in Sent as held by filtering.
            assertEquals(1, kept.getIsfilter());

            // Here the rule word appears only in the body, and target "1" doesn't catch it, so
            // this mail is delivered.
            assertEquals(SendMail.SENDRESULT_SUCCESS,
                    send(alice, writeForm(alice, BOB + "@" + MHOST, "mailjob an open plan", "<p>mailjobhidden in the body only</p>")));
            assertEquals("mailjob an open plan", received(BOB + "@" + MHOST, "mailjob an open plan").getSubject());

            // Only the first mail adds a filtered record.
            assertEquals(count + 1, filteringService.getFilteringMailCount(alice));
            FilteringMailListForm search = new FilteringMailListForm();
            search.setSrch_keyword("mailjobhidden");
            List<FilteringMailBean> list = filteringService.getFilteringMailList(alice, search, 0, 15);
            assertEquals(1, list.size());
            assertEquals(1, filteringService.getFilteringMailCount(alice, search));
            // The record's mail_key links back to the copy kept in Sent. The record also stores
            // the sender, the target, the recipient and the word that matched, which is the second
            // rule word.
            FilteringMailBean info = filteringService.getFilteringMailInfo(alice, list.get(0).getUkey());
            assertEquals(kept.getUkey(), info.getMail_key());
            assertEquals(ALICE, info.getSender_id());
            assertEquals(1, info.getFiltering_target());
            assertEquals("mailjobhidden", info.getFiltering_word());
            assertEquals(BOB + "@" + MHOST, info.getToaddress());
            try {
                // An empty key is expected to raise CommonException with code 1000.
                filteringService.getFilteringMailInfo(alice, "");
                fail();
            } catch (CommonException e) {
                assertEquals(1000, e.getErrorCode());
            }
        } finally {
            ImsConstant.USE_FILTERING = use;
            filteringService.deleteFiltering(added.toArray(new String[0]));
            // Filtered-mail rows are cleared directly with SQL, matched by the domain and the
            // subjects' shared "mailjob " prefix.
            new JdbcTemplate(dataSource).update("DELETE FROM ims_filtering_mail WHERE mhost = ? AND subject LIKE 'mailjob %'", MHOST);
            for (String subject : new String[] {"mailjob the mailjobhidden plan", "mailjob an open plan"}) {
                MailBean sent = find(alice, alice.getMailBoxKey().getSent(), subject);
                // Only copies that were found are deleted, since a step that failed early may have
                // left none.
                if (sent != null) mailService.completelyDeleteForMail(alice, sent);
            }
        }
    }
}
