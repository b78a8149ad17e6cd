/*
 * A code and its value as two strings, one bean per setting. Values are kept as text, so whoever
 * reads a number or flag must parse it, and toString prints both.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 서비스 설정(코드/값) 빈즈 클래스.
 */
@Alias("configuration")
public class ConfigurationBean {

    /** 설정 코드 */
    private String code;
    /** 설정 값 */
    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ConfigurationBean [");
        sb.append("code=").append(code);
        sb.append(", value=").append(value);
        sb.append("]");
        return sb.toString();
    }
}
