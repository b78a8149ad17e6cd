package com.solvaro.sensmail.web.app.webmail.mail.service;

import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.domain.MailBodyBean;
import com.solvaro.sensmail.web.database.mapper.MailBodyMapper;
import com.solvaro.sensmail.web.exception.MailException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.util.MailUtil;

import org.apache.commons.lang.StringUtils;
import org.jsoup.Jsoup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 메일 본문(검색용) 데이터 관련 Service 클래스
 * 사용자 도메인의 ims_{ahost}{tbl_no}_mbody 테이블을 다룬다.
 */
@Service
public class MailBodyService {

    private Logger log = LoggerFactory.getLogger(MailBodyService.class);

    @Autowired
    protected MailBodyMapper mailBodyMapper;

    @Autowired
    protected MailUtil mailUtil;

    /**
     * 메일 본문 데이터를 저장한다.
     * body 에는 메일 본문을, keyword 에는 검색용으로 태그를 제거한 본문 텍스트를 저장한다.
     *
     * @param userInfo 사용자 정보 객체
     * @param mail     메일 정보 객체 (ukey, content)
     * @throws Exception 및 예외 처리
     */
    public void insertMailBody(UserInfo userInfo, MailBean mail) throws Exception {
        if (mail == null) throw new MailException(1000);

        String content = StringUtils.defaultString(mail.getContent());

        MailBodyBean mbody = new MailBodyBean();
        mbody.setPart_no(userInfo.getPart_no() != null ? userInfo.getPart_no() : mail.getPart_no());
        mbody.setMhost(userInfo.getMhost());
        mbody.setUserid(userInfo.getUserid());
        mbody.setMail_key(mail.getUkey());
        mbody.setBody(content);
        mbody.setKeyword(toKeyword(content));

        String tableName = mailUtil.getMbodyTableName(userInfo);
        mailBodyMapper.insertMailBody(tableName, mbody);
    }

    /**
     * 메일 본문 데이터를 삭제한다.
     *
     * @param userInfo 사용자 정보 객체
     * @param mail_key 메일 고유번호
     */
    public void deleteMailBodyData(UserInfo userInfo, String mail_key) {
        String tableName = mailUtil.getMbodyTableName(userInfo);
        mailBodyMapper.deleteMailBody(tableName, userInfo, mail_key);
    }

    /**
     * 본문에서 태그를 제거하고 공백을 정리한 검색용 텍스트를 만든다.
     *
     * @param content 메일 본문 (HTML 또는 TEXT)
     * @return 검색용 텍스트
     */
    private String toKeyword(String content) {
        if (StringUtils.isEmpty(content)) return "";
        try {
            return Jsoup.parse(content).text();
        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            log.error("[{}] mail body keyword parse error", errorId);
            return content.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        }
    }
}
