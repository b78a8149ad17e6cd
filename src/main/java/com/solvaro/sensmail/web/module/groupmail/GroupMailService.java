/*
 * Stores group mails with their receivers and attachments through GroupMailMapper, passes sending
 * to a groupMailSender bean taken from the Spring context, and turns a group mail group into
 * recipients. Recipient counting and listing look up the group by host and code, then run the
 * group's own query string through GroupMailGroupService. A private path instead combines
 * organization group codes with the group's identity and school-year conditions into quoted,
 * comma-separated value lists for the mapper's user query. Long code lists are split into batches
 * first.
 */
package com.solvaro.sensmail.web.module.groupmail;

import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.GroupMailAttach;
import com.solvaro.sensmail.web.database.domain.GroupMailBean;
import com.solvaro.sensmail.web.database.domain.GroupMailConditionBean;
import com.solvaro.sensmail.web.database.domain.GroupMailGroupBean;
import com.solvaro.sensmail.web.database.domain.GroupMailReceiver;
import com.solvaro.sensmail.web.database.domain.OrganizationMember;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.mapper.GroupMailMapper;
import com.solvaro.sensmail.web.module.organization.OrganizationService;
import com.solvaro.sensmail.web.module.sender.MailAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GroupMailService {

	private Logger log = LoggerFactory.getLogger(GroupMailService.class);

	@Autowired
	protected GroupMailMapper groupMailMapper;

	@Autowired
	private OrganizationService organizationService;
	@Autowired
	private GroupMailGroupService groupMailGroupService;
	@Autowired
	ApplicationContext ctx;

	/**
	 * Inserts one row with no transaction boundary of its own; the list overloads below add one.
	 */
	public void addGroupMail(GroupMailBean groupMail) throws Exception {
		groupMailMapper.insertGroupMail(groupMail);
	}
	/**
	 * All inserts in the list share one Spring transaction, so a runtime exception on any element
	 * rolls back the rows already inserted.
	 */
	@Transactional
	public void addGroupMail(List<GroupMailBean> groupMailList) throws Exception {
		for (GroupMailBean groupMail : groupMailList) {
			groupMailMapper.insertGroupMail(groupMail);
		}
	}
	
	public void addGroupMailReceiver(GroupMailReceiver groupMailReceiver) throws Exception {
		groupMailMapper.insertGroupMailReceiver(groupMailReceiver);
	}
	@Transactional
	public void addGroupMailReceiver(List<GroupMailReceiver> groupMailReceiverList) throws Exception {
		// A null list counts as nothing to insert, so a mail with no receivers passes through.
		if (groupMailReceiverList != null) {
			for (GroupMailReceiver groupMailReceiver : groupMailReceiverList) {
				groupMailMapper.insertGroupMailReceiver(groupMailReceiver);
			}
		}
	}
	
	public void addGroupMailAttach(GroupMailAttach groupMailAttach) throws Exception {
		groupMailMapper.insertGroupMailAttach(groupMailAttach);
	}
	@Transactional
	public void addGroupMailAttach(List<GroupMailAttach> groupMailAttachList) throws Exception {
		// Same null handling as for receivers: no attachments means no inserts.
		if (groupMailAttachList != null) {
			for (GroupMailAttach groupMailAttach : groupMailAttachList) {
				groupMailMapper.insertGroupMailAttach(groupMailAttach);
			}
		}
	}
	
	public GroupMailBean getGroupMailInfo(String mhost, String groupmail_key) {
		return groupMailMapper.selectGroupMailInfo(mhost, groupmail_key);
	}
	
	//그룹메일 발송
	public void send(String mhost, String userid, GroupMail groupMail) throws Exception {
		// The bean named groupMailSender is looked up and cast on every call, so whatever is
		// registered under that name must be a GroupMailSender or a ClassCastException follows.
		GroupMailSender sender = (GroupMailSender)ctx.getBean("groupMailSender");
		sender.send(mhost, userid, groupMail);
	}

	//그룹메일 수신자수 구하기
	public int getGroupMailReceiverCount(UserInfo userInfo, String sGroupMailCode) throws Exception {
		String mhost 					= userInfo.getMhost();
		int receiverCount 		= 0;

		GroupMailGroupBean groupMailGroupBean = groupMailGroupService.getGroupInfo(mhost, sGroupMailCode);
		// An unknown group code gives a null group, and the count stays 0 instead of raising an
		// error.
		if(groupMailGroupBean!=null) {
			String query = groupMailGroupBean.getQuery();
			// The group's own query string decides which members are counted.
			receiverCount = groupMailGroupService.getMemberCountAll(mhost, query);
		}
		
		return receiverCount;
	}
	
	//그룹메일 수신자목록 구하기
	public List<MailAddress> getGroupMailReceiverList(UserInfo userInfo, String sGroupMailCode) throws Exception {
		String mhost 										= userInfo.getMhost();
		List<MailAddress> groupMailAddressList 	= new ArrayList<>();
		List<String> checkList = new ArrayList<>();

		
		GroupMailGroupBean groupMailGroupBean = groupMailGroupService.getGroupInfo(mhost, sGroupMailCode);
		if(groupMailGroupBean!=null) {
			String query = groupMailGroupBean.getQuery();
			List<UserInfoBean> memberList = groupMailGroupService.getMemberListAll(mhost, query);		
			if( memberList != null ) {
				for(UserInfoBean member : memberList) {
					MailAddress mailAddress = new MailAddress(member.getName(), member.getEmail());
					// Duplicates are dropped by address, keeping the first name seen: members (A,
					// a@x) and (B, a@x) give a single entry, A's, and the order of first
					// occurrence is kept.
					if( checkList.indexOf(mailAddress.getAddress()) > -1 ) {
						continue;
					}
					checkList.add(mailAddress.getAddress());
					groupMailAddressList.add(mailAddress);
				}
				checkList.clear();
			}
		}
		// An unknown group or a null member list gives an empty list, never null.
		return groupMailAddressList;
	}
	
	//조직도 부서,직위,직무에 설정된 조건에서 수신대상 
	private List<OrganizationMember> getReceiverList(String mhost, List<String> organizationGroupCodeList, String groupMailGroupCode) throws Exception {
		
		// A null code list returns null rather than an empty list.
		if (organizationGroupCodeList == null) {
			return null;
		}
		
		int organizationGroupCodeCount = organizationGroupCodeList.size();
		
		// 그룹코드가 많으면 나누어서 조회
		if (organizationGroupCodeCount > 500) {
			List<String> groupCodeList = new ArrayList<>();
			List<OrganizationMember> userList = new ArrayList<>();
			for (int i = 0; i < organizationGroupCodeCount; i++) {
				groupCodeList.add(organizationGroupCodeList.get(i));
				if (i % 500 == 0) {
					List<OrganizationMember> userInfoInsaList = getReceiverListAll(mhost, groupCodeList, groupMailGroupCode);
					if (userInfoInsaList != null) {
						userList.addAll(userInfoInsaList);
					}
					// Clearing after each flush lets the same list collect the next batch.
					groupCodeList.clear();
				}
			}
			// This queries the codes added after the last flush. groupCodeList is never null, so
			// only the size matters.
			if (groupCodeList != null && groupCodeList.size() > 0) {
				List<OrganizationMember> userInfoInsaList = getReceiverListAll(mhost, groupCodeList, groupMailGroupCode);
				if (userInfoInsaList != null) {
					userList.addAll(userInfoInsaList);
				}
			}
			return userList;
		} else {
			// 500 or fewer codes go to a single query.
			return getReceiverListAll(mhost, organizationGroupCodeList, groupMailGroupCode);
		}
	}
	
	private List<OrganizationMember> getReceiverListAll(String mhost, List<String> organizationGroupCodeList, String groupMailGroupCode) throws Exception {
		Map<String, String> conditionMap = getGroupMailConditionMap(mhost, organizationGroupCodeList, groupMailGroupCode);
		String groupCodeCondition = conditionMap.get("groupCodeCondition");
		String identityCodeCondition = conditionMap.get("identityCodeCondition");
		String schoolYearCondition = conditionMap.get("schoolYearCondition");
		
		// A condition that had no values reaches the mapper as null.
		return groupMailMapper.selectUserList(mhost, groupCodeCondition, identityCodeCondition, schoolYearCondition);
	}
	
	/**
	 * Returns null if the code list, the group code or the group's condition list is null.
	 * Otherwise it returns a map with three keys, each holding a bracketed list such as ('A','B')
	 * or null when no value of that kind exists.
	 */
	private Map<String, String> getGroupMailConditionMap(String mhost, List<String> organizationGroupCodeList, String groupMailGroupCode) {
		Map<String, String> conditionMap = new HashMap<>();
		if(organizationGroupCodeList==null) return null;
		if(groupMailGroupCode==null) return null;
		List<GroupMailConditionBean> conditionList = groupMailGroupService.getConditionList(mhost, groupMailGroupCode);
		if(conditionList==null) return null;
		
		StringBuffer conditionBuff = new StringBuffer();
		StringBuffer schoolBuff 	 = new StringBuffer();
		StringBuffer groupcodeBuff = new StringBuffer();

		String groupCodeCondition = null;
		String identityCodeCondition = null;
		String schoolYearCondition = null;
		
		// 조직도 그룹코드 목록
		for (String group_code : organizationGroupCodeList) {
			if (groupcodeBuff.length() > 0) {
				groupcodeBuff.append(",");
			}
			// Each code is wrapped in single quotes, with commas only between entries: codes A and
			// B become 'A','B' and then ('A','B') with a trailing space.
			groupcodeBuff.append("'" + group_code + "'");
		}
		if (groupcodeBuff.length() > 0) {
			groupCodeCondition= "(" + groupcodeBuff.toString() + ") ";
		}

		// 신분, 학년 조건 목록
		for(GroupMailConditionBean condition : conditionList) {
			// Item type 100 adds to the identity list and 102 to the school-year list; any other
			// type is ignored.
			String identity_code 	= null;
			String school_year 		= null;
			
			//신분
			if(condition.getItem_type() == 100) {
				identity_code = condition.getItem_code();
				if (conditionBuff.length() > 0) {
					conditionBuff.append(",");
				}
				conditionBuff.append("'" + identity_code + "'");
				
			//학년
			} else if(condition.getItem_type() == 102) {
				school_year = condition.getItem_code();
				if (schoolBuff.length() > 0) {
					schoolBuff.append(",");
				}
				schoolBuff.append("'" + school_year + "'");
			}				
		}
		// An empty buffer leaves the condition null instead of producing ().
		if( conditionBuff.length() > 0 ) 
			identityCodeCondition = "(" + conditionBuff.toString() + ") ";
		if( schoolBuff.length() > 0 ) 
			schoolYearCondition = "(" + schoolBuff.toString() + ") ";
		
		// All three keys are put even when their value is null, so getReceiverListAll reads null
		// for an unused condition.
		conditionMap.put("groupCodeCondition", 		groupCodeCondition);
		conditionMap.put("identityCodeCondition", 	identityCodeCondition);
		conditionMap.put("schoolYearCondition", 		schoolYearCondition);
		
		return conditionMap;
	}


}
