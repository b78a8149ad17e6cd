package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.PopupBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface PopupMapper {
	
	/**
	 * cd_key에 해당하는 팝업을 삭제한다
	 * @param cd_keys
	 * @return 삭제된 팝업 개수
	 */
	public int deletePopup(@Param("ukeys") String[] cd_keys); 
	
	/**
	 * 도메인에 해당하는 팝업을 삭제한다
	 * @param mhost
	 * @return 삭제된 팝업 개수
	 */
	public int deletePopupByMhost(@Param("mhost") String mhost); 
	
	/**
	 * ukey에 해당하는 팝업을 찾는다.
	 * @param ukey
	 * @return 팝업
	 */
	public PopupBean getPopup(@Param("ukey") String ukey);
	
	/**
	 * 전체 행 개수를 찾는다.
	 * @param mhost
	 * @return
	 */	
	public int getPopupCount(@Param("mhost") String mhost);
	
	/**
	 * Page에 해당하는 리스트를 찾는다.
	 * @param mhost
	 * @param page
	 * @return
	 */	
	public List<PopupBean> getPopupList(@Param("mhost") String mhost, @Param("page") ImPage page);
	
	/**
	 * 통합/도메인/부서에 해당하는 리스트를 찾는다.
	 * @param mhost
	 * @param flag
	 * @param today - yyyymmdd
	 * @return
	 */
	public List<PopupBean> getPopupListByUserLogin(@Param("mhost") String mhost, @Param("flag") String flag, @Param("today") String today);	
	
	
	public int insertPopup(@Param("popup") PopupBean popup);
	
	public int updatePopup(@Param("popup") PopupBean popup);
	
}
