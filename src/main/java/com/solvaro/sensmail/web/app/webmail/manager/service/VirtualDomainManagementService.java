/*
 * Builds the paged virtual-domain listing for the admin screen and passes add and delete requests
 * straight to the virtual-domain module. getVirtualDomainList counts all virtual domains, builds a
 * page window from the form's page number and size, loads that page plus the full domain list, and
 * stores all three on the form it returns.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.app.webmail.manager.form.VirtualDomainManagementForm;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.DomainInfoAliasBean;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.solvaro.sensmail.web.module.virtualdomain.VirtualDomainService;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("virtualDomainManagementService")
public class VirtualDomainManagementService {

	Logger log = Logger.getLogger(VirtualDomainManagementService.class);
	
	/** Virtual domain service */
	@Autowired 
	protected VirtualDomainService virtualDomainService;
	
	
	/** Domain service */
	@Autowired 
	protected DomainService  domainService;
	
	public VirtualDomainManagementForm getVirtualDomainList(VirtualDomainManagementForm form) throws Exception {
		
		// A null form fails with AdminException code 1002 before any query runs.
		if (form == null)
			throw new AdminException(1002);
		
		// The count is read first because ImPage needs the total to bound the requested page.
		int totalCount			= virtualDomainService.getVirtualDomainCount();
		
		ImPage imPage			= new ImPage(ImStringUtil.parseInt(form.getCpage()),
											 ImStringUtil.parseInt(form.getPageSize()), totalCount, 10);
		
		List<DomainInfoAliasBean> virtualDomainList = virtualDomainService.getVirtualDomainList(imPage);
		
		// The domain list is not paged, so it is loaded whole on each call.
		List<DomainInfoBean> domainNameList = 
				domainService.getDomainList();
		
		form.setDomainNameList(domainNameList);
		form.setImPage(imPage);
		form.setVirtualDomainList(virtualDomainList);
		
		return form;
	}
	
	public int addVirtualDomain(String mhost, String alias) throws Exception {
		return virtualDomainService.addVirtualDomain(mhost, alias);
	}
	
	/**
	 * The whole alias array goes to the module in one call, and its int result is returned
	 * unchanged.
	 */
	public int deleteVirtualDomain(String[] alias) throws Exception {
		return virtualDomainService.deleteVirtualDomain(alias);
	}
}
