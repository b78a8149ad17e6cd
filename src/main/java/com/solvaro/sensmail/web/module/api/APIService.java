/*
 * Thin service over APIMapper that looks up an API approval record by its key and stores new
 * approval records, passing beans straight through to the mapper.
 */
package com.solvaro.sensmail.web.module.api;

import com.solvaro.sensmail.web.database.domain.ApiApprovalBean;
import com.solvaro.sensmail.web.database.mapper.APIMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class APIService {

	@Autowired
	private APIMapper apiMapper;

	public ApiApprovalBean getApprovalInfo(String mhost, String userId,
			String apKey) {
		ApiApprovalBean bean = null;
		bean = apiMapper.getApprovalInfo(apKey);
		return bean;

	}

	public void insertApiApprovalInfo(ApiApprovalBean bean) {
		apiMapper.insertApprovalInfo(bean);
	}

}
