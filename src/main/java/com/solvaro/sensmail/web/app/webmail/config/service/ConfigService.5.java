package com.solvaro.sensmail.web.app.webmail.config.service;
import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.app.webmail.config.form.MailSetForm;
import com.solvaro.sensmail.web.app.webmail.config.form.MboxEmptyForm;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.DirectoryBean;
import com.solvaro.sensmail.web.database.domain.RssBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoOptionBean;
import com.solvaro.sensmail.web.database.domain.UserInfoOptionLangBean;
import com.solvaro.sensmail.web.database.mapper.ConfigMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.ConfigException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.logger.MailBoxRenameLogger;
import com.solvaro.sensmail.web.module.folder.Folder;
import com.solvaro.sensmail.web.module.rss.RssForm;
import com.solvaro.sensmail.web.module.user.UserService;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.io.SyndFeedInput;
import com.sun.syndication.io.XmlReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigService {
    private final Logger logger = LoggerFactory.getLogger(ConfigService.class);
    private static String ORDER_UP = "u";
    private static String ORDER_DOWN = "d";

    @Autowired protected MailService mailService;
    @Autowired protected UserInfoMapper userInfoMapper;
    @Autowired protected ConfigMapper configMapper;
    @Autowired protected UserService userService;

    public void updateSendPreview(UserInfo user, String sendPreview) throws Exception {
        if (user == null || !ImCheckUtil.isNotEmpty(sendPreview)) {
            throw new ConfigException(1000);
        }

        int send_preview = Integer.parseInt(sendPreview);
        String mhost = user.getMhost();
        String userId = user.getUserid();
        userService.updateSendPreview(mhost, userId, send_preview);
    }

    public MailSetForm getMailSetting(UserSessionInfo userSessionInfo) throws ConfigException {
        MailSetForm form = new MailSetForm();

        // 해당 사용자의 설정값을 불러온다.
        String mhost = userSessionInfo.getMhost();
        String userid = userSessionInfo.getUserid();
        String language = userSessionInfo.getLanguage();
        String mailType = "";

        UserInfoBean userInfo = userInfoMapper.getUserInfo(mhost, userid);
        UserInfoOptionBean option = userInfo.getOption();
        UserInfoOptionBean optionBean;
        try {
            optionBean = userService.getUserInfoOption(userSessionInfo.getMhost(), userSessionInfo.getUserid());
        } catch(Exception e){
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId,  ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }
        UserInfoOptionLangBean userInfoOptionLang = userInfoMapper.getUserInfoOptionLang(mhost, userid, language);
        // default setting when none exists
        if(userInfoOptionLang == null){
            userInfoOptionLang = new UserInfoOptionLangBean();
            userInfoOptionLang.setUserid(userid);
            userInfoOptionLang.setMhost(mhost);
            userInfoOptionLang.setChar_set("utf-8");
            userInfoOptionLang.setMail_type(mailType);
            userInfoOptionLang.setLanguage(language);
            try {
                userInfoMapper.insertUserInfoOptionLang(userInfoOptionLang);
            } catch(Exception e){
                String errorId = ErrorTraceLogger.log(e);
                logger.error("{} - {}:{}", errorId,  ErrorTraceLogger.getMethodName(e), e.getMessage());
                throw new ConfigException(1019);
            }
        }

        form.setTempSaveTime(option.getTempsave_time());
        form.setTrashEmpty(option.getTrash_empty());
        form.setMailCancelTime(option.getMail_cancel_time());
        form.setTimezone(optionBean.getTimezone());
        form.setCharSet(userInfoOptionLang.getChar_set());
        form.setBlockBody(option.getBlock_body());
        form.setUse_search_mbox(option.getUse_search_mbox());
        form.setUse_view_receiver(option.getUse_view_receiver());
        form.setSend_preview(option.getSend_preview());
        form.setUse_rss(option.getUse_rss());
        form.setUse_view_receiver_type(option.getUse_view_receive_type() != null ? option.getUse_view_receive_type():"0");  //null 대응
        form.setDefault_dateBundle(option.getDate_bundle());
        form.setUse_tab(option.getUse_tab());
        form.setUse_bigfile_password_option(option.getUse_bigfile_password_option());  //대용량 첨부파일 다운로드 비밀번호 옵션

        return form;
    }

    public void setMailSetting(UserSessionInfo userSessionInfo, MailSetForm form) throws Exception {
        String mhost = userSessionInfo.getMhost();
        String userid = userSessionInfo.getUserid();
        String language = userSessionInfo.getLanguage();
        String mailType = "";
        try{
            UserInfoBean userInfo = new UserInfoBean();
            userInfo.setMhost(mhost);
            userInfo.setUserid(userid);
            userInfo.setTimezone(form.getTimezone());
            if(form.getBlockBody() != null){
                userInfo.setBlock_body(form.getBlockBody());
            }


            userService.updateUserInfo(userInfo);
            userService.getUserInfoOption(userSessionInfo.getMhost(), userSessionInfo.getUserid());
            UserInfoOptionBean userInfoOptionBean = new UserInfoOptionBean();

            //사용자 설정 업데이트
            userInfoOptionBean.setMhost(userSessionInfo.getMhost());
            userInfoOptionBean.setUserid(userSessionInfo.getUserid());
            userInfoOptionBean.setTrash_empty(form.getTrashEmpty());
            userInfoOptionBean.setTempsave_time(form.getTempSaveTime());
            userInfoOptionBean.setMail_cancel_time(form.getMailCancelTime());
            userInfoOptionBean.setTimezone(form.getTimezone());
            userInfoOptionBean.setUse_search_mbox(form.getUse_search_mbox());
            userInfoOptionBean.setUse_view_receiver(form.getUse_view_receiver());
            userInfoOptionBean.setSend_preview(form.getSend_preview());
            userInfoOptionBean.setUse_rss(form.getUse_rss());
            userInfoOptionBean.setUse_view_receive_type(form.getUse_view_receiver_type());
            userInfoOptionBean.setDate_bundle(form.getDefault_dateBundle());
            userInfoOptionBean.setUse_tab(form.getUse_tab());
            userInfoOptionBean.setUse_bigfile_password_option(form.getUse_bigfile_password_option());  //대용량 첨부파일 다운로드 비밀번호 옵션
            logger.debug("check service form.getDefault_dateBundle() : {}", form.getDefault_dateBundle() );
            logger.debug("check service use_tab  : {}", form.getUse_tab() );
            userInfoMapper.updateUserInfoOption(userInfoOptionBean);

            //언어별 사용자 설정 업데이트처리
            UserInfoOptionLangBean langInfo = userInfoMapper.getUserInfoOptionLang(mhost, userid, language);
            if(langInfo != null){
                langInfo.setChar_set(form.getCharSet());
                langInfo.setMail_type(mailType);
                userInfoMapper.updateUserInfoOptionLang(langInfo);
            }
        } catch(Exception e){
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId,  ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }
    }


    public int mboxEmpty(UserSessionInfo userInfo, MboxEmptyForm form) throws Exception {
        Map<String, String> resultMap = new HashMap<>();

        String mhost = userInfo.getMhost();
        String ahost = userInfo.getAhost();
        String userId = userInfo.getUserid();
        String tblNo = userInfo.getTbl_no();
        String dirKey = form.getDirkey();
        String delType = form.getDelType();
        String delMethod = form.getDelMethod();

        if ( (StringUtils.isEmpty(mhost)) || (StringUtils.isEmpty(userId)) || (StringUtils.isEmpty(ahost))
                || (StringUtils.isEmpty(tblNo)) || (StringUtils.isEmpty(dirKey)) ){
            throw new ConfigException(1000);
        }

        int cnt = -1;
        String isSeen = form.getIsread();
        if (form.getIsread().equals("2")) isSeen = null;


        if (delMethod.equals("1")) {
            // 휴지통으로 이동
            String startTime = form.getStartDate();
            String endTime = form.getEndDate();

            if (!delType.equals("0")) {
                // 전체 지정안할경우
                if (StringUtils.isEmpty(startTime)) startTime = "0000-00-00";
                if (StringUtils.isEmpty(endTime)) endTime = "0000-00-00";
                startTime = startTime + " 00:00:00";
                endTime = endTime + " 23:59:59";
            } else {
                startTime = null;
                endTime = null;
            }

            mailService.moveAllMailForOption(userInfo, dirKey, "Trash_"+userInfo.getUserid(), null, isSeen, startTime, endTime);
        } else if (delMethod.equals("0")) {
            // 완전삭제버튼
            String startTime = form.getStartDate();
            String endTime = form.getEndDate();

            if (!delType.equals("0")) {
                // 전체 지정안할경우
                if (StringUtils.isEmpty(startTime)) startTime = "0000-00-00";
                if (StringUtils.isEmpty(endTime)) endTime = "0000-00-00";
                startTime = startTime + " 00:00:00";
                endTime = endTime + " 23:59:59";
            } else {
                startTime = null;
                endTime = null;
            }
            mailService.completelyDeleteForOption(userInfo, dirKey, isSeen, startTime, endTime);
        }
        return cnt;
    }


    // returns 1 on success, 0 on failure, 2 loop, 3 already exists, 4 too deep, 5 same target
    public int moveFolder(
            String  mhost,
            String userId,
            String sel_dirkey,
            String target_dirkey
    ) throws ConfigException {

        if(ImCheckUtil.isNotEmpty(target_dirkey) && target_dirkey.equals(sel_dirkey))
            return  5;
        try{
            DirectoryBean select_dir = getDirectorybyUkey(mhost, userId, sel_dirkey);

            String target_dirname = "";
            if (!target_dirkey.equals("root")) {
                DirectoryBean target_dir = getDirectorybyUkey(mhost, userId, target_dirkey);
                if (target_dir != null) {
                    if (target_dir.getDirname().indexOf(select_dir.getDirname() + "/") > -1){
                        return 2;
                    }else{
                        target_dirname  = target_dir.getDirname();
                    }
                }
            }

            Folder select_folderInfo = Folder.getFolderInfo(select_dir.getDirname());
            Folder target_folderInfo = Folder.getFolderInfo(target_dirname);
            String new_dirname = null;
            if(StringUtils.isEmpty(target_folderInfo.getFull_name())){
                new_dirname  = select_folderInfo.getName();
            }else{
                new_dirname  = target_folderInfo.getFull_name() +"/"+ select_folderInfo.getName();
            }
            logger.debug("FOLDER MOVE: {} -> {}",  select_dir.getDirname(),   new_dirname );
            if(configMapper.existDirectoryName(mhost, userId, new_dirname)>0){
                return 3;
            }

            String searchDirname = select_dir.getDirname() + "/";
            List<DirectoryBean> sel_folder_list = configMapper.getDirectoryListUseLike(mhost, userId, searchDirname + "%");

            //sel folder and sub level folder's depth check
            String parent_fullname = select_folderInfo.getParent_fullname();
            int sel_folder_list_size = sel_folder_list.size();
            for(int i =0; i< sel_folder_list_size;  i++ ){
                DirectoryBean sel_dir = sel_folder_list.get(i);
                Folder folderInfo = Folder.getFolderInfo(sel_dir.getDirname());
                String sub_target_dirname = null;
                if(parent_fullname.equals("")){
                    if(!target_dirname.equals("")){
                        sub_target_dirname =    target_dirname +"/"+ folderInfo.getFull_name();
                    }else{
                        sub_target_dirname =    folderInfo.getFull_name();
                    }
                }else{
                    if(!target_dirname.equals("")){
                        sub_target_dirname =    ImStringUtil.replaceMore(folderInfo.getFull_name(),
                                parent_fullname+ "/",   target_dirname + "/");
                    }else{
                        sub_target_dirname =    ImStringUtil.replaceMore(folderInfo.getFull_name(),
                                parent_fullname+ "/",   target_dirname);
                    }
                }
                int depth = ImStringUtil.getCountStringInChar(sub_target_dirname, "/");
                if(depth > 3){
                    return 4;
                }

            }



            //select folder move
            for(int i =0; i< sel_folder_list_size;  i++ ){
                DirectoryBean sel_dir = sel_folder_list.get(i);
                Folder folderInfo = Folder.getFolderInfo(sel_dir.getDirname());
                String sub_target_dirname = null;
                if(parent_fullname.equals("")){
                    if(!target_dirname.equals("")){
                        sub_target_dirname =    target_dirname +"/"+ folderInfo.getFull_name();
                    }else{
                        sub_target_dirname =    folderInfo.getFull_name();
                    }
                }else{
                    if(!target_dirname.equals("")){
                        sub_target_dirname =    ImStringUtil.replaceMore(folderInfo.getFull_name(),
                                parent_fullname+ "/",   target_dirname + "/");
                    }else{
                        sub_target_dirname =    ImStringUtil.replaceMore(folderInfo.getFull_name(),
                                parent_fullname+ "/",   target_dirname);
                    }
                }

                //modify fullname
                if(folderInfo.getName().equals(select_folderInfo.getName())){ //selected folder's p_key
                    sel_dir.setP_key(target_dirkey);
                }
                sel_dir.setDirname(sub_target_dirname);

                updateDirectory(sel_dir);
            }

            return 1;
        }catch (Exception e){
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId,  ErrorTraceLogger.getMethodName(e), e.getMessage());
            return 0;
        }
         

    }

    // 폴더 순서변경
    public int orderChange(UserSessionInfo userInfo, String selectDirkey, String type) throws ConfigException {
        String mhost = userInfo.getMhost();
        String userId = userInfo.getUserid();
        int retCnt = -1;

        if ( (StringUtils.isEmpty(mhost)) || (StringUtils.isEmpty(userId))) {
            throw new ConfigException(1000);
        }

        if (StringUtils.isEmpty(selectDirkey) || (!ORDER_DOWN.equals(type) && !ORDER_UP.equals(type))) {
            throw new ConfigException(1000);
        }

        type = StringUtils.isNotEmpty(type) ? type : ORDER_UP;

        DirectoryBean dir = new DirectoryBean();
        try {
            dir = configMapper.getDirectoryInfo(mhost, userId, selectDirkey);
        } catch(Exception e){
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId,  ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }
        List<DirectoryBean> result = new ArrayList<>();
        try {
            result = configMapper.getSubMailBox(mhost, userId, dir.getP_key());
        } catch(Exception e){
            String errorId = ErrorTraceLogger.log(e);
            logger.error("{} - {}:{}", errorId,  ErrorTraceLogger.getMethodName(e), e.getMessage());
            throw new ConfigException(1019);
        }

        int list_ord  = 1;
        int sel_ord = dir.getOrd();
        int result_size = result.size();


        for(int i =0; i<result.size(); i++) {
            DirectoryBean temp = result.get(i);

            if(temp.getUkey().equals(selectDirkey)) {
            	list_ord = i;
            	break;
            }
        }

        // 순서변경
        if(result_size > 0) {
            DirectoryBean mailBox = null;
            if(ORDER_UP.equals(type)){
                if(list_ord == 0){
                    throw new ConfigException(1017);
                }
                if (list_ord < result_size) {
                    mailBox = result.get(list_ord-1);
                }
            } else if(ORDER_DOWN.equals(type)){
                if(list_ord == result.size()-1){
                    throw new ConfigException(1016);
                }
                if ((list_ord == 0) || list_ord < result_size) {
                    mailBox = result.get(list_ord + 1);
                }
            }

            if (mailBox == null) {
                throw new ConfigException(1000);
            }

            String wk2_ukey = mailBox.getUkey();
            int wk2_ord = mailBox.getOrd();
            try{
                retCnt = configMapper.updateDirOrder(mhost, userId, selectDirkey, wk2_ord);
                retCnt += configMapper.updateDirOrder(mhost, userId, wk2_ukey, sel_ord);
            } catch(Exception e){
                String errorId = ErrorTraceLogger.log(e);
                logger.error("{} - {}:{}", errorId,  ErrorTraceLogger.getMethodName(e), e.getMessage());
                throw new ConfigException(1019);
            }
        }
        return retCnt;
    }


    public void renameFolder(String mhost, String userid, String sel_dirkey, String dirname) throws ConfigException{

        if(StringUtils.isEmpty(mhost)
                || StringUtils.isEmpty(userid)
                || StringUtils.isEmpty(sel_dirkey)
                || StringUtils.isEmpty(dirname) ) throw new ConfigException(1000);

        DirectoryBean dir = getDirectorybyUkey(mhost, userid, sel_dirkey);
        if (dir == null) {
            throw new ConfigException(1015);
        } else {
            String originName = dir.getDirname();
            // 변경하려는 폴더명이 현재와 같을때 아무 오류를 발생시키지 않는다.
            if (dirname.equals(originName)) {
                return;
            } else if (dirname.indexOf("/") > -1) {
            	throw new ConfigException(6005);
            } else if (dirname.length() > 30) {
            	throw new ConfigException(6018);
        	}

            Folder folderInfo = Folder.getFolderInfo(dir.getDirname());
            //duplicate folder name check
            String check_dirname = folderInfo.getParent_fullname() +"/"+ dirname;
            if(folderInfo.getParent_fullname().equals("")){
                check_dirname = dirname;
            }
            if(!originName.equals(dirname)) {
                if(configMapper.existDirectoryName(mhost, userid, check_dirname)>0){
                	throw new ConfigException(6003);
                }
            }


            String searchDirname = folderInfo.getFull_name() + "/";
            List<DirectoryBean> folderList = configMapper.getDirectoryListUseLike(mhost, userid, searchDirname + "%");

            dirname =  (folderInfo.getParent_fullname().equals("")) ? dirname : folderInfo.getParent_fullname() +"/"+ dirname;

            for (int i = 0; i < folderList.size(); i++) {
                DirectoryBean folder = folderList.get(i);
                String new_dirname = ImStringUtil.replace(folder.getDirname(), folderInfo.getFull_name(), dirname);
                //update dirname
                folder.setDirname(new_dirname);
                updateDirectory(folder);

                MailBoxRenameLogger renameLogger = new MailBoxRenameLogger(mhost, userid,  dirname ,new_dirname);
                renameLogger.info("WEBMAIL");
            }



        }
    }

    // RSS 등록
    public void addRss(UserSessionInfo userInfo, RssForm form) throws Exception{
        String mhost = userInfo.getMhost();
        String userId = userInfo.getUserid();

        if ( (StringUtils.isEmpty(mhost)) || (StringUtils.isEmpty(userId))) {
            throw new ConfigException(1000);
        }

        String url = form.getUrl();
        // RSS 주소 등록시 ' 오류처리
        url = ImStringUtil.replace(url,"'","''");
        if(StringUtils.isEmpty(url)){
        	throw new ConfigException(1000);
        } else {
            URL feedUrl = new URL(url); // Rss주소
            SyndFeedInput input = new SyndFeedInput();

            SyndFeed feed = input.build(new XmlReader(feedUrl));
            String sFeedTitle = feed.getTitle();

            if(sFeedTitle == null || sFeedTitle.equals("") ) {
                sFeedTitle = "No Title";
            }

            RssBean rss = new RssBean();
            rss.setUkey(ImUtils.makeKey(24));
            rss.setMhost(mhost);
            rss.setUserid(userId);
            rss.setUrl(url);
            rss.setTitle(sFeedTitle);

            configMapper.insertRss(rss);
        }
    }

    // RSS 삭제
    public void deleteRss(String mhost, String userid, String ukey) throws Exception{
        configMapper.deleteRssByUkey(mhost, userid, ukey);
    }

}
