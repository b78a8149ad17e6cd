/*
 * Reads and updates a domain's attachment restriction value, the "restrict_file" field, through
 * DomainInfoMapper. Both methods reject an empty host with AdminException 1000. They then load the
 * domain with getDomainInfo and throw 1012 when none is found. Any mapper exception becomes
 * AdminException 1019, and every failure logs the host.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.mapper.DomainInfoMapper;
import com.solvaro.sensmail.web.exception.AdminException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttachManagementService {

	private final Logger log = LoggerFactory.getLogger(AttachManagementService.class);

	@Autowired
	protected DomainInfoMapper domainInfoMapper;
	

	public String restrictAttachSettingForm(String mhost) throws Exception{

		if (!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1000);
		}

		DomainInfoBean domainInfoBean = null;
		try {
			domainInfoBean = domainInfoMapper.getDomainInfo(mhost);
		} catch (Exception e) {
			log.error("Argument is mhost ={}", mhost);
			throw new AdminException(1019);
		}

		// Checking that the domain exists first makes an unknown host fail with 1012, so the
		// "restrict_file" lookup only runs for a host that getDomainInfo found.
		if (domainInfoBean == null) {
			log.error("Argument is mhost ={}", mhost);
			throw new AdminException(1012);
		}

		try {
			return domainInfoMapper.getDomainSimpleInfo(mhost, "restrict_file");
		} catch (Exception e) {
			log.error("Argument is mhost ={}", mhost);
			throw new AdminException(1019);
		}
	}

	public int restrictAttachSetting(String mhost, String extension) throws Exception{

		if (!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1000);
		}

		DomainInfoBean domainInfoBean = null;
		try {
			domainInfoBean = domainInfoMapper.getDomainInfo(mhost);
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1019);
		}

		if (domainInfoBean == null) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1012);
		}

		// Removes every space, then adds one after each comma, e.g. " exe,bat , com" becomes
		// "exe,bat,com" and then "exe, bat, com". A null or empty extension is passed to the
		// update unchanged.
		if (ImCheckUtil.isNotEmpty(extension)) {
			extension = extension.replaceAll(" ", "").replaceAll(",", ", ");
		}

		try {
			return domainInfoMapper.updateRestrictAttach(mhost, extension);
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is extension = {}", extension);
			throw new AdminException(1019);
		}
	}

}
