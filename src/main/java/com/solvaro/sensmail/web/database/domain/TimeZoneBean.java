/*
 * Pairs a time zone value with its display name for a selection list. The two-argument constructor
 * fills both, while the no-argument one leaves both null for MyBatis or the setters to fill.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 시간대 선택 목록 클래스.
 */
@Alias("timeZone")
public class TimeZoneBean {

    public TimeZoneBean() {
    }

    /**
     * Stores both Strings as given; value is not parsed or checked as an offset.
     */
    public TimeZoneBean(String value, String name) {
        this.value = value;
        this.name = name;
    }

    /** 시간대 값 (GMT 기준 시간 차) */
    private String value;
    /** 화면 표시명 */
    private String name;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
