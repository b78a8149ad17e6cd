/*
 * Implements the webmail approval workflow: managing each user's approval groups (named, ordered
 * lists of approvers), listing sent and received approval documents as paged JSON, and moving a
 * document through its states (cancel, reject, step-by-step approval, final approval by one
 * approver). Every read and write goes through ApprovalMapper, and two-digit flag strings in the
 * master and approval-user rows carry the state, with getFlagName mapping them to display
 * messages. State-changing actions write an ApprovalLogger entry, store an optional comment and,
 * for reject, final approval and approval by one approver, send a memo to the drafter. When
 * APIService holds a record with a non-empty uid for the document, reject and final approval post
 * the result to a configured URL through requestAPI. The constructor picks a database-specific
 * MailSqlUtil that is used only to build the sort clause of the list query.
 */
package com.solvaro.sensmail.web.app.webmail.approval.service;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImHttpRequestor;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImTimeUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.app.webmail.approval.form.ApprovalForm;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.app.webmail.mail.util.MailSqlUtil;
import com.solvaro.sensmail.web.app.webmail.mail.util.MailSqlUtilImplForMysql;
import com.solvaro.sensmail.web.app.webmail.mail.util.MailSqlUtilImplForOracle;
import com.solvaro.sensmail.web.app.webmail.memo.service.MemoService;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.ImParam;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.ApiApprovalBean;
import com.solvaro.sensmail.web.database.domain.ApprovalCommentBean;
import com.solvaro.sensmail.web.database.domain.ApprovalGroupBean;
import com.solvaro.sensmail.web.database.domain.ApprovalMasterBean;
import com.solvaro.sensmail.web.database.domain.ApprovalUserBean;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.domain.MemoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.mapper.ApprovalMapper;
import com.solvaro.sensmail.web.database.mapper.MemoMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.ApprovalException;
import com.solvaro.sensmail.web.exception.ConfigException;
import com.solvaro.sensmail.web.exception.MailException;
import com.solvaro.sensmail.web.exception.MemoException;
import com.solvaro.sensmail.web.logger.ApprovalLogger;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.api.APIService;
import com.solvaro.sensmail.web.module.sender.ApprovalSend;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;
import org.springframework.web.context.ContextLoader;

/**
 * 결재문서 Service 클래스.
 * 
 * <pre>
 * 1. 개요
 *      결재문서 비지니스 로직을 정의하는 클래스.
 * 2. 처리내용
 *      결재문서 관련 비지니스 로직을 수행한다.
 * </pre>
 */
@Service
public class ApprovalService {

	private final Logger log = LoggerFactory.getLogger(ApprovalService.class);

	/** 결재문서 Mapper */
	@Autowired
	protected ApprovalMapper	approvalMapper;

	/** 메모 Mapper */
	@Autowired
	protected MemoMapper		memoMapper;

	/** 사용자정보 Mapper */
	@Autowired
	protected UserInfoMapper	userInfoMapper;

	/** 메일 Service */
	@Autowired
	protected MailService		mailService;

	/** 메모 Service */
	@Autowired
	protected MemoService		memoService;

	/** MessageSourceAccessor */
	@Autowired
	protected MessageSourceAccessor	message;

	/**
	 * Looks up ApiApprovalBean records by host, user and approval key; a record with a non-empty
	 * uid marks a document that is linked to an outside system.
	 */
	@Autowired
	protected APIService apiService;

	/**
	 * Brackets used by getApprovalGroupList to build "(n)" position labels in front of each
	 * approver name.
	 */
	private static String	OPEN_BRACKET			= "(";
	private static String	CLOSE_BRACKET			= ")";

	/**
	 * Value of the form's apType that selects the sent box, compared case-insensitively; the only
	 * other value handled is "RECEIVER".
	 */
	private static String	SEND					= "SEND";

	/**
	 * Assigned once in the constructor from ImsConstant.DATABASE_TYPE and used only for
	 * strSortByApproval when listing documents.
	 */
	private MailSqlUtil		util					= null;

	/**
	 * ApprovalService 생성자.
	*/
	public ApprovalService() {
		// 2: Oracle
		if (ImsConstant.DATABASE_TYPE == ImsConstant.DATABASE_TYPE__ORACLE) {
			// Oracle gets its own SQL helper; every other database type falls through to the MySQL
			// implementation.
			util = new MailSqlUtilImplForOracle();
		} else {
			util = new MailSqlUtilImplForMysql();
		}
	}

	/**
	 * 결재그룹 리스트 정보를 조회한다.
	 * 
	 * @param mhost
	 *            도메인명
	 * @param userId
	 *            로그인아이디
	 * @return List<ApprovalGroupBean> 결재그룹 리스트 정보를 반환한다.
	 * @throws ApprovalException
	 *             결재 예외처리
	 */
	public List<ApprovalGroupBean> getApprovalGroupList(String mhost, String userId) throws ApprovalException {
		// Both host and user are required; code 1000 is thrown before any query runs.
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId)) {
			throw new ApprovalException(1000);
		}

		// The returned beans are enriched in place with a display string of their approvers.
		List<ApprovalGroupBean> groupList = approvalMapper.getApprovalGroupList(mhost, userId);

		for (int i = 0; i < groupList.size(); i++) {
			List<ApprovalUserBean> userBean = getApproverList(groupList.get(i).getGroup_key());
			String approvalUsers = "";

			// ap_ord is zero-based, so it is shown plus one; approvers at ap_ord 0 "Kim" and 1
			// "Lee" give "(1)Kim (2)Lee " with a trailing space kept.
			for (int j = 0; j < userBean.size(); j++) {
				approvalUsers += OPEN_BRACKET;
				approvalUsers += (userBean.get(j).getAp_ord() + 1) + CLOSE_BRACKET;
				approvalUsers = approvalUsers + userBean.get(j).getUser_name() + " ";
			}
			groupList.get(i).setApprovalUsers(approvalUsers);
		}

		return groupList;
	}

	/**
	 * 결재그룹 추가 폼 정보를 조회한다.
	 * 
	 * @param mhost
	 *            도메인명
	 * @return List<UserInfoBean> 결재 사용자 리스트 정보를 반환한다.
	 * @exception 예외발생 ConfigException
	 *                예외발생
	 */
	public List<UserInfoBean> addApprovalGroupForm(String mhost) throws ConfigException, Exception {
		// 필수 파라미터 체크.
		if (StringUtils.isEmpty(mhost)) {
			// Only the host is checked; the user list is returned straight from the mapper.
			throw new ConfigException(1000);
		}

		// 전체 사용자 리스트 조회
		List<UserInfoBean> userList = userInfoMapper.getApprovalUserList(mhost);

		return userList;
	}

	/**
	 * 결재그룹 정보를 추가/수정 한다.
	 * 
	 * @param mhost
	 *            도메인명
	 * @param userId
	 *            로그인아이디
	 * @param groupKey
	 *            결재그룹 Key값
	 * @param groupName
	 *            결재그룹명
	 * @param selectUserId
	 *            결재라인 설정이 된 사용자 리스트
	 * @return int 추가/수정 처리결과를 반환한다.
	 * @exception 예외발생 ConfigException
	 *                예외발생
	 */
	@SuppressWarnings("unchecked")
	public int addApprovalGroup(String mhost, String userId, String groupKey, String groupName, String selectUserId) throws ConfigException, Exception {
		// 초기값 설정.
		int resultValue = -1;

		// 필수 파라미터 체크.
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId)) {
			// Host and user are required before the user is checked against the host with
			// isExistUser, where a count of zero or less yields code 1008.
			throw new ConfigException(1000);
		}

		// 유효한 아이디인지 체크.
		if (userInfoMapper.isExistUser(mhost, userId) <= 0) {
			throw new ConfigException(1008);
		}

		// A null or empty groupKey means a new group ("I"); any other value means the existing
		// group with that key is rewritten ("U").
		String workMode = "";

		// 신규.
		if ((groupKey == null) || groupKey.equals("")) {
			// work mode를 insert로 설정.
			workMode = "I";
		// 기존 결재그룹 수정시.
		} else {
			// work mode를 update로 설정.
			workMode = "U";
		}

		// 결재그룹명 체크.
		if (StringUtils.isEmpty(groupName)) {
			throw new ConfigException(1000);
		}

		// 결재그룹명 중복 검사.
		boolean existGroup = false;
		// On insert no key is passed, so any group with the same name is a clash; on update the
		// group's own key is passed so keeping its current name is not treated as a duplicate.
		if (workMode.equals("I")) {
			existGroup = this.isExistApprovalGroupName(mhost, userId, groupName, null);
		} else {
			existGroup = this.isExistApprovalGroupName(mhost, userId, groupName, groupKey);
		}
		if (existGroup) {
			// Duplicate names are rejected with code 1001 before any row is written.
			throw new ConfigException(1001);
		}

		// 결재그룹리스트(결재라인사용자) 체크.
		if (StringUtils.isEmpty(selectUserId)) {
			// An empty approver list is rejected even on update, so a group always keeps at least
			// one approver row.
			throw new ConfigException(1000);
		}

		ApprovalGroupBean groupBean = new ApprovalGroupBean();

		// Insert creates a fresh 24-character key and resultValue takes the insert count; on the
		// update path the old approver rows are deleted first, so the list below fully replaces
		// the line and resultValue stays at -1 before the approver inserts are added.
		if (workMode.equals("I")) {
			// groupKey 생성.
			groupKey = ImUtils.makeKey(24);
			// 1. 결재그룹 추가.
			groupBean.setMhost(mhost);
			groupBean.setUserid(userId);
			groupBean.setGroup_key(groupKey);
			groupBean.setGroup_name(groupName);
			resultValue = approvalMapper.insertApGroup(groupBean);
		// 기존 결재그룹 수정시.
		} else if (workMode.equals("U")) {
			// 1. 기존 결재사용자 삭제.
			approvalMapper.deleteApUser(groupKey);
			// 2. 결재그룹 수정.
			approvalMapper.updateApGroup(groupKey, groupName);
		}

		// 3. 결재사용자 추가 (형식: 아이디;이름, ...).
		ApprovalUserBean userBean = new ApprovalUserBean();
		// selectUserId has the form "id;name,id;name"; an entry without ";" makes user[1] throw
		// ArrayIndexOutOfBoundsException partway through, after earlier rows are already written.
		String[] approverList = selectUserId.split(",");

		for (int i = 0; i < approverList.length; i++) {
			userBean = new ApprovalUserBean();
			String[] user = approverList[i].split(";");
			String userKey = ImUtils.makeKey(24);
			userBean.setUser_name(user[1]);
			userBean.setUserid(user[0]);
			userBean.setMhost(mhost);
			userBean.setGroup_key(groupKey);
			userBean.setUserkey(userKey);
			// The list position i is stored both as ap_ord and, as a string, as ap_level, so the
			// order in selectUserId sets the approval order.
			userBean.setAp_ord(i);
			userBean.setAp_level(Integer.toString(i));
			// Insert counts accumulate: a new group (1) with two approvers returns 3, while an
			// update with two approvers returns -1 + 2 = 1.
			resultValue += approvalMapper.insertApUser(userBean);
		}

		// 추가 결과 반환.
		return resultValue;
	}

	/**
	 * 결재그룹명의 중복 유무를 검사한다.
	 * 
	 * @param mhost
	 *            도메인명
	 * @param userId
	 *            로그인아이디
	 * @param approvalGroupName
	 *            결재그룹명
	 * @param groupKey
	 *            결재그룹key
	 * @return boolean 결재그룹명 중복 유무를 반환한다.
	 * @exception ConfigException
	 *                예외발생
	 */
	public boolean isExistApprovalGroupName(String mhost, String userId, String approvalGroupName, String groupKey) throws ConfigException, Exception {
		// 필수 파라미터 체크.
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId)) {
			throw new ConfigException(1000);
		}

		// 유효한 아이디인지 체크.
		if (userInfoMapper.isExistUser(mhost, userId) <= 0) {
			throw new ConfigException(1008);
		}

		boolean result = false;
		// The lookup is by name within the same host and user, so other users may reuse a group
		// name.
		ApprovalGroupBean approvalGroupBean = approvalMapper.getApprovalGroupInfoByGroupName(mhost, userId, approvalGroupName);

		// A match counts as a duplicate only when no key was given or the match has a different
		// key; for example, renaming group K1 to the name already held by K1 returns false.
		if (approvalGroupBean != null) {
			if (ImCheckUtil.isNotEmpty(groupKey)) {
				if (!groupKey.equals(approvalGroupBean.getGroup_key())) {
					result = true;
				}
			} else {
				result = true;
			}
		}

		return result;
	}

	/**
	 * 결재그룹 수정 폼 정보를 조회한다.
	 * 
	 * @param groupKey
	 *            결재그룹 Key값
	 * @return Map 결재라인그룹리스트정보/결재그룹리스트정보를 반환한다.
	 * @throws ConfigException
	 */
	public Map modifyApprovalGroupForm(String groupKey) throws ConfigException {
		// 필수 파라미터 체크.
		if (StringUtils.isEmpty(groupKey)) {
			throw new ConfigException(1000);
		}

		Map resultMap = new HashMap();
		ApprovalGroupBean approvalGroupBean = approvalMapper.getApprovalGroupInfoByGroupKey(groupKey);
		// The bean is put before the null check, but the throw with code 1019 means a map without
		// a group is never returned.
		resultMap.put("approvalGroupBean", approvalGroupBean);
		if (approvalGroupBean == null) {
			// 존재하지 않는 결재그룹.
			throw new ConfigException(1019);
		}

		List<ApprovalUserBean> approvalUserList = approvalMapper.getApprovalUserListByGroupKey(groupKey);
		resultMap.put("approvalUserList", approvalUserList);

		return resultMap;
	}

	/**
	 * 결재그룹 정보를 삭제한다.
	 * 
	 * @param groupKeys
	 *            결재그룹Key값 리스트
	 * @return int 삭제 처리결과를 반환한다.
	 * @exception ConfigException
	 *                예외발생
	 */
	public int deleteApprovalGroup(String groupKeys[]) throws ConfigException {
		// 필수 파라미터 체크.
		if ((groupKeys == null) || (groupKeys.length == 0)) {
			throw new ConfigException(1000);
		}

		// result is overwritten on each pass, so only the counts for the last key are returned,
		// for example 1 group row plus 3 approver rows gives 4.
		int result = -1;
		for (String groupKey : groupKeys) {
			//  결재그룹 삭제
			result = approvalMapper.deleteApGroup(groupKey);
			//  결재사용자 삭제
			result += approvalMapper.deleteApUser(groupKey);
		}

		return result;
	}

	/**
	 * 결재 정보 리스트를 JSON으로 반환한다.
	 * 
	 * @param userSessionInfo
	 *            사용자 정보
	 * @param form
	 *            결재내역 parameter 정보
	 * @return JSONObject 결재내역 리스트 정보 JSON형태로 반환한다.
	 * @throws Exception
	 *             예외처리
	 */
	@SuppressWarnings("unchecked")
	public JSONObject getJSONApprovalList(UserSessionInfo userSessionInfo, ApprovalForm form) throws Exception {
		String ahost = userSessionInfo.getAhost();
		String mhost = userSessionInfo.getMhost();
		String userId = userSessionInfo.getUserid();
		String flag = form.getApType();
		// Page number comes from the form and page size from the user's session.
		int cpage = ImStringUtil.parseInt(form.getCpage());
		int pagesize = userSessionInfo.getPagesize();

		String sort = form.getSort();
		String order = form.getOrder();
		String stateType = form.getStateType();

		// State "00" selects all states, passed to the mapper as a null filter.
		if ("00".equalsIgnoreCase(stateType)) // 전체결재
		{
			stateType = null;
		}

		String search_type = form.getSearch_type();
		String search_text = form.getSearch_text();

		/* 전체 건수 조회 */
		int totalCount = 0;

		// Only "SEND" and "RECEIVER" are handled; any other apType leaves the count at 0 and the
		// list empty.
		if (flag.equalsIgnoreCase(SEND)) {
			totalCount = approvalMapper.getSendCount(mhost, userId, stateType, search_type, search_text);
		} else if (flag.equalsIgnoreCase("RECEIVER")) {
			totalCount = approvalMapper.getReceiverCount(mhost, userId, stateType, search_type, search_text);
		}

		// The ORDER BY text is built by the database-specific helper from the requested sort
		// column and direction.
		String strSort = util.strSortByApproval(ahost, sort, order);

		ImPage pageInfo = new ImPage(cpage, pagesize, totalCount, 10);
		// start and end are the row bounds computed by ImPage and passed to the list queries.
		int start = pageInfo.getStart();
		int end = pageInfo.getEnd();

		JSONArray jsonList = new JSONArray();

		if (flag.equalsIgnoreCase(SEND)) {
			// The sent box lists master rows, while the receiver box below lists approval-user
			// rows for the current user.
			List<ApprovalMasterBean> list = approvalMapper.getSendList(mhost, userId, stateType, search_type, search_text, strSort, start, end);
			JSONObject obj = null;

			for (ApprovalMasterBean approval : list) {
				obj = JSONObject.fromObject(approval);
				// ap_time is replaced by a "yyyy-MM-dd HH:mm" string so the client does not
				// receive the serialized Date object.
				obj.put("ap_time", ImTimeUtil.getDateFormat(approval.getAp_time(), "yyyy-MM-dd HH:mm"));
				jsonList.add(obj);
			}
		} else if (flag.equalsIgnoreCase("RECEIVER")) {
			List<ApprovalUserBean> list = approvalMapper.getReceiverList(mhost, userId, stateType, search_type, search_text, strSort, start, end);
			JSONObject obj = null;

			for (ApprovalUserBean approval : list) {
				obj = JSONObject.fromObject(approval);
				obj.put("ap_time", ImTimeUtil.getDateFormat(approval.getAp_time(), "yyyy-MM-dd HH:mm"));
				jsonList.add(obj);
			}
		}

		JSONObject result = new JSONObject();
		// The response holds the page info, the row list and the apType echoed back, so the client
		// can tell which box it received.
		result.put("pageInfo", pageInfo);
		result.put("list", jsonList);
		result.put("apType", flag);

		return result;
	}

	/**
	 * 결재라인설정팝업창폼데이터가져오기
	 * 
	 * @param userInfo
	 * @param imParam
	 * @return
	 */
	public ApprovalForm approvalLine(UserSessionInfo userInfo, ImParam imParam) {
		// apType defaults to "apGroup" when the parameter is empty, and it is the only value set
		// on the returned form.
		String apType = StringUtils.isNotEmpty(imParam.get("apType")) ? imParam.get("apType") : "apGroup";
		String userid = userInfo.getUserid();
		String mhost = userInfo.getMhost();

		ApprovalForm form = new ApprovalForm();

		List<UserInfoBean> list = null;
		List<ApprovalGroupBean> groupList = null;

		form.setApType(apType);

		return form;
	}

	/**
	 * 결재그룹key값으로결재자목록가져오기
	 * 
	 * @param groupKey
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public JSONObject getJSONApprovalUserListByGroupKey(String groupKey) {
		// No key check is made; the approvers are wrapped as {"userList": [...]}.
		List<ApprovalUserBean> userList = approvalMapper.getApprovalUserListByGroupKey(groupKey);
		JSONObject obj = new JSONObject();
		obj.put("userList", userList);

		return obj;
	}

	/**
	 * Cancels each listed approval request, skipping documents that are not pending or are linked
	 * to an outside system.
	 */
	public void approvalCancel(UserSessionInfo userInfo, String[] apMail) {
		for (String ap_key : apMail) {

			ApprovalMasterBean approval = getApprovalInfo(ap_key);

			// Only flag "02" (pending, per getFlagName) can be cancelled; documents in any other
			// state are left untouched without an error.
			if (approval.getAp_flag().equals("02")) {
				ApiApprovalBean bean= apiService.getApprovalInfo(userInfo.getMhost(), userInfo.getUserid(), ap_key);

				// 외부 연계 결재건은 취소하지 않는다.
				if(bean == null || !StringUtils.isNotEmpty(bean.getUid()) ){
					// Master and approval-user rows are both set to "03" so the sent and received
					// boxes show the same cancelled state.
					approvalMapper.updateApprovalMasterFlag(ap_key, "03");
					approvalMapper.updateApprovalUserFlag(ap_key, "03");

					String sSubject = "";
					String logSubject = "";

					// 결재취소로그추가
					String userId = userInfo.getUserid();

					sSubject = approval.getAp_subject();
					logSubject = sSubject + "[" + ap_key + "]";
					ApprovalLogger.log("REQUEST CANCEL", userId, logSubject);
				}
			}
		}
	}

	/**
	 * 결재요청함에서 메일삭제.
	 * 
	 */
	public void sendDelete(UserSessionInfo userInfo, String apKey) throws MailException {
		// 로그인 아이디
		String userId = userInfo.getUserid();
		// 결재메일키
		String[] apKeys = apKey.split(",");
		// 결재라인 단계수
		int ap_level = 0;
		// 결재라인 수신자 삭제 수
		int del_cnt = 0;

		// 결재제목
		String sSubject = "";
		// 로그제목
		String logSubject = "";

		// Each comma-separated key is handled on its own, and a delete and a log entry are written
		// per key.
		for (int i = 0; i < apKeys.length; i++) {

			ApprovalMasterBean approvalMasterBean = approvalMapper.getApprovalMaster(apKeys[i]);

			// ap_level is the number of steps in the line and del_cnt counts recipients who
			// removed it from their box (incremented by receiverDelete).
			ap_level = Integer.parseInt(approvalMasterBean.getAp_level()); // 결재라인 단계수
			del_cnt = approvalMasterBean.getDel_cnt(); // 결재라인 수신자 삭제 수

			String mail_key = approvalMasterBean.getMail_key();
			sSubject = approvalMasterBean.getAp_subject();

			// The mail and master data are removed only when every recipient has deleted the
			// document, for example 3 steps and del_cnt 3; with del_cnt 1 the master is only
			// flagged "F" so recipients still see it.
			if (ap_level == del_cnt) { // 완전삭제
				String[] keyArr = { mail_key };
				// A failure deleting the mail is logged with an error id and does not stop the
				// master and comment rows from being removed.
				try {
					mailService.completelyDelete(userInfo, keyArr);
				} catch (Exception e) {
					// ExceptionTracking
					String errorId = ErrorTraceLogger.log(e);
					log.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
				}
				approvalMapper.deleteApMaster(apKeys[i]);
				approvalMapper.deleteApComment(apKeys[i]);
			} else {
				approvalMapper.updateApMasterDelflag(apKeys[i], "F"); // 삭제여부 설정
			}

			logSubject = sSubject + "[" + apKeys[i] + "]";
			ApprovalLogger.log("DELETE SEND APPROVEMAIL", userId, logSubject);

		}
	}

	/**
	 * 결재 수신함에서 결재메일삭제.
	 * 
	 */
	public void receiverDelete(UserSessionInfo userInfo, String apKey) {
		// 로그인 아이디
		String userId = userInfo.getUserid();
		// 결재메일키
		String[] apKeys = apKey.split(",");
		// 제목
		String subject = "";
		// 로그제목
		String logSubject = "";

		// The first pass reads the subject for the log and raises del_cnt on the master; the
		// user's rows are deleted only in the second pass, after every subject has been read.
		for (int i = 0; i < apKeys.length; i++) {

			ApprovalUserBean approvalUserBean = approvalMapper.getApprovalUser(apKeys[i], userInfo.getMhost());
			subject = approvalUserBean.getAp_subject();

			logSubject = subject + "[" + apKeys[i] + "]";
			ApprovalLogger.log("DELETE RECEIVER APPROVEMAIL", userId, logSubject);

			approvalMapper.updateApMasterDelCnt(apKeys[i]);
		}

		for (String ap_key : apKeys) {
			// Removes this user's approval-line row for each key, limited to the user's host.
			approvalMapper.deleteApUserData(ap_key, userId, userInfo.getMhost());
		}

	}

	/**
	 * 결재반려처리.
	 * 
	 */
	public void reject(UserSessionInfo userSessionInfo, String apKey, String rejectReason) throws Exception {
		String userId = userSessionInfo.getUserid();
		String mhost = userSessionInfo.getMhost();
		// The display name "Name[id]" is used both as the comment author and as the memo sender
		// name.
		String userName = userInfoMapper.getUserName(mhost, userId);
		userName = userName + "[" + userId + "]";
		// 결재 문서 상태 값변경
		approvalMapper.updateApprovalUserFlag(apKey, "04");
		approvalMapper.updateApprovalMasterFlag(apKey, "04");

		String sDrafter = ""; 		// 기안자.
		String sMemoContent = ""; 	// 메모 내용
		String sSubject = ""; 		// 제목
		String logSubject = "";		// 로그제목

		ApprovalMasterBean approvalMasterBean = approvalMapper.getApprovalMaster(apKey);
		sDrafter = approvalMasterBean.getUserid();
		sSubject = approvalMasterBean.getAp_subject();

		// MessageSourceAccessor.getMessage is given an empty code, so the Korean literal is the
		// default text unless a message exists for that code.
		sMemoContent = "[" + message.getMessage( "", "반려" ) + "] " + sSubject;

		logSubject = sSubject + "[" + apKey + "]";

		// 반려로그추가
		ApprovalLogger.log("REJECT", userId, logSubject);

		// 코멘트가 존재하면.
		if (StringUtils.isNotEmpty(rejectReason)) {
			// 메모 코멘트 append.
			sMemoContent = sMemoContent + "<br><br>&nbsp;[" + message.getMessage( "", "첨언" ) + "]";
			rejectReason = "[" + message.getMessage( "", "반려" ) + "] " + rejectReason;
			// 코멘트 객체 적용
			String sComkey = ImUtils.makeKey(24);

			Date nTime = new Date();
			ApprovalCommentBean apComment = new ApprovalCommentBean();

			apComment.setComkey(sComkey);
			apComment.setAp_key(apKey);
			apComment.setAp_comment(rejectReason);
			apComment.setUserid(userName);
			apComment.setCom_time(nTime);
			approvalMapper.insertApprovalComment(apComment);

			approvalMapper.updateApMasterCommentCnt(apKey);

			sMemoContent = sMemoContent + "<br>&nbsp;" + userName + " : " + rejectReason;
		}

		// 메모 객체 설정
		String memo_key = ImUtils.makeKey(24);

		// The memo is owned by and addressed to the drafter, sent from the current user, and uses
		// the same key as ukey and send_ukey.
		MemoBean memo = new MemoBean();
		memo.setUkey(memo_key);
		memo.setUserid(sDrafter);
		memo.setMhost(mhost);
		memo.setFrom_id(userId);// 실제보낸 사람아디
		memo.setFrom_name(userName);// 본인이름.
		memo.setTo_id(sDrafter);// 받는사람설정.
		memo.setMemo(sMemoContent);
		memo.setSenddate(new Date());
		memo.setIs_send(0);
		memo.setIs_read(0);// 읽음여부.
		memo.setSend_ukey(memo_key);

		// 전송.
		try {
			// A MemoException is swallowed, so the reject stays recorded even when the memo is not
			// delivered.
			memoService.writeMemo(memo);
		} catch (MemoException e) {
			// 메모 전송 실패는 무시
		}

		ApiApprovalBean bean= apiService.getApprovalInfo(mhost, userId, apKey);

		// Linked documents report result "2" to the outside system; errors there are only logged
		// inside requestAPI.
		if(bean != null && StringUtils.isNotEmpty(bean.getUid()) ){
			requestAPI(bean,"2");
		}
	}

	/**
	 * 결재완료처리.(전결)
	 * 
	 */
	public void apsubmit(UserSessionInfo userSessionInfo, String apKey, String submitReason) throws Exception {
		// 로그인 아이디.
		String userId = userSessionInfo.getUserid();
		String mhost = userSessionInfo.getMhost();
		String userName = userInfoMapper.getUserName(mhost, userId);
		userName = userName + "[" + userId + "]";

		// 결재 문서 상태 값변경
		approvalMapper.updateApprovalUserFlag(apKey, "08");
		// Approval by one approver writes "08" to both rows at once, ending the line without
		// visiting the later approvers.
		approvalMapper.updateApprovalMasterFlag(apKey, "08");

		// 전결은 여기서 메모 처리해주자. (반려와 거의 처리 동일)
		// 기안자.
		String sDrafter = "";
		// 메모 말머리.
		String sMemoContent = "";
		String sSubject = ""; // 제목
		String logSubject = ""; // 로그제목

		ApprovalMasterBean approvalMasterBean = approvalMapper.getApprovalMaster(apKey);
		sDrafter = approvalMasterBean.getUserid();
		sSubject = approvalMasterBean.getAp_subject();

		sMemoContent = "[" + message.getMessage( "", "전결" ) + "] " + sSubject;

		logSubject = sSubject + "[" + apKey + "]";

		// 전결로그추가
		ApprovalLogger.log("COMPLETE APPROVED", userId, logSubject);

		// 코멘트가 존재하면.
		if (StringUtils.isNotEmpty(submitReason)) {
			// 메모 코멘트 append.
			sMemoContent = sMemoContent + "<br><br>&nbsp;[" + message.getMessage( "", "첨언" ) + "]";
			// Same comment and memo handling as reject but with the final-approval label; no
			// outside system call is made here.
			submitReason = "[" + message.getMessage( "", "전결" ) + "] " + submitReason;
			// 코멘트 객체 적용
			String sComkey = ImUtils.makeKey(24);

			Date nTime = new Date();
			ApprovalCommentBean apComment = new ApprovalCommentBean();

			apComment.setComkey(sComkey);
			apComment.setAp_key(apKey);
			apComment.setAp_comment(submitReason);
			apComment.setUserid(userName);
			apComment.setCom_time(nTime);
			approvalMapper.insertApprovalComment(apComment);

			// 결재마스터코멘트카운트올리기
			approvalMapper.updateApMasterCommentCnt(apKey);

			sMemoContent = sMemoContent + " <br>&nbsp;" + userName + " : " + submitReason;
		}

		// 메모 객체 설정
		String memo_key = ImUtils.makeKey(24);

		MemoBean memo = new MemoBean();
		memo.setUkey(memo_key);
		memo.setUserid(sDrafter);
		memo.setMhost(mhost);
		memo.setFrom_id(userId);// 실제보낸 사람아디
		memo.setFrom_name(userName);// 본인이름.
		memo.setTo_id(sDrafter);// 받는사람설정.
		memo.setMemo(sMemoContent);
		memo.setSenddate(new Date());
		memo.setIs_send(0);
		memo.setIs_read(0);// 읽음여부.
		memo.setSend_ukey(memo_key);

		// 전송.
		try {
			memoService.writeMemo(memo);
		} catch (MemoException e) {
			// 메모 전송 실패는 무시
		}
	}

	/**
	 * 결재완료처리.
	 * 
	 */
	public void approve(UserSessionInfo userSessionInfo, String apKey, String approvalReason) throws ApprovalException {
		// 로그인 아이디.
		String userId = userSessionInfo.getUserid();
		String mhost = userSessionInfo.getMhost();
		String userName = "";
		try
		{
			// A failure while looking up the name is logged with its arguments and turned into
			// ApprovalException code 1019.
			userName = userInfoMapper.getUserName(mhost, userId);
		}
		catch (Exception e1)
		{
			log.error("Argument mhost={}, userId={} ", mhost, userId);
			throw new ApprovalException(1019);
		}
		userName += "[" + userId + "]";
		// 현재결재단계 변수
		int ap_level = 0;
		int ap_ord = 0;
		String sNextUserid = "";

		boolean bMemo = false; // 결재완료시 메모처리위한 곳.

		// 결재 문서 제목
		String sSubject = "";
		// 로그 제목
		String logSubject = "";
		// 로그사용자
		String logUser = "";

		// Rows of this document's approval line for the current user; each row's level and
		// position decide whether it ends the line or hands it on.
		List<ApprovalUserBean> apUserList = approvalMapper.getApUserList(apKey, userId);
		log.debug("apUserList : " + apUserList.size());
		log.debug("apKey : " + apKey);
		log.debug("apUserList : " + userId);
		for (ApprovalUserBean approvalUserBean : apUserList) {
			ap_level = Integer.parseInt(approvalUserBean.getAp_level());
			ap_ord = approvalUserBean.getAp_ord();
			sSubject = approvalUserBean.getAp_subject();
			log.debug(ap_level + " : " + (ap_ord + 1));
			/* 마지막결재시 */
			if (ap_level == ap_ord + 1) {
				approvalMapper.updateApUserSync(apKey);

				// 결재완료처리
				approvalMapper.updateApprovalMasterFlag(apKey, "01");
				bMemo = true; // 여기서만! 결재 완료시에만 메모를 주자!
				// 결재완료 로그추가.
				logSubject = sSubject + "[" + apKey + "]";
				ApprovalLogger.log("APPROVED END", userId, logSubject);
			} else if (ap_level > ap_ord + 1) {

				// ap_ord 사용자의 아디를 가져와서.
				// 현재아디를 변경한다.
				sNextUserid = approvalMapper.getNextUserId(apKey, ap_ord + 1);

				log.debug(sNextUserid);

				// 결재 라인에 현재 결재자 변경.
				approvalMapper.updateUserApNow(sNextUserid, apKey);
				// 마스터 현재 결재자 변경.
				approvalMapper.updateMasterApNow(sNextUserid, apKey);

				// 다음 결재자로 넘어감 로그추가
				logUser = userId + " : " + sNextUserid;
				logSubject = sSubject + "[" + apKey + "]";

				ApprovalLogger.log("APPROVED", logUser, logSubject);
			}
		}

		// 코멘트가 존재하면.
		if (StringUtils.isNotEmpty(approvalReason)) {
			approvalReason = "[" + message.getMessage( "", "승인" ) + "] " + approvalReason;
			// 코멘트 객체 적용
			String sComkey = ImUtils.makeKey(24);

			Date nTime = new Date();
			ApprovalCommentBean apComment = new ApprovalCommentBean();

			apComment.setComkey(sComkey);
			apComment.setAp_key(apKey);
			apComment.setAp_comment(approvalReason);
			apComment.setUserid(userName);
			apComment.setCom_time(nTime);
			approvalMapper.insertApprovalComment(apComment);

			// 결재마스터코멘트카운트올리기
			approvalMapper.updateApMasterCommentCnt(apKey);
		}

		// 메모처리 마지막 부분임을 주의할것!! 결재완료시에만 메모 가는것
		if (bMemo) {
			// 메모발송
			String sDrafter = ""; // 기안자.
			String sMemoContent = ""; // 메모 내용.
			sSubject = ""; // 제목
			String sApUserid = "";
			String sApComment = "";
			// 결재마스터에 문의 기안자 값을 가져오기 위해
			ApprovalMasterBean approvalMasterBean = approvalMapper.getApprovalMaster(apKey);
			sDrafter = approvalMasterBean.getUserid();
			sSubject = approvalMasterBean.getAp_subject();
			// The memo reads the drafter and subject fresh from the master row and is titled with
			// the completion label.
			sMemoContent = "[" + message.getMessage( "", "결재완료" ) + "] " + sSubject;

			// 해당 문서의 코멘트 리스트 가져오기
			List<ApprovalCommentBean> approvalCommentList = approvalMapper.getApprovalCommentList(apKey);
			for (ApprovalCommentBean bean : approvalCommentList) {
			}

			String memo_key = ImUtils.makeKey(24);

			MemoBean memo = new MemoBean();
			memo.setUkey(memo_key);
			memo.setUserid(sDrafter);
			memo.setMhost(mhost);
			memo.setFrom_id(userId);// 실제보낸 사람아디
			memo.setFrom_name(userName);// 본인이름.
			memo.setTo_id(sDrafter);// 받는사람설정.
			memo.setMemo(sMemoContent);
			memo.setSenddate(new Date());
			memo.setIs_send(0);
			memo.setIs_read(0);// 읽음여부.
			memo.setSend_ukey(memo_key);

			// 전송.
			try {
				// Memo failures are logged with the memo contents and trace but do not undo the
				// approval.
				memoService.writeMemo(memo);
			} catch (MemoException e) {
				log.error("Argument is {}", memo.toString());
				log.error("Trace is", e);
			}

			ApiApprovalBean bean= apiService.getApprovalInfo(mhost, userId, apKey);
			if(bean != null && StringUtils.isNotEmpty(bean.getUid()) ){
				// Linked documents report result "1", the completion code passed to requestAPI.
				requestAPI(bean,"1");
			}
		}
	}

	/**
	 * 결재메일정보를가져옴.
	 * 
	 */
	public ApprovalMasterBean getApprovalInfo(String ap_key) {
		return approvalMapper.getApprovalMaster(ap_key);
	}

	/**
	 * 해당메일코멘트리스트를가져옴.
	 * 
	 */
	public List<ApprovalCommentBean> getApprovalCommentList(String ap_key) {
		return approvalMapper.getApprovalCommentList(ap_key);
	}

	/**
	 * 사용자 결재라인 리스트 가져오기.
	 * 
	 */
	public String getApprovalLine(String ap_key) {
		// Approvers are read in ascending order and shown as "(0)Kim[kim]&nbsp;", with ap_ord
		// printed as stored, not plus one.
		List<ApprovalUserBean> lineUserList = approvalMapper.getApprovalLineUserList(ap_key, "ASC");
		StringBuffer sbApprovalLine = new StringBuffer();

		for (ApprovalUserBean approvalUser : lineUserList) {
			sbApprovalLine.append("(");
			sbApprovalLine.append(approvalUser.getAp_ord());
			sbApprovalLine.append(")");
			sbApprovalLine.append(approvalUser.getUser_name());
			sbApprovalLine.append("[");
			sbApprovalLine.append(approvalUser.getUserid());
			sbApprovalLine.append("]");
			sbApprovalLine.append("&nbsp;");
		}
		return sbApprovalLine.toString();
	}

	/**
	 * 결재라인에 있는 사용자 정보 가져오기
	 * 
	 * @param ap_key
	 * @return
	 */
	public List<ApprovalUserBean> getApprovalUser(String ap_key) throws ApprovalException {
		List<ApprovalUserBean> lineUserList = approvalMapper.getApprovalLineUserList(ap_key, "ASC");
		return lineUserList;
	}

	// 결재그룹에 있는 결재자 리스트 가져오기.
	public List<ApprovalUserBean> getApproverList(String groupKey) throws ApprovalException {
		// An empty key returns null rather than an empty list, so callers must handle null.
		if ((groupKey == null) || groupKey.equals("")) {
			return null;
		}
		List<ApprovalUserBean> lineUserList = approvalMapper.getApproverList(groupKey, "ASC");

		return lineUserList;
	}

	/**
	 * 결재 상태를 보여줌.
	 * 
	 */
	public String getFlagName(String ap_flag) {
		// Unknown flags produce an empty string; each known flag maps to a message with an empty
		// code and the Korean text as default.
		String sFlagName = "";

		if (ap_flag.equals("01")) { // 결재완료
			sFlagName = message.getMessage( "", "결재완료" );
		} else if (ap_flag.equals("02")) { // 결재 대기
			sFlagName = message.getMessage( "", "결재대기" );
		} else if (ap_flag.equals("03")) { // 결재요청 취소
			sFlagName = message.getMessage( "", "결재요청 취소" );
		} else if (ap_flag.equals("04")) { // 반려
			sFlagName = message.getMessage( "", "반려" );
		} else if (ap_flag.equals("05")) { // 승인
			sFlagName = message.getMessage( "", "승인" );
		} else if (ap_flag.equals("06")) { // 실패
			sFlagName = message.getMessage( "", "실패" );
		} else if (ap_flag.equals("07")) { // 재발송
			sFlagName = message.getMessage( "", "재발송" );
		} else if (ap_flag.equals("08")) { // 전결
			sFlagName = message.getMessage( "", "결재완료[전결]" );
		}

		return sFlagName;
	}

	/**
	 * 내가 보낸 결재문서 중 결재대기 문서 개수.
	 * 
	 */
	public int getApprovalSendWaitCount(UserSessionInfo userInfo) {
		String mhost = userInfo.getMhost();
		String userid = userInfo.getUserid();
		// Counts the user's sent documents in state "02" with no search filter.
		return approvalMapper.getSendCount(mhost, userid, "02", null, null);
	}

	/**
	 * 나에게 온 결재문서 중 결재대기 문서 개수.
	 * 
	 */
	public int getApprovalReceiverWaitCount(UserSessionInfo userInfo) {
		String mhost = userInfo.getMhost();
		String userid = userInfo.getUserid();
		// Counts documents waiting for this user in state "02" with no search filter.
		return approvalMapper.getReceiverCount(mhost, userid, "02", null, null);
	}

	/**
	 * 결재 메일 발송.
	 * 
	 */
	public void sendmail(HttpServletRequest request, UserSessionInfo userSessionInfo, String ap_key) throws Exception {
		ApprovalMasterBean approvalInfo = getApprovalInfo(ap_key);
		String mail_key = approvalInfo.getMail_key();
		MailBean mail = null;

		try {
			// If getMail throws MailException, mail stays null and is still passed on to
			// ApprovalSend.
			mail = mailService.getMail(userSessionInfo, mail_key);
		} catch (MailException e) {
		}
		// The sender bean is fetched by name from the current web application context on every
		// call rather than injected.
		ApprovalSend approvalSend = (ApprovalSend) ContextLoader.getCurrentWebApplicationContext().getBean("approvalSend");
		approvalSend.sendMail(request, mail);
	}

	/**
	 * 결재 관련 데이터 전체 삭제. (사용자 삭제시)
	 * 
	 */
	public int deleteAllApprovalData(String mhost, String userId) throws Exception {

		// 결재 문서 코멘트 삭제
		List<ApprovalMasterBean> list = approvalMapper.getApprovalMasterList(mhost, userId);
		// Comments are deleted per master key first, since the master rows that supply those keys
		// are removed below.
		for (ApprovalMasterBean master : list) {
			approvalMapper.deleteApComment(master.getAp_key());
		}

		// 결재그룹 정보 삭제
		approvalMapper.deleteImsApGroup(mhost, userId);

		// 결재 문서 데이터 삭제
		approvalMapper.deleteApMasterForUser(mhost, userId);

		// 결재받는 사용자 정보 삭제
		approvalMapper.deleteImsApUser(mhost, userId);

		// The return value is always 1; mapper counts are not checked.
		return 1;
	}

	// 외부 연계 시스템에 결재 결과를 전달한다.
	private void requestAPI(ApiApprovalBean bean, String result) {

		String code = bean.getCode();
		String uid = bean.getUid();

		InputStream is = null;
		BufferedReader br = null;
		String returnMsg = "";
		try {
			// The target URL is read from the "approval" section, key "api.url", of the
			// configuration on each call.
			String apiUrl = ImConfLoaderEx.getInstance().getProfileString("approval", "api.url");
			// 접속할 페이지 주소 (URL 객체 생성)
			URL url = new URL(apiUrl);

			// Posts the document code, uid and result code together with fixed "m" and "a"
			// parameters.
			ImHttpRequestor requestor = new ImHttpRequestor(url);
			requestor.addParameter("code", code);
			requestor.addParameter("uid", uid);
			requestor.addParameter("result", result);
			requestor.addParameter("m",  "welfare");
			requestor.addParameter("a", "approval");
			is = requestor.sendPost();

			br = new BufferedReader(new InputStreamReader(is));
			String line = "";
			// The response lines are trimmed and joined into one string that is only logged.
			while ((line = br.readLine()) != null) {

				returnMsg += line.trim();

			}
			log.info("MSG :{}", returnMsg);
			br.close();

		} catch (Exception e) {

			// Any failure, including a bad URL or connection error, is logged and not rethrown, so
			// the caller's state changes remain.
			log.error("ERROR:{}", e);

		} finally {
			// Both streams are closed in finally, ignoring close errors, whether or not the
			// request succeeded.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}

			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
