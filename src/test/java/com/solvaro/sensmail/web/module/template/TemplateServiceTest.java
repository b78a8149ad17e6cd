/*
 * Tests the template service on MHOST: shared templates with categories, thumbnails and embedded
 * images, the rules for duplicate subjects and empty content, and ALICE's personal templates.
 * Every test names its templates and categories with the prefix "TplTest". cleanUp runs after each
 * test and deletes whatever carries that prefix, so a failed test leaves nothing behind for the
 * next one. Images are written as blank PNGs into ImsConstant.TEMPFILE_PATH. The tests then expect
 * addTemplate to store them under UserData.getPath(3), where they read them back.
 */
package com.solvaro.sensmail.web.module.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.manager.service.TemplateManagementService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.UserData;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.database.domain.TemplateBean;
import com.solvaro.sensmail.web.database.domain.TemplateCategoryBean;
import com.solvaro.sensmail.web.database.domain.TemplateImageBean;
import com.solvaro.sensmail.web.database.domain.UserTemplateBean;
import com.solvaro.sensmail.web.exception.CommonException;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class TemplateServiceTest extends WebContextTest {

    @Autowired
    private TemplateService templateService;
    @Autowired
    private TemplateManagementService templateManagementService;

    /**
     * Gathers the keys of matching shared templates and deletes them in one call, even when the
     * array is empty. Categories are deleted in one call only when some match. User templates are
     * removed one at a time by number.
     */
    @After
    public void cleanUp() throws Exception {
        List<String> keys = new ArrayList<>();
        for (TemplateBean t : templateService.getTemplateList(MHOST)) {
            if (t.getSubject().startsWith("TplTest")) {
                keys.add(t.getUkey());
            }
        }
        templateService.deleteTemplate(MHOST, keys.toArray(new String[0]));
        List<String> categories = new ArrayList<>();
        for (TemplateCategoryBean c : templateService.getTemplateCategoryList(MHOST)) {
            if (c.getCategory_name().startsWith("TplTest")) {
                categories.add(c.getUkey());
            }
        }
        if (!categories.isEmpty()) {
            templateManagementService.deleteTemplateCategory(MHOST, categories.toArray(new String[0]));
        }
        for (UserTemplateBean t : templateService.getUserTemplateList(MHOST, ALICE)) {
            if (t.getSubject().startsWith("TplTest")) {
                templateService.deleteUserTemplate(t.getTemplate_no());
            }
        }
    }

    /**
     * Writes an all-black image of the given size as a PNG, since TYPE_INT_RGB pixels start at 0.
     * It creates missing parent folders first and returns the same file.
     */
    private static File image(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /**
     * Adds a category, then finds its key by scanning for an exact name match; if the name is
     * missing, an AssertionError carrying it fails the test.
     */
    private String category(String name) throws Exception {
        templateManagementService.addTemplateCategory(MHOST, name);
        for (TemplateCategoryBean c : templateService.getTemplateCategoryList(MHOST)) {
            if (c.getCategory_name().equals(name)) {
                return c.getUkey();
            }
        }
        throw new AssertionError(name);
    }

    /**
     * category may be null, which templateRules uses for a template without a category.
     */
    private TemplateForm form(String subject, String content, String category) {
        TemplateForm form = new TemplateForm();
        form.setMhost(MHOST);
        form.setSubject(subject);
        form.setContent(content);
        form.setCategory_key(category);
        return form;
    }

    @Test
    public void addWithImagesListAndDelete() throws Exception {
        String category = category("TplTest news");
        // The cid names a file in the temp folder. The content refers to it through
        // /image/upload.do?cid=, which addTemplate is expected to rewrite into a
        // /image/template.do link to a stored image.
        String cid = "tpltestembeddedimage0001.png";
        image(new File(ImsConstant.TEMPFILE_PATH, cid), 20, 10);
        File thumbSource = image(new File(ImsConstant.TEMPFILE_PATH, "tpltest-thumb.png"), 640, 480);
        CommonFile thumb = new CommonFile();
        thumb.setFile(thumbSource);
        thumb.setFileName("thumb.png");
        // The thumbnail source is deleted in finally whatever addTemplate does; the embedded image
        // is expected to be removed from the temp folder by addTemplate itself.
        try {
            assertEquals(1, templateService.addTemplate(form("TplTest letter",
                    "<p>Hi</p><img src=\"/image/upload.do?cid=" + cid + "\">", category), Arrays.asList(thumb)));
        } finally {
            thumbSource.delete();
        }
        assertFalse(new File(ImsConstant.TEMPFILE_PATH, cid).exists());

        Map<String, Object> page = templateService.getTemplateList(MHOST, category, "1", "10");
        @SuppressWarnings("unchecked")
        List<TemplateBean> list = (List<TemplateBean>) page.get("TEMPLATE_LIST");
        assertEquals(1, list.size());
        TemplateBean template = list.get(0);
        assertNotNull(template.getImageKey());

        TemplateImageBean thumbnail = templateService.getTemplateImageInfo(MHOST, template.getUkey(), 1);
        File thumbFile = new File(UserData.getPath(3), thumbnail.getImgname());
        BufferedImage resized = ImageIO.read(thumbFile);
        // The 640 by 480 source is expected to come back as a 160 by 120 thumbnail, a quarter of
        // each side with the 4:3 ratio kept.
        assertEquals(160, resized.getWidth());
        assertEquals(120, resized.getHeight());

        String content = templateService.getTemplateInfo(MHOST, template.getUkey()).getContent();
        assertTrue(content, content.contains("/image/template.do?type=0&amp;ukey="));
        // Takes the 24 characters after "ukey=": adding 5 skips the marker and adding 29 ends 24
        // characters later. A marker at index 40, for example, gives the substring from 45 to 69.
        String embedKey = content.substring(content.indexOf("ukey=") + 5, content.indexOf("ukey=") + 29);
        // Type 0 fetches the embedded image record by its own key, matching type=0 in the
        // rewritten link. Type 1 above fetched the thumbnail by the template key.
        TemplateImageBean embedded = templateService.getTemplateImageInfo(MHOST, embedKey, 0);
        File embeddedFile = new File(UserData.getPath(3), embedded.getImgname());
        assertTrue(embeddedFile.isFile());
        assertEquals(1, templateService.getTemplateList(MHOST, TemplateService.ALL_CATEGORY).stream()
                .filter(t -> t.getSubject().equals("TplTest letter")).count());

        // Deleting the template is expected to remove both stored image files and leave the
        // category empty.
        assertEquals(1, templateService.deleteTemplate(MHOST, new String[] {template.getUkey()}));
        assertFalse(thumbFile.exists());
        assertFalse(embeddedFile.exists());
        assertEquals(0, templateService.getTemplateList(MHOST, category).size());
    }

    @Test
    public void templateRules() throws Exception {
        String category = category("TplTest rules");
        templateService.addTemplate(form("TplTest same", "<p>a</p>", category), null);
        // The same subject without a category is accepted, while the third insert, in the same
        // category as the first, fails with 3043.
        templateService.addTemplate(form("TplTest same", "<p>b</p>", null), null);
        // Each slot stays 0 when its call does not throw, so the single string comparison shows
        // every missing or wrong code at once.
        int[] codes = new int[3];
        try {
            templateService.addTemplate(form("TplTest same", "<p>c</p>", category), null);
        } catch (CommonException e) {
            codes[0] = e.getErrorCode();
        }
        try {
            templateService.addTemplate(form("TplTest empty", "", category), null);
        } catch (CommonException e) {
            codes[1] = e.getErrorCode();
        }
        try {
            templateService.getTemplateInfo(MHOST, "nosuchtemplate");
        } catch (CommonException e) {
            codes[2] = e.getErrorCode();
        }
        // The codes are 3043 for a duplicate subject in the category, 1000 for empty content and
        // 3033 for an unknown template key; only the first template ends up in the category.
        assertEquals("[3043, 1000, 3033]", Arrays.toString(codes));
        assertEquals(1, templateService.getTemplateList(MHOST, category).size());
        try {
            // Adding a category whose name already exists fails with 3010.
            templateManagementService.addTemplateCategory(MHOST, "TplTest rules");
            fail();
        } catch (CommonException e) {
            assertEquals(3010, e.getErrorCode());
        }
    }

    @Test
    public void userTemplates() throws Exception {
        UserTemplateBean mine = new UserTemplateBean();
        mine.setMhost(MHOST);
        mine.setUserid(ALICE);
        mine.setSubject("TplTest mine");
        mine.setContent("<p>regards</p>");
        // insertUserTemplate is expected to write the new template_no back into the same bean.
        templateService.insertUserTemplate(mine);
        assertTrue(mine.getTemplate_no() > 0);
        // The last argument is a template number to leave out. With 0, every template of the user
        // counts. With the template's own number, its own subject is not reported as taken. BOB's
        // check does not see ALICE's subject.
        assertTrue(templateService.chkUserTemplateBySubject(MHOST, ALICE, "TplTest mine", 0));
        assertFalse(templateService.chkUserTemplateBySubject(MHOST, ALICE, "TplTest mine", mine.getTemplate_no()));
        assertFalse(templateService.chkUserTemplateBySubject(MHOST, BOB, "TplTest mine", 0));

        mine.setSubject("TplTest mine 2");
        mine.setContent("<p>best</p>");
        templateService.updateUserTemplate(mine);
        UserTemplateBean stored = templateService.getUserTemplate(mine.getTemplate_no());
        assertEquals("TplTest mine 2", stored.getSubject());
        assertEquals("<p>best</p>", stored.getContent());
        assertEquals(1, templateService.getUserTemplateList(MHOST, ALICE).stream()
                .filter(t -> t.getSubject().startsWith("TplTest")).count());

        // Delete returns the number of removed rows, and a later lookup by number returns null.
        assertEquals(1, templateService.deleteUserTemplate(mine.getTemplate_no()));
        assertEquals(null, templateService.getUserTemplate(mine.getTemplate_no()));
    }
}
