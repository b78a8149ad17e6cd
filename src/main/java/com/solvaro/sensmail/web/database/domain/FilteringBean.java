/*
 * Represents both a filter condition and one of its words in a single MyBatis bean under the alias
 * filtering. A word row points back to its condition through filter_key, while opt and target
 * describe the condition itself.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * 발송 메일 필터링 조건 빈즈 클래스 (조건과 조건 단어).
 */
@Alias("filtering")
public class FilteringBean {

    /** 필터 키 */
    private String ukey;
    /** 단어가 속한 필터 키 */
    private String filter_key;
    /** 도메인 */
    private String mhost;
    /** 조건 (1: 모두 포함, 2: 하나라도 포함) */
    private int opt;
    /** 대상 (제목, 본문 등) */
    private int target;
    /** 필터링 단어 */
    private String word;

    public String getUkey() {
        return ukey;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    public String getFilter_key() {
        return filter_key;
    }

    public void setFilter_key(String filter_key) {
        this.filter_key = filter_key;
    }

    public String getMhost() {
        return mhost;
    }

    public void setMhost(String mhost) {
        this.mhost = mhost;
    }

    /**
     * opt and target are ints, so a bean where they were never set reads 0 for both, which is
     * neither of the two documented opt values.
     */
    public int getOpt() {
        return opt;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public String toString() {
        // Lists all six fields in declaration order; unset Strings print as null.
        StringBuilder sb = new StringBuilder();
        sb.append("FilteringBean [");
        sb.append("ukey=").append(ukey);
        sb.append(", filter_key=").append(filter_key);
        sb.append(", mhost=").append(mhost);
        sb.append(", opt=").append(opt);
        sb.append(", target=").append(target);
        sb.append(", word=").append(word);
        sb.append("]");
        return sb.toString();
    }
}
