package com.solvaro.sensmail.web.module.sms;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.SmsDomainBean;
import com.solvaro.sensmail.web.database.domain.SmsManageBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;

import java.util.List;

public class SmsManagementForm {

	private int cid = 0;
	private int themeKey = 0;
	
	private int totalCount = 0;
	private int sentCount = 0;
	private int remainCount = 0;

	private String searchText = null;
	private String searchSelect = null;
	private String selAuth = null;
	
	private String cpage = null;
	private String pageSize = null;
	private ImPage imPage = null;

	private int currentYear = 0;
	private int currentMonth = 0;
	private int prevYear = 0;
	private int prevMonth = 0;
	private int pprevYear = 0;
	private int pprevMonth = 0;
	private int currentCount = 0;
	private int prevCount = 0;
	private int pprevCount = 0;

	private SmsDomainBean smsDomain = null;
	private List<SmsManageBean> userSendList = null;
	
	private List<UserInfoBean> noUseUser = null;
	private List<UserInfoBean> useUser = null;
	
	private List<UserInfoBean> userList = null;
	
	/**
	 * @return Returns the cid.
	 */
	public int getCid() {
		return cid;
	}
	/**
	 * @param cid The cid to set.
	 */
	public void setCid(int cid) {
		this.cid = cid;
	}
	/**
	 * @return Returns the themeKey.
	 */
	public int getThemeKey() {
		return themeKey;
	}
	/**
	 * @param themeKey The themeKey to set.
	 */
	public void setThemeKey(int themeKey) {
		this.themeKey = themeKey;
	}
	/**
	 * @return Returns the totalCount.
	 */
	public int getTotalCount() {
		return totalCount;
	}
	/**
	 * @param totalCount The totalCount to set.
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	/**
	 * @return Returns the sentCount.
	 */
	public int getSentCount() {
		return sentCount;
	}
	/**
	 * @param sentCount The sentCount to set.
	 */
	public void setSentCount(int sentCount) {
		this.sentCount = sentCount;
	}
	/**
	 * @return Returns the remainCount.
	 */
	public int getRemainCount() {
		return remainCount;
	}
	/**
	 * @param remainCount The remainCount to set.
	 */
	public void setRemainCount(int remainCount) {
		this.remainCount = remainCount;
	}
	/**
	 * @return Returns the searchText.
	 */
	public String getSearchText() {
		return searchText;
	}
	/**
	 * @param searchText The searchText to set.
	 */
	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}
	/**
	 * @return Returns the searchSelect.
	 */
	public String getSearchSelect() {
		return searchSelect;
	}
	/**
	 * @param searchSelect The searchSelect to set.
	 */
	public void setSearchSelect(String searchSelect) {
		this.searchSelect = searchSelect;
	}
	/**
	 * @return Returns the selAuth.
	 */
	public String getSelAuth() {
		return selAuth;
	}
	/**
	 * @param selAuth The selAuth to set.
	 */
	public void setSelAuth(String selAuth) {
		this.selAuth = selAuth;
	}
	/**
	 * @return Returns the cpage.
	 */
	public String getCpage() {
		return cpage;
	}
	/**
	 * @param cpage The cpage to set.
	 */
	public void setCpage(String cpage) {
		this.cpage = cpage;
	}
	/**
	 * @return Returns the pageSize.
	 */
	public String getPageSize() {
		return pageSize;
	}
	/**
	 * @param pageSize The pageSize to set.
	 */
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	/**
	 * @return Returns the imPage.
	 */
	public ImPage getImPage() {
		return imPage;
	}
	/**
	 * @param imPage The imPage to set.
	 */
	public void setImPage(ImPage imPage) {
		this.imPage = imPage;
	}
	/**
	 * @return Returns the currentYear.
	 */
	public int getCurrentYear() {
		return currentYear;
	}
	/**
	 * @param currentYear The currentYear to set.
	 */
	public void setCurrentYear(int currentYear) {
		this.currentYear = currentYear;
	}
	/**
	 * @return Returns the currentMonth.
	 */
	public int getCurrentMonth() {
		return currentMonth;
	}
	/**
	 * @param currentMonth The currentMonth to set.
	 */
	public void setCurrentMonth(int currentMonth) {
		this.currentMonth = currentMonth;
	}
	/**
	 * @return Returns the prevYear.
	 */
	public int getPrevYear() {
		return prevYear;
	}
	/**
	 * @param prevYear The prevYear to set.
	 */
	public void setPrevYear(int prevYear) {
		this.prevYear = prevYear;
	}
	/**
	 * @return Returns the prevMonth.
	 */
	public int getPrevMonth() {
		return prevMonth;
	}
	/**
	 * @param prevMonth The prevMonth to set.
	 */
	public void setPrevMonth(int prevMonth) {
		this.prevMonth = prevMonth;
	}
	/**
	 * @return Returns the pprevYear.
	 */
	public int getPprevYear() {
		return pprevYear;
	}
	/**
	 * @param pprevYear The pprevYear to set.
	 */
	public void setPprevYear(int pprevYear) {
		this.pprevYear = pprevYear;
	}
	/**
	 * @return Returns the pprevMonth.
	 */
	public int getPprevMonth() {
		return pprevMonth;
	}
	/**
	 * @param pprevMonth The pprevMonth to set.
	 */
	public void setPprevMonth(int pprevMonth) {
		this.pprevMonth = pprevMonth;
	}
	/**
	 * @return Returns the currentCount.
	 */
	public int getCurrentCount() {
		return currentCount;
	}
	/**
	 * @param currentCount The currentCount to set.
	 */
	public void setCurrentCount(int currentCount) {
		this.currentCount = currentCount;
	}
	/**
	 * @return Returns the prevCount.
	 */
	public int getPrevCount() {
		return prevCount;
	}
	/**
	 * @param prevCount The prevCount to set.
	 */
	public void setPrevCount(int prevCount) {
		this.prevCount = prevCount;
	}
	/**
	 * @return Returns the pprevCount.
	 */
	public int getPprevCount() {
		return pprevCount;
	}
	/**
	 * @param pprevCount The pprevCount to set.
	 */
	public void setPprevCount(int pprevCount) {
		this.pprevCount = pprevCount;
	}
	/**
	 * @return Returns the smsDomain.
	 */
	public SmsDomainBean getSmsDomain() {
		return smsDomain;
	}
	/**
	 * @param smsDomain The smsDomain to set.
	 */
	public void setSmsDomain(SmsDomainBean smsDomain) {
		this.smsDomain = smsDomain;
	}
	/**
	 * @return Returns the userSendList.
	 */
	public List<SmsManageBean> getUserSendList() {
		return userSendList;
	}
	/**
	 * @param userSendList The userSendList to set.
	 */
	public void setUserSendList(List<SmsManageBean> userSendList) {
		this.userSendList = userSendList;
	}
	
	/**
	 * @return Returns the noUseUser.
	 */
	public List<UserInfoBean> getNoUseUser() {
		return noUseUser;
	}
	/**
	 * @param noUseUser The noUseUser to set.
	 */
	public void setNoUseUser(List<UserInfoBean> noUseUser) {
		this.noUseUser = noUseUser;
	}
	
	
	/**
	 * @return Returns the useUser.
	 */
	public List<UserInfoBean> getUseUser() {
		return useUser;
	}
	/**
	 * @param useUser The useUser to set.
	 */
	public void setUseUser(List<UserInfoBean> useUser) {
		this.useUser = useUser;
	}
	
	/**
	 * @param userList The userList to set.
	 */
	public void setUserList(List<UserInfoBean> userList) {
		this.userList = userList;
	}	
	/**
	 * @return Returns the userList.
	 */
	public List<UserInfoBean> getUserList() {
		return userList;
	}
	
	public String toString(){
	    final String TAB = "\n";
	    
	    StringBuffer retValue = new StringBuffer();
	    
	    retValue.append( "SmsManagementForm ( " ).append(super.toString()).append( TAB )
			.append( "cid = " ).append( this.cid ).append( TAB )
			.append( "themeKey = " ).append( this.themeKey ).append( TAB )
			.append( "totalCount = " ).append( this.totalCount ).append( TAB )
			.append( "sentCount = " ).append( this.sentCount ).append( TAB )
			.append( "remainCount = " ).append( this.remainCount ).append( TAB )
			.append( "searchText = " ).append( this.searchText ).append( TAB )
			.append( "searchSelect = " ).append( this.searchSelect ).append( TAB )
			.append( "selAuth = " ).append( this.selAuth ).append( TAB )
			.append( "cpage = " ).append( this.cpage ).append( TAB )
			.append( "pageSize = " ).append( this.pageSize ).append( TAB )
			.append( "imPage = " ).append( this.imPage ).append( TAB )
			.append( "currentYear = " ).append( this.currentYear ).append( TAB )
			.append( "currentMonth = " ).append( this.currentMonth ).append( TAB )
			.append( "prevYear = " ).append( this.prevYear ).append( TAB )
			.append( "prevMonth = " ).append( this.prevMonth ).append( TAB )
			.append( "pprevYear = " ).append( this.pprevYear ).append( TAB )
			.append( "pprevMonth = " ).append( this.pprevMonth ).append( TAB )
			.append( "currentCount = " ).append( this.currentCount ).append( TAB )
			.append( "prevCount = " ).append( this.prevCount ).append( TAB )
			.append( "pprevCount = " ).append( this.pprevCount ).append( TAB )
			.append( "smsDomain = " ).append( this.smsDomain ).append( TAB )
			.append( "userSendList = " ).append( this.userSendList ).append( TAB )
			.append( "noUseUser = " ).append( this.noUseUser ).append( TAB )
			.append( "useUser = " ).append( this.useUser ).append( TAB )
			.append( "userList = " ).append( this.userList ).append( TAB )
			.append( " )" );
	    
	    return retValue.toString();
	}
}
