/*
 * Declares two MyBatis mapper calls: one stores an ApiApprovalBean and one reads it back by apKey,
 * using the @Param names shown.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.database.domain.ApiApprovalBean;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface APIMapper {
    int insertApprovalInfo(@Param("apiApproval") ApiApprovalBean apiApproval);
    ApiApprovalBean getApprovalInfo(@Param("apKey") String apKey);
}
