package com.solvaro.sensmail.web.app.webmail.mail.service;

import com.solvaro.sensmail.web.database.mapper.ShareMailboxMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 공유 메일함 관련 Service 클래스
 * (현재 MailService 에 주입만 되어 있고 호출되는 메서드는 없다.)
 */
@Service
public class MailShareService {

    @Autowired
    protected ShareMailboxMapper shareMailboxMapper;
}
