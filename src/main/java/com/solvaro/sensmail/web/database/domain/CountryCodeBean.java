/*
 * Holds one country: its code, its name in two forms, whether it is in use, and a date range given
 * as text. Nothing here checks that the range is valid or that the dates match their pattern, and
 * the flag is an int, so a bean whose flag was never set reads 0.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 국가 코드 및 접속 허용 국가 정보 빈즈 클래스.
 */
@Alias("countryCode")
public class CountryCodeBean {

    /** 국가 코드 */
    private String country_code;
    /** 국가명 */
    private String country_name;
    /** 국가명(한글) */
    private String korea_name;
    /** 사용 여부 (0: 사용안함, 1: 사용) */
    private int use;
    /** 허용 시작일 (yyyyMMdd) */
    private String start_date;
    /** 허용 종료일 (yyyyMMdd) */
    private String end_date;

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getKorea_name() {
        return korea_name;
    }

    public void setKorea_name(String korea_name) {
        this.korea_name = korea_name;
    }

    public int getUse() {
        return use;
    }

    public void setUse(int use) {
        this.use = use;
    }

    /**
     * Both dates are strings, so nothing is parsed here; two well-formed values of equal length
     * sort the same way as text as they do as dates, because year comes first, then month, then
     * day.
     */
    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CountryCodeBean [");
        sb.append("country_code=").append(country_code);
        sb.append(", country_name=").append(country_name);
        sb.append(", korea_name=").append(korea_name);
        sb.append(", use=").append(use);
        sb.append(", start_date=").append(start_date);
        sb.append(", end_date=").append(end_date);
        sb.append("]");
        return sb.toString();
    }
}
