/*
 * Records uploaded files that already sit on disk in the upload-file table and hands back the keys
 * it assigns to them. Each row is written through UploadFileMapper with a new key, the original
 * file name, the stored file's bare name and the disk label passed in. The mobile variant also
 * reads the user's upload configuration so it can mark files at or above the maximum attachment
 * size as links. It returns both a key string for sending mail and an AttachInfo list. Lookup and
 * delete use the same key.
 */
package com.solvaro.sensmail.web.module.uploadfile;

import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.app.webmail.mail.model.AttachInfo;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.common.service.CommonService;
import com.solvaro.sensmail.web.database.domain.UploadFileBean;
import com.solvaro.sensmail.web.database.mapper.UploadFileMapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 파일경로별 업로드된 파일을 관리하는 서비스
 */
@Service
public class UploadFileService {
	
	private Logger log = LoggerFactory.getLogger(UploadFileService.class);
	
	@Autowired
	private CommonService commonService;
	
	@Autowired
	private UploadFileMapper uploadFileMapper;
	
	/**
	 * @methodName : deleteUploadFile
	 * @param filekey
	 * @throws Exception void
	 */
	public void deleteUploadFile(String filekey) throws Exception {
		uploadFileMapper.deleteUploadFile(filekey);
	}
	
	/**
	 * @methodName : getUploadFileInfo
	 * @param filekey
	 * @return
	 * @throws Exception UploadFileBean
	 */
	public UploadFileBean getUploadFileInfo(String filekey) throws Exception {
		return uploadFileMapper.getUploadFile(filekey);
	}
	
	/**
	 * @methodName : insertUploadFile
	 * @param uploadFile void
	 */
	public void insertUploadFile(UploadFileBean uploadFile) {
		uploadFileMapper.insertUploadFile(uploadFile);
	}
	
	/**
	 * @methodName : insertUploadFile
	 * @param uploadDisk
	 * @param uploadFileList
	 * @return
	 * @throws Exception List<String>
	 */
	public List<String> insertUploadFile(String uploadDisk, List<CommonFile> uploadFileList) throws Exception {
		List<String> fileKeyList = new ArrayList<String>();
		for (CommonFile file : uploadFileList) {
			
			String orginalFileName = file.getFileName();
	        
	        File tempFile = file.getFile();
	        // Entries whose file is missing or is a directory are skipped without notice, so the
	        // returned list can be shorter than the input and holds nothing for them.
	        if (!tempFile.exists() || !tempFile.isFile()) 
	            continue;
	              
	        // Only the stored file's own name is kept, not its directory; the disk label set below
	        // is what places it.
	        String filepath = tempFile.getName();
	        	              
	        // This key links the table row to the caller, and keys are returned in the order of
	        // the files that were kept.
	        String fileKey = ImUtils.makeKey(24);
	        log.info("Upload OrginalFileName is {} -{}", orginalFileName, fileKey);
	        
	        /*
	         * 업로드 리스트 정보를 처리한다.
	         */
	        UploadFileBean uploadFile = new UploadFileBean();
	        uploadFile.setFilekey(fileKey);
	        uploadFile.setFilename(orginalFileName);
	        uploadFile.setFilepath(filepath);
	        uploadFile.setDisk_space(uploadDisk);
	        
	        //업로드 정보를 등록한다.
	        this.insertUploadFile(uploadFile);
	        fileKeyList.add(fileKey);
		}
		
		return fileKeyList;
	}
	
	/**
	 * @methodName : insertUploadFileForMobile
	 * @Description : 모바일 쪽 파일 업로드 처리
	 * @param uploadDisk
	 * @param uploadFileList
	 * @param userInfo
	 * @return
	 * @throws Exception Map<String, Object>
	 */
	public Map<String, Object> insertUploadFileForMobile(String uploadDisk, 
			List<CommonFile> uploadFileList, UserInfo userInfo) throws Exception {
		
		JSONObject configInfo = commonService.getUploadConfig(userInfo);
		// Files whose stored size is at or above this value are sent as links instead of being
		// attached.
		long max_big_size = configInfo.getLong("max_attachfile_size");
		
		String returnStr = "";//fileKeyList
		StringBuffer buff = new StringBuffer();
		List<AttachInfo> fileList = new ArrayList<AttachInfo>();
		
		for (CommonFile file : uploadFileList) {
			
			String orginalFileName = file.getFileName();
			log.debug("Upload OrginalFileName is {}", orginalFileName);
	        
	        File tempFile = file.getFile();
	        log.debug("UPLOAD TEMP FILE : {}", tempFile.getAbsoluteFile());
	        // As in the desktop path, missing files and directories get no row, no key and no
	        // AttachInfo entry.
	        if (!tempFile.exists() || !tempFile.isFile()) {
	            continue;
	        }      
	        String filepath = tempFile.getName();
	        	              
	        String fileKey = ImUtils.makeKey(24);
	        
	        /*
	         * 업로드 리스트 정보를 처리한다.
	         */
	        UploadFileBean uploadFile = new UploadFileBean();
	        uploadFile.setFilekey(fileKey);
	        uploadFile.setFilename(orginalFileName);
	        uploadFile.setFilepath(filepath);
	        uploadFile.setDisk_space(uploadDisk);
	        
	        //업로드 정보를 등록한다.
	        this.insertUploadFile(uploadFile);
	        
	        AttachInfo attachInfo = new AttachInfo();
			attachInfo.setKey(fileKey);
			attachInfo.setName(orginalFileName);
			attachInfo.setAttachType(1);//SendMail BASE TYPE UPLOAD
			attachInfo.setSize(file.getFileSize());

	        //SEND MAIL을 위한 처리
	        if (buff.length() > 0) {
	        	buff.append(";");
	        }
	        buff.append(fileKey);
	        // The limit is tested against the length of the file on disk, while the size put in
	        // AttachInfo comes from the CommonFile; a length exactly equal to the limit counts as
	        // a link.
	        if (tempFile.length() >= max_big_size) {
	        	buff.append(":1");//링크형태
	        	attachInfo.setIsLink("1");
	        }
	        else {
	        	buff.append(":0");
	        	attachInfo.setIsLink("0");
	        }
	        buff.append(":1");//DISK Space는 1개만 사용함.
	        
	        fileList.add(attachInfo);
		}
		
		// With no usable files the string is empty and the list is empty.
		returnStr = buff.toString();
		Map<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("returnStr", returnStr);
		resultMap.put("fileList", fileList);
		
		return resultMap;
	}
}
