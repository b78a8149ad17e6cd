/*
 * Produces the MySQL parts of a LIKE search clause and returns an empty string for null or empty
 * input.
 */
package com.solvaro.sensmail.web.common.util;

import org.apache.commons.lang.StringUtils;

public class CommonSqlUtilImplForMysql implements CommonSqlUtil {

	@Override
	public String getSqlSearchOpt(String searchOpt) {
		if (StringUtils.isEmpty(searchOpt)) {
			return "";
		}
		// binary() compares raw bytes, so the match is case-sensitive.
		String returnStr = " binary (" + searchOpt + ")";

		return returnStr;
	}

	@Override
	public String getSqlSearchText(String searchText) {
		if (StringUtils.isEmpty(searchText)) {
			return "";
		}
		String returnStr = "%" + searchText + "%";

		return returnStr;
	}
}
