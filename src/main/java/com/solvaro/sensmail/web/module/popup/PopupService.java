/*
 * Reads popup notices for a mail domain through PopupMapper and logs the arguments before turning
 * a mapper failure into a CommonException or AdminException. getPopupList checks the domain first
 * and reads with a fresh ImPage. getPopupListUseLogin filters by a flag and today's date, and
 * turns the stored path of upload-type popups into a URL under the domain. getPopupInfo reads one
 * popup by its key.
 */
package com.solvaro.sensmail.web.module.popup;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.PopupBean;
import com.solvaro.sensmail.web.database.mapper.PopupMapper;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.exception.CommonException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 팝업 공지사항 서비스
 * 
 * </p>
 * 
 * @Package : com.solvaro.sensmail.web.module.popup
 * @Program Name : PopupService.java
 * @description : 팝업 공지사항 서비스
 */
@Service
public class PopupService {

	/**
	 * Display-flag codes, stored as strings.
	 */
	public static String FLAG_NOT_USE = "0";
	public static String FLAG_BEFORE_LOGIN = "1";
	public static String FLAG_AFTER_LOGIN = "2";
	
	/**
	 * Popup type codes; the literal "1" tested in getPopupListUseLogin equals TYPE_UPLOAD.
	 */
	public static String TYPE_UPLOAD = "1";
	public static String TYPE_PATH = "2";
	
	@Autowired
	protected PopupMapper popupMapper;

	private final Logger log = LoggerFactory.getLogger(PopupService.class);

	/**
	 * <p>
	 * 팝업창 정보 가져오기
	 * </p>
	 * 
	 * @param mhost
	 *            - 도메인
	 * @return List<PopupBean>
	 * @throws com.solvaro.sensmail.web.exception.CommonException
	 */
	public List<PopupBean> getPopupList(String mhost) throws Exception {
		// An empty domain is rejected before any query and gets a different exception code from a
		// failed query, although both log the same message.
		if (!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is {}", mhost);
			throw new CommonException(1000);
		}

		List<PopupBean> popupList = null;
		try {
			// A newly built ImPage is passed as is, with whatever defaults it has.
			popupList = popupMapper.getPopupList(mhost, new ImPage());
		} catch (Exception e) {
			log.error("Argument is {}", mhost);
			throw new CommonException(1019);
		}

		return popupList;
	}
	
	/**
	 * <p>
	 * 팝업창 정보 가져오기(로그인후 제외 처리)
	 * </p>
	 * 
	 * @param mhost
	 *            - 도메인
	 * @return List<PopupBean>
	 * @throws com.solvaro.sensmail.web.exception.CommonException 
	 */
	public List<PopupBean> getPopupListUseLogin(String mhost, String flag) throws CommonException {
		// Starts empty, so a null or empty mapper result still returns an empty list rather than
		// null.
		List<PopupBean> result = new ArrayList<PopupBean>();
		
		try {
			// Today's date as yyyy-MM-dd in the server's default time zone, handed to the mapper
			// together with the flag.
			String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			List<PopupBean> popupList = popupMapper.getPopupListByUserLogin(mhost, flag, nowDate);
			
			if ( popupList != null && popupList.size() > 0 ){
				for ( PopupBean popupBean : popupList ){
					String popuppath = popupBean.getPath();
					String type = popupBean.getType();
					
					// 업로드 방식 팝업은 도메인 기준 경로로 변환
					if ( "1".equals(type) && ImCheckUtil.isNotEmpty(popuppath) ){
						popuppath = "http://" + mhost + "/popup/" + popuppath;
						popupBean.setPath(popuppath);
					}
					
					// The bean is changed in place and added whatever its type.
					result.add(popupBean);
				}
			}
		} catch (Exception e) {
			// Any failure, including one from date formatting or the loop, ends as
			// CommonException(1019), and the original exception is not attached.
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", flag);
			throw new CommonException(1019);
		}
		
		return result;
	}

	/**
	 * <p>
	 * 팝업창 정보 읽기
	 * </p>
	 * 
	 * @param ukey
	 * 			  - 팝업창 ukey
	 * @return PopupBean
	 */
	public PopupBean getPopupInfo(String ukey) throws Exception {
		PopupBean popup = null;

		try {
			// Whatever the mapper returns, null included, is handed back unchanged.
			popup = popupMapper.getPopup(ukey);
		} catch (Exception e) {
			log.error("Argument is ukey = {}", ukey);
			// Unlike the other two methods, this one throws AdminException.
			throw new AdminException(1019);
		}

		return popup;
	}

}
