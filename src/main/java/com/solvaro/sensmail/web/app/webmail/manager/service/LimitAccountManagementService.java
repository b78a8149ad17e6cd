/*
 * Manages each host's list of blocked account ids through DomainManagerMapper. UserInfoMapper is
 * used only to refuse ids that already belong to a real user. Listing counts the matching rows
 * first, builds an ImPage from that count and the form's page values, then fetches the page and
 * writes the count, pager and rows back into the caller's form. Adding runs its checks in a fixed
 * order (arguments, length, existing user, already blocked) before inserting one row. Deleting
 * passes the whole id array to the mapper in one call. Every method rejects an mhost that
 * ImCheckUtil does not report as non-empty with AdminException(1000), before any query.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.app.webmail.manager.form.LimitAccountManagementForm;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.LimitAccountBean;
import com.solvaro.sensmail.web.database.mapper.DomainManagerMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.AdminException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LimitAccountManagementService {
	private final Logger log = LoggerFactory.getLogger(LimitAccountManagementService.class);
	
	@Autowired
	protected DomainManagerMapper domainManagerMapper;
	
	@Autowired
	protected UserInfoMapper userInfoMapper;
	
	/**
	 * 차단계정 리스트 항목을 조회한다
	 * @param mhost 그룹웨어도메인명(멀티호스트)
	 * @param form 관리자 차단 계정 관리 form
	 * @return LimitAccountManagementForm
	 * @throws Exception 
	 */
	public LimitAccountManagementForm getLimitAccountList(String mhost, LimitAccountManagementForm form) throws Exception {
		
		// Both the host and the form are required, but the search text is not checked here and
		// goes to both queries as it is.
		if(!ImCheckUtil.isNotEmpty(mhost) || form == null) {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", form);
			throw new AdminException(1000);
		}
		
		int count = 0;
		try {
			// The total uses the same host and search text as the page query below, so the pager
			// and the returned rows count the same set of blocked ids.
			count = domainManagerMapper.getLimitedIdCount(mhost, form.getSearchText());
		} catch(Exception e) {
			throw e;
		}

		int cpage = 1;
		int pageSize = 15;
		try {
			// Integer.parseInt throws NumberFormatException for a null or non-numeric page value,
			// and that exception reaches the caller unchanged.
			cpage = Integer.parseInt(form.getCurrentPage());
			pageSize = Integer.parseInt(form.getPageSize());
		} catch(Exception e) {
			throw e;
		}
		

		// The pager needs the total from the count query, so the count must run before the list
		// query that receives this ImPage.
		ImPage imPage = new ImPage(cpage, pageSize, count, 10);
		
		List<LimitAccountBean> list = null;
		
		try {
			list = domainManagerMapper.getLimitedIdList(imPage, mhost, form.getSearchText());
		} catch(Exception e) {
			throw e;
		}
		
		// The results are written into the caller's own form and that same instance is returned;
		// the count is stored as a string.
		form.setLimitCount(Integer.toString(count));
		form.setImPage(imPage);
		form.setLimitList(list);
				
		return form;
	}
	
	/**
	 * 리스트의 항목을 1개 추가한다
	 * @param mhost 그룹웨어도메인명(멀티호스트)
	 * @param form 관리자 차단 계정 관리 form (차단ID)
	 * @return DB처리에 성공한 Row의 개수
	 * @throws Exception 
	 */
	public int addLimitAccount(String mhost, LimitAccountManagementForm form) throws Exception {
	
		if(!ImCheckUtil.isNotEmpty(mhost) || form == null|| !ImCheckUtil.isNotEmpty(form.getLimitId())) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is form = {}", form);
			log.error("Argument is limitId = {}", form != null ? form.getLimitId() : null);
			throw new AdminException(1000);
		}
		
		String limitId = form.getLimitId();
		
		int limit_length = ImStringUtil.getByteLength(limitId);

        // An id whose ImStringUtil.getByteLength exceeds 20 is rejected with 3040 before any
        // database lookup is made.
        if(limit_length > 20) {
        	log.error("Argument is limitId = {}", form.getLimitId());
        	throw new AdminException(3040);
        }

        boolean isExist = false;
        boolean isLimited = false;
        // Both lookups share one try block, so a failure in either query becomes
        // AdminException(1019); any positive count means the id was found.
        try {
        	isExist = userInfoMapper.isExistUser(mhost, limitId) > 0;
        	isLimited = domainManagerMapper.isExistLimitedId(mhost, limitId) > 0;
        } catch(Exception e) {
        	log.error("Argument is mhost = {}", mhost);
        	log.error("Argument is limitId = {}", form.getLimitId());
        	throw new AdminException(1019);
        }
        
		// The user check runs before the duplicate check, so an id that is both a real user and
		// already blocked is reported as 3016, not 3037.
		if(isExist) {
			log.error("Argument is mhost = {}", mhost);
        	log.error("Argument is limitId = {}", form.getLimitId());
            throw new AdminException(3016);
        }
		
		if(isLimited) {
			log.error("Argument is mhost = {}", mhost);
        	log.error("Argument is limitId = {}", form.getLimitId());
            throw new AdminException(3037);
        }
		
		LimitAccountBean accountBean = new LimitAccountBean();
		
		try {
			accountBean.setMhost(mhost);
			accountBean.setUserid(limitId);
			// Returns the mapper's insert result, which the Javadoc describes as the number of
			// rows written.
			return domainManagerMapper.insertLimitedId(accountBean);
		} catch(Exception e) {
			log.error("Argument accountBean= {}", accountBean);
			throw new AdminException(1019);
		}
	}
	
	/**
	 * 리스트에서 선택된 항목을 삭제한다
	 * @param mhost 그룹웨어도메인명(멀티호스트)
	 * @param limits 차단ID 배열
	 * @return DB처리에 성공한 Row의 개수 
	 * @throws Exception 
	 */
	public int deleteLimitAccount(String mhost, String[] limits) throws Exception {
		
		if(!ImCheckUtil.isNotEmpty(mhost) || limits == null || limits.length == 0) {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", limits != null ? limits.toString() : null);
			throw new AdminException(1000);
		}
		
		try {
			// All ids go to the mapper in a single call, and its row count is returned as it is.
			return domainManagerMapper.deleteLimitedId(mhost, limits);
		} catch(Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument limits= {}", limits.toString());
			throw new AdminException(1019);
		}			
	}
	
}
