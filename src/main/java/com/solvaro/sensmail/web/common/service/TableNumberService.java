/*
 * Keeps one load balancer per mail host that hands out table numbers for that domain. init builds
 * the map from a domain list. getTableNo serves from it and calls load for a host not yet present,
 * falling back to "01" when the host still cannot be found.
 */
package com.solvaro.sensmail.web.common.service;

import com.solvaro.common.util.ImLoadBalance;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.domain.DomainService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TableNumberService {
	//--------------------------------------------------------------------------
    //Instance field
    //--------------------------------------------------------------------------
	private Map<String, ImLoadBalance> mhostTblNoMap = null;
	private Logger log = LoggerFactory.getLogger(TableNumberService.class);
	
	@Autowired
	private DomainService domainService;
	
	/**
	 * Replaces the whole map, so hosts added earlier by load are dropped.
	 */
	public void init(List<DomainInfoBean> domainList) {
		mhostTblNoMap = new HashMap<String, ImLoadBalance>();
		
		log.info("Configuration Table Number LoadBalance Init");

		for(int i=0; i<domainList.size(); i++) {
			DomainInfoBean domainInfo = domainList.get(i);

			String mhost = domainInfo.getMhost();
			
			int max_tblno = domainInfo.getMax_tblno();
			log.info("Host : " + mhost + " / Max Table Number : " + max_tblno);

			String[] arrMaxTableNo = new String[max_tblno];
			
			int initNum = 1;
			// With more than three tables, numbering starts at 4 and array slots 0 to 2 stay null.
			// For example, max_tblno 6 fills indexes 3 to 5 with checkDigit of 4, 5 and 6. With
			// three or fewer tables, every slot from 1 is filled.
			if(max_tblno > 3) {
				initNum = 4;
			}
			
			for(int j=initNum; j<=max_tblno; j++){
				arrMaxTableNo[j-1] = ImUtils.checkDigit(j);
			}

			ImLoadBalance lb = new ImLoadBalance();
			lb.init(arrMaxTableNo);

			mhostTblNoMap.put(mhost, lb);
		}

		log.info("Configuration Table Number LoadBalance Init Success...");
	}
	
	/**
	 * An unknown host is loaded first. Whether load succeeds or not, getNumber then answers.
	 */
	public String getTableNo(String mhost) {
		if(mhostTblNoMap==null || !mhostTblNoMap.containsKey(mhost)) {
			load(mhost);
		}
		
		return getNumber(mhost);		
	}
	
	private String getNumber(String mhost) {
		if(mhostTblNoMap!=null && mhostTblNoMap.containsKey(mhost)) {
			ImLoadBalance loadbalance = mhostTblNoMap.get(mhost);
			
			return loadbalance.getValue();
		} else {
			// Returned when the host is still absent after load, for example because the domain
			// lookup threw.
			return "01";
		}
	}

	/**
	 * Does the same construction as init, but for one host, and replaces that host's entry. Any
	 * exception is logged under an error id and swallowed, so getTableNo then falls back to "01".
	 */
	public void load(String mhost) {
		try {
			DomainInfoBean domainInfo = domainService.getDomainInfo(mhost);
			
			int max_tblno = domainInfo.getMax_tblno();
			log.info("Host : " + mhost + " / Max Table Number : " + max_tblno);

			String[] arrMaxTableNo = new String[max_tblno];
			
			int initNum = 1;
			if(max_tblno > 3) {
				initNum = 4;
			}
			
			for(int j=initNum; j<=max_tblno; j++){
				arrMaxTableNo[j-1] = ImUtils.checkDigit(j);
			}

			ImLoadBalance lb = new ImLoadBalance();
			lb.init(arrMaxTableNo);

			mhostTblNoMap.put(mhost, lb);

			log.info("Table Number LoadBalance Init Success - {}", mhost);
		} catch(Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - TableNumber Domain Load Error", errorId);
		}
	}
}
