package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * RelayIpBean
 * 
 * <pre>
 * 중계허용IP정보를 담고 있는 class
 * 도메인 정보 등을 저장한다.
 * </pre>
 */
@Alias("relayIp")
public class RelayIpBean {

	/**
	 * ip 컬럼 길이
	 */
	static public final int IP_COLUMN_LENGTH = 50;
	
	/**
	 * Relay IP 를 담고 있는 문자열
	 * 중계허용 IP & 도메인 등을 담고 있다.
	 */
	private String ip;

	/**
	 * @return the ip
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * @param ip the ip to set
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        final String TAB = "\n";
        
        StringBuffer retValue = new StringBuffer();
        
        retValue.append("RelayIpBean ( ")
        	.append(super.toString()).append(TAB)
        	.append("ip = ").append(this.ip).append(TAB)
        	.append(" )");
        
        return retValue.toString();
    }
	
}
