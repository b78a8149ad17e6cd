/*
 * Checks that the personal folder tree, in JSON and HTML, and the mail menu tree show a nested
 * folder and its new-mail count. A parent and a child folder are made for Alice, and a mail she
 * sends to herself is moved into the child. Both folders are dropped in finally, the child before
 * the parent.
 */
package com.solvaro.sensmail.web.module.folder;

import static org.junit.Assert.*;

import com.solvaro.sensmail.web.MailTestSupport;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class FolderServiceTest extends MailTestSupport {

    @Autowired
    private FolderService folderService;

    @Test
    public void folderTreesShowPersonalFoldersAndNewMail() throws Exception {
        UserSessionInfo alice = session(ALICE);
        String parent = folder(alice, "mailtree");
        String child = configService.addFolder(MHOST, ALICE, parent, "kid");
        try {
            tome(alice, "mail tree");
            // The mail is found by subject in the to-me box and moved by its key into the child
            // folder.
            mailService.moveMail(alice, child, mailService.getMailList(alice, new String[] {
                find(alice, alice.getMailBoxKey().getTome(), "mail tree").getUkey()}));
            JSONObject json = JSONObject.fromObject(folderService.getTreeData(alice, FolderService.PERSONAL_TREE, FolderService.JSON));
            JSONObject mine = null;
            // Personal folders sit under the first child of the tree's root, and the parent is
            // picked out among them by key.
            for (Object each : json.getJSONArray("children").getJSONObject(0).getJSONArray("children")) {
                if (parent.equals(((JSONObject) each).getString("key"))) mine = (JSONObject) each;
            }
            assertEquals(child, mine.getJSONArray("children").getJSONObject(0).getString("key"));
            String html = folderService.getTreeData(alice, FolderService.PERSONAL_TREE, FolderService.HTML);
            // The child's count element must show 1, for the one mail moved into it.
            assertTrue(html.contains("id=\"" + child + "_count\">1</font>"));
            String menu = folderService.getMailMenuTreeData(alice);
            assertTrue(menu.contains("id=\"c_" + parent + "\""));
            // The menu tree renders the same count inside a link rather than a font element.
            assertTrue(menu.contains("id=\"" + child + "_count\">1</a>"));
        } finally {
            dropFolder(alice, child);
            dropFolder(alice, parent);
        }
    }
}
