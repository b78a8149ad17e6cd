/*
 * Fills a Tiles view's attribute context by handing the request and attribute contexts straight to
 * the base preparer.
 */
package com.solvaro.sensmail.web.app.webmail.publicaddress.preparer;

import com.solvaro.sensmail.web.app.webmail.publicaddress.service.PublicAddressService;
import com.solvaro.sensmail.web.common.preparer.BasePreparer;
import com.solvaro.sensmail.web.spring.stereotype.ViewPreparer;

import org.apache.tiles.AttributeContext;
import org.apache.tiles.context.TilesRequestContext;
import org.springframework.beans.factory.annotation.Autowired;

@ViewPreparer
public class PublicAddressPreparer extends BasePreparer {
	@Autowired
	private PublicAddressService publicAddrService;

	/**
	 * Nothing is added before or after the base call, so what the base preparer sets is the whole
	 * result.
	 */
	public void execute(TilesRequestContext tilesContext, AttributeContext attrContext){
		super.execute(tilesContext, attrContext);
    }

}
