package com.solvaro.sensmail.web.app.webmail.config.service;
import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImTimeUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.app.webmail.config.form.MailBoxForm;
import com.solvaro.sensmail.web.app.webmail.config.form.MailDenyForm;
import com.solvaro.sensmail.web.app.webmail.mail.model.MailBoxKey;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.DenyBean;
import com.solvaro.sensmail.web.database.domain.DirectoryBean;
import com.solvaro.sensmail.web.database.domain.FileHistoryBean;
import com.solvaro.sensmail.web.database.domain.MailBoxBean;
import com.solvaro.sensmail.web.database.domain.Pop3Bean;
import com.solvaro.sensmail.web.database.domain.RssBean;
import com.solvaro.sensmail.web.database.domain.TimeZoneBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.mapper.ConfigMapper;
import com.solvaro.sensmail.web.exception.ConfigException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.backup.BackupService;
import com.solvaro.sensmail.web.module.backup.MailBackupForm;
import com.solvaro.sensmail.web.module.filehistory.FileHistoryService;
import com.solvaro.sensmail.web.module.folder.Folder;
import com.solvaro.sensmail.web.module.user.UserSearchResult;
import com.solvaro.sensmail.web.module.user.UserService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;

@Service
public class ConfigService {

	@Autowired
	protected MessageSourceAccessor message;

	private final Logger logger = LoggerFactory.getLogger(ConfigService.class);

	/**
	 * config mapper
	 */
	@Autowired
	protected ConfigMapper configMapper;

	/**
	 * user service
	 */
	@Autowired
	protected UserService userService;

	/**
	 * filehistory service
	 */
	@Autowired
	protected FileHistoryService fileHistoryService;


	/**
	 * backup module service
	 */
	@Autowired
	protected BackupService backupService;

	/**
	 * 기본 메일함과 개인 폴더의 키/이름 맵 구성, 순서 값이 없는 개인 폴더에는 순서를 부여
	 * @param mailBoxKey
	 * @param mhost
	 * @param userid
	 * @return
	 * @throws ConfigException
	 */
	protected Map<String, String> getPersonalFolder(MailBoxKey mailBoxKey, String mhost, String userid) throws ConfigException {
		Map<String, String> mailBoxMap = new LinkedHashMap<String, String>();
		mailBoxMap.put(mailBoxKey.getInbox(), message.getMessage("mailbox.inbox", "받은메일함"));
		mailBoxMap.put(mailBoxKey.getSent(), message.getMessage("mailbox.sent", "보낸메일함"));
		mailBoxMap.put(mailBoxKey.getWork(), message.getMessage("mailbox.work", "업무메일함"));
		mailBoxMap.put(mailBoxKey.getSpam(), message.getMessage("mailbox.spam", "스팸메일함"));
		mailBoxMap.put(mailBoxKey.getDrafts(), message.getMessage("mailbox.inbox", "받은메일함"));
		mailBoxMap.put(mailBoxKey.getTrash(), message.getMessage("mailbox.trash", "휴지통"));
		mailBoxMap.put(mailBoxKey.getStar(), message.getMessage("mailbox.importance", "중요메일함"));
		mailBoxMap.put(mailBoxKey.getForever(), message.getMessage("mailbox.forever", "영구보관함"));
		mailBoxMap.put("newMAIL", message.getMessage("mailbox.show_noseen", "안읽은메일만 보기"));

		List<DirectoryBean> listOtherMailbox;
		try {
			listOtherMailbox = configMapper.getDirectoryList(mhost, userid, "P");
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
			throw new ConfigException(1019);

		}
		int max_ord = 0;
		for (DirectoryBean directoryBean : listOtherMailbox) {
			mailBoxMap.put(directoryBean.getUkey(), directoryBean.getDirname());
			// 순서 값이 없는 경우에 지정해줌
			if (directoryBean.getOrd() == 0) {

				if (max_ord == 0) {
					// max ord를 구한다.
					try {
						max_ord = configMapper.getMailBoxMaxOrd(mhost, userid, directoryBean.getP_key()) + 1;
					} catch (Exception e) {
						String errorId = ErrorTraceLogger.log(e);
						logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
						throw new ConfigException(1019);
					}
				}

				try {
					// 순서를 부여한다.
					configMapper.updateDirOrder(mhost, userid, directoryBean.getUkey(), max_ord++);
				} catch (Exception e) {
					String errorId = ErrorTraceLogger.log(e);
					logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
					throw new ConfigException(1019);
				}
			}
		}

		return mailBoxMap;
	}

	/**
	 * pop3계정 정보 조회
	 * @param mhost
	 * @param userid
	 * @param ukey
	 * @return
	 * @throws ConfigException
	 */
	public Pop3Bean getPop3(String mhost, String userid, String ukey) throws ConfigException {
		try {
			return configMapper.getPop3(mhost, userid, ukey);
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
			throw new ConfigException(1019);
		}
	}

	/**
	 * RSS계정 정보 조회
	 * @param mhost
	 * @param userid
	 * @param rss_key
	 * @return
	 * @throws ConfigException
	 */
	public RssBean getRSS(String mhost, String userid, String rss_key) throws ConfigException {
		try {
			return configMapper.getRss(mhost, userid, rss_key);
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
			throw new ConfigException(1019);
		}
	}

	/**
	 * 시간 설정 (월드와이드)
	 * @return
	 */
	public List<TimeZoneBean> getTimeZone() {
		List<TimeZoneBean> timezoneList = new ArrayList<TimeZoneBean>();
		timezoneList.add(new TimeZoneBean("-12", message.getMessage("timezone.-1200")));
		timezoneList.add(new TimeZoneBean("-11", message.getMessage("timezone.-1100")));
		timezoneList.add(new TimeZoneBean("-10", message.getMessage("timezone.-1000")));
		timezoneList.add(new TimeZoneBean("-9.5", message.getMessage("timezone.-0930")));
		timezoneList.add(new TimeZoneBean("-9", message.getMessage("timezone.-0900")));
		timezoneList.add(new TimeZoneBean("-8.5", message.getMessage("timezone.-0830")));
		timezoneList.add(new TimeZoneBean("-8", message.getMessage("timezone.-0800")));
		timezoneList.add(new TimeZoneBean("-7", message.getMessage("timezone.-0700")));
		timezoneList.add(new TimeZoneBean("-6", message.getMessage("timezone.-0600")));
		timezoneList.add(new TimeZoneBean("-5", message.getMessage("timezone.-0500")));
		timezoneList.add(new TimeZoneBean("-4.5", message.getMessage("timezone.-0430")));
		timezoneList.add(new TimeZoneBean("-4", message.getMessage("timezone.-0400")));
		timezoneList.add(new TimeZoneBean("-3.5", message.getMessage("timezone.-0330")));
		timezoneList.add(new TimeZoneBean("-3", message.getMessage("timezone.-0300")));
		timezoneList.add(new TimeZoneBean("-2", message.getMessage("timezone.-0200")));
		timezoneList.add(new TimeZoneBean("-1", message.getMessage("timezone.-0100")));
		timezoneList.add(new TimeZoneBean("0", message.getMessage("timezone.-0000")));
		timezoneList.add(new TimeZoneBean("1", message.getMessage("timezone.+0100")));
		timezoneList.add(new TimeZoneBean("2", message.getMessage("timezone.+0200")));
		timezoneList.add(new TimeZoneBean("3", message.getMessage("timezone.+0300")));
		timezoneList.add(new TimeZoneBean("3.5", message.getMessage("timezone.+0330")));
		timezoneList.add(new TimeZoneBean("4", message.getMessage("timezone.+0400")));
		timezoneList.add(new TimeZoneBean("4.5", message.getMessage("timezone.+0430")));
		timezoneList.add(new TimeZoneBean("5", message.getMessage("timezone.+0500")));
		timezoneList.add(new TimeZoneBean("5.5", message.getMessage("timezone.+0530")));
		timezoneList.add(new TimeZoneBean("5.75", message.getMessage("timezone.+0545")));
		timezoneList.add(new TimeZoneBean("6", message.getMessage("timezone.+0600")));
		timezoneList.add(new TimeZoneBean("6.5", message.getMessage("timezone.+0630")));
		timezoneList.add(new TimeZoneBean("7", message.getMessage("timezone.+0700")));
		timezoneList.add(new TimeZoneBean("8", message.getMessage("timezone.+0800")));
		timezoneList.add(new TimeZoneBean("9", message.getMessage("timezone.+0900")));
		timezoneList.add(new TimeZoneBean("9.5", message.getMessage("timezone.+0930")));
		timezoneList.add(new TimeZoneBean("10", message.getMessage("timezone.+1000")));
		timezoneList.add(new TimeZoneBean("10.5", message.getMessage("timezone.+1030")));
		timezoneList.add(new TimeZoneBean("11", message.getMessage("timezone.+1100")));
		timezoneList.add(new TimeZoneBean("11.5", message.getMessage("timezone.+1130")));
		timezoneList.add(new TimeZoneBean("12", message.getMessage("timezone.+1200")));
		return timezoneList;
	}

	/**
	 * 사용자리스트 페이징
	 * @param mhost
	 * @param srchText
	 * @param cpage
	 * @return
	 * @throws ConfigException
	 */
	public Map<String, Object> getUserListPaging(String mhost, String srchText, int cpage) throws ConfigException {
		if (StringUtils.isEmpty(mhost)) {
			throw new ConfigException(1000);
		}
		// 페이지당 게시물 갯수
		int pagesize = 10;
		int pagegroupsize = 10;
		UserSearchResult searchResult = userService.getSearchUserForUseridAndName(mhost, srchText, cpage, pagegroupsize, pagegroupsize);
		ImPage imPage = searchResult.getPageInfo();
		List<UserInfoBean> userList = searchResult.getUserList();
		if (userList == null) {
			throw new ConfigException(1019);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pageInfo", imPage);
		map.put("userList", userList);
		return map;
	}

	/**
	 * 메일 백업 시작
	 * @param form
	 * @param userInfo
	 * @return
	 * @throws Exception
	 */
	public int mailBackup(MailBackupForm form, UserSessionInfo userInfo) throws Exception {
		FileHistoryBean fileHistoryBean = new FileHistoryBean();
		int cnt = -1;
		String ahost = userInfo.getAhost();
		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();
		String tblNo = userInfo.getTbl_no();
		String dirName = form.getDirName();
		String etc = "";
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId) || StringUtils.isEmpty(ahost) || StringUtils.isEmpty(tblNo)) {
			throw new ConfigException(1000);
		} else {
			if (form.getDirkey() == null || form.getDirkey().equals("")) {
				throw new ConfigException(1000);
			} else {
				dirName = ImStringUtil.stringCutter(form.getDirName(), 5);
				String ukey = ImUtils.makeKey(24);
				fileHistoryBean.setUkey(ukey);
				fileHistoryBean.setUserid(userId);
				fileHistoryBean.setMhost(mhost);

				fileHistoryBean.setFiletype(2);
				fileHistoryBean.setFilename("mail_backup_" + dirName + "_" + ImTimeUtil.getToday() + ".zip");

				etc = form.getDirName();
				fileHistoryBean.setCond_dirkey(form.getDirkey());
				fileHistoryBean.setCond_isRead(form.getIsRead());

				String startDate = form.getStartDate();
				String endDate = form.getEndDate();
				if (form.getBkType().equals("1")) {
					String year = form.getSelYear();
					startDate = year + "-01-01 00:00:00";
					endDate = year + "-12-31 23:59:59";
					etc += "," + year;
				} else if (form.getBkType().equals("0")) {
					etc += "," + form.getBkType();
				} else if (form.getBkType().equals("-1")) {
					etc += "," + startDate + " ~ " + endDate;
				}
				etc += "," + form.getIsRead();

				fileHistoryBean.setCond_start_date(startDate);
				fileHistoryBean.setCond_end_date(endDate);
				fileHistoryBean.setBackup_state(1);

				fileHistoryBean.setEtc(etc);
				cnt = fileHistoryService.insert(fileHistoryBean);

				backupService.insertMailBackup(fileHistoryBean, userInfo.getAhost(), userInfo.getTbl_no(), userInfo.getPart_no(), userInfo.getName(), userInfo.getLanguage(),
						form.getBkType(), form.getRtype());
			}
		}
		return cnt;
	}

	/**
	 * 메일함 리스트 조회
	 * @param userInfo
	 * @param form
	 * @return
	 * @throws Exception
	 */
	public MailBoxForm mailBox(UserSessionInfo userInfo, MailBoxForm form) throws Exception {
		// key의 정보를 활용하여, 각각의 기본메일의 폴더명을 지정
		MailBoxKey mailBoxKey = userInfo.getMailBoxKey();

		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();
		String ahost = userInfo.getAhost();
		String tblNo = userInfo.getTbl_no();

		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId) || StringUtils.isEmpty(ahost) || StringUtils.isEmpty(tblNo) || mailBoxKey == null) {
			throw new ConfigException(1000);
		}
		List<DirectoryBean> defaultMailBoxList = configMapper.getDirectoryList(mhost, userId, "S");
		List<MailBoxBean> baseMailBoxList = getBaseMailBoxList(userInfo, defaultMailBoxList);
		form.setBaseMailBoxList(baseMailBoxList);

		List<MailBoxBean> otherMailBoxList = getPersonalMailBoxList(userInfo, "pmbox");
		form.setOtherMailBoxList(otherMailBoxList);

		return form;
	}

	/**
	 * 나의 메일 기본 폴더, 사용자 생성 폴더 목록 (JSON)
	 * @param userInfo
	 * @param use_receiver_view
	 * @return
	 * @throws Exception
	 */
	public String mailBoxForMobileApi(UserSessionInfo userInfo, String use_receiver_view) throws Exception {

		// key의 정보를 활용하여, 각각의 기본메일의 폴더명을 지정
		MailBoxKey mailBoxKey = userInfo.getMailBoxKey();

		String mhost = userInfo.getMhost();
		String userId = userInfo.getUserid();
		String ahost = userInfo.getAhost();
		String tblNo = userInfo.getTbl_no();

		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId) || StringUtils.isEmpty(ahost) || StringUtils.isEmpty(tblNo) || mailBoxKey == null) {
			throw new ConfigException(1000);
		}
		JSONObject json = new JSONObject();
		List<DirectoryBean> defaultMailBoxList = configMapper.getDirectoryList(mhost, userId, "S");
		List<MailBoxBean> baseMailBoxList = getBaseMailBoxList(userInfo, defaultMailBoxList);

		List<MailBoxBean> otherMailBoxList = getPersonalMailBoxList(userInfo, "pmbox");

		json.put("use_view_reciever", use_receiver_view != null ? use_receiver_view.equals("1") : false);
		json.put("defaultFolder", baseMailBoxList);
		json.put("otherFolder", otherMailBoxList);

		return json.toString();

	}

	protected List<MailBoxBean> getPersonalMailBoxList(UserSessionInfo userSessionInfo, String myFolderKey) throws Exception {
		Map<String, List<DirectoryBean>> mailBoxMap = getPersonalFolderMap(userSessionInfo, myFolderKey);
		List<MailBoxBean> mailBoxList = new ArrayList<MailBoxBean>();
		int step = 1;
		int count = 1;
		setPersonalMailBoxBeanData(mailBoxList, mailBoxMap, myFolderKey, step, count);
		return mailBoxList;
	}

	/**
	 * 개인 폴더 맵 정보 구성
	 * @param userSessionInfo
	 * @param myFolderKey
	 * @return
	 * @throws Exception
	 */
	protected Map<String, List<DirectoryBean>> getPersonalFolderMap(UserSessionInfo userSessionInfo, String myFolderKey) throws Exception {
		String mhost = userSessionInfo.getMhost();
		String userid = userSessionInfo.getUserid();
		Map<String, List<DirectoryBean>> mboxMap = new LinkedHashMap<String, List<DirectoryBean>>();
		List<DirectoryBean> mboxList;
		try {
			mboxList = getPersonalDirectoryList(mhost, userid);
		} catch (ConfigException e) {
			throw e;
		}

		int mboxListSize = mboxList.size();

		for (int i = 0; i < mboxListSize; i++) {
			DirectoryBean dir = mboxList.get(i);
			Folder folderInfo = Folder.getFolderInfo(dir.getDirname());
			String parent_folder_name = folderInfo.getParent_fullname();
			// 상위 폴더가 존재하지 않는 상황인 경우
			if (StringUtils.isEmpty(parent_folder_name)) {
				parent_folder_name = myFolderKey;
			}
			// 맵의 키값이 없다면 최초생성
			if (!mboxMap.containsKey(parent_folder_name)) {
				List<DirectoryBean> folderList = new ArrayList<DirectoryBean>();
				folderList.add(dir);
				mboxMap.put(parent_folder_name, folderList);
				// 맵의 키값이 존재할경우 값에 추가
			} else {
				List<DirectoryBean> folderList = mboxMap.get(parent_folder_name);
				folderList.add(dir);
				mboxMap.put(parent_folder_name, folderList);
			}
		}

		return mboxMap;
	}

	public int getDenyCount(String mhost, String userid, String searchText) throws Exception {
		return configMapper.getDenyCount(mhost, userid, searchText);
	}

	public List<DenyBean> getDenyList(String mhost, String userid, String searchText, int start, int end) throws Exception {
		return configMapper.getDenyList(mhost, userid, searchText, start, end);
	}

	/**
	 * 수신거부 데이터 추가
	 * @param userInfo
	 * @param mailDenyForm
	 * @throws Exception
	 */
	public void addDeny(UserSessionInfo userInfo, MailDenyForm mailDenyForm) throws Exception {
		String userId = userInfo.getUserid();
		String mhost = userInfo.getMhost();
		// 필수 값이 없는 경우
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId)) {
			throw new ConfigException(1000);
		} else {
			String address = mailDenyForm.getAddress();
			String explain = mailDenyForm.getExplain();
			// 최대 글자수 검증
			if (ImStringUtil.getByteLength(address) > 100) {
				throw new ConfigException(6013);
			}
			// 메일 주소 형식 검증
			if (!ImCheckUtil.isEmail(address)) {
				throw new ConfigException(6015);
			}

			if (ImStringUtil.getByteLength(explain) > 200) {
				throw new ConfigException(6014);
			}

			addDeny(mhost, userId, address, explain, 2);
		}
	}

	public void addDenyForUserid(String mhost, String userId, MailDenyForm mailDenyForm) throws Exception {
		// 필수 값이 없는 경우
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId)) {
			throw new ConfigException(1000);
		} else {
			String address = mailDenyForm.getAddress();
			String explain = mailDenyForm.getExplain();
			// 최대 글자수 검증
			if (ImStringUtil.getByteLength(address) > 100) {
				throw new ConfigException(6013);
			}
			// 메일 주소 형식 검증
			if (!ImCheckUtil.isEmail(address)) {
				throw new ConfigException(6015);
			}

			if (ImStringUtil.getByteLength(explain) > 200) {
				throw new ConfigException(6014);
			}

			addDeny(mhost, userId, address, explain, 2);
		}
	}

	/**
	 * 수신거부 제거
	 * @param userInfo
	 * @param ukeys
	 * @throws Exception
	 */
	public void deleteDeny(UserSessionInfo userInfo, String[] ukeys) throws Exception {
		String userId = userInfo.getUserid();
		String mhost = userInfo.getMhost();
		for (String ukey : ukeys) {
			configMapper.deleteDenyByUkey(mhost, userId, ukey);
		}
	}

	/**
	 * 수신거부 제거
	 * @param mhost
	 * @param userId
	 * @param ukeys
	 * @throws Exception
	 */
	public void deleteDenyForUserid(String mhost, String userId, String[] ukeys) throws Exception {
		for (String ukey : ukeys) {
			configMapper.deleteDenyByUkey(mhost, userId, ukey);
		}
	}

	public void editDeny(UserSessionInfo userInfo, MailDenyForm mailDenyForm) throws Exception {
		String userId = userInfo.getUserid();
		String mhost = userInfo.getMhost();

		// 필수 값이 없는 경우
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId)) {
			throw new ConfigException(1000);
		} else {

			String address = mailDenyForm.getAddress();
			String explain = mailDenyForm.getExplain();
			if (StringUtils.isEmpty(address) || ImStringUtil.getByteLength(address) > 100 || ImStringUtil.getByteLength(explain) > 200) {
				throw new ConfigException(6006);
			}

			DenyBean deny = configMapper.getDenyByUkey(mhost, userId, mailDenyForm.getUkey());

			// 해당 수신거부의 정보가 존재하지 않을 경우
			if (deny == null) {
				throw new ConfigException(1015);
			} else if (!deny.getAddress().equals(mailDenyForm.getAddress())) {
				// 기존의 데이터와 다르면 중복테스트
				if (existDenyData(mhost, userId, address)) {
					throw new ConfigException(6016);
				}
			}
			deny.setAddress(address);
			deny.setExplanation(explain);
			// 수신거부를 수정함
			configMapper.updateDenyOne(deny);
		}
	}

	public void editDenyForUserid(String mhost, String userId, MailDenyForm mailDenyForm) throws Exception {
		// 필수 값이 없는 경우
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId)) {
			throw new ConfigException(1000);
		} else {

			String address = mailDenyForm.getAddress();
			String explain = mailDenyForm.getExplain();
			if (StringUtils.isEmpty(address) || ImStringUtil.getByteLength(address) > 100 || ImStringUtil.getByteLength(explain) > 200) {
				throw new ConfigException(6006);
			}

			DenyBean deny = configMapper.getDenyByUkey(mhost, userId, mailDenyForm.getUkey());

			// 해당 수신거부의 정보가 존재하지 않을 경우
			if (deny == null) {
				throw new ConfigException(1015);
			} else if (!deny.getAddress().equals(mailDenyForm.getAddress())) {
				// 기존의 데이터와 다르면 중복테스트
				if (existDenyData(mhost, userId, address)) {
					throw new ConfigException(6016);
				}
			}
			deny.setAddress(address);
			deny.setExplanation(explain);
			// 수신거부를 수정함
			configMapper.updateDenyOne(deny);
		}
	}
}
