/*
 * Declares the MyBatis mapper for stored group mail queries, keyed by query_code or query_name;
 * unlike the other mappers here, its methods take no mhost.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.database.domain.GroupMailQuery;
import com.solvaro.sensmail.web.database.domain.GroupMailQueryReceiver;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

/**
 * 그룹 쿼리
 */
@MapperScan
public interface GroupMailQueryMapper {
	
	public List<GroupMailQuery> selectGroupMailQueryList();
	
	public GroupMailQuery selectGroupMailQueryInfo(@Param("query_code") String query_code);
	
	/**
	 * With a single-bean return type, an unmatched name gives null and a name that matches several
	 * rows makes MyBatis throw.
	 */
	public GroupMailQuery selectGroupMailQueryInfoByName(@Param("query_name") String query_name); 
	
	public List<GroupMailQueryReceiver> selectQuery(@Param("query") String query);
	
	public void updateGroupMailQuery(GroupMailQuery groupMailQuery);
	
	public void insertGroupMailQuery(GroupMailQuery groupMailQuery);
	
	public void deleteGroupMailQuery(@Param("query_code") String query_code);

}
