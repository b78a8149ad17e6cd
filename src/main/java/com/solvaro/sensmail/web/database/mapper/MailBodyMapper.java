/*
 * Declares the MyBatis mapper that inserts, reads and deletes a mail body by table, user and
 * mail_key.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.MailBodyBean;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface MailBodyMapper
{
	// 메일 본문 데이터 삭제
	public int deleteMailBody(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("mail_key") String mail_key);

	// 메일 본문 데이터 가져오기
	public MailBodyBean getMailBody(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("mail_key") String mail_key);

	// 메일 본문 데이터 추가
	public int insertMailBody(@Param("tableName") String tableName, @Param("mbody") MailBodyBean mbody);

}
