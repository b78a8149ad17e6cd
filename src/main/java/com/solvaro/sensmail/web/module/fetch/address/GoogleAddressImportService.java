/*
 * Imports a Google account's contacts as AddressBean entries through the GData contacts API,
 * signing in with the given credentials. getData first queries for one result just to read the
 * total count, then repeats the query capped at that total to fetch everything at once. Contacts
 * without an email address are skipped.
 */
package com.solvaro.sensmail.web.module.fetch.address;

import com.google.gdata.client.GoogleService;
import com.google.gdata.client.Query;
import com.google.gdata.client.contacts.ContactsService;
import com.google.gdata.data.contacts.ContactEntry;
import com.google.gdata.data.contacts.ContactFeed;
import com.solvaro.sensmail.web.database.domain.AddressBean;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoogleAddressImportService implements ExternalAddressImportService{
	private Logger log = LoggerFactory.getLogger(GoogleAddressImportService.class);
	private String applicationName = "SolvaroKJH";

	@Override
	public List<AddressBean> getData(String userid, String password) throws Exception{


		List<AddressBean> addressList = new ArrayList<AddressBean>();

		try
		{
			ContactsService myService = new ContactsService(applicationName);
			myService.setProtocolVersion(ContactsService.Versions.V3);
			myService.setUserCredentials(userid, password);

			URL conUrl = new URL("https://www.google.com/m8/feeds/contacts/default/full");
			Query conQuery = new Query(conUrl);
			// first query only to read the total number of contacts
			conQuery.setMaxResults(1);
			ContactFeed conFeed = myService.query(conQuery, ContactFeed.class);
			// An account with no contacts returns null rather than an empty list, so callers must
			// check for null.
			if(conFeed == null || conFeed.getTotalResults() == 0)
			{
				return null;
			}
			// For example, if the first query reports 250 contacts, the second asks for up to 250,
			// so the whole set arrives in one feed.
			conQuery.setMaxResults(conFeed.getTotalResults());
			conFeed = myService.query(conQuery, ContactFeed.class);

			AddressBean address;
			for (ContactEntry contact : conFeed.getEntries()) {
				if(!contact.hasEmailAddresses()) {
					continue;
				}
				address = new AddressBean();
				// Only the first phone number and first email are kept; a missing name or phone
				// becomes an empty string.
				address.setName(contact.hasName() ? contact.getName().getFullName().getValue() : "");
				address.setMobile(contact.hasPhoneNumbers() ? contact.getPhoneNumbers().get(0).getPhoneNumber() : "");
				address.setEmail(contact.getEmailAddresses().get(0).getAddress());

				addressList.add(address);
			}


		}
		catch (GoogleService.InvalidCredentialsException e) {
			// Bad credentials are rethrown without logging, so the caller can handle them apart
			// from other errors.
			throw e;
		}
		catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - google address import error", errorId);
			throw e;
		}

		return addressList;
	}

}
