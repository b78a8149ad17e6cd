/*
 * Manages two IP lists through IpMapper: relay hosts, and allow/deny IP entries grouped by a
 * category code passed as f_id. Insert and update methods take strings of the form ip or ip,opt
 * and give each entry a precedence equal to its 1-based position in the input array. Deleting
 * entries renumbers the ones left from 1, in the order the mapper lists them. The manager access
 * check reads the F_ID_MANAGER list and lets the first matching entry decide. Errors are reported
 * as AdminException codes.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.IpMapBean;
import com.solvaro.sensmail.web.database.domain.RelayHostBean;
import com.solvaro.sensmail.web.database.mapper.IpMapper;
import com.solvaro.sensmail.web.exception.AdminException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class IpManagementService {

	final private Logger log = LoggerFactory.getLogger(IpManagementService.class);
	
	/**
	 * Category codes passed as f_id to the mapper; F_ID_MANAGER is the list read by
	 * isSystemManagerAccessIP.
	 */
	public static final int F_ID_MANAGER = 0; // 관리자 허용 IP
	public static final int F_ID_SMTP = 1;
	public static final int F_ID_POP3 = 2;
	public static final int F_ID_IMAP = 3;
	
	@Autowired
	protected  IpMapper ipMapper;
	
	/*********************************************************************
	 * Relay Host
	 * *******************************************************************/
	public int getRelayHostCount(String search_keyword) throws Exception {
		return ipMapper.getRelayHostCount(search_keyword);
	}
	
	/**
	 * start and end go straight to the mapper as row bounds, whereas getIpMapList derives its
	 * bounds from ImPage.
	 */
	public List<RelayHostBean> getRelayHostList(String search_keyword, int start, int end) throws Exception {
		return ipMapper.getRelayHostList(search_keyword, start, end);
	}

	/**
	 * Relay Host IP 추가
	 * @param relayhost
	 * @param memo
	 * @throws Exception
	 */
	public void insertRelayHost(String relayhost, String memo) throws Exception {
		
		// A null or empty host is rejected with code 1000 before any database call.
		if(StringUtils.isEmpty(relayhost)) {
			throw new AdminException(1000);	// : Argument Error
		}
		
		boolean isExist = false;
		// Any positive count means the host already exists, which is rejected with code 3019
		// rather than inserted again.
		int count = ipMapper.isExistRelayHost(relayhost);
		if (count > 0) {
			isExist = true;
		}

		@SuppressWarnings("unused")
    int result = -1;
		if (isExist == true) {
			throw new AdminException(3019);
		} else {
			ipMapper.insertRelayHost(relayhost, memo);
		}
	}

	/**
	 * Relay Host IP 삭제
	 * @param ipList
	 * @throws Exception
	 */
	@Transactional
	public void deleteRelayHost(String[] ipList) throws Exception {
		if (ipList == null) {
			return;
		}
		
		for (String ip : ipList) {
			if(StringUtils.isEmpty(ip)) {
				continue;
			}
			ipMapper.deleteRelayHost(ip);
		}
	}

	/*********************************************************************
	 * 허용/거부
	 * *******************************************************************/
	/**
	 * 도메인 IP List
	 * @param cpage
	 * @param pagesize
	 * @param f_id
	 * @return
	 * @throws Exception
	 */
	public Map<String, Object> getIpMapList(int cpage, int pagesize, int f_id) throws Exception {
		
		Map<String, Object> resultMap = new HashMap<String, Object>();
		
		// The category's total row count sizes the ImPage, whose start and end then bound the list
		// query; the map returns the page under "imPage" and the rows under "list".
		int count = ipMapper.getIpMapCount(f_id);
		ImPage imPage = new ImPage(cpage, pagesize, count, 10);
		List<IpMapBean> ipMapList = ipMapper.getIpMapList(imPage.getStart(), imPage.getEnd(), f_id);

		resultMap.put("imPage", imPage);
		resultMap.put("list", ipMapList);
		
		return resultMap;
	}
	
	/**
	 * 도메인 IP List
	 * @param f_id
	 * @return
	 * @throws Exception
	 */
	public List<IpMapBean> getIpListAll(int f_id) throws Exception {
		return ipMapper.getIpList(f_id);
	}
	
	/**
	 * IP 등록
	 * @param mapip
	 * @param category
	 * @throws Exception
	 */
	public void insertIpMap(String[] mapip, int category) throws AdminException {
		
		for (int i = 0; i < mapip.length; i++) {
			
			int count = 0;
			IpMapBean ipMapBean = new IpMapBean();
			
			if (ImCheckUtil.isNotEmpty(mapip[i])) {
				
				String[] info = mapip[i].split(",", -1);
				int precedence = i + 1;
				
				ipMapBean.setF_id(category);
				ipMapBean.setIp(info[0]);
				// An entry with no comma gets opt ALLOW; otherwise the text after the first comma
				// is used as given.
				if (info.length > 1) {
					ipMapBean.setOpt(info[1]);
				} else {
					ipMapBean.setOpt("ALLOW");
				}
				ipMapBean.setPrecedence(precedence);

				try {
					// A mapper failure here or below is logged with its arguments and rethrown as
					// code 1019, without the original exception attached.
					count = ipMapper.isExistIp(ipMapBean.getF_id(), ipMapBean.getIp());
				} catch(Exception e) {
					log.error("Argument f_id= {}", ipMapBean.getF_id());
					log.error("Argument Ip= {}", ipMapBean.getIp());
					throw new AdminException(1019);
				}
				
				boolean isExist = false;
				if (count > 0) {
					isExist = true;
				} else if (count == 0) {
					isExist = false;
				}
				
				// A new IP is inserted, while an IP already in the category only gets its
				// precedence moved, so its stored opt is not changed here.
				if (isExist == false) {
					try {
						ipMapper.insertIpMap(ipMapBean);
					} catch(Exception e) {
						log.error("Argument ipMapBean= {}", ipMapBean.toString());
						throw new AdminException(1019);
					}
				} else {
					try {
						ipMapper.updateIpMapPrecedence(ipMapBean.getF_id(), ipMapBean.getIp(), ipMapBean.getPrecedence());
					} catch(Exception e){
						log.error("Argument F_id= {}", ipMapBean.getF_id());
						log.error("Argument Ip= {}", ipMapBean.getIp());
						log.error("Argument Precedence= {}", ipMapBean.getPrecedence());
						throw new AdminException(1019);
					}
				}
			}
		}
	}
	
	/**
	 * IP 수정
	 * @param mapip
	 * @param category
	 * @throws Exception
	 */
	@Transactional
	public void updateIpMap(String[] mapip, int category) throws Exception {
		
		if(mapip == null) {
			return;
		}
		
		int i = 0;
		for(String ip : mapip) {
			// Each entry is read as ip,opt with the second field used directly, and precedence is
			// assigned 1, 2, 3 in array order.
			String[] info = ip.split(",", -1);
			IpMapBean ipMapBean = new IpMapBean();
			ipMapBean.setF_id(category);
			ipMapBean.setIp(info[0]);
			ipMapBean.setOpt(info[1]);
			ipMapBean.setPrecedence(++i);
			ipMapper.updateIpMapList(ipMapBean);
		}
	}
	
	/**
	 * Ip 삭제
	 * @param f_id
	 * @param ips
	 * @throws Exception
	 */
	@Transactional
	public void deleteIpMap(int f_id, String[] ips) throws Exception {
		for (String ip : ips) {
			if(StringUtils.isEmpty(ip)) {
				continue;
			}
			ipMapper.deleteIpMap(f_id, ip);
		}
		
		// 남아 있는 IP 리스트 순번 정렬
		List<IpMapBean> ipMapList = getIpListAll(f_id);
		if( ipMapList != null ) {
			int i = 0;
			for(IpMapBean ipMapBean : ipMapList) {
				ipMapper.updateIpMapPrecedence(f_id, ipMapBean.getIp(), ++i);
			}
		}
	}
	
	/**
	 * 관리자 IP 접속 허용 확인
	 * @param ip
	 * @return
	 * @throws Exception
	 */
	public boolean isSystemManagerAccessIP( String ip ) throws Exception {
		
		List<IpMapBean> ipMapList = ipMapper.getIpList(F_ID_MANAGER);
		// The first entry whose pattern matches the address decides: ALLOW in any letter case
		// grants access, any other opt denies without checking further entries, and no match at
		// all denies.
		for ( IpMapBean ipMap : ipMapList ) {
			if( ImUtils.matchIP( ipMap.getIp(), ip ) ) {
				if( ipMap.getOpt().equalsIgnoreCase("ALLOW") == true ) {
					return true;
				} else {
					return false;
				}
			}
		}
		
		return false;
	}
}
