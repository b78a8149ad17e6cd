/*
 * Contract for pulling a user's address entries from an outside source using login credentials.
 */
package com.solvaro.sensmail.web.module.fetch.address;

import com.solvaro.sensmail.web.database.domain.AddressBean;

import java.util.List;

public interface ExternalAddressImportService {

	public List<AddressBean> getData(String userid, String password) throws Exception;
}
