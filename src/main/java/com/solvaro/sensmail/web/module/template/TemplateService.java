/*
 * Manages mail templates for one customer key (mhost): listing them whole or by page, reading one,
 * adding, deleting, and handling the image files and rows tied to each template, plus plain
 * pass-through calls for per-user templates. Adding validates the form and rejects a subject
 * already used in the same category. It then makes a 24-character key, moves embedded body images
 * from the temp directory into the template image directory while rewriting their src, inserts the
 * template row, and stores resized upload thumbnails. Embedded images are stored with isthumbnail
 * 0 and thumbnails with 1, and the image lookups tell the two apart by that flag. Mapper failures
 * are mostly logged and rethrown as CommonException or AdminException with numeric codes.
 */
package com.solvaro.sensmail.web.module.template;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImFileUtil;
import com.solvaro.common.util.ImHtmlUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.common.ImImageUtils;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.UserData;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.database.domain.TemplateBean;
import com.solvaro.sensmail.web.database.domain.TemplateCategoryBean;
import com.solvaro.sensmail.web.database.domain.TemplateImageBean;
import com.solvaro.sensmail.web.database.domain.UserTemplateBean;
import com.solvaro.sensmail.web.database.mapper.TemplateMapper;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.exception.CommonException;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TemplateService {

	/**
	 * Category key sent to the mapper when a listing call gives no category.
	 */
	public static final String ALL_CATEGORY = "0";
	/**
	 * Used as the category when none is chosen: the one-argument list passes it on, and
	 * addTemplate stores it as the template's category.
	 */
	public static final String NON_CATEGORY = null;

	private final Logger log = LoggerFactory.getLogger(TemplateService.class);

	/**
	 * Mapper
	 */
	// -- Template
	@Autowired
	protected TemplateMapper templateMapper;

	/**
	 * 템플릿 목록을 가져온다
	 *
	 * @param 고객사 Key
	 * @return
	 */
	public List<TemplateBean> getTemplateList(String mhost) throws Exception {
		// check mhost
		if (!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is mhost = {}", mhost);
			throw new CommonException(1000);
		}
		// Delegates, so the category check in the two-argument overload turns this null into
		// ALL_CATEGORY.
		return getTemplateList(mhost, NON_CATEGORY);
	}

	/**
	 * Template category 에 따른 템플릿 목록을 가져온다
	 *
	 * @param 고객사 Key
	 * @param Template category key
	 * @return
	 */
	public List<TemplateBean> getTemplateList(String mhost, String category_key) throws Exception {
		// check mhost
		if (!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is mhost = {}", mhost);
			throw new CommonException(1000);
		}
		if (!ImCheckUtil.isNotEmpty(category_key)) category_key = ALL_CATEGORY;

		// Any mapper failure is reported as code 1000, the same code as a bad argument.
		try {
			return templateMapper.getTemplateList(mhost, category_key);
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			throw new CommonException(1000);
		}
	}

	/**
	 * 페이징된 템플릿 목록을 가져온다
	 *
	 * @param 고객사 Key
	 * @param 요청 페이지
	 * @param 페이지 크기
	 * @return
	 */
	public Map<String, Object> getTemplateList(String mhost, String category_key, String currentPage, String pageSize) throws Exception {
		// check mhost
		if (!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is mhost = {}", mhost);
			throw new CommonException(1000);
		}
		if (!ImCheckUtil.isNotEmpty(category_key)) category_key = ALL_CATEGORY;

		// 페이징
		String search_text = null;
		int totalCount = 0;
		// A failed count is swallowed and leaves totalCount at 0, so the page is built as if empty
		// but the list query below still runs.
		try {
			totalCount = templateMapper.getTemplateCount(mhost, category_key, search_text);
		} catch (Exception e) { /* Not Found */ }

		// Page number and size come in as strings and are parsed here before ImPage is built from
		// them and the total count.
		int cpage = ImStringUtil.parseInt(currentPage);
		int tSize = ImStringUtil.parseInt(pageSize);
		ImPage imPage = new ImPage(cpage, tSize, totalCount, 2);

		// 리스트 추출
		List<TemplateBean> templateList = null;
		try {
			templateList = templateMapper.getTemplateListByPage(mhost, category_key, search_text, imPage);
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			throw new CommonException(1000);
		}
		// Attaches to each template on the page the key of its thumbnail image (isthumbnail 1,
		// looked up by template key); one lookup failure aborts the whole list with AdminException
		// 1019.
		for(TemplateBean template : templateList){
			TemplateImageBean image = null;
			try {
				image = templateMapper.getTemplateImageInfo(mhost, 1, null, template.getUkey());
			} catch (Exception e) {
				log.error("Argument is ukey = {}", template.getUkey());
				log.error("Argument is mhost = {}", mhost);
				throw new AdminException(1019);
			}

			if (image != null){
				String imageKey = image.getUkey();
				template.setImageKey(imageKey);
			}
		}

		// Callers read the page's rows under TEMPLATE_LIST and the paging state under IMPAGE.
		Map<String, Object> resultMap = new HashMap<String, Object>();

		resultMap.put("TEMPLATE_LIST", templateList);
		resultMap.put("IMPAGE", imPage);
		return resultMap;
	}

	/**
	 * 선택한 탬플릿의 정보를 가져온다.
	 *
	 * @param 고객사 Key
	 * @param 탬플릿 Key
	 * @return
	 */
	public TemplateBean getTemplateInfo(String mhost, String ukey) throws Exception {
		// check mhost
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(ukey)) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			throw new CommonException(1000);
		}

		TemplateBean template = null;

		try {
			// The mapper takes the template key first and mhost second.
			template = templateMapper.getTemplate(ukey, mhost);
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			throw new CommonException(1019);
		}

		// A lookup that runs but finds no row is reported as 3033, unlike a failing query, which
		// is reported as 1019.
		if (template == null) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			throw new AdminException(3033);
		}

		// html 정리
		String content = template.getContent();
		// The stored HTML is passed through the tidy step before return, so callers get the tidied
		// content, not the raw stored text.
		content = ImHtmlUtil.getTidyHtmlUTF(content);
		template.setContent(content);


		return template;
	}

	/**
	 * 선택된 템플릿을 삭제한다.
	 *
	 * @param 고객사 Key
	 * @param 선택된 템플릿 Key
	 * @return 삭제 성공 개수
	 */
	public int deleteTemplate(String mhost, String[] ukeys) throws Exception {
		// check parameter
		if (!ImCheckUtil.isNotEmpty(mhost) || ukeys == null) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukeys = {}", Arrays.toString(ukeys));
			throw new CommonException(1000);
		}

		// Counts only templates whose image rows were deleted without error; a failure in
		// deleteTemplate or the image list query is not caught and stops the loop, with earlier
		// deletions kept.
		int count = 0;

		// An empty key array deletes nothing and returns 0.
		if (ukeys.length > 0) {
			for (int i = 0; i < ukeys.length; i++) {
				templateMapper.deleteTemplate(ukeys[i], mhost);
				// template Image도 같이 삭제해야함.
				List<TemplateImageBean> imageList = templateMapper.getTemplateImageListByTkey(mhost, ukeys[i]);
				if (imageList != null && imageList.size() > 0) {
					// Image files are removed from the shared image directory before their rows;
					// the result of file.delete() is not checked, so a file that is missing or
					// locked is skipped silently.
					String imagePath = UserData.getPath(3);
					for (int j = 0; j < imageList.size(); j++) {
						if (StringUtils.isNotEmpty(imageList.get(j).getImgname())) {
							File file = new File(imagePath + File.separator + imageList.get(j).getImgname());
							file.delete();
						}
					}
				}
				// An image-row delete failure is logged and the loop moves on to the next key
				// without counting this one.
				try {
					templateMapper.deleteTemplateImage(ukeys[i], mhost);
					count++;
				} catch (Exception e) {
					log.error("Argument is mhost = {}", mhost);
					log.error("Argument is ukey = {}", ukeys[i]);
					log.error("Error is", e);
				}
			}
		}

		return count;
	}

	/**
	 * 템플릿 추가
	 *
	 * @param form
	 * @param files
	 * @return
	 * @throws Exception
	 */
	public int addTemplate (TemplateForm form, List<CommonFile> files) throws Exception {
		// check parameter
		if (form == null || StringUtils.isEmpty(form.getMhost())) {
			// Guards against a null form so the log line itself cannot fail before the exception
			// is thrown.
			log.error("Argument is mhost = {}", form == null ? null : form.getMhost());
			log.error("Argument is form = {}", form);
			throw new CommonException(1000);
		}

		String mhost = form.getMhost();
		String subject = form.getSubject();
		String content = form.getContent();
		if (StringUtils.isEmpty(subject) || StringUtils.isEmpty(content)) {
			log.error("Argument is subject = {}", subject);
			log.error("Argument is content = {}", content);
			throw new CommonException(1000);
		}

		// An empty category becomes null here, so the template is stored without a category rather
		// than under "0".
		String category_key = ImCheckUtil.isNotEmpty(form.getCategory_key()) ? form.getCategory_key() : NON_CATEGORY;

		boolean exist = false;
		try {
			// A template with the same mhost, category and subject counts as a duplicate and is
			// rejected with 3043.
			exist = templateMapper.existTemplateInfo(mhost, category_key, form.getSubject()) > 0;
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is category_key = {}", category_key);
			log.error("Argument is subject = {}", subject);
			throw new CommonException(1000);
		}

		if (exist) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is category_key = {}", category_key);
			log.error("Argument is subject = {}", subject);
			throw new CommonException(3043);
		}

		TemplateBean template = new TemplateBean();

		// The key is made before the images are handled, so image rows can point to the template
		// through tkey before the template row exists.
		String ukey = ImUtils.makeKey(24);
		template.setUkey(ukey);
		template.setMhost(mhost);
		template.setSubject(subject);
		template.setRegdate(new Date());
		template.setCategory_key(category_key);

		// embedded images
		String htmlBody = addTemplateEmbedImg(mhost, ukey, form.getContent());
		// Embedded images are moved and their rows inserted before the template insert below runs.
		template.setContent(htmlBody);

		try {
			templateMapper.insertTemplate(template);
		} catch (Exception e) {
			log.error("Argument is {}", template.toString());
			throw new CommonException(1019);
		}

		// Thumbnails are stored only after the template row is in, and only when a file list was
		// given.
		if (files != null) addTemplateFiles(mhost, ukey, files);

		// Success always returns 1; every failure path above throws.
		return 1;
	}

	/**
	 * [템플릿] 임시 디렉토리의 메일 본문 이미지를 템플릿 디렉토리로 이동
	 *
	 * @return
	 * @throws CommonException
	 */
	protected String addTemplateEmbedImg(String mhost, String ukey, String htmlBody) throws CommonException{

		// Group 2 captures the src value lazily up to the first quote, pipe or '>', e.g. <img
		// alt="a" src="/image/upload.do?cid=K"> gives /image/upload.do?cid=K.
		Pattern pattern = Pattern.compile("<img\\s+(.*?)src\\s*=\\s*[\"|'|]?(.*?)[\"|'|>]", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(htmlBody);

		// Embedded images share the template image directory; it is created if missing, and a
		// failed mkdirs gives 1011.
		String savePath = UserData.getPath(3);
		File folder = new File(savePath);
		if (!folder.exists()) {
			boolean mkdirRtn = folder.mkdirs();
			if(!mkdirRtn){
				log.error("Argument is folder = {}", folder.toString());
				throw new CommonException(1011);
			}

		}

		while (matcher.find()) {
			String imgTag = matcher.group(2).trim();
			// Only src values that contain "cid=" are handled; the text after the first "cid=" (up
			// to any second one) is the temp file name.
			String[] cidParam = imgTag.split("cid=");
			if(cidParam.length < 2){
				continue;
			}

			String cid = cidParam[1];

			// The cid must be at least 24 characters, the length used by makeKey(24); shorter
			// values leave the tag unchanged.
			int cidLength = 24;
			if( cid.length() < cidLength ){
				continue;
			}

			if (! ImCheckUtil.isNotEmpty(cid.substring(0, cidLength))){
				continue;
			}

			try{
				try{

					String filePath = ImsConstant.TEMPFILE_PATH +  File.separator + cid ;

					File embedImageFile = new File(filePath);
					// Resolving both paths canonically keeps a cid such as "../x" from pointing
					// outside the temp directory; such tags are skipped.
					String tempDirPath = new File(ImsConstant.TEMPFILE_PATH).getCanonicalPath() + File.separator;
					if (!embedImageFile.getCanonicalPath().startsWith(tempDirPath)) {
						continue;
					}

					// Only an existing regular file is moved; otherwise the tag keeps its temp
					// src.
					if (embedImageFile != null && embedImageFile.exists() && embedImageFile.isFile()) {

						String file_name = embedImageFile.getName();
						String akey = ImUtils.makeKey(24);
						// The stored name is a fresh 24-character key plus a suffix
						// ImUtils.doMakeMime derives from the temp file name.
						String img_name = akey +"." + ImUtils.doMakeMime(file_name);

						// temp에 저장되어있는 파일을 이동한다.
						ImFileUtil.moveFile(filePath, savePath + File.separator + img_name);

						// DB insert
						TemplateImageBean attach = new TemplateImageBean();

						attach.setUkey(akey);
						attach.setMhost(mhost);
						attach.setImgname(img_name);
						// 0 marks an embedded body image; getTemplateImageInfo looks these up by
						// the image's own key, not the template key.
						attach.setIsthumbnail(0);
						attach.setTkey(ukey);

						try {
							templateMapper.insertTemplateImage(attach);
						} catch (Exception e) {
							log.error("Argument is {}", attach);
							throw new CommonException(1019);
						}


						// mail body에서 삽입된 임시 이미지 정보를 템플릿 폴더의 정보로 변경한다.
						String newTag = imgTag.replace("/image/upload.do?cid=", "/image/template.do?type=0&ukey=");
						newTag = newTag.replace(cid, akey);

						htmlBody = htmlBody.replace(imgTag, newTag);


					} // embed image file

				}catch(Exception e1){
					log.error("embedded images error : "+ e1.toString());
				}

			}catch(Exception e){
				log.error("embedded images error : "+ e.toString());
			}

		} // while

		return htmlBody;
	}

	/****
	 * TEMPLATE Family
	 * @throws Exception
	 */
	protected void addTemplateFiles(String mhost, String ukey, List<CommonFile> files) throws Exception {
		// Thumbnails go into the same directory as embedded images; a failed mkdirs gives 1002.
		String imagePath = UserData.getPath(3);

		File fileDir = new File(imagePath);
		if(!fileDir.exists()){
			boolean bSuc = fileDir.mkdirs();
			if (!bSuc) {
				log.error("Argument is {}", fileDir.toString());
				throw new CommonException(1002);
			}
		}

		for (CommonFile file : files) {
			String fileName = file.getFileName();
			File tempFile = file.getFile();
			// Each uploaded file gets its own key, and the suffix comes from the uploaded file's
			// name.
			String akey = ImUtils.makeKey(24);
			String img_name = akey +"." + ImUtils.doMakeMime(fileName);

			try {
				// 리사이징 이미지 저장
				String destFilePath = imagePath + File.separator + img_name;
				File destFile = new File(destFilePath);
				// The upload is written to the image directory as a 160x120 resized copy; resize
				// errors become 1002 and stop the remaining files.
				ImImageUtils.resizeImage(tempFile, destFile, 160, 120, ImUtils.doMakeMime(fileName));
			} catch (IllegalStateException e) {
				log.error("Argument is {}", file.toString());
				log.error("Error is", e);
				throw new CommonException(1002);
			} catch (IOException e) {
				log.error("Argument is {}", file.toString());
				log.error("Error is", e);
				throw new CommonException(1002);
			}

			// DB insert
			TemplateImageBean imageBean = new TemplateImageBean();

			imageBean.setUkey(akey);
			imageBean.setTkey(ukey);
			imageBean.setImgname(img_name);
			imageBean.setMhost(mhost);
			// Flag 1 marks a thumbnail, which the paged list and getTemplateImageInfo find by
			// template key.
			imageBean.setIsthumbnail(1);

			try {
				templateMapper.insertTemplateImage(imageBean);
			} catch (Exception e) {
				log.error("Argument is {}", imageBean);
				throw new CommonException(1019);
			}
		}
	}

	/** template 이미지 정보 추출 */
	public TemplateImageBean getTemplateImageInfo(String mhost, String ukey, int isThumbnail) throws Exception {
		// parameter check
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(ukey)) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			throw new CommonException(1000);
		}

		TemplateImageBean image;

		try {
			// With isThumbnail 1 the key is passed as the template key (fourth argument); any
			// other value passes it as the image key (third argument), matching the type=0&ukey=
			// links written for embedded images.
			if (isThumbnail == 1)
				image = templateMapper.getTemplateImageInfo(mhost, isThumbnail, null, ukey);
			else
				image =	templateMapper.getTemplateImageInfo(mhost, isThumbnail, ukey, null);
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			throw new CommonException(1019);
		}

		return image;
	}

	/**
	 * 템플릿 카테고리 정보 추출
	 * @throws CommonException 
	 **/
	public List<TemplateCategoryBean> getTemplateCategoryList(String mhost) throws Exception {
		// parameter check
		if (!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is mhost = {}", mhost);
			throw new CommonException(1000);
		}

		List<TemplateCategoryBean> categoryList = null;

		try {
			categoryList = templateMapper.getTemplateCategoryList(mhost);
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			throw new CommonException(1019);
		}
		return categoryList;
	}

	/*************** 개인 메일발송 템플릿 관리 ***********************/
	public boolean chkUserTemplateBySubject(String mhost, String userid, String subject, int template_no) throws Exception{
		// True when the mapper's count for this host, user, subject and template number is above
		// zero.
		int result = templateMapper.chkUserTemplateBySubject(mhost, userid, subject, template_no); 
		if(result > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * These per-user template calls check no arguments and let mapper exceptions reach the caller
	 * unchanged.
	 */
	public int insertUserTemplate(UserTemplateBean userTemplateBean)throws Exception{
		return templateMapper.insertUserTemplate(userTemplateBean);
	}
	
	public int deleteUserTemplate(int template_no)throws Exception{
		return templateMapper.deleteUserTemplate(template_no);
	}
	
	public List<UserTemplateBean> getUserTemplateList(String mhost, String userid)throws Exception{
		return templateMapper.getUserTemplateList(mhost, userid);
	}
	
	public UserTemplateBean getUserTemplate(int template_no)throws Exception{
		return templateMapper.getUserTemplate(template_no);
	}
	
	public int updateUserTemplate(UserTemplateBean userTemplateBean)throws Exception{
		return templateMapper.updateUserTemplate(userTemplateBean);
	}
	/*************** 개인 메일발송 템플릿 관리 ***********************/

}
