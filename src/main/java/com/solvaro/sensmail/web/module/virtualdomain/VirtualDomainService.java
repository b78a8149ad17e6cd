/*
 * Manages virtual domains, which are alias names attached to an existing host, through
 * DomainInfoMapper: listing, counting, paging, adding, deleting and checking whether a name is
 * free. Null or empty arguments are rejected with AdminException(1000) before any query runs.
 * Mapper failures are turned into AdminException(1019), except in checkVirtualDomain, where they
 * propagate unchanged. Adding and checking apply the same rule: a name is refused with 3004 if it
 * already exists as a domain and with 3005 if it already exists as an alias.
 */
package com.solvaro.sensmail.web.module.virtualdomain;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.DomainInfoAliasBean;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.mapper.DomainInfoMapper;
import com.solvaro.sensmail.web.exception.AdminException;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VirtualDomainService {
	
	private Logger log = LoggerFactory.getLogger(VirtualDomainService.class);
	
	@Autowired
	protected DomainInfoMapper domainInfoMapper;
	
	//가상도메인 리스트 얻어오기
	public List<String> getVirtualDomainList(String mhost) throws Exception{
		// This check sits outside the try, so the 1000 code reaches the caller as thrown rather
		// than being turned into 1019.
		if(StringUtils.isEmpty(mhost)) throw new AdminException(1000);
		try {
			//id로 alias가 도메인인 리스트를 얻음.
			return domainInfoMapper.getDomainAliasNameList(mhost);
		}catch (Exception e) {
			log.error("Argument is {}", mhost);
			throw new AdminException(1019);
		} 
	}
	
	//가상도메인 리스트 얻어오기
	public List<DomainInfoBean> getVirtualDomainList() throws Exception{
		try {
			//전체리스트를 가져온다.
			return domainInfoMapper.getDomainList();
		} catch (Exception e) {
			throw new AdminException(1019);
		}
	}
	
	//가상도메인 카운트 얻어오기
	public int getVirtualDomainCount() throws Exception{	
		try {
			//domain_info_alias 테이블 카운트를 가져온다.
			return domainInfoMapper.getDomainAliasCount();
		} catch (Exception e) {
			throw new AdminException(1019);
		}
	}
	
	//가상도메인 리스트 얻어오기(page처리)
	public List<DomainInfoAliasBean> getVirtualDomainList(ImPage imPage) throws Exception{
		try {
			//domain_info_alias 테이블 리스트를 페이지 처리해서 가져온다.
			return domainInfoMapper.getDomainAlias(imPage);
		} catch (Exception e) {
			throw new AdminException(1019);
		}
	}
	
	//가상도메인 추가
	public int addVirtualDomain(String mhost, String alias) throws Exception {
		// Both the target host and the new alias name are required.
		if(StringUtils.isEmpty(mhost) || StringUtils.isEmpty(alias)) throw new AdminException(1000);
		DomainInfoBean domainInfo;
		
		//DB에서 정보를 불러옴
		try {
			domainInfo=domainInfoMapper.getDomainInfo(mhost);
		}catch (Exception e) {
			log.error("Argument is {}", mhost);
			throw new AdminException(1019);
		}
		// The alias can only be attached to a host that already exists as a domain, otherwise
		// 1012.
		if (domainInfo == null) throw new AdminException(1012);
		
		boolean isAlias = false;
		DomainInfoBean isDomain=null;
		// Both lookups share one try, so a failure in either one gives 1019 and logs only the
		// alias.
		try {
			isDomain = domainInfoMapper.getDomainInfo(alias);
			isAlias = domainInfoMapper.isExistDomainInfoAlias(alias) > 0;
		

		}catch (Exception e) {
			log.error("Argument is domain = {}", alias);
			throw new AdminException(1019);
		}
		
		// The domain check runs before the alias check, so a name that is both a domain and an
		// alias is reported as 3004.
		if(isDomain != null) {
			log.error("Argument is domain = {}", alias);
			throw new AdminException(3004);
		}
		
		if(isAlias) {
			log.error("Argument is domain = {}", alias);
			throw new AdminException(3005);
		}		
		
		DomainInfoAliasBean aliasBean = new DomainInfoAliasBean();
		aliasBean.setAlias(alias);
		aliasBean.setMhost(mhost);
		
		try {
			// The mapper's int result is returned unchanged to the caller.
			return domainInfoMapper.insertDomainAlias(aliasBean);
		}catch (Exception e) {
			log.error("Argument is {}", aliasBean.toString());
			throw new AdminException(1019);
		}
	}

	
	
	//가상도메인 삭제
	public int deleteVirtualDomain(String[] alias) throws Exception{
		
		// Only the array itself is checked; individual elements may still be null or empty.
		if( alias==null || alias.length<=0) throw new AdminException(1000);
		
		int count=0;
		try {
			// The whole array goes to the mapper in a single call, and the returned count is
			// whatever the mapper reports.
			count = domainInfoMapper.deleteDomainAliasInfoByAlias(alias);
		}catch (Exception e) {
			throw new AdminException(1019);
		}
		return count;
	}

	//가상도메인 체크
	public void checkVirtualDomain(String alias) throws Exception {
		
		if(StringUtils.isEmpty(alias)) throw new AdminException(1000);
		
		// There is no try here, so mapper exceptions reach the caller unwrapped instead of as
		// 1019. The method returns normally only when the name is neither a domain nor an alias.
		DomainInfoBean isDomain = domainInfoMapper.getDomainInfo(alias);
		boolean isAlias = domainInfoMapper.isExistDomainInfoAlias(alias) > 0;
		
		if(isDomain != null) {
			throw new AdminException(3004);
		}
		
		if(isAlias) {
			throw new AdminException(3005);
		}
	}
}
