/*
 * Declares a MyBatis mapper for table-level checks: whether a named table exists (as an int
 * count), and rewriting the mhost value inside a given table.
 */
package com.solvaro.sensmail.web.database.mapper;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface CommonMapper {

	int isExistTable(String tableName);

	int updateMhostInTable(@Param("tableName") String tableName, @Param("orgDomain") String orgDomain, @Param("newDomain") String newDomain);

}
