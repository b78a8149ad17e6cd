/*
 * Administers popup records for a mail host: paged listing, creation, lookup for editing,
 * modification and bulk deletion, each going through PopupMapper, with bad input raised as
 * AdminException 1000 and most mapper failures as 1019. A popup's content is either an uploaded
 * file or a path taken from the form as given. An uploaded file is moved into the directory from
 * UserData.getPath(1) and stored by its name there, which is the record key plus the upload's
 * extension. getPopupInfo shows an uploaded popup as a path-type URL to image/popup.do, and
 * modifyPopup recognizes that URL so an unchanged form keeps the stored file. Every file move or
 * delete is first checked with isInPopupDir, and the shared yyyy-MM-dd formatter parses and prints
 * start and end dates.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImFileUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.app.webmail.manager.form.PopupManagementForm;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.UserData;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.database.domain.PopupBean;
import com.solvaro.sensmail.web.database.mapper.PopupMapper;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.module.popup.PopupService;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 팝업 관리 서비스 클래스
 */
@Service
public class PopupManagementService {

	// 로거
	private final Logger log = LoggerFactory.getLogger(PopupManagementService.class);
	
	// 팝업 매퍼
	@Autowired
	protected PopupMapper popupMapper;
	
	// 팝업 서비스
	@Autowired
	protected PopupService popupService;
	
	// 날짜 포맷
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	

	/* 
	 * 팝업 목록을 가져온다.
	 * - 입력값 : mhost, 전송 파라미터
	 * - 반환값 : mhost에 따른 전체 팝업 수, 전체 페이지 수, 팝업정보 목록
	 */
	public PopupManagementForm getPopupList(String mhost, PopupManagementForm form) throws Exception {
		// Each public method opens with a guard like this; argument problems are logged and raised
		// as AdminException 1000.
		if (!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1000);
		}
		
		int cpage = ImStringUtil.parseInt(form.getCurrentPage());
		int pageSize = ImStringUtil.parseInt(form.getPageSize());

		// The host's total is read before the list so ImPage can be built from it; this count call
		// is not wrapped, so its exceptions propagate unchanged.
		int popup_count = popupMapper.getPopupCount(mhost);

		ImPage imPage = new ImPage(cpage, pageSize, popup_count, 10);

		List<PopupBean> popupList = null;
		
		try {
			// The list query takes the ImPage, so which rows come back depends on the page values
			// computed above.
			popupList = popupMapper.getPopupList(mhost, imPage);
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1019);
		}

		form.setImPage(imPage);
		form.setPopUpList(popupList);

		return form;
	}
	
	
	/* 
	 * 팝업을 추가한다.
	 * - 입력값 : mhost, form(전송 파라미터), uploadFile(업로드 파일)
	 * - 반환값 : 팝업 등록결과
	 */
	public int addPopup(String mhost, PopupManagementForm form, CommonFile file) throws Exception {
		if (!ImCheckUtil.isNotEmpty(mhost) || form == null || !ImCheckUtil.isNotEmpty(form.getTitle()) || !ImCheckUtil.isNotEmpty(form.getsDate()) || !ImCheckUtil.isNotEmpty(form.geteDate())) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is form ={}", form);
			
			if(form != null) {
				log.error("Argument is title = {}", form.getTitle());
				log.error("Argument is sDate = {}", form.getsDate());
				log.error("Argument is eDate = {}", form.geteDate());
			}
			
			throw new AdminException(1000);
		}

		// The flag must equal one of PopupService's three flag constants; any other value fails
		// here with 1000.
		if (!PopupService.FLAG_NOT_USE.equals(form.getFlag()) && !PopupService.FLAG_BEFORE_LOGIN.equals(form.getFlag()) && !PopupService.FLAG_AFTER_LOGIN.equals(form.getFlag())) {
			log.error("Argument is flag = {}", form.getFlag());
			throw new AdminException(1000);
		}

		String title = form.getTitle();

		PopupBean popup = new PopupBean();
		// The key from ImUtils.makeKey(24) identifies the record and also names the uploaded file,
		// so a file and its row share one key.
		String ukey = ImUtils.makeKey(24);
		popup.setUkey(ukey);
		popup.setTitle(title);
		popup.setMhost(mhost);
		popup.setFlag(form.getFlag());
		popup.setWidth(form.getWidth());
		popup.setHeight(form.getHeight());
		popup.setType(form.getType());
		
		try {
			popup.setSdate(format.parse(form.getsDate()));
			popup.setEdate(format.parse(form.geteDate()));
		} catch (ParseException e) {
			log.error("Argument is sDate = {}", form.getsDate());
			log.error("Argument is eDate = {}", form.geteDate());
			throw new AdminException(1000);
		}

		// The pattern has no time of day, so the same day for start and end compares as 0 and is
		// rejected along with an earlier end; the end must be a later day.
		int compDate = popup.getSdate().compareTo(popup.getEdate());

		if (compDate >= 0) {
			log.error("Argument is sDate = {}", popup.getSdate());
			log.error("Argument is eDate = {}", popup.getEdate());
			log.error("Argument is compDate = {}", compDate);
			throw new AdminException(1000);
		}

		if (PopupService.TYPE_UPLOAD.equals(form.getType())) {
			
			if (!ImCheckUtil.isNotEmpty(file.getFileName())) {
				log.error("Argument is uploadFile = {}", file);
				throw new AdminException(1011);
			}
			
			String path = UserData.getPath(1);

			File fileDir = new File(path);

			// A missing popup directory is created here; if creation fails the error is 1002.
			if (!fileDir.exists() && !fileDir.mkdirs()) {
				log.error("Argument is fileDir = {}", fileDir.toString());
				throw new AdminException(1002);
			}
			
			// 파일 이동
			File uploadFile = file.getFile();
			String fileName = file.getFileName();

			// For key K and an upload named banner.png, if getFileExt yields png, the file becomes
			// K.png inside the popup directory.
			String new_name = ukey + "." + ImFileUtil.getFileExt(fileName);
			String dest = path + File.separator + new_name;

			// The extension comes from the client's file name, so the resolved destination is
			// checked to stay inside the popup directory before anything is moved.
			if (!isInPopupDir(path, dest)) {
				log.error("Argument is fileName = {}", fileName);
				throw new AdminException(1000);
			}

			ImFileUtil.moveFile(uploadFile.getAbsolutePath(), dest);
			
			// Only the bare file name is stored; modifyPopup and deletePopup prepend
			// UserData.getPath(1) to it when they touch the file.
			popup.setPath(new_name);

		} else if (PopupService.TYPE_PATH.equals(form.getType())) {
			if (!ImCheckUtil.isNotEmpty(form.getPath())) {
				log.error("Argument is path = {}", form.getPath());
				throw new AdminException(1000);
			}
			
			popup.setPath(form.getPath());
			
		} else {
			// A type other than upload or path is rejected, so every popup this method inserts has
			// one of those two types.
			log.error("Argument is type = {}", form.getType());
			throw new AdminException(1000);
		}
		
		// The mapper's insert result is returned as given; any exception from it becomes 1019.
		try {
			// db에 팝업 등록
			return popupMapper.insertPopup(popup); 
		} catch (Exception e) {
			log.error("Argument is popup = {}", popup.toString());
			throw new AdminException(1019);
		}

	}
	
	
	/* 
	 * 팝업 정보를 조회한다.
	 * - 입력값 : mhost, form(전송파라미터)
	 * - 반환값 : 팝업 정보
	 */	
	public PopupManagementForm getPopupInfo(String serverName, PopupManagementForm form) throws Exception {
		if (form == null || !ImCheckUtil.isNotEmpty(serverName) || !ImCheckUtil.isNotEmpty(form.getUkey())) {
			log.error("Argument is mhost = {}", serverName);
			log.error("Argument is form = {}", form);
			
			if(form != null)
				log.error("Argument is ukey = {}", form.getUkey());
			
			throw new AdminException(1000);
		}
		
		PopupBean popup = null;
		try {
		    // Lookup failures become 1019; the record is used directly below, so the ukey must
		    // name an existing popup.
		    popup = popupMapper.getPopup(form.getUkey());
		} catch (Exception e) {
			log.error("Argument is ukey = {}", form.getUkey());
			throw new AdminException(1019);
		}
		
		// get Popup 정보
		String popuppath = popup.getPath();
		String type = popup.getType();
		
		if (PopupService.TYPE_UPLOAD.equals(type) && ImCheckUtil.isNotEmpty(popup.getPath())) {
			type = PopupService.TYPE_PATH;
			popuppath = "http://" + serverName + File.separator + "image" + File.separator + "popup.do?ukey=" + popup.getUkey();
		}

		form.setTitle(popup.getTitle());
		// Dates are printed with the same yyyy-MM-dd pattern that addPopup and modifyPopup parse,
		// so the form round-trips.
		form.setsDate(format.format(popup.getSdate()));
		form.seteDate(format.format(popup.getEdate()));
		form.setType(type);
		form.setFlag(popup.getFlag());
		form.setPath(popuppath);
		form.setWidth(popup.getWidth());
		form.setHeight(popup.getHeight());
		
		return form;
	}
	
	
	/* 
	 * 팝업을 수정한다.
	 * - 입력값 : mhost, form(전송파라미터), uploadFile(업로드 파일)
	 * - 반환값 : 팝업 수정결과
	 */
	public int modifyPopup(String mhost, PopupManagementForm form, CommonFile file) throws Exception {
		// Unlike addPopup, the date strings are not checked here; they are validated only by the
		// parse and comparison below.
		if (!ImCheckUtil.isNotEmpty(mhost) || form == null || !ImCheckUtil.isNotEmpty(form.getTitle())) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is form = {}", form);
			
			if(form != null)
				log.error("Argument is title = {}", form.getTitle());
			
			throw new AdminException(1000);
		}

		if (!PopupService.FLAG_NOT_USE.equals(form.getFlag()) && !PopupService.FLAG_BEFORE_LOGIN.equals(form.getFlag()) && !PopupService.FLAG_AFTER_LOGIN.equals(form.getFlag())) {
			log.error("Argument is flag = {}", form.getFlag());
			throw new AdminException(1000);
		}

		PopupBean popup = null;
		
		try {
			popup = popupMapper.getPopup(form.getUkey());
		} catch (Exception e) {
			log.error("Argument is ukey = {}", form.getUkey());
			throw new AdminException(1019);
		}
		
		// A key with no record is error 3033, raised before any field is changed.
		if (popup == null) {
			log.error("Argument is ukey = {}", form.getUkey());
			throw new AdminException(3033);
		}

		// Popup 항목 데이터 처리
		String title = form.getTitle();
		
		// Fields are written onto the loaded bean, so values the form never sets here, such as
		// mhost and ukey, keep their stored values.
		popup.setTitle(title);
		popup.setFlag(form.getFlag());
		popup.setWidth(form.getWidth());
		popup.setHeight(form.getHeight());
		
		
		try {
			popup.setSdate(format.parse(form.getsDate()));
			popup.setEdate(format.parse(form.geteDate()));
		} catch (ParseException e) {
			log.error("Argument is sDate = {}", form.getsDate());
			log.error("Argument is eDate = {}", form.geteDate());
			throw new AdminException(1000);
		}
		
		int compDate = popup.getSdate().compareTo(popup.getEdate());
		
		if(compDate >= 0) {
			log.error("Argument is sDate = {}", popup.getSdate());
			log.error("Argument is eDate = {}", popup.getEdate());
			log.error("Argument is compDate = {}", compDate);
			throw new AdminException(1000);
		}

		// 파일 처리
		String path = UserData.getPath(1);
		
		if (PopupService.TYPE_UPLOAD.equals(form.getType())) {
			
			if (!ImCheckUtil.isNotEmpty(file.getFileName())) {
				log.error("Argument is uploadFile = {}", file);
				throw new AdminException(1011);
			}

			PopupBean old_popup = null;
			
			try {
			    // The record is read again to find the current file name before it is replaced.
			    old_popup = popupMapper.getPopup(form.getUkey());
			} catch (Exception e) {
				log.error("Argument is mhost = {}", mhost);
				throw new AdminException(1019);
			}
			
			// The old file is removed before the new one is moved in; with the same extension both
			// names are equal, since both come from the same key.
			if (old_popup != null && isInPopupDir(path, path + File.separator + old_popup.getPath())) {
				ImFileUtil.deleteFile(path + File.separator + old_popup.getPath());
			}

			File fileDir = new File(path);

			// Unlike addPopup, a missing directory is not created here but reported as error 1011.
			if (!fileDir.exists()) {
				log.error("Argument is fileDir = {}", fileDir.toString());
				throw new AdminException(1011);
			}
			
			// 파일 이동
			File uploadFile = file.getFile();
			String fileName = file.getFileName();

			// The record's own key names the file, so the name stays stable across edits.
			String new_name = popup.getUkey() + "." + ImFileUtil.getFileExt(fileName);
			String dest = path + File.separator + new_name;

			if (!isInPopupDir(path, dest)) {
				log.error("Argument is fileName = {}", fileName);
				throw new AdminException(1000);
			}

			ImFileUtil.moveFile(uploadFile.getAbsolutePath(), dest);
			
			popup.setPath(new_name);			
			popup.setType(form.getType());
			
			
		} else if (PopupService.TYPE_PATH.equals(form.getType())) {
			
			if (!ImCheckUtil.isNotEmpty(form.getPath())) {
				log.error("Argument is path = {}", form.getPath());
				throw new AdminException(1000);
			}
			
			// 업로드 이미지 주소가 아닌 경우에만 기존 파일을 지우고 경로를 바꾼다
			if ( !form.getPath().contains( File.separator+"image" + File.separator + "popup.do?ukey=" ) ) {
				PopupBean old_popup = null;
				try {
				    old_popup = popupMapper.getPopup(form.getUkey());
				} catch (Exception e) {
					log.error("Argument is mhost = {}", mhost);
					throw new AdminException(1019);
				}
				
				if (old_popup != null && isInPopupDir(path, path + File.separator + old_popup.getPath())) {
					ImFileUtil.deleteFile(path + File.separator + old_popup.getPath());
				}

				popup.setPath(form.getPath());
				popup.setType(form.getType());
			}

		} else {
			log.error("Argument is type = {}", form.getType());
			throw new AdminException(1000);
		}

		try {
			// db에 팝업 업데이트
			return popupMapper.updatePopup(popup);
		} catch (Exception e) {
			log.error("Argument is popup = {}", popup.toString());
			throw new AdminException(1019);
		}
	}
	
	
	/* 
	 * 팝업을 삭제한다.
	 * - 입력값 : mhost, ukey(삭제할 팝업 키값)
	 * - 반환값 : 결과값(현재 0만 반환)
	 */
	public int deletePopup(String mhost, String[] ukey) throws Exception {
		// Null or empty key arrays are refused before any file or row is touched.
		if (!ImCheckUtil.isNotEmpty(mhost) || ukey == null || ukey.length == 0) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", Arrays.toString(ukey));
			throw new AdminException(1000);
		}

		if (ukey.length > 0) {
			for (int i = 0; i < ukey.length; i++) {
				// 업로드된 팝업 파일 삭제
				PopupBean popup = null;
				try {
					popup = popupMapper.getPopup(ukey[i]);
				} catch (Exception e) {
					log.error("Argument is ukey[{}] = {}", i, ukey[i]);
					throw new AdminException(1019);
				}
				
				// Only upload-type records own a file in the popup directory; path-type records
				// and keys with no record have nothing removed from disk.
				if (popup != null && PopupService.TYPE_UPLOAD.equals(popup.getType())) {
					String path = UserData.getPath(1);
					if (isInPopupDir(path, path + File.separator + popup.getPath())) {
						ImFileUtil.deleteFile(path + File.separator + popup.getPath());
					}
				}
			}
			
			try {
				// Files are removed key by key first, then all rows are deleted in one mapper call
				// with the whole array.
				popupMapper.deletePopup(ukey);
			} catch (Exception e) {
				log.error("Argument is ukey = {}", Arrays.toString(ukey));
				throw new AdminException(1019);
			}
		}
		// The result is 0 whenever the method returns normally; failures surface only as
		// exceptions.
		return 0;
	}

	/*
	 * 대상 경로가 팝업 디렉토리 내부에 있는지 확인한다.
	 */
	private boolean isInPopupDir(String dir, String target) throws IOException {
		// Canonical paths resolve '..' and symbolic links before comparison: with dir /data/popup,
		// target /data/popup/../x becomes /data/x and fails, and /data/popup2/x fails because the
		// prefix ends with a separator.
		String base = new File(dir).getCanonicalPath();
		// The separator is added unless the base already ends with one, as a root directory does;
		// the directory itself therefore never counts as inside.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return new File(target).getCanonicalPath().startsWith(prefix);
	}

}
