/*
 * Contract for two String-to-String methods that implementations supply, one taking a search
 * option value and one taking search text.
 */
package com.solvaro.sensmail.web.common.util;

public interface CommonSqlUtil {
	String getSqlSearchOpt(String searchOpt);

	String getSqlSearchText(String searchText);
}
