/*
 * Maps mobile device records to MyBatis statements. They insert a record, update device and
 * notification fields from a MobileInfoBean, update a directory alarm flag by ukey, and look up a
 * record by userid and mhost.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.database.domain.MobileInfoBean;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface MobileMapper {

	public int insertMobileInfo(@Param("mobile") MobileInfoBean mobile);
	
	public int updateMobileDevice(@Param("mobile") MobileInfoBean mobile);
	
	public int updateMobileNoti(@Param("mobile") MobileInfoBean mobile);
	
	public int updateDirIsAlarm(@Param("userid") String userid, @Param("mhost") String mhost, @Param("ukey") String ukey);
	
	/**
	 * The return type is boolean, so MyBatis turns the statement's single result into true or
	 * false instead of returning a count.
	 */
	public boolean getMobileInfoCnt(@Param("userid") String userid, @Param("mhost") String mhost);
	
	public MobileInfoBean getMobileInfo(@Param("userid") String userid, @Param("mhost") String mhost);
	

}
