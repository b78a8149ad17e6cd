package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.LatestReceiverBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

/**
 * 최근 수신자 
 */
@MapperScan
public interface LatestReceiverMapper
{
	// 최근 수신자 리스트를 가져온다
    public List<LatestReceiverBean> getList(@Param("userInfo") UserInfo userInfo);
	
	// 최근 수신자 추가
    public void add(LatestReceiverBean latestReceiver);
    
	// 최근 수신자 삭제
    public void delete(@Param("userInfo") UserInfo userInfo, @Param("ukey") String ukey);

}
