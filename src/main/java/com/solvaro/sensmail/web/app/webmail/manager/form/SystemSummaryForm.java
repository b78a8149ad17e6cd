/*
 * Collects figures for a system summary page. These are domain and user counts, average rates,
 * mail and storage totals, a licence count, a list of UserInfoBean rows in exceedUserInfoList,
 * server connection rows, disk file entries and three boolean show flags. The numbers are longs
 * and an int set from outside, and no getter computes, rounds or checks one figure against
 * another. For example, totUseSize is not derived here from totMailSize plus totWhSize. The lists
 * start null and the flags have fixed defaults, and toString writes out every field one per line.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

import com.solvaro.sensmail.web.database.domain.ServerConnectBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;

import java.util.List;

public class SystemSummaryForm {
	
	/**
	 * Starts null, so getServerConnect returns null until setServerConnect runs, and views that
	 * iterate it must guard against that.
	 */
	private List<ServerConnectBean> serverConnect = null;
	private long domainCount = 0;
	private long totUserCount = 0;
	/**
	 * The averages are whole longs, so a rate such as 37.8 has to be reduced to a whole number
	 * before it is passed to setAveAccessRate.
	 */
	private long aveAccessRate = 0;  //* %
	private long totMailCount = 0;
	private long aveMailCount = 0;
	private long aveUsage = 0;			//* %
	/**
	 * The only non-zero numeric default: a fresh form reports a licence count of 5 until
	 * setUserLicence changes it.
	 */
	private int userLicence =5;
	
	private long totWhCount = 0;
	/**
	 * Sizes are plain longs with no unit fixed in this class; the setters store whatever unit the
	 * caller uses, so every size set on one form should share a unit.
	 */
	private long totUseSize = 0;
	private long totMailSize = 0; 
	private long totWhSize   = 0;
	private long totBoardAttachSize = 0; 
	private long totLinkFileSize = 0;
	
	/**
	 * Starts null like the other lists, not empty, so callers must check it before iterating.
	 */
	private List<UserInfoBean> exceedUserInfoList = null;
	/**
	 * The flag defaults differ: showDiskInfo starts false while showWebhard and showBoardAttach
	 * start true, so an untouched form reports the last two as shown and disk information as
	 * hidden.
	 */
	private boolean showDiskInfo = false;
	/**
	 * DiskFileInfoForm lives in this same package, which is why no import is needed; like the
	 * other lists, it starts null.
	 */
	private List<DiskFileInfoForm> diskFileList = null;

	private boolean showWebhard = true;
	private boolean showBoardAttach = true;
	
	public long getDomainCount() {
		return domainCount;
	}
	public void setDomainCount(long domainCount) {
		this.domainCount = domainCount;
	}
	public long getTotUserCount() {
		return totUserCount;
	}
	public void setTotUserCount(long totUserCount) {
		this.totUserCount = totUserCount;
	}
	public long getAveAccessRate() {
		return aveAccessRate;
	}
	
	public long getTotMailCount() {
		return totMailCount;
	}
	public void setTotMailCount(long totMailCount) {
		this.totMailCount = totMailCount;
	}
	public long getAveMailCount() {
		return aveMailCount;
	}
	public void setAveMailCount(long aveMailCount) {
		this.aveMailCount = aveMailCount;
	}
	
	public long getAveUsage() {
		return aveUsage;
	}
	public void setAveUsage(long aveUsage) {
		this.aveUsage = aveUsage;
	}
	public long getTotUseSize() {
		return totUseSize;
	}
	public void setTotUseSize(long totUseSize) {
		this.totUseSize = totUseSize;
	}
	public long getTotMailSize() {
		return totMailSize;
	}
	public void setTotMailSize(long totMailSize) {
		this.totMailSize = totMailSize;
	}
	public long getTotWhSize() {
		return totWhSize;
	}
	public void setTotWhSize(long totWhSize) {
		this.totWhSize = totWhSize;
	}
	
	public long getTotBoardAttachSize() {
        return totBoardAttachSize;
    }
    public void setTotBoardAttachSize(long totBoardAttachSize) {
        this.totBoardAttachSize = totBoardAttachSize;
    }
    
    public long getTotLinkFileSize() {
        return totLinkFileSize;
    }
    public void setTotLinkFileSize(long totLinkFileSize) {
        this.totLinkFileSize = totLinkFileSize;
    }
    public List<UserInfoBean> getExceedUserInfoList() {
		return exceedUserInfoList;
	}
	public void setExceedUserInfoList(List<UserInfoBean> exceedUserInfoList) {
		this.exceedUserInfoList = exceedUserInfoList;
	}
	public void setAveAccessRate(long aveAccessRate) {
		this.aveAccessRate = aveAccessRate;
	}
	
	@Override
	public String toString() {
		final String TAB = "\n";
    
   
		StringBuffer retValue = new StringBuffer();
		// Prints Object's class-name@hash first; longs and booleans print as digits and true or
		// false, and the lists print through their own toString or as null.
		retValue.append("SystemSummaryForm ( ")
        .append(super.toString()).append(TAB)
        .append("domainCount = ").append(this.domainCount).append(TAB)
        .append("totUserCount = ").append(this.totUserCount).append(TAB)
        .append("aveAccessRate = ").append(this.aveAccessRate).append(TAB)
        .append("totMailCount = ").append(this.totMailCount).append(TAB)
        .append("aveMailCount = ").append(this.aveMailCount).append(TAB)
        .append("userLicence = ").append(this.userLicence).append(TAB)
        .append("aveUsage = ").append(this.aveUsage).append(TAB)
        .append("totUseSize = ").append(this.totUseSize).append(TAB)
        .append("totMailSize = ").append(this.totMailSize).append(TAB)
        .append("totWhSize = ").append(this.totWhSize).append(TAB)
        .append("totBoardAttachSize = ").append(this.totBoardAttachSize).append(TAB)
        .append("totLinkFileSize = ").append(this.totLinkFileSize).append(TAB)
        .append("exceedUserInfoList = ").append(this.exceedUserInfoList).append(TAB)
        .append("totWhCount = ").append(this.totWhCount).append(TAB)
        .append("showDiskInfo = ").append(this.showDiskInfo).append(TAB)
        .append("diskFileList = ").append(this.diskFileList).append(TAB)
        .append("serverConnect = ").append(this.serverConnect).append(TAB)
        .append("showWebhard").append(this.showWebhard).append(TAB)
        .append("showBoardAttach = ").append(this.showBoardAttach).append(TAB)
        .append(" )");
		return retValue.toString();
	}
	
	/**
	 * userLicence is an int while the other figures are longs, so the licence count is held in int
	 * range.
	 */
	public int getUserLicence() {
		return userLicence;
	}
	public void setUserLicence(int userLicence) {
		this.userLicence = userLicence;
	}
	public long getTotWhCount() {
		return totWhCount;
	}
	public void setTotWhCount(long totWhCount) {
		this.totWhCount = totWhCount;
	}
	public boolean isShowDiskInfo() {
		return showDiskInfo;
	}
	public void setShowDiskInfo(boolean showDiskInfo) {
		this.showDiskInfo = showDiskInfo;
	}
	
	public List<DiskFileInfoForm> getDiskFileList() {
		return diskFileList;
	}
	
	public void setDiskFileList(List<DiskFileInfoForm> diskFileList) {
		this.diskFileList = diskFileList;
	}
	public List<ServerConnectBean> getServerConnect() {
		return serverConnect;
	}
	public void setServerConnect(List<ServerConnectBean> serverConnect) {
		this.serverConnect = serverConnect;
	}

    public boolean isShowWebhard() {
        return showWebhard;
    }

    public void setShowWebhard(boolean showWebhard) {
        this.showWebhard = showWebhard;
    }

    public boolean isShowBoardAttach() {
        return showBoardAttach;
    }

    public void setShowBoardAttach(boolean showBoardAttach) {
        this.showBoardAttach = showBoardAttach;
    }
	
}
