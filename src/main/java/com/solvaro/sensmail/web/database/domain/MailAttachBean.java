/*
 * Holds one mail attachment row for MyBatis, registered under the alias "attach". Most string
 * setters turn null into an empty string and cut the value to its column limit in the database
 * charset, so values are already fitted to the table before any insert. The int and long setters,
 * tableName, islink and content_type do not follow that pattern. toString prints the fields one
 * per line for logging.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

/**
 * @desc : 메일 첨부 파일 bean
 */
@Alias("attach")
public class MailAttachBean {
	// column-length
	public final static int UKEY_COLUMN_LENGTH = 24;
	/**
	 * Limits below are the column sizes handed to stringCutterByte together with the database
	 * charset, so they act on encoded text rather than on a plain character count.
	 */
	public final static int MHOST_COLUMN_LENGTH = 100;
	/**
	 * The mail key column shares the ukey limit of 24.
	 */
	public final static int MAIL_KEY_COLUMN_LENGTH = UKEY_COLUMN_LENGTH;
	/**
	 * The userid limit comes from the shared constant, so changing ImsConstant.USERID_LENGTH_MAX
	 * changes the cut here too.
	 */
	public final static int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
	public final static int MSGID_COLUMN_LENGTH = 200;
	public final static int FILENAME_COLUMN_LENGTH = 255;
	public final static int FILEPATH_COLUMN_LENGTH = 2000;		
	public final static int DISK_SPACE_COLUMN_LENGTH = 100;
	public final static int ISDEL_COLUMN_LENGTH = 1;
	public final static int CID_COLUMN_LENGTH = 255;
	public final static int CONTENT_TYPE_COLUMN_LENGTH = 100;
	
	/**
	 * String fields start as empty strings, so their getters return non-null values on a fresh
	 * bean.
	 */
	private String ukey = "";
	private String mhost = "";
	private String mail_key = "";
	private String userid = "";
	private String msgid = "";
	private String filename = "";
	private String filepath = "";
	private int filenum = 0;
	private long asize = 0;
	private int isembed = 0;
	private String disk_space = "";
	/**
	 * A new attachment starts with isdel "0".
	 */
	private String isdel = "0";
	private String cid = "";
	/**
	 * Unlike the other column fields, content_type starts as null, so callers of getContent_type
	 * must handle null.
	 */
	private String content_type = null;
	private int index = 0;
	/**
	 * tableName has no default and stays null until setTableName is called.
	 */
	private String tableName;
	private String islink = "0"; // 대용량 첨부파일 구분용
	/**
	 * part_no starts at 1, not 0.
	 */
	private int part_no = 1;
	
	public MailAttachBean(){		
		
	}
	
	public long getAsize() {
		return asize;
	}

	
	public String getCid() {
		return cid;
	}

	
	public String getContent_type() {
		return content_type;
	}

	
	public String getDisk_space() {
		return disk_space;
	}

	
	public String getFilename() {
		return filename;
	}

	
	public int getFilenum() {
		return filenum;
	}

	
	public String getFilepath() {
		return filepath;
	}

	
	public int getIndex() {
		return index;
	}

	
	public String getIsdel() {
		return isdel;
	}

	
	public int getIsembed() {
		return isembed;
	}

	
	public String getMail_key() {
		return mail_key;
	}

	
	public String getMhost() {
		return mhost;
	}

	
	public String getMsgid() {
		return msgid;
	}

	
	public String getUkey() {
		return ukey;
	}

	
	public String getUserid() {
		return userid;
	}

	
	public void setAsize(long asize) {
		this.asize = asize;
	}

	
	public void setCid(String cid) {
		// Null is replaced before cutting, so the stored cid is never null.
		if(cid == null) cid = "";
		this.cid = ImStringUtil.stringCutterByte(cid, CID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	
	
	public void setContent_type(String contentType) {
		// There is no null check here, so a null content type goes straight into the cutter.
		this.content_type = ImStringUtil.stringCutterByte(contentType, CONTENT_TYPE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	
	public void setDisk_space(String disk_space) {
		if(disk_space == null) disk_space = "";
		this.disk_space = ImStringUtil.stringCutterByte(disk_space, DISK_SPACE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	
	public void setFilename(String filename) {
		if(filename == null) filename = "";		
		// Because the limit is applied in the database charset, a name made of multi-byte
		// characters can be cut well before 255 characters.
		this.filename = ImStringUtil.stringCutterByte(filename, FILENAME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	
	public void setFilenum(int filenum) {
		this.filenum = filenum;
	}

	
	public void setFilepath(String filepath) {
		if(filepath == null)
			filepath = "";
		// File paths get the widest limit, 2000, of all the columns.
		this.filepath = ImStringUtil.stringCutterByte(filepath, FILEPATH_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	
	public void setIndex(int index) {
		this.index = index;
	}

	
	public void setIsdel(String isdel) {
		if(isdel == null) isdel = "";
		// With a limit of 1, only a single-unit flag such as "0" or "1" survives the cut.
		this.isdel = ImStringUtil.stringCutterByte(isdel, ISDEL_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	
	public void setIsembed(int isembed) {
		this.isembed = isembed;
	}

	
	public void setMail_key(String mail_key) {
		if(mail_key == null) mail_key = "";
		// Any key longer than 24 in the database charset is cut, so two long keys that share a
		// prefix can end up equal.
		this.mail_key = ImStringUtil.stringCutterByte(mail_key, MAIL_KEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	
	public void setMhost(String mhost) {
		if(mhost == null) mhost = "";
		this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	
	public void setMsgid(String msgid) {
		if(msgid == null) msgid = "";
		this.msgid = ImStringUtil.stringCutterByte(msgid, MSGID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	
	public void setUkey(String ukey) {
		if(ukey == null) ukey = "";
		this.ukey = ImStringUtil.stringCutterByte(ukey, UKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	
	public void setUserid(String userid) {
		if(userid == null) userid = "";
		this.userid = ImStringUtil.stringCutterByte(userid, USERID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getTableName() {
		return tableName;
	}


	public void setTableName(String tableName) {
		// Stored exactly as given, with no null check or cut.
		this.tableName = tableName;
	}


	public int getPart_no() {
		return part_no;
	}


	public void setPart_no(int partNo) {
		part_no = partNo;
	}

	
	public String getIslink() {
		return islink;
	}

	
	public void setIslink(String islink) {
		// islink is stored as given, so null or longer values are kept unchanged.
		this.islink = islink;
	}

	@Override
	public String toString() {
	    // Despite its name, TAB holds a newline, which puts each field on its own line.
	    final String TAB = "\n";
	    
	    StringBuffer retValue = new StringBuffer();
	    
	    // super.toString() is Object's version, so it adds the class name and hash code before the
	    // field list.
	    retValue.append( "MailAttachBean ( " ).append( super.toString() ).append( TAB )
	        .append( "ukey = " ).append( this.ukey ).append( TAB )	    	
	        .append( "mhost = " ).append( this.mhost ).append( TAB )
	        .append( "mail_key = " ).append( this.mail_key ).append( TAB )
	        .append( "userid = " ).append( this.userid ).append( TAB )
	        .append( "msgid = " ).append( this.msgid ).append( TAB )
	        .append( "filename = " ).append( this.filename ).append( TAB )
	        .append( "filepath = " ).append( this.filepath ).append( TAB )
	        .append( "filenum = " ).append( this.filenum ).append( TAB )
	        .append( "asize = " ).append( this.asize ).append( TAB )	        
	        .append( "isembed = " ).append( this.isembed ).append( TAB )
	        .append( "disk_space = " ).append( this.disk_space ).append( TAB )
	        .append( "isdel = " ).append( this.isdel ).append( TAB )
	        .append( "cid = " ).append( this.cid ).append( TAB )	        
	        .append( "content_type = " ).append( this.content_type ).append( TAB )
	        .append( "index = " ).append( this.index ).append( TAB )
	        .append( "tableName = " ).append( this.tableName ).append( TAB )
	        .append( "part_no = " ).append( this.part_no ).append( TAB )
	        .append( " )" );

	    return retValue.toString();
	}
}
