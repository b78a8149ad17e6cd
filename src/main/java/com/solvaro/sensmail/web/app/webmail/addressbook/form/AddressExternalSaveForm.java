/*
 * Wraps a list of ImportAddress entries so the whole list can be bound or passed as one object.
 */
package com.solvaro.sensmail.web.app.webmail.addressbook.form;

import com.solvaro.sensmail.web.app.webmail.addressbook.model.ImportAddress;

import java.util.List;

/**
 * 주소 목록을 담은 Form
 *
 */
public class AddressExternalSaveForm {
	/** 주소 목록 */
    private List<ImportAddress> addressList;

    public List<ImportAddress> getAddressList() {
        return addressList;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getAddressList.
     */
    public void setAddressList(List<ImportAddress> addressList) {
        this.addressList = addressList;
    }

}
