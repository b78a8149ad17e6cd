/*
 * Declares database operations to insert, fetch by key, and delete uploaded-file records as
 * UploadFileBean.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.database.domain.UploadFileBean;

import org.mybatis.spring.annotation.MapperScan;

/**
 * 파일 업로드 Mapper
 */
@MapperScan
public interface UploadFileMapper {
    public void insertUploadFile(UploadFileBean param) ;

    /**
     * The ukey identifies the record here and in deleteUploadFile.
     */
    public UploadFileBean getUploadFile(String ukey) ;
    
    public void deleteUploadFile( String ukey ) ;

}
