/*
 * MyBatis mapper interface for a user's mail settings: deny and safe sender lists, directories,
 * dividing rules, POP3 accounts, RSS feeds, allowed country codes, redirects and bulk cleanup.
 * Each method runs one mapped SQL statement whose id is the method name, and nothing is kept
 * between calls. Most statements are scoped by mhost and a user id, and by a ukey when a single
 * row is meant. Searchable lists come as a count method plus a list method that take the same
 * mhost, user and searchText, the list adding start and end for the page, so a caller pairs the
 * two to size a pager.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.database.domain.CountryCodeBean;
import com.solvaro.sensmail.web.database.domain.DenyBean;
import com.solvaro.sensmail.web.database.domain.DirectoryBean;
import com.solvaro.sensmail.web.database.domain.DivBean;
import com.solvaro.sensmail.web.database.domain.Pop3Bean;
import com.solvaro.sensmail.web.database.domain.RedirectBean;
import com.solvaro.sensmail.web.database.domain.RssBean;
import com.solvaro.sensmail.web.database.domain.SafelistBean;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface ConfigMapper {
  public int existMailAutoDiv(DivBean divBean);
  
  public void deleteDenyByUkey(@Param("mhost") String mhost, @Param("userId") String userId, @Param("ukey") String ukey);
      
  public void deleteDenyByAddress(@Param("mhost") String mhost, @Param("userId") String userId, @Param("address") String address);

  public void deleteDirectoryByUkey(@Param("mhost") String mhost, @Param("userId") String userId, @Param("dirKey") String dirKey);
  
  /**
   * On insert, update and delete statements MyBatis returns the affected row count in an int, so 0
   * here means no row matched. The void deletes above discard that count.
   */
  public int deleteDivByUkey(@Param("mhost") String mhost, @Param("userId") String userId, @Param("ukey") String ukey);
  
  public int deleteImsDenyByMhost(@Param("mhost") String mhost);

  public int deleteImsDirByMhost(@Param("mhost") String mhost);

  /**
   * The whole list is bound as ukeyList for the SQL to iterate over. No mhost or user id is
   * passed, so the statement receives only these keys.
   */
  public int deleteImsDirShare(@Param("ukeyList") List<String> ukeyList);
  
  public int deleteImsDivByMhost(@Param("mhost") String mhost);

  public int deleteImsRssByMhost(@Param("mhost") String mhost);

  public int deleteImsSafelistByMhost(@Param("mhost") String mhost);
  
  public int deletePop3ByUkey(@Param("mhost") String mhost, @Param("userId") String userId, @Param("ukey") String ukey);

  public int deletePop3ByMhost(@Param("mhost") String mhost);
  
  public int deleteQuickMenuByMhost(@Param("mhost") String mhost);
  
  /**
   * The user is bound as userid in lower case, unlike the delete methods around it, so this
   * statement's SQL must use #{userid}.
   */
  public void deleteRssByUkey(@Param("mhost") String mhost, @Param("userid") String userid, @Param("ukey") String ukey);

  public void deleteSafelistByUkey(@Param("mhost") String mhost, @Param("userId") String userId, @Param("ukey") String ukey);
  
  /**
   * With a primitive int return, a select that yields no row or NULL makes MyBatis throw instead
   * of returning 0. The exist, count and max statements in this interface must therefore always
   * produce a number.
   */
  public int existDirectoryName(@Param("mhost") String mhost, @Param("userId") String userId, @Param("dirName") String dirName);

  public int existSafeData(@Param("mhost") String mhost, @Param("userId") String userId, @Param("email") String email);
  
  public int existDenyData(@Param("mhost") String mhost, @Param("userId") String userId, @Param("address") String address);
  
  /**
   * dirkey is bound in lower case here, while deleteDirectoryByUkey and
   * getPop3ListFotTargetMailbox bind dirKey, so each SQL statement must use its own spelling.
   */
  public int existDivData(@Param("mhost") String mhost, @Param("userId") String userId, @Param("target") String target, @Param("keyword") String keyword, @Param("dirkey") String dirkey, @Param("ukey") String ukey);
  
  public DenyBean getDeny(@Param("mhost") String mhost, @Param("userId") String userId, @Param("address") String address);
  
  public SafelistBean getSafeInfo(@Param("mhost") String mhost, @Param("userId") String userId, @Param("address") String address);
 
  public DenyBean getDenyByUkey(@Param("mhost") String mhost, @Param("userId") String userId, @Param("ukey") String ukey);  

  /**
   * Takes the same mhost, userId and searchText as getDenyList below, so the total matches the
   * rows that list pages through.
   */
  public int getDenyCount(@Param("mhost") String mhost, @Param("userId") String userId, @Param("searchText") String searchText);

  /**
   * start and end are passed unchanged to the SQL as the page window. Whether they are an offset
   * or a row range is decided by the mapped statement.
   */
  public List<DenyBean> getDenyList(
      @Param("mhost") String mhost, 
      @Param("userId") String userId,
      @Param("searchText") String searchText, 
      @Param("start") int start, 
      @Param("end") int end);
  
  public DirectoryBean getDirectoryForName(@Param("mhost") String mhost, @Param("userId") String userId, @Param("dirName") String dirName);
	
  public DirectoryBean getDirectoryInfo(@Param("mhost") String mhost, @Param("userId") String userId, @Param("ukey") String ukey);
	
  /**
   * dir_type is bound under its snake-case name. getDirectoryListOrderDirname takes identical
   * arguments and runs a separate statement.
   */
  public List<DirectoryBean> getDirectoryList(@Param("mhost") String mhost, @Param("userId") String userId, @Param("dir_type") String dir_type);
	
  public List<DirectoryBean> getDirectoryListOrderDirname(@Param("mhost") String mhost, @Param("userId") String userId, @Param("dir_type") String dir_type);

  public List<DirectoryBean> getDirectoryListUseLike(@Param("mhost") String mhost, @Param("userId") String userId, @Param("dirName") String dirName);
	
  /**
   * The parent key is bound as p_key here, while getMailBoxMaxOrd and getSubMailBox bind theirs as
   * pkey.
   */
  public int getSubDirectoryCount(@Param("mhost") String mhost, @Param("userid") String userid, @Param("p_key") String p_key);
	

  public DivBean getDiv(@Param("mhost") String mhost, @Param("userId") String userId, @Param("ukey") String ukey);
  
  /**
   * MyBatis keys statements by interface and method name, so this overload and the DivBean
   * overload further down share one mapped statement. Its SQL has to work with either argument
   * shape.
   */
  public DivBean getDivForKeyword(@Param("mhost") String mhost, @Param("userId") String userId, @Param("target") int target, @Param("keyword") String keyword);
  
  public List<DivBean> getDivList(@Param("mhost") String mhost, @Param("userId") String userId, @Param("searchText") String searchText);

  public List<SafelistBean> getListSafelist(
      @Param("mhost") String mhost, 
      @Param("userId") String userId,
      @Param("searchText") String searchText, 
      @Param("start") int start, 
      @Param("end") int end);	
    
  /**
   * Same filter as getListSafelist but without start and end, giving the total that list pages
   * through.
   */
  public int getCountSafelist(@Param("mhost") String mhost, @Param("userId") String userId, @Param("searchText") String searchText);

  public SafelistBean getSafeListByUkey(@Param("mhost") String mhost, @Param("userId") String userId, @Param("ukey") String ukey);

  /**
   * Two addresses are bound separately as email1 and email2, and the user is bound as userid in
   * lower case.
   */
  public int getCheckSafeList(@Param("mhost") String mhost, @Param("userid") String userid, @Param("email1") String email1, @Param("email2") String email2);
  
  /**
   * A maximum taken over no child rows still has to come back from the SQL as a number, or the
   * primitive int return makes the call throw.
   */
  public int getMailBoxMaxOrd(@Param("mhost") String mhost, @Param("userId") String userId, @Param("pkey") String pkey);
  
  public List <String> getPkeyDirectoryList(@Param("mhost") String mhost, @Param("userId") String userId);

  public Pop3Bean getPop3(@Param("mhost") String mhost, @Param("userId") String userId, @Param("ukey") String ukey);
  
  public Pop3Bean existCondPop3(@Param("pop3") Pop3Bean pop3Bean);
  
  public List<Pop3Bean> getPop3List(@Param("mhost") String mhost, @Param("userId") String userId);
  
  public List<Pop3Bean> getPop3ListFotTargetMailbox(@Param("mhost") String mhost, @Param("userId") String userId, @Param("dirKey") String dirKey);
  
  public RssBean getRss(@Param("mhost") String mhost, @Param("userid") String userid, @Param("ukey") String ukey);
	
  public List<RssBean> getRssList(@Param("mhost") String mhost, @Param("userid") String userid);
  
  public int getSafeListCount(@Param("mhost") String mhost, @Param("userId") String userId, @Param("email") String email, @Param("fromDomain") String fromDomain);

  /**
   * The only parameterless statement here, so its result is not scoped by host or user.
   */
  public List<CountryCodeBean> getCountryData();
  
  /**
   * Paged view of the user's allowed countries. getUserAllowCountryCnt gives the total, and
   * getUserAllowCountryList returns the full set without paging.
   */
  public List<CountryCodeBean> getUserAllowCountryInfo(@Param("mhost") String mhost, @Param("userId") String userId, @Param("start") int start, @Param("end") int end);
  
  public List<CountryCodeBean> getUserAllowCountryList(@Param("mhost") String mhost, @Param("userId") String userId);
  
  public int getUserAllowCountryCnt(@Param("mhost") String mhost, @Param("userId") String userId);
  
  public int getDomainAllowCountryCnt(@Param("mhost") String mhost);
  
  /**
   * Domain-level counterpart: getDomainAllowCountryCnt gives the total, and
   * getDomainAllowCountryListAll returns every row without the start and end window.
   */
  public List<CountryCodeBean> getDomainAllowCountry(@Param("mhost") String mhost, @Param("start") int start, @Param("end") int end);
  
  public List<CountryCodeBean> getDomainAllowCountryListAll(@Param("mhost") String mhost);
  
  public List<DirectoryBean> getSubMailBox(@Param("mhost") String mhost, @Param("userId") String userId, @Param("pkey") String pkey);
  
  public List<String> getUkeyDirectoryList(@Param("mhost") String mhost, @Param("userId") String userId, @Param("pkey") String pkey);

  /**
   * The insert and update methods that take a bare bean read its fields by plain name in the SQL,
   * and their int is the affected row count.
   */
  public int insertDeny(DenyBean denyBean);
    
  public int insertDirectory(DirectoryBean dirBean);
  
  public int insertDiv(DivBean divBean);
  
  public int insertPop3(Pop3Bean pop3Bean);

  public int insertRss(RssBean rssBean);
    
  public int insertSafelist(SafelistBean safeListBean);

  public int updateSafelist(SafelistBean safelistBean);
  
  public int updateDirDelTime(@Param("mhost") String mhost, @Param("userid") String userid, @Param("ukey") String ukey, @Param("del_time") int del_time);

  public int updateDirectory(DirectoryBean dirBean);

  public int updateDirectoryIsNewMailInit(@Param("mhost") String mhost, @Param("userid") String userid);

  public int updateDirOrder(@Param("mhost") String mhost, @Param("userid") String userid, @Param("ukey") String ukey, @Param("ord") int ord);
  
  public int updateDiv(DivBean divBean);

  public int updateDenyOne(DenyBean denyBean);

  /**
   * The Java parameter accessTime is bound as access_time. updatePop3Codes below writes the same
   * two codes without touching the time.
   */
  public int updatePop3AccessDatenCodes(@Param("mhost") String mhost, @Param("userid") String userid, @Param("ukey") String ukey, @Param("resultCode") int resultCode, @Param("messageCode") String messageCode, @Param("access_time") Date accessTime);

  public int updatePop3Codes(@Param("mhost") String mhost, @Param("userid") String userid, @Param("ukey") String ukey, @Param("resultCode") int resultCode, @Param("messageCode") String messageCode);

  public int updateOrdOfImsDir(@Param("mhost") String mhost, @Param("ukey") String ukey, @Param("ord") int ord);
  
  /**
   * Wrapped as pop3, like existCondPop3, so the SQL reads pop3.field rather than bare property
   * names.
   */
  public int updatePop3(@Param("pop3")Pop3Bean pop3Bean);
  
  public void updateDirectoryCountInit(@Param("mhost") String mhost, @Param("userid") String userid);
  
  /**
   * mailsize is a long while both counts are int, so a total size above 2147483647 still fits.
   */
  public void updateDirectoryCount(@Param("mhost") String mhost, @Param("userid") String userid, @Param("mailcount") int mailcount, @Param("newmailcount") int newmailcount, @Param("mailsize") long mailsize, @Param("ukey") String ukey);

  /**
   * countrycode, startDate and endDate are bound as country_code, start_date and end_date. The
   * dates travel as plain strings, so the caller passes them already formatted for the SQL.
   */
  public int addUserAllowCountryCode(@Param("mhost") String mhost, @Param("userid") String userid, @Param("country_code") String countrycode, @Param("start_date") String startDate, @Param("end_date") String endDate, @Param("use") int use);
  
  public int updateUserAllowCountryCode(@Param("mhost") String mhost, @Param("userid") String userid, @Param("country_code") String countrycode, @Param("start_date") String startDate, @Param("end_date") String endDate, @Param("use") int use);
  
  /**
   * Rows are removed by ckey, not by the country code that addUserAllowCountryCode takes.
   */
  public int deleteUserAllowCountryCode(@Param("mhost") String mhost, @Param("userId") String userId, @Param("ckey") String ckey);
  
  public int addDomainAllowCountryCode(@Param("mhost") String mhost, @Param("country_code") String countrycode);
  
  public int deleteDomainAllowCountryCode(@Param("mhost") String mhost, @Param("ckey") String ckey);

  public int getDivCount(@Param("mhost") String mhost, @Param("userid") String userid);
  
  /**
   * Shares its statement id with the four-argument getDivForKeyword above, because MyBatis does
   * not tell overloads apart.
   */
  public DivBean getDivForKeyword(DivBean divBean);
  
  public int updateOrdDivide(@Param("mhost") String mhost, @Param("userid") String userid, @Param("before_ord") int before_ord, @Param("after_ord") int after_ord);
  
  public int updateOrddivideByUkey(@Param("mhost") String mhost, @Param("userid") String userid, @Param("ukey") String ukey, @Param("ord") int ord);
  
  public int updateOrdDivideByCond(@Param("mhost") String mhost, @Param("userid") String userid, @Param("cond_ord") String cond_ord, @Param("ord") int ord, @Param("after_ord") String after_ord);
  
  public int updateOrdAfterDelete(@Param("mhost") String mhost, @Param("userid") String userid, @Param("ukey") String ukey);
  
  public List<RedirectBean> getRedirectList(@Param("mhost") String mhost, @Param("userid") String userid);
  
  public int addRedirect(RedirectBean redirectBean);
  
  /**
   * getRedirect and deleteRedirect select by redirect_key alone, with no mhost or user id.
   */
  public RedirectBean getRedirect(@Param("redirect_key") String redirect_key);
  
  public int updateRedirect(RedirectBean redirectBean);
  
  public int deleteRedirect(@Param("redirect_key") String redirect_key);
  
  public int getRedirectCount(@Param("redirect_key") String redirect_key, @Param("mhost") String mhost, @Param("userid") String userid, @Param("redirect_mailbox") String redirect_mailbox, @Param("filter_type") String filter_type, @Param("filter") String filter);
  
  /**
   * Each Clean delete takes only mhost and userid and returns no count. Each runs as its own
   * statement, so running several of them as one unit depends on the caller's transaction.
   */
  public void deleteDivClean(@Param("mhost") String mhost, @Param("userid") String userid);
  
  public void deleteRedirectClean(@Param("mhost") String mhost, @Param("userid") String userid);
  
  public void deleteDirClean(@Param("mhost") String mhost, @Param("userid") String userid);
  
  public void deleteSignClean(@Param("mhost") String mhost, @Param("userid") String userid);
  
  public void deleteAddrClean(@Param("mhost") String mhost, @Param("userid") String userid);
  
  public void deleteQuickmenuClean(@Param("mhost") String mhost, @Param("userid") String userid);
}
