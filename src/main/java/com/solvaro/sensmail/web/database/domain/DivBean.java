/*
 * Holds one record that MyBatis mappers can refer to by the alias "div". It has a key, a user id,
 * a host, a directory key, five target strings each paired with an int condition code, an SMS
 * flag, a directory name and an ordering value. Getters return fields and setters store them, with
 * no logic across fields. Most String setters pass their argument through
 * ImStringUtil.stringCutterByte with a per-column length constant and
 * ImsConstant.DATABASE_CHARSET. A getter therefore returns that call's result rather than the raw
 * argument.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

/**
 * The MyBatis Alias annotation lets mapper XML name this type "div" instead of its fully qualified
 * class name, so renaming the alias means changing every mapper that uses it.
 */
@Alias("div")
public class DivBean {

    /**
     * Condition codes for the cond_* fields. Nothing in this class checks that a cond_* value is
     * one of them, and those int fields start at 0, which matches none of these codes.
     */
    public static final int COND_INCLUDE = 1;
    public static final int COND_MATCH = 2;
    public static final int COND_START = 3;
    public static final int COND_END = 4;

    //Database Field Length
    public static final int UKEY_COLUMN_LENGTH = 24;
    /**
     * These limits are passed to stringCutterByte by the matching setters. The user id limit comes
     * from ImsConstant.USERID_LENGTH_MAX, so changing that constant changes what setUserid stores.
     */
    public static final int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
    public static final int MHOST_COLUMN_LENGTH = 100;
    public static final int KEYWORD_COLUMN_LENGTH = 255;
    public static final int DIRKEY_COLUMN_LENGTH = 50;
    public static final int TARGET_FROM_COLUMN_LENGTH = 200;
    public static final int TARGET_TO_COLUMN_LENGTH = 200;
    public static final int TARGET_CC_COLUMN_LENGTH = 200;
    public static final int TARGET_SUBJECT_COLUMN_LENGTH = 200;
    public static final int TARGET_CONTENT_COLUMN_LENGTH = 200;

    /**
     * The key fields start as empty strings, not null, so their getters return "" until a setter
     * runs; after that they hold whatever stringCutterByte returned.
     */
    private String ukey = "";
    private String userid = "";
    private String mhost = "";
    private String dirkey = "";
    private int use_sms = 0;
    /**
     * dirname starts as null and, unlike the key fields, has no column-length constant and is
     * stored by setDirname exactly as given.
     */
    private String dirname = null;

    /**
     * The five target strings start as null and get a value only through their setters.
     */
    private String target_to;
    private String target_from;
    private String target_cc;
    private String target_subject;
    private String target_content;

    /**
     * Each condition int pairs with the target string of the same suffix, for example cond_to with
     * target_to; all five default to 0.
     */
    private int cond_to;
    private int cond_from;
    private int cond_cc;
    private int cond_subject;
    private int cond_content;

    /**
     * Ordering value stored and returned as given, with no range applied.
     */
    private int ord;

    public int getOrd() {
        return ord;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    public String getTarget_to() {
        return target_to;
    }

    public void setTarget_to(String target_to) {
        // The stored value is stringCutterByte's result for the argument, the 200 limit and the
        // database charset, so getTarget_to may not return exactly what was passed; the other four
        // target setters follow the same pattern with their own constants.
        this.target_to = ImStringUtil.stringCutterByte(target_to, TARGET_TO_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    public String getTarget_from() {
        return target_from;
    }

    public void setTarget_from(String target_from) {
        this.target_from = ImStringUtil.stringCutterByte(target_from, TARGET_FROM_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    public String getTarget_cc() {
        return target_cc;
    }

    public void setTarget_cc(String target_cc) {
        this.target_cc = ImStringUtil.stringCutterByte(target_cc, TARGET_CC_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    public String getTarget_subject() {
        return target_subject;
    }

    public void setTarget_subject(String target_subject) {
        this.target_subject = ImStringUtil.stringCutterByte(target_subject, TARGET_SUBJECT_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    public String getTarget_content() {
        return target_content;
    }

    public void setTarget_content(String target_content) {
        this.target_content = ImStringUtil.stringCutterByte(target_content, TARGET_CONTENT_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    public int getCond_to() {
        return cond_to;
    }

    public void setCond_to(int cond_to) {
        this.cond_to = cond_to;
    }

    public int getCond_from() {
        return cond_from;
    }

    public void setCond_from(int cond_from) {
        this.cond_from = cond_from;
    }

    public int getCond_cc() {
        return cond_cc;
    }

    public void setCond_cc(int cond_cc) {
        this.cond_cc = cond_cc;
    }

    public int getCond_subject() {
        return cond_subject;
    }

    public void setCond_subject(int cond_subject) {
        this.cond_subject = cond_subject;
    }

    public int getCond_content() {
        return cond_content;
    }

    public void setCond_content(int cond_content) {
        this.cond_content = cond_content;
    }

    public String getDirkey() {
        return dirkey;
    }

    public String getDirname() {
        return dirname;
    }

    public String getMhost() {
        return mhost;
    }

    public String getUkey() {
        return ukey;
    }

    public int getUse_sms() {
        return use_sms;
    }

    public String getUserid() {
        return userid;
    }

    public void setDirkey(String dirkey) {
        this.dirkey = ImStringUtil.stringCutterByte(dirkey, DIRKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    public void setDirname(String dirname) {
        // Stored unchanged, because dirname has no length constant in this class.
        this.dirname = dirname;
    }

    public void setMhost(String mhost) {
        this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    public void setUkey(String ukey) {
        this.ukey = ImStringUtil.stringCutterByte(ukey, UKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    public void setUse_sms(int use_sms) {
        this.use_sms = use_sms;
    }

    public void setUserid(String userid) {
        // Uses USERID_COLUMN_LENGTH, which takes its value from ImsConstant rather than from a
        // literal here.
        this.userid = ImStringUtil.stringCutterByte(userid, USERID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    @Override
    public String toString() {
        // String concatenation prints unset target fields and dirname as the text "null", and the
        // condition ints as plain numbers such as 0.
        return "DivBean [ukey=" + ukey + ", userid=" + userid + ", mhost="
                + mhost + ", dirkey=" + dirkey + ", use_sms=" + use_sms
                + ", dirname=" + dirname + ", target_to=" + target_to
                + ", target_from=" + target_from + ", target_cc=" + target_cc
                + ", target_subject=" + target_subject + ", target_content="
                + target_content + ", cond_to=" + cond_to + ", cond_from="
                + cond_from + ", cond_cc=" + cond_cc + ", cond_subject="
                + cond_subject + ", cond_content=" + cond_content + ", ord="
                + ord + "]";
    }


}
