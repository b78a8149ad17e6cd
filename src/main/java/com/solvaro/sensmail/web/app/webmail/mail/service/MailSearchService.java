package com.solvaro.sensmail.web.app.webmail.mail.service;

import com.solvaro.sensmail.web.app.webmail.mail.form.MailSearchForm;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.exception.MailException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 메일 검색(검색박스 포함) 관련 Service 클래스
 */
@Service
public class MailSearchService {

    @Autowired
    protected MailService mailService;

    /**
     * 검색 조건에 맞는 메일 건수를 가져온다.
     *
     * @param userInfo 사용자 정보 객체
     * @param form     검색 조건
     * @return 메일 건수
     * @throws Exception 및 예외 처리
     */
    public int getCount(UserInfo userInfo, MailSearchForm form) throws Exception {
        if (userInfo == null || form == null) throw new MailException(1000);
        return mailService.getMailSearchCount(userInfo, form);
    }

    /**
     * 검색 조건에 맞는 메일 목록(form 의 start/end 범위)을 가져온다.
     *
     * @param userInfo 사용자 정보 객체
     * @param form     검색 조건
     * @return 메일 목록
     * @throws Exception 및 예외 처리
     */
    public List<MailBean> getList(UserInfo userInfo, MailSearchForm form) throws Exception {
        if (userInfo == null || form == null) throw new MailException(1000);
        return mailService.getMailSearchList(userInfo, form);
    }
}
