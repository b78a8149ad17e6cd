/*
 * MyBatis mapper for domain-manager data: per-domain extra info, limited accounts and
 * capacity-increase requests. Rows are scoped by mhost. Each paged list takes an ImPage bound as
 * page and pairs with a count method on the same mhost and searchText.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.EtcInfoBean;
import com.solvaro.sensmail.web.database.domain.LimitAccountBean;
import com.solvaro.sensmail.web.database.domain.RequestSizeupBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface DomainManagerMapper {
  /**
   * Uses the same requestSizeup wrapper name as insertRequestSizeup and updateRequestSizeupByUkey,
   * so all three read requestSizeup.field. It is still a separate statement from
   * updateRequestSizeupByUkey.
   */
  public void updateSizeupRequestByUkey(@Param("requestSizeup") RequestSizeupBean requestSB);
  
  /**
   * The array is bound whole as limitedArr and iterated within one mhost. deleteLimitedIdByMhost
   * takes only the mhost.
   */
  public int deleteLimitedId(@Param("mhost") String mhost, @Param("limitedArr") String[] limitedArr);
  
  public int deleteLimitedIdByMhost(@Param("mhost") String mhost);
  
  public EtcInfoBean getEtcInfo(@Param("mhost") String mhost);
  
  public int getLimitedIdCount(@Param("mhost") String mhost, @Param("searchText") String searchText);
  
  public List<LimitAccountBean> getLimitedIdList(@Param("page") ImPage page, @Param("mhost") String mhost, @Param("searchText") String searchText);
  
  public int insertEtcInfo(@Param("etcInfo") EtcInfoBean etcInfo);
  
  public int insertLimitedId(@Param("limitAccount") LimitAccountBean limitedAccount);
  
  /**
   * The Java parameter user_id is bound as userId.
   */
  public int isExistLimitedId(@Param("mhost") String mhost, @Param("userId") String user_id);
  
  public int updateEtcInfo(@Param("etcInfo") EtcInfoBean etcInfo);
  
  public int deleteEtcInfo(@Param("mhost") String mhost);
  
  // 용량 증설 요청 관련
  public int isRequestSizeup(@Param("mhost") String mhost, @Param("userid") String userid, @Param("requestType") String requestType);
  
  public void insertRequestSizeup(@Param("requestSizeup") RequestSizeupBean requestSizeupBean);
  
  public void updateRequestSizeupByUkey(@Param("requestSizeup") RequestSizeupBean requestSizeupBean);
  
  /**
   * Gives the total for getRequestSizeupList with the same mhost and searchText.
   */
  public int getCountRequestSizeupInfo(@Param("mhost") String mhost, @Param("searchText") String searchText);
  
  public List<RequestSizeupBean> getRequestSizeupList(
          @Param("mhost") String mhost, 
          @Param("searchText") String searchText,
          @Param("page") ImPage page);
  
  // 용량 증설 삭제 
  public int deleteSizeupInfo(@Param("mhost") String mhost, @Param("ukey") String ukey);
}
