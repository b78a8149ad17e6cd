/*
 * Declares the MyBatis mapper for mail groups, their conditions and items, and member lookups.
 * MyBatis supplies the implementation by running the mapped statement whose id matches each method
 * name. Every method that names its arguments with @Param passes mhost, so each of those
 * statements is scoped to one host. The insert and update methods that take a single bean instead
 * read their values from that bean's properties.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.database.domain.GroupMailConditionBean;
import com.solvaro.sensmail.web.database.domain.GroupMailGroupBean;
import com.solvaro.sensmail.web.database.domain.GroupMailItemBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

/**
 * 그룹 메일그룹
 */
@MapperScan
public interface GroupMailGroupMapper {

	public List<GroupMailGroupBean> selectGroupAllList(@Param("mhost") String mhost);

	public List<GroupMailGroupBean> selectGroupByGroupCode(@Param("mhost") String mhost, @Param("group_code") String group_code);

	/**
	 * Returns a single bean, so MyBatis yields null when no row matches and throws when more than
	 * one row does.
	 */
	public GroupMailGroupBean selectGroupInfo(@Param("mhost") String mhost, @Param("group_code") String group_code);

	public void insertGroup(GroupMailGroupBean group);

	public int countGroupByGroupCode(@Param("mhost") String mhost, @Param("group_code") String group_code);

	public void deleteGroup(@Param("mhost") String mhost, @Param("group_code") String group_code);

	public List<GroupMailItemBean> selectItemList(@Param("mhost") String mhost, @Param("item_type") int item_type);

	public List<GroupMailItemBean> selectIdentityItemList(@Param("mhost") String mhost);

	public void insertCondition(GroupMailConditionBean condition);

	public void insertItem(GroupMailItemBean item);

	public List<GroupMailConditionBean> selectConditionList(@Param("mhost") String mhost, @Param("group_code") String group_code);

	@Deprecated
	public void deleteAllItem(@Param("mhost") String mhost);

	public void deleteItem(@Param("mhost") String mhost, @Param("item_code") String item_code);

	public List<String> selectSchoolYear(@Param("mhost") String mhost);

	public List<String> selectRecstsList(@Param("mhost") String mhost);

	/**
	 * Unlike selectItemList, this returns plain strings, which MyBatis fills from the one column
	 * each row gives.
	 */
	public List<String> selectItemListByGroupCode(@Param("mhost") String mhost, @Param("group_code") String group_code, @Param("item_type") int item_type);

	public void deleteCondition(@Param("mhost") String mhost, @Param("group_code") String group_code);

	public void updateGroup(GroupMailGroupBean group);

	/**
	 * start and end are the page bounds; the other filter arguments match countMemberList, so a
	 * page and its total come from the same filters.
	 */
	public List<UserInfoBean> selectMemberList(@Param("mhost") String mhost, @Param("query") String query, @Param("srch_type") String srch_type,
			@Param("srch_keyword") String srch_keyword, @Param("start") int start, @Param("end") int end);

	public List<UserInfoBean> selectMemberListAll(@Param("mhost") String mhost, @Param("query") String query);

	public int countMemberList(@Param("mhost") String mhost, @Param("query") String query, @Param("srch_type") String srch_type,
			@Param("srch_keyword") String srch_keyword);

}
