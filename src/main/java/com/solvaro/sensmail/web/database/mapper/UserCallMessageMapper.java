/*
 * Maps MyBatis calls that read, insert and update a user's call message row and its call option by
 * host and user.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.database.domain.UserCallMessage;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface UserCallMessageMapper {
	public UserCallMessage selectUserCallMessage(@Param("mhost") String mhost, @Param("userid") String userid) throws Exception;
	public void updateUserCallMessage(UserCallMessage usercallmessage) throws Exception;
	public void insertUserCallMessage(UserCallMessage usercallmessage) throws Exception;
	/**
	 * Binds the user as userId, while selectUserCallMessage binds userid.
	 */
	public int updateCallOption(@Param("mhost") String mhost, @Param("userId")String userid, @Param("call_option")String call_option) ;
}
