/*
 * Reads and saves the per-host join form settings, held in an EtcInfoBean, through
 * DomainManagerMapper. setJoinForm first makes sure a row exists for the host, inserting an empty
 * one if needed. It then copies the form values into that row and writes it back with an update.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.app.webmail.manager.form.JoinFormManagementForm;
import com.solvaro.sensmail.web.database.domain.EtcInfoBean;
import com.solvaro.sensmail.web.database.mapper.DomainManagerMapper;
import com.solvaro.sensmail.web.exception.AdminException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;

@Service
public class JoinFormManagementService {

	final private Logger log = LoggerFactory.getLogger(JoinFormManagementService.class);
	
	@Autowired
    protected MessageSourceAccessor message;
	
	@Autowired
	protected DomainManagerMapper domainManagerMapper;
	
	public void setJoinForm(String mhost, JoinFormManagementForm form) throws Exception {
		
		String join_use;
		// An empty join_use from the form is stored as "0".
		join_use = ImCheckUtil.isNotEmpty(form.getJoin_use()) ? form.getJoin_use() : "0";
			
		EtcInfoBean etcInfo = domainManagerMapper.getEtcInfo(mhost);
		if(etcInfo == null) {
			etcInfo = new EtcInfoBean();
			etcInfo.setMhost(mhost);
			domainManagerMapper.insertEtcInfo(etcInfo);
		}
		
		etcInfo.setContent(form.getContent());
		etcInfo.setEmail(form.getEmail());
		etcInfo.setIsuse(ImStringUtil.parseInt(form.getIsuse()));
		etcInfo.setJoin_use(join_use);
		// The name is the join_form_setting message, with the given Korean text as the fallback
		// when that key is not found.
		etcInfo.setName(message.getMessage("join_form_setting", "가입양식 설정"));
		
		// The flags are appended after the fixed "1111" prefix in this order, so each position in
		// the stored string belongs to one field; with one-character flags the result is 13
		// characters long.
		String essential = "1111";
		essential += form.getE_company();
		essential += form.getE_dept();
		essential += form.getE_job();
		essential += form.getE_office();
		essential += form.getE_birth();
		essential += form.getE_sex();
		essential += form.getE_addr();
		essential += form.getE_tel();
		essential += form.getE_phone();
		
		etcInfo.setEssential(essential);
		
		domainManagerMapper.updateEtcInfo(etcInfo);
	}
	
	public EtcInfoBean getEtcInfo(String mhost) throws Exception {
		
		// A null or empty host is rejected with code 1000, and a host with no row returns whatever
		// the mapper gives, which setJoinForm treats as possibly null.
		if(ImCheckUtil.isNotEmpty(mhost) != true) {
			throw new AdminException(1000); //1000: Argument Error
		}
		
		return domainManagerMapper.getEtcInfo(mhost);
	}
}
