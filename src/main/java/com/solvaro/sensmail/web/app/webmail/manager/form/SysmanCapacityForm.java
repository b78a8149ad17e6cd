/*
 * Holds one page of capacity data. Its contents are paging input (cpage, pageSize, imPage), a
 * search string, the selected group and host, a set of size and count figures kept as Strings, and
 * two result lists of CapacityInfoBean and UserInfoBean rows. Every member is reached through a
 * getter and setter pair, and none of them compute anything. The size fields arrive already worked
 * out by whoever fills the form, and nothing here ties totSize, totUseSize and remainingSize
 * together arithmetically. There is no toString override, so logging an instance shows only
 * Object's class-name@hash text.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.CapacityInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 고객사 용량정보
 *
 */
public class SysmanCapacityForm {

	/**
	 * The paging defaults are page "1" with "15" rows; both stay Strings, so callers parse them
	 * before use.
	 */
	private String cpage = "1";
	private String pageSize = "15";
	/**
	 * Unlike the other fields, imPage starts null, so getImPage returns null until setImPage is
	 * called.
	 */
	private ImPage imPage = null;

	/**
	 * This and the remaining String fields start as empty strings rather than null, so their
	 * getters return "" before any setter runs.
	 */
	private String searchText = "";
	
	private String capacityGroupId = "";
	private String mhost = "";
	
	private String totSize = "";
	private String userCount = "";
	private String useQuota = "";
	private String giveSize = "";
	private String mboxSize = "";
	private String pdsSize = "";
	private String totUseSize = "";
    /**
     * additionalSize and additionalSizeView are independent; setting one does not update the
     * other, so a caller changing the size must set both.
     */
    private String additionalSize = "";
    private String additionalSizeView = "";
	private String remainingSize = "";
	private String teamWhSize = "";
	private String publicWhSize = "";
	
	/**
	 * Both lists start as empty ArrayLists, and their getters return those same instances, so
	 * callers can add rows without calling a setter first.
	 */
	private List<CapacityInfoBean> capacityList = new ArrayList<CapacityInfoBean>();
	private List<UserInfoBean> userList = new ArrayList<UserInfoBean>();
	
	public String getAdditionalSize() {
        return additionalSize;
    }

    public void setAdditionalSize(String additionalSize) {
        this.additionalSize = additionalSize;
    }

	public String getRemainingSize() {
		return remainingSize;
	}

	public void setRemainingSize(String remainingSize) {
		this.remainingSize = remainingSize;
	}

	public List<UserInfoBean> getUserList() {
		return userList;
	}

	public void setUserList(List<UserInfoBean> userList) {
		this.userList = userList;
	}

	public String getCpage() {
		return cpage;
	}

	public void setCpage(String cpage) {
		this.cpage = cpage;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public ImPage getImPage() {
		return imPage;
	}

	public void setImPage(ImPage imPage) {
		this.imPage = imPage;
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public List<CapacityInfoBean> getCapacityList() {
		return capacityList;
	}

	public void setCapacityList(List<CapacityInfoBean> capacityList) {
		this.capacityList = capacityList;
	}

	public String getCapacityGroupId() {
		return capacityGroupId;
	}

	public void setCapacityGroupId(String capacityGroupId) {
		this.capacityGroupId = capacityGroupId;
	}

	public String getMhost() {
		return mhost;
	}

	public void setMhost(String mhost) {
		this.mhost = mhost;
	}

	public String getTotSize() {
		return totSize;
	}

	public void setTotSize(String totSize) {
		this.totSize = totSize;
	}

	public String getUserCount() {
		return userCount;
	}

	public void setUserCount(String userCount) {
		this.userCount = userCount;
	}

	public String getUseQuota() {
		return useQuota;
	}

	public void setUseQuota(String useQuota) {
		this.useQuota = useQuota;
	}

	public String getGiveSize() {
		return giveSize;
	}

	public void setGiveSize(String giveSize) {
		this.giveSize = giveSize;
	}

	public String getMboxSize() {
		return mboxSize;
	}

	public void setMboxSize(String mboxSize) {
		this.mboxSize = mboxSize;
	}

	public String getPdsSize() {
		return pdsSize;
	}

	public void setPdsSize(String pdsSize) {
		this.pdsSize = pdsSize;
	}

	public String getTotUseSize() {
		return totUseSize;
	}

	public void setTotUseSize(String totUseSize) {
		this.totUseSize = totUseSize;
	}

	public String getTeamWhSize() {
		return teamWhSize;
	}

	public void setTeamWhSize(String teamWhSize) {
		this.teamWhSize = teamWhSize;
	}

	public String getPublicWhSize() {
		return publicWhSize;
	}

	public void setPublicWhSize(String publicWhSize) {
		this.publicWhSize = publicWhSize;
	}

	public String getAdditionalSizeView() {
		return additionalSizeView;
	}

	public void setAdditionalSizeView(String additionalSizeView) {
		this.additionalSizeView = additionalSizeView;
	}
	
}
