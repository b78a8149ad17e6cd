/*
 * Handles admin-side user management for one mail domain (mhost): paged and unpaged user searches,
 * bulk creation from an uploaded delimited file, single-user create, modify and delete, and
 * account settings, license and pcode handling. Search methods turn a UserManagementForm into a
 * UserSearchModel, count first, then ask ImPage for row bounds before fetching the page. Creation
 * always runs addUser then insertUser, which checks the license, capacity group, domain user limit
 * and id reuse before inserting, then refreshes the domain's stored user count. Deletion removes
 * the userinfo row, recounts the domain, starts a UserDeleteThread for the mailbox data and then
 * clears the user's option and config rows. The SQL helper picked in the constructor supplies the
 * ORDER BY text used by every paged search.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import com.solvaro.common.util.I18nUtil;
import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImCrypt;
import com.solvaro.common.util.ImFileUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImTimeUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.security.ImSecurityLib;
import com.solvaro.sensmail.common.filedb.service.FileDBSyncService;
import com.solvaro.sensmail.common.filedb.service.FileDBSyncServiceFactory;
import com.solvaro.sensmail.web.app.webmail.config.form.UserInfoForm;
import com.solvaro.sensmail.web.app.webmail.config.service.ConfigService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.app.webmail.manager.form.DeletedAccountManagementForm;
import com.solvaro.sensmail.web.app.webmail.manager.form.UserAutoAddManagementForm;
import com.solvaro.sensmail.web.app.webmail.manager.form.UserManagementForm;
import com.solvaro.sensmail.web.app.webmail.webhard.service.WebHardService;
import com.solvaro.sensmail.web.common.ImNameParser;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.common.model.FileSize;
import com.solvaro.sensmail.web.common.model.Permission;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.common.service.CommonService;
import com.solvaro.sensmail.web.common.service.PartNumberService;
import com.solvaro.sensmail.web.common.service.TableNumberService;
import com.solvaro.sensmail.web.database.domain.AdminAuthBean;
import com.solvaro.sensmail.web.database.domain.CapacityInfoBean;
import com.solvaro.sensmail.web.database.domain.DeletedAccountBean;
import com.solvaro.sensmail.web.database.domain.DirectoryBean;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.domain.GroupInfoBean;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.domain.QuickMenuBean;
import com.solvaro.sensmail.web.database.domain.QuickMenuFunctionBean;
import com.solvaro.sensmail.web.database.domain.UserCallMessage;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoDeptBean;
import com.solvaro.sensmail.web.database.domain.UserInfoOptionBean;
import com.solvaro.sensmail.web.database.domain.WebHardFolderBean;
import com.solvaro.sensmail.web.database.mapper.ConfigMapper;
import com.solvaro.sensmail.web.database.mapper.DomainInfoMapper;
import com.solvaro.sensmail.web.database.mapper.DomainManagerMapper;
import com.solvaro.sensmail.web.database.mapper.QuickMenuMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoDeptMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.database.mapper.WebHardMapper;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.exception.message.AdminErrorMessage;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.archive.ArchiveService;
import com.solvaro.sensmail.web.module.capacity.CapacityService;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.solvaro.sensmail.web.module.mobile.MobileAppJidService;
import com.solvaro.sensmail.web.module.user.UserAutoAddManagementResult;
import com.solvaro.sensmail.web.module.user.UserSearchModel;
import com.solvaro.sensmail.web.module.user.UserSearchResult;
import com.solvaro.sensmail.web.module.user.UserService;
import com.solvaro.sensmail.web.module.user.callmessage.UserCallMessageService;
import com.solvaro.sensmail.web.module.user.util.UserInfoSqlUtil;
import com.solvaro.sensmail.web.module.user.util.UserInfoSqlUtilImplForMysql;
import com.solvaro.sensmail.web.module.user.util.UserInfoSqlUtilImplForOracle;
import com.solvaro.sensmail.web.thread.UserDeleteThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.ContextLoader;

/**
 * <b>업무</b> <br>
 * 사용자 관리 서비스.
 */
@Service
public class UserManagementService {
	protected final Logger log = LoggerFactory.getLogger(UserManagementService.class);

	@Autowired
	protected UserInfoMapper userInfoMapper;

	@Autowired
	protected UserInfoDeptMapper userInfoDeptMapper;

	@Autowired
	protected DomainInfoMapper domainInfoMapper;

	@Autowired
	protected DomainManagerMapper domainManagerMapper;

	@Autowired
	protected ConfigMapper configMapper;

	@Autowired
	protected QuickMenuMapper quickMenuMapper;

	@Autowired
	protected ConfigService configService;

	@Autowired
	protected CapacityService capacityService;

	@Autowired
	protected WebHardService webHardService;

	@Autowired
	protected WebHardMapper webHardMapper;

	@Autowired
	protected UserService userService;

	@Autowired
	protected DomainService domainService;

	@Autowired
	protected TableNumberService tableNumberService;

	@Autowired
	protected PartNumberService partNumberService;

	@Autowired
	private MobileAppJidService jidService;

	@Autowired
	protected AdminErrorMessage adminErrorMessage;

	@Autowired
	protected GroupManagementService groupManagementService;

	@Autowired
	protected UserCallMessageService userCallMessageService;

	@Autowired
	protected MailService mailService;

	@Autowired
	protected ArchiveService archiveService;

	@Autowired
	protected CommonService commonService;

	/**
	 * Builds the ORDER BY text from the form's sortOption code; the constructor picks the Oracle
	 * or MySQL variant once, and every paged search goes through it.
	 */
	protected UserInfoSqlUtil util = null;

	/**
	 * Size threshold used by both exceed searches: getUserListExceed puts it in the model's
	 * exceedSize, getExceedUserList puts it in searchOption. The field is static and not final, so
	 * changing it affects every later search in the JVM.
	 */
	public static String USER_SIZE_EXCEED = "100";

	/**
	 * Reads ImsConstant.DATABASE_TYPE when the bean is built, so the SQL dialect is fixed for the
	 * life of this service; any value other than the Oracle constant gets the MySQL helper.
	 */
	public UserManagementService() {
		// 2 = Oracle
		if (ImsConstant.DATABASE_TYPE == ImsConstant.DATABASE_TYPE__ORACLE) {
			util = new UserInfoSqlUtilImplForOracle();
		} else {
			util = new UserInfoSqlUtilImplForMysql();
		}
	}

	/**
	 * 사용자 목록을 조회한다.
	 *
	 * @param mhost
	 * @param form
	 * @return
	 * @throws Exception
	 */
	public UserSearchResult getUserList(String mhost, UserManagementForm form) throws Exception {

		// Counts with the same model before the page bounds are set, so the total covers every
		// matching user and not just one page.
		UserSearchModel userSearchModel = form2model(mhost, form);
		int userCount = getUserCount(userSearchModel); // 사용자 숫자를 구한다.

		// ImPage works out the start and end row numbers from the requested page, the page size
		// and the total; the mapper then uses those bounds to fetch one page.
		ImPage pageInfo = new ImPage(form.getCurrentPage(), form.getPageSize(), userCount, 10);
		userSearchModel.setStart(pageInfo.getStart());
		userSearchModel.setEnd(pageInfo.getEnd());

		List<UserInfoBean> userList = userInfoMapper.getUserList(userSearchModel);
		UserSearchResult userSearchResult = new UserSearchResult();
		userSearchResult.setPageInfo(pageInfo);
		userSearchResult.setUserList(userList);
		return userSearchResult;
	}

	/**
	 * 사용자 전체 목록을 조회한다.
	 *
	 * @param mhost
	 * @param form
	 * @return
	 * @throws Exception
	 */
	public List<UserInfoBean> getUserListAll(String mhost, UserManagementForm form) throws Exception {
		// Uses the same filters and sort as getUserList but no start/end bounds, so every matching
		// user comes back in one list.
		UserSearchModel userSearchModel = form2model(mhost, form);
		List<UserInfoBean> userList = userInfoMapper.getUserListForSearchModel(userSearchModel);
		return userList;
	}

	/**
	 * 사용자 검색 폼을 모델로 변환한다.
	 *
	 * @param mhost
	 * @param form
	 * @return
	 */
	public UserSearchModel form2model(String mhost, UserManagementForm form) {
		// Selection -2 is a filter on the isdel flag, not on receiver_enable: it sets isdel "1"
		// and drops the receiver_enable filter. Any other value, including null, passes through
		// unchanged and leaves isdel null, so no isdel filter applies. Example: -2 gives isdel "1"
		// and receiver_enable null; 1 gives isdel null and receiver_enable 1.
		String isdel = null;
		Integer receiver_enable = form.getSel_receiver_enable();
		if (form.getSel_receiver_enable() != null && (form.getSel_receiver_enable() == -2)) {
			isdel = "1";
			receiver_enable = null;
		}

		// sel_auth "U" turns into a perms filter with no auth key; any other non-empty value stays
		// an auth_ukey filter; an empty string becomes null so no auth filter applies.
		String auth_ukey = form.getSel_auth();
		String perms = null;
		if (StringUtils.isNotEmpty(auth_ukey)) {
			if ("U".equals(auth_ukey)) {
				perms = "U";
				auth_ukey = null;
			}
		} else
			auth_ukey = null;

		UserSearchModel userSearchModel = new UserSearchModel();
		userSearchModel.setMhost(mhost);
		userSearchModel.setGid(form.getSel_groupid());
		userSearchModel.setSearchOption(form.getSearchOption());
		userSearchModel.setSearchText(form.getSearchText());
		userSearchModel.setReceiver_enable(receiver_enable);
		userSearchModel.setIsdel(isdel);
		userSearchModel.setPerms(perms);
		userSearchModel.setAuth_ukey(auth_ukey);

		// order by
		if (!ImCheckUtil.isNotEmpty(form.getSortOption())) {
			// The default code is written back into the form, so the caller also sees the sort
			// that was used.
			form.setSortOption("00000001");
		}
		String sortOption = util.userListSortOption(form.getSortOption());
		userSearchModel.setSortOption(sortOption);
		return userSearchModel;
	}

	/**
	 * <b>ABSTRACT</b> <br>
	 * 부서 사용자 리스트 조회 <br>
	 *
	 * @param form
	 * @return userList, pageInfo
	 * @throws Exception
	 */
	public UserSearchResult getDeptUserList(String mhost, UserManagementForm form) throws Exception {

		// 수신 가능한 사용자, 삭제 대기 사용자
		String isdel = "0";
		// Unlike form2model, isdel defaults to "0", and any non-null selection only toggles isdel:
		// -2 gives "1" and every other value gives "0". The receiver_enable filter is then
		// cleared.
		Integer receiver_enable = form.getSel_receiver_enable();
		if (form.getSel_receiver_enable() != null) {
			isdel = (form.getSel_receiver_enable() == -2) ? "1" : "0";
			receiver_enable = null;
		}

		String auth_ukey = form.getSel_auth();
		String perms = null;
		if (StringUtils.isNotEmpty(auth_ukey)) {
			if ("U".equals(auth_ukey)) {
				perms = "U";
				auth_ukey = null;
			}
		} else
			auth_ukey = null;

		UserSearchModel userSearchModel = new UserSearchModel();
		userSearchModel.setMhost(mhost);
		userSearchModel.setGid(form.getSel_groupid());
		userSearchModel.setSearchOption(form.getSearchOption());

		// Empty search text is not copied, so the model keeps its own default rather than getting
		// an empty string.
		if (StringUtils.isNotEmpty(form.getSearchText())) {
			userSearchModel.setSearchText(form.getSearchText());
		}
		userSearchModel.setReceiver_enable(receiver_enable);
		userSearchModel.setIsdel(isdel);
		userSearchModel.setPerms(perms);
		userSearchModel.setAuth_ukey(auth_ukey);

		// 사용자 수
		int userCount = userInfoDeptMapper.getDeptUserCount(userSearchModel);

		// The department count comes from userInfoDeptMapper and feeds the page bounds for
		// getDeptUserList on the same model.
		ImPage imPage = new ImPage(form.getCurrentPage(), form.getPageSize(), userCount, 10);

		// order by
		if (!ImCheckUtil.isNotEmpty(form.getSortOption())) {
			form.setSortOption("00000001");
		}

		String sortOption = util.userListSortOption(form.getSortOption());
		userSearchModel.setSortOption(sortOption);
		userSearchModel.setStart(imPage.getStart());
		userSearchModel.setEnd(imPage.getEnd());

		List<UserInfoBean> userInfoList = userInfoDeptMapper.getDeptUserList(userSearchModel);
		UserSearchResult result = new UserSearchResult();
		result.setPageInfo(imPage);
		result.setUserList(userInfoList);
		return result;
	}

	/**
	 * 사용량이 초과된 사용자를 검색한다.
	 *
	 * @param mhost
	 * @param form
	 * @return pageInfo
	 */
	public UserSearchResult getUserListExceed(String mhost, UserManagementForm form) throws Exception {
		// 사용자 초과 조건 설정
		if (!ImCheckUtil.isNotEmpty(form.getSearchOption())) {
			// searchOption holds the size threshold here and defaults to "100". A value that is
			// not numeric or is below zero is rejected with AdminException 1000, for example "abc"
			// or "-5"; "0" is accepted.
			form.setSearchOption("100");
		} else {
			if (!ImUtils.isNumeric(form.getSearchOption())) {
				log.error("Argument is searchOption = {}", form.getSearchOption());
				throw new AdminException(1000);
			}

			if (Integer.parseInt(form.getSearchOption()) < 0) {
				log.error("Argument is searchOption = {}", form.getSearchOption());
				throw new AdminException(1000);
			}
		}

		// form2model copies the validated searchOption into the model, and exceedSize is then set
		// from USER_SIZE_EXCEED.
		UserSearchModel userSearchModel = form2model(mhost, form);
		userSearchModel.setExceedSize(USER_SIZE_EXCEED);
		int userCount = userInfoMapper.getUserCountExceed(userSearchModel); // 사용자 숫자
																			// 구함

		ImPage imPage = new ImPage(ImStringUtil.parseInt(form.getCurrentPage()),
				ImStringUtil.parseInt(form.getPageSize()), userCount, 10);

		// order by
		if (!ImCheckUtil.isNotEmpty(form.getSortOption())) {
			form.setSortOption("00000001");
		}

		String sortOption = util.userListSortOption(form.getSortOption());
		userSearchModel.setSortOption(sortOption);
		userSearchModel.setStart(imPage.getStart());
		userSearchModel.setEnd(imPage.getEnd());

		// 사용자 리스트
		List<UserInfoBean> userInfoList = userInfoMapper.getUserListExceed(userSearchModel);
		UserSearchResult result = new UserSearchResult();
		result.setPageInfo(imPage);
		result.setUserList(userInfoList);
		return result;
	}

	/**
	 * 업로드된 파일의 이름을 안전한 파일명으로 반환한다.
	 *
	 * @param mhost
	 * @param uploadFileList
	 * @return
	 * @throws Exception
	 */
	public String autoUserAddSecond(String mhost, List<CommonFile> uploadFileList) throws Exception {

		// Loops over every uploaded file but keeps only the last one's sanitized name; an empty
		// list returns "".
		if (!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1000);
		}
		String fName = "";
		for (CommonFile file : uploadFileList) {
			File tempFile = file.getFile();
			fName = tempFile.getName();
			fName = ImFileUtil.getSafetyFileName(fName);
			log.debug("upload auto insert csv file : {}", fName);
		}
		return fName;
	}

	/**
	 * 업로드한 CVS화일에서 읽어들인다.(용어 매핑시)
	 *
	 * @param form
	 * @return
	 * @throws Exception
	 */
	public UserAutoAddManagementForm autoUserAddThird(String mhost, UserAutoAddManagementForm form) throws Exception {

		// Reads only the first line of the uploaded temp file to build the column-mapping screen.
		// That file is named after the form's fname, passed through ImFileUtil.getSafetyFileName,
		// under ImsConstant.TEMPFILE_PATH.
		if (form == null || !ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(form.getFname())) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is fname = {}", form.getFname());
			throw new AdminException(1000);
		}

		String fname = form.getFname();
		fname = ImFileUtil.getSafetyFileName(fname);
		String upfname = ImsConstant.TEMPFILE_PATH + java.io.File.separator + fname;
		String div = form.getDivMethod();
		String header = form.getHeader();
		String strdiv = ",";

		// divMethod "0" selects comma, "1" selects semicolon, and any other value keeps the comma
		// default.
		if ("0".equals(div)) {
			strdiv = ",";
		} else if ("1".equals(div)) {
			strdiv = ";";
		}

		// Decodes the file with the charset that I18nUtil gives for "ko", whatever the upload's
		// real encoding is.
		String sCharset = I18nUtil.getCharset("ko");
		String strColumn = "";
		String strColArray = "";
		int nCol = 0;

		FileInputStream fis = null;
		try {
			File file = new File(upfname);
			fis = new FileInputStream(file);
			Reader reader = new InputStreamReader(fis, sCharset);
			BufferedReader in = new BufferedReader(reader);

			if (in != null) {
				String readString = in.readLine();
				// String.split takes a regular expression, but "," and ";" match themselves
				// literally. An empty file makes readLine return null, the split throws, and the
				// catch below reports AdminException 1011.
				String[] data = readString.split(strdiv);

				nCol = data.length;

				if (!ImCheckUtil.isNotEmpty(strdiv)) {
					for (int c = 0; c < nCol; c++) {
						if ("1".equals(header)) {
							strColumn += "<option value='" + c + "'>" + data[c] + "</option>\n";
							strColArray += "arrcolname[" + c + "]='" + StringEscapeUtils.escapeJavaScript(data[c]) + "';\n";
						} else {
							strColumn += "<option value='" + c + "'>col" + c + "</option>\n";
							strColArray += "arrcolname[" + c + "]='col" + c + "';\n";
						}
						strColArray += "arrcolsize[" + c + "]='100';\n";
						strColArray += "arrcoltype[" + c + "]='0';\n";
					}

				} else {
					// Each cell of the first line becomes an option whose value is its index and
					// whose label is the cell text, plus arrcolname, arrcolsize and arrcoltype
					// entries. Only arrcolname is JavaScript-escaped; size is always '100' and
					// type '0'. Example: "id,name" gives options 0 and 1 and arrcolname[1]='name'.
					for (int c = 0; c < nCol; c++) {
						strColumn += "<option value='" + c + "'>" + data[c] + "</option>\n";
						strColArray += "arrcolname[" + c + "]='" + StringEscapeUtils.escapeJavaScript(data[c]) + "';\n";
						strColArray += "arrcolsize[" + c + "]='100';\n";
						strColArray += "arrcoltype[" + c + "]='0';\n";
					}
				}
				in.close();
			}
		} catch (java.lang.Exception e) {
			e.printStackTrace();
			log.error("Argument is {}", upfname);
			throw new AdminException(1011);
		} finally {
			try {
				if (fis != null)
					fis.close();

			} catch (IOException e) {
				log.error("Argument is {}", upfname);
				throw new AdminException(1011);
			}
		}

		// 그룹정보 추가
		List<GroupInfoBean> groupList = groupManagementService.getGroupList(mhost);

		// The HTML options, the script array text and the column count travel back to the caller
		// on the same form object.
		form.setStrColumn(strColumn);
		form.setStrColArray(strColArray);
		form.setNumColumn(nCol);
		form.setGroupList(groupList);
		return form;
	}

	/**
	 * 사용자 자동 등록을 확인하고 사용자 정보를 입력한다.
	 *
	 * @param mhost
	 * @param form
	 * @return result
	 * @throws Exception
	 */
	public UserAutoAddManagementResult autoUserAddConfirm(String mhost, UserAutoAddManagementForm form)
			throws Exception {
		UserAutoAddManagementResult result = new UserAutoAddManagementResult();
		/*
		 * Check NULL
		 */
		if (form == null || !ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(form.getFname())) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is fname = {}", form.getFname());
			throw new AdminException(1000);
		}

		// Uses the form's charset if one was given; otherwise the file is decoded as 8859_1.
		String sCharset = ((form.getCharset() != null) ? form.getCharset() : "8859_1");
		log.debug("sCharset: {}", sCharset);

		String upfname = ImsConstant.TEMPFILE_PATH + java.io.File.separator
				+ ImFileUtil.getSafetyFileName(form.getFname());
		String divmethod = form.getDivMethod();
		// header 첫줄이 헤더일 경우 1 Skip
		String header = form.getHeader();

		// A column index of -1 means the field is not mapped. Unmapped fields keep "", except a
		// missing password, which falls back to the user id.
		int col_userid = -1;
		int col_username = -1;
		int col_passwd = -1;
		int col_birthday = -1;
		int col_sex = -1;
		int col_zipcode = -1;
		int col_address = -1;
		int col_tel = -1;
		int col_mobile = -1;
		int col_company = -1;
		int col_dept = -1;
		int col_office_no = -1;
		// col_group is not a column index: the parsed value is passed as the group id of every
		// user created from the file.
		int col_group = 1;
		try {
			// Any exception while parsing the mapping indexes rejects the whole import with
			// AdminException 1000 before the file is opened.
			col_userid = ImStringUtil.parseInt(form.getCol_userid());
			col_username = ImStringUtil.parseInt(form.getCol_username());
			col_passwd = ImStringUtil.parseInt(form.getCol_passwd());
			col_birthday = ImStringUtil.parseInt(form.getCol_birthday());
			col_sex = ImStringUtil.parseInt(form.getCol_sex());
			col_zipcode = ImStringUtil.parseInt(form.getCol_zipcode());
			col_address = ImStringUtil.parseInt(form.getCol_address());
			col_tel = ImStringUtil.parseInt(form.getCol_tel());
			col_mobile = ImStringUtil.parseInt(form.getCol_mobile());
			col_company = ImStringUtil.parseInt(form.getCol_company());
			col_dept = ImStringUtil.parseInt(form.getCol_dept());
			col_office_no = ImStringUtil.parseInt(form.getCol_office_no());
			col_group = ImStringUtil.parseInt(form.getCol_group());
		} catch (Exception e1) {
			log.error("Argument is form = {}", form.toString());
			throw new AdminException(1000);
		}

		// 칼럼 구분 방법 디폴트
		String strdiv = ",";
		if ("0".equals(divmethod)) {
			strdiv = ",";
		} else if ("1".equals(divmethod)) {
			strdiv = ";";
		}
		int nCount = 0;
		int nRowCount = 0;
		int nSuccess = 0;
		List<Map<String, String>> errorMessage = new ArrayList<Map<String, String>>();
		String userid = "";
		String passwd = "";
		String username = "";
		String birthday = "";
		String sex = "";
		String zipcode = "";
		String address = "";
		String tel = "";
		String mobile = "";
		String company = "";
		String dept = "";
		String office_no = "";
		int maxCol = -1;
		// maxCol is the highest mapped column index, with the group value left out. A row needs
		// more than maxCol fields. Example: userid 0, name 1, passwd 4 gives maxCol 4, so a
		// four-field row is reported as "Column count error".
		for (int c : new int[] { col_userid, col_username, col_passwd, col_birthday, col_sex, col_zipcode,
				col_address, col_tel, col_mobile, col_company, col_dept, col_office_no }) {
			maxCol = Math.max(maxCol, c);
		}

		BufferedReader in = null;
		FileInputStream fis = null;
		try {
			File file = new File(upfname);
			fis = new FileInputStream(file);
			in = new BufferedReader(new InputStreamReader(fis, sCharset));

			String readString = null;
			while ((readString = in.readLine()) != null) {
				// A limit of -1 keeps trailing empty fields, so "kim,Kim,," yields four elements
				// and the column-count check counts the empty cells.
				String[] data = readString.split(strdiv, -1);
				// With header "1", the first physical line is skipped. It still counts in nCount
				// but not in nRowCount. Example: a header plus three rows returns numCount 4, and
				// errors are numbered rows 1 to 3.
				if ("1".equals(header) && nCount == 0) {
					nCount++;
					continue;
				}
				if (data == null || data.length == 0)
					continue;

				nCount++;
				nRowCount++;

				if (data.length <= maxCol) {
					HashMap<String, String> obj = new HashMap<String, String>();
					obj.put("row", Integer.toString(nRowCount));
					obj.put("userid", "");
					obj.put("msg", "Column count error");
					errorMessage.add(obj);
					continue;
				}

				// userid 체크
				if (col_userid != -1) {
					// Ids are trimmed and lowercased before validation, so "Kim" and "kim" in the
					// file collide as the same id.
					userid = ImStringUtil.trim(data[col_userid]);
					userid = userid.toLowerCase();
				}

				if (!ImCheckUtil.isNotEmpty(userid)) {
					HashMap<String, String> obj = new HashMap<String, String>();
					obj.put("row", Integer.toString(nRowCount));
					obj.put("userid", "");
					obj.put("msg", "User's ID blank space error");
					errorMessage.add(obj);
					continue;
				}

				try {
					// idCheck returns 1 when the id is already used, aliased, deleted or limited,
					// and throws on bad length or characters. Both outcomes record the same
					// validation error and skip the row without stopping the import.
					if (idCheck(mhost, userid) != 0) {
						HashMap<String, String> obj = new HashMap<String, String>();
						obj.put("row", Integer.toString(nRowCount));
						obj.put("userid", userid);
						obj.put("msg", "User's ID valiadation error");
						errorMessage.add(obj);
						continue;
					}
				} catch (Exception e) {
					HashMap<String, String> obj = new HashMap<String, String>();
					obj.put("row", Integer.toString(nRowCount));
					obj.put("userid", userid);
					obj.put("msg", "User's ID valiadation error");
					errorMessage.add(obj);
					continue;
				}

				if (col_username != -1) {
					username = ImStringUtil.trim(data[col_username]);
				}

				if (!ImCheckUtil.isNotEmpty(username)) {
					HashMap<String, String> obj = new HashMap<String, String>();
					obj.put("row", Integer.toString(nRowCount));
					obj.put("userid", userid);
					obj.put("msg", "User's Name blank space error");
					errorMessage.add(obj);
					continue;
				}

				// Blank or unmapped passwords default to the user id. Example: user id "kim" with
				// an empty password cell is created with password "kim".
				if (col_passwd != -1) {
					passwd = ImStringUtil.trim(data[col_passwd]);
					if (!ImCheckUtil.isNotEmpty(passwd))
						passwd = userid;
				} else {
					passwd = userid;
				}

				if (col_birthday != -1) {
					birthday = ImStringUtil.trim(data[col_birthday]);
				}
				if (col_sex != -1) {
					sex = ImStringUtil.trim(data[col_sex]);
				}
				if (col_zipcode != -1) {
					zipcode = ImStringUtil.trim(data[col_zipcode]);
				}
				if (col_address != -1) {
					address = ImStringUtil.trim(data[col_address]);
				}
				if (col_tel != -1) {
					tel = ImStringUtil.trim(data[col_tel]);
				}
				if (col_mobile != -1) {
					mobile = ImStringUtil.trim(data[col_mobile]);
				}
				if (col_company != -1) {
					company = ImStringUtil.trim(data[col_company]);
				}
				if (col_dept != -1) {
					dept = ImStringUtil.trim(data[col_dept]);
				}
				if (col_office_no != -1) {
					office_no = ImStringUtil.trim(data[col_office_no]);
				}

				UserInfoForm userInfo = new UserInfoForm();
				userInfo.setUserId(userid);
				userInfo.setMhost(mhost);
				userInfo.setGroupId(col_group);
				userInfo.setPasswd(passwd);
				userInfo.setName(username);

				// 이름 분리
				HashMap<String, String> nameMap = ImNameParser.parseName(username);
				if (nameMap == null) {
					HashMap<String, String> obj = new HashMap<String, String>();
					obj.put("row", Integer.toString(nRowCount));
					obj.put("userid", userid);
					obj.put("msg", "User's Name special character error");
					errorMessage.add(obj);
					continue;
				}
				String first_name = nameMap.get("firstName");
				String family_name = nameMap.get("familyName");
				String middle_name = nameMap.get("middleName");
				userInfo.setFirst_name(first_name);
				userInfo.setFamily_name(family_name);
				userInfo.setMiddle_name(middle_name);
				userInfo.setFamily_name(family_name);

				userInfo.setCompany(company);
				userInfo.setDept(dept);
				userInfo.setOffice_no(office_no);
				// Every imported user is created enabled (receiver_enable 1) with sl_flag "0"; no
				// email is set, so addUser skips its email duplicate check.
				userInfo.setReceiver_enable(1);
				userInfo.setSex(sex);
				userInfo.setBirth(birthday);
				userInfo.setSl_flag("0");
				userInfo.setZipcode(zipcode);
				userInfo.setAddress(address);
				userInfo.setTel(tel);
				userInfo.setHandphone(mobile);

				// DB INSERT
				try {
					// An AdminException from addUser becomes an error entry whose message comes
					// from adminErrorMessage for that error code. Other exception types are not
					// caught here and leave the loop, so the remaining rows are not processed.
					this.addUser(mhost, userInfo);
					nSuccess++;
				} catch (AdminException e) {
					HashMap<String, String> obj = new HashMap<String, String>();
					obj.put("row", Integer.toString(nRowCount));
					obj.put("userid", userid);
					obj.put("msg", adminErrorMessage.getMessage(e.getErrorCode()));
					errorMessage.add(obj);
				}
			}
		} catch (IOException e) {
			// A read failure becomes AdminException 1011. The finally block closes the reader and
			// the stream separately and ignores errors from each, so one failed close does not
			// skip the other.
			throw new AdminException(1011);
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}

			try {
				if (fis != null)
					fis.close();
			} catch (Exception e) {
			}
		}

		// errorMessage holds one map per failed row with the keys row, userid and msg; numCount
		// includes the header line when there is one.
		result.setErrorMessage(errorMessage);
		result.setNumCount(nCount);
		result.setNumSuccess(nSuccess);
		return result;
	}

	/**
	 * 아이디 문자열 형식 검증
	 *
	 * @param userid
	 * @return
	 */
	public static boolean isValidId(String userid) {
		// Accepts only ASCII letters, digits, '-', '_' and '.'; any other character sets nFlag.
		// Example: "john.doe_1" is valid; "john doe" fails on the space and "kim@x" on '@'. Null
		// or empty input returns false.
		int nFlag = 0;
		int i = 0;

		if (!ImCheckUtil.isNotEmpty(userid)) {
			return false;
		}

		for (i = 0; i < userid.length(); i++) {
			char cUser = userid.charAt(i);
			if ((cUser >= '0' && cUser <= '9') || (cUser >= 'A' && cUser <= 'Z') || (cUser >= 'a' && cUser <= 'z')
					|| (cUser == '-' || cUser == '_' || cUser == '.')) {
			} else {
				nFlag = 1;
			}
		}

		if (userid.indexOf("'") != -1 || userid.indexOf("\"") != -1 || userid.indexOf("@") != -1
				|| userid.indexOf(",") != -1) {
			nFlag = 1;
		}

		if (nFlag == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * <b>ABSTRACT</b> <br>
	 * 사용자 정보를 등록한다. <br>
	 *
	 * @param mhost
	 * @param form
	 * @throws Exception
	 */
	@Transactional
	public synchronized void addUser(String mhost, UserInfoForm form) throws Exception {
		// Method is synchronized, so concurrent calls on this bean run one at a time: the license,
		// user-limit and duplicate-id checks in insertUser and the insert itself do not interleave
		// with another addUser here. Missing mhost, user id or password gives AdminException 1000.
		if (form == null || !ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(form.getUserId())
				|| !ImCheckUtil.isNotEmpty(form.getPasswd())) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is userId = {}", form.getUserId());
			log.error("Argument is passwd = {}", form.getPasswd());
			throw new AdminException(1000);
		} // endif

		/*
		 * Check Name
		 */
		String userid = form.getUserId();
		// Every lookup and insert below uses the lowercased id.
		userid = userid.toLowerCase();

		String upperName = null;
		if (ImCheckUtil.isNotEmpty(form.getName())) {
			upperName = form.getName().toUpperCase();
		}

		// 사용자 이름 패턴 검증 (특수문자, 숫자, 알파벳 대소문자, 한글)
		String pattern = "^[\\.|\\,|\\_|\\-|\\(|\\)|\\[|\\]| |0-9|a-z|A-Z|ㄱ-ㅎ|ㅏ-ㅣ|가-힣]*$";
		if (ImCheckUtil.isNotEmpty(upperName)) {
			if (!upperName.matches(pattern)) {
				log.error("Argument is upperName = {}", upperName);
				throw new AdminException(1003);
			}
		}

		/*
		 * 이름 분리 파서
		 */
		Map<String, String> nameMap = ImNameParser.parseName(form.getName());
		if (nameMap == null) {
			log.error("Argument is nameMap = {}", nameMap);
			throw new AdminException(1003);
		}

		String first_name = nameMap.get("firstName");
		String middle_name = nameMap.get("middleName");
		String family_name = nameMap.get("familyName");

		UserInfoBean userInfo = new UserInfoBean();
		userInfo.setUserid(userid);
		userInfo.setMhost(mhost);
		/*
		 * Check E-Mail
		 */
		if (ImCheckUtil.isNotEmpty(form.getEmail())) {
			boolean chkResult = userService.isExistEmail(mhost, userid, form.getEmail());
			if (chkResult)
				throw new AdminException(1009);
			userInfo.setIs_confirm(1);
		} else {
			userInfo.setIs_confirm(2);
		}

		/*
		 * SET Group ID
		 */
		int gid = form.getGroupId();
		// A group id below GroupInfoBean.DEFAULT_GROUP, such as an unset negative value, is raised
		// to the default group.
		if (gid < GroupInfoBean.DEFAULT_GROUP)
			gid = GroupInfoBean.DEFAULT_GROUP;
		userInfo.setGid(gid);

		/*
		 * SET Password
		 */
		String passwd = form.getPasswd();
		String secuPass = "";
		try {
			// The password is hashed with ImsConstant.PASS_SECU_TYPE, and the same type is stored
			// as pwd_type below; changePassword later reads that stored type back.
			secuPass = ImSecurityLib.makePassword(com.solvaro.sensmail.web.common.ImsConstant.PASS_SECU_TYPE, passwd,
					false);
		} catch (Exception e2) {
			throw new AdminException(1003);
		}

		/*
		 * jid 생성
		 */
		if (ImsConstant.USE_APPLICATION) {
			String jid = jidService.getJID(userid, mhost);
			if (jid != null && (!jid.equals("-1"))) {
				userInfo.setJid(jid);
			} else {
				log.error("JID ERROR {} ", jid);
			}
		}

		userInfo.setPwd_type(ImsConstant.PASS_SECU_TYPE);
		userInfo.setPasswd(secuPass);

		/*
		 * SET User Info 2
		 */
		userInfo.setName(form.getName());
		userInfo.setFirst_name(first_name);
		userInfo.setMiddle_name(middle_name);
		userInfo.setFamily_name(family_name);
		// The form's perms field carries either "U" or an auth key. "U" is stored as perms "U"
		// with an empty auth_ukey; any other value X is stored as perms "A" with auth_ukey X.
		// userInfoBean2Form reverses this mapping.
		if ("U".equals(form.getPerms())) {
			userInfo.setPerms(form.getPerms());
			userInfo.setAuth_ukey("");
		} else {
			userInfo.setPerms("A");
			userInfo.setAuth_ukey(form.getPerms());
		}
		userInfo.setUtype(form.getUtype());
		userInfo.setJob(form.getJob());
		userInfo.setJumin(form.getJumin());
		userInfo.setEmail(form.getEmail());
		userInfo.setCall("0");
		userInfo.setDept(form.getDept());
		userInfo.setOffice_no(form.getOffice_no());
		userInfo.setReceiver_enable(UserInfoBean.RECEIVER_ENABLE__NORMAL);

		/*
		 * SET User POP/IMAP Grants
		 */
		int popenable = form.getPopenable();
		// Negative POP and IMAP flags are stored as 0. insertUser then replaces popenable with the
		// domain's own value.
		if (popenable < 0)
			popenable = 0;
		userInfo.setPopenable(popenable);

		int imapenable = form.getImapenable();
		if (imapenable < 0)
			imapenable = 0;
		userInfo.setImapenable(imapenable);

		/*
		 * SET User Information(기본 정보 조합)
		 */
		userInfo.setPortalid(form.getPortalId());
		// insertUser runs the license, capacity, limit and duplicate checks and inserts the row.
		// It must come before the option and quick-menu inserts, which refer to that row; if it
		// throws, none of them run.
		insertUser(userInfo);

		/*
		 * UserInfoOption 삽입
		 */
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
		// New users get a fixed tempsave_time of "10"; the other option fields come straight from
		// the form.
		userInfoOption.setTempsave_time("10");
		userInfoMapper.insertUserOption(userInfoOption);

		// Copies each quick-menu function the mapper returns for the domain with flag "1" into the
		// user's quick menu, numbering them 1, 2, 3 and so on in the order returned.
		List<QuickMenuFunctionBean> quickMenuList = quickMenuMapper.getFunctionListAll(userInfo.getMhost(), "1");

		int sequence = 1;
		for (QuickMenuFunctionBean quickMenuFunction : quickMenuList) {
			String function_code = quickMenuFunction.getFunction_code();
			QuickMenuBean quickMenuBean = new QuickMenuBean();
			quickMenuBean.setMhost(userInfo.getMhost());
			quickMenuBean.setUserid(userInfo.getUserid());
			quickMenuBean.setFunction_code(function_code);
			quickMenuBean.setSequence(sequence++);

			// Insert QuickMenu
			quickMenuMapper.insertConfig(quickMenuBean);
		}
	}

	/**
	 * 부서 사용자 등록
	 *
	 * @param mhost
	 * @param form
	 * @throws Exception
	 */
	@Transactional
	public void deptAddUser(String mhost, UserInfoForm form) throws Exception {
		// Repeats addUser's argument check so the department flow fails with the same
		// AdminException 1000 before anything is written.
		if (form == null || !ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(form.getUserId())
				|| !ImCheckUtil.isNotEmpty(form.getPasswd())) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is userId = {}", form.getUserId());
			log.error("Argument is passwd = {}", form.getPasswd());
			throw new AdminException(1000);
		} // endif

		// 사용자 등록
		addUser(mhost, form);

		// 사용자, 부서 정보 등록
		UserInfoDeptBean userInfoDept = new UserInfoDeptBean();
		// The department row stores the form's name in its dept column, together with an optional
		// expiry date.
		userInfoDept.setMhost(mhost);
		userInfoDept.setUserid(form.getUserId());
		userInfoDept.setDept(form.getName());

		Date del_time = null;
		// An expiry date, when given, must be yyyy-MM-dd; an empty value stores a null del_time.
		if (StringUtils.isNotEmpty(form.getDept_del_time())) {
			del_time = ImTimeUtil.getDateFromString(form.getDept_del_time(), "yyyy-MM-dd");
		}
		userInfoDept.setDel_time(del_time);
		userInfoDept.setRegdate(new Date());
		userInfoDeptMapper.insertDeptUser(userInfoDept);
	}

	/**
	 * 사용자 정보 존재 여부 확인
	 *
	 * @param mhost
	 * @param userId
	 * @return exists = 1, otherwise = 0
	 * @throws Exception
	 */
	public int idCheck(String mhost, String userId) throws Exception {
		// Empty arguments give AdminException 1000. An id outside ImsConstant's byte-length range,
		// or one that fails isValidId, gives 3035 before any query runs.
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userId)) {
			throw new AdminException(1000);
		}

		if (!ImCheckUtil.byteLengthRange(userId, ImsConstant.USERID_LENGTH_MIN, ImsConstant.USERID_LENGTH_MAX)) {
			throw new AdminException(3035);
		}

		if (!isValidId(userId)) {
			log.debug("id check unvalid - mhost:{},userid:{}", mhost, userId);
			throw new AdminException(3035);
		}

		try {
			// The checks short-circuit, so once one table matches the later queries are skipped.
			// An id found among users, aliases, deleted accounts or the limited-id list returns 1;
			// a mapper failure is logged and rethrown as AdminException 1019.
			if (userInfoMapper.isExistUser(mhost, userId) > 0 || // 이미 존재하는 사용자
					userInfoMapper.isExistAliasUser(mhost, userId) > 0 || // 별명
																			// 사용자
					userInfoMapper.isExistDeletedAccount(mhost, userId) > 0 || // 삭제된
																				// 사용자
					domainManagerMapper.isExistLimitedId(mhost, userId) > 0) // 제한ID
				return 1;
			else
				return 0;
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("{}- id check error", errorId);
			throw new AdminException(1019);
		}
	}

	/**
	 * xms_userinfo 레코드를 삽입하고 도메인의 currUser 컬럼 수를 갱신한다.
	 *
	 * @param userInfo
	 */
	@Transactional
	protected int insertUser(UserInfoBean userInfo) throws Exception {
		// Expects addUser to have filled userid, mhost, gid, password and perms. This method adds
		// the domain-derived fields, runs the limit checks in a fixed order and returns the
		// domain's refreshed user count.
		String mhost = userInfo.getMhost();
		String userid = userInfo.getUserid();

		/*
		 * License Check
		 */
		if (!licenseCheck()) {
			// The license check runs first, so an exhausted license reports AdminException 3014
			// even when other checks would also fail.
			throw new AdminException(3014);
		}

		DomainInfoBean domainInfo = null;
		try {
			domainInfo = domainInfoMapper.getDomainInfo(mhost);
		} catch (Exception e1) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1019);
		}
		if (domainInfo == null) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1012);
		}
		String capgroup_id = domainInfo.getCapgroup_id();
		int isCapgroup = 0;
		if (ImCheckUtil.isNotEmpty(capgroup_id)) {
			isCapgroup = 1;
		}

		/*
		 * 용량 빌링 그룹체크
		 */
		if (ImCheckUtil.isNotEmpty(capgroup_id)) {
			// The capacity-group check runs only when the domain has a group, the build is not a
			// package build, and the group's use_quota is 1. Example: tot_size 10240000 and
			// give_size 8192000 become 10000 and 8000 after dividing by 1024, so usable is 2000; a
			// domain default of 3072000 becomes 3000, which is more, so AdminException 3018.
			if (!ImsConstant.IS_PACKAGE) {
				CapacityInfoBean capacityInfo = null;
				try {
					capacityInfo = capacityService.getCapacityInfo(capgroup_id);
				} catch (CommonException e) {
					log.error("Argument is capgroup_id = {}", capgroup_id);
					throw new AdminException(1019);
				}

				if (capacityInfo != null) {
					long use_quota = capacityInfo.getUse_quota();
					long tot_size = capacityInfo.getTot_size() / 1024;
					long give_size = capacityInfo.getGive_size() / 1024;
					if (use_quota == 1) {
						long usable_size = tot_size - give_size;
						long def_size = (domainInfo.getMbsize() + domainInfo.getFilesize()) / 1024;
						if (usable_size < def_size) {
							log.error("Argument is usable_size = {}", usable_size);
							log.error("Argument is def_size = {}", def_size);
							throw new AdminException(3018);
						}
					}
				} // if (capacityInfo != null) {
			} // if (!IS_PACKAGE) {
		} // if (capgroup_id) {

		userInfo.setCapgroup_id(capgroup_id);
		userInfo.setIscapgroup(isCapgroup);
		/*
		 * 사용자 수 제한 비교
		 */
		if (domainInfo.getUsersize() <= domainInfo.getCurruser()) {
			log.error("Argument is usersize = {}", domainInfo.getUsersize());
			log.error("Argument is curruser = {}", domainInfo.getCurruser());
			throw new AdminException(3015);
		}

		boolean limit_id = false;
		boolean deleted_id = false;
		boolean same_id = false;
		try {
			// All three lookups run before any is checked, and they are checked in a fixed order.
			// An id that is both limited and already a user therefore reports 3017 (limited)
			// rather than 3016 (duplicate); a deleted account reports 3032.
			limit_id = (userInfoMapper.isExistLimitAccount(mhost, userid) > 0) ? true : false; // Limit_account
																								// table
			deleted_id = (userInfoMapper.isExistDeletedAccount(mhost, userid) > 0) ? true : false; // Deleted_account
																									// table
			same_id = (userInfoMapper.isExistUser(mhost, userid) > 0) ? true : false; // userinfo
																						// table
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - USERID CHECK ERROR", errorId);
			throw new AdminException(1019);
		}

		if (limit_id) {
			throw new AdminException(3017);
		}

		if (deleted_id) {
			throw new AdminException(3032);
		}

		if (same_id) {
			throw new AdminException(3016);
		}

		/*
		 * TBL_NO, PART_NO, dominInfo 설정
		 */
		try {
			// The table number is chosen for the domain, and the part number is then chosen within
			// that table. Any failure here, including copying the domain defaults, becomes
			// AdminException 1003.
			String tbl_no = tableNumberService.getTableNo(domainInfo.getMhost());
			userInfo.setTbl_no(tbl_no);
			userInfo.setPart_no(partNumberService.getPartNo(domainInfo.getMhost(), tbl_no));

			// Replaces the popenable that addUser copied from the form with the domain's value;
			// mailbox, file, attachment sizes and del_time also start from the domain.
			userInfo.setPopenable(domainInfo.getPopenable());
			userInfo.setMboxsize(domainInfo.getMbsize());
			userInfo.setPdssize(domainInfo.getFilesize());
			userInfo.setAttachsize(domainInfo.getAttachsize());
			userInfo.setDel_time(domainInfo.getDel_time());
		} catch (Exception e) {
			log.error("ERROR:{}", e);
			throw new AdminException(1003);
		}
		/*
		 * 사용자 그룹에 따른 파라미터 설정
		 */
		if (userInfo.getGid() != GroupInfoBean.DEFAULT_GROUP) {
			// 특정 그룹 설정 정보를 가져온다.
			GroupInfoBean groupInfo = groupManagementService.getGroupInfo(mhost, userInfo.getGid());
			if (groupInfo != null) {
				userInfo.setMboxsize(groupInfo.getMbox_size());
				userInfo.setPdssize(groupInfo.getPds_size());
				userInfo.setDel_time(groupInfo.getDel_time());
				userInfo.setAttachsize(groupInfo.getAttach_size());
			} else {
				userInfo.setGid(GroupInfoBean.DEFAULT_GROUP);
			}
		}
		userInfo.setUse_workmbox((ImsConstant.USE_WORKFOLDER) ? 1 : 0);

		/*
		 * Set default Information
		 */
		if (userInfo.getPopenable() != null) {
			userInfo.setPopenable(userInfo.getPopenable());
		} else {
			userInfo.setPopenable(1);
		}
		if (userInfo.getImapenable() != null) {
			userInfo.setImapenable(userInfo.getImapenable());
		} else {
			userInfo.setImapenable(1);
		}

		/*
		 * Set Inbox_key
		 */
		userInfo.setInbox_key("Inbox_" + userid);
		userInfo.setPwd_date(new Date());
		userInfo.setRegdate(new Date());

		/*
		 * Insert User
		 */
		try {
			userInfoMapper.insertUser(userInfo);
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - USER INSERT ERROR", errorId);
			throw new AdminException(1019);
		}

		/*
		 * 기본 우편함 추가
		 */
		configService.addBaseMailBox(mhost, userid);
		/*
		 * USE Capacity, 용량 사용
		 */
		if (ImCheckUtil.isNotEmpty(capgroup_id)) {
			// Recomputes the group's give_size from four mapper totals: user mailbox size plus
			// user ("U"), team ("T") and public ("P") storage. This runs after the insert, so the
			// new user's allocation is included, and the total then goes to updateCapacityInfo.
			long tot_give_size = 0L;
			try {
				tot_give_size = userInfoMapper.getCapacityMboxSize(capgroup_id, "U");
				/*
				 * 개인 자료실 용량
				 */
				tot_give_size += userInfoMapper.getCapacityPdsSize(capgroup_id, "U");

				/* 팀 자료실, 부서 용량 */
				tot_give_size += userInfoMapper.getCapacityPdsSize(capgroup_id, "T");

				/* 전사 자료실, 공용 용량 */
				tot_give_size += userInfoMapper.getCapacityPdsSize(capgroup_id, "P");
			} catch (Exception e) {
				log.error("Argument is capgroup_id = {}", capgroup_id);
				throw new AdminException(1019);
			} // endcatch
			CapacityInfoBean capacityInfo = new CapacityInfoBean();
			capacityInfo.setGive_size(tot_give_size);
			capacityInfo.setGroupid(capgroup_id);
			capacityInfo.setMhost(mhost);
			// 용량 그룹 갱신
			capacityService.updateCapacityInfo(capacityInfo);
		} // end if(capgroup_id)

		/*
		 * Update currnent user count
		 */
		int curruser = userService.getUserCount(mhost);
		domainInfoMapper.updateDomainUserCount(mhost, curruser);

		return curruser;
	}

	/**
	 * 라이센스를 체크 한다.
	 *
	 * @return
	 */
	public boolean licenseCheck() {
		// 기본 라이센스 Trial Default (5)
		int max_cnt = 5;
		// Without the key file the limit stays at 5 users. With the file, every line is split on
		// '-' and the fifth piece of the last line is kept, then parsed as hexadecimal. Example: a
		// last line "a-b-c-d-1F" gives a limit of 31.
		String path = ImsConstant.SENSMAIL_HOME + File.separator + "conf" + File.separator + "mecertkey.key";
		File file = new File(path);
		try {
			if (!file.exists()) {
				max_cnt = 5;
			} else {
				FileInputStream fis = new FileInputStream(file);
				String temp_max_cnt = null;
				try {
					String readString = null;
					Reader reader = new InputStreamReader(fis);
					BufferedReader in = new BufferedReader(reader);
					while ((readString = in.readLine()) != null) {
						String[] cnt = readString.split("-");
						temp_max_cnt = cnt[4];
					} // end while
					in.close();
				} catch (IOException e) {
					System.out.println(e);
				} finally {
					try {
						if (fis != null) {
							fis.close();
						}
					} catch (Exception e) {
						return false;
					}
				}
				// A line with fewer than five pieces, an empty file (null text) or non-hex text
				// throws here, and the outer catch returns false, so no user can be added.
				max_cnt = Integer.parseInt(temp_max_cnt, 16);
			}
		} catch (Exception ex) {
			return false;
		}
		/*
		 * 사용자 카운트
		 */
		long user_cnt = domainInfoMapper.selectTotalUserCount(null);
		log.info("user license check - max : {} , current : {}", max_cnt, user_cnt);
		if (max_cnt <= user_cnt) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * <b>ABSTRACT</b> <br>
	 * 검색어가 포함된 사용자 목록을 조회한다. <br>
	 *
	 * @param mhost
	 * @param userId
	 * @param searchText
	 * @return
	 * @throws Exception
	 */
	public List<UserInfoBean> getUserListByCond(String mhost, String userId, String searchText) throws Exception {

		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userId) || !ImCheckUtil.isNotEmpty(searchText)) {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", userId);
			log.error("Argument is {}", searchText);
			throw new AdminException(1000);
		}
		List<UserInfoBean> userInfoList = null;
		try {
			// The search text is wrapped in % on both sides for a contains match. All three
			// arguments are required (AdminException 1000); mapper errors become 1019.
			userInfoList = userInfoMapper.getUserListByCond(mhost, userId, "%" + searchText + "%");
		} catch (Exception e) {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", userId);
			log.error("Argument is {}", searchText);
			throw new AdminException(1019);
		}
		return userInfoList;
	}

	/**
	 * UserInfoBean을 UserInfoForm으로 변환한다.
	 *
	 * @param userInfo
	 * @return
	 * @throws Exception
	 */
	public UserInfoForm userInfoToForm(UserInfoBean userInfo) throws Exception {
		// A null bean gives AdminException 1008. When the bean has no option record, the phone,
		// address and birth fields are simply left unset.
		if (userInfo == null)
			throw new AdminException(1008);

		UserInfoForm form = userInfoBean2Form(userInfo);

		UserInfoOptionBean userInfoOption = userInfo.getOption();
		if (userInfoOption != null) {
			form.setHandphone(userInfoOption.getHandphone());
			form.setSex(userInfoOption.getSex());
			form.setSl_flag(userInfoOption.getSl_flag());
			form.setTel(userInfoOption.getTel());
			form.setZipcode(userInfoOption.getZipcode());
			form.setAddress(userInfoOption.getAddress());

			String strBirth = "";
			// Only an 8-character birthday is reformatted. Example: "19900215" becomes
			// "1990-02-15"; any other length becomes "".
			if (ImCheckUtil.isNotEmpty(userInfoOption.getBirthday())
					&& userInfoOption.getBirthday().length() == 8) {
				strBirth = ImStringUtil.substring(userInfoOption.getBirthday(), 0, 4) + "-"
						+ ImStringUtil.substring(userInfoOption.getBirthday(), 4, 6) + "-"
						+ ImStringUtil.substr(userInfoOption.getBirthday(), 6);
			}
			form.setBirth(strBirth);
		}

		// auth_name 설정
		if (StringUtils.isNotEmpty(form.getAuthUkey())) {
			AdminAuthBean adminAuthBean = userInfoMapper.getAuthInfo(form.getAuthUkey());
			if (adminAuthBean != null) {
				form.setAuthName(adminAuthBean.getAuth_name());
			}
		}
		return form;
	}

	/**
	 * 사용자 및 부서 정보 가져오기
	 *
	 * @param userInfo
	 * @return
	 * @throws Exception
	 */
	public UserInfoForm getUserInfoDept(UserInfoBean userInfo) throws Exception {
		String mhost = userInfo.getMhost();
		String userid = userInfo.getUserid();

		UserInfoForm form = userInfoBean2Form(userInfo);

		UserInfoOptionBean userInfoOption = userInfo.getOption();
		// Unlike userInfoToForm, a user without an option record is rejected here with
		// AdminException 1008.
		if (userInfoOption == null)
			throw new AdminException(1008);

		form.setHandphone(userInfoOption.getHandphone());
		form.setSex(userInfoOption.getSex());
		form.setSl_flag(userInfoOption.getSl_flag());
		form.setTel(userInfoOption.getTel());
		form.setZipcode(userInfoOption.getZipcode());
		form.setAddress(userInfoOption.getAddress());

		String strBirth = "";
		if (ImCheckUtil.isNotEmpty(userInfoOption.getBirthday()) &&
				userInfoOption.getBirthday().length() == 8) {
			strBirth = ImStringUtil.substring(userInfoOption.getBirthday(), 0, 4) + "-"
					+ ImStringUtil.substring(userInfoOption.getBirthday(), 4, 6) + "-"
					+ ImStringUtil.substr(userInfoOption.getBirthday(), 6);
		}
		form.setBirth(strBirth);

		UserInfoDeptBean userInfoDept = userInfoDeptMapper.getDeptUserInfo(mhost, userid);
		// The expiry date and department name are copied only when the department row has a
		// del_time; otherwise both stay unset on the form.
		if (userInfoDept.getDel_time() != null) {
			SimpleDateFormat simfrm = new SimpleDateFormat("yyyy-MM-dd");
			String formatDeptDelTime = simfrm.format(userInfoDept.getDel_time());

			log.debug("userInfoDept.getDel_time()-------------" + userInfoDept.getDel_time());
			log.debug("format userInfoDept.getDel_time()-------------" + formatDeptDelTime);

			form.setDept_del_time(formatDeptDelTime); // 만료날짜
			form.setDept_name(userInfoDept.getDept());
		}
		return form;
	}

	/**
	 * 사용자 사용 가능 여부(Receiver Enable) 설정
	 *
	 * @param userList
	 * @param receiver_enable
	 * @throws Exception
	 */
	@Transactional
	public void updateReceiverEnable(List<UserInfo> userList, int receiver_enable) throws Exception {
		// Applies the single-user update to each entry in turn; the whole list shares this
		// method's transaction.
		for (UserInfo userInfo : userList) {
			updateReceiverEnable(userInfo.getMhost(), userInfo.getUserid(), receiver_enable);
		}
	}

	/**
	 * 사용자 사용 가능 여부를 변경한다.
	 *
	 * @param mhost
	 * @param userid
	 * @param receiver_enable
	 * @throws Exception
	 */
	public void updateReceiverEnable(String mhost, String userid, int receiver_enable) throws Exception {
		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.setMhost(mhost);
		userInfoBean.setUserid(userid);
		/*
		 * 삭제 대기 상태값이면 실제 삭제하지 않고 isdel을 1로 업데이트한다.
		 */
		if (receiver_enable == UserInfoBean.RECEIVER_ENABLE__DEL_WAIT) {
			userInfoBean.setIsdel("1");
			userInfoBean.setDelete_date(new Date());
		} else {
			userInfoBean.setIsdel("0");
			userInfoBean.setReceiver_enable(receiver_enable);
			if (receiver_enable == UserInfoBean.RECEIVER_ENABLE__SLEEP) {
				userInfoBean.setSleep_date(new Date());
			} else {
				userInfoBean.setValid_date(new Date());
			}
		}
		userInfoMapper.updateUserInfo(userInfoBean);
	}

	/**
	 * <b>업무</b> <br>
	 * 사용자 메일함 사용량 리얼타임 계산
	 *
	 * @param mhost
	 * @param userid
	 * @return
	 */
	public int modifyMboxSize(String mhost, String userid) {
		// Delegates to the mapper and returns its result.
		return userInfoMapper.modifyMboxSize(mhost, userid);
	}

	/**
	 * 사용자 정보를 수정한다.
	 *
	 * @param mhost
	 * @param form
	 * @throws Exception
	 */
	@Transactional
	public void modifyUser(String mhost, UserInfoForm form) throws Exception {
		// Overwrites the user's stored profile from the form, sets up or removes guest folders
		// according to guest_perm, and may rebuild the FileDB copy first. Missing form or mhost
		// gives AdminException 1000, and an unparseable name also gives 1000.
		if (form == null || !ImCheckUtil.isNotEmpty(mhost))
			throw new AdminException(1000);

		String userId = form.getUserId();
		UserInfoBean userInfo = new UserInfoBean();
		userInfo.setMhost(mhost);
		userInfo.setUserid(userId);

		// 이름 분리
		Map<String, String> nameMap = ImNameParser.parseName(form.getName());
		if (nameMap == null) {
			log.error("NAME PARSE ERROR - name:{}", form.getName());
			throw new AdminException(1000);
		}
		String first_name = nameMap.get("firstName");
		String middle_name = nameMap.get("middleName");
		String family_name = nameMap.get("familyName");

		userInfo.setName(form.getName());
		userInfo.setFirst_name(first_name);
		userInfo.setMiddle_name(middle_name);
		userInfo.setFamily_name(family_name);

		// Sizes are stored in KB. A missing storage or attachment size is stored as -1, while the
		// mailbox size is read from the form without a null check.
		userInfo.setMboxsize(form.getMboxsize().getFileSize("KB")); // 메일함
																	// 용량
		long pdssize = (form.getPdssize() != null) ? form.getPdssize().getFileSize("KB") : -1; // 자료실 용량
		userInfo.setPdssize(pdssize);
		long attachsize = (form.getAttachsize() != null) ? form.getAttachsize().getFileSize("KB") : -1;
		userInfo.setAttachsize(attachsize);

		// A null guest_perm counts as 0. The value 1 creates guest folders, 0 deletes them, and
		// any other value leaves the folders alone.
		int guest_perm = (form.getGuest_perm() != null) ? form.getGuest_perm().intValue() : 0; // 게스트
																								// 사용
																								// 여부
		userInfo.setGuest_perm(guest_perm);

		if (guest_perm == 1) {
			// guest 폴더가 없는 경우 업로드와 다운로드 폴더만 만들어 준다.
			String pkey = "3";
			// Folders are created only when no guest download folder exists yet, so saving twice
			// with guest_perm 1 does not duplicate them.
			String downFolderKey = webHardMapper.getGuestDownLoadFolderKey(mhost, userId);
			if (StringUtils.isEmpty(downFolderKey)) {// guest 폴더 생성
				// 사용자 기본 업로드 폴더
				WebHardFolderBean upFolder = new WebHardFolderBean();
				// Creates two folders under parent key "3", each with a fresh 24-character key:
				// "upload_only" with guest_auth 1 and "download_only" with guest_auth 2.
				String uGkey = ImUtils.makeKey(24);

				upFolder.setGkey(uGkey);
				upFolder.setPkey(pkey);
				upFolder.setMhost(mhost);
				upFolder.setUserid(userId);
				upFolder.setGname("upload_only"); // 업로드 전용
				upFolder.setGuest_auth(1); // 업로드 권한

				upFolder.setRegdate(new Date());
				upFolder.setFolder_type("0");
				upFolder.setTkey("0");

				webHardMapper.insertFolderInfo(upFolder);

				// 사용자 기본 다운로드 폴더
				WebHardFolderBean downFolder = new WebHardFolderBean();
				String dGkey = ImUtils.makeKey(24);

				downFolder.setGkey(dGkey);
				downFolder.setPkey(pkey);
				downFolder.setMhost(mhost);
				downFolder.setUserid(userId);
				downFolder.setGname("download_only"); // 다운로드 전용
				downFolder.setGuest_auth(2); // 다운로드 권한
				downFolder.setRegdate(new Date());
				downFolder.setFolder_type("0");
				downFolder.setTkey("0");

				webHardMapper.insertFolderInfo(downFolder);

				// 게스트 비밀번호 설정
				String guest_pw = ImCrypt.doCrypt(userId);
				if (guest_pw.length() > 12) {
					guest_pw = guest_pw.substring(0, 12);
				}

				UserInfoBean userInfoBean = new UserInfoBean();
				userInfoBean.setMhost(mhost);
				userInfoBean.setUserid(userId);
				userInfoBean.setGuest_pw(guest_pw);

				userInfoMapper.updateUserInfo(userInfoBean);
			}
		} else if (guest_perm == 0) { // 사용 안함이면 이하 자료실 삭제한다.
			// Every guest folder the mapper lists is deleted through webHardService under parent
			// key "3".
			List<String> sDelkeyList = webHardMapper.getGuestWebHardList(mhost, userId);
			for (String gkey : sDelkeyList) {
				webHardService.deleteFolder(mhost, userId, "3", gkey);
			}
		}

		/*
		 * FileDB 생성
		 */
		Permission permission = userService.getPermission(mhost, userId);
		// The FileDB sync runs only when FileDB is on and the user has pop3 or imap permission,
		// and the stored user still has both POP and IMAP off. The stored values are read before
		// updateUserInfo below, so this is the state before the change.
		if (ImsConstant.USE_FILEDB && (permission.contains("pop3") || permission.contains("imap"))) {
			UserInfoBean currentUserInfo = userService.getUserInfo(mhost, userId);
			if (currentUserInfo.getPopenable() == 0 && currentUserInfo.getImapenable() == 0) {
				FileDBSyncService sqLiteSyncService = null;
				try {
					// Syncs the directory list first and then each directory's mails, fetching the
					// domain for ahost once per directory. Any failure is only logged, so the
					// profile update below still runs, and the sync service is closed in finally.
					sqLiteSyncService = FileDBSyncServiceFactory.getService(userInfo);
					List<DirectoryBean> directoryList = configService.getDirectoryList(mhost, userId);
					sqLiteSyncService.directorySync(directoryList);
					for (DirectoryBean directory : directoryList) {
						DomainInfoBean domainInfo = domainService.getDomainInfo(mhost);
						currentUserInfo.setAhost(domainInfo.getAhost());
						List<MailBean> mailList = mailService.getMailListByDirectoryKey(currentUserInfo,
								directory.getUkey());
						sqLiteSyncService.messageSync(mailList);
					}
				} catch (Exception e) {
					String errorId = ErrorTraceLogger.log(e);
					log.error("{} - SQLITE SYNC ERROR", errorId);
				} finally {
					if (sqLiteSyncService != null) {
						sqLiteSyncService.close();
					}
				}

			}
		}
		// The remaining fields are copied as given, with no range clamping, unlike addUser. perms
		// follows the same rule as in addUser: "U" or an auth key.
		userInfo.setGid(form.getGroupId());
		userInfo.setWeb_access_enable(form.getWeb_access_enable());
		userInfo.setPopenable(form.getPopenable());
		userInfo.setImapenable(form.getImapenable());
		userInfo.setSmtpperms(form.getSmtpPerms());
		userInfo.setReceiver_enable(form.getReceiver_enable());
		userInfo.setDel_time(ImStringUtil.parseInt(form.getDel_time()));
		userInfo.setPosition(form.getPosition()); // 직급
		userInfo.setOffice_no(form.getOffice_no()); // 사무실 전화(직장전화)
		userInfo.setDept(form.getDept()); // 부서
		userInfo.setPortalid(form.getPortalId());
		if ("U".equals(form.getPerms())) {
			userInfo.setPerms("U");
			userInfo.setAuth_ukey("");
		} else {
			userInfo.setPerms("A");
			userInfo.setAuth_ukey(form.getPerms());
		}

		userInfoMapper.updateUserInfo(userInfo);

		/*
		 * UserInfoOption
		 */
		UserInfoOptionBean userInfoOptionBean = new UserInfoOptionBean();
		userInfoOptionBean.setMhost(mhost);
		userInfoOptionBean.setUserid(userId);
		userInfoOptionBean.setHandphone(form.getHandphone());
		userInfoOptionBean.setTel(form.getTel());
		userInfoMapper.updateUserInfoOption(userInfoOptionBean);
	}

	/**
	 * 부서 사용자 수정
	 *
	 * @param mhost
	 * @param form
	 * @throws Exception
	 */
	@Transactional
	public void modifyDeptUser(String mhost, UserInfoForm form) throws Exception {
		// Runs modifyUser first, then updates the department row with the form's name as dept.
		if (form == null || !ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is form = {}", form);
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1000);
		}
		String userid = form.getUserId();

		// 사용자 수정
		modifyUser(mhost, form);

		// 사용자, 부서 정보 수정
		UserInfoDeptBean userInfoDept = new UserInfoDeptBean();
		userInfoDept.setMhost(mhost);
		userInfoDept.setUserid(userid);
		userInfoDept.setDept(form.getName());
		String checkNull = "";
		// A non-empty expiry date must be yyyy-MM-dd; a ParseException propagates out of the
		// method. An empty or null value leaves del_time unset on the bean.
		if (form.getDept_del_time() != null && !checkNull.equals(form.getDept_del_time())) {
			SimpleDateFormat simfrm = new SimpleDateFormat("yyyy-MM-dd");
			Date formatDeptDelTime = simfrm.parse(form.getDept_del_time());
			userInfoDept.setDel_time(formatDeptDelTime);
		}
		userInfoDeptMapper.updateUserInfoDept(userInfoDept);
	}

	/**
	 * 비밀번호를 수정한다.
	 *
	 * @param mhost
	 * @param userId
	 * @param password
	 * @throws Exception
	 */
	public void changePassword(String mhost, String userId, String password) throws Exception {
		// Keeps the user's stored pwd_type and passes a fixed strength "1". An unknown user gives
		// AdminException 1008, and any update failure gives 1019.
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userId) || StringUtils.isEmpty(password)) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is userId = {}", userId);
			throw new AdminException(1000);
		}
		UserInfoBean userInfo = userService.getUserInfo(mhost, userId);
		if (userInfo == null) {
			throw new AdminException(1008);
		}
		String pwd_type = userInfo.getPwd_type();
		try {
			String pwd_strength = "1";
			userService.updatePassword(mhost, userId, pwd_type, password, pwd_strength);
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - UPDATE PASSWORD ERROR WITH MANAGER", errorId);
			throw new AdminException(1019);
		}
	}

	/**
	 * 사용자 락킹을 해제한다.
	 *
	 * @param mhost
	 * @param userid
	 * @return
	 * @throws Exception
	 */
	public int unLockUserId(String mhost, String userid) throws Exception {
		// Resets the user's failed-login counter and returns the mapper's result.
		int result = userInfoMapper.updateLoginDenyCountReset(mhost, userid);
		return result;
	}

	/**
	 * 한번에 여러개의 사용자의 삭제 여부를 변경한다.
	 *
	 * @param userList
	 * @param isdel 0|1
	 */
	@Transactional
	public void changeIsdel(List<UserInfo> userList, String isdel) throws Exception {
		int result = 0;

		// Marks each listed user with the given isdel and stamps delete_date as now; all updates
		// share one transaction.
		for (UserInfo userInfo : userList) {
			UserInfoBean userInfoBean = new UserInfoBean();
			userInfoBean.setMhost(userInfo.getMhost());
			userInfoBean.setUserid(userInfo.getUserid());
			userInfoBean.setIsdel(isdel);
			userInfoBean.setDelete_date(new Date());
			userInfoMapper.updateUserInfo(userInfoBean);
		}
	}

	/**
	 * 도메인에 있는 사용자 모두의 삭제 여부를 변경한다.
	 *
	 * @param mhost
	 * @param isdel
	 * @throws Exception
	 */
	@Transactional
	public void changeIsdelByDomain(String mhost, String isdel) throws Exception {
		// One update sets isdel and delete_date for every user of the domain.
		UserInfoBean userInfoBean = new UserInfoBean();
		userInfoBean.setMhost(mhost);
		userInfoBean.setIsdel(isdel);
		userInfoBean.setDelete_date(new Date());
		userInfoMapper.updateIsDelByDomain(userInfoBean);
	}

	/**
	 * 선택된 사용자를 삭제한다.
	 *
	 * @param mhost
	 * @param userId
	 * @throws Exception
	 */
	@Transactional
	public void deleteUser(String mhost, String userId) throws Exception {
		// Steps run in this order: load the user (AdminException 1008 if missing), build a
		// UserInfo with the domain's ahost for the delete thread, remove the JID, delete the
		// userinfo row and refresh the domain count. Only then does the background
		// UserDeleteThread start.
		UserInfoBean userInfoBean = userInfoMapper.getUserInfo(mhost, userId);
		if (userInfoBean == null) {
			throw new AdminException(1008);
		}

		DomainInfoBean domainInfo = domainInfoMapper.getDomainInfo(mhost);
		String ahost = domainInfo.getAhost();
		UserInfo userInfo = new UserInfo(ahost, userInfoBean);

		// JID 삭제
		if (ImsConstant.USE_APPLICATION) {
			String strJid = userInfoBean.getJid();
			jidService.deleteJID(userId, strJid);
		}
		// xms_userinfo에서 삭제
		userInfoMapper.deleteUserInfo(mhost, userId);

		int count = userService.getUserCount(mhost);
		domainInfoMapper.updateDomainUserCount(mhost, count);

		// The thread comes from the web application context by bean name and is initialised with a
		// snapshot built before the row was deleted, because the row is gone by the time it runs.
		UserDeleteThread userDeleteThread = (UserDeleteThread) ContextLoader.getCurrentWebApplicationContext()
				.getBean("userDeleteThread");
		userDeleteThread.init(userInfo);
		userDeleteThread.start();

		/*
		 * Set Deleted Account
		 */
		DeletedAccountBean accountBean = new DeletedAccountBean();
		accountBean.setMhost(userInfoBean.getMhost());
		accountBean.setName(userInfoBean.getName());
		accountBean.setUserid(userInfoBean.getUserid());
		accountBean.setRegdate(new Date());
		userInfoMapper.insertDeletedUser(accountBean);

		/*
		 * 부수 정보 삭제
		 */
		userInfoMapper.deleteFromUserInfoOption(userId, mhost);
		userInfoMapper.deleteUserInfoOptionLangClean(mhost, userId);
		configService.deleteDirClean(mhost, userId);
		configService.deleteDivClean(mhost, userId);
		configService.deleteRedirectClean(mhost, userId);
		configService.deleteSignClean(mhost, userId);
		configService.deleteQuickmenuClean(mhost, userId);
	}

	/**
	 * 선택된 사용자를 삭제한다.(SPRO)
	 *
	 * @param mhost
	 * @param userId
	 * @throws Exception
	 */
	@Transactional
	public void deleteUserSpro(String mhost, String userId) throws Exception {
		// Same sequence as deleteUser, with two differences: a PRO_UNLIMIT pcode is removed first,
		// which also disables archiving for the user, and no deleted-account entry is written, so
		// the id stays reusable.
		UserInfoBean userInfoBean = userInfoMapper.getUserInfo(mhost, userId);
		if (userInfoBean == null) {
			throw new AdminException(1008);
		}

		DomainInfoBean domainInfo = domainInfoMapper.getDomainInfo(mhost);
		String ahost = domainInfo.getAhost();
		UserInfo userInfo = new UserInfo(ahost, userInfoBean);

		// JID 삭제
		if (ImsConstant.USE_APPLICATION) {
			String strJid = userInfoBean.getJid();
			jidService.deleteJID(userId, strJid);
		}

		// 사용자 삭제시 [PRO_UNLIMIT] 라이선스 체크 해제
		if (userInfoMapper.isExistUserPCode(mhost, userId, "PRO_UNLIMIT") > 0) {
			deleteUserPcode(mhost, userId, "PRO_UNLIMIT");
		}

		// xms_userinfo에서 삭제
		userInfoMapper.deleteUserInfo(mhost, userId);

		int count = userService.getUserCount(mhost);
		domainInfoMapper.updateDomainUserCount(mhost, count);

		UserDeleteThread userDeleteThread = (UserDeleteThread) ContextLoader.getCurrentWebApplicationContext()
				.getBean("userDeleteThread");
		userDeleteThread.init(userInfo);
		userDeleteThread.start();

		/*
		 * 부수 정보 삭제
		 */
		userInfoMapper.deleteFromUserInfoOption(userId, mhost);
		userInfoMapper.deleteUserInfoOptionLangClean(mhost, userId);
		configService.deleteDirClean(mhost, userId);
		configService.deleteDivClean(mhost, userId);
		configService.deleteRedirectClean(mhost, userId);
		configService.deleteSignClean(mhost, userId);
		configService.deleteQuickmenuClean(mhost, userId);
	}

	/**
	 * <b>ABSTRACT</b> <br>
	 * 완전 삭제. 선택한 사용자를 ims_deleted_account 에서 삭제 <br>
	 *
	 * @param mhost
	 * @param userids
	 * @return
	 * @throws Exception
	 */
	public int deleteDeletedUser(String mhost, String[] userids) throws Exception {

		// Removing entries from the deleted-account table frees those ids for reuse. An empty
		// mhost or empty array gives AdminException 1000, a mapper failure gives 1019, and
		// otherwise the mapper's result is returned.
		if (!ImCheckUtil.isNotEmpty(mhost) || userids == null || userids.length <= 0) {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", userids.toString());
			throw new AdminException(1000);
		}
		try {
			return userInfoMapper.deleteImsDeletedAccount(mhost, userids);
		} catch (Exception e) {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", userids.toString());
			throw new AdminException(1019);
		}
	}

	/**
	 * userinfo 정보를 csv 파일을 생성하기 위한 정보로 가공한다.
	 *
	 * @param userInfo
	 * @param lang
	 * @return
	 */
	public String userInfo2Serializable(UserInfoBean userInfo, String lang) throws Exception {
		// Builds one comma-separated line, with no quoting, and uses an empty option bean when the
		// user has none. ja or zh gives 11 fields, en gives 9 with first name before family name,
		// and any other language gives 8 with the full name.
		StringBuffer sb = new StringBuffer();
		UserInfoOptionBean option = userInfo.getOption();
		if (option == null) {
			option = new UserInfoOptionBean();
		}

		if ("ja".equals(lang) || "zh".equals(lang)) {
			sb.append(userInfo.getUserid()).append(",")
			.append(ImStringUtil.getSafeString(userInfo.getFamily_name())).append(",")
			.append(ImStringUtil.getSafeString(userInfo.getMiddle_name())).append(",")
			.append(ImStringUtil.getSafeString(userInfo.getFirst_name())).append(",")
			.append(ImStringUtil.getSafeString(userInfo.getName())).append(",")
			.append(ImStringUtil.getSafeString(option.getBirthday())).append(",")
			.append(ImStringUtil.getSafeString(option.getSex())).append(",")
			.append(ImStringUtil.getSafeString(option.getZipcode())).append(",")
			.append(ImStringUtil.getSafeString(option.getAddress())).append(",")
			.append(ImStringUtil.getSafeString(option.getTel())).append(",")
			.append(ImStringUtil.getSafeString(option.getHandphone()));

		} else if ("en".equals(lang)) {
			sb.append(userInfo.getUserid()).append(",")
			.append(ImStringUtil.getSafeString(userInfo.getFirst_name())).append(",")
			.append(ImStringUtil.getSafeString(userInfo.getFamily_name())).append(",")
			.append(ImStringUtil.getSafeString(option.getBirthday())).append(",")
			.append(ImStringUtil.getSafeString(option.getSex())).append(",")
			.append(ImStringUtil.getSafeString(option.getZipcode())).append(",")
			.append(ImStringUtil.getSafeString(option.getAddress())).append(",")
			.append(ImStringUtil.getSafeString(option.getTel())).append(",")
			.append(ImStringUtil.getSafeString(option.getHandphone()));

		} else {
			sb.append(userInfo.getUserid()).append(",")
			.append(ImStringUtil.getSafeString(userInfo.getName())).append(",")
			.append(ImStringUtil.getSafeString(option.getBirthday())).append(",")
			.append(ImStringUtil.getSafeString(option.getSex())).append(",")
			.append(ImStringUtil.getSafeString(option.getZipcode())).append(",")
			.append(ImStringUtil.getSafeString(option.getAddress())).append(",")
			.append(ImStringUtil.getSafeString(option.getTel())).append(",")
			.append(ImStringUtil.getSafeString(option.getHandphone()));
		}
		return sb.toString();
	}

	/**
	 * 휴면 계정 및 삭제 대기 설정 정보를 조회한다.
	 *
	 * @param mhost
	 * @return
	 * @throws Exception
	 */
	public UserManagementForm getDormancyInfo(String mhost) throws Exception {
		// Copies the domain's sleep option, sleep term and delete delay into a new form; an empty
		// mhost gives AdminException 1000 and a lookup failure gives 1019.
		if (!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is {}", mhost);
			throw new AdminException(1000);
		}

		UserManagementForm form = new UserManagementForm();
		DomainInfoBean domainInfo = null;
		try {
			domainInfo = domainInfoMapper.getDomainInfo(mhost);
		} catch (Exception e) {
			log.error("Argument is {}", mhost);
			throw new AdminException(1019);
		}
		form.setSleep_opt(Integer.toString(domainInfo.getSleep_opt()));
		form.setSleep_term(Integer.toString(domainInfo.getSleep_term()));
		form.setDel_delay(domainInfo.getDel_delay());
		return form;
	}

	/**
	 * 계정(휴면계정 또는 삭제 계정) 설정을 업데이트한다.
	 *
	 * @param mhost
	 * @param delDelay
	 * @param sleepTerm
	 * @param sleepOpt
	 * @return
	 * @throws Exception
	 */
	public int editAccountManage(String mhost, String delDelay, String sleepTerm, String sleepOpt) throws Exception {
		if (!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1000);
		}

		// A sleep term below 1 is stored as 100. Example: "0" is stored as 100 and "30" as 30.
		int sleep_opt = ImStringUtil.parseInt(sleepOpt);
		int del_Delay = ImStringUtil.parseInt(delDelay);
		int sleep_term = ImStringUtil.parseInt(sleepTerm);

		if (sleep_term < 1)
			sleep_term = 100;
		int result = 0;
		try {
			result = domainInfoMapper.updateAccountManage(sleep_term, del_Delay, sleep_opt, mhost);
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is sleep_term = {}", sleep_term);
			log.error("Argument is del_Delay = {}", del_Delay);
			log.error("Argument is sleep_opt = {}", sleep_opt);
			throw new AdminException(1019);
		}

		/*
		 * 휴면 설정 최신화
		 */
		if (sleep_opt == 0 || sleep_opt == 1) {
			try {
				userInfoMapper.updateUserInfoRecvEnable(mhost);
			} catch (Exception e) {
				log.error("Argument is mhost = {}", mhost);
				throw new AdminException(1019);
			}
		}
		domainService.setDomainInfo();

		return result;
	}

	/**
	 * 삭제 대기 사용자를 리스팅한다.
	 *
	 * @param form
	 * @return
	 */
	public DeletedAccountManagementForm getDeletedUserList(DeletedAccountManagementForm form) throws Exception {
		if (form == null) {
			log.error("Argument is {}", form);
			throw new AdminException(1000);
		}

		String mhost = form.getMhost();
		if (!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is {}", mhost);
			throw new AdminException(1000);
		}

		// Non-empty search text is wrapped in % for a contains match. The count runs first, and
		// its total sizes the ImPage used for the page query.
		String searchText = form.getSearchText();
		if (ImCheckUtil.isNotEmpty(searchText)) {
			searchText = "%" + searchText + "%";
		}

		int userCount = 0;
		try {
			userCount = userInfoMapper.getDeletedUserCount(mhost, form.getSearchOption(), searchText);
		} catch (Exception e) {
			log.error("Argument is {}", form.getSearchOption());
			log.error("Argument is {}", searchText);
			log.error("Argument is {}", mhost);
			throw new AdminException(1019);
		}

		ImPage imPage = new ImPage(form.getCpage(), form.getPageSize(), userCount, 10);
		List<DeletedAccountBean> userInfoList = null;
		try {
			userInfoList = userInfoMapper.getDeletedUserList(imPage, form.getSearchOption(), searchText, mhost);
		} catch (Exception e) {
			log.error("Argument is {}", form.getSearchOption());
			log.error("Argument is {}", searchText);
			log.error("Argument is {}", mhost);
			throw new AdminException(1019);
		}
		// The same form comes back, now holding the page info and the deleted-account rows.
		form.setImPage(imPage);
		form.setUserInfoList(userInfoList);
		form.setMhost(mhost);
		return form;
	}

	/**
	 * 선택된 사용자를 다른 그룹으로 이동한다.
	 *
	 * @param mhost
	 * @param groupId
	 * @param userIds
	 * @param allApply
	 * @throws Exception
	 */
	@Transactional
	public void updateMoveGroup(String mhost, int groupId, String[] userIds, String allApply) throws Exception {
		ImStringUtil.parseInt(groupId);
		// If the target group does not exist the method returns without changing anyone.
		GroupInfoBean groupInfo = groupManagementService.getGroupInfo(mhost, groupId);
		if (groupInfo == null)
			return; // 존재하지 않는 그룹

		for (String userid : userIds) {
			UserInfoBean userInfo = new UserInfoBean();
			userInfo.setMhost(mhost);
			userInfo.setUserid(userid);
			userInfo.setGid(groupId);
			// With allApply "1", the group's mailbox, storage and attachment sizes are also copied
			// to each user; del_time is not copied in either case.
			if ("1".equals(allApply)) { //용량적용
				userInfo.setMboxsize(groupInfo.getMbox_size());
				userInfo.setPdssize(groupInfo.getPds_size());
				userInfo.setAttachsize(groupInfo.getAttach_size());
			}

			userInfoMapper.updateUserInfo(userInfo);
		}
	}

	/**
	 * 사용자 권한 정보를 가져온다.
	 *
	 * @param mhost
	 * @param userid
	 */
	public String getUserAuthKey(String mhost, String userid) throws Exception {
		// Both arguments are required (AdminException 1000); a mapper failure gives 1019.
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userid)) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is userid = {}", userid);
			throw new AdminException(1000);
		}

		try {
			return userInfoMapper.getUserAuthKey(mhost, userid);
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is userid = {}", userid);
			throw new AdminException(1019);
		}
	}

	/**
	 * UserInfoBean 정보를 UserInfoForm 정보로 변환한다.
	 */
	private UserInfoForm userInfoBean2Form(UserInfoBean userInfo) {
		// Returns null for a null bean. Sizes are wrapped as KB FileSize values, and a null
		// account count becomes 0.
		if (userInfo == null)
			return null;

		UserInfoForm form = new UserInfoForm();
		form.setMhost(userInfo.getMhost());
		form.setUserId(userInfo.getUserid());
		form.setName(userInfo.getName());
		form.setFamily_name(userInfo.getFamily_name());
		form.setMiddle_name(userInfo.getMiddle_name());
		form.setFirst_name(userInfo.getFirst_name());
		form.setMboxsize(new FileSize((long) userInfo.getMboxsize(), "KB"));
		form.setPdssize(new FileSize(userInfo.getPdssize(), "KB"));
		form.setAttachsize(new FileSize(userInfo.getAttachsize(), "KB"));
		form.setDel_time(Integer.toString(userInfo.getDel_time()));
		form.setPasswd(userInfo.getPasswd());
		// This reverses addUser's perms mapping: stored perms "U" gives form perms "U", and
		// otherwise the form's perms is the auth key. Example: perms "A" with auth_ukey X gives X
		// back.
		if ("U".equals(userInfo.getPerms())) {
			form.setPerms(userInfo.getPerms());
		} else {
			form.setPerms(userInfo.getAuth_ukey());
		}
		form.setAuthUkey(userInfo.getAuth_ukey());

		form.setUtype(userInfo.getUtype());
		form.setGroupId(userInfo.getGid());
		form.setCall(userInfo.getCall());

		// The call memo is loaded only when call is "1"; a failure is logged and the memo left
		// unset, so the form is still returned.
		if ("1".equals(userInfo.getCall())) {
			try {
				UserCallMessage userCallMessage = userCallMessageService
						.getUserCallMessage(userInfo.getMhost(), userInfo.getUserid());
				form.setCallmemo(userCallMessage.getCall_memo());
			} catch (Exception e) {
				String errorId = ErrorTraceLogger.log(e);
				log.error("{} userCallMessage GET ERROR", errorId);
			}
		}

		form.setDept(userInfo.getDept());
		form.setPosition(userInfo.getPosition());
		form.setOffice_no(userInfo.getOffice_no());
		form.setEmail(userInfo.getEmail());
		form.setRegdate(userInfo.getRegdate());
		form.setLastaccess(userInfo.getLastaccess());
		form.setAccount((userInfo.getAccount() != null ? userInfo.getAccount().intValue() : 0));
		form.setCurrsize(userInfo.getCurrsize());
		form.setPopenable(userInfo.getPopenable());
		form.setImapenable(userInfo.getImapenable());
		form.setReceiver_enable(userInfo.getReceiver_enable());
		form.setSmtpPerms(userInfo.getSmtpperms());
		form.setIsRelay(userInfo.getIsrelay());
		form.setRedirectMailbox(userInfo.getRedirect_mailbox());
		form.setGuest_perm(userInfo.getGuest_perm());
		form.setTbl_no(userInfo.getTbl_no());
		form.setCountryCode(userInfo.getCountry_code());
		form.setWeb_access_enable(userInfo.getWeb_access_enable());
		form.setRedirect(userInfo.getRedirect());
		form.setPortalId(userInfo.getPortalid());
		return form;
	}

	/**
	 * 도메인에 대한 시스템 삭제를 위한 함수 모든 사용자 정보, 그룹 정보를 삭제한다.
	 *
	 * @param mhost
	 * @return
	 */
	public int deleteAllDataByMhost(String mhost) throws Exception {
		if (!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1000);
		}
		try {
			// Removes the domain's users, then its groups, then its deleted-account entries, and
			// returns 1. Any failure gives AdminException 1019, and the earlier deletes in this
			// sequence are not undone here.
			userInfoMapper.deleteUserInfoByMhost(mhost);
			groupManagementService.deleteGroup(mhost);
			userInfoMapper.deleteImsDeletedAccountByMhost(mhost);
			return 1;
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1019);
		}
	}

	/** 운영권한 리스트 */
	public List<AdminAuthBean> getAdminAuthList() {
		return userInfoMapper.getAuthListNoPaging();
	}

	/**
	 * 사용량 초과 사용자 리스트를 가져온다.
	 *
	 * @return
	 */
	public List<UserInfoBean> getExceedUserList(String mhost, int max) throws Exception {
		// Page 1 with size and total both equal to max yields the first max rows. Unlike
		// getUserListExceed, the threshold goes into searchOption and no sort option is set.
		ImPage imPage = new ImPage(1, max, max, 10);

		UserSearchModel userSearchModel = new UserSearchModel();
		userSearchModel.setMhost(mhost);
		userSearchModel.setStart(imPage.getStart());
		userSearchModel.setEnd(imPage.getEnd());
		userSearchModel.setSearchOption(USER_SIZE_EXCEED);

		// 사용자 리스트
		return userInfoMapper.getUserListExceed(userSearchModel);
	}

	/**
	 * 사용자 총 수를 구한다.
	 *
	 * @param userSearchModel
	 * @return
	 */
	public int getUserCount(UserSearchModel userSearchModel) {
		return userInfoMapper.getUserCount(userSearchModel);
	}

	/**
	 * 사용자 pcode 를 등록한다.
	 */
	public int insertUserPcode(String mhost, String userid, String pcode) throws Exception {
		// An existing pcode gives AdminException 3016. After the insert the mailbox size is
		// recomputed; a negative insert result then gives 1019, and archiving is enabled only on
		// success.
		int ret = -1;

		if (userInfoMapper.isExistUserPCode(mhost, userid, pcode) > 0) {
			throw new AdminException(3016);
		}
		ret = userInfoMapper.insertUserPcode(mhost, userid, pcode);
		// 라이센스 설정시 용량 재 계산
		userInfoMapper.modifyMboxSize(mhost, userid);
		if (ret < 0) {
			ret = -1;
			throw new AdminException(1019);
		}

		// 지능형 아카이빙 사용자 활성화
		archiveService.enableUser(mhost, userid);
		return ret;
	}

	/**
	 * 사용자 pcode 를 삭제한다.
	 */
	public int deleteUserPcode(String mhost, String userid, String pcode) throws Exception {
		// A missing pcode returns 1015 as a value rather than throwing. Otherwise the pcode is
		// deleted, a negative result gives AdminException 1019, and archiving is disabled.
		int ret = -1;
		if (userInfoMapper.isExistUserPCode(mhost, userid, pcode) < 1) {
			return 1015;
		}
		ret = userInfoMapper.deleteUserPcode(mhost, userid, pcode);
		if (ret < 0) {
			ret = -1;
			throw new AdminException(1019);
		}

		// 지능형 아카이빙 사용자 비활성화
		archiveService.disableUser(mhost, userid);
		return ret;
	}

	/**
	 * 개별 사용자 메일 수신 가능 설정 텀시 개별 사용자 SQL SYNC
	 */
	public void updateSqlSync(String mhost, String userId) throws Exception {
		// 사용자 FileDB 생성
		domainService.getDomainInfo(mhost);
		// Same directory-then-mail FileDB sync as in modifyUser, but without the check that POP
		// and IMAP are both off. Sync errors are logged, not thrown, and the service is closed in
		// finally.
		Permission permission = userService.getPermission(mhost, userId);
		if (ImsConstant.USE_FILEDB && (permission.contains("pop3") || permission.contains("imap"))) {
			FileDBSyncService sqLiteSyncService = null;
			UserInfoBean currentUserInfo = userService.getUserInfo(mhost, userId);
			sqLiteSyncService = FileDBSyncServiceFactory.getService(currentUserInfo);
			try {
				sqLiteSyncService = FileDBSyncServiceFactory.getService(currentUserInfo);
				List<DirectoryBean> directoryList = configService.getDirectoryList(mhost, userId);
				sqLiteSyncService.directorySync(directoryList);
				for (DirectoryBean directory : directoryList) {
					List<MailBean> mailList = mailService.getMailListByDirectoryKey(currentUserInfo,
							directory.getUkey());
					sqLiteSyncService.messageSync(mailList);
				}
			} catch (Exception e) {
				String errorId = com.solvaro.sensmail.common.logger.ErrorTraceLogger.log(e);
				log.error("{} - SQLITE SYNC ERROR", errorId);
			} finally {
				if (sqLiteSyncService != null) {
					sqLiteSyncService.close();
				}
			}
		}
	}
}
