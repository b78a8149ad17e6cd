/*
 * Maps MyBatis calls that page, count, insert and delete stored SMS contents per host and user.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.SmsContentBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface SmsMapper {
    /**
     * The user id is bound as userId in camel case, though the Java name is userid; the mapped
     * statement must use the bound name.
     */
    public List<SmsContentBean> getContentList(@Param("mhost") String mhost, @Param("userId") String userid, @Param("imPage") ImPage imPage);

    public int getContentCount(@Param("mhost") String mhost, @Param("userId") String userid);

    public int deleteContent(@Param("mhost") String mhost, @Param("userId") String userid, @Param("ukey") String ukey);

    /**
     * Deletes by host alone, wider than the user-scoped delete below.
     */
    public int deleteImsSmsContent(@Param("mhost") String mhost);

    public int deleteImsSmsContentByUserId(@Param("mhost") String mhost, @Param("userId") String userid);

    public int insertContent(@Param("smsContent") SmsContentBean smsContent);
}
