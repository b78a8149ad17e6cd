/*
 * Holds the choices made while importing an address book file: the file name, how its lines are
 * divided, whether it has a header, and a language. For each address entry property it records
 * which column of the file supplies that property. The entry-named properties here (name, email,
 * company and so on) carry column choices rather than contact data, and all of them are Strings
 * with no parsing. nCol, strColArray and strColumn describe the file's columns, and nothing here
 * keeps them consistent with one another.
 */
package com.solvaro.sensmail.web.app.webmail.addressbook.form;

import java.util.Map;

/**
 * 주소록 파일 가져오기 Form 클래스.
 * 업로드한 파일의 컬럼 정보와 각 주소록 항목에 매핑된 컬럼 정보를 담는다.
 */
public class AddressImportForm {

    private String fileName;
    /**
     * divMethod and header are Strings with no allowed values enforced here, so whatever text the
     * caller supplies is stored as given.
     */
    private String divMethod;
    private String header;
    private String lang;
    private String gkey;
    private String gname;
    private String name;
    private String first_name;
    private String middle_name;
    private String family_name;
    private String email;
    private String company;
    private String dept;
    private String work;
    private String home_tel;
    private String office_tel;
    private String mobile;
    private String fax;
    private String zipcode;
    private String address;
    /**
     * nCol is a primitive int, so it reads 0 until set rather than null. Under JavaBeans naming,
     * getNCol and setNCol define a property named NCol, because a name whose first two letters are
     * capitals is left as is. A binder following those rules expects NCol, not nCol.
     */
    private int nCol;
    /**
     * strColArray keeps the column list as one unsplit String. This class never parses it into
     * strColumn, so the two can disagree unless the caller fills both.
     */
    private String strColArray;
    /**
     * The setter stores the caller's map itself, not a copy. Later changes to that map therefore
     * show through getStrColumn, and a null map is stored as null.
     */
    private Map<Integer,String> strColumn;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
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

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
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

    public String getHome_tel() {
        return home_tel;
    }

    public void setHome_tel(String home_tel) {
        this.home_tel = home_tel;
    }

    public String getOffice_tel() {
        return office_tel;
    }

    public void setOffice_tel(String office_tel) {
        this.office_tel = office_tel;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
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

    public int getNCol() {
        return nCol;
    }

    public void setNCol(int nCol) {
        this.nCol = nCol;
    }

    public String getStrColArray() {
        return strColArray;
    }

    public void setStrColArray(String strColArray) {
        this.strColArray = strColArray;
    }

    public Map<Integer,String> getStrColumn() {
        return strColumn;
    }

    public void setStrColumn(Map<Integer,String> strColumn) {
        this.strColumn = strColumn;
    }
}
