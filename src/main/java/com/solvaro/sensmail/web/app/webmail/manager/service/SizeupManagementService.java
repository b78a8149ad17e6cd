package com.solvaro.sensmail.web.app.webmail.manager.service;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.RequestSizeupBean;
import com.solvaro.sensmail.web.database.mapper.DomainManagerMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SizeupManagementService {

	@Autowired
	private DomainManagerMapper domainManagerMapper;
	
	@Autowired
	private UserInfoMapper userInfoMapper;

	/**
	 * 사용자 사용량 증설 요청 상태 업데이트 및 사용자 메일/웹하드 용량 변경
	 * 
	 * @param mhost
	 * @param userId
	 * @param ukey
	 * @param request_type
	 * @param upsize
	 */
	public void updateSizeupRequestByUkey(String mhost, String userId, String ukey, String request_type, long upsize) throws Exception {

		RequestSizeupBean bean = new RequestSizeupBean();
		bean.setUkey(ukey);
		bean.setMhost(mhost);
		bean.setStatus("2");
		bean.setUpsize(upsize);

		if (StringUtils.isNotEmpty(request_type)) {

			// request_type( 1 : 메일, 2 : 웹하드 )
			if (request_type.equals("1")) {
				userInfoMapper.updateMboxSize(mhost, userId, upsize);
			} else if (request_type.equals("2")) {
				userInfoMapper.updateWebHardSize(mhost, userId, upsize);
			}

			domainManagerMapper.updateSizeupRequestByUkey(bean);
		}

	}
	
	/**
	 * 증설 요청 여부 판단
	 * @param mhost
	 * @param userId
	 * @param requestType
	 * @return
	 */
	public boolean isRequestSizeup(String mhost, String userId, String requestType) {
		
		boolean isRequestSizeup = false;
		
		if(domainManagerMapper.isRequestSizeup(mhost, userId, requestType) > 0) {
			isRequestSizeup = true;
		}
		
		return isRequestSizeup;
	}
	
	/**
	 * 증설 요청 추가
	 * @param mhost
	 * @param userId
	 * @param name
	 * @param type
	 * @param currsize
	 * @param limitSize
	 * @param upsize
	 * @param status
	 */
	public void updateSizeupRequest(String mhost, String userId, String name, String type, long currsize, long limitSize, long upsize, String status) throws Exception {
		RequestSizeupBean bean = new RequestSizeupBean();
		
		String ukey = ImUtils.makeKey(24);
		
		bean.setUkey(ukey);
		bean.setMhost(mhost);
		bean.setUserid(userId);
		bean.setName(name);
		bean.setCurrsize(currsize);
		bean.setLimitsize(limitSize);
		
		if( upsize > 0) {
			upsize = limitSize + upsize;
			bean.setUpsize(upsize);
		}
		
		bean.setRequest_type(type);
		bean.setRegdate(new Date());
		
		if(status.equals("2"))
			bean.setUpdatedate(new Date());
		
		bean.setStatus(status);
		
		domainManagerMapper.insertRequestSizeup(bean);
	}

	
	/**
	 * 사용자 용량 증액 요청 리스트 및 총 리스트 수를 조회한다.
	 * @param mhost
	 * @param searchText
	 * @param cPage
	 * @param pageSize
	 * @return
	 */
	public Map<String, Object> getRequestSizupList(String mhost, String searchText, String cPage, String pageSize) {
		
		Map<String, Object> resultMap = new HashMap<String, Object>();
		
		if(ImCheckUtil.isNotEmpty(searchText))
			searchText = "%"+ searchText +"%"; 
		
		// 사용자 용량 증액 요청 리스트 총 수를 조회한다.
		int count = domainManagerMapper.getCountRequestSizeupInfo(mhost, searchText);
		
		ImPage imPage = new ImPage(ImStringUtil.parseInt(cPage), ImStringUtil.parseInt(pageSize), count, 10);
		resultMap.put("pageInfo", imPage);
		
		// 사용자 용량 증액 요청 리스트를 조회한다.
		List<RequestSizeupBean> list = domainManagerMapper.getRequestSizeupList(mhost, searchText, imPage);		
		resultMap.put("requestList", list);
		
		return resultMap;
	}
	
	/**
	 * 용량 증액 요청 데이터를 삭제한다.
	 * @param mhost
	 * @param keyArr
	 */
	@Transactional
	public void deleteSizeupInfo(String mhost, String[] keyArr) {
		
		for(int i = 0; i < keyArr.length; i++) {
			domainManagerMapper.deleteSizeupInfo(mhost, keyArr[i]);
		}		
	}
}
