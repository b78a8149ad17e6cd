/*
 * Declares the MyBatis mapper for storage capacity groups, keyed by capacity group ID or by mail
 * host. It reads and updates group info, adjusts the current size, sums mailbox and PDS usage per
 * group, and lists groups with search and paging. Each int return is the affected row count.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.database.domain.CapacityInfoBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface CapacityMapper {

	/**
	 * These three methods take the same host, group and size. They differ only in statement ID: a
	 * direct set, a decrease or an increase of the current size.
	 */
	int updateCapacityCurrentSize(@Param("mhost") String mhost, @Param("capacityGroupId") String capacityGroupId, @Param("capacitySize") long capacitySize);

	int updateCapacityCurrentSizeMinus(@Param("mhost") String mhost, @Param("capacityGroupId") String capacityGroupId, @Param("capacitySize") long capacitySize);

	int updateCapacityCurrentSizePlus(@Param("mhost") String mhost, @Param("capacityGroupId") String capacityGroupId, @Param("capacitySize") long capacitySize);

	int updateCapacity(@Param("capacityInfo") CapacityInfoBean capacity);

	CapacityInfoBean getCapacityInfo(@Param("capacityGroupId") String capacityGroupId);

	CapacityInfoBean getCapacityInfoByMhost(@Param("mhost") String mhost);

	long getCurMboxSizeByCapgroupId(@Param("capgroupId") String capgroupId);

	long getCurPdsSizeByCapgroupId(@Param("capgroupId") String capgroupId);

	/**
	 * Binds the group ID as "capgroup_id" and the host as "mhost". The mapped statement sees those
	 * names, not the Java parameter name host.
	 */
	int updateCapacityGroupId(@Param("capgroup_id") String capgroup_id
						    , @Param("mhost") String host);

	int insertCapacityGroup(@Param("capacityInfo") CapacityInfoBean capacity);

	int deleteCapacityGroup(@Param("mhost") String mhost);

	/**
	 * Pages the search results between start and end. getCapacityCount takes the same searchText,
	 * so the two calls stay consistent for one pager.
	 */
	List<CapacityInfoBean> getCapacityList(@Param("searchText") String searchText, @Param("start") int start, @Param("end") int end);

	List<CapacityInfoBean> getCapacityListByNoPaging();

	int getCapacityCount(@Param("searchText") String searchText);

	int updateCapacityGroup(@Param("capacityInfo") CapacityInfoBean capInfo);

}
