/*
 * Runs the template administration service through categories, templates with an embedded image
 * and thumbnails, moves and deletions, reading results back through the listing helpers and the
 * module-level TemplateService. Categories are created by name and their keys are looked up by
 * name, so names must be unique. The second test checks that, along with duplicate templates and
 * moves to unknown categories. Both tests delete their templates and categories in finally blocks,
 * and the first test then confirms that no "console" template or greetings category is left.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.manager.form.TemplateManagementForm;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.UserData;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.database.domain.TemplateBean;
import com.solvaro.sensmail.web.database.domain.TemplateCategoryBean;
import com.solvaro.sensmail.web.module.template.TemplateCategoryForm;
import com.solvaro.sensmail.web.module.template.TemplateForm;
import com.solvaro.sensmail.web.module.template.TemplateService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class TemplateManagementServiceTest extends WebContextTest {

    /**
     * Name under TEMPFILE_PATH of the image that the template content references by cid.
     */
    private static final String CID = "consoleembeddedimage000000001";

    @Autowired
    private TemplateManagementService templateManagementService;
    @Autowired
    private TemplateService templateService;

    /**
     * Finds the key of the category with exactly this name among MHOST's categories, or null when
     * there is none.
     */
    private String categoryKey(String name) throws Exception {
        for (TemplateCategoryBean category : templateManagementService.getTemplateCategoryList(MHOST)) {
            if (name.equals(category.getCategory_name())) {
                return category.getUkey();
            }
        }
        return null;
    }

    /**
     * Lists templates in one category that match "console", first page of 15.
     */
    private List<TemplateBean> listed(String categoryKey) throws Exception {
        TemplateManagementForm form = new TemplateManagementForm();
        form.setMhost(MHOST);
        form.setSel_category_key(categoryKey);
        form.setSearchText("console");
        form.setCpage("1");
        form.setPagesize("15");
        return templateManagementService.getTemplateList(form).getTemplateList();
    }

    /**
     * Writes a blank width x width PNG to a temp file and wraps it as an upload named thumb.png.
     */
    private CommonFile thumbnail(int width) throws Exception {
        File file = File.createTempFile("consolethumb", ".png");
        ImageIO.write(new BufferedImage(width, width, BufferedImage.TYPE_INT_RGB), "png", file);
        CommonFile upload = new CommonFile();
        upload.setFile(file);
        upload.setFileName("thumb.png");
        return upload;
    }

    @Test
    public void mailTemplatesWithCategoriesAndImages() throws Exception {
        templateManagementService.addTemplateCategory(MHOST, "console greetings");
        templateManagementService.addTemplateCategory(MHOST, "console notices");
        String greetings = categoryKey("console greetings");
        String notices = categoryKey("console notices");
        String ukey = null;
        try {
            // Renaming keeps the key: the notices key now names "console news".
            assertEquals(1, templateManagementService.editTemplateCategory(MHOST, notices, "console news"));
            assertEquals("console news", templateManagementService.getTemplateCategory(MHOST, notices).getCategory_name());
            TemplateCategoryForm page = new TemplateCategoryForm();
            page.setCpage("1");
            page.setPageSize("100");
            assertTrue(templateManagementService.getTemplateCategoryList(MHOST, page).getCategoryList().size() >= 2);

            // The add picks up the cid image from the temp folder and consumes it, so the file
            // must be gone afterwards.
            File embedded = new File(ImsConstant.TEMPFILE_PATH, CID);
            embedded.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", embedded);
            TemplateForm form = new TemplateForm();
            form.setMhost(MHOST);
            form.setSubject("console welcome");
            form.setCategory_key(greetings);
            form.setContent("<p>Hello</p><img src=\"/image/upload.do?cid=" + CID + "\">");
            // The 320-pixel-wide thumbnail upload is stored 160 pixels wide.
            assertEquals(1, templateManagementService.addTemplate(form, Collections.singletonList(thumbnail(320))));
            assertFalse(embedded.exists());

            List<TemplateBean> list = listed(greetings);
            assertEquals(1, list.size());
            ukey = list.get(0).getUkey();
            assertNotNull(list.get(0).getImageKey());
            // Image info number 1 of the template gives the thumbnail's file name under UserData
            // path 3.
            File thumb = new File(UserData.getPath(3), templateService.getTemplateImageInfo(MHOST, ukey, 1).getImgname());
            assertEquals(160, ImageIO.read(thumb).getWidth());

            TemplateManagementForm info = new TemplateManagementForm();
            info.setUkey(ukey);
            info = templateManagementService.getTemplateInfo(MHOST, info);
            assertEquals("console welcome", info.getSubject());
            // The stored content has the cid link replaced by a template image URL; the ampersand
            // may come back escaped or not.
            assertTrue(info.getContent().contains("/image/template.do?type=0&amp;ukey=")
                    || info.getContent().contains("/image/template.do?type=0&ukey="));

            TemplateForm edit = new TemplateForm();
            edit.setMhost(MHOST);
            edit.setUkey(ukey);
            edit.setSubject("console welcome aboard");
            edit.setCategory_key(greetings);
            edit.setContent("<p>Welcome</p>");
            // Modifying with a new 200-pixel thumbnail removes the old thumbnail file, and the
            // content is saved as given.
            assertEquals(1, templateManagementService.modifyTemplate(edit, Collections.singletonList(thumbnail(200))));
            assertFalse(thumb.exists());
            assertEquals("<p>Welcome</p>", templateService.getTemplateInfo(MHOST, ukey).getContent());

            // moveTemplate is expected to return 0, although the listings after it show that the
            // template did move.
            assertEquals(0, templateManagementService.moveTemplate(MHOST, new String[] {ukey}, notices));
            assertTrue(listed(greetings).isEmpty());
            assertEquals("console welcome aboard", listed(notices).get(0).getSubject());
            // Deleting a category keeps its templates and sets their category key to null.
            templateManagementService.deleteTemplateCategory(MHOST, new String[] {notices});
            assertEquals(null, templateService.getTemplateInfo(MHOST, ukey).getCategory_key());
        } finally {
            if (ukey != null) {
                templateManagementService.deleteTemplate(MHOST, new String[] {ukey});
            }
            // Deletes both categories, though notices may already be gone.
            templateManagementService.deleteTemplateCategory(MHOST, new String[] {greetings, notices});
        }
        // ALL_CATEGORY lists templates across all categories, which shows none remain.
        assertTrue(listed(TemplateService.ALL_CATEGORY).isEmpty());
        assertEquals(null, categoryKey("console greetings"));
    }

    @Test
    public void templateAndCategoryNamesAreUnique() throws Exception {
        templateManagementService.addTemplateCategory(MHOST, "console unique");
        String category = categoryKey("console unique");
        String ukey = null;
        try {
            try {
                // A second category with the same name must fail with AdminException 3010.
                templateManagementService.addTemplateCategory(MHOST, "console unique");
                fail();
            } catch (com.solvaro.sensmail.web.exception.AdminException e) {
                assertEquals(3010, e.getErrorCode());
            }
            TemplateForm form = new TemplateForm();
            form.setMhost(MHOST);
            form.setSubject("console same");
            form.setCategory_key(category);
            form.setContent("<p>x</p>");
            templateManagementService.addTemplate(form, new ArrayList<CommonFile>());
            ukey = listed(category).get(0).getUkey();
            try {
                // Adding the same form again fails with a CommonException, not an AdminException,
                // with code 3043.
                templateManagementService.addTemplate(form, new ArrayList<CommonFile>());
                fail();
            } catch (CommonException e) {
                assertEquals(3043, e.getErrorCode());
            }
            try {
                // A move to an unknown category key must fail with 3021.
                templateManagementService.moveTemplate(MHOST, new String[] {ukey}, "console-no-such-category");
                fail();
            } catch (com.solvaro.sensmail.web.exception.AdminException e) {
                assertEquals(3021, e.getErrorCode());
            }
        } finally {
            if (ukey != null) {
                templateManagementService.deleteTemplate(MHOST, new String[] {ukey});
            }
            templateManagementService.deleteTemplateCategory(MHOST, new String[] {category});
        }
    }
}
