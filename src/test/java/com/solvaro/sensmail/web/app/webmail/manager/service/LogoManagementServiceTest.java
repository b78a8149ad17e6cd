/*
 * Tests uploading, reading back and deleting a domain's login and top logos. upload() writes a
 * blank PNG of the requested size to a temporary file. The service is expected to move that file
 * into the user-data directory under the domain name, scaling the login logo to fixed dimensions
 * while the top logo keeps its width. After deleteLogo, the stored files must be gone and both
 * URLs must be back at their defaults.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.manager.form.LogoManagementForm;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.module.logo.LogoService;
import com.solvaro.sensmail.web.common.UserData;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class LogoManagementServiceTest extends WebContextTest {

    @Autowired
    private LogoManagementService logoManagementService;
    @Autowired
    private LogoService logoService;

    private CommonFile upload(int width, int height) throws Exception {
        File file = File.createTempFile("consolelogo", ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        CommonFile upload = new CommonFile();
        upload.setFile(file);
        upload.setFileName("company.png");
        return upload;
    }

    @Test
    public void loginAndTopLogosOfADomain() throws Exception {
        // The default login URL is read before any upload, so the test can check that it is
        // restored after deletion.
        String defaultLogin = logoService.getLogoImageURL(MHOST, LogoService.LOGO_TYPE_LOGIN);
        File login = new File(UserData.getPath(6), MHOST + "_logo_login.png");
        File top = new File(UserData.getPath(6), MHOST + "_logo_top.png");
        try {
            CommonFile wide = upload(300, 60);
            // Type 2 is the login logo. The 300x60 image must be stored at exactly LOGIN_WIDTH by
            // LOGIN_HEIGHT, and the temporary file must be consumed.
            assertEquals(1, logoManagementService.modifyLogo(MHOST, wide, 2));
            assertFalse(wide.getFile().exists());
            BufferedImage stored = ImageIO.read(login);
            assertEquals(LogoManagementService.LOGIN_WIDTH, stored.getWidth());
            assertEquals(LogoManagementService.LOGIN_HEIGHT, stored.getHeight());
            // Type 1 is the top logo, and it keeps its 100-pixel width.
            assertEquals(1, logoManagementService.modifyLogo(MHOST, upload(100, 20), 1));
            assertEquals(100, ImageIO.read(top).getWidth());

            LogoManagementForm form = logoManagementService.logoModifyForm(MHOST);
            // While custom logos exist, both URLs point at logo.do with the matching type.
            assertTrue(form.getLoginLogoURL().endsWith("/image/logo.do?type=login"));
            assertTrue(form.getTopLogoURL().endsWith("/image/logo.do?type=top"));
        } finally {
            assertEquals(1, logoManagementService.deleteLogo(MHOST));
        }
        assertFalse(login.exists() || top.exists());
        assertEquals(defaultLogin, logoManagementService.logoModifyForm(MHOST).getLoginLogoURL());
        assertTrue(logoManagementService.logoModifyForm(MHOST).getTopLogoURL().endsWith("/sens-static/images/logo/left_top_ci.png"));

        // An empty file name is refused with 1000. The temporary file is not consumed in that
        // case, so the finally block deletes it.
        CommonFile unnamed = upload(10, 10);
        unnamed.setFileName("");
        try {
            logoManagementService.modifyLogo(MHOST, unnamed, 2);
            fail();
        } catch (AdminException e) {
            assertEquals(1000, e.getErrorCode());
        } finally {
            unnamed.getFile().delete();
        }
    }
}
