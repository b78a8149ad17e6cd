/*
 * Declares the MyBatis mapper for mail attachment rows; every method takes tableName, so one set
 * of statements serves whichever table the caller names.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.MailAttachBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface MailAttachMapper
{
	// 메일 첨부파일 추가
    public void insertMailAttach(@Param("tableName") String tableName, @Param("attach") MailAttachBean attach);
    
	// 메일 첨부파일 원본 데이터 삭제
    public void deleteAttachByMailKey(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("mail_key") String mail_key);
    
    /**
     * Takes only tableName and userInfo, so this statement receives no mail_key.
     */
    public void deleteAttachByUser(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo);

	// 메일 첨부파일 리스트를 가져온다
    public List<MailAttachBean> getMailAttachList(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("mail_key") String mail_key, @Param("filename") String filename);
}
