package com.solvaro.sensmail.web.common;

import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.maxmind.geoip.LookupService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImGeoIPLookup {
	
	private static Logger log = LoggerFactory.getLogger(ImGeoIPLookup.class);
	/** GEOIP Data를 가진 위치를 지정한다. DAT 파일 경로는 설정에서 읽어온다. */
	private static final String _GEOIP_DATA_PATH = ImConfLoaderEx.getInstance().getProfileString("geoip", "database");
	
	private static LookupService GeoipLookup;
	/**
	 * GeoIP 검색을 위한 유틸리티 평션
	 * 
	 * @return LookupService &lt;- 설정값은 고정된 값을 사용한다.
	 */
	public synchronized static LookupService getInstance() {
		return getInstance(_GEOIP_DATA_PATH);
	}
	
	public synchronized static LookupService getInstance(String geoIpPath) {
		if(GeoipLookup == null) {
			try {
				GeoipLookup = new LookupService(geoIpPath, 1);
			} catch (Exception e) {
				String errorId = ErrorTraceLogger.log(e);
				log.error("[{}] geoip lookup error", errorId);
			}
		}
		return GeoipLookup;
	}

}
