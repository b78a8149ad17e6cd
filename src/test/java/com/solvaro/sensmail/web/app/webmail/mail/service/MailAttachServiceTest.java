/*
 * Tests MailAttachService on a mail that bob sends to alice through MailTestSupport's compose,
 * send and receive helpers. The mail is then delivered into a folder created in setUp and dropped
 * in tearDown. In that mail, the tests read attachment index 0 as the inline image and index 1 as
 * notes.txt. They cover reading parts by index and by content id, copying an attachment to the web
 * hard, deleting one attachment from the stored mail, and reading a mail forwarded as an
 * attachment.
 */
package com.solvaro.sensmail.web.app.webmail.mail.service;

import static org.junit.Assert.*;

import com.solvaro.common.mail.ImAttach;
import com.solvaro.common.util.diskmanager.MailBoxDiskManager;
import com.solvaro.sensmail.web.MailTestSupport;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailViewForm;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailWriteForm;
import com.solvaro.sensmail.web.app.webmail.webhard.service.WebHardService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.domain.WebHardFileBean;
import com.solvaro.sensmail.web.module.sender.SendMail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class MailAttachServiceTest extends MailTestSupport {

    @Autowired
    private MailAttachService mailAttachService;
    @Autowired
    private WebHardService webHardService;

    private UserSessionInfo alice;
    private String box;

    @Before
    public void setUp() throws Exception {
        alice = session(ALICE);
        box = folder(alice, "mailat");
    }

    @After
    public void tearDown() throws Exception {
        dropFolder(alice, box);
    }

    /** bob sends alice a mail with notes.txt attached and an inline image; it is delivered into alice's folder. */
    private MailBean withAttachments(String subject) throws Exception {
        UserSessionInfo bob = session(BOB);
        // nanoTime makes the content id unique, so the temp file it names cannot clash with an
        // image from another run.
        String cid = "mailimg" + System.nanoTime();
        // The temp file named by the content id holds the image bytes that the HTML body's cid:
        // reference points to.
        Files.write(new File(ImsConstant.TEMPFILE_PATH, cid).toPath(), "GIF89a".getBytes(StandardCharsets.US_ASCII));
        MailWriteForm form = writeForm(bob, alice.getEmail(), subject, "<p>see <img src=\"cid:" + cid + "\"></p>");
        form.setAttachments(upload("notes.txt", "attached text", false));
        assertEquals(SendMail.SENDRESULT_SUCCESS, send(bob, form));
        // received fetches the delivered message by recipient and subject, and deliver stores it
        // in box as alice's mail.
        return deliver(alice, received(alice.getEmail(), subject), box);
    }

    @Test
    public void readsAttachmentsByIndexAndContentId() throws Exception {
        MailBean mail = withAttachments("mail attach read");
        // Only notes.txt is expected in the attachment list; the inline image is not listed.
        assertEquals("[notes.txt]", fileNames(mail));
        com.solvaro.sensmail.web.app.webmail.mail.form.MailListForm list = new com.solvaro.sensmail.web.app.webmail.mail.form.MailListForm();
        // The ATTACH virtual folder should include this mail, since it carries an attachment. The
        // loop ORs the match over every listed mail.
        list.setFolder("ATTACH");
        boolean listed = false;
        for (MailBean each : mailService.getMailList(alice, list)) listed |= each.getUkey().equals(mail.getUkey());
        assertTrue(listed);
        ImAttach notes = mailAttachService.getAttach(alice, mail.getUkey(), 1);
        assertEquals("notes.txt", notes.getFileName());
        assertEquals("attached text", IOUtils.toString(notes.getInputStream(), StandardCharsets.UTF_8));
        // Looking up the inline image again by its content id must return the same part, and an
        // unknown id gives null.
        ImAttach image = mailAttachService.getAttach(alice, mail.getUkey(), 0);
        assertEquals(image.getContentID(), mailAttachService.getAttachByCID(alice, mail.getUkey(), image.getContentID()).getContentID());
        assertNull(mailAttachService.getAttachByCID(alice, mail.getUkey(), "none"));
    }

    /**
     * Joins the attachment names in "[a, b]" form. Since "[" alone has length 1, a separator goes
     * only before the second and later names, and a mail with no attachments gives "[]".
     */
    private String fileNames(MailBean mail) throws Exception {
        StringBuilder sb = new StringBuilder("[");
        for (com.solvaro.sensmail.web.app.webmail.mail.model.Attachement a : mailAttachService.getAttachList(alice, mail.getUkey())) {
            if (sb.length() > 1) sb.append(", ");
            sb.append(a.getFileName());
        }
        return sb.append("]").toString();
    }

    @Test
    public void savesAttachmentToWebHard() throws Exception {
        MailBean mail = withAttachments("mail attach webhard");
        // saved ends up as the last listed file whose name starts with notes, so the web hard may
        // rename the copy without failing the test.
        mailAttachService.attach2WebHardFile(alice, mailAttachService.getAttach(alice, mail.getUkey(), 1), "0");
        WebHardFileBean saved = null;
        for (WebHardFileBean file : webHardService.getFileList(MHOST, ALICE, "0", "RD")) {
            if (file.getFname().startsWith("notes")) saved = file;
        }
        assertNotNull(saved);
        // 13 is the byte length of "attached text": 8 + 1 + 4.
        assertEquals(13, saved.getFsize());
        webHardService.delete(MHOST, ALICE, "0", null, new String[] {saved.getFkey()}, "0");
    }

    @Test
    public void deletesOneAttachmentFromStoredMail() throws Exception {
        MailBean mail = withAttachments("mail attach delete");
        // The stored message path is taken before the deletion, because the test expects that file
        // to be gone afterwards.
        File old = new File(MailBoxDiskManager.getInstance().getPath("1"), mail.getMsgpath());
        mailAttachService.deleteMailAttachForFilenum(alice, mail.getUkey(), 1);
        assertEquals("[]", fileNames(mail));
        assertFalse(old.exists());
        // The attachment list is now empty, yet the afile flag is expected to stay "1".
        assertEquals("1", mailService.getMail(alice, mail.getUkey()).getAfile());
    }

    @Test
    public void readsMailForwardedAsAttachment() throws Exception {
        MailBean original = withAttachments("mail attach inner");
        MailWriteForm form = writeForm(alice, BOB + "@" + MHOST, "mail attach outer", "<p>forwarded</p>");
        // The attachment string refers to the earlier mail by its key, so the original travels as
        // an attached message.
        form.setAttachments(original.getUkey() + ":0:4");
        assertEquals(SendMail.SENDRESULT_SUCCESS, send(alice, form));
        // The outer mail is fetched at bob's address but stored in alice's folder, so alice's
        // session can open it.
        MailBean outer = deliver(alice, received("bob@sensmail.test", "mail attach outer"), box);
        // Attachment 0 of the outer mail is read as a whole message, with its own subject, sender
        // and attachments.
        MailViewForm inner = mailService.getMailViewFormByAttach(alice, outer.getUkey(), 0);
        assertEquals("mail attach inner", inner.getSubject());
        assertTrue(inner.getFrom().contains("bob@sensmail.test"));
        assertEquals("notes.txt", inner.getAttachementList().get(0).getFileName());
    }
}
