package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 메일 작성에 사용할 수 있는 문자셋 정보 클래스.
 */
@Alias("charsetInfo")
public class CharsetInfoBean {

    public CharsetInfoBean() {
    }

    public CharsetInfoBean(String charset, String name) {
        this.charset = charset;
        this.name = name;
    }

    /** 문자셋 이름 (euc-kr, utf-8 ...) */
    private String charset;
    /** 화면 표시명 */
    private String name;

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
