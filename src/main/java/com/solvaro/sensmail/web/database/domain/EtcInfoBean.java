/*
 * Carries one per-mhost settings row for sign-up, such as the terms text and a contact address, as
 * a MyBatis bean under the alias etcInfo. Fields are set and read back unchanged, with no checks
 * between them.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 도메인별 가입 양식 등 기타 설정 정보 빈즈 클래스.
 */
@Alias("etcInfo")
public class EtcInfoBean {

    /** 키 */
    private String ukey;
    /** 도메인 */
    private String mhost;
    /** 이름 */
    private String name;
    /** 내용 (가입 약관) */
    private String content;
    /** 담당자 이메일 */
    private String email;
    /** 가입 입력항목 필수 여부 ('1'/'0' 문자열) */
    private String essential;
    /** 가입 승인 사용 여부 */
    private int isuse;
    /** 가입 사용 여부 */
    private String join_use;
    /** 인증 옵션 */
    private String auth_opt;

    public String getUkey() {
        return ukey;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    public String getMhost() {
        return mhost;
    }

    public void setMhost(String mhost) {
        this.mhost = mhost;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * essential is kept as a String rather than an int, so it can be null, while isuse, an int,
     * reads 0 when unset.
     */
    public String getEssential() {
        return essential;
    }

    public void setEssential(String essential) {
        this.essential = essential;
    }

    /**
     * Unlike join_use and auth_opt, this flag is an int, so an absent value reads 0 rather than
     * null.
     */
    public int getIsuse() {
        return isuse;
    }

    public void setIsuse(int isuse) {
        this.isuse = isuse;
    }

    public String getJoin_use() {
        return join_use;
    }

    public void setJoin_use(String join_use) {
        this.join_use = join_use;
    }

    public String getAuth_opt() {
        return auth_opt;
    }

    public void setAuth_opt(String auth_opt) {
        this.auth_opt = auth_opt;
    }

    @Override
    public String toString() {
        // Prints content in full, so the output grows with the length of the stored terms text;
        // fields appear in declaration order, with null for unset Strings.
        StringBuilder sb = new StringBuilder();
        sb.append("EtcInfoBean [");
        sb.append("ukey=").append(ukey);
        sb.append(", mhost=").append(mhost);
        sb.append(", name=").append(name);
        sb.append(", content=").append(content);
        sb.append(", email=").append(email);
        sb.append(", essential=").append(essential);
        sb.append(", isuse=").append(isuse);
        sb.append(", join_use=").append(join_use);
        sb.append(", auth_opt=").append(auth_opt);
        sb.append("]");
        return sb.toString();
    }
}
