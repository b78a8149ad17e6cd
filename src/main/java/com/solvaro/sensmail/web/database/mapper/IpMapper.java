package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.database.domain.IpMapBean;
import com.solvaro.sensmail.web.database.domain.RelayHostBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface IpMapper
{
	/** 내부 메일서버 리스트 갯수 */ 
    public int getRelayHostCount(@Param("search_keyword") String search_keyword);
    
	/** 내부 메일서버 리스트 */
    public List<RelayHostBean> getRelayHostList(@Param("search_keyword") String search_keyword, @Param("start") int start, @Param("end") int end);
	    
	/** 내부 메일서버 등록 */
    public int insertRelayHost(@Param("ip") String ip, @Param("memo") String memo);
    
	/** 메일서버가 이미 존재하는지 체크 */
    public int isExistRelayHost(@Param("ip") String ip);
    
	/** 내부 메일서버 삭제 */
    public int deleteRelayHost(@Param("ip") String ip);
    
	/** ip map 갯수 */
    public int getIpMapCount(@Param("f_id") int f_id);

	/** ip map 리스트 */
    public List<IpMapBean> getIpMapList(@Param("start") int start, @Param("end") int end, @Param("f_id") int f_id);
    
	/** ip map 리스트  */
    public List<IpMapBean> getIpList(@Param("f_id") int f_id);

	/** ip map 등록	 */
    public int insertIpMap(@Param("ipMap") IpMapBean ipMap);
	    
	/** 아이피가 이미 등록되어 있는지 체크 */
    public int isExistIp(@Param("f_id") int f_id, @Param("ip") String ip);
    
	/** ipmap 삭제 */
    public int deleteIpMap(@Param("f_id") int f_id, @Param("ip") String ip);

	/** ip 우선순위 변경 */
    public int updateIpMapPrecedence(@Param("f_id") int f_id, @Param("ip") String ip, @Param("precedence") int precedence);

	/** 리스트의 아이피 정보 변경 */
    public void updateIpMapList(@Param("ipMap") IpMapBean ipMap);
}
