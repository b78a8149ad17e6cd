/*
 * Maps quick menu settings to MyBatis statements. They read the function catalog for an mhost and
 * a user's saved quick menu, delete a user's config, and insert config and function rows.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.QuickMenuBean;
import com.solvaro.sensmail.web.database.domain.QuickMenuFunctionBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface QuickMenuMapper {

	public List<QuickMenuFunctionBean> getFunctionListAll(@Param("mhost") final String mhost, @Param("function_use") final String function_use);
	
	public int deleteConfig(@Param("userInfo") UserInfo userInfo);
	
	public int insertConfig(QuickMenuBean quickMenuBean);
	
	public List<QuickMenuFunctionBean> getQuickMenuList(@Param("userInfo") UserInfo userInfo);
	
	public int insertQuickmenuFunction(QuickMenuFunctionBean quickMenuFunctionBean);

}
