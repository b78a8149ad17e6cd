/*
 * Admin operations on mail templates, their categories and their images, keyed by a host value
 * mhost. Methods validate arguments first, then call TemplateMapper directly or delegate to
 * TemplateService, logging inputs on failure and either rethrowing or converting errors to
 * AdminException or CommonException codes. A template edit runs in a fixed order: load the stored
 * row, check the subject for duplicates within the category, rewrite embedded upload images
 * through modifyTemplateEmbedImg, update the row, then replace the thumbnail through
 * modifyTemplateFile. List and detail reads look up one image per template to fill imageKey.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImFileUtil;
import com.solvaro.common.util.ImHtmlUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.app.webmail.manager.form.TemplateManagementForm;
import com.solvaro.sensmail.web.common.ImImageUtils;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.UserData;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.database.domain.TemplateBean;
import com.solvaro.sensmail.web.database.domain.TemplateCategoryBean;
import com.solvaro.sensmail.web.database.domain.TemplateImageBean;
import com.solvaro.sensmail.web.database.mapper.TemplateMapper;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.exception.BoardException;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.module.template.TemplateCategoryForm;
import com.solvaro.sensmail.web.module.template.TemplateForm;
import com.solvaro.sensmail.web.module.template.TemplateService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean whose only fields are the injected mapper and service and the logger, so
 * concurrent calls share only those.
 */
@Service
public class TemplateManagementService {

	/**
	 * Used directly for counts, paged reads, template updates, category changes and image rows;
	 * creating and deleting templates goes through templateService instead.
	 */
	@Autowired
	protected TemplateMapper templateMapper;
	
	/**
	 * Handles template creation, deletion and single-template and image lookups for this class.
	 */
	@Autowired 
	protected TemplateService templateService;
	
	private final Logger log = LoggerFactory.getLogger(TemplateManagementService.class);
	
	/**
	 * Template list of a page
	 * @param form
	 * @return
	 * @throws Exception 
	 */
	public TemplateManagementForm getTemplateList(TemplateManagementForm form) throws Exception {
		
		// A null form is rejected before mhost is read, since reading it would otherwise throw
		// NullPointerException.
		if (form == null) {
			log.error("Argument is form = {}", form);
			throw new AdminException(1000);
		}
		
		String mhost = form.getMhost();
		
		// The double negation rejects an mhost that ImCheckUtil does not treat as non-empty.
		if (!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1000);
		}
		
		String category_key = form.getSel_category_key();
		String search_text = form.getSearchText();
		
		log.debug("category key : {}", category_key);
		
		// The total is counted with the same three filters as the page query, so ImPage's paging
		// matches the rows actually listed.
		int templateCount = 0;
		try {
			templateCount = templateMapper.getTemplateCount(mhost, category_key, search_text);
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is category_key = {}", category_key);
			log.error("Argument is search_text = {}", search_text);
			throw new AdminException(1019);
		}
		
		// Page number and size arrive as strings and are parsed by ImStringUtil before ImPage is
		// built.
		int cpage		= ImStringUtil.parseInt(form.getCpage());
		int pageSize	= ImStringUtil.parseInt(form.getPagesize());
		
		ImPage imPage = new ImPage(cpage, pageSize, templateCount, 10);
		
		List<TemplateBean> templateList = null;
		try {
			templateList = templateMapper.getTemplateListByPage(mhost, category_key, search_text, imPage);
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is category_key = {}", category_key);
			log.error("Argument is search_text = {}", search_text);
			log.error("Argument is imPage = {}", imPage.toString());
			throw new AdminException(1019);
		}
		
		//thumbnail image key for each template
		for (TemplateBean template : templateList) {
			// One extra query per listed template, using the same call modifyTemplateFile uses to
			// find the current thumbnail; a failure aborts the whole listing rather than skipping
			// that template.
			TemplateImageBean image = null;
			try {
				image = templateMapper.getTemplateImageInfo(mhost, 1, null, template.getUkey());
			} catch (Exception e) {
				log.error("Argument is ukey = {}", template.getUkey());
				log.error("Argument is mhost = {}", mhost);
				throw new AdminException(1019);
			}
			
			// Templates with no image found keep whatever imageKey the bean already had.
			if (image != null) {
				template.setImageKey(image.getUkey());
			}
		}
		
		// The caller's form is filled and returned, so page info and rows land on the same
		// instance it passed in.
		form.setImPage(imPage);
		form.setTemplateList(templateList);
		return form;
	}
	
	/**
	 * Add a template
	 * @param form
	 * @param files
	 * @return
	 * @throws Exception 
	 */
	public int addTemplate(TemplateForm form, List<CommonFile> files) throws Exception {

		// Both arguments are required; an empty file list passes this check.
		if (form == null || files == null) {
			log.error("Argument is form = {}", form);
			log.error("Argument is files = {}", files);
			throw new AdminException(1000);
		}
		
		try {
			// Creation is fully delegated; this layer only adds argument checks and logs inputs
			// before rethrowing the original exception unchanged.
			return templateService.addTemplate(form, files);
		} catch (Exception e) {
			log.error("Argument is form = {}", form.toString());
			log.error("Argument is files = {}", files.toString());
			throw e;
		}
	}
	
	/**
	 * Modify a template
	 * @param form
	 * @param files
	 * @return
	 * @throws Exception
	 */
	public int modifyTemplate(TemplateForm form, List<CommonFile> files) throws Exception {

		// Bad arguments here raise CommonException, while the listing and category methods raise
		// AdminException.
		if (form == null || StringUtils.isEmpty(form.getMhost())) {
			log.error("Argument is mhost = {}", form != null ? form.getMhost() : null);
			log.error("Argument is form = {}", form);
			throw new CommonException(1000);
		}
		
		String mhost 	= form.getMhost();
		String subject 	= form.getSubject();
		String content 	= form.getContent();
		
		// Subject and content must both be present before any lookup is made.
		if (StringUtils.isEmpty(subject) || StringUtils.isEmpty(content)) {
			log.error("Argument is subject = {}", subject);
			log.error("Argument is content = {}", content);
			throw new CommonException(1000);
		}
		
		String ukey		= form.getUkey();
		
		TemplateBean template = null;
		
		try {
			// The stored row is loaded so its other fields are kept and its old subject can be
			// compared.
			template = templateService.getTemplateInfo(mhost, ukey);
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			throw e;
		}
		
		if (template == null) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			throw new CommonException(3033);
		}
		
		//category_key
		String categoryKey = (ImCheckUtil.isNotEmpty(form.getCategory_key())) ? 
									form.getCategory_key() : TemplateService.NON_CATEGORY;
		// A blank category maps to TemplateService.NON_CATEGORY, and the duplicate check below
		// uses this resolved key, so subjects must be unique within the target category.
		template.setCategory_key(categoryKey);
		
		//Subject: check for a duplicate only when the subject was changed
		if (!template.getSubject().equalsIgnoreCase(form.getSubject())) {
			
			// The comparison above ignores case, so changing only letter case skips the query; for
			// example stored "Notice" and new "NOTICE" go straight to the update.
			boolean exist = false;
			
			try {
				// Any positive count means another template in the target category already has
				// this subject.
				exist = templateMapper.existTemplateInfo(mhost, categoryKey, form.getSubject()) > 0;
			} catch (Exception e) {
				log.error("Argument is mhost = {}", mhost);
				log.error("Argument is category_key = {}", categoryKey);
				log.error("Argument is subject = {}", subject);
				throw new CommonException(1000);
			}
			
			if (exist) {
				log.error("Argument is mhost = {}", mhost);
				log.error("Argument is category_key = {}", categoryKey);
				log.error("Argument is subject = {}", subject);
				throw new CommonException(3043);
			}
		}
		
		// Written only after the duplicate check has passed.
		template.setSubject(subject);
		
		//mhost
		template.setMhost(mhost);
		
		//Content
		content = modifyTemplateEmbedImg(mhost, ukey, form.getContent());
		// The rewrite runs before the update so the stored HTML already links to the moved images
		// rather than to temp uploads.
		template.setContent(content);

		int result;

		try {
			// The update result is returned only after thumbnail handling below has also finished
			// without throwing.
			result = templateMapper.updateTemplate(template);
		} catch (Exception e) {
			log.error("Argument is template = {}", template.toString());
			throw new AdminException(1019);
		}
		
		// Null files leave the thumbnail as it is; an empty list does too, because the loop never
		// runs.
		if (files != null) {
			modifyTemplateFile(mhost, ukey, files);
		}

		return result;
	}
	
	/**
	 * Template information
	 * @param mhost
	 * @param form
	 * @return
	 * @throws Exception
	 */
	public TemplateManagementForm getTemplateInfo(String mhost, TemplateManagementForm form) throws Exception {
		
		// Only a non-empty mhost with a form takes this branch; anything else falls through to the
		// else and fails.
		if (ImCheckUtil.isNotEmpty(mhost) && form != null) {
			TemplateBean template = null;
			try {
				template = templateService.getTemplateInfo(mhost, form.getUkey());
			} catch (Exception e) {
				log.error("Argument is mhost = {}", mhost);
				log.error("Argument is ukey = {}", form.getUkey());
				throw e;
			}
			
			if (template == null) {
				log.error("Argument is mhost = {}", mhost);
				log.error("Argument is ukey = {}", form.getUkey());
				throw new AdminException(3033);
			}
			
			form.setUkey(template.getUkey());
			form.setSubject(template.getSubject());
			form.setRegdate(template.getRegdate());
			form.setCategory_key(template.getCategory_key());
			
			//Content
			String content = ImHtmlUtil.getTidyHtmlUTF(template.getContent());
			// The stored HTML is passed through ImHtmlUtil.getTidyHtmlUTF, so the form gets the
			// tidied result instead of the raw stored text.
			form.setContent(content);
			
			TemplateImageBean imageBean = null;
			try {
				// Here the 1 is the last argument of the service call; the image found supplies
				// imageKey, and no image leaves it unset.
				imageBean = templateService.getTemplateImageInfo(mhost, template.getUkey(), 1);
			} catch (Exception e) {
				log.error("Argument is mhost = {}", mhost);
				log.error("Argument is ukey = {}", form.getUkey());
				throw e;
			}
			
			if (imageBean != null) {
				form.setImageKey(imageBean.getUkey());
			}
			
			return form;
		} else {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is form = {}", form);
			throw new AdminException(1000);
		}
	}
	
	/**
	 * Delete templates
	 * @param mhost
	 * @param ukeys
	 * @return
	 * @throws Exception
	 */
	public int deleteTemplate(String mhost, String[] ukeys) throws Exception {
		
		// Deletion is delegated whole, and the service's return value is passed straight back.
		if (ImCheckUtil.isNotEmpty(mhost) && ukeys != null) {
			try {
				return templateService.deleteTemplate(mhost, ukeys);
			} catch (Exception e) {
				log.error("Argument is mhost = {}", mhost);
				log.error("Argument is ukeys = {}", ukeys.toString());
				throw e;
			}
		} else {
			log.error("Argument is mhost = {}", mhost);
			// Arrays.toString prints the elements and also copes with a null array.
			log.error("Argument is ukeys = {}", Arrays.toString(ukeys));
			throw new AdminException(1000);
		}
	}
	
	/**
	 * Move templates to a category
	 * @param mhost
	 * @param ukeys
	 * @param category_key
	 * @return number of templates not moved
	 * @throws Exception
	 */
	public int moveTemplate(String mhost, String[] ukeys, String category_key) throws Exception {
		
		// Unlike deleteTemplate, an empty key array is rejected as well as a null one.
		if (!ImCheckUtil.isNotEmpty(mhost) || ukeys == null || ukeys.length <= 0) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukeys = {}", Arrays.toString(ukeys));
			throw new AdminException(1000);
		}
		
		// An empty category_key skips the existence check and is passed unchanged to the count and
		// update queries.
		if (StringUtils.isNotEmpty(category_key)) {
			TemplateCategoryBean category = templateMapper.getTemplateCategory(mhost, category_key);
			
			if (category == null) {
				log.error("Argument is mhost = {}", mhost);
				log.error("Argument is category_key = {}", category_key);
				throw new AdminException(3021);
			}
		}
		
		// Two passes: first sort keys into movable ones and blocked ones, then update only the
		// movable ones.
		List<String> move_ukeys = new ArrayList<String>();

		int exist_count = 0;
		
		// A key whose count query fails is logged and left out of both the returned count and the
		// move list.
		for (String ukey : ukeys) {
			int count = 0;
			try {
				count = templateMapper.getTemplateCountForMove(mhost, category_key, ukey);
			} catch (Exception e) {
				log.error("Argument is mhost = {}", mhost);
				log.error("Argument is category_key = {}", category_key);
				log.error("Argument is ukey = {}", ukey);
				continue;
			}
			
			// A positive count blocks that template and is added to the result; for example keys
			// A, B, C with counts 0, 2, 0 move A and C and return 2.
			if (count > 0) {
				exist_count += count;
			} else {
				move_ukeys.add(ukey);
			}
		}
		
		// Keys are updated one at a time; the first failing update stops the loop and becomes
		// AdminException 1019.
		try {
			for (String ukey : move_ukeys) {
				templateMapper.updateTemplateForCategoryKey(mhost, category_key, ukey);
			}
			
			return exist_count;
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is category_key = {}", category_key);
			throw new AdminException(1019);
		}
	}
	
	/**
	 * Paged category list, filled into the caller's form the same way getTemplateList fills its
	 * form.
	 */
	public TemplateCategoryForm getTemplateCategoryList(String mhost, TemplateCategoryForm form) throws Exception {
		
		if (!ImCheckUtil.isNotEmpty(mhost) || form == null) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is form = {}", form);
			throw new AdminException(1000);
		}
		
		int total = 0;
		try {
			total = templateMapper.getTemplateCategoryCount(mhost);
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1019);
		}
		
		int cpage 		= ImStringUtil.parseInt(form.getCpage());
		int pageSize 	= ImStringUtil.parseInt(form.getPageSize());
		
		// Built the same way as the template list's ImPage, from the category total.
		ImPage imPage = new ImPage(cpage, pageSize, total, 10);
		
		List<TemplateCategoryBean> categoryList = null;
		
		try {
			categoryList = templateMapper.getTemplateCategoryListByPage(mhost, imPage);
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is imPage = {}", imPage.toString());
			throw new AdminException(1019);
		}
		
		form.setImPage(imPage);
		form.setCategoryList(categoryList);
		return form;
	}
	
	/**
	 * All template categories
	 * @param mhost
	 * @return
	 * @throws Exception
	 */
	public List<TemplateCategoryBean> getTemplateCategoryList(String mhost) throws Exception {
		// Unpaged variant that returns the mapper's full category list for the host.
		if (!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1000);
		}
		
		List<TemplateCategoryBean> categoryList = null;
		try {
			categoryList = templateMapper.getTemplateCategoryList(mhost);
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1019);
		}
		
		return categoryList;
	}
	
	/**
	 * Add a template category
	 * @param mhost
	 * @param categoryName
	 * @throws Exception
	 */
	public void addTemplateCategory(String mhost, String categoryName) throws Exception {
		
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(categoryName)) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is categoryName = {}", categoryName);
			throw new AdminException(1000);
		}
		
		// Category names must be unique per host; mapper errors from this check and the insert
		// propagate unwrapped.
		boolean isExist = templateMapper.isExistTemplateCategory(mhost, categoryName) > 0;
		
		if (isExist) {
			throw new AdminException(3010);
		}
		
		TemplateCategoryBean category = new TemplateCategoryBean();
		category.setMhost(mhost);
		// The new category ukey comes from ImUtils.makeKey(24), and regdate is the current time.
		category.setUkey(ImUtils.makeKey(24));
		category.setCategory_name(categoryName);
		category.setRegdate(new Date());
		
		templateMapper.insertTemplateCategory(category);
	}
	
	/**
	 * Rename a template category
	 * @param mhost
	 * @param ukey
	 * @param categoryName
	 * @return
	 * @throws Exception
	 */
	public int editTemplateCategory(String mhost, String ukey, String categoryName) throws Exception {
		
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(ukey) || !ImCheckUtil.isNotEmpty(categoryName)) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			log.error("Argument is categoryName = {}", categoryName);
			throw new AdminException(1000);
		}
		
		TemplateCategoryBean templateCategory = null;
		
		try {
			templateCategory = templateMapper.getTemplateCategory(mhost, ukey);
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			throw new AdminException(1019);
		}
		
		if (templateCategory == null) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			throw new AdminException(3021);
		}
		
		//check for a duplicate only when the name was changed
		if (!templateCategory.getCategory_name().equals(categoryName)) {
			// This comparison is case-sensitive, unlike the subject check in modifyTemplate, so a
			// case-only rename still runs the duplicate query.
			boolean isExist = false;
			try {
				isExist = templateMapper.isExistTemplateCategory(mhost, categoryName) > 0;
			} catch (Exception e) {
				log.error("Argument is mhost = {}", mhost);
				log.error("Argument is categoryName = {}", categoryName);
				throw new AdminException(1019);
			}
			
			if (isExist) {
				log.error("Argument is mhost = {}", mhost);
				log.error("Argument is categoryName = {}", categoryName);
				throw new AdminException(3010);
			}
		}
		
		// A new bean carries only mhost, ukey and the name, so the update is built from these
		// values alone rather than from the loaded row.
		TemplateCategoryBean categoryBean = new TemplateCategoryBean();
		categoryBean.setMhost(mhost);
		categoryBean.setUkey(ukey);
		categoryBean.setCategory_name(categoryName);
		
		try {
			int updateResult = templateMapper.updateTemplateCategory(categoryBean);
			return updateResult;
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is categoryName = {}", categoryName);
			throw new AdminException(1019);
		}
	}
	
	/**
	 * Delete template categories
	 * @param mhost
	 * @param ukeys
	 * @throws Exception
	 */
	@Transactional
	public void deleteTemplateCategory(String mhost, String[] ukeys) throws Exception {
		
		// This argument check throws without logging, unlike the other methods.
		if (!ImCheckUtil.isNotEmpty(mhost) || ukeys == null || ukeys.length <= 0) {
			throw new AdminException(1000);
		}
		
		// For each key the category row is deleted and then templates in it are reset by
		// updateTemplateInitCategoryKey, both within this method's @Transactional boundary.
		for (String ukey : ukeys) {
			templateMapper.deleteTemplateCategory(mhost, ukey);
			templateMapper.updateTemplateInitCategoryKey(mhost, ukey);
		}
	}
	
	/**
	 * Template category
	 * @param mhost
	 * @param ukey
	 * @return
	 * @throws Exception
	 */
	public TemplateCategoryBean getTemplateCategory(String mhost, String ukey) throws Exception {
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(ukey)) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			throw new AdminException(1000);
		}
		
		TemplateCategoryBean category = null;
		try {
			category = templateMapper.getTemplateCategory(mhost, ukey);
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			throw e;
		}
		
		// A missing category raises 3033 here, while editTemplateCategory and moveTemplate use
		// 3021 for the same case.
		if (category == null) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			throw new AdminException(3033);
		}
		
		return category;
	}
	
	/**
	 * Moves uploaded embedded images of the template body to the template image store
	 * and rewrites their links
	 * @param mhost
	 * @param ukey
	 * @param htmlBody
	 * @return
	 */
	protected String modifyTemplateEmbedImg(String mhost, String ukey, String htmlBody) throws Exception {

		// Group 2 lazily captures the src value up to the first double quote, single quote, '|' or
		// '>'; for example src="/image/upload.do?cid=K" yields /image/upload.do?cid=K.
		Pattern pattern = Pattern.compile("<img\\s+(.*?)src\\s*=\\s*[\"|'|]?(.*?)[\"|'|>]", java.util.regex.Pattern.CASE_INSENSITIVE); 
		
		Matcher matcher = pattern.matcher(htmlBody);
		
		// The same UserData.getPath(3) folder that modifyTemplateFile writes thumbnails to; it is
		// created when missing, and failing that aborts the whole edit.
		String savePath = UserData.getPath(3);
		
		File folder = new File(savePath);
		if (!folder.exists()) {
			if (!folder.mkdirs()) {
				log.error("Argument is folder = {}", folder.toString());
				throw new BoardException(1011);
			}
		}
		
		while(matcher.find()) {
			
			String imgTag = matcher.group(2).trim();
			
			String cid = "";
			
			// Only sources containing cid= are handled; the name is the text after the first cid=
			// up to any second one, so ?cid=ABC gives ABC.
			if (imgTag.split("cid=").length >= 2) {
			
				cid = imgTag.split("cid=")[1];
				
				// Names shorter than 24 characters are skipped and their links stay unchanged.
				if (cid.length() >= 24 && ImCheckUtil.isNotEmpty(cid.substring(0, 24))) {
					try {
						try {
							
							// The name is resolved under ImsConstant.TEMPFILE_PATH, where uploads
							// wait until they are moved.
							String filePath = ImsConstant.TEMPFILE_PATH + File.separator + cid;
							
							File embedImageFile = new File(filePath);
							
							//only plain file names inside the temp folder
							if (embedImageFile != null && cid.equals(embedImageFile.getName()) && embedImageFile.exists() && embedImageFile.isFile()) {
								String file_name = embedImageFile.getName();
								
								String akey = ImUtils.makeKey(24);

								// The stored name is the new key plus the suffix
								// ImUtils.doMakeMime returns for the temp name.
								String img_name = akey + "." + ImUtils.doMakeMime(file_name);
								
								ImFileUtil.moveFile(filePath, savePath + File.separator + img_name);
								
								// Embedded images get isthumbnail 0, while modifyTemplateFile
								// inserts the thumbnail row with 1.
								TemplateImageBean attach = new TemplateImageBean();
								attach.setUkey(akey);
								attach.setMhost(mhost);
								attach.setImgname(img_name);
								attach.setIsthumbnail(0);
								attach.setTkey(ukey);

								try {
									templateMapper.insertTemplateImage(attach);
								} catch (Exception e) {
									log.error("Argument is {}", attach);
									// This exception is caught by the enclosing catch, so the
									// error is only logged, the file stays moved and this link is
									// not rewritten.
									throw new CommonException(1019);
								}
								
								// For example /image/upload.do?cid=K becomes
								// /image/template.do?type=0&ukey=NEW, and every occurrence of the
								// old src string in the body is replaced.
								String newTag = imgTag.replace("/image/upload.do?cid=", "/image/template.do?type=0&ukey=");
								newTag = newTag.replace(cid, akey);
								htmlBody = htmlBody.replace(imgTag, newTag);
							}
							
						} catch (Exception e1) {
							log.error("embedded images error : " + e1.toString());
						}
					} catch (Exception e) {
						log.error("embedded images error : " + e.toString());
					}
				}
			}
		}
		
		return htmlBody;
	}
	
	/**
	 * Replaces the template thumbnail image with the uploaded files
	 * @param mhost
	 * @param ukey
	 * @param files
	 */
	protected void modifyTemplateFile(String mhost, String ukey, List<CommonFile> files) throws Exception {
		
		// Thumbnails go to the same store as embedded images; a missing folder is created or the
		// call fails.
		String imagePath = UserData.getPath(3);
		
		File fileDir = new File(imagePath);
		
		if (!fileDir.exists()) {
			if (!fileDir.mkdirs()) {
				log.error("Argument is fileDir = {}", fileDir.toString());
				throw new AdminException(1013);
			}
		}
		
		for (CommonFile uploadFile : files) {
			// Each file gets a fresh key, and each iteration removes the previous thumbnail, so
			// with several files only the last one remains.
			String akey = ImUtils.makeKey(24);

			String fileName = uploadFile.getFileName();
			
			String img_name = akey + "." + ImFileUtil.getFileExt(fileName);
			
			File file = uploadFile.getFile();
			
			//remove the existing thumbnail
			TemplateImageBean old_image = null;
			
			try {
				old_image = templateMapper.getTemplateImageInfo(mhost, 1, null, ukey);
			} catch (Exception e) {
				log.error("Argument is mhost = {}", mhost);
				log.error("Argument is ukey = {}", ukey);
				throw new AdminException(1019);
			}
			
			if (old_image != null) {
				// The old file is deleted before its row; deleteTemplateImage receives the
				// template key and mhost.
				File img_file = new File(imagePath + File.separator + old_image.getImgname());
				
				if (img_file.exists()) {
					img_file.delete();
				}
				
				try {
					templateMapper.deleteTemplateImage(ukey, mhost);
				} catch (Exception e) {
					log.error("Argument is mhost = {}", mhost);
					log.error("Argument is ukey = {}", ukey);
					throw new AdminException(1019);
				}
			}
			
			try {
				File destFile = new File(imagePath + File.separator + img_name);
				
				// The upload is resized to 160 by 120 into the store, with the extension of the
				// uploaded name passed as the format.
				ImImageUtils.resizeImage(file, destFile, 160, 120, ImFileUtil.getFileExt(fileName));
				
				//the uploaded original is no longer needed
				file.delete();
			} catch (IllegalStateException e) {
				log.error("Argument is file = {}", file.toString());
				log.error("Error is", e);
				throw new AdminException(1002);
			} catch (IOException e) {
				log.error("Argument is file = {}", file.toString());
				log.error("Error is", e);
				throw new AdminException(1002);
			}
			
			// The row is inserted only after resizing returned without an exception, linking the
			// new image key to the template through tkey.
			TemplateImageBean imageBean = new TemplateImageBean();
			imageBean.setUkey(akey);
			imageBean.setTkey(ukey);
			imageBean.setImgname(img_name);
			imageBean.setMhost(mhost);
			imageBean.setIsthumbnail(1);
			
			try {
				templateMapper.insertTemplateImage(imageBean);
			} catch (Exception e) {
				log.error("Argument is imageBean = {}", imageBean.toString());
				throw new AdminException(1019);
			}
		}
	}
}
