/*
 * Stores and removes each host's login and top logo images as PNG files in the folder given by
 * UserData.getPath(6). Each file is named from the host plus a fixed suffix. An upload reads the
 * image size, picks the suffix and size bounds from logo_type and deletes the previous file. It
 * then moves the upload to a shared temp.png in that folder, has ImImageUtils write the resized
 * copy, and removes the temporary files. The edit form carries only the two current logo URLs from
 * LogoService. Deletion removes both files so the default logo shows, and it finds uploads only
 * because it builds the same file names as modifyLogo.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImFileUtil;
import com.solvaro.sensmail.web.app.webmail.manager.form.LogoManagementForm;
import com.solvaro.sensmail.web.common.ImImageUtils;
import com.solvaro.sensmail.web.common.UserData;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.solvaro.sensmail.web.module.logo.LogoService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LogoManagementService {
	private final Logger log = LoggerFactory.getLogger(LogoManagementService.class);
		
	@Autowired
	protected DomainService domainService;
	
	@Autowired
	protected LogoService logoService;
	
	/**시스템규칙*/
	public static int LOGIN_WIDTH = 143;
	/**
	 * The heights are upper bounds that apply only when an image is wider than the matching width;
	 * an image that already fits the width keeps its own height.
	 */
	public static int LOGIN_HEIGHT = 26;
	public static int TOP_WIDTH = 143;
	public static int TOP_HEIGHT = 26;
	
	/**
	 * 로그인/상단 로고 변경 폼 에 필요한 정보를 전달한다
	 * @param mhost 그룹웨어도메인명
	 * @throws Exception 
	 */
	public LogoManagementForm logoModifyForm(String mhost) throws Exception {
		
		if(!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1000);
		}
				
		// 1. 로그인(2)/상단(1) 로고 URL 얻어오기
		String loginLogoURL = logoService.getLogoImageURL(mhost, 2);
		String topLogoURL = logoService.getLogoImageURL(mhost, 1);

		// 2. Form에 값 세팅
		LogoManagementForm form = new LogoManagementForm();
		form.setLoginLogoURL(loginLogoURL);
		form.setTopLogoURL(topLogoURL);
		
		return form;		
	}
	
	/**
	 * 로고를 변경한다
	 * @param mhost 그룹웨어도메인명
	 * @param uploadFile 업로드한 파일 객체
	 * @param logo_type 2:로그인 로고, 1:상단 로고
	 * @return 1:성공의미
	 * @throws Exception 
	 * 
	 */
	public int modifyLogo(String mhost, CommonFile uploadFile, int logo_type) throws Exception{
		
		if(!ImCheckUtil.isNotEmpty(mhost) || uploadFile == null) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is uploadFile = {}", uploadFile);
			throw new AdminException(1000);
		}
		
		if(!ImCheckUtil.isNotEmpty(uploadFile.getFileName())) {
			log.error("Argument is fileName = {}", uploadFile.getFileName());
			throw new AdminException(1000);
		}
		
		/**로고경로 값 가져오기*/
		String logo_path = UserData.getPath(6);
		
		/**폴더 생성*/
		File fileDir = new File(logo_path);
		// mkdirs is tried only when the folder is missing, and a failed creation stops with 1003
		// before the upload is read.
		if(!fileDir.exists() && !fileDir.mkdirs()) {
			log.error("Argument is fileDir = {}", fileDir.toString());
			throw new AdminException(1003);
		}
		
		/**로고사이즈 조절*/
		String name = "";
		// The dimensions are read from the uploaded file before it is moved, because the move
		// below changes its location.
		BufferedImage bimg = ImageIO.read(uploadFile.getFile());
		int width = bimg.getWidth();
		int height = bimg.getHeight();
		
		// Login example: a 286x100 image gives resize_height 100*143/286 = 50, which the cap
		// lowers to 26, so the target is 143x26. A 100x100 image is not wider than 143 and stays
		// 100x100.
		if(logo_type == 2) {
			name = "_logo_login.png";
			
			if(width > LOGIN_WIDTH) {
				// Multiplying before dividing keeps integer precision, and the original width is
				// still needed here, which is why width is reassigned only afterwards.
				int resize_height = height * LOGIN_WIDTH / width;
				width = LOGIN_WIDTH;
				height = resize_height < LOGIN_HEIGHT ? resize_height : LOGIN_HEIGHT;
			}
			
			String logo_login = logo_path + File.separator + mhost + "_logo_login." + "png";
			File fileLogin = new File(logo_login);
			// The host's previous login logo is removed before the new one is written, and the
			// result of the delete is not checked.
			if(fileLogin.exists()) fileLogin.delete();
			
		} else if(logo_type == 1) {
			name = "_logo_top.png";
			
			// Same rule as the login branch, with the top bounds. Any logo_type other than 1 or 2
			// leaves name empty and the size unchanged, so the output file is named by the host
			// alone.
			if(width > TOP_WIDTH) {
				int resize_height = height * TOP_WIDTH / width;
				width = TOP_WIDTH;
				height = resize_height < TOP_HEIGHT ? resize_height : TOP_HEIGHT;
			}
			
			String logo_top = logo_path + File.separator + mhost + "_logo_top." + "png";
			File fileTop = new File(logo_top);
			if(fileTop.exists()) fileTop.delete();
		}
		
		/**파일 변경 및 저장*/
		File tempFile = uploadFile.getFile();
		if(tempFile.exists() && tempFile.isFile()) {
			// The upload is moved under the fixed name temp.png in the logo folder, which the
			// resize step reads back; every upload for every host uses this same name.
			ImFileUtil.moveFile(tempFile.getAbsolutePath(), logo_path + File.separator + "temp." + "png");
		} else {
			log.error("Argument is tempFile = {}", tempFile);
			throw new AdminException(1003);
		}
		
		File temp_png = new File(logo_path + File.separator + "temp." + "png");
		try { 
			File destFile = new File(logo_path + File.separator + mhost + name);
			// Both temporary files are deleted only after the resize succeeds; on
			// IllegalStateException (1013) or IOException (1002), temp.png stays in the folder.
			ImImageUtils.resizeImage(temp_png, destFile, width, height, "png", false);
			
			tempFile.delete();
			temp_png.delete();
		} catch( IllegalStateException e) {
            log.error("Error is",e);
            throw new AdminException(1013);
        } catch(IOException e) {
            log.error("Error is",e);
            throw new AdminException(1002);
        }
		
		// Returns 1 once the resize completes, because every failure path throws instead.
		return 1;
		
	}
	
	/**
	 * 로고를 삭제하여 기본로고를 표시한다
	 * @param mhost 그룹웨어도메인명
	 * @return 1:성공의미
	 * @throws Exception 
	 * 
	 */
	public int deleteLogo(String mhost) throws Exception {
		
		if(!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1000);
		}
		
		/**로고경로 값 가져오기*/				
		String logo_path = UserData.getPath(6);	
		// These paths match those written by modifyLogo. A missing file is skipped, so a host with
		// no custom logo still gets 1.
		String logo_login = logo_path + File.separator + mhost + "_logo_login." + "png";
		String logo_top = logo_path + File.separator + mhost + "_logo_top." + "png";
		
		File file = new File(logo_login);
		if(file.exists()) file.delete();
		
		file = new File(logo_top);
		if(file.exists()) file.delete();
		
		return 1;
	}
}
