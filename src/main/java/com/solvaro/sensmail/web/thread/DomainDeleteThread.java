/*
 * Deletes everything stored for one domain on a background thread: first the data of each user
 * found under the domain's mhost, then the domain-wide data held by many services. A caller must
 * call init with the domain before start, since run reads domainInfo straight away. Each per-user
 * step and the board deletion sits in its own try, so a failure is logged and the next step still
 * runs. The later domain-wide deletions share one try, so the first failure there skips the rest.
 * Flags in ImsConstant decide whether the approval, SMS, filtering and capacity steps run.
 */
package com.solvaro.sensmail.web.thread;

import com.solvaro.sensmail.web.app.webmail.addressbook.service.AddressService;
import com.solvaro.sensmail.web.app.webmail.approval.service.ApprovalService;
import com.solvaro.sensmail.web.app.webmail.board.service.BoardManagementService;
import com.solvaro.sensmail.web.app.webmail.calendar.service.CalendarService;
import com.solvaro.sensmail.web.app.webmail.config.service.ConfigService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.app.webmail.manager.service.DomainManagementService;
import com.solvaro.sensmail.web.app.webmail.manager.service.SmsManagementService;
import com.solvaro.sensmail.web.app.webmail.manager.service.SpamManagementService;
import com.solvaro.sensmail.web.app.webmail.manager.service.UserManagementService;
import com.solvaro.sensmail.web.app.webmail.memo.service.MemoService;
import com.solvaro.sensmail.web.app.webmail.publicaddress.service.PublicAddressService;
import com.solvaro.sensmail.web.app.webmail.webhard.service.WebHardService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.module.capacity.CapacityService;
import com.solvaro.sensmail.web.module.filehistory.FileHistoryService;
import com.solvaro.sensmail.web.module.filtering.FilteringService;
import com.solvaro.sensmail.web.module.user.UserService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope makes each lookup return a new instance, which a Thread needs because it can be
 * started only once and it holds state for one run.
 */
@Component
@Scope("prototype")
public class DomainDeleteThread extends Thread {

	private final Logger log = LoggerFactory.getLogger(DomainDeleteThread.class);

	@Autowired
	private AddressService addressService;

	@Autowired
	private ApprovalService approvalService;

	@Autowired
	private BoardManagementService boardManagementService;

	@Autowired
	private CalendarService calendarService;

	@Autowired
	private CapacityService capacityService;

	@Autowired
	private ConfigService configService;

	@Autowired
	private DomainManagementService domainManagementService;

	@Autowired
	private FileHistoryService fileHistoryService;

	@Autowired
	private FilteringService filteringService;

	@Autowired
	private MailService mailService;

	@Autowired
	private MemoService memoService;

	@Autowired
	private PublicAddressService publicAddrService;

	@Autowired
	private SmsManagementService smsManagementService;

	@Autowired
	private SpamManagementService spamManagementService;

	@Autowired
	private UserService userService;

	@Autowired
	private UserManagementService userManagementService;

	@Autowired
	private WebHardService webhardService;

	/**
	 * Set only by init and null until then, so starting the thread without init fails on the first
	 * line of run.
	 */
	private DomainInfoBean domainInfo = null;

	public void init(DomainInfoBean domainInfo) {
		this.domainInfo = domainInfo;
	}

	@Override
	public void run() {
		// mhost is the key for every deletion, while ahost is used only to build the UserInfo that
		// mail deletion takes.
		String mhost = domainInfo.getMhost();
		String ahost = domainInfo.getAhost();

		List<UserInfoBean> userList = null;

		try {
			String isSysman = "1";
			// If the user list cannot be read, run returns before anything is deleted, so the
			// domain-wide deletions below are skipped too.
			userList = userService.getUserList(mhost);
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Error is", e);
			return;
		}

		for (UserInfoBean userInfo : userList) {
			// MailService.deleteMailByUser takes a UserInfo model rather than mhost and user id,
			// so one is built per user from ahost and the bean.
			UserInfo userModel = new UserInfo(ahost, userInfo);

			try {
				mailService.deleteMailByUser(userModel);
			} catch (Exception e) {
				log.error("Argument is userModel = {}", userModel);
				log.error("Error is", e);
			}

			String userId = userInfo.getUserid();

			try {
				webhardService.deleteWebHardByUser(mhost, userId);
			} catch (Exception e) {
				log.error("Argument is mhost = {}, userId = {}", mhost, userId);
				log.error("Error is", e);
			}

			try {
				fileHistoryService.deleteFileHistoryByUserInfo(mhost, userId);
			} catch (Exception e) {
				log.error("Argument is mhost = {}, userId = {}", mhost, userId);
				log.error("Error is", e);
			}

			// Approval data is removed per user only when approval is enabled.
			if (ImsConstant.USE_APPROVAL) {
				try {
					approvalService.deleteAllApprovalData(mhost, userId);
				} catch (Exception e) {
					log.error("Argument is mhost = {}, userId = {}", mhost, userId);
					log.error("Error is", e);
				}
			}
		}

		// Board data has its own try, so a board failure is logged and the batch below still runs.
		try {
			boardManagementService.deleteAllDataByMhost(mhost);
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Error is", e);
		}

		// One try covers this whole batch, so call order matters: for example, if configService
		// throws, the memo, domain management, calendar, public address, SMS, filtering and
		// capacity data are all left in place.
		try {
			spamManagementService.deleteAllDataByMhost(mhost);
			userManagementService.deleteAllDataByMhost(mhost);
			addressService.deleteAddressDataForMhost(mhost);
			configService.deleteAllDataByMhost(mhost);
			memoService.deleteAllDataByMhost(mhost);
			domainManagementService.deleteAllDataByMhost(mhost);
			calendarService.deleteAllDataByMhost(mhost);
			publicAddrService.deleteAllDataByMhost(mhost);

			if (ImsConstant.USE_SMS) {
				smsManagementService.deleteAllDataByMhost(mhost);
			}

			if (ImsConstant.USE_FILTERING) {
				filteringService.deleteAllFilteringDataByMhost(mhost);
			}

			// Capacity data is removed only when IS_PACKAGE is false.
			if (!ImsConstant.IS_PACKAGE) {
				capacityService.deleteAllDataByMhost(mhost);
			}
		} catch (Exception e) {
			log.error("Argument is {}", mhost);
			log.error("Error is", e);
		}
	}
}
