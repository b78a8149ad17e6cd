/*
 * Declares MyBatis mapper calls that record, list and delete mailbox shares, keyed by mail host
 * plus either the owner's directory key or the share recipient.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.database.domain.ShareMailBoxBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface ShareMailboxMapper {
    /**
     * Takes the bean unannotated, so the statement reads its properties by bare name; the void
     * return drops the affected-row count.
     */
    public void insertShareMailBox(ShareMailBoxBean obj) ;
    public void deleteShareMailBoxForDirkey(@Param("mhost") String mhost, @Param("userid") String userid, @Param("dirkey") String dirkey) ;
    public List<UserInfoBean> getShareMailboxListForDirkey(@Param("mhost") String mhost, @Param("userid") String userid, @Param("dirkey") String dirkey) ;
    public ShareMailBoxBean getShareMailboxForUser(@Param("mhost") String mhost, @Param("share_user") String share_user, @Param("share_no") int share_no) ;
    public List<ShareMailBoxBean> getShareMailboxListForUser(@Param("mhost") String mhost, @Param("share_user") String share_user) ;
}
