/*
 * Carries the values of one address book entry between a request and the code that registers or
 * edits it, as a plain mutable bean with a getter and setter for each property. No setter
 * validates, trims or supplies a default. Every property therefore stays null until its setter is
 * called, and a null or empty string passed to a setter is stored unchanged. All 24 fields are
 * Strings, so flag-like values such as isshare or phone_sel are kept as text, and any parsing or
 * checking is left to the code that reads them.
 */
package com.solvaro.sensmail.web.app.webmail.addressbook.form;

/**
 * 주소록 등록/수정 Form 클래스.
 */
public class AddressForm {

    private String mhost;
    private String userid;
    private String ukey;
    private String gkey;
    private String gname;
    private String name;
    /**
     * The three name parts are held apart from name, and nothing here joins them into name or
     * keeps the two in step. A caller that sets only first_name, middle_name and family_name
     * leaves name null.
     */
    private String first_name;
    private String middle_name;
    private String family_name;
    private String email;
    private String mobile;
    private String office_tel;
    private String home_tel;
    private String fax;
    /**
     * phone_sel is stored independently of mobile, office_tel and home_tel, and nothing in this
     * class links its value to any of them.
     */
    private String phone_sel;
    private String zipcode;
    private String address;
    private String company;
    private String dept;
    private String work;
    private String memo;
    /**
     * isshare is text rather than a boolean, so any string is accepted, and a value that was never
     * set reads back as null, not false.
     */
    private String isshare;
    private String tenantid;
    private String portal_akey;

    public String getMhost() {
        return mhost;
    }

    public void setMhost(String mhost) {
        this.mhost = mhost;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUkey() {
        return ukey;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    public String getGkey() {
        return gkey;
    }

    public void setGkey(String gkey) {
        this.gkey = gkey;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Because of the underscore, JavaBeans introspection names this property first_name. A binder
     * that follows those rules therefore matches a parameter spelled first_name, not firstName;
     * the same holds for the other underscored accessors.
     */
    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getMiddle_name() {
        return middle_name;
    }

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }

    public String getFamily_name() {
        return family_name;
    }

    public void setFamily_name(String family_name) {
        this.family_name = family_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOffice_tel() {
        return office_tel;
    }

    public void setOffice_tel(String office_tel) {
        this.office_tel = office_tel;
    }

    public String getHome_tel() {
        return home_tel;
    }

    public void setHome_tel(String home_tel) {
        this.home_tel = home_tel;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getPhone_sel() {
        return phone_sel;
    }

    public void setPhone_sel(String phone_sel) {
        this.phone_sel = phone_sel;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getIsshare() {
        return isshare;
    }

    public void setIsshare(String isshare) {
        this.isshare = isshare;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public String getPortal_akey() {
        return portal_akey;
    }

    public void setPortal_akey(String portal_akey) {
        this.portal_akey = portal_akey;
    }
}
