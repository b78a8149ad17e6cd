/*
 * Plain form bean for a user auto-add screen: it holds the settings posted by that screen and the
 * data it shows, including a group list, a charset and a set of col_ values. Each getter returns
 * the stored field and each setter replaces it. There is no validation and no conversion, and
 * fields are not linked to one another. toString reports every field.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

import com.solvaro.sensmail.web.database.domain.GroupInfoBean;

import java.util.List;

/**
 * Every setter stores its argument exactly as given, null included, and every getter hands back
 * the stored reference, so callers must do any checking themselves.
 */
public class UserAutoAddManagementForm {

    /**
     * fname, strColumn and strColArray start as empty strings rather than null, so their getters
     * return "" until a setter runs.
     */
    private String fname = "";

    private String strColumn = "";

    private String strColArray = "";

    /**
     * divMethod defaults to the string "-1" and is kept as a String, so code that tests it must
     * compare strings or parse the value first.
     */
    private String divMethod = "-1";

    /**
     * header defaults to the string "0", not to a boolean or an int.
     */
    private String header = "0";

    /**
     * Each col_ field, from col_userid through col_office_no, defaults to the string "-1" and
     * holds whatever the form posts. None is parsed or range-checked here, so code that uses one
     * as a number must convert and check it itself.
     */
    private String col_userid = "-1";

    private String col_username = "-1";

    private String col_passwd = "-1";

    private String col_group = "-1";

    private String col_birthday = "-1";

    private String col_sex = "-1";

    private String col_zipcode = "-1";

    private String col_address = "-1";

    private String col_tel = "-1";

    private String col_mobile = "-1";

    private String col_company = "-1";

    private String col_dept = "-1";

    private String col_office_no = "-1";

    /**
     * numColumn is the only int field and starts at 0. Nothing in this class keeps it consistent
     * with the col_ fields or with strColumn.
     */
    private int numColumn = 0;

    /**
     * mhost starts as "" so its getter never returns null unless a caller sets null.
     */
    private String mhost = "";

    /**
     * groupList starts as null, not as an empty list, so code that iterates it before setGroupList
     * runs must handle null.
     */
    private List<GroupInfoBean> groupList = null;

    /**
     * charset has no initializer, so it is null until set, unlike the other String fields, which
     * start non-null.
     */
    private String charset;

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getStrColumn() {
        return strColumn;
    }

    public void setStrColumn(String strColumn) {
        this.strColumn = strColumn;
    }

    public String getStrColArray() {
        return strColArray;
    }

    public void setStrColArray(String strColArray) {
        this.strColArray = strColArray;
    }

    public String getDivMethod() {
        return divMethod;
    }

    public void setDivMethod(String divMethod) {
        this.divMethod = divMethod;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getCol_userid() {
        return col_userid;
    }

    public void setCol_userid(String col_userid) {
        this.col_userid = col_userid;
    }

    public String getCol_username() {
        return col_username;
    }

    public void setCol_username(String col_username) {
        this.col_username = col_username;
    }

    public String getCol_passwd() {
        return col_passwd;
    }

    public void setCol_passwd(String col_passwd) {
        this.col_passwd = col_passwd;
    }

    public String getCol_group() {
        return col_group;
    }

    public void setCol_group(String col_group) {
        this.col_group = col_group;
    }

    public String getCol_birthday() {
        return col_birthday;
    }

    public void setCol_birthday(String col_birthday) {
        this.col_birthday = col_birthday;
    }

    public String getCol_sex() {
        return col_sex;
    }

    public void setCol_sex(String col_sex) {
        this.col_sex = col_sex;
    }

    public String getCol_zipcode() {
        return col_zipcode;
    }

    public void setCol_zipcode(String col_zipcode) {
        this.col_zipcode = col_zipcode;
    }

    public String getCol_address() {
        return col_address;
    }

    public void setCol_address(String col_address) {
        this.col_address = col_address;
    }

    public String getCol_tel() {
        return col_tel;
    }

    public void setCol_tel(String col_tel) {
        this.col_tel = col_tel;
    }

    public String getCol_mobile() {
        return col_mobile;
    }

    public void setCol_mobile(String col_mobile) {
        this.col_mobile = col_mobile;
    }

    public String getCol_company() {
        return col_company;
    }

    public void setCol_company(String col_company) {
        this.col_company = col_company;
    }

    public String getCol_dept() {
        return col_dept;
    }

    public void setCol_dept(String col_dept) {
        this.col_dept = col_dept;
    }

    public String getCol_office_no() {
        return col_office_no;
    }

    public void setCol_office_no(String col_office_no) {
        this.col_office_no = col_office_no;
    }

    public int getNumColumn() {
        return numColumn;
    }

    public void setNumColumn(int numColumn) {
        this.numColumn = numColumn;
    }

    public String getMhost() {
        return mhost;
    }

    public void setMhost(String mhost) {
        this.mhost = mhost;
    }

    public List<GroupInfoBean> getGroupList() {
        return groupList;
    }

    /**
     * The list reference itself is stored, so later changes made through the caller's reference
     * also show through getGroupList.
     */
    public void setGroupList(List<GroupInfoBean> groupList) {
        this.groupList = groupList;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    /**
     * Lists every field in declaration order, with String values quoted. Null fields print as
     * "null", and groupList is printed through the List's own toString, so its text depends on
     * GroupInfoBean's toString.
     */
    @Override
    public String toString() {
        return "UserAutoAddManagementForm{" +
                "fname='" + fname + '\'' +
                ", strColumn='" + strColumn + '\'' +
                ", strColArray='" + strColArray + '\'' +
                ", divMethod='" + divMethod + '\'' +
                ", header='" + header + '\'' +
                ", col_userid='" + col_userid + '\'' +
                ", col_username='" + col_username + '\'' +
                ", col_passwd='" + col_passwd + '\'' +
                ", col_group='" + col_group + '\'' +
                ", col_birthday='" + col_birthday + '\'' +
                ", col_sex='" + col_sex + '\'' +
                ", col_zipcode='" + col_zipcode + '\'' +
                ", col_address='" + col_address + '\'' +
                ", col_tel='" + col_tel + '\'' +
                ", col_mobile='" + col_mobile + '\'' +
                ", col_company='" + col_company + '\'' +
                ", col_dept='" + col_dept + '\'' +
                ", col_office_no='" + col_office_no + '\'' +
                ", numColumn=" + numColumn +
                ", mhost='" + mhost + '\'' +
                ", groupList=" + groupList +
                ", charset='" + charset + '\'' +
                '}';
    }
}
