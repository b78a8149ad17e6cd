/*
 * MyBatis mapper for domain administration: domain records and options, aliases, product-code
 * entries per tenant, paid IMAP/POP3 state and usage totals. Domain-level rows are keyed by mhost
 * and tenant-level counts by tenantid, and some statements take both. Paged lists take an ImPage
 * bound as page, so their SQL reads page.field. Each is paired with a count method that takes the
 * same searchText where the list uses one. The count and total methods return a primitive int or
 * long, so their SQL must always yield a value; a NULL aggregate makes MyBatis throw rather than
 * return zero.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.DomainInfoAliasBean;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.domain.DomainOptionInfo;
import com.solvaro.sensmail.web.database.domain.PaidImapPop3Bean;
import com.solvaro.sensmail.web.database.domain.ProductCodeBean;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface DomainInfoMapper {
  public int updateAccountManage(@Param("sleep_term") int sleep_term, @Param("del_delay") int del_delay, @Param("sleep_opt") int sleep_opt, @Param("mhost") String mhost);

  public int deleteDomainAliasInfo(@Param("mhost") String mhost);

  /**
   * The array is bound whole as aliases for the SQL to iterate over. No mhost is passed, so the
   * statement receives only the alias names.
   */
  public int deleteDomainAliasInfoByAlias(@Param("aliases") String[] aliases);

  public int deleteDomainInfo(@Param("mhost") String mhost);

  /**
   * Takes the same mhost, product_code and tenantid as deleteDomainMasterPCode, plus startdate as
   * an extra filter.
   */
  public int deleteDomainPCode(@Param("mhost") String mhost, @Param("product_code") String product_code, @Param("tenantid") String tenantid, @Param("startdate") Date startdate);

  public int deleteDomainMasterPCode(@Param("mhost") String mhost, @Param("product_code") String product_code, @Param("tenantid") String tenantid);

  public List<DomainInfoBean> getAHostList();

  public List<String> checkAhostTableExist(@Param("ahost") String ahost);

  public List<DomainInfoAliasBean> getDomainAlias(@Param("page") ImPage page);

  public int getDomainAliasCount();

  public List<String> getDomainAliasNameList(@Param("mhost") String mhost);

  public int getDomainCount(@Param("searchText") String searchText);

  public int getPaidPop3ImapCount(@Param("searchText") String searchText);

  public DomainInfoBean getDomainInfo(@Param("mhost") String mhost);

  /**
   * Returns a single String, which is null when no row matches, for the column named by field.
   */
  public String getDomainSimpleInfo(@Param("mhost") String mhost, @Param("field") String field);

  public String getDomainOptionSimpleInfo(@Param("mhost") String mhost, @Param("field") String field);

  public DomainInfoBean getDomainInfoByWhost(@Param("whost") String whost);

  public List<DomainInfoBean> getDomainList();

  public List<DomainInfoBean> getDomainListByPaging(@Param("searchText") String searchText, @Param("page") ImPage page);

  public List<PaidImapPop3Bean> getPaidPop3ImapListByPaging(@Param("searchText") String searchText, @Param("page") ImPage page);

  public List<ProductCodeBean> getDomainListForUnlimit(@Param("tenantid") String tenantid);

  public int getNewTable();

  public int getSumDomainUserSize();

  /**
   * Wrapped as domainInfo, so the SQL reads domainInfo.field, whereas updateDomain takes
   * DomainInfoBean bare and reads plain names.
   */
  public int insertDomain(@Param("domainInfo") DomainInfoBean domainBean);

  public int insertDomainAlias(@Param("domainInfoAlias") DomainInfoAliasBean domainAliasBean);

  /**
   * Wrapped as domainOption, unlike updateDomainOption, which takes the bean bare.
   */
  public int insertDomainOption(@Param("domainOption") DomainOptionInfo domainOptionInfo);

  /**
   * Inserts using the same mhost, product_code, tenantid and startdate that isExistDomainPCode and
   * deleteDomainPCode match on.
   */
  public int insertDomainPCode(@Param("mhost") String mhost, @Param("product_code") String product_code, @Param("tenantid") String tenantid, @Param("count") int count, @Param("startdate") Date startdate, @Param("ismain") String ismain);

  /**
   * Master-level counterpart keyed by mhost, product_code and tenantid. isExistMasterDomain checks
   * by mhost and tenantid.
   */
  public int insertMasterDomain(@Param("mhost") String mhost, @Param("product_code") String product_code, @Param("tenantid") String tenantid, @Param("limitcount") int limitcount, @Param("regdate") Date regdate);

  public int isExistDomain(@Param("mhost") String mhost);

  public int isExistDomainPCode(@Param("mhost") String mhost, @Param("product_code") String product_code, @Param("tenantid") String tenantid, @Param("startdate") Date startdate);

  public int isExistPCode(@Param("mhost") String mhost, @Param("product_code") String product_code, @Param("tenantid") String tenantid);

  public int isExistImapPop3Domain(@Param("tenantid") String tenantid);

  public int isExistMasterDomain(@Param("mhost") String mhost, @Param("tenantid") String tenantid);

  public int isExistMasterDomainByTenantId(@Param("tenantid") String tenantid);

  /**
   * The Java parameter tenantId is bound as tenantid.
   */
  public int isExistMainPcodeDomain(@Param("mhost") String mhost, @Param("tenantid") String tenantId);

  /**
   * The statement id is this exact case-sensitive name, capital P included.
   */
  public int PcodeDomainCount(@Param("tenantid") String tenantid);

  public int isExistDomainPCodeAll(@Param("mhost") String mhost, @Param("product_code") String product_code, @Param("tenantid") String tenantid);

  public int isExistDomainInfoAlias(@Param("alias") String alias);

  public int updateDomain(DomainInfoBean domainBean);

  public int updateDomainOption(DomainOptionInfo domainOptionInfo);

  public int updateDomainUserCount(@Param("mhost") String mhost, @Param("userCount") int userCount);

  /**
   * The new limitcount is applied by tenantid only, with no mhost.
   */
  public int updateMasterLimitCount(@Param("limitcount") int limitcount, @Param("tenantid") String tenantid);

  public int updateUnlimitUserCount(@Param("mhost") String mhost, @Param("count") int count);

  public int updateRestrictAttach(@Param("mhost") String mhost, @Param("extension") String extension);

  public int updateIsDeleted(@Param("mhost") String mhost, @Param("is_deleted") String is_deleted);

  public int updateUseAllSpamAllDomain(@Param("mhost") String mhost, @Param("allSpamFlag") int allSpamFlag);

  public int updateSmsInfo(@Param("use_sms") int use_sms, @Param("domain") String domain, @Param("dkey") String dkey);

  public int updateDeleteDayOfUnApproved(@Param("mhost") String mhost, @Param("del_day") int del_day);

  public int enableUnpaidMaster(@Param("tenantid") String tenantid);

  public int disableUnpaidMaster(@Param("tenantid") String tenantid);

  public int insertPaidImapPop3(@Param("tenantid") String tenantid, @Param("productid") String productid);

  public int deletePaidImapPop3(@Param("tenantid") String tenantid);

  public int paidImapPop3(@Param("tenantid") String tenantid);

  public int unpaidImapPop3(@Param("tenantid") String tenantid);

  public int updateOptionOfUnApproved(@Param("mhost") String mhost, @Param("filtering_option") int filtering_option);

  public int getUnlimitUserCountForTenantid(@Param("tenantid") String tenantid);

  public int getUnlimitLimitCountForTenantid(@Param("tenantid") String tenantid);

  /**
   * The ForDomain variants take both tenantid and mhost, while the ForTenantid ones take tenantid
   * alone.
   */
  public int getUnlimitUserCountForDomain(@Param("tenantid") String tenantid, @Param("mhost") String mhost);

  public int getUnlimitCurrCountForDomain(@Param("tenantid") String tenantid, @Param("mhost") String mhost);

  public int getUnlimitCurrCountForTenantid(@Param("tenantid") String tenantid);

  public List<DomainInfoBean> getDomainListByNoCapacity();

  /**
   * The selectTotal methods return long, so sums past the int range fit. A SUM over a domain with
   * no rows has to come back as a number, or the primitive return makes the call throw.
   */
  public long selectTotalMailSize(@Param("mhost") String mhost);

  public long selectTotalMBoxSize(@Param("mhost") String mhost);

  public long selectTotalMailCount(@Param("mhost") String mhost);

  public long selectTotalUserCount(@Param("mhost") String mhost);

  public long selectTotalAccessCount(@Param("mhost") String mhost);

  public long selectTotalWebhardSize(@Param("mhost") String mhost);

  /**
   * Each map is one result row keyed by column name. Generic types are erased at runtime, so
   * values keep whatever types JDBC returns despite the declared String.
   */
  public List<Map<String, String>> selectTotalSizeSpro();

  /**
   * Returns null when no alias matches.
   */
  public String getDomainByAlias(@Param("alias") String alias);

  /**
   * The Java parameter tenantId is bound as tenantId in camel case, unlike the tenantid used
   * elsewhere in this interface.
   */
  public String getMhostFromTenantId(@Param("tenantId") String tenantId);
}
