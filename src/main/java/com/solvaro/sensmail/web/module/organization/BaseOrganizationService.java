/*
 * Reads and edits an organization chart of groups and members for one mhost, mostly by forwarding
 * to OrganizationMapper. On top of that, it shapes results as JSON for a lazy-loading tree and for
 * app sync. It also repeats single-row mapper calls over arrays of keys, shifts group order values
 * when a group moves, and pages user searches through UserService. Besides the injected mappers
 * and service it holds no state.
 */
package com.solvaro.sensmail.web.module.organization;

import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.OrganizationGroup;
import com.solvaro.sensmail.web.database.domain.OrganizationMember;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.mapper.OrganizationMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.ConfigException;
import com.solvaro.sensmail.web.module.user.UserSearchResult;
import com.solvaro.sensmail.web.module.user.UserService;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
@Qualifier(value = "organizationService")
public class BaseOrganizationService implements OrganizationService{
	private final Logger logger = LoggerFactory.getLogger(BaseOrganizationService.class);
	
	@Autowired protected OrganizationMapper organizationMapper;
	@Autowired protected UserInfoMapper userInfoMapper;
	
	@Autowired private UserService userService;
	
	@Override
	public List<OrganizationGroup> getGroupList(String mhost,String parent_group_key) throws Exception{
		return organizationMapper.getGroupList(mhost,parent_group_key);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public JSONArray getTreeGroupList(String mhost,String parent_group_key) throws Exception{
		List<OrganizationGroup> groupList = getGroupList(mhost,parent_group_key);
		JSONArray nodeList = new JSONArray(); 
		for(OrganizationGroup group: groupList){
			JSONObject node = new JSONObject();
			node.put("title", group.getGroup_name());
			node.put("key", group.getGroup_key());
			node.put("pkey", group.getParent_group_key());
			node.put("ord", group.getOrd());
			node.put("isFolder", true);
			node.put("isLazy", true);
			nodeList.add(node);
		}
		
		return nodeList;
	}
	
	@Override
	public int getMemberCount(String mhost, String group_key) throws Exception {
		return organizationMapper.getMemberCount(mhost, group_key);
	}
	
	@Override
	public JSONArray getMemberListAtApp(UserInfo userInfo, String update_date) throws Exception {
		JSONArray array = new JSONArray();
		try {
			List<OrganizationMember> mList = organizationMapper.getMemberListAtApp(userInfo, update_date);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			for( int i = 0; i < mList.size(); i++ ) {
				OrganizationMember bean = mList.get(i);
				JSONObject obj = new JSONObject();
				
				obj.put("key", bean.getMember_key());
				obj.put("group_key", bean.getGroup_key());
				obj.put("name", bean.getName());
				obj.put("userid", bean.getUserid());
				obj.put("email", bean.getEmail());
				obj.put("dept", bean.getDept());
				obj.put("position", bean.getPosition());
				obj.put("officePhone", bean.getOffice_phone());
				obj.put("mobile", bean.getMobile());
				obj.put("jid", bean.getJid());
				obj.put("ord", bean.getOrd());
				
				// The date "0000-00-00" asks for a full load, so every row is flagged "I" whatever
				// its stored flag says. For any other date, the row's own flag is sent.
				if( "0000-00-00".equals(update_date) ) {
					obj.put("flag", "I");
				}
				else {
					obj.put("flag", bean.getFlag());
				}
				
				// A missing update date is sent as "0000-00-00", the same text this method treats
				// as a full-load request.
				if ( bean.getUpdate_date() == null) {
					obj.put("updateDate", "0000-00-00");
				} else {
					obj.put("updateDate", sdf.format(bean.getUpdate_date()));
				}
				
				
				array.add(obj);
			}
		} catch (Exception e) {
			logger.error("Argument is mhost = {}, update_date = {}", userInfo.getMhost(), update_date);
			throw e;
		}
		
		return array;
	}
	
	@Override
	public JSONArray getGroupListAtApp(UserInfo userInfo, String update_date) throws Exception {
		JSONArray array = new JSONArray();
		try {
			List<OrganizationGroup> gList = organizationMapper.getGroupListAtApp(userInfo, update_date);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			for( int i = 0; i < gList.size(); i++ ) {
				OrganizationGroup bean = gList.get(i);
				
				JSONObject obj = new JSONObject();
				
				obj.put("key", bean.getGroup_key());
				obj.put("groupName", bean.getGroup_name());
				obj.put("pKey", bean.getParent_group_key());
				obj.put("ord", bean.getOrd());
				if( "0000-00-00".equals(update_date) ) {
					obj.put("flag", "I");
				}
				else {
					obj.put("flag", bean.getFlag());
				}
				obj.put("updateDate", sdf.format(bean.getUpdate_date()));
				
				array.add(obj);
			}
		} catch (Exception e) {
			logger.error("Argument is mhost = {}, update_date = {}", userInfo.getMhost(), update_date);
			throw e;
		}
		
		return array;
	}
	
	@Override
	public List<OrganizationMember> getMemberList(String mhost, String group_key, ImPage pageInfo) throws Exception {
		// pageInfo supplies its start and end bounds straight to the mapper; how they map to rows
		// is decided there.
		return organizationMapper.getMemberList(mhost, group_key, pageInfo.getStart(), pageInfo.getEnd());
	}
	
	@Override
	public List<OrganizationMember> getMemberListNoPage(String mhost, String group_key) throws Exception {
		return organizationMapper.getMemberListNoPage(mhost, group_key);
	}
	
	@Override
	public int getSearchMemberCount(String mhost, String srchSelect, String srchKeyword) throws Exception {
		return organizationMapper.getSearchMemberCount(mhost, srchSelect, srchKeyword);
	}
	
	@Override
	public List<OrganizationMember> getSearchMemberList(String mhost, String srchSelect,
			String srchKeyword, ImPage pageInfo) throws Exception {
		return organizationMapper.getSearchMemberList(mhost, srchSelect, srchKeyword, pageInfo.getStart(), pageInfo.getEnd());
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public JSONArray getJSONSearchMemberList(String mhost, String srchSelect,
			String srchKeyword, ImPage pageInfo) throws Exception {
		List<OrganizationMember> memberList = getSearchMemberList(mhost, srchSelect, srchKeyword, pageInfo);
		// JSONArray.fromObject serializes each member bean by its properties, so the JSON field
		// names follow the bean, not the keys used in getMemberListAtApp.
		JSONArray jsonArray = JSONArray.fromObject(memberList);
		return jsonArray;
	}
	
	@Override
	public int getGroupMaxOrd(String mhost, String p_group_key) throws Exception {
		return organizationMapper.getGroupMaxOrd(mhost, p_group_key);
	}

	@Override
	public int getMemberMaxOrd(String mhost, String group_key) throws Exception {
		return organizationMapper.getMemberMaxOrd(mhost, group_key);
	}
	
	@Override
	public int getExistMemberData(String mhost, String email, String name,String group_key) throws Exception {
		return organizationMapper.getExistMemberData(mhost, email, name, group_key);
	}
	
	@Override
	public int insertGroup(String mhost, String group_name,String p_group_key, int ord) throws Exception {
		OrganizationGroup groupBean = new OrganizationGroup();
		
		// The group key is made here by ImUtils.makeKeyValue, so callers cannot choose it.
		groupBean.setGroup_key(ImUtils.makeKeyValue());
		groupBean.setMhost(mhost);
		groupBean.setGroup_name(group_name);
		groupBean.setParent_group_key(p_group_key);
		groupBean.setOrd(ord);
		
		return organizationMapper.insertGroup(groupBean);
	}
	
	@Override
	public int insertMember(OrganizationMember memberBean) throws Exception {
		return organizationMapper.insertMember(memberBean);
	}
	
	@Override
	public int updateMember(OrganizationMember memberBean) throws Exception {
		return organizationMapper.updateMember(memberBean);
	}
	
	@Override
	public int updateMemberJID(String mhost, String userid, String jid) throws Exception {
		return organizationMapper.updateMemberJID(mhost, userid, jid);
	}
	
	@Override
	public void deleteMember(String mhost,String group_key, String[] member_key) throws Exception {
		// One delete per member key, in array order. A failing call stops the loop and leaves the
		// earlier deletions in place.
		for (String member : member_key) {
			organizationMapper.deleteMember(mhost,group_key,member);
		}
	}
	
	@Override
	public int updateGroupName(String mhost, String group_name,String group_key) throws Exception {
		OrganizationGroup groupBean = new OrganizationGroup();
		groupBean.setMhost(mhost);
		groupBean.setGroup_name(group_name);
		groupBean.setGroup_key(group_key);
		return organizationMapper.updateGroupName(groupBean);
	}
	
	@Override
	public void updateMemberMoveGroup(String mhost, String[] member_key, String group_key,String group_name,int ord) throws Exception {
		for (String member : member_key) {
			organizationMapper.updateMemberMoveGroup(mhost, member,group_key,group_name,ord);
		}
	}
	
	@Override
	public void updateMemberAllMove(String mhost, List<OrganizationMember> memberList, String new_group_key,String group_name,int ord) throws Exception {
		for (OrganizationMember member : memberList) {
			// Passes the member bean, not a key string, to the same mapper method name used by
			// updateMemberMoveGroup, so the mapper offers an overload for each.
			organizationMapper.updateMemberMoveGroup(mhost, member,new_group_key,group_name,ord);
		}
	}
	
	@Override
	public int updateGroupOrdByGkey(String mhost, String gkey,int ord) throws Exception {
		return organizationMapper.updateGroupOrdByGkey(mhost, gkey, ord);
	}
	
	@Override
	public int updateGroupOrd(String mhost, String pkey, int start, int end,String flag) throws Exception {
		// Shifts the ord values of sibling groups under pkey between start and end, and returns
		// the sum of the mapper's row counts. Any flag other than "U" or "D" makes no call and
		// returns 0, and a null flag throws.
		int retCount = 0;
		
		// U: 위로 이동, D: 아래로 이동
		if(flag.equals("U"))
		{
			// For "U", i runs from start down to end+1 and is paired with i-1. Example: start=5
			// and end=2 give the calls (5,4), (4,3), (3,2). If start is not above end, no call is
			// made.
			int chgOrd = start-1;
			for(int i=start; i>end; i--) {
				retCount += organizationMapper.updateGroupOrd(mhost, pkey,i,chgOrd--);
			}
		}
		else if(flag.equals("D"))
		{
			// For "D", i runs from start up to end-1 and is paired with i+1. Example: start=2 and
			// end=5 give the calls (2,3), (3,4), (4,5). If start is not below end, no call is
			// made.
			int realOrd = start+1;
			for(int i=start; i<end; i++) {
				retCount += organizationMapper.updateGroupOrd(mhost, pkey,i,realOrd++);
			}
		}
		return retCount;
	}
		
	@Override
	public int deleteGroupbyKey(String mhost,String group_key) throws Exception {
		return organizationMapper.deleteGroupbyKey(mhost, group_key);
	}
	
	@Override
	public int deleteGroupbyParentKey(String mhost,String p_group_key) throws Exception {
		return organizationMapper.deleteGroupbyParentKey(mhost,p_group_key);
	}
	
	@Override
	public int deleteMemberbyGroupkey(String mhost,String group_key) throws Exception {
		return organizationMapper.deleteMemberbyGroupkey(mhost,group_key);
	}
	
	@Override
	public int deleteMemberbyGroupkeyReal(String mhost,String group_key) throws Exception {
		return organizationMapper.deleteMemberbyGroupkeyReal(mhost, group_key);
	}
	
	
	@Override
	public Map<String, Object> getUserListPaging(String mhost, String srchText, int cpage) throws Exception {
		// An empty or null mhost fails fast with ConfigException 1000, before any search runs.
		if (StringUtils.isEmpty(mhost)) {
			throw new ConfigException(1000);
		}
		
		// Both sizes are fixed at 10 here, and cpage is passed through, so the page ranges are
		// worked out by UserService.
		int pagesize = 10;
		int pagegroupsize = 10;
		
		UserSearchResult searchResult = userService.getSearchUserForUseridAndName(mhost, srchText, cpage, pagesize, pagegroupsize);
		ImPage imPage = searchResult.getPageInfo();
		List<UserInfoBean> userList = searchResult.getUserList();
		
		// Callers read the result by these two keys: "pageInfo" holds the ImPage and "userList"
		// holds the matched users.
		Map<String, Object> map = new HashMap<>();
		map.put("pageInfo", imPage);
		map.put("userList", userList);
		
		return map;
	}
	
	@Override
	public JSONArray getJSONMemberList(String mhost, String group_key, ImPage pageInfo) throws Exception {
		List<OrganizationMember> memberList = getMemberList(mhost, group_key, pageInfo);
		JSONArray jsonArray = JSONArray.fromObject(memberList);
		return jsonArray;
	}
	
	@Override
	public int getExistMemberDataAllGroup(String mhost, String userid)
			throws Exception {
		// The mapper takes userid before mhost, the reverse of this method's parameter order.
		return organizationMapper.getExistMemberDataAllGroup(userid,mhost);
	}
	
	@Override
	public int getExistGroupName(String mhost, String p_group_key, String group_name) throws Exception {
		return organizationMapper.getExistGroupName(mhost, p_group_key, group_name);
	}
	
}
