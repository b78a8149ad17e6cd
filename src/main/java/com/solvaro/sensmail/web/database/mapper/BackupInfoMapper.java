/*
 * Declares MyBatis calls to insert a BackupInfoBean and to delete backup info by its hkey.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.database.domain.BackupInfoBean;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface BackupInfoMapper {
    int insertBackupInfo(@Param("backupInfo")BackupInfoBean backupInfoBean);
    int deleteBackupInfo(@Param("hkey")String hkey);
}
