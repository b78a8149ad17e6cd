/*
 * Carries one file's path, file name and original file name, plus uploadDisk, mhost, userid, gkey
 * and an overwrite flag, between the code that sets them and the code that reads them. The
 * accessors only store and return values, with no checks or derived data, and toString writes
 * every field out for logging.
 */
package com.solvaro.sensmail.web.app.webmail.webhard.form;

public class WebHardFileForm
{
	/**
	 * Each String field starts as null, so readers must handle null until a setter has run; no
	 * setter here validates, trims or rejects its value.
	 */
	private String	filePath = null;
	private String	fileName = null;
	private String	originalFileName = null;
	
	private String  uploadDisk = null;
	private String  mhost      = null;
	private String  userid     = null;
	private String  gkey       = null;
	/**
	 * Defaults to false, so a form that never calls setOverwrite(true) reports that overwriting is
	 * off.
	 */
	private boolean overwrite  = false;
	
	
	
	
	
	public boolean isOverwrite( )
	{
		return overwrite;
	}
	
	
	
	
	
	public void setOverwrite( boolean overwrite )
	{
		this.overwrite = overwrite;
	}




	public String getUploadDisk( )
	{
		return uploadDisk;
	}




	public void setUploadDisk( String uploadDisk )
	{
		this.uploadDisk = uploadDisk;
	}




	public String getFilePath( )
	{
		return filePath;
	}




	public void setFilePath( String filePath )
	{
		this.filePath = filePath;
	}




	public String getFileName( )
	{
		return fileName;
	}




	public void setFileName( String fileName )
	{
		this.fileName = fileName;
	}




	public String getOriginalFileName( )
	{
		return originalFileName;
	}




	public void setOriginalFileName( String originalFileName )
	{
		this.originalFileName = originalFileName;
	}




	public String getMhost( )
	{
		return mhost;
	}




	public void setMhost( String mhost )
	{
		this.mhost = mhost;
	}




	public String getUserid( )
	{
		return userid;
	}




	public void setUserid( String userid )
	{
		this.userid = userid;
	}




	public String getGkey( )
	{
		return gkey;
	}




	public void setGkey( String gkey )
	{
		this.gkey = gkey;
	}


	





	@Override
	public String toString() {
		  // TAB holds a newline, so each field lands on its own line; the first line carries
		  // Object's class-name@hash text from super.toString(), and unset fields print as the
		  // word null.
		  final String TAB = "\n";
		  StringBuffer retValue = new StringBuffer();
		  retValue.append("WebHardFileForm ( ").append(super.toString()).append(TAB)
		    .append( "filePath = " ).append( this.filePath ).append( TAB )
			.append( "fileName = " ).append( this.fileName ).append( TAB )
			.append( "originalFileName = " ).append( this.originalFileName ).append( TAB )
			.append( "uploadDisk = " ).append( this.uploadDisk ).append( TAB )
			.append( "mhost = " ).append( this.mhost ).append( TAB )
			.append( "userid = " ).append( this.userid ).append( TAB )
			.append( "gkey = " ).append( this.gkey ).append( TAB )
			.append( "overwrite = " ).append( this.overwrite ).append( TAB )
		  .append( " )" );
		  
		  return retValue.toString();
		 }
}
