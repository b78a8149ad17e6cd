/*
 * Carries a list of FilteringBean records together with a map from string keys to lists of words.
 * Both are set and read through plain getters and setters, and toString renders them for logging.
 */
package com.solvaro.sensmail.web.module.filtering;

import com.solvaro.sensmail.web.database.domain.FilteringBean;

import java.util.List;
import java.util.Map;

public class FilteringVerify {
	
	/**
	 * The setter stores the caller's list itself and the getter returns that same list, so changes
	 * a caller makes to it show up here.
	 */
	private List<FilteringBean> filterlingList;
	private Map<String, List<String>> filteringWordMap;
	
	public List<FilteringBean> getFilterlingList() {
		return filterlingList;
	}

	public void setFilterlingList(List<FilteringBean> filterlingList) {
		this.filterlingList = filterlingList;
	}

	public Map<String, List<String>> getFilteringWordMap() {
		return filteringWordMap;
	}

	public void setFilteringWordMap(Map<String, List<String>> filteringWordMap) {
		this.filteringWordMap = filteringWordMap;
	}

	@Override
	public String toString() {
        // Each field is printed on its own line, after Object's default class-and-hash text from
        // super.toString().
        final String TAB = "\n";
        StringBuffer retValue = new StringBuffer();
        retValue.append("FilteringVerify ( ")
        	.append(super.toString())
        	.append(TAB)
        	
        	.append("filterlingList = ").append(this.filterlingList)
        	.append(TAB)
	        .append("filteringWordMap = ").append(this.filteringWordMap)
	        .append(TAB)
	        .append(" )");
        return retValue.toString();
	}
}
