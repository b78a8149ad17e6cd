/*
 * Checks AutoCompleteService suggestions drawn from a user's address book and from the domain's
 * users. The first test adds one quick address, queries it by mail and by name, and deletes the
 * entry in finally. The second puts two users in one tenant and reloads the service's data so the
 * change shows. It then clears the tenant and reloads again so later tests see the data as before.
 */
package com.solvaro.sensmail.web.module.autocomplete;

import static org.junit.Assert.*;

import com.solvaro.sensmail.web.MailTestSupport;
import com.solvaro.sensmail.web.app.webmail.addressbook.service.AddressService;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class AutoCompleteServiceTest extends MailTestSupport {

    @Autowired
    private AutoCompleteService autoCompleteService;
    @Autowired
    private AddressService addressService;
    @Autowired
    private UserInfoMapper userInfoMapper;

    @Test
    public void completesFromAddressBookAndUsers() throws Exception {
        UserSessionInfo alice = session(ALICE);
        addressService.insertQuickAddress(MHOST, ALICE, "Mail Dora", "maildora@example.org", "", AddressService.NO_GROUP);
        try {
            assertTrue(autoCompleteService.find(alice, "maildora", AutoCompleteService.TYPE_MAIL).toString().contains("\"email\":\"maildora@example.org\""));
            assertEquals(0, autoCompleteService.find(alice, "mailnobody", AutoCompleteService.TYPE_MAIL).size());
            // An empty query gives an empty list from find, while findByManage returns null for
            // it.
            assertEquals(0, autoCompleteService.find(alice, "", AutoCompleteService.TYPE_MAIL).size());
            // The third argument decides whether the new address book entry is found: with "1" it
            // is, with "0" it is not.
            assertEquals(1, autoCompleteService.getFindNameList(alice, "Dora", "1", 10).size());
            assertEquals(0, autoCompleteService.getFindNameList(alice, "Dora", "0", 10).size());
            assertTrue(autoCompleteService.findByManage(MHOST, "bo", AutoCompleteService.TYPE_USER).toString().contains("bob@sensmail.test"));
            assertNull(autoCompleteService.findByManage(MHOST, "", AutoCompleteService.TYPE_USER));
        } finally {
            // Deletion needs the entry's ukey, so it is looked up again by its e-mail address.
            addressService.deleteAddress(MHOST, ALICE, new String[] {addressService.getAddressInfoByEmail(MHOST, ALICE, "maildora@example.org").getUkey()});
        }
    }

    @Test
    public void completesUsersOfTheSameTenant() throws Exception {
        for (String userid : new String[] {ALICE, BOB}) {
            userInfoMapper.updateTenantId(MHOST, userid, "mail-tenant");
        }
        try {
            // The tenant is updated before reloadData, so the reloaded data already has both users
            // in the same tenant.
            autoCompleteService.reloadData();
            UserSessionInfo alice = session(ALICE);
            assertTrue(autoCompleteService.find(alice, "bob@", AutoCompleteService.TYPE_MAIL).toString().contains("\"email\":\"bob@sensmail.test\""));
            // The two-argument form of find returns exactly one match for "bob@".
            assertEquals(1, autoCompleteService.find(alice, "bob@").size());
        } finally {
            for (String userid : new String[] {ALICE, BOB}) {
                userInfoMapper.updateTenantId(MHOST, userid, null);
            }
            // Reloading after the tenant is cleared keeps the tenant setting from reaching other
            // tests.
            autoCompleteService.reloadData();
        }
    }
}
