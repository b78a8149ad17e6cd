/*
 * Fills the request scope for the address book view before Tiles renders it: the user's address
 * groups, the number of addresses in no group, and whether the user may manage public addresses.
 * It reads the logged-in user from the session attribute UserSessionInfo and queries the address
 * and public address services. On failure it logs the user's host and id and publishes an
 * errorMessage instead of aborting the page. The attributes are put after the try block, so the
 * view always receives them, holding defaults or whatever was fetched before the failure.
 */
package com.solvaro.sensmail.web.app.webmail.addressbook.preparer;

import com.solvaro.sensmail.web.app.webmail.addressbook.service.AddressService;
import com.solvaro.sensmail.web.app.webmail.publicaddress.service.PublicAddressService;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.common.preparer.BasePreparer;
import com.solvaro.sensmail.web.database.domain.AddressGroupBean;
import com.solvaro.sensmail.web.database.domain.AddressGroupShareBean;
import com.solvaro.sensmail.web.exception.AddressException;
import com.solvaro.sensmail.web.exception.message.AddressErrorMessage;
import com.solvaro.sensmail.web.spring.stereotype.ViewPreparer;

import java.util.List;

import org.apache.tiles.AttributeContext;
import org.apache.tiles.context.TilesRequestContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@ViewPreparer
public class AddressPreparer extends BasePreparer {

	@Autowired
	AddressService addressService;
	@Autowired
	PublicAddressService publicAddrService;
	@Autowired
	private AddressErrorMessage addressErrorMessage;

	private final Logger logger = LoggerFactory.getLogger(AddressPreparer.class);

	public AddressPreparer() {
	}

	@Override
	public void execute(TilesRequestContext tilesContext, AttributeContext attrContext) {
		// The base preparer runs first, then the program attribute is set to address for the view.
		super.execute(tilesContext, attrContext);
		tilesContext.getRequestScope().put("program", "address");

		UserSessionInfo userSessionInfo =
				(UserSessionInfo) tilesContext.getSessionScope().get("UserSessionInfo");
		List<AddressGroupBean> addrGrpList = null;
		List<AddressGroupShareBean> addrGrpShareList = null;
		int notInGrpCnt = 0;
		boolean isPublicManager = false;
		try {
			addrGrpList = addressService.getAddressGroupList(userSessionInfo.getMhost(),userSessionInfo.getUserid());
			notInGrpCnt = addressService.getAddressCountForUnclassified(userSessionInfo.getMhost(), userSessionInfo.getUserid());

			// Site managers are public managers outright; others qualify when the public address
			// service reports at least one managed group for them, e.g. a count of 2 gives true
			// and 0 gives false.
			if(userSessionInfo.isManager()) {
				isPublicManager = true;
			} else {
				int mlgroupSize = publicAddrService.getManagerGroupCount(userSessionInfo.getMhost(), userSessionInfo.getUserid());
				isPublicManager = (mlgroupSize > 0) ? true : false;
			}
		}catch(AddressException e){
			logger.error("Argument is mhost = {}, userid = {}", userSessionInfo.getMhost(), userSessionInfo.getUserid());
			logger.error("Error is" , e );
			// Address errors are shown through the error-code message lookup, other exceptions
			// with their raw message.
			tilesContext.getRequestScope().put("errorMessage",addressErrorMessage.getMessage(e.getErrorCode()));
		}catch(Exception e){
			logger.error("Argument is mhost = {}, userid = {}", userSessionInfo.getMhost(), userSessionInfo.getUserid());
			logger.error("Error is" , e );
			tilesContext.getRequestScope().put("errorMessage",e.getMessage());
		}
		tilesContext.getRequestScope().put("addrGrp",addrGrpList);
		tilesContext.getRequestScope().put("addrShareGrp",addrGrpShareList);
		tilesContext.getRequestScope().put("notInGrpCnt",notInGrpCnt);
		tilesContext.getRequestScope().put("isPublicManager", isPublicManager);
	}
}
