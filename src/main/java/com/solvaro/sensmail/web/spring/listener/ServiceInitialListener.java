/*
 * Fills shared application data each time the Spring context sends a refresh event. It loads the
 * domain list, display languages, table and part number generators, charset choices, page size
 * options, and server and service configuration. Most results go into static fields of ImsConstant
 * or into ServletContext attributes that views can read. Domains load first because both number
 * services are set up from that list, and a failure there skips all later setup. Errors while
 * loading languages or applying the service configuration are only logged, and setup goes on.
 */
package com.solvaro.sensmail.web.spring.listener;

import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.sensmail.web.app.webmail.manager.service.OptionService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.service.PartNumberService;
import com.solvaro.sensmail.web.common.service.ServerConfigurationService;
import com.solvaro.sensmail.web.common.service.ServiceConfigurationService;
import com.solvaro.sensmail.web.common.service.TableNumberService;
import com.solvaro.sensmail.web.database.domain.CharsetInfoBean;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.domain.DomainService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

public class ServiceInitialListener implements ApplicationListener<ContextRefreshedEvent> {
	Logger log = LoggerFactory.getLogger(ServiceInitialListener.class);
	
	@Autowired private ServletContext				servletContext;
	@Autowired private DomainService				domainService;
	@Autowired private OptionService				optionService;
	@Autowired private PartNumberService			partNumberService;
	@Autowired private TableNumberService			tableNumberService;
	@Autowired private ServerConfigurationService	serverConfigurationService;
	@Autowired private ServiceConfigurationService	serviceConfigurationService;
	
	
	@Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
		
		// 0. DOMAIN INFO 로드..
		List<DomainInfoBean> domainInfoList = null;
		try {
			domainInfoList = domainService.getDomainList();  
			domainService.setDomainInfo(domainInfoList);
		} catch (Exception e) {
			log.error("DOMAIN LIST LOAD ERROR", e);
			// This return skips every later step, so the number generators, charsets, page sizes
			// and context attributes stay unset when the domains can't be loaded.
			return;
		}
		
		// 1. LANGUAGE INFO
    	try {
			// Keeps only languages flagged for display with "1"; on AdminException the stack trace
			// is printed and the earlier list stays in place.
			ImsConstant.LANGUAGE_LIST = optionService.getLanguageListByIsDisplay( "1" );
		} catch (AdminException e1) {
			e1.printStackTrace();
		}	
		
		// 2. Number Generator ( Table Id )
    	partNumberService.init( domainInfoList );
    	// Both generators take the same domain list loaded above, which is why the domain step
    	// must come first.
    	tableNumberService.init( domainInfoList ); 
		
    	// 3. Charset 
		ImsConstant.CHARSET_LIST = new ArrayList<CharsetInfoBean>();
		ImsConstant.CHARSET_LIST.add( new CharsetInfoBean( "euc-kr",		"Korean (EUC)" ));
		ImsConstant.CHARSET_LIST.add( new CharsetInfoBean( "iso-2022-jp",	"Japanese (JIS)" ));
		ImsConstant.CHARSET_LIST.add( new CharsetInfoBean( "gb2312",		"Chinese (GB2312)" ));
		ImsConstant.CHARSET_LIST.add( new CharsetInfoBean( "utf-8",			"Unicode (UTF-8)" ));
		ImsConstant.CHARSET_LIST.add( new CharsetInfoBean( "iso-8859-1",	"Western European (ISO)" ));
		ImsConstant.CHARSET_LIST.add( new CharsetInfoBean( "big5",			"Chinese (Big5)" ));
		ImsConstant.CHARSET_LIST.add( new CharsetInfoBean( "shift_jis",		"Japanese (Shift-JIS)" ));
		ImsConstant.CHARSET_LIST.add( new CharsetInfoBean( "euc-cn",		"Chinese (EUC)" ));
		
		// 4. Page Size
		int[] pagesize_item = ImConfLoaderEx.getInstance().getProfileIntArray("general", "pagesize");
	    pagesize_item = new int[4];	
		pagesize_item[0] = 15;
		pagesize_item[1] = 30;
		pagesize_item[2] = 50;
		pagesize_item[3] = 100;
	    // Publishes the fixed choices 15, 30, 50 and 100 as page sizes.
	    ImsConstant.setPagesizeItem(pagesize_item);
		for (int item : pagesize_item)	
			log.info("PAGESIZE OPTIONS : " + item);
		
		// 5. Server Configuration
		serverConfigurationService.reload();
		
		log.info("ServiceInital On");
		
		// 7. IS_PACKAGE
		servletContext.setAttribute("isPackage", ImsConstant.IS_PACKAGE);		
		
		// 8. FOLDER SORT TYPE
		String mbox_sort_type = ImConfLoaderEx.getInstance().getProfileString("config.mbox.sort");
		// The value of config.mbox.sort is exposed to views under the folder.sort.type attribute.
		servletContext.setAttribute("folder.sort.type", mbox_sort_type);
		
		// 9. SERVICE CONFIG
		try {
			serviceConfigurationService.apply();
		} catch (Exception e) {
			// The id returned for the exception goes into the error line, and the method ends
			// without aborting the refresh.
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - SERVICE CONFIGURATION APPLY ERROR", errorId);
		}
	}
}
