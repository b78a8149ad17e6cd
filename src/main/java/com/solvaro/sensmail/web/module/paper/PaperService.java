/*
 * Manages stationery papers and their categories for each mail host (mhost) through PaperMapper,
 * and keeps the paper image files in the directory returned by UserData.getPath(5). A paper is
 * stored in one of two forms. A link paper (IMG_TYPE_LINK) keeps the image strings from the form
 * as they are. An attach paper (IMG_TYPE_ATTACH) has uploaded files, which are checked with Tika,
 * resized by resizeAndUploadImage and saved under names built from the paper ukey. Deleting or
 * re-editing a paper removes stored files only when its recorded type is attach. Failures are
 * reported as AdminException or CommonException with numeric codes: 1000 for bad arguments and
 * 1019 for most wrapped mapper failures.
 */
package com.solvaro.sensmail.web.module.paper;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImFileUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.app.webmail.manager.form.PaperManagementForm;
import com.solvaro.sensmail.web.common.ImImageUtils;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.UserData;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.database.domain.PaperBean;
import com.solvaro.sensmail.web.database.domain.PaperCategoryBean;
import com.solvaro.sensmail.web.database.mapper.PaperMapper;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.exception.CommonException;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.lang.StringUtils;
import org.apache.tika.Tika;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PaperService {
	
	private final Logger log = LoggerFactory.getLogger(PaperService.class);
	
	/**
	 * Target width in pixels for top, body and bottom images; if the configured constant is zero
	 * or negative, 600 is used instead.
	 */
	private final int paper_width = (ImsConstant.PAPER_IMAGE_WIDTH > 0 ? ImsConstant.PAPER_IMAGE_WIDTH : 600);
	
	/**
	 * Every database read and write in this service goes through this mapper.
	 */
	@Autowired
	protected PaperMapper paperMapper;
	
	public static final String ALL_CATEGORY = "0";
	/**
	 * Stored as category_id when the form gives no category, so such papers have a null category.
	 */
	public static final String NON_CATEGORY = null;
	
	/**
	 * 지정된 계정에 속한 배경지 카테고리 목록을 가져온다.
	 * 
	 * @param mhost 사용자 도메인
	 * @return
	 * @throws Exception
	 */
	public List<PaperCategoryBean> getPaperCategoryList(String mhost) throws Exception {
		// An empty or null mhost is rejected with code 1000. This method throws CommonException,
		// while most other methods here throw AdminException.
		if(!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is mhost = {}", mhost);
			throw new CommonException(1000);
		}
		
		List<PaperCategoryBean> categoryList = null;
		try {
			// Any mapper failure is logged and replaced by code 1019; the original exception is
			// not passed on.
			categoryList = paperMapper.getPaperCategoryList(mhost);
		} catch(Exception e) {
			log.error("Argument is mhost = {}", mhost);
			throw new CommonException(1019);
		}
		return categoryList;
	}
	
	/**
	 * 배경지 상세내역을 조회한다.
	 * 
	 * @param mhost 사용자 도메인
	 * @param ukey Paper Key
	 * @return
	 * @throws Exception
	 */
	public PaperBean getPaperInfo(String mhost, String ukey) throws Exception {
		// Both keys must be non-empty. The edit methods call this with the form's ukey, so an
		// empty ukey there surfaces as the 1019 they throw when this call fails.
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(ukey)) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			throw new AdminException(1000);
		}
		
		PaperBean paper = null;
		try {
			// Returns null when no paper matches; callers must handle that case themselves.
			paper = paperMapper.getPaperInfo(mhost, ukey);
		} catch(Exception e) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1019);
		}
		return paper;
	}
	
	/**
	 * 배경지를 삭제한다.
	 * 
	 * @param mhost 사용자 도메인
	 * @param ukeys Paper Key 배열
	 * @return 삭제된 배경지 수
	 * @throws Exception
	 */
	public int deletePaper(String mhost, String[] ukeys) throws Exception {
		// ukeys must be non-null and hold at least one key.
		if(!ImCheckUtil.isNotEmpty(mhost) || (ukeys == null || ukeys.length <= 0)) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukeys = {}", Arrays.toString(ukeys));
			throw new AdminException(1000);
		}
		
		// The storage directory is created if it is missing, and failing to create it aborts with
		// 1002 before any record is touched.
		String path = UserData.getPath(5);
		File fileDir = new File(path);
		if(!fileDir.exists()) {
			if(!fileDir.mkdirs()) {
				log.error("Argument is fileDir = {}", fileDir.toString());
				throw new AdminException(1002);
			}
		}
		
		int count = 0;
		if(ukeys.length > 0) {
			for(int i=0; i<ukeys.length; i++) {
				// Each key is looked up first, so keys with no matching paper are skipped and not
				// counted. Mapper exceptions in this loop are not wrapped and propagate as they
				// are.
				PaperBean paper = paperMapper.getPaperInfo(mhost, ukeys[i]);
				if(paper != null) {
					// The record is removed before its files. File.delete results are ignored, so
					// a missing file does not stop the loop. For link papers the image fields hold
					// the form's strings, and no file is touched.
					paperMapper.deletePaper(mhost, ukeys[i]);
					if(PaperBean.IMG_TYPE_ATTACH.equals(paper.getImg_type())) {
						File topFile = new File(path + File.separator + paper.getTop_img());
						topFile.delete();
						File bodyFile = new File(path + File.separator + paper.getBody_img());
						bodyFile.delete();
						File bottomFile = new File(path + File.separator + paper.getBottom_img());
						bottomFile.delete();
					}
					// Counts only papers that were found; for example, three keys with one unknown
					// give 2.
					count++;
				}
			}
		}
		return count;
	}
	
	/**
	 * 지정된 계정에 속한 배경지 리스트를 조회한다.
	 * 
	 * @param mhost 사용자 도메인
	 * @param categoryId Category ID 값
	 * @param currentPage 현재 페이지 번호
	 * @param pageSize 출력할 페이지수
	 * @param search_option 검색할 정보
	 * @param search_text 검색어
	 * @return ImPage IMPAGE - 페이지 처리를 위한 MODEL, List<PaperBean> PAPER_LIST - 배경지 목록
	 * @throws Exception
	 */
	public Map<String, Object> getPaperList(String mhost, String categoryId, String currentPage, String pageSize, String search_option, String search_text) throws Exception {
		if(!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1000);
		}
		
		if(ImCheckUtil.isNotEmpty(search_text)) {
			// Wraps the term for substring matching in the query; for example, "memo" becomes
			// "%memo%". An empty term is passed on unchanged.
			search_text = "%" + search_text + "%";
		}
		
		int paperCount = 0;
		try {
			// The total is counted with the same filters as the page query, so that ImPage can
			// compute the page bounds before the list is fetched.
			paperCount = paperMapper.getPaperCountForList(mhost, categoryId, search_option, search_text);
		} catch(Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is category_id = {}", categoryId);
			log.error("Error is", e);
			throw new CommonException(1019);
		}
		
		int cpage = ImStringUtil.parseInt(currentPage);
		int pSize = ImStringUtil.parseInt(pageSize);
		// The page model built from the parsed page number, page size and total count is what
		// getPaperListByPage uses to select the rows.
		ImPage imPage = new ImPage(cpage, pSize, paperCount, 2);
		
		List<PaperBean> paperList = null;
		try {
			paperList = paperMapper.getPaperListByPage(mhost, categoryId, imPage, search_option, search_text);
		} catch(Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is category_id = {}", categoryId);
			log.error("Argument is imPage = {}", imPage.toString());
			throw new CommonException(1019);
		}
		
		// Callers read the result under the keys IMPAGE and PAPER_LIST.
		Map<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("IMPAGE", imPage);
		resultMap.put("PAPER_LIST", paperList);
		
		return resultMap;
	}
	
	/**
	 * 배경지를 추가한다. 모든 이미지의 위치는 경로로써 전달되는 URL로 설정된다.
	 * 
	 * @param form
	 * @return
	 * @throws Exception
	 */
	public int addPaperInPath(PaperManagementForm form, CommonFile file) throws Exception {
		// Only mhost and paper_name are required here; userid may be empty.
		if(form == null || !ImCheckUtil.isNotEmpty(form.getMhost()) || !ImCheckUtil.isNotEmpty(form.getPaper_name())) {
			log.error("Argument is form ={}", form);
			if(form != null) {
				log.error("Argument is mhost = {}", form.getMhost());
				log.error("Argument is userid = {}", form.getUserid());
				log.error("Argument is paper_name = {}", form.getPaper_name());
			}
			throw new AdminException(1000);
		}
		
		int exist_count = 0;
		try {
			// A paper with the same name in the same mhost and category counts as a duplicate and
			// is rejected with 3043.
			exist_count = paperMapper.getPaperCount(form.getMhost(), form.getCategory_id(), form.getPaper_name());
		} catch(Exception e) {
			log.error("Argument is mhost = {}", form.getMhost());
			log.error("Argument is category_id = {}", form.getCategory_id());
			log.error("Argument is paper_name = {}", form.getPaper_name());
			throw new AdminException(1019);
		}
		if(exist_count > 0) {
			log.error("Argument is mhost = {}", form.getMhost());
			log.error("Argument is category_id = {}", form.getCategory_id());
			log.error("Argument is paper_name = {}", form.getPaper_name());
			throw new AdminException(3043);
		}
		
		PaperBean paper = new PaperBean();
		// The 24-character key identifies the record and is also the base name of its preview
		// image file.
		String ukey = ImUtils.makeKey(24);
		paper.setUkey(ukey);
		
		//사전보기 이미지 파일 업로드
		if(file != null  && ImCheckUtil.isNotEmpty(file.getFileName())) {
			String new_name = resizeAndUploadImage(file, ukey, true);
			paper.setPreview_img(new_name);
		}
		
		paper.setPaper_name(form.getPaper_name());
		paper.setMhost(form.getMhost());
		paper.setUserid(form.getUserid());
		if(ImCheckUtil.isNotEmpty(form.getCategory_id())) {
			paper.setCategory_id(form.getCategory_id());
		} else {
			paper.setCategory_id(NON_CATEGORY);
		}
		// Link type: top, body and bottom come straight from the form, and no files are written
		// for them.
		paper.setImg_type(PaperBean.IMG_TYPE_LINK);
		paper.setTop_img(form.getTop_img());
		// repeat falls back to PaperBean.REPEAT_FALSE when the form leaves it empty.
		paper.setRepeat(ImCheckUtil.isNotEmpty(form.getRepeat()) ? form.getRepeat() : PaperBean.REPEAT_FALSE);
		paper.setBody_img(form.getBody_img());
		paper.setBottom_img(form.getBottom_img());
		paper.setRegdate(new Date());
		
		try {
			return paperMapper.insertPaper(paper);
		} catch(Exception e) {
			log.error("Argument is paper = {}", paper.toString());
			throw new AdminException(1019);
		}
	}
	
	/**
	 * 배경지를 추가한다. 각 이미지의 위치는 이미지 업로드를 통해 파일 경로로 설정된다.
	 * 
	 * @param form
	 * @return
	 * @throws Exception
	 */
	public int addPaperInUpload(PaperManagementForm form, Map<String, CommonFile> fileList) throws Exception {
		if(form == null || !ImCheckUtil.isNotEmpty(form.getMhost()) || !ImCheckUtil.isNotEmpty(form.getPaper_name())) {
			log.error("Argument is form ={}", form);
			if(form != null) {
				log.error("Argument is mhost = {}", form.getMhost());
				log.error("Argument is userid = {}", form.getUserid());
				log.error("Argument is paper_name = {}", form.getPaper_name());
			}
			throw new AdminException(1000);
		}
		
		//배경지 이름 중복검사
		int exist_count = 0;
		try {
			exist_count = paperMapper.getPaperCount(form.getMhost(), form.getCategory_id(), form.getPaper_name());
		} catch(Exception e) {
			log.error("Argument is mhost = {}", form.getMhost());
			log.error("Argument is category_id = {}", form.getCategory_id());
			log.error("Argument is paper_name = {}", form.getPaper_name());
			throw new AdminException(1019);
		}
		if(exist_count > 0) {
			log.error("Argument is mhost = {}", form.getMhost());
			log.error("Argument is category_id = {}", form.getCategory_id());
			log.error("Argument is paper_name = {}", form.getPaper_name());
			throw new AdminException(3043);
		}
		
		// At least one of topImg, bodyImg or bottomImg must carry a file name, or 1002 is thrown;
		// for example, a request with only bodyImg passes. fileList itself must not be null.
		if(   (fileList.get("topImg") == null     || !ImCheckUtil.isNotEmpty(fileList.get("topImg").getFileName()))
			&&(fileList.get("bodyImg") == null    || !ImCheckUtil.isNotEmpty(fileList.get("bodyImg").getFileName()))
			&&(fileList.get("bottomImg") == null  || !ImCheckUtil.isNotEmpty(fileList.get("bottomImg").getFileName())) ) {
			
			log.error("Argument is {}", fileList.toString());
			throw new AdminException(1002);
		}
		
		// Ensures the directory exists up front; resizeAndUploadImage performs the same check
		// again for each file.
		String path = UserData.getPath(5);
		File fileDir = new File(path);
		if(!fileDir.exists()) {
			if(!fileDir.mkdirs()) {
				log.error("Argument is fileDir = {}", fileDir.toString());
				throw new AdminException(1002);
			}
		}
		
		PaperBean paper = new PaperBean();
		paper.setRegdate(new Date());
		// Stored files are named ukey, ukey_top, ukey_body and ukey_bottom, each followed by the
		// upload's extension.
		String ukey = ImUtils.makeKey(24);
		paper.setUkey(ukey);
		
		//사전보기 이미지 파일 업로드
		CommonFile previewImg = fileList.get("previewImg");
		if(previewImg != null  && ImCheckUtil.isNotEmpty(previewImg.getFileName())) {
			// Each upload is checked for an allowed image MIME type before it is resized. Files
			// are handled in the order preview, top, body, bottom, so a rejection at a later slot
			// leaves the files already written for earlier slots in the directory.
			isImageFileCheck(previewImg.getFile());
			String new_name = resizeAndUploadImage(previewImg, ukey, true);
			paper.setPreview_img(new_name);
		}
		
		paper.setPaper_name(form.getPaper_name());
		paper.setMhost(form.getMhost());
		paper.setUserid(form.getUserid());
		if(ImCheckUtil.isNotEmpty(form.getCategory_id())) {
			paper.setCategory_id(form.getCategory_id());
		} else {
			paper.setCategory_id(NON_CATEGORY);
		}
		// Attach type is what makes deletePaper and the edit methods remove this paper's stored
		// files later.
		paper.setImg_type(PaperBean.IMG_TYPE_ATTACH);
		
		//상단 배너 이미지 파일 업로드
		CommonFile topImg = fileList.get("topImg");
		if(topImg != null && ImCheckUtil.isNotEmpty(topImg.getFileName())) {
			isImageFileCheck(topImg.getFile());
			// Passing false scales the image to paper_width and keeps its aspect ratio.
			String new_name = resizeAndUploadImage(topImg, ukey + "_top", false);
			paper.setTop_img(new_name);
		}
		paper.setRepeat(ImCheckUtil.isNotEmpty(form.getRepeat()) ? form.getRepeat() : PaperBean.REPEAT_FALSE);
		
		//중앙 이미지 파일 업로드
		CommonFile bodyImg = fileList.get("bodyImg");
		if(bodyImg != null && ImCheckUtil.isNotEmpty(bodyImg.getFileName())) {
			isImageFileCheck(bodyImg.getFile());
			String new_name = resizeAndUploadImage(bodyImg, ukey + "_body", false);
			paper.setBody_img(new_name);;
		}
		
		//하단 이미지 파일 업로드
		CommonFile bottomImg = fileList.get("bottomImg");
		if(bottomImg != null && ImCheckUtil.isNotEmpty(bottomImg.getFileName())) {
			isImageFileCheck(bottomImg.getFile());
			String new_name = resizeAndUploadImage(bottomImg, ukey + "_bottom", false);
			paper.setBottom_img(new_name);
		}
		
		try {
			return paperMapper.insertPaper(paper);
		} catch(Exception e) {
			log.error("Argument is paper = {}", paper.toString());
			throw new AdminException(1019);
		}
	}
	
	/**
	 * 이미지 업로드에 의해 전달된 이미지 파일을 최적화하고 지정된 디렉토리로 이동한다.
	 *
	 * @param file 이미지 파일 정보를 갖고 있는 CommonFile
	 * @param new_file_name 이동할 이미지 파일 이름(확장자 제외)
	 * @param isPreview 사전보기용 이미지 최적화 여부
	 * @return
	 * @throws Exception
	 */
	private String resizeAndUploadImage(CommonFile file, String new_file_name, boolean isPreview) throws Exception {
		// Resolves the storage directory on every call and creates it if needed, so the method
		// works even when the caller has not done so.
		String path = UserData.getPath(5);
		
		File fileDir = new File(path);
		if(!fileDir.exists()) {
			if(!fileDir.mkdirs()) {
				log.error("Argument is fileDir = {}", fileDir.toString());
				throw new AdminException(1002);
			}
		}
		
		File uploadFile = file.getFile();
		String fileName = file.getFileName();
		// The saved name is the given base plus the extension ImFileUtil.getFileExt takes from the
		// original file name. Only this name, without the directory, is returned and stored on the
		// bean.
		String new_name = new_file_name + "." + ImFileUtil.getFileExt(fileName);
		
		File destFile = new File(path + File.separator + new_name);
		
		// Preview images are always forced to 160x120, whatever their aspect ratio.
		int width = 160;
		int height = 120;
		
		if(!isPreview) {
			BufferedImage bimg = ImageIO.read(uploadFile);
			width = bimg.getWidth();
			height = bimg.getHeight();
			// Scales the height to keep the aspect ratio; for example, a 1200x800 image with
			// paper_width 600 gives 800*600/1200 = 400, so the output is 600x400.
			long resize_height = (long)(height * paper_width) / width;
			
			width = paper_width;
			height = (int)resize_height;
		}
		
		// PNG files use the overload that takes an explicit "png" format and a false flag. Every
		// other type passes the result of doMakeMime as the format.
		if("png".equalsIgnoreCase(ImUtils.doMakeMime(fileName))) {
			ImImageUtils.resizeImage(uploadFile,
					destFile,
					width,
					height,
					"png",
					false);
		} else {
			ImImageUtils.resizeImage(uploadFile,
					destFile,
					width,
					height,
					ImUtils.doMakeMime(fileName));
		}
		// The uploaded source file is deleted once the resized copy is written; the result of the
		// delete is ignored.
		uploadFile.delete();
		
		return new_name;
	}
	
	/**
	 *  지정된 배경지를 수정한다. 모든 이미지의 위치는 경로로써 전달되는 URL로 설정된다.
	 * 
	 * @param form
	 * @return
	 * @throws Exception
	 */
	public int editPaperInPath(PaperManagementForm form, CommonFile file) throws Exception {
		
		// Unlike the other add and edit methods, this one also requires userid. Lines after this
		// also require all three image strings, because a link paper is replaced as a whole.
		if(   form == null 
			|| !ImCheckUtil.isNotEmpty(form.getMhost())
			|| !ImCheckUtil.isNotEmpty(form.getUserid())
			|| !ImCheckUtil.isNotEmpty(form.getPaper_name())) {
			
			log.error("Argument is form ={}", form);
			if(form != null) {
				log.error("Argument is mhost = {}", form.getMhost());
				log.error("Argument is userid = {}", form.getUserid());
				log.error("Argument is paper_name = {}", form.getPaper_name());
			}
			throw new AdminException(1000);
		}
		
		if(   !ImCheckUtil.isNotEmpty(form.getTop_img())
			|| !ImCheckUtil.isNotEmpty(form.getBody_img())
			|| !ImCheckUtil.isNotEmpty(form.getBottom_img())) {
			
			log.error("Argument is top_img = {}", form.getTop_img());
			log.error("Argument is body_img = {}", form.getBody_img());
			log.error("Argument is bottom_img = {}", form.getBottom_img());
			throw new AdminException(1000);
		}
		
		String mhost = form.getMhost();
		// The paper key comes from the form; it is validated only inside getPaperInfo.
		String ukey = form.getUkey();
		PaperBean original_paper = null;
		try {
			original_paper = this.getPaperInfo(mhost, ukey);
		} catch(Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			throw new AdminException(1019);
		}
		if(original_paper == null) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			throw new AdminException(3033);
		}
		
		// The duplicate-name check runs only when the name changes, and case is ignored in the
		// comparison. For example, renaming "Memo" to "memo" skips the check.
		if(!original_paper.getPaper_name().equalsIgnoreCase(form.getPaper_name())) {
			int exist_count = 0;
			try {
				exist_count = paperMapper.getPaperCount(form.getMhost(), form.getCategory_id(), form.getPaper_name());
			} catch(Exception e) {
				log.error("Argument is mhost = {}", form.getMhost());
				log.error("Argument is category_id = {}", form.getCategory_id());
				log.error("Argument is paper_name = {}", form.getPaper_name());
				throw new AdminException(1019);
			}
			if(exist_count > 0) {
				log.error("Argument is mhost = {}", form.getMhost());
				log.error("Argument is category_id = {}", form.getCategory_id());
				log.error("Argument is paper_name = {}", form.getPaper_name());
				throw new AdminException(3043);
			}
		}
		
		String path = UserData.getPath(5);
		File fileDir = new File(path);
		if(!fileDir.exists()) {
			if(!fileDir.mkdirs()) {
				log.error("Argument is fileDir = {}", fileDir.toString());
				throw new AdminException(1002);
			}
		}
		
		// If the paper was an attach paper, its stored top, body and bottom files are deleted
		// before it becomes a link paper. The preview file is not removed here.
		if(PaperBean.IMG_TYPE_ATTACH.equals(original_paper.getImg_type())) {
			File topFile = new File(path + File.separator + original_paper.getTop_img());
			topFile.delete();
			File bodyFile = new File(path + File.separator + original_paper.getBody_img());
			bodyFile.delete();
			File bottomFile = new File(path + File.separator + original_paper.getBottom_img());
			bottomFile.delete();
		}
		
		if(file != null  && ImCheckUtil.isNotEmpty(file.getFileName())) {
			// A new preview reuses the base name ukey, so an upload with the same extension
			// overwrites the previous preview file.
			String new_name = resizeAndUploadImage(file, ukey, true);
			original_paper.setPreview_img(new_name);;
		}
		original_paper.setPaper_name(form.getPaper_name());
		if(ImCheckUtil.isNotEmpty(form.getCategory_id())) {
			original_paper.setCategory_id(form.getCategory_id());
		} else {
			original_paper.setCategory_id(NON_CATEGORY);
		}
		// After this edit the paper is always a link paper, whatever its type was before.
		original_paper.setImg_type(PaperBean.IMG_TYPE_LINK);
		original_paper.setTop_img(form.getTop_img());
		original_paper.setRepeat(ImCheckUtil.isNotEmpty(form.getRepeat()) ? form.getRepeat() : PaperBean.REPEAT_FALSE);
		original_paper.setBody_img(form.getBody_img());
		original_paper.setBottom_img(form.getBottom_img());
		
		try {
			return paperMapper.updatePaperInfo(original_paper);
		} catch(Exception e) {
			log.error("Argument is paper = {}", original_paper.toString());
			throw new AdminException(1019);
		}
	}
	
	/**
	 *  지정된 배경지를 수정한다. 각 이미지의 위치는 이미지 업로드를 통해 파일 경로로 설정된다.
	 * 
	 * @param form
	 * @return
	 * @throws Exception
	 */
	public int editPaperInUpload(PaperManagementForm form, Map<String, CommonFile> fileList) throws Exception {
		
		// Only mhost and paper_name are required. Image files are validated later, against the
		// type the paper had before the edit.
		if(form == null || !ImCheckUtil.isNotEmpty(form.getMhost()) || !ImCheckUtil.isNotEmpty(form.getPaper_name())) {
			log.error("Argument is form ={}", form);
			if(form != null) {
				log.error("Argument is mhost = {}", form.getMhost());
				log.error("Argument is userid = {}", form.getUserid());
				log.error("Argument is paper_name = {}", form.getPaper_name());
			}
			throw new AdminException(1000);
		}
		
		String mhost = form.getMhost();
		String ukey = form.getUkey();
		PaperBean original_paper = null;
		try {
			original_paper = this.getPaperInfo(mhost, ukey);
		} catch(Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			throw new AdminException(1019);
		}
		if(original_paper == null) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			throw new AdminException(3033);
		}
		
		// The same case-insensitive rename rule as editPaperInPath: a duplicate is checked only
		// when the name changes.
		if(!original_paper.getPaper_name().equalsIgnoreCase(form.getPaper_name())) {
			int exist_count = 0;
			try {
				exist_count = paperMapper.getPaperCount(form.getMhost(), form.getCategory_id(), form.getPaper_name());
			} catch(Exception e) {
				log.error("Argument is mhost = {}", form.getMhost());
				log.error("Argument is category_id = {}", form.getCategory_id());
				log.error("Argument is paper_name = {}", form.getPaper_name());
				throw new AdminException(1019);
			}
			if(exist_count > 0) {
				log.error("Argument is mhost = {}", form.getMhost());
				log.error("Argument is category_id = {}", form.getCategory_id());
				log.error("Argument is paper_name = {}", form.getPaper_name());
				throw new AdminException(3043);
			}
		}
		
		// New files are required only when the paper is not already an attach paper. An existing
		// attach paper may be saved with no uploads and keeps its image names, while a link paper
		// switched to upload with no top, body or bottom file fails with 1002.
		if(   !PaperBean.IMG_TYPE_ATTACH.equals(original_paper.getImg_type())
				&&(fileList.get("topImg") == null     || !ImCheckUtil.isNotEmpty(fileList.get("topImg").getFileName()))
				&&(fileList.get("bodyImg") == null    || !ImCheckUtil.isNotEmpty(fileList.get("bodyImg").getFileName()))
				&&(fileList.get("bottomImg") == null  || !ImCheckUtil.isNotEmpty(fileList.get("bottomImg").getFileName())) ) {
				
				log.error("Argument is {}", fileList.toString());
				throw new AdminException(1002);
		}
		
		//사전보기 이미지 파일 업로드
		CommonFile previewImg = fileList.get("previewImg");
		if(previewImg != null && ImCheckUtil.isNotEmpty(previewImg.getFileName())) {
			// The preview is saved under the base name ukey, so an upload with the same extension
			// replaces the previous preview file.
			String new_name = resizeAndUploadImage(previewImg, ukey, true);
			original_paper.setPreview_img(new_name);;
		}
		
		original_paper.setPaper_name(form.getPaper_name());
		
		if(ImCheckUtil.isNotEmpty(form.getCategory_id())) {
			original_paper.setCategory_id(form.getCategory_id());
		} else {
			original_paper.setCategory_id(NON_CATEGORY);
		}

		// Image slots that get no new file keep their previous stored value. New files reuse the
		// names ukey_top, ukey_body and ukey_bottom, so same-extension uploads overwrite the old
		// files in place.
		original_paper.setImg_type(PaperBean.IMG_TYPE_ATTACH);
		
		//상단 배너 이미지 파일 업로드
		CommonFile topImg = fileList.get("topImg");
		if(topImg != null && ImCheckUtil.isNotEmpty(topImg.getFileName())) {
			String new_name = resizeAndUploadImage(topImg, ukey + "_top", false);
			original_paper.setTop_img(new_name);
		}
			
		original_paper.setRepeat(ImCheckUtil.isNotEmpty(form.getRepeat()) ? form.getRepeat() : PaperBean.REPEAT_FALSE);
		
		//중앙 이미지 파일 업로드
		CommonFile bodyImg = fileList.get("bodyImg");
		if(bodyImg != null && ImCheckUtil.isNotEmpty(bodyImg.getFileName())) {
			String new_name = resizeAndUploadImage(bodyImg, ukey + "_body", false);
			original_paper.setBody_img(new_name);;
		}
		
		//하단 이미지 파일 업로드
		CommonFile bottomImg = fileList.get("bottomImg");
		if(bottomImg != null && ImCheckUtil.isNotEmpty(bottomImg.getFileName())) {
			String new_name = resizeAndUploadImage(bottomImg, ukey + "_bottom", false);
			original_paper.setBottom_img(new_name);
		}
		
		try {
			return paperMapper.updatePaperInfo(original_paper);
		} catch(Exception e) {
			log.error("Argument is paper = {}", original_paper.toString());
			throw new AdminException(1019);
		}
	}
	
	/**
	 * 배경지 카테고리를 이동한다.
	 * 
	 * @param mhost 사용자 도메인
	 * @param ukeys Paper 키
	 * @param category_id Paper 카테고리 ID
	 * @return 이동 대상 카테고리에 이미 존재하여 이동하지 않은 배경지 수
	 * @throws Exception
	 */
	public int movePaper(String mhost, String[] ukeys, String category_id) throws Exception {
		if(!ImCheckUtil.isNotEmpty(mhost) || (ukeys == null || ukeys.length <= 0) ) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukeys = {}", Arrays.toString(ukeys));
			throw new AdminException(1000);
		}
		
		// An empty category_id skips the existence check and is passed to the mapper unchanged,
		// moving the papers out of any category. A non-empty id must belong to this mhost, or 3021
		// is thrown.
		if(StringUtils.isNotEmpty(category_id)) {
			PaperCategoryBean category = paperMapper.getPaperCategory(mhost, category_id);
			if(category == null) {
				log.error("Argument is mhost = {}", mhost);
				log.error("Argument is category_key = {}", category_id);
				throw new AdminException(3021);
			}
		}
		
		List<String> move_ukeys = new ArrayList<String>();
		int exist_count = 0;
		for(String ukey:ukeys) {
			int count = 0;
			try {
				// A positive count means a conflict in the target category: the key is counted and
				// not moved. A mapper error here only logs and skips the key, which is then
				// neither moved nor counted.
				count = paperMapper.getPaperCountForMove(mhost, category_id, ukey);
			} catch(Exception e) {
				log.error("Argument is mhost = {}", mhost);
				log.error("Argument is category_id = {}", category_id);
				log.error("Argument is ukey = {}", ukey);
				continue;
			}
			if(count > 0) {
				exist_count += count;
			} else {
				move_ukeys.add(ukey);
			}
		}

		// Updates run only after every key has been checked. A failure partway through throws
		// 1019, and the updates already made in this loop are not undone by this method.
		try {
			for (String ukey:move_ukeys) {
				paperMapper.updatePaperForCategoryKey(mhost, category_id, ukey);
			}
		} catch(Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is category_id = {}", category_id);
			throw new AdminException(1019);
		}
		
		// Returns only the conflict count; for example, five keys with two conflicts return 2, and
		// the other three are moved.
		return exist_count;
	}
	
	/**
	 * 배경지 Category List에 대한 페이징 처리 후 PaperCategoryForm을 반환한다.
	 *  
	 * @param mhost 사용자 도메인
	 * @param form 배경지
	 * @return PaperCategoryForm
	 * @throws Exception
	 */
	public PaperCategoryForm getPaperCategoryList(String mhost, PaperCategoryForm form) throws Exception {
		
		// Paged overload: it fills the given form with the page model and the category list, then
		// returns that same form object.
		if(!ImCheckUtil.isNotEmpty(mhost) || form == null) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is form = {}", form);
			throw new AdminException(1000);
		}
		
		int total = 0;
		try {
			total = paperMapper.getPaperCategoryCount(mhost);
		} catch(Exception e) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1019);
		}
		
		int cpage = ImStringUtil.parseInt(form.getCpage());
		int pageSize = ImStringUtil.parseInt(form.getPageSize());
		// The page model is built from the parsed page number, page size and category total, and
		// getPaperCategoryListByPage uses it to select the rows.
		ImPage imPage = new ImPage(cpage, pageSize, total, 10);
		
		List<PaperCategoryBean> categoryList = null;
		try {
			categoryList = paperMapper.getPaperCategoryListByPage(mhost, imPage);
		} catch(Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is imPage = {}", imPage.toString());
			throw new AdminException(1019);
		}
		form.setImPage(imPage);
		form.setCategoryList(categoryList);
		
		return form;
	}
	
	/**
	 * 배경지 카테고리를 추가한다.
	 * 
	 * @param mhost 사용자 도메인
	 * @param userid 사용자 ID
	 * @param categoryName 카테고리 이름
	 * @throws Exception
	 */
	public void addPaperCategory(String mhost, String userid, String categoryName) throws Exception {
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(categoryName)) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is categoryName = {}", categoryName);
			throw new AdminException(1000);
		}
		
		// 배경지 카테고리 명 중복검사 
		boolean isExist = paperMapper.isExistPaperCategory(mhost, categoryName) > 0 ? true:false;
		if(isExist) {
			throw new AdminException(3010);
		}
		
		PaperCategoryBean category = new PaperCategoryBean();
		category.setMhost(mhost);
		// Each category gets its own 24-character key, and that key is what movePaper and the edit
		// and delete methods take as the category id.
		category.setUkey(ImUtils.makeKey(24));
		category.setCategory_name(categoryName);
		category.setUserid(userid);
		category.setRegdate(new Date());

		paperMapper.insertPaperCategory(category);
	}
	
	public void addPaperCategory(String mhost, String categoryName) throws Exception {
		// Convenience overload that records no user id.
		this.addPaperCategory(mhost, null, categoryName);
	}
	
	/**
	 * 배경지 카테고리를 수정한다.
	 * 
	 * @param mhost 사용자 도메인
	 * @param ukey Paper 카테고리 ID 값
	 * @param categoryName 카테고리 이름
	 * @throws Exception
	 */
	public void editPaperCategory(String mhost, String ukey, String categoryName) throws Exception {
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(ukey) || !ImCheckUtil.isNotEmpty(categoryName)) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			log.error("Argument is categoryName = {}", categoryName);
			throw new AdminException(1000);
		}
		
		PaperCategoryBean paperCategory = null;
		try {
			// The category must exist for this mhost, or 3021 is thrown.
			paperCategory = paperMapper.getPaperCategory(mhost, ukey);
		}catch(Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			throw new AdminException(1019);
		}
		
		if(paperCategory == null) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			throw new AdminException(3021);
		} else {
			// Unlike the paper-name check, this comparison is case-sensitive, so a case-only
			// rename still runs the duplicate query.
			if(!paperCategory.getCategory_name().equals(categoryName)) {
				boolean isExist = false;
				try {
					isExist = paperMapper.isExistPaperCategory(mhost, categoryName) > 0 ? true:false;
				}catch(Exception e) {
					log.error("Argument is mhost = {}", mhost);
					log.error("Argument is categoryName = {}", categoryName);
					throw new AdminException(1019);
				}
				
				if(isExist) {
					log.error("Argument is mhost = {}", mhost);
					log.error("Argument is categoryName = {}", categoryName);
					throw new AdminException(3010);
				}
			}
			paperCategory.setCategory_name(categoryName);
			// The update call is not wrapped, so a mapper failure here propagates as it is.
			paperMapper.updatePaperCategory(paperCategory);
		}
	}
	
	/**
	 * 배경지 카테고리를 삭제한다.
	 * 
	 * @param mhost 사용자 도메인
	 * @param ukeys 카테고리 Key 배열
	 * @return
	 * @throws Exception
	 */
	public int deletePaperCategory(String mhost, String[] ukeys) throws Exception {
		if(!ImCheckUtil.isNotEmpty(mhost) || (ukeys == null || ukeys.length <= 0)) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukeys = {}", Arrays.toString(ukeys));
			throw new AdminException(1000);
		}
		
		for(String ukey:ukeys) {
			try {
				// Each category is deleted and then its papers' category key is reset. The first
				// failure stops the loop with 1019, and categories already processed stay deleted.
				paperMapper.deletePaperCategory(mhost, ukey);
				paperMapper.updatePaperInitCategoryKey(mhost, ukey);
			} catch(Exception e) {
				log.error("Argument is mhost = {}", mhost);
				log.error("Argument is ukey = {}", ukey);
				throw new AdminException(1019);
			}
		}
		// Returns 1 whenever the loop finishes, whatever the number of keys.
		return 1;
	}
	
	/**
	 * 지정된 배경지 카테고리를 조회한다.
	 * 
	 * @param mhost 사용자 도메인
	 * @param ukey 카테고리 ID 값
	 * @return
	 * @throws Exception
	 */
	public PaperCategoryBean getPaperCategory(String mhost, String ukey) throws Exception {
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(ukey)) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			throw new AdminException(1000);
		}
		
		PaperCategoryBean category = null;
		try {
			category = paperMapper.getPaperCategory(mhost, ukey);
		}catch(Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			// Unlike the other lookups, this one rethrows the original mapper exception instead of
			// replacing it with 1019.
			throw e;
		}
		
		if(category == null) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			// A missing category is reported with 3033, the same code the edit methods use for a
			// missing paper.
			throw new AdminException(3033);
		} else {
			return category;
		}
	}
	
	/**
	 * 이미지 업로드에 의해 전달된 이미지 파일이 적합한 파일 타입(MIME = image/jpeg,image/gif,image/png)인지 검사한다.
	 * @param input 이미지 파일 정보를 갖고 있는 File 클래스
	 * @throws AdminException
	 */
	private void isImageFileCheck(File input) throws AdminException{
		Tika tika = new Tika();
		String mimeType = "";
		try{
			// Tika detects the type from the file's content. If reading fails, mimeType stays an
			// empty string, so the file is rejected just below.
			mimeType = tika.detect(input);
		}catch(IOException e) {
			log.error("FILE ERROR");
		}
		
		// Only JPEG, GIF and PNG are accepted; anything else, including a failed detection, throws
		// 3044.
		if(!(mimeType.equals("image/jpeg") || mimeType.equals("image/gif") || mimeType.equals("image/png"))) {
			throw new AdminException(3044);
		}
	}
}
