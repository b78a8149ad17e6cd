/*
 * Parses a multipart servlet request once, at construction, into two insertion-ordered maps: text
 * fields by name, and saved upload files (CommonFile) by field name. Form fields go straight into
 * the parameter map, while each named file part is written under a temp directory and then
 * registered. Files arrive either whole or as numbered chunks ("chunk", "chunks" fields), and
 * chunks of one upload are appended to a single shared path. Getters and populate only read the
 * maps the constructor filled.
 */
package com.solvaro.sensmail.web.common.service;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImFileUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.common.util.diskmanager.FileDiskManager;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.CommonFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UploadService {

	private Logger log = LoggerFactory.getLogger(UploadService.class);
	
	/**
	 * Both maps are created fresh by a parser method; until then they stay null.
	 */
	private Map<String, String> parameterMap = null;
	private Map<String, CommonFile> uploadFileMap = null;

	/**
	 * The temp directory comes from ImsConstant.TEMPFILE_PATH rather than a named disk space.
	 */
	public UploadService(HttpServletRequest request) throws Exception {

		String uploadTempDirectory = ImsConstant.TEMPFILE_PATH;
		parserRequest(request, uploadTempDirectory);
	}

	public UploadService(HttpServletRequest request, String uploadDiskSpace) throws Exception {
		String uploadTempDirectory = FileDiskManager.getInstance().getTempPath(uploadDiskSpace);
		parserRequest(request, uploadTempDirectory);
	}
	
	/**
	 * When isMobile is false nothing is parsed and both maps stay null, so getParameter returns
	 * null for every name.
	 */
	public UploadService(HttpServletRequest request, String uploadDiskSpace, boolean isMobile) throws Exception {
		if(isMobile) {
			String uploadTempDirectory = FileDiskManager.getInstance().getTempPath(uploadDiskSpace);
			parserRequestTmp(request, uploadTempDirectory);
		}
	}

	public String getParameter(String fieldName) {
		if (parameterMap != null) {
			if (parameterMap.containsKey(fieldName)) {
				return parameterMap.get(fieldName);
			}
			return null;
		}
		return null;
	}

	public Map<String, String> getParameterMap() {
		return parameterMap;
	}

	/**
	 * BeanUtils.populate copies each map entry into the matching bean property; any failure is
	 * only logged, so the form may be partly filled.
	 */
	public void populate(Object form) {
		try {
			BeanUtils.populate(form, parameterMap);
		} catch (Exception e) {
			log.error("populate error" , e);
		}
	}

	public List<CommonFile> getFileList() {
		return new ArrayList<CommonFile>(uploadFileMap.values());
	}

	public CommonFile getFile(String fieldName) {
		if (uploadFileMap.containsKey(fieldName)) {
			return uploadFileMap.get(fieldName);
		}
		return null;
	}

	/**
	 * 업로드 처리
	 * @param request
	 * @param uploadTempDirectory
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private void parserRequest(HttpServletRequest request, String uploadTempDirectory) throws Exception {
		// Resetting both maps here means a second parse would discard earlier results.
		parameterMap = new LinkedHashMap<String, String>();
		uploadFileMap = new LinkedHashMap<String, CommonFile>();

		DiskFileItemFactory factory = new DiskFileItemFactory();
		factory.setRepository(new File(uploadTempDirectory));
		
		ServletFileUpload upload = new ServletFileUpload(factory);
		upload.setHeaderEncoding("UTF-8");		
		// Parts are handled in request order, so a file part only sees form fields that came
		// before it in the body.
		List<FileItem> itemList = upload.parseRequest(request);
		for (FileItem item : itemList) {
			
			if (item.isFormField()) {
				parameterMap.put(item.getFieldName(), item.getString("UTF-8"));
				continue;
			}

			if (ImCheckUtil.isNotEmpty(item.getName())) {
				String fieldName = item.getFieldName();
				// A repeated field name gets a random name, so both files are kept rather than the
				// later one replacing the earlier.
				if (uploadFileMap.containsKey(fieldName)) {
					// 같은 필드명이 이미 있으면 임의의 필드명으로 변경
					fieldName = ImUtils.getRandomNum(10);
					item.setFieldName(fieldName);
				}
				// Read per file part, so chunk and chunks must be sent before the file part to
				// take effect.
				int chunk 	=	ImStringUtil.parseInt(parameterMap.get("chunk"));
				int chunks 	=	ImStringUtil.parseInt(parameterMap.get("chunks"));
				
				CommonFile uploadFile = null;
				
				// A chunks value of 0 means a whole-file upload with its own random temp name; any
				// other value goes to the appending writer.
				if(chunks == 0 ) {					
					uploadFile = uploadFileWrite(uploadTempDirectory, item);
				}else {					
					uploadFile = uploadFileWrite(uploadTempDirectory, item, parameterMap);
				}
				
				// 분할 업로드는 마지막 조각일 때만 결과에 등록
				if(chunk != chunks-1 && chunks != 0) { }
				else {				
					// Example with chunks=3: parts with chunk 0 and 1 are written but skipped
					// here, and only chunk 2 registers the finished file.
					if (uploadFile != null) {
						uploadFileMap.put(item.getFieldName(), uploadFile);						
					}
				}
			}
		}
	}

	/**
	 *  업로드 처리
	 * @param uploadPath
	 * @param item
	 * @return
	 */
	private CommonFile uploadFileWrite(String uploadPath, FileItem item, Map<String, String> parameterMap) {
		
		//파라미터 filename확인
		String fileName = StringUtils.isEmpty(parameterMap.get("filename")) ? item.getName() : parameterMap.get("filename");

		//사용자 id 
		String userid = StringUtils.isNotEmpty(parameterMap.get("userId")) ? parameterMap.get("userId") : "";
		
		//세그먼트 순서파라마터 체크
		int chunk 	=	ImStringUtil.parseInt(parameterMap.get("chunk"));
		
		
		// The client-supplied "filename" field, when present, overrides the part's own name.
		fileName = ImFileUtil.getSafetyFileName(fileName);

		//사용자 id + filename의 md5 값으로 임시 파일명 생성
		String tempFileName = ImUtils.makeMD5String(userid) + "." + ImUtils.makeMD5String(fileName);
		
		// The name depends only on userId and filename, so every chunk of the same upload resolves
		// to this one path and appends to it.
		String tempFilePath = uploadPath + File.separator + tempFileName;
		
		// 신규 업로드일 경우 기존 파일 삭제
		if(chunk == 0 )	{ImFileUtil.deleteFile(tempFilePath);}
		
		// 파일 instance 생성
		File newFile = new File(tempFilePath);

		// A failed write returns null, which the caller treats as no file to register.
		BufferedInputStream is = null;
		try {
			//item파일
			is = new BufferedInputStream(item.getInputStream());
			
			//item 파일을 신규 파일로 저장
			saveUploadFile(is, newFile);
			
		} catch (Exception e) {
			log.error("FILE UPLOAD ERROR error :  {} " , e.getMessage());
			return null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {}
			try {
				// Deleting the item drops the library's own temp copy once the bytes are appended.
				item.delete(); // 기존 temp파일삭제
			} catch (Exception e) {}
		}

		
		CommonFile uploadFile = new CommonFile();
		uploadFile.setFile(newFile);
		uploadFile.setFileName(fileName);
		// Length is read after appending, so on the last chunk it is the size of the whole
		// assembled file.
		uploadFile.setFileSize(newFile.length());

		return uploadFile;
	}

	/**
	 * 업로드된 스트림을 파일에 저장 (파일이 있으면 이어쓰기)
	 * @param input
	 * @param newFile
	 */
	private void saveUploadFile(InputStream input, File newFile) {
		
		OutputStream out = null;

		final int BUF_SIZE = 8192;

		try {
		
			// Existing file means an earlier chunk was written, so bytes are appended; chunk 0
			// already deleted any leftover.
			if(newFile.exists()) {
				
				// 기존파일에 append
				out = new BufferedOutputStream(new FileOutputStream(newFile, true), BUF_SIZE);
			}else {
			
				// 신규파일생성
				out = new BufferedOutputStream(new FileOutputStream(newFile), BUF_SIZE);
			}
			
			byte[] buffer = new byte[BUF_SIZE];
			int len = 0;

			// Copies until read returns 0 or -1, writing only the bytes actually read into the
			// buffer.
			while ((len = input.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
		} catch (Exception e) {
			log.error("FILE UPLOAD ERROR error :  {} " , e.getMessage());
			// Rethrown unchecked so the caller's catch logs it and returns null.
			throw new RuntimeException(e);
		} finally {
			
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {}
			
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {}
		}
	}

	/**
	 *  업로드 처리
	 * @param uploadPath
	 * @param item
	 * @return
	 */
	private CommonFile uploadFileWrite(String uploadPath, FileItem item) {
		// Unlike the chunked writer, the name is taken only from the part, not from a "filename"
		// field.
		String fileName = item.getName();
		fileName = ImFileUtil.getSafetyFileName(fileName);
		// A random key as file name keeps separate whole-file uploads from colliding in the temp
		// directory.
		String tempFileName = ImUtils.makeKey(24);
		String tempFilePath = uploadPath + File.separator + tempFileName;
		File newFile = new File(tempFilePath);
		try {
			item.write(newFile);
		} catch (Exception e) {
			log.error("FILE UPLOAD ERROR : {}", e.getMessage());
			return null;
		}
		CommonFile uploadFile = new CommonFile();
		uploadFile.setFile(newFile);
		uploadFile.setFileName(fileName);
		// Size comes from the item, not the written file.
		uploadFile.setFileSize(item.getSize());

		return uploadFile;
	}
	
	/**
	 * 업로드 처리 (파일명을 URL 디코딩하여 저장)
	 * @param request
	 * @param uploadTempDirectory
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private void parserRequestTmp(HttpServletRequest request, String uploadTempDirectory) throws Exception {
		// Same flow as parserRequest, except whole-file parts use the URL-decoding writer.
		parameterMap = new LinkedHashMap<String, String>();
		uploadFileMap = new LinkedHashMap<String, CommonFile>();

		DiskFileItemFactory factory = new DiskFileItemFactory();
		factory.setRepository(new File(uploadTempDirectory));
		

		
		ServletFileUpload upload = new ServletFileUpload(factory);
		
		upload.setHeaderEncoding("UTF-8");		
		List<FileItem> itemList = upload.parseRequest(request);
		
		for (FileItem item : itemList) {
			
			if (item.isFormField()) {
				parameterMap.put(item.getFieldName(), item.getString("UTF-8"));
				continue;
			}

			if (ImCheckUtil.isNotEmpty(item.getName())) {
				String fieldName = item.getFieldName();
				if (uploadFileMap.containsKey(fieldName)) {
					// 같은 필드명이 이미 있으면 임의의 필드명으로 변경
					fieldName = ImUtils.getRandomNum(10);
					item.setFieldName(fieldName);
				}
				
				int chunk 	=	ImStringUtil.parseInt(parameterMap.get("chunk"));
				int chunks 	=	ImStringUtil.parseInt(parameterMap.get("chunks"));
				
				CommonFile uploadFile = null;
				if(chunks == 0 ) {					
					uploadFile = uploadFileWriteTmp(uploadTempDirectory, item);
				}else {
					uploadFile = uploadFileWrite(uploadTempDirectory, item, parameterMap);
				}
				// 분할 업로드는 마지막 조각일 때만 결과에 등록
				if(chunk != chunks-1 && chunks != 0) { }
				else {								
					if (uploadFile != null) {
						uploadFileMap.put(item.getFieldName(), uploadFile);
					}
				}
			}
		}
	}

	/**
	 *  업로드 처리(임시디렉토리에 업로드)
	 * @param uploadPath
	 * @param item
	 * @return
	 */
	private CommonFile uploadFileWriteTmp(String uploadPath, FileItem item) {
		String fileName = "";
		try {
			// Part names from this client path are URL-encoded in UTF-8 and decoded back before
			// sanitizing.
			fileName = URLDecoder.decode(item.getName(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		fileName = ImFileUtil.getSafetyFileName(fileName);
		String tempFileName = ImUtils.makeKey(24);
		String tempFilePath = uploadPath + File.separator + tempFileName;
		File newFile = new File(tempFilePath);
		
	
		
		try {
			item.write(newFile);
		} catch (Exception e) {
			log.error("FILE UPLOAD ERROR : {}", e.getMessage());
			return null;
		}
		CommonFile uploadFile = new CommonFile();
		uploadFile.setFile(newFile);
		uploadFile.setFileName(fileName);
		// The stored name is the decoded, sanitized one, while the file on disk keeps the random
		// key.
		uploadFile.setFileSize(item.getSize());

		return uploadFile;
	}

}
