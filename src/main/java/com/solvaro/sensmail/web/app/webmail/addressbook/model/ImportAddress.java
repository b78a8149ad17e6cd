/*
 * Holds one entry offered for import from an outside address book: its name and email, the gkey it
 * would go under, and isImport. isImport is a String rather than a boolean, so an entry whose
 * choice was never set reads null.
 */
package com.solvaro.sensmail.web.app.webmail.addressbook.model;

/**
 * 외부 주소록 가져오기 항목.
 */
public class ImportAddress {

    private String isImport;
    private String gkey;
    private String name;
    private String email;

    public String getIsImport() {
        return isImport;
    }

    public void setIsImport(String isImport) {
        this.isImport = isImport;
    }

    public String getGkey() {
        return gkey;
    }

    public void setGkey(String gkey) {
        this.gkey = gkey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
