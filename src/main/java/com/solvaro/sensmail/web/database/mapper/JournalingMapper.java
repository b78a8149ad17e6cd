package com.solvaro.sensmail.web.database.mapper;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

/**
 * 저널링 대하여..
 */
@MapperScan
public interface JournalingMapper
{
	/** 저널링 옵션 설정 */
	public int insertJournaling(@Param("mhost")String mhost, @Param("from")String from, @Param("to")String to, @Param("isactive")String isactive) throws Exception;
	
	/** 저널링 체크 */
	public int  isExistJournaling(@Param("mhost")String mhost)throws Exception;
	
	/** 저널링 삭제 */
	public int deleteJournaling(@Param("mhost")String mhost);
}
