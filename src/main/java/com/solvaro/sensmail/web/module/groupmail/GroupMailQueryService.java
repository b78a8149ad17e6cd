/*
 * Serves group mail queries: each record pairs a code with query text, and this service reads,
 * creates, updates and deletes those records through GroupMailQueryMapper. Receiver lookups find a
 * record by name, pass its stored query text back to the mapper's selectQuery, and turn the
 * returned rows into MailAddress objects or a count. Forms and domain objects are converted by the
 * private domain2form and form2domain helpers, which copy only the code and the query text.
 */
package com.solvaro.sensmail.web.module.groupmail;

import com.solvaro.sensmail.web.database.domain.GroupMailQuery;
import com.solvaro.sensmail.web.database.domain.GroupMailQueryReceiver;
import com.solvaro.sensmail.web.database.mapper.GroupMailQueryMapper;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.module.sender.MailAddress;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GroupMailQueryService {
	
	@Autowired
	private GroupMailQueryMapper groupMailQueryMapper;
	
	public List<GroupMailQuery> getGroupMailQueryList() {
		return groupMailQueryMapper.selectGroupMailQueryList();
	}
	
	public GroupMailQuery getGroupMailQueryInfo(String query_code) {
		return groupMailQueryMapper.selectGroupMailQueryInfo(query_code);
	}
	
	/**
	 * 그룹메일 명으로 조회
	 */
	public GroupMailQuery getGroupMailQueryInofByName(String query_name) {
		return groupMailQueryMapper.selectGroupMailQueryInfoByName(query_name);
	}
	
	/**
	 * 받는 사람 전체 조회
	 */
	public List<MailAddress> getGroupMailQueryReceiverList(String query_name) throws Exception {
		// The stored query text, not the name, is what selectQuery runs; a name with no record
		// fails with CommonException 1015 before any query runs.
		GroupMailQuery groupMailQuery = getGroupMailQueryInofByName(query_name);
		if (groupMailQuery == null) throw new CommonException(1015); // 그룹메일 없음
		String query = groupMailQuery.getQuery();
		List<GroupMailQueryReceiver> receiverList = groupMailQueryMapper.selectQuery(query);
		// A null result from the mapper is passed on as null, while an empty list yields an empty
		// address list.
		if (receiverList == null) return null;
		List<MailAddress> addressList = new ArrayList<MailAddress>();
		int receiverCount = receiverList.size();
		for (int i = 0; i < receiverCount; i++) {
			GroupMailQueryReceiver receiver = receiverList.get(i);
			// Only name and email are taken from each row, and the row order is kept.
			MailAddress address = new MailAddress(receiver.getName(), receiver.getEmail());
			addressList.add(address);
		}
		return addressList;
	}
	
	/**
	 * 받는 사람 수 조회
	 */
	public int getGroupMailQueryReceiverCount(String query_name) throws Exception {
		GroupMailQuery groupMailQuery = getGroupMailQueryInofByName(query_name);
		if (groupMailQuery == null) throw new CommonException(1015); // 그룹메일 없음
		String query = groupMailQuery.getQuery();
		// The count comes from running the full query and taking the list size, so it costs as
		// much as fetching the receivers; a null result counts as 0.
		List<GroupMailQueryReceiver> receiverList = groupMailQueryMapper.selectQuery(query);
		if (receiverList == null) return 0;
		return receiverList.size();
	}
	
	public GroupMailQueryForm getGroupMailQueryForm(String query_code) {
		GroupMailQuery groupMailQuery = groupMailQueryMapper.selectGroupMailQueryInfo(query_code);
		// Returns null when no record matches the code, so callers must check before using the
		// form.
		if (groupMailQuery == null) return null;
		return domain2form(groupMailQuery);
	}
	
	public void insertGroupMailQuery(String group_code, String query) {
		GroupMailQuery groupMailQuery = new GroupMailQuery();
		groupMailQuery.setGroup_code(group_code);
		groupMailQuery.setQuery(query);
		insertGroupMailQuery(groupMailQuery);
	}
	
	public void insertGroupMailQuery(GroupMailQueryForm groupMailQueryForm) {
		GroupMailQuery groupMailQuery = form2domain(groupMailQueryForm);
		insertGroupMailQuery(groupMailQuery);
	}
	
	public void insertGroupMailQuery(GroupMailQuery groupMailQuery) {
		groupMailQueryMapper.insertGroupMailQuery(groupMailQuery);
	}
	
	public void updateGroupMailQuery(String query_code, String query) {
		GroupMailQuery groupMailQuery = new GroupMailQuery();
		// The code reaches the mapper in the group_code property, the same field the insert paths
		// fill.
		groupMailQuery.setGroup_code(query_code);
		groupMailQuery.setQuery(query);
		groupMailQueryMapper.updateGroupMailQuery(groupMailQuery);
	}
	
	public void updateGroupMailQuery(GroupMailQueryForm form) {
		GroupMailQuery groupMailQuery = new GroupMailQuery();
		groupMailQuery.setGroup_code(form.getCode());
		groupMailQuery.setQuery(form.getQuery());
		groupMailQueryMapper.updateGroupMailQuery(groupMailQuery);
	}
	
	/**
	 * Copies only the code and the query text; any other fields of the domain object stay unset.
	 */
	private GroupMailQuery form2domain(GroupMailQueryForm groupMailQueryForm) {
		GroupMailQuery groupMailQuery = new GroupMailQuery();
		groupMailQuery.setGroup_code(groupMailQueryForm.getCode());
		groupMailQuery.setQuery(groupMailQueryForm.getQuery());
		return groupMailQuery;
	}
	
	private GroupMailQueryForm domain2form(GroupMailQuery groupMailQuery) {
		GroupMailQueryForm form = new GroupMailQueryForm();
		form.setCode(groupMailQuery.getGroup_code());
		form.setQuery(groupMailQuery.getQuery());
		return form;
	}
	
	public void deleteGroupMailQuery(String query_code) {
		groupMailQueryMapper.deleteGroupMailQuery(query_code);
	}
	
	/**
	 * All deletes run in one transaction, so a runtime exception partway through lets Spring roll
	 * back the earlier deletes in the batch; a null array deletes nothing.
	 */
	@Transactional
	public void deleteGroupMailQuery(String[] queryCodeArray) {
		if (queryCodeArray == null) return;
		for (String query_code : queryCodeArray) {
			groupMailQueryMapper.deleteGroupMailQuery(query_code);
		}
	}
	
}
