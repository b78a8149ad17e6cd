/*
 * Holds one limit setting as three Strings (limit_type, descript, limit_value), alongside a list
 * of LimitValueBean rows and a String-to-String map. All of these start null and are exposed
 * through getter and setter pairs. The map holds whatever the caller stores in it, and nothing
 * here looks up descript in it or keeps the two in step.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

import com.solvaro.sensmail.web.database.domain.LimitValueBean;

import java.util.List;
import java.util.Map;

public class SystemLimitValueForm {
	private String limit_type = null;
	private String descript = null;
	private String limit_value = null;
	/**
	 * Both collections start null rather than empty, so code that iterates getLimitValueList or
	 * getDiscriptMap must check for null until a setter has run.
	 */
	private List<LimitValueBean> limitValueList = null;
	private Map<String, String> discriptMap = null;

	public List<LimitValueBean> getLimitValueList() {
		return limitValueList;
	}

	public String getLimit_type() {
		return limit_type;
	}

	public void setLimit_type(String limit_type) {
		this.limit_type = limit_type;
	}

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public void setLimitValueList(List<LimitValueBean> limitValueList) {
		this.limitValueList = limitValueList;
	}

	public Map<String, String> getDiscriptMap() {
		return discriptMap;
	}

	public void setDiscriptMap(Map<String, String> discriptMap) {
		this.discriptMap = discriptMap;
	}

	public String getLimit_value() {
		return limit_value;
	}

	public void setLimit_value(String limit_value) {
		this.limit_value = limit_value;
	}

	@Override
	public String toString() {
		final String TAB = "\n";
    
   
		StringBuffer retValue = new StringBuffer();
		// The list and the map print through their own toString, so one never set shows as null.
		retValue.append("SystemLimitValueForm ( ")
        .append(super.toString()).append(TAB)
        .append("limit_type = ").append(this.limit_type).append(TAB)
        .append("descript = ").append(this.descript).append(TAB)
        .append("limit_value = ").append(this.limit_value).append(TAB)
        .append("limitValueList = ").append(this.limitValueList).append(TAB)
        .append("discriptMap = ").append(this.discriptMap).append(TAB)
        .append(" )");	
		return retValue.toString();
	}

	

}
