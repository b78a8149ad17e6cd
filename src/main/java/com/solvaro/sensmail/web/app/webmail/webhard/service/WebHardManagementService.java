/*
 * Backs the administrator screens for webhard storage. It serves paged lists of download logs and
 * of public, team and personal storage accounts. It creates, edits and deletes public and team
 * accounts, and changes a personal account's quota and guest folders. Each account is a user row
 * written through userInfoMapper, paired with folder rows written through webHardMapper, while
 * folder removal and child-folder lookup go to webHardService. Outside package mode, the public
 * and team create and edit paths call checkSize first, so an over-quota request fails before any
 * write, and afterwards shift the capacity group's given size by the quota change.
 */
package com.solvaro.sensmail.web.app.webmail.webhard.service;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImCrypt;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.security.ImSecurityLib;
import com.solvaro.sensmail.web.app.webmail.webhard.form.WebHardManagementForm;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.ImParam;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.FileSize;
import com.solvaro.sensmail.web.common.util.CommonSqlUtil;
import com.solvaro.sensmail.web.common.util.CommonSqlUtilImplForMysql;
import com.solvaro.sensmail.web.common.util.CommonSqlUtilImplForOracle;
import com.solvaro.sensmail.web.database.domain.CapacityInfoBean;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.domain.GroupInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.domain.WebHardDownLoadLogBean;
import com.solvaro.sensmail.web.database.domain.WebHardFolderBean;
import com.solvaro.sensmail.web.database.domain.WebHardTeamUserBean;
import com.solvaro.sensmail.web.database.mapper.CapacityMapper;
import com.solvaro.sensmail.web.database.mapper.DomainInfoMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.database.mapper.WebHardMapper;
import com.solvaro.sensmail.web.exception.AccountException;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.module.user.UserService;
import com.solvaro.sensmail.web.module.user.util.UserInfoSqlUtil;
import com.solvaro.sensmail.web.module.user.util.UserInfoSqlUtilImplForMysql;
import com.solvaro.sensmail.web.module.user.util.UserInfoSqlUtilImplForOracle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 웹하드 관리 서비스 
 */
@Service
public class WebHardManagementService {

	private final Logger log = LoggerFactory.getLogger(WebHardManagementService.class);
	
	@Autowired
	protected DomainInfoMapper domainInfoMapper;	
	@Autowired
	protected WebHardMapper webHardMapper; 	
	@Autowired
	protected UserInfoMapper userInfoMapper;	
	/**
	 * Used for recursive folder deletion in publicDelete, teamDelete and updatePersonalInfo, and
	 * for listing a team's child folders in teamModify.
	 */
	@Autowired
	protected WebHardService webHardService; 	
	@Autowired
	protected CapacityMapper capacityMapper;	
    /**
     * The dialect-specific helpers are picked once in the constructor and then shared by all
     * calls. util only translates the download-log search option. userInfoSqlUtil only translates
     * team and personal list sort options.
     */
    protected CommonSqlUtil util = null;
    protected UserInfoSqlUtil userInfoSqlUtil = null;
	@Autowired
	private UserService userService;
	
	/**
	 * Chooses the Oracle or MySQL helper variants from ImsConstant.DATABASE_TYPE when the object
	 * is built. A change to that constant later does not affect an existing instance.
	 */
	public WebHardManagementService() {
		if(ImsConstant.DATABASE_TYPE == ImsConstant.DATABASE_TYPE__ORACLE) {
			util = new CommonSqlUtilImplForOracle();
    		userInfoSqlUtil = new UserInfoSqlUtilImplForOracle();
		} else {
			util = new CommonSqlUtilImplForMysql();
    		userInfoSqlUtil = new UserInfoSqlUtilImplForMysql();
		}
	}
	
	/**
	 * Deletes the given download-log ids one by one within a Spring transaction. A null or empty
	 * array throws AdminException(1000) before any delete. The first mapper failure stops the
	 * loop, logs the arguments and throws AdminException(1019), so any ids after it are not
	 * attempted.
	 */
	@Transactional
	public void logDelete(String mhost, String[] logArr) throws AdminException {
		
		if(logArr != null && logArr.length != 0) {
			int count = 0;
			
			try {
				for(int i = 0; i < logArr.length; i++){
					webHardMapper.deleteWebHardLog(mhost, logArr[i]);
				    count++;
				}		
			} catch(Exception e) {
				log.error("Argument logArr= {}", logArr.toString());
				log.error("Argument mhost= {}", mhost);
				throw new AdminException(1019);
			}		
			    
			if(count == 0){
				log.error("Argument logArr= {}", logArr.toString());
				log.error("Argument mhost= {}", mhost);
				throw new AdminException(1019);
			}
		} else {
			throw new AdminException(1000);		
		}
	}
	

	/**
	 * Counts matching download-log rows first, then builds the page from that count, then fetches
	 * the page with the same search values. The order matters because ImPage needs the total row
	 * count. The result is written into the passed form, which is returned.
	 */
	public WebHardManagementForm getDownLoadLogList(String mhost, WebHardManagementForm form) throws AdminException {
		String searchOption = form.getSearchOption();
		String searchText = form.getSearchText();
		int num_rows = 0;
		
		try {
			// The search option is translated to its dialect SQL form only when both option and
			// text are present. Otherwise the raw values go to the mapper unchanged.
			if(StringUtils.isNotEmpty(searchOption) && StringUtils.isNotEmpty(searchText)) {
				searchOption = util.getSqlSearchOpt(searchOption);
			}
			
			num_rows = webHardMapper.getCountDownLoadLog(mhost, searchOption, searchText);
		} catch (Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument searchOption= {}", searchOption);
			log.error("Argument searchText= {}", searchText);
			throw new AdminException(1019);
		} 
		
		
		// Current page and page size come from the form as strings and are parsed here. The row
		// count from the query above is the third argument, and a fixed 10 is the last.
		ImPage imPage = new ImPage(ImStringUtil.parseInt(form.getCurrentPage()), ImStringUtil.parseInt(form.getPageSize()), num_rows, 10);
		form.setImPage(imPage);
		
		List<WebHardDownLoadLogBean> logList = new ArrayList<WebHardDownLoadLogBean>();
		try {
			logList = webHardMapper.getDownLoadLogList(mhost, searchOption, searchText, imPage);
		} catch (Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument searchOption= {}", searchOption);
			log.error("Argument searchText= {}", searchText);
			throw new AdminException(1019);
		}
		form.setLogList(logList);
		
		return form;
	}
	
	
	/**
	 * Removes public webhard accounts within a Spring transaction. All user rows are deleted
	 * first. Then, for each id, the root folder key is looked up and the folder tree is removed
	 * through webHardService with type "1". Mapper and service exceptions propagate unwrapped. A
	 * null or empty array throws AdminException(1000).
	 */
	@Transactional
	public void publicDelete(String mhost, String[] publicArr) throws Exception{
	
		if(publicArr != null && publicArr.length != 0) {
			
			int count = 0;
	
			// count sums the row counts returned by each delete. With ids "a" and "b", where only
			// "a" exists, count ends at 1 and no error is thrown.
			for(String publicId : publicArr) {
				count += userInfoMapper.deleteUserInfo(mhost, publicId);
			}
	
			// The folder loop runs for every id, including ids whose user row did not exist. It
			// also runs before the count check below, so folders are processed even when the
			// method then throws AdminException(1019).
			for(int i = 0; i < publicArr.length; i++){
		    
			    String wh_id = publicArr[i];
			    
			    String gkey = webHardMapper.getGkeyByWebHardPublic(mhost, wh_id);
			    
			    webHardService.deleteFolder(mhost, wh_id, "1", gkey);			    
			}		
			    
			if(count == 0){
				throw new  AdminException(1019);
			}
			
		}else{
	
			throw new AdminException(1000);
		}		
	}
	

	/**
	 * Creates ("add") or updates ("modify") a public webhard account from request parameters. A
	 * user row of type "P" is built with the password set to the user id and the quota converted
	 * to KB. In add mode it also creates the account's root folder. Outside package mode the
	 * domain capacity is checked before writing and adjusted after.
	 */
	public void updatePublicInfo(String mhost, ImParam imParam) throws AdminException {
		
		UserInfoBean bean = new UserInfoBean();
		
		String mode = imParam.get("mode");
		String userId = imParam.get("userId");
		String name = imParam.get("name");
		String adminId = imParam.get("adminId");
		String limitSize = imParam.get("limitSize");		
		String pdssize_size = imParam.get("pdssize_size");
		String pdssize_unit = imParam.get("pdssize_unit");
		String oldName = imParam.get("oldName");
		
		FileSize pdssize = new FileSize(ImStringUtil.parseLong(pdssize_size), pdssize_unit);
		// When pdssize_size is absent the stored quota is -1. Otherwise the number and unit are
		// converted to KB through FileSize, so "10" with "MB" is stored as that size in KB.
		long pds_size = pdssize_size != null ? pdssize.getFileSize("KB") : -1;
		CapacityInfoBean capacity = null;
		long old_size = 0;
		// checkSize throws AdminException(3045) when limitSize exceeds the remaining capacity,
		// which aborts the call before any row is written. A returned bean ties the user row to
		// its capacity group.
		if(!ImsConstant.IS_PACKAGE) {
			capacity = checkSize(mhost, limitSize);
			if(capacity != null) {
				bean.setCapgroup_id(capacity.getGroupid());
			}
		}
		
	
		bean.setUserid(userId.toLowerCase());
		bean.setMgr_id(adminId);
		bean.setPdssize(pds_size);
		bean.setName(name);
		bean.setMhost(mhost);
		bean.setUtype("P");
		bean.setGuest_pw("");
		bean.setGuest_perm(0);
		bean.setGid(GroupInfoBean.DEFAULT_GROUP);
		bean.setPasswd(userId);
		bean.setRegdate(new Date());
		bean.setPwd_date(new Date());
		
		
		bean.setReceiver_enable(1);
		bean.setAccount(0);
		bean.setPopenable(0);
		bean.setImapenable(0);
		bean.setPwd_type(ImsConstant.PASS_SECU_TYPE);
		bean.setUse_workmbox(0);
		
		// Add mode checks, in order: the user id must be unused (3016), the public name must be
		// unused (1014), and the admin id must exist (1008). The user row is inserted only after
		// all three checks pass, and the folder row only after the user insert succeeds.
		if("add".equals(mode)) {
			
			boolean isExistUserId = false;
			
			try {
				
				isExistUserId = userInfoMapper.isExistUser(mhost, userId) > 0;
				
			} catch(Exception e) {
				
				log.error("Argument mhost= {}", mhost);
				log.error("Argument userId= {}", userId);
				throw new AdminException(1019);
				
			}
			
			if(isExistUserId) {
				throw new AdminException(3016);
			}
			
			boolean isExistName = false;
			
			try {
				
				isExistName = userInfoMapper.isExistPublicName(mhost, name) > 0;
				
			} catch(Exception e) {
				log.error("Argument mhost= {}", mhost);
				log.error("Argument name= {}", name);
				throw new AdminException(1019);
				
			}
			
			if(isExistName) {
				throw new AdminException(1014);
			}
			
			boolean isExistAdminId = false;
			
			try {
				
				isExistAdminId = userInfoMapper.isExistUser(mhost, adminId) > 0;
				
			} catch(Exception e) {
				log.error("Argument mhost= {}", mhost);
				log.error("Argument name= {}", name);
				throw new AdminException(1019);
			}
			
			if(!isExistAdminId) {
				throw new AdminException(1008);
			}
						
			try {
				userInfoMapper.insertUser(bean);				
			} catch(Exception e) {
				log.error("Argument UserInfoBean= {}", bean.toString());
				throw new AdminException(1019);
			}
			
			// A fresh 24-character key becomes both gkey and tkey of the account's root folder,
			// with folder type and parent key "2". publicDelete later finds this folder by the
			// account id.
			String key = ImUtils.makeKey(24);
			WebHardFolderBean whFolder = new WebHardFolderBean();
			
			whFolder.setFolder_type("2");
			whFolder.setGkey(key);
			whFolder.setTkey(key);
			whFolder.setPkey("2");
			whFolder.setGname(name);
			whFolder.setMhost(mhost);
			whFolder.setUserid(userId);
			whFolder.setRegdate(new Date());
			whFolder.setAdmin_id(adminId);
			whFolder.setGuest_auth(0);
			
			try {
				
				webHardMapper.insertFolderInfo(whFolder);
				
			} catch(Exception e) {
				log.error("Argument whFolder= {}", whFolder);
				throw new AdminException(1019);
			}
			
		} else if("modify".equals(mode)) {
			
			// The name-uniqueness check is skipped when the name is unchanged, so saving without
			// renaming does not collide with the account's own name.
			if(!oldName.equals(name)) {
				boolean isExistName = false;
				
				try {
					
					isExistName = userInfoMapper.isExistPublicName(mhost, name) > 0;
					
				} catch(Exception e) {
					log.error("Argument mhost= {}", mhost);
					log.error("Argument name= {}", name);
					throw new AdminException(1019);
					
				}
				
				if(isExistName) {
					throw new AdminException(1014);
				}
			}
			
			boolean isExistAdminId = false;
				
			try {
				
				isExistAdminId = userInfoMapper.isExistUser(mhost, adminId) > 0;
				
			} catch(Exception e) {
				log.error("Argument mhost= {}", mhost);
				log.error("Argument adminId= {}", adminId);
				throw new AdminException(1019);
			}
			
			if(!isExistAdminId) {
				throw new AdminException(1008);
			}
			
			try {		
				// The previous quota is read before the update so the capacity adjustment below
				// uses the old value rather than the new one.
				old_size = userInfoMapper.getUserInfo(mhost, userId).getPdssize();
				userInfoMapper.updateWebHardInfo(bean);								
			} catch(Exception e) {
				log.error("Argument UserInfoBean= {}", bean.toString());
				throw new AdminException(1019);
			}
			try {
				
				webHardMapper.updateWebHardInfo(mhost, userId, name, adminId, 
						String.valueOf("2"));
			
			} catch(Exception e) {
				log.error("Argument mhost= {}", mhost);
				log.error("Argument userId= {}", userId);
				log.error("Argument name= {}", name);
				log.error("Argument adminId= {}", adminId);
				throw new AdminException(1019);					
			}
		}	

		// The group's given size is moved by the quota change. With give_size 2000, limitSize "10"
		// (10240 after the multiply) and an old quota of 5120, the new given size is 2000 + 10240
		// - 5120 = 7120. In add mode old_size stays 0, so the full limit is added. If mode matches
		// neither branch, no account row is written, but this update still runs with old_size 0.
		if(!ImsConstant.IS_PACKAGE) {
			if(capacity != null) {
				long give_size = capacity.getGive_size() + (ImStringUtil.parseLong(limitSize) * 1024) - old_size; 
				CapacityInfoBean up_capacity = new CapacityInfoBean();
				up_capacity.setGive_size(give_size);
				up_capacity.setMhost(mhost);
				up_capacity.setGroupid(capacity.getGroupid());
				try{
					capacityMapper.updateCapacity(up_capacity);
				}catch(Exception e){
					log.error("Argument CapacityInfoBean= {}", up_capacity.toString());
					throw new AdminException(1019);
				}
			}
		}
	}	

	/**
	 * Lists public webhard accounts for the domain, using the same count, then page, then fetch
	 * order as the download-log list. Unlike that list, the search option is passed untranslated.
	 */
	public WebHardManagementForm getPublicList(String mhost, WebHardManagementForm form) throws AdminException {
		String searchOption = form.getSearchOption();
		String searchText = form.getSearchText();
		
		// The search text is wrapped for substring matching, so "abc" becomes "%abc%". Empty text
		// is passed as-is.
		if(org.apache.commons.lang.StringUtils.isNotEmpty(searchText)) {
			searchText = "%" + searchText + "%";
		}
		int num_rows = 0;
		
		try {
			num_rows = userInfoMapper.getCountPublicWebHard(mhost, searchOption, searchText);
		} catch (Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument searchOption= {}", searchOption);
			log.error("Argument searchText= {}", searchText);
			throw new AdminException(1019);
		}
		
		ImPage imPage = new ImPage(ImStringUtil.parseInt(form.getCurrentPage()), ImStringUtil.parseInt(form.getPageSize()), num_rows, 10);
		form.setImPage(imPage);
		
		List<UserInfoBean> userList;
		try {
			userList = userInfoMapper.getPublicWebHardList(mhost, searchOption, searchText, imPage);
		} catch (Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument searchOption= {}", searchOption);
			log.error("Argument searchText= {}", searchText);
			throw new AdminException(1019);
		}
		form.setUserList(userList);
		return form;
	}
	
		/**
		 * Builds an edit form for an existing team account. The stored quota is wrapped as a KB
		 * FileSize. Outside package mode, when the domain has a capacity group, the remaining
		 * domain capacity is added as a formatted string.
		 */
		public WebHardManagementForm teamModifyForm(String mhost, String userId) throws AdminException {
		WebHardManagementForm form = new WebHardManagementForm();
		UserInfoBean userInfo = null;
		try{
			userInfo = userInfoMapper.getUserInfo(mhost, userId);
		}catch(Exception e){
			log.error("Argument mhost= {}", mhost);
			log.error("Argument userId= {}", userId);
			throw new AdminException(1019);
		}
		
		form.setUserId(userInfo.getUserid());
		form.setPdssize(new FileSize(userInfo.getPdssize(), "KB"));
		form.setAdminId(userInfo.getMgr_id());
		form.setName(userInfo.getName());
		// The name is marked as already checked because it is the account's own current name.
		form.setIsNameCheck("OK");
		
		DomainInfoBean domainInfo = null;
		
		try {
			
			domainInfo = domainInfoMapper.getDomainInfo(mhost);
		} catch(Exception e) {
			log.error("Argument mhost= {}", mhost);
			throw new AdminException(1019);
		}
		long chk_size = 0;
		if(!ImsConstant.IS_PACKAGE) {
			if(domainInfo != null && StringUtils.isNotEmpty(domainInfo.getCapgroup_id())) {
				CapacityInfoBean capacity = null;
				try{
					capacity = capacityMapper.getCapacityInfo(domainInfo.getCapgroup_id());
				}catch(Exception e){
					log.error("Argument Capgroup_id= {}", domainInfo.getCapgroup_id());
					throw new AdminException(1019);
				}
				// The remaining-capacity formula matches checkSize. In quota mode it is (tot_size
				// - give_size) * 1024. Otherwise it is tot_size * 1024 - curr_size / 1024. For
				// example, tot_size 100 and give_size 40 in quota mode give 61440.
				if(capacity.getUse_quota() == 1) {
					chk_size = (capacity.getTot_size() * 1024) - (capacity.getGive_size() * 1024);
				} else {
					chk_size = (capacity.getTot_size() * 1024) - (capacity.getCurr_size() / 1024);
				}
				form.setUseSize(ImUtils.byteFormat(chk_size, 2));
			}
		}
		return form;
	}
	
	/**
	 * Updates a team account's admin, name and quota, adjusts the domain capacity, then rewrites
	 * the admin id on the team's folders. The capacity check and admin-existence check both run
	 * before the user row is touched.
	 */
	public void teamModify(WebHardManagementForm form) throws AdminException {
		
		UserInfoBean userInfo = new UserInfoBean();
		long limit_size = 0;
		long old_size = 0;
		
		// A quota of zero or less in the form stores 0 instead of a converted size.
		if(form.getPdssize().getSize() > 0) {
			limit_size = form.getPdssize().getFileSize("KB");
		}
		
		CapacityInfoBean capacity = null;
		
		if(!ImsConstant.IS_PACKAGE) {
			capacity = checkSize(form.getMhost(), form.getSize());
			if(capacity != null) {
				userInfo.setCapgroup_id(capacity.getGroupid());
			}
		}
		
		boolean isExistAdmin = true;
		try{
			isExistAdmin = userInfoMapper.isExistUser(form.getMhost(), form.getAdminId())>0;
		}catch(Exception e){
			log.error("Argument mhost= {}", form.getMhost());
			log.error("Argument adminId= {}", form.getAdminId());
			throw new AdminException(1019);
		}
		if(!isExistAdmin){
			throw new AdminException(1008);
		}
		
		userInfo.setMhost(form.getMhost());
		userInfo.setMgr_id(form.getAdminId());
		userInfo.setUserid(form.getUserId());
		userInfo.setPdssize(limit_size);
		userInfo.setName(form.getName());
		
		try {
			// The old quota is captured before the update for the capacity delta. With give_size
			// 3000, a new limit of 8000 and an old limit of 5000, the stored given size becomes
			// 6000.
			old_size = userInfoMapper.getUserInfo(form.getMhost(), form.getUserId()).getPdssize();
			userInfoMapper.updateWebHardInfo(userInfo);
		} catch(Exception e) {
			log.error("Argument userInfo= {}", userInfo.toString());
			throw new AdminException(1019);
		}
		
		if(!ImsConstant.IS_PACKAGE) {
			if(capacity != null) {
				long give_size = capacity.getGive_size() + (limit_size - old_size); 
				CapacityInfoBean up_capacity = new CapacityInfoBean();
				up_capacity.setGive_size(give_size);
				up_capacity.setMhost(form.getMhost());
				up_capacity.setGroupid(capacity.getGroupid());
				try{
					capacityMapper.updateCapacity(up_capacity);
				}catch(Exception e){
					log.error("Argument Capgroup_id= {}", form.getCapgroup_id());
					throw new AdminException(1019);
				}
			}
		}
				
		// Folder updates come after the capacity change. The team root key is resolved by user id,
		// its child folder keys are collected through webHardService, and each key gets the new
		// admin id. Any failure here throws AdminException(1019).
		try {
			webHardMapper.updateWebHardInfo(form.getMhost(), form.getUserId(), form.getName(), 
											form.getAdminId(), String.valueOf("1"));
			
			String gkey = webHardMapper.getGkeyByWebHardTeam(form.getMhost(), form.getUserId());
			
			List<String> folderKeyList = webHardService.getChildrenFolderList(form.getMhost(), gkey, "");			
			
			for(String folderKey : folderKeyList){
				
				webHardMapper.updateAdminIdToTeam(form.getMhost(), folderKey, form.getAdminId());
				
			}
			
			
		} catch(Exception e) {
			log.error("Argument mhost= {}", form.getMhost());
			log.error("Argument mhost= {}", form.getUserId());
			log.error("Argument mhost= {}", form.getName());
			log.error("Argument mhost= {}", form.getAdminId());			
			throw new AdminException(1019);
		}
	}
	
	/**
	 * Removes team webhard accounts within a Spring transaction. User rows go first. Then each
	 * team's folder tree is removed through webHardService, followed by its team-member rows.
	 * Exceptions propagate unwrapped. A null or empty array throws AdminException(1000). A total
	 * deleted count of 0 throws AdminException(1019) after the folder loop has run.
	 */
	@Transactional
	public void teamDelete(String mhost, String[] teamArr) throws Exception {
		if(teamArr != null && teamArr.length != 0) {
		
			int count = 0;
		
			for(String team_id : teamArr) {
				count += userInfoMapper.deleteUserInfo(mhost, team_id);
			}
		
			for(int i = 0; i < teamArr.length; i++){
		    	    String wh_id = teamArr[i];
		    	    String gkey = webHardMapper.getGkeyByWebHardTeamUser(mhost, wh_id);
		    	    
		    	    webHardService.deleteFolder(mhost, wh_id, "1", gkey);
		    	    
			    // Member rows are removed after the folder deletion, using the same id.
			    webHardMapper.deleteTeamUserByWebHardId(mhost, wh_id);
			}
		    
			if(count == 0){
				throw new  AdminException(1019);
			}
		} else {
			throw new AdminException(1000);
		}
	}
	
	
	/**
	 * Creates a team account: a user row of type "T", a root folder with folder type and parent
	 * key "1" under a fresh 24-character key, and one read-write member row for the admin. Outside
	 * package mode the capacity check comes first and the group's given size grows by the new
	 * quota afterwards. The admin must already exist, or AdminException(1008) is thrown.
	 */
	public void teamAdd(WebHardManagementForm form) throws AdminException {
		UserInfoBean userInfo = new UserInfoBean();		
		
		CapacityInfoBean capacity = null;
		
		if(!ImsConstant.IS_PACKAGE) {
			capacity = checkSize(form.getMhost(), form.getSize());
			if(capacity != null) {
				userInfo.setCapgroup_id(capacity.getGroupid());
			}
		}
		
		boolean isExistAdmin = true;
		try{
			isExistAdmin = userInfoMapper.isExistUser(form.getMhost(), form.getAdminId())>0;
		}catch(Exception e){
			log.error("Argument mhost= {}", form.getMhost());
			log.error("Argument adminId= {}", form.getAdminId());
			throw new AdminException(1019);
		}
		if(!isExistAdmin){
			throw new AdminException(1008);
		}
		
		userInfo.setUserid(form.getUserId().toLowerCase());
		userInfo.setMhost(form.getMhost());
		userInfo.setUtype("T");
		userInfo.setGuest_pw("");
		userInfo.setName(form.getName());
		userInfo.setUse_workmbox(ImsConstant.USE_WORKFOLDER ? 1 : 0);
		userInfo.setPwd_type(ImsConstant.PASS_SECU_TYPE);
		userInfo.setGid(1);

		// A null quota in the form is stored as -1 and also added as -1 to the given size below.
		long pdssize = form.getPdssize() != null ? form.getPdssize().getFileSize("KB") : -1;
		userInfo.setPdssize(pdssize);
		userInfo.setMgr_id(form.getAdminId());
		userInfo.setGuest_perm(0);
		userInfo.setPasswd(form.getUserId());
		userInfo.setRegdate(new Date());
		userInfo.setPwd_date(new Date());
		
		try {
			userInfoMapper.insertUser(userInfo);
		} catch(Exception e) {
			e.printStackTrace();
			log.error("Argument mhost= {}", userInfo.toString());
			throw new AdminException(1019);
		}

		String key = ImUtils.makeKey(24);
		
		WebHardFolderBean whFolder = new WebHardFolderBean();
		whFolder.setFolder_type("1");
		whFolder.setGkey(key);
		whFolder.setTkey(key);
		whFolder.setPkey("1");
		whFolder.setGname(form.getName());
		whFolder.setMhost(form.getMhost());
		whFolder.setUserid(form.getUserId());
		whFolder.setRegdate(new Date());
		whFolder.setAdmin_id(form.getAdminId());
		whFolder.setGuest_auth(0);
		
		try {
			webHardMapper.insertFolderInfo(whFolder);
		} catch(Exception e) {
			log.error("Argument WebHardFolderBean= {}", whFolder.toString());
			throw new AdminException(1019);
		}							
		
		// Only the admin is enrolled, as the sole read-write member, and no read-only members are
		// passed.
		String[] writeUserIds = {form.getAdminId()};
		addTeamUser(null, writeUserIds, form,  key);
		
		
		if(!ImsConstant.IS_PACKAGE) {
			if(capacity != null) {
				long give_size = capacity.getGive_size() + pdssize; 
				CapacityInfoBean up_capacity = new CapacityInfoBean();
				up_capacity.setGive_size(give_size);
				up_capacity.setMhost(form.getMhost());
				up_capacity.setGroupid(capacity.getGroupid());
				try{
					capacityMapper.updateCapacity(up_capacity);
				}catch(Exception e){
					log.error("Argument CapacityInfoBean= {}", up_capacity.toString());
					throw new AdminException(1019);
				}
			}
		}
	}
	
	/**
	 * Returns true when any user with this id already exists in the domain, so callers treat true
	 * as "taken". An empty id throws AdminException(1000).
	 */
	public boolean checkTeamId(String mhost, String teamId) throws AdminException {
		
		if(StringUtils.isEmpty(teamId)) {
			throw new AdminException(1000);
		}
		
		boolean result = false;
		
		try{
			result = userInfoMapper.isExistUser(mhost, teamId) > 0;
		}catch(Exception e){
			log.error("Argument mhost= {}", mhost);
			log.error("Argument teamId= {}", teamId);
			throw new AdminException(1019);
		}
		
		return result;
	}
	
	/**
	 * Returns true when a team with this name already exists in the domain. An empty name throws
	 * AdminException(1000).
	 */
	public boolean checkTeamName(String mhost, String teamName) throws AdminException {
		
		if(StringUtils.isEmpty(teamName)) {
			throw new AdminException(1000);
		}
		
		boolean result = false;
		
		try{
			result = userInfoMapper.isExistTeamName(mhost, teamName) > 0;
		}catch(Exception e){
			log.error("Argument mhost= {}", mhost);
			log.error("Argument teamName= {}", teamName);
			throw new AdminException(1019);
		}
		
		return result;
	}
	
	
	/**
	 * Prepares a blank team-creation form with the domain's default file size as the quota and,
	 * outside package mode, the remaining capacity.
	 */
	public WebHardManagementForm teamAddForm(String mhost) throws AdminException {
		
		WebHardManagementForm form = new WebHardManagementForm();
		
		DomainInfoBean domainInfo = null;
		
		try {
			domainInfo = domainInfoMapper.getDomainInfo(mhost);
		} catch(Exception e) {
			log.error("Argument mhost= {}", mhost);
			throw new AdminException(1019);
		}
		long chk_size = 0;
		if(!ImsConstant.IS_PACKAGE) {
			if(domainInfo != null && StringUtils.isNotEmpty(domainInfo.getCapgroup_id())) {
				CapacityInfoBean capacity = null;
				try{
					capacity = capacityMapper.getCapacityInfo(domainInfo.getCapgroup_id());
				}catch(Exception e){
					log.error("Argument Capgroup_id= {}", domainInfo.getCapgroup_id());
					throw new AdminException(1019);
				}
				if(capacity.getUse_quota() == 1) {
					chk_size = (capacity.getTot_size() * 1024) - (capacity.getGive_size() * 1024);
				} else {
					chk_size = (capacity.getTot_size() * 1024) - (capacity.getCurr_size() / 1024);
				}
				// Zero or negative remaining capacity stops the form with AdminException(3024), so
				// no new team can be started on a full domain.
				if(chk_size <= 0) {
					throw new AdminException(3024);
				}			
				form.setUseSize(ImUtils.byteFormat(chk_size, 2));				
			}		
		}
		
		form.setPdssize(new FileSize(domainInfo.getFilesize(), "KB"));
		
		// When the general/listview profile setting is "1", the full simple user list of the
		// domain is attached to the form.
		String listview = ImConfLoaderEx.getInstance().getProfileString("general", "listview");

		if("1".equals(listview)) {
			List<UserInfoBean> userInfoList = new ArrayList<UserInfoBean>();			

			try {
				userInfoList = userInfoMapper.getSimpleUserList(mhost, "");
			} catch(Exception e) {
				log.error("Argument mhost= {}", mhost);
				throw new AdminException(1019);
			}
			form.setUserList(userInfoList);			
		}
		return form;
	}
	
	
	/**
	 * Lists team webhard accounts using the count, then page, then fetch order. The search text is
	 * wrapped in % for substring matching. The sort option is translated to the dialect form
	 * inside the fetch block, so a translation error is also reported as AdminException(1019).
	 */
	public WebHardManagementForm getTeamList(String mhost, WebHardManagementForm form) throws AdminException {

		
		String searchOption = form.getSearchOption();
		String searchText = form.getSearchText();		
		String sortOption =form.getSortOption();
		
		if(org.apache.commons.lang.StringUtils.isNotEmpty(searchText)) {
			searchText = "%" + searchText + "%";
		}		
		
		
		int num_rows = 0;
		
		try{
			num_rows = userInfoMapper.getCountTeamWebHard(mhost, searchOption, searchText);
		} catch (Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument mhost= {}", searchOption);
			log.error("Argument searchText= {}", searchText);
			throw new AdminException(1019);
		}
		
		
		ImPage imPage = new ImPage(ImStringUtil.parseInt(form.getCurrentPage()), ImStringUtil.parseInt(form.getPageSize()), num_rows, 10);
		form.setImPage(imPage);
		
		List<UserInfoBean> userList = new ArrayList<UserInfoBean>();
		try{			
			sortOption = userInfoSqlUtil.userListSortOption(sortOption);			
			userList = userInfoMapper.getTeamWebHardList(mhost, searchOption, searchText, sortOption, imPage);
		} catch(Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument mhost= {}", searchOption);
			log.error("Argument searchText= {}", searchText);
			throw new AdminException(1019);
		}
		
		form.setUserList(userList);
		
		return form;
	}
	
	/**
	 * Lists personal webhard accounts for the mhost stored in the form. There is no try/catch
	 * here, so mapper exceptions reach the caller unwrapped. The search text is passed without %
	 * wrapping.
	 */
	public WebHardManagementForm getPersonalList(WebHardManagementForm form) throws AdminException {
		
		String srch_text = form.getSearchText();
		int listCount = userInfoMapper.getPersonalWebHardCount(form.getMhost(), form.getSearchOption(), srch_text);					
		ImPage imPage = new ImPage(ImStringUtil.parseInt(form.getCurrentPage()), ImStringUtil.parseInt(form.getPageSize()), listCount, 10);
		form.setImPage(imPage);
		String sortOption = userInfoSqlUtil.userListSortOption(form.getSortOption());
		
		List<UserInfoBean> userList = userInfoMapper.getPersonalWebHardList(form.getMhost(), imPage, form.getSearchOption(), srch_text, sortOption);
		form.setUserList(userList);
		
		return form;
	}
	
	/**
	 * Fetches one account's user row. An empty user id throws AdminException(1000).
	 */
	public UserInfoBean getWebHardInfo(String mhost, String userId) throws Exception {
		
		if(org.apache.commons.lang.StringUtils.isEmpty(userId)) {
			throw new AdminException(1000);
		}		
		
		return userInfoMapper.getUserInfo(mhost, userId);
	}
		
	/**
	 * Sets a personal account's quota and guest permission within a Spring transaction. Missing
	 * user id or mhost throws AdminException(1003), and a missing size throws
	 * AdminException(1000).
	 */
	@Transactional
	public void updatePersonalInfo(String mhost, String userId, String pdssize_size, String pdssize_unit, String isGuest) throws Exception {
		
		if(!ImCheckUtil.isNotEmpty(userId) || !ImCheckUtil.isNotEmpty(mhost)) {
			throw new AdminException(1003);			
		}
		
		if(!ImCheckUtil.isNotEmpty(pdssize_size)) {
			throw new AdminException(1000);
		}				
		
		FileSize pdssize = new FileSize(ImStringUtil.parseLong(pdssize_size), pdssize_unit);
		long pds_size = pdssize_size != null ? pdssize.getFileSize("KB") : -1;
		int guestPerm = ImStringUtil.parseInt(isGuest);
		
		// Guest value 1 makes sure the guest folders exist. They are created only when no guest
		// download folder key is found, so repeat calls do not duplicate them.
		if(guestPerm == 1){
			String pkey = "3";
			String downFolderKey = "";
			
			try {
				downFolderKey = webHardMapper.getGuestDownLoadFolderKey(mhost, userId);	
			} catch(Exception e) {
				log.error("Argument mhost= {}", mhost);
				log.error("Argument userId= {}", userId);
				throw new AdminException(1019);
			}
			
			// Two folders are created under parent key "3", each with its own 24-character key:
			// "upload_only" with guest_auth 1 and "download_only" with guest_auth 2. The account's
			// guest password is then set.
			if(org.apache.commons.lang.StringUtils.isEmpty(downFolderKey)){
				WebHardFolderBean upFolder = new WebHardFolderBean();
				
				String uGkey = ImUtils.makeKey(24);
				
				upFolder.setTkey(uGkey);
				upFolder.setGkey(uGkey);
				upFolder.setPkey(pkey);
				upFolder.setMhost(mhost);
				upFolder.setUserid(userId);
				upFolder.setGname("upload_only");
				upFolder.setGuest_auth(1);
				upFolder.setRegdate(new Date());
				upFolder.setFolder_type("0");
							
			
				webHardMapper.insertFolderInfo(upFolder);
			
				WebHardFolderBean downFolder = new WebHardFolderBean();
				String dGkey = ImUtils.makeKey(24);
				
				downFolder.setTkey(dGkey);
				downFolder.setGkey(dGkey);
				downFolder.setPkey(pkey);
				downFolder.setMhost(mhost);
				downFolder.setUserid(userId);
				downFolder.setGname("download_only");
				downFolder.setGuest_auth(2);
				downFolder.setFolder_type("0");
				downFolder.setRegdate(new Date());
				
				webHardMapper.insertFolderInfo(downFolder);
				
				UserInfoBean userInfo = userInfoMapper.getUserInfo(mhost, userId);				
				
				String secuPass = "";
				
				
				String pwd_type = userInfo.getPwd_type();					
	
				try {					
					// The guest password is derived from the encrypted user id, using the
					// account's own password type. A failure here throws
					// AccountException(PASS_SECU_ERROR).
					secuPass = ImSecurityLib.makePassword(pwd_type, ImCrypt.doCrypt(userId), false);
				} catch (Exception e) {
					throw new AccountException(AccountException.PASS_SECU_ERROR);
				}
				UserInfoBean userInfoBean = new UserInfoBean();
				userInfoBean.setMhost(mhost);
				userInfoBean.setUserid(userId);
				userInfoBean.setGuest_pw(secuPass);
				
				userInfoMapper.updateUserInfo(userInfoBean);			
			}
		} else {
			//guest 게스트 해제시 게스트 폴더 삭제
			List<String> sDelkeyList = webHardMapper.getGuestWebHardList(mhost, userId);
			
			for(String gkey : sDelkeyList) {
				webHardService.deleteFolder(mhost, userId, "3", gkey);					
			}						
		}
			
		// Runs in both branches, storing the quota in KB and the parsed guest permission.
		userInfoMapper.updatePersonalWebHard(mhost, userId, pds_size, guestPerm);
	}
	
	/**
	 * 팀 유저 추가
	 * @param readUserIds
	 * @param writeUserIds
	 * @param form
	 * @param key
	 * @throws AdminException
	 */
	private void addTeamUser(String[] readUserIds, String[] writeUserIds, WebHardManagementForm form, String key) throws AdminException {
		
		// Builds a new bean for each row, so no field carries over between inserts. Every row
		// shares the team root key and uses the team's user id as wh_id. The first insert failure
		// throws AdminException(1019), and rows already inserted before it are not removed here.
		WebHardTeamUserBean bean = new WebHardTeamUserBean();
		
		if(readUserIds != null && readUserIds.length > 0) {
			
			for(int i=0;i < readUserIds.length;i++){
				bean = new WebHardTeamUserBean();
				
				String readId = readUserIds[i];
				bean.setGkey(key);
				bean.setUserid(readId);
				bean.setMhost(form.getMhost());
				bean.setAuth("r");
				bean.setWh_id(form.getUserId());
				
				try {
					webHardMapper.insertTeamUser(bean);
				} catch(Exception e) {
					log.error("Argument WebHardTeamUserBean= {}", bean.toString());
					throw new AdminException(1019);
				}				
			}			
		}
		
		// Read ids are inserted with auth "r" and write ids with "rw". A null or empty array is
		// skipped.
		if(writeUserIds != null && writeUserIds.length > 0) {
			
			for(int i=0;i < writeUserIds.length;i++){
				bean = new WebHardTeamUserBean();
				
				String writeId = writeUserIds[i];
				bean.setGkey(key);
				bean.setUserid(writeId);
				bean.setMhost(form.getMhost());
				bean.setAuth("rw");
				bean.setWh_id(form.getUserId());
				
				try {
					webHardMapper.insertTeamUser(bean);
				} catch(Exception e) {
					log.error("Argument WebHardTeamUserBean= {}", bean.toString());
					throw new AdminException(1019);
				}	
			}			
		}
	}
	
	/**
	 * 도메인 용량 그룹의 남은 용량이 요청 크기보다 작으면 예외를 던진다.
	 * @param mhost
	 * @param size
	 * @return 도메인의 용량 정보
	 * @throws AdminException
	 */
	public CapacityInfoBean checkSize(String mhost, String size) throws AdminException {
		
		// A null bean, or one with an empty group id, skips the check and is returned as-is.
		// Callers only adjust capacity when the result is non-null.
		CapacityInfoBean capaBean = capacityMapper.getCapacityInfoByMhost(mhost);
		if(capaBean!=null && StringUtils.isNotEmpty(capaBean.getGroupid())){
			int use_quota = capaBean.getUse_quota();
			long curr_size = capaBean.getCurr_size();
			long tot_size = capaBean.getTot_size();
			long give_size = capaBean.getGive_size();
			long chk_size = 0;
			
			// In quota mode the remaining amount is (tot_size - give_size) * 1024. Otherwise it is
			// tot_size * 1024 - curr_size / 1024.
			if(use_quota == 1){//1:할당량
				chk_size = (tot_size*1024)-(give_size*1024);
			}else{//0:사용량
				chk_size = (tot_size*1024)-(curr_size/1024);
			}
			
			// The requested size is multiplied by 1024 twice. With size "5", changeSize is
			// 5242880. With tot_size 10000 and give_size 2000 in quota mode, chk_size is 8192000,
			// so this request passes.
			long changeSize = ImStringUtil.parseLong(size)*1024*1024;//MB -> byte 
			
			if(chk_size < changeSize){
				throw new AdminException(3045);
			}
		}
		return capaBean;
	}
}
