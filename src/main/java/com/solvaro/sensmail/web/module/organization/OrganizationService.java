/*
 * Declares the operations for reading and editing an organization chart of groups and members per
 * mhost, implemented by BaseOrganizationService. Most methods take mhost first, and many also take
 * a group key. Reads return entity lists, counts or JSON arrays, and writes return an int result
 * or nothing. Every method declares Exception, so callers must handle checked failures.
 */
package com.solvaro.sensmail.web.module.organization;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.OrganizationGroup;
import com.solvaro.sensmail.web.database.domain.OrganizationMember;

import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

public interface OrganizationService {
	public final static String ROOT_FOLDER_KEY = "0";
	
	public List<OrganizationGroup> getGroupList(String mhost,String parent_group_key) throws Exception;
	public JSONArray getTreeGroupList(String mhost,String parent_group_key) throws Exception;
	public int getMemberCount(String mhost, String group_key) throws Exception;
	/**
	 * An update_date of "0000-00-00" asks for a full list, in which the implementation flags every
	 * row "I"; other dates return rows with their stored flag.
	 */
	public JSONArray getMemberListAtApp(UserInfo userInfo, String update_date) throws Exception;
	public JSONArray getGroupListAtApp(UserInfo userInfo, String update_date) throws Exception;
	public List<OrganizationMember> getMemberList(String mhost, String group_key, ImPage pageInfo) throws Exception;
	public List<OrganizationMember> getMemberListNoPage(String mhost, String group_key) throws Exception;
	public int getSearchMemberCount(String mhost, String srchSelect, String srchKeyword) throws Exception;
	public List<OrganizationMember> getSearchMemberList(String mhost, String srchSelect, String srchKeyword, ImPage pageInfo) throws Exception;
	/**
	 * Returns the same members as getSearchMemberList, paged by ImPage start and end and
	 * serialized by JSONArray.fromObject.
	 */
	public JSONArray getJSONSearchMemberList(String mhost, String srchSelect, String srchKeyword, ImPage pageInfo) throws Exception;
	public int getGroupMaxOrd(String mhost, String p_group_key) throws Exception;
	public int getMemberMaxOrd(String mhost, String group_key) throws Exception;
	public int getExistMemberData(String mhost, String email, String name,String group_key) throws Exception;
	public int getExistGroupName(String mhost, String p_group_key, String group_name) throws Exception;
	/**
	 * The implementation makes the new group key itself; the caller gives only the name, the
	 * parent key and ord.
	 */
	public int insertGroup(String mhost,String group_name,String p_group_key, int ord) throws Exception;
	public int insertMember(OrganizationMember memberBean) throws Exception;
	public int updateMember(OrganizationMember memberBean) throws Exception;
	public int updateMemberJID(String mhost, String userid, String jid) throws Exception;
	public void deleteMember(String mhost, String group_key, String[] member_key) throws Exception;
	public int updateGroupName(String mhost, String group_name,String group_key) throws Exception;
	public void updateMemberMoveGroup(String mhost, String[] member_key, String new_group_key, String group_name, int ord) throws Exception;
	public void updateMemberAllMove(String mhost, List<OrganizationMember> memberList, String new_group_key,String group_name,int ord) throws Exception;
	public int updateGroupOrdByGkey(String mhost, String gkey,int ord) throws Exception;
	/**
	 * flag "U" or "D" picks the direction of the one-step ord shift between start and end. The
	 * result is the total number of rows updated, and any other flag gives 0.
	 */
	public int updateGroupOrd(String mhost, String pkey, int start, int end,String flag) throws Exception;
	public int deleteGroupbyKey(String mhost, String group_key) throws Exception;
	public int deleteGroupbyParentKey(String mhost, String p_group_key) throws Exception;
	public int deleteMemberbyGroupkey(String mhost, String group_key) throws Exception;
	public int deleteMemberbyGroupkeyReal(String mhost, String group_key) throws Exception;
	/**
	 * Throws ConfigException for an empty mhost. The returned map holds "pageInfo" and "userList".
	 */
	public Map<String, Object> getUserListPaging(String mhost, String srchText, int cpage) throws Exception;
	public JSONArray getJSONMemberList(String mhost, String group_key, ImPage pageInfo) throws Exception;
	public int getExistMemberDataAllGroup(String mhost, String userid)throws Exception;
}
