/*
 * Keeps one load balancer per mail host and per table number, and each balancer hands out
 * partition numbers 1 through the domain's max_partno. init builds the whole map from a domain
 * list. getPartNo reads from it, and for a host not yet present calls load, which builds and adds
 * just that host from DomainService. Lookups for an unknown host or table fall back to partition
 * 1. Both map levels are ConcurrentHashMaps, so a host added by load is visible to concurrent
 * readers without extra locking.
 */
package com.solvaro.sensmail.web.common.service;

import com.solvaro.common.util.ImLoadBalance;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.domain.DomainService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("unchecked")
public class PartNumberService {
	//--------------------------------------------------------------------------
    //Instance field
    //--------------------------------------------------------------------------
	private Map<String, Map<String, ImLoadBalance>> mhostPartNoMap = null;
	private Logger log = LoggerFactory.getLogger(PartNumberService.class);
		
	@Autowired
	private DomainService domainService;
	
	/**
	 * Replaces any existing map with a fresh one, so hosts added earlier by load are dropped.
	 * Tables 1 to max_tblno each get a balancer over "1" to max_partno; e.g. max_tblno 2 and
	 * max_partno 3 give two entries, each balancing "1", "2", "3".
	 */
	public void init(List<DomainInfoBean> domainList) {
		mhostPartNoMap = new ConcurrentHashMap<String, Map<String, ImLoadBalance>>();
		
		log.info("Configuration Partition Number LoadBalance Init");
		
		for(int i=0; i<domainList.size(); i++) {
			DomainInfoBean domainInfo = domainList.get(i);
			
			String mhost = domainInfo.getMhost();
			
			Map<String, ImLoadBalance> tblnoPartNoMap = new ConcurrentHashMap<String, ImLoadBalance>();
			
			int max_tblno = domainInfo.getMax_tblno();
			for(int j=1; j<=max_tblno; j++) {
				int max_partno = domainInfo.getMax_partno();
				
				String[] arrMaxPartNo = new String[max_partno];
				for(int k=1; k<=max_partno; k++) {
					arrMaxPartNo[k-1] = String.valueOf(k);
				}
				
				ImLoadBalance lb = new ImLoadBalance();
				lb.init(arrMaxPartNo);
							
				// Table keys go through ImUtils.checkDigit, so callers must pass tbl_no in that
				// same form, or getNumber misses and returns 1.
				String tbl_no = ImUtils.checkDigit(j);
				
				tblnoPartNoMap.put(tbl_no, lb);
			}
			
			mhostPartNoMap.put(mhost, tblnoPartNoMap);
		}
		
		log.info("Configuration Partition Number LoadBalance Init Success...");
	}
	
	/**
	 * A host already in the map is served directly. Otherwise load tries to add it first, and if
	 * that fails getNumber still answers 1.
	 */
	public int getPartNo(String mhost, String tbl_no) {
		if(mhostPartNoMap!=null && mhostPartNoMap.containsKey(mhost)) {
			return getNumber(mhost, tbl_no);
		}
		
		load(mhost);
		
		return getNumber(mhost, tbl_no);
	}
	
	private int getNumber(String mhost, String tbl_no) {
		if(mhostPartNoMap!=null && mhostPartNoMap.containsKey(mhost)) {
			Map<String, ImLoadBalance> tblnoHPartNoMap = mhostPartNoMap.get(mhost);
			
			if(tblnoHPartNoMap!=null && tblnoHPartNoMap.containsKey(tbl_no)) {
				ImLoadBalance loadbalance = tblnoHPartNoMap.get(tbl_no);
				// The balancer hands out strings, which are parsed back to int here.
				return ImStringUtil.parseInt(loadbalance.getValue());
			}
			
			// The host is known but this table number is not configured, so partition 1 is
			// returned.
			return 1;
		} else {
			return 1;
		}
	}
	
	/**
	 * Builds the same per-table structure as init for one host and puts it in last, replacing any
	 * previous entry for that host. Any exception is logged under an error id and swallowed, and
	 * getPartNo then falls back to 1.
	 */
	public void load(String mhost) {
		try {
			DomainInfoBean domainInfo = domainService.getDomainInfo(mhost);
			
			
			Map<String, ImLoadBalance> tblnoPartNoMap = new ConcurrentHashMap<String, ImLoadBalance>();
			
			int max_tblno = domainInfo.getMax_tblno();
			for(int j=1; j<=max_tblno; j++) {
				int max_partno = domainInfo.getMax_partno();
				
				String[] arrMaxPartNo = new String[max_partno];
				for(int k=1; k<=max_partno; k++) {
					arrMaxPartNo[k-1] = String.valueOf(k);
				}
				
				ImLoadBalance lb = new ImLoadBalance();
				lb.init(arrMaxPartNo);
							
				String tbl_no = ImUtils.checkDigit(j);
				
				tblnoPartNoMap.put(tbl_no, lb);
			}
			
			mhostPartNoMap.put(mhost, tblnoPartNoMap);
			  
			log.info("Partition Number LoadBalance Init Success - {}", mhost);
		} catch(Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - PartNumber Load Error", errorId);
		}
	}
}
