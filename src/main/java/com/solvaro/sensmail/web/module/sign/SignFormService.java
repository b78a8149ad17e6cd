/*
 * Manages a user's mail signatures through SignMapper and keeps the default signature and
 * signature position on the user records through UserInfoMapper. Inserts and updates run the
 * content through the lucy XssFilter when ImsConstant.USE_XSS_FILTER is set, using a configured
 * rules file if it exists and the library default otherwise. deleteSign clears the user's default
 * signature when that signature is among those deleted. updateSignConfig writes the default
 * signature and the position in one transaction.
 */
package com.solvaro.sensmail.web.module.sign;

import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.database.domain.SignBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoOptionBean;
import com.solvaro.sensmail.web.database.mapper.SignMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.nhncorp.lucy.security.xss.XssFilter;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SignFormService {

    private Logger logger = LoggerFactory.getLogger(SignFormService.class);

    @Autowired
    private SignMapper signMapper;

    @Autowired
    private UserInfoMapper userInfoMapper;

    /**
     * Thin pass-throughs to SignMapper, each scoped by mhost and userid so one user cannot address
     * another's signatures by key.
     */
    public String getContent(String mhost, String userid, String sign_key) throws Exception {
        return signMapper.getContent(mhost, userid, sign_key);
    }

    public SignBean getSign(String mhost, String userid, String sign_key) throws Exception {
        return signMapper.getSign(mhost, userid, sign_key);
    }

    public List<SignBean> getSignList(String mhost, String userid) throws Exception {
        return signMapper.getSignList(mhost, userid);
    }

    /**
     * Builds a new SignBean with a fresh key from ImUtils.makeKey(24), optionally filters the
     * content, passes it through stringCutterByte with limit 16000 and the database charset,
     * stamps the current time and inserts it.
     */
    public void insertSign(String mhost, String userid, String subject, String content) throws Exception {
        SignBean sign = new SignBean();
        sign.setMhost(mhost);
        sign.setUserid(userid);
        sign.setSign_key(ImUtils.makeKey(24));
        sign.setSubject(subject);
        if (ImsConstant.USE_XSS_FILTER) {
            XssFilter xssFilter = null;

            boolean isExtendConfigFile = false;
            // The rules file path comes from the "xss.config" entry of the "filter" profile
            // section. An empty value silently selects the default filter.
            String xssFilterConfigFilePath = ImConfLoaderEx.getInstance().getProfileString("filter", "xss.config");
            if (StringUtils.isNotEmpty(xssFilterConfigFilePath)) {
                File xssFilterConfigFile = new File(xssFilterConfigFilePath);
                // A path that is set but missing on disk is logged as an error, and the default
                // filter is used instead of failing the insert.
                if (xssFilterConfigFile.exists()) {
                    isExtendConfigFile = true;
                } else {
                    logger.error("XSS FILTER CONFIG FILE NOT EXIST - PATH : {}", xssFilterConfigFilePath);
                }
            }

            if (isExtendConfigFile) {
                xssFilter = XssFilter.getInstance(xssFilterConfigFilePath);
            } else {
                xssFilter = XssFilter.getInstance();
            }

            content = xssFilter.doFilter(content);
        }

        // Runs after the XSS filter, so any limit applies to the filtered text, which may be
        // longer than the input.
        content = ImStringUtil.stringCutterByte(content, 16000, ImsConstant.DATABASE_CHARSET);
        sign.setContent(content);
        sign.setRegdate(new Date());
        signMapper.insertSign(sign);
    }

    /**
     * Applies the same filter choice as insertSign, then updates the row identified by mhost,
     * userid and sign_key. Only those fields plus subject and content are set on the bean, and no
     * stringCutterByte call or regdate is applied here.
     */
    public void updateSign(String mhost, String userid, String sign_key, String subject, String content) throws Exception {
        SignBean sign = new SignBean();
        sign.setMhost(mhost);
        sign.setUserid(userid);
        sign.setSign_key(sign_key);
        sign.setSubject(subject);
        if (ImsConstant.USE_XSS_FILTER) {
            XssFilter xssFilter = null;

            boolean isExtendConfigFile = false;
            String xssFilterConfigFilePath = ImConfLoaderEx.getInstance().getProfileString("filter", "xss.config");
            if (StringUtils.isNotEmpty(xssFilterConfigFilePath)) {
                File xssFilterConfigFile = new File(xssFilterConfigFilePath);
                if (xssFilterConfigFile.exists()) {
                    isExtendConfigFile = true;
                } else {
                    logger.error("XSS FILTER CONFIG FILE NOT EXIST - PATH : {}", xssFilterConfigFilePath);
                }
            }

            if (isExtendConfigFile) {
                xssFilter = XssFilter.getInstance(xssFilterConfigFilePath);
            } else {
                xssFilter = XssFilter.getInstance();
            }

            content = xssFilter.doFilter(content);
        }
        sign.setContent(content);
        signMapper.updateSign(sign);
    }

    /**
     * When called through the Spring proxy, every delete and any reset of the default signature
     * commit or roll back together.
     */
    @Transactional
    public void deleteSign(String mhost, String userid, String... sign_keys) throws Exception {
        // delete default sign

        UserInfoBean userInfo = userInfoMapper.getUserInfo(mhost, userid);
        // Read once before the loop. If getUserInfo returns null, this throws before anything is
        // deleted.
        String default_sign = userInfo.getSign();

        // With no keys, nothing is deleted, but the user info is still read.
        for (String key : sign_keys) {
            logger.debug("delete sign : {}", key);
            signMapper.deleteSign(mhost, userid, key);
            // When a deleted key equals the stored default, the user's sign is set to "" so it no
            // longer points at a removed row. For example, keys "k1","k2" with default "k2" reset
            // the default once.
            if (StringUtils.isNotEmpty(default_sign) && default_sign.equals(key)) {
                UserInfoBean updateUserInfo = new UserInfoBean();
                updateUserInfo.setMhost(mhost);
                updateUserInfo.setUserid(userid);
                updateUserInfo.setSign("");
                userInfoMapper.updateUserInfo(updateUserInfo);
            }
        }
    }

    /**
     * Both updates share one transaction, so a failure in the second also undoes the first under
     * Spring's default rollback rules.
     */
    @Transactional
    public void updateSignConfig(String mhost, String userid, String default_sign, String sign_position) throws Exception {
        // A null default is stored as "", which clears the user's default signature rather than
        // leaving it unchanged.
        if (default_sign == null) {
            default_sign = "";
        }

        // update default_sign
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setMhost(mhost);
        userInfoBean.setUserid(userid);
        userInfoBean.setSign(default_sign);
        userInfoMapper.updateUserInfo(userInfoBean);

        // update sign_position
        UserInfoOptionBean userInfoOptionBean = new UserInfoOptionBean();
        userInfoOptionBean.setMhost(mhost);
        userInfoOptionBean.setUserid(userid);
        // Integer.parseInt throws NumberFormatException for null or non-numeric text. "2" stores
        // 2, while "top" fails after the default signature update has already run in the
        // transaction.
        userInfoOptionBean.setSign_position(Integer.parseInt(sign_position));
        userInfoMapper.updateUserInfoOption(userInfoOptionBean);
    }

}
