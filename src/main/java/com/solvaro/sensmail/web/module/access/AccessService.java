/*
 * Reads and writes per-protocol access IP logs and decides whether a login IP falls in an allowed
 * country. Log queries pick a table from a numeric type and list danger rows ahead of ordinary
 * ones, up to a row limit. An optional semicolon-separated country filter reaches the mapper as a
 * quoted SQL list. Country checks look the IP up with the GeoIP helper, then compare its code with
 * the domain's allowed countries and then the user's. Before that, entries that are switched off
 * or outside their start and end dates are dropped.
 */
package com.solvaro.sensmail.web.module.access;

import com.solvaro.common.util.ImTimeUtil;
import com.solvaro.sensmail.web.common.ImGeoIPLookup;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.AccessIpLogBean;
import com.solvaro.sensmail.web.database.domain.CountryCodeBean;
import com.solvaro.sensmail.web.database.mapper.AccessMapper;
import com.solvaro.sensmail.web.database.mapper.ConfigMapper;
import com.solvaro.sensmail.web.exception.ConfigException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.maxmind.geoip.Country;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONArray;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccessService {

    private Logger logger = LoggerFactory.getLogger(AccessService.class);
    @Autowired
    private AccessMapper accessMapper;
    @Autowired
    private ConfigMapper configMapper;


    /**
     * Returns up to lineCount rows from termDay days ago onward, with danger rows first and
     * ordinary rows filling the remainder; accessType selects the table as in getIpLogTableName.
     */
    public List<AccessIpLogBean> getAccessLogList(UserInfo userInfo, int accessType, 
                        String countryCode, int termDay, int lineCount) throws Exception{
        
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        
        // The start day is today minus termDay, formatted as yyyyMMdd with no time part, so
        // termDay 0 gives today.
        cal.add(Calendar.DATE, -termDay);
        String startDay = sdf.format(cal.getTime());
        
        List<AccessIpLogBean> accessLogList = new ArrayList<AccessIpLogBean>();
        
        List<AccessIpLogBean> dangerList = getAccessLogList(userInfo, accessType, true, startDay,
                                                                    countryCode, lineCount);
        
        accessLogList.addAll(dangerList);
        
        int dangerListCount = dangerList.size();
        
        // When danger rows already fill lineCount, no ordinary rows are fetched.
        if(dangerList != null && dangerListCount < lineCount) {
            // Only the unused quota is asked for, e.g. lineCount 20 with 7 danger rows requests at
            // most 13 ordinary rows.
            int max = lineCount - dangerListCount;
            List<AccessIpLogBean> accessList = getAccessLogList(userInfo, accessType, false, startDay,
                                                                                countryCode, max);
            accessLogList.addAll(accessList);
        }
        
        return accessLogList;
    }
    
    /**
     * Paged read of one log table; detailCond, start and end are passed to the mapper unchanged.
     */
    public List<AccessIpLogBean> getAccessIpLogList(UserInfo userInfo, int tableType, String detailCond, int start, int end) throws Exception{
        
        String tableName = getIpLogTableName(tableType);
        return accessMapper.getAccessIpLogList(tableName, userInfo, detailCond, start, end);
        
    }
    
    public JSONArray getAccessLogListWithJSON(UserInfo userInfo, int accessType,
            String countryCode, int termDay, int lineCount) throws Exception {
        // Same list as getAccessLogList, converted by json-lib into a JSON array built from the
        // beans' properties.
        return JSONArray.fromObject(getAccessLogList(userInfo, accessType, countryCode, termDay, lineCount));
    }
    
    
    /**
     * Records one access in the table chosen by type; a database failure is logged with an
     * error-trace id and not rethrown, so the caller carries on either way.
     */
    public void insertAccessIp(int type, String mhost, String userid, String ip, String countryCode, String countryName) {

        String tableName = getIpLogTableName(type);
        
        AccessIpLogBean accessIpLogBean = new AccessIpLogBean();
        accessIpLogBean.setTableName(tableName);
        accessIpLogBean.setMhost(mhost);
        accessIpLogBean.setUserid(userid);
        accessIpLogBean.setIp(ip);
        accessIpLogBean.setCountry(countryCode);
        accessIpLogBean.setCountry_name(countryName);
        
        try {
            accessMapper.insertAccessIp(accessIpLogBean);
        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - INSERT ACCESS IP ERROR", errorId);
        }
    }
    
    
    /**
     * Builds the SQL IN-list text for the country filter, then runs one pass (danger or ordinary)
     * against the chosen table.
     */
    private List<AccessIpLogBean> getAccessLogList(UserInfo userInfo, int tableType, boolean isDanger, 
            String startDay, String countrycodeList, int lineCount) throws Exception{
        
        String countrycode = null;
        
        StringBuffer sb = new StringBuffer();
        // A null or empty filter leaves countrycode null, so the mapper gets no country list.
        if(StringUtils.isNotEmpty(countrycodeList)) {
            String[] countryArr = countrycodeList.split(";");
            
            for(int i=0;i<countryArr.length;i++) {
                if(i>0) {
                    sb.append(",");
                }
                // Each code is escaped and wrapped in single quotes, with commas between them,
                // e.g. "KR;US" becomes " 'KR' , 'US' ".
                sb.append(" '").append(escapeLiteral(countryArr[i])).append("' ");
            }
            
            countrycode = sb.toString();
            
        }

        String tableName = getIpLogTableName(tableType);
        
        return accessMapper.selectAccessLogList(tableName, userInfo, 
                                                isDanger, countrycode, startDay, lineCount);

    }

    /**
     * Doubles every backslash and every single quote so the value stays inside its quoted literal,
     * e.g. a'b becomes a''b.
     */
    private static String escapeLiteral(String value) {
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Returns the mapper's count for this user, country and date range in the chosen table; unlike
     * insertAccessIp, a failure is logged with an error id and then rethrown.
     */
    public int getDangerAccessIp(String mhost, String userid, int type, String startDate, String endDate, String countryCode) throws Exception {
        
        int dangerAccessIpCount = 0;
        
        String tableName = getIpLogTableName(type);
        try {
            dangerAccessIpCount = accessMapper.getDangerAccessIp(tableName, mhost, userid, countryCode, startDate, endDate);
        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - getDangerAccessIp ERROR", errorId);
            throw e;
        }
        return dangerAccessIpCount;
    }
    
    /**
     * Maps protocol type to table as 2 smtp, 3 pop3, 4 imap and 5 mobile; any other value,
     * including 0, 1 or a negative number, falls back to the web table.
     */
    private String getIpLogTableName(int type) {
        String tableName = null;
        
        if(4 == type){
            tableName = "ims_imap_ip";
        }else if(5 == type){
            tableName = "ims_mobile_ip";
        }else if(3 == type){
            tableName = "ims_pop3_ip";
        }else if(2 == type){
            tableName = "ims_smtp_ip";
        }else{
            tableName = "ims_web_ip";
        }
        
        return tableName;
    }
    
    
    /**
     * 도메인 주소 허용 국가 코드 
     * @Method Name : getDomainAllowCountryCodeList
     * @param mhost
     * @return
     * @throws Exception
     */
    public List<CountryCodeBean> getDomainAllowCountryCodeList(String mhost) throws Exception {
        // Raw configured list, with no check of the use flag or dates.
        return configMapper.getDomainAllowCountryListAll(mhost);
    }
    
    /**
     * 시작, 종료 일자와 사용 컬럼까지 고려한 도메인 주소 허용 국가 코드 
     * @Method Name : getValidDomainAllowCountryCodeList
     * @param mhost
     * @return
     * @throws Exception
     */
    public List<CountryCodeBean> getValidDomainAllowCountryCodeList(String mhost) throws Exception{
        List<CountryCodeBean> domainCountryList = getDomainAllowCountryCodeList(mhost);
        
        return allowCountryCodeDateProcess(domainCountryList);
    }
    
    /**
     * 사용자 주소 이외 허용 국가 코드
     * @Method Name : getUserAllowCountryCodeList
     * @param mhost
     * @param userId
     * @return
     * @throws Exception
     */
    public List<CountryCodeBean> getUserAllowCountryCodeList(String mhost, String userId) throws Exception {
        return configMapper.getUserAllowCountryList(mhost, userId);
    }
    
    /**
     * 시작, 종료 일자와 사용 컬럼까지 고려한 사용자 주소 이외 허용 국가 코드
     * @Method Name : getValidUserAllowCountryCodeList
     * @param mhost
     * @param userId
     * @return
     * @throws Exception
     */
    public List<CountryCodeBean> getValidUserAllowCountryCodeList(String mhost, String userId) throws Exception {
        List<CountryCodeBean> userCountryList = getUserAllowCountryCodeList(mhost, userId);
        
        return allowCountryCodeDateProcess(userCountryList);
    }
    
    
    /**
     * 시작, 종료 시점 및 사용 상태 체크 
     * @Method Name : allowCountryCodeDateProcess
     * @param allowCountryList
     * @return
     */
    private List<CountryCodeBean>  allowCountryCodeDateProcess(List<CountryCodeBean> allowCountryList){
        // Builds a new list, so the input list is left unchanged.
        List<CountryCodeBean> resultCountryList = new ArrayList<CountryCodeBean>();
        
        Calendar now = Calendar.getInstance();

        for (CountryCodeBean countryCode : allowCountryList) {

            // A parse or lookup error drops only that entry after logging it, so one bad row does
            // not stop the rest from being checked.
            try {
                // 비사용 분기 
                if(countryCode.getUse() == 0){
                    logger.debug("USER ALLOW COUNTRY : DENY - {} , NO USE", countryCode.getCountry_code());
                    continue;    
                }
                
                // 시작 시점 전 분기 
                if(StringUtils.isNotEmpty(countryCode.getStart_date())){
                    // A yyyyMMdd start date counts from midnight of that day; an empty start date
                    // means no lower bound.
                    Date startDate = ImTimeUtil.getDateFromString(countryCode.getStart_date() + "000000", "yyyyMMddHHmmss");
                    Calendar compareCal = Calendar.getInstance();
                    compareCal.setTime(startDate);
                    
                    // At exactly the start instant the entry is kept, since before() is false.
                    if(now.before(compareCal)){
                        logger.debug("USER ALLOW COUNTRY : DENY - {} , BEFORE THEN {}", countryCode.getCountry_code(), countryCode.getStart_date());
                        continue;
                    }
                }
                
                // 종료 시점 후 분기 
                if(StringUtils.isNotEmpty(countryCode.getEnd_date())){
                    // An end date runs to 23:59:59 of that day, so the entry stays valid through
                    // its whole last day; an empty end date means no upper bound.
                    Date endDate = ImTimeUtil.getDateFromString(countryCode.getEnd_date() + "235959", "yyyyMMddHHmmss");
                    Calendar compareCal = Calendar.getInstance();
                    compareCal.setTime(endDate);
                    
                    if(now.after(compareCal)){
                        logger.debug("USER ALLOW COUNTRY : DENY - {} , AFTER THEN {}", countryCode.getCountry_code(), countryCode.getEnd_date());
                        continue;
                    }
                }
            } catch (Exception e) {
                String errorId = ErrorTraceLogger.log(e);
                logger.error("{} - Allow Contry Code Date Check Error" , errorId);
                continue;
            }
            
            // 모든 분기를 통과한 국가만 추가 
            resultCountryList.add(countryCode);
        }
        
        return resultCountryList;
    }
    
    /**
     * 유저 아이피가 사용 국가인지 체크 
     * @Method Name : allowCountryCheck
     * @param mhost
     * @param userid
     * @param ip
     * @return
     * @throws Exception
     */
    public boolean allowCountryCheck(String mhost, String userid, String ip) throws Exception{
        
        // With the feature flag off, every IP is allowed without a lookup.
        if(!ImsConstant.USE_ACCESS_ALLOW_COUNTRY){
            return true;
        }
        
        Country country = ImGeoIPLookup.getInstance().getCountry(ip);
        
        // An IP with no GeoIP result, or with the code "--", is allowed rather than denied.
        if(country == null || "--".equals(country.getCode())){
            return true;
        }
        
        // 도메인 등록 국가 먼저 체크 
        List<CountryCodeBean> domainAllowCountryList = getValidDomainAllowCountryCodeList(mhost);
        
        if(domainAllowCountryList != null){
            for (CountryCodeBean countryCode : domainAllowCountryList) {
                // Codes are compared case-insensitively; a domain match returns at once, and the
                // user list is not read.
                if(countryCode.getCountry_code().equalsIgnoreCase(country.getCode())){
                    return true;
                }
            }
        }
        
        
        // 도메인 등록 국가 다음 사용자 등록 국가 체크 
        List<CountryCodeBean> userAllowCountryList = getValidUserAllowCountryCodeList(mhost, userid);
        
        // User entries are checked only when no domain entry matched.
        if(userAllowCountryList != null){
            for (CountryCodeBean countryCode : userAllowCountryList) {
                if(countryCode.getCountry_code().equalsIgnoreCase(country.getCode())){
                    return true;
                }
            }
        }
        
        // Reaching here means neither list held the country; the denial is logged at info level
        // with the user id and country.
        logger.info("{} is DENY ALLOW COUNTRY IN {}({})", userid, country.getName(), country.getCode());
        return false;
    }
    
    /**
     * 아이피로 국가 코드 추출 
     * @Method Name : getIpCountry
     * @param ip
     * @return
     * @throws Exception
     */
    public String getIpCountry(String ip) throws Exception {
        // Empty string when the lookup finds nothing; otherwise the raw GeoIP code, including the
        // "--" value that allowCountryCheck lets through.
        String result = "";
        Country country = ImGeoIPLookup.getInstance().getCountry(ip);
        if(country != null){
            result = country.getCode();
        }
        
        return result;
    }
    
    /**
     * 국가 코드 삭제 
     * @Method Name : deleteAllowCountryCode
     * @param mhost
     * @param userId
     * @param countryCode
     * @throws Exception
     */
    public void deleteAllowCountryCode(String mhost, String userId, String countryCode) throws Exception {
        
        // A null or empty code throws ConfigException(1000) before any delete reaches the
        // database.
        if(StringUtils.isEmpty(countryCode)){
            throw new ConfigException(1000);
        }
        
        // Deletes the user-level entry keyed by domain, user id and code; domain-level entries are
        // not touched by this call.
        configMapper.deleteUserAllowCountryCode(mhost, userId, countryCode);
        
    }
}
