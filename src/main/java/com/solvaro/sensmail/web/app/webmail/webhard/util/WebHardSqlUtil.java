/*
 * Maps a sort argument to SQL text, with a separate method for folders.
 */
package com.solvaro.sensmail.web.app.webmail.webhard.util;

public interface WebHardSqlUtil {
	public String getSqlForSort(String sort);
	public String getSqlForSortToFolder(String sort);
}
