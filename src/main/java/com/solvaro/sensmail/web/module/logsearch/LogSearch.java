/*
 * Contract for querying stored log records with a search form.
 */
package com.solvaro.sensmail.web.module.logsearch;

import java.util.List;

public interface LogSearch {
	
	public List<Object> search(LogSearchForm form);

}
