/*
 * Group-mail groups form a tree: each group row names its parent by code, and items and conditions
 * hang off groups by code and item type. getTreeMap loads every group for a host once and indexes
 * the groups by parent code. The recursive HTML and JSON builders walk that index downward from a
 * chosen code, so the whole tree comes from one query. New group codes are made by appending a
 * counter to the parent code until the mapper reports the code is unused. setItem keeps the stored
 * items for a type in line with a submitted code list by deleting the items that are gone and
 * inserting the new ones.
 */
package com.solvaro.sensmail.web.module.groupmail;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.database.domain.GroupIdentity;
import com.solvaro.sensmail.web.database.domain.GroupMailConditionBean;
import com.solvaro.sensmail.web.database.domain.GroupMailGroupBean;
import com.solvaro.sensmail.web.database.domain.GroupMailItemBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.mapper.GroupIdentityMapper;
import com.solvaro.sensmail.web.database.mapper.GroupMailGroupMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GroupMailGroupService {
	
	/**
	 * Parent code of top-level groups; getTreeHtmlMap builds one subtree per group whose parent is
	 * this key.
	 */
	public static final String GROUP_ROOT_KEY = "0";
	private Logger log = LoggerFactory.getLogger(GroupMailGroupService.class);
	
	@Autowired
	private GroupMailGroupMapper groupMailGroupMapper;
	@Autowired
	private GroupIdentityMapper groupIdentityMapper;

	public List<GroupMailGroupBean> getGroupAllList(String mhost) {
		return groupMailGroupMapper.selectGroupAllList(mhost);
	}
	
	public List<GroupMailGroupBean> getGroupList(String mhost, String groupCode) {
		return groupMailGroupMapper.selectGroupByGroupCode(mhost, groupCode);
	}
	
	/**
	 * The root node is written only when the requested code has children. With no children the
	 * result is the bare "<ul></ul>". The root item always gets id "0", whatever rootGroupCode is.
	 */
	public String getTreeHtml(String mhost, String rootGroupCode) throws Exception {
		StringBuffer treeHtml = new StringBuffer();
		Map<String, List<GroupMailGroupBean>> groupMap = getTreeMap(mhost); // 폴더 정보
		String childrenData = getTreeHtmlData(groupMap, rootGroupCode); // 하위 폴더 데이터 조회
		treeHtml.append("<ul>");
		if (StringUtils.isNotEmpty(childrenData)) {
			String rootData = getHTMLGroupInfo("전체", "0");
			treeHtml.append(rootData);
			treeHtml.append("<ul>");
			treeHtml.append(childrenData);
			treeHtml.append("</ul>");
		}
		treeHtml.append("</ul>");
		return treeHtml.toString();
	}
	
	/**
	 * The root node keeps the caller's code as its key and hides its checkbox. It gets a
	 * "children" array only when some group has rootGroupCode as its parent, because
	 * getTreeJSONData returns null otherwise.
	 */
	public JSONObject getTreeJSON(String mhost, String rootGroupCode) throws Exception {
		Map<String, List<GroupMailGroupBean>> groupMap = getTreeMap(mhost); // 폴더 정보
		JSONObject rootNode = new JSONObject();
		JSONArray folderData = getTreeJSONData(groupMap, rootGroupCode); // 하위 폴더 데이터 조회
		rootNode.put("title", "그룹메일");
		rootNode.put("key", rootGroupCode);
		rootNode.put("isFolder", true);
		rootNode.put("isLazy", false);
		rootNode.put("hideCheckbox", true);
		if (folderData != null) {
			rootNode.put("children", folderData);	
		}
		return rootNode;
	}
	
	/**
	 * Returns null when nothing has this parent. It recurses only for groups that appear as a
	 * parent key, so a nested call never returns null and every "children" array it sets is
	 * non-empty.
	 */
	private JSONArray getTreeJSONData(Map<String, List<GroupMailGroupBean>> groupMap, String parentGroupCode) {
		List<GroupMailGroupBean> groupList = groupMap.get(parentGroupCode);
		if (groupList == null) return null;
		JSONArray treeDataArray = new JSONArray();
		int groupCount = groupList.size();
		for (int i = 0; i < groupCount; i++) {
			GroupMailGroupBean group = groupList.get(i);
			String group_code = group.getGroup_code();
			JSONObject folderData = getJSONGroupInfo(group.getGroup_name(), group.getGroup_code()); // 폴더 문자열
			boolean hasChildrenFolder = groupMap.containsKey(group_code);
			if (hasChildrenFolder) { // 하위 폴더 존재한다면 
				JSONArray childrenFolderData = getTreeJSONData(groupMap, group_code);
				folderData.put("children", childrenFolderData);
			}
			treeDataArray.add(folderData);
		}
		return treeDataArray;
	}
	
	/**
	 * Keys the result by each top-level group's code. Each value wraps that group's descendants,
	 * not the group itself, under the shared root item with id "0". A top-level group without
	 * children maps to "<ul></ul>".
	 */
	public Map<String, String> getTreeHtmlMap(String mhost) throws Exception {
		Map<String, String> treeMap = new HashMap<String, String>();
		Map<String, List<GroupMailGroupBean>> groupMap = getTreeMap(mhost); // 폴더 정보
		List<GroupMailGroupBean> groupList = getGroupList(mhost, GROUP_ROOT_KEY);
		for (GroupMailGroupBean group : groupList) {
			String parentGroupCode = group.getGroup_code();
			StringBuffer treeHtml = new StringBuffer();
			treeHtml.append("<ul>");
			String childrenData = getTreeHtmlData(groupMap, parentGroupCode);
			if (StringUtils.isNotEmpty(childrenData)) {
				String rootData = getHTMLGroupInfo("전체", "0");
				treeHtml.append(rootData);
				treeHtml.append("<ul>");
				treeHtml.append(childrenData);
				treeHtml.append("</ul>");
			}
			treeHtml.append("</ul>");
			treeMap.put(parentGroupCode, treeHtml.toString());
		}
		return treeMap;
	}
	
	/**
	 * A LinkedHashMap keeps parent codes in the order they first appear in the query result. Each
	 * child list keeps the query's row order, which sets sibling order in both tree formats.
	 */
	private Map<String, List<GroupMailGroupBean>> getTreeMap(String mhost) throws Exception {
		Map<String, List<GroupMailGroupBean>> groupMap = new LinkedHashMap<String, List<GroupMailGroupBean>>();
		// <parent_folder_code, groupList>
		List<GroupMailGroupBean> groupAllList = getGroupAllList(mhost); // 폴더 정보
		int groupAllCount = groupAllList.size();
		for (int i = 0; i < groupAllCount; i++) {
			GroupMailGroupBean group = groupAllList.get(i);
			String parent_group_code = group.getParent_group_code();
			// The first child seen for a parent creates that parent's list, and later children are
			// appended to the same list.
			if (!groupMap.containsKey(parent_group_code)) {
				List<GroupMailGroupBean> groupList = new ArrayList<GroupMailGroupBean>();
				groupList.add(group);
				groupMap.put(parent_group_code, groupList);
			} else {
				List<GroupMailGroupBean> groupList = groupMap.get(parent_group_code);
				groupList.add(group);
				groupMap.put(parent_group_code, groupList);
			}
		}
		return groupMap;
	}
	
	/**
	 * Returns null when the code has no children. Each child's own children are nested in a fresh
	 * <ul> directly after its item.
	 */
	private String getTreeHtmlData(Map<String, List<GroupMailGroupBean>> groupMap, String parentGroupCode) {
		List<GroupMailGroupBean> groupList = groupMap.get(parentGroupCode);
		if (groupList == null) return null;
		StringBuffer treeDataBuff = new StringBuffer();
		int groupCount = groupList.size();
		for (int i = 0; i < groupCount; i++) {
			GroupMailGroupBean group = groupList.get(i);
			String group_code = group.getGroup_code();
			String folderData = getHTMLGroupInfo(group.getGroup_name(), group.getGroup_code()); // 폴더 문자열
			treeDataBuff.append(folderData);
			boolean hasChildrenFolder = groupMap.containsKey(group_code);
			if (hasChildrenFolder) { // 하위 폴더가 존재할 경우 
				treeDataBuff.append("<ul>");
				String childrenFolderData = getTreeHtmlData(groupMap, group_code);
				treeDataBuff.append(childrenFolderData);
				treeDataBuff.append("</ul>");
			}			
		}
		return treeDataBuff.toString();
	}

	private String getHTMLGroupInfo(String title, String id) {
		StringBuffer buff = new StringBuffer();
		// The name is HTML-escaped for both the title attribute and the link text. The id is
		// inserted as given.
		String escapedTitle = StringEscapeUtils.escapeHtml(title);
		buff.append("<li id=\"" + id + "\" class=\"folder\" title=\"" + escapedTitle + "\">");
		buff.append("<a href=\"javascript:;\" >");
		buff.append(escapedTitle);
		buff.append("</a>");
		return buff.toString();
	}
	
	/**
	 * Nodes built here are marked expanded. The root node built in getTreeJSON sets isLazy and
	 * hideCheckbox instead.
	 */
	private JSONObject getJSONGroupInfo(String title, String id) {
		JSONObject folderData = new JSONObject();
		folderData.put("title", title);
		folderData.put("key", id);
		folderData.put("isFolder", true);
		folderData.put("expand", true);
		return folderData;
	}
	
	public GroupMailGroupBean getGroupInfo(String mhost, String group_code) {
		return groupMailGroupMapper.selectGroupInfo(mhost, group_code);
	}
	
	/**
	 * Type 100 reads from a separate identity query. Every other type goes through the generic
	 * item query with the type passed on.
	 */
	public List<GroupMailItemBean> getItemList(String mhost, int item_type) {
		if (item_type == 100) { // 신분
			return groupMailGroupMapper.selectIdentityItemList(mhost);
		} else {
			return groupMailGroupMapper.selectItemList(mhost, item_type);
		}
	}
	
	public List<String> getItemListByGroupCode(String mhost, String group_code, int item_type) {
		return groupMailGroupMapper.selectItemListByGroupCode(mhost, group_code, item_type);
	}

	/**
	 * Groups items by item_div, and each list keeps the input order. A null list gives an empty
	 * map, and a null item_div becomes its own key.
	 */
	public Map<String, List<GroupMailItemBean>> getItemToMap(List<GroupMailItemBean> itemList) {
		Map<String, List<GroupMailItemBean>> itemCodeMap = new HashMap<String, List<GroupMailItemBean>>();
		if (itemList != null) {
			List<GroupMailItemBean> itemDivList = null;
			String item_div = null;
			for (GroupMailItemBean item : itemList) {
				item_div = item.getItem_div();
				if (itemCodeMap.containsKey(item_div)) {
					itemDivList = itemCodeMap.get(item_div);
				} else {
					itemDivList = new ArrayList<GroupMailItemBean>();
				}
				itemDivList.add(item);
				itemCodeMap.put(item_div, itemDivList);
			}
		}
		return itemCodeMap;
	}
	
	/**
	 * Tries parent code plus 1, 2, 3 and so on, with one count query per try. For example, with
	 * parent "0" and codes "01" and "02" taken, it returns "03" on the third query. It loops until
	 * a free code is found.
	 */
	public String getNewGroupCode(String mhost, String parent_group_code) {
		int i = 1;
		String group_code = null;
		while (true) {
			group_code = parent_group_code + "" + String.valueOf(i);
			if (!hasGroupCode(mhost, group_code)) return group_code;
			i = i + 1;
		}
	}
	
	/**
	 * @category validate : group_code 중복 체크
	 */
	public boolean hasGroupCode(String mhost, String group_code) {
		int count = groupMailGroupMapper.countGroupByGroupCode(mhost, group_code);
		return count > 0;
	}
	
	/**
	 * @category 그룹메일 그룹 추가
	 */
	@Transactional
	public void addGroup(String mhost, GroupMailGroupForm form) throws Exception {
		// The new code depends only on the parent and on the codes already stored. The form's own
		// group_code is not read.
		String parent_group_code = form.getParent_group_code();
		String group_code = null;
		// 그룹 입력
		group_code = getNewGroupCode(mhost, parent_group_code);
		GroupMailGroupBean groupMailGroup = new GroupMailGroupBean();
		groupMailGroup.setMhost(mhost);
		groupMailGroup.setGroup_code(group_code);
		groupMailGroup.setGroup_name(form.getGroup_name());
		groupMailGroup.setParent_group_code(parent_group_code);
		groupMailGroup.setQuery(form.getQuery());
		// Delegates to the single-bean addGroup, which inserts the row through the mapper.
		addGroup(groupMailGroup);
	}
	
	/**
	 * @category 그룹메일 그룹 수정
	 */
	@Transactional
	public void editGroup(String mhost, GroupMailGroupForm form) throws Exception {
		// Existing conditions are deleted before the update, and both steps run in one
		// transaction. Only the name and query are copied from the form, so the parent stays as
		// stored.
		String group_code = form.getGroup_code();
		// 기존 condition 정보 삭제
		groupMailGroupMapper.deleteCondition(mhost, group_code);
		// 그룹 수정
		GroupMailGroupBean groupMailGroup = getGroupInfo(mhost, group_code);
		groupMailGroup.setGroup_name(form.getGroup_name());
		groupMailGroup.setQuery(form.getQuery());
		groupMailGroupMapper.updateGroup(groupMailGroup);
	}

	public void deleteGroup(String mhost, String group_code) throws Exception {
		groupMailGroupMapper.deleteGroup(mhost, group_code);
	}

	/**
	 * Writes one condition row per code, all with the same host, group and type. A null list
	 * writes nothing.
	 */
	private void addConditionList(String mhost, String groupCode, int item_type, List<String> itemCodeList) {
		if (itemCodeList == null) return;
		for (String item_code : itemCodeList) {
			GroupMailConditionBean condition = new GroupMailConditionBean();
			condition.setMhost(mhost);
			condition.setGroup_code(groupCode);
			condition.setItem_type(item_type);
			condition.setItem_code(item_code);
			addCondition(condition);
		}
	}
	
	public void addGroup(GroupMailGroupBean group) {
		groupMailGroupMapper.insertGroup(group);
	}
	
	public void addCondition(GroupMailConditionBean condition) {
		groupMailGroupMapper.insertCondition(condition);
	}
	
	@Transactional
	public void setItem(String mhost, GroupMailItemForm form) {
		// Type 100 is synced from the identity list and type 102 from the school-year list. Each
		// call runs on its own, so each type is fully replaced by what the form sent.
		setItem(mhost, 100, form.getIdentityList());
		setItem(mhost, 102, form.getSchoolYearList());
	}
	
	/**
	 * 아이템 매핑 설정하기
	 * @category 삭제된 아이템 삭제하고, 추가된 아이템 하위에 추가 
	 */
	@Transactional
	private void setItem(String mhost, int item_type, List<String> itemCodeList) {
		// Runs inside the transaction of the public setItem that calls it. Stored codes are
		// collected while deciding which ones to delete. A null submitted list deletes every
		// stored item of this type and adds nothing. For example, stored {A,B} and submitted {B,C}
		// deletes A and inserts C.
		List<GroupMailItemBean> itemList = getItemList(mhost, item_type);
		// 기존 아이템에서 삭제된 아이템이 있을 경우 : 삭제하기 
		List<String> identityItemCodeList = new ArrayList<String> ();
		for (GroupMailItemBean item : itemList) {
			identityItemCodeList.add(item.getItem_code());
			if (itemCodeList == null || itemCodeList.indexOf(item.getItem_code()) == -1) {
				groupMailGroupMapper.deleteItem(mhost, item.getItem_code());
			}
		}
		// 추가된 아이템이 있을 경우 : 저장하기 
		if (itemCodeList != null) {
			List<GroupMailItemBean> addItemList = new ArrayList<GroupMailItemBean> ();
			for (String itemCode : itemCodeList) {
				// List.indexOf makes this a linear scan for each submitted code. A code submitted
				// twice that is not yet stored is queued twice.
				if (identityItemCodeList.indexOf(itemCode) == -1) {
					addItemList.add(getItemListByItemCodeList(mhost, item_type, itemCode));
				}
			}
			addItem(addItemList);
		}
	}
	
	/**
	 * Builds the bean for insertion without touching the database, except for type 100. For type
	 * 100 the display name comes from the identity record. For other types the name is the code
	 * itself.
	 */
	private GroupMailItemBean getItemListByItemCodeList(String mhost, int item_type, String item_code) {
		GroupMailItemBean item = new GroupMailItemBean();
		item.setMhost(mhost);
		item.setItem_type(item_type);
		item.setItem_code(item_code);
		String item_name = item_code;
		if (item_type == 100) {
			GroupIdentity groupIdentity = groupIdentityMapper.getGroupIdentityInfo(mhost, item_code);
			item_name = groupIdentity.getIdentity_name();
		}
		item.setItem_name(item_name);
		return item;
	}
	
	@Transactional
	public void addItem(List<GroupMailItemBean> itemList) {
		// Each item is inserted separately inside the one transaction, so one failed insert rolls
		// back all of them.
		if (itemList == null) return;
		for (GroupMailItemBean item : itemList) {
			groupMailGroupMapper.insertItem(item);
		}
	}

	public List<GroupMailConditionBean> getConditionList(String mhost, String group_code) {
		return groupMailGroupMapper.selectConditionList(mhost, group_code);
	}
	
	/**
	 * Uses the same type-100 routing as getItemList. A null list from the mapper gives an empty
	 * code list.
	 */
	public List<String> getItemCodeList(String mhost, int item_type) {
		List<GroupMailItemBean> itemList = getItemList(mhost, item_type);
		List<String> codeList = new ArrayList<String>();
		if (itemList != null) {
			for (GroupMailItemBean item : itemList) {
				codeList.add(item.getItem_code());
			}
		}
		return codeList;
	}

	/**
	 * Groups identities by identity_div in query order. A null result from the mapper gives an
	 * empty map.
	 */
	public Map<String, List<GroupIdentity>> getIdentityCodeMap(String mhost) {
		Map<String, List<GroupIdentity>> identityCodeMap = new HashMap<String, List<GroupIdentity>>();
		List<GroupIdentity> identityList = groupIdentityMapper.getGroupIdentityList(mhost);
		if (identityList != null) {
			String identity_div = null;
			for (GroupIdentity groupIdentity : identityList) {
				identity_div = groupIdentity.getIdentity_div();
				List<GroupIdentity> identityDivList = null;
				if (identityCodeMap.containsKey(identity_div)) {
					identityDivList = identityCodeMap.get(identity_div);
				} else {
					identityDivList = new ArrayList<GroupIdentity>();
				}
				identityDivList.add(groupIdentity);
				identityCodeMap.put(identity_div, identityDivList);
			}
		}
		return identityCodeMap;
	}
	
	public List<String> getRecstsList(String mhost) {
		return groupMailGroupMapper.selectRecstsList(mhost);
	}

	/**
	 * Returns null only when the mapper does. Otherwise each value is trimmed when non-null, and
	 * null or empty values are dropped, so "  " is left out.
	 */
	public List<String> getSchoolYearList(String mhost) {
		List<String> schoolYearList = groupMailGroupMapper.selectSchoolYear(mhost);
		if (schoolYearList == null) return null;
		List<String> list = new ArrayList<String>();
		for (String schoolYear : schoolYearList) {
			if (schoolYear != null) schoolYear = ImStringUtil.trim(schoolYear);
			if (StringUtils.isNotEmpty(schoolYear)) {
				list.add(schoolYear);
			}
		}
		return list;
	}

	/**
	 * Returns null for an unknown code. Otherwise the form carries the stored parent, name and
	 * query, ready for editGroup.
	 */
	public GroupMailGroupForm getGroupMailGroupForm(String mhost, String group_code) {
		GroupMailGroupBean group = getGroupInfo(mhost, group_code);
		if (group == null) return null;
		GroupMailGroupForm form = new GroupMailGroupForm();
		form.setGroup_code(group.getGroup_code());
		form.setGroup_name(group.getGroup_name());
		form.setParent_group_code(group.getParent_group_code());
		form.setQuery(group.getQuery());
		return form;
	}

	/**
	 * 그룹 멤버 리스트 - 페이징
	 */
	public List<UserInfoBean> getMemberList(String mhost, String query, String srch_type, String srch_keyword, int start, int end)
			throws Exception {
		// The start and end bounds go to the mapper unchanged, together with the search type and
		// keyword.
		return groupMailGroupMapper.selectMemberList(mhost, query, srch_type, srch_keyword, start, end);
	}
	
	public List<UserInfoBean> getMemberListAll(String mhost, String query) throws Exception {
		return groupMailGroupMapper.selectMemberListAll(mhost, query);
	}
	
	public int getMemberCount(String mhost, String query, String srch_type, String srch_keyword) throws Exception {
		return groupMailGroupMapper.countMemberList(mhost, query, srch_type, srch_keyword);
	}
	
	public int getMemberCountAll(String mhost, String query) throws Exception {
		// Passes null for the search type and keyword, the same as getMemberCount called with no
		// search.
		return groupMailGroupMapper.countMemberList(mhost, query, null, null);

	}

}
