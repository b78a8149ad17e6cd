/*
 * Caches the server limit values as a map from limit type to value string. On each reload it also
 * pushes one of those values into the mail-send monitoring scheduler. The map starts empty, so
 * until reload succeeds every lookup returns null.
 */
package com.solvaro.sensmail.web.common.service;

import com.solvaro.sensmail.web.database.domain.LimitValueBean;
import com.solvaro.sensmail.web.database.mapper.SystemInfoMapper;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.scheduler.MailSendMonitoringScheduler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

@Service
public class ServerConfigurationService {
	//--------------------------------------------------------------------------
    //Instance field
    //--------------------------------------------------------------------------
	@Autowired
	protected SystemInfoMapper	systemLimitValueMapper;
	
	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Filled only by reload. Entries are overwritten and never removed, so a type that drops out
	 * of the list keeps its last value.
	 */
	private Map<String, String> serverConfigureMap = new HashMap<String, String>();
	
	public String getServerConfigValue(String limit_type) {
		String value = null;
		
		if(serverConfigureMap.containsKey(limit_type)) {
			value = serverConfigureMap.get(limit_type);
		}
		
		return value;
	}

	/**
	 * Synchronized so that two reloads do not interleave their puts into the map.
	 */
	public synchronized void reload() {
		List<LimitValueBean> limitValueBeanList;
		try {
			limitValueBeanList = systemLimitValueMapper.getLimitValueList();
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - Server Config reload error", errorId);
			// A failed read leaves the previous map untouched and skips the scheduler reset.
			return;
		}
		
		int limitValueSize = limitValueBeanList.size();
		for(int i=0; i<limitValueSize; i++){
			LimitValueBean limitValueBean = limitValueBeanList.get(i);
			serverConfigureMap.put(limitValueBean.getLimit_type(), limitValueBean.getLimit_value());
		}
		
		try {
			WebApplicationContext webApplicationContext = ContextLoader.getCurrentWebApplicationContext();
			// Without a current web application context the scheduler step is skipped.
			if(webApplicationContext != null) {
				// 메일전송 컨트롤러 스케줄러
				if(webApplicationContext.containsBean("mailSendMonitoringScheduler")) {
					MailSendMonitoringScheduler mailSendMonitoringScheduler = (MailSendMonitoringScheduler)ContextLoader.getCurrentWebApplicationContext().getBean("mailSendMonitoringScheduler");
					
					// The "003" value is multiplied by 1000 before the reset, so "30" gives 30000.
					// A missing or non-numeric value throws here, and the catch below logs it and
					// leaves the scheduler as it was.
					long monitoring_time = Long.parseLong(serverConfigureMap.get("003")) * 1000;
					
					mailSendMonitoringScheduler.reset(monitoring_time);
				}
			}
		} catch(Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - ServerConfiguration Load Error", errorId);
		}
		
		log.info("ServerConfiguration Load");
	}
}
