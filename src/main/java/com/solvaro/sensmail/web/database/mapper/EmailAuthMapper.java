/*
 * MyBatis mapper for email verification records, looked up and deleted either by type, mhost,
 * userId and email or by ukey plus an auth key. Inserts take the bean wrapped as emailAuth.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.database.domain.EmailAuthBean;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface EmailAuthMapper {
  public int insertEmailAuth(@Param("emailAuth") EmailAuthBean emailAuth);
  
  public int deleteEmailAuth(@Param("type") int type, @Param("mhost") String mhost, @Param("userId") String userId, @Param("email") String email);
  
  public int deleteEmailAuthByUkeyAndAuthKey(@Param("ukey") String ukey, @Param("auth_key") String authKey);
  
  public EmailAuthBean getEmailAuth(@Param("type") int type, @Param("mhost") String mhost, @Param("userId") String userId, @Param("email") String email);
  
  /**
   * authKey is bound as auth_key. The method returns null when no row matches.
   */
  public EmailAuthBean getEmailAuthByUkeyAndAuthKey(@Param("ukey") String ukey, @Param("auth_key") String authKey);
}
