/*
 * Holds the state of one filtering-rule screen: paging settings, search input, the fields of a
 * single rule (host, five words, option, key, waiting days, target), and the lists and map the
 * page displays. It is a plain bean with no logic, so nothing here checks or converts values, and
 * setters may be called in any order. Numeric values such as page, page size and list count are
 * kept as strings. Callers must parse them before use.
 */
package com.solvaro.sensmail.web.module.filtering;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.FilteringBean;
import com.solvaro.sensmail.web.database.domain.UserInfoJoinOptionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilteringForm {
	
	/**
	 * Created eagerly so that getImPage returns an object, not null, unless a caller passes null
	 * to setImPage.
	 */
	private ImPage imPage =  new ImPage(); 
	/**
	 * Both lists start empty, not null, so a page can iterate them before any query result is set.
	 */
	private List<FilteringBean> filteringList = new ArrayList<FilteringBean>();
	private List<UserInfoJoinOptionBean> optionList = new ArrayList<UserInfoJoinOptionBean>();
	/**
	 * Raw Map with no key or value types, so any reader has to cast what it gets out.
	 */
	private Map wordMap = new HashMap();
	
	/**
	 * Stored as a string so form input binds without conversion; the first page is "1", not "0".
	 */
	private String currentPage = "1"; //현재 페이지
	private String pageSize    = "10";    //한 리스트당 디스플레이 되는 리스트 수가 몇개인가
	
	private String searchText   = ""; //특정 단어를 검색 
	private String searchOption   = ""; //검색단어를 도메인 or 글자로 검색할것인가?

	/**
	 * Each rule field defaults to an empty string rather than null, so string operations on an
	 * unbound field do not throw.
	 */
	private String mhost  = "";
	private String word1  = "";
	private String option = "";
	private String word2  = "";
	private String word3  = "";
	private String word4  = "";
	private String word5  = "";
	private String ukey   = "";
	
	private String del_waiting_day  = "";
	/**
	 * Defaults to the string "0" and listCount to "0", unlike the other text fields, which default
	 * to empty.
	 */
	private String filtering_option = "0";
	private String target  = "";
	private String listCount = "0";
	
	
	
	public ImPage getImPage() {
		return imPage;
	}
	public void setImPage(ImPage imPage) {
		this.imPage = imPage;
	}
	public List<FilteringBean> getFilteringList() {
		return filteringList;
	}
	public void setFilteringList(List<FilteringBean> filteringList) {
		this.filteringList = filteringList;
	}
	public Map getWordMap() {
		return wordMap;
	}
	public void setWordMap(Map wordMap) {
		this.wordMap = wordMap;
	}
	/**
	 * 현재 페이지를 보여준다.
	 * @return String 현재 페이지
	 */
	public String getCurrentPage() {
		return currentPage;
	}
	/**
	 * 현재페이지를 설정해준다.
	 * @param currentPage 설정해줄 현재 페이지 번호 
	 */
	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}
	/**
	 *한-화면에 보여지는 리스트 페이지의 갯수 가져오기
	 * @return String (한화면에 보여지는 리스트의 갯수)
	 */
	public String getPageSize() {
		return pageSize;
	}
	/**
	 * 한-화면에 보여지는 리스트 페이지의 갯수 설정해주기
	 * @param pageSize   한 화면에 보여지는 페이지의 리스트 수(0 초과)
	 */
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	
	public String getSearchText() {
		return searchText;
	}
	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}
	
	public String getSearchOption() {
		return searchOption;
	}
	public void setSearchOption(String searchOption) {
		this.searchOption = searchOption;
	}
	
	public String getDel_waiting_day() {
		return del_waiting_day;
	}
	/**
	 * The parameter name differs from the underscored field, so the assignment needs no this
	 * prefix.
	 */
	public void setDel_waiting_day(String delWaitingDay) {
		del_waiting_day = delWaitingDay;
	}
	public String getMhost() {
		return mhost;
	}
	public void setMhost(String mhost) {
		this.mhost = mhost;
	}
	public String getWord1() {
		return word1;
	}
	public void setWord1(String word1) {
		this.word1 = word1;
	}
	
	public String getWord2() {
		return word2;
	}
	public void setWord2(String word2) {
		this.word2 = word2;
	}
	public String getWord3() {
		return word3;
	}
	public void setWord3(String word3) {
		this.word3 = word3;
	}
	public String getWord4() {
		return word4;
	}
	public void setWord4(String word4) {
		this.word4 = word4;
	}
	public String getWord5() {
		return word5;
	}
	public void setWord5(String word5) {
		this.word5 = word5;
	}
	public String getUkey() {
		return ukey;
	}
	public void setUkey(String ukey) {
		this.ukey = ukey;
	}
	
	public List<UserInfoJoinOptionBean> getOptionList() {
		return optionList;
	}
	public void setOptionList(List<UserInfoJoinOptionBean> optionList) {
		this.optionList = optionList;
	}
	
	
	
	public String getOption() {
		return option;
	}
	public void setOption(String option) {
		this.option = option;
	}
	
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public String getListCount() {
		return listCount;
	}
	public void setListCount(String listCount) {
		this.listCount = listCount;
	}
	

	/**
	 * toString method: creates a String representation of the object
	 * @return the String representation
	 */
	@Override
	public String toString() {
	    // Despite its name, the separator is a newline, so each field appears on its own line.
	    final String TAB = "\n";
	    
	    StringBuffer retValue = new StringBuffer();
	    
	    // Begins with Object's own toString, which is the class name and hash code, then adds one
	    // "name = value" line per listed field. Null fields print as "null", and lists and the map
	    // print through their own toString.
	    retValue.append("FilteringForm ( ")
	        .append(super.toString()).append(TAB)
	        .append("imPage = ").append(this.imPage).append(TAB)
	        .append("filteringList = ").append(this.filteringList).append(TAB)
	        .append("optionList = ").append(this.optionList).append(TAB)
	        .append("wordMap = ").append(this.wordMap).append(TAB)
	        .append("currentPage = ").append(this.currentPage).append(TAB)
	        .append("pageSize = ").append(this.pageSize).append(TAB)
	        .append("searchText = ").append(this.searchText).append(TAB)
	        .append("searchOption = ").append(this.searchOption).append(TAB)
	        .append("mhost = ").append(this.mhost).append(TAB)
	        .append("word1 = ").append(this.word1).append(TAB)
	        .append("option = ").append(this.option).append(TAB)
	        .append("word2 = ").append(this.word2).append(TAB)
	        .append("word3 = ").append(this.word3).append(TAB)
	        .append("word4 = ").append(this.word4).append(TAB)
	        .append("word5 = ").append(this.word5).append(TAB)
	        .append("ukey = ").append(this.ukey).append(TAB)
	        .append("del_waiting_day = ").append(this.del_waiting_day).append(TAB)
	        .append("target = ").append(this.target).append(TAB)
	        .append("listCount = ").append(this.listCount).append(TAB)
	        .append(" )");
	    
	    return retValue.toString();
	}
	/**
	 * The getter and setter keep the underscored name, so a bound property must be named
	 * filtering_option to reach this field.
	 */
	public String getFiltering_option() {
		return filtering_option;
	}
	public void setFiltering_option(String filtering_option) {
		this.filtering_option = filtering_option;
	}
}
