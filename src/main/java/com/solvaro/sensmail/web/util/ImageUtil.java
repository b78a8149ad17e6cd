/*
 * Returns a download view for the configured placeholder image, for use when a requested image
 * file is missing.
 */
package com.solvaro.sensmail.web.util;

import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.sensmail.web.common.model.CommonFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.ModelAndView;

public class ImageUtil {
	private static Logger log = LoggerFactory.getLogger(ImageUtil.class);
	
	/**
	 * 이미지 파일이 없는 경우 해당 이미지를 출력하기 위함
	 * @return
	 */
	public static ModelAndView notFoundImage(){
		ImConfLoaderEx confLoader = ImConfLoaderEx.getInstance();
		String notFoundIamgePath = confLoader.getProfileString("image", "notfound.path");
		FileInputStream is = null;
		try {
			is = new FileInputStream(new File(notFoundIamgePath));
		} catch (FileNotFoundException e) {
			// A missing placeholder file is only logged; the stream stays null and is still passed
			// on.
			log.error("Error is {}", e);
		}
		// The stream is not closed here; it is handed to getDownloadView under the fixed name
		// none_img.gif.
		return CommonFile.getDownloadView(is, "none_img.gif");
	}
}
