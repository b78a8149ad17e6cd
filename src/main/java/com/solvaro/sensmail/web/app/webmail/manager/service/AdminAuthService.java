/*
 * Spring service that creates, updates, deletes and lists administrator permission groups through
 * UserInfoMapper, and turns a group's stored option strings into an AdminPermission. A group is
 * one row with a ukey from ImUtils.makeKey(24), plus zero or more option rows that share that
 * ukey. insertAuth and updateAuth write the group row and its option rows inside one
 * @Transactional method. updateAuth replaces all of a group's options with the ones in the form.
 * Input problems raise AdminException before any write is made.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.app.webmail.manager.form.AdminAuthForm;
import com.solvaro.sensmail.web.common.model.AdminPermission;
import com.solvaro.sensmail.web.database.domain.AdminAuthBean;
import com.solvaro.sensmail.web.database.domain.AdminAuthOptionBean;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.AdminException;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AdminAuthService {

    private Logger logger = LoggerFactory.getLogger(AdminAuthService.class) ;

    @Autowired
    protected UserInfoMapper userInfoMapper;

    /**
     * 관리자 권한 정보를 가져온다.
     *
     * @param ukey 권한 고유번호
     * @return AdminAuthBean
     */
    public AdminAuthBean getAuthInfo(String ukey) throws Exception {
        // Plain delegate to the mapper. getPermission relies on this method for the option list it
        // translates.
        return userInfoMapper.getAuthInfo(ukey) ;
    }

    /**
     * 관리자 그룹을 추가한다.
     *
     * @param adminForm 관리자 그룹 화면정보
     * @throws Exception
     */
    @Transactional
    public void insertAuth(AdminAuthForm adminForm) throws Exception {
        String auth_name = adminForm.getAuthName() ;

        // An empty name (null or "") is rejected with code 1000 before the duplicate check, so the
        // mapper is never asked about an empty name.
        if(StringUtils.isEmpty(auth_name)){
            throw new AdminException(1000);
        }
        // Passes null as the second argument here, whereas updateAuth passes the group's own ukey.
        if(userInfoMapper.isExistAuthName(auth_name,null) > 0){
            throw new AdminException(3030);
        }

        // The key is generated once and reused for the group row and for every option row, which
        // is what links the options to the group.
        String ukey = ImUtils.makeKey(24) ;

        AdminAuthBean authBean = new AdminAuthBean() ;

        authBean.setUkey(ukey) ;
        authBean.setAuth_name(auth_name) ;
        // regdate is set to the current time on insert, and updateAuth resets it on every edit.
        authBean.setRegdate(new Date()) ;

        userInfoMapper.insertAuth(authBean) ;

        List<String> optionList = adminForm.getOptionList() ;
        // The group row is inserted before its options. Null or empty entries are skipped, so
        // blank slots in the form never become option rows.
        for(String option : optionList) {
            logger.debug("optionList : {}", option);
            if(StringUtils.isEmpty(option)){
                continue;
            }

            AdminAuthOptionBean optionBean = new AdminAuthOptionBean() ;
            optionBean.setUkey(ukey) ;
            optionBean.setAuth_option(option) ;

            userInfoMapper.insertAuthOption(optionBean) ;
        }
    }

    /**
     * 관리자 그룹을 수정한다.
     *
     * @param adminForm
     * @throws Exception
     */
    @Transactional
    public void updateAuth(AdminAuthForm adminForm) throws Exception{

        if(StringUtils.isEmpty(adminForm.getAuthName())){
            throw new AdminException(1000);
        }
        // Uses the same empty-name and duplicate-name checks as insertAuth, except that the
        // group's own ukey is passed to the duplicate query.
        if(userInfoMapper.isExistAuthName(adminForm.getAuthName(),adminForm.getUkey()) > 0){
            throw new AdminException(3030);
        }

        // The stored bean is loaded and only its name and regdate are changed, so every other
        // column keeps its stored value when updateAuth writes it back.
        AdminAuthBean authBean = userInfoMapper.getAuthInfo(adminForm.getUkey());
        authBean.setAuth_name(adminForm.getAuthName());
        authBean.setRegdate(new Date());

        userInfoMapper.updateAuth(authBean);
        // All existing options are deleted and then rebuilt from the form. For example, a group
        // stored with BOARD and SMS, edited with the form options SMS and "", ends up with SMS
        // only.
        userInfoMapper.deleteAuthOption(adminForm.getUkey());

        List<String> optionList = adminForm.getOptionList() ;
        for(String option : optionList){
            logger.debug("optionList : {}", option);
            if(StringUtils.isEmpty(option)){
                continue;
            }
            AdminAuthOptionBean optionBean = new AdminAuthOptionBean();
            optionBean.setUkey(adminForm.getUkey());
            optionBean.setAuth_option(option);

            userInfoMapper.insertAuthOption(optionBean);
        }
    }

    /**
     * 관리자 그룹을 삭제한다.
     *
     * @param delUkeys 관리자 그룹 고유번호 배열
     * @throws Exception
     */
    @Transactional
    public void deleteAuth(String[] delUkeys) throws Exception {
        // A null or empty array is rejected with code 1000. Otherwise each ukey is passed to
        // deleteAuth in turn, one mapper call per key.
        if(delUkeys == null || delUkeys.length == 0) {
            throw new AdminException(1000);
        }
        for(String ukey : delUkeys) {
            userInfoMapper.deleteAuth(ukey);
        }
    }

    /**
     * 관리자 그룹 리스트를 가져온다.
     * @return
     * @throws Exception
     */
    public List<AdminAuthBean> getAuthList() throws Exception{
        // Returns every group in one list with no paging.
        return  userInfoMapper.getAuthListNoPaging();
    }

    /**
     * 메뉴 접근 권한을 가져온다.
     * @param  auth_ukey 관리자 권한 KEY
     * @return admin 메뉴 권한 체크 DTO
     * @throws Exception
     */
    public AdminPermission getPermission(String auth_ukey) throws Exception {

        // Flags are only ever set to true here; any option the group lacks leaves its flag at the
        // default that AdminPermission gives it.
        AdminPermission permission = new AdminPermission();

        AdminAuthBean authInfo = getAuthInfo(auth_ukey);

        if(authInfo.getOptionList() != null) {
            for(String option : authInfo.getOptionList()) {

                // Matching is exact and case-sensitive. Unrecognized strings are ignored, and a
                // repeated option just sets the same flag again. Some option names differ from
                // their setters: FILTERING sets filter and PUBLICADDRESS sets address.
                if(option.equals("BOARD")) {
                    permission.setBoard(true) ;
                }else if(option.equals("FILTERING")) {
                    permission.setFilter(true) ;
                }else if(option.equals("OPTION")) {
                    permission.setOption(true) ;
                }else if(option.equals("PUBLICADDRESS")) {
                    permission.setAddress(true) ;
                }else if(option.equals("SMS")) {
                    permission.setSms(true);
                }else if(option.equals("STATE")) {
                    permission.setState(true);
                }else if(option.equals("WEBHARD")) {
                    permission.setWebhard(true);
                }else if(option.equals("USER")) {
                    permission.setUser(true) ;
                }
            }
        }

        return permission;
    }
}
