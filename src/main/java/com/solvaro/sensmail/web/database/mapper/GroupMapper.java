/*
 * Declares the MyBatis mapper for group records and their options, mostly scoped by mhost;
 * getGroupCountAll takes no arguments, and getGroupListByPage passes an ImPage under the name
 * page.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.GroupInfoBean;
import com.solvaro.sensmail.web.database.domain.GroupOptionBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface GroupMapper {

	public void updateGroup(GroupInfoBean bean);

	public int getGroupCount(@Param("mhost") String mhost);

	public int getGroupCountAll();

	/**
	 * Both deleteGroup overloads run the one statement with id deleteGroup, since MyBatis keys
	 * statements by method name; this one supplies groupId and the other does not. The int is the
	 * number of affected rows.
	 */
	public int deleteGroup(@Param("mhost") String mhost, @Param("groupId") int groupId);

	public int deleteGroup(@Param("mhost") String mhost);

	public int isExistGroupName(@Param("mhost") String mhost, @Param("groupName") String groupName);

	public void insertGroup(GroupInfoBean info);

	public List<GroupInfoBean> getGroupList(@Param("mhost") String mhost);

	public List<GroupInfoBean> getGroupListByPage(@Param("mhost") String mhost, @Param("page") ImPage page);

	public GroupInfoBean getGroupInfo(@Param("mhost") String mhost, @Param("groupId") int groupId);

	public void insertGroupOption(GroupOptionBean option);

	public void updateGroupOption(GroupOptionBean option);

}
