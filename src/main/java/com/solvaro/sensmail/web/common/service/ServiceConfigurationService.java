/*
 * Reads code/value configuration rows through the mapper, saves edited rows, and publishes chosen
 * values to the servlet context. apply builds a ServiceConfig from the mail.show_write_from and
 * mail.folder_sort_type codes and stores it as the "service" attribute, so saved changes reach
 * that attribute only after apply runs.
 */
package com.solvaro.sensmail.web.common.service;

import com.solvaro.sensmail.web.common.ServiceConfig;
import com.solvaro.sensmail.web.database.domain.ConfigurationBean;
import com.solvaro.sensmail.web.database.mapper.ConfigurationMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceConfigurationService {
	@Autowired
	private ConfigurationMapper configurationMapper;
	
	@Autowired
	private ServletContext servletContext;
	
	public List<ConfigurationBean> getConfigurationList() throws Exception {
		return configurationMapper.getConfigurationList();
	}
	
	public Map<String, String> getConfigurationMap() throws Exception {
		Map<String, String> configurationMap = new HashMap<String, String>();
		
		List<ConfigurationBean> configurationList = getConfigurationList();		
		for(ConfigurationBean configuration : configurationList) {
			// A later row with the same code overwrites an earlier one.
			configurationMap.put(configuration.getCode(), configuration.getValue());
		}
		
		return configurationMap;
	}
	
	@Transactional
	public void save(List<ConfigurationBean> configurationList) throws Exception {
		// A null list is a no-op.
		if(configurationList == null ) return;
		
		// All updates share one transaction, so a runtime exception from any of them rolls back
		// the earlier ones.
		for(ConfigurationBean configuration : configurationList) {
			configurationMapper.update(configuration);
		}
	}
	
	public void apply() throws Exception {
		ServiceConfig serviceConfig = new ServiceConfig();
		
		Map<String, String> configurationMap = getConfigurationMap();
		// Only the exact string "1" enables it; a missing code or any other value gives false.
		serviceConfig.setShow_write_from("1".equals(configurationMap.get("mail.show_write_from")));
		serviceConfig.setFolderSortType(configurationMap.get("mail.folder_sort_type"));
		
		servletContext.setAttribute("service", serviceConfig);
	}
}
