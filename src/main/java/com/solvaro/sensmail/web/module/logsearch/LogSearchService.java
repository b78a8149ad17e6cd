/*
 * Spring service that hands log searches from the web layer to the MongoDB-backed LogSearch bean,
 * injected by qualifier.
 */
package com.solvaro.sensmail.web.module.logsearch;

import com.solvaro.common.util.ImConfLoaderEx;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class LogSearchService {
	
	private Logger log = LoggerFactory.getLogger(LogSearchService.class);
	
    private LogSearch logSearch;
	
	@Qualifier("mongoDBLogSearch")
	@Autowired
	private MongoDBLogSearch mongoDBLogSearch;

    public LogSearchService() {
    	
		ImConfLoaderEx.getInstance().getProfileString("senslogger.type");
	}

	/**
	 * Delegates to mongoDBLogSearch every time, so its result, including null for an unconfigured
	 * service type, passes straight back to the caller.
	 */
	public List<Object> find(LogSearchForm form) {
		
		return mongoDBLogSearch.search(form);
	}
}
