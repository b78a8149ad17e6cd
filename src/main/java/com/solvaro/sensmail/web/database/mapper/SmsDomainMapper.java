/*
 * Maps MyBatis calls for per-domain SMS settings, looked up by dkey or domain and listed by mail
 * server, plus each user's latest-number records keyed by host and user.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.SmsDomainBean;
import com.solvaro.sensmail.web.database.domain.SmsLatestNumberBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface SmsDomainMapper {

    /**
     * The bean is bound under a name, so the statement must address its properties with the
     * smsLatestNumber prefix, not bare names; the int result is the affected-row count.
     */
    public int insertSmsLatestNumber(@Param("smsLatestNumber") SmsLatestNumberBean obj);

    public int insertSmsDomain(@Param("smsDomain") SmsDomainBean obj);

    public int updateSmsDomain(@Param("smsDomain") SmsDomainBean obj);

    public int deleteSmsDomain(@Param("dkey") String dkey);

    public int deleteSmsDomainByDomain(@Param("domain") String domain);


    public int deleteSmsLatestNumber(@Param("mhost") String mhost, @Param("ukey") String ukey);

    public SmsDomainBean getDomainInfo(@Param("dkey") String dkey);

    /**
     * Counts the rows that getDomainListByPage pages through for the same mailserver, so a pager
     * can size its pages.
     */
    public int getDomainCount(@Param("mailserver") String mailserver);

    public List<SmsDomainBean> getDomainListByPage(@Param("mailserver") String mailserver, @Param("imPage") ImPage imPage);

    public List<SmsDomainBean> getDomainList(@Param("mailserver") String mailserver);

    public List<SmsLatestNumberBean> getLastNumberList(@Param("mhost") String mhost, @Param("userid") String userid);

    public int updateSenderDiscountByDkey(@Param("dkey") String dkey);

    public int updateSmsSendCount(@Param("dkey") String dkey, @Param("sms_send_count") int sms_send_count);
}
