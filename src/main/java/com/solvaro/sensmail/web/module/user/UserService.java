/*
 * Manages mail user accounts for a domain (mhost) on top of UserInfoMapper: creating users,
 * reading and updating single user and option rows, listing and paging users, and building the
 * per-login UserSessionInfo. Account creation goes through addUser, which builds a UserInfoBean
 * from the form and hands it to insertUser. insertUser checks the license file, the capacity-group
 * quota, the domain user limit and duplicate ids before inserting, then seeds mailboxes and quick
 * menu settings and rewrites the capacity and domain user totals. getUserSessionInfo combines the
 * domain, group, user and option rows with the request's user agent, using getMailBoxKey for
 * folder keys and getPermission for the application list. Many other methods require non-empty
 * mhost and user id, throw AdminException(1000) otherwise, and write a fresh bean that holds only
 * the key and the changed field.
 */
package com.solvaro.sensmail.web.module.user;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.client.ClientInfo;
import com.solvaro.security.ImSecurityLib;
import com.solvaro.sensmail.web.app.webmail.config.form.UserInfoForm;
import com.solvaro.sensmail.web.app.webmail.config.service.ConfigService;
import com.solvaro.sensmail.web.app.webmail.mail.model.MailBoxKey;
import com.solvaro.sensmail.web.app.webmail.manager.service.AdminAuthService;
import com.solvaro.sensmail.web.app.webmail.manager.service.GroupManagementService;
import com.solvaro.sensmail.web.app.webmail.manager.service.UserManagementService;
import com.solvaro.sensmail.web.app.webmail.publicaddress.service.PublicAddressService;
import com.solvaro.sensmail.web.common.ImNameParser;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.AdminPermission;
import com.solvaro.sensmail.web.common.model.Permission;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.common.service.PartNumberService;
import com.solvaro.sensmail.web.common.service.TableNumberService;
import com.solvaro.sensmail.web.database.domain.CapacityInfoBean;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.domain.DomainOptionInfo;
import com.solvaro.sensmail.web.database.domain.GroupInfoBean;
import com.solvaro.sensmail.web.database.domain.GroupOptionBean;
import com.solvaro.sensmail.web.database.domain.QuickMenuFunctionBean;
import com.solvaro.sensmail.web.database.domain.UserInfoAliasBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoOptionBean;
import com.solvaro.sensmail.web.database.domain.UserInfoOptionLangBean;
import com.solvaro.sensmail.web.database.mapper.DomainInfoMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.AccountException;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.capacity.CapacityService;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.solvaro.sensmail.web.module.mobile.MobileAppJidService;
import com.solvaro.sensmail.web.module.quickmenu.QuickMenuService;
import com.solvaro.sensmail.web.module.virtualdomain.VirtualDomainService;
import com.solvaro.sensmail.web.module.virtualid.VirtualIdService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserService {
	/**
	 * Every field is injected by Spring, and apart from the logger the class holds no other state,
	 * so the synchronized addUser is its only locking.
	 */
	@Autowired
	protected UserInfoMapper userInfoMapper;
	@Autowired
	protected DomainInfoMapper domainInfoMapper;
	@Autowired
	protected DomainService domainService;
	@Autowired
	protected CapacityService capacityService;
	@Autowired
	protected ConfigService configService;
	@Autowired
	protected TableNumberService tableNumberService;
	@Autowired
	protected PartNumberService partNumberService;
	@Autowired
	protected UserManagementService userManagementService;
	/**
	 * Used only by addUser, and only when ImsConstant.USE_APPLICATION is on.
	 */
	@Autowired
	private MobileAppJidService jidService;
	/**
	 * Used only by insertUser, to read the domain's quick menu functions and write the new user's
	 * quick menu config.
	 */
	@Autowired
	private QuickMenuService quickmenuService;
	@Autowired
	private GroupManagementService groupManagementService;

	/**
	 * Used only by getUserSessionInfo, for admins when ImsConstant.USE_FILTERING is on.
	 */
	@Autowired
	private AdminAuthService adminAuthService;

	/**
	 * This service and the next two are used only by getAvailableMyEmailList.
	 */
	@Autowired
	private VirtualIdService virtualIdService;

	@Autowired
	private VirtualDomainService virtualDomainService;

	@Autowired
	private PublicAddressService publicAddressService;

	private final Logger log = LoggerFactory.getLogger(UserService.class);

	/**
	 * 사용자 정보의 로그인과 관련된 데이터를 업데이트 한다.
	 * 
	 * @param mhost
	 * @param userId
	 * @param ip 현재 로그인한 사용자의 ip
	 */
	public void updateUserInfoByLogin(String mhost, String userId, String ip) throws AccountException {
		// Before storing, the IP is cut to at most 30 bytes in ImsConstant.DATABASE_CHARSET, and
		// the current time is stored with it. Every failure ends as AccountException(1019) with
		// the parameters logged, including the zero-row case below, whose own exception is caught
		// by this block.
		try {
			int result = userInfoMapper.updateUserInfoByLogin(mhost, userId,
					ImStringUtil.stringCutterByte(ip, 30, ImsConstant.DATABASE_CHARSET), new Date());
			// A zero update count means no row matched mhost and userId.
			if (result == 0) {
				log.error("updateUserInfoByLogin - updateCount={}", result);
				log.error("PARAMETER IS MHOST ={}", mhost);
				log.error("PARAMETER IS userId ={}", userId);
				log.error("PARAMETER IS ip ={}", ip);
				throw new AccountException(1019);
			}
		} catch (Exception e) {
			log.error("PARAMETER IS MHOST ={}", mhost);
			log.error("PARAMETER IS userId ={}", userId);
			log.error("PARAMETER IS ip ={}", ip);
			throw new AccountException(1019);
		}
	}

	/**
	 * Writes the given current mail size for one user through updateUserInfo. A fresh bean carries
	 * only the key and currsize, and no argument checks are made.
	 */
	public void updateMailCurrSize(String mhost, String userid, long currsize) throws Exception {
		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.setMhost(mhost);
		userInfoBean.setUserid(userid);
		userInfoBean.setCurrsize(currsize);
		userInfoMapper.updateUserInfo(userInfoBean);
	}

	/**
	 * The user row and the option row are written in one transaction, which rolls back on any
	 * Exception. Because the method is synchronized, two calls on this bean cannot interleave the
	 * limit, duplicate and count steps of insertUser.
	 */
	@Transactional(rollbackFor = Exception.class)
	public synchronized void addUser(UserInfoForm form, String language) throws Exception {
		String mhost = form.getMhost();
		String userid = form.getUserId();
		String passwd = form.getPasswd();
		// mhost, user id and password must all be non-empty. The log line records only whether the
		// password was empty, never its value.
		if (form == null || !ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(form.getUserId())
				|| !ImCheckUtil.isNotEmpty(form.getPasswd())) {
			log.error("Argument is mhost:{} / userid : {} / passwd empty : {}", mhost, form.getUserId(),
					!ImCheckUtil.isNotEmpty(form.getPasswd()));
			throw new AdminException(1000);
		}

		// User ids are stored lower-case, so a form value of "Kim" is inserted and
		// duplicate-checked as "kim".
		userid = userid.toLowerCase();
		String name = form.getName();
		// When no full name is given, one is built from the first, middle and family names by
		// ImNameParser.mergeName.
		if (!ImCheckUtil.isNotEmpty(name)) {
			name = ImNameParser.mergeName(form.getFirst_name(), form.getMiddle_name(), form.getFamily_name());
		}

		UserInfoBean userInfo = new UserInfoBean();
		userInfo.setUserid(userid);
		userInfo.setMhost(mhost);
		// GID가 정상적으로 세팅되지 않았을 때는 기본 그룹에 포함시킨다.
		int gid = ImStringUtil.parseInt(form.getGroupId());
		if (gid < GroupInfoBean.DEFAULT_GROUP)
			gid = GroupInfoBean.DEFAULT_GROUP;
		userInfo.setGid(gid);
		userInfo.setPasswd(passwd);
		if (ImsConstant.USE_APPLICATION) {
			String jid = jidService.getJID(userid, mhost);
			// A null JID or "-1" counts as none and leaves the bean's jid unset.
			if (jid != null && !jid.equals("-1"))
				userInfo.setJid(jid);
		}
		userInfo.setName(name);
		userInfo.setFamily_name(form.getFamily_name());
		userInfo.setMiddle_name(form.getMiddle_name());
		userInfo.setFirst_name(form.getFirst_name());
		userInfo.setDept(form.getDept());
		userInfo.setPosition(form.getPosition());
		userInfo.setOffice_no(form.getOffice_no());
		userInfo.setPerms(form.getPerms());
		userInfo.setUtype(form.getUtype());
		userInfo.setJob(form.getJob());
		userInfo.setJumin(form.getJumin());

		userInfo.setEmail(form.getEmail());
		userInfo.setPwd_type(ImsConstant.PASS_SECU_TYPE);
		int receiver_enable = 1;
		if (ImsConstant.USE_EMERGENCY_EMAIL)
			receiver_enable = 0; // 이머전시 이메일 기능 사용할 때 기본값은 0
		userInfo.setReceiver_enable(receiver_enable);
		// insertUser must run first. It fills table and part numbers, sizes and flags on this
		// bean, and it throws on a license, quota, limit or duplicate failure, so a rejected
		// account never gets an option row.
		insertUser(userInfo);

		UserInfoOptionBean userInfoOption = new UserInfoOptionBean();
		userInfoOption.setUserid(userid);
		userInfoOption.setMhost(mhost);
		userInfoOption.setSex(form.getSex());
		userInfoOption.setBirthday(form.getBirth());
		userInfoOption.setSl_flag(form.getSl_flag());
		userInfoOption.setZipcode(form.getZipcode());
		userInfoOption.setAddress(form.getAddress());
		userInfoOption.setTel(form.getTel());
		userInfoOption.setHandphone(form.getHandphone());
		// New users start with the text-button option at 1, which getUserSessionInfo later reads
		// as useTextBtn true.
		userInfoOption.setUse_text_btn(1);
		userInfoMapper.insertUserOption(userInfoOption);
	}

	/**
	 * Builds the folder keys. The three shared views use fixed keys, and each personal folder key
	 * is its name plus "_" and the user id, so userId "kim" gives "Inbox_kim", "Sent_kim" and so
	 * on. mhost is only checked for emptiness and is not part of any key.
	 */
	public MailBoxKey getMailBoxKey(String mhost, String userId) throws Exception {
		if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userId)) {
			MailBoxKey mailBoxKey = new MailBoxKey();
			mailBoxKey.setTotal("TOTAL");
			mailBoxKey.setNew("NEWMAIL");
			mailBoxKey.setStar("STAR");
			mailBoxKey.setTome("Tome_" + userId);
			mailBoxKey.setInbox("Inbox_" + userId);
			mailBoxKey.setDrafts("Drafts_" + userId);
			mailBoxKey.setTrash("Trash_" + userId);
			mailBoxKey.setSpam("Spam_" + userId);
			mailBoxKey.setSent("Sent_" + userId);
			mailBoxKey.setWork("Work_" + userId);
			mailBoxKey.setAuth("Auth_" + userId);
			mailBoxKey.setApproval("Approval_" + userId);
			mailBoxKey.setForever("Forever_" + userId);
			return mailBoxKey;
		} else {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", userId);
			throw new AdminException(1000);
		}
	}

	/**
	 * Returns the mapper's result unchanged. Empty arguments throw AdminException(1000) instead of
	 * querying.
	 */
	public UserInfoBean getUserInfo(String mhost, String userId) throws Exception {
		if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userId)) {
			return userInfoMapper.getUserInfo(mhost, userId);
		} else {
			log.error("Argument mhost = {}", mhost);
			log.error("Argument userId = {}", userId);
			throw new AdminException(1000);
		}
	}

	/**
	 * Looks up a user by name and email within a domain. All three arguments are required.
	 */
	public UserInfoBean getUserInfoBySearchId(String mhost, String name, String email) throws Exception {
		if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(name) && ImCheckUtil.isNotEmpty(email)) {
			return userInfoMapper.getUserInfoBySearchId(mhost, name, email);
		} else {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", name);
			log.error("Argument is {}", email);
			throw new AdminException(1000);
		}
	}

	public UserInfoOptionBean getUserInfoOption(String mhost, String userid) throws Exception {
		if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userid)) {
			return userInfoMapper.getUserInfoOption(mhost, userid);
		} else {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", userid);
			throw new AdminException(1000);
		}
	}

	/**
	 * Unfiltered variant that delegates to getUserListAll with no argument check.
	 */
	public List<UserInfoBean> getUserList() throws Exception {
		return userInfoMapper.getUserListAll();
	}

	public List<UserInfoBean> getUserList(String mhost) throws Exception {
		if (!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is {}", mhost);
			throw new AdminException(1000);
		}
		return userInfoMapper.getUserListByDomain(mhost);
	}

	/**
	 * 해당 그룹아이디에 해당하는 사용자 리스트를 반환한다.
	 * 
	 * @param gid 그룹아이디
	 * @return 조회된 결과 객체
	 */
	public List<UserInfoBean> getUserList(String mhost, String gid) throws Exception {
		// mhost and the group id are both required, and gid reaches the mapper as the string it
		// was given.
		if (!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is {}", mhost);
			throw new AdminException(1000);
		}
		if (!ImCheckUtil.isNotEmpty(gid)) {
			log.error("Argument is {}", gid);
			throw new AdminException(1000);
		}
		return userInfoMapper.getUserListByGid(mhost, gid);
	}

	/**
	 * 검색 기준에 맞는 사용자 리스트를 반환한다.
	 * 
	 * @return 검색 조건에 맞는 사용자 리스트
	 */
	public List<UserInfoBean> getSrchUserList(String mhost, String srch_text) throws Exception {
		if (!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument mhost is {}", mhost);
			throw new AdminException(1000);
		}
		if (!ImCheckUtil.isNotEmpty(srch_text)) {
			log.error("Argument srch_text is {}", srch_text);
			throw new AdminException(1000);
		}

		// A mapper failure is logged with a fresh ErrorTraceLogger id and rethrown unchanged,
		// whereas getUserName converts failures to AdminException(1019).
		try {
			return userInfoMapper.getSrchUserList(mhost, srch_text);
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.getId();
			log.error("[{}] getSrchUserList Error", errorId);
			throw e;
		}
	}

	/**
	 * 사용자 아이디로 사용자의 이름을 조회한다.
	 * 
	 * @return 조회된 사용자 이름
	 */
	public String getUserName(String mhost, String userid) throws Exception {
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userid)) {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", userid);
			throw new AdminException(1000);
		}
		// A mapper failure becomes AdminException(1019). The original exception is neither
		// attached nor logged.
		try {
			return userInfoMapper.getUserName(mhost, userid);
		} catch (Exception e) {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", userid);
			throw new AdminException(1019);
		}
	}

	/**
	 * 세션에 등록하기 위해 필요한 사용자 정보를 객체로 만든다.
	 * 
	 * @param userInfo 사용자 정보 객체
	 * @return 세션 등록으로 이용되어지는 사용자 정보 객체
	 */
	public UserSessionInfo getUserSessionInfo(HttpServletRequest request, DomainInfoBean domainInfo,
			UserInfoBean userInfo, String language) throws Exception {
		// The user-agent header, which is null when the request has none, is stored on the session
		// and also parsed by ClientInfo for the IE and OS checks below.
		String user_agent = request.getHeader("user-agent");
		String mhost = domainInfo.getMhost();
		String userid = userInfo.getUserid();
		UserSessionInfo userSessionInfo = new UserSessionInfo();
		userSessionInfo.setAhost(domainInfo.getAhost());
		// The session takes mhost from the user row but ahost from the domain row.
		userSessionInfo.setMhost(userInfo.getMhost());
		userSessionInfo.setTbl_no(userInfo.getTbl_no());
		userSessionInfo.setPart_no(userInfo.getPart_no());
		userSessionInfo.setUserid(userInfo.getUserid());
		// name and realName start out equal. name is replaced by the nickname further down when
		// one exists, so realName always keeps the stored name.
		userSessionInfo.setName(userInfo.getName());
		userSessionInfo.setRealName(userInfo.getName());
		userSessionInfo.setGid(String.valueOf(userInfo.getGid()));
		userSessionInfo.setUtype(userInfo.getUtype());
		// Only a perms value of "A", in any letter case, marks the user as manager. The same test
		// gates the filtering-manager lookup below.
		userSessionInfo.setManager(userInfo.getPerms().equalsIgnoreCase("A") ? true : false);
		userSessionInfo.setUser_agent(user_agent);

		GroupInfoBean groupInfo = groupManagementService.getGroupInfo(mhost, userInfo.getGid());

		// A null group from getGroupInfo is accepted. getPermission then grants nothing from the
		// group and only applies the domain removals.
		Permission permission = getPermission(domainInfo, groupInfo, userInfo);
		userSessionInfo.setPermission(permission);

		ClientInfo clientInfo = ClientInfo.getClientInfo(user_agent);
		boolean use_activex = (userInfo.getUse_activex() == 1) ? true : false;
		// With component upload on, ActiveX stays on only if the user enabled it and the browser
		// is Internet Explorer. With USE_COMPONENT_UPLOAD off, the stored flag is kept whatever
		// the browser.
		if (ImsConstant.USE_COMPONENT_UPLOAD && use_activex) {
			log.debug("clientInfo is IE : {} - {}", userInfo.getUserid(), clientInfo.isInternetExploer());
			if (clientInfo.isInternetExploer() == false) {
				use_activex = false;
			}
		}

		long pdssize = userInfo.getPdssize();
		long mboxsize = userInfo.getMboxsize();
		String capacityGroupId = domainInfo.getCapgroup_id();
		// This applies to a non-package build in a capacity group. If the group has use_quota
		// other than 1, its tot_size replaces both the webhard and the mailbox size. If use_quota
		// is 1, the user's own sizes stay. The session is marked as in the group even when the
		// group row is missing.
		if (!ImsConstant.IS_PACKAGE && StringUtils.isNotEmpty(capacityGroupId)) {
			CapacityInfoBean bean = capacityService.getCapacityInfo(capacityGroupId);
			if (bean != null) {
				if (bean.getUse_quota() != 1) {
					long give_size = bean.getTot_size();
					pdssize = give_size;
					mboxsize = give_size;
				}
			}
			userSessionInfo.setCapgroupid(capacityGroupId);
			userSessionInfo.setCapgroup(true);
		}
		userSessionInfo.setPdssize(pdssize);
		userSessionInfo.setMboxsize(mboxsize);
		userSessionInfo.setUse_activex(use_activex);
		// Nullable Integer columns such as guest_perm and isspam read as 0 when null, and the
		// block flags below are true only for an exact 1.
		userSessionInfo.setGuest_perm(userInfo.getGuest_perm() != null ? userInfo.getGuest_perm().intValue() : 0);
		userSessionInfo.setFilesize(domainInfo.getFilesize());
		userSessionInfo.setPwd_type(userInfo.getPwd_type());
		userSessionInfo.setAuth_key(userInfo.getAuth_ukey());
		userSessionInfo.setAttachsize(userInfo.getAttachsize());
		if (StringUtils.isNotEmpty(userInfo.getNickname())) {
			userSessionInfo.setName(userInfo.getNickname());
		}
		String email = userInfo.getUserid() + "@" + userInfo.getMhost();
		if (StringUtils.isNotEmpty(userInfo.getDefault_email())) {
			email = userInfo.getDefault_email();
		}
		userSessionInfo.setEmail(email);
		if (ImsConstant.USE_WORKFOLDER) {
			userSessionInfo.setUse_workmbox(userInfo.getUse_workmbox() == 1 ? (true) : (false));
		}
		
		// The forever-folder flag comes only from the global constant, never from a user column.
		userSessionInfo.setUse_forevermbox(
				ImsConstant.USE_FOREVERFOLDER);

		MailBoxKey mailBoxKey;
		// getMailBoxKey throws only when mhost or userid is empty, and that exception passes
		// straight to the caller.
		try {
			mailBoxKey = getMailBoxKey(userInfo.getMhost(), userInfo.getUserid());
		} catch (Exception e) {
			throw e;
		}
		userSessionInfo.setMailBoxKey(mailBoxKey);
		userSessionInfo.setBlockBody(userInfo.getBlock_body());
		userSessionInfo.setLogintime(new Date());
		userSessionInfo.setSkin(userInfo.getMail_skin());
		userSessionInfo.setLast_access(userInfo.getLastaccess());
		userSessionInfo.setAccess_ip(userInfo.getRemoteip());
		userSessionInfo.setLast_pwd_date(userInfo.getPwd_date());
		userSessionInfo.setCountry_code(userInfo.getCountry_code());
		userSessionInfo.setSmscid(domainInfo.getSms_cid());
		userSessionInfo.setTenantid(userInfo.getTenantid());
		userSessionInfo.setSpamLevel(userInfo.getIsspam() != null ? userInfo.getIsspam().intValue() : 0);
		userSessionInfo.setBlockNullto(userInfo.getBlock_nullto() != null && userInfo.getBlock_nullto().intValue() == 1);
		userSessionInfo.setBlockEng(userInfo.getBlock_eng() != null && userInfo.getBlock_eng().intValue() == 1);
		userSessionInfo.setUseAllSpam(domainInfo.getUse_allspam() == 1);

		// Admins get a filtering-manager flag only when filtering is enabled. The auth key is read
		// again through userManagementService, and adminAuthService resolves it to an
		// AdminPermission.
		if (ImsConstant.USE_FILTERING && "A".equalsIgnoreCase(userInfo.getPerms())) {
			String auth_ukey = userManagementService.getUserAuthKey(userSessionInfo.getMhost(),
					userSessionInfo.getUserid());
			AdminPermission adminPermission = adminAuthService.getPermission(auth_ukey);
			userSessionInfo.setFilteringManager(adminPermission.isFilter());
		} // end if

		// The remaining settings come from the option row attached to userInfo. That row must be
		// present, and so must its numeric fields such as sess_time, use_text_btn, pagesize and
		// default_fontsize, because they are unboxed with intValue().
		UserInfoOptionBean userInfoOption = userInfo.getOption();

		// When the domain's manager-session option is "1", its time overrides the user's own
		// value. Either value is multiplied by 60, so 30 becomes 1800.
		if ("1".equals(domainInfo.getOption().getUse_manager_session())) {
			userSessionInfo
					.setSess_time(ImStringUtil.parseInt(domainInfo.getOption().getUse_manager_session_time()) * 60);
		} else {
			userSessionInfo.setSess_time(userInfoOption.getSess_time().intValue() * 60);

		}
		if (userInfoOption.getUse_text_btn().intValue() == 1)
			userSessionInfo.setUseTextBtn(true);

		// An empty timezone defaults to "9" and an empty temp-save time to "0". Both are kept as
		// strings.
		String timeZone = userInfoOption.getTimezone();
		if (StringUtils.isEmpty(timeZone))
			timeZone = "9";
		userSessionInfo.setTimeZone(timeZone);

		String tempsave = userInfoOption.getTempsave_time();
		if (StringUtils.isEmpty(tempsave))
			tempsave = "0";
		userSessionInfo.setTempSaveTime(tempsave);
		userSessionInfo.setMail_cancel_time(userInfoOption.getMail_cancel_time());
		userSessionInfo.setUse_search_mbox(userInfoOption.getUse_search_mbox().intValue() == 1 ? true : false);
		userSessionInfo.setSend_preview(Integer.toString(userInfoOption.getSend_preview().intValue()));
		userSessionInfo.setUse_view_receiver(userInfoOption.getUse_view_receiver().intValue() == 1 ? true : false);

		// A page size smaller than the first entry of ImsConstant.pagesize_item is raised to that
		// entry. For example, if the entry were 10, a stored 5 would become 10 and 20 would stay
		// 20.
		int minPagesize = ImsConstant.pagesize_item[0];
		userSessionInfo.setPagesize(userInfoOption.getPagesize().intValue() < minPagesize ? minPagesize
				: userInfoOption.getPagesize().intValue());

		// The charset comes from the option row for the requested language. It falls back to utf-8
		// when that row is missing or its charset is null or empty.
		String default_character = "utf-8";
		UserInfoOptionLangBean optionLangBean = userInfoMapper.getUserInfoOptionLang(userInfo.getMhost(),
				userInfo.getUserid(), language);
		if (optionLangBean != null) {
			if (optionLangBean.getChar_set() != null && !optionLangBean.getChar_set().equals("")) {
				default_character = optionLangBean.getChar_set();
			}
		}
		userSessionInfo.setDefault_charset(default_character);

		// An empty signature selection defaults to "0".
		String default_sign = userInfo.getSign();
		if (StringUtils.isEmpty(default_sign))
			default_sign = "0";
		userSessionInfo.setDefault_sign(default_sign);
		userSessionInfo.setMail_viewStyle(userInfoOption.getView_style());
		userSessionInfo.setSch_time_type(userInfoOption.getSch_time_type());
		userSessionInfo.setSch_view_type(userInfoOption.getSch_view_type());
		userSessionInfo.setSch_week_first(userInfoOption.getSch_week_first());
		userSessionInfo.setUseQuickMenu(userInfoOption.getQuick_menu()); // Quick메뉴를 사용할지 안쓸지
		userSessionInfo.setUse_rss("1".equals(userInfoOption.getUse_rss()) ? true : false); 

		// With USE_LITE on, the stored interface type is used, or the option row's mobile_ui for
		// the OS codes listed below. Type 0 selects "express" and 2 selects "lite"; any other
		// value sets the interface type but leaves the UI name unset. With USE_LITE off, every
		// session gets type 0 and "express".
		if (ImsConstant.USE_LITE) {
			int interface_type = userInfo.getInterface_type();
			// 모바일 OS에서는 모바일 UI 설정을 사용한다.
			if (clientInfo.getOs() == 15 || clientInfo.getOs() == 13 || clientInfo.getOs() == 14
					|| clientInfo.getOs() == 10) {
				interface_type = userInfoOption.getMobile_ui();
			}
			userSessionInfo.setInterfaceType(interface_type);
			if (interface_type == 0) {
				userSessionInfo.setUI("express");
			} else if (interface_type == 2) {
				userSessionInfo.setUI("lite");
			}
		} else {
			userSessionInfo.setInterfaceType(0);
			userSessionInfo.setUI("express");
		}

		// notice_newmail must be non-null because it is unboxed. SMS use is set only when USE_SMS
		// is on, and it is true only for the stored string "1".
		userSessionInfo.setNoticeMail(userInfo.getNotice_newmail().intValue() == 1 ? true : false);
		if (ImsConstant.USE_SMS) {
			userSessionInfo.setUseSms("1".equals(userInfo.getSms()) ? true : false);
		}

		// Font size defaults to 10, and only a stored size of 8 or more replaces it, so 7 becomes
		// 10 and 12 stays 12.
		String default_fontfamily = "돋움";
		int default_fontsize = 10;
		if (StringUtils.isNotEmpty(userInfoOption.getDefault_fontfamily()))
			default_fontfamily = userInfoOption.getDefault_fontfamily();
		if (userInfoOption.getDefault_fontsize().intValue() >= 8)
			default_fontsize = userInfoOption.getDefault_fontsize().intValue();

		// Any language other than "ko" forces "MS UI Gothic" as the font family, overriding both
		// the default and the user's stored family.
		if (!"ko".equalsIgnoreCase(language))
			default_fontfamily = "MS UI Gothic";

		userSessionInfo.setDefault_fontfamaily(default_fontfamily);
		userSessionInfo.setDefault_fontsize(default_fontsize);
		
		userSessionInfo.setUse_bigfile_password_option(Integer.toString(userInfoOption.getUse_bigfile_password_option().intValue()));

		return userSessionInfo;
	}

	/**
	 * Writes only date_bundle on the session user's option row and returns the mapper's update
	 * count.
	 */
	public int updateMailDateBundle(UserInfo userInfo, String datebundle) throws Exception {
		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();

		UserInfoOptionBean userInfoOption = new UserInfoOptionBean();
		userInfoOption.setMhost(mhost);
		userInfoOption.setUserid(userId);
		userInfoOption.setDate_bundle(datebundle);
		return userInfoMapper.updateUserInfoOption(userInfoOption);
	}

	/**
	 * Same pattern as updateMailDateBundle, writing use_tab.
	 */
	public int updateMailUseTab(UserInfo userInfo, String useTab) throws Exception {
		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();

		UserInfoOptionBean userInfoOption = new UserInfoOptionBean();
		userInfoOption.setMhost(mhost);
		userInfoOption.setUserid(userId);
		userInfoOption.setUse_tab(useTab);
		return userInfoMapper.updateUserInfoOption(userInfoOption);
	}

	/**
	 * Called by addUser with a bean that carries id, mhost, gid and profile fields. All admission
	 * checks run before any insert; then storage fields are filled and the row and its dependent
	 * data are written. Returns the domain's user count after the insert.
	 */
	@Transactional
	protected int insertUser(UserInfoBean userInfo) throws Exception {
		String mhost = userInfo.getMhost();
		String userid = userInfo.getUserid();

		// The license check comes first, so a full license rejects with 3014 before the domain is
		// even loaded.
		if (!licenseCheck()) {
			throw new AdminException(3014);
		}

		DomainInfoBean domainInfo = domainService.getDomainInfo(mhost);
		if (domainInfo == null) {
			log.error("Argument is {}", mhost);
			throw new AdminException(1012);
		}

		String capgroup_id = domainInfo.getCapgroup_id();
		// isCapgroup is 1 for any non-empty capacity group id and 0 for an empty one.
		int isCapgroup = capgroup_id.equals("") ? 0 : 1;
		if (ImCheckUtil.isNotEmpty(capgroup_id)) {
			if (!ImsConstant.IS_PACKAGE) {
				CapacityInfoBean capacityInfo = capacityService.getCapacityInfo(capgroup_id);
				if (capacityInfo != null) {
					long use_quota = capacityInfo.getUse_quota();
					long tot_size = capacityInfo.getTot_size();
					long give_size = capacityInfo.getGive_size();

					// In a quota-enforcing group, the space not yet given out, (tot_size minus
					// give_size) divided by 1024 twice, must be at least the domain's mbsize plus
					// filesize divided by 1024. For example, tot 3221225472 and give 1073741824
					// leave 2048, and mbsize 1024 plus filesize 1024 need 2, so the user is
					// admitted. Otherwise AdminException(3018) is thrown.
					if (use_quota == 1) {
						long usable_size = (tot_size - give_size) / 1024 / 1024;
						long def_size = (domainInfo.getMbsize() + domainInfo.getFilesize()) / 1024;
						if (usable_size < def_size) {
							log.error("Argument is {}", usable_size);
							log.error("Argument is {}", def_size);
							throw new AdminException(3018);
						}
					}
				}
			}
		}

		userInfo.setCapgroup_id(capgroup_id);
		userInfo.setIscapgroup(isCapgroup);

		// The domain limit is tested first, so usersize 100 with curruser 100 rejects at once.
		// After that, isExistLimitAccount, isExistDeletedAccount and isExistUser are checked in
		// that order, each with its own AdminException code.
		if (domainInfo.getUsersize() <= domainInfo.getCurruser()) {
			throw new AdminException(3015);
		} else if (userInfoMapper.isExistLimitAccount(mhost, userid) > 0) {
			throw new AdminException(3017);
		} else if (userInfoMapper.isExistDeletedAccount(mhost, userid) > 0) {
			throw new AdminException(3032);

		} else if (userInfoMapper.isExistUser(mhost, userid) > 0) {
			throw new AdminException(3016);
		}

		// The part number is derived from the table number, so the table lookup must come first.
		String tbl_no = tableNumberService.getTableNo(domainInfo.getMhost());
		userInfo.setTbl_no(tbl_no);
		userInfo.setPart_no(partNumberService.getPartNo(domainInfo.getMhost(), tbl_no));

		// Domain defaults for POP, IMAP, mailbox, webhard and attachment sizes and delete time are
		// set first, then overwritten by the group's values when the group exists. Group POP and
		// IMAP flags apply only when non-null and are parsed as integers.
		userInfo.setPopenable(domainInfo.getPopenable());
		userInfo.setImapenable(domainInfo.getImapenable());
		userInfo.setMboxsize(domainInfo.getMbsize());
		userInfo.setPdssize(domainInfo.getFilesize());
		userInfo.setAttachsize(domainInfo.getAttachsize());
		userInfo.setDel_time(domainInfo.getDel_time());

		GroupInfoBean groupInfo = groupManagementService.getGroupInfo(mhost, userInfo.getGid());
		if (groupInfo != null) {
			userInfo.setMboxsize(groupInfo.getMbox_size());
			userInfo.setPdssize(groupInfo.getPds_size());
			userInfo.setDel_time(groupInfo.getDel_time());
			userInfo.setAttachsize(groupInfo.getAttach_size());
			if (groupInfo.getPop3_perm() != null)
				userInfo.setPopenable(Integer.parseInt(groupInfo.getPop3_perm()));
			if (groupInfo.getImap_perm() != null)
				userInfo.setImapenable(Integer.parseInt(groupInfo.getImap_perm()));
		}

		if (ImsConstant.USE_WORKFOLDER) {
			// 업무 폴더 사용여부
			userInfo.setUse_workmbox(1);
		} else {
			userInfo.setUse_workmbox(0);
		}
		
		// This sets IMAP to 1 after the domain and group values above, and so replaces them.
		userInfo.setImapenable(1);
		// The inbox key uses the same "Inbox_" + userid form as getMailBoxKey, and the first page
		// is fixed to "I".
		userInfo.setInbox_key("Inbox_" + userid);
		userInfo.setPwd_date(new Date());
		userInfo.setRegdate(new Date());
		userInfo.setFirst_page("I");

		userInfoMapper.insertUser(userInfo);

		// The base mailboxes are created only after the user row exists.
		configService.addBaseMailBox(mhost, userid); // 기본 메일함 insert
		
		// Every quick menu function defined for the domain is enabled for the new user. A null
		// list skips this step, while an empty list still calls updateConfig with an empty array.
		List<QuickMenuFunctionBean> functionList = quickmenuService.getFunctionList(mhost);
		if (functionList != null) {
			List<String> functionCodeList = new ArrayList<String>();
			for (QuickMenuFunctionBean function : functionList) {
				functionCodeList.add(function.getFunction_code());
			}

			String[] functionCodeArray = new String[functionCodeList.size()];
			functionCodeArray = functionCodeList.toArray(functionCodeArray);
			quickmenuService.updateConfig(userInfo, functionCodeArray);// 빠른메뉴 기본 설정
		}

		// For a capacity group, give_size is recomputed from scratch: the group's mailbox size for
		// type "u" plus its webhard sizes for "u", "t" and "p". Any query failure becomes
		// AdminException(1019), which propagates out of addUser's transaction and rolls the insert
		// back.
		if (ImCheckUtil.isNotEmpty(capgroup_id)) {
			long tot_give_size = 0;
			try {
				tot_give_size = userInfoMapper.getCapacityMboxSize(capgroup_id, "u");
				tot_give_size += userInfoMapper.getCapacityPdsSize(capgroup_id, "u");
				tot_give_size += userInfoMapper.getCapacityPdsSize(capgroup_id, "t");
				tot_give_size += userInfoMapper.getCapacityPdsSize(capgroup_id, "p");
			} catch (Exception e) {
				log.error("Argument is {}", capgroup_id);
				throw new AdminException(1019);
			}

			CapacityInfoBean capacityInfo = new CapacityInfoBean();
			capacityInfo.setGive_size(tot_give_size);
			capacityInfo.setGroupid(capgroup_id);
			capacityInfo.setMhost(mhost);
			capacityService.updateCapacityInfo(capacityInfo);
		}

		// The user count is recounted from the table, not incremented, and stored back on the
		// domain. That count is the return value.
		int curruser = getUserCount(mhost);

		domainService.updateDomainUserCount(mhost, curruser);

		return curruser;
	}

	/**
	 * Only mhost and email are required; userId is passed through unchecked. Any positive match
	 * count means true.
	 */
	public boolean isExistEmail(String mhost, String userId, String email) throws Exception {
		if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(email)) {
			try {
				return userInfoMapper.isExistEmail(mhost, userId, email) > 0 ? true : false;
			} catch (Exception e) {
				log.error("Argument is mhost:{} / email : {}", mhost, email);
				throw new AdminException(1019);
			}
		} else {
			log.error("Argument is mhost:{} / email : {}", mhost, email);
			throw new AdminException(1000);
		}
	}

	/**
	 * Reads the license key file under SENSMAIL_HOME/conf, and a missing file allows 5 users. Only
	 * the last line's field survives the loop. The check returns false when the file has no lines,
	 * a line has fewer than five '-' parts, the value is not hex, or closing the stream fails.
	 */
	protected boolean licenseCheck() throws Exception {
		int max_cnt = 5;
		String path = ImsConstant.SENSMAIL_HOME + File.separator + "conf" + File.separator + "mecertkey.key";
		File file = new File(path);

		try {
			if (!file.exists()) {
				max_cnt = 5;
			} else {
				FileInputStream fis = new FileInputStream(file);
				String temp_max_cnt = null;
				try {
					Reader reader = new InputStreamReader(fis);
					BufferedReader in = new BufferedReader(reader);
					String readString = null;

					// 키 파일 각 줄의 '-'로 구분된 다섯 번째 값(16진수)이 최대 사용자 수이다.
					while ((readString = in.readLine()) != null) {
						String[] cnt = readString.split("-");
						temp_max_cnt = cnt[4];
					}
					in.close();
				} catch (IOException e) {
					System.out.println(e);
				} finally {
					try {
						if (fis != null)
							fis.close();
					} catch (Exception ee) {
						return false;
					}
				}
				max_cnt = Integer.parseInt(temp_max_cnt, 16);
			}
		} catch (Exception ex) {
			return false;
		}

		// The total user count, queried with a null argument, must stay strictly below the limit.
		// With a hex field "64", i.e. 100, an insert is allowed while 99 users exist and refused
		// at 100.
		long user_cnt = domainInfoMapper.selectTotalUserCount(null);

		return max_cnt > user_cnt; // 전체 사용자 수가 최대 사용자 수보다 작아야 등록할 수 있다.
	}

	/**
	 * Checks the key and passes the flag to userManagementService.
	 */
	public void updateReceiverEnabled(String mhost, String userId, int receiver_enable) throws Exception {
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userId)) {
			log.error("Argument is mhost:{}, userId:{}", mhost, userId);
			throw new AdminException(1000);
		}

		userManagementService.updateReceiverEnable(mhost, userId, receiver_enable);
	}

	/**
	 * All three values are required, and only email is written on the fresh bean.
	 */
	public void updateEmail(String mhost, String userId, String email) throws Exception {
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userId) || !ImCheckUtil.isNotEmpty(email)) {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", userId);
			log.error("Argument is {}", email);
			throw new AdminException(1000);
		}

		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.setMhost(mhost);
		userInfoBean.setUserid(userId);
		userInfoBean.setEmail(email);
		userInfoMapper.updateUserInfo(userInfoBean);
	}

	/**
	 * Sets is_confirm to 1 and the receiver flag in the same update.
	 */
	public void updateIsConfirm(String mhost, String userId, int receiver_enable) throws Exception {
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userId)) {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", userId);
			throw new AdminException(1000);
		}

		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.setMhost(mhost);
		userInfoBean.setUserid(userId);
		userInfoBean.setIs_confirm(1);
		userInfoBean.setReceiver_enable(receiver_enable);
		userInfoMapper.updateUserInfo(userInfoBean);
	}

	/**
	 * Makes no argument checks and writes only send_preview.
	 */
	public void updateSendPreview(String mhost, String userId, int sendPreview) throws Exception {
		UserInfoOptionBean userInfoOptionBean = new UserInfoOptionBean();
		userInfoOptionBean.setMhost(mhost);
		userInfoOptionBean.setUserid(userId);
		userInfoOptionBean.setSend_preview(sendPreview);
		userInfoMapper.updateUserInfoOption(userInfoOptionBean);
	}

	public void updatePassword(String mhost, String userId, String pwd_type, String newPassword, String pwd_strength)
			throws Exception {
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userId) || !ImCheckUtil.isNotEmpty(newPassword)
				|| !ImCheckUtil.isNotEmpty(pwd_strength)) {
			throw new AdminException(1000);
		}

		// newPassword and pwd_type go to ImSecurityLib.makePassword, and its result is stored
		// along with the strength, a new password date and a failure count of 0. pwd_type is not
		// checked for emptiness.
		String secuPass = ImSecurityLib.makePassword(pwd_type, newPassword, false);
		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.setMhost(mhost);
		userInfoBean.setUserid(userId);
		userInfoBean.setPasswd(secuPass);
		userInfoBean.setPwd_strength(pwd_strength);
		userInfoBean.setPwd_date(new Date());
		userInfoBean.setFail_password_user(0);
		userInfoMapper.updateUserInfo(userInfoBean);
	}

	/**
	 * Unlike updatePassword, this stores newPassword without passing it through makePassword. The
	 * password date and failure count are reset in the same way.
	 */
	public void updateEncPassword(String mhost, String userId, String newPassword) throws Exception {
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userId) || !ImCheckUtil.isNotEmpty(newPassword)) {
			throw new AdminException(1000);
		}

		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.setMhost(mhost);
		userInfoBean.setUserid(userId);
		userInfoBean.setPasswd(newPassword);
		userInfoBean.setPwd_date(new Date());
		userInfoBean.setFail_password_user(0);
		userInfoMapper.updateUserInfo(userInfoBean);
	}

	/**
	 * A mapper failure becomes AdminException(1019). On success the mapper's update count is
	 * returned.
	 */
	public int updatePasswordCountZero(String mhost, String userid) throws Exception {
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userid)) {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", userid);
			throw new AdminException(1000);
		}

		try {
			return userInfoMapper.updatePasswordCountZero(mhost, userid);
		} catch (Exception e) {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", userid);
			throw new AdminException(1019);
		}
	}

	/**
	 * Sets pwd_date_next, not pwd_date, to the given date. A failure is logged with an
	 * ErrorTraceLogger id and becomes AdminException(1019).
	 */
	public void updatePasswordDate(String mhost, String userId, Date updateDate) throws Exception {
		if ((ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userId))) {
			try {
				UserInfoBean userInfoBean = new UserInfoBean();
				userInfoBean.setMhost(mhost);
				userInfoBean.setUserid(userId);
				userInfoBean.setPwd_date_next(updateDate);
				userInfoMapper.updateUserInfo(userInfoBean);
			} catch (Exception e) {
				String errorId = ErrorTraceLogger.log(e);
				log.error("{} - UPDATE NEXT PASSWORD DATE", errorId);
				throw new AdminException(1019);
			}
		} else {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", userId);
			throw new AdminException(1000);
		}
	}

	/**
	 * Same contract as updatePasswordCountZero: the mapper's count is returned, and failures
	 * become AdminException(1019).
	 */
	public int updatePasswordFailCount(String mhost, String userid) throws Exception {
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userid)) {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", userid);
			throw new AdminException(1000);
		}

		try {
			return userInfoMapper.updatePasswordFailCount(mhost, userid);
		} catch (Exception e) {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", userid);
			throw new AdminException(1019);
		}
	}

	/**
	 * content is cut to at most 2000 bytes in the database charset before storing, and opt reaches
	 * the mapper unchanged.
	 */
	public int updateMemo(String mhost, String userId, int opt, String content) throws Exception {
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userId)) {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", userId);
			throw new AdminException(1000);
		}

		try {
			return userInfoMapper.updateMemo(mhost, userId, opt,
					ImStringUtil.stringCutterByte(content, 2000, ImsConstant.DATABASE_CHARSET));
		} catch (Exception e) {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", userId);
			throw new AdminException(1019);
		}
	}

	public int updateMailViewStyle(UserInfo userInfo, int view_style) throws Exception {
		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();

		UserInfoOptionBean userInfoOption = new UserInfoOptionBean();
		userInfoOption.setMhost(mhost);
		userInfoOption.setUserid(userId);
		userInfoOption.setView_style(view_style);
		return userInfoMapper.updateUserInfoOption(userInfoOption);
	}

	/**
	 * Passes the caller's bean straight to the mapper without checks.
	 */
	public int updateUserInfo(UserInfoBean userInfo) throws Exception {
		return userInfoMapper.updateUserInfo(userInfo);
	}

	/**
	 * The sign slot name is "sign" plus sid, so sid "2" writes "sign2".
	 */
	public void updateSignData(UserInfo userInfo, String sid, String signData) throws Exception {
		String mhost = userInfo.getMhost();
		String userid = userInfo.getUserid();
		String signId = "sign" + sid;
		userInfoMapper.updateSign(mhost, userid, signId, signData);
	}

	public void updateInterfaceType(UserInfo userInfo, int interface_type) throws Exception {
		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.setMhost(userInfo.getMhost());
		userInfoBean.setUserid(userInfo.getUserid());
		userInfoBean.setInterface_type(interface_type);
		userInfoMapper.updateUserInfo(userInfoBean);
	}

	/**
	 * Makes no argument checks and returns the mapper's count.
	 */
	public int updateJid(String mhost, String userid, String Jid) throws Exception {
		return userInfoMapper.updateJid(mhost, userid, Jid);
	}

	/**
	 * A non-empty searchText is wrapped as "%text%", so "kim" becomes "%kim%". When noPaging is
	 * empty, the total count is fetched, and an ImPage with page group size 10 is built and
	 * returned under "ImPage". Otherwise pageInfo stays null and the mapper gets "OK" instead of
	 * "" as its last argument. The list is always returned under "userList".
	 */
	public Map<String, Object> getUserListByCapacity(String cPage, String pageSize, String mhost, String useCapacity,
			String searchText, String noPaging) throws Exception {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		List<UserInfoBean> userList = new ArrayList<UserInfoBean>();
		int totalCount = 0;
		ImPage pageInfo = null;
		if (ImCheckUtil.isNotEmpty(searchText)) {
			searchText = "%" + searchText + "%";
		}
		if (StringUtils.isEmpty(noPaging)) {
			totalCount = userInfoMapper.getUserListCountByCapacity(mhost, useCapacity, searchText);
			pageInfo = new ImPage(ImStringUtil.parseInt(cPage), ImStringUtil.parseInt(pageSize), totalCount, 10);
			resultMap.put("ImPage", pageInfo);
		}
		userList = userInfoMapper.getUserListByCapacity(mhost, useCapacity, searchText, pageInfo,
				pageInfo != null ? "" : "OK");
		resultMap.put("userList", userList);

		return resultMap;
	}

	/**
	 * Any mapper failure becomes CommonException(1019).
	 */
	public void updateWebHardSize(String mhost, String userId, long pdsSize) throws Exception {
		try {
			userInfoMapper.updateWebHardSize(mhost, userId, pdsSize);
		} catch (Exception e) {
			throw new CommonException(1019);
		}
	}

	/**
	 * Any mapper failure becomes CommonException(1019).
	 */
	public void updateMboxSize(String mhost, String userId, long mboxsize) throws Exception {
		try {
			userInfoMapper.updateMboxSize(mhost, userId, mboxsize);
		} catch (Exception e) {
			throw new CommonException(1019);
		}
	}

	public void updateCallMessage(String mhost, String userid, boolean useCallMessage) throws Exception {
		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.setMhost(mhost);
		userInfoBean.setUserid(userid);
		userInfoBean.setCall(useCallMessage ? "1" : "0");

		userInfoMapper.updateUserInfo(userInfoBean);
	}

	/**
	 * Records the denial with the current time as its stamp.
	 */
	public void updateUserLoginDeny(String mhost, String userid) throws Exception {
		userInfoMapper.updateUserLoginDeny(mhost, userid, new Date());
	}

	public void updateLoginDenyCountReset(String mhost, String userid) throws Exception {
		userInfoMapper.updateLoginDenyCountReset(mhost, userid);
	}

	/**
	 * Counts users with only mhost set on the search model.
	 */
	public int getUserCount(String mhost) {
		UserSearchModel userSearchModel = new UserSearchModel();
		userSearchModel.setMhost(mhost);
		return userInfoMapper.getUserCount(userSearchModel);
	}

	/**
	 * Counts, then pages, the domain's users whose concatenated userid and name match search_text,
	 * limited to normal receivers with isdel "0". An empty search_text leaves the text unset. The
	 * count feeds ImPage, whose start and end bound the list query, so both queries share one
	 * filter.
	 */
	public UserSearchResult getSearchUserForUseridAndName(String mhost, String search_text, int cpage, int pageSize,
			int pagegroupsize) {
		UserSearchModel userSearchModel = new UserSearchModel();
		userSearchModel.setMhost(mhost);
		userSearchModel.setSearchOption("concat(userid,name)");
		if (StringUtils.isNotEmpty(search_text))
			userSearchModel.setSearchText(search_text);
		userSearchModel.setReceiver_enable(UserInfoBean.RECEIVER_ENABLE__NORMAL);
		userSearchModel.setIsdel("0");
		int userCount = userInfoMapper.getUserCount(userSearchModel);

		ImPage imPage = new ImPage(cpage, pageSize, userCount, pagegroupsize);
		userSearchModel.setStart(imPage.getStart());
		userSearchModel.setEnd(imPage.getEnd());
		List<UserInfoBean> userList = userInfoMapper.getUserList(userSearchModel);

		UserSearchResult result = new UserSearchResult();
		result.setPageInfo(imPage);
		result.setUserList(userList);
		return result;
	}

	/**
	 * Writes guest_pw as given.
	 */
	public void updateGuestPassword(String mhost, String userid, String guest_pw) throws Exception {
		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.setMhost(mhost);
		userInfoBean.setUserid(userid);
		userInfoBean.setGuest_pw(guest_pw);
		userInfoMapper.updateUserInfo(userInfoBean);
	}

	public void updatePagesize(String mhost, String userid, int pagesize) throws Exception {
		UserInfoOptionBean userInfoOptionBean = new UserInfoOptionBean();
		userInfoOptionBean.setMhost(mhost);
		userInfoOptionBean.setUserid(userid);
		userInfoOptionBean.setPagesize(pagesize);
		userInfoMapper.updateUserInfoOption(userInfoOptionBean);
	}

	/**
	 * Loads the domain, user and group rows and delegates to the three-argument getPermission.
	 * getUserInfo throws AdminException(1000) for empty arguments.
	 */
	public Permission getPermission(String mhost, String userid) throws Exception {
		DomainInfoBean domainInfo = domainService.getDomainInfo(mhost);
		UserInfoBean userInfo = getUserInfo(mhost, userid);
		int gid = userInfo.getGid();

		GroupInfoBean groupInfo = groupManagementService.getGroupInfo(mhost, gid);
		return getPermission(domainInfo, groupInfo, userInfo);
	}

	/**
	 * 사용자가 사용할수있는 어플리케이션 권한리스트를 가져온다.
	 * 
	 * @param domainInfo
	 * @param groupInfo
	 * @param userInfo
	 * @return
	 */
	public Permission getPermission(DomainInfoBean domainInfo, GroupInfoBean groupInfo, UserInfoBean userInfo)
			throws Exception {
		// Builds the permission set in two passes: grants from the group row, then removals from
		// the domain options.
		try {
			Permission permission = new Permission();
			int gid = userInfo.getGid();
			// Without a group row nothing is granted, so the result is empty.
			if (groupInfo == null) {
			} else {
				// POP3 and IMAP are granted only for the exact string "1".
				if ("1".equals(groupInfo.getPop3_perm())) {
					permission.add("pop3");
				}
				if ("1".equals(groupInfo.getImap_perm())) {
					permission.add("imap");
				}
				List<GroupOptionBean> optionList = groupInfo.getOptionList();
				if (optionList != null) {
					for (GroupOptionBean option : optionList) {
						if (option.getOption_name() == null) {
							continue;
						}
						// Only options named exactly "permission" are read, and each such option
						// adds to the same set. Their value is a comma list of codes matched
						// exactly. So "1,3,12" grants webmail and address, plus permissionmail
						// when USE_PERMISSION is on, while " 3" with a space matches nothing.
						if (option.getOption_name().equals("permission")) {
							String sValue = option.getOption_value();
							String[] values = sValue.split(",");
							Set<String> valueStrings = new HashSet<String>();
							for (String value : values) {
								log.debug("permission value :{}", value);
								valueStrings.add(value);
							}

							if (valueStrings.contains("1")) {
								permission.add("webmail");
							}
							if (valueStrings.contains("2")) {
								// webhard is granted only when the user's pdssize is 0 or more.
								if(userInfo.getPdssize() > -1) {
									permission.add("webhard");	
								}
							}
							if (valueStrings.contains("3")) {
								permission.add("address");
							}
							if (valueStrings.contains("5")) {
								permission.add("board");
							}
							if (valueStrings.contains("7")) {
								permission.add("organization");
							}
							if (valueStrings.contains("4")) {
								permission.add("calendar");
							}
							if (valueStrings.contains("6")) {
								permission.add("memo");
							}
							if (valueStrings.contains("8")) {
								permission.add("mobileweb");
							}
							if (valueStrings.contains("9")) {
								permission.add("groupmail");
							}
							if (valueStrings.contains("10")) {
								permission.add("stats");
							}
							if (valueStrings.contains("11")) {
								permission.add("quickmenu");
							}
							if (ImsConstant.USE_PERMISSION && valueStrings.contains("12")) {
								permission.add("permissionmail");
							}
							
						}
					}
				}
			}

			// All domain removals sit inside this check, so a null domain option leaves POP3, IMAP
			// and every group grant in place.
			DomainOptionInfo domainOptionInfo = domainInfo.getOption();
			if (domainOptionInfo != null) {
				if ("0".equals(domainOptionInfo.getUse_board())) {
					permission.remove("board");
				}
				if ("0".equals(domainOptionInfo.getUse_calendar())) {
					permission.remove("calendar");
				}
				if ("0".equals(domainOptionInfo.getUse_webhard())) {
					permission.remove("webhard");
				}
				if (domainInfo.getPopenable() == 0) {
					permission.remove("pop3");
				}
				if (domainInfo.getImapenable() == 0) {
					permission.remove("imap");
				}
				// permissionmail is removed when the feature is off globally or when the domain
				// sets "0".
				if (!ImsConstant.USE_PERMISSION || "0".equals(domainOptionInfo.getUse_permission_mail())) {
					permission.remove("permissionmail");
				}
				
			}

			return permission;
		} catch (Exception e) {
			// The error is logged with an ErrorTraceLogger id and the original exception is
			// rethrown.
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - USER PERMISSION CHECK ERROR", errorId);
			throw e;
		}
	}

	public UserInfoBean getUserInfoFromPortalId(String portalId) throws Exception {
		return userInfoMapper.getUserInfoFromPortalId(portalId);
	}

	public List<String> getAvailableMyEmailList(UserSessionInfo userInfo) throws Exception {

		String mhost = userInfo.getMhost();
		String userid = userInfo.getUserid();

		DomainInfoBean domainInfo = domainService.getDomainInfo(mhost);
		if (domainInfo == null) {
			return null;
		}

		// The domain part comes from the domain row, while the id and domain lists are queried
		// with the session's mhost.
		String domain = domainInfo.getMhost();
		String mailid = userInfo.getUserid();

		List<String> idList = new ArrayList<String>();
		List<String> domainList = new ArrayList<String>();

		// 기본 아이디와 가상 아이디
		idList.add(mailid);
		List<UserInfoAliasBean> aliasList = virtualIdService.getUsableVirtualIdList(mhost, userid);
		for (UserInfoAliasBean userInfoAlias : aliasList) {
			idList.add(userInfoAlias.getAlias());
		}

		// 메일링리스트 아이디
		String emailAddress = mailid + "@" + domain;
		List<String> maillingListIdList = publicAddressService.getMaillingListIdListForEmail(mhost, emailAddress);
		for (String maillingId : maillingListIdList) {
			idList.add(maillingId);
		}

		// 기본 메일 도메인
		domainList.add(domain);

		// 가상도메인
		List<String> virtualDomainList = virtualDomainService.getVirtualDomainList(mhost);
		for (String virtualDomain : virtualDomainList) {
			domainList.add(virtualDomain);
		}

		// 아이디와 도메인을 서로 조합한 메일 주소 목록
		List<String> emailList = new ArrayList<String>();
		for (String sDomain : domainList) {
			for (String id : idList) {
				String mailAddress = id + "@" + sDomain;
				emailList.add(StringUtils.lowerCase(mailAddress));
			}
		}

		return emailList;
	}
}
