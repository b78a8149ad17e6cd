/*
 * Checks the per-sender send limit. The test lowers server setting "001" to 12 and sends through
 * the MailTestSupport send path, then checks the counter, the deny value from checkMailSendDeny,
 * the block notice mail and the refusal of a later send. reload() follows each limit change so the
 * monitor works with the new value. The finally block restores the limit, removes the sender's
 * SMTP right entry and reloads.
 */
package com.solvaro.sensmail.web.common.service;

import static org.junit.Assert.*;

import com.solvaro.sensmail.web.MailTestSupport;
import com.solvaro.sensmail.web.app.webmail.manager.service.SystemInfoService;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.module.sender.SendMail;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class MailSendMonitoringServiceTest extends MailTestSupport {

    @Autowired
    private MailSendMonitoringService mailSendMonitoringService;
    @Autowired
    private SystemInfoService systemInfoService;
    @Autowired
    private ServerConfigurationService serverConfigurationService;

    private String receivers(String prefix, int count) {
        StringBuilder to = new StringBuilder();
        for (int i = 0; i < count; i++) to.append(i > 0 ? "," : "").append(prefix).append(i).append("@example.org");
        return to.toString();
    }

    @Test
    public void blocksSenderPastTheLimitAndTellsHim() throws Exception {
        UserSessionInfo alice = session(ALICE);
        // Saved so the finally block can put the original limit back.
        String limit = serverConfigurationService.getServerConfigValue("001");
        systemInfoService.updateLimitValue("001", "mail", "12");
        mailSendMonitoringService.reload();
        try {
            send(alice, writeForm(alice, receivers("mailmon", 11), "mail monitor 1", "<p>x</p>"));
            // Counting is per recipient: one mail to 11 addresses counts 11, one below the limit
            // of 12.
            assertEquals(11, mailSendMonitoringService.getCount(MHOST, ALICE));
            // 100 is the deny-check value while the sender is under the limit; once the second
            // batch passes the limit it becomes 101.
            assertEquals(100, systemInfoService.checkMailSendDeny(MHOST, ALICE));
            send(alice, writeForm(alice, receivers("mailmon", 11), "mail monitor 2", "<p>x</p>"));
            assertEquals(101, systemInfoService.checkMailSendDeny(MHOST, ALICE));
            assertNotNull(received(alice.getEmail(), "[안내]메일 발송이 차단되었습니다.([Info]Mail send were blocked.)"));
            assertEquals(SendMail.SENDRESULT_DENY, send(alice, writeForm(alice, "mailmon0@example.org", "mail monitor 3", "<p>x</p>")));
            assertNull(received("mailmon0@example.org", "mail monitor 3"));
            // A reload resets the per-user count to zero.
            mailSendMonitoringService.reload();
            assertEquals(0, mailSendMonitoringService.getCount(MHOST, ALICE));
        } finally {
            // Removes the SMTP right entry for this sender so that later tests can send again.
            systemInfoService.deleteSmtpRight(new String[] {alice.getEmail()});
            systemInfoService.updateLimitValue("001", "mail", limit);
            mailSendMonitoringService.reload();
        }
    }
}
