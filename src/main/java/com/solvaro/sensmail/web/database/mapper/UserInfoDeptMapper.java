/*
 * Maps MyBatis calls that insert, read and update a user's department record and list or count
 * department users.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoDeptBean;
import com.solvaro.sensmail.web.module.user.UserSearchModel;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface UserInfoDeptMapper {
	public void insertDeptUser(UserInfoDeptBean userInfoDeptBean) throws Exception;
	/**
	 * Both this and getDeptUserCount take the same unannotated UserSearchModel, so they read its
	 * properties by bare name and one model serves both list and total.
	 */
	public List<UserInfoBean> getDeptUserList(UserSearchModel userSearchModel) ;
	public UserInfoDeptBean getDeptUserInfo(@Param("mhost") String mhost, @Param("userid") String userid) ;
	public int updateUserInfoDept(@Param("userInfoDept") UserInfoDeptBean userInfoDeptBean) ;
	public int getDeptUserCount(UserSearchModel userSearchModel);
}
