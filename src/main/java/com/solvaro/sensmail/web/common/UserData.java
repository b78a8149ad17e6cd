/*
 * Resolves folders under the configured "user_data" directory (read from the "general" section)
 * for each kind of user content. It creates the last folder level when it is missing and returns
 * either the full path or, for board attachments, a month folder name.
 */
package com.solvaro.sensmail.web.common;

import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImTimeUtil;

import java.io.File;
import java.util.Date;

public class UserData {
	public static final int POPUP = 1;
	public static final int BOARD = 2;
	public static final int TEMPLATE = 3;
	public static final int SIGN = 4;
	public static final int PAPER = 5;
	public static final int LOGO = 6;
	public static final int IMAGE = 7;
	public static final int INFORM = 8;
	/**
	 * Builds user_data + separator + subfolder; an unmatched type leaves only the trailing
	 * separator. File.mkdir creates just the final directory, not missing parents.
	 */
	public static String getPath(int type) {
		String userDataPath = ImConfLoaderEx.getInstance().getProfileString("general", "user_data");
		String path = userDataPath + File.separator;
		if(type == POPUP) {
			path += "popup";
		}else if(type == BOARD) {
			path += "board";
		}else if(type == TEMPLATE) {
			path += "template";
		}else if(type == SIGN) {
			path += "sign";
		}else if(type == PAPER) {
			path += "paper";
		}else if(type == LOGO) {
			path += "logo";
		}else if(type == IMAGE) {
			path += "image";
		}else if(type == INFORM) {
			path += "inform";
		}

		File folder = new File(path);
		if(!folder.exists()) {
			folder.mkdir();    
		}
		return path;
	}
	
	/**
	 * Creates board/<yyyyMM> for the current month but returns only the yyyyMM name, not the full
	 * path.
	 */
	public static String getBoardDateFolder() {
		String userDataPath = ImConfLoaderEx.getInstance().getProfileString("general", "user_data");
		Date today = new Date();
		String dateFolder = ImTimeUtil.getDateFormat(today, "yyyyMM");
		
		String path = userDataPath + File.separator + "board" + File.separator + dateFolder;
		
		File boardAttachFolder = new File(path);
		if(!boardAttachFolder.exists()) {
			boardAttachFolder.mkdir();
		}
		return dateFolder;
	}
}
