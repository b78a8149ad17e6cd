/*
 * Manages a per-host tree of public address book groups, each stored as a user row of type "M" and
 * linked to its parent by a ref row, together with the group's managers and members. Most public
 * methods check their arguments first and throw PublicAddrException(1000) on empty input, then
 * delegate to PublicAddressMapper, UserInfoMapper or OrganizationMapper and shape the results into
 * beans, maps or JSON. The tree is rooted at ROOT, and parent lookups walk ref rows upward until
 * they reach it. Group creation writes the user row and then the ref row, while deletion removes
 * managers, members, the ref row and finally the user row. Members can also be exported to a CSV
 * file and imported from one under ImsConstant.TEMPFILE_PATH.
 */
package com.solvaro.sensmail.web.app.webmail.publicaddress.service;

import com.csvreader.CsvReader;
import com.solvaro.common.util.I18nUtil;
import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImTimeUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.database.domain.GroupInfoBean;
import com.solvaro.sensmail.web.database.domain.MailingGroupBean;
import com.solvaro.sensmail.web.database.domain.MailingManagerBean;
import com.solvaro.sensmail.web.database.domain.MailingRefBean;
import com.solvaro.sensmail.web.database.domain.MailingUserBean;
import com.solvaro.sensmail.web.database.domain.OrganizationMember;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.mapper.OrganizationMapper;
import com.solvaro.sensmail.web.database.mapper.PublicAddressMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.AccountException;
import com.solvaro.sensmail.web.exception.PublicAddrException;
import com.solvaro.sensmail.web.module.user.UserSearchResult;
import com.solvaro.sensmail.web.module.user.UserService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PublicAddressService {
	
	@Autowired protected PublicAddressMapper publicAddrMapper;
	@Autowired protected UserInfoMapper userInfoMapper;
	@Autowired protected OrganizationMapper orgMapper;
	
	/**
	 * Id of the virtual top of the group tree. Upward walks stop when a ref row points here, and
	 * the root itself cannot be deleted or asked for its parent.
	 */
	public static String ROOT = "0";
	
	private final Logger log = LoggerFactory.getLogger(PublicAddressService.class);
	
	/**
	 * Used only by fileDownload to localize the CSV header labels, with the given Korean texts as
	 * fallbacks.
	 */
	@Autowired protected MessageSourceAccessor message;
	/**
	 * Used for the keyword search across all users of a host in getMLGroupManagerList.
	 */
	@Autowired private UserService userService;

	/**
	 * Copies mhost, userid and name from each user row returned by getMailingGroupList into a
	 * MailingGroupBean, keeping the mapper's order.
	 */
	public List<MailingGroupBean> getMLGroupList(String mhost) throws Exception{
		if(!ImCheckUtil.isNotEmpty(mhost)){
			throw new PublicAddrException(1000);
		}
		List<MailingGroupBean> mailingGroupList = new ArrayList<MailingGroupBean>();
		List<UserInfoBean> userList = publicAddrMapper.getMailingGroupList(mhost);
		
		for(UserInfoBean userInfo : userList){			
			MailingGroupBean group = new MailingGroupBean();
			group.setMhost(userInfo.getMhost());
			group.setId(userInfo.getUserid());
			group.setName(userInfo.getName());
			mailingGroupList.add(group);
		}
		return mailingGroupList;	
	}
	
	/**
	 * Total used for paging together with getMLGroupManagerList. Only mhost is checked; mlgroupId
	 * goes to the mapper as given.
	 */
	public int getMLGroupManagerCount(String mhost, String mlgroupId) throws Exception{
		if(!ImCheckUtil.isNotEmpty(mhost)){
			throw new PublicAddrException(1000);
		}
		return publicAddrMapper.getMLGroupManagerCount(mhost, mlgroupId);
	}
	
	/**
	 * Returns one page of manager rows as JSON objects whose keys follow the bean fields, with
	 * regdate formatted as yyyy-MM-dd. A null mapper result gives an empty array, and mlgroupId is
	 * not checked.
	 */
	public JSONArray getMLGroupManagerList(String mhost, String mlgroupId, ImPage pageInfo) throws Exception{
		if(!ImCheckUtil.isNotEmpty(mhost) || pageInfo == null){
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is pageInfo = {}", pageInfo);
			throw new PublicAddrException(1000);
		}
		
		JSONArray array = new JSONArray();
		
		// The start and end bounds come from the caller's ImPage.
		List<MailingManagerBean> list = publicAddrMapper.getMLGroupManagerList(mhost, mlgroupId, pageInfo.getStart(), pageInfo.getEnd());
		if(list == null){
			return array;
		}
		for(MailingManagerBean bean : list){
			JSONObject obj = new JSONObject();
			obj.put("manager_id", bean.getManager_id());
			obj.put("manager_name", bean.getManager_name());
			obj.put("mhost", bean.getMhost());
			obj.put("mlgroup_id", bean.getMlgroup_id());
			obj.put("mlgroup_membercount", bean.getMlgroup_membercount());
			obj.put("mlgroup_name", bean.getMlgroup_name());
			obj.put("dept", bean.getDept());
			obj.put("mobile", bean.getMobile());
			obj.put("regdate", ImTimeUtil.getDateFormat(bean.getRegdate(), "yyyy-MM-dd"));
			array.add(obj);
		}
		
		return array;
	}
	
	/**
	 * Builds the data for a manager-assignment screen: a map holding "pageInfo", "managerList"
	 * (UserInfoBean) and "authMap" from user id to whether that user manages the group. With no
	 * keyword it pages the current managers only, all flagged true. With a keyword it pages all
	 * users matching by id or name and flags each one by checking the group's manager rows.
	 */
	public HashMap<String, Object> getMLGroupManagerList(String mhost, String mlgroupId, String str_cpage, String srch_keyword) throws Exception{
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(mlgroupId)){
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is mlgroupId = {}", mlgroupId);
			throw new PublicAddrException(1000);
		}
		
		int cpage = ImStringUtil.parseInt(str_cpage);
		// Page size and page-group size are fixed at 10 in both branches.
		int pagesize = 10;
		int pagegroupsize = 10;		
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		ImPage imPage = null;
		List<UserInfoBean> userList = new ArrayList<UserInfoBean>();
		HashMap<String, Boolean> authMap = new HashMap<String, Boolean>();
				
		if(!ImCheckUtil.isNotEmpty(srch_keyword)){
			// 권한설정된 메일링리스트 담당자 리스트
			int userCount = publicAddrMapper.getMLGroupManagerCount(mhost, mlgroupId);
			// The total row count comes from the same mapper query as getMLGroupManagerCount, so
			// the pager and the page query match.
			imPage = new ImPage(cpage, pagesize, userCount, pagegroupsize);
			
			List<MailingManagerBean> manager_list = publicAddrMapper.getMLGroupManagerList(mhost, mlgroupId, imPage.getStart(), imPage.getEnd());
			
			for(MailingManagerBean manager : manager_list){
				UserInfoBean bean = new UserInfoBean();
				bean.setMhost(manager.getMhost());
				bean.setUserid(manager.getManager_id());
				bean.setName(manager.getManager_name());
				userList.add(bean);
				authMap.put(manager.getManager_id(), true);
			}
		}else{
			// 전체 사용자 목록 중에 검색
			srch_keyword = "%" + srch_keyword + "%";
			UserSearchResult userSearchResult = userService.getSearchUserForUseridAndName(mhost, srch_keyword, cpage, pagesize, pagegroupsize);
			imPage = userSearchResult.getPageInfo();
			userList = userSearchResult.getUserList();
			
			List<String> userids = new ArrayList<String>();
			for(UserInfoBean userInfo : userList){
				userids.add(userInfo.getUserid());
			}
			
			List<MailingManagerBean> authList = null;
			// Managers are looked up only when the page has users, so the mapper never gets an
			// empty id list.
			if(userids.size() > 0){ 
				authList = publicAddrMapper.getManagerListByUserids(mhost, mlgroupId, userids);
			}
			
			// 메일링 리스트 권한 설정
			for(String userid : userids){
				// A user is flagged true if any manager row's id equals it exactly
				// (case-sensitive), otherwise false, e.g. page users [kim, lee] with manager rows
				// [lee] give {kim=false, lee=true}.
				boolean check = false;
				for(MailingManagerBean auth : authList){
					if(userid.equals(auth.getManager_id())){
						check = true;					
					}
				}
				authMap.put(userid, check);			
			}
		}
		
		map.put("pageInfo", imPage);
		map.put("managerList", userList);
		map.put("authMap", authMap);
		return map;
	}
	
	/**
	 * 공용 주소록 추가
	 * @param mhost
	 * @param parentGroupId
	 * @param groupId
	 * @param groupName
	 * @throws Exception
	 */
	public void insertMailingGroup(String mhost, String parentGroupId, String groupId, String groupName) throws Exception {
		// All four arguments are required; each is logged before the exception is thrown.
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(parentGroupId) || !ImCheckUtil.isNotEmpty(groupId) || !ImCheckUtil.isNotEmpty(groupName)){
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is parentGroupId = {}", parentGroupId);
			log.error("Argument is groupId = {}", groupId);
			log.error("Argument is groupName = {}", groupName);
			throw new PublicAddrException(1000);
		}		
		
		// Only 0 means the id is usable. Any other code (bad length, existing, limited or deleted
		// account, duplicate name) becomes AccountException(1001), so the caller cannot tell which
		// check failed.
		int result = verifyMailingGroup(mhost, groupId, groupName);
		
		if(result > 0){
			throw new AccountException(1001);
		}
		
		// The group is a user row of type "M" with perms "U" in the default group, with a blank
		// password, receiving enabled, and the account, POP, IMAP and work-mailbox flags off.
		UserInfoBean mlGroup = new UserInfoBean();
		mlGroup.setMhost(mhost);
		mlGroup.setUserid(groupId);
		mlGroup.setPasswd(" ");
		mlGroup.setGid(GroupInfoBean.DEFAULT_GROUP);
		mlGroup.setUtype("M");
		mlGroup.setPerms("U");
		mlGroup.setName(groupName);
		mlGroup.setReceiver_enable(1);
		mlGroup.setAccount(0);
		mlGroup.setPopenable(0);
		mlGroup.setImapenable(0);
		mlGroup.setRegdate(new Date());
		mlGroup.setPwd_date(new Date());
		mlGroup.setUse_workmbox(0);
		mlGroup.setPwd_type(ImsConstant.PASS_SECU_TYPE);
		
		// The user row is inserted before the ref row that places it under parentGroupId.
		userInfoMapper.insertUser(mlGroup);
		
		// 추가된 메일링 그룹에 관한 부모-자식 관계정보 테이블에 행 추가
		MailingRefBean ref = new MailingRefBean();
		ref.setMhost(mhost);
		ref.setMlgroup_id(parentGroupId);
		ref.setMlchildgroup_id(groupId);
		publicAddrMapper.insertMLGroupRef(ref);
	}
	
	/**
	 * Renames a group and re-links it under parentGroupId inside a single transaction.
	 */
	@Transactional
	public void updateMailingGroup(String mhost, String parentGroupId, String groupId, String groupName) throws Exception {
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(parentGroupId) || !ImCheckUtil.isNotEmpty(groupId) || !ImCheckUtil.isNotEmpty(groupName)){
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is parentGroupId = {}", parentGroupId);
			log.error("Argument is groupId = {}", groupId);
			log.error("Argument is groupName = {}", groupName);
			throw new PublicAddrException(1000);
		}		
		
		// 이미 동일한 메일링리스트 그룹이 존재할 경우
		if(userInfoMapper.isExistUserInfoForPublicAddr(mhost, groupName, groupId) > 0){
			throw new PublicAddrException(PublicAddrException.SAME_GROUP_NAME);
		}
				
		// 공용주소록 그룹 정보 수정
		UserInfoBean mlGroup = new UserInfoBean();
		mlGroup.setMhost(mhost);
		mlGroup.setUserid(groupId);
		mlGroup.setGid(GroupInfoBean.DEFAULT_GROUP);
		mlGroup.setUtype("M");
		mlGroup.setPerms("U");
		mlGroup.setName(groupName);
		mlGroup.setPopenable(0);
		mlGroup.setReceiver_enable(1);
		mlGroup.setAccount(0);

		userInfoMapper.updateUserInfo(mlGroup);
		
		// 메일링 리스트 부모-자식 관계 수정
		MailingRefBean origin_ref = publicAddrMapper.getMLGroupRefInfo(mhost, groupId);
		if(origin_ref != null){
			String child_group = origin_ref.getMlchildgroup_id();
			if(parentGroupId.equals(child_group)){
				throw new PublicAddrException(1003); 
			}
		}
		
		MailingRefBean ref = new MailingRefBean();
		ref.setMhost(mhost);
		ref.setMlgroup_id(parentGroupId);
		ref.setMlchildgroup_id(groupId);
		
		// The ref row is keyed by mhost and the child groupId, and its parent becomes
		// parentGroupId.
		publicAddrMapper.updateMLGroupRef(ref);
	}
	
	/**
	 * Returns the parent id stored on the group's ref row. Asking for ROOT's parent throws
	 * ROOT_IMPOSSIBLE, and a group without a ref row throws 1015. Upward walks rely on top-level
	 * groups pointing to ROOT so they end.
	 */
	public String getMLGroupParentId(String mhost, String mlgroupId) throws Exception {
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(mlgroupId)){
			throw new PublicAddrException(1000);
		}
		MailingRefBean ref = null;		
		
		if(ROOT.equals(mlgroupId)){
			throw new PublicAddrException(PublicAddrException.ROOT_IMPOSSIBLE);
		}
		ref = publicAddrMapper.getMLGroupRefInfo(mhost, mlgroupId);
		if(ref == null){
			throw new PublicAddrException(1015);
		}
		return ref.getMlgroup_id();
	}
	
	/**
	 * 공용 주소록 정보 가져옴
	 * @param mhost
	 * @param mlgroupId
	 * @throws Exception
	 */
	public UserInfoBean getPublicAddressGroupInfo(String mhost, String mlgroupId) throws Exception {
		// Returns null for ROOT without any lookup, because the root has no user row; other ids
		// are read from user info.
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(mlgroupId)){
			throw new PublicAddrException(1000);
		}
				
		if(ROOT.equals(mlgroupId)){
			return null;
		}
		
		return userInfoMapper.getSimpleUserInfoForPublicAddr(mhost, mlgroupId);
		
	}
	
	/**
	 * Looks up one member by group and email; all three arguments are required.
	 */
	public MailingUserBean getMLMemberInfo(String mhost, String mlgroupId, String email) throws Exception{
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(mlgroupId) || !ImCheckUtil.isNotEmpty(email)){
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is mlgroupId = {}", mlgroupId);
			log.error("Argument is email = {}", email);
			throw new PublicAddrException(1000);
		}
		
		return publicAddrMapper.getMLMemberInfo(mhost, mlgroupId, email);
	}
	
	@Transactional
	public void deleteMailingGroup(String mhost, String groupId) throws Exception {
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(groupId) ){
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", groupId);		
			throw new PublicAddrException(1000);
		}		
		
		if(ROOT.equals(groupId)){
			throw new PublicAddrException(PublicAddrException.ROOT_IMPOSSIBLE);
		}
		
		// For example, a group with 2 child groups throws EXIST_CHILD_GROUP and nothing is
		// removed.
		int childrenCount = publicAddrMapper.getChildrenMLGroupCount(mhost, groupId);
				
		if(childrenCount > 0){
			throw new PublicAddrException(PublicAddrException.EXIST_CHILD_GROUP);
		}
		// 참조하는 자식부터 지운다.
		
		// 매니저 삭제
		publicAddrMapper.deleteMLGroupManagerByMLGroupId(mhost, groupId);
		
		// 멤버 삭제
		publicAddrMapper.deleteMailingMember(mhost, groupId);
		
		// 그룹 부모-자식관계 삭제 
		publicAddrMapper.deleteMLGroupRef(mhost, groupId);
		
		// 유저 삭제
		userInfoMapper.deleteUserInfo(mhost, groupId);
	}
	
	/**
	 * Assigns managers to a group and returns the number of manager rows inserted. managerIds is a
	 * ";"-separated list; each entry is either an organization group key, which is expanded to its
	 * members' user ids, or a plain user id. Failures for a single candidate are logged and
	 * skipped rather than thrown, so the result can be lower than the number of ids.
	 */
	public int insertMLGroupManager(String mhost, String mlgroupId, String managerIds) throws Exception{
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(mlgroupId) || !ImCheckUtil.isNotEmpty(managerIds)){
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is mlgroupId = {}", mlgroupId);
			log.error("Argument is managerId = {}", managerIds);
			throw new PublicAddrException(1000);
		}
				
		// 해당 메일링 리스트 그룹정보 가져옴
		UserInfoBean userInfo = userInfoMapper.getSimpleUserInfoForPublicAddr(mhost, mlgroupId);
		// The group must exist as a user row; otherwise NOT_EXIST_RETURN_VALUE is thrown before
		// any id is processed.
		if(userInfo == null){
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is mlgroupId = {}", mlgroupId);
			throw new PublicAddrException(PublicAddrException.NOT_EXIST_RETURN_VALUE);
		}
		
		// For example, "dev01;lee" where "dev01" is an organization key with members kim@host and
		// park@host becomes [kim, park, lee]; duplicates are not removed here.
		String[] manager_ids_ = managerIds.split(";");
		List<String> managerId_list = new ArrayList<String>();
		
		for(int i=0;i<manager_ids_.length;i++){
			// 그룹코드로 요청시 (부서나 조직 선택하기로 사용자지정)
			if(orgMapper.isExistGroupKey(mhost, manager_ids_[i]) > 0){
				List<OrganizationMember> memberList = orgMapper.getMemberListNoPage(mhost, manager_ids_[i]);
				for(OrganizationMember member : memberList){
					String email = member.getEmail();
					// The user id is the part of the member email before the first "@", e.g.
					// "kim@host" gives "kim".
					String id = email.substring(0, email.indexOf("@"));
					managerId_list.add(id);	
				}
			// 일반 userid로 요청시
			}else{
				managerId_list.add(manager_ids_[i]);
			}
		}	
		int result = 0;
		// The label lets the ancestor check below jump straight to the next candidate.
		managers: for(String managerId : managerId_list){
			
			// 등록된 사용자인지 확인
			boolean isUserInfo = false;
			// A failed lookup is logged with code 1019 and the candidate is skipped; an unknown
			// user is logged with 1008 and skipped.
			try {
				isUserInfo = userInfoMapper.isExistUser(mhost, managerId) > 0;
			} catch (Exception e) {
				log.error("Argument is mhost = {}", mhost);
				log.error("Argument is managerId = {}", managerId);
				log.error("Error is", new PublicAddrException(1019));
				continue;
			}
			
			if(!isUserInfo){
				log.error("Argument is mhost = {}", mhost);
				log.error("Argument is managerId = {}", managerId);				
				log.error("Error is", new PublicAddrException(1008));
				continue;
			}
			
			String currentId = mlgroupId;
			String parentId = null;
			
			// 같은 사용자가 부모 그룹에 이미 지정되어 있을경우 루트까지 탐색
			while(true){
				// Walks up one level at a time and stops once the parent is ROOT, without checking
				// ROOT itself. If any ancestor already has this manager, the candidate is skipped.
				// For example, for group c under b under a, b and then a are checked. Exceptions
				// from getMLGroupParentId, for a missing ref row or for mlgroupId equal to ROOT,
				// leave this method.
				parentId = getMLGroupParentId(mhost, currentId);
				if(ROOT.equals(parentId)){
					break;
				}else{
					if(publicAddrMapper.isExistMLManager(mhost, parentId, managerId)){
						log.error("Argument is mhost = {}", mhost);
						log.error("Argument is parentId = {}", parentId);
						log.error("Argument is managerId = {}", managerId);
						log.error("Error is", new PublicAddrException(PublicAddrException.EXIST_PARENT_GROUP_MGR));
						continue managers;
					}
				}
				currentId = parentId;
			}
				
			// 해당 메일링 그룹 아래, 하위 그룹에 있는 다른 매니저들 전부 삭제
			Map<Integer, List<String>> childMap = new HashMap<Integer, List<String>>();
			int idx = 0;
			List<String> list = publicAddrMapper.getMLGroupChildList(mhost, mlgroupId);
			childMap.put(idx++, list);
			while(true){
				List<String> child_list = new ArrayList<String>();
				
				for(String child_id : list){
					List<String> sublist = publicAddrMapper.getMLGroupChildList(mhost, child_id);
					child_list.addAll(sublist);
				}
				if(child_list.size() <= 0){
					break;
				}
				childMap.put(idx++, child_list);
				list = child_list;
			}
			
			// Each non-empty level is passed as an array to deleteMLGroupManager together with
			// mlgroupId. Any exception there is logged and not rethrown, so the assignment still
			// goes ahead.
			for(int i=0;i<idx;i++){
				List<String> delete_list = childMap.get(i);
				if(delete_list != null && delete_list.size() > 0){
					try {
						String[] manager_arr = (String[]) delete_list.toArray();
						publicAddrMapper.deleteMLGroupManager(mhost, mlgroupId, manager_arr);
					} catch (Exception e) {
						log.error("Argument is mhost = {}", mhost);
						log.error("Argument is mlgroupId = {}", mlgroupId);
						log.error("Argument is delete_list = {}", delete_list.toString());
					}
				}
			}
			
			// 메일링 리스트 담당자 지정
			MailingManagerBean manager = new MailingManagerBean();
			manager.setMhost(mhost);
			manager.setManager_id(managerId);
			manager.setMlgroup_id(mlgroupId);
			manager.setRegdate(new Date());
			try {
				result += publicAddrMapper.insertMLGroupManager(manager);
			} catch (Exception e) {
				log.error("Argument is manager = {}", manager.toString());
				log.error("Error is", new PublicAddrException(1019));
			}
		}
		
		return result;
	}
	
	@Transactional
	public void deleteMLManager(String mhost, String mlgroupId, String managerIds) throws Exception{
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(mlgroupId) || !ImCheckUtil.isNotEmpty(managerIds)){
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is mlgroupId = {}", mlgroupId);
			log.error("Argument is managerIds = {}", managerIds);
			throw new PublicAddrException(1000);
		}
		
		String[] manager_arr = managerIds.split(";");
		publicAddrMapper.deleteMLGroupManager(mhost, mlgroupId, manager_arr);
	}
	
	
	/**
	 * Returns the groups this user manages as tree nodes with title, key and isFolder. isLazy is
	 * true when the bean's count is positive, so the tree can load children on expand. A null
	 * mapper result gives an empty array.
	 */
	public JSONArray getManagerGroupList(String mhost, String manager_id) throws Exception {
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(manager_id)){
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is manager_id = {}", manager_id);
			throw new PublicAddrException(1000);
		}
		
		JSONArray mlGroupList = new JSONArray();
		
		List<MailingGroupBean> groupList = publicAddrMapper.getManagerTargetMLGroupList(mhost, manager_id);
		if(groupList == null){
			return mlGroupList;
		}
		for(MailingGroupBean group : groupList){
			
			JSONObject jsonGroup = new JSONObject();
			jsonGroup.put("title", group.getName());
			jsonGroup.put("key", group.getId());
			jsonGroup.put("isFolder", true);
			if(group.getCount() > 0){
				jsonGroup.put("isLazy", true);
			}else{
				jsonGroup.put("isLazy", false);
			}				
			mlGroupList.add(jsonGroup);
		}
		
		return mlGroupList;
	}
	
	/**
	 * Number of groups assigned to this manager, taken directly from the mapper.
	 */
	public int getManagerGroupCount(String mhost, String manager_id) throws Exception {
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(manager_id)){
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is manager_id = {}", manager_id);
			throw new PublicAddrException(1000);
		}
		
		return publicAddrMapper.getManagerGroupCount(mhost, manager_id);	
	}
	
	/**
	 * Builds the same node shape for the direct children of mlgroupId, plus "subcnt" with the
	 * child's own sub-group count.
	 */
	public JSONArray getChildGroupList(String mhost, String mlgroupId) throws Exception {
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(mlgroupId)){
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is mlgroupId = {}", mlgroupId);
			throw new PublicAddrException(1000);
		}
		
		JSONArray mlGroupList = new JSONArray();
		
		List<MailingGroupBean> groupList = publicAddrMapper.getMLGroupList(mhost, mlgroupId);
		if(groupList == null){
			return mlGroupList;
		}
		int groupListSize = groupList.size();
		for(int i=0; i<groupListSize;i++){
			MailingGroupBean group = groupList.get(i);
			
			JSONObject jsonGroup = new JSONObject();
			jsonGroup.put("title", group.getName());
			jsonGroup.put("key", group.getId());
			jsonGroup.put("isFolder", true);
			if(group.getCount() > 0){
				jsonGroup.put("isLazy", true);
			}else{
				jsonGroup.put("isLazy", false);
			}
			jsonGroup.put("subcnt", group.getCount()); // 서브 그룹수
			mlGroupList.add(jsonGroup);
		}
		return mlGroupList;
	}
	
	/**
	 * 공용주소록을 생성하기 위하여 주소록 이름과 주소록 아이디로 그룹을 검색한다. 
	 * @param mhost
	 * @param groupId
	 * @param groupName
	 * @return 1: 주소록 아이디가 조건에 맞지 않는 경우
	 * @return 2: 이미 등록된 그룹아이디인 경우
	 * @return 3: 발송제한계정으로 등록된 아이디인 경우 
	 * @return 4: 삭제된계정인 경우
	 * @return 5: 이미 동일한 공용주소록 그룹이 존재하는 경우
	 * @return 0: 사용가능한 아이디이다.
	 * @throws Exception
	 */
	public int verifyMailingGroup(String mhost, String groupId, String groupName) throws Exception {
		// The checks run in the documented order and the first one that fails decides the code.
		// For example, id "abc" returns 1 before any database query. groupName is trimmed before
		// the duplicate-name check but is not itself required.
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(groupId)){
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is groupId = {}", groupId);
			log.error("Argument is groupName = {}", groupName);
			throw new PublicAddrException(1000);
		}
		groupName = ImStringUtil.trim(groupName);
		
		// Length must be 4 to 20 inclusive, so 3 or 21 characters return 1.
		if(!(4 <= groupId.length() && groupId.length() <= 20)){
			return 1;
		}
		if(userInfoMapper.isExistUser(mhost, groupId) > 0){
			return 2;
		}
		if(userInfoMapper.isExistLimitAccount(mhost, groupId) > 0){
			return 3;
		}
		if(userInfoMapper.isExistDeletedAccount(mhost, groupId) > 0){
			return 4;
		}
		
		if(userInfoMapper.isExistUserInfoForPublicAddr(mhost, groupName, groupId) > 0){
			return 5;
		}
		
		return 0;
	}

	/**
	 * Returns 0 when userId can become a manager of mlgroupId, 1 for an unknown user, 2 when the
	 * user already manages this group, and 3 when the user manages an ancestor.
	 */
	public int verifyMailingManager(String mhost, String userId, String mlgroupId) throws Exception{
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userId) || !ImCheckUtil.isNotEmpty(mlgroupId)){
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is userId = {}", userId);
			log.error("Argument is mlgroupId = {}", mlgroupId);
			throw new PublicAddrException(1000);
		}
		
		if(userInfoMapper.isExistUser(mhost, userId) <= 0){
			return 1;
		}
		if(publicAddrMapper.isExistMLManager(mhost, mlgroupId, userId)){
			return 2;
		}
		String currentId = mlgroupId;
		String parentId = null;
		
		// Unlike the walk in insertMLGroupManager, this one also checks the ROOT id before ending.
		// For c under b under ROOT, it checks b, then "0", then stops.
		while(!ROOT.equals(parentId)){
			parentId = getMLGroupParentId(mhost, currentId);
			if(publicAddrMapper.isExistMLManager(mhost, parentId, userId)){
				return 3;
			}
			currentId = parentId;
		}
		
		return 0;
	}
	
	/**
	 * Total member count, meant for paging together with getMemberList.
	 */
	public int getMemberCount( String mhost, String mlgroupId )throws Exception{
	
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(mlgroupId)){
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", mlgroupId);	
			throw new PublicAddrException(1000);
		}

		return publicAddrMapper.getMLUsersCnt(mhost, mlgroupId);
	}
	
	/**
	 * Returns one page of members as JSON, with the bean's company field exposed under the key
	 * "company_sector".
	 */
	public JSONArray getMemberList(String mhost, String mlgroupId, ImPage pageInfo) throws Exception{
		
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(mlgroupId) || pageInfo == null){
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is mlgroupId = {}", mlgroupId);
			log.error("Argument is pageInfo = {}", pageInfo);
			throw new PublicAddrException(1000);
		}

		JSONArray array = new JSONArray();
		List<MailingUserBean> list = publicAddrMapper.getMLUserList(mhost, mlgroupId, pageInfo.getStart(), pageInfo.getEnd());
		for(int i=0;i<list.size();i++){
			MailingUserBean bean = list.get(i);
			JSONObject obj = new JSONObject();
			obj.put("cnt",bean.getCnt());
			obj.put("email",bean.getEmail());
			obj.put("mhost",bean.getMhost());
			obj.put("mluserid",bean.getMluserid());
			obj.put("name",bean.getName());
			obj.put("perms",bean.getPerms());
			obj.put("userid",bean.getUserid());
			obj.put("company_sector", bean.getCompany());
			obj.put("dept", bean.getDept());
			obj.put("position", bean.getPosition());
			obj.put("mobile", bean.getMobile());
			obj.put("home_tel", bean.getHome_tel());
			obj.put("office_tel", bean.getOffice_tel());
			
			array.add(obj);
		}
		return array;
	}
	
	/**
	 * Returns all members of the group without paging.
	 */
	public List<MailingUserBean> getMemberList(String mhost, String mlgroupId) throws Exception{
	
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(mlgroupId)){
			throw new PublicAddrException(1000);
		}

		return publicAddrMapper.getMailingMemberList(mhost, mlgroupId);
	}
	
	/**
	 * No arguments are checked; the values go straight to the mapper.
	 */
	public int searchMemberCount(String mhost, String srchSelect, String srchKeyword) throws Exception{
		return publicAddrMapper.searchMemberCount(mhost, srchSelect, srchKeyword);
	}
	
	/**
	 * pageInfo must be non-null, because its bounds are read directly.
	 */
	public List<MailingUserBean> searchMemberList(String mhost, String srchSelect, String srchKeyword, ImPage pageInfo) throws Exception{
		return publicAddrMapper.searchMemberList(mhost, srchSelect, srchKeyword, pageInfo.getStart(), pageInfo.getEnd());
	}
	
	@Transactional
	public void addMLUser(MailingUserBean mailingUserBean) throws Exception{
		
		String mhost = mailingUserBean.getMhost();
		String mlgroupId = mailingUserBean.getMluserid();
		String name = mailingUserBean.getName();
		String email = mailingUserBean.getEmail();
		
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(mlgroupId) || !ImCheckUtil.isNotEmpty(email) || !ImCheckUtil.isNotEmpty(name)){
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is mlgroupId = {}", mlgroupId);
			log.error("Argument is email = {}", email);
			log.error("Argument is name = {}", name);
			throw new PublicAddrException(1000);
		}

		if( !ImCheckUtil.isEmail(email)){
			throw new PublicAddrException(PublicAddrException.INVALID_EMAIL);
		}
	
		// After isEmail passes, index 0 is the local part and index 1 the domain, e.g. "kim@host"
		// gives ["kim", "host"]; the domain is compared to mhost ignoring case.
		String[] mail_addr = email.split("@");
	
		//수신자 도메인이 자체 도메인인 경우 등록된 사용자인지 확인
		if( mhost.equalsIgnoreCase(mail_addr[1]) ){
			if( userInfoMapper.isExistUser( mhost, mail_addr[0] ) <= 0 ){
				throw new PublicAddrException(1008);
			}
		}

		if(publicAddrMapper.isExistMLMember(mhost, mlgroupId, email) > 0){
			throw new PublicAddrException(PublicAddrException.SAME_EMAIL_IN_MLGROUP);
		}
		
		// 이름에 특수문자 치환
		String upperName = name.toUpperCase();
		upperName = upperName.replaceAll(" ", "");
		upperName = upperName.replaceAll(",", "");
		upperName = upperName.replaceAll(".", "");
		
		String pattern = "[0-9|a-z|A-Z|ㄱ-ㅎ|ㅏ-ㅣ|가-힝]*";		
		if(ImCheckUtil.isNotEmpty(upperName) && !upperName.matches(pattern)) {
			name = name.replaceAll(pattern, "_");
		}	
		
		mailingUserBean.setName(name);
		// The bean is inserted with the name that was set on it just above.
		publicAddrMapper.insertMailingMember(mailingUserBean);
	}
	
	@Transactional
	public void editMLUser(String email_org, MailingUserBean mailingUserBean) throws Exception{
		
		String mhost = mailingUserBean.getMhost();
		String mlgroupId = mailingUserBean.getMluserid();
		String name = mailingUserBean.getName();
		String email = mailingUserBean.getEmail();
		
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(mlgroupId) || !ImCheckUtil.isNotEmpty(email) || !ImCheckUtil.isNotEmpty(name) || !ImCheckUtil.isNotEmpty(email_org)){
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is mlgroupId = {}", mlgroupId);
			log.error("Argument is email = {}", email);
			log.error("Argument is name = {}", name);
			log.error("Argument is email_org = {}", email_org);
			throw new PublicAddrException(1000);
		}

		if( !ImCheckUtil.isEmail(email)){
			throw new PublicAddrException(PublicAddrException.INVALID_EMAIL);
		}
		
		String[] mail_addr = email.split("@");
		
		//수신자 도메인이 자체 도메인인 경우 등록된 사용자인지 확인
		if( mhost.equalsIgnoreCase(mail_addr[1]) ){
			if( userInfoMapper.isExistUser( mhost, mail_addr[0] ) <= 0 ){
				throw new PublicAddrException(1008);
			}
		}

		if(!email_org.equals(email)){
			if(publicAddrMapper.isExistMLMember(mhost, mlgroupId, email) > 0){
				throw new PublicAddrException(PublicAddrException.SAME_EMAIL_IN_MLGROUP);
			}
		}
		
		// 이름에 특수문자 치환
		String upperName = name.toUpperCase();
		upperName = upperName.replaceAll(" ", "");
		upperName = upperName.replaceAll(",", "");
		upperName = upperName.replaceAll(".", "");
		
		String pattern = "[0-9|a-z|A-Z|ㄱ-ㅎ|ㅏ-ㅣ|가-힝]*";		
		if(ImCheckUtil.isNotEmpty(upperName) && !upperName.matches(pattern)) {
			name = name.replaceAll(pattern, "_");
		}
		
		mailingUserBean.setName(name);
		// email_org is passed as the key so the row is still found when the email itself changes.
		publicAddrMapper.updateMailingMember(email_org, mailingUserBean);
	}
	
	@Transactional
	public void deleteMLUser(String mhost, String mlgroupId, String[] emails) throws Exception{
		
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(mlgroupId) || (emails == null || emails.length <= 0)){
			throw new PublicAddrException(1000);
		}
		
		for(String email : emails){
			publicAddrMapper.deleteMLUser(mhost, mlgroupId, email);
		}
	}
	
	/**
	 * 메일링 리스트 (주소록) 엑셀파일 (CSV) 생성
	 * 
	 * @param mhost
	 * @param mailingId
	 * @param emails
	 * @param lang
	 * @return
	 * @throws Exception
	 */
	public String fileDownload(String mhost, String mailingId, String[] emails, String lang) throws Exception { 
		
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(mailingId)){
			throw new PublicAddrException(1000);
		}
		String filePath = null;
		
		if(emails == null || emails.length <= 0){
			throw new PublicAddrException(1000);
		}
			
		List<MailingUserBean> list = publicAddrMapper.getMailingMemberListForSave(mhost, mailingId, emails);
		 
	    int mlUserListSize = list.size();
	    // When none of the requested addresses is found, NOT_EXIST_MEMBER is thrown and no file is
	    // created.
	    if(mlUserListSize == 0) {
	    	throw new PublicAddrException(PublicAddrException.NOT_EXIST_MEMBER);
	    }
	    
	    if(!ImCheckUtil.isNotEmpty(lang)) {
	    	lang = "ko";
	    }
		
		String sCharset = "8859_1";
		// The "8859_1" default is replaced straight away by I18nUtil's charset for the language.
		sCharset = I18nUtil.getCharset(lang);
        
		//temp dir path
		filePath = ImsConstant.TEMPFILE_PATH + File.separator + ImUtils.makeKey(24) + ".csv";
		
		FileOutputStream fos = null;
	    try { 
	        fos = new FileOutputStream(filePath);
	        
	        StringBuffer content = new StringBuffer();
	        content.append(message.getMessage("name", "이름") + "," 
	        					+ message.getMessage("email", "이메일") + "," 
	        					+ message.getMessage("handphone", "휴대전화") + ","
	        					+ message.getMessage("company_sector", "회사/소속")).append("\r\n");
	        
	        MailingUserBean mlUser = null;
	        
	        for(int i=0; i<mlUserListSize; i++){
	        	mlUser = list.get(i);
	        	content.append(mlUser.getName()).append(",").
	        				append(mlUser.getEmail()).append(",").
	        				append(mlUser.getMobile()).append(",").
	        				append(mlUser.getCompany()).append(",");
	        	// CRLF is added only between member lines, so the file does not end with a line
	        	// break.
	        	if(i < mlUserListSize -1) {
	        		content.append("\r\n");
	        	}
	        }
	        // 언어별 문자셋으로 변환하여 파일에 쓰기
	        fos.write(content.toString().getBytes(sCharset));
	        
	    }finally {
	        // Errors on close are ignored so they cannot replace the returned path or an earlier
	        // exception.
	        try {
	        	if(fos != null) {
	        		fos.close();
	        	}
            }catch(IOException ignore) {}
		}
	    
	    return filePath;
	}

	/**
	 * 임시 디렉토리로 업 로드 한다.
	 * 업로드 된 파일명을 'key.tmp' 형식으로 변경된다.
	 * 
	 * @param uploadDisk
	 * @param uploadFileList
	 * @return
	 * @throws Exception
	 */
	public List<String> addUploadFile(String uploadDisk, List<CommonFile> uploadFileList) throws Exception{
		
		List<String> fileKeyList = new ArrayList<String>();
		
		for(CommonFile file : uploadFileList){
			
			File tempFile = file.getFile();
			
			if( tempFile.exists() && tempFile.isFile() ){
			
				String fileKey = ImUtils.makeKey(24) + ".tmp";
				
				//파일이름을 변경함.
				tempFile.renameTo(new File(uploadDisk + File.separator + fileKey));	
				
				fileKeyList.add(fileKey);
			}
		}
		
		return fileKeyList;
	}
	
	/**
	 * 메일링 리스트 (주소록) 첨부파일 (CSV) 저장
	 * 
	 * @param mhost
	 * @param fileName
	 * @param mailingId
	 * @param language
	 * @return
	 * @throws Exception
	 */
	@Transactional
	public Map<String, String> insertMailingListImport(String mhost, String fileName, String mailingId, String language) throws Exception { 
		
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(fileName) || !ImCheckUtil.isNotEmpty(mailingId)){
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is fileName = {}", fileName);
			log.error("Argument is mailingId = {}", mailingId);
			throw new PublicAddrException(1000);
		}

		if(!ImCheckUtil.isNotEmpty(language)) {
			language = "ko";
	    }
	    
		String sCharset = "8859_1";
		// The "8859_1" default is replaced by I18nUtil's charset for the language, which defaults
		// to "ko".
		sCharset = I18nUtil.getCharset(language);

		//파일 경로 + temp 파일 명.
		String filePath = ImsConstant.TEMPFILE_PATH;
	    String upfname = filePath + File.separator + fileName;
	    int nCount = 0;           //csv파일 라인카운트 설정
		int nRowCount = 0;		//처리한 행 개수
		int nSuccess = 0;			//등록 성공한 개수
		String same_email = "";		//동일한 연락처주소
		int nBlankCount = 0;		//업로드 실패한 개수
		int nSameCount = 0;			//동일한 주소의 개수
		char strdiv = ',';        //csv 구분자
		
	    String addr_name = null;
	    
	    Map<String, String> map = new HashMap<String, String>();
	    /*
	     * 1) tempdir에 파일이 있으면 
	     * 2) 파일 열기
	     */
	    File file = new File(upfname);
	    // The canonical path of fileName must lie under the temp directory, so a name such as
	    // "../x.csv" that escapes it throws 1011, as does a file that does not exist.
	    if(!isWithinDirectory(new File(filePath + File.separator), file)){
	    	log.error("Argument is file = {}", file.toString());
	    	throw new PublicAddrException(1011);
	    }
	    if(!file.exists()){
	    	//파일확인 에러
	    	log.error("Argument is file = {}", file.toString());
	    	throw new PublicAddrException(1011);
	    }
	    // When the path is a directory, nothing is read and every count stays 0.
	    if(file.isFile()){
	    	FileInputStream fis = null;
	    	BufferedReader in = null;

	    	try {
	    		fis = new FileInputStream(file);

	    		/*
	    		 * 첫번째 라인인 컬럼명줄은 패스 해야한다.  
	    		 * 컬럼 개수가 첫 라인보다 적은 행은 건너뛴다.
	    		 * 컬럼 순서 : 이름, 이메일, 회사, 부서, 직위, 휴대전화, 집 전화, 사무실 전화
	    		 */
	    		String sName = null;
	    		String sEmail = null;
	    		String sCompany = null;
	    		String sDept = null;
	    		String sPosition = null;
	    		String sPhone = null;
	    		String sHomeTel = null;
	    		String sOfficeTel = null;
	    		int columnLength = 0;		//등록하는 엑셀 파일의 컬럼 개수
	    		int f_count = 0;

	    		Reader reader = new InputStreamReader(fis, sCharset);
	    		in = new BufferedReader(reader);
	    		
	    		CsvReader csvReader = new CsvReader(in, strdiv);
	    		// With doubled escape mode, a quote inside a quoted field is written as two
	    		// quotes, e.g. "a""b" reads as a"b.
	    		csvReader.setEscapeMode(CsvReader.ESCAPE_MODE_DOUBLED);  // 큰따옴표는 두 번 써서 이스케이프

	    		while (csvReader.readRecord()) {
	    			//행의 컬럼개수를 구한다.
	    			f_count = csvReader.getColumnCount();
	    			
	    			addr_name = null;
	    			sName = null;
	    			sEmail = null;
	    			sCompany = null;
	    			sDept = null;
	    			sPosition = null;
	    			sPhone = null;
	    			sHomeTel = null;
	    			sOfficeTel = null;

	    			//첫째줄 value읽기 
	    			if( nCount == 0 ){
	    				columnLength = f_count;	//첫라인에서 컬럼갯수를 저장한다.
	    				nCount++;
	    			}else{
	    				// For example, with an 8-column header a 7-column row is skipped and not
	    				// counted anywhere, while extra columns are ignored.
	    				if( columnLength > f_count ){
	    					continue;
	    				}

	    				
	    				//value가 있는지 없는지 확인한다. (이름)
	    				addr_name = ImStringUtil.trim(csvReader.get(0)); // csv 지정한 column 값을 읽어 드린다.
	    				
		    			String upperName = addr_name.toUpperCase();
	    		    	
	    		    	String pattern = "[0-9|a-z|A-Z|ㄱ-ㅎ|ㅏ-ㅣ|가-힝]*";
	    		    	if(ImCheckUtil.isNotEmpty(upperName) && !upperName.matches(pattern)){
	    		    		addr_name = ImStringUtil.replace(addr_name, "!\"#[$]%&\\(\\)\\{\\}@`[*]:[+];-.<>,\\^~|'\\[\\]", "");
	    		    	}
	    		    	
	    		    	//이름이 _ 로만 이루어진 경우는 등록하지 않는다.
	    		    	String target = addr_name.replaceAll("_", "");
	    		    	if(ImCheckUtil.isNotEmpty(addr_name) && ImCheckUtil.isNotEmpty(target)){
		    				sName = ImStringUtil.replace(addr_name, "\"", "");

		    				//csv 값 읽어 오기
		    				sEmail = csvReader.get(1);
		    				sEmail = ImStringUtil.replace(sEmail, "\"", "");
		    				sCompany = csvReader.get(2);
		    				sCompany = ImStringUtil.replace(sCompany, "\"", "");
		    				sDept = csvReader.get(3);
		    				sDept = ImStringUtil.replace(sDept, "\"", "");
		    				sPosition = csvReader.get(4);
		    				sPosition = ImStringUtil.replace(sPosition, "\"", "");
		    				// 휴대전화
		    				sPhone = csvReader.get(5);
		    				sPhone = ImStringUtil.replace(sPhone, "\"", "");
		    				sPhone = ImStringUtil.replace(sPhone, ")", "-");
		    				sPhone = ImStringUtil.replace(sPhone, "(", "-");
		    				// Parentheses become hyphens before validation, e.g. "(02)123-4567"
		    				// becomes "-02-123-4567". A value that fails isPhone is stored as null
		    				// instead of rejecting the row.
		    				if( !ImCheckUtil.isPhone( sPhone ) ){
		    					sPhone = null;
		    				} 
		    				//집 전화
		    				sHomeTel = csvReader.get(6);
		    				sHomeTel = ImStringUtil.replace(sHomeTel, "\"", "");
		    				sHomeTel = ImStringUtil.replace(sHomeTel, ")", "-");
		    				sHomeTel = ImStringUtil.replace(sHomeTel, "(", "-");
		    				if( !ImCheckUtil.isPhone( sHomeTel ) ){
		    					sHomeTel = null;
		    				}
		    				//사무실 전화
		    				sOfficeTel = csvReader.get(7);
		    				sOfficeTel = ImStringUtil.replace(sOfficeTel, "\"", "");
		    				sOfficeTel = ImStringUtil.replace(sOfficeTel, ")", "-");
		    				sOfficeTel = ImStringUtil.replace(sOfficeTel, "(", "-");
		    				if( !ImCheckUtil.isPhone( sOfficeTel ) ){
		    					sOfficeTel = null;
		    				} 
		    				
		    				//이메일 체크. DB Insert

		    				if(publicAddrMapper.isExistMLMember(mhost, mailingId, sEmail) > 0 ){
		    					if(same_email.length() > 0) {
		    						same_email = same_email + ",";
		    					}
		    					// Angle brackets are written as HTML entities, e.g.
		    					// Kim&lt;kim@host&gt;, and entries are separated by commas.
		    					same_email = same_email + addr_name + "&lt;" + sEmail + "&gt;";
			    				
		    					nRowCount++;
		    					nSameCount++;
		    				}else {
		    					MailingUserBean mailingUserBean = new MailingUserBean();
							
		    					mailingUserBean.setMhost(mhost);
		    					mailingUserBean.setMluserid(mailingId);
		    					mailingUserBean.setName(sName);
		    					mailingUserBean.setEmail(sEmail);
		    					mailingUserBean.setCompany(sCompany);
		    					mailingUserBean.setDept(sDept);
		    					mailingUserBean.setPosition(sPosition);
		    					mailingUserBean.setMobile(sPhone);
		    					mailingUserBean.setHome_tel(sHomeTel);
		    					mailingUserBean.setOffice_tel(sOfficeTel);

		    					publicAddrMapper.insertMailingMember(mailingUserBean);

		    					nCount++;
		    					nSuccess++;
		    					nRowCount++;
		    				}
	    		    	}else{
	    		    		nRowCount++;
	    		    		nBlankCount++;
	    		    	}
	    			}
	    		}
	    	}finally {
	    		// The reader is closed before the underlying stream, and errors on either close
	    		// are ignored.
	    		try {
	                if (in != null) { in.close(); }
	    		} catch (Exception e1) {	}

	    		try {
	    			if (fis != null) { fis.close(); }
	    		} catch (Exception e1) {}
	    	}
	    }
	    
	    map.put("nRowCount", Integer.toString(nRowCount));
	    map.put("nSuccess", Integer.toString(nSuccess));
	    map.put("same_email", same_email);
	    map.put("nBlankCount", Integer.toString(nBlankCount));
	    map.put("nSameCount", Integer.toString(nSameCount));	        
		return map;
	}
	
	/**
	 * Resolves both paths canonically, which removes ".." steps, and walks up the file's parent
	 * chain. It returns true when any ancestor equals the base, so /tmp/ims/a.csv and
	 * /tmp/ims/sub/a.csv both pass for base /tmp/ims.
	 */
	private static boolean isWithinDirectory(File baseDir, File file) throws IOException {
		File base = baseDir.getCanonicalFile();
		File current = file.getCanonicalFile().getParentFile();
		while(current != null){
			if(current.equals(base)){
				return true;
			}
			current = current.getParentFile();
		}
		return false;
	}
	
	/**
	 * Returns the ids of the groups whose member list contains this email.
	 */
	public List<String> getMaillingListIdListForEmail(String mhost, String email) throws Exception{
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(email)){
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is email = {}", email);
			throw new PublicAddrException(1000);
		}
		
		return publicAddrMapper.getMailingIdListForEmail(mhost, email);
	}
	
	@Transactional
	public void deleteAllDataByMhost(String mhost) throws Exception{
		if(!ImCheckUtil.isNotEmpty(mhost)){
			log.error("Argument is mhost = {}", mhost);
			throw new PublicAddrException(1000);
		}
		publicAddrMapper.deleteMLUser(mhost);
		publicAddrMapper.deleteMLGroupManagerByMhost(mhost);
		publicAddrMapper.deleteMLGroupRef(mhost);
	}
}
