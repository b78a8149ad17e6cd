package com.solvaro.sensmail.web.app.webmail.config.service;

import com.ibm.icu.text.SimpleDateFormat;
import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.security.ImSecurityLib;
import com.solvaro.sensmail.common.filedb.dao.ImFileDBDAO;
import com.solvaro.sensmail.common.filedb.dao.ImFileDBDAOFactory;
import com.solvaro.sensmail.web.app.webmail.config.form.AllowCountryForm;
import com.solvaro.sensmail.web.app.webmail.config.form.UpdatePasswordForm;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.ServiceConfig;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.CapacityInfoBean;
import com.solvaro.sensmail.web.database.domain.CountryCodeBean;
import com.solvaro.sensmail.web.database.domain.DirectoryBean;
import com.solvaro.sensmail.web.database.domain.DivBean;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.mapper.CapacityMapper;
import com.solvaro.sensmail.web.database.mapper.ConfigMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.exception.ConfigException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.solvaro.sensmail.web.module.jcryption.JCryptionService;
import com.solvaro.sensmail.web.module.user.UserService;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import javax.servlet.ServletContext;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ConfigService {

    @Autowired
    protected JCryptionService jCryptService;

    private final Logger logger = LoggerFactory.getLogger(ConfigService.class);

    protected static String INSERT_MODE = "1";
    protected static String UPDATE_MODE = "2";
    protected static String DELETE_MODE = "3";

    @Autowired
    protected MailService mailService;


    @Autowired
    protected UserInfoMapper userInfoMapper;

    @Autowired
    protected ConfigMapper configMapper;

    @Autowired
    protected UserService userService;

    @Autowired
    protected DomainService domainService;

    @Autowired
    protected CapacityMapper capacityMapper;

    @Autowired
    protected ServletContext servletContext;

    public void updateMailCountForAll(UserSessionInfo userInfo) throws ConfigException {
        String mhost = userInfo.getMhost();
        String userid = userInfo.getUserid();

        try {
            List<DirectoryBean> directoryList = mailService.getMailBoxEachCountInfo(userInfo);
            // clear directory info
            configMapper.updateDirectoryCountInit(mhost, userid);

            for(DirectoryBean dir : directoryList) {
                configMapper.updateDirectoryCount(mhost, userid, dir.getMailcount(),
                        dir.getNewmailcount(), dir.getMailsize(), dir.getUkey());
            }


            long totalMailSize = 0L;
            for (DirectoryBean directory : directoryList) {
                totalMailSize = totalMailSize + directory.getMailsize();
            }
            userService.updateMailCurrSize(mhost, userid, totalMailSize);


        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }
    }

    public void updatePassword(String mhost, String userId, String pwd_type, UpdatePasswordForm form, String prvKeyStr) throws Exception {

        if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId) || !(userInfoMapper.isExistUser(mhost, userId) > 0)) {
            throw new ConfigException(1000);
        }

        String password = form.getPassword();
        String newPassword = form.getNewPassword();
        String secuLevel = form.getSecuLevel();

        if (StringUtils.isEmpty(password) || StringUtils.isEmpty(newPassword)
                ) {
            throw new ConfigException(1000);
        }

        if(!form.getNewPassword().equals(form.getConfirmPassword()))
            throw new ConfigException(6012);

        UserInfoBean userInfo = userInfoMapper.getUserInfo(mhost, userId);


        // AES use
        if (ImsConstant.SSL_TYPE == 3) {
            password = jCryptService.deCrypt(prvKeyStr, form.getEncAESKey(), password);
            newPassword = jCryptService.deCrypt(prvKeyStr, form.getEncAESKey(), newPassword);
        }
        String old_password = ImSecurityLib.makePassword(pwd_type, password, false);
        String dbPassword = userInfo.getPasswd();
        if (!old_password.equals(dbPassword)) {
            throw new ConfigException(6001);
        }
        userService.updatePassword(mhost, userId, pwd_type, newPassword, secuLevel);
    }

    public int updatePop3AccessDatenCodes(String mhost, String userid, String ukey,
                                          int resultCode, String messageCode, Date access_time) throws Exception {
        return configMapper.updatePop3AccessDatenCodes(mhost, userid, ukey, resultCode, messageCode, access_time);
    }

    public int updatePop3Codes(String mhost, String userid, String ukey, int resultCode, String messageCode) throws Exception {
        return configMapper.updatePop3Codes(mhost, userid, ukey, resultCode, messageCode);
    }

    public void initDirectoryIsNewmail(String mhost, String userid) throws ConfigException {
        try {
            configMapper.updateDirectoryIsNewMailInit(mhost, userid);
        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }
    }

    public boolean hasSafeList(String mhost, String userId, String email, String fromDomain) throws ConfigException {
        int cnt = 0;
        try {
            cnt = configMapper.getSafeListCount(mhost, userId, email, fromDomain);
        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }
        if (cnt > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void addBaseMailBox(String mhost, String userId) throws Exception {

        final String[] defaultMailBox = {"Inbox", "Drafts", "Sent", "Trash", "Spam", "Work","Auth","Tome","Forever"};

        ImFileDBDAO sqliteDAO = ImFileDBDAOFactory.getDAO();
        if (ImsConstant.USE_FILEDB) {  // while USE_FILEDB is false, no additional process is done
            sqliteDAO.createDatabase(mhost, userId);
        }

        DirectoryBean dir = null;

        ServiceConfig serviceConfig = (ServiceConfig) servletContext.getAttribute("service");


        try {
            for (int i = 0; i < defaultMailBox.length; i++) {

                if(!ImsConstant.USE_FOREVERFOLDER && defaultMailBox[i].equals("Forever")) continue;

                if (!ImsConstant.USE_WORKFOLDER && defaultMailBox[i].equalsIgnoreCase("Work")) continue;

                dir = new DirectoryBean();
                String dirkey = defaultMailBox[i] + "_" + userId;
                dir.setUkey(dirkey);
                dir.setDirname(defaultMailBox[i]);
                dir.setUserid(userId);

                dir.setMhost(mhost);
                dir.setDir_type("S");

                int del_time = 0;
                dir.setDel_time(del_time);

                configMapper.insertDirectory(dir);
                if (ImsConstant.USE_FILEDB) {  // while USE_FILEDB is false, no additional process is done
                    sqliteDAO.createMailbox(mhost, userId, dirkey);
                }
            }
        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - base folder maker error", errorId);
            throw new CommonException(1019);
        }
    }

    protected boolean isExistAutoDiv(DivBean div) throws ConfigException {
        boolean result = false;

        int cnt = configMapper.existMailAutoDiv(div);
        if (cnt > 0) result = true;

        return result;
    }

    public long getMaxFileSize(String mhost, String userId, boolean unlimit) throws ConfigException {
        UserInfoBean bean = null;
        long fileSize = 0;
        long mboxSize = 0;
        long usageSize = 0;
        long maxFileSize = 0;

        try {
            if (unlimit) {
                fileSize = 1048576000;
            } else {
                // group quota takes precedence when the domain belongs to a capacity group
                DomainInfoBean domain = domainService.getDomainInfo(mhost);

                if (!ImsConstant.IS_PACKAGE && domain != null && StringUtils.isNotEmpty(domain.getCapgroup_id())) {
                    CapacityInfoBean capa = capacityMapper.getCapacityInfoByMhost(mhost);

                    if (capa != null && capa.getUse_quota() != 1) {
                        mboxSize = capa.getTot_size() * 1024L;
                        usageSize = capa.getCurr_size();
                    }
                }

                if (mboxSize == 0) {
                    bean = this.userService.getUserInfo(mhost, userId);
                    mboxSize = bean.getMboxsize() * 1024L;
                    usageSize = bean.getCurrsize();
                }

                maxFileSize = mboxSize - usageSize;
                if (maxFileSize > 524288000) {
                    fileSize = 1048576000;
                } else {
                    fileSize = maxFileSize;
                }
            }
        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }
        return fileSize;
    }


    public int deleteAllDataByMhost(String mhost) throws Exception {
        if (!ImCheckUtil.isNotEmpty(mhost)) {
            logger.error("Argument is mhost = {}", mhost);
            throw new ConfigException(1000);
        }

        configMapper.deleteImsDirByMhost(mhost);
        configMapper.deleteImsDivByMhost(mhost);
        configMapper.deleteImsDenyByMhost(mhost);
        configMapper.deleteImsRssByMhost(mhost);
        configMapper.deleteImsSafelistByMhost(mhost);
        configMapper.deletePop3ByMhost(mhost);
        configMapper.deleteQuickMenuByMhost(mhost);


        return 1;
    }


    public List<CountryCodeBean> getCountryCode() throws ConfigException {

        List<CountryCodeBean> countryCodeList = new ArrayList<CountryCodeBean>();
        try {
            countryCodeList = configMapper.getCountryData();


        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }

        return countryCodeList;
    }

    public AllowCountryForm getAllowCountryForm(String mhost, String userId, AllowCountryForm form) throws ConfigException {
        List<CountryCodeBean> getUserCountryList = null;

        List<CountryCodeBean> countryCodeList = getCountryCode();

        List<CountryCodeBean> userAllowCountryList = new ArrayList<CountryCodeBean>();
        CountryCodeBean countryCode;
        String getCountryArray = "";

        int userTotal = -1;
        try {
            userTotal = configMapper.getUserAllowCountryCnt(mhost, userId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        int domainTotal = -1;
        try {
            domainTotal = configMapper.getDomainAllowCountryCnt(mhost);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        int total = userTotal + domainTotal;


        ImPage pageInfo = new ImPage(form.getCpage(), form.getPageSize(), total, 10);

        try {
            getUserCountryList = configMapper.getUserAllowCountryInfo(mhost, userId, pageInfo.getStart(), pageInfo.getEnd());
        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }

        CountryCodeBean bean;

        String allowCountryName = "";
        int getUserCountryListSize = getUserCountryList.size();
        for (int i = 0; i < getUserCountryListSize; i++) {
            countryCode = getUserCountryList.get(i);

            for (int j = 0; j < countryCodeList.size(); j++) {


                bean = countryCodeList.get(j);

                if (countryCode.getCountry_code().equals(bean.getCountry_code())) {
                    if (StringUtils.isEmpty(bean.getKorea_name())) {
                        allowCountryName = bean.getCountry_name();
                        countryCode.setCountry_name(allowCountryName);
                    } else {
                        allowCountryName = bean.getCountry_name() + "(" + bean.getKorea_name() + ")";
                        countryCode.setCountry_name(allowCountryName);
                    }

                    break;

                }
            }
            userAllowCountryList.add(countryCode);
            if (getCountryArray != "") {
                getCountryArray = getCountryArray + ";" + countryCode.getCountry_code();
            } else {
                getCountryArray = countryCode.getCountry_code();
            }
        }


        List<CountryCodeBean> getDomainCountryList = null;

        List<CountryCodeBean> domainAllowCountryList = new ArrayList<CountryCodeBean>();

        String getDomainCountryArray = "";
        try {


            getDomainCountryList = configMapper.getDomainAllowCountry(mhost, pageInfo.getStart(), pageInfo.getEnd());


        } catch (Exception e) {
            logger.error("ERROR : " + e);

            throw new ConfigException(1019);
        }

        String domainAllowCountryName = "";
        int getDomainCountryListSize = getDomainCountryList.size();
        for (int i = 0; i < getDomainCountryListSize; i++) {
            countryCode = getDomainCountryList.get(i);

            for (int j = 0; j < countryCodeList.size(); j++) {


                bean = countryCodeList.get(j);

                if (countryCode.getCountry_code().equals(bean.getCountry_code())) {
                    if (StringUtils.isEmpty(bean.getKorea_name())) {
                        domainAllowCountryName = bean.getCountry_name();
                        countryCode.setCountry_name(domainAllowCountryName);
                    } else {
                        domainAllowCountryName = bean.getCountry_name() + "(" + bean.getKorea_name() + ")";
                        countryCode.setCountry_name(domainAllowCountryName);
                    }

                    break;

                }
            }
            domainAllowCountryList.add(countryCode);
            if (getDomainCountryArray != "") {
                getDomainCountryArray = getCountryArray + ";" + countryCode.getCountry_code();
            } else {
                getDomainCountryArray = countryCode.getCountry_code();
            }
        }

        form.setAllowCountryList(userAllowCountryList);
        form.setCountryList(countryCodeList);
        form.setImPage(pageInfo);
        form.setAllowCountryCodeArr(getCountryArray);


        form.setDomainAllowCountryList(domainAllowCountryList);

        return form;


    }

    public void addAllowCountryCode(String mhost, String userId, String countryCode) throws Exception {
        configMapper.addUserAllowCountryCode(mhost, userId, countryCode, null, null, 1);
    }


    public int addAllowCountryCode(String mhost, String userid, AllowCountryForm form) throws Exception {

        String country_code = form.getCountryCode();
        String start_date = form.getStart_date();
        String end_date = form.getEnd_date();
        int use = form.getUse();
        int ret = allowCountryFormCheck(form);
        if (ret == 1) {
            configMapper.addUserAllowCountryCode(mhost, userid, country_code, start_date, end_date, use);
        }
        return ret;

    }

    public int updateAllowCountryCode(String mhost, String userid, AllowCountryForm form) throws Exception {
        String country_code = form.getCountryCode();
        String start_date = form.getStart_date();
        String end_date = form.getEnd_date();
        int use = form.getUse();
        int ret = allowCountryFormCheck(form);
        if (ret == 1) {
            configMapper.updateUserAllowCountryCode(mhost, userid, country_code, start_date, end_date, use);
        }
        return ret;
    }

    @Transactional
    public void deleteAllowCountryCode(String mhost, String userid, String[] codekeys) throws Exception {
        for (String ckey : codekeys) {
            configMapper.deleteUserAllowCountryCode(mhost, userid, ckey);
        }
    }

    private int allowCountryFormCheck(AllowCountryForm form) throws Exception {
        String start_date = form.getStart_date();
        String end_date = form.getEnd_date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        format.setLenient(false);
        Date startDateFormat = format.parse(start_date);
        Date endDateFormat = format.parse(end_date);
        Calendar startDateCal = Calendar.getInstance();
        startDateCal.setTime(startDateFormat);
        Calendar endDateCal = Calendar.getInstance();
        endDateCal.setTime(endDateFormat);

        logger.debug("startDateCal--" + startDateCal.getTime());
        logger.debug("endDateCal--" + endDateCal.getTime());

        if (endDateCal.equals(startDateCal) || endDateCal.after(startDateCal)) {
            startDateCal.add(Calendar.MONTH, 4);
            if (startDateCal.after(endDateCal)) {
                return 1;
            } else {
                return 3;
            }
        } else {
            return 2;
        }
    }

    @Transactional
    public int procUserAllowCountryCode(String mhost, String userId, String country_code, String start_date, String end_date, String codeKey, int use, String work_mode) throws Exception {

        String[] countryCodeArray;
        int cnt = 0;
        if (!StringUtils.isEmpty(start_date) || !StringUtils.isEmpty(end_date)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            format.setLenient(false);
            Date startDateFormat = format.parse(start_date);
            Date endDateFormat = format.parse(end_date);
            Calendar startDateCal = Calendar.getInstance();
            startDateCal.setTime(startDateFormat);
            Calendar endDateCal = Calendar.getInstance();
            endDateCal.setTime(endDateFormat);
            logger.debug("startDateCal--" + startDateCal.getTime());
            logger.debug("endDateCal--" + endDateCal.getTime());
            if (!(endDateCal.equals(startDateCal)) && !(endDateCal.after(startDateCal))) {
                return 5;
            }
            startDateCal.add(Calendar.MONTH, 3);
            if (!startDateCal.after(endDateCal)) {
                return 4;
            }
        }


        if (work_mode.equals(INSERT_MODE)) {
            cnt = configMapper.addUserAllowCountryCode(mhost, userId, country_code, start_date, end_date, use);
        } else if (work_mode.equals(UPDATE_MODE)) {
            cnt = configMapper.updateUserAllowCountryCode(mhost, userId, country_code, start_date, end_date, use);
        } else if (work_mode.equals(DELETE_MODE)) {
            if (codeKey == null || codeKey.equals(""))
                throw new ConfigException(1000);

            countryCodeArray = codeKey.split(",");
            logger.debug("countryCodeArray :{}, codeKey :{}", countryCodeArray, codeKey);

            for (String ckey : countryCodeArray) {
                cnt = configMapper.deleteUserAllowCountryCode(mhost, userId, ckey);
            }
        }

        return cnt;
    }


    public void setPasswordAllowCountryCode(String mhost, String userId, String pwdType, String password, String prvKeyStr, String encAESKey) throws Exception {

        if (StringUtils.isEmpty(password)) {
            throw new ConfigException(1000);
        }

        // AES use
        if (ImsConstant.SSL_TYPE == 3) {
            password = jCryptService.deCrypt(prvKeyStr, encAESKey, password);
        }

        password = ImSecurityLib.makePassword(pwdType, password, false);

        UserInfoBean userInfo = null;
        try {
            userInfo = userInfoMapper.getUserInfo(mhost, userId);
        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }

        // the allow-country password must differ from the login password
        String dbPassword = userInfo.getPasswd();
        if (password.equals(dbPassword)) {
            throw new ConfigException(6017);
        }

        try {
            userInfoMapper.updateAllowPassword(mhost, userId, password);
        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }

        return;
    }


    /**
     * @param mhost
     * @param userId
     * @return user info
     */
    public UserInfoBean getUserinFoCall(String mhost, String userId) throws ConfigException {
        UserInfoBean userinfo = null;
        try {
            return userInfoMapper.getUserInfo(mhost, userId);
        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId, ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }
    }


}
