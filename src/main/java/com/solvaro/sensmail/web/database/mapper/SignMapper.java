/*
 * Maps MyBatis calls that read, list, insert, update and delete a user's signatures, each keyed by
 * mail host, user id and signature key.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.database.domain.SignBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface SignMapper {
    public SignBean getSign(@Param("mhost") String mhost, @Param("userid") String userid, @Param("sign_key") String sign_key) ;
    /**
     * Returns a single String for the same key that getSign uses to load the whole bean.
     */
    public String getContent(@Param("mhost") String mhost, @Param("userid") String userid, @Param("sign_key") String sign_key) ;
    public List<SignBean> getSignList(@Param("mhost") String mhost, @Param("userid") String userid) ;
    public void deleteSign(@Param("mhost") String mhost, @Param("userid") String userid, @Param("sign_key") String sign_key) ;
    public void updateSign(SignBean obj) ;
    public void insertSign(SignBean obj) ;
}
