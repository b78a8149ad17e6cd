/*
 * Serves the admin file-history screens by wrapping FileHistoryMapper queries and updates, logging
 * the arguments and rethrowing any mapper failure as a FileHistoryException with a numeric code.
 * The listing path reads category, search and sort options from a FileManagementForm, counts
 * matching rows, builds an ImPage from that count, turns the sort code into an ORDER BY fragment
 * and fetches one page, storing both the page and the rows back on the form. Deletion walks a set
 * of keys, using the stored record, the disk location from FileDiskManager and the BackupService
 * to decide whether to remove each row and its backup.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.diskmanager.DiskManager;
import com.solvaro.common.util.diskmanager.FileDiskManager;
import com.solvaro.sensmail.web.app.webmail.manager.form.FileManagementForm;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.FileHistoryBean;
import com.solvaro.sensmail.web.database.mapper.FileHistoryMapper;
import com.solvaro.sensmail.web.exception.FileHistoryException;
import com.solvaro.sensmail.web.module.backup.BackupService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FileHistoryManagementService {

	@Autowired
	protected FileHistoryMapper fileHistoryMapper;

	@Autowired
	protected BackupService backupService;

	private static final Logger logger = LoggerFactory.getLogger(FileHistoryManagementService.class);

	/**
	 * 파일관리 리스트 조회
	 *
	 * @param mhost
	 * @param form
	 * @return
	 * @throws FileHistoryException
	 */
	public FileManagementForm getFileManagementList(String mhost, FileManagementForm form) throws FileHistoryException{

		// Category arrives as text from the form and is parsed into the numeric file type that the
		// mapper filters on.
		int fileType =  ImStringUtil.parseInt(form.getCategory());

		String searchOption = form.getSearchOption();


		String sortOption = form.getSortOption();

		// Search text stays null when empty so the mapper gets no filter; otherwise it is wrapped
		// for substring matching, e.g. "report" becomes "%report%".
		String searchText = null;
		if (StringUtils.isNotEmpty(form.getSearchText())) {
			searchText = "%"+ form.getSearchText() +"%";
		}

		int totCount = 0;
		try {
			// The total must be known before paging, since ImPage derives the start and end row
			// bounds from it.
			totCount = fileHistoryMapper.getFileManagementCount(mhost, fileType, searchOption, searchText);
		} catch (Exception e) {
			logger.error("Argument mhost = {}, fileType = {}, searchOption = {}, searchText ={}" , mhost, fileType, searchOption, searchText);
			throw new FileHistoryException(1019);
		}


		// Current page and page size come from form strings; the page object is also put on the
		// form so the view can render paging controls.
		ImPage imPage = new ImPage(ImStringUtil.parseInt(form.getCurrentPage()), ImStringUtil.parseInt(form.getPageSize()), totCount, 10);
		form.setImPage(imPage);


		List<FileHistoryBean> fileList = new ArrayList<FileHistoryBean>();
		try {
			// The raw sort code is replaced by an ORDER BY fragment, or by an empty string when
			// the code is blank or unrecognised, before it is passed to the mapper.
			sortOption = getFileListSort(sortOption);
			fileList = fileHistoryMapper.getFileManagementList(mhost, fileType, searchOption, searchText, sortOption, imPage.getStart(), imPage.getEnd());
		} catch (Exception e) {
			logger.error("Argument mhost = {}, fileType = {}, searchOption = {}, searchText ={} , imPage.getStart() = {} , imPage.getEnd() = {}" , mhost, fileType, searchOption, searchText, sortOption, imPage.getStart(), imPage.getEnd());
			throw new FileHistoryException(1019);
		}

		form.setFileList(fileList);

		return form;
	}


	/**
	 * File History 저장
	 *
	 * @param fileHistoryBean
	 * @return
	 */
	public int insert(FileHistoryBean fileHistoryBean) throws FileHistoryException{
		// Returns the mapper's result directly; any mapper failure is logged with the bean's text
		// and surfaced as code 1019.
		try {
			return fileHistoryMapper.insertFileHistory(fileHistoryBean);
		} catch (Exception e) {
			logger.error("Argument FileHistoryBean = {}" , fileHistoryBean.toString());
			throw new FileHistoryException(1019);
		}
	}


	/**
	 * 다운로드 카운트를 증가시킨다.
	 *
	 * @param ukey
	 * @return
	 */
	public int incrementDownloadCount(String ukey) throws FileHistoryException{
		try {
			return fileHistoryMapper.incrementDownloadCount(ukey);
		} catch (Exception e) {
			logger.error("Argument ukey = {}" , ukey);
			throw new FileHistoryException(1019);
		}
	}


	/**
	 * 파일정보를 얻는다.
	 * @param mhost
	 * @param userid
	 * @param ukey
	 * @return
	 */
	public FileHistoryBean getFileInfo(String mhost, String userid, String ukey) throws FileHistoryException{

		// A null or empty key is rejected with code 1000 before any query runs.
		if (ukey == null || "".equals(ukey)) throw new FileHistoryException(1000);

		try {
			return fileHistoryMapper.getFileInfo(mhost, userid, ukey);
		} catch (Exception e) {
			logger.error("Argument mhost = {} , userid = {} , ukey = {}" , mhost, userid, ukey);
			throw new FileHistoryException(1019);
		}
	}

	/**
	 * 파일 정보를 얻는다.
	 * @param ukey
	 * @return
	 */
	public FileHistoryBean getFileInfoByUkey(String ukey) throws FileHistoryException{

		if (StringUtils.isEmpty(ukey)) throw new FileHistoryException(1000);

		try {
			return fileHistoryMapper.getFileInfoByUkey(ukey);
		} catch (Exception e) {
			logger.error("Argument ukey = {}" , ukey);
			throw new FileHistoryException(1019);
		}
	}


	/**
	 * 파일 다운로드 리스트
	 *
	 * @param mhost
	 * @param userid
	 * @param fileType
	 * @param searchText
	 * @return
	 */
	public List<FileHistoryBean> getFileList(String mhost, String userid, int fileType, String searchText, int start, int end) throws FileHistoryException{

		try {
			return fileHistoryMapper.getFileList(mhost, userid, fileType, searchText, start, end);
		} catch (Exception e) {
			logger.error("Argument mhost = {} , userid = {} , fileType = {} , searchText = {} , start = {} , end = {}" , mhost, userid, fileType, searchText, start, end);
			throw new FileHistoryException(1019);
		}
	}


	/**
	 * 파일 리스트 갯수 조회
	 * @param mhost
	 * @param userid
	 * @param fileType
	 * @param searchText
	 * @return
	 */
	public int getFileCount(String mhost, String userid, int fileType, String searchText) throws FileHistoryException{

		// Both domain and user are required; missing either yields code 1008 without querying.
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userid)) throw new FileHistoryException(1008);

		try {
			return fileHistoryMapper.countFileList(mhost, userid, fileType, searchText);
		} catch (Exception e) {
			logger.error("Argument mhost = {} , userid = {} , fileType = {} , searchText = {} " , mhost, userid, fileType, searchText);
			throw new FileHistoryException(1019);
		}
	}


	/**
	 * 최대다운로드횟수 설정
	 *
	 * @param ukey
	 * @param maxDownCount
	 * @return
	 * @throws FileHistoryException
	 */
	public int updateMaxDownCount(String ukey, int maxDownCount) throws FileHistoryException{

		int count = 0;
		try {
			count = fileHistoryMapper.updateMaxDownCount(ukey, maxDownCount);
		} catch (Exception e) {
			logger.error("Argument ukey = {} , maxDownCount = {} " , ukey , maxDownCount);
			throw new FileHistoryException(1019);
		}

		return count;
	}


	/**
	 * 파일다운로드 누적횟수를 update한다.
	 * @param ukey
	 * @return
	 * @throws FileHistoryException
	 */
	public int updateCurrentDownCount(String ukey) throws FileHistoryException{
		try {
			// Delegates to the mapper's append operation for the accumulated download count;
			// failures become code 1019.
			return fileHistoryMapper.appendCurrentDownCount(ukey);
		} catch (Exception e) {
			logger.error("Argument ukey = {} " , ukey);
			throw new FileHistoryException(1019);
		}
	}


	/**
	 * 첨부/초대 파일 정보 삭제
	 * @param ukeys
	 * @return
	 */
	public int deleteFileInfoByUkey(String[] ukeys, int fileType) throws Exception {

		int retCnt=-1;

		// A type of -1 aborts the whole deletion before any key is processed.
		if (fileType == -1) throw new FileHistoryException(FileHistoryException.TYPE_IS_MINUS);
		for ( int i=0; i<ukeys.length; i++ ) {
			// Type 4 keys skip the record lookup and the backup cleanup; every other type goes
			// through the backup-state check below.
			if ( 4 != fileType ) {
				// 첨부메일인 경우
				FileHistoryBean bean = new FileHistoryBean();
				// Each key of another type is looked up through getFileInfoByUkey, so an empty key
				// raises code 1000 and a lookup failure raises 1019 mid-loop, after earlier keys
				// have already been deleted.
				bean = getFileInfoByUkey(ukeys[i]);
				// With backup state 3 the row is removed only when the file still exists on disk
				// as a regular file; in any other state the row is removed unconditionally.
				if(bean.getBackup_state()==3){
				// 첨부파일이 존재하는지 확인하고 있으면 삭제한다.
					bean = getFileInfoByUkey(ukeys[i]);
					DiskManager dm = FileDiskManager.getInstance();
					String disk = bean.getDisk_space();
					String diskPath = dm.getPath(disk);
					// The absolute path joins the disk root resolved from the record's disk name
					// with the stored relative path, e.g. root "/data1" and "a/b.txt" give
					// "/data1/a/b.txt".
					String fileAbsolutePath = diskPath +"/"+ bean.getFilepath();
					File delFile = new File(fileAbsolutePath);
					if(delFile.exists() && delFile.isFile()){
						retCnt = fileHistoryMapper.deleteFileInfoByUkey(ukeys[i]);
						// Backups are deleted one key at a time, and only when the row delete
						// reported at least one affected row.
						if(retCnt>0){
							backupService.deleteBackup(new String[]{ukeys[i]});
						}
					}
				}else{
					retCnt = fileHistoryMapper.deleteFileInfoByUkey(ukeys[i]);
					if(retCnt>0){
						backupService.deleteBackup(new String[]{ukeys[i]});
					}
				}
			} else {
				// 대용량 메일 첨부인 경우 삭제
				fileHistoryMapper.deleteFileInfoByUkey(ukeys[i]);
			}
		}

		// Returns the count from the last delete that assigned it, so it stays -1 when the array
		// is empty, when every key is type 4, or when no state-3 file was found on disk.
		return retCnt;
	}

	/**
	 * 사용자 정보로 파일리스트를 조회한다.
	 *
	 * @param mhost
	 * @param userId
	 * @return
	 * @throws FileHistoryException
	 */
	private List<FileHistoryBean> getFileListByUserInfo(String mhost, String userId) throws FileHistoryException {
		// Fetches every record for the given domain and user with no paging, logging each argument
		// separately before converting a failure to code 1019.
		try {
			return fileHistoryMapper.getFileListByUserInfo(mhost, userId);
		} catch (Exception e) {
			logger.error("Argument mhost = {}",mhost);
			logger.error("Argument userId = {}",userId);
			throw new FileHistoryException(1019);
		}
	}

	/**
	 * 첨부파일 정렬 조건
	 *
	 * @param sortopt
	 * @return
	 */
	private String getFileListSort(String sortopt) {

		// Each code has one non-zero digit: its position picks the column and its value picks the
		// direction, 1 for descending and 2 for ascending; for example "00200000" sorts by file
		// size ascending.
		if(StringUtils.isEmpty(sortopt)) return "";

		// Any code not listed keeps this empty fragment, so no ORDER BY is added to the query.
		String orderbysql = "";
		if(sortopt.equals("01000000")) { // 이름순
			orderbysql = " ORDER BY filename DESC";
		} else if(sortopt.equals("02000000")) {
			orderbysql = " ORDER BY filename ASC";
		} else if(sortopt.equals("00100000")) { // 크기순
			orderbysql = " ORDER BY filesize DESC";
		} else if(sortopt.equals("00200000")) {
			orderbysql = " ORDER BY filesize ASC";
		} else if(sortopt.equals("00010000")) { // 일자순
			orderbysql = " ORDER BY end_date DESC";
		} else if(sortopt.equals("00020000")) {
			orderbysql = " ORDER BY end_date ASC";
		} else if(sortopt.equals("00001000")) { // 아이디순
			orderbysql = " ORDER BY userid DESC";
		} else if(sortopt.equals("00002000")) {
			orderbysql = " ORDER BY userid ASC";
		} else if(sortopt.equals("00000100")) { // 상태순
			orderbysql = " ORDER BY backup_state DESC";
		} else if(sortopt.equals("00000200")) {
			orderbysql = " ORDER BY backup_state ASC";
		}

		return orderbysql;
	}

	/**
	 * Get the total file history size of the domain.
	 * @param mhost
	 * @return
	 */
	public long getTotalLinkFileSize(String mhost) throws Exception {

		/**
		 * Get File history size.
		 */
		long fileHistorySize = fileHistoryMapper.getTotalFileHistorySize(mhost);

		// Unlike the other methods, mapper exceptions here propagate unwrapped instead of becoming
		// a FileHistoryException.
		return fileHistorySize;
	}

}
