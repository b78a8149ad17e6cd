/*
 * Holds one uploaded file's record for MyBatis: a key, a path, a name and a disk-space value, all
 * as Strings. Each setter passes its value to ImStringUtil.stringCutterByte with the column-length
 * constant and the database charset. toString lists the fields one per line.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

@Alias("uploadFile")
public class UploadFileBean {
	
	/**
	 * These are the limits the setters pass on: 24 for filekey, 255 for both filename and
	 * filepath, and 50 for disk_space.
	 */
	public static final int FILEKEY_COLUMN_LENGTH = 24; 
	public static final int FILENAME_COLUMN_LENGTH = 255; 
	public static final int FILEPATH_COLUMN_LENGTH = 255; 
	public static final int DISK_SPACE_COLUMN_LENGTH = 50; 
	
	private String filekey = null;
	private String filepath = null;
	private String filename = null;
	private String disk_space = null;
	
	
	/**
	 * Every field stays null until its setter runs.
	 */
	public UploadFileBean() {}
	
	/**
	 * 파일 정보를 관리하기 위한 테이블의 키 값입니다.
	 * @return 파일 정보를 가져오기 위한 키 값
	 */
	public String getFilekey() {
		return filekey;
	}
	
	public void setFilekey(String filekey) {
		this.filekey = ImStringUtil.stringCutterByte(filekey, FILEKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	
	/**
	 * 파일의 경로 입니다.
	 * @return 파일 경로
	 */
	public String getFilepath() {
		return filepath;
	}
	
	public void setFilepath(String filepath) {
		this.filepath = ImStringUtil.stringCutterByte(filepath, FILEPATH_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	
	/**
	 * 파일의 이름 입니다.
	 * @return 파일 이름
	 */
	public String getFilename() {
		return filename;
	}
	
	public void setFilename(String filename) {
		this.filename = ImStringUtil.stringCutterByte(filename, FILENAME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	
	
	public String getDisk_space() {
		return disk_space;
	}
	
	public void setDisk_space(String disk_space) {
		// disk_space is held as text, so the caller supplies it as a String, and it is cut to the
		// limit of 50 like the other fields.
		this.disk_space = ImStringUtil.stringCutterByte(disk_space, DISK_SPACE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	
	public String toString() {
		String TAB = "\n";
		
		StringBuffer retValue = new StringBuffer();
		
		// After Object's class name and hash, the fields print in the order key, path, name and
		// disk_space, and each is followed by a newline.
		retValue.append("UploadFileBean ( ")
		.append(super.toString()).append(TAB)
		.append("filekey = ").append(this.filekey).append(TAB)
		.append("filepath = ").append(this.filepath).append(TAB)
		.append("filename = ").append(this.filename).append(TAB)
		.append("disk_space = ").append(this.disk_space).append(TAB)
		.append(" )");
		
		return retValue.toString();
	}
	
}
