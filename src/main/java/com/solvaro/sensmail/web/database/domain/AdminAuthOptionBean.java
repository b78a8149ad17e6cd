/*
 * Pairs a permission key with one option text. auth_option holds a single string, so a permission
 * with several options takes one bean per option, each repeating the same ukey.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 관리자 권한 옵션 빈즈 클래스.
 */
@Alias("adminAuthOption")
public class AdminAuthOptionBean {

    /** 권한 키 */
    private String ukey;
    /** 권한 옵션 */
    private String auth_option;

    public String getUkey() {
        return ukey;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    public String getAuth_option() {
        return auth_option;
    }

    public void setAuth_option(String auth_option) {
        this.auth_option = auth_option;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AdminAuthOptionBean [");
        sb.append("ukey=").append(ukey);
        sb.append(", auth_option=").append(auth_option);
        sb.append("]");
        return sb.toString();
    }
}
