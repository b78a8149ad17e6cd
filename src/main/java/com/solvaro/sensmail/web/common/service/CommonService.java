/*
 * Builds JSON settings for the upload and download components from domain limits, per-user data
 * and the component section of the profile configuration. It also wraps two CommonMapper calls,
 * one for a table existence check and one for a domain rename. getUploadConfig mixes domain limits
 * with the user's own attach size, while getDownloadComponentConfig uses only constants and
 * configuration.
 */
package com.solvaro.sensmail.web.common.service;

import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.mapper.CommonMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.module.domain.DomainService;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CommonService {
	@Autowired
	protected DomainService domainService;
	
	@Autowired
	protected UserInfoMapper userInfoMapper;
	
	@Autowired
	protected CommonMapper commonMapper;
	
	/**
	 * SensUploadX(신) Applet 업로드관련 설정을 구한다.
	 * @param userInfo
	 */
	public JSONObject getUploadConfig(UserInfo userInfo) {
		JSONObject config = new JSONObject();

		String mhost = userInfo.getMhost();
		DomainInfoBean domainInfo = domainService.getDomainInfo(mhost, DomainService.MHOST);
		
		int max_uploadfile_cnt = domainInfo.getMax_attach_count();
		
		//해당 사용자 설정을 가지고 온다.
		String attachsize_ = userInfoMapper.getUserSimpleInfo(mhost,userInfo.getUserid(),"attachsize");
		// The user's attachsize is stored as a string. When positive it is multiplied by 1024, so
		// "500" becomes 512000, while zero or a negative value passes through unchanged.
		long attachsize = ImStringUtil.parseLong(attachsize_);
		
		if(attachsize > 0)
			attachsize = attachsize * (long)1024;
					
		config.put("max_uploadfile_cnt", max_uploadfile_cnt);
		// The 1024L makes the product long, so a large max_bigfile does not overflow int; e.g.
		// 2048 gives 2097152.
		config.put("max_bigfile_size", domainInfo.getMax_bigfile() * 1024L);
		config.put("max_attachfile_size", attachsize);
		config.put("down_term", domainInfo.getDown_terms());
		config.put("down_count", domainInfo.getDown_count());
		
		// The codebase, version, key and use_doublepath entries are added only when component
		// upload is on. Otherwise the JSON holds just the five limit fields.
		if(ImsConstant.USE_COMPONENT_UPLOAD) {
			String upload_component_key = ImConfLoaderEx.getInstance().getProfileString("component", "upload.key");
			
			config.put("codebase", ImsConstant.SensUpload.getCodeBase());
			config.put("version", ImsConstant.SensUpload.getVersion());
			
			config.put("certkey", upload_component_key); // 공용키
			
			// This is true only when the profile value is exactly 1; a missing entry defaults to 0
			// and gives false.
			boolean use_doublepath = ImConfLoaderEx.getInstance().getProfileInt("component", "use_doublepath", 0) == 1;			
			config.put("use_doublepath", use_doublepath);
		}
		
		return config;
	}
	
	/**
	 * SensDownloadX Applet 다운로드관련 설정을 구한다.
	 */
	public JSONObject getDownloadComponentConfig() {
		JSONObject config = new JSONObject();		
		config.put("codebase", ImsConstant.SensDownload.getCodeBase());
		config.put("version", ImsConstant.SensDownload.getVersion());
		
		// 다른경로에 대한 다운로드 사용유무
		boolean use_doublepath = ImConfLoaderEx.getInstance().getProfileInt("component", "use_doublepath", 0) == 1;
		config.put("use_doublepath", use_doublepath);
		
		return config;
	}
	
	/**
	 * 사용중인 데이터베이스에 테이블이 존재하고 있는지 여부 구한다.
	 * @param tableName
	 */
	public boolean isExistTable(String tableName) {
		// True only when the mapper returns exactly 1; 0 or any other count gives false.
		return commonMapper.isExistTable(tableName) == 1 ? true : false;
	}
	
	/**
	 * 수신처리관련 테이블의 도메인을 변경해준다.
	 * @param tableName
	 * @param oldDomain
	 * @param newDomain
	 */
	public int updateMhostInReceipt(String tableName, String oldDomain, String newDomain) {
		// The caller picks the table by name, and the mapper's int result is returned unchanged.
		return commonMapper.updateMhostInTable(tableName, oldDomain, newDomain);
	}
}
