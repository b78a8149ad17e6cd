package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.database.domain.FilteringBean;
import com.solvaro.sensmail.web.database.domain.FilteringMailBean;
import com.solvaro.sensmail.web.module.filtering.FilteringMailListForm;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

/**
 * 필터링 
 */
@MapperScan
public interface FilteringMapper
{
	// 필터링 정보
    public List<FilteringBean> getFilteringInfo(@Param("ukey") String ukey);
	
	// 필터링 삭제
    public int deleteFiltering(@Param("ukey") String ukey);
    
    // 필터링 삭제
    public int deleteFilteringByMhost(@Param("mhost") String mhost);
    
	// 필터링 옵션 삭제
    public int deleteFilteringOption(@Param("filter_key") String filter_key);
    
    // 필터링 메일 삭제
    public int deleteFilteringMail(@Param("mhost") String mhost, @Param("ukey") String ukey);
    
    // 필터링 메일 삭제
    public int deleteFilteringMail(@Param("mhost") String mhost);

	// 필터링 등록
    public int insertFiltering(@Param("filtering") FilteringBean filtering);
	
	// 필터링 옵션 등록
    public int insertFilteringOption(@Param("filtering") FilteringBean filtering);
    
	// 필터링 메일 등록 
    public void insertFilteringMail(@Param("filteringMail") FilteringMailBean filteringMail);
    
	// 필터링 리스트
    public List<FilteringBean> getFilteringList(@Param("mhost") String mhost);
    
    // 필터링 된 메일 리스트
    public List<FilteringMailBean> getFilteringMailList(@Param("mhost") String mhost, @Param("form") FilteringMailListForm form);
    
    // 필터링된 메일 카운트
    public int getFilteringMailCount(@Param("mhost") String mhost, @Param("form") FilteringMailListForm form);
    
    // 필터링된 메일 정보 
    public FilteringMailBean getFilteringMailInfo(@Param("mhost") String mhost, @Param("ukey") String ukey);
    
	//금칙어 리스트 가져오기 
    public List<FilteringBean> getWordList();
    
	// 수신 그룹금칙어 리스트 가져오기
    public List<FilteringBean> getWordList(@Param("filter_key") String filter_key);

	// 수신 그룹금칙어 업데이트
    public int updateFiltering(@Param("filtering") FilteringBean filtering);

}
