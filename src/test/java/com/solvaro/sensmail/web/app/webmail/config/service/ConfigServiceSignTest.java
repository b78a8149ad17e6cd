/*
 * Tests storing signatures and sign images for BOB. setSign saves content under a sign id,
 * getSignContent and getSignForm read it back, and updateDefSign and updateSignPosition choose
 * which sign is shown and where. Changed values are put back in finally blocks.
 */
package com.solvaro.sensmail.web.app.webmail.config.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.sensmail.web.app.webmail.config.form.SignForm;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;

/** The three signatures kept in the user's options, the default one, its position and its images. */
public class ConfigServiceSignTest extends ConfigServiceTestBase {

    @Test
    public void signaturesAreFilteredStoredAndShownAsDefault() throws Exception {
        UserSessionInfo bob = session(BOB);
        String defaultSign = userService.getUserInfo(MHOST, BOB).getSign();
        SignForm form = new SignForm();
        form.setSignId("2");
        form.setContent("<p>prefs sign two</p><script>alert('x')</script>");
        try {
            // The script element must be gone from the stored text while the paragraph text stays.
            configService.setSign(bob, form);
            String stored = configService.getSignContent(bob, "2");
            assertTrue(stored.contains("prefs sign two"));
            assertFalse(stored.contains("<script"));

            configService.updateDefSign(MHOST, BOB, "2");
            configService.updateSignPosition(MHOST, BOB, "1");
            // A fresh session is used so the form reflects the new default sign 2 and position 1.
            SignForm shown = configService.getSignForm(session(BOB));
            assertEquals("2", shown.getSignId());
            assertEquals("2", shown.getDefaultSign());
            assertEquals(stored, shown.getContent());
            assertEquals(Integer.valueOf(1), shown.getSign_position());
        } finally {
            // A single space, not an empty string, clears sign 2, because empty content is refused
            // with 1000, as the next test shows.
            form.setContent(" ");
            configService.setSign(bob, form);
            // defaultSign was read from the user info before the test; the position is reset to
            // "0".
            configService.updateDefSign(MHOST, BOB, defaultSign);
            configService.updateSignPosition(MHOST, BOB, "0");
        }
    }

    @Test
    public void anEmptySignatureIsRefused() throws Exception {
        SignForm form = new SignForm();
        form.setSignId("1");
        form.setContent("");
        expect(1000, () -> configService.setSign(session(BOB), form));
    }

    @Test
    public void signImageIsMovedToTheUsersDataFolder() throws Exception {
        // The upload is a temporary file holding text bytes; the service receives it with a file
        // name and a size.
        File upload = File.createTempFile("prefs-sign", ".png");
        Files.write(upload.toPath(), "prefs-image".getBytes(StandardCharsets.UTF_8));
        CommonFile file = new CommonFile();
        file.setFile(upload);
        file.setFileName("logo.png");
        file.setFileSize(upload.length());

        String name = configService.addSignImageFile(Collections.singletonList(file), BOB);

        assertTrue(name.startsWith(BOB + "_") && name.endsWith(".png"));
        // The target folder is the user_data entry of the general section followed by "sign".
        File stored = new File(ImConfLoaderEx.getInstance().getProfileString("general", "user_data")
                + File.separator + "sign", name);
        try {
            assertEquals("prefs-image", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
            // The upload no longer existing shows the file was moved into the sign folder, not
            // copied.
            assertFalse(upload.exists());
        } finally {
            stored.delete();
        }
    }
}
