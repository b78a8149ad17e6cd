/*
 * Integration test for saved searches shown as virtual mail folders. Using the MailTestSupport
 * helpers, it puts two mails sent to self into a new folder and saves a search on subject, folder
 * and today's date. It then reads the search box through the mail service under the folder key
 * SEARCHBOX_PREFIX plus the box key. After that it broadens the subject, renames and deletes the
 * box, and drops the folder in finally.
 */
package com.solvaro.sensmail.web.module.searchbox;

import static org.junit.Assert.*;

import com.solvaro.sensmail.web.MailTestSupport;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailListForm;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.domain.SearchBoxBean;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class SearchBoxServiceTest extends MailTestSupport {

    @Autowired
    private SearchBoxService searchBoxService;

    @Test
    public void savedSearchListsItsMails() throws Exception {
        UserSessionInfo alice = session(ALICE);
        String box = folder(alice, "mailsb");
        try {
            for (String subject : new String[] {"mail sb apple", "mail sb pear"}) {
                MailBean mail = tome(alice, subject);
                mailService.moveMail(alice, box, mail);
            }
            // Start and end are both today in yyyyMMdd, so only mails from today can match.
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            SearchBoxForm form = new SearchBoxForm();
            form.setSearchbox_name("mail fruit");
            form.setSubject("apple");
            form.setDirkey(box);
            form.setStartdate(today);
            form.setEnddate(today);
            assertTrue(searchBoxService.addSearchBox(alice, form));
            String key = null;
            // The new box's key is found by its name in Alice's list.
            for (SearchBoxBean each : searchBoxService.getSearchBoxList(alice)) {
                if ("mail fruit".equals(each.getSearchbox_name())) key = each.getSearchbox_key();
            }
            String folder = SearchBoxService.SEARCHBOX_PREFIX + key;
            // Only the "apple" mail matches, whether counted by the search box service or through
            // the mail service with the prefixed folder key.
            assertEquals(1, searchBoxService.getSearchBoxMailCount(alice, key));
            MailListForm list = new MailListForm();
            list.setFolder(folder);
            assertEquals(1, mailService.getMailCount(alice, list));
            assertEquals("mail sb apple", mailService.getMailListData(alice, list).getMailList().get(0).getSubject());
            form.setSearchbox_key(key);
            form.setSubject("mail sb");
            // With the key set, the same form edits the box, and the subject "mail sb" matches
            // both mails.
            assertTrue(searchBoxService.editSearchBox(alice, form));
            assertEquals(2, searchBoxService.getSearchBoxMailList(alice, list).size());
            // The session flag is switched on before renaming. The mailbox info JSON should then
            // list the box's folder key followed by its new name.
            alice.setUse_search_mbox(true);
            assertTrue(searchBoxService.renameSearchBox(alice, folder, "mail renamed"));
            assertTrue(mailService.getMailBoxInfo(alice).toString().contains("\"folderKey\":\"" + folder + "\",\"folderName\":\"mail renamed\""));
            assertTrue(searchBoxService.deleteSearchBox(alice, folder));
            assertNull(searchBoxService.getSearchBoxInfo(alice, key));
        } finally {
            dropFolder(alice, box);
        }
    }
}
