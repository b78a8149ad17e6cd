/*
 * Builds a domain with one user and gives that user an address book group with two addresses, a
 * mailing list with a member and a manager, a calendar schedule and a memo. It then deletes the
 * domain and checks that each of these lookups comes back empty. Before that, it checks that
 * delateAddressDataForUser alone clears the user's addresses and groups, and refills them so the
 * domain deletion has addresses to remove. removeDomain deletes the domain after any test that
 * left it in place.
 */
package com.solvaro.sensmail.web.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.app.webmail.addressbook.form.AddressForm;
import com.solvaro.sensmail.web.app.webmail.addressbook.service.AddressService;
import com.solvaro.sensmail.web.app.webmail.calendar.form.CalendarForm;
import com.solvaro.sensmail.web.app.webmail.calendar.service.CalendarService;
import com.solvaro.sensmail.web.app.webmail.memo.form.MemoForm;
import com.solvaro.sensmail.web.app.webmail.memo.service.MemoService;
import com.solvaro.sensmail.web.app.webmail.publicaddress.service.PublicAddressService;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.MailingUserBean;

import javax.servlet.ServletContext;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

/** A domain's address books, mailing lists, calendar and memos go with the domain. */
public class DomainDeleteThreadTest extends WebContextTest {

    private static final String DOMAIN = "purgepurge.test";
    private static final String USER = "purgeuser";

    @Autowired
    private WebApplicationContext context;
    @Autowired
    private AddressService addressService;
    @Autowired
    private PublicAddressService publicAddressService;
    @Autowired
    private CalendarService calendarService;
    @Autowired
    private MemoService memoService;

    /**
     * Registers this test's context, or its parent when it has one, as the servlet context's root
     * web application context. The old attribute is removed first because ContextLoader refuses to
     * initialise while one is set. Both deleteDomain calls run right after this.
     */
    private void makeContextCurrent() {
        ServletContext servletContext = context.getServletContext();
        servletContext.removeAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
        new ContextLoader(context.getParent() != null ? (WebApplicationContext) context.getParent() : context)
                .initWebApplicationContext(servletContext);
    }

    @After
    public void removeDomain() throws Exception {
        if (domainService.getDomainInfo(DOMAIN) != null) {
            makeContextCurrent();
            domainManagementService.deleteDomain(DOMAIN);
        }
    }

    private int schedules() throws Exception {
        // The window of seconds 1000000000 to 2000000000 covers the schedule inserted below, which
        // starts at 1900000000 and lasts 3600 seconds.
        return calendarService.getSchedule(DOMAIN, USER, 1000000000L, 2000000000L, "3").size();
    }

    private int memos() throws Exception {
        MemoForm list = new MemoForm();
        list.setMhost(DOMAIN);
        list.setUserid(USER);
        list.setIs_send("0");
        // Counts from the page info's total, not from the size of one page.
        return memoService.getMemoList(list).getPageInfo().getTotalCount();
    }

    @Test
    public void personalDataGoesWithTheDomain() throws Exception {
        addDomain(DOMAIN, "1");
        addUser(DOMAIN, USER);

        addressService.insertAddressGroup("Purge group", DOMAIN, USER);
        String gkey = addressService.getAddressGroupInfoByGname(DOMAIN, USER, "Purge group").getGkey();
        AddressForm address = new AddressForm();
        address.setMhost(DOMAIN);
        address.setUserid(USER);
        address.setFirst_name("Pat");
        address.setEmail("pat@example.com");
        address.setGkey(gkey);
        // The form is reused: the second insert changes only name, email and group, so one address
        // sits in the group and one in NO_GROUP, two in all.
        addressService.insertAddress(address);
        address.setFirst_name("Sam");
        address.setEmail("sam@example.com");
        address.setGkey(AddressService.NO_GROUP);
        addressService.insertAddress(address);

        publicAddressService.insertMailingGroup(DOMAIN, PublicAddressService.ROOT, "purgelist", "Purge list");
        MailingUserBean member = new MailingUserBean();
        member.setMhost(DOMAIN);
        member.setMluserid("purgelist");
        member.setName("Pat");
        member.setEmail("pat@example.com");
        publicAddressService.addMLUser(member);
        // USER becomes manager of the list, which getMLGroupManagerCount checks after the
        // deletion.
        publicAddressService.insertMLGroupManager(DOMAIN, "purgelist", USER);

        CalendarForm schedule = new CalendarForm();
        schedule.setMhost(DOMAIN);
        schedule.setUserid(USER);
        schedule.setTitle("Purge meeting");
        schedule.setStime(1900000000L);
        schedule.setEtime(1900003600L);
        schedule.setPubmode("1");
        schedule.setPubmember(USER);
        calendarService.insertCal(schedule);

        MemoForm memo = new MemoForm();
        memo.setMhost(DOMAIN);
        memo.setFrom_id(USER);
        memo.setTo_id(USER);
        memo.setMemo("purge me");
        memoService.writeMemo(memo);

        // These counts show every kind of data was stored, so the zeros after the deletion mean
        // something.
        assertEquals(2, addressService.exportAddress(DOMAIN, USER, AddressService.NO_DATA).size());
        assertEquals(1, publicAddressService.getMemberCount(DOMAIN, "purgelist"));
        assertEquals(1, schedules());
        assertEquals(1, memos());

        // Per-user address removal clears both addresses and groups; the group and the NO_GROUP
        // address are then added again for the domain deletion to remove.
        addressService.delateAddressDataForUser(DOMAIN, USER);
        assertTrue(addressService.exportAddress(DOMAIN, USER, AddressService.NO_DATA).isEmpty());
        assertTrue(addressService.getAddressGroupList(DOMAIN, USER).isEmpty());
        addressService.insertAddressGroup("Purge group", DOMAIN, USER);
        addressService.insertAddress(address);

        makeContextCurrent();
        // deleteDomain reports one deleted domain.
        assertEquals(1, domainManagementService.deleteDomain(DOMAIN));

        assertTrue(addressService.exportAddress(DOMAIN, USER, AddressService.NO_DATA).isEmpty());
        assertTrue(addressService.getAddressGroupList(DOMAIN, USER).isEmpty());
        assertEquals(0, publicAddressService.getMemberCount(DOMAIN, "purgelist"));
        assertEquals(0, publicAddressService.getMLGroupManagerCount(DOMAIN, "purgelist"));
        assertTrue(publicAddressService.getChildGroupList(DOMAIN, PublicAddressService.ROOT).isEmpty());
        assertTrue(publicAddressService.getMLGroupList(DOMAIN).isEmpty());
        // A member search with empty strings finds no mailing list member left in the domain.
        assertEquals(0, publicAddressService.searchMemberList(DOMAIN, "", "", new ImPage()).size());
        assertEquals(0, schedules());
        assertEquals(0, memos());
        assertNull(domainService.getDomainInfo(DOMAIN));
    }
}
