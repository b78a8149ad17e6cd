package com.solvaro.sensmail.web.module.backup;

public class MailBackupForm {
	private String dirName;
	private String dirkey;
	private String startDate;
	private String endDate;
	private String bkType;
	private int    rtype;
	private String isRead;
	private String selYear = "";
	private String status;
	private long   per;
	private long   imgWidth;

	/**
	 * @return the dirkey
	 */
	public String getDirkey() {
		return this.dirkey;
	}

	/**
	 * @param dirkey the dirkey to set
	 */
	public void setDirkey(String dirkey) {
		this.dirkey = dirkey;
	}

	/**
	 * @return the startDate
	 */
	public String getStartDate() {
		return this.startDate;
	}

	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the endDate
	 */
	public String getEndDate() {
		return this.endDate;
	}

	/**
	 * @param endDate the endDate to set
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * @return the bkType
	 */
	public String getBkType() {
		return this.bkType;
	}

	/**
	 * @param bkType the bkType to set
	 */
	public void setBkType(String bkType) {
		this.bkType = bkType;
	}

	/**
	 * @return the isRead
	 */
	public String getIsRead() {
		return this.isRead;
	}

	/**
	 * @param isRead the isRead to set
	 */
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
	
	/**
	 * @return the dirName
	 */
	public String getDirName() {
		return this.dirName;
	}

	/**
	 * @param dirName the dirName to set
	 */
	public void setDirName(String dirName) {
		this.dirName = dirName;
	}
	
	public String getSelYear() {
		return this.selYear;
	}
	
	public void setSelYear(String selYear) {
		this.selYear = selYear;
	}

	public int getRtype() {
		return rtype;
	}

	public void setRtype(int rtype) {
		this.rtype = rtype;
	}

	/** Backup progress: "copy", "zip" or "end". */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/** Backup progress in percent of the current step. */
	public long getPer() {
		return per;
	}

	public void setPer(long per) {
		this.per = per;
	}

	/** Width of the progress bar (of 361 pixels). */
	public long getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(long imgWidth) {
		this.imgWidth = imgWidth;
	}

	@Override
	public String toString() {
		
		final String TAB = "\n";
		StringBuffer retValue = new StringBuffer();
		
		
		retValue.append( "MailBackupForm ( " )
			.append( super.toString() ).append(TAB)
			.append( "dirName = " ).append( this.dirName ).append(TAB)
			.append( "dirkey = " ).append( this.dirkey ).append(TAB)
			.append( "startDate = " ).append( this.startDate ).append(TAB)
			.append( "endDate = " ).append( this.endDate ).append(TAB)
			.append( "bkType = " ).append( this.bkType ).append(TAB)
			.append( "isRead = " ).append( this.isRead ).append(TAB)
			.append( "selYear = " ).append( this.selYear ).append(TAB)
			.append( " )" );
	
		return retValue.toString();
	}
}
