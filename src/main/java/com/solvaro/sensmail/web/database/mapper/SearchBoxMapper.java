/*
 * Maps saved search box list, lookup, insert, delete and update to MyBatis statements. Lookups and
 * deletes are scoped by a UserInfo, and searchbox_key picks a single entry.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.SearchBoxBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface SearchBoxMapper {
	
	public List<SearchBoxBean> getSearchBoxList(@Param("userInfo") UserInfo userInfo);
	
	public SearchBoxBean getSearchBoxInfo(@Param("userInfo") UserInfo userInfo, @Param("searchbox_key") String searchboxKey);
	
	/**
	 * The bean is bound as searchBox, so the statement reaches its fields through that prefix, and
	 * updateSearchBox binds it the same way.
	 */
	public void insertSearchBox(@Param("searchBox") SearchBoxBean searchBox);
	
	public void deleteSearchBox(@Param("userInfo") UserInfo userInfo, @Param("searchbox_key") String searchboxKey);
	
	public void updateSearchBox(@Param("searchBox") SearchBoxBean searchBox);

}
