/*
 * Links a domain to its tenant id and a product code, as one MyBatis result row under the alias
 * productCode. All three values are unchecked Strings, and toString prints each of them.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 테넌트의 무제한 상품 도메인 정보 빈즈 클래스.
 */
@Alias("productCode")
public class ProductCodeBean {

    /** 도메인 */
    private String mhost;
    /** 테넌트 아이디 */
    private String tenantid;
    /** 상품 코드 */
    private String product_code;

    public String getMhost() {
        return mhost;
    }

    public void setMhost(String mhost) {
        this.mhost = mhost;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    /**
     * The product code is kept as raw text, and this bean gives no meaning to any particular
     * value.
     */
    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ProductCodeBean [");
        sb.append("mhost=").append(mhost);
        sb.append(", tenantid=").append(tenantid);
        sb.append(", product_code=").append(product_code);
        sb.append("]");
        return sb.toString();
    }
}
