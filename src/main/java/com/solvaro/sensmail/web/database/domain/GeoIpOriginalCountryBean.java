/*
 * Pairs one IP address with a country code and name, as a MyBatis bean under the alias
 * geoIpOriginalCountry. It does no lookup or header parsing itself and only holds the three
 * values.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 메일 헤더(Received)로 찾은 최초 발송 IP와 국가 정보 클래스.
 */
@Alias("geoIpOriginalCountry")
public class GeoIpOriginalCountryBean {

    /** 최초 발송 IP */
    private String originalSendIp;
    /** 국가 코드 */
    private String countryCode;
    /** 국가명 */
    private String countryName;

    /**
     * Stored as a plain String, so no IP format check happens here.
     */
    public String getOriginalSendIp() {
        return originalSendIp;
    }

    public void setOriginalSendIp(String originalSendIp) {
        this.originalSendIp = originalSendIp;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    @Override
    public String toString() {
        // Prints the three fields in order; any that were not set appear as null.
        StringBuilder sb = new StringBuilder();
        sb.append("GeoIpOriginalCountryBean [");
        sb.append("originalSendIp=").append(originalSendIp);
        sb.append(", countryCode=").append(countryCode);
        sb.append(", countryName=").append(countryName);
        sb.append("]");
        return sb.toString();
    }
}
