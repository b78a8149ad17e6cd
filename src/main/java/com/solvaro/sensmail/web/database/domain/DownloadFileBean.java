package com.solvaro.sensmail.web.database.domain;

import java.io.File;

import org.apache.ibatis.type.Alias;

@Alias("downloadFile")
public class DownloadFileBean
{
	private String fileName = null;
	private long fileSize = 0;
	private File file = null;
	
	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}
	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	/**
	 * @return the fileSize
	 */
	public long getFileSize() {
		return fileSize;
	}
	/**
	 * @return the file
	 */
	public File getFile() {
		return file;
	}
	/**
	 * @param file the file to set
	 */
	public void setFile(File file) {
		this.fileSize = file.length();
		this.file = file;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
	    final String TAB = "\n";
	    
	    StringBuffer retValue = new StringBuffer();
	    
	    retValue.append("DownloadFileBean ( ")
	        .append(super.toString()).append(TAB)
	        .append("fileName = ").append(this.fileName).append(TAB)
	        .append("fileSize = ").append(this.fileSize).append(TAB)
	        .append("file = ").append(this.file).append(TAB)
	        .append(" )");
	    
	    return retValue.toString();
	}
}
