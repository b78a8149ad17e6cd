/*
 * Integration tests for papers, each made of a name, a category and top, body, bottom and preview
 * images, and for their categories. category() adds a category as Alice and looks up its key by
 * exact name. upload() writes a blank PNG into the temp path, and form() builds a management form
 * for MHOST and Alice. After each test, cleanUp deletes every paper found by the name search
 * "PaperTest" and every category whose name starts with it. The first test covers uploaded images:
 * resizing, consumption of the temp files, edits that keep unreplaced images, and file removal on
 * delete. The second covers link papers, moves, error codes and category renames.
 */
package com.solvaro.sensmail.web.module.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.manager.form.PaperManagementForm;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.UserData;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.database.domain.PaperBean;
import com.solvaro.sensmail.web.database.domain.PaperCategoryBean;
import com.solvaro.sensmail.web.exception.CommonException;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class PaperServiceTest extends WebContextTest {

    @Autowired
    private PaperService paperService;

    @After
    public void cleanUp() throws Exception {
        // The papers are gathered first and deleted in one call, and only when the search found
        // any; categories get the same treatment afterwards.
        List<String> keys = new ArrayList<>();
        for (PaperBean paper : papers(PaperService.ALL_CATEGORY, "PaperTest")) {
            keys.add(paper.getUkey());
        }
        if (!keys.isEmpty()) {
            paperService.deletePaper(MHOST, keys.toArray(new String[0]));
        }
        List<String> categories = new ArrayList<>();
        for (PaperCategoryBean c : paperService.getPaperCategoryList(MHOST)) {
            if (c.getCategory_name().startsWith("PaperTest")) {
                categories.add(c.getUkey());
            }
        }
        if (!categories.isEmpty()) {
            paperService.deletePaperCategory(MHOST, categories.toArray(new String[0]));
        }
    }

    /**
     * getPaperList returns a map; the papers are under "PAPER_LIST", searched on the "name" field,
     * with the paging arguments passed as strings.
     */
    @SuppressWarnings("unchecked")
    private List<PaperBean> papers(String category, String search) throws Exception {
        return (List<PaperBean>) paperService.getPaperList(MHOST, category, "1", "100", "name", search)
                .get("PAPER_LIST");
    }

    /**
     * Adds the category with Alice as its creator, then returns the key of the first category
     * whose name matches exactly. If none matches, an AssertionError with the name is thrown.
     */
    private String category(String name) throws Exception {
        paperService.addPaperCategory(MHOST, ALICE, name);
        for (PaperCategoryBean c : paperService.getPaperCategoryList(MHOST)) {
            if (c.getCategory_name().equals(name)) {
                return c.getUkey();
            }
        }
        throw new AssertionError(name);
    }

    /**
     * A new TYPE_INT_RGB image starts with every pixel zero, so the file is an all-black PNG of
     * the given size. It is stored under a "papertest-" prefix in the temp path, while the
     * CommonFile keeps the bare name as its file name.
     */
    private static CommonFile upload(String name, int width, int height) throws Exception {
        File file = new File(ImsConstant.TEMPFILE_PATH, "papertest-" + name);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        CommonFile commonFile = new CommonFile();
        commonFile.setFile(file);
        commonFile.setFileName(name);
        return commonFile;
    }

    /**
     * The category may be null, which the second test uses to create a paper outside any category.
     */
    private static PaperManagementForm form(String name, String category) {
        PaperManagementForm form = new PaperManagementForm();
        form.setMhost(MHOST);
        form.setUserid(ALICE);
        form.setPaper_name(name);
        form.setCategory_id(category);
        return form;
    }

    @Test
    public void uploadEditMoveDelete() throws Exception {
        String spring = category("PaperTest spring");
        Map<String, CommonFile> files = new HashMap<>();
        // The map key picks the image slot. Here preview, top and body are given and bottom is
        // left out.
        files.put("previewImg", upload("preview.png", 320, 240));
        files.put("topImg", upload("top.png", 1200, 200));
        files.put("bodyImg", upload("body.png", 300, 50));
        assertEquals(1, paperService.addPaperInUpload(form("PaperTest flowers", spring), files));

        PaperBean paper = papers(spring, "flowers").get(0);
        // A paper built from uploaded files is recorded as IMG_TYPE_ATTACH.
        assertEquals(PaperBean.IMG_TYPE_ATTACH, paper.getImg_type());
        File path = new File(UserData.getPath(5));
        BufferedImage top = ImageIO.read(new File(path, paper.getTop_img()));
        // The 1200 by 200 top image is expected back as 600 by 100, keeping its 6:1 ratio. The
        // 320-wide preview is expected to come back 160 wide.
        assertEquals(600, top.getWidth());
        assertEquals(100, top.getHeight());
        assertEquals(160, ImageIO.read(new File(path, paper.getPreview_img())).getWidth());
        // The temp file handed in as topImg no longer exists after the add.
        assertFalse(files.get("topImg").getFile().exists());

        // The edit supplies only a new body image. The name changes, the new 600 by 600 body keeps
        // its height of 600, and the top image file name stays the same.
        PaperManagementForm edit = form("PaperTest roses", spring);
        edit.setUkey(paper.getUkey());
        Map<String, CommonFile> newBody = new HashMap<>();
        newBody.put("bodyImg", upload("body.png", 600, 600));
        paperService.editPaperInUpload(edit, newBody);
        PaperBean edited = paperService.getPaperInfo(MHOST, paper.getUkey());
        assertEquals("PaperTest roses", edited.getPaper_name());
        assertEquals(600, ImageIO.read(new File(path, edited.getBody_img())).getHeight());
        assertEquals(paper.getTop_img(), edited.getTop_img());
        Map<String, CommonFile> allThree = new HashMap<>();
        allThree.put("topImg", upload("top.png", 1200, 200));
        allThree.put("bodyImg", upload("body.png", 300, 50));
        allThree.put("bottomImg", upload("bottom.png", 300, 50));
        // Replacing top, body and bottom in one edit is expected to return 1.
        assertEquals(1, paperService.editPaperInUpload(edit, allThree));

        String summer = category("PaperTest summer");
        // The return value expected from this move is 0. The listings that follow confirm the
        // paper has left spring and is found under summer.
        assertEquals(0, paperService.movePaper(MHOST, new String[] {paper.getUkey()}, summer));
        assertTrue(papers(spring, "PaperTest").isEmpty());
        assertEquals(1, papers(summer, "PaperTest").size());

        assertEquals(1, paperService.deletePaper(MHOST, new String[] {paper.getUkey()}));
        // Deleting the paper also removes its stored top and body image files.
        assertFalse(new File(path, edited.getTop_img()).exists());
        assertFalse(new File(path, edited.getBody_img()).exists());
        assertTrue(papers(PaperService.ALL_CATEGORY, "PaperTest").isEmpty());
    }

    @Test
    public void namesCategoriesAndFiles() throws Exception {
        String spring = category("PaperTest spring");
        // Images given as URLs with no files make addPaperInPath store a paper of IMG_TYPE_LINK.
        PaperManagementForm link = form("PaperTest link", spring);
        link.setTop_img("http://img.example.com/top.png");
        link.setBody_img("http://img.example.com/body.png");
        link.setBottom_img("http://img.example.com/bottom.png");
        paperService.addPaperInPath(link, null);
        assertEquals(PaperBean.IMG_TYPE_LINK, papers(spring, "link").get(0).getImg_type());
        // A second paper with the same name but no category is allowed. It is then picked out by
        // its null category and moved into spring, where the move returns 1.
        PaperManagementForm other = form("PaperTest link", null);
        other.setBody_img("http://img.example.com/body.png");
        paperService.addPaperInPath(other, null);
        String moving = papers(PaperService.ALL_CATEGORY, "link").stream()
                .filter(p -> p.getCategory_id() == null).findFirst().get().getUkey();
        assertEquals(1, paperService.movePaper(MHOST, new String[] {moving}, spring));

        // Each slot receives the error code of one expected failure. A call that does not throw
        // leaves 0 in its slot, which makes the final string comparison fail.
        int[] codes = new int[4];
        try {
            // Adding another "PaperTest link" to spring, which already holds papers of that name,
            // is expected to fail with 3043.
            paperService.addPaperInPath(form("PaperTest link", spring), null);
        } catch (CommonException e) {
            codes[0] = e.getErrorCode();
        }
        try {
            // This two-argument call repeats an existing category name and is expected to fail
            // with 3010.
            paperService.addPaperCategory(MHOST, "PaperTest spring");
        } catch (CommonException e) {
            codes[1] = e.getErrorCode();
        }
        // A text file named like a PNG is expected to be refused with 3044. It is deleted in
        // finally whether or not the add throws.
        File text = new File(ImsConstant.TEMPFILE_PATH, "papertest-fake.png");
        FileUtils.writeStringToFile(text, "not an image", StandardCharsets.UTF_8);
        CommonFile fake = new CommonFile();
        fake.setFile(text);
        fake.setFileName("fake.png");
        Map<String, CommonFile> files = new HashMap<>();
        files.put("bodyImg", fake);
        try {
            paperService.addPaperInUpload(form("PaperTest fake", spring), files);
        } catch (CommonException e) {
            codes[2] = e.getErrorCode();
        } finally {
            text.delete();
        }
        try {
            // An upload add with no files at all is expected to fail with 1002.
            paperService.addPaperInUpload(form("PaperTest none", spring), new HashMap<String, CommonFile>());
        } catch (CommonException e) {
            codes[3] = e.getErrorCode();
        }
        assertEquals("[3043, 3010, 3044, 1002]", Arrays.toString(codes));

        // The category keeps its key across the rename, so the same key now returns the new name.
        paperService.editPaperCategory(MHOST, spring, "PaperTest autumn");
        assertEquals("PaperTest autumn", paperService.getPaperCategory(MHOST, spring).getCategory_name());
    }
}
