package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * 게시판 첨부파일 관련 객체
 */
@Alias("boardAttach")
public class BoardAttachBean {
	
	/** The Constant AKEY_COLUMN_LENGTH. */
	public static final int AKEY_COLUMN_LENGTH = 24;
	
	/** The Constant UKEY_COLUMN_LENGTH. */
	public static final int UKEY_COLUMN_LENGTH = 24;
	
	/** The Constant MHOST_COLUMN_LENGTH. */
	public static final int MHOST_COLUMN_LENGTH = 100;
	
	/** The Constant USERID_COLUMN_LENGTH. */
	public static final int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
	
	/** The Constant FILEPATH_COLUMN_LENGTH. */
	public static final int FILEPATH_COLUMN_LENGTH = 200;
	
	/** The Constant FILENAME_COLUMN_LENGTH. */
	public static final int FILENAME_COLUMN_LENGTH = 200;
	
	/** The akey. */
	private String akey;			//첨부파일 IDX
	
	/** The ukey. */
	private String ukey;			//게시물 IDX
	
	/** The bkey. */
	private int bkey;				//게시판 IDX
	
	/** The userid. */
	private String userid;			//작성자 ID
	
	/** The mhost. */
	private String mhost;			//작성자 도메인
	
	/** The filepath. */
	private String filepath;		//파일경로 
	
	/** The filename. */
	private String filename;		//파일명
	
	/** The filesize. */
	private long filesize;			//파일크기
	
	/** The flag. */
	private int flag;				//삭제구분
	
	/** The download. */
	private int download;			//다운로드구분
	
	/** The regdate. */
	private Date regdate;			//등록일시
	
	/**
	 * Gets the akey.
	 *
	 * @return the akey
	 */
	public String getAkey() {
		return akey;
	}
	
	/**
	 * Sets the akey.
	 *
	 * @param akey the new akey
	 */
	public void setAkey(String akey) {
		this.akey = ImStringUtil.stringCutterByte(akey, AKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	
	/**
	 * Gets the ukey.
	 *
	 * @return the ukey
	 */
	public String getUkey() {
		return ukey;
	}
	
	/**
	 * Sets the ukey.
	 *
	 * @param ukey the new ukey
	 */
	public void setUkey(String ukey) {
		this.ukey = ImStringUtil.stringCutterByte(ukey, UKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	
	/**
	 * Gets the bkey.
	 *
	 * @return the bkey
	 */
	public int getBkey() {
		return bkey;
	}
	
	/**
	 * Sets the bkey.
	 *
	 * @param bkey the new bkey
	 */
	public void setBkey(int bkey) {
		this.bkey = bkey;
	}
	
	/**
	 * Gets the userid.
	 *
	 * @return the userid
	 */
	public String getUserid() {
		return userid;
	}
	
	/**
	 * Sets the userid.
	 *
	 * @param userid the new userid
	 */
	public void setUserid(String userid) {
		this.userid = ImStringUtil.stringCutterByte(userid, USERID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	
	/**
	 * Gets the mhost.
	 *
	 * @return the mhost
	 */
	public String getMhost() {
		return mhost;
	}
	
	/**
	 * Sets the mhost.
	 *
	 * @param mhost the new mhost
	 */
	public void setMhost(String mhost) {
		this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	
	/**
	 * Gets the filepath.
	 *
	 * @return the filepath
	 */
	public String getFilepath() {
		return filepath;
	}
	
	/**
	 * Sets the filepath.
	 *
	 * @param filepath the new filepath
	 */
	public void setFilepath(String filepath) {
		this.filepath = ImStringUtil.stringCutterByte(filepath, FILEPATH_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	
	/**
	 * Gets the filename.
	 *
	 * @return the filename
	 */
	public String getFilename() {
		return filename;
	}
	
	/**
	 * Sets the filename.
	 *
	 * @param filename the new filename
	 */
	public void setFilename(String filename) {
		this.filename = ImStringUtil.stringCutterByte(filename, FILENAME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	
	/**
	 * Gets the filesize.
	 *
	 * @return the filesize
	 */
	public long getFilesize() {
		return filesize;
	}
	
	/**
	 * Sets the filesize.
	 *
	 * @param filesize the new filesize
	 */
	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}
	
	/**
	 * Gets the flag.
	 *
	 * @return the flag
	 */
	public int getFlag() {
		return flag;
	}
	
	/**
	 * Sets the flag.
	 *
	 * @param flag the new flag
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	/**
	 * Gets the download.
	 *
	 * @return the download
	 */
	public int getDownload() {
		return download;
	}
	
	/**
	 * Sets the download.
	 *
	 * @param download the new download
	 */
	public void setDownload(int download) {
		this.download = download;
	}
	
	/**
	 * Gets the regdate.
	 *
	 * @return the regdate
	 */
	public Date getRegdate() {
		return regdate;
	}
	
	/**
	 * Sets the regdate.
	 *
	 * @param regdate the new regdate
	 */
	public void setRegdate(Date regdate) {
		this.regdate = regdate;
	}

	@Override
	public String toString() {
		return "BoardAttachBean [akey=" + akey + ", ukey=" + ukey + ", bkey="
				+ bkey + ", userid=" + userid + ", mhost=" + mhost
				+ ", filepath=" + filepath + ", filename=" + filename
				+ ", filesize=" + filesize + ", flag=" + flag + ", download="
				+ download + ", regdate=" + regdate + "]";
	}
}
