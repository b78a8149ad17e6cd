/*
 * Manages virtual mail IDs, which map an alias name to a user on a host, through UserInfoMapper:
 * listing (plain, usable and paged), adding, deleting, checking whether a name is taken, and
 * resolving an alias to its user id. Methods that validate their input throw AdminException(1000)
 * for a null or empty host or name. Mapper failures are logged with the arguments and rethrown as
 * AdminException(1019). The paged listing must query the total count before the page query,
 * because the count is built into the ImPage that the page query receives.
 */
package com.solvaro.sensmail.web.module.virtualid;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.common.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.app.webmail.manager.form.VirtualIdManagementForm;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.UserInfoAliasBean;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.AdminException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VirtualIdService {
	
	private final Logger log = LoggerFactory.getLogger(VirtualIdService.class);
	
	@Autowired
	protected UserInfoMapper userInfoMapper;
	
	/**
	 * There is no argument validation here; both values go straight to the mapper, and on failure
	 * both are logged before 1019 is thrown.
	 */
	public List<UserInfoAliasBean> getVirtualIdList(String mhost, String userid) throws AdminException {
		try {
			return userInfoMapper.getVirtualIdList(mhost, userid);
		} catch (Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument userid= {}", userid);
			throw new AdminException(1019);
		} 
	}
	
	public int deleteVirtualId(String mhost, String[] aliasId) throws AdminException {
		
		// A non-empty host and a non-empty array are both required; anything else is logged and
		// rejected with 1000.
		if(ImCheckUtil.isNotEmpty(mhost) && aliasId != null && aliasId.length != 0) {
			int count = 0;
			try {
				for(String alias : aliasId) {
					if (ImCheckUtil.isNotEmpty(alias)) {
						// Each entry must hold two comma-separated keys, passed as the second and
						// third mapper arguments; for example "a,b" deletes with keys a and b. An
						// entry with no comma makes keyArr[1] throw, which the catch below turns
						// into 1019. Empty entries are skipped.
						String[] keyArr = alias.split(",");
						count += userInfoMapper.deleteFromUserInfoAlias(mhost, keyArr[0], keyArr[1]);
					}
				}
				
				// This is the sum of the mapper's results over all non-empty entries.
				return count;
			} catch (Exception e) {
				log.error("Argument mhost = {}", mhost);
				log.error("Argument aliasId = {}", aliasId.toString());
				throw new AdminException(1019);
			}
		}
		else {
			log.error("Argument mhost = {}", mhost);
			// String.valueOf is used because aliasId may be null on this branch.
			log.error("Argument aliasId = {}", String.valueOf(aliasId));
			throw new AdminException(1000);
		}
	}
	
	//가상메일주소 체크
	public boolean checkVirtualId(String mhost, String aliasId) throws AdminException {		
		if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(aliasId)) {	
			// A name counts as taken if it is either a real user or an existing alias. The ||
			// short-circuits, so the alias query runs only when no user matched.
			try {
				//사용자 주소나 alias 주소가 있으면 true
				if(userInfoMapper.isExistUser(mhost, aliasId) > 0 || userInfoMapper.isExistAliasUser(mhost, aliasId) > 0) {
					return true;
				}else {
					return false;
				}
			} catch (Exception e) {
				log.error("Argument mhost = {}", mhost);
				log.error("Argument aliasId = {}", aliasId.toString());
				throw new AdminException(1019);
			}
		}
		else {
			throw new AdminException(1000);
		}
	}
	
	public String getUserId(String mhost, String aliasId) throws AdminException {
		if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(aliasId)) {	
			try {
				// A missing mapping returns null rather than throwing, so callers must check for
				// null.
				UserInfoAliasBean bean = userInfoMapper.getVirtualId(mhost, aliasId);
				if(bean == null) {
					return null;
				}else {
					return bean.getUserid();
				}
			} catch (Exception e) {
				log.error("Argument mhost = {}", mhost);
				log.error("Argument aliasId = {}", aliasId.toString());
				throw new AdminException(1019);
			}
		}
		else {
			throw new AdminException(1000);
		}
	}
	
	//가상메일주소 추가
	public int addVirtualId(String mhost, String aliasId, String userId) throws AdminException {		
		if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(aliasId) && ImCheckUtil.isNotEmpty(userId)) {
			boolean isExistUserId = false;
			boolean isExistAliasInUserId = false;
			boolean isExistAlias = false;
			
			// All three existence queries run before any decision, and a failure in any of them
			// gives 1019.
			try {
				//userId@mhost 주소를 조회해서 있으면 isExistUserId=true
				isExistUserId = userInfoMapper.isExistUser(mhost, userId) > 0;
				//aliasId@mhost 주소를 조회해서 있으면 isExistAliasInUserId=true
				isExistAliasInUserId = userInfoMapper.isExistUser(mhost, aliasId) > 0;
				//alias@mhost 주소를 조회해서 있으면 isExistAlias=true
				isExistAlias = userInfoMapper.isExistAliasUser(mhost, aliasId) > 0;
			} catch (Exception e) {
				log.error("Argument mhost = {}", mhost);
				log.error("Argument aliasId = {}", aliasId.toString());
				throw new AdminException(1019);
			} 
			// Checks run in this order and the first one that fails wins: the target user must
			// exist (3039), the alias must not be a real user (3016), and it must not already be
			// an alias (3022). For example, a missing userId combined with a taken alias gives
			// 3039.
			if(!isExistUserId) {
				throw new AdminException(3039); 
			} else if(isExistAliasInUserId)
				throw new AdminException(3016); 
			else if(isExistAlias) {
				throw new AdminException(3022); 
			}else {			
				UserInfoAliasBean userInfoAlias = new UserInfoAliasBean();
				userInfoAlias.setMhost(mhost);
				userInfoAlias.setUserid(userId);
				userInfoAlias.setAlias(aliasId );
				try {
					// The mapper's int result is returned unchanged.
					return userInfoMapper.insertVirtualId(userInfoAlias);
				} catch (Exception e) {
					log.error("Argument userInfoAlias = {}", userInfoAlias.toString());
					throw new AdminException(1019);
				} 
			}
		}else {
			throw new AdminException(1000);
		}
	}

	public VirtualIdManagementForm getVirtualIdList(String mhost, VirtualIdManagementForm form) throws AdminException {				
		if (ImCheckUtil.isNotEmpty(mhost) && form != null) {
			// 페이지 생성 모듈
			int cpage = ImStringUtil.parseInt(form.getCpage());
			int pageSize = ImStringUtil.parseInt(form.getPageSize());
			int vIdCount = 0;
			
			// The total count is fetched first because it goes into the ImPage below, which the
			// page query then uses.
			try {
				//가상아이디 개수 가져옴
				vIdCount = userInfoMapper.getVirtualIdCount(mhost);
			} catch (Exception e) {
				log.error("Argument mhost = {}", mhost);
				throw new AdminException(1019);
			}
			
			//vIdCount(총 개수)와 pageSize(페이지 크기)를 담은 페이지 모듈을 생성함
			ImPage imPage = new ImPage(cpage, pageSize, vIdCount , 10);
			List<UserInfoAliasBean> virtualIdList = null;
			
			try {
				//가상아이디 목록 가져옴
				virtualIdList = userInfoMapper.getVirtualIdListByPage(imPage, mhost);
			} catch (Exception e) {
				log.error("Argument mhost = {}", mhost);
				throw new AdminException(1019);
			}
			
			// The caller's form is changed in place and then returned, so the caller's reference
			// and the return value are the same object.
			form.setImPage(imPage);
			form.setVirtualIdList(virtualIdList);
			
			return form;
		}else {
			throw new AdminException(1000);
		}
	}
	
	/*
	 * 사용 가능한 별칭계정 목록 조회
	 */
	public List<UserInfoAliasBean> getUsableVirtualIdList(String mhost, String userid) throws AdminException {
		// Unlike most methods here, this one does no input check. On failure it logs only the id
		// returned by ErrorTraceLogger, not the arguments.
		try {
			return userInfoMapper.getUsableVirtualIdList(mhost, userid);
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} -DB_ERROR ", errorId);
			throw new AdminException(1019);
		}
	}
	
}
