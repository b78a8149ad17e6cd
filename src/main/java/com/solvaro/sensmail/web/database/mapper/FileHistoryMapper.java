/*
 * MyBatis mapper for file history records: per-domain and per-user listings with search and
 * paging, single-file lookups and updates by ukey, download counters and a total size per domain.
 * Each list method pairs with a count method on the same filters, without sorting or start and
 * end. Inserts and whole-record updates take the bean wrapped as fileHistory, so their SQL reads
 * fileHistory.field.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.database.domain.FileHistoryBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface FileHistoryMapper {
  public int deleteByUserInfo(@Param("mhost") String mhost, @Param("userId") String userId);

  /**
   * getFileManagementCount takes the same mhost, fileType, searchOption and searchText, without
   * sortOption, start and end.
   */
  public List<FileHistoryBean> getFileManagementList(
      @Param("mhost") String mhost, 
      @Param("fileType") int fileType, 
      @Param("searchOption") String searchOption, 
      @Param("searchText") String searchText, 
      @Param("sortOption") String sortOption, 
      @Param("start") int start, 
      @Param("end") int end);

  public int getFileManagementCount(
      @Param("mhost") String mhost, 
      @Param("fileType") int fileType, 
      @Param("searchOption") String searchOption, 
      @Param("searchText") String searchText);

  /**
   * The user is bound as userid here, while deleteByUserInfo and getFileListByUserInfo bind it as
   * userId.
   */
  public List<FileHistoryBean> getFileList(
      @Param("mhost") String mhost, 
      @Param("userid") String userid, 
      @Param("fileType") int fileType, 
      @Param("searchText") String searchText, 
      @Param("start") int start,
      @Param("end") int end);

  public List<FileHistoryBean> getFileListByUserInfo(@Param("mhost") String mhost, @Param("userId") String userId);

  public int countFileList(@Param("mhost") String mhost, 
      @Param("userid") String userid, 
      @Param("fileType") int fileType, 
      @Param("searchText") String searchText);

  public FileHistoryBean getFileInfo(@Param("mhost") String mhost, 
      @Param("userid") String userid, 
      @Param("ukey") String ukey);
      
  public int insertFileHistory(@Param("fileHistory") FileHistoryBean fileHistoryBean);
  
  /**
   * Only the ukey is passed, so the statement computes the new count itself and callers need not
   * read the old one first. appendCurrentDownCount works the same way.
   */
  public int incrementDownloadCount(@Param("ukey") String ukey);

  public int updateBackupState(@Param("ukey") String ukey, @Param("backup_state") int backup_state);
  
  public int updateMaxDownCount(@Param("ukey") String ukey, @Param("maxDownCount") int maxDownCount);
  
  public int appendCurrentDownCount(@Param("ukey") String ukey);
  
  public FileHistoryBean getFileInfoByUkey(@Param("ukey") String ukey);
  
  public int deleteFileInfoByUkey(@Param("ukey") String ukey);
  
  /**
   * Returns a long, so large totals fit. A domain with no rows must still yield a number from the
   * SQL, or the primitive return makes the call throw.
   */
  public long getTotalFileHistorySize(@Param("mhost") String mhost);
  
  public int updateFileInfoByUkey(@Param("fileHistory") FileHistoryBean fileHistoryBean);

  public int updateFileHistoryForMail(@Param("fileHistory") FileHistoryBean fileHistoryBean);
}
