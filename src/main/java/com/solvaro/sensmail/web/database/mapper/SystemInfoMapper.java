/*
 * Maps MyBatis calls for system administration: mail server connections, named limit values, SMTP
 * send statistics, connection and sending-domain logs, and SMTP relay rights. Each int-returning
 * update, add or delete yields the affected-row count, while getSmtpRealStatCnt and
 * getSmtpRightCount count what the matching list queries return for the same arguments.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.ConnectStateBean;
import com.solvaro.sensmail.web.database.domain.LimitValueBean;
import com.solvaro.sensmail.web.database.domain.SendDomainStateBean;
import com.solvaro.sensmail.web.database.domain.ServerConnectBean;
import com.solvaro.sensmail.web.database.domain.SmtpRightBean;
import com.solvaro.sensmail.web.database.domain.SmtpSendStatisticsBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface SystemInfoMapper {
	public List<ServerConnectBean> getServerList();
	public ServerConnectBean getServerInfo(@Param("ip") String ip, @Param("port") int port);
	public List<LimitValueBean> getLimitValueList();
	public String getWebMasterEmail();
	/**
	 * The bean is bound as limit, so the statement reads limit-prefixed properties; deletion
	 * instead goes by the limit_type string alone.
	 */
	public int updateLimitValue( @Param("limit") LimitValueBean limit);
	public int addLimitValue( @Param("limit") LimitValueBean limit);
	public int deleteLimitValue( @Param("limit_type") String limit_type );
	public List<SmtpSendStatisticsBean> getSmtpOldStat( @Param("mhost") String mhost, @Param("selDate") String selDate );
	public List<SmtpSendStatisticsBean> getSmtpRealStat( @Param("mhost") String mhost, @Param("selDate") String selDate ) ;
	public int getSmtpRealStatCnt( @Param("mhost") String mhost, @Param("selDate") String selDate ) ;
	/**
	 * Takes year and month as ints, while getConnectStateYearList returns the years as Strings.
	 */
	public List<ConnectStateBean> getConnectStateMonthList( @Param("log_year") int log_year , @Param("log_month")int log_month ) ;
	public List<String> getConnectStateYearList() ;
	public List<SendDomainStateBean> getSendDomainState(@Param("mhost") String mhost, @Param("logdate") String logdate, @Param("type") String type ) ;
	public int getSmtpRightCount( @Param("mhost") String mhost, @Param("srch_keyword") String srch_keyword ) ;
	public List<SmtpRightBean> getSmtpRightList( @Param("mhost") String mhost, @Param("srch_keyword") String srch_keyword, @Param("imPage") ImPage imPage) ;
	public int deleteSmtpRights(@Param("id") String id) ;
	public SmtpRightBean getSmtpRightInfo(@Param("mhost") String mhost, @Param("ip_id") String ip_id, @Param("stype") String stype) ;
	/**
	 * Unlike the other writes here it takes the bean unannotated, reading bare property names, and
	 * returns nothing, so no row count reaches the caller.
	 */
	public void addSmtpRights(SmtpRightBean smtpRight) ;
	
}
