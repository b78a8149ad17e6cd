/*
 * Maps MyBatis calls for spam filtering data: keyword conditions per host, blocked IPs, blocked
 * addresses and SMTP relay rights. The condition, IP and address groups each pair a count query
 * with a paged list that takes the same search arguments plus an ImPage, so a screen can show a
 * total and one page together.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.SmtpRightBean;
import com.solvaro.sensmail.web.database.domain.SpamAddressBean;
import com.solvaro.sensmail.web.database.domain.SpamDivBean;
import com.solvaro.sensmail.web.database.domain.SpamIpBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface SpamMapper {
    /**
     * Has the same signature as the method in SystemInfoMapper, yet MyBatis binds each interface
     * to its own statement namespace, so the two can run different SQL.
     */
    public List<SmtpRightBean> getSmtpRightList( @Param("mhost") String mhost, @Param("srch_keyword") String srch_keyword, @Param("imPage") ImPage imPage);
    public int getSpamConditionCount( @Param("selectDomain") String selectDomain, @Param("searchText") String searchText, @Param("mhost") String mhost ) ;
    public List<SpamDivBean> getSpamConditionList( @Param("selectDomain") String selectDomain, @Param("searchText") String searchText, @Param("orderbysql") String orderbysql, @Param("mhost") String mhost, @Param("imPage") ImPage imPage ) ;
    /**
     * Returns an int count rather than a boolean, as do the other isExist methods, so callers
     * choose how to read a nonzero result.
     */
    public int isExistSpamCondition( @Param("target") int target, @Param("keyword") String keyword, @Param("mhost") String mhost, @Param("id") int id) ;
    public int insertSpamCondition( @Param("spam") SpamDivBean spam) ;
    public int updateSpamCondition( @Param("spam") SpamDivBean spam) ;
    public SpamDivBean getSpamCondition(@Param("id") int id) ;
    /**
     * Takes the id as a String while getSpamCondition takes an int, so callers must convert
     * between them.
     */
    public int deleteSpamCondition( @Param("id") String id) ;
    public int updateMhostAllSpamDiv( ) ;
    public int deleteSpamDiv( @Param("mhost") String mhost) ;
    public int getSpamIpCount( @Param("searchKeyword") String searchKeyword) ;
    public List<SpamIpBean> getSpamIpList( @Param("searchKeyword") String searchKeyword, @Param("imPage") ImPage imPage) ;
    public int isExistSpamIp( @Param("ip") String ip) ;
    public int insertSpamIp( @Param("ip") SpamIpBean obj) ;
    public int deleteSpamIp( @Param("ip") String ip) ;
    public int getSpamAddrCount(@Param("searchKeyword") String searchKeyword) ;
    public List<SpamAddressBean> getSpamAddrList( @Param("searchKeyword") String searchKeyword, @Param("imPage") ImPage imPage) ;
    public List<SpamDivBean> isUseAllSpamTrue( @Param("mhost") String mhost ) ;
    public List<SpamDivBean> isUseAllSpamFalse( @Param("mhost") String mhost ) ;
    public int isExistSpamAddr( @Param("email") String email, @Param("domain") String domain) ;
    public int insertSpamAddr( @Param("email") String email) ;
    public int updateSpamAddr( @Param("email") String email, @Param("newEmail") String newEmail) ;
    public int updateSpamDivCnt( @Param("id") int id ) ;
    public int deleteSpamAddr( @Param("email") String email ) ;
}
