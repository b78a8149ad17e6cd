/*
 * Carries one mail attachment's metadata as a mutable bean: storage key and path, file name with
 * its derived extension, size, owning mail key and indexes, a type code and download limits.
 * Fields are read and written only through the getters and setters. The one coupling is that
 * setFileName recomputes fileExtension, so an extension set by hand lasts only until the name is
 * set again. toString dumps every field on one line for logging.
 */
package com.solvaro.sensmail.web.app.webmail.mail.model;

import com.solvaro.common.util.ImFileUtil;

import java.util.Date;

public class Attachement
{
    /**
     * Codes for attachType, with ATTACH_FILE (0) as the default; nothing here checks that a stored
     * value is one of these five.
     */
    public static final int ATTACH_FILE = 0;
    public static final int MESSAGE_FILE = 1;
    public static final int EMBED_IMAGE = 2;
    public static final int IMAGE_FILE = 3;
    public static final int BIG_FILE = 4;
    
    private String fileKey = null; // 파일키
	private String filePath = null;
	private String fileName = null;
	private String fileExtension = null;
	private long fileSize = 0;
	private String mail_key;//메일키
	private int mindex;
	private int aindex;
	/**
	 * Kept apart from attachType, so storing BIG_FILE as the type does not set this flag, nor the
	 * reverse.
	 */
	private boolean isBigfile = false;
	private boolean isDelete = false;
	/**
	 * Every new instance starts at 7 and 100, and these change only through their setters.
	 */
	private int down_term = 7, down_count = 100;
    
	private int attachType = ATTACH_FILE;
	private String cid = null;
	private String msgid = null;
	
	private boolean isMove = false;
	private String disk_space = null; // 저장할 디스크 공간
	private Date end_date = null;
	public String getMail_key() {
		return mail_key;
	}
	public void setMail_key(String mail_key) {
		this.mail_key = mail_key;
	}
	public int getMindex() {
		return mindex;
	}
	public int getAindex() {
		return aindex;
	}
	public void setAindex(int aindex) {
		this.aindex = aindex;
	}
	public void setMindex(int mindex) {
		this.mindex = mindex;
	}
	public int getAttachType()
    {
        return attachType;
    }
    public String getCid()
    {
        return cid;
    }
    public String getFileName()
    {
        return fileName;
    }
    public String getFilePath()
    {
        return filePath;
    }
    public long getFileSize()
    {
        return fileSize;
    }
    public String getMsgid()
    {
        return msgid;
    }
    public boolean isBigfile()
    {
        return isBigfile;
    }
    public boolean isDelete()
    {
        return isDelete;
    }
    public void setAttachType(int attachType)
    {
        this.attachType = attachType;
    }
    public void setBigfile(boolean isBigfile)
    {
        this.isBigfile = isBigfile;
    }
    public void setCid(String cid)
    {
        this.cid = cid;
    }
    public void setDelete(boolean isDelete)
    {
        this.isDelete = isDelete;
    }
    public void setFileName(String fileName)
    {
        this.fileName = fileName;
        // Derives the extension from the new name on every call, overwriting any value given
        // earlier to setFileExtension.
        this.fileExtension = ImFileUtil.getFileExt(fileName);
    }
    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }
    public void setFileSize(long fileSize)
    {
        this.fileSize = fileSize;
    }
    public void setMsgid(String msgid)
    {
        this.msgid = msgid;
    }
	public String getFileKey() {
		return fileKey;
	}
	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}
	public String getFileExtension() {
		return fileExtension;
	}
	/**
	 * Overrides the derived extension; call it after setFileName, since a later setFileName
	 * replaces this value.
	 */
	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}
	public int getDown_term() {
		return down_term;
	}
	public void setDown_term(int down_term) {
		this.down_term = down_term;
	}
	public int getDown_count() {
		return down_count;
	}
	public void setDown_count(int down_count) {
		this.down_count = down_count;
	}
	public boolean isMove() {
		return isMove;
	}
	public void setMove(boolean isMove) {
		this.isMove = isMove;
	}
	public String getDisk_space() {
		return disk_space;
	}
	public void setDisk_space(String disk_space) {
		this.disk_space = disk_space;
	}
	public Date getEnd_date() {
		return end_date;
	}
	public void setEnd_date(Date end_date) {
		this.end_date = end_date;
	}
	@Override
	public String toString() {
		// Lists all eighteen instance fields as name=value pairs, and a null field prints as the
		// text null.
		return "Attachement [fileKey=" + fileKey + ", filePath=" + filePath
				+ ", fileName=" + fileName + ", fileExtension="
				+ fileExtension + ", fileSize=" + fileSize + ", mail_key="
				+ mail_key + ", mindex=" + mindex + ", aindex=" + aindex
				+ ", isBigfile=" + isBigfile + ", isDelete=" + isDelete
				+ ", down_term=" + down_term + ", down_count=" + down_count
				+ ", attachType=" + attachType + ", cid=" + cid + ", msgid="
				+ msgid + ", isMove=" + isMove + ", disk_space=" + disk_space
				+ ", end_date=" + end_date + "]";
	}

	

}
