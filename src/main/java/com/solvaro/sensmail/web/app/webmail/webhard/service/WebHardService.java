package com.solvaro.sensmail.web.app.webmail.webhard.service;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImFileUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImTimeUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.common.util.diskmanager.DiskManager;
import com.solvaro.common.util.diskmanager.FileDiskManager;
import com.solvaro.security.ImSecurityLib;
import com.solvaro.sensmail.web.app.webmail.webhard.form.WebHardListForm;
import com.solvaro.sensmail.web.app.webmail.webhard.form.WebHardURLDownloadForm;
import com.solvaro.sensmail.web.app.webmail.webhard.util.WebHardSqlUtil;
import com.solvaro.sensmail.web.app.webmail.webhard.util.WebHardSqlUtilImplForMysql;
import com.solvaro.sensmail.web.app.webmail.webhard.util.WebHardSqlUtilImplForOracle;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.database.domain.CapacityInfoBean;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.domain.DownloadFileBean;
import com.solvaro.sensmail.web.database.domain.FileHistoryBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.domain.WebHardDownLoadLogBean;
import com.solvaro.sensmail.web.database.domain.WebHardFileBean;
import com.solvaro.sensmail.web.database.domain.WebHardFolderBean;
import com.solvaro.sensmail.web.database.domain.WebHardShareBean;
import com.solvaro.sensmail.web.database.domain.WebHardShareUserBean;
import com.solvaro.sensmail.web.database.domain.WebHardTeamUserBean;
import com.solvaro.sensmail.web.database.mapper.CapacityMapper;
import com.solvaro.sensmail.web.database.mapper.FileHistoryMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.database.mapper.WebHardMapper;
import com.solvaro.sensmail.web.exception.AccountException;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.exception.WebHardException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.backup.BackupService;
import com.solvaro.sensmail.web.module.capacity.CapacityService;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.solvaro.sensmail.web.module.search.SearchService;
import com.solvaro.sensmail.web.module.user.UserSearchResult;
import com.solvaro.sensmail.web.module.user.UserService;
import com.solvaro.sensmail.web.util.CompareUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service for web hard folders and files. webHardType and folder_type use "0" personal, "1" team,
 * "2" public, "3" guest and "4" shared-in. getFolderPermission returns 0 none, 1 read, 2 write and
 * 3 admin; every write path here requires 2 or 3. Quota fields are in mixed units: pdssize is in
 * 1024 units while cur_pdssize is in bytes, so code comparing them scales one side.
 */
@Service
public class WebHardService 
{
	protected final Logger log = LoggerFactory.getLogger(WebHardService.class);
	public static final int OVERWRITE_OPTION_NONE = 101; //선택안함
	public static final int OVERWRITE_OPTION_FORCE = 101; //강제로 덮어쓰기 
	public static final int OVERWRITE_OPTION_INDEX = 102; //파일명(1).확장자 와 같이 인덱스 붙여주기
	/**
	 * Connector image drawn before every folder below the top level of the tree.
	 */
	public static final String BOTTOM_IMAGE = ImsConstant.STATIC_SERVER + "/sens-static/images/common/tree/bottom.gif";
	
	
	@Autowired
	protected WebHardMapper webHardMapper;
	@Autowired
	protected UserInfoMapper userInfoMapper;
	@Autowired
	protected UserService userService;
	@Autowired
	protected FileHistoryMapper fileHistoryMapper;
	@Autowired
	protected MessageSourceAccessor message;
	@Autowired
	protected BackupService backupService;
	@Autowired
	protected SearchService searchService;
	@Autowired
	protected CapacityService capacityService;
	@Autowired
	protected DomainService domainService;
	@Autowired  
    protected CapacityMapper capacityMapper; 
	protected WebHardSqlUtil util = null;
	
	/**
	 * The database type is read once here, and the matching util builds the sort fragments for
	 * every query of this instance.
	 */
	public WebHardService() 
	{
		if(ImsConstant.DATABASE_TYPE == ImsConstant.DATABASE_TYPE__ORACLE){
			util = new WebHardSqlUtilImplForOracle();
		}else {
			util = new WebHardSqlUtilImplForMysql();
		}
	}
	
	/**
	 * 웹하드 업로드 필요 정보를 얻어 리턴한다.<br>
	 * @param mhost
	 * @param userId
	 * @param capaGroupId
	 * @param webHardType
	 * @param gkey
	 * @return
	 * @throws Exception
	 */
	public Map<String, Object> getUploadInfo(String mhost, String userId, String capaGroupId, int webHardType, String gkey) throws Exception
	{
		Map<String, Object> result = new HashMap<String, Object>();
		long pdsSize = 0; //1024 단위
		long cur_pdsSize = 0;
		long maxBigFileSize = 0; //1024 단위
		
		DomainInfoBean domain = domainService.getDomainInfo(mhost);
		
		if(!ImsConstant.IS_PACKAGE){
			if(domain != null && StringUtils.isNotEmpty(domain.getCapgroup_id())){
				CapacityInfoBean capa = this.capacityMapper.getCapacityInfoByMhost(mhost);
				if(capa != null && capa.getUse_quota() != 1){//전체용량 
					pdsSize = capa.getTot_size() * 1024L;
					cur_pdsSize = capa.getCurr_size();
				}
			}
		}
		// pdsSize stays 0 in package builds, without a domain quota, or when the domain uses
		// per-user quota (use_quota 1). Then the quota of the user comes in.
		if(pdsSize == 0){//개별용량
			// Team and public uploads count against the owner of the top folder, not the uploader.
			if(CompareUtil.equals(webHardType, "1", "2")){//팀, 공용 웹하드
				//담당자 아이디를 구한다.
				WebHardFolderBean bean = this.getFolderInfo(mhost, gkey);
				bean = this.getFolderInfo(mhost, bean.getTkey());
				userId = bean.getUserid();
			}
			UserInfoBean userInfo = null;
			try {
				userInfo = this.userService.getUserInfo(mhost, userId);
			}catch(Exception e) {
				throw new WebHardException(1019);
			}
			pdsSize = userInfo.getPdssize(); //디스크당 최대 사용가능한 용량 1024단위
			// cur_pdssize is in bytes and is divided by 1024 to match pdssize.
			cur_pdsSize = userInfo.getCur_pdssize() / 1024;
		}		
		
		
		//최대 파일 크기는 1536000 과 남은 용량 중 작은 값
		if((pdsSize - cur_pdsSize) > 1536000L){
			maxBigFileSize = 1536000L;
		} else {
			maxBigFileSize = pdsSize - cur_pdsSize;
		}
		
		result.put("maxBigFileSize", maxBigFileSize);
		result.put("maxFileSize", maxBigFileSize);
		
		return result;
	}
	/**
	 * Mobile Web인 경우 Webhard 리스트를 보여 주기 위한 리스트를 얻는다.
	 * @param mhost
	 * @param userId
	 * @param gkey
	 * @return
	 * @throws Exception
	 */
	public List<WebHardFolderBean> getFolderListForMobile(String mhost, String userId, String gkey) throws Exception
	{
		List<WebHardFolderBean> folderList = null;
		
		//gkey가 웹하드 구분값이면 최상위 폴더 리스트, 아니면 해당 폴더의 하위 폴더 리스트를 리턴한다.
		if(gkey.equals("0")){//개인 웹하드
			folderList = this.getPersonalFolderList(mhost, userId,  "");
		}else if(gkey.equals("1")) {//팀 웹하드
			folderList = this.getTeamWebHardList(mhost, userId);
		}else if(gkey.equals("2")){//공용서식함 
			folderList = this.getPublicWebHardList(mhost);
		}else if(gkey.equals("4")){//공유받은 웹하드
			folderList = this.getShareWebHardList(mhost, userId);
		}else{
			folderList = this.getFolderList(mhost, gkey, "NA");
		}
		return folderList;
	}
	
	/**
	 * 사용자의 모든 WEBHARD 파일 및 폴더 삭제 <hr>
	 * - 실행순서<br>
	 * 1. deleteFile : 웹하드 파일 삭제<br>
	 * 2. 인터넷다운로드 파일 정보 삭제<br>
	 * 3. 개인웹하드 폴더 및 공유 정보 삭제<br>
	 * 4. 게스트 폴더 삭제<br>
	 * 5. 공유자, 팀원 정보 삭제<br>
	 * @param mhost
	 * @param userId
	 * @throws WebHardException 
	 */
	public void deleteWebHardByUser(String mhost, String userId) throws WebHardException
	{
		try{
			WebHardFileBean webHardFileBean = null;
			List<WebHardFileBean> fileList = this.webHardMapper.getFileListByUser(mhost, userId);
			// Steps run in the order of the Javadoc. Files go first so their disk copies are
			// removed while the rows still give their paths. Share rows are dropped before each
			// personal folder is deleted.
			for(Iterator<WebHardFileBean> iterator = fileList.iterator(); iterator.hasNext(); )
			{
				webHardFileBean = iterator.next();
				this.deleteFile(webHardFileBean);
			}
			
			//인터넷다운로드 받은 파일 삭제
			this.webHardMapper.deleteImsWhDownfile(mhost, userId);
			
			//개인웹하드여부
			List<WebHardFolderBean> list = this.getPersonalWebHardList(mhost, userId);
			WebHardFolderBean webHardFolderBean = null;
			String gkey = "";
			for(Iterator<WebHardFolderBean> iterator = list.iterator(); iterator.hasNext(); )
			{
				webHardFolderBean = iterator.next();
				gkey = webHardFolderBean.getGkey();
				this.webHardMapper.deleteShareUserInfo(mhost, gkey);
				this.webHardMapper.deleteShareInfo(mhost, gkey);
				this.deleteFolder(mhost, userId, "0", gkey);
			}
			
			//게스트 폴더 삭제
			List<WebHardFolderBean> guestList = this.getGuestWebHardList(mhost,userId);
			WebHardFolderBean bean = null;
			for(Iterator<WebHardFolderBean> iterator = guestList.iterator(); iterator.hasNext();){
				bean = iterator.next();
				this.deleteFolder(mhost, userId, "3", bean.getGkey());
			}
			//해당 사용자가 등록한 공유자 정보 삭제 
			this.webHardMapper.deleteShareUserInfoByUserInfo(mhost, userId);
			//해당 사용자가 등록한 팀원 정보 삭제 
			this.webHardMapper.deleteTeamUserInfoByUserInfo(mhost, userId);
		}catch (Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument userId= {}", userId);
			throw new WebHardException(1019);
		}
	}
	
	/**
	 * 백업서식함에 등록한다.
	 * 파일 히스토리에 등록 후 백업 테이블에 등록한다.
	 * @param mhost
	 * @param userId
	 * @param gkey
	 * @throws WebHardException
	 */
	public void backup(String mhost, String userId, String gkey) throws WebHardException
	{
		List<WebHardFileBean> fileList = new ArrayList<WebHardFileBean>();
		try {
			fileList =  getFileList(mhost, userId, gkey);
		}catch(Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument userId= {}", userId);
			log.error("Argument gkey= {}", gkey);
			throw new WebHardException(1019);
		}
		// An empty folder has nothing to back up and is refused before any row is written.
		if(fileList == null || fileList.size() == 0) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument userId= {}", userId);
			log.error("Argument gkey= {}", gkey);
			throw new WebHardException(WebHardException.NO_BACKUP_DATA);
		}
		WebHardFolderBean folderInfo = new WebHardFolderBean();
		
		try {
			folderInfo = this.webHardMapper.selectFolderInfo(mhost, gkey);
		}catch(Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument gkey= {}", gkey);
			throw new WebHardException(1019);
		}
		
		if(folderInfo == null) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument gkey= {}", gkey);
			throw new WebHardException(WebHardException.NO_FOLDERINFO);
		}
		String folderName = folderInfo.getGname();
		
		FileHistoryBean historyBean = new FileHistoryBean();
		String ukey = ImUtils.makeKey(24);
		// The archive name uses part of the folder name plus today's date and always ends in
		// ".zip".
		String name = "webhard_backup_"+ImStringUtil.stringCutter(folderName,5)+"_"+ImTimeUtil.getToday()+".zip";
		historyBean.setUkey(ukey);
		historyBean.setFilename(name);
		historyBean.setEtc(folderName);
		historyBean.setMhost(mhost);
		historyBean.setUserid(userId);
		historyBean.setCond_dirkey(gkey);
		// The history row is written first with state 1. The backup row that points to it follows.
		// If the second insert fails, the history row stays.
		historyBean.setBackup_state(1); //백업대기중 set
		historyBean.setReg_date(new Date());
		historyBean.setFiletype(3);
		try {
			this.fileHistoryMapper.insertFileHistory(historyBean);
		}catch(Exception e) {
			log.error("Argument historyBean= {}", historyBean.toString());
			throw new WebHardException(1019);
		}
		try {
			backupService.insertBackup(historyBean); //백업 테이블에 Insert
		}catch (CommonException e) {
			log.error("Argument historyBean= {}", historyBean.toString());
			throw new WebHardException(1019);
		}
	}
	
	/**
	 * [ WEBHARD ] 웹하드 다운로드 로그 추가 <BR>
	 * @param webHardFileBean
	 * @param userId
	 * @param remoteIp
	 * @param isGuest
	 * @exception WebHardException
	 */
	public void insertDownLoadLog(WebHardFileBean webHardFileBean, String userId, String remoteIp, String isGuest) throws WebHardException
	{
		WebHardDownLoadLogBean bean = new WebHardDownLoadLogBean();

		String dkey = ImUtils.makeKey(24);
		String downId = userId;
		
		// Any non-empty isGuest marks the downloader with a "(guest)" suffix.
		if(StringUtils.isNotEmpty(isGuest)){//게스트 다운로드
			downId = downId + "(guest)";
		}
		// Owner, name and size are copied from the file, so the log row stays readable after the
		// file is gone.
		bean.setDkey(dkey);
		bean.setFkey(webHardFileBean.getFkey());
		bean.setMhost(webHardFileBean.getMhost());
		bean.setUserid(webHardFileBean.getUserid());
		bean.setFname(webHardFileBean.getFname());
		bean.setFsize(webHardFileBean.getFsize());
		bean.setDown_id(downId);
		bean.setDown_date(new Date());
		bean.setRemoteip(remoteIp);
		try {
			this.webHardMapper.insertDownLoadLog(bean);
		}catch(Exception e) {
			log.error("Argument WebHardDownLoadLogBean= {}", bean.toString());
			throw new WebHardException(1019);
		}
	}
	
	/**
	 * [ WEBHARD ] 폴더 비우기
	 * @param mhost	 
	 * @param userId 작업자
	 * @param gkey 폴더키
	 * @param webHardType
	 * @exception WebHardException
	 */
	public void empty(String mhost, String userId, String gkey, String webHardType) throws WebHardException
	{
		WebHardFolderBean folder = getFolderInfo(mhost, userId, gkey);

		if(folder == null){
			throw new WebHardException(WebHardException.NO_FOLDERINFO);
		}

		// Emptying needs write or admin. Only files are removed here, and subfolders stay.
		int permission = this.getFolderPermission(mhost, userId, gkey, webHardType);

		if(CompareUtil.notEquals(permission, 3, 2)){//관리자, 쓰기 권한이 아니면 오류
			throw new WebHardException(WebHardException.NO_WRITE_AUTH);
		}

		List<WebHardFileBean>fileList = this.getFileList(mhost, userId, gkey);
		if(fileList != null && fileList.size() > 0){
			for(WebHardFileBean fileInfo : fileList){
				this.deleteFile(fileInfo);
			}
		}
	}
	
	/**
	 * [ TEAM WEBHARD ] 팀웹하드 멤버 추가 <BR>
	 * @param mhost	 
	 * @param userId 작업자
	 * @param gkey 폴더키
	 * @param teamId
	 * @param userIds 추가할 사용자 아이디
	 * @param access 1이면 관리자만 가능
	 * @param auth 권한 (비어 있으면 삭제)
	 * @exception Exception
	 */
	@Transactional
	public void addTeamMember(String mhost, String userId, String gkey, String teamId, String [] userIds, int access, String auth) throws Exception
	{
		// Members are stored under the top folder's key (tkey). An access of 1 restricts this to
		// the team admin.
		WebHardFolderBean topFolder = this.getFolderInfo(mhost, gkey);
		String tkey = topFolder.getTkey();
		WebHardFolderBean folder = this.getFolderInfo(mhost, userId, tkey);

		if(folder==null){
			throw new WebHardException(WebHardException.NO_FOLDERINFO);
		}

		String adminId = folder.getAdmin_id();

		if(access==1 && !userId.equals(adminId)){
			throw new WebHardException(WebHardException.NO_ADMIN_AUTH); //조작 권한 오류임(관리자가 아님)
		}

		// A non-empty auth adds members or changes their auth, while an empty auth removes the
		// given users.
		if(ImCheckUtil.isNotEmpty(auth)){
			if(userIds != null && userIds.length > 0){
				//팀원 추가 또는 권한 변경
				for(int i =0; i < userIds.length; i++){
					String memId = userIds[i];
					WebHardTeamUserBean bean = this.webHardMapper.selectTeamUserInfo(mhost, memId, gkey);

					if(bean == null){
						bean = new WebHardTeamUserBean();
						bean.setGkey(tkey);
						bean.setUserid(memId);
						bean.setMhost(mhost);
						bean.setAuth(auth);
						bean.setWh_id(teamId);
						this.webHardMapper.insertTeamUser(bean);
					}else if(!bean.getAuth().equals(auth)){//Update
						this.webHardMapper.updateTeamWebHardMember(mhost, memId, gkey, auth);
					}
				}
			}
		}else{//delete
			for(int i =0; i < userIds.length; i++){
				String shareUserId = userIds[i];

				WebHardTeamUserBean teamUserInfo = new WebHardTeamUserBean();
				teamUserInfo.setMhost(mhost);
				teamUserInfo.setGkey(gkey);
				teamUserInfo.setUserid(shareUserId);

				this.webHardMapper.deleteTeamUserInfoByUserIdArr(teamUserInfo);
			}
		}
	}
	
	/**
	 * [ TREE INFO ] 웹하드 종류별 트리 정보 리스트<BR>
	 * @param mhost	 
	 * @param userId 
	 * @param webHardType 웹하드 종류 0 : 개인웹하드, 1 : 팀웹하드, 2 : 공용서식함, 3 : 해당폴더, 4 : 공유받은폴더
	 * @return
	 * @throws Exception
	 */
	public List<WebHardFolderBean> getConfigOfWebHardList(String mhost, String userId, String webHardType) throws Exception
	{
		List<WebHardFolderBean> folderList = new ArrayList<WebHardFolderBean>();
		List<WebHardFolderBean> rootFolderList = null;

		String auth = "";

		if(CompareUtil.equals("4", webHardType)){ //shared webhard
			auth = "rw";
			rootFolderList = this.getShareWebHardList(mhost, userId);
		}else if(CompareUtil.equals("1", webHardType)){ //team webhard
			rootFolderList = this.getTeamWebHardList(mhost, userId);
		}else if(CompareUtil.equals("2", webHardType)){ //public form webhard
			rootFolderList = this.getPublicWebHardList(mhost);
		}else if(CompareUtil.equals("3", webHardType)){ //guest download webhard
			auth = "rw";
			rootFolderList = this.getGuestWebHardList(mhost,userId);
		}else{ //personal webhard
			auth = "rw";
			rootFolderList = this.getPersonalFolderList(mhost, userId, "");
		}

		// index is 1-based and numbers the top folders in list order.
		int count = 1;
		for(WebHardFolderBean webHardFolderBean : rootFolderList){
			if(CompareUtil.equals("1", webHardType)){ //team webhard
				// Team members see each folder with their own stored auth. Personal, guest and
				// shared-in start as "rw".
				auth = webHardFolderBean.getAuth();
			}else if(CompareUtil.equals("2", webHardType)){ //public webhard
				if(userId.equals(webHardFolderBean.getAdmin_id())) {
					auth= "rw";	
				}
			}else if(CompareUtil.equals("3", webHardType)){
				String title = webHardFolderBean.getGname();
				if("download_only".equals(title)){
					title = message.getMessage("webhard.only_download","내리기 전용");
				}else if("upload_only".equals(title)){
					title = message.getMessage("webhard.only_upload","올리기 전용");
				}
				webHardFolderBean.setGname(title);
			}

			webHardFolderBean.setIndex(count);
			folderList.addAll(getSubFolderList(mhost, webHardType, webHardFolderBean, "", 0, auth));
			count++;
		}
		return folderList;
	}
	
	/**
	 * [ WEBHARD ] 웹하드 종류별 파일 검색 리스트<BR>
	 * @param mhost	 
	 * @param userId	 
	 * @param webHardType 웹하드 종류 0 : 개인웹하드, 1 : 팀웹하드, 2 : 공용서식함, 3 : 해당폴더, 4 : 공유받은폴더
	 * @param searchText 검색타이틀명
	 * @return
	 * @throws Exception
	 */
	public List<WebHardFileBean> getFileListBySearchText(String mhost, String userId, String webHardType, String searchText) throws Exception
	{
		List<WebHardFileBean> fileList = new ArrayList<WebHardFileBean>();

		List<String> folderKeyList = new ArrayList<String>();
		List<WebHardFolderBean> folderList = new ArrayList<WebHardFolderBean>();
		String baseNavi = "";

		if(CompareUtil.equals("0", webHardType)){ //내개인 웹하드인 경우
			// The personal root "0" has no folder row, so its key is added by hand.
			folderKeyList.add("0");
			folderList = this.getPersonalWebHardList(mhost, userId);
			baseNavi = message.getMessage("webhard.personal","개인웹하드");
		}else if(CompareUtil.equals("4", webHardType)){ //공유받은 웹하드인 경우
			folderList = this.getShareWebHardList(mhost, userId);
			baseNavi = message.getMessage("webhard.share","공유웹하드");
		}else if(CompareUtil.equals("1", webHardType)){//팀 웹하드인경우
			folderList = this.getTeamWebHardList(mhost, userId);
			baseNavi = message.getMessage("webhard.team","팀웹하드");
		}else if(CompareUtil.equals("2", webHardType)){//공용서식함인 경우
			folderList = this.getPublicWebHardList(mhost);
			baseNavi = message.getMessage("webhard.public","공용서식함");
		}

		for(WebHardFolderBean webHardFolderBean : folderList){
			String gkey = webHardFolderBean.getGkey();
			folderKeyList.add(gkey);
			this.getFolderKeyList(mhost, gkey, folderKeyList);
		}

		if(folderKeyList != null && folderKeyList.size() > 0){
			try {
				// With a search term the search service is used; otherwise the mapper query is
				// filtered here by folder key.
				if(ImCheckUtil.isNotEmpty(searchText)){//검색어가 있으면 검색 서비스를 이용한다.
					fileList = this.searchService.getWebHardFileList(mhost, userId, searchText, folderKeyList, webHardType, baseNavi);
				}else{//기본 쿼리를 이용한다.
					List<WebHardFileBean> resultList = this.webHardMapper.getFileListBySearchText(searchText);

					if(resultList != null && resultList.size() > 0){
						for(String gkey : folderKeyList){
							for(WebHardFileBean webHardFileBean : resultList){
								// Files in the personal root "0" match only when they belong to
								// this user.
								if(gkey.equals(webHardFileBean.getGkey()) && (!gkey.equals("0") ||(gkey.equals("0") && webHardFileBean.getUserid().equals(userId)))){
									String navi = this.getNavigation(mhost, userId, webHardFileBean.getGkey(), "", webHardType);

									if(StringUtils.isNotEmpty(navi)){
										navi = baseNavi + " &gt; " + navi;
									}else{
										navi = baseNavi;
									}

									webHardFileBean.setViewPath(navi);
									fileList.add(webHardFileBean);
								}
							}
						}
					}
				}
			}catch(Exception e){
				throw e;
			}
			// An empty result is reported as NO_SEARCH_RESULT rather than as an empty list.
			if(fileList != null && fileList.size() >0) {
				return fileList;
			}
			log.error("Argument folderKeyList= {}", folderKeyList.toString());
			log.error("Argument searchText= {}", searchText);
			throw new WebHardException(WebHardException.NO_SEARCH_RESULT);
		}
		log.error("Argument folderList= {}", folderList.size());
		log.error("Argument webHardType= {}", webHardType);
		throw new WebHardException(WebHardException.NO_SEARCH_RESULT);
	}
	
	/**
	 * [MOBILE] 웹하드 폴더 정보를 가져온다.
	 * @param mhost	 
	 * @param userId	 
	 * @param gkey 폴더키
	 * @return bean
	 * @exception WebHardException
	 */
	public WebHardFolderBean getFolderInfoByMobile(String mhost, String userId, String gkey) throws WebHardException
	{
		WebHardFolderBean bean = new WebHardFolderBean();

		// "-1" stands for the web hard top level. The keys "0" to "4" are the virtual type roots
		// with pkey "-1", and the guest root gets no folder_type.
		if("-1".equals(gkey)){
			bean.setGkey("-1");
			bean.setGname(message.getMessage("webhard", "웹하드"));
		}else if (gkey.equals("0")) {
			bean.setFolder_type("0");
			bean.setGkey(gkey);
			bean.setPkey("-1");
			bean.setGname(message.getMessage("webhard.personal","개인웹하드"));
		}else if (gkey.equals("1")) {
			bean.setFolder_type("1");
			bean.setGkey(gkey);
			bean.setPkey("-1");
			bean.setGname(message.getMessage("webhard.team","팀웹하드"));
		}else if (gkey.equals("2")) {
			bean.setFolder_type("2");
			bean.setGkey(gkey);
			bean.setPkey("-1");
			bean.setGname(message.getMessage("webhard.public","공용서식함"));
		}else if (gkey.equals("3")) {
			bean.setGkey(gkey);
			bean.setPkey("-1");
			bean.setGname(message.getMessage("webhard.guest","게스트웹하드"));
		}else if (gkey.equals("4")) {
			bean.setFolder_type("4");
			bean.setGkey(gkey);
			bean.setPkey("-1");
			bean.setGname(message.getMessage("webhard.share","공유웹하드"));
		}else {
			// Real folders get "rw" for admin or write, "r" for read, and no auth at all when
			// permission is 0.
			bean = this.getFolderInfo(mhost, userId, gkey);
			if("0".equals(bean.getPkey()) && bean.getFolder_type() == "4"){//공유받은 최상위 폴더이면 상위키를 공유웹하드로 설정
				bean.setPkey("4");
			}
			int auth = getFolderPermission(mhost, userId, gkey, bean.getFolder_type());
			if (auth == 3 || auth == 2) {
				bean.setAuth("rw");
			} else if (auth == 1) {
				bean.setAuth("r");
			}
		}

		return bean;
	}
	
	/**
	 * [ WEBHARD ] 해당폴더 정보(상단 경로 정보, 디스크 정보)<BR>
	 * @param mhost	 
	 * @param userId	 
	 * @param gkey 폴더키
	 * @param webHardType 0=개인, 1=팀, 2=공용, 3=게스트, 4=공유
	 * @return
	 * @throws Exception
	 */
	public WebHardListForm getListInfo(String mhost, String userId, String gkey, String webHardType) throws Exception
	{
		WebHardFolderBean folderInfo = getFolderInfo(mhost, userId, gkey);
		int auth= this.getFolderPermission(mhost, userId, gkey, webHardType);
		String navi = this.getNavigation(mhost, userId, gkey, "", webHardType);
		String baseNavi = message.getMessage("webhard.navi_start","현재 위치는");
		String isUp = "";
		String guestAuth ="";

		String folderName = "";

		if("2".equals(webHardType)){ //public
			baseNavi = baseNavi+ message.getMessage("webhard.public","공용서식함");
			folderName = message.getMessage("webhard.public","공용서식함");
			// Folder keys are made with makeKey(24). A 24-character pkey therefore means the
			// parent is a real folder, and the up button gets its key. Root markers such as "0"
			// fail the length test and leave isUp empty.
			if(StringUtils.isNotEmpty(folderInfo.getPkey()) && folderInfo.getPkey().length() == 24){ //루트폴더가 아니면--업버튼 활성화(rootkey = 0)
				isUp = folderInfo.getPkey();
			}
		}else if("1".equals(webHardType)){ //team
			baseNavi = baseNavi + message.getMessage("webhard.team","팀웹하드");
			folderName = message.getMessage("webhard.team","팀웹하드");
			if(StringUtils.isNotEmpty(folderInfo.getPkey()) && folderInfo.getPkey().length() == 24){ //루트폴더가 아니면--업버튼 활성화(rootkey = 0)
				isUp = folderInfo.getPkey();
			}
		}else if("4".equals(webHardType)){ //share
			baseNavi = baseNavi + message.getMessage("webhard.share","공유웹하드");
			folderName = message.getMessage("webhard.share","공유웹하드");
			if(StringUtils.isNotEmpty(folderInfo.getPkey()) && folderInfo.getPkey().length() == 24){ //루트폴더가 아니면--업버튼 활성화(rootkey = 0)
				isUp = folderInfo.getPkey();
			}
		}else if("3".equals(webHardType)){ //guest
			baseNavi = baseNavi + message.getMessage("webhard.guest","게스트웹하드");
			folderName = message.getMessage("webhard.guest","게스트웹하드");
			if(StringUtils.isNotEmpty(folderInfo.getPkey()) && folderInfo.getPkey().length() == 24){ //루트폴더가 아니면--업버튼 활성화(rootkey = 0)
				isUp = folderInfo.getPkey();
			}
			guestAuth = String.valueOf(folderInfo.getGuest_auth());
		}else{//personal
			baseNavi = baseNavi + message.getMessage("webhard.personal","개인웹하드");
			folderName = message.getMessage("webhard.personal","개인웹하드");
			if(!"0".equals(gkey)){//개인웹하드의 Root는 Default Folder - gkey 0 번이므로 업버튼 활성화가 필요없다
				isUp = folderInfo.getPkey();
			}
		}


		if(StringUtils.isNotEmpty(navi)){ 
			// The 70-character limit counts the span markup and the "&gt;" entities as well as the
			// visible text. Only the last segment is kept after the ellipsis, and that segment is
			// the highlighted current folder.
			if(navi.length() > 70){ //네비 문자열이 길면 마지막 폴더만 표시
				String[] naviArr = navi.split(" &gt; ");
				if(naviArr != null && naviArr.length > 0){
					//개인웹하드 &gt; .... &gt; 폴더명
					navi = " ....  &gt; " + naviArr[naviArr.length-1]; 
				}
			}
			navi = baseNavi + " &gt; " + navi; 
		}else{ 
			// With no path, only the base label is shown, wrapped in the navigation span.
			navi = "<span class=\"span_w_navi\">"+baseNavi+"</span>"; 
		}

		navi = navi + message.getMessage("webhard.navi_end","입니다");

		// The user figures are the default. They are replaced when the domain has an overall
		// quota.
		UserInfoBean userInfo = getUserInfoBean(mhost, userId);

		String bottomName = message.getMessage("webhard.user_usage","개인 웹하드 사용량");
		long limitSize = userInfo.getPdssize();
		long cur_pdssize = userInfo.getCur_pdssize();
		CapacityInfoBean capacityInfo = null; 
		if(!ImsConstant.IS_PACKAGE){
			capacityInfo = this.capacityService.getCapacityInfoByMhost(mhost);
			if(capacityInfo != null && capacityInfo.getUse_quota() != 1){//전체용량 사용
				limitSize = capacityInfo.getTot_size();
				cur_pdssize = capacityInfo.getCurr_size();
				bottomName = message.getMessage("total_usage","전체 사용량");
			}
		}

		Calendar oCalendar = Calendar.getInstance(); //현재 날짜/시간 등의 각종 정보 얻기
		int toyear = oCalendar.get(Calendar.YEAR);
		int tomon = oCalendar.get(Calendar.MONTH)+1;
		int todays = oCalendar.get(Calendar.DAY_OF_MONTH);

		String directYear = ImTimeUtil.by_year(toyear);
		String directMonth = ImTimeUtil.by_month(tomon);
		String directDay = ImTimeUtil.by_day(todays);

		WebHardListForm form = new WebHardListForm();
		form.setDirectDay(directDay);
		form.setDirectMonth(directMonth);
		form.setDirectYear(directYear);
		form.setIsAuth(String.valueOf(auth));
		form.setNavi(navi);
		form.setFolderName(folderName);
		form.setIsUp(isUp);
		form.setTotalSize(ImUtils.byteFormat(limitSize*1024,1));
		form.setCurrentSize( ImUtils.myByteFormat(cur_pdssize,1));
		form.setGuetsAuh(guestAuth);
		form.setBottomName(bottomName);
		return form;
	}
	
	/**
	 * 해당폴더(팀) 전체 용량 및 사용 용량 구한다.
	 * @param mhost	 
	 * @param userId	 
	 * @param webHardType
	 * @param gkey
	 * @return
	 * @throws Exception
	 */
	public Map<String, String> getWebHardSize(String mhost, String userId, String webHardType, String gkey)  throws Exception
	{
		Map <String, String> result = new HashMap<String, String>();
		
		String wh_name = "";
		
		// Team and public sizes belong to the owner of the top folder, and the name shown is that
		// folder's name. Personal, shared-in and guest use the caller.
		if(!"0".equals(webHardType)  && !"4".equals(webHardType) && !"3".equals(webHardType)) {
			WebHardFolderBean folder = getFolderInfo(mhost, gkey);
			if(folder==null)
				throw new WebHardException(WebHardException.NO_FOLDERINFO);
			String tkey = folder.getTkey();
			WebHardFolderBean bean = getFolderInfo(mhost, tkey);
			if(bean == null)
				throw new WebHardException(WebHardException.NO_FOLDERINFO);
			userId = bean.getUserid();
			wh_name = bean.getGname();
		}
		long limitSize = 0;
		long cur_pdssize = 0;
		boolean isCapacity = false;
		CapacityInfoBean capacityInfo = null; 
		
		if(!ImsConstant.IS_PACKAGE){
			capacityInfo = this.capacityService.getCapacityInfoByMhost(mhost);

			// A domain quota replaces the per-user figures, and isCapacity tells the page which
			// one is shown.
			if(capacityInfo != null && capacityInfo.getUse_quota() != 1){//전체용량 사용
				limitSize = capacityInfo.getTot_size();
				cur_pdssize = capacityInfo.getCurr_size();
				isCapacity = true;
				wh_name =  message.getMessage("total_usage","전체 사용량");
				result.put("isCapacity", "1");
			}
		}
		
		if(!isCapacity){
			UserInfoBean userInfo = getUserInfoBean(mhost, userId);
			cur_pdssize = userInfo.getCur_pdssize();
			limitSize = userInfo.getPdssize();
			result.put("isCapacity", "");
		}
		
		result.put("wh_name", wh_name);
		result.put("currentSize", ImUtils.myByteFormat(cur_pdssize,1));
		// The limit is in 1024 units and is scaled to bytes before formatting. currentSize is
		// already in bytes.
		result.put("totalSize", ImUtils.byteFormat(limitSize*1024, 1));
		return result;
	}

	/**
	 * 사용자 정보를 읽어온다.
	 * @param mhost	 
	 * @param userId	 
	 * @return
	 * @throws WebHardException 
	 */
	public UserInfoBean getUserInfoBean(String mhost, String userId) throws WebHardException{
		UserInfoBean userInfo = null;
		try {
			userInfo = this.userService.getUserInfo(mhost, userId);
		}catch(Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument userId= {}", userId);
			throw new WebHardException(1008);
		}	
		return userInfo;
	}
	
	/**
	 * 웹 하드 파일 업로드.<br>
	 * @param mhost	 
	 * @param userId	 
	 * @param gkey 폴더키
	 * @param isOverWrite 파일명 중복될 때 옵션
	 * @param uploadDisk 업로드할 디스크
	 * @param uploadFileList 업로드할 파일 리스트
	 * @return
	 * @throws Exception
	 */
	public List<String> upload(String mhost, String userId, String gkey , String isOverWrite, String uploadDisk, List<CommonFile> uploadFileList) throws Exception
	{
		List<String> list = new ArrayList<String>();
		String diskPath = FileDiskManager.getInstance().getPath(uploadDisk);
		CommonFile file = null;

		for(Iterator<CommonFile> i = uploadFileList.iterator(); i.hasNext();)
		{
			file = i.next();
			String orginalFileName = file.getFileName();

			log.debug("Upload OrginalFileName is {}", orginalFileName);

			File tempFile = file.getFile();

			log.debug("UPLOAD TEMP FILE : {}", tempFile.getAbsoluteFile());

			// A missing temp file or a directory is skipped silently and adds no key to the
			// result, so the list can be shorter than uploadFileList.
			if(tempFile.exists() && tempFile.isFile())
			{
				String filePath = FileDiskManager.getInstance().getMakePath();

				String pdsFilePath = diskPath + File.separator + filePath;
				File uploadFile = new File(pdsFilePath);
				long fsize = tempFile.length();
				
				// The temp file is moved into storage before the name and quota checks. Every
				// later failure must therefore delete uploadFile, or an orphan stays on disk with
				// no row.
				if(!ImFileUtil.moveFile(tempFile.getAbsolutePath(), pdsFilePath)){
					throw new WebHardException(1002);
				}
				// 0666 is an octal literal, so the file is readable and writable by all users.
				ImFileUtil.chmodAtLinuxSolaris(pdsFilePath, 0666);

				boolean existFileName = false;
				boolean isDeleteOldFile = false;

				WebHardFileBean oldFileInfo = this.webHardMapper.selectFileInfoForName(mhost, gkey, orginalFileName, userId);

				if(oldFileInfo != null){
					existFileName = true;
				}

				if(existFileName){
					// Only "1" replaces the existing file. Any other value, including null, keeps
					// both files and gives the new one a free "(n)" name.
					if(!"1".equals(isOverWrite)){
						orginalFileName = getNoExistFileName(mhost, userId, gkey, orginalFileName, 0);
					}else{ //기존 파일 덮어쓰기
						isDeleteOldFile = true;
					}
				}

				// The quota check takes the size from the temp file before it was moved. The
				// stored usage is not updated here.
				if(!isWebHardFileAppend(mhost, userId, fsize)){
					if(uploadFile.exists() && uploadFile.isFile())
					{
						uploadFile.delete();
					}
					throw new WebHardException(WebHardException.NO_SPACE);
				}

				log.debug("UPLOAD FILE : {}", pdsFilePath);

				String fileKey = ImUtils.makeKey(24);
				WebHardFileBean webhardFile = new WebHardFileBean();
				webhardFile.setGkey(gkey);
				webhardFile.setMhost(mhost);
				webhardFile.setUserid(userId);
				webhardFile.setDisk(uploadDisk);
				webhardFile.setFkey(fileKey);
				webhardFile.setFpath(filePath);
				webhardFile.setFname(orginalFileName);
				webhardFile.setFsize(fsize);
				webhardFile.setRegdate(Calendar.getInstance().getTime());
				// The new row goes in before the old file is removed, so a failed insert leaves
				// the old file untouched. Files handled earlier in the loop stay stored when a
				// later one fails.
				try {
					this.insertFile(webhardFile);
					if(isDeleteOldFile){//파일 덮어쓰기
						this.deleteFile(oldFileInfo);
					}
				}catch(Exception e) {
					if(uploadFile.exists() && uploadFile.isFile()){
						uploadFile.delete();
					}
					throw e;
				}
				list.add(fileKey);
			}
		}
		return list;
	}
	
	/**
	 * 웹하드 폴더 간 이동 (폴더, 파일)<br>
	 * @param mhost	 
	 * @param userId	 
	 * @param webHardType 0=개인, 1=팀, 2=공용, 4=공유
	 * @param targetKey 이동할 폴더 키
	 * @param folderKeyArr 이동할 폴더 키 array
	 * @param fileKeyArr 이동할 파일 키 array
	 * @throws Exception
	 */
	public void move(String mhost, String userId, String webHardType, String targetKey, String [] folderKeyArr, String [] fileKeyArr) throws Exception
	{
		boolean isOk = false;

		// All folders are checked before any is moved, so one failing folder leaves every folder
		// in place.
		if(folderKeyArr != null && folderKeyArr.length > 0){
			for(int i=0; i<folderKeyArr.length; i++){
				String folderKey = folderKeyArr[i];
				folderMoveCheck(mhost, userId, webHardType, folderKey, targetKey);
			}

			WebHardFolderBean bean = getUserFolderInfo(mhost, userId, targetKey);
			String tkey = bean.getTkey();

			// Personal folders always keep tkey "0". Other types take the target's top key so
			// moved folders join the target tree.
			if(CompareUtil.equals("0", webHardType)){
				tkey = "0";
			}
			folderMove(mhost, folderKeyArr, targetKey, tkey);
			isOk = true;
		}

		if(fileKeyArr != null && fileKeyArr.length > 0){
			// folderMoveCheck has already checked the target permission when folders were moved.
			// Files alone need the check here.
			if(!isOk){
				this.checkTargetFolderPermission(mhost, userId, targetKey); //해당 폴더 권한 체크
			}

			for(int i=0;i<fileKeyArr.length;i++){
				String fileKey = fileKeyArr[i];
				fileMove(mhost, userId, fileKey, targetKey, webHardType);
			}
		}
	}
	
	/**
	 * [ WEBHARD ] 폴더 추가 <BR>
	 * @param mhost	 
	 * @param userId	 
	 * @param webHardType 0=개인, 1=팀, 2=공용, 4=공유
	 * @param folderName 폴더명
	 * @param pkey 추가하려는 폴더이 부모폴더 키값
	 * @throws Exception
	 */
	@Transactional
	public void insertFolder(String mhost, String userId, String webHardType, String folderName, String pkey) throws Exception
	{
		String adminId = "";
		int guestAuth = 0;
		boolean existFolder = false;

		if(StringUtils.isEmpty(folderName)){
			throw new WebHardException(1000);
		}
		String tkey = null; 
		// A personal folder's name only has to be unique among this user's folders under pkey. Its
		// top key is always "0".
		if(CompareUtil.equals("0", webHardType)){ // 개인 웹하드
			existFolder = this.existFolderName(mhost, userId, pkey, folderName);

			if(existFolder){
				throw new WebHardException(WebHardException.EXIST_FOLDERNAME);
			}
			tkey = "0";
		}else{
			WebHardFolderBean parentFolder = this.webHardMapper.selectFolderInfo(mhost, pkey);//부모폴더정보
			if(parentFolder == null) {
				tkey = "0";
			}
			// A non-personal folder takes its top key, admin and guest_auth from the parent, so
			// permission lookups by tkey keep working down the tree.
			tkey = parentFolder.getTkey();
			adminId = parentFolder.getAdmin_id();
			guestAuth = parentFolder.getGuest_auth(); 

			// Team and public folders need write or admin on the top folder, not on the parent
			// itself.
			if(CompareUtil.equals(webHardType, "1", "2")){ //팀, 공용 추가시 권한 검사 (상위 권한을 상속 받아야함)
				int auth = getFolderPermission(mhost, userId, tkey, webHardType);

				if((1 == auth) || (0 == auth)) {
					throw new WebHardException(WebHardException.NO_WRITE_AUTH);
				}
			}

			// For shared trees the duplicate check runs across all users (userId "").
			existFolder = this.existFolderName(mhost, "", pkey, folderName);
			if(existFolder) {
				throw new WebHardException(WebHardException.EXIST_FOLDERNAME);
			}
		}

		WebHardFolderBean bean = new WebHardFolderBean();
		bean.setFolder_type(webHardType);
		bean.setGkey(ImUtils.makeKey(24));
		bean.setPkey(pkey);
		bean.setGname(folderName);
		bean.setMhost(mhost);
		bean.setUserid(userId);
		bean.setRegdate(new Date());
		bean.setAdmin_id(adminId);
		bean.setGuest_auth(guestAuth);
		bean.setTkey(tkey);

		this.webHardMapper.insertFolderInfo(bean);
		
		//부모 폴더가 공유 중이면 새 폴더도 공유 정보에 넣어줌.
		WebHardShareBean shareBean = this.webHardMapper.selectShareFolderInfo(mhost, pkey);

		if(shareBean != null && StringUtils.isNotEmpty(shareBean.getGkey())){ //기존 폴더 존재할때
			WebHardShareBean insertBean = new WebHardShareBean();
			insertBean.setMhost(mhost);
			insertBean.setShare_gkey(shareBean.getShare_gkey());
			insertBean.setGkey(bean.getGkey());

			this.webHardMapper.insertShareFolderInfo(insertBean);
		}
	}
	
	/**
	 * 게스트 패스워드 변경<br>
	 * @param mhost	 
	 * @param userId	 
	 * @param pass 새로운 패스워드
	 * @param confirmPass 확인 패스워드
	 * @param pwd_type (ex MD5, SHA-256, etc)
	 * @throws Exception
	 */
	public void updateGuestPassword(String mhost, String userId, String pass, String confirmPass, String pwd_type) throws Exception{
		// An empty password or a mismatch is refused before hashing.
		if(StringUtils.isEmpty(pass) || !pass.equals(confirmPass)) throw new WebHardException(WebHardException.GUEST_WRONG_PASSWORD); //If Password's are different or null ,throw error
		String secuPass = null;
		try {
			// The password is hashed with the given pwd_type before it is stored.
			secuPass = ImSecurityLib.makePassword(pwd_type, pass, false);
		} catch(Exception e) {
			throw new AccountException(AccountException.PASS_SECU_ERROR);
		}
		try {
			userService.updateGuestPassword(mhost, userId, secuPass);
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - guest password change error", errorId);
			throw new AdminException(1019);
		}
	}
	
	/**
	 * 폴더, 파일 삭제 <BR>
	 * @param mhost	 
	 * @param userId	 
	 * @param gkey 폴더키
	 * @param folderKeyArr 삭제할 폴더 키 array
	 * @param fileKeyArr 삭제할 파일 키 array
	 * @param webHardType 0=개인, 1=팀, 2=공용, 4=공유
	 * @throws Exception
	 */
	@Transactional
	public void delete(String mhost, String userId, String gkey, String [] folderKeyArr, String [] fileKeyArr, String webHardType) throws Exception
	{
		WebHardFileBean fileInfo = null;

		// Shared-in folders can never be deleted from, whatever the share auth. Team and public
		// need 2 or 3 on gkey. Personal and guest pass with no check here.
		if(CompareUtil.equals("4", webHardType) ){//공유 받은 폴더
			throw new WebHardException(WebHardException.NO_WRITE_AUTH); //권한이없습니다.
		}else if(CompareUtil.equals(webHardType, "1", "2")){//팀 , 공용 웹하드 > 삭제 권한 체크 (admin, write auth)
			int permission = this.getFolderPermission(mhost, userId, gkey, webHardType);
			if(permission != 3 && permission != 2){
				throw new WebHardException(WebHardException.NO_WRITE_AUTH); //권한이없습니다.
			}
		}

		List<String> shareFolderKey = new ArrayList<String>();
		if(folderKeyArr != null && folderKeyArr.length > 0){
			for(int i=0;i<folderKeyArr.length;i++){
				String folderkey = folderKeyArr[i];

				// Share keys are collected before deleteFolder removes the rows they hang on. The
				// share rows are removed only after all folders are gone.
				WebHardShareBean share = this.webHardMapper.selectShareFolderInfo(mhost, folderkey);

				if(share != null && StringUtils.isNotEmpty(share.getGkey())){
					shareFolderKey.add(share.getGkey());
				}
				this.deleteFolder(mhost, userId, webHardType, folderkey); //폴더 삭제
			}
		}

		if(shareFolderKey.size() > 0){ //공유중일때 삭제 처리
			for(String shareGkey : shareFolderKey){
				this.webHardMapper.deleteShareInfoByGkey(mhost, shareGkey);
			}
		}

		if(fileKeyArr != null && fileKeyArr.length > 0){
			for(int i=0;i<fileKeyArr.length;i++){
				// getFileInfo throws when a key has no row, so one stale key stops the remaining
				// deletions.
				fileInfo = this.getFileInfo(mhost, fileKeyArr[i]);
				this.deleteFile(fileInfo);
			}
			this.webHardMapper.getFileSizeForFolder(mhost, "", gkey);
		}
	}
	
	/**
	 * 파일 복사 (webhard to webhard)<br>
	 * @param mhost	 
	 * @param userid	 
	 * @param fileKeyArr 복사할 파일 리스트
	 * @param target_gkey 타겟 폴더
	 * @throws Exception
	 */
	public void fileCopy(String mhost, String userid, String [] fileKeyArr, String target_gkey) throws Exception {
		if(fileKeyArr == null || fileKeyArr.length == 0 || ImCheckUtil.isNotEmpty(target_gkey) == false) { 
			throw new WebHardException(1000);
		}
		
		WebHardFileBean webhardFile = new WebHardFileBean();
		DiskManager dm = FileDiskManager.getInstance();
		long totalSize = 0;
		
		for(int i=0; i< fileKeyArr.length; i++) {
			// Every file is checked separately. Write permission is needed on the target, and the
			// target owner's quota must hold the file, so a copy into a team folder counts against
			// that folder's owner.
			String fkey = fileKeyArr[i];
			webhardFile = getFileInfo(mhost, fkey);
			
			long fileSize = webhardFile.getFsize(); //복사할 파일 용량 구하기
			
			//[권한체크]
			WebHardFolderBean targetFolderInfo = this.getFolderInfo(mhost, userid, target_gkey);
			
			String folder_type = targetFolderInfo.getFolder_type();
			
			
			int permission = this.getFolderPermission(mhost, userid, target_gkey, folder_type);
			
			if(permission == 1 || permission == 0) { //-실행권한이 없는 경우 
				throw new WebHardException(WebHardException.NO_WRITE_AUTH); //권한이없습니다.
			}
			
			String target_userid = targetFolderInfo.getUserid(); //타겟 사용자 아이디 구하기
			
			if(!this.isWebHardFileAppend(mhost, target_userid, fileSize)) { //파일 Append 불가능 하면
				throw new WebHardException(WebHardException.NO_SPACE); //최대 사용 용량 오류
			}
			
			//[파일존재여부구하기]
			String disk = webhardFile.getDisk();
			String disk_path = dm.getPath(disk);
			String sourceFilePath = disk_path + "/" + webhardFile.getFpath();

			File sourceFile = new File(sourceFilePath);
			// The source must still exist on disk. A row without a file stops the whole copy at
			// this point, and files already copied stay.
			if(!sourceFile.exists()) {
				log.debug( "Webhard File don't found - {}", sourceFilePath);
				throw new WebHardException(1011); //File을 찾을 수 없습니다 오류
			}
			
			//[세부 복사 로직]
			String targetDiskPath = dm.getCurrentDisk(); //복사 대상 디스크 경로
	        String targetFilePath = dm.getMakePath(); //랜덤 파일 패스 만들기
	        String targetAbsolutePath = dm.getPath(targetDiskPath) + File.separator + targetFilePath;
	        File targetFile = new File(targetAbsolutePath);
	        boolean isCopy = ImFileUtil.copyFile(sourceFilePath, targetAbsolutePath); //복사작업
	        
			if(!isCopy){
				log.debug("Webhard Copy Error - {} -> {}", sourceFile, targetAbsolutePath);
				throw new WebHardException(1002); //파일복사 실패
			}
			ImFileUtil.chmodAtLinuxSolaris(targetAbsolutePath, 0666);
			
			// The fetched source bean is reused. Size and name carry over, while owner, folder,
			// key, date and location become the copy's.
			webhardFile.setUserid(userid);
			webhardFile.setGkey(target_gkey);
			webhardFile.setFkey(ImUtils.makeKey(24));
			webhardFile.setRegdate(new Date());
			webhardFile.setDisk(targetDiskPath);
			webhardFile.setFpath(targetFilePath);
			
			String fileName = webhardFile.getFname(); //File 이름 가져오기
			
			//[파일 이름 조작하기]
			fileName = getNoExistFileName(mhost, userid, target_gkey, fileName, 0); 
			webhardFile.setFname(fileName);
			
			try {
				insertFile(webhardFile);
				
				totalSize = totalSize + fileSize; //totalSize 구하기
			}catch(Exception e) {
				// If the row insert fails, the copied file is removed so no orphan stays on disk.
				if(targetFile.exists() && targetFile.isFile()){ //DB 등록 실패 시 복사된 파일 삭제
					targetFile.delete(); 
				}
				throw e;
			}
		}
	}
	
	/**
	 * [ WEBHARD ] 파일 이름 변경<br>
	 * @param mhost	 
	 * @param userid
	 * @param fkey	
	 * @param newFileName 새로운 파일 이름
	 * @param webHardType 0=개인, 1=팀, 2=공용, 4=공유
	 * @throws WebHardException
	 */
	public void fileRename(String mhost, String userid, String fkey, String newFileName, String webHardType) throws WebHardException
	{
		if(StringUtils.isEmpty(newFileName)) {
			log.error("Argument newFileName= {}", newFileName);
			throw new WebHardException(1000); 
		}
		WebHardFileBean webhardFile = webHardMapper.selectFileInfo(mhost, fkey);
		if(webhardFile == null) {
			throw new WebHardException(WebHardException.NO_FILEINFO);
		}
		
		String gkey = webhardFile.getGkey();
		int permission = getFolderPermission(mhost,userid, gkey, webHardType);
		
		// Permission is judged with the webHardType passed in, not with the folder's stored type.
		if(permission == 1 || permission == 0){ //실행권한이없습니다.
			throw new WebHardException(WebHardException.NO_WRITE_AUTH);
		}
		// A rename to the same name is refused rather than treated as a no-op.
		if(webhardFile.getFname().equals(newFileName)){  //같은 파일명 수정 안됨.
			log.error("Argument newFileName= {}", newFileName);
			throw new WebHardException(WebHardException.SAME_FILENAME); //동일한 파일 
		}
		
		boolean existFileName = false;
		// Renaming in the personal root checks names only among this user's files.
		if("0".equals(gkey)){//개인웹하드의 Root는 userid가 다르면서 동일한 파일이 있을 수 있다.
			existFileName = this.existFileNameForPersonalFolderRoot(mhost, userid, gkey, newFileName);
		} else{
			existFileName = this.existFileName(mhost, gkey, newFileName);
		}

		if (existFileName){
			throw new WebHardException(WebHardException.EXIST_FILENAME);
		}
		this.webHardMapper.updateFileName(mhost, fkey, newFileName);
	}
	
	/**
	 * [ WEBHARD ] 폴더 이름 변경<br>
	 * @param mhost	 
	 * @param userid	 
	 * @param gkey 폴더키
	 * @param newFolderName 새로운 폴더 이름
	 * @throws Exception
	 */
	public void folderRename(String mhost, String userid, String gkey, String newFolderName) throws Exception
	{
		if(StringUtils.isEmpty(newFolderName)){//폴더 네임 체크
			throw new WebHardException(1000);
		}

		WebHardFolderBean folderInfo = this.webHardMapper.selectFolderInfo(mhost, gkey);//폴더정보 가져오기

		if(folderInfo == null){
			throw new WebHardException(WebHardException.NO_FOLDERINFO); //해당 폴더가 없습니다.
		}

		String folderType = folderInfo.getFolder_type();

		// Permission uses the folder's stored type, so a personal folder is not reported as
		// shared-in here.
		int permission = getFolderPermission(mhost,userid, gkey, folderType);

		if(permission == 1 || permission == 0){ //실행권한이없습니다.
			throw new WebHardException(WebHardException.NO_WRITE_AUTH);
		}

		String pkey = folderInfo.getPkey();

		boolean existFolder = false;

		// Personal names are unique per user under the parent, and other types are unique for all
		// users.
		if(CompareUtil.equals("0", folderType)){ // 개인웹하드
			existFolder = this.existFolderName(mhost, userid, pkey, newFolderName);
		}else {
			existFolder = this.existFolderName(mhost, "", pkey, newFolderName);
		}

		if(existFolder){ //폴더 이름 체크 (중복)
			throw new WebHardException(WebHardException.EXIST_FOLDERNAME);
		}

		webHardMapper.updateFolderName(mhost, gkey, newFolderName); //폴더명 변경
	}
	
	/**
	 * [ WEBHARD ] 폴더 공유 설정 <BR>
	 * @param mhost	 
	 * @param userId
	 * @param isShare 클리어 여부 
	 * @param gkey 폴더키
	 * @param type 추가 여부
	 * @param userIds 타켓아이디 
	 * @return
	 * @throws Exception
	 */
	@Transactional
	public String folderShare(String mhost, String userId, String isShare, String gkey, String type, String [] userIds) throws Exception
	{
		String folderName = "";
		
		// With isShare empty, the folder must be personal or shared-in. Otherwise the existing
		// share links of gkey are dropped first, and the tree is rebuilt below.
		if(!ImCheckUtil.isNotEmpty(isShare)){
			boolean isPossibleFolderShare = this.checkPossibleFolderShare(mhost, userId, gkey);//개인, 공유받은폴더 이 아닌경우 공유 불가하다. (팀, 공용도 불가)

			if(!isPossibleFolderShare){
				throw new WebHardException(WebHardException.NO_POSSIBLE_SHARE); //공유 불가능
			}
		}
		else {
			webHardMapper.deleteShareInfo(mhost, gkey);//기존 쉐어링 삭제 이전꺼와 연결을 끊는다.(해당 폴더기준)
		}

		// The list holds gkey first and then every descendant. Each one is pointed at gkey as
		// share_gkey.
		List<String> folderKeyList = this.getChildrenFolderList(mhost, gkey, "");//차일드 리스트 구해오기

		//해당폴더 포함 하위폴더까지 조사하여 공유폴더 설정
		for (String folderKey : folderKeyList) {
			List<WebHardShareBean> shareInfoList = webHardMapper.selectShareFolderInfoByShareKey(mhost, folderKey);

			// A subfolder that was the head of its own share group loses that group and its share
			// users. The subfolder then joins this one, since a folder can only belong to one
			// group.
			if(shareInfoList != null && shareInfoList.size() > 0){ //다른 폴더와 연결돼있다면 삭제 처리한다.
				this.webHardMapper.deleteShareInfo(mhost, folderKey);
				this.webHardMapper.deleteShareUserInfo(mhost, folderKey);
				webHardMapper.updateShareFlag(mhost, userId, folderKey, "1");
			}
			
			WebHardShareBean insertBean = new WebHardShareBean();
			insertBean.setMhost(mhost);
			insertBean.setShare_gkey(gkey);
			insertBean.setGkey(folderKey);
			
			webHardMapper.insertShareFolderInfo(insertBean);
		}

		//1 : 공유 사용자 추가, 그 외 : 공유 사용자 삭제
		if("1".equals(type)){
			for(int i =0; i < userIds.length; i++){
				String shareUserId = userIds[i];

				WebHardShareUserBean shareUserInfo = new WebHardShareUserBean();
				shareUserInfo.setMhost(mhost);
				shareUserInfo.setShare_gkey(gkey);
				shareUserInfo.setUserid(shareUserId);
				shareUserInfo.setAuth("rw");
				this.webHardMapper.insertShareUserInfo(shareUserInfo);
			}
		}else{ //공유 사용자 삭제
			int count = webHardMapper.getShareUserListCount(mhost, gkey);

			// Removing as many users as the share now has would leave nobody, so this is refused.
			// The comparison uses the array length, so a duplicate id in the array counts twice.
			if(count == userIds.length){
				throw new WebHardException(WebHardException.NO_SHARE_TARGET);
			}

			for(int i =0; i < userIds.length; i++){
				String shareUserId = userIds[i];
				
				WebHardShareUserBean shareUserInfo = new WebHardShareUserBean();
				shareUserInfo.setMhost(mhost);
				shareUserInfo.setShare_gkey(gkey);
				shareUserInfo.setUserid(shareUserId);

				this.webHardMapper.deleteShareUserInfoByUserIdArr(shareUserInfo);
				count++;
			}
		}

		// The folder is always flagged as shared ("1"), whether users were added or removed.
		webHardMapper.updateShareFlag(mhost, userId, gkey, "1");
		
		WebHardFolderBean bean = webHardMapper.selectFolderInfo(mhost,gkey);
		folderName = bean.getGname();
		
		return folderName;
	}
	
	/**
	 * [ TEAM WEBHARD ] 팀웹하드 담당자 정보 리스트 <BR>
	 * @param mhost	 
	 * @param userId
	 * @param gkey 폴더키
	 * @return
	 * @throws WebHardException
	 */
	public WebHardListForm getTeamInfo(String mhost, String userId, String gkey) throws WebHardException
	{
		WebHardListForm form = new WebHardListForm();
		WebHardFolderBean g_folder = this.getFolderInfo(mhost, gkey);
		String pkey = g_folder.getTkey();
		
		WebHardFolderBean folder = this.getFolderInfo(mhost, userId, pkey);

		if(folder==null){
			throw new WebHardException(WebHardException.NO_FOLDERINFO);
		}

		String adminId = folder.getAdmin_id();

		// Only the team admin may see the member list.
		if(!userId.equals(adminId)){
			throw new WebHardException(WebHardException.NO_ADMIN_AUTH); //조작 권한 오류임(관리자가 아님)
		}
		form.setTeamGkey(folder.getGkey());
		form.setTeamId(folder.getUserid());

		
		//최상위 팀 폴더 키로 팀원 리스트를 가져온다.
		List<WebHardTeamUserBean> list = this.webHardMapper.selectTeamUserList(mhost, null, folder.getGkey());
		
		form.setTeamUserList(list);

		return form;
	}
	
	/**
	 * [ SHARE WEBHARD ] 폴더 공유 정보 리스트 <BR>
	 * @param mhost	 
	 * @param userid
	 * @param gkey 폴더키
	 * @param cPage 요청 페이지 번호
	 * @return
	 * @throws Exception
	 */
	public WebHardListForm getShareInfo(String mhost, String userid, String gkey, int cPage) throws Exception
	{
		WebHardListForm form = new WebHardListForm();

		boolean isPossibleFolderShare = checkPossibleFolderShare(mhost, userid, gkey); //해당 폴더가 공유 가능한지 체크

		if(!isPossibleFolderShare){
			throw new WebHardException(WebHardException.NO_POSSIBLE_SHARE);
		}

		WebHardShareBean shareFolderInfo =this.webHardMapper.selectShareFolderInfo(mhost,gkey);

		if(shareFolderInfo == null){
			throw new WebHardException(WebHardException.NO_SHARE_INFO);
		}

		form.setIsShare("ok");
		String shareGkey = shareFolderInfo.getShare_gkey();
		form.setShareKey(shareGkey);
		//userList 불러오기..
		form = this.getShareUserList(form, mhost, cPage);
		WebHardFolderBean folderInfo = webHardMapper.selectFolderInfo(mhost, shareGkey);
		form.setShareFolderName(folderInfo.getGname());
		return form;
	}
	
	/**
	 * [ SHARE WEBHARD ] 공유자 정보전용으로 form 객체 세팅<BR>
	 * @param form
	 * @param mhost	 
	 * @param cPage 요청 페이지 번호
	 * @return
	 * @throws Exception
	 */
	public WebHardListForm getShareUserList(WebHardListForm form, String mhost, int cPage) throws Exception
	{
		// Page size 15 and page groups of 10. ImPage turns cPage and total into the start and end
		// rows used by the query.
		int pageSize = 15; //한 페이지의 row 수
		int pageGroup = 10;

		String shareGkey = form.getShareKey();

		// 상세 쿼리
		int total = this.webHardMapper.getShareUserListCount(mhost, shareGkey);
		ImPage imPage = new ImPage(cPage, pageSize, total, pageGroup);
		form.setImPage(imPage);

		List<WebHardShareUserBean> list = webHardMapper.getShareUserListByPage(mhost, shareGkey, imPage.getStart(), imPage.getEnd());
		form.setShareUserList(list);
		
		return form;
	}
	
	/**
	 * 공유자 검색<br>
	 * @param mhost
	 * @param userId
	 * @param shareGkey 폴더키
	 * @param searchText 검색어
	 * @param cPage 요청 페이지 번호
	 * @throws WebHardException
	 */
	public WebHardListForm searchShareUser(String mhost, String userId, String shareGkey, String searchText, int cPage) throws WebHardException
	{
		if(!ImCheckUtil.isNotEmpty(searchText)) throw new WebHardException(1000);
		int pageSize = 10;
		int pageGroup = 10;
		WebHardListForm form = new WebHardListForm();
		UserSearchResult userSearchResult = this.userService.getSearchUserForUseridAndName(mhost, searchText, cPage, pageSize, pageGroup);
		ImPage imPage = userSearchResult.getPageInfo();
		List<UserInfoBean> userList = userSearchResult.getUserList();

		form.setImPage(imPage);
		List<WebHardShareUserBean> list = this.getFolderShareUserList(mhost, shareGkey);

		List<WebHardShareUserBean> resultList = new ArrayList<WebHardShareUserBean>();
		for(UserInfoBean userInfoBean : userList){
			// The caller is left out. isShare is 1 only for users already in the share group, and
			// with no share key every user gets 0.
			if(!userId.equals(userInfoBean.getUserid())){
				WebHardShareUserBean bean = new WebHardShareUserBean();
				bean.setShare_gkey(shareGkey);
				bean.setMhost(mhost);
				bean.setUserid(userInfoBean.getUserid());
				bean.setName(userInfoBean.getName());
				bean.setIsShare(0);
				if(list != null && list.size() > 0){
					for(WebHardShareUserBean webHardShareUserBean : list){
						if(userInfoBean.getUserid().equals(webHardShareUserBean.getUserid())){
							bean.setIsShare(1);
							break;
						}
					}
				}
				resultList.add(bean);
			}
		}
		form.setShareUserList(resultList);

		return form;
	}
	
	/**
	 * 폴더 공유 설정 삭제 <hr>
	 * 1. deleteShareInfo : 공유 가상 폴더 정보 삭제<br>
	 * 2. deleteShareUserInfo : 공유 사용자 정보 삭제<br>
	 * 3. updateShareFlag : 공유 유무 플래그 변경<br>
	 * @param mhost
	 * @param userId
	 * @param gkey 폴더키
	 * @throws WebHardException
	 */
	public void folderShareClear(String mhost, String userId, String gkey) throws WebHardException
	{
		WebHardShareBean shareFolderInfo = null;
		try {
			shareFolderInfo = this.webHardMapper.selectShareFolderInfo(mhost, gkey);
		}catch(Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument gkey= {}", gkey);
			throw new WebHardException(1019);
		}
		if(shareFolderInfo == null) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument gkey= {}", gkey);
			throw new WebHardException(WebHardException.NO_SHARE_INFO);
		}
		String shareKey = shareFolderInfo.getShare_gkey();
		int deleteShareInfoCount = 0;
		int deleteShareUserCount = 0;
		
		try {
			// Rows are removed by the group key (share_gkey), not by the folder asked for, so
			// clearing a subfolder clears the whole group.
			deleteShareInfoCount = this.webHardMapper.deleteShareInfo(mhost, shareKey);
		}catch(Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument shareKey= {}", shareKey);
			throw new WebHardException(1019);
		}
		
		try {
			deleteShareUserCount = this.webHardMapper.deleteShareUserInfo(mhost, shareKey);
		}catch(Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument shareKey= {}", shareKey);
			throw new WebHardException(1019);
		}
		
		// Both deletes must remove rows. A group with no share users left fails here, after its
		// folder links are already gone.
		if(deleteShareInfoCount == 0 || deleteShareUserCount == 0) {
			throw new WebHardException(1019);
		}

		// The flag is cleared only on the given folder.
		try {
			webHardMapper.updateShareFlag(mhost, userId, gkey, "0");
		}catch(Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument userId= {}", userId);
			log.error("Argument gkey= {}", gkey);
			throw new WebHardException(1019);
		}
	}
	
	/**
	 * 해당 파일 정보를 가져온다. 
	 * <br>입력 : 호스트,파일키<br>
	 * @param mhost 
	 * @param fkey 
	 * @return WebHardFileBean
	 * @throws WebHardException
	 */
	public WebHardFileBean getFileInfo(String mhost, String fkey) throws WebHardException
	{
		WebHardFileBean fileBean = null;
		try {	
			fileBean = this.webHardMapper.selectFileInfo(mhost, fkey);
		}catch(Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument fkey= {}", fkey);
			throw new WebHardException(1019);
		}
		// A row with an empty fkey counts as missing.
		if( fileBean == null || StringUtils.isEmpty(fileBean.getFkey())) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument fkey= {}", fkey);
			throw new WebHardException(WebHardException.NO_FILEINFO);
		}
		return fileBean;
	}
	
	/**
	 * 파일 다운로드 권환이 있는지 검사할 수 있으면 리턴, 아니면 예외 던진다.
	 * @param mhost 
	 * @param userId 
	 * @param fileBean
	 * @throws WebHardException
	 */
	public void checkFileDownAuth(String mhost, String userId, WebHardFileBean fileBean) throws WebHardException
	{
		// Files in the personal root "0" can only be downloaded by the user who stored them.
		String gkey = fileBean.getGkey();
		String fileUser = fileBean.getUserid();
		//gkey가 0이면 개인WebHard 최상위, 아니면 폴더 정보로 검사
		if("0".equals(gkey)){//webhard 폴더 -> 개인  
			if(!fileUser.equals(userId)) {
				throw new WebHardException(WebHardException.NO_FILE_DOWN_AUTH);
			}
		}else{ //폴더
			WebHardFolderBean bean = null;
			try{
				// The two-argument lookup keeps folder_type as stored. A personal folder owned by
				// someone else is therefore still "0" here and needs an explicit share-user row.
				bean = getFolderInfo(mhost, gkey); 
			}catch(Exception e){
				throw new WebHardException(5027); //폴더가 없음 
			}
			if(bean == null){
				throw new WebHardException(5027); //폴더가 없음 
			}

			String folder_type = bean.getFolder_type();
			if(CompareUtil.equals("0", folder_type)){//개인 > 공유일 경우 폴더 작성자 본인이 아니면
				if(!bean.getUserid().equals(userId)){//공유 권한이 있는 사용자인지 검사한다.
					WebHardShareUserBean shareUser = this.webHardMapper.selectShareFolderAuthInfo(mhost, userId, gkey);//	권한이 있는지 체크
					if(shareUser == null || StringUtils.isEmpty(shareUser.getUserid())){
						throw new WebHardException(WebHardException.NO_FILE_DOWN_AUTH);
					}
				}
			}else{
				// For every other type, read permission (1) is enough to download.
				int permission = this.getFolderPermission(mhost, userId, gkey, bean.getFolder_type());
				if(permission == 0){
					throw new WebHardException(WebHardException.NO_FILE_DOWN_AUTH);
				}
			}
		}
	}
	
	/**
	 * folder info select
	 * @param mhost
	 * @param gkey 폴더키
	 * @throws WebHardException
	 */
	public WebHardFolderBean getFolderInfo(String mhost, String gkey) throws WebHardException {
		try{
			return webHardMapper.selectFolderInfo(mhost, gkey);		
		}catch(Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument gkey= {}", gkey);
			throw new WebHardException(1019);
		}
	}
	
	/**
	 * folder info(사용자 정보 포함) select
	 * @param mhost
	 * @param userId	 
	 * @param gkey
	 * @throws WebHardException
	 */
	public WebHardFolderBean getUserFolderInfo(String mhost, String userId, String gkey) throws WebHardException {
		try {
			return webHardMapper.selectUserFolderInfo(mhost, userId, gkey);
		}catch(Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument gkey= {}", gkey);
			log.error("Argument userId= {}", userId);
			throw new WebHardException(1019);
		}
	}
	
	/**
	 * 획득한 폴더의 파일 리스트 정보를 불러온다.<br>
	 * @param mhost 
	 * @param userid 
	 * @param gkey 폴더키
	 * @param sort
	 * @return
	 * @throws WebHardException 
	 */
	public List<WebHardFileBean> getFileList(String mhost, String userid, String gkey, String sort) throws WebHardException{
		// The sort option is turned into a database-specific ORDER BY fragment by the util chosen
		// in the constructor.
		String sortSql = util.getSqlForSort(sort);
		try {
			// Outside the personal root every user's files in the folder are listed. The user
			// filter applies only to "0", where many users share the key.
			if(!gkey.equals("0")) {
				userid = null;
			}
			return this.webHardMapper.getFileList(mhost, userid, gkey, sortSql);
		}catch(Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument userid= {}", userid);
			log.error("Argument gkey= {}", gkey);
			throw new WebHardException(1019);
		}	
	}
	
	/**
	 * 폴더 리스트(webhard dir tree folder)
	 * @param mhost
	 * @param pkey 부모폴더 키
	 * @param sort
	 * @throws Exception
	 */
	public List<WebHardFolderBean> getFolderList(String mhost, String pkey, String sort) throws Exception {
		sort = util.getSqlForSortToFolder(sort);
		return webHardMapper.selectFolderList(mhost, pkey, sort);
	}
	
	/**
	 * [ WEBHARD ] 개인웹하드 최상위 리스트<BR>
	 * @param mhost
	 * @param userId
	 * @param sort
	 * @return
	 * @throws Exception
	 */
	public List<WebHardFolderBean> getPersonalFolderList(String mhost, String userId, String sort) throws Exception
	{
		sort = util.getSqlForSortToFolder(sort);
		return this.webHardMapper.getRootPersonalFolderList(mhost, userId, sort, String.valueOf("0"));
	}
	
	/**
	 * 웹하드 다운로드 URL 파일 정보<hr>
	 * @param ukey : 파일 정보에 대한 키 문자열
	 * @return
	 * @throws Exception 
	 */
	public FileHistoryBean getURLDownloadFileInfo(String ukey) throws Exception
	{
		FileHistoryBean urlDownloadBean = this.fileHistoryMapper.getFileInfoByUkey(ukey);
		if(urlDownloadBean == null) {
			throw new WebHardException(WebHardException.URLDOWNLOAD_NO_INFO); //다운로드 파일 정보 없음 
		}
		long maxCount = urlDownloadBean.getMax_down_count();
		long downCount = urlDownloadBean.getCurr_down_count();
		// A download is refused once the count reaches the maximum. A maximum of 0 refuses every
		// download.
		if(downCount >= maxCount) {
			throw new WebHardException(WebHardException.URLDOWNLOAD_COUNT_OVER); //다운로드 시도 초과
		}
		Date toDay = new Date();
		Date startDate = urlDownloadBean.getStart_date();
		Date endDate = urlDownloadBean.getEnd_date();
		// The time window is enforced only when both ends are set. One missing end means no time
		// limit.
		if((startDate != null) && (endDate != null)) {
			if(toDay.after(endDate) || toDay.before(startDate)) {
				throw new WebHardException(5015); //유효기간 
			}
		}
		return urlDownloadBean;
	}
	
	/**
	 * 웹하드 다운로드 url 이용한 정보를 가져 온다..
	 * @param key
	 * @param password
	 * @return
	 * @throws Exception
	 */
	public DownloadFileBean getURLDonwloadFile(String key, String password) throws Exception
	{
		// The link key is the Base64 form of ukey, made by insertURLDownloadInfo.
		String ukey = ImUtils.decodeBase64(key); //다시 풀기
	
		FileHistoryBean urlDownloadBean = this.getURLDownloadFileInfo(ukey);

		if((StringUtils.isNotEmpty(urlDownloadBean.getPassword()))){ //다운로드 패스워드 체크
			if(StringUtils.isEmpty(password)){//패스워드가 넘어오지 않았을때
				throw new WebHardException(WebHardException.URLDOWNLOAD_NO_PASSWORD); //패스워드가 필요함
			}
			// The stored password is compared with the input as plain text.
			if(!urlDownloadBean.getPassword().equals(password)){//입력패스워드 != 실제패스워드
				throw new WebHardException(WebHardException.URLDOWNLOAD_WRONG_PASSWORD); //패스워드 불일치 
			}
		}

		String fkey = urlDownloadBean.getFkey();
		String mhost = urlDownloadBean.getMhost();

		WebHardFileBean webhardFile = webHardMapper.selectFileInfo(mhost, fkey);

		if(webhardFile == null){
			throw new WebHardException(WebHardException.URLDOWNLOAD_NO_FILE);
		}else{
			String disk = webhardFile.getDisk();
			String filePath = webhardFile.getFpath();
			String fileName = webhardFile.getFname();
			DiskManager diskManager = FileDiskManager.getInstance();
			String disk_path = diskManager.getPath(disk);
			String webhardFilePath = disk_path + "/" + filePath;
			File file = new File(webhardFilePath);

			if(!file.exists()){
				throw new WebHardException(WebHardException.URLDOWNLOAD_NO_FILE);
			}

			DownloadFileBean downloadFile = new DownloadFileBean();
			downloadFile.setFileName(fileName);
			downloadFile.setFile(file);
			
			// A failed count update is only logged. The file is still handed out, so the limit can
			// be passed when the update fails.
			try {
				fileHistoryMapper.incrementDownloadCount(ukey);
			}catch(Exception e) {
				String errorId = ErrorTraceLogger.log(e);
				log.error("{} - webhard download count increment error", errorId);
			}
			
			return downloadFile;
		}
	}
	
	/**
	 * 웹하드 다운로드 url 정보를 DB에 저장<br>
	 * @param form
	 * @param fkey 파일키
	 * @return WebHardURLDownloadForm
	 * @throws WebHardException
	 */
	public WebHardURLDownloadForm insertURLDownloadInfo(WebHardURLDownloadForm form, String fkey) throws WebHardException
	{
		FileHistoryBean urlDownloadBean = new FileHistoryBean();
		String ukey = ImUtils.makeKey(24);
		urlDownloadBean.setUkey(ukey);
		urlDownloadBean.setMhost(form.getMhost());
		urlDownloadBean.setUserid(form.getUserid());
		urlDownloadBean.setFiletype(4);
		// The maximum download count comes from the form. Together with the check in
		// getURLDownloadFileInfo, this sets how many downloads the link allows.
		urlDownloadBean.setMax_down_count(ImStringUtil.parseLong(form.getCount()));

		if("1".equals(form.getUse_date())){//사용기간 설정 시 날짜 처리
			Calendar cal = Calendar.getInstance();
			String startDate = form.getStartDate();
			// Dates arrive as yyyyMMdd. The month is reduced by one because Calendar months start
			// at 0. The start is set to 00:00:00 and the end to 23:59:59, so the whole last day
			// counts.
			cal.set(Integer.parseInt(startDate.substring(0, 4)),Integer.parseInt(startDate.substring(4,6))-1,Integer.parseInt(startDate.substring(6)),0,0,0);

			java.util.Date start = cal.getTime();

			String endDate = form.getEndDate();
			cal.set(Integer.parseInt(endDate.substring(0, 4)),Integer.parseInt(endDate.substring(4,6))-1,Integer.parseInt(endDate.substring(6)),23,59,59);

			java.util.Date end = cal.getTime();
			
			urlDownloadBean.setStart_date(start);
			urlDownloadBean.setEnd_date(end);
		}

		if(StringUtils.isNotEmpty(form.getPassword())){
			urlDownloadBean.setPassword(form.getPassword());
		}

		WebHardFileBean fileInfo = this.getFileInfo(form.getMhost(), fkey);
		String fileName = fileInfo.getFname();
		String filePath = fileInfo.getFpath();

		urlDownloadBean.setFkey(fileInfo.getFkey());
		urlDownloadBean.setFilepath(filePath);
		urlDownloadBean.setFilename(fileName);
		urlDownloadBean.setFilesize(fileInfo.getFsize());
		urlDownloadBean.setReg_date(new Date());

		String viewkey = ImUtils.encodeBase64(ukey);

		String w_url = form.getWeblink() + viewkey;

		urlDownloadBean.setW_url(w_url);

		try {
			this.fileHistoryMapper.insertFileHistory(urlDownloadBean);
		}catch(Exception e) {
			log.error("Argument urlDownloadBean= {}", urlDownloadBean.toString());
			throw new WebHardException(1019);
		}
		
		form.setFname(fileName);
		form.setViewkey(viewkey);
		form.setWeblink(w_url);
		return form;
	}
	
	/**
	 * Folder Tree 정렬순서를 반영한다.
	 * @param mhost 
	 * @param userId 
	 * @param type
	 * @param sort 
	 * @return Tree Map<String, List<WebHardFolderBean>>
	 * @throws Exception
	 */
	public Map<String, List<WebHardFolderBean>> getTreeMap(String mhost, String userId, String type, String sort) throws Exception
	{
		Map<String, List<WebHardFolderBean>> treeMap = new HashMap<String, List<WebHardFolderBean>>();
		int count = 0;
		sort = util.getSqlForSortToFolder(sort);
		return this.setTreeMap(treeMap, mhost, userId, type, type, count, sort);
	}
	
	/**
	 * 폴더 리스트를 트리용 JSON 배열로 만든다.<br>
	 * @param webHardType
	 * @param folderList
	 * @param isSub
	 * @return JSONArray
	 */
	public JSONArray getFolder(String webHardType, List<WebHardFolderBean> folderList, boolean isSub) 
	{
		JSONArray jsonArray = new JSONArray();
		for(WebHardFolderBean folder : folderList) {
			JSONObject data = new JSONObject();
			String title = folder.getGname();
			
			// Subfolders of team, public and shared-in trees show their admin id after the name.
			if(CompareUtil.notEquals(webHardType, "0", "3") && isSub) {
				title = title + "(" + folder.getAdmin_id() + ")";	
			}else if (CompareUtil.equals("3", webHardType)){
				if ("download_only".equals(title)){
					title = message.getMessage("webhard.only_download","내리기 전용");
				} else if ("upload_only".equals(title)){
					title = message.getMessage("webhard.only_upload","올리기 전용");
				}
			}
			if(CompareUtil.equals("0", webHardType) && folder.getIsshare() == 1) {
				data.put("addClass", "share");
			}
			data.put("title", title);
			data.put("key", folder.getGkey());
			data.put("isFolder", true);
			// Folders with subfolders are marked lazy so the tree loads their children on demand.
			if(folder.getSubCount() > 0) {
				data.put("isLazy", true);	
			}else {
				data.put("isLazy", false);
			}
			jsonArray.add(data);
		}
		return jsonArray;
	}
	
	/**
	 * 사용자 리스트를 구한다. <br>
	 * @param mhost 
	 * @param searchText 검색어
	 * @param cPage
	 * @return Map<String, Object>
	 * @throws WebHardException
	 */
	public Map<String, Object> getUserList(String mhost, String searchText, int cPage) throws WebHardException
	{
		Map<String, Object> resultMap = new HashMap<String, Object>();
		int pageSize = 10;
		int pageGroup = 10;

		if(StringUtils.isNotEmpty(searchText)){ //검색어 조건 붙이기
			// The term is wrapped in % for a substring match. searchShareUser and searchTeamUser
			// pass their term unchanged.
			searchText = "%" + searchText + "%";
		}
		UserSearchResult searchResult = this.userService.getSearchUserForUseridAndName(mhost, searchText, cPage, pageSize, pageGroup);
		ImPage imPage = searchResult.getPageInfo();

		List<UserInfoBean> userList = searchResult.getUserList();

		resultMap.put("pageInfo", imPage);
		resultMap.put("userList", userList);
		
		return resultMap;
	}
	
	/**
	 * 해당 파일 이름이 이미 존재하는지 검사한다. 
	 * @param mhost
	 * @param gkey 폴더키
	 * @param fileName
	 * @return
	 * @throws WebHardException
	 */
	public boolean existFileName(String mhost, String gkey, String fileName) throws WebHardException
	{
		int ret = 0;
		try {
			ret = this.webHardMapper.countForFileName(mhost, gkey, fileName);
		}catch(Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument gkey= {}", gkey);
			log.error("Argument fileName= {}", fileName);
			throw new WebHardException(1019);
		}
		if(ret == 0) {
			return false;	
		}else {
			return true;
		}	
	}
	
	/**
	 * 해당 파일 이름이 이미존재하는지 검사한다.(HOME) 
	 * @param mhost
	 * @param userId
	 * @param gkey
	 * @param fileName
	 * @return
	 * @throws WebHardException
	 */
	public boolean existFileNameForPersonalFolderRoot(String mhost, String userId, String gkey, String fileName) throws WebHardException
	{
		int ret = 0;
		try {
			ret = this.webHardMapper.existFileNameForPersonalFolderRoot(mhost, userId, gkey, fileName);
		}catch(Exception e){
			log.error("Argument mhost= {}", mhost);
			log.error("Argument userId= {}", userId);
			log.error("Argument gkey= {}", gkey);
			log.error("Argument fileName= {}", fileName);
			throw new WebHardException(1019);
		}	
		if(ret == 0) {
			return false;	
		}else {
			return true;
		}
	}
	
	/**
	 * [ GUEST WEBHARD ] 게스트 다운로드 폴더 키값 가져오기.<BR>
	 * @param mhost
	 * @param userId
	 * @return
	 * @throws WebHardException
	 */
	public String getGuestDownLoadFolderKey(String mhost, String userId) throws WebHardException
	{
		try {
			return this.webHardMapper.getGuestDownLoadFolderKey(mhost, userId);
		}catch(Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument userId= {}", userId);
			throw new WebHardException(1019);
		}
	}
	
	/**
	 * 폴더 삭제<br>
	 * @param mhost
	 * @param userId
	 * @param webHardType 0=개인, 1=팀, 2=공용, 4=공유
	 * @param gkey 폴더키
	 * @throws Exception
	 */
	@Transactional
	public void deleteFolder(String mhost, String userId, String webHardType, String gkey) throws Exception
	{
		WebHardFolderBean folderInfo = this.getFolderInfo(mhost, userId, gkey);

		if(folderInfo == null){
			throw new WebHardException(WebHardException.NO_FOLDERINFO);
		}

		// Depth first: this folder's files, then each subfolder with its own folder_type, then
		// this folder's row. A parent row is therefore removed only after everything below it.
		List<WebHardFileBean> fileList = this.getFileList(mhost, userId, gkey);//해당 폴더 내의 파일들 삭제

		for(WebHardFileBean webHardFileBean : fileList){
			this.deleteFile(webHardFileBean);
		}

		List<WebHardFolderBean> subFolderList = this.getFolderList(mhost, folderInfo.getGkey(), ""); //하위 폴더들 삭제 
		if(subFolderList != null && subFolderList.size() > 0){
			for(WebHardFolderBean webHardFolderBean : subFolderList){
				this.deleteFolder(mhost, userId, webHardFolderBean.getFolder_type(), webHardFolderBean.getGkey());
			}
		}
		
		//empty 는 폴더를 삭제 할 수 없음 
		//여기서 폴더 삭제
		this.webHardMapper.deleteImsWhFolderByGkey(mhost, gkey);
	}
	
	/**
	 * [ FILE CLASS ] 파일 정보를 DB에 저장한다. <br>
	 * @param webhardFile
	 * @throws Exception
	 */
	public void insertFile(WebHardFileBean webhardFile) throws Exception{
		this.webHardMapper.insertFile(webhardFile);
	}
	
	/**
	 * [ TEAM WEBHARD ] 팀웹하드 팀원 검색<BR>
	 * @param mhost	 
	 * @param userId
	 * @param whId
	 * @param gkey 폴더키
	 * @param searchText 검색할 단어
	 * @param cPage
	 * @return
	 * @throws Exception
	 */
	public WebHardListForm searchTeamUser(String mhost, String userId, String whId, String gkey, String searchText, int cPage) throws Exception
	{
		String teamGkey = gkey;

		// A given gkey is replaced by its top key, since team members are stored under the top
		// folder.
		if(ImCheckUtil.isNotEmpty(gkey)){
			//폴더키로 top 폴더의 키를 구한다..
			WebHardFolderBean folder = getFolderInfo(mhost, gkey);
			teamGkey = folder.getTkey();
		}

		int pageSize = 10;
		int pageGroup = 10;
		WebHardListForm form = new WebHardListForm();

		int total = 0;
		ImPage imPage = null;

		List<WebHardTeamUserBean> list = new ArrayList<WebHardTeamUserBean>();

		List<UserInfoBean> userList = new ArrayList<UserInfoBean>();


		if(ImCheckUtil.isNotEmpty(searchText)){ //검색어가 있을때
			List<WebHardTeamUserBean> resultList = new ArrayList<WebHardTeamUserBean>();
			UserSearchResult searchResult = this.userService.getSearchUserForUseridAndName(mhost, searchText, cPage, pageSize, pageGroup);
			imPage = searchResult.getPageInfo();
			userList = searchResult.getUserList();

			list = this.webHardMapper.selectTeamUserList(mhost, whId, teamGkey);

			for(UserInfoBean userInfoBean : userList){

				WebHardTeamUserBean bean = new WebHardTeamUserBean();
				bean.setWh_id(whId);
				bean.setMhost(mhost);
				bean.setUserid(userInfoBean.getUserid());
				bean.setName(userInfoBean.getName());
				bean.setAuth("");
				
				for(WebHardTeamUserBean webHardTeamUserBean : list){
					if(userInfoBean.getUserid().equals(webHardTeamUserBean.getUserid())) {
						bean.setAuth(webHardTeamUserBean.getAuth());

						// With no gkey, the team key is taken from the first member row that
						// matches.
						if(!ImCheckUtil.isNotEmpty(gkey)){
							teamGkey = webHardTeamUserBean.getGkey();
						}
						break;
					}
				}
					
				resultList.add(bean);
			}

			form.setTeamUserList(resultList);
		}else{ //검색어가 없을때
			total = webHardMapper.getWebHardTeamUserCount(mhost, whId, teamGkey);

			imPage = new ImPage(cPage, pageSize, total, pageGroup);

			list = webHardMapper.getWebHardTeamUserListByPage(mhost, whId, teamGkey, imPage.getStart(), imPage.getEnd());

			form.setTeamUserList(list);

			// With no gkey, the team key comes from the first member row on the page.
			if(!ImCheckUtil.isNotEmpty(gkey)){
				teamGkey = list.get(0).getGkey();
			}

			//폴더 정보를 가져온다..
			WebHardFolderBean folder = this.getFolderInfo(mhost, userId, teamGkey);
			//해당 폴더가 없다면(잘못된 폴더 접근 체크)

			if(folder==null){
				throw new WebHardException(WebHardException.NO_FOLDERINFO);
			}

			String adminId = folder.getAdmin_id();
			form.setAdminId(adminId);
			form.setTeamGkey(folder.getGkey());
			form.setTeamId(folder.getUserid());
			form.setFolderName(folder.getGname());
		}

		form.setImPage(imPage);

		return form;
	}
	
	/**
	 * [ TEAM WEBHARD ] 팀웹하드 최상위 폴더 리스트<BR>
	 * @param mhost	 
	 * @param userid
	 * @return
	 * @throws WebHardException
	 */
	public List<WebHardFolderBean> getTeamWebHardList(String mhost, String userid) throws WebHardException
	{
		try {
			return webHardMapper.selectTeamFolderListToTree(mhost,userid);
		}catch(Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument userid= {}", userid);
			throw new WebHardException(1019);
		}
	}
	
	/**
	 * [ SHARE WEBHARD ] 공유 웹하드 최상위 폴더 리스트 <br>
	 * @param mhost	 
	 * @param userid
	 * @return
	 * @throws WebHardException
	 */
	public List<WebHardFolderBean> getShareWebHardList(String mhost, String userid) throws WebHardException
	{
		try {
			return this.webHardMapper.selectShareFolderListToTree(mhost,userid);
		}catch(Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument userid= {}", userid);
			throw new WebHardException(1019);
		}
	}
	
	/**
	 * [ PUBLIC WEBHARD ] 공용 서식함 최상위 폴더 리스트 <br>
	 * @param mhost	 
	 * @return
	 * @throws WebHardException
	 */
	public List<WebHardFolderBean> getPublicWebHardList(String mhost) throws WebHardException
	{
		return webHardMapper.selectPublicFolderListToTree(mhost, "2", "2");//공용서식함을 조회
	}
	
	/**
	 * [ WEBHARD ] 현재 폴더의 차일드 폴더 키 리스트 얻기<BR>
	 * @param mhost	 
	 * @param gkey 폴더키
	 * @param sort
	 * @return
	 * @throws Exception
	 */
	public List<String> getChildrenFolderList(String mhost, String gkey, String sort) throws Exception{
		List<String> folderKeyList = new ArrayList<String>();
		// The list starts with gkey itself, followed by every descendant in depth-first order.
		folderKeyList.add(gkey);
		sort = util.getSqlForSortToFolder(sort);
		List<WebHardFolderBean> folderList = this.getFolderList(mhost, gkey, sort);//해당 폴더로 부터 recursive call을 해서 매칭된 폴더의 하위 폴더들을 모두 얻는다.
		for(int i = 0, folderSize = folderList.size(); i < folderSize ; i++){
			WebHardFolderBean folder = folderList.get(i);
			String folderKey = folder.getGkey();
			folderKeyList.addAll(getChildrenFolderList(mhost, folderKey, sort));
		}
		return folderKeyList;
	}
	
	/**
	 * [ WEBHARD ] 웹하드 네비게이션 <BR>
	 * @param mhost	 
	 * @param userId	 
	 * @param gkey 폴더키
	 * @param gname 폴더명
	 * @param webHardType 0=개인, 1=팀, 2=공용, 4=공유
	 * @return
	 * @throws Exception
	 */
	public String getNavigation(String mhost, String userId, String gkey, String gname, String webHardType) throws Exception
	{
		WebHardFolderBean bean = this.webHardMapper.selectFolderInfo(mhost, gkey);

		// Walks up the pkey chain until a key has no row or the pkey is empty, adding each
		// ancestor in front. From C in A > B > C the result is "A &gt; B &gt; " followed by C
		// inside the highlight span. The personal root "0" has no row, so the walk ends there, and
		// calling it with "0" returns the gname passed in.
		if(bean == null || StringUtils.isEmpty(bean.getPkey())){//해당 폴더가 없으면 리턴
			return gname;
		}else{//pkey로 재귀함~
			// Guest top folders are stored under the fixed names "download_only" and "upload_only"
			// and are shown with localized labels.
			if(CompareUtil.equals(webHardType,"3")){
				if("download_only".equals(bean.getGname())){
					bean.setGname(message.getMessage("webhard.only_download","내리기 전용"));
				}else if("upload_only".equals(bean.getGname())){
					bean.setGname(message.getMessage("webhard.only_upload","올리기 전용"));
				}
			}
			// Folder names are HTML-escaped because the result is put into the page as markup. The
			// accumulated gname is already escaped and is not escaped again.
			if(StringUtils.isEmpty(gname)){
				gname = "<span class=\"txt strong orange\">"+StringEscapeUtils.escapeHtml(bean.getGname())+"</span>";
			}else{
				gname = StringEscapeUtils.escapeHtml(bean.getGname()) + " &gt; " + gname;
			}

			return getNavigation(mhost, userId,bean.getPkey(),gname, webHardType);
		}
	}
	
	/**
	 * [ WEBHARD ] 폴더 권한 체크 (상위 권한을 상속 받음)<BR>
	 * @param mhost	 
	 * @param userId	 
	 * @param target_pkey 타겟폴더키
	 * @throws WebHardException
	 */
	public void checkTargetFolderPermission(String mhost, String userId, String target_pkey) throws WebHardException
	{
		WebHardFolderBean targetFolderInfo = getFolderInfo(mhost, userId, target_pkey);
		String targetFolderType = targetFolderInfo.getFolder_type();
		String targetPkey = targetFolderInfo.getTkey();

		int targetFolderPermission = getFolderPermission(mhost, userId, targetPkey, targetFolderType);

		if(targetFolderPermission == 1 || targetFolderPermission == 0){
			throw new WebHardException(WebHardException.NO_WRITE_AUTH);
		}
	}
	
	/**
	 * 웹하드 사용 용량을 다시 계산하여 갱신한다.<br>
	 * @param mhost	 
	 * @param userId	 
	 * @param webHardType 웹하드 구분 타입 0 : 개인웹하드, 1 : 팀웹하드, 2 : 공용서식함, 3:게스트, 4: 공유폴더 
	 * @param gkey 폴더키
	 * @throws Exception
	 */
	public void updateWebHardSize(String mhost, String userId, String webHardType, String gkey) throws Exception
	{
		long fileSize = 0;//폴더 사이즈..
		String wh_id = "";
		List<String> keyList = null;

		// Personal usage adds up this user's files in all their folders plus the root "0". Other
		// types add up every user's files under the top key and store the total on the top
		// folder's owner.
		if(CompareUtil.equals("0", webHardType)){ //개인 > usersize 즉 해당 개인 ID의 총 사용량 
			keyList = this.webHardMapper.getPersonalFolderKeyList(mhost, userId);
			keyList.add("0");//default directory
			wh_id = userId;
		}else{
			WebHardFolderBean folderInfo = this.getFolderInfo(mhost, gkey);
			String tkey = folderInfo.getTkey();
			keyList = getFolderKeyListByTkey(mhost, tkey);
			WebHardFolderBean topFolder = this.getFolderInfo(mhost, tkey);//tkey로 최상위 폴더 정보를 구한다.
			wh_id = topFolder.getUserid();//팀에는 회원 아이디가 들어감.(web hard id)
			userId = "";//teamWebhard(not check)
		}

		fileSize = this.getFileSizeForFolder(mhost, userId, keyList);//위에서 구한 폴더 전부를 대상으로 처리한다.
		try {
			this.userInfoMapper.updateWebHardCurrSize(mhost, wh_id, fileSize);
		}catch(Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument wh_id= {}", wh_id);
			log.error("Argument fileSize= {}", fileSize);
			throw new WebHardException(1019);	
		}
	}

	
	/**
	 * 팀웹하드 폴더 리스트를 읽는다.
	 * @param mhost
	 * @param tkey
	 * @return
	 * @throws WebHardException
	 */
	private List<String> getFolderKeyListByTkey(String mhost, String tkey) throws WebHardException
	{
		List<String> keyList = new ArrayList<String>();
		
		try {
			keyList = this.webHardMapper.getFolderKeyListByTkey(mhost, tkey);
			
		}catch(Exception e) {
			log.error( "PARAMETER : mhost={}", mhost );
			log.error( "PARAMETER : tkey={}", tkey );
			log.error( "ERROR IS >>  ", e );
			
			throw new WebHardException(1019); 
		}
		
		return keyList;
	}
	
	/**
	 * 폴더 존재 파일 사이즈 구하기<br>
	 * @param mhost	 
	 * @param userId	 
	 * @param keyList 폴더키 리스트
	 * @return
	 * @throws Exception
	 */
	private long getFileSizeForFolder(String mhost, String userId, List<String> keyList) throws Exception
	{
		long fileSize = 0;
		// One query per folder key, so the cost grows with the number of folders in the tree.
		for(String folderKey : keyList){
			fileSize += this.webHardMapper.getFileSizeForFolder(mhost,userId,folderKey);
		}
		return fileSize;
	}
	
	/**
	 * 상세 폴더 정보 가져오기<BR>
	 * @param mhost	 
	 * @param userid	 
	 * @param gkey 폴더키
	 * @return
	 * @throws WebHardException
	 */
	protected WebHardFolderBean getFolderInfo(String mhost, String userid, String gkey) throws WebHardException
	{
		// Key "0" is the personal root and has no folder row. For it, a bean is built that is
		// owned by the caller and has type "0", so root checks pass for every user. Any other key
		// is read from the table, and a missing row throws NO_FOLDERINFO. This method never
		// returns null.
		WebHardFolderBean folderInfo = new WebHardFolderBean();
		//개인 웹하드 최상위 키값으로 폴더정보를 불러올 수 없기 때문에 처리
		if("0".equals(gkey)){
			folderInfo.setGkey(gkey);
			folderInfo.setUserid(userid);
			folderInfo.setFolder_type("0");
		}else{
			folderInfo = this.webHardMapper.selectFolderInfo(mhost, gkey);
		}
		
		if(folderInfo == null) {
			throw new WebHardException(WebHardException.NO_FOLDERINFO); //해당 폴더가 없습니다.
		}

		//Home(개인웹하드) 폴더 공유 Type Change
		if(CompareUtil.equals("0", folderInfo.getFolder_type())){
			if(!userid.equalsIgnoreCase(folderInfo.getUserid())){//개인 > 공유일 경우 폴더 작성자 본인이 아니면
				folderInfo.setFolder_type("4");
			}
		}

		return folderInfo;
	}
	
	/**
	 * 폴더 타입에 따른 권한 검사(관리자 , 읽기전용, 쓰기) 숫자반환<br>
	 * @param mhost
	 * @param userId
	 * @param gkey 폴더키
	 * @param folderType 폴더타입
	 * @return 0:권한 없음, 1:읽기 전용, 2:쓰기, 3:관리자 
	 */
	private int getFolderPermission(String mhost, String userId, String gkey, String folderType)
	{
		if(CompareUtil.equals(folderType, "0", "3")){//개인웹하드, 게스트
			return 2;
		}else if(CompareUtil.equals(folderType, "4")){//공유받은 폴더일 경우 읽기 권한만 부여
			return 1;
		}else if(CompareUtil.equals(folderType, "1")){//팀
			log.debug("gkey {} ", gkey);

			// Team rule: the admin of the given folder gets 3. Everyone else is judged by their
			// member row under the folder's top key (tkey). "rw" in any letter case gives 2, any
			// other auth gives 1, and no row gives 0.
			try {
				WebHardFolderBean folderInfo = this.getFolderInfo(mhost,userId,gkey);

				if(folderInfo == null) {
					return 0;
				}

				log.debug("folderInfo.getAdmin_id() : {}", folderInfo.getAdmin_id());

				if(folderInfo.getAdmin_id().equals(userId)){//관리자는 팀원 수정 및 파일 업로드/삭제/읽기/rename 가능
					return 3;
				}
				
				//해당 팀원이 어떤 팀에 어떤 권한으로 속해 있는지를 조사한다.
				String topKey = folderInfo.getTkey();

				WebHardTeamUserBean userBean = this.webHardMapper.selectTeamUserInfo(mhost, userId, topKey);

				if(userBean == null){//팀장도 팀원도 아닌 경우
					return 0;
				}else if(!"rw".equalsIgnoreCase(userBean.getAuth())){//read only
					return 1;
				}else{//read and write
					return 2;
				}
			}catch(WebHardException e) {
				return 0;
			}
		}else if(CompareUtil.equals(folderType, "2")){//공용
			// Public rule: the folder admin gets 3 and everyone else gets 1. A missing folder
			// gives 0.
			try {
				WebHardFolderBean folderInfo = this.getFolderInfo(mhost, userId, gkey);
				if(!folderInfo.getAdmin_id().equals(userId)){//담당자가 아니면 읽기 전용
					return 1;
				}else{
					return 3;
				}
			}catch(WebHardException e) {
				return 0;
			}
		}else{
			return 0;
		}
	}
	
	/**
	 * 파일 중복시 인덱스 붙여주기<br>
	 * @param mhost
	 * @param userId
	 * @param gkey 폴더키
	 * @param fname 파일명
	 * @param index
	 * @return
	 * @throws WebHardException
	 */
	public String getNoExistFileName(String mhost, String userId, String gkey, String fname, int index) throws WebHardException
	{
		// Index 0 tries the name unchanged, and each collision retries with the next index. For
		// "a.txt" where "a.txt" and "a(1).txt" already exist, the result is "a(2).txt". The
		// recursion is as deep as the number of taken names.
		String fileName = ImFileUtil.getFileNameWithoutExt(fname);
		String fileExt = ImFileUtil.getFileExt(fname);
		String indexFileName = fname;

		if(index>0){
			indexFileName = new StringBuilder().append(fileName).append("(").append(index).append(")").append(".").append(fileExt).toString();
		}
		boolean existFileName = false;

		// In the personal root "0", files of different users share one key, so the name check is
		// limited to this user. Everywhere else it covers the whole folder.
		if("0".equals(gkey)){//개인웹하드의 Root는 userid가 다르면서 동일한 파일이 있을 수 있다.
			existFileName = this.existFileNameForPersonalFolderRoot(mhost, userId, gkey, indexFileName);
		}else{
			existFileName = this.existFileName(mhost, gkey, indexFileName);
		}

		if(existFileName){
			index = index + 1;
			return getNoExistFileName(mhost, userId, gkey, fname, index);
		}else{
			return indexFileName;
		}
	}
	
	/**
	 * [ GUEST WEBHARD ] 게스트 웹하드 최상위 폴더 리스트 <br>
	 * @param mhost	 
	 * @param userId
	 * @return
	 * @throws WebHardException
	 */
	private List<WebHardFolderBean> getGuestWebHardList(String mhost, String userId) throws WebHardException
	{
		try {
			return webHardMapper.getGuestWebHardListToTree(mhost, userId, String.valueOf("3"));
		}catch(Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument userId= {}", userId);
			throw new WebHardException(1019);
		}
	}
	
	/**
	 * [ WEBHARD ] 개인웹하드 최상위 리스트<BR>
	 * @param mhost	 
	 * @param userId	 
	 * @return
	 * @throws WebHardException
	 */
	private List<WebHardFolderBean> getPersonalWebHardList(String mhost, String userId) throws WebHardException
	{
		try {
			return this.webHardMapper.selectPersonalFolderListToTree(mhost, userId, String.valueOf("0"));
		} catch(Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument userId= {}", userId);
			throw new WebHardException(1019);
		}
	}
	
	/**
	 * Folder Tree 정렬순서를 반영한다.
	 * @param treeMap 
	 * @param mhost 
	 * @param userId 
	 * @param gkey 폴더키
	 * @param webhardType
	 * @param count 0이면 최상위 폴더
	 * @param sort
	 * @return
	 * @throws Exception
	 */
	private Map<String, List<WebHardFolderBean>> setTreeMap(Map<String, List<WebHardFolderBean>> treeMap, String mhost
			, String userId, String gkey, String webhardType, int count, String sort) throws Exception
	{
		List<WebHardFolderBean> folderList = null;
		// count only tells the first call from the recursive ones. At 0 the type's top folders are
		// read, and the type string becomes their map key.
		if(count == 0){
			
			if(CompareUtil.equals("0", webhardType)){//개인 
				folderList = this.getPersonalWebHardList(mhost, userId);
			}else if(CompareUtil.equals("4", webhardType)){//공유
				folderList = this.getShareWebHardList(mhost, userId);
			}else if(CompareUtil.equals("1", webhardType)){//팀
				folderList = this.getTeamWebHardList(mhost, userId);
			}else if(CompareUtil.equals("2", webhardType)){//공용
				folderList = this.getPublicWebHardList(mhost);
			}else if(CompareUtil.equals("3", webhardType)){//게스트
				folderList = this.getGuestWebHardList(mhost, userId);
			}
		}else{
			folderList = this.getFolderList(mhost, gkey, sort);
		}
		// Maps each parent key to its direct children. Recursion only enters folders with subCount
		// above 0.
		treeMap.put(gkey, folderList);
		
		for(WebHardFolderBean webHardFolderBean : folderList){
			if(webHardFolderBean.getSubCount() > 0) {
				count = count +1;
				this.setTreeMap(treeMap, mhost, userId, webHardFolderBean.getGkey(), webhardType, count, sort);
			}
		}
		return treeMap;
	}
	
	/**
	 * [ SHARE WEBHARD ] 공유 가능한지 여부 체크 <br>
	 * @param mhost	 
	 * @param userid	 
	 * @param gkey 폴더키
	 * @return
	 * @throws WebHardException
	 */
	private boolean checkPossibleFolderShare(String mhost, String userid, String gkey) throws WebHardException
	{
		WebHardFolderBean folderInfo = this.getFolderInfo(mhost, userid, gkey);
		String folderType = folderInfo.getFolder_type();
		if(CompareUtil.equals(folderType, "0", "4")){ //개인 -> 공유 , 공유받은 정보 -> 전체공유
			return true; //share available
		}else{
			return false; //share not available
		}
	}
	
	/**
	 * 하위 폴더 키를 재귀적으로 모두 구해 keyList에 추가한다.
	 * @param mhost
	 * @param gkey 폴더키
	 * @param keyList
	 * @throws Exception
	 */
	private void getFolderKeyList(String mhost, String gkey, List<String> keyList) throws Exception
	{
		// Children are added before their own subfolders are visited. The starting gkey itself is
		// never added.
		List<String> subFolderList = this.webHardMapper.getFolderKeyList(mhost, gkey);
		if(subFolderList != null && subFolderList.size() > 0){
			keyList.addAll(subFolderList);
			for(String subGkey : subFolderList){
				this.getFolderKeyList(mhost, subGkey, keyList);
			}
		}
	}
	
	/**
	 * 파일 키 삭제 실행<br>
	 * 1. 웹하드 table에서 삭제<br>
	 * 2. disk에서 실제 파일 삭제<br>
	 * @param webhardFile
	 * @throws WebHardException
	 */
	private boolean deleteFile(WebHardFileBean webhardFile) throws WebHardException
	{
		String mhost = webhardFile.getMhost();
		String fkey = webhardFile.getFkey();
		String disk = webhardFile.getDisk();
		String diskPath = FileDiskManager.getInstance().getPath(disk);
		String fileAbsolutePath = diskPath + "/" + webhardFile.getFpath();
		
		int ret = 0;
		// The row is deleted first, so a failed database delete never loses the stored file. The
		// file on disk is removed only when a row was actually deleted, and false means no row
		// matched.
		try {
			ret = webHardMapper.deleteFile(mhost, fkey );
		}catch(Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - Webhard File Delete Error", errorId);
			throw new WebHardException(1019);
		}
		
		if(ret == 0) return false;
		File delFile = new File(fileAbsolutePath);
		if(delFile.exists() && delFile.isFile()){
			// The result of the disk delete is ignored. A file that cannot be removed stays on
			// disk, and the row is already gone.
			delFile.delete(); 
		}
		return true;
	}
	
	/**
	 * [ WEBHARD ] 파일 이동 <BR>
	 * @param mhost	 
	 * @param userid	 
	 * @param fkey 파일키
	 * @param target_gkey 타겟폴더키(이동할 폴더)
	 * @param webHardType 웹하드 구분 타입 0 : 개인웹하드, 1 : 팀웹하드, 2 : 공용서식함, 3 : 해당폴더, 4 : 공유폴더
	 * @throws Exception
	 */
	private void fileMove(String mhost, String userid, String fkey, String target_gkey, String webHardType ) throws Exception
	{
		if(CompareUtil.equals(webHardType, "4", "2")){
			throw new WebHardException(WebHardException.NO_WRITE_AUTH);//이동/삭제 권한이 없습니다.
		}

		WebHardFileBean fileInfo = this.getFileInfo(mhost, fkey);//파일 정보
		if(fileInfo == null){
			throw new WebHardException(WebHardException.NO_FILEINFO);
		}

		String gkey = fileInfo.getGkey();//원래 폴더키
		String fileName = fileInfo.getFname();//파일명

		//기존과 이동할 폴더가 같으면 오류처리
		if(gkey.equals(target_gkey)){
			throw new WebHardException(WebHardException.NO_MOVE_SAME_LOCATION);
		}

		WebHardFolderBean sourceFolderInfo = this.getFolderInfo(mhost, userid, gkey);//소스폴더정보 가져오기
		String sourceFolderType = sourceFolderInfo.getFolder_type();
		//이동정보 권한 처리
		int sourceFolderPermission = getFolderPermission(mhost, userid, gkey, sourceFolderType);
		if(sourceFolderPermission == 1 || sourceFolderPermission == 0){
			throw new WebHardException(WebHardException.NO_WRITE_AUTH);
		}

		String newFileName = this.getNoExistFileName(mhost, userid, target_gkey, fileName, 0);

		webHardMapper.moveFile(mhost, fkey, target_gkey, newFileName);
	}
	
	/**
	 * [ SHARE WEBHARD ] 폴더 공유 정보 리스트<BR>
	 * @param mhost	 
	 * @param shareGkey 폴더키
	 * @return
	 * @throws WebHardException
	 */
	private List<WebHardShareUserBean> getFolderShareUserList(String mhost, String shareGkey) throws WebHardException
	{
		// No share key gives null rather than an empty list.
		if(ImCheckUtil.isNotEmpty(shareGkey)){
			try {
				return this.webHardMapper.selectShareUserList(mhost,shareGkey);
			}catch(Exception e) {
				log.error("Argument mhost= {}", mhost);
				log.error("Argument shareGkey= {}", shareGkey);
				throw new WebHardException(1019);
			}
		}else{
			return null;
		}
	}
	
	/**
	 * 하위 디렉토리 여부를 체크한다.<br>
	 * @param mhost 
	 * @param gkey 폴더키
	 * @param sort
	 * @param tarGetGkey 타겟폴더키(이동할 폴더 키값)
	 * @throws Exception
	 */
	private boolean findSubDirectory(String mhost, String gkey, String sort, String tarGetGkey) throws Exception
	{
		// Depth-first search through all descendants. It stops at the first match and returns
		// false when the folder has no subfolders.
		List<WebHardFolderBean> folderList = this.getFolderList(mhost, gkey, sort);//해당 폴더로 부터 recursive call을 해서 매칭된 폴더의 하위 폴더들을 모두 얻는다.

		for(WebHardFolderBean bean : folderList){
			String folderKey = bean.getGkey();

			if(tarGetGkey.equals(folderKey)){
				return true;
			}
			if(this.findSubDirectory(mhost, folderKey, sort, tarGetGkey)){//타겟폴더키(이동할 폴더 키값)
				return true;
			}
		}

		return false;
	}
	
	/**
	 * 하위 폴더의 정보에 대해 step를 이용하여 깊이를 형성한다.<br>
	 * @param mhost 
	 * @param webHardType 필수조건 검색 컬럼값
	 * @param folderBean 폴더 bean
	 * @param sort
	 * @param step 깊이
	 * @param auth 권한
	 * @throws Exception
	 */
	private List<WebHardFolderBean> getSubFolderList(String mhost, String webHardType, WebHardFolderBean folderBean, String sort, int step, String auth) throws Exception
	{	
		List<WebHardFolderBean> folderBeanList = new ArrayList<WebHardFolderBean>();
		// Step 1 is a top folder. Deeper folders get the connector image and 20 pixels of padding
		// per level, so step 3 gets 40.
		step++;
		folderBean.setAuth(auth);
		folderBean.setStep(step);
		List<String> keyList = new ArrayList<String>();
		keyList.add(folderBean.getGkey());
		String userId = "";

		// Only personal folders filter the size by owner. In shared trees the size covers every
		// user's files.
		if(CompareUtil.equals("0", webHardType)){ //개인 WebHard
			//개인 만 아이디를 조건으로 한다.(userid)
			userId = folderBean.getUserid();
		}
		
		// The size covers only this folder's own files, not its subfolders.
		long size = getFileSizeForFolder(mhost, userId, keyList);
		folderBean.setSize(ImUtils.myByteFormat(size, 2));
		if(step > 1){//1 : 최상위 , 2이상 하위 Level
			folderBean.setBottomImg(BOTTOM_IMAGE);
			int padding = (folderBean.getStep()-1)*20;
			folderBean.setPadding(padding);
		}
		folderBeanList.add(folderBean);

		sort = util.getSqlForSortToFolder(sort);
		List<WebHardFolderBean> folderList = this.getFolderList(folderBean.getMhost(), folderBean.getGkey(), sort);//해당 폴더로 부터 recursive call을 해서 매칭된 폴더의 하위 폴더들을 모두 얻는다.

		// Results come in preorder: each folder, then its whole subtree, which is the order the
		// tree is drawn in.
		for(int i = 0, folderSize = folderList.size(); i < folderSize ; i++){
			WebHardFolderBean folder = folderList.get(i);
			folderBeanList.addAll(getSubFolderList(mhost, webHardType, folder, sort, step, auth));
		}
		return folderBeanList;
	}

	
	/**
	 * 획득한 폴더의 파일 리스트 정보를 불러온다.<br>
	 * @param mhost 
	 * @param userId 
	 * @param gkey 폴더키
	 * @return  List<WebHardFileBean>
	 */
	private List<WebHardFileBean> getFileList(String mhost, String userId, String gkey) throws WebHardException {
		try {
			String order = "fname asc";
			return this.webHardMapper.getFileList(mhost, userId, gkey,order);
		}catch(Exception e){
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - Webhard getFileList Error", errorId);
			throw new WebHardException(1019);
		}
	}
	
	/**
	 * 폴더 이동 가능 여부를 체크한다. (리커시브 콜로 하위 디렉토리를 불러오는 형식을 이용한다.)<br>
	 * @param mhost 
	 * @param userid 
	 * @param webHardType 웹하드 구분 타입 0 : 개인웹하드, 1 : 팀웹하드, 2 : 공용서식함, 3 : 해당폴더, 4 : 공유폴더)
	 * @param gkey 폴더키
	 * @param target_pkey 타겟폴더 키 값
	 * @throws Exception
	 */
	private void folderMoveCheck(String mhost, String userid, String webHardType, String gkey, String target_pkey) throws Exception
	{
		// Shared-in and public trees refuse moves before any lookup.
		if(CompareUtil.equals(webHardType, "4", "2")){
			throw new WebHardException(WebHardException.NO_WRITE_AUTH);
		}
		if(gkey.equals(target_pkey)){
			throw new WebHardException(WebHardException.NO_MOVE_OWN_FOLDER);// 자기 자신으로 이동할 수 없습니다.
		}

		// Moving a folder under one of its own descendants would make a cycle in the pkey chain,
		// so any descendant target is refused.
		if(findSubDirectory(mhost, gkey, "", target_pkey)){
			throw new WebHardException(WebHardException.NO_MOVE_SUB_FOLDER);
		}

		WebHardFolderBean sourceFolderInfo = getFolderInfo(mhost, userid, gkey);
		String sourceFolderType = sourceFolderInfo.getFolder_type();

		// Source permission is taken on the source's top key, not on the folder itself.
		int sourceFolderPermission = this.getFolderPermission(mhost, userid, sourceFolderInfo.getTkey(), sourceFolderType);
		if(sourceFolderPermission == 1 || sourceFolderPermission == 0){
			throw new WebHardException(WebHardException.NO_WRITE_AUTH);
		}

		// Team folders may only move inside the same team tree, so both top keys must match. An
		// empty source tkey skips this check.
		if(CompareUtil.equals("1", webHardType)){//팀이면 같은 팀 안에서만 폴더 이동이 허용되게 처리한다..
			String tkey = sourceFolderInfo.getTkey();
			WebHardFolderBean targetFolderInfo = getFolderInfo(mhost, target_pkey);//타겟폴더의 최상위 키를 구한다.
			String targetFirstPkey = targetFolderInfo.getTkey();
			if(ImCheckUtil.isNotEmpty(tkey) && !tkey.equals(targetFirstPkey)){//기존 폴더와 이동시킬 폴더의 루트가 같아야한다.
				throw new WebHardException(WebHardException.NO_MOVE_NOT_SAME_TEAM_FOLDER);
			}
		}

		if(sourceFolderInfo.getPkey().equals(target_pkey)){// 기존과 이동할 폴더가 같으면 오류처리
			throw new WebHardException(WebHardException.NO_MOVE_SAME_LOCATION);
		}

		// A folder in a share group cannot be moved, and neither can a folder that is moved into
		// one. A move would put its subtree in or out of the share links.
		WebHardShareBean shareFolderInfo = this.webHardMapper.selectShareFolderInfo(mhost, gkey);//공유 사용시 이동 불가
		if(shareFolderInfo != null && StringUtils.isNotEmpty(shareFolderInfo.getGkey())){
			throw new WebHardException(WebHardException.NO_MOVE_SHARE_FOLDER);
		}
		//targetCheck
		this.checkTargetFolderPermission(mhost, userid, target_pkey); //Target Folder Permission Check(권한 체크)

		WebHardShareBean shareFolderInfoTarget = this.webHardMapper.selectShareFolderInfo(mhost, target_pkey);
		if(shareFolderInfoTarget != null && StringUtils.isNotEmpty(shareFolderInfoTarget.getGkey())){
			throw new WebHardException(WebHardException.NO_MOVE_SHARE_FOLDER_TARGET);
		}
		String folderName = sourceFolderInfo.getGname();
		boolean existFolderName = false;
		// Personal names only clash within the same user. Other types clash with any user's folder
		// under the target.
		if(CompareUtil.equals("0", sourceFolderType)){
			existFolderName = this.existFolderName(mhost, userid, target_pkey, folderName);
		}else {
			existFolderName = this.existFolderName(mhost, "", target_pkey, folderName);
		}
		if(existFolderName){ //폴더 이름 체크 (중복)
			throw new WebHardException(WebHardException.EXIST_FOLDERNAME);
		}
	}
	
	/**
	 * [ WEBHARD ] 폴더 이동 <BR>
	 * @param mhost	 
	 * @param gkeys 이동할 폴더 key array
	 * @param targetKey 타겟 폴더키(이동할 대상 폴더키)
	 * @param tkey
	 * @throws Exception
	 */
	@Transactional
	private void folderMove(String mhost, String [] gkeys, String targetKey, String tkey) throws Exception
	{
		for(int i=0;i<gkeys.length;i++){
			webHardMapper.updateFolderParentKey(mhost, gkeys[i], targetKey, tkey);
		}
	}
	
	/**
	 * 해당 파일 업로드 가능한지 Check<br>
	 * 
	 * @param mhost Host 
	 * @param userId
	 * @param filesize 파일 사이즈
	 * @return boolean 
	 */
	private boolean isWebHardFileAppend(String mhost, String userId, long filesize) throws Exception
	{
		// pdssize is scaled by 1024 to bytes and compared with cur_pdssize plus the new size, both
		// in bytes. Example: pdssize 1000 gives 1,024,000. With 1,000,000 used, a 24,000-byte file
		// fits exactly and is allowed, and 24,001 bytes is refused. Only the per-user quota is
		// checked here, never the domain capacity.
		UserInfoBean targetWebhardInfo = this.userInfoMapper.getUserInfo(mhost, userId);
		long max_webhard_size = (long)targetWebhardInfo.getPdssize()*1024;
		long use_webhard_size = targetWebhardInfo.getCur_pdssize();
		long update_webhard_size = use_webhard_size + filesize; 

		if(max_webhard_size < update_webhard_size){
			return false;
		}
		return true;
	}
	
	/**
	 * [ WEBHARD ] 폴더안에 폴더 이름이 이미 존재하는지 검사한다. 
	 * @param mhost
	 * @param userId
	 * @param pkey 폴더키값(상위 폴더키값)
	 * @param folderName
	 * @return boolean
	 * @throws Exception
	 */
	private boolean existFolderName(String mhost, String userId,String pkey ,String folderName) throws Exception
	{
		// userId "" widens the count to folders of all users under pkey.
		int count = this.webHardMapper.countForFolderName(mhost, userId, pkey, folderName);
		if(count == 0){
			return false;
		}else{
			return true;
		}
	}
}
