/*
 * Removes all SMS content stored for a mail host through SmsMapper, reporting a host that
 * isNotEmpty rejects as AdminException 1000 and any mapper failure as 1019.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.sensmail.web.database.mapper.SmsMapper;
import com.solvaro.sensmail.web.exception.AdminException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * IMS서버와 연관된 테이블을 삭제하는 서비스
 */
@Service
public class SmsManagementService {

	// 로거
	private final Logger log = LoggerFactory.getLogger(SmsManagementService.class);
	
	public static int NOT_USE_SMS = 0;
	public static int USE_SMS = 1;
	
	// SMS 매퍼
	@Autowired
	protected SmsMapper smsMapper;
	
	
	/* 
	 * 전체 삭제를 시도한다.
	 * - 입력값 : mhost
	 * - 반환값 : 결과값(1:삭제 성공)
	 */
	public int deleteAllDataByMhost(String mhost) throws Exception {
		
		if (!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1000);
		}
		
		// The mapper's own result is not used: 1 is returned whenever deleteImsSmsContent finishes
		// without an exception, and any exception there becomes error 1019.
		try {
			// 데이터를 삭제한다.
			smsMapper.deleteImsSmsContent(mhost);
			return 1;
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1019);
		}
	}
}
