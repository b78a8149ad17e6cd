/*
 * Spring service that lists, creates, edits, counts and deletes mail groups belonging to a domain
 * identified by mhost, mostly by delegating to GroupMapper. Creating and editing validate the
 * form, reject a group name already used in the same domain, load the domain's limits through
 * DomainService and clamp the mailbox, pds and attachment sizes in KB to them. IMAP and POP3
 * permissions are kept only when the domain enables them. The group row is written first, then one
 * "permission" option whose value is the form's option list joined with commas. Editing can also
 * push the group's settings to its member users, and deleting by ids updates users of each group
 * before removing it.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.app.webmail.manager.form.GroupInfoForm;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.domain.GroupInfoBean;
import com.solvaro.sensmail.web.database.domain.GroupOptionBean;
import com.solvaro.sensmail.web.database.mapper.DomainInfoMapper;
import com.solvaro.sensmail.web.database.mapper.GroupMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.solvaro.sensmail.web.module.group.GroupOptionService;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GroupManagementService {

	final private Logger log = LoggerFactory.getLogger(GroupManagementService.class);
	
	/**
	 * Reads and writes group rows and the group's "permission" option row.
	 */
	@Autowired
	protected GroupMapper groupMapper;
		
	/**
	 * Used to push group settings to member users on edit and to update users of a group before it
	 * is deleted.
	 */
	@Autowired
	protected UserInfoMapper userInfoMapper;
	
	@Autowired
	protected DomainInfoMapper domainInfoMapper;
	
	/**
	 * Supplies the domain's size caps, capgroup_id, IMAP/POP3 flags and webhard option.
	 */
	@Autowired
	private DomainService domainService;
	
	@Autowired
    private GroupOptionService groupOptionService;

	/**
	 * 그룹 목록을 가져온다.
	 * @param mhost
	 * @return
	 * @throws Exception
	 */
	public List<GroupInfoBean> getGroupList(String mhost, ImPage pageInfo) throws Exception {
		// Paged listing; pageInfo is passed to the mapper unchanged.
		return groupMapper.getGroupListByPage(mhost, pageInfo);
	}
	
	/**
	 * 그룹 등록.
	 * @param form
	 * @throws Exception
	 */
	@Transactional
	public void addGroup(GroupInfoForm form) throws Exception {
		
		// 파라미터 체크
		if(form == null) {
			// Error code 1000 is the argument error used for every missing input in this service.
			log.error("Argument form= {}", form);
			throw new AdminException(1000); // Argument Error 
		}
		// The group name and mhost are required; the name is checked before mhost.
		if(ImCheckUtil.isNotEmpty(form.getGname()) == false) {
			log.error("Argument form= {}", form.toString());
			throw new AdminException(1000); // Argument Error 
		}
		if(StringUtils.isEmpty(form.getMhost())) {
			log.error("Argument form= {}", form.toString());
			throw new AdminException(1000); // Argument Error 
		}
		
		// 그룹명 중복 체크
		boolean isCheck = false;
		// The mapper returns how many groups in this mhost already use the name; any count above
		// zero aborts with 3007 before anything is written.
		int existGroupCnt = groupMapper.isExistGroupName(form.getMhost(), form.getGname());
		if (existGroupCnt > 0) {
			isCheck = true;
		}
		if (isCheck == true) {
			throw new AdminException(3007);
		}
		
		// 회원엄격요금제 대응 (TYPE은 설정 안함.)
		DomainInfoBean domainInfo = domainService.getDomainInfo(form.getMhost());
		// Domain-wide caps in the same KB unit as the form sizes; a cap of zero or less disables
		// clamping for that size, since every clamp below tests max > 0 first.
		long max_mbsize = domainInfo.getMbsize();
		long max_pdssize = domainInfo.getFilesize();
		long max_attachSize = domainInfo.getAttachsize();
			
		long mboxSize = form.getMbox_size().getFileSize("KB"); // KB 단위로 쓰임.
		// When webhard is off the form's pds value is ignored and the domain filesize is kept,
		// which the clamp then leaves at the cap.
		long pdsSize = domainInfo.getFilesize(); // default ;
		if ("1".equals(domainInfo.getOption().getUse_webhard())) { // 웹하드 사용시
			pdsSize = form.getPds_size().getFileSize("KB"); // KB 단위로 쓰임.
		}
		long attachSize = form.getAttach_size().getFileSize("KB"); // KB 단위로 쓰임.
		
		String capgroup_id = domainInfo.getCapgroup_id();
		// Sizes are clamped in every case except a non-package build whose domain has a
		// capgroup_id, where the entered values are stored as is. Example with max_mbsize 1048576:
		// an entered 0 becomes 1048576, 2000000 becomes 1048576, and 500000 stays 500000.
		if(!ImsConstant.IS_PACKAGE){
			if(StringUtils.isEmpty(capgroup_id) != true){
				/** 요금제 사용시 체크 하지 않음 **/
			} else {
				if (max_mbsize > 0 && (mboxSize == 0 || mboxSize > max_mbsize)) {
					mboxSize = max_mbsize;
				}
				if (max_pdssize > 0 && (pdsSize == 0 || pdsSize > max_pdssize)) {
					pdsSize = max_pdssize;
				}
				if (max_attachSize > 0 && (attachSize == 0 || attachSize > max_attachSize)) {
					attachSize = max_attachSize;
				}
			}
		} else {
			if(max_mbsize > 0 && (mboxSize == 0 || mboxSize > max_mbsize)) {
				mboxSize = max_mbsize;
			}
			if (max_pdssize > 0 && (pdsSize == 0 || pdsSize > max_pdssize)) {
				pdsSize = max_pdssize;
			}
			if (max_attachSize > 0 && (attachSize == 0 || attachSize > max_attachSize)) {
				attachSize = max_attachSize;
			}	
		}

		GroupInfoBean groupInfo = new GroupInfoBean();
		groupInfo.setMhost(form.getMhost());
		groupInfo.setGname(form.getGname());
		groupInfo.setMbox_size(mboxSize);
		groupInfo.setPds_size(pdsSize);
		groupInfo.setAttach_size(attachSize);	
		
		// A null permission defaults to "0", and the domain must have imapenable == 1 for the form
		// value to be kept.
		String imap_perm = (form.getImap_perm() != null) ? form.getImap_perm() : "0";
		if(domainInfo.getImapenable() == 1) { // imap 사용 도메인인 경우에만 허용
			groupInfo.setImap_perm(imap_perm);
		} else {
			groupInfo.setImap_perm("0");
		}
		
		String pop3_perm = (form.getPop3_perm() != null) ? form.getPop3_perm() : "0";
		if(domainInfo.getPopenable() == 1) { // pop3 사용 도메인인 경우에만 허용
			groupInfo.setPop3_perm(pop3_perm);
		} else {
			groupInfo.setPop3_perm("0");
		}
		
		// use_sleep and del_time arrive as strings and are stored as ints.
		groupInfo.setUse_sleep(ImStringUtil.parseInt(form.getUse_sleep()));
		groupInfo.setDel_time(ImStringUtil.parseInt(form.getDel_time()));
		groupInfo.setMemo(form.getMemo());	
		
		// 그룹 정보 추가.
		groupMapper.insertGroup(groupInfo);
		
		/*
		 * Group Option insert
		 */
		String[] arOptionList = form.getOptionList();
		// Joins the options with commas: ["a","b","c"] gives "a,b,c" and an empty array gives "".
		String option_value = "";
		
		int i = 0;
		for(String value : arOptionList) {
			if(i > 0) {
				option_value += ",";
			}
			option_value += value;
			i++;
		}
	
		GroupOptionBean groupOptionBean = new GroupOptionBean();
		groupOptionBean.setMhost(form.getMhost());
		// The gid is read from groupInfo after insertGroup, so the option row is linked to
		// whatever id the insert left on the bean.
		groupOptionBean.setGid(groupInfo.getGid());
		// All selected options are stored in this single "permission" row per group.
		groupOptionBean.setOption_name("permission"); 
		groupOptionBean.setOption_value(option_value);
		groupMapper.insertGroupOption(groupOptionBean);

	}
	
	/**
	 * 그룹 수정.
	 * @param form
	 * @throws Exception
	 */
	@Transactional
	public void editGroup(String mhost, GroupInfoForm form) throws Exception {
		
		// 파라미터 체크
		if(form == null) {
			log.error("Argument form= {}", form);
			log.error("Argument mhost= {}", mhost);
			throw new AdminException(1000); // Argument Error 
		}
		// Unlike addGroup, mhost comes as a separate argument rather than from the form.
		if(ImCheckUtil.isNotEmpty(mhost) == false) {
			log.error("Argument form= {}", form.toString());
			log.error("Argument mhost= {}", mhost);
			throw new AdminException(1000); // Argument Error 
		}
		if(ImCheckUtil.isNotEmpty(form.getGname()) == false) {
			log.error("Argument form= {}", form.toString());
			log.error("Argument mhost= {}", mhost);
			throw new AdminException(1000); // Argument Error 
		}
		
		// The lookup is scoped by mhost, so a gid belonging to another domain is reported as not
		// found with 3003.
		int gid = form.getGid();
		// 그룹 정보를 가져온다.
		GroupInfoBean groupInfo = groupMapper.getGroupInfo(mhost, gid);
		if (null == groupInfo) {
			log.error("NOT FOUND GROUP INFO - MHOST:{},GID:{}", mhost, gid);
			throw new AdminException(3003);
			
		}
		
		// 그룹명 중복 체크
		boolean isOverap = false;
		// Uniqueness is checked only when the name changes, so saving a group under its current
		// name does not collide with itself.
		if(!groupInfo.getGname().equals(form.getGname())) {
			int existGroupCnt = groupMapper.isExistGroupName(mhost, form.getGname());
			if (existGroupCnt > 0) {
				isOverap = true;
			}
		}
		if(isOverap) {
			throw new AdminException(3007);
		}
		
		groupInfo.setGname(form.getGname()); // 그룹명 set.
		
		/* 그룹 용량  유효성 체크 */
		DomainInfoBean domainInfo = domainService.getDomainInfo(mhost);
		
		long max_mbsize = domainInfo.getMbsize();
		long max_pdssize = domainInfo.getFilesize();
		long max_attachSize = domainInfo.getAttachsize();
		
		long mboxSize = form.getMbox_size().getFileSize("KB"); // KB 단위로 쓰임.
		// Here the form's pds size is used whenever it is non-null; whether it is stored is
		// decided after clamping by the webhard check.
		long pdsSize = domainInfo.getFilesize(); // default
		if(form.getPds_size() != null) {
			pdsSize = form.getPds_size().getFileSize("KB"); // KB 단위로 쓰임.
		}
		long attachSize = form.getAttach_size().getFileSize("KB"); // KB 단위로 쓰임.
		
		// 회원엄격요금제가 적용된 도메인의 경우 계정별 용량에서 거치지 않아도 된다.
		String capgroup_id = domainInfo.getCapgroup_id();
		// Same clamping rules as addGroup: skipped only for a non-package build whose domain has a
		// capgroup_id.
		if(!ImsConstant.IS_PACKAGE) {
			if(StringUtils.isEmpty(capgroup_id) != true) {
				
			} else {
				// 용량 유효성 체크
				if (max_mbsize > 0 && 
						(mboxSize == 0 || mboxSize > max_mbsize)) {
					mboxSize = max_mbsize;
				}
				
				if (max_pdssize > 0 && 
						(pdsSize == 0 || pdsSize > max_pdssize)) {
					pdsSize = max_pdssize;
				}
				
				if (max_attachSize > 0 && 
						(attachSize == 0 || attachSize > max_attachSize)) {
					attachSize = max_attachSize;
				}
			}
		} else {
			if (max_mbsize > 0 && (mboxSize == 0 || mboxSize > max_mbsize)) {
				mboxSize = max_mbsize;
			}
			
			if (max_pdssize > 0 && 
					(pdsSize == 0 || pdsSize > max_pdssize)) {
				pdsSize = max_pdssize;
			}
			
			if (max_attachSize > 0 && 
					(attachSize == 0 || attachSize > max_attachSize)) {
				attachSize = max_attachSize;
			}
		}
		groupInfo.setMbox_size(mboxSize);
		
		// With webhard off the stored pds size is always the domain filesize, whatever the form
		// sent.
		if ("1".equals(domainInfo.getOption().getUse_webhard())) {
			groupInfo.setPds_size(pdsSize);
		} else {
			groupInfo.setPds_size(domainInfo.getFilesize());
		}
		
		groupInfo.setAttach_size(attachSize);
		
		/* 정보 셋팅 */
		groupInfo.setUse_sleep(ImStringUtil.parseInt(form.getUse_sleep())); 
		groupInfo.setMemo(form.getMemo());
		// Unlike addGroup there is no "0" default here; the form's IMAP and POP3 values are stored
		// as they arrive when the domain allows them.
		if(domainInfo.getImapenable() == 1) {
			groupInfo.setImap_perm(form.getImap_perm());
		} else {
			groupInfo.setImap_perm("0");
		}
		if(domainInfo.getPopenable() == 1) {
			groupInfo.setPop3_perm(form.getPop3_perm());
		} else {
			groupInfo.setPop3_perm("0");
		}
		 
		// 그룹 정보 반영
		groupMapper.updateGroup(groupInfo);

		/*
		 * Group Option update
		 */
		String[] arOptionList = form.getOptionList();
		String option_value = "";
		
		int i = 0;
		for(String value : arOptionList) {
			if(i > 0) {
				option_value += ",";
			}
			option_value += value;
			i++;
		}
		GroupOptionBean groupOptionBean = new GroupOptionBean();
		groupOptionBean.setMhost(mhost);
		groupOptionBean.setGid(gid);
		groupOptionBean.setOption_name("permission"); 
		groupOptionBean.setOption_value(option_value);
		// Rewrites the group's "permission" option with the newly joined list.
		groupMapper.updateGroupOption(groupOptionBean);
		
		// Only the string "1" triggers pushing the updated groupInfo to the group's users.
		if ("1".equals(form.getIsApplyFlag())) {
			try {
				userInfoMapper.updateUserInfoByGroup(groupInfo); // 그룹 설정을 소속 계정에 반영
			} catch(Exception e) {
				// The returned error id ties this log line to the logged stack trace; the failure
				// is reported to the caller as 1019.
				String errorId = ErrorTraceLogger.log(e);
				log.error("{} - GROUPINFO UPDATE ALLUSER ERROR", errorId);
				throw new AdminException(1019);
			}
		}
	}
	
	/**
	 * 그룹 삭제
	 * @param mhost
	 * @param gids
	 * @return
	 * @throws Exception
	 */
	@Transactional
	public int deleteGroup(String mhost, String[] gids) throws Exception {
		
		// 파라미터 체크
		if(ImCheckUtil.isNotEmpty(mhost) != true) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument gids= {}", gids);
			throw new AdminException(1000);
		}	
		// A null or empty id array is an argument error.
		if(gids == null || gids.length == 0) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument gids= {}", gids);
			throw new AdminException(1000);
		}					
		
		int count = 0;
		for (int i = 0; i < gids.length; i++) {
			// Each id is parsed with Integer.parseInt, so a non-numeric id throws
			// NumberFormatException and stops the loop; users of a group are updated before the
			// group row is deleted.
			userInfoMapper.updateUserInfoByGroupId(Integer.parseInt(gids[i]), mhost);
			
			// 그룹 삭제.
			groupMapper.deleteGroup(mhost, Integer.parseInt(gids[i]));
			
			count++;
		}
		
		// Counts processed ids, so on normal completion it equals gids.length rather than rows
		// actually deleted.
		return count;
	}
	
	/**
	 * 도메인 GID 전체 삭제
	 * @param mhost
	 * @throws Exception
	 */
	public void deleteGroup(String mhost) throws Exception {
		// Removes every group of the domain without argument checks.
		groupMapper.deleteGroup(mhost);
	}
	
	
	/**
	 * 그룹 정보를 가져온다.
	 * @param mhost
	 * @param groupId
	 * @return
	 * @throws Exception
	 */
	public GroupInfoBean getGroupInfo(String mhost, int groupId) throws Exception {
		
		GroupInfoBean groupInfo = null;
		try{
			// Returns null when the mapper finds no group; any mapper exception is logged with an
			// error id and rethrown as 1019.
			groupInfo = groupMapper.getGroupInfo(mhost, groupId);
		} catch(Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - GET GROUPINFO ERROR", errorId);
			throw new AdminException(1019);
		}
		return groupInfo;
		
	}
	
	/**
	 * 그룹 리스트를 리턴하다.
	 * @param mhost
	 * @return
	 * @throws Exception
	 */
	public List<GroupInfoBean> getGroupList(String mhost) throws Exception {
		
		// mhost must be non-empty before querying.
		if(ImCheckUtil.isNotEmpty(mhost) != true) {
			log.error("Argument mhost= {}", mhost);
			throw new AdminException(1000);
		}
		
		List<GroupInfoBean> list = null;
		try {
			list = groupMapper.getGroupList(mhost);
		} catch(Exception e) {
			// Only mhost is logged here, not the exception; the caller receives 1019.
			log.error("Argument mhost= {}", mhost);
			throw new AdminException(1019);
		}
		return list;
		
	}

	/**
	 * Number of groups in one domain.
	 */
	public int getGroupCount(String mhost) throws Exception {
		return this.groupMapper.getGroupCount(mhost);
	}
	
	/**
	 * Number of groups across all domains.
	 */
	public int getGroupCount() throws Exception{
		return this.groupMapper.getGroupCountAll();
	}
	
	/**
	 * 그룹를 등록한다.
	 * 입력된 그룹을 db에 저장한다.
	 * @param groupInfoBean
	 * @throws Exception
	 */
	public void insertGroup(GroupInfoBean groupInfoBean) throws Exception {
		// Inserts a prepared bean directly, without the name, size or permission handling done in
		// addGroup.
		groupMapper.insertGroup(groupInfoBean);
	}
	
	/**
	 * Inserts an option row as given, without joining or validation.
	 */
	public void insertGroupOption(GroupOptionBean groupOption) throws Exception {
		groupMapper.insertGroupOption(groupOption);
	}
}
