/*
 * Declares MyBatis calls for access IP log rows: inserting one, listing recent entries, fetching a
 * paged range and counting danger accesses. The three read calls take the table name as a
 * parameter, so the caller chooses the log table on every call, while insertAccessIp takes only
 * the bean.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.AccessIpLogBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface AccessMapper {
    void insertAccessIp(AccessIpLogBean accessIpLog) throws Exception;

    /**
     * This call filters by a UserInfo, a danger flag, a country code and a start day, and
     * lineCount is handed to the statement as a plain int.
     */
    List<AccessIpLogBean> selectAccessLogList(@Param("tableName") String tableName,
                                                    @Param("userInfo") UserInfo userInfo,
                                                    @Param("isDanger") boolean isDanger,
                                                    @Param("countrycode") String countrycode,
                                                    @Param("startday") String startday,
                                                    @Param("lineCount") int lineCount) throws Exception;

    /**
     * The start and end values bound the rows returned, and detailCond is passed as a single
     * String.
     */
    List<AccessIpLogBean> getAccessIpLogList(@Param("tableName") String tableName,
                                           @Param("userInfo") UserInfo userInfo,
                                           @Param("detailCond") String detailCond,
                                           @Param("start") int start,
                                           @Param("end") int end) throws Exception;

    /**
     * Takes mhost and userid as separate Strings instead of the UserInfo used by the list queries,
     * and returns an int count.
     */
    int getDangerAccessIp(@Param("tableName") String tableName,
                          @Param("mhost") String mhost,
                          @Param("userid") String userid,
                          @Param("countrycode") String countrycode,
                          @Param("startDate") String startDate,
                          @Param("endDate") String endDate);
}
