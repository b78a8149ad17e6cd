/*
 * Looks up domain records and keeps two in-memory maps of them, one keyed by mhost and one by
 * whost; both are static, so every instance shares them. setDomainInfo, also reached through
 * reload, loads the mapper's full domain list into those maps. getDomainInfo with a type code
 * reads from the maps and falls back to the mapper on a miss. The other methods call
 * DomainInfoMapper or OptionService directly, and most of them log a failure and turn it into
 * AdminException(1019).
 */
package com.solvaro.sensmail.web.module.domain;

import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.sensmail.web.app.webmail.manager.service.OptionService;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.domain.LanguageBean;
import com.solvaro.sensmail.web.database.mapper.DomainInfoMapper;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DomainService
{
	Logger log = LoggerFactory.getLogger(DomainService.class);

	/**
	 * 파라미터 도메인정보 식별자
	 */
	public static final int MHOST = 101;
	/**
	 * MHOST and WHOST choose which map and key getDomainInfo(hostName, parameter_type) uses.
	 */
	public static final int WHOST = 102;
	/**
	 * DB 정보를 메모리도 사용하기 위한 컬렉션
	 * <p>
	 * 기존에 값이 넣어져 있으면 제거하고 변경을 한다.
	 */
	private static Map<String, DomainInfoBean> domainMap = new HashMap<String, DomainInfoBean>();
	/**
	 * Holds the same beans as domainMap but keyed by whost; setDomainInfo(List) fills both maps
	 * together.
	 */
	private static Map<String, DomainInfoBean> serverNameDomainMap = new HashMap<String, DomainInfoBean>();
	@Autowired
	protected DomainInfoMapper domainInfoMapper;
	@Autowired
	protected OptionService optionService;

	/**
	 * 다국어 사용여부가 설정된 언어 정보들을 가져온다.
	 * <p>
	 */
	public List<LanguageBean> getLanguageList() throws Exception {
		return optionService.getLanguageListByIsDisplay("1");
	}

	/**
	 * mhost또는 WebServer Name으로 저장된 도메인 정보들을 가져온다.
	 */
	public DomainInfoBean getDomainInfo(String hostName, int parameter_type) {
		DomainInfoBean domainInfo = null;
		// For MHOST, a cache hit returns the stored bean, and a miss reads the mapper by hostName
		// without adding the result to the map.
		if (parameter_type == MHOST) {
			if (domainMap.containsKey(hostName)) {
				domainInfo = domainMap.get(hostName);
			}
			else {
				domainInfo = domainInfoMapper.getDomainInfo(hostName);
			}
		}
		else if (parameter_type == WHOST) {
			// For WHOST, a miss does not look up hostName; the result is the mapper's record for
			// the "force" value in the "domain" section of the configuration.
			if (serverNameDomainMap.containsKey(hostName)) {
				domainInfo = serverNameDomainMap.get(hostName);
			}
			else {
				String force_Domain = ImConfLoaderEx.getInstance().getProfileString("domain", "force");
				if (StringUtils.isNotEmpty(force_Domain)) {
					domainInfo = domainMap.get(force_Domain);
				}
				domainInfo = domainInfoMapper.getDomainInfo(force_Domain);
			}
		}
		// Any parameter_type other than MHOST or WHOST returns null.
		return domainInfo;
	}

	/**
	 * DB 조회후 Map에 도메인 정보를 넣는다.
	 */
	public synchronized void setDomainInfo() throws Exception {
		List<DomainInfoBean> domainInfoList;

		try {
			// A read failure is logged with a trace id and surfaces as AdminException(1019), and
			// the maps stay as they were.
			domainInfoList = domainInfoMapper.getDomainList();
		}
		catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - domainList find error",errorId);
			throw new AdminException(1019);
		}
		setDomainInfo(domainInfoList);
	}

	public synchronized void setDomainInfo(List<DomainInfoBean> domainInfoList) throws Exception {
		// Each bean is put under both keys. A later bean with the same mhost or whost replaces the
		// earlier one, and keys missing from the list stay in the maps because nothing is cleared
		// first.
		for (DomainInfoBean domainInfo : domainInfoList) {
			String mhost = domainInfo.getMhost();
			String whost = domainInfo.getWhost();
			// mhost를 키로 설정한다.
			domainMap.put(mhost, domainInfo);
			// whost를 키로 설정한다.
			serverNameDomainMap.put(whost, domainInfo);
		}
	}

	/**
	 * 모든 도메인 리스트를 가져오는 getDomainList 메소드
	 * 
	 * @return List<DomainInfoBean>
	 */
	public List<DomainInfoBean> getDomainList() throws Exception {
		List<DomainInfoBean> list = null;

		try {
			list = domainInfoMapper.getDomainList();
		}
		catch (Exception e) {
			throw new AdminException(1019);
		}
		return list;
	}

	/**
	 * [설명] domain정보를 가져오는 메소드
	 * 
	 */
	public DomainInfoBean getDomainInfo(String mhost) throws Exception {
		// Always reads the mapper, never the cached maps; DomainChangeService relies on this to
		// build its table list.
		return domainInfoMapper.getDomainInfo(mhost);
	}

	/**
	 * 도메인정보 ims_tbldomain 유저카운트 업데이트
	 * 
	 * @param mhost
	 * @param userCount
	 */
	public int updateDomainUserCount(String mhost, int userCount) throws Exception {
		try {
			return domainInfoMapper.updateDomainUserCount(mhost, userCount);
		}
		catch (Exception e) {
			// The arguments are logged in place of the original exception before
			// AdminException(1019) is thrown.
			log.error("Argument mhost= {}", mhost);
			log.error("Argument userCount= {}", userCount);
			throw new AdminException(1019);
		}
	}

	/**
	 * 도메인 정보에서 지정된 필드 값만 가져오는 기능
	 * <p>
	 */
	public String getDomainSimpleInfo(String mhost, String field) throws Exception {
		try {
			return domainInfoMapper.getDomainSimpleInfo(mhost, field);
		}
		catch (Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument field = {}", field);
			throw new AdminException(1019);
		}
	}

	/**
	 * [설명] 도메인 옵션 정보에서 지정된 필드 값을 가져온다.
	 * <p>
	 */
	public String getDomainSimpleOptionInfo(String mhost, String field) throws Exception {
		try {
			return domainInfoMapper.getDomainOptionSimpleInfo(mhost, field);
		}
		catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - {}:{}",errorId,ErrorTraceLogger.getMethodName(e),e.getMessage());
			throw new AdminException(1019);
		}
	}

	/**
	 * 용량 정보가 없는 도메인 목록을 가져오는 기능
	 * <p>
	 */
	public List<DomainInfoBean> getDomainListByNoCapacity() throws Exception {
		List<DomainInfoBean> list = null;
		try {
			list = domainInfoMapper.getDomainListByNoCapacity();
		}
		catch (Exception e) {
			throw new AdminException(1019);
		}
		return list;
	}

	/**
	 * 도메인 정보 갱신 메소드
	 */
	public void reload() throws Exception {
		// Reloads into the same static maps, so entries are added or replaced but never removed.
		setDomainInfo();
		log.info("Reload DomainInfo in Memory..SUCCESS");
	}

	public String getDomainByAlias(String alias) {
		// Returns an empty string, not null, for an unknown alias; existence is checked first, so
		// getDomainByAlias runs only for a known alias.
		String domain = "";
		int isAlias = domainInfoMapper.isExistDomainInfoAlias(alias);
		if (isAlias > 0) {
			domain = domainInfoMapper.getDomainByAlias(alias);
		}
		return domain;
	}

	/**
	 * [설명] 테넌트 관련 메소드
	 */
	public String getMhostFromTenantId(String tenantId) throws Exception {
		String domain = null;
		try {
			domain = domainInfoMapper.getMhostFromTenantId(tenantId);
		}
		catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - {}:{}",errorId,ErrorTraceLogger.getMethodName(e),e.getMessage());
			throw new AdminException(1019);
		}
		return domain;
	}
}
